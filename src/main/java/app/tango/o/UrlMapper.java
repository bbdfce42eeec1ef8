/*
 * Adapts UrlConverter.convert to the Transformer interface by casting each input to URL; one
 * shared INSTANCE suffices, since the class has no fields.
 */
package app.tango.o;

import com.welrorel.protection.functional.Transformer;
import java.net.URL;

final class UrlMapper implements Transformer {
    public static final UrlMapper INSTANCE = new UrlMapper();

    public UrlMapper() {
    }

    @Override // com.welrorel.protection.functional.Transformer
    public final Object transform(Object obj) {
        return UrlConverter.convert((URL) obj);
    }
}
