// Stand-in for the Urban Airship SDK: receives pushes, posts their notifications and tells the listeners.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.urbanairship.UAirship;
import com.urbanairship.actions.ActionValue;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.push.notifications.AirshipNotificationProvider;
import com.urbanairship.push.notifications.NotificationArguments;
import com.urbanairship.push.notifications.NotificationResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {

    public static final String EVENT_OPENED = "opened";
    public static final String EVENT_DISMISSED = "dismissed";
    public static final String EVENT_BUTTON = "button";

    private static final String EXTRA_EVENT = "event";
    private static final String EXTRA_PUSH = "push";
    private static final String EXTRA_NOTIFICATION_ID = "notificationId";
    private static final String EXTRA_BUTTON_ID = "buttonId";
    private static final String EXTRA_FOREGROUND = "foreground";

    private final Context context;
    private final String eventAction;
    private final List<PushListener> pushListeners = new CopyOnWriteArrayList<>();
    private final List<PushTokenListener> tokenListeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger notificationIds = new AtomicInteger(1000);
    private final AtomicInteger requestCodes = new AtomicInteger();
    private volatile NotificationListener notificationListener;
    private volatile AirshipNotificationProvider notificationProvider;
    private volatile boolean userNotificationsEnabled;
    private volatile String pushToken;

    public PushManager(Context context) {
        this.context = context.getApplicationContext();
        eventAction = this.context.getPackageName() + ".airship.NOTIFICATION_EVENT";
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onNotificationEvent(intent);
            }
        };
        IntentFilter filter = new IntentFilter(eventAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    public void addPushListener(PushListener listener) {
        pushListeners.add(listener);
    }

    public void addPushTokenListener(PushTokenListener listener) {
        tokenListeners.add(listener);
    }

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    public void setNotificationProvider(AirshipNotificationProvider provider) {
        notificationProvider = provider;
    }

    /** Notifications are posted only while enabled (off until the app turns them on). */
    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public String getPushToken() {
        return pushToken;
    }

    /** Stores a new push token and tells the token listeners when it changed. */
    public void onTokenUpdated(String token) {
        if (token == null || token.equals(pushToken)) {
            return;
        }
        pushToken = token;
        for (PushTokenListener listener : tokenListeners) {
            listener.onPushTokenUpdated(token);
        }
    }

    /**
     * Handles a push on the calling thread: its rich message lands in the inbox, the notification
     * provider builds the notification, which is posted when notifications are enabled, and the
     * listeners are told.
     */
    public void onPushReceived(PushMessage message, long sentTime) {
        String richMessageId = message.getRichPushMessageId();
        if (richMessageId != null) {
            String title = message.getTitle() != null ? message.getTitle() : message.getAlert();
            MessageCenter.shared().getInbox().addMessage(
                    new Message(richMessageId, title, new Date(sentTime), message.getExtras(), message.getMessageBody()));
        }
        boolean posted = false;
        if (userNotificationsEnabled) {
            AirshipNotificationProvider provider = notificationProvider;
            if (provider == null) {
                provider = new AirshipNotificationProvider(context, UAirship.shared().getAirshipConfigOptions());
            }
            int notificationId = notificationIds.incrementAndGet();
            NotificationResult result = provider.onCreateNotification(context, new NotificationArguments(message, notificationId));
            Notification notification = result.getNotification();
            if (notification != null) {
                if (notification.contentIntent == null) {
                    notification.contentIntent = createEventIntent(EVENT_OPENED, message, notificationId, null, true);
                }
                if (notification.deleteIntent == null) {
                    notification.deleteIntent = createEventIntent(EVENT_DISMISSED, message, notificationId, null, false);
                }
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(notificationId, notification);
                posted = true;
                NotificationListener listener = notificationListener;
                if (listener != null) {
                    listener.onNotificationPosted(new NotificationInfo(message, notificationId));
                }
            }
        }
        for (PushListener listener : pushListeners) {
            listener.onPushReceived(message, posted);
        }
    }

    /** A broadcast that reports an open, dismiss or button tap of a posted notification back here. */
    public PendingIntent createEventIntent(String event, PushMessage message, int notificationId, String buttonId, boolean foreground) {
        Intent intent = new Intent(eventAction)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_EVENT, event)
                .putExtra(EXTRA_PUSH, message.getPushBundle())
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_BUTTON_ID, buttonId)
                .putExtra(EXTRA_FOREGROUND, foreground);
        return PendingIntent.getBroadcast(context, requestCodes.incrementAndGet(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void onNotificationEvent(Intent intent) {
        PushMessage message = new PushMessage(intent.getBundleExtra(EXTRA_PUSH));
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
        NotificationInfo info = new NotificationInfo(message, notificationId);
        NotificationListener listener = notificationListener;
        String event = intent.getStringExtra(EXTRA_EVENT);
        if (EVENT_OPENED.equals(event)) {
            runActions(message);
            if (listener == null || !listener.onNotificationOpened(info)) {
                launchApp();
            }
        } else if (EVENT_DISMISSED.equals(event)) {
            if (listener != null) {
                listener.onNotificationDismissed(info);
            }
        } else if (EVENT_BUTTON.equals(event)) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
            boolean foreground = intent.getBooleanExtra(EXTRA_FOREGROUND, true);
            NotificationActionButtonInfo button = new NotificationActionButtonInfo(intent.getStringExtra(EXTRA_BUTTON_ID), foreground);
            if (foreground) {
                if (listener == null || !listener.onNotificationForegroundAction(info, button)) {
                    launchApp();
                }
            } else if (listener != null) {
                listener.onNotificationBackgroundAction(info, button);
            }
        }
    }

    /** The message center actions ("^mc", "open_mc_action") show the message they name, or the push's rich message. */
    private void runActions(PushMessage message) {
        Map<String, ActionValue> actions = message.getActions();
        List<String> names = new ArrayList<>();
        names.add("^mc");
        names.add("open_mc_action");
        for (String name : names) {
            if (actions.containsKey(name)) {
                String messageId = actions.get(name).getString();
                if (messageId == null || messageId.isEmpty()) {
                    messageId = message.getRichPushMessageId();
                }
                if (messageId != null && MessageCenter.shared().getInbox().getMessage(messageId) != null) {
                    MessageCenter.shared().showMessageCenter(messageId);
                }
                return;
            }
        }
    }

    private void launchApp() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launch);
        }
    }
}
