package ad.core.support.common.module.callback;

// Told when a module has finished loading (ModuleInitializer.showAd).
public interface LoadFinishCallback {
    void onFinish();
}
