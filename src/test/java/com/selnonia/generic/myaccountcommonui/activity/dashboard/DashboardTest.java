package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.UBISyncRequest;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp", shadows = EnqueuedWork.class)
public class DashboardTest {
    static final String ALEX_ESN = "100000000000001", TABLET_ESN = "100000000000003";
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty("remoteconfig.url", backend.remoteConfigUrl());
        app = RuntimeEnvironment.getApplication();
        DeviceHost.prepare(app);
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        MyAccountCacheManager.removeDataFromCache(UBISyncRequest.getCacheKey(ALEX_ESN));
    }

    @After
    public void tearDown() {
        DashboardTest.closeScreens();
        backend.stop();
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPENED = new java.util.ArrayList<>();

    /** What a new app process starts without: the tokens and the tap guard an earlier test left in static fields. */
    public static void freshProcess() {
        GlobalOauthValues.clearToken(OauthConstants.CCU_TOKEN);
        GlobalOauthValues.logoff();
        CommonUIGlobalValues.setLastClickTIme(0);
    }

    /** Closes the screens a test opened, so no late answer reaches them in a later test. */
    public static void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The dashboard the launcher opens, after a login as the app stores it (RO and RONS token answers) when a user is given. */
    public static HomeActivity home(String user, String password) throws Exception {
        freshProcess();
        Intent intent = launch();
        if (user != null) {
            new OauthTokenRequest(user, password, OauthConstants.RO_TOKEN).loadDataFromNetwork();
            new OauthTokenRequest(user, password, OauthConstants.RONS_TOKEN).loadDataFromNetwork();
        }
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view != null && view.isShown() ? view.getText().toString() : null;
    }

    static View row(HomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps the right-hand button of the dialog on top. */
    public static void confirm(FragmentActivity activity) {
        DialogFragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                top = (DialogFragment) f;
            }
        }
        top.getDialog().findViewById(R.id.custom_dialog_body_btn_right).performClick();
    }

    /** The visible texts below a view, in order. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v.isShown() && v instanceof TextView) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    static String days(int days) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    @Test
    public void guestSeesThisPhonesLine() throws Exception {
        HomeActivity home = home(null, null);
        View card = await(() -> row(home, 0) != null && text(row(home, 0), R.id.enquiry_failed_message) != null ? row(home, 0) : null);
        assertNotNull("the line's card with its usage answer", card);
        assertEquals("(305) 555-0101", text(card, R.id.phone_number_min));
        assertEquals(days(21), text(card, R.id.service_end_date));
        // Usage needs a user token (RONS): a guest gets the card's usage error.
        assertEquals(app.getString(R.string.generic_error_message_1), text(card, R.id.enquiry_failed_message));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        // "Try again" asks for the line's usage once more.
        card.findViewById(R.id.data_usage_alert_button).performClick();
        assertTrue(card.findViewById(R.id.requesting_data).isShown());
        assertEquals(ALEX_ESN, ((Intent) EnqueuedWork.WORK.get(0)[1]).getStringExtra("RequestEsn"));
    }

    @Test
    public void loggedInUserSeesAllLinesAndTheCardOfOne() throws Exception {
        HomeActivity home = home("alex@example.com", "Passw0rd!");
        assertNotNull(await(() -> row(home, 1) != null && text(row(home, 0), R.id.used_data) != null ? true : null));
        // The group of Alex's and Jordan's phones, then the tablet; the group card shows the master line's usage.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        assertEquals("Family plan", text(row(home, 0), R.id.device_nickname));
        assertEquals("3.00 GB used", text(row(home, 0), R.id.used_data));
        assertEquals("Tablet", text(row(home, 1), R.id.device_nickname));
        assertEquals(days(9), text(row(home, 1), R.id.service_end_date));

        row(home, 0).findViewById(R.id.data_usage_details).performClick();
        View card = await(() -> home.findViewById(R.id.device_details_nickname) != null
                && text(home.getWindow().getDecorView(), R.id.plan_price) != null ? home.getWindow().getDecorView() : null);
        assertNotNull("the chosen line's card with its plan", card);
        assertEquals("Alex phone", text(card, R.id.device_nickname));
        assertEquals(days(21), text(card, R.id.service_end_date));
        assertEquals("$40.00", text(card, R.id.plan_price));
        assertEquals("3.00 GB used", text(card, R.id.used_data));
        // The data left (DATA_BALANCE), not the plan's 15 GB.
        assertEquals("12.00 GB left", text(card, R.id.data_remaining));
        // An idle line: the card offers its re-up actions.
        RecyclerView actions = card.findViewById(R.id.recycler_view_horizontal_list);
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < actions.getChildCount(); i++) {
            offered.append(actions.getChildAt(i).findViewById(R.id.id_iv_horizontal).getContentDescription()).append(" | ");
        }
        assertTrue(offered.toString(), offered.toString().contains(app.getString(R.string.add_airtime_dashboard)));
        // Offers and rewards are off and the line is active: the card hides their buttons with their containers.
        for (int hidden : new int[]{R.id.pegaAcceptButton, R.id.join_rewards_login_button, R.id.my_rewards_button, R.id.ota_pending_button, R.id.flash_button_device_details}) {
            assertFalse(card.findViewById(hidden).isShown());
        }
    }

    @Test
    public void deviceCardActions() throws Exception {
        HomeActivity home = home("alex@example.com", "Passw0rd!");
        assertNotNull(await(() -> row(home, 1)));
        // Broadband facts of the tablet's plan for the zip code the user gives.
        row(home, 1).findViewById(R.id.view_broadband_facts_text).performClick();
        DialogFragment zipDialog = await(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ACCOUNT_DASHBOARD_TAG")
                .getChildFragmentManager().getFragments().stream().findFirst().orElse(null));
        ((EditText) zipDialog.getDialog().findViewById(R.id.enter_zip_code)).setText("85001");
        zipDialog.getDialog().findViewById(R.id.ContinueBtn).performClick();
        Intent facts = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals("SMP25", ((com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem) facts.getParcelableExtra("SelectedBBFCC")).getClfyPartNumber());
        // The facts card with the location's fees: sales tax on the $25 plan at 7 %.
        Activity factsScreen = Robolectric.buildActivity(com.selnonia.generic.myaccountcommonui.activity.rpe.ViewBroadBandFactsActivity.class, facts).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("$1.75", text(factsScreen.getWindow().getDecorView(), R.id.tvSalesTaxValue));
        assertEquals("150 Mbps", text(factsScreen.getWindow().getDecorView(), R.id.tvTypicalDownloadSpeedValue));

        // The tablet's card: new nickname, favourite line (the widget is told), then delete the line.
        row(home, 1).findViewById(R.id.data_usage_details).performClick();
        assertNotNull(await(() -> home.findViewById(R.id.device_details_nickname_edit)));
        home.findViewById(R.id.device_details_nickname_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment edit = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("EditNickNameFrag");
        ((EditText) edit.getDialog().findViewById(R.id.custom_dialog_body_et)).setText("Kids tablet");
        confirm(home);
        assertNotNull("the server keeps the new nickname", await(() -> "Kids tablet".equals(backend.store().device("esn", TABLET_ESN).path("deviceNickName").asText()) ? true : null));
        assertNotNull("the dashboard, read again, shows it", await(() -> row(home, 1) != null && "Kids tablet".equals(text(row(home, 1), R.id.device_nickname)) ? true : null));
        row(home, 1).findViewById(R.id.data_usage_details).performClick();
        assertNotNull(await(() -> home.findViewById(R.id.device_details_fav_icon)));

        home.findViewById(R.id.device_details_fav_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TABLET_ESN, CommonUIGlobalValues.getFavoriteDevice().getDeviceEsn());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "updateActionFromApp".equals(i.getAction())));
        // An empty nickname is refused under the plain error title, and the favourite keeps its stored name.
        home.findViewById(R.id.device_details_nickname_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("EditNickNameFrag");
        ((EditText) edit.getDialog().findViewById(R.id.custom_dialog_body_et)).setText("");
        confirm(home);
        assertEquals(app.getString(R.string.error), await(() -> home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GenericErrorDialogFragment && ((DialogFragment) f).getDialog() != null).findFirst()
                .map(f -> text(((DialogFragment) f).getDialog().getWindow().getDecorView(), R.id.custom_dialog_title)).orElse(null)));
        assertEquals("Kids tablet", CommonUIGlobalValues.getFavoriteDevice().getDeviceNickName());
        confirm(home);

        DeviceOrGroupDetailsFragment details = (DeviceOrGroupDetailsFragment) home.getSupportFragmentManager().findFragmentById(R.id.dash_fragment_container);
        details.onItemClick(0, "Delete Device");
        shadowOf(Looper.getMainLooper()).idle();
        confirm(home);
        assertNotNull(await(() -> backend.store().device("esn", TABLET_ESN) == null ? true : null));
        assertNotNull("the account is read again without the line", await(() -> row(home, 0) != null
                && ((RecyclerView) home.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount() == 1 ? true : null));
    }

    /** Jordan's phone leaves the family group from the group card's list and stays on the account as a line of its own. */
    @Test
    public void removeFromGroupKeepsTheLine() throws Exception {
        HomeActivity home = home("alex@example.com", "Passw0rd!");
        assertNotNull(await(() -> row(home, 1)));
        View jordan = groupMember(home, "Jordan phone");
        // Cancelling the removal keeps the group's card open.
        jordan.findViewById(R.id.id_more_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(home);
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DeleteFrag")).getDialog().findViewById(R.id.custom_dialog_body_btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.dash_fragment_container) instanceof DeviceOrGroupDetailsFragment);
        jordan.findViewById(R.id.id_more_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(home);
        shadowOf(Looper.getMainLooper()).idle();
        confirm(home);
        assertNotNull("the line leaves the group", await(() -> !backend.store().device("esn", "100000000000002").has("groupId") ? true : null));
        assertNotNull("the line is still on the account", backend.store().device("esn", "100000000000002"));
        assertNotNull("the dashboard lists the group and two lines of their own", await(() -> row(home, 2) != null
                && ((RecyclerView) home.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount() == 3 ? true : null));
    }

    /** The family group's card opened from its row, and the member row that names the given line. */
    private static View groupMember(HomeActivity home, String name) throws Exception {
        row(home, 0).findViewById(R.id.data_usage_details).performClick();
        RecyclerView members = await(() -> home.findViewById(R.id.recycler_view_sub_list));
        return await(() -> {
            for (int i = 0; i < members.getChildCount(); i++) {
                if (texts(members.getChildAt(i)).contains(name)) return members.getChildAt(i);
            }
            return null;
        });
    }

    /** The tablet's row: its more icon offers to delete the line, and deleting asks for verification first. */
    @Test
    public void deleteFromTheRowsMoreIcon() throws Exception {
        HomeActivity home = home("alex@example.com", "Passw0rd!");
        assertNotNull(await(() -> row(home, 1)));
        row(home, 1).findViewById(R.id.id_more_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(home);
        shadowOf(Looper.getMainLooper()).idle();
        confirm(home);
        Intent verify = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("DeleteDeviceActivity", verify.getStringExtra("TwoFactorAuthActivity"));
        assertEquals(TABLET_ESN, ((com.selnonia.generic.myaccountlibrary.restpojos.Device) verify.getParcelableExtra("DevicePhone")).getDeviceEsn());
    }

    /** A guest on a phone whose line is in no group (Sam's, validated with no group): the row's more icon opens the line's card. */
    @Test
    public void guestsMoreIconOpensTheLine() throws Exception {
        android.telephony.TelephonyManager telephony = app.getSystemService(android.telephony.TelephonyManager.class);
        shadowOf(telephony).setLine1Number("7865550201");
        shadowOf(telephony).setSimSerialNumber("8901260000000000045");
        shadowOf(telephony).setImei("200000000000001");
        HomeActivity home = home(null, null);
        assertNotNull(await(() -> row(home, 0)));
        row(home, 0).findViewById(R.id.id_more_icon).performClick();
        assertEquals("the line's card", "Sam phone", await(() -> text(home.getWindow().getDecorView(), R.id.device_details_nickname)));
    }

    /** Jordan's phone, a member of the family group, waits for its carrier update: its own card's "OTA pending" sends that line's update, and the server makes it active. */
    @Test
    public void otaPendingIsSent() throws Exception {
        backend.store().device("esn", "100000000000002").put("deviceStatus", "DEVICE_OTA_PENDING");
        HomeActivity home = home("alex@example.com", "Passw0rd!");
        assertNotNull(await(() -> row(home, 1)));
        View jordan = groupMember(home, "Jordan phone");
        jordan.findViewById(R.id.data_usage_details).performClick();
        View send = await(() -> home.findViewById(R.id.ota_pending_button) != null && home.findViewById(R.id.ota_pending_button).isShown() ? home.findViewById(R.id.ota_pending_button) : null);
        assertNotNull("the member's card with its resend button", send);
        send.performClick();
        assertNotNull("the server resolves that line's update", await(() -> "DEVICE_ACTIVE".equals(backend.store().device("esn", "100000000000002").path("deviceStatus").asText()) ? true : null));
    }

    /** With offers on, the tablet's card shows its offer from the offer service; accepting it is recorded there and opens the offer's auto-refill link. */
    @Test
    public void pegaOfferAccepted() throws Exception {
        backend.setFeatureEnabled("pega", true);
        HomeActivity home = home("alex@example.com", "Passw0rd!");
        assertNotNull(await(() -> row(home, 1)));
        row(home, 1).findViewById(R.id.data_usage_details).performClick();
        View offer = await(() -> home.findViewById(R.id.pegaCardView) != null && home.findViewById(R.id.pegaCardView).isShown() ? home.findViewById(R.id.pegaCardView) : null);
        assertNotNull("the offer card", offer);
        assertEquals("Never miss a renewal", text(offer, R.id.pegaTitleText));
        offer.findViewById(R.id.pegaAcceptButton).performClick();
        assertNotNull("the offer service keeps the outcome", await(() -> "Clicked".equals(
                stubs.server.DataStore.find(backend.store().section("pega").path("offers"), "InteractionID", "IX1001").path("Outcome").asText()) ? true : null));
        Intent link = await(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            return next != null && next.getData() != null && next.getData().toString().contains("enrolAutoRefill") ? next : null;
        });
        assertEquals("3055550103", link.getData().getQueryParameter("DEVICE_ID"));
    }

    /** With rewards on, Sam (not a member) joins from his line's card without paying; then the card's "My rewards" opens the rewards site with a token. */
    @Test
    public void rewardsEnrolment() throws Exception {
        backend.setFeatureEnabled("lrpEnable", true);
        HomeActivity home = home("sam@example.com", "Secret123");
        assertNotNull(await(() -> row(home, 0)));
        row(home, 0).findViewById(R.id.data_usage_details).performClick();
        View join = await(() -> home.findViewById(R.id.join_rewards_login_button) != null && home.findViewById(R.id.join_rewards_login_button).isShown() ? home.findViewById(R.id.join_rewards_login_button) : null);
        assertNotNull("the card offers to join", join);
        assertFalse(home.findViewById(R.id.my_rewards_button).isShown());
        join.performClick();
        Intent joinScreen = shadowOf(home).getNextStartedActivity();
        com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity enrol = Robolectric.buildActivity(
                com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity.class, joinScreen).setup().get();
        ((android.widget.CompoundButton) enrol.findViewById(R.id.rewardsenroll_chkbox)).setChecked(true);
        enrol.findViewById(R.id.rewardsenroll_btn).performClick();
        assertNotNull("the server enrols the account", await(() -> backend.store().account("100002").has("loyalty") ? true : null));
        assertNotNull(await(() -> enrol.getSupportFragmentManager().findFragmentByTag("Success Response")));
        confirm(enrol);
        Intent site = await(() -> shadowOf(enrol).getNextStartedActivity());
        assertTrue("the rewards site opens with the enrolment's token", site.getStringArrayListExtra("VAL_LIST_FOR_POST_REQ").get(0).startsWith("rewards-"));

        HomeActivity again = home("sam@example.com", "Secret123");
        assertNotNull(await(() -> row(again, 0)));
        row(again, 0).findViewById(R.id.data_usage_details).performClick();
        View myRewards = await(() -> again.findViewById(R.id.my_rewards_button) != null && again.findViewById(R.id.my_rewards_button).isShown() ? again.findViewById(R.id.my_rewards_button) : null);
        assertNotNull("a member's card offers the rewards site", myRewards);
        myRewards.performClick();
        Intent rewardsSite = await(() -> shadowOf(again).getNextStartedActivity());
        assertTrue(rewardsSite.getStringArrayListExtra("VAL_LIST_FOR_POST_REQ").get(0).startsWith("rewards-"));
    }

    /** Each line's card follows its status: inactive (with no plan id), carrier update pending (with its resend button), stolen. */
    @Test
    public void cardFollowsTheLinesStatus() throws Exception {
        String[][] lines = {{ALEX_ESN, "DEVICE_INACTIVE"}, {"100000000000002", "DEVICE_OTA_PENDING"}, {TABLET_ESN, "DEVICE_STOLEN"}};
        for (String[] line : lines) {
            backend.store().device("esn", line[0]).put("deviceStatus", line[1]).remove("groupId");
        }
        backend.store().device("esn", ALEX_ESN).putNull("servicePlanId"); // an inactive line has no plan
        HomeActivity home = home("alex@example.com", "Passw0rd!");
        assertNotNull(await(() -> row(home, 2)));
        View inactive = row(home, 0), otaPending = row(home, 1), stolen = row(home, 2);
        assertTrue(inactive.findViewById(R.id.inactive_ll).isShown());
        assertFalse(inactive.findViewById(R.id.service_end_date_ll).isShown());
        assertTrue(otaPending.findViewById(R.id.device_ota_pending_message).isShown());
        assertTrue(otaPending.findViewById(R.id.ota_resolve_button).isShown());
        assertFalse(otaPending.findViewById(R.id.inactive_ll).isShown());
        assertTrue(stolen.findViewById(R.id.stolen_ll).isShown());
        assertTrue(text(stolen, R.id.stolen_text).contains("1-800-555-0100"));
        assertFalse(stolen.findViewById(R.id.service_end_date_ll).isShown());
    }
}
