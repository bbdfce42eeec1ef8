package com.selnonia.generic.myaccountcommonui.activity.dashboard;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dynatrace.android.callback.Callback;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.APNSettingsActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.ButtonCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.ImageViewWithText;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;
import com.urbanairship.messagecenter.MessageCenter;

public class DeviceOrGroupDetailsFragment extends Fragment implements
        ActionRecycleAdapter.RecycleViewListener, GroupDevicesSubListAdapter.RecycleViewListener {

    private Device device;
    private Device masterDevice;
    private GroupDeviceList groupDeviceList;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private Context mContext;
    private TextView planName;
    private RelativeLayout requestingData;
    private TextView addOnBalVal;
    private TextView asOfDate;
    private LinearLayout otaPendingLayout;
    private LinearLayout inactiveLayout;
    private LinearLayout stolenLayout;
    private LinearLayout activationPendingLayout;
    private LinearLayout riskAssessmentLayout;
    private RelativeLayout dataAddOnBalLayout;
    private TextView addOnEndDate;
    private CardView ildCreditLayout;

    private LinearLayout noDataLayout;
    private LinearLayout tfUnlPaygoLayout;
    private LinearLayout tfUnlDataCarryoverLayout;
    private LinearLayout balanceInstructionsLayout;

    private RelativeLayout tryAgain;
    private LinearLayout flashLayout;
    private Button flashDismiss;
    private TextView flashMessage;

    private ImageView deviceDetailsFav;
    private ImageView deviceDetailsAccountIcon;
    private TextView deviceDetailsNickName;
    private TextView deviceDetailsNicknameEdit;
    private TextView deviceDetailsId;

    private LinearLayout serviceEndDataLayout;
    private TextView serviceEndDate;

    private LinearLayout cardReserveLayout;
    private View cardReserveLayoutDiv;
    private LinearLayout availableLinesLayout;
    private LinearLayout autoPayLayout;

    private TextView numCardsOnReserve;
    private TextView availableLines;

    private ProgressBar dataProgress;
    private TextView remainingData;
    private TextView dataLabel;

    private ImageView planDescriptionToggleButton;
    private LinearLayout planDescriptionLayout;
    private View planDescriptionLayoutDiv;

    private ImageView autoRefillExpandCollapse;
    private TextView autoRefillStatusText;
    private TextView autoRefillHelperText;

    private RecyclerView horizontal_recyclerView;
    private RecyclerView groupSublistRecyclerView;

    private TextView ILDLink;
    private TextView ILDCallLink;
    private TextView ILDBalance;
    private TextView ILDResponseError;

    private LinearLayout ILDLayout;

    private CardView planDetailsLayout;

    private CardView pegaCardView;
    private ImageView pegaCloseButton;
    private ImageView pegaImageWithText;
    private TextView pegaTitleText;
    private TextView pegaDescriptionText;
    private Button pegaAcceptBtn;
    private TextView pegaDisclaimerText;

    private TextView planDetailsPrice;
    private TextView planDetailsHighSpeedData;
    private TextView planDetailsDaysRemaining;
    private TextView planDetailsInternational;
    private TextView planDetailsTalkMinutes;
    private TextView planDetailsText;

    private LinearLayout planToggleDetailsLayout;
    private View planToggleDetailsLayoutDiv;
    private LinearLayout planDetailsPriceLayout;
    private LinearLayout planDetailsHighSpeedDataLayout;
    private LinearLayout planDetailsDaysRemainingLayout;
    private LinearLayout planDetailsInternationalLayout;
    private LinearLayout planDetailsTalkMinutesLayout;
    private LinearLayout planDetailsTextLayout;
    private LinearLayout planDiscountLayout;
    private TextView planDiscount;

    private CustomProgressView pDialog;

    private LinearLayout deviceMinutesBalanceLayout;
    private LinearLayout devicedataManagementLayout;
    private LinearLayout deviceAndHotspotLayout;
    private LinearLayout deviceUsageLayout;
    private LinearLayout deviceSafeLinkAndPurchaseLayout;

    //Rewards Data
    private View rewardsShadowView;
    private LinearLayout rewardsLayout;
    private View joinRewardsLayout;
    private LinearLayout earnPointsLayout;
    private View joinRewardsChildTopLayout;
    private View joinRewardsChildHiddenLayout;
    private ButtonCustomFont joinRewardsLoginButton;
    private ImageView joinRewardsToggleButton;

    private LinearLayout rewardsDetailLayout;
    private TextView rewardsTotalPoints;
    private TextView rewardsPendingPoints;
    private TextView referAFriend;
    private TextView rewardsAvailablePoints;
    private Button myRewardsButton;
    private boolean isLoyaltyRewardsEnrolled;

    private ImageView rewardsDetailToggleButton;

    //left slider items
    private View rewardsSliderItemLayout;
    private View earnPointsSliderItemLayout;
    private View joinRewardsSliderItemLayout;
    private View addDeviceSliderItemLayout;
    private View deviceManualSliderItemLayout;
    private View addExtraSliderItemLayout;
    private View apnSettingsSliderItemLayout;
    private View storeLocatorSliderItemLayout;
    private View faqSliderItemLayout;

    //footer items
    private View footerMessage;
    private View footerProfile;
    private View footerPlans;
    private ImageViewWithText footerMessageBadgeTv;

    public static CallToAddon calltoAddonClickListerner;

    private boolean isGroupDetails = false;
    View fccDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        mContext = getActivity();
        pDialog = new CustomProgressView(getActivity(), false);

        // The layout is inflated only while no view is retained, so a fragment that comes back
        // from the back stack keeps its old view and the field values it already holds, and skips
        // re-reading arguments and saved state.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_device_details_view, container, false);

            // A fresh start reads everything from the fragment arguments; a recreation after
            // process death or a configuration change reads the keys written under the
            // DEVICE_FRAG_ prefix instead.
            if (savedInstanceState == null) {
                //Get the object data
                device = (Device) args.getParcelable("device");
                masterDevice = (Device) args.getParcelable("masterDevice");
                groupDeviceList = (GroupDeviceList) args.getParcelable("groupordevice");
                loyaltyRewardsInfo = (LoyaltyRewardsInfo) args.getParcelable("loyaltyRewardsInfo");
                isLoyaltyRewardsEnrolled = args.getBoolean("isLoyaltyRewardsEnrolled");
                isGroupDetails = args.getBoolean("deviceInGroup");
                // Only the argument path reads a deep link, so a recreated fragment keeps whatever
                // deep link the field already held.
                deepLink = (DeepLink) args.getParcelable("deep_link");
                // An empty DeepLink stands in for a missing one so later calls such as getAction()
                // and buyAddOnAction(deepLink) get an object instead of null.
                if (deepLink == null) {
                    deepLink = new DeepLink();
                }
            } else {
                device = (Device) savedInstanceState.getParcelable("DEVICE_FRAG_DEVICE");
                masterDevice = (Device) savedInstanceState.getParcelable("DEVICE_FRAG_MASTER_DEVICE");
                groupDeviceList = (GroupDeviceList) savedInstanceState.getParcelable("DEVICE_FRAG_GROUP_OR_DEVICE_LIST");
                loyaltyRewardsInfo = (LoyaltyRewardsInfo) savedInstanceState.getParcelable("DEVICE_FRAG_LOYALTY_REWARDS_INFO");
                isLoyaltyRewardsEnrolled = savedInstanceState.getBoolean("DEVICE_FRAG_IS_LOYALTY_REWARDS_ENROLLED");
                isGroupDetails = savedInstanceState.getBoolean("DEVICE_FRAG_IS_GROUP_DETAILS");
                // The usage balance response is restored only from saved state; on a fresh start
                // it comes from the fetch started later in this method.
                ubiGlobalResponse = (UBIGlobalResponse) savedInstanceState.getParcelable("DEVICE_FRAG_USAGE_BALANCE_STORE");
            }
        }

        // The group status is worked out only for a group screen whose master device really
        // belongs to a group, because getGroup() is only read in that case.
        if (isGroupDetails && masterDevice.isInGroup()) {
            // The group's index in the shared list is looked up by id rather than assumed, since
            // the list mixes groups and single devices.
            int groupPosition = groupDeviceList.getGroupPosition(masterDevice.getGroup().getGroupId());
            virtualGroupStatus = CommonUIUtilities.getVirtualGroupStatus(groupDeviceList.getGroupOrDeviceList().get(groupPosition));
        }

        // The shared viewed device is set only for a single-device screen and cleared for a group
        // screen, so code that reads it never sees a device left over from an earlier screen.
        if (!isGroupDetails) {
            CommonUIGlobalValues.setViewedDevice(device);
        } else {
            CommonUIGlobalValues.setViewedDevice(null);
        }

        planDetailsLayout = view.findViewById(R.id.plan_details);

        // The display_config ids number the card sections; each field below holds one of them so
        // its visibility can be toggled later by config.
        usageDetailsLayout = view.findViewById(R.id.display_config_id_1001);
        deviceUsageLayout = view.findViewById(R.id.display_config_id_1004);
        deviceAndHotspotLayout = view.findViewById(R.id.display_config_id_1003);
        devicedataManagementLayout = view.findViewById(R.id.display_config_id_1002);
        deviceSafeLinkAndPurchaseLayout = view.findViewById(R.id.display_config_id_1005);
        deviceMinutesBalanceLayout = view.findViewById(R.id.display_config_id_1006);
        noDataLayout = view.findViewById(R.id.display_config_id_1013);
        tfUnlPaygoLayout = view.findViewById(R.id.display_config_id_1015);
        tfUnlDataCarryoverLayout = view.findViewById(R.id.display_config_id_1016);
        tfUnlPlanLayout = view.findViewById(R.id.display_config_id_1017);
        balanceInstructionsLayout = view.findViewById(R.id.device_bal_instruction_layout);

        usageDetailsLayoutCard = view.findViewById(R.id.data_usage_details_card);
        usageDetailsMissingLayout = view.findViewById(R.id.data_usage_missing);
        tryAgain = view.findViewById(R.id.data_usage_alert_button);

        // Plan title, as-of date and data label are looked up inside the usage card rather than
        // the whole view, because those ids are read from that card's subtree.
        planName = usageDetailsLayout.findViewById(R.id.plan_title);

        requestingData = view.findViewById(R.id.requesting_data);
        addOnBalVal = view.findViewById(R.id.data_add_on_value);
        asOfDate = usageDetailsLayout.findViewById(R.id.as_of_date);

        otaPendingLayout = view.findViewById(R.id.carrier_pending_ll);
        inactiveLayout = view.findViewById(R.id.inactive_ll);
        stolenLayout = view.findViewById(R.id.stolen_ll);
        activationPendingLayout = view.findViewById(R.id.activation_pending_ll);
        riskAssessmentLayout = view.findViewById(R.id.risk_assessment_ll);
        dataAddOnBalLayout = view.findViewById(R.id.data_add_on_layout);
        addOnEndDate = view.findViewById(R.id.data_add_on_txt);
        ildCreditLayout = view.findViewById(R.id.ild_credit_details);

        flashLayout = view.findViewById(R.id.flash_message_ll);
        flashDismiss = view.findViewById(R.id.flash_button_device_details);
        flashMessage = view.findViewById(R.id.flash_text_device_details);

        deviceDetailsFav = view.findViewById(R.id.device_details_fav_icon);
        deviceDetailsAccountIcon = view.findViewById(R.id.device_details_ac_icon);
        deviceDetailsNickName = view.findViewById(R.id.device_details_nickname);
        deviceDetailsId = view.findViewById(R.id.device_details_min);

        serviceEndDataLayout = view.findViewById(R.id.service_end_date_layout);
        serviceEndDate = view.findViewById(R.id.service_end_date);

        cardReserveLayout = view.findViewById(R.id.card_reserve_layout);
        cardReserveLayoutDiv = view.findViewById(R.id.card_reserve_layout_div);
        availableLinesLayout = view.findViewById(R.id.available_lines_layout);
        autoPayLayout = view.findViewById(R.id.auto_pay_layout);

        numCardsOnReserve = view.findViewById(R.id.num_cards_on_reserve);
        availableLines = view.findViewById(R.id.available_lines);

        planDescriptionToggleButton = view.findViewById(R.id.plan_description_toggle);
        planDescriptionLayout = view.findViewById(R.id.plan_description_layout);
        planDescriptionLayoutDiv = view.findViewById(R.id.plan_description_layout_div);

        autoRefillExpandCollapse = view.findViewById(R.id.auto_refill_expand_collapse);
        autoRefillStatusText = view.findViewById(R.id.auto_refill_text);
        autoRefillHelperText = view.findViewById(R.id.auto_refill_helper_text);
        dataLabel = usageDetailsLayout.findViewById(R.id.data_title);
        groupSublistRecyclerView = view.findViewById(R.id.recycler_view_sub_list);

        ILDLink = view.findViewById(R.id.internal_rate_link);
        ILDCallLink = view.findViewById(R.id.internal_call_link);

        // The call link is shown only when a call link is configured; an empty value hides it so
        // the click handler below never parses an empty URI.
        if (!CommonUIGlobalValues.getILDCallLink().isEmpty()) {
            ILDCallLink.setVisibility(View.VISIBLE);
        } else {
            ILDCallLink.setVisibility(View.GONE);
        }

        // A capacity check is started only for a home internet device in one of the four listed
        // inactive or reused states that also has a non-empty ESN, because the check needs the
        // ESN.
        if (device.getDeviceType().equals("HOME_INTERNET") && (device.getDeviceStatus().equals("DEVICE_INACTIVE") || device.getDeviceStatus().equals("DEVICE_PASTDUE") || device.getDeviceStatus().equals("DEVICE_USED") || device.getDeviceStatus().equals("DEVICE_REFURBISH"))
                && device.getDeviceEsn() != null && !device.getDeviceEsn().equals("")) {
            doFetchCapacity();
        }

        updateUbiButton = view.findViewById(R.id.update_button_device_dashboard);

        // The auto-pay row is hidden and made unclickable together, so a hidden row cannot still
        // take a tap when actions are not allowed for this device's status, lifecycle,
        // reserved-line state or flash message.
        if (!CommonUIUtilities.isActionsAllowed(device.getDeviceStatus(), device.getLifecycleStatus(), false, device.isReservedLine(), device.getDeviceFlashMessage())) {
            autoPayLayout.setClickable(false);
            autoPayLayout.setEnabled(false);
            autoPayLayout.setVisibility(View.GONE);
        } else {
            autoPayLayout.setClickable(true);
            autoPayLayout.setEnabled(true);
            autoPayLayout.setVisibility(View.VISIBLE);
        }

        ILDLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Every click handler in this method wraps its work in Callback.onClick_enter and
                // onClick_exit, with exit in a finally block so the pair stays balanced even when
                // starting an activity throws.
                Callback.onClick_enter(view);
                try {
                    final Intent j = new Intent(mContext, WebViewActivity.class);
                    j.putExtra("PARENT_CLASS", mContext.getClass().getName());
                    j.putExtra("Title", getResources().getString(R.string.international_heading));
                    j.putExtra("web view url", CommonUIGlobalValues.getILDSupportLink());
                    j.putExtra("WEBVIEW_ACTIONBAR", true);
                    startActivity(j);
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        ILDCallLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Callback.onClick_enter(view);
                try {
                    // The configured link is opened with ACTION_VIEW, so whichever app handles its
                    // scheme takes the tap.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(CommonUIGlobalValues.getILDCallLink()));
                    startActivity(intent);
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        pegaCardView = view.findViewById(R.id.pegaCardView);
        // The offer card starts hidden; refreshPegaOffer() at the end of this method decides
        // whether it shows.
        pegaCardView.setVisibility(View.GONE);

        pegaCloseButton = view.findViewById(R.id.closePegaCardButton);
        pegaImageWithText = view.findViewById(R.id.pegaImage);
        pegaTitleText = view.findViewById(R.id.pegaTitleText);
        pegaDescriptionText = view.findViewById(R.id.pegaDescriptionText);

        pegaAcceptBtn = view.findViewById(R.id.pegaAcceptButton);

        pegaDisclaimerText = view.findViewById(R.id.pegaDisclaimer);

        ILDBalance = view.findViewById(R.id.global_card_balance_value);
        ILDLayout = view.findViewById(R.id.ild_layout);
        ILDResponseError = view.findViewById(R.id.error_message);

        planToggleDetailsLayout = view.findViewById(R.id.plan_toggle_details_layout);
        planToggleDetailsLayoutDiv = view.findViewById(R.id.plan_toggle_details_layout_div);

        planDetailsPrice = view.findViewById(R.id.plan_price);
        planDetailsHighSpeedData = view.findViewById(R.id.plan_hs_data);
        planDetailsDaysRemaining = view.findViewById(R.id.plan_days_remaining);
        planDetailsInternational = view.findViewById(R.id.plan_international_calling);
        planDetailsTalkMinutes = view.findViewById(R.id.plan_talk_minutes);
        planDetailsText = view.findViewById(R.id.plan_text);

        planDetailsPriceLayout = view.findViewById(R.id.plan_price_layout);
        planDetailsHighSpeedDataLayout = view.findViewById(R.id.plan_hs_data_layout);
        planDetailsDaysRemainingLayout = view.findViewById(R.id.plan_days_remaining_layout);
        planDetailsInternationalLayout = view.findViewById(R.id.plan_international_calling_layout);
        planDetailsTalkMinutesLayout = view.findViewById(R.id.plan_talk_minutes_layout);
        planDetailsTextLayout = view.findViewById(R.id.plan_text_layout);
        planDiscountLayout = view.findViewById(R.id.plan_discount_layout);
        planDiscount = view.findViewById(R.id.plan_discount);

        rewardsLayout = view.findViewById(R.id.id_rewards_layout);
        earnPointsLayout = view.findViewById(R.id.earn_points_layout);
        joinRewardsLayout = view.findViewById(R.id.id_join_rewards_layout);
        joinRewardsChildTopLayout = view.findViewById(R.id.id_join_rewards_child_top_layout);
        joinRewardsChildHiddenLayout = view.findViewById(R.id.id_join_rewards_child_hidden_layout);
        joinRewardsToggleButton = view.findViewById(R.id.id_join_rewards_detail_toggle);
        joinRewardsLoginButton = view.findViewById(R.id.join_rewards_login_button);

        rewardsShadowView = view.findViewById(R.id.rewards_shadow_view);
        // The rewards shadow starts hidden and is only shown while the join-rewards detail panel
        // is expanded.
        rewardsShadowView.setVisibility(View.GONE);

        viewFCCLayout = view.findViewById(R.id.view_fcc_layout);
        fccDivider = view.findViewById(R.id.fcc_divider);

        // The FCC link is shown only when the account holds exactly one group or device and the
        // brand is not Simple Mobile; with several entries the layout keeps its XML visibility.
        if (groupDeviceList.getGroupOrDeviceList().size() == 1 && !GlobalLibraryValues.getBrand().equalsIgnoreCase("SIMPLE_MOBILE")) {
            viewFCCLayout.setVisibility(View.VISIBLE);
            viewFccText = view.findViewById(R.id.fcc_lay_txt);
            // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags already set on the text and only
            // adds the underline.
            viewFccText.setPaintFlags(viewFccText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewFccText.setOnClickListener(clickedView -> {
                Callback.onClick_enter(clickedView);
                try {
                    _lambda$onCreateView$0(clickedView);
                } finally {
                    Callback.onClick_exit();
                }
            });
        }

        joinRewardsChildTopLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
                    // The toggle flips the hidden panel, the shadow and the arrow icon together,
                    // and announces the new collapsed or expanded state for accessibility.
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
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        joinRewardsLoginButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
                    //if logged in go directly to enroll page
                    if (GlobalOauthValues.isLoggedIn()) {
                        if (CommonUIGlobalValues.isLoyaltyRewards()) {
                            if (!isLoyaltyRewardsEnrolled) {
                                Intent enrollintent = new Intent(getActivity(), RewardsEnrollLandingPageActivity.class);
                                startActivity(enrollintent);
                            }
                        }

                    } else {
                        //login user
                        initiateLogin();
                    }
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        rewardsDetailToggleButton = view.findViewById(R.id.id_rewards_detail_toggle);
        rewardsDetailLayout = view.findViewById(R.id.id_rewards_detail_layout);

        rewardsTotalPoints = view.findViewById(R.id.id_rewards_total_points);
        rewardsPendingPoints = view.findViewById(R.id.id_rewards_pending_points);
        referAFriend = view.findViewById(R.id.id_rewards_refer_friend_link);
        referAFriend.setPaintFlags(referAFriend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        rewardsAvailablePoints = view.findViewById(R.id.id_rewards_available_points);

        myRewardsButton = view.findViewById(R.id.my_rewards_button);
        myRewardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_enter(view);
                try {
                    ((HomeActivity) mContext).performRewardTokenRetrieval("");
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        dataProgress = view.findViewById(R.id.data_progress);
        remainingData = view.findViewById(R.id.data_remaining);
        usedDataDetails = view.findViewById(R.id.used_data);

        horizontal_recyclerView = view.findViewById(R.id.recycler_view_horizontal_list);

        // Card options are shown after the usage, plan and rewards views are looked up, so every
        // field they read is already set.
        displayCardOptions();

        deviceDetailsNicknameEdit = view.findViewById(R.id.device_details_nickname_edit);
        deviceDetailsNicknameEdit.setPaintFlags(deviceDetailsNicknameEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        deviceDetailsNicknameEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Callback.onClick_enter(view);
                try {
                    // On a group screen the edit link renames the group; on a device screen it
                    // renames the selected group member when the master is in a group, or the
                    // master device otherwise. All three need a login first.
                    if (isGroupDetails) {
                        //rename the group
                        if (GlobalOauthValues.isLoggedIn()) {
                            groupNickNameButtonAction(masterDevice.getGroup().getGroupName(), masterDevice.getGroup().getGroupId());
                        } else {
                            initiateLogin();
                        }
                    } else {
                        if (GlobalOauthValues.isLoggedIn()) {
                            if (masterDevice.isInGroup()) {
                                //rename the selected device of the group
                                nickNameButtonAction(device.getDeviceEsn(), device.getDeviceMin(), device.getDeviceNickName());
                            } else {
                                //rename the device
                                nickNameButtonAction(masterDevice.getDeviceEsn(), masterDevice.getDeviceMin(), masterDevice.getDeviceNickName());
                            }
                        } else {
                            initiateLogin();
                        }
                    }
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        //left slider items

        rewardsSliderItemLayout = view.findViewById(R.id.rewards_slider_item_layout);
        earnPointsSliderItemLayout = view.findViewById(R.id.earn_points_slider_item_layout);
        earnPointsSliderItemLayout.setVisibility(View.GONE);
        joinRewardsSliderItemLayout = view.findViewById(R.id.join_rewards_slider_item_layout);
        addDeviceSliderItemLayout = view.findViewById(R.id.add_device_slider_item_layout);
        deviceManualSliderItemLayout = view.findViewById(R.id.device_manual_slider_item_layout);

        // The device manual entry is hidden only for the Selnonia brand.
        if (GlobalLibraryValues.getBrand().equals("SELNONIA")) {
            deviceManualSliderItemLayout.setVisibility(View.GONE);
        } else {
            deviceManualSliderItemLayout.setVisibility(View.VISIBLE);
        }

        deviceManualSliderItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
                    // The manual link is a format string whose placeholder is filled with the part
                    // class of the selected group member or of the single device, matching the
                    // device the screen shows.
                    String deviceManualUrl = "";
                    String url = CommonUIGlobalValues.getDeviceManualLink();
                    if (masterDevice.isInGroup()) {
                        deviceManualUrl = String.format(url, device.getDevicePartClass());
                    } else {
                        deviceManualUrl = String.format(url, masterDevice.getDevicePartClass());
                    }

                    Intent webViewIntent = new Intent(mContext, WebViewActivity.class);
                    webViewIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
                    webViewIntent.putExtra("Title", getResources().getString(R.string.device_manual));
                    webViewIntent.putExtra("web view url", deviceManualUrl);
                    webViewIntent.putExtra("WEBVIEW_ACTIONBAR", true);
                    startActivity(webViewIntent);
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        addExtraSliderItemLayout = view.findViewById(R.id.extra_slider_item_layout);
        apnSettingsSliderItemLayout = view.findViewById(R.id.apn_settings_slider_item_layout);
        storeLocatorSliderItemLayout = view.findViewById(R.id.store_locator_slider_item_layout);
        faqSliderItemLayout = view.findViewById(R.id.faq_slider_item_layout);

        // The Extras entry is hidden when no Extras URL is configured, so its click handler never
        // opens an empty page.
        if (TextUtils.isEmpty(CommonUIGlobalValues.getExtrasUrl())) {
            addExtraSliderItemLayout.setVisibility(View.GONE);
        }
        // APN settings are hidden for home internet devices.
        if (device.getDeviceType().equals("HOME_INTERNET")) {
            apnSettingsSliderItemLayout.setVisibility(View.GONE);
        }
        addExtraSliderItemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Callback.onClick_enter(view);
                try {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_2_Extras");
                    final Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());
                    intent.putExtra("Title", getResources().getString(R.string.extras));
                    intent.putExtra("web view url", CommonUIGlobalValues.getExtrasUrl());
                    intent.putExtra("WEBVIEW_ACTIONBAR", true);
                    startActivity(intent);
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        rewardsSliderItemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Callback.onClick_enter(view);
                try {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_2_Rewards");
                    ((HomeActivity) mContext).performRewardTokenRetrieval("");
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        // This entry only logs the press; the entry itself is hidden above.
        earnPointsSliderItemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Callback.onClick_enter(view);
                try {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_2_Earn_Points");
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        joinRewardsSliderItemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Callback.onClick_enter(view);
                try {
                    //Join Rewards only available to logged in users
                    if (GlobalOauthValues.isLoggedIn()) {
                        MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_2_Rewards_Join");
                        if (CommonUIGlobalValues.isLoyaltyRewards()) {
                            if (!isLoyaltyRewardsEnrolled) {
                                Intent intent = new Intent(getActivity(), RewardsEnrollLandingPageActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        initiateLogin();
                    }
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        addDeviceSliderItemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Callback.onClick_enter(view);
                try {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_2_Add_Device");
                    addDevice();
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        storeLocatorSliderItemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Callback.onClick_enter(view);
                try {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_2_Store_Locator");
                    storeLocator();
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        apnSettingsSliderItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_2_Apn_Settings");
                    Intent intent = new Intent(getActivity(), APNSettingsActivity.class);
                    startActivity(intent);
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        faqSliderItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_2_Faq");
                    final Intent i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra("PARENT_CLASS", getActivity().getClass().getName());
                    i.putExtra("Title", getResources().getString(R.string.faq_heading));
                    i.putExtra("web view url", CommonUIGlobalValues.getFAQLink());
                    i.putExtra("WEBVIEW_ACTIONBAR", true);
                    startActivity(i);
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        //footer items

        footerMessage = view.findViewById(R.id.footer_message_layout);
        footerMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Footer_Messages");
                    notificationHistory();
                } finally {
                    Callback.onClick_exit();
                }
            }
        });
        footerMessageBadgeTv = view.findViewById(R.id.footer_message_unread_count_tv);
        // The unread badge is capped at two characters: 5 unread shows "5", 12 unread shows "9+",
        // and 0 hides the badge.
        final int count = MessageCenter.shared().getInbox().getUnreadCount();
        if (count > 0) {
            footerMessageBadgeTv.setVisibility(View.VISIBLE);
            if (count > 9) {
                footerMessageBadgeTv.setText("9+");
            } else {
                footerMessageBadgeTv.setText("" + count);
            }
        } else {
            footerMessageBadgeTv.setVisibility(View.GONE);
        }

        footerProfile = view.findViewById(R.id.footer_profile_layout);
        footerProfile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Footer_Profile");
                    profileScreen();
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        footerPlans = view.findViewById(R.id.footer_plans_layout);
        footerPlans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Footer_Plans");
                    buyAirtimeAction(new DeepLink());
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        // The group sub-list is set up before the layouts so the sub-list adapter is ready when
        // the layouts read it.
        initializeGroupSubList();
        // The second argument marks this as the first layout pass, made from onCreateView.
        initializeLayoutsAndViews(initializeFlash, true);

        // A deep link runs only when it carries an action; the empty DeepLink made above has none,
        // so nothing runs.
        if (!deepLink.getAction().isEmpty()) {
            //At group level, add-on deep links are forwarded to the device whose number matches the deep link
            boolean forwardAddOnDeepLink = false;
            if (isGroupDetails && masterDevice.isInGroup()) {
                // Purchase add-on links, and free add-on links whose plan type is not ADD_ON_DATA,
                // belong to one line of the group, so they are forwarded to that line instead of
                // running at group level.
                if (deepLink.getAction().equals("deep_link_ua_action_purchase_add_on")
                        || (deepLink.getAction().equals("deep_link_augeo_action_free_add_on") && !deepLink.getPlanType().equals("ADD_ON_DATA"))) {
                    forwardAddOnDeepLink = true;
                }

                if (forwardAddOnDeepLink) {
                    String targetDeviceId = deepLink.getDeviceId();
                    // The group's member list is scanned for the first member whose number equals
                    // the deep link's device id; -1 means no member matched.
                    int position = 0;
                    int matchingPosition = -1;
                    int groupPosition = groupDeviceList.getGroupPosition(masterDevice.getGroup().getGroupId());

                    for (Device subDevice : groupDeviceList.getGroupOrDeviceList().get(groupPosition).getDeviceList()) {
                        if (subDevice.getDeviceMin().equals(targetDeviceId)) {
                            matchingPosition = position;
                            break;
                        }
                        position++;
                    }
                    // When no member matches, the forwarded deep link is dropped and nothing runs
                    // at group level.
                    if (matchingPosition != -1) {
                        Device subDevice = groupDeviceList.getGroupOrDeviceList().get(groupPosition).getDeviceList().get(matchingPosition);
                        // The matched member's detail screen is opened with the same deep link so
                        // the add-on flow runs there.
                        loadDeviceDetailsFragment(matchingPosition, subDevice, deepLink);
                    }
                } else {
                    executeDeepLink();
                }

            } else {
                executeDeepLink();
            }
        }

        // A group screen hides both international sections and shows the rename-group icon; only a
        // single-device screen resets the action bar title, and only when hosted by HomeActivity.
        if (isGroupDetails) {
            ILDLayout.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            deviceDetailsAccountIcon.setImageResource(R.drawable.csl_icn_editgroupname_66x66);
        } else {
            deviceDetailsAccountIcon.setImageResource(R.drawable.ic_account_circle_24px);
            final FragmentActivity mainActivity = getActivity();
            if (mainActivity instanceof HomeActivity) {
                ((HomeActivity) mainActivity).setUpActionBarWithNavigationDrawer(getResources().getString(R.string.home_activity_title_2));
            }
        }

        // Home internet devices never show the international section, whatever the group state.
        if (device.getDeviceType().equals("HOME_INTERNET")) {
            ILDLayout.setVisibility(View.GONE);
        }

        // The add-on listener is a static field, so it is replaced each time a view is created and
        // always calls into the latest instance with that instance's deep link.
        calltoAddonClickListerner = new CallToAddon() {
            @Override
            public void callBuyAddon() {
                buyAddOnAction(deepLink);
            }
        };

        // Usage, the offer card and the international add-on are refreshed after every view
        // reference above is set, because each of them writes into those views.
        updateDataUsages();
        refreshPegaOffer();
        displayIldAddOn(null);
        //Marks the view as created for later calls to initializeLayoutsAndViews
        isViewCreated = true;

        return view;
    }
}
