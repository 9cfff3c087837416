// Stand-in for the packer's native-shell utilities (the shell and its config are not in the tree): the values
// the shell would supply (app key and id, channel, device id, order and event parts) are "" or 0, the
// obfuscated-name members give "" or 0, getTimeMillis is the clock, and bytesToString/stringToBytes convert
// bytes to Base64 text and back.
package com.sztz.agh.xxy.wqe.xxx;

import android.util.Base64;

public class Utils {

    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String bytesToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] stringToBytes(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String getAppKey() {
        return "";
    }

    public static String getAppId() {
        return "";
    }

    public static String getAppVersion() {
        return "";
    }

    public static String getDeviceId() {
        return "";
    }

    public static String getChannel() {
        return "";
    }

    public static String getChannelId() {
        return "";
    }

    public static int getLogMode() {
        return 0;
    }

    public static String getBaseValue() {
        return "";
    }

    public static String getOptionalValue() {
        return "";
    }

    public static String getSecondaryValue() {
        return "";
    }

    public static String getExtraValue() {
        return "";
    }

    public static String getPageEventValue() {
        return "";
    }

    public static String getLimitName() {
        return "";
    }

    public static int getLimitCount() {
        return 0;
    }

    public static int getLimitTotal() {
        return 0;
    }

    public static int getLimitValue() {
        return 0;
    }

    public static String getNotifyUrl(String first, String second) {
        return "";
    }

    public static String getOrderNoPart() {
        return "";
    }

    public static String getOrderNoTail() {
        return "";
    }

    public static String getExtInfoValue() {
        return "";
    }

    public static String getExtInfoExtra() {
        return "";
    }

    public static String GhZlNURjY(String first, String second) {
        return "";
    }

    public static void flzOvqyVjBtMi(String first, String second) {
    }

    public static String TekpdKLjspzzoN() {
        return "";
    }

    public static String HhIjPhJrhh() {
        return "";
    }

    public static String inhgNcN() {
        return "";
    }

    public static String KpdoPw() {
        return "";
    }

    public static int nQDYqX() {
        return 0;
    }

    public static String lljjFScbniOoWATWLPU() {
        return "";
    }

    public static String cIAqkArDxS() {
        return "";
    }

    public static String OYtEuocwiHuKAoNOHmoY() {
        return "";
    }
}
