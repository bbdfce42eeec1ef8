/*
 * Airship listener that mainly records push, notification and channel events to the MyAccount.txt
 * log, each call opening its own logger and closing it before returning. Beyond logging, it
 * reports whether a notification open or foreground button tap carries the message center action,
 * and stores a new channel id globally for the rest of the app. UrbanAirshipAutoPilot registers
 * one instance for all four listener roles.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import android.util.Log;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.urbanairship.actions.ActionValue;
import com.urbanairship.channel.AirshipChannelListener;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.push.NotificationActionButtonInfo;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.NotificationListener;
import com.urbanairship.push.PushListener;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.PushTokenListener;

import java.util.Map;

public class UAirShipReceiver implements PushListener, NotificationListener, PushTokenListener, AirshipChannelListener {

	private static final String TAG = "AirshipReceiver";

	public UAirShipReceiver() {
		super();
	}

	@Override
	public void onNotificationPosted(NotificationInfo notificationInfo) {
		SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
		tfLogger.add(getClass().toString(), TAG, "Notification posted. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
		tfLogger.close();
	}


    /**
     * Returns true only when the push carries the message center open action under either of its
     * names, "open_mc_action" or the short form "^mc"; any other open returns false.
     */
    @Override
    public boolean onNotificationOpened(NotificationInfo notificationInfo) {
        SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
        tfLogger.add(getClass().toString(), TAG, "Notification opened. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
        tfLogger.close();
        Map<String, ActionValue> actions = notificationInfo.getMessage().getActions();
        return actions.containsKey("open_mc_action") || actions.containsKey("^mc");
    }


    /**
     * Uses the same rule as opens, applied to foreground action button taps.
     */
    @Override
    public boolean onNotificationForegroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo notificationActionButtonInfo) {
        SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
        tfLogger.add(getClass().toString(), TAG, "Notification action button opened. Button ID: " + notificationActionButtonInfo.getButtonId() + ". NotificationId: " + notificationInfo.getNotificationId());
        tfLogger.close();
        Map<String, ActionValue> actions = notificationInfo.getMessage().getActions();
        return actions.containsKey("open_mc_action") || actions.containsKey("^mc");
    }

	/**
	 * Background button taps are only logged; there is no result to report.
	 */
	@Override
	public void onNotificationBackgroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo notificationActionButtonInfo) {
        SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
        tfLogger.add(getClass().toString(), TAG, "Notification action button is in Background. Button ID: " + notificationActionButtonInfo.getButtonId() + ". NotificationId: " + notificationInfo.getNotificationId());
        tfLogger.close();
	}

	@Override
	public void onNotificationDismissed(NotificationInfo notificationInfo) {
		SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
		tfLogger.add(getClass().toString(), TAG, "Notification dismissed. Alert: " + notificationInfo.getMessage().getAlert() + ". Notification ID: " + notificationInfo.getNotificationId());
		tfLogger.close();
	}

	/**
	 * Logs the alert, then logs each extra as a key/value line when the rich message is already in
	 * the local inbox; a message not yet fetched comes back null and only the alert line is
	 * written.
	 */
	@Override
	public void onPushReceived(PushMessage pushMessage, boolean serviceHandledNotification) {
		SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
		tfLogger.add(getClass().toString(), TAG, "Received push message. Alert: " + pushMessage.getAlert() + ". posted notification: " + serviceHandledNotification);
		if (pushMessage.getRichPushMessageId() != null) {
			Log.v("UAFactory", "RichPushMessageId::" + pushMessage.getRichPushMessageId());
			Message richMessage = MessageCenter.shared().getInbox().getMessage(pushMessage.getRichPushMessageId());
			if (richMessage != null) {
				Log.v("UAFactory", "RichPushMessageExtra::" + richMessage.getExtras().getString(UAConstants.DEVICEID));
				for(String key: richMessage.getExtras().keySet()){
					tfLogger.add(getClass().toString(), TAG, "Received push message. Key: " + key + " Value: " + richMessage.getExtras().getString(key));
		    	}
			}
		}
		// Closed on every path, after any extra lines have been added.
		tfLogger.close();
	}
	
	/**
	 * Token changes are received but not acted on.
	 */
	@Override
	public void onPushTokenUpdated(String token) {
	}
    
	@Override
	public void onChannelCreated(String channelId) {
        SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
		tfLogger.add(getClass().toString(), TAG, "Channel created. Channel Id:" + channelId);
		// An empty id is logged as a failed registration and leaves the stored channel id
		// unchanged.
		if(!channelId.isEmpty()){
			GlobalLibraryValues.setChannelId(channelId);
		}
		else{
			//Registration failed
			tfLogger.add(getClass().toString(), TAG, "Channel registration failed.");
		}
        tfLogger.close();
	}
}
