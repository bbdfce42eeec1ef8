package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest;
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

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        CreditCardTest.signIn(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theHandsetsTransactionsListAndOpenTheirDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionActivity.class);
        intent.putExtra("Min", "3055550101");
        intent.putExtra("Esn", "100000000000001");
        TransactionActivity activity = Robolectric.buildActivity(TransactionActivity.class, intent).setup().get();
        assertTrue(await(() -> activity.findViewById(R.id.transcationsListView) != null));
        ListView list = activity.findViewById(R.id.transcationsListView);
        assertEquals(3, list.getAdapter().getCount()); // this handset's payments, the old one too
        // oldest first, as the date button leaves it
        android.view.View row = list.getAdapter().getView(2, null, list);
        String newest = LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        assertEquals(newest, ((TextView) row.findViewById(R.id.transaction_date_value_text)).getText().toString());
        assertEquals("ADD_ON", ((TextView) row.findViewById(R.id.transcation_type_text)).getText().toString());

        list.performItemClick(row, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag("TransactionHistoryDetailsFragment");
        assertTrue(details.isVisible());
        String rows = rowTexts(details.getView().findViewById(R.id.trans_summary_listview));
        assertTrue(rows, rows.contains("$10 Data add-on 2GB") && rows.contains("Alex phone"));
    }

    @Test
    public void aHandsetWithoutTransactionsIsToldSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionActivity.class);
        intent.putExtra("Min", "3055550103");
        intent.putExtra("Esn", "100000000000003");
        TransactionActivity activity = Robolectric.buildActivity(TransactionActivity.class, intent).setup().get();
        assertTrue("the no-transactions dialog shows", await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GenericErrorDialogFragment && ((DialogFragment) f).getDialog() != null)));
    }
}
