/*
 * Reflective lookups that catch every failure and return null, so a null result cannot tell a
 * missing member, an exception or a null value apart; members are searched up the superclass chain
 * and made accessible before use.
 */
package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection helpers of the device readers; a failed call gives null. */
public class ReflectInvoker {

    public static Object invoke(Object obj, String name) {
        return invoke(obj, name, new Class[0], new Object[0]);
    }

    public static Object invoke(Object obj, String name, Class<?>[] types, Object[] args) {
        if (obj == null) {
            return null;
        }
        try {
            // Private methods of superclasses are found too, since each class's declared methods
            // are tried in turn.
            Method method = findMethod(obj.getClass(), name, types);
            method.setAccessible(true);
            return method.invoke(obj, args);
        } catch (Exception e) {
            return null;
        }
    }

    /** Static method of the named class. */
    public static Object invoke(String className, String name, Class<?>[] types, Object[] args) {
        try {
            Method method = findMethod(Class.forName(className), name, types);
            method.setAccessible(true);
            // A null receiver only works for static methods; an instance method fails here and
            // gives null.
            return method.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getField(Object obj, String name) {
        if (obj == null) {
            return null;
        }
        try {
            Field field = findField(obj.getClass(), name);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public static Field[] getFields(String className) {
        try {
            // Only the class's own fields, unlike findField, which also walks superclasses.
            return Class.forName(className).getDeclaredFields();
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getFieldValue(String className, String name) {
        try {
            Field field = findField(Class.forName(className), name);
            field.setAccessible(true);
            // get(null) reads a static field; an instance field fails here and gives null.
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Reached only when no class in the chain declares the method; getMethod also finds public
        // methods inherited from interfaces, and otherwise throws.
        return cls.getMethod(name, types);
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
