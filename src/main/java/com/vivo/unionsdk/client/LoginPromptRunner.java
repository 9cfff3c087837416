package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.CookieSyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Once the cookies are in place, opens the login page on the main thread.
 */
public class LoginPromptRunner implements CookieSyncCallback {
    public final LoginTask loginTask;

    public LoginPromptRunner(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onComplete() {
        ThreadUtils.runOnUiThread(new LoginPromptTask(this));
    }
}
