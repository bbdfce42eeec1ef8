// Stand-in for the Urban Airship SDK: the device's channel, its id made once per install and kept in preferences.
package com.urbanairship.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AirshipChannel {

    private static final String PREFS = "com.urbanairship.channel";
    private static final String KEY_ID = "channel_id";

    private final SharedPreferences preferences;
    private final List<AirshipChannelListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Set<String>> tagGroups = new HashMap<>();

    public AirshipChannel(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The channel id, or null until the channel has been created. */
    public String getId() {
        return preferences.getString(KEY_ID, null);
    }

    public void addChannelListener(AirshipChannelListener listener) {
        listeners.add(listener);
    }

    public TagGroupsEditor editTagGroups() {
        return new TagGroupsEditor(this);
    }

    /** The tags set per group. */
    public synchronized Map<String, Set<String>> getTagGroups() {
        Map<String, Set<String>> copy = new HashMap<>();
        for (Map.Entry<String, Set<String>> entry : tagGroups.entrySet()) {
            copy.put(entry.getKey(), Collections.unmodifiableSet(new LinkedHashSet<>(entry.getValue())));
        }
        return Collections.unmodifiableMap(copy);
    }

    synchronized void applyTags(Map<String, Set<String>> added, Map<String, Set<String>> removed) {
        for (Map.Entry<String, Set<String>> entry : removed.entrySet()) {
            Set<String> tags = tagGroups.get(entry.getKey());
            if (tags != null) {
                tags.removeAll(entry.getValue());
            }
        }
        for (Map.Entry<String, Set<String>> entry : added.entrySet()) {
            Set<String> tags = tagGroups.get(entry.getKey());
            if (tags == null) {
                tags = new LinkedHashSet<>();
                tagGroups.put(entry.getKey(), tags);
            }
            tags.addAll(entry.getValue());
        }
    }

    /**
     * Called at take-off: when the install has no channel yet, creates its id on the main thread
     * and tells the listeners.
     */
    public void createIfNeeded() {
        if (getId() != null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getId() != null) {
                return;
            }
            String id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).apply();
            for (AirshipChannelListener listener : new ArrayList<>(listeners)) {
                listener.onChannelCreated(id);
            }
        });
    }
}
