/*
 * Shows the plan a user picked and lets them confirm it, returning a success or cancel result code
 * to the calling screen. onCreate reads the plan, device details and data holders from the launch
 * intent and picks a layout and title from the purchase type. initializePlanView then fills the
 * price, descriptions, rewards line, links and auto-refill area. Toggling the auto-refill checkbox
 * rewrites purchaseType, which is the only field kept in saved instance state. When a broadband
 * card is selected but its labels or location fees are missing, a ZIP code is used to chain a
 * marketing-segment request and then a fee request on an RxJava io thread; on success the fee
 * result re-runs initPlan so the fact label is rebuilt.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.activation.GroupSummaryFragment;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.MarketingSegmentResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.Lablels;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanFeesByLocationItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.ResponseFeeByLocation;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.MarketingSegmentRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ZipCodeFeeRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * Also hosts GroupSummaryFragment and answers its network-handling callbacks by passing each one
 * to the matching helper inherited from BaseUIActivity.
 */
public class ReUpWithSelectedPlanActivity extends BaseUIActivity implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener
{

    /**
     * Holds this activity, so anonymous listeners and runnables below can reach a Context without
     * qualifying the outer class.
     */
    private Context context;

    // Variables to pass parcels
    private ResponsePlanList.PlanList.Plan selectedPlan = new ResponsePlanList.PlanList.Plan();
    /**
     * Chooses the layout in onCreate and is rewritten by enableAutoRefill and disableAutoRefill;
     * it is the value returned with the success result.
     */
    private String purchaseType;
    /**
     * Snapshot of purchaseType taken in initializePlanView, restored by disableAutoRefill to undo
     * what enableAutoRefill changed.
     */
    private String originalPurchaseType;
    private String parentClass;
    private String deviceNickName;
    private String deviceGroupStatus;
    /**
     * Decides whether enabling auto-refill maps to the manage or the enroll purchase type, and
     * whether the auto-refill offer section is hidden.
     */
    private Boolean isDeviceAutoRefillEnrolled;
    private String simMdn;
    private String esn;
    private String deviceSIM;
    private String deviceType;
    /**
     * Activation data; read before the redemption holder when both are present, and also feeds the
     * group summary check.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * Defaults to true so the auto-refill section stays possible unless the launch extras say the
     * device cannot enroll.
     */
    private boolean isEnrollmentEligible = true;
    /**
     * Used only when no activation holder was passed, as the source of the broadband card, fees
     * and labels.
     */
    private RedemptionRequestDataHolder redemptionRequestDataHolder;

    // UI Components
    private TextView promoBanner;
    /**
     * Banner text built from the plan's enrollment promo price or full price, depending on the
     * auto-refill state.
     */
    String promoBannerText;
    private LinearLayout checkBoxLayout;
    private FrameLayout groupSummaryFrameLayout;
    private TextView simPlnPrice;
    private TextView simPlnDays;
    private CheckBox promoPriceCheckbox;
    private LinearLayout linearLayout_down;
    private CustomProgressView pDialog;
    private View view;
    private View rewardsLayout;
    private TextView rewardsTotalPoints;
    private boolean isLoyaltyRewardsEnrolled;
    private String actionBarTitle;
    private TextView tvAllPlansLabel;
    private ScrollView scrollView;
    /**
     * Collects the subscriptions of both network requests made through RxJava.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Labels, fees and the selected card together feed CommonUIUtilities.setBBFactData; the first
     * two can be refilled by the ZIP code fee request.
     */
    private Lablels labels;
    private PlanFeesByLocationItem planFeesByLocationItem;
    private FccCardsItem selectedFccItem;
    private CustomDialogFragment noRecordAvailableDialog;
    /**
     * Formatted point counts, filled only when the rewards help icon is tapped.
     */
    private String lrpAccuralPoints,lrpAccuralAutorefillPoints,lrpPoints;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Root content view; initPlan passes it to initializePlanView so widget lookups search the
        // whole screen.
        super.onCreate(savedInstanceState);
        context = this;
        view = findViewById(android.R.id.content);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // On a fresh start the purchase type comes from the intent; on recreation it is read
            // later from the saved state, which may hold a value changed by the auto-refill
            // toggle.
            if (savedInstanceState == null)
                purchaseType = extras.getString("PurchaseType");
            // An exception while reading any extra is only printed, leaving the remaining fields
            // at their defaults.
            try
            {
                selectedPlan = extras.getParcelable("Selected_Plan");
                parentClass = extras.getString("PARENT_CLASS");
                deviceNickName = extras.getString("Nickname");
                deviceGroupStatus = extras.getString("Device_Group_Status");
                isDeviceAutoRefillEnrolled = extras.getBoolean("Is_Device_Auto_Refill_Enrolled");
                simMdn = extras.getString("Min");
                esn = extras.getString("Esn");
                deviceSIM = extras.getString("Sim");
                deviceType = extras.getString("Device_Type");
                isLoyaltyRewardsEnrolled = extras.getBoolean("isLoyaltyRewardsEnrolled", false);
                activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
                isEnrollmentEligible = extras.getBoolean("ENROLLMENT_ELIGIBILITY", true);
                redemptionRequestDataHolder = extras.getParcelable("REDEMPTION_REQUEST_DATA_HOLDER");

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (esn == null)
            {
                // Replaces a missing ESN with an empty string before it is passed to the nickname
                // helper.
                esn = "";
            }

        }
        // Must run before initPlan and checkZipCodeAndTax, both of which read the card, fees and
        // labels it copies from the data holders.
        getSelectedBBFccCard();
        if (savedInstanceState != null)
        {
            purchaseType = savedInstanceState.getString("PurchaseType");
        }

        // Based on Purchase Type set the display
        switch (purchaseType)
        {
            case "PurchaseReUpGuest":
                setContentView(R.layout.activity_reup_with_cc_guest);
                actionBarTitle = getResources().getString(R.string.reupwithcc_guest_title);

                break;

            case "PurchaseReUpCC":
                setContentView(R.layout.activity_reup_with_cc);
                actionBarTitle = getResources().getString(R.string.reupwithcc_activity_title);

                break;

            case "PurchaseManageReUp":
                setContentView(R.layout.activity_auto_reup_enroll);
                actionBarTitle = getResources().getString(R.string.autoreupmanage_activity_title);

                break;

            case "PurchaseEnrollReUp":
                setContentView(R.layout.activity_auto_reup_enroll);
                actionBarTitle = getResources().getString(R.string.autoreupenroll_activity_title);

                break;

            case "PurchaseActivation":
            // Both activation types share the guest layout and the checkout title.
            case "PurchaseActivationEnroll":
                setContentView(R.layout.activity_reup_with_cc_guest);
                actionBarTitle = getResources().getString(R.string.checkout_title);

                break;
        }
        // These lookups run after setContentView so they search the chosen layout.
        scrollView = findViewById(R.id.SelectedPlanScrollView);
        rewardsLayout = findViewById(R.id.id_rewards_layout_parent);
        rewardsTotalPoints = findViewById(R.id.id_rewards_total_points);
        tvAllPlansLabel = findViewById(R.id.tvAllPlansLabel);

        // The rewards total shows only when redemption is not blocked, loyalty rewards are on and
        // the user is enrolled; any exception while reading or formatting the loyalty info, such
        // as absent extras, hides it instead.
        if (!CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption())
        {
            try
            {
                LoyaltyRewardsInfo loyaltyRewardsInfo = extras.getParcelable("loyaltyRewardsInfo");
                if (CommonUIGlobalValues.isLoyaltyRewards() && isLoyaltyRewardsEnrolled)
                {
                    String points = CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints());
                    rewardsTotalPoints.setText(points);
                    rewardsLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    rewardsLayout.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                rewardsLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            rewardsLayout.setVisibility(View.GONE);
        }
        setActionBarToolBar(actionBarTitle);
        // Group summary is added before initPlan fills the plan widgets.
        displayGroupSummaryIfConditionsMet();
        initPlan();

        // Setting the the deviceNickName on the layouts
        if (purchaseType.equals("PurchaseReUpCC"))
        {
            TextView deviceNickNameTxt = findViewById(R.id.reupcc_devicename);
            deviceNickNameTxt.setText(CommonUIUtilities.getDeviceNickName(deviceNickName, simMdn, esn, deviceSIM, deviceType));
        }

        if (purchaseType.equals("PurchaseEnrollReUp") ||
                purchaseType.equals("PurchaseManageReUp"))
        {
            TextView TXTdeviceNickName = findViewById(R.id.enroll_autoreup_devicename);
            TXTdeviceNickName.setText(CommonUIUtilities.getDeviceNickName(deviceNickName, simMdn, esn, deviceSIM, deviceType));
        }

        // A stored ZIP code is reused only while it has not expired; otherwise zipcode stays empty
        // and the ZIP entry dialog is offered when the user scrolls.
        if (!CommonUIUtilities.isZipCodeExpired() && CommonUIUtilities.isNotNullAndNonEmpty(CommonUIGlobalValues.getFCCZipCode()))
        {
            zipcode = CommonUIGlobalValues.getFCCZipCode();
        }
        // May start the two-step fee lookup right away when a ZIP code is already known.
        checkZipCodeAndTax();

        setScrollviewListener();
    }

    /**
     * Enroll mode applies only to the enroll and manage purchase types; called from onCreate and
     * again after a fee response to rebuild the view with new fee data.
     */
    private void initPlan() {
        if (purchaseType.equals("PurchaseEnrollReUp") ||
                purchaseType.equals("PurchaseManageReUp")) {
            initializePlanView(view, selectedPlan, true);
        } else {
            initializePlanView(view, selectedPlan, false);
        }
    }

    /**
     * Copies the broadband card, location fees and labels from whichever data holder is present,
     * preferring the activation one; with neither present the three fields stay null.
     */
    private void getSelectedBBFccCard() {
        if (activationRequestDataHolder != null) {
            selectedFccItem = activationRequestDataHolder.getSelectedBBFccCard();
            planFeesByLocationItem = activationRequestDataHolder.getPlanFeesByLocationItem();
            labels = activationRequestDataHolder.getLabels();
        } else if (redemptionRequestDataHolder != null) {
            selectedFccItem = redemptionRequestDataHolder.getSelectedBBFccCard();
            planFeesByLocationItem = redemptionRequestDataHolder.getPlanFeesByLocationItem();
            labels = redemptionRequestDataHolder.getLabels();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the possibly toggled purchase type saved by onSaveInstanceState.
        purchaseType = savedInstanceState.getString("PurchaseType");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Only purchaseType is saved; every other field is rebuilt from the intent on recreation.
        savedInstanceState.putString("PurchaseType", purchaseType);
    }

    @Override
    public void onBackPressed()
    {
        // Back always reports a cancel result with no data, regardless of any auto-refill toggle.
        setResult(ConstantsUILib.PLAN_DETAILS_CANCEL, null);
        finish();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }

    // Initialize Selected Plan
    public void initializePlanView(final View rootView, final ResponsePlanList.PlanList.Plan selectedPlan, boolean

            isEnrollMode)
    {

        // Binds every plan widget and its listeners from the given plan; because it can run again
        // after a fee response, each call rebinds the listeners and recomputes the texts and
        // visibilities.
        Button continueButton = findViewById(R.id.reupcc_continue_btn);
        continueButton.setText(getString(R.string.selected_plan_pay));
        TextView description1 = rootView.findViewById(R.id.reupcc_description1);
        TextView description2 = rootView.findViewById(R.id.reupcc_description2);
        TextView description3 = rootView.findViewById(R.id.reupcc_description3);
        TextView description4 = rootView.findViewById(R.id.reupcc_description4);
        TextView rewards = rootView.findViewById(R.id.reupcc_rewards);
        promoBanner = findViewById(R.id.reupcc_discounted_price);
        RelativeLayout rewardsLayout = rootView.findViewById(R.id.reupcc_rewards_layout);
        ImageView iv_help = rootView.findViewById(R.id.reupcc_rewards_help);
        TextView viewBBFACTS = rootView.findViewById(R.id.reupp_view_bb_facts);
        TextView backToSummary = rootView.findViewById(R.id.back_to_summary);
        TextView tvAllPlansLabel = rootView.findViewById(R.id.tvAllPlansLabel);
        TextView tvLabelDescription = rootView.findViewById(R.id.tvLabelDescription);
        TextView bbPlanName = rootView.findViewById(R.id.bbplanName);
        final View layoutFCCLabel = rootView.findViewById(R.id.layout_fcc_label);
        final View bBFactsLayout = rootView.findViewById(R.id.bbfactsLayout);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen height in pixels, used to push the FCC label down.
        int height = displayMetrics.heightPixels;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The label's top margin is 40% of the screen height; a 2000 px tall display gives an 800
        // px margin.
        params.setMargins(0, (int) (height * 0.4), 0, 0);
        layoutFCCLabel.setLayoutParams(params);

        Button btnBroadbandSelect = rootView.findViewById(R.id.btnBroadbandSelect);
        bbPlanName.setText(selectedPlan.getPlanName());
        // The broadband fact label and its layout appear only when a card is selected, and are
        // filled from the card, fees and labels.
        if (selectedFccItem != null) {
            layoutFCCLabel.setVisibility(View.VISIBLE);
            bBFactsLayout.setVisibility(View.VISIBLE);
            CommonUIUtilities.setBBFactData(context, rootView, selectedFccItem, planFeesByLocationItem, labels);
        } else {
            layoutFCCLabel.setVisibility(View.GONE);
            bBFactsLayout.setVisibility(View.GONE);
        }

        // For two brand values the plan name and continue button text use a black color resource.
        if (("NET10".equals(GlobalLibraryValues.getBrand())) || ("SIMPLE_MOBILE".equals(GlobalLibraryValues.getBrand()))) {
            bbPlanName.setTextColor(context.getResources().getColor(R.color.Verizon_Black));
            continueButton.setTextColor(context.getResources().getColor(R.color.Verizon_Black));
        }

        backToSummary.setText(getString(R.string.bbfacts_selected_plan));
        backToSummary.setPaintFlags(backToSummary.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        backToSummary.setContentDescription(getString(R.string.bbfacts_selected_plan_cd));
        // The facts link takes its paint flags from backToSummary with underline added.
        viewBBFACTS.setPaintFlags(backToSummary.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvAllPlansLabel.setText(getString(R.string.bbfacts_selected_plan_title));
        tvLabelDescription.setText(getString(R.string.bbfacts_subheading));
        btnBroadbandSelect.setVisibility(View.GONE);
        // Spoken description is the plan name followed by the facts heading.
        bbPlanName.setContentDescription(bbPlanName.getText() + " " + context.getResources().getString(R.string.bbfacts_accessibility_heading));

        bbPlanName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the first description, which scrollToLabelDescription does only when
                // accessibility is on.
                scrollToLabelDescription(description1);
            }
        });

        // Add-on plans and the UNLIMITED_NO_DATA group get no facts link.
        if (CommonUIUtilities.isAddOnPlan(selectedPlan.getPlanGroup(), selectedPlan.getPlanType()) || selectedPlan.getPlanGroup().equals("UNLIMITED_NO_DATA")) {
            viewBBFACTS.setVisibility(View.GONE);
        } else {
            viewBBFACTS.setVisibility(View.VISIBLE);
        }

        viewBBFACTS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a card, the link scrolls to the bottom; with accessibility on the work is
                // posted so it runs after layout, and focus moves to the plan name. Without a
                // card, a warning dialog says the content is not available.
                if (selectedFccItem != null) {
                    if (!CommonUIUtilities.isAccessibilityEnabled(context)) {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    } else {
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                float selectedPlaneNamePos = bbPlanName.getY() + bbPlanName.getY();
                                scrollView.smoothScrollTo(0, (int) selectedPlaneNamePos);
                                bbPlanName.getParent().requestChildFocus(bbPlanName, bbPlanName);
                                CommonUIUtilities.setAccessiblityFocus(context, bbPlanName);
                            }
                        });
                    }
                } else {
                    noRecordAvailableDialog = new CustomDialogFragment(getString(R.string.warning_title), getResources().getString(R.string.content_not_available),
                            null, false, null, null, null, null, null, false, null, null, null, null,
                            getResources().getString(R.string.ok), null, null, null, null, null, null, -1);
                    noRecordAvailableDialog.setCustomDialogFragmentListener(noRecordFoundDialogListener);
                    noRecordAvailableDialog.show(getSupportFragmentManager(), null);
                }
            }
        });

        backToSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the top; under accessibility it also scrolls to the first
                // description and gives it focus, after layout.
                if (!CommonUIUtilities.isAccessibilityEnabled(context)) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                } else {
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                            float selectedPlaneNamePos = description1.getY();
                            scrollView.smoothScrollTo(0, (int) selectedPlaneNamePos);
                            CommonUIUtilities.setAccessiblityFocus(context, description1);
                        }
                    });
                }
            }
        });

        // If Prospective LRPPurchase Mode, then show Rewards Info
        if (prospectiveLRPPurchase() && servicePlanValidationForLRP(selectedPlan.getIsLrpRedeemable()))
        {
            // Shows a line offering the plan for its reward point price, for example "Buy with
            // 1,500 Rewards Points" if the formatter groups thousands.
            rewardsLayout.setVisibility(View.VISIBLE);
            String lrpPoint = CommonUIUtilities.getFormatedInteger(selectedPlan.getLrpPoints());
            String reward = "Buy with " + lrpPoint + " Rewards Points";
            rewards.setText(reward);
        }

        // The promo banner is set only for recurring plans that carry an enrollment promotion.
        if (selectedPlan.getPlanRecurring() && !Objects.isNull(selectedPlan.getEnrollmentPromotion()))
        {
            promoBannerText = getResources().getString(R.string.dollar_sign) + " "
                    + selectedPlan.getEnrollmentPromotion().getPlanPromoPrice() + " "
                    + getResources().getString(R.string.with_auto_refill);
            promoBanner.setText(promoBannerText);
        }

        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                // The purchase type is put on the same Intent object given to setResult, just
                // before finish.
                setResult(ConstantsUILib.PLAN_DETAILS_SUCCESS, intent);
                intent.putExtra("PurchaseType", purchaseType);
                finish();
            }
        });

        // Show the rewards help dialog
        iv_help.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Counts are formatted each time the help icon is tapped, then put in place of the
                // XXX, YYY and ZZZ placeholders; for one brand only XXX is replaced.
                lrpAccuralPoints = CommonUIUtilities.getFormatedInteger(selectedPlan.getLrpAccrualPurchase());
                lrpAccuralAutorefillPoints = CommonUIUtilities.getFormatedInteger(selectedPlan.getLrpAccrualAutoRefill());
                lrpPoints = CommonUIUtilities.getFormatedInteger(selectedPlan.getLrpPoints());
                final String dialog_msg;
                if (GlobalLibraryValues.getBrand().equals("NET10")) {
                    dialog_msg = context.getResources().getString(R.string.rewards_enroll_help_dialog_msg).replace("XXX", lrpPoints);
                } else {
                    dialog_msg = context.getResources().getString(R.string.rewards_enroll_help_dialog_msg).replace("XXX", lrpPoints)
                            .replace("YYY", lrpAccuralPoints)
                            .replace("ZZZ", lrpAccuralAutorefillPoints)
                            .replace("Auto Refill", context.getResources().getString(R.string.auto_refill));
                }
                StringBuilder sb = new StringBuilder(dialog_msg);
                String purchase;
                String autoRefill;

                // Drop the sentences for accruals that are zero
                if (selectedPlan.getLrpAccrualPurchase() == 0 || lrpAccuralPoints == null) {
                    int index = sb.indexOf(lrpAccuralPoints) - 19;
                    purchase = String.valueOf(sb.delete(index, sb.indexOf("product") + 9));
                } else {
                    purchase = dialog_msg;
                }
                // Both deletions act on the same builder, so when the purchase sentence was
                // dropped the auto-refill text also lacks it, and when only the purchase accrual
                // is zero the auto-refill text equals the trimmed purchase text.
                if (selectedPlan.getLrpAccrualAutoRefill() == 0 || lrpAccuralAutorefillPoints == null) {
                    autoRefill = String.valueOf(sb.delete(sb.indexOf("ct.") + 4, sb.indexOf("Refill") + 33));
                } else {
                    autoRefill = purchase;
                }
                // The help dialog cannot be cancelled by tapping outside; its close button
                // dismisses it.
                CustomDialogFragment dialog = new CustomDialogFragment(getResources().getString(R.string.rewards_enroll_help_dialog_title), autoRefill,
                        null, false, null, null, null,
                        null, null, false, null, null,
                        null, null, getResources().getString(R.string.close_button), null,null, -1);
                dialog.setCancelable(false);
                dialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    }
                });
                dialog.setRewardsPopup(true);
                dialog.show(getSupportFragmentManager(), "Success Response");

            }
        });

        // Retrieve the data required for formatting the TextView
        TextView simPlnDesc1 = description1;
        TextView simPlnDesc2 = description2;
        TextView simPlnDesc3 = description3;
        TextView simPlnDesc4 = description4;
        simPlnPrice = rootView.findViewById(R.id.reupcc_simplanprice);
        simPlnDays = rootView.findViewById(R.id.reupcc_days);
        TextView htmlLink_label = rootView.findViewById(R.id.reupcc_htmlLink);
        TextView htmlLink_Value = rootView.findViewById(R.id.reupcc_htmlLink_check);
        checkBoxLayout = rootView.findViewById(R.id.checkbox_layout);
        linearLayout_down = rootView.findViewById(R.id.linearLayout_autorefil);
        TextViewCustomFont promoPrice = rootView.findViewById(R.id.reupcc_promoprice);
        TextView promoDesc = rootView.findViewById(R.id.reupcc_promoDesc);

        promoPriceCheckbox = rootView.findViewById(R.id.reupcc_checkbox);

        // Recaptured on every call, so a re-run through initPlan snapshots whatever purchaseType
        // holds at that moment.
        originalPurchaseType = purchaseType;
        promoPriceCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checking opens the auto-refill disclosure dialog, where the choice decides the
                // final state; unchecking restores the price and the original purchase type.
                if (isChecked) // check button
                {
                    showAutoRefillDisclosureDialog();
                }
                else
                {
                    disableAutoRefill();
                }
            }
        });

        // If Purchase Type is Guest Purchase Mode, don't show the auto reup

        if (isDeviceAutoRefillEnrolled
                || !selectedPlan.getPlanRecurring()
                || !(selectedPlan.getPromoSavings() > 0)
                || purchaseType.equals("PurchaseReUpGuest")
                || deviceGroupStatus.equals("GROUP_INACTIVE")
                || deviceGroupStatus.equals("GROUP_PASTDUE")
                || CommonUIGlobalValues.isMultiLine())
        {
            // The auto-refill offer is hidden if any listed condition holds: already enrolled,
            // non-recurring plan, no promo savings, guest purchase, inactive or past-due group, or
            // multi-line.
            linearLayout_down.setVisibility(View.GONE);

            if (!isDeviceAutoRefillEnrolled)
            {
                // A recurring plan on a device not yet enrolled, outside enroll mode, with a
                // healthy group and single line, shows an enroll prompt instead of a promo price.
                if (selectedPlan.getPlanRecurring()
                        && !isEnrollMode
                        && !deviceGroupStatus.equals("GROUP_INACTIVE")
                        && !deviceGroupStatus.equals("GROUP_PASTDUE")
                        && !CommonUIGlobalValues.isMultiLine())
                {
                    linearLayout_down.setVisibility(View.GONE);
                    promoPrice.setVisibility(View.GONE);
                    promoDesc.setText(context.getResources().getString(R.string.enroll_in_autorefill));
                }
            }
        }
        else
        {
            // Otherwise the offer section shows, with content that depends on enroll mode.
            linearLayout_down.setVisibility(View.VISIBLE);

            if (isEnrollMode)
            {
                // In enroll mode the checkbox is hidden and the full plan price is shown struck
                // through as the price without auto-refill.
                promoPriceCheckbox.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
                String planPrice = selectedPlan.getPlanPrice();

                promoPrice.setText(getResources().getString(R.string
                        .dollar_sign) + planPrice, TextView.BufferType.SPANNABLE);
                SpannableStringBuilder spannable = CommonUIUtilities.formatPriceText(promoPrice.getText(), true);
                promoPrice.setText(spannable);
                promoPrice.addStrike = true;
                promoPrice.invalidate();
                promoDesc.setText(context.getResources().getString(R.string.without_auto_refill));
            }
            else
            {
                promoPriceCheckbox.setVisibility(View.VISIBLE);
                checkBoxLayout.setVisibility(View.VISIBLE);
                Double price = selectedPlan.getPromoSavings();
                String priceAmout = null;
                // Whole savings drop decimals, so 5.0 shows as "5"; other amounts use two
                // decimals, so 2.5 shows as "2.50" under the localized pattern.
                if (price % 1 == 0)
                {
                    priceAmout = String.format(Locale.US, "%.0f", price);
                }
                else
                {
                    priceAmout = CustomizeLocaleManager.LocalizeNumberFormat("0.00").format(price);
                }
                CustomizeLocaleManager.LocalizeNumberFormat("0.00");
                promoPrice.setText(getResources().getString(R.string.dollar_sign) + priceAmout, TextView.BufferType.SPANNABLE);
                SpannableStringBuilder spannable = CommonUIUtilities.formatPriceText(promoPrice.getText(), true);
                promoPrice.setText(spannable);
                promoDesc.setText(getResources().getString(R.string.auto_refill_discount));
                // A non-empty script message replaces the savings amount with the promo price
                // followed by that message.
                if (selectedPlan.getEnrollmentARScriptMessage() != null && !(TextUtils.isEmpty(selectedPlan.getEnrollmentARScriptMessage())))
                {
                    promoPrice.setVisibility(View.GONE);
                    String autoRefillDesc = "$" + selectedPlan.getEnrollmentPromotion().getPlanPromoPrice() + " " + selectedPlan.getEnrollmentARScriptMessage();
                    promoDesc.setText(autoRefillDesc);
                }
                else
                {
                    promoDesc.setText(context.getResources().getString(R.string.auto_refill_discount));
                }
            }
        }
        if (!isEnrollmentEligible)
        {
            // Ineligible devices never see the auto-refill section, overriding the choices above.
            linearLayout_down.setVisibility(View.GONE);
        }

        String planServiceDays = selectedPlan.getPlanServiceDays();

        // Show the ILD links only for ILD plans
        if (selectedPlan.isIldVasFlag() || selectedPlan.isIldSupportedFlag())
        {
            // The rates link shows only when the plan has a non-empty rates URL.
            if (selectedPlan.getIldRatesLink() != null && !selectedPlan.getIldRatesLink().isEmpty())
            {
                htmlLink_Value.setVisibility(View.VISIBLE);
                htmlLink_Value.setPaintFlags(htmlLink_label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                htmlLink_Value.setText(CommonUIUtilities.fromHtml(getResources().getString(R.string.ratesLink)));
            }
            else
            {
                htmlLink_Value.setVisibility(View.GONE);
            }
            htmlLink_Value.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Opens the rates URL in the in-app web view with its action bar.
                    Intent cIntent7 = new Intent(context, WebViewActivity.class);
                    cIntent7.putExtra("PARENT_CLASS", context.getClass().getName());
                    cIntent7.putExtra("Title", getResources().getString(R.string.ratesLink));
                    cIntent7.putExtra("web view url", selectedPlan.getIldRatesLink());
                    cIntent7.putExtra("WEBVIEW_ACTIONBAR", true);
                    startActivity(cIntent7);
                }
            });

            htmlLink_label.setVisibility(View.GONE);
            htmlLink_label.setPaintFlags(htmlLink_label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            htmlLink_label.setText(CommonUIUtilities.fromHtml(getResources().getString(R.string.dialerAppLink)));
            htmlLink_label.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Builds a store link for the dialer app named by CommonUIGlobalValues,
                    // started in a new task.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + CommonUIGlobalValues.getDialerAppLink()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
        else
        {
            htmlLink_Value.setVisibility(View.GONE);
            htmlLink_label.setVisibility(View.GONE);
        }

        String planPrice = selectedPlan.getPlanPrice();
        // In enroll mode the displayed price is the enrollment promo price when a promotion
        // exists, otherwise the plan price.
        if (isEnrollMode && selectedPlan.getEnrollmentPromotion() != null)
        {
            planPrice = selectedPlan.getEnrollmentPromotion().getPlanPromoPrice();
        }

        String simPlanPrice = getResources().getString(R.string.dollar_sign) + planPrice;
        simPlnPrice.setText(simPlanPrice, TextView.BufferType.SPANNABLE);
        SpannableStringBuilder spannable = new SpannableStringBuilder(simPlnPrice.getText());
        // Plain-text copy of the price, to which a "/days" suffix may be appended below.
        String simPlanPrice1 = spannable.toString();

        if ("SIMPLE_MOBILE".equals(GlobalLibraryValues.getBrand()))
        {
            // In this brand branch each description comes straight from the plan and is hidden
            // when its text is empty.
            simPlnDesc1.setText(selectedPlan.getPlanDescription());
            simPlnDesc2.setText(selectedPlan.getPlanDescription2());
            simPlnDesc3.setText(CommonUIUtilities.fromHtml(selectedPlan.getPlanDescription3()));
            simPlnDesc4.setText(selectedPlan.getPlanDescription4());
            if (simPlnDesc2.getText().toString().isEmpty())
            {
                simPlnDesc2.setVisibility(View.GONE);
            }
            else
            {
                simPlnDesc2.setVisibility(View.VISIBLE);
            }
            if (simPlnDesc3.getText().toString().isEmpty())
            {
                simPlnDesc3.setVisibility(View.GONE);
            }
            else
            {
                simPlnDesc3.setVisibility(View.VISIBLE);
            }
            if (simPlnDesc4.getText().toString().isEmpty())
            {
                simPlnDesc4.setVisibility(View.GONE);
            }
            else
            {
                simPlnDesc4.setVisibility(View.VISIBLE);
            }
            if (selectedPlan.getPlanServiceDays() != null && !selectedPlan.getPlanServiceDays().isEmpty())
            {
                planServiceDays = selectedPlan.getPlanServiceDays();
                // Keeps only the digits, so "30 Days" becomes "30"; a positive count makes the
                // price read as the price, "/", "30" and the days text resource.
                String stringDays = selectedPlan.getPlanServiceDays().replaceAll("[^0-9]", "");
                if (!stringDays.isEmpty())
                {
                    int days = Integer.parseInt(stringDays);
                    if (days > 0)
                    {
                        simPlnPrice.setVisibility(View.VISIBLE);
                        simPlnDays.setVisibility(View.GONE);
                        String daysText = stringDays + context.getResources().getString(R.string.days_text);
                        // "N/A" and the zero-days resource keep the plain price with no days
                        // suffix.
                        if (!planServiceDays.equals("N/A"))
                        {
                            if (planServiceDays.equals(context.getResources().getString(R.string.zero_days)))
                            {
                                spannable = SpannableStringBuilder.valueOf(spannable);
                            }
                            else
                            {
                                simPlanPrice1 += "/" + daysText;
                                spannable = SpannableStringBuilder.valueOf(simPlanPrice1);
                            }
                        }
                        simPlnPrice.setText(spannable);
                        simPlnPrice.setContentDescription(spannable);
                    }
                }
            }
            else
            {
                simPlnDays.setVisibility(View.GONE);
            }

        }
        else if ("SELNONIA".equals(GlobalLibraryValues.getBrand()))
        {
            // In this brand branch the days view is always hidden and a benefits summary is built
            // from the voice, SMS and data unit strings.
            simPlnDays.setVisibility(View.GONE);
            String planDescription = null;
            String planVoiceUnits = selectedPlan.getPlanVoiceUnits();
            String planDataUnits = selectedPlan.getPlanDataUnits();
            String planSmsUnits = selectedPlan.getPlanSmsUnits();
            String plandescription2 = "";
            try
            {
                // All three units "N/A", or an unlimited plan group, give no benefits summary.
                if (planVoiceUnits.equals("N/A") &&
                        planSmsUnits.equals("N/A") &&
                        planDataUnits.equals("N/A"))
                {
                    plandescription2 = "";
                }
                else if (selectedPlan.getPlanGroup().equalsIgnoreCase("UNL_CAP_DATA") ||
                        selectedPlan.getPlanGroup().equalsIgnoreCase("UNLIMITED_NO_DATA"))
                {
                    plandescription2 = "";
                }
                else if (Integer.valueOf(planVoiceUnits) > 0 ||
                        Integer.valueOf(planSmsUnits) > 0 ||
                        Integer.valueOf(planDataUnits) > 0 && Integer.valueOf(planVoiceUnits) <= 0)
                {
                    plandescription2 = getResources().getString(R.string.benefits) + "\n";

                    // Plan Related Info.
                    if (Integer.valueOf(planVoiceUnits) > 0)
                    {
                        // When the three unit strings total under 10 characters the long voice
                        // label is used, otherwise the short one; "500", "1000" and "2048" total
                        // 11 and get the short label.
                        if (planVoiceUnits.length() + planSmsUnits.length() + planDataUnits.length() < 10)
                        {
                            plandescription2 += planVoiceUnits + getResources().getString(R.string.voice_minutes);
                        }
                        else
                        {
                            plandescription2 += planVoiceUnits + getResources().getString(R.string.voice_mins);

                        }
                    }
                    if (Integer.valueOf(planSmsUnits) > 0)
                    {
                        // A "- " separator goes in front of SMS only when voice came before it,
                        // and in front of data when either came before it.
                        if (Integer.valueOf(planVoiceUnits) > 0)
                        {
                            plandescription2 += "- " + planSmsUnits + getResources().getString(R.string.sms_texts);
                        }
                        else
                        {
                            plandescription2 += planSmsUnits + getResources().getString(R.string.sms_texts);

                        }
                    }
                    if (Integer.valueOf(planDataUnits) > 0)
                    {
                        if (Integer.valueOf(planVoiceUnits) > 0 || Integer.valueOf(planSmsUnits) > 0)
                        {
                            plandescription2 += "- " + planDataUnits + getResources().getString(R.string.data_units);
                        }
                        else
                        {
                            plandescription2 += planDataUnits + getResources().getString(R.string.data_units);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // A non-numeric unit string throws here, leaving the summary as built up to that
                // point.
                e.printStackTrace();
            }

            planDescription = selectedPlan.getPlanDescription();

            // Added for planDescription
            simPlnDesc1.setText("$" + planPrice, TextView.BufferType.SPANNABLE);
            if (planPrice == null || TextUtils.isEmpty(planPrice.trim()))
            {
                simPlnDesc1.setVisibility(View.GONE);
            }
            else
            {
                simPlnDesc1.setVisibility(View.VISIBLE);
            }
            if (planDescription != null && !TextUtils.isEmpty(planDescription.trim()))
            {
                simPlnDesc1.setVisibility(View.VISIBLE);
                simPlnDesc1.setText(planDescription);
            }
            else
            {
                simPlnDesc1.setVisibility(View.GONE);
            }

            // Get the content for description2, 3, and 4.

            simPlnDesc2.setText(selectedPlan.getPlanDescription2());
            if (simPlnDesc2.getText().toString().isEmpty())
            {
                simPlnDesc2.setVisibility(View.GONE);
            }
            else
            {
                simPlnDesc2.setVisibility(View.VISIBLE);
            }

            // Set the Plan Description 4 for Benefits
            simPlnDesc4.setText(plandescription2);
            if (plandescription2.isEmpty())
            {
                simPlnDesc4.setVisibility(View.GONE);
            }
            else
            {
                simPlnDesc4.setVisibility(View.VISIBLE);
            }

            // Set the Plan Description 3
            String planDescription2 = "\n" + selectedPlan.getPlanDescription2();
            // Description 3 shows the plan description and description 2 on two lines.
            simPlnDesc3.setText(planDescription + planDescription2);
            // The spoken text for description 3 comes from plan description 3, with line-break
            // tags read as commas, hyphens as spaces and " ILD " read letter by letter, so
            // "Talk-Text" is spoken "Talk Text".
            String jsonPlanDescription3 = selectedPlan.getPlanDescription3();

            if (jsonPlanDescription3.contains("<br />"))
            {
                jsonPlanDescription3 = jsonPlanDescription3.replaceAll("<br />", " , ");
            }
            if (jsonPlanDescription3.contains("-"))
            {
                jsonPlanDescription3 = jsonPlanDescription3.replaceAll("-", " ");
            }
            if (jsonPlanDescription3.contains(" ILD "))
            {
                jsonPlanDescription3 = jsonPlanDescription3.replaceAll(" ILD ", " I L D ");
            }
            simPlnDesc3.setContentDescription(jsonPlanDescription3);

            if (simPlnDesc3 != null && simPlnDesc3.getText() != null && !TextUtils.isEmpty(simPlnDesc3.getText().toString().trim()))
            {
                simPlnDesc3.setVisibility(View.VISIBLE);
            }
            else
            {
                simPlnDesc3.setVisibility(View.GONE);
            }
            // Same days-suffix rule as the first brand branch: a positive day count appends "/"
            // plus the digits and days text unless the value is "N/A" or the zero-days resource.
            if (selectedPlan.getPlanServiceDays().isEmpty())
            {
                simPlnDays.setVisibility(View.GONE);
            }
            else
            {
                // Append the service days to the price
                String stringDays = selectedPlan.getPlanServiceDays().replaceAll("[^0-9]", "");
                if (!stringDays.isEmpty())
                {
                    int days = Integer.parseInt(stringDays);
                    if (days > 0)
                    {
                        simPlnPrice.setVisibility(View.VISIBLE);
                        simPlnDays.setVisibility(View.GONE);
                        String daysText = stringDays + context.getResources().getString(R.string.days_text);

                        if (!planServiceDays.equals("N/A"))
                        {
                            if (planServiceDays.equals(context.getResources().getString(R.string.zero_days)))
                            {
                                spannable = SpannableStringBuilder.valueOf(spannable);
                            }
                            else
                            {
                                simPlanPrice1 += "/" + daysText;
                                spannable = SpannableStringBuilder.valueOf(simPlanPrice1);
                            }
                        }
                        simPlnPrice.setText(spannable);
                        simPlnPrice.setContentDescription(spannable);
                    }
                }

            }

        }
        else
        {
            // Reset the values in description1, description2, description3, and description4.
            simPlnDesc1.setText(selectedPlan.getPlanDescription());
            // In the remaining brands each description comes from the plan and is hidden when
            // empty.
            simPlnDesc2.setText(selectedPlan.getPlanDescription2());
            simPlnDesc3.setText(CommonUIUtilities.fromHtml(selectedPlan.getPlanDescription3()));
            simPlnDesc4.setText(selectedPlan.getPlanDescription4());
            if (selectedPlan.getPlanDescription2().isEmpty())
            {
                simPlnDesc2.setVisibility(View.GONE);
            }
            else
            {
                simPlnDesc2.setVisibility(View.VISIBLE);
            }
            if (selectedPlan.getPlanDescription3().isEmpty())
            {
                simPlnDesc3.setVisibility(View.GONE);
            }
            else
            {
                simPlnDesc3.setVisibility(View.VISIBLE);
            }
            if (selectedPlan.getPlanDescription4().isEmpty())
            {
                simPlnDesc4.setVisibility(View.GONE);
            }
            else
            {
                simPlnDesc4.setVisibility(View.VISIBLE);
            }

            planServiceDays = selectedPlan.getPlanServiceDays();

            // When days are empty or the brand matches, the raw service-days string is appended
            // unless it is "N/A" or the zero-days resource, so "30 Days" yields a price text
            // ending in "/30 Days".
            if (selectedPlan.getPlanServiceDays() == null || selectedPlan.getPlanServiceDays().isEmpty() || "NET10".equals(GlobalLibraryValues.getBrand()))
            {
                simPlnDays.setVisibility(View.GONE);
                if (!planServiceDays.equals("N/A"))
                {
                    planServiceDays = selectedPlan.getPlanServiceDays();
                    if (!planServiceDays.equals(context.getResources().getString(R.string.zero_days)))
                    {
                        simPlanPrice1 += "/" + planServiceDays;
                    }
                }

                simPlnPrice.setText(simPlanPrice1);
                simPlnPrice.setContentDescription(simPlanPrice1);

            }
            else
            {

                // Append the service days to the price
                String stringDays = selectedPlan.getPlanServiceDays().replaceAll("[^0-9]", "");
                // Otherwise the digits drive the suffix; with a positive count and a value other
                // than "N/A", the days view is hidden and the price gains "/" plus the digits and
                // days text.
                if (!stringDays.isEmpty())
                {
                    int days = Integer.parseInt(stringDays);
                    if (days > 0)
                    {
                        simPlnPrice.setVisibility(View.VISIBLE);
                        String daysText = stringDays + context.getResources().getString(R.string.days_text);

                        if (!planServiceDays.equals("N/A"))
                        {
                            simPlnDays.setVisibility(View.GONE);
                            simPlanPrice1 += "/" + daysText;
                            spannable = SpannableStringBuilder.valueOf(simPlanPrice1);
                        }
                        simPlnPrice.setText(spannable);
                        simPlnPrice.setContentDescription(spannable);
                    }
                }
            }
        }
    }

    private void scrollToLabelDescription(TextView simPlnDesc1) {
        // Does nothing unless accessibility is on; the work is posted so the description's
        // position is read after layout.
        if (CommonUIUtilities.isAccessibilityEnabled(context)) {
            scrollView.post(new Runnable() {
                public void run() {
                    float position = simPlnDesc1.getY();
                    scrollView.smoothScrollTo(0, (int) position);
                    CommonUIUtilities.setAccessiblityFocus(context, simPlnDesc1);
                }
            });
        }
    }

    // Disable Auto Refill
    private void disableAutoRefill()
    {
        // Restores the unchecked look and the original purchase type; for a recurring, discounted,
        // non-guest plan it animates the price back to the full plan price.
        promoPriceCheckbox.setButtonDrawable(R.drawable.ic_checkbox_default_unselected);
        purchaseType = originalPurchaseType;
        if (selectedPlan.getPlanRecurring()
                && selectedPlan.getPromoSavings() > 0
                && !purchaseType.equals("PurchaseReUpGuest"))
        {
            promoBannerText = getResources().getString(R.string.dollar_sign) + " "
                    + selectedPlan.getEnrollmentPromotion().getPlanPromoPrice() + " "
                    + getResources().getString(R.string.with_auto_refill);
            promoBanner.setText(promoBannerText);
            // fadeIn takes alpha from 1 to 0 over 500 ms; its end listener swaps in the full price
            // and starts fadeOut, which takes alpha from 0 to 1.
            AlphaAnimation fadeIn = new AlphaAnimation(1.0f, 0.0f);
            fadeIn.setDuration(500);
            simPlnPrice.startAnimation(fadeIn);
            simPlnDays.startAnimation(fadeIn);
            promoBanner.startAnimation(fadeIn);

            // Fade In
            final AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 1.0f);
            fadeOut.setDuration(500);
            fadeIn.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                }

                public void onAnimationRepeat(Animation animation)
                {
                }

                public void onAnimationEnd(Animation animation)
                {
                    if (animation == fadeIn)
                    {
                        String planPrice = selectedPlan.getPlanPrice();
                        String simPlanPrice = getResources().getString(R.string.dollar_sign) + planPrice;
                        simPlnPrice.setText(simPlanPrice, TextView.BufferType.SPANNABLE);

                        SpannableStringBuilder spannable = CommonUIUtilities.formatPriceText(simPlnPrice.getText(), false);
                        simPlnPrice.setText(spannable);
                        simPlnPrice.startAnimation(fadeOut);
                        simPlnDays.startAnimation(fadeOut);
                        promoBanner.startAnimation(fadeOut);
                        try
                        {
                            // Announces the pre-enrollment price for accessibility; any exception
                            // from formatting or firing the event is ignored.
                            CommonUIUtilities.fireAccessibilityEvent(context, String.format(getResources().getString(R.string
                                    .plan_price_before_enrolling), simPlanPrice));
                        }
                        catch (Exception e)
                        {

                        }

                    }
                }
            });
        }
    }

    public void displayGroupSummaryIfConditionsMet()
    {
        // A group summary appears only for activation purchases of one brand, when the group has
        // an id, at least one add and more than one line; the activation data holder must be
        // present for these checks.
        if ((purchaseType.equals("PurchaseActivation") ||
                purchaseType.equals("PurchaseActivationEnroll")) &&
                GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") &&
                !activationRequestDataHolder.getGroupGroupId().isEmpty() &&
                activationRequestDataHolder.getGroupNumberOfAdds() > 0 &&
                activationRequestDataHolder.getGroupNumberOfLines() > 1)
        {
            Bundle myBundle = new Bundle();
            myBundle.putParcelable("DATA_HOLDER", activationRequestDataHolder);
            GroupSummaryFragment groupSummaryFragment = new GroupSummaryFragment();
            groupSummaryFragment.setArguments(myBundle);
            groupSummaryFrameLayout = findViewById(R.id.container);
            groupSummaryFrameLayout.setVisibility(View.VISIBLE);
            // Replaces whatever is in the container with a fresh fragment carrying the activation
            // data holder.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, groupSummaryFragment,
                    "groupSummaryTAG").commit();
        }
    }

    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment gedf, String tag)
    {
        genericErrorDialogCommit(gedf, tag);
    }

    @Override
    public void handleWriteToCrashLytics(String info, Exception e)
    {
        writeToCrashlytics(info, e);
    }

    @Override
    public int handleRequestFailureExceptionCheck(SpiceException spiceException)
    {
        return requestFailureExceptionCheck(spiceException);
    }

    @Override
    public SelnoniaLogger getTfLogger()
    {
        return tfLogger;
    }

    public boolean prospectiveLRPPurchase()
    {
        // True when loyalty rewards are on and the user is enrolled; gates the "Buy with points"
        // line.
        return CommonUIGlobalValues.isLoyaltyRewards() && isLoyaltyRewardsEnrolled;
    }

    /**
     * Both buttons of the content-not-available dialog just dismiss it.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener noRecordFoundDialogListener = new CustomDialogFragment.CustomDialogFragmentListener()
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
        }
    };

    /**
     * Empty means no ZIP code is known; it is filled in onCreate from the stored value or by the
     * ZIP entry dialog.
     */
    String zipcode = "";
    FCCZipCodeEntryDialog fccZipCodeEntryDialog;

    /**
     * A lookup starts only when labels or fees are missing, a ZIP code is known and a broadband
     * card is selected.
     */
    private void checkZipCodeAndTax() {
        if (labels == null || planFeesByLocationItem == null) {
            if (CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
                if (selectedFccItem != null) {
                    performMarketingSegmentRequest(selectedFccItem, zipcode);
                }
            }
        }
    }

    private void showProgressDialog() {
        // Created once and reused; a second call while it shows does not restart it.
        if (pDialog == null) {
            pDialog = new CustomProgressView(this, false);
        }
        if (!pDialog.isShowing()) {
            pDialog.startCustomProgressDialog();
        }
    }

    private void hideProgressDialog() {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * First step of the fee lookup: resolves the ZIP code's state, then either starts the fee
     * request, which hides the progress view itself, or stores the ZIP code and hides progress.
     */
    private void performMarketingSegmentRequest(final FccCardsItem selectedFccCard, final String zipcode) {
        tfLogger.add(getClass().toString(), "MarketingSegmentsRequest", "");
        MarketingSegmentRequest marketingReq = new MarketingSegmentRequest(zipcode);

        showProgressDialog();
        Single.fromCallable(() -> {
            int state;
            String result = "";
            // Network exceptions are turned into an empty result with state 3, so failures reach
            // onSuccess with an empty string rather than onError.
            try {
                result = marketingReq.loadDataFromNetwork();
                state = 2; // from network
            } catch (Exception e) {
                state = 3; // load failure
                tfLogger.add(getClass().toString(), "MarketingSegments loadData", "  Exception: " + e.toString());
            }
            return new ResponseWithSourceType(result, state);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }


                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        String result = responseWithSourceType.getResult();
                        tfLogger.add(getClass().toString(), "MarketingSegmentsResult", "  Result = " + result);

                        // Unknown JSON fields are ignored; a parse failure or missing location
                        // lands in the catch, which hides progress and logs the encrypted raw
                        // result.
                        if (result != null && !result.trim().isEmpty()) {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                MarketingSegmentResponse marketingSegmentResponse = mapper.readValue(result, MarketingSegmentResponse.class);
                                String state = marketingSegmentResponse.getLocation().getState();
                                // Only a state that passes isZipCodeExist moves on to the fee
                                // request; otherwise the ZIP code is still stored globally for
                                // later purchases.
                                if (CommonUIUtilities.isZipCodeExist(state)) {
                                    performZipCodeFeesRequest(selectedFccCard, zipcode, state);
                                } else {
                                    CommonUIGlobalValues.setFCCZipCode(zipcode);
                                    CommonUIGlobalValues.setPurchaseFCCZipCode(zipcode);
                                    hideProgressDialog();
                                }
                            } catch (Exception ex) {
                                hideProgressDialog();
                                tfLogger.add(getClass().toString(), "continuityOptionsResult onRequestSuccess", ex.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                                MyAccountFirebaseLogs.crashlyticsLogException(ex);
                            }
                        } else {
                            hideProgressDialog();
                            tfLogger.add(getClass().toString(), "MarketingSegmentsResult onRequestSuccess", "BrainTree-Client  = null/empty");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        tfLogger.add(getClass().toString(), "continuityOptionsResult onError", e.toString());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        String message = AESHelper.encrypt(e.getMessage());
                        Exception exception = new Exception(e);
                        MyAccountFirebaseLogs.crashlyticsLog(message);
                        MyAccountFirebaseLogs.crashlyticsLogException(exception);
                    }
                });
    }

    /**
     * Second step: asks for location fees for the selected card's part number and monthly price,
     * with any "$" removed, so "$30.00" is sent as "30.00".
     */
    public void performZipCodeFeesRequest(final FccCardsItem selectedFccCard, final String zipcode, final String state) {
        tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", " ");
        String price = selectedFccCard.getPlanDescription().getMonthlyPlanPriceValue();
        price = price.replaceAll("\\$", "");
        PlanDetail planDetail = new PlanDetail();
        planDetail.setPrice(price);
        planDetail.setPartNumber(selectedFccCard.getClfyPartNumber());

        ArrayList<PlanDetail> plaList = new ArrayList<PlanDetail>();
        plaList.add(planDetail);
        ZipCodeFeeRequest req = new ZipCodeFeeRequest().setBillingZipCode(zipcode).setState(state).setPlaList(plaList);
        // Priority 50 and no retry policy are set on the request before it runs.
        req.setPriority(50);
        req.setRetryPolicy(null);

        Single.fromCallable(() -> {
            String result = "";
            int state1;

            try {
                result = req.loadDataFromNetwork();
                state1 = 2; // from network
            } catch (Exception e) {
                tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "  Exception: " + e);
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                state1 = 3; // loadFailure
            }
            return new ResponseWithSourceType(result, state1);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        String result = responseWithSourceType.getResult();
                        // Progress hides as soon as a response arrives, ending the spinner started
                        // by the marketing segment step.
                        hideProgressDialog();
                        tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "onSuccess() =\n setBBFactData() zipCode = " + zipcode + " \nstate = " + state + " \n" + result);
                        if (result != null && !result.trim().isEmpty()) {
                            if (result == null) {
                                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");

                                return;
                            } else {
                                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                            }
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                            try {
                                ResponseFeeByLocation feeByLocation = mapper.readValue(result, ResponseFeeByLocation.class);
                                // Labels are replaced before the status is checked, so they change
                                // even when the response status is not success.
                                labels = feeByLocation.getLabels();
                                if (feeByLocation.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS)) {
                                    CommonUIGlobalValues.setFCCZipCode(zipcode);
                                    CommonUIGlobalValues.setPurchaseFCCZipCode(zipcode);
                                    tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "\n  feeByLocation.getStatus().getResponseMessage() = " + feeByLocation.getStatus().getResponseMessage());

                                    if (feeByLocation.getPlanFeesByLocation() != null && feeByLocation.getPlanFeesByLocation().size() > 0) {
                                        // Takes the first fee entry only, then rebuilds the plan
                                        // view so the fact label uses the new labels and fees.
                                        planFeesByLocationItem = feeByLocation.getPlanFeesByLocation().get(0);
                                        initPlan();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() ->onRequestSuccess", "\n  Exception = " + e);
                                hideProgressDialog();
                            }
                        } else {
                            tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() onRequestSuccess", "Client  = null/empty");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());
                        hideProgressDialog();
                    }
                });
    }

    private void setScrollviewListener() {
        final ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // Every scroll change checks whether the all-plans label is visible inside the scroll
        // view; when it is, the ZIP entry dialog may open.
        vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                scrollView.getHitRect(scrollBounds);
                if (tvAllPlansLabel.getLocalVisibleRect(scrollBounds)) {
                    showZipCodeDialog();
                }
            }
        });
    }

    private void showZipCodeDialog() {
        // Opens only when no ZIP code is known and no dialog is flagged as showing, so repeated
        // scroll events do not stack dialogs.
        if (!CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
            if (fccZipCodeEntryDialog == null || !isDialoShowing) {
                fccZipCodeEntryDialog = new FCCZipCodeEntryDialog();
                isDialoShowing = true;
                fccZipCodeEntryDialog.FCCZipCodeEntryDialog(new FCCZipCodeEntryDialog.FCCZipCodeEntryListener() {
                    @Override
                    public void onDialogDismissed() {
                        fccZipCodeEntryDialog.dismiss();
                        isDialoShowing = false;
                    }

                    @Override
                    public void onDialogBackPressed() {
                        fccZipCodeEntryDialog.dismiss();
                        isDialoShowing = false;
                    }

                    @Override
                    public void onZipCodeChangeSuccess(String changeZipCode) {
                        fccZipCodeEntryDialog.dismiss();
                        isDialoShowing = false;
                        // A new ZIP code starts the two-step fee lookup; dismissing or backing out
                        // only clears the showing flag.
                        zipcode = changeZipCode;
                        performMarketingSegmentRequest(selectedFccItem, zipcode);
                    }
                });
                fccZipCodeEntryDialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Set when the ZIP dialog opens and cleared by each of its three callbacks.
     */
    boolean isDialoShowing = false;

    /**
     * Shows the auto-refill disclosure with the decline text on the left button, which calls
     * disableAutoRefill, and the accept text on the right button, which calls enableAutoRefill.
     */
    private void showAutoRefillDisclosureDialog()
    {
        ScrollTextDialog dialog = new ScrollTextDialog();
        dialog.init();
        dialog.setTwoButtons();
        dialog.setMaxLinesForBodyText();
        dialog.setFields(getResources().getString(R.string.auto_refill_disclosure_heading), CommonUIGlobalValues.getAutoRefillDisclosure());
        dialog.commitDialog(ReUpWithSelectedPlanActivity.this, "Account Dashboard");
        dialog.setRightButtonText(getResources().getString(R.string.auto_refill_disclosure_accept));
        dialog.setLeftButtonText(getResources().getString(R.string.auto_refill_disclosure_decline));
        dialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener()
        {
            @Override
            public void onPositiveButtonClick(Dialog dialog)
            {
                dialog.dismiss();
                disableAutoRefill();
            }
        });
        dialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener()
        {
            @Override
            public void onNegativeButtonClick(Dialog dialog)
            {
                dialog.dismiss();
                enableAutoRefill();
            }
        });
    }

    private void enableAutoRefill()
    {
        // Shows the checked look; without a recurring discounted non-guest plan it only changes
        // the purchase type, otherwise it also animates the price to the promo price.
        promoPriceCheckbox.setButtonDrawable(R.drawable.ic_selected_check_box);
        if (!selectedPlan.getPlanRecurring() || !(selectedPlan.getPromoSavings() > 0) || purchaseType.equals("PurchaseReUpGuest"))
        {
            if (purchaseType.equals("PurchaseActivation"))
            {
                // Activation becomes its enroll variant; other types become manage when the device
                // is already enrolled and enroll otherwise, so PurchaseReUpCC on an unenrolled
                // device becomes PurchaseEnrollReUp.
                purchaseType = "PurchaseActivationEnroll";
            }
            else
            {
                if (isDeviceAutoRefillEnrolled)
                {
                    purchaseType = "PurchaseManageReUp";
                }
                else
                {
                    purchaseType = "PurchaseEnrollReUp";
                }
            }
        }
        else
        {
            promoBannerText = getResources().getString(R.string.dollar_sign) + " "
                    + selectedPlan.getPlanPrice() + " " + getResources().getString(R.string.without_auto_refill);
            promoBanner.setText(promoBannerText);
            // Same fade sequence as disableAutoRefill, but the swapped-in price is the enrollment
            // promo price and the announcement uses the after-enrolling text.
            AlphaAnimation fadeIn = new AlphaAnimation(1.0f, 0.0f);
            fadeIn.setDuration(500);
            simPlnPrice.startAnimation(fadeIn);
            simPlnDays.startAnimation(fadeIn);
            promoBanner.startAnimation(fadeIn);

            final AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 1.0f);
            fadeOut.setDuration(500);
            fadeIn.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                }

                public void onAnimationRepeat(Animation animation)
                {
                }

                public void onAnimationEnd(Animation animation)
                {
                    if (animation == fadeIn)
                    {
                        String planPrice = selectedPlan.getEnrollmentPromotion().getPlanPromoPrice();
                        String simPlanPrice = getResources().getString(R.string.dollar_sign) + planPrice;
                        simPlnPrice.setText(simPlanPrice, TextView.BufferType.SPANNABLE);
                        SpannableStringBuilder spannable = CommonUIUtilities.formatPriceText(simPlnPrice.getText(), false);
                        simPlnPrice.setText(spannable, TextView.BufferType.SPANNABLE);
                        simPlnPrice.startAnimation(fadeOut);
                        simPlnDays.startAnimation(fadeOut);
                        promoBanner.startAnimation(fadeOut);
                        try
                        {
                            CommonUIUtilities.fireAccessibilityEvent(context, String.format(getResources().getString(R.string
                                    .plan_price_after_enrolling), simPlanPrice));
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }
            });
            // Same purchase type mapping as the branch above, applied after the animation is set
            // up.
            if (purchaseType.equals("PurchaseActivation"))
            {
                purchaseType = "PurchaseActivationEnroll";
            }
            else
            {
                if (isDeviceAutoRefillEnrolled)
                {
                    purchaseType = "PurchaseManageReUp";
                }
                else
                {
                    purchaseType = "PurchaseEnrollReUp";
                }
            }
        }
    }

    /**
     * Returns its argument unchanged; the rewards line depends only on the plan's redeemable flag
     * and prospectiveLRPPurchase.
     */
    public boolean servicePlanValidationForLRP(boolean isLrpRedeemable){

        return isLrpRedeemable;
    }

}
