/*
 * Hashes a set of strings into one digest. A fresh MessageDigest from the DigestAlgorithm receives
 * each string's bytes in the set's iteration order, and the finished digest is returned. Two
 * static counters, seed and state, advance on every call and every loop pass, and their parity
 * picks a branch at entry and inside the loop.
 */
package app.tango.internal;

import app.tango.security.DigestAlgorithm;
import app.tango.protection.CharsetConstants;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Set;

public final class DigestUtil {
    private static int seed = 1;
    private static int state;

    public static byte[] hash(DigestAlgorithm digestSupplier, Set<String> set) {
        int current = seed;
        // This equals seed + 0x79. From seed 1 it is 122, so state becomes 122 and the branch
        // below is skipped. Inside the loop, step = state + 95 stays odd, and each call leaves
        // seed odd and state even, so later calls skip both branches too.
        int mixed = (current ^ 0x79) - ~-(-((current & 0x79) << 1)) - 1;
        state = mixed % 128;
        if ((mixed % 2 != 0 ? 0 : 1) == 0) {
            digestSupplier.createDigest();
            set.iterator();
            throw null;
        }
        // An empty set yields the digest of no input. Two sets with the same strings in a
        // different iteration order give different hashes.
        MessageDigest digest = digestSupplier.createDigest();
        Iterator<String> iterator = set.iterator();
        while ((iterator.hasNext() ? 0 : 1) != 1) {
            int before = state;
            int step = ((before | 0x5f) << 1) - (before ^ 0x5f);
            seed = step % 128;
            if ((step % 2 == 0 ? 70 : 1) == 70) {
                // Strings are encoded with CharsetConstants.charset, so the digest depends on that
                // charset as well as on the text.
                digest.update(iterator.next().getBytes(CharsetConstants.charset));
                ((Object) null).hashCode();
                throw null;
            }
            digest.update(iterator.next().getBytes(CharsetConstants.charset));
            int after = seed + 47 - 1 - 0 - 1;
            state = after % 128;
            int parity = after % 2;
        }
        byte[] bytes = digest.digest();
        int before = state;
        int common = before & 0x37;
        int combined = before ^ 0x37 | common;
        int sum = (common ^ combined) + ((combined & common) << 1);
        seed = sum % 128;
        int parity = sum % 2;
        return bytes;
    }
}
