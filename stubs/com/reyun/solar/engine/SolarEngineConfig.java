// Stand-in for SolarEngine's start options (the SolarEngine SDK is not in the tree): the builder keeps nothing but
// the attribution listener.
package com.reyun.solar.engine;

public class SolarEngineConfig {
    OnAttributionListener attributionListener;

    public void setOnAttributionListener(OnAttributionListener listener) {
        attributionListener = listener;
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
