package com.welrorel.protection.android;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.util.DecoderState;
import app.tango.internal.ReflectionCache;
import app.tango.internal.StreamReaders;

import com.welrorel.protection.functional.Supplier;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Value source whose get runs a command decoded from encodedChars and returns the command's text
 * output.
 */
public final class ShellOutputProvider implements Supplier {
  private static int sequenceA = 0;
  private static int sequenceB = 1;
  private static long encodedKey = -421771387515672857L;
  private static char[] encodedChars = {'\ua549', '\u07e4', '\ue079', '\u4d45', '\u2f90', '\u883a', '\u756d', '\ud7c9',
          '\ub0c9', '\u1d68', '\uffba', '\u58c2', '\u0518', '\ue7ae', '\u40fc', '\u2d1a'};
  private static int stateBase = 1;
  private static int stateCurrent = 0;

  @Override
    public final Object get() {
        int stateBase2 = stateBase;
        int stateOne2 = stateBase2 + 65;
        stateCurrent = stateOne2 % 128;
        int i = stateOne2 % 2;
        // The sequence counters around this call only update static state; the returned value is
        // whatever readOutput produced.
        String readOutput = readOutput();
        stateOne2 = stateBase + 81;
        stateCurrent = stateOne2 % 128;
        if ((stateOne2 % 2 != 0 ? '8' : 'D') != 'D') {
          throw null;
        }
        return readOutput;
    }

  static ShellOutputProvider create() {
    ShellOutputProvider shellOutputProvider = new ShellOutputProvider();
    int stateBase2 = stateBase;
    int stateOne2 = stateBase2 + 41;
    stateCurrent = stateOne2 % 128;
    int i = stateOne2 % 2;
    return shellOutputProvider;
  }

  private ShellOutputProvider() {
  }

  /**
   * Runs the decoded command and returns its output, or an empty string when it fails.
   */
    private static String readOutput() {
    int stateBase2 = stateBase;
    int stateOne2 = stateBase2 + 3;
    stateCurrent = stateOne2 % 128;
    int i = stateOne2 % 2;
    Process process;
    InputStream stream;
    try {
      Runtime runtime = Runtime.getRuntime();
      // The command is 16 characters long, starting at position 0 of encodedChars, and is decoded
      // with the key computed on the next line.
      int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 16;
      char key = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 24942);
      int packedPositionType = ExpandableListView.getPackedPositionType(0L);
      Object[] objArr = new Object[1];
      decodeChars(length, key, packedPositionType, objArr);
      // The decoded command is interned before being passed to Runtime.exec.
      process = runtime.exec(((String) objArr[0]).intern());
      stream = process.getInputStream();
    } catch (Exception e) {
      if (e instanceof IOException || e instanceof InterruptedException) {
        return "";
      }
      throw sneakyThrow(e);
    }
    String output;
    try {
      // Waits for the process to exit before reading, so the output is the command's complete
      // stdout.
      process.waitFor();
      output = StreamReaders.readAll(stream);
    } catch (Throwable th) {
      // On failure the stream is closed first. Any error from closing is attached to the original
      // throwable as suppressed, so the original one is what gets reported.
      if (stream != null) {
        int failStep = stateBase + 101;
        stateCurrent = failStep % 128;
        int failParity = failStep % 2;
        try {
          if (failParity != 0) {
            stream.close();
            int i6 = 76 / 0;
          } else {
            stream.close();
          }
        } catch (Throwable suppressed) {
          th.addSuppressed(suppressed);
        }
      }
      if (th instanceof InterruptedException || th instanceof IOException) {
        return "";
      }
      throw sneakyThrow(th);
    }
    // A failure to close the stream after a successful read discards the output and returns an
    // empty string.
    if (stream != null) {
      int closeStep = stateCurrent + 3;
      stateBase = closeStep % 128;
      int closeParity = closeStep % 2;
      try {
        stream.close();
      } catch (IOException e) {
        return "";
      }
      if (closeParity == 0) {
        ((Object) null).hashCode();
        throw null;
      }
    }
    return output;
  }

  /**
   * Decodes the encoded characters, resolving the helper methods reflectively and caching them.
   */
    private static void decodeChars(int length, char key, int position, Object[] out) {
    try {
      DecoderState state = new DecoderState();
      // The first pass turns each encoded char into a long code. The second pass narrows each code
      // to a char.
      long[] codes = new long[length];
      state.index = 0;
      while (state.index < length) {
        int step = sequenceB + 69;
        sequenceA = step % 128;
        if (step % 2 != 0) {
          int index = state.index;
          char encoded = encodedChars[position / state.index];
          long value;
          try {
            Object[] args = {(int) encoded};
            Object method = ReflectionCache.methods.get(-85953978);
            if (method == null) {
              long uptimeMillis = SystemClock.uptimeMillis();
              method = ((Class) ReflectionCache.loadClass(40
                      - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                      66 - KeyEvent.normalizeMetaState(0),
                      (char) (22726 - TextUtils.indexOf("", '0', 0, 0)))).getMethod("g", int.class);
              ReflectionCache.methods.put(-85953978, method);
            }
            // InvocationTargetException is unwrapped, so callers see the helper's own exception
            // rather than the reflection wrapper.
            value = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          long offset = state.index;
          long seed = encodedKey;
          long decoded;
          try {
            Object[] args = new Object[4];
            args[3] = (int) key;
            args[2] = seed;
            args[1] = offset;
            args[0] = value;
            Object method = ReflectionCache.methods.get(312241992);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(67 - AndroidCharacter.getMirror('0'),
                      1184 - TextUtils.indexOf("", '0'), (char) (54774 - KeyEvent.normalizeMetaState(0))))
                      .getMethod("m", long.class, long.class, long.class, int.class);
              ReflectionCache.methods.put(312241992, method);
            }
            decoded = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          // The decoded code depends on the char's value, its index, encodedKey and key.
          codes[index] = decoded;
          try {
            Object[] args = new Object[2];
            args[1] = state;
            args[0] = state;
            Object method = ReflectionCache.methods.get(1632514200);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(19 - View.MeasureSpec.makeMeasureSpec(0, 0),
                      TextUtils.lastIndexOf("", '0', 0) + 1770,
                      (char) (TextUtils.indexOf("", '0', 0, 0) + 50229)))
                      .getMethod("n", Object.class, Object.class);
              ReflectionCache.methods.put(1632514200, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          continue;
        }
        int index = state.index;
        char encoded = encodedChars[position + state.index];
        long value;
        try {
          Object[] args = {(int) encoded};
          Object method = ReflectionCache.methods.get(-85953978);
          if (method == null) {
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            method = ((Class) ReflectionCache.loadClass(40
                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                    66 - Drawable.resolveOpacity(0, 0),
                    (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 22728))).getMethod("g", int.class);
            ReflectionCache.methods.put(-85953978, method);
          }
          value = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        long offset = state.index;
        long seed = encodedKey;
        long decoded;
        try {
          Object[] args = new Object[4];
          args[3] = (int) key;
          args[2] = seed;
          args[1] = offset;
          args[0] = value;
          Object method = ReflectionCache.methods.get(312241992);
          if (method == null) {
            int first = 19 - ExpandableListView.getPackedPositionType(0L);
            float minVolume = AudioTrack.getMinVolume();
            long uptimeMillis = SystemClock.uptimeMillis();
            method = ((Class) ReflectionCache.loadClass(first,
                    1185 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                    (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 54773)))
                    .getMethod("m", long.class, long.class, long.class, int.class);
            ReflectionCache.methods.put(312241992, method);
          }
          decoded = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        codes[index] = decoded;
        try {
          Object[] args = new Object[2];
          args[1] = state;
          args[0] = state;
          Object method = ReflectionCache.methods.get(1632514200);
          if (method == null) {
            float complexToFloat = TypedValue.complexToFloat(0);
            method = ((Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                    : complexToFloat == 0.0F ? 0 : -1) + 19, TextUtils.getOffsetBefore("", 0) + 1769,
                    (char) (50228 - View.resolveSizeAndState(0, 0, 0))))
                    .getMethod("n", Object.class, Object.class);
            ReflectionCache.methods.put(1632514200, method);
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
      // Each code is narrowed to a char, keeping only its low 16 bits.
      char[] chars = new char[length];
      state.index = 0;
      int step = sequenceA + 61;
      sequenceB = step % 128;
      int stepParity = step % 2;
      while (true) {
        if (state.index >= length) {
          out[0] = new String(chars);
          return;
        }
        chars[state.index] = (char) (int) codes[state.index];
        try {
          Object[] args = new Object[2];
          args[1] = state;
          args[0] = state;
          Object method = ReflectionCache.methods.get(1632514200);
          if (method == null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            method = ((Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1
                    : elapsedRealtime == 0L ? 0 : 1) + 18, TextUtils.indexOf("", "", 0) + 1769,
                    (char) (50228 - (ViewConfiguration.getFadingEdgeLength() >> 16))))
                    .getMethod("n", Object.class, Object.class);
            ReflectionCache.methods.put(1632514200, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        int next = sequenceA + 87;
        sequenceB = next % 128;
        int nextParity = next % 2;
      }
    } catch (Throwable thrown) {
      // Every checked throwable is rethrown unchecked, so this method declares none.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Relies on generic erasure to throw a checked throwable without declaring it; it never actually
   * returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
