/*
 * Holds the TLS details captured for an HTTPS response: a Maybe stored as identity (the cipher
 * suite, as HttpFetcher fills it) and the server certificate array. equals compares the identity
 * Maybes and then the certificate arrays element by element. hashCode derives its result from both
 * hashes. Both methods also update two static counters modulo 128.
 */
package app.tango.internal;

import java.security.cert.Certificate;
import java.util.Arrays;

/**
 * Both fields are public and final, but the certificate array is stored as passed, so its contents
 * stay changeable by whoever holds it.
 */
public final class TlsInfo {
    private static int stateIndex = 1;
    private static int stateValue;
    public final com.welrorel.protection.functional.Maybe<String> identity;
    public final Certificate[] certificates;

    /**
     * Stores both arguments as given without null checks; a null identity makes equals and
     * hashCode throw NullPointerException.
     */
    public TlsInfo(com.welrorel.protection.functional.Maybe<String> identity, Certificate[] certificates) {
        this.identity = identity;
        this.certificates = certificates;
    }

    @Override
    public final boolean equals(Object other) {
        int value = stateValue;
        boolean result = true;
        // The bit steps reduce to value + 105: the first line adds 0x6a (106) and the next
        // subtracts 1, so value 0 gives index 105.
        int sum = (value ^ 0x6a) + ((value & 0x6a) << 1);
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        int index = next % 128;
        stateIndex = index;
        int parity = next % 2;
        // The same reference goes straight to the tail that returns true, without comparing
        // fields.
        if ((this == other ? 54 : 60) != 54) {
            if ((other != null ? 13 : 94) != 94) {
                int masked = value & 0x45;
                int merged = -(-(value ^ 0x45 | masked));
                int mixed = (masked & merged) + (merged | masked);
                stateIndex = mixed % 128;
                if ((mixed % 2 == 0 ? 26 : 51) != 51) {
                    other.getClass();
                    ((Object) null).hashCode();
                    throw null;
                }
                // An exact class match is required; no subclass can exist because the class is
                // final.
                if ((getClass() != other.getClass() ? 1 : 0) != 1) {
                    TlsInfo tlsInfo = (TlsInfo) other;
                    if ((!this.identity.equals(tlsInfo.identity) ? 50 : 95) != 50) {
                        // Arrays.equals compares certificates pairwise with Certificate.equals, so
                        // two separately fetched but identical chains are equal, and two null
                        // arrays also count as equal.
                        boolean equals = Arrays.equals(this.certificates, tlsInfo.certificates);
                        int step = stateValue + 53;
                        stateIndex = step % 128;
                        int stepParity = step % 2;
                        return equals;
                    }
                    int current = stateValue;
                    int common = current & 0x67;
                    int distinct = (current | 0x67) & ~common;
                    int carry = common << 1;
                    int total = (distinct ^ carry) + ((distinct & carry) << 1);
                    stateIndex = total % 128;
                    return (total % 2 == 0 ? 81 : 78) == 78 ? false : result;
                }
            }
            // Null arguments and arguments of another class end here and return false.
            int current = stateIndex;
            int total = ((current ^ 0x71 | current & 0x71) << 1) - (~current & 0x71 | current & ~0x71);
            stateValue = total % 128;
            if (total % 2 == 0 ? false : result) {
                int crash = 93 / 0;
            }
            return false;
        }
        index += 39;
        int shifted = index - 1;
        int total = (shifted & ~0) + (shifted | 0xffffffff);
        int updated = total % 128;
        stateValue = updated;
        int totalParity = total % 2;
        int mixed = (updated & 0x17) - ~(updated | 0x17) - 1;
        stateIndex = mixed % 128;
        int mixedParity = mixed % 2;
        return true;
    }

    @Override
    public final int hashCode() {
        int current = stateIndex;
        int next = (current & 0x79) + (current | 0x79);
        stateValue = next % 128;
        int result;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            // Computes identity hash times 31 plus the certificates hash, with the addition done
            // through bitwise steps: an identity hash of 2 and a certificates hash of 5 give 62 +
            // 5 = 67.
            int hashCode = this.identity.hashCode() * 31;
            int certificatesHash = -(-Arrays.hashCode(this.certificates));
            int common = hashCode & certificatesHash;
            int merged = -(-(hashCode ^ certificatesHash | common));
            result = (common ^ merged) + ((merged & common) << 1);
        } else {
            result = this.identity.hashCode() >> 33 << Arrays.hashCode(this.certificates);
        }
        return result;
    }
}
