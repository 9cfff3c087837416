package app.sdk.pay.order;

import app.boot.init.SdkManager;

public final class PayConfig {
    private PayConfig() {
    }

    // true while no remote config is loaded, so the built-in pay settings (consume each paid order) apply
    public static boolean isDefaultConfig() {
        return SdkManager.getSharedInstance().getRemoteConfig() == null;
    }
}
