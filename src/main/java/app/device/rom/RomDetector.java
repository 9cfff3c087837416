/*
 * Works out which customized Android ROM the device runs and its version by matching the
 * lowercased Build brand and manufacturer against twenty key lists. detect() checks the lists in a
 * fixed order, and the first list that matches supplies the ROM name. The first nine lists also
 * read a version property through getSystemProperty, which tries several sources one after
 * another. The result is kept in a static RomInfo that every later detect() and isCurrentRom()
 * call reuses, and the reflected property accessor is also kept in a static field once found.
 */
package app.device.rom;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class RomDetector {
    /**
     * Each list holds substrings tested against brand and manufacturer, and element 0 is also the
     * ROM name stored on a match. An empty list never matches, because containsAnyKey then has
     * nothing to loop over.
     */
    public static final String[] brandKeysA = new String[]{};
    public static final String[] brandKeysB = new String[]{};
    public static final String[] brandKeysC = new String[]{};
    public static final String[] brandKeysD = new String[]{StringDecoder2.decodeString(new byte[]{}, 201)};
    public static final String[] brandKeysE = new String[]{};
    public static final String[] brandKeysF = new String[]{};
    public static final String[] brandKeysG = new String[]{};
    public static final String[] brandKeysH = new String[]{};
    public static final String[] brandKeysI = new String[]{};
    public static final String[] brandKeysJ = new String[]{};
    public static final String[] brandKeysK = new String[]{StringDecoder2.decodeString(new byte[]{}, 120), StringDecoder2.decodeString(new byte[]{}, 62)};
    public static final String[] brandKeysL = new String[]{};
    public static final String[] brandKeysM = new String[]{};
    public static final String[] brandKeysN = new String[]{};
    public static final String[] brandKeysO = new String[]{};
    public static final String[] brandKeysP = new String[]{};
    public static final String[] brandKeysQ = new String[]{StringDecoder2.decodeString(new byte[]{}, 102)};
    public static final String[] brandKeysR = new String[]{};
    public static final String[] brandKeysS = new String[]{};
    public static final String[] brandKeysT = new String[]{};
    /**
     * The first detect() call assigns this before its fields are filled, and later calls return
     * the same object without reading Build again.
     */
    public static RomInfo cachedInfo;
    /**
     * The property accessor looked up on Build. It stays null if the lookup fails, and
     * getSystemProperty then moves on to the command source.
     */
    public static Method propertyMethod;

    public static boolean isCurrentRom() {
        // The length check keeps an empty list B from being indexed, so the answer is false when B
        // has no keys.
        return brandKeysB.length > 0 && brandKeysB[0].equals(detect().romName);
    }

    /**
     * A case-sensitive substring test on either string, so key "ab" matches brand "xaby". Callers
     * pass lowercased brand and manufacturer, so only lowercase keys can match. With no keys the
     * loop is skipped and the result is false.
     */
    public static boolean containsAnyKey(String brand, String manufacturer, String... keys) {
        for (String key : keys) {
            if (brand.contains(key) || manufacturer.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a system property: first through the hidden accessor on {@link Build},
     * then from a command's output, then from a properties file under the system
     * root, and on older releases through reflection. Falls back to the display id.
     */
    public static String getSystemProperty(String key) {
        // A null or empty key returns "" at once, before any source is tried, so detect()'s last
        // call with "" sets the version to "".
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = "";
        // The lookup runs under the class lock, so concurrent first calls store the accessor only
        // once. A failed lookup is not remembered and is tried again on each call.
        synchronized (RomDetector.class) {
            if (propertyMethod == null) {
                Method method;
                try {
                    method = Build.class.getDeclaredMethod(StringDecoder.decodeString(new byte[]{}, 79), new Class[]{String.class});
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    method = null;
                }
                if (method != null) {
                    // setAccessible lets the declared method be invoked even when it is not
                    // public.
                    method.setAccessible(true);
                    propertyMethod = method;
                }
            }
        }
        Method method = propertyMethod;
        if (method != null) {
            try {
                // The receiver is null because the method is invoked as static. A non-empty result
                // ends the search, while an empty result or any exception falls through to the
                // command.
                value = (String) method.invoke(null, new Object[]{key});
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(key)) {
            BufferedReader reader = null;
            try {
                // Runs a command with the key appended and keeps only the first line of its
                // output. No output gives null, which becomes "".
                Process process = Runtime.getRuntime().exec(StringDecoder.decodeString(new byte[]{}, 248) + key);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                value = reader.readLine();
                if (value == null) {
                    value = "";
                }
            } catch (IOException e) {
                value = "";
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            // The next source is a properties file under the system root, loaded with
            // java.util.Properties. A missing file or key leaves the value empty.
            if (TextUtils.isEmpty(value)) {
                value = "";
                try {
                    Properties properties = new Properties();
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), StringDecoder2.decodeString(new byte[]{}, 99))));
                    value = properties.getProperty(key, "");
                } catch (Exception e) {
                }
                // The last source runs only below API 28 (Android P). It is a reflected getter
                // taking the key and a default of "", with the class object passed as receiver. A
                // failure to load the class or invoke the getter resets the value to "".
                if (TextUtils.isEmpty(value) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    Class<?> propertiesClass = null;
                    try {
                        propertiesClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 207));
                    } catch (Exception e) {
                        value = "";
                    }
                    if (propertiesClass != null) {
                        String getterName = StringDecoder.decodeString(new byte[]{}, 243);
                        try {
                            value = (String) propertiesClass.getMethod(getterName, new Class[]{String.class, String.class}).invoke(propertiesClass, new Object[]{key, ""});
                        } catch (Exception e) {
                            value = "";
                        }
                    }
                }
            }
        }
        // An empty result, or one equal to a decoded sentinel string, is replaced by Build.DISPLAY
        // lowercased, but only when DISPLAY is non-empty.
        if (TextUtils.isEmpty(value) || value.equals(StringDecoder.decodeString(new byte[]{}, 126))) {
            try {
                String display = Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) {
                    value = display.toLowerCase();
                }
            } catch (Throwable th) {
            }
        }
        // Empty values become a decoded default here, so any non-empty key never gets "" back.
        return TextUtils.isEmpty(value) ? StringDecoder2.decodeString(new byte[]{}, 92) : value;
    }

    public static RomInfo detect() {
        // Cached path: after the first call nothing below runs again.
        RomInfo info = cachedInfo;
        if (info != null) {
            return info;
        }
        cachedInfo = new RomInfo();
        String brand = null;
        try {
            String value = Build.BRAND;
            if (!TextUtils.isEmpty(value)) {
                brand = value.toLowerCase();
            }
        } catch (Throwable th) {
        }
        // When Build.BRAND is empty or reading it throws, a decoded placeholder takes its place,
        // so containsAnyKey never receives null.
        if (brand == null) {
            brand = StringDecoder2.decodeString(new byte[]{}, 61);
        }
        String manufacturer = null;
        try {
            String value = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(value)) {
                manufacturer = value.toLowerCase();
            }
        } catch (Throwable th) {
        }
        if (manufacturer == null) {
            manufacturer = StringDecoder.decodeString(new byte[]{}, 238);
        }

        // The order of these checks settles overlaps: a brand that matches keys in two lists gets
        // the earlier list. Indexing [0] is reached only after a match, which requires a non-empty
        // list.
        if (containsAnyKey(brand, manufacturer, brandKeysA)) {
            cachedInfo.romName = brandKeysA[0];
            String version = getSystemProperty(StringDecoder2.decodeString(new byte[]{}, 127));
            // split treats its argument as a regex. A version that splits into two or more pieces
            // keeps the second piece, so a value like x, separator, y gives y. A value with no
            // separator is kept whole.
            String[] parts = version.split(StringDecoder.decodeString(new byte[]{}, 173));
            if (parts.length > 1) {
                cachedInfo.romVersion = parts[1];
            } else {
                cachedInfo.romVersion = version;
            }
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, brandKeysB)) {
            cachedInfo.romName = brandKeysB[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder2.decodeString(new byte[]{}, 34));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, brandKeysC)) {
            cachedInfo.romName = brandKeysC[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decodeString(new byte[]{}, 81));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, brandKeysD)) {
            cachedInfo.romName = brandKeysD[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decodeString(new byte[]{}, 242));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, brandKeysE)) {
            cachedInfo.romName = brandKeysE[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decodeString(new byte[]{}, 224));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, brandKeysF)) {
            cachedInfo.romName = brandKeysF[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decodeString(new byte[]{}, 133));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, brandKeysG)) {
            cachedInfo.romName = brandKeysG[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder2.decodeString(new byte[]{}, 14));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, brandKeysH)) {
            cachedInfo.romName = brandKeysH[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decodeString(new byte[]{}, 23));
            return cachedInfo;
        }
        if (containsAnyKey(brand, manufacturer, brandKeysI)) {
            cachedInfo.romName = brandKeysI[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decodeString(new byte[]{}, 185));
            return cachedInfo;
        }

        // Lists J through T only choose the name, and all of them share the version lookup after
        // the chain.
        String romName;
        if (containsAnyKey(brand, manufacturer, brandKeysJ)) {
            romName = brandKeysJ[0];
        } else if (containsAnyKey(brand, manufacturer, brandKeysK)) {
            romName = brandKeysK[0];
        } else if (containsAnyKey(brand, manufacturer, brandKeysL)) {
            romName = brandKeysL[0];
        } else if (containsAnyKey(brand, manufacturer, brandKeysM)) {
            romName = brandKeysM[0];
        } else if (containsAnyKey(brand, manufacturer, brandKeysN)) {
            romName = brandKeysN[0];
        } else if (containsAnyKey(brand, manufacturer, brandKeysO)) {
            romName = brandKeysO[0];
        } else if (containsAnyKey(brand, manufacturer, brandKeysP)) {
            romName = brandKeysP[0];
        } else if (containsAnyKey(brand, manufacturer, brandKeysQ)) {
            romName = brandKeysQ[0];
        } else if (containsAnyKey(brand, manufacturer, brandKeysR)) {
            romName = brandKeysR[0];
        } else if (containsAnyKey(brand, manufacturer, brandKeysS)) {
            romName = brandKeysS[0];
        } else if (containsAnyKey(brand, manufacturer, brandKeysT)) {
            romName = brandKeysT[0];
        } else {
            // With no match, the manufacturer becomes the name, either lowercased or the decoded
            // placeholder.
            romName = manufacturer;
        }
        cachedInfo.romName = romName;
        // An empty key makes getSystemProperty return "" at once, so these ROMs get an empty
        // version.
        cachedInfo.romVersion = getSystemProperty("");
        return cachedInfo;
    }

    /**
     * A plain holder for the two results. Both fields stay null until detect() assigns them.
     */
    public static class RomInfo {
        public String romName;
        public String romVersion;

        @Override
        public String toString() {
            // The name and version are joined between decoded literals, and a null field prints as
            // "null".
            return StringDecoder2.decodeString(new byte[]{}, 30) + romName
                    + StringDecoder.decodeString(new byte[]{}, 67) + romVersion
                    + StringDecoder.decodeString(new byte[]{}, 127);
        }
    }
}
