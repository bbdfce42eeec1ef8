/*
 * Casts each value to a java.security.cert.Certificate and returns
 * CertificateInspector.access$5000 for it, through one shared INSTANCE.
 */
package app.tango.o;

import java.security.cert.Certificate;

final class CertificateMapper implements com.welrorel.protection.functional.access$100 {

	public static final CertificateMapper INSTANCE = new CertificateMapper();

	public CertificateMapper() {}

	@Override
	public final Object protection(Object value) {
		return CertificateInspector.access$5000((Certificate) value);
	}
}
