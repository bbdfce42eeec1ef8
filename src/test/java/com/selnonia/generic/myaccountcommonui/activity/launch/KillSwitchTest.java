package com.selnonia.generic.myaccountcommonui.activity.launch;

import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyLibApplication;
import com.selnonia.generic.myaccountlibrary.WelrorelUtilities;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import stubs.server.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
    public void theKillSwitchFileTurnsTheProtectionOnAndItsTokenFailsAtOnce() throws Exception {
        synchronized (backend.store()) {
            ((ObjectNode) backend.store().remoteConfig().get("android_feature_enables")).put("imperva", true);
        }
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

        // The next start binds the protection to the remote config's backend_url_V2; the service
        // refuses, so the token call returns its failure (no token) without waiting out a timeout.
        RuntimeEnvironment.getApplication().onCreate();
        assertNotNull(MyLibApplication.getProtection());
        long start = System.nanoTime();
        assertNull(WelrorelUtilities.getWelrorelToken());
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(10));
    }
}
