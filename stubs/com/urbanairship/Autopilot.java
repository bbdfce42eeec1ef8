// Stand-in for the Urban Airship SDK: the take-off hooks an app overrides.
package com.urbanairship;

import android.content.Context;

public class Autopilot {

    /** Options for take-off; null means the defaults read by applyDefaultProperties. */
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return null;
    }

    /** Take-off is skipped while this answers false. */
    public boolean isReady(Context context) {
        return true;
    }

    public boolean allowEarlyTakeOff(Context context) {
        return true;
    }

    /** Called once the airship exists, before the channel is created. */
    public void onAirshipReady(UAirship airship) {
    }
}
