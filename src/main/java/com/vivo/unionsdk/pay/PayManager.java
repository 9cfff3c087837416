/*
 * Runs a pay order as a singleton: startPay clears the previous order, keeps the callback and pay
 * info, builds a parameter map from the pay info, the stored session credentials, the app version
 * and the debug flag, appends it to a base URL and opens that URL as a web page through
 * AccountManager. Session credentials come from restoreSession or updateAccount and survive each
 * new order until release. setPayResult records the outcome reported for the order. onPayFinished
 * hands that outcome, or a -1 result if none was recorded, to the callback, reports it and clears
 * the order. resumePay reopens the same URL, and each reopen makes onPayFinished ignore one finish
 * notification.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.url.CookieHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PayManager {
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static PayManager instance;

    private VivoPayCallback callback;
    private VivoPayInfo payInfo;
    private OrderResultInfo resultInfo;
    /**
     * Credentials added to every order URL; reset keeps them and only release clears them.
     */
    private AccountInfo sessionInfo;
    private String payUrl;
    /**
     * Set only after the URL is built, so an exception while building leaves it false; cleared
     * again by reset.
     */
    private boolean paying;
    /**
     * Number of upcoming onPayFinished calls to ignore, one per resumePay.
     */
    private int skipCount;
    /**
     * Chooses between two values of one URL parameter; neither reset nor release clears it.
     */
    private boolean debugMode;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears only per-order state; the callback, session and debug flag stay, and with payInfo
     * null setPayResult and resumePay do nothing until the next startPay.
     */
    private void reset() {
        paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        skipCount = 0;
    }

    /**
     * 查询是否存在有效订单
     *
     * @return 存在有效订单时返回true, 否则返回false
     */
    public boolean isPaying() {
        return paying;
    }

    public void release() {
        reset();
        // With the session gone, addSessionParams adds no account entries to later orders.
        sessionInfo = null;
    }

    private void notifyPayStarted(Context context) {
        String[] params = {};
        ReportHelper.reportEvent(context, StringDecoder2.decodeString(new byte[]{}, 156), params);
    }

    /**
     * 恢复session
     *
     * @param session
     */
    public void restoreSession(String session) {
        // If parsing yields null, later orders carry no account parameters.
        sessionInfo = CookieHelper.parseAccountInfo(session);
    }

    /**
     * 更新账户信息
     *
     * @param result
     */
    public void updateAccount(PluginParams2 result) {
        // A null result keeps the current session unchanged.
        if (result == null) { return; }

        // The user id fills both of the first two constructor arguments.
        sessionInfo = new AccountInfo(result.getUserId(), result.getUserId(), result.getAuthToken());
        AccountManager.getInstance().setLoginResult(result);
    }

    /**
     * payInfo must be non-null because it is read right away; this call starts the order that
     * resumePay, setPayResult and onPayFinished work on.
     */
    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        reset();

        this.callback = callback;
        this.payInfo = payInfo;
        ReportHelper.reportPayInfo(activity, payInfo);

        // Entries put below overwrite any entry of the same key from the pay info map.
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decodeString(new byte[]{}, 255), StringDecoder.decodeString(new byte[]{}, 175));
        String amount = payInfo.getOrderAmount();
        params.put(StringDecoder.decodeString(new byte[]{}, 217), amount);
        String desc = payInfo.getProductDesc();
        params.put(StringDecoder2.decodeString(new byte[]{}, 1), desc);
        params.put(StringDecoder.decodeString(new byte[]{}, 234), StringDecoder2.decodeString(new byte[]{}, 184));
        String transNo = payInfo.getTransNo();
        // Adds one of two fixed entries depending on whether a transaction number was supplied.
        if (TextUtils.isEmpty(transNo)) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 91), StringDecoder.decodeString(new byte[]{}, 23));
        } else {
            params.put(StringDecoder2.decodeString(new byte[]{}, 103), StringDecoder.decodeString(new byte[]{}, 122));
        }
        addSessionParams(params);

        String versionName = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decodeString(new byte[]{}, 235), versionName);
        params.put(StringDecoder.decodeString(new byte[]{}, 186), StringDecoder.decodeString(new byte[]{}, 215));
        params.put(StringDecoder.decodeString(new byte[]{}, 164), debugMode ? StringDecoder2.decodeString(new byte[]{}, 191) : StringDecoder2.decodeString(new byte[]{}, 143));

        // The custom value is forwarded only when the extra map exists and contains the checked
        // key; otherwise no such parameter is added.
        Map<String, String> customParamMap = payInfo.getExtraMap();
        if (customParamMap != null && customParamMap.containsKey(StringDecoder.decodeString(new byte[]{}, 145))) {
            String custom = customParamMap.get(StringDecoder2.decodeString(new byte[]{}, 236));
            params.put(StringDecoder.decodeString(new byte[]{}, 218), custom);
        }

        payUrl = UrlHelpers.appendParams(StringDecoder.decodeString(new byte[]{}, 48), params);
        paying = true;

        // Both overloads open the page with the same fixed third argument, 1.
        AccountManager.getInstance().jumpToWebPage(activity, payUrl, 1);
        notifyPayStarted(activity.getApplicationContext());
    }
    /**
     * Does nothing when the map is null or no session is stored.
     */
    private void addSessionParams(Map<String, String> params)
    {
        if (params != null && sessionInfo != null)
        {
            String account = sessionInfo.getAccount();
            params.put(StringDecoder.decodeString(new byte[]{}, 106), account);
            String token = sessionInfo.getToken();
            params.put(StringDecoder.decodeString(new byte[]{}, 168), token);
            String openId = sessionInfo.getOpenId();
            params.put(StringDecoder.decodeString(new byte[]{}, 179), openId);
        }
    }

    /**
     * Variant that also sends the integer type as a decimal string, for example 3 becomes "3"; it
     * forwards no custom extra-map value and uses its own base URL.
     */
    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int type) {
        reset();

        this.callback = callback;
        this.payInfo = payInfo;
        ReportHelper.reportPayInfo(activity, payInfo);

        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decodeString(new byte[]{}, 58), StringDecoder.decodeString(new byte[]{}, 7));
        String payType = String.valueOf(type);
        params.put(StringDecoder.decodeString(new byte[]{}, 122), payType);
        String amount = payInfo.getOrderAmount();
        params.put(StringDecoder2.decodeString(new byte[]{}, 165), amount);
        String desc = payInfo.getProductDesc();
        params.put(StringDecoder2.decodeString(new byte[]{}, 184), desc);
        params.put(StringDecoder.decodeString(new byte[]{}, 56), StringDecoder.decodeString(new byte[]{}, 20));
        String transNo = payInfo.getTransNo();
        if (TextUtils.isEmpty(transNo)) {
            params.put(StringDecoder.decodeString(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 242));
        } else {
            params.put(StringDecoder2.decodeString(new byte[]{}, 93), StringDecoder.decodeString(new byte[]{}, 51));
        }
        addSessionParams(params);

        String versionName = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder2.decodeString(new byte[]{}, 199), versionName);
        params.put(StringDecoder.decodeString(new byte[]{}, 147), StringDecoder2.decodeString(new byte[]{}, 64));
        params.put(StringDecoder.decodeString(new byte[]{}, 67), debugMode ? StringDecoder2.decodeString(new byte[]{}, 154) : StringDecoder2.decodeString(new byte[]{}, 226));

        payUrl = UrlHelpers.appendParams(StringDecoder2.decodeString(new byte[]{}, 221), params);
        paying = true;

        AccountManager.getInstance().jumpToWebPage(activity, payUrl, 1);
        notifyPayStarted(activity.getApplicationContext());
    }

    /**
     * 恢复支付(跳转到支付页面)
     *
     * @param activity 启动支付的activity
     */
    public void resumePay(Activity activity) {
        // Only acts while an order started by startPay is still open; after onPayFinished resets,
        // nothing happens.
        if (!TextUtils.isEmpty(payUrl)
                && payInfo != null) {
            // For example, two resumes set the count to 2, so the next two onPayFinished calls
            // return early and the third delivers the result.
            skipCount++;
            AccountManager.getInstance().jumpToWebPage(activity, payUrl, 1);
        }
    }

    public void setPayResult(final int resultCode, final String cpOrderNumber, final String transNo) {
        // Ignored when no order is open; a second call replaces the earlier recorded result.
        if (payInfo == null || callback == null) {
            return;
        }

        // Joins the code, the order number and the transaction number into one log line.
        String orderStr = StringDecoder.decodeString(new byte[]{}, 72) + resultCode +
                StringDecoder2.decodeString(new byte[]{}, 38) + cpOrderNumber +
                StringDecoder2.decodeString(new byte[]{}, 11) + transNo;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 241), orderStr);

        // 构造结果
        resultInfo = new OrderResultInfo.Builder()
                .transNo(transNo)
                .cpOrderNumber(cpOrderNumber)
                .productPrice(payInfo.getOrderAmount())
                .resultCode(resultCode)
                .build();
    }

    /**
     * 支付结束
     * @param context 上下文
     */
    public void onPayFinished(Context context) {
        // Each skipped call uses up one resume, and the order stays open.
        if (skipCount > 0) {
            skipCount--;
            return;
        }

        // When the page never reported a result, a -1 result is built from the stored order's own
        // transaction number, order number and amount.
        if (resultInfo == null) {
            resultInfo = new OrderResultInfo.Builder()
                    .transNo(payInfo.getTransNo())
                    .cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(-1)
                    .build();
        }

        // The callback gets the code both as the argument and inside the result object.
        callback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
        // 支付结果上报
        reportPayResult(context, resultInfo.getResultCode(), payInfo.getTransNo());

        String resultStr = StringDecoder.decodeString(new byte[]{}, 239) + resultInfo.getResultCode() +
                StringDecoder.decodeString(new byte[]{}, 66) + resultInfo.getTransNo();
        LOG.d(StringDecoder2.decodeString(new byte[]{}, 158), resultStr);
        // Runs last so payInfo is still available for the report above.
        reset();
    }

    private void reportPayResult(Context context, final int resultCode, String transNo) {
        // The event carries a label, the result code as text and the transaction number from the
        // pay info.
        String[] params = {StringDecoder.decodeString(new byte[]{}, 237), String.valueOf(resultCode), transNo};
        ReportHelper.reportEvent(context, StringDecoder.decodeString(new byte[]{}, 29), params);
    }
    /**
     * Affects only URLs built by later startPay calls.
     */
    public void setDebugMode(boolean debugMode)
    {
        this.debugMode = debugMode;
    }
}
