/*
 * Gathers facts about the host app from the Context held in ContextHolder: target SDK, debuggable
 * flag, package and version names, and several views of its signing certificate. collectApkInfo is
 * the main entry. It records the APK path and notes an error when the path lacks a decoded prefix
 * plus the package name. It then parses the APK's signing block with ApkSignatureParser to hash
 * the first signer's certificate, and on API 28+ adds the PackageManager signer hashes. Most
 * methods return an empty or zero value, or record an error entry, instead of throwing when the
 * context is null or a lookup fails.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.mobilead.antifraud.zip.eocd.ApkSignatureParser;
import com.vivo.mobilead.antifraud.report.ContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectInvoker;
import com.vivo.mobilead.antifraud.util.StringCodec;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APK 信息采集
 */
public final class AppInfo {

    /**
     * The map keys are decoded when the class loads, so an exception from decoding surfaces as a
     * class initialization error.
     */
    private static final String KEY_PATH = decodeValue(StringDecoder.decodeString(new byte[]{}, 85));
    private static final String KEY_SIGNATURE_LIST = decodeValue(StringDecoder2.decode(new byte[]{}, 20));
    private static final String KEY_ERROR = decodeValue(StringDecoder2.decode(new byte[]{}, 91));
    private static final String KEY_SIGNATURE_HASH = decodeValue(StringDecoder.decodeString(new byte[]{}, 244));

    /**
     * Returns 0 when no context is stored, which callers cannot tell apart from a real target of
     * 0.
     */
    public static int getTargetSdkVersion() {
        final Context context = ContextHolder.context;
        if (context == null) {
            return 0;
        }
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Gets the signature's raw bytes by a reflective call and parses them as an X.509 certificate
     * to return its subject name. Any failure, such as a non-certificate payload or a failed cast,
     * yields "".
     */
    public static String getCertSubject(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            byte[] rawData = (byte[]) ReflectInvoker.invoke(signature, decodeValue(StringDecoder2.decode(new byte[]{}, 70)));
            CertificateFactory factory = CertificateFactory.getInstance(StringDecoder.decodeString(new byte[]{}, 196));
            X509Certificate cert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(rawData));
            return cert.getSubjectDN().toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static final class ParsedInfo {
        private String label;
        private int count = 0;
        private int index = 0;
        private List<String> names;
        private Map<String, Object> extras;
    }

    /**
     * Below API 28 (P) nothing is added. Only a missing package is caught and printed; any other
     * exception from the lookup reaches the caller.
     */
    private static void addSigningInfo(Map<String, Object> info) {
        final Context context = ContextHolder.context;
        if (context == null) {
            return;
        }
        try {
            // API 28+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo signingInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                // Stores the hashCode of each current content signer, in array order, as a list
                // under KEY_SIGNATURE_LIST.
                Signature[] signatures = signingInfo.getApkContentsSigners();
                List<Integer> list = new ArrayList<>();
                for (Signature s : signatures) {
                    list.add(s.hashCode());
                }
                info.put(KEY_SIGNATURE_LIST, list);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes into the given map with the same steps as the file branch of collectApkInfo. Because
     * both failures use KEY_ERROR, an exception while parsing overwrites an earlier prefix error.
     */
    private static void addFileSignature(Map<String, Object> info, String sourceDir) {
        if (TextUtils.isEmpty(sourceDir)) {
            info.put(KEY_ERROR, decodeValue(StringDecoder2.decode(new byte[]{}, 34)));
        } else {
            info.put(KEY_PATH, sourceDir);
            final String startsWith = decodeValue(StringDecoder2.decode(new byte[]{}, 202)) + getPackageName();
            if (!sourceDir.startsWith(startsWith)) {
                info.put(KEY_ERROR, decodeValue(StringDecoder.decodeString(new byte[]{}, 195)) + getPackageName() + StringDecoder.decodeString(new byte[]{}, 97));
            }
            RandomAccessFile rafPkg = null;
            try {
                rafPkg = new RandomAccessFile(sourceDir, StringDecoder.decodeString(new byte[]{}, 221));
                Pair<Long, Long> eocd = ApkSignatureParser.findEocd(rafPkg);
                ApkSignatureParser.ApkSigners signers = ApkSignatureParser.parseSigners(rafPkg, eocd);
                X509Certificate certificate = signers.certChains[0][0];
                Signature signature = new Signature(certificate.getEncoded());
                info.put(KEY_SIGNATURE_HASH, signature.hashCode());
            } catch (Throwable e) {
                info.put(KEY_ERROR, e.getMessage());
            } finally {
                if (rafPkg != null) {
                    try {
                        rafPkg.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    private static Object[] getPackageSignatures(String packageName) {
        final Context context = ContextHolder.context;
        if (context == null) {
            return null;
        }
        Object[] arrSignature;
        try {
            // Calls PackageManager reflectively with the package name and the GET_SIGNATURES flag,
            // then reads the signatures array by a reflective field read.
            Object pkgInfo = ReflectInvoker.invoke(context.getPackageManager(), decodeValue(StringDecoder2.decode(new byte[]{}, 197)), new Class[]{String.class, int.class}, new Object[]{packageName, PackageManager.GET_SIGNATURES});
            if (pkgInfo == null) {
                return null;
            }
            arrSignature = (Object[]) ReflectInvoker.getField(pkgInfo, decodeValue(StringDecoder2.decode(new byte[]{}, 125)));
            // Callers get either a non-empty array or null; no context, a null info, an empty
            // array and any throwable all map to null.
            if (arrSignature == null || arrSignature.length <= 0) {
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
        return arrSignature;
    }


    /**
     * get package name
     *
     * @return if not initialized, return an empty string
     */
    public static String getPackageName() {
        final Context context = ContextHolder.context;
        if (context == null) {
            return "";
        }
        String pkgname = "";
        try {
            // The name comes from a reflective call on the context. An exception leaves "", but a
            // call that yields null returns null.
            Object obj = ReflectInvoker.invoke(context, decodeValue(StringDecoder2.decode(new byte[]{}, 234)));
            pkgname = (String) obj;
        } catch (Exception e) {
            // ignore
        }
        return pkgname;
    }


    public static Object getFirstSignature() {
        final Context context = ContextHolder.context;
        if (context == null) {
            return null;
        }
        // Uses the context's own getPackageName rather than the reflective one above, and returns
        // element 0 or null.
        Object[] arrSignature = getPackageSignatures(context.getPackageName());
        if (arrSignature != null && arrSignature.length > 0) {
            return arrSignature[0];
        }
        return null;
    }

    public static String getVersionName() {
        final Context context = ContextHolder.context;
        if (context == null) {
            return "";
        }
        String versionName = "";
        try {
            // If getPackageName returned "", the lookup throws and the catch keeps "". A null
            // versionName also gives "".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo.versionName != null) {
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Hex string of the bytes obtained from the signature through reflective calls.
     */
    private static String getSignatureHex(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            StringBuilder localStringBuilder = new StringBuilder();
            // The raw bytes come from the signature. A second object comes from a reflective call
            // given one decoded string argument. That object receives a no-arg call, then a call
            // with the raw bytes, and a final no-arg call returns the bytes to encode.
            Object rawSignature = ReflectInvoker.invoke(signature, decodeValue(StringDecoder2.decode(new byte[]{}, 197)));
            Object localCertificateFactory = ReflectInvoker.invoke(decodeValue(StringDecoder.decodeString(new byte[]{}, 46)), decodeValue(StringDecoder.decodeString(new byte[]{}, 41)), new Class[]{String.class}, new String[]{decodeValue(StringDecoder.decodeString(new byte[]{}, 188))});
            ReflectInvoker.invoke(localCertificateFactory, decodeValue(StringDecoder2.decode(new byte[]{}, 74)));
            ReflectInvoker.invoke(localCertificateFactory, decodeValue(StringDecoder2.decode(new byte[]{}, 144)), new Class[]{byte[].class}, new Object[]{rawSignature});
            byte[] arrayOfByte = (byte[]) ReflectInvoker.invoke(localCertificateFactory, decodeValue(StringDecoder.decodeString(new byte[]{}, 29)));
            for (byte b : arrayOfByte) {
                // Masking makes bytes unsigned, so -1 becomes 255 and encodes as "ff".
                int i1 = b & 0xFF;
                // Values below 16 give one hex digit, for example 10 gives "a". Those are preceded
                // by a decoded string so each byte keeps a fixed width.
                if (Integer.toHexString(i1).length() == 1) {
                    localStringBuilder.append(StringDecoder.decodeString(new byte[]{}, 103));
                    localStringBuilder.append(Integer.toHexString(i1));
                } else {
                    localStringBuilder.append(Integer.toHexString(i1));
                }
            }
            return localStringBuilder.toString();
        } catch (Throwable e) {
            // Any reflective or cast failure gives "" instead of a partial string.
            return "";
        }
    }


    /**
     * Every key and reflective name in this class goes through StringCodec.decode.
     */
    private static String decodeValue(String str) {
        return StringCodec.decode(str);
    }


    public static Map<String, Object> collectApkInfo() {
        Map<String, Object> info = new HashMap<>();
        final Context context = ContextHolder.context;
        if (context == null) {
            // Without a context the map holds only this error entry and the signer list is
            // skipped.
            info.put(KEY_ERROR, decodeValue(StringDecoder.decodeString(new byte[]{}, 102)));
            return info;
        }
        String sourceDir = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(sourceDir)) {
            info.put(KEY_ERROR, decodeValue(StringDecoder.decodeString(new byte[]{}, 47)));
        } else {
            info.put(KEY_PATH, sourceDir);
            final String startsWith = decodeValue(StringDecoder2.decode(new byte[]{}, 113)) + getPackageName();
            // A mismatched path records an error but processing continues, so the path and hash
            // can appear alongside it.
            if (!sourceDir.startsWith(startsWith)) {
                info.put(KEY_ERROR, decodeValue(StringDecoder2.decode(new byte[]{}, 147)) + getPackageName() + StringDecoder.decodeString(new byte[]{}, 214));
            }
            RandomAccessFile rafPkg = null;
            try {
                rafPkg = new RandomAccessFile(sourceDir, StringDecoder2.decode(new byte[]{}, 220));
                Pair<Long, Long> eocd = ApkSignatureParser.findEocd(rafPkg);
                ApkSignatureParser.ApkSigners signers = ApkSignatureParser.parseSigners(rafPkg, eocd);
                // Takes the first certificate of the first signer chain. Empty arrays throw here
                // and end up in the catch below.
                X509Certificate certificate = signers.certChains[0][0];
                Signature signature = new Signature(certificate.getEncoded());
                info.put(KEY_SIGNATURE_HASH, signature.hashCode());
            } catch (Throwable e) {
                // The throwable's message replaces any earlier prefix error under the same key; a
                // message of null stores null.
                info.put(KEY_ERROR, e.getMessage());
            } finally {
                if (rafPkg != null) {
                    try {
                        rafPkg.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // Runs even when the path was empty or parsing failed, so the signer list can appear next
        // to an error.
        addSigningInfo(info);
        return info;
    }


    /**
     * @return 1 可调试，0 不可调试
     */
    public static int getDebuggable() {
        final Context context = ContextHolder.context;
        if (context == null) {
            return 0;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // Tests the FLAG_DEBUGGABLE bit, so other flags do not affect the result. A missing
        // context also reports 0.
        boolean isDebuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        return isDebuggable ? 1 : 0;
    }

}
