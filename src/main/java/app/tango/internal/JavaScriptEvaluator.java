package app.tango.internal;

/**
 * Evaluator handed to the ProtectionClient, working with the given minimizer.
 */
public final class JavaScriptEvaluator {
    final JavaScriptMinimizer minimizer;

    public JavaScriptEvaluator(JavaScriptMinimizer minimizer) {
        this.minimizer = minimizer;
    }
}
