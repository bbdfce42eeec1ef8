// Stand-in for the Urban Airship SDK: adds the push's buttons (airship_buttons) to a notification.
package com.urbanairship.push.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

public class ActionsNotificationExtender implements NotificationCompat.Extender {

    private final NotificationArguments arguments;

    public ActionsNotificationExtender(Context context, NotificationArguments arguments) {
        this.arguments = arguments;
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        PushMessage message = arguments.getMessage();
        PushManager pushManager = UAirship.shared().getPushManager();
        for (String[] button : message.getButtons()) {
            builder.addAction(0, button[1], pushManager.createEventIntent(PushManager.EVENT_BUTTON, message,
                    arguments.getNotificationId(), button[0], Boolean.parseBoolean(button[2])));
        }
        return builder;
    }
}
