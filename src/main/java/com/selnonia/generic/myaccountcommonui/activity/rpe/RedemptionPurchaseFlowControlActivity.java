/*
 * Drives a multi-screen plan redemption and purchase: it opens each step as a child activity for a
 * result, copies what each step returns into one RedemptionRequestDataHolder, and picks the next
 * step from purchase type, brand, plan flags and device status. The backStep field records the
 * last completed step, so cancel and failure results and error dialogs can reopen an earlier
 * screen or finish. flowEntryPoint, taken from the launching intent, chooses the first screen and
 * limits how far back the flow may go. Network work runs through the shared SpiceManager, and a
 * successful product order opens the summary screen and finishes this activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.fragment.app.DialogFragment;

import com.braintreepayments.api.PaymentMethodNonce;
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
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList;
import com.selnonia.generic.myaccountlibrary.pega.PegaJobIntentService;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestRetentionMatrix;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreditCardList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseDeviceAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseProductOrderV2;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRetentionMatrix;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseVASCounter;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMean;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.Lablels;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanFeesByLocationItem;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderRequestV2;
import com.selnonia.generic.myaccountlibrary.restrequest.DeviceAccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.VASCounterRequest;

import java.util.ArrayList;

public class RedemptionPurchaseFlowControlActivity extends BaseUIActivity {

    private final String TAG = this.getClass().getName();
    /**
     * Held as a field so the anonymous dialog listeners and inner request listeners can build
     * intents; inside those classes `this` is the listener, not the activity.
     */
    private Context context = this;
    /**
     * Single shared state of the flow: every child screen's result is written into it, and each
     * navigate method reads from it to fill the next intent. It is saved in onSaveInstanceState
     * and restored in onCreate, so selections survive recreation.
     */
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    private String parentClass;
    private CustomProgressView pd;
    /**
     * transactionStarted is set just before the purchase order request is sent and cleared in both
     * callbacks of its listener; onSaveInstanceState stores it under the key that
     * onRestoreInstanceState reads back into transactionWasInProgress, which onRestart checks.
     * transactionWasInProgress can also arrive as true from the launching intent.
     */
    private boolean transactionWasInProgress, transactionStarted;
    private DeepLink deepLink = new DeepLink();
    private static final String PARENT_CLASS = "PARENT_CLASS";
    public static final String REDEMPTION_FLOW_ENTRY_POINT = "REDEMPTION_FLOW_ENTRY_POINT";
    /**
     * These entry values are compared with <= in navigateToBackStep, so their numeric order
     * matters. Entries 1 and below may step back to the plan list and plan details, entries 2 and
     * below also back to payment, and later entries finish instead. A missing extra reads as 0 and
     * passes every such check.
     */
    public static final int REDEMPTION_FLOW_ENTRY_PLAN_SELECT = 1;
    public static final int REDEMPTION_FLOW_ENTRY_CC_ENTRY = 2;
    public static final int REDEMPTION_FLOW_ENTRY_RETENTION = 3;
    public static final int REDEMPTION_FLOW_ENTRY_BILLING_BREAKDOWN = 4;
    /**
     * Back-step values are matched only by equality in navigateToBackStep, so only their
     * distinctness matters. Each one names the step the flow last reached; navigateToBackStep
     * turns it into the screen to reopen.
     */
    private static final int BACK_STEP_INITIAL_ENTRY = 0;
    private static final int BACK_STEP_SELECT_PLAN = 10;
    private static final int BACK_STEP_PLAN_DETAILS = 20;
    private static final int BACK_STEP_VAS_SELECTION = 30;
    private static final int BACK_STEP_SELECT_PAYMENT = 40;
    private static final int BACK_STEP_BILLING_BREAKDOWN = 50;
    private static final int BACK_STEP_RETENTION = 60;
    private static final int BACK_STEP_ORDER_SUMMARY = 70;
    private static final String NICK_NAME = "NICK_NAME";
    private static final String MASTER_DEVICE = "MASTER_DEVICE";
    private static final String DEEP_LINK_DATA = "DEEP_LINK_DATA";
    private static final String DEVICE_GROUP_STATUS = "DEVICE_GROUP_STATUS";
    private static final String NUMBER_OF_USED_LINES = "NUMBER_OF_USED_LINES";
    private static final String FLOW_ENTRY_POINT = "FLOW_ENTRY_POINT";
    private static final String DISPLAY_NICK_NAME = "DISPLAY_NICK_NAME";
    private int numberOfUsedLines;
    private String deviceGroupStatus;
    private String nickname;
    private String actionBarTitle;
    private int flowEntryPoint;
    private Device device;
    /**
     * Replaced in onCreate by the intent's "Nickname" extra whenever extras exist, and then
     * shortened there for display.
     */
    private String displayNickName = "";
    private int backStep = BACK_STEP_INITIAL_ENTRY;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity shows only an empty drawer layout with a blank toolbar title; every visible
        // step of the flow runs in a child activity started for a result.
        setContentView(R.layout.activity_empty_navigation_drawer_compat);
        actionBarTitle = "";
        setActionBarToolBar(actionBarTitle);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The holder and the objects inside it are custom Parcelable classes, so the Bundle
            // needs a class loader that can find them before getParcelable unmarshals the data.
            extras.setClassLoader(RedemptionRequestDataHolder.class.getClassLoader());
            redemptionRequestDataHolder = extras.getParcelable("DATA_HOLDER");
            transactionWasInProgress = extras.getBoolean("Transaction_In_Progress");
            parentClass = extras.getString(PARENT_CLASS);
            flowEntryPoint = extras.getInt(REDEMPTION_FLOW_ENTRY_POINT);
            // An absent deep link is replaced by an empty DeepLink, so the later putExtra calls
            // and onSaveInstanceState pass an object rather than null.
            deepLink = extras.getParcelable("deep_link");
            if (deepLink == null) {
                deepLink = new DeepLink();
            }
            displayNickName = extras.getString("Nickname");
            // The flow treats the device of the first order item as the device being served; the
            // holder must therefore carry at least one order item, and the same index is read
            // again in every navigate method.
            device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
            // For a grouped device the group's line count and group status are used; otherwise the
            // device's own status is used and numberOfUsedLines stays 0. deviceGroupStatus is
            // later compared with DEVICE_PASTDUE and GROUP_PASTDUE to decide whether a retention
            // offer is shown.
            if (device.isInGroup()) {
                numberOfUsedLines = device.getGroup().getGroupDeviceCount();
                deviceGroupStatus = device.getGroup().getGroupStatus();
            } else {
                deviceGroupStatus = device.getDeviceStatus();
            }
            // Names of 20 or more characters keep their first 19 and gain "..": a 25-character
            // name becomes 21 characters, a 20-character name also becomes 21, while a
            // 19-character name is kept whole.
            if(displayNickName.length() >= 20){
                displayNickName = displayNickName.substring(0,19) + "..";
            }
        }
        // Only a fresh start opens the first screen. On recreation the child screen that was
        // already open returns its result to the recreated activity, so starting one here as well
        // would put a second copy on top.
        if (savedInstanceState == null) {
            backStep = 0;
            // An entry point of 0, or any value not listed here, starts no screen and leaves the
            // empty layout open.
            switch (flowEntryPoint) {
                case REDEMPTION_FLOW_ENTRY_PLAN_SELECT:
                    navigateToPlanSelectionScreen();
                    break;
                case REDEMPTION_FLOW_ENTRY_CC_ENTRY:
                    navigateToSelectedPlanActivity();
                    break;
                case REDEMPTION_FLOW_ENTRY_RETENTION:
                    // The retention entry only opens a screen for the apply-now manage purchase
                    // type; for any other purchase type nothing is started.
                    if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUpApplyNow")) {
                        navigateToRetentionMatrix(RequestRetentionMatrix.RetentionMatrixSelection.RETENTION_CONTEXT_APPLY_NOW);
                    }
                    break;
                case REDEMPTION_FLOW_ENTRY_BILLING_BREAKDOWN:
                    navigateToBillingBreakDownActivity();
                    break;
            }
        } else {
            // The saved holder replaces the copy just read from the intent, so choices made during
            // the flow are kept. A missing backStep reads as -1, which matches no case in
            // navigateToBackStep, so a later back step then does nothing.
            redemptionRequestDataHolder = savedInstanceState.getParcelable("REDEMPTION_REQUEST_DATA_HOLDER");
            backStep = savedInstanceState.getInt("backStep",-1);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate on recreation and restores the remaining fields.
        // transactionWasInProgress takes the saved transactionStarted value, so an order request
        // that was still outstanding when the state was saved is reported by onRestart.
        transactionWasInProgress = savedInstanceState.getBoolean("Transaction_Was_Progress");
        parentClass = savedInstanceState.getString(PARENT_CLASS);
        deviceGroupStatus = savedInstanceState.getString(DEVICE_GROUP_STATUS);
        displayNickName = savedInstanceState.getString(DISPLAY_NICK_NAME);
        numberOfUsedLines = savedInstanceState.getInt(NUMBER_OF_USED_LINES);
        nickname = savedInstanceState.getString(NICK_NAME);
        device = savedInstanceState.getParcelable(MASTER_DEVICE);
        deepLink = savedInstanceState.getParcelable(DEEP_LINK_DATA);
        flowEntryPoint = savedInstanceState.getInt(FLOW_ENTRY_POINT);
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        savedInstanceState.putInt("backStep",backStep);
        savedInstanceState.putParcelable("REDEMPTION_REQUEST_DATA_HOLDER", redemptionRequestDataHolder);
        // The outstanding-request flag is saved under the key that onRestoreInstanceState reads
        // into transactionWasInProgress rather than into transactionStarted.
        savedInstanceState.putBoolean("Transaction_Was_Progress", transactionStarted);
        savedInstanceState.putString(PARENT_CLASS, parentClass);
        savedInstanceState.putString(DEVICE_GROUP_STATUS, deviceGroupStatus);
        savedInstanceState.putString(DISPLAY_NICK_NAME, displayNickName);
        savedInstanceState.putInt(NUMBER_OF_USED_LINES, numberOfUsedLines);
        savedInstanceState.putString(NICK_NAME, nickname);
        savedInstanceState.putParcelable(MASTER_DEVICE, device);
        savedInstanceState.putParcelable(DEEP_LINK_DATA, deepLink);
        savedInstanceState.putInt(FLOW_ENTRY_POINT, flowEntryPoint);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // When the activity comes back to the foreground with a transaction marked as in progress,
        // the started flag is cleared and an error dialog is shown through doNothingErrorDialog
        // instead of resuming any step.
        if (transactionWasInProgress) {
            transactionStarted = false;
            doNothingErrorDialog(90030);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Each requestCode block below belongs to one child screen. SUCCESS stores that screen's
        // results and moves forward; FAILURE and CANCEL usually set backStep to the step before
        // and call navigateToBackStep. The blocks are separate ifs, and only the one matching
        // requestCode acts.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantsUILib.PLAN_LIST_REQUEST) {
            if (resultCode == ConstantsUILib.PLAN_LIST_SUCCESS) {
                // The plan, the broadband FCC card, the fees by location and the labels are kept
                // in the holder because the later screens and the order request read them from
                // there.
                backStep = BACK_STEP_SELECT_PLAN;
                redemptionRequestDataHolder.setSelectedPlan((ResponsePlanList.PlanList.Plan) data.getParcelableExtra("Selected_Plan"));
                redemptionRequestDataHolder.setSelectedBBFccCard((FccCardsItem) data.getParcelableExtra("SelectedBBFCC"));
                redemptionRequestDataHolder.setPlanFeesByLocationItem((PlanFeesByLocationItem) data.getParcelableExtra("PlanFeesByLocation"));
                redemptionRequestDataHolder.setLabels((Lablels) data.getParcelableExtra("PlanLabelsByLocation"));
                navigateToSelectedPlanActivity();
            }
            // Both call sites that open the plan list leave backStep at its initial value, so a
            // failure or cancel here finishes the activity: for an entry at plan selection,
            // leaving the first list ends the whole flow.
            if (resultCode == ConstantsUILib.PLAN_LIST_FAILURE) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.PLAN_LIST_CANCEL) {
                navigateToBackStep();
            }
        }
        if (requestCode == ConstantsUILib.PLAN_DETAILS_REQUEST) {
            if (resultCode == ConstantsUILib.PLAN_DETAILS_SUCCESS) {
                backStep = BACK_STEP_PLAN_DETAILS;
                // The purchase type in force before this screen is saved first, so a payment
                // failure or cancel can restore it through resetPurchaseTypeToOriginal. Reward
                // points spent start at the selected plan's LRP points; the VAS screen may replace
                // this value later.
                redemptionRequestDataHolder.setPurchaseTypeOriginal(redemptionRequestDataHolder.getPurchaseType());
                redemptionRequestDataHolder.setPurchaseType(data.getStringExtra("PurchaseType"));
                redemptionRequestDataHolder.setRewardPointsSpent(redemptionRequestDataHolder.getSelectedPlan().getLrpPoints());
                navigateToNextAfterPlanSelection();
            }
            if (resultCode == ConstantsUILib.PLAN_DETAILS_FAILURE) {
                // SELECT_PLAN makes navigateToBackStep reset backStep to its initial value and
                // reopen the plan list when the entry was plan selection or earlier; with the
                // credit card entry (2) the activity finishes instead.
                backStep = BACK_STEP_SELECT_PLAN;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.PLAN_DETAILS_CANCEL) {
                backStep = BACK_STEP_SELECT_PLAN;
                navigateToBackStep();
            }
        }
        if (requestCode == ConstantsUILib.PAYMENT_SELECTION_REQUEST) {
            if (resultCode == ConstantsUILib.PAYMENT_SELECTION_SUCCESS) {
                // Every payment extra is copied into the holder, because billing breakdown, the
                // order summary and the product order request read them from there rather than
                // from this intent.
                backStep = BACK_STEP_SELECT_PAYMENT;
                redemptionRequestDataHolder.setStoredCreditCardCVV(data.getStringExtra("CC_CVVNUMBER"));
                redemptionRequestDataHolder.setPromoCode(data.getStringExtra("Promo Code"));
                redemptionRequestDataHolder.setStoredCreditCard((ResponseCreditCardList.CreditCardList.CreditCard) data.getParcelableExtra("Selected_CreditCard"));
                redemptionRequestDataHolder.setGuestCreditCard((PaymentMean) data.getParcelableExtra("Guest_CreditCard"));
                redemptionRequestDataHolder.setPaymentMethod((PaymentMethod_ListEntry) data.getParcelableExtra("Selected_Payment_Method"));
                redemptionRequestDataHolder.setPaymentNonce((PaymentMethodNonce) data.getParcelableExtra("PAYMENT_NONCE"));
                redemptionRequestDataHolder.setPaypalDeviceData(data.getStringExtra("PAYPAL_DEVICE_DATA"));
                redemptionRequestDataHolder.setIsRewardPointsPayment(data.getBooleanExtra("isRewardPointsPayment", false));
                // Both the loyalty info and the enrolled flag are read only when the
                // loyaltyRewardsInfo extra is present; otherwise the holder keeps its earlier
                // values.
                if (data.hasExtra("loyaltyRewardsInfo")) {
                    redemptionRequestDataHolder.setLoyaltyRewardsInfo(data.getExtras().getParcelable("loyaltyRewardsInfo"));
                }
                if (data.hasExtra("loyaltyRewardsInfo")) {
                    redemptionRequestDataHolder.setIsloyaltyRewardsEnrolled(data.getExtras().getBoolean("isLoyaltyRewardsEnrolled"));
                }
                // Multi-line accounts need a billing account id before the next screen. Guest
                // purchases always fetch it by ESN with the "HANDSET" context, logged-in users
                // take the cached multi-line id, and the rest fetch it as well;
                // DeviceAccountDetailsListener then continues the same way as the logged-in
                // branch.
                if (redemptionRequestDataHolder.isMultiLineAccount()) {
                    if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseReUpGuest")) {
                        performDeviceAccountDetailsRequest(redemptionRequestDataHolder.getOrderItems().get(0).getDevice().getDeviceEsn(), "HANDSET");
                    } else if (GlobalOauthValues.isLoggedIn()) {
                        redemptionRequestDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
                        if (redemptionRequestDataHolder.getIsRewardPointsPayment()) {
                            navigateToOrderSummary();
                        } else {
                            navigateToBillingBreakDownActivity();
                        }
                    } else {
                        performDeviceAccountDetailsRequest(redemptionRequestDataHolder.getOrderItems().get(0).getDevice().getDeviceEsn(), "HANDSET");
                    }
                } else {
                    // Single-line accounts go on at once: a reward points payment opens the reward
                    // points order summary, any other payment opens billing breakdown.
                    if (redemptionRequestDataHolder.getIsRewardPointsPayment()) {
                        navigateToOrderSummary();
                    } else {
                        navigateToBillingBreakDownActivity();
                    }
                }
            }
            if (resultCode == ConstantsUILib.PAYMENT_SELECTION_FAILURE) {
                // The purchase type is restored before stepping back, so the reopened plan details
                // screen gets the type it had before. With backStep at PLAN_DETAILS,
                // navigateToBackStep sets SELECT_PLAN and reopens plan details when the entry was
                // plan selection or earlier; otherwise the activity finishes.
                backStep = BACK_STEP_PLAN_DETAILS;
                resetPurchaseTypeToOriginal();
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.PAYMENT_SELECTION_CANCEL) {
                backStep = BACK_STEP_PLAN_DETAILS;
                resetPurchaseTypeToOriginal();
                navigateToBackStep();
            }
            // A login failure or cancel steps back with backStep unchanged, so it depends on how
            // the payment screen was reached: PLAN_DETAILS after plan selection, VAS_SELECTION
            // after the VAS screen, or RETENTION after a retention cancel.
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                navigateToBackStep();
            }
        }
        if (requestCode == ConstantsUILib.RETENTION_REQUEST) {
            if (resultCode == ConstantsUILib.RETENTION_SUCCESS) {
                // The chosen retention action comes back under the same RETENTIONCONTEXT key that
                // was used to send the retention context.
                navigateToNextAfterRetention(data.getStringExtra("RETENTIONCONTEXT"));
            }
            if (resultCode == ConstantsUILib.RETENTION_FAILURE) {
                // A failure or cancel returns to the screen that led to retention: the reward
                // points order summary for point payments, billing breakdown otherwise. Those two
                // back steps do not check flowEntryPoint, so even a flow that entered at retention
                // opens that screen.
                if(redemptionRequestDataHolder.getIsRewardPointsPayment()) {
                    backStep = BACK_STEP_ORDER_SUMMARY;
                } else {
                    backStep = BACK_STEP_BILLING_BREAKDOWN;
                }
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.RETENTION_CANCEL) {
                if(redemptionRequestDataHolder.getIsRewardPointsPayment()) {
                    backStep = BACK_STEP_ORDER_SUMMARY;
                } else {
                    backStep = BACK_STEP_BILLING_BREAKDOWN;
                }
                navigateToBackStep();
            }
        }
        if (requestCode == ConstantsUILib.ORDER_SUMMARY_REQUEST) {
            if (resultCode == ConstantsUILib.ORDER_SUMMARY_SUCCESS) {
                // A confirmed reward points summary goes on to the retention or submit decision;
                // failure and cancel set SELECT_PAYMENT so the payment screen is reopened.
                backStep = BACK_STEP_ORDER_SUMMARY;
                navigateToNextAfterRewardsOrderSummary();
            }
            if (resultCode == ConstantsUILib.ORDER_SUMMARY_FAILURE) {
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.ORDER_SUMMARY_CANCEL) {
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
        }
        if (requestCode == ConstantsUILib.BILLING_BREAKDOWN_REQUEST) {
            if (resultCode == ConstantsUILib.BILLING_BREAKDOWN_SUCCESS) {
                // The purchase type returned by billing breakdown replaces the held one before
                // navigateToNextAfterBillingBreakDown branches on it.
                backStep = BACK_STEP_BILLING_BREAKDOWN;
                redemptionRequestDataHolder.setPurchaseType(data.getStringExtra("PurchaseType"));
                navigateToNextAfterBillingBreakDown();
            }
            if (resultCode == ConstantsUILib.BILLING_BREAKDOWN_FAILURE) {
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
            // Cancel also takes the returned purchase type, while failure keeps the held one; both
            // set SELECT_PAYMENT, which reopens payment for entries 1 and 2 and finishes for later
            // entries, such as the billing breakdown entry (4).
            if (resultCode == ConstantsUILib.BILLING_BREAKDOWN_CANCEL) {
                redemptionRequestDataHolder.setPurchaseType(data.getStringExtra("PurchaseType"));
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                navigateToBackStep();
            }
        }
        if (requestCode == ConstantsUILib.VAS_REQUEST) {
            if (resultCode == ConstantsUILib.VAS_SUCCESS) {
                // When vas_plan_selected is false the holder is left as it is and the flow still
                // moves to payment; navigateToVASActivity cleared the VAS list before opening the
                // screen, so it stays null in that case.
                boolean vasPlanSelected = data.getBooleanExtra("vas_plan_selected", false);
                if (vasPlanSelected) {
                    //User made VAS Plan Selection
                    ArrayList vasPlanList = data.getParcelableArrayListExtra("Selected_Value_Added_Service_List");
                    redemptionRequestDataHolder.setSelectedVasPlansList(vasPlanList);

                    if(data.hasExtra("Selected_UpSells_Service_List")) {
                        ArrayList upSellsPlanList = data.getParcelableArrayListExtra("Selected_UpSells_Service_List");
                        redemptionRequestDataHolder.setSelectedUpSellsPlansList(upSellsPlanList);
                    }

                    // The current reward points value is the default, so a result without
                    // reward_points_spent leaves it unchanged.
                    redemptionRequestDataHolder.setRewardPointsSpent(data.getIntExtra("reward_points_spent", redemptionRequestDataHolder.getRewardPointsSpent()));
                    // A VAS choice sets redeem-now for the credit card and guest re-up types and
                    // enroll-now for the enroll and manage types; other purchase types leave both
                    // flags as they were.
                    if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseReUpCC") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseReUpGuest")) {
                        redemptionRequestDataHolder.setIsRedeemNow(true);
                    }
                    if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseEnrollReUp") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUp")) {
                        redemptionRequestDataHolder.setIsEnrollNow(true);
                    }
                }
                navigateToNextAfterVasSelection();
            }
            // The VAS screen is opened only after navigateToNextAfterPlanSelection has set
            // PLAN_DETAILS, so a failure or cancel reopens plan details for entries 1 and below
            // and finishes for later ones.
            if (resultCode == ConstantsUILib.VAS_FAILURE) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.VAS_CANCEL) {
                navigateToBackStep();
            }
        }

    }

    /**
     * The manage re-up type is the only one sent with isManageReUp true; the other four listed
     * types send false, and any other purchase type sends no request at all.
     */
    private void navigateToPurchaseOrderRequest() {
        switch (redemptionRequestDataHolder.getPurchaseType()) {
            case "PurchaseReUpCC":
                performProcessTransactionV2PurchaseOrderRequest(false);
                break;
            case "PurchaseReUpGuest":
                performProcessTransactionV2PurchaseOrderRequest(false);
                break;
            case "PurchaseEnrollReUp":
                performProcessTransactionV2PurchaseOrderRequest(false);
                break;
            case "PurchaseManageReUpApplyNow":
                performProcessTransactionV2PurchaseOrderRequest(false);
                break;
            case "PurchaseManageReUp":
                performProcessTransactionV2PurchaseOrderRequest(true);
                break;
        }
    }

    /**
     * Most cases move backStep one level down before reopening a screen, so repeated cancels walk
     * back toward the entry screen. Example with entry 1: a billing breakdown failure sets 40,
     * this reopens payment with 20, a payment cancel sets 20 again, and plan details opens with
     * 10.
     */
    private void navigateToBackStep() {
        switch (backStep) {
            case BACK_STEP_INITIAL_ENTRY:
                finish();
                break;
            case BACK_STEP_SELECT_PLAN:
                backStep = BACK_STEP_INITIAL_ENTRY;
                if(flowEntryPoint <= REDEMPTION_FLOW_ENTRY_PLAN_SELECT) {
                    navigateToPlanSelectionScreen();
                } else {
                    finish();
                }
                break;
            case BACK_STEP_PLAN_DETAILS:
                backStep = BACK_STEP_SELECT_PLAN;
                if(flowEntryPoint <= REDEMPTION_FLOW_ENTRY_PLAN_SELECT) {
                    navigateToSelectedPlanActivity();
                } else {
                    finish();
                }
                break;
            // This case reruns the routing that follows plan selection, which sets PLAN_DETAILS
            // itself and may reopen VAS, go to payment or send the VAS counter request again.
            case BACK_STEP_VAS_SELECTION:
                if(flowEntryPoint <= REDEMPTION_FLOW_ENTRY_CC_ENTRY) {
                    navigateToNextAfterPlanSelection();
                } else {
                    finish();
                }
                break;
            case BACK_STEP_SELECT_PAYMENT:
                backStep = BACK_STEP_PLAN_DETAILS;
                if (flowEntryPoint <= REDEMPTION_FLOW_ENTRY_CC_ENTRY) {
                    navigateToReUpPaymentMethod();
                } else {
                    finish();
                }
                break;
            // Billing breakdown and the order summary reopen without an entry-point check and
            // without changing backStep, so a second cancel from them reopens the same screen.
            case BACK_STEP_BILLING_BREAKDOWN:
                navigateToBillingBreakDownActivity();
                break;
            case BACK_STEP_RETENTION:
                if (flowEntryPoint <= REDEMPTION_FLOW_ENTRY_CC_ENTRY) {
                    navigateToReUpPaymentMethod();
                } else {
                    finish();
                }
                break;
            case BACK_STEP_ORDER_SUMMARY:
                navigateToOrderSummary();
                break;
        }
    }

    private void navigateToNextAfterPlanSelection() {
        // PLAN_DETAILS is set first, so a failure or cancel on whichever screen opens next returns
        // to plan details. Enroll and manage types skip VAS and go straight to payment.
        backStep = BACK_STEP_PLAN_DETAILS;
        if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseEnrollReUp") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUp")) {
            navigateToReUpPaymentMethod();
        } else {
            //Purchase/ReUp
            if (GlobalLibraryValues.getBrand().equals("SELNONIA")) {
                navigateOnNextPurchase(true);
            } else if (redemptionRequestDataHolder.isGroupPlanOnly() || (CommonUIUtilities.isAddOnPlan(redemptionRequestDataHolder.getSelectedPlan().getPlanGroup(), redemptionRequestDataHolder.getSelectedPlan().getPlanType()))) {
                navigateOnNextPurchase(false);
            } else {
                // For a single-line account the VAS counter request decides whether VAS is shown;
                // multi-line accounts go straight to payment.
                if (!CommonUIGlobalValues.isMultiLine()) {
                    performVASCounterRequest(redemptionRequestDataHolder.getOrderItems().get(0).getDevice().getDeviceMin(), redemptionRequestDataHolder.getOrderItems().get(0).getDevice().getDeviceEsn(), "ILD_10_WEB_UPSELL_POPUP");
                } else {
                    navigateOnNextPurchase(false);
                }
            }
        }
    }

    /**
     * When checkAddOnPlan is true, only SELNONIA add-on plans skip the VAS screen. When it is
     * false, the flow always goes straight to payment.
     */
    private void navigateOnNextPurchase(boolean checkAddOnPlan) {
        if (checkAddOnPlan) {
            //Selnonia add-on plans skip VAS
            if (GlobalLibraryValues.getBrand().equals("SELNONIA") && (CommonUIUtilities.isAddOnPlan(redemptionRequestDataHolder.getSelectedPlan().getPlanGroup(), redemptionRequestDataHolder.getSelectedPlan().getPlanType()))) {
                navigateToReUpPaymentMethod();
            } else {
                navigateToVASActivity();
            }
        } else {
            navigateToReUpPaymentMethod();
        }
    }

    private void navigateToNextAfterRewardsOrderSummary() {
        // The retention offer is shown only for non-ILD-VAS plans, outside the SELNONIA and
        // SIMPLE_MOBILE brands, when neither the device nor the group is past due. In every other
        // case the order is submitted immediately. The same rule is used after billing breakdown
        // and for auto-refill.
        if (!redemptionRequestDataHolder.getSelectedPlan().isIldVasFlag() && !GlobalLibraryValues.getBrand().equals("SELNONIA") && !GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE") && !deviceGroupStatus.equals("DEVICE_PASTDUE") && !deviceGroupStatus.equals("GROUP_PASTDUE")) {
            navigateToRetentionMatrix(RequestRetentionMatrix.RetentionMatrixSelection.RETENTION_CONTEXT_PURCHASE);
        } else {
            navigateToPurchaseOrderRequest();
        }
    }

    /**
     * Enroll and both manage types follow the auto-refill rules; all other types follow the same
     * retention rule used after the reward points summary.
     */
    private void navigateToNextAfterBillingBreakDown() {
        if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseEnrollReUp") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUp") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUpApplyNow")) {
            navigateOnNextOrderAutoRefill();
        } else {
            if (!redemptionRequestDataHolder.getSelectedPlan().isIldVasFlag() && !GlobalLibraryValues.getBrand().equals("SELNONIA") && !GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE") && !deviceGroupStatus.equals("DEVICE_PASTDUE") && !deviceGroupStatus.equals("GROUP_PASTDUE")) {
                navigateToRetentionMatrix(RequestRetentionMatrix.RetentionMatrixSelection.RETENTION_CONTEXT_PURCHASE);
            } else {
                navigateToPurchaseOrderRequest();
            }
        }
    }

    private void navigateOnNextOrderAutoRefill() {
        // Stays false when no plan is selected, so the retention decision then rests only on brand
        // and device status.
        Boolean isIldVas = false;

        if (redemptionRequestDataHolder.getSelectedPlan() != null) {
            isIldVas = redemptionRequestDataHolder.getSelectedPlan().isIldVasFlag();
        } else {
            redemptionRequestDataHolder.getCurrentEnrollmentPlan();
        }

        // Enrollment either opens retention with the auto-refill enrollment context or marks
        // enroll-now and submits the order at once.
        if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseEnrollReUp")) {
            if (!isIldVas && !GlobalLibraryValues.getBrand().equals("SELNONIA") &&!GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE") && !deviceGroupStatus.equals("DEVICE_PASTDUE") && !deviceGroupStatus.equals("GROUP_PASTDUE")) {
                String retentionContext;
                // The outer condition has already excluded SELNONIA and SIMPLE_MOBILE, so this
                // branch always takes the second context.
                if(GlobalLibraryValues.getBrand().equals("SELNONIA") || GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")){
                    retentionContext = RequestRetentionMatrix.RetentionMatrixSelection.RETENTION_CONTEXT_VALUE_PLAN_ENROLLMENT;
                }
                else{
                    retentionContext = RequestRetentionMatrix.RetentionMatrixSelection.RETENTION_CONTEXT_ENROLL_IN_AUTO_REFILL;
                }
                navigateToRetentionMatrix(retentionContext);
            } else {
                redemptionRequestDataHolder.setIsEnrollNow(true);
                navigateToPurchaseOrderRequest();
            }
        } else {
            // Manage re-up opens retention with the switch-plan context and apply-now with the
            // apply-now context; when retention is skipped, enroll-now is set and the order is
            // submitted. Like the enroll branch, the brand test inside can only be false here.
            if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUp") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUpApplyNow")) {
                if (!isIldVas && !GlobalLibraryValues.getBrand().equals("SELNONIA") && !GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE") && !deviceGroupStatus.equals("DEVICE_PASTDUE") && !deviceGroupStatus.equals("GROUP_PASTDUE")) {
                    String retentionMatrixSelection;
                    if(GlobalLibraryValues.getBrand().equals("SELNONIA") || GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")){
                        retentionMatrixSelection = RequestRetentionMatrix.RetentionMatrixSelection.RETENTION_CONTEXT_CHANGE_VALUE_PLAN;
                    }
                    else {
                        retentionMatrixSelection = redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUp") ?
                                RequestRetentionMatrix.RetentionMatrixSelection.RETENTION_CONTEXT_SWITCH_PLAN : RequestRetentionMatrix.RetentionMatrixSelection.RETENTION_CONTEXT_APPLY_NOW;
                    }
                    navigateToRetentionMatrix(retentionMatrixSelection);
                } else {
                    redemptionRequestDataHolder.setIsEnrollNow(true);
                    navigateToPurchaseOrderRequest();
                }
            }
        }
    }

    private void navigateToNextAfterVasSelection() {
        // VAS_SELECTION here only matters when the payment screen returns a login failure or
        // cancel, or an error dialog steps back: the back step then reruns the post-plan routing.
        backStep = BACK_STEP_VAS_SELECTION;
        navigateToReUpPaymentMethod();
    }

    private void navigateToNextAfterRetention(String retentionAction) {
        // RETENTION is set first, so a cancel action steps back to the payment screen for entries
        // 1 and 2 and finishes the activity for later entries.
        backStep = BACK_STEP_RETENTION;
        // Skip keeps the purchase as chosen: redeem now for the credit card, guest and apply-now
        // types, enroll now for the enroll and manage types.
        if (retentionAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_SKIP)) {
            if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseReUpCC") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseReUpGuest") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUpApplyNow")) {
                redemptionRequestDataHolder.setIsRedeemNow(true);
                redemptionRequestDataHolder.setIsEnrollNow(false);
            }
            if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseEnrollReUp") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUp")) {
                redemptionRequestDataHolder.setIsRedeemNow(false);
                redemptionRequestDataHolder.setIsEnrollNow(true);
            }
            navigateToPurchaseOrderRequest();
        } else if (retentionAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_CANCEL)) {
            navigateToBackStep();
        } else {
            // Other actions set the flags from the action. Example: a credit card re-up with
            // ADD_TO_RESERVE clears both flags, and a manage re-up with ENROLL_ON_DUE_DATE clears
            // both as well. An action not matched for the purchase type leaves the flags as they
            // were; the order is submitted in every one of these cases.
            if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseReUpCC") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseReUpGuest") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUpApplyNow")) {
                if (retentionAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ADD_NOW) || retentionAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_APPLY_NOW)) {
                    redemptionRequestDataHolder.setIsRedeemNow(true);
                    redemptionRequestDataHolder.setIsEnrollNow(false);
                } else if (retentionAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ADD_TO_RESERVE)) {
                    redemptionRequestDataHolder.setIsRedeemNow(false);
                    redemptionRequestDataHolder.setIsEnrollNow(false);
                }
            }
            if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUp") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseEnrollReUp")) {
                if (retentionAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ENROLL_NOW) || retentionAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_APPLY_NOW)) {
                    redemptionRequestDataHolder.setIsRedeemNow(false);
                    redemptionRequestDataHolder.setIsEnrollNow(true);
                } else if (retentionAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ENROLL_ON_DUE_DATE)) {
                    redemptionRequestDataHolder.setIsRedeemNow(false);
                    redemptionRequestDataHolder.setIsEnrollNow(false);
                }
            }
            navigateToPurchaseOrderRequest();
        }
    }

    private void navigateToPlanSelectionScreen() {
        //Lets start the ReUpPlansList Activity
        final Intent reUpPlansListActivity = new Intent(RedemptionPurchaseFlowControlActivity.this, ReUpPlansListActivity.class);
        reUpPlansListActivity.putExtra(PARENT_CLASS, HomeActivity.class.getName());
        // The order item extra is added only when the holder and its item list exist, while the
        // lines below read the first item directly.
        if (redemptionRequestDataHolder != null && redemptionRequestDataHolder.getOrderItems() != null) {
            reUpPlansListActivity.putExtra("ORDER_ITEM", (Parcelable) redemptionRequestDataHolder.getOrderItems().get(0));
        }
        reUpPlansListActivity.putParcelableArrayListExtra("DISCOUNT_LIST", HomeActivity.getDiscount());
        reUpPlansListActivity.putExtra("Nickname", displayNickName);
        reUpPlansListActivity.putExtra("Calling_Activity", "PurchaseOptionsActivty");
        reUpPlansListActivity.putExtra("Device_Group_Status", deviceGroupStatus);
        reUpPlansListActivity.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        reUpPlansListActivity.putExtra("Service_Plan_ID", redemptionRequestDataHolder.getOrderItems().get(0).getDevice().getServicePlanId());
        reUpPlansListActivity.putExtra("Sim", device.getSim() == null ? "" : device.getSim().getIccid());
        reUpPlansListActivity.putExtra("Device_Type", device.getDeviceType());
        reUpPlansListActivity.putExtra("Esn", device.getDeviceEsn());
        reUpPlansListActivity.putExtra("IS_SAFELINK", device.isSafelink());
        reUpPlansListActivity.putExtra("Is_Device_Auto_Refill_Enrolled", device.getAutoRefill());
        reUpPlansListActivity.putExtra("IS_GROUP_PLAN_ONLY_PURCHASE", redemptionRequestDataHolder.isGroupPlanOnly());
        reUpPlansListActivity.putExtra("IS_ADD_ON_PLAN_ONLY_PURCHASE", redemptionRequestDataHolder.isAddOnPlansOnly());
        reUpPlansListActivity.putExtra("NUMBER_OF_GROUP_LINES_USED", numberOfUsedLines);
        reUpPlansListActivity.putExtra("deep_link", deepLink);
        reUpPlansListActivity.putExtra("loyaltyRewardsInfo", redemptionRequestDataHolder.getLoyaltyRewardsInfo());
        reUpPlansListActivity.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
        reUpPlansListActivity.putExtra("Min", device.getDeviceMin());
        reUpPlansListActivity.putExtra("ENROLLMENT_ELIGIBILITY", device.isEnrollmentEligibility());
        startActivityForResult(reUpPlansListActivity, ConstantsUILib.PLAN_LIST_REQUEST);
    }

    private void navigateToSelectedPlanActivity() {
        //Lets start the ReUpWithSelectedPlan Activity
        final Intent reUpWithSelectedPlanActivity = new Intent(RedemptionPurchaseFlowControlActivity.this, ReUpWithSelectedPlanActivity.class);
        reUpWithSelectedPlanActivity.putExtra(PARENT_CLASS, HomeActivity.class.getName());
        reUpWithSelectedPlanActivity.putExtra("Nickname", displayNickName);
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        reUpWithSelectedPlanActivity.putExtra("Min", device.getDeviceMin());
        reUpWithSelectedPlanActivity.putExtra("Esn", device.getDeviceEsn());
        reUpWithSelectedPlanActivity.putExtra("Is_Device_Auto_Refill_Enrolled", device.getAutoRefill());
        reUpWithSelectedPlanActivity.putExtra("Sim", device.getSim() == null ? "" : device.getSim().getIccid());
        reUpWithSelectedPlanActivity.putExtra("Device_Type", device.getDeviceType());
        reUpWithSelectedPlanActivity.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        reUpWithSelectedPlanActivity.putExtra("Selected_Plan", redemptionRequestDataHolder.getSelectedPlan());
        reUpWithSelectedPlanActivity.putExtra("Device_Group_Status", deviceGroupStatus);
        reUpWithSelectedPlanActivity.putExtra("loyaltyRewardsInfo", redemptionRequestDataHolder.getLoyaltyRewardsInfo());
        reUpWithSelectedPlanActivity.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
        // The VAS list is cleared before the holder is attached, so a VAS choice made for an
        // earlier plan is not carried into the newly chosen plan.
        redemptionRequestDataHolder.setSelectedVasPlansList(null);
        reUpWithSelectedPlanActivity.putExtra("ENROLLMENT_ELIGIBILITY", device.isEnrollmentEligibility());
        reUpWithSelectedPlanActivity.putExtra("REDEMPTION_REQUEST_DATA_HOLDER", redemptionRequestDataHolder);
        startActivityForResult(reUpWithSelectedPlanActivity, ConstantsUILib.PLAN_DETAILS_REQUEST);
    }

    private void navigateToReUpPaymentMethod() {
        Intent paymentActivity;
        // A Braintree PayPal or Venmo setting opens PaymentMethodActivity; otherwise the older
        // re-up payment screen is used. The same pair of settings decides the wallet flag of the
        // product order request.
        if (CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo()) {
            paymentActivity = new Intent(RedemptionPurchaseFlowControlActivity.this, PaymentMethodActivity.class);
        } else {
            paymentActivity = new Intent(RedemptionPurchaseFlowControlActivity.this, ReUpPaymentMethodActivity.class);
        }
        paymentActivity.putExtra(PARENT_CLASS, HomeActivity.class.getName());
        paymentActivity.putExtra("Nickname", displayNickName);
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        paymentActivity.putExtra("Min", device.getDeviceMin());
        paymentActivity.putExtra("Esn", device.getDeviceEsn());
        paymentActivity.putExtra("Sim", device.getSim() == null ? "" : device.getSim().getIccid());
        paymentActivity.putExtra("Device_Type", device.getDeviceType());
        paymentActivity.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        paymentActivity.putExtra("Selected_Plan", redemptionRequestDataHolder.getSelectedPlan());
        paymentActivity.putExtra("Device_Group_Status", deviceGroupStatus);
        // A guest card from an earlier visit is sent back to the screen only after
        // clearSesitiveGuestCCData has been called on the holder.
        if (redemptionRequestDataHolder.getGuestCreditCard() != null) {
            redemptionRequestDataHolder.clearSesitiveGuestCCData();
            paymentActivity.putExtra("Guest_CreditCard", redemptionRequestDataHolder.getGuestCreditCard());
        }
        paymentActivity.putExtra("deep_link", deepLink);
        // Loyalty extras are added only when prospectiveLRPPurchase holds, that is when loyalty
        // rewards are on globally and this holder is enrolled.
        if (prospectiveLRPPurchase()) {
            paymentActivity.putExtra("loyaltyRewardsInfo", redemptionRequestDataHolder.getLoyaltyRewardsInfo());
            paymentActivity.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
        }
        paymentActivity.putExtra("ACP_STATUS", device.isACPEnrolled());
        paymentActivity.putExtra("reward_points_spent", redemptionRequestDataHolder.getRewardPointsSpent());
        startActivityForResult(paymentActivity, ConstantsUILib.PAYMENT_SELECTION_REQUEST);
    }

    private void navigateToVASActivity() {
        // Clearing the list first means that leaving the VAS screen without a choice leaves the
        // holder with no VAS plans.
        redemptionRequestDataHolder.setSelectedVasPlansList(null);
        Intent intent = new Intent(context, ReUpWithVASActivity.class);
        intent.putExtra(PARENT_CLASS, parentClass);
        intent.putExtra("Device_Group_Status", deviceGroupStatus);
        intent.putExtra("Nickname", displayNickName);
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        intent.putExtra("Min", device.getDeviceMin());
        intent.putExtra("Esn", device.getDeviceEsn());
        // The plan part number is added only for the first brand.
        if (GlobalLibraryValues.getBrand().equals("SELNONIA")) {
            intent.putExtra("PlanPartNumber", redemptionRequestDataHolder.getSelectedPlan().getPlanPartNumber());
        }
        intent.putExtra("Sim", device.getSim() == null ? "" : device.getSim().getIccid());
        intent.putExtra("Device_Type", device.getDeviceType());
        intent.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        intent.putExtra("Selected_CreditCard", redemptionRequestDataHolder.getStoredCreditCard());
        intent.putExtra("Guest_CreditCard", redemptionRequestDataHolder.getGuestCreditCard());
        if (prospectiveLRPPurchase()) {
            intent.putExtra("loyaltyRewardsInfo", redemptionRequestDataHolder.getLoyaltyRewardsInfo());
            intent.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
            intent.putExtra("deep_link", deepLink);
        }
        intent.putExtra("reward_points_spent", redemptionRequestDataHolder.getRewardPointsSpent());
        startActivityForResult(intent, ConstantsUILib.VAS_REQUEST);
    }

    private void navigateToRetentionMatrix(final String retentionContext) {
        final Intent retentionMatrixActivity = new Intent(context, RetentionMatrixActivity.class);
        // actionBarTitle is set to an empty string in onCreate and never changed, so the retention
        // screen receives an empty title.
        retentionMatrixActivity.putExtra("Title", actionBarTitle);
        retentionMatrixActivity.putExtra("RETENTIONCONTEXT", retentionContext);
        retentionMatrixActivity.putExtra(PARENT_CLASS, parentClass);
        retentionMatrixActivity.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        retentionMatrixActivity.putExtra("Nickname", displayNickName);
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        retentionMatrixActivity.putExtra("device", device);
        retentionMatrixActivity.putExtra("Min", device.getDeviceMin());
        retentionMatrixActivity.putExtra("Esn", device.getDeviceEsn());
        // The airtime card serial number from the holder is sent under the "Pin" key.
        retentionMatrixActivity.putExtra("Pin", redemptionRequestDataHolder.getAirTimeCardSerialNumber());
        retentionMatrixActivity.putExtra("Sim", device.getSim() == null ? "" : device.getSim().getIccid());
        retentionMatrixActivity.putExtra("Device_Type", device.getDeviceType());
        retentionMatrixActivity.putExtra("Promo Code", redemptionRequestDataHolder.getPromoCode());
        retentionMatrixActivity.putExtra("Selected_Plan", redemptionRequestDataHolder.getSelectedPlan());
        retentionMatrixActivity.putExtra("Current Enrollment Plan", redemptionRequestDataHolder.getCurrentEnrollmentPlan());
        startActivityForResult(retentionMatrixActivity, ConstantsUILib.RETENTION_REQUEST);
    }

    private void navigateToOrderSummary(){
        // The summary screen gets the whole holder under DATA_HOLDER together with the loyalty
        // info and the points being spent.
        Intent orderSummaryActivity = new Intent(context, RewardPointsOrderSummaryActivity.class);
        orderSummaryActivity.putExtra("loyaltyRewardsInfo", redemptionRequestDataHolder.getLoyaltyRewardsInfo());
        orderSummaryActivity.putExtra("reward_points_spent", redemptionRequestDataHolder.getRewardPointsSpent());
        orderSummaryActivity.putExtra("Nickname", displayNickName);
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        orderSummaryActivity.putExtra("Min", device.getDeviceMin());
        orderSummaryActivity.putExtra("Esn", device.getDeviceEsn());
        orderSummaryActivity.putExtra("Sim", device.getSim() == null ? "" : device.getSim().getIccid());
        orderSummaryActivity.putExtra("Device_Type", device.getDeviceType());
        orderSummaryActivity.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
        startActivityForResult(orderSummaryActivity, ConstantsUILib.ORDER_SUMMARY_REQUEST);
    }

    private void navigateToBillingBreakDownActivity() {
        Intent billingBreakdownActivity = new Intent(RedemptionPurchaseFlowControlActivity.this, ReUpWithCCBillingBreakdownActivity.class);
        billingBreakdownActivity.putExtra(PARENT_CLASS, parentClass);
        // The estimate zip code comes from the global value that a successful order stores from
        // its billing address, so the billing address of the last purchase seeds the next
        // estimate.
        redemptionRequestDataHolder.setProductOrderEstmateZipCode(CommonUIGlobalValues.getPurchaseFCCZipCode());
        billingBreakdownActivity.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
        billingBreakdownActivity.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        billingBreakdownActivity.putExtra("Nickname", displayNickName);
        billingBreakdownActivity.putParcelableArrayListExtra("Selected_Value_Added_Service_List", redemptionRequestDataHolder.getSelectedVasPlansList());
        billingBreakdownActivity.putParcelableArrayListExtra("Selected_UpSells_Service_List", redemptionRequestDataHolder.getSelectedUpSellsPlansList());

        // Enrollment_ServiceType is true only for the manage and enroll re-up types.
        if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUp") || redemptionRequestDataHolder.getPurchaseType().equals("PurchaseEnrollReUp")) {
            billingBreakdownActivity.putExtra("Enrollment_ServiceType", true);
        } else {
            billingBreakdownActivity.putExtra("Enrollment_ServiceType", false);
        }
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        billingBreakdownActivity.putExtra("Min", device.getDeviceMin());
        billingBreakdownActivity.putExtra("Esn", device.getDeviceEsn());
        billingBreakdownActivity.putExtra("Sim", device.getSim() == null ? "" : device.getSim().getIccid());
        billingBreakdownActivity.putExtra("Device_Type", device.getDeviceType());
        billingBreakdownActivity.putExtra("Is_Device_Auto_Refill_Enrolled", device.getAutoRefill());
        billingBreakdownActivity.putExtra("Is_Enroll_In_Auto_Refill_Action", redemptionRequestDataHolder.isEnrollInAutoRefillAction());
        billingBreakdownActivity.putExtra("Selected_CreditCard", redemptionRequestDataHolder.getStoredCreditCard());
        billingBreakdownActivity.putExtra("Guest_CreditCard", redemptionRequestDataHolder.getGuestCreditCard());
        billingBreakdownActivity.putExtra("Selected_Payment_Method", redemptionRequestDataHolder.getPaymentMethod());
        billingBreakdownActivity.putExtra("PAYMENT_NONCE", redemptionRequestDataHolder.getPaymentNonce());
        billingBreakdownActivity.putExtra("Selected_Plan", redemptionRequestDataHolder.getSelectedPlan());
        billingBreakdownActivity.putExtra("Device_Group_Status", deviceGroupStatus);
        billingBreakdownActivity.putExtra("CC_CVVNUMBER", redemptionRequestDataHolder.getStoredCreditCardCVV());
        billingBreakdownActivity.putExtra("Promo Code", redemptionRequestDataHolder.getPromoCode());
        billingBreakdownActivity.putExtra("Current Enrollment Plan", redemptionRequestDataHolder.getCurrentEnrollmentPlan());
        // Retrun_result and Calling_Activity are read by the billing breakdown screen, which must
        // return its result here rather than continuing on its own.
        billingBreakdownActivity.putExtra("Retrun_result", true);
        billingBreakdownActivity.putExtra("Calling_Activity", "RedemptionPurchaseFlowControlActivity");
        billingBreakdownActivity.putExtra("ENROLLMENT_ELIGIBILITY", device.isEnrollmentEligibility());
        startActivityForResult(billingBreakdownActivity, ConstantsUILib.BILLING_BREAKDOWN_REQUEST);
    }

    private void navigateToTransactionSummaryScreen(ArrayList<OrderItemsResponse> orderItems, BillingAccountResponseV2 billingAccount, OrderPrice orderPrice, boolean isLRPPayment) {
        final Intent orderSummaryIntent = new Intent(this, OrderSummaryActivityV2.class);
        orderSummaryIntent.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
        orderSummaryIntent.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItems);
        orderSummaryIntent.putExtra("BILLING_ACCOUNT_DETAILS", billingAccount);
        orderSummaryIntent.putExtra("ORDER_PRICE_DETAILS", orderPrice);
        // The nickname is worked out from the device field set in onCreate or restored from saved
        // state, and it is kept in a field so onSaveInstanceState stores it.
        String sim = device.getSim() == null ? "" : device.getSim().getIccid();
        nickname = CommonUIUtilities.getDeviceNickName(displayNickName, device.getDeviceMin(), device.getDeviceEsn(), sim, device.getDeviceType());
        orderSummaryIntent.putExtra("Nickname", nickname);
        orderSummaryIntent.putExtra("IS_CURRENCY_CODE_POINTS", isLRPPayment);
        orderSummaryIntent.putExtra("qualtrics_device", device);
        // The survey transaction type follows the points flag: LRP_PURCHASE for point payments,
        // PURCHASE otherwise.
        if(isLRPPayment) {
            orderSummaryIntent.putExtra("QUALTRICS_TRANSACTION_TYPE", "LRP_PURCHASE");
        } else {
            orderSummaryIntent.putExtra("QUALTRICS_TRANSACTION_TYPE", "PURCHASE");
        }
        startActivity(orderSummaryIntent);
        // Finishing here removes the flow from the back stack, so back from the summary does not
        // return into a completed purchase.
        finish();
    }

    /**
     * The left button returns to HomeActivity; FLAG_ACTIVITY_CLEAR_TOP removes the activities
     * above an existing HomeActivity instance.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorPaymentListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            //Use the home button
            final Intent homeActivity = new Intent(context, HomeActivity.class);
            homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeActivity);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            // The right button depends on the purchase type: four re-up types step back, apply-now
            // goes home, phone protection just finishes, and any other type does nothing.
            switch (redemptionRequestDataHolder.getPurchaseType()) {
                case "PurchaseReUpGuest":
                case "PurchaseManageReUp":
                case "PurchaseReUpCC":
                case "PurchaseEnrollReUp":
                    navigateToBackStep();
                    break;
                case "PurchaseManageReUpApplyNow":
                    //Use the home button
                    final Intent homeActivity = new Intent(context, HomeActivity.class);
                    homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeActivity);
                    finish();
                    break;
                case "PurchasePhoneProtection":
                    finish();
                    break;
            }
        }
    };

    private void performProcessTransactionV2PurchaseOrderRequest(boolean isManageReUp) {
        tfLogger.add(this.getClass().toString(), "performProcessTransactionV2PurchaseOrderRequest", " ");
        // The account cache and the Braintree token are marked invalid before the order is sent,
        // so later screens fetch fresh data whatever the outcome.
        CommonUIGlobalValues.isAccountCacheValid(false);
        CommonUIGlobalValues.setIsBrainTreeTokenValid(false);
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();
        // Set after the progress dialog starts and cleared in both listener callbacks; it is what
        // onSaveInstanceState records as an outstanding transaction.
        transactionStarted = true;

        // Each of the five purchase types that navigateToPurchaseOrderRequest sends falls into one
        // of these two branches. Example: the guest re-up maps to REDEMPTION and the manage re-up
        // to ENROLLMENT, so the empty default is not used by that path.
        String transactionType = "";
        if (redemptionRequestDataHolder.getPurchaseType().equalsIgnoreCase("PurchaseReUpCC") || redemptionRequestDataHolder.getPurchaseType().equalsIgnoreCase("PurchaseReUpGuest") || redemptionRequestDataHolder.getPurchaseType().equalsIgnoreCase("PurchaseManageReUpApplyNow")) {
            transactionType = "REDEMPTION";
        } else if (redemptionRequestDataHolder.getPurchaseType().equalsIgnoreCase("PurchaseEnrollReUp") || redemptionRequestDataHolder.getPurchaseType().equalsIgnoreCase("PurchaseManageReUp")) {
            transactionType = "ENROLLMENT";
        }
        // The third argument is true when Braintree PayPal or Venmo is on, the same test
        // navigateToReUpPaymentMethod uses to pick the payment screen.
        CommonProductOrderRequestV2 commonPurchaseOrderRequest = new CommonProductOrderRequestV2(transactionType, isManageReUp, CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo());
        commonPurchaseOrderRequest.requestBuilderforProductOrderRedemption(redemptionRequestDataHolder);
        commonPurchaseOrderRequest.setOrderItems(commonPurchaseOrderRequest.buildOrderItemsRedemption(redemptionRequestDataHolder));
        commonPurchaseOrderRequest.setExternalID("12345667890");
        commonPurchaseOrderRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        // Multi-line accounts send the ACTIVATE_LINE type on top of what
        // requestBuilderforProductOrderRedemption built from the holder.
        if (redemptionRequestDataHolder.isMultiLineAccount()) {
            commonPurchaseOrderRequest.setType("ACTIVATE_LINE");
        }
        commonPurchaseOrderRequest.setPriority(50);
        // Like the other two requests here, the order request is queued at priority 50 with a null
        // RoboSpice retry policy, so a failure reaches onRequestFailure instead of being sent
        // again.
        commonPurchaseOrderRequest.setRetryPolicy(null);
        final MyApplication myApplication = MyApplication.getInstance();
        myApplication.getSpiceManager().execute(commonPurchaseOrderRequest, new ProcessTransactionPurchaseOrderListener());
    }

    private void performVASCounterRequest(String min, String esn, String eventID) {
        tfLogger.add(this.getClass().toString(), "performVASCounterRequest", "min: " + min + " esn: " + esn + " eventId: " + eventID);
        // The progress view for the VAS counter request is built with false as its second
        // argument, while the purchase order builds it with true.
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        final VASCounterRequest vasCounterRequestRequest = new VASCounterRequest(min, esn, eventID);
        vasCounterRequestRequest.setPriority(50);
        vasCounterRequestRequest.setRetryPolicy(null);
        final MyApplication myApplication = MyApplication.getInstance();
        myApplication.getSpiceManager().execute(vasCounterRequestRequest, new VASCounterListener());
    }

    /**
     * The esn and type arguments are sent as they are; onActivityResult always passes the first
     * order item's ESN and "HANDSET".
     */
    private void performDeviceAccountDetailsRequest(String esn, String context) {
        tfLogger.add(this.getClass().toString(), "performDeviceAccountDetailsRequest", "Esn: " + esn + " Type: " + context);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        final DeviceAccountDetailsRequest deviceAccountDetailsRequest = new DeviceAccountDetailsRequest(esn, context);
        deviceAccountDetailsRequest.setPriority(50);
        deviceAccountDetailsRequest.setRetryPolicy(null);
        final MyApplication myApplication = MyApplication.getInstance();
        myApplication.getSpiceManager().execute(deviceAccountDetailsRequest, new DeviceAccountDetailsListener());
    }

    private class VASCounterListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(final SpiceException spiceException) {
            // The progress dialog is stopped before any dialog is shown.
            // requestFailureExceptionCheck turns the exception into a code: -1 becomes 90015, and
            // codes of -10 or below show no dialog at all, leaving the empty layout on screen.
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            //Parse exception to get the root error response.
            int responseCode = requestFailureExceptionCheck(spiceException);
            if(responseCode > -10) {
                if(responseCode == -1){
                    responseCode = 90015;
                }
                final GenericErrorDialogFragment errorPaymentDialog = new GenericErrorDialogFragment(responseCode, null, getResources().getString(R.string.ok), null);
                errorPaymentDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorPaymentDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(final String responseResult) {
            pd.stopCustomProgressDialog();
            // A null body shows a 90014-coded error whose listener steps back or dismisses, so the
            // user is not left on a blank screen with no message.
            if (responseResult == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                final GenericErrorDialogFragment errorPaymentDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorPaymentDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorPaymentDialog, "Response Result null");
                return;
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + responseResult);
                // Unknown JSON properties are ignored, so extra fields in the response do not fail
                // the parse.
                final ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    final ResponseVASCounter responseVASCounter = objectMapper.readValue(responseResult, ResponseVASCounter.class);
                    if (responseVASCounter.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) { //Success
                        responseVASCounter.validateVasCounter();
                        ResponseVASCounter.VASCounter vasCounter = responseVASCounter.getResponse();
                        // An event count below 4 runs the add-on check, which shows VAS unless the
                        // plan is a SELNONIA add-on. A count of 4 or more always goes straight to
                        // payment.
                        boolean isAddOnPlan = vasCounter.getEventCount() < 4;
                        navigateOnNextPurchase(isAddOnPlan);
                    } else {
                        // A response code that is not a number makes parseInt throw, which the
                        // catch below handles by showing the same 90014-coded dialog as an
                        // unreadable body.
                        final int responseCode = Integer.parseInt(responseVASCounter.getCommon().getResponseCode());
                        switch (responseCode) {
                            //Response was not success because of specific server errors
                            case 10100:
                                //User should see error and return to the previous step
                                final GenericErrorDialogFragment vasCounterDialog = new GenericErrorDialogFragment(responseCode, responseVASCounter.getCommon().getResponseDescription(),getResources().getString(R.string.ok), null);
                                vasCounterDialog.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(vasCounterDialog, "Error on Response");
                                break;
                            case 13300:
                                // For 13300 the OK label is passed in the fourth argument rather
                                // than the third, as in the purchase order dialogs; every case
                                // uses errorListener.
                                final GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, responseVASCounter.getCommon().getResponseDescription(), null,getResources().getString(R.string.ok));
                                genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                                break;
                            //Response was not success because of generic errors displayed to user
                            default:
                                final GenericErrorDialogFragment defaultError = new GenericErrorDialogFragment(responseCode, responseVASCounter.getCommon().getResponseDescription(),getResources().getString(R.string.ok), null);
                                defaultError.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(defaultError, "Error on Response");
                                break;
                        }
                    }
                } catch (final Exception e) {
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                    final GenericErrorDialogFragment invalidResponseDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    invalidResponseDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(invalidResponseDialog, "Invalid Response");
                    // Crashlytics additional logs
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(responseResult));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    /**
     * Used for step-level errors: the left button only dismisses and keeps the flow where it is,
     * the right button dismisses and steps back through navigateToBackStep.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            //Dismiss warning dialog
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            //Dismiss warning dialog
            dialog.dismiss();
            navigateToBackStep();
        }
    };

    /**
     * Used for order-level errors: the right button leaves the flow for HomeActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorHomeListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            //Dismiss warning dialog
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            //Dismiss warning dialog and return to the home screen
            dialog.dismiss();
            final Intent homeActivity = new Intent(context, HomeActivity.class);
            homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeActivity);
            finish();
        }
    };

    private class ProcessTransactionPurchaseOrderListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // transactionStarted is cleared first so a later onSaveInstanceState no longer records
            // an outstanding order. The failure is written to Crashlytics before the code check;
            // -1 becomes 90610, and codes of -10 or below show no dialog.
            pd.stopCustomProgressDialog();
            transactionStarted = false;
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            //Parse exception to get the root error response.
            final int responseCode = requestFailureExceptionCheck(spiceException);
            String crashlyticsMsg = "Request Failed:ResponseCode: " + responseCode;
            writeFailureToCrashlytics(crashlyticsMsg, spiceException);
            if(responseCode > -10) {
                int statusCode = responseCode;
                if (responseCode == -1) {
                    statusCode = 90610;
                }
                final GenericErrorDialogFragment errorPaymentDialog = new GenericErrorDialogFragment(statusCode, null, null, getResources().getString(R.string.ok));
                // A failed order uses errorHomeListener, so the user goes home instead of stepping
                // back into the flow.
                errorPaymentDialog.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorPaymentDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String responseResult) {
            pd.stopCustomProgressDialog();
            transactionStarted = false;
            if (responseResult == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                writeNullResponseToCrashlytics("performProcessTransactionV2PurchaseOrderRequest-success: nullResponse");
                final GenericErrorDialogFragment errorPaymentDialog = new GenericErrorDialogFragment(90610, null, null, getResources().getString(R.string.ok));
                errorPaymentDialog.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorPaymentDialog, "Error on Response");
                return;
            } else {
                // The raw response is written to Crashlytics before parsing, so it is kept even
                // when parsing fails below.
                writeResponseToCrashlytics("performProcessTransactionV2PurchaseOrderRequest-success:NOT-Null", responseResult);
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + responseResult);
                final ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseProductOrderV2 responseTransactionPurchaseOrder = objectMapper.readValue(responseResult, ResponseProductOrderV2.class);
                    if (responseTransactionPurchaseOrder.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) { //Success
                        //Cache the zip code of the billing address used for the purchase.
                        if(redemptionRequestDataHolder != null && redemptionRequestDataHolder.getPaymentMethod() != null && redemptionRequestDataHolder.getPaymentMethod().getBillingAddress() != null && redemptionRequestDataHolder.getPaymentMethod().getBillingAddress().getzipcode() != null && !redemptionRequestDataHolder.getPaymentMethod().getBillingAddress().getzipcode().isEmpty()){
                            CommonUIGlobalValues.setPurchaseFCCZipCode(redemptionRequestDataHolder.getPaymentMethod().getBillingAddress().getzipcode());
                        }
                        CommonUIGlobalValues.isAccountCacheValid(false);
                        // Crashlytics EventLogger implementation to log Purchase and LRP redemption
                        setCrashlyticsEventForPurchase(responseTransactionPurchaseOrder);
                        // Points are detected only for multi-line accounts, from the currency code
                        // of the first order item; single-line orders always pass false. A missing
                        // item or price is caught, logged, and leaves the value false.
                        boolean isLrpTransaction = false;
                        try{
                            if(CommonUIGlobalValues.isMultiLine()){
                                OrderItemsResponse orderItems = responseTransactionPurchaseOrder.getResponse().getOrderItems().get(0);
                                String currencyCode = orderItems.getOrderItemPrice().getPrice().getCurrencyCode();
                                isLrpTransaction = currencyCode.equalsIgnoreCase("POINTS");
                            }
                        }catch (Exception e){
                            writeToCrashlytics(responseResult, e);
                        }
                        navigateToTransactionSummaryScreen(responseTransactionPurchaseOrder.getResponse().getOrderItems(), responseTransactionPurchaseOrder.getResponse().getBillingAccountResponseV2(), responseTransactionPurchaseOrder.getResponse().getOrderPrice(), isLrpTransaction);
                    } else {
                        // Codes in the first list show the service's description and step back
                        // through errorListener; codes in the second list send the user home
                        // through errorHomeListener; any other code steps back.
                        int responseCode = Integer.parseInt(responseTransactionPurchaseOrder.getStatus().getResponseCode());
                        switch (responseCode) {
                            //Response was not success because of specific server errors
                            case 10200:
                            case 10201:
                            case 26005:
                            case 26202:
                            case 26204:
                            case 26219:
                            case 26314:
                            case 26424:
                            case 25013:
                            case 25014:
                            case 26020:
                            case 26021:
                            case 26208:
                            case 26209:
                            case 25315:
                            case 25316:
                            case 25317:
                                //User should see error and return to the previous step
                                final GenericErrorDialogFragment invalidPurchaseErrorPayment = new GenericErrorDialogFragment(responseCode, responseTransactionPurchaseOrder.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                                invalidPurchaseErrorPayment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(invalidPurchaseErrorPayment, "Error on Response");
                                break;
                            case 10909:
                            case 26124:
                            case 26200:
                            case 26227:
                            case 26228:
                            case 26229:
                                //User should see error and will be returned back to dashboard of application:
                                final GenericErrorDialogFragment invalidTransactionErrorScreen = new GenericErrorDialogFragment(responseCode, responseTransactionPurchaseOrder.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                                invalidTransactionErrorScreen.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(invalidTransactionErrorScreen, "Error on Response");
                                break;
                            default:
                                final GenericErrorDialogFragment errorDialogException = new GenericErrorDialogFragment(Integer.parseInt(responseTransactionPurchaseOrder.getStatus().getResponseCode()), responseTransactionPurchaseOrder.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                                errorDialogException.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(errorDialogException, "Error on Response");
                                break;
                        }
                    } // end else of response was not a success
                } catch (final Exception e) { //Parsing error
                    // An unreadable success body is treated like a failed order and sends the user
                    // home, since the order outcome is not known.
                    final GenericErrorDialogFragment invalidResponseDialog = new GenericErrorDialogFragment(90610, null, null, getResources().getString(R.string.ok));
                    invalidResponseDialog.setCustomDialogFragmentListener(errorHomeListener);
                    genericErrorDialogCommit(invalidResponseDialog, "Error on Response");
                    writeToCrashlytics(responseResult, e);
                }
            }
        }
    }

    private class DeviceAccountDetailsListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(final SpiceException spiceException) {
            // Same code handling as the VAS counter failure: -1 becomes 90015 and codes of -10 or
            // below show no dialog.
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            //Parse exception to get the root error response.
            final int responseCode = requestFailureExceptionCheck(spiceException);
            if(responseCode > -10) {
                int statusCode = responseCode;
                if (responseCode == -1) {
                    statusCode = 90015;
                }
                final GenericErrorDialogFragment errorPaymentDialog = new GenericErrorDialogFragment(statusCode, null, getResources().getString(R.string.ok), null);
                errorPaymentDialog.setCustomDialogFragmentListener(errorListener);
                // Every dialog from this listener is non-cancelable, so back or an outside tap
                // cannot close it; only its buttons do.
                errorPaymentDialog.setCancelable(false);
                genericErrorDialogCommit(errorPaymentDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(final String responseResult) {
            pd.stopCustomProgressDialog();
            if (responseResult == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                final GenericErrorDialogFragment errorPaymentDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorPaymentDialog.setCustomDialogFragmentListener(errorListener);
                errorPaymentDialog.setCancelable(false);
                genericErrorDialogCommit(errorPaymentDialog, "Response Result null");
                return;
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + responseResult);
                final ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    final ResponseDeviceAccountDetails responseAccountDetails = objectMapper.readValue(responseResult, ResponseDeviceAccountDetails.class);
                    if (responseAccountDetails.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) { //Success
                        final ResponseDeviceAccountDetails.DeviceAccountDetails deviceAccountDetails = responseAccountDetails.getDeviceAccountDetails();
                        // Only VALID_ACCOUNT continues the flow; any other account status shows a
                        // 90200-coded dialog with the service description.
                        if (deviceAccountDetails.getAccountStatus().equals("VALID_ACCOUNT")) {
                            if (deviceAccountDetails.getBillingAccount() != null && deviceAccountDetails.getBillingAccount().getId() != null && !deviceAccountDetails.getBillingAccount().getId().isEmpty()) {
                                redemptionRequestDataHolder.setBillingAccountId(responseAccountDetails.getDeviceAccountDetails().getBillingAccount().getId());
                                // Same routing as single-line accounts: points payments go to the
                                // reward points order summary, others to billing breakdown.
                                if(redemptionRequestDataHolder.getIsRewardPointsPayment()){
                                    navigateToOrderSummary();
                                } else {
                                    navigateToBillingBreakDownActivity();
                                }
                            } else {
                                //No billing account returned: continue with an empty billing account id
                                redemptionRequestDataHolder.setBillingAccountId("");
                                if(redemptionRequestDataHolder.getIsRewardPointsPayment()){
                                    navigateToOrderSummary();
                                } else {
                                    navigateToBillingBreakDownActivity();
                                }
                            }
                        } else {
                            //Invalid Account for valid esn processed.
                            final GenericErrorDialogFragment errorAccountDetailsDialog = new GenericErrorDialogFragment(90200, responseAccountDetails.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errorAccountDetailsDialog.setCustomDialogFragmentListener(errorListener);
                            errorAccountDetailsDialog.setCancelable(false);
                            genericErrorDialogCommit(errorAccountDetailsDialog, "Error on Response");
                        }
                    } else {
                        // The response code is parsed from text; a non-numeric code throws and is
                        // handled by the catch as an invalid response.
                        final int responseCode = Integer.parseInt(responseAccountDetails.getStatus().getResponseCode());
                        //Response was not success
                        final GenericErrorDialogFragment errorAccountDetailsDialog = new GenericErrorDialogFragment(responseCode, responseAccountDetails.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        errorAccountDetailsDialog.setCustomDialogFragmentListener(errorListener);
                        errorAccountDetailsDialog.setCancelable(false);
                        genericErrorDialogCommit(errorAccountDetailsDialog, "Error on Response");
                    }
                } catch (final Exception e) {
                    writeToCrashlytics(responseResult, e);
                    //Invalid Response from Service
                    final GenericErrorDialogFragment invalidResponseDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    invalidResponseDialog.setCustomDialogFragmentListener(errorListener);
                    invalidResponseDialog.setCancelable(false);
                    genericErrorDialogCommit(invalidResponseDialog, "Invalid Response");
                }
            }
        }
    }

    /**
     * True only when loyalty rewards are on in the global settings and the holder is enrolled; it
     * gates the loyalty extras sent to the payment and VAS screens.
     */
    public boolean prospectiveLRPPurchase(){
        return CommonUIGlobalValues.isLoyaltyRewards() && redemptionRequestDataHolder.isLoyaltyRewardsEnrolled();
    }

    /**
     * Restores the purchase type saved when plan details succeeded; when the two already match
     * nothing is written.
     */
    public void resetPurchaseTypeToOriginal(){
        if(!redemptionRequestDataHolder.getPurchaseTypeOriginal().equals(redemptionRequestDataHolder.getPurchaseType())){
            redemptionRequestDataHolder.setPurchaseType(redemptionRequestDataHolder.getPurchaseTypeOriginal());
        }
    }

    private void setCrashlyticsEventForPurchase(ResponseProductOrderV2 responseTransactionPurchaseOrder){
        try {
            // -1 marks an amount that could not be read; a tax total that fails to parse is
            // ignored and leaves -1.
            double amount = -1;
            BillingAccountResponseV2 billingAccountResponseV2 = responseTransactionPurchaseOrder.getResponse().getBillingAccountResponseV2();
            if (billingAccountResponseV2 != null) {
                CustomerBill customerBill = billingAccountResponseV2.getCustomerBill();
                if (customerBill.getTax() != null) {
                    try {
                        amount = Double.valueOf(customerBill.getTax().getTotalAmountWithDiscountAndTax());
                    } catch (Exception exception) { /* Do nothing */ }
                }
            }
            // Points are counted only when the cash amount is not positive and the order price is
            // in POINTS. Example: amount -1 with an order price of 500 POINTS gives 500; amount
            // 12.5 gives 0 and a normal purchase event.
            double redemptionPoints = (amount > 0) ? 0 : (responseTransactionPurchaseOrder.getResponse().getOrderPrice() != null && responseTransactionPurchaseOrder.getResponse().getOrderPrice().getPrice() != null && responseTransactionPurchaseOrder.getResponse().getOrderPrice().getPrice().getCurrencyCode().equalsIgnoreCase("POINTS")) ? responseTransactionPurchaseOrder.getResponse().getOrderPrice().getPrice().getAmount() : 0;
            String modelnumber = redemptionRequestDataHolder.getSelectedPlan().getPlanId();
            String modeldescription = redemptionRequestDataHolder.getSelectedPlan().getPlanName();

            double rewards = -1;
            try {
                // The plan price is rounded to two decimals: "19.994" gives 19.99 and "19.999"
                // gives 20.0; an unparsable price leaves -1.
                rewards = Double.valueOf(redemptionRequestDataHolder.getSelectedPlan().getPlanPrice());
                rewards = (Math.round(rewards * 100.0) / 100.0);
            } catch (Exception exception) { /* Do nothing */ }

            // Any positive point total logs a redemption event whose label carries the rounded
            // points, for example "LRP_Redemption + 500"; otherwise the purchase event gets the
            // amount and rounded price.
            if(redemptionPoints > 0) {
                MyAccountFirebaseLogs.setEventLogs("Redemption_LRP", modeldescription, modelnumber , "LRP_Redemption + " + Math.round(redemptionPoints));
                AirshipCustomEvents.createCustomEvent("Redemption_LRP", "ITEM_VARIANT", "LRP_Redemption + " + Math.round(redemptionPoints));
            } else {
                MyAccountFirebaseLogs.setPurchaseEventLogs(amount, modeldescription, "Purchase", modelnumber, rewards, this);
                AirshipCustomEvents.createCustomEvent("Purchase", "ITEM_VARIANT", "Purchase");
                // Only the enroll re-up type queues the offer job with the device MIN and the
                // auto-refill enrollment values, and logs the test enrollment event.
                if(redemptionRequestDataHolder.getPurchaseType().equals("PurchaseEnrollReUp")){
                    PegaJobIntentService.enqueueWork(context, device.getDeviceMin(), "Enrollment", "AutoRefill", "Action_Accept_Pega_Offer_Min_And_Action", new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            if (resultData != null) {
                                PegaAccountOfferList.PegaOffer pegaOffer = resultData.getParcelable("ResponsePegaOffer");
                            }
                        }
                    });
                    MyAccountFirebaseLogs.setEventLogs("Test_AutoRefill_Enrollment", "", "" , "");
                }
                // A recurring customer payment logs the auto-refill enrollment event. Any
                // exception in this method, such as a missing customer bill or billing account,
                // ends it silently without affecting the purchase flow.
                if (responseTransactionPurchaseOrder.getResponse().getBillingAccountResponseV2().getCustomerPayment() != null &&
                        responseTransactionPurchaseOrder.getResponse().getBillingAccountResponseV2().getCustomerPayment().getIsRecurring()) {
                    MyAccountFirebaseLogs.setEventLogs("AutoRefill_Enrollment", "", "" , "");
                }
            }
        } catch (Exception exception) { /* Do nothing to the flow */ }
    }
}
