/*
 * Adapts access$100 to Long input by casting the argument and passing it to
 * ValueMappings.access$5300; any other type fails the cast.
 */
package app.tango.security;

final class LongConverter implements com.welrorel.protection.functional.access$100 {
    public static final LongConverter INSTANCE = new LongConverter();

    public LongConverter() {
    }

    @Override
    public final Object protection(Object obj) {
        return ValueMappings.access$5300((Long) obj);
    }
}
