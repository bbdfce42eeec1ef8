/*
 * Collects a phone number, or reuses one already stored, and runs a chain of service calls that
 * decides where an activation continues. In layout mode the user types the number and a button
 * starts a device-validation call for it. In headless mode the chain starts as soon as the screen
 * opens. The chain runs from device validation to a technology qualification and then to an
 * activation qualification, whose execution plan picks the next screen. Each step writes into the
 * shared ActivationRequestDataHolder, which is passed on in the DATA_HOLDER extra. Requests run
 * one after another, because each listener stops the single shared progress view and then starts
 * the next request.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.LineLockDashboardActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Location;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PostalAddress;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import java.util.ArrayList;

/**
 * Implements the group-summary listener so that an embedded GroupSummaryFragment can send its
 * error dialogs, crash reports, request-failure mapping and logging through this activity's
 * inherited helpers, which the overrides at the bottom of the class delegate to.
 */
public class CollectAndCheckMinActivity extends BaseUIActivity implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {

    /**
     * Runtime class name, used as the log tag by some calls. The inner listeners mostly log their
     * own getClass().toString() instead, so both names appear in the log.
     */
    private final String TAG = getClass().getName();
    /**
     * Holds this activity so the anonymous dialog listeners can build intents without qualifying
     * the outer instance.
     */
    private Context context;
    /**
     * Read from the DATA_HOLDER extra and changed as the chain runs: the current number, the zip
     * code, the flow action type, port details and the group add count. It is then forwarded to
     * whichever screen the chain opens.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * callingActivity picks the branch in initializeVariables and also decides, in the
     * device-validation listener, whether a failed response is shown or ignored. phoneNumber holds
     * the typed text with its formatting characters removed.
     */
    private String callingActivity, actionBarTitle, phoneNumber;
    /**
     * Defaults to false, so when the intent carries no extras the screen runs headless and never
     * inflates a layout.
     */
    private Boolean isLayoutRequired = false;
    /**
     * Lets onStart tell the first start apart from a later one, such as returning from the screen
     * that the chain opened.
     */
    private Boolean isFirstExecution = true;
    private Device device;
    /**
     * Replaced with a new progress view by each request method and stopped by that request's
     * listener. One field is enough because the next request only starts after the previous
     * listener has stopped it.
     */
    private CustomProgressView pd;
    private TextView textDescriptonMin;
    private Button collectMinBtn;
    private EditText collectMinEdt;
    private FrameLayout groupSummaryFrameLayout;

    /**
     * Reads the extras first, because both the layout decision and the branch in
     * initializeVariables depend on them. In layout mode it inflates the view, sets a provisional
     * title, may add the group summary and attaches the number formatter. initializeVariables runs
     * last, since it needs the views that were found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // With no extras, every field keeps its default: the layout flag stays false,
        // callingActivity stays null and the data holder stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            device = extras.getParcelable("VALIDATE_DEVICE");
            activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
            callingActivity = extras.getString("Calling_Activity");
            isLayoutRequired = extras.getBoolean("IS_LAYOUT_REQUIRED");
        }
        // View fields are looked up only in this branch, so in headless mode they stay null.
        // initializeVariables reads them only in its own layout branch.
        if (isLayoutRequired) {
            setContentView(R.layout.activity_collect_min);
            // This generic title is replaced in initializeVariables for the callers it recognizes.
            // Any other caller keeps it.
            actionBarTitle = getResources().getString(R.string.collect_min);
            setActionBarToolBar(actionBarTitle);
            // Must come after setContentView, because the method looks up the container view
            // inside the inflated layout.
            displayGroupSummaryIfConditionsMet();
            collectMinBtn = findViewById(R.id.collect_min_btn);
            collectMinEdt = findViewById(R.id.collect_Min_edt);
            textDescriptonMin = findViewById(R.id.textDescripton_min);
            // Inserts the punctuation as digits arrive, so the user types only digits and the
            // field reads like (555)123-4567.
            collectMinEdt.addTextChangedListener(new TextWatcher() {

                // Formats the input as (XXX)XXX-XXXX while typing
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 13 characters is exactly one formatted number: 1 for "(", 3 digits, 1 for
                    // ")", 3 digits, 1 for "-" and 4 digits. Since the three formatting characters
                    // are stripped later, a full entry yields 10 digits.
                    collectMinEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    // Reads the field's current text rather than the callback's CharSequence, so
                    // it works on what is actually shown after earlier edits in this watcher.
                    String text = collectMinEdt.getText().toString();
                    int textlength = collectMinEdt.getText().length();
                    // Each check fires only at one length and only when the punctuation is not
                    // already there. Typing "5" into an empty field turns it into "(5". Typing "2"
                    // after "(555" gives "(5552", where index 4 is '2', so it becomes "(555)2".
                    // Typing "4" after "(555)123" gives "(555)1234", which becomes "(555)123-4".
                    if (textlength == 1 && text.charAt(0) != '(')
                    {
                        text = "(" + text;
                        collectMinEdt.setText(text);
                        // setText leaves the cursor elsewhere, so it is moved to the end to keep
                        // further typing appending after the inserted character.
                        collectMinEdt.setSelection(collectMinEdt.getText().length());
                    }
                    // Index 4 is the spot just after "(" and three area digits. Deleting back to
                    // "(555)" leaves a ')' at index 4, so nothing is reinserted.
                    if (textlength == 5 && text.charAt(4) != ')') {
                        text = text.substring(0, 4) + ")" + text.substring(4);
                        collectMinEdt.setText(text);
                        collectMinEdt.setSelection(collectMinEdt.getText().length());
                    }
                    // Index 8 is the spot after "(XXX)" and three more digits. Deleting back to
                    // "(555)123-" keeps the '-' at index 8, so the text stays as it is.
                    if (textlength == 9 && text.charAt(8) != '-') {
                        text = text.substring(0, 8) + "-" + text.substring(8);
                        collectMinEdt.setText(text);
                        collectMinEdt.setSelection(collectMinEdt.getText().length());
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Runs in both modes. In headless mode this call is what starts the request chain, because
        // no button is ever shown.
        initializeVariables();
    }

    /**
     * The first start only clears the flag. A later start in headless mode means the user came
     * back from a screen the chain opened, so this invisible step finishes instead of leaving an
     * empty screen on the back stack.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Without a layout this screen only forwards requests; close it when the user comes back
        if (!isLayoutRequired && !isFirstExecution)
            finish();
        isFirstExecution = false;
    }

    /**
     * Has three outcomes. In layout mode it wires the button according to which group the caller
     * belongs to. A headless call from the disclaimer screen revalidates the stored number. Any
     * other headless caller goes straight to the technology check.
     */
    private void initializeVariables() {
        if (isLayoutRequired) {
            collectMinEdt.setHint(getResources().getString(R.string.Enter_phone_number));
            // For these callers the typed number must equal the one already recorded on the
            // validated device. Only then does it go to device validation, followed by the
            // technology check, since the flag is false.
            if (callingActivity.equals("ActivateDeviceActivity") ||
                    callingActivity.equals("CollectSimcardActivity") ||
                    callingActivity.equals("ByopActiveDeviceDisclaimerActivity") ||
                    callingActivity.equals("ByopImeiMEidEntryActivity") ||
                    callingActivity.equals("ByopProcessingActivity") ||
                    callingActivity.equals("ByopSimCollectionActivity")) {
                actionBarTitle = getResources().getString(R.string.verify_phone_number);
                setActionBarToolBar(actionBarTitle);
                textDescriptonMin.setText(getResources().getString(R.string.verify_phone_number_desc));
                collectMinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the formatting so that "(555)123-4567" becomes "5551234567",
                        // which is the form compared against stored values and sent to the
                        // service.
                        phoneNumber = collectMinEdt.getText().toString();
                        phoneNumber = phoneNumber
                                .replace("(", "")
                                .replace(")", "")
                                .replace("-", "");
                        // validateFormData reads the phoneNumber field, so the stripped value has
                        // to be assigned before this call.
                        if (validateFormData()) {
                            // A mismatch shows error code 90275 with an OK button and stores
                            // nothing. On a match, the number is saved to the holder before the
                            // request so later qualification calls can send it.
                            if (phoneNumber.equals(activationRequestDataHolder.getValidatedESN().getDeviceMin())) {
                                activationRequestDataHolder.setActivationCurrentMinNumber(phoneNumber);
                                performValidateDeviceRequestForFromMin(phoneNumber, false);
                            } else {
                                GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(90275,
                                        null, null, getResources().getString(R.string.ok));
                                fragment.setCustomDialogFragmentListener(errorListener);
                                // With errorListener, OK only dismisses the dialog in layout mode,
                                // so the user stays on the screen and can correct the number.
                                genericErrorDialogCommit(fragment, "Error on Response");
                            }
                        }
                    }
                });
            } else if (callingActivity.equals("ActivationTypeActivity") ||
                    callingActivity.equals("UpgradeActivity")) {
                actionBarTitle = getResources().getString(R.string.activation_type_title);
                setActionBarToolBar(actionBarTitle);
                textDescriptonMin.setText(getResources().getString(R.string.Enter_phone_number_desc));
                collectMinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        phoneNumber = collectMinEdt.getText().toString();
                        phoneNumber = phoneNumber
                                .replace("(", "")
                                .replace(")", "")
                                .replace("-", "");
                        if (validateFormData()) {
                            activationRequestDataHolder.setActivationCurrentMinNumber(phoneNumber);
                            if (callingActivity.equals("ActivationTypeActivity"))
                                performValidateDeviceRequestForFromMin(phoneNumber, false);
                            else
                                performValidateDeviceRequestForFromMin(phoneNumber, true);
                        }
                    }
                });
            }
        } else if (callingActivity.equals("ByopActiveDeviceDisclaimerActivity"))
            performValidateDeviceRequestForFromMin(activationRequestDataHolder.getActivationCurrentMinNumber(), false);
        else
            performValidateSimAndEsnCompatibilityRequest();
    }

    /**
     * Builds a TECHNOLOGY qualification request from the SIM and handset serials held in the data
     * holder. A SUCCESS response with result "qualified" leads on to
     * performCheckActivationScenario. Each serial is added only when it is non-null, so an empty
     * string is still sent here, unlike in the activation check.
     */
    private void performValidateSimAndEsnCompatibilityRequest() {
        tfLogger.add(getClass().toString(), "performValidateSimAndEsnCompatibilityRequest", "TECHNOLOGY");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        CommonRequestServiceQualification request = new CommonRequestServiceQualification();
        // The builder gets a null zip code here. The zip code travels only in the location object
        // built below.
        request.requestBuilderforServiceQualification(null, "TECHNOLOGY");
        ArrayList<RelatedResources> relatedResourcesValuesList = new ArrayList<>();
        if (activationRequestDataHolder.getActivationSimCardSerialNumber() != null) {
            RelatedResources relatedResourcesValues = new RelatedResources();
            relatedResourcesValues.setSerialNumber(activationRequestDataHolder.getActivationSimCardSerialNumber());
            relatedResourcesValues.setName("serialNumber");
            relatedResourcesValues.setType("SIM_CARD");
            relatedResourcesValuesList.add(relatedResourcesValues);
        }
        if (activationRequestDataHolder.getActivationElectronicSerialNumber() != null) {
            RelatedResources relatedResourcesValues = new RelatedResources();
            relatedResourcesValues.setSerialNumber(activationRequestDataHolder.getActivationElectronicSerialNumber());
            relatedResourcesValues.setName("productSerialNumber");
            relatedResourcesValues.setType("HANDSET");
            relatedResourcesValuesList.add(relatedResourcesValues);
        }
        // The list can be empty when both serials are null, and the request is still sent.
        request.setRelatedResources(relatedResourcesValuesList);
        Location locationValues = new Location();
        PostalAddress postalAddressValues = new PostalAddress();
        // Uses the holder's zip code when it is present and non-empty, otherwise a fixed fallback
        // value. After a successful device validation, the holder carries the zip code returned by
        // that validation.
        if (activationRequestDataHolder.getActivationZipCode() != null && !activationRequestDataHolder.getActivationZipCode().isEmpty())
            postalAddressValues.setZipcode(activationRequestDataHolder.getActivationZipCode());
        else
            postalAddressValues.setZipcode("33178");
        locationValues.setPostalAddress(postalAddressValues);
        request.setLocation(locationValues);
        request.setPriority(50);
        // A null retry policy turns off RoboSpice retries, so a single failure goes straight to
        // onRequestFailure.
        request.setRetryPolicy(null);
        // RoboSpice delivers the listener callbacks on the main thread, which is why they can stop
        // the progress view and show dialogs directly.
        MyApplication.getInstance().getSpiceManager().execute(request, new validateSimAndEsnCompatibilityListener());
    }

    /**
     * Handles the technology qualification reply: it either continues to the activation scenario
     * check or shows an error dialog.
     */
    private class validateSimAndEsnCompatibilityListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            // Maps the exception through the inherited check. Results of -10 or lower show
            // nothing, -1 becomes default code 90015, and any other value is shown as the dialog
            // code. For example, -1 shows 90015 and -12 shows no dialog.
            int message = requestFailureExceptionCheck(spiceException);
            if (message > -10) {
                if (message == -1)
                    message = 90015;
                GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(message, null,
                        null, getResources().getString(R.string.ok));
                fragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(fragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            // A null body goes to the inherited doNothingErrorDialog with code 90014 instead of a
            // dialog that has a listener.
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess"
                        , "\n  Service Response = " + "null");
                doNothingErrorDialog(90014);
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                // Ignoring unknown properties lets the service add fields without breaking
                // parsing. Missing fields still come back as null.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseServiceQualification responseServiceQualification = mapper
                            .readValue(result, ResponseServiceQualification.class);
                    // Only status SUCCESS with qualificationResult "qualified" moves on. SUCCESS
                    // with any other result shows 90295. A non-success status shows the service's
                    // own code and description.
                    if (responseServiceQualification.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        if (responseServiceQualification.getResponse().getQualificationResult().equals(
                                "qualified"))
                            performCheckActivationScenario();
                        else {
                            GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(90295,
                                    null,
                                    null,
                                    getResources().getString(R.string.ok));
                            fragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(fragment, "Error on Response");
                        }
                    } else {
                        GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(
                                Integer.parseInt(responseServiceQualification.getStatus().getResponseCode()),
                                responseServiceQualification.getStatus().getResponseDescription(),
                                null,
                                getResources().getString(R.string.ok));
                        fragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(fragment, "Error on Response");
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(90014, null,
                            null, getResources().getString(R.string.ok));
                    fragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(fragment, "Error on Response");
                    writeToCrashlytics(result, e);
                }
            }
        }
    }

    /**
     * Builds an ACTIVATION qualification that can also carry the current number as a LINE
     * resource. Its reply's execution plan decides the next screen. Unlike the technology check,
     * each resource is added only when its value is non-null and non-empty.
     */
    private void performCheckActivationScenario() {
        tfLogger.add(TAG, "performCheckActivationScenario", " ACTIVATION");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        CommonRequestServiceQualification request = new CommonRequestServiceQualification();
        // Here the builder also receives the holder's zip code directly, which may be null. The
        // location object below still applies the fallback.
        request.requestBuilderforServiceQualification(activationRequestDataHolder.getActivationZipCode(), "ACTIVATION");
        ArrayList<RelatedResources> relatedResourcesValuesList = new ArrayList<>();
        if (activationRequestDataHolder.getActivationSimCardSerialNumber() != null && !activationRequestDataHolder.getActivationSimCardSerialNumber().isEmpty()) {
            RelatedResources relatedResources = new RelatedResources();
            relatedResources.setSerialNumber(activationRequestDataHolder.getActivationSimCardSerialNumber());
            relatedResources.setName("serialNumber");
            relatedResources.setType("SIM_CARD");
            relatedResourcesValuesList.add(relatedResources);
        }
        if (activationRequestDataHolder.getActivationElectronicSerialNumber() != null && !activationRequestDataHolder.getActivationElectronicSerialNumber().isEmpty()) {
            RelatedResources relatedResources = new RelatedResources();
            relatedResources.setSerialNumber(activationRequestDataHolder.getActivationElectronicSerialNumber());
            relatedResources.setName("productSerialNumber");
            relatedResources.setType("HANDSET");
            relatedResourcesValuesList.add(relatedResources);
        }
        // The current number comes from the button click or was stored earlier for the disclaimer
        // path. When it is absent, no LINE resource is sent.
        if (activationRequestDataHolder.getActivationCurrentMinNumber() != null && !activationRequestDataHolder.getActivationCurrentMinNumber().isEmpty()) {
            RelatedResources relatedResources = new RelatedResources();
            relatedResources.setSerialNumber(activationRequestDataHolder.getActivationCurrentMinNumber());
            relatedResources.setName("currentMin");
            relatedResources.setType("LINE");
            relatedResourcesValuesList.add(relatedResources);
        }
        request.setRelatedResources(relatedResourcesValuesList);
        Location locationValues = new Location();
        PostalAddress postalAddressValues = new PostalAddress();
        if (activationRequestDataHolder.getActivationZipCode() != null && !activationRequestDataHolder.getActivationZipCode().isEmpty())
            postalAddressValues.setZipcode(activationRequestDataHolder.getActivationZipCode());
        else
            postalAddressValues.setZipcode("33178");
        locationValues.setPostalAddress(postalAddressValues);
        request.setLocation(locationValues);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new CheckActivationScenarioListener());
    }

    /**
     * Handles the activation qualification reply. On success it routes by execution plan. On
     * failure it picks a dialog from the response code, the execution plan and whether an account
     * is logged in.
     */
    private class CheckActivationScenarioListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            int message = requestFailureExceptionCheck(spiceException);
            if (message > -10) {
                if (message == -1)
                    message = 90015;
                GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(message, null,
                        null, getResources().getString(R.string.ok));
                fragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(fragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = " + "null");
                doNothingErrorDialog(90014);
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess"
                        , "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseServiceQualification responseServiceQualification = mapper
                            .readValue(result, ResponseServiceQualification.class);
                    // Success routing needs status SUCCESS, result "qualified" and a non-empty
                    // service characteristics list. With an empty or null list, or a plan outside
                    // the five handled below, no screen opens and no dialog is shown.
                    if (responseServiceQualification.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        if (responseServiceQualification.getResponse().getQualificationResult().equals(
                                "qualified")) {
                            if (responseServiceQualification.getResponse().getServiceCharacteristics() != null &&
                                    !responseServiceQualification.getResponse().getServiceCharacteristics().isEmpty()) {
                                // Called before any execution-plan or flow-scenario getter is
                                // read, both on this success path and on the failure path below.
                                responseServiceQualification.getResponse().setServiceCharacteristicsValues();
                                // ACTIVATION and REACTIVATION both open
                                // ActivationFlowControlActivity. They differ only in the flow
                                // action type stored in the holder.
                                if (responseServiceQualification.getResponse().getExecutionPlan().equals("ACTIVATION")) {
                                    activationRequestDataHolder.setFlowActionType("ACTIVATION");
                                    activationRequestDataHolder.setFlowScenarioPinRequired(responseServiceQualification.getResponse().getFlowScenario());
                                    Intent intent = new Intent(CollectAndCheckMinActivity.this, ActivationFlowControlActivity.class);
                                    // The next screen receives "CollectMinActivity" as the caller
                                    // name, not this class's own name.
                                    intent.putExtra("Calling_Activity", "CollectMinActivity");
                                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                    startActivity(intent);
                                } else if (responseServiceQualification.getResponse().getExecutionPlan().equals("REACTIVATION")) {
                                    activationRequestDataHolder.setFlowActionType("REACTIVATION");
                                    activationRequestDataHolder.setFlowScenarioPinRequired(responseServiceQualification.getResponse().getFlowScenario());
                                    Intent intent = new Intent(CollectAndCheckMinActivity.this, ActivationFlowControlActivity.class);
                                    intent.putExtra("Calling_Activity", "CollectMinActivity");
                                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                    startActivity(intent);
                                } else if (responseServiceQualification.getResponse().getExecutionPlan().equals("INTERNAL_PORT")) {
                                    activationRequestDataHolder.setFlowActionType("PORT");
                                    activationRequestDataHolder.setFlowScenarioPinRequired(responseServiceQualification.getResponse().getFlowScenario());
                                    activationRequestDataHolder.setPortCurrentSimCardSerialNumber(responseServiceQualification.getResponse().getCurrentSIM());
                                    activationRequestDataHolder.setPortFromElectronicSerialNumber(responseServiceQualification.getResponse().getfromPhoneSerialNumber());
                                    activationRequestDataHolder.setPortCurrentBrand(responseServiceQualification.getResponse().getCurrentBrand());
                                    activationRequestDataHolder.setActivationZipCode(responseServiceQualification.getResponse().getCurrentZipCode());
                                    Intent intent = new Intent(CollectAndCheckMinActivity.this, InternalPortActivity.class);
                                    intent.putExtra("Calling_Activity", "CollectMinActivity");
                                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                    startActivity(intent);
                                } else if (responseServiceQualification.getResponse().getExecutionPlan().equals("EXTERNAL_PORT")) {
                                    activationRequestDataHolder.setFlowActionType("PORT");
                                    activationRequestDataHolder.setFlowScenarioPinRequired(responseServiceQualification.getResponse().getFlowScenario());
                                    Intent intent = new Intent(CollectAndCheckMinActivity.this, ExternalPortRequirementsActivity.class);
                                    intent.putExtra("Calling_Activity", "CollectMinActivity");
                                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                    startActivity(intent);
                                } else if (responseServiceQualification.getResponse().getExecutionPlan().equals("PHONE_UPGRADE")) {
                                    activationRequestDataHolder.setFlowActionType("PHONE_UPGRADE");
                                    if (activationRequestDataHolder.getGroupNumberOfAdds() == 0) {
                                        activationRequestDataHolder.setFlowScenarioPinRequired(responseServiceQualification.getResponse().getFlowScenario());
                                        activationRequestDataHolder.setPortFromElectronicSerialNumber(responseServiceQualification.getResponse().getfromPhoneSerialNumber());
                                        activationRequestDataHolder.setPortCurrentSimCardSerialNumber(responseServiceQualification.getResponse().getCurrentSIM());
                                        Intent intent = new Intent(CollectAndCheckMinActivity.this, UpgradeActivity.class);
                                        intent.putExtra("Calling_Activity", "CollectMinActivity");
                                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                        startActivity(intent);
                                    } else {
                                        activationRequestDataHolder.setGroupNumberOfAdds(activationRequestDataHolder.getGroupNumberOfAdds() + 1);
                                        GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(90340, null, getResources().getString(R.string.activate_phone_later_btn), null);
                                        // The left-button handler of this listener returns to
                                        // ActivationFlowControlActivity with the staged-recovery
                                        // flag set.
                                        fragment.setCustomDialogFragmentListener(errorListenerGoBackToActivationType);
                                        genericErrorDialogCommit(fragment, "Error on Response");
                                    }
                                }
                            }
                        } else {
                            GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(90295,
                                    null,
                                    null,
                                    getResources().getString(R.string.ok));
                            fragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(fragment, "Error on Response");
                        }
                    } else {
                        // Non-success path: the code is parsed and the characteristics are
                        // processed when present, so the execution plan can be read inside the
                        // switch.
                        tfLogger.add(getClass().toString()
                                , " performValidateDeviceRequest: " + "onRequestSuccess"
                                , "Response Type: " + responseServiceQualification.getStatus().getResponseType());
                        int responseCode = Integer.parseInt(responseServiceQualification.getStatus().getResponseCode());
                        if (responseServiceQualification.getResponse().getServiceCharacteristics() != null &&
                                !responseServiceQualification.getResponse().getServiceCharacteristics().isEmpty())
                            responseServiceQualification.getResponse().setServiceCharacteristicsValues();
                        switch (responseCode) {
                            // For codes 10047 and 10048 only the PHONE_UPGRADE and INTERNAL_PORT
                            // plans show anything. For any other plan the case breaks silently.
                            // The message, button label and listener depend on whether an account
                            // ID is present.
                            case 10047:
                                if (responseServiceQualification.getResponse().getExecutionPlan().equals("PHONE_UPGRADE")) {
                                    GenericErrorDialogFragment fragment;
                                    if (GlobalOauthValues.isAccountIdPresent()) {
                                        // With an account ID, lineLockListener handles the button.
                                        // Without one, loginListener opens login for a result.
                                        fragment = new GenericErrorDialogFragment(responseCode, getResources().getString(R.string.locked_line_with_login), null, getResources().getString(R.string.cta_linelock));
                                        fragment.setCustomDialogFragmentListener(lineLockListener);
                                    } else {
                                        fragment = new GenericErrorDialogFragment(responseCode, getString(R.string.locked_not_login), null, getResources().getString(R.string.login));
                                        fragment.setCustomDialogFragmentListener(loginListener);
                                    }
                                    genericErrorDialogCommit(fragment, "Error on Response");
                                } else if (responseServiceQualification.getResponse().getExecutionPlan().equals("INTERNAL_PORT")) {
                                    if (GlobalOauthValues.isAccountIdPresent()) {
                                        GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(responseCode, getString(R.string.internal_port_line_lock_error), null, getResources().getString(R.string.go_to_dashboard));
                                        fragment.setCustomDialogFragmentListener(goHomeErrorListener);
                                        genericErrorDialogCommit(fragment, "Error on Response");
                                    } else {
                                        GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(responseCode, getString(R.string.internal_port_line_lock_error), null, getResources().getString(R.string.login));
                                        fragment.setCustomDialogFragmentListener(loginListener);
                                        genericErrorDialogCommit(fragment, "Error on Response");
                                    }
                                }
                                break;
                            case 10048:
                                if (responseServiceQualification.getResponse().getExecutionPlan().equals("PHONE_UPGRADE")) {
                                    GenericErrorDialogFragment fragment;
                                    if (GlobalOauthValues.isAccountIdPresent()) {
                                        // For code 10048, the PHONE_UPGRADE case uses the
                                        // start_over label in both branches. The listener is
                                        // goHomeErrorListener when logged in and loginListener
                                        // otherwise.
                                        fragment = new GenericErrorDialogFragment(responseCode, getResources().getString(R.string.unlocking_line_with_login), null, getResources().getString(R.string.start_over));
                                        fragment.setCustomDialogFragmentListener(goHomeErrorListener);
                                    } else {
                                        fragment = new GenericErrorDialogFragment(responseCode, getString(R.string.line_unavailable), null, getResources().getString(R.string.start_over));
                                        fragment.setCustomDialogFragmentListener(loginListener);
                                    }
                                    genericErrorDialogCommit(fragment, "Error on Response");
                                } else if (responseServiceQualification.getResponse().getExecutionPlan().equals("INTERNAL_PORT")) {
                                    GenericErrorDialogFragment fragment;
                                    if (GlobalOauthValues.isAccountIdPresent()) {
                                        fragment = new GenericErrorDialogFragment(responseCode, getString(R.string.internal_port_line_lock_error), null, getResources().getString(R.string.go_to_dashboard));
                                        fragment.setCustomDialogFragmentListener(goHomeErrorListener);
                                    } else {
                                        fragment = new GenericErrorDialogFragment(responseCode, getString(R.string.internal_port_line_lock_error), null, getResources().getString(R.string.login));
                                        fragment.setCustomDialogFragmentListener(loginListener);
                                    }
                                    genericErrorDialogCommit(fragment, "Error on Response");
                                }
                                break;
                            // Any other code shows the service's own code and description with OK,
                            // handled by errorListener.
                            default:
                                GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(responseCode,
                                        responseServiceQualification.getStatus().getResponseDescription(),
                                        null, getResources().getString(R.string.ok));
                                fragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(fragment, "Error on Response");
                        }
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(90014, null,
                            null, getResources().getString(R.string.ok));
                    fragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(fragment, "Error on Response");
                    writeToCrashlytics(result, e);
                }
            }
        }
    }

    /**
     * Sends a ValidateDeviceRequest for the given number. The flag is kept in the listener: true
     * continues with the activation scenario check, false continues with the technology check.
     * This request is set to priority 100, while both qualification requests use 50.
     */
    public void performValidateDeviceRequestForFromMin(String min, boolean isNextCheckActScenario) {
        tfLogger.add(TAG, "performValidateDeviceRequestForFromMin", "min: " + min + " isNextCheckActScenario: " + isNextCheckActScenario);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        ValidateDeviceRequest request = new ValidateDeviceRequest(min, null);
        request.setPriority(100);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new ValidateDeviceListenerForFromMin(isNextCheckActScenario));
    }

    /**
     * Each instance carries its own copy of the flag, so the follow-up step chosen is the one
     * asked for when the request was sent.
     */
    private class ValidateDeviceListenerForFromMin implements RequestListener<String> {

        private boolean isNextCheckActScenario;

        public ValidateDeviceListenerForFromMin(boolean isNextCheckActScenario) {
            this.isNextCheckActScenario = isNextCheckActScenario;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Logs before stopping progress, but otherwise follows the same mapping as the other
            // listeners: -10 or lower shows nothing and -1 becomes 90015.
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int message = requestFailureExceptionCheck(spiceException);
            if (message > -10) {
                if (message == -1)
                    message = 90015;
                GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(message,
                        null,
                        null,
                        getResources().getString(R.string.ok));
                fragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(fragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            // A null body is only logged. The progress view is already stopped, and no dialog or
            // follow-up request follows.
            if (result == null)
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + "null");
            else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseValidatedDevice responseValidatedDevice = mapper.readValue(result, ResponseValidatedDevice.class);
                    // On SUCCESS, the device data is checked, stored as the validated from-number
                    // and its zip code copied into the holder. The next qualification request then
                    // sends that zip code instead of the fallback.
                    if (responseValidatedDevice.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        responseValidatedDevice.validateValidatedDevice();
                        activationRequestDataHolder.setValidatedFromMin(responseValidatedDevice.getResponse());
                        activationRequestDataHolder.setActivationZipCode(responseValidatedDevice.getResponse().getZipcode());
                        if (isNextCheckActScenario)
                            performCheckActivationScenario();
                        else
                            performValidateSimAndEsnCompatibilityRequest();
                    } else {
                        // A failed validation is shown only for the disclaimer caller, and only
                        // when the code is neither 10999 nor 10100. In every other case the chain
                        // goes on as if validation had passed, without storing any device data.
                        // For example, 10100 from the disclaimer continues, while another code
                        // from the disclaimer shows a dialog.
                        if (callingActivity.equals("ByopActiveDeviceDisclaimerActivity") &&
                                (Integer.parseInt(responseValidatedDevice.getCommon().getResponseCode()) != 10999 &&
                                        Integer.parseInt(responseValidatedDevice.getCommon().getResponseCode()) != 10100)) {
                            GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(Integer.parseInt(responseValidatedDevice.getCommon().getResponseCode()),
                                    responseValidatedDevice.getCommon().getResponseDescription(),
                                    null,
                                    getResources().getString(R.string.ok));
                            fragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(fragment, "Error on Response");
                        } else {
                            if (isNextCheckActScenario)
                                performCheckActivationScenario();
                            else
                                performValidateSimAndEsnCompatibilityRequest();
                        }
                    }
                } catch (Exception e) {
                    // The crash report is written first, then dialog 90014 is shown and the
                    // exception text is logged.
                    writeToCrashlytics(result, e);
                    GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    fragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(fragment, "Error on Response");
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                }
            }
        }
    }


    /**
     * The right button checks the account ID again when clicked. A logged-in user goes to the
     * line-lock dashboard, with CLEAR_TOP so any copy of it already on the stack is reused.
     * Otherwise a full-screen login opens in a new task and this screen finishes.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener lineLockListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            if (GlobalOauthValues.isAccountIdPresent()) {
                Intent intent = new Intent(context, LineLockDashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginPopupActivity.class);
                intent.putExtra("Login_Full_Screen", true);
                intent.putExtra("Retrun_result", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Shows the message through CustomSnackBar. Validation errors are reported this way instead of
     * through dialogs.
     */
    public void ToastMessage(String message) {
        CustomSnackBar.setSnackBar(this, message, true);
    }

    /**
     * The right button opens a non-full-screen login with startActivityForResult, so the result
     * returns to this activity under ConstantsUILib.LOGIN_REQUEST.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener loginListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();

            Intent intent = new Intent(context, LoginPopupActivity.class);
            intent.putExtra("Login_Full_Screen", false);
            startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST);
        }
    };

    /**
     * Shared by most error dialogs. In headless mode there is nothing to return to, so OK also
     * finishes the activity. In layout mode the user stays on the entry screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            if (!isLayoutRequired)
                finish();
        }
    };

    /**
     * Used only by the PHONE_UPGRADE dialog raised when the group already has adds. The left
     * button reopens the flow controller in staged-recovery mode with the updated holder, and the
     * right button only dismisses.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListenerGoBackToActivationType = new CustomDialogFragment.CustomDialogFragmentListener() {
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
            Intent intent = new Intent(CollectAndCheckMinActivity.this, ActivationFlowControlActivity.class);
            intent.putExtra("activation_staged_recovery", true);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
        }

        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Counts the characters left after stripping, not the digits alone. "(555)123" becomes
     * "555123", six characters, and is rejected. A full formatted entry gives exactly ten
     * characters and passes. Messages go out as snackbars, and false stops the click handler.
     */
    private boolean validateFormData() {
        if (phoneNumber.isEmpty()) {
            ToastMessage(getResources().getString(R.string.please_enterPhoneNumber));
            return false;
        } else if (phoneNumber.length() < 10) {
            ToastMessage(getResources().getString(R.string.keep_phonenumber_please_enter_10_digit_phonenumber));
            return false;
        } else
            return true;
    }


    /**
     * Shows the group summary only when the global brand matches one fixed brand value, the group
     * ID is non-empty, at least one add has been made and the group has more than one line. The
     * fragment gets the data holder in its arguments and replaces the container's contents.
     */
    public void displayGroupSummaryIfConditionsMet() {
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") &&
                !activationRequestDataHolder.getGroupGroupId().isEmpty() && activationRequestDataHolder.getGroupNumberOfAdds() > 0 &&
                activationRequestDataHolder.getGroupNumberOfLines() > 1) {
            Bundle args = new Bundle();
            args.putParcelable("DATA_HOLDER", activationRequestDataHolder);
            GroupSummaryFragment groupSummary = new GroupSummaryFragment();
            groupSummary.setArguments(args);
            groupSummaryFrameLayout = findViewById(R.id.container);
            // The container starts out hidden in the layout, so it becomes visible only when a
            // summary is placed in it.
            groupSummaryFrameLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, groupSummary, "groupSummaryTAG").commit();
        }
    }

    /**
     * Delegates to the inherited helper so that dialogs raised by the group-summary fragment are
     * committed by this activity.
     */
    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment fragment, String tag) {
        genericErrorDialogCommit(fragment, tag);
    }

    /**
     * Delegates crash reporting from the fragment to the same inherited helper that this
     * activity's own listeners use.
     */
    @Override
    public void handleWriteToCrashLytics(String response, Exception exceptionE) {
        writeToCrashlytics(response, exceptionE);
    }

    /**
     * Returns the inherited mapping unchanged, so the fragment applies the same thresholds: -10 or
     * lower shows nothing and -1 falls back to a default code.
     */
    @Override
    public int handleRequestFailureExceptionCheck(SpiceException spiceException) {
        return requestFailureExceptionCheck(spiceException);
    }

    /**
     * Exposes the inherited logger so the fragment's entries land in the same log as this
     * activity's.
     */
    @Override
    public SelnoniaLogger getTfLogger(){
        return tfLogger;
    }
}
