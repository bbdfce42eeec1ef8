package com.selnonia.generic.myaccountcommonui.urban;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.messaging.RemoteMessage;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.DashboardTest;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.EnqueuedWork;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.launch.MaintenanceActivity;
import com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest;
import com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceMessageTest {

    private static final String SALT = "pepper-42";
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty("remoteconfig.url", backend.remoteConfigUrl());
        GlobalOauthValues.logoff();
        GlobalOauthValues.clearToken(OauthConstants.CCU_TOKEN); // a token of an earlier test's server
        app = RuntimeEnvironment.getApplication();
        DeviceHost.prepare(app);
        synchronized (backend.store()) {
            ((ObjectNode) backend.store().remoteConfig().get("security_info")).put("fcmSalt", SALT);
        }
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        LaunchTest.launchUntil(HomeActivity.class);
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Sends a maintenance message starting minutesAgo minutes ago; the hash is salted with salt. */
    private Intent maintenance(int minutesAgo, int duration, String salt) {
        String start = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC)
                .format(Instant.now().minusSeconds(minutesAgo * 60L));
        Map<String, String> data = new HashMap<>();
        data.put("type", "myaccount_maintenance");
        data.put("start time", start);
        data.put("duration", String.valueOf(duration));
        data.put("message", "Billing upgrade");
        data.put("hash", CommonUIUtilities.hashSHA256(start, salt));
        Robolectric.buildService(MyAccountMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean notified() {
        return shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(MyAccountMessagingService.MAINTENANCE_NOTIFICATION_ID) != null;
    }

    @Test
    public void aSignedMaintenanceMessageShowsTheNotificationAndTheMaintenanceScreen() {
        Intent screen = maintenance(5, 60, SALT);
        assertEquals(MaintenanceActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(20200, screen.getIntExtra("action", 0));
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(MyAccountMessagingService.MAINTENANCE_NOTIFICATION_ID));
        Activity maintenance = Robolectric.buildActivity(MaintenanceActivity.class, screen).setup().get();
        assertEquals(app.getString(R.string.maintenanceUndergoing),
                ((TextView) maintenance.findViewById(R.id.maintenance_title)).getText().toString());
        assertEquals("Billing upgrade", ((TextView) maintenance.findViewById(R.id.maintenance_message)).getText().toString());
    }

    @Test
    public void maintenanceMessagesOutsideTheRulesAreIgnored() {
        assertNull(maintenance(5, 60, "other-salt"));   // hash mismatch
        assertNull(maintenance(-10, 60, SALT));         // window not begun
        assertNull(maintenance(90, 60, SALT));          // window over
        assertNull(maintenance(2, 5, SALT));            // shorter than 10 minutes
        assertNull(maintenance(5, 301, SALT));          // longer than 300 minutes
        assertEquals(false, notified());
        assertNotNull(maintenance(2, 10, SALT));        // the bounds are allowed
        assertEquals(true, notified());
    }

    /** Within the minimum fetch interval of the start's fetch, a STALE message applies the salt the server changed. */
    @Test
    @Config(shadows = EnqueuedWork.class)
    public void aStaleMessageRefetchesTheConfig() throws Exception {
        synchronized (backend.store()) {
            ((ObjectNode) backend.store().remoteConfig().get("security_info")).put("fcmSalt", "salt-2");
        }
        Map<String, String> stale = new HashMap<>();
        stale.put("config", "STALE");
        Robolectric.buildService(MyAccountMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("x").setData(stale).build());
        assertNotNull(LaunchTest.await(() -> maintenance(5, 60, "salt-2")));
    }
}
