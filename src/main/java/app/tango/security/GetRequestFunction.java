package app.tango.security;

import java.net.URL;

final class GetRequestFunction implements com.welrorel.protection.functional.Mapper {
    public static final GetRequestFunction INSTANCE = new GetRequestFunction();

    public GetRequestFunction() {
    }

    @Override // com.welrorel.protection.functional.Mapper
    public final Object map(Object obj) {
        return ProtectionTokenService.accessCreateGetRequest((URL) obj);
    }
}
