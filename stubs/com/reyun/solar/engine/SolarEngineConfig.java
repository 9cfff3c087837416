// Stand-in for SolarEngine's start options (the SolarEngine SDK is not in the tree): the builder and the
// attribution listener's setter keep nothing (the stand-in start fails, so no attribution comes).
package com.reyun.solar.engine;

public class SolarEngineConfig {
    public void setOnAttributionListener(OnAttributionListener listener) {
    }

    public static class Builder {
        public Builder logEnabled() {
            return this;
        }

        public Builder enable2GReporting(boolean enable) {
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig();
        }
    }
}
