/*
 * Supplies a fixed component map to the injector. A static initializer registers one
 * NativeAdServiceImpl under key 0 for ModuleInitializer, and getComponents returns that same
 * shared static map each time, not a copy.
 */
package com.lannonia.registry;

import android.util.SparseArray;

import java.util.HashMap;

import ad.init.NativeAdServiceImpl;
import app.injector.ComponentStore;
import app.injector.hooks.ModuleInitializer;

public final class ServiceRegistry implements ComponentStore {

    private static final HashMap<Class, SparseArray<Object>> handlers = new HashMap<>();

    static {
        SparseArray<Object> components = new SparseArray<>();
        components.put(0, new NativeAdServiceImpl());
        handlers.put(ModuleInitializer.class, components);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        return handlers;
    }
}
