package app.base.singleton;

import java.lang.reflect.Constructor;
import java.util.HashMap;

// Base of the app's singletons: getInstance(cls) makes one instance of each subclass (through its
// no-argument constructor) and hands that one out from then on.
public class Singleton {
    private static final HashMap<Class<?>, Object> instances = new HashMap<>();

    public static <T> T getInstance(Class<T> cls) {
        synchronized (instances) {
            Object instance = instances.get(cls);
            if (instance == null) {
                try {
                    Constructor<T> constructor = cls.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + cls.getName(), e);
                }
                instances.put(cls, instance);
            }
            return cls.cast(instance);
        }
    }
}
