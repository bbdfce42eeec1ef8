package app.tango.security;

final class StringConverter implements com.welrorel.protection.functional.Mapper {
    public static final StringConverter INSTANCE = new StringConverter();

    public StringConverter() {
    }

    @Override
    public final Object map(Object obj) {
        return TextMappings.access$5000((String) obj);
    }
}
