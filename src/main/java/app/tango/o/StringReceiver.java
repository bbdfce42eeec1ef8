/*
 * Forwards each accepted value, cast to String, together with the StringTarget given at
 * construction to CertificateInspector.access$5100.
 */
package app.tango.o;

final class StringReceiver implements com.welrorel.protection.functional.Receiver {

	private final StringTarget target;

	public StringReceiver(StringTarget target) {
		this.target = target;
	}

	@Override
	public final void accept(Object value) {
		CertificateInspector.access$5100(target, (String) value);
	}
}
