/*
 * Reads the channel embedded in the installed APK on a worker thread and hands it to a
 * ChannelInfoCallback. readChannelAsync queues a ChannelReadTask. Its doTask finds the APK through
 * the package manager, picks a reader by mode and reports the channel, or an empty string when the
 * read is not valid or fails.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.account.SdkInitManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ChannelLoader {

    /**
     * The callback is invoked on the worker thread, not the main thread.
     */
    public static void readChannelAsync(Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    public static class ChannelReadTask extends SafetyTask {

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Without a callback there is nowhere to send the result, so no read happens.
            if (callback == null) {
                return;
            }
            try {
                // sourceDir is the installed APK's path. An unknown package throws and lands in
                // the catch, which reports an empty string.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                File sourceFile = new File(applicationInfo.sourceDir);

                // Mode 1 or 2 picks the V1 or V2 reader, whose result replaces the generic read.
                // Any other mode keeps the result of ChannelReaderUtil.readChannel.
                int mode = ChannelReaderUtil.getMode(sourceFile, packageName);
                ChannalInfo channelInfo = ChannelReaderUtil.readChannel(sourceFile, packageName);
                //强制执行一轮 读取渠道的过程
                if(mode == 1) {
                    channelInfo = V1ChannelReader.readChannel(sourceFile, packageName);
                }else if(mode == 2){
                    channelInfo = V2ChannelReader.readChannl(sourceFile, packageName);
                }

                String result;
                // An invalid read still returns its channel when SdkInitManager is not enabled.
                // Otherwise the failure is logged, with its exception if one was recorded, and the
                // result is empty.
                if (channelInfo.isRight() || !SdkInitManager.getInstance().isEnabled()) {
                    result = channelInfo.getChannel();
                    LOG.i(StringDecoder.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 23) + result);
                } else {
                    if (channelInfo.mException != null) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 29),
                                channelInfo.mException);
                    } else {
                        LOG.i(StringDecoder2.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 29));
                    }
                    result = "";
                }
                callback.onReadResult(result);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 41), e);
                // Any exception still answers with an empty string, so ChannelInfoManager sets
                // resultReady and its queued listeners are not left waiting.
                callback.onReadResult("");
            }
        }
    }
}
