/*
 * Two hooks, one for each resolution mode, each given the Config in effect.
 */
package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/**
 * 测试钩子：每次同步/异步解析前以当前配置回调
 */
public interface ApiInterface {
    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}
