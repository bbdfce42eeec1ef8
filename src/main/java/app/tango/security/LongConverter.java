package app.tango.security;

final class LongConverter implements com.welrorel.protection.functional.Mapper {
    public static final LongConverter INSTANCE = new LongConverter();

    public LongConverter() {
    }

    @Override
    public final Object map(Object obj) {
        return ValueMappings.access$5300((Long) obj);
    }
}
