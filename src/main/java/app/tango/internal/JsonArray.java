/*
 * Holds an ordered list of values, built from a JsonTokener, a collection or a Java array, and
 * writes it back out as bracketed text. Parsing pulls tokens from the tokener. Wrapping and
 * validation go through JsonValues. toString calls buildString, which calls write, and write emits
 * each element through JsonValues.writeValue. Error messages come from decrypt, which fills a
 * one-slot array using a static character table, a key derived from keySeed and an offset. Static
 * counters shared by all instances are updated on most calls and pick which branch runs.
 */
package app.tango.internal;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Iterates the raw stored elements, so for-each loops see JsonValues.NULL entries and wrapped
 * values exactly as stored.
 */
public final class JsonArray implements Iterable<Object> {
    // Counters that only drive opaque branch conditions.
    private static int flowIndexB;
    private static int flowIndexA = 1;
    private static int flowIndexC = 1;
    private static int flowIndexD;
    /**
     * Character table that decrypt indexes into; each entry is first passed through a reflectively
     * resolved int-to-Character method before use.
     */
    private static char[] lookupTable = {};
    /**
     * Selects decrypt's byte-input mode and is checked before reverseFlagB; while it is true, the
     * source and codes arguments are not read.
     */
    private static boolean reverseFlagB = true;
    /**
     * Selects decrypt's character-input mode when reverseFlagD is false; when both flags are
     * false, the int codes array is used instead.
     */
    private static boolean reverseFlagD = true;
    /**
     * Input to the reflective call that produces the key subtracted from every decoded character.
     */
    private static int keySeed = 446087443;
    /**
     * Backing storage in insertion order; parsing stores JsonValues.NULL for empty slots between
     * commas.
     */
    private final ArrayList<Object> items;

    public JsonArray() {
        this.items = new ArrayList<>();
    }

    /**
     * Parses one bracketed list from the tokener, reading values until the matching closing
     * bracket and throwing a syntax error otherwise.
     */
    public JsonArray(JsonTokener x) throws JsonException {
        this();
        // Anything other than an opening bracket fails before any element is read.
        if (x.nextToken() != '[') {
            Object[] out = new Object[1];
            decrypt(null, null, TextUtils.indexOf("", '0') + 128, "", out);
            throw x.syntaxError(((String) out[0]).intern());
        }
        char token = x.nextToken();
        // A zero token means input ended right after the bracket; that case is handled by the
        // final else branch.
        if (token != 0) {
            // Input of [] yields an empty array.
            if (token == ']') {
                return;
            }
            // Pushes the first element's token back so the loop reads it again as a value.
            x.back();
            while (true) {
                // A comma where a value should be marks an empty slot; for example, [1,,2] gives
                // 1, JsonValues.NULL, 2. back() leaves the comma in place for the separator check
                // below.
                if (x.nextToken() == ',') {
                    x.back();
                    this.items.add(JsonValues.NULL);
                } else {
                    x.back();
                    this.items.add(x.nextValue());
                }
                token = x.nextToken();
                if (token != 0) {
                    // After a value, only a comma or a closing bracket is accepted.
                    if (token != ',') {
                        if (token != ']') {
                            Object[] out = new Object[1];
                            decrypt(null, null, Color.argb(0, 0, 0, 0) + 127, "", out);
                            throw x.syntaxError(((String) out[0]).intern());
                        }
                        return;
                    }
                    // A closing bracket right after a comma ends the array, so [1,] gives one
                    // element rather than a trailing null.
                    token = x.nextToken();
                    if (token == 0) {
                        Object[] out = new Object[1];
                        decrypt(null, null, 126 - TextUtils.indexOf("", '0', 0, 0), "", out);
                        throw x.syntaxError(((String) out[0]).intern());
                    } else if (token == ']') {
                        return;
                    } else {
                        x.back();
                    }
                } else {
                    // Input ended after a value with no closing bracket.
                    Object[] out = new Object[1];
                    decrypt(null, null, 127 - (ViewConfiguration.getWindowTouchSlop() >> 8), "", out);
                    throw x.syntaxError(((String) out[0]).intern());
                }
            }
        } else {
            float complexToFloat = TypedValue.complexToFloat(0);
            Object[] out = new Object[1];
            decrypt(null, null, (complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)) + 127, "", out);
            throw x.syntaxError(((String) out[0]).intern());
        }
    }

    /**
     * Passes each element through JsonValues.wrap; a null collection gives an empty array rather
     * than an error.
     */
    public JsonArray(Collection<?> collection) {
        if (collection == null) {
            this.items = new ArrayList<>();
            return;
        }
        // Presizes the list to the collection's size to avoid regrowth while copying.
        this.items = new ArrayList<>(collection.size());
        for (Object object : collection) {
            this.items.add(JsonValues.wrap(object));
        }
    }

    /**
     * Accepts any Java array, including primitive ones, through java.lang.reflect.Array. A null
     * argument fails at getClass with a NullPointerException, and a non-array argument throws
     * JsonException.
     */
    public JsonArray(Object obj) throws JsonException {
        this();
        if (obj.getClass().isArray()) {
            int length = Array.getLength(obj);
            this.items.ensureCapacity(length);
            for (int i = 0; i < length; i++) {
                // Goes through add, so every wrapped element is also validated.
                add(JsonValues.wrap(Array.get(obj, i)));
            }
            return;
        }
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] out = new Object[1];
        decrypt(null, null, (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)) + 126, "", out);
        throw new JsonException(((String) out[0]).intern());
    }

    @Override // java.lang.Iterable
    public final Iterator<Object> iterator() {
        Iterator<Object> it;
        int i = (flowIndexD + 83) % 128;
        flowIndexC = i;
        if ((i % 2 == 0 ? 'E' : '@') != 'E') {
            it = this.items.iterator();
        } else {
            it = this.items.iterator();
            int crash = 86 / 0;
        }
        flowIndexD = (flowIndexC + 125) % 128;
        return it;
    }

    /**
     * Element count used by write; the counter updates do not change the result.
     */
    private int count() {
        int i = (flowIndexD + 33) % 128;
        flowIndexC = i;
        int parity = i % 2;
        int size = this.items.size();
        int next = (flowIndexC + 7) % 128;
        flowIndexD = next;
        int nextParity = next % 2;
        return size;
    }

    /**
     * Validates before appending, so rejected values never enter items; returns this so calls can
     * be chained.
     */
    public final JsonArray add(Object obj) {
        int i = (flowIndexC + 57) % 128;
        flowIndexD = i;
        if ((i % 2 != 0 ? '^' : 'O') != 'O') {
            JsonValues.validate(obj);
            this.items.add(obj);
            int crash = 70 / 0;
        } else {
            JsonValues.validate(obj);
            this.items.add(obj);
        }
        return this;
    }

    @Override
    public final String toString() {
        String buildString;
        int i = (flowIndexD + 97) % 128;
        flowIndexC = i;
        int parity = i % 2;
        try {
            buildString = buildString();
        } catch (Exception e) {
            return null;
        }
        int next = (flowIndexD + 41) % 128;
        flowIndexC = next;
        if ((next % 2 == 0 ? '[' : '1') == '[') {
            int crash = 35 / 0;
            return buildString;
        }
        return buildString;
    }

    /**
     * Writes with an indent factor and indent of zero, so no newlines are emitted between
     * elements.
     */
    private String buildString() throws JsonException {
        StringWriter stringWriter = new StringWriter();
        // Holds the lock of the StringWriter's StringBuffer for the whole write.
        synchronized (stringWriter.getBuffer()) {
            write(stringWriter, 0, 0);
        }
        return stringWriter.toString();
    }

    /**
     * Writes the elements between brackets with commas. When indentFactor is positive, each
     * element goes on its own line. For example, two items with indentFactor 2 and indent 0
     * produce an opening bracket, a newline, indent 2, the first item, a comma, a newline, indent
     * 2, the second item, a newline, indent 0, and the closing bracket. The writer passed in is
     * returned.
     */
    public final Writer write(Writer writer, int indentFactor, int indent) throws JsonException {
        int flow = (flowIndexD + 91) % 128;
        flowIndexC = flow;
        int parity = flow % 2;
        try {
            int count;
            boolean single;
            // The shared counter's parity picks between two openings. One writes character code
            // 91, '[', and treats exactly one element as the single case. The other writes code
            // 127 and tests for zero elements.
            if ((parity == 0 ? (char) 11 : 'c') != 'c') {
                count = count();
                writer.write(127);
                single = count == 0;
            } else {
                count = count();
                writer.write(91);
                single = count == 1;
            }
            // A single element is written inline, with no newline or indentation even when
            // indentFactor is positive.
            if (single) {
                try {
                    JsonValues.writeValue(writer, this.items.get(0), indentFactor, indent);
                } catch (Exception e) {
                    Object[] out = new Object[1];
                    decrypt(null, null, Color.blue(0) + 127, "", out);
                    throw new JsonException(((String) out[0]).intern(), e);
                }
            } else if (count != 0) {
                // Elements are nested one indentFactor deeper than the brackets.
                int newIndent = indent + indentFactor;
                boolean needsComma = false;
                for (int index = 0; index < count; index++) {
                    // A comma goes before every element except the first.
                    if (needsComma) {
                        writer.write(44);
                    }
                    if (indentFactor > 0) {
                        int lineFlow = (flowIndexD + 3) % 128;
                        flowIndexC = lineFlow;
                        int lineParity = lineFlow % 2;
                        writer.write(10);
                    }
                    JsonValues.indent(writer, newIndent);
                    try {
                        JsonValues.writeValue(writer, this.items.get(index), indentFactor, newIndent);
                        int itemFlow = (flowIndexD + 81) % 128;
                        flowIndexC = itemFlow;
                        int itemParity = itemFlow % 2;
                        needsComma = true;
                    } catch (Exception e) {
                        Object[] out = new Object[1];
                        decrypt(null, null, KeyEvent.keyCodeFromString("") + 127, "", out);
                        // The message ends with the failing element's index, so the bad position
                        // is visible; the original exception is kept as the cause.
                        throw new JsonException(new StringBuilder().append(((String) out[0]).intern()).append(index).toString(), e);
                    }
                }
                // When pretty-printing, the closing bracket goes on its own line at the outer
                // indent.
                if ((indentFactor > 0 ? 'c' : 'H') == 'c') {
                    writer.write(10);
                }
                JsonValues.indent(writer, indent);
            }
            writer.write(93);
            return writer;
        } catch (IOException e) {
            throw new JsonException(e);
        }
    }

    // Decodes an obfuscated string constant and stores the result in out[0].
    private static void decrypt(String source, int[] codes, int offset, String encoded, Object[] out) {
        try {
            Object encodedObject = encoded;
            int flow = flowIndexA + 21;
            flowIndexB = flow % 128;
            if (flow % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            byte[] bytes = (byte[]) ((encoded != null ? 'F' : '\n') == 'F' ? encoded.getBytes("") : encodedObject);
            Object charsObject;
            // source is converted to chars only when it is non-null; otherwise chars stays null.
            if ((source != null ? '\t' : '=') != '\t') {
                charsObject = source;
            } else {
                int flowChars = flowIndexA + 41;
                flowIndexB = flowChars % 128;
                charsObject = source.toCharArray();
            }
            char[] chars = (char[]) charsObject;
            CipherState state = new CipherState();
            char[] table = lookupTable;
            // Maps each table entry through a reflectively resolved static int-to-Character method
            // to build a fresh decoded copy; lookupTable itself is left unchanged.
            if ((table != null ? 0 : 1) == 0) {
                int length = table.length;
                char[] decoded = new char[length];
                int flowTable = flowIndexB + 3;
                flowIndexA = flowTable % 128;
                int position = 0;
                while (position < length) {
                    int flowEntry = flowIndexA + 77;
                    flowIndexB = flowEntry % 128;
                    if (flowEntry % 2 != 0) {
                        char c = table[position];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            // The resolved Method is cached in ClassResolver.methodCache under a
                            // fixed int key, so resolution happens only on the first call.
                            Object method = ClassResolver.methodCache.get(-1476249362);
                            if (method == null) {
                                int resolveArg = TextUtils.getTrimmedLength("") + 20;
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) ClassResolver.resolve(resolveArg,
                                        1847 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                        (char) (13607 - TextUtils.lastIndexOf("", '0', 0, 0))))
                                        .getMethod("", int.class);
                                ClassResolver.methodCache.put(-1476249362, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // Method.invoke wraps failures in InvocationTargetException;
                            // rethrowing the cause surfaces the underlying exception instead.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[position] = charValue;
                        position += 0;
                        continue;
                    }
                    char c = table[position];
                    char charValue;
                    try {
                        Object[] args = {(int) c};
                        Object method = ClassResolver.methodCache.get(-1476249362);
                        if (method == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            method = ((Class) ClassResolver.resolve(21
                                    - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1846,
                                    (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 13608)))
                                    .getMethod("", int.class);
                            ClassResolver.methodCache.put(-1476249362, method);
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
                    position++;
                }
                table = decoded;
            }
            // The key comes from keySeed through another cached reflective method and is
            // subtracted from each character looked up in the table.
            int seed = keySeed;
            int key;
            try {
                Object[] args = {seed};
                Object method = ClassResolver.methodCache.get(-1927004317);
                if (method == null) {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    method = ((Class) ClassResolver.resolve(35
                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                            1927 - TextUtils.getTrimmedLength(""), (char) (-1 - TextUtils.indexOf("", '0'))))
                            .getMethod("", int.class);
                    ClassResolver.methodCache.put(-1927004317, method);
                }
                key = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Byte mode builds the output back to front, taking result[i] from bytes[length-1-i].
            // For three bytes, result[0] uses bytes[2] and result[2] uses bytes[0]. Each byte plus
            // offset indexes the decoded table.
            if (reverseFlagD) {
                state.length = bytes.length;
                char[] result = new char[state.length];
                state.index = 0;
                while ((state.index < state.length ? 59 : 94) != 94) {
                    result[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - key);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        // Nothing in this loop body changes state.index itself; after each
                        // character, the only step is the reflective call that receives state in
                        // both argument slots.
                        args[0] = state;
                        Object method = ClassResolver.methodCache.get(1659753193);
                        if (method == null) {
                            method = ((Class) ClassResolver.resolve(ExpandableListView.getPackedPositionGroup(0L)
                                    + 36, View.combineMeasuredStates(0, 0) + 2231,
                                    (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                    .getMethod("", Object.class, Object.class);
                            ClassResolver.methodCache.put(1659753193, method);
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
                out[0] = new String(result);
                return;
            }
            // Character mode uses the same reversed order, but each source char minus offset
            // indexes the table.
            if (reverseFlagB) {
                int flowReverse = flowIndexA + 101;
                flowIndexB = flowReverse % 128;
                char[] result;
                if (flowReverse % 2 != 0) {
                    state.length = chars.length;
                    result = new char[state.length];
                    state.index = 1;
                } else {
                    state.length = chars.length;
                    result = new char[state.length];
                    state.index = 0;
                }
                while ((state.index < state.length ? 1 : 0) != 0) {
                    int flowStep = flowIndexA + 103;
                    flowIndexB = flowStep % 128;
                    result[state.index] = (char) (table[chars[state.length - 1 - state.index] - offset] - key);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ClassResolver.methodCache.get(1659753193);
                        if (method == null) {
                            method = ((Class) ClassResolver.resolve((ViewConfiguration.getTapTimeout() >> 16)
                                    + 36, TextUtils.getOffsetBefore("", 0) + 2231, (char) TextUtils.indexOf("", "", 0)))
                                    .getMethod("", Object.class, Object.class);
                            ClassResolver.methodCache.put(1659753193, method);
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
                out[0] = new String(result);
                return;
            }
            // Fallback mode walks codes in reverse, indexes the table with each code minus offset,
            // and advances state.index directly.
            state.length = codes.length;
            char[] result = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                int flowCodes = flowIndexA + 93;
                flowIndexB = flowCodes % 128;
                result[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - key);
                state.index++;
            }
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter is erased at runtime, so a checked Throwable
        // propagates unwrapped. The RuntimeException return type lets callers write throw
        // rethrow(e), though nothing is ever returned.
        throw (T) thrown;
    }
}
