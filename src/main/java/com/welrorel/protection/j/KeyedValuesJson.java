/*
 * Converts a KeyedValues source into an org.json object: each entry of its values() map is
 * re-keyed by the name of its NamedKey key, and the renamed entries go to
 * JsonObjectBuilder.putLongs. Two static counters, stateA and stateB, are stepped on each call and
 * inside the per-entry mapping. Their parity picks between two branches that build the same JSON
 * from the entries.
 */
package com.welrorel.protection.j;

import com.welrorel.protection.m.KeyedValues;
import com.welrorel.protection.model.NamedKey;

import java.util.AbstractMap;

public final class KeyedValuesJson {
    // Branch-selection state, updated on every call.
    private static int stateA = 1;
    /**
     * Every write to these counters is a non-negative sum taken modulo 128, so both stay within
     * 0..127.
     */
    private static int stateB;

    // Re-keys every entry by its key's name before building the result.
    public static org.json.JSONObject toJson(KeyedValues source) {
        // The bit mixing reduces to seed + 0x59, because shift is 2*(seed|0x59), neg is
        // -(seed^0x59), and (a&b)+(a|b) equals a+b. With seed 0, next is 89 and stateA becomes 89,
        // and the odd parity selects the second branch.
        int seed = stateB;
        int xor = seed ^ 0x59;
        int shift = (seed & 0x59 | xor) << 1;
        int neg = -xor;
        int next = (shift & neg) + (shift | neg);
        stateA = next % 128;
        org.json.JSONObject json;
        if ((next % 2 == 0 ? 57 : 65) != 65) {
            json = com.welrorel.protection.h.JsonObjectBuilder.create()
                    .putLongs(com.welrorel.protection.functional.LazyMappedIterable.map(entry -> {
                // Every key must be a NamedKey, or the cast throws
                // ClassCastException. The value is carried over unchanged.
                String name = ((NamedKey) entry.getKey()).name;
                Object value = entry.getValue();
                // Keys that share a name give entries with the same key string, so the result then
                // depends on how JsonObjectBuilder handles repeated keys.
                AbstractMap.SimpleEntry renamed = new AbstractMap.SimpleEntry<>(name, value);
                // This reduces to entrySeed + 0x17. From stateB 0 it gives 23, which is odd, so
                // the renamed entry is returned directly.
                int entrySeed = stateB;
                int entryLow = entrySeed & 0x17;
                int entryShift = (entrySeed ^ 0x17 | entryLow) << 1;
                int entryNeg = -((entrySeed | 0x17) & ~entryLow);
                int entryNext = (entryShift ^ entryNeg) + ((entryNeg & entryShift) << 1);
                stateA = entryNext % 128;
                if ((entryNext % 2 == 0 ? 0 : 1) != 0) {
                    return renamed;
                }
                try {
                    int length = ((Object[]) null).length;
                    return renamed;
                } catch (Throwable e1) {
                    throw e1;
                }
            }, source.values().entrySet())).build();
            try {
                ((KeyedValuesJson) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            json = com.welrorel.protection.h.JsonObjectBuilder.create()
                    .putLongs(com.welrorel.protection.functional.LazyMappedIterable.map(entry -> {
                String name = ((NamedKey) entry.getKey()).name;
                Object value = entry.getValue();
                AbstractMap.SimpleEntry renamed = new AbstractMap.SimpleEntry<>(name, value);
                int entrySeed = stateB;
                int entryLow = entrySeed & 0x17;
                int entryShift = (entrySeed ^ 0x17 | entryLow) << 1;
                int entryNeg = -((entrySeed | 0x17) & ~entryLow);
                int entryNext = (entryShift ^ entryNeg) + ((entryNeg & entryShift) << 1);
                stateA = entryNext % 128;
                if ((entryNext % 2 == 0 ? 0 : 1) != 0) {
                    return renamed;
                }
                try {
                    int length = ((Object[]) null).length;
                    return renamed;
                } catch (Throwable e1) {
                    throw e1;
                }
            }, source.values().entrySet())).build();
        }
        return json;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
