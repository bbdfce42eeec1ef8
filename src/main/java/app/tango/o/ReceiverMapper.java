/*
 * Casts each value to com.welrorel.protection.model.Receiver and returns
 * ReceiverConverter.access$5100 for it, through one shared INSTANCE.
 */
package app.tango.o;

final class ReceiverMapper implements com.welrorel.protection.functional.access$100 {

	public static final ReceiverMapper INSTANCE = new ReceiverMapper();

	public ReceiverMapper() {}

	@Override
	public final Object protection(Object value) {
		return ReceiverConverter.access$5100((com.welrorel.protection.model.Receiver) value);
	}
}
