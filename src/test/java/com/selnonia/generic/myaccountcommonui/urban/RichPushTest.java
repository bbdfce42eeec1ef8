package com.selnonia.generic.myaccountcommonui.urban;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest;
import com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.simplemobile.myaccount.DeviceHost;
import com.urbanairship.messagecenter.MessageCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RichPushTest {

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
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aRichPushIsPostedLandsInTheInboxOpensOnTapAndSendsItsReadReceipt() throws Exception {
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        LaunchTest.launchUntil(HomeActivity.class);
        Map<String, String> data = new HashMap<>();
        data.put("airship_alert", "Your bill is ready");
        data.put("airship_title", "Bill ready");
        data.put("airship_rich_message_id", "msg-1");
        data.put("airship_message_body", "<p>Pay by Friday</p>");
        data.put("airship_actions", "{\"^mc\": \"msg-1\"}");
        data.put("RECEIPT_REQUEST", "Yes");
        Robolectric.buildService(MyAccountMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());

        assertNotNull(MessageCenter.shared().getInbox().getMessage("msg-1"));
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("customChannel", posted.get(0).getChannelId()); // built by UANotificationBuilder

        // the read receipt
        Intent status = shadowOf(app).getNextStartedService();
        while (status != null && !status.getComponent().getClassName().equals(PushMessageStatusService.class.getName())) {
            status = shadowOf(app).getNextStartedService();
        }
        assertEquals(PushMessageStatusService.class.getName(), status.getComponent().getClassName());
        Robolectric.buildService(PushMessageStatusService.class, status).create().startCommand(0, 1);
        for (int i = 0; i < 200 && backend.store().messageStatuses().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, backend.store().messageStatuses().size());
        assertEquals("RECEIPT_REQUEST", backend.store().messageStatuses().get(0).get(0).path("name").asText());

        // tapping the notification opens the message
        while (shadowOf(app).getNextStartedActivity() != null) { }
        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        String cls = app.getPackageManager().resolveActivity(open, 0).activityInfo.name;
        assertEquals(UrbanAirshipMessageActivity.class.getName(), cls);
        Activity message = Robolectric.buildActivity(UrbanAirshipMessageActivity.class, open).setup().get();
        assertEquals("Bill ready", ((TextView) message.findViewById(R.id.ua_msg)).getText().toString());
        assertTrue(MessageCenter.shared().getInbox().getMessage("msg-1").isRead());
    }
}
