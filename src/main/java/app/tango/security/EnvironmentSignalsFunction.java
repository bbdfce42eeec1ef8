package app.tango.security;

final class EnvironmentSignalsFunction implements com.welrorel.protection.functional.Mapper {
    public static final EnvironmentSignalsFunction INSTANCE = new EnvironmentSignalsFunction();

    public EnvironmentSignalsFunction() {
    }

    @Override // com.welrorel.protection.functional.Mapper
    public final Object map(Object obj) {
        return ProtectionTokenService.accessCollectEnvironmentSignals((CollectorContext) obj);
    }
}
