package com.selnonia.generic.myaccountcommonui.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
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
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceExpiryReminderTest {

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
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        LaunchTest.launchUntil(HomeActivity.class);
        // Let the dashboard's own requests for this line finish before the alarm's service runs.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The phone's line ends its service in the given days; the alarm fires and the service it
     * starts runs. Answers the reminder's text, or null when none was shown.
     */
    private String alarmFires(int serviceDaysLeft, boolean autoRefill) throws Exception {
        line(serviceDaysLeft, autoRefill);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.cancelAll();
        new LocalNotificationReceiverForAlarm().onReceive(app, new Intent(app, LocalNotificationReceiverForAlarm.class));
        return serviceRuns();
    }

    private void line(int serviceDaysLeft, boolean autoRefill) {
        synchronized (backend.store()) {
            ObjectNode line = backend.store().device("min", DeviceHost.LINE_NUMBER);
            line.put("serviceDaysLeft", serviceDaysLeft);
            line.put("autoRefill", autoRefill);
        }
    }

    /** Runs the reminder service the app started next in line; answers the reminder's text, or null when none was shown. */
    private String serviceRuns() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !start.getComponent().getClassName().equals(LocalNotificationService.class.getName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the reminder service started", start);
        LocalNotificationService service = Robolectric.buildService(LocalNotificationService.class, start).create().startCommand(0, 1).get();
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (text != null) {
                return text.toString();
            }
        }
        return null;
    }

    private long nextAlarmDay() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        return alarm == null ? -1 : LocalDate.now().until(java.time.Instant.ofEpochMilli(alarm.getTriggerAtMs()).atZone(ZoneId.systemDefault()).toLocalDate()).getDays();
    }

    /** The dashboard's load starts the reminder: for a line whose service ends in 20 days it sets the first alarm, 14 days before. */
    @Test
    public void theDashboardSetsTheFirstAlarm() throws Exception {
        line(20, false);
        assertNull(serviceRuns());
        assertEquals(6, nextAlarmDay());
    }

    @Test
    public void theAlarmShowsTheReminderWhenTheLinesServiceEndsSoon() throws Exception {
        String end = LocalDate.now().plusDays(5).format(DateTimeFormatter.ofPattern("MM-dd-yyyy"));
        String text = alarmFires(5, false);
        assertEquals(app.getString(com.selnonia.generic.myaccountcommonui.R.string.expires_on, end), text);
    }

    @Test
    public void theReminderFollowsTheLowAndVeryLowThresholds() throws Exception {
        assertNull(alarmFires(20, false));          // outside 14 days: an alarm for the day the window opens
        assertEquals(6, nextAlarmDay());
        assertEquals(true, alarmFires(10, false) != null); // within 14 days: shown, next at 7 days before the end
        assertEquals(3, nextAlarmDay());
        assertNull(alarmFires(10, true));           // auto refill: no reminder
    }
}
