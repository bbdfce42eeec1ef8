/*
 * Records two motion sensors for one second, then combines their readings with device state and
 * battery status into a DeviceData result. create builds a collector and stores it in the static
 * instance field, or returns an IllegalStateException result when instance.Protection() is true.
 * start registers each SensorRecorder on a new HandlerThread and schedules a CollectionTask one
 * second later. That task calls runCollection, which unregisters the recorders, quits the thread,
 * maps recordings to SensorReading values and stores the outcome in lastResult. getResult returns
 * the mapped lastResult once it is set, and the pending Future before that.
 */
package app.tango.device;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public final class DeviceDataCollector implements DataCollector {
    private static int cursor;
    private static int counter = 1;
    static int branchState = 1;
    /**
     * Key read by decodeString: it is XORed with a constant for prepare and passed unchanged to
     * each per-character call. It is set by initKey in the static initializer before any decode.
     */
    private static long keyLong;
    private static com.welrorel.protection.functional.isSubclassErrorHandlingOn<DeviceDataCollector>
            instance;
    static int branchCounter;
    /**
     * Filled only by the constructor, so start, stopRecording and collectReadings all walk the
     * same recorders in insertion order.
     */
    private final List<SensorRecorder> recorders = new ArrayList<>();
    /**
     * A one-thread pool, so the collection task runs off both the caller's thread and the
     * HandlerThread.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Holds the getToken() value until start replaces it with the scheduled Future.
     */
    private com.welrorel.protection.functional.isSubclassErrorHandlingOn<Future<DeviceData>> pendingResult =
            com.welrorel.protection.functional.isSubclassErrorHandlingOn.getToken();
    /**
     * Written by collect on the scheduler thread and read by getResult to choose between the
     * completed and pending paths.
     */
    private com.welrorel.protection.functional.isSubclassErrorHandlingOn<DeviceData> lastResult =
            com.welrorel.protection.functional.isSubclassErrorHandlingOn.getToken();
    private final SensorManager sensorManager;
    private DeviceStateReader deviceStateReader;
    private BatteryStatusReader batteryReader;

    static {
        // Runs before any decodeString call in this class, since decoding reads keyLong.
        initKey();
        instance = com.welrorel.protection.functional.isSubclassErrorHandlingOn.getToken();
        int i = branchState + 57;
        branchCounter = i % 128;
        if ((i % 2 != 0 ? 20 : 46) == 20) {
            int i1 = 86 / 0;
        }
    }

    private DeviceDataCollector(Context context) {
        // The empty string contains no '0', so indexOf returns -1 and the decode length is 1.
        int i6 = -TextUtils.indexOf("", '0', 0);
        Object[] serviceName = new Object[1];
        decodeString("", i6, serviceName);
        // Sensor service resolved here and reused by start and stopRecording for registration and
        // unregistration.
        this.sensorManager = (SensorManager) context.getSystemService(((String) serviceName[0]).intern());
        // Gyroscope and rotation vector sensors
        this.addRecorder(4);
        this.addRecorder(11);
        this.deviceStateReader = new DeviceStateReader();
        // BatteryStatusReader captures its sticky battery Intent at this point, so battery extras
        // reflect construction time.
        this.batteryReader = new BatteryStatusReader(context);
    }

    /**
     * The constructor is private, so this is the only way to obtain a collector. Storing the new
     * collector in instance before returning makes later calls take the IllegalStateException path
     * once instance.Protection() reports true.
     */
    public static com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<DeviceDataCollector, IllegalStateException> create(Context context) {
        int i10 = branchState + 93;
        branchCounter = i10 % 128;
        int i11 = i10 % 2;
        boolean alreadyCreated = instance.Protection();
        int fallback = 0;
        if (alreadyCreated) {
            // The shift yields zero for any velocity below 65536, giving a decode length of 1.
            int i = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1;
            Object[] onStart = new Object[1];
            decodeString("",
                    i, onStart);
            String o = ((String) onStart[0]).intern();
            return com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6.Protection(new IllegalStateException(o));
        }
        DeviceDataCollector collector = new DeviceDataCollector(context);
        instance = com.welrorel.protection.functional.isSubclassErrorHandlingOn.Protection(collector);
        com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6 created =
                com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6.getToken(collector);
        int updateToken3 = branchCounter + 17;
        branchState = updateToken3 % 128;
        if ((updateToken3 % 2 != 0 ? 1 : fallback) != 1) {
            throw null;
        }
        return created;
    }

    private void addRecorder(int sensorType) {
        SensorRecorder recorder = new SensorRecorder(sensorType);
        this.recorders.add(recorder);
        int next = branchState + 115;
        branchCounter = next % 128;
        int parity = next % 2;
    }

    /**
     * Must follow create. Each call starts a new HandlerThread, registers every recorder with a
     * Handler on that thread's Looper, and overwrites pendingResult.
     */
    @Override
    public final void start() {
        int i = (ViewConfiguration.getPressedStateDuration() >> 16) + 1;
        Object[] onStart = new Object[1];
        decodeString("",
                i, onStart);
        String o = ((String) onStart[0]).intern();
        HandlerThread handlerThread = new HandlerThread(o);
        handlerThread.start();
        // getLooper blocks until the started thread has prepared its Looper, which is why start()
        // must come first.
        Looper looper = handlerThread.getLooper();
        Handler handler = new Handler(looper);
        Iterator<SensorRecorder> iterator = this.recorders.iterator();
        int next = branchState + 15;
        branchCounter = next % 128;
        int parity = next % 2;
        while ((iterator.hasNext() ? 98 : 44) == 98) {
            iterator.next().register(this.sensorManager, handler);
        }
        // Results are collected after one second of recording
        CollectionTask task = new CollectionTask(this, handlerThread);
        // The task fires 1000 ms after scheduling, giving the recorders that long to gather data.
        this.pendingResult = com.welrorel.protection.functional.isSubclassErrorHandlingOn.Protection(this.scheduler.schedule(task, 1000L,
                TimeUnit.MILLISECONDS));
        int updateToken1 = branchCounter + 11;
        branchState = updateToken1 % 128;
        int updateParity = updateToken1 % 2;
    }

    /**
     * Unregisters and quits the thread before mapping readings, then reads device state and
     * battery. Storing the result in lastResult switches getResult to the completed path.
     */
    private DeviceData collect(HandlerThread thread) throws Exception {
        this.stopRecording(thread);
        List<SensorReading> readings = this.collectReadings();
        DeviceState deviceState = this.deviceStateReader.read();
        BatteryStatus batteryStatus = this.batteryReader.read();
        DeviceData result = new DeviceData(readings, deviceState, batteryStatus);
        this.lastResult = com.welrorel.protection.functional.isSubclassErrorHandlingOn.Protection(result);
        int next = branchState + 91;
        branchCounter = next % 128;
        if ((next % 2 == 0 ? 60 : 91) != 60) {
            int i1 = 25 / 0;
        }
        return result;
    }

    private void stopRecording(HandlerThread thread) {
        int next = branchCounter + 89;
        branchState = next % 128;
        Iterator<SensorRecorder> iterator;
        if ((next % 2 == 0 ? 70 : 27) != 27) {
            iterator = this.recorders.iterator();
            int i1 = 25 / 0;
        } else {
            iterator = this.recorders.iterator();
        }
        while ((iterator.hasNext() ? 0 : 1) != 1) {
            iterator.next().unregister(this.sensorManager);
            int step = branchState + 73;
            branchCounter = step % 128;
            int parity = step % 2;
        }
        // Quitting only after every recorder is unregistered ends the Looper that start created.
        thread.quit();
    }

    private List<SensorReading> collectReadings() {
        int next = branchCounter + 89;
        branchState = next % 128;
        int parity = next % 2;
        // The stream over an ArrayList keeps order, so the readings follow recorder insertion
        // order: type 4, then type 11.
        List<SensorReading> readings =
                this.recorders.stream()
                        .map(SensorReadingMapper.INSTANCE)
                        .collect(Collectors.toList());
        int step = branchState + 77;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 1 : 0) == 1) {
            throw null;
        }
        return readings;
    }

    /**
     * When lastResult reports a value, it is mapped through CompletedFutureMapper.INSTANCE.
     * Otherwise pendingResult is returned, which is still the getToken() value if start was never
     * called.
     */
    @Override
    public final com.welrorel.protection.functional.isSubclassErrorHandlingOn<Future<DeviceData>> getResult() {
        int next = branchCounter + 99;
        branchState = next % 128;
        int parity = next % 2;
        boolean hasResult = this.lastResult.Protection();
        int even = 1;
        if ((hasResult ? 1 : 0) != 0) {
            int step = branchState + 33;
            branchCounter = step % 128;
            int evenStep = step % 2 != 0 ? 0 : even;
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<DeviceData> result = this.lastResult;
            com.welrorel.protection.functional.isSubclassErrorHandlingOn mapped;
            if (evenStep != 0) {
                mapped = result.Protection(CompletedFutureMapper.INSTANCE);
            } else {
                mapped = result.Protection(CompletedFutureMapper.INSTANCE);
                int i5 = 32 / 0;
            }
            return mapped;
        }
        return this.pendingResult;
    }

    // Decodes an obfuscated string into out[0]
    private static void decodeString(String string, int length, Object[] out) {
        try {
            int entry = counter + 109;
            cursor = entry % 128;
            if ((entry % 2 != 0 ? 44 : 1) != 1) {
                throw null;
            }
            char[] cArr = (char[]) (string != null ? string.toCharArray() : string);
            StreamDecodeState state = new StreamDecodeState();
            // prepare builds a buffer whose first four characters act as a header. Decoding starts
            // at index 4, and the result drops those four.
            char[] buffer = StreamDecodeState.prepare(keyLong ^ 0xf1e5eb10683e27a2L, cArr, length);
            state.position = 4;
            while (true) {
                if ((state.position < buffer.length ? 0 : 1) != 0) {
                    String result = new String(buffer, 4, buffer.length - 4);
                    int step = cursor + 45;
                    counter = step % 128;
                    int parity = step % 2;
                    out[0] = result;
                    return;
                }
                int step = counter + 41;
                cursor = step % 128;
                int parity = step % 2;
                // offset is the index within the output text: position 4 maps to 0, 5 to 1, and so
                // on.
                state.offset = state.position - 4;
                int position = state.position;
                // Each character is XORed with one of the four header characters in rotation:
                // position 4 uses header 0, 7 uses header 3, and 8 wraps back to header 0.
                long value = buffer[state.position] ^ buffer[state.position % 4];
                long offset = state.offset;
                long key = keyLong;
                char decodedChar;
                try {
                    Object[] configureButtonToken = new Object[3];
                    configureButtonToken[2] = key;
                    configureButtonToken[1] = offset;
                    configureButtonToken[0] = value;
                    // The per-character method is cached under a fixed key after its first
                    // reflective load and called with (value, offset, key).
                    Object method = MethodCache.methods.get(1315452720);
                    if (method == null) {
                        method = ((Class) MethodCache.loadClass((ViewConfiguration.getLongPressTimeout() >> 16)
                                + 19, (ViewConfiguration.getLongPressTimeout() >> 16) + 1670,
                                (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 2965)))
                                .getMethod("", long.class, long.class, long.class);
                        MethodCache.methods.put(1315452720, method);
                    }
                    decodedChar = (Character) ((Method) method).invoke(null, configureButtonToken);
                } catch (Throwable apiCallbackToken) {
                    Throwable th = apiCallbackToken.getCause();
                    if (th != null) {
                        throw th;
                    }
                    throw apiCallbackToken;
                }
                // Writes land only at index 4 or above, while the XOR reads only indices 0 to 3,
                // so decoding in place never alters a header character still needed.
                buffer[position] = decodedChar;
                try {
                    Object[] callbackTokenInapp = new Object[2];
                    callbackTokenInapp[1] = state;
                    callbackTokenInapp[0] = state;
                    Object advance = MethodCache.methods.get(-1796066983);
                    if (advance == null) {
                        advance = ((Class) MethodCache.loadClass(MotionEvent.axisFromString("") + 20,
                                1513 - (android.os.Process.myTid() >> 22),
                                (char) (TextUtils.indexOf("", '0', 0) + 29782)))
                                .getMethod("", Object.class, Object.class);
                        MethodCache.methods.put(-1796066983, advance);
                    }
                    ((Method) advance).invoke(null, callbackTokenInapp);
                } catch (Throwable apiCallbackToken) {
                    Throwable th = apiCallbackToken.getCause();
                    if (th != null) {
                        throw th;
                    }
                    throw apiCallbackToken;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Called from the static initializer so keyLong is set before any decode runs.
     */
    static void initKey() {
        keyLong = -5141777543683391055L;
    }

    /**
     * Static entry used by CollectionTask. Any throwable from collect, including the checked
     * Exception it declares, is rethrown unchecked through sneakyThrow, and Future.get then
     * reports it wrapped in an ExecutionException.
     */
    static DeviceData runCollection(DeviceDataCollector collector, HandlerThread thread) {
        try {
            int next = branchCounter + 113;
            branchState = next % 128;
            int parity = next % 2;
            DeviceData result = collector.collect(thread);
            int step = branchCounter + 89;
            branchState = step % 128;
            if ((step % 2 == 0 ? 79 : 70) != 70) {
                throw null;
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The erased cast lets a checked throwable escape without a throws clause; callers write throw
     * sneakyThrow(...) to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
