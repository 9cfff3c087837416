/*
 * get walks the stores in their listed order and collects every component registered under the
 * requested interface. No match gives null, and one match gives that component directly. Several
 * matches give a dynamic proxy, which calls each component in collection order and returns the
 * first one's result.
 */
package app.injector;

import android.util.SparseArray;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

// Loads the component stores (the registries of @ServiceImpl classes) and hands ComponentRegistry the
// component registered under an interface. Where several stores register one interface (the lifecycle
// callbacks), it hands back a forwarder that calls each of them in turn.
public final class ComponentLoader {
    public static final ComponentLoader INSTANCE = new ComponentLoader();

    /**
     * This order decides the order in which the proxy calls components and whose result it
     * returns.
     */
    private final ComponentStore[] stores = {
            new com.lannonia.registry.ServiceRegistry(),
            new com.tordevio.ServiceRegistry(),
            new AppServiceRegistry(),
    };

    private ComponentLoader() {
    }

    public <T> T get(Class<T> type) {
        final List<Object> found = new ArrayList<>();
        for (ComponentStore store : stores) {
            SparseArray<Object> components = store.getComponents().get(type);
            if (components != null) {
                for (int i = 0; i < components.size(); i++) {
                    found.add(components.valueAt(i));
                }
            }
        }
        // Callers must handle null when no store registers the type.
        if (found.isEmpty()) {
            return null;
        }
        if (found.size() == 1) {
            return type.cast(found.get(0));
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    // equals, hashCode and toString run on the handler, not on any component.
                    return method.invoke(this, args);
                }
                Object first = null;
                for (int i = 0; i < found.size(); i++) {
                    try {
                        Object result = method.invoke(found.get(i), args);
                        if (i == 0) {
                            first = result;
                        }
                    } catch (InvocationTargetException e) {
                        // Rethrows the component's own exception instead of the reflection
                        // wrapper; components after the one that failed are not called.
                        throw e.getCause();
                    }
                }
                // Results from later components are dropped; for a void method this returns null.
                return first;
            }
        }));
    }
}
