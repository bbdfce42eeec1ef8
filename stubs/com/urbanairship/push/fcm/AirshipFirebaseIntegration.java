// Stand-in for the Urban Airship SDK: hands FCM messages and tokens to the push manager.
package com.urbanairship.push.fcm;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

public class AirshipFirebaseIntegration {

    /** Handles the message on the calling thread when it is an Airship push (any airship_ data key). */
    public static void processMessageSync(Context context, RemoteMessage message) {
        PushMessage pushMessage = new PushMessage(message.getData());
        if (!pushMessage.isAirshipPush()) {
            return;
        }
        long sentTime = message.getSentTime() > 0 ? message.getSentTime() : System.currentTimeMillis();
        UAirship.shared().getPushManager().onPushReceived(pushMessage, sentTime);
    }

    public static void processNewToken(Context context, String token) {
        UAirship.shared().getPushManager().onTokenUpdated(token);
    }
}
