// Stand-in for the Urban Airship SDK: the message center inbox, held in memory; messages land here from pushes.
package com.urbanairship.messagecenter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Inbox {

    /** Told when a fetch ends. */
    public interface FetchMessagesCallback {
        void onFinished(boolean success);
    }

    private final Map<String, Message> messages = new LinkedHashMap<>();
    private final List<InboxListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(InboxListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InboxListener listener) {
        listeners.remove(listener);
    }

    /** Messages, newest sent first. */
    public synchronized List<Message> getMessages() {
        List<Message> list = new ArrayList<>(messages.values());
        Collections.sort(list, (a, b) -> b.getSentDate().compareTo(a.getSentDate()));
        return list;
    }

    public synchronized Set<String> getMessageIds() {
        return new LinkedHashSet<>(messages.keySet());
    }

    public synchronized Message getMessage(String messageId) {
        return messageId == null ? null : messages.get(messageId);
    }

    public synchronized int getUnreadCount() {
        int count = 0;
        for (Message message : messages.values()) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The inbox has no server to sync with: every message it can hold is already here, so a fetch
     * ends at once.
     */
    public void fetchMessages() {
        fetchMessages(null);
    }

    public void fetchMessages(FetchMessagesCallback callback) {
        if (callback != null) {
            callback.onFinished(true);
        }
    }

    public void deleteMessages(Collection<String> messageIds) {
        boolean changed = false;
        synchronized (this) {
            for (String id : messageIds) {
                changed |= messages.remove(id) != null;
            }
        }
        if (changed) {
            notifyListeners();
        }
    }

    /** Adds a message unless one with its id is already there. */
    public void addMessage(Message message) {
        synchronized (this) {
            if (messages.containsKey(message.getMessageId())) {
                return;
            }
            messages.put(message.getMessageId(), message);
        }
        notifyListeners();
    }

    /** Empties the inbox (a new install). */
    public void clear() {
        synchronized (this) {
            messages.clear();
        }
    }

    void notifyListeners() {
        Runnable notify = () -> {
            for (InboxListener listener : new ArrayList<>(listeners)) {
                listener.onInboxUpdated();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }
}
