/*
 * Connects the scheduler to the collector: when the executor runs call, it passes the collector
 * and its recording thread to runCollection and returns the resulting DeviceData.
 */
package app.tango.device;

import android.os.HandlerThread;

import java.util.concurrent.Callable;

final class CollectionTask implements Callable {
    public CollectionTask(DeviceDataCollector collector, HandlerThread thread) {
        this.collector = collector;
        this.thread = thread;
    }

    private final DeviceDataCollector collector;
    private final HandlerThread thread;

    @Override
    public final Object call() {
        return DeviceDataCollector.runCollection(collector, thread);
    }
}
