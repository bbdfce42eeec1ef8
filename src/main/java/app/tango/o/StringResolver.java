package app.tango.o;

/**
 * Stateless function that passes String inputs to NetworkRequests.stringResolver. Other input
 * types fail the cast.
 */
final class StringResolver implements com.welrorel.protection.functional.Mapper {
    public static final StringResolver INSTANCE = new StringResolver();

    public StringResolver() {
    }

    @Override
    public final Object map(Object obj) {
        return NetworkRequests.stringResolver((String) obj);
    }
}
