/*
 * Passes one value between threads: accept stores it and wakes waiters, while get waits on this
 * instance's monitor until a value is present. A later accept replaces the value, and gets after
 * that return the newest one at once.
 */
package com.welrorel.protection.android.b;

import com.welrorel.protection.functional.Maybe;
import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.Supplier;

public final class BlockingValue<T> implements Receiver<T>, Supplier<T> {

    private Maybe<T> holder = Maybe.empty();
    private static int counter = 1;
    private static int index = 0;

    // Blocks until accept(...) has supplied a value.
    @Override
    public final synchronized T get() {
        // A loop rather than a single wait rechecks the holder after each wakeup, because wait can
        // return spuriously.
        while (holder.isEmpty()) {
            int i = (index ^ 109) + ((index & 109) << 1);
            counter = i % 128;
            int i2 = i % 2;
            try {
                wait();
            } catch (InterruptedException ignore) {
                // An interrupt is swallowed and the thread waits again, so get never ends early on
                // interruption.
                continue;
            }
            int i3 = ((index | 85) << 1) - (index ^ 85);
            counter = i3 % 128;
        }
        T t = holder.orElseThrow();
        int i4 = index + 4 - 1;
        counter = i4 % 128;
        int i5 = i4 % 2;
        return t;
    }

    @Override
    public final synchronized void accept(T value) {
        int i = ((counter | 24) << 1) - (counter ^ 24) - 1;
        index = i % 128;
        int i2 = i % 2;
        // Set under the same monitor as get(), so each woken waiter sees the new holder.
        this.holder = Maybe.of(value);
        // notifyAll wakes every blocked get, not just one.
        notifyAll();
        int i3 = index + 105;
        counter = i3 % 128;
        int i4 = i3 % 2;
    }
}
