// Stand-in for the Urban Airship SDK: the message center, holding the inbox and opening a message.
package com.urbanairship.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.urbanairship.UAirship;

public class MessageCenter {

    /** Action of the intent that shows one message; its data is message:&lt;message id&gt;. */
    public static final String VIEW_MESSAGE_INTENT_ACTION = "com.urbanairship.VIEW_RICH_PUSH_MESSAGE";
    public static final String MESSAGE_DATA_SCHEME = "message";

    private static final MessageCenter INSTANCE = new MessageCenter();

    private final Inbox inbox = new Inbox();

    public static MessageCenter shared() {
        return INSTANCE;
    }

    public Inbox getInbox() {
        return inbox;
    }

    /** Starts the app's activity that handles the view-message action for the message. */
    public void showMessageCenter(String messageId) {
        Context context = UAirship.getApplicationContext();
        Intent intent = new Intent(VIEW_MESSAGE_INTENT_ACTION, Uri.fromParts(MESSAGE_DATA_SCHEME, messageId, null))
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
