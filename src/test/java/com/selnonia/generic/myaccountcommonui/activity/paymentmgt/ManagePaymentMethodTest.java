package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest.clickText;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest.fillNewCard;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardTest.listCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagePaymentMethodTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        synchronized (backend.store()) {
            ((ObjectNode) backend.store().remoteConfig().get("android_feature_enables")).put("braintreePaypal", true);
        }
        CreditCardTest.signIn(backend);
    }

    @After
    public void tearDown() {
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
    }
}
