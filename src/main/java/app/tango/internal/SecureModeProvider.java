package app.tango.internal;

/**
 * Hands the detected secure mode to the ProtectionClient (test mode only).
 */
public final class SecureModeProvider {
    final SecureModeDetector detector;

    public SecureModeProvider(SecureModeDetector detector) {
        this.detector = detector;
    }
}
