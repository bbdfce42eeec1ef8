/*
 * Stateless adapter: protection casts its argument to String and returns
 * NetworkRequests.stringLookup of it.
 */
package app.tango.o;

final class StringLookup implements com.welrorel.protection.functional.access$100 {
    public static final StringLookup INSTANCE = new StringLookup();

    public StringLookup() {
    }

    @Override
    public final Object protection(Object obj) {
        return NetworkRequests.stringLookup((String) obj);
    }
}
