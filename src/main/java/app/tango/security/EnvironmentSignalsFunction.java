/*
 * Singleton function that casts its argument to a CollectorContext and returns the environment
 * signals from ProtectionTokenService.accessCollectEnvironmentSignals.
 */
package app.tango.security;

final class EnvironmentSignalsFunction implements com.welrorel.protection.functional.access$100 {
    public static final EnvironmentSignalsFunction INSTANCE = new EnvironmentSignalsFunction();

    public EnvironmentSignalsFunction() {
    }

    @Override // com.welrorel.protection.functional.access$100
    public final Object protection(Object obj) {
        return ProtectionTokenService.accessCollectEnvironmentSignals((CollectorContext) obj);
    }
}
