// Stand-in for the Urban Airship SDK: told on the main thread whenever the inbox changes.
package com.urbanairship.messagecenter;

public interface InboxListener {
    void onInboxUpdated();
}
