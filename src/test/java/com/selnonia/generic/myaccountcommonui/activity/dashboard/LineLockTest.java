package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp", shadows = EnqueuedWork.class)
public class LineLockTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty("remoteconfig.url", backend.remoteConfigUrl());
        DeviceHost.prepare(RuntimeEnvironment.getApplication());
        CommonUIGlobalValues.setEndUserAgreementAccepted();
    }

    @After
    public void tearDown() {
        DashboardTest.closeScreens();
        backend.stop();
    }

    /** Line lock from the menu: the account's lines with their lock state; locking one line freezes its port and SIM at the server. */
    @Test
    public void lockALine() throws Exception {
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        LineLockDashboardActivity lineLock = Robolectric.buildActivity(LineLockDashboardActivity.class,
                new Intent(home, LineLockDashboardActivity.class).putExtra("PARENT_CLASS", HomeActivity.class.getName())).setup().get();
        RecyclerView lines = lineLock.findViewById(R.id.lineList);
        View jordan = await(() -> lines.getAdapter() != null && lines.getChildCount() == 3 ? lines.getChildAt(1) : null);
        assertNotNull("the account's three lines", jordan);
        assertEquals("(305) 555-0102", DashboardTest.text(jordan, R.id.device_min));

        SwitchCompat toggle = jordan.findViewById(R.id.toggle_lock);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DashboardTest.confirm(lineLock);
        assertNotNull(await(() -> backend.store().device("esn", "100000000000002").path("lineLocked").asBoolean() ? true : null));
        View locked = await(() -> lines.getChildCount() == 3 && ((SwitchCompat) lines.getChildAt(1).findViewById(R.id.toggle_lock)).isChecked() ? lines.getChildAt(1) : null);
        assertNotNull("the list shows the line locked", locked);
        assertEquals(lineLock.getString(R.string.line_lock_status_selected), DashboardTest.text(locked, R.id.linelockstatus));
        assertTrue(!backend.store().device("esn", "100000000000001").path("lineLocked").asBoolean());
    }
}
