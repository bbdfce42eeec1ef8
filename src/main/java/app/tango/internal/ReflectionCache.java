package app.tango.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared lookup of the protection code's hidden helper classes and of the methods already taken
 * from them, keyed by the callers' method ids. The hidden class data is not part of this copy.
 */
public final class ReflectionCache {
    public static final Map<Integer, Object> methods = new HashMap<>();
    /** False in this copy: loadClass has no class data to load from. */
    public static final boolean CLASSES_PRESENT = false;

    private ReflectionCache() {
    }

    public static Object loadClass(int length, int offset, char key) {
        throw new TypeNotPresentException(length + ":" + offset + ":" + (int) key, null);
    }
}
