/*
 * Singleton two-argument function that turns a URL and an encoded body into a POST HttpRequest
 * through ProtectionTokenService.accessCreatePostRequest, carrying the fixed POST headers plus the
 * host.
 */
package app.tango.security;

import java.net.URL;

final class PostRequestFunction implements com.welrorel.protection.functional.ErrorHandler {
    public static final PostRequestFunction INSTANCE = new PostRequestFunction();

    public PostRequestFunction() {
    }

    @Override // com.welrorel.protection.functional.ErrorHandler
    public final Object getToken(Object obj, Object obj2) {
        return ProtectionTokenService.accessCreatePostRequest((URL) obj, (com.welrorel.protection.model.addErrorHandler) obj2);
    }
}
