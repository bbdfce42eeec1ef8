/*
 * Handles incoming Firebase Cloud Messaging traffic and sends each message one of three ways. A
 * data value of "STALE" queues a remote-config fetch job, and a "myaccount_maintenance" value runs
 * the maintenance-window logic. Anything else, along with every token refresh, is handed to
 * Airship's Firebase integration. A maintenance message either cancels the stored window or
 * announces a new one. A new window must pass a salted SHA-256 check of its start time, must be in
 * progress right now, and must last 10 to 300 minutes. It then posts a fixed-id notification,
 * stores start, end and message in CommonUIGlobalValues, and opens MaintenanceActivity.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.FirebaseDeepLinkActivity;
import com.selnonia.generic.myaccountcommonui.activity.launch.MaintenanceActivity;
import com.selnonia.generic.myaccountcommonui.intentservicejobs.RemoteConfigDataFetchService;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.urbanairship.push.fcm.AirshipFirebaseIntegration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class MyAccountMessagingService extends FirebaseMessagingService {

    /**
     * These are the intent extra keys read by MaintenanceActivity. The spelling inside the strings
     * differs from the constant names, so receivers should use the constants rather than retyping
     * the text.
     */
    public final static String MAINTENANCE_CANCEL = "MAINTENACE_CANCEL";
    public final static String MAINTENANCE_END_TIME = "MAINTENACE_END_TIME";
    public final static String MAINTENANCE_MESSAGE = "MAINTENACE_MESSAGE";
    /**
     * A fixed id lets a later cancel message remove, and a later window message replace, the
     * notification posted here.
     */
    public final static int MAINTENANCE_NOTIFICATION_ID = 289548574;

    @Override
    public void onNewToken(String token) {
        new SelnoniaLogger("MyAccount.txt").add(getClass().toString(), "FCM message:  ", "new token");
        // The token is forwarded so that Airship push keeps reaching this device after a refresh.
        AirshipFirebaseIntegration.processNewToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
        Map<String, String> data = message.getData();

        tfLogger.add(getClass().toString(), "FCM message:  ", "received");

        // containsValue checks values, not keys, so any data entry whose value is "STALE" triggers
        // the refresh, whatever its key.
        if (message.getData().containsValue("STALE")) {
            Intent workIntent = new Intent(getApplicationContext(), RemoteConfigDataFetchService.class);
            // JobIntentService needs the same job id on every enqueue for a given service, and
            // 1000 is used here.
            JobIntentService.enqueueWork(getApplicationContext(), RemoteConfigDataFetchService.class, 1000, workIntent);
        } else if (data != null && data.size() > 0 && data.containsValue("myaccount_maintenance")) {
            boolean cancel = false;
            Intent intent;
            try {
                long start = 0;
                long end = 0;
                tfLogger.add(getClass().toString(), "FCM message processing:  ", "received");
                // Boolean.valueOf is true only for "true" in any case. A missing or different
                // value means this is a new window, not a cancel.
                cancel = Boolean.valueOf(data.get("cancel"));
                Calendar calendar = Calendar.getInstance();
                long now_time = calendar.getTimeInMillis();
                if (cancel) {
                    tfLogger.add(getClass().toString(), "FCM message:  ", "cancel");
                    // The stored end time is read before the globals are cleared, because it
                    // decides whether a running maintenance screen has to be told.
                    end = CommonUIGlobalValues.getMaintenanceEndTime();
                    //set the globals to 0
                    CommonUIGlobalValues.setMaintenanceStartTime(0);
                    CommonUIGlobalValues.setMaintenanceEndTime(0);
                    CommonUIGlobalValues.setMaintenanceMessage("");
                    // dismiss the notification
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                    notificationManager.cancel(MAINTENANCE_NOTIFICATION_ID);
                    // end != 0 means a window had been stored. The activity is relaunched with the
                    // cancel flag only while that window has not ended yet.
                    if (now_time < end && end != 0) {
                        // cancellation of maintenance event while maintenance activity is displayed
                        tfLogger.add(getClass().toString(), "FCM message:  ", "cancel launch activity");
                        intent = new Intent(getApplicationContext(), MaintenanceActivity.class);
                        intent.putExtra("action", 20200);
                        intent.putExtra(MAINTENANCE_CANCEL, cancel);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(intent);
                    }
                    return;
                }
                // A missing or non-numeric duration throws NumberFormatException. The outer catch
                // then drops the message silently.
                int duration = Integer.parseInt(data.get("duration"));
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                // The 'Z' in the pattern is a literal character, so the time zone is set to GMT
                // explicitly to read the start time as UTC.
                df.setTimeZone(TimeZone.getTimeZone("GMT"));
                start = df.parse(data.get("start time")).getTime();
                // Duration is in minutes: 90 gives 90*60*1000 = 5,400,000 ms after start.
                end = start + (duration * 60 * 1000);
                String reason = data.get("message");
                tfLogger.add(getClass().toString(), "FCM message:  ", "start: " + data.get("start time") + " duration: " + data.get("duration"));
                tfLogger.add(getClass().toString(), "FCM message:  ", "start: " + start + " current: " + now_time + " end: " + end);
                String rx_hash = data.get("hash");
                String salt = CommonUIGlobalValues.getFCMSalt();
                // The expected hash covers only the raw start time string and the stored salt.
                String hash = CommonUIUtilities.hashSHA256(data.get("start time"), salt);
                tfLogger.add(getClass().toString(), "FCM message:  ", "rx hash: " + data.get("hash") + " calc hash: " + hash);
                // With an empty salt the hash is not checked at all. With a salt, a mismatch drops
                // the message. A missing hash throws here and is swallowed by the outer catch.
                if ((!(rx_hash.equalsIgnoreCase(hash))) && (!salt.isEmpty())) {
                    return;
                }

                // only act while the maintenance window is in progress
                if ((now_time <= start) || (now_time >= end)) {
                    return;
                }
                if ((duration > 300) || (duration < 10)) {
                    //maintenance length must be between 10 minutes and 5 hours
                    return;
                }
                tfLogger.add(getClass().toString(), "FCM message:  ", "received launch activity");
                // create the maintenance notification channel
                try {
                    // Notification channels exist only from API 26. Posting to this channel id
                    // there depends on the channel having been created.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = new NotificationChannel("MAINTENANCE_CHANNEL_ID", "MyApp", NotificationManager.IMPORTANCE_DEFAULT);
                        NotificationManager notificationManager = getSystemService(NotificationManager.class);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                } catch (Exception e) {
                    // ignored, the notification is still attempted
                }
                try {
                    // The 12-hour times use the device's default time zone, giving text such as
                    // "10:00 AM till 11:00 AM".
                    String timeText = android.text.format.DateFormat.format("hh:mm aa", new Date(start)).toString() + " till " + android.text.format.DateFormat.format("hh:mm aa", new Date(end)).toString();

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MAINTENANCE_CHANNEL_ID").setSmallIcon(R.drawable.ic_notification).setContentTitle(getResources().getString(R.string.maintenanceUndergoing)).setContentText(timeText).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true);


                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                    notificationManager.notify(MAINTENANCE_NOTIFICATION_ID, builder.build());

                    // The globals are stored only after the notification has been posted. If
                    // posting throws, the inner catch skips both the globals and the activity
                    // launch.
                    CommonUIGlobalValues.setMaintenanceStartTime(start);
                    CommonUIGlobalValues.setMaintenanceEndTime(end);
                    // An empty or missing message keeps whatever message was stored before.
                    if ((reason != null) && (!reason.isEmpty()))
                        CommonUIGlobalValues.setMaintenanceMessage(reason);
                    // send the activity
                    Intent seconds_left = new Intent(getApplicationContext(), MaintenanceActivity.class);
                    seconds_left.putExtra("action", 20200);
                    // cancel is always false at this point, because the cancel branch returned
                    // earlier.
                    seconds_left.putExtra(MAINTENANCE_CANCEL, cancel);
                    // The end time is sent in epoch milliseconds.
                    seconds_left.putExtra(MAINTENANCE_END_TIME, end);
                    if ((reason != null) && (!reason.isEmpty()))
                        seconds_left.putExtra(MAINTENANCE_MESSAGE, reason);
                    seconds_left.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(seconds_left);
                } catch (Exception e) {
                    // ignored
                }
            } catch (Exception e) {
                // Any parse, hash or null failure anywhere in the maintenance branch ends handling
                // without a notification or a log entry.
                return;
            }
        } else {
            // The message is handled synchronously on the current thread by Airship's integration.
            AirshipFirebaseIntegration.processMessageSync(getApplicationContext(), message);
        }
    }

    /**
     * Posts a notification that opens FirebaseDeepLinkActivity with the data's "deepLink" value as
     * its URI and the "body" value as its text.
     */
    private void createNotification(Map<String, String> data) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, FirebaseDeepLinkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String message = data.get("body");
        intent.setData(Uri.parse(data.get("deepLink")));
        PendingIntent pendingIntent;
        // Both branches mark the PendingIntent immutable. Below API 31, FLAG_UPDATE_CURRENT is
        // added as well.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(getResources().getString(R.string.fb_channel_name),
                            getResources().getString(R.string.fb_channel_id), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(getResources().getString(R.string.fb_deplink_notifications));
            notificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, notificationChannel.getId())
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
            // Notification id 0 is used on both paths, so each new deep-link notification replaces
            // the previous one.
            notificationManager.notify(0, notificationBuilder.build());
        } else {
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
}
