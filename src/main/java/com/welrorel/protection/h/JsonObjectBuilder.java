/*
 * Collects key/value pairs in an insertion-ordered list through chainable put methods, and build
 * writes each pair into a new JSONObject with JSONObject.put. The constructor is private, so
 * create is the only factory. Each builder has its own pair list, while the two static int
 * counters are shared by all instances and rewritten by every method. Only the pair list decides
 * the content of the built JSON.
 */
package com.welrorel.protection.h;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builder that collects key/value pairs and replays them, in the order added, into a new JSONObject
 * when build is called.
 */
public final class JsonObjectBuilder {
    // Opaque counters, advanced on every call
    private static int state;
    private static int mark = 1;
    /**
     * Pairs stay in the order added, and duplicate keys are allowed. Build puts them in sequence,
     * so a later pair overwrites an earlier one with the same key: putString("a","x") then
     * putString("a","y") yields {"a":"y"}.
     */
    private final List<Map.Entry<String, Object>> entries = new ArrayList<>();

    /**
     * Private, so callers must go through create.
     */
    private JsonObjectBuilder() {
    }

    public static JsonObjectBuilder create() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        int i17 = state + 67;
        mark = i17 % 128;
        if (i17 % 2 != 0) {
            return builder;
        }
        Object obj = null;
        obj.hashCode();
        return builder;
    }

    public final JsonObjectBuilder putArray(String str, JSONArray config) {
        // The entry holds the same array reference, not a copy.
        this.entries.add(new AbstractMap.SimpleEntry(str, config));
        int i5 = state + 11;
        mark = i5 % 128;
        int i6 = i5 % 2;
        return this;
    }

    public final JsonObjectBuilder putString(String str, String str2) {
        this.entries.add(new AbstractMap.SimpleEntry(str, str2));
        int i2 = mark + 79;
        state = i2 % 128;
        int i3 = i2 % 2;
        return this;
    }

    /**
     * A null Integer is stored as is; org.json's put treats a null value as removing that key at
     * build time.
     */
    public final JsonObjectBuilder putInteger(String str, Integer num) {
        this.entries.add(new AbstractMap.SimpleEntry(str, num));
        int i2 = mark + 49;
        state = i2 % 128;
        int i3 = i2 % 2;
        return this;
    }

    /**
     * Each source pair's key and value are read once and copied into a new entry, keeping the
     * source's iteration order. An empty iterable adds nothing, and a null iterable throws
     * NullPointerException at iterator().
     */
    public final JsonObjectBuilder putLongs(Iterable<Map.Entry<String, Long>> iterable) {
        int i = mark + 91;
        state = i % 128;
        int i1 = i % 2;
        Iterator<Map.Entry<String, Long>> it = iterable.iterator();
        int i8 = mark + 3;
        state = i8 % 128;
        int i9 = i8 % 2;
        while (it.hasNext()) {
            Map.Entry<String, Long> next = it.next();
            String str = next.getKey();
            Long l = next.getValue();
            this.entries.add(new AbstractMap.SimpleEntry(str, l));
            i8 = mark + 77;
            state = i8 % 128;
            int i19 = i8 % 2;
        }
        int i21 = mark + 105;
        state = i21 % 128;
        int i22 = i21 % 2;
        return this;
    }

    /**
     * Same as putLongs but for String values. Each pair is copied into a new entry, so
     * later changes to the source pairs are not seen.
     */
    public final JsonObjectBuilder putStrings(Iterable<Map.Entry<String, String>> iterable) {
        int i2 = mark + 91;
        state = i2 % 128;
        int i3 = i2 % 2;
        Iterator<Map.Entry<String, String>> it = iterable.iterator();
        int i4 = state + 27;
        mark = i4 % 128;
        int i5 = i4 % 2;
        while (it.hasNext()) {
            Map.Entry<String, String> next = it.next();
            String key = next.getKey();
            String value = next.getValue();
            this.entries.add(new AbstractMap.SimpleEntry(key, value));
            int i9 = mark + 29;
            state = i9 % 128;
            int i10 = i9 % 2;
        }
        int i11 = state + 111;
        mark = i11 % 128;
        int i12 = i11 % 2;
        return this;
    }

    /**
     * Pairs are replayed in list order and the list is not cleared. Calling build again gives a
     * new object with the same pairs plus any added since.
     */
    public final JSONObject build() {
        JSONObject token = new JSONObject();
        try {
            Iterator<Map.Entry<String, Object>> it = this.entries.iterator();
            int i = mark + 7;
            state = i % 128;
            int i1 = i % 2;
            while (it.hasNext()) {
                int i2 = state + 115;
                mark = i2 % 128;
                int i3 = i2 % 2;
                Map.Entry<String, Object> next = it.next();
                token.put(next.getKey(), next.getValue());
                int i12 = mark + 91;
                state = i12 % 128;
                int i13 = i12 % 2;
            }
            int i14 = state;
            int i17 = i14 + 79;
            mark = i17 % 128;
            int i18 = i17 % 2;
            int i22 = i14 + 41;
            mark = i22 % 128;
            int i23 = i22 % 2;
            return token;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
