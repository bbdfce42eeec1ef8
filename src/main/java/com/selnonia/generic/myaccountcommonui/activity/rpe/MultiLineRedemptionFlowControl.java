/*
 * Runs a multi-line plan redemption flow as a coordinator activity with an empty layout and a
 * blank title, moving the user through other screens by startActivityForResult. On first creation
 * it requests an order estimate, then a cached plan list, and matches each estimate item to a plan
 * and to a line from the device list passed in. The result is three order-item lists, and the flow
 * action decides which screen opens first: plan edit, enrollment management or payment. Each
 * success result stores data in the shared RedemptionRequestDataHolder and sets backStep, which
 * navigateToBackStep uses to reopen the previous screen after a cancel or failure. The last step
 * submits a product order and then opens the order summary or shows a confirmation or error
 * dialog.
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
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseProductOrderV2;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseReupPaymentChange;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPriceExtension;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderRequestV2;
import com.selnonia.generic.myaccountlibrary.restrequest.PlanListRequest;

import java.util.ArrayList;

public class MultiLineRedemptionFlowControl extends BaseUIActivity
{
    /**
     * Kept so that anonymous listeners and inner classes can build intents without qualifying the
     * outer class; it is used for the home and rewards-summary intents.
     */
    private Context context = this;
    /**
     * Bundle keys used both by onSaveInstanceState and onRestoreInstanceState, so changing one
     * string loses that field across recreation; PARENT_CLASS is also the extra name forwarded to
     * every child screen.
     */
    private static final String FULL_LIST_ORDER_ITEMS = "FULL_LIST_ORDER_ITEMS";
    private static final String DISPLAY_NICK_NAME = "DISPLAY_NICK_NAME";
    private static final String SERVICE_UPDATE_ORDER_ITEMS = "SERVICE_UPDATE_ORDER_ITEMS";
    private static final String MODIFIED_ORDER_ITEMS = "MODIFIED_ORDER_ITEMS";
    private static final String ORIGINAL_ORDER_DEVICE_LIST = "ORIGINAL_ORDER_DEVICE_LIST";
    private static final String ORDER_ITEM_LIST_CHANGED = "ORDER_ITEM_LIST_CHANGED";
    private static final String ORDER_ITEMS_ESTIMATE = "ORDER_ITEMS_ESTIMATE";
    private static final String PARENT_CLASS = "PARENT_CLASS";
    /**
     * Values of backStep. navigateToBackStep switches on them, so they only have to be distinct;
     * the gaps of ten carry no meaning in this code.
     */
    private static final int BACK_STEP_INITIAL_ENTRY = 0;
    private static final int BACK_STEP_ASSIGNED_PLAN_EDIT = 10;
    private static final int BACK_STEP_SELECT_PAYMENT = 20;
    private static final int BACK_STEP_BILLING_BREAKDOWN = 30;
    private static final int BACK_STEP_ORDER_SUMMARY = 40;
    private static final int BACK_STEP_ENROLLMENT_MGMT = 50;
    private String actionBarTitle;
    /**
     * Each perform*Request method creates a new progress view and overwrites this field, so a
     * listener stops the view of the request that was started most recently.
     */
    private CustomProgressView pd;
    private String parentClass;
    /**
     * Starts empty and is otherwise only set from saved state; it is forwarded as the Nickname
     * extra to the plan edit, payment, billing and rewards screens.
     */
    private String displayNickName = "";
    /**
     * Names the screen to reopen when a later screen reports cancel or failure; success handlers
     * in onActivityResult set it just before they launch the next screen.
     */
    private int backStep = BACK_STEP_INITIAL_ENTRY;
    /**
     * Carries purchase type, order items, payment choice and loyalty data between steps; it is
     * parcelled into child intents and into the saved state, and the order requests are built from
     * it.
     */
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    /**
     * True from the moment a product order is submitted until its listener answers;
     * onSaveInstanceState stores it under the key that restores transactionWasInProgress.
     */
    private boolean transactionStarted;
    /**
     * Set from the Transaction_In_Progress extra or from saved state; when true, onRestart shows
     * an error dialog instead of letting the user continue silently.
     */
    private boolean transactionWasInProgress;
    /**
     * Lines passed in by the caller. Element 0 is read as the first device by the payment,
     * billing, estimate, enrollment and summary steps, so the list must hold at least one device.
     */
    private ArrayList<Device> originalOrderDeviceList;
    /**
     * Copy of the plan-to-device pairing built from the plan list, with item objects of its own,
     * sent to the plan edit screen next to the full list.
     */
    private ArrayList<RedemptionRequestOrderItem> serviceUpdatedOrderItems;
    /**
     * Items the plan edit screen reports as modified; in the renewal flow they become the holder's
     * order items and are restored when billing or summary is cancelled.
     */
    private ArrayList<RedemptionRequestOrderItem> modifiedOrderItems;
    /**
     * Every line paired with a plan after the plan list answer; the holder gets this list right
     * before the order is submitted, and its first item feeds several extras.
     */
    private ArrayList<RedemptionRequestOrderItem> fullListOrderItems;
    /**
     * Raw order items from the estimate response; the plan list listener walks them in order, and
     * they are also passed to the enrollment and rewards summary screens.
     */
    private ArrayList<OrderItemsEstimateResponse> orderItemsEstimate;
    /**
     * Round-tripped to and from the plan edit screen so its changed flag survives reopening that
     * screen.
     */
    private boolean isOrderItemListChanged = false;
    /**
     * Forwarded to the plan edit and payment screens; onCreate replaces a missing one with an
     * empty DeepLink, so those extras are not null after an extras-bearing launch.
     */
    private DeepLink deepLink;
    private String banAccRenewalAmt;
    private String banAccRenewalDate = "";
    /**
     * Order price from the estimate, passed on to the enrollment management screen.
     */
    private OrderPrice orderPrice;

    /**
     * Chooses the flow: the starting request in onCreate, the first screen after the plan list,
     * how payment results and order responses are handled, and the back step from payment.
     */
    private String multilineFlowAction;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_navigation_drawer_compat);
        actionBarTitle = "";
        setActionBarToolBar(actionBarTitle);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            transactionWasInProgress = extras.getBoolean("Transaction_In_Progress",
                    false);
            // The holder is a Parcelable class from the library module; giving the bundle that
            // class loader lets getParcelable rebuild it instead of failing to find the class.
            extras.setClassLoader(RedemptionRequestDataHolder.class.getClassLoader());
            redemptionRequestDataHolder = extras.getParcelable("DATA_HOLDER");
            parentClass = extras.getString(PARENT_CLASS);
            originalOrderDeviceList = extras.getParcelableArrayList("ORDER_DEVICE_LIST");
            multilineFlowAction = extras.getString("MULTILINE_FLOW_ACTION", "");
            banAccRenewalAmt = extras.getString("BAN_ACCOUNT_RENEWAL_AMOUNT");
            banAccRenewalDate = extras.getString("BAN_ACCOUNT_RENEWAL_DATE");
            deepLink = extras.getParcelable("deep_link");
            if (deepLink == null)
            {
                deepLink = new DeepLink();
            }
        }

        if (null == savedInstanceState)
        {
            switch (multilineFlowAction)
            {
                // The auto-refill enrollment flow fixes the purchase type to PurchaseEnrollReUp
                // and flags it as an enrollment action before the estimate is requested, so the
                // estimate request built from the holder sees these values.
                case "Is_Enroll_In_Auto_Refill_Action":
                    redemptionRequestDataHolder.setPurchaseType("PurchaseEnrollReUp");
                    redemptionRequestDataHolder.setIsEnrollInAutoRefillAction(true);
                    redemptionRequestDataHolder.setIsRedeemNow(false);
                    initPlansForOriginalList();
                    break;
                // Pay-account and renewal share one branch; both only clear the redeem-now flag,
                // and the screen they reach differs later in navigateToRespectiveFlow.
                case "IS_PAY_ACCOUNT_SERVICES":
                case "IS_RENEWAL_OPTION":
                    redemptionRequestDataHolder.setIsRedeemNow(false);
                    initPlansForOriginalList();
                    break;
                case "IS_EDIT_AUTO_REFILL_ENROLLMENT":
                    redemptionRequestDataHolder.setIsRedeemNow(false);
                    initPlansForOriginalList();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        backStep = savedInstanceState.getInt("backStep", -1);
        redemptionRequestDataHolder = savedInstanceState.getParcelable("REDEMPTION_REQUEST_DATA_HOLDER");
        // Reads the value that was saved from transactionStarted, so an order still in flight when
        // the activity was torn down makes onRestart show its error on the recreated instance.
        transactionWasInProgress = savedInstanceState.getBoolean("Transaction_Was_Progress");
        parentClass = savedInstanceState.getString(PARENT_CLASS);
        displayNickName = savedInstanceState.getString(DISPLAY_NICK_NAME);
        originalOrderDeviceList = savedInstanceState.getParcelableArrayList(ORIGINAL_ORDER_DEVICE_LIST);
        serviceUpdatedOrderItems = savedInstanceState.getParcelableArrayList(SERVICE_UPDATE_ORDER_ITEMS);
        modifiedOrderItems = savedInstanceState.getParcelableArrayList(MODIFIED_ORDER_ITEMS);
        fullListOrderItems = savedInstanceState.getParcelableArrayList(FULL_LIST_ORDER_ITEMS);
        orderItemsEstimate = savedInstanceState.getParcelableArrayList(ORDER_ITEMS_ESTIMATE);
        isOrderItemListChanged = savedInstanceState.getBoolean(ORDER_ITEM_LIST_CHANGED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putInt("backStep", backStep);
        outState.putParcelable("REDEMPTION_REQUEST_DATA_HOLDER", redemptionRequestDataHolder);
        outState.putBoolean("Transaction_Was_Progress", transactionStarted);
        outState.putString(PARENT_CLASS, parentClass);
        outState.putString(DISPLAY_NICK_NAME, displayNickName);
        outState.putParcelableArrayList(ORIGINAL_ORDER_DEVICE_LIST, originalOrderDeviceList);
        outState.putParcelableArrayList(SERVICE_UPDATE_ORDER_ITEMS, serviceUpdatedOrderItems);
        outState.putParcelableArrayList(MODIFIED_ORDER_ITEMS, modifiedOrderItems);
        outState.putParcelableArrayList(FULL_LIST_ORDER_ITEMS, fullListOrderItems);
        outState.putParcelableArrayList(ORDER_ITEMS_ESTIMATE, orderItemsEstimate);
        outState.putBoolean(ORDER_ITEM_LIST_CHANGED, isOrderItemListChanged);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        if (transactionWasInProgress)
        {
            transactionStarted = false;
            doNothingErrorDialog(90030);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // assigned plans edit screen
        if (requestCode == ConstantsUILib.ASSIGNED_PLAN_EDIT_REQUEST)
        {
            if (resultCode == ConstantsUILib.ASSIGNED_PLAN_EDIT_SUCCESS)
            {
                backStep = BACK_STEP_ASSIGNED_PLAN_EDIT;
                // The edit screen returns the purchase type, all three item lists and its changed
                // flag; the holder takes the modified subset as its order items before payment is
                // chosen.
                redemptionRequestDataHolder.setPurchaseType(data.getStringExtra("PurchaseType"));
                modifiedOrderItems = data.getParcelableArrayListExtra("ORDER_ITEMS_LIST_MODIFIED");
                fullListOrderItems = data.getParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST");
                serviceUpdatedOrderItems = data.getParcelableArrayListExtra("ORDER_ITEMS_SERVICE_UPDATED");
                isOrderItemListChanged = data.getBooleanExtra("IS_ORDER_ITEM_LIST_CHANGED", isOrderItemListChanged);
                redemptionRequestDataHolder.setOrderItems(modifiedOrderItems);
                redemptionRequestDataHolder.setRewardPointsSpent(data.getIntExtra("reward_points_spent", 0));
                navigateToReUpPaymentMethod();
            }
            if (resultCode == ConstantsUILib.ASSIGNED_PLAN_EDIT_FAILURE)
            {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.ASSIGNED_PLAN_EDIT_CANCEL)
            {
                navigateToBackStep();
            }
        }

        // enrollment management screen
        if (requestCode == ConstantsUILib.MANAGE_ENROLLMENT_REQUEST)
        {
            if (resultCode == ConstantsUILib.MANAGE_ENROLLMENT_SUCCESS)
            {
                // ENROLLMENT_MGMT_ACTION chooses the next screen: AUTO_ENROLLMENT_CANCEL goes to
                // the de-enroll reason screen with the holder attached, and any other value goes
                // to payment selection.
                backStep = BACK_STEP_ENROLLMENT_MGMT;
                Intent nextScreen;
                if (data.getStringExtra("ENROLLMENT_MGMT_ACTION").equalsIgnoreCase("AUTO_ENROLLMENT_CANCEL"))
                {
                    nextScreen = new Intent(MultiLineRedemptionFlowControl.this, ManageDeEnrollReasonActivity.class);
                    nextScreen.putExtra("Calling_Activity", "EnrollmentManagementActivity");
                    nextScreen.putExtra(PARENT_CLASS, parentClass);
                    nextScreen.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
                    startActivityForResult(nextScreen, ConstantsUILib.DEENROLL_REASON_REQUEST);
                } else
                {
                    nextScreen = new Intent(MultiLineRedemptionFlowControl.this, PaymentMethodActivity.class);
                    nextScreen.putExtra("Calling_Activity", "EnrollmentManagementActivity");
                    nextScreen.putExtra(PARENT_CLASS, parentClass);
                    nextScreen.putExtra("IS_MULTILINE_PURCHASE", redemptionRequestDataHolder.isMultilinePurchase());
                    startActivityForResult(nextScreen, ConstantsUILib.PAYMENT_SELECTION_REQUEST);
                }
            }
            if (resultCode == ConstantsUILib.MANAGE_ENROLLMENT_FAILURE)
            {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.MANAGE_ENROLLMENT_CANCEL)
            {
                navigateToBackStep();
            }
        }

        // de-enroll reason screen
        if (requestCode == ConstantsUILib.DEENROLL_REASON_REQUEST)
        {
            if (resultCode == ConstantsUILib.DEENROLL_REASON_FAILURE)
            {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.DEENROLL_REASON_CANCEL)
            {
                navigateToBackStep();
            }
        }

        // payment method screen
        if (requestCode == ConstantsUILib.PAYMENT_SELECTION_REQUEST)
        {
            if (resultCode == ConstantsUILib.PAYMENT_SELECTION_SUCCESS)
            {
                // Copies every payment choice from the result into the holder. Editing an
                // auto-refill enrollment then submits at once as a manage flow with the full item
                // list. Other flows go to the rewards order summary when paying with points, or to
                // the billing breakdown otherwise.
                backStep = BACK_STEP_SELECT_PAYMENT;
                redemptionRequestDataHolder.setStoredCreditCardCVV(data.getStringExtra("CC_CVVNUMBER"));
                redemptionRequestDataHolder.setPromoCode(data.getStringExtra("Promo Code"));
                redemptionRequestDataHolder.setStoredCreditCard(data.getParcelableExtra("Selected_CreditCard"));
                redemptionRequestDataHolder.setGuestCreditCard(data.getParcelableExtra("Guest_CreditCard"));
                redemptionRequestDataHolder.setIsRewardPointsPayment(data.getBooleanExtra("isRewardPointsPayment", false));
                redemptionRequestDataHolder.setStoredCreditCard(data.getParcelableExtra("Selected_CreditCard"));
                redemptionRequestDataHolder.setPaymentMethod(data.getParcelableExtra("Selected_Payment_Method"));
                redemptionRequestDataHolder.setPaymentNonce(data.getParcelableExtra("PAYMENT_NONCE"));
                redemptionRequestDataHolder.setPaypalDeviceData(data.getStringExtra("PAYPAL_DEVICE_DATA"));
                if (multilineFlowAction.equalsIgnoreCase("IS_EDIT_AUTO_REFILL_ENROLLMENT"))
                {
                    redemptionRequestDataHolder.setPurchaseType("PurchaseEnrollReUp");
                    redemptionRequestDataHolder.setOrderItems(fullListOrderItems);
                    performProcessTransactionV2PurchaseOrderRequest(true);
                } else
                {
                    if (redemptionRequestDataHolder.getIsRewardPointsPayment())
                    {
                        navigateToRewardsOrderSummary();
                    } else
                    {
                        navigateToBillingBreakDownActivity();
                    }
                }
            }
            if (resultCode == ConstantsUILib.PAYMENT_SELECTION_FAILURE)
            {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.PAYMENT_SELECTION_CANCEL)
            {
                navigateToBackStep();
            }
            // A login failure or cancel reported by the payment screen is treated like a payment
            // cancel and goes back one step.
            if (resultCode == ConstantsUILib.LOGIN_FAILURE)
            {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL)
            {
                navigateToBackStep();
            }
        }

        // billing breakdown screen
        if (requestCode == ConstantsUILib.BILLING_BREAKDOWN_REQUEST)
        {
            if (resultCode == ConstantsUILib.BILLING_BREAKDOWN_SUCCESS)
            {
                // The breakdown screen may return a different purchase type; the holder keeps it
                // and receives the full item list, and that purchase type then decides how the
                // order is submitted.
                backStep = BACK_STEP_BILLING_BREAKDOWN;
                redemptionRequestDataHolder.setPurchaseType(data.getStringExtra("PurchaseType"));
                redemptionRequestDataHolder.setOrderItems(fullListOrderItems);
                navigateToNextAfterBillingOrderBreakDown();
            }
            if (resultCode == ConstantsUILib.BILLING_BREAKDOWN_FAILURE)
            {
                // Undoes any purchase type change made on the breakdown screen and forces the
                // payment step, so navigateToBackStep reopens payment selection; backStep then
                // becomes the payment screen's own back step.
                resetPurchaseTypeToOriginal();
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.BILLING_BREAKDOWN_CANCEL)
            {
                resetPurchaseTypeToOriginal();
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
            // These login results leave backStep at its billing value, so navigateToBackStep
            // reopens the billing breakdown.
            if (resultCode == ConstantsUILib.LOGIN_FAILURE)
            {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL)
            {
                navigateToBackStep();
            }
        }

        // reward points order summary screen
        if (requestCode == ConstantsUILib.ORDER_SUMMARY_REQUEST)
        {
            if (resultCode == ConstantsUILib.ORDER_SUMMARY_SUCCESS)
            {
                // Points orders skip the billing breakdown; success submits with the full item
                // list, and failure or cancel returns to payment selection like the breakdown
                // does.
                backStep = BACK_STEP_ORDER_SUMMARY;
                redemptionRequestDataHolder.setOrderItems(fullListOrderItems);
                navigateToNextAfterBillingOrderBreakDown();
            }
            if (resultCode == ConstantsUILib.ORDER_SUMMARY_FAILURE)
            {
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.ORDER_SUMMARY_CANCEL)
            {
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
        }
    }

    /**
     * Submits the order according to purchase type. The guest, card and enroll types submit as
     * non-manage; for pay-account or renewal flows with PurchaseEnrollReUp the holder is first
     * marked enroll-now. The two manage types submit with isManageFlow true. Any other purchase
     * type submits nothing.
     */
    private void navigateToTransactionSummary()
    {
        switch (redemptionRequestDataHolder.getPurchaseType())
        {
            case "PurchaseReUpGuest":
            case "PurchaseReUpCC":
            case "PurchaseEnrollReUp":
                if ((multilineFlowAction.equals("IS_PAY_ACCOUNT_SERVICES") ||
                        multilineFlowAction.equals("IS_RENEWAL_OPTION")) &&
                        redemptionRequestDataHolder.getPurchaseType().equals("PurchaseEnrollReUp"))
                {
                    redemptionRequestDataHolder.setIsEnrollNow(true);
                }
                performProcessTransactionV2PurchaseOrderRequest(false);
                break;
            case "PurchaseManageReUp":
            case "PurchaseManageReUpApplyNow":
                performProcessTransactionV2PurchaseOrderRequest(true);
                break;
        }
    }

    /**
     * Reopens the screen named by backStep. Plan edit and enrollment management reset backStep to
     * the initial value first, so cancelling the reopened screen finishes the activity. The
     * payment step takes its back step from getBackStepFromPaymentScreen. Billing and order
     * summary put the holder's items back before reopening.
     */
    private void navigateToBackStep()
    {
        switch (backStep)
        {
            case BACK_STEP_INITIAL_ENTRY:
                finish();
                break;
            case BACK_STEP_ENROLLMENT_MGMT:
                backStep = BACK_STEP_INITIAL_ENTRY;
                navigateToEnrollmentMgmt();
                break;
            case BACK_STEP_ASSIGNED_PLAN_EDIT:
                backStep = BACK_STEP_INITIAL_ENTRY;
                navigateToAssignedPlanSelectionScreen();
                break;
            case BACK_STEP_SELECT_PAYMENT:
                backStep = getBackStepFromPaymentScreen();
                navigateToReUpPaymentMethod();
                break;
            case BACK_STEP_BILLING_BREAKDOWN:
                resetOrderItemsToPreviousState();
                navigateToBillingBreakDownActivity();
                break;
            case BACK_STEP_ORDER_SUMMARY:
                resetOrderItemsToPreviousState();
                navigateToRewardsOrderSummary();
                break;
        }
    }

    /**
     * Restores what the holder held before the billing or summary step replaced its items with the
     * full list: the plan edit screen's modified items in the renewal flow, and the empty list set
     * by initPlansForOriginalList in the others.
     */
    private void resetOrderItemsToPreviousState()
    {
        if (multilineFlowAction.equals("IS_RENEWAL_OPTION"))
        {
            redemptionRequestDataHolder.setOrderItems(modifiedOrderItems);
        } else
        {
            redemptionRequestDataHolder.setOrderItems(new ArrayList<>());
        }
    }

    /**
     * Only the renewal flow has a plan edit screen before payment. Example: renewal gives 10, so
     * cancelling payment reopens plan edit; pay-account gives 0, so cancelling payment finishes
     * the activity.
     */
    private int getBackStepFromPaymentScreen()
    {
        return (multilineFlowAction.equals("IS_RENEWAL_OPTION") ?
                BACK_STEP_ASSIGNED_PLAN_EDIT : BACK_STEP_INITIAL_ENTRY);
    }

    /**
     * The three enrollment-style purchase types go through navigateOnNextOrderAutoRefill and the
     * rest go straight on; both paths end in navigateToTransactionSummary.
     */
    private void navigateToNextAfterBillingOrderBreakDown()
    {
        if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseEnrollReUp") ||
                redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUp") ||
                redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUpApplyNow"))
        {
            navigateOnNextOrderAutoRefill();
        } else
        {
            navigateToTransactionSummary();
        }
    }

    private void navigateOnNextOrderAutoRefill()
    {
        navigateToTransactionSummary();
    }


    /**
     * Empties the holder's order items before the estimate request is built from the holder. The
     * chain then runs as estimate, then setOrderItemsList, then plan list, then
     * navigateToRespectiveFlow.
     */
    private void initPlansForOriginalList()
    {
        redemptionRequestDataHolder.setOrderItems(new ArrayList<>());
        performEstimateOrderRedemptionRequest();
    }

    /**
     * Depends on the estimate having stored orderItemsEstimate and orderPrice; the payment source
     * id is read from the first device.
     */
    private void navigateToEnrollmentMgmt()
    {
        Intent nextScreen = new Intent(MultiLineRedemptionFlowControl.this, EnrollmentManagementActivity.class);
        nextScreen.putExtra(PARENT_CLASS, parentClass);
        nextScreen.putExtra("BAN_ACCOUNT_RENEWAL_AMOUNT", banAccRenewalAmt);
        nextScreen.putExtra("BAN_ACCOUNT_RENEWAL_DATE", banAccRenewalDate);
        nextScreen.putExtra("PAYMENT_SOURCE_ID", originalOrderDeviceList.get(0).getAccountDetailsDevicePaymentSourceId());
        nextScreen.putExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsEstimate);
        nextScreen.putExtra("ORDER_PRICE", orderPrice);
        startActivityForResult(nextScreen, ConstantsUILib.MANAGE_ENROLLMENT_REQUEST);
    }

    /**
     * Reads the auto-refill flag from the first item of fullListOrderItems, so the plan list must
     * have produced at least one item. Loyalty extras are sent only when prospectiveLRPPurchase is
     * true.
     */
    private void navigateToAssignedPlanSelectionScreen()
    {
        Intent nextScreen = new Intent(MultiLineRedemptionFlowControl.this, ReUpAssignedPlansEditActivity.class);
        nextScreen.putExtra(PARENT_CLASS, parentClass);
        nextScreen.putExtra("Nickname", displayNickName);
        nextScreen.putExtra("Calling_Activity", "PurchaseOptionsActivty");
        nextScreen.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        nextScreen.putExtra("ORDER_ITEMS_ARRAY_LIST", fullListOrderItems);
        nextScreen.putExtra("ORDER_ITEMS_SERVICE_UPDATED", serviceUpdatedOrderItems);
        nextScreen.putExtra("ORDER_ITEMS_LIST_MODIFIED", modifiedOrderItems);
        nextScreen.putExtra("IS_ORDER_ITEM_LIST_CHANGED", isOrderItemListChanged);
        nextScreen.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
        nextScreen.putExtra("BAN_ACCOUNT_RENEWAL_DATE", banAccRenewalDate);
        nextScreen.putExtra("Is_Device_Auto_Refill_Enrolled", fullListOrderItems.get(0).getDevice().getAutoRefill());
        nextScreen.putExtra("deep_link", deepLink);
        if (prospectiveLRPPurchase())
        {
            nextScreen.putExtra("loyaltyRewardsInfo", redemptionRequestDataHolder.getLoyaltyRewardsInfo());
            nextScreen.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
            nextScreen.putExtra("reward_points_spent", redemptionRequestDataHolder.getRewardPointsSpent());
        }
        startActivityForResult(nextScreen, ConstantsUILib.ASSIGNED_PLAN_EDIT_REQUEST);
    }

    /**
     * PaymentMethodActivity is used when PayPal or Venmo through Braintree is enabled, and
     * ReUpPaymentMethodActivity otherwise. Device extras come from the first line, and a missing
     * SIM is sent as an empty string.
     */
    private void navigateToReUpPaymentMethod()
    {
        Intent nextActivity;
        if (CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo())
        {
            nextActivity = new Intent(MultiLineRedemptionFlowControl.this, PaymentMethodActivity.class);
        } else
        {
            nextActivity = new Intent(MultiLineRedemptionFlowControl.this, ReUpPaymentMethodActivity.class);
        }
        nextActivity.putExtra(PARENT_CLASS, parentClass);
        nextActivity.putExtra("Nickname", displayNickName);
        Device firstDevice = originalOrderDeviceList.get(0);
        nextActivity.putExtra("ACP_STATUS", firstDevice.isACPEnrolled());
        nextActivity.putExtra("Min", firstDevice.getDeviceMin());
        nextActivity.putExtra("Esn", firstDevice.getDeviceEsn());
        nextActivity.putExtra("Sim", firstDevice.getSim() == null ? "" : firstDevice.getSim().getIccid());
        nextActivity.putExtra("Device_Type", firstDevice.getDeviceType());
        nextActivity.putExtra("IS_MULTILINE_PURCHASE", redemptionRequestDataHolder.isMultilinePurchase());
        // The purchase type and the first line's plan (which the promo code is checked with) are
        // passed only once the purchase type is set. The payment screen otherwise works out its
        // own purchase type.
        if (!redemptionRequestDataHolder.getPurchaseType().isEmpty())
        {
            nextActivity.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
            nextActivity.putExtra("Selected_Plan", fullListOrderItems.get(0).getPlan());
        }
        // A guest card chosen earlier is passed back to the payment screen only after
        // clearSesitiveGuestCCData has been called on the holder.
        if (redemptionRequestDataHolder.getGuestCreditCard() != null)
        {
            redemptionRequestDataHolder.clearSesitiveGuestCCData();
            nextActivity.putExtra("Guest_CreditCard", redemptionRequestDataHolder.getGuestCreditCard());
        }
        nextActivity.putExtra("deep_link", deepLink);
        if (prospectiveLRPPurchase())
        {
            nextActivity.putExtra("loyaltyRewardsInfo", redemptionRequestDataHolder.getLoyaltyRewardsInfo());
            nextActivity.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
            nextActivity.putExtra("reward_points_spent", redemptionRequestDataHolder.getRewardPointsSpent());
        }
        startActivityForResult(nextActivity, ConstantsUILib.PAYMENT_SELECTION_REQUEST);
    }

    /**
     * The points summary gets the raw estimate items rather than the matched list, and blank
     * strings in place of the device fields that other screens receive.
     */
    private void navigateToRewardsOrderSummary()
    {
        Intent nextActivity = new Intent(context, RewardPointsOrderSummaryActivity.class);
        nextActivity.putExtra(PARENT_CLASS, parentClass);
        nextActivity.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
        nextActivity.putExtra("loyaltyRewardsInfo", redemptionRequestDataHolder.getLoyaltyRewardsInfo());
        nextActivity.putExtra("reward_points_spent", redemptionRequestDataHolder.getRewardPointsSpent());
        nextActivity.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsEstimate);
        nextActivity.putExtra("Nickname", displayNickName);
        nextActivity.putExtra("Min", "");
        nextActivity.putExtra("Esn","");
        nextActivity.putExtra("Sim", "");
        nextActivity.putExtra("Device_Type", "");
        startActivityForResult(nextActivity, ConstantsUILib.ORDER_SUMMARY_REQUEST);
    }

    /**
     * The purchase zip code is copied into the holder before the holder is attached, so the
     * breakdown screen's estimate can use it. Enrollment_ServiceType is true exactly for
     * PurchaseManageReUp, PurchaseEnrollReUp and PurchaseManageReUpApplyNow; the payment details
     * are also repeated as separate extras.
     */
    private void navigateToBillingBreakDownActivity()
    {
        Intent nextActivity = new Intent(MultiLineRedemptionFlowControl.this, ReUpWithCCBillingBreakdownActivity.class);
        nextActivity.putExtra(PARENT_CLASS, parentClass);
        redemptionRequestDataHolder.setProductOrderEstmateZipCode(CommonUIGlobalValues.getPurchaseFCCZipCode());
        nextActivity.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
        nextActivity.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        nextActivity.putExtra("Nickname", displayNickName);
        nextActivity.putParcelableArrayListExtra("Selected_Value_Added_Service_List", redemptionRequestDataHolder.getSelectedVasPlansList());

        if (redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUp") ||
                redemptionRequestDataHolder.getPurchaseType().equals("PurchaseEnrollReUp") ||
                redemptionRequestDataHolder.getPurchaseType().equals("PurchaseManageReUpApplyNow"))
        {
            nextActivity.putExtra("Enrollment_ServiceType", true);
        } else
        {
            nextActivity.putExtra("Enrollment_ServiceType", false);
        }
        Device firstDevice = originalOrderDeviceList.get(0);
        nextActivity.putExtra("Min", firstDevice.getDeviceMin());
        nextActivity.putExtra("Esn", firstDevice.getDeviceEsn());
        nextActivity.putExtra("Sim", firstDevice.getSim() == null ? "" : firstDevice.getSim().getIccid());
        nextActivity.putExtra("Device_Type", firstDevice.getDeviceType());

        nextActivity.putExtra("Is_Device_Auto_Refill_Enrolled", firstDevice.getAutoRefill());
        nextActivity.putExtra("Is_Enroll_In_Auto_Refill_Action", redemptionRequestDataHolder.isEnrollInAutoRefillAction());
        nextActivity.putExtra("Selected_CreditCard", redemptionRequestDataHolder.getStoredCreditCard());
        nextActivity.putExtra("Guest_CreditCard", redemptionRequestDataHolder.getGuestCreditCard());
        nextActivity.putExtra("Selected_Payment_Method", redemptionRequestDataHolder.getPaymentMethod());
        nextActivity.putExtra("PAYMENT_NONCE", redemptionRequestDataHolder.getPaymentNonce());
        nextActivity.putExtra("PAYPAL_DEVICE_DATA", redemptionRequestDataHolder.getPaypalDeviceData());
        nextActivity.putExtra("Selected_Plan", redemptionRequestDataHolder.getSelectedPlan());
        nextActivity.putExtra("CC_CVVNUMBER", redemptionRequestDataHolder.getStoredCreditCardCVV());
        nextActivity.putExtra("Promo Code", redemptionRequestDataHolder.getPromoCode());
        nextActivity.putExtra("Current Enrollment Plan", redemptionRequestDataHolder.getCurrentEnrollmentPlan());
        nextActivity.putExtra("Retrun_result", true);
        nextActivity.putExtra("Calling_Activity", "MulitlineRedemptionFlowControlActivity");
        nextActivity.putExtra("IS_MULTILINE_PURCHASE", redemptionRequestDataHolder.isMultilinePurchase());
        startActivityForResult(nextActivity, ConstantsUILib.BILLING_BREAKDOWN_REQUEST);
    }

    /**
     * Final screen of a successful order: it starts the summary and finishes this activity, so no
     * back step returns here. isCurrency chooses the survey transaction type, LRP_MULTI_REDEMPTION
     * for points or PURCHASE_MULTI otherwise.
     */
    private void navigateToTransactionSummaryScreen(ArrayList<OrderItemsResponse> orderDetails, BillingAccountResponseV2 billingAccountDetails,
                                                    OrderPrice orderPriceDetails, boolean isCurrency)
    {
        Intent nextScreen = new Intent(MultiLineRedemptionFlowControl.this, OrderSummaryActivityV2.class);
        nextScreen.putExtra(PARENT_CLASS, parentClass);
        nextScreen.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
        nextScreen.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderDetails);
        nextScreen.putExtra("BILLING_ACCOUNT_DETAILS", billingAccountDetails);
        nextScreen.putExtra("ORDER_PRICE_DETAILS", orderPriceDetails);
        nextScreen.putExtra("IS_MULTILINE_PURCHASE", redemptionRequestDataHolder.isMultilinePurchase());
        nextScreen.putExtra("IS_CURRENCY_CODE_POINTS", isCurrency);
        nextScreen.putExtra("qualtrics_device", originalOrderDeviceList.get(0));
        if (isCurrency)
        {
            nextScreen.putExtra("QUALTRICS_TRANSACTION_TYPE", "LRP_MULTI_REDEMPTION");
        } else
        {
            nextScreen.putExtra("QUALTRICS_TRANSACTION_TYPE", "PURCHASE_MULTI");
        }
        startActivity(nextScreen);
        finish();
    }

    /**
     * Marks the account cache invalid, shows a non-cancelable progress view and sets
     * transactionStarted before sending. Submit type mapping: PurchaseReUpCC or PurchaseReUpGuest
     * gives REDEMPTION; the three enrollment types give ENROLLMENT; anything else leaves it empty.
     * The Braintree flag matches the one that chose the payment screen.
     */
    private void performProcessTransactionV2PurchaseOrderRequest(boolean isManageFlow)
    {
        tfLogger.add(getClass().toString(), "performProcessTransactionV2PurchaseOrderRequest", " ");
        CommonUIGlobalValues.isAccountCacheValid(false);
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();
        transactionStarted = true;
        String orderSubmitType = "";
        if (redemptionRequestDataHolder.getPurchaseType().equalsIgnoreCase("PurchaseReUpCC") ||
                redemptionRequestDataHolder.getPurchaseType().equalsIgnoreCase("PurchaseReUpGuest"))
        {
            orderSubmitType = "REDEMPTION";
        } else if (redemptionRequestDataHolder.getPurchaseType().equalsIgnoreCase("PurchaseEnrollReUp") ||
                redemptionRequestDataHolder.getPurchaseType().equalsIgnoreCase("PurchaseManageReUp") ||
                redemptionRequestDataHolder.getPurchaseType().equalsIgnoreCase("PurchaseManageReUpApplyNow"))
        {
            orderSubmitType = "ENROLLMENT";
        }
        CommonProductOrderRequestV2 productOrderRequest = new CommonProductOrderRequestV2(
                orderSubmitType,
                isManageFlow,
                (CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo()));

        // The request is first filled from the holder, and the multi-line order items are then
        // built from the same holder; both rely on setOrderItems having been given the full list
        // just before.
        productOrderRequest.requestBuilderforProductOrderRedemption(redemptionRequestDataHolder);
        productOrderRequest.setType("REDEEM_BAN");
        ArrayList<RedemptionRequestOrderItem> items = productOrderRequest.buildOrderItemsMultiLineRedemption(redemptionRequestDataHolder);
        productOrderRequest.setOrderItems(items);
        productOrderRequest.setExternalID("12345667890");
        productOrderRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        productOrderRequest.setPriority(50);
        productOrderRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(productOrderRequest, new ProcessTransactionPurchaseOrderV2Listener());
    }

    /**
     * Handles the order submission callbacks; both paths clear transactionStarted, so a later save
     * no longer records the order as in progress.
     */
    private class ProcessTransactionPurchaseOrderV2Listener implements RequestListener<String>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // Example: -1 from requestFailureExceptionCheck becomes dialog code 90610, other
            // values above -10 are shown as they are, and -10 or lower shows no dialog. The
            // dialog's positive button goes home through errorHomeListener.
            pd.stopCustomProgressDialog();
            transactionStarted = false;
            tfLogger.add(getClass().getName(), "onRequestFailure", spiceException.toString());
            int responseCode = requestFailureExceptionCheck(spiceException);
            String report = "Request Failed:ResponseCode: " + String.valueOf(responseCode);
            writeFailureToCrashlytics(report, spiceException);
            if (responseCode > -10)
            {
                if (responseCode == -1)
                {
                    responseCode = 90610;
                }
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode, null, null, getResources().getString(R.string.ok));
                dialog.setCustomDialogFragmentListener(errorHomeListener);
                dialog.setCancelable(false);
                genericErrorDialogCommit(dialog, "Request Failed");
            }

        }

        @Override
        public void onRequestSuccess(String httpResult)
        {

            // A null body shows code 90610. Otherwise the body is parsed as a payment-change
            // response in the auto-refill edit flow, or as a product order response in every other
            // flow, with unknown JSON properties ignored.
            pd.stopCustomProgressDialog();
            transactionStarted = false;
            if (httpResult == null)
            {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                String pointOfFailure = "performProcessTransactionV2PurchaseOrderRequest-success: nullResponse";
                writeNullResponseToCrashlytics(pointOfFailure);
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(90610, null, null, getResources().getString(R.string.ok));
                dialog.setCustomDialogFragmentListener(errorHomeListener);
                dialog.setCancelable(false);
                genericErrorDialogCommit(dialog, "Error on Response");
            } else
            {
                String pointOfFailure = "performProcessTransactionV2PurchaseOrderRequest-success:NOT-Null";
                writeResponseToCrashlytics(pointOfFailure, httpResult);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + httpResult);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try
                {
                    if (multilineFlowAction.equals("IS_EDIT_AUTO_REFILL_ENROLLMENT"))
                    {
                        ResponseReupPaymentChange response = mapper.readValue(httpResult, ResponseReupPaymentChange.class);
                        proceedWithAutorefillCCModification(response);
                    } else
                    {
                        ResponseProductOrderV2 response = mapper.readValue(httpResult, ResponseProductOrderV2.class);
                        if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS))
                        {
                            // A billing zip from the payment method is stored globally only when
                            // it is present and not empty; navigateToBillingBreakDownActivity
                            // later copies that global value into the holder.
                            if (redemptionRequestDataHolder != null && redemptionRequestDataHolder.getPaymentMethod() != null &&
                                    redemptionRequestDataHolder.getPaymentMethod().getBillingAddress() != null &&
                                    redemptionRequestDataHolder.getPaymentMethod().getBillingAddress().getzipcode() != null &&
                                    !redemptionRequestDataHolder.getPaymentMethod().getBillingAddress().getzipcode().isEmpty())
                            {
                                CommonUIGlobalValues.setPurchaseFCCZipCode(redemptionRequestDataHolder.getPaymentMethod().getBillingAddress().getzipcode());
                            }
                            CommonUIGlobalValues.isAccountCacheValid(false);
                            setCrashlyticsEventForPurchase(response);
                            if (response.getResponse().getOrderItems() != null)
                            {
                                // isCurrencyPoints stays false if any link in the chain to the
                                // first item's currency code is missing; the error is logged and
                                // the summary still opens.
                                boolean isCurrencyPoints = false;
                                try
                                {
                                    isCurrencyPoints = response.getResponse().getOrderItems().get(0).getOrderItemPrice().getPrice().getCurrencyCode().equalsIgnoreCase("POINTS");
                                } catch (Exception e)
                                {
                                    writeToCrashlytics(httpResult, e);
                                }
                                navigateToTransactionSummaryScreen(response.getResponse().getOrderItems(), response.getResponse().getBillingAccountResponseV2(),
                                        response.getResponse().getOrderPrice(),
                                        isCurrencyPoints);
                            } else
                            {
                                // A successful status with no order items shows code 90610; this
                                // is the one dialog in the listener the user can dismiss by
                                // cancelling.
                                int responseCode = 90610;
                                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode, null, null, getResources().getString(R.string.ok));
                                dialog.setCustomDialogFragmentListener(errorHomeListener);
                                dialog.setCancelable(true);
                                genericErrorDialogCommit(dialog, "Error on Response");
                            }
                        } else
                        {
                            // A non-success status shows the service's own code and description.
                            // If the code is not numeric, parseInt throws, and the outer catch
                            // shows 90610 instead.
                            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(Integer.parseInt(response.getStatus().getResponseCode()),
                                    response.getStatus().getResponseDescription(),
                                    null, getResources().getString(R.string.ok));
                            dialog.setCustomDialogFragmentListener(purchaseOrderErrorListener);
                            dialog.setCancelable(false);
                            genericErrorDialogCommit(dialog, "Error on Response");
                        }
                    }
                } catch (Exception e)
                {
                    int responseCode = 90610;
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode, null, null, getResources().getString(R.string.ok));
                    dialog.setCustomDialogFragmentListener(errorHomeListener);
                    dialog.setCancelable(false);
                    genericErrorDialogCommit(dialog, "Error on Response");
                    writeToCrashlytics(httpResult, e);
                }
            }
        }
    }

    /**
     * For the auto-refill payment edit flow a success status only confirms the change; there is no
     * summary screen. A failure shows the service code with purchaseOrderErrorListener, whose
     * positive button goes back one step.
     */
    private void proceedWithAutorefillCCModification(ResponseReupPaymentChange response)
    {
        if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS))
        {
            presentUserWithConfirmationOfCcChange();
        } else
        {
            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(Integer.parseInt(response.getStatus().getResponseCode()),
                    response.getStatus().getResponseDescription(),
                    null, getResources().getString(R.string.ok));
            dialog.setCustomDialogFragmentListener(purchaseOrderErrorListener);
            dialog.setCancelable(false);
            genericErrorDialogCommit(dialog, "Error on Response");
        }
    }

    /**
     * The confirmation's positive button starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP; the
     * negative button only dismisses the dialog.
     */
    private void presentUserWithConfirmationOfCcChange()
    {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment(
                getResources().getString(R.string.autopay_payment_change_confirmation_title),
                getResources().getString(R.string.autopay_payment_change_confirmation_body),
                null, false, null, null, null, null, null, false, null, null, null, null,
                getResources().getString(R.string.alertOk), null, null, -1);

        customDialogFragment.setCustomDialogFragmentListener(changeAutoPayMethodDialogListener);
        customDialogFragment.show(getSupportFragmentManager(), "ChangeLinePlanFrag");
    }

    /**
     * True only when the app has loyalty rewards enabled and the holder says the customer is
     * enrolled; it controls whether loyalty extras go to the plan edit and payment screens.
     */
    public boolean prospectiveLRPPurchase()
    {
        return (CommonUIGlobalValues.isLoyaltyRewards() && redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
    }

    /**
     * Copies the original purchase type back only when it differs from the current one.
     */
    public void resetPurchaseTypeToOriginal()
    {
        if (!redemptionRequestDataHolder.getPurchaseTypeOriginal().equals(redemptionRequestDataHolder.getPurchaseType()))
        {
            redemptionRequestDataHolder.setPurchaseType(redemptionRequestDataHolder.getPurchaseTypeOriginal());
        }
    }

    /**
     * Esimate Order *
     */
    private void setOrderItemsList(ResponseEstimateOrder getOrder)
    {
        // Stores the estimate items, then starts the plan list request with an empty MIN and ESN;
        // the plan list listener then matches those items against the returned plans.
        orderItemsEstimate = getOrder.getEstimateOrderResponse().getOrderItems();
        performPlanListRequest("", "");
    }

    private void performPlanListRequest(String min, String esn)
    {
        // The response is cached under the request's cache key for PLANS_CACHE_DURATION; the
        // listener is given the same key so it can evict a bad cached answer.
        tfLogger.add(getClass().toString(), "performPlanListRequest", " min: " + min + " esn: " + esn);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        PlanListRequest request = new PlanListRequest(min, esn, null);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request,
                request.createCacheKey(),
                RestConstants.PLANS_CACHE_DURATION.intValue(),
                new AvailablePlansListener(request.createCacheKey()));
    }

    /**
     * Turns the plan list into order items; on a null, failed or unparseable response it removes
     * the cached entry so the next request goes to the service again.
     */
    private class AvailablePlansListener implements RequestListener<String>
    {
        /**
         * Cache key of the request this listener answers, used with removeDataFromCache.
         */
        private String cacheKey;

        public AvailablePlansListener(String cacheKey)
        {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            // -1 becomes code 90015; values of -10 or lower show no dialog.
            // planSelectorErrorListener's positive button goes back one step.
            pd.stopCustomProgressDialog();
            int responseCode = requestFailureExceptionCheck(spiceException);
            if (responseCode > -10)
            {
                if (responseCode == -1)
                {
                    responseCode = 90015;
                }
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode, null, null, getResources().getString(R.string.ok));
                dialog.setCustomDialogFragmentListener(planSelectorErrorListener);
                dialog.setCancelable(false);
                genericErrorDialogCommit(dialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String httpResult)
        {
            // A null body evicts the cache entry and shows code 90014.
            pd.stopCustomProgressDialog();
            boolean isAHit = false;
            if (httpResult == null)
            {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                dialog.setCustomDialogFragmentListener(planSelectorErrorListener);
                dialog.setCancelable(false);
                genericErrorDialogCommit(dialog, "Response Result null");
            } else
            {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + httpResult);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try
                {
                    ResponsePlanList response = mapper.readValue(httpResult, ResponsePlanList.class);
                    if (response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS))
                    {
                        // For each estimate item, the first plan whose part number equals the
                        // offering id, or whose part class number equals the offering name, is
                        // used. Its line is the device whose MIN equals the item's product serial
                        // number. Example: an item with offering id A and serial number equal to
                        // the second device's MIN becomes plan A with that device; if no MIN
                        // matches, it gets a new empty Device.
                        response.validatePlanList();
                        ArrayList<RedemptionRequestOrderItem> tmpOrderItems = new ArrayList<>();
                        ResponsePlanList.PlanList planList = response.getResponse();
                        for (OrderItemsEstimateResponse estimatePlan : orderItemsEstimate)
                        {
                            isAHit = false;
                            for (ResponsePlanList.PlanList.Plan plan : planList.getPlan())
                            {
                                if (estimatePlan.getProductOffering().getId().equals(plan.getPlanPartNumber()) ||
                                        estimatePlan.getProductOffering().getName().equals(plan.getPlanPartClassNumber()))
                                {
                                    RedemptionRequestOrderItem tmpPlanHolder = new RedemptionRequestOrderItem();
                                    tmpPlanHolder.setPlan(plan);
                                    isAHit = true;
                                    for (Device thisMasterDevice : originalOrderDeviceList)
                                    {
                                        if (estimatePlan.getOrderProductInfo() != null &&
                                                estimatePlan.getOrderProductInfo().getProductSerialNumber().equals(thisMasterDevice.getDeviceMin()))
                                        {
                                            tmpPlanHolder.setDevice(thisMasterDevice);
                                            tmpOrderItems.add(tmpPlanHolder);
                                            isAHit = true;
                                            break;
                                        }
                                    }
                                    // Holds the device found above, or a new empty Device when no
                                    // MIN matched; every matched estimate item therefore ends up
                                    // in the list with a device attached.
                                    if (tmpPlanHolder.getDevice() != null)
                                    {
                                        isAHit = true;
                                    } else
                                    {
                                        tmpPlanHolder.setDevice(new Device());
                                        tmpOrderItems.add(tmpPlanHolder);
                                        isAHit = true;
                                    }
                                    break;
                                }
                            }
                            if (!isAHit) // not in the plan list, need to add so you have a full orderitem list for display
                            {
                                RedemptionRequestOrderItem tmpPlanHolder = new RedemptionRequestOrderItem();
                                tmpPlanHolder.setPlan(new ResponsePlanList.PlanList.Plan());
                                isAHit = false; // must find him in the original deviceList
                                for (Device thisMasterDevice : originalOrderDeviceList)
                                {
                                    if (estimatePlan.getOrderProductInfo().getProductSerialNumber().equals(thisMasterDevice.getDeviceMin()))
                                    {
                                        tmpPlanHolder.setDevice(thisMasterDevice);
                                        tmpOrderItems.add(tmpPlanHolder);
                                        break;
                                    }
                                }
                                if (tmpPlanHolder.getDevice() == null)
                                {
                                    tmpPlanHolder.setDevice(new Device());
                                    break;
                                }
                            }
                        }
                        // The service copy has items of its own (same device and plan), so a plan
                        // set on an item of the full list shows as a change against it.
                        serviceUpdatedOrderItems = new ArrayList<>();
                        for (RedemptionRequestOrderItem item : tmpOrderItems)
                        {
                            RedemptionRequestOrderItem serviceItem = new RedemptionRequestOrderItem();
                            serviceItem.setDevice(item.getDevice());
                            serviceItem.setPlan(item.getPlan());
                            serviceUpdatedOrderItems.add(serviceItem);
                        }
                        // Becomes the full list only after the service copy is built, and
                        // navigateToRespectiveFlow then opens the first screen of the chosen flow.
                        fullListOrderItems = tmpOrderItems;

                        navigateToRespectiveFlow();
                    } else
                    {
                        // A failed status evicts the cached plans; code 10100 also marks the
                        // account cache invalid, and all codes show the service's own code and
                        // description with the same listener.
                        MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                        int responseCode = Integer.parseInt(response.getCommon().getResponseCode());
                        switch (responseCode)
                        {
                            case 10100:
                                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode,
                                        response.getCommon().getResponseDescription(),
                                        null, getResources().getString(R.string.ok));
                                dialog.setCustomDialogFragmentListener(planSelectorErrorListener);
                                dialog.setCancelable(false);
                                genericErrorDialogCommit(dialog, "Error on Response");
                                CommonUIGlobalValues.isAccountCacheValid(false);
                                break;
                            case 11400:
                                dialog = new GenericErrorDialogFragment(responseCode,
                                        response.getCommon().getResponseDescription(),
                                        null, getResources().getString(R.string.ok));
                                dialog.setCustomDialogFragmentListener(planSelectorErrorListener);
                                dialog.setCancelable(false);
                                genericErrorDialogCommit(dialog, "Error on Response");
                                break;
                            default:
                                dialog = new GenericErrorDialogFragment(responseCode,
                                        response.getCommon().getResponseDescription(),
                                        null, getResources().getString(R.string.ok));
                                dialog.setCustomDialogFragmentListener(planSelectorErrorListener);
                                dialog.setCancelable(false);
                                genericErrorDialogCommit(dialog, "Error on Response");
                                break;
                        }
                    }
                } catch (Exception e)
                {
                    // A parse or processing error evicts the cache, shows code 90014 and logs the
                    // body to Crashlytics only in AES-encrypted form.
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    dialog.setCustomDialogFragmentListener(planSelectorErrorListener);
                    dialog.setCancelable(false);
                    genericErrorDialogCommit(dialog, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(httpResult));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }

        }
    }

    private void performEstimateOrderRedemptionRequest()
    {
        tfLogger.add(getClass().toString(), "performEstimateOrderRedemptionRequest", "  ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        // The first device's zip code is stored in the holder before the estimate request is built
        // from it.
        redemptionRequestDataHolder.setMasterDeviceZipcode(originalOrderDeviceList.get(0).getZipcode());
        CommonProductOrderEstimateRequest productOrderRequest = new CommonProductOrderEstimateRequest("ESTIMATE",
                false);
        productOrderRequest.requestBuilderforProductOrderEstimate(redemptionRequestDataHolder);
        productOrderRequest.setType("REDEEM_BAN");
        productOrderRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        productOrderRequest.setPriority(50);
        productOrderRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(productOrderRequest, new EstimateOrderListener());
    }

    /**
     * Renewal opens plan edit, auto-refill edit opens enrollment management, and the enroll and
     * pay-account flows go straight to payment selection.
     */
    private void navigateToRespectiveFlow()
    {
        if (multilineFlowAction.equals("IS_RENEWAL_OPTION"))
        {
            navigateToAssignedPlanSelectionScreen();
        } else
        {
            if(multilineFlowAction.equals("IS_EDIT_AUTO_REFILL_ENROLLMENT"))
            {
                navigateToEnrollmentMgmt();
            } else
            {
                navigateToReUpPaymentMethod();
            }
        }
    }

    /**
     * Handles the estimate answer; its error dialogs use estimateErrorListener, whose negative
     * button finishes the activity.
     */
    private class EstimateOrderListener implements RequestListener<String>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            // -1 becomes code 90015; -10 or lower shows no dialog.
            pd.stopCustomProgressDialog();
            int responseCode = requestFailureExceptionCheck(spiceException);
            String report = "Request Failed:ResponseCode: " + String.valueOf(responseCode);
            writeFailureToCrashlytics(report, spiceException);
            if (responseCode > -10)
            {
                if (responseCode == -1)
                {
                    responseCode = 90015;
                }
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(estimateErrorListener);
                dialog.setCancelable(false);
                genericErrorDialogCommit(dialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String httpResult)
        {
            pd.stopCustomProgressDialog();
            if (httpResult == null)
            {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                String pointOfFailure = "performEstimateOrderRedemptionRequest-success: nullResponse";
                writeNullResponseToCrashlytics(pointOfFailure);
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(estimateErrorListener);
                dialog.setCancelable(false);
                genericErrorDialogCommit(dialog, "Response Result null");
            } else
            {
                String pointOfFailure = "performEstimateOrderRedemptionRequest-success:NOT-Null";
                writeResponseToCrashlytics(pointOfFailure, httpResult);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + httpResult);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try
                {
                    ResponseEstimateOrder response = mapper.readValue(httpResult, ResponseEstimateOrder.class);
                    if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS))
                    {
                        // setOrderItemsList starts the plan list request, and the order price is
                        // stored after that call returns.
                        setOrderItemsList(response);
                        orderPrice = response.getEstimateOrderResponse().getOrderPrice();
                        if (response.getEstimateOrderResponse().getOrderPrice().getOrderPriceExtensions() != null)
                        {
                            ArrayList<OrderPriceExtension> priceExtensionList = response.getEstimateOrderResponse().getOrderPrice().getOrderPriceExtensions();
                            for (int i = 0; i < priceExtensionList.size(); i++)
                            {
                                try
                                {
                                    // Example: an extension named totalPriceAfterDiscount of type
                                    // POINTS with value 1500, for a loyalty-enrolled customer in
                                    // an app with loyalty enabled, sets 1500 reward points spent.
                                    // A value of 0 or an empty value is skipped. A value such as
                                    // 12.5 makes parseInt throw, which shows code 90014 while the
                                    // loop moves on to the remaining extensions.
                                    if (priceExtensionList.get(i).getName().equals("totalPriceAfterDiscount") &&
                                            priceExtensionList.get(i).getValueType().equals("POINTS") &&
                                            priceExtensionList.get(i).getValue() != null &&
                                            !priceExtensionList.get(i).getValue().isEmpty() &&
                                            Integer.parseInt(priceExtensionList.get(i).getValue()) > 0 &&
                                            CommonUIGlobalValues.isLoyaltyRewards() &&
                                            redemptionRequestDataHolder.isLoyaltyRewardsEnrolled())
                                    {
                                        redemptionRequestDataHolder.setRewardPointsSpent(Integer.parseInt(priceExtensionList.get(i).getValue()));
                                    }
                                } catch (Exception e)
                                {
                                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                                    dialog.setCustomDialogFragmentListener(estimateErrorListener);
                                    genericErrorDialogCommit(dialog, "Response Result null");
                                    writeToCrashlytics(priceExtensionList.get(i).getName(), e);
                                }
                            }
                        }
                    } else
                    {
                        // A non-numeric status code makes parseInt throw and lands in the catch
                        // below. Codes 10100, 11800 and all others show the same dialog.
                        int responseCode = Integer.parseInt(response.getStatus().getResponseCode());
                        switch (responseCode)
                        {
                            case 10100:
                                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode,
                                        response.getStatus().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                dialog.setCustomDialogFragmentListener(estimateErrorListener);
                                dialog.setCancelable(false);
                                genericErrorDialogCommit(dialog, "Error on Response");
                                break;
                            case 11800:
                                dialog = new GenericErrorDialogFragment(responseCode,
                                        response.getStatus().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                dialog.setCustomDialogFragmentListener(estimateErrorListener);
                                dialog.setCancelable(false);
                                genericErrorDialogCommit(dialog, "Error on Response");
                                break;
                            default:
                                dialog = new GenericErrorDialogFragment(responseCode,
                                        response.getStatus().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                dialog.setCustomDialogFragmentListener(estimateErrorListener);
                                dialog.setCancelable(false);
                                genericErrorDialogCommit(dialog, "Error on Response");
                                break;
                        }

                    }
                } catch (Exception e)
                {
                    // Shows code 90014 and logs the body only in AES-encrypted form; the plan list
                    // request may already have been started by then.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    dialog.setCustomDialogFragmentListener(estimateErrorListener);
                    dialog.setCancelable(false);
                    genericErrorDialogCommit(dialog, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(httpResult));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    /**
     * Sends purchase analytics; the outer catch keeps any exception from reaching the success
     * path. Example: total with discount and tax 21.50 and tax 1.50 give a base price of 20.00;
     * unparseable amounts leave the base at -1. Points items costing 1000 and 500 add up to
     * 1500.0, logged as LRP_Multi_Redemption1500.0, and a points event replaces the purchase
     * event.
     */
    private void setCrashlyticsEventForPurchase(ResponseProductOrderV2 response)
    {
        double totalPrice = -1;
        double basePrice = -1;

        try
        {

            BillingAccountResponseV2 billingAccounResponseV2 = response.getResponse().getBillingAccountResponseV2();
            if (billingAccounResponseV2 != null)
            {
                CustomerBill customerBill = billingAccounResponseV2.getCustomerBill();
                if (customerBill.getTax() != null)
                {
                    try
                    {
                        totalPrice = Double.valueOf(customerBill.getTax().getTotalAmountWithDiscountAndTax());
                        basePrice = totalPrice - Double.valueOf(customerBill.getTax().getTotalTax());
                    } catch (Exception e)
                    {
                        basePrice = -1;
                    }
                }
            }
            ArrayList<OrderItemsResponse> orderItemsList = response.getResponse().getOrderItems();
            double totalPurchaseCostInPoints = 0;
            if (orderItemsList != null)
            {
                for (int i = 0; i < orderItemsList.size(); i++)
                {
                    if (orderItemsList.get(i).getOrderItemPrice().getPrice().getCurrencyCode().equalsIgnoreCase("POINTS"))
                    {
                        totalPurchaseCostInPoints += orderItemsList.get(i).getOrderItemPrice().getPrice().getAmount();
                    }
                }
            }

            if (totalPurchaseCostInPoints > 0)
            {
                MyAccountFirebaseLogs.setEventLogs("Redemption_LRP", "", "", "LRP_Multi_Redemption" + totalPurchaseCostInPoints);
                AirshipCustomEvents.createCustomEvent("Redemption_LRP", "ITEM_VARIANT", "LRP_Multi_Redemption" + totalPurchaseCostInPoints);
            } else
            {
                MyAccountFirebaseLogs.setPurchaseEventLogs(totalPrice, "", "Purchase_Multi", "", basePrice, this);
                AirshipCustomEvents.createCustomEvent("Purchase", "ITEM_VARIANT", "Purchase_Multi");

                // A recurring customer payment also logs an auto-refill enrollment event; a
                // missing billing account throws here and the catch ends the method quietly.
                if (response.getResponse().getBillingAccountResponseV2().getCustomerPayment() != null &&
                        response.getResponse().getBillingAccountResponseV2().getCustomerPayment().getIsRecurring())
                {
                    MyAccountFirebaseLogs.setEventLogs("AutoRefill_Enrollment", "", "", "");
                }
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * The negative button goes home and finishes. The positive button goes back one step for the
     * guest, card, enroll and manage types; for apply-now it goes home; for phone protection it
     * only finishes. Any other purchase type does nothing.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorPaymentListener =
            new CustomDialogFragment.CustomDialogFragmentListener()
            {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog)
                {
                    Intent resultIntent = new Intent(context, HomeActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(resultIntent);
                    finish();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog)
                {
                    switch (redemptionRequestDataHolder.getPurchaseType())
                    {
                        case "PurchaseReUpGuest":
                        case "PurchaseManageReUp":
                        case "PurchaseEnrollReUp":
                        case "PurchaseReUpCC":
                            navigateToBackStep();
                            break;
                        case "PurchaseManageReUpApplyNow":
                            Intent intent = new Intent(context, HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            break;
                        case "PurchasePhoneProtection":
                            finish();
                            break;
                    }
                }
            };

    /**
     * Listener for the payment-change confirmation dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener changeAutoPayMethodDialogListener = new CustomDialogFragment.CustomDialogFragmentListener()
    {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog)
        {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog)
        {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Used by every estimate error dialog; the negative button closes the whole flow, and the
     * positive button only dismisses the dialog and stays on the empty screen.
     */
    private CustomDialogFragment.CustomDialogFragmentListener estimateErrorListener = new CustomDialogFragment.CustomDialogFragmentListener()
    {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog)
        {
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog)
        {
            dialog.dismiss();
        }
    };

    /**
     * Used when the order service returns a failure status; the positive button reopens the screen
     * named by backStep so the user can change the order.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener purchaseOrderErrorListener =
            new CustomDialogFragment.CustomDialogFragmentListener()
            {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog)
                {
                    dialog.dismiss();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog)
                {
                    dialog.dismiss();
                    navigateToBackStep();
                }
            };

    /**
     * Used for plan list errors; the positive button goes back one step, which finishes the
     * activity while backStep is still at its initial value.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener planSelectorErrorListener =
            new CustomDialogFragment.CustomDialogFragmentListener()
            {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog)
                {
                    dialog.dismiss();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog)
                {
                    dialog.dismiss();
                    navigateToBackStep();
                }
            };

    /**
     * Used for request failures and unreadable order responses; the positive button leaves the
     * flow for HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorHomeListener =
            new CustomDialogFragment.CustomDialogFragmentListener()
            {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog)
                {
                    dialog.dismiss();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog)
                {
                    dialog.dismiss();
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            };
}
