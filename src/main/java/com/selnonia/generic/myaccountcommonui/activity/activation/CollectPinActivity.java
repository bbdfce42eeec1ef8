/*
 * Collects a 15-character airtime PIN and, when promo codes are enabled, a promo code, then checks
 * them with the backend and hands the updated ActivationRequestDataHolder back to the calling
 * activity as a result. The continue button either runs a promo redemption check first and chains
 * into the PIN service-qualification check, or goes straight to the PIN check. The promo field
 * instead opens a dialog whose submit only validates and fills in the code. The two listeners
 * share the progress view, performNextFlag, selectedPinForPromo and dialogPromoCode with the click
 * handlers. Some activations also embed a group summary fragment, whose error and logging calls
 * this activity forwards to its base class.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidatePromotionsRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the group summary listener so the embedded fragment can reuse this activity's error
 * dialogs, failure-code mapping, crash reporting and logger.
 */
public class CollectPinActivity extends BaseUIActivity implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {

    private final String TAG = getClass().getName();
    private Button continue_btn;
    private RelativeLayout benefits_info;
    private EditText airtimePin_edt;
    private EditText promoCode_edt;
    /**
     * A single dialog instance is reused for every promo entry; its fields and listener are set
     * again each time it is opened.
     */
    private CustomDialogFragment enterPromoCode = new CustomDialogFragment();
    /**
     * Assigned only when the dialog's submit button is pressed, and later read by the promo
     * success handler to copy the validated code into promoCode_edt.
     */
    private EditText dialogPromoCode;
    private ActivationRequestDataHolder activationRequestDataHolder;
    private String calling_activity;
    private Context context;
    /**
     * The PIN that was in the PIN field when the promo dialog was last opened. Starting as ""
     * means it never matches a 15-character PIN, so continue with a typed promo code always
     * validates the promo before the PIN.
     */
    private String selectedPinForPromo = "";
    /**
     * Replaced by each request method and stopped by whichever listener answers, so each request
     * shows its own progress view.
     */
    private CustomProgressView pd;
    /**
     * True means a successful promo validation must go on to the PIN check (continue path); false
     * means it only closes the dialog and fills the field (dialog path).
     */
    private boolean performNextFlag = false;
    /**
     * Kept only after a successful, qualified PIN response.
     */
    private ResponseServiceQualification.ServiceQualificationResponse serviceQualificationResponse;
    private FrameLayout groupSummaryFrameLayout;
    private HashMap<String, String>  orderItemsMap;
    private String actionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are required: the data holder is filled in and returned, and the caller name
        // is compared with equals, so a missing "Calling_Activity" would throw in
        // initializeVariables.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_pin);

        actionBarTitle = getResources().getString(R.string.enter_pin_title);
        setActionBarToolBar(actionBarTitle);

        this.context = this;
        Bundle resultPinBundle = getIntent().getExtras();
        activationRequestDataHolder = resultPinBundle.getParcelable("DATA_HOLDER");
        calling_activity = resultPinBundle.getString("Calling_Activity");

        initializeVariables();
        displayGroupSummaryIfConditionsMet();
    }

    private void initializeVariables() {
        //Edit Text
        airtimePin_edt = (EditText) findViewById(R.id.pin_number_edt);
        promoCode_edt = findViewById(R.id.promocode_edt);
        //Button
        continue_btn = findViewById(R.id.continue_pin_btn);
        //RelativeLayout
        benefits_info = findViewById(R.id.benefits_info_bottom);
        // The benefits panel is shown only when the caller passed exactly "UpgradeActivity"; any
        // other value leaves its layout default.
        if (calling_activity.equals("UpgradeActivity")){
            benefits_info.setVisibility(RelativeLayout.VISIBLE);
        }

        orderItemsMap = new HashMap<String, String>();

        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateFormData()) {

                    // Promo validation runs first only if the field is shown, promos are enabled,
                    // a code is present and the PIN differs from the one the code was checked
                    // against. Example: code checked with PIN A, user then types PIN B, so the
                    // promo is re-checked for B before the PIN. If the PIN is still A, the earlier
                    // check stands and only the PIN is checked.
                    if (promoCode_edt.getVisibility() == View.VISIBLE && CommonUIGlobalValues.isPromoCodes() &&
                            !promoCode_edt.getText().toString().isEmpty() && selectedPinForPromo != null &&
                            !selectedPinForPromo.equals(airtimePin_edt.getText().toString())) {
                        validatePromo(promoCode_edt.getText().toString());
                        // Marks the pending promo request as the continue path, so its success
                        // handler calls performValidatePinRequest instead of touching the dialog.
                        performNextFlag = true;
                    } else {
                        performValidatePinRequest();
                    }
                }
            }

        });

        // Without promo codes enabled the field keeps its layout visibility and gets no listeners,
        // so the promo branch above cannot be taken.
        if (CommonUIGlobalValues.isPromoCodes()) {
            promoCode_edt.setVisibility(View.VISIBLE);
            promoCode_edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPromoCodeClickOrFocusGain();
                }
            });

            // Focus is handled as well as click so that reaching the field by focus also opens the
            // dialog; the code itself is entered in the dialog.
            promoCode_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
     * The dialog is offered only after the PIN has the required 15 characters, because the promo
     * is validated against that PIN.
     */
    private void onPromoCodeClickOrFocusGain(){
        if (airtimePin_edt.getText().length() != 15) {
            CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.invalid_pin_msg), true);
        } else {
            // Records the PIN used for this promo so the continue button can tell later whether
            // the PIN has changed.
            selectedPinForPromo = airtimePin_edt.getText().toString();
            enterPromoCode.setCustomDialogFields(getResources().getString(R.string.alertTitlePromotionCode), getResources().getString(R.string.enterPromoCode), null, false, getResources().getString(R.string.promoCodeHint), null, "ALPHA_NUMBER", null, null, false, null, null, null, getResources().getString(R.string.cancel), getResources().getString(R.string.alertSubmit), null, null);
            enterPromoCode.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    // The entered text is read from the dialog's own body field, which exists only
                    // while the dialog is showing.
                    dialogPromoCode = enterPromoCode.getDialog().findViewById(R.id.custom_dialog_body_et);
                    // Prefixing "" turns the Editable into a String, and trim means a code of only
                    // spaces counts as empty.
                    if (!TextUtils.isEmpty(("" + dialogPromoCode.getText()).trim())) {
                        validatePromo(dialogPromoCode.getText().toString());
                    } else {
                        dialog.dismiss();
                        promoCode_edt.setText("");
                        CustomSnackBar.setSnackBar((Activity)context, getResources().getString(R.string.invalid_promo_msg), true);
                    }
                    // Runs after the request has been sent, marking it as the dialog path so
                    // success closes the dialog and copies the code into the field.
                    performNextFlag = false;
                }
            });
            enterPromoCode.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Checks only that the PIN is exactly 15 characters long, spaces included; the content is not
     * checked here. Example: 14 characters shows the invalid-PIN snackbar and returns false.
     */
    private boolean validateFormData() {
        if (airtimePin_edt.getText().length() != 15) {
            CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.invalid_pin_msg), true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a redemption check whose cart holds the current PIN, keyed by the handset serial from
     * the data holder; no MIN and no amount are sent.
     */
    private void validatePromo(String promocode) {
        RequestValidatePromotions.ValidatePromotionRequest.Cart cart = new RequestValidatePromotions.ValidatePromotionRequest.Cart();
        cart.setPinCard(airtimePin_edt.getText().toString());
        String transaction_type = RequestValidatePromotions.PROMOTION_VALIDATION_TYPE_REDEMPTION;

        performPromotionCodeValidationRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), null, promocode, transaction_type, null, cart);
    }

    private void performValidatePinRequest() {
        tfLogger.add(getClass().toString(), "performValidatePinRequest", " ");
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();

        // Builds a service-compatibility qualification request; the related resources set below
        // carry everything the server checks.
        CommonRequestServiceQualification mCommonRequestServiceQualification = new CommonRequestServiceQualification();
        mCommonRequestServiceQualification.requestBuilderforServiceQualification(null, "SERVICE_COMPATIBILITY");

        ArrayList<RelatedResources> mRelatedResourcesList = new ArrayList<RelatedResources>();

        // The SIM and handset entries are added only when the data holder has those serials, so
        // the list holds one to three entries; the airtime card is always last.
        if (activationRequestDataHolder.getActivationSimCardSerialNumber() != null){
            RelatedResources mRelatedResourcesSim = new RelatedResources();
            mRelatedResourcesSim.setSerialNumber(activationRequestDataHolder.getActivationSimCardSerialNumber());
            mRelatedResourcesSim.setName("serialNumber");
            mRelatedResourcesSim.setType("SIM_CARD");
            mRelatedResourcesList.add(mRelatedResourcesSim);
        }
        if (activationRequestDataHolder.getActivationElectronicSerialNumber() != null){
            RelatedResources mRelatedResourcesEDMA = new RelatedResources();
            mRelatedResourcesEDMA.setSerialNumber(activationRequestDataHolder.getActivationElectronicSerialNumber());
            mRelatedResourcesEDMA.setName("productSerialNumber");
            mRelatedResourcesEDMA.setType("HANDSET");
            mRelatedResourcesList.add(mRelatedResourcesEDMA);
        }

        RelatedResources mRelatedResourcesAirTimeCard = new RelatedResources();
        // The PIN is trimmed here, although validateFormData counted its untrimmed length.
        mRelatedResourcesAirTimeCard.setProductIdentifier(airtimePin_edt.getText().toString().trim());
        mRelatedResourcesAirTimeCard.setType("AIRTIME_CARD");
        mRelatedResourcesList.add(mRelatedResourcesAirTimeCard);

        mCommonRequestServiceQualification.setRelatedResources(mRelatedResourcesList);

        // Sent with priority 50 and a null retry policy, the same settings used for the promo
        // request.
        mCommonRequestServiceQualification.setPriority(50);
        mCommonRequestServiceQualification.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager().execute(mCommonRequestServiceQualification, new ValidatePinListener());
    }

    private class ValidatePinListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            int errorCode = requestFailureExceptionCheck(spiceException);
            // Codes of -10 or below show no dialog here. -1 is mapped to 90015; every other code
            // above -10 is shown as it is. Example: -1 shows 90015, -12 shows nothing, 404 shows
            // 404.
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String resultData) {
            pd.stopCustomProgressDialog();
            // A null body is treated as a failed response and shown as error 90014.
            if (resultData == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(90014);
                return;
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + resultData);
            }

            ObjectMapper mapper = new ObjectMapper();
            // Fields of the response that the POJO lacks are ignored instead of failing the parse.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseServiceQualification responseServiceQualification = mapper.readValue(resultData, ResponseServiceQualification.class);
                // Success needs a SUCCESS status, a "qualified" result and activationEligible
                // "true"; a missing either of the last two shows 90295, and a non-success status
                // shows the server's own code and description.
                if (responseServiceQualification.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    if (responseServiceQualification.getResponse().getQualificationResult().equals("qualified")) {
                        serviceQualificationResponse = responseServiceQualification.getResponse();
                        // Called before the allowed-capacity and eligibility getters are read
                        // below.
                        serviceQualificationResponse.setServiceCharacteristicsValues();
                        activationRequestDataHolder.setPromoCode(promoCode_edt.getText().toString());
                        activationRequestDataHolder.setAirTimePin(airtimePin_edt.getText().toString().trim());
                        // The allowed-capacity string fills both the available-lines and lines
                        // counts; a value that is not an integer throws and ends in the catch
                        // block with error 90014.
                        activationRequestDataHolder.setGroupNumberOfAvailableLines(Integer.parseInt(serviceQualificationResponse.getAllowedCapacityLines()));
                        activationRequestDataHolder.setGroupNumberOfLines(Integer.parseInt(serviceQualificationResponse.getAllowedCapacityLines()));
                        if (serviceQualificationResponse.getActivationEligible().equals("true")) {
                            returnPinResult(activationRequestDataHolder);
                        } else {
                            GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90295, null, null, getResources().getString(R.string.ok));
                            errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                        }
                    }else{
                        GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90295, null, null, getResources().getString(R.string.ok));
                        errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                    }
                } else {
                    // The server response code must parse as an integer; otherwise the catch block
                    // reports 90014.
                    int responseCode = Integer.parseInt(responseServiceQualification.getStatus().getResponseCode());
                    GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(responseCode, responseServiceQualification.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                    errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                }
            } catch (Exception ex) {
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                writeToCrashlytics(resultData, ex);
                return;
            }
        }
    }

    /**
     * Shared by every error dialog here: the right button dismisses the dialog, the left one does
     * nothing.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Returns the holder under the same "DATA_HOLDER" key it arrived with, so the caller reads it
     * back the way it sent it.
     */
    private void returnPinResult(ActivationRequestDataHolder activationRequestDataHolder) {
        Intent getPinIntent = new Intent();
        getPinIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        this.setResult(ConstantsUILib.COLLECT_PIN_SUCCESS, getPinIntent);
        finish();
    }

    /**
     * Back sets a cancel result with no data and finishes without calling super, so the caller
     * gets COLLECT_PIN_CANCEL rather than the default canceled result.
     */
    @Override
    public void onBackPressed() {
        this.setResult(ConstantsUILib.COLLECT_PIN_CANCEL, null);
        finish();
    }

    /**
     * transaction_amount appears only in the log line; the request is always built with a null
     * amount.
     */
    private void performPromotionCodeValidationRequest(String ESN, String min, String promotion_code, String transaction_type, String transaction_amount, RequestValidatePromotions.ValidatePromotionRequest.Cart cart) {

        tfLogger.add(getClass().toString(), "performPromotionCodeValidationRequest",
                " esn: " + ESN +
                        " min: " + min +
                        " promotionCode: " + promotion_code +
                        " transactionType: " + transaction_type +
                        " transactionAmount: " + transaction_amount +
                        " cart: " + cart.toString());
        // Passes false to the progress view, where the PIN request passes true.
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        ValidatePromotionsRequest mValidatePromotionRequest = new ValidatePromotionsRequest(ESN, min, promotion_code, transaction_type, null, cart);
        mValidatePromotionRequest.setPriority(50);
        mValidatePromotionRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(mValidatePromotionRequest, new PromotionCodeValidationListener());
    }

    private class PromotionCodeValidationListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(spiceException);
            // Uses the same failure-code mapping as ValidatePinListener, but passes the OK label
            // as the third dialog argument, not the fourth.
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String resultData) {
            pd.stopCustomProgressDialog();
            if (resultData == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialogFragment, "Response Result null");
                return;
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + resultData);
            }

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseValidatePromotions responseValidatePromotions = mapper.readValue(resultData, ResponseValidatePromotions.class);
                if (responseValidatePromotions.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    // Called on the parsed response before the dialog-path and continue-path
                    // branches below.
                    responseValidatePromotions.validatePromo();
                    // dialogPromoCode is set only on the dialog submit path. When the continue
                    // button starts the validation, the dialog is not open and the promo field
                    // already holds the code, so only the PIN check follows.
                    if (!performNextFlag) {
                        enterPromoCode.dismiss();
                        promoCode_edt.setText(dialogPromoCode.getText().toString());
                    }
                    if (performNextFlag) {
                        performValidatePinRequest();
                    }
                } else {
                    // The response code must parse as an integer; otherwise the catch block shows
                    // 90014.
                    int responseCode = Integer.parseInt(responseValidatePromotions.getCommon().getResponseCode());
                    // Codes 10100, 10999 and any unlisted code pass the OK label in the third
                    // dialog argument; 12500 and 12501 pass it in the fourth. Each case shows the
                    // server's description.
                    if (responseCode == 10100 || responseCode == 10999) {
                        GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(responseCode, responseValidatePromotions.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                        errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                    }else if (responseCode == 12500){
                        GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(responseCode, responseValidatePromotions.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                        errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                    }else if (responseCode == 12501){
                        GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(responseCode, responseValidatePromotions.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                        errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                    }else{
                        GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(responseCode, responseValidatePromotions.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                        errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                    }
                }
            } catch (Exception ex) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", ex.toString());
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                writeToCrashlytics(resultData, ex);
                return;
            }
        }
    }

    /**
     * Shows the given text in the shared snackbar; it is public so code holding this activity can
     * post messages on its screen.
     */
    public void ToastMessage(String markPrepaid) {
        CustomSnackBar.setSnackBar(this,markPrepaid,true);
    }

    /**
     * The summary is shown only for the TOTAL_WIRELESS brand when the holder has a group id, at
     * least one line being added, and more than one line. Example: 3 lines with 1 add shows it; 1
     * line or 0 adds does not. The group id must be non-null, since isEmpty is called on it.
     */
    public void displayGroupSummaryIfConditionsMet(){
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
            if (!activationRequestDataHolder.getGroupGroupId().isEmpty() && activationRequestDataHolder.getGroupNumberOfAdds() > 0 && activationRequestDataHolder.getGroupNumberOfLines() > 1) {
                Bundle fragmentBundle = new Bundle();
                fragmentBundle.putParcelable("DATA_HOLDER", activationRequestDataHolder);
                final GroupSummaryFragment tmpFragment = new GroupSummaryFragment();
                tmpFragment.setArguments(fragmentBundle);

                // The container is made visible only here, so it shows only when the fragment is
                // placed in it.
                groupSummaryFrameLayout = findViewById(R.id.container);
                groupSummaryFrameLayout.setVisibility(View.VISIBLE);
                // replace under the "groupSummaryTAG" tag keeps at most one summary fragment in
                // the container even if this runs again.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, tmpFragment, "groupSummaryTAG")
                        .commit();
            }
        }
    }

    /**
     * Runs the fragment's error dialog through this activity's base commit logic.
     */
    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment newFragment, String lytFragmentResult) {
        this.genericErrorDialogCommit(newFragment, lytFragmentResult);
    }

    /**
     * Gives the fragment the same failure-code mapping this activity's own listeners use.
     */
    @Override
    public int handleRequestFailureExceptionCheck(SpiceException spiceException) {
        return this.requestFailureExceptionCheck(spiceException);
    }

    /**
     * Lets the fragment send the raw response or URL and its exception to crash reporting through
     * the base activity.
     */
    @Override
    public void handleWriteToCrashLytics(String url_string, Exception ex) {
        this.writeToCrashlytics(url_string, ex);
    }

    /**
     * Shares this activity's logger with the fragment so its entries go to the same log.
     */
    @Override
    public SelnoniaLogger getTfLogger() {
        return tfLogger;
    }
}
