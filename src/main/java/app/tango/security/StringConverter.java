/*
 * Adapts access$100 to String input by casting the argument and passing it to
 * TextMappings.access$5000; any other type fails the cast.
 */
package app.tango.security;

final class StringConverter implements com.welrorel.protection.functional.access$100 {
    public static final StringConverter INSTANCE = new StringConverter();

    public StringConverter() {
    }

    @Override
    public final Object protection(Object obj) {
        return TextMappings.access$5000((String) obj);
    }
}
