package com.vivo.secboxsdk.util;

import android.util.Log;

import util.strings.StringDecoder2;

/**
 * 日志工具类
 */

public final class LogUtil {

    private static String buildTag(String tag) {
        return StringDecoder2.decode(new byte[]{}, 47) + tag;
    }

    /**
     * 打印error级别日志
     * @param tag 标签
     * @param message 消息
     */
    public static int logError(String tag, String message) {
        return Log.e(buildTag(tag), message);
    }

    /**
     * 打印info级别日志
     * @param tag 标签
     * @param message 消息
     */
    public static int logInfo(String tag, String message) {
        return Log.i(buildTag(tag), message);
    }

    /**
     * 打印error级别日志（带异常信息）
     * @param tag 标签
     * @param message 消息
     * @param tr  异常信息
     */
    public static int logErrorWithThrowable(String tag, String message, Throwable tr) {
        return Log.e(buildTag(tag), message, tr);
    }
}
