/*
 * Shows the account's lines with their renewal plans in a list and lets the user change a line's
 * plan, remove a device or open broadband facts, while keeping a server order estimate current.
 * Three lists drive it: orderItemsList (what the list shows), serviceUpdatedOrderItemsList (plans
 * as the service reports them) and planModifiedOrderItemsList (shown lines whose plan differs).
 * Each plan change and each rebuild after a device deletion recomputes or trims the modified list,
 * writes it into the data holder and requests a fresh estimate. The estimate sets the displayed
 * total, the per-line estimate items and the reward points that the pay button checks. Results go
 * back to the caller as ASSIGNED_PLAN_EDIT_SUCCESS with the lists, CANCEL on back, or FAILURE from
 * the estimate error dialog.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.selnonia.generic.myaccountcommonui.activity.dashboard.Utils;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.apicall.CommonBBFactRxRequest;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRenewalEnquiry;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CharacteristicSpecification;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.MarketingSegmentResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPriceExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.ResponseFeeByLocation;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.DeleteDeviceRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.FccListRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.MarketingSegmentRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RenewalInquiryRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RewardTokenRetrievalRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ZipCodeFeeRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Activity displays ReUp devices plans in a recycle view.
 */
public class ReUpAssignedPlansEditActivity extends BaseUIActivity implements AccountDevicesPlanListAdapter.RecycleViewListener, View.OnClickListener {
    /**
     * Built over orderItemsList; the code changes that list in place and then calls
     * notifyDataSetChanged, so the field and the list object must stay paired.
     */
    private AccountDevicesPlanListAdapter recyclerViewAdapter;
    /**
     * Price block from the last successful estimate, set only when
     * CommonUIGlobalValues.isMultiLine() is true; null before that, in which case the plan list
     * gets null discounts and the breakdown screen gets a null price string.
     */
    private OrderPrice orderPrice;
    private Context context;
    /**
     * Per-line estimate items from the last multi-line estimate; empty until one succeeds. Read by
     * the unavailable-plan check, the serial validation and the breakdown screen.
     */
    private ArrayList<OrderItemsEstimateResponse> orderItemsEstimate;
    /**
     * Lines currently shown, one per device. An entry is swapped for selectedOrderItem after a
     * plan is picked, and the whole content is replaced when account details are reloaded.
     */
    private ArrayList<RedemptionRequestOrderItem> orderItemsList;
    /**
     * Lines whose plan no longer matches the service baseline; this same list object is handed to
     * the data holder as its order items, so the estimate prices only these lines. Starts empty so
     * it is never null when the extras lack it.
     */
    private ArrayList<RedemptionRequestOrderItem> planModifiedOrderItemsList = new ArrayList<>();
    private TextView accRenewalDate;
    /**
     * Renewal date text from the extras; "default" when the extra is absent. Empty or "default"
     * triggers an account-details lookup that later fills the date through the renewal enquiry.
     */
    private String accRenewalDateVal;
    /**
     * Baseline of each device's plan as the service reports it; updateModifiedOrderItemsList
     * compares shown lines against it by device MIN.
     */
    private ArrayList<RedemptionRequestOrderItem> serviceUpdatedOrderItemsList;
    private String callingActivity;
    private String parentClass;
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    /**
     * Line the user last acted on. Set by the adapter callbacks, restored in
     * onRestoreInstanceState, and given the chosen plan when the plan list returns.
     */
    private RedemptionRequestOrderItem selectedOrderItem;
    /**
     * Line whose broadband facts were asked for; kept in a field so the zip code dialog callback
     * can still reach it after the dialog closes.
     */
    private RedemptionRequestOrderItem orderItemForFCCCall;
    /**
     * Progress dialog for account details, device deletion and reward token calls; each of those
     * creates a fresh instance here before starting.
     */
    private CustomProgressView pd2;
    /**
     * Progress dialog for the estimate and the broadband facts chain; the estimate replaces it
     * with a new instance, while showPd1 reuses whatever instance is present.
     */
    private CustomProgressView pd1;
    private boolean isMissingValuesForTransaction;
    /**
     * Passed through to the caller in the pay result; set true after any plan change or account
     * reload.
     */
    private boolean isOrderItemListChanged;
    private View banAccountRenewalDetails;
    private String deviceNickName;
    /**
     * When true the auto-refill panel always shows the enrolled state and a tap just makes it
     * unclickable instead of toggling.
     */
    private boolean isDeviceAutoRefillEnrolled;
    private LinearLayout autoPayLayout;
    private ImageView autoRefillExpandCollapse;
    private TextView autoRefillStatusText;
    private TextView autoRefillHelperText;
    private TextView rewardsAvailablePoints;
    /**
     * Opt-in chosen on this screen; it forces the "PurchaseEnrollReUp" purchase type in
     * navigateToPay and survives recreation through the saved state.
     */
    private boolean isNewEnrollment = false;
    private RelativeLayout rewardsLayout;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private boolean isLoyaltyRewardsEnrolled;
    /**
     * Never null after onCreate, since every later check calls getAction on it; an action
     * containing the rewards marker "deep_link_augeo" switches the screen to points mode.
     */
    private DeepLink deepLink = new DeepLink();
    private ImageView renewalAmountIcon;
    private CustomDialogFragment notEnoughPointsDialog;
    private CustomDialogFragment noRecordAvailableDialog;
    /**
     * Points the last estimate would spend; reset to zero before each estimate is parsed and set
     * only for an enrolled holder with a positive points total.
     */
    private int rewardPointsSpent = 0;
    private String purchaseType;
    /**
     * Tag values stored on the arrow view; the tag is the only record of whether the helper text
     * is expanded.
     */
    private final String EXPAND = "expand";
    private final String COLLAPSE = "collapse";

    /**
     * Holds the RxJava subscriptions of the broadband facts, marketing segment and fee calls.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Reads the launch extras, wires the auto-refill panel, restores the three lists either from
     * the extras on first launch or from the saved state after recreation, builds the list and
     * then always starts an estimate. The data holder and purchaseType must be set before
     * performEstimateOrderRedemptionRequest runs, since it calls methods on both;
     * setAutoRefillStatus comes after isNewEnrollment is restored so the panel reflects a saved
     * opt-in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_reup_assigned_plans_edit);
        setActionBarToolBar(getResources().getString(R.string.my_account_summary));
        orderItemsEstimate = new ArrayList<>();
        isMissingValuesForTransaction = false;

        // The extras must exist; purchaseType in particular is dereferenced with equals in the
        // estimate request, so a launch without "PurchaseType" cannot proceed.
        Bundle extras = getIntent().getExtras();
        parentClass = extras.getString("PARENT_CLASS");
        deviceNickName = extras.getString("Nickname");
        callingActivity = extras.getString("Calling_Activity");
        purchaseType = extras.getString("PurchaseType");
        // "default" is a sentinel meaning no date was supplied; it is tested again below together
        // with the empty string.
        accRenewalDateVal = extras.getString("BAN_ACCOUNT_RENEWAL_DATE", "default");
        isDeviceAutoRefillEnrolled = extras.getBoolean("Is_Device_Auto_Refill_Enrolled", false);
        loyaltyRewardsInfo = extras.getParcelable("loyaltyRewardsInfo");
        isLoyaltyRewardsEnrolled = extras.getBoolean("isLoyaltyRewardsEnrolled");
        // Replaces a missing deep link with an empty one so the repeated getAction checks have an
        // object to call.
        deepLink = extras.getParcelable("deep_link");
        if (deepLink == null) {
            deepLink = new DeepLink();
        }

        autoPayLayout = findViewById(R.id.auto_pay_layout);
        autoRefillExpandCollapse = findViewById(R.id.auto_refill_expand_collapse);
        autoRefillExpandCollapse.setVisibility(View.GONE);
        autoRefillStatusText = findViewById(R.id.auto_refill_text);
        autoRefillHelperText = findViewById(R.id.auto_refill_helper_text);
        autoRefillHelperText.setVisibility(View.GONE);
        // The tag holds the current state, so a COLLAPSE tag means the helper is hidden and a tap
        // expands it, and an EXPAND tag collapses it.
        autoRefillExpandCollapse.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                boolean isExpand = COLLAPSE.equals(autoRefillExpandCollapse.getTag());
                doAutoRefillLayoutExpandCollapse(isExpand);
            }
        });
        // A tap cycles the opt-in: already enrolled disables further taps; opted in here turns it
        // off and expands the helper text; otherwise it turns it on and collapses the helper. For
        // example two taps on a non-enrolled line go off → on → off, flipping isNewEnrollment each
        // time.
        autoPayLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (isDeviceAutoRefillEnrolled) {
                    autoPayLayout.setClickable(false);
                } else if (isNewEnrollment) {
                    Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.autoRefill_off));
                    doAutoRefillLayoutExpandCollapse(true);
                    autoRefillStatusText.setText(R.string.auto_pay_enrollment_no);
                    autoRefillHelperText.setText(R.string.auto_pay_enrollment_no_desc);
                    isNewEnrollment = false;

                } else {
                    Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.autoRefill_on));
                    doAutoRefillLayoutExpandCollapse(false);
                    autoRefillStatusText.setText(R.string.auto_pay_enrollment_yes);
                    autoRefillHelperText.setText(R.string.auto_pay_enrollment_yes_desc);
                    isNewEnrollment = true;
                }
            }
        });

        // First launch reads the lists from the extras; after recreation the saved keys written in
        // onSaveInstanceState take over, and the modified list is then whatever was saved.
        if (savedInstanceState == null) {
            redemptionRequestDataHolder = extras.getParcelable("DATA_HOLDER");
            isOrderItemListChanged = extras.getBoolean("IS_ORDER_ITEM_LIST_CHANGED");
            orderItemsList = extras.getParcelableArrayList("ORDER_ITEMS_ARRAY_LIST");
            ArrayList<RedemptionRequestOrderItem> tempOrderItemsList = extras.getParcelableArrayList("ORDER_ITEMS_LIST_MODIFIED");
            // The modified list only replaces its empty default when the extra is present, so it
            // stays non-null for later clear and addAll calls.
            if (tempOrderItemsList != null) {
                planModifiedOrderItemsList = extras.getParcelableArrayList("ORDER_ITEMS_LIST_MODIFIED");
            }
            serviceUpdatedOrderItemsList = extras.getParcelableArrayList("ORDER_ITEMS_SERVICE_UPDATED");
        } else {
            // selectedOrderItem is not restored here; onRestoreInstanceState does that later in
            // the lifecycle.
            redemptionRequestDataHolder = savedInstanceState.getParcelable("REDEMPTION_REQUEST_DATA_HOLDER");
            isNewEnrollment = savedInstanceState.getBoolean("IS_NEW_ENROLLMENT");
            isOrderItemListChanged = savedInstanceState.getBoolean("IS_ORDER_ITEM_LIST_CHANGED");
            orderItemsList = savedInstanceState.getParcelableArrayList("ORDER_ITEMS_ARRAY_LIST");
            planModifiedOrderItemsList = savedInstanceState.getParcelableArrayList("ORDER_ITEMS_LIST_MODIFIED");
            serviceUpdatedOrderItemsList = savedInstanceState.getParcelableArrayList("ORDER_ITEMS_SERVICE_UPDATED");
        }

        // The data holder must be non-null here; a holder that is not enrollment eligible hides
        // the auto-refill panel entirely.
        if (!redemptionRequestDataHolder.isEnrollmentEligible()) {
            autoPayLayout.setVisibility(View.GONE);
        }

        accRenewalDate = findViewById(R.id.account_renewal_date);
        Button banPayBtn = findViewById(R.id.ban_pay_btn);
        RecyclerView productListRv = findViewById(R.id.renewal_plans_rv);
        LinearLayout headerLayout = findViewById(R.id.ban_details_header_layout);
        banAccountRenewalDetails = findViewById(R.id.account_renewal_details);
        // The renewal details row stays hidden in the rewards deep link; onStop hides it and
        // onResume applies the same rule again.
        if(!deepLink.getAction().contains("deep_link_augeo")) {
            banAccountRenewalDetails.setVisibility(View.VISIBLE);
        }
        banAccountRenewalDetails.setOnClickListener(this);

        rewardsAvailablePoints = findViewById(R.id.id_rewards_total_points);
        rewardsLayout = findViewById(R.id.id_rewards_layout_parent);
        // When enrolled, loyaltyRewardsInfo must be present because its available points are read
        // straight away.
        if (isLoyaltyRewardsEnrolled) {
            rewardsLayout.setVisibility(View.VISIBLE);
            rewardsAvailablePoints.setText(CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints()));
        }

        recyclerViewAdapter = new AccountDevicesPlanListAdapter(context, this, orderItemsList);
        productListRv.setLayoutManager(new LinearLayoutManager(context));
        productListRv.setAdapter(recyclerViewAdapter);
        productListRv.setNestedScrollingEnabled(false);

        // Without a known renewal date the account details are fetched with true, which leads to
        // the renewal enquiry that writes the date later; until then the sentinel or empty text is
        // what the next line shows.
        if (accRenewalDateVal.isEmpty() || accRenewalDateVal.equals("default")) {
            performAccountDetailsRequest(GlobalOauthValues.getAccountId(), true);
        }
        accRenewalDate.setText(accRenewalDateVal);
        headerLayout.setVisibility(View.VISIBLE);

        // Runs on every creation, including recreation, so the total, the per-line estimates and
        // the points are always rebuilt from the current data holder.
        performEstimateOrderRedemptionRequest();
        setAutoRefillStatus();

        // Rewards deep link mode hides auto-refill and swaps the amount icon; the estimate
        // listener later shows points instead of money in the same row.
        if (deepLink.getAction().contains("deep_link_augeo")) {
            autoPayLayout.setVisibility(View.GONE);
            renewalAmountIcon = findViewById(R.id.account_renewal_icon);
            renewalAmountIcon.setImageResource(R.drawable.rewards_icon);
        }
        banPayBtn.setOnClickListener(this);

    }

    /**
     * Reuses the existing progress view when one exists, which may be the instance the estimate
     * request last created.
     */
    private void showPd1() {
        if (pd1 == null) {
            pd1 = new CustomProgressView(this, false);
        }
        pd1.startCustomProgressDialog();
    }

    /**
     * Null-safe because the broadband facts chain can end before pd1 was ever created.
     */
    private void stopPd1() {
        if (pd1 != null) {
            pd1.stopCustomProgressDialog();
        }
    }

    /**
     * Enrolled or opted-in lines show the on text with the helper collapsed; all others show the
     * off text with the helper expanded, and the content description is updated for accessibility
     * in both cases.
     */
    private void setAutoRefillStatus() {
        if (isDeviceAutoRefillEnrolled || isNewEnrollment) {
            Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.autoRefill_on));
            doAutoRefillLayoutExpandCollapse(false);
            autoRefillStatusText.setText(R.string.auto_pay_enrollment_yes);
            autoRefillHelperText.setText(R.string.auto_pay_enrollment_yes_desc);
        } else {
            Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.autoRefill_off));
            doAutoRefillLayoutExpandCollapse(true);
            autoRefillStatusText.setText(R.string.auto_pay_enrollment_no);
            autoRefillHelperText.setText(R.string.auto_pay_enrollment_no_desc);
        }
    }

    /**
     * Switches the arrow image, records the new state in the tag read by the arrow's click
     * handler, and shows or hides the helper text to match.
     */
    private void doAutoRefillLayoutExpandCollapse(boolean isExpand) {
        if (isExpand) {
            autoRefillExpandCollapse.setImageResource(R.drawable.ic_scr_arrow_up2_18x18);
            autoRefillExpandCollapse.setTag(EXPAND);
            autoRefillHelperText.setVisibility(View.VISIBLE);
        } else {
            autoRefillExpandCollapse.setImageResource(R.drawable.ic_scr_arrow_down2_18x18);
            autoRefillExpandCollapse.setTag(COLLAPSE);
            autoRefillHelperText.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps in selectedOrderItem for the first shown line with the same device MIN; lines with a
     * null MIN are skipped, and if none matches the list is unchanged. The modified list and
     * estimate are then refreshed before the view is redrawn.
     */
    private void updateAccPlansList() {
        ListIterator<RedemptionRequestOrderItem> iter = orderItemsList.listIterator();
        while (iter.hasNext()) {
            RedemptionRequestOrderItem rItem = iter.next();
            String rItemMin = rItem.getDevice().getDeviceMin();
            if (rItemMin != null) {
                if (rItemMin.equals(selectedOrderItem.getDevice().getDeviceMin())) {
                    iter.set(selectedOrderItem);
                    break;
                }
            }
        }
        updateModifiedOrderItemsList();
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * For each shown line, looks up service lines with the same MIN and adds the shown line when
     * its plan ID differs, or, when the service plan ID is null, when the shown line has a
     * non-empty one. Example: shown A with plan P2 against service A with P1 adds A; shown B with
     * P1 against service B with P1 adds nothing. A service list holding one MIN twice adds that
     * line twice.
     */
    private void updateModifiedOrderItemsList() {
        ArrayList<RedemptionRequestOrderItem> finalList = new ArrayList<>();
        ListIterator<RedemptionRequestOrderItem> iter = orderItemsList.listIterator();
        while (iter.hasNext()) {
            RedemptionRequestOrderItem rItem = iter.next();
            String method = rItem.getDevice().getDeviceMin();
            ListIterator<RedemptionRequestOrderItem> iterator = serviceUpdatedOrderItemsList.listIterator();
            while (iterator.hasNext()) {
                RedemptionRequestOrderItem sOrderItem = iterator.next();
                if (method != null) {
                    if (method.equals(sOrderItem.getDevice().getDeviceMin())) {
                        if(sOrderItem.getPlan().getPlanId() != null) {
                            if (!rItem.getPlan().getPlanId().equals(sOrderItem.getPlan().getPlanId())) {
                                finalList.add(rItem);
                            }
                        } else if(rItem.getPlan().getPlanId() != null && !rItem.getPlan().getPlanId().isEmpty()){
                            finalList.add(rItem);
                        }
                    }
                }

            }
        }
        // Refills the existing list instead of replacing it, so the data holder, saved state and
        // pay result keep referring to this same object.
        planModifiedOrderItemsList.clear();
        planModifiedOrderItemsList.addAll(finalList);
        isOrderItemListChanged = true;
        // The estimate below is built from the data holder, so this hand-off must come first or
        // the estimate would price the old set of lines.
        redemptionRequestDataHolder.setOrderItems(planModifiedOrderItemsList);
        performEstimateOrderRedemptionRequest();
    }


    /**
     * Only the selected line is restored here; everything else is read back in onCreate from the
     * same bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedOrderItem = savedInstanceState.getParcelable("Selected_Order_Item");
    }

    /**
     * Keys here must match the ones onCreate and onRestoreInstanceState read; a renamed key
     * silently loses that value on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("Selected_Order_Item", selectedOrderItem);
        outState.putBoolean("IS_NEW_ENROLLMENT", isNewEnrollment);
        outState.putParcelable("REDEMPTION_REQUEST_DATA_HOLDER", redemptionRequestDataHolder);
        outState.putBoolean("IS_ORDER_ITEM_LIST_CHANGED", isOrderItemListChanged);
        outState.putParcelableArrayList("ORDER_ITEMS_ARRAY_LIST", orderItemsList);
        outState.putParcelableArrayList("ORDER_ITEMS_LIST_MODIFIED", planModifiedOrderItemsList);
        outState.putParcelableArrayList("ORDER_ITEMS_SERVICE_UPDATED", serviceUpdatedOrderItemsList);
    }

    /**
     * Closes both progress dialogs first, then handles only a successful plan list result; other
     * request codes and results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pd1 != null) {
            pd1.stopCustomProgressDialog();
        }
        if (pd2 != null) {
            pd2.stopCustomProgressDialog();
        }

        if (requestCode == ConstantsUILib.PLAN_LIST_REQUEST && resultCode == ConstantsUILib.PLAN_LIST_SUCCESS) {
            // selectedOrderItem must already be set, either from the click or from saved state; it
            // receives the chosen plan before it is written back into the shown list.
            selectedOrderItem.setPlan((ResponsePlanList.PlanList.Plan) data.getParcelableExtra("Selected_Plan"));
            updateAccPlansList();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Stops any progress dialogs and hides the renewal details view while the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (pd1 != null) {
            pd1.stopCustomProgressDialog();
        }
        if (pd2 != null) {
            pd2.stopCustomProgressDialog();
        }
        // Hidden while stopped; onResume shows it again unless the rewards deep link is active.
        if (banAccountRenewalDetails != null) {
            banAccountRenewalDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the cancel code with no data and does not call the superclass, so the caller
     * receives none of the edited lists.
     */
    @Override
    public void onBackPressed() {
        setResult(ConstantsUILib.ASSIGNED_PLAN_EDIT_CANCEL, null);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (banAccountRenewalDetails != null && !deepLink.getAction().contains("deep_link_augeo")) {
            banAccountRenewalDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Active lines first get a confirmation dialog with their renewal date; any other device
     * status goes straight to the plan list. The line is remembered so the plan result can be
     * applied to it.
     */
    @Override
    public void onClickChangePlan(int position, RedemptionRequestOrderItem orderItem) {
        selectedOrderItem = orderItem;
        if (orderItem.getDevice().getDeviceStatus().equals("DEVICE_ACTIVE")) {
            changeLinePlan();
        } else {
            navigateToPlanList();
        }
    }

    /**
     * Remembers the line and asks for confirmation; the actual deletion only starts after two-step
     * verification succeeds.
     */
    @Override
    public void onClickRemoveDevice(int position, RedemptionRequestOrderItem orderItem) {
        selectedOrderItem = orderItem;
        deleteDeviceFromAccount();
    }

    /**
     * Picks the zip code for the broadband facts: with a purchase zip set, the stored zip is used
     * only when non-empty, not expired and equal to it; with no purchase zip, any non-empty
     * unexpired stored zip is used; every other case asks the user. Example: purchase zip empty
     * and a fresh stored zip goes straight to the request. Both global getters must return
     * non-null strings.
     */
    @Override
    public void onViewBroadbandFactsClick(final int position, RedemptionRequestOrderItem orderItem) {
        orderItemForFCCCall = orderItem;
        boolean isZipCodeExpired = CommonUIUtilities.isZipCodeExpired();
        String zipCode = CommonUIGlobalValues.getFCCZipCode();
        String purchaseZipCode = CommonUIGlobalValues.getPurchaseFCCZipCode();
        if (!purchaseZipCode.equalsIgnoreCase("")) {
            if (!zipCode.equalsIgnoreCase("") && !isZipCodeExpired && zipCode.equalsIgnoreCase(purchaseZipCode)) {
                if (orderItemForFCCCall != null) {
                    performBBFactsListRequest(orderItemForFCCCall, zipCode);
                }
            } else {
                showZipCodeDialog();
            }
        } else if (!zipCode.equalsIgnoreCase("") && !isZipCodeExpired) {
            if (orderItemForFCCCall != null) {
                performBBFactsListRequest(orderItemForFCCCall, zipCode);
            }
        } else {
            showZipCodeDialog();
        }
    }

    /**
     * On a confirmed zip code the dialog closes and the facts request runs with the entered code;
     * back and dismiss leave the screen as it was.
     */
    private void showZipCodeDialog() {
        FCCZipCodeEntryDialog fragment = new FCCZipCodeEntryDialog();
        fragment.FCCZipCodeEntryDialog(new FCCZipCodeEntryDialog.FCCZipCodeEntryListener() {
            @Override
            public void onZipCodeChangeSuccess(String zipCode) {
                fragment.dismiss();
                if (orderItemForFCCCall != null) {
                    performBBFactsListRequest(orderItemForFCCCall, zipCode);
                }
            }

            @Override
            public void onDialogBackPressed() {
            }

            @Override
            public void onDialogDismissed() {
            }
        });
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Sends the selected line and the account context to the plan list; the choice returns through
     * onActivityResult with PLAN_LIST_REQUEST. Discounts are null until a multi-line estimate has
     * set orderPrice.
     */
    private void navigateToPlanList() {
        Intent intent = new Intent(this, ReUpPlansListActivity.class);
        intent.putExtra("PurchaseType", purchaseType);
        intent.putExtra("ORDER_ITEM", selectedOrderItem);
        intent.putParcelableArrayListExtra("DISCOUNT_LIST", orderPrice != null ? orderPrice.getDiscounts() : null);
        intent.putExtra("isHideAddOn", true);
        intent.putExtra("Nickname", selectedOrderItem.getDevice().getDeviceNickName());
        intent.putExtra("Device_Group_Status", selectedOrderItem.getDevice().getDeviceStatus());
        intent.putExtra("Service_Plan_ID", selectedOrderItem.getDevice().getServicePlanId());
        intent.putExtra("Esn", selectedOrderItem.getDevice().getDeviceEsn());
        intent.putExtra("IS_MULTILINE_PURCHASE", redemptionRequestDataHolder.isMultilinePurchase());
        intent.putExtra("deep_link", deepLink);
        intent.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
        intent.putExtra("loyaltyRewardsInfo", redemptionRequestDataHolder.getLoyaltyRewardsInfo());
        intent.putExtra("ENROLLMENT_ELIGIBILITY", redemptionRequestDataHolder.isEnrollmentEligible());
        startActivityForResult(intent, ConstantsUILib.PLAN_LIST_REQUEST);

    }

    /**
     * The line's last service day is read as MM-dd-yyyy, rewritten as MMM dd, yyyy in US locale,
     * and put in place of the #RENEWAL_DATE# token followed by a period.
     */
    private void changeLinePlan() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat outSdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        String message = getResources().getString(R.string.popup_change_line_plan_body).replace("#RENEWAL_DATE#", CommonUIUtilities.ReformatDate(selectedOrderItem.getDevice().getLastDayService(), sdf, outSdf) + ".");
        // The right button (continue) leads to the plan list through changeLinePlanDialogListener;
        // the left button (cancel) only closes.
        CustomDialogFragment f = new CustomDialogFragment(getResources().getString(R.string.popup_change_line_plan_title),
                message, null, false, null, null, null, null, null, false, null, null, null,
                getResources().getString(R.string.alertCancel), getResources().getString(R.string.continue_button), null, null, -1);
        f.setCustomDialogFragmentListener(changeLinePlanDialogListener);
        f.show(getSupportFragmentManager(), "ChangeLinePlanFrag");
    }

    /**
     * Confirmation for removing the selected device; "yes" starts two-step verification through
     * deleteLineDialogListener.
     */
    private void deleteDeviceFromAccount() {
        CustomDialogFragment f = new CustomDialogFragment(getResources().getString(R.string.popup_remove_device_title),
                getResources().getString(R.string.popup_remove_device_body), null, false, null, null, null, null, null, false, null, null, null,
                getResources().getString(R.string.no), getResources().getString(R.string.yes), null, null, -1);
        f.setCustomDialogFragmentListener(deleteLineDialogListener);
        f.show(getSupportFragmentManager(), "DeleteFrag");
    }

    /**
     * Positive opens the plan list before dismissing; negative just closes the dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener changeLinePlanDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            fragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            navigateToPlanList();
            fragment.dismiss();
        }
    };

    /**
     * Positive launches verification for the selected device and tags it with
     * ID_ESN_TO_DELETE_DEVICE so the result callback can recognise the deletion flow.
     */
    private CustomDialogFragment.CustomDialogFragmentListener deleteLineDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            fragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            Intent twoFactorAuthActivity = new Intent(ReUpAssignedPlansEditActivity.this, CommonTwoStepVerification.class);
            twoFactorAuthActivity.putExtra("Calling_Activity", getClass().getName());
            twoFactorAuthActivity.putExtra("TwoFactorAuthActivity", "DeleteDeviceActivity");
            twoFactorAuthActivity.putExtra("PARENT_CLASS", getClass().getName());
            twoFactorAuthActivity.putExtra("DevicePhone", selectedOrderItem.getDevice());
            twoFactorAuthActivity.putExtra("OnlyVerifyScreen", true);
            twoFactorAuthActivity.putExtra("IntentRequestCode", ConstantsUILib.ID_ESN_TO_DELETE_DEVICE);
            mStartActivityForResult.launch(twoFactorAuthActivity);
            fragment.dismiss();
        }
    };

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. The device deleted is the one the verification screen
     * returns, not selectedOrderItem, and the request is always sent as single-line.
     */
    ActivityResultLauncher<Intent> mStartActivityForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData().getIntExtra("IntentRequestCode", 0) == ConstantsUILib.ID_ESN_TO_DELETE_DEVICE) {//delete device
                Device devicePhoneData = result.getData().getParcelableExtra("DevicePhone");
                performDeleteDeviceRequest(devicePhoneData.getDeviceEsn(), GlobalOauthValues.getAccountId(), false);
            }
        }
    });

    /**
     * Creates a new pd2 for each call, sends the delete with priority 50 and no retry policy, and
     * leaves the outcome to DeleteDeviceListener.
     */
    public void performDeleteDeviceRequest(String deviceEsn, String accountId, boolean isMultiline) {
        tfLogger.add(this.getClass().toString(), "performDeleteDeviceRequest", "esn: " + deviceEsn);
        pd2 = new CustomProgressView(this, false);
        pd2.startCustomProgressDialog();
        DeleteDeviceRequest request = new DeleteDeviceRequest(deviceEsn, accountId, isMultiline);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new DeleteDeviceListener());
    }

    /**
     * Used for every estimate error: the negative click ends the screen with the failure code,
     * since no usable estimate exists, while the positive click only closes the dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener estimateErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            setResult(ConstantsUILib.ASSIGNED_PLAN_EDIT_FAILURE, null);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            fragment.dismiss();
        }
    };

    /**
     * Error handler that only closes the dialog and keeps the user on the screen.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            fragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            fragment.dismiss();
        }
    };


    /**
     * The pay button first looks for a line whose plan is unavailable and unchanged; if there is
     * none, it pays unless the rewards deep link is active and more points are needed than are
     * available. Example: 1200 points needed with 1000 available in the deep link opens the
     * not-enough-points dialog; the same numbers outside the deep link go straight to pay.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ban_pay_btn) {// ban pay
            int indexOfInvalidPlan;
            if ((indexOfInvalidPlan = isNotAllPlansAvailable()) == -1) {
                if (CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption() || loyaltyRewardsInfo == null || rewardPointsSpent == 0 || (rewardPointsSpent <= loyaltyRewardsInfo.getAvailablePoints() ||
                        !deepLink.getAction().contains("deep_link_augeo"))) {
                    navigateToPay();
                } else {
                    notEnoughPointsAction();
                }
            } else {
                // Blocks payment and shows the unavailable line's script text, taken from that
                // estimate item's flags.
                CustomDialogFragment f = new CustomDialogFragment(getResources().getString(R.string.oops),
                        getPlanNotAvaialbleDialogText(indexOfInvalidPlan), null, false, null, null,
                        null, null, null, false, null, null, null, getResources().getString(R.string.ok),
                        null, null, null, 0);
                f.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment fragment) {
                        fragment.dismiss();
                    }

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment fragment) {
                        fragment.dismiss();
                    }
                });
                f.show(getSupportFragmentManager(), "invalidPlanDialog");
            }
            return;
        } else if (id == R.id.account_renewal_details) {// view purchase details
            Intent intent = new Intent(this, PurchaseBillingBreakdownDetailsActivity.class);
            intent.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsEstimate);
            intent.putExtra("ORDER_PRICE", CommonUIUtilities.getStringFromObj(orderPrice));
            startActivity(intent);
            return;
        }
    }

    /**
     * Returns the index of the last estimated order item whose plan is not available and whose line
     * plan was not changed, or -1 if there is none.
     */
    private int isNotAllPlansAvailable() {
        ArrayList<CharacteristicSpecification> flagsList;
        int indexOfInvalidPlan = -1;
        for (int i = 0; i < orderItemsEstimate.size(); i++) {
            if (orderItemsEstimate.get(i).getCharacteristicSpecification() != null) {
                flagsList = orderItemsEstimate.get(i).getCharacteristicSpecification();
                for (int j = 0; j < flagsList.size(); j++) {
                    if (flagsList.get(j).getName().equals("isNotPlanAvailableChannel")) {
                        if (flagsList.get(j).getValue().equals("NOT AVAILABLE")) {
                            boolean isPlanModified = false;
                            for (int k = 0; k < planModifiedOrderItemsList.size(); k++) {
                                if (planModifiedOrderItemsList.get(k).getDevice().getDeviceMin().equals(orderItemsEstimate.get(i).getOrderProductInfo().getProductSerialNumber())) {
                                    isPlanModified = true;
                                    break;
                                }
                            }
                            if (!isPlanModified) {
                                indexOfInvalidPlan = i;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return indexOfInvalidPlan;
    }

    /**
     * Returns the value of the "scriptTextBlockChannel" flag on the given estimate item, or an
     * empty string when the item has no flags or no such flag.
     */
    private String getPlanNotAvaialbleDialogText(int index) {
        ArrayList<CharacteristicSpecification> flagsList = orderItemsEstimate.get(index).getCharacteristicSpecification();
        if (flagsList != null) {
            for (int i = 0; i < flagsList.size(); i++) {
                if (flagsList.get(i).getName().equals("scriptTextBlockChannel")) {
                    return flagsList.get(i).getValue();
                }
            }
        }
        return "";
    }

    /**
     * Left button pays by card regardless of points; right button fetches a reward token to open
     * the earn-points page.
     */
    private void notEnoughPointsAction() {
        notEnoughPointsDialog = new CustomDialogFragment(getResources().getString(R.string.insufficient_points),
                getResources().getString(R.string.insufficient_points_description),
                null, false, null, null, null, null, null, false,
                null, null, null, getResources().getString(R.string.use_credit_card),
                getResources().getString(R.string.earn_more_points), null, null, -1);
        notEnoughPointsDialog.setCustomDialogFragmentListener(notEnoughPointsListener);
        notEnoughPointsDialog.show(getSupportFragmentManager(), "DeleteFrag");
    }

    /**
     * Neither button dismisses here: paying finishes the screen, and the token listener dismisses
     * the dialog on every failure path.
     */
    private CustomDialogFragment.CustomDialogFragmentListener notEnoughPointsListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            performRewardTokenRetrieval();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            navigateToPay();
        }
    };

    /**
     * Hands the three lists, the change flag and the points back to the caller and finishes. An
     * opt-in made here overrides the holder's purchase type with "PurchaseEnrollReUp".
     */
    private void navigateToPay() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsList);
        intent.putParcelableArrayListExtra("ORDER_ITEMS_LIST_MODIFIED", planModifiedOrderItemsList);
        intent.putParcelableArrayListExtra("ORDER_ITEMS_SERVICE_UPDATED", serviceUpdatedOrderItemsList);
        intent.putExtra("IS_ORDER_ITEM_LIST_CHANGED", isOrderItemListChanged);
        if (isNewEnrollment) {
            intent.putExtra("PurchaseType", "PurchaseEnrollReUp");
        } else {
            intent.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        }
        intent.putExtra("reward_points_spent", rewardPointsSpent);
        setResult(ConstantsUILib.ASSIGNED_PLAN_EDIT_SUCCESS, intent);
        finish();
    }

    /**
     * Used by both "content not available" dialogs of the broadband facts flow; both buttons only
     * close the dialog.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener noRecordFoundDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            fragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            fragment.dismiss();
        }
    };

    /**
     * Not cancelable, so the user must tap OK; that marks the account cache invalid and reloads
     * account details with false, which rebuilds the shown lines without the deleted device.
     */
    private void showDeletionSuccessfulDialog(Context context, FragmentManager fragmentManager, String title, String message) {
        CustomDialogFragment f = new CustomDialogFragment(title, message, null, false, null, null, null, null, null, false, null, null, null, null, context.getResources().getString(R.string.ok), null, null, -1);
        f.setCancelable(false);
        f.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogRightPositiveClick(DialogFragment fragment) {
                fragment.dismiss();
                CommonUIGlobalValues.isAccountCacheValid(false);
                performAccountDetailsRequest(GlobalOauthValues.getAccountId(), false);
            }

            @Override
            public void onDialogLeftNegativeClick(DialogFragment fragment) { // No implementation needed
            }
        });
        f.show(fragmentManager, "Success Response");
    }

    /**
     * With true the request goes through the spice cache with the account details duration and the
     * listener then runs the renewal enquiry; with false the cache is bypassed so a fresh device
     * list is fetched, and the listener rebuilds the lines.
     */
    public void performAccountDetailsRequest(String accId, boolean isEstimateOrderShown) {
        tfLogger.add(getClass().toString(), "performAccountDetailsRequest", "accountId: " + accId);
        pd2 = new CustomProgressView(this, false);
        pd2.startCustomProgressDialog();
        AccountDetailsRequest request = new AccountDetailsRequest(accId);
        request.setRetryPolicy(null);
        if (isEstimateOrderShown) {
            MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(), RestConstants.ACCOUNT_DETAILS_CACHE_DURATION.intValue(), new AccountDetailListener(isEstimateOrderShown));
        } else {
            MyApplication.getInstance().getSpiceManager().execute(request, new AccountDetailListener(isEstimateOrderShown));
        }
    }

    /**
     * Replaces pd1, builds the estimate from the data holder and sends it with priority 50 and no
     * retry. The auto-pay flag is true for the three ReUp purchase types. For multi-line accounts
     * the type is REDEEM_BAN for a multi-line purchase or an active first line, else
     * REACTIVATE_LINE; other accounts leave the type as the builder set it.
     */
    private void performEstimateOrderRedemptionRequest() {
        tfLogger.add(getClass().toString(), "performEstimateOrderRedemptionRequest", "  ");
        pd1 = new CustomProgressView(this, false);
        pd1.startCustomProgressDialog();
        boolean isCOr2cAutoPayEnrollment = false;
        if (purchaseType.equals("PurchaseEnrollReUp") || purchaseType.equals("PurchaseManageReUp") || purchaseType.equals("PurchaseManageReUpApplyNow")) {
            isCOr2cAutoPayEnrollment = true;
        }

        CommonProductOrderEstimateRequest orderEstimateRequest = new CommonProductOrderEstimateRequest("ESTIMATE", isCOr2cAutoPayEnrollment);
        orderEstimateRequest.requestBuilderforProductOrderEstimate(redemptionRequestDataHolder);

        if (redemptionRequestDataHolder.isMultilinePurchase()) {
            // Multi-line purchases replace the built order items with the multi-line variant
            // derived from the same holder.
            orderEstimateRequest.setOrderItems(orderEstimateRequest.buildOrderItemsMultiLineEstimate(redemptionRequestDataHolder));
        }

        orderEstimateRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        if (redemptionRequestDataHolder.isMultiLineAccount()) {
            if (redemptionRequestDataHolder.isMultilinePurchase()) {
                orderEstimateRequest.setType("REDEEM_BAN");
            } else {
                // Needs at least one order item in the holder, since only the first item's device
                // status decides the type.
                if (redemptionRequestDataHolder.getOrderItems().get(0).getDevice().getDeviceStatus().equals("DEVICE_ACTIVE")) {
                    orderEstimateRequest.setType("REDEEM_BAN");
                } else {
                    orderEstimateRequest.setType("REACTIVATE_LINE");
                }
            }
        }
        orderEstimateRequest.setPriority(50);
        orderEstimateRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(orderEstimateRequest, new EstimateOrderListener());
    }

    /**
     * Sets the flag and stops at the first serial that starts with "T" (any case) or that does not
     * have exactly ten characters. Example: "T12" and "12345" are flagged, "1234567890" is not.
     * Each serial needs at least one character.
     */
    private void validateInformationForTransaction() {
        for (OrderItemsEstimateResponse orderItemsEstimate : this.orderItemsEstimate) {
            String esn = orderItemsEstimate.getOrderProductInfo().getProductSerialNumber();
            if ((String.valueOf(esn.charAt(0)).equalsIgnoreCase("T")) ||
                    (!String.valueOf(esn.charAt(0)).equalsIgnoreCase("T") && !(esn.length() == 10))) {

                isMissingValuesForTransaction = true;
                return;
            }
        }
    }

    /**
     * Uses the cache with the token cache duration; the listener gets the same cache key so it can
     * evict a bad response and force a network call next time.
     */
    public void performRewardTokenRetrieval() {
        pd2 = new CustomProgressView(this, true);
        pd2.startCustomProgressDialog();
        tfLogger.add(getClass().toString(), "performRewardTokenRetrieval", "");

        RewardTokenRetrievalRequest rewardTokenRetrievalRequest = new RewardTokenRetrievalRequest();
        rewardTokenRetrievalRequest.setPriority(50);
        rewardTokenRetrievalRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(rewardTokenRetrievalRequest, rewardTokenRetrievalRequest.createCacheKey(), RestConstants.AUGEO_TOKEN_CACHE_DURATION.intValue(),
                new RewardTokenRetrievalListener(rewardTokenRetrievalRequest.createCacheKey()));
    }

    /**
     * On success opens the earn-points web page through CommonUIUtilities with the returned access
     * token and finishes this screen; on failure and on unusable responses it closes the
     * not-enough-points dialog.
     */
    private class RewardTokenRetrievalListener implements RequestListener<String> {
        private String cacheKey;

        private RewardTokenRetrievalListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd2.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            notEnoughPointsDialog.dismiss();
        }

        @Override
        public void onRequestSuccess(String response) {
            ResponseRewardTokenRetrieval rewardTokenRetrieval;
            pd2.stopCustomProgressDialog();

            // A null response is evicted from the cache so the next attempt goes to the network.
            if (response == null) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                notEnoughPointsDialog.dismiss();
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                rewardTokenRetrieval = mapper.readValue(response, ResponseRewardTokenRetrieval.class);
                String responseType = rewardTokenRetrieval.getStatus().getResponseType();
                if (responseType.equals(ResponseStatus.SUCCESS)) {
                    ResponseRewardTokenRetrieval.RewardTokenRetrievalResponse rewardTokenRetrievalResponse = rewardTokenRetrieval.getRewardTokenRetrievalResponse();
                    Intent intent = CommonUIUtilities.getAugeoIntent(context, rewardTokenRetrievalResponse.getAccessToken(),
                            "/earn/ways-to-earn");

                    startActivity(intent);
                    finish();
                } else {
                    // A non-success status is evicted too, so it is not served from the cache on
                    // the next try.
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    notEnoughPointsDialog.dismiss();
                }
            } catch (Exception e) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                notEnoughPointsDialog.dismiss();
                writeToCrashlytics(response, e);
            }
        }
    }

    /**
     * Fills only the renewal date; it has priority 100, above the 50 used by the other calls here,
     * and shows no progress dialog.
     */
    public void performRenewalInquiryRequest(String requestType, String accountNumber, String zipCode) {
        tfLogger.add(this.getClass().toString(), "RenewalInquiryRequest", "category: " + requestType + " ban Id: " + accountNumber + " zipcode: " + zipCode);
        RenewalInquiryRequest ri = new RenewalInquiryRequest(requestType, accountNumber, zipCode, false);
        ri.setPriority(100);
        ri.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(ri, new RenewalInquiryListener());
    }

    /**
     * Any failure leaves the renewal date text untouched: request failures go to the shared
     * handler, and parse errors are logged to Crashlytics.
     */
    private class RenewalInquiryListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            requestFailureExceptionCheck(spiceException);
        }

        @Override
        public void onRequestSuccess(String response) {
            ResponseRenewalEnquiry renewalEnquiry;
            CustomerBill bill;
            if (response == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                renewalEnquiry = mapper.readValue(response, ResponseRenewalEnquiry.class);
                String responseType = renewalEnquiry.getStatus().getResponseType();
                if (responseType.equals(ResponseStatus.SUCCESS)) {
                    bill = renewalEnquiry.getResponse().getBillingAccount().getCustomerBill();
                } else {
                    // The parsed code is not used; a non-numeric code throws into the catch below
                    // and is logged, while a numeric one ends the handler quietly.
                    Integer.parseInt(renewalEnquiry.getStatus().getResponseCode());
                    return;
                }
            } catch (Exception e) {
                writeToCrashlytics(response, e);
                return;
            }
            // The charge date is reformatted with mode 1 and shown; a missing or malformed date is
            // ignored so the old text stays.
            try {
                accRenewalDateVal = CommonUIUtilities.reformatISO8601Date(1, bill.getCustomerBillingCycle().getChargeDate());
                accRenewalDate.setText(accRenewalDateVal);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Every error path shows a non-cancelable dialog wired to estimateErrorListener, so the user
     * either stays or leaves with the failure code.
     */
    private class EstimateOrderListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pd1.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(spiceException);
            // Codes at or below -10 show nothing here; -1 becomes 90015 and any other code is
            // shown as is. Example: -1 shows 90015, 500 shows 500, -12 shows no dialog.
            if (errorCode > -10) { //didn't get the auto handles one
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                ef.setCustomDialogFragmentListener(estimateErrorListener);
                ef.setCancelable(false);
                genericErrorDialogCommit(ef, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            pd1.stopCustomProgressDialog();
            if (response == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                ef.setCustomDialogFragmentListener(estimateErrorListener);
                ef.setCancelable(false);
                genericErrorDialogCommit(ef, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseEstimateOrder responseEstimateOrder = mapper.readValue(response, ResponseEstimateOrder.class);
                String responseType = responseEstimateOrder.getStatus().getResponseType();
                if (responseType.equals(ResponseStatus.SUCCESS)) {
                    responseEstimateOrder.getEstimateOrderResponse().getOrderPrice().getTax().validatePurchaseTax();
                    // Per-line items and the price are kept only for multi-line accounts;
                    // otherwise orderItemsEstimate keeps its earlier content, initially empty, so
                    // the unavailable-plan check finds nothing.
                    if (CommonUIGlobalValues.isMultiLine()) {
                        orderItemsEstimate = responseEstimateOrder.getEstimateOrderResponse().getOrderItems();
                        orderPrice = responseEstimateOrder.getEstimateOrderResponse().getOrderPrice();
                        validateInformationForTransaction();
                    }
                    TextView accRenewalAmount = findViewById(R.id.account_renewal_amount);
                    // A zero total with discount and tax shows the free text instead of a
                    // formatted amount.
                    if (responseEstimateOrder.getEstimateOrderResponse().getOrderPrice().getTax().getTotalAmountWithDiscountAndTax() == 0) {
                        accRenewalAmount.setText(getResources().getString(R.string.free_txt));
                    } else {
                        accRenewalAmount.setText(CommonUIUtilities.getFormatedAmount(responseEstimateOrder.getEstimateOrderResponse().getOrderPrice().getTax().getTotalAmountWithDiscountAndTax()));
                    }
                    // Reset before the scan so points from an earlier estimate do not survive a
                    // new one without points.
                    rewardPointsSpent = 0;
                    if (responseEstimateOrder.getEstimateOrderResponse().getOrderPrice().getOrderPriceExtensions() != null) {
                        ArrayList<OrderPriceExtension> orderPriceExtensions = responseEstimateOrder.getEstimateOrderResponse().getOrderPrice().getOrderPriceExtensions();
                        for (int i = 0; i < orderPriceExtensions.size(); i++) {
                            try {
                                // Only the "totalPriceAfterDiscount" extension with value type
                                // "POINTS" counts, and only when positive, the loyalty feature is
                                // on and the holder is enrolled. Example: value "1500" sets 1500;
                                // "0" leaves zero.
                                if (orderPriceExtensions.get(i).getName().equals("totalPriceAfterDiscount") && orderPriceExtensions.get(i).getValueType().equals("POINTS")) {
                                    if (orderPriceExtensions.get(i).getValue() != null && !orderPriceExtensions.get(i).getValue().isEmpty()) {
                                        if (Integer.parseInt(orderPriceExtensions.get(i).getValue()) > 0 && CommonUIGlobalValues.isLoyaltyRewards()) {
                                            if (redemptionRequestDataHolder.isLoyaltyRewardsEnrolled()) {
                                                rewardPointsSpent = Integer.parseInt(orderPriceExtensions.get(i).getValue());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A bad extension shows an error dialog and is logged, but the
                                // loop goes on with the rest; unlike the other estimate errors
                                // this dialog stays cancelable.
                                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                                ef.setCustomDialogFragmentListener(estimateErrorListener);
                                genericErrorDialogCommit(ef, "Response Result null");
                                writeToCrashlytics(orderPriceExtensions.get(i).getName(), e);
                            }
                        }
                    }
                    // In the rewards deep link the amount row shows the formatted points followed
                    // by " Points", replacing the money amount written above.
                    if (deepLink.getAction().contains("deep_link_augeo")) {
                        String formatedInteger = CommonUIUtilities.getFormatedInteger(rewardPointsSpent) + " Points";
                        accRenewalAmount.setText(formatedInteger);
                    }
                } else {
                    // All non-success codes show the same non-cancelable dialog with the service's
                    // description; a non-numeric code throws into the catch below instead.
                    int errorCode = Integer.parseInt(responseEstimateOrder.getStatus().getResponseCode());
                    if (errorCode == 10100) {
                        GenericErrorDialogFragment ef = new GenericErrorDialogFragment(errorCode, responseEstimateOrder.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        ef.setCustomDialogFragmentListener(estimateErrorListener);
                        ef.setCancelable(false);
                        genericErrorDialogCommit(ef, "Error on Response");
                    } else if (errorCode == 11800) {
                        GenericErrorDialogFragment ef = new GenericErrorDialogFragment(errorCode, responseEstimateOrder.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        ef.setCustomDialogFragmentListener(estimateErrorListener);
                        ef.setCancelable(false);
                        genericErrorDialogCommit(ef, "Error on Response");
                    } else {
                        GenericErrorDialogFragment ef = new GenericErrorDialogFragment(errorCode, responseEstimateOrder.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        ef.setCustomDialogFragmentListener(estimateErrorListener);
                        ef.setCancelable(false);
                        genericErrorDialogCommit(ef, "Error on Response");
                    }
                }
            } catch (Exception e) {
                // Unparseable responses show 90014, and the response is encrypted with AESHelper
                // before it is logged to Crashlytics.
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                ef.setCustomDialogFragmentListener(estimateErrorListener);
                ef.setCancelable(false);
                genericErrorDialogCommit(ef, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(response));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    /**
     * SUCCESS or INFO counts as deleted and leads to the success dialog and a fresh account
     * reload; every error only shows a dismissible dialog and keeps the current lines.
     */
    private class DeleteDeviceListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pd2.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) { //didn't get the auto handles one
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                ef.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(ef, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            pd2.stopCustomProgressDialog();

            if (response == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                ef.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(ef, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseEmpty ws = new ResponseEmpty();
                ws = mapper.readValue(response, ResponseEmpty.class);
                String responseType = ws.getStatus().getResponseType();
                if (responseType.equals(ResponseStatus.SUCCESS) || responseType.equals(ResponseStatus.INFO)) {
                    showDeletionSuccessfulDialog(ReUpAssignedPlansEditActivity.this, getSupportFragmentManager(), getResources().getString(R.string.addDevice_alertHeading), getResources().getString(R.string.device_deleted_message));
                } else {
                    // Every non-success code shows the same dialog with the service's description;
                    // a non-numeric code goes to the catch below.
                    int errorCode = Integer.parseInt(ws.getStatus().getResponseCode());
                    if (errorCode == 10100) {
                        GenericErrorDialogFragment ef = new GenericErrorDialogFragment(errorCode, ws.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        ef.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(ef, "Failure");
                    } else if (errorCode == 14000)
                    {
                        GenericErrorDialogFragment ef = new GenericErrorDialogFragment(errorCode, ws.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        ef.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(ef, "Failure");
                    } else {
                        GenericErrorDialogFragment ef = new GenericErrorDialogFragment(errorCode, ws.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        ef.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(ef, "Failure");
                    }
                }
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                ef.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(ef, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(response));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    /**
     * Works in two modes chosen by the constructor flag. With true it only finds a zip code and
     * starts the renewal enquiry; with false it rebuilds the shown lines from the account's
     * devices, reapplies the user's plan changes and requests a new estimate.
     */
    private class AccountDetailListener implements RequestListener<String> {
        /**
         * True when the call was made to fill the renewal date and false after a deletion.
         */
        private boolean isRenewalInquiryShown;

        public AccountDetailListener(boolean isRenewalInquiryShown) {
            this.isRenewalInquiryShown = isRenewalInquiryShown;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            // Stops the same pd2 that performAccountDetailsRequest created, then shows a
            // dismissible dialog for codes above -10, with -1 mapped to 90015.
            pd2.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) { //didn't get the auto handles one
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                ef.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(ef, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            ResponseAccountDetails responseAccountDetails;
            pd2.stopCustomProgressDialog();

            if (response == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                ef.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(ef, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                responseAccountDetails = mapper.readValue(response, ResponseAccountDetails.class);
                String responseType = responseAccountDetails.getCommon().getResponseType();
                if (responseType.equals(ResponseStatus.SUCCESS)) {
                    responseAccountDetails.validateGroupDeviceList();
                    if (isRenewalInquiryShown) {
                        // Requires at least one device; the first device's zip is used, and a
                        // missing or empty zip falls back to a fixed zip code before the enquiry
                        // on the multi-line billing account id.
                        String zipCode = responseAccountDetails.getResponse().getDevices().get(0).getZipcode();
                        if (zipCode == null || zipCode.isEmpty()) {
                            zipCode = "33178";
                        }
                        performRenewalInquiryRequest("BAN", responseAccountDetails.getResponse().getBillingAccountMultiLine().getId(), zipCode);
                    } else {
                        //rebuild the order items list from the service response
                        if (responseAccountDetails.getResponse().getDevices().size() > 0) {
                            // Each device becomes an order item whose plan is built from the
                            // device's service plan name and id, so these items reflect the
                            // service's current plans.
                            ArrayList<RedemptionRequestOrderItem> tempOrderItemsList = new ArrayList<>();
                            for (int i = 0; i < responseAccountDetails.getResponse().getDevices().size(); i++) {
                                RedemptionRequestOrderItem item = new RedemptionRequestOrderItem();
                                Device device = responseAccountDetails.getResponse().getDevices().get(i);
                                item.setDevice(device);
                                ResponsePlanList.PlanList.Plan plan = new ResponsePlanList.PlanList.Plan();
                                plan.setPlanName(device.getServicePlanName());
                                plan.setPlanId(String.valueOf(device.getServicePlanId()));
                                item.setPlan(plan);
                                tempOrderItemsList.add(item);
                            }

                            // The contents are cleared and refilled rather than the list being
                            // reassigned. This keeps serviceUpdatedOrderItemsList the same object
                            // that the saved state and the pay result refer to. Its items are its
                            // own (same device and plan), so setPlan on an item of orderItemsList
                            // shows as a change against them.
                            serviceUpdatedOrderItemsList.clear();
                            for (RedemptionRequestOrderItem tempItem : tempOrderItemsList) {
                                RedemptionRequestOrderItem serviceItem = new RedemptionRequestOrderItem();
                                serviceItem.setDevice(tempItem.getDevice());
                                serviceItem.setPlan(tempItem.getPlan());
                                serviceUpdatedOrderItemsList.add(serviceItem);
                            }

                            // Overlays the user's choices by matching MINs case-insensitively,
                            // inserting the modified item object itself. Example: devices A and B
                            // with modified B′ gives A, B′; a modified line whose device is gone
                            // matches nothing and is not inserted.
                            if (planModifiedOrderItemsList.size() > 0) {
                                //replace the old plan with the new plan if user did change line plan
                                ListIterator<RedemptionRequestOrderItem> iterTemp = tempOrderItemsList.listIterator();
                                while (iterTemp.hasNext()) {
                                    RedemptionRequestOrderItem sItem = iterTemp.next();
                                    ListIterator<RedemptionRequestOrderItem> iter = planModifiedOrderItemsList.listIterator();
                                    while (iter.hasNext()) {
                                        RedemptionRequestOrderItem cItem = iter.next();
                                        if (sItem.getDevice().getDeviceMin().equalsIgnoreCase(cItem.getDevice().getDeviceMin())) {
                                            iterTemp.set(cItem);
                                            break;
                                        }
                                    }
                                }
                            }

                            // Refilled in place so the adapter keeps working on the same list
                            // object.
                            orderItemsList.clear();
                            orderItemsList.addAll(tempOrderItemsList);

                            if (planModifiedOrderItemsList.size() > 0) {
                                //keep only modified items that are still on the account
                                planModifiedOrderItemsList.retainAll(orderItemsList);
                                // The holder is updated only when modified lines remain; when none
                                // were present it keeps its previous order items.
                                redemptionRequestDataHolder.setOrderItems(planModifiedOrderItemsList);
                            }
                            isOrderItemListChanged = true;
                            recyclerViewAdapter.notifyDataSetChanged();
                            // The estimate is recomputed for the rebuilt lines, after the view has
                            // been redrawn.
                            performEstimateOrderRedemptionRequest();
                        } else {
                            // An account with no devices shows error 90091 and leaves the current
                            // lines as they were.
                            GenericErrorDialogFragment ef = new GenericErrorDialogFragment(90091, null, null, getResources().getString(R.string.ok));
                            ef.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(ef, "no devices");
                        }
                    }
                } else {
                    // Non-success shows the service's code and description; a non-numeric code
                    // falls into the catch, which shows 90014 and logs the response.
                    int errorCode = Integer.parseInt(responseAccountDetails.getCommon().getResponseCode());
                    GenericErrorDialogFragment ef = new GenericErrorDialogFragment(errorCode, responseAccountDetails.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                    ef.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(ef, "Error on Resposne");
                    return;
                }
            } catch (Exception e) {
                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                ef.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(ef, "Error on Response");
                writeToCrashlytics(response, e);
            }
        }
    }

    /**
     * Takes the plan part number from the plan, or from the device when the plan has none, and
     * writes it back to the device. A cached card for that number skips the network: with a zip it
     * goes on to the marketing segment lookup, without one it opens the facts directly. Otherwise
     * the card list is fetched with pd1 showing.
     */
    private void performBBFactsListRequest(RedemptionRequestOrderItem selectedOrderItem, String zipCodeInput) {
        FccCardsItem selectedBBFcc = null;
        String planPartNumber = selectedOrderItem.getPlan().getPlanPartNumber();
        if (planPartNumber == null || planPartNumber.isEmpty()) {
            planPartNumber = selectedOrderItem.getDevice().getPlanPartNumber();
            selectedOrderItem.getDevice().setPlanPartNumber(planPartNumber);
        }
        selectedBBFcc = CommonUIGlobalValues.getSelectedFccCardByPlanPartNumber(planPartNumber);
        if (selectedBBFcc != null) {
            if (!zipCodeInput.equalsIgnoreCase("")) {
                performMarketingSegmentRequest(selectedOrderItem, selectedBBFcc, zipCodeInput);
            } else {
                redirectToBroadbandFacts(selectedOrderItem, selectedBBFcc);
            }
        } else {
            showPd1();
            tfLogger.add(this.getClass().toString(), "performPlanListRequest", "");
            FccListRequest planListRequest = new FccListRequest(planPartNumber);
            planListRequest.setPriority(50);
            planListRequest.setRetryPolicy(null);
            // The listener carries the line and zip code so the card response can continue into
            // the same flow.
            new CommonBBFactRxRequest(true, planListRequest, mCompositeDisposable, new BBFactsListener(selectedOrderItem, zipCodeInput));
        }
    }

    /**
     * Handles the card list fetch; only the line-and-zip constructor is used in this activity, so
     * the cache key stays null there.
     */
    private class BBFactsListener implements RequestListener<String> {
        private String cacheKey;
        private RedemptionRequestOrderItem selectedOrderItem;
        private String zipCodeInput;

        public BBFactsListener() {

        }

        public BBFactsListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        public BBFactsListener(RedemptionRequestOrderItem selectedOrderItem, String zipCodeInput) {
            this.selectedOrderItem = selectedOrderItem;
            this.zipCodeInput = zipCodeInput;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd1.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) { //didn't get the auto handles one
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                // Failures show a non-cancelable dialog; codes at or below -10 show nothing, and
                // -1 becomes 90015.
                ef.setCustomDialogFragmentListener(goHomeErrorListener);
                ef.setCancelable(false);
                genericErrorDialogCommit(ef, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            pd1.stopCustomProgressDialog();

            if (response == null) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment ef = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                ef.setCustomDialogFragmentListener(goHomeErrorListener);
                ef.setCancelable(false);
                genericErrorDialogCommit(ef, "Response Result null");
                return;
            }

            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                FccCardResponse fccResponse = mapper.readValue(response, FccCardResponse.class);


                FccCardsItem selectedBBFcc = null;
                if (fccResponse.getFccCards() != null) {
                    // Uses only the first card; an empty list throws into the catch below and ends
                    // in the "content not available" dialog.
                    selectedBBFcc = fccResponse.getFccCards().get(0);
                }
                if (selectedBBFcc != null) {
                    // The branch tests the stored global zip code, while the request that follows
                    // uses the zip code passed in with this listener.
                    if (!CommonUIGlobalValues.getFCCZipCode().equalsIgnoreCase("")) {
                        performMarketingSegmentRequest(selectedOrderItem, selectedBBFcc, zipCodeInput);
                    } else {
                        redirectToBroadbandFacts(selectedOrderItem, selectedBBFcc);
                    }
                } else {
                    // A response without a card list tells the user the content is not available,
                    // and no facts screen is opened.
                    noRecordAvailableDialog = new CustomDialogFragment(getString(R.string.warning_title),
                            getResources().getString(R.string.content_not_available),
                            null, false, null, null, null, null, null, false, null,
                            null, null, null, getResources().getString(R.string.ok),
                            null, null, null, null, null, null, -1);
                    noRecordAvailableDialog.setCustomDialogFragmentListener(noRecordFoundDialogListener);
                    noRecordAvailableDialog.show(getSupportFragmentManager(), null);
                }

            } catch (Exception e) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                noRecordAvailableDialog = new CustomDialogFragment(getString(R.string.warning_title),
                        getResources().getString(R.string.content_not_available),
                        null, false, null, null, null, null, null, false, null,
                        null, null, null, getResources().getString(R.string.ok),
                        null, null, null, null, null, null, -1);
                noRecordAvailableDialog.setCustomDialogFragmentListener(noRecordFoundDialogListener);
                noRecordAvailableDialog.show(getSupportFragmentManager(), null);
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                // Evicts the cached response only when a key is known, so a bad cached answer is
                // not reused.
                if (cacheKey != null) {
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                }
            }
        }

    }

    /**
     * Loads the location for the zip code on the io scheduler and handles the result on the main
     * thread. A network error is turned into an empty result, so onSuccess still runs and opens
     * the facts without fees. A state accepted by isZipCodeExist leads to the fee request; any
     * other state stores the zip code in both global slots and opens the facts directly.
     */
    private void performMarketingSegmentRequest(RedemptionRequestOrderItem selectedOrderItem, FccCardsItem selectedBBFcc, String zipCodeInput) {
        tfLogger.add(getClass().toString(), "MarketingSegmentsRequest", "");

        MarketingSegmentRequest marketingSegmentRequest = new MarketingSegmentRequest(zipCodeInput);
        showPd1();

        // The disposable is added to mCompositeDisposable in onSubscribe, so this call is tracked
        // with the other subscriptions.
        Single.fromCallable(() -> {
            String result = "";
            // response source: 2 when loaded from the network, 3 when loading failed
            int responseSource = 2;
            try {
                result = marketingSegmentRequest.loadDataFromNetwork();
                responseSource = 2;
            } catch (Exception e) {
                tfLogger.add(getClass().toString(), "MarketingSegments loadData", "  Exception: " + e.toString());
                responseSource = 3;
            }
            return new ResponseWithSourceType(result, responseSource);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType response) {
                        String result = response.getResult();
                        MarketingSegmentResponse marketingSegmentResponse = null;
                        tfLogger.add(getClass().toString(), "MarketingSegmentsResult", "  Result = " + result);
                        // Null or blank results and parse errors all fall back to the plain facts
                        // screen, so the user always ends on a facts screen or sees the error path
                        // above.
                        if (result != null && !result.trim().isEmpty()) {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                marketingSegmentResponse = mapper.readValue(result, MarketingSegmentResponse.class);
                                String state = marketingSegmentResponse.getLocation().getState();
                                if (CommonUIUtilities.isZipCodeExist(state)) {
                                    performZipCodeFeesRequest(selectedOrderItem, selectedBBFcc, zipCodeInput, state);
                                } else {
                                    CommonUIGlobalValues.setFCCZipCode(zipCodeInput);
                                    CommonUIGlobalValues.setPurchaseFCCZipCode(zipCodeInput);
                                    redirectToBroadbandFacts(selectedOrderItem, selectedBBFcc);
                                }
                            } catch (Exception e) {
                                tfLogger.add(getClass().toString(), "continuityOptionsResult onRequestSuccess", e.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                                redirectToBroadbandFacts(selectedOrderItem, selectedBBFcc);
                            }
                        } else {
                            tfLogger.add(getClass().toString(), "continuityOptionsResult onRequestSuccess", "BrainTree-Client  = null/empty");
                            redirectToBroadbandFacts(selectedOrderItem, selectedBBFcc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        tfLogger.add(getClass().toString(), "continuityOptionsResult onError", e.toString());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException((new Exception(e)));
                        redirectToBroadbandFacts(selectedOrderItem, selectedBBFcc);
                    }
                });
    }

    /**
     * Stops pd1 before leaving so the progress started for the facts chain does not outlive it;
     * the facts screen gets the line's plan, the card and this screen's heading.
     */
    private void redirectToBroadbandFacts(RedemptionRequestOrderItem selectedOrderItem, FccCardsItem selectedBBFcc) {
        stopPd1();
        Intent intent = new Intent(ReUpAssignedPlansEditActivity.this, ViewBroadBandFactsActivity.class);
        intent.putExtra("ViewFccFactsPlan", selectedOrderItem.getPlan());
        intent.putExtra("SelectedBBFCC", selectedBBFcc);
        intent.putExtra("ScreenHeading", getResources().getString(R.string.my_account_summary));
        startActivity(intent);
    }

    /**
     * Request to get fees by location for the given plan's price and part number,
     * zipcode and state
     */
    public void performZipCodeFeesRequest(RedemptionRequestOrderItem selectedOrderItem, FccCardsItem selectedBBFcc, String zipCodeInput, String stateId) {
        tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", " ");

        //Fees by location req
        String price = selectedBBFcc.getPlanDescription().getMonthlyPlanPriceValue().replaceAll("\\$", "");
        PlanDetail planDetail = new PlanDetail();
        planDetail.setPrice(price);
        planDetail.setPartNumber(selectedBBFcc.getClfyPartNumber());
        ArrayList<PlanDetail> myPlanDetailList = new ArrayList<>();
        myPlanDetailList.add(planDetail);

        // Priority 50 and no retry policy, like the other requests here; the load itself runs
        // inside the Single below rather than through the spice manager.
        ZipCodeFeeRequest feesByLocationspiceRequest = new ZipCodeFeeRequest().setBillingZipCode(zipCodeInput).setState(stateId).setPlaList(myPlanDetailList);
        feesByLocationspiceRequest.setPriority(50);
        feesByLocationspiceRequest.setRetryPolicy(null);
        Single.fromCallable(() -> {
            String result = "";
            // response source: 2 when loaded from the network, 3 when loading failed
            int responseSource = 2;
            try {
                result = feesByLocationspiceRequest.loadDataFromNetwork();
                responseSource = 2;
            } catch (Exception e) {
                tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "  Exception: " + e);
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                responseSource = 3;
            }
            return new ResponseWithSourceType(result, responseSource);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType response) {
                        String result = response.getResult();
                        // Stopped here because the fee path below opens the facts screen itself
                        // instead of through redirectToBroadbandFacts.
                        stopPd1();
                        tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "onSuccess() = " + result);
                        if (result != null && !result.trim().isEmpty()) {
                            if (result == null) {
                                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                                return;
                            }

                            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                ResponseFeeByLocation feeByLocation = mapper.readValue(result, ResponseFeeByLocation.class);
                                // The status message is compared with SUCCESS ignoring case.
                                // Storing the zip code in both global slots makes the next facts
                                // tap take the direct request path in onViewBroadbandFactsClick,
                                // as long as the stored code has not expired.
                                if (feeByLocation.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS)) {
                                    CommonUIGlobalValues.setFCCZipCode(zipCodeInput);
                                    CommonUIGlobalValues.setPurchaseFCCZipCode(zipCodeInput);
                                    tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "\n  feeByLocation.getStatus().getResponseMessage() = " + feeByLocation.getStatus().getResponseMessage());
                                    // With fees present, the first fee entry and the labels are
                                    // added to the facts screen; an empty fee list falls back to
                                    // the plain facts screen.
                                    if (feeByLocation.getPlanFeesByLocation() != null && feeByLocation.getPlanFeesByLocation().size() > 0) {
                                        Intent intent = new Intent(ReUpAssignedPlansEditActivity.this, ViewBroadBandFactsActivity.class);
                                        intent.putExtra("ViewFccFactsPlan", selectedOrderItem.getPlan());
                                        intent.putExtra("SelectedBBFCC", selectedBBFcc);
                                        intent.putExtra("ScreenHeading", getResources().getString(R.string.my_account_summary));
                                        intent.putExtra("PlanFeesByLocation", (Parcelable) feeByLocation.getPlanFeesByLocation().get(0));
                                        intent.putExtra("PlanLabelsByLocation", feeByLocation.getLabels());
                                        startActivity(intent);
                                    } else {
                                        redirectToBroadbandFacts(selectedOrderItem, selectedBBFcc);
                                    }
                                } else {
                                    redirectToBroadbandFacts(selectedOrderItem, selectedBBFcc);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() ->onRequestSuccess", "\n  Exception = " + e);
                                stopPd1();
                                redirectToBroadbandFacts(selectedOrderItem, selectedBBFcc);
                            }
                        } else {
                            tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() onRequestSuccess", "Client  = null/empty");
                            redirectToBroadbandFacts(selectedOrderItem, selectedBBFcc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed subscription is only logged to the trace log and still opens
                        // the facts screen without fees.
                        tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());
                        stopPd1();
                        redirectToBroadbandFacts(selectedOrderItem, selectedBBFcc);
                    }
                });
    }

}
