// Stand-in for the Urban Airship SDK: one message center message (id, title, sent date, extras, body, read state).
package com.urbanairship.messagecenter;

import android.os.Bundle;

import java.util.Date;

public class Message {

    private final String messageId;
    private final String title;
    private final Date sentDate;
    private final Bundle extras;
    private final String body;
    private volatile boolean read;

    public Message(String messageId, String title, Date sentDate, Bundle extras, String body) {
        this.messageId = messageId;
        this.title = title == null ? "" : title;
        this.sentDate = sentDate;
        this.extras = extras == null ? new Bundle() : extras;
        this.body = body;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** The message body: HTML text, or an http(s) URL to load. */
    public String getBody() {
        return body;
    }

    public boolean isRead() {
        return read;
    }

    /** Marks the message read and tells the inbox listeners. */
    public void markRead() {
        if (!read) {
            read = true;
            MessageCenter.shared().getInbox().notifyListeners();
        }
    }

    @Override
    public String toString() {
        return "Message{" + messageId + ", " + title + ", read=" + read + "}";
    }
}
