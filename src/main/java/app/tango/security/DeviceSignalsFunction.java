/*
 * Singleton function that casts its argument to a CollectorContext and returns the device signals
 * from ProtectionTokenService.accessCollectDeviceSignals.
 */
package app.tango.security;

final class DeviceSignalsFunction implements com.welrorel.protection.functional.access$100 {
    public static final DeviceSignalsFunction INSTANCE = new DeviceSignalsFunction();

    public DeviceSignalsFunction() {
    }

    @Override // com.welrorel.protection.functional.access$100
    public final Object protection(Object obj) {
        return ProtectionTokenService.accessCollectDeviceSignals((CollectorContext) obj);
    }
}
