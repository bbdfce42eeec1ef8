package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.NavigationDrawer.NavigationViewHolder;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.DashboardTest;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest;
import com.selnonia.generic.myaccountcommonui.activity.rpe.PaymentMethodActivity;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import stubs.server.BackendServer;
import stubs.server.DataStore;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ActivationTest {
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty("remoteconfig.url", backend.remoteConfigUrl());
        app = RuntimeEnvironment.getApplication();
        DeviceHost.prepare(app);
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        // A new process: no token of an earlier test's server.
        GlobalOauthValues.logoff();
        GlobalOauthValues.clearToken(OauthConstants.CCU_TOKEN);
    }

    @After
    public void tearDown() {
        DashboardTest.closeScreens();
        backend.stop();
    }

    /** Starts the launcher until it opens the dashboard, so remote config is read. */
    void boot() throws Exception {
        Activity pre = Robolectric.buildActivity(PreLaunchActivity.class).setup().get();
        await(() -> shadowOf(pre).getNextStartedActivityForResult());
        while (shadowOf(pre).getNextStartedActivity() != null) ;
    }

    void login() throws Exception {
        new OauthTokenRequest("alex@example.com", "Passw0rd!", OauthConstants.RO_TOKEN).loadDataFromNetwork();
        new OauthTokenRequest("alex@example.com", "Passw0rd!", OauthConstants.RONS_TOKEN).loadDataFromNetwork();
    }

    static final class Frame {
        final Activity activity;
        final Intent started;
        final boolean forResult;

        Frame(Activity activity, Intent started, boolean forResult) {
            this.activity = activity;
            this.started = started;
            this.forResult = forResult;
        }
    }

    /** Follows the activities the app starts (returning results to their callers), doing the given steps "Screen:action". */
    Activity drive(Intent first, String... steps) throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        Deque<Frame> stack = new ArrayDeque<>();
        stack.push(new Frame(launch(first), first, false));
        int step = 0;
        int idle = 0;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Frame top = stack.peek();
            ShadowActivity shadow = shadowOf(top.activity);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            Intent next = started != null ? started.intent : shadow.getNextStartedActivity();
            if (started != null) {
                shadow.getNextStartedActivity();
            }
            boolean forResult = started != null && started.requestCode >= 0;
            if (next != null && next.getComponent() != null) {
                print(top.activity);
                stack.push(new Frame(launch(next), next, forResult));
                idle = 0;
                continue;
            }
            if (top.activity.isFinishing() && stack.size() > 1) {
                print(top.activity);
                stack.pop();
                if (top.forResult) {
                    shadowOf(stack.peek().activity).receiveResult(top.started, shadow.getResultCode(), shadow.getResultIntent());
                }
                continue;
            }
            if (step < steps.length) {
                String[] s = steps[step].split(":", 2);
                if (top.activity.getClass().getSimpleName().equals(s[0]) && act(top.activity, s[1])) {
                    System.out.println("  [do] " + steps[step]);
                    step++;
                    continue;
                }
            }
            if (step >= steps.length && ++idle > 25) {
                break;
            }
            Thread.sleep(100);
        }
        print(stack.peek().activity);
        return stack.peek().activity;
    }

    Activity launch(Intent intent) throws Exception {
        System.out.println("== start " + intent.getComponent().getShortClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** "tap=id", "type=id=text", "check=id", "item=listId=position", "select=spinnerId=item", "text=Words" or "code=line" (the code the server sent); an id may be "parentId/id" (the view inside that parent); false while the view is not there yet. */
    boolean act(Activity activity, String action) {
        String[] a = action.split("=", 3);
        if (a[0].equals("code")) {
            JsonNode sent = DataStore.find(backend.store().verificationCodes(), "target", a[1]);
            for (int i = 0; sent != null && i < 6; i++) {
                String box = "vdt_verification_code_enter_2fa_" + i;
                if (!act(activity, "type=" + box + "=" + sent.path("code").asText().charAt(i))) return false;
            }
            return sent != null;
        }
        if (a[0].equals("text")) {
            for (View root : roots(activity)) {
                View v = find(root, a[1]);
                if (v != null) {
                    v.performClick();
                    return true;
                }
            }
            return false;
        }
        String[] path = a[1].split("/");
        View v = null;
        for (View root : roots(activity)) {
            for (String name : path) {
                root = root == null ? null : root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            }
            if (v == null) v = root;
        }
        if (v == null) {
            return false;
        } else if (a[0].equals("type")) {
            ((EditText) v).setText(a[2]);
        } else if (a[0].equals("item")) {
            android.widget.ListView list = (android.widget.ListView) v;
            int position = Integer.parseInt(a[2]);
            if (list.getAdapter() == null) {
                return false;
            }
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        } else if (a[0].equals("select")) {
            android.widget.AdapterView<?> spinner = (android.widget.AdapterView<?>) v;
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (a[2].equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        } else if (a[0].equals("check")) {
            ((android.widget.CheckBox) v).setChecked(true);
        } else {
            v.performClick();
        }
        return true;
    }

    static java.util.List<View> roots(Activity activity) {
        java.util.List<View> roots = new java.util.ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    roots.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
                }
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    static View find(View v, String word) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && v.isClickable() && word.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static void print(Activity a) {
        System.out.println("-- screen " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finished)" : ""));
        for (View root : roots(a)) System.out.println("   " + texts(root));
    }

    void activationOn() {
        backend.setFeatureEnabled("activation", true);
    }

    /** A new phone on the account, with the activation feature switched on (the server's remote config). */
    void newPhoneOnAccount() {
        activationOn();
        synchronized (backend.store()) {
            ObjectNode phone = backend.store().inventory().withArrayProperty("devices").get(0).deepCopy();
            backend.store().account("100001").withArrayProperty("devices").add(phone.put("deviceEsn", "100000000000004"));
        }
    }

    static final String[] PIN_ACTIVATION = {"ActivationTypeActivity:tap=newPhonenumber_btn", "CollectZipActivity:type=collect_edt=33101",
            "CollectZipActivity:tap=zip_continue_btn", "PurchaseOptionActivity:tap=add_airtime_pin_btn",
            "CollectPinActivity:type=pin_number_edt=500000000000001", "CollectPinActivity:tap=continue_pin_btn",
            "DeviceConfigurationActivity:tap=continue_instructions_btn"};

    @Test
    public void activatingANewPhoneFromTheDashboardCardGivesItALine() throws Exception {
        newPhoneOnAccount();
        Activity summary = drive(fromCard(2, R.string.activate_action), PIN_ACTIVATION);
        assertTrue(summary instanceof OrderSummaryActivationActivityV2);
        JsonNode phone = backend.store().device("esn", "100000000000004");
        assertEquals("DEVICE_ACTIVE", phone.path("deviceStatus").asText());
        assertEquals(40, phone.path("servicePlanId").asInt());
        assertEquals(30, phone.path("serviceDaysLeft").asInt());
        String line = phone.path("deviceMin").asText();
        assertTrue(texts(summary.getWindow().getDecorView()).contains(line));
        assertTrue(backend.store().airtimePins().get(0).path("redeemed").asBoolean());
    }

    /** The instructions screen, before its Continue: its email needs no mail app, and Up asks once whether to leave. */
    @Test
    public void theInstructionsScreenMailsWithoutAMailAppAndAsksOnceBeforeLeaving() throws Exception {
        newPhoneOnAccount();
        Activity config = drive(fromCard(2, R.string.activate_action), java.util.Arrays.copyOf(PIN_ACTIVATION, PIN_ACTIVATION.length - 1));
        assertTrue(config instanceof DeviceConfigurationActivity);
        shadowOf(app).checkActivities(true);
        assertTrue(config.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_email)));
        config.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((FragmentActivity) config).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment).count());
    }

    /** The screen the signed-in dashboard's drawer item with this menu code opens. */
    Intent fromDrawer(int code) throws Exception {
        HomeActivity home = DashboardTest.home("sam@example.com", "Secret123");
        await(() -> line(home, 0));
        while (shadowOf(home).getNextStartedActivityForResult() != null) ;
        ListView menu = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = menu.getHeaderViewsCount(); i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ((Integer) row.getTag() == code) {
                menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
            }
        }
        shadowOf(home).getNextStartedActivity();
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    static View line(HomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The screen Alex's dashboard opens for the action (by its description) of the card of the line at this position. */
    Intent fromCard(int position, int action) throws Exception {
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        await(() -> line(home, position)).findViewById(R.id.data_usage_details).performClick();
        RecyclerView actions = await(() -> {
            RecyclerView list = home.findViewById(R.id.recycler_view_horizontal_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
        while (shadowOf(home).getNextStartedActivityForResult() != null) ;
        for (int i = 0; i < actions.getAdapter().getItemCount(); i++) {
            actions.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = actions.findViewHolderForAdapterPosition(i);
            if (app.getString(action).contentEquals(holder.itemView.findViewById(R.id.id_iv_horizontal).getContentDescription())) {
                holder.itemView.findViewById(R.id.sub_card_view).performClick();
            }
        }
        shadowOf(home).getNextStartedActivity();
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** This phone is the new handset of the data (not on an account yet). */
    void thisPhoneIsNew() {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimSerialNumber("8901260000000000300");
        shadowOf(telephony).setImei("300000000000001");
    }

    @Test
    public void drawerActivationOfThisNewPhoneWithAPinNeedsNoPayment() throws Exception {
        activationOn();
        thisPhoneIsNew();
        String[] steps = new String[PIN_ACTIVATION.length + 2];
        steps[0] = "ActivateDeviceActivity:check=termsConditions_ckbox_activateDevice";
        steps[1] = "ActivateDeviceActivity:tap=thisDevice_btn";
        System.arraycopy(PIN_ACTIVATION, 0, steps, 2, PIN_ACTIVATION.length);
        Activity summary = drive(fromDrawer(NavigationViewHolder.ACTIVATE_DEVICE), steps);
        assertTrue(summary instanceof OrderSummaryActivationActivityV2);
        JsonNode phone = backend.store().device("esn", "300000000000001");
        assertEquals("DEVICE_ACTIVE", phone.path("deviceStatus").asText());
        assertEquals(phone, backend.store().findDevice(backend.store().account("100002"), "esn", "300000000000001"));
    }

    /** The card's activation of the new phone keeping this number, through the two-step verification sent to it. */
    static String[] keepNumber(String number, String... then) {
        String[] steps = {"ActivationTypeActivity:tap=keepPhonenumber_btn", "CollectAndCheckMinActivity:type=collect_Min_edt=" + number,
                "CollectAndCheckMinActivity:tap=collect_min_btn", "CommonTwoStepVerification:tap=option_container",
                "CommonTwoStepVerification:tap=two_fa_continue_button", "CommonTwoStepVerification:code=" + number,
                "CommonTwoStepVerification:tap=custom_2fa_verifyButton"};
        String[] all = java.util.Arrays.copyOf(steps, steps.length + then.length);
        System.arraycopy(then, 0, all, steps.length, then.length);
        return all;
    }

    @Test
    public void upgradingToTheNewPhoneMovesTheLineAndItsService() throws Exception {
        newPhoneOnAccount();
        Activity summary = drive(fromCard(2, R.string.activate_action), keepNumber("3055550102",
                "DeviceConfigurationActivity:tap=continue_instructions_btn"));
        assertTrue(summary instanceof OrderSummaryActivationActivityV2);
        JsonNode phone = backend.store().device("min", "3055550102");
        assertEquals("100000000000004", phone.path("deviceEsn").asText());
        assertEquals("DEVICE_ACTIVE", phone.path("deviceStatus").asText());
        assertEquals(21, phone.path("serviceDaysLeft").asInt());
        assertEquals("DEVICE_INACTIVE", backend.store().device("esn", "100000000000002").path("deviceStatus").asText());
    }

    @Test
    public void anInternalPortMovesTheNumberFromTheOtherAccount() throws Exception {
        newPhoneOnAccount();
        String[] pin = java.util.Arrays.copyOfRange(PIN_ACTIVATION, 3, PIN_ACTIVATION.length);
        Activity summary = drive(fromCard(2, R.string.activate_action), keepNumber("7865550201", pin));
        assertTrue(summary instanceof OrderSummaryActivationActivityV2);
        assertEquals("100000000000004", backend.store().device("min", "7865550201").path("deviceEsn").asText());
        assertFalse(backend.store().device("esn", "200000000000001").has("deviceMin"));
    }

    @Test
    public void anExternalPortInKeepsTheNumberFromTheOtherCarrier() throws Exception {
        newPhoneOnAccount();
        String[] port = {"ActivationTypeActivity:tap=keepPhonenumber_btn",
                "CollectAndCheckMinActivity:type=collect_Min_edt=9545550999", "CollectAndCheckMinActivity:tap=collect_min_btn",
                "ExternalPortRequirementsActivity:select=externalport_phonetype_spinner=Wireless",
                "ExternalPortRequirementsActivity:select=externalport_serviceprovider_spinner=AT&T",
                "ExternalPortRequirementsActivity:type=externalport_zipcode_edt=33101", "ExternalPortRequirementsActivity:tap=externalport_continue_btn",
                "ExternapPortAccountContactInfoActivity:type=accountnumber_edt=12345", "ExternapPortAccountContactInfoActivity:type=accountPassword_edt=1234",
                "ExternapPortAccountContactInfoActivity:type=contactNumber_edt=9545550998", "ExternapPortAccountContactInfoActivity:tap=contactinfo_continue_btn",
                "ExternalPortAddressInfoActivity:type=address1_edt=100 Main St", "ExternalPortAddressInfoActivity:type=city_edt=Orlando",
                "ExternalPortAddressInfoActivity:select=stateInput_externalport=Florida", "ExternalPortAddressInfoActivity:type=zipcode_edt=33101",
                "ExternalPortAddressInfoActivity:tap=addressinfo_continue_btn", "ExternalPortAddressInfoActivity:tap=custom_dialog_body_btn_right",
                "ExternalPortAddressInfoActivity:type=city_edt=Miami", "ExternalPortAddressInfoActivity:tap=addressinfo_continue_btn",
                "AddressPortActivity:type=houseNumber_edt=100", "AddressPortActivity:type=streetName_edt=Main",
                "AddressPortActivity:select=streetType_spinner=ST", "AddressPortActivity:tap=addressinfo_continue_btn_1"};
        String[] pin = java.util.Arrays.copyOfRange(PIN_ACTIVATION, 3, PIN_ACTIVATION.length);
        String[] steps = java.util.Arrays.copyOf(port, port.length + pin.length);
        System.arraycopy(pin, 0, steps, port.length, pin.length);
        Activity summary = drive(fromCard(2, R.string.activate_action), steps);
        assertTrue(summary instanceof OrderSummaryActivationActivityV2);
        assertEquals("100000000000004", backend.store().device("min", "9545550999").path("deviceEsn").asText());
    }

    /** The port-in form when its carrier list can't be had: after the error, Continue asks for the phone type. */
    @Test
    public void thePortInFormWithoutItsCarrierListAsksForThePhoneType() throws Exception {
        boot();
        backend.stop();
        Intent intent = new Intent(app, ExternalPortRequirementsActivity.class);
        intent.putExtra("Calling_Activity", "CollectMinActivity");
        intent.putExtra("DATA_HOLDER", new ActivationRequestDataHolder());
        FragmentActivity form = (FragmentActivity) launch(intent);
        assertNotNull(await(() -> form.getSupportFragmentManager().findFragmentByTag("Request Failed")));
        assertTrue(act(form, "tap=custom_dialog_body_btn_right"));
        assertTrue(act(form, "tap=externalport_continue_btn"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aSimOfAnotherLineIsRefusedWhereTheSimIsTyped() throws Exception {
        newPhoneOnAccount();
        synchronized (backend.store()) {
            backend.store().device("esn", "100000000000004").put("simRequired", true).remove("sim");
        }
        Activity screen = drive(fromCard(2, R.string.activate_action), "CollectSimcardActivity:type=Entersim_edt=8901260000000000029",
                "CollectSimcardActivity:tap=enter_sim_btn");
        assertTrue(screen instanceof CollectSimcardActivity);
        assertTrue(texts(roots(screen).get(0)).contains(app.getString(R.string.error_90295_title)));
    }

    /** The purchase options as the flow control opens them after the activation scenario check, for one PIN scenario. */
    Activity purchaseOptions(String scenario) throws Exception {
        ActivationRequestDataHolder holder = new ActivationRequestDataHolder();
        holder.setActivationElectronicSerialNumber("100000000000004");
        holder.setFlowActionType("ACTIVATION");
        holder.setFlowScenarioPinRequired(scenario);
        holder.setValidatedESN(new com.fasterxml.jackson.databind.ObjectMapper().convertValue(
                backend.store().device("esn", "100000000000004").deepCopy().put("validatedDeviceAccountStatus", "VALID_ACCOUNT")
                        .put("validateDeviceAccountId", "100001"), com.selnonia.generic.myaccountlibrary.restpojos.Device.class));
        Intent intent = new Intent(app, ActivationFlowControlActivity.class);
        intent.putExtra("Calling_Activity", "CollectMinActivity");
        intent.putExtra("DATA_HOLDER", holder);
        return drive(intent);
    }

    @Test
    public void onlyAnOptionalPinOffersToSkipThePurchase() throws Exception {
        newPhoneOnAccount();
        boot();
        login();
        Activity optional = purchaseOptions("PIN_OPTIONAL");
        assertTrue(optional instanceof PurchaseOptionActivity);
        assertEquals(View.VISIBLE, optional.findViewById(com.selnonia.generic.myaccountcommonui.R.id.purchase_options_button).getVisibility());
        assertTrue(optional.findViewById(com.selnonia.generic.myaccountcommonui.R.id.purchase_options_button).isShown());
        Activity required = purchaseOptions("PIN_REQUIRED");
        assertTrue(required instanceof PurchaseOptionActivity);
        assertFalse(required.findViewById(com.selnonia.generic.myaccountcommonui.R.id.purchase_options_button).isShown());
        assertTrue(required.findViewById(com.selnonia.generic.myaccountcommonui.R.id.add_airtime_pin_btn).isShown());
    }

    @Test
    public void bringingAnESimPhoneFromTheDrawerActivatesIt() throws Exception {
        activationOn();
        // A short IMEI first: no phone of that number can be brought, and OK opens the device types anew.
        String[] byop = {"ActivateDeviceActivity:tap=anotherDevice_btn", "DeviceTypeActivity:item=expandableListView_deviceType=2",
                "DeviceTypeActivity:type=expandableListView_deviceType/imei_meid=35000",
                "DeviceTypeActivity:check=expandableListView_deviceType/terms_conditions_ckbox",
                "DeviceTypeActivity:tap=expandableListView_deviceType/continue_btn_deviceType",
                "BYOPProcessingActivity:tap=custom_dialog_body_btn_right", "DeviceTypeActivity:item=expandableListView_deviceType=1",
                "DeviceTypeActivity:type=expandableListView_deviceType/imei_meid=350000000000002",
                "DeviceTypeActivity:check=expandableListView_deviceType/terms_conditions_ckbox",
                "DeviceTypeActivity:tap=expandableListView_deviceType/continue_btn_deviceType",
                // A physical SIM of T-Mobile is not compatible; another try with the same phone takes an eSIM.
                "BYOPESimOptionsActivity:tap=btnSelectPhysicalSim", "CollectSimVerizonActivity:type=etEnterSim=8901260000000000400",
                "CollectSimVerizonActivity:tap=btnEnterSim", "BYOPDeviceNotCompatibleActivity:tap=try_Another_Phone_Button",
                "BYOPImeiMeidEntryActivity:type=imei_meid_entry=350000000000002", "BYOPImeiMeidEntryActivity:check=terms_conditions_ckbox",
                "BYOPImeiMeidEntryActivity:tap=imei_meid_entry_continue",
                // The help icon's pop-up shows the eSIM link, whose tap closes it.
                "BYOPESimOptionsActivity:tap=help_esim_card", "BYOPESimOptionsActivity:text=" + app.getString(R.string.text_e_sim_more_info),
                "BYOPESimOptionsActivity:tap=btnSelectESim", "BYOPActiveDeviceDisclaimerActivity:tap=active_no_button"};
        String[] steps = java.util.Arrays.copyOf(byop, byop.length + PIN_ACTIVATION.length);
        System.arraycopy(PIN_ACTIVATION, 0, steps, byop.length, PIN_ACTIVATION.length);
        // The device type rows size themselves from the activity's display, which Robolectric gives only to activity contexts.
        System.setProperty("robolectric.createActivityContexts", "true");
        Activity summary = drive(fromDrawer(NavigationViewHolder.ACTIVATE_DEVICE), steps);
        System.clearProperty("robolectric.createActivityContexts");
        assertTrue(summary instanceof OrderSummaryActivationActivityV2);
        JsonNode phone = backend.store().device("esn", "350000000000002");
        assertEquals("DEVICE_ACTIVE", phone.path("deviceStatus").asText());
        assertEquals("e350000000000002", phone.path("sim").path("iccid").asText());
        assertEquals(phone, backend.store().findDevice(backend.store().account("100002"), "esn", "350000000000002"));
    }

    /** The eSIM options as the processing screen opens them, turned while the help pop-up shows: the pop-up closes. */
    @Test
    public void theESimHelpPopUpClosesWhenTheScreenIsRecreated() throws Exception {
        boot();
        Intent intent = new Intent(app, BYOPESimOptionsActivity.class);
        intent.putExtra("DATA_HOLDER", new ActivationRequestDataHolder());
        intent.putExtra("DualIMEICapable", false);
        intent.putExtra("IntentRequestCode", com.selnonia.generic.myaccountcommonui.ConstantsUILib.SELECT_E_SIM_OPTION);
        org.robolectric.android.controller.ActivityController<BYOPESimOptionsActivity> options = Robolectric.buildActivity(BYOPESimOptionsActivity.class, intent).setup();
        assertTrue(act(options.get(), "tap=help_esim_card"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        options.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(act(options.get(), "tap=dialog_body_btn_right"));
    }

    @Test
    public void aPhoneActiveWithAnotherCarrierGoesOnWithTheNumberTypedAtTheDisclaimer() throws Exception {
        activationOn();
        System.setProperty("robolectric.createActivityContexts", "true");
        // The number is of the other carrier, so the server knows no device with it (10100).
        Activity screen = drive(fromDrawer(NavigationViewHolder.ACTIVATE_DEVICE), "ActivateDeviceActivity:tap=anotherDevice_btn",
                "DeviceTypeActivity:item=expandableListView_deviceType=1", "DeviceTypeActivity:type=expandableListView_deviceType/imei_meid=350000000000002",
                "DeviceTypeActivity:check=expandableListView_deviceType/terms_conditions_ckbox",
                "DeviceTypeActivity:tap=expandableListView_deviceType/continue_btn_deviceType", "BYOPESimOptionsActivity:tap=btnSelectESim",
                "BYOPActiveDeviceDisclaimerActivity:tap=active_yes_button", "BYOPActiveDeviceDisclaimerActivity:type=min_entry=(954)555-0999", "BYOPActiveDeviceDisclaimerActivity:tap=min_entry_continue_button");
        System.clearProperty("robolectric.createActivityContexts");
        assertTrue(screen instanceof ExternalPortRequirementsActivity);
    }

    @Test
    public void aPhoneWithNoLteThatNoCarrierTakesGetsTheNotCompatibleScreen() throws Exception {
        activationOn();
        System.setProperty("robolectric.createActivityContexts", "true");
        Activity screen = drive(fromDrawer(NavigationViewHolder.ACTIVATE_DEVICE), "ActivateDeviceActivity:tap=anotherDevice_btn",
                "DeviceTypeActivity:item=expandableListView_deviceType=1", "DeviceTypeActivity:type=expandableListView_deviceType/imei_meid=350000000000003",
                "DeviceTypeActivity:check=expandableListView_deviceType/terms_conditions_ckbox",
                "DeviceTypeActivity:tap=expandableListView_deviceType/continue_btn_deviceType");
        System.clearProperty("robolectric.createActivityContexts");
        assertTrue(screen instanceof BYOPDeviceNotCompatibleActivity);
    }

    @Test
    public void byopCoverageOfTheZipCodeRecommendsItsCarriersSim() throws Exception {
        // An AT&T SIM kit: the fast track's T-Mobile SIM screen refuses it, and OK reopens the SIM screen, whose "not sure" row opens the carriers.
        synchronized (backend.store()) {
            ObjectNode kit = backend.store().inventory().withArrayProperty("devices").get(3).deepCopy();
            kit.withObjectProperty("sim").put("iccid", "8901410000000000600").put("carrier", "ATT");
            backend.store().inventory().withArrayProperty("devices").add(kit);
        }
        Activity screen = fastTrack("8901260000000009999", "BringYourOwnDeviceActivity:tap=byop_yes",
                "BYOPSimCollectionActivity:type=sim_number_entry_post_carrier_selected=8901410000000000600",
                "BYOPSimCollectionActivity:check=terms_conditions_ckbox", "BYOPSimCollectionActivity:tap=sim_entry_continue_post_carrier_selected",
                "BYOPSimCollectionActivity:tap=custom_dialog_body_btn_left", "BYOPSimCollectionActivity:tap=need_a_sim_not_sure",
                "BYOPSelectServiceProviderActivity:item=carrier_list=4", "BYOPSimCollectionActivity:tap=help_with_sim_card",
                "BYOPSimCollectionActivity:type=custom_dialog_body_et2=33101", "BYOPSimCollectionActivity:tap=custom_dialog_body_btn_left");
        assertTrue(screen instanceof BYOPSimCollectionActivity);
        assertTrue(texts(roots(screen).get(0)).contains("T-Mobile-compatible"));
    }

    /** ActivationFastTrackActivity as the login screen's "activate device" link opens it, on a phone with this SIM. */
    Activity fastTrack(String sim, String... steps) throws Exception {
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSimSerialNumber(sim);
        boot();
        Intent intent = new Intent(app, ActivationFastTrackActivity.class);
        intent.putExtra("Calling_Activity", "AddDeviceActivity");
        return drive(intent, steps);
    }

    @Test
    public void fastTrackOnANewPhoneOpensTheActivationOfThisDevice() throws Exception {
        Activity screen = fastTrack("8901260000000000300");
        assertTrue(screen instanceof ActivateDeviceActivity);
        assertTrue(screen.findViewById(com.selnonia.generic.myaccountcommonui.R.id.thisDevice_btn).isShown());
    }

    @Test
    public void fastTrackSendsAnUnknownSimByItsCarrierPrefix() throws Exception {
        Activity tmo = fastTrack("8901260000000009999");
        assertTrue(tmo instanceof BringYourOwnDeviceActivity);
        assertEquals("TMO", ((ActivationRequestDataHolder) tmo.getIntent().getParcelableExtra("DATA_HOLDER")).getActivationCarrier());
        Activity other = fastTrack("8901999000000009999");
        assertTrue(other instanceof DeviceTypeActivity);
    }

    @Test
    public void bringingAPhoneWithAnUnattachedSimKitGoesOnToTheActivation() throws Exception {
        Activity next = fastTrack("8901260000000009999", "BringYourOwnDeviceActivity:tap=byop_yes",
                "BYOPSimCollectionActivity:type=sim_number_entry_post_carrier_selected=8901260000000000400",
                "BYOPSimCollectionActivity:check=terms_conditions_ckbox", "BYOPSimCollectionActivity:tap=sim_entry_continue_post_carrier_selected");
        assertTrue(next instanceof ActivationTypeActivity);
        ActivationRequestDataHolder holder = next.getIntent().getParcelableExtra("DATA_HOLDER");
        assertEquals("400000000000001", holder.getActivationElectronicSerialNumber());
    }

    @Test
    public void theStoreLocatorOfTheSimScreenGivesTheLocationOnlyToTheStorePage() throws Exception {
        Activity sim = fastTrack("8901260000000009999", "BringYourOwnDeviceActivity:tap=byop_yes");
        TextView info = sim.findViewById(R.id.byop_sim_info_bottom);
        android.text.Spanned text = (android.text.Spanned) info.getText();
        for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
            if ("our stores".contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) span.onClick(info);
        }
        Activity map = launch(shadowOf(sim).getNextStartedActivity());
        android.webkit.WebChromeClient chrome = shadowOf((android.webkit.WebView) map.findViewById(R.id.webView)).getWebChromeClient();
        boolean[] allowed = new boolean[2];
        chrome.onGeolocationPermissionsShowPrompt("https://localhost.invalid/", (origin, allow, retain) -> allowed[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("https://elsewhere.invalid/", (origin, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
    }

    /** PayPal at the activation's plan purchase: the tap goes into Braintree's SDK, which fails without its server; nothing is paid. */
    @Test
    public void aPayPalTapAtTheActivationCheckoutEndsInBraintreesAnswerWithoutItsServerAndLeavesTheOrderUnpaid() throws Exception {
        newPhoneOnAccount();
        backend.setFeatureEnabled("braintreePaypal", true);
        Activity methods = drive(fromCard(2, R.string.activate_action), "ActivationTypeActivity:tap=newPhonenumber_btn",
                "CollectZipActivity:type=collect_edt=33101", "CollectZipActivity:tap=zip_continue_btn", "PurchaseOptionActivity:tap=buy_airtime_button",
                "ReUpPlansListActivity:item=reupPlansList=0", "ReUpPlansListActivity:tap=btnSelectPlan", "ReUpWithSelectedPlanActivity:tap=reupcc_continue_btn");
        assertTrue(methods instanceof PaymentMethodActivity);
        RecyclerView rows = methods.findViewById(R.id.payment_methods_recycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("PayPal")) {
                rows.getChildAt(i).findViewById(R.id.item_payment_method_container).performClick();
            }
        }
        String error = methods.getString(R.string.error_90015_body);
        assertNotNull(await(() -> CreditCardTest.dialogShows((PaymentMethodActivity) methods, error) ? true : null));
        assertFalse(methods.isFinishing());
        assertEquals(0, backend.store().orders().size());
    }
}
