/*
 * Builds the custom-layout notification for an incoming Airship push and, for pushes tied to a
 * message center entry, first decides whether to show it at all. It refreshes the inbox, waits,
 * then reads that message's extras. If the ESN behind its device id has notifications turned off,
 * or has no stored preference and the device id matches none of the signed-in user's ids, the
 * inbox entry is deleted and null returned. A receipt request starts PushMessageStatusService with
 * every extra plus the current date. It then updates the launcher badge, fills the ua_notification
 * layout, ensures the high-importance channel on Android 8.0 and later, and attaches Airship
 * action buttons.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestSetPushMessageStatus.SetPushMessageStatus.MessageProperties;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.ActionsNotificationExtender;
import com.urbanairship.push.notifications.NotificationArguments;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

public class UANotificationBuilder{
	public static final String LOG_TAG = "MyAcct_UANOTIFY_BUILDER";
    /**
     * Filled in by the inbox fetch callback and read after the wait; it starts null on each new
     * builder, so it stays null if the callback has not matched the id before the wait ends.
     */
    private Message richPushMessage = null;
    /**
     * Looked up lazily on the first build and reused for later calls on the same instance.
     */
    private NotificationManager notificationManager;
    private static int ANDROID_VER_KITKAT = 19;
    private static final String CHANNEL_ID= "UANotifications";

    public Notification buildNotification(Context context, NotificationArguments arguments) {
        PushMessage message = arguments.getMessage();

        
		// Only pushes linked to a message center entry go through the filtering and receipt steps;
		// plain pushes go straight to the badge and layout code.
		if (message.getRichPushMessageId() != null) {
	        MessageCenter.shared().getInbox().fetchMessages();
			// The callback scans the inbox ids for this push's rich message id and stores the
			// matching message in the field; the fetch is asynchronous, so the method does not
			// wait for it here.
			MessageCenter.shared().getInbox().fetchMessages(success -> {
				       for (String messageId : MessageCenter.shared().getInbox().getMessageIds()) {
				           if (messageId.equals(message.getRichPushMessageId())) 
				            {
				                  richPushMessage =  MessageCenter.shared().getInbox().getMessage(message.getRichPushMessageId());
				            }
				      }
			   });
			// Give the inbox refresh time to pick up the rich message
			try {
				// Blocks the calling thread for two seconds; an interrupt ends the wait early and
				// the code continues with whatever the field holds at that point.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			if (richPushMessage != null)
			{

				if (richPushMessage.getExtras().containsKey(UAConstants.DEVICEID))
				{
					
					String deviceId = richPushMessage.getExtras().getString(UAConstants.DEVICEID);
					
					//Set the global value for UA Device Id
					CommonUIGlobalValues.setUaDeviceId(deviceId);
					
					//Fetch ESN from deviceId for Pulse apps
					String esn = UrbanNotificationUtilities.fetchESNFromDeviceID(deviceId);
					
					// These preferences map an ESN to a boolean enabled flag; when
					// fetchESNFromDeviceID finds no matching tag, the key looked up is the literal
					// "notfound".
					SharedPreferences preferences = GlobalLibraryValues.getAppContext().getSharedPreferences("NOTIFICATION_PREFERENCES", Context.MODE_PRIVATE);
					
					//Check if notification preferences exist for the esn; if they do,
					//read them to decide whether to show the message.
					if (!preferences.contains(esn)){
						
						//Check if the device id is part of the logged in user, if not then delete the notification
						if (!(deviceId.equals(CommonUIGlobalValues.getUAirshipAccountId())) && 
								!(deviceId.equals(CommonUIGlobalValues.getValidatedIds().getDeviceEsn())) &&
								!(deviceId.equals(CommonUIGlobalValues.getValidatedIds().getDeviceMin()))) {
					        // The device id matches neither the account id nor the validated ESN
					        // or MIN, so the entry is removed from the inbox and no notification
					        // is built.
					        Set<String> messageIds = new HashSet<String>();
			                messageIds.add(richPushMessage.getMessageId());
			                MessageCenter.shared().getInbox().deleteMessages(messageIds);
			                return null;
						}
					}else{
						
						//If notifications are turned off for this device, 
						//just delete the message
						if (!preferences.getBoolean(esn, true)){
					        // A stored false disables this ESN; the default of true never applies
					        // here because the key's presence was just checked.
					        Set<String> messageIds = new HashSet<String>();
			                messageIds.add(richPushMessage.getMessageId());
			                MessageCenter.shared().getInbox().deleteMessages(messageIds);
			                return null;
						}
					}
					
					
				}
				else 
					CommonUIGlobalValues.setUaDeviceId("");
			
				// A receipt is reported only when the extra's value is "Yes" in any letter case,
				// e.g. "yes" or "YES".
				if (richPushMessage.getExtras().containsKey(UAConstants.RECEIPTREQUEST))
				{
					if (richPushMessage.getExtras().getString(UAConstants.RECEIPTREQUEST).equalsIgnoreCase(UAConstants.RECEIPTRESPONSE))
					{
				    	// Every extra becomes one name/value property, including RECEIPT_REQUEST
				    	// and DEVICE_ID themselves.
				    	ArrayList<MessageProperties> MsgPropList = new ArrayList<MessageProperties> ();
						for(String key: richPushMessage.getExtras().keySet()){
				    		MessageProperties mp = new MessageProperties();
				            mp.setName(key);
				            String keyvalue = richPushMessage.getExtras().getString(key);
				    		mp.setValue(keyvalue);
				    		MsgPropList.add(mp);
				    	}
						// RESPONSE_DATE is appended last as month-day-year in the US locale; the
						// whole list reaches the service as the parcelable extra "MsgPropList".
						SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
			    		MessageProperties mp = new MessageProperties();
			            mp.setName(UAConstants.RESPONSE_DATE);
			    		mp.setValue(dateFormat.format(new Date()));
			    		MsgPropList.add(mp);
					    Intent uaStatusIntent = new Intent(context, PushMessageStatusService.class);
					    uaStatusIntent.putParcelableArrayListExtra("MsgPropList", MsgPropList);
					    context.startService(uaStatusIntent);
					}
				}

			}
		}
    	// Runs for every push, rich or not, so the launcher badge tracks the inbox unread count as
    	// it stands at this moment.
    	ShortcutBadger.applyCount(context, MessageCenter.shared().getInbox().getUnreadCount());
		
		
		// Time of day shown in the layout, e.g. 9:05 PM.
		DateFormat dateformat = new SimpleDateFormat("h:mm a", Locale.US);

		RemoteViews contentView;
		contentView = new RemoteViews(context.getPackageName(), R.layout.ua_notification);
		contentView.setTextViewText(R.id.urban_alert, message.getAlert());
        contentView.setTextViewText(R.id.app_name, context.getResources().getString(R.string.app_name));
        contentView.setTextViewText(R.id.urban_date, dateformat.format(new Date()));

                  
        if (notificationManager == null) {
            notificationManager = (NotificationManager)  context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Only Android versions 8.0 (Oreo) or higher require notification channels
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            // The id "customChannel" must match the one passed to the builder below; creating an
            // existing channel again is allowed by Android and only updates its name and
            // description.
            CharSequence name = "customChannel";
            String description = "ST Services Channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("customChannel", name, importance);
            mChannel.setDescription(description);
            // Values alternate off and on durations in milliseconds, starting with a 100 ms delay.
            mChannel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
        }

		// NotificationCompat ignores the channel id below Android 8.0; auto-cancel clears the
		// notification on tap, and setContent replaces the standard layout with the remote views
		// above.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "customChannel")
				.setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification)
				.setContent(contentView);
		// Adds the action buttons Airship defines for this push, taken from the arguments.
		builder.extend(new ActionsNotificationExtender(context, arguments));
		return builder.build();
	}
    
}
