/*
 * Collects values into one ValueArray held per builder. create() makes an empty builder, and each
 * add method passes its argument, or each element of an iterable, to the array's add and returns
 * this for chaining. getDelegate() returns that same array object. addFloat rejects NaN and
 * infinite floats with NonFiniteNumberException before appending, while a null Float is appended
 * unchecked. Every method also mixes the static counter and flag fields and branches on the parity
 * of the result, as ByteCodec does.
 */
package app.tango.o;

import java.util.Iterator;

public final class SettingsBuilder {

    // Mixed on every call; the parity of the result selects the branch taken
    private static int counter = 1;
    /**
     * Written and read alongside counter by every method here, so call order changes which
     * branches later calls take.
     */
    private static int flag;

    /**
     * Shared by all add methods and returned by getDelegate, so anything added after getDelegate
     * also shows in the array already handed out.
     */
    private final ValueArray delegate = new ValueArray();

    /**
     * Instances come only from create().
     */
    private SettingsBuilder() {}

    public static SettingsBuilder create() {
        SettingsBuilder instance = new SettingsBuilder();
        int state = counter;
        // The expression reduces to counter + 63. With counter 1, flag becomes 64.
        int i = ((state ^ 0x3f | state & 0x3f) << 1) - ~-(~state & 0x3f | state & ~0x3f) - 1;
        flag = i % 128;
        int i1 = i % 2;
        return instance;
    }

    public final SettingsBuilder addChildStates(ValueObject children) {
        int state = flag;
        int i = ((state | 0x4b) << 1) - (state ^ 0x4b);
        counter = i % 128;
        int i1 = i % 2;
        delegate.add(children);
        int state1 = flag;
        int i2 = (state1 ^ 0x1d | state1 & 0x1d) << 1;
        int i3 = -(~state1 & 0x1d | state1 & ~0x1d);
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        counter = i4 % 128;
        if ((i4 % 2 == 0 ? 8 : 27) != 8) {
            return this;
        }
        int i5 = 44 / 0;
        return this;
    }

    public final SettingsBuilder addArray(ValueArray array) {
        // i1 is counter + 21 (~i + 2i = i - 1). With counter 1, i1 is 22, so the else branch
        // appends array.
        int i = counter + 23 - 1;
        int i1 = ~i + ((i & ~0) << 1);
        flag = i1 % 128;
        int i2 = i1 % 2;
        int i3 = 0;
        if ((i2 != 0 ? 1 : 0) != 0) {
            delegate.add(array);
            int i4 = 45 / 0;
        } else {
            delegate.add(array);
        }
        int state = counter;
        int i4 = state & 0x2f;
        int i5 = -(-(state ^ 0x2f | i4));
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        flag = i6 % 128;
        if ((i6 % 2 != 0 ? 1 : i3) == 1) {
            throw null;
        }
        return this;
    }

    public final SettingsBuilder addString(String value) {
        int state = counter;
        int i = state ^ 0x5b;
        int i1 = (state & 0x5b | i) << 1;
        int i2 = -i;
        // i3 reduces to counter + 91 before taking the remainder by 128.
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        flag = i3 % 128;
        int i4 = i3 % 2;
        delegate.add(value);
        int state1 = counter;
        int i5 = state1 & 0x39;
        int i6 = (state1 | 0x39) & ~i5;
        int i7 = i5 << 1;
        int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
        flag = i8 % 128;
        int i9 = i8 % 2;
        return this;
    }

    public final SettingsBuilder addInteger(Integer value) {
        int state = counter;
        int i = state & 0x13;
        int i1 = -(-(state ^ 0x13 | i));
        int i2 = (i & i1) + (i1 | i);
        flag = i2 % 128;
        int i3 = i2 % 2;
        int i4 = 0;
        if ((i3 != 0 ? 0 : 1) != 1) {
            delegate.add(value);
            int i5 = 82 / 0;
        } else {
            delegate.add(value);
        }
        int state1 = counter;
        int i5 = state1 & 0x3b;
        int i6 = i5 - ~-(-(state1 ^ 0x3b | i5)) - 1;
        flag = i6 % 128;
        if ((i6 % 2 != 0 ? 1 : i4) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return this;
    }

    public final SettingsBuilder addLong(Long value) {
        int state = counter;
        int i = state & ~0x4f | ~state & 0x4f;
        int i1 = -(-((state & 0x4f) << 1));
        int i2 = (i & i1) + (i1 | i);
        flag = i2 % 128;
        int i3 = i2 % 2;
        delegate.add(value);
        int state1 = counter;
        // flag becomes (counter + 99) % 128.
        int i4 = (state1 ^ 0x63) + ((state1 & 0x63) << 1);
        flag = i4 % 128;
        int i5 = i4 % 2;
        return this;
    }

    // NaN and infinite values are rejected
    public final SettingsBuilder addFloat(Float value) throws NonFiniteNumberException {
        int state = flag;
        int i = (state & 0x1b) + (state | 0x1b);
        int i1 = i % 128;
        counter = i1;
        int i2 = i % 2;
        int i3 = 0;
        // A null value skips both checks and is appended as null.
        if ((value != null ? 12 : 98) != 98) {
            int i4 = (i1 & ~0x5d | ~i1 & 0x5d) + ((i1 & 0x5d) << 1);
            flag = i4 % 128;
            if ((i4 % 2 != 0 ? 1 : 0) == 1) {
                value.isNaN();
                ((Object) null).hashCode();
                throw null;
            }
            if ((!value.isNaN() ? 94 : 87) != 94) {
                throw NonFiniteNumberException.instance();
            }
            int state1 = counter;
            int i5 = (state1 & ~0x6d | ~state1 & 0x6d) + ((state1 & 0x6d) << 1);
            flag = i5 % 128;
            int i6 = i5 % 2;
            // Positive and negative infinity both throw the shared exception, and the delegate is
            // left unchanged.
            if ((value.isInfinite() ? 0 : 1) == 0) {
                throw NonFiniteNumberException.instance();
            }
        }
        delegate.add(value);
        int i4 = flag + 57 - 1 - 0 - 1;
        counter = i4 % 128;
        if ((i4 % 2 == 0 ? 1 : i3) == 1) {
            throw null;
        }
        return this;
    }

    public final SettingsBuilder addAll(Iterable<String> values) {
        int state = counter;
        int i = (state & ~0x37 | ~state & 0x37) - ~((state & 0x37) << 1) - 1;
        flag = i % 128;
        Iterator<String> iterator;
        if ((i % 2 != 0 ? 57 : 98) != 57) {
            iterator = values.iterator();
        } else {
            iterator = values.iterator();
            int i1 = 68 / 0;
        }
        int i1 = flag + 79;
        counter = i1 % 128;
        int i2 = i1 % 2;
        // Elements go to delegate.add one at a time in iteration order. An empty iterable leaves
        // the delegate unchanged, and a null iterable has already failed at iterator().
        while ((iterator.hasNext() ? 1 : 0) == 1) {
            int i3 = counter + 78;
            int i4 = (i3 & ~0) + (i3 | 0xffffffff);
            flag = i4 % 128;
            if ((i4 % 2 != 0 ? 72 : 16) == 72) {
                String value = iterator.next();
                delegate.add(value);
                ((Object) null).hashCode();
                throw null;
            }
            String value = iterator.next();
            delegate.add(value);
            int i5 = flag + 44 - 1;
            counter = i5 % 128;
            int i6 = i5 % 2;
        }
        int state1 = flag;
        int i3 = state1 & ~0xd | ~state1 & 0xd;
        int i4 = -(-((state1 & 0xd) << 1));
        int i5 = (i3 & i4) + (i4 | i3);
        counter = i5 % 128;
        int i6 = i5 % 2;
        return this;
    }

    public final SettingsBuilder addAllCertificates(Iterable<ValueArray> arrays) {
        int state = flag;
        int i = state & 0x15;
        int i1 = -(-(state ^ 0x15 | i));
        int i2 = (i & i1) + (i1 | i);
        counter = i2 % 128;
        int i3 = i2 % 2;
        Iterator<ValueArray> iterator = arrays.iterator();
        int state1 = counter;
        int i4 = state1 ^ 0x43;
        int i5 = -(-((state1 & 0x43) << 1));
        int i6 = (i4 & i5) + (i5 | i4);
        flag = i6 % 128;
        int i7 = i6 % 2;
        // Each ValueArray is passed to delegate.add as one argument, in iteration order.
        while ((iterator.hasNext() ? 1 : 0) != 0) {
            int state2 = counter;
            int i8 = (state2 & 0x56) + (state2 | 0x56) - 0 - 1;
            flag = i8 % 128;
            if ((i8 % 2 != 0 ? 35 : 21) == 35) {
                ValueArray array = iterator.next();
                delegate.add(array);
                ((Object) null).hashCode();
                throw null;
            }
            ValueArray array = iterator.next();
            delegate.add(array);
            int state3 = counter;
            int i9 = state3 & 0x4f;
            int i10 = i9 + (state3 ^ 0x4f | i9);
            flag = i10 % 128;
            int i11 = i10 % 2;
        }
        int state4 = flag;
        int i8 = state4 & 0xb;
        int i9 = i8 + (state4 ^ 0xb | i8);
        counter = i9 % 128;
        int i10 = i9 % 2;
        return this;
    }

    public final ValueArray getDelegate() {
        int state = flag;
        int i = (state & 0x53) + (state | 0x53);
        int i1 = counter = i % 128;
        int i2 = i % 2;
        // Returns the builder's own array, so later additions through this builder remain visible
        // to the caller.
        ValueArray r = delegate;
        int i3 = i1 + 42 - 1;
        flag = i3 % 128;
        if ((i3 % 2 != 0 ? 69 : 7) == 69) {
            throw null;
        }
        return r;
    }

}
