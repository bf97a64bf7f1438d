/*
 * Keeps one free list per class in a static map, and every access locks on the class. obtain takes
 * the most recently recycled instance, or builds a new one with the no-argument constructor.
 * recycle clears a Poolable first, then keeps the instance unless its list already holds 32 or
 * already contains it.
 */
package pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Reuses instances of the pooled model classes, one free list per class.
 */
public final class ObjectPool {
    private static final int MAX_FREE = 32;
    private static final Map<Class<?>, ArrayDeque<Object>> FREE = new HashMap<>();

    private ObjectPool() {
    }

    public static synchronized <T> T obtain(Class<T> type) {
        ArrayDeque<Object> free = FREE.get(type);
        Object instance = free == null ? null : free.poll();
        if (instance != null) {
            return type.cast(instance);
        }
        try {
            // A class without an accessible no-argument constructor fails here as an
            // IllegalStateException.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    public static synchronized void recycle(Object instance) {
        if (instance == null) {
            return;
        }
        if (instance instanceof Poolable) {
            ((Poolable) instance).Clear();
        }
        ArrayDeque<Object> free = FREE.computeIfAbsent(instance.getClass(), k -> new ArrayDeque<>());
        if (free.size() < MAX_FREE && !free.contains(instance)) {
            free.push(instance);
        }
    }

}
