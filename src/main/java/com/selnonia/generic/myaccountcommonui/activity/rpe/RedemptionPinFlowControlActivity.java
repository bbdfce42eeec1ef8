/*
 * Runs a redemption flow that has no screen of its own. It launches the PIN entry and retention
 * matrix activities for a result, then sends one of two RoboSpice requests and opens a summary
 * screen. onCreate reads the data holder and device from the intent and picks the first step from
 * the entry point, and onActivityResult routes each child result, with backStep recording where a
 * failure or cancel should return. The data holder is the shared state: the PIN step writes the
 * card number, promo code and redeem-now flag into it, and the request builders and summary
 * intents read from it. Each request creates the progress view field and its listener stops it,
 * and every error dialog finishes the activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestRetentionMatrix;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRetentionMatrix;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceOrder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseTransactionSummary;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonServiceOrderRequestV2;
import com.selnonia.generic.myaccountlibrary.restrequest.RedeemPinCardFromReserveRequest;

import java.util.ArrayList;

/**
 * Extends BaseUIActivity. The listeners below rely on tfLogger, requestFailureExceptionCheck,
 * genericErrorDialogCommit and the crash log helpers, which are not defined in this class and so
 * are inherited.
 */
public class RedemptionPinFlowControlActivity extends BaseUIActivity {
    private final String TAG = this.getClass().getName();
    /**
     * Set to this in onCreate and used as the Context for every Intent and resource lookup below.
     */
    private Context context;

    /**
     * Keys for onSaveInstanceState and onRestoreInstanceState. PARENT_CLASS is the only one also
     * read from the launching intent and passed on to child activities; the other intent extras
     * use their own literal keys such as "Calling_Activity" and "DATA_HOLDER".
     */
    private static final String PARENT_CLASS = "PARENT_CLASS";
    private static final String CALLING_ACTIVITY = "CALLING_ACTIVITY";
    private static final String NUMBER_OF_USED_LINES = "NUMBER_OF_USED_LINES";
    private static final String MASTER_DEVICE = "MASTER_DEVICE";
    private static final String NICK_NAME = "NICK_NAME";
    private static final String DISPLAY_NICK_NAME = "DISPLAY_NICK_NAME";
    private static final String DEVICE_GROUP_STATUS = "DEVICE_GROUP_STATUS";
    private static final String GUEST_ENTERED_MIN_OR_ESN = "GUEST_ENTERED_MIN_OR_ESN";
    private static final String FLOW_ENTRY_POINT = "FLOW_ENTRY_POINT";

    /**
     * Public so that callers can put the entry point into the launching intent. onCreate reads it
     * with getInt, whose default of 0 matches neither value below, so an intent without it starts
     * no step.
     */
    public static final String REDEMPTION_FLOW_ENTRY_POINT = "REDEMPTION_FLOW_ENTRY_POINT";
    public static final int REDEMPTION_FLOW_ENTRY_PIN_COLLECTION = 1;
    public static final int REDEMPTION_FLOW_ENTRY_RETENTION_MATRIX = 2;

    private String parentClass;
    private String callingActivity;
    private String actionBarTitle;


    /**
     * Carries the order being redeemed. It is filled from the intent, updated by the PIN and
     * retention results, and read by both request builders and the summary intents.
     */
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    private Device device;
    private String deviceGroupStatus;
    private String displayNickName = "";
    private int numberOfUsedLines;
    private String guestEnteredMinOrEsn;
    /**
     * Besides choosing the first step, this decides on a retention failure or cancel whether the
     * flow goes back to PIN entry or finishes.
     */
    private int flowEntryPoint;
    /**
     * Formatted nickname built just before the order summary opens; it is kept in saved state.
     */
    String nickname;

    // Navigation tracking
    private int backStep = BACK_STEP_INITIAL_ENTRY;
    /**
     * Values of backStep that navigateToBackStep maps to finishing, reopening PIN entry or
     * reopening the retention matrix. Any other value, such as the -1 default on restore, makes it
     * do nothing.
     */
    private static final int BACK_STEP_INITIAL_ENTRY = 0;
    private static final int BACK_STEP_PIN_COLLECTION = 10;
    private static final int BACK_STEP_RETENTION = 20;

    /**
     * Progress view for the request in flight. Each perform method replaces it and its listener
     * stops it, so only one request's progress is tracked at a time.
     */
    private CustomProgressView pd;

    /**
     * Reads the flow data from the intent and launches the first step only on a fresh start. On
     * recreation no step is launched here; the child activity started earlier delivers its result
     * to onActivityResult after onRestoreInstanceState has refilled the fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.activity_empty_navigation_drawer_compat);

        actionBarTitle = "";
        setActionBarToolBar(actionBarTitle);

        // When the intent has no extras, every field keeps its default and flowEntryPoint stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            parentClass = bundle.getString(PARENT_CLASS);

            // Sets the bundle's class loader to the holder's before getParcelable, so that the
            // parcelable holder can be unmarshalled with its own class.
            bundle.setClassLoader(RedemptionRequestDataHolder.class.getClassLoader());
            redemptionRequestDataHolder = bundle.getParcelable("DATA_HOLDER");

            callingActivity = bundle.getString("Calling_Activity");
            guestEnteredMinOrEsn = bundle.getString("Entered MIN or ESN");
            flowEntryPoint = bundle.getInt(REDEMPTION_FLOW_ENTRY_POINT);

            // Takes the first order item's device as the flow's device, so the holder needs at
            // least one order item. A grouped device supplies the group's line count, status and
            // name; a single device supplies its own status and nickname.
            device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
            if (device.isInGroup()) {
                numberOfUsedLines = device.getGroup().getNumberOfLines();
                deviceGroupStatus = device.getGroup().getGroupStatus();
                displayNickName = device.getGroup().getGroupName();
            } else {
                deviceGroupStatus = device.getDeviceStatus();
                displayNickName = device.getDeviceNickName();
            }
            // Caps the displayed name. A name of 20 or more characters keeps its first 19 and
            // gains "..", so a 25-character name becomes 21 characters; a 19-character name is
            // left as it is.
            if (displayNickName.length() >= 20) {
                displayNickName = displayNickName.substring(0, 19) + "..";
            }
        }

        // Skipped on recreation so that the child activity already started is not launched again.
        if (savedInstanceState == null) {
            switch (flowEntryPoint) {
                case REDEMPTION_FLOW_ENTRY_PIN_COLLECTION:
                    // backStep starts at the initial entry, so a failure or cancel in the first
                    // step finishes this activity.
                    backStep = BACK_STEP_INITIAL_ENTRY;
                    navigateToPinCollection();
                    break;
                case REDEMPTION_FLOW_ENTRY_RETENTION_MATRIX:
                    backStep = BACK_STEP_INITIAL_ENTRY;
                    /*
                     * A past due device with a reserve purchase is redeemed directly from the reserve
                     * instead of going through the retention matrix.
                     */
                    if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseReserve") &&
                            (deviceGroupStatus.equals("DEVICE_PASTDUE") ||
                                    deviceGroupStatus.equals("GROUP_PASTDUE"))) {
                        // Passes true for isRedeemNow, the same value that the add-now and
                        // apply-now retention choices pass in navigateToCompleteTransaction.
                        performRedeemPincardFromReserveRequest(redemptionRequestDataHolder.getOrderItems().get(0).getDevice().getDeviceMin(),
                                redemptionRequestDataHolder.getOrderItems().get(0).getDevice().getDeviceEsn(), true);
                    } else {
                        navigateToRetentionMatrix();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing backStep restores as -1, which navigateToBackStep ignores.
        // onRestoreInstanceState runs after onCreate, so these values replace whatever onCreate
        // read from the intent.
        backStep = savedInstanceState.getInt("backStep", -1);
        redemptionRequestDataHolder = savedInstanceState.getParcelable("REDEMPTION_REQUEST_DATA_HOLDER");
        device = savedInstanceState.getParcelable(MASTER_DEVICE);
        deviceGroupStatus = savedInstanceState.getString(DEVICE_GROUP_STATUS);
        displayNickName = savedInstanceState.getString(DISPLAY_NICK_NAME);
        callingActivity = savedInstanceState.getString(CALLING_ACTIVITY);
        parentClass = savedInstanceState.getString(PARENT_CLASS);
        guestEnteredMinOrEsn = savedInstanceState.getString(GUEST_ENTERED_MIN_OR_ESN);
        numberOfUsedLines = savedInstanceState.getInt(NUMBER_OF_USED_LINES);
        nickname = savedInstanceState.getString(NICK_NAME);
        flowEntryPoint = savedInstanceState.getInt(FLOW_ENTRY_POINT);
    }

    /**
     * Saves every field that the routing and request methods read, under the keys
     * onRestoreInstanceState uses. The holder is saved under a key different from the intent's
     * "DATA_HOLDER".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("backStep", backStep);
        outState.putParcelable("REDEMPTION_REQUEST_DATA_HOLDER", redemptionRequestDataHolder);
        outState.putParcelable(MASTER_DEVICE, device);
        outState.putString(DEVICE_GROUP_STATUS, deviceGroupStatus);
        outState.putString(DISPLAY_NICK_NAME, displayNickName);
        outState.putString(CALLING_ACTIVITY, callingActivity);
        outState.putString(PARENT_CLASS, parentClass);
        outState.putString(GUEST_ENTERED_MIN_OR_ESN, guestEnteredMinOrEsn);
        outState.putInt(NUMBER_OF_USED_LINES, numberOfUsedLines);
        outState.putString(NICK_NAME, nickname);
        outState.putInt(FLOW_ENTRY_POINT, flowEntryPoint);
        super.onSaveInstanceState(outState);
    }

    /**
     * Routes results from the two child activities by request code; an unknown request or result
     * code changes nothing. The success branches read extras from data, so those results must come
     * with an Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        switch (requestCode) {
            case ConstantsUILib.PIN_ENTRY_REQUEST:
                switch (responseCode) {
                    case ConstantsUILib.PIN_ENTRY_SUCCESS:
                        /*
                         * When a pin is collected, brands other than SelnoNia with a device that is not past due
                         * navigate to the retention matrix, otherwise the service order is performed directly.
                         */
                        backStep = BACK_STEP_PIN_COLLECTION;
                        // Stores the entered PIN and promo code in the holder and clears the
                        // redeem-now flag. The retention choice or the service order builder then
                        // reads them from the holder.
                        redemptionRequestDataHolder.setAirTimeCardSerialNumber(data.getStringExtra("Pin"));
                        redemptionRequestDataHolder.setPromoCode(data.getStringExtra("Promo Code"));
                        redemptionRequestDataHolder.setIsRedeemNow(false);
                        // The brand check and the past due check must both pass before the
                        // retention matrix is shown. SelnoNia, or a past due device or group, goes
                        // straight to the service order.
                        if (!GlobalLibraryValues.getBrand().equals("SELNONIA")
                                && !deviceGroupStatus.equals("DEVICE_PASTDUE")
                                && !deviceGroupStatus.equals("GROUP_PASTDUE")) {
                            navigateToRetentionMatrix();
                        } else {
                            performServiceOrderV2PinRedemptionRequest();
                        }
                        break;
                    case ConstantsUILib.PIN_ENTRY_FAILURE:
                    case ConstantsUILib.PIN_ENTRY_CANCEL:
                        // A failed or cancelled PIN entry resets backStep to the initial entry, so
                        // navigateToBackStep finishes this activity.
                        backStep = BACK_STEP_INITIAL_ENTRY;
                        navigateToBackStep();
                        break;
                }
                break;
            case ConstantsUILib.RETENTION_REQUEST:
                switch (responseCode) {
                    case ConstantsUILib.RETENTION_SUCCESS:
                        // Passes the retention choice, returned in the RETENTIONCONTEXT extra, to
                        // navigateToCompleteTransaction.
                        backStep = BACK_STEP_RETENTION;
                        navigateToCompleteTransaction(data.getStringExtra("RETENTIONCONTEXT"));
                        break;
                    case ConstantsUILib.RETENTION_FAILURE:
                        // Failure and cancel are handled alike. A flow that started at PIN entry
                        // goes back to it so the PIN can be entered again, while one that started
                        // at the retention matrix finishes. An entry point matching neither value
                        // leaves backStep as it was.
                        switch (flowEntryPoint) {
                            case REDEMPTION_FLOW_ENTRY_PIN_COLLECTION:
                                backStep = BACK_STEP_PIN_COLLECTION;
                                break;
                            case REDEMPTION_FLOW_ENTRY_RETENTION_MATRIX:
                                backStep = BACK_STEP_INITIAL_ENTRY;
                                break;
                        }
                        navigateToBackStep();
                        break;
                    case ConstantsUILib.RETENTION_CANCEL:
                        switch (flowEntryPoint) {
                            case REDEMPTION_FLOW_ENTRY_PIN_COLLECTION:
                                backStep = BACK_STEP_PIN_COLLECTION;
                                break;
                            case REDEMPTION_FLOW_ENTRY_RETENTION_MATRIX:
                                backStep = BACK_STEP_INITIAL_ENTRY;
                                break;
                        }
                        navigateToBackStep();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acts on backStep as onActivityResult has just set it: 0 finishes, 10 reopens PIN entry and
     * 20 reopens the retention matrix. Any other value does nothing and leaves the activity open.
     */
    private void navigateToBackStep() {
        switch (backStep) {
            case BACK_STEP_INITIAL_ENTRY:
                finish();
                break;
            case BACK_STEP_PIN_COLLECTION:
                navigateToPinCollection();
                break;
            case BACK_STEP_RETENTION:
                navigateToRetentionMatrix();
                break;
        }
    }

    /**
     * @param planActionListContext the plan action chosen on the retention matrix screen
     */
    private void navigateToCompleteTransaction(String planActionListContext) {
        // The checks run in order. Cancel finishes; skip redeems now through a service order
        // whatever the purchase type; after that, the purchase type picks the request. For
        // example, a reserve purchase with the add-to-reserve choice calls
        // performRedeemPincardFromReserveRequest with false. A purchase type matching neither
        // branch sends nothing.
        if (planActionListContext.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_CANCEL)) {
            finish();
        } else if (planActionListContext.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_SKIP)) {
            redemptionRequestDataHolder.setIsRedeemNow(true);
            performServiceOrderV2PinRedemptionRequest();
        } else if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseReserve")) {
            // A reserve choice other than the three listed keeps applyPinDirectly false and leaves
            // the holder's redeem-now flag unchanged.
            boolean applyPinDirectly = false;
            if (planActionListContext.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ADD_NOW) ||
                    planActionListContext.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_APPLY_NOW)) {
                applyPinDirectly = true;
                redemptionRequestDataHolder.setIsRedeemNow(true);
            } else if (planActionListContext.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ADD_TO_RESERVE)) {
                applyPinDirectly = false;
                redemptionRequestDataHolder.setIsRedeemNow(false);
            }
            performRedeemPincardFromReserveRequest(
                    redemptionRequestDataHolder.getOrderItems().get(0).getDevice().getDeviceMin(),
                    redemptionRequestDataHolder.getOrderItems().get(0).getDevice().getDeviceEsn(),
                    applyPinDirectly);
        } else if (redemptionRequestDataHolder.getPurchaseType().equals("PurchasePinCard")) {
            // For a PIN card, the choice only sets the redeem-now flag that the service order
            // request reads from the holder. Any other choice keeps the flag's current value.
            if (planActionListContext.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ADD_NOW)) {
                redemptionRequestDataHolder.setIsRedeemNow(true);
            } else if (planActionListContext.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ADD_TO_RESERVE)) {
                redemptionRequestDataHolder.setIsRedeemNow(false);
            }
            performServiceOrderV2PinRedemptionRequest();
        }

    }

    /**
     * Opens PIN entry for a result with the device identifiers; a device with no SIM sends an
     * empty "Sim" string. The result comes back to onActivityResult under PIN_ENTRY_REQUEST.
     */
    private void navigateToPinCollection() {
        Intent intentReUpWithPinActivity = new Intent(context, ReUpWithPinActivity.class);
        intentReUpWithPinActivity.putExtra(PARENT_CLASS, parentClass);
        intentReUpWithPinActivity.putExtra("Calling_Activity", callingActivity);
        intentReUpWithPinActivity.putExtra("Nickname", displayNickName);
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        intentReUpWithPinActivity.putExtra("Min", device.getDeviceMin());
        intentReUpWithPinActivity.putExtra("Esn", device.getDeviceEsn());
        intentReUpWithPinActivity.putExtra("Sim", device.getSim() == null ? "" : device.getSim().getIccid());
        intentReUpWithPinActivity.putExtra("Device_Type", device.getDeviceType());
        intentReUpWithPinActivity.putExtra("Entered MIN or ESN", guestEnteredMinOrEsn);
        startActivityForResult(intentReUpWithPinActivity, ConstantsUILib.PIN_ENTRY_REQUEST);
    }

    /**
     * A reserve purchase opens the matrix with the reserve title and the manage-reserve context;
     * any other purchase uses the empty action bar title and the redemption context. The PIN,
     * promo code and reserve card come from the holder, so on the PIN path they carry what the
     * user has just entered.
     */
    private void navigateToRetentionMatrix() {
        Intent retainActivity = new Intent(context, RetentionMatrixActivity.class);
        if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseReserve")) {
            retainActivity.putExtra("Title", context.getResources().getString(R.string.reupwithstash_activity_title));
            retainActivity.putExtra("RETENTIONCONTEXT", RequestRetentionMatrix.RetentionMatrixSelection.RETENTION_CONTEXT_MANAGE_RESERVE);
        } else {
            retainActivity.putExtra("Title", actionBarTitle);
            retainActivity.putExtra("RETENTIONCONTEXT", RequestRetentionMatrix.RetentionMatrixSelection.RETENTION_CONTEXT_REDEMPTION);
        }
        retainActivity.putExtra(PARENT_CLASS, parentClass);
        retainActivity.putExtra("Nickname", displayNickName);
        retainActivity.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        retainActivity.putExtra("device", device);
        retainActivity.putExtra("Min", device.getDeviceMin());
        retainActivity.putExtra("Esn", device.getDeviceEsn());
        retainActivity.putExtra("Pin", redemptionRequestDataHolder.getAirTimeCardSerialNumber());
        retainActivity.putExtra("Sim", device.getSim() == null ? "" : device.getSim().getIccid());
        retainActivity.putExtra("Device_Type", device.getDeviceType());
        retainActivity.putExtra("Promo Code", redemptionRequestDataHolder.getPromoCode());
        retainActivity.putExtra("Reserve Pin Card", redemptionRequestDataHolder.getReservePinCard());

        startActivityForResult(retainActivity, ConstantsUILib.RETENTION_REQUEST);
    }

    /**
     * Opens the completed transaction screen for a reserve redemption with the parsed summary,
     * then finishes this activity so that it leaves the back stack. The purchase type extra is
     * always "PurchasePinCard", whatever the holder contains.
     */
    private void transactionSummaryScreen(ResponseTransactionSummary.TransactionSummary transactionSummary) {
        Bundle bundle = new Bundle();
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        Intent transactionSummaryActivity = new Intent(context, CompletedTransactionActivity.class);
        transactionSummaryActivity.putExtra(PARENT_CLASS, parentClass);
        transactionSummaryActivity.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
        transactionSummaryActivity.putExtra("PurchaseType", "PurchasePinCard");
        transactionSummaryActivity.putExtra("Nickname", displayNickName);
        transactionSummaryActivity.putExtra("Min", device.getDeviceMin());
        transactionSummaryActivity.putExtra("Esn", device.getDeviceEsn());
        transactionSummaryActivity.putExtra("Sim", device.getSim() == null ? "" : device.getSim().getIccid());
        transactionSummaryActivity.putExtra("QUALTRICS_TRANSACTION_TYPE", "REDEMPTION_PIN");
        transactionSummaryActivity.putExtra("Device_Type", device.getDeviceType());
        bundle.putParcelable("Transaction_Summary", transactionSummary);
        transactionSummaryActivity.putExtras(bundle);
        startActivity(transactionSummaryActivity);
        finish();
    }

    /**
     * Opens the order summary after a successful service order. It reads the device field set in
     * onCreate or restored from saved state, not the holder's device, and stores the formatted
     * nickname in the nickname field before finishing.
     */
    private void navigateToTransactionSummaryScreen(ArrayList<OrderItemsResponse> orderItemsResponse,
                                                    BillingAccountResponseV2 billingAccountResponse) {
        Intent intentCompletedOrder = new Intent(this, OrderSummaryActivityV2.class);
        intentCompletedOrder.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsResponse);
        intentCompletedOrder.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
        String simNumber = device.getSim() == null ? "" : device.getSim().getIccid();
        nickname = CommonUIUtilities.getDeviceNickName(displayNickName, device.getDeviceMin(), device.getDeviceEsn(), simNumber, device.getDeviceType());
        intentCompletedOrder.putExtra("Nickname", nickname);
        intentCompletedOrder.putExtra("BILLING_ACCOUNT_DETAILS", billingAccountResponse);
        intentCompletedOrder.putExtra("qualtrics_device", device);
        intentCompletedOrder.putExtra("QUALTRICS_TRANSACTION_TYPE", "REDEMPTION_PIN");
        startActivity(intentCompletedOrder);
        finish();
    }

    /**
     * Make a request with smooth progress bar
     * This method creates an http request and asynchronously
     * makes the request.
     */
    public void performRedeemPincardFromReserveRequest(String min, String esn, boolean isRedeemNow) {
        // Logs the identifiers and flag and shows a progress view. It then runs the request
        // through the application's SpiceManager at priority 50 with the retry policy set to null;
        // RedeemPinCardFromReserveListener handles the result.
        tfLogger.add(getClass().toString(), "performRedeemPincardFromReserveRequest", " min: " + min + " esn: "
                + esn + " redeemNow: " + isRedeemNow);

        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        RedeemPinCardFromReserveRequest redeemPinCardFromReserveRequest = new RedeemPinCardFromReserveRequest(min, esn, isRedeemNow);
        redeemPinCardFromReserveRequest.setPriority(50);
        redeemPinCardFromReserveRequest.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager().execute(redeemPinCardFromReserveRequest, new RedeemPinCardFromReserveListener());
    }

    private void performServiceOrderV2PinRedemptionRequest() {
        tfLogger.add(getClass().toString(), "performServiceOrderPinRedemptionRequest", " ");
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();

        // Builds the redemption order from the holder: requestBuilderforServiceOrderPinRedemption
        // fills the request from it and buildOrderItemsPinRedemption builds the order items. The
        // holder must therefore already hold the PIN, promo code and redeem-now flag. The external
        // ID is a fixed string and the order date is the current date and time.
        CommonServiceOrderRequestV2 serviceOrderRequestV2 = new CommonServiceOrderRequestV2("REDEMPTION");
        serviceOrderRequestV2.requestBuilderforServiceOrderPinRedemption(redemptionRequestDataHolder);
        serviceOrderRequestV2.setOrderItems(serviceOrderRequestV2.buildOrderItemsPinRedemption(redemptionRequestDataHolder));
        serviceOrderRequestV2.setExternalID("12345667890");
        serviceOrderRequestV2.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        serviceOrderRequestV2.setPriority(50);
        serviceOrderRequestV2.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(serviceOrderRequestV2, new ProcessServiceOrderV2Listener());
    }

    /**
     * Records the redemption event through MyAccountFirebaseLogs and AirshipCustomEvents. Any
     * exception is swallowed, so a logging failure cannot stop the move to the summary screen.
     */
    private void setCrashlyticsEventForServicePurchase(ResponseServiceOrder response) {
        try {
            MyAccountFirebaseLogs.setEventLogs("Redemption_Pin", "", "",
                    "Redemption_Pin");
            AirshipCustomEvents.createCustomEvent("Redemption_Pin", "ITEM_VARIANT", "Redemption_Pin");
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the listener for processServiceOrder request
     */
    private class ProcessServiceOrderV2Listener implements RequestListener<String> {

        /**
         * Stops the progress view, logs the failure, writes it to the crash log and maps it to a
         * code. A code of -10 or below shows no dialog, which leaves the activity open with
         * nothing on screen. -1 becomes 90015, and any other code above -10 is shown as it is; for
         * example, -5 shows dialog -5.
         */
        @Override
        public void onRequestFailure(SpiceException ex) {
            pd.stopCustomProgressDialog();

            tfLogger.add(getClass().getName(), "onRequestFailure", ex.toString());
            int responseCode = requestFailureExceptionCheck(ex);
            String errorDetail = "Request Failed" + ":ResponseCode: " + String.valueOf(responseCode);
            writeFailureToCrashlytics(errorDetail, ex);
            if (responseCode > -10) {
                /* -1 is an internal error from the call, change it to a valid error id */
                if (responseCode == -1) {
                    responseCode = 90015;
                }
                GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(responseCode, null, null, getResources().getString(R.string.ok));
                errorFrag.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorFrag, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(final String response) {
            pd.stopCustomProgressDialog();

            // The account cache is marked invalid before the body is checked, so it is invalidated
            // even for a null or unparseable response.
            CommonUIGlobalValues.isAccountCacheValid(false);
            if (response == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                writeNullResponseToCrashlytics("performServiceOrderV2PinRedemptionRequest-success: nullResponse");
                GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorFrag.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorFrag, "Error on Response");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
                final ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON fields are ignored, so extra fields in the response do not make
                // parsing fail.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseServiceOrder retailObject = mapper.readValue(response, ResponseServiceOrder.class);
                    ResponseStatus status = retailObject.getStatus();
                    // A SUCCESS status with order items opens the order summary, and SUCCESS
                    // without order items shows error 90014. Any other status shows its own code
                    // and description. A code that is not an integer throws NumberFormatException,
                    // which the catch below turns into error 90014 and a crash log entry; a
                    // missing status or response object ends the same way.
                    if (status.getResponseType().equals(ResponseStatus.SUCCESS)) {
                        CommonUIGlobalValues.isAccountCacheValid(false);
                        setCrashlyticsEventForServicePurchase(retailObject);
                        if(retailObject.getResponse().getOrderItems() != null){
                            navigateToTransactionSummaryScreen(retailObject.getResponse().getOrderItems(), retailObject.getResponse().getBillingAccountResponseV2());
                        }else{
                            GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(90014,
                                    null, null, getResources().getString(R.string.ok));
                            errorFrag.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorFrag, "Error on Response");
                        }
                    } else {
                        GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(Integer.parseInt(
                                retailObject.getStatus().getResponseCode()), retailObject.getStatus().getResponseDescription(), null,
                                getResources().getString(R.string.ok));
                        errorFrag.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorFrag, "Error on Response");
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(90014,
                            null, null, getResources().getString(R.string.ok));
                    errorFrag.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorFrag, "Error on Response");
                    writeToCrashlytics(response, e);
                }
            }
        }
    }

    /**
     * Creates the listener for performRedeemPincardFromReserveRequest
     */
    private class RedeemPinCardFromReserveListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException ex) {

            // Uses the same mapping as the service order listener: a code of -10 or below shows no
            // dialog and -1 becomes 90015. Here the OK text goes in the third constructor
            // argument, not the fourth, and no crash log is written.
            tfLogger.add(getClass().toString(), "onRequestFailure", ex.toString());
            pd.stopCustomProgressDialog();
            int responseCode = requestFailureExceptionCheck(ex);
            if (responseCode > -10) {
                if (responseCode == -1) {
                    responseCode = 90015;
                }
                GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(responseCode, null,
                        getResources().getString(R.string.ok), null);
                errorFrag.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorFrag, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            // A null body shows error 90014 and leaves the account cache as it was.
            pd.stopCustomProgressDialog();
            if (response == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(90014,
                        null, getResources().getString(R.string.ok), null);
                errorFrag.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorFrag, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    /*
                     * Transaction summary information is returned from RedeemPinCardFromReserveRequest, a different
                     * object is needed to capture this information.
                     */
                    ResponseTransactionSummary redeemByOtaResponse = mapper.readValue(response, ResponseTransactionSummary.class);
                    // The status comes from getCommon here, not from getStatus as in the service
                    // order response. On SUCCESS the cache is invalidated and
                    // validateTransactionSummaryRedemption runs before the summary opens; if it
                    // throws, the catch below shows error 90014 instead.
                    ResponseStatus status = redeemByOtaResponse.getCommon();
                    if (status.getResponseType().equals(ResponseStatus.SUCCESS)) {
                        CommonUIGlobalValues.isAccountCacheValid(false);
                        redeemByOtaResponse.validateTransactionSummaryRedemption();
                        transactionSummaryScreen(redeemByOtaResponse.getResponse());
                    } else {
                        int responseCode = Integer.parseInt(status.getResponseCode());
                        // Code 10100 shows its dialog with show() rather than
                        // genericErrorDialogCommit and also invalidates the account cache. Codes
                        // 10604, 10700, 10702 and every other code share the default path, which
                        // leaves the cache as it is.
                        switch (responseCode) {
                            case 10100:
                                GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(responseCode, status.getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                errorFrag.setCustomDialogFragmentListener(errorListener);
                                errorFrag.show(getSupportFragmentManager(), "Error on Response");
                                /* invalidate account cache so main screen will get new data */
                                CommonUIGlobalValues.isAccountCacheValid(false);
                                break;
                            case 10604:
                            case 10700:
                            case 10702:
                            default:
                                GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(responseCode,
                                        status.getResponseDescription(), getResources().getString(R.string.ok), null);
                                errorFragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(errorFragment, "Error on Response");
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any parse or validation failure shows error 90014 and writes the exception
                    // to the crash logs. The logged body is AESHelper.encrypt(response), not the
                    // raw response.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(90014,
                            null, getResources().getString(R.string.ok), null);
                    errorFrag.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorFrag, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    // log the encrypted response and the exception
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(response));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    // Creating custom dialog fragment listener
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        // Both buttons dismiss the dialog and finish the activity, so every error dialog in this
        // class, including the one for 10100, ends the redemption flow.
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            finish();
        }
    };
}
