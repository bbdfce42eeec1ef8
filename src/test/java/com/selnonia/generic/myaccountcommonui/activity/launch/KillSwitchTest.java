package com.selnonia.generic.myaccountcommonui.activity.launch;

import android.os.Looper;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In a process of its own: the app keeps the kill-switch answer in its memory cache. */
@RunWith(RobolectricTestRunner.class)
public class KillSwitchTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = DeviceHost.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theKillSwitchFileTurnsTheProtectionOn() throws Exception {
        backend.setFeatureEnabled("imperva", true);
        backend.setKillSwitch("simpleMobile", true);
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        LaunchTest.launchUntil(HomeActivity.class); // reads remote config, which names the kill-switch file
        assertFalse(GlobalLibraryValues.isImperva());
        LaunchTest.launchUntil(HomeActivity.class); // the next start fetches the kill-switch file
        for (int i = 0; i < 300 && !GlobalLibraryValues.isImperva(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(GlobalLibraryValues.isImperva());
    }
}
