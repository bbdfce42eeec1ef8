/*
 * Lets the signed-in user attach a device to the account by entering a serial number and,
 * depending on brand, a phone number. The add button runs checkForm, strips the phone formatting
 * into contactPhonenumber, and sends a validation request by SIM when the serial starts with "89"
 * or by ESN otherwise. ValidateDeviceListener then branches on the returned account and device
 * status: an error for a device already on an account, two-step verification for an active device
 * whose number and type match, an activation offer for new or used devices, or an error dialog.
 * When the launch extras carry commonTwoStepVerificationCode 1, onCreate skips the form and sends
 * the add request for the ESN of the DevicePhone extra, and AddDeviceListener reports the outcome.
 * The field pd is replaced by each request method and stopped by that request's listener.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.activation.ActivationFastTrackActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restrequest.AddDeviceAccountRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import java.util.ArrayList;

/**
 * Holds the launch extras and the state that the click handlers, the two request listeners and the
 * dialog listeners share.
 */
public class AddDeviceActivity extends BaseUIActivity {

    private EditText serialNum;
    private EditText phoneNum;
    private Button addDeviceButton;
    private Button addDeviceCancelButton;
    private Context context;
    private String simMdn;
    private String esn;
    private String groupId;
    /**
     * Read with getInt, so it is 0 when the extra is absent. Only an explicit -1, or a null
     * groupId, makes the add request go out without group values.
     */
    private int groupPlanId;
    private String parentClass;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private boolean isLoyaltyRewardsEnrolled;

    private RelativeLayout esnHint;
    /**
     * ESN sent by performAddDeviceRequest. onCreate sets it from the DevicePhone extra, and
     * ValidateDeviceListener overwrites it from the response just before it starts two-step
     * verification. It stays null when neither has run.
     */
    private String deviceEsn;
    /**
     * Progress view created anew by each perform method and stopped by that request's listener on
     * both success and failure.
     */
    CustomProgressView pd;
    /**
     * Digits-only form of the phone field, set on each add click before validation.
     * ValidateDeviceListener compares it to the device MIN, so it must be current before the
     * request is sent.
     */
    private String contactPhonenumber = "";
    /**
     * Created once and filled by setCustomDialogFields when an add succeeds, instead of being
     * built per response.
     */
    private CustomDialogFragment customDialog = new CustomDialogFragment();
    /**
     * Read from the "commonTwoStepVerificationCode" extra with a default of 0. Only the value 1
     * sends the add request straight from onCreate; any other value shows the form path.
     */
    int activityResultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        context = this;
        // Every launch value comes from these extras. The typed getters return 0 or false when a
        // key is missing.
        Bundle bundle = getIntent().getExtras();
        simMdn = bundle.getString("Min");
        esn = bundle.getString("Esn");
        groupId = bundle.getString("Group_Id");
        groupPlanId = bundle.getInt("Group_Plan_Id");
        parentClass = getIntent().getExtras().getString("PARENT_CLASS");
        loyaltyRewardsInfo = bundle.getParcelable("loyaltyRewardsInfo");
        isLoyaltyRewardsEnrolled = bundle.getBoolean("isLoyaltyRewardsEnrolled");
        activityResultCode = bundle.getInt("commonTwoStepVerificationCode", 0);
        // deviceEsn is set only when this parcel is present, so on a normal launch it stays null
        // until validation fills it.
        Device devicePhone = bundle.getParcelable("DevicePhone");
        if(devicePhone != null)
        {
            deviceEsn = devicePhone.getDeviceEsn();
        }

        setActionBarToolBar(getResources().getString(R.string.add_device));
        phoneNum = findViewById(R.id.et_addDevice_PhoneNumber);
        serialNum = findViewById(R.id.et_addDevice_SN);

        // SIMPLE_MOBILE and WFM ask for a SIM number, every other brand except NET10 gets the ESN
        // hint, and NET10 gets the mandatory hints on both fields. This matches checkForm, which
        // requires a phone number only for NET10.
        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE") || GlobalLibraryValues.getBrand().equals("WFM")) {
            serialNum.setHint(R.string.sim_HintText);
        } else if (!GlobalLibraryValues.getBrand().equals("NET10")) {
            serialNum.setHint(R.string.esn_HintText);
        } else {
            serialNum.setHint(R.string.esn_HintText_mand);
            phoneNum.setHint(R.string.alertPhoneNumberEditTextHint_mand);
        }

        esnHint = findViewById(R.id.esn_hint_layout);
        // Shows the hint layout and announces the popup through accessibility only while the
        // layout is hidden. onCloseButtonClick hides it again.
        findViewById(R.id.help_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (esnHint.getVisibility() == View.GONE) {
                    CommonUIUtilities.fireAccessibilityEvent(context, context.getResources()
                            .getString(R.string.popup_message));
                    esnHint.setVisibility(View.VISIBLE);
                }
            }
        });
        addDeviceButton = findViewById(R.id.addDeviceAddButton);
        addDeviceCancelButton = findViewById(R.id.addDeviceCancelButton);
        // formats the number as (xxx)xxx-xxxx while typing
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // 13 is the length of a full (xxx)xxx-xxxx entry, so the limit blocks digits past
                // the last group. The filter array is replaced on every change.
                phoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                String contactNumber = phoneNum.getText().toString();
                int nmrLength = phoneNum.getText().length();
                // The setText calls re-enter this method, but after each insertion the length is
                // 2, 6 or 10, which no check matches, so the recursion stops. Example: typing 5
                // gives "(5". Reaching "(5551" at length 5 gives "(555)1". Reaching "(555)1234" at
                // length 9 gives "(555)123-4".
                if (nmrLength == 1 && contactNumber.charAt(0) != '(') {
                    contactNumber = "(" + contactNumber;
                    phoneNum.setText(contactNumber);
                    // setText resets the cursor, so it is moved back to the end to let typing
                    // continue after the inserted character.
                    phoneNum.setSelection(phoneNum.getText().length());
                }
                if (nmrLength == 5 && contactNumber.charAt(4) != ')') {
                    contactNumber = (contactNumber.substring(0, 4) + ")" + contactNumber.substring(4,
                            contactNumber.length()));
                    phoneNum.setText(contactNumber);
                    phoneNum.setSelection(phoneNum.getText().length());
                }
                if (nmrLength == 9 && contactNumber.charAt(8) != '-') {
                    contactNumber = (contactNumber.substring(0, 8) + "-" + contactNumber.substring(8,
                            contactNumber.length()));
                    phoneNum.setText(contactNumber);
                    phoneNum.setSelection(phoneNum.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens HomeActivity with no intent flags and does not finish this activity.
        addDeviceCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                AddDeviceActivity.this.startActivity(intent);
            }
        });

        addDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkForm already shows its own snackbar when it fails, so a failed check simply
                // does nothing more here.
                if (checkForm()) {
                    // strip the ( ) - formatting characters
                    ArrayList<String> al = new ArrayList<String>();
                    String nString = phoneNum.getText().toString();
                    for (int i = 0; i < nString.length(); i++) {
                        al.add(String.valueOf(nString.charAt(i)));
                    }
                    for (int j = 0; j < al.size(); j++) {
                        if (al.get(j).equals("(")) {
                            al.set(j, al.get(j).replace("(", ""));
                        }

                        if (al.get(j).equals(")")) {
                            al.set(j, al.get(j).replace(")", ""));
                        }

                        if (al.get(j).equals("-")) {
                            al.set(j, al.get(j).replace("-", ""));
                        }
                    }
                    String newString[] = al.toArray(new String[al.size()]);
                    StringBuffer strBuffer = new StringBuffer();
                    for (int k = 0; k < newString.length; k++) {
                        strBuffer.append(newString[k]);
                    }
                    // Example: "(555)123-4567" becomes "5551234567". Only the three formatting
                    // characters are removed, and any other character is kept.
                    contactPhonenumber = strBuffer.toString();
                    String serialNumber = serialNum.getText().toString().trim();
                    // Serial numbers beginning with "89" are sent as SIM numbers and all others as
                    // ESNs. Exactly one argument is non-null.
                    if (serialNumber.startsWith("89")) {

                        performValidateDeviceRequest(null, serialNumber);

                    } else {

                        performValidateDeviceRequest(serialNumber, null);

                    }

                }
            }

        });

        // Post-verification path: adds the device at once, with the account id from
        // GlobalOauthValues, a null MIN and deviceEsn. The group id and plan are sent only when
        // the group id is present and the plan is not -1. Otherwise null and -1 are sent.
        if(activityResultCode == 1)
        {
            if(groupId != null && groupPlanId != -1){
                performAddDeviceRequest(GlobalOauthValues.getAccountId(), null, deviceEsn, groupId, groupPlanId);
            }else{
                performAddDeviceRequest(GlobalOauthValues.getAccountId(), null, deviceEsn, null, -1);
            }
        }
        else
        {
            // Brands other than NET10 first ask whether the phone is active. The yes button leads
            // to activation, and no only closes the dialog, leaving the form. Because the dialog
            // is not cancelable, one of the two must be tapped.
            if (!GlobalLibraryValues.getBrand().equals("NET10")) {
                // The #BRAND_NAME# placeholder in the message is replaced with the brand_name
                // string resource.
                String message = getResources().getString(R.string.is_phone_active_text).replace("#BRAND_NAME#", getResources().getString(R.string.brand_name));
                CustomDialogFragment alertDialog = new CustomDialogFragment(
                        getResources().getString(R.string.is_phone_active_title),/*Title*/
                        message,/*bodyContent*/
                        null, false,/*header image icon*/
                        null,/*body image*/
                        null,/*card view title*/
                        null,/*card view  details*/
                        null, null, false,
                        null, null,
                        null,
                        getResources().getString(R.string.yes),/*Positive Button*/
                        getResources().getString(R.string.no),/*negative button*/
                        null,
                        null, -1);
                alertDialog.setCancelable(false);
                alertDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();

                    }

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        navigateToActivation();
                        dialog.dismiss();
                    }
                });
                alertDialog.show(getSupportFragmentManager(), "Success Response");

            }
        }

    }

    /**
     * Despite the name, the message is shown through CustomSnackBar.
     */
    public void ToastMessage(String msg) {
        CustomSnackBar.setSnackBar(this, msg, true);
    }

    /**
     * Returns at the first failing rule, after showing that rule's message. The serial must be
     * non-empty and at most 20 characters. A non-empty phone number must be exactly 13 characters,
     * the fully formatted length, so "(555)123-456" (12 characters) fails. Only NET10 also rejects
     * an empty phone field.
     */
    public boolean checkForm() {
        if (GlobalLibraryValues.getBrand().equals("NET10")) {
            if (!serialNum.getText().toString().isEmpty() && serialNum.getText().length() > 20) {
                ToastMessage(getResources().getString(
                        R.string.apnSettingsMsg_ValidSerial));
                return false;
            }
            if (serialNum.getText().toString().isEmpty()) {
                ToastMessage(getResources().getString(
                        R.string.serialNumberAddDeviceToast)
                );
                return false;
            }
            if (phoneNum.getText().toString().isEmpty()) {
                ToastMessage(getResources().getString(
                        R.string.keep_phonenumber_please_enter_phonenumber));
                return false;
            } else {
                if (phoneNum.getText().length() > 0) {
                    if (phoneNum.getText().toString().length() != 13) {
                        ToastMessage(getResources().getString(
                                R.string.apnSettingsMsg_ValidPhone)
                        );
                        return false;
                    }
                }
            }
        } else {
            if (!serialNum.getText().toString().isEmpty() && serialNum.getText().length() > 20) {
                ToastMessage(getResources().getString(
                        R.string.apnSettingsMsg_ValidSerial));
                return false;
            }
            if (serialNum.getText().toString().isEmpty()) {
                ToastMessage(getResources().getString(
                        R.string.serialNumberAddDeviceToast)
                );
                return false;
            }
            if (phoneNum.getText().length() > 0) {
                if (phoneNum.getText().toString().length() != 13) {
                    ToastMessage(getResources().getString(
                            R.string.apnSettingsMsg_ValidPhone)
                    );
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * Shows a progress view, then queues the add request on the application's SpiceManager at
     * priority 50. AddDeviceListener handles the reply.
     */
    private void performAddDeviceRequest(String accountId, String simMdn, String esn, String groupId, int groupPlanId) {

        // Logs the account id, MIN and ESN to the base class's tfLogger before the call.
        tfLogger.add(this.getClass().toString(), "performAddDeviceRequest", "accountId: " + accountId + " min: " + simMdn + "esn: " + esn);

        pd = new CustomProgressView(AddDeviceActivity.this, false);
        pd.startCustomProgressDialog();

        AddDeviceAccountRequest addDeviceAccountRequest = new AddDeviceAccountRequest(accountId, simMdn, esn, groupId, groupPlanId);
        addDeviceAccountRequest.setPriority(50);
        addDeviceAccountRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(addDeviceAccountRequest, new AddDeviceListener());
    }

    /**
     * Receives the raw response string and maps it into ResponseEmpty to read the status.
     */
    private class AddDeviceListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());

            pd.stopCustomProgressDialog();

            // requestFailureExceptionCheck comes from the base class. Codes of -10 or below get no
            // dialog here, -1 is shown as 90015, and any other code above -10 is shown as it is.
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                doNothingErrorDialog(errorCode);
            }
        }

        @Override
        public void onRequestSuccess(String result) {

            pd.stopCustomProgressDialog();

            // A null body is treated as an invalid response and shown as error 90014.
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(90014);
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                ResponseEmpty addDeviceResponse = mapper.readValue(result, ResponseEmpty.class);
                // On success, false is passed to CommonUIGlobalValues.isAccountCacheValid before
                // the confirmation dialog opens.
                if (addDeviceResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    CommonUIGlobalValues.isAccountCacheValid(false);
                    String foot = getResources().getString(R.string.ok);
                    // The OK label goes in the negative-button slot, whose listener only dismisses
                    // the dialog.
                    customDialog.setCustomDialogFields(
                            getResources().getString(R.string.addDevice_alertHeading),/*Title*/
                            getResources().getString(R.string.addDevice_body),/*bodyContent*/
                            null, false,/*header image icon*/
                            null,/*body image*/
                            null,/*card view title*/
                            null,/*card view  details*/
                            null, null, false,
                            null, null,
                            null,
                            null,/*Positive Button*/
                            foot,/*negative button*/
                            null,
                            null);
                    customDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                        @Override
                        public void onDialogLeftNegativeClick(DialogFragment dialog) {
                            customDialog.dismiss();
                        }

                        @Override
                        public void onDialogRightPositiveClick(DialogFragment dialog) {
                            Intent intent = new Intent(context, HomeActivity.class);
                            startActivity(intent);
                        }
                    });
                    customDialog.show(getSupportFragmentManager(), null);
                } else {
                    String foot = getResources().getString(R.string.ok);
                    // The response code must be numeric. A non-numeric code throws
                    // NumberFormatException, which the catch below turns into error 90014.
                    int errorCode = Integer.parseInt(addDeviceResponse.getStatus().getResponseCode());
                    GenericErrorDialogFragment errorDialog =
                            new GenericErrorDialogFragment(errorCode,
                                    addDeviceResponse.getStatus().getResponseDescription(),
                                    null, foot);
                    errorDialog.setCustomDialogFragmentListener(errorHomeListener);
                    genericErrorDialogCommit(errorDialog, "Error on Respons");
                }

            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                String okButton = getResources().getString(R.string.ok);
                GenericErrorDialogFragment errorDialog =
                        new GenericErrorDialogFragment(90014, null, null, okButton);
                errorDialog.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorDialog, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }

        }
    }

    /**
     * A non-null esn selects the ESN form of the request, with a null first argument. Otherwise
     * the single-argument SIM constructor is used. Priority and listener wiring match
     * performAddDeviceRequest.
     */
    public void performValidateDeviceRequest(String esn, String sim) {

        pd = new CustomProgressView(AddDeviceActivity.this, false);
        pd.startCustomProgressDialog();

        this.tfLogger.add(this.getClass().toString(), "performValidateDeviceRequest", "esn: " + esn + " sim: " + sim);

        ValidateDeviceRequest request;

        if (esn != null) {
            request = new ValidateDeviceRequest(null, esn);
        } else {
            request = new ValidateDeviceRequest(sim);
        }

        request.setPriority(50);
        request.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager().execute(request, new ValidateDeviceListener());

    }

    /**
     * Turns the validation reply into one of these outcomes: an error dialog, two-step
     * verification, or an offer to activate.
     */
    private class ValidateDeviceListener implements RequestListener<String> {


        @Override
        public void onRequestFailure(SpiceException spiceException) {

            pd.stopCustomProgressDialog();

            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());

            // Uses the same code mapping as AddDeviceListener, but the dialog's positive action
            // returns to HomeActivity through errorHomeListener.
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment errorDialog =
                        new GenericErrorDialogFragment(errorCode, null, null,
                                getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {

            pd.stopCustomProgressDialog();

            // A null body shows 90014, again with the home navigation listener.
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment errorDialog =
                        new GenericErrorDialogFragment(90014, null, null,
                                getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

            ObjectMapper mapper = new ObjectMapper();
            // ignore fields not present in the pojo
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                ResponseValidatedDevice objResult = mapper.readValue(result, ResponseValidatedDevice.class);

                // Checks run in order: account status VALID_ACCOUNT first (error 90550), then
                // DEVICE_ACTIVE, then the new, used, refurbished and past-due statuses. Any other
                // device status shows 90540.
                if (objResult.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {

                    // Runs the response's own validation before its fields are read. Anything it
                    // throws is handled by the catch below.
                    objResult.validateValidatedDevice();

                    if (objResult.getResponse().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT")) {

                        doNothingErrorDialog(90550);

                    } else if (objResult.getResponse().getDeviceStatus().equals("DEVICE_ACTIVE")) {

                        // An active device needs the phone field filled, the digits-only number
                        // equal to the device MIN, and a message-capable device type. Example:
                        // "(555)123-4567" must match a MIN of "5551234567" exactly. A mismatch
                        // shows 90530, and an empty field only shows a snackbar.
                        if (phoneNum.getText().toString().trim().length() == 0) {
                            ToastMessage(getResources().getString(R.string.apnSettingsMsg_ValidPhone));
                        } else if (contactPhonenumber.equals(objResult.getResponse().getDeviceMin()) && CommonUIUtilities.isDeviceMessageCapable(objResult.getResponse().getDeviceType())) {
                            deviceEsn = objResult.getResponse().getDeviceEsn();
                            //Navigate to TwoFactorAuth
                            Intent intent = new Intent(AddDeviceActivity.this, CommonTwoStepVerification.class);
                            intent.putExtra("OnlyVerifyScreen", true);
                            intent.putExtra("TwoFactorAuthActivity", "AddDeviceActivity");
                            // The validated device travels under the DevicePhone key, the same key
                            // that onCreate reads its ESN from.
                            intent.putExtra("DevicePhone", objResult.getResponse());
                            startActivity(intent);
                        } else {
                            doNothingErrorDialog(90530);
                        }

                    } else if
                            (objResult.getResponse().getDeviceStatus().equals("DEVICE_NEW")
                            || objResult.getResponse().getDeviceStatus().equals("DEVICE_USED")
                            || objResult.getResponse().getDeviceStatus().equals("DEVICE_REFURBISH")
                            || objResult.getResponse().getDeviceStatus().equals("DEVICE_PASTDUE")
                    ){
                        // Brands other than NET10 show 90520 with the service's description, and
                        // the dialog's positive action opens activation. NET10 shows 90530
                        // instead.
                        if (!GlobalLibraryValues.getBrand().equals("NET10")) {
                            String errorDialogMessage = objResult.getCommon().getResponseDescription();
                            String errorDialogOK = getResources().getString(R.string.ok);
                            GenericErrorDialogFragment errorDialog =
                                    new GenericErrorDialogFragment(90520,
                                            errorDialogMessage, null, errorDialogOK);
                            errorDialog.setCustomDialogFragmentListener(errorActivationListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                        } else {
                            doNothingErrorDialog(90530);
                        }
                    } else {
                        doNothingErrorDialog(90540);
                    }

                } else {
                    tfLogger.add(this.getClass().toString(), " performValidateDeviceRequest: onRequestSuccess",
                            "Response Type: " + objResult.getCommon().getResponseType());

                    // code 10100 gets a dialog without the home navigation
                    int errorCode = Integer.parseInt(objResult.getCommon().getResponseCode());
                    if (errorCode != 10100) {
                        String errorDialogMessage = objResult.getCommon().getResponseDescription();
                        String errorDialogOK = getResources().getString(R.string.ok);
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode, errorDialogMessage, null, errorDialogOK);
                        errorDialog.setCustomDialogFragmentListener(errorHomeListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");

                    } else {
                        doNothingErrorDialog(errorCode, objResult.getCommon().getResponseDescription());
                    }

                }
            } catch (Exception e) {
                // Any exception in the mapping or the branches above shows 90014 with the home
                // listener and sends the result and exception to writeToCrashlytics.
                String okButton = getResources().getString(R.string.ok);
                GenericErrorDialogFragment errorDialog =
                        new GenericErrorDialogFragment(90014, null, null, okButton);
                errorDialog.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                writeToCrashlytics(result, e);
            }

        }

    }

    /**
     * Shared by most error dialogs. The positive button returns to HomeActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, and the negative button only dismisses.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorHomeListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {

                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    dialog.dismiss();
                }
            };

    /**
     * Used for the 90520 new or used device dialog, so its positive button starts activation
     * instead of going home.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorActivationListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {

                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    navigateToActivation();
                    dialog.dismiss();
                }
            };

    /**
     * Opens the fast-track activation screen tagged with this screen's name. The loyalty extras
     * are forwarded only when loyaltyRewardsInfo is non-null, so the enrolled flag is never sent
     * on its own.
     */
    private void navigateToActivation() {

        Intent intent = new Intent(context, ActivationFastTrackActivity.class);
        intent.putExtra("Calling_Activity",
                "AddDeviceActivity");
        intent.putExtra("Calling_Activity",
                "AddDeviceActivity");
        if(loyaltyRewardsInfo != null)
        {
            intent.putExtra("loyaltyRewardsInfo",loyaltyRewardsInfo);
            intent.putExtra("isLoyaltyRewardsEnrolled",isLoyaltyRewardsEnrolled);
        }
        context.startActivity(intent);

    }

    /**
     * Starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP before the default back handling finishes
     * this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * The public View-taking signature is the form used for layout onClick handlers. It hides the
     * hint that the help icon revealed, and does nothing if the hint is already hidden.
     */
    public void onCloseButtonClick(View view) {
        if (esnHint.getVisibility() == View.VISIBLE) {
            esnHint.setVisibility(View.GONE);
        }
    }
}
