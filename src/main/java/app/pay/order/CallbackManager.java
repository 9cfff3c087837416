package app.pay.order;

import app.assets.loader.Logger;
import sdk.pay.core.model.ResultEvent;

// Takes the login steps' results of the pay channel (VivoPayment.postEvent) and keeps the last one.
public class CallbackManager {
    private static final String TAG = "CallbackManager";
    private static final CallbackManager instance = new CallbackManager();
    private ResultEvent last;

    public static CallbackManager getInstance() {
        return instance;
    }

    public void dispatchResult(ResultEvent event) {
        last = event;
        Logger.logInfo(TAG, "result " + event.name + ": " + event.code);
    }

    // called after each result: when no result was kept there is nothing to hand on
    public void onEmpty(ResultEvent event) {
        if (last == null) {
            Logger.logInfo(TAG, "no result");
        }
    }
}
