package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.ui.ButtonCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.ImageViewWithText;
import com.selnonia.generic.myaccountcommonui.widget.MyAccountWidget;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;
import io.reactivex.disposables.CompositeDisposable;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import com.dynatrace.android.callback.Callback;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.APNSettingsActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.urbanairship.messagecenter.MessageCenter;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.ContactInfoProfileActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.activity.notifications.NotificationHistoryActivity;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import android.graphics.Color;
import android.text.util.Linkify;
import android.app.Activity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpWithStashActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import java.util.ArrayList;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.selnonia.generic.myaccountcommonui.activity.rpe.AutoReUpManageActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPurchaseFlowControlActivity;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountlibrary.pega.Offer;
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList;
import com.selnonia.generic.myaccountlibrary.pega.PegaUtilities;
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryActivity;
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryV2Activity;
import com.selnonia.generic.myaccountcommonui.activity.activation.DeviceTypeActivity;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;
import java.text.DecimalFormat;
import com.selnonia.generic.myaccountcommonui.activity.activation.ActivateDeviceActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPinFlowControlActivity;
import com.selnonia.generic.myaccountcommonui.ui.EditTextCustomFont;
import androidx.core.widget.NestedScrollView;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import java.util.List;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.FCCZipCodeEntryDialog;
import com.selnonia.generic.myaccountlibrary.apicall.CommonBBFactRxRequest;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restrequest.FccListRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.PlanListRequest;
import android.os.Parcelable;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ViewBroadBandFactsActivity;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.MarketingSegmentResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.ResponseFeeByLocation;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.MarketingSegmentRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ZipCodeFeeRequest;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardResponse;


/**
 * Implements the click contracts of the two adapters it creates. The horizontal action list calls
 * onItemClick with a click-type string, and the group member list calls the per-device callbacks
 * further down. Most handlers cast getActivity() or mContext to HomeActivity without checking the
 * type first, so the fragment expects a HomeActivity host; only a few steps, such as storeLocator
 * and the action bar title, check it with instanceof.
 */
public class DeviceOrGroupDetailsFragment extends Fragment implements
        ActionRecycleAdapter.RecycleViewListener,
        GroupDevicesSubListAdapter.RecycleViewListener{



    private static final String TAG = "DeviceOrGroupDetailsFragment";
    /**
     * Holds the last edit, delete or member-menu dialog that this fragment showed. Each new dialog
     * replaces the reference, and onDestroyView dismisses the one held here if it is still
     * visible.
     */
    private CustomDialogFragment dialogFragment;

    /**
     * Diagnostic log that the request, display and error methods write to; onDestroy closes it.
     */
    protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
    private RecyclerView groupSublistRecyclerView;
    /**
     * Becomes true at the end of onCreateView and never goes back to false;
     * hasOnCreateViewBeenCalled exposes it.
     */
    private boolean isViewCreated = false;
    /**
     * Comes from the arguments or the saved state and is replaced by refreshDeviceDetails. It
     * decides which rewards panels setRewardDetails shows and is copied into every purchase,
     * reserve and activation data holder built here.
     */
    private boolean isLoyaltyRewardsEnrolled;
    private ActionRecycleAdapter adapter;
    private String truncatedGroupName = "";
    /**
     * Filled only for group details on a grouped master device; in every other case it stays
     * empty. So the GROUP_ACTIVE test in initializeLayoutsAndViews is false there, and
     * displayCardOptions passes null instead of it for single lines.
     */
    private String virtualGroupStatus = "";
    /**
     * Points data shown by setRewardDetails. It may be null, and then the enrolled points panel is
     * not drawn even for an enrolled user.
     */
    private LoyaltyRewardsInfo loyaltyRewardsInfo;

    private TextView ILDBalance;
    private TextView ILDCallLink;
    private LinearLayout ILDLayout;
    private TextView ILDLink;
    private TextView ILDResponseError;
    private LinearLayout activationPendingLayout;
    private View addDeviceSliderItemLayout;
    private View addExtraSliderItemLayout;
    private TextView addOnBalVal;
    private TextView addOnEndDate;
    private View apnSettingsSliderItemLayout;
    private TextView asOfDate;
    private LinearLayout autoPayLayout;
    private ImageView autoRefillExpandCollapse;
    private TextView autoRefillHelperText;
    private TextView autoRefillStatusText;
    private TextView availableLines;
    private LinearLayout availableLinesLayout;
    private LinearLayout balanceInstructionsLayout;
    private LinearLayout cardReserveLayout;
    private View cardReserveLayoutDiv;
    private RelativeLayout dataAddOnBalLayout;
    private TextView dataLabel;
    private ProgressBar dataProgress;
    /**
     * The line this card describes. For a single line it is the device itself; for group details
     * it is whichever device the caller passed, and refreshDeviceDetails matches on that device's
     * group id.
     */
    private Device device;
    private LinearLayout deviceAndHotspotLayout;
    private ImageView deviceDetailsAccountIcon;
    private ImageView deviceDetailsFav;
    private TextView deviceDetailsId;
    private TextView deviceDetailsNickName;
    private TextView deviceDetailsNicknameEdit;
    private View deviceManualSliderItemLayout;
    private LinearLayout deviceMinutesBalanceLayout;
    private LinearLayout deviceSafeLinkAndPurchaseLayout;
    private LinearLayout deviceUsageLayout;
    private LinearLayout devicedataManagementLayout;
    private LinearLayout earnPointsLayout;
    private View earnPointsSliderItemLayout;
    private View faqSliderItemLayout;
    private CustomDialogFragment favoriteDialogFragment;
    /**
     * Divider under the FCC link. The plan toggle shows it when the description expands and hides
     * it on collapse, but only while the FCC layout is on screen.
     */
    View fccDivider;
    private Button flashDismiss;
    private LinearLayout flashLayout;
    private TextView flashMessage;
    private View footerMessage;
    private ImageViewWithText footerMessageBadgeTv;
    private View footerPlans;
    private View footerProfile;
    /**
     * The account's group-or-device entries. Group positions, member lists, the FCC link's
     * visibility and the action list's entry count all read from it.
     */
    private GroupDeviceList groupDeviceList;
    private GroupDevicesSubListAdapter groupDevicesSublistAdapter;
    /**
     * Status that decides whether the favorite and account icons are active: the group's virtual
     * status for a grouped master device, and the master device's own status otherwise. setLayouts
     * sets it before each use.
     */
    private String homeDeviceGroupStatusStatus;
    private RecyclerView horizontal_recyclerView;
    private CardView ildCreditLayout;
    /**
     * Last ILD response handed to refreshIldAddOn with request type NONE. It is null until then,
     * and displayIldAddOn shows a balance of 0 in that case.
     */
    private ILDResponse ildResponse;
    private LinearLayout inactiveLayout;
    private View joinRewardsChildHiddenLayout;
    private View joinRewardsChildTopLayout;
    private View joinRewardsLayout;
    private ButtonCustomFont joinRewardsLoginButton;
    private View joinRewardsSliderItemLayout;
    private ImageView joinRewardsToggleButton;
    /**
     * Filled on first use by getHomeActivity and reused after that.
     */
    private HomeActivity mActivity;
    private RecyclerView.LayoutManager mLayoutManager;
    private Button myRewardsButton;
    private LinearLayout noDataLayout;
    private CustomDialogFragment noRecordAvailableDialog;
    private TextView numCardsOnReserve;
    private LinearLayout otaPendingLayout;
    private CustomDialogFragment otaSentFragment;
    /**
     * Progress overlay. It is rebuilt in each onCreateView, created again by showProgressDialog
     * when null, and dismissed in onStop.
     */
    private CustomProgressView pDialog;
    private Button pegaAcceptBtn;
    private CardView pegaCardView;
    private ImageView pegaCloseButton;
    private TextView pegaDescriptionText;
    private TextView pegaDisclaimerText;
    private ImageView pegaImageWithText;
    private TextView pegaTitleText;
    private LinearLayout planDescriptionLayout;
    private View planDescriptionLayoutDiv;
    private ImageView planDescriptionToggleButton;
    private TextView planDetailsDaysRemaining;
    private LinearLayout planDetailsDaysRemainingLayout;
    private TextView planDetailsHighSpeedData;
    private LinearLayout planDetailsHighSpeedDataLayout;
    private TextView planDetailsInternational;
    private LinearLayout planDetailsInternationalLayout;
    private CardView planDetailsLayout;
    private TextView planDetailsPrice;
    private LinearLayout planDetailsPriceLayout;
    private TextView planDetailsTalkMinutes;
    private LinearLayout planDetailsTalkMinutesLayout;
    private TextView planDetailsText;
    private LinearLayout planDetailsTextLayout;
    private TextView planDiscount;
    private LinearLayout planDiscountLayout;
    private TextView planName;
    private LinearLayout planToggleDetailsLayout;
    private View planToggleDetailsLayoutDiv;
    private TextView referAFriend;
    private TextView remainingData;
    /**
     * Device whose favorite dialog is open. favoriteButtonAction sets it before the dialog shows,
     * and favoriteDialogListener reads it when the user confirms.
     */
    private Device requestedFavoriteDevice;
    private RelativeLayout requestingData;
    private TextView rewardsAvailablePoints;
    private LinearLayout rewardsDetailLayout;
    private ImageView rewardsDetailToggleButton;
    private LinearLayout rewardsLayout;
    private TextView rewardsPendingPoints;
    private View rewardsShadowView;
    private View rewardsSliderItemLayout;
    private TextView rewardsTotalPoints;
    private LinearLayout riskAssessmentLayout;
    private LinearLayout serviceEndDataLayout;
    private TextView serviceEndDate;
    /**
     * Plan data from refreshServiceDetails. While it is null, tapping the plan toggle collapses
     * the description, shows a notice and requests the details again instead of expanding.
     */
    private ResponseServiceDetails.ServiceDetailsList servicesDetailList;
    private LinearLayout stolenLayout;
    private View storeLocatorSliderItemLayout;
    private LinearLayout tfUnlDataCarryoverLayout;
    private LinearLayout tfUnlPaygoLayout;
    private LinearLayout tfUnlPlanLayout;
    private RelativeLayout tryAgain;
    /**
     * Usage response picked by setUsageBalanceDisplay from the application cache or from
     * preferences. It is saved with the instance state and is where
     * displayGenericOrErrorBasedOnConfigId reads the display config id.
     */
    private UBIGlobalResponse ubiGlobalResponse;
    private ButtonCustomFont updateUbiButton;
    private LinearLayout usageDetailsLayout;
    private CardView usageDetailsLayoutCard;
    private LinearLayout usageDetailsMissingLayout;
    private TextView usedDataDetails;
    /**
     * Inflated once per instance. Because inflation, argument reading and state restore all sit
     * behind the null check, a second onCreateView on the same instance keeps the old views and
     * fields, and only the binding and listener setup below runs again.
     */
    private View view;
    private LinearLayout viewFCCLayout;
    private TextView viewFccText;

    /**
     * Pending deep link. An empty DeepLink, whose action is empty, means nothing to run.
     * executeDeepLink replaces it with a new empty one after acting, so each link fires once.
     */
    private DeepLink deepLink = new DeepLink();

    /**
     * Passed as the flash-check flag whenever layouts are redrawn. Dismissing a non-hot flash
     * message sets it false, and setSingleDeviceLayout also sets it false whenever flash checking
     * was off, so once cleared the flash panel stays hidden for this instance.
     */
    private boolean initializeFlash = true;

    private final String EXPAND = "expand";
    private final String COLLAPSE ="collapse";


    /**
     * Lets onResume skip its refresh on the first resume, because onCreateView has just issued the
     * same requests.
     */
    private boolean isFirstLaunch = true;

    /**
     * The line that purchase, reserve, auto-refill and activation orders are built for.
     * refreshDeviceDetails resets it to the first device, index 0, of the entry that holds the
     * matched device.
     */
    private Device masterDevice;
    /**
     * Device for the broadband-facts flow in progress. Each FCC link tap sets it, and the zip
     * dialog and several request callbacks read it, some of them falling back to it when they
     * redirect.
     */
    private Device fccDevice;

    /**
     * Hosting activity captured in onCreateView; intents, dialogs, resources and the HomeActivity
     * casts go through it.
     */
    private Context mContext;




    /**
     * Hook through which other code can start this card's add-on purchase flow without holding the
     * fragment itself.
     */
    public interface CallToAddon{
        void callBuyAddon();
    };

    /**
     * Static, so every instance shares it. Each onCreateView overwrites it, and a call then opens
     * the add-on flow of the fragment created last, with that fragment's current deepLink.
     */
    public static CallToAddon calltoAddonClickListerner;

    /**
     * True when the card stands for a whole group (argument deviceInGroup), false for a single
     * line. Nearly every layout and request decision in this fragment branches on it.
     */
    private boolean isGroupDetails;





    /**
     * Starts true and changes only through updateFetchCapacityDetails. When false, the action list
     * is rebuilt with the flag, the Plans footer is hidden and activation receives
     * CAPACITY_RESERVED as false.
     */
    private boolean isCapacityReserved = true;



    /**
     * Collects the Rx subscriptions added in onSubscribe and the ones handed to
     * CommonBBFactRxRequest; onDestroy disposes the container.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private final CustomDialogFragment.CustomDialogFragmentListener capacityReservedListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }
    };

    /**
     * Listener for plain notice dialogs such as the reserve error and the OTA-sent notice; either
     * button only dismisses.
     */
    private CustomDialogFragment.CustomDialogFragmentListener doNothingListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }
    };

    /**
     * Confirm handler of the favorite dialog. It stores the new favorite ids, tells the
     * home-screen widget, and makes HomeActivity refresh its usage data, the default device and
     * its fragments.
     */
    private CustomDialogFragment.CustomDialogFragmentListener favoriteDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            // Does nothing once the fragment is detached, because the body uses mContext and casts
            // getActivity() to HomeActivity.
            if (isAdded()) {
                CommonUIGlobalValues.DeviceIds currentFavoriteDevice = CommonUIGlobalValues.getFavoriteDevice();
                CommonUIGlobalValues.DeviceIds deviceIds = new CommonUIGlobalValues.DeviceIds();
                deviceIds.clearIds();
                // Requesting the current favorite device again leaves the ids cleared
                if (!currentFavoriteDevice.getDeviceEsn().equals(requestedFavoriteDevice.getDeviceEsn()) ||
                        !currentFavoriteDevice.getDeviceGroupId().isEmpty()) {
                    // Example: with favorite ESN A, no group id, and a request for A, the ids stay
                    // cleared; a request for B, or a current favorite with a group id, stores B's
                    // MIN, ESN, nickname and SIM.
                    deviceIds.setDeviceMin(requestedFavoriteDevice.getDeviceMin());
                    deviceIds.setDeviceEsn(requestedFavoriteDevice.getDeviceEsn());
                    deviceIds.setDeviceNickName(requestedFavoriteDevice.getDeviceNickName());
                    // A device without a SIM object is stored with an empty SIM id instead of
                    // null.
                    deviceIds.setDeviceSim(requestedFavoriteDevice.getSim() == null ? "" : requestedFavoriteDevice.getSim().getIccid());
                }
                // The analytics label is Group only for group details on a grouped master device;
                // every other case logs Device.
                if(isGroupDetails && masterDevice.isInGroup()){
                    MyAccountFirebaseLogs.setEventLogs( "Favorite_Set", "Group","","");
                } else  MyAccountFirebaseLogs.setEventLogs( "Favorite_Set", "Device","","");
                // The favorite is stored before the widget broadcast and before the refresh calls
                // that follow.
                CommonUIGlobalValues.setFavoriteDevice(deviceIds);
                Intent intent= new Intent(mContext, MyAccountWidget.class);
                intent.setAction("updateActionFromApp");
                // The broadcast carries action updateActionFromApp and a receiver permission, so
                // only receivers holding that permission get it.
                mContext.sendBroadcast(intent, "com.selnonia.generic.myaccountcommonui.widget.PERMISSION");
                ((HomeActivity) getActivity()).refreshDataUsages(groupDeviceList, true);
                // The default-device request is sent only when the default display ids carry a
                // non-empty ESN.
                if(! CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty())
                    ((HomeActivity)getActivity()).performMarkDefaultDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds());

                ((HomeActivity)getActivity()).refreshFragments(true,false);
                // Dismisses last, after every refresh call has been issued.
                dialogFragment.dismiss();
            }
        }
    };

    /**
     * Used by the error dialogs built with only an OK label; the positive click dismisses and the
     * negative click is ignored.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {

        }
    };

    /**
     * Either button closes the content-not-available dialog.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener noRecordFoundDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }
    };

    /**
     * Builds the card. The order matters: state is read first, the viewed device is published,
     * views are bound, listeners wired, the action list and member list built and the layouts
     * drawn; only then does any deep link run, and the first data requests go out last. Forwarding
     * a deep link replaces the contents of dash_fragment_container with a member card.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must exist on first creation; they are dereferenced without a check when there
        // is no saved state.
        final Bundle args = getArguments();
        mContext = getActivity();
        pDialog = new CustomProgressView(getActivity(), false);

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_device_details_view, container, false);

            // First creation reads the caller's argument keys. Re-creation reads the DEVICE_FRAG_
            // keys written by onSaveInstanceState, which bring back the last usage response too.
            if (savedInstanceState == null) {
                //Get the object data
                device = (Device) args.getParcelable("device");
                masterDevice = (Device) args.getParcelable("masterDevice");
                groupDeviceList = (GroupDeviceList) args.getParcelable("groupordevice");
                loyaltyRewardsInfo = (LoyaltyRewardsInfo) args.getParcelable("loyaltyRewardsInfo");
                isLoyaltyRewardsEnrolled = args.getBoolean("isLoyaltyRewardsEnrolled");
                isGroupDetails = args.getBoolean("deviceInGroup");
                deepLink = (DeepLink) args.getParcelable("deep_link");
                // A missing deep link becomes an empty one, so later getAction() calls need no
                // null check.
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
                // Only the restore path fills ubiGlobalResponse here, and deepLink is not saved,
                // so it keeps its initial empty value and no deep link runs after a restore.
                ubiGlobalResponse = (UBIGlobalResponse) savedInstanceState.getParcelable("DEVICE_FRAG_USAGE_BALANCE_STORE");
            }
        }

        // The group's virtual status comes from the entry located by group id. getGroupPosition
        // must return a valid index, since get() is called on it without a check.
        if (isGroupDetails && masterDevice.isInGroup()) {
            int groupPosition = groupDeviceList.getGroupPosition(masterDevice.getGroup().getGroupId());
            virtualGroupStatus = CommonUIUtilities.getVirtualGroupStatus(groupDeviceList.getGroupOrDeviceList().get(groupPosition));
        }

        // Publishes the line on screen to CommonUIGlobalValues; group details set it to null.
        if (!isGroupDetails) {
            CommonUIGlobalValues.setViewedDevice(device);
        } else {
            CommonUIGlobalValues.setViewedDevice(null);
        }

        planDetailsLayout = view.findViewById(R.id.plan_details);

        // Each display_config_id layout is one usage or balance presentation.
        // setUsageBalanceDisplay shows the one that matches the response's display config id, and
        // hideAllLayouts hides all of them.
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

        // Plan title, as-of date and data label are looked up inside the usage layout, not in the
        // whole view.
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

        // The call link is shown only when a non-empty call link is configured.
        if (!CommonUIGlobalValues.getILDCallLink().isEmpty()) {
            ILDCallLink.setVisibility(View.VISIBLE);
        } else {
            ILDCallLink.setVisibility(View.GONE);
        }

        // Home-internet devices that are inactive, past due, used or refurbished and have a
        // non-empty ESN ask HomeActivity for capacity; the answer comes back through
        // updateFetchCapacityDetails and rebuilds the action list.
        if (device.getDeviceType().equals("HOME_INTERNET") && (device.getDeviceStatus().equals("DEVICE_INACTIVE") || device.getDeviceStatus().equals("DEVICE_PASTDUE") || device.getDeviceStatus().equals("DEVICE_USED") || device.getDeviceStatus().equals("DEVICE_REFURBISH"))
                && device.getDeviceEsn() != null && !device.getDeviceEsn().equals("")) {
            doFetchCapacity();
        }

        updateUbiButton = view.findViewById(R.id.update_button_device_dashboard);

        // First pass at the auto-pay row, from the device's status, lifecycle status,
        // reserved-line flag and flash message; setSingleDeviceLayout and the eligibility checks
        // may change it again when the layouts are drawn.
        if (!CommonUIUtilities.isActionsAllowed(device.getDeviceStatus(), device.getLifecycleStatus(), false, device.isReservedLine(), device.getDeviceFlashMessage())) {
            autoPayLayout.setClickable(false);
            autoPayLayout.setEnabled(false);
            autoPayLayout.setVisibility(View.GONE);
        } else {
            autoPayLayout.setClickable(true);
            autoPayLayout.setEnabled(true);
            autoPayLayout.setVisibility(View.VISIBLE);
        }

        // Opens the ILD support page in the in-app web view.
        ILDLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The Callback enter and exit pair wraps each click handler that uses it; the
                // finally block makes sure exit runs even if the handler throws.
                Callback.onClick_enter(view);
                try {
                    // WebViewActivity takes the caller class name, a title, the page URL and an
                    // action bar flag; every web view launch in this fragment passes the same four
                    // extras.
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

        // Hands the configured call link to whichever app handles ACTION_VIEW for it; if no app
        // does, startActivity throws ActivityNotFoundException.
        ILDCallLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Callback.onClick_enter(view);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(CommonUIGlobalValues.getILDCallLink()));
                    startActivity(intent);
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        // Kept hidden until refreshPegaOffer receives an offer with a status.
        pegaCardView = view.findViewById(R.id.pegaCardView);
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

        // The rewards shadow is shown only while one of the rewards detail panels is expanded.
        rewardsShadowView = view.findViewById(R.id.rewards_shadow_view);
        rewardsShadowView.setVisibility(View.GONE);

        viewFCCLayout = view.findViewById(R.id.view_fcc_layout);
        fccDivider = view.findViewById(R.id.fcc_divider);

        // The FCC link appears only when the account list has exactly one entry and the brand is
        // not the excluded brand value; otherwise viewFccText stays null and the link has no
        // listener.
        if (groupDeviceList.getGroupOrDeviceList().size() == 1 && !GlobalLibraryValues.getBrand().equalsIgnoreCase("SIMPLE_MOBILE")) {
            viewFCCLayout.setVisibility(View.VISIBLE);
            viewFccText = view.findViewById(R.id.fcc_lay_txt);
            // OR-ing UNDERLINE_TEXT_FLAG into the current paint flags underlines the text without
            // dropping the other flags.
            viewFccText.setPaintFlags(viewFccText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewFccText.setOnClickListener(clickedView -> {
                Callback.onClick_enter(clickedView);
                try {
                    onFccZipCodeClick(clickedView);
                } finally {
                    Callback.onClick_exit();
                }
            });
        }

        // Toggles the hidden join-rewards details, the shadow and the arrow icon together, and
        // announces the new state for accessibility.
        joinRewardsChildTopLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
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

        // Logged-in users who are not enrolled go to the enroll page when loyalty rewards are on;
        // any other logged-in case does nothing, and logged-out users are sent to login.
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
        // Requests a rewards token with an empty string; the refer-a-friend link passes "/refer"
        // instead.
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

        // The action list is built before the footer views are looked up. Its footer branch runs
        // only when isCapacityReserved is false, which can only happen after
        // updateFetchCapacityDetails.
        displayCardOptions();

        deviceDetailsNicknameEdit = view.findViewById(R.id.device_details_nickname_edit);
        deviceDetailsNicknameEdit.setPaintFlags(deviceDetailsNicknameEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Renames according to what the card shows: the group name for group details, the shown
        // member for a grouped line, or the master device for a single line. Logged-out users are
        // sent to login instead.
        deviceDetailsNicknameEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Callback.onClick_enter(view);
                try {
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
        // Earn points stays hidden; its click handler below only records an analytics event.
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

        // The device manual link is used as a format pattern that receives the part class: the
        // shown member's for a grouped line, the master device's otherwise. String.format ignores
        // the extra argument when the link has no format specifier.
        deviceManualSliderItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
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

        // TextUtils.isEmpty treats null as empty, so a missing extras URL also hides the entry.
        if (TextUtils.isEmpty(CommonUIGlobalValues.getExtrasUrl())) {
            addExtraSliderItemLayout.setVisibility(View.GONE);
        }
        // Home-internet devices get no APN settings entry.
        if (device.getDeviceType().equals("HOME_INTERNET")) {
            apnSettingsSliderItemLayout.setVisibility(View.GONE);
        }
        // Each slider and footer entry logs its own Button_Press label before acting.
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

        // Joining requires login. Logged-in users go to enrollment only when loyalty rewards are
        // on and they are not yet enrolled.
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
        // Unread count from the MessageCenter inbox, read once per onCreateView. Counts above 9
        // show 9+, so 12 shows as 9+ and 3 as 3; zero hides the badge.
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
                    // A fresh DeepLink means the purchase flow starts with no preset action.
                    buyAirtimeAction(new DeepLink());
                } finally {
                    Callback.onClick_exit();
                }
            }
        });

        // The member list and view analytics come first, then the layouts with flash checking as
        // currently set and the spinner flag true, so a line without a usage response yet shows
        // the requesting spinner.
        initializeGroupSubList();
        initializeLayoutsAndViews(initializeFlash, true);

        // Runs a pending deep link once the layouts exist.
        if (!deepLink.getAction().isEmpty()) {
            //At group level, add-on deep links are forwarded to the device whose number matches the deep link
            boolean forwardAddOnDeepLink = false;
            if (isGroupDetails && masterDevice.isInGroup()) {
                // Forwarded at group level: every purchase-add-on link, and free add-on links
                // whose plan type is not ADD_ON_DATA.
                if (deepLink.getAction().equals("deep_link_ua_action_purchase_add_on")
                        || (deepLink.getAction().equals("deep_link_augeo_action_free_add_on") && !deepLink.getPlanType().equals("ADD_ON_DATA"))) {
                    forwardAddOnDeepLink = true;
                }

                if (forwardAddOnDeepLink) {
                    // Finds the first member whose MIN equals the link's device id. Example:
                    // members with MINs A, B and C and a link for B give position 1, so B's card
                    // opens with the link and runs it there. With no match the link runs nowhere.
                    String targetDeviceId = deepLink.getDeviceId();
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
                    if (matchingPosition != -1) {
                        // The position came from the loop over this same member list.
                        Device subDevice = groupDeviceList.getGroupOrDeviceList().get(groupPosition).getDeviceList().get(matchingPosition);
                        loadDeviceDetailsFragment(matchingPosition, subDevice, deepLink);
                    }
                } else {
                    // Any other link at group level runs on the group card itself.
                    executeDeepLink();
                }

            } else {
                executeDeepLink();
            }
        }

        // Groups show no ILD balance and use the group-name icon; single lines set HomeActivity's
        // action bar title, after an instanceof check.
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

        if (device.getDeviceType().equals("HOME_INTERNET")) {
            ILDLayout.setVisibility(View.GONE);
        }

        // Rebinds the shared static hook to this instance and to its current deepLink.
        calltoAddonClickListerner = new CallToAddon() {
            @Override
            public void callBuyAddon() {
                buyAddOnAction(deepLink);
            }
        };

        // First data requests; later resumes repeat updateDataUsages and displayIldAddOn through
        // onResume.
        updateDataUsages();
        refreshPegaOffer();
        displayIldAddOn(null);
        //Marks the view as created for later calls to initializeLayoutsAndViews
        isViewCreated = true;

        return view;
    }

    /**
     * Decides between asking for a zip code and fetching broadband facts. With a stored purchase
     * zip, the dialog opens when the FCC zip is empty, expired or different, and a matching FCC
     * zip is sent on. Without a purchase zip, the dialog opens when the FCC zip is empty or
     * expired; otherwise an empty zip is sent, which skips the location fee steps.
     */
    private void onFccZipCodeClick(View v) {
        fccDevice = device;

        boolean isZipCodeExpired = CommonUIUtilities.isZipCodeExpired();
        String currentFccZipCode = CommonUIGlobalValues.getPurchaseFCCZipCode();
        String inputZipCode = CommonUIGlobalValues.getFCCZipCode();

        if (!currentFccZipCode.equalsIgnoreCase("")) {
            if (inputZipCode.equalsIgnoreCase("") || isZipCodeExpired || !inputZipCode.equalsIgnoreCase(currentFccZipCode)) {
                showZipCodeDialog();
            } else {
                // fccDevice was just set from device, so it is null only when device is.
                if (fccDevice != null)
                    performBBFactsListRequest(fccDevice, inputZipCode);
            }
        } else {
            if (inputZipCode.equalsIgnoreCase("") || isZipCodeExpired) {
                showZipCodeDialog();
            } else {
                if (fccDevice != null)
                    performBBFactsListRequest(fccDevice, "");
            }
        }

    }

    /**
     * Earn points is hidden for one brand value only; other brands keep the layout's current
     * visibility.
     */
    private void hideEarnPointsLayout() {
        if (GlobalLibraryValues.getBrand().equals("NET10"))
            earnPointsLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the horizontal action list from the current device, master device, group flag,
     * number of entries, group status (group details only) and capacity flag. It runs at creation
     * and again whenever the capacity flag changes.
     */
    private void displayCardOptions() {
        adapter = new ActionRecycleAdapter(mContext, this,
                device, masterDevice, isGroupDetails, groupDeviceList.getGroupOrDeviceList().size(), isGroupDetails ? virtualGroupStatus : null, isCapacityReserved);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // The list's size does not depend on its items, so setHasFixedSize lets the RecyclerView
        // skip re-measuring on adapter changes.
        horizontal_recyclerView.setHasFixedSize(true);
        horizontal_recyclerView.setLayoutManager(mLayoutManager);
        horizontal_recyclerView.setAdapter(adapter);

        if(!isCapacityReserved)
            footerPlans.setVisibility(View.GONE);
    }

    /**
     * Asks HomeActivity for this device's pega offer when pega is enabled. requireActivity throws
     * IllegalStateException when the fragment is detached; that is caught and printed.
     */
    private void refreshPegaOffer() {
        try {
            if (GlobalLibraryValues.isPega()) {
                HomeActivity homeActivity = (HomeActivity) requireActivity();
                homeActivity.refreshPegaOffer(device);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the profile screen with the account list attached, or sends logged-out users to login.
     */
    private void profileScreen() {
        if (GlobalOauthValues.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), ContactInfoProfileActivity.class);
            intent.putExtra("Calling_Activity", "ContactInfoProfileActivity");
            intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());
            intent.putExtra("is_launched_form_footer", true);
            intent.putExtra("groupordevice", groupDeviceList);
            getActivity().startActivity(intent);
        } else {
            initiateLogin();
        }
    }

    private void notificationHistory() {
        MyAccountFirebaseLogs.setEventLogs("Viewed_Message_Center","","","");
        Intent intent = new Intent(getActivity(), NotificationHistoryActivity.class);
        intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());
        getActivity().startActivity(intent);
    }

    /**
     * Starts the add-line flow through two-step verification, using HomeActivity's static account
     * list. Multi-line accounts need more qualifying lines than active devices: 3 lines with 2
     * active devices open the flow, while 3 with 3 show error 90500. Rewards data is attached only
     * when the host is a HomeActivity.
     */
    private void addDevice() {
        if (GlobalOauthValues.isLoggedIn()) {
            LoyaltyRewardsInfo lprInfo = null;
            boolean isLoyaltyRewardsMember = false;
            if (getActivity() instanceof HomeActivity) {
                lprInfo = ((HomeActivity) getActivity()).getLprData();
                isLoyaltyRewardsMember = ((HomeActivity) getActivity()).isLoyaltyRewardsEnrolled();
            }
            if (CommonUIGlobalValues.isMultiLine()) { //to cover multiLine addLine
                int qualLines = CommonUIGlobalValues.getTotalNumberLines();
                if (qualLines > ((HomeActivity) getActivity()).getTotalActiveDevices()) {
                    Intent intent = new Intent(getActivity(), CommonTwoStepVerification.class);
                    intent.putExtra("IsFilteredByQualifiedLines", true);
                    intent.putExtra("groupordevice", HomeActivity.groupDeviceList);
                    intent.putExtra("TwoFactorAuthActivity", "AddDeviceActivity");
                    if (lprInfo != null) {
                        intent.putExtra("loyaltyRewardsInfo", lprInfo);
                        intent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsMember);
                    }
                    getActivity().startActivity(intent);
                } else {
                    ((BaseUIActivity) (getActivity())).doNothingErrorDialog(90500);
                }
            } else {
                Intent intent = new Intent(getActivity(), CommonTwoStepVerification.class);
                intent.putExtra("IsFilteredByQualifiedLines", true);
                intent.putExtra("groupordevice", HomeActivity.groupDeviceList);
                intent.putExtra("TwoFactorAuthActivity", "AddDeviceActivity");
                if (lprInfo != null) {
                    intent.putExtra("loyaltyRewardsInfo", lprInfo);
                    intent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsMember);
                }
                getActivity().startActivity(intent);
            }
        } else {
            initiateLogin();
        }
    }

    /**
     * Hands the map permission check to the host; hosts of other types do nothing.
     */
    private void storeLocator() {
        if (getActivity() instanceof LoginPopupActivity) {
            ((LoginPopupActivity) getActivity()).checkPermissionForMaps();
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).checkPermissionForMaps();
        }
    }

    /**
     * Skips the first resume, since onCreateView already requested usage, and refreshes usage and
     * the ILD display on every later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isFirstLaunch){
            isFirstLaunch = false;
        } else {
            updateDataUsages();
            displayIldAddOn(null);
        }
    }

    /**
     * Disposes the subscriptions before closing the logger their callbacks write to.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
        tfLogger.close();
    }

    /**
     * Can only hide the auto-pay row, for retailer name EBB or a line that is not eligible for
     * enrollment. In group mode it reads the master device of the list's first entry, index 0.
     */
    private void checkEnrollmentEligibilityAndCheckRetailer() {
        if (isGroupDetails) {
            if ((groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getRetailerName() != null
                    && groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getRetailerName().equals("EBB"))
                    || !groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().isEnrollmentEligibility() ) {
                autoPayLayout.setVisibility(View.GONE);
            }
        } else {
            if ((device.getRetailerName() != null && device.getRetailerName().equals("EBB"))
                    || !device.isEnrollmentEligibility()) {
                autoPayLayout.setVisibility(View.GONE);
            }
        }
    }

    private void checkRetailer() {
        if (isGroupDetails) {
            if (groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getRetailerName() != null
                    && groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getRetailerName().equals("EBB")) {
                autoPayLayout.setVisibility(View.GONE);
            }
        } else {
            if ((device.getRetailerName() != null && device.getRetailerName().equals("EBB"))) {
                autoPayLayout.setVisibility(View.GONE);
            }
        }
    }

    private void checkEnrollmentEligibility() {
        if (isGroupDetails) {
            if (!groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().isEnrollmentEligibility()) {
                autoPayLayout.setVisibility(View.GONE);
            }
        } else {
            if (!device.isEnrollmentEligibility()) {
                autoPayLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends up to three independent requests through HomeActivity. Service details go out for
     * group details, or for an ungrouped line with a non-null, non-BALANCE inquiry type that is
     * not inactive. ILD usage goes out for an active single line. Usage balance goes out for an
     * active line of an allowed type shown as a group or ungrouped.
     */
    private void updateDataUsages() {
        if (isGroupDetails ||
                (!device.isInGroup() && device.getInquiryType() != null && !(device.getInquiryType().equals("BALANCE")) && !device.getDeviceStatus().equals("DEVICE_INACTIVE"))) {
            ((HomeActivity) getActivity()).performServiceDetailsRequest(masterDevice.getDeviceEsn());
        }
        if (!isGroupDetails && device.getDeviceStatus().equals("DEVICE_ACTIVE")) {
            ((HomeActivity) getActivity()).performIldUsageRequest(device.getDeviceMin(), device.getDeviceEsn());
        }

        if (device.getDeviceStatus().equals("DEVICE_ACTIVE") && (isGroupDetails || !device.isInGroup()) && CommonUIUtilities.deviceTypeAllowedForUbi(device.getDeviceType())) {
            // The third refreshDataUsage argument mirrors isUbiAutoRequestDiable: true when
            // automatic usage requests are off, false otherwise.
            if (CommonUIGlobalValues.isUbiAutoRequestDiable()) {
                ((HomeActivity) getActivity()).refreshDataUsage(device, true, true);
            } else {
                ((HomeActivity) getActivity()).refreshDataUsage(device, true, false);
            }
        }
    }

    /**
     * With automatic usage requests off, shows a manual update button; a tap clears the balance
     * layouts, shows the spinner, hides the button and requests usage with the third argument
     * false. Otherwise the button stays hidden.
     */
    private void setUbiUpdateButton() {
        if (CommonUIGlobalValues.isUbiAutoRequestDiable()) {
            updateUbiButton.setVisibility(View.VISIBLE);
            updateUbiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAllLayouts();
                    requestingData.setVisibility(View.VISIBLE);
                    updateUbiButton.setVisibility(View.GONE);
                    // Checked for null because the tap can arrive after the fragment has been
                    // detached.
                    HomeActivity activity = (HomeActivity) getActivity();
                    if (activity != null)
                        activity.refreshDataUsage(device, true, false);
                }
            });
        } else {
            updateUbiButton.setVisibility(View.GONE);
        }
    }

    /**
     * True once onCreateView has finished at least once.
     */
    public boolean hasOnCreateViewBeenCalled() {
        return isViewCreated;
    }

    /**
     * Saves exactly the keys that onCreateView's restore path reads; the deep link is not among
     * them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("DEVICE_FRAG_DEVICE", device);
        outState.putParcelable("DEVICE_FRAG_MASTER_DEVICE", masterDevice);
        outState.putParcelable("DEVICE_FRAG_GROUP_OR_DEVICE_LIST", groupDeviceList);
        outState.putParcelable("DEVICE_FRAG_LOYALTY_REWARDS_INFO", loyaltyRewardsInfo);
        outState.putBoolean("DEVICE_FRAG_IS_LOYALTY_REWARDS_ENROLLED", isLoyaltyRewardsEnrolled);
        outState.putBoolean("DEVICE_FRAG_IS_GROUP_DETAILS", isGroupDetails);
        outState.putParcelable("DEVICE_FRAG_USAGE_BALANCE_STORE", ubiGlobalResponse);
    }

    /**
     * For a grouped master in group details, logs the group view event and binds the member list
     * to that group's devices. Otherwise it only logs the device view event, labelled RO when
     * logged in and CCU when not.
     */
    private void initializeGroupSubList() {
        if (isGroupDetails && masterDevice.isInGroup()) {
            MyAccountFirebaseLogs.setEventLogs("Viewed_Dashboard_RO", "", "", "Group");
            AirshipCustomEvents.createCustomEvent("Viewed_Dashboard_RO", "ITEM_VARIANT", "Group");
            int groupPosition = groupDeviceList.getGroupPosition(masterDevice.getGroup().getGroupId());
            groupDevicesSublistAdapter = new GroupDevicesSubListAdapter(mContext, groupDeviceList.getGroupOrDeviceList().get(groupPosition).getDeviceList(), this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            groupSublistRecyclerView.setLayoutManager(layoutManager);
            groupSublistRecyclerView.setAdapter(groupDevicesSublistAdapter);
        } else {
            if (GlobalOauthValues.isLoggedIn()) {
                MyAccountFirebaseLogs.setEventLogs("Viewed_Dashboard_RO", "", "", "Device");
                AirshipCustomEvents.createCustomEvent("Viewed_Dashboard_RO", "ITEM_VARIANT", "Device");
            } else {
                MyAccountFirebaseLogs.setEventLogs("Viewed_Dashboard_CCU", "", "", "Device");
                AirshipCustomEvents.createCustomEvent("Viewed_Dashboard_CCU", "ITEM_VARIANT", "Device");
            }
        }
    }

    /**
     * Hands the refreshed group's members to the existing adapter, which initializeGroupSubList
     * built under the same condition. The position is bounds-checked, and any exception is logged
     * rather than thrown.
     */
    private void updateGroupSubList() {
        try {
            if (isGroupDetails && masterDevice.isInGroup()) {
                int groupPosition = groupDeviceList.getGroupPosition(masterDevice.getGroup().getGroupId());
                if (groupPosition >= 0 && groupPosition < groupDeviceList.getGroupOrDeviceList().size()) {
                    groupDevicesSublistAdapter.updateDeviceList(groupDeviceList.getGroupOrDeviceList().get(groupPosition).getDeviceList());
                    groupDevicesSublistAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            tfLogger.add(this.getClass().toString(), "updateGroupSubList", e.toString());
            MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }
    }

    /**
     * Redraws rewards, then state panels, then usage. The inner test works out to !(isIldRefresh
     * && flash != null): with isIldRefresh false usage is drawn; true with no flash message also
     * draws it; true with a flash message hides the usage card so the flash panel stands alone.
     * isServiceDetailsRefresh becomes setUsageBalanceDisplay's spinner flag.
     */
    private void initializeLayoutsAndViews(boolean isIldRefresh, boolean isServiceDetailsRefresh) {
        setRewardDetails();
        setLayouts(isIldRefresh, isServiceDetailsRefresh);
        if ((!isGroupDetails && device.getDeviceStatus().equals("DEVICE_ACTIVE")) || (isGroupDetails && virtualGroupStatus.equals("GROUP_ACTIVE"))) {
            if (!(isIldRefresh && (!isIldRefresh || device.getDeviceFlashMessage() != null))) {
                setUsageBalanceDisplay(isServiceDetailsRefresh);
            } else {
                usageDetailsLayoutCard.setVisibility(View.GONE);
            }
        } else { //device is inactive
            usageDetailsLayoutCard.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches the pending deep link and then clears it so it cannot fire again. Multi-line
     * accounts skip purchase and enroll links but still clear them; an unknown action runs nothing
     * and is left in place.
     */
    public void executeDeepLink() {
        switch (deepLink.getAction()) {
            case "deep_link_ua_action_add_airtime":
                addAirtimeDeepLink();
                deepLink = new DeepLink();
                break;
            case "deep_link_ua_action_purchase":
                if (!CommonUIGlobalValues.isMultiLine()) {
                    purchaseDeepLink(deepLink);
                }
                deepLink = new DeepLink();
                break;
            case "deep_link_ua_action_purchase_add_on":
                purchaseAddOnDeepLink(deepLink);
                deepLink = new DeepLink();
                break;
            case "deep_link_augeo_action_free_plan":
                purchaseDeepLink(deepLink);
                deepLink = new DeepLink();
                break;
            case "deep_link_augeo_action_free_add_on":
                // For one brand value, free data add-ons go through the plan purchase flow; every
                // other free add-on uses the add-on flow.
                if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && deepLink.getPlanType().equals("ADD_ON_DATA"))
                    purchaseDeepLink(deepLink);
                else
                    purchaseAddOnDeepLink(deepLink);
                deepLink = new DeepLink();
                break;
            case "deep_link_ua_action_enroll":
                if (!CommonUIGlobalValues.isMultiLine()) {
                    enrollDeepLink(deepLink);
                }
                deepLink = new DeepLink();
                break;
        }
    }

    /**
     * Chooses one of three rewards states. Logged in, loyalty on, enrolled and with points data:
     * the points panel. Loyalty on in any other case: the join panel. Loyalty off: neither panel.
     * Each state also shows the matching slider entry and hides the other.
     */
    private void setRewardDetails() {
        if (GlobalOauthValues.isLoggedIn()) {
            if (CommonUIGlobalValues.isLoyaltyRewards() && isLoyaltyRewardsEnrolled && (loyaltyRewardsInfo != null)) {
                if (loyaltyRewardsInfo == null) {
                    return;
                }

                // Total points go in the collapsed header; available and pending points go in the
                // detail panel.
                String availablePointsStr = CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getTotalPoints());
                rewardsTotalPoints.setText(availablePointsStr);
                rewardsLayout.setVisibility(View.VISIBLE);
                hideEarnPointsLayout();
                joinRewardsLayout.setVisibility(View.GONE);

                rewardsAvailablePoints.setText(CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints()));
                rewardsPendingPoints.setText(CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getPendingPoints()));
                referAFriend.setClickable(true);
                // Fixed link color for the refer-a-friend link.
                referAFriend.setLinkTextColor(Color.rgb(160, 195, 250));
                referAFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) mContext).performRewardTokenRetrieval("/refer");
                    }
                });
                // Fires an accessibility event each time the points panel is drawn.
                CommonUIUtilities.fireAccessibilityEvent(mContext, getResources().getString(R.string.current_plan) +
                        getResources().getString(R.string.info) + getResources().getString(R.string.expanded));
                rewardsDetailToggleButton.setContentDescription(getResources().getString(R.string.menu_rewards)
                        + getResources().getString(R.string.info) + getResources().getString(R.string.expand_collapse));
                // Tapping the header toggles the detail panel, the shadow and the arrow together,
                // as the join panel does.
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
                rewardsSliderItemLayout.setVisibility(View.VISIBLE);
                joinRewardsSliderItemLayout.setVisibility(View.GONE);
            } else if (CommonUIGlobalValues.isLoyaltyRewards()) {
                joinRewardsLayout.setVisibility(View.VISIBLE);
                rewardsLayout.setVisibility(View.GONE);
                // Logged in but not showing points: the join button uses the learn-more label.
                joinRewardsLoginButton.setText(R.string.easyExchangeLearnMoreButton);
                rewardsSliderItemLayout.setVisibility(View.GONE);
                joinRewardsSliderItemLayout.setVisibility(View.VISIBLE);
                hideJoinRewardsLayouts();
            } else {
                rewardsLayout.setVisibility(View.GONE);
                joinRewardsLayout.setVisibility(View.GONE);
                rewardsSliderItemLayout.setVisibility(View.GONE);
                joinRewardsSliderItemLayout.setVisibility(View.GONE);
            }
        } else {
            // Logged out: the join button becomes a login button, and the join panel appears only
            // when loyalty rewards are on.
            joinRewardsLoginButton.setText(R.string.login_btn);
            if (CommonUIGlobalValues.isLoyaltyRewards()) {
                rewardsLayout.setVisibility(View.GONE);
                joinRewardsLayout.setVisibility(View.VISIBLE);
                rewardsSliderItemLayout.setVisibility(View.GONE);
                joinRewardsSliderItemLayout.setVisibility(View.VISIBLE);
            } else {
                rewardsLayout.setVisibility(View.GONE);
                joinRewardsLayout.setVisibility(View.GONE);
                rewardsSliderItemLayout.setVisibility(View.GONE);
                joinRewardsSliderItemLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For one brand value, the join header and slider entry appear only when enrolled; other
     * brands always show the slider entry. It is reached only when the points panel was not drawn,
     * so for that brand isLoyaltyRewardsEnrolled is true here only when loyaltyRewardsInfo is
     * null.
     */
    private void hideJoinRewardsLayouts() {
        if (GlobalLibraryValues.getBrand().equals("NET10")) {
            if (isLoyaltyRewardsEnrolled) {
                joinRewardsChildTopLayout.setVisibility(View.VISIBLE);
                joinRewardsSliderItemLayout.setVisibility(View.VISIBLE);
            } else {
                joinRewardsChildTopLayout.setVisibility(View.GONE);
                joinRewardsSliderItemLayout.setVisibility(View.GONE);
            }
        } else {
            joinRewardsSliderItemLayout.setVisibility(View.VISIBLE);
        }
    }

    // Shows the layouts matching the device status and flash message, then checks enrollment eligibility
    private void setSingleDeviceLayout(boolean checkFlash, boolean hideDetails, final boolean initialLayout) {
        // Picks the state panel from the status. Inactive, past due, new, used, refurbished and
        // unrecognised statuses show the inactive panel; stolen and risk assessment also hide the
        // action list. Status matching ignores case, except for the port-in-progress status.
        if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_INACTIVE")
                || device.getDeviceStatus().equalsIgnoreCase("DEVICE_PASTDUE")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.VISIBLE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_ACTIVE")) {
            // hideDetails is true for a grouped line's own card, which shows no plan, usage or
            // auto-pay row.
            if (hideDetails) {
                planDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayoutCard.setVisibility(View.GONE);
                autoPayLayout.setClickable(false);
                autoPayLayout.setEnabled(false);
                autoPayLayout.setVisibility(View.GONE);
            } else {
                planDetailsLayout.setVisibility(View.VISIBLE);
                // The requesting spinner stays until setUsageBalanceDisplay replaces it with usage
                // or an error.
                requestingData.setVisibility(View.VISIBLE);
                usageDetailsLayoutCard.setVisibility(View.VISIBLE);
                if (!CommonUIUtilities.isActionsAllowed(device.getDeviceStatus(), device.getLifecycleStatus(), isGroupDetails, device.isReservedLine(), device.getDeviceFlashMessage())) {
                    autoPayLayout.setClickable(false);
                    autoPayLayout.setEnabled(false);
                    autoPayLayout.setVisibility(View.GONE);
                } else {
                    autoPayLayout.setClickable(true);
                    autoPayLayout.setEnabled(true);
                    autoPayLayout.setVisibility(View.VISIBLE);
                }
            }
            ildCreditLayout.setVisibility(View.VISIBLE);
            inactiveLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_OTA_PENDING")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.VISIBLE);
            // The listener is set again each time this branch runs, replacing the earlier one. The
            // OTA request uses the card's device's MIN and ESN. getActivity() must be a
            // HomeActivity, or the cast throws.
            Button otaPendingButton = view.findViewById(R.id.ota_pending_button);
            otaPendingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity)getActivity()).performOTAPendingRequest(device.getDeviceMin(), device.getDeviceEsn());
                    // Notice that the OTA request was sent; both buttons only dismiss.
                    CustomDialogFragment ddFragment = new CustomDialogFragment();
                    ddFragment.setCustomDialogFields(getResources().getString(R.string.ota_pending_sent_title), getResources().getString(R.string.ota_pending_sent_1),
                            getResources().getString(R.string.ota_pending_sent_2),
                            true, null, null, null, null, null,
                            false, null, null, null, getResources().getString(R.string.ok), null, null, null);
                    ddFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                        @Override
                        public void onDialogLeftNegativeClick(DialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDialogRightPositiveClick(DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    });
                    ddFragment.show(getParentFragmentManager(), null);
                }
            });
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_STOLEN")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.VISIBLE);
            TextView stolenText = view.findViewById(R.id.stolen_text);
            // The customer service number is formatted into the stolen message.
            stolenText.setText(String.format(getResources().getString(R.string.stolen_message), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.GONE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_RISK ASSESMENT")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.VISIBLE);
            TextView riskAssessmentText = view.findViewById(R.id.risk_assessment_text);
            riskAssessmentText.setText(String.format(getResources().getString(R.string.risk_assessment), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.GONE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_ACTIVATION_PROGRESS")
                || device.getDeviceStatus().equals("DEVICE_PORT IN PROGRESS")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.VISIBLE);
            TextView activationText = view.findViewById(R.id.activation_pending_text);
            activationText.setText(String.format(getResources().getString(R.string.activation_pending_message), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
            // Autolink turns the phone number in the message into a tappable link.
            activationText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_NEW")
                || device.getDeviceStatus().equalsIgnoreCase("DEVICE_USED")
                || device.getDeviceStatus().equalsIgnoreCase("DEVICE_REFURBISH")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.VISIBLE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        } else {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.VISIBLE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        }
        // With flash checking on, a flash message replaces the state panels and the action list. A
        // non-hot message gets a dismiss button that turns flash checking off for this instance
        // and redraws; a hot one has no dismiss button and stays. With flash checking off the
        // panel is hidden and initializeFlash stays false.
        if (checkFlash) {
            if (device.getDeviceFlashMessage() != null && !device.getDeviceFlashMessage().getFlashHot()) {
                inactiveLayout.setVisibility(View.GONE);
                planDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayoutCard.setVisibility(View.GONE);
                ildCreditLayout.setVisibility(View.GONE);
                otaPendingLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                horizontal_recyclerView.setVisibility(View.GONE);
                flashLayout.setVisibility(View.VISIBLE);
                // fromHtml followed by toString keeps the message text and drops its markup.
                flashMessage.setText(CommonUIUtilities.fromHtml(device.getDeviceFlashMessage().getFlashText()).toString());
                flashDismiss.setVisibility(View.VISIBLE);
                flashDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initializeFlash = false;
                        // Redraws with initialLayout as the spinner flag, then refreshes the ILD
                        // balance, which displayIldAddOn shows only while the flash panel is not
                        // visible.
                        initializeLayoutsAndViews(initializeFlash, initialLayout);
                        displayIldAddOn(null);
                    }
                });
            } else if (device.getDeviceFlashMessage() != null && device.getDeviceFlashMessage().getFlashHot()) {
                inactiveLayout.setVisibility(View.GONE);
                planDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayoutCard.setVisibility(View.GONE);
                ildCreditLayout.setVisibility(View.GONE);
                otaPendingLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                horizontal_recyclerView.setVisibility(View.GONE);
                flashLayout.setVisibility(View.VISIBLE);
                flashDismiss.setVisibility(View.GONE);
                flashMessage.setText(CommonUIUtilities.fromHtml(device.getDeviceFlashMessage().getFlashText()).toString());
            }
        } else {
            initializeFlash = false;
            flashLayout.setVisibility(View.GONE);
        }
        // Runs after every branch, so the retailer and enrollment rules can still hide auto pay.
        checkEnrollmentEligibilityAndCheckRetailer();
    }

     /**
      * Draws the header, state panels, plan toggle, reserve, available lines and auto-pay rows.
      * The first parameter is the flash-check flag and the second the spinner flag; both pass
      * straight through to setSingleDeviceLayout.
      */
     private void setLayouts(boolean toggleToDetailsAnimationActive, boolean performDeviceLayoutDetailsRequest) {

        if (masterDevice.isInGroup()) {
            homeDeviceGroupStatusStatus = virtualGroupStatus;

            truncatedGroupName = masterDevice.getGroup().getGroupName();
            if (truncatedGroupName.length() >= 20)
                truncatedGroupName = truncatedGroupName.substring(0, 19) + "..";
        } else
            homeDeviceGroupStatusStatus = masterDevice.getDeviceStatus();

        // Ungrouped line: full single layout. Card of a grouped line: single layout with details
        // hidden. Group details: panels chosen from the virtual group status.
        if (!masterDevice.isInGroup())
            setSingleDeviceLayout(toggleToDetailsAnimationActive, false, performDeviceLayoutDetailsRequest);
        else if (!isGroupDetails) // Group Portal Device Card
            setSingleDeviceLayout(toggleToDetailsAnimationActive, true, performDeviceLayoutDetailsRequest);
        else if (virtualGroupStatus.equals("GROUP_CARRIER_PENDING")) //Group Portal Device Details
        {
            // Carrier-pending groups reuse the risk assessment panel, filled with the home message
            // and the phone number.
            planDetailsLayout.setVisibility(View.GONE);
            deviceUsageLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.VISIBLE);
            inactiveLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            usageDetailsMissingLayout.setVisibility(View.GONE);
            flashLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);

            TextView messageText = view.findViewById(R.id.risk_assessment_text);
            messageText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            messageText.setText(String.format(mContext.getResources().getString(R.string.home_message), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
        } else if (virtualGroupStatus.equals("GROUP_ACTIVE")) {
            planDetailsLayout.setVisibility(View.VISIBLE);
            otaPendingLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            flashLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
        } else {
            planDetailsLayout.setVisibility(View.GONE);
            deviceUsageLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.VISIBLE);
            usageDetailsLayout.setVisibility(View.GONE);
            flashLayout.setVisibility(View.GONE);
            usageDetailsMissingLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
        }

        String deviceNickName = CommonUIUtilities.getNickname(device, isGroupDetails);

        String esnText = CommonUIUtilities.getDeviceId(device, isGroupDetails);

        deviceDetailsNickName.setText(deviceNickName);

        // The id line is hidden when it equals the nickname ignoring case, so the same text is not
        // shown twice.
        if (!deviceNickName.equalsIgnoreCase(esnText)) {
            deviceDetailsId.setText(esnText);
            deviceDetailsId.setVisibility(View.VISIBLE);
        } else
            deviceDetailsId.setVisibility(View.GONE);

        // When actions are not allowed the favorite icon becomes INVISIBLE, keeping its space, and
        // the account icon is disabled. Otherwise the star is on only when the stored favorite's
        // ESN equals the master device's, and off when no favorite is stored.
        if (!CommonUIUtilities.isActionsAllowed(homeDeviceGroupStatusStatus, masterDevice.getLifecycleStatus(), masterDevice.isInGroup(), masterDevice.isReservedLine(), null)) {
            deviceDetailsFav.setVisibility(View.INVISIBLE);
            deviceDetailsAccountIcon.setEnabled(false);
        } else {
            deviceDetailsFav.setVisibility(View.VISIBLE);
            deviceDetailsAccountIcon.setEnabled(true);
            if (CommonUIGlobalValues.getFavoriteDevice() == null) {
                deviceDetailsFav.setImageResource(R.drawable.ic_crd_favorite_off_21x21);
            } else if ((CommonUIGlobalValues.getFavoriteDevice().getDeviceEsn()).equals(masterDevice.getDeviceEsn())) {
                deviceDetailsFav.setImageResource(R.drawable.ic_crd_favorite_on_21x21);
            } else {
                deviceDetailsFav.setImageResource(R.drawable.ic_crd_favorite_off_21x21);
            }
        }

        // Both icons open the same favorite dialog for the shown device, labelled with the
        // nickname currently on screen; logged-out users go to login.
        deviceDetailsFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalOauthValues.isLoggedIn()) {
                    favoriteButtonAction(device, deviceDetailsNickName.getText().toString());
                } else {
                    initiateLogin();
                }
            }
        });

        deviceDetailsAccountIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalOauthValues.isLoggedIn()) {
                    favoriteButtonAction(device, deviceDetailsNickName.getText().toString());
                } else {
                    initiateLogin();
                }
            }
        });
        // Each hyphen becomes a slash, so a YYYY-MM-DD value shows as YYYY/MM/DD.
        if (masterDevice.getLastDayService() != null) {
            String serviceEnd = masterDevice.getLastDayService().replace("-", "/");
            serviceEndDate.setText(serviceEnd);
        }

        // BALANCE lines of any type other than hotspot and BYOT get no plan toggle.
        if (device.getInquiryType() != null && device.getInquiryType().equals("BALANCE") && (!device.getDeviceType().equals("HOTSPOT") && !device.getDeviceType().equals("BYOT"))) {
            planToggleDetailsLayout.setVisibility(View.GONE);
            planToggleDetailsLayoutDiv.setVisibility(View.GONE);
        }
        planToggleDetailsLayout.setContentDescription(getResources().getString(R.string.current_plan) + getResources().getString(R.string.info) + getResources().getString(R.string.expand_collapse));
        // Three outcomes: without plan data it collapses, shows a notice and requests the data; an
        // open description collapses; a closed one expands. The FCC divider follows the
        // description only while the FCC layout is shown.
        planToggleDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (servicesDetailList == null) {
                    planDescriptionLayout.setVisibility(View.GONE);
                    planDescriptionLayoutDiv.setVisibility(View.GONE);
                    planDescriptionToggleButton.setImageResource(R.drawable.ic_scr_arrow_down2_18x18);

                    // The snackbar needs an Activity, so mContext is cast.
                    CustomSnackBar.setSnackBar((Activity) mContext, mContext.getResources().getString(R.string.plan_details_data_toast), true);
                    ((HomeActivity) getActivity()).performServiceDetailsRequest(masterDevice.getDeviceEsn());
                } else if (planDescriptionLayout.getVisibility() == View.VISIBLE) {
                    if (viewFCCLayout != null && viewFCCLayout.isShown())
                        fccDivider.setVisibility(View.GONE);

                    planDescriptionLayout.setVisibility(View.GONE);
                    planDescriptionLayoutDiv.setVisibility(View.GONE);
                    planDescriptionToggleButton.setImageResource(R.drawable.ic_scr_arrow_down2_18x18);

                    CommonUIUtilities.fireAccessibilityEvent(mContext, getResources().getString(R.string.current_plan) + getResources().getString(R.string.info) + getResources().getString(R.string.collapsed));
                } else {
                    if (viewFCCLayout != null && viewFCCLayout.isShown())
                        fccDivider.setVisibility(View.VISIBLE);

                    planDescriptionLayout.setVisibility(View.VISIBLE);
                    planDescriptionLayoutDiv.setVisibility(View.VISIBLE);
                    planDescriptionToggleButton.setImageResource(R.drawable.ic_scr_arrow_up2_18x18);

                    CommonUIUtilities.fireAccessibilityEvent(mContext, getResources().getString(R.string.current_plan) + getResources().getString(R.string.info) + getResources().getString(R.string.expanded));
                }
            }
        });

        // The reserve row needs at least one card in reserve and an allowed status. The click
        // reads masterDevice again, which refreshDeviceDetails may have replaced since the row was
        // drawn, and shows error 90025 when the count is zero.
        if (masterDevice.getReserveCount() > 0 && CommonUIUtilities.isReserveActionAllowed(masterDevice.getDeviceStatus(), masterDevice.getLifecycleStatus())) {
            cardReserveLayout.setVisibility(View.VISIBLE);
            cardReserveLayoutDiv.setVisibility(View.VISIBLE);
            numCardsOnReserve.setText(String.valueOf(masterDevice.getReserveCount()));
            cardReserveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalOauthValues.isLoggedIn()) {
                        if (masterDevice.getReserveCount() == 0) {
                            GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90025, null, null, getResources().getString(R.string.ok));
                            genericErrorDialogFragment.setCustomDialogFragmentListener(doNothingListener);
                            genericErrorDialogFragment.show(getParentFragmentManager(), "Request Failed");
                        } else {
                            // The intent is built from the application context and carries the
                            // host class name as PARENT_CLASS.
                            Intent reupWithStashActivity = new Intent(getActivity().getApplicationContext(), ReUpWithStashActivity.class);
                            reupWithStashActivity.putExtra("PARENT_CLASS", getActivity().getClass().getName());
                            RedemptionRequestDataHolder dataHolder = new RedemptionRequestDataHolder();
                            ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<RedemptionRequestOrderItem>();
                            RedemptionRequestOrderItem orderItem = new RedemptionRequestOrderItem();
                            dataHolder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
                            orderItem.setDevice(masterDevice);
                            orderItems.add(orderItem);
                            dataHolder.setOrderItems(orderItems);
                            // Orders for the master device with purchase type PurchaseReserve, as
                            // manageReserveAction does, and also sets the multi-line flag.
                            dataHolder.setPurchaseType("PurchaseReserve");
                            dataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
                            reupWithStashActivity.putExtra("DATA_HOLDER", dataHolder);
                            startActivity(reupWithStashActivity);
                        }
                    } else {
                        initiateLogin();
                    }
                }
            });
        } else {
            cardReserveLayout.setVisibility(View.GONE);
            cardReserveLayoutDiv.setVisibility(View.GONE);
        }

        checkEnrollmentEligibilityAndCheckRetailer();

        // Available lines appear only for group details whose device carries a group.
        if (isGroupDetails) {
            if (device.getGroup() != null) {
                availableLinesLayout.setVisibility(View.VISIBLE);
                availableLines.setText("" + device.getGroup().getAvailableCapacity());
            }
        } else
            availableLinesLayout.setVisibility(View.GONE);

        // Single-line accounts get a tappable auto-pay row, which opens management when enrolled
        // and the disclosure dialog when not, plus a visible expand arrow. Multi-line accounts get
        // a collapsed row with the arrow INVISIBLE.
        if (!(CommonUIGlobalValues.isMultiLine())) {
            autoPayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalOauthValues.isLoggedIn()) {
                        if (masterDevice.getAutoRefill()) {
                            manageInEnrollAutoRefill();
                        } else {
                            MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_Enroll");
                            showAutoRefillDisclosureDialog();
                        }
                    } else {
                        initiateLogin();
                    }
                }
            });
            autoRefillExpandCollapse.setVisibility(View.VISIBLE);
        } else {
            doAutoRefillLayoutExpandCollapse(false);
            autoRefillExpandCollapse.setVisibility(View.INVISIBLE);
        }

        // On single-line accounts the row starts collapsed when enrolled and expanded, with its
        // helper text, when not.
        if (masterDevice.getAutoRefill()) {
            autoRefillStatusText.setText(R.string.auto_pay_enrollment_yes);
            autoRefillHelperText.setText(R.string.auto_pay_enrollment_yes_desc);
            if (!CommonUIGlobalValues.isMultiLine())
                doAutoRefillLayoutExpandCollapse(false);

            Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.auto_pay_enrollment_on));
        } else {
            autoRefillStatusText.setText(R.string.auto_pay_enrollment_no);
            autoRefillHelperText.setText(R.string.auto_pay_enrollment_no_desc);
            if (!CommonUIGlobalValues.isMultiLine())
                doAutoRefillLayoutExpandCollapse(true);

            Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.auto_pay_enrollment_off));
        }

        // The arrow's tag holds the current state, and multi-line accounts ignore taps.
        autoRefillExpandCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUIGlobalValues.isMultiLine()) {
                    // Tag collapse gives true and expands; tag expand gives false and collapses.
                    boolean isAutoRefillExpanded = "collapse".equals(autoRefillExpandCollapse.getTag());
                    doAutoRefillLayoutExpandCollapse(isAutoRefillExpanded);
                }
            }
        });
    }


    /**
     * Opens auto-refill management for the master device, limited to group plans when that device
     * is grouped.
     */
    private void manageInEnrollAutoRefill() {
        MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_Enroll_Manage");

        Intent intent = new Intent(getActivity().getApplicationContext(), AutoReUpManageActivity.class);
        intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());
        intent.putExtra("Calling_Activity", "Home_Activity");
        intent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));


        RedemptionRequestDataHolder requestDataHolder = new RedemptionRequestDataHolder();
        requestDataHolder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        requestDataHolder.setPurchaseType("PurchaseManageReUp");
        requestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);

        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem requestOrderItem = new RedemptionRequestOrderItem();
        requestOrderItem.setDevice(masterDevice);
        orderItems.add(requestOrderItem);

        requestDataHolder.setOrderItems(orderItems);
        requestDataHolder.setGroupPlanOnly(masterDevice.isInGroup());
        requestDataHolder.setAddOnPlansOnly(false);

        intent.putExtra("DATA_HOLDER", requestDataHolder);

        startActivity(intent);
    }

    /**
     * Shows the auto-refill disclosure. Going by the setters, the left (decline) button only
     * dismisses and the right (accept) button starts enrollment and then dismisses. The button
     * labels are set after commitDialog.
     */
    private void showAutoRefillDisclosureDialog(){
        ScrollTextDialog dialog =  new ScrollTextDialog();
        dialog.init();
        dialog.setTwoButtons();
        dialog.setMaxLinesForBodyText();
        dialog.setFields(
                getResources().getString(R.string.auto_refill_disclosure_heading),
                CommonUIGlobalValues.getAutoRefillDisclosure()
                );
        dialog.commitDialog((AppCompatActivity) getActivity(), "Account Dashboard");

        dialog.setRightButtonText(getResources().getString(R.string.auto_refill_disclosure_accept));
        dialog.setLeftButtonText(getResources().getString(R.string.auto_refill_disclosure_decline));

        dialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

        dialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog dialog) {
                enrollAutoRefill();
                dialog.dismiss();
            }
        });

    }

    /**
     * Starts auto-refill enrollment in the purchase flow for the master device, with both purchase
     * type fields set to PurchaseEnrollReUp.
     */
    private void enrollAutoRefill() {
        Intent intent = new Intent(getActivity().getApplicationContext(), RedemptionPurchaseFlowControlActivity.class);
        intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());
        intent.putExtra("Calling_Activity", "Home_Activity");
        intent.putExtra("Title", getResources().getString(R.string.autoreupenroll_activity_title));
        intent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));

        RedemptionRequestDataHolder requestDataHolder = new RedemptionRequestDataHolder();
        requestDataHolder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        requestDataHolder.setPurchaseType("PurchaseEnrollReUp");
        requestDataHolder.setPurchaseTypeOriginal("PurchaseEnrollReUp");
        requestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);

        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem requestOrderItem = new RedemptionRequestOrderItem();
        requestOrderItem.setDevice(masterDevice);
        orderItems.add(requestOrderItem);

        requestDataHolder.setOrderItems(orderItems);
        requestDataHolder.setGroupPlanOnly(masterDevice.isInGroup());
        requestDataHolder.setAddOnPlansOnly(false);

        intent.putExtra("DATA_HOLDER", requestDataHolder);
        intent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);

        startActivity(intent);
    }

    /**
     * Requests capacity for the master device's ESN; requireActivity throws if the fragment is
     * detached.
     */
    private void doFetchCapacity() {
        if (masterDevice.getDeviceEsn() != null) {
            HomeActivity activity = (HomeActivity) requireActivity();
            activity.performFetchCapacityHomeInternet(masterDevice.getDeviceEsn());
        }
    }

    /**
     * Sets the arrow image, the tag the arrow click reads and the helper text's visibility
     * together.
     */
    private void doAutoRefillLayoutExpandCollapse(boolean isExpand){
        if(isExpand){
            autoRefillExpandCollapse.setImageResource(R.drawable.ic_scr_arrow_up2_18x18);
            autoRefillExpandCollapse.setTag("expand");
            autoRefillHelperText.setVisibility(View.VISIBLE);

        } else {
            autoRefillExpandCollapse.setImageResource(R.drawable.ic_scr_arrow_down2_18x18);
            autoRefillExpandCollapse.setTag("collapse");
            autoRefillHelperText.setVisibility(View.GONE);
        }
    }

    /**
     * Only request type NONE is handled; any other type changes nothing. The response is stored
     * whatever the ESN but drawn now only when the ESN is the shown device's; displayIldAddOn then
     * gets NONE, which takes its numeric path.
     */
    public void refreshIldAddOn(String esn, ILDResponse response, String requestType) {
        if (requestType.equals("NONE")) {
            this.ildResponse = response;

            if (device.getDeviceEsn().equalsIgnoreCase(esn)) {
                displayIldAddOn(requestType);
            }
        }
    }


    /**
     * Stores the capacity flag and rebuilds the action list with it.
     */
    public void updateFetchCapacityDetails(boolean isCapacityReserved) {
        this.isCapacityReserved = isCapacityReserved;
        displayCardOptions();
    }

    /**
     * Request type NONE stores the plan data and draws it when the ESN is the shown device's; any
     * other type hides the plan description.
     */
    public void refreshServiceDetails(String esn, ResponseServiceDetails.ServiceDetailsList servicesDetailList, String requestType) {

        if (requestType.equals("NONE")) {
            this.servicesDetailList = servicesDetailList;

            if (device.getDeviceEsn().equalsIgnoreCase(esn)) {
                displayPlanDetails();
            }
        } else {
            planDescriptionLayout.setVisibility(View.GONE);
            planDescriptionLayoutDiv.setVisibility(View.GONE);
        }
    }


    /**
     * Ignores a null offer, a null inner offer and a null status. Any non-null status makes the
     * card visible first; NEW and Clicked then bind the offer, Rejected and Accepted hide it
     * again, and any other status leaves it visible as it was.
     */
    public void refreshPegaOffer(PegaAccountOfferList.PegaOffer pegaOffer) {
        if(pegaOffer == null || pegaOffer.getOffer() == null) {
            return;
        }
        if(pegaOffer.getOfferStatus() == null) { return; }
        pegaCardView.setVisibility(View.VISIBLE);


        if(pegaOffer.getOfferStatus().equalsIgnoreCase("NEW") || pegaOffer.getOfferStatus().equalsIgnoreCase("Clicked")){

            // Close rejects the offer, while the accept button and the card body both click it,
            // each through HomeActivity with this device.
            Offer offer = pegaOffer.getOffer();

            // close button click handling
            pegaCloseButton.setOnClickListener(view -> ((HomeActivity)getActivity()).rejectPegaOffer(device));

            // ACCEPT button click handling
            pegaAcceptBtn.setOnClickListener(view -> ((HomeActivity)getActivity()).clickPegaOffer(device));

            // card Click handling
            pegaCardView.setOnClickListener(view -> ((HomeActivity)getActivity()).clickPegaOffer(device));

            // An empty or null disclaimer hides the disclaimer text.
            if (!TextUtils.isEmpty(offer.getAppDisclaimer())) {
                pegaDisclaimerText.setText(CommonUIUtilities.fromHtml(offer.getAppDisclaimer()));
                pegaDisclaimerText.setContentDescription(offer.getAppDisclaimer());
            } else {
                pegaDisclaimerText.setVisibility(View.GONE);
            }

            // TextOnly offers show title, text and the accept button on a colored background;
            // other treatments show only the image on a light grey background.
            if (offer.getTypeOfTreatment().equals("TextOnly")) {
                pegaImageWithText.setVisibility(View.GONE);
                pegaTitleText.setVisibility(View.VISIBLE);
                pegaDescriptionText.setVisibility(View.VISIBLE);

                pegaCardView.setBackground(ContextCompat.getDrawable(mContext, R.color.color_SMBlack_STGreen_NTBlue_TRBlue_WFMWhite_TWGreen_GSGreen));
                pegaTitleText.setText(CommonUIUtilities.fromHtml(offer.getAppTitle()));
                pegaTitleText.setContentDescription(offer.getAppTitle());
                pegaDescriptionText.setText(CommonUIUtilities.fromHtml(offer.getAppText()));
                pegaDescriptionText.setContentDescription(offer.getAppText());
                pegaAcceptBtn.setVisibility(View.VISIBLE);

            }
            else {
                pegaTitleText.setVisibility(View.GONE);
                pegaDescriptionText.setVisibility(View.GONE);
                pegaAcceptBtn.setVisibility(View.GONE);
                pegaImageWithText.setVisibility(View.VISIBLE);
                pegaCardView.setBackground(ContextCompat.getDrawable(mContext, R.color.color_grey_light_cardview));
                String imageUrl = pegaOffer.getOffer().getAppImage();
                // Glide loads the offer image and uses an error drawable when loading fails. Both
                // listener methods return false, so Glide still puts the image or the error
                // drawable into the view itself after the listener runs.
                Glide.with(mContext)
                        .load(imageUrl)
                        .error(R.drawable.ic_pega_error_image)
                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                // Log the image load failure
                                tfLogger.add(getClass().toString(), "imageLoadFailure", "");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(pegaImageWithText);
                pegaImageWithText.setContentDescription(offer.getAppImage());
            }
        }
        else if(pegaOffer.getOfferStatus().equalsIgnoreCase("Rejected") || pegaOffer.getOfferStatus().equalsIgnoreCase("Accepted")){
            pegaCardView.setVisibility(View.GONE);
        }
    }

    private void openInactiveDialogForFetchCapacity() {
        CustomDialogFragment cdFragment = new CustomDialogFragment(
                getResources().getString(R.string.we_are_sry),
                getResources().getString(R.string.activation_not_available),
                "",
                false,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                getResources().getString(R.string.ok),
                null,
                null,
                null,
                -1
        );
        cdFragment.setDialogType(true);

        cdFragment.setCustomDialogFragmentListener(capacityReservedListener);
        cdFragment.show(getActivity().getSupportFragmentManager(), "Success Response");
    }

    /**
     * Hides the card for any non-null rejected offer.
     */
    public void rejectedPegaOffer(PegaAccountOfferList.PegaOffer pegaOffer) {
        if(pegaOffer == null) {
            return;
        }
        pegaCardView.setVisibility(View.GONE);
    }

    /**
     * Needs the offer, its action, its sub-action and the MIN; if any is missing, or PegaUtilities
     * builds no intent, nothing happens.
     */
    public void clickedPegaOffer(PegaAccountOfferList.PegaOffer pegaOffer) {
        if(pegaOffer == null) {
            return;
        }
        Offer offer = pegaOffer.getOffer();
        if(offer == null || offer.getAction() == null || offer.getSubAction() == null || pegaOffer.getMin() == null) {
            return;
        }
        Intent intent = PegaUtilities.getPegaAcceptDeeplink(pegaOffer.getMin(), offer.getAction(), offer.getSubAction());
        if(intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Rebinds the card to a new account list. It finds the shown device again (by ESN for a line,
     * by group id for group details), resets masterDevice to the first device of that entry,
     * removes detail fragments when nothing matches, then redraws and re-requests data.
     * setLineSelectFlow suppresses the service-details and ILD requests.
     */
    public void refreshDeviceDetails(boolean setLineSelectFlow, GroupDeviceList devicesList, LoyaltyRewardsInfo loyaltyRewardsInfo, boolean isLoyaltyRewardsEnrolled) {
        this.groupDeviceList = devicesList;
        this.loyaltyRewardsInfo = loyaltyRewardsInfo;
        this.isLoyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled;

        if (!isGroupDetails) {
            boolean deviceFound = false;

            // Stops at the first device whose ESN matches; the flag breaks both loops.
            for (int i = 0; i < devicesList.getGroupOrDeviceList().size(); i++) {
                for (int d = 0; d < devicesList.getGroupOrDeviceList().get(i).getDeviceList().size(); d++) {

                    if (device.getDeviceEsn().equals(devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d).getDeviceEsn())) {
                        device = devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d);
                        masterDevice = devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(0);
                        deviceFound = true;
                    }

                    if (deviceFound) {
                        break;
                    }
                }

                if (deviceFound) {
                    break;
                }
            }

            // No match: removes whichever fragment carries the device detail tag, looked up by tag
            // rather than taken as this instance.
            if (!deviceFound) {
                DeviceOrGroupDetailsFragment fragment = (DeviceOrGroupDetailsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("DEVICE_DETAIL_VIEW_TAG");
                if (fragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }else {
            boolean deviceFound = false;

            for (int i = 0; i < devicesList.getGroupOrDeviceList().size(); i++) {
                for (int d = 0; d < devicesList.getGroupOrDeviceList().get(i).getDeviceList().size(); d++) {

                    // Members without a group or group id are skipped; the shown device's own
                    // group must be non-null.
                    if(devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d).getGroup() != null &&
                            devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d).getGroup().getGroupId() != null) {

                        if (device.getGroup().getGroupId().equals(devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d).getGroup().getGroupId())) {
                            device = devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d);
                            masterDevice = devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(0);
                            deviceFound = true;
                            break;
                        }
                    }
                }
            }

            // No matching group: both the group and the device detail fragments found by their
            // tags are removed.
            if (!deviceFound) {
                DeviceOrGroupDetailsFragment fragment = (DeviceOrGroupDetailsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("GROUP_DETAIL_VIEW_TAG");
                if (fragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();

                }

                DeviceOrGroupDetailsFragment deviceOrGroupDetailsFragment = (DeviceOrGroupDetailsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("DEVICE_DETAIL_VIEW_TAG");
                if (deviceOrGroupDetailsFragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(deviceOrGroupDetailsFragment).commit();

                }
            }

        }

        // Then fetches the FCC list if none is cached, refreshes the member list, and redraws with
        // the spinner flag false, so a missing usage response shows an error rather than the
        // spinner.
        performBBFactsListRequestWithoutFilter();
        updateGroupSubList();
        initializeLayoutsAndViews(initializeFlash, false);


        // Re-applies stored plan data to the new device objects.
        if (servicesDetailList != null) {//refresh returned data
            displayPlanDetails();
        }


        // Same condition as updateDataUsages, skipped during the line-select flow.
        if ((isGroupDetails
                || (!device.isInGroup() && device.getInquiryType() != null && !device.getInquiryType().equals("BALANCE") && !device.getDeviceStatus().equals("DEVICE_INACTIVE")))
                && !setLineSelectFlow) {

            HomeActivity activity = (HomeActivity) getActivity();
            activity.performServiceDetailsRequest(masterDevice.getDeviceEsn());
        }

        if (!isGroupDetails && device.getDeviceStatus().equals("DEVICE_ACTIVE") && !setLineSelectFlow) {

            HomeActivity activity = (HomeActivity) getActivity();
            activity.performIldUsageRequest(device.getDeviceMin(), device.getDeviceEsn());
        }
    }

    /**
     * Shows the ILD balance for an active single line of a voice-capable type while no flash panel
     * is visible. BAD_DATA_ILD shows the not-available text; otherwise the balance is parsed and
     * formatted with #.##, so 12.5 stays 12.5, 3.456 becomes 3.46 and 7 stays 7. No response yet
     * shows 0, and any exception hides the ILD card.
     */
    private void displayIldAddOn(String rateCode) {
        String ild = "";
        try {
            if (device.getDeviceStatus().equals("DEVICE_ACTIVE") && flashLayout.getVisibility() != View.VISIBLE) {
                if (!isGroupDetails) {
                    if (CommonUIUtilities.isDeviceVoiceCapable(device.getDeviceType())) {
                        ildCreditLayout.setVisibility(View.VISIBLE);
                        if (ildResponse != null) {
                            if ("BAD_DATA_ILD".equals(rateCode)) {
                                ild = mContext.getResources().getString(R.string.ild_not_available);
                            } else {
                                double ildBalance = Double.parseDouble(ildResponse.getIldbalance());
                                DecimalFormat df = CustomizeLocaleManager.LocalizeNumberFormat("#.##");
                                ild = df.format(ildBalance);
                                ILDResponseError.setVisibility(View.GONE);
                            }
                        } else {
                            ild = "0";
                        }
                        // Shown as the current-balance text, a space, the dollar sign and the
                        // amount.
                        ILDBalance.setText(mContext.getResources().getString(R.string.current_balance) + " " + mContext.getResources().getString(R.string.dollar_sign) + ild);
                    } else {
                        ildCreditLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            ildCreditLayout.setVisibility(View.GONE);
        }
    }

    private void displayPlanDetails() {
        // Draws plan rows from the first service only, and only when its category is SERVICE_PLAN;
        // the service list must not be empty. Each row shows unlimited when its flag is true, else
        // the first matching characteristic. Non-matching characteristics before it hide the row,
        // so a plan lacking that characteristic ends hidden, while an empty characteristic list
        // leaves the row as it was.
        if (servicesDetailList.getServiceList().get(0).getCategory().equalsIgnoreCase("SERVICE_PLAN")) {
            //High speed data
            if (( servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedHighSpeed() != null) && (servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedHighSpeed())) {
                planDetailsHighSpeedData.setText(mContext.getResources().getText(R.string.unlimited));
                planDetailsHighSpeedDataLayout.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                    ServiceCharacteristic characteristic;
                    characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                    DecimalFormat df = CustomizeLocaleManager.LocalizeNumberFormat("####0.00");
                    if ((characteristic.getValue() != null) && (!characteristic.getValue().equals("")) && (characteristic.getName() != null) && (!characteristic.getName().equals("")) && (characteristic.getName().equalsIgnoreCase("DATA"))) {
                        planDetailsHighSpeedDataLayout.setVisibility(View.VISIBLE);
                        String dataValue;

                        // Examples with a dot-decimal format: 2048 MB gives 2.0, then 2.00, then 2
                        // GB; 1536 MB gives 1.5, then 1.50, and rounds to 2 GB; 500 MB stays 500
                        // MB; a GB or other type keeps its value with the GB label.
                        if (Float.parseFloat(characteristic.getValue()) >= 1024 && characteristic.getType().equalsIgnoreCase("MB")) {
                            // MB values of 1024 and above are shown as whole GB
                            dataValue = String.valueOf((int) Math.round(Double.valueOf(df.format(Double.valueOf(characteristic.getValue()) / 1024))));
                            dataValue += mContext.getResources().getString(R.string.gb_data_used);
                        } else if (Float.parseFloat(characteristic.getValue()) < 1024 && characteristic.getType().equalsIgnoreCase("mb")) {
                            dataValue = characteristic.getValue() + mContext.getResources().getString(R.string.mb_data_used);
                        } else {
                            dataValue = characteristic.getValue() + mContext.getResources().getString(R.string.gb_data_used);
                        }
                        planDetailsHighSpeedData.setText(dataValue);
                        break;
                    } else {
                        planDetailsHighSpeedDataLayout.setVisibility(View.GONE);
                    }
                }
            }
            //Minutes
            if (servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedVoice() != null && servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedVoice()) {
                planDetailsTalkMinutes.setText(mContext.getResources().getText(R.string.unlimited));
                planDetailsTalkMinutesLayout.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                    ServiceCharacteristic characteristic;
                    characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                    if (characteristic.getValue() != null && characteristic.getName() != null && characteristic.getName().equalsIgnoreCase("VOICE")) {
                        planDetailsTalkMinutesLayout.setVisibility(View.VISIBLE);
                        planDetailsTalkMinutes.setText(characteristic.getValue());
                        break;
                    } else {
                        planDetailsTalkMinutesLayout.setVisibility(View.GONE);
                    }
                }
            }
            //Text
            if (servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedText() != null&& servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedText()) {
                planDetailsText.setText(mContext.getResources().getText(R.string.unlimited));
                planDetailsTextLayout.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                    ServiceCharacteristic characteristic;
                    characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                    if (characteristic.getValue() != null && characteristic.getName() != null && characteristic.getName().equalsIgnoreCase("TEXT")) {
                        planDetailsTextLayout.setVisibility(View.VISIBLE);
                        planDetailsText.setText(characteristic.getValue());
                        break;
                    } else {
                        planDetailsTextLayout.setVisibility(View.GONE);
                    }
                }
            }
            //Price
            for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                ServiceCharacteristic characteristic;
                characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                // The price row is shown only for single-line accounts; if formatting the price
                // string fails, the raw value is shown instead.
                if (characteristic.getName().equalsIgnoreCase("PRICE") && !CommonUIGlobalValues.isMultiLine()) {
                    try {
                        String planDetailsPriceString = String.format(getActivity().getResources().getString(R.string.plan_price), characteristic.getValue());
                        planDetailsPrice.setText(planDetailsPriceString);
                        planDetailsPrice.setContentDescription(planDetailsPriceString);
                        planDetailsPriceLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        planDetailsPrice.setText(characteristic.getValue());
                        planDetailsPrice.setContentDescription(characteristic.getValue());
                    }
                    planDetailsPriceLayout.setVisibility(View.VISIBLE);
                    break;
                } else {
                    planDetailsPriceLayout.setVisibility(View.GONE);
                }
            }
            //Discount
            for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                ServiceCharacteristic characteristic;
                characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                // A discount value of 0 counts as no discount.
                if (characteristic.getName().equalsIgnoreCase("DISCOUNT") && !characteristic.getValue().equalsIgnoreCase("0")) {
                    planDiscount.setText(characteristic.getValue());
                    planDiscountLayout.setVisibility(View.VISIBLE);
                    break;
                } else {
                    planDiscountLayout.setVisibility(View.GONE);
                }
            }
            //International
            if (servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsILDSupported() != null) {
                if (servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsILDSupported()) {
                    planDetailsInternational.setText(mContext.getResources()
                            .getText(R.string.yes_international));
                    planDetailsInternationalLayout.setVisibility(View.VISIBLE);
                } else if (servicesDetailList.getServiceList().get(0).getServiceSpecification().getBrand().equals
                        ("STRAIGHT_TALK") && servicesDetailList.getServiceList().get(0)
                        .getServiceSpecification().getIsUnlimitedVoice() != null && !servicesDetailList.getServiceList()
                        .get(0).getServiceSpecification().getIsUnlimitedVoice() && !servicesDetailList.getServiceList().
                        get(0).getServiceSpecification().getIsILDSupported()) {
                    planDetailsInternationalLayout.setVisibility(View.GONE);
                } else {
                    planDetailsInternational.setText(mContext.getResources()
                            .getText(R.string.no_international));
                    planDetailsInternationalLayout.setVisibility(View.VISIBLE);
                }
            } else {
                planDetailsInternationalLayout.setVisibility(View.GONE);
            }
            //Days remaining
            if ((device.getDeviceType().equals("HOME_INTERNET"))){
                // Days remaining is drawn only for home-internet devices.
                for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                    ServiceCharacteristic characteristic;
                    characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                    if (characteristic.getName().equalsIgnoreCase("DAYSREMAINING")) {
                        planDetailsDaysRemaining.setText(characteristic.getValue());
                        planDetailsDaysRemainingLayout.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        planDetailsDaysRemainingLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Dismisses the last edit, delete or member dialog if it is still on screen when the view goes
     * away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Delegates to HomeActivity's full-screen login.
     */
    public void initiateLogin() {
        ((HomeActivity) getActivity()).fullScreenLogin();
    }

    /**
     * Handles action list taps by click type; unknown types do nothing. Delete, remove, payment
     * history, reserve, auto-refill, plan change and credit card actions check login here or in
     * their helper; buy, add airtime, add-on, add-to-group, activate and upgrade do not.
     */
    @Override
    public void onItemClick(int position, String clickType) {
        switch (clickType) {

            case "Delete Device":
                if (GlobalOauthValues.isLoggedIn()) {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_TW_Delete_Device");
                    deleteButtonAction(masterDevice.getDeviceEsn());
                } else {
                    initiateLogin();
                }
                break;
            case "Remove From Group":
                if (GlobalOauthValues.isLoggedIn()) {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Delete_From_Group");
                    deleteGroupButtonAction(device.getDeviceEsn());
                } else {
                    initiateLogin();
                }
                break;
            // Adds exactly one line to the master device's group, carrying its available capacity,
            // line count and group id.
            case "Add Device To Group": {
                Intent intent = new Intent(mContext, DeviceTypeActivity.class);
                ActivationRequestDataHolder activationRequestDataHolder = new ActivationRequestDataHolder();
                activationRequestDataHolder.setPurchaseType("PurchaseActivationGroup");
                activationRequestDataHolder.setGroupNumberOfAvailableLines(masterDevice.getGroup().getAvailableCapacity());
                activationRequestDataHolder.setGroupNumberOfLines(masterDevice.getGroup().getNumberOfLines());
                activationRequestDataHolder.setGroupGroupId(masterDevice.getGroup().getGroupId());
                activationRequestDataHolder.setGroupNumberOfAddsRequested(1);
                activationRequestDataHolder.setIsAddToCurrentGroup(true);
                intent.putExtra("PARENT_CLASS", mContext.getClass().getName());
                intent.putExtra("Calling_Activity", "Home_Activity");
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
                break;
            }
            case "Buy Airtime":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Buy");
                buyAirtimeAction(new DeepLink());
                break;
            case "Add Airtime":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Refill");
                addAirtimeAction();
                break;
            case "Activate Device":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Refill");
                activateDeviceAction();
                break;
            case "Enroll in Auto-Refill":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Enroll");
                enrollAutoReupAction(new DeepLink());
                break;
            case "Manage in Auto-Refill":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Enroll_manage");
                manageEnrollAction();
                break;
            case "Buy Device Add On Plan":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Buy_Add_On");
                buyAddOnAction(new DeepLink());
                break;
            case "Buy Device ILD Add OnPlan":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Int_call");
                buyAddOnAction(new DeepLink());
                break;
            case "UPGRADE_PHONE":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Upgrade");
                String phoneUpgradeUrl = CommonUIGlobalValues.getPhoneUpgradeUrl();
                // A message-capable line with a 10-character MIN gets it appended as phoneNumber.
                // The configured URL must already have a query part, since the parameter is joined
                // with an ampersand.
                if (CommonUIUtilities.isDeviceMessageCapable(device.getDeviceType()) && !device.getDeviceMin().isEmpty() && device.getDeviceMin().length() == 10) {
                    phoneUpgradeUrl = phoneUpgradeUrl + "&phoneNumber=" + device.getDeviceMin();
                }
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("PARENT_CLASS", mContext.getClass().getName());
                intent.putExtra("Title", getResources().getString(R.string.upgrade_phone));
                intent.putExtra("web view url", phoneUpgradeUrl);
                intent.putExtra("WEBVIEW_ACTIONBAR", true);
                startActivity(intent);
                break;
            // Reopens HomeActivity with CLEAR_TOP and a multi-line edit-plans deep link.
            case "Pay_Services_Multline":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Change_plan");
                payServicesAction();
                break;
            case "Manage Reserve":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Reserve");
                manageReserveAction();
                break;
            case "Payment History":
                if (GlobalOauthValues.isLoggedIn()) {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Payment_history");
                    Intent intentPH;
                    // Four brand values use the V2 payment history screen; every other brand uses
                    // the original one.
                    if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") || GlobalLibraryValues.getBrand().equals("SELNONIA") ||
                            GlobalLibraryValues.getBrand().equals("NET10") || GlobalLibraryValues.getBrand().equals("STRAIGHT_TALK")) {
                        intentPH = new Intent(mContext, PaymentHistoryV2Activity.class);
                    } else {
                        intentPH = new Intent(mContext, PaymentHistoryActivity.class);
                    }
                    intentPH.putExtra("Min", masterDevice.getDeviceMin());
                    intentPH.putExtra("Esn", masterDevice.getDeviceEsn());
                    intentPH.putExtra("Calling_Activity", "PaymentHistoryActivity");
                    intentPH.putExtra("PARENT_CLASS", mContext.getClass().getName());
                    startActivity(intentPH);
                } else {
                    initiateLogin();
                }
                break;
            case "Manage_CC":
                manageCreditCard();
                break;
            default:
                break;
        }

    }

    /**
     * Reserve flow for the master device; a reserve count of zero shows error 90025, and
     * logged-out users go to login.
     */
    private void manageReserveAction() {
        RedemptionRequestDataHolder redemptionRequestDataHolder = new RedemptionRequestDataHolder();
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem redemptionRequestOrderItem = new RedemptionRequestOrderItem();

        if (GlobalOauthValues.isLoggedIn()) {
            if (masterDevice.getReserveCount() == 0) {
                GenericErrorDialogFragment dialogFragment = new GenericErrorDialogFragment(90025, null, null, getResources().getString(R.string.ok));
                dialogFragment.setCustomDialogFragmentListener(doNothingListener);
                dialogFragment.show(getParentFragmentManager(), "Request Failed");
            } else {
                Intent intent = new Intent(mContext, ReUpWithStashActivity.class);
                intent.putExtra("PARENT_CLASS", mContext.getClass().getName());
                redemptionRequestOrderItem.setDevice(masterDevice);
                orderItems.add(redemptionRequestOrderItem);
                redemptionRequestDataHolder.setOrderItems(orderItems);
                redemptionRequestDataHolder.setPurchaseType("PurchaseReserve");
                redemptionRequestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
                intent.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
                startActivity(intent);
            }
        } else {
            initiateLogin();
        }
    }

    /**
     * PIN card redemption flow for the master device.
     */
    private void addAirtimeAction() {
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        Intent addAirtimeIntent = new Intent(mContext, RedemptionPinFlowControlActivity.class);
        addAirtimeIntent.putExtra("PARENT_CLASS",  mContext.getClass().getName());
        addAirtimeIntent.putExtra("Calling_Activity", "Home_Activity");
        addAirtimeIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem orderItem1 = new RedemptionRequestOrderItem();
        holder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        orderItem1.setDevice(masterDevice);
        orderItems.add(orderItem1);
        holder.setOrderItems(orderItems);
        holder.setPurchaseType("PurchasePinCard");
        holder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        addAirtimeIntent.putExtra("DATA_HOLDER", holder);
        startActivity(addAirtimeIntent);
    }

    /**
     * Plan purchase for the master device, limited to group plans when it is grouped, with rewards
     * data and the given deep link passed on.
     */
    private void buyAirtimeAction(DeepLink deepLink) {
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem orderItemPurchaseAirtime = new RedemptionRequestOrderItem();
        Intent purchaseAirtimeIntent = new Intent(mContext, RedemptionPurchaseFlowControlActivity.class);
        purchaseAirtimeIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
        purchaseAirtimeIntent.putExtra("Calling_Activity", "Home_Activity");
        purchaseAirtimeIntent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));
        holder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        holder.setPurchaseType("PurchaseReUpCC");
        holder.setPurchaseTypeOriginal("PurchaseReUpCC");

        orderItemPurchaseAirtime.setDevice(masterDevice);
        orderItems.add(orderItemPurchaseAirtime);
        holder.setOrderItems(orderItems);
        holder.setGroupPlanOnly(masterDevice.isInGroup());
        holder.setAddOnPlansOnly(false);
        holder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        holder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        purchaseAirtimeIntent.putExtra("DATA_HOLDER", holder);
        purchaseAirtimeIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
        purchaseAirtimeIntent.putExtra("deep_link", deepLink);
        startActivity(purchaseAirtimeIntent);
    }

    private void payServicesAction() {
        if (GlobalOauthValues.isLoggedIn()) {
            Intent payServicesIntent = new Intent(mContext, HomeActivity.class);
            payServicesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            DeepLink deepLink = new DeepLink();
            deepLink.setAction("deep_link_nav_action_multiline_edit_plans");
            payServicesIntent.putExtra("deep_link", deepLink);
            startActivity(payServicesIntent);
        } else {
            initiateLogin();
        }
    }

    /**
     * Add-on purchase for the shown line (device, not masterDevice), limited to add-on plans and
     * never to group plans.
     */
    private void buyAddOnAction(DeepLink deepLink) {
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem orderItem1 = new RedemptionRequestOrderItem();
        Intent addOnActionIntent = new Intent(mContext, RedemptionPurchaseFlowControlActivity.class);
        addOnActionIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
        addOnActionIntent.putExtra("Calling_Activity", "Home_Activity");
        addOnActionIntent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));
        holder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        holder.setPurchaseType("PurchaseReUpCC");
        holder.setPurchaseTypeOriginal("PurchaseReUpCC");
        orderItem1.setDevice(device);
        orderItems.add(orderItem1);
        holder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        holder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        holder.setOrderItems(orderItems);
        holder.setGroupPlanOnly(false);
        holder.setAddOnPlansOnly(true);
        addOnActionIntent.putExtra("DATA_HOLDER", holder);
        addOnActionIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
        addOnActionIntent.putExtra("deep_link", deepLink);
        startActivity(addOnActionIntent);
    }

    /**
     * Same management flow as manageInEnrollAutoRefill, without that method's analytics event;
     * logged-out users go to login.
     */
    private void manageEnrollAction() {
        if (GlobalOauthValues.isLoggedIn()) {
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem orderItem1 = new RedemptionRequestOrderItem();
        Intent manageAutoenrollIntent = new Intent(mContext, AutoReUpManageActivity.class);
        manageAutoenrollIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
        manageAutoenrollIntent.putExtra("Calling_Activity", "Home_Activity");
        manageAutoenrollIntent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));
        holder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        holder.setPurchaseType("PurchaseManageReUp");
        orderItem1.setDevice(masterDevice);
        orderItems.add(orderItem1);
        holder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        holder.setOrderItems(orderItems);
        holder.setGroupPlanOnly(masterDevice.isInGroup());
        holder.setAddOnPlansOnly(false);
        manageAutoenrollIntent.putExtra("DATA_HOLDER", holder);
        startActivity(manageAutoenrollIntent);
        } else {
            initiateLogin();
        }
    }


    /**
     * Enrollment like enrollAutoRefill, plus the enroll-action flag and the given deep link;
     * logged-out users go to login.
     */
    private void enrollAutoReupAction(DeepLink deepLink) {
        if (GlobalOauthValues.isLoggedIn()) {
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem orderItem1 = new RedemptionRequestOrderItem();
        Intent purchaseAirtimeIntent = new Intent(mContext, RedemptionPurchaseFlowControlActivity.class);
        purchaseAirtimeIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
        purchaseAirtimeIntent.putExtra("Calling_Activity", "Home_Activity");
        purchaseAirtimeIntent.putExtra("Title", getResources().getString(R.string.autoreupenroll_activity_title));
        purchaseAirtimeIntent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));
        holder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        holder.setPurchaseType("PurchaseEnrollReUp");
        holder.setPurchaseTypeOriginal("PurchaseEnrollReUp");
        orderItem1.setDevice(masterDevice);
        orderItems.add(orderItem1);
        holder.setOrderItems(orderItems);
        holder.setGroupPlanOnly(masterDevice.isInGroup());
        holder.setAddOnPlansOnly(false);
        holder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        holder.setIsEnrollInAutoRefillAction(true);
        purchaseAirtimeIntent.putExtra("DATA_HOLDER", holder);
        purchaseAirtimeIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
        purchaseAirtimeIntent.putExtra("deep_link", deepLink);
        startActivity(purchaseAirtimeIntent);
        } else {
            initiateLogin();
        }
    }

    /**
     * Activation uses the master device's ESN, the shown device's type and the capacity flag.
     */
    private void activateDeviceAction() {
        MyAccountFirebaseLogs.setEventLogs("Activation_User_Initiated", "ACTION BUTTON", "", "");
        Intent activateIntent = new Intent(mContext, ActivateDeviceActivity.class);
        ActivationRequestDataHolder activationRequestDataHolder = new ActivationRequestDataHolder();
        activationRequestDataHolder.setActivationElectronicSerialNumber(masterDevice.getDeviceEsn());
        activateIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
        activateIntent.putExtra("Calling_Activity", "Home_Activity");
        activateIntent.putExtra("IS_LAYOUT_REQUIRED", false);
        activateIntent.putExtra("Device_Type", device.getDeviceType());
        activateIntent.putExtra("CAPACITY_RESERVED", isCapacityReserved);
        activationRequestDataHolder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        activationRequestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        activateIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(activateIntent);
    }

    /**
     * Edit dialog prefilled with the current nickname. On save the text is cut to 20 characters,
     * so a 25-character entry keeps its first 20, sent to HomeActivity and shown at once without
     * waiting for the result.
     */
    private void nickNameButtonAction(String esn, String min, String nickName) {

        MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_NickName");

        String editDialogTitle = getResources().getString(R.string.edit_dialog_title);
        dialogFragment = new CustomDialogFragment(editDialogTitle, null, null, false, getResources().getString(R.string.enter_nick_name), nickName, null, null, null, false, null, null, null, getResources().getString(R.string.cancel), getResources().getString(R.string.save), null, null, 20);
        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                String newNickname = ((EditTextCustomFont) dialogFragment.getDialog().findViewById(R.id.custom_dialog_body_et)).getText().toString();
                if (newNickname.length() > 20) {
                    newNickname = newNickname.substring(0, 20);
                }
                ((HomeActivity) getActivity()).performEditNickNameRequest(esn, min, newNickname);
                deviceDetailsNickName.setText(newNickname);
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getParentFragmentManager(), "EditNickNameFrag");
    }

    /**
     * Same as nickNameButtonAction for the group name, keyed by group id.
     */
    private void groupNickNameButtonAction(String nickName, String groupId) {

        MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_Group_NickName");

        String editDialogTitle = getResources().getString(R.string.edit_group_dialog_title);
        dialogFragment = new CustomDialogFragment(editDialogTitle, null, null, false, " ", nickName, null, null, null, false, null, null, null, getResources().getString(R.string.cancel), getResources().getString(R.string.save), null, null, 20);
        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                String newNickname = ((EditTextCustomFont) dialogFragment.getDialog().findViewById(R.id.custom_dialog_body_et)).getText().toString();
                if (newNickname.length() > 20) {
                    newNickname = newNickname.substring(0, 20);
                }
                ((HomeActivity) getActivity()).performEditGroupNickNameRequest(newNickname, groupId);
                deviceDetailsNickName.setText(newNickname);
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getParentFragmentManager(), "EditNickNameFrag");
    }

    /**
     * Confirm sends the delete request for the ESN with flag false, dismisses the dialog and pops
     * the back stack.
     */
    private void deleteButtonAction(String esn) {
        String deleteDialogTitle = getResources().getString(R.string.delete_dialog_title);
        String dialogMessage = getResources().getString(R.string.delete_dialog_message);
        dialogFragment = new CustomDialogFragment(deleteDialogTitle, dialogMessage, null, false, null, null, null, null, null, false, null, null, null, getResources().getString(R.string.cancel), getResources().getString(R.string.delete_dialog_delete_button), null, null, -1);
        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                HomeActivity activity = (HomeActivity) mContext;
                activity.performDeleteDeviceRequest(esn, GlobalOauthValues.getAccountId(), false);
                dialogFragment.dismiss();
                activity.getSupportFragmentManager().popBackStack();
            }
        });
        dialogFragment.show(getParentFragmentManager(), "DeleteFrag");
    }

    /**
     * Same as deleteButtonAction with flag true, for removing a line from its group.
     */
    private void deleteGroupButtonAction(String esn) {
        String deleteDialogTitle = getResources().getString(R.string.remove_from_group);
        String dialogMessage = getResources().getString(R.string.delete_dialog_message);
        dialogFragment = new CustomDialogFragment(deleteDialogTitle, dialogMessage, null, false, null, null, null, null, null, false, null, null, null,
                getResources().getString(R.string.cancel), getResources().getString(R.string.remove_dialog_remove_button), null, null, -1);
        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                HomeActivity activity = (HomeActivity) mContext;
                activity.performDeleteDeviceRequest(esn, GlobalOauthValues.getAccountId(), true);
                dialogFragment.dismiss();
                activity.getSupportFragmentManager().popBackStack();
            }
        });
        dialogFragment.show(getParentFragmentManager(), "DeleteFrag");
    }

    /**
     * Sets the Usage and Balance information on the UI.  The Device data and information are retrieved from the UBI global response.
      * @param display requesting data ui
     */
    protected void setUsageBalanceDisplay(boolean display) {
        // Draws the usage card. It applies only to allowed device types and to an active line
        // shown as a group or ungrouped; otherwise the card is hidden. The response is looked up
        // by ESN, or by MIN when the ESN is null or empty.
        tfLogger.add(this.getClass().toString(),"setUsageBalanceDisplay()", "UI update");
        usageDetailsLayoutCard.setVisibility(View.VISIBLE);
        if(CommonUIUtilities.deviceTypeAllowedForUbi(device.getDeviceType())) {
            if(device.getDeviceStatus().equals("DEVICE_ACTIVE") && (isGroupDetails  ||  !device.isInGroup())) {
                UBIGlobalResponse globalResponse;
                String esn;
                if(device.getDeviceEsn() != null && device.getDeviceEsn().length() > 0) {
                    esn = device.getDeviceEsn();
                } else {
                    esn = device.getDeviceMin();
                }
                globalResponse = MyApplication.getInstance().getUbiGlobalResponses(esn);
                // Preferences serve as a fallback only for the default display device.
                if (globalResponse == null && device.getDeviceEsn() != null
                        && device.getDeviceEsn().equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn())) {
                    globalResponse = UBIRetryJobIntentService.getUBIResponseFromPrefs(esn, mContext);
                }
                ubiGlobalResponse = globalResponse;
                if (ubiGlobalResponse != null) {
                    try {
                        // A response code of -1 is handled like a missing response (spinner or
                        // error, by the display flag); a non-numeric code throws and ends in the
                        // config-based error.
                        if (Integer.parseInt(ubiGlobalResponse.getStatus().getResponseCode()) != -1) {
                            requestingData.setVisibility(View.GONE);
                            String displayConfigId = ubiGlobalResponse.getResponse().getConfiguration().getDisplayConfigId();
                            String balanceUpdatedOn = ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn();
                            RelatedService rsPlan = null;
                            RelatedService rsDataAddOn = null;
                            // Reads the first account's first product; the last SERVICE_PLAN and
                            // the last DATA_ADDON related service win. Without a plan service the
                            // loop below throws, which the outer catch turns into the config-based
                            // error.
                            List<com.selnonia.generic.myaccountlibrary.restpojos.ubi.Product> ubiProducts = ubiGlobalResponse.getResponse().getCustomerAccount().get(0).getService().getProducts();
                            String biStatus = "";
                            for (RelatedService rs : ubiProducts.get(0).getRelatedServices()) {
                                if ("SERVICE_PLAN".equalsIgnoreCase(rs.getCategory())) {
                                    rsPlan = rs;
                                }
                                if ("DATA_ADDON".equalsIgnoreCase(rs.getCategory())) {
                                    rsDataAddOn = rs;
                                }
                            }
                            for (com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic sc : rsPlan.getServiceCharacteristics()) {
                                if ("BI_STATUS".equalsIgnoreCase(sc.getName())) {
                                    biStatus = sc.getValue();
                                    break;
                                }
                            }
                            // Only a Completed BI_STATUS is drawn; any other value shows the error
                            // for the config id.
                            if (biStatus != null && biStatus.equalsIgnoreCase("Completed")) {
                                hideAllLayouts();
                                usageDetailsLayoutCard.setVisibility(View.VISIBLE);
                                setUbiUpdateButton();
                                // Maps the display config id to one layout. A failure inside a
                                // case shows the config-based error, except that 1011 hides the
                                // whole card, and 1007 to 1010, which have no try, fall to the
                                // outer catch.
                                switch (displayConfigId) {
                                    case "1001":
                                    case "1012":
                                    case "1014":
                                        try {
                                            usageDetailsLayout.setVisibility(View.VISIBLE);
                                            usageDetailsLayout.findViewById(R.id.data_title_layout).setVisibility(View.VISIBLE);
                                            usageDetailsLayout.findViewById(R.id.plan_title).setVisibility(View.VISIBLE);
                                            usageDetailsLayout.findViewById(R.id.device_data_ll).setVisibility(View.VISIBLE);
                                            CommonUIUtilities.setDataUsageValues(rsPlan, rsDataAddOn, device, getActivity(), planName, asOfDate,
                                                    dataLabel, usedDataDetails, remainingData, addOnBalVal,
                                                    dataAddOnBalLayout,addOnEndDate, dataProgress, displayConfigId, balanceUpdatedOn, false,true);
                                        } catch (Exception e) {
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1003":
                                        try {
                                            deviceAndHotspotLayout.setVisibility(View.VISIBLE);
                                            CommonUIUtilities.updateDeviceAndHotspotUsage(mContext, device, deviceAndHotspotLayout, rsPlan,rsDataAddOn, true, balanceUpdatedOn);
                                        } catch (Exception e) {
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1004":
                                    case "1005":
                                        try {
                                            deviceUsageLayout.setVisibility(View.VISIBLE);
                                            usageDetailsLayout.setVisibility(View.GONE);
                                            CommonUIUtilities.updateDeviceUsages(mContext, deviceUsageLayout, rsPlan, balanceUpdatedOn, true);
                                        } catch (Exception e) {
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1006":
                                        try {
                                            deviceMinutesBalanceLayout.setVisibility(View.VISIBLE);
                                            CommonUIUtilities.updateMinuteBalance(mContext, deviceMinutesBalanceLayout, rsPlan, balanceUpdatedOn, true);
                                        } catch (Exception e) {
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1007":
                                    case "1008":
                                    case "1009":
                                    case "1010":
                                        balanceInstructionsLayout.setVisibility(View.VISIBLE);
                                        CommonUIUtilities.updateBalanceInstructions(mContext, balanceInstructionsLayout, displayConfigId, device);
                                        break;
                                    case "1011":
                                        try {
                                            usageDetailsLayout.setVisibility(View.VISIBLE);
                                            usageDetailsLayout.findViewById(R.id.data_title_layout).setVisibility(View.GONE);
                                            usageDetailsLayout.findViewById(R.id.plan_title).setVisibility(View.GONE);
                                            usageDetailsLayout.findViewById(R.id.device_data_ll).setVisibility(View.GONE);
                                            // 1011 uses the same setter as 1001 with the titles
                                            // hidden and the extra flag true.
                                            CommonUIUtilities.setDataUsageValues(rsPlan, rsDataAddOn, device, mContext, planName, asOfDate, dataLabel,
                                                    usedDataDetails, remainingData, addOnBalVal, dataAddOnBalLayout,addOnEndDate, dataProgress, displayConfigId, balanceUpdatedOn,
                                                    true,true);
                                        } catch (Exception e) {
                                            usageDetailsLayout.setVisibility(View.GONE);
                                            usageDetailsLayoutCard.setVisibility(View.GONE);
                                        }
                                        break;
                                    case "1013":
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        break;
                                    case "1015":
                                        try {
                                            // The page scroll view belongs to the activity and
                                            // stays null when detached.
                                            NestedScrollView pageScrollView = null;
                                            if(getActivity() != null) {
                                                pageScrollView = getActivity().findViewById(R.id.page_scroll_view);
                                            }
                                            CommonUIUtilities.setBalanceForUnlAndPayGo(tfUnlPaygoLayout, pageScrollView, rsPlan, mContext, balanceUpdatedOn,false);
                                            tfUnlPaygoLayout.findViewById(R.id.balance_summary_layout).setBackground(ContextCompat.getDrawable(mContext, R.drawable.tf_unl_balance_bg));
                                        } catch (Exception e) {
                                            tfUnlPaygoLayout.setVisibility(View.GONE);
                                            usageDetailsLayoutCard.setVisibility(View.GONE);
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1016":
                                        try {
                                            NestedScrollView pageScrollView = null;
                                            if(getActivity() != null ) {
                                                pageScrollView = getActivity().findViewById(R.id.page_scroll_view);
                                            }
                                            CommonUIUtilities.setBalanceTfPlanWithDataCarryover(tfUnlDataCarryoverLayout,pageScrollView, rsPlan,
                                                    mContext, balanceUpdatedOn,false);
                                            tfUnlDataCarryoverLayout.findViewById(R.id.balance_summary_layout).setBackground(ContextCompat.getDrawable(mContext, R.drawable.tf_unl_balance_bg));
                                        } catch (Exception e) {
                                            tfUnlDataCarryoverLayout.setVisibility(View.GONE);
                                            usageDetailsLayoutCard.setVisibility(View.GONE);
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1017":
                                        try {
                                            CommonUIUtilities.setBalanceforTfUnlPlan(tfUnlPlanLayout, rsPlan, mContext, balanceUpdatedOn);
                                            tfUnlPlanLayout.findViewById(R.id.balance_summary_layout).setBackground(ContextCompat.getDrawable(mContext, R.drawable.tf_unl_balance_bg));
                                        } catch (Exception e) {
                                            tfUnlPlanLayout.setVisibility(View.GONE);
                                            usageDetailsLayoutCard.setVisibility(View.GONE);
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    default:
                                        displayGenericOrErrorBasedOnConfigId();
                                }
                            } else {
                                displayGenericOrErrorBasedOnConfigId();
                            }
                        } else {
                            // No usable response yet: display true keeps the spinner; false shows
                            // an error.
                            if (display) {
                                hideAllLayouts();
                                usageDetailsLayoutCard.setVisibility(View.VISIBLE);
                                requestingData.setVisibility(View.VISIBLE);
                            } else {
                                displayGenericOrErrorBasedOnConfigId();
                            }
                        }
                    } catch (Exception e) {
                        displayGenericOrErrorBasedOnConfigId();
                    }
                } else {
                    if (display) {
                        hideAllLayouts();
                        usageDetailsLayoutCard.setVisibility(View.VISIBLE);
                        requestingData.setVisibility(View.VISIBLE);
                    } else{
                        displayError(R.string.generic_error_message_1, R.string.generic_error_message_2);
                    }
                }
            } else{
                // Grouped line cards and inactive lines show no usage card.
                hideAllLayouts();
                usageDetailsLayoutCard.setVisibility(View.GONE);
            }
        } else{
            hideAllLayouts();
            usageDetailsLayoutCard.setVisibility(View.GONE);
        }
    }

    /**
     * Method to hide all usage/balance information layouts on the UI
     */
    private void hideAllLayouts(){
        // The twelve balance layouts; the card, spinner, update button and retry button are left
        // as they are.
        View[] balanceLayouts = {usageDetailsLayout, usageDetailsMissingLayout,deviceUsageLayout,deviceAndHotspotLayout,devicedataManagementLayout,deviceSafeLinkAndPurchaseLayout,deviceMinutesBalanceLayout,balanceInstructionsLayout,
                noDataLayout,tfUnlPaygoLayout,tfUnlDataCarryoverLayout,tfUnlPlanLayout
        };
        for(View v : balanceLayouts){
            v.setVisibility(View.GONE);
        }
    }


    /**
     * Shows an error whose description depends on the display config id.
     */
    private void displayGenericOrErrorBasedOnConfigId() {
        int messageTitle = R.string.generic_error_message_1;
        int messageDesc = R.string.generic_error_message_2;
        // Reached only with a non-null ubiGlobalResponse; the null-response path calls
        // displayError directly.
        if (ubiGlobalResponse.getResponse() == null || ubiGlobalResponse.getResponse().getConfiguration() == null) {
            displayError(messageTitle, messageDesc);
            return;
        }
        String displayId = ubiGlobalResponse.getResponse().getConfiguration().getDisplayConfigId();

        // A missing or empty id gives the generic title and description.
        if (displayId == null || displayId.length() <= 0 ) {
            displayError(messageTitle, messageDesc);
            return;
        }

        // 1001 and 1003 get usage instructions; 1002, 1004, 1005, 1006 and 1012 get balance
        // instructions; 1014 gets none (-1); other ids keep the generic description.
        switch (displayId) {
            case "1001":
            case "1003":
                messageDesc = R.string.usage_message_instruction;
                break;
            case "1002":
            case "1004":
            case "1005":
            case "1006":
            case "1012":
                messageDesc = R.string.balance_message_instruction;
                break;
            case "1014":
                messageDesc = -1;
                break;
            default:
        }

        displayError(messageTitle, messageDesc);
    }

    /**
     * Shows the missing-usage panel with a title and optional instructions and arms the retry
     * button, after hiding every balance layout and the update button.
     */
    private void displayError(int messageId, int instructionsId) {
        tfLogger.add(getClass().toString(), "displayError()", "UI update");
        hideAllLayouts();
        updateUbiButton.setVisibility(View.GONE);
        usageDetailsLayoutCard.setVisibility(View.VISIBLE);
        requestingData.setVisibility(View.GONE);
        usageDetailsMissingLayout.setVisibility(View.VISIBLE);

        // Devices without voice get no instructions text
        if (!CommonUIUtilities.isDeviceVoiceCapable(device.getDeviceType())) {
            instructionsId = -1;
        }

        TextView failedMessage = usageDetailsMissingLayout.findViewById(R.id.enquiry_failed_message);
        TextView errorInstructions = usageDetailsMissingLayout.findViewById(R.id.error_instructions);
        // -1 means no instructions text.
        if (instructionsId == -1) {
            failedMessage.setText(getString(messageId));
            errorInstructions.setText("");
        } else {
            failedMessage.setText(getString(messageId));
            String instructions = getString(instructionsId);
            SpannableStringBuilder builder = new SpannableStringBuilder(instructions);
            // Bolds from the first double quote up to the first "to". The instruction strings must
            // contain a quote with "to" after it; otherwise the indexes are invalid and setSpan
            // throws.
            builder.setSpan(new StyleSpan(Typeface.BOLD), instructions.indexOf("\""), instructions.indexOf("to"),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            errorInstructions.setText(builder);
        }

        tryAgain.setVisibility(View.VISIBLE);
        // Retry hides the error and usage layouts, shows the spinner and requests usage with the
        // third argument false.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountFirebaseLogs.setEventLogs("Usage_Request_Dashboard", "DEVICE DASHBOARD", "", "");
                usageDetailsMissingLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                deviceUsageLayout.setVisibility(View.GONE);
                requestingData.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).refreshDataUsage(device, true, false);
            }
        });
    }

    /**
     * OTA button on a member row: sends the request for that member and shows the sent notice.
     */
    @Override
    public void onClickSingleOtaResolveButton(Device device) {
        ((HomeActivity) getActivity()).performOTAPendingRequest(device.getDeviceMin(), device.getDeviceEsn());

        otaSentFragment = new CustomDialogFragment();
        otaSentFragment.setCustomDialogFields(getResources().getString(R.string.ota_pending_sent_title),
                getResources().getString(R.string.ota_pending_sent_1),
                getResources().getString(R.string.ota_pending_sent_2), true,
                null, null, null, null, null, false, null,
                null,null, getResources().getString(R.string.ok), null,null, null);
        otaSentFragment.setCustomDialogFragmentListener(doNothingListener);
        otaSentFragment.show(getParentFragmentManager(), null);
    }

    /**
     * Dismisses the progress overlay if it is showing.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
    }

    /**
     * Member-row menu: the left button opens the member's card, and the right one starts the
     * remove-from-group confirmation.
     */
    @Override
    public void onDeviceMoreMenuClick(int position, final Device device) {
        final String nickname = CommonUIUtilities.getNickname(device, false);

        dialogFragment = new CustomDialogFragment(getResources().getString(R.string.device_selected_dialog_title, nickname),
                null,null,false,
                null, null, null, null,
                null, false, null, null, null,
                getResources().getString(R.string.device_selected_view),
                getResources().getString(R.string.remove_from_group), null, null, -1);

        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                dialog.dismiss();
                loadDeviceDetailsFragment(position, device, null);
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                deleteGroupButtonAction(device.getDeviceEsn());
                dialog.dismiss();
                // The removal request and leaving this detail screen happen only once the user
                // confirms in the dialog shown by deleteGroupButtonAction.
            }
        });

        dialogFragment.show(getParentFragmentManager(), "DeleteFrag");
    }

    @Override
    public void onSingleDeviceClick(int position, Device device) {
        loadDeviceDetailsFragment(position, device, null);
    }

    /**
     * Opens a single-line card for a member, replacing dash_fragment_container and adding to the
     * back stack under the device detail tag, so Back returns to the group card. deviceInGroup
     * false makes the new card a line card.
     */
    private void loadDeviceDetailsFragment(int position, Device device, DeepLink deepLink){
        DeviceOrGroupDetailsFragment deviceOrGroupDetailsFragment = new DeviceOrGroupDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", device);
        bundle.putParcelable("deep_link", deepLink);
        bundle.putParcelable("masterDevice", masterDevice);
        bundle.putParcelable("groupordevice", groupDeviceList);
        bundle.putParcelable("loyaltyRewardsInfo", loyaltyRewardsInfo);
        bundle.putBoolean("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
        bundle.putParcelable("usageBalanceStore", ubiGlobalResponse);
        bundle.putBoolean("deviceInGroup", false);

        deviceOrGroupDetailsFragment.setArguments(bundle);

        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dash_fragment_container, deviceOrGroupDetailsFragment, "DEVICE_DETAIL_VIEW_TAG");
        fragmentTransaction.addToBackStack("DEVICE_DETAIL_VIEW_TAG");
        fragmentTransaction.commit();
    }

    /**
     * Deep-link entry points that executeDeepLink calls.
     */
    public void addAirtimeDeepLink() {
        addAirtimeAction();
    }

    public void purchaseDeepLink(DeepLink deepLink){
        buyAirtimeAction(deepLink);
    }

    public void purchaseAddOnDeepLink(DeepLink deepLink){
        buyAddOnAction(deepLink);
    }

    public void enrollDeepLink(DeepLink deepLink){
        enrollAutoReupAction(deepLink);
    }

    /**
     * Favorite dialog: when the device is already the favorite it uses the disable message,
     * otherwise the enable message, in group or device wording by device.isInGroup(). A stored
     * favorite must exist, since its ESN is read without a check.
     */
    private void favoriteButtonAction(Device device, String displayName){

        CommonUIGlobalValues.DeviceIds selectedFavoriteDevice = CommonUIGlobalValues.getFavoriteDevice();
        requestedFavoriteDevice = device;

        if(selectedFavoriteDevice.getDeviceEsn().equals(device.getDeviceEsn())){
            favoriteDialogFragment = new CustomDialogFragment( getResources().getString(R.string.favorite_dialog_title),
                    (device.isInGroup())? String.format(getResources().getString(R.string.favorite_dialog_disable_group_message), displayName) :
                            String.format(getResources().getString(R.string.favorite_dialog_disable_device_message), displayName), null,
                    false, null,
                    null, null, null, null, false, null,
                    null, null, getResources().getString(R.string.cancel), getResources().getString(R.string.favorite_dialog_set_button), null, null, -1);
        }else{
            favoriteDialogFragment = new CustomDialogFragment( getResources().getString(R.string.favorite_dialog_title),
                    (device.isInGroup())? String.format(getResources().getString(R.string.favorite_dialog_enable_group_message), displayName) :
                            String.format(getResources().getString(R.string.favorite_dialog_enable_device_message), displayName), null,
                    false, null,
                    null, null, null, null, false, null,
                    null, null, getResources().getString(R.string.cancel), getResources().getString(R.string.favorite_dialog_set_button), null,null, -1);
        }

        favoriteDialogFragment.setCustomDialogFragmentListener(favoriteDialogListener);

        favoriteDialogFragment.show(getParentFragmentManager(), "FavoriteMdnFrag");
    }

    /**
     * Only passes the result on to Fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the payment methods screen when either payment-provider flag is set, the card list
     * otherwise. Multi-line accounts whose first device in HomeActivity's list has auto refill
     * pass its payment source id; lookup failures are ignored and the screen opens without it.
     */
    private void manageCreditCard(){
        if(GlobalOauthValues.isLoggedIn()) {
            Intent intent;
            if(CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo()){
                intent = new Intent(getActivity(), ManagePaymentMethodActivity.class);
            }else {
                intent = new Intent(getActivity(), CreditCardActivity.class);
            }
            intent.putExtra("Calling_Activity","Credit CardList");
            intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());

            if (CommonUIGlobalValues.isMultiLine()) {
                try {
                    if (HomeActivity.groupDeviceList.getGroupOrDeviceList().get(0).getDeviceList().get(0).getAutoRefill()) {
                        intent.putExtra("PAYMENT_SOURCE_ID", HomeActivity.groupDeviceList.getGroupOrDeviceList().get(0).getDeviceList().get(0).getAccountDetailsDevicePaymentSourceId());
                    }
                } catch (Exception ignored){
                }
            }
            getActivity().startActivity(intent);
        }else{
            initiateLogin();
        }
    }

    /**
     * Zip entry dialog on the child fragment manager; a valid zip dismisses it and continues with
     * fccDevice. Back and dismiss do nothing.
     */
    private void showZipCodeDialog(){

        FCCZipCodeEntryDialog fccZipCodeEntryDialog = new FCCZipCodeEntryDialog();
        fccZipCodeEntryDialog.FCCZipCodeEntryDialog(new FCCZipCodeEntryDialog.FCCZipCodeEntryListener() {
            @Override
            public void onZipCodeChangeSuccess(String zipCode) {
                fccZipCodeEntryDialog.dismiss();
                if(fccDevice != null) {
                    performBBFactsListRequest(fccDevice, zipCode);
                }
            }

            @Override
            public void onDialogBackPressed() {
            }

            @Override
            public void onDialogDismissed() {
            }
        });
        fccZipCodeEntryDialog.show(getChildFragmentManager(), null);
    }

    /**
     * A cached FCC card for the plan part number goes straight to the marketing step when a zip is
     * given, or to the facts screen when not. Otherwise the FCC list is fetched by part number,
     * or, without a part number, the plan list is fetched first to find one.
     */
    private void performBBFactsListRequest(Device device, String zipCode) {

        FccCardsItem fccCardsItem = CommonUIGlobalValues.getSelectedFccCardByPlanPartNumber(device.getPlanPartNumber());
        if(fccCardsItem != null) {
            if(!zipCode.equalsIgnoreCase("")){
                performMarketingSegmentRequest(device, fccCardsItem, zipCode);
            } else {
                redirectToBroadbandFacts(device, fccCardsItem);
            }
        } else {
            pDialog.startCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "performPlanListRequest", "");
            String partNumber = device.getPlanPartNumber();
            if(partNumber != null && !partNumber.isEmpty()){
                perforBBFactByZipDevice(device, zipCode);
            } else {
                performPlanListRequest(device, zipCode);
            }
        }

    }

    /**
     * FCC list request for the part number through CommonBBFactRxRequest and the disposables;
     * BBFactsListener picks the card from the response.
     */
    private void perforBBFactByZipDevice(Device device, String zipCode) {
        pDialog.startCustomProgressDialog();
        tfLogger.add(this.getClass().toString(), "performPlanListRequest", "");
        String partNumber = device.getPlanPartNumber();
        FccListRequest request = new FccListRequest(partNumber);
        request.setPriority(50);
        request.setRetryPolicy(null);
        new CommonBBFactRxRequest(true, request, mCompositeDisposable, new BBFactsListener(device, zipCode));
    }

    /**
     * Plan list through the RoboSpice manager, cached under the request's key for
     * PLANS_CACHE_DURATION, so a repeat within that time can be served from the cache.
     */
    private void performPlanListRequest(Device device, String zipCode){

        String deviceMin = device.getDeviceMin();
        String deviceEsn = device.getDeviceEsn();

        tfLogger.add(this.getClass().toString(), "performPlanListRequest", " min: " + deviceMin + " esn: " + deviceEsn);

        showProgressDialog();

        PlanListRequest request = new PlanListRequest(deviceMin, deviceEsn,null);

        request.setPriority(50);
        request.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(), RestConstants.PLANS_CACHE_DURATION.intValue(), new AvailablePlansListener(device, zipCode));
    }

    /**
     * Casts the activity on first use and reuses the result.
     */
    public HomeActivity getHomeActivity() {
        if(mActivity == null){
            mActivity = (HomeActivity) getActivity();
        }
        return mActivity;
    }






	/**
	 * Looks up the zip's state. The network call runs on an io thread and the result arrives on
	 * the main thread; failures inside the callable become an empty result, so onError is rare. An
	 * empty result opens the facts screen with fccDevice. A state that passes isZipCodeExist moves
	 * on to the fee request; otherwise the zip is stored as both FCC and purchase zip and the
	 * facts screen opens.
	 */
	private void performMarketingSegmentRequest(Device selectedDevice, FccCardsItem selectedFccCard, String zipCode) {
		tfLogger.add(getClass().toString(), "MarketingSegmentsRequest", "");
		MarketingSegmentRequest request = new MarketingSegmentRequest(zipCode);
		showProgressDialog();

		Single.fromCallable(() -> {
					int sourceType;
					String result;
					try {
						result = request.loadDataFromNetwork();
						sourceType = ResponseWithSourceType.SOURCE_NETWORK;
					} catch (Exception e) {
						tfLogger.add(getClass().toString(), "MarketingSegments loadData", "  Exception: " + e.toString());
						result = "";
						sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
					}
					return new ResponseWithSourceType(result, sourceType);
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<ResponseWithSourceType>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Added so that onDestroy's dispose covers this request.
						mCompositeDisposable.add(d);
					}

					@Override
					public void onError(Throwable e) {
						hideProgressDialog();
						tfLogger.add(getClass().toString(), "continuityOptionsResult onError", e.toString());
						MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
						// Only an encrypted copy of the message goes to the crash log.
						final String exception = AESHelper.encrypt(e.getMessage());
						Exception ex = new Exception(e);
						MyAccountFirebaseLogs.crashlyticsLog(exception);
						MyAccountFirebaseLogs.crashlyticsLogException(ex);
						redirectToBroadbandFacts(fccDevice, selectedFccCard);
					}

					@Override
					public void onSuccess(ResponseWithSourceType result) {
						String responseResult = result.getResult();
						tfLogger.add(getClass().toString(), "MarketingSegmentsResult", "  Result = " + responseResult);
						if (responseResult != null && !responseResult.trim().isEmpty()) {
							try {
								ObjectMapper mapper = new ObjectMapper();
								mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
								MarketingSegmentResponse MarketingSegmentsReslt = mapper.readValue(responseResult, MarketingSegmentResponse.class);
								String stateCode = MarketingSegmentsReslt.getLocation().getState();
								if(CommonUIUtilities.isZipCodeExist(stateCode)) {
									performZipCodeFeesRequest(selectedDevice, selectedFccCard, zipCode, stateCode);
								} else {
									CommonUIGlobalValues.setFCCZipCode(zipCode);
									CommonUIGlobalValues.setPurchaseFCCZipCode(zipCode);
									hideProgressDialog();
									redirectToBroadbandFacts(selectedDevice, selectedFccCard);
								}
							} catch (Exception ex) {
								// A parse failure hides the progress and logs, and does not
								// navigate anywhere.
								hideProgressDialog();
								tfLogger.add(getClass().toString(), "continuityOptionsResult onRequestSuccess", ex.toString());
								MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(responseResult));
								MyAccountFirebaseLogs.crashlyticsLogException(ex);
							}
						}
						else {
							tfLogger.add(getClass().toString(), "MarketingSegmentsResult onRequestSuccess", "BrainTree-Client  = null/empty");
							redirectToBroadbandFacts(fccDevice, selectedFccCard);
						}
					}
				});
	}

	/**
	 * Asks for location fees on the chosen plan. The price loses its dollar signs, so $35.00
	 * becomes 35.00. Success with a non-empty fee list opens the facts screen with the first fee
	 * entry and the labels; every other outcome opens it without fees. The zip is stored only on a
	 * SUCCESS status.
	 */
	public void performZipCodeFeesRequest(Device selectedDevice,
										  FccCardsItem selectedFccCard,
										  String zipCode, String stateCode) {
		tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", " ");

		String MonthlyPlanPriceValue = selectedFccCard.getPlanDescription().getMonthlyPlanPriceValue();
		MonthlyPlanPriceValue = MonthlyPlanPriceValue.replaceAll("\\$", "");

		PlanDetail mPlanDetail = new PlanDetail();
		mPlanDetail.setPrice(MonthlyPlanPriceValue);
		mPlanDetail.setPartNumber(selectedFccCard.getClfyPartNumber());
		ArrayList<PlanDetail> planList = new ArrayList<>();
		planList.add(mPlanDetail);

		// One plan detail with the card's part number and price, plus the billing zip and the
		// state code.
		ZipCodeFeeRequest request = new ZipCodeFeeRequest()
				.setBillingZipCode(zipCode)
				.setState(stateCode)
				.setPlaList(planList);

		request.setPriority(50);
		request.setRetryPolicy(null);


		Single.fromCallable(() -> {
					int sourceType;
					String result;
					try {
						result = request.loadDataFromNetwork();
						sourceType = ResponseWithSourceType.SOURCE_NETWORK;
					} catch (Exception e) {
						tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "  Exception: " + e);
						MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
						MyAccountFirebaseLogs.crashlyticsLogException(e);
						result = "";
						sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
					}
					return new ResponseWithSourceType(result, sourceType);
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<ResponseWithSourceType>() {
					@Override
					public void onSubscribe(Disposable d) {
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuccess(ResponseWithSourceType responseWithSourceType) {
						String result = responseWithSourceType.getResult();
						hideProgressDialog();
						tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "onSuccess() = "+result);

						if (result != null && !result.trim().isEmpty() ){
							if (result == null) {
								redirectToBroadbandFacts(fccDevice, selectedFccCard);
								tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
								return;
							}
							tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

							ObjectMapper mapper = new ObjectMapper();
							mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
							try {
								ResponseFeeByLocation feeByLocation = mapper.readValue(result, ResponseFeeByLocation.class);
								if (feeByLocation.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS)) {
									CommonUIGlobalValues.setFCCZipCode(zipCode);
									CommonUIGlobalValues.setPurchaseFCCZipCode(zipCode);
									tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "\n  feeByLocation.getStatus().getResponseMessage() = " + feeByLocation.getStatus().getResponseMessage());
									// On success with a null or empty fee list the zip is stored
									// and the screen opens without fees.
									if (feeByLocation.getPlanFeesByLocation() != null) {
										// Only the first fee entry is passed to the facts screen.
										boolean isNotEmpty = feeByLocation.getPlanFeesByLocation().size() > 0;
										if (isNotEmpty) {
											Intent intent = new Intent(getActivity(), ViewBroadBandFactsActivity.class);
											intent.putExtra("ViewFccFactsDevice", selectedDevice);
											intent.putExtra("SelectedBBFCC", selectedFccCard);
											intent.putExtra("ScreenHeading", getResources().getString(com.selnonia.generic.myaccountcommonui.R.string.home_activity_title));
											intent.putExtra("PlanFeesByLocation", (Parcelable) feeByLocation.getPlanFeesByLocation().get(0));
											intent.putExtra("PlanLabelsByLocation", feeByLocation.getLabels());
											startActivity(intent);
										} else {
											redirectToBroadbandFacts(fccDevice, selectedFccCard);
										}
									} else {
										redirectToBroadbandFacts(fccDevice, selectedFccCard);
									}

								} else{
									redirectToBroadbandFacts(fccDevice, selectedFccCard);
								}

							} catch(Exception ex){
								ex.printStackTrace();
								tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() ->onRequestSuccess", "\n  Exception = " + ex);
								hideProgressDialog();
								redirectToBroadbandFacts(fccDevice, selectedFccCard);
							}
						} else{
							redirectToBroadbandFacts(fccDevice, selectedFccCard);
							tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() onRequestSuccess", "Client  = null/empty");
						}
					}

					@Override
					public void onError(Throwable e) {
						tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());
						hideProgressDialog();
						redirectToBroadbandFacts(fccDevice, selectedFccCard);
					}
				});
	}

	/**
	 * Opens the facts screen with the device and card only, without location fees.
	 */
	private void redirectToBroadbandFacts(Device device, FccCardsItem selectedFccCard) {
		Intent intent = new Intent(getActivity(), ViewBroadBandFactsActivity.class);
		intent.putExtra("ViewFccFactsDevice", device);
		intent.putExtra("SelectedBBFCC", selectedFccCard);
		intent.putExtra("ScreenHeading", getResources().getString(com.selnonia.generic.myaccountcommonui.R.string.home_activity_title));
		startActivity(intent);
	}


	/**
	 * A showing overlay is not started a second time.
	 */
	private void showProgressDialog() {
		if(pDialog == null) {
			pDialog = new CustomProgressView(getActivity(), false);
		}
		if (!pDialog.isShowing()) {
			pDialog.startCustomProgressDialog();
		}
	}

	private void hideProgressDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	/**
	 * Prefetches the full FCC list, with a null part number, when no cached response exists, and
	 * stores the raw response on success so later calls skip the request. Failures only hide the
	 * progress and log.
	 */
	private void performBBFactsListRequestWithoutFilter() {
		if(CommonUIGlobalValues.getFCCReponse() == null || CommonUIGlobalValues.getFCCReponse().isEmpty()) {
			tfLogger.add(getClass().toString(), "performBBFactsListRequestWithoutFilter()", "CommonUIGlobalValues.getFCCReponse()= " + CommonUIGlobalValues.getFCCReponse());
			FccListRequest request = new FccListRequest(null);
			request.setPriority(50);
			showProgressDialog();
			request.setRetryPolicy(null);
			new CommonBBFactRxRequest(true, request, mCompositeDisposable,
					new RequestListener<String>() {
						@Override
						public void onRequestFailure(SpiceException spiceException) {
							hideProgressDialog();
							tfLogger.add(getClass().toString(), "performBBFactsListRequestWithoutFilter() continuityOptionsResult onError", spiceException.toString());
							MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), spiceException.toString());
							final String exception = AESHelper.encrypt(spiceException.getMessage());
							new Exception(spiceException);
							MyAccountFirebaseLogs.crashlyticsLog(exception);
						}

						@Override
						public void onRequestSuccess(String bbFactListResponse) {
							hideProgressDialog();
							CommonUIGlobalValues.setFCCResponse(bbFactListResponse);
						}
					});
		}
	}

    /**
     * Listener for the FCC list request of the facts flow, holding the device and zip from the
     * tap.
     */
    private class BBFactsListener implements com.octo.android.robospice.request.listener.RequestListener<String> {
        private Device selectedDevice;
        private String zipCodeInput;

        private String cacheKey;

        public BBFactsListener(Device selectedDevice, String zipCode) {
            this.selectedDevice = selectedDevice;
            this.zipCodeInput = zipCode;
        }
        public BBFactsListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pDialog.stopCustomProgressDialog();
            HomeActivity homeAct = getHomeActivity();
            // Codes above -10 get an error dialog using HomeActivity's goHomeErrorListener, with
            // -1 turned into 90015; codes of -10 and below show nothing.
            int exRC = homeAct.requestFailureExceptionCheck(spiceException);
            if (exRC > -10) {
                if (exRC == -1) {
                    exRC = 90015;   //convert specific to generic error
                }
                GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(exRC, null, getResources().getString(R.string.ok), null);
                errDialog.setCustomDialogFragmentListener(homeAct.goHomeErrorListener);
                errDialog.setCancelable(false);
                homeAct.genericErrorDialogCommit(errDialog, "Request Failed");
            }
        }
        @Override
        public void onRequestSuccess(String serviceResponse) {
            pDialog.stopCustomProgressDialog();

            // A null response clears the cache entry for the key and shows error 90014.
            if (serviceResponse == null) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(
                        String.class, this.cacheKey);

                tfLogger.add(this.getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");

                GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errDialog.setCustomDialogFragmentListener(getHomeActivity().goHomeErrorListener);
                errDialog.setCancelable(false);
                getHomeActivity().genericErrorDialogCommit(errDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess",
                    "\n  Service Response = " + serviceResponse);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                FccCardResponse response =
                        mapper.readValue(serviceResponse, FccCardResponse.class);
                List<FccCardsItem> fccItems = response.getFccCards();

                FccCardsItem selectedCard = null;
                // Keeps the last card that has no error and whose part number matches the device's
                // plan part number.
                for (FccCardsItem fccCardsItem : fccItems) {
                    if (fccCardsItem != null && fccCardsItem.getError() == null &&  fccCardsItem.getClfyPartNumber().equalsIgnoreCase(selectedDevice.getPlanPartNumber())) {
                        selectedCard = fccCardsItem;
                    }
                }

                // A matching card continues with the zip when one was given, or opens the facts
                // screen directly; no match, like a parse failure, shows the content-not-available
                // dialog.
                if(selectedCard != null){
                    if(!zipCodeInput.equalsIgnoreCase("")){
                        performMarketingSegmentRequest(selectedDevice, selectedCard, zipCodeInput);

                    }else{
                        redirectToBroadbandFacts(selectedDevice, selectedCard);
                    }

                }else{

                    noRecordAvailableDialog = new CustomDialogFragment(getString(R.string.warning_title),
                            getResources().getString(R.string.content_not_available), null, false, null, null, null, null, null, false, null, null, null, null, getResources().getString(R.string.ok), null, null, null, null, null, null, -1);
                    noRecordAvailableDialog.setCustomDialogFragmentListener(noRecordFoundDialogListener);
                    noRecordAvailableDialog.show(requireActivity().getSupportFragmentManager(), null);
                }

            }catch(Exception e){
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                noRecordAvailableDialog = new CustomDialogFragment(getString(R.string.warning_title),
                        getResources().getString(R.string.content_not_available), null, false, null, null, null, null, null, false, null, null, null, null, getResources().getString(R.string.ok), null, null, null, null, null, null, -1);
                noRecordAvailableDialog.setCustomDialogFragmentListener(noRecordFoundDialogListener);
                noRecordAvailableDialog.show(requireActivity().getSupportFragmentManager(), null);
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(serviceResponse));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                if (this.cacheKey != null) {
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(
                            String.class, this.cacheKey);
                }
            }
        }
    }

    /**
     * Resolves the device's plan part number from the plan list, then runs the FCC list request
     * with it.
     */
    private class AvailablePlansListener implements com.octo.android.robospice.request.listener.RequestListener<String> {
        Device device;
        String zipCode;
        public AvailablePlansListener(){

        }

        public AvailablePlansListener(Device lDevice, String lZipCode){
            device = lDevice;
            zipCode = lZipCode;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            hideProgressDialog();
            HomeActivity homeAct = getHomeActivity();
            int exRC = homeAct.requestFailureExceptionCheck(spiceException);
            if (exRC > -10) {
                if (exRC == -1) {
                    exRC = 90015;   //convert specific to generic error
                }
                GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(exRC, null, getResources().getString(R.string.ok), null);
                errDialog.setCustomDialogFragmentListener(errorListener);
                errDialog.setCancelable(false);
                homeAct.genericErrorDialogCommit(errDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String serviceResponse) {
            hideProgressDialog();

            if(serviceResponse == null){
                tfLogger.add(this.getClass().toString(),"onRequestSuccess",
                        "\n  Service Response = null");
                GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errDialog.setCustomDialogFragmentListener(errorListener);
                errDialog.setCancelable(false);
                getHomeActivity().genericErrorDialogCommit(errDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(),"onRequestSuccess",
                    "\n  Service Response = " + serviceResponse);
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponsePlanList result = mapper.readValue(serviceResponse, ResponsePlanList.class);
                if (result.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    result.validatePlanList();
                    ResponsePlanList.PlanList preSelectedPlans = result.getResponse();
                    tfLogger.add(this.getClass().toString(),"performPlanListRequest", serviceResponse);

                    String partNumber = "";
                    for(int i = 0; i < preSelectedPlans.getPlan().size(); i++){
                        ResponsePlanList.PlanList.Plan plan = preSelectedPlans.getPlan().get(i);
                        // The numeric service plan id is compared as text, so 123 is matched
                        // against "123".
                        if(String.valueOf(device.getServicePlanId()).equalsIgnoreCase(plan.getPlanId())){
                            partNumber = plan.getPlanPartNumber();
                            break;
                        }
                    }

                    if(partNumber != null && !partNumber.isEmpty()){
                        // Writes the part number onto the same Device object that was passed in,
                        // which for the FCC link is fccDevice, so a later tap goes straight to the
                        // FCC list.
                        device.setPlanPartNumber(partNumber);
                        perforBBFactByZipDevice(device, zipCode);
                    }


                } else {
                    // A non-numeric code throws here and ends in the 90014 invalid-response
                    // dialog.
                    int exRC = Integer.parseInt(result.getCommon().getResponseCode());

                    switch (exRC) {
                        case 10100:
                            GenericErrorDialogFragment errDialog10100 = new GenericErrorDialogFragment(exRC, result.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errDialog10100.setCustomDialogFragmentListener(errorListener);
                            errDialog10100.setCancelable(false);
                            getHomeActivity().genericErrorDialogCommit(errDialog10100, "Error on Response");

                            // 10100 also calls isAccountCacheValid(false) after showing its
                            // dialog.
                            CommonUIGlobalValues.isAccountCacheValid(false);
                            break;

                        case 11400:
                            GenericErrorDialogFragment errDialog11400 = new GenericErrorDialogFragment(exRC, result.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errDialog11400.setCustomDialogFragmentListener(errorListener);
                            errDialog11400.setCancelable(false);
                            getHomeActivity().genericErrorDialogCommit(errDialog11400, "Error on Response");
                            break;

                        default:           //All other response codes
                            GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(exRC, result.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errDialog.setCustomDialogFragmentListener(errorListener);
                            errDialog.setCancelable(false);
                            getHomeActivity().genericErrorDialogCommit(errDialog, "Error on Response");
                            break;
                    }

                }
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(),"onRequestSuccess",e.toString());
                GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errDialog.setCustomDialogFragmentListener(errorListener);
                errDialog.setCancelable(false);
                getHomeActivity().genericErrorDialogCommit(errDialog, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(serviceResponse));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }
}
