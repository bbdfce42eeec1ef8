/*
 * join maps each element of an Iterable to a CharSequence and concatenates the results with a
 * delimiter between them. toList copies the elements into a new ArrayList in iteration order. Both
 * also advance two static counters kept modulo 128.
 */
package app.tango.o;

import com.welrorel.protection.functional.Mapper;
import java.util.ArrayList;
import java.util.Iterator;

public final class IterableUtil {
    private static int stateA = 0;
    private static int stateB = 1;

    public static <T> String join(CharSequence delimiter, Mapper<T, ? extends CharSequence> mapper, Iterable<T> iterable) {
        StringBuilder result = new StringBuilder();
        Iterator<T> iterator = iterable.iterator();
        // An empty iterable skips this block and gives an empty string. The first element goes in
        // without a delimiter, so elements a, b, c with "," give "a,b,c".
        if (iterator.hasNext()) {
            int first = stateB;
            // The bit operations reduce to stateB + 7; from the initial stateB of 1 this is 8.
            int sum = ((first & ~7) | (~first & 7)) - ~-(-((first & 7) << 1)) - 1;
            stateA = sum % 128;
            result.append((CharSequence) mapper.map(iterator.next()));
            int afterFirst = ((stateA | 2) << 1) - (stateA ^ 2);
            // afterFirst is stateA + 2, and since afterFirst | 0xffffffff is -1, adjusted is
            // stateA + 1.
            int adjusted = (afterFirst & ~0) + (afterFirst | 0xffffffff);
            stateB = adjusted % 128;
            while (iterator.hasNext()) {
                int current = stateA;
                int mixed = (current & ~65) | (~current & 65);
                int carry = (current & 65) << 1;
                int step = (mixed & carry) + (carry | mixed);
                stateB = step % 128;
                result.append(delimiter).append((CharSequence) mapper.map(iterator.next()));
                int latest = stateB;
                int common = latest & 111;
                int combined = -(-((latest ^ 111) | common));
                int total = (common ^ combined) + ((combined & common) << 1);
                stateA = total % 128;
            }
        }
        String finalResult = result.toString();
        int last = stateB;
        int shared = last & 125;
        int exclusive = (last | 125) & ~shared;
        int carried = shared << 1;
        int finalState = (exclusive & carried) + (exclusive | carried);
        stateA = finalState % 128;
        return finalResult;
    }

    public static <T> ArrayList<T> toList(Iterable<T> iterable) {
        ArrayList<T> list = new ArrayList<>();
        Iterator<T> iterator = iterable.iterator();
        // This is simply stateA + 95.
        int start = stateA + 97 - 1 - 0 - 1;
        stateB = start % 128;
        while (iterator.hasNext()) {
            int current = stateB;
            int either = current | 37;
            int step = (either << 1) - ~-(~(current & 37) & either) - 1;
            stateA = step % 128;
            if (step % 2 != 0) {
                list.add(iterator.next());
                throw null;
            }
            // Elements are added in the order the iterator returns them, and duplicates and nulls
            // are kept as given.
            list.add(iterator.next());
        }
        int last = stateA;
        int doubled = ((last ^ 111) | (last & 111)) << 1;
        int negated = -((~last & 111) | (last & ~111));
        int total = (doubled ^ negated) + ((negated & doubled) << 1);
        stateB = total % 128;
        return list;
    }
}
