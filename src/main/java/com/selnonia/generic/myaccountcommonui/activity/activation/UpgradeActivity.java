/*
 * Runs the phone-upgrade flow: it reads an activation data holder from the launching intent,
 * confirms the user with two-step verification, asks the server whether the upgrade qualifies, and
 * then places a service order. Control passes from screen to screen through startActivityForResult
 * and onActivityResult. Verification success triggers the qualification request. A qualifying
 * response either goes straight to the order or first opens PIN collection, whose success result
 * submits the order. A successful order opens device configuration with the returned order items.
 * Each request reuses the shared progress view field, and every failure shows an error dialog
 * wired to one shared listener that closes the screen.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceOrder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonServiceOrderRequestV2;

import java.util.ArrayList;
import java.util.List;

public class UpgradeActivity extends BaseUIActivity {
    /**
     * Log tag for the failure callbacks; getClass().getName() gives the runtime class name, not a
     * fixed string.
     */
    private final String TAG = getClass().getName();
    private Context context;
    /**
     * Only pd is used here. Each perform method replaces it with a fresh progress view, and the
     * matching listener stops whatever view pd holds when the callback arrives, so start and stop
     * stay paired only while one request is in flight at a time.
     */
    private CustomProgressView pd, pd1, pd2, pd3;
    /**
     * Carries all upgrade input (zip code, SIM and handset serials, current MIN, airtime PIN). It
     * is read from the launching intent and replaced by the holder returned from PIN or SIM
     * collection. It is passed to every later request and screen, so it must be up to date before
     * performProcessTransactionUpgradeRequest runs.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    private String actionBarTitle;
    private String checkPointType;
    private int checkPointTypeIndex;
    private String phoneNum;
    private String verificationType;
    private boolean isVerifyCodeDialogShowing = false;
    /**
     * Set visible in initializeVariables; onActivityResult checks its visibility before sending a
     * failed or cancelled PIN or SIM result back to MIN collection.
     */
    private LinearLayout esn_entry_layout;
    private TextView phoneNumber;
    private EditText codeVerification;
    private Button continue_btn;
    private TextView codeVerificationHeader;

    ResponseAccountDetails.AccountDetails mAccountDetails;
    /**
     * Receives the account's device entry whose MIN equals the current MIN;
     * show2faVerificationDialog reads it to pick a messaging-capable number.
     */
    private List<Device> mActiveDevices = new ArrayList<Device>();
    private String selectedMin = "";
    /**
     * Set only by the account-details response; while it is false, verification always targets the
     * current MIN from the data holder.
     */
    private boolean matchFound = false;
    private GroupDeviceList groupDeviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        actionBarTitle = getResources().getString(R.string.upgrade_title);
        setActionBarToolBar(actionBarTitle);
        context = this;
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // The launching intent must carry extras with a DATA_HOLDER parcelable, because
        // initializeVariables and the branch below dereference the holder with no null check.
        activationRequestDataHolder = b.getParcelable("DATA_HOLDER");

        // Must run before the click listener is set, since continue_btn is only assigned inside
        // initializeVariables.
        initializeVariables();
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show2faVerificationDialog();
            }
        });

        // Three-way start. A logged-in user whose validated line reports VALID_ACCOUNT has account
        // details fetched first, so verification can target a device from the account. A current
        // line whose brand differs from the new device's brand gets error 90360 and never reaches
        // verification. Any other case goes straight to verification. The status and the current
        // line's brand must be non-null, because equals is called on them.
        if( GlobalOauthValues.isLoggedIn() && activationRequestDataHolder.getValidatedFromMin().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT") ){
            performAccountDetailsRequest(GlobalOauthValues.getAccountId());
        } else if ( (!activationRequestDataHolder.getValidatedFromMin().getBrand().equals(activationRequestDataHolder.getValidatedESN().getBrand())) ){
            int responseCode = 90360;
            GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, null, getResources().getString(R.string.ok),
                    null);
            // With errorExitListener, the right button just closes this screen and the left one
            // also reopens MIN collection.
            genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
            genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
        }else {
            show2faVerificationDialog();
        }


    }

    private void initializeVariables(){
        esn_entry_layout = findViewById(R.id.esn_entry_layout);
        phoneNumber = findViewById(R.id.phoneNumber);
        continue_btn = findViewById(R.id.continue_btn);
        codeVerification = findViewById(R.id.code_verification_et);
        codeVerificationHeader = findViewById(R.id.code_verification_tv);
        esn_entry_layout.setVisibility(View.VISIBLE);

        // The current MIN must be non-null here, because length() is called on it unchecked.
        phoneNum = activationRequestDataHolder.getActivationCurrentMinNumber();
        String phoneNumberText = "";
        // Only a 10-character MIN is formatted: "1234567890" becomes "(123) 456-7890". Any other
        // length leaves the number view blank.
        if ((phoneNum.length()) == 10) {
            phoneNumberText = "(" + phoneNum.substring(0, 3) + ") " +
                    phoneNum.substring(3, 6) + "-" +
                    phoneNum.substring(6);
        }
        phoneNumber.setText(phoneNumberText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A PIN or SIM success swaps in the holder returned by that screen before ordering, so the
        // order carries the collected PIN or SIM. Failure and cancel reopen MIN collection only
        // when the entry layout is not visible.
        if (requestCode == ConstantsUILib.COLLECT_PIN_REQUEST) {
            if (resultCode == ConstantsUILib.COLLECT_PIN_SUCCESS) {
                activationRequestDataHolder = data.getParcelableExtra("DATA_HOLDER");
                performProcessTransactionUpgradeRequest();
            }
            if (resultCode == ConstantsUILib.COLLECT_PIN_FAILURE && esn_entry_layout.getVisibility() != View.VISIBLE) {
                navigateToCollectMin();
            }
            if (resultCode == ConstantsUILib.COLLECT_PIN_CANCEL && esn_entry_layout.getVisibility() != View.VISIBLE) {
                navigateToCollectMin();
            }
        }

        if (requestCode == ConstantsUILib.COLLECT_SIM_REQUEST) {
            if (resultCode == ConstantsUILib.COLLECT_SIM_SUCCESS) {
                activationRequestDataHolder = data.getParcelableExtra("DATA_HOLDER");
                performProcessTransactionUpgradeRequest();
            }
            if (resultCode == ConstantsUILib.COLLECT_SIM_FAILURE && esn_entry_layout.getVisibility() != View.VISIBLE) {
                navigateToCollectMin();
            }
            if (resultCode == ConstantsUILib.COLLECT_SIM_CANCEL && esn_entry_layout.getVisibility() != View.VISIBLE) {
                navigateToCollectMin();
            }
        }

        // LOGIN_REQUEST results are handed to onActivityResultR02 from the base activity. For
        // verification, only the RESPONDED code moves on to service qualification; any other code,
        // such as a back press, closes this screen.
        if ( requestCode == ConstantsUILib.LOGIN_REQUEST ){
            onActivityResultR02( resultCode, data );
        }else if( requestCode == ConstantsUILib.TWO_STEP_VERIFICATION_UPGRADE_ACTIVITY_REQUESTED ){
            if ( resultCode == ConstantsUILib.TWO_STEP_VERIFICATION_UPGRADE_ACTIVITY_RESPONDED )
                performValidateUpgradeDataRequest();
            else
                finish();
        }
    }


    /**
     * Reopens MIN collection with the current holder, not for a result. Callers in
     * errorExitListener finish this activity right after, so the user continues in that screen.
     */
    private void navigateToCollectMin() {
        Intent intent = new Intent(this, CollectAndCheckMinActivity.class);
        intent.putExtra("Calling_Activity", "UpgradeActivity");
        intent.putExtra("IS_LAYOUT_REQUIRED", true);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(intent);
    }

    private boolean validateFormData() {
        if ( checkPointType.equals("ZIPCODE") && codeVerification.getText().toString().length() != 5) {
            return false;
        } else if( (checkPointType.equals("EMAIL") || checkPointType.equals("SMS") ) && codeVerification.getText().toString().length() != 6 ){
            return false;
        }
        return true;
    }

    /**
     * Shows msg as a snackbar on this activity through CustomSnackBar instead of a toast.
     */
    public void ToastMessage(String msg) {
        CustomSnackBar.setSnackBar(this, msg, true);
    }

    /**
     * Shared by every error dialog here, so any error ends this activity whichever button is
     * pressed. Only the left negative button also starts MIN collection first.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorExitListener = new CustomDialogFragment.CustomDialogFragmentListener() {

		@Override
		public void onDialogRightPositiveClick(DialogFragment dialog) {
			dialog.dismiss();
            finish();
		}

		@Override
		public void onDialogLeftNegativeClick(DialogFragment dialog) {
		    navigateToCollectMin();
            finish();
		}

	};

    /**
     * Service Qualification
     */
    private void performValidateUpgradeDataRequest() {
        // Entry point after successful verification. It sends the zip code with the PHONE_UPGRADE
        // scenario and hands the reply to ValidateUpgradeDataListener.
        tfLogger.add(getClass().toString(), "performValidateUpgradeDataRequest", " ");
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();
        CommonRequestServiceQualification mActivatesimServiceQualificationRequest = new CommonRequestServiceQualification();
        mActivatesimServiceQualificationRequest.requestBuilderforServiceQualification(activationRequestDataHolder.getActivationZipCode(), "PHONE_UPGRADE");

        // One related resource is added for each identifier present. For example, a SIM serial and
        // current MIN with no handset serial yield two entries, SIM_CARD then LINE, and an empty
        // list is sent when all three are null.
        ArrayList<RelatedResources> relatedResourcesList = new ArrayList();

        if (activationRequestDataHolder.getActivationSimCardSerialNumber() != null) {
            RelatedResources relatedResource = new RelatedResources();
            relatedResource.setSerialNumber(activationRequestDataHolder.getActivationSimCardSerialNumber());
            relatedResource.setName("serialNumber");
            relatedResource.setType("SIM_CARD");
            relatedResourcesList.add(relatedResource);
        }

        if (activationRequestDataHolder.getActivationElectronicSerialNumber() != null) {
            RelatedResources relatedResource = new RelatedResources();
            relatedResource.setSerialNumber(activationRequestDataHolder.getActivationElectronicSerialNumber());
            relatedResource.setName("productSerialNumber");
            relatedResource.setType("HANDSET");
            relatedResourcesList.add(relatedResource);
        }

        if (activationRequestDataHolder.getActivationCurrentMinNumber() != null) {
            RelatedResources relatedResource = new RelatedResources();
            relatedResource.setSerialNumber(activationRequestDataHolder.getActivationCurrentMinNumber());
            relatedResource.setName("currentMin");
            relatedResource.setType("LINE");
            relatedResourcesList.add(relatedResource);

        }
        mActivatesimServiceQualificationRequest.setRelatedResources(relatedResourcesList);
        mActivatesimServiceQualificationRequest.setPriority(50);
        // RoboSpice treats a null retry policy as no retries, so one network failure goes straight
        // to onRequestFailure.
        mActivatesimServiceQualificationRequest.setRetryPolicy(null);
        // Runs asynchronously; the listener callbacks arrive later on the UI thread, after this
        // method has already returned.
        MyApplication.getInstance().getSpiceManager().execute(mActivatesimServiceQualificationRequest, new ValidateUpgradeDataListener());
    }

    private class ValidateUpgradeDataListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The progress view is stopped first on every path, including the ones that show no
            // dialog.
            pd.stopCustomProgressDialog();
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            // requestFailureExceptionCheck comes from the base activity. Codes of -10 or below
            // show nothing, -1 becomes 90015, and any other value above -10 is shown as is. For
            // example, -1 shows dialog 90015, while -10 only stops the spinner and leaves the
            // screen open.
            int responseCode = requestFailureExceptionCheck(spiceException);
            if (responseCode > -10) {
                if (responseCode == -1)
                    responseCode = 90015;
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, null, null,
                        getResources().getString(R.string.ok));
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");

            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();

            //Check if result is null
            if (result == null) {
                // A null body is treated like an unreadable one and shows code 90014.
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                int responseCode = 90014;

                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode
                        , null, null,
                        getResources().getString(R.string.ok));
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Response Result null");


            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  " + "Service Response = " + result);

                //convert JSON to POJO
                final ObjectMapper responseMapper = new ObjectMapper();
                // Unknown JSON fields are ignored, so extra fields in the reply do not make
                // parsing fail.
                responseMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseServiceQualification responseServiceQualificationpojo = responseMapper.readValue(result, ResponseServiceQualification.class);
                    // Checks run in order: the SUCCESS status, then a "qualified" result, then a
                    // non-empty characteristics list, then the flow scenario. A failure at each
                    // step shows its own code: the server code, 90295, or 90014.
                    if (responseServiceQualificationpojo.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        if (responseServiceQualificationpojo.getResponse().getQualificationResult().equals("qualified")) {
                            //updating serviceCharacteristic list members
                            ResponseServiceQualification.ServiceQualificationResponse response =
                                    responseServiceQualificationpojo.getResponse();
                            if (response.getServiceCharacteristics() != null && response.getServiceCharacteristics().size() > 0) {
                                // Runs only after the characteristics list has been checked as
                                // non-null and non-empty, and before the flow scenario is read.
                                response.setServiceCharacteristicsValues();
                                String flowScenario = response.getFlowScenario();
                                // When a PIN is required, CollectPinActivity is started for a
                                // result, and onActivityResult places the order once it reports
                                // success. Any other scenario orders right away with the current
                                // holder.
                                if (flowScenario.equals(ResponseServiceQualification.ServiceQualificationResponse.FLOW_SCENARIO_PIN_REQUIRED)) {
                                    Intent i = new Intent(UpgradeActivity.this, CollectPinActivity.class);
                                    i.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                    i.putExtra("Calling_Activity", "UpgradeActivity");
                                    i.putExtra("Retrun_result", true);
                                    startActivityForResult(i, ConstantsUILib.COLLECT_PIN_REQUEST);
                                } else {
                                    performProcessTransactionUpgradeRequest();
                                }
                            } else {
                                int responseCode = 90014;
                                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode
                                        , null, null,
                                        getResources().getString(R.string.ok));
                                genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                                genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                            }
                        } else {
                            // The server answered SUCCESS but the upgrade did not qualify; that
                            // case shows fixed code 90295 with no server description.
                            int responseCode = 90295;
                            GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode
                                    , null, null,
                                    getResources().getString(R.string.ok));
                            genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                            genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                        }

                    } else {
                        // The server's code is parsed as an int. A non-numeric code throws
                        // NumberFormatException, which the catch below turns into dialog 90014.
                        int responseCode = Integer.parseInt(responseServiceQualificationpojo.getStatus().getResponseCode());
                        GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode
                                , responseServiceQualificationpojo.getStatus().getResponseDescription(), null,
                                getResources().getString(R.string.ok));
                        genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                        genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                    }

                } catch (Exception ex) {
                    int responseCode = 90014;

                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode
                            , null, null,
                            getResources().getString(R.string.ok));
                    genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
					// The raw response and exception go to the base activity's crash logging, so
					// the failing payload is kept.
					writeToCrashlytics(result, ex);
                }
            }
        }
    }

    /**
     * Service Order
     */
    private void performProcessTransactionUpgradeRequest() {
        // Builds the PHONE_UPGRADE order from the current holder, including order items from
        // buildOrderItems with false as its second argument. It is reached from the qualification
        // listener or from a PIN or SIM success result.
        tfLogger.add(getClass().toString(), "performProcessTransactionUpgradeRequest", " ");
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();
        CommonServiceOrderRequestV2 commonServiceOrderRequestV2 = new CommonServiceOrderRequestV2( "PHONE_UPGRADE" );
        commonServiceOrderRequestV2.requestBuilderforServiceOrder( activationRequestDataHolder );
        commonServiceOrderRequestV2.setOrderItems(commonServiceOrderRequestV2.buildOrderItems(activationRequestDataHolder, false));
        // The external ID is the literal "EXTERNALID", and the order date is the device's current
        // date and time from CommonUIUtilities.
        commonServiceOrderRequestV2.setExternalID("EXTERNALID");
        commonServiceOrderRequestV2.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        commonServiceOrderRequestV2.setPriority(50);
        // No retry policy, as in the qualification request, so the order is never resubmitted
        // automatically.
        commonServiceOrderRequestV2.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(commonServiceOrderRequestV2, new ProcessTransactionUpgradeListener());

    }

    private class ProcessTransactionUpgradeListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            int responseCode = requestFailureExceptionCheck(spiceException);
            // Same mapping as the qualification failure: -1 becomes 90015, and codes of -10 or
            // below show no dialog.
            if (responseCode > -10) {
                if (responseCode == -1)
                    responseCode = 90015;
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, null, null,
                        getResources().getString(R.string.ok));
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();

            //Check if result is null
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                int responseCode = 90014;

                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode
                        , null, null,
                        getResources().getString(R.string.ok));
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Response Result null");


            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  " + "Service Response = " + result);

                //convert JSON to POJO
                final ObjectMapper responseMapper = new ObjectMapper();
                responseMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseServiceOrder responseServiceOrderpojo = responseMapper.readValue(result, ResponseServiceOrder.class);
                    if (responseServiceOrderpojo.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // Called with false on every successful order, before analytics and
                        // navigation.
                        CommonUIGlobalValues.isAccountCacheValid( false );
                        ArrayList<OrderItemsResponse> orderItemsList = responseServiceOrderpojo.getResponse().getOrderItems();
                        //Log Firebase Event
                        try {
                            MyAccountFirebaseLogs.setEventLogs("Activation_Successful_v2", "", "", "Upgrade");
                            // The PIN redemption event fires only when the holder has a non-null,
                            // non-empty airtime PIN, for example after CollectPinActivity has
                            // filled it in.
                            if (activationRequestDataHolder.getAirTimePin() != null && !activationRequestDataHolder.getAirTimePin().isEmpty()) {
                                MyAccountFirebaseLogs.setEventLogs("Redemption_Pin", "", "", "Upgrade_Pin");
                                AirshipCustomEvents.createCustomEvent("Redemption_Pin", "ITEM_VARIANT", "Upgrade_Pin");
                            }
                        }catch (Exception ex){}
                        // Device configuration receives the holder and the order items. Billing
                        // details are attached only when the billing response and its customer
                        // bill are both non-null. This activity is not finished here, so it stays
                        // on the back stack.
                        Intent i = new Intent( UpgradeActivity.this, DeviceConfigurationActivity.class );
                        i.putExtra("Calling_Activity", "UpgradeActivity");
                        i.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        i.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsList);
                        if (responseServiceOrderpojo.getResponse().getBillingAccountResponseV2() != null && responseServiceOrderpojo.getResponse().getBillingAccountResponseV2().getCustomerBill() != null)
                            i.putExtra("BILLING_ACCOUNT_DETAILS", responseServiceOrderpojo.getResponse().getBillingAccountResponseV2());
                        UpgradeActivity.this.startActivity(i);
                    } else {
                        // As in qualification, a non-numeric server code lands in the catch and
                        // shows 90014 instead of the server's description.
                        int responseCode = Integer.parseInt(responseServiceOrderpojo.getStatus().getResponseCode());
                        GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode
                                , responseServiceOrderpojo.getStatus().getResponseDescription(), null,
                                getResources().getString(R.string.ok));
                        genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                        genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                    }

                } catch (Exception ex) {
                    int responseCode = 90014;

                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode
                            , null, null,
                            getResources().getString(R.string.ok));
                    genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
					writeToCrashlytics(result, ex);
                }
            }
        }
    }

    /**
     * ACCOUNT DETAILS
     */
    public void performAccountDetailsRequest(String accountId) {
        // Used only in the logged-in VALID_ACCOUNT case from onCreate. Its reply decides which
        // number two-step verification targets.
        tfLogger.add(getClass().toString(), "performAccountDetailsRequest", "accountId: " + accountId);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        AccountDetailsRequest request = new AccountDetailsRequest(accountId);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new AccountDetailListener());
    }

    private class AccountDetailListener implements RequestListener<String> {

        public AccountDetailListener() {}

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int responseCode = requestFailureExceptionCheck(spiceException);
            // Same failure mapping as the other listeners: -1 becomes 90015, and codes of -10 or
            // below leave the screen without a dialog.
            if (responseCode > -10) {
                if (responseCode == -1) responseCode = 90015;

                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, null, getResources().getString(R.string.ok),
                                null);
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            //Check if result is null
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                int responseCode = 90014;
               GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode,
                        null, getResources().getString(R.string.ok),null);
               genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
               genericErrorDialogCommit(genericErrorDialogFragment, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  " + "Service Response = " + result);
                //convert JSON to POJO
                ObjectMapper responseMapper = new ObjectMapper();
                responseMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    // Any parse error, or a null device list or device MIN during the scan, ends
                    // in the catch below with dialog 90014.
                    ResponseAccountDetails responseAccountDetailsPojo = responseMapper.readValue(result, ResponseAccountDetails.class);
                    if (responseAccountDetailsPojo.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        responseAccountDetailsPojo.validateGroupDeviceList();
                        // Reset before the scan so an earlier response cannot leave a stale match
                        // behind.
                        matchFound = false;
                        String minofDevice;
                        // Stops at the first device whose MIN equals the current MIN. For example,
                        // with device MINs [A, B] and current MIN B, index 1 matches: its entry
                        // goes into mActiveDevices, matchFound becomes true and verification
                        // starts.
                        if (responseAccountDetailsPojo.getResponse().getDevices().size() > 0) {
                            for (int count = 0; count < responseAccountDetailsPojo.getResponse().getDevices().size(); count++) {
                                minofDevice = responseAccountDetailsPojo.getResponse().getDevices().get(count).getDeviceMin();
                                if (minofDevice.equals(activationRequestDataHolder.getActivationCurrentMinNumber())) {
                                    mAccountDetails = responseAccountDetailsPojo.getResponse();
                                    mActiveDevices.add(mAccountDetails.getDevices().get(count));
                                    matchFound = true;
                                    show2faVerificationDialog();
                                    break;
                                }
                            }
                        }
                        // With no matching device, verification still starts, using the plain
                        // current MIN, so each successful reply launches verification exactly
                        // once.
                        if( !matchFound ){
                            show2faVerificationDialog();
                        }
                    } else {
                        // The account response keeps its status under getCommon() rather than
                        // getStatus(), but is mapped to a dialog the same way.
                        int responseCode = Integer.parseInt(responseAccountDetailsPojo.getCommon().getResponseCode());

                        GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, responseAccountDetailsPojo.getCommon().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                        genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                        genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                    }
                } catch (Exception ex) {
                    int responseCode = 90014;

                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode,
                                    null, getResources().getString(R.string.ok), null);
                    genericErrorDialogFragment.setCustomDialogFragmentListener(errorExitListener);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
					writeToCrashlytics(result, ex);
                }

            }

        }
    }


    /**
     * Also called by the continue button and from onCreate, so it can run more than once per
     * visit. Its result returns to onActivityResult under
     * TWO_STEP_VERIFICATION_UPGRADE_ACTIVITY_REQUESTED.
     */
    public void show2faVerificationDialog() {
        String selectedMin = activationRequestDataHolder.getActivationCurrentMinNumber();
        // The default target is the current MIN. Only after an account match, and when
        // CommonUIUtilities returns a non-empty list of messaging-capable MINs from
        // mActiveDevices, is the first of those used instead.
        if( matchFound ) {
            List<String> activeDevicesMin = CommonUIUtilities.getActiveMessagingDevices( mActiveDevices );
            if (activeDevicesMin != null && activeDevicesMin.size() > 0) {
                selectedMin = activeDevicesMin.get(0);
            }
        }
        Intent twoFAActivity = new Intent(this, CommonTwoStepVerification.class);
        // The extras put the verification screen in verify-only mode for the Upgrade flow and pass
        // the chosen number as addDevicePhoneNumber.
        twoFAActivity.putExtra("OnlyVerifyScreen", true);
        twoFAActivity.putExtra("TwoFactorAuthActivity", "UpgradeActivity");
        twoFAActivity.putExtra("addDevicePhoneNumber", selectedMin);
        twoFAActivity.putExtra("TWO_FA_FLOW", "Upgrade");
        startActivityForResult(twoFAActivity, ConstantsUILib.TWO_STEP_VERIFICATION_UPGRADE_ACTIVITY_REQUESTED);

    }

}
