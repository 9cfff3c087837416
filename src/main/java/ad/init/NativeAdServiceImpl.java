/*
 * Connects the module hooks to AdInitManager: init starts the manager's one-time load, and showAd
 * forwards the manager's finish signal to the caller.
 */
package ad.init;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.core.support.common.module.callback.LoadFinishCallback;
import app.injector.hooks.ModuleInitializer;

@ServiceImpl
public class NativeAdServiceImpl implements ModuleInitializer {
    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void showAd(LoadFinishCallback finishListener) {
        // This replaces any earlier listener. The manager fires it at most once and then clears
        // it.
        AdInitManager.getManager().setFinishListener(new AdInitManager.FinishListener() {
            @Override
            public void onFinish() {
                // A null callback is allowed, and the wrapper then does nothing.
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    @Override
    public void init(Context context) {
        AdInitManager.getManager().init();
    }
}
