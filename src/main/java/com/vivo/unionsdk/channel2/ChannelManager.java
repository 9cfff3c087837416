/*
 * Manages the connection to a plugin service. start marks the state as connecting and calls
 * connect, which reads an app version code and starts either a PluginServiceConnection or a
 * LegacyChannel, with this object as listener. The channel reports back through onConnectResult,
 * which passes the result to setState. setState stores the state, forwards it to UnionSdkManager,
 * may show a toast and sends a report.
 */
package com.vivo.unionsdk.channel2;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account.SdkConfigManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.component.SdkChecker;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ChannelManager implements BasePluginConnector.ChannelListener {
    /**
     * 连接信道类.
     */
    private BasePluginConnector channel = null;
    
    /**
     * Recomputed on each connect(true); true selects PluginServiceConnection.
     */
    private boolean useNewChannel = false;
    
    private String appKey;
    
    private int type;
    
    private Context context;
    
    /**
     * union sdk client状态.
     * 初始为1，开始连接时为2，关闭连接时为5.
     */
    private int state = 1;

    public ChannelManager(Context context, String appKey, int checkType) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.type = checkType;
    }

    public int getState() {
        return state;
    }
    
    public BasePluginConnector getChannel() {
        return this.channel;
    }
    
    /**
     * 开始连接service，正在连接时忽略.
     */
    public void start() {
        // Repeated start calls while the state is 2 return early, so a second connect does not
        // begin until the state moves on.
        if (state == 2) {
            LOG.w(StringDecoder2.decodeString(new byte[]{}, 30),
                    StringDecoder.decodeString(new byte[]{}, 76));
            return;
        }
        state = 2;
        connect(true);
    }

    /**
     * 设置union sdk client状态并上报.
     */
    private void setState(int s) {
        this.state = s;
        UnionSdkManager.getInstance().launchClient(this.state);
        // The toast appears only for states 3 or 4, and only when Helpers.isVivoMobile returns
        // false.
        if ((s == 3 || s == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(context, SdkConstants.getString(StringDecoder.decodeString(new byte[]{}, 17)), Toast.LENGTH_SHORT).show();
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder2.decodeString(new byte[]{}, 11), StringDecoder2.decodeString(new byte[]{}, 11));
        map.put(StringDecoder2.decodeString(new byte[]{}, 223), String.valueOf(state));
        ReportHelper.reportWithCode(map, this.context, this.type, this.context.getPackageName(), null);
    }

    /**
     * 建立连接.
     * @param isBind 为false时只将状态置为关闭
     */
    public void connect(boolean isBind) {
        LOG.i(StringDecoder.decodeString(new byte[]{}, 149), StringDecoder2.decodeString(new byte[]{}, 72) + isBind);
        // connect(false) skips all channel work and only sets state 5 and reports it.
        if (!isBind) {
            setState(5);
            return;
        }
        // The previous channel is disconnected before the field is replaced.
        if (channel != null) {
            channel.disconnect();
        }
        int sdkVersionCode = Helpers.getAppVersionCode(this.context, StringDecoder.decodeString(new byte[]{}, 32));

        // A negative code means the legacy channel. With type 0, code 8 picks legacy and 9 picks
        // the new channel; with type 2 the cutoff is 600; other types take the new channel for any
        // code of zero or more.
        if (sdkVersionCode < 0) {
            useNewChannel = false;
        } else if ((type == 0 && sdkVersionCode < 9) || (type == 2 && sdkVersionCode < 600)) {
            useNewChannel = false;
        } else {
            useNewChannel = true;
        }

        if (this.context.getPackageName().equals(StringDecoder.decodeString(new byte[]{}, 152)) && sdkVersionCode < 600) {
            useNewChannel = false;
        }

        if (useNewChannel) {
            channel = new PluginServiceConnection(this.context,this.appKey,this.type,sdkVersionCode,this);
            SdkChecker.checkDynamicEnv(context);
        } else {
            channel = new LegacyChannel(this.context,this.appKey,this.type,this);
            SdkChecker.checkDynamicEnv(context);
        }

        channel.start();
    }

    @Override
    public void onConnectResult(int connectState) {
        // Any nonzero result drops the channel and calls enable; the state is set to the result
        // either way, so success leaves state 0.
        if (connectState != 0) {
            channel = null;
            SdkConfigManager.getInstance().enable();
        }
        setState(connectState);
    }
}
