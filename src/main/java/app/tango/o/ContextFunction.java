/*
 * Adapts a RequestHandler to a one-argument function: each call casts its argument and passes it,
 * with the handler held since construction, to RequestHandler.access$5300.
 */
package app.tango.o;

final class ContextFunction implements com.welrorel.protection.functional.lambda$protection$4 {
    private final RequestHandler handler;

    public ContextFunction(RequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public final Object BuildConfig(Object obj) {
        return RequestHandler.access$5300(this.handler, (com.welrorel.protection.functional.isSubclassErrorHandlingOn) obj);
    }
}
