package com.selnonia.generic.myaccountcommonui.localnotification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Service-expiry reminder for the default line: LocalNotificationService reads the last day of
 * service, and this class either shows the reminder (inside the low-days window) or sets an alarm
 * for the day the window opens. The alarm wakes LocalNotificationReceiverForAlarm, which starts
 * the service again.
 */
public class LocalNotificationUtil {

    private static final int NOTIFICATION_ID = 2001;
    private static final int ALARM_REQUEST_CODE = 2002;

    public static void startServiceForExpDate(Context context) {
        Intent intent = new Intent(context, LocalNotificationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The last day of service comes as MM-dd-yyyy, as read by CommonUIUtilities.checkServiceExpiry.
     */
    public static void setAlaramOrShowNotificationFromService(LocalNotificationService service, Device deviceInfo) {
        SelnoniaLogger logger = new SelnoniaLogger("MyAccount.txt");
        try {
            Date lastDay = new SimpleDateFormat("MM-dd-yyyy", Locale.US).parse(deviceInfo.getLastDayService());
            if (lastDay == null) {
                throw new LocalNotifException(LocalNotifException.EXCEPTION_DATE_PARSING);
            }
            long diff = lastDay.getTime() - System.currentTimeMillis();
            int daysLeft = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (diff < 0) {
                logger.add(LocalNotificationUtil.class.toString(), "setAlaramOrShowNotification", "service already ended");
            } else if (daysLeft <= CommonUIGlobalValues.getServiceDaysLowThreshold()) {
                showNotification(service, deviceInfo.getLastDayService());
                // The next reminder is the very-low one, or none when that window is open already.
                if (daysLeft > CommonUIGlobalValues.getServiceDaysVeryLowThreshold()) {
                    setAlarm(service, lastDay.getTime() - TimeUnit.DAYS.toMillis(CommonUIGlobalValues.getServiceDaysVeryLowThreshold()));
                }
            } else {
                setAlarm(service, lastDay.getTime() - TimeUnit.DAYS.toMillis(CommonUIGlobalValues.getServiceDaysLowThreshold()));
            }
        } catch (Exception e) {
            logger.add(LocalNotificationUtil.class.toString(), "setAlaramOrShowNotification", e.toString());
        }
        logger.close();
        service.stopSelf();
    }

    /**
     * The expiry date could not be read this time, so the check is tried again a day later.
     */
    public static void handleExceptionForNotif(LocalNotificationService service) {
        setAlarm(service, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        service.stopSelf();
    }

    private static void setAlarm(Context context, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocalNotificationReceiverForAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    private static void showNotification(Context context, String lastDayService) {
        Intent openApp = new Intent(context, PreLaunchActivity.class);
        openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, openApp,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ConstantsUILib.SERVICE_ENDING_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(String.format(context.getString(R.string.expires_on), lastDayService))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
