/*
 * A single shared instance starts the vivo ad SDK with the app's media id, records that and when
 * it came up, and calls one registered callback.
 */
package app.ad.helper;

import android.app.Application;

import com.vivo.mobilead.util.InitParams;
import com.vivo.mobilead.util.VivoAdManager;

/** Starts the vivo ad SDK for the channel agent (VivoAdManager.init with the app's media id) and tells it when it is up. */
public class VivoAdInitializer {
    private static final VivoAdInitializer INSTANCE = new VivoAdInitializer();

    private boolean initSuccess;
    private long initTime;
    private InitSuccessCallback initCallback;

    public static VivoAdInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        VivoAdManager.getInstance().init(application, new InitParams.Builder().setMediaId(appId).build());
        // initTime is wall-clock milliseconds taken after the SDK's init call returns.
        initTime = System.currentTimeMillis();
        initSuccess = true;
        // Only a callback set before init is called; setInitCallback does not call one on its own.
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitSuccessCallback initCallback) {
        this.initCallback = initCallback;
    }

    public interface InitSuccessCallback {
        void onSuccess();
    }
}
