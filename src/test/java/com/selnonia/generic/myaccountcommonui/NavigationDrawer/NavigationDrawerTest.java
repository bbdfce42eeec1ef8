package com.selnonia.generic.myaccountcommonui.NavigationDrawer;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp", shadows = EnqueuedWork.class)
public class NavigationDrawerTest {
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

    @Test
    public void eachMenuCodeOpensItsScreen() throws Exception {
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        ListView menu = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        Map<Integer, String> opened = new TreeMap<>();
        for (int i = menu.getHeaderViewsCount(); i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            int code = (Integer) row.getTag();
            if (code == NavigationViewHolder.LOGOUT || code == NavigationViewHolder.SHARE_FEEDBACK || code == NavigationViewHolder.STORE_LOCATOR_HOME) {
                continue;
            }
            menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
            Intent started = shadowOf(home).getNextStartedActivity();
            opened.put(code, started == null ? null : started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        assertEquals("{12=HomeActivity, 13=NotificationHistoryActivity, 14=AddDeviceActivity, 15=RedemptionPinFlowControlActivity, "
                + "17=TechnicalSupportActivity, 22=CreditCardActivity, 32=LineLockDashboardActivity}", opened.toString());
    }
}
