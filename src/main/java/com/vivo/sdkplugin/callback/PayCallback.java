/*
 * Handles SDK command 50203 by turning the command's parameters into a VivoPayInfo and handing it
 * to UnionSdkManager.notifyPayInfo. buildPayInfo first compares one parameter with an expected
 * value and yields null when they differ. Otherwise it copies the order fields, a constant extra
 * pair, a mode parameter and the ext info into a VivoPayInfo.Builder and builds it.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PayCallback extends Callback {
    public PayCallback() {
        super(50203);
    }

    /**
     * Returns null rather than throwing when the gate parameter does not match, so the result may
     * be null.
     */
    private VivoPayInfo buildPayInfo() {
        String sdkCount = getParam(StringDecoder2.decodeString(new byte[]{}, 70));
        String s = StringDecoder.decodeString(new byte[]{}, 105) + sdkCount;
        LOG.d(StringDecoder2.decodeString(new byte[]{}, 128), s);
        // TextUtils.equals compares contents and treats null as equal only to null, so a missing
        // parameter does not match a non-null expected value.
        if (!TextUtils.equals(sdkCount, StringDecoder.decodeString(new byte[]{}, 113))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(StringDecoder2.decodeString(new byte[]{}, 31)));
        builder.setCpOrderNo(getParam(StringDecoder.decodeString(new byte[]{}, 255)));
        builder.setProductName(getParam(StringDecoder2.decodeString(new byte[]{}, 13)));
        builder.setProductDesc(getParam(StringDecoder2.decodeString(new byte[]{}, 188)));
        builder.setOrderAmount(getParam(StringDecoder.decodeString(new byte[]{}, 211)));
        builder.setVivoSignature(getParam(StringDecoder2.decodeString(new byte[]{}, 197)));
        builder.setExtUid(getParam(StringDecoder.decodeString(new byte[]{}, 216)));
        builder.setNotifyUrl(getParam(StringDecoder.decodeString(new byte[]{}, 211)));
        builder.setExpireTime(getParam(StringDecoder.decodeString(new byte[]{}, 3)));
        // This pair is the same on every build and is appended before the caller-supplied mode
        // entry.
        builder.appendExtParams(StringDecoder.decodeString(new byte[]{}, 224), StringDecoder2.decodeString(new byte[]{}, 242));
        String mode = getParam(StringDecoder.decodeString(new byte[]{}, 57));
        builder.appendExtParams(StringDecoder2.decodeString(new byte[]{}, 33), mode);
        builder.setExtInfo(getParam(StringDecoder.decodeString(new byte[]{}, 248)));
        return builder.build();
    }

    @Override // com.vivo.unionsdk.cmd.Callback
    public void doExec(Context context, boolean preLogin) {
        // Context and preLogin are ignored, and the result is forwarded as is, even when it is
        // null.
        VivoPayInfo payInfo = buildPayInfo();
        UnionSdkManager.getInstance().notifyPayInfo(payInfo);
    }
}
