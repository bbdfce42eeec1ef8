package app.tango.o;

final class ContextFunction implements com.welrorel.protection.functional.ThrowingFunction {
    private final RequestHandler handler;

    public ContextFunction(RequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public final Object BuildConfig(Object obj) {
        return RequestHandler.access$5300(this.handler, (com.welrorel.protection.functional.Maybe) obj);
    }
}
