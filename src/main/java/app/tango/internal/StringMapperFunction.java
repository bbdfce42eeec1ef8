package app.tango.internal;

/**
 * Maps each String value through UrlUtils.access$5100; INSTANCE provides a shared mapper wherever
 * a Mapper is expected.
 */
final class StringMapperFunction implements com.welrorel.protection.functional.Mapper {

    public static final StringMapperFunction INSTANCE = new StringMapperFunction();

    public StringMapperFunction() {
    }

    @Override
    public final Object map(Object value) {
        return UrlUtils.access$5100((String) value);
    }
}
