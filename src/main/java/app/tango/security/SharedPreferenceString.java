/*
 * Persists one string in SharedPreferences under the key given at construction, acting both as a
 * Receiver that writes and as a Supplier that reads. create pairs one instance as both ends of a
 * MappingChain with the caller's serializer and deserializer, so typed values are stored as
 * strings. Reads yield an empty Maybe when nothing is stored, and writes go through apply.
 */
package app.tango.security;

import android.content.SharedPreferences;

/**
 * A single string value kept in {@link SharedPreferences} under a fixed key.
 */
public final class SharedPreferenceString implements com.welrorel.protection.functional.Receiver,
        com.welrorel.protection.functional.Supplier {
    /**
     * Two step counters that the methods advance from each other and reduce modulo 128.
     */
    private static int flowState;
    private static int flowCounter = 1;
    private final SharedPreferences preferences;
    private final String key;

    @Override // com.welrorel.protection.functional.Receiver
    public final void accept(Object obj) {
        int i = flowState;
        // The bit expression equals flowState + 99.
        int i1 = (i & ~0x63 | ~i & 0x63) - ~-(-((i & 0x63) << 1)) - 1;
        flowCounter = i1 % 128;
        int i2 = i1 % 2 == 0 ? 21 : 51;
        write((String) obj);
        if (i2 == 21) {
            int i3 = 20 / 0;
        }
    }

    @Override // com.welrorel.protection.functional.Supplier
    public final Object get() {
        int i = flowState;
        // The bit expression equals flowState + 107.
        int i1 = ((i | 0x6b) << 1) - (i ^ 0x6b);
        flowCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 3 : 69) == 3) {
            read();
            ((Object) null).hashCode();
            throw null;
        }
        com.welrorel.protection.functional.Maybe<String> value = read();
        int counter = flowCounter;
        int i2 = counter & ~0x67 | ~counter & 0x67;
        int i3 = (counter & 0x67) << 1;
        // The three steps together equal flowCounter + 103.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        flowState = i4 % 128;
        int i5 = i4 % 2;
        return value;
    }

    /**
     * The same slot serves as both reader and writer, so a value written through the chain is read
     * back from the same key.
     */
    public static <T> app.tango.internal.MappingChain<T, String, String> create(SharedPreferences sharedPreferences,
            com.welrorel.protection.functional.Mapper<T, String> serializer,
            com.welrorel.protection.functional.Mapper<String, com.welrorel.protection.functional.Maybe<T>> deserializer,
            String str) {
        SharedPreferenceString slot = new SharedPreferenceString(sharedPreferences, str);
        app.tango.internal.MappingChain value = new app.tango.internal.MappingChain<>(slot, slot, serializer, deserializer);
        int counter = flowCounter;
        int i = counter & 3;
        int i1 = -(-(counter ^ 3 | i));
        // The expression equals flowCounter + 3, since flowCounter & 3 plus flowCounter | 3 adds
        // 3.
        int i2 = (i & i1) + (i1 | i);
        flowState = i2 % 128;
        if ((i2 % 2 != 0 ? 46 : 51) != 51) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    private SharedPreferenceString(SharedPreferences sharedPreferences, String str) {
        this.preferences = sharedPreferences;
        this.key = str;
    }

    private com.welrorel.protection.functional.Maybe<String> read() {
        int counter = flowCounter;
        int i = (counter ^ 0x2c) + ((counter & 0x2c) << 1);
        // The two steps give flowCounter + 44, then subtract 1, for flowCounter + 43.
        int i1 = ~i + ((i & ~0) << 1);
        flowState = i1 % 128;
        int i2 = i1 % 2;
        // A missing key returns the null default and so an empty Maybe; a non-string value stored
        // under the key makes getString throw ClassCastException.
        com.welrorel.protection.functional.Maybe value = com.welrorel.protection.functional.Maybe.ofNullable(this.preferences.getString(this.key,
                null));
        int counter1 = flowCounter;
        // The expression equals flowCounter + 97.
        int i3 = ((counter1 | 0x62) << 1) - (counter1 ^ 0x62) - 1;
        flowState = i3 % 128;
        if ((i3 % 2 != 0 ? 59 : 81) != 81) {
            int i4 = 99 / 0;
        }
        return value;
    }

    private void write(String str) {
        int counter = flowCounter;
        int i = counter & 0x39;
        // The expression equals flowCounter + 57.
        int i1 = ((counter ^ 0x39 | i) << 1) - ((counter | 0x39) & ~i);
        flowState = i1 % 128;
        if ((i1 % 2 != 0 ? 95 : 22) != 22) {
            this.preferences.edit().putString(this.key, str).apply();
            ((Object) null).hashCode();
            throw null;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // passing null removes the key, so a later read yields an empty Maybe.
        this.preferences.edit().putString(this.key, str).apply();
    }
}
