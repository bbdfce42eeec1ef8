package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.UrbanAirshipDeepLinkActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReUpGuestTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Steps.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static boolean snackbar(Activity activity, int message) throws Exception {
        return await(() -> Steps.texts(activity).contains(activity.getString(message)));
    }

    @Test
    public void aGuestRedeemsAPinOnAValidatedLineFromTheAddAirtimeLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("simplemobile://ua/addAirtime")).setPackage(app.getPackageName());
        Activity link = Robolectric.buildActivity(UrbanAirshipDeepLinkActivity.class, view).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(link).getNextStartedActivity()) != null));
        Activity guest = Robolectric.buildActivity(ReUpGuestActivity.class, next[0]).setup().get();
        TextView phone = guest.findViewById(R.id.et_reup_phone_number);

        guest.findViewById(R.id.add_airtime_button).performClick();
        assertTrue(snackbar(guest, R.string.apnSettingsMsg_PhoneOrSerial));
        phone.setText("305555010");
        guest.findViewById(R.id.add_airtime_button).performClick();
        assertTrue(snackbar(guest, R.string.apnSettingsMsg_ValidPhone));
        assertNull(shadowOf(guest).getNextStartedActivity());

        phone.setText("3055550102");
        guest.findViewById(R.id.add_airtime_button).performClick();
        Intent[] pinFlow = new Intent[1];
        assertTrue(await(() -> (pinFlow[0] = shadowOf(guest).getNextStartedActivity()) != null));
        assertEquals(RedemptionPinFlowControlActivity.class.getName(), pinFlow[0].getComponent().getClassName());
        pinFlow[0].setExtrasClassLoader(RedemptionRequestDataHolder.class.getClassLoader());
        RedemptionRequestDataHolder holder = pinFlow[0].getParcelableExtra("DATA_HOLDER");
        assertEquals("100000000000002", holder.getOrderItems().get(0).getDevice().getDeviceEsn());
        assertEquals("Min", pinFlow[0].getStringExtra("Entered MIN or ESN"));

        // The guest's PIN goes onto the line: the retention answer comes with the guest's token.
        Activity flow = Robolectric.buildActivity(RedemptionPinFlowControlActivity.class, pinFlow[0]).setup().get();
        Activity pinScreen = Steps.next(flow);
        ((TextView) pinScreen.findViewById(R.id.et_reup_pin_number)).setText("500000000000001");
        pinScreen.findViewById(R.id.active_reup_pin_button).performClick();
        Steps.back(pinScreen, flow);
        Activity retention = Steps.next(flow);
        View addNow = retention.findViewById(R.id.retentionRightBtn);
        assertTrue(await(addNow::isEnabled));
        addNow.performClick();
        Steps.back(retention, flow);
        assertTrue(await(() -> backend.store().device("esn", "100000000000002").path("serviceDaysLeft").asInt() == 51));
        assertTrue(backend.store().airtimePins().get(0).path("redeemed").asBoolean());
    }
}
