/*
 * Keeps the device's current connectivity as process-wide atomic state: an integer network type
 * and a text description. Both are written only by the refresh methods and read by the cheap query
 * methods. refreshNetworkType and refreshNetworkDescription each look up the active NetworkInfo
 * through getActiveNetworkInfo, then classify it with toNetworkType or label it with
 * buildNetworkDescription; a missing NetworkInfo stores NETWORK_NONE or an empty description.
 * Queries such as isConnected, isWifi and is4G only compare the last stored type, so they reflect
 * the most recent refresh or setOtherNetwork call. Other helpers read telephony details, render a
 * packed int as four byte values and map type codes to labels.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.vivo.httpdns.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 网络状态及网络类型
 */
public final class NetworkStatus {

    public static final int NETWORK_NONE = -1;    //无网络状态
    public static final int NETWORK_WIFI = 1;     //wifi
    public static final int NETWORK_2G = 2;       //2g

    public static final int NETWORK_3G = 3;       //3g
    public static final int NETWORK_4G = 4;       //4g
    public static final int NETWORK_OTHER = 5;    //连接了其他网络
    public static final int NETWORK_UNKNOWN = 6;  //网络未知
    /**
     * These two codes come only from toNetworkType and sit below NETWORK_NONE, so isConnected and
     * isMobileConnected read them as disconnected when they are stored.
     */
    private static final int STATE_NOT_CONNECTED = -4;   //未连接网络
    private static final int STATE_NOT_AVAILABLE = -5;   //网络不可用

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 252);

    private static final int MAX_RETRY_COUNT = 10;

    /**
     * Raw subtype numbers matched in toNetworkType next to the TelephonyManager constants; the
     * case comments there name the technology each one maps to.
     */
    private static final int SUBTYPE_CODE_LOW = 0x10;
    private static final int SUBTYPE_CODE_MID = 0x11;
    private static final int SUBTYPE_CODE_HIGH = 0x12;
    private static final int SUBTYPE_CODE_MAX = 0x14;

    /**
     * Starts at NETWORK_NONE, so every query reports no connection until refreshNetworkType or
     * setOtherNetwork runs. The atomics let refreshes and reads happen on different threads
     * without locks.
     */
    private static AtomicInteger networkType = new AtomicInteger(NETWORK_NONE);

    private static AtomicReference<String> networkName = new AtomicReference<String>(null);

    /**
     * Null until the first refreshNetworkDescription; after that it holds either "" or the text
     * built by buildNetworkDescription.
     */
    private static AtomicReference<String> networkDescription = new AtomicReference<String>(null);

    public static int getNetworkType() {
        return networkType.get();
    }

    /**
     * 更新当前网络的描述
     */
    public static void refreshNetworkDescription(Context context, boolean verbose) {
        // No active network, or a failed lookup, clears the description to an empty string instead
        // of leaving the previous one in place.
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            networkDescription.set("");
        } else {
            networkDescription.set(buildNetworkDescription(info, context, verbose));
        }
    }

    /**
     * 获取无线的类型
     *
     * 注意：TelephonyManager.getPhoneType()
     * 获取无线的类型。区别于TelephonyManager.getNetworkType()，仅用于cdma和gsm网络类型的区别获取
     * PHONE_TYPE_CDMA     3G CDMA网络
     * PHONE_TYPE_GSM      2G GSM/3G UMTS网络
     *
     * @return 无线的类型，无法获取时返回-1
     */
    public static int getPhoneType(Context context) {
        int phoneType = -1;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                StringDecoder2.decode(new byte[]{}, 132));
        if (null != telephonyManager) {
            phoneType = telephonyManager.getPhoneType();
        }
        return phoneType;
    }

    /**
     * 更新网络状态
     */
    public static void refreshNetworkType(final Context context) {
        // Each call overwrites the stored type, which undoes any earlier setOtherNetwork.
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            networkType.set(NETWORK_NONE);
        } else {
            networkType.set(toNetworkType(info));
        }
    }

    /**
     * 当前是否为4g网络
     */
    public static boolean is4G() {
        return networkType.get() == NETWORK_4G;
    }

    /**
     * 判断网络类型是否未知
     */
    public static boolean isNetworkUnknown() {
        return networkType.get() == NETWORK_UNKNOWN;
    }

    /*
     * 以下4个方法，是基础的网络状态判断类
     */

    /**
     * 当前是否有网络连接，含mobile和wifi网络
     */
    public static boolean isConnected() {
        // For example, NETWORK_WIFI (1), NETWORK_OTHER (5) and NETWORK_UNKNOWN (6) count as
        // connected, while NETWORK_NONE and the negative STATE codes do not.
        return (networkType.get() > NETWORK_NONE);
    }

    /**
     * 当前是否为mobile网络，2/3/4g
     */
    public static boolean isMobileConnected() {
        // Everything connected except Wi-Fi counts here, so NETWORK_OTHER and NETWORK_UNKNOWN
        // return true, as do 2G, 3G and 4G.
        return networkType.get() > NETWORK_NONE && networkType.get() != NETWORK_WIFI;
    }

    /**
     * 当前是否为wifi网络
     * 外部不可访问
     */
    private static boolean isWifiInternal() {
        return networkType.get() == NETWORK_WIFI;
    }

    /**
     * 当前是否为wifi网络
     */
    public static boolean isWifi() {
        return networkType.get() == NETWORK_WIFI;
    }

    /**
     * 将网络类型设为其他网络
     */
    public static void setOtherNetwork() {
        // The value lasts only until the next refreshNetworkType call replaces it.
        networkType.set(NETWORK_OTHER);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = null;
        // A failure fetching the service is logged in verbose mode and turns into a null return
        // below.
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(
                    StringDecoder.decodeString(new byte[]{}, 148));
        } catch (Throwable t) {
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 70),
                        StringDecoder2.decode(new byte[]{}, 15), t);
            }
        }
        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo info = null;
        // Exceptions from the query, such as a SecurityException when the network-state permission
        // is missing, are swallowed, so callers just see null.
        try {
            info = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            if (Logger.verboseEnabled) {
                Logger.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 147),
                        StringDecoder.decodeString(new byte[]{}, 84), e);
            }
        }
        return info;
    }

    /**
     * Returns the same stored value as getNetworkType.
     */
    public static int getCurrentNetworkType() {
        return networkType.get();
    }

    /**
     * 获取运营商的名字
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(
                StringDecoder.decodeString(new byte[]{}, 41));
        if (null != manager) {
            return manager.getNetworkOperatorName();
        }
        return null;
    }

    public static String getNetworkDescription() {
        return networkDescription.get();
    }

    public static int toNetworkType(NetworkInfo info) {
        int iNetworkType;
        // Disconnection is checked before availability, so a network that is both disconnected and
        // unavailable yields STATE_NOT_CONNECTED. info must be non-null, which refreshNetworkType
        // ensures before calling.
        if (!info.isConnected()) {
            return STATE_NOT_CONNECTED;
        } else if (!info.isAvailable()) {
            return STATE_NOT_AVAILABLE;
        } else {
            int type = info.getType();
            // WiMAX is reported as NETWORK_WIFI, so isWifi returns true for it as well.
            if (type == ConnectivityManager.TYPE_WIFI
                    || type == ConnectivityManager.TYPE_WIMAX) {
                return NetworkStatus.NETWORK_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // Mobile connections are graded by subtype; for example, NETWORK_TYPE_LTE maps to
                // NETWORK_4G (4) and NETWORK_TYPE_EDGE maps to NETWORK_2G (2).
                switch (info.getSubtype()) {
                    /**
                     * 用于2g网络制式
                     */
                    case TelephonyManager.NETWORK_TYPE_CDMA: // CDMA: Either IS95A or IS95B
                    case TelephonyManager.NETWORK_TYPE_EDGE: // EDGE
                    case TelephonyManager.NETWORK_TYPE_GPRS: // GPRS
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN: // iDen
                    case SUBTYPE_CODE_LOW:                   // GSM
                        iNetworkType = NETWORK_2G;
                        break;
                    /**
                     * 用于3g网络制式
                     */
                    case TelephonyManager.NETWORK_TYPE_UMTS:  // 通用移动通信系统
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // High Speed Downlink Packet Access
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // High Speed Upload Packet Access
                    case TelephonyManager.NETWORK_TYPE_HSPA:  // 高速分组接入(HSPA)
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // HSPA+
                    case SUBTYPE_CODE_MID:                     // TD_SCDMA
                        iNetworkType = NETWORK_3G;
                        break;
                    /**
                     * 用于4g网络制式
                     */
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case SUBTYPE_CODE_HIGH:                    // IWLAN
                        iNetworkType = NETWORK_4G;
                        break;
                    // This subtype maps to NETWORK_UNKNOWN, the value isNetworkUnknown tests for,
                    // rather than to any generation.
                    case SUBTYPE_CODE_MAX:                     // NR
                        iNetworkType = NETWORK_UNKNOWN;
                        break;
                    default:
                        // Unlisted subtypes fall back to a case-insensitive match of the subtype
                        // name against three decoded names; a match counts as 3G, and anything
                        // else as NETWORK_OTHER.
                        String subTypeName = info.getSubtypeName();
                        if (subTypeName.equalsIgnoreCase(
                                StringDecoder2.decode(new byte[]{}, 40))
                                || subTypeName.equalsIgnoreCase(
                                StringDecoder.decodeString(new byte[]{}, 195))
                                || subTypeName.equalsIgnoreCase(
                                StringDecoder2.decode(new byte[]{}, 50))) {
                            iNetworkType = NETWORK_3G;
                        } else {
                            iNetworkType = NETWORK_OTHER;
                        }
                        break;
                }
            } else {
                // Connected networks that are neither Wi-Fi, WiMAX nor mobile become
                // NETWORK_OTHER.
                iNetworkType = NETWORK_OTHER;
            }
        }
        return iNetworkType;
    }

    public static String getNetworkName() {
        return networkName.get();
    }

    public static String intToIpString(int ip) {
        // Bytes are taken lowest first and masked with 0xFF, which also discards the sign
        // extension from >>. For 0x0100A8C0 the parts come out as 192, 168, 0, 1 in that order,
        // joined by decoded separators.
        String result = (ip & 0xFF) + StringDecoder.decodeString(new byte[]{}, 24) +
                (ip >> 8 & 0xFF) + StringDecoder2.decode(new byte[]{}, 11) +
                (ip >> 16 & 0xFF) + StringDecoder.decodeString(new byte[]{}, 198) +
                (ip >> 24 & 0xFF);
        return result;
    }

    private static String buildNetworkDescription(NetworkInfo info, Context context,
            boolean verbose) {
        // Any state other than CONNECTED, such as CONNECTING, gives an empty description.
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }

        String name;
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            name = StringDecoder2.decode(new byte[]{}, 103);

            // Only verbose mode asks WifiManager for the SSID, and it looks up the service through
            // the application context.
            if (verbose) {
                try {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(StringDecoder2.decode(new byte[]{}, 187));

                    // If the manager or its connection info is missing, the fixed Wi-Fi label is
                    // returned directly, and the log below is skipped.
                    if (wifiManager == null) {
                        return name;
                    }
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo == null) {
                        return name;
                    }
                    name = connectionInfo.getSSID();
                } catch (Exception e) {
                    if (Logger.verboseEnabled) {
                        String msg = StringDecoder.decodeString(new byte[]{}, 107) + e;
                        Logger.error(StringDecoder2.decode(new byte[]{}, 80), msg);
                    }
                }
            }
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            name = StringDecoder.decodeString(new byte[]{}, 146);
            if (verbose) {
                // Verbose mobile descriptions join the extra info and the subtype name; string
                // concatenation turns a null extra info into the text "null".
                name = info.getExtraInfo() + StringDecoder.decodeString(new byte[]{}, 156)
                        + info.getSubtypeName();
            }
        } else {
            name = StringDecoder.decodeString(new byte[]{}, 250);
        }
        if (Logger.verboseEnabled) {
            String msg = StringDecoder.decodeString(new byte[]{}, 226) + name;
            Logger.info(StringDecoder2.decode(new byte[]{}, 235), msg);
        }
        return name;
    }

    public static String networkTypeName(int networkType) {
        String typeName;
        // STATE_NOT_CONNECTED, STATE_NOT_AVAILABLE and NETWORK_OTHER have no case of their own, so
        // all three get the default label.
        switch (networkType) {
            case NETWORK_NONE:
                typeName = StringDecoder.decodeString(new byte[]{}, 28);
                break;
            case NETWORK_UNKNOWN:
                typeName = StringDecoder.decodeString(new byte[]{}, 243);
                break;
            case NETWORK_WIFI:
                typeName = StringDecoder.decodeString(new byte[]{}, 185);
                break;
            case NETWORK_2G:
                typeName = StringDecoder.decodeString(new byte[]{}, 164);
                break;
            case NETWORK_3G:
                typeName = StringDecoder2.decode(new byte[]{}, 131);
                break;
            case NETWORK_4G:
                typeName = StringDecoder.decodeString(new byte[]{}, 165);
                break;
            default:
                typeName = StringDecoder2.decode(new byte[]{}, 98);
                break;
        }
        return typeName;
    }

    // Does nothing.
    public static void warmUp(Context context, boolean verbose) {
    }
}
