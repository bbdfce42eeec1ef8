/*
 * Shows a screen where the user picks a reason for ending an enrollment and then sends the
 * de-enrollment request. onCreate reads a RedemptionRequestDataHolder from the intent and, for a
 * single-line account, copies the first order item's device identifiers and plan program id into
 * fields. It fetches the reason list from the server, either at once when an account id is known
 * or after a successful login result. A listener parses the reasons into a spinner. The Yes button
 * sends a device-level or multi-line de-enroll request, whose listener returns to HomeActivity on
 * success or shows an error dialog. Every request shares the single progress view field pd, which
 * each listener stops.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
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
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseDisEnrollmentReasons;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.DeEnrollPlanRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.DisEnrollmentReasonRequest;

/**
 * The fields below are written in onCreate or by the request listeners and read later by the
 * button handlers, so the request callbacks and the UI share this one instance's state.
 */
public class ManageDeEnrollReasonActivity extends BaseUIActivity {

    /**
     * These device values are only filled for single-line accounts. For multi-line accounts they
     * stay null and are not read, because both the nickname label and the Yes handler branch on
     * isMultiLineAccount first.
     */
    private String simMdn, esn, programId, deviceNickName, deviceType, callingActivity, simNo;
    /**
     * Each perform method replaces this with a new progress view before executing its request, and
     * the matching listener stops whichever view is current when its callback runs.
     */
    private CustomProgressView pd;
    /**
     * Starts as an empty list and is replaced by the server's list on a successful reasons
     * response, just before the spinner is rebuilt from it.
     */
    private ResponseDisEnrollmentReasons.DisEnrollmentReasonList disEnrollmentReasons
            = new ResponseDisEnrollmentReasons.DisEnrollmentReasonList();
    /**
     * Spinner labels, one longer than the reason list, because index 0 holds the "Select Reason"
     * prompt that the Yes handler rejects.
     */
    private String[] disEnrollmentReasonStrings;
    private Spinner deEnrollReasonSpinner;
    private TextView deEnrollHeading;

    private Bundle extras;
    private Context context;
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    private String parentClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_manage_deenroll_reason);

        extras = getIntent().getExtras();
        // The holder is used right after without a null check, so callers must always put a
        // DATA_HOLDER parcelable in the extras.
        redemptionRequestDataHolder = extras.getParcelable("DATA_HOLDER");
        parentClass = extras.getString("PARENT_CLASS");
        // Defaulting to an empty string lets the No button call equalsIgnoreCase safely when the
        // caller sent no Calling_Activity extra.
        callingActivity = extras.getString("Calling_Activity", "");

        if(!redemptionRequestDataHolder.isMultiLineAccount()) {
            // For a single-line account only the first order item's device is used. Any further
            // items are ignored here.
            Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
            simMdn = device.getDeviceMin();
            esn = device.getDeviceEsn();
            // A missing ESN becomes an empty string, and so does a missing SIM (simNo). The
            // nickname builder and the de-enroll request then receive empty text instead of null.
            if(esn == null) { esn = ""; }
            if (device.getSim() == null) {
                simNo = "";
            } else {
                simNo = device.getSim().getIccid();
            }
            deviceType = device.getDeviceType();
            // A device that belongs to a group shows the group's name in place of its own
            // nickname.
            if (device.isInGroup()) {
                deviceNickName = device.getGroup().getGroupName();
            } else {
                deviceNickName = device.getDeviceNickName();
            }
            programId = redemptionRequestDataHolder.getCurrentEnrollmentPlan().getPlan().getPlanProgramId();
        }

        setActionBarToolBar(getResources().getString(R.string.autoreupmanage_activity_title));

        // With no account id yet, nothing is fetched here. The reasons then load from
        // onActivityResult when a LOGIN_REQUEST returns LOGIN_SUCCESS.
        if (GlobalOauthValues.isAccountIdPresent()) {
            performDeEnrollReasonsRequest(GlobalOauthValues.getAccountId());
        }

        TextView nickNameTextView = findViewById(R.id.deEnroll_nickname_text);
        // Multi-line accounts have no single device to name, so the label is hidden. Otherwise it
        // shows the name built from the nickname and identifiers gathered above.
        if(redemptionRequestDataHolder.isMultiLineAccount()) {
            nickNameTextView.setVisibility(View.GONE);
        } else {
            nickNameTextView.setText(CommonUIUtilities.getDeviceNickName(deviceNickName, simMdn, esn, simNo, deviceType));
        }

        Button deEnrollYesBtn = findViewById(R.id.deEnroll_YesBtn);
        Button deEnrollNoBtn = findViewById(R.id.deEnroll_NoBtn);

        deEnrollReasonSpinner = findViewById(R.id.deEnroll_Reason_Spinner);
        deEnrollHeading=findViewById(R.id.deEnroll_Heading);
        // The heading keeps its layout text unless the current plan has a grandfather description
        // and its grandfather benefits flag is true. Both conditions are needed before the
        // description replaces the heading.
        if(redemptionRequestDataHolder.getCurrentEnrollmentPlan()!=null){
            if(redemptionRequestDataHolder.getCurrentEnrollmentPlan().getPlan().getGrandFatherScriptDescription()!=null &&
                    redemptionRequestDataHolder.getCurrentEnrollmentPlan().getPlan().isGrandFatherBenefits()){
                deEnrollHeading.setText(redemptionRequestDataHolder.getCurrentEnrollmentPlan().getPlan().getGrandFatherScriptDescription());
            }
        }

        deEnrollYesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The check compares against the literal "Select Reason", so it must stay
                // identical to the prompt placed at index 0 in loadDeEnrollmentReasonsData. Before
                // the reasons arrive the spinner has no adapter, so the selection is null and the
                // snackbar shows.
                if (deEnrollReasonSpinner.getSelectedItem() == null
                        || deEnrollReasonSpinner.getSelectedItem().toString().equals("Select Reason")) {
                    CustomSnackBar.setSnackBar((Activity) context, "Please Select a Valid Reason", true);
                }
                else {

                    // Multi-line accounts are de-enrolled by the global billing account id.
                    // Single-line accounts use the MIN, ESN and program id captured in onCreate.
                    if(redemptionRequestDataHolder.isMultiLineAccount()) {
                        performMultilineDeEnrollRequest(deEnrollReasonSpinner.getSelectedItem().toString(), CommonUIGlobalValues.getMultiLineBillingAccountId());
                    } else {
                        performDeEnrollRequest(simMdn, esn, programId, deEnrollReasonSpinner.getSelectedItem().toString());
                    }
                }
            }
        });

        deEnrollNoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only a caller named "EnrollmentManagementActivity" (case-insensitive) gets an
                // explicit DEENROLL_REASON_CANCEL result. Any other caller sees the activity
                // finish with no result set here.
                if (callingActivity.equalsIgnoreCase("EnrollmentManagementActivity")) {
                    ManageDeEnrollReasonActivity.this.setResult(ConstantsUILib.DEENROLL_REASON_CANCEL, null);
                    ManageDeEnrollReasonActivity.this.finish();
                } else {
                    finish();
                }

            }
        });
    }


    /**
     * Only LOGIN_REQUEST is handled. Success retries the reasons fetch, while failure and cancel
     * close this screen with DEENROLL_REASON_FAILURE or DEENROLL_REASON_CANCEL. Any other result
     * code leaves the screen open with no reasons loaded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case ConstantsUILib.LOGIN_REQUEST:
                if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                    performDeEnrollReasonsRequest(GlobalOauthValues.getAccountId());
                }
                if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                    ManageDeEnrollReasonActivity.this.setResult(ConstantsUILib.DEENROLL_REASON_FAILURE, null);
                    ManageDeEnrollReasonActivity.this.finish();
                }
                if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                    ManageDeEnrollReasonActivity.this.setResult(ConstantsUILib.DEENROLL_REASON_CANCEL, null);
                    ManageDeEnrollReasonActivity.this.finish();
                }
                break;
        }
    }

    private void loadDeEnrollmentReasonsData() {
        CustomSpinnerAdapter adapter;

        // The label array is rebuilt only when the server returned at least one reason. For an
        // empty list it is left as it was before the adapter is created. Example: 3 reasons give
        // an array of length 4, holding the prompt at index 0 and reasons 0..2 at indices 1..3.
        if (disEnrollmentReasons.getDisEnrollmentReasons().size() > 0) {
            disEnrollmentReasonStrings = new String[disEnrollmentReasons.getDisEnrollmentReasons().size() + 1];

            // The bound is <= size, not < size, because the array has one extra slot. Each index i
            // above 0 reads reason i-1.
            for (int i = 0; i <= disEnrollmentReasons.getDisEnrollmentReasons().size(); i++) {
                if (i == 0) {
                    disEnrollmentReasonStrings[0] = "Select Reason";
                } else {
                    disEnrollmentReasonStrings[i] = disEnrollmentReasons.getDisEnrollmentReasons().get(i-1).getReason();
                }

            }
        }

        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK isolates the screen-size bits from the
        // other layout flags. Small screens get the adapter variant constructed with the extra
        // true argument.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            adapter = new CustomSpinnerAdapter(context, R.layout.spinner_list, disEnrollmentReasonStrings, true);
        } else {
            adapter = new CustomSpinnerAdapter(context, R.layout.spinner_list, disEnrollmentReasonStrings);
        }

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        adapter.notifyDataSetChanged();

        // The adapter is attached only after its dropdown layout is set, so the spinner renders
        // with the final configuration.
        deEnrollReasonSpinner.setAdapter(adapter);
    }
    
    /**
     * Runs on create when an account id exists and again after a successful login. Each call
     * starts a new progress view before the request is queued.
     */
    private void performDeEnrollReasonsRequest(String accountID) {

        tfLogger.add(getClass().toString(), "performDeEnrollReasonsRequest", "accountID: " + accountID);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        DisEnrollmentReasonRequest request = new DisEnrollmentReasonRequest(accountID);
        request.setPriority(50);
        request.setRetryPolicy(null);
        // The reasons request is cached under its own cache key for
        // DE_ENROLL_REASONS_CACHE_DURATION, so a repeat visit may be answered from the cache. The
        // same key goes to the listener so that error paths can evict a bad cached response.
        MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(), RestConstants.DE_ENROLL_REASONS_CACHE_DURATION.intValue(),
                new DeEnrollReasonsListener(request.createCacheKey()));
    }

    /**
     * Sends the single-line de-enroll with the device MIN, ESN, program id and the chosen reason
     * text. Unlike the reasons fetch it is executed without a cache key, so each tap reaches the
     * service.
     */
    private void performDeEnrollRequest(String min, String esn, String programId, String deEnrollReason) {

        tfLogger.add(getClass().toString(), "performDeEnrollRequest", "min: " + min + " programId: " + programId + " reason: " + deEnrollReason);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        DeEnrollPlanRequest request = new DeEnrollPlanRequest(min, esn, programId, deEnrollReason);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new DeEnrollListener());
    }

    /**
     * Uses the DeEnrollPlanRequest constructor that takes a reason, a billing account id and the
     * true flag, instead of the device identifiers.
     */
    private void performMultilineDeEnrollRequest(String reason, String billingAccountId) {

        tfLogger.add(getClass().toString(), "performMultilineDeEnrollRequest", "deEnrollReason: " + reason + " billingAccountId: " + billingAccountId);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        DeEnrollPlanRequest request = new DeEnrollPlanRequest(reason, billingAccountId, true);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new DeEnrollListener());
    }

    /**
     * Used for most errors. The right button only dismisses the dialog and leaves this screen
     * open, while the left button opens HomeActivity with CLEAR_TOP.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorHomeListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Attached only to response code 10200 from the de-enroll call. The right button turns off
     * smart lock before logoff(), and the left button just dismisses.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorLogoffListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            CommonUIGlobalValues.setSmartLockEnable(false);
            logoff();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Attached to codes 13402 (reasons) and 13401 (de-enroll). The right button closes this screen
     * and returns to the caller, and the left button goes to HomeActivity with CLEAR_TOP.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorDeEnrollReasonListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            ManageDeEnrollReasonActivity.this.finish();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Handles the reasons response. It keeps the cache key so every failure path after a response
     * can remove the cached entry, and a later fetch then asks the server again.
     */
    private class DeEnrollReasonsListener implements RequestListener<String> {

        private String cacheKey;

        public DeEnrollReasonsListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException exception) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", exception.toString());
            // requestFailureExceptionCheck maps the exception to a code. Values of -10 or below
            // show no dialog here, and -1 is shown as 90015. Example: a result of -1 becomes
            // dialog code 90015, a result of -12 shows nothing, and a result of 500 is shown as
            // 500.
            int errCode = requestFailureExceptionCheck(exception);
            if (errCode > -10) {
                if (errCode == -1) {
                    errCode = 90015;
                }

                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(errCode, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(newFragment, "Request Failed");
            }
        }
        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();

            if (result == null) {

                // A null body is evicted from the cache so that it is not served again for the
                // cache duration.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(newFragment, "Response Result null");

            } else {

                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so extra fields in the response do not
                // cause a parse failure.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    ResponseDisEnrollmentReasons responseDisEnrollmentReasons = mapper.readValue(result, ResponseDisEnrollmentReasons.class);

                    // On SUCCESS the server list replaces the field and the spinner is rebuilt.
                    // Any other type evicts the cache and shows the numeric response code. A
                    // non-numeric code makes parseInt throw, and the catch block below handles it.
                    if (responseDisEnrollmentReasons.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {

                        disEnrollmentReasons = responseDisEnrollmentReasons.getResponse();
                        loadDeEnrollmentReasonsData();

                    } else {

                        MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                        int errCode = Integer.parseInt(responseDisEnrollmentReasons.getCommon().getResponseCode());
                        switch (errCode) {

                            // Code 13402 passes OK as the last argument and uses the listener that
                            // can close this screen. Every other code uses the home listener, with
                            // OK in the third argument.
                            case 13402:
                                GenericErrorDialogFragment newFragment1 = new GenericErrorDialogFragment(errCode, responseDisEnrollmentReasons.getCommon().getResponseDescription(),
                                        null, getResources().getString(R.string.ok));
                                newFragment1.setCustomDialogFragmentListener(errorDeEnrollReasonListener);
                                genericErrorDialogCommit(newFragment1, "Error on Response");
                                break;
                            default:
                                GenericErrorDialogFragment newFragment2 = new GenericErrorDialogFragment(errCode, responseDisEnrollmentReasons.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                newFragment2.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(newFragment2, "Error on Response");
                                break;
                        }
                    }
                } catch (Exception e) {

                    // Any exception in parsing or handling, including a missing common block or a
                    // non-numeric code, ends up here. The cache entry is removed, error 90014 is
                    // shown, and the raw response is logged only after AESHelper.encrypt.
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());

                    GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    newFragment.setCustomDialogFragmentListener(errorHomeListener);
                    genericErrorDialogCommit(newFragment, "Invalid Response");

                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    /**
     * Handles the result of both de-enroll variants. It holds no cache key because those requests
     * are executed without caching.
     */
    private class DeEnrollListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException exception) {

            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", exception.toString());

            int errCode = requestFailureExceptionCheck(exception);
            if (errCode > -10) {
                if (errCode == -1) {
                    errCode = 90015;
                }

                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(errCode, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(newFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();

            // A null body shows error 90014. No cache eviction is needed because the request was
            // not cached.
            if (result == null) {

                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(newFragment, "Response Result null");

            } else {

                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    ResponseEmpty responseDeEnrollPlan = mapper.readValue(result, ResponseEmpty.class);

                    // On success the account cache is flagged invalid so later screens refetch
                    // account data. HomeActivity is then started with CLEAR_TOP, and this activity
                    // does not call finish itself.
                    if (responseDeEnrollPlan.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {

                        // Invalidate cached account data
                        CommonUIGlobalValues.isAccountCacheValid(false);
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else {

                        // The response code is parsed here and again inside each case, and a
                        // non-numeric value falls through to the catch block. Codes 10100, 12100
                        // and unknown codes use the home listener, 10200 uses the logoff listener,
                        // and 13401 uses the listener that closes this screen.
                        switch (Integer.parseInt(responseDeEnrollPlan.getStatus().getResponseCode())) {

                            case 10100:
                                GenericErrorDialogFragment newFragment2 = new GenericErrorDialogFragment(Integer.parseInt(responseDeEnrollPlan.getStatus().getResponseCode()), responseDeEnrollPlan.getStatus().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                newFragment2.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(newFragment2, "Failure");
                                break;

                            case 10200:
                                GenericErrorDialogFragment newFragment1 = new GenericErrorDialogFragment(Integer.parseInt(responseDeEnrollPlan.getStatus().getResponseCode()), responseDeEnrollPlan.getStatus().getResponseDescription(),
                                        null, getResources().getString(R.string.ok));
                                newFragment1.setCustomDialogFragmentListener(errorLogoffListener);
                                genericErrorDialogCommit(newFragment1, "Error on Response");
                                break;

                            case 12100:
                                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(Integer.parseInt(responseDeEnrollPlan.getStatus().getResponseCode()), responseDeEnrollPlan.getStatus().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                newFragment.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(newFragment, "Failure");
                                break;

                            case 13401:
                                GenericErrorDialogFragment newFragment3 = new GenericErrorDialogFragment(Integer.parseInt(responseDeEnrollPlan.getStatus().getResponseCode()), responseDeEnrollPlan.getStatus().getResponseDescription(),
                                        null, getResources().getString(R.string.ok));
                                newFragment3.setCustomDialogFragmentListener(errorDeEnrollReasonListener);
                                genericErrorDialogCommit(newFragment3, "Failure");
                                break;

                            default:
                                GenericErrorDialogFragment newFragment4 = new GenericErrorDialogFragment(Integer.parseInt(responseDeEnrollPlan.getStatus().getResponseCode()), responseDeEnrollPlan.getStatus().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                newFragment4.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(newFragment4, "Error on Response");
                                break;
                        }
                    }
                } catch (Exception e) {

                    // Parse or handling exceptions show error 90014 with the home listener. As in
                    // the reasons listener, the raw body is encrypted before it is logged
                    // alongside the exception.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());

                    GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    newFragment.setCustomDialogFragmentListener(errorHomeListener);
                    genericErrorDialogCommit(newFragment, "Invalid Response");

                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);

                }
            }
        }
    }

    /**
     * Back always returns DEENROLL_REASON_CANCEL, whatever the caller. The No button does this
     * only for the enrollment management caller.
     */
    @Override
    public void onBackPressed() {
        ManageDeEnrollReasonActivity.this.setResult(ConstantsUILib.DEENROLL_REASON_CANCEL, null);
        ManageDeEnrollReasonActivity.this.finish();
    }

}
