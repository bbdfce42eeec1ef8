package com.welrorel.protection.android;

import android.util.Log;

import com.welrorel.protection.functional.Receiver;

/**
 * Writes the library's debug messages to the Android log, shared through INSTANCE.
 */
final class DefaultLogger implements Receiver<String> {

    static final DefaultLogger INSTANCE = new DefaultLogger();

    @Override
    public final void accept(String message) {
        Log.d("Protection", message);
    }
}
