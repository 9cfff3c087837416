/*
 * Implements a payment channel that, when asked to pay, builds a dialog through OrderManager,
 * wires its two buttons to the channels registered as 11 and 10, and reports order data to
 * OrderManager and AnalyticsManager. pay() does nothing useful until init() has succeeded, because
 * init loads fee info and registers this channel with the order-side PayManager. Each button click
 * clones the PayParams with version 2 and that button's pay type, then goes through reportPay. If
 * both channels are ready, the dialog is shown and an analytics event is sent. If only one is
 * ready, a JSON summary goes to SdkBridge instead. If neither is ready, nothing further happens.
 */
package com.app.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.wnocex.SdkBridge;
import com.pay.channel.PayChannel;
import com.talmetec.AnalyticsManager;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder2;
import util.strings.StringDecoder;
import app.boot.init.SdkManager;
import app.ad.cache.AdConfigStore;
import app.assets.loader.Logger;
import app.pay.order.OrderManager;
import app.pay.order.ActionDialog;
import app.pay.order.PayParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager extends PayChannel {
    public static final String defaultTag = null;
    /**
     * Holds the dialog from the latest pay() call; each call replaces it.
     */
    public ActionDialog dialog;
    /**
     * Returned by getPayType as this channel's own type, separate from the 10 and 11 looked up for
     * the buttons.
     */
    public static final int payTypeCode = 13;
    public static final int payAttributeCode = 2;

    public static void reportPay(PayParams pay, int type) {
        reportPayEvent(pay, type);
    }

    /**
     * Copies the order fields of pay into a property map and hands it to OrderManager.orderPay.
     * Then, if OrderManager has temporary order info, it builds a second map and sends it as an
     * analytics event. That second map holds the app id, the channel id, five temp-info values and
     * type, plus any entries merged from extra JSON. pay must be non-null; getters that return
     * null just store null values in the HashMap.
     */
    public static void reportPayEvent(PayParams pay, int type) {
        Map<String, Object> payProps = new HashMap();
        String productId = pay.getProductId();
        payProps.put(StringDecoder.decode(new byte[]{}, 28), productId);
        Float amount = pay.getAmount();
        payProps.put(StringDecoder.decode(new byte[]{}, 5), amount);
        String productName = pay.getProductName();
        payProps.put(StringDecoder2.decodeString(new byte[]{}, 109), productName);
        Integer quantity = pay.getQuantity();
        payProps.put(StringDecoder2.decodeString(new byte[]{}, 53), quantity);
        String orderNo = pay.getOrderNo();
        payProps.put(StringDecoder2.decodeString(new byte[]{}, 66), orderNo);
        String extraInfo = pay.getExtraInfo();
        payProps.put(StringDecoder2.decodeString(new byte[]{}, 184), extraInfo);
        // A fixed key/value pair is added to every order map, independent of pay.
        payProps.put(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 176));
        HashMap<String, String> extraParams = pay.getExtraParams();
        // Extra params are copied last, so a key equal to one of the fixed keys above overwrites
        // that entry.
        if (extraParams != null && !extraParams.isEmpty())
            for (String key : extraParams.keySet()) payProps.put(key, extraParams.get(key));

        // orderPay runs before the temp info is read, so the event below sees whatever orderPay
        // left in OrderManager.
        OrderManager.getInstance().orderPay(payProps);

        HashMap<String, String> tempInfo = OrderManager.getInstance().getOrderTempInfo();
        if (tempInfo != null && !tempInfo.isEmpty()) {
            HashMap<String, Object> eventProps = new HashMap();
            String appId = Utils.getAppId();
            eventProps.put(StringDecoder.decode(new byte[]{}, 130), appId);
            String channelId = Utils.getChannelId();
            eventProps.put(StringDecoder2.decodeString(new byte[]{}, 144), channelId);
            String orderIdValue = tempInfo.get(StringDecoder.decode(new byte[]{}, 82));
            eventProps.put(StringDecoder2.decodeString(new byte[]{}, 62), orderIdValue);
            String productValue = tempInfo.get(StringDecoder2.decodeString(new byte[]{}, 164));
            eventProps.put(StringDecoder2.decodeString(new byte[]{}, 193), productValue);
            String extraValue = tempInfo.get(StringDecoder.decode(new byte[]{}, 44));
            eventProps.put(StringDecoder2.decodeString(new byte[]{}, 241), extraValue);
            String priceValue = tempInfo.get(StringDecoder.decode(new byte[]{}, 60));
            eventProps.put(StringDecoder.decode(new byte[]{}, 166), priceValue);
            String statusValue = tempInfo.get(StringDecoder2.decodeString(new byte[]{}, 1));
            eventProps.put(StringDecoder2.decodeString(new byte[]{}, 90), statusValue);

            // type is stored as its decimal string, e.g. 11 becomes "11".
            String strType = String.valueOf(type);
            eventProps.put(StringDecoder2.decodeString(new byte[]{}, 211), strType);

            String extraJson = tempInfo.get(StringDecoder.decode(new byte[]{}, 44));
            // Parsing happens only for a non-empty value. Any exception is logged and the event is
            // still sent, just without the extra entries. Entries that are merged overwrite
            // earlier keys of the same name.
            if (extraJson != null && extraJson.length() > 0)
                try {
                    eventProps.putAll(AdConfigStore.parseJsonMap(extraJson));
                } catch (Exception e) {
                    String str = StringDecoder.decode(new byte[]{}, 223) + e.toString();
                    Logger.log(StringDecoder.decode(new byte[]{}, 134), str);
                }
            AnalyticsManager.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 162), eventProps);
        }
    }

    /**
     * Serialises seven fields of pay plus type into a JSON object. On JSONException the trace is
     * printed and the partly filled object is still returned, so the result is always a JSON
     * string, at worst "{}".
     */
    public final String buildPayJson(PayParams pay, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            String str = StringDecoder.decode(new byte[]{}, 203);
            jsonObject.put(str, pay.getProductId());
            str = StringDecoder2.decodeString(new byte[]{}, 226);
            jsonObject.put(str, pay.getAmount());
            str = StringDecoder2.decodeString(new byte[]{}, 186);
            jsonObject.put(str, pay.getProductName());
            str = StringDecoder.decode(new byte[]{}, 96);
            jsonObject.put(str, type);
            str = StringDecoder.decode(new byte[]{}, 153);
            jsonObject.put(str, pay.getProductDesc());
            str = StringDecoder2.decodeString(new byte[]{}, 106);
            jsonObject.put(str, pay.getOrderNo());
            str = StringDecoder.decode(new byte[]{}, 52);
            jsonObject.put(str, pay.getExtraInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int getPayType() {
        return payTypeCode;
    }

    @Override
    public int getPayAttribute() {
        return payAttributeCode;
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecoder.decode(new byte[]{}, 29);
    }

    @Override
    public boolean init(Context context) {
        // Repeat calls return true at once without reloading fee info.
        if (isInited())
            return true;
        boolean success = initFeeInfo(context);
        // Only a successful load announces the channel and calls onInitFinish. After a failed init
        // the channel stays uninited, so pay() answers with status -2.
        if (success) {
            app.pay.order.PayManager.getPayManager().notifyChannelInit(this);
            onInitFinish();
        }
        return success;
    }

    /**
     * Looks up channel 11 and returns false, leaving the dialog untouched, if it is missing or not
     * inited. Otherwise it makes that channel's finish dismiss the dialog and binds the dialog's
     * positive button.
     */
    public final boolean bindBasePayButton(final ActionDialog dialog, PayParams pay) {
        PayChannel channel = app.pay.order.PayManager.getPayManager().findPayChannel(11);
        if (channel != null && channel.isInited()) {
            // This replaces the listener on the shared channel object, so a later pay() call
            // points it at the newer dialog.
            channel.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onFinish(PayParams pay) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            // The copy goes through a map so that setting version and type leaves the caller's pay
            // unchanged. Because the copy is taken at bind time, later changes to pay are not seen
            // by the click.
            HashMap<String, String> map = PayParams.toMap(pay);
            final PayParams payClone = new PayParams(map);
            payClone.setVersion(2);
            payClone.setPayType(11);
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only reports with type 11; this code does not call channel 11's
                    // own pay.
                    PayManager.reportPay(payClone, 11);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Same steps as bindBasePayButton, but with channel 10, pay type 10 and the negative button.
     */
    public final boolean bindSecondaryPayButton(final ActionDialog dialog, PayParams pay) {
        PayChannel channel = app.pay.order.PayManager.getPayManager().findPayChannel(10);
        if (channel != null && channel.isInited()) {
            channel.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onFinish(PayParams pay) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            HashMap<String, String> map = PayParams.toMap(pay);
            final PayParams payClone = new PayParams(map);
            payClone.setVersion(2);
            payClone.setPayType(10);
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayManager.reportPay(payClone, 10);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void pay(Activity activity, PayParams pay) {
        // Without init the request fails at once with status -2, and no dialog is created.
        if (!isInited()) {
            pay.setStatusCode(-2);
            onPayFinish(pay);
            return;
        }
        // When OrderManager's dialog reports a result, the callback forwards it to this channel's
        // onPayFinish.
        this.dialog = OrderManager.getInstance().createPayDialog(pay, new OrderManager.ResultCallback() {
            @Override
            public void onResult(PayParams pay) {
                PayManager.this.onPayFinish(pay);
            }
        });
        // Both binds always run, positive first. When only one succeeds, the other button stays
        // unbound.
        boolean isAlipaySucceed = bindBasePayButton(this.dialog, pay);
        boolean isWechatSucceed = bindSecondaryPayButton(this.dialog, pay);
        String str = StringDecoder.decode(new byte[]{}, 136) + isAlipaySucceed + StringDecoder2.decodeString(new byte[]{}, 145) + isWechatSucceed;
        Logger.log(StringDecoder.decode(new byte[]{}, 13), str);
        // Three outcomes: both ready shows the dialog, one ready sends JSON without a dialog, none
        // ready ends here.
        if (isAlipaySucceed && isWechatSucceed) {
            this.dialog.show();
            HashMap<String, String> tempInfo = OrderManager.getInstance().getOrderTempInfo();
            if (tempInfo != null && !tempInfo.isEmpty()) {
                HashMap<String, Object> eventProps = new HashMap();
                String appId = Utils.getAppId();
                eventProps.put(StringDecoder.decode(new byte[]{}, 166), appId);
                String channelId = Utils.getChannelId();
                eventProps.put(StringDecoder2.decodeString(new byte[]{}, 115), channelId);
                String orderIdValue = tempInfo.get(StringDecoder2.decodeString(new byte[]{}, 107));
                eventProps.put(StringDecoder.decode(new byte[]{}, 209), orderIdValue);
                String productValue = tempInfo.get(StringDecoder2.decodeString(new byte[]{}, 57));
                eventProps.put(StringDecoder2.decodeString(new byte[]{}, 75), productValue);
                String extraValue = tempInfo.get(StringDecoder.decode(new byte[]{}, 45));
                eventProps.put(StringDecoder.decode(new byte[]{}, 11), extraValue);
                String priceValue = tempInfo.get(StringDecoder2.decodeString(new byte[]{}, 112));
                eventProps.put(StringDecoder2.decodeString(new byte[]{}, 106), priceValue);
                String statusValue = tempInfo.get(StringDecoder2.decodeString(new byte[]{}, 86));
                eventProps.put(StringDecoder.decode(new byte[]{}, 235), statusValue);

                // Extra JSON is merged as in reportPayEvent, but this event has no type entry.
                String extraJson = tempInfo.get(StringDecoder.decode(new byte[]{}, 130));
                if (extraJson != null && extraJson.length() > 0)
                    try {
                        eventProps.putAll(AdConfigStore.parseJsonMap(extraJson));
                    } catch (Exception e) {
                        String str2 = StringDecoder2.decodeString(new byte[]{}, 121) + e.toString();
                        Logger.log(StringDecoder.decode(new byte[]{}, 139), str2);
                    }
                AnalyticsManager.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 72), eventProps);
            }
        } else if (isAlipaySucceed || isWechatSucceed) {
            // The type is 11 when the first bind succeeded, else 10. For example, channel 11
            // missing and channel 10 ready gives 10.
            String json = buildPayJson(pay, isAlipaySucceed ? 11 : 10);
            SdkBridge.sendPayJson(json);
        }
    }
}
