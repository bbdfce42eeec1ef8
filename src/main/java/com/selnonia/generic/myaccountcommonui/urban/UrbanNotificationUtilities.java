/*
 * Lookups over the device tag list stored as JSON under "pref_list" in the NOTIFICATION_LIST
 * preferences, plus a helper that clears the message center inbox. fetchTagFromDeviceID turns a
 * device id into a display label, and fetchESNFromDeviceID maps an ESN or MIN to its ESN, which
 * UANotificationBuilder uses to find per-device notification settings.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.TagDetails;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UrbanNotificationUtilities {
	
	public static String fetchTagFromDeviceID(String deviceID) {
		String nickName = "";

		// The signed-in account id maps straight to "My Account" without reading the list.
		if (deviceID.equals(GlobalOauthValues.getAccountId())) {
			nickName = "My Account";
		} else {
			SharedPreferences prefs = GlobalLibraryValues.getAppContext().getSharedPreferences("NOTIFICATION_LIST", Context.MODE_PRIVATE);
			Gson gson = new GsonBuilder().create();
			// Gson returns null for a missing preference, so the null check below covers a list
			// that was never saved.
			ArrayList<TagDetails> tagDetailsList = gson.fromJson(prefs.getString("pref_list", null), new TypeToken<ArrayList<TagDetails>>() {
			}.getType());

			boolean found = false;
			if (tagDetailsList != null) {
				for (Iterator<TagDetails> iterator = tagDetailsList.iterator(); iterator.hasNext();) {
					TagDetails tagDetails = iterator.next();
					if (deviceID.equals(tagDetails.getMin()) || deviceID.equals(tagDetails.getEsn())) {
						// Label priority is nickname, then MIN, then ESN; e.g. an entry with an
						// empty nickname and a set MIN yields the MIN.
						if (tagDetails.getNickName()!=null && !tagDetails.getNickName().isEmpty())
							nickName = tagDetails.getNickName();
						else if (tagDetails.getMin()!=null && !tagDetails.getMin().isEmpty())
							nickName = tagDetails.getMin();
						else
							nickName = tagDetails.getEsn();
						found = true;
						break;
					}
				}
			}
			// No stored list, or no entry matching by MIN or ESN, yields "Others".
			if (!found)
				nickName = "Others";
		}

		return nickName;
	}

	public static String fetchESNFromDeviceID(String deviceID) {
		// Returned unchanged when the list is missing or no entry matches.
		String esn = "notfound";

		SharedPreferences prefs = GlobalLibraryValues.getAppContext().getSharedPreferences("NOTIFICATION_LIST", Context.MODE_PRIVATE);
		Gson gson = new GsonBuilder().create();
		ArrayList<TagDetails> tagDetailsList = gson.fromJson(prefs.getString("pref_list", null), new TypeToken<ArrayList<TagDetails>>() {
		}.getType());

		if (tagDetailsList != null) {
			for (Iterator<TagDetails> iterator = tagDetailsList.iterator(); iterator.hasNext();) {
				TagDetails tagDetails = iterator.next();
				// The first entry matching by ESN or MIN wins, and its ESN is returned either way,
				// so a MIN lookup gives the paired ESN.
				if (deviceID.equals(tagDetails.getEsn())) {
					esn = tagDetails.getEsn();
					break;
				} else if (deviceID.equals(tagDetails.getMin())) {
					esn = tagDetails.getEsn();
					break;
				}
			}
		}

		return esn;
	}
	
	/**
     * Delete all messages from the InBox.
     */
    public static void deleteNotifications() {

        // Ids from the current inbox snapshot are collected and removed in one call; an empty
        // inbox passes an empty set.
        List<Message> messages = MessageCenter.shared().getInbox().getMessages();
        Set<String> messageIds = new HashSet<String>();
        for (Message message : messages) {
            messageIds.add(message.getMessageId());
        }

        MessageCenter.shared().getInbox().deleteMessages(messageIds);
    }
}
