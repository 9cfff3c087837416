// Stand-in for UMeng's common SDK configuration (UMeng is not in the tree): set-up calls do nothing and
// there is no UMeng device id ("").
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setProcessEvent(boolean enabled) {
    }

    public static String getUmengZID(Context context) {
        return "";
    }
}
