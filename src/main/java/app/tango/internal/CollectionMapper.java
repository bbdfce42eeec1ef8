/*
 * Bridges the access$100 interface to CollectionSupport.fromCollection by casting the argument to
 * Collection, so an argument that is not a Collection throws ClassCastException.
 */
package app.tango.internal;

import java.util.Collection;

final class CollectionMapper implements com.welrorel.protection.functional.access$100 {
    public static final CollectionMapper INSTANCE = new CollectionMapper();

    public CollectionMapper() {
    }

    @Override
    public final Object protection(Object obj) {
        return CollectionSupport.fromCollection((Collection) obj);
    }
}
