/*
 * Builds an error report as a JSON string. A singleton captures the global option once at
 * construction and fills a ReportInfo with the OS release, the device model, the app name and id,
 * and three identifiers from IdentifierManager. buildErrorJson adds a stack trace of at most 4096
 * characters, serializes the info, encodes it with BytesEncoder and wraps it in an outer JSON
 * object beside the first id and app id.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.IdentifierManager;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.util.BytesEncoder;

import java.io.PrintWriter;
import java.io.StringWriter;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public final class ErrorReporter {
    /**
     * Read only once, in the constructor, so if the option is null at that moment the app name and
     * id are left out of every report.
     */
    private VivoAntiFraud.VivoOption vivoOption;

    private ErrorReporter() {
        vivoOption = VivoAntiFraud.option;
    }

    public static ErrorReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Fills the same fields as buildErrorJson with different decoded constants and no stack trace.
     */
    private ReportInfo buildBaseReport() {
        ReportInfo info = new ReportInfo();
        info.setCategory(StringDecoder2.decodeString(new byte[]{}, 39));
        info.setSource(StringDecoder.decodeString(new byte[]{}, 157));
        info.setChannel(StringDecoder.decodeString(new byte[]{}, 188));
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setModel(Build.MODEL);
        if (vivoOption != null) {
            info.setAppName(vivoOption.getAppName());
            info.setAppId(vivoOption.getAppId());
        }
        info.setSettingsId(IdentifierManager.getInstance().getSettingsId());
        info.setFileId(IdentifierManager.getInstance().getFileId());
        info.setFirstId(IdentifierManager.getInstance().getFirstId());
        return info;
    }

    private static String stackTraceToString(Throwable tr) {
        if (tr == null) return "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // Prints the throwable and then each cause in turn into one shared writer.
            for (; tr != null; tr = tr.getCause()) {
                tr.printStackTrace(pw);
            }
            pw.close();
            String result = sw.toString();
            // A trace of 5000 characters, for example, keeps only its first 4096.
            return result.length() > 4096 ? result.substring(0, 4096) : result;
        } catch (Exception ex) {
            return "";
        }
    }

    public final String buildErrorJson(Throwable throwable) {
        try {
            ReportInfo info = new ReportInfo();
            info.setCategory(StringDecoder2.decodeString(new byte[]{}, 123));
            info.setSource(StringDecoder2.decodeString(new byte[]{}, 95));
            info.setChannel(StringDecoder2.decodeString(new byte[]{}, 139));
            info.setOsVersion(Build.VERSION.RELEASE);
            info.setModel(Build.MODEL);
            if (vivoOption != null) {
                info.setAppName(vivoOption.getAppName());
                info.setAppId(vivoOption.getAppId());
            }
            info.setSettingsId(IdentifierManager.getInstance().getSettingsId());
            info.setFileId(IdentifierManager.getInstance().getFileId());
            info.setFirstId(IdentifierManager.getInstance().getFirstId());
            info.setStackTrace(stackTraceToString(throwable));
            // The info's JSON text becomes bytes in the platform default charset before encoding.
            String base64 = BytesEncoder.encode(BytesEncoder.toJson(info).toString().getBytes());
            JSONObject root = new JSONObject();
            root.put(StringDecoder.decodeString(new byte[]{}, 136), info.getFirstId());
            root.put(StringDecoder.decodeString(new byte[]{}, 42), StringDecoder2.decodeString(new byte[]{}, 56));
            if (vivoOption != null) {
                root.put(StringDecoder.decodeString(new byte[]{}, 237), vivoOption.getAppId());
            }
            root.put(StringDecoder.decodeString(new byte[]{}, 222), 1);
            root.put(StringDecoder.decodeString(new byte[]{}, 4), base64);
            root.put(StringDecoder2.decodeString(new byte[]{}, 227), "");
            root.put(StringDecoder.decodeString(new byte[]{}, 11), "");
            return root.toString();
        } catch (Throwable t) {
            return t.toString();
        }
    }

    /**
     * The JVM creates INSTANCE when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static final class InstanceHolder {
        private static final ErrorReporter INSTANCE = new ErrorReporter();

        private InstanceHolder() {}

        public static ErrorReporter getInstance() {
            return INSTANCE;
        }
    }
}
