/*
 * Reduces the device's current connection to an integer code, using the active network reported by
 * the connectivity service. Mobile links are refined to a generation from the telephony radio
 * type. getNetworkType guards against a null context and delegates to detectNetworkType.
 * isNetworkAvailable and isNetworkUnavailable only compare that code with 0, so a null context
 * counts as no network, while any exception during detection is logged and reported as 1, which
 * counts as available.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class NetworkUtils {


    public static int getNetworkType(Context mContext) {
        // A null context returns 0 at once, without touching any system service.
        return mContext != null ? detectNetworkType(mContext) : 0;
    }


    // 0: not connected, 100: wifi, 101: ethernet, 102: bluetooth, 2-5: mobile generation, 1: other
    private static int detectNetworkType(Context context) {
        try {
            // The service is looked up by a decoded name; a null manager is treated as not
            // connected.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder2.decodeString(new byte[]{}, 10));
            if (cm == null) {
                return 0;
            }
            else {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // A missing active network and one that exists but is not yet connected both give
                // 0.
                if (info == null || !info.isConnected()) {
                    return 0;
                }
                else {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return 100;
                    }
                    else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        return 101;
                    }
                    else if (info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                        return 102;
                    }
                    else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 194));
                        // The cases group radio types by generation; for example HSPAP returns 3
                        // and NR returns 5.
                        switch (tm.getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case TelephonyManager.NETWORK_TYPE_GSM:
                                return 2;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                return 3;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                            case 19: // LTE carrier aggregation
                                return 4;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                return 5;
                            default:
                                // Radio types not listed above fall back to the network's subtype
                                // name. A case-insensitive match with any of the three decoded
                                // names gives 3, and anything else gives 1.
                                if (!info.getSubtypeName().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 25)) && !info.getSubtypeName().equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 9)) && !info.getSubtypeName().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 56))) {
                                    return 1;
                                }
                                else {
                                    return 3;
                                }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Concatenating with the empty string turns a null message into the text "null", so
            // the log call always receives a string.
            String message = "" + e.getMessage();
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 141), message);
        }
        // Reached after a caught exception, or for a connected network whose type is none of the
        // four tested above.
        return 1;
    }


    /**
     * True only for code 0, so the error result 1 still counts as a usable network.
     */
    public static boolean isNetworkUnavailable(Context context) {
        return getNetworkType(context) == 0;
    }


    /**
     * Exact complement of isNetworkUnavailable for the same state; any nonzero code, including 1,
     * counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }
}
