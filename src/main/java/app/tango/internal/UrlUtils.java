/*
 * Builds and rewrites java.net.URL values from query maps and paths. buildUrl parses the URI's raw
 * query into key/value entries and adds the caller's map entries. It collects them with
 * MapUtils.toMap, joins them with a separator produced by decodeString, and reassembles scheme,
 * authority, path, query and fragment. appendPath replaces an empty path, or one equal to a
 * decoded string, with "/" plus a segment, keeping protocol, host, port and any non-empty query.
 * The entry separator, the scheme separator, the query-token separator and the compared path all
 * come from decodeString, which reads the static key fields and encoded arrays through
 * reflectively loaded helpers cached in ReflectionCache.methods. Most methods also update the
 * shared static counters callSeed and callCounter on every call.
 */
package app.tango.internal;

import app.tango.protection.CharsetConstants;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Has only static members, so every caller in the process shares the counters, keys and encoded
 * arrays below.
 */
public final class UrlUtils {
    /**
     * decodeRound and decodeSeed are updated only inside decodeString; each update adds a constant
     * to the other field and reduces modulo 128, so both stay in 0..127.
     */
    private static int decodeRound;
    private static int decodeSeed = 1;
    /**
     * callCounter and callSeed are updated by the URL methods and the access$ wrappers in the same
     * add-constant-then-mod-128 way. Starting from 1 with positive constants, they stay
     * non-negative and below 128.
     */
    static int callCounter;
    /**
     * Read instead of encodedBytes by decodeString when encodedBytes is null.
     */
    private static short[] encodedShorts;
    static int callSeed = 1;
    /**
     * Source data for decodeString: characters are read from it backwards by index, and in the
     * table path one entry also sets the string length.
     */
    private static byte[] encodedBytes = {-62, 55, -62, -62, -62, -62};
    /**
     * keyBase, keyStep and keyOffset are passed to the helper methods or XORed with the same long
     * constant to derive lengths and start positions inside decodeString.
     */
    private static int keyBase = -1436012411;
    private static int keyStep = -508948470;
    private static int keyOffset = -1721755439;

    public static URL buildUrl(URI uri, Map<String, String> map) throws MalformedURLException {
        // A null raw query maps to an empty Maybe, so only the caller's entries remain. Otherwise
        // the query entries come first in the flattened sequence and the map's entries follow, all
        // handed to MapUtils.toMap.
        Map params = MapUtils.toMap(com.welrorel.protection.functional.Flattened.flatten(com.welrorel.protection.functional.Flattened.flatten(com.welrorel.protection.functional.Maybe.ofNullable(uri.getRawQuery())
                .map(UrlUtils::access$5000), Collections.singleton(map.entrySet()))));
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        String noFragment = "";
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // Derived from the sign of the scroll friction: a positive friction gives -856172563.
        int separatorOffset = -856172562 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        // Color.rgb(0, 0, 0) is 0xFF000000, which equals -16777216, so this delta is always 0.
        short separatorDelta = (short) (-16777216 - Color.rgb(0, 0, 0));
        float maxVolume = AudioTrack.getMaxVolume();
        int separatorLengthKey = -69 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        byte separatorMask = (byte) KeyEvent.getDeadChar(0, 0);
        Object[] separator = new Object[1];
        // Writes the decoded entry separator into separator[0]; the other arguments select and
        // unmask it inside decodeString.
        decodeString(-1271013537 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1), separatorOffset,
                separatorDelta, separatorLengthKey, separatorMask, separator);
        // Each entry is turned into text by EntryMapper.INSTANCE, and the pieces are joined with
        // the decoded separator.
        String token = app.tango.o.IterableUtil.join(((String) separator[0]).intern(), EntryMapper.INSTANCE,
                params.entrySet());
        StringBuilder builder = new StringBuilder().append(uri.getScheme());
        int schemeSeed = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 1271013518;
        int schemeOffset = -856172563 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        short schemeDelta = (short) (ViewConfiguration.getTapTimeout() >> 16);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int schemeLengthKey = -67 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        byte schemeMask = (byte) (android.os.Process.myPid() >> 22);
        Object[] schemeSeparator = new Object[1];
        decodeString(schemeSeed, schemeOffset, schemeDelta, schemeLengthKey, schemeMask, schemeSeparator);
        // URI.getAuthority, getPath and getFragment return decoded forms, so percent escapes there
        // are decoded before the URL is built. The "?" is added only when at least one parameter
        // exists, and "#" only when the URI has a fragment.
        String spec = builder.append(((String) schemeSeparator[0]).intern()).append(uri.getAuthority()).append(uri.getPath())
                .append(params.isEmpty() ? "" : "?".concat(String.valueOf(token)))
                .append(uri.getFragment() != null ? new StringBuilder("#").append(uri.getFragment()).toString() : noFragment)
                .toString();
        // A URI without a scheme makes StringBuilder append "null", and the URL constructor then
        // throws MalformedURLException for the unknown protocol.
        return new URL(spec);
    }

    /**
     * Splits the query on a decoded separator and maps each piece with
     * StringMapperFunction.INSTANCE. The per-piece iterables are flattened into one sequence of
     * entries. An empty query still splits into one empty piece.
     */
    static Iterable splitQuery(String s) {
        int counter = callSeed + 25;
        callCounter = counter % 128;
        int parity = counter % 2;
        StringMapperFunction parser = StringMapperFunction.INSTANCE;
        int seed = -1271013538 - TextUtils.indexOf("", "", 0, 0);
        int offset = -856172563 - Drawable.resolveOpacity(0, 0);
        short delta = (short) View.MeasureSpec.getSize(0);
        // Color.argb(0, 0, 0, 0) is 0, so lengthKey is -70; View.MeasureSpec.getSize(0) is 0, so
        // delta is 0.
        int lengthKey = -70 - Color.argb(0, 0, 0, 0);
        byte mask = (byte) (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] separator = new Object[1];
        decodeString(seed, offset, delta, lengthKey, mask, separator);
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty pieces.
        Iterable iterable = com.welrorel.protection.functional.Flattened.flatten(com.welrorel.protection.functional.MappedIterable.map(parser,
                s.split(((String) separator[0]).intern())));
        int nextCounter = callCounter + 13;
        callSeed = nextCounter % 128;
        if ((nextCounter % 2 == 0 ? 64 : 45) != 45) {
            int trap = 10 / 0;
        }
        return iterable;
    }

    /**
     * Turns one query token into a Maybe holding a decoded key/value entry, or an empty Maybe.
     */
    static Iterable parseQueryToken(String s) {
        int counter = callCounter + 79;
        callSeed = counter % 128;
        int parity = counter % 2;
        int seed = -1271013515 - View.combineMeasuredStates(0, 0);
        int offset = (KeyEvent.getMaxKeyCode() >> 16) - 856172561;
        short delta = (short) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
        int lengthKey = -70 - (android.os.Process.myPid() >> 22);
        byte mask = (byte) (android.os.Process.myTid() >> 22);
        Object[] separator = new Object[1];
        decodeString(seed, offset, delta, lengthKey, mask, separator);
        // The decoded separator is a regular expression here too, and trailing empty strings are
        // dropped. A token that ends in the separator therefore yields one part and is not kept.
        String[] parts = s.split(((String) separator[0]).intern());
        // Only a token splitting into exactly two parts becomes an entry; one part, or three or
        // more, falls through to the empty result.
        if ((parts.length == 2 ? 0 : 1) == 0) {
            try {
                // URLDecoder turns "+" into a space and decodes %XX escapes using
                // CharsetConstants.charset. A malformed escape throws IllegalArgumentException,
                // which this catch does not handle and which propagates to the caller.
                return com.welrorel.protection.functional.Maybe.of(MapUtils.entry(URLDecoder.decode(parts[0],
                        CharsetConstants.charset.name()),
                        URLDecoder.decode(parts[1], CharsetConstants.charset.name())));
            } catch (UnsupportedEncodingException e) {
                // an undecodable pair is skipped
            }
        }
        // Returned for tokens that do not form exactly one pair, and for pairs whose charset is
        // rejected.
        com.welrorel.protection.functional.Maybe token = com.welrorel.protection.functional.Maybe.empty();
        int nextCounter = callCounter + 11;
        callSeed = nextCounter % 128;
        if ((nextCounter % 2 == 0 ? 0 : 1) != 1) {
            int trap = 12 / 0;
        }
        return token;
    }

    /**
     * URL-encodes key and value separately and joins them with '='. For example, key "a b" and
     * value "c&d" give "a+b=c%26d".
     */
    static CharSequence encodeEntry(Map.Entry<String, String> entry) {
        String s;
        try {
            s = new StringBuilder().append(URLEncoder.encode(entry.getKey(), CharsetConstants.charset.name()))
                    .append('=').append(URLEncoder.encode(entry.getValue(), CharsetConstants.charset.name()))
                    .toString();
        } catch (UnsupportedEncodingException e) {
            // The charset is fixed by CharsetConstants.charset, so this is only reached if the
            // platform cannot handle that charset. It is wrapped because callers do not declare
            // the checked exception.
            throw new RuntimeException(e);
        }
        int counter = callSeed + 121;
        callCounter = counter % 128;
        if ((counter % 2 != 0 ? 83 : 68) == 83) {
            throw null;
        }
        return s;
    }

    public static URL appendPath(URL url, String s) {
        String query = url.getQuery();
        String path = url.getPath();
        int replacePath;
        // URL.getPath returns an empty string rather than null when there is no path, so the empty
        // check is the usual route to replacement.
        if (path != null && !path.isEmpty()) {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int seed = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1271013530;
            int offset = -856172561 - (ViewConfiguration.getPressedStateDuration() >> 16);
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            short delta = (short) (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            int lengthKey = View.resolveSize(0, 0) - 70;
            byte mask = (byte) (ViewConfiguration.getEdgeSlop() >> 16);
            Object[] rootPath = new Object[1];
            decodeString(seed, offset, delta, lengthKey, mask, rootPath);
            // replacePath becomes 1 only on an exact match with the decoded string; any other
            // non-empty path is kept unchanged.
            if ((path.equals(((String) rootPath[0]).intern()) ? 1 : 0) == 0) {
                replacePath = 0;
            } else {
                replacePath = 1;
            }
        } else {
            replacePath = 1;
        }
        int hasQuery;
        if ((query != null ? 1 : 0) != 0) {
            int counter = callCounter + 35;
            callSeed = counter % 128;
            if (counter % 2 == 0) {
                query.isEmpty();
                ((Object) null).hashCode();
                throw null;
            }
            if (!query.isEmpty()) {
                hasQuery = 1;
            } else {
                hasQuery = 0;
            }
        } else {
            hasQuery = 0;
        }
        StringBuilder builder = new StringBuilder();
        if ((replacePath == 0 ? 1 : 0) != 1) {
            int counter = callSeed + 25;
            callCounter = counter % 128;
            if (counter % 2 != 0) {
                "/".concat(String.valueOf(s));
                ((Object) null).hashCode();
                throw null;
            }
            // String.valueOf makes a null segment become "/null".
            path = "/".concat(String.valueOf(s));
        }
        StringBuilder pathBuilder = builder.append(path);
        String querySuffix;
        if (hasQuery != 0) {
            int counter = callCounter + 3;
            callSeed = counter % 128;
            int parity = counter % 2;
            // The query is reattached after the path because the file part given to URL's
            // constructor carries both.
            querySuffix = "?".concat(String.valueOf(query));
        } else {
            querySuffix = "";
        }
        String file = pathBuilder.append(querySuffix).toString();
        try {
            // Using getHost instead of getAuthority drops any user info, and the fragment is not
            // part of file, so both are lost. A port of -1 keeps the protocol default.
            return new URL(url.getProtocol(), url.getHost(), url.getPort(), file);
        } catch (MalformedURLException e) {
            // Wrapped so appendPath can stay free of checked exceptions.
            throw new RuntimeException(e);
        }
    }

    // Decodes an encoded string constant and stores it in out[0].
    private static void decodeString(int seed, int offset, short delta, int lengthKey, byte mask, Object[] out) {
        // The hidden helper classes this decoder calls are absent from this copy: nothing to decode.
        if (!ReflectionCache.CLASSES_PRESENT) {
            out[0] = "";
            return;
        }
        try {
            // state carries position, current, previous and count between this method and the
            // reflectively called helper "w".
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int base = keyBase;
            int length;
            int lengthCheck;
            try {
                Object[] args = new Object[2];
                args[1] = base;
                args[0] = lengthKey;
                // Helper methods are looked up once and cached in ReflectionCache.methods under
                // fixed integer keys. Key 1081544726 is shared with the later table lookup, so
                // whichever call runs first fills it. The class arguments are fixed numbers, for
                // example PointF.length(0, 0) is 0, so its sign adds 0 to 33.
                Object method = ReflectionCache.methods.get(1081544726);
                if (method == null) {
                    float pointLength = PointF.length(0.0F, 0.0F);
                    method = ((Class) ReflectionCache.loadClass((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 33,
                            (ViewConfiguration.getTapTimeout() >> 16) + 2083, (char) (64189 - Color.alpha(0))))
                            .getMethod("u", int.class, int.class);
                    ReflectionCache.methods.put(1081544726, method);
                }
                // Gets the string length from helper "u" applied to lengthKey and keyBase. A
                // result of -1 sends decoding to the table path below.
                length = (Integer) ((Method) method).invoke(null, args);
                lengthCheck = length == -1 ? 93 : 55;
            } catch (Throwable e) {
                // Method.invoke wraps a helper's exception in InvocationTargetException;
                // rethrowing the cause surfaces the helper's own exception instead of the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int useTable;
            if (lengthCheck != 55) {
                int round = decodeSeed + 69;
                decodeRound = round % 128;
                if ((round % 2 != 0 ? 11 : 7) != 11) {
                    useTable = 1;
                } else {
                    useTable = 0;
                }
            } else {
                int round = decodeSeed + 89;
                decodeRound = round % 128;
                int parity = round % 2;
                useTable = 0;
            }
            // Table path: each byte of encodedBytes is passed through helper "y", then the length
            // is recomputed from one table entry.
            if (useTable != 0) {
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    int round = decodeRound + 117;
                    decodeSeed = round % 128;
                    int count;
                    byte[] converted;
                    int index;
                    // Depending on the round parity, conversion starts at index 0 or 1. Starting
                    // at 1 leaves converted[0] at its default of 0.
                    if ((round % 2 == 0 ? 1 : 0) != 1) {
                        count = bytes.length;
                        converted = new byte[count];
                        index = 0;
                    } else {
                        count = bytes.length;
                        converted = new byte[count];
                        index = 1;
                    }
                    for (; (index < count ? 0 : 1) != 1; index++) {
                        byte value = bytes[index];
                        byte convertedValue;
                        try {
                            Object[] args = {(int) value};
                            Object method = ReflectionCache.methods.get(423323710);
                            if (method == null) {
                                int classKey = 33 - TextUtils.getTrimmedLength("");
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                method = ((Class) ReflectionCache.loadClass(classKey,
                                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1203,
                                        (char) (23945
                                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))))
                                        .getMethod("y", int.class);
                                ReflectionCache.methods.put(423323710, method);
                            }
                            convertedValue = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        converted[index] = convertedValue;
                    }
                    bytes = converted;
                }
                if (bytes != null) {
                    byte[] table = encodedBytes;
                    int indexBase = keyOffset;
                    int tableIndex;
                    try {
                        Object[] args = new Object[2];
                        args[1] = indexBase;
                        args[0] = offset;
                        Object method = ReflectionCache.methods.get(1081544726);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            float pointLength = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionCache.loadClass(34
                                    - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 2083,
                                    (char) (TextUtils.indexOf("", "", 0) + 64189))).getMethod("u", int.class, int.class);
                            ReflectionCache.methods.put(1081544726, method);
                        }
                        // The index into the table comes from helper "u" applied to offset and
                        // keyOffset.
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Both terms are reduced to their low bits by the casts, and the sum is cast
                    // back to byte, so the table path length lies in -128..127.
                    length = (byte) ((byte) (int) (table[tableIndex] ^ 0x42e3b973aa6830c2L)
                            + (int) (keyBase ^ 0x42e3b973aa6830c2L));
                } else {
                    length = (short) ((short) (int) (encodedShorts[offset + (int) (keyOffset ^ 0x42e3b973aa6830c2L)]
                            ^ 0x42e3b973aa6830c2L) + (int) (keyBase ^ 0x42e3b973aa6830c2L));
                }
            }
            // A length of zero or less appends nothing, so out[0] receives the builder's empty
            // contents.
            if (length > 0) {
                // Decoding starts near the end of this string's slice and walks backwards, which
                // is why the position is decremented on every later read.
                int start = offset + length - 2 + (int) (keyOffset ^ 0x42e3b973aa6830c2L);
                int adjust;
                if ((useTable != 0 ? 0 : 1) == 0) {
                    int round = decodeRound + 73;
                    decodeSeed = round % 128;
                    if (round % 2 != 0) {
                        adjust = 1;
                    } else {
                        adjust = 0;
                    }
                } else {
                    adjust = 0;
                }
                state.position = start + adjust;
                int step = keyStep;
                Object result;
                try {
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = step;
                    args[1] = seed;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(298613839);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(19
                                - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                1807 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1)))
                                .getMethod("w", Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methods.put(298613839, method);
                    }
                    // Helper "w" places the first character in state.current and returns the
                    // builder, which is then cast and appended to.
                    result = ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((StringBuilder) result).append(state.current);
                state.previous = state.current;
                // fromBytes is 1 whenever encodedBytes exists; encodedShorts is read only when it
                // is null.
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    int count = bytes.length;
                    byte[] unmasked = new byte[count];
                    for (int index = 0; index < count; index++) {
                        unmasked[index] = (byte) (int) (bytes[index] ^ 0x42e3b973aa6830c2L);
                    }
                    bytes = unmasked;
                }
                int fromBytes;
                if (bytes != null) {
                    fromBytes = 1;
                } else {
                    fromBytes = 0;
                }
                state.count = 1;
                // Each further character is the previous one plus ((value + delta) ^ mask), cast
                // to char. Every character therefore depends on the one before it, and the loop
                // runs until length characters are built.
                while (state.count < length) {
                    int round = decodeSeed + 31;
                    decodeRound = round % 128;
                    byte byteValue;
                    short shortValue;
                    if ((round % 2 != 0 ? 75 : 28) != 28) {
                        int trap = 36 / 0;
                        if ((fromBytes != 0 ? 45 : 8) == 8) {
                            shortValue = (short) (int) (encodedShorts[state.position--] ^ 0x42e3b973aa6830c2L);
                            state.current = (char) (state.previous + ((short) (shortValue + delta) ^ mask));
                        } else {
                            byteValue = (byte) (int) (encodedBytes[state.position--] ^ 0x42e3b973aa6830c2L);
                            state.current = (char) (state.previous + ((byte) (byteValue + delta) ^ mask));
                        }
                    } else if (fromBytes == 0) {
                        shortValue = (short) (int) (encodedShorts[state.position--] ^ 0x42e3b973aa6830c2L);
                        state.current = (char) (state.previous + ((short) (shortValue + delta) ^ mask));
                    } else {
                        byteValue = (byte) (int) (encodedBytes[state.position--] ^ 0x42e3b973aa6830c2L);
                        state.current = (char) (state.previous + ((byte) (byteValue + delta) ^ mask));
                    }
                    builder.append(state.current);
                    state.previous = state.current;
                    state.count++;
                }
            }
            // The caller reads the result from out[0] and interns it.
            out[0] = builder.toString();
        } catch (Throwable undeclared) {
            // Checked exceptions from the helpers leave without being declared, through
            // sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Used as the method reference in buildUrl's map step; it delegates to splitQuery and updates
     * callSeed.
     */
    static Iterable access$5000(String s) {
        int counter = callCounter + 35;
        callSeed = counter % 128;
        int parity = counter % 2;
        Iterable iterable = splitQuery(s);
        int nextCounter = callCounter + 121;
        callSeed = nextCounter % 128;
        if ((nextCounter % 2 == 0 ? 0 : 1) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return iterable;
    }

    /**
     * Delegates to parseQueryToken, updating callSeed from callCounter first.
     */
    static Iterable access$5100(String s) {
        int counter = callCounter + 51;
        callSeed = counter % 128;
        int even = counter % 2 == 0 ? 1 : 0;
        Iterable iterable = parseQueryToken(s);
        if (even == 1) {
            int trap = 75 / 0;
        }
        return iterable;
    }

    /**
     * Delegates to encodeEntry, updating callSeed from callCounter first.
     */
    static CharSequence access$5200(Map.Entry entry) {
        int counter = callCounter + 75;
        callSeed = counter % 128;
        int marker = counter % 2 == 0 ? 58 : 89;
        CharSequence sequence = encodeEntry(entry);
        if (marker != 89) {
            int trap = 32 / 0;
        }
        return sequence;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
