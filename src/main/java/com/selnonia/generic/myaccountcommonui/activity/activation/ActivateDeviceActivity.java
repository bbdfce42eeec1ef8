/*
 * Validates a SIM or device serial against the activation service, then routes the user to the
 * next activation screen based on what the service returns. onCreate reads the intent extras into
 * fields, and initializeVariables either shows a terms-and-buttons screen or validates at once.
 * The validate-device listener stores the parsed response in validatedDeviceResponse, which every
 * later step reads. From there control runs through an optional capacity fetch, an optional
 * branding request, flash-message dialogs, an account and group check, and an optional
 * staging-recovery service. It ends with an Intent to the next activity or an error dialog.
 * activationRequestDataHolder is shared, updated along the way and handed to each next screen.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.CreateNewAccountActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseFetchCapacity;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePhoneBranding;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Association;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PhysicalResourceV1;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResourceSpecification;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResourceV1;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.ActivationPhoneBrandingRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.FetchCapacity;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Activity for one activation step. validatedDeviceResponse must be set by a successful
 * validate-device response before activateDeviceFlow, checkFlowRedirectFlash, navigateToNext,
 * navigateToNextPart2 or the capacity success path run, because they dereference it without
 * checking.
 */
public class ActivateDeviceActivity extends BaseUIActivity {

    /**
     * Runtime class name, used as the log tag for the validate and branding requests.
     */
    private final String TAG = this.getClass().getName();
    /**
     * Set to this in onCreate. Used to build Intents, to start the staging service, and cast to
     * Activity for the snackbar.
     */
    private Context context;
    /**
     * Bound only when the layout is shown, so they stay null in the no-layout mode.
     */
    private Button anotherDeviceBtn, thisDeviceBbtn;
    /**
     * Chooses the mode. True shows the screen and waits for a button press; false shows no layout
     * and starts validation immediately in onCreate.
     */
    private Boolean isLayoutRequired = false;
    private CheckBox termsConditionsCkboxActivateDevice;
    private TextView termsConditionstextActivetDevice;
    /**
     * callingActivity defaults to an empty string, so the equals checks against
     * "ActivationFastTrackActivity", "DeviceTypeActivity" and "Home_Activity" work when the extra
     * is absent. deviceType is compared only to "HOME_INTERNET".
     */
    private String callingActivity, actionBarTitle, deviceType;
    /**
     * Activation state received from the previous screen. It is updated here with serials, zip,
     * validated device, group ids and purchase type, and put into every outgoing Intent as
     * DATA_HOLDER.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * pd covers the validate and branding requests and the staging service, and is replaced each
     * time one of them starts. pd2 covers only the capacity fetch.
     */
    private CustomProgressView pd,pd2;
    /**
     * Read only in onStart in the no-layout mode, to tell the first start from a return to this
     * activity.
     */
    private Boolean isFirstExecution = true;
    /**
     * Parsed validate-device response. It is written once per validate request and read by all
     * routing methods that follow.
     */
    private ResponseValidatedDevice validatedDeviceResponse;
    /**
     * isCapacityReserved starts from the CAPACITY_RESERVED extra and is overwritten by the
     * capacity fetch result. termsCondStatus is forwarded unchanged to BYOPProcessingActivity.
     */
    private boolean isCapacityReserved,termsCondStatus;
    /**
     * Holds the capacity-fetch subscription so onDestroy can dispose it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class onCreate runs first, so inherited members such as tfLogger are set up
        // before the validation calls use them.
        super.onCreate(savedInstanceState);
        context = this;
        // The launching intent must carry extras, because the bundle is dereferenced at once with
        // no null check.
        Bundle bundle = getIntent().getExtras();
        callingActivity = bundle.getString("Calling_Activity", "");
        isLayoutRequired =bundle.getBoolean("IS_LAYOUT_REQUIRED");
        activationRequestDataHolder = bundle.getParcelable("DATA_HOLDER");
        deviceType = bundle.getString("Device_Type", "");
        // Defaults to true, so the not-available dialog in initializeVariables appears only when
        // the caller explicitly passes false.
        isCapacityReserved = bundle.getBoolean("CAPACITY_RESERVED", true);
        termsCondStatus = bundle.getBoolean("Checked",false);
        // Without this flag no content view is set, and the activity only runs the validation and
        // routing logic.
        if (isLayoutRequired) {
            setContentView(R.layout.activity_activate_device);
            actionBarTitle = getResources().getString(R.string.activate_this_device);
            setActionBarToolBar(actionBarTitle);
        }

        // Must run after setContentView, because in layout mode it looks up views with
        // findViewById.
        initializeVariables();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Do not pull the same screen again when the user returns to this activity
        if (!isLayoutRequired){
            if (! isFirstExecution)
                finish();
            isFirstExecution = false;
        }
    }

    /**
     * Wires the screen in layout mode, or starts validation in no-layout mode. In both modes it
     * then checks the home-internet capacity flag.
     */
    private void initializeVariables() {
        if (isLayoutRequired) {

            thisDeviceBbtn = findViewById(R.id.thisDevice_btn);
            anotherDeviceBtn = findViewById(R.id.anotherDevice_btn);
            termsConditionsCkboxActivateDevice = findViewById(R.id.termsConditions_ckbox_activateDevice);
            termsConditionstextActivetDevice = findViewById(R.id.terms_conditionstext_activetDevice);

            // Clears the device data in the holder before going to DeviceTypeActivity, so the next
            // choice does not carry over the old serials. This activity is not finished and stays
            // on the back stack.
            anotherDeviceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activationRequestDataHolder.clearDeviceData();
                    Intent intent = new Intent(ActivateDeviceActivity.this, DeviceTypeActivity.class);
                    intent.putExtra("Calling_Activity", "ActivateDeviceActivity");
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    startActivity(intent);
                }
            });

            thisDeviceBbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation starts only when the terms box is ticked.
                    // performValidateDeviceRequestForActivation decides whether the SIM or the
                    // device serial is used.
                    if (termsConditionsCkboxActivateDevice.isChecked())
                        performValidateDeviceRequestForActivation(activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationElectronicSerialNumber());
                    else if (!termsConditionsCkboxActivateDevice.isChecked()){
                        // Shows a snackbar and stays on the screen, so the user can tick the box
                        // and press again.
                        CustomSnackBar.setSnackBar((Activity) context,"Please Accept the Terms and Conditions", true);
                        return;
                    }
                }
            });

            // The clickable range starts at the first "Te" in the resource text and ends at a
            // fixed offset of 38. The text therefore needs "Te" before offset 38 and at least 38
            // characters, or setSpan throws.
            String str = getResources().getString(R.string.terms_conditions_textbox);
            int index = str.indexOf("Te");
            // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan; without
            // it the span does not react.
            termsConditionstextActivetDevice.setMovementMethod(LinkMovementMethod.getInstance());
            // Setting the text with BufferType.SPANNABLE makes getText return a Spannable, which
            // the cast on the next line needs.
            termsConditionstextActivetDevice.setText(str, TextView.BufferType.SPANNABLE);
            Spannable mySpannable = (Spannable) termsConditionstextActivetDevice.getText();
            ClickableSpan myClickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // WebViewActivity
                    Intent intent = new Intent(ActivateDeviceActivity.this, WebViewActivity.class);
                    // Opens the terms page in WebViewActivity with its own action bar.
                    // PARENT_CLASS names HomeActivity as the parent for that screen.
                    intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                    intent.putExtra("Title", getResources().getString(R.string.terms_conditions));
                    intent.putExtra("web view url", CommonUIGlobalValues.getTermsAndConditionsLink());
                    intent.putExtra("WEBVIEW_ACTIONBAR", true);
                    startActivity(intent);

                }
            };
            mySpannable.setSpan(myClickableSpan, index, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // No-layout mode skips the terms checkbox and validates with the serials already in
            // the holder.
            performValidateDeviceRequestForActivation(activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationElectronicSerialNumber());
        }

        // Runs in both modes. A home-internet device whose caller reported no reserved capacity
        // gets the not-available dialog, and both of its buttons finish the activity.
        if (deviceType != null && !deviceType.equals("") && deviceType.equals("HOME_INTERNET")) {
            if (! isCapacityReserved){
                openInactiveDialogForFetchCapacity();
            }
        }
    }

    /**
     * Shows a single-button dialog saying activation is not available. capacityReservedListener
     * finishes the activity on either button. It is reached from initializeVariables, from a new
     * home-internet device in the validate response, and from an unreserved capacity fetch on a
     * reserved line.
     */
    private void openInactiveDialogForFetchCapacity() {
        CustomDialogFragment correctDeviceDialog = new CustomDialogFragment(getResources().getString(R.string.we_are_sry), getResources().getString(R.string.activation_not_available), "", false, null, null, null, null, null, false, null, null, null, getResources().getString(R.string.ok), null, null, null,-1);
        correctDeviceDialog.setDialogType(true);
        correctDeviceDialog.setCustomDialogFragmentListener(capacityReservedListener);
        correctDeviceDialog.show(getSupportFragmentManager(), "Success Response");
    }

    /**
     * Shared by every error dialog here. The left button returns to DeviceTypeActivity with the
     * current holder, without a Calling_Activity extra; the right button finishes this activity.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            Intent intent = new Intent(ActivateDeviceActivity.this,
                    DeviceTypeActivity.class);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);

        }
        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            finish();
        }
    };

    /**
     * Both buttons finish, so dismissing the not-available dialog always ends this step.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener capacityReservedListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            finish();
        }
    };

    /**
     * A hot flash message blocks activation: both buttons finish the activity and routing goes no
     * further.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener hotFlashListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            finish();
        }
    };

    /**
     * A cold flash message is only informational: either button dismisses it and routing goes on
     * to navigateToNext.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener coldFlashListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            fragment.dismiss();
            navigateToNext();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            fragment.dismiss();
            navigateToNext();
        }
    };

    /**
     * Validates by SIM serial when it is non-empty, otherwise by device serial. The device serial
     * is also handed to the listener, for the code 10100 path that leads to the BYOP screen.
     */
    public void performValidateDeviceRequestForActivation(final String simNumber, final String deviceNumber) {
        tfLogger.add(TAG, "performValidateHostDeviceForFastTrackActivation", "sim: " + simNumber + "esn" + deviceNumber);
        // A new progress view is created for each call. Both listener callbacks stop it first.
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        ValidateDeviceRequest request;

        // Create request
        if (simNumber != null && !simNumber.isEmpty())
            request = new ValidateDeviceRequest(simNumber);
        else
            request = new ValidateDeviceRequest(null, deviceNumber);
        // Priority 100, higher than the 50 used by the branding request. A null retry policy makes
        // RoboSpice skip retries, so a single failure goes straight to onRequestFailure.
        request.setPriority(100);
        request.setRetryPolicy(null);

        //Process the request
        MyApplication.getInstance().getSpiceManager().execute(request,
                new ValidateDeviceListenerForActivation(deviceNumber));
    }


    /**
     * Handles the validate-device result on the main thread. It keeps the device number passed to
     * the request, so the code 10100 path can put it back into the holder.
     */
    private class ValidateDeviceListenerForActivation implements RequestListener<String> {

        /**
         * The device serial given to the validate request. It is used only when the service
         * answers with code 10100.
         */
        private String imeiMeidNumber;

        public ValidateDeviceListenerForActivation(String deviceNumber) {
            this.imeiMeidNumber = deviceNumber;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            // The spinner is stopped before any dialog, so it never stays over the error dialog.
            pd.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {

            pd.stopCustomProgressDialog();
            if (response == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" + "  Service Response = null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" + "  Service Response = " + response);
                ObjectMapper mapper = new ObjectMapper();
                // Ignoring unknown JSON properties lets extra server fields parse without an
                // exception.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    //JSON from String to Object
                    validatedDeviceResponse = mapper.readValue(response, ResponseValidatedDevice.class);
                    // On success the response is checked, and the validated device and its status
                    // are stored in the holder. navigateToNext later reads them from the holder,
                    // not from validatedDeviceResponse.
                    if (validatedDeviceResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        validatedDeviceResponse.validateValidatedDevice();
                        activationRequestDataHolder.setValidatedESN(validatedDeviceResponse.getResponse());
                        activationRequestDataHolder.setDeviceStatusForAccountCreation(validatedDeviceResponse.getResponse().getDeviceStatus());
                        // Routing for home-internet devices. DEVICE_NEW goes straight to the
                        // not-available dialog. DEVICE_INACTIVE, DEVICE_PASTDUE, DEVICE_USED and
                        // DEVICE_REFURBISH first fetch capacity, which can continue to
                        // activateDeviceFlow. Every other type or status continues immediately.
                        if (validatedDeviceResponse.getResponse().getDeviceType().equals("HOME_INTERNET")  && validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_NEW")){
                            openInactiveDialogForFetchCapacity();
                        } else if (validatedDeviceResponse.getResponse().getDeviceType().equals("HOME_INTERNET") && (validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_INACTIVE") || validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_PASTDUE") || validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_USED") ||validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_REFURBISH"))) {
                            // With a null ESN no capacity fetch starts and no further step or
                            // dialog follows.
                            if (validatedDeviceResponse.getResponse().getDeviceEsn() != null) {
                                performFetchCapacityHomeInternet(validatedDeviceResponse.getResponse().getDeviceEsn());
                            }
                        } else {
                            activateDeviceFlow();
                        }
                    } else {
                        tfLogger.add(getClass().toString(), " ValidateDeviceListenerForActivation: onRequestSuccess", "Response Type: " + validatedDeviceResponse.getCommon().getResponseType());
                        // The response code must be numeric; a non-numeric code throws and is
                        // handled by the catch as error 90014.
                        int errorCode = Integer.parseInt(validatedDeviceResponse.getCommon().getResponseCode());
                        // Code 10100 sends the user to BYOP processing with the original device
                        // serial and the terms state. The fast-track flag is added only when the
                        // caller was ActivationFastTrackActivity.
                        if (errorCode == 10100) {
                            activationRequestDataHolder.setActivationElectronicSerialNumber(imeiMeidNumber);
                            Intent intent = new Intent(context, BYOPProcessingActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            intent.putExtra("Checked", termsCondStatus);
                            if (callingActivity.equals("ActivationFastTrackActivity")) {
                                intent.putExtra("byop_fast_track_activation", true);
                            }
                            startActivity(intent);
                            // Finishes only when the caller was DeviceTypeActivity. Otherwise this
                            // activity stays below the BYOP screen.
                            finishCurrentActivity();
                        } else {
                            // Any other failure code is shown together with the server's
                            // description text.
                            GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(errorCode, validatedDeviceResponse.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                            genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, null fields and exceptions from validateValidatedDevice all
                    // end here. The raw response is written to the crash log and dialog 90014 is
                    // shown with errorListener.
                    writeToCrashlytics(response, e);
                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());

                }
            }
        }
    }

    /**
     * Replaces the holder's serials and zip with the values the service validated; the SIM ICCID
     * is copied only when a SIM is present. Devices whose brand is "GENERIC" go through the
     * branding request first, and all others go straight to the flash-message check.
     */
    public void activateDeviceFlow() {
        if (validatedDeviceResponse.getResponse().getSim() != null)
            activationRequestDataHolder.setActivationSimCardSerialNumber(validatedDeviceResponse.getResponse().getSim().getIccid());
        activationRequestDataHolder.setActivationElectronicSerialNumber(validatedDeviceResponse.getResponse().getDeviceEsn());
        activationRequestDataHolder.setActivationZipCode(validatedDeviceResponse.getResponse().getZipcode());
        if (validatedDeviceResponse.getResponse().getBrand().equals("GENERIC")) {
            performPhoneBrandingRequest();
        } else {
            checkFlowRedirectFlash();
        }
    }

    /**
     * Runs the capacity request synchronously inside Single.fromCallable on the io scheduler and
     * handles the result on the main thread. If the network call throws, the callable logs it,
     * shows error 90015 through doNothingErrorDialog and returns an empty result, so onSuccess
     * only stops pd2.
     */
    public void performFetchCapacityHomeInternet(final String esn){
        tfLogger.add(this.getClass().toString(), "performFetchCapacityHomeInternet", "ESN" + esn);
        pd2 = new CustomProgressView(this,false);
        pd2.startCustomProgressDialog();
        FetchCapacity fetchCapacityRequest = new FetchCapacity(esn);
        Single<ResponseWithSourceType> response = Single.fromCallable(() -> {
            // Stays empty when loadDataFromNetwork throws, which makes onSuccess skip parsing.
            String jsonResponse = "";
            try {
                jsonResponse = fetchCapacityRequest.loadDataFromNetwork();
            } catch (Exception e) {
                doNothingErrorDialog(90015);
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
            return new ResponseWithSourceType(jsonResponse, ResponseWithSourceType.SOURCE_NETWORK);
        });
        response.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription lets onDestroy dispose it, so the callbacks
                        // below are not delivered after the activity is gone.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        String response = responseWithSourceType.getResult();
                        tfLogger.add(this.getClass().toString(), "performFetchCapacity", " response: " + response);
                        if (pd2 != null) {
                            pd2.stopCustomProgressDialog();
                        }
                        // An empty or null body only stops the spinner; no dialog is shown.
                        if (response != null && !TextUtils.isEmpty(response)) {
                            ResponseEmpty responseEmpty;
                            ObjectMapper objectMapperEmpty = new ObjectMapper();
                            objectMapperEmpty.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                // The body is parsed twice: first as ResponseEmpty to read the
                                // status, then, only for SUCCESS or response code "4" or "32004",
                                // as ResponseFetchCapacity for the reserved flag. Any other status
                                // stops the spinner and does nothing more.
                                responseEmpty = objectMapperEmpty.readValue(response, ResponseEmpty.class);
                                ResponseStatus result = responseEmpty.getStatus();

                                if (result.getResponseType().equals(ResponseStatus.SUCCESS) || result.getResponseCode().equals("4") || result.getResponseCode().equals("32004")) {
                                    tfLogger.add(this.getClass().toString(), "performFetchCapacity", "  Result" + result);
                                    ResponseFetchCapacity response1 = objectMapperEmpty.readValue(response, ResponseFetchCapacity.class);
                                    // Overwrites the value taken from the CAPACITY_RESERVED extra.
                                    isCapacityReserved = response1.getCapacityReserved();
                                    // Capacity not reserved on a reserved-line device shows the
                                    // not-available dialog; every other combination continues. For
                                    // example, reserved false with reservedLine false goes on to
                                    // activateDeviceFlow.
                                    if (!isCapacityReserved && validatedDeviceResponse.getResponse().isReservedLine()) {
                                        openInactiveDialogForFetchCapacity();
                                    } else {
                                        activateDeviceFlow();
                                    }
                                }
                            } catch (Exception e) {
                                // Parse failures on this path are only logged. The user sees no
                                // dialog and stays on the current screen.
                                if (pd2 != null) {
                                    pd2.stopCustomProgressDialog();
                                }
                                SpiceException spiceException = new SpiceException(e);
                                tfLogger.add(this.getClass().toString(), " performFetchCapacity onRequestFailure", spiceException.getMessage());
                                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                                // The exception text is encrypted with AESHelper before it is
                                // written as a crash-log message.
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.toString()));
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pd2 != null) {
                            pd2.stopCustomProgressDialog();
                        }
                        SpiceException spiceException = new SpiceException(e);
                        tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        Exception exception = new Exception(e);
                        MyAccountFirebaseLogs.crashlyticsLogException(exception);
                    }
                });
    }

    /**
     * Builds a branding request with one resource. Its physical resource is the SIM serial with
     * category SIM_CARD when a SIM serial is present, otherwise the device serial with category
     * HANDSET, and its specification carries the app's brand. activateDeviceFlow has just
     * refreshed those serials from the validated response.
     */
    private void performPhoneBrandingRequest() {

        tfLogger.add(TAG, "performPortCarriersRequest", " ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        // Create new request
        ActivationPhoneBrandingRequest request = new ActivationPhoneBrandingRequest();
        request.requestBuilderforRelatedParties();
        Association association = new Association();
        // The association role marks the resource as a branding request.
        association.setRole("BRANDING");
        PhysicalResourceV1 physicalResource = new PhysicalResourceV1();
        if (activationRequestDataHolder.getActivationSimCardSerialNumber() != null && !activationRequestDataHolder.getActivationSimCardSerialNumber().isEmpty()) {
            physicalResource.setSerialNumber(activationRequestDataHolder.getActivationSimCardSerialNumber());
            physicalResource.setResourceCategory("SIM_CARD");
        } else {
            physicalResource.setSerialNumber(activationRequestDataHolder.getActivationElectronicSerialNumber());
            physicalResource.setResourceCategory("HANDSET");
        }
        ResourceSpecification resourceSpecification = new ResourceSpecification();
        resourceSpecification.setBrand(GlobalLibraryValues.getBrand());
        ResourceV1 resource = new ResourceV1();
        resource.setAssociation(association);
        resource.setPhysicalResource(physicalResource);
        resource.setResourceSpecification(resourceSpecification);
        request.setResources(resource);
        // Process request.
        request.setPriority(50);
        // No retry policy, so a single failure reaches PhoneBrandingListener.onRequestFailure.
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request,
                new PhoneBrandingListener());

    }

    /**
     * Branding result handler. Its failure path uses the same code mapping as the validate
     * listener: -10 or lower shows nothing, and -1 becomes 90015.
     */
    private class PhoneBrandingListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            // Unlike the validate listener, a null body here shows error 90014 through
            // doNothingErrorDialog.
            pd.stopCustomProgressDialog();
            if (response == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" + "  Service Response = null");
                doNothingErrorDialog(90014);
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" + "  Service Response = " + response);
                ObjectMapper objectMapper = new ObjectMapper();
                // UnKnown properties will be ignored.
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponsePhoneBranding result = objectMapper.readValue(response, ResponsePhoneBranding.class);
                    // A successful branding response continues to the flash-message check. A
                    // failure shows the server's code, which must be numeric, and its description.
                    if (result.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        checkFlowRedirectFlash();
                    } else {
                        GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(Integer.parseInt(result.getStatus().getResponseCode()), result.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                        genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                    }
                } catch (Exception e) {
                    // Parse errors and non-numeric codes end here with error 90014 and a crash-log
                    // entry.
                    writeToCrashlytics(response, e);
                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                }
            }
        }
    }

    /**
     * When a flash message is present the user sees its text in a dialog. A hot flash offers a
     * finish button that ends the activity, and a cold flash offers a continue button that
     * proceeds to navigateToNext. Without a flash message, routing goes straight on to
     * navigateToNext.
     */
    private void checkFlowRedirectFlash() {
        if (validatedDeviceResponse.getResponse().getDeviceFlashMessage() != null) {
            if (validatedDeviceResponse.getResponse().getDeviceFlashMessage().getFlashHot()) {
                CustomDialogFragment customDialogFragment = new CustomDialogFragment(getResources().getString(R.string.important_information), validatedDeviceResponse.getResponse().getDeviceFlashMessage().getFlashText(), null, false, null, null, null, null, null, false, null, null, null, getResources().getString(R.string.finish_button), null, null, null,-1);
                customDialogFragment.setCustomDialogFragmentListener(hotFlashListener);
                customDialogFragment.show(getSupportFragmentManager(), "Success Response");

            } else {
                CustomDialogFragment customDialogFragment = new CustomDialogFragment(getResources().getString(R.string.important_information), validatedDeviceResponse.getResponse().getDeviceFlashMessage().getFlashText(), null, false, null, null, null, null, null, false, null, null, null, getResources().getString(R.string.continue_button), null, null, null,-1);
                customDialogFragment.setCustomDialogFragmentListener(coldFlashListener);
                customDialogFragment.show(getSupportFragmentManager(), "Success Response");
            }
        } else {
            navigateToNext();
        }
    }

    /**
     * Three outcomes. First, for the fixed brand string, in the add-to-new-group flow, when the
     * device already belongs to a different account than the group (a valid account, or a dummy
     * account with a sub-account), error 90350 is shown. For example, the device is on account A
     * and the group is on account B. Second, any status other than used, past-due, new or
     * refurbished gives error 90260. Otherwise routing continues.
     */
    private void navigateToNext() {
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                && activationRequestDataHolder.getFlowScenarioAddToNewGroup()
                && ((activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT")
                && !activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals(activationRequestDataHolder.getGroupAccountId()))
                || (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("DUMMY_ACCOUNT")
                && activationRequestDataHolder.getValidatedESN().hasSubAccount()
                && !activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals(activationRequestDataHolder.getGroupAccountId())))) {
                // errorListener lets the user pick another device or leave.
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90350, null, null, getResources().getString(R.string.ok));
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
        } else if (!validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_USED")
                && !validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_PASTDUE")
                && !validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_NEW")
                && !validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_REFURBISH")) {
                // Reached for statuses such as DEVICE_INACTIVE that can pass the home-internet
                // capacity path but are not accepted here.
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90260, null, null, getResources().getString(R.string.ok));
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Active Device");
        } else {
            if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                    && activationRequestDataHolder.getValidatedESN().getGroup() != null
                    && activationRequestDataHolder.getValidatedESN().getGroup().getGroupId() != null
                    && !activationRequestDataHolder.getValidatedESN().getGroup().getGroupId().isEmpty()) {

                //Store groupID and group accountID in the data holder object for staging recovery.
                activationRequestDataHolder.setGroupAccountId(activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId());
                // The group id and group account id are stored in the holder before the service
                // starts, because executeStagingRecovery reads the group id from the holder.
                activationRequestDataHolder.setGroupGroupId(activationRequestDataHolder.getValidatedESN().getGroup().getGroupId());
                // First staging pass. Its result decides between the account prompts in
                // navigateToStagingRecover and navigateToNextPart2.
                executeStagingRecovery(true);
            } else {
               navigateToNextPart2();
            }

        }
    }

    /**
     * Picks the next screen. A device that needs a SIM and has none, or has an empty ICCID, goes
     * to SIM collection. Used or past-due devices on a reserved line go to number checking with no
     * layout. New or refurbished devices on a reserved line go there with a layout only if
     * voice-capable. Other voice-capable devices go to activation-type choice, and other valid
     * device types go to zip collection. Anything else shows error 90260. This activity is not
     * finished on these paths.
     */
    private void navigateToNextPart2(){
        if ((validatedDeviceResponse.getResponse().isSimRequired() && validatedDeviceResponse.getResponse().getSim() != null && (validatedDeviceResponse.getResponse().getSim().getIccid() == null || validatedDeviceResponse.getResponse().getSim().getIccid().isEmpty()))
                || (validatedDeviceResponse.getResponse().isSimRequired() && validatedDeviceResponse.getResponse().getSim() == null)) {
            // The VALIDATE_DEVICE extra gives the SIM screen the validated device without a second
            // request.
            Intent intent = new Intent(context, CollectSimcardActivity.class);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            intent.putExtra("VALIDATE_DEVICE", validatedDeviceResponse.getResponse());
            intent.putExtra("Calling_Activity", "ActivateDeviceActivity");
            startActivity(intent);
        } else {
            if ((validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_USED") || validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_PASTDUE")) && validatedDeviceResponse.getResponse().isReservedLine()) {
                Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                intent.putExtra("Calling_Activity", "ActivateDeviceActivity");
                intent.putExtra("VALIDATE_DEVICE", validatedDeviceResponse.getResponse());
                // No layout for the number screen on this path, whatever the device type.
                intent.putExtra("IS_LAYOUT_REQUIRED", false);
                startActivity(intent);
            } else if ((validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_NEW") || validatedDeviceResponse.getResponse().getDeviceStatus().equals("DEVICE_REFURBISH")) && validatedDeviceResponse.getResponse().isReservedLine()) {
                Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                intent.putExtra("Calling_Activity", "ActivateDeviceActivity");
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                intent.putExtra("VALIDATE_DEVICE", validatedDeviceResponse.getResponse());
                // Only voice-capable devices get the number screen with a layout; others get it
                // without one.
                if (CommonUIUtilities.isDeviceVoiceCapable(validatedDeviceResponse.getResponse().getDeviceType())) {
                    intent.putExtra("IS_LAYOUT_REQUIRED", true);
                } else {
                    intent.putExtra("IS_LAYOUT_REQUIRED", false);
                }
                startActivity(intent);
            } else {
                if (CommonUIUtilities.isDeviceVoiceCapable(validatedDeviceResponse.getResponse().getDeviceType())) {
                    Intent intent = new Intent(context, ActivationTypeActivity.class);
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    intent.putExtra("VALIDATE_DEVICE", validatedDeviceResponse.getResponse());
                    startActivity(intent);
                } else if (CommonUIUtilities.isDeviceValidType(validatedDeviceResponse.getResponse().getDeviceType())) {
                    Intent intent = new Intent(context, CollectZipActivity.class);
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    intent.putExtra("VALIDATE_DEVICE", validatedDeviceResponse.getResponse());
                    intent.putExtra("Calling_Activity", "ActivateDeviceActivity");
                    startActivity(intent);
                } else {
                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90260, null, null, getResources().getString(R.string.ok));
                    genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Active Device");
                }
            }
        }
    }

    /**
     * Offers recovery to a user whose device was staged in an active group. Outside Home_Activity:
     * with a valid account, a logged-in user is sent to Home focused on the device (90420), and a
     * logged-out user is sent to login (90440). Any other account status offers create-account or
     * login (90460). From Home_Activity it runs the second staging pass instead.
     */
    private void navigateToStagingRecover() {
        if (!callingActivity.equals("Home_Activity")) {
            if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT")) {
                // Whether a user is logged in decides between going to Home and asking for login
                // first.
                if (GlobalOauthValues.isLoggedIn()) {
                    //Login Exist
                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90420, null, null, getResources().getString(R.string.continue_button));
                    genericErrorDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                        @Override
                        public void onDialogLeftNegativeClick(DialogFragment fragment) {
                            fragment.dismiss();
                        }
                        @Override
                        public void onDialogRightPositiveClick(DialogFragment fragment) {
                            fragment.dismiss();
                            Intent intent = new Intent(ActivateDeviceActivity.this, HomeActivity.class);
                            // jump_to_esn tells HomeActivity which device to show.
                            intent.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                            startActivity(intent);
                            finish();
                        }
                    });
                    genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                } else {
                    //Not logged in
                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90440, null, null, getResources().getString(R.string.continue_button));
                    genericErrorDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                        @Override
                        public void onDialogLeftNegativeClick(DialogFragment fragment) {
                            fragment.dismiss();
                        }
                        @Override
                        public void onDialogRightPositiveClick(DialogFragment fragment) {
                            fragment.dismiss();
                            Intent intent = new Intent(context, LoginPopupActivity.class);
                            intent.putExtra("Login_Full_Screen", false);
                            intent.putExtra("is_show_login_required_dialog", false);
                            intent.putExtra("Retrun_result", true);
                            // The login result comes back in onActivityResult under LOGIN_REQUEST.
                            startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST);
                        }
                    });
                    genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                }
            } else {
                // The left button creates an account and the right button logs in. Both come back
                // through onActivityResult.
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90460, null, getResources().getString(R.string.create_account_button), getResources().getString(R.string.login_btn_str));
                genericErrorDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment fragment) {
                        fragment.dismiss();
                        Intent intent = new Intent(context, CreateNewAccountActivity.class);
                        Bundle bundleAccount = new Bundle();
                        // The new account form receives accountID 0, the activation ESN, and the
                        // SIM serial only when the device status is not DEVICE_NEW.
                        bundleAccount.putInt("accountID", 0);
                        bundleAccount.putString("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
                        if (!activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_NEW")) {
                            bundleAccount.putString("Sim", activationRequestDataHolder.getActivationSimCardSerialNumber());
                        }
                        // Uses the holder's zip when present; otherwise a fixed zip code is sent,
                        // so the extra is never empty.
                        if (activationRequestDataHolder.getActivationZipCode() != null && !activationRequestDataHolder.getActivationZipCode().isEmpty()) {
                            bundleAccount.putString("Zipcode", activationRequestDataHolder.getActivationZipCode());
                        } else {
                            bundleAccount.putString("Zipcode", "33178");
                        }
                        intent.putExtra("Details Bundle", bundleAccount);
                        intent.putExtra("Retrun_result", true);

                        // Hotspot devices also ask the account screen to show a contact-number
                        // field.
                        if (activationRequestDataHolder.getValidatedESN() != null && activationRequestDataHolder.getValidatedESN().getDeviceType().equals("HOTSPOT")) {
                            intent.putExtra("create_show_contact_number", true);
                        }
                        // The account result comes back in onActivityResult under
                        // CREATE_ACCOUNT_REQUEST.
                        startActivityForResult(intent, ConstantsUILib.CREATE_ACCOUNT_REQUEST);
                    }

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment fragment) {
                        fragment.dismiss();
                        Intent intent = new Intent(context, LoginPopupActivity.class);
                        intent.putExtra("Login_Full_Screen", false);
                        intent.putExtra("is_show_login_required_dialog", false);
                        intent.putExtra("Retrun_result", true);
                        startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST);
                    }
                });
                genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
            }
        } else {
            executeStagingRecovery(false);
        }
    }

    /**
     * Starts the StagingRecovery service with the activation ESN, group id and zip. The service
     * reports back through a ResultReceiver on the main looper, so dialogs and navigation in the
     * callback run on the UI thread. isFirstStaging chooses between the routing decision of the
     * first pass and applying the staged data in the second.
     */
    private void executeStagingRecovery(boolean isFirstStaging){
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        Intent intent = new Intent(context, StagingRecovery.class);
        intent.putExtra("activation_esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
        intent.putExtra("activation_group_id", activationRequestDataHolder.getGroupGroupId());
        intent.putExtra("activation_zip_code", activationRequestDataHolder.getActivationZipCode());
        intent.putExtra("MessageHandler", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // The spinner is stopped for every result code before any branch runs.
                pd.stopCustomProgressDialog();
                try {
                    if (resultCode == StagingRecovery.MSG_SUCCESS) {
                        // First pass: a pin or plan staging, on a device without a reserved line,
                        // whose group master ESN is GROUP_ACTIVE, and a caller other than
                        // Home_Activity, leads to the recovery prompts. Every other case goes on
                        // to navigateToNextPart2.
                        if (isFirstStaging) {
                            //Need to know if staging with plan or staging without plan to proceed
                            if ((resultData.getString("staging_type").equals("staging_type_with_pin") ||
                                    resultData.getString("staging_type").equals("staging_type_with_plan")) &&
                                    !activationRequestDataHolder.getValidatedESN().isReservedLine() &&
                                    activationRequestDataHolder.getValidatedESN().getGroup().
                                            getMasterEsnStatus().equals("GROUP_ACTIVE")
                                    && !callingActivity.equals("Home_Activity")) {
                                // Opted staging recovery flow
                                navigateToStagingRecover();
                            } else {
                                // Continue with activation - mapped to staging continue with activation process
                                navigateToNextPart2();
                            }
                        } else {
                            //Update From Staging Recovery - SecondStaging
                            //Store updated staging data
                            activationRequestDataHolder.setGroupNumberOfAvailableLines(activationRequestDataHolder.getValidatedESN().getGroup().getAvailableCapacity());
                            // Second pass: the group line counts are refreshed from the validated
                            // device before the staging type is handled.
                            activationRequestDataHolder.setGroupNumberOfLines(activationRequestDataHolder.getValidatedESN().getGroup().getNumberOfLines());
                            // Staging flow - add - after first time up date the added count
                            if (!callingActivity.equals("Home_Activity")) {
                                // The add count goes up by one per second pass unless the caller
                                // was Home_Activity. For example, 0 becomes 1 after the first
                                // staged add.
                                activationRequestDataHolder.setGroupNumberOfAdds(activationRequestDataHolder.getGroupNumberOfAdds() + 1);
                            }

                            //Need to know if staging with plan or staging without plan to proceed
                            if (resultData.getString("staging_type").equals("staging_type_with_pin")) {
                                // Staging with PIN card - go fro activation
                                activationRequestDataHolder.setPurchaseType("PurchaseActivationPinCard");
                                activationRequestDataHolder.setFlowActionType("PROCESS");
                                // Pin-card staging marks the purchase for processing and opens the
                                // activation flow as a staged recovery.
                                navigateToActivationFlow(true);
                            } else if (resultData.getString("staging_type").equals("staging_type_no_staging_with_pin")) {
                                // The no-staging types fall back to the normal next-screen
                                // routing. Any other staging_type value does nothing further.
                                navigateToNextPart2();
                            } else if (resultData.getString("staging_type").equals("staging_type_with_plan")) {
                                // Staging with plan - go fro activation
                                activationRequestDataHolder.setPurchaseType("PurchaseActivation");
                                activationRequestDataHolder.setFlowActionType("PROCESS");
                                // The staged plan arrives as a Parcelable in the result bundle and
                                // becomes the selected plan for the purchase.
                                ResponsePlanList.PlanList.Plan selectedPlan = resultData.getParcelable("staging_plan");
                                activationRequestDataHolder.setSelectedPlan(selectedPlan);
                                navigateToActivationFlow(true);
                            } else if (resultData.getString("staging_type").equals("staging_type_no_staging")) {
                                navigateToNextPart2();
                            }
                        }

                    } else if (resultCode == StagingRecovery.MSG_ERROR) {
                        // Service Failure
                        GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(resultData.getInt("error_code"), resultData.getString("error_message"), null, getResources().getString(R.string.ok));
                        // Service-reported errors show the code and message from the result
                        // bundle.
                        genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                    } else {
                        // System Failure
                        GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90015, null, null, getResources().getString(R.string.ok));
                        // A result code other than MSG_SUCCESS or MSG_ERROR is treated as a system
                        // failure and shows 90015.
                        genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                    }
                } catch (Exception e) {
                    // Any exception in the callback, such as a missing staging_type causing a null
                    // dereference, shows error 90015.
                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90015, null, null, getResources().getString(R.string.ok));
                    genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                }
            }
        });
        // The work runs in the service, and this activity only waits for the ResultReceiver
        // callback.
        context.startService(intent);
    }

    /**
     * Both callers pass true, so the staged-recovery extra is always set. The holder carries the
     * purchase type, action type and plan set just before.
     */
    private void navigateToActivationFlow(boolean isStagedFlow) {
        Intent intent = new Intent(this, ActivationFlowControlActivity.class);
        intent.putExtra("Calling_Activity", "ActivateDeviceActivity");
        if (isStagedFlow) {
            intent.putExtra("activation_staged_recovery", true);
        }
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                startActivity(intent);
                finish();
            }
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                finish();
            }

            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                finish();
            }
        }
        if (requestCode == ConstantsUILib.CREATE_ACCOUNT_REQUEST) {
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_SUCCESS) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                startActivity(intent);
                finish();
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_FAILURE) {
                finish();
            }

            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_CANCEL) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops a pending capacity fetch from calling back into
        // the destroyed activity.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Only a DeviceTypeActivity caller makes this activity finish after the BYOP screen opens;
     * otherwise it stays on the stack.
     */
    private void finishCurrentActivity() {
        if (callingActivity != null) {
            if (callingActivity.equals("DeviceTypeActivity")) {
                finish();
            }
        }
    }
}
