package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditCardTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        signIn(backend);
    }

    /** The app on this phone, reading the given server's remote config, with alex signed in. */
    public static void signIn(BackendServer backend) throws Exception {
        System.setProperty("remoteconfig.url", backend.remoteConfigUrl());
        DeviceHost.prepare(RuntimeEnvironment.getApplication());
        // Tokens of an earlier test's server live on in the library's statics.
        GlobalOauthValues.logoff();
        GlobalOauthValues.clearToken(OauthConstants.CCU_TOKEN);
        // As at start: the remote config names the backend; then alex logs in.
        CommonUIUtilities.readFirebaseConfig(null, "test");
        assertTrue(await(() -> GlobalRestRequestValues.getProductionUrl() != null));
        new OauthTokenRequest("alex@example.com", "Passw0rd!", OauthConstants.RO_TOKEN).loadDataFromNetwork();
        new OauthTokenRequest("alex@example.com", "Passw0rd!", OauthConstants.RONS_TOKEN).loadDataFromNetwork();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The card list as the dashboard's "Manage cards" opens it. */
    private CreditCardActivity openManageCards() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCardActivity.class);
        intent.putExtra("Calling_Activity", "Credit CardList");
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        CreditCardActivity activity = Robolectric.buildActivity(CreditCardActivity.class, intent).setup().get();
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag(CreditCardActivity.CCListFragmentTAG) != null));
        return activity;
    }

    static int listCount(Activity activity) {
        ListView list = activity.findViewById(R.id.CreditCardList);
        return list == null ? -1 : list.getCount();
    }

    private JsonNode cards() {
        synchronized (backend.store()) {
            return backend.store().account("100001").get("paymentSources").deepCopy();
        }
    }

    static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    public static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of a list's rows, as its adapter makes them. */
    public static String rowTexts(ListView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static boolean dialogShows(FragmentActivity activity, String text) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && shows(((DialogFragment) f).getDialog().getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    /** Fills the new card form with a valid VISA card for Miami; the caller may change fields before saving. */
    static View fillNewCard(Activity activity, String number) {
        ((EditText) activity.findViewById(R.id.creditCardNickName)).setText("Travel card");
        ((Spinner) activity.findViewById(R.id.cardtypeInput)).setSelection(1); // VISA
        type(activity.findViewById(R.id.creditCardNumber), number);
        ((Spinner) activity.findViewById(R.id.cardExpMonthInput)).setSelection(12);
        ((Spinner) activity.findViewById(R.id.cardExpYearInput)).setSelection(3);
        ((EditText) activity.findViewById(R.id.FirstNameInput)).setText("Alex");
        ((EditText) activity.findViewById(R.id.LastNameInput)).setText("Rivera");
        ((EditText) activity.findViewById(R.id.AddressInput)).setText("100 Main St");
        ((EditText) activity.findViewById(R.id.cityInput)).setText("Miami");
        type(activity.findViewById(R.id.ContactInput), "3055550101");
        shadowOf(Looper.getMainLooper()).idle();
        Spinner state = activity.findViewById(R.id.stateInput);
        for (int i = 0; i < state.getCount(); i++) {
            if (state.getItemAtPosition(i).toString().equals("Florida")) state.setSelection(i);
        }
        ((EditText) activity.findViewById(R.id.ZipcodeInput)).setText("33101");
        return activity.findViewById(R.id.saveButtonNew);
    }

    @Test
    public void manageCardsListsAddsUpdatesAndDeletesTheAccountsCards() throws Exception {
        CreditCardActivity activity = openManageCards();
        ListView list = activity.findViewById(R.id.CreditCardList);
        assertEquals(2, list.getCount()); // one card and the footer
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Main card", ((TextView) row.findViewById(R.id.card_item_textUp)).getText().toString());
        assertEquals("xxxx xxxx xxxx 1111", ((TextView) row.findViewById(R.id.card_item_textBottom)).getText().toString());

        // add
        activity.findViewById(R.id.add_credit_card_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fillNewCard(activity, "4012888888881881").performClick();
        assertTrue(await(() -> cards().size() == 2 && listCount(activity) == 3));
        JsonNode added = cards().get(1);
        assertEquals("Travel card", added.path("nickName").asText());
        assertEquals("81881", added.path("lastDigits").asText());
        assertEquals("12", added.path("expirationMonth").asText());
        assertEquals("33101", added.path("billingAddress").path("zipcode").asText());

        // update: the new card's row opens its edit screen
        ListView updated = activity.findViewById(R.id.CreditCardList);
        updated.getAdapter().getView(1, null, updated).findViewById(R.id.credit_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText nickName = activity.findViewById(R.id.creditCardNickName_update);
        nickName.setText("Trips");
        ((Spinner) activity.findViewById(R.id.cardExpMonthInput_update)).setSelection(6);
        ((Spinner) activity.findViewById(R.id.cardExpYearInput_update)).setSelection(5);
        activity.findViewById(R.id.saveButtonUpdate).performClick();
        assertTrue(await(() -> cards().get(1).path("nickName").asText().equals("Trips")));
        assertEquals("06", cards().get(1).path("expirationMonth").asText());
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 4), cards().get(1).path("expirationYear").asText());
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag(CreditCardActivity.CCListFragmentTAG) != null
                && activity.getSupportFragmentManager().findFragmentByTag(CreditCardActivity.CCListFragmentTAG).isVisible()));

        // delete, after confirming
        ListView again = activity.findViewById(R.id.CreditCardList);
        again.getAdapter().getView(0, null, again).findViewById(R.id.credit_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.deleteCardButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CreditcardUpdateFragment update = (CreditcardUpdateFragment) activity.getSupportFragmentManager().findFragmentByTag(CreditCardActivity.CCUpdateFragmentTAG);
        DialogFragment confirm = (DialogFragment) update.getChildFragmentManager().getFragments().get(0);
        assertTrue(shows(confirm.getDialog().getWindow().getDecorView(), "Delete card"));
        clickText(confirm.getDialog().getWindow().getDecorView(), "Delete");
        assertTrue(await(() -> cards().size() == 1));
        assertEquals("Trips", cards().get(0).path("nickName").asText());
        assertTrue(await(() -> listCount(activity) == 2));
    }

    public static boolean clickText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isClickable()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Save shows this message in a snackbar, which is then let go. */
    private static void assertSnackbar(View save, View root, String message) {
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(message, shows(root, message));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void theNewCardFormChecksNumberLengthByTypeExpiryNicknameZipCodeAndTheServerTheCheckDigit() throws Exception {
        CreditCardActivity activity = openManageCards();
        activity.findViewById(R.id.add_credit_card_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();

        // 15 digits are short for a VISA (four groups of four)
        View save = fillNewCard(activity, "401288888888188");
        assertSnackbar(save, root, "Please enter a card number");

        // ... but make a full AMEX number once AMEX is chosen (4-6-5)
        ((Spinner) activity.findViewById(R.id.cardtypeInput)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4012-888888-88188", ((EditText) activity.findViewById(R.id.creditCardNumber)).getText().toString());

        // a month before this one in this year has expired
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.MONTH) > 0) {
            ((Spinner) activity.findViewById(R.id.cardExpMonthInput)).setSelection(now.get(Calendar.MONTH));
            ((Spinner) activity.findViewById(R.id.cardExpYearInput)).setSelection(1);
            assertSnackbar(save, root, activity.getString(R.string.exp_month));
            ((Spinner) activity.findViewById(R.id.cardExpYearInput)).setSelection(2);
        }

        // a nickname with characters the app does not allow
        ((EditText) activity.findViewById(R.id.creditCardNickName)).setText("<card>");
        assertSnackbar(save, root, "Invalid credit card nickname");
        ((EditText) activity.findViewById(R.id.creditCardNickName)).setText("Travel card");

        // a zip code the server's check rejects shows its message; nothing is stored
        ((EditText) activity.findViewById(R.id.ZipcodeInput)).setText("00000");
        save.performClick();
        assertTrue(await(() -> dialogShows(activity, "The zip code 00000 is not valid")));
        assertEquals(1, cards().size());

        // a number whose check digit is wrong passes the form but not the server, which marks the number
        ((EditText) activity.findViewById(R.id.ZipcodeInput)).setText("33101");
        ((Spinner) activity.findViewById(R.id.cardtypeInput)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        EditText number = activity.findViewById(R.id.creditCardNumber);
        number.setText("");
        type(number, "4012888888881882");
        save.performClick();
        assertTrue(await(() -> dialogShows(activity, "The card number is not valid")));
        assertEquals(ContextCompat.getColor(activity, R.color.color_Error), number.getCurrentTextColor());
        assertEquals(1, cards().size());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CreditCardActivity.CCNewFragmentTAG));
        assertFalse(activity.isFinishing());

        // the profile's address fills the form, also when the profile has no state
        synchronized (backend.store()) {
            backend.store().account("100001").withObjectProperty("contactInfo").remove("state");
        }
        ((EditText) activity.findViewById(R.id.cityInput)).setText("");
        ((CompoundButton) activity.findViewById(R.id.newCardRadioCheck)).setChecked(true);
        assertTrue(await(() -> ((EditText) activity.findViewById(R.id.cityInput)).getText().toString().equals("Miami")));
    }
}
