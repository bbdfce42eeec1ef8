package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.DashboardTest;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.EnqueuedWork;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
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
public class TechnicalSupportTest {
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

    static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Support menu -> APN settings: the line's number, then the phone's system, gives the carrier's APN settings. */
    @Test
    public void apnSettingsForThisLine() throws Exception {
        HomeActivity home = DashboardTest.home(null, null);
        Activity support = Robolectric.buildActivity(TechnicalSupportActivity.class,
                new Intent(home, TechnicalSupportActivity.class).putExtra("PARENT_CLASS", HomeActivity.class.getName())).setup().get();
        RecyclerView list = support.findViewById(R.id.techSupportList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DashboardTest.texts(list.getChildAt(i)).contains(support.getString(R.string.apn_settings_heading))) {
                tap(list, list.getChildAt(i));
            }
        }
        Intent apnIntent = shadowOf(support).getNextStartedActivity();
        assertEquals(APNSettingsActivity.class.getName(), apnIntent.getComponent().getClassName());

        Activity apn = Robolectric.buildActivity(APNSettingsActivity.class, apnIntent).setup().get();
        ((EditText) apn.findViewById(R.id.apnSettings_MinInput)).setText(DeviceHost.LINE_NUMBER);
        apn.findViewById(R.id.apnSettings_SearchButton).performClick();
        Spinner systems = await(() -> apn.findViewById(R.id.apnSettings_phoneType).isShown() ? apn.findViewById(R.id.apnSettings_PhoneTypeSpinner) : null);
        assertNotNull("the phone systems to pick from", systems);
        systems.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        apn.findViewById(R.id.apnSettings_SearchButton).performClick();
        Intent instructions = await(() -> shadowOf(apn).getNextStartedActivity());
        assertEquals(APNSettingsInstructionsActivity.class.getName(), instructions.getComponent().getClassName());

        Activity shown = Robolectric.buildActivity(APNSettingsInstructionsActivity.class, instructions).setup().get();
        String texts = DashboardTest.texts(shown.findViewById(R.id.settingsTable));
        assertTrue(texts, texts.contains("fast.example.net") && texts.contains("APN"));
    }
}
