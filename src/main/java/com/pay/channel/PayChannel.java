/*
 * Base class for payment channels: subclasses supply the fee file name, pay type, attributes, init
 * and pay, and this class handles what happens after a payment. initFeeInfo parses the fee XML and
 * registers mLaunchConsumeListener with OrderManager, which forwards each completion to
 * PayManager.processPayRequest. A subclass calls onInitFinish when setup is done and onPayFinish
 * after each payment. onPayFinish records usage and logs the pay type. On status 0 it also reports
 * the result, clears a pending order or schedules a delayed ConsumeTask. It then notifies
 * PayManager and the optional listener.
 */
package com.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;
import app.boot.init.SdkManager;
import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.util.toast.ToastUtil;
import app.download.callback.CompletionCallback;
import app.pay.order.model.ApiResponse;
import app.pay.order.model.DeviceInfo;
import app.pay.order.OrderManager;
import app.sdk.pay.order.PayConfig;
import app.pay.order.PayManager;
import app.pay.order.PayParams;
import app.pay.order.UsageQuota;
import app.pay.order.XmlConfigParser;

public abstract class PayChannel {
    /**
     * Runnable that processPaySuccess posts 2000 ms after a successful payment; run asks
     * OrderManager to consume orderNo and hands it a ConsumeCallback bound to this task.
     */
    public class ConsumeTask implements Runnable {
        public class ConsumeCallback implements CompletionCallback {
            public final ConsumeTask consumeTask;

            public ConsumeCallback(ConsumeTask consumeTask){
                this.consumeTask = consumeTask;
            }

            @Override
            public void onComplete(ApiResponse response, DeviceInfo device){
                // Acts only on a non-null, enabled response; anything else leaves the order as it
                // was. The order is first taken off a pending list, then marked consumed with the
                // response body.
                if (response != null && response.isEnabled()){
                    OrderManager orderManager = OrderManager.getInstance();
                    String orderNo = this.consumeTask.orderNo;
                    orderManager.removePendingOrder(StringDecoder2.decode(new byte[]{}, 18), orderNo);
                    OrderManager.getInstance().markConsumed(response.getBody(), this.consumeTask.orderNo);
                }
            }
        }

        public final String orderNo;

        public ConsumeTask(PayChannel payChannel, String orderNo){
            this.orderNo = orderNo;
        }

        @Override
        public void run(){
            OrderManager.getInstance().consumeOrder(this.orderNo, new ConsumeCallback(this));
        }
    }

    public static interface PayFinishListener {
        void onFinish(PayParams payParams);
    }

    /**
     * Called last in onPayFinish, after PayManager has been notified; null means no listener.
     */
    private PayFinishListener onBasePayFinish;
    /**
     * Null until initFeeInfo builds it; each later call replaces it with a fresh parser.
     */
    public XmlConfigParser mFeeInfo = null;
    public boolean mIsInited = false;
    /**
     * onInitFinish sets both this and mIsInited to true; mIsInited is public, so a subclass can
     * also set it directly.
     */
    private boolean mInitFinished = false;
    /**
     * When non-null, onPayFinish records each finished payment here before logging or reporting.
     */
    public UsageQuota mPayAgentRecord = null;
    /**
     * Volatile so a thread reading the field sees the latest assigned listener; initFeeInfo
     * registers it with OrderManager.
     */
    private volatile CompletionCallback mLaunchConsumeListener = new CompletionCallback(){
        @Override
        public void onComplete(ApiResponse response, DeviceInfo device){
            PayManager.getPayManager().processPayRequest(response, device);
        }
    };

    /**
     * The int checked here is the pay type that onPayFinish passes in. Nothing happens while
     * OrderManager reports it is processing. Types 10 and 11 report one result string and 104, 106
     * and 107 report another; other types report nothing. For example, type 106 reports, then
     * reaches the pending check below.
     */
    private void processPaySuccess(String orderNo, int result){
        if (OrderManager.getInstance().isProcessing()) {
            return;
        }
        String decoded;
        OrderManager orderManager;
        if (result == 10 || result == 11){
            orderManager = OrderManager.getInstance();
            decoded = StringDecoder.decodeString(new byte[]{}, 160);
            orderManager.reportResult(decoded, orderNo);

        } else if (result == 107 || result == 104 || result == 106){
            orderManager = OrderManager.getInstance();
            decoded = StringDecoder2.decode(new byte[]{}, 107);
            orderManager.reportResult(decoded, orderNo);
        }
        // A pending order is removed and gets no consume task. Otherwise a consume is scheduled
        // only when PayConfig is the default config.
        if (OrderManager.getInstance().isPendingOrder(StringDecoder.decodeString(new byte[]{}, 215), orderNo)){
            OrderManager.getInstance().removePendingOrder(StringDecoder2.decode(new byte[]{}, 7), orderNo);
            return;
        }
        if (!PayConfig.isDefaultConfig()) {
            return;
        }

        // Consume the order after a short delay
        ThreadUtils2.postDelayed(new ConsumeTask(this, orderNo), 2000L);
    }

    public XmlConfigParser getFeeInfo(){
        return this.mFeeInfo;
    }

    public abstract String getFeeInfoFileName();

    /**
     * Call only after initFeeInfo, as mFeeInfo is dereferenced with no null check; the same holds
     * for the one-argument haveFeeItem.
     */
    public String getFeeInfoString(){
        return this.mFeeInfo.getRawXml();
    }

    public String getMarketPackage(){
        return "";
    }

    public PayFinishListener getOnBasePayFinish(){
        return this.onBasePayFinish;
    }

    public abstract int getPayAttribute();
    public abstract int getPayType();

    public boolean haveFeeItem(String str){
        return mFeeInfo.findItems(str) != null;
    }

    /**
     * Unlike the one-argument overload, this returns false before initFeeInfo has run.
     */
    public boolean haveFeeItem(String str, int i){
        if (mFeeInfo == null)
            return false;
        return this.mFeeInfo.findItemByKind(str, i) != null ? true : false;
    }

    public abstract boolean init(Context context);

    /**
     * Parses the file named by the subclass's getFeeInfoFileName.
     */
    public boolean initFeeInfo(Context context){
        return initFeeInfo(context, getFeeInfoFileName());
    }

    /**
     * Returns false only for a null context. Otherwise it registers the listener and parses the
     * named file, and it returns true whatever the parse found.
     */
    public boolean initFeeInfo(Context context, String str){
        if (context == null)
            return false;
        OrderManager.getInstance().addCallback(mLaunchConsumeListener);
        this.mFeeInfo = new XmlConfigParser();
        mFeeInfo.parse(context, str);
        mFeeInfo.itemCount();
        return true;
    }

    public boolean isInitFinished(){
        return this.mInitFinished;
    }

    public boolean isInited(){
        return this.mIsInited;
    }

    public boolean isSupportLogin(){
        return false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
    }

    public void onDestroy(Activity activity){
    }

    /**
     * Subclasses call this once their own init completes, so PayManager learns that the channel is
     * ready.
     */
    public void onInitFinish(){
        this.mInitFinished = true;
        this.mIsInited = true;
        PayManager.getPayManager().notifyChannelInit(this);
    }

    public void onNewIntent(Intent intent){
    }

    public void onPause(Activity activity){
    }

    /**
     * Runs for every finished payment, whatever its status; params must be non-null, since it is
     * read without a check.
     */
    public void onPayFinish(PayParams params){
        if (mPayAgentRecord != null) {
            mPayAgentRecord.recordUsage(params);
        }
        // The sign value serves as the order number for reporting, pending-list checks and
        // consumption.
        String orderNo = params.getSign();
        int payType = params.getPayType();
        Object[] tmp = new Object[]{StringDecoder2.decode(new byte[]{}, 201)+payType};
        String logMessage = StringDecoder.decodeString(new byte[]{}, 128);
        Logger.logDebug(logMessage, (String)tmp[0]);
        int result = params.getStatusCode();
        // Only status 0 goes through success handling; every status still reaches PayManager and
        // the listener below.
        if (result == 0){
            this.processPaySuccess(orderNo, payType);
        }

        PayManager.getPayManager().notifyPayFinish(params);
        if (this.onBasePayFinish != null) {
            this.onBasePayFinish.onFinish(params);
        }
    }

    public void onRestart(Activity activity){
    }

    public void onResume(Activity activity){
    }

    public void onStart(Activity activity){
    }

    public void onStop(Activity activity){
    }

    public abstract void pay(Activity activity, PayParams params);

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName, String roleTime, int vipLevel, int amount, String phone){
    }

    public void setOnBasePayFinish(PayFinishListener listener){
        this.onBasePayFinish = listener;
    }

    /**
     * Posts the toast to the main thread, so this may be called from any thread; it uses the
     * context held by SdkManager.
     */
    public void showText(final String text){
    	ThreadUtils2.runOnMainThread(new Runnable(){
    		@Override
    		public void run(){
    			ToastUtil.showToast(SdkManager.getSharedInstance().getContext(), text);
    		}
    	});
    }
}
