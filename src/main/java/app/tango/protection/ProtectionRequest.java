/*
 * Holds a request made of a URL, a header map, a request type and an optional body. The
 * constructor is private, so instances come only from the two factories, which pick GET when there
 * is no body and POST when there is one. equals checks all four fields and hashCode mixes all
 * four. Every method also advances the two static counters, which all instances share, so their
 * values depend on the order of calls across the program.
 */
package app.tango.protection;

import java.net.URL;
import java.util.Map;

public final class ProtectionRequest {
    // Obfuscation state shuffled by every method; its parity selects the trap branches.
    private static int branchState = 0;
    private static int branchSeed = 1;
    /**
     * Set by the factories to GET or POST, and compared with == in equals.
     */
    public final RequestType type;
    public final com.welrorel.protection.functional.Maybe<String> body;
    public final URL url;
    /**
     * The constructor stores the caller's map reference, so equals and hashCode read whatever that
     * map holds at call time.
     */
    public final Map<String, String> headers;

    public static ProtectionRequest create(URL url, Map<String, String> map) {
        // Requests with no body still get a wrapped body from Maybe.empty(), so equals and hashCode
        // can call body methods without a null check.
        ProtectionRequest protectionRequest = new ProtectionRequest(url, map, RequestType.GET, com.welrorel.protection.functional.Maybe.empty());
        int seed = branchSeed;
        // Reduces to seed + 119, which is stored in branchState modulo 128.
        int next = (seed ^ 0x77) - ~((seed & 0x77) << 1) - 1;
        branchState = next % 128;
        int parity = next % 2;
        return protectionRequest;
    }

    public static ProtectionRequest createWithBody(URL url, Map<String, String> map, String body) {
        // Requests with a body wrap the string with Maybe.of(body). The type is POST, so
        // two requests with equal bodies but different types are never equal.
        ProtectionRequest protectionRequest = new ProtectionRequest(url, map, RequestType.POST, com.welrorel.protection.functional.Maybe.of(body));
        int seed = branchSeed;
        int either = seed | 9;
        int exclusive = either & (~(seed & 9));
        // These lines compute seed + 9 without a plain addition: exclusive is seed XOR 9, and the
        // shifted AND supplies the carry.
        int next = (exclusive ^ ((seed & 9) << 1)) + ((exclusive & ((seed & 9) << 1)) << 1);
        branchState = next % 128;
        int parity = next % 2;
        return protectionRequest;
    }

    private ProtectionRequest(URL url, Map<String, String> map, RequestType type, com.welrorel.protection.functional.Maybe<String> body) {
        this.url = url;
        this.headers = map;
        this.type = type;
        this.body = body;
    }

    @Override
    public final boolean equals(Object obj) {
        int seed = branchSeed;
        // (seed & 91) + (seed | 91) equals seed + 91, so with branchSeed at 1 this gives 92.
        int next = (seed & 91) + (seed | 91);
        int state = next % 128;
        branchState = state;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // The identity check comes first, so comparing an object with itself skips the field
        // comparisons.
        if (this == obj) {
            int sum = ((seed | 106) << 1) - (seed ^ 106);
            int step = ((sum | 0xffffffff) << 1) - ~sum;
            branchState = step % 128;
            if (step % 2 == 0) {
                return true;
            }
            int trap = 52 / 0;
            return true;
        }
        if (obj != null) {
            int step = ((state | 9) << 1) - (state ^ 9);
            branchSeed = step % 128;
            boolean sameClass;
            if (step % 2 == 0) {
                // Requiring the exact runtime class keeps equals symmetric. The class is final, so
                // only another ProtectionRequest passes.
                sameClass = getClass() == obj.getClass();
                int trap = 73 / 0;
            } else {
                sameClass = getClass() == obj.getClass();
            }
            if (sameClass) {
                ProtectionRequest protectionRequest = (ProtectionRequest) obj;
                if (!this.url.equals(protectionRequest.url)) {
                    int sum = branchState + 116;
                    int value = ~sum + ((sum & ~0) << 1);
                    int mixed = value % 128;
                    branchSeed = mixed;
                    boolean result = value % 2 == 0;
                    mixed += 107;
                    branchState = mixed % 128;
                    if (mixed % 2 == 0) {
                        return result;
                    }
                    int trap = 2 / 0;
                    return result;
                }
                // Map.equals matches on entries, not on the map implementation.
                if (this.headers.equals(protectionRequest.headers)) {
                    if (this.type == protectionRequest.type) {
                        // Body comparison comes last. Two requests without a body both hold
                        // Maybe.empty() results, so their equality rests on Maybe.equals.
                        boolean equals = this.body.equals(protectionRequest.body);
                        int sum = branchSeed + 72;
                        int value = (sum & ~0) + (sum | 0xffffffff);
                        branchState = value % 128;
                        if (value % 2 != 0) {
                            throw null;
                        }
                        return equals;
                    }
                    int current = branchState;
                    int flipped = current ^ 0x55;
                    // Reduces to current + 85, and the next three lines add 53 more before the
                    // result is stored in branchState.
                    int sum = ((current & 0x55 | flipped) << 1) - ~-flipped - 1;
                    int mixed = sum % 128;
                    branchSeed = mixed;
                    int parity = sum % 2;
                    int xored = mixed & ~0x35 | ~mixed & 0x35;
                    int carry = (mixed & 0x35) << 1;
                    int total = (xored ^ carry) + ((xored & carry) << 1);
                    branchState = total % 128;
                    int totalParity = total % 2;
                    return false;
                }
                int current = branchState;
                int sum = current + 46;
                int value = ((sum | 0xffffffff) << 1) - ~sum;
                branchSeed = value % 128;
                int parity = value % 2;
                int common = current & 0x49;
                int doubled = (current ^ 0x49 | common) << 1;
                int negated = -((current | 0x49) & ~common);
                // doubled is twice (current | 73) and negated is minus (current XOR 73), so total
                // is current + 73.
                int total = ((doubled | negated) << 1) - (negated ^ doubled);
                branchSeed = total % 128;
                if (total % 2 == 0) {
                    int trap = 62 / 0;
                }
                return false;
            }
        }
        int current = branchState;
        // Reached for null or an object of another class; the sum reduces to current + 53.
        int sum = (current ^ 0x35) + ((current & 0x35) << 1);
        branchSeed = sum % 128;
        if (sum % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int sum = branchState + 125;
        int next = sum - 1 - 0 - 1;
        branchSeed = next % 128;
        int parity = next % 2;
        // The hash follows the usual multiplier-31 chain, ((url * 31 + headers) * 31 + type) * 31
        // + body, with int overflow wrapping.
        int urlPart = this.url.hashCode() * 31;
        int headersHash = this.headers.hashCode();
        int common = urlPart & headersHash;
        int either = -(-(urlPart | headersHash));
        // (common & either) + (either | common) is just urlPart + headersHash.
        int withHeaders = ((common & either) + (either | common)) * 31;
        int typeHash = -(-this.type.hashCode());
        int typeCommon = withHeaders & typeHash;
        int typeEither = typeHash ^ withHeaders | typeCommon;
        // This is withHeaders + typeHash, multiplied by 31.
        int withType = (((typeCommon | typeEither) << 1) - (typeEither ^ typeCommon)) * 31;
        int bodyHash = -(-this.body.hashCode());
        // bodyIncremented is bodyHash + 1, and the step that computes result subtracts the 1
        // again, so result is withType + bodyHash. For example, hashes 1, 2, 3 and 4 give ((31 +
        // 2) * 31 + 3) * 31 + 4 = 31810.
        int bodyIncremented = -((bodyHash | 0xffffffff) & ~(bodyHash & ~0));
        int total = (withType & bodyIncremented) + (bodyIncremented | withType);
        int result = ((total | 0xffffffff) << 1) - ~total;
        int seed = branchSeed;
        int mixed = (seed & ~0x27 | ~seed & 0x27) + ((seed & 0x27) << 1);
        branchState = mixed % 128;
        if (mixed % 2 != 0) {
            int trap = 41 / 0;
        }
        return result;
    }
}
