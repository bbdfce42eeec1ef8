package app.tango.internal;

import com.welrorel.protection.functional.Receiver;

import java.util.concurrent.Executor;

/**
 * Hands each value to a receiver on the given executor.
 */
public final class ExecutorReceiver {
    private ExecutorReceiver() {
    }

    public static <T> Receiver<T> wrap(Receiver<T> receiver, Executor executor) {
        return value -> executor.execute(() -> receiver.accept(value));
    }
}
