package com.selnonia.generic.myaccountcommonui.widget;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.DashboardTest;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.EnqueuedWork;
import com.selnonia.generic.myaccountcommonui.receiver.MyAccountReceiver;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp", shadows = EnqueuedWork.class)
public class MyAccountWidgetTest {
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty("remoteconfig.url", backend.remoteConfigUrl());
        app = RuntimeEnvironment.getApplication();
        DeviceHost.prepare(app);
        CommonUIGlobalValues.setEndUserAgreementAccepted();
    }

    @After
    public void tearDown() {
        DashboardTest.closeScreens();
        backend.stop();
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Two widgets placed on the home screen each show the default line with its balance, here reported in MB; the receiver's notification shows the same. */
    @Test
    public void widgetAndNotificationShowTheDefaultLinesBalance() throws Exception {
        backend.store().device("esn", DeviceHost.IMEI).withObjectProperty("usage").put("dataUnit", "MB");
        DashboardTest.home("alex@example.com", "Passw0rd!");
        await(() -> CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty() ? null : true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the app's 5 s double-tap guard
        int[] ids = widgets.createWidgets(MyAccountWidget.class, R.layout.myaccount_widget, 2);
        int id = ids[0];
        View widget = await(() -> "3.0 GB used".equals(text(widgets.getViewFor(id), R.id.used_data))
                && "3.0 GB used".equals(text(widgets.getViewFor(ids[1]), R.id.used_data)) ? widgets.getViewFor(id) : null);
        assertNotNull("each widget's balance", widget);
        assertEquals("Family plan", text(widget, R.id.nick_name));
        assertEquals(app.getString(R.string.balance_gb, "12.0"), text(widget, R.id.data_remaining)); // 15 GB plan, 3 GB used
        assertTrue(text(widget, R.id.as_of_date), text(widget, R.id.as_of_date).matches("As of \\S+ \\d{1,2}:\\d\\d [AP]M")); // the server's time keeps its AM/PM

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        new MyAccountReceiver().onReceive(app, new Intent(app, MyAccountReceiver.class));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = await(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if (n.bigContentView != null && "3.0 GB used".equals(text(n.bigContentView.apply(app, null), R.id.used_data))) {
                    return n;
                }
            }
            return null;
        });
        assertNotNull("the notification's balance", shown);
    }

    /** A hotspot plan (display config 1003) shows the data left, not the plan's total: 15 GB plan, 3 GB used. */
    @Test
    public void hotspotWidgetShowsTheDataLeft() throws Exception {
        backend.store().device("esn", DeviceHost.IMEI).withObjectProperty("usage").put("dataUnit", "MB");
        backend.store().plan("40").put("displayConfigId", "1003");
        MyAccountCacheManager.getCacheManager().removeAllDataFromCache(); // usage cached by an earlier test in this process
        DashboardTest.home("alex@example.com", "Passw0rd!");
        await(() -> CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty() ? null : true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the app's 5 s double-tap guard
        int id = widgets.createWidget(MyAccountWidget.class, R.layout.myaccount_widget);
        View widget = await(() -> "3.0 GB used".equals(text(widgets.getViewFor(id), R.id.hotspot_service_used_data)) ? widgets.getViewFor(id) : null);
        assertNotNull("the widget's hotspot balance", widget);
        assertEquals(app.getString(R.string.balance_gb, "12.0"), text(widget, R.id.hotspot_service_data_remaining));
    }

    /** A hotspot plan with a tethered allowance shows the line's data add-on (512 MB) in its hotspot block, on the widget and in the notification, whose hotspot block shows the line's use. */
    @Test
    public void hotspotAddOnShowsInTheHotspotBlock() throws Exception {
        backend.store().device("esn", DeviceHost.IMEI).withObjectProperty("usage").put("dataUnit", "MB").put("tetheredUsedMB", 1024);
        backend.store().plan("40").put("displayConfigId", "1003").put("planTetheredUnits", "5");
        MyAccountCacheManager.getCacheManager().removeAllDataFromCache(); // usage cached by an earlier test in this process
        DashboardTest.home("alex@example.com", "Passw0rd!");
        await(() -> CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty() ? null : true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the app's 5 s double-tap guard
        int id = widgets.createWidget(MyAccountWidget.class, R.layout.myaccount_widget);
        String addOn = "512.00 " + app.getString(R.string.mb_data_used) + " " + app.getString(R.string.balance);
        assertNotNull("the widget's hotspot add-on", await(() -> addOn.equals(text(widgets.getViewFor(id), R.id.hotspot_data_add_on_value)) ? true : null));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        new MyAccountReceiver().onReceive(app, new Intent(app, MyAccountReceiver.class));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = await(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if (n.bigContentView != null && addOn.equals(text(n.bigContentView.apply(app, null), R.id.hotspot_data_add_on_value))) {
                    return n;
                }
            }
            return null;
        });
        assertNotNull("the notification's hotspot add-on", shown);
        View big = shown.bigContentView.apply(app, null);
        assertEquals("1.0 GB used", text(big, R.id.hotspot_used_data)); // 1 GB of the 5 GB hotspot allowance
        assertEquals("3.0 GB used", text(big, R.id.hotspot_service_used_data));
    }

    /** The service end date turns yellow 14 days before it and red 7 days before it (the thresholds the app sets). */
    @Test
    public void serviceEndDateColourFollowsTheExpiryThresholds() throws Exception {
        DashboardTest.home(null, null);
        await(() -> CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty() ? null : true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the app's 5 s double-tap guard
        int id = widgets.createWidget(MyAccountWidget.class, R.layout.myaccount_widget);
        int normal = ((TextView) widgets.getViewFor(id).findViewById(R.id.service_text1)).getCurrentTextColor();
        int[] daysLeft = {16, 15, 9, 8};
        int[] expected = {normal, ContextCompat.getColor(app, R.color.color_Warning_Yellow), ContextCompat.getColor(app, R.color.color_Warning_Yellow),
                ContextCompat.getColor(app, R.color.color_Error)};
        for (int i = 0; i < daysLeft.length; i++) {
            backend.store().device("esn", DeviceHost.IMEI).put("serviceDaysLeft", daysLeft[i]);
            CommonUIGlobalValues.isAccountCacheValid(false);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            new MyAccountWidget().onReceive(app, new Intent("updateActionFromApp").setClass(app, MyAccountWidget.class));
            String end = java.time.LocalDate.now().plusDays(daysLeft[i]).format(java.time.format.DateTimeFormatter.ofPattern("MM-dd-yyyy"));
            View widget = await(() -> end.equals(text(widgets.getViewFor(id), R.id.service_text1)) ? widgets.getViewFor(id) : null);
            assertNotNull(daysLeft[i] + " days left", widget);
            assertEquals(daysLeft[i] + " days left", expected[i], ((TextView) widget.findViewById(R.id.service_text1)).getCurrentTextColor());
        }
    }
}
