/*
 * Fills one fixed map when the class loads, from each interface to a SparseArray holding a single
 * instance under key 0. getComponents returns that same map on every call.
 */
package app.injector;

import android.util.SparseArray;

import java.util.HashMap;

import ads.reward.SdkBridge;
import app.download.impl.RequestHandlerImpl;
import app.injector.hooks.AdStrategy;
import app.injector.hooks.LifecycleCallbacks;
import app.injector.hooks.RequestHandler;
import app.injector.hooks.RouterService;
import app.lifecycle.impl.AppLifecycleImpl;
import app.service.RouterServiceImpl;

// The @ServiceImpl classes that neither ServiceRegistry lists, under the interfaces ComponentRegistry
// looks up.
public final class AppServiceRegistry implements ComponentStore {
    /**
     * Static and returned itself rather than as a copy, so a caller that changes it changes what
     * every later lookup sees.
     */
    private static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();

    static {
        // These four instances are created once, on first class load, and shared by every lookup.
        register(RouterService.class, new RouterServiceImpl());
        register(RequestHandler.class, new RequestHandlerImpl());
        register(LifecycleCallbacks.class, new AppLifecycleImpl());
        register(AdStrategy.class, new SdkBridge());
    }

    private static void register(Class type, Object component) {
        // Each call makes a new array, so registering a type a second time would replace the first
        // entry rather than add to it.
        SparseArray<Object> list = new SparseArray<>();
        list.put(0, component);
        components.put(type, list);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        return components;
    }
}
