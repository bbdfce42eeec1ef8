package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketsHistoryTest {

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
    public void theLinesTicketsListAndOpenTheirDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketsHistoryActivity.class);
        intent.putExtra("Min", "3055550101");
        intent.putExtra("Esn", "100000000000001");
        intent.putExtra("Nickname", "Alex phone");
        TicketsHistoryActivity activity = Robolectric.buildActivity(TicketsHistoryActivity.class, intent).setup().get();
        assertTrue(await(() -> activity.findViewById(R.id.TicketsList) != null));
        ListView list = activity.findViewById(R.id.TicketsList);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("TK3001", ((TextView) row.findViewById(R.id.ticket_num_value_text)).getText().toString()); // oldest first

        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A replacement SIM card was shipped", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("SIM_EXCHANGE", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("1Z999", ((TextView) activity.findViewById(R.id.tv_trackNumber)).getText().toString());
    }
}
