/*
 * Builder fills one ConfigOptions and returns that same instance from build. The sensitive flag is
 * stored as an int, and any non-zero value reads as true.
 */
package com.vivo.httpdns;

/**
 * 初始化配置：appId、统计收集器、敏感信息开关
 */
public class ConfigOptions {
    private String appId;
    private BaseCollector collector;
    private int sensitiveFlag;

    public String getAppId() {
        return appId;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    public boolean getSensitiveFlag() {
        // For example, 2 and -1 both give true, and only 0 gives false.
        return sensitiveFlag != 0;
    }

    public static class Builder {
        private final ConfigOptions options = new ConfigOptions();

        public Builder setSensitiveFlag(int sensitiveFlag) {
            options.sensitiveFlag = sensitiveFlag;
            return this;
        }

        public ConfigOptions build() {
            // Each build returns the same object, so setter calls made later change options that
            // were already built.
            return options;
        }
    }
}
