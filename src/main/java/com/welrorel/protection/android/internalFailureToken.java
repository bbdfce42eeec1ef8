package com.welrorel.protection.android;

import android.content.Context;

/**
 * Supplies the result of blockingGetToken.internalFailureToken for the given context.
 */

final class internalFailureToken implements com.welrorel.protection.functional.lambda$protection$0{
    private final Context context;

    public internalFailureToken(Context context) {
        this.context = context;
    }

    @Override
    public final Object protection() {
        try {
            return blockingGetToken.internalFailureToken(context);
        }  catch (Throwable e) {
            throw raise(e);
        }
    }
    
    private static <T extends Throwable> RuntimeException raise(Throwable t)
            throws T {
        throw (T) t;
    }
}
