package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedemptionPurchaseTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Steps.start();
        Steps.login("alex@example.com", "Passw0rd!");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The intent the device card's "buy airtime" builds for this line. */
    private static Intent buyAirtime(Device device) {
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        holder.setPurchaseType("PurchaseReUpCC");
        holder.setPurchaseTypeOriginal("PurchaseReUpCC");
        RedemptionRequestOrderItem item = new RedemptionRequestOrderItem();
        item.setDevice(device);
        ArrayList<RedemptionRequestOrderItem> items = new ArrayList<>();
        items.add(item);
        holder.setOrderItems(items);
        holder.setGroupPlanOnly(device.isInGroup());
        holder.setAddOnPlansOnly(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedemptionPurchaseFlowControlActivity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("Calling_Activity", "Home_Activity");
        intent.putExtra("Nickname", device.getDeviceNickName());
        intent.putExtra("DATA_HOLDER", holder);
        intent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
        return intent;
    }

    @Test
    public void buyingAPlanWithTheStoredCardIsDeclinedUntilPaymentsAreAcceptedThenAddsThePlansDays() throws Exception {
        Activity flow = Robolectric.buildActivity(RedemptionPurchaseFlowControlActivity.class, buyAirtime(Steps.device("100000000000001"))).setup().get();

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

        Activity payment = Steps.next(flow);
        Spinner cards = payment.findViewById(R.id.reupcc_ccpayment_spinner);
        assertTrue(await(() -> cards.getSelectedItem() != null && cards.getSelectedItem().toString().contains("1111")));
        ((TextView) payment.findViewById(R.id.reupcc_cvv)).setText("123");
        payment.findViewById(R.id.reupcc_continue).performClick();
        Steps.back(payment, flow);

        Activity billing = Steps.next(flow);
        TextView total = billing.findViewById(R.id.bb_totalcharges_value);
        assertTrue(await(() -> total.getText().toString().equals("$44.00")));
        billing.findViewById(R.id.confirmpurchaseBtn).performClick();
        Steps.back(billing, flow);

        // Unpaid: the decline shows and the line is unchanged; OK goes back to the billing breakdown.
        assertTrue(await(() -> Steps.texts(flow).contains("Payment declined")));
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
    }
}
