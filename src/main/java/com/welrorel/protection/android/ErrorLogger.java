package com.welrorel.protection.android;

import android.util.Log;

import com.welrorel.protection.functional.Receiver;

/**
 * Writes the errors the default error handlers report to the Android log, shared through INSTANCE.
 */
final class ErrorLogger implements Receiver<String> {

    static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void accept(String message) {
        Log.e("Protection", message);
    }
}
