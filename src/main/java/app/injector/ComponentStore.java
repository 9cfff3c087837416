/*
 * Exposes stored objects grouped by class, each group a SparseArray keyed by int.
 */
package app.injector;

import android.util.SparseArray;

import java.util.HashMap;

public interface ComponentStore {
    HashMap<Class, SparseArray<Object>> getComponents();
}
