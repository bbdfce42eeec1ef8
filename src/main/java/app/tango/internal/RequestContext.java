package app.tango.internal;

/**
 * Context shared by the requests of one Protection instance.
 */
public final class RequestContext {
    private RequestContext() {
    }

    public static RequestContext create() {
        return new RequestContext();
    }
}
