/*
 * Collects a new credit card and its billing address, formats the card number and US phone number
 * as the user types, and submits the card only after a local form check and a network zip-code
 * check. The save button reads the country-dependent fields into state, mZipCode and Contact, runs
 * checkForm, then performValidateZipCode, whose main-thread callback reads those same fields. On a
 * successful check, guest checkout hands a built PaymentMean to ManagePaymentMethodActivity, and
 * otherwise asks that activity to add the payment source. The card-number and phone watchers share
 * the flag1 and flag2 fields, and the card watcher also uses keyDel and previousCardNumber. The
 * host activity must be a ManagePaymentMethodActivity, since every callback casts getActivity() to
 * it.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.annotation.SuppressLint;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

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
 * Implements the spinner events listener so that opening the card type, country, month or year
 * spinner announces an accessibility event; each of those four spinners registers this fragment.
 */
public class PaymentMethodNewCreditCardGuestFragment extends Fragment implements CustomSpinner.OnSpinnerEventsListener {
    private final String SIMPLETAG = getClass().getSimpleName();
    /**
     * Created in onCreateView and closed in onDestroy; performValidateZipCode and its callbacks
     * write to it, so it must not be used before the view is created.
     */
    protected SelnoniaLogger tfLogger;
    CheckBox defaultCheckBox;
    Typeface font;
    CheckBox billAddress;
    CustomSpinner cardType;
    CustomSpinner expYear;
    boolean isRadioChecked;
    EditText zipcode;
    EditText zipcode1;
    EditText contact;
    EditText contact1;
    CustomSpinner expMonth;
    EditText firstName;
    EditText lastName;
    CustomSpinner State;
    EditText city;
    EditText editState;
    /**
     * Filled only by updateContactInfo with the state map's keys in iteration order, which is the
     * same order the state spinner is built in.
     */
    String[] stateStrings;
    EditText cardNumber;
    EditText address;
    EditText aptRoomNumber;
    EditText cardNickName;
    CustomSpinner country;
    /**
     * Last card-number text accepted in the non-AMEX branch; it is restored when a change leaves
     * any dash-separated group longer than four digits.
     */
    String previousCardNumber;
    /**
     * Set to 1 by the key listener when delete is pressed, so the next text change skips dash
     * insertion and then resets it to 0.
     */
    int keyDel;
    /**
     * One-shot flags that allow a separator to be inserted once a length is reached; flag1 and
     * flag2 are used by both the card-number and the phone watchers, and flag3 only by the phone
     * watcher.
     */
    private boolean flag1 = false;
    private boolean flag2 = false;
    private boolean flag3 = false;
    String paymentSourceType = "CREDITCARD";
    /**
     * Set when the arguments contain the "GuestCheckout" key; it switches the button label, hides
     * the import and default checkboxes, and makes a successful check return a PaymentMean instead
     * of saving it.
     */
    private boolean guestCheckout = false;
    /**
     * Card passed in for guest checkout under "Guest_CreditCard"; when present, onCreateView and
     * the country listener prefill the form from it.
     */
    PaymentMean guestCCCard = null;
    /**
     * Sent with each zip-code request, starting at 1 and raised by one after every FAILURE
     * response, so repeated attempts in the same fragment carry a growing count.
     */
    private int mRetryCounter = 1;
    /**
     * Together with state and Contact, set in the save click handler from the fields that match
     * the selected country, then read in the zip-code success callback to build the card.
     */
    private String mZipCode = null;
    private String state = null;
    private String Contact = null;
    private CustomProgressView pd;
    private Button saveButton;
    private Button cancelButton;
    /**
     * Written on the main thread in onSubscribe and read on the io thread inside the request
     * callable, so it is volatile for visibility across the two threads.
     */
    private volatile Disposable zipCodeDisposable;
    /**
     * Listener for the response code 30001 dialog: the right button only dismisses it and the left
     * button does nothing.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        public void onDialogLeftNegativeClick(DialogFragment dialog) {
        }
    };

    /**
     * Inflates the form, reads guest arguments, attaches the input watchers, fills the four
     * spinners, prefills from guestCCCard and then attaches the selection and click listeners. The
     * card-number watcher is attached before the prefill, so prefilled text passes through it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newcreditcard, container, false);
        Bundle args = getArguments();
        ((ManagePaymentMethodActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.new_credit_card_title));

        // Only the presence of the "GuestCheckout" key is checked; its value is never read.
        if (args != null && args.containsKey("GuestCheckout")) {
            ((ManagePaymentMethodActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.guest_checkout_title));
            if (args.containsKey("Guest_CreditCard")) {
                this.guestCCCard = args.getParcelable("Guest_CreditCard");
            }
            this.guestCheckout = true;
        }

        tfLogger = new SelnoniaLogger("MyAccount.txt");
        saveButton = view.findViewById(R.id.saveButtonNew);
        cancelButton = view.findViewById(R.id.cancel_button_new);
        if (guestCheckout) {
            saveButton.setText("Continue");
        }
        cardNickName = view.findViewById(R.id.creditCardNickName);
        cardNumber = view.findViewById(R.id.creditCardNumber);

        cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // AMEX numbers are shown as 4-6-5 digit groups, 17 characters with dashes. For
                // example, typing a fifth digit turns "12345" into "1234-5", and the twelfth
                // character turns "1234-5678901" into "1234-567890-1".
                if (cardType.getSelectedItem().equals(getResources().getString(R.string.ccAMEX))) {
                    if (cardNumber.getText().toString().length() < 17) {

                        // Reapplied on every change so the limit follows the card type: 15 digits
                        // plus 2 dashes.
                        cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                        //To auto insert - on card number edit text
                        if (cardNumber.length() <= 4) {
                            // Armed only while the text is at most 4 characters, so deleting back
                            // from "1234-5" to five characters does not insert a second dash.
                            flag1 = true;
                        }
                        if (cardNumber.length() <= 11) {
                            flag2 = true;
                        }
                        if ((cardNumber.getText().length() == 5 && flag1) || (cardNumber.getText().length() == 12 && flag2)) {

                            // Clears the flag that fired, because the setText below triggers this
                            // watcher again and a later return to the same length must not insert
                            // again.
                            if (cardNumber.getText().length() == 5) {
                                flag1 = false;
                            }
                            if (cardNumber.getText().length() == 12) {
                                flag2 = false;
                            }
                            // Inserts the dash before the digit just typed and moves the cursor to
                            // the end; this setText re-enters onTextChanged with a longer text.
                            cardNumber.setText(new StringBuilder(cardNumber.getText().toString())
                                    .insert(cardNumber.getText().length() - 1, "-").toString());
                            cardNumber.setSelection(cardNumber.getText().length());

                        }

                    }
                } else {
                    // Non-AMEX numbers are shown as four 4-digit groups, 19 characters with three
                    // dashes.
                    if (cardNumber.getText().toString().length() < 19) {
                        cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                        //To auto insert - on card number edit text
                        String[] arr = cardNumber.getText().toString().split("-");
                        boolean res = true;
                        for (int i = 0; i < arr.length; i++) {
                            if (arr[i].length() > 4)
                                res = false;
                        }
                        if (res) {
                            // Replaced on each accepted change; it only records a delete key
                            // press, and returning false lets the delete itself proceed.
                            cardNumber.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                                    if (i == KeyEvent.KEYCODE_DEL) {
                                        keyDel = 1;
                                    }
                                    return false;
                                }
                            });
                            if (keyDel == 0) {
                                // Appends a dash when the text reaches 4, 9 or 14 characters,
                                // because (length + 1) is then a multiple of 5. For example,
                                // "1234" becomes "1234-" and "1234-5678" becomes "1234-5678-".
                                if (((cardNumber.getText().length() + 1) % 5) == 0) {
                                    // Caps the count at three dashes, which 16 digits need.
                                    if (cardNumber.getText().toString().split("-").length <= 3) {
                                        cardNumber.setText(cardNumber.getText() + "-");
                                        cardNumber.setSelection(cardNumber.getText().length());
                                    }
                                }
                                previousCardNumber = cardNumber.getText().toString();
                            } else {
                                // After a delete, records the shorter text without adding a dash
                                // and re-enables dash insertion for the next typed digit.
                                previousCardNumber = cardNumber.getText().toString();
                                keyDel = 0;
                            }
                        } else {
                            // Reverts to the last accepted text; this setText also re-enters the
                            // watcher, where the restored text passes the group check.
                            cardNumber.setText(previousCardNumber);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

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
        // Formats a US phone number as "(123)456-7890", 13 characters. The first digit becomes
        // "(1", the fifth character turns "(1234" into "(123)4", and the ninth turns "(123)4567"
        // into "(123)456-7".
        contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { //NOSONAR
                if (contact.length() == 0) {
                    flag1 = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { //NOSONAR
                // Thirteen characters fit ten digits plus "(", ")" and "-".
                contact.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                if (contact.length() == 0) {
                    flag1 = true;
                }
                // Re-armed while the text is short enough, so each separator is inserted once when
                // its length is reached while typing forward.
                if (contact.length() <= 4) {
                    flag2 = true;
                }
                if (contact.length() <= 8) {
                    flag3 = true;
                }
                if (contact.getText().length() == 1 && flag1) {
                    if (contact.getText().length() == 1) {
                        flag1 = false;
                    }
                    contact.setText(new StringBuilder(contact.getText().toString())
                            .insert(contact.getText().length() - 1, "(").toString());
                    contact.setSelection(contact.getText().length());
                }
                if (contact.getText().length() == 5 && flag2) {
                    if (contact.getText().length() == 5) {
                        flag2 = false;
                    }
                    contact.setText(new StringBuilder(contact.getText().toString())
                            .insert(contact.getText().length() - 1, ")").toString());
                    contact.setSelection(contact.getText().length());
                }
                if (contact.getText().length() == 9 && flag3) {
                    if (contact.getText().length() == 9) {
                        flag3 = false;
                    }
                    contact.setText(new StringBuilder(contact.getText().toString())
                            .insert(contact.getText().length() - 1, "-").toString());
                    contact.setSelection(contact.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) { //NOSONAR
            }
        });

        State = view.findViewById(R.id.stateInput);
        editState = view.findViewById(R.id.stateInput1);
        // Layout holding the free-text state field; it is shown for non-USA countries while the
        // spinner layout below is hidden, and the reverse for USA.
        LinearLayout editstate = view.findViewById(R.id.editState);
        LinearLayout spinner = view.findViewById(R.id.spinnerState);
        cardType = view.findViewById(R.id.cardtypeInput);
        cardType.setSpinnerEventsListener(this);
        //Card Type Spinner
        String[] cardTypeStringsTemp = LibraryConstanstUiArrays.ReturncardTypesMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturncardTypesMap().size()]);
        String[] cardTypeStrings = new String[5];

        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                cardTypeStrings[i] = "Select credit card Type";
            } else {
                cardTypeStrings[i] = cardTypeStringsTemp[i - 1];
            }
        }
        CustomSpinnerAdapter cardTypes = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, cardTypeStrings);
        cardTypes.setDropDownViewResource(R.layout.spinner_dropdown_item);
        cardType.setAdapter(cardTypes);

        country = view.findViewById(R.id.CountryInput);
        country.setSpinnerEventsListener(this);
        // Sorted country names follow a fixed "USA" at index 0, so USA is the default selection
        // and indexOf("USA") returns 0 even if the map also contains it.
        List<String> b = Arrays.asList(LibraryConstanstUiArrays.ReturnCountriesMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturnCountriesMap().size()]));
        Collections.sort(b);
        final List<String> countryStrings = new ArrayList<>();
        countryStrings.add("USA");
        for (int i = 1; i < LibraryConstanstUiArrays.ReturnCountriesMap().size() + 1; i++) {
            countryStrings.add(b.get(i - 1));
        }
        CustomSpinnerAdapter countries = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, countryStrings.toArray(new String[countryStrings.size()]));
        countries.setDropDownViewResource(R.layout.spinner_dropdown_item);
        country.setAdapter(countries);

        expMonth = view.findViewById(R.id.cardExpMonthInput);
        expMonth.setSpinnerEventsListener(this);
        //Setup Month Spinner
        String[] spinnerArray = LibraryConstanstUiArrays.ReturnMonthsMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturnMonthsMap().size()]);
        // Index 0 is the placeholder and indexes 1 to 12 are the month keys. The guest prefill
        // uses the numeric month directly as the position, so "07" selects index 7.
        String[] expMonthValues = new String[13];
        for (int i = 0; i < 13; i++) {
            if (i == 0) {
                expMonthValues[i] = "Exp. Month";
            } else {
                expMonthValues[i] = spinnerArray[i - 1];
            }
        }
        CustomSpinnerAdapter months = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, expMonthValues);
        months.setDropDownViewResource(R.layout.spinner_dropdown_item);
        expMonth.setAdapter(months);

        expYear = view.findViewById(R.id.cardExpYearInput);
        expYear.setSpinnerEventsListener(this);
        //Setup Year Spinner
        final Calendar c = Calendar.getInstance();
        // Index 0 is the placeholder and indexes 1 to 20 hold the current year through nineteen
        // years ahead. If the current year is Y, index 1 is Y and index 20 is Y+19.
        String[] years = new String[21];
        for (int i = 0; i < 21; i++) {
            if (i == 0) {
                years[i] = "Exp. Year";
            } else {
                years[i] = String.valueOf(c.get(Calendar.YEAR) + i - 1);
            }
        }
        CustomSpinnerAdapter yearAdapter = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, years);
        yearAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        expYear.setAdapter(yearAdapter);

        if (this.guestCCCard != null) {
            cardNickName.setText(this.guestCCCard.getNickname());
            if (this.guestCCCard.getCreditCard() != null) {
                String cardNumberString = "";
                String cardNumber;
                // Chooses the spinner position for the stored type; an unknown type leaves the
                // placeholder selected, so checkForm would stop the form until a type is chosen.
                switch (this.guestCCCard.getCreditCard().getType()) {
                    case "AMEX":
                        cardType.setSelection(3);
                        cardNumber = this.guestCCCard.getCreditCard().getAccountNumber();
                        if (!cardNumber.isEmpty()) {
                            // Splits a stored AMEX number into 4-6-5 groups, for example
                            // "123456789012345" becomes "1234-567890-12345".
                            cardNumberString = cardNumber.substring(0, 4) + "-" + cardNumber.substring(4, 10) + "-" + cardNumber.substring(10);
                        }
                        break;
                    case "VISA":
                        cardType.setSelection(1);
                        break;
                    case "MASTERCARD":
                        cardType.setSelection(2);
                        break;
                    case "DISCOVER":
                        cardType.setSelection(4);
                        break;
                    default:
                        cardType.setSelection(0);
                        break;
                }
                // Every non-AMEX type reaches this branch, because only the AMEX case fills
                // cardNumberString. It expects at least 12 digits, for example "1234567812345678"
                // becomes "1234-5678-1234-5678".
                if (cardNumberString.isEmpty()) {
                    cardNumber = this.guestCCCard.getCreditCard().getAccountNumber();
                    if (!cardNumber.isEmpty()) {
                        cardNumberString = cardNumber.substring(0, 4) + "-" + cardNumber.substring(4, 8) + "-" + cardNumber.substring(8, 12) + "-" + cardNumber.substring(12);
                    }
                }
                this.cardNumber.setText(cardNumberString);
                // Month strings map straight to spinner positions because index 0 is the
                // placeholder; "03" selects index 3.
                int monthPos = Integer.parseInt(this.guestCCCard.getCreditCard().getMonth());
                expMonth.setSelection(monthPos);

                // Converts the card year to an index relative to the current year plus the
                // placeholder offset. With current year Y, a card year of Y+2 gives index 3, whose
                // label is Y+2.
                int yearPos = Integer.parseInt(this.guestCCCard.getCreditCard().getYear()) - c.get(Calendar.YEAR) + 1;
                expYear.setSelection(yearPos);
            }
            firstName.setText(this.guestCCCard.getFirstName());
            lastName.setText(this.guestCCCard.getLastName());
            address.setText(this.guestCCCard.getBillingAddress().getAddressLine1());
            aptRoomNumber.setText(this.guestCCCard.getBillingAddress().getAddressLine2());
            city.setText(this.guestCCCard.getBillingAddress().getCity());
            int countryPos = countryStrings.indexOf(this.guestCCCard.getBillingAddress().getCountry());
            country.setSelection(countryPos);
            // For USA only the zip code is filled here; the state spinner is selected later by the
            // country listener once it has built the state adapter.
            if (this.guestCCCard.getBillingAddress().getCountry().equals("USA")) {
                zipcode.setText(this.guestCCCard.getBillingAddress().getzipcode());
            } else {
                editState.setText(this.guestCCCard.getBillingAddress().getStateOrProvince());
                zipcode1.setText(this.guestCCCard.getBillingAddress().getzipcode());
            }
        }
        // Toggles between the state spinner with the formatted phone field for USA and the
        // free-text state with the plain phone field for other countries.
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View mView, final int position, long id) {
                if (countryStrings.get(position).equals("USA")) {
                    editstate.setVisibility(View.GONE);
                    spinner.setVisibility(View.VISIBLE);
                    contact1.setVisibility(View.GONE);
                    contact.setVisibility(View.VISIBLE);
                    //Setup State Spinner
                    String[] stateStringsTemp = LibraryConstanstUiArrays.ReturnStatesMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturnStatesMap().size()]);
                    String[] stateStrings = new String[LibraryConstanstUiArrays.ReturnStatesMap().size() + 1];
                    stateStrings[0] = "Select State*";
                    for (int i = 1; i < LibraryConstanstUiArrays.ReturnStatesMap().size() + 1; i++) {
                        stateStrings[i] = stateStringsTemp[i - 1];
                    }
                    CustomSpinnerAdapter states = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, stateStrings);
                    states.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    State.setAdapter(states);
                    State.setSelection(0);
                    if (guestCCCard != null && guestCCCard.getBillingAddress().getCountry().equals("USA")) {
                        // Adds 1 to the position from ReturnStatesPosMap to skip the placeholder
                        // at index 0.
                        State.setSelection(LibraryConstanstUiArrays.ReturnStatesPosMap().get(guestCCCard.getBillingAddress().getStateOrProvince()) + 1);
                    }

                } else if (!countryStrings.get(position).equals("USA")) {
                    editstate.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);
                    contact1.setVisibility(View.VISIBLE);
                    contact.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) { //NOSONAR
            }
        });

        // Reformats any existing card number when the type changes, so the text matches the new
        // grouping and length check.
        cardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View mView, final int position, long id) {
                if (cardType.getSelectedItem().equals(getResources().getString(R.string.ccAMEX))) {
                    //AMEX format
                    if (cardNumber.getText().length() > 0) {
                        // Removes all dashes to get the bare digits before regrouping.
                        String stringWithoutDash = "";
                        String[] arr = cardNumber.getText().toString().split("-");
                        for (int i = 0; i < arr.length; i++) {
                            stringWithoutDash = stringWithoutDash + arr[i];
                        }
                        //Limit to 15 digits
                        if (stringWithoutDash.length() > 15)
                            stringWithoutDash = stringWithoutDash.substring(0, 15);

                        StringBuffer strbuf = new StringBuffer();
                        strbuf.append(stringWithoutDash);
                        if (strbuf.length() > 4) {
                            strbuf.insert(4, '-');
                        }
                        if (strbuf.length() > 11) {
                            strbuf.insert(11, '-');
                        }
                        String finalString = strbuf.toString();

                        // The 17-character limit is set before setText, because filters also apply
                        // to setText and the text must fit the new limit.
                        cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                        cardNumber.setText(finalString);
                    }
                } else {
                    /*visa,mastercard,discover format*/
                    if (cardNumber.getText().length() > 0) {
                        String stringWithoutDash = "";
                        String[] arr = cardNumber.getText().toString().split("-");
                        for (int i = 0; i < arr.length; i++) {
                            stringWithoutDash = stringWithoutDash + arr[i];
                        }

                        // Dashes are inserted at 4, 9 and 14, each index counting the dashes
                        // already added, so "123456789012345" becomes "1234-5678-9012-345". No
                        // length cap is applied here; the 19-character filter below limits the
                        // text.
                        StringBuffer strbuf = new StringBuffer();
                        strbuf.append(stringWithoutDash);
                        if (strbuf.length() > 4) {
                            strbuf.insert(4, '-');
                        }
                        if (strbuf.length() > 9) {
                            strbuf.insert(9, '-');
                        }
                        if (strbuf.length() > 14) {
                            strbuf.insert(14, '-');
                        }
                        String finalString = strbuf.toString();

                        // Set before setText so a 19-character non-AMEX text is not cut by a
                        // 17-character limit left over from AMEX.
                        cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                        cardNumber.setText(finalString);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) { //NOSONAR
            }
        });

        //Checkbox to import billing address
        billAddress = (CheckBox) view.findViewById(R.id.newCardRadioCheck);
        // INVISIBLE rather than GONE keeps the checkbox's space in the layout.
        if (this.guestCheckout) {
            billAddress.setVisibility(View.INVISIBLE);
        }
        billAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //NOSONAR
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { //NOSONAR
                // Only checking triggers the profile request through the activity; unchecking
                // leaves the imported fields as they are.
                if (isChecked) {
                    String accountId = GlobalOauthValues.getAccountId();
                    ((ManagePaymentMethodActivity) getActivity()).performProfileRequest(accountId);
                    CommonUIUtilities.fireAccessibilityEvent(getActivity(), getActivity().getString(R.string.profile_information_imported));
                }
            }
        });

        //set default checkbox flag
        defaultCheckBox = (CheckBox) view.findViewById(R.id.defaultCheckbox);
        // Hidden for guests; the guest PaymentMean always sets isDefault to "false".
        if (this.guestCheckout) {
            defaultCheckBox.setVisibility(View.INVISIBLE);
        }
        // Reads the country-dependent fields into shared fields before validation, because the
        // network callback reads state, mZipCode and Contact later. A US state is converted from
        // its display name through the states map.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get State Value
                if (countryStrings.get(country.getSelectedItemPosition()).equals("USA")) {
                    state = LibraryConstanstUiArrays.ReturnStatesMap().get(State.getSelectedItem().toString());
                } else {
                    state = editState.getText().toString();
                }

                if (countryStrings.get(country.getSelectedItemPosition()).equals("USA")) {
                    mZipCode = zipcode.getText().toString();
                } else if (!countryStrings.get(country.getSelectedItemPosition()).equals("USA")) {
                    mZipCode = zipcode1.getText().toString();
                }

                Contact = null;
                //Get contact number
                if (countryStrings.get(country.getSelectedItemPosition()).equals("USA")) {
                    Contact = contact.getText().toString();
                    // Strips the phone formatting, so "(123)456-7890" is sent as "1234567890";
                    // non-USA numbers are sent as typed.
                    Contact = Contact.replace("(", "").replace(")", "").replace("-", "");
                } else {
                    Contact = contact1.getText().toString();
                }
                // The network check starts only when every local check passes, and it carries the
                // current retry count.
                if (checkForm()) {
                    performValidateZipCode(mZipCode, country.getSelectedItem().toString(), mRetryCounter);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (zipCodeDisposable != null) {
            zipCodeDisposable.dispose();
        }
        if (pd != null && pd.isShowing()) {
            pd.stopCustomProgressDialog();
        }
        //close any writers
        tfLogger.close();
    }

    /**
     * Shows a progress dialog, runs the zip-code request on the io scheduler and handles the
     * result on the main thread. Results are tagged with their source, and parse failures or
     * failed statuses end in error dialogs.
     */
    private void performValidateZipCode(final String zipCode, final String country, final int retryCounter) {
        tfLogger.add(getClass().toString(), "performValidateZipCode", "zipCode: " + zipCode + " country: " + country + " retryCounter: " + retryCounter);
        if (pd != null) {
            pd = null;
        }
        pd = new CustomProgressView(getActivity(), false);
        pd.startCustomProgressDialog();
        final ValidateZipCodeRequest validateZipCodeRequest = new ValidateZipCodeRequest(zipCode, country, retryCounter);

        Single.fromCallable(() -> {
            String result = "";
            int whichSource;

            try {
                // whichSource 2 marks a network result. 3 marks a failure, whose empty result is
                // not parsed in onSuccess but shown as the error dialog.
                result = validateZipCodeRequest.loadDataFromNetwork();
                whichSource = ResponseWithSourceType.SOURCE_NETWORK;
            } catch (Exception e) {
                // When the subscription is already disposed, the fragment has been destroyed, so
                // the failure is returned without logging it.
                if (zipCodeDisposable != null && zipCodeDisposable.isDisposed()) {
                    return new ResponseWithSourceType(result, ResponseWithSourceType.SOURCE_UNKNOWN);
                }
                tfLogger.add(getClass().toString(), "validateZipCodeRequest failure", e.toString());
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(""));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                whichSource = ResponseWithSourceType.SOURCE_UNKNOWN;
            }

            return new ResponseWithSourceType(result, whichSource);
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

                        // Each path below stops the progress dialog before showing the next screen
                        // or error dialog.
                        tfLogger.add(getClass().toString(), "validateZipCodeRequest onSuccess", responseWithSourceType.getResult());
                        if (pd != null && pd.isShowing()) {
                            pd.stopCustomProgressDialog();
                        }
                        String response = responseWithSourceType.getResult();
                        int whichSource = responseWithSourceType.getSourceType();

                        // A null or blank result, which includes the empty result of a caught
                        // network failure, shows the generic error dialog 90014 without parsing.
                        if (response != null && !TextUtils.isEmpty(response.trim())) {
                            //mapper to convert network response to POJO
                            ObjectMapper mapper = new ObjectMapper();
                            // Allows the response to carry fields that ResponseValidateZipCode
                            // does not declare.
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                            try {
                                ResponseValidateZipCode responseValidateZipCode = mapper.readValue(response, ResponseValidateZipCode.class);

                                // Either a SUCCESS type or response code "30002" lets the card go
                                // ahead. A response type that is neither SUCCESS nor FAILURE does
                                // nothing beyond hiding the progress dialog.
                                if (responseValidateZipCode.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)
                                        || responseValidateZipCode.getStatus().getResponseCode().equals("30002")) {
                                    if (guestCheckout) {
                                        // Guest checkout builds the PaymentMean locally with
                                        // savePaymentInfo false and gives it to the activity
                                        // instead of saving it. The account number is sent without
                                        // dashes, and the phone number is not included.
                                        CreditCard creditcard = new CreditCard();
                                        creditcard.setType(cardType.getSelectedItem().toString());
                                        creditcard.setAccountNumber(cardNumber.getText().toString().replaceAll("-", ""));
                                        creditcard.setMonth(LibraryConstanstUiArrays.ReturnMonthsMap().get(expMonth.getSelectedItem().toString()));
                                        creditcard.setYear(expYear.getSelectedItem().toString());

                                        BillingAddress billingaddress = new BillingAddress();
                                        billingaddress.setAddressLine1(address.getText().toString());
                                        billingaddress.setAddressLine2(aptRoomNumber.getText().toString());
                                        billingaddress.setCity(city.getText().toString());
                                        billingaddress.setStateOrProvince(state);
                                        billingaddress.setCountry(country);
                                        billingaddress.setzipcode(mZipCode);

                                        AccountHolderName accountholdername = new AccountHolderName();
                                        accountholdername.setFirstName(firstName.getText().toString());
                                        accountholdername.setLastName(lastName.getText().toString());
                                        PaymentMean paymentMean = new PaymentMean();
                                        paymentMean.setFirstName(firstName.getText().toString());
                                        paymentMean.setLastName(lastName.getText().toString());
                                        paymentMean.setNickname(cardNickName.getText().toString());
                                        paymentMean.setIsDefault("false");
                                        paymentMean.setSavePaymentInfo(false);
                                        paymentMean.setPaymentType(paymentSourceType);
                                        paymentMean.setCreditCard(creditcard);
                                        paymentMean.setBillingAddress(billingaddress);
                                        paymentMean.setAccountHolderName(accountholdername);
                                        ((ManagePaymentMethodActivity) getActivity()).goToGuestCCReturnResult(paymentMean);
                                    } else {
                                        ((ManagePaymentMethodActivity) getActivity())
                                                .performAddPaymentSourceRequest(GlobalOauthValues.getAccountId(), cardNickName.getText().toString(), cardType.getSelectedItem().toString(),
                                                        paymentSourceType, cardNumber.getText().toString().replaceAll("-", ""), LibraryConstanstUiArrays.ReturnMonthsMap().get(expMonth.getSelectedItem().toString()),
                                                        expYear.getSelectedItem().toString(), firstName.getText().toString(), lastName.getText().toString(), address.getText().toString(), aptRoomNumber.getText().toString(), city.getText().toString(), state, mZipCode, country, Contact, defaultCheckBox.isChecked());
                                    }
                                } else if (responseValidateZipCode.getStatus().getResponseType().equals(ResponseStatus.FAILURE)) {
                                    // Counted before the dialog, so the next save sends the higher
                                    // retry count.
                                    mRetryCounter++;
                                    // A non-numeric response code makes parseInt throw, which
                                    // lands in the catch below and shows the generic dialog.
                                    if (Integer.parseInt(responseValidateZipCode.getStatus().getResponseCode()) == 30001) {

                                        final GenericErrorDialogFragment customDialog = new GenericErrorDialogFragment(30001, responseValidateZipCode.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));

                                        customDialog.setCustomDialogFragmentListener(errorListener);
                                        ((ManagePaymentMethodActivity) Objects.requireNonNull(getActivity())).genericErrorDialogCommit(customDialog, "Request Failed ValidateZipCodeRequest");

                                    } else {
                                        ((ManagePaymentMethodActivity) Objects.requireNonNull(getActivity())).doNothingErrorDialog(90014);

                                    }
                                }
                            } catch (Exception e) {
                                // Handles JSON parse errors and missing status parts by showing
                                // the generic dialog and recording the error in the local log and
                                // Crashlytics.
                                if (pd != null && pd.isShowing()) {
                                    pd.stopCustomProgressDialog();
                                }
                                ((ManagePaymentMethodActivity) Objects.requireNonNull(getActivity())).doNothingErrorDialog(90014);
                                tfLogger.add(getClass().toString(), "validateZipCodeRequest failure", e.toString());
                                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(response));
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }
                        } else {
                            ((ManagePaymentMethodActivity) Objects.requireNonNull(getActivity())).doNothingErrorDialog(90014);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pd != null && pd.isShowing()) {
                            pd.stopCustomProgressDialog();
                        }
                        ((ManagePaymentMethodActivity) Objects.requireNonNull(getActivity())).doNothingErrorDialog(90014);
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                    }
                });
    }

    //Auto populate contact information and set state
    public void updateContactInfo() {
        //Get state
        this.state = com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getState();
        this.stateStrings = LibraryConstanstUiArrays.ReturnStatesMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturnStatesMap().size()]);
        int i;
        for (i = 0; i < stateStrings.length; i++) {
            if (Objects.equals(this.state, LibraryConstanstUiArrays.ReturnStatesMap().get(stateStrings[i]))) {
                State.setSelection(i + 1);
                break;
            }
        }

        // A name that parses as a long, such as "12345", makes the try succeed and is skipped; a
        // name such as "Ann" throws, and the catch fills the field.
        if ((com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getFirstName() != null) && (com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getFirstName().length() > 0)) {
            try {//If first name is a number, then ignore it
                Long.parseLong(com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getFirstName());
            } catch (Exception ignored) {//NOSONAR
                firstName.setText(com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getFirstName());
            }
        }
        if ((com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getLastName() != null) && (com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getLastName().length() > 0)) {
            try {//If last name is a number, then ignore it
                Long.parseLong(com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getLastName());
            } catch (Exception ignored) {//NOSONAR
                lastName.setText(com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getLastName());
            }
        }
        aptRoomNumber.setText(com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getAddress2());
        address.setText(com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getAddress1());
        city.setText(com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getCity());
        // Only the USA zip and phone fields are filled, whatever the selected country.
        zipcode.setText(com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getZipcode());
        contact.setText(com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity.contactInfo.getContactPhoneNumber());
        // A phone number without a dash is rebuilt as "(123)456-7890": positions 1 to 3 take
        // characters 0 to 2, 5 to 7 take 3 to 5, and 9 to 12 take 6 to 9. It therefore needs at
        // least ten characters.
        if (contact.getText().length() != 0) {
            if (!contact.getText().toString().contains("-")) {
                char[] mFormData = new char[13];
                for (i = 0; i < mFormData.length; i++) {
                    if (i == 0) {
                        mFormData[i] = '(';
                    } else if (i == 4) {
                        mFormData[i] = ')';
                    } else if (i == 8) {
                        mFormData[i] = '-';
                    } else {
                        if (i <= 3) {
                            mFormData[i] = contact.getText().toString().charAt(i - 1);
                        }
                        if (i > 4 && i <= 7) {
                            mFormData[i] = contact.getText().toString().charAt(i - 2);
                        }
                        if (i >= 9) {
                            mFormData[i] = contact.getText().toString().charAt(i - 3);
                        }
                    }
                }
                contact.setText(String.valueOf(mFormData));
            }
        }
    }
    /**
     * Shows the message in a snackbar, not a toast.
     */
    public void ToastMessage(String str) {
        CustomSnackBar.setSnackBar(getActivity(), str, true);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing its message, so the
     * user sees one problem at a time. Card lengths count the dashes, so valid lengths are 17 for
     * AMEX and 19 for other types.
     */
    public boolean checkForm() {
        //Check if nick name empty
        if (cardNickName.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.cccardNickName_toast));
            return false;
        }
        //Check if nick name is valid
        if (!GlobalLibraryValues.isNickNameValid(cardNickName.getText().toString())) {
            ToastMessage(getResources().getString(R.string.invalid_cc_nickname));
            return false;
        }
        //Check if card type selected
        if (cardType.getSelectedItemPosition() == 0 && cardType.getSelectedItem().toString().equals("Select credit card Type")) {
            ToastMessage(getResources().getString(R.string.please_select_credit_card_type));
            return false;
        }
        //Check if card exp month selected
        if (expMonth.getSelectedItemPosition() == 0 && expMonth.getSelectedItem().toString().equals("Exp. Month")) {
            ToastMessage(getResources().getString(R.string.please_select_expiration_month));
            return false;
        }
        //Check if card exp year selected
        if (expYear.getSelectedItemPosition() == 0 && expYear.getSelectedItem().toString().equals("Exp. Year")) {
            ToastMessage(getResources().getString(R.string.please_select_expiration_year));
            return false;
        }
        //Check if card exp month and year is valid
        if ((Integer.parseInt(LibraryConstanstUiArrays.ReturnMonthsMap().get(expMonth.getSelectedItem().toString())) < (Calendar.getInstance().get(Calendar.MONTH) + 1)) && ((Integer.parseInt(expYear.getSelectedItem().toString()) <= Calendar.getInstance().get(Calendar.YEAR)))) {
            ToastMessage(getResources().getString(R.string.exp_month));
            return false;
        }
        //Check if card number empty
        if (cardNumber.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.cccardNumber_toast));
            return false;
        }
        //Check if card number length 17 for amex card
        if (cardType.getSelectedItem().toString().equals(getResources().getString(R.string.ccAMEX)) && cardNumber.length() != 17) {
            ToastMessage(getResources().getString(R.string.cccardNumber_toast));
            return false;

        }
        //Check if card number length 19 for non amex card
        if (!cardType.getSelectedItem().toString().equals(getResources().getString(R.string.ccAMEX)) && cardNumber.length() != 19) {
            ToastMessage(getResources().getString(R.string.cccardNumber_toast));
            return false;
        }
        //Check if first name empty
        if (firstName.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.firstname_toast));
            return false;
        }
        //Check if last name empty
        if (lastName.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.lastname_toast));
            return false;
        }
        //Check if address line 1 empty
        if (address.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.addressline1_toast));
            return false;
        }
        //Check if city empty
        if (city.getText().toString().equals("")) {
            ToastMessage(getResources().getString(R.string.city_toast));
            return false;
        }
        //Check contact number length 13 for USA, or not empty for other countries
        if ((contact.getText().toString().length() != 13 && country.getSelectedItem().toString().equals("USA")) || (contact1.getText().toString().isEmpty() && !country.getSelectedItem().toString().equals("USA"))) {
            ToastMessage(getResources().getString(R.string.contactno_toast));
            return false;
        }
        // State and zip are checked only for USA; a non-USA zip code and state are left for the
        // network check.
        if (country.getSelectedItem().toString().equals("USA")) {
            //Check if state empty
            if (State.getSelectedItemPosition() == 0 && State.getSelectedItem().toString().equals("Select State*")) {
                ToastMessage(getResources().getString(R.string.select_state));
                return false;
            }
            //Check zip code length
            if (zipcode.getText().toString().length() != 5) {
                ToastMessage(getResources().getString(R.string.zipcode_toast));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSpinnerOpened() {
        CommonUIUtilities.fireAccessibilityEvent(getActivity(), getActivity().getResources().getString(R.string.expanded));
    }

    @Override
    public void onSpinnerClosed() {//ignore
    }
}
