package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.ContactInfoProfileActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.ContactInfoProfileTest;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static com.selnonia.generic.myaccountcommonui.activity.login.LoginTest.launchLoggedIn;
import static com.selnonia.generic.myaccountcommonui.activity.login.LoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwoStepVerificationTest {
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

    private String storedCode(String line) {
        return storedCode(backend, line);
    }

    /** The code the server sent to this line or e-mail and has not yet taken. */
    public static String storedCode(BackendServer backend, String line) {
        synchronized (backend.store()) {
            for (JsonNode code : backend.store().verificationCodes()) {
                if (code.path("target").asText().equals(line)) return code.path("code").asText();
            }
            return null;
        }
    }

    /** One digit in each box of the code dialog. */
    public static void type(Dialog entry, String code) {
        int[] boxes = {R.id.vdt_verification_code_enter_2fa_0, R.id.vdt_verification_code_enter_2fa_1, R.id.vdt_verification_code_enter_2fa_2,
                R.id.vdt_verification_code_enter_2fa_3, R.id.vdt_verification_code_enter_2fa_4, R.id.vdt_verification_code_enter_2fa_5};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) entry.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void theProfileAsksForACodeSentToAQualifiedLine() throws Exception {
        launchLoggedIn("alex@example.com", "Passw0rd!");
        ContactInfoProfileActivity profile = Robolectric.buildActivity(ContactInfoProfileActivity.class,
                ContactInfoProfileTest.profileIntent()).setup().get();
        Intent verify = shadowOf(profile).getNextStartedActivityForResult().intent;
        CommonTwoStepVerification twoFa = Robolectric.buildActivity(CommonTwoStepVerification.class, verify).setup().get();

        // The picker lists the account's two active phones (not its tablet) and "other".
        TwoStepVerificationDialog picker = await(() -> (TwoStepVerificationDialog) twoFa.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof TwoStepVerificationDialog).findFirst().orElse(null));
        Dialog pickerDialog = picker.getDialog();
        RecyclerView options = pickerDialog.findViewById(R.id.options_list);
        await(() -> options.getChildCount() > 0);
        assertEquals(6, options.getAdapter().getItemCount()); // title, 2 phones, line, title, other
        options.getChildAt(1).findViewById(R.id.option_container).performClick();
        pickerDialog.findViewById(R.id.two_fa_continue_button).performClick();

        String code = await(() -> storedCode("3055550101"));
        TwoStepVerificationCodeDialog codeDialog = await(() -> (TwoStepVerificationCodeDialog) twoFa.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof TwoStepVerificationCodeDialog).findFirst().orElse(null));
        Dialog entry = codeDialog.getDialog();
        // The code boxes are shown, each wide enough for its digit.
        EditText box = entry.findViewById(R.id.vdt_verification_code_enter_2fa_0);
        assertTrue(await(() -> box.isShown() && box.getWidth() > box.getTotalPaddingLeft() + box.getTotalPaddingRight() + box.getPaint().measureText("0")));

        // A wrong code is refused in the dialog; the stored one passes and the profile loads.
        type(entry, code.equals("000000") ? "111111" : "000000");
        entry.findViewById(R.id.custom_2fa_verifyButton).performClick();
        assertTrue(await(() -> texts(twoFa).contains("The verification code is not valid")));
        assertEquals(code, storedCode("3055550101"));
        type(entry, code);
        entry.findViewById(R.id.custom_2fa_verifyButton).performClick();
        assertTrue(await(twoFa::isFinishing));
        assertEquals(194, shadowOf(twoFa).getResultCode());
        assertNull(storedCode("3055550101"));

        shadowOf(profile).receiveResult(verify, 194, null);
        TextView name = await(() -> profile.findViewById(R.id.profile_name));
        assertEquals("Alex Rivera", name.getText().toString());

        // "Other" in the picker leads to the help dialog. On a device with no app for phone links,
        // tapping its number leaves the dialog up.
        CommonTwoStepVerification again = Robolectric.buildActivity(CommonTwoStepVerification.class, verify).setup().get();
        TwoStepVerificationDialog otherPicker = await(() -> (TwoStepVerificationDialog) again.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof TwoStepVerificationDialog).findFirst().orElse(null));
        RecyclerView otherOptions = otherPicker.getDialog().findViewById(R.id.options_list);
        await(() -> otherOptions.getChildCount() > 0);
        otherOptions.scrollToPosition(5);
        await(() -> otherOptions.findViewHolderForAdapterPosition(5)).itemView.findViewById(R.id.option_container).performClick();
        otherPicker.getDialog().findViewById(R.id.two_fa_continue_button).performClick();
        TwoStepVerificationHelpDialog help = await(() -> (TwoStepVerificationHelpDialog) again.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof TwoStepVerificationHelpDialog).findFirst().orElse(null));
        shadowOf(again.getApplication()).checkActivities(true);
        help.getDialog().findViewById(R.id.help_number_text).performClick();
        assertTrue(help.getDialog().isShowing());

        // When the server can't be reached to send the code, an error shows and its OK closes the screen.
        CommonTwoStepVerification offline = Robolectric.buildActivity(CommonTwoStepVerification.class, verify).setup().get();
        TwoStepVerificationDialog offlinePicker = await(() -> (TwoStepVerificationDialog) offline.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof TwoStepVerificationDialog).findFirst().orElse(null));
        RecyclerView offlineOptions = offlinePicker.getDialog().findViewById(R.id.options_list);
        await(() -> offlineOptions.getChildCount() > 0);
        backend.stop();
        offlineOptions.getChildAt(1).findViewById(R.id.option_container).performClick();
        offlinePicker.getDialog().findViewById(R.id.two_fa_continue_button).performClick();
        GenericErrorDialogFragment error = await(() -> (GenericErrorDialogFragment) offline.getSupportFragmentManager().findFragmentByTag("Request Failed"));
        error.getDialog().findViewById(R.id.custom_dialog_body_btn_left).performClick();
        assertTrue(offline.isFinishing());
    }
}
