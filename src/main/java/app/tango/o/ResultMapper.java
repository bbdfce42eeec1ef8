/*
 * Stateless adapter: protection casts its argument to handleToken and returns what
 * NetworkRequests.mapper gives for it.
 */
package app.tango.o;

final class ResultMapper implements com.welrorel.protection.functional.access$100 {
    public static final ResultMapper INSTANCE = new ResultMapper();

    public ResultMapper() {
    }

    @Override
    public final Object protection(Object obj) {
        return NetworkRequests.mapper((com.welrorel.protection.model.handleToken) obj);
    }
}
