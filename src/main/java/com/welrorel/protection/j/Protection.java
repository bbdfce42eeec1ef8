/*
 * Builds a JSON object from a com.welrorel.protection.b.blockingGetToken value. Each certificate
 * in its blockingGetToken array is encoded, SHA-1 hashed and collected under server_certificates,
 * and a cipher_suite string is added through a callback on its protection_2 field. The class is
 * also a value type of three fields, and its equals and hashCode compare and combine them in
 * declaration order. Static counters stateA and stateB are advanced along the way; their parity
 * chooses among branches but never enters a field comparison or a hash.
 */
package com.welrorel.protection.j;

import com.welrorel.protection.functional.setFadingEdgeLength;
import com.welrorel.protection.functional.unregisterForContextMenu;
import com.welrorel.protection.i.protection;

import java.security.cert.CertificateEncodingException;

public final class Protection {
    // Branch-selection state, updated on every call.
    private static int stateA = 1;
    /**
     * Every write takes a non-negative sum modulo 128, so both counters stay within 0..127.
     */
    private static int stateB;
    public com.welrorel.protection.model.onOptionsItemSelected protection_2;
    public com.welrorel.protection.model.blockingGetToken Protection_2;
    public com.welrorel.protection.functional.ProtectionException<com.welrorel.protection.model.BuildConfig> getToken_2;

    public Protection() {}

    // Collects SHA-1 hashes of the server certificates and the cipher suite.
    public static c.e.d.getToken BuildConfig(com.welrorel.protection.b.blockingGetToken token) {
        // This reduces to seed + 0x39: the shifted OR and the negated XOR add up to seed + 57, and
        // ((a|b)<<1)-(a^b) is a+b. Starting from stateA 1, next is 58, so stateB becomes 58.
        int seed = stateA;
        int low = seed & 0x39;
        int shift = (seed ^ 0x39 | low) << 1;
        int neg = -((seed | 0x39) & ~low);
        int next = ((shift | neg) << 1) - (neg ^ shift);
        stateB = next % 128;
        int parity = next % 2;
        // Produces one hash per certificate, in array order. The getEncoded lambda and
        // CertificateEncodingException.class are passed to setFadingEdgeLength.blockingGetToken,
        // whose result is cast and read with get() before hashing.
        Iterable hashes = com.welrorel.protection.functional.getToken.blockingGetToken(com.welrorel.protection.functional.LazyMappedIterable.mapArray(certificate -> {
            int certSeed = stateA;
            int certLow = certSeed & 0x7b;
            // Simplifies to certSeed + 0x7b, because ~x equals -x-1 and the two -1 terms cancel. A
            // certSeed of 1 gives 124.
            int certNext = ((certSeed | 0x7b) & ~certLow) - ~-(-(certLow << 1)) - 1;
            stateB = certNext % 128;
            int certParity = certNext % 2;
            com.welrorel.protection.functional.ProtectionException digest = ((unregisterForContextMenu) setFadingEdgeLength.blockingGetToken(() -> certificate.getEncoded(),
                    CertificateEncodingException.class).get()).protection()
                    .getToken(com.welrorel.protection.c.getToken.SHA1).getToken(c.e.c.a.c.getToken::protection);
            int certTail = stateA + 5;
            stateB = certTail % 128;
            if ((certTail % 2 != 0 ? 1 : 0) != 1) {
                return digest;
            }
            try {
                int quotient = 55 / 0;
                return digest;
            } catch (Throwable e2) {
                throw e2;
            }
        }, token.blockingGetToken));
        com.welrorel.protection.h.JsonObjectBuilder builder = com.welrorel.protection.h.JsonObjectBuilder.create()
                .putArray("server_certificates", protection.Protection().Protection(hashes).protection());
        // cipher_suite is written only from inside this callback, so the key is present only if
        // protection_2.BuildConfig has invoked it before build() runs.
        token.protection_2.BuildConfig(cipherSuite -> {
            int suiteSeed = stateB;
            int suiteLow = suiteSeed & 0x3f;
            // Equals suiteSeed + 0x3f, so a suiteSeed of 0 gives 63 and marker 1.
            int suiteNext = ((suiteSeed | 0x3f) & ~suiteLow) - ~(suiteLow << 1) - 1;
            stateA = suiteNext % 128;
            int marker = suiteNext % 2 == 0 ? 0 : 1;
            builder.putString("cipher_suite", cipherSuite);
            if (marker != 1) {
                try {
                    int quotient = 0 / 0;
                } catch (Throwable e2) {
                    throw e2;
                }
            }
        });
        c.e.d.getToken result = builder.build();
        int tailSeed = stateB;
        int tailNext = (tailSeed ^ 0x29) + ((tailSeed & 0x29) << 1);
        stateA = tailNext % 128;
        if ((tailNext % 2 == 0 ? 1 : 0) != 1) {
            return result;
        }
        try {
            int quotient = 38 / 0;
            return result;
        } catch (Throwable e1) {
            throw e1;
        }
    }

    /**
     * The fields are stored as given. equals and hashCode later dereference all three, so each
     * must be non-null for them to work.
     */
    public Protection(com.welrorel.protection.model.onOptionsItemSelected protection_2,
            com.welrorel.protection.model.blockingGetToken token,
            com.welrorel.protection.functional.ProtectionException<com.welrorel.protection.model.BuildConfig> getToken_2) {
        this.protection_2 = protection_2;
        Protection_2 = token;
        this.getToken_2 = getToken_2;
    }

    @Override
    public final boolean equals(Object o) {
        // 105-1-0-1 gives stateA + 103. state keeps that value modulo 128 and is reused by the
        // later mixing steps.
        int step = stateA + 105 - 1 - 0 - 1;
        int state = step % 128;
        stateB = state;
        int parity = step % 2;
        // The same reference is equal without looking at any field.
        if ((this == o ? 0 : 1) != 1) {
            int sameNext = (state & 0x61) - ~(state | 0x61) - 1;
            stateA = sameNext % 128;
            int sameParity = sameNext % 2;
            int sameTail = (state ^ 0x79) + ((state & 0x79) << 1);
            stateA = sameTail % 128;
            if ((sameTail % 2 == 0 ? 93 : 46) != 46) {
                try {
                    int quotient = 45 / 0;
                    return true;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return true;
        }
        l1: {
            if ((o != null ? 1 : 0) != 0) {
                // mixXor plus mixShift rebuilds state + 0x51, and its parity picks which of the
                // two getClass comparisons runs.
                int mixXor = state & ~0x51 | ~state & 0x51;
                int mixShift = -(-((0x51 & state) << 1));
                int mixNext = ((mixXor | mixShift) << 1) - (mixShift ^ mixXor);
                stateA = mixNext % 128;
                if ((mixNext % 2 == 0 ? 0 : 1) != 0) {
                    // o must have exactly this runtime class; any other type falls through to the
                    // false path.
                    if ((getClass() != o.getClass() ? 27 : 59) != 59) {
                        break l1;
                    }
                } else {
                    Class ownClass = getClass();
                    Class otherClass = o.getClass();
                    int differentClass;
                    try {
                        int length = ((Object[]) null).length;
                        differentClass = ownClass != otherClass ? 1 : 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (differentClass != 0) {
                        break l1;
                    }
                }
                Protection other = (Protection) o;
                // Fields are compared in declaration order, and the first mismatch returns false
                // without comparing the later fields.
                if ((!protection_2.equals(other.protection_2) ? 1 : 0) != 0) {
                    int firstNext = stateB + 31;
                    stateA = firstNext % 128;
                    int firstParity = firstNext % 2;
                    return false;
                }
                if ((!Protection_2.equals(other.Protection_2) ? 97 : 31) != 31) {
                    int secondStep = stateA + 5;
                    int secondState = secondStep % 128;
                    stateB = secondState;
                    int secondParity = secondStep % 2;
                    int secondLow = secondState & 0x3b;
                    int secondMixed = secondState ^ 0x3b | secondLow;
                    // low + mixed equals (s&0x3b)+(s|0x3b), which is s + 59.
                    int secondNext = ((secondLow | secondMixed) << 1) - (secondLow ^ secondMixed);
                    stateA = secondNext % 128;
                    int secondTailParity = secondNext % 2;
                    return false;
                }
                boolean equals = getToken_2.equals(other.getToken_2);
                int tailSeed = stateA;
                int tailLow = tailSeed & 0x17;
                int tailMixed = tailSeed ^ 0x17 | tailLow;
                int tailNext = (tailLow ^ tailMixed) + ((tailMixed & tailLow) << 1);
                stateB = tailNext % 128;
                if ((tailNext % 2 != 0 ? 38 : 57) != 57) {
                    try {
                        ((Protection) null).superHashCode();
                        return equals;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return equals;
            }
        }
        // Reached when o is null or of another class. The counter step here reduces to falseSeed +
        // 19.
        int falseSeed = stateB;
        int falseXor = falseSeed ^ 0x13;
        int falseShift = (falseSeed & 0x13) << 1;
        int falseNext = ((falseXor | falseShift) << 1) - (falseShift ^ falseXor);
        stateA = falseNext % 128;
        int falseParity = falseNext % 2;
        return false;
    }

    @Override
    public final int hashCode() {
        int seed = stateB;
        int next = (seed ^ 0x69) + ((seed & 0x69) << 1);
        stateA = next % 128;
        int parity = next % 2;
        // Equivalent to (a * 31 + b) * 31 + c, written with bit operations.
        int first = protection_2.hashCode() * 31;
        int second = Protection_2.hashCode();
        int firstXor = first ^ second;
        // 2*(a|b)-(a^b) is a+b. For first 62 and second 5, the AND (4) ORed with the XOR (59) is
        // 63, doubled to 126, minus 59 gives 67, which is then multiplied by 31.
        int combined = (((first & second | firstXor) << 1) - firstXor) * 31;
        int third = -(-getToken_2.hashCode());
        int thirdXor = combined ^ third;
        int tailSeed = stateA;
        int tailLow = tailSeed & 0x5d;
        int tailMixed = -(-(tailSeed ^ 0x5d | tailLow));
        int tailNext = (tailLow & tailMixed) + (tailMixed | tailLow);
        stateB = tailNext % 128;
        int tailParity = tailNext % 2;
        // The same identity yields combined + third. Int arithmetic wraps on overflow exactly as a
        // plain multiply-add would.
        return ((combined & third | thirdXor) << 1) - thirdXor;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
