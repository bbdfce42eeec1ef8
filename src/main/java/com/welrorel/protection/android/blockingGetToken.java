package com.welrorel.protection.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.common.PendingResult;
import app.tango.common.ReflectionCache;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;

/**
 * Runs three reflective checks on an executor and exposes their pending results as a token.
 *
 * Protection and blockingGetToken are rolling counters; the parity of each update picks
 * either the regular path or a path that ends in an exception.
 */

public final class blockingGetToken implements com.welrorel.protection.functional.setSubclassErrorHandlingOn {

    private final com.welrorel.protection.functional.setSubclassErrorHandlingOn<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<Boolean, Exception>> getToken;
    private final com.welrorel.protection.functional.setSubclassErrorHandlingOn<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<Boolean, Exception>> BuildConfig;
    private final com.welrorel.protection.functional.setSubclassErrorHandlingOn<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<Boolean, Exception>> ErrorHandler;

    private final Executor protection_2;

    
    @Override
    public final Object getToken() {
        blockingGetToken = (Protection + 5) % 128;
        com.welrorel.protection.model.getToken token = protection();
        Protection = (blockingGetToken + 27) % 128;
        return token;
    }

    public blockingGetToken(Context context, Executor executor) {
        ErrorHandler = com.welrorel.protection.functional.lambda$protection$3.BuildConfig(new internalFailureToken(context),
                Exception.class);


        BuildConfig = com.welrorel.protection.functional.lambda$protection$3.BuildConfig(new createDefaultErrorHandlerMap(context),
                Exception.class);

        getToken = com.welrorel.protection.functional.lambda$protection$3.BuildConfig(new handleToken(context),
                Exception.class);

        this.protection_2 = executor;
    }

    /**
     * Invokes the cached probe method with the context; a result other than the value passed in
     * counts as a positive check.
     */
    static Boolean internalFailureToken(Context context) throws Exception {
        try {
            int next = Protection + 21;
            blockingGetToken = next % 128;
            boolean result = false;
            if (next % 2 == 0) {
                // Runs the probe, then fails
                try {
                    Object[] args = new Object[2];
                    args[1] = 257292287;
                    args[0] = context;
                    Object method = ReflectionCache.methods.get(1769633683);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.loadClass(19 - View.MeasureSpec.getSize(0),
                                View.getDefaultSize(0, 0) + 339, (char) (35251 - TextUtils.lastIndexOf("", '0', 0, 0)));
                        byte seed = (byte) 0;
                        Object[] name = new Object[1];
                        a(seed, seed, seed, name);
                        method = target.getMethod((String) name[0], Context.class, int.class);
                        ReflectionCache.methods.put(1769633683, method);
                    }
                    ((Integer) ((Method) method).invoke(null, args)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw e;
                    }
                }
                ((Object) null).hashCode();
                throw null;
            }
            boolean changed;
            try {
                Object[] args = new Object[2];
                args[1] = 257292287;
                args[0] = context;
                Object method = ReflectionCache.methods.get(1769633683);
                if (method == null) {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    Class target = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                            : complexToFloat == 0.0F ? 0 : -1) + 19,
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 339,
                            (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 35252));
                    byte seed = (byte) 0;
                    Object[] name = new Object[1];
                    a(seed, seed, seed, name);
                    method = target.getMethod((String) name[0], Context.class, int.class);
                    ReflectionCache.methods.put(1769633683, method);
                }
                changed = ((Integer) ((Method) method).invoke(null, args)).intValue() != 257292287;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                } else {
                    throw e;
                }
            }
            if (changed) {
                blockingGetToken = (Protection + 19) % 128;
                blockingGetToken = (Protection + 91) % 128;
                result = true;
            } else {
                blockingGetToken = (Protection + 107) % 128;
            }
            Boolean value = result;
            blockingGetToken = (Protection + 29) % 128;
            return value;
        } catch (Throwable t) {
            throw raise(t);
        }
    }

    static Boolean ErrorHandler(Context context) throws Exception {
        try {
            int next = blockingGetToken + 81;
            Protection = next % 128;
            boolean result = false;
            if (next % 2 == 0) {
                boolean changed;
                try {
                    Object[] args = new Object[2];
                    args[1] = 257292287;
                    args[0] = context;
                    Object method = ReflectionCache.methods.get(-1919711104);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.loadClass(
                                29 - ImageFormat.getBitsPerPixel(0),
                                358 - (ViewConfiguration.getEdgeSlop() >> 16),
                                (char) (41972 - (KeyEvent.getMaxKeyCode() >> 16))
                        );
                        byte seed = (byte) ($$b & 5);
                        Object[] name = new Object[1];
                        a(seed, seed, seed, name);
                        method = target.getMethod((String) name[0], Context.class, int.class);
                        ReflectionCache.methods.put(-1919711104, method);
                    }
                    changed = ((Integer) ((Method) method).invoke(null, args)).intValue() != 257292287;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw e;
                    }
                }

                if (changed) {
                    Protection = (blockingGetToken + 21) % 128;
                    result = true;
                } else {
                    blockingGetToken = (Protection + 99) % 128;
                }
                Boolean value = result;
                blockingGetToken = (Protection + 41) % 128;
                return value;
            }

            // Runs the probe, then fails
            try {
                Object[] args = new Object[2];
                args[1] = 257292287;
                args[0] = context;
                Object method = ReflectionCache.methods.get(-1919711104);
                if (method == null) {
                    Class target = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 31,
                            358 - Color.alpha(0), (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 41972));
                    byte seed = (byte) ($$b & 5);
                    Object[] name = new Object[1];
                    a(seed, seed, seed, name);
                    method = target.getMethod((String) name[0], Context.class, int.class);
                    ReflectionCache.methods.put(-1919711104, method);
                }
                ((Integer) ((Method) method).invoke(null, args)).intValue();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                } else {
                    throw e;
                }
            }
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable t) {
            throw raise(t);
        }
    }

    private static Boolean getToken(Context context) throws Exception {
        try {
            int next = Protection + 5;
            blockingGetToken = next % 128;
            if (next % 2 != 0) {
                boolean changed;
                try {
                    Object[] args = new Object[2];
                    args[1] = 257292287;
                    args[0] = context;
                    Object method = ReflectionCache.methods.get(1600708664);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class target = (Class) ReflectionCache.loadClass(34
                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                TextUtils.getCapsMode("", 0, 0) + 278, (char) (10897 - View.MeasureSpec.getMode(0)));
                        byte seed = (byte) ($$b & 5);
                        Object[] name = new Object[1];
                        a(seed, seed, seed, name);
                        method = target.getMethod((String) name[0], Context.class, int.class);
                        ReflectionCache.methods.put(1600708664, method);
                    }
                    changed = ((Integer) ((Method) method).invoke(null, args)).intValue() != 257292287;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw e;
                    }
                }

                boolean result;
                if (changed) {
                    blockingGetToken = (Protection + 77) % 128;
                    result = true;
                } else {
                    Protection = (blockingGetToken + 49) % 128;
                    result = false;
                }
                Boolean value = result;
                int last = blockingGetToken + 69;
                Protection = last % 128;
                if (last % 2 != 0) {
                    throw null;
                }
                return value;
            }

            // Runs the probe, then fails
            try {
                Object[] args = new Object[2];
                args[1] = 257292287;
                args[0] = context;
                Object method = ReflectionCache.methods.get(1600708664);
                if (method == null) {
                    int nameLength = Color.alpha(0) + 33;
                    int tableOffset = 278 - TextUtils.getCapsMode("", 0, 0);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class target = (Class) ReflectionCache.loadClass(nameLength, tableOffset,
                            (char) (10897 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)));
                    byte seed = (byte) ($$b & 5);
                    Object[] name = new Object[1];
                    a(seed, seed, seed, name);
                    method = target.getMethod((String) name[0], Context.class, int.class);
                    ReflectionCache.methods.put(1600708664, method);
                }
                ((Integer) ((Method) method).invoke(null, args)).intValue();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                } else {
                    throw e;
                }
            }
            throw null;
        } catch (Throwable t) {
            throw raise(t);
        }
    }

    /**
     * Starts the three checks on the executor and wraps their pending results in a token.
     */
    private com.welrorel.protection.model.getToken protection() {
        PendingResult<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<Boolean, Exception>> firstResult = new PendingResult<>();

        protection_2.execute(new lambda$createDefaultErrorHandlerMap$6(this, firstResult));

        PendingResult<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<Boolean, Exception>> secondResult = new PendingResult<>();

        protection_2.execute(new setSubclassErrorHandlingOn(this, secondResult));

        PendingResult<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<Boolean, Exception>> thirdResult = new PendingResult<>();

        protection_2.execute(new isSubclassErrorHandlingOn(this, thirdResult));

        com.welrorel.protection.model.getToken token = new com.welrorel.protection.model.getToken(
                firstResult,
                secondResult,
                thirdResult
        );
        int next = Protection + 19;
        blockingGetToken = next % 128;
        if (next % 2 == 0) {
            int trap = 61 / 0;
        }
        return token;
    }

    /**
     * Delivers the result of the BuildConfig check to the callback.
     */
    final void protection(PendingResult callback) {
        Protection = (blockingGetToken + 33) % 128;
        callback.accept(BuildConfig.getToken());
        Protection = (blockingGetToken + 113) % 128;
    }

    /**
     * Delivers the result of the getToken check to the callback.
     */
    final void Protection(PendingResult callback) {
        blockingGetToken = (Protection + 27) % 128;
        callback.accept(getToken.getToken());
        int next = Protection + 125;
        blockingGetToken = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Delivers the result of the ErrorHandler check to the callback.
     */
    private void getToken(PendingResult callback) {
        int next = blockingGetToken + 81;
        Protection = next % 128;
        if (next % 2 != 0) {
            callback.accept(ErrorHandler.getToken());
            ((Object) null).hashCode();
            throw null;
        }
        callback.accept(ErrorHandler.getToken());
    }


    public static byte[] $$a = null;
    public static int $$b;
    private static int Protection;
    private static int blockingGetToken;

    static {
        $$b = 0;
        init$0();
        Protection = 0;
        blockingGetToken = 1;
    }

  static void init$0() {
      $$a = new byte[]{};
      $$b = 147;
  }

  /**
   * Decodes a method name from the $$a table and stores it in out[0].
   */
  private static void a(short valueSeed, short indexSeed, short lengthSeed, Object[] out) {
      byte[] table = $$a;
      int index = 11 - indexSeed * 7;
      int length = 10 - lengthSeed * 2;
      int value = valueSeed * 23 + 80;
      byte[] chars = new byte[length];
      int last = length - 1;
      int pos;
      if (table == null) {
          index++;
          value = last + -value + 1;
          pos = 0;
      } else {
          pos = 0;
      }
      while (true) {
          chars[pos] = (byte) value;
          if (pos == last) {
              out[0] = new String(chars, 0);
              return;
          }
          pos++;
          byte step = table[index];
          index++;
          value = value + -step + 1;
      }
  }

  static Boolean access$5400(Context context) {
      try {
          return getToken(context);
      } catch (Throwable t) {
          throw raise(t);
      }
  }

  static void access$5500(blockingGetToken token, PendingResult callback) {
      token.getToken(callback);
  }

  private static <T extends Throwable> RuntimeException raise(Throwable t)
    throws T {
    throw (T) t;
  }
  }
