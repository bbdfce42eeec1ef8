package com.welrorel.protection.android;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.internal.CipherState;
import app.tango.internal.ReflectionCache;

import java.lang.reflect.Method;

public final class BuildConfig {
    private static int decodeState;
    private static int decodeToggle = 1;
    private static int initState = 1;
    private static int cipherKey;
    public static final String VERSION_NAME;
    private static int initToggle;

    static {
        initCipherKey();
        int length = KeyEvent.keyCodeFromString("") + 5;
        int offset = 206 - TextUtils.indexOf("", '0', 0);
        int rotation = (ViewConfiguration.getPressedStateDuration() >> 16) + 5;
        Object[] out = new Object[1];
        decode(false, "\u0002\ufffd\u0003\ufffd\u0002", length, offset, rotation, out);
        VERSION_NAME = ((String) out[0]).intern();
        int state = initState + 33;
        initToggle = state % 128;
        if ((state % 2 != 0 ? 35 : 84) != 84) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    private BuildConfig() {
    }

    // Decodes an obfuscated string and stores the result in out[0].
    private static void decode(boolean reverse, String encoded, int length, int offset, int rotation, Object[] out) {
        try {
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CipherState state = new CipherState();
            char[] result = new char[length];
            state.index = 0;
            while (state.index < length) {
                int step = decodeState + 59;
                decodeToggle = step % 128;
                int parity = step % 2;
                state.current = source[state.index];
                result[state.index] = (char) (offset + state.current);
                int position = state.index;
                char c = result[position];
                int key = cipherKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) c;
                    Object method = ReflectionCache.methods.get(1739674367);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class) ReflectionCache.loadClass(20
                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                TextUtils.getCapsMode("", 0, 0) + 1255, (char) View.MeasureSpec.getMode(0)))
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
                result[position] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(865700242);
                    if (method == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                                : elapsedCpuTime == 0L ? 0 : 1) + 37, 388 - (ViewConfiguration.getEdgeSlop() >> 16),
                                (char) (42353 - View.MeasureSpec.makeMeasureSpec(0, 0))))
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
            if ((rotation > 0 ? 0 : 1) != 1) {
                state.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation);
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation);
                int step = decodeToggle + 43;
                decodeState = step % 128;
                int parity = step % 2;
            }
            if ((reverse ? 95 : 82) == 95) {
                char[] reversed = new char[length];
                state.index = 0;
                int step = decodeState + 111;
                decodeToggle = step % 128;
                while (true) {
                    int parity = step % 2;
                    if (state.index < length) {
                        int innerStep = decodeState + 31;
                        decodeToggle = innerStep % 128;
                        int innerParity = innerStep % 2;
                        reversed[state.index] = result[length - state.index - 1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methods.get(865700242);
                            if (method == null) {
                                int lengthArg = Color.rgb(0, 0, 0) + 16777254;
                                int offsetArg = TextUtils.indexOf("", "", 0) + 388;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                method = ((Class) ReflectionCache.loadClass(lengthArg, offsetArg,
                                        (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 42352)))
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
                        step = decodeToggle + 83;
                        decodeState = step % 128;
                        continue;
                    }
                    result = reversed;
                    break;
                }
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void initCipherKey() {
        cipherKey = -781680219;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
