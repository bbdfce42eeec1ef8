/*
 * Adapts access$100 to Integer input by casting the argument and passing it to
 * ValueMappings.access$5200; any other type fails the cast.
 */
package app.tango.security;

final class IntegerConverter implements com.welrorel.protection.functional.access$100 {
    public static final IntegerConverter INSTANCE = new IntegerConverter();

    public IntegerConverter() {
    }

    @Override
    public final Object protection(Object obj) {
        return ValueMappings.access$5200((Integer) obj);
    }
}
