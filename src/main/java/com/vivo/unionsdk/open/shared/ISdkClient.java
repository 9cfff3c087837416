/*
 * Declares what a client of the SDK offers: start, privacy consent, account, pay and order
 * handling, real-name, exit, role, community, vibration, jumps and generic commands, plus crash,
 * version and reset. VivoUnionSDK reaches it through SdkInitializer's proxy client, and SdkCall
 * sends its calls through doCall on that same proxy. Only getUserInfo and getVersion return
 * values; every other method returns void.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * What a client of the SDK does. The dispatcher's proxy and the clients implement it; every method
 * returns void or an object, so the proxy can queue any call.
 */
public interface ISdkClient {
    /**
     * The config map carries text entries such as those VivoConfigInfo.appendToMap writes, and the
     * InitCallback is passed separately because the map holds only strings.
     */
    void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback callback,
                 InitCallback initCallback);

    void onPrivacyAgreed(Context context);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String appKey, String openId, String nickName, String extra);

    /**
     * Asks for the user data of another package, returned as a PluginParams2.
     */
    PluginParams2 getUserInfo(String otherPackage);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * The type argument is passed on as is, next to the same request and callback that payV2
     * takes.
     */
    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int type);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    /**
     * VivoUnionSDK.registerMissOrderEventHandler passes the game's handler here.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * VivoUnionSDK.queryMissOrderResult passes the game's order number here.
     */
    void queryOrderResult(String cpOrderNumber);

    void reportOrderComplete(List<String> transNos, boolean reportComplete);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void exit(Activity activity, VivoExitCallback callback);

    void getChannelInfo(ChannelInfoCallback callback);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void gameVibrate(int intensity);

    void cancelVibrate();

    void showCoolLight(int effect);

    void sendCommand(Context context, String command, String params, VivoCallback callback);

    void doAuthentication(AuthenticCallback callback, Activity activity, String appKey);

    /**
     * Runs a named SdkCall whose context and callback travel inside the object, so a new call
     * needs no new method in this interface.
     */
    void doCall(SdkCall sdkCall);

    /**
     * Hands an error to the client.
     */
    void onCrash(Throwable throwable);

    /**
     * DynamicClientInfo.getInfo reports this value for the loaded client.
     */
    String getVersion();

    void reset();
}
