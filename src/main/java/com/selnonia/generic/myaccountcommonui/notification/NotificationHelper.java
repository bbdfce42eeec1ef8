/*
 * Registers one notification channel when the helper is built, then hands out builders that post
 * to it. The constructor calls createChannels, so the channel exists before getNotificationBuilder
 * is used, and both use the same channel id string, which must stay identical.
 */
package com.selnonia.generic.myaccountcommonui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.core.app.NotificationCompat;

import com.selnonia.generic.myaccountcommonui.R;

public class NotificationHelper extends ContextWrapper {

    public NotificationHelper(Context base, NotificationManager notificationManager) {
        super(base);
        createChannels(notificationManager);

    }

    public void createChannels(NotificationManager notificationManager) {
        // NotificationChannel needs API 26; creating an existing id again only updates its name
        // and description.
        NotificationChannel myAccountTopupNotfication = new NotificationChannel("com.selnonia.generic.myaccountcommonui.notification.MyAccount", "MyAccount", NotificationManager.IMPORTANCE_DEFAULT);
        myAccountTopupNotfication.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(myAccountTopupNotfication);
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        // setAutoCancel(false) keeps the notification shown after the user taps it.
        return new NotificationCompat.Builder(getApplicationContext(), "com.selnonia.generic.myaccountcommonui.notification.MyAccount").setSmallIcon(R.drawable.ic_widget_logo_123x48).setAutoCancel(false);

    }

}
