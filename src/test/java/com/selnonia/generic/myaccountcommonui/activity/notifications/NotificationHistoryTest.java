package com.selnonia.generic.myaccountcommonui.activity.notifications;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest;
import com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity;
import com.selnonia.generic.myaccountcommonui.urban.MyAccountMessagingService;
import com.selnonia.generic.myaccountcommonui.urban.UrbanAirshipMessageActivity;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationHistoryTest {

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

    private void push(String id, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("airship_title", title);
        data.put("airship_rich_message_id", id);
        data.put("airship_message_body", "<p>" + title + "</p>");
        Robolectric.buildService(MyAccountMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
    }

    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theDashboardOpensTheInboxWhichListsOpensAndDeletesMessages() throws Exception {
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        Activity current = LaunchTest.launchUntil(HomeActivity.class);
        push("m-old", "Plan renewed");
        push("m-new", "Bill ready");
        while (shadowOf(app).getNextStartedActivity() != null) { }

        current.findViewById(R.id.footer_message_layout).performClick();
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationHistoryActivity.class.getName(), history.getComponent().getClassName());
        ActivityController<NotificationHistoryActivity> inbox = Robolectric.buildActivity(NotificationHistoryActivity.class, history).setup();
        RecyclerView list = inbox.get().findViewById(R.id.notificationList);
        assertEquals(2, list.getChildCount());
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.title_text)).getText().toString();

        tap(list, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        String cls = app.getPackageManager().resolveActivity(open, 0).activityInfo.name;
        assertEquals(UrbanAirshipMessageActivity.class.getName(), cls);
        Activity message = Robolectric.buildActivity(UrbanAirshipMessageActivity.class, open).setup().get();
        assertEquals(first, ((TextView) message.findViewById(R.id.ua_msg)).getText().toString());
        String openedId = open.getData().getSchemeSpecificPart();

        shadowOf(message).clickMenuItem(R.id.actionbar_ua_delete);
        assertNull(MessageCenter.shared().getInbox().getMessage(openedId));
        assertTrue(message.isFinishing());
        inbox.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
    }
}
