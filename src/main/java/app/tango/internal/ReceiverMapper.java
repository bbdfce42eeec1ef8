/*
 * Singleton adapter whose protection method casts its argument to the model Receiver type and
 * returns Conversions.fromReceiver of it; any other argument type throws ClassCastException.
 */
package app.tango.internal;

final class ReceiverMapper implements com.welrorel.protection.functional.access$100 {
    public static final ReceiverMapper INSTANCE = new ReceiverMapper();

    public ReceiverMapper() {
    }

    @Override
    public final Object protection(Object obj) {
        return Conversions.fromReceiver((com.welrorel.protection.model.Receiver) obj);
    }
}
