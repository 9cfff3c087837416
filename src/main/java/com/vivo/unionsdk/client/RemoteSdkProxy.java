/*
 * Implements the SDK client by forwarding nearly every call to the UnionSdkManager singleton,
 * which does the actual work. Only three methods add logic of their own. initSdk and
 * registerOrderResultEventHandler stop in a secondary process, after the base class has set
 * isOtherProcess. getUserInfo reads from PluginRegistry instead of the manager, and
 * fillRealNameInfo does nothing. Many manager methods are named differently from the client
 * methods, so the pairings below are the map to follow when tracing a request.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.account.UnionSdkManager;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class RemoteSdkProxy extends BaseSdkClient {

    @Override
    public void exit(Activity activity, final VivoExitCallback callback) {
        UnionSdkManager.getInstance().exitGame(activity, callback);
    }

    @Override
    public PluginParams2 getUserInfo(String otherPackage) {
        // Unlike the other calls, this one looks up the plugin registered for the given package in
        // PluginRegistry rather than asking UnionSdkManager.
        return PluginRegistry.getInstance().getPluginForPackage(otherPackage);
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> cooperatorInfo, SdkInitCallback callback, InitCallback netCallback) {
        // super.initSdk must come first because it sets isOtherProcess and configInfo. In a
        // secondary process the manager is never initialized; only a log line is written.
        super.initSdk(context, appId, cooperatorInfo, callback, netCallback);
        if (isOtherProcess) {
            LOG.d(StringDecoder2.decodeString(new byte[]{}, 35), StringDecoder.decodeString(new byte[]{}, 158));
            return;
        }
        // Passes the app id, a fixed false flag and the configInfo prepared by the base class.
        UnionSdkManager.getInstance().init(context, appId, false, configInfo);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkManager.getInstance().jump(jumpType);
    }

    @Override
    public void login(Activity activity) {
        // Login is handled by opening the user center through the manager.
        UnionSdkManager.getInstance().openUserCenter(activity);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payinfo, VivoPayCallback callback) {
        // payForGame goes to startPay, while payV2 below goes to payBySdk, although both take the
        // same arguments.
        UnionSdkManager.getInstance().startPay(activity, payinfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payinfo, VivoPayCallback iCallback, int type) {
        // The pay type is passed unchanged to payWithTypeDel.
        UnionSdkManager.getInstance().payWithTypeDel(activity, payinfo, iCallback, type);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {
        UnionSdkManager.getInstance().startSignPay(activity, payInfo, callback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payinfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payBySdk(activity, payinfo, callback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payinfo, VivoPayCallback iCallback) {
        // Withholding payments go to the manager's payWithHold with the same arguments.
        UnionSdkManager.getInstance().payWithHold(activity, payinfo, iCallback);
    }

    @Override
    public void queryOrderResult(String cpOrderNumber) {
        UnionSdkManager.getInstance().queryOrderStatus(cpOrderNumber);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().startRecharge(activity, rechargeInfo, callback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        UnionSdkManager.getInstance().addAccountCallback(activity, callback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String appKey, String openId, String nickName, String extra) {
        UnionSdkManager.getInstance().registerLogin(activity, appKey, openId, nickName, extra);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler orderHandler) {
        // The handler is registered only in the main process; in any other process the call is
        // ignored.
        if (isOtherProcess) {
            return;
        }
        UnionSdkManager.getInstance().registerMissOrderHandler(context, orderHandler);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        UnionSdkManager.getInstance().setSecretaryHandler(context, handler);
    }

    @Override
    public void reportOrderComplete(List<String> transNumbers, boolean reportComplete) {
        // Only the order numbers are forwarded; reportComplete is not used.
        UnionSdkManager.getInstance().reportPackageList(transNumbers);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionSdkManager.getInstance().reportRoleInfo(roleInfo);
    }

    /**
     * Kept empty, so the callback is never invoked.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public void reset() {
        // reset asks the manager to release its state; later calls still go through the same
        // singleton.
        UnionSdkManager.getInstance().release();
    }

    @Override
    public void sendCommand(Context context, String path, String data, final VivoCallback callback) {
        // Path and data are forwarded unchanged, and any answer comes back through the given
        // callback.
        UnionSdkManager.getInstance().invokeUnionCommand(context, path, data, callback);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        UnionSdkManager.getInstance().requestCommunity(callback);
    }

    @Override
    public void gameVibrate(int times) {
        // The vibration count is passed unchanged to playGameVibrate.
        UnionSdkManager.getInstance().playGameVibrate(times);
    }

    @Override
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        UnionSdkManager.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionSdkManager.getInstance().queryRealNameInfo(activity, callback);
    }

    @Override
    public void showCoolLight(int color) {
        // The color value is passed unchanged to the manager.
        UnionSdkManager.getInstance().showCoolLight(color);
    }
}
