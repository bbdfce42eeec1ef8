package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnonia.generic.myaccountcommonui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoReUpManageTest {

    private static final String ESN = "100000000000001";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Steps.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The auto-refill screen the line card's "manage auto-refill" opens, once it shows the enrolled plan. */
    private static Activity manage() throws Exception {
        Activity manage = Robolectric.buildActivity(AutoReUpManageActivity.class, Steps.cardAction(0, R.string.manage_auto_reup_dashboard)).setup().get();
        assertTrue(await(() -> manage.findViewById(R.id.managereup_delete_button).getVisibility() == View.VISIBLE));
        return manage;
    }

    /** The reasons screen that the manage screen's delete opens, once its four reasons are loaded. */
    private static Activity reasons(Activity manage) throws Exception {
        manage.findViewById(R.id.managereup_delete_button).performClick();
        Activity reasons = Robolectric.buildActivity(ManageDeEnrollReasonActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        Spinner spinner = reasons.findViewById(R.id.deEnroll_Reason_Spinner);
        assertTrue(await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4));
        return reasons;
    }

    @Test
    public void applyNowChargesTheEnrolledPlanToTheChosenCardAndAddsItsDays() throws Exception {
        Activity manage = manage();
        manage.findViewById(R.id.applyNowBtn).performClick();
        Activity apply = Robolectric.buildActivity(NewAutoReUpManageApplyNowActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        Spinner cards = apply.findViewById(R.id.reupcc_ccpayment_spinner);
        assertTrue(await(() -> cards.getSelectedItem() != null && apply.findViewById(R.id.reupcc_cvv).isEnabled()));
        ((TextView) apply.findViewById(R.id.reupcc_cvv)).setText("123");
        apply.findViewById(R.id.reupcc_continue).performClick();

        Activity flow = Robolectric.buildActivity(RedemptionPurchaseFlowControlActivity.class, shadowOf(apply).getNextStartedActivity()).setup().get();
        Activity billing = Steps.next(flow);
        TextView total = billing.findViewById(R.id.bb_totalcharges_value);
        assertTrue(await(() -> total.getText().toString().equals("$44.00")));
        backend.setPaymentsAccepted(true);
        billing.findViewById(R.id.confirmpurchaseBtn).performClick();
        Steps.back(billing, flow);

        Intent[] summary = new Intent[1];
        assertTrue(await(() -> (summary[0] = shadowOf(flow).getNextStartedActivity()) != null));
        Activity done = Robolectric.buildActivity(Class.forName(summary[0].getComponent().getClassName()).asSubclass(Activity.class), summary[0]).setup().get();
        assertTrue(Steps.texts(done).contains("$44.00"));
        assertEquals(51, backend.store().device("esn", ESN).path("serviceDaysLeft").asInt());
    }

    @Test
    public void applyNowTakesTheFourDigitCvvOfAnAmexCard() throws Exception {
        synchronized (backend.store()) {
            ((ObjectNode) backend.store().account("100001").withArrayProperty("paymentSources").get(0)).put("cardType", "AMEX");
        }
        Activity manage = manage();
        manage.findViewById(R.id.applyNowBtn).performClick();
        Activity apply = Robolectric.buildActivity(NewAutoReUpManageApplyNowActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        EditText cvv = apply.findViewById(R.id.reupcc_cvv);
        assertTrue(await(() -> ((Spinner) apply.findViewById(R.id.reupcc_ccpayment_spinner)).getSelectedItem() != null && cvv.isEnabled()));
        for (char digit : "1234".toCharArray()) {
            cvv.append(String.valueOf(digit));
        }
        apply.findViewById(R.id.reupcc_continue).performClick();
        assertEquals(RedemptionPurchaseFlowControlActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEnrolledPlanShowsAndLeavingAutoRefillNeedsAReasonThenTurnsItOff() throws Exception {
        Activity manage = manage();
        View delete = manage.findViewById(R.id.managereup_delete_button);
        assertTrue(await(() -> delete.getVisibility() == View.VISIBLE));
        assertTrue(Steps.texts(manage).contains("1111"));

        Activity reasons = reasons(manage);
        Spinner spinner = reasons.findViewById(R.id.deEnroll_Reason_Spinner);
        reasons.findViewById(R.id.deEnroll_YesBtn).performClick();
        assertTrue(await(() -> Steps.texts(reasons).contains("Please Select a Valid Reason")));
        assertTrue(backend.store().device("esn", ESN).path("autoRefill").asBoolean());

        spinner.setSelection(2);
        reasons.findViewById(R.id.deEnroll_YesBtn).performClick();
        assertTrue(await(() -> !backend.store().device("esn", ESN).path("autoRefill").asBoolean()));
        Intent[] home = new Intent[1];
        assertTrue(await(() -> (home[0] = shadowOf(reasons).getNextStartedActivity()) != null));
        assertEquals("com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity", home[0].getComponent().getClassName());
        assertFalse(backend.store().device("esn", ESN).has("enrolledPlanId"));
    }

    @Test
    public void aMultiLineAccountLeavesAutoRefillByItsBillingAccount() throws Exception {
        backend.setFeatureEnabled("multiLine", true);
        Activity reasons = reasons(manage());
        ((Spinner) reasons.findViewById(R.id.deEnroll_Reason_Spinner)).setSelection(2);
        reasons.findViewById(R.id.deEnroll_YesBtn).performClick();
        assertTrue(await(() -> !backend.store().device("esn", ESN).path("autoRefill").asBoolean()));
        assertTrue(await(() -> shadowOf(reasons).getNextStartedActivity() != null));
    }
}
