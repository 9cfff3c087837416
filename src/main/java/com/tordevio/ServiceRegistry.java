/*
 * Supplies a statically filled map from a component type to int-keyed instances, whose single
 * entry maps LifecycleCallbacks to one LifecycleServiceImpl at key 0.
 */
package com.tordevio;

import android.util.SparseArray;

import java.util.HashMap;

import analytics.LifecycleServiceImpl;
import app.injector.ComponentStore;
import app.injector.hooks.LifecycleCallbacks;

public final class ServiceRegistry implements ComponentStore {
    private static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();
    static {
        {
            SparseArray<Object> components = new SparseArray<>();
            components.put(0, new LifecycleServiceImpl());
            ServiceRegistry.components.put(LifecycleCallbacks.class, components);
        }
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        // Returns the shared static map itself, so callers all see the same entries.
        return components;
    }
}
