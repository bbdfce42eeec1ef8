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

/**
 * Details screen for one device or a device group. It receives item clicks from both the action
 * list and the group sub-list adapters.
 */
public class DeviceOrGroupDetailsFragment extends Fragment implements
        ActionRecycleAdapter.RecycleViewListener,
        GroupDevicesSubListAdapter.RecycleViewListener{



    private static final String TAG = "DeviceOrGroupDetailsFragment";
    private CustomDialogFragment dialogFragment;

    protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
    private RecyclerView groupSublistRecyclerView;
    private boolean isViewCreated = false;
    private boolean isLoyaltyRewardsEnrolled;
    private ActionRecycleAdapter adapter;
    /**
     * Initialized to empty, never null.
     */
    private String truncatedGroupName = "";
    /**
     * Initialized to empty, never null.
     */
    private String virtualGroupStatus = "";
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
    View fccDivider;
    private Button flashDismiss;
    private LinearLayout flashLayout;
    private TextView flashMessage;
    private View footerMessage;
    private ImageViewWithText footerMessageBadgeTv;
    private View footerPlans;
    private View footerProfile;
    private GroupDeviceList groupDeviceList;
    private GroupDevicesSubListAdapter groupDevicesSublistAdapter;
    private String homeDeviceGroupStatusStatus;
    private RecyclerView horizontal_recyclerView;
    private CardView ildCreditLayout;
    private ILDResponse ildResponse;
    private LinearLayout inactiveLayout;
    private View joinRewardsChildHiddenLayout;
    private View joinRewardsChildTopLayout;
    private View joinRewardsLayout;
    private ButtonCustomFont joinRewardsLoginButton;
    private View joinRewardsSliderItemLayout;
    private ImageView joinRewardsToggleButton;
    private HomeActivity mActivity;
    private RecyclerView.LayoutManager mLayoutManager;
    private Button myRewardsButton;
    private LinearLayout noDataLayout;
    private CustomDialogFragment noRecordAvailableDialog;
    private TextView numCardsOnReserve;
    private LinearLayout otaPendingLayout;
    private CustomDialogFragment otaSentFragment;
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
     * The device whose favorite change is awaiting confirmation in favoriteDialogListener.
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
    private ResponseServiceDetails.ServiceDetailsList servicesDetailList;
    private LinearLayout stolenLayout;
    private View storeLocatorSliderItemLayout;
    private LinearLayout tfUnlDataCarryoverLayout;
    private LinearLayout tfUnlPaygoLayout;
    private LinearLayout tfUnlPlanLayout;
    private RelativeLayout tryAgain;
    private UBIGlobalResponse ubiGlobalResponse;
    private ButtonCustomFont updateUbiButton;
    private LinearLayout usageDetailsLayout;
    private CardView usageDetailsLayoutCard;
    private LinearLayout usageDetailsMissingLayout;
    private TextView usedDataDetails;
    private View view;
    private LinearLayout viewFCCLayout;
    private TextView viewFccText;

    private DeepLink deepLink = new DeepLink();

    /**
     * Starts true so the flash message is set up on the first pass only.
     */
    private boolean initializeFlash = true;

    /**
     * Tag values used to track whether a toggle section is expanded or collapsed.
     */
    private final String EXPAND = "expand";
    private final String COLLAPSE ="collapse";


    /**
     * True until the first launch has been handled.
     */
    private boolean isFirstLaunch = true;

    private Device masterDevice;
    private Device fccDevice;

    private Context mContext;




    /**
     * Callback used to start the buy-add-on flow from outside this fragment.
     */
    public interface CallToAddon{
        void callBuyAddon();
    };

    /**
     * Static, so it is shared by every instance and outlives any single fragment. Whoever sets it
     * must clear it to avoid holding a stale listener.
     */
    public static CallToAddon calltoAddonClickListerner;

    private boolean isGroupDetails;





    /**
     * Defaults to true until a response says otherwise.
     */
    private boolean isCapacityReserved = true;



    /**
     * Holds Rx subscriptions made by this fragment so they can be disposed together.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Informational dialog: both buttons only dismiss it.
     */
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
     * Used for dialogs that need no follow-up action; either button just closes them.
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
     * Confirms a favorite change for requestedFavoriteDevice, which must be set before this dialog
     * is shown.
     */
    private CustomDialogFragment.CustomDialogFragmentListener favoriteDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            // Every step below uses getActivity() cast to HomeActivity and mContext, so the whole
            // action is skipped if the fragment is no longer attached to its activity.
            if (isAdded()) {
                CommonUIGlobalValues.DeviceIds currentFavoriteDevice = CommonUIGlobalValues.getFavoriteDevice();
                CommonUIGlobalValues.DeviceIds deviceIds = new CommonUIGlobalValues.DeviceIds();
                // Start from an empty set of ids. If the condition below fails, an empty favorite
                // is stored, which clears the favorite rather than keeping the old one.
                deviceIds.clearIds();
                // Requesting the current favorite device again leaves the ids cleared
                if (!currentFavoriteDevice.getDeviceEsn().equals(requestedFavoriteDevice.getDeviceEsn()) ||
                        !currentFavoriteDevice.getDeviceGroupId().isEmpty()) {
                    // The requested device is copied in field by field; only MIN, ESN, nickname
                    // and SIM are carried into the stored favorite.
                    deviceIds.setDeviceMin(requestedFavoriteDevice.getDeviceMin());
                    deviceIds.setDeviceEsn(requestedFavoriteDevice.getDeviceEsn());
                    deviceIds.setDeviceNickName(requestedFavoriteDevice.getDeviceNickName());
                    // A device with no SIM object is stored with an empty ICCID instead of null.
                    deviceIds.setDeviceSim(requestedFavoriteDevice.getSim() == null ? "" : requestedFavoriteDevice.getSim().getIccid());
                }
                // masterDevice must be set whenever isGroupDetails is true, or this check throws.
                // The event label only separates group from single-device favorites.
                if(isGroupDetails && masterDevice.isInGroup()){
                    MyAccountFirebaseLogs.setEventLogs( "Favorite_Set", "Group","","");
                } else  MyAccountFirebaseLogs.setEventLogs( "Favorite_Set", "Device","","");
                // Store the new favorite before the widget broadcast so the widget reads the
                // updated ids when it refreshes.
                CommonUIGlobalValues.setFavoriteDevice(deviceIds);
                Intent intent= new Intent(mContext, MyAccountWidget.class);
                // MyAccountWidget must match this action string to react to the change.
                intent.setAction("updateActionFromApp");
                // Only receivers holding this permission get the broadcast.
                mContext.sendBroadcast(intent, "com.selnonia.generic.myaccountcommonui.widget.PERMISSION");
                ((HomeActivity) getActivity()).refreshDataUsages(groupDeviceList, true);
                // A default-device request is sent only when a default display ESN is present. An
                // empty ESN means there is no default to re-mark.
                if(! CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty())
                    ((HomeActivity)getActivity()).performMarkDefaultDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds());

                ((HomeActivity)getActivity()).refreshFragments(true,false);
                // Dismiss last, after the activity has refreshed its usages and fragments.
                dialogFragment.dismiss();
            }
        }
    };

    /**
     * The left button is left without action, so the dialog closes only through the right button.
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
     * Both buttons close the no-record dialog without further action.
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

}
