/*
 * Holds one HTTP response, made up of status code, success flag, header map, optional TLS details
 * and body text, in public final fields set once through create. equals and hashCode compare and
 * combine these fields. Every method, create included, updates the static counters stepState and
 * branchState. On some paths their parity decides the value returned or whether a
 * NullPointerException is thrown.
 */
package app.tango.internal;

import java.util.List;
import java.util.Map;

public final class HttpResult {

    /**
     * Shared by every instance; each method stores a sum modulo 128 into one of the two fields.
     */
    private static int stepState;
    private static int branchState = 1;
    public final int statusCode;
    public final boolean successful;
    /**
     * Kept by reference, so later changes to the caller's map show through this field.
     */
    public final Map<String, List<String>> headers;
    public final com.welrorel.protection.functional.Maybe<TlsInfo> tlsInfo;
    public final String body;

    public static HttpResult create(int statusCode, boolean successful, Map<String, List<String>> headers,
            com.welrorel.protection.functional.Maybe<TlsInfo> tlsInfo, String body) {
        HttpResult result = new HttpResult(statusCode, successful, headers, tlsInfo, body);
        int current = HttpResult.branchState;
        // (a ^ b) + ((a & b) << 1) equals a + b; with branchState 1, this is 6 + 2 = 8, so
        // stepState becomes 8.
        int sum = (current ^ 7) + ((current & 7) << 1);
        stepState = sum % 128;
        int parity = sum % 2;
        return result;
    }

    private HttpResult(int statusCode, boolean successful, Map<String, List<String>> headers,
            com.welrorel.protection.functional.Maybe<TlsInfo> tlsInfo, String body) {
        this.statusCode = statusCode;
        this.successful = successful;
        this.headers = headers;
        this.tlsInfo = tlsInfo;
        this.body = body;
    }

    @Override
    public final boolean equals(Object o) {
        int current = HttpResult.stepState;
        // step is stepState + 43, and the method goes on only when it is odd; from stepState 8,
        // step is 51.
        int step = current + 45 - 1 - 1;
        int stepMod = step % 128;
        HttpResult.branchState = stepMod;
        int parity = step % 2;
        boolean result = false;
        if ((parity == 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
        if ((this == o ? 47 : 68) != 68) {
            int masked = stepMod & 0xb;
            // Equals stepMod + 11, since (a & b) + (a | b) is a + b.
            int mixed = masked - ~-(-(stepMod ^ 0xb | masked)) - 1;
            int mixedMod = HttpResult.stepState = mixed % 128;
            int mixedParity = mixed % 2;
            int next = mixedMod + 35;
            HttpResult.branchState = next % 128;
            if (next % 2 != 0 ? false : !result) {
                throw null;
            }
            return true;
        }
        // A null argument, and a different class below, fall through to the final return false.
        if ((o != null ? 0 : 1) == 0) {
            int sum = (current ^ 0x6f) + ((current & 0x6f) << 1);
            HttpResult.branchState = sum % 128;
            int sumParity = sum % 2;
            Class thisClass = getClass();
            Class otherClass = o.getClass();
            int marker = 62;
            if ((thisClass != otherClass ? 33 : 62) != 33) {
                HttpResult other = (HttpResult) o;
                // Fields are compared in order: status code, flag, headers, TLS info, body. The
                // first mismatch decides the result.
                if ((statusCode != other.statusCode ? 1 : 0) != 1) {
                    if ((successful != other.successful ? 1 : 0) != 1) {
                        // With headers differing, result becomes true when branchState + 95 is
                        // even and stays false otherwise.
                        if ((!headers.equals(other.headers) ? 1 : 0) != 0) {
                            int latest = HttpResult.stepState;
                            int xored = latest ^ 0x5f;
                            int next = ((latest & 0x5f | xored) << 1) - ~-xored - 1;
                            HttpResult.branchState = next % 128;
                            if ((next % 2 == 0 ? 44 : 80) != 80) {
                                result = true;
                            }
                            int after = (latest ^ 0x7d) + ((latest & 0x7d) << 1);
                            HttpResult.branchState = after % 128;
                            if ((after % 2 == 0 ? 63 : 37) != 37) {
                                ((Object) null).hashCode();
                                throw null;
                            }
                            return result;
                        }
                        // With TLS info differing, the method returns true when branchState + 41
                        // is odd.
                        if ((!tlsInfo.equals(other.tlsInfo) ? 30 : 11) != 11) {
                            int latest = HttpResult.branchState;
                            int tlsInfoSum = (latest ^ 0x29)
                                    + ((latest & 0x29) << 1);
                            int tlsInfoMod = HttpResult.stepState = tlsInfoSum % 128;
                            boolean tlsInfoResult = (tlsInfoSum % 2 != 0 ? 50 : marker) == 50;
                            int next = tlsInfoMod + 37;
                            HttpResult.branchState = next % 128;
                            if (next % 2 != 0 ? false : !result) {
                                ((Object) null).hashCode();
                                throw null;
                            }
                            return tlsInfoResult;
                        }
                        // Reached only when the other four fields match, and it is the only path
                        // that returns a field comparison directly.
                        boolean equals = body.equals(other.body);
                        int latest = HttpResult.branchState;
                        int masked = latest & 0x51;
                        int merged = latest ^ 0x51 | masked;
                        // Equals latest + 81, since 2(a | b) - (a ^ b) is a + b.
                        int next = ((masked | merged) << 1) - (merged ^ masked);
                        HttpResult.stepState = next % 128;
                        int nextParity = next % 2;
                        return equals;
                    }
                    int latest = HttpResult.branchState;
                    // With the flag differing, next is branchState + 23, and the method returns
                    // true exactly when that sum is odd.
                    int next = ((latest | 0x17) << 1) - (latest ^ 0x17);
                    HttpResult.stepState = next % 128;
                    boolean flagResult = (next % 2 != 0 ? 0 : 1) != 1;
                    int after = (latest ^ 0x18) + ((latest & 0x18) << 1) - 0
                            - 1;
                    HttpResult.stepState = after % 128;
                    int afterParity = after % 2;
                    return flagResult;
                }
                int latest = HttpResult.branchState;
                int masked = latest & 0x15;
                int merged = -(-(latest ^ 0x15 | masked));
                // With the status code differing, next is branchState + 21, and result becomes
                // true when it is even.
                int next = (masked ^ merged) + ((merged & masked) << 1);
                int nextMod = next % 128;
                HttpResult.stepState = nextMod;
                if ((next % 2 != 0 ? 0 : 1) != 1) {
                    result = true;
                }
                int after = ((nextMod | 0x79) << 1) - (nextMod ^ 0x79);
                HttpResult.branchState = after % 128;
                if ((after % 2 == 0 ? 31 : 38) != 38) {
                    throw null;
                }
                return result;
            }
        }
        int latest = HttpResult.branchState;
        // Equals branchState + 61.
        int next = ((latest | 0x3d) << 1) - (latest ^ 0x3d);
        HttpResult.stepState = next % 128;
        if ((next % 2 != 0 ? 7 : 2) != 2) {
            int unused = 80 / 0;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int current = HttpResult.branchState;
        int one = 1;
        int sum = (current ^ 0x56) + ((current & 0x56) << 1);
        // ~sum + 2·sum is sum - 1, so step ends up as branchState + 85.
        int step = ~sum + ((sum & ~0) << 1);
        int stepMod = step % 128;
        stepState = stepMod;
        int parity = step % 2;
        int statusHash = statusCode * 31;
        int flagHash;
        if ((successful ? 54 : 39) != 39) {
            int masked = stepMod & 0x43;
            // next is stepMod + 67; flagHash becomes 1 when that sum is odd and 0 when it is even.
            int next = ((stepMod | 0x43) & ~masked) + (masked << 1);
            int nextMod = next % 128;
            HttpResult.branchState = nextMod;
            flagHash = (next % 2 == 0 ? 28 : 24) != 28 ? 1 : 0;
            int after = ((nextMod | 0x21) << 1) - (nextMod ^ 0x21);
            stepState = after % 128;
            int afterParity = after % 2;
        } else {
            stepMod += 63;
            HttpResult.branchState = stepMod % 128;
            int elseParity = stepMod % 2;
            flagHash = 0;
        }
        // Obfuscated form of ((statusCode * 31 + flag) * 31 + headers) * 31 + tlsInfo) * 31 + body.
        int flagTerm = -(-flagHash);
        int flagOr = statusHash | flagTerm;
        int doubled = flagOr << 1;
        int negated = -(~(statusHash & flagTerm) & flagOr);
        // 2(a | b) - (a ^ b) is a + b, so withFlag is (statusHash + flagHash) * 31; int overflow
        // wraps, and the identity still holds modulo 2^32.
        int withFlag = ((doubled & negated) + (negated | doubled)) * 31;
        int headersHash = headers.hashCode();
        int headersAnd = withFlag & headersHash;
        int headersOr = -(-(headersHash ^ withFlag | headersAnd));
        int withHeaders = (((headersAnd | headersOr) << 1) - (headersOr ^ headersAnd)) * 31;
        int tlsInfoHash = tlsInfo.hashCode();
        int tlsInfoOr = (withHeaders | tlsInfoHash) << 1;
        int tlsInfoNegated = -(tlsInfoHash & ~withHeaders | ~tlsInfoHash & withHeaders);
        int bodyHash = body.hashCode();
        // (bodyHash | -1) & ~bodyHash is ~bodyHash, which is -bodyHash - 1, so subtracting it adds
        // bodyHash + 1.
        int combined = ((tlsInfoOr ^ tlsInfoNegated) + ((tlsInfoNegated & tlsInfoOr) << 1)) * 31 - ((bodyHash | 0xffffffff) & ~(bodyHash & ~0));
        // ~combined + 2·combined is combined - 1, which cancels the extra 1 added with the body
        // hash.
        int hash = ~combined + ((combined & ~0) << 1);
        int latest = HttpResult.branchState;
        int low = latest & 0xb;
        int high = (latest | 0xb) & ~low;
        int shifted = -(-(low << 1));
        // check is branchState + 11; the hash is returned only when check is even.
        int check = ((high | shifted) << 1) - (high ^ shifted);
        stepState = check % 128;
        if ((check % 2 != 0 ? 0 : one) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return hash;
    }
}
