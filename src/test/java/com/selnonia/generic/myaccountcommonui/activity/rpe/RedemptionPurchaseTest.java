package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.DashboardTest;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.AugeoDeepLinkActivity;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedemptionPurchaseTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Steps.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The flow's plan list: the first plan, then its details' "continue". */
    private static void choosePlan(Activity flow) throws Exception {
        Activity plans = Steps.next(flow);
        ExpandableListView list = plans.findViewById(R.id.reupPlansList);
        assertTrue(await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0));
        list.expandGroup(0);
        View[] select = new View[1];
        assertTrue(await(() -> (select[0] = plans.findViewById(R.id.btnSelectPlan)) != null));
        select[0].performClick();
        Steps.back(plans, flow);

        Activity plan = Steps.next(flow);
        plan.findViewById(R.id.reupcc_continue_btn).performClick();
        Steps.back(plan, flow);
    }

    /** The card's "buy airtime" up to the billing breakdown: the first plan, the stored card with its CVV and the promotion code, if any. */
    private static Activity toPayment(String promoCode) throws Exception {
        Intent buy = Steps.cardAction(0, R.string.buy_airtime_dashboard);
        Activity flow = Robolectric.buildActivity(RedemptionPurchaseFlowControlActivity.class, buy).setup().get();

        choosePlan(flow);

        Activity payment = Steps.next(flow);
        Spinner cards = payment.findViewById(R.id.reupcc_ccpayment_spinner);
        assertTrue(await(() -> cards.getSelectedItem() != null && cards.getSelectedItem().toString().contains("1111")));
        ((TextView) payment.findViewById(R.id.reupcc_cvv)).setText("123");
        if (promoCode != null) {
            payment.findViewById(R.id.reupcc_promocode).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // An unknown code first: refused as an invalid promotion code, whose OK keeps the screen for another try.
            ((TextView) Steps.dialogView(payment, R.id.custom_dialog_body_et)).setText("NOSUCHCODE");
            Steps.dialogView(payment, R.id.custom_dialog_body_btn_right).performClick();
            GenericErrorDialogFragment refused = await(() -> (GenericErrorDialogFragment) ((FragmentActivity) payment).getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof GenericErrorDialogFragment && ((GenericErrorDialogFragment) f).getDialog() != null).findFirst().orElse(null));
            assertEquals(payment.getString(R.string.error), ((TextView) refused.getDialog().findViewById(R.id.custom_dialog_title)).getText().toString());
            refused.getDialog().findViewById(R.id.custom_dialog_body_btn_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(payment.isFinishing());
            ((TextView) Steps.dialogView(payment, R.id.custom_dialog_body_et)).setText(promoCode);
            Steps.dialogView(payment, R.id.custom_dialog_body_btn_right).performClick();
            assertTrue(await(() -> ((TextView) payment.findViewById(R.id.reupcc_promocode)).getText().toString().equals(promoCode)));
            // An unknown code tried after it and cancelled leaves the accepted code in force.
            payment.findViewById(R.id.reupcc_promocode).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((TextView) Steps.dialogView(payment, R.id.custom_dialog_body_et)).setText("NOSUCHCODE");
            Steps.dialogView(payment, R.id.custom_dialog_body_btn_right).performClick();
            GenericErrorDialogFragment again = await(() -> (GenericErrorDialogFragment) ((FragmentActivity) payment).getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof GenericErrorDialogFragment && ((GenericErrorDialogFragment) f).getDialog() != null).findFirst().orElse(null));
            again.getDialog().findViewById(R.id.custom_dialog_body_btn_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Steps.dialogView(payment, R.id.custom_dialog_body_btn_left).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        payment.findViewById(R.id.reupcc_continue).performClick();
        assertTrue(await(payment::isFinishing));
        Steps.back(payment, flow);

        return flow;
    }

    @Test
    public void aPromotionCodeTakesItsDiscountOffTheEstimateAndTheOrder() throws Exception {
        Activity flow = toPayment("WELCOME5");
        Activity billing = Steps.next(flow);
        TextView total = billing.findViewById(R.id.bb_totalcharges_value);
        // $40 less $5, with 10% taxes and fees.
        assertTrue(await(() -> total.getText().toString().equals("$38.50")));
        assertEquals("$5.00", ((TextView) billing.findViewById(R.id.bb_discountamount_value)).getText().toString());
        // The plan's row shows once, though the rows are built again after the estimate.
        assertEquals(1, ((ListView) billing.findViewById(R.id.billingPlansList)).getAdapter().getCount());
        // The taxes name the zip code the plans were priced for, and none was entered: no fixed default is named.
        assertEquals(billing.getString(R.string.based_on_your_zip_code) + " " + CommonUIGlobalValues.getPurchaseFCCZipCode(),
                ((TextView) billing.findViewById(R.id.tvBasedonZipcodeMandatory)).getText().toString());
        // The taxes open into their rows; a row's info icon shows the tax's script from the server.
        billing.findViewById(R.id.layout_mandatory_taxes_fees_surcharges).performClick();
        RecyclerView taxes = billing.findViewById(R.id.rvMandatoryTaxes);
        View[] salesTax = new View[1];
        assertTrue(await(() -> (salesTax[0] = taxes.getLayoutManager().findViewByPosition(0)) != null));
        assertEquals("Sales tax", ((TextView) salesTax[0].findViewById(R.id.bb_tax)).getText().toString());
        salesTax[0].findViewById(R.id.bb_tax_info).performClick();
        assertTrue(await(() -> Steps.texts(billing).contains("Sales tax charged by the state and city of the zip code.")));
        taxes.scrollToPosition(1);
        View[] e911 = new View[1];
        assertTrue(await(() -> (e911[0] = taxes.getLayoutManager().findViewByPosition(1)) != null));
        e911[0].findViewById(R.id.bb_tax_info).performClick();
        assertTrue(await(() -> Steps.texts(billing).contains("E911 fee that pays for emergency 911 service where the line is used.")));
        backend.setPaymentsAccepted(true);
        billing.findViewById(R.id.confirmpurchaseBtn).performClick();
        Steps.back(billing, flow);
        Intent[] summary = new Intent[1];
        assertTrue(await(() -> (summary[0] = shadowOf(flow).getNextStartedActivity()) != null
                && summary[0].getComponent().getClassName().equals(OrderSummaryActivityV2.class.getName())));
        Activity done = Robolectric.buildActivity(OrderSummaryActivityV2.class, summary[0]).setup().get();
        assertTrue(Steps.texts(done).contains("$38.50"));
    }

    @Test
    public void buyingAPlanWithTheStoredCardIsDeclinedUntilPaymentsAreAcceptedThenAddsThePlansDays() throws Exception {
        Activity flow = toPayment(null);
        Activity billing = Steps.next(flow);
        TextView total = billing.findViewById(R.id.bb_totalcharges_value);
        assertTrue(await(() -> total.getText().toString().equals("$44.00")));
        billing.findViewById(R.id.confirmpurchaseBtn).performClick();
        Steps.back(billing, flow);

        // Unpaid: the decline shows and the line is unchanged; OK goes back to the billing breakdown.
        assertTrue(await(() -> Steps.texts(flow).contains("Payment declined")));
        assertEquals(flow.getString(R.string.error), ((TextView) Steps.dialogView(flow, R.id.custom_dialog_title)).getText().toString());
        assertEquals(21, backend.store().device("esn", "100000000000001").path("serviceDaysLeft").asInt());
        Steps.dialogView(flow, R.id.custom_dialog_body_btn_right).performClick();

        backend.setPaymentsAccepted(true);
        Activity again = Steps.next(flow);
        assertTrue(again instanceof ReUpWithCCBillingBreakdownActivity);
        TextView total2 = again.findViewById(R.id.bb_totalcharges_value);
        assertTrue(await(() -> total2.getText().toString().equals("$44.00")));
        again.findViewById(R.id.confirmpurchaseBtn).performClick();
        Steps.back(again, flow);

        Intent[] summary = new Intent[1];
        assertTrue(await(() -> (summary[0] = shadowOf(flow).getNextStartedActivity()) != null
                && summary[0].getComponent().getClassName().equals(OrderSummaryActivityV2.class.getName())));
        Activity done = Robolectric.buildActivity(OrderSummaryActivityV2.class, summary[0]).setup().get();
        assertTrue(Steps.texts(done).contains("$44.00"));
        assertEquals(51, backend.store().device("esn", "100000000000001").path("serviceDaysLeft").asInt());

        // The card's payment history lists the order last, today, with its taxes; its details show them.
        Activity history = Robolectric.buildActivity(PaymentHistoryActivity.class, Steps.cardAction(0, R.string.device_payments)).setup().get();
        ListView[] payments = new ListView[1];
        assertTrue(await(() -> (payments[0] = history.findViewById(R.id.payment_history_list_view)) != null));
        View order = payments[0].getAdapter().getView(payments[0].getAdapter().getCount() - 1, null, payments[0]);
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), ((TextView) order.findViewById(R.id.payment_amount_date_value_text)).getText().toString());
        assertEquals("$44.00", ((TextView) order.findViewById(R.id.payment_amount_value_text)).getText().toString());
        payments[0].performItemClick(order, payments[0].getAdapter().getCount() - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View details = ((FragmentActivity) history).getSupportFragmentManager().findFragmentByTag("PaymentHistoryDetailsFragment").getView();
        assertEquals("$44.00", ((TextView) details.findViewById(R.id.total_charges_value)).getText().toString());
        assertEquals("$3.60", ((TextView) details.findViewById(R.id.pbb_mandatory_taxes_tax_fees_value)).getText().toString());
        assertEquals("$0.40", ((TextView) details.findViewById(R.id.bb_other_taxes_fees_surcharge_total_value)).getText().toString());
    }

    /** Opens the rewards link, picks the line of the given row and follows the dashboard to the purchase flow it opens. */
    private static Activity rewardsLink(String link, int row, String line) throws Exception {
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        DashboardTest.home("alex@example.com", "Passw0rd!");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("simplemobile://augeo/" + link))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity links = Robolectric.buildActivity(AugeoDeepLinkActivity.class, view).setup().get();
        Spinner lines = links.findViewById(R.id.select_devices_spinner);
        assertTrue(await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() > 1));
        assertEquals(line, lines.getAdapter().getItem(row));
        lines.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        links.findViewById(R.id.redeem_rewards_continue_btn).performClick();
        Intent home = shadowOf(links).getNextStartedActivity();
        Activity dashboard = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent[] purchase = new Intent[1];
        assertTrue(await(() -> (purchase[0] = shadowOf(dashboard).getNextStartedActivity()) != null));
        // The start is also queued as one for a result: the purchase flow's own screens come next.
        while (shadowOf(dashboard).getNextStartedActivityForResult() != null) {
            Thread.yield();
        }
        return Robolectric.buildActivity(Class.forName(purchase[0].getComponent().getClassName()).asSubclass(Activity.class), purchase[0]).setup().get();
    }

    /** Pays with reward points: the points order summary shows the plan's points taken off, and its confirmation places the order, whose summary shows the given total. */
    private static void payWithPoints(Activity flow, String points, String total) throws Exception {
        Activity payment = Steps.next(flow);
        Spinner cards = payment.findViewById(R.id.reupcc_ccpayment_spinner);
        assertTrue(await(() -> cards.getSelectedItem() != null && cards.getSelectedItem().toString().startsWith(payment.getString(R.string.payment_method_rewardpoints))));
        payment.findViewById(R.id.reupcc_continue).performClick();
        Steps.back(payment, flow);

        Activity summary = Steps.next(flow);
        assertTrue(summary instanceof RewardPointsOrderSummaryActivity);
        assertTrue(await(() -> Steps.texts(summary).contains(points)));
        summary.findViewById(R.id.confirmpurchaseBtn).performClick();
        Steps.back(summary, flow);

        Intent[] done = new Intent[1];
        assertTrue(await(() -> (done[0] = shadowOf(flow).getNextStartedActivity()) != null
                && done[0].getComponent().getClassName().equals(OrderSummaryActivityV2.class.getName())));
        assertTrue(Steps.texts(Robolectric.buildActivity(OrderSummaryActivityV2.class, done[0]).setup().get()).contains(total));
    }

    @Test
    public void rewardPointsPayForAPlanChosenFromTheRewardsLink() throws Exception {
        backend.setFeatureEnabled("lrpEnable", true);
        backend.setPaymentsAccepted(true);
        // The tablet, a line outside the group.
        Activity flow = rewardsLink("redeemRewardsAllPlans", 2, "Tablet");

        choosePlan(flow);
        // No extra add-on: skip, on the screen as it is built again from its saved state (as on rotation).
        Activity shown = Steps.next(flow);
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(shown, saved);
        Activity extras = Robolectric.buildActivity(ReUpWithVASActivity.class, shown.getIntent()).setup(saved).get();
        extras.findViewById(R.id.reupcc_vas_skipBtn).performClick();
        Steps.back(extras, flow);

        // 1,100 points, less the plan's 1,000.
        payWithPoints(flow, "-1,000", "$0.00");
        assertEquals(100, backend.store().account("100001").path("loyalty").path("availablePoints").asInt());
        assertEquals(39, backend.store().device("esn", "100000000000003").path("serviceDaysLeft").asInt());
    }

    @Test
    public void rewardPointsPayForADataAddOnChosenFromTheRewardsAddOnLink() throws Exception {
        backend.setFeatureEnabled("lrpEnable", true);
        // A multi-line account: its summary states the points spent.
        backend.setFeatureEnabled("multiLine", true);
        backend.setPaymentsAccepted(true);
        Activity flow = rewardsLink("redeemRewardsAddOnPlans?planDetailType=ADD_ON_DATA", 1, "Alex phone");

        // The $10 data add-on: 500 of the 1,100 points, and its 2 GB on top of the line's 512 MB.
        choosePlan(flow);
        payWithPoints(flow, "-500", "Spent reward points | 500");
        assertEquals(600, backend.store().account("100001").path("loyalty").path("availablePoints").asInt());
        assertEquals(2560, backend.store().device("esn", "100000000000001").path("usage").path("addOnDataMB").asInt());
    }

    @Test
    public void theRewardsRenewalLinkPricesTheWholeAccountInPoints() throws Exception {
        backend.setFeatureEnabled("lrpEnable", true);
        // Whichever line is picked, the account's three lines renew: 1,600, 1,600 and 1,000 points, more than Alex's 1,100.
        Activity flow = rewardsLink("reupservice", 2, "Tablet");
        Activity plans = Steps.next(flow);
        assertTrue(await(() -> Steps.texts(plans).contains("4,200 Points")));
        // The next renewal: the earliest end of service, the tablet's in 9 days.
        assertTrue(await(() -> Steps.texts(plans).contains(renewalDate("MMM dd, yyyy"))));
        plans.findViewById(R.id.ban_pay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Steps.texts(plans).contains(plans.getString(R.string.insufficient_points)));
    }

    private static String renewalDate(String pattern) {
        return LocalDate.now().plusDays(9).format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    /** The multi-line flow that the dashboard of a multi-line account (remote config) opens from the given view, once its renewal card reads the amount and date. */
    private Activity multiLine(int view) throws Exception {
        backend.setFeatureEnabled("multiLine", true);
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        assertTrue(await(() -> home.findViewById(view) != null && home.findViewById(view).isShown()));
        // The three lines' plans ($40, $40 and $25) with 10% taxes and fees, due on the earliest end of service (the tablet's, in 9 days).
        assertTrue(await(() -> "$115.50".equals(DashboardTest.text(home.getWindow().getDecorView(), R.id.account_renewal_amount))
                && renewalDate("MM/dd/yyyy").equals(DashboardTest.text(home.getWindow().getDecorView(), R.id.account_renewal_date))));
        home.findViewById(view).performClick();
        Intent[] start = new Intent[1];
        assertTrue(await(() -> (start[0] = shadowOf(home).getNextStartedActivity()) != null));
        // The start is also queued as one for a result: the flow's own screens come next.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            Thread.yield();
        }
        return Robolectric.buildActivity(MultiLineRedemptionFlowControl.class, start[0]).setup().get();
    }

    @Test
    public void aMultiLineAccountRenewsAllItsLinesFromTheDashboard() throws Exception {
        backend.setPaymentsAccepted(true);
        Activity flow = multiLine(R.id.ban_edit_btn);

        // The lines' plans, with the renewal date the dashboard's card hands on.
        Activity plans = Steps.next(flow);
        assertTrue(plans instanceof ReUpAssignedPlansEditActivity);
        assertTrue(await(() -> ((TextView) plans.findViewById(R.id.account_renewal_date)).getText().toString().equals(renewalDate("MM/dd/yyyy"))));
        assertTrue(await(() -> Steps.texts(plans).contains("$115.50")));

        // The tablet's plan changed to the $40 one: $120 with taxes and fees.
        RecyclerView lines = plans.findViewById(R.id.renewal_plans_rv);
        lines.scrollToPosition(2);
        assertTrue(await(() -> lines.findViewHolderForAdapterPosition(2) != null));
        lines.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.device_action_changeplan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Steps.dialogView(plans, R.id.custom_dialog_body_btn_right).performClick();
        Activity list = Steps.next(plans);
        ExpandableListView planList = list.findViewById(R.id.reupPlansList);
        assertTrue(await(() -> planList.getExpandableListAdapter() != null && planList.getExpandableListAdapter().getGroupCount() > 0));
        planList.expandGroup(0);
        View[] select = new View[1];
        planList.setSelectedChild(0, 1, true);
        assertTrue(await(() -> {
            for (int i = 0; i < planList.getChildCount() && select[0] == null; i++) {
                TextView price = planList.getChildAt(i).findViewById(R.id.reupcc_simplanprice);
                if (price != null && price.getText().toString().startsWith("$40")) {
                    select[0] = planList.getChildAt(i).findViewById(R.id.btnSelectPlan);
                }
            }
            return select[0] != null;
        }));
        select[0].performClick();
        Steps.back(list, plans);
        assertTrue(await(() -> Steps.texts(plans).contains("$132.00")));
        plans.findViewById(R.id.ban_pay_btn).performClick();
        Steps.back(plans, flow);

        Activity payment = Steps.next(flow);
        Spinner cards = payment.findViewById(R.id.reupcc_ccpayment_spinner);
        assertTrue(await(() -> cards.getSelectedItem() != null && cards.getSelectedItem().toString().contains("1111")));
        ((TextView) payment.findViewById(R.id.reupcc_cvv)).setText("123");
        // A promotion code, entered in the field's dialog and checked on its Submit.
        payment.findViewById(R.id.reupcc_promocode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) Steps.dialogView(payment, R.id.custom_dialog_body_et)).setText("WELCOME5");
        Steps.dialogView(payment, R.id.custom_dialog_body_btn_right).performClick();
        assertTrue(await(() -> ((TextView) payment.findViewById(R.id.reupcc_promocode)).getText().toString().equals("WELCOME5")));
        payment.findViewById(R.id.reupcc_continue).performClick();
        assertTrue(await(payment::isFinishing));
        Steps.back(payment, flow);

        // $120 less the code's $5, with 10% taxes and fees.
        Activity billing = Steps.next(flow);
        TextView total = billing.findViewById(R.id.bb_totalcharges_value);
        assertTrue(await(() -> total.getText().toString().equals("$126.50")));
        // Its details: the lines, then the order's taxes and its total with them.
        billing.findViewById(R.id.bb_totalcharges_details).performClick();
        Activity details = Robolectric.buildActivity(PurchaseBillingBreakdownDetailsActivity.class, shadowOf(billing).getNextStartedActivity()).setup().get();
        assertTrue(Steps.texts(details).contains("$126.50"));
        // A tax's info icon there shows the tax's script, as on the billing screen.
        ((RecyclerView) details.findViewById(R.id.billing_details_taxes)).getChildAt(0).findViewById(R.id.bb_tax_info).performClick();
        assertTrue(await(() -> Steps.texts(details).contains("Sales tax charged by the state and city of the zip code.")));
        billing.findViewById(R.id.confirmpurchaseBtn).performClick();
        Steps.back(billing, flow);

        Intent[] summary = new Intent[1];
        assertTrue(await(() -> (summary[0] = shadowOf(flow).getNextStartedActivity()) != null
                && summary[0].getComponent().getClassName().equals(OrderSummaryActivityV2.class.getName())));
        assertEquals(51, backend.store().device("esn", "100000000000001").path("serviceDaysLeft").asInt());
        assertEquals(39, backend.store().device("esn", "100000000000003").path("serviceDaysLeft").asInt());
        assertEquals(40, backend.store().device("esn", "100000000000003").path("servicePlanId").asInt());
        assertTrue(Steps.texts(Robolectric.buildActivity(OrderSummaryActivityV2.class, summary[0]).setup().get()).contains("$126.50"));
        // The lines' payment-history entries add up to the order's total: the code's discount is taken once.
        double charged = 0;
        for (com.fasterxml.jackson.databind.JsonNode item : backend.store().orders().get(0).path("items")) {
            charged += item.path("price").path("tax").path("totalAmountWithDiscountAndTax").asDouble();
        }
        assertEquals(126.50, charged, 0.001);
    }

    @Test
    public void aMultiLineAccountsAutoRefillShowsTheCardItCharges() throws Exception {
        Activity flow = multiLine(R.id.auto_pay_layout);
        Activity enrollment = Steps.next(flow);
        assertTrue(enrollment instanceof EnrollmentManagementActivity);
        String card = String.format(enrollment.getString(R.string.autopay_enroll_cc_last_four), "1111");
        assertTrue(await(() -> ((TextView) enrollment.findViewById(R.id.auto_refill_info)).getText().toString().equals(card)));
        assertTrue(await(() -> Steps.texts(enrollment).contains("$115.50") && Steps.texts(enrollment).contains(renewalDate("MM/dd/yyyy"))));
    }
}
