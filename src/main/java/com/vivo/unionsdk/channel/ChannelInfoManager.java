/*
 * Finds the app's distribution channel once per process and tells registered ChannelInfoCallback
 * listeners the server's verdict on it. init either takes a stored channel or starts an APK read,
 * whose answer arrives through onReadResult. That method saves and reports the channel, then
 * requestChannel asks the server, and notifyCallbacks delivers the answer on the main thread. The
 * singleton's channel, resultReady and resultCode are shared between worker and main threads. init
 * must run first, since every later step uses the context it stores.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppInfoStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ChannelInfoManager implements ChannelInfoCallback {
    private String channel;

    //标志是否初始化成功
    private AtomicBoolean resultReady = new AtomicBoolean(false);
    //标志是否已经开始读取渠道
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Last server verdict: 1 means installed and is also persisted, 2 means not installed, and 0
     * means unknown or failed. Only 1 lets addCallback answer without a new request.
     */
    private int resultCode=0;
    private Context context;
    private String pendingChannel=null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A Vector, so callbacks added from any thread and the main-thread loop in notifyCallbacks
     * share one synchronized list. It is cleared after every delivery, so each callback hears one
     * result.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();

    private ChannelInfoManager() {
    }

    public static ChannelInfoManager getInstance() {
        return Holder.getInstance();
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Starts another read through NetChannelReader only when no channel is known, init has set a
     * context and no such read is running. Clearing resultReady first lets onReadResult accept the
     * new answer.
     */
    public  void loadChannel(){
        if (!TextUtils.isEmpty(channel)) {
            return;
        }
        if(context==null){
            return;
        }
        if(loading.get()){
            return;
        }
        resultReady.set(false);
        loading.set(true);
        NetChannelReader.getChannelInfo(context,context.getPackageName(),this);
    }


    public void init(Context context) {
        // The application context is kept rather than the caller's, since this singleton outlives
        // any single component.
        this.context = context.getApplicationContext();
        channel = AppInfoStore.getInstance(this.context).getChannel();
        // With no stored channel, the APK is read on a worker thread and the outcome comes back
        // through onReadResult.
        if (TextUtils.isEmpty(channel)) {
            ChannelLoader.readChannelAsync(this.context, this);
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 115));
            //初始化成功标志，渠道号与结果状态直接从本地存储中取得
            resultReady.set(true);
            resultCode = AppInfoStore.getInstance(this.context).getResultCode();

        }
    }
    /**
     * When the result is ready, a verdict of 1 answers at once with the local channel, because
     * notifyCallbacks substitutes getChannel for the null pending value. Any other verdict starts
     * a fresh server check. When the result is not ready, the callback waits in the list until
     * onReadResult drains it.
     */
    public void addCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        if(resultReady.get()){
            if(resultCode==1){
                notifyCallbacks(pendingChannel);
            }else {
                requestChannel();
            }
        }else {
            LOG.d(StringDecoder2.decode(new byte[]{}, 97),
                    StringDecoder.decode(new byte[]{}, 199));
        }
    }

    @Override
    public void onReadResult(String strChannelInfo) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 244) + callbacks.size());

        // Only the first result after init or loadChannel is taken; later ones are logged and
        // dropped.
        if(resultReady.get()){
            LOG.d(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 60));
            return;
        }
        resultReady.set(true);
        channel=strChannelInfo;
        AppInfoStore.getInstance(context).saveChannel(channel);
        reportChannel();
        // Listeners registered before the read finished are answered now. With none waiting, the
        // server check is put off until addCallback.
        if (callbacks.size() > 0) {
            requestChannel();
        }

    }

    /**
     * The channel goes to the server as a command only when it is non-empty and the dynamic client
     * is not supported.
     */
    private void reportChannel() {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        DynamicClient dynamicClient = DynamicClient.getInstance();
        if (dynamicClient.isDynamicSupported()) {
            return;
        }
        SendChannelInfoCommand params = new SendChannelInfoCommand();
        params.setParams(channel);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), params);
        LOG.d(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 50) + channel);
    }
    private void notifyCallbacks(final String result) {
        if (callbacks.size() == 0) {
            return;
        }
        // Posting to the main looper makes callbacks run on the main thread, whichever thread
        // produced the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String ret = (result == null ? "" : result);
                // With a verdict of 1, every listener gets the local channel instead of the server
                // text. For example, after errorCode 1 the message passed in is replaced by
                // getChannel().
                if(resultCode==1){
                    ret=getChannel();
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(ret);
                }
                // Clearing after delivery means a listener is notified once; a later result needs
                // a new addCallback.
                callbacks.clear();
                LOG.d(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 84) + ret);
            }
        });
    }


    private void requestChannel() {
        // An empty channel skips the network and hands listeners an empty string.
        if (TextUtils.isEmpty(channel)) {
            notifyCallbacks(null);
            return;
        }
        ChannelRequest.requestChannelInfo(context.getPackageName(), channel, new ResultCallback() {
            @Override
            public void onResult(int errorCode, String result) {
                // Maps the request code to resultCode: 0 gives 2, and 1 gives 1, which is also
                // persisted. Any other code, such as -2, gives 0 and reports an event carrying
                // that code, so the next addCallback asks the server again.
                switch (errorCode) {
                    case 0:
                        resultCode =2;
                        break;
                    case 1:
                        resultCode =1;
                        AppInfoStore.getInstance(context).setResultCode(1);
                        break;
                    default:
                        resultCode =0;
                        ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 197),
                                new String[]{String.valueOf(errorCode)});
                        break;
                }
                notifyCallbacks(result);
            }
        });
    }


    public static interface ResultCallback {
        /**
         * @param errorCode 0 not installed ; 1 installed ; -1 request error ; -2 response error
         * @param result    response content
         */
        void onResult(int errorCode, String result);
    }

    public static class Holder {
        private final static ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }
}
