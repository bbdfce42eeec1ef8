package com.welrorel.protection.android;

import android.content.Context;

/**
 * Supplies the result of blockingGetToken.access$5400 for the given context.
 */

final class handleToken implements com.welrorel.protection.functional.lambda$protection$0 {

    public handleToken(Context context) {
        this.context = context;
    }

    @Override
    public final Object protection() {
        return blockingGetToken.access$5400(context);
    }

    private final Context context;
    }
