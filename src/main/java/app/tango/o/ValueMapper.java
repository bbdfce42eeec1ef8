package app.tango.o;

final class ValueMapper implements com.welrorel.protection.functional.Mapper {
    public static final ValueMapper INSTANCE = new ValueMapper();

    public ValueMapper() {
    }

    @Override
    public final Object map(Object obj) {
        return RequestHandler.access$5800((String) obj);
    }
}
