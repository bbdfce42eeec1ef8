/*
 * Collects either a phone number, typed as (XXX)XXX-XXXX, or a hex serial number, checks that
 * exactly one of them is valid, and sends a settings-instructions request through the
 * application's shared spice manager. SettingsInstructionsListener parses the JSON reply. If the
 * reply lists operating systems, both inputs are locked and a device-type spinner is shown, so the
 * next search sends the chosen system's id as well. If the reply carries APN settings, they are
 * handed to APNSettingsInstructionsActivity. Every failure path shows a generic error dialog that
 * errorHomeListener simply dismisses.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinner;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseSettingsInstructions;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseSettingsInstructions.SettingsInstructions;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.APNSettingsInstructionsRequest;

public class APNSettingsActivity extends BaseUIActivity implements CustomSpinner.OnSpinnerEventsListener {
    /**
     * Progress view created anew by each request and stopped in the listener callbacks, so the
     * callbacks act on the view from the latest request.
     */
    private CustomProgressView pd1;
    private  Context context;
    /**
     * phoneNumber holds only digits once the brackets and dash are stripped; either field becomes
     * null when empty so the request receives null for the unused identifier.
     */
    private String phoneNumber, serialNumber;
    private EditText min, esn;
    /**
     * Spinner labels: index 0 is the "Select Device Type" placeholder and index i shows operating
     * system i-1 of the response.
     */
    private String[] osStrings;
    private CustomSpinner phoneType;
    private RelativeLayout spinnerLayout;
    private TextView phoneTypeLabel;
    private Button searchButton;
    /**
     * Zero-based index into the response's operating system list, equal to the spinner position
     * minus one.
     */
    private int selectedOperatingSystem;
    /**
     * Stays null until a device type is picked; loadAPNData checks it before adding the
     * description to the bundle.
     */
    private String selectedOperatingSystemId;
    private String selectedOperatingSystemDesc;
    /**
     * Response holding the operating system list; it is assigned before loadOperatingSystemData
     * attaches the adapter, and the spinner listener reads it.
     */
    private SettingsInstructions settingInstructionData;
    /**
     * Response holding the APN settings, passed as a Parcelable to the instructions screen.
     */
    private SettingsInstructions settingApnData;

    //Common Error Handling, default click/cancel - remove from backstack
    private final CustomDialogFragment.CustomDialogFragmentListener errorHomeListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        // Both buttons only dismiss the dialog, so the user stays on this form and can search
        // again.
        @Override
        public void onDialogLeftNegativeClick(DialogFragment popupFragment) {
            popupFragment.dismiss();
        }
        @Override
        public void onDialogRightPositiveClick(DialogFragment popupFragment) {
            popupFragment.dismiss();
        }
    };

    /**
     * Wires the views, the serial input filter, the live phone formatter, the spinner selection
     * handler and the search button, which together drive the request flow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apnsettings);

        setActionBarToolBar(getResources().getString(R.string.apnsettings_activity_title));

        context = this;
        min = (EditText) findViewById(R.id.apnSettings_MinInput);
        esn = (EditText) findViewById(R.id.apnSettings_EsnInput);
        phoneType = findViewById(R.id.apnSettings_PhoneTypeSpinner);
        searchButton = findViewById(R.id.apnSettings_SearchButton);
        spinnerLayout = findViewById(R.id.apnSettings_phoneType);
        phoneTypeLabel = findViewById(R.id.apnSettings_PhoneTypeLabel);

        // Accepts an insertion only when every inserted character is a digit or an uppercase A–F;
        // returning "" drops the whole insertion and returning null keeps it unchanged, so a
        // lowercase "a" is rejected.
        InputFilter filter_hex = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Inserted text longer than 20 characters skips the character check and is
                // returned as it is; the LengthFilter placed first in the array cuts insertions to
                // the space left under 20.
                if (source.length() > 20) {
                    return source;
                }
                for (int i = start; i < end; i++) {
                    if (!(Character.isDigit(source.charAt(i)) || (source.charAt(i) == 'A') || (source.charAt(i) == 'B') ||
                            (source.charAt(i) == 'C') || source.charAt(i) == 'D' || source.charAt(i) == 'E' || source.charAt(i) == 'F')) {
                        return "";
                    }
                }
                return null;
            }
        };
        esn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), filter_hex});
        // Asks the keyboard for capital letters and no suggestions, so typed hex letters arrive
        // uppercase and pass the filter.
        esn.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        //Phone PATTERN (XXX)XXX-XXXX
        min.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-applies a 13-character limit on every change, which is the length of
                // "(555)123-4567".
                min.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});
                String phone = min.getText().toString();
                int x = min.getText().length();
                // Typing "5" into an empty field gives length 1 without '(', so the text becomes
                // "(5"; the setText call re-enters this method with length 2, which matches no
                // branch, so the recursion stops.
                if ((x == 1) && (phone.charAt(0) != '(')) {
                    phone = "(" + phone;
                    min.setText(phone);
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start.
                    min.setSelection(min.getText().length());
                }
                // At length 5, "(5551" becomes "(555)1", inserting ')' after the area code.
                if ((x == 5) && (phone.charAt(4) != ')')) {
                    phone = phone.substring(0, 4) + ")" + phone.substring(4);
                    min.setText(phone);
                    min.setSelection(min.getText().length());
                }
                // At length 9, "(555)1234" becomes "(555)123-4", inserting the dash before the
                // last four digits.
                if ((x == 9) && (phone.charAt(8) != '-')) {
                    phone = phone.substring(0, 8) + "-" + phone.substring(8);
                    min.setText(phone);
                    min.setSelection(min.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phoneType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                // The placeholder at position 0 is ignored; position 2, for example, selects
                // operating system index 1, whose id and description are kept for the next search.
                if (!phoneType.getSelectedItem().equals("Select Device Type")){
                    selectedOperatingSystem = position -1;
                    selectedOperatingSystemId = settingInstructionData.getOperatingSystem().get(selectedOperatingSystem).getOperatingSystemId();
                    selectedOperatingSystemDesc = settingInstructionData.getOperatingSystem().get(selectedOperatingSystem).getOperatingSystemDesc();
                    // Moves focus from the spinner to the search button once a real device type is
                    // chosen.
                    phoneType.clearFocus();
                    searchButton.requestFocus();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }});

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneNumber = min.getText().toString();
                // Strips the formatting, so "(555)123-4567" becomes the 10-digit "5551234567" that
                // the length check expects.
                phoneNumber = phoneNumber.replace("(", "").replace(")", "").replace("-", "");
                serialNumber = esn.getText().toString();

                // Checks run in order and the first failure shows a snack bar and stops: exactly
                // one of phone or serial must be given, the phone must be 10 digits, the serial at
                // most 20 characters of hex, and a device type must be picked while the spinner is
                // visible.
                if (phoneNumber.isEmpty() && serialNumber.isEmpty()){
                    CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_PhoneOrSerial), true);
                }else if(!phoneNumber.isEmpty() && !serialNumber.isEmpty()){
                    CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_PhoneOrSerial), true);
                } else if (!phoneNumber.isEmpty() && phoneNumber.length() != 10) {
                    CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_ValidPhone), true);
                } else if (!serialNumber.isEmpty() && serialNumber.length() > 20){
                    CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_ValidSerial), true);
                } else if (!serialNumber.isEmpty() && !CommonUIUtilities.validateHexCharacters(serialNumber)){
                    CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_ValidSerial), true);
                } else if(spinnerLayout.getVisibility() == View.VISIBLE && phoneType.getSelectedItem().equals("Select Device Type")) {
                    CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_DeviceType), true);
                } else {
                    // After the operating system list has loaded, both inputs are disabled but
                    // keep their text, so the second search re-sends the same identifier together
                    // with the chosen system id.
                    if(phoneNumber.isEmpty())
                        phoneNumber = null;
                    if(serialNumber.isEmpty())
                        serialNumber = null;

                    // A hidden spinner means a first request without a system id; a visible
                    // spinner means a follow-up request with the selected id.
                    if(spinnerLayout.getVisibility() == View.GONE)
                        performSettingsInstructionsRequest(phoneNumber,serialNumber, null);
                    else if(spinnerLayout.getVisibility() == View.VISIBLE)
                        performSettingsInstructionsRequest(phoneNumber,serialNumber, selectedOperatingSystemId);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, passed with its result code and data to
        // onActivityResultR02; other codes reach only the superclass.
        switch(requestCode) {
            case (1) :
                onActivityResultR02(resultCode, data);
                break;
        }
    }

    /**
     * Switches the form into device-type mode: it shows the spinner, locks both inputs and fills
     * the spinner from settingInstructionData.
     */
    private void loadOperatingSystemData() {
        phoneTypeLabel.setVisibility(View.VISIBLE);
        spinnerLayout.setVisibility(View.VISIBLE);
        min.setEnabled(false);
        esn.setEnabled(false);
        // A list of systems [A, B] yields ["Select Device Type", "A", "B"]; the only caller runs
        // this when the list is non-empty.
        if (settingInstructionData.getOperatingSystem().size() > 0) {
            osStrings = new String[settingInstructionData.getOperatingSystem().size() + 1];
            for (int i = 0; i <= settingInstructionData.getOperatingSystem().size(); i++) {
                if (i == 0) {
                    osStrings[0] = "Select Device Type";
                } else {
                    osStrings[i] = settingInstructionData.getOperatingSystem().get(i-1).getOperatingSystemDesc();
                }
            }
        }
        CustomSpinnerAdapter adapter;
        // Small screens use the four-argument adapter constructor with true; other sizes use the
        // three-argument one.
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
            adapter = new CustomSpinnerAdapter(this.context,
                    R.layout.spinner_list, osStrings, true);
        else
            adapter = new CustomSpinnerAdapter(this.context,
                    R.layout.spinner_list, osStrings);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        adapter.notifyDataSetChanged();
        phoneType.setAdapter(adapter);
        searchButton.clearFocus();
        phoneType.requestFocus();
        // Registers this activity so that opening the spinner triggers the accessibility
        // announcement in onSpinnerOpened.
        phoneType.setSpinnerEventsListener(this);
    }

    /**
     * Starts the instructions screen with the APN response under the key "APN Settings
     * Instructions"; the value stored under "Operating System Id" is selectedOperatingSystemDesc,
     * and it is added only once a device type has been chosen.
     */
    private void loadAPNData(){
        Intent intent = new Intent(this, APNSettingsInstructionsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("APN Settings Instructions", settingApnData);
        if (selectedOperatingSystemId != null)
            bundle.putString("Operating System Id", selectedOperatingSystemDesc);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Logs the parameters, shows a progress view and runs the request asynchronously with priority
     * 50 and no retry policy; the result arrives in a new SettingsInstructionsListener.
     */
    private void performSettingsInstructionsRequest (String min, String esn, String operatingSystemId){
        tfLogger.add(getClass().toString(), "performSettingsInstructionsRequest", "min :" + min + " esn :" + esn + " operatingSystemId :" + operatingSystemId);

        pd1 = new CustomProgressView(this, false);
        pd1.startCustomProgressDialog();

        APNSettingsInstructionsRequest settingsInstructionsRequest = new APNSettingsInstructionsRequest(min, esn, operatingSystemId);
        settingsInstructionsRequest.setPriority(50);
        settingsInstructionsRequest.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager().execute(settingsInstructionsRequest, new SettingsInstructionsListener());
    }

    /**
     * Receives the raw response body as a String and turns it into a screen change or an error
     * dialog; both callbacks stop the progress view first.
     */
    private class SettingsInstructionsListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // requestFailureExceptionCheck maps the exception to a code; only codes above -10 show
            // a dialog, with -1 replaced by 90015, while codes of -10 or lower show nothing here.
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd1.stopCustomProgressDialog();
            //Common Error Handling
            int responseCode = requestFailureExceptionCheck(spiceException);
            if(responseCode > -10) {
                if(responseCode == -1)
                    responseCode = 90015;
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(responseCode, null, getResources().getString(R.string.ok), null);
                errorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String serviceResultType) {
            pd1.stopCustomProgressDialog();
            // A null body shows error 90014, with the OK label passed as the fourth argument
            // rather than the third.
            if (serviceResultType == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorDialogFragment, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + serviceResultType);
                ResponseSettingsInstructions responseObject;
                // Unknown JSON fields are ignored, so extra fields in the reply do not fail
                // parsing.
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    responseObject = mapper.readValue(serviceResultType, ResponseSettingsInstructions.class);
                    // On SUCCESS the reply is validated first, and any exception goes to the catch
                    // block. A non-empty operating system list leads to the spinner, otherwise APN
                    // settings lead to the next screen; with neither present nothing further
                    // happens.
                    if(responseObject.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        //Validate Settings Instructions JSON
                        responseObject.validateSettingsInstructions();
                        if(responseObject.getResponse().getOperatingSystem().size() != 0) {
                            settingInstructionData = responseObject.getResponse();
                            loadOperatingSystemData();
                        }else if (responseObject.getResponse().getApnSettings() != null){
                            settingApnData = responseObject.getResponse();
                            loadAPNData();
                        }
                    } else {
                        // The response code is parsed as an int, so a non-numeric code throws and
                        // ends up in the catch block as an invalid response.
                        int responseError = Integer.parseInt(responseObject.getCommon().getResponseCode());
                        switch(responseError) {
                            // Code 10100 passes the OK label as the third argument, while 12801
                            // and all other codes pass it as the fourth, each with the server's
                            // description.
                            case 10100:
                                GenericErrorDialogFragment messageDialogFragment = new GenericErrorDialogFragment(responseError, responseObject.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                messageDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(messageDialogFragment, "Error on Response");
                                break;
                            case 12801:
                                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(responseError, responseObject.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                                errorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                                break;
                            default:
                                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseError, responseObject.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                                genericErrorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any parse, null-field or validation failure shows error 90014 and sends the
                    // exception to Crashlytics, with the raw response encrypted by AESHelper
                    // before it is logged.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    errorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                    genericErrorDialogCommit(errorDialogFragment, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(serviceResultType));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    /**
     * Announces the placeholder text followed by the "expanded" string to accessibility services
     * when the spinner opens.
     */
    @Override
    public void onSpinnerOpened() {
        CommonUIUtilities.fireAccessibilityEvent(context, "Select Device Type " + getResources().getString(R.string.expanded));
    }

    /**
     * Closing the spinner needs no action; selection is handled by the item-selected listener.
     */
    @Override
    public void onSpinnerClosed() {
    }
}
