package com.welrorel.protection.functional;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.internal.DecoderState;
import app.tango.internal.ReflectionCache;
import app.tango.internal.NullChecks;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;

/**
 * Holds either a value or an error.
 */
public final class Attempt<T, E extends Exception> implements Iterable<T> {

    // Counters whose parity drives the opaque branch checks.
    private static int decodeRound;
    private static int decodePass = 1;
    private static int tokenSequence;
    private static int decodeKey = -781680319;
    private static int sequence = 1;

    private final T value;

    private final E error;

    public static <T, E extends Exception> Attempt<T, E> of(final T value) {
        Attempt<T, E> attempt = new Attempt<>(NullChecks.requireNonNull(value), null);
        int next = tokenSequence + 95;
        sequence = next % 128;
        if ((next % 2 == 0 ? 15 : 20) != 20) {
            int fault = 80 / 0;
        }
        return attempt;
    }

    public static <T, E extends Exception> Attempt<T, E> ofValue(final T value) {
        int next = sequence + 21;
        tokenSequence = next % 128;
        int parity = next % 2;
        Attempt<T, E> attempt = of(value);
        int after = sequence + 45;
        tokenSequence = after % 128;
        int afterParity = after % 2;
        return attempt;
    }

    public static <T, E extends Exception> Attempt<T, E> ofError(final E error) {
        Attempt<T, E> attempt = new Attempt<>(null, NullChecks.requireNonNull(error));
        int next = sequence + 95;
        tokenSequence = next % 128;
        int parity = next % 2;
        return attempt;
    }

    private Attempt(final T value, final E error) {
        this.value = value;
        this.error = error;
    }

    private boolean hasValue() {
        int next = tokenSequence + 117;
        int current = next % 128;
        sequence = current;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if ((value != null ? 98 : 46) != 98) {
            return false;
        }
        current += 85;
        tokenSequence = current % 128;
        if (current % 2 != 0) {
            throw null;
        }
        return true;
    }

    public final boolean hasError() {
        int next = sequence + 43;
        int current = next % 128;
        tokenSequence = current;
        if (next % 2 != 0) {
            E e = this.error;
            int fault = 65 / 0;
            if ((e != null ? 0 : 1) != 1) {
                return true;
            }
        } else if (this.error != null) {
            return true;
        }
        current += 87;
        sequence = current % 128;
        if ((current % 2 == 0 ? 0 : 1) != 1) {
            int fault = 87 / 0;
        }
        return false;
    }

    public final <U> Attempt<U, E> map(final Mapper<? super T, U> mapper) {
        int next = tokenSequence + 37;
        int current = next % 128;
        sequence = current;
        int parity = next % 2;
        T t = this.value;
        if ((t != null ? 41 : 70) != 70) {
            current += 101;
            tokenSequence = current % 128;
            int flag = current % 2 != 0 ? 0 : 1;
            U u = mapper.map(t);
            if (flag != 1) {
                of(u);
                throw null;
            }
            return of(u);
        }
        return (Attempt<U, E>) this;
    }

    public final <U> Attempt<U, E> flatMap(final Mapper<? super T, Attempt<U, E>> mapper) {
        int next = tokenSequence + 3;
        int current = next % 128;
        sequence = current;
        int parity = next % 2;
        T t = this.value;
        if ((t != null ? 20 : 45) != 45) {
            current += 83;
            tokenSequence = current % 128;
            int afterParity = current % 2;
            return mapper.map(t);
        }
        current += 37;
        tokenSequence = current % 128;
        if ((current % 2 != 0 ? 53 : 99) != 99) {
            ((Object) null).hashCode();
            throw null;
        }
        return (Attempt<U, E>) this;
    }

    public final T orElse(final T value) {
        int next = tokenSequence + 105;
        int current = next % 128;
        sequence = current;
        if ((next % 2 == 0 ? 70 : 14) != 14) {
            ((Object) null).hashCode();
            throw null;
        }
        T t = this.value;
        if (t != null) {
            return t;
        }
        current += 117;
        tokenSequence = current % 128;
        int parity = current % 2;
        return value;
    }

    public final T recover(final Mapper<? super E, ? extends T> mapper) {
        int next = tokenSequence + 79;
        int current = next % 128;
        sequence = current;
        int parity = next % 2;
        int present = 1;
        if ((parity == 0 ? 1 : 0) != 0) {
            throw null;
        }
        T t = this.value;
        if ((t == null ? 0 : present) != 0) {
            current += 63;
            tokenSequence = current % 128;
            int afterParity = current % 2;
            return t;
        }
        return mapper.map(this.error);
    }

    public final Maybe<T> toOptional() {
        int next = tokenSequence + 109;
        int current = next % 128;
        sequence = current;
        if (next % 2 == 0) {
            throw null;
        }
        T t = this.value;
        if ((t != null ? 33 : 13) != 13) {
            current += 59;
            tokenSequence = current % 128;
            if ((current % 2 != 0 ? 0 : 1) != 1) {
                Maybe.of(t);
                throw null;
            }
            return Maybe.of(t);
        }
        return Maybe.empty();
    }

    public final Attempt<T, E> ifPresent(final Receiver<? super T> receiver) {
        int next = tokenSequence + 61;
        int current = next % 128;
        sequence = current;
        int parity = next % 2;
        T t = this.value;
        if ((t != null ? 1 : 0) != 0) {
            current += 123;
            tokenSequence = current % 128;
            int marker = current % 2 != 0 ? 72 : 98;
            receiver.accept(t);
            if (marker == 72) {
                ((Object) null).hashCode();
                throw null;
            }
        }
        return this;
    }

    public final T getOrThrow() throws E {
        int next = sequence + 87;
        int current = next % 128;
        tokenSequence = current;
        int parity = next % 2;
        int zero = 0;
        if ((parity != 0 ? 0 : 1) != 1) {
            throw null;
        }
        T t = this.value;
        if ((t != null ? 0 : 1) != 0) {
            throw this.error;
        }
        int step = current + 45;
        sequence = step % 128;
        int stepParity = step % 2;
        current += 53;
        sequence = current % 128;
        if ((current % 2 != 0 ? 1 : zero) == 0) {
            throw null;
        }
        return t;
    }

    @Override
    public final Iterator<T> iterator() {
        int next = tokenSequence + 95;
        sequence = next % 128;
        if ((next % 2 == 0 ? 12 : 31) != 31) {
            hasValue();
            throw null;
        }
        if (hasValue()) {
            int step = sequence + 87;
            tokenSequence = step % 128;
            int parity = step % 2;
            return Collections.singletonList(this.value).iterator();
        }
        Iterator<T> iterator = Collections.<T>emptyList().iterator();
        int step = sequence + 5;
        tokenSequence = step % 128;
        if ((step % 2 != 0 ? 9 : 45) != 45) {
            throw null;
        }
        return iterator;
    }

    @Override
    public final boolean equals(Object other) {
        int next = tokenSequence + 51;
        sequence = next % 128;
        if ((next % 2 == 0 ? 17 : 7) != 17) {
            if ((this == other ? 25 : 80) == 25) {
                return true;
            }
        } else {
            int fault = 70 / 0;
            if ((this == other ? 1 : 0) == 1) {
                return true;
            }
        }
        if ((other != null ? 21 : 48) != 48 && (getClass() != other.getClass() ? 93 : 66) == 66) {
            Attempt<?, ?> attempt = (Attempt<?, ?>) other;
            T t = this.value;
            if (t != null) {
                int step = tokenSequence + 103;
                sequence = step % 128;
                if (step % 2 == 0) {
                    t.equals(attempt.value);
                    throw null;
                }
                if (!t.equals(attempt.value)) {
                    int after = sequence + 113;
                    tokenSequence = after % 128;
                    int parity = after % 2;
                    return false;
                }
            } else if (attempt.value != null) {
                return false;
            }
            E e = this.error;
            if ((e != null ? 0 : 1) != 0) {
                if (attempt.error == null) {
                    int step = sequence + 123;
                    tokenSequence = step % 128;
                    int parity = step % 2;
                    return true;
                }
                return false;
            }
            return e.equals(attempt.error);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int current = sequence;
        int next = current + 33;
        tokenSequence = next % 128;
        int parity = next % 2;
        T t = this.value;
        int errorHash = 0;
        int valueHash;
        if (t != null) {
            current += 77;
            tokenSequence = current % 128;
            int step = current % 2;
            valueHash = t.hashCode();
        } else {
            valueHash = 0;
        }
        int result = valueHash * 31;
        E e = this.error;
        if ((e != null ? 12 : 79) == 12) {
            int step = sequence + 69;
            tokenSequence = step % 128;
            int stepParity = step % 2;
            errorHash = e.hashCode();
        }
        int total = result + errorHash;
        int after = sequence + 103;
        tokenSequence = after % 128;
        if ((after % 2 != 0 ? 62 : 36) != 36) {
            throw null;
        }
        return total;
    }

    @Override
    public final String toString() {
        int next = tokenSequence + 9;
        sequence = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            hasValue();
            throw null;
        }
        if (hasValue()) {
            StringBuilder stringBuilder = new StringBuilder();
            int length = (ViewConfiguration.getScrollBarSize() >> 8) + 3;
            int offset = Color.red(0) + 225;
            int rotation = 1 - (byte) KeyEvent.getModifierMetaStateMask();
            Object[] objArr = new Object[1];
            decodeString(true, "\u0004\uffe8\u0014", length, offset, rotation, objArr);
            StringBuilder withValue = stringBuilder.append(((String) objArr[0]).intern()).append(this.value);
            int suffixLength = KeyEvent.normalizeMetaState(0) + 1;
            int suffixOffset = TextUtils.lastIndexOf("", '0', 0) + 248;
            int suffixRotation = Color.rgb(0, 0, 0) + 16777217;
            Object[] suffix = new Object[1];
            decodeString(false, "\0", suffixLength, suffixOffset, suffixRotation, suffix);
            return withValue.append(((String) suffix[0]).intern()).toString();
        }
        StringBuilder stringBuilder = new StringBuilder();
        int length = 4 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int offset = TextUtils.indexOf("", '0', 0) + 228;
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int rotation = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 4;
        Object[] objArr = new Object[1];
        decodeString(true, "\u0012\t\t\uffdc", length, offset, rotation, objArr);
        StringBuilder withError = stringBuilder.append(((String) objArr[0]).intern()).append(this.error);
        int suffixLength = 1 - (KeyEvent.getMaxKeyCode() >> 16);
        long threadTime = SystemClock.currentThreadTimeMillis();
        int suffixOffset = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 246;
        int suffixRotation = (ViewConfiguration.getTapTimeout() >> 16) + 1;
        Object[] suffix = new Object[1];
        decodeString(false, "\0", suffixLength, suffixOffset, suffixRotation, suffix);
        String sb = withError.append(((String) suffix[0]).intern()).toString();
        int step = sequence + 47;
        tokenSequence = step % 128;
        int parity = step % 2;
        return sb;
    }

    private static void decodeString(boolean reverse, String encoded, int length, int offset, int rotation,
            Object[] result) {
        try {
            Object chars;
            if (encoded != null) {
                int step = decodeRound + 89;
                decodePass = step % 128;
                if ((step % 2 == 0 ? 10 : 83) == 10) {
                    encoded.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                chars = encoded.toCharArray();
            } else {
                chars = encoded;
            }
            char[] source = (char[]) chars;
            DecoderState state = new DecoderState();
            char[] decoded = new char[length];
            state.index = 0;
            // The cached helper "a" advances state.index on each pass.
            while (state.index < length) {
                int step = decodeRound + 9;
                decodePass = step % 128;
                int parity = step % 2;
                state.current = source[state.index];
                decoded[state.index] = (char) (offset + state.current);
                int position = state.index;
                char c = decoded[position];
                int key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) c;
                    Object method = ReflectionCache.methods.get(1739674367);
                    if (method == null) {
                        int classLength = 19 - (ViewConfiguration.getTouchSlop() >> 8);
                        int classOffset = Gravity.getAbsoluteGravity(0, 0) + 1255;
                        long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        method = ((Class) ReflectionCache.loadClass(classLength, classOffset,
                                (char) (1 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1))))
                                .getMethod("b", int.class, int.class);
                        ReflectionCache.methods.put(1739674367, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(865700242);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16) + 38,
                                388 - Color.alpha(0), (char) (42353 - TextUtils.getTrimmedLength(""))))
                                .getMethod("a", Object.class, Object.class);
                        ReflectionCache.methods.put(865700242, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            if ((rotation > 0 ? 83 : 37) == 83) {
                state.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
                int step = decodeRound + 23;
                decodePass = step % 128;
                int parity = step % 2;
            }
            if (reverse) {
                int step = decodePass + 115;
                decodeRound = step % 128;
                int parity = step % 2;
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    int loopStep = decodeRound + 117;
                    decodePass = loopStep % 128;
                    int loopParity = loopStep % 2;
                    reversed[state.index] = decoded[length - state.index - 1];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.methods.get(865700242);
                        if (method == null) {
                            int classLength = 38 - Color.argb(0, 0, 0, 0);
                            int classOffset = View.MeasureSpec.getSize(0) + 388;
                            float pointLength = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionCache.loadClass(classLength, classOffset,
                                    (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 42353)))
                                    .getMethod("a", Object.class, Object.class);
                            ReflectionCache.methods.put(865700242, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                decoded = reversed;
            }
            result[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
