package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.NavigationDrawer.NavigationViewHolder;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.DashboardTest;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.EnqueuedWork;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryV2Test {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        CreditCardTest.signIn(backend);
    }

    @After
    public void tearDown() {
        DashboardTest.closeScreens();
        backend.stop();
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void theOrdersHistoryListsPaymentsAndOpensTheirDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentHistoryV2Activity.class);
        intent.putExtra("Min", "3055550101");
        intent.putExtra("Esn", "100000000000001");
        intent.putExtra("Calling_Activity", "PaymentHistoryActivity");
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        PaymentHistoryV2Activity activity = Robolectric.buildActivity(PaymentHistoryV2Activity.class, intent).setup().get();
        assertTrue(await(() -> activity.findViewById(R.id.payment_history_list_view) != null));
        ListView list = activity.findViewById(R.id.payment_history_list_view);
        assertEquals(3, list.getAdapter().getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals(LocalDate.now().minusDays(10).toString(), ((TextView) first.findViewById(R.id.payment_amount_date_value_text)).getText().toString());
        assertEquals("$10.80", ((TextView) first.findViewById(R.id.payment_amount_value_text)).getText().toString());

        list.performItemClick(first, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag("PaymentHistoryDetailsFragment");
        assertTrue(details.isVisible());
        String rows = rowTexts(details.getView().findViewById(R.id.trans_payment_listview));
        assertTrue(rows, rows.contains("|TX7002|") && rows.contains("|VISA*1111|") && rows.contains("|Main card|"));
        // The payment's taxes show once their section is opened.
        details.getView().findViewById(R.id.layout_mandatory_taxes_fees_surcharges).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CreditCardTest.shows(details.getView(), "Sales tax"));
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp", shadows = EnqueuedWork.class)
    public void inMultiLineModeTheDrawersHistoryListsTheAccountsPaymentsAndOpensTheirDetails() throws Exception {
        backend.setFeatureEnabled("multiLine", true);
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        ListView menu = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = menu.getHeaderViewsCount(); i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ((Integer) row.getTag() == NavigationViewHolder.PAYMENT_HISTORY) {
                menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
            }
        }
        Intent started = shadowOf(home).getNextStartedActivity();
        PaymentHistoryV2Activity activity = Robolectric.buildActivity(PaymentHistoryV2Activity.class, started).setup().get();
        assertTrue(await(() -> activity.findViewById(R.id.payment_history_list_view) != null));
        ListView list = activity.findViewById(R.id.payment_history_list_view);
        assertEquals(3, list.getAdapter().getCount());
        // The sort buttons the list uses say what they sort by; the unused ones stay hidden.
        assertEquals(activity.getString(R.string.sort_date), ((TextView) activity.findViewById(R.id.ticket_filter_button1)).getText().toString());
        assertEquals(activity.getString(R.string.sort_amount), ((TextView) activity.findViewById(R.id.ticket_filter_button4)).getText().toString());
        assertFalse(activity.findViewById(R.id.ticket_filter_button2).isShown());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("$10.80", ((TextView) first.findViewById(R.id.payment_amount_value_text)).getText().toString());

        list.performItemClick(first, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PaymentHistoryDetailsFragment").isVisible());
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void aTaxWithoutATypeIsListedAmongTheOtherTaxes() throws Exception {
        ((ObjectNode) backend.store().account("100001").withArrayProperty("paymentHistory").get(1).withArrayProperty("taxLineItems").get(1)).remove("taxType");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentHistoryV2Activity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        PaymentHistoryV2Activity activity = Robolectric.buildActivity(PaymentHistoryV2Activity.class, intent).setup().get();
        assertTrue(await(() -> activity.findViewById(R.id.payment_history_list_view) != null));
        ListView list = activity.findViewById(R.id.payment_history_list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag("PaymentHistoryDetailsFragment");
        details.getView().findViewById(R.id.layout_other_taxes_fees_surcharges).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CreditCardTest.shows(details.getView(), "E911 fee"));
    }
}
