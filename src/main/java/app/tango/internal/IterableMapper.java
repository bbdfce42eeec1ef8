/*
 * Singleton adapter whose protection method casts its argument to Iterable and returns
 * Conversions.fromIterable of it.
 */
package app.tango.internal;

final class IterableMapper implements com.welrorel.protection.functional.access$100 {
    public static final IterableMapper INSTANCE = new IterableMapper();

    public IterableMapper() {
    }

    @Override
    public final Object protection(Object obj) {
        return Conversions.fromIterable((Iterable) obj);
    }
}
