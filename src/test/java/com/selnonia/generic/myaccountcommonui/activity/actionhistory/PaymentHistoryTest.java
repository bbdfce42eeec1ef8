package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnonia.generic.myaccountcommonui.R;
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The history screen as the device card's "Payment History" opens it for this brand. */
    private PaymentHistoryActivity open() throws Exception {
        CreditCardTest.signIn(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentHistoryActivity.class);
        intent.putExtra("Min", "3055550101");
        intent.putExtra("Esn", "100000000000001");
        intent.putExtra("Calling_Activity", "PaymentHistoryActivity");
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        PaymentHistoryActivity activity = Robolectric.buildActivity(PaymentHistoryActivity.class, intent).setup().get();
        assertTrue(await(() -> activity.findViewById(R.id.payment_history_list_view) != null));
        return activity;
    }

    /** Each row as "date amount status". */
    private static List<String> rows(PaymentHistoryActivity activity) {
        ListView list = activity.findViewById(R.id.payment_history_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.payment_amount_date_value_text)).getText() + " "
                    + ((TextView) row.findViewById(R.id.payment_amount_value_text)).getText() + " "
                    + ((TextView) row.findViewById(R.id.payment_status_value_text)).getText());
        }
        return rows;
    }

    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void paymentHistoryListsTheLastYearsPaymentsAndOpensTheirDetails() throws Exception {
        PaymentHistoryActivity activity = open();
        assertEquals(Arrays.asList(daysAgo(70) + " $27.00 Declined", daysAgo(40) + " $43.20 Approved", daysAgo(10) + " $10.80 Approved"), rows(activity));

        ListView list = activity.findViewById(R.id.payment_history_list_view);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag("PaymentHistoryDetailsFragment");
        assertTrue(details.isVisible());
        assertTrue(shows(details.getView(), "TX7001"));
        assertTrue(shows(details.getView(), "Main card"));
        assertTrue(shows(details.getView(), "VISA 1111"));
        // The payment's taxes: their total, and each tax once the section is opened.
        assertEquals("$3.20", ((TextView) details.getView().findViewById(R.id.pbb_mandatory_taxes_tax_fees_value)).getText().toString());
        details.getView().findViewById(R.id.layout_mandatory_taxes_fees_surcharges).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(details.getView(), "Sales tax"));
    }

    @Test
    public void theDateAndAmountButtonsToggleTheirOrder() throws Exception {
        PaymentHistoryActivity activity = open();
        activity.findViewById(R.id.ticket_filter_button1).performClick();
        assertEquals(Arrays.asList(daysAgo(10) + " $10.80 Approved", daysAgo(40) + " $43.20 Approved", daysAgo(70) + " $27.00 Declined"), rows(activity));
        activity.findViewById(R.id.ticket_filter_button4).performClick();
        assertEquals(Arrays.asList(daysAgo(10) + " $10.80 Approved", daysAgo(70) + " $27.00 Declined", daysAgo(40) + " $43.20 Approved"), rows(activity));
        activity.findViewById(R.id.ticket_filter_button4).performClick();
        assertEquals(Arrays.asList(daysAgo(40) + " $43.20 Approved", daysAgo(70) + " $27.00 Declined", daysAgo(10) + " $10.80 Approved"), rows(activity));
        activity.findViewById(R.id.ticket_filter_button1).performClick();
        assertEquals(daysAgo(70) + " $27.00 Declined", rows(activity).get(0));
    }

    @Test
    public void onAMultiLineAccountTheDetailsAskForTheLineBreakdown() throws Exception {
        backend.setFeatureEnabled("multiLine", true);
        PaymentHistoryActivity activity = open();
        ListView list = activity.findViewById(R.id.payment_history_list_view);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag("PaymentHistoryDetailsFragment");
        ExpandableListView breakdown = details.getView().findViewById(R.id.device_break_down_list);
        assertTrue(await(() -> breakdown.getExpandableListAdapter().getGroupCount() == 1));
        android.view.View line = breakdown.getExpandableListAdapter().getGroupView(0, false, null, breakdown);
        String text = ((TextView) line.findViewById(R.id.device_break_down_grp_text)).getText().toString();
        assertTrue(text, text.contains("(305)555-0101"));
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void aTaxWithoutATypeIsListedAmongTheOtherTaxes() throws Exception {
        ((ObjectNode) backend.store().account("100001").withArrayProperty("paymentHistory").get(0).withArrayProperty("taxLineItems").get(1)).remove("taxType");
        PaymentHistoryActivity activity = open();
        ListView list = activity.findViewById(R.id.payment_history_list_view);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag("PaymentHistoryDetailsFragment");
        assertTrue(shows(details.getView(), "TX7001"));
        details.getView().findViewById(R.id.layout_other_taxes_fees_surcharges).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(details.getView(), "E911 fee"));
    }
}
