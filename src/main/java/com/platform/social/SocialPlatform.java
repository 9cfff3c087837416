/*
 * Base class for social-platform integrations such as login, user info, sharing and invites.
 * Subclasses must implement the type and state queries, login, logout, result and user-info
 * access, share, askPeopleForSomething and onActivityResult. Optional features default to doing
 * nothing or to returning false or null. Activity lifecycle hooks are empty so a host can forward
 * every event and a subclass overrides only the ones it needs.
 */
package com.platform.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.boot.init.SdkManager;
import app.root.api.ResultListener;
import app.root.api.SocialResult;

public abstract class SocialPlatform {
    public abstract int getType();
    public abstract boolean isSupport();
    public abstract boolean isInited();
    public abstract boolean isLogined();

    /**
     * The default ignores cb, so it never runs unless a subclass overrides this.
     */
    public void init(Context context, Runnable cb) {
    }

    public abstract void login(ResultListener resultListener);

    public void login(int accountType, ResultListener resultListener) {
    }

    public abstract void logout();

    public abstract SocialResult getLoginResult();

    public abstract SocialResult getUserInfo();

    public abstract void updateUserInfo(ResultListener resultListener);

    public abstract void updateUserInfo(ResultListener resultListener, int i);

    public void setUserInfo(HashMap<String, String> hashMap) {
    }

    public abstract void share(HashMap<String, String> hashMap, ResultListener resultListener);

    public void shareWithDialog(HashMap<String, String> hashMap, ResultListener resultListener) {
    }

    public abstract void askPeopleForSomething(int i, String[] strArr, String str, String str2, ResultListener resultListener);

    public void invite(HashMap<String, String> hashMap) {
    }

    public void invite(HashMap<String, String> hashMap, ResultListener resultListener) {
    }

    /**
     * Returns a boxed Boolean. Callers should expect getBaseInfo and getAppid below to return null
     * unless overridden.
     */
    public Boolean inviteEnable() {
        return false;
    }

    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    /**
     * Unlike PayChannel.showText, this builds the Toast on the calling thread, which needs a
     * Looper, normally the main thread.
     */
    public void showText(final String text){
        Toast.makeText(SdkManager.getSharedInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public String getAppid() {
        return null;
    }

    public void openWxCustomer(String source, String appId, ResultListener resultListener) {
    }

    public void launchMiniProgram(String openId, String miniProgramPath) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outBundle) {
    }

    public void onStop(Activity activity) {
    }

    public void openApplication() {
    }

    public void onDestroy(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration config) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Abstract, unlike the other activity hooks, so every platform must decide how to handle
     * activity results.
     */
    public abstract void onActivityResult(Activity activity, int i, int i2, Intent intent);
}
