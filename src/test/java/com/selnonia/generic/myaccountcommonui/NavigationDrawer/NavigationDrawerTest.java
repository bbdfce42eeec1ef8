package com.selnonia.generic.myaccountcommonui.NavigationDrawer;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.DashboardTest;
import com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.EnqueuedWork;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.AddDeviceActivity;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationCodeDialog;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationDialog;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;

import stubs.server.BackendServer;
import stubs.server.DataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp", shadows = EnqueuedWork.class)
public class NavigationDrawerTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = DeviceHost.startBackend();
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

    /** "Add device": Casey's active phone (on no account) is verified with a code sent to it and joins Alex's account; the dashboard lists it. */
    @Test
    public void addDeviceThroughTwoStepVerification() throws Exception {
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        ListView menu = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = menu.getHeaderViewsCount(); i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ((Integer) row.getTag() == NavigationViewHolder.ADD_NEW_DEVICE) {
                menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
            }
        }
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // "Is the phone active?" Yes (left) stays on this screen.
        ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("Success Response")).getDialog().findViewById(R.id.custom_dialog_body_btn_left).performClick();
        for (char digit : "3055550104".toCharArray()) {
            ((EditText) add.findViewById(R.id.et_addDevice_PhoneNumber)).append(String.valueOf(digit));
        }
        ((EditText) add.findViewById(R.id.et_addDevice_SN)).setText("300000000000002");
        add.findViewById(R.id.addDeviceAddButton).performClick();

        Intent verify = LaunchTest.await(() -> shadowOf(add).getNextStartedActivity());
        CommonTwoStepVerification twoFa = Robolectric.buildActivity(CommonTwoStepVerification.class, verify).setup().get();
        TwoStepVerificationDialog picker = LaunchTest.await(() -> (TwoStepVerificationDialog) twoFa.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof TwoStepVerificationDialog).findFirst().orElse(null));
        RecyclerView options = picker.getDialog().findViewById(R.id.options_list);
        // The line's row as a user sees it: its number shown, laid out with a width.
        View number = LaunchTest.await(() -> {
            View label = options.getChildCount() > 1 ? options.getChildAt(1).findViewById(R.id.option_label) : null;
            return label != null && label.isShown() && label.getWidth() > 0 ? label : null;
        });
        assertNotNull("the picker shows the line's number", number);
        options.getChildAt(1).findViewById(R.id.option_container).performClick();
        picker.getDialog().findViewById(R.id.two_fa_continue_button).performClick();
        String code = LaunchTest.await(() -> {
            synchronized (backend.store()) {
                ObjectNode sent = DataStore.find(backend.store().verificationCodes(), "target", "3055550104");
                return sent == null ? null : sent.path("code").asText();
            }
        });
        TwoStepVerificationCodeDialog entry = LaunchTest.await(() -> (TwoStepVerificationCodeDialog) twoFa.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof TwoStepVerificationCodeDialog).findFirst().orElse(null));
        int[] boxes = {R.id.vdt_verification_code_enter_2fa_0, R.id.vdt_verification_code_enter_2fa_1, R.id.vdt_verification_code_enter_2fa_2,
                R.id.vdt_verification_code_enter_2fa_3, R.id.vdt_verification_code_enter_2fa_4, R.id.vdt_verification_code_enter_2fa_5};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) entry.getDialog().findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        entry.getDialog().findViewById(R.id.custom_2fa_verifyButton).performClick();

        Intent verified = LaunchTest.await(() -> shadowOf(twoFa).getNextStartedActivity());
        AddDeviceActivity adding = Robolectric.buildActivity(AddDeviceActivity.class, verified).setup().get();
        assertNotNull("the line joins the account", LaunchTest.await(() -> backend.store().device("esn", "300000000000002")));
        LaunchTest.await(() -> adding.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null));
        DashboardTest.confirm(adding);
        Intent dashboard = shadowOf(adding).getNextStartedActivity();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, dashboard).setup().get();
        RecyclerView lines = LaunchTest.await(() -> {
            RecyclerView list = again.findViewById(R.id.my_recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3 ? list : null;
        });
        assertNotNull("the dashboard lists the added line", lines);
        assertTrue(DashboardTest.texts(lines).contains("Casey phone"));
    }
}
