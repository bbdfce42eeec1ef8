package com.selnonia.generic.myaccountcommonui.activity.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.EnqueuedWork;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Supplier;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = DeviceHost.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Launches the launcher and follows the activities the app starts until one of the given class is reached. */
    public static Activity launchUntil(Class<? extends Activity> target) throws Exception {
        Activity current = Robolectric.buildActivity(PreLaunchActivity.class).setup().get();
        for (int i = 0; i < 300 && !target.isInstance(current); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } else {
                Thread.sleep(50);
            }
        }
        return current;
    }

    /** Starts the launcher and returns the intent of the screen it opens (it has read the remote config naming the server). */
    public static Intent launch() throws Exception {
        Activity pre = Robolectric.buildActivity(PreLaunchActivity.class).setup().get();
        return await(() -> shadowOf(pre).getNextStartedActivity());
    }

    /** Idles the main looper and hands queued job work to its service until the condition gives neither null nor false (about 30 s at most); returns its last value. */
    public static <T> T await(Supplier<T> condition) throws Exception {
        T value = null;
        for (int i = 0; i < 300 && (value == null || Boolean.FALSE.equals(value)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            EnqueuedWork.run();
            Thread.sleep(100);
            value = condition.get();
        }
        return value;
    }

    @Test
    public void firstStartShowsTheEulaThenTheDashboardAndASecondStartSkipsTheEula() throws Exception {
        Activity eula = launchUntil(LaunchActivity.class);
        assertTrue(eula instanceof LaunchActivity);
        View agree = eula.findViewById(com.selnonia.generic.myaccountcommonui.R.id.agree_button);
        assertEquals("Agree", ((TextView) agree).getText().toString());
        agree.performClick();
        assertTrue(CommonUIGlobalValues.getEndUserAgreementAccepted());
        Intent back = shadowOf(eula).getNextStartedActivity();
        assertEquals(PreLaunchActivity.class.getName(), back.getComponent().getClassName());

        Activity home = launchUntil(HomeActivity.class);
        assertTrue(home instanceof HomeActivity);

        // A second start goes to the dashboard without the EULA.
        Intent next = launch();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aMinimumVersionAboveTheAppsForcesTheUpdateScreen() throws Exception {
        backend.setMinimumVersion(99999);
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        Activity screen = launchUntil(MaintenanceActivity.class);
        assertTrue(screen instanceof MaintenanceActivity);
        assertEquals(99999, screen.getIntent().getIntExtra("action", 0));
    }
}
