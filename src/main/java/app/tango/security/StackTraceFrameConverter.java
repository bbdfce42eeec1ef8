/*
 * Adapts access$100 to access$000 input by casting the argument and passing it to
 * ValueMappings.access$5500, returning that result; any other type fails the cast.
 */
package app.tango.security;

final class StackTraceFrameConverter implements com.welrorel.protection.functional.access$100 {
    public static final StackTraceFrameConverter INSTANCE = new StackTraceFrameConverter();

    public StackTraceFrameConverter() {
    }

    @Override
    public final Object protection(Object obj) {
        return ValueMappings.access$5500((com.welrorel.protection.model.access$000) obj);
    }
}
