/*
 * Static helpers for the anti-fraud data: request bodies are gzipped then Base64-encoded, text is
 * hashed to 32 hex digits, files are read whole as UTF-8, and permission checks go through
 * ContextHolder's context.
 */
package com.vivo.mobilead.antifraud.util;

import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.report.ContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

/** Encodings of the anti-fraud data: gzip+Base64 bodies, MD5 names, file text, the report as JSON. */
public class BytesEncoder {

    public static String encode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // Closing the gzip stream writes its trailer; reading the bytes out before that would give
        // an incomplete stream.
        gzip.close();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // The positive BigInteger drops leading zero bytes, so %032x pads them back: a digest
            // starting 0x0a prints as "0a…", always 32 characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            // Null, not an empty string, when hashing fails; a null text also ends here.
            return null;
        }
    }

    public static boolean hasPermission(String permission) {
        // False, not an exception, while the context is not yet set.
        return ContextHolder.context != null
                && ContextHolder.context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The whole file is held in memory before decoding.
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    public static JSONObject toJson(ReportInfo info) throws JSONException {
        return info.toJson();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
