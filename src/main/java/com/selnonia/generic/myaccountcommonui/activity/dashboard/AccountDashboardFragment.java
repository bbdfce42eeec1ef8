/*
 * Builds the multi-line account dashboard. It reads device groups, usage, rewards and billing data
 * from its arguments, or from saved state after recreation, wires the rewards, renewal,
 * auto-refill and footer controls, and fills a RecyclerView through
 * AccountDashboardRecycleAdapter, which calls back here for item clicks, favorites, deletes, usage
 * refreshes and broadband facts. Most purchase actions end in an Intent to
 * MultiLineRedemptionFlowControl that carries a RedemptionRequestDataHolder, the flattened device
 * list and a MULTILINE_FLOW_ACTION string. The host must be a HomeActivity, because the fragment
 * casts to it and relies on it for renewal inquiries, error dialogs, deletes and data refreshes.
 * The broadband facts path chains several lookups, and all Rx subscriptions share
 * mCompositeDisposable, which is disposed in onDestroy.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.ContactInfoProfileActivity;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity;
import com.selnonia.generic.myaccountcommonui.activity.notifications.NotificationHistoryActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.FCCZipCodeEntryDialog;
import com.selnonia.generic.myaccountcommonui.activity.rpe.MultiLineRedemptionFlowControl;
import com.selnonia.generic.myaccountcommonui.activity.rpe.PurchaseBillingBreakdownDetailsActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ViewBroadBandFactsActivity;
import com.selnonia.generic.myaccountcommonui.ui.ButtonCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.ImageViewWithText;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountcommonui.widget.MyAccountWidget;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.apicall.CommonBBFactRxRequest;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.DeviceGroup;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountMultiLine;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.MarketingSegmentResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.ResponseFeeByLocation;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.FccListRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.MarketingSegmentRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.PlanListRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ZipCodeFeeRequest;
import com.urbanairship.messagecenter.MessageCenter;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements the adapter's RecycleViewListener so that row clicks, favorite taps, usage refreshes,
 * OTA resolve and broadband facts requests from the list come back to this fragment. It also
 * serves as the View.OnClickListener for the rewards button, the renewal details icon and the pay
 * and edit buttons, which are told apart by view id in onClick.
 */
public class AccountDashboardFragment extends Fragment implements AccountDashboardRecycleAdapter.RecycleViewListener, View.OnClickListener {
    private LinearLayout rewardsLayout;
    private View joinRewardsLayout;
    private View joinRewardsChildTopLayout;
    private TextView rewardsTotalPoints;
    private TextView rewardsPendingPoints;
    private TextView referAFriend;

    private LinearLayout rewardsDetailLayout;
    private ImageView rewardsDetailToggleButton;
    private TextView rewardsAvailablePoints;
    private Button myRewardsButton;
    private View rewardsShadowView;
    private View joinRewardsChildHiddenLayout;
    private ImageView joinRewardsToggleButton;
    private ButtonCustomFont joinRewardsLoginButton;
    private LinearLayout earnPointsLayout;
    /**
     * Billing account data taken from the arguments or saved state and written back in
     * onSaveInstanceState. The four-argument refreshAccountDashboard replaces it.
     */
    private BillingAccountMultiLine billingAccount;
    private RecyclerView accountDevicesView;
    private RecyclerView.LayoutManager mLayoutManager;
    private AccountDashboardRecycleAdapter accountDashboardRecycleAdapter;
    private Context context;
    private GroupDeviceList groupDeviceList;
    private GroupDeviceList.GroupOrDevice groupOrDevice;
    /**
     * Display-ordered list built by loadGroupDevicesList: single devices first, then a synthetic
     * header Device for each group followed by that group's members. isNotAllPlansAvailable
     * returns indexes into this list, so deviceList.get(index) in the plan dialogs refers to this
     * ordering and not to allDevicesList.
     */
    private List<Device> deviceList;
    /**
     * Every device of every group, concatenated in groupDeviceList order while onCreateView runs.
     * isShowBanPayServicesActions compares its size with the number of blocked devices to decide
     * whether pay actions are offered.
     */
    private List<Device> allDevicesList;
    /**
     * Cached root view. onCreateView inflates and reads its arguments only while this is null, so
     * a later onCreateView call on the same instance reuses the existing view and keeps the data
     * read the first time.
     */
    View view;
    String parentClass;
    private HomeActivity mActivity;
    private int totalData;
    private String dataUsed;
    private String dataBalance;
    private String lastUpdate;
    /**
     * Set to true at the very end of onCreateView and read through hasOnCreateViewBeenCalled, so
     * it reports true only once every view reference and listener has been set up.
     */
    private boolean isViewCreated = false;
    /**
     * Device whose favorite dialog is open. favoriteButtonAction sets it and
     * favoriteDialogListener reads it when the user confirms, so only the most recently opened
     * favorite dialog's device is applied.
     */
    private Device requestedFavoriteDevice;
    /**
     * Master device for the deep-linked row: the group's master device for a grouped device, or
     * the device itself for a single one. It is passed to loadDeviceDetailsFragment.
     */
    private Device masterDevice;
    private UBIGlobalResponse ubiGlobalResponse;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;

    /**
     * Pending deep link. Every assignment in this class stores a non-null value, either from the
     * arguments or a fresh empty DeepLink, so getAction() and getDeviceId() can be called without
     * a null check. Once a link has been acted on, it is reset to an empty DeepLink so it does not
     * fire again.
     */
    private DeepLink deepLink = new DeepLink();
    /**
     * Group position for a grouped deep-link device. It keeps its default of 0 when the linked
     * device is not in a group.
     */
    private int deepLinkPosition;
    private LinearLayout banDetailsHeader;
    private LinearLayout banLayout;
    private CardView banRenewalDetailsCard;
    private LinearLayout banDetailsHeaderLayout;
    private TextView banAccountRenewalAmount;
    private TextView banAccountCreditAmount;
    private Button banPayButton;
    private Button banEditButton;
    private TextView banRenewalDate;
    private ImageView banAccountRenewalDetails;
    /**
     * Most recent device-options or delete confirmation dialog. onDestroyView dismisses it if it
     * is still visible, and each new dialog of this kind replaces the reference.
     */
    private CustomDialogFragment dialogFragment;
    private CustomDialogFragment noRecordAvailableDialog;
    /**
     * Order items from the last successful estimate, kept together with orderPrice. A tap on the
     * renewal details icon reuses them instead of repeating the estimate request, and issues the
     * request only while this is null or empty.
     */
    private ArrayList<OrderItemsEstimateResponse> orderItemsEstimate;
    private OrderPrice orderPrice;

    /**
     * Shared progress indicator. showProgressDialog and hideProgressDialog guard against a second
     * start and against dismissing a dialog that is not showing; onStop dismisses it.
     */
    private CustomProgressView pDialog;
    private View footerMessage;
    private ImageViewWithText footerMessageBadgeTv;
    private View footerPlans;
    private View footerProfile;
    /**
     * Tag values stored on autoRefillExpandCollapse so its click listener can tell the current
     * state from the view itself. EXPAND means the helper text is showing and COLLAPSE means it is
     * hidden.
     */
    private final String EXPAND = "expand";
    private final String COLLAPSE = "collapse";
    private LinearLayout autoPayLayout;
    private ImageView autoRefillExpandCollapse;
    private TextView autoRefillStatusText;
    private TextView autoRefillHelperText;
    private TextView editAutoRefillBtn;

    /**
     * Loyalty enrollment flag. It decides which rewards panel setRewardDetails shows and is copied
     * into every redemption data holder and details bundle.
     */
    private boolean isLoyaltyRewardsEnrolled;
    /**
     * Holds every Rx subscription started here: the broadband facts list requests, the marketing
     * segment lookup and the zip code fee request. All of them are disposed together in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Device whose broadband facts were last requested. The zip code dialog callback uses it, and
     * several fallback paths in the marketing segment and fee handlers open the facts screen with
     * this device rather than the one passed into them.
     */
    private Device fccDevice;

    /**
     * Listener for estimate-order error dialogs. Both buttons only dismiss, so the user stays on
     * the dashboard.
     */
    private CustomDialogFragment.CustomDialogFragmentListener estimateErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    private ImageView isDeviceAutoRefillEnrolled;

    /**
     * Empty public constructor, which the fragment framework needs to re-instantiate the fragment.
     * All data arrives through the arguments bundle or the saved state.
     */
    public AccountDashboardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Application context is stored for later use by the adapter, the layout manager, the
        // color lookup and the widget broadcast, so none of these hold the activity itself.
        context = getActivity().getApplicationContext();
        // On first creation the arguments bundle must be present, because its keys are read
        // without a null check. After recreation only savedInstanceState is read, under the
        // CARD_FRAG_ keys written by onSaveInstanceState.
        Bundle savedInstance = getArguments();
        if (view == null) {
            view = inflater.inflate(R.layout.activity_dashboard_card_view, container, false);
            // A null savedInstanceState means first creation, so data comes from the arguments.
            // Otherwise the CARD_FRAG_ copies are used, and the deep link is not restored, so it
            // keeps its field default of an empty DeepLink.
            if (savedInstanceState == null) {
                groupDeviceList = savedInstance.getParcelable("groupordevice");
                ubiGlobalResponse = savedInstance.getParcelable("usageBalanceStore");
                loyaltyRewardsInfo = savedInstance.getParcelable("loyaltyRewardsInfo");
                isLoyaltyRewardsEnrolled = savedInstance.getBoolean("isLoyaltyRewardsEnrolled");
                billingAccount = savedInstance.getParcelable("billingAccountDetailsMultiline");
                parentClass = savedInstance.getString("PARENT_CLASS");
                Bundle bund = savedInstance;
                // The arguments may carry no deep link. Replacing null with an empty DeepLink
                // keeps the field non-null for the getAction().isEmpty() check further down.
                deepLink = bund.getParcelable("deep_link");
                if (deepLink == null) {
                    deepLink = new DeepLink();
                }
            } else {
                groupDeviceList = savedInstanceState.getParcelable("CARD_FRAG_GROUP_OR_DEVICE_LIST");
                ubiGlobalResponse = savedInstanceState.getParcelable("CARD_FRAG_USAGE_BALANCE_STORE");
                loyaltyRewardsInfo = savedInstanceState.getParcelable("CARD_FRAG_LOYALTY_REWARDS_INFO");
                isLoyaltyRewardsEnrolled = savedInstanceState.getBoolean("CARD_FRAG_IS_LOYALTY_REWARDS_ENROLLED");
                billingAccount = savedInstanceState.getParcelable("CARD_FRAG_BILLING_ACCOUNT_DETAILS_MULTILINE");
                parentClass = savedInstanceState.getString("CARD_FRAG_PARENT_CLASS");
            }
        }

        // Logs the dashboard view to analytics and to the custom event tracker each time
        // onCreateView runs, including recreations.
        MyAccountFirebaseLogs.setEventLogs("Viewed_Dashboard_RO", "", "", "List");
        AirshipCustomEvents.createCustomEvent("Viewed_Dashboard_RO", "ITEM_VARIANT", "List");

        rewardsLayout = view.findViewById(R.id.id_rewards_layout);

        joinRewardsLayout = view.findViewById(R.id.id_join_rewards_layout);
        joinRewardsChildTopLayout = view.findViewById(R.id.id_join_rewards_child_top_layout);
        joinRewardsChildHiddenLayout = view.findViewById(R.id.id_join_rewards_child_hidden_layout);
        joinRewardsToggleButton = view.findViewById(R.id.id_join_rewards_detail_toggle);
        joinRewardsLoginButton = view.findViewById(R.id.join_rewards_login_button);

        earnPointsLayout = view.findViewById(R.id.earn_points_layout);

        rewardsShadowView = view.findViewById(R.id.rewards_shadow_view);
        // The shadow starts hidden. The join-rewards toggle and the rewards toggle each show it
        // while their detail panel is open and hide it again when the panel closes.
        rewardsShadowView.setVisibility(View.GONE);

        // Only for this one brand value is the join-rewards top row tied to enrollment: shown when
        // enrolled, hidden otherwise. Other brands keep the layout's default visibility.
        if (GlobalLibraryValues.getBrand().equals("NET10")) {
            if (isLoyaltyRewardsEnrolled) {
                joinRewardsChildTopLayout.setVisibility(View.VISIBLE);
            } else {
                joinRewardsChildTopLayout.setVisibility(View.GONE);
            }
        }

        // Toggles the hidden join-rewards panel. The arrow icon and the spoken accessibility
        // announcement follow the new state, and the shadow view matches the panel.
        joinRewardsChildTopLayout.setOnClickListener(v -> {

                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_Rewards");

                    if (joinRewardsChildHiddenLayout.getVisibility() == View.VISIBLE) {
                        joinRewardsChildHiddenLayout.setVisibility(View.GONE);
                        rewardsShadowView.setVisibility(View.GONE);
                        joinRewardsToggleButton.setImageResource(R.drawable.ic_scr_arrow_down_18x18);
                        CommonUIUtilities.fireAccessibilityEvent(getActivity(), getResources().getString(R.string.collapsed));
                    } else {
                        joinRewardsChildHiddenLayout.setVisibility(View.VISIBLE);
                        rewardsShadowView.setVisibility(View.VISIBLE);
                        joinRewardsToggleButton.setImageResource(R.drawable.ic_scr_arrow_up_18x18);
                        CommonUIUtilities.fireAccessibilityEvent(getActivity(), getResources().getString(R.string.expanded));
                    }
                }
        );

        // Logged out: the button starts the full-screen login. Logged in with the loyalty program
        // on and the user not enrolled: it opens the enrollment landing page. Logged in and
        // already enrolled, or program off: the tap does nothing.
        joinRewardsLoginButton
                .setOnClickListener(v -> {
                    if (GlobalOauthValues.isLoggedIn()) {
                        if (CommonUIGlobalValues.isLoyaltyRewards() && !isLoyaltyRewardsEnrolled) { // if
                            // it's
                            // new
                            // loyal
                            // member
                            Intent it = new Intent(getActivity(),
                                    RewardsEnrollLandingPageActivity.class);
                            startActivity(it);
                        }
                    } else {
                        // display login screen to access
                        // loyalty details. Activity to be notified for update
                        initiateLogin();

                    }
                });

        rewardsDetailToggleButton = view.findViewById(R.id.id_rewards_detail_toggle);
        rewardsDetailLayout = view.findViewById(R.id.id_rewards_detail_layout);
        rewardsTotalPoints = view.findViewById(R.id.id_rewards_total_points);
        rewardsPendingPoints = view.findViewById(R.id.id_rewards_pending_points);
        referAFriend = view.findViewById(R.id.id_rewards_refer_friend_link);
        // The underline flag is OR-ed into the existing paint flags, so flags already set on the
        // text are kept.
        referAFriend.setPaintFlags(referAFriend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        rewardsAvailablePoints = view.findViewById(R.id.id_rewards_available_points);

        rewardsAvailablePoints = view.findViewById(R.id.id_rewards_available_points);
        myRewardsButton = view.findViewById(R.id.my_rewards_button);

        banDetailsHeader = view.findViewById(R.id.device_details_header);
        banLayout = view.findViewById(R.id.ban_layout);
        banRenewalDetailsCard = view.findViewById(R.id.ban_renewal_details_card);
        banDetailsHeaderLayout = view.findViewById(R.id.ban_details_header_layout);
        banAccountRenewalAmount = view.findViewById(R.id.account_renewal_amount);
        banAccountCreditAmount = view.findViewById(R.id.account_credit_amount);
        banRenewalDate = view.findViewById(R.id.account_renewal_date);
        banPayButton = view.findViewById(R.id.ban_pay_btn);
        banEditButton = view.findViewById(R.id.ban_edit_btn);
        // The edit button is always made visible here. Whether the edit action actually proceeds
        // is decided later in orderActionClick.
        banEditButton.setVisibility(View.VISIBLE);

        autoPayLayout = view.findViewById(R.id.auto_pay_layout);
        autoRefillExpandCollapse = view.findViewById(R.id.auto_refill_expand_collapse);
        autoRefillStatusText = view.findViewById(R.id.auto_refill_text);
        autoRefillHelperText = view.findViewById(R.id.auto_refill_helper_text);

        // A COLLAPSE tag means the helper text is hidden, so the tap expands it. Any other tag
        // collapses it. setAutoRefillStatus sets the first tag before the user can tap, through
        // doAutoRefillLayoutExpandCollapse.
        autoRefillExpandCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isExpand = COLLAPSE.equals(autoRefillExpandCollapse.getTag());
                doAutoRefillLayoutExpandCollapse(isExpand);
            }
        });

        accountDevicesView = view.findViewById(R.id.my_recycler_view);

        banAccountRenewalDetails = view.findViewById(R.id.account_renewal_details);
        banAccountRenewalDetails.setOnClickListener(this);

        // A fresh progress view is created on each onCreateView and dismissed at once if it is
        // already showing, so the screen never opens behind a leftover spinner.
        pDialog = new CustomProgressView(getActivity(), false);
        if (pDialog.isShowing())
            pDialog.dismiss();


        // Flattens every group's devices in list order. When groupDeviceList is null the list
        // stays empty, but the calls that follow index the first group and its first device
        // directly, so the dashboard needs at least one group with at least one device.
        allDevicesList = new ArrayList<>();
        if (groupDeviceList != null) {
            for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
                GroupDeviceList.GroupOrDevice element = groupDeviceList.getGroupOrDeviceList().get(i);
                CommonUIGlobalValues.getFavoriteDevice();
                allDevicesList.addAll(element.getDeviceList());
            }
        }

        // displayMultilineActions needs the renewal views found above, and setAutoRefillStatus
        // needs the auto-refill views. checkEnrollmentEligibilityAndCheckRetailer runs after them
        // and may hide the whole auto-pay row.
        displayMultilineActions();
        setAutoRefillStatus();
        setRewardDetails();
        myRewardsButton.setOnClickListener(this);
        banPayButton.setOnClickListener(this);
        banEditButton.setOnClickListener(this);
        checkEnrollmentEligibilityAndCheckRetailer();

        // The first device of the first group decides the auto-refill state. If it is enrolled,
        // the manage flow opens. If not, and every device has its plan available, the disclosure
        // dialog comes first. Otherwise a dialog shows the script text of the last device without
        // an available plan and offers editAction. deviceList is assigned further down in
        // onCreateView, before any tap can arrive.
        autoPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupDeviceList.GroupOrDevice element = groupDeviceList.getGroupOrDeviceList().get(0);
                Device device = element.getDeviceList().get(0);
                // The index refers to deviceList, the display-ordered list that includes group
                // headers, and is -1 when no device is flagged.
                final int index = isNotAllPlansAvailable();
                if (device.getAutoRefill()) {
                    manageInEnrollAutoRefill();
                } else if (index == -1) {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_Enroll");
                    showAutoRefillDisclosureDialog();
                } else {
                    CustomDialogFragment autoRefillPlanDialog =
                            new CustomDialogFragment(getResources().getString(R.string.oops),
                                    deviceList.get(index).getScriptTextBlockChannel(), null, false, null, null, null, null,
                                    null, false, null, null, null, getResources().getString(R.string.cancel),
                                    getResources().getString(R.string.buy_different_plan), null, null, 0);
                    autoRefillPlanDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                        @Override
                        public void onDialogLeftNegativeClick(DialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDialogRightPositiveClick(DialogFragment dialog) {
                            editAction();
                            dialog.dismiss();
                        }
                    });
                    autoRefillPlanDialog.show(getChildFragmentManager(), "Success Response");
                }
            }
        });

        //group list

        deviceList = loadGroupDevicesList(allDevicesList);
        // The adapter receives the grouped structure groupDeviceList, not the flattened
        // deviceList, and reports row events back through this fragment as its listener.
        accountDashboardRecycleAdapter = new AccountDashboardRecycleAdapter(context, this, groupDeviceList);
        mLayoutManager = new LinearLayoutManager(context);
        accountDevicesView.setLayoutManager(mLayoutManager);
        accountDevicesView.setAdapter(accountDashboardRecycleAdapter);
        // Nested scrolling is turned off so the RecyclerView does not run its own nested scroll.
        accountDevicesView.setNestedScrollingEnabled(false);
        // An empty action means there is no deep link. Three action strings go to the edit flow
        // through orderActionClick, so they are still subject to the in-progress and eligibility
        // checks. Any other action is treated as a link to one device, matched by ESN or MIN.
        if (!deepLink.getAction().isEmpty()) {
            if (deepLink.getAction().equals("deep_link_nav_action_multiline_edit_plans")
                    || deepLink.getAction().equals("deep_link_ua_action_multiline_edit_plans")
                    ||deepLink.getAction().equals("deep_link_augeo_action_free_account_renewal")) {
                orderActionClick(R.id.ban_edit_btn);
            } else {
                Device deepLinkDevice = fetchDeepLinkDevicePosition(); //find the device the deep link points to
                if (deepLinkDevice != null) {
                    if (deepLinkDevice.isInGroup()) { //check if deep link device is in group or not
                        // For a grouped device, the group's position and that group's master
                        // device are looked up by group id. A single device serves as its own
                        // master, and deepLinkPosition keeps its previous value.
                        deepLinkPosition = groupDeviceList.getGroupPosition(deepLinkDevice.getGroup().getGroupId());
                        GroupDeviceList.GroupOrDevice loopElement = groupDeviceList.getGroupOrDeviceList().get(deepLinkPosition);
                        masterDevice = loopElement.getMasterDevice();
                    } else {
                        masterDevice = deepLinkDevice;
                    }
                    loadDeviceDetailsFragment(deepLinkPosition, masterDevice, deepLinkDevice);
                } else {
                    // No device matched the link's device id, so the link is dropped. This stops
                    // it from being passed on to later screens.
                    deepLink = new DeepLink();
                }
            }
        }

        footerMessage = view.findViewById(R.id.footer_message_layout);
        footerMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Footer_Messages");
                notificationHistory();
            }
        });
        footerMessageBadgeTv = view.findViewById(R.id.footer_message_unread_count_tv);
        // The badge shows the unread inbox count: 3 unread shows "3", 12 unread shows "9+", and 0
        // hides the badge.
        final int count = MessageCenter.shared().getInbox().getUnreadCount();
        if (count > 0) {
            footerMessageBadgeTv.setVisibility(View.VISIBLE);
            if (count > 9)
                footerMessageBadgeTv.setText("9+");
            else
                footerMessageBadgeTv.setText(count + "");
        } else
            footerMessageBadgeTv.setVisibility(View.GONE);
        footerProfile = view.findViewById(R.id.footer_profile_layout);
        footerProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Footer_Profile");
                profileScreen();
            }
        });
        footerPlans = view.findViewById(R.id.footer_plans_layout);
        // For these four brand values the plans footer tab is hidden and gets no listener. Every
        // other brand opens changePlansAction from it.
        if (GlobalLibraryValues.getBrand().equals("STRAIGHT_TALK") ||
                GlobalLibraryValues.getBrand().equals("NET10") || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
        || GlobalLibraryValues.getBrand().equals("SELNONIA")) { //no more plans tabs for this brands
            footerPlans.setVisibility(View.GONE);
        } else {
            footerPlans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Footer_Plans");
                    changePlansAction();
                }
            });
        }
        // Set last, so hasOnCreateViewBeenCalled reports true only after every view reference and
        // listener above is in place.
        isViewCreated = true;

        return view;
    }

    /**
     * Hides the earn-points block only for this one brand value. Other brands leave it as the
     * layout defines it.
     */
    private void hideEarnPointsLayout() {
        if (GlobalLibraryValues.getBrand().equals("NET10")) {
                earnPointsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the redemption flow in IS_EDIT_AUTO_REFILL_ENROLLMENT mode for an account already on
     * auto-refill. Unlike enrollInAutoRefill, it also passes the renewal amount and date exactly
     * as they are displayed, so they reflect whatever refreshCustomerBillDetails last wrote into
     * those views.
     */
    private void manageInEnrollAutoRefill() {
        Utils.setContentDescriptionWithoutType(autoPayLayout,getResources().getString(R.string.autoRefill_on));
        Intent performRedemptionActivity = new Intent(getHomeActivity(), MultiLineRedemptionFlowControl.class);
        RedemptionRequestDataHolder redeemDataHolder = new RedemptionRequestDataHolder();
        redeemDataHolder.setPurchaseType("PurchaseEnrollReUp");
        // Records the starting purchase type alongside the current one, so the flow can still read
        // the original value if it later changes the purchase type.
        redeemDataHolder.setPurchaseTypeOriginal(redeemDataHolder.getPurchaseType());
        redeemDataHolder.setIsMultiLineAccount(true);
        redeemDataHolder.setIsMultiLinePurchase(true);

        redeemDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        redeemDataHolder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        // The amount goes in as the TextView's CharSequence. The date below is converted to a
        // trimmed String.
        performRedemptionActivity.putExtra("BAN_ACCOUNT_RENEWAL_AMOUNT", banAccountRenewalAmount.getText());
        redeemDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
        performRedemptionActivity.putExtra("DATA_HOLDER", redeemDataHolder);
        performRedemptionActivity.putExtra("BAN_ACCOUNT_RENEWAL_DATE",
                banRenewalDate.getText().toString().trim());
        // Flattens all groups' devices in group order into the ORDER_DEVICE_LIST extra. The same
        // loop is repeated in each flow launcher in this class.
        List<Device> orderDeviceList = new ArrayList<>();
        for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
            GroupDeviceList.GroupOrDevice element = groupDeviceList.getGroupOrDeviceList().get(i);
            orderDeviceList.addAll(element.getDeviceList());
        }
        performRedemptionActivity.putParcelableArrayListExtra("ORDER_DEVICE_LIST",
                new ArrayList<>(orderDeviceList));
        performRedemptionActivity.putExtra("MULTILINE_FLOW_ACTION",
                "IS_EDIT_AUTO_REFILL_ENROLLMENT");
        startActivity(performRedemptionActivity);
    }

    /**
     * Shows the auto-refill disclosure text with two buttons. The right (accept) button calls
     * enrollInAutoRefill and then dismisses; the left (decline) button only dismisses.
     */
    private void showAutoRefillDisclosureDialog(){
        ScrollTextDialog scrollTextDialog = new ScrollTextDialog();
        scrollTextDialog.init();
        scrollTextDialog.setTwoButtons();
        scrollTextDialog.setMaxLinesForBodyText();
        scrollTextDialog.setFields(
                getResources().getString(R.string.auto_refill_disclosure_heading), CommonUIGlobalValues.getAutoRefillDisclosure());
        scrollTextDialog.commitDialog((AppCompatActivity) getActivity(), "Account Dashboard");
        scrollTextDialog.setRightButtonText(getResources().getString(R.string.auto_refill_disclosure_accept));
        scrollTextDialog.setLeftButtonText(getResources().getString(R.string.auto_refill_disclosure_decline));
        scrollTextDialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Dialog scrollTextDialog) {
                scrollTextDialog.dismiss();
            }
        });
        scrollTextDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog scrollTextDialog) {
                enrollInAutoRefill();
                scrollTextDialog.dismiss();
            }
        });
    }

    /**
     * Opens the redemption flow with the Is_Enroll_In_Auto_Refill_Action mode and the
     * PurchaseEnrollReUp purchase type. No renewal amount or date is passed, and it is reached
     * only after the disclosure is accepted.
     */
    private void enrollInAutoRefill() {
        Utils.setContentDescriptionWithoutType(autoPayLayout,getResources().getString(R.string.autoRefill_on));
        Intent performRedemptionActivity = new Intent(getHomeActivity(), MultiLineRedemptionFlowControl.class);
        RedemptionRequestDataHolder redeemDataHolder = new RedemptionRequestDataHolder();
        redeemDataHolder.setPurchaseType("PurchaseEnrollReUp");
        redeemDataHolder.setPurchaseTypeOriginal(redeemDataHolder.getPurchaseType());
        redeemDataHolder.setIsMultiLineAccount(true);
        redeemDataHolder.setIsMultiLinePurchase(true);
        redeemDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        redeemDataHolder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        redeemDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
        performRedemptionActivity.putExtra("DATA_HOLDER", redeemDataHolder);
        List<Device> orderDeviceList = new ArrayList<>();
        for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
            GroupDeviceList.GroupOrDevice element = groupDeviceList.getGroupOrDeviceList().get(i);
            orderDeviceList.addAll(element.getDeviceList());
        }
        performRedemptionActivity.putParcelableArrayListExtra("ORDER_DEVICE_LIST",
                new ArrayList<>(orderDeviceList));
        performRedemptionActivity.putExtra("MULTILINE_FLOW_ACTION",
                "Is_Enroll_In_Auto_Refill_Action");
        startActivity(performRedemptionActivity);
    }

    /**
     * Hides the auto-pay row when the first group's master device carries that one retailer name,
     * or when it is not enrollment eligible. The retailer null check runs first, so equals is
     * never called on null. A device with a null retailer is still hidden if it is not eligible.
     */
    private void checkEnrollmentEligibilityAndCheckRetailer(){
        if((groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getRetailerName() != null) && (groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getRetailerName().equals("EBB"))
                || !groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().isEnrollmentEligibility()){
            autoPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-in users get the profile screen, flagged as launched from the footer and given the
     * group list. Logged-out users get the login screen instead.
     */
    private void profileScreen() {
        if (GlobalOauthValues.isLoggedIn()) {
            Intent profile = new Intent(getActivity(),
                    ContactInfoProfileActivity.class);
            profile.putExtra("Calling_Activity",
                    "ContactInfoProfileActivity");
            profile.putExtra("PARENT_CLASS", getActivity().getClass().getName());
            profile.putExtra("is_launched_form_footer", true);
            profile.putExtra("groupordevice", groupDeviceList);
            getActivity().startActivity(profile);
        } else {
            initiateLogin();
        }
    }


    /**
     * Logs the message center view, then opens the notification history and passes the host
     * activity's class name as PARENT_CLASS.
     */
    private void notificationHistory() {
        MyAccountFirebaseLogs.setEventLogs("Viewed_Message_Center", "", "", "");
        Intent myIntent = new Intent(getActivity(),
                NotificationHistoryActivity.class);
        myIntent.putExtra("PARENT_CLASS", getActivity().getClass().getName());
        getActivity().startActivity(myIntent);
    }

    /**
     * Builds the same IS_RENEWAL_OPTION flow as editAction. It forwards the pending deep link and
     * then clears it, so the link is consumed once. The first group's master device supplies the
     * enrollment eligibility flag.
     */
    private void changePlansAction() {
        Intent performRedemptionActivity = new Intent(getHomeActivity(), MultiLineRedemptionFlowControl.class);
        RedemptionRequestDataHolder redeemDataHolder = new RedemptionRequestDataHolder();
        redeemDataHolder.setPurchaseType("PurchaseReUpCC");
        redeemDataHolder.setPurchaseTypeOriginal(redeemDataHolder.getPurchaseType());
        redeemDataHolder.setIsMultiLineAccount(true);
        redeemDataHolder.setIsMultiLinePurchase(true);
        redeemDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        redeemDataHolder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        redeemDataHolder.setEnrollmentEligible(groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().isEnrollmentEligibility());
        redeemDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
        performRedemptionActivity.putExtra("DATA_HOLDER", redeemDataHolder);
        performRedemptionActivity.putExtra("BAN_ACCOUNT_RENEWAL_DATE",
                banRenewalDate.getText().toString().trim());
        performRedemptionActivity.putExtra("deep_link", deepLink);
        deepLink = new DeepLink();
        List<Device> orderDeviceList = new ArrayList<>();
        for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
            GroupDeviceList.GroupOrDevice element = groupDeviceList.getGroupOrDeviceList().get(i);
            orderDeviceList.addAll(element.getDeviceList());
        }
        performRedemptionActivity.putParcelableArrayListExtra("ORDER_DEVICE_LIST",
                new ArrayList<>(orderDeviceList));
        performRedemptionActivity.putExtra("MULTILINE_FLOW_ACTION",
                "IS_RENEWAL_OPTION");
        startActivity(performRedemptionActivity);
    }



    /**
     * Casts the host on first use and caches it. It returns null when there is no host, and after
     * onDetach it falls back to getActivity() again. A host that is not a HomeActivity fails the
     * cast.
     */
    public HomeActivity getHomeActivity() {

        if (mActivity == null) {
            mActivity = (HomeActivity) getActivity();
        }

        return mActivity;

    }

    /**
     * Stores the host as soon as the fragment is attached. Both onAttach overloads cast the same
     * host, so either path leaves mActivity set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (HomeActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (HomeActivity) activity;

    }

    /**
     * Clears the cached host, so getHomeActivity no longer returns a detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }


    /**
     * Lets callers check whether onCreateView has finished before calling methods that use views
     * or the adapter.
     */
    public boolean hasOnCreateViewBeenCalled() {
        return isViewCreated;
    }


    /**
     * These keys must match the ones read in the recreation branch of onCreateView. The deep link
     * is not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("CARD_FRAG_GROUP_OR_DEVICE_LIST", groupDeviceList);
        outState.putParcelable("CARD_FRAG_USAGE_BALANCE_STORE", ubiGlobalResponse);
        outState.putParcelable("CARD_FRAG_LOYALTY_REWARDS_INFO", loyaltyRewardsInfo);
        outState.putBoolean("CARD_FRAG_IS_LOYALTY_REWARDS_ENROLLED", isLoyaltyRewardsEnrolled);
        outState.putParcelable("CARD_FRAG_BILLING_ACCOUNT_DETAILS_MULTILINE", billingAccount);
        outState.putString("CARD_FRAG_PARENT_CLASS", parentClass);

    }

    /**
     * Redraws the list on every resume, so rows show any changes to the shared device data. It
     * relies on the adapter created in onCreateView.
     */
    @Override
    public void onResume() {

        super.onResume();
        refreshAccountDashboard();

    }


    /**
     * Picks one of three rewards states. Logged in, program on, enrolled and with rewards info:
     * the points panel is shown. Logged in otherwise: the join panel is shown with the learn-more
     * label if the program is on, or both panels are hidden. Logged out: the login label is set
     * and the join panel is shown only if the program is on.
     */
    private void setRewardDetails() {

        if (GlobalOauthValues.isLoggedIn()) {

            if (CommonUIGlobalValues.isLoyaltyRewards() && (isLoyaltyRewardsEnrolled) && loyaltyRewardsInfo != null) { // if it's enrolled loyal
                // member
                    if (loyaltyRewardsInfo == null){
                        return;
                    }
                    // Total, available and pending points are all passed through
                    // getFormatedInteger before display.
                    String formatedInteger = CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getTotalPoints());
                    rewardsTotalPoints.setText(formatedInteger);
                    rewardsLayout.setVisibility(View.VISIBLE);
                    hideEarnPointsLayout();
                    joinRewardsLayout.setVisibility(View.GONE);

                    rewardsAvailablePoints.setText(CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints()));
                    rewardsPendingPoints.setText(CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getPendingPoints()));
                    referAFriend.setClickable(true);
                    referAFriend.setLinkTextColor(ContextCompat.getColor(context, R.color.color_Text_Highlight));
                    referAFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_Rewards_Refer_Friend");
                            // Referral and rewards pages both go through
                            // performRewardTokenRetrieval. The referral path passes "/refer" and
                            // the My Rewards button passes an empty string.
                            if (getHomeActivity() != null) {
                                getHomeActivity().performRewardTokenRetrieval("/refer");
                            }
                        }

                    });

                    // The accessibility description is the rewards label, the info label and the
                    // expand/collapse label joined together without separators.
                    rewardsDetailToggleButton.setContentDescription(getResources().getString(R.string.menu_rewards) + getResources().getString(R.string.info) + getResources().getString(R.string.expand_collapse));

                    rewardsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (rewardsDetailLayout.getVisibility() == View.VISIBLE) {
                                rewardsDetailLayout.setVisibility(View.GONE);
                                rewardsShadowView.setVisibility(View.GONE);
                                rewardsDetailToggleButton.setImageResource(R.drawable.ic_scr_arrow_down_18x18);
                                CommonUIUtilities.fireAccessibilityEvent(getActivity(), getResources().getString(R.string.collapsed));
                            } else {
                                rewardsDetailLayout.setVisibility(View.VISIBLE);
                                rewardsShadowView.setVisibility(View.VISIBLE);
                                rewardsDetailToggleButton.setImageResource(R.drawable.ic_scr_arrow_up_18x18);
                                CommonUIUtilities.fireAccessibilityEvent(getActivity(), getResources().getString(R.string.expanded));
                            }

                        }
                    });

            } else {

                if (CommonUIGlobalValues.isLoyaltyRewards()) {
                    joinRewardsLayout.setVisibility(View.VISIBLE);
                    rewardsLayout.setVisibility(View.GONE);
                    joinRewardsLoginButton.setText(R.string.easyExchangeLearnMoreButton);
                }else{
                    rewardsLayout.setVisibility(View.GONE);
                    joinRewardsLayout.setVisibility(View.GONE);
                }
            }
        } else {
            joinRewardsLoginButton.setText(R.string.login_btn);
            if (CommonUIGlobalValues.isLoyaltyRewards()) {
                rewardsLayout.setVisibility(View.GONE);
                joinRewardsLayout.setVisibility(View.VISIBLE);
            } else {
                rewardsLayout.setVisibility(View.GONE);
                joinRewardsLayout.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Uses only the first device of the first group. Enrolled: the status reads yes and the helper
     * text is collapsed. Not enrolled: the status reads no and the helper text is expanded, so the
     * enroll prompt is visible. The accessibility description is set to match.
     */
    private void setAutoRefillStatus(){
        if(groupDeviceList.getGroupOrDeviceList().get(0).getDeviceList().get(0).getAutoRefill()) {
            Utils.setContentDescriptionWithoutType(autoPayLayout,getResources().getString(R.string.autoRefill_on));
            doAutoRefillLayoutExpandCollapse(false);
            autoRefillStatusText.setText(R.string.auto_pay_enrollment_yes);
            autoRefillHelperText.setText(R.string.auto_pay_enrollment_yes_desc);
        }else{
            Utils.setContentDescriptionWithoutType(autoPayLayout,getResources().getString(R.string.autoRefill_off));
            doAutoRefillLayoutExpandCollapse(true);
            autoRefillStatusText.setText(R.string.auto_pay_enrollment_no);
            autoRefillHelperText.setText(R.string.auto_pay_enrollment_no_desc);
        }

    }

    /**
     * Only a flash message type of "NONE" updates the renewal amount, details icon and date; any
     * other value leaves them as they are. A total of 0 shows the free text, otherwise the
     * formatted amount. Either way it then preloads the FCC list. flashMessageType and the bill's
     * tax and billing cycle must be non-null.
     */
    public void refreshCustomerBillDetails(CustomerBill customerBill, String flashMessageType) {


        if (flashMessageType.equals("NONE")) {
            if (customerBill.getTax().getTotalAmountsWithDiscountAndTaxes() == 0) {
                banAccountRenewalAmount.setText(getResources().getString(R.string.free_txt));
            } else {
                banAccountRenewalAmount.setText(CommonUIUtilities.getFormatedAmount(customerBill.getTax().getTotalAmountsWithDiscountAndTaxes()));
            }
            banAccountRenewalDetails.setVisibility(View.VISIBLE);
            view.findViewById(R.id.fetch_estimate_order_progress).setVisibility(View.INVISIBLE);
            // The ISO-8601 charge date is reformatted with format mode 2 from CommonUIUtilities
            // before display.
            banRenewalDate.setText(CommonUIUtilities.reformatISO8601Date(2,customerBill.getCustomerBillingCycle().getChargeDate()));
        }
        performBBFactsListRequestWithoutFilter();
    }

    /**
     * Requests the unfiltered FCC list only when no global response is stored yet. On success the
     * raw string is stored through setFCCResponse. On failure it is only logged, with the
     * exception message encrypted before it reaches the crash log.
     */
    private void performBBFactsListRequestWithoutFilter() {

        if ((CommonUIGlobalValues.getFCCReponse() == null) ||
                (CommonUIGlobalValues.getFCCReponse().isEmpty())) {
            tfLogger.add(getClass().toString(),
                    "performBBFactsListRequestWithoutFilter()", "CommonUIGlobalValues.getFCCReponse()= " + CommonUIGlobalValues.getFCCReponse());
            FccListRequest fc = new FccListRequest(null);
            fc.setPriority(50);
            showProgressDialog();
            fc.setRetryPolicy(null);
            new CommonBBFactRxRequest(true,fc, mCompositeDisposable, new RequestListener<String>() {
                @Override
                public void onRequestFailure(SpiceException exp) {
                    hideProgressDialog();
                    tfLogger.add(getClass().toString(),
                            "performBBFactsListRequestWithoutFilter() continuityOptionsResult onError", exp.toString());
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), exp.toString());
                    // The message is encrypted before logging, so raw request details are not
                    // written in plain text to the crash log.
                    String encryString = AESHelper.encrypt(exp.getMessage());
                    MyAccountFirebaseLogs.crashlyticsLog(encryString);
                }

                @Override
                public void onRequestSuccess(String fccListResponse) {
                    hideProgressDialog();
                    CommonUIGlobalValues.setFCCResponse(fccListResponse);
                }
            });
        }

    }

    /**
     * Returns the device whose ESN or MIN equals the deep link's device id. The loop does not stop
     * at a match, so when several devices match, the last one in group order is returned. An empty
     * id returns null.
     */
    private Device fetchDeepLinkDevicePosition() {
        Device deepLinkDevice = null;
        if (!deepLink.getDeviceId().isEmpty()) { //check if the deep link has a device id
            for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
                for (int j = 0; j < groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList().size(); j++) {
                    if (deepLink.getDeviceId().equals(groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList().get(j).getDeviceEsn())
                            || deepLink.getDeviceId().equals(groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList().get(j).getDeviceMin())) {
                        deepLinkDevice = groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList().get(j);
                    }
                }
            }
        }
        return deepLinkDevice;
    }

    /**
     * Sends an ESTIMATE product-order request for the whole billing account: multi-line purchase,
     * no order items, not redeemed now, and the first group's master device zip. The inline
     * spinner is shown here and hidden by EstimateOrderListener in every outcome.
     */
    private void performEstimateOrderRequest() {
        view.findViewById(R.id.fetch_estimate_order_progress).setVisibility(View.VISIBLE);
        RedemptionRequestDataHolder redeemDataHolder = new RedemptionRequestDataHolder();
        redeemDataHolder.setPurchaseType("PurchaseReUpCC");
        redeemDataHolder.setPurchaseTypeOriginal(redeemDataHolder.getPurchaseType());
        redeemDataHolder.setIsMultiLineAccount(true);
        redeemDataHolder.setIsMultiLinePurchase(true);
        redeemDataHolder.setOrderItems(new ArrayList<RedemptionRequestOrderItem>());
        redeemDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
        redeemDataHolder.setIsRedeemNow(false);
        redeemDataHolder.setMasterDeviceZipcode(groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getZipcode());

        CommonProductOrderEstimateRequest commonProductOrderRequest = new CommonProductOrderEstimateRequest(
                "ESTIMATE", false);
        commonProductOrderRequest.requestBuilderforProductOrderEstimate(redeemDataHolder);
        if (redeemDataHolder.isMultilinePurchase()) {
            commonProductOrderRequest
                    .setOrderItems(commonProductOrderRequest.buildOrderItemsMultiLineEstimate(redeemDataHolder));
        }
        commonProductOrderRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        // Picks the order type. Because this holder is marked as a multi-line purchase, the
        // request type becomes REDEEM_BAN.
        if (redeemDataHolder.isMultiLineAccount()) {
            if (redeemDataHolder.isMultilinePurchase()) {
                commonProductOrderRequest.setType("REDEEM_BAN");
            } else if (redeemDataHolder.getOrderItems().get(0).getDevice().getDeviceStatus().equals("DEVICE_ACTIVE")) {
                commonProductOrderRequest.setType("REDEEM_BAN");
            } else {
                commonProductOrderRequest.setType("REACTIVATE_LINE");
            }
        }

        commonProductOrderRequest.setPriority(50);
        commonProductOrderRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(commonProductOrderRequest, new EstimateOrderListener());
    }

    /**
     * Failure: the host maps the exception to a code; codes of -10 or below show nothing, -1
     * becomes 90015, and any other code is shown as is. Success: a null body shows 90014. A parsed
     * SUCCESS caches the items and price and opens the billing breakdown. Any other status shows
     * the response code and description. A parse error also ends in 90014.
     */
    private class EstimateOrderListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            view.findViewById(R.id.fetch_estimate_order_progress).setVisibility(View.INVISIBLE);
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            if (getHomeActivity() != null) {
                int errorCode = getHomeActivity().requestFailureExceptionCheck(spiceException);
                if (errorCode > -10) {
                    if (errorCode == -1) {
                        // unable to invoke service
                        errorCode = 90015;
                    }
                    GenericErrorDialogFragment g = new GenericErrorDialogFragment(errorCode, null,getResources().getString(R.string.ok), null);
                    g.setCustomDialogFragmentListener(estimateErrorListener);
                    g.setCancelable(false);
                    getHomeActivity().genericErrorDialogCommit(g, "Request Failed");
                }
            }
        }

        @Override
        public void onRequestSuccess(final String result) {
            view.findViewById(R.id.fetch_estimate_order_progress).setVisibility(View.INVISIBLE);
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment g = new GenericErrorDialogFragment(90014, null,getResources().getString(R.string.ok), null);
                g.setCustomDialogFragmentListener(estimateErrorListener);
                g.setCancelable(false);
                if (getHomeActivity() != null) {
                    getHomeActivity().genericErrorDialogCommit(g, "Response Result null");
                }
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper objectMapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so extra fields from the server do not make
                // parsing fail.
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseEstimateOrder responseEstimateOrder = objectMapper.readValue(result,
                            ResponseEstimateOrder.class);
                    if (responseEstimateOrder.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // The tax check runs before the estimate is cached. If it throws, nothing
                        // is cached and the catch block shows error 90014.
                        responseEstimateOrder.getEstimateOrderResponse().getOrderPrice().getTax().validatePurchaseTax();
                        if (CommonUIGlobalValues.isMultiLine()) {
                            orderItemsEstimate = responseEstimateOrder.getEstimateOrderResponse().getOrderItems();
                            orderPrice = responseEstimateOrder.getEstimateOrderResponse().getOrderPrice();
                            if (getHomeActivity() != null) {
                                Intent i = new Intent(getHomeActivity(),
                                        PurchaseBillingBreakdownDetailsActivity.class);
                                i.putExtra("ORDER_PRICE",
                                        CommonUIUtilities.getStringFromObj(orderPrice));
                                i.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST",
                                        (ArrayList<? extends Parcelable>) orderItemsEstimate);
                                startActivity(i);
                            }
                        }
                    } else {
                        // The response code is parsed as an integer. A non-numeric code throws
                        // here and lands in the catch block, which shows 90014.
                        int errorCode = Integer.parseInt(responseEstimateOrder.getStatus().getResponseCode());
                        GenericErrorDialogFragment g = new GenericErrorDialogFragment(errorCode,
                                responseEstimateOrder.getStatus().getResponseDescription(),
                                getResources().getString(R.string.ok),
                                null);
                        g.setCustomDialogFragmentListener(estimateErrorListener);
                        g.setCancelable(false);
                        if (getHomeActivity() != null) {
                            getHomeActivity().genericErrorDialogCommit(g,
                                    "Error on Response");
                        }
                    }
                } catch (Exception e) {
                    if (getHomeActivity() != null) {
                        getHomeActivity().writeFailureToCrashlytics(result,e);
                        GenericErrorDialogFragment g =
                                new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                        g.setCustomDialogFragmentListener(estimateErrorListener);
                        g.setCancelable(false);
                        getHomeActivity().genericErrorDialogCommit(g,
                                "Invalid Response");
                    }
                }
            }
        }
    }

    /**
     * Applies only to multi-line accounts. It shows the account header and account layout, hides
     * the renewal card when pay actions are not allowed, and, when logged in, asks the host for a
     * renewal inquiry using the first group's master device zip.
     */
    private void displayMultilineActions() {
        if (CommonUIGlobalValues.isMultiLine()) {
            banDetailsHeaderLayout.setVisibility(View.VISIBLE);
            banLayout.setVisibility(View.VISIBLE);
            if(!isShowBanPayServicesActions()){
                banRenewalDetailsCard.setVisibility(View.GONE);
            }
            if (GlobalOauthValues.isLoggedIn()) {
                getHomeActivity().performRenewalInquiryRequest(groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getZipcode());
            }
        }
    }

    /**
     * True when any device has a non-hot flash message. It is also true when at least one device
     * is active, no device is a reserved past-due line, and at least one device is neither active
     * nor a reserved past-due line. Example: one active device plus one device in another status
     * gives true. One active device plus one reserved past-due line gives false.
     */
    private boolean isNonPurchaseDevicePresent() {

        boolean flashMessagePresent = false;
        boolean storeActive = false;
        boolean appActive = false;
        boolean pastDueStore = false;
        for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
            for (int j = 0; j < groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList().size(); j++) {
                Device device = groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList().get(j);
                if(device.getDeviceFlashMessage() != null) {
                    if (!device.getDeviceFlashMessage().getFlashHot()) {
                        flashMessagePresent = true;
                    }
                }
                if (device.getDeviceStatus().equals("DEVICE_ACTIVE")) {
                    appActive = true;
                }

                if (device.getDeviceStatus().equals("DEVICE_PASTDUE") && device.isReservedLine()) {
                    pastDueStore = true;
                }
                if (!device.getDeviceStatus().equals("DEVICE_ACTIVE") && !(device.getDeviceStatus().equals("DEVICE_PASTDUE")
                        && device.isReservedLine())) {
                    storeActive = true;
                }
            }
        }
        return flashMessagePresent || (appActive && !pastDueStore && storeActive);

    }

    /**
     * The first pass looks for any device that is not stolen or under risk assessment and is
     * either neither past due nor used, or a reserved line; it also looks for any device without a
     * hot flash message. If either is missing, the answer is false. Otherwise blocked devices are
     * counted, and the answer is true unless every device in allDevicesList is blocked. Example:
     * three devices, one stolen, gives a count of 1, so true.
     */
    private boolean isShowBanPayServicesActions() {
        boolean nonAppOrNom = false;

        boolean appOrNom = false;
        boolean removeBanRenewalAmount = false;
        boolean displayBanRenewalAmount = false;
        	for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
        	    for (int j = 0; j < groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList()
                    .size(); j++) {
        		Device device = groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList().get(j);
        		if (!device.getDeviceStatus().equals("DEVICE_STOLEN")
                        && !device.getDeviceStatus().equals("DEVICE_RISK ASSESMENT")
                        && ((!device.getDeviceStatus().equals("DEVICE_PASTDUE") && !device
                        .getDeviceType().equals("DEVICE_USED")) || device.isReservedLine())) {
        		    nonAppOrNom = true;
        		}
        		if (device.getDeviceFlashMessage() == null || !device.getDeviceFlashMessage().getFlashHot()) {
        		    appOrNom = true;
        		}
        	    }
        	}

        if (!appOrNom || !nonAppOrNom) { // every device has a hot flash message or none can be paid for
            removeBanRenewalAmount = true;
        }
        int tempCount = 0;
        for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
            for (int j = 0; j < groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList()
                    .size(); j++) {
                Device device = groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList().get(j);
                if (device.getDeviceStatus().equals("DEVICE_STOLEN")
                        || device.getDeviceStatus().equals("DEVICE_RISK ASSESMENT")
                        || (device.getDeviceFlashMessage() != null && device
                        .getDeviceFlashMessage().getFlashHot())
                        || ((device.getDeviceStatus().equals("DEVICE_PASTDUE")
                        || device.getDeviceType().equals("DEVICE_USED")) && !device
                        .isReservedLine())) {
                    tempCount++;
                }
            }
        }
        if (tempCount != allDevicesList.size() && !removeBanRenewalAmount) {
                displayBanRenewalAmount = true;
        }
        return displayBanRenewalAmount;
    }

    /**
     * True as soon as any device has a non-empty lifecycle status. orderActionClick treats that as
     * a transaction in progress and blocks the pay and edit actions.
     */
    private boolean isTransactionInProgress() {

        for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
            for (int j = 0; j < groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList().size(); j++) {
                Device device = groupDeviceList.getGroupOrDeviceList().get(i).getDeviceList().get(j);
                if (device.getLifecycleStatus() != null && !device.getLifecycleStatus().isEmpty()) {
                    return true;
                }

            }

        }

        return false;
    }


    /**
     * Redraws the list with the adapter's current data. The adapter must already exist.
     */
    public void refreshAccountDashboard() {
        accountDashboardRecycleAdapter.notifyDataSetChanged();

    }

    /**
     * Replaces the group list and pushes it to the adapter with the usage balance field the
     * fragment already holds, then redraws. groupDeviceList is assigned before setAutoRefillStatus
     * runs, because that method reads the first device of the first group.
     */
    public void refreshAccountDashboard(GroupDeviceList deviceListResponse, boolean isloyaltyRewardsEnrolled, LoyaltyRewardsInfo loyaltyRewardsInfo, BillingAccountMultiLine billingAccount) {

        groupDeviceList = deviceListResponse;
        accountDashboardRecycleAdapter.updateDeviceList(deviceListResponse);
        accountDashboardRecycleAdapter.updateUsageBalanceStore(ubiGlobalResponse);
        accountDashboardRecycleAdapter.notifyDataSetChanged();
        this.isLoyaltyRewardsEnrolled = isloyaltyRewardsEnrolled;
        this.loyaltyRewardsInfo = loyaltyRewardsInfo;
        setAutoRefillStatus();
        setRewardDetails();
        this.billingAccount = billingAccount;

    }

    // used to sort list in Map
    HashMap<String, List<Device>> map;

    /**
     * Orders devices for display. Single devices come first, in input order. Then, for each group
     * name in sorted order, a synthetic header Device whose nickname and group name are the key is
     * followed by that group's members in input order. Example: [A single, B in Work, C in Home, D
     * single] gives [A, D, Home header, C, Work header, B]. Groups are keyed by name, so two
     * groups with the same name are merged.
     */
    private List<Device> loadGroupDevicesList(List<Device> devicesRawList) {
        List<Device> singleDevices = new ArrayList<>();
        List<Device> groupDevices = new ArrayList<>();
        List<Device> finalList = new ArrayList<>();
        map = new HashMap<>();

        for (Device result : devicesRawList) {

            if (result.isInGroup()) {
                groupDevices.add(result);
            } else {
                // put data in list
                singleDevices.add(result);
            }
        }

        // sort data
        // add singles first
        finalList.addAll(singleDevices);

        // then add grouped keys sorted

        for (Device result : groupDevices) { //for all the grouped devices insert in a hashmap if there are more like it put it with the existing ones
            // put data in map

            String key = result.getGroup().getGroupName();
            List<Device> devtempList;
            if (map.containsKey(key)) {
                devtempList = map.get(key);
                devtempList.add(result);
            } else {
                devtempList = new ArrayList<>();
                devtempList.add(result);
            }

            // For a new key this stores the new list. For an existing key it re-stores the same
            // list that was just appended to.
            map.put(key, devtempList);

        }

        // put sorted map values into final list
        if (!map.isEmpty()) {
            // TreeMap sorts the group names by String natural ordering, which is case-sensitive,
            // so "Work" sorts before "home".
            Map<String, List<Device>> orderedMap = new TreeMap<>(map);
            Iterator it = orderedMap.keySet().iterator();
            while (it.hasNext()) {
                Device groupHeaderItem = new Device();
                Object key = it.next();
                //set display name in object
                groupHeaderItem.setDeviceNickName((String) key);
                DeviceGroup deviceGroup = new DeviceGroup();
                deviceGroup.setGroupName((String) key);
                groupHeaderItem.setGroup(deviceGroup);

                finalList.add(groupHeaderItem);
                // retrieve members from map and put them in list
                for (Device members : map.get(key)) {
                    finalList.add(members);
                }
            }
        }


        return finalList;
    }

    /**
     * Opens the detail fragment in dash_fragment_container through the parent fragment manager and
     * adds it to the back stack, so Back returns to the dashboard. The grouped and single branches
     * differ only in the tag and the deviceInGroup flag. The deep link is passed on and then
     * cleared, so it is applied once.
     */
    private void loadDeviceDetailsFragment(int position, Device masterDevice, Device deviceDetail) {

        if (masterDevice.isInGroup()) {//group header
            DeviceOrGroupDetailsFragment deviceOrGroupDetailsFragment = new DeviceOrGroupDetailsFragment();
            final Bundle myBundle = new Bundle();
            myBundle.putParcelable("device", deviceDetail);
            myBundle.putParcelable("deep_link", deepLink);
            myBundle.putParcelable("masterDevice", masterDevice);
            myBundle.putParcelable("loyaltyRewardsInfo", loyaltyRewardsInfo);
            myBundle.putBoolean("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
            myBundle.putBoolean("deviceInGroup", true);
            myBundle.putParcelable("usageBalanceStore", ubiGlobalResponse);
            myBundle.putParcelable("groupordevice", groupDeviceList);

            deviceOrGroupDetailsFragment.setArguments(myBundle);

            FragmentTransaction fragmentManager =
                    getParentFragmentManager().beginTransaction();
            fragmentManager.replace(R.id.dash_fragment_container, deviceOrGroupDetailsFragment, "GROUP_DETAIL_VIEW_TAG");
            fragmentManager.addToBackStack("GROUP_DETAIL_VIEW_TAG");
            fragmentManager.commit();
        } else {//single device
            DeviceOrGroupDetailsFragment deviceOrGroupDetailsFragment = new DeviceOrGroupDetailsFragment();
            final Bundle myBundle = new Bundle();
            myBundle.putParcelable("device", deviceDetail);
            myBundle.putParcelable("deep_link", deepLink);
            myBundle.putParcelable("masterDevice", masterDevice);
            myBundle.putParcelable("groupordevice",groupDeviceList);
            myBundle.putParcelable("loyaltyRewardsInfo", loyaltyRewardsInfo);
            myBundle.putBoolean("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
            myBundle.putParcelable("usageBalanceStore", ubiGlobalResponse);
            myBundle.putBoolean("deviceInGroup", false);

            deviceOrGroupDetailsFragment.setArguments(myBundle);

            FragmentTransaction fragmentManager =
                    getParentFragmentManager().beginTransaction();
            fragmentManager.replace(R.id.dash_fragment_container, deviceOrGroupDetailsFragment, "DEVICE_DETAIL_VIEW_TAG");
            fragmentManager.addToBackStack("DEVICE_DETAIL_VIEW_TAG");
            fragmentManager.commit();
        }

        deepLink = new DeepLink();


    }


    /**
     * Passes the adapter position reduced by one to loadDeviceDetailsFragment.
     */
    @Override
    public void onItemClick(int position, View v, Device masterDevice, Device deviceDetail) {
        loadDeviceDetailsFragment(position - 1, masterDevice, deviceDetail);
    }

    /**
     * Shows an options dialog titled with the device's nickname. The left button dismisses and
     * opens the details screen. The right button opens the remove-from-group confirmation for a
     * grouped device or the delete confirmation for a single one, then dismisses and pops the back
     * stack.
     */
    @Override
    public void onItemMoreMenuClick(int position, View view, Device masterDevice, Device deviceDetail, boolean isInGroup) {

        String selectedDeviceName = CommonUIUtilities.getNickname(deviceDetail, isInGroup);
        dialogFragment = new CustomDialogFragment(getResources().getString(R.string.device_selected_dialog_title, selectedDeviceName), null, null, false, null, null, null, null,
                null, false, null, null, null, getResources().getString(R.string.device_selected_view),
                getResources().getString(R.string.device_selected_delete), null, null, -1);
        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                dialog.dismiss();
                loadDeviceDetailsFragment(position - 1, masterDevice, deviceDetail);

            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {

                if (isInGroup) {
                    deleteGroupButtonAction(deviceDetail.getDeviceEsn());

                } else {
                    deleteButtonAction(deviceDetail);

                }
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }

        });

        dialogFragment.show(getParentFragmentManager(), "DeleteFrag");
    }

    /**
     * Handles the FCC card list for one device. The device and zip constructor leaves cacheKey
     * null, and the cache-key constructor leaves the device and zip null. On success it keeps the
     * last error-free card whose part number matches the device's plan part number, ignoring case.
     * A non-empty zip leads to the marketing segment lookup, an empty zip opens the facts screen,
     * and no match shows a content-not-available dialog.
     */
    private class BBFactsListener implements RequestListener<String> {
        private Device selectedDevice;
        private String zipCodeInput;
        private String cacheKey;


        public BBFactsListener(Device selectedDevice, String zipCodeInput) {
            this.selectedDevice = selectedDevice;
            this.zipCodeInput = zipCodeInput;
        }

        public BBFactsListener(String cacheKey) {

            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException exp) {
            tfLogger.add(getClass().toString(), "onRequestFailure", exp.toString());
            pDialog.stopCustomProgressDialog();
            // Uses the same mapping as the estimate listener: -10 or below shows nothing and -1
            // becomes 90015. The dialog here uses the host's go-home listener.
            int errorType = getHomeActivity().requestFailureExceptionCheck(exp);
            if (errorType > -10) {
                if (errorType == -1) {
                    // unable to invoke service
                    errorType = 90015;
                }
                GenericErrorDialogFragment g = new GenericErrorDialogFragment(errorType, null,getResources().getString(R.string.ok), null);
                g.setCustomDialogFragmentListener(getHomeActivity().goHomeErrorListener);
                g.setCancelable(false);
                getHomeActivity().genericErrorDialogCommit(g, "Request Failed");

            }

        }

        @Override
        public void onRequestSuccess(String fccListRequests) {
            pDialog.stopCustomProgressDialog();
            if (fccListRequests == null) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment g = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                g.setCustomDialogFragmentListener(getHomeActivity().goHomeErrorListener);
                g.setCancelable(false);
                getHomeActivity().genericErrorDialogCommit(g, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + fccListRequests);
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    FccCardResponse fccCardResponse = objectMapper.readValue(fccListRequests, FccCardResponse.class);
                    FccCardsItem selectedBBF = null;
                    for (FccCardsItem accounts : fccCardResponse.getFccCards()) {
                        if (accounts != null) {
                            if(accounts.getError() == null){
                                // No break, so when several cards match, the last one in the list
                                // wins.
                                if (accounts.getClfyPartNumber().equalsIgnoreCase(selectedDevice.getPlanPartNumber())) {
                                    selectedBBF = accounts;
                                }
                            }
                        }
                    }
                    if (selectedBBF != null) {
                        if (!zipCodeInput.equalsIgnoreCase("")) {
                            performMarketingSegmentRequest(selectedDevice, selectedBBF, zipCodeInput);
                        } else {
                            redirectToBroadbandFacts(selectedDevice, selectedBBF);
                        }

                    } else {
                            noRecordAvailableDialog = new CustomDialogFragment(getString(R.string.warning_title), getResources().getString(R.string.content_not_available), null, false, null, null, null, null,
                                    null, false, null, null, null, null, getResources().getString(R.string.ok), null, null, null,
                                    null, null, null, -1);
                            noRecordAvailableDialog.setCustomDialogFragmentListener(noRecordFoundDialogListener);
                            noRecordAvailableDialog.show(requireActivity().getSupportFragmentManager(), null);
                        }
                } catch (Exception exp) {
                    tfLogger.add(getClass().toString(), "onRequestSuccess", exp.toString());
                    noRecordAvailableDialog = new CustomDialogFragment(getString(R.string.warning_title), getResources().getString(R.string.content_not_available), null, false, null, null, null, null,
                            null, false, null, null, null, null, getResources().getString(R.string.ok), null, null, null,
                            null, null, null, -1);
                    noRecordAvailableDialog.setCustomDialogFragmentListener(noRecordFoundDialogListener);
                    noRecordAvailableDialog.show(requireActivity().getSupportFragmentManager(), null);
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), exp.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(com.selnonia.generic.myaccountlibrary.AESHelper.encrypt(fccListRequests));
                    MyAccountFirebaseLogs.crashlyticsLogException(exp);
                    // Only a listener built with a cache key clears the cached response, so
                    // unparseable JSON is not served again from the cache.
                    if (cacheKey != null) {  //clear the cache if returned json does not parse
                        MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    }
                }
            }
        }
    }



    /**
     * Shared file logger used by every method and inner listener here. onDestroy closes it.
     */
    private SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");

    /**
     * Asks for delete confirmation. Confirming pops the back stack and starts two-step
     * verification in verify-only mode, with the device and the ID_ESN_TO_DELETE_DEVICE request
     * code as extras. The delete request itself is sent from mStartActivityForResult once
     * verification returns.
     */
    private void deleteButtonAction(Device deviceDetail) {


        dialogFragment = new CustomDialogFragment(getResources().getString(R.string.delete_dialog_title),
                getResources().getString(R.string.delete_dialog_message), null, false, null, null, null, null,
                null, false, null, null, null, getResources().getString(R.string.cancel),
                getResources().getString(R.string.delete_dialog_delete_button), null, null, -1);

        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                dialog.dismiss();

            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                getActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(getActivity(), CommonTwoStepVerification.class);
                intent.putExtra("Calling_Activity", getClass().getName());
                intent.putExtra("TwoFactorAuthActivity", "DeleteDeviceActivity");
                intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());
                intent.putExtra("DevicePhone", deviceDetail);
                intent.putExtra("OnlyVerifyScreen", true);
                intent.putExtra("IntentRequestCode", ConstantsUILib.ID_ESN_TO_DELETE_DEVICE);
                mStartActivityForResult.launch(intent);
                dialog.dismiss();

            }

        });
        dialogFragment.show(getParentFragmentManager(), "DeleteFrag");

    }

    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the fragment is created. Only a RESULT_OK result with data is handled. The request code
     * comes back inside the result data, and a missing code reads as 0, which falls through to
     * default. A delete-device result sends a non-group delete request for the returned device's
     * ESN.
     */
    ActivityResultLauncher<Intent> mStartActivityForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
                    final int requestCode = result.getData().getIntExtra("IntentRequestCode", 0);

                    switch (requestCode) {
                        case ConstantsUILib.ID_ESN_TO_DELETE_DEVICE: // delete device verified
                            Device deviceDetails = result.getData().getParcelableExtra("DevicePhone");
                            ((HomeActivity) getActivity()).performDeleteDeviceRequest(deviceDetails.getDeviceEsn(),
                                    GlobalOauthValues.getAccountId(), false);
                            break;
                        default:
                            break;
                    }
                }
            });

    /**
     * Confirms removing a grouped device. Confirming sends the delete request with the group flag
     * set to true, with no two-step verification, and then pops the back stack.
     */
    private void deleteGroupButtonAction(String esnToDelete) {


        dialogFragment = new CustomDialogFragment(getResources().getString(R.string.remove_from_group),
                getResources().getString(R.string.delete_dialog_message), null, false, null, null, null, null,
                null, false, null, null, null, getResources().getString(R.string.cancel),
                getResources().getString(R.string.remove_dialog_remove_button), null, null, -1);

        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                dialog.dismiss();

            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                ((HomeActivity) getActivity()).performDeleteDeviceRequest(esnToDelete,
                        GlobalOauthValues.getAccountId(), true);

                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();

            }

        });
        dialogFragment.show(getParentFragmentManager(), "DeleteFrag");

    }

    /**
     * Dismisses a visible options or delete dialog when the view goes away. The favorite and OTA
     * dialogs are held in separate fields and are not dismissed here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialogFragment != null) {
            if (dialogFragment.isVisible()) {
                dialogFragment.dismiss();
            }
        }
    }

    /**
     * Disposing the composite cancels pending Rx requests. Any subscription added to it afterwards
     * is disposed at once, per RxJava's CompositeDisposable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
        tfLogger.close();
    }

    @Override
    public void initiateLogin() {
        if (getHomeActivity() != null) {
            getHomeActivity().fullScreenLogin();
        }
    }

    /**
     * Decides whether to ask for a zip code. With a purchase zip stored, the dialog is shown if
     * the saved zip is empty, expired or differs from it; if both hold zip A, the request goes
     * ahead with zip A. Without a purchase zip, the dialog is shown only if the saved zip is empty
     * or expired. The device is kept in fccDevice for the dialog callback.
     */
    @Override
    public void onViewBroadbandFactsClick(int position, View v, Device groupDevice, Device deviceDetail) {
        fccDevice = deviceDetail;
        boolean isZipCodeNotExist = CommonUIUtilities.isZipCodeExpired();
        String savedZipCode = CommonUIGlobalValues.getFCCZipCode();
        String purchaseFCCZipCode = CommonUIGlobalValues.getPurchaseFCCZipCode();
        if (!purchaseFCCZipCode.equalsIgnoreCase("")) {
            if (savedZipCode.equalsIgnoreCase("") || isZipCodeNotExist || !savedZipCode.equalsIgnoreCase(purchaseFCCZipCode)) {
                showZipCodeDialog();
            } else {
                if (fccDevice != null) {
                    performBBFactsListRequest(fccDevice,savedZipCode);
                }
            }
        } else {
            if (savedZipCode.equalsIgnoreCase("") || isZipCodeNotExist) {
                showZipCodeDialog();
            } else {
                if (fccDevice != null) {
                    performBBFactsListRequest(fccDevice,savedZipCode);
                }
            }
        }
    }

    /**
     * Shows the zip entry dialog. A successful entry dismisses it and requests broadband facts for
     * fccDevice with the new zip. Dismissing or pressing Back does nothing further.
     */
    private void showZipCodeDialog() {
        FCCZipCodeEntryDialog zipEntryDialog = new FCCZipCodeEntryDialog();
        zipEntryDialog.FCCZipCodeEntryDialog(new FCCZipCodeEntryDialog.FCCZipCodeEntryListener() {
            @Override
            public void onZipCodeChangeSuccess(String zipCode) {
                zipEntryDialog.dismiss();
                if (fccDevice != null) {
                    performBBFactsListRequest(fccDevice,zipCode);
                }
            }

            @Override
            public void onDialogDismissed() {

            }

            @Override
            public void onDialogBackPressed() {

            }
        });
        zipEntryDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Favorites need a logged-in user. Logged-out users are sent to login instead of seeing the
     * dialog.
     */
    @Override
    public void onFavoriteIconClick(Device deviceDetail, String deviceNickName) {
        if (GlobalOauthValues.isLoggedIn()) {
            MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_Favorite");
            favoriteButtonAction(deviceDetail, deviceNickName);
        } else {
            initiateLogin();
        }
    }

    /**
     * Delegates the usage refresh for one device to the host, passing false for both of its flags.
     */
    @Override
    public void onDataUsageBalanceRequest(Device deviceDetail) {
        if (getHomeActivity() != null) {
            getHomeActivity().refreshDataUsage(deviceDetail, false, false);
        }
    }

    /**
     * Asks the host to send the pending OTA request by MIN and ESN, then shows the sent
     * confirmation even when no host is attached.
     */
    @Override
    public void onClickOtaResolveButton(Device deviceDetail){
        if (getHomeActivity() != null) {
            getHomeActivity().performOTAPendingRequest(deviceDetail.getDeviceMin(), deviceDetail.getDeviceEsn());
        }
        otaSentFragment = new CustomDialogFragment();
        otaSentFragment.setCustomDialogFields(getResources().getString(R.string.ota_pending_sent_title),
                getResources().getString(R.string.ota_pending_sent_1), getResources().getString(R.string.ota_pending_sent_2),
                true, null, null, null, null, null, false, null, null,
                null, getResources().getString(R.string.ok), null, null, null);
        otaSentFragment.setCustomDialogFragmentListener(doNothingListener);
        otaSentFragment.show(getParentFragmentManager(), null);
    }
    private CustomDialogFragment otaSentFragment;
    /**
     * Both buttons only dismiss. It is used for the OTA-sent confirmation.
     */
    private CustomDialogFragment.CustomDialogFragmentListener doNothingListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Hides the progress dialog when the fragment stops, so it does not outlive the visible
     * screen.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    private CustomDialogFragment favoriteDialogFragment;

    /**
     * Compares the tapped device's ESN with the stored favorite. A match uses the disable message,
     * otherwise the enable message, each in a group or device variant. The tapped device is kept
     * in requestedFavoriteDevice for favoriteDialogListener.
     */
    private void favoriteButtonAction(Device deviceDetail, String deviceNickName) {

        CommonUIGlobalValues.DeviceIds favDeviceID = CommonUIGlobalValues.getFavoriteDevice();
        requestedFavoriteDevice = deviceDetail;
        if (favDeviceID.getDeviceEsn().equals(deviceDetail.getDeviceEsn())) {

            favoriteDialogFragment = new CustomDialogFragment(getResources().getString(R.string.favorite_dialog_title),
                    deviceDetail.isInGroup() ? String.format(
                            getResources().getString(R.string.favorite_dialog_disable_group_message), deviceNickName)
                            : String.format(getResources().getString(R.string.favorite_dialog_disable_device_message),
                            deviceNickName),
                    null, false, null, null, null, null, null, false, null,
                    null, null, getResources().getString(R.string.cancel),
                    getResources().getString(R.string.favorite_dialog_set_button), null, null, -1);
        } else {

            favoriteDialogFragment = new CustomDialogFragment(getResources().getString(R.string.favorite_dialog_title),
                    deviceDetail.isInGroup() ? String.format(
                            getResources().getString(R.string.favorite_dialog_enable_group_message), deviceNickName)
                            : String.format(getResources().getString(R.string.favorite_dialog_enable_device_message),
                            deviceNickName), null,
                    false, null, null, null, null, null, false, null, null,
                    null, getResources().getString(R.string.cancel),
                    getResources().getString(R.string.favorite_dialog_set_button), null, null, -1);

        }

        favoriteDialogFragment
                .setCustomDialogFragmentListener(favoriteDialogListener);

        favoriteDialogFragment.show(getParentFragmentManager(), "FavoriteMdnFrag");

    }


    /**
     * On confirm, and only while the fragment is added, a cleared DeviceIds is filled with the
     * requested device unless that device is already the favorite with an empty group id. So
     * confirming on the current favorite clears it. The new value is stored, the widget is told to
     * update, usages are refreshed, a default device is marked if one is set, fragments are
     * refreshed and the list scrolls to the top.
     */
    private CustomDialogFragment.CustomDialogFragmentListener favoriteDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            if (isAdded()) {
                CommonUIGlobalValues.DeviceIds favRef = CommonUIGlobalValues.getFavoriteDevice();
                CommonUIGlobalValues.DeviceIds deviceIdsInput = new CommonUIGlobalValues.DeviceIds();

                deviceIdsInput.clearIds();
                if (!favRef.getDeviceEsn().equals(requestedFavoriteDevice.getDeviceEsn())
                        || !favRef.getDeviceGroupId().isEmpty()) {
                    deviceIdsInput.setDeviceMin(requestedFavoriteDevice.getDeviceMin());
                    deviceIdsInput.setDeviceEsn(requestedFavoriteDevice.getDeviceEsn());
                    deviceIdsInput.setDeviceNickName(requestedFavoriteDevice.getDeviceNickName());
                    // A device without a SIM stores an empty string rather than null.
                    deviceIdsInput.setDeviceSim(requestedFavoriteDevice.getSim() == null ? "" : requestedFavoriteDevice.getSim().getIccid());
                }
                MyAccountFirebaseLogs.setEventLogs("Favorite_Set", "List", "", "");
                CommonUIGlobalValues.setFavoriteDevice(deviceIdsInput);
                final Intent myIntent = new Intent(context, MyAccountWidget.class);
                myIntent.setAction("updateActionFromApp");
                // The broadcast reaches only receivers that hold this permission. The widget uses
                // the updateActionFromApp action to refresh itself.
                context.sendBroadcast(myIntent, "com.selnonia.generic.myaccountcommonui.widget.PERMISSION");

                if (getHomeActivity() != null) {
                    getHomeActivity().refreshDataUsages(groupDeviceList, true);
                }

                // The mark-default request is sent only when the default display ids have a
                // non-empty ESN.
                if (!CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty()) {
                    if (getHomeActivity() != null) {
                        getHomeActivity().performMarkDefaultDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds());
                    }
                }

                if (getHomeActivity() != null) {
                    getHomeActivity().refreshFragments(true, false);
                }
                accountDevicesView.getLayoutManager().scrollToPosition(0);
                dialog.dismiss();
            }
        }
    };


    /**
     * Passes the result straight to the superclass. Device-delete verification results arrive
     * through mStartActivityForResult instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both buttons only dismiss. It is used for the in-progress and not-allowed gate dialogs in
     * orderActionClick.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorTransactionProhibited = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();

        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * The rewards button goes to the rewards page. The renewal details icon shows the cached
     * estimate breakdown, or requests a new estimate when none is cached. Every other view id is
     * handed to orderActionClick, which covers the pay and edit buttons.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_rewards_button) { // show reward page
            if (getHomeActivity() != null) {
                getHomeActivity().performRewardTokenRetrieval("");
            }

        } else if (id == R.id.account_renewal_details) {
                if (orderItemsEstimate == null || orderItemsEstimate.isEmpty()) {
                    //estimate order response is not there, make it request
                    performEstimateOrderRequest();
                } else {
                    Intent i = new Intent(getHomeActivity(),
                            PurchaseBillingBreakdownDetailsActivity.class);
                    i.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST",
                            (ArrayList<? extends Parcelable>) orderItemsEstimate);
                    i.putExtra("ORDER_PRICE",
                            CommonUIUtilities.getStringFromObj(orderPrice));
                    startActivity(i);
                }
        } else { //for other clicks navigate to new screen

            orderActionClick(id);
        }

    }

    /**
     * Returns the last index in deviceList whose plan is flagged as unavailable, or -1 when none
     * is. Example: flags [false, true, false, true] give 3, since later matches overwrite earlier
     * ones.
     */
    private int isNotAllPlansAvailable() {
        int index = -1;
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).isPlanNotAvailableChannel()) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Gates the pay and edit actions in order, and the first check that applies wins. A device
     * with a lifecycle status shows error 90580. A disallowed pay state shows 90570. A
     * non-purchase device shows 90560, whose right button still continues to orderActions.
     * Otherwise it proceeds directly.
     */
    private void orderActionClick(int id) {


        if (isTransactionInProgress()) {

            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment
                    (90580, null, null, getResources().getString(R.string.ok));
            dialog.setCustomDialogFragmentListener(errorTransactionProhibited);
            if (getHomeActivity() != null) {
                getHomeActivity().genericErrorDialogCommit(dialog,
                        "Error on Response");
            }
        } else if (!isShowBanPayServicesActions()) {

            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment
                    (90570, null, null, getResources().getString(R.string.ok));
            dialog.setCustomDialogFragmentListener(errorTransactionProhibited);
            if (getHomeActivity() != null) {
                getHomeActivity().genericErrorDialogCommit(dialog,
                        "Error on Response");
            }
        } else if (isNonPurchaseDevicePresent()) {

            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment
                    (90560, null, null, getResources().getString(R.string.ok));
            dialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    orderActions(id);
                    dialog.dismiss();
                }

            });

            if (getHomeActivity() != null) {
                getHomeActivity().genericErrorDialogCommit(dialog,
                        "Error on Response");
            }
        } else {
            orderActions(id);
        }
    }

    /**
     * Pay: if every plan is available, the IS_PAY_ACCOUNT_SERVICES flow opens; otherwise the
     * unavailable-plan dialog offers editAction. Edit: editAction. Auto-pay id: enrollment opens
     * only when the first device is not on auto-refill, without the disclosure dialog that the
     * auto-pay row's own listener shows.
     */
    private void orderActions(int id) {
        if (id == R.id.ban_pay_btn) { // pay account services
            int index = isNotAllPlansAvailable();
            if (index == -1) {    //ban account renewal
                Intent performRedemptionActivity = new Intent(getHomeActivity(), MultiLineRedemptionFlowControl.class);

                RedemptionRequestDataHolder redeemDataHolder = new RedemptionRequestDataHolder();
                redeemDataHolder.setPurchaseType("PurchaseReUpCC");
                redeemDataHolder.setPurchaseTypeOriginal(redeemDataHolder.getPurchaseType());
                redeemDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
                redeemDataHolder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
                redeemDataHolder.setIsMultiLineAccount(true);
                redeemDataHolder.setIsMultiLinePurchase(true);
                redeemDataHolder.setEnrollmentEligible(groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().isEnrollmentEligibility());
                redeemDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
                performRedemptionActivity.putExtra("DATA_HOLDER", redeemDataHolder);


                List<Device> orderDeviceList = new ArrayList<>();

                for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
                    GroupDeviceList.GroupOrDevice element = groupDeviceList.getGroupOrDeviceList().get(i);
                    orderDeviceList.addAll(element.getDeviceList());
                }
                performRedemptionActivity.putParcelableArrayListExtra("ORDER_DEVICE_LIST",
                        new ArrayList<>(orderDeviceList));
                performRedemptionActivity.putExtra("MULTILINE_FLOW_ACTION",
                        "IS_PAY_ACCOUNT_SERVICES");

                startActivity(performRedemptionActivity);
            } else {

                CustomDialogFragment autoRefillPlanDialog =
                        new CustomDialogFragment(getResources().getString(R.string.oops),
                                deviceList.get(index).getScriptTextBlockChannel(), null, false, null, null, null, null,
                                null, false, null, null, null, getResources().getString(R.string.cancel),
                                getResources().getString(R.string.buy_different_plan), null, null, 0);
                autoRefillPlanDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        editAction();
                        dialog.dismiss();
                    }
                });
                autoRefillPlanDialog.show(getChildFragmentManager(), "Success Response");
            }

        } else if (id == R.id.ban_edit_btn) { // edit option
            editAction();
        } else if (id == R.id.auto_pay_layout) { //autorefill
            GroupDeviceList.GroupOrDevice element = groupDeviceList.getGroupOrDeviceList().get(0);
            Device device = element.getDeviceList().get(0);
            if(!device.getAutoRefill()){
                Utils.setContentDescriptionWithoutType(autoPayLayout,getResources().getString(R.string.autoRefill_on));
                Intent performRedemptionActivity = new Intent(getHomeActivity(), MultiLineRedemptionFlowControl.class);
                RedemptionRequestDataHolder redeemDataHolder = new RedemptionRequestDataHolder();
                redeemDataHolder.setPurchaseType("PurchaseEnrollReUp");
                redeemDataHolder.setPurchaseTypeOriginal(redeemDataHolder.getPurchaseType());
                redeemDataHolder.setIsMultiLineAccount(true);
                redeemDataHolder.setIsMultiLinePurchase(true);
                redeemDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
                redeemDataHolder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
                redeemDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
                performRedemptionActivity.putExtra("DATA_HOLDER", redeemDataHolder);
                List<Device> orderDeviceList = new ArrayList<>();
                for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
                    element = groupDeviceList.getGroupOrDeviceList().get(i);
                    orderDeviceList.addAll(element.getDeviceList());
                }
                performRedemptionActivity.putParcelableArrayListExtra("ORDER_DEVICE_LIST",
                        new ArrayList<>(orderDeviceList));
                performRedemptionActivity.putExtra("MULTILINE_FLOW_ACTION",
                        "Is_Enroll_In_Auto_Refill_Action");

                startActivity(performRedemptionActivity);
            }
        }
    }

    /**
     * Opens the IS_RENEWAL_OPTION flow with the displayed renewal date and the first master
     * device's enrollment eligibility. The pending deep link is forwarded and then cleared, so a
     * deep-link edit action is consumed once.
     */
    private void editAction() {
        Intent performRedemptionActivity = new Intent(getHomeActivity(), MultiLineRedemptionFlowControl.class);

        RedemptionRequestDataHolder redeemDataHolder = new RedemptionRequestDataHolder();
        redeemDataHolder.setPurchaseType("PurchaseReUpCC");
        redeemDataHolder.setPurchaseTypeOriginal(redeemDataHolder.getPurchaseType());
        redeemDataHolder.setIsMultiLineAccount(true);
        redeemDataHolder.setIsMultiLinePurchase(true);
        redeemDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        redeemDataHolder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        redeemDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
        redeemDataHolder.setEnrollmentEligible(groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().isEnrollmentEligibility());
        performRedemptionActivity.putExtra("DATA_HOLDER", redeemDataHolder);
        performRedemptionActivity.putExtra("BAN_ACCOUNT_RENEWAL_DATE",
                banRenewalDate.getText().toString().trim());

        performRedemptionActivity.putExtra("deep_link", deepLink);
        deepLink = new DeepLink();

        List<Device> orderDeviceList = new ArrayList<>();
        for (int i = 0; i < groupDeviceList.getGroupOrDeviceList().size(); i++) {
            GroupDeviceList.GroupOrDevice element = groupDeviceList.getGroupOrDeviceList().get(i);
            orderDeviceList.addAll(element.getDeviceList());
        }
        performRedemptionActivity.putParcelableArrayListExtra("ORDER_DEVICE_LIST",
                new ArrayList<>(orderDeviceList));
        performRedemptionActivity.putExtra("MULTILINE_FLOW_ACTION",
                "IS_RENEWAL_OPTION");

        startActivity(performRedemptionActivity);
    }

    /**
     * Sets the arrow icon, the EXPAND or COLLAPSE tag and the helper text visibility together, so
     * the click listener's tag check always matches what is on screen.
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
     * A cached FCC card for the plan part number skips the network. With a zip it goes to the
     * marketing segment lookup, without one straight to the facts screen. Otherwise progress is
     * shown, and a device without a part number first fetches the plan list to find one, while a
     * device with one requests the FCC list filtered by it.
     */
    private void performBBFactsListRequest(Device selectedDevice, String zipCodeInput) {
            FccCardsItem bbFacts = CommonUIGlobalValues.getSelectedFccCardByPlanPartNumber(selectedDevice.getPlanPartNumber());
            if (bbFacts != null) {
                if (!zipCodeInput.equalsIgnoreCase("")) {
                    performMarketingSegmentRequest(selectedDevice, bbFacts,zipCodeInput);
                } else {
                    redirectToBroadbandFacts(selectedDevice, bbFacts);
                }
            } else {
                pDialog.startCustomProgressDialog();
                    tfLogger.add(getClass().toString(), "performPlanListRequest", "");

                    final String planPartNumber = selectedDevice.getPlanPartNumber();
                    if (planPartNumber == null || planPartNumber.isEmpty()) {
                        performPlanListRequest(selectedDevice, zipCodeInput);
                    } else {
                        perforBBFactByZipDevice(selectedDevice,zipCodeInput);
                    }
            }
    }

    /**
     * Requests the FCC list filtered by the device's plan part number through
     * CommonBBFactRxRequest, which adds its subscription to mCompositeDisposable. BBFactsListener
     * handles the result with the same device and zip.
     */
    private void perforBBFactByZipDevice(Device selectedDevice, String zipCodeInput) {
        pDialog.startCustomProgressDialog();

        tfLogger.add(getClass().toString(), "performPlanListRequest", "");

        final String planPartNumber = selectedDevice.getPlanPartNumber();

        FccListRequest fc = new FccListRequest(planPartNumber);
        fc.setPriority(50);
        fc.setRetryPolicy(null);
        new CommonBBFactRxRequest(true,fc, mCompositeDisposable, new AccountDashboardFragment.BBFactsListener(selectedDevice,zipCodeInput));
    }

    /**
     * Fetches the device's plan list, cached under the request's own key for PLANS_CACHE_DURATION.
     * AvailablePlansListener uses it to fill in the missing plan part number.
     */
    private void performPlanListRequest(Device selectedDevice, String zipCodeInput) {
        String deviceMin = selectedDevice.getDeviceMin();
        String deviceEsn = selectedDevice.getDeviceEsn();
        tfLogger.add(getClass().toString(), "performPlanListRequest",
                " min: " + deviceMin + " esn: " + deviceEsn);
        showProgressDialog();

        PlanListRequest planListRequest = new PlanListRequest(deviceMin, deviceEsn, null);
        planListRequest.setPriority(50);
        planListRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(planListRequest,
                planListRequest.createCacheKey(),
                RestConstants.PLANS_CACHE_DURATION.intValue(),
                new AccountDashboardFragment.AvailablePlansListener(selectedDevice, zipCodeInput));
    }


    /**
     * On a SUCCESS status it validates the list and takes the part number of the first plan whose
     * id equals the device's service plan id as text, ignoring case; for example, service plan id
     * 123 matches planId "123". A found part number is set on the device and the FCC list is
     * requested. If none is found, only the progress dialog is hidden.
     */
    private class AvailablePlansListener implements RequestListener<String> {

        Device device;
        String zipCode;
        /**
         * No-argument constructor. It leaves device and zipCode null.
         */
        public AvailablePlansListener(){ }

        public AvailablePlansListener(Device device, String zipCode) {
            this.device = device;
            this.zipCode = zipCode;
        }

        @Override
        public void onRequestFailure(SpiceException exp) {
            tfLogger.add(getClass().toString(), "onRequestFailure",
                    exp.toString());
            hideProgressDialog();
            // Same mapping as the other listeners: codes of -10 or below show no dialog, and -1
            // becomes 90015.
            int errorType = getHomeActivity().requestFailureExceptionCheck(exp);
            if (errorType > -10) {
                if (errorType == -1) {
                    // unable to invoke service
                    errorType = 90015;
                }
                GenericErrorDialogFragment g = new GenericErrorDialogFragment(
                        errorType, null, getResources().getString(R.string.ok), null);
                g.setCustomDialogFragmentListener(errorListener);
                g.setCancelable(false);
                getHomeActivity().genericErrorDialogCommit(g,
                        "Request Failed");

            }

        }

        @Override
        public void onRequestSuccess(String response) {
            hideProgressDialog();
            if (response == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");
                GenericErrorDialogFragment g = new GenericErrorDialogFragment(
                        90014, null,getResources().getString(R.string.ok), null);
                g.setCustomDialogFragmentListener(errorListener);
                g.setCancelable(false);
                getHomeActivity().genericErrorDialogCommit(g,
                        "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = " + response);
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponsePlanList responsePlanList = objectMapper.readValue(response,
                            ResponsePlanList.class);
                    // first validate status is successful
                    if (responsePlanList.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {

                        responsePlanList.validatePlanList();
                        ResponsePlanList.PlanList planList = responsePlanList.getResponse();
                        tfLogger.add(getClass().toString(), "performPlanListRequest", response);

                        String clfPartNumber = "";
                        for (int y = 0; y < planList.getPlan().size(); y++) {
                            ResponsePlanList.PlanList.Plan plan = planList
                                    .getPlan().get(y);

                            if (String.valueOf(device.getServicePlanId()).equalsIgnoreCase(plan.getPlanId())) {
                                clfPartNumber = (plan.getPlanPartNumber());
                                break;
                            }

                        }
                        if (clfPartNumber != null && !clfPartNumber.isEmpty()) {
                            device.setPlanPartNumber(clfPartNumber);
                            perforBBFactByZipDevice(device, zipCode);
                        }

                    } else {
                        int errorCode = Integer.parseInt(responsePlanList.getCommon().getResponseCode());
                        switch (errorCode) {
                            case 10100:   //SIM Not Found
                                GenericErrorDialogFragment g1 = new GenericErrorDialogFragment(
                                        errorCode,
                                        responsePlanList.getCommon().getResponseDescription(),
                                        getResources().getString(R.string.ok),
                                        null);
                                g1.setCustomDialogFragmentListener(errorListener);
                                g1.setCancelable(false);
                                getHomeActivity().genericErrorDialogCommit(g1,
                                        "Error on Response");
                                // Besides the dialog, this code also marks the cached account data
                                // as invalid.
                                CommonUIGlobalValues.isAccountCacheValid(false);
                                break;
                            case 11400: //MIN conflict
                                GenericErrorDialogFragment g2 = new GenericErrorDialogFragment(
                                        errorCode,
                                        responsePlanList.getCommon().getResponseDescription(),
                                        getResources().getString(R.string.ok),
                                        null);
                                g2.setCustomDialogFragmentListener(errorListener);
                                g2.setCancelable(false);
                                getHomeActivity().genericErrorDialogCommit(g2,
                                        "Error on Response");
                                break;
                            default:
                                GenericErrorDialogFragment g3 = new GenericErrorDialogFragment(
                                        errorCode,
                                        responsePlanList.getCommon().getResponseDescription(),
                                        getResources().getString(R.string.ok),
                                        null);
                                g3.setCustomDialogFragmentListener(errorListener);
                                g3.setCancelable(false);
                                getHomeActivity().genericErrorDialogCommit(g3,
                                        "Error on Response");
                        }
                    }
                } catch (Exception exp) {
                    tfLogger.add(getClass().toString(), "onRequestSuccess",
                            exp.toString());
                    GenericErrorDialogFragment g = new GenericErrorDialogFragment(
                            90014, null, getResources().getString(R.string.ok), null);
                    g.setCustomDialogFragmentListener(errorListener);
                    g.setCancelable(false);
                    getHomeActivity().genericErrorDialogCommit(g,
                            "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), exp.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(response));
                    MyAccountFirebaseLogs.crashlyticsLogException(exp);
                }
            }
        }

    }

    /**
     * The left button does nothing, so the dialog stays open. The right button dismisses it. It is
     * used for plan-list errors.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Both buttons only dismiss. It is used for the content-not-available dialog in
     * BBFactsListener.
     */
    private CustomDialogFragment.CustomDialogFragmentListener noRecordFoundDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Looks up the state for the zip on an IO thread and handles the result on the main thread. A
     * state for which isZipCodeExist holds leads to the fee request, with progress left showing.
     * Any other state stores the zip as both FCC and purchase zip and opens facts without fees. An
     * empty result opens facts for fccDevice. A parse failure hides progress and opens nothing.
     */
    private void performMarketingSegmentRequest(Device selectedDevice, FccCardsItem bbfItem, String zipCodeInput) {

        tfLogger.add(getClass().toString(),
                "MarketingSegmentsRequest", "");
        MarketingSegmentRequest fc = new MarketingSegmentRequest(zipCodeInput);
        showProgressDialog();
        // Network exceptions are caught inside the callable and turned into an empty
        // SOURCE_UNKNOWN result, so they reach onSuccess's empty-response branch rather than
        // onError.
        Single.fromCallable(() -> {
            try{
                return new ResponseWithSourceType(fc.loadDataFromNetwork(),ResponseWithSourceType.SOURCE_NETWORK) ;
            } catch (Exception exp) {
                tfLogger.add(getClass().toString(), "MarketingSegments loadData",
                        "  Exception: " + exp.toString());
                return new ResponseWithSourceType("",ResponseWithSourceType.SOURCE_UNKNOWN) ;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        tfLogger.add(getClass().toString(), "continuityOptionsResult onError",
                                e.toString());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        String encryString = com.selnonia.generic.myaccountlibrary.AESHelper.encrypt(e.getMessage());
                        Exception exception = new Exception(e);
                        MyAccountFirebaseLogs.crashlyticsLog(encryString);
                        MyAccountFirebaseLogs.crashlyticsLogException(exception);
                        redirectToBroadbandFacts(fccDevice, bbfItem);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType result) {
                        String jsonResponse = result.getResult();
                        tfLogger.add(getClass().toString(), "MarketingSegmentsResult", "  Result = "
                                + jsonResponse);
                        if (jsonResponse != null && !jsonResponse.trim().isEmpty()) {
                            ObjectMapper objectMapper = new ObjectMapper();
                            objectMapper
                                    .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                final MarketingSegmentResponse
                                        brainTreeTokenResponse = objectMapper.readValue(
                                        jsonResponse, MarketingSegmentResponse.class);
                                String state = brainTreeTokenResponse.getLocation().getState();
                                if (CommonUIUtilities.isZipCodeExist(state)) {
                                    performZipCodeFeesRequest(selectedDevice, bbfItem, zipCodeInput, state);
                                } else {
                                    CommonUIGlobalValues.setFCCZipCode(zipCodeInput);
                                    CommonUIGlobalValues.setPurchaseFCCZipCode(zipCodeInput);
                                    hideProgressDialog();
                                    redirectToBroadbandFacts(selectedDevice, bbfItem);
                                }
                            } catch (Exception e) {
                                hideProgressDialog();
                                tfLogger.add(getClass().toString(),
                                        "continuityOptionsResult onRequestSuccess",
                                        e.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(jsonResponse));
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }
                        } else {
                            tfLogger.add(getClass().toString(),
                                    "MarketingSegmentsResult onRequestSuccess",
                                    "BrainTree-Client  = null/empty");
                            redirectToBroadbandFacts(fccDevice, bbfItem);
                        }
                    }
                });

    }

    /**
     * Opens the broadband facts screen for the device and card without location fee extras. It is
     * the fallback for every fee or segment lookup that does not produce fees.
     */
    private void redirectToBroadbandFacts(Device selectedDevice, FccCardsItem bbfItem) {
        Intent accounts = new Intent(getActivity(),
                ViewBroadBandFactsActivity.class);
        accounts.putExtra("ViewFccFactsDevice", selectedDevice);
        accounts.putExtra("SelectedBBFCC", bbfItem);
        accounts.putExtra("ScreenHeading",
                getResources().getString(R.string.home_activity_title));
        startActivity(accounts);
    }

    /**
     * Sends the card's monthly price and part number, with the billing zip and state, to the
     * fee-by-location service off the main thread. Empty responses, non-success statuses, an empty
     * fee list, parse errors and stream errors all open facts for fccDevice without fees. Only a
     * success status stores the zip.
     */
    public void performZipCodeFeesRequest(Device selectedDevice, FccCardsItem bbFact, String zipCodeInput, String state) {
        tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()",
                " ");
        // Every dollar sign is removed from the price, so "$25.00" is sent as "25.00".
        final String price = bbFact.getPlanDescription().getMonthlyPlanPriceValue().replaceAll("\\$", "");
        PlanDetail feeToPass = new PlanDetail();
        feeToPass.setPrice(price);
        feeToPass.setPartNumber(bbFact.getClfyPartNumber());
        ArrayList<PlanDetail> feeList = new ArrayList<>();
        feeList.add(feeToPass);
        ZipCodeFeeRequest zipFeeRequest = new ZipCodeFeeRequest()
                .setBillingZipCode(zipCodeInput)
                .setState(state)
                .setPlaList(feeList);
        zipFeeRequest.setPriority(50);
        zipFeeRequest.setRetryPolicy(null);

      Single.fromCallable(() -> {
        try{
            // As in the marketing segment lookup, a network exception becomes an empty
            // SOURCE_UNKNOWN result, which onSuccess treats as an empty response.
            return new ResponseWithSourceType(zipFeeRequest.loadDataFromNetwork(),ResponseWithSourceType.SOURCE_NETWORK) ;
        } catch (Exception exp) {
            tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()",
                    "  Exception: " + exp);
            MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), exp.toString());
            MyAccountFirebaseLogs.crashlyticsLogException(exp);
            return new ResponseWithSourceType("",ResponseWithSourceType.SOURCE_UNKNOWN) ;
        }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<ResponseWithSourceType>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(ResponseWithSourceType result) {
                String response = result.getResult();
            // Progress is hidden before parsing, so every branch below leaves the spinner
            // dismissed.
            hideProgressDialog();
            tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()",
                    "onSuccess() =\n setBBFactData() zipCode = " + zipCodeInput + " \nstate = " + state + " \n" + response);
            if (response != null && !response.trim().isEmpty()) {
                if (response == null) {
                    redirectToBroadbandFacts(fccDevice, bbFact);
                    tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                } else {
                    tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
                    ObjectMapper objectMapper = new ObjectMapper();
                    objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                    try {
                        ResponseFeeByLocation feeByLocation = objectMapper.readValue(response, ResponseFeeByLocation.class);
                        // Only a success status stores the zip. The facts screen then opens with
                        // the first location fee entry, or without fees when the fee list is
                        // empty.
                        if (feeByLocation.getStatus().getResponseMessage().equalsIgnoreCase(com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus.SUCCESS)) {
                            CommonUIGlobalValues.setFCCZipCode(zipCodeInput);
                            CommonUIGlobalValues.setPurchaseFCCZipCode(zipCodeInput);
                            tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "\n  feeByLocation.getStatus().getResponseMessage() = " + feeByLocation.getStatus().getResponseMessage());
                            if (feeByLocation.getPlanFeesByLocation() != null && feeByLocation.getPlanFeesByLocation().size() > 0) {
                                Intent accounts = new Intent(getActivity(),
                                        ViewBroadBandFactsActivity.class);
                                accounts.putExtra("ViewFccFactsDevice", selectedDevice);
                                accounts.putExtra("SelectedBBFCC", bbFact);
                                accounts.putExtra("ScreenHeading",
                                        getResources().getString(R.string.home_activity_title));
                                accounts.putExtra("PlanFeesByLocation",
                                        (Parcelable) feeByLocation.getPlanFeesByLocation().get(0));
                                accounts.putExtra("PlanLabelsByLocation", feeByLocation.getLabels());
                                startActivity(accounts);
                            } else {
                                redirectToBroadbandFacts(fccDevice, bbFact);
                            }
                        } else {
                            redirectToBroadbandFacts(fccDevice, bbFact);
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() ->" +
                                "onRequestSuccess", "\n  Exception = " + exp);
                        hideProgressDialog();
                        redirectToBroadbandFacts(fccDevice, bbFact);
                    }
                }
            } else {
                redirectToBroadbandFacts(fccDevice, bbFact);
                tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() onRequestSuccess", "Client  = null/empty");
            }
            }

            @Override
            public void onError(Throwable e) {
                tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());
                hideProgressDialog();
                redirectToBroadbandFacts(fccDevice, bbFact);
            }
        });
    }

    /**
     * Recreates the progress view if it is null and starts it only when it is not already showing,
     * so repeated calls show a single spinner.
     */
    private void showProgressDialog() {
        if (pDialog == null){
            pDialog = new CustomProgressView(getActivity(), false);
        }
        if (!pDialog.isShowing()) {
            pDialog.startCustomProgressDialog();
        }
    }

    /**
     * Dismisses only a progress view that exists and is showing, so it can be called on any
     * outcome path without extra checks.
     */
    private void hideProgressDialog() {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

}
