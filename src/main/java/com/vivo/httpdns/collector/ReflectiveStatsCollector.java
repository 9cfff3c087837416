/*
 * Reports events to an external statistics library purely through reflection, so the host runs
 * even when that library is absent at runtime. init only stores the Context; the first onEvent
 * with a non-null context runs one-time setup under a lock on the initialized flag, first
 * initReflective and then a separate static initializer. Each onEvent then wraps its where
 * argument in a one-entry map, constructs an event object and hands it to a static reporting
 * method. The constructor and method are cached after their first successful lookup, and
 * reflection failures are logged instead of being thrown to the caller.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 通过反射调用外部统计库上报事件；运行时缺少该库时只记录日志。
 */
public class ReflectiveStatsCollector extends BaseCollector {
    private static final String UNUSED_TEXT = null;
    private static final String UNUSED_LABEL = null;
    private static final String UNUSED_NAME = null;
    private static final String UNUSED_KEY = null;
    private static final String UNUSED_VALUE = null;
    private static final String UNUSED_TYPE = null;
    private static final String UNUSED_ID = null;
    private static final int UNUSED_CODE = 0;
    private Context context;
    /**
     * Guards the one-time setup and also serves as the lock object for it.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Cached reflective lookups; each stays null until its lookup succeeds, so a failed lookup is
     * retried on the next event.
     */
    private Constructor<?> eventConstructor = null;
    private Method eventMethod = null;

    /**
     * Builds a configuration object in a fixed order: four String setters, two int setters (both
     * given 0), an optional boolean setter, then a no-arg getter whose result is registered with
     * the library before its static init is called with the stored context. Any caught exception
     * stops every later step, so a failure early on means registration and init never happen.
     */
    private void initReflective() {
        try {
            Class<?> setupClass = Class.forName(StringDecoder2.decode(new byte[]{}, 83));
            // Class.newInstance needs an accessible no-arg constructor; otherwise the
            // InstantiationException or IllegalAccessException handler below logs it.
            Object setup = setupClass.newInstance();
            Method firstTextSetter = setupClass.getMethod(StringDecoder2.decode(new byte[]{}, 114), String.class);
            firstTextSetter.setAccessible(true);
            firstTextSetter.invoke(setup, StringDecoder2.decode(new byte[]{}, 169));
            Method secondTextSetter = setupClass.getMethod(StringDecoder2.decode(new byte[]{}, 46), String.class);
            secondTextSetter.setAccessible(true);
            secondTextSetter.invoke(setup, StringDecoder.decode(new byte[]{}, 244));
            Method thirdTextSetter = setupClass.getMethod(StringDecoder.decode(new byte[]{}, 14), String.class);
            thirdTextSetter.setAccessible(true);
            thirdTextSetter.invoke(setup, StringDecoder.decode(new byte[]{}, 191));
            Method fourthTextSetter = setupClass.getMethod(StringDecoder.decode(new byte[]{}, 155), String.class);
            fourthTextSetter.setAccessible(true);
            fourthTextSetter.invoke(setup, StringDecoder2.decode(new byte[]{}, 164));
            Method firstIntSetter = setupClass.getMethod(StringDecoder2.decode(new byte[]{}, 37), int.class);
            firstIntSetter.setAccessible(true);
            firstIntSetter.invoke(setup, 0);
            Method secondIntSetter = setupClass.getMethod(StringDecoder2.decode(new byte[]{}, 85), int.class);
            secondIntSetter.setAccessible(true);
            secondIntSetter.invoke(setup, 0);
            // 该开关方法缺失时只记录日志，继续初始化
            try {
                Method flagSetter = setupClass.getMethod(StringDecoder.decode(new byte[]{}, 218), boolean.class);
                flagSetter.setAccessible(true);
                flagSetter.invoke(setup, false);
                if (Logger.verboseEnabled) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 232));
                }
            } catch (NoSuchMethodException e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 8) + e.getMessage());
            }
            // 取出配置结果并交给外部库的静态方法完成注册与初始化
            Method resultGetter = setupClass.getMethod(StringDecoder2.decode(new byte[]{}, 209));
            resultGetter.setAccessible(true);
            Object setupResult = resultGetter.invoke(setup);
            Class<?> sdkClass = Class.forName(StringDecoder2.decode(new byte[]{}, 112));
            // The registration method is looked up by this exact parameter type, so getMethod
            // raises NoSuchMethodException if the result's type does not match it.
            Class<?> resultType = Class.forName(StringDecoder.decode(new byte[]{}, 153));
            sdkClass.getMethod(StringDecoder.decode(new byte[]{}, 107), String.class, resultType)
                    .invoke(null, StringDecoder2.decode(new byte[]{}, 3), setupResult);
            Method initMethod = sdkClass.getMethod(StringDecoder.decode(new byte[]{}, 212), Context.class, String.class, String.class);
            // context is non-null here because initReflective is reached only after onEvent's null
            // check.
            initMethod.invoke(null, context, StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 212));
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 148));
            }
        } catch (ClassNotFoundException e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 114) + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 54) + e.getMessage());
        } catch (InstantiationException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 103) + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 252) + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 164) + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String where) {
        // Events arriving before init are dropped, logged through Android's Log rather than
        // Logger, and do not trigger setup.
        if (context == null) {
            Log.i(StringDecoder.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 200));
            return;
        }
        // Double-checked locking: the outer read skips the lock once setup is done, and the inner
        // re-check ensures only one thread runs setup.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initReflective();
                    try {
                        Class<?> initializerClass = Class.forName(StringDecoder.decode(new byte[]{}, 215));
                        Method initializer = initializerClass.getMethod(StringDecoder2.decode(new byte[]{}, 121), String.class);
                        initializer.invoke(null, StringDecoder.decode(new byte[]{}, 148));
                    } catch (Throwable t) {
                        if (Logger.verboseEnabled) {
                            Logger.error(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 91) + t);
                        }
                    }
                    // Set whether or not either setup step succeeded, so setup is attempted once
                    // per instance and never retried.
                    initialized.set(true);
                }
            }
        }
        // A HashMap accepts a null where value, so a null argument still produces a one-entry map.
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 64), where);
        try {
            if (eventConstructor == null) {
                Class<?> eventClazz = Class.forName(StringDecoder.decode(new byte[]{}, 121));
                eventConstructor = eventClazz.getConstructor(String.class, String.class, String.class, Map.class);
            }
            // The second and third String constructor arguments are always passed as empty
            // strings.
            Object event = eventConstructor.newInstance(StringDecoder.decode(new byte[]{}, 122), "", "", params);

            if (eventMethod == null) {
                Class<?> eventSinkClass = Class.forName(StringDecoder.decode(new byte[]{}, 94));
                Class<?> eventParamType = Class.forName(StringDecoder2.decode(new byte[]{}, 242));
                eventMethod = eventSinkClass.getMethod(StringDecoder2.decode(new byte[]{}, 64), String.class, eventParamType);
            }

            // Invoked with a null receiver, so the reporting method must be static; if it throws,
            // the event is lost.
            eventMethod.invoke(null, StringDecoder2.decode(new byte[]{}, 171), event);
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 132) + where);
            }
        } catch (Exception e) {
            if (Logger.verboseEnabled) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 50) + e);
            }
        }

    }
}
