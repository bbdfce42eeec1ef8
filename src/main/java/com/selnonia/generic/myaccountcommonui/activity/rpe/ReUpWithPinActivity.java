/*
 * Collects a 15-character airtime PIN and an optional promotion code for one device, identified by
 * the phone number and serial number passed in the launching intent, and returns them to the
 * caller as the PIN_ENTRY_SUCCESS result. The PIN button either finishes at once or, in multi-line
 * mode, first sends a service-qualification request; its listener continues to goToNextStep only
 * on a "qualified" result. Promotion codes are checked by a separate validation request that
 * carries the current PIN. validatedPinForPromo remembers which PIN a code passed with, and
 * performNextFlag tells the promo listener whether to continue finishing afterwards. Both requests
 * share the pd progress view.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidatePromotionsRequest;

import java.util.ArrayList;

public class ReUpWithPinActivity extends BaseUIActivity {

    /**
     * Holds this activity so that listener code can cast it to Activity for snack bars.
     */
    private Context context;
    /**
     * Replaced by a new progress view before each request is executed. Both listeners stop
     * whichever view was started most recently.
     */
    private CustomProgressView pd;
    /**
     * Trimmed PIN text at the time of the last successful promo validation. The empty string means
     * no code is currently validated, and a server error on validation resets it to that.
     */
    private String validatedPinForPromo = "";
    /**
     * One dialog instance is reused for every promo prompt. The promo success handler dismisses it
     * only while it is still added.
     */
    private CustomDialogFragment enterPromoCode = new CustomDialogFragment();
    private EditText dialogPromoCode;
    private String parentClass;
    private String callingActivity;
    private String deviceNickName;
    private String phoneNumber;
    private String serialNumber;
    private String actionBarTitle;
    private EditText enterPin;
    private EditText promoCode;
    /**
     * Set to true only by goToNextStep when it starts a promo revalidation, so that success
     * continues to finishing. Dialog submissions clear it, so the dialog path only fills the
     * field.
     */
    private boolean performNextFlag = false;
    Bundle extras = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reup_with_pin);

        context = this;

        actionBarTitle = getResources().getString(R.string.reup_with_pin_title);
        setActionBarToolBar(actionBarTitle);

        // Extras are read without a null check, so the launching intent must carry a bundle.
        extras = getIntent().getExtras();
        parentClass = extras.getString("PARENT_CLASS");
        callingActivity = extras.getString("Calling_Activity");
        deviceNickName = extras.getString("Nickname");
        phoneNumber = extras.getString("Min");
        String sim = extras.getString("Sim");
        String deviceType = extras.getString("Device_Type");
        // Missing phone and serial values become "" so that later isEmpty, length and formatting
        // calls work. For example, formatPhoneNumber("") shows an empty number.
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        serialNumber = extras.getString("Esn");
        if (serialNumber == null) {
            serialNumber = "";
        }
        String enteredMinOrEsn = extras.getString("Entered MIN or ESN");

        //set up device name on the top of the page
        TextView deviceName = findViewById(R.id.reup_devicename);
        String phoneDevice = CommonUIUtilities.getDeviceNickName(deviceNickName, phoneNumber, serialNumber, sim, deviceType);
        deviceName.setText(phoneDevice);

        //set up each needed phone no, serial no dynamically
        TextView tvPhoneNo = findViewById(R.id.tv_phone_no);
        TextView etReupPhoneNumber = findViewById(R.id.et_reup_phone_number);
        TextView tvSerialNo = findViewById(R.id.tv_serial_no);
        TextView etReupSerialNumber = findViewById(R.id.et_reup_serial_number);
        TextView reupPromocodeLabel = findViewById(R.id.reup_promocode_label);
        promoCode = findViewById(R.id.reup_promocode);

        etReupPhoneNumber.setText(formatPhoneNumber(phoneNumber));
        etReupSerialNumber.setText(serialNumber);
        // A Home_Activity caller hides both number rows. Guest or login callers hide only the row
        // the user did not enter; for example, "Esn" hides the phone row and keeps the serial row.
        if (callingActivity.equals("Home_Activity")) {
            tvPhoneNo.setVisibility(View.GONE);
            etReupPhoneNumber.setVisibility(View.GONE);
            tvSerialNo.setVisibility(View.GONE);
            etReupSerialNumber.setVisibility(View.GONE);
        }
        if (callingActivity.equals("ReUp_Guest_Activity") || callingActivity.equals("Login_Activity")) {
            if (enteredMinOrEsn.equals("Esn")) {
                tvPhoneNo.setVisibility(View.GONE);
                etReupPhoneNumber.setVisibility(View.GONE);
            } else if (enteredMinOrEsn.equals("Min")) {
                tvSerialNo.setVisibility(View.GONE);
                etReupSerialNumber.setVisibility(View.GONE);
            }
        }

        enterPin = findViewById(R.id.et_reup_pin_number);

        Button bt = findViewById(R.id.active_reup_pin_button);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN must be exactly 15 characters, measured before trimming. Any other
                // length only shows the invalid-PIN snack bar.
                if (enterPin.getText().length() == 15) {


                    // Without multi-line mode the PIN is not checked by the server. The activity
                    // moves straight to goToNextStep, which may still revalidate a promo code.
                    if (!CommonUIGlobalValues.isMultiLine()) {
                        goToNextStep();
                    } else {
                        performValidatePinRequest();
                    }

                } else {
                    CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.invalid_pin_msg), true);

                }
            }
        });

        // The promo row is shown only when promo codes are enabled. The dialog opens both on click
        // and on focus gain, so either way of reaching the field prompts for a code.
        if (CommonUIGlobalValues.isPromoCodes()) {
            reupPromocodeLabel.setVisibility(View.VISIBLE);
            promoCode.setVisibility(View.VISIBLE);

            promoCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPromoCodeClickOrFocusGain();
                }
            });

            promoCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        onPromoCodeClickOrFocusGain();
                    }
                }
            });
        }
    }

    /**
     * A PIN is required before a code can be entered, because validatePromo sends the PIN in the
     * cart. With a PIN of any other length, only the invalid-PIN snack bar is shown.
     */
    private void onPromoCodeClickOrFocusGain() {

        if (enterPin.getText().length() == 15) {

            // Configures the reused dialog with alphanumeric input, a cancel button on the left
            // and a submit button on the right.
            enterPromoCode.setCustomDialogFields(getResources().getString(R.string.alertTitlePromotionCode),
                    getResources().getString(R.string.enterPromoCode),
                    null, false, getResources().getString(R.string.promoCodeHint), null,
                    "ALPHA_NUMBER",
                    null, null, false,
                    null, null, null,
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.alertSubmit),
                    null, null);
            enterPromoCode.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    // The entered text is read from the dialog's own body field each time submit
                    // is pressed.
                    dialogPromoCode = enterPromoCode.getDialog().findViewById(R.id.custom_dialog_body_et);
                    // Text that is empty or only whitespace clears the promo field and shows the
                    // invalid-promo message. Otherwise the untrimmed text is sent, the dialog
                    // stays open, and the success handler trims the code when writing it to the
                    // field.
                    if (!TextUtils.isEmpty((EditText.class.cast(dialogPromoCode).getText() + "").trim())) {
                        validatePromo(dialogPromoCode.getText().toString());
                    } else {
                        dialog.dismiss();
                        promoCode.setText("");
                        CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.invalid_promo_msg), true);
                    }
                    // Cleared after the request is dispatched, so that a successful dialog
                    // validation only fills the field and does not finish the activity.
                    performNextFlag = false;
                }
            });
            enterPromoCode.show(getSupportFragmentManager(), null);


        } else {
            CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.invalid_pin_msg), true);
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the caller that PIN entry was abandoned; no PIN or promo code is returned.
        setResult(ConstantsUILib.PIN_ENTRY_CANCEL, null);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only LOGIN_REQUEST results are handled, through the base class's onActivityResultR02.
        // Other request codes go only to the superclass.
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            onActivityResultR02(resultCode, data);
        }
    }

    /**
     * Formats only 10-character input: "5551234567" becomes "(555)123-4567". Any other length,
     * including "", gives an empty string, which hides a malformed number rather than showing it
     * raw.
     */
    private String formatPhoneNumber(String phoneNo) {
        String displayPhoneNo = "";
        if (phoneNo.length() == 10)
            displayPhoneNo = "(" + phoneNo.substring(0, 3) + ")" + phoneNo.substring(3, 6) + "-" + phoneNo.substring(6);

        return displayPhoneNo;
    }

    private void goToNextStep() {
        // the promo code has to be validated again when the PIN changed after its validation
        if (promoCode.getVisibility() == View.VISIBLE && CommonUIGlobalValues.isPromoCodes() && !promoCode.getText().toString().isEmpty() && validatedPinForPromo != null && !validatedPinForPromo.equals(enterPin.getText().toString().trim())) {
            performNextFlag = true;
            validatePromo(promoCode.getText().toString());
        } else {
            // The result carries "Promo Code", which may be empty, and the trimmed "Pin" under
            // PIN_ENTRY_SUCCESS.
            Intent intent = new Intent();
            intent.putExtra("Promo Code", promoCode.getText().toString());
            intent.putExtra("Pin", enterPin.getText().toString().trim());
            setResult(ConstantsUILib.PIN_ENTRY_SUCCESS, intent);
            finish();
        }
    }

    /**
     * Keeps the submitted code so that a success can write its trimmed form back into the promo
     * field.
     */
    private class PromotionCodeValidationListener implements RequestListener<String> {

        private final String promotionCode;

        PromotionCodeValidationListener(String promotionCode) {
            this.promotionCode = promotionCode;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());

            pd.stopCustomProgressDialog();

            // The base check maps the exception to a code. Values of -10 or lower show no dialog
            // beyond stopping the progress view, and -1 is replaced by 90015 before the dialog is
            // built.
            int returnCode = requestFailureExceptionCheck(spiceException);
            if (returnCode > -10) {
                if (returnCode == -1) {
                    returnCode = 90015;
                }
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(returnCode, null, getResources().getString(R.string.ok), null);
                // The exit listener finishes with PIN_ENTRY_FAILURE on the left button and only
                // dismisses on the right.
                genericErrorDialogFragment.setCustomDialogFragmentListener(exitErrorListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
            }
        }

        /**
         * This method is executed if the call to the webservice is successful.
         */
        @Override
        public void onRequestSuccess(String serviceResponse) {

            pd.stopCustomProgressDialog();

            // An empty body is treated like an unreadable one and shows code 90014 with the exit
            // listener.
            if (serviceResponse == null) {

                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");

                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                genericErrorDialogFragment.setCustomDialogFragmentListener(exitErrorListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Response Result null");
            } else {

                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + serviceResponse);

                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so extra response fields do not cause a
                // mapping failure.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {

                    ResponseValidatePromotions responseValidatePromotions = mapper.readValue(serviceResponse,
                            ResponseValidatePromotions.class);

                    // On SUCCESS the response's own validatePromo runs, then the dialog closes,
                    // the field is filled and the current PIN is recorded. If a revalidation from
                    // goToNextStep is pending, finishing continues.
                    if (responseValidatePromotions.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        //No errors from server
                        responseValidatePromotions.validatePromo();
                        if (enterPromoCode.isAdded()) {
                            enterPromoCode.dismiss();
                        }
                        promoCode.setText(promotionCode.trim());
                        validatedPinForPromo = enterPin.getText().toString().trim();
                        if (performNextFlag){
                            goToNextStep();
                        }
                    } else {
                        // The server's code arrives as a string. A non-numeric value throws and
                        // falls into the catch below, which shows 90014.
                        int responseCode = Integer.parseInt(responseValidatePromotions.getCommon().getResponseCode());
                        // Clearing the stored PIN forces a later goToNextStep to validate the code
                        // again, and the remain listener keeps the user on screen to correct it.
                        validatedPinForPromo = "";
                        GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode,
                                responseValidatePromotions.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                        genericErrorDialogFragment.setCustomDialogFragmentListener(remainErrorListener);
                        genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                    }
                } catch (Exception ex) {

                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", ex.toString());

                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    genericErrorDialogFragment.setCustomDialogFragmentListener(exitErrorListener);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), ex.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(serviceResponse));
                    MyAccountFirebaseLogs.crashlyticsLogException(ex);
                }

            }
        }
    }

    /**
     * Handles the service-qualification reply for the PIN, which is sent only in multi-line mode.
     */
    private class ValidatePinListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            pd.stopCustomProgressDialog();

            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());

            int returnCode = requestFailureExceptionCheck(spiceException);
            if (returnCode > -10) {
                if (returnCode == -1) {
                    returnCode = 90015;
                }
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(returnCode, null, getResources().getString(R.string.ok), null);
                genericErrorDialogFragment.setCustomDialogFragmentListener(exitErrorListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String serviceResponse) {


            pd.stopCustomProgressDialog();

            if (serviceResponse == null) {

                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                // A null body here uses the base class's doNothingErrorDialog with 90014 instead
                // of building an exit-listener dialog.
                doNothingErrorDialog(90014);

            } else {

                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + serviceResponse);

                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {

                    ResponseServiceQualification serviceResponseQualification = mapper.readValue(serviceResponse,
                            ResponseServiceQualification.class);

                    if (serviceResponseQualification.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        //No errors from server

                        if (serviceResponseQualification.getResponse().getQualificationResult()
                                .equals("qualified")) {
                            // Pin is ok
                            goToNextStep();
                        } else {
                            // Any qualification result other than the exact string "qualified"
                            // shows the fixed code 90295. The remain listener leaves the user free
                            // to enter another PIN.
                            int responseCode = 90295;
                            GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, null, getResources().getString(R.string.ok), null);
                            genericErrorDialogFragment.setCustomDialogFragmentListener(remainErrorListener);
                            genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                        }
                    } else {
                        // A non-SUCCESS status shows the server's parsed code and description. A
                        // non-numeric code throws into the catch below.
                        int responseCode = Integer.parseInt(serviceResponseQualification.getStatus().getResponseCode());
                        GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode,
                                serviceResponseQualification.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        genericErrorDialogFragment.setCustomDialogFragmentListener(remainErrorListener);
                        genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                    }
                } catch (Exception ex) {
                    // Unreadable responses show 90014 with the exit listener and are reported
                    // through the base class's writeToCrashlytics helper.
                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    genericErrorDialogFragment.setCustomDialogFragmentListener(exitErrorListener);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                    writeToCrashlytics(serviceResponse, ex);
                }
            }
        }
    }

    /**
     * Used for failures where returning to the caller is offered: the left button ends the
     * activity with PIN_ENTRY_FAILURE.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener exitErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            setResult(ConstantsUILib.PIN_ENTRY_FAILURE, null);
            finish(); //return to calling activity
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Used for recoverable errors: both buttons just close the dialog and keep the entered data.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener remainErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();//remain on activity
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();//remain on activity
        }
    };

    /**
     * The cart carries the trimmed PIN as the pin card, with a redemption transaction type and no
     * amount. The device is identified by the serial and phone values, either of which may be "".
     */
    private void validatePromo(String promotionCode) {
        RequestValidatePromotions.ValidatePromotionRequest.Cart cart = new RequestValidatePromotions.ValidatePromotionRequest.Cart();
        cart.setPinCard(enterPin.getText().toString().trim());
        String transactionType = RequestValidatePromotions.PROMOTION_VALIDATION_TYPE_REDEMPTION;
        String transactionAmount = null;
        performPromotionCodeValidationRequest(serialNumber, phoneNumber, promotionCode, transactionType,
                transactionAmount, cart);
    }

    private void performPromotionCodeValidationRequest(String esn, String min, String promotionCode, String transactionType,
                                                       String transactionAmount, RequestValidatePromotions.ValidatePromotionRequest.Cart cart) {

        tfLogger.add(this.getClass().toString(), "performPromotionCodeValidationRequest"," esn: " + esn + " min: " + min + " promotionCode: "+promotionCode
                +" transactionType: " + transactionType + " transactionAmount: " + transactionAmount
                +" cart: " + cart.toString());

        // A fresh progress view is started before execution so that the listener's
        // stopCustomProgressDialog closes this one.
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        ValidatePromotionsRequest promoRequest = new ValidatePromotionsRequest(esn, min, promotionCode, transactionType,
                null, cart);
        // With no retry policy set, a failed call goes straight to onRequestFailure and is not
        // retried.
        promoRequest.setPriority(50);
        promoRequest.setRetryPolicy(null);
        // Each request gets its own listener instance holding the code that was submitted.
        MyApplication.getInstance().getSpiceManager().execute(promoRequest, new PromotionCodeValidationListener(promotionCode));

    }

    /**
     * Builds a SERVICE_COMPATIBILITY qualification request that pairs the device with the entered
     * PIN, then executes it.
     */
    private void performValidatePinRequest() {
        tfLogger.add(this.getClass().toString(), "performValidatePinRequest"," ");

        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();

        CommonRequestServiceQualification request = new CommonRequestServiceQualification();

        request.requestBuilderforServiceQualification(null, "SERVICE_COMPATIBILITY");
        ArrayList<RelatedResources> relatedResourcesList = new ArrayList<>();



        // The serial number is preferred and sent as a HANDSET resource. The phone number is sent
        // as a LINE resource only when the serial is empty. For example, a caller that supplies
        // both numbers is checked by serial.
        if (!serialNumber.isEmpty()) {
            RelatedResources relatedResourcesHandset = new RelatedResources();
            relatedResourcesHandset.setSerialNumber(serialNumber);
            relatedResourcesHandset.setName("productSerialNumber");
            relatedResourcesHandset.setType("HANDSET");
            relatedResourcesList.add(relatedResourcesHandset);
        } else {
            RelatedResources relatedResourcesLine = new RelatedResources();
            relatedResourcesLine.setSerialNumber(phoneNumber);
            relatedResourcesLine.setName("productSerialNumber");
            relatedResourcesLine.setType("LINE");
            relatedResourcesList.add(relatedResourcesLine);
        }

        // The trimmed PIN is sent as the AIRTIME_CARD product identifier; this resource is always
        // the second in the list.
        RelatedResources relatedResourcesCard = new RelatedResources();
        relatedResourcesCard.setProductIdentifier(enterPin.getText().toString().trim());
        relatedResourcesCard.setType("AIRTIME_CARD");
        relatedResourcesList.add(relatedResourcesCard);

        request.setRelatedResources(relatedResourcesList);

        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new ValidatePinListener());

    }


    /**
     * Only delegates to the base class; no start-time work is done here.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Only delegates to the base class; requests in flight are not cancelled here.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
