package com.welrorel.protection.android;

import com.welrorel.protection.android.b.BlockingValue;
import com.welrorel.protection.functional.Attempt;
import com.welrorel.protection.functional.Maybe;
import com.welrorel.protection.model.Expiring;
import com.welrorel.protection.model.InternalFailureException;
import com.welrorel.protection.model.ProtectionException;
import com.welrorel.protection.model.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {

    @Test
    public void theErrorHandlerMapRoutesEachFailureKind() {
        IllegalStateException exception = new IllegalStateException("store unreadable");
        InternalFailureException internal = assertThrows(InternalFailureException.class,
                () -> runThrowing(exception).getValue().getOrThrow());
        assertSame(exception, internal.getCause().getCause());

        UnsatisfiedLinkError linkError = new UnsatisfiedLinkError("no native part");
        Expiring<Attempt<Token, ProtectionException>> linked = runThrowing(linkError);
        assertEquals(0L, linked.validityMillis);
        InternalFailureException logged = assertThrows(InternalFailureException.class, linked.getValue()::getOrThrow);
        assertSame(linkError, logged.getCause().getCause());
        assertTrue(ShadowLog.getLogsForTag("Protection").stream().anyMatch(log -> log.msg.contains("no native part")));

        AssertionError other = new AssertionError("other error");
        RuntimeException rethrown = assertThrows(RuntimeException.class, () -> runThrowing(other));
        assertSame(other, rethrown.getCause());
    }

    @Test
    public void aBlockingValueReleasesEveryWaiterOnceAccepted() throws Exception {
        BlockingValue<String> value = new BlockingValue<>();
        String[] got = new String[2];
        Thread[] waiters = {new Thread(() -> got[0] = value.get()), new Thread(() -> got[1] = value.get())};
        for (Thread waiter : waiters) {
            waiter.setDaemon(true);
            waiter.start();
        }
        for (Thread waiter : waiters) {
            while (waiter.getState() != Thread.State.WAITING) Thread.sleep(10);
        }
        value.accept("token");
        for (Thread waiter : waiters) waiter.join(2000);
        assertArrayEquals(new String[]{"token", "token"}, got);
    }

    @Test
    public void aMaybeMappedToNullIsEmpty() {
        assertTrue(Maybe.of("stored").map(stored -> null).isEmpty());
    }

    private static Expiring<Attempt<Token, ProtectionException>> runThrowing(Throwable thrown) {
        return Protection.runRequest(stored -> {
            if (thrown instanceof Error) throw (Error) thrown;
            throw (RuntimeException) thrown;
        }, Maybe::empty, token -> { }, false, message -> { }, () -> 1000L);
    }
}
