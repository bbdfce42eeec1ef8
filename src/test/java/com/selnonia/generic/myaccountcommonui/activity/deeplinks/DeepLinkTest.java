package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest;
import com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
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

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.createActivityContexts", "true"); // the login popup sizes itself to the activity's display
        backend = BackendServer.start();
        System.setProperty("remoteconfig.url", backend.remoteConfigUrl());
        GlobalOauthValues.logoff();
        GlobalOauthValues.clearToken(OauthConstants.CCU_TOKEN); // a token of an earlier test's server
        app = RuntimeEnvironment.getApplication();
        DeviceHost.prepare(app);
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        LaunchTest.launchUntil(HomeActivity.class);
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        backend.stop();
    }

    /** Opens the link as the system would (the manifest's intent filters pick the activity). */
    private Activity open(String uri) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        view.setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return Robolectric.buildActivity(Class.forName(view.getComponent().getClassName()).asSubclass(Activity.class), view).setup().get();
    }

    @Test
    public void aDashboardLinkAsksForLoginThenHandsTheDeepLinkToTheDashboard() throws Exception {
        Activity link = open("simplemobile://ua/dashboard");
        Intent login = shadowOf(link).getNextStartedActivityForResult().intent;
        shadowOf(link).getNextStartedActivity();
        assertEquals(LoginPopupActivity.class.getName(), login.getComponent().getClassName());
        Activity popup = Robolectric.buildActivity(LoginPopupActivity.class, login).setup().get();
        ((EditText) popup.findViewById(R.id.phone_or_email)).setText("alex@example.com");
        popup.findViewById(R.id.continue_login).performClick();
        await(() -> popup.findViewById(R.id.et_new_login_password));
        ((EditText) popup.findViewById(R.id.et_new_login_password)).setText("Passw0rd!");
        popup.findViewById(R.id.login_username_btn).performClick();
        await(popup::isFinishing);
        shadowOf(link).receiveResult(login, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        Intent home = shadowOf(link).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        DeepLink deepLink = home.getParcelableExtra(ConstantsDeepLink.DEEP_LINK);
        assertEquals(ConstantsDeepLink.DEEP_LINK_UA_ACTION_GO_TO_DASHBOARD, deepLink.getAction());
        assertFalse(Robolectric.buildActivity(HomeActivity.class, home).setup().get().isFinishing());
    }

    /** The screen a link opens for a guest: the started activity's class (its data for a browser), "" when none. */
    private String target(String uri) throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) { }
        Activity link = open(uri);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            assertTrue(uri, link.isFinishing());
            return "";
        }
        return next.getComponent() != null ? next.getComponent().getClassName().replace("com.selnonia.generic.myaccountcommonui", "") : next.getAction() + " " + next.getData();
    }

    @Test
    public void eachMappedSegmentOpensItsScreenOrAsksAGuestToLogIn() throws Exception {
        String login = ".activity.login.LoginPopupActivity";
        assertEquals(".mapping.MappingStoreMapActivity", target("simplemobile://ua/storeLocator"));
        assertEquals(".activity.miscmenus.TechnicalSupportActivity", target("simplemobile://ua/supportAndMore"));
        assertEquals(".activity.miscmenus.RewardsEnrollLandingPageActivity", target("simplemobile://ua/enrollAugeoRewards"));
        assertEquals(".activity.notifications.NotificationHistoryActivity", target("simplemobile://ua/messageCenter"));
        assertEquals(".activity.rpe.ReUpGuestActivity", target("simplemobile://ua/addAirtime"));
        assertEquals(".activity.dashboard.HomeActivity", target("simplemobile://ua/augeoWebPath?path=rewards"));
        for (String segment : new String[]{"manageCreditCards", "profile", "addCreditCard", "updateCreditCard", "enrolAutoRefill",
                "purchaseFlow", "addOnPurchaseFlow", "addOnPlanSelector", "dataManager", "dashboard", "editPlans", "addAirtime?DEVICE_ID=3055550101"}) {
            assertEquals(segment, login, target("simplemobile://ua/" + segment));
        }
        assertEquals("", target("simplemobile://ua/unknownScreen"));
        for (String segment : new String[]{"redeemRewardsAllPlans", "redeemRewardsAddOnPlans", "reupservice"}) {
            assertEquals(segment, login, target("simplemobile://augeo/" + segment));
        }
        assertEquals(Intent.ACTION_VIEW + " https://example.com/plans?id=1", target("simplemobile://generic/nativebrowser/https://example.com/plans?id=1"));
        assertEquals("", target("simplemobile://generic/nativebrowser/javascript:alert(1)"));
        assertEquals("", target("simplemobile://link/anything"));
        // A link with a host and no path opens nothing.
        for (String host : new String[]{"link", "generic", "augeo"}) {
            assertEquals(host, "", target("simplemobile://" + host));
        }
    }
}
