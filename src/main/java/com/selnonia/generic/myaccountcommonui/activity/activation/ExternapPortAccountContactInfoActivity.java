/*
 * Collects the current-carrier account and contact details needed to port a number, then passes
 * them to the address step. onCreate reads an ActivationRequestDataHolder and a RequiredFields
 * config from the launching intent. showViewsRequired uses that config to reveal input layouts and
 * to restrict which characters they accept. A TextWatcher formats the contact number as it is
 * typed. The continue button strips that formatting, validates against the same config, stores a
 * PortAccountDetails in the holder and starts ExternalPortAddressInfoActivity. requiredFields must
 * be set before initializeVariables runs, because both showViewsRequired and validateFormData
 * dereference it.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RequiredFields;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PortAccountDetails;

public class ExternapPortAccountContactInfoActivity extends BaseUIActivity {

    /**
     * All seven inputs are looked up in initializeVariables, and each is read on continue, whether
     * or not its layout was made visible.
     */
    private EditText accountNumberEdt, accountPasswordEdt, accountVkeyEdt, firstNameEdt, lastNameEdt, ssnEdt, contactNumberEdt;
    private Button continueBtn;
    private Context context;
    private ImageView contactInfo;
    private TextView descInfo;
    private CustomProgressView pd;
    /**
     * Holds the contact number as unformatted text. The continue handler sets it before calling
     * validateFormData, which reads it, so that order must be kept.
     */
    private String phoneNumber;
    /**
     * Arrives from the previous screen and is filled with PortAccountDetails on continue before
     * being forwarded under the same DATA_HOLDER key.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * Each flag is a string compared to RequiredFields.VALUE_TRUE, so any other value, including
     * different casing, counts as not required.
     */
    private RequiredFields requiredFields;

    private final String TAG = getClass().getName();
    private String actionBarTitle;

    /**
     * Both buttons of the help dialog only dismiss it and leave this screen open.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener helpBoxListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {

            dialog.dismiss();

        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

            dialog.dismiss();

        }
    };

    /**
     * Unlike the help listener, the positive button here also finishes the activity, returning the
     * user to the previous screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {

            dialog.dismiss();
            ExternapPortAccountContactInfoActivity.this.finish();

        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

            dialog.dismiss();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_externalport_account_contactinfo);

        context = this;

        actionBarTitle = getResources().getString(R.string.accountinfo);
        setActionBarToolBar(actionBarTitle);

        // Both extras are read unconditionally, so the launching intent must supply DATA_HOLDER
        // and portCarrierConfigResponse.
        Bundle extras = getIntent().getExtras();
        activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
        requiredFields = (RequiredFields) extras.get("portCarrierConfigResponse");

        // Runs after requiredFields is assigned, since the view setup it triggers reads the config
        // flags.
        initializeVariables();

    }

    private void initializeVariables() {
        accountNumberEdt = findViewById(R.id.accountnumber_edt);
        accountPasswordEdt = (EditText) findViewById(R.id.accountPassword_edt);
        accountVkeyEdt = (EditText) findViewById(R.id.accountVkey_edt);
        firstNameEdt = (EditText) findViewById(R.id.firstName_edt);
        lastNameEdt = (EditText) findViewById(R.id.lastName_edt);
        ssnEdt = (EditText) findViewById(R.id.lastFourSSN_edt);
        contactNumberEdt = (EditText) findViewById(R.id.contactNumber_edt);
        continueBtn = findViewById(R.id.contactinfo_continue_btn);
        continueBtn.setVisibility(View.VISIBLE);
        descInfo = findViewById(R.id.desc_info);
        descInfo.setVisibility(View.VISIBLE);
        contactInfo = findViewById(R.id.help_need_contact_info);

        // Called only after the EditText fields are bound, because it sets key listeners on
        // accountNumberEdt, accountPasswordEdt and accountVkeyEdt.
        showViewsRequired();

        contactInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help dialog is built entirely from string resources and has a single
                // close-button label. helpBoxListener makes either button simply dismiss it.
                CustomDialogFragment helpListDialog = new CustomDialogFragment(
                        getResources().getString(R.string.contactInfo),
                        getResources().getString(R.string.externalport_help),
                        getResources().getString(R.string.accurate_info),
                        false, null, null, null,
                        getResources().getString(R.string.contactNo_underline), getResources().getString(R.string.contactPhoneNumber),
                        false, null, null, null,
                        getResources().getString(R.string.close_button), null, null, null, -1);
                helpListDialog.setCustomDialogFragmentListener(helpBoxListener);
                helpListDialog.show(getSupportFragmentManager(), null);

            }
        });

        // Formats the contact number as (XXX)XXX-XXXX while typing
        contactNumberEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A limit of 13 fits exactly "(XXX)XXX-XXXX": 1 + 3 + 1 + 3 + 1 + 4 characters.
                contactNumberEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                String data = contactNumberEdt.getText().toString();
                int dataLength = contactNumberEdt.getText().length();
                // Each setText call re-enters this watcher, and the inserted character changes the
                // length so the same branch does not fire again. Example: typing 5 gives "(5";
                // "(5551" reaches length 5 and becomes "(555)1"; "(555)1234" reaches length 9 and
                // becomes "(555)123-4". Each branch moves the cursor back to the end.
                if (dataLength == 1 && data.charAt(0) != '(') {
                    data = "(" + data;
                    contactNumberEdt.setText(data);
                    contactNumberEdt.setSelection(contactNumberEdt.getText().length());
                }
                if (dataLength == 5 && data.charAt(4) != ')') {
                    data = data.substring(0, 4) + ")" + data.substring(4);
                    contactNumberEdt.setText(data);
                    contactNumberEdt.setSelection(contactNumberEdt.getText().length());
                }
                if (dataLength == 9 && data.charAt(8) != '-') {
                    data = data.substring(0, 8) + "-" + data.substring(8);
                    contactNumberEdt.setText(data);
                    contactNumberEdt.setSelection(contactNumberEdt.getText().length());

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes only the characters the watcher inserts, so "(555)123-4567" becomes
                // "5551234567".
                phoneNumber = contactNumberEdt.getText().toString();
                phoneNumber = phoneNumber.replace("(", "");
                phoneNumber = phoneNumber.replace(")", "");
                phoneNumber = phoneNumber.replace("-", "");

                if (validateFormData()) {
                    // Reached only when every visible required field passed validation.
                    PortAccountDetails portAccountDetails= new PortAccountDetails();
                    portAccountDetails.setCurrentAccountNumber(getTextFromVIew(accountNumberEdt));
                    // Text is trimmed but not checked for visibility, so hidden name fields left
                    // blank still produce a single space here.
                    portAccountDetails.setCurrentFullName(getTextFromVIew(firstNameEdt)+" "+getTextFromVIew(lastNameEdt));
                    portAccountDetails.setSsnLast4Digits(getTextFromVIew(ssnEdt));
                    portAccountDetails.setCurrentPin(getTextFromVIew(accountPasswordEdt));
                    portAccountDetails.setCurrentVKey(getTextFromVIew(accountVkeyEdt));
                    portAccountDetails.setContactPhone(phoneNumber);
                    activationRequestDataHolder.setPortPortAccountDetails(portAccountDetails);
                    // Besides the holder, the caller's class name is sent under Calling_Activity
                    // for the next screen to read.
                    Intent intent = new Intent(ExternapPortAccountContactInfoActivity.this, ExternalPortAddressInfoActivity.class);
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    intent.putExtra("Calling_Activity", "ExternapPortAccountContactInfoActivity");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Only makes layouts visible; nothing here hides a layout, so the XML decides the default
     * state of each one.
     */
    private void showViewsRequired() {
        if (requiredFields.isAccountNumberRequired.equals(RequiredFields.VALUE_TRUE)) {
            findViewById(R.id.accountNumber_layout).setVisibility(View.VISIBLE);
        }
        if (requiredFields.isPasswordRequired.equals(RequiredFields.VALUE_TRUE)) {
            findViewById(R.id.accountPassword_layout).setVisibility(View.VISIBLE);
        }
        if (requiredFields.isVKeysRequired.equals(RequiredFields.VALUE_TRUE)) {
            findViewById(R.id.accountVkey_layout).setVisibility(View.VISIBLE);
        }
        if (requiredFields.isFullNmRequired.equals(RequiredFields.VALUE_TRUE)) {
            findViewById(R.id.firstName_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.lastName_layout).setVisibility(View.VISIBLE);

        }
        if (requiredFields.isLast4SsnRequired.equals(RequiredFields.VALUE_TRUE)) {
            findViewById(R.id.lastFourSSN_layout).setVisibility(View.VISIBLE);
        }

        // When the account number is not alphanumeric, it is limited to the ten digits through
        // DigitsKeyListener.
        if (requiredFields.isAccAlphaNumeric.equals(RequiredFields.VALUE_TRUE)) {
            accountNumberEdt.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890"));
        }
        else{
            accountNumberEdt.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        }
        // A single flag controls both the password and the V key field, so they always share the
        // same character set.
        if (requiredFields.isPinAlphaNumer.equals(RequiredFields.VALUE_TRUE)) {
            accountPasswordEdt.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890"));
            accountVkeyEdt.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890"));

        }
        else{
            accountPasswordEdt.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
            accountVkeyEdt.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        }

    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns false. Text
     * is not trimmed here, so spaces count as filled in.
     */
    private boolean validateFormData() {
        if ( requiredFields.isAccountNumberRequired.equals(RequiredFields.VALUE_TRUE) && accountNumberEdt.getText().toString().isEmpty()) {
            ToastMessage(getResources().getString(R.string.accountinfo_please_enter_accountnumber));
            return false;
        }
        if ( requiredFields.isPasswordRequired.equals(RequiredFields.VALUE_TRUE) && accountPasswordEdt.getText().toString().isEmpty()) {
            ToastMessage(getResources().getString(R.string.accountinfo_please_enter_accountpassword));
            return false;
        }
        if ( requiredFields.isVKeysRequired.equals(RequiredFields.VALUE_TRUE) && accountVkeyEdt.getText().toString().isEmpty()) {
            ToastMessage(getResources().getString(R.string.accountinfo_please_enter_accountVkey));
            return false;
        }
        if ( requiredFields.isFullNmRequired.equals(RequiredFields.VALUE_TRUE) && firstNameEdt.getText().toString().isEmpty()) {
            ToastMessage(getResources().getString(R.string.accountinfo_please_enter_firstname));
            return false;
        }
        if ( requiredFields.isFullNmRequired.equals(RequiredFields.VALUE_TRUE) && lastNameEdt.getText().toString().isEmpty()) {
            ToastMessage(getResources().getString(R.string.accountinfo_please_enter_lastname));
            return false;
        }
        if ( requiredFields.isLast4SsnRequired.equals(RequiredFields.VALUE_TRUE) && ssnEdt.getText().toString().isEmpty()) {
            ToastMessage(getResources().getString(R.string.accountinfo_please_enter_ssn));
            return false;
        }
        // An empty SSN is caught by the check above, so this one handles one to three characters.
        // It shows the same message.
        if ( requiredFields.isLast4SsnRequired.equals(RequiredFields.VALUE_TRUE) && ssnEdt.getText().toString().length() < 4) {
            ToastMessage(getResources().getString(R.string.accountinfo_please_enter_ssn));
            return false;
        }
        // The contact number is checked whatever the config says, with its length counted after
        // formatting is stripped. For example, "(555)123" strips to six characters and fails.
        if (phoneNumber.length() < 10 || phoneNumber.isEmpty()) {
            ToastMessage(getResources().getString(R.string.accountinfo_please_enter_10_digit_contactnumber));
            return false;
        }
        return true;
    }

    /**
     * Shows the message through CustomSnackBar, not a toast, attached to this activity.
     */
    public void ToastMessage(String message) {
        CustomSnackBar.setSnackBar(ExternapPortAccountContactInfoActivity.this, message,true);
    }

    /**
     * Trimming means values stored in PortAccountDetails lose leading and trailing spaces that
     * validateFormData still accepted.
     */
    private String getTextFromVIew(EditText editText) {
        return editText.getText().toString().trim();
    }
}
