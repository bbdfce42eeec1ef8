/*
 * Airship autopilot that supplies the SDK configuration and, once Airship is ready, wires in this
 * app's listeners and notification factory.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import android.content.Context;

import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

public class UrbanAirshipAutoPilot extends Autopilot {

	private static final String FIRST_RUN_KEY = "first_run";

	@Override
	public void onAirshipReady(UAirship airship) {
			// receiver listens for notifications posts, opens and dismisses.
			UAirShipReceiver receiver = new UAirShipReceiver();
            // One receiver instance serves as push, token, notification and channel listener.
            airship.getPushManager().addPushListener(receiver);
            airship.getPushManager().addPushTokenListener(receiver);
            airship.getPushManager().setNotificationListener(receiver);
            //Listen on channel id
            airship.getChannel().addChannelListener(receiver);
            // Notifications are then built by UrbanAirshipNotificationFactory, which hands the
            // work to UANotificationBuilder.
            airship.getPushManager().setNotificationProvider(new UrbanAirshipNotificationFactory(UAirship.getApplicationContext(), airship.getAirshipConfigOptions()));
	}

    @Override
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        // Starts from the default properties bundled with the app, then applies the same URL allow
        // list to all three scopes, so JavaScript-interface and open-URL checks share one list.
        return new AirshipConfigOptions.Builder()
                .applyDefaultProperties(context)
                .setUrlAllowList(ConstantsUILib.AIRSHIP_URL_ALLOW_LIST)
                .setUrlAllowListScopeJavaScriptInterface(ConstantsUILib.AIRSHIP_URL_ALLOW_LIST)
                .setUrlAllowListScopeOpenUrl(ConstantsUILib.AIRSHIP_URL_ALLOW_LIST)
                .build();
    }
    
    /**
     * Readiness and early takeoff keep the base Autopilot behavior.
     */
    @Override
    public boolean isReady(Context context) {

                return super.isReady(context);
    }
    
    @Override
    public boolean allowEarlyTakeOff(Context context) {

                return super.allowEarlyTakeOff(context);
    }
}
