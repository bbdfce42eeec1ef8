/*
 * Airship notification provider that suppresses pushes without alert text and builds every other
 * one through UANotificationBuilder.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.AirshipNotificationProvider;
import com.urbanairship.push.notifications.NotificationArguments;
import com.urbanairship.push.notifications.NotificationResult;
import com.urbanairship.util.UAStringUtil;

public class UrbanAirshipNotificationFactory extends AirshipNotificationProvider {
	public static final String LOG_TAG = "myAcc_UA_FACTORY";
	protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");

	public UrbanAirshipNotificationFactory(Context context, AirshipConfigOptions configOptions) {
		super(context, configOptions);
	}

    @Override
    public NotificationResult onCreateNotification(Context context, NotificationArguments arguments) {

        PushMessage message = arguments.getMessage();
        Log.v(LOG_TAG, "RECEIVED MESSAGE WITH DATA: " + message);
        //Do not generate a notification for no alert messages
        if (UAStringUtil.isEmpty(message.getAlert())) {
            return NotificationResult.cancel();
        } else {

			// A fresh builder per push means its cached message and notification manager start
			// empty each time.
			UANotificationBuilder builder = new UANotificationBuilder();
			// buildNotification returns null when it deletes the inbox entry; that null is wrapped
			// unchanged.
			Notification notification = builder.buildNotification(context, arguments);
	        return NotificationResult.notification(notification);
        }
        
    }
    
}
