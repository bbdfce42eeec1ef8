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
        backend = DeviceHost.startBackend();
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

        // with the server out of reach the lock can't be changed: an error shows, whose OK closes the screen with the switch the server never applied
        backend.stop();
        ((SwitchCompat) lines.getChildAt(0).findViewById(R.id.toggle_lock)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DashboardTest.confirm(lineLock);
        assertNotNull(await(() -> lineLock.getSupportFragmentManager().findFragmentByTag("Request Failed")));
        shadowOf(Looper.getMainLooper()).idle();
        DashboardTest.confirm(lineLock);
        assertTrue(lineLock.isFinishing());
        // ... and opened again, the screen can't load the lines: an error shows
        LineLockDashboardActivity again = Robolectric.buildActivity(LineLockDashboardActivity.class, lineLock.getIntent()).setup().get();
        assertNotNull(await(() -> again.getSupportFragmentManager().findFragmentByTag("Request Failed")));
    }

    /** A line gone from the account since the list was loaded can't be locked: the server's error shows, and its OK closes the screen. */
    @Test
    public void lockingALineGoneFromTheAccountShowsTheErrorWhoseOkClosesTheScreen() throws Exception {
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        LineLockDashboardActivity lineLock = Robolectric.buildActivity(LineLockDashboardActivity.class,
                new Intent(home, LineLockDashboardActivity.class).putExtra("PARENT_CLASS", HomeActivity.class.getName())).setup().get();
        RecyclerView lines = lineLock.findViewById(R.id.lineList);
        View third = await(() -> lines.getAdapter() != null && lines.getChildCount() == 3 ? lines.getChildAt(2) : null);
        synchronized (backend.store()) {
            backend.store().account("100001").withArrayProperty("devices").remove(2);
        }
        third.findViewById(R.id.toggle_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DashboardTest.confirm(lineLock);
        androidx.fragment.app.DialogFragment error = await(() -> (androidx.fragment.app.DialogFragment) lineLock.getSupportFragmentManager().findFragmentByTag("Failure"));
        error.getDialog().findViewById(R.id.custom_dialog_body_btn_left).performClick();
        assertTrue(lineLock.isFinishing());
    }

    /** Unlocking Jordan's locked line from the drawer's line lock: a code sent to the line, then the server's update time and the list unlocked. */
    @Test
    public void unlockALineWithACode() throws Exception {
        backend.store().device("esn", "100000000000002").put("lineLocked", true);
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        android.widget.ListView menu = (android.widget.ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = menu.getHeaderViewsCount(); i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ((Integer) row.getTag() == com.selnonia.generic.myaccountcommonui.NavigationDrawer.NavigationViewHolder.LINE_LOCK) {
                menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
            }
        }
        LineLockDashboardActivity lineLock = Robolectric.buildActivity(LineLockDashboardActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView lines = lineLock.findViewById(R.id.lineList);
        View jordan = await(() -> lines.getAdapter() != null && lines.getChildCount() == 3 ? lines.getChildAt(1) : null);
        jordan.findViewById(R.id.toggle_lock).performClick();
        String code = await(() -> {
            synchronized (backend.store()) {
                com.fasterxml.jackson.databind.node.ObjectNode sent = stubs.server.DataStore.find(backend.store().verificationCodes(), "target", "3055550102");
                return sent == null ? null : sent.path("code").asText();
            }
        });
        assertNotNull("a code sent to Jordan's line", code);
        androidx.fragment.app.DialogFragment entry = await(() -> (androidx.fragment.app.DialogFragment) lineLock.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationCodeDialog).findFirst().orElse(null));
        int[] boxes = {R.id.vdt_verification_code_enter_2fa_0, R.id.vdt_verification_code_enter_2fa_1, R.id.vdt_verification_code_enter_2fa_2,
                R.id.vdt_verification_code_enter_2fa_3, R.id.vdt_verification_code_enter_2fa_4, R.id.vdt_verification_code_enter_2fa_5};
        for (int i = 0; i < boxes.length; i++) {
            ((android.widget.EditText) entry.getDialog().findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        entry.getDialog().findViewById(R.id.custom_2fa_verifyButton).performClick();
        assertNotNull("the server unlocks the line", await(() -> !backend.store().device("esn", "100000000000002").path("lineLocked").asBoolean() ? true : null));
        assertNotNull("the progress dialog with the update time", await(() -> lineLock.getSupportFragmentManager().findFragmentByTag("Success Response")));
        View unlocked = await(() -> lines.getChildCount() == 3 && !((SwitchCompat) lines.getChildAt(1).findViewById(R.id.toggle_lock)).isChecked() ? lines.getChildAt(1) : null);
        assertEquals(lineLock.getString(R.string.line_lock_status_unselected), DashboardTest.text(unlocked, R.id.linelockstatus));
    }
}
