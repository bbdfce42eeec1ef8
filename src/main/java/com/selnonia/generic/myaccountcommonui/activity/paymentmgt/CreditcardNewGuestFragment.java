/*
 * Drives a form for entering a credit card and its billing address. The card is either saved to
 * the signed-in account or, in guest checkout, handed back as a filled PaymentMean to the hosting
 * CreditCardActivity. onCreateView wires the views, fills the spinners, optionally prefills from a
 * guest card in the arguments, and installs watchers that insert dashes and parentheses while the
 * user types. The save click reads the USA or non-USA field set and runs checkForm, then
 * performValidateZipCode calls the zip service on an IO thread and, back on the main thread,
 * submits the card or shows an error. state, mZipCode and Contact are captured at save time and
 * read again when the response arrives; the subscription and progress dialog are released in
 * onDestroy.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dynatrace.android.callback.Callback;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinner;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.LibraryConstanstUiArrays;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidateZipCode;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.AccountHolderName;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAddress;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CreditCard;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMean;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateZipCodeRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Implements the spinner open/close listener so that each spinner registered with
 * setSpinnerEventsListener(this) announces its expansion to accessibility services.
 */
public class CreditcardNewGuestFragment extends Fragment implements CustomSpinner.OnSpinnerEventsListener {

    /**
     * billAddress imports profile data when checked; both check boxes are hidden in guest
     * checkout.
     */
    CheckBox billAddress, defaultCheckBox;
    /**
     * zipcode and contact are the USA inputs, while zipcode1 and contact1 serve other countries;
     * the country listener toggles which phone field is visible, and editState is the free-text
     * state for non-USA addresses.
     */
    EditText firstName, lastName, address, aptRoomNumber, city, zipcode, zipcode1, contact, contact1, cardNickName, cardNumber, editState;
    /**
     * State is the USA state spinner; its adapter is rebuilt each time USA is selected in country.
     */
    CustomSpinner cardType, country, expMonth, expYear, State;
    private Button saveButton, cancelButton;
    /**
     * Edge-trigger flags for the formatting watchers. A flag is armed while the text is shorter
     * than a separator position and cleared once the separator is inserted, so the re-entrant
     * onTextChanged caused by setText does not insert it twice. flag1 and flag2 are written by
     * both the card number watcher and the phone watcher.
     */
    private boolean flag1 = false, flag2 = false, flag3 = false;
    /**
     * Sent as the payment type in both the guest PaymentMean and the add-payment-source request.
     */
    String paymentSourceType = "CREDITCARD";
    private final String SIMPLETAG = getClass().getSimpleName();
    private boolean guestCheckout = false;
    /**
     * Card passed in through the "Guest_CreditCard" argument; when present, its values prefill the
     * form.
     */
    PaymentMean guestCCCard = null;
    Typeface font;
    /**
     * Last card number text accepted by the non-AMEX watcher; it is restored when a dash-separated
     * group grows past four characters.
     */
    String previousCardNumber;
    /**
     * Set to 1 by the key listener when the delete key is seen, so the next text change counts as
     * a deletion and no dash is appended; the watcher resets it to 0.
     */
    int keyDel;
    boolean isRadioChecked;
    String[] stateStrings;
    private CustomProgressView progressView;
    /**
     * Volatile because onSubscribe writes it on the main thread while the IO-thread callable reads
     * it to check for disposal.
     */
    private volatile Disposable zipCodeDisposable;
    protected SelnoniaLogger tfLogger;
    /**
     * Passed to the zip validation request. It starts at 1 and is incremented on every FAILURE
     * response, so repeated saves within the same fragment send a rising count.
     */
    private int mRetryCounter = 1;
    /**
     * state, mZipCode and Contact are filled by the save click and read later in onSuccess when
     * building the card or the add request.
     */
    private String mZipCode = null;
    private String state = null;
    private String Contact = null;

    /**
     * Listener for the 30001 zip error dialog: the positive button only dismisses it, and the
     * negative button does nothing.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newcreditcard, container, false);
        // The argument bundle selects guest mode. The presence of "GuestCheckout", whatever its
        // value, switches the title and sets guestCheckout, and "Guest_CreditCard" is read only in
        // that case.
        Bundle bundle = getArguments();
        ((CreditCardActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.new_credit_card_title));
        if (bundle != null) {
            if (bundle.containsKey("GuestCheckout")) {
                ((CreditCardActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.guest_checkout_title));
                if (bundle.containsKey("Guest_CreditCard")) {
                    guestCCCard = bundle.getParcelable("Guest_CreditCard");
                }
                guestCheckout = true;
            }
        }
        // Logger created here and closed in onDestroy; performValidateZipCode writes to it.
        tfLogger = new SelnoniaLogger("MyAccount.txt");
        saveButton = view.findViewById(R.id.saveButtonNew);
        cancelButton = view.findViewById(R.id.cancel_button_new);
        // In guest mode the card is returned to the activity rather than saved, so the button
        // reads "Continue".
        if (guestCheckout) {
            saveButton.setText("Continue");
        }
        cardNickName = view.findViewById(R.id.creditCardNickName);
        cardNumber = view.findViewById(R.id.creditCardNumber);
        // Formats the card number while typing: AMEX as 4-6-5 digits (17 characters with dashes),
        // and every other type as four groups of four (19 characters). Both branches act only
        // while the text is shorter than its limit, so a full, already formatted number set from
        // code passes through unchanged.
        cardNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The branch follows the card type selected at this moment; when the type changes
                // mid-entry, the cardType listener below regroups the digits already typed.
                if (cardType.getSelectedItem().equals(getResources().getString(R.string.ccAMEX))) {
                    if (cardNumber.getText().toString().length() < 17) {
                        cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                        // flag1 is armed while the number has at most four characters and flag2
                        // while it has at most eleven. Each dash is therefore added once on the
                        // way up, and again after deleting back below its position.
                        if (cardNumber.length() <= 4) {
                            flag1 = true;
                        }
                        if (cardNumber.length() <= 11) {
                            flag2 = true;
                        }
                        // Worked example: typing the fifth digit gives "12345", which becomes
                        // "1234-5"; at twelve characters "1234-5678901" becomes "1234-567890-1".
                        // The new lengths of 6 and 13 no longer match, and the cleared flag blocks
                        // a second insert when setText re-enters this method.
                        if ((cardNumber.getText().length() == 5 && flag1) || (cardNumber.getText().length() == 12 && flag2)) {
                            if (cardNumber.getText().length() == 5) {
                                flag1 = false;
                            }
                            if (cardNumber.getText().length() == 12) {
                                flag2 = false;
                            }
                            // Inserting at length minus one places the dash before the character
                            // just typed, and moving the selection to the end keeps the cursor
                            // after it.
                            cardNumber.setText(new StringBuilder(cardNumber.getText().toString()).insert(cardNumber.getText().length() - 1, "-").toString());
                            cardNumber.setSelection(cardNumber.getText().length());
                        }
                    }
                } else {
                    // Non-AMEX branch, which runs while the text is under 19 characters.
                    if (cardNumber.getText().toString().length() < 19) {
                        cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                        // flag drops to 0 when any dash-separated group is longer than four
                        // characters, for example after a digit is typed into the middle of a full
                        // group; the text is then reverted to previousCardNumber.
                        int flag = 1;
                        String typedNumber = cardNumber.getText().toString();
                        String[] ary = typedNumber.split("-");
                        for (int k = 0; k < ary.length; k++) {
                            if (ary[k].length() > 4) {
                                flag = 0;
                            }
                        }
                        if (flag != 0) {
                            // The key listener is reinstalled on every change. It only records
                            // that delete was pressed and returns false, so the key is still
                            // handled normally.
                            cardNumber.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                                        keyDel = 1;
                                    }
                                    return false;
                                }
                            });
                            if (keyDel == 0) {
                                // A dash is appended when the length is 4, 9 or 14, since length +
                                // 1 is then a multiple of 5. For example, "1234" becomes "1234-"
                                // and "1234-5678-9012" becomes "1234-5678-9012-". The split count
                                // check caps the number at three dashes.
                                if ((((cardNumber.getText().length() + 1) % 5) == 0)) {
                                    if (cardNumber.getText().toString().split("-").length <= 3) {
                                        cardNumber.setText(cardNumber.getText() + "-");
                                        cardNumber.setSelection(cardNumber.getText().length());
                                    }
                                }
                                previousCardNumber = cardNumber.getText().toString();
                            } else {
                                previousCardNumber = cardNumber.getText().toString();
                                keyDel = 0;
                            }
                        } else {
                            // setText re-enters this watcher with the restored text, which passes
                            // the group check.
                            cardNumber.setText(previousCardNumber);
                        }
                    }
                }
            }
        });
        firstName = view.findViewById(R.id.FirstNameInput);
        lastName = view.findViewById(R.id.LastNameInput);
        address = view.findViewById(R.id.AddressInput);
        aptRoomNumber = view.findViewById(R.id.AptRoomInput);
        city = view.findViewById(R.id.cityInput);
        zipcode = view.findViewById(R.id.ZipcodeInput);
        zipcode1 = view.findViewById(R.id.ZipcodeInput1);
        contact = view.findViewById(R.id.ContactInput);
        contact1 = view.findViewById(R.id.ContactInput1);

        contact.addTextChangedListener(new TextWatcher() {

            // formats the phone number as (xxx)xxx-xxxx while typing
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The 13-character limit matches a fully formatted number such as "(555)123-4567".
                contact.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                if (contact.length() == 0) {
                    flag1 = true;
                }
                if (contact.length() <= 4) {
                    flag2 = true;
                }
                if (contact.length() <= 8) {
                    flag3 = true;
                }
                // Worked example: typing "5" gives "(5"; continuing to "(5551" inserts ")" before
                // the last digit, giving "(555)1"; and "(555)1234" becomes "(555)123-4". Only
                // these exact lengths trigger an insert, so text set all at once at another length
                // is left as it is.
                if (contact.getText().length() == 1 && flag1) {
                    if (contact.getText().length() == 1) {
                        flag1 = false;
                    }
                    contact.setText(new StringBuilder(contact.getText().toString()).insert(contact.getText().length() - 1, "(").toString());
                    contact.setSelection(contact.getText().length());
                }
                if (contact.getText().length() == 5 && flag2) {
                    if (contact.getText().length() == 5) {
                        flag2 = false;
                    }
                    contact.setText(new StringBuilder(contact.getText().toString()).insert(contact.getText().length() - 1, ")").toString());
                    contact.setSelection(contact.getText().length());
                }
                if (((contact.getText().length() == 9) && flag3)) {
                    if (contact.getText().length() == 9) {
                        flag3 = false;
                    }
                    contact.setText(new StringBuilder(contact.getText().toString()).insert(contact.getText().length() - 1, "-").toString());
                    contact.setSelection(contact.getText().length());
                }
            }

            public void beforeTextChanged(CharSequence c, int start, int count, int after) {

                // Rearms flag1 so that, after the field is cleared, the next first digit gets its
                // "(" again.
                if (contact.length() == 0) {
                    flag1 = true;
                }
            }

            public void afterTextChanged(Editable c) {

            }


        });
        // editTextState and spinnerState are the containers the country listener shows or hides
        // for non-USA and USA addresses.
        State = view.findViewById(R.id.stateInput);
        editState = view.findViewById(R.id.stateInput1);
        LinearLayout editTextState = view.findViewById(R.id.editState);
        LinearLayout spinnerState = view.findViewById(R.id.spinnerState);

        cardType = view.findViewById(R.id.cardtypeInput);
        cardType.setSpinnerEventsListener(this);
        // The card type spinner shows a placeholder at position 0, followed by the first four keys
        // of the card types map in its iteration order; checkForm rejects position 0.
        String[] arr = LibraryConstanstUiArrays.ReturncardTypesMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturncardTypesMap().size()]);
        String[] list = new String[5];
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                list[i] = "Select credit card Type";
            } else {
                list[i] = arr[i - 1];
            }
        }
        CustomSpinnerAdapter ca = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, list);
        ca.setDropDownViewResource(R.layout.spinner_dropdown_item);
        cardType.setAdapter(ca);
        country = view.findViewById(R.id.CountryInput);
        country.setSpinnerEventsListener(this);
        // The country list puts "USA" first, then every map key sorted alphabetically, so position
        // 0 is USA by default. The listeners and the save click index this same list by spinner
        // position.
        List<String> countryListToSort = Arrays.asList(LibraryConstanstUiArrays.ReturnCountriesMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturnCountriesMap().size()]));
        Collections.sort(countryListToSort);
        List<String> countryFullStrings = new ArrayList<>();
        countryFullStrings.add("USA");
        for (int i = 1; i < LibraryConstanstUiArrays.ReturnCountriesMap().size() + 1; i++) {
            countryFullStrings.add(countryListToSort.get(i - 1));
        }

        CustomSpinnerAdapter co = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, countryFullStrings.toArray(new String[countryFullStrings.size()]));
        co.setDropDownViewResource(R.layout.spinner_dropdown_item);
        country.setAdapter(co);

        expMonth = view.findViewById(R.id.cardExpMonthInput);
        expMonth.setSpinnerEventsListener(this);
        // A placeholder plus the twelve month-map keys; at save time the chosen key is mapped back
        // to its month value through ReturnMonthsMap.
        String[] arr1 = LibraryConstanstUiArrays.ReturnMonthsMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturnMonthsMap().size()]);
        String[] list1 = new String[13];
        for (int i = 0; i < 13; i++) {
            if (i == 0) {
                list1[i] = "Exp. Month";
            } else {
                list1[i] = arr1[i - 1];
            }
        }
        CustomSpinnerAdapter exp = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, list1);
        exp.setDropDownViewResource(R.layout.spinner_dropdown_item);
        expMonth.setAdapter(exp);
        expYear = view.findViewById(R.id.cardExpYearInput);
        expYear.setSpinnerEventsListener(this);
        // Year spinner: a placeholder at position 0, then the current year and the next nineteen,
        // so position p holds the current year + p - 1.
        Calendar now = Calendar.getInstance();
        String[] list2 = new String[21];
        for (int i = 0; i < 21; i++) {
            if (i == 0) {
                list2[i] = "Exp. Year";
            } else {
                list2[i] = String.valueOf((now.get(Calendar.YEAR) + i - 1));
            }
        }
        CustomSpinnerAdapter ex = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, list2);
        ex.setDropDownViewResource(R.layout.spinner_dropdown_item);
        expYear.setAdapter(ex);
        // Prefills the form from a guest card. The card-type positions are fixed indices into the
        // spinner list built above, so they pick the intended types only while the card types map
        // yields its keys in the matching order.
        if (guestCCCard != null) {
            int expYearIndex;
            String number = "";
            cardNickName.setText(guestCCCard.getNickname());
            if (guestCCCard.getCreditCard() != null) {
                switch (guestCCCard.getCreditCard().getType()) {
                    case "AMEX":
                        cardType.setSelection(3);
                        String initNumber = guestCCCard.getCreditCard().getAccountNumber();
                        if (!initNumber.isEmpty()) {
                            // AMEX account numbers are regrouped 4-6-5; for example,
                            // "123456789012345" becomes "1234-567890-12345". substring needs at
                            // least ten characters here.
                            number = initNumber.substring(0, 4) + "-" + initNumber.substring(4, 10) + "-" + initNumber.substring(10);
                        }
                        break;

                    case "DISCOVER":
                        cardType.setSelection(4);
                        break;

                    case "VISA":
                        cardType.setSelection(1);
                        break;

                    case "MASTERCARD":
                        cardType.setSelection(2);
                        break;

                    default:
                        cardType.setSelection(0);
                }
                // Any other type, including AMEX with an empty number, is regrouped 4-4-4-rest;
                // for example, "1234567890123456" becomes "1234-5678-9012-3456". substring needs
                // at least twelve characters here.
                if (number.isEmpty()) {
                    String initNumber = guestCCCard.getCreditCard().getAccountNumber();
                    if (!initNumber.isEmpty()) {
                        number = initNumber.substring(0, 4) + "-" + initNumber.substring(4, 8) + "-" + initNumber.substring(8, 12) + "-" + initNumber.substring(12);
                    }
                }
                // A full-length formatted number (17 or 19 characters) is not altered by the card
                // number watcher when set here.
                cardNumber.setText(number);
                String month = guestCCCard.getCreditCard().getMonth();
                // The month string is used directly as a spinner position: "07" selects position
                // 7, the seventh month key after the placeholder.
                int monthIndex = Integer.parseInt(month);
                expMonth.setSelection(monthIndex);
                int year1 = Integer.parseInt(guestCCCard.getCreditCard().getYear());
                // Inverse of the year list layout: a card expiring two years after the current
                // year gets index 3.
                expYearIndex = year1 - now.get(Calendar.YEAR) + 1;
                expYear.setSelection(expYearIndex);
            }
            // The billing address is read without a null check, so a guest card passed in must
            // carry one.
            firstName.setText(guestCCCard.getFirstName());
            lastName.setText(guestCCCard.getLastName());
            address.setText(guestCCCard.getBillingAddress().getAddressLine1());
            aptRoomNumber.setText(guestCCCard.getBillingAddress().getAddressLine2());
            city.setText(guestCCCard.getBillingAddress().getCity());
            // indexOf returns the country's first position in the list, or -1 when the country is
            // absent from it.
            country.setSelection(countryFullStrings.indexOf(guestCCCard.getBillingAddress().getCountry()));
            // For a USA card this fills the USA zip field. For other countries it fills the
            // free-text state and the second zip field; the USA state spinner is set later by the
            // country listener.
            if (guestCCCard.getBillingAddress().getCountry().equals("USA")) {
                zipcode.setText(guestCCCard.getBillingAddress().getzipcode());
            } else {
                editState.setText(guestCCCard.getBillingAddress().getStateOrProvince());
                zipcode1.setText(guestCCCard.getBillingAddress().getzipcode());
            }
        }
        // Switches between the USA field set (state spinner, formatted phone) and the free-text
        // state and plain phone used for other countries.
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                Callback.onItemSelected_enter(arg1, position);
                try {
                    String selectedcountry = countryFullStrings.get(position);
                    if (selectedcountry.equals("USA")) {
                        editTextState.setVisibility(View.GONE);
                        spinnerState.setVisibility(View.VISIBLE);
                        contact1.setVisibility(View.GONE);
                        contact.setVisibility(View.VISIBLE);
                        // The state adapter is rebuilt on each USA selection with "Select State*"
                        // at position 0, so a state's spinner position is its map key position
                        // plus one.
                        String[] arr2 = LibraryConstanstUiArrays.ReturnStatesMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturnStatesMap().size()]);
                        String[] list3 = new String[LibraryConstanstUiArrays.ReturnStatesMap().size() + 1];
                        list3[0] = "Select State*";
                        for (int i = 1; i < list3.length; i++) {
                            list3[i] = arr2[i - 1];
                        }
                        CustomSpinnerAdapter s = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, list3);
                        s.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        State.setAdapter(s);
                        State.setSelection(0);

                        // ReturnStatesPosMap gives the state's zero-based key position, and adding
                        // one skips the placeholder, so a state at position 0 selects entry 1.
                        // Selecting USA again later restores this prefilled state.
                        if ((guestCCCard != null) && (guestCCCard.getBillingAddress().getCountry().equals("USA"))) {
                            State.setSelection(LibraryConstanstUiArrays.ReturnStatesPosMap().get(guestCCCard.getBillingAddress().getStateOrProvince()) + 1);
                        }

                    } else if (!selectedcountry.equals("USA")) {
                        editTextState.setVisibility(View.VISIBLE);
                        spinnerState.setVisibility(View.GONE);
                        contact1.setVisibility(View.VISIBLE);
                        contact.setVisibility(View.GONE);
                    }

                } finally {
                    Callback.onItemSelected_exit();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Regroups any digits already typed when the card type changes, resetting the length
        // filter to the new layout before setting the text.
        cardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                Callback.onItemSelected_enter(arg1, position);
                try {
                    String currentCardNumber = "";

                    if (cardType.getSelectedItem().equals(getResources().getString(R.string.ccAMEX))) {

                        if (cardNumber.getText().length() > 0) {
                            // Worked AMEX example: "1234-5678-9012-3456" is joined to sixteen
                            // digits, cut to fifteen, and given dashes at 4 and 11, producing
                            // "1234-567890-12345".
                            String normalizedCardNumber = cardNumber.getText().toString();
                            String[] ary = normalizedCardNumber.split("-");

                            for (int k = 0; k < ary.length; k++) {
                                currentCardNumber += ary[k];
                            }
                            int lenth = currentCardNumber.length();
                            if (lenth > 15) {
                                currentCardNumber = currentCardNumber.substring(0, 15);
                            }

                            StringBuffer sb = new StringBuffer();
                            sb.append(currentCardNumber);
                            if (sb.length() > 4) {
                                sb.insert(4, '-');
                            }

                            if (sb.length() > 11) {
                                sb.insert(11, '-');
                            }

                            currentCardNumber = sb.toString();
                            cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                            cardNumber.setText(currentCardNumber);

                        }
                    } else {
                        if (cardNumber.getText().length() > 0) {
                            // Worked example: "1234-567890-12345" is joined to fifteen digits, and
                            // dashes at 4, 9 and 14 give "1234-5678-9012-345". Each insert index
                            // already counts the dashes added before it.
                            String normalizedCardNumber = cardNumber.getText().toString();
                            String[] ary = normalizedCardNumber.split("-");
                            for (int k = 0; k < ary.length; k++) {
                                currentCardNumber += ary[k];
                            }
                            StringBuffer sb = new StringBuffer();
                            sb.append(currentCardNumber);

                            if (sb.length() > 4) {
                                sb.insert(4, '-');
                            }
                            if (sb.length() > 9) {
                                sb.insert(9, '-');
                            }
                            if (sb.length() > 14) {
                                sb.insert(14, '-');
                            }
                            currentCardNumber = sb.toString();
                            cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                            cardNumber.setText(currentCardNumber);

                        }
                    }
                } finally {
                    Callback.onItemSelected_exit();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        billAddress = view.findViewById(R.id.newCardRadioCheck);
        if (guestCheckout) {
            billAddress.setVisibility(View.INVISIBLE);
        }
        // Checking the box asks the activity to load the account profile and announces the import
        // to accessibility services; unchecking it does nothing.
        billAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ((CreditCardActivity) getActivity()).performProfileRequest(GlobalOauthValues.getAccountId());
                CommonUIUtilities.fireAccessibilityEvent(getActivity(), getActivity().getString(R.string.profile_information_imported));
            }
        });
        defaultCheckBox = view.findViewById(R.id.defaultCheckbox);
        if (guestCheckout) {
            defaultCheckBox.setVisibility(View.INVISIBLE);
        }
        // Save: reads the USA or non-USA fields, runs checkForm, and starts zip validation with
        // the current retry count only when the form passes.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Callback.onClick_enter(arg0);
                try {
                    // The spinner position indexes countryFullStrings, the same list the adapter
                    // was built from.
                    if (countryFullStrings.get(country.getSelectedItemPosition()).equals("USA")) {
                        // For USA, the spinner's state name is mapped to its value in
                        // ReturnStatesMap; other countries use the typed text.
                        state = LibraryConstanstUiArrays.ReturnStatesMap().get(State.getSelectedItem().toString());
                    } else {
                        state = editState.getText().toString();
                    }
                    if (countryFullStrings.get(country.getSelectedItemPosition()).equals("USA")) {
                        mZipCode = zipcode.getText().toString();
                    } else {
                        mZipCode = zipcode1.getText().toString();
                    }
                    Contact = null;
                    if (countryFullStrings.get(country.getSelectedItemPosition()).equals("USA")) {
                        // Strips the formatting, so "(555)123-4567" is sent as "5551234567".
                        Contact = contact.getText().toString().replace("(", "").replace(")", "").replace("-", "");
                    } else {
                        Contact = contact1.getText().toString();
                    }
                    if (checkForm()) {
                        // The selected country text is passed on and, in guest mode, becomes the
                        // billing country.
                        performValidateZipCode(mZipCode, country.getSelectedItem().toString(), mRetryCounter);
                    }
                } finally {
                    Callback.onClick_exit();
                }
            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
                    // Cancel hands control to the activity's back handling.
                    getActivity().onBackPressed();
                } finally {
                    Callback.onClick_exit();
                }
            }

        });
        return view;
    }

    /**
     * Validates the zip code off the main thread and continues the save flow with the result.
     * SUCCESS, or response code "30002", leads on to the guest return or the add request. FAILURE
     * increments mRetryCounter and shows an error, and an empty or unparsable result shows error
     * 90014.
     */
    private void performValidateZipCode(String zipCode, String country, int retryCounter) {

        tfLogger.add(getClass().toString(), "performValidateZipCode", "zipCode: " + zipCode + " country: " + country + " retryCounter: " + retryCounter);
        if (progressView != null) {
            progressView = null;
        }
        // Creates a fresh progress dialog for each call and drops the previous reference;
        // onSuccess, onError and onDestroy stop whichever dialog is current.
        progressView = new CustomProgressView(getActivity(), false);
        progressView.startCustomProgressDialog();
        ValidateZipCodeRequest validateZipCodeRequest = new ValidateZipCodeRequest(zipCode, country, retryCounter);
        String jsonData = "";
        // subscribeOn runs the blocking network call on the IO scheduler, and observeOn delivers
        // the result to the main thread, where the views are read and updated.
        Single.fromCallable(() -> {
            String jsonData1 = "";
            // The source type stays 3 when the network call throws. In that case the result is
            // empty, so onSuccess skips parsing and shows the error dialog.
            int sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
            try {
                jsonData1 = validateZipCodeRequest.loadDataFromNetwork();
                sourceType = ResponseWithSourceType.SOURCE_NETWORK;
            } catch (Exception e) {
                // A failure after the subscription was disposed, for example by onDestroy, returns
                // at once without logging.
                if (zipCodeDisposable != null && zipCodeDisposable.isDisposed()) {
                    return new ResponseWithSourceType(jsonData1, sourceType);
                }
                tfLogger.add(getClass().toString(), "validateZipCodeRequest failure", e.toString());
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(jsonData));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
            return new ResponseWithSourceType(jsonData1, sourceType);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // kept so the request can be disposed when the fragment is destroyed
                        zipCodeDisposable = d;
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {

                        tfLogger.add(getClass().toString(), "validateZipCodeRequest onSuccess", responseWithSourceType.getResult());
                        if (progressView != null && progressView.isShowing()) {
                            progressView.stopCustomProgressDialog();
                        }
                        String jsonData1 = responseWithSourceType.getResult();
                        responseWithSourceType.getSourceType();


                        // An empty or blank result, as produced when the network call threw, skips
                        // parsing and shows error 90014.
                        if (jsonData1 != null && !TextUtils.isEmpty(jsonData1.trim())) {
                            ObjectMapper objectMapper = new ObjectMapper();
                            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);//if response values does not match pojo
                            ResponseValidateZipCode validateZipCodeResponse;
                            try {
                                validateZipCodeResponse = objectMapper.readValue(jsonData1, ResponseValidateZipCode.class);
                                // Response code "30002" is treated like SUCCESS, so the card is
                                // submitted even though the response type is not SUCCESS. Any
                                // other non-FAILURE response leaves the form as it is, with the
                                // progress dialog already stopped.
                                if (validateZipCodeResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)
                                        || validateZipCodeResponse.getStatus().getResponseCode().equals("30002")){
                                    // guestCheckout chooses between returning the card to the
                                    // activity and asking the activity to add the payment source
                                    // to the account with the form values, with dashes removed
                                    // from the card number.
                                    if (guestCheckout) {
                                        // Guest flow: nothing is saved here; a PaymentMean marked
                                        // non-default and not to be saved is built and handed to
                                        // the activity.
                                        CreditCard cc = new CreditCard();
                                        cc.setType(cardType.getSelectedItem().toString());
                                        cc.setAccountNumber(cardNumber.getText().toString().replaceAll("-", ""));
                                        cc.setMonth(LibraryConstanstUiArrays.ReturnMonthsMap().get(expMonth.getSelectedItem().toString()));
                                        cc.setYear(expYear.getSelectedItem().toString());

                                        BillingAddress ba = new BillingAddress();
                                        ba.setAddressLine1(address.getText().toString());
                                        ba.setAddressLine2(aptRoomNumber.getText().toString());

                                        ba.setCity(city.getText().toString());

                                        ba.setStateOrProvince(state);

                                        // country here is the method parameter, the selected
                                        // country text, which shadows the country spinner field.
                                        ba.setCountry(country);
                                        ba.setzipcode(mZipCode);

                                        AccountHolderName accountHolderName = new AccountHolderName();
                                        accountHolderName.setFirstName(firstName.getText().toString());
                                        accountHolderName.setLastName(lastName.getText().toString());

                                        PaymentMean  newCard = new PaymentMean();
                                        newCard.setFirstName(firstName.getText().toString());
                                        newCard.setLastName(lastName.getText().toString());
                                        newCard.setNickname(cardNickName.getText().toString());
                                        newCard.setIsDefault("false");
                                        newCard.setSavePaymentInfo(false);
                                        newCard.setPaymentType(paymentSourceType);
                                        newCard.setCreditCard(cc);
                                        newCard.setBillingAddress(ba);
                                        newCard.setAccountHolderName(accountHolderName);

                                        ((CreditCardActivity) getActivity()).goToGuestCCReturnResult(newCard);

                                    } else {
                                        ((CreditCardActivity) getActivity()).performAddPaymentSourceRequest(GlobalOauthValues.getAccountId(),
                                                cardNickName.getText().toString(),
                                                cardType.getSelectedItem().toString(),
                                                paymentSourceType,
                                                cardNumber.getText().toString().replaceAll("-", ""),
                                                LibraryConstanstUiArrays.ReturnMonthsMap().get(expMonth.getSelectedItem().toString()),
                                                expYear.getSelectedItem().toString(),
                                                firstName.getText().toString(),
                                                lastName.getText().toString(),
                                                address.getText().toString(),
                                                aptRoomNumber.getText().toString(),
                                                city.getText().toString(),
                                                state,
                                                mZipCode,
                                                country,
                                                Contact,
                                                defaultCheckBox.isChecked());
                                    }
                                } else if (validateZipCodeResponse.getStatus().getResponseType().equals(ResponseStatus.FAILURE)) {
                                    // The incremented counter is sent with the next validation
                                    // attempt.
                                    mRetryCounter++;
                                    // A non-numeric response code makes parseInt throw, which the
                                    // catch below turns into error 90014.
                                    if (Integer.parseInt(validateZipCodeResponse.getStatus().getResponseCode()) != 30001) {
                                        ((CreditCardActivity) Objects.requireNonNull(getActivity())).doNothingErrorDialog(90014);
                                    } else {
                                        // For 30001 the server's description is shown in a dialog
                                        // whose OK button dismisses it through errorListener,
                                        // leaving the form intact for correction.
                                        GenericErrorDialogFragment validateZipCodeErrorDialogFragment = new GenericErrorDialogFragment(
                                                30001,
                                                validateZipCodeResponse.getStatus().getResponseDescription(),
                                                null, getResources().getString(R.string.ok));
                                        validateZipCodeErrorDialogFragment
                                                .setCustomDialogFragmentListener(errorListener);
                                        ((CreditCardActivity) Objects.requireNonNull(getActivity())).genericErrorDialogCommit(validateZipCodeErrorDialogFragment, "Request Failed ValidateZipCodeRequest");
                                    }
                                }
                            } catch (Exception e) {
                                // A parsing or dispatch failure closes the progress dialog, shows
                                // error 90014 and logs the exception.
                                if (progressView != null && progressView.isShowing()) {
                                    progressView.stopCustomProgressDialog();
                                }
                                ((CreditCardActivity) Objects.requireNonNull(getActivity())).doNothingErrorDialog(90014);
                                tfLogger.add(getClass().toString(), "validateZipCodeRequest failure", e.toString());
                                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(jsonData1));
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }
                        } else {
                            ((CreditCardActivity) Objects.requireNonNull(getActivity())).doNothingErrorDialog(90014);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the callable itself throws, since network exceptions are
                        // already caught inside it; the handling mirrors the parse-failure branch.
                        if (progressView != null && progressView.isShowing()) {
                            progressView.stopCustomProgressDialog();
                        }
                        ((CreditCardActivity) Objects.requireNonNull(getActivity())).doNothingErrorDialog(90014);
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                    }
                });
    }


    @Override
    public void onDestroy() {
        // Disposing the zip request keeps onSuccess from running against a destroyed fragment; any
        // visible progress dialog is then closed and the logger released.
        super.onDestroy();
        if (zipCodeDisposable != null) {
            zipCodeDisposable.dispose();
        }
        if (progressView != null && progressView.isShowing()) {
            progressView.stopCustomProgressDialog();
        }
        tfLogger.close();
    }

    /**
     * Copies the activity's static contactInfo into the form, overwriting the state selection,
     * names, address, zip and phone.
     */
    public void updateContactInfo() {
        // contactInfo holds the state as a map value, so the loop finds the key whose value
        // matches and selects it at key position plus one, matching the layout the country
        // listener builds. No match leaves the selection unchanged.
        state = CreditCardActivity.contactInfo.getState();
        stateStrings = LibraryConstanstUiArrays.ReturnStatesMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturnStatesMap().size()]);
        for (int i = 0; i < stateStrings.length; i++) {
            if (Objects.equals(state, (LibraryConstanstUiArrays.ReturnStatesMap()).get(stateStrings[i]))) {
                State.setSelection(i + 1);
                break;
            }
        }

        // A name that parses as a long, such as "12345", is not copied; any other non-empty name
        // is.
        if (CreditCardActivity.contactInfo.getFirstName() != null && CreditCardActivity.contactInfo.getFirstName().length() > 0) {
            try {
                Long.parseLong(CreditCardActivity.contactInfo.getFirstName());
            } catch (Exception e) {
                firstName.setText(CreditCardActivity.contactInfo.getFirstName());
            }
        }

        if (CreditCardActivity.contactInfo.getLastName() != null && CreditCardActivity.contactInfo.getLastName().length() > 0) {
            try {
                Long.parseLong(CreditCardActivity.contactInfo.getLastName());
            } catch (Exception e) {
                lastName.setText(CreditCardActivity.contactInfo.getLastName());
            }
        }
        aptRoomNumber.setText(CreditCardActivity.contactInfo.getAddress2());
        address.setText(CreditCardActivity.contactInfo.getAddress1());
        city.setText(CreditCardActivity.contactInfo.getCity());
        zipcode.setText(CreditCardActivity.contactInfo.getZipcode());
        // The phone watcher inserts separators only at the exact lengths 1, 5 and 9, so a whole
        // number set at once stays unformatted; the block below formats it by hand.
        contact.setText(CreditCardActivity.contactInfo.getContactPhoneNumber());
        if (contact.getText().length() != 0 && !contact.getText().toString().contains("-")) {
            // Builds "(xxx)xxx-xxxx" from the first ten characters: positions 1-3 take characters
            // 0-2, positions 5-7 take 3-5, and positions 9-12 take 6-9. For example, "5551234567"
            // becomes "(555)123-4567". At least ten characters are needed.
            char[] mInputTextM = new char[13];
            for (int i = 0; i < 13; i++) {
                if (i == 0) {
                    mInputTextM[i] = '(';
                } else if (i == 4) {
                    mInputTextM[i] = ')';
                } else if (i == 8) {
                    mInputTextM[i] = '-';
                } else {
                    if (i <= 3) {
                        mInputTextM[i] = contact.getText().toString().charAt(i - 1);
                    }
                    if ((i > 4) && (i <= 7)) {
                        mInputTextM[i] = contact.getText().toString().charAt(i - 2);
                    }
                    if ((i >= 9)) {
                        mInputTextM[i] = contact.getText().toString().charAt(i - 3);
                    }
                }
            }
            contact.setText(String.valueOf(mInputTextM));
        }
    }

    /**
     * Shows the message through CustomSnackBar.
     */
    public void ToastMessage(String Msg) {
        CustomSnackBar.setSnackBar(getActivity(), Msg, true);
    }

    /**
     * Checks the form in a fixed order and stops at the first problem, showing its message and
     * returning false. A true result means every check passed and the save click may call the zip
     * service.
     */
    public boolean checkForm() {
        if (cardNickName.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.cccardNickName_toast));
            return false;
        }

        if (!GlobalLibraryValues.isNickNameValid(cardNickName.getText().toString())) {
            ToastMessage(getResources().getString(R.string.invalid_cc_nickname));
            return false;
        }

        // Position 0 holds the placeholder in the card type, month and year spinners, so each
        // spinner is rejected until a real entry is chosen.
        if (cardType.getSelectedItemPosition() == 0) {
            if (cardType.getSelectedItem().toString().equals("Select credit card Type")) {
                ToastMessage(getResources().getString(R.string.please_select_credit_card_type));
                return false;
            }
        }
        if (expMonth.getSelectedItemPosition() == 0) {
            if (expMonth.getSelectedItem().toString().equals("Exp. Month")) {
                ToastMessage(getResources().getString(R.string.please_select_expiration_month));
                return false;
            }
        }
        if (expYear.getSelectedItemPosition() == 0) {
            if (expYear.getSelectedItem().toString().equals("Exp. Year")) {
                ToastMessage(getResources().getString(R.string.please_select_expiration_year));
                return false;
            }

        }
        // Rejects a month earlier than the current one when the year is the current year or
        // earlier. With the current month at 6, month 3 of this year fails, while month 6 of this
        // year and month 3 of next year pass.
        if (Integer.parseInt(LibraryConstanstUiArrays.ReturnMonthsMap().get(expMonth.getSelectedItem().toString())) < (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
            if (Integer.parseInt(expYear.getSelectedItem().toString()) <= Calendar.getInstance().get(Calendar.YEAR)) {
                ToastMessage(getResources().getString(R.string.exp_month));
                return false;
            }
        }

        if (cardNumber.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.cccardNumber_toast));
            return false;
        }
        // The lengths include the dashes: 17 is fifteen AMEX digits plus two dashes, and 19 is
        // sixteen digits plus three.
        if (cardType.getSelectedItem().toString().equals(getResources().getString(R.string.ccAMEX))) {
            if (cardNumber.length() != 17) {
                ToastMessage(getResources().getString(R.string.cccardNumber_toast));
                return false;
            }
        } else {
            if (cardNumber.length() != 19) {
                ToastMessage(getResources().getString(R.string.cccardNumber_toast));
                return false;
            }
        }
        if (firstName.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.firstname_toast));
            return false;
        }
        if (lastName.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.lastname_toast));
            return false;
        }
        if (address.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.addressline1_toast));
            return false;
        }
        if (city.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.city_toast));
            return false;
        }
        // Evaluated as (USA and the phone is not 13 characters) or (non-USA and contact1 is
        // empty), since && binds tighter than ||.
        if ((contact.getText().toString().length() != 13) && country.getSelectedItem().toString().equals("USA")|| contact1.getText().toString().isEmpty() && !country.getSelectedItem().toString().equals("USA")) {
            ToastMessage(getResources().getString(R.string.contactno_toast));
            return false;
        }
        // Only USA addresses check the state spinner and require a five-character zip; other
        // countries skip both checks.
        if (country.getSelectedItem().toString().equals("USA")) {
            if (State.getSelectedItemPosition() == 0) {
                if (State.getSelectedItem().toString().equals("Select State*")) {
                    ToastMessage(getResources().getString(R.string.select_state));
                    return false;
                }
            }
            if (zipcode.getText().toString().length() != 5) {
                ToastMessage(getResources().getString(R.string.zipcode_toast));
                return false;
            }
        }

        return true;
    }

    @Override
    public void onSpinnerOpened() {
        // Announces "expanded" for accessibility each time a registered spinner opens.
        CommonUIUtilities.fireAccessibilityEvent(getActivity(), getActivity().getResources().getString(R.string.expanded));
    }

    @Override
    public void onSpinnerClosed() {

    }
}
