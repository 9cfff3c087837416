package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class MacAddressUtils {

    private static final String tag = StringDecoder2.decodeString(new byte[]{}, 19);

    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(StringDecoder.decodeString(new byte[]{}, 229));
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception e) {
            VOpenLog.w(tag, "" + e.getMessage());
        }
        return "";
    }

    public static String getMacAddress(Context context) {
        String macAddr = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.M) {
            LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 193),
                StringDecoder.decodeString(new byte[]{}, 216));
            macAddr = getWifiMacAddress(context);
        } else if (sdkVersion < Build.VERSION_CODES.N && sdkVersion >= Build.VERSION_CODES.M) {
            LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 151),
                StringDecoder2.decodeString(new byte[]{}, 50));
            macAddr = getMacByShell(context);
        } else if (sdkVersion >= Build.VERSION_CODES.N) {
            LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 246),
                StringDecoder.decodeString(new byte[]{}, 117));

            if (!TextUtils.isEmpty(getMacByShell(context))) {
                LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 218),
                    StringDecoder.decodeString(new byte[]{}, 159));
                macAddr = getMacByShell(context);
            } else {
                if (!TextUtils.isEmpty(getMacFromNetworkInterface())) {
                    LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 109),
                        StringDecoder2.decodeString(new byte[]{}, 117));
                    macAddr = getMacFromNetworkInterface();
                } else {
                    LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 242),
                        StringDecoder.decodeString(new byte[]{}, 19));
                    macAddr = getMacFromCommandOutput();
                }
            }
        }
        return macAddr;
    }

    private static String getMacByShell(Context context) {
        LineNumberReader lineNumberReader = null;
        InputStreamReader localInputStreamReader = null;
        String macAddr = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String mac = getMacByWifiManager(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        }
        try {
            String str = StringDecoder2.decodeString(new byte[]{}, 83);
            Process localProcess = Runtime.getRuntime().exec(str);
            localInputStreamReader = new InputStreamReader(localProcess.getInputStream());
            lineNumberReader = new LineNumberReader(localInputStreamReader);
            String line = "";
            // keeps the last non-null output line
            while (line != null) {
                line = lineNumberReader.readLine();
                if (line != null) {
                    macAddr = line.trim();
                }
            }
        } catch (Exception e) {
            LogUtils.debug(tag, StringDecoder.decodeString(new byte[]{}, 159) + e.toString());
        } finally {
            IoUtils.closeQuietly(localInputStreamReader);
            IoUtils.closeQuietly(lineNumberReader);
        }
        if (TextUtils.isEmpty(macAddr)) {
            try {
                macAddr = readFileToString(StringDecoder.decodeString(new byte[]{}, 251)).toUpperCase().substring(0, 17);
            } catch (Exception e) {
                LogUtils.debug(tag, StringDecoder2.decodeString(new byte[]{}, 71) + e.toString());
            }
        }
        return macAddr;
    }

    private static String getMacByWifiManager(Context context) {
        try {
            if (hasWifiStatePermission(context)) {
                String str = StringDecoder2.decodeString(new byte[]{}, 254);
                WifiInfo info = ((WifiManager) context.getApplicationContext()
                    .getSystemService(str)).getConnectionInfo();
                if (info != null) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtils.debug(tag, StringDecoder.decodeString(new byte[]{}, 15) + e.getMessage());
        }
        return "";
    }

    private static boolean hasWifiStatePermission(Context context) {
        if (context.checkCallingOrSelfPermission(StringDecoder.decodeString(new byte[]{}, 119)) ==
            PackageManager.PERMISSION_GRANTED) {
            LogUtils.debug(tag + StringDecoder.decodeString(new byte[]{}, 253),
                StringDecoder2.decodeString(new byte[]{}, 201));
            return true;
        }
        return false;
    }

    private static String getMacFromCommandOutput() {
        String macAddr = "";
        String str = runCommandAndFindLine(StringDecoder.decodeString(new byte[]{}, 110), StringDecoder.decodeString(new byte[]{}, 205));
        if (str == null) {
            return StringDecoder.decodeString(new byte[]{}, 8);
        }
        if (str.length() > 0 && str.contains(StringDecoder2.decodeString(new byte[]{}, 213))) {
            macAddr = str.substring(
                str.indexOf(StringDecoder2.decodeString(new byte[]{}, 242)) + 6,
                str.length() - 1);
        } else if (str.length() > 0) {
            macAddr = str;
        }
        return macAddr;
    }

    /**
     * Returns the first output line containing the flag, null when the output ends without one,
     * or the output read so far when the command fails.
     */
    private static String runCommandAndFindLine(String command, String flag) {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        String result = "";
        String line = "";
        try {
            Process process = Runtime.getRuntime().exec(command);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                line = bufferedReader.readLine();
                if (line == null || line.contains(flag)) {
                    result = line;
                    break;
                }
                result = result + line;
            }
        } catch (Exception e) {
            LogUtils.verbose(tag, StringDecoder2.decodeString(new byte[]{}, 122) + e);
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(inputStreamReader);
        }
        return result;
    }

    private static String getMacFromNetworkInterface() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName()
                    .equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 7))) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return null;
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    String str = StringDecoder2.decodeString(new byte[]{}, 221);
                    buf.append(String.format(str, aMac));
                }
                // drop the trailing separator
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) {
            LogUtils.debug(tag, StringDecoder.decodeString(new byte[]{}, 67) + ex);
        }
        return null;
    }

    private static String readFileToString(String fileName) throws Exception {
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(fileName);
            String src = readAllText(fileReader);
            try {
                fileReader.close();
            } catch (Exception e) {
                LogUtils.debug(tag, StringDecoder.decodeString(new byte[]{}, 92) + e.getMessage());
            }
            return src;
        } catch (Exception e) {
            LogUtils.debug(tag, StringDecoder2.decodeString(new byte[]{}, 96) + e.getMessage());
        } catch (Throwable t) {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    LogUtils.debug(tag, StringDecoder.decodeString(new byte[]{}, 225) + e.getMessage());
                }
            }
            throw t;
        }
        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (Exception e) {
                LogUtils.debug(tag, StringDecoder2.decodeString(new byte[]{}, 114) + e.getMessage());
            }
        }
        return "";
    }

    private static String readAllText(Reader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int read;
        read = reader.read(buffer);
        while (read >= 0) {
            sb.append(buffer, 0, read);
            read = reader.read(buffer);
        }
        return sb.toString();
    }
}
