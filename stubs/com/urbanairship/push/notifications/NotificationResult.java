// Stand-in for the Urban Airship SDK: a provider's answer: a notification to post, or none.
package com.urbanairship.push.notifications;

import android.app.Notification;

public class NotificationResult {

    private final Notification notification;

    private NotificationResult(Notification notification) {
        this.notification = notification;
    }

    /** A null notification is the same as cancel(). */
    public static NotificationResult notification(Notification notification) {
        return new NotificationResult(notification);
    }

    public static NotificationResult cancel() {
        return new NotificationResult(null);
    }

    /** The notification to post, or null when nothing is posted. */
    public Notification getNotification() {
        return notification;
    }
}
