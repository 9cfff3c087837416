// Stand-in for SolarEngine's start callback (the SolarEngine SDK is not in the tree).
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
