/*
 * Holds at most one non-null value and offers the usual optional operations: creation, presence
 * tests, mapping, fallbacks, iteration over zero or one element, and value-based equality. Every
 * empty result is the shared EMPTY instance, so map and flatMap on an empty Maybe return this
 * instead of allocating. Most methods also step two shared static counters by fixed constants
 * modulo 128, and a second pair of counters serves decode. toString builds its fixed text at run
 * time through decode, which transforms characters with reflected helper methods that are looked
 * up once and cached in ReflectionCache by numeric key.
 */
package com.welrorel.protection.functional;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.internal.NullChecks;
import app.tango.util.DecodeState;
import app.tango.internal.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Container that may or may not hold a non-null value.
 */
public final class Maybe<T> implements Iterable<T> {
    // Counters used only by the string decoder's branch checks.
    private static int decodeSecondaryCounter;
    private static int decodePrimaryCounter = 1;
    /**
     * Set by initDecodeKey in the static initializer and passed as the second int argument of the
     * per-character helper in decode.
     */
    private static int decodeKey;
    // Counters used only by the branch checks of the instance methods.
    private static int primaryCounter = 1;
    /**
     * Shared empty instance. It is typed Object so that empty() can hand it out under any type
     * parameter through a raw cast.
     */
    private static final Maybe<Object> EMPTY;
    /**
     * A single preallocated exception thrown by every orElseThrow call on an empty Maybe; its
     * stack trace is the one captured when the class was initialized, not at the throwing call.
     */
    private static final NoSuchElementException NO_SUCH_ELEMENT;
    private static int secondaryCounter;
    /**
     * Null marks the empty state; every presence test in the class compares this field with null.
     */
    private final T value;

    static {
        // Runs first so decodeKey holds its value before any decode call can happen.
        initDecodeKey();
        EMPTY = new Maybe<>(null);
        NO_SUCH_ELEMENT = new NoSuchElementException();
        // With primaryCounter at its initial 1 the step is 66, so secondaryCounter starts at 66.
        int step = primaryCounter + 65;
        secondaryCounter = step % 128;
        if (step % 2 != 0) {
            int trap = 61 / 0;
        }
    }

    /**
     * Wraps a value passed through NullChecks.requireNonNull first; use ofNullable when null
     * should give the empty Maybe.
     */
    public static <T> Maybe<T> of(T value) {
        Maybe maybe = new Maybe<>(NullChecks.requireNonNull(value));
        // secondaryCounter + 77 becomes the new primaryCounter modulo 128; from the initial 66
        // this gives 143 % 128 = 15.
        int step = secondaryCounter + 77;
        primaryCounter = step % 128;
        int parity = step % 2;
        return maybe;
    }

    /**
     * Chooses between of and empty by a null test, so a null value gives the shared EMPTY and any
     * other value gives a new instance.
     */
    public static <T> Maybe<T> ofNullable(T value) {
        int step = secondaryCounter + 113;
        primaryCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        if (value != null) {
            Maybe maybe = of(value);
            int next = secondaryCounter + 103;
            primaryCounter = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return maybe;
        }
        Maybe<T> empty = empty();
        int next = secondaryCounter + 7;
        primaryCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return empty;
    }

    /**
     * Returns the EMPTY singleton cast to the caller's type without allocating, so two empty()
     * calls that return give the same reference.
     */
    public static <T> Maybe<T> empty() {
        int counter = primaryCounter;
        int step = counter + 39;
        secondaryCounter = step % 128;
        int parity = step % 2;
        Maybe maybe = EMPTY;
        int next = counter + 121;
        secondaryCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return maybe;
    }

    /**
     * Private, so instances are created only through of and the static initializer.
     */
    private Maybe(T value) {
        this.value = value;
    }

    /**
     * Present exactly when value is non-null; isEmpty gives the opposite answer.
     */
    public final boolean isPresent() {
        int counter = primaryCounter;
        int step = counter + 69;
        secondaryCounter = step % 128;
        int parity = step % 2;
        if (value == null) {
            return false;
        }
        counter += 117;
        secondaryCounter = counter % 128;
        int nextParity = counter % 2;
        return true;
    }

    public final boolean isEmpty() {
        int counter = secondaryCounter;
        int step = counter + 101;
        primaryCounter = step % 128;
        int parity = step % 2;
        if (value == null) {
            counter += 117;
            primaryCounter = counter % 128;
            int nextParity = counter % 2;
            return true;
        }
        counter += 43;
        primaryCounter = counter % 128;
        int nextParity = counter % 2;
        return false;
    }

    /**
     * Applies the mapper only to a present value and wraps its result with ofNullable, so a mapper
     * returning null gives the empty Maybe. An empty Maybe returns itself, which is sound because
     * it holds no T to mistype.
     */
    public final <U> Maybe<U> map(Mapper<? super T, ? extends U> mapper) {
        int step = primaryCounter + 49;
        secondaryCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        T current = value;
        if (current != null) {
            Maybe maybe = ofNullable(mapper.map(current));
            int next = primaryCounter + 45;
            secondaryCounter = next % 128;
            int parity = next % 2;
            return maybe;
        }
        return (Maybe<U>) this;
    }

    /**
     * Unlike map, the mapper's Maybe is returned as it is, not wrapped again, so the mapper
     * decides presence. An empty receiver skips the mapper and returns itself.
     */
    public final <U> Maybe<U> flatMap(Mapper<? super T, Maybe<U>> mapper) {
        T current = value;
        if (current != null) {
            Maybe<U> maybe = mapper.map(current);
            int next = primaryCounter + 33;
            secondaryCounter = next % 128;
            int parity = next % 2;
            return maybe;
        }
        int next = primaryCounter + 39;
        secondaryCounter = next % 128;
        int parity = next % 2;
        return (Maybe<U>) this;
    }

    /**
     * Returns this when present, otherwise the supplier's Maybe; the supplier is called only in
     * the empty case.
     */
    public final Maybe<T> or(Supplier<Maybe<T>> supplier) {
        int step = secondaryCounter + 119;
        primaryCounter = step % 128;
        if (step % 2 == 0) {
            isPresent();
            throw null;
        }
        if (isPresent()) {
            return this;
        }
        Maybe<T> other = supplier.get();
        int next = secondaryCounter + 57;
        primaryCounter = next % 128;
        int parity = next % 2;
        return other;
    }

    /**
     * The fallback is evaluated by the caller before this call, even when a value is present;
     * orElseGet defers that work to a supplier.
     */
    public final T orElse(T other) {
        int step = primaryCounter + 67;
        int counter = step % 128;
        secondaryCounter = counter;
        int parity = step % 2;
        T current = value;
        if (current != null) {
            counter++;
            int next = counter % 128;
            primaryCounter = next;
            if (counter % 2 == 0) {
                throw null;
            }
            next += 111;
            secondaryCounter = next % 128;
            if (next % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return current;
        }
        return other;
    }

    /**
     * Calls the supplier only when value is null and returns its result without checking it, so
     * the result may be null.
     */
    public final T orElseGet(Supplier<? extends T> supplier) {
        int step = primaryCounter + 13;
        secondaryCounter = step % 128;
        int parity = step % 2;
        if (parity != 0) {
            T current = value;
            int trap = 8 / 0;
            if (current != null) {
                return value;
            }
        } else if (value != null) {
            return value;
        }
        T supplied = supplier.get();
        int next = primaryCounter + 35;
        secondaryCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return supplied;
    }

    /**
     * Returns the held value, or null for an empty Maybe.
     */
    public final T getOrNull() {
        int step = primaryCounter + 119;
        secondaryCounter = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Passes a present value to the receiver and returns this in both cases, so further calls can
     * be chained.
     */
    public final Maybe<T> ifPresent(Receiver<? super T> receiver) {
        int step = primaryCounter + 117;
        secondaryCounter = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        T current = value;
        if (current != null) {
            receiver.accept(current);
            int next = secondaryCounter + 123;
            primaryCounter = next % 128;
            int parity = next % 2;
        }
        int next = secondaryCounter + 53;
        primaryCounter = next % 128;
        if (next % 2 != 0) {
            return this;
        }
        int trap = 46 / 0;
        return this;
    }

    /**
     * Returns the value, or throws the shared NO_SUCH_ELEMENT instance when empty.
     */
    public final T orElseThrow() throws NoSuchElementException {
        T current = value;
        if (current == null) {
            throw NO_SUCH_ELEMENT;
        }
        int step = primaryCounter + 113;
        int counter = step % 128;
        secondaryCounter = counter;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        counter += 65;
        primaryCounter = counter % 128;
        int parity = counter % 2;
        return current;
    }

    /**
     * Yields the value once when present and nothing when empty, so a Maybe can drive a for-each
     * loop. The singleton list iterator is fixed-size, so calling remove on it throws
     * UnsupportedOperationException.
     */
    @Override
    public final Iterator<T> iterator() {
        int step = secondaryCounter + 11;
        primaryCounter = step % 128;
        int parity = step % 2;
        if (!isPresent()) {
            Iterator iterator = Collections.emptyList().iterator();
            int next = primaryCounter + 17;
            secondaryCounter = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return iterator;
        }
        int next = secondaryCounter + 117;
        primaryCounter = next % 128;
        int nextParity = next % 2;
        return Collections.singletonList(value).iterator();
    }

    /**
     * Two Maybes are equal when they are the same object, or when both are of this exact class and
     * either hold values equal by the held value's equals or are both empty. A present Maybe
     * compared with an empty one calls value.equals(null), which the equals contract makes false.
     */
    @Override
    public final boolean equals(Object obj) {
        int step = primaryCounter + 55;
        int counter = step % 128;
        secondaryCounter = counter;
        int parity = step % 2;
        if (this != obj) {
            if (obj != null && getClass() == obj.getClass()) {
                Maybe other = (Maybe) obj;
                T current = value;
                if (current != null) {
                    int next = primaryCounter + 33;
                    secondaryCounter = next % 128;
                    int nextParity = next % 2;
                    return current.equals(other.value);
                }
                if (other.value == null) {
                    return true;
                }
            }
            return false;
        }
        counter += 101;
        primaryCounter = counter % 128;
        if (counter % 2 != 0) {
            return true;
        }
        int trap = 93 / 0;
        return true;
    }

    /**
     * An empty Maybe hashes to 0 and a present one to its value's hash, which matches equals
     * because equals compares only the held values.
     */
    @Override
    public final int hashCode() {
        int counter = primaryCounter;
        int step = counter + 39;
        secondaryCounter = step % 128;
        int parity = step % 2;
        T current = value;
        if (current == null) {
            counter += 113;
            secondaryCounter = counter % 128;
            int nextParity = counter % 2;
            return 0;
        }
        return current.hashCode();
    }

    /**
     * The present form is a decoded prefix, the value, and a decoded suffix; the empty form is one
     * decoded string. The length, offset and rotation passed to decode are computed from platform
     * calls, so the resulting text depends on those calls returning their usual results.
     */
    @Override
    public final String toString() {
        int step = primaryCounter + 53;
        secondaryCounter = step % 128;
        int parity = step % 2;
        if (isPresent()) {
            StringBuilder builder = new StringBuilder();
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int prefixLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 4;
            int prefixOffset = KeyEvent.keyCodeFromString("") + 285;
            int prefixRotation = (ViewConfiguration.getTouchSlop() >> 8) + 2;
            Object[] prefix = new Object[1];
            decode(true, "", prefixLength, prefixOffset, prefixRotation, prefix);
            // intern() returns the canonical String for equal text; append(value) adds the value
            // through String.valueOf, so its own toString supplies the middle part.
            StringBuilder withValue = builder.append(((String) prefix[0]).intern()).append(value);
            int suffixLength = 1 - Color.alpha(0);
            int suffixOffset = 305 - (ViewConfiguration.getEdgeSlop() >> 16);
            int suffixRotation = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1;
            Object[] suffix = new Object[1];
            decode(true, "", suffixLength, suffixOffset, suffixRotation, suffix);
            String text = withValue.append(((String) suffix[0]).intern()).toString();
            int next = primaryCounter + 121;
            secondaryCounter = next % 128;
            int nextParity = next % 2;
            return text;
        }
        int emptyLength = ExpandableListView.getPackedPositionGroup(0L) + 4;
        int emptyOffset = TextUtils.lastIndexOf("", '0') + 281;
        int emptyRotation = 3 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] empty = new Object[1];
        decode(false, "", emptyLength, emptyOffset, emptyRotation, empty);
        return ((String) empty[0]).intern();
    }

    // Decodes an obfuscated string: shifts each char, transforms it via a reflected helper,
    // optionally rotates and reverses the result, and stores it in out[0].
    private static void decode(boolean reverse, String encoded, int length, int offset, int rotation, Object[] out) {
        // Everything runs inside one try, so any Throwable, checked or not, leaves through
        // sneakyThrow. The result goes into out[0] because the method returns nothing.
        try {
            int step = decodePrimaryCounter + 85;
            decodeSecondaryCounter = step % 128;
            int parity = step % 2;
            // A non-null encoded string becomes its char array. The loop reads source by index up
            // to length, so length must not exceed the string's length.
            char[] source = (char[]) ((encoded != null ? 0 : 1) != 0 ? encoded : encoded.toCharArray());
            DecodeState state = new DecodeState();
            char[] decoded = new char[length];
            // state.index is the loop variable, yet nothing in the loop body increments it; the
            // loop relies on the second reflected helper, which receives state twice, to move it
            // forward.
            state.index = 0;
            while (state.index < length) {
                int loopStep = decodePrimaryCounter + 7;
                decodeSecondaryCounter = loopStep % 128;
                int loopParity = loopStep % 2;
                state.current = source[state.index];
                // First transform: each source char is shifted by offset and then narrowed to 16
                // bits by the char cast.
                decoded[state.index] = (char) (offset + state.current);
                int index = state.index;
                char shifted = decoded[index];
                int key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shifted;
                    // The Method is found by reflection once and kept in ReflectionCache.methods
                    // under this numeric key, so later characters reuse it without another
                    // getMethod call.
                    Object method = ReflectionCache.methods.get(1739674367);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 29,
                                Gravity.getAbsoluteGravity(0, 0) + 1255,
                                (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(1739674367, method);
                    }
                    // Static invocation with the shifted char as an int and decodeKey as
                    // arguments; the returned Character unboxes into the char stored back at the
                    // same index.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Reflection wraps an exception thrown inside the helper in
                    // InvocationTargetException, so the cause is rethrown to surface the helper's
                    // own exception; other failures are rethrown unchanged.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[index] = charValue;
                // Advances the decode state through a reflected helper.
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(865700242);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 38,
                                388 - (android.os.Process.myTid() >> 22),
                                (char) (42353 - TextUtils.getTrimmedLength(""))))
                                .getMethod("", Object.class, Object.class);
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
            // A rotation of zero or less leaves the chars in place.
            if (rotation > 0) {
                int rotateStep = decodeSecondaryCounter + 81;
                decodePrimaryCounter = rotateStep % 128;
                int rotateParity = rotateStep % 2;
                state.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                // Left rotation by shift: the first shift chars move to the end and the rest move
                // to the front, so length 5 with shift 2 turns positions 0 to 4 into 2, 3, 4, 0,
                // 1. A shift greater than length makes arraycopy throw IndexOutOfBoundsException.
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
            }
            if (reverse) {
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    int loopStep = decodePrimaryCounter + 37;
                    decodeSecondaryCounter = loopStep % 128;
                    int loopParity = loopStep % 2;
                    // Fills reversed from the end of decoded, so index 0 receives position length
                    // - 1.
                    reversed[state.index] = decoded[length - state.index - 1];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.methods.get(865700242);
                        if (method == null) {
                            // Uses the same cache key as the forward loop, so this lookup runs
                            // only when that loop left the entry empty, for example when length is
                            // 0.
                            int classLength = 37 - ImageFormat.getBitsPerPixel(0);
                            int classOffset = 388 - (ViewConfiguration.getLongPressTimeout() >> 16);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionCache.loadClass(classLength, classOffset,
                                    (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 42353)))
                                    .getMethod("", Object.class, Object.class);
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
                    int tailStep = decodePrimaryCounter + 109;
                    decodeSecondaryCounter = tailStep % 128;
                    int tailParity = tailStep % 2;
                }
                decoded = reversed;
            }
            // The String copies decoded, so later changes to the array would not alter it.
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Called from the static initializer before EMPTY is built.
     */
    static void initDecodeKey() {
        decodeKey = -781680241;
    }

    // Rethrows any throwable without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // Erasure turns the cast to E into a no-op, so the original Throwable, even a checked one,
        // propagates unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(x).
        throw (E) thrown;
    }
}
