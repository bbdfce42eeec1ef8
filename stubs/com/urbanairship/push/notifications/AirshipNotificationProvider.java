// Stand-in for the Urban Airship SDK: builds the notification for a push; apps extend it to build their own.
package com.urbanairship.push.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.push.PushMessage;
import com.urbanairship.util.UAStringUtil;

public class AirshipNotificationProvider {

    public static final String DEFAULT_NOTIFICATION_CHANNEL = "airship_default";

    public AirshipNotificationProvider(Context context, AirshipConfigOptions configOptions) {
    }

    /** A plain notification with the push's alert and buttons; none when the push has no alert. */
    public NotificationResult onCreateNotification(Context context, NotificationArguments arguments) {
        PushMessage message = arguments.getMessage();
        if (UAStringUtil.isEmpty(message.getAlert())) {
            return NotificationResult.cancel();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(DEFAULT_NOTIFICATION_CHANNEL,
                    "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_NOTIFICATION_CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getTitle() != null ? message.getTitle() : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.getAlert())
                .setAutoCancel(true)
                .extend(new ActionsNotificationExtender(context, arguments));
        return NotificationResult.notification(builder.build());
    }
}
