/*
 * Stateless adapter: protection casts its argument to String and returns what
 * NetworkRequests.stringResolver gives for it.
 */
package app.tango.o;

final class StringResolver implements com.welrorel.protection.functional.access$100 {
    public static final StringResolver INSTANCE = new StringResolver();

    public StringResolver() {
    }

    @Override
    public final Object protection(Object obj) {
        return NetworkRequests.stringResolver((String) obj);
    }
}
