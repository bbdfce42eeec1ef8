package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;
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
        Steps.login("alex@example.com", "Passw0rd!");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theEnrolledPlanShowsAndLeavingAutoRefillNeedsAReasonThenTurnsItOff() throws Exception {
        // The device card's "manage auto-refill" action.
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        holder.setPurchaseType("PurchaseManageReUp");
        RedemptionRequestOrderItem item = new RedemptionRequestOrderItem();
        item.setDevice(Steps.device(ESN));
        ArrayList<RedemptionRequestOrderItem> items = new ArrayList<>();
        items.add(item);
        holder.setOrderItems(items);
        holder.setGroupPlanOnly(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoReUpManageActivity.class);
        intent.putExtra("PARENT_CLASS", "com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity");
        intent.putExtra("Calling_Activity", "Home_Activity");
        intent.putExtra("Nickname", "Family plan");
        intent.putExtra("DATA_HOLDER", holder);
        Activity manage = Robolectric.buildActivity(AutoReUpManageActivity.class, intent).setup().get();

        View delete = manage.findViewById(R.id.managereup_delete_button);
        assertTrue(await(() -> delete.getVisibility() == View.VISIBLE));
        assertTrue(Steps.texts(manage).contains("1111"));
        delete.performClick();

        Intent reasonIntent = shadowOf(manage).getNextStartedActivity();
        Activity reasons = Robolectric.buildActivity(ManageDeEnrollReasonActivity.class, reasonIntent).setup().get();
        Spinner spinner = reasons.findViewById(R.id.deEnroll_Reason_Spinner);
        assertTrue(await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4));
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
}
