/*
 * Serves the SDK client calls with components in this process: it shows its own exit dialog, reads
 * the login result from AccountManager, starts payments through PayManager, and answers several
 * feature queries with fixed values. initSdk must run first in the main process, because it stores
 * the context, app id and start time that exit, queryOrderResult and reportOrderComplete later
 * read. registerOrderResultEventHandler must follow it to create the MissOrderManager that order
 * queries need. Real-name lookup sends the session's token and open id to the server and judges
 * the reply through the nested RealNameResult.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.url.CookieHelper;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class OfflineSdkImpl extends BaseSdkClient {
    /**
     * Set by initSdk in the main process. registerOrderResultEventHandler throws while it is still
     * null, and the exit and order-report paths use it for reporting.
     */
    private Context context;
    private String appId;
    /**
     * Created only by registerOrderResultEventHandler in the main process. queryOrderResult throws
     * while it is null, and reportOrderComplete returns without doing anything.
     */
    private MissOrderManager missOrderHandler;
    /**
     * Milliseconds since the epoch when initSdk finished its setup. The exit confirm path
     * subtracts it from the current time to report the session length; for example, init at 1,000
     * and confirm at 61,000 gives 60000. It keeps the field default 0 if initSdk returned early.
     */
    private long initTime;

    @Override
    public void exit(Activity activity, final VivoExitCallback callback) {
        // Without an activity there is nothing to host the dialog, and without a callback there is
        // no one to tell the outcome, so the call just returns.
        if (activity == null || callback == null) {
            return;
        }
        // Closes the dialog and tells the caller the user chose to stay; nothing is released or
        // reported on this path.
        final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                callback.onExitCancel();
            }
        };
        // The callback is told first, then PayManager is released. After that a report is sent
        // with code 1 carrying the current time, a fixed value and the session duration.
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                callback.onExitConfirm();
                PayManager.getInstance().release();
                long duration = System.currentTimeMillis() - initTime;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder2.decodeString(new byte[]{}, 80), String.valueOf(System.currentTimeMillis()));
                map.put(StringDecoder.decodeString(new byte[]{}, 111), StringDecoder.decodeString(new byte[]{}, 36));
                map.put(StringDecoder.decodeString(new byte[]{}, 40), String.valueOf(duration));
                ReportHelper.reportWithCode(map, context, 1, context.getPackageName(), null);
            }
        };
        // The dialog is not cancelable and ignores touches outside it, so the user can leave it
        // only through one of its two buttons. That way the callback always hears one of the two
        // outcomes.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(StringDecoder2.decodeString(new byte[]{}, 146)).
                setNegativeButton(StringDecoder.decodeString(new byte[]{}, 10), cancelListener).
                setPositiveButton(StringDecoder.decodeString(new byte[]{}, 212), confirmListener).
                setCancelable(false).create(); // 不可取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public PluginParams2 getUserInfo(String otherPackage) {
        // Ignores otherPackage and returns whatever login result AccountManager currently holds.
        return AccountManager.getInstance().getLoginResult();
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> cooperatorInfo, SdkInitCallback callback,
            InitCallback netCallback) {
        // isOtherProcess and configInfo are read only after super.initSdk has run. In a secondary
        // process the method only logs and skips all local setup, leaving context, appId and
        // initTime unset.
        super.initSdk(context, appId, cooperatorInfo, callback, netCallback);
        if (isOtherProcess) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 116), StringDecoder.decodeString(new byte[]{}, 74));
            return;
        }
        // AccountManager is initialized with the configInfo from the base class before the fields
        // below are stored.
        AccountManager.getInstance().init(context, configInfo);
        this.context = context;
        this.appId = appId;
        PluginRegistry.getInstance().init(this.context);
        // The same start time goes into the init report and later into the exit duration, so the
        // two reports agree.
        initTime = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decodeString(new byte[]{}, 153), String.valueOf(initTime));
        map.put(StringDecoder.decodeString(new byte[]{}, 30), StringDecoder2.decodeString(new byte[]{}, 165));
        map.put(StringDecoder2.decodeString(new byte[]{}, 254), StringDecoder.decodeString(new byte[]{}, 9));
        ReportHelper.reportWithCode(map, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Jumps are not supported here: any jump type only shows a short toast with a fixed
        // message.
        Toast.makeText(context, StringDecoder2.decodeString(new byte[]{}, 166), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void login(Activity activity) {
        // Login runs as a LoginTask on a worker thread, so this call returns before login
        // completes.
        ThreadUtils.runOnWorkerThread(new LoginTask(this, activity));
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payinfo, VivoPayCallback callback) {
        PayManager.getInstance().startPay(activity, payinfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payinfo, VivoPayCallback callback, int type) {
        // The pay type is passed to PayManager unchanged.
        PayManager.getInstance().startPay(activity, payinfo, callback, type);
    }

    @Override
    public void queryOrderResult(final String cpOrderNumber) {
        // registerOrderResultEventHandler must have run first; otherwise this throws a
        // RuntimeException.
        if (missOrderHandler == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, 192));
        }
        // The lookup is posted to the UI thread, while the event below is reported right away
        // without waiting for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHandler.requestOrderList(appId, cpOrderNumber);
            }
        });
        ReportHelper.reportEvent(context, StringDecoder.decodeString(new byte[]{}, 225),
                StringDecoder2.decodeString(new byte[]{}, 29));
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        // Recharge is not offered here: the callback at once gets result code -11 with no data.
        callback.onVivoPayResult(-11, null);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        AccountManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler orderHandler) {
        // initSdk must have stored a context first. The context argument is not used; the stored
        // one is passed to MissOrderManager.
        if (this.context == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, 217));
        }
        if (isOtherProcess) {
            return;
        }
        // Each call replaces any earlier MissOrderManager, and PayManager is also switched to
        // debug mode here.
        missOrderHandler = new MissOrderManager(this.context, orderHandler);
        PayManager.getInstance().setDebugMode(true);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // A null handler throws. Otherwise the handler is told at once that the feature is
        // disabled, with code 4.
        if (handler == null) {
            throw new RuntimeException(StringDecoder2.decodeString(new byte[]{}, 74));
        }
        handler.onSecretaryEnable(false, 4);
    }

    @Override
    public void reportOrderComplete(final List<String> missOrders, boolean reportComplete) {
        // Without a registered handler, nothing is sent to the manager and no event is reported.
        if (missOrderHandler == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHandler.reportMissOrders(missOrders, appId);
            }
        });
        // Joins the order numbers with a separator string between them; for example, [a, b, c]
        // gives a+sep+b+sep+c, with none after the last. An empty list gives an empty string, and
        // then the event report is skipped.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < missOrders.size(); i++) {
            sb.append(missOrders.get(i));
            if (i < missOrders.size() - 1) {
                sb.append(StringDecoder2.decodeString(new byte[]{}, 237));
            }
        }
        // Whether the manager still sees a missed order among these picks one of two fixed values
        // in the event report.
        boolean hasMissOrder = missOrderHandler.hasMissOrder(missOrders);
        if (!android.text.TextUtils.isEmpty(sb.toString())) {
            ReportHelper.reportEvent(context, StringDecoder2.decodeString(new byte[]{}, 247),
                    hasMissOrder ? StringDecoder.decodeString(new byte[]{}, 86) : StringDecoder.decodeString(new byte[]{}, 56),
                    sb.toString());
        }
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, final FillRealNameCallback callback) {
        // no operate
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Community info is not available here; the callback always gets false with two empty
        // strings.
        callback.onCommunityResult(false, "", "");
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Vibration status is answered with the fixed value 3, without querying the device.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        // The request parameters come from the stored cookie session: its key goes in as the
        // token, its open id alongside, and then the general account parameters for the activity.
        final HashMap<String, String> map = new HashMap<String, String>();
        PluginParams2 plugin = CookieHelper.parseCookieSession(SdkConstants.cookieSession);
        String token = plugin.getKey();
        map.put(StringDecoder.decodeString(new byte[]{}, 216), token);
        String openId = plugin.getOpenId();
        map.put(StringDecoder2.decodeString(new byte[]{}, 195), openId);
        UrlHelpers.appendAccountGeneralParams(activity, map);
        // A load failure and a parsed reply that is not a success both end in
        // onGetRealNameInfoFailed. Only success passes the age on, together with a fixed true.
        DataLoadListener loadListener = new DataLoadListener() {

            @Override
            public void onDataLoadFailed(LoadError error) {
                callback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast holds because the parser below creates only RealNameResult objects.
                RealNameResult result = (RealNameResult) response;
                int age = result.getAge();
                if (result.isSuccess()) {
                    callback.onGetRealNameInfoSucc(true, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }

        };
        // Reads the result code and the age from the reply JSON. ignorResultCodeCheck answers
        // true, and the listener then judges success itself through isSuccess.
        DataParser dataParser = new DataParser() {

            @Override
            public DataResponse parseData(JSONObject obj) {
                RealNameResult result = new RealNameResult();
                result.setResultCode(JsonParser.getInt(obj, StringDecoder2.decodeString(new byte[]{}, 70)));
                result.setAge(JsonParser.getInt(obj, StringDecoder2.decodeString(new byte[]{}, 237)));
                return result;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }

        };
        DataLoader.load(StringDecoder.decodeString(new byte[]{}, 205), map, loadListener, dataParser);
    }

    /**
     * Holds the two integers read from the real-name reply. Its constructor is private, so only
     * the enclosing class creates instances.
     */
    public static class RealNameResult extends DataResponse {

        public int resultCode;
        public int age;

        private RealNameResult() {
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getAge() {
            return age;
        }

        /**
         * Success needs both code 200 and an age other than -1. For example, code 200 with age -1
         * fails, and so does code 500 with age 18.
         */
        public boolean isSuccess() {
            return resultCode == 200 && age != -1;
        }

    }

}
