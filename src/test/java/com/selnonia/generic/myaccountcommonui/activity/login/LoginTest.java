package com.selnonia.generic.myaccountcommonui.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.NavigationDrawer.NavigationViewHolder;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.ContactInfoProfileActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.CreateNewAccountActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.LoginAccountRecoveryVerificationActivity;
import com.selnonia.generic.myaccountcommonui.activity.activation.ActivateDeviceActivity;
import com.selnonia.generic.myaccountcommonui.activity.activation.ActivationFlowControlActivity;
import com.selnonia.generic.myaccountcommonui.activity.activation.ActivationTypeActivity;
import com.selnonia.generic.myaccountcommonui.activity.activation.CollectAndCheckMinActivity;
import com.selnonia.generic.myaccountcommonui.activity.activation.CollectZipActivity;
import com.selnonia.generic.myaccountcommonui.activity.activation.PurchaseOptionActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.PasswordResetActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.VerifyEmailActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.DashboardTest;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationCodeDialog;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationTest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ProfileRequest;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = DeviceHost.startBackend();
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        // What a new process starts without: the earlier test's server token and the saved login.
        GlobalOauthValues.clearToken(OauthConstants.CCU_TOKEN);
        CommonUIGlobalValues.setCredentials("");
    }

    @After
    public void tearDown() {
        CommonUIGlobalValues.setCredentials("");
        CommonUIGlobalValues.setSmartLockEnable(true);
        backend.stop();
    }

    /** Visible texts of the activity and of its dialog fragments. */
    public static String texts(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                roots.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (View root : roots) {
            texts(root, sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Launches the app (reading the server from remote config) and logs in as the login screen does: RONS, then RO. */
    public static void launchLoggedIn(String username, String password) throws Exception {
        launch();
        new OauthTokenRequest(username, password, OauthConstants.RONS_TOKEN).loadDataFromNetwork();
        new OauthTokenRequest(username, password, OauthConstants.RO_TOKEN).loadDataFromNetwork();
        GlobalLibraryValues.setUserName(username);
    }

    /** The intent with which the guest dashboard's drawer "Log in" opens the login screen. */
    private static Intent loginFromDashboard() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
        ListView menu = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = menu.getHeaderViewsCount(); i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ((Integer) row.getTag() == NavigationViewHolder.LOGIN) menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
        }
        return shadowOf(home).getNextStartedActivity();
    }

    private static LoginPopupActivity openLoginFromDashboard() throws Exception {
        return Robolectric.buildActivity(LoginPopupActivity.class, loginFromDashboard()).setup().get();
    }

    private static void enterUsername(LoginPopupActivity login, String username) throws Exception {
        ((EditText) login.findViewById(R.id.phone_or_email)).setText(username);
        login.findViewById(R.id.continue_login).performClick();
        await(() -> login.getSupportFragmentManager().findFragmentByTag("LOGIN_SELECTION_FRAG_TAG"));
    }

    private static void enterPassword(LoginPopupActivity login, String password) {
        ((EditText) login.findViewById(R.id.et_new_login_password)).setText(password);
        login.findViewById(R.id.login_username_btn).performClick();
    }

    @Test
    public void logInFromTheDashboardOpensTheAccountsDashboard() throws Exception {
        LoginPopupActivity login = openLoginFromDashboard();
        enterUsername(login, "alex@example.com");
        enterPassword(login, "Passw0rd!");
        Intent toHome = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("100001", GlobalOauthValues.getAccountId());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        await(() -> !texts(home).contains("Log in |") && HomeActivity.groupDeviceList != null
                && HomeActivity.groupDeviceList.getGroupOrDeviceList().size() == 2);
        assertFalse(texts(home).contains("Log in |"));
        List<String> lines = new ArrayList<>();
        for (GroupDeviceList.GroupOrDevice entry : HomeActivity.groupDeviceList.getGroupOrDeviceList()) {
            entry.getDeviceList().forEach(d -> lines.add(d.getDeviceNickName()));
        }
        assertEquals(List.of("Alex phone", "Jordan phone", "Tablet"), lines);
    }

    @Test
    public void theDrawersLogOutLetsAnotherUserLogIn() throws Exception {
        LoginPopupActivity login = openLoginFromDashboard();
        enterUsername(login, "alex@example.com");
        enterPassword(login, "Passw0rd!");
        Intent toHome = await(() -> shadowOf(login).getNextStartedActivity());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        ListView menu = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = menu.getHeaderViewsCount(); i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ((Integer) row.getTag() == NavigationViewHolder.LOGOUT) menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
        }
        assertFalse(GlobalOauthValues.isLoggedIn());
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The next login screen waits for a user instead of signing the last one back in.
        LoginPopupActivity next = openLoginFromDashboard();
        int[] polls = {0};
        await(() -> ++polls[0] == 15 || next.getSupportFragmentManager().findFragmentByTag("LOGIN_SELECTION_FRAG_TAG") != null);
        assertNull(next.getSupportFragmentManager().findFragmentByTag("LOGIN_SELECTION_FRAG_TAG"));
        assertFalse(GlobalOauthValues.isLoggedIn());
        enterUsername(next, "sam@example.com");
        enterPassword(next, "Secret123");
        assertNotEquals(null, await(() -> shadowOf(next).getNextStartedActivity()));
        assertEquals("100002", GlobalOauthValues.getAccountId());
    }

    /** The code dialog of a two-step screen, once it shows. */
    private static Dialog codeDialog(FragmentActivity twoFa) throws Exception {
        return await(() -> twoFa.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TwoStepVerificationCodeDialog)
                .map(f -> ((DialogFragment) f).getDialog()).findFirst().orElse(null));
    }

    @Test
    public void aNewSignInEmailIsVerifiedWithACodeAtTheNextLogin() throws Exception {
        CommonUIGlobalValues.set2FATimeStamp(Calendar.getInstance().getTime());
        // The dashboard's profile entry opens the profile.
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        View profileEntry = await(() -> home.findViewById(R.id.footer_profile_layout));
        profileEntry.performClick();
        Intent opened = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(ContactInfoProfileActivity.class.getName(), opened.getComponent().getClassName());
        ContactInfoProfileActivity profile = Robolectric.buildActivity(ContactInfoProfileActivity.class, opened).setup().get();
        await(() -> profile.findViewById(R.id.profile_name));
        profile.findViewById(R.id.profile_edit_login_button).performClick();
        EditText email = await(() -> profile.findViewById(R.id.edit_login_email));
        email.setText("alex.rivera@example.com");
        ((EditText) profile.findViewById(R.id.edit_login_current_password)).setText("Passw0rd!");
        profile.findViewById(R.id.edit_login_save_button).performClick();
        Intent offered = await(() -> shadowOf(profile).getNextStartedActivity());
        assertEquals(VerifyEmailActivity.class.getName(), offered.getComponent().getClassName());
        GlobalOauthValues.logoff();

        // The next login with the new address asks to verify it; the code sent to it lets the user in.
        LoginPopupActivity login = openLoginFromDashboard();
        enterUsername(login, "alex.rivera@example.com");
        enterPassword(login, "Passw0rd!");
        Intent verify = await(() -> shadowOf(login).getNextStartedActivity());
        VerifyEmailActivity verifyEmail = Robolectric.buildActivity(VerifyEmailActivity.class, verify).setup().get();
        verifyEmail.findViewById(R.id.account_form_button).performClick();
        Intent codeFlow = await(() -> shadowOf(verifyEmail).getNextStartedActivity());
        CommonTwoStepVerification twoFa = Robolectric.buildActivity(CommonTwoStepVerification.class, codeFlow).setup().get();
        Dialog entry = codeDialog(twoFa);
        TwoStepVerificationTest.type(entry, TwoStepVerificationTest.storedCode(backend, "alex.rivera@example.com"));
        entry.findViewById(R.id.custom_2fa_verifyButton).performClick();
        assertTrue(await(twoFa::isFinishing));
        shadowOf(verifyEmail).receiveResult(codeFlow, shadowOf(twoFa).getResultCode(), shadowOf(twoFa).getResultIntent());
        assertEquals(200, shadowOf(verifyEmail).getResultCode());
        shadowOf(login).receiveResult(verify, shadowOf(verifyEmail).getResultCode(), shadowOf(verifyEmail).getResultIntent());
        Intent toHome = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        synchronized (backend.store()) {
            assertTrue(backend.store().account("100001").path("verified").asBoolean());
        }
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheCodeSentToTheEmail() throws Exception {
        LoginPopupActivity login = openLoginFromDashboard();
        enterUsername(login, "sam@example.com");
        login.findViewById(R.id.et_forgot_password).performClick();
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        EditText email = reset.findViewById(R.id.password_reset_email);
        View code = reset.findViewById(R.id.password_reset_code);

        // No address: the screen asks for one and sends no code.
        email.setText("");
        reset.findViewById(R.id.password_reset_button).performClick();
        assertTrue(await(() -> texts(reset).contains(reset.getString(R.string.create_account_email_required))));
        assertEquals(View.GONE, code.getVisibility());

        // An address of no account gets no code.
        email.setText("nobody@example.com");
        reset.findViewById(R.id.password_reset_button).performClick();
        assertTrue(await(() -> texts(reset).contains(reset.getString(R.string.error_90055_title))));
        assertEquals(View.GONE, code.getVisibility());

        email.setText("sam@example.com");
        reset.findViewById(R.id.password_reset_button).performClick();
        assertTrue(await(() -> code.getVisibility() == View.VISIBLE));
        // A wrong code is refused under the plain error title; the one sent sets the password.
        String sent = TwoStepVerificationTest.storedCode(backend, "sam@example.com");
        ((EditText) code).setText(sent.equals("000000") ? "111111" : "000000");
        ((EditText) reset.findViewById(R.id.password_reset_new_password)).setText("N3wSecret!");
        reset.findViewById(R.id.password_reset_button).performClick();
        assertTrue(await(() -> texts(reset).contains(reset.getString(R.string.error) + " | The verification code is not valid")));
        ((EditText) code).setText(sent);
        ((EditText) reset.findViewById(R.id.password_reset_new_password)).setText("N3wSecret!");
        reset.findViewById(R.id.password_reset_button).performClick();
        assertTrue(await(reset::isFinishing));

        // Back at the password step, the new password logs in.
        enterPassword(login, "N3wSecret!");
        assertNotEquals(null, await(() -> shadowOf(login).getNextStartedActivity()));
        assertEquals("100002", GlobalOauthValues.getAccountId());
    }

    @Test
    public void aSignedOutUserActivatingANewPhoneCreatesAnAccountAndGoesOn() throws Exception {
        backend.setFeatureEnabled("activation", true);
        // A new phone of the inventory, not yet on an account, activated from the guest dashboard's drawer.
        ShadowTelephonyManager phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
        phone.setSimSerialNumber("8901260000000000300");
        phone.setImei("300000000000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
        ListView menu = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = menu.getHeaderViewsCount(); i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ((Integer) row.getTag() == NavigationViewHolder.ACTIVATE_DEVICE) menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
        }
        ActivateDeviceActivity activate = Robolectric.buildActivity(ActivateDeviceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((CheckBox) activate.findViewById(R.id.termsConditions_ckbox_activateDevice)).setChecked(true);
        activate.findViewById(R.id.thisDevice_btn).performClick();
        ActivationTypeActivity type = Robolectric.buildActivity(ActivationTypeActivity.class, await(() -> shadowOf(activate).getNextStartedActivity())).setup().get();
        type.findViewById(R.id.newPhonenumber_btn).performClick();
        CollectZipActivity zip = Robolectric.buildActivity(CollectZipActivity.class, shadowOf(type).getNextStartedActivity()).setup().get();
        ((EditText) zip.findViewById(R.id.collect_edt)).setText("33101");
        zip.findViewById(R.id.zip_continue_btn).performClick();
        CollectAndCheckMinActivity min = Robolectric.buildActivity(CollectAndCheckMinActivity.class, await(() -> shadowOf(zip).getNextStartedActivity())).setup().get();
        ActivationFlowControlActivity flow = Robolectric.buildActivity(ActivationFlowControlActivity.class, await(() -> shadowOf(min).getNextStartedActivity())).setup().get();
        Intent toLogin = await(() -> shadowOf(flow).getNextStartedActivity());
        LoginPopupActivity login = Robolectric.buildActivity(LoginPopupActivity.class, toLogin).setup().get();
        Intent toCreate = await(() -> shadowOf(login).getNextStartedActivity());
        CreateNewAccountActivity create = Robolectric.buildActivity(CreateNewAccountActivity.class, toCreate).setup().get();

        // The password left empty is asked for; then the account is made with this phone and signed in.
        ((EditText) create.findViewById(R.id.create_account_email)).setText("casey@example.com");
        create.findViewById(R.id.create_account_button).performClick();
        assertTrue(await(() -> texts(create).contains(create.getString(R.string.create_account_password_required))));
        ((EditText) create.findViewById(R.id.create_account_password)).setText("Casey123!");
        create.findViewById(R.id.create_account_button).performClick();
        assertTrue(await(create::isFinishing));
        assertEquals(81, shadowOf(create).getResultCode());
        assertTrue(GlobalOauthValues.isLoggedIn());
        synchronized (backend.store()) {
            assertEquals(GlobalOauthValues.getAccountId(), backend.store().accountOfDevice("esn", "300000000000001").path("accountId").asText());
        }

        // The login screen passes 81 on, and the activation goes on to its purchase options.
        shadowOf(login).receiveResult(toCreate, 81, null);
        assertEquals(81, shadowOf(login).getResultCode());
        shadowOf(flow).receiveResult(toLogin, 81, null);
        assertEquals(PurchaseOptionActivity.class.getName(), await(() -> shadowOf(flow).getNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void anAccountToRecoverIsVerifiedWithACodeToItsLineThenLogsIn() throws Exception {
        LoginPopupActivity login = openLoginFromDashboard();
        ((EditText) login.findViewById(R.id.phone_or_email)).setText("3055550301");
        login.findViewById(R.id.continue_login).performClick();
        LoginAccountRecoveryVerificationActivity recovery = Robolectric.buildActivity(LoginAccountRecoveryVerificationActivity.class,
                await(() -> shadowOf(login).getNextStartedActivity())).setup().get();
        recovery.findViewById(R.id.account_form_button).performClick();
        Dialog entry = codeDialog(recovery);
        String code = TwoStepVerificationTest.storedCode(backend, "3055550301");

        // A wrong code is refused in the dialog; the one sent leads on to the password step.
        TwoStepVerificationTest.type(entry, code.equals("000000") ? "111111" : "000000");
        entry.findViewById(R.id.custom_2fa_verifyButton).performClick();
        assertTrue(await(() -> texts(recovery).contains("The verification code is not valid")));
        TwoStepVerificationTest.type(entry, code);
        entry.findViewById(R.id.custom_2fa_verifyButton).performClick();
        assertTrue(await(recovery::isFinishing));
        LoginPopupActivity password = Robolectric.buildActivity(LoginPopupActivity.class, shadowOf(recovery).getNextStartedActivity()).setup().get();
        await(() -> password.findViewById(R.id.et_new_login_password));
        enterPassword(password, "Recover123");
        assertEquals(HomeActivity.class.getName(), await(() -> shadowOf(password).getNextStartedActivity()).getComponent().getClassName());
        assertEquals("100003", GlobalOauthValues.getAccountId());
        assertTrue(CommonUIGlobalValues.isInDummyAccountFlow());
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorAndStaysLoggedOut() throws Exception {
        LoginPopupActivity login = openLoginFromDashboard();
        enterUsername(login, "alex@example.com");
        enterPassword(login, "wrong");
        assertTrue(await(() -> login.getSupportFragmentManager().findFragmentByTag("RequestLoginError") != null));
        assertTrue(texts(login).contains(login.getString(R.string.error_90050_title)));
        assertFalse(GlobalOauthValues.isLoggedIn());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theUsernameCheckLeadsToThePasswordStepOrTheNoAccountError() throws Exception {
        // A line's number is a username: the password step logs in with it.
        Intent toLogin = loginFromDashboard();
        LoginPopupActivity login = Robolectric.buildActivity(LoginPopupActivity.class, toLogin).setup().get();
        enterUsername(login, "3055550102");
        enterPassword(login, "Passw0rd!");
        assertNotEquals(null, await(() -> shadowOf(login).getNextStartedActivity()));
        assertEquals("100001", GlobalOauthValues.getAccountId());
        GlobalOauthValues.logoff();
        CommonUIGlobalValues.setSmartLockEnable(false); // as a forced log-off does: no automatic login with the saved one

        // A SIM serial number is replaced by the account's username.
        LoginPopupActivity bySim = Robolectric.buildActivity(LoginPopupActivity.class, toLogin).setup().get();
        enterUsername(bySim, "8901260000000000045");
        enterPassword(bySim, "Secret123");
        assertNotEquals(null, await(() -> shadowOf(bySim).getNextStartedActivity()));
        assertEquals("100002", GlobalOauthValues.getAccountId());
        GlobalOauthValues.logoff();
        CommonUIGlobalValues.setSmartLockEnable(false); // as a forced log-off does: no automatic login with the saved one

        // An address of no account stays on the username step with the no-account error.
        LoginPopupActivity unknown = Robolectric.buildActivity(LoginPopupActivity.class, toLogin).setup().get();
        ((EditText) unknown.findViewById(R.id.phone_or_email)).setText("nobody@example.com");
        unknown.findViewById(R.id.continue_login).performClick();
        assertTrue(await(() -> texts(unknown).contains(unknown.getString(R.string.error_90011_title))));
        assertNull(unknown.getSupportFragmentManager().findFragmentByTag("LOGIN_SELECTION_FRAG_TAG"));
    }

    /** The RO token of a login serves RO requests, is refreshed once expired, and a refused refresh sends the user to log in again. */
    @Test
    public void theRoTokenIsRefreshedAndAnExpiredRefreshAsksForANewLogin() throws Exception {
        backend.setTokenLifetime(1);
        launchLoggedIn("alex@example.com", "Passw0rd!");
        String first = GlobalOauthValues.getAccessToken(OauthConstants.RO_TOKEN);
        assertTrue(new ProfileRequest("100001").loadDataFromNetwork().contains("Rivera"));
        Thread.sleep(1100);
        assertNull(GlobalOauthValues.getAccessToken(OauthConstants.RO_TOKEN));
        assertTrue(new ProfileRequest("100001").loadDataFromNetwork().contains("Rivera"));
        assertNotEquals(first, GlobalOauthValues.getAccessToken(OauthConstants.RO_TOKEN));

        backend.revokeRefreshTokens();
        Thread.sleep(1100);
        try {
            new ProfileRequest("100001").loadDataFromNetwork();
            fail("the refresh was refused");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("RO Refresh Token Expired-Failure"));
        }
        assertNull(GlobalOauthValues.getRefreshToken(OauthConstants.RO_TOKEN));

        // The profile screen, asking for the profile now, opens the login screen at the password step.
        CommonUIGlobalValues.set2FATimeStamp(Calendar.getInstance().getTime());
        ContactInfoProfileActivity profile = Robolectric.buildActivity(ContactInfoProfileActivity.class).setup().get();
        Intent relogin = await(() -> shadowOf(profile).getNextStartedActivity());
        assertEquals(LoginPopupActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra("is_jump_to_password", false));
        // The login popup sizes itself from the activity's display, which Robolectric gives only to activity contexts.
        System.setProperty("robolectric.createActivityContexts", "true");
        LoginPopupActivity login = Robolectric.buildActivity(LoginPopupActivity.class, relogin).setup().get();
        System.clearProperty("robolectric.createActivityContexts");
        assertTrue(await(() -> login.getSupportFragmentManager().findFragmentByTag("LOGIN_SELECTION_FRAG_TAG") != null));
    }
}
