package app.tango.internal;

final class StringMapperFunction implements com.welrorel.protection.functional.access$100 {

    public static final StringMapperFunction INSTANCE = new StringMapperFunction();

    public StringMapperFunction() {
    }

    @Override
    public final Object protection(Object errorHandler) {
        return StringHandler.access$5100((String) errorHandler);
    }
}
