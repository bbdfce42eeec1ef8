/*
 * Provides a shared, stateless function that casts its argument to String and returns
 * RequestHandler.access$5800 of it.
 */
package app.tango.o;

final class ValueMapper implements com.welrorel.protection.functional.access$100 {
    public static final ValueMapper INSTANCE = new ValueMapper();

    public ValueMapper() {
    }

    @Override
    public final Object protection(Object obj) {
        // A non-String argument makes the cast throw ClassCastException.
        return RequestHandler.access$5800((String) obj);
    }
}
