// Stand-in for the Qualtrics SDK: the embedded-data values the app sets for targeting; kept in memory.
package com.qualtrics.digital;

import java.util.HashMap;
import java.util.Map;

public class Properties {

    private final Map<String, Object> values = new HashMap<>();
    private int notificationIconAsset;

    /** A null value removes the key. */
    public synchronized void setString(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public synchronized void setNumber(String key, double value) {
        values.put(key, value);
    }

    public synchronized void setNotificationIconAsset(int drawableId) {
        notificationIconAsset = drawableId;
    }

    public synchronized String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public synchronized Double getNumber(String key) {
        Object value = values.get(key);
        return value instanceof Double ? (Double) value : null;
    }

    public synchronized int getNotificationIconAsset() {
        return notificationIconAsset;
    }
}
