// Stand-in for the Urban Airship SDK: told when a push notification is posted, opened, dismissed or a button is tapped.
package com.urbanairship.push;

public interface NotificationListener {
    void onNotificationPosted(NotificationInfo notificationInfo);

    /** Answer true when the app handled the open itself; otherwise the app is launched. */
    boolean onNotificationOpened(NotificationInfo notificationInfo);

    /** Answer true when the app handled the button itself; otherwise the app is launched. */
    boolean onNotificationForegroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo actionButtonInfo);

    void onNotificationBackgroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo actionButtonInfo);

    void onNotificationDismissed(NotificationInfo notificationInfo);
}
