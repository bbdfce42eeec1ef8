/*
 * Singleton function that turns a URL into a GET HttpRequest through
 * ProtectionTokenService.accessCreateGetRequest, carrying the fixed GET headers plus the host.
 */
package app.tango.security;

import java.net.URL;

final class GetRequestFunction implements com.welrorel.protection.functional.access$100 {
    public static final GetRequestFunction INSTANCE = new GetRequestFunction();

    public GetRequestFunction() {
    }

    @Override // com.welrorel.protection.functional.access$100
    public final Object protection(Object obj) {
        return ProtectionTokenService.accessCreateGetRequest((URL) obj);
    }
}
