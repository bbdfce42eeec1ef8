package com.welrorel.protection.android;

import android.content.Context;

import app.tango.common.DeviceProbe;

/**
 * Supplies the result of removeErrorHandler.access$5000 for the given probe and context.
 */

final class d$a15 implements com.welrorel.protection.functional.lambda$protection$0 {

     public d$a15(DeviceProbe probe, Context context) {
          this.probe = probe;
          this.context = context;
     }
      
     @Override
     public final Object protection() {
        return removeErrorHandler.access$5000(probe, context);
     }

    private final Context context;
    private final DeviceProbe probe;
}
