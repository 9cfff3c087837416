/*
 * Reads typed system properties by reflection on one class, which is loaded once in the static
 * initializer and shared by all getters. Each getter resolves its Method lazily on first use and
 * caches it in its own static field. Every getter catches any Throwable, whether from a failed
 * class load, a missing method or the invocation, and returns the caller's default instead.
 * getString, which takes no default, returns an empty string in that case.
 */
package com.vivo.httpdns.util;

import java.lang.reflect.Method;

import util.strings.StringDecoder2;

public class SystemPropertyReader {

    private static Class<?> systemPropertiesClass;

    private static Method getStringMethod;

    private static Method getStringDefaultMethod;

    private static Method getIntMethod;

    private static Method getLongMethod;

    private static Method getBooleanMethod;

    static {
        try {
            // If loading fails, systemPropertiesClass stays null. Each later getMethod call then
            // throws NullPointerException, which the getters' catch blocks turn into their
            // fallbacks.
            systemPropertiesClass = Class.forName(StringDecoder2.o0O0OO0(new byte[]{}, 204));
        } catch (Throwable e) {
            // Ignore
        }
    }

    private static final String primaryKey = StringDecoder2.o0O0OO0(new byte[]{}, 59);

    private static final String secondaryKey = StringDecoder2.o0O0OO0(new byte[]{}, 164);

    public static String getString(String str) {
        try {
            // The Method is looked up once and reused. A failed lookup leaves the field null, so
            // the next call tries again.
            if (getStringMethod == null) {
                getStringMethod = systemPropertiesClass
                        .getMethod(StringDecoder2.o0O0OO0(new byte[]{}, 53), String.class);
            }

            // A null receiver is passed, which works only for a static method. Any exception,
            // including a failed String cast, is caught and yields an empty string.
            return (String) getStringMethod.invoke(null, str);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getStringOrDefault(String key, String def) {
        try {
            if (getStringDefaultMethod == null) {
                getStringDefaultMethod = systemPropertiesClass
                        .getMethod(StringDecoder2.o0O0OO0(new byte[]{}, 83), String.class, String.class);
            }

            // def is handed to the reflected call and is also the value returned when reflection
            // throws.
            return (String) getStringDefaultMethod.invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static int getInt(String key, int def) {
        try {
            if (getIntMethod == null) {
                getIntMethod = systemPropertiesClass
                        .getMethod(StringDecoder2.o0O0OO0(new byte[]{}, 16), String.class, int.class);
            }

            // The cast unboxes the returned Integer. Any failure, such as a missing class or
            // method, yields def.
            return (int) getIntMethod.invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static long getLong(String key, long def) {
        try {
            if (getLongMethod == null) {
                getLongMethod = systemPropertiesClass
                        .getMethod(StringDecoder2.o0O0OO0(new byte[]{}, 75), String.class, long.class);
            }
            // Works the same way as getInt, unboxing a Long, with def returned on any failure.
            return (long) getLongMethod.invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            if (getBooleanMethod == null) {
                getBooleanMethod = systemPropertiesClass
                        .getMethod(StringDecoder2.o0O0OO0(new byte[]{}, 184), String.class, boolean.class);
            }
            // Works the same way as getInt, unboxing a Boolean, with def returned on any failure.
            return (boolean) getBooleanMethod.invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
