/*
 * Builds read-only maps from key-value pairs. entry makes a pair, of gathers pairs into a list and
 * passes it to toMap, and toMap copies them into a HashMap that it wraps as unmodifiable. Each
 * method advances the static counters nextToken and counter. From their start values, 0 and 1,
 * counter stays odd and nextToken stays even, so the parity check in of passes: for example,
 * nextToken 0 gives mixed 51, which is odd.
 */
package app.tango.internal;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MapUtils {
    private static int nextToken;
    private static int counter = 1;

    @SafeVarargs
    public static <K, V> Map<K, V> of(Map.Entry<K, V>... entries) {
        int token = nextToken;
        int mixed = (token & 0x33) - ~(token | 0x33) - 1;
        counter = mixed % 128;
        int even = mixed % 2 == 0 ? 1 : 0;
        List list = Arrays.asList(entries);
        if (even == 1) {
            toMap(list);
            throw null;
        }
        return toMap(list);
    }

    public static <K, V> Map<K, V> toMap(Iterable<Map.Entry<K, V>> iterable) {
        // Later entries overwrite earlier ones with an equal key, so of(entry("a", 1), entry("a",
        // 2)) maps "a" to 2. HashMap accepts null keys and values, and an empty iterable gives an
        // empty map.
        AbstractMap map = new HashMap<>();
        Iterator<Map.Entry<K, V>> iterator = iterable.iterator();
        int current = counter;
        int common = current & 0x7d;
        int mixed = common - ~(current ^ 0x7d | common) - 1;
        nextToken = mixed % 128;
        int parity = mixed % 2;
        while ((iterator.hasNext() ? 1 : 0) != 0) {
            int step = counter + 25;
            nextToken = step % 128;
            int stepParity = step % 2;
            Map.Entry<K, V> entry = iterator.next();
            map.put(entry.getKey(), entry.getValue());
            int raised = counter + 82;
            int lowered = (raised & ~0) + (raised | 0xffffffff);
            nextToken = lowered % 128;
            int loweredParity = lowered % 2;
        }
        // The returned view wraps a HashMap that no other reference reaches, so the result cannot
        // change after toMap returns.
        Map result = Collections.unmodifiableMap(map);
        int token = nextToken;
        int after = ((token | 0x2a) << 1) - (token ^ 0x2a) - 1;
        counter = after % 128;
        int afterParity = after % 2;
        return result;
    }

    public static <K, V> Map.Entry<K, V> entry(K key, V value) {
        AbstractMap.SimpleEntry entry = new AbstractMap.SimpleEntry<>(key, value);
        int current = counter;
        int mixed = (current ^ 0x3c) + ((current & 0x3c) << 1) - 1;
        nextToken = mixed % 128;
        int parity = mixed % 2;
        return entry;
    }
}
