/*
 * Wraps a mapper so that each value it produces comes back as an encrypted, authenticated token
 * inside an addErrorHandler. protection hands its input to buildHandler, which runs the delegate,
 * takes its result's string form and passes the bytes to encodeToken. encodeToken draws a random
 * nonce, and getKey encrypts with the static key and appends a tag. The bytes are then encoded by
 * TokenEncoder behind a prefix that decodeString produces. The static initializer sets up the
 * lookup table and resolves key once for all instances. Several static counters, shared by every
 * instance, are stepped modulo 128 on most calls.
 */
package app.tango.security;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.security.SecureRandom;

public final class TokenWrapper<T> implements com.welrorel.protection.functional.access$100 {
    /**
     * cipherCounter and cipherState are stepped only inside decodeString, once at the start and
     * twice for each character pair.
     */
    private static int cipherCounter;
    private static int cipherState = 1;
    /**
     * decodeString turns this value into the column count of its substitution table.
     */
    private static char shiftKey;
    /**
     * This is the substitution table decodeString reads; each entry is mapped through a method
     * looked up reflectively before use.
     */
    private static char[] alphabet;
    /**
     * Assigned once in the static initializer and read by getKey for every encryption, so all
     * instances encrypt with the same key.
     */
    private static final byte[] key;
    /**
     * Its result for each input, turned into a string, becomes the plaintext that gets encrypted.
     */
    private final com.welrorel.protection.functional.access$100<T, Payload> delegate;
    /**
     * Each instance has its own generator, used only to fill nonces.
     */
    private final SecureRandom random = new SecureRandom();
    private static int tokenCounter = 1;
    private static int configValue = 0;

    static {
        // This must come first, because decodeString reads alphabet and shiftKey, and both are
        // null until this runs.
        initAlphabet();
        KeyProvider provider = KeyProvider.INSTANCE;
        byte b = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 40);
        int m = View.resolveSizeAndState(0, 0, 0) + 43;
        Object[] decoded = new Object[1];
        decodeString(b, m, "", decoded);
        // The key comes from passing KeyProvider and the decoded, interned string to Protection,
        // so the key depends on decodeString giving the same text on every run.
        key = (byte[]) com.welrorel.protection.functional.lambda$handleToken$5.Protection(provider,
                ((String) decoded[0]).intern());
        // Static fields are initialized in textual order, so tokenCounter is already 1 here, next
        // is 14, configValue becomes 14, and the parity check below finds an even number on first
        // load.
        int next = tokenCounter + 13;
        configValue = next % 128;
        if ((next % 2 != 0 ? 61 : 27) == 61) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    private TokenWrapper(com.welrorel.protection.functional.access$100<T, Payload> mapper) {
        this.delegate = mapper;
    }

    /**
     * A raw TokenWrapper is returned under the wider functional type, so each later protection
     * call yields an addErrorHandler built around a token string.
     */
    public static <T> com.welrorel.protection.functional.access$100<T, com.welrorel.protection.model.addErrorHandler<T>> wrap(com.welrorel.protection.functional.access$100<T, Payload> mapper) {
        TokenWrapper wrapper = new TokenWrapper<>(mapper);
        int next = configValue + 113;
        tokenCounter = next % 128;
        int parity = next % 2;
        return wrapper;
    }

    @Override
    public final Object protection(Object obj) {
        int next = configValue + 7;
        tokenCounter = next % 128;
        int parity = next % 2;
        // The input is cast to T without a check; the delegate is the first to use it at its real
        // type.
        com.welrorel.protection.model.addErrorHandler<T> buildHandler = buildHandler((T) obj);
        int after = tokenCounter + 23;
        configValue = after % 128;
        int afterParity = after % 2;
        return buildHandler;
    }

    private com.welrorel.protection.model.addErrorHandler<T> buildHandler(T obj) {
        StringBuilder handler = new StringBuilder();
        float minVolume = AudioTrack.getMinVolume();
        // The shift and length given to decodeString are computed from platform calls, so the
        // prefix produced depends on what those calls return.
        byte shift = (byte) (13 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
        int m = TextUtils.indexOf("", '0', 0, 0) + 3;
        Object[] decoded = new Object[1];
        decodeString(shift, m, "", decoded);
        // The token is the decoded prefix followed by the encoded ciphertext; a null delegate
        // result fails at toString before any encryption takes place.
        String token = handler.append(((String) decoded[0]).intern())
                .append(TokenEncoder.encode(encodeToken(this.delegate.protection(obj).toString())))
                .toString();
        com.welrorel.protection.model.addErrorHandler<T> handler2 = new com.welrorel.protection.model.addErrorHandler<>(token);
        int next = tokenCounter + 37;
        configValue = next % 128;
        if ((next % 2 != 0 ? 29 : 47) != 47) {
            int unreachable = 78 / 0;
        }
        return handler2;
    }

    private byte[] encodeToken(String str) {
        int next = tokenCounter + 7;
        configValue = next % 128;
        byte[] encrypted;
        if ((next % 2 != 0 ? 13 : 37) != 37) {
            byte[] nonce = new byte[79];
            this.random.nextBytes(nonce);
            encrypted = getKey(str.getBytes(Encodings.CHARSET), nonce);
        } else {
            // Twenty-four random bytes form the nonce, and getKey copies them to the front of its
            // output.
            byte[] nonce = new byte[24];
            this.random.nextBytes(nonce);
            encrypted = getKey(str.getBytes(Encodings.CHARSET), nonce);
        }
        return encrypted;
    }

    // Output holds the nonce, then the authentication tag, then the ciphertext from offset 40.
    private static byte[] getKey(byte[] plain, byte[] nonce) {
        // A fresh engine is created for each call, so no engine state carries over from one token
        // to the next.
        CipherEngine engine = new StreamCipherEngine();
        // The holder gets its own copy of the static key, and the nonce joins it as the engine's
        // key input.
        engine.init(new NonceKey(new ByteHolder(key), nonce));
        byte[] macKey = new byte[32];
        // The engine processes 32 zero bytes in place, and what it writes there becomes the
        // authenticator's key. Both calls use this same engine instance, so this one runs before
        // the plaintext is processed.
        engine.process(macKey, 32, macKey, 0);
        int nonceLength = nonce.length;
        // 40 bytes are reserved ahead of the ciphertext: bytes 0 to 23 for a 24-byte nonce, with
        // the tag written from nonce.length onward.
        byte[] output = new byte[plain.length + 40];
        int plainLength = plain.length;
        int nonceLength2 = nonce.length;
        engine.process(plain, plainLength, output, 40);
        MessageAuthenticator authenticator = new MessageAuthenticator();
        authenticator.init(new ByteHolder(macKey));
        int nonceLength3 = nonce.length;
        // Only the ciphertext region goes into the authenticator, so the nonce at the front is not
        // part of its input.
        authenticator.update(output, 40, plain.length);
        // The tag is written right after where the nonce will sit, so with a 24-byte nonce it
        // begins at offset 24.
        authenticator.finish(output, nonce.length);
        // The nonce is copied last, into bytes that neither the engine nor the authenticator has
        // written.
        System.arraycopy(nonce, 0, output, 0, nonce.length);
        int next = tokenCounter + 87;
        configValue = next % 128;
        int parity = next % 2;
        return output;
    }

    // Decodes an obfuscated string with a pair substitution table.
    private static void decodeString(byte shift, int length, String encoded, Object[] result) {
        try {
            // A non-null string is split into its characters, and the pairs below index this
            // array.
            char[] input = (char[]) ((encoded != null ? 48 : 42) != 42 ? encoded.toCharArray() : encoded);
            PairCipherState foreground = new PairCipherState();
            char[] table = alphabet;
            if ((table != null ? 15 : 31) != 31) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                // Each table entry is passed through the reflectively found method, and the
                // results form the table that the pair lookups read.
                for (int index = 0; index < tableLength; index++) {
                    char entry = table[index];
                    char decodedEntry;
                    try {
                        Object[] arguments = {(int) entry};
                        // The method is found once through DynamicLoader.loadClass and getMethod,
                        // then kept in methodCache under this key. The column lookup below uses
                        // the same key, so the two share one cached method.
                        Object method = DynamicLoader.methodCache.get(-1263407184);
                        if (method == null) {
                            int first = (ViewConfiguration.getScrollBarSize() >> 8) + 32;
                            int second = 1961 - (ViewConfiguration.getTapTimeout() >> 16);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            method = ((Class) DynamicLoader.loadClass(first, second,
                                    (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    + 31939))).getMethod("", int.class);
                            DynamicLoader.methodCache.put(-1263407184, method);
                        }
                        decodedEntry = (Character) ((Method) method).invoke(null, arguments);
                    } catch (Throwable th) {
                        // Reflection wraps the invoked method's exception, so its cause is
                        // rethrown to surface the original error.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    decodedTable[index] = decodedEntry;
                }
                table = decodedTable;
            }
            char shiftChar = shiftKey;
            char columns;
            try {
                Object[] arguments = {(int) shiftChar};
                Object method = DynamicLoader.methodCache.get(-1263407184);
                if (method == null) {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    method = ((Class) DynamicLoader.loadClass(33
                            - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1961,
                            (char) ((android.os.Process.myTid() >> 22) + 31940))).getMethod("", int.class);
                    DynamicLoader.methodCache.put(-1263407184, method);
                }
                // The mapped shiftKey value is the table's column count, used below both as the
                // width of a row and as the modulus that wraps columns.
                columns = (Character) ((Method) method).invoke(null, arguments);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            char[] output = new char[length];
            int trimmedLength;
            // With an odd length only the last character is shifted, and pairs cover the rest; for
            // length 5, output[4] = input[4] - shift and the pairs are 0-1 and 2-3.
            if ((length % 2 != 0 ? 1 : 0) != 0) {
                trimmedLength = length - 1;
                output[trimmedLength] = (char) (input[trimmedLength] - shift);
            } else {
                trimmedLength = length;
            }
            if ((trimmedLength > 1 ? 0 : 1) == 0) {
                int start = cipherCounter + 119;
                cipherState = start % 128;
                int startParity = start % 2;
                foreground.position = 0;
                while (foreground.position < trimmedLength) {
                    int step = cipherState + 47;
                    cipherCounter = step % 128;
                    int stepParity = step % 2;
                    foreground.firstChar = input[foreground.position];
                    foreground.secondChar = input[foreground.position + 1];
                    // Two identical characters are not looked up in the table; each is only
                    // shifted down by shift.
                    if (foreground.firstChar == foreground.secondChar) {
                        output[foreground.position] = (char) (foreground.firstChar - shift);
                        output[foreground.position + 1] = (char) (foreground.secondChar - shift);
                    } else {
                        int locatedColumn;
                        try {
                            // foreground goes in several times along with columns. The row and
                            // column fields read below are not assigned anywhere in this method,
                            // and the result is compared with secondColumn.
                            Object[] arguments = new Object[13];
                            arguments[12] = foreground;
                            arguments[11] = (int) columns;
                            arguments[10] = foreground;
                            arguments[9] = foreground;
                            arguments[8] = (int) columns;
                            arguments[7] = foreground;
                            arguments[6] = foreground;
                            arguments[5] = (int) columns;
                            arguments[4] = foreground;
                            arguments[3] = foreground;
                            arguments[2] = (int) columns;
                            arguments[1] = foreground;
                            arguments[0] = foreground;
                            Object method = DynamicLoader.methodCache.get(968207015);
                            if (method == null) {
                                method = ((Class) DynamicLoader.loadClass(46 - (android.os.Process.myTid() >> 22),
                                        1532 - (ViewConfiguration.getTapTimeout() >> 16),
                                        (char) View.getDefaultSize(0, 0)))
                                        .getMethod("", Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                DynamicLoader.methodCache.put(968207015, method);
                            }
                            locatedColumn = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        // When the located column equals secondColumn, the first index comes from
                        // another reflective call and the second uses the row-major index; for
                        // example, 5 columns with row 2 and column 3 give 13.
                        if (locatedColumn == foreground.secondColumn) {
                            int sameColumn = cipherCounter + 77;
                            cipherState = sameColumn % 128;
                            int sameColumnParity = sameColumn % 2;
                            int firstIndex;
                            try {
                                Object[] arguments = new Object[11];
                                arguments[10] = foreground;
                                arguments[9] = (int) columns;
                                arguments[8] = foreground;
                                arguments[7] = (int) columns;
                                arguments[6] = (int) columns;
                                arguments[5] = foreground;
                                arguments[4] = foreground;
                                arguments[3] = (int) columns;
                                arguments[2] = (int) columns;
                                arguments[1] = foreground;
                                arguments[0] = foreground;
                                Object method = DynamicLoader.methodCache.get(-48603905);
                                if (method == null) {
                                    method = ((Class) DynamicLoader.loadClass(Color.alpha(0) + 19,
                                            (ViewConfiguration.getEdgeSlop() >> 16) + 1689,
                                            (char) TextUtils.indexOf("", "", 0, 0)))
                                            .getMethod("", Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    DynamicLoader.methodCache.put(-48603905, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            int secondIndex = foreground.secondRow * columns + foreground.secondColumn;
                            output[foreground.position] = table[firstIndex];
                            output[foreground.position + 1] = table[secondIndex];
                        } else if (foreground.firstRow == foreground.secondRow) {
                            // In the same row, each column moves one step left and wraps, and
                            // adding columns first keeps the value non-negative; with 5 columns,
                            // column 0 becomes (0 + 4) % 5 = 4.
                            foreground.firstColumn = (foreground.firstColumn + columns - 1) % columns;
                            foreground.secondColumn = (foreground.secondColumn + columns - 1) % columns;
                            int firstIndex = foreground.firstRow * columns + foreground.firstColumn;
                            int secondIndex = foreground.secondRow * columns + foreground.secondColumn;
                            output[foreground.position] = table[firstIndex];
                            output[foreground.position + 1] = table[secondIndex];
                        } else {
                            // Otherwise each character keeps its own row and takes the other's
                            // column; with 5 columns, (1,2) and (3,0) give indexes 1*5+0 = 5 and
                            // 3*5+2 = 17.
                            int firstIndex = foreground.firstRow * columns + foreground.secondColumn;
                            int secondIndex = foreground.secondRow * columns + foreground.firstColumn;
                            output[foreground.position] = table[firstIndex];
                            output[foreground.position + 1] = table[secondIndex];
                        }
                    }
                    foreground.position += 2;
                    int after = cipherState + 75;
                    cipherCounter = after % 128;
                    int afterParity = after % 2;
                }
            }
            // Every output character, including an odd last one, is XORed with this constant after
            // substitution, so the XOR has to come last.
            for (int index = 0; index < length; index++) {
                output[index] ^= 0x359a;
            }
            result[0] = new String(output);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow instead of
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    static void initAlphabet() {
        // decodeString reads both of these fields, so this has to run before its first call.
        alphabet = new char[]{};
        shiftKey = '\u3ead';
    }

    /**
     * Because of erasure the cast does nothing at runtime and the original Throwable is thrown. T
     * is inferred as an unchecked type at the call site, so callers need no throws clause, and the
     * return type only exists so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
