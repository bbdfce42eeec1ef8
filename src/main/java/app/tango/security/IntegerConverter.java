package app.tango.security;

final class IntegerConverter implements com.welrorel.protection.functional.Mapper {
    public static final IntegerConverter INSTANCE = new IntegerConverter();

    public IntegerConverter() {
    }

    @Override
    public final Object map(Object obj) {
        return ValueMappings.access$5200((Integer) obj);
    }
}
