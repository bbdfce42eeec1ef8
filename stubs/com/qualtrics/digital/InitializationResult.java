// Stand-in for the Qualtrics SDK: whether the intercept could be loaded, and why not.
package com.qualtrics.digital;

public class InitializationResult {

    private final boolean passed;
    private final String message;

    public InitializationResult(boolean passed, String message) {
        this.passed = passed;
        this.message = message;
    }

    public boolean passed() {
        return passed;
    }

    public String getMessage() {
        return message;
    }
}
