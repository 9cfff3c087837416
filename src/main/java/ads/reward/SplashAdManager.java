package ads.reward;

import ad.mediation.base.AdController;
import app.assets.loader.Logger;

// Sets up the ad positions once the config is there (SdkBridge runs it at init and again when the remote
// config arrives): the positions are read into the mediation hub and loaded.
public class SplashAdManager {
    public static String logTag = "SplashAdManager";

    public void initAdConfig() {
        Logger.logInfo(logTag, "ad config");
        AdController.getInstance().loadConfig();
    }
}
