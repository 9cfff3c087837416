package app.injector.hooks;

import android.app.Application;
import android.content.Context;

import ad.core.support.common.module.callback.LoadFinishCallback;

// Start-up hooks of a module (ad.init.NativeAdServiceImpl): showAd reports through the callback
// once the module has finished loading.
public interface ModuleInitializer {
    void onApplicationCreate(Application application);

    void showAd(LoadFinishCallback callback);

    void init(Context context);
}
