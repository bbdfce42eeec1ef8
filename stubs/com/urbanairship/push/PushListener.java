// Stand-in for the Urban Airship SDK: told of every push received.
package com.urbanairship.push;

public interface PushListener {
    void onPushReceived(PushMessage pushMessage, boolean notificationPosted);
}
