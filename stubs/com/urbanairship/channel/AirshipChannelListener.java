// Stand-in for the Urban Airship SDK: told when the channel id is first created.
package com.urbanairship.channel;

public interface AirshipChannelListener {
    void onChannelCreated(String channelId);
}
