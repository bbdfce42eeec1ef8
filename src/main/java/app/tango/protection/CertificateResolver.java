/*
 * Turns frame objects into encoded values. resolve packs one frame's four fields into a single
 * EncodedValue in a fixed order. resolveAll runs the whole array through FrameEncoding.ENCODER and
 * collects the results into one value. Both methods also step two static counters shared by every
 * call, each reading one counter and writing the other.
 */
package app.tango.protection;

import com.welrorel.protection.functional.createDefaultErrorHandlerMap;
import com.welrorel.protection.model.access$000;

final class CertificateResolver {
    // Obfuscation state shuffled by every method; its parity selects the trap branches.
    private static int branchState = 0;
    private static int branchSeed = 1;

    static EncodedValue resolveAll(access$000[] frames) {
        int state = branchState;
        int flipped = state ^ 0x19;
        // The bit arithmetic reduces to state + 25, so branchSeed becomes (branchState + 25) %
        // 128.
        int next = ((state & 0x19 | flipped) << 1) - ~-flipped - 1;
        branchSeed = next % 128;
        int parity = next % 2;
        // All encoded frames go into one builder, so the output is a single value for the whole
        // array rather than one per frame.
        EncodedValue certificate = EncodedValues.newBuilder().addAll(createDefaultErrorHandlerMap.Protection(FrameEncoding.ENCODER, frames)).build();
        int seed = branchSeed;
        int common = seed & 0x67;
        // Reduces to seed + 103 before the modulo.
        int total = ((seed ^ 0x67 | common) << 1) - ~-((seed | 0x67) & ~common) - 1;
        branchState = total % 128;
        if (total % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return certificate;
    }

    static EncodedValue resolve(access$000 frame) {
        int state = branchState;
        int common = state & 0x35;
        int either = -(-(state ^ 0x35 | common));
        // Equivalent to state + 53; for a state of 0, next is 53.
        int next = (common ^ either) + ((either & common) << 1);
        branchSeed = next % 128;
        if (next % 2 == 0) {
            EncodedValues.newBuilder().addString(frame.BuildConfig).addString(frame.protection).addInteger(Integer.valueOf(frame.Protection)).addString(frame.ErrorHandler).build();
            ((Object) null).hashCode();
            throw null;
        }
        // Fields are added as string, string, boxed integer, string, in that order.
        EncodedValue certificate = EncodedValues.newBuilder().addString(frame.BuildConfig).addString(frame.protection).addInteger(Integer.valueOf(frame.Protection)).addString(frame.ErrorHandler).build();
        int current = branchState;
        int total = (current ^ 0x3c) + ((0x3c & current) << 1) - 1;
        branchSeed = total % 128;
        if (total % 2 == 0) {
            int trap = 95 / 0;
        }
        return certificate;
    }
}
