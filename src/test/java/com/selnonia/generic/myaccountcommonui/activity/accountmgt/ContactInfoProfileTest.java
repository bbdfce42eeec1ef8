package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static com.selnonia.generic.myaccountcommonui.activity.login.LoginTest.launchLoggedIn;
import static com.selnonia.generic.myaccountcommonui.activity.login.LoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactInfoProfileTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = DeviceHost.startBackend();
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        GlobalOauthValues.clearToken(OauthConstants.CCU_TOKEN);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The intent of the dashboard's profile link. */
    public static Intent profileIntent() {
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), ContactInfoProfileActivity.class);
        profile.putExtra("Calling_Activity", "ContactInfoProfileActivity");
        profile.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        profile.putExtra("is_launched_form_footer", true);
        return profile;
    }

    private ObjectNode alex() {
        synchronized (backend.store()) {
            return backend.store().account("100001").deepCopy();
        }
    }

    @Test
    public void theProfileShowsTheContactInfoAndSavesItsEdits() throws Exception {
        launchLoggedIn("alex@example.com", "Passw0rd!");
        CommonUIGlobalValues.set2FATimeStamp(Calendar.getInstance().getTime()); // verified a moment ago
        ContactInfoProfileActivity profile = Robolectric.buildActivity(ContactInfoProfileActivity.class, profileIntent()).setup().get();
        TextView name = await(() -> profile.findViewById(R.id.profile_name));
        assertEquals("Alex Rivera", name.getText().toString());
        assertEquals("100 Main St, Apt 4, Miami, FL, 33101", ((TextView) profile.findViewById(R.id.profile_address)).getText().toString());

        profile.findViewById(R.id.profile_edit_contact_button).performClick();
        EditText city = await(() -> profile.findViewById(R.id.edit_contact_city));
        city.setText("Orlando");
        ((EditText) profile.findViewById(R.id.edit_contact_password)).setText("Passw0rd!");
        profile.findViewById(R.id.edit_contact_save_button).performClick();
        assertTrue(await(() -> profile.findViewById(R.id.profile_address) != null
                && ((TextView) profile.findViewById(R.id.profile_address)).getText().toString().contains("Orlando")));
        assertEquals("Orlando", alex().path("contactInfo").path("city").asText());

        // A login-info change with a wrong current password is refused and offers a retry.
        profile.findViewById(R.id.profile_edit_login_button).performClick();
        EditText newPassword = await(() -> profile.findViewById(R.id.edit_login_new_password));
        newPassword.setText("N3wPassword!");
        ((EditText) profile.findViewById(R.id.edit_login_current_password)).setText("wrong");
        profile.findViewById(R.id.edit_login_save_button).performClick();
        assertTrue(await(() -> texts(profile).contains("The password is not correct")));
        assertEquals("Passw0rd!", alex().path("password").asText());

        // With the right one the new password is stored.
        ((EditText) profile.findViewById(R.id.edit_login_current_password)).setText("Passw0rd!");
        profile.findViewById(R.id.edit_login_save_button).performClick();
        assertTrue(await(() -> alex().path("password").asText().equals("N3wPassword!")));
    }
}
