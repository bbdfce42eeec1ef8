package com.welrorel.protection.android;

import android.content.Context;

/**
 * Supplies the result of blockingGetToken.ErrorHandler for the given context.
 */

final class createDefaultErrorHandlerMap implements com.welrorel.protection.functional.lambda$protection$0 {

    public createDefaultErrorHandlerMap(Context context) {
        this.context = context;
    }

    @Override
    public final Object protection() {
        try {
            return blockingGetToken.ErrorHandler(context);
        }catch (Throwable e){
        throw raise(e);
        }
    }

    private final Context context;

      
    private static <T extends Throwable> RuntimeException raise(Throwable t)
    throws T {
       throw (T) t;
    }
}
