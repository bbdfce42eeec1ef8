package com.welrorel.protection.android;

import app.tango.util.TokenListener;

/**
 * Runnable wrapper that defers handing the listener to TokenTask.access$5500 until run() is called
 * on whatever thread executes it.
 */
final class ErrorHandlingRunnable implements Runnable {

    private final TokenTask     token;
    private final TokenListener protection;

    public ErrorHandlingRunnable(final TokenTask token, final TokenListener protection) {
        this.token = token;
        this.protection = protection;
    }

    @Override
    public final void run() {
        // Both fields are passed through unchanged; this class adds no null checks or exception
        // handling.
        TokenTask.access$5500(this.token, this.protection);
    }
}
