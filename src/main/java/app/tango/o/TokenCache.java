/*
 * Caches one expiring token, shares it among callers and fetches a replacement on an executor
 * after expiry. A single atomic reference holds either the stored token (left) or the receivers
 * waiting for one (right), and every change to it goes through compareAndSet or getAndSet.
 * subscribe hands a still-valid token straight to the receiver; otherwise it queues the receiver,
 * and the first receiver after expiry runs the handler that dispatches a TokenRunnable. The
 * runnable calls the source, stores the result and delivers it to the queued receivers. On a fresh
 * cache, no fetch starts until flush is called.
 */
package app.tango.o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * As a Receiver, a value passed to accept is handled by subscribe. As a Supplier, get returns the
 * result of takeToken.
 */
public final class TokenCache<T> implements com.welrorel.protection.functional.Receiver, com.welrorel.protection.functional.Supplier {
    // Counters mixed on every call; their parity picks the branches below.
    private static int state;
    private static int lastState = 1;
    private final com.welrorel.protection.functional.Supplier<Long> delay;
    private final Runnable handler;
    /**
     * Starts as an empty waiting list, not a token, so the first TokenRunnable always fetches. A
     * stored token stays in left after it expires, until a subscribe replaces it with a waiting
     * list.
     */
    private final AtomicReference<com.welrorel.protection.model.Either<com.welrorel.protection.model.Expiring<T>, List<com.welrorel.protection.functional.Receiver<com.welrorel.protection.model.Expiring<T>>>>> tokenRef = new AtomicReference<>(com.welrorel.protection.model.Either.right(Collections.emptyList()));

    /**
     * TokenRunnable reaches the outer reference through this accessor. The bit expression reduces
     * to current + 0x2d, so with lastState at its initial 1, state becomes 46 before the reference
     * is returned.
     */
    static AtomicReference tokenRefOf(TokenCache cache) {
        int current = lastState;
        int low = current & 0x2d;
        int high = -(-(current ^ 0x2d | low));
        int sum = ((low | high) << 1) - (low ^ high);
        state = sum % 128;
        int parity = sum % 2;
        AtomicReference ref = cache.tokenRef;
        int step = current + 124;
        int next = ((step | 0xffffffff) << 1) - ~step;
        state = next % 128;
        int nextParity = next % 2;
        return ref;
    }

    /**
     * Returns the supplier whose long is passed to isExpired, both in checkToken and in subscribe.
     */
    static com.welrorel.protection.functional.Supplier delayOf(TokenCache cache) {
        int current = state;
        int sum = ((current | 0x30) << 1) - (current ^ 0x30) - 1;
        int counter = lastState = sum % 128;
        int parity = sum % 2;
        com.welrorel.protection.functional.Supplier supplier = cache.delay;
        int step = counter + 25;
        state = step % 128;
        if ((step % 2 != 0 ? 14 : 23) == 14) {
            ((Object) null).hashCode();
            throw null;
        }
        return supplier;
    }

    /**
     * Refresh task run on the executor. It keeps the cache it was created for and the source
     * supplier passed through from the constructor.
     */
    final class TokenRunnable implements Runnable {
        private static int state;
        private static int lastState = 1;
        private TokenCache<T> outer;
        private final com.welrorel.protection.functional.Supplier<com.welrorel.protection.model.Expiring<T>> source;

        private TokenRunnable(com.welrorel.protection.functional.Supplier<com.welrorel.protection.model.Expiring<T>> source) {
            this.outer = TokenCache.this;
            this.source = source;
        }

        /**
         * The byte argument is ignored; this constructor only delegates.
         */
        TokenRunnable(com.welrorel.protection.functional.Supplier source, byte marker) {
            this(source);
        }

        @Override
        public final void run() {
            // Skips the fetch when the reference already holds a token that checkToken accepts, so
            // a flush while the token is fresh does nothing. A waiting list leaves the left side
            // empty, and orElse makes that count as not valid.
            if ((!((Boolean) ((com.welrorel.protection.model.Either) TokenCache.tokenRefOf(this.outer).get()).left
                    .map((com.welrorel.protection.functional.Mapper) candidate -> checkToken((com.welrorel.protection.model.Expiring) candidate))
                    .orElse(Boolean.FALSE)).booleanValue() ? 98 : 43) != 43) {
                int current = state;
                int xored = current ^ 0x29;
                int carry = (current & 0x29) << 1;
                int sum = (xored & carry) + (carry | xored);
                lastState = sum % 128;
                int parity = sum % 2;
                // The source is called on the executor thread. Its result is stored before any
                // receiver is notified.
                com.welrorel.protection.model.Expiring<T> token = this.source.get();
                // getAndSet swaps in the new token and returns the prior state in one step. If
                // that state was a waiting list, each receiver in it gets the token. If it was an
                // old token, the empty list leaves nobody to notify. Subscribers arriving after
                // the swap find the new token directly.
                Iterator iterator = ((List) ((com.welrorel.protection.model.Either) TokenCache.tokenRefOf(this.outer)
                        .getAndSet(com.welrorel.protection.model.Either.left(token))).right
                        .orElse(Collections.emptyList())).iterator();
                int counter = state;
                int next = (counter & 0x21) + (counter | 0x21);
                lastState = next % 128;
                while (true) {
                    int loopParity = next % 2;
                    if ((iterator.hasNext() ? 1 : 0) != 1) {
                        break;
                    }
                    int value = state;
                    int low = value & 0x19;
                    int mixed = ((value | 0x19) & ~low) + (low << 1);
                    lastState = mixed % 128;
                    if ((mixed % 2 == 0 ? 31 : 20) != 20) {
                        ((com.welrorel.protection.functional.Receiver) iterator.next()).accept(token);
                        throw null;
                    }
                    ((com.welrorel.protection.functional.Receiver) iterator.next()).accept(token);
                    int latest = lastState;
                    next = (latest & ~0x3d | ~latest & 0x3d) + ((latest & 0x3d) << 1);
                    state = next % 128;
                }
            }
            int bumped = state + 34;
            int adjusted = (bumped & ~0) + (bumped | 0xffffffff);
            lastState = adjusted % 128;
            if ((adjusted % 2 == 0 ? 29 : 47) != 29) {
                return;
            }
            int fault = 56 / 0;
        }

        /**
         * A token counts as valid while it has not expired at the current clock value.
         */
        final Boolean checkToken(com.welrorel.protection.model.Expiring token) {
            int current = state;
            int sum = (current ^ 0x19) - ~-(-((current & 0x19) << 1)) - 1;
            lastState = sum % 128;
            if ((sum % 2 == 0 ? 33 : 22) != 22) {
                Boolean.valueOf(!token.isExpired(((Long) TokenCache.delayOf(this.outer).get()).longValue()));
                throw null;
            }
            return !token.isExpired(((Long) TokenCache.delayOf(this.outer).get()).longValue());
        }
    }

    /**
     * A receiver passed here is handled exactly as by subscribe.
     */
    @Override
    public final void accept(Object obj) {
        int current = lastState;
        int sum = (current & 0x7d) + (current | 0x7d);
        state = sum % 128;
        int parity = sum % 2;
        subscribe((com.welrorel.protection.functional.Receiver) obj);
        int next = state + 121;
        lastState = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Returns the token obtained through takeToken.
     */
    @Override
    public final Object get() {
        int sum = state + 17 - 1;
        int next = (sum & ~0) + (sum | 0xffffffff);
        lastState = next % 128;
        com.welrorel.protection.model.Expiring<T> token;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            token = takeToken();
        } else {
            token = takeToken();
            int fault = 66 / 0;
        }
        int current = state;
        int after = (current & 0x67) + (current | 0x67);
        lastState = after % 128;
        int parity = after % 2;
        return token;
    }

    /**
     * Only stores collaborators; nothing is fetched until the handler runs, either from flush or
     * from a subscribe that finds an expired token.
     */
    public TokenCache(com.welrorel.protection.functional.Supplier<com.welrorel.protection.model.Expiring<T>> source, Executor executor, com.welrorel.protection.functional.Supplier<Long> delaySupplier) {
        this.delay = delaySupplier;
        // The handler closes over executor and source, so every refresh dispatches a new
        // TokenRunnable with the same source.
        this.handler = () -> dispatch(executor, source);
    }

    /**
     * Each call submits a new TokenRunnable. If two are queued, the second skips the fetch when it
     * runs after the first has stored a still-valid token.
     */
    final void dispatch(Executor executor, com.welrorel.protection.functional.Supplier<com.welrorel.protection.model.Expiring<T>> source) {
        executor.execute(new TokenRunnable(source, (byte) 0));
        int current = state;
        int mixed = current & ~0x31 | ~current & 0x31;
        int carry = (current & 0x31) << 1;
        int sum = (mixed ^ carry) + ((carry & mixed) << 1);
        lastState = sum % 128;
        if ((sum % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
    }

    /**
     * Subscribes the holder as the receiver, then returns whatever the holder's get yields. When a
     * valid token is stored, the holder has already received it before get is called.
     */
    public final com.welrorel.protection.model.Expiring<T> takeToken() {
        com.welrorel.protection.android.b.BlockingValue<com.welrorel.protection.model.Expiring<T>> holder = new com.welrorel.protection.android.b.BlockingValue<>();
        subscribe(holder);
        com.welrorel.protection.model.Expiring<T> token = holder.get();
        int sum = lastState + 124 - 1;
        state = sum % 128;
        int parity = sum % 2;
        return token;
    }

    /**
     * Forces a refresh attempt and returns this cache so the call can be chained after
     * construction. The runnable still skips the fetch if the stored token has not expired.
     */
    public final TokenCache<T> flush() {
        int current = lastState;
        int low = current & 0x45;
        int sum = ((current | 0x45) & ~low) - ~(low << 1) - 1;
        state = sum % 128;
        if ((sum % 2 != 0 ? 18 : 45) != 45) {
            this.handler.run();
            throw null;
        }
        this.handler.run();
        int after = lastState;
        int next = ((after | 0x71) << 1) - (after ^ 0x71);
        state = next % 128;
        int parity = next % 2;
        return this;
    }

    /**
     * Registers a receiver for one token. A stored, unexpired token is delivered synchronously on
     * the caller's thread; otherwise the receiver is queued for the runnable.
     */
    public final void subscribe(com.welrorel.protection.functional.Receiver<com.welrorel.protection.model.Expiring<T>> receiver) {
        com.welrorel.protection.model.Either current;
        int zero;
        com.welrorel.protection.model.Either next;
        int shouldRefresh;
        // Each pass reads the reference and builds the replacement state. If compareAndSet fails
        // because another thread changed the reference in the meantime, the whole decision is
        // retried from the top.
        do {
            current = this.tokenRef.get();
            boolean hasToken = current.isLeft();
            zero = 0;
            if ((hasToken ? 1 : 0) != 0) {
                int counter = lastState;
                int low = counter & 0x63;
                int sum = low - ~-(-(counter ^ 0x63 | low)) - 1;
                state = sum % 128;
                expired: {
                    com.welrorel.protection.model.Expiring token;
                    if ((sum % 2 != 0 ? 55 : 91) != 55) {
                        token = (com.welrorel.protection.model.Expiring) current.left.orElseThrow();
                        // An expired token leaves the labelled block and falls through to the
                        // queueing path.
                        if ((token.isExpired(this.delay.get().longValue()) ? 1 : 0) == 1) {
                            break expired;
                        }
                    } else {
                        token = (com.welrorel.protection.model.Expiring) current.left.orElseThrow();
                        boolean valid = !token.isExpired(this.delay.get().longValue());
                        int fault = 38 / 0;
                        if ((valid ? 1 : 0) == 0) {
                            break expired;
                        }
                    }
                    int before = lastState;
                    int lowBits = before & 0x3b;
                    int highBits = -(-(before | 0x3b));
                    int mixed = (lowBits & highBits) + (highBits | lowBits);
                    state = mixed % 128;
                    if ((mixed % 2 != 0 ? 97 : 16) != 97) {
                        // The token is delivered without changing the reference, so one valid
                        // token can serve any number of subscribers.
                        receiver.accept(token);
                    } else {
                        receiver.accept(token);
                        int fault = 28 / 0;
                    }
                    int after = lastState;
                    int summed = (after & 0x44) + (after | 0x44);
                    int shifted = ((summed | 0xffffffff) << 1) - ~summed;
                    state = shifted % 128;
                    if ((shifted % 2 == 0 ? 1 : zero) == 0) {
                        throw null;
                    }
                    return;
                }
                // The expired token is replaced by a list holding only this receiver. Subscribers
                // arriving before the refresh completes then take the list branch and append
                // without starting a second refresh.
                next = com.welrorel.protection.model.Either.right(Collections.singletonList(receiver));
                int bumped = lastState + 89;
                state = bumped % 128;
                int parity = bumped % 2;
                shouldRefresh = 1;
            } else {
                // The list is copied because the stored lists can be Collections.emptyList or
                // singletonList, which reject add. Copying also leaves the old state untouched if
                // compareAndSet fails.
                List pending = (List) current.right.orElseThrow();
                int size;
                // The capacity expression equals size + 1. For size 2 it gives (2|1)*2 - (2^1) = 6
                // - 3 = 3, room for the copied entries plus the new receiver.
                List grown = new ArrayList<>((((size = pending.size()) ^ 1 | size & 1) << 1) - (~size & 1 | size & ~1));
                grown.addAll(pending);
                grown.add(receiver);
                next = com.welrorel.protection.model.Either.right(grown);
                int bumped = lastState + 113;
                state = bumped % 128;
                int parity = bumped % 2;
                shouldRefresh = 0;
            }
        } while ((this.tokenRef.compareAndSet(current, next) ? 29 : 7) == 7);
        int stepped = state + 7 - 1 - 0 - 1;
        int counter = stepped % 128;
        lastState = counter;
        int parity = stepped % 2;
        // Only the subscriber whose compareAndSet turned an expired token into a waiting list runs
        // the handler. It runs only after the swap succeeds, so a retried pass never starts a
        // refresh.
        if ((shouldRefresh != 0 ? 1 : zero) == 1) {
            counter += 97;
            int decremented = counter - 1;
            int doubled = ~decremented + ((decremented & ~0) << 1);
            state = doubled % 128;
            if ((doubled % 2 != 0 ? 87 : 34) != 34) {
                this.handler.run();
                ((Object) null).hashCode();
                throw null;
            }
            // The handler only hands a TokenRunnable to the executor, so subscribe waits for the
            // fetch only if the executor runs tasks inline.
            this.handler.run();
            int value = state;
            int left = (value ^ 0x5d | value & 0x5d) << 1;
            int right = -(~value & 0x5d | value & ~0x5d);
            int total = (left ^ right) + ((right & left) << 1);
            lastState = total % 128;
            int totalParity = total % 2;
        }
        int last = state + 9;
        lastState = last % 128;
        int lastParity = last % 2;
    }
}
