package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedemptionPinTest {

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

    /** The line card's "add airtime" (PIN) action, up to the retention screen for the given PIN. */
    private Activity[] enterPin(String pin) throws Exception {
        Activity flow = Robolectric.buildActivity(RedemptionPinFlowControlActivity.class, Steps.cardAction(0, R.string.add_airtime_dashboard)).setup().get();
        Activity pinScreen = Steps.next(flow);
        ((TextView) pinScreen.findViewById(R.id.et_reup_pin_number)).setText(pin);
        pinScreen.findViewById(R.id.active_reup_pin_button).performClick();
        if (!pinScreen.isFinishing()) {
            return new Activity[]{flow, pinScreen};
        }
        Steps.back(pinScreen, flow);
        return new Activity[]{flow, Steps.next(flow)};
    }

    private static boolean started(Activity from, Class<?> target) throws Exception {
        return await(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(target.getName());
        });
    }

    @Test
    public void aPinCardAddedNowPutsItsPlanOnTheLine() throws Exception {
        Activity[] screens = enterPin("500000000000001");
        Activity retention = screens[1];
        View addNow = retention.findViewById(R.id.retentionRightBtn);
        assertTrue(await(addNow::isEnabled));
        assertEquals(retention.getString(R.string.retentionActionAddNowDesc), ((TextView) addNow).getText().toString());
        addNow.performClick();
        Steps.back(retention, screens[0]);

        assertTrue(started(screens[0], OrderSummaryActivityV2.class));
        assertEquals(51, backend.store().device("esn", ESN).path("serviceDaysLeft").asInt());
        assertTrue(backend.store().airtimePins().get(0).path("redeemed").asBoolean());

        // A PIN charges nothing: the card's payment history lists no payment of today.
        Activity history = Robolectric.buildActivity(PaymentHistoryActivity.class, Steps.cardAction(0, R.string.device_payments)).setup().get();
        ListView[] payments = new ListView[1];
        assertTrue(await(() -> (payments[0] = history.findViewById(R.id.payment_history_list_view)) != null));
        for (int i = 0; i < payments[0].getAdapter().getCount(); i++) {
            View payment = payments[0].getAdapter().getView(i, null, payments[0]);
            assertNotEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), ((TextView) payment.findViewById(R.id.payment_amount_date_value_text)).getText().toString());
        }
    }

    @Test
    public void aReservedPinIsAppliedFromTheReserveList() throws Exception {
        Activity stash = Robolectric.buildActivity(ReUpWithStashActivity.class, Steps.cardAction(0, R.string.stash_reserve_dashboard)).setup().get();
        ListView list = stash.findViewById(R.id.reupstash_list);
        View[] addNow = new View[1];
        assertTrue(await(() -> list.getChildCount() > 0 && (addNow[0] = list.getChildAt(0).findViewById(R.id.reupstash_addnow)) != null));
        addNow[0].performClick();

        Intent flowIntent = shadowOf(stash).getNextStartedActivity();
        Activity flow = Robolectric.buildActivity(RedemptionPinFlowControlActivity.class, flowIntent).setup().get();
        Activity retention = Steps.next(flow);
        View apply = retention.findViewById(R.id.retentionRightBtn);
        assertTrue(await(apply::isEnabled));
        apply.performClick();
        Steps.back(retention, flow);

        assertTrue(started(flow, CompletedTransactionActivity.class));
        assertEquals(51, backend.store().device("esn", ESN).path("serviceDaysLeft").asInt());
        assertEquals(0, backend.store().device("esn", ESN).path("reservePins").size());
    }

    @Test
    public void pinRulesShortUnknownOrUsedPinsAreRefusedAndAddToReserveKeepsTheDays() throws Exception {
        Activity[] shortPin = enterPin("50000000000");
        assertFalse(shortPin[1].isFinishing());
        assertTrue(await(() -> Steps.texts(shortPin[1]).contains(shortPin[1].getString(R.string.invalid_pin_msg))));

        Activity[] unknown = enterPin("599999999999999");
        assertTrue(await(() -> Steps.texts(unknown[1]).contains("is not valid or was already used")));

        ((com.fasterxml.jackson.databind.node.ObjectNode) backend.store().airtimePins().get(0)).put("redeemed", true);
        Activity[] used = enterPin("500000000000001");
        assertTrue(await(() -> Steps.texts(used[1]).contains("is not valid or was already used")));

        Activity[] reserve = enterPin("500000000000002");
        View toReserve = reserve[1].findViewById(R.id.retentionLeftBtn);
        assertTrue(await(toReserve::isEnabled));
        toReserve.performClick();
        Steps.back(reserve[1], reserve[0]);
        assertTrue(started(reserve[0], OrderSummaryActivityV2.class));
        assertEquals(21, backend.store().device("esn", ESN).path("serviceDaysLeft").asInt());
        assertEquals(2, backend.store().device("esn", ESN).path("reservePins").size());
    }
}
