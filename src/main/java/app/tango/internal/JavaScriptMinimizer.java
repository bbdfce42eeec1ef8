package app.tango.internal;

/**
 * Shared by the device fingerprint and the JavaScriptEvaluator of one Protection instance.
 */
public final class JavaScriptMinimizer {
    private JavaScriptMinimizer() {
    }

    public static JavaScriptMinimizer create() {
        return new JavaScriptMinimizer();
    }
}
