package app.tango.o;

import java.net.URL;

/**
 * Adapter bound to an error handler and a URL. protection casts its argument to addErrorHandler
 * and returns NetworkRequests.getToken called with the stored handler, the stored URL and that
 * argument.
 */
final class UrlRequestMapper implements com.welrorel.protection.functional.access$100 {
    private final com.welrorel.protection.functional.ErrorHandler handler;
    private final URL url;

    public UrlRequestMapper(com.welrorel.protection.functional.ErrorHandler errorHandler, URL url) {
        this.handler = errorHandler;
        this.url = url;
    }

    @Override
    public final Object protection(Object obj) {
        return NetworkRequests.getToken(this.handler, this.url, (com.welrorel.protection.model.addErrorHandler) obj);
    }
}
