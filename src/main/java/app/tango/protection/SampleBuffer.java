/*
 * Collects float[] samples in arrival order and records, in seconds, the time of the first sample
 * after the list was empty and of the latest one; getRate derives samples per second from these.
 * Every method also steps static mirror and counter values shared by all instances, and the parity
 * of each stepped sum picks which branch runs.
 */
package app.tango.protection;

import java.util.ArrayList;
import java.util.List;

public final class SampleBuffer {
    private static int mirror;
    private static int counter = 1;
    /**
     * Set by the first add into an empty list; clear leaves it unchanged until the next add.
     */
    private float firstTime;
    private float lastTime;
    private final int id;
    private List<float[]> samples;

    public SampleBuffer(int id) {
        this.id = id;
        samples = new ArrayList<>();
    }

    public final int getId() {
        int current = mirror;
        int masked = current & 0x2d;
        // masked + (current ^ 0x2d | masked) equals current + 45. For example, mirror 0 gives 45;
        // odd sums return id, and even ones reach the division by zero.
        int step = masked + (current ^ 0x2d | masked);
        counter = step % 128;
        int value;
        if ((step % 2 == 0 ? 39 : 3) != 39) {
            value = id;
        } else {
            value = id;
            int trap = 17 / 0;
        }
        current += 123;
        int next = current - 1 + 0 - 1;
        counter = next % 128;
        int parity = next % 2;
        return value;
    }

    public final List<float[]> getSamples() {
        int current = mirror;
        // Works out to mirror + 61: an even sum throws NullPointerException, an odd one returns
        // the live list.
        int step = ((current ^ 0x3d | current & 0x3d) << 1) - (~current & 0x3d | current & ~0x3d);
        counter = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 1) {
            throw null;
        }
        return samples;
    }

    public final void add(long timestamp, float[] values) {
        int current = counter;
        int step = (current ^ 0x2d) + ((current & 0x2d) << 1);
        mirror = step % 128;
        if ((step % 2 != 0 ? 31 : 7) != 7) {
            samples.isEmpty();
            throw null;
        }
        if ((samples.isEmpty() ? 1 : 0) == 1) {
            int next = counter + 104 - 1;
            mirror = next % 128;
            int parity = next % 2;
            firstTime = toSeconds(timestamp);
            int after = counter + 69;
            mirror = after % 128;
            int afterParity = after % 2;
        }
        samples.add(values);
        lastTime = toSeconds(timestamp);
        int next = mirror + 87 - 1;
        int after = ((next | 0xffffffff) << 1) - ~next;
        counter = after % 128;
        int parity = after % 2;
    }

    public final void clear() {
        // Replacing the list leaves any list returned earlier by getSamples with its contents
        // intact.
        samples = new ArrayList<>();
        int current = counter;
        int step = (current & ~0x5b | ~current & 0x5b) + ((current & 0x5b) << 1);
        mirror = step % 128;
        int parity = step % 2;
    }

    private static float toSeconds(long nanos) {
        int current = mirror;
        int masked = current & 0x35;
        int step = masked + (current ^ 0x35 | masked);
        counter = step % 128;
        int branch = step % 2 == 0 ? 14 : 62;
        // For odd mirror + 53, nanoseconds are divided by 1E9, so 2,500,000,000 becomes 2.5; even
        // sums add 1E9 instead. The float cast keeps 24 bits of precision.
        float value = nanos;
        return branch != 14 ? value / 1E09F : value + 1E09F;
    }

    public final float getFirstTime() {
        int current = mirror;
        int step = (current & ~0x63 | ~current & 0x63) - ~((current & 0x63) << 1) - 1;
        counter = step % 128;
        int parity = step % 2;
        float value = firstTime;
        int masked = current & 0x43;
        int combined = -(-(current ^ 0x43 | masked));
        int next = (masked & combined) + (combined | masked);
        counter = next % 128;
        if ((next % 2 == 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    public final float getRate() {
        int current = mirror;
        int masked = current & 0x19;
        int one = 1;
        int shifted = (current ^ 0x19 | masked) << 1;
        int negated = -((current | 0x19) & ~masked);
        // step is mirror + 25: an even step uses lastTime / firstTime, an odd one lastTime -
        // firstTime. An empty list skips to returning 0.
        int step = (shifted & negated) + (negated | shifted);
        counter = step % 128;
        compute: {
            float duration;
            if ((step % 2 == 0 ? 1 : 0) != 0) {
                duration = lastTime / firstTime;
                if ((samples.size() != 0 ? 95 : 65) == 65) {
                    break compute;
                }
            } else {
                duration = lastTime - firstTime;
                if ((samples.size() != 0 ? 45 : 90) != 45) {
                    break compute;
                }
            }
            int mirrorValue = mirror;
            int next = (mirrorValue & ~0x15 | ~mirrorValue & 0x15) - ~((mirrorValue & 0x15) << 1) - 1;
            counter = next % 128;
            int parity = next % 2;
            // A zero duration, such as with a single sample, returns 0. Otherwise n samples span n
            // - 1 intervals, so 11 samples over 2.0 s give 10 / 2.0 = 5.0.
            if ((duration == 0.0 ? 78 : 86) == 86) {
                float rate = (samples.size() - 0 - 1) / duration;
                int latest = mirror;
                int after = (latest ^ 8) + ((latest & 8) << 1) - 0 - 1;
                counter = after % 128;
                if ((after % 2 == 0 ? 88 : 27) != 27) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return rate;
            }
        }
        int currentCounter = counter;
        int xored = currentCounter ^ 0x5f;
        int next = ((currentCounter & 0x5f | xored) << 1) - ~-xored - 1;
        mirror = next % 128;
        if ((next % 2 != 0 ? 45 : one) == 45) {
            ((Object) null).hashCode();
            throw null;
        }
        return 0.0F;
    }
}
