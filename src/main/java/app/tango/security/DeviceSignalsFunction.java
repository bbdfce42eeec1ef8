package app.tango.security;

final class DeviceSignalsFunction implements com.welrorel.protection.functional.Mapper {
    public static final DeviceSignalsFunction INSTANCE = new DeviceSignalsFunction();

    public DeviceSignalsFunction() {
    }

    @Override // com.welrorel.protection.functional.Mapper
    public final Object map(Object obj) {
        return ProtectionTokenService.accessCollectDeviceSignals((CollectorContext) obj);
    }
}
