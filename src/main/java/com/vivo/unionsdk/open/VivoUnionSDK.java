package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.loader.RealNameQuery;
import com.vivo.unionsdk.client.loader.SdkInitializer;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

/**
 * The SDK's entry for the game. Every call goes to the client chosen at start; until that client is
 * ready the calls wait in the dispatcher's queue.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";

    private VivoUnionSDK() {
    }

    /**
     * Starts the SDK. The interface check at the head of the start throws when the client interfaces
     * are not the ones the SDK was built for; the SDK then stays unstarted and its calls only queue.
     *
     * @return whether the start ran
     */
    public static boolean initSdk(Context context, String appId, VivoConfigInfo configInfo) {
        try {
            SdkInitializer.getInstance().init(context, appId, configInfo);
            return true;
        } catch (RuntimeException e) {
            LOG.e(TAG, "SDK start failed", e);
            return false;
        }
    }

    private static ISdkClient client() {
        return SdkInitializer.getInstance().getProxyClient();
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String cpOrderNumber) {
        client().queryOrderResult(cpOrderNumber);
    }

    public static void reportOrderComplete(List<String> transNos, boolean reportComplete) {
        client().reportOrderComplete(transNos, reportComplete);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        RealNameQuery.queryRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }
}
