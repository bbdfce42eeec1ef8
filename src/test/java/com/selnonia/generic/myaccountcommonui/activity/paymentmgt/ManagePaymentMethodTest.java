package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.NavigationDrawer.NavigationViewHolder;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.DashboardTest;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.EnqueuedWork;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.OrderSummaryActivityV2;
import com.selnonia.generic.myaccountcommonui.activity.rpe.PaymentMethodActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPurchaseFlowControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest.clickText;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest.fillNewCard;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest.listCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagePaymentMethodTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        backend.setFeatureEnabled("braintreePaypal", true);
        CreditCardTest.signIn(backend);
    }

    @After
    public void tearDown() {
        DashboardTest.closeScreens();
        backend.stop();
    }

    private JsonNode methods() {
        synchronized (backend.store()) {
            return backend.store().account("100001").get("paymentSources").deepCopy();
        }
    }

    @Test
    public void withABraintreeFlagTheMethodsScreenListsAddsAndDeletes() throws Exception {
        assertTrue(CommonUIGlobalValues.isBraintreePaypal()); // the dashboard then opens this screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagePaymentMethodActivity.class);
        intent.putExtra("Calling_Activity", "Credit CardList");
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        ManagePaymentMethodActivity activity = Robolectric.buildActivity(ManagePaymentMethodActivity.class, intent).setup().get();
        assertTrue(await(() -> listCount(activity) == 2));
        ListView list = activity.findViewById(R.id.CreditCardList);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Main card", ((TextView) row.findViewById(R.id.card_item_textUp)).getText().toString());
        assertEquals("1111", ((TextView) row.findViewById(R.id.card_item_textBottom)).getText().toString());

        activity.findViewById(R.id.add_credit_card_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fillNewCard(activity, "4012888888881881").performClick();
        assertTrue(await(() -> methods().size() == 2 && listCount(activity) == 3));
        assertEquals("81881", methods().get(1).path("lastDigits").asText());

        ListView updated = activity.findViewById(R.id.CreditCardList);
        updated.getAdapter().getView(0, null, updated).findViewById(R.id.credit_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.deleteCardButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaymentMethodUpdateFragment update = (PaymentMethodUpdateFragment) activity.getSupportFragmentManager().findFragmentByTag(ManagePaymentMethodActivity.CCUpdateFragmentTAG);
        DialogFragment confirm = (DialogFragment) update.getChildFragmentManager().getFragments().get(0);
        clickText(confirm.getDialog().getWindow().getDecorView(), "Delete");
        assertTrue(await(() -> methods().size() == 1 && listCount(activity) == 2));
        assertEquals("Travel card", methods().get(0).path("nickName").asText());

        // the profile's address fills a new card's form, also when the profile has no state
        synchronized (backend.store()) {
            backend.store().account("100001").withObjectProperty("contactInfo").remove("state");
        }
        activity.findViewById(R.id.add_credit_card_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CompoundButton) activity.findViewById(R.id.newCardRadioCheck)).setChecked(true);
        assertTrue(await(() -> ((EditText) activity.findViewById(R.id.cityInput)).getText().toString().equals("Miami")));
    }

    /** The screen the given one started for a result, created as Android does; the request code rides along as "requestCode". */
    private static Activity next(Activity from) throws Exception {
        ShadowActivity.IntentForResult started = await(() -> shadowOf(from).getNextStartedActivityForResult());
        Activity child = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
        child.getIntent().putExtra("requestCode", started.requestCode);
        return child;
    }

    /** Hands the finished screen's result to the one that started it. */
    private static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The family plan's card on the dashboard, "Buy Airtime", then a plan: the checkout's payment-method screen. */
    private Activity[] checkout() throws Exception {
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        RecyclerView lines = await(() -> home.findViewById(R.id.my_recycler_view));
        View family = await(() -> lines.findViewHolderForAdapterPosition(0) == null ? null : lines.findViewHolderForAdapterPosition(0).itemView);
        family.findViewById(R.id.data_usage_details).performClick();
        String buy = home.getString(R.string.buy_airtime_dashboard);
        RecyclerView actions = await(() -> home.findViewById(R.id.recycler_view_horizontal_list));
        // The card's actions scroll sideways, one on screen at a time.
        View action = await(() -> {
            for (int p = 0; p < actions.getAdapter().getItemCount(); p++) {
                actions.scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idle();
                View item = actions.getLayoutManager().findViewByPosition(p);
                if (item != null && buy.contentEquals(item.findViewById(R.id.id_iv_horizontal).getContentDescription())) {
                    return item.findViewById(R.id.sub_card_view);
                }
            }
            return null;
        });
        action.performClick();
        Intent started = await(() -> shadowOf(home).getNextStartedActivity());
        Activity flow = Robolectric.buildActivity(RedemptionPurchaseFlowControlActivity.class, started).setup().get();

        Activity plans = next(flow);
        ExpandableListView list = plans.findViewById(R.id.reupPlansList);
        assertNotNull(await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0 ? true : null));
        list.expandGroup(0);
        View select = await(() -> plans.findViewById(R.id.btnSelectPlan));
        select.performClick();
        back(plans, flow);
        Activity plan = next(flow);
        plan.findViewById(R.id.reupcc_continue_btn).performClick();
        back(plan, flow);
        Activity methods = next(flow);
        assertTrue(methods.getClass().getName(), methods instanceof PaymentMethodActivity);
        return new Activity[]{flow, methods};
    }

    /** The rows of the checkout's payment-method list: the saved method, then a new card (the re-up flow holds no PayPal client token). */
    private static RecyclerView methodRows(Activity methods) throws Exception {
        RecyclerView rows = methods.findViewById(R.id.payment_methods_recycler);
        assertNotNull(await(() -> rows.getChildCount() == 2 ? true : null));
        return rows;
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp", shadows = EnqueuedWork.class)
    public void theCheckoutListsTheSavedMethodsAndPaysWithOne() throws Exception {
        synchronized (backend.store()) { // an expired card ahead of the valid one is left out of the list
            ((ArrayNode) backend.store().account("100001").get("paymentSources")).insertObject(0).put("id", "PS9000").put("type", "CREDITCARD")
                    .put("cardType", "VISA").put("nickName", "Old card").put("lastDigits", "22222").put("expirationMonth", "01").put("expirationYear", "2020");
        }
        Activity[] checkout = checkout();
        Activity flow = checkout[0], methods = checkout[1];
        methodRows(methods).getChildAt(0).findViewById(R.id.item_payment_method_container).performClick();

        Activity saved = next(methods);
        Spinner cards = saved.findViewById(R.id.reupcc_ccpayment_spinner);
        assertNotNull(await(() -> cards.getSelectedItem() != null && cards.getSelectedItem().toString().contains("1111") ? true : null));
        ((TextView) saved.findViewById(R.id.reupcc_cvv)).setText("123");
        saved.findViewById(R.id.reupcc_continue).performClick();
        back(saved, methods);
        back(methods, flow);

        backend.setPaymentsAccepted(true);
        Activity billing = next(flow);
        TextView total = billing.findViewById(R.id.bb_totalcharges_value);
        assertNotNull(await(() -> total.getText().length() > 0 ? true : null));
        billing.findViewById(R.id.confirmpurchaseBtn).performClick();
        back(billing, flow);
        Intent summary = await(() -> {
            Intent next = shadowOf(flow).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(OrderSummaryActivityV2.class.getName()) ? next : null;
        });
        assertNotNull(summary);
        assertEquals(1, backend.store().orders().size());
        assertEquals("PS9001", backend.store().orders().get(0).path("storedCreditCard").path("ccPaymentSourceId").asText());
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp", shadows = EnqueuedWork.class)
    public void updatingACardKeepsItsType() throws Exception {
        // The drawer's "Manage cards" opens the methods screen under the Braintree flag.
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        ListView menu = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = menu.getHeaderViewsCount(); i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ((Integer) row.getTag() == NavigationViewHolder.CREDIT_CARD) {
                menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ManagePaymentMethodActivity.class.getName(), intent.getComponent().getClassName());
        ManagePaymentMethodActivity activity = Robolectric.buildActivity(ManagePaymentMethodActivity.class, intent).setup().get();
        assertTrue(await(() -> listCount(activity) == 2));
        ListView list = activity.findViewById(R.id.CreditCardList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.credit_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.cardExpMonthInput_update)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.cardExpYearInput_update)).setSelection(5);
        activity.findViewById(R.id.saveButtonUpdate).performClick();
        assertTrue(await(() -> !methods().get(0).path("expirationMonth").asText().equals("08")));
        assertEquals("VISA", methods().get(0).path("cardType").asText());
    }
}
