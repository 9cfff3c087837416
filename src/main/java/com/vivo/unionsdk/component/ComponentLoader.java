/*
 * Reads the app's own installed APK through a reflectively created parser and turns the parsed
 * package into a ComponentRegistry. loadComponents resolves the ApplicationInfo and picks the
 * constructor and parse-method shape by API level. It then parses sourceDir, reads named fields
 * off the result and hands each one to a helper that adds entries to the shared registry.
 * Activity-style lists become ActivityEntry objects with filters, service lists and string names
 * become plain ComponentInfo, and a Bundle becomes the registry's meta-data. Any exception in this
 * chain makes the whole load return null.
 */
package com.vivo.unionsdk.component;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ComponentRegistry;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ComponentLoader {

    /**
     * Returns null when the package's own ApplicationInfo cannot be found or any reflective step
     * throws. Otherwise it returns a registry that can be partly empty, because each helper skips
     * a null field value.
     */
    public static ComponentRegistry loadComponents(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo =
                    context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (appInfo == null) {
            return null;
        }
        // Reflectively parses the installed APK to collect its declared components.
        try {
            ComponentRegistry registry = new ComponentRegistry();
            // Below API 21 the parser gets the APK path in its constructor and is parsed with four
            // arguments. From API 21 on it uses a no-argument constructor and a two-argument
            // parse.
            boolean lower = Build.VERSION.SDK_INT < 21;
            Object parser;
            Class<?>[] typeArr;
            Object[] objArr;
            if (lower) {
                typeArr = new Class[] {String.class};
                objArr = new Object[] {appInfo.sourceDir};
            } else {
                typeArr = null;
                objArr = null;
            }
            // Both types and args are null from API 21 on, which makes newInstanceOf use the
            // no-argument constructor.
            parser =
                    newInstanceOf(
                            StringDecoder2.decode(new byte[] {}, 177),
                            typeArr,
                            objArr);
            Method parsePackageMethod =
                    lower
                            ? findMethod(
                                    parser,
                                    StringDecoder2.decode(new byte[] {}, 242),
                                    File.class,
                                    String.class,
                                    DisplayMetrics.class,
                                    Integer.TYPE)
                            : findMethod(
                                    parser,
                                    StringDecoder2.decode(new byte[] {}, 74),
                                    File.class,
                                    Integer.TYPE);
            // Default metrics are built on every API level but are only passed in the pre-21 call.
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            // Both shapes receive the APK as a File and 0 for their int parameter.
            Object pkgInfo =
                    lower
                            ? parsePackageMethod.invoke(
                                    parser,
                                    new File(appInfo.sourceDir),
                                    appInfo.sourceDir,
                                    metrics,
                                    0)
                            : parsePackageMethod.invoke(parser, new File(appInfo.sourceDir), 0);
            // Passing false routes these entries through addComponent. The next call passes true,
            // so its list goes to addBackgroundComponent instead.
            addActivities(
                    registry,
                    findField(
                                    pkgInfo,
                                    StringDecoder.decodeString(new byte[] {}, 120))
                            .get(pkgInfo),
                    false);
            addActivities(
                    registry,
                    findField(
                                    pkgInfo,
                                    StringDecoder.decodeString(new byte[] {}, 69))
                            .get(pkgInfo),
                    true);
            // Services are registered as background components without priority or filters.
            addServices(
                    registry,
                    findField(
                                    pkgInfo,
                                    StringDecoder.decodeString(new byte[] {}, 166))
                            .get(pkgInfo));
            // Each string in this list becomes a foreground ComponentInfo; a null field value adds
            // nothing.
            addNames(
                    registry,
                    (ArrayList)
                            findField(
                                            pkgInfo,
                                            StringDecoder.decodeString(new byte[] {}, 1))
                                    .get(pkgInfo));
            // Only a non-null Bundle replaces the registry's meta-data.
            addMetaData(
                    registry,
                    (Bundle)
                            findField(
                                            pkgInfo,
                                            StringDecoder2.decode(new byte[] {}, 206))
                                    .get(pkgInfo));
            return registry;
        } catch (Exception e) {
            // Any exception, including ones wrapped by Method.invoke, is logged and turned into a
            // null result. Callers therefore see the same null for a parse failure as for a
            // missing package.
            LOG.e(
                    StringDecoder2.decode(new byte[] {}, 165),
                    StringDecoder2.decode(new byte[] {}, 235),
                    e);
            return null;
        }
    }

    /**
     * Uses getField, which searches public fields including those inherited from superclasses, so
     * a public field declared on a parent of the item's class is still found.
     */
    private static Field findPublicField(Object obj, String name) throws NoSuchFieldException {
        Field field = obj.getClass().getField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Each item must carry an ActivityInfo field and a public filter list. A missing field throws,
     * and the caller's catch then aborts the whole load.
     */
    private static void addActivities(
            ComponentRegistry registry, Object mActivities, Boolean isReceivers)
            throws IllegalAccessException, NoSuchFieldException {
        ArrayList<?> activities = (ArrayList) mActivities;
        if (activities == null) {
            return;
        }
        for (Object ai : activities) {
            ActivityInfo activityInfo =
                    (ActivityInfo)
                            findField(
                                            ai,
                                            StringDecoder.decodeString(new byte[] {}, 169))
                                    .get(ai);
            ActivityEntry ao = new ActivityEntry(activityInfo.name);
            // The stored priority is copied from the theme value of the parsed ActivityInfo.
            ao.setPriority(activityInfo.theme);
            ArrayList<IntentFilter> intents =
                    (ArrayList)
                            findPublicField(
                                            ai,
                                            StringDecoder2.decode(new byte[] {}, 248))
                                    .get(ai);
            // A null filter list leaves the entry without filters, but the entry is still
            // registered.
            if (intents != null) {
                for (IntentFilter intent : intents) {
                    ao.addIntentFilter(intent);
                }
            }
            if (isReceivers.booleanValue()) {
                registry.addBackgroundComponent(ao);
            } else {
                registry.addComponent(ao);
            }
        }
    }

    /**
     * A null list adds nothing; otherwise each item's ServiceInfo name becomes a background
     * ComponentInfo.
     */
    private static void addServices(ComponentRegistry registry, Object mServices)
            throws IllegalAccessException, NoSuchFieldException {
        ArrayList<?> services = (ArrayList) mServices;
        if (services == null) {
            return;
        }
        for (Object si : services) {
            ServiceInfo serviceInfo =
                    (ServiceInfo)
                            findField(
                                            si,
                                            StringDecoder.decodeString(new byte[] {}, 78))
                                    .get(si);
            registry.addBackgroundComponent(new ComponentInfo(serviceInfo.name));
        }
    }

    private static void addNames(ComponentRegistry registry, ArrayList<String> mSharedLibraries) {
        if (mSharedLibraries == null) {
            return;
        }
        for (String mSharedLibrary : mSharedLibraries) {
            registry.addComponent(new ComponentInfo(mSharedLibrary));
        }
    }

    private static void addMetaData(ComponentRegistry registry, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        registry.setMetaData(bundle);
    }

    /**
     * Loads the class by name and calls a constructor declared on that class itself. A null types
     * selects the no-argument constructor and a null params calls with no arguments, so the caller
     * passes both null or both set.
     */
    private static Object newInstanceOf(String clzzName, Class<?>[] types, Object[] params)
            throws ClassNotFoundException,
                    IllegalAccessException,
                    InstantiationException,
                    NoSuchMethodException,
                    InvocationTargetException {
        Class<?> clzz = Class.forName(clzzName);
        Constructor<?> constructor;
        if (types == null) {
            constructor = clzz.getDeclaredConstructor(new Class[0]);
        } else {
            constructor = clzz.getDeclaredConstructor(types);
        }
        return params == null ? constructor.newInstance(new Object[0]) : constructor.newInstance(params);
    }

    /**
     * getDeclaredMethod searches only the runtime class of obj and needs an exact parameter-type
     * match. setAccessible lets a non-public method be invoked.
     */
    private static Method findMethod(Object obj, String name, Class<?>... classes)
            throws NoSuchMethodException {
        Method method = obj.getClass().getDeclaredMethod(name, classes);
        method.setAccessible(true);
        return method;
    }

    /**
     * Looks the name up among fields declared on obj's runtime class and opens the field for
     * reading with setAccessible.
     */
    private static Field findField(Object obj, String name) throws NoSuchFieldException {
        Field field = obj.getClass().getDeclaredField(name);
        if (field == null) {
            field = obj.getClass().getField(name);
        }
        field.setAccessible(true);
        return field;
    }
}
