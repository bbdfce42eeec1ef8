/*
 * Shows the plans a device can buy, grouped by plan type in an expandable list, and returns the
 * one the user picks to the calling screen through setResult. onCreate reads the purchase context
 * from the intent extras and calls performPlanListRequest. Its listener parses the plans, applies
 * any deep-link reordering or auto-selection, builds the groups in loadPlanData and then calls
 * performBBFactsListRequest. That loads the broadband facts cards and, when a zip code is known,
 * runs performMarketingSegmentRequest and performZipCodeFeesRequest in turn; every path ends by
 * refreshing the cards shown under the expanded group. The plan list, the group maps, the cards,
 * mapFees, labels, selectedPlan and zipcode are fields shared by all of these steps, so they must
 * be filled in this order.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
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
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.observer.OnScrollObserver;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.apicall.CommonBBFactRxRequest;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList.PlanList.Plan;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Discounts;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.MarketingSegmentResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.Lablels;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanFeesByLocationItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.ResponseFeeByLocation;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.FccListRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.MarketingSegmentRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.PlanListRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RewardTokenRetrievalRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ZipCodeFeeRequest;
import com.urbanairship.UAirship;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Started for a result and always closed with finish. It reports PLAN_LIST_SUCCESS with a
 * "Selected_Plan" extra, PLAN_LIST_FAILURE after an error dialog or an unmatched deep-link plan
 * id, or PLAN_LIST_CANCEL on back.
 */
public class ReUpPlansListActivity extends BaseUIActivity {

	/**
	 * Length in milliseconds of both the fade-in and the fade-out of rewardsDescLayout.
	 */
	private static final long ANIMATION_DURATION = 200;

	private Context context;
	private CustomProgressView pd1;
	private CustomProgressView pd2;
	private ExpandableListView plansListView;
	private RecyclerView bbFactsListView;
	private NestedScrollView byop_scroll_view;
	private ConstraintLayout layout_fcclabel;
	private TextView tvAllPlansLabel;
	private ReUpPlanListExpandableAdapter reUpPlanListExpandableAdapter;
	/**
	 * Starts empty and is replaced by the response body after each successful plan request; with
	 * the rewards deep link its plan list is first cut down to lrpRedeemableList.
	 */
	private ResponsePlanList.PlanList planList = new ResponsePlanList.PlanList();
	/**
	 * Set from the "Service_Plan_ID" extra for card, enroll and manage purchases and to -1 for
	 * guest and activation; a purchase type the switch does not list leaves it at 0. It decides
	 * which plan moves to the top when the deep link names no plan type.
	 */
	private int currentServicePlanId;
	private String purchaseType, parentClass;
	private String callingActivity;
	private String deviceGroupStatus;
	/**
	 * -1 means no group; it is restored from saved state, reset to -1 when any group collapses,
	 * and read by the default-expansion logic.
	 */
	private int selectedGroupPosition;
	private int selectedChildPosition;
	/**
	 * Index of the only open group, or -1; onGroupExpand uses it to collapse the previous group
	 * and setBBFactAdapter passes it to the cards adapter.
	 */
	private int lastExpandedPosition;
	private View rewardsLayout;
	private TextView rewardsTotalPoints;
	private String rewardsTotal;
	private String deviceNickName;
	private String deviceType;
	private String simMdn;
	private String esn;
	private android.view.ViewGroup viewGroupParentG;
	private RedemptionRequestDataHolder redemptionRequestDataHolder;
	private CustomDialogFragment noRecordAvailableDialog;
	private ResponsePlanList.PlanList.Plan selectedPlan;
	/**
	 * childPositionG, groupPositionG, viewChildG and viewGroupParentG are captured only in
	 * childClicked. The fee and marketing callbacks use groupPositionG to test whether that group
	 * is still expanded, and it is 0 until the first click.
	 */
	private View viewChildG;
	private int childPositionG;
	private int groupPositionG;
	/**
	 * Boxed, but filled from getBoolean, which returns a primitive, so onCreate never leaves them
	 * null.
	 */
	private Boolean isAddOnOnlyPurchase;
	private Boolean isGroupOnlyPurchase;
	private Boolean isDeviceAutoRefillEnrolled;
	private RedemptionRequestOrderItem selectedOrderItem;
	private boolean isMultilinePurchase;
	private int numberOfUsedLines;
	private int numberOfLinesMinimum;
	private boolean isSharedOnMixedMultilineBrand;
	private ActivationRequestDataHolder activationRequestDataHolder;
	/**
	 * groupPlanCategoryList and planCategoryNames share indexes: header i carries name i.
	 * childPlanLists maps each header object to the plans shown under it.
	 */
	private List<PlanCategoryHeader> groupPlanCategoryList = new ArrayList<PlanCategoryHeader>();
	private ArrayList<String> planCategoryNames = new ArrayList<String>();
	private HashMap<PlanCategoryHeader, List<ResponsePlanList.PlanList.Plan>> childPlanLists = new HashMap<PlanCategoryHeader, List<ResponsePlanList.PlanList.Plan>>();
	private boolean isHideAddOn = false;
	private boolean isLoyaltyRewardsEnrolled = false;
	private LoyaltyRewardsInfo loyaltyRewardsInfo;
	/**
	 * Plans that are redeemable for points, rebuilt on each successful response while the rewards
	 * deep link is active.
	 */
	List<ResponsePlanList.PlanList.Plan> lrpRedeemableList = new ArrayList<>();
	private DeepLink deepLink = new DeepLink();
	private boolean isAugeoDeepLinkAvailable = false;
	/**
	 * Receives true on scroll up and false on scroll down; the subscription in loadPlanData turns
	 * these into the fade animations of rewardsDescLayout.
	 */
	private PublishSubject<Boolean> planListScrollSubject = PublishSubject.create();
	private LinearLayout rewardsDescLayout;
	private boolean isSafeLinkCustomer=false;
	private boolean isEnrollmentEligible=true;
	/**
	 * Measured once by the global layout listener in onCreate and 0 until then; loadPlanData uses
	 * it as the list's top padding.
	 */
	private int rewardsDescLayoutHeight = 0;
	/**
	 * The only two device group statuses that keep add-on plans visible; any other value of
	 * deviceGroupStatus sets isHideAddOn.
	 */
	private String GROUP_ACTIVE = "GROUP_ACTIVE";
	private String DEVICE_ACTIVE = "DEVICE_ACTIVE";
	ArrayList<Discounts> discountList=new ArrayList<>();
	private boolean isInGroup = false;
	/**
	 * The empty string means no zip code is known. A non-empty value makes the card loaders run
	 * the marketing segment request; an empty one makes the scroll listener offer the zip code
	 * dialog.
	 */
	private String zipcode = "";
	/**
	 * Every broadband facts card from the last response; filterBBfactList picks from it the cards
	 * of the expanded group's plans, matched by part number.
	 */
	List<FccCardsItem> bbFactsList = new ArrayList<FccCardsItem>();
	/**
	 * Read by selectDefaultExpandableView, where a true value expands group 0 when there are
	 * several groups.
	 */
	boolean planMatchFound = false;
	FCCZipCodeEntryDialog fccZipCodeEntryDialog;
	/**
	 * Set while the plan response is handled; selectDefaultExpandableView reads it once the cards
	 * are loaded, so the expansion waits for the broadband data.
	 */
	boolean isExpandDefaultGroup = false;
	/**
	 * Holds the marketing segment and fee subscriptions and is handed to CommonBBFactRxRequest;
	 * onDestroy disposes all of them.
	 */
	private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
	/**
	 * Location fees keyed by plan part number from the fee response; new keys are added and
	 * existing keys overwritten, and nothing is removed.
	 */
	private HashMap<String, PlanFeesByLocationItem> mapFees = new HashMap<String, PlanFeesByLocationItem>();
	/**
	 * Labels from the last successful fee response; they go to the cards adapter and into the
	 * result intent.
	 */
	Lablels labels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// A saved state restores the chosen group and child, with -1 for a key that is missing; a
		// fresh start uses -1 for both.
		if (savedInstanceState != null) {
			selectedChildPosition = savedInstanceState.getInt("CHILD", -1);
			selectedGroupPosition = savedInstanceState.getInt("GROUP", -1);
		} else {
			selectedChildPosition = -1;
			selectedGroupPosition = -1;
		}

		lastExpandedPosition = -1;

		setContentView(R.layout.activity_reupplans_list);
		setActionBarToolBar(getResources().getString(R.string.reupplanslist_activity_title));
		TextView deviceNameView = findViewById(R.id.reup_plan_devicename);
		plansListView = findViewById(R.id.reupPlansList);
		bbFactsListView = findViewById(R.id.bbfactsList);
		byop_scroll_view = findViewById(R.id.byop_scroll_view);
		layout_fcclabel = findViewById(R.id.layout_fcclabel);
		tvAllPlansLabel = findViewById(R.id.tvAllPlansLabel);
		LinearLayoutManager llm = new LinearLayoutManager(context);
		bbFactsListView.setLayoutManager(llm);
		// The card list's size does not follow its content, so adapter changes skip a full
		// relayout of the RecyclerView.
		bbFactsListView.setHasFixedSize(true);

		// Assigned before performPlanListRequest runs, because loadPlanData and setBBFactAdapter
		// hand this same listener to both adapters.
		bbFactsItemClickListener = new BroadBandFactsAdapter.BbFactsItemClickListener() {
			@Override
			public void childClicked(View viewChildG, Plan planToBeSelected, boolean isFromBBFact,
									 int childPosition, int groupPosition,
									 ViewGroup viewGroupParent) {
				// selectedPlan is replaced before the card check, so even when the error dialog
				// shows, a later selection or scroll works with this plan.
				selectedPlan = reUpPlanListExpandableAdapter.getChild(groupPosition, childPosition);
				// getSelectedbbFactsItem also stores its result in selectedBBFactsItem, which
				// onSummaryClick reads later. The dialog appears when no card matches the plan's
				// part number or the card list is empty.
				if (getSelectedbbFactsItem() == null || bbFactsListView == null
						|| bbFactsListView.getAdapter() == null
						|| bbFactsListView.getAdapter().getItemCount() <= 0) {
					// Show Error View
					noRecordAvailableDialog = new CustomDialogFragment(getString(R.string.warning_title),
							getResources().getString(R.string.content_not_available),
							null, false, null, null, null, null, null,
							false, null, null, null, null,
							getResources().getString(R.string.ok), null,
							null, null, null, null, null, -1);
					noRecordAvailableDialog.setCustomDialogFragmentListener(noRecordFoundDialogListener);
					noRecordAvailableDialog.show(getSupportFragmentManager(), null);
				} else {
					// The clicked view, positions and parent are kept so that
					// scrollToSeletedBBFactCard and onSummaryClick can find the card after a zip
					// code dialog or a network round trip.
					ReUpPlansListActivity.this.viewChildG = viewChildG;
					ReUpPlansListActivity.this.childPositionG = childPosition;
					ReUpPlansListActivity.this.groupPositionG = groupPosition;
					ReUpPlansListActivity.this.viewGroupParentG = viewGroupParent;
					onViewBroadbandFactsClick();
				}
			}

			@Override
			public void onSelectPlanClick(int childOrGroup, int childPosition) {
				// childOrGroup is used as the group index, so selectedPlan is the same object that
				// the list shows.
				selectedPlan = reUpPlanListExpandableAdapter.getChild(childOrGroup, childPosition);
				selectPlan();

			}

			@Override
			public void onBBFactSelectPlanClick(int childOrGroup, int childPosition, FccCardsItem fccCardsItem) {
				// Looks in the group's plans for the first one whose part number equals the card's
				// part number, ignoring case. A card with a null part number or with no match
				// selects nothing and shows nothing.
				boolean planFoundInList = false;
				List<Plan> planList = childPlanLists.get(groupPlanCategoryList.get(childOrGroup));
				for (int i = 0; i < planList.size(); i++) {
					Plan plan = planList.get(i);
					if(fccCardsItem.getClfyPartNumber() != null && fccCardsItem.getClfyPartNumber().equalsIgnoreCase(plan.getPlanPartNumber())) {
						selectedPlan = plan;
						planFoundInList = true;
						break;
					}
				}
				if(planFoundInList) {
					selectPlan();
				}
			}

			@Override
			public void onSummaryClick(int lastExpandedPosition, boolean isPlanInfoExpanded) {
				// Deferred by 50 ms on the scroll view's queue, so the positions below are read
				// after the summary toggle has been applied.
				byop_scroll_view.postDelayed(new Runnable() {
					@Override
					public void run() {
						List<Plan> planList = childPlanLists.get(groupPlanCategoryList.get(groupPositionG));
						int matchedPosition = 0;
						for (int i = 0; i < planList.size(); i++) {
							if (selectedBBFactsItem != null && planList.get(i).getPlanPartNumber().equalsIgnoreCase(selectedBBFactsItem.getClfyPartNumber())) {
								// The row index is the plan index plus one; for example, a match
								// at plan index 2 scrolls to child view 3. Without a match it
								// stays 0, the first visible row.
								matchedPosition = i + 1;
								break;
							}
						}
						// Target offset is the list's top inside the scroll view plus the row's
						// top inside the list.
						float scrollPosition = plansListView.getY() + plansListView.getChildAt(matchedPosition).getY();
						byop_scroll_view.smoothScrollTo(0, (int) scrollPosition);
						// getChildView is asked for the child view again, with the stored view to
						// reuse, so that accessibility focus can be moved to its plan card.
						View convertView = plansListView.getExpandableListAdapter().getChildView(groupPositionG, childPositionG, true
								, viewChildG, viewGroupParentG);
						View card = convertView.findViewById(R.id.plan_card);
						CommonUIUtilities.setAccessiblityFocus(context, card);

					}
				}, 50);
			}
		};

		rewardsDescLayout = findViewById(R.id.rewards_desc_layout);
		rewardsDescLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the height is taken from the first layout
				// only.
				rewardsDescLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				rewardsDescLayoutHeight = rewardsDescLayout.getMeasuredHeight();
			}
		});
		// The code calls methods on extras without a null check, so callers must always start this
		// activity with extras.
		Bundle extras = getIntent().getExtras();

		redemptionRequestDataHolder = extras.getParcelable("REDEMPTION_REQUEST_DATA_HOLDER");
		activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
		// Zip code sources in priority order: the activation data holder, then the stored FCC zip
		// code if it has not expired and is non-empty, and otherwise the empty string.
		if(activationRequestDataHolder != null) {
			zipcode = activationRequestDataHolder.getActivationZipCode();
		} else if(!CommonUIUtilities.isZipCodeExpired()  && CommonUIUtilities.isNotNullAndNonEmpty(CommonUIGlobalValues.getFCCZipCode())) {
			zipcode = CommonUIGlobalValues.getFCCZipCode();
		}

		purchaseType = extras.getString("PurchaseType");
		parentClass = extras.getString("PARENT_CLASS");
		deviceNickName = extras.getString("Nickname");
		callingActivity = extras.getString("Calling_Activity");
		deviceGroupStatus = extras.getString("Device_Group_Status");
		deviceType = extras.getString("Device_Type");
		isDeviceAutoRefillEnrolled = extras.getBoolean("Is_Device_Auto_Refill_Enrolled");
		simMdn = extras.getString("Min");
		esn = extras.getString("Esn");
		// A missing ESN becomes an empty string before it goes into the device name, the plan
		// request and the scroll listener's re-request.
		if (esn == null) {
			esn = "";
		}
		selectedOrderItem = extras.getParcelable("ORDER_ITEM");
		discountList= extras.getParcelableArrayList("DISCOUNT_LIST");
		String sim = extras.getString("Sim");
		isAddOnOnlyPurchase = extras.getBoolean("IS_ADD_ON_PLAN_ONLY_PURCHASE", false);
		isHideAddOn = extras.getBoolean("isHideAddOn", false);
		isGroupOnlyPurchase = extras.getBoolean("IS_GROUP_PLAN_ONLY_PURCHASE", false);

		// With no extras, one line counts as used and the minimum is 0, so the lines-minimum
		// filter in loadPlanData keeps every group plan.
		numberOfUsedLines = extras.getInt("NUMBER_OF_GROUP_LINES_USED", 1);
		numberOfLinesMinimum = extras.getInt("NUMBER_OF_GROUP_LINES_MINIMUM", 0);
		isLoyaltyRewardsEnrolled = extras.getBoolean("isLoyaltyRewardsEnrolled",false);
		isInGroup = extras.getBoolean("IS_IN_GROUP", false);
		isSharedOnMixedMultilineBrand = extras.getBoolean("IS_SHARED_ON_MIXED_MULTILINE_BRAND", false);
		isSafeLinkCustomer = extras.getBoolean("IS_SAFELINK", false);
		isEnrollmentEligible = extras.getBoolean("ENROLLMENT_ELIGIBILITY", true);
		deepLink = extras.getParcelable("deep_link");
		// A default DeepLink is used when none is passed, because the code later reads its action,
		// plan type and plan id with no null checks.
		if (deepLink == null) {
			deepLink = new DeepLink();
		}
		isMultilinePurchase = extras.getBoolean("IS_MULTILINE_PURCHASE", false);
		plansListView.setChildDivider(ContextCompat.getDrawable(context, R.color.color_SMGreen_STGreen_NTLightGray_TRBlue_WFMLightGray_TWLightGray_GSLightGray));


		// Either rewards deep-link action turns on the points-only plan mode and a lighter child
		// divider.
		if (deepLink.getAction().equals("deep_link_augeo_action_free_plan") ||
				deepLink.getAction().equals("deep_link_augeo_action_free_add_on")) {
			isAugeoDeepLinkAvailable = true;
			// For a multi-line account whose deep-link plan type is free account renewal, the
			// rewards description stays hidden; loadPlanData checks the same condition when it
			// sets padding and scroll tracking.
			if (!(CommonUIGlobalValues.isMultiLine() &&
					deepLink.getPlanType().equals("deep_link_augeo_action_free_account_renewal"))) {
				rewardsDescLayout.setVisibility(View.VISIBLE);
			}
			plansListView.setChildDivider(ContextCompat.getDrawable(context, R.color.color_SMLTGray_STGray_NTLTGray_TRLTGray_WFMLTGray_TWLTGrey_GSLTGrey));
		}

		// The benefit banner shows only for a benefit-enrolled device with a known benefit type,
		// and never on add-on-only purchases.
		if (selectedOrderItem != null && selectedOrderItem.getDevice() != null && selectedOrderItem.getDevice().isACPEnrolled()) {
			if (isAddOnOnlyPurchase == false) {
				String benefitType = selectedOrderItem.getDevice().getGovtBenefitType();
				if (benefitType != null) {
					InitializeACPBanner(benefitType);
				}
			}
		}
		rewardsLayout = findViewById(R.id.id_rewards_layout_parent);
		rewardsTotalPoints = findViewById(R.id.id_rewards_total_points);
		// Points are shown only when redemption is not blocked, loyalty rewards are on and the
		// device is enrolled. Any exception while reading them, for example a missing
		// loyaltyRewardsInfo, hides the points layout.
		if (!CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption()) {
			try {
				loyaltyRewardsInfo = (LoyaltyRewardsInfo) extras.getParcelable("loyaltyRewardsInfo");
				if (CommonUIGlobalValues.isLoyaltyRewards()) {
					if (isLoyaltyRewardsEnrolled == true) {
						rewardsTotal = CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints());
						rewardsTotalPoints.setText(rewardsTotal);
						rewardsLayout.setVisibility(View.VISIBLE);
					} else {
						rewardsLayout.setVisibility(View.GONE);
					}
				} else {
					rewardsLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				rewardsLayout.setVisibility(View.GONE);
			}
		} else {
			rewardsLayout.setVisibility(View.GONE);
		}

		// The device name row appears only for single-line card purchases; multi-line and every
		// other purchase type hide it.
		if (isMultilinePurchase) {
			deviceNameView.setVisibility(View.GONE);
		} else {
			if (purchaseType.equals("PurchaseReUpCC")) {
				String deviceName = CommonUIUtilities.getDeviceNickName(deviceNickName, simMdn, esn, sim, deviceType);
				deviceNameView.setText(deviceName);
				setContentDescriptionForNickName(deviceNameView, deviceName, esn);
			} else {
				deviceNameView.setVisibility(View.GONE);
			}
		}

		// Purchase types the switch does not list keep the default of 0.
		switch (purchaseType) {
			case "PurchaseReUpCC":
				currentServicePlanId = extras.getInt("Service_Plan_ID");
				break;
			case "PurchaseEnrollReUp":
				currentServicePlanId = extras.getInt("Service_Plan_ID");
				break;
			case "PurchaseReUpGuest":
			case "PurchaseActivation":
				currentServicePlanId = -1;
				break;
			case "PurchaseManageReUp":
				currentServicePlanId = extras.getInt("Service_Plan_ID");
				break;
		}

		// Activation purchases never show add-ons, nor does a device whose group status is not one
		// of the two active values.
		if (purchaseType.equals("PurchaseActivation")) {
			isHideAddOn = true;
		}

		if (!(deviceGroupStatus.equals(DEVICE_ACTIVE) || deviceGroupStatus.equals(GROUP_ACTIVE))) {
			isHideAddOn = true;
		}

		// Starts the load chain; the list, cards and fees all fill in from its callbacks.
		performPlanListRequest(simMdn, esn);

	}

	/**
	 * The insufficient-points dialog appears only when redemption is not blocked, loyalty info is
	 * present, the purchase is single-line, the action contains the rewards deep-link prefix and
	 * the plan costs more points than are available. For example, 5000 points needed against 3000
	 * available shows it; every other case goes straight to selectedPlanAction.
	 */
	private void selectPlan() {
		if(!CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption() && loyaltyRewardsInfo != null && !(isMultilinePurchase)) {
			if(selectedPlan.getLrpPoints() > loyaltyRewardsInfo.getAvailablePoints() &&
					deepLink.getAction().contains("deep_link_augeo")) {
				notEnoughPointsAction();
			} else {
				selectedPlanAction();
			}
		} else {
			selectedPlanAction();
		}
	}

	/**
	 * Posted to the scroll view so it runs after pending layout. It returns early if the card list
	 * is empty or childClicked never ran. Otherwise it falls back to childPositionG when no
	 * filtered card has the selected plan's part number.
	 */
	private void scrollToSeletedBBFactCard() {
			byop_scroll_view.post(new Runnable() {
				@Override
				public void run() {
					int matchedPosition = childPositionG;
					if (bbFactsListView == null || bbFactsListView.getAdapter() == null
							|| bbFactsListView.getAdapter().getItemCount() <= 0
							|| viewGroupParentG == null || viewChildG == null
							|| bbFactsListView.getAdapter() == null) {
						return;
					}
					for (int i = 0; i < newFilteredbbFactsList.size(); i++) {
						if(newFilteredbbFactsList.get(i).getClfyPartNumber().equalsIgnoreCase(selectedPlan.getPlanPartNumber())) {
							matchedPosition = i;
							break;
						}
					}

					float scrollPosition = bbFactsListView.getY() + bbFactsListView.getChildAt(matchedPosition).getY();
					// The view first jumps to the bottom, then scrolls smoothly to the card's
					// offset, which is the card list's top plus the card row's top.
					byop_scroll_view.fullScroll(NestedScrollView.FOCUS_DOWN);
					byop_scroll_view.smoothScrollTo(0, (int) scrollPosition);
					View card = bbFactsListView.getLayoutManager().getChildAt(matchedPosition).findViewById(R.id.bbplanName);
					CommonUIUtilities.setAccessiblityFocus(context, card);
				}
			});

	}

	/**
	 * Adds the scroll listener after 500 ms, and every scroll event checks again 500 ms later.
	 * When the broadband heading is inside the visible scroll bounds and no zip code is known, the
	 * zip code dialog opens. Each call adds one more listener.
	 */
	private void setScrollviewListener() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				byop_scroll_view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {

								Rect scrollBounds = new Rect();
								byop_scroll_view.getHitRect(scrollBounds);
								if (tvAllPlansLabel.getLocalVisibleRect(scrollBounds)) {
									if(!CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
										// isDialoShowing stops repeated scroll events from
										// stacking a second zip code dialog while one is open; all
										// three callbacks clear it.
										if( fccZipCodeEntryDialog == null || !isDialoShowing) {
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
												public void onZipCodeChangeSuccess(String newZipCode) {
													fccZipCodeEntryDialog.dismiss();
													isDialoShowing = false;
													// A new zip code reapplies the add-on rule and
													// restarts the full chain from the plan request, so
													// groups, cards and fees are rebuilt for the new
													// location.
													zipcode = newZipCode;
													if (!(deviceGroupStatus.equals(DEVICE_ACTIVE) || deviceGroupStatus.equals(GROUP_ACTIVE))) {
														isHideAddOn = true;
													}
													performPlanListRequest(simMdn, esn);
												}
											});
											fccZipCodeEntryDialog.show(((ReUpPlansListActivity) context).
													getSupportFragmentManager(), null);
										}
								}
								}
							}
						}, 500);
					}
				});
			}
		}, 500);

	}

	/**
	 * True while the scroll-triggered zip code dialog is on screen.
	 */
	boolean isDialoShowing= false;
	/**
	 * Without an activation data holder, the method scrolls right away only when the stored FCC
	 * zip code is non-empty, not expired and equal to the purchase zip code. Otherwise it asks for
	 * a zip code and, on success, runs the marketing segment request, whose callbacks refresh the
	 * cards and scroll. Activation purchases always scroll right away.
	 */
	private void onViewBroadbandFactsClick() {
		boolean isZipCodeExpired = CommonUIUtilities.isZipCodeExpired();
		if(activationRequestDataHolder == null) {
			if(!CommonUIGlobalValues.getFCCZipCode().equalsIgnoreCase("") && !isZipCodeExpired
					&& CommonUIGlobalValues.getFCCZipCode().
					equalsIgnoreCase(CommonUIGlobalValues.getPurchaseFCCZipCode())) {
				scrollToSeletedBBFactCard();
			} else {
				FCCZipCodeEntryDialog fcczipCodedialog = new FCCZipCodeEntryDialog();
				fcczipCodedialog.FCCZipCodeEntryDialog(new FCCZipCodeEntryDialog.FCCZipCodeEntryListener() {
					@Override
					public void onDialogDismissed() {

					}
					@Override
					public void onDialogBackPressed() {

					}

					@Override
					public void onZipCodeChangeSuccess(String newZipCode) {
						fcczipCodedialog.dismiss();
						zipcode = newZipCode;
						performMarketingSegmentRequest();
					}
				});
				fcczipCodedialog.show(((ReUpPlansListActivity) context).
						getSupportFragmentManager(), null);
			}
		} else {
			scrollToSeletedBBFactCard();
		}
	}

	/**
	 * Shows the benefit banner. A non-empty discount list whose total is zero gets the exceeded
	 * title and body. Otherwise the title and body follow the benefit type string, and any
	 * unlisted type keeps the layout's own text. Read more and see less switch the description on
	 * and off.
	 */
	private void InitializeACPBanner(String benefitType) {
		LinearLayout acpView = findViewById(R.id.acp_banner);
		acpView.setVisibility(View.VISIBLE);
		TextView acpTitle= findViewById(R.id.acp_heading);
		TextView acpReadMore = findViewById(R.id.acp_readmore);
		TextView acpSeeLess = findViewById(R.id.acp_see_less);
		TextView acpDescription = findViewById(R.id.acp_desc);

		if(discountList!=null&&discountList.size()>0) {
			if (CommonUIUtilities.isACPWithZeroDiscountTotal(discountList)) {
				acpTitle.setText(getResources().getString(R.string.acp_exceeded_title));
				String benefitName = CommonUIUtilities.getBenefitName(context, benefitType);
				String acpDescString = getResources().getString(R.string.acp_exceeded_body);
				// The benefit's display name fills the format placeholder in the exceeded body
				// text.
				String acpDescText = String.format(acpDescString, benefitName);
				acpDescription.setText(acpDescText);
			} else {
				if (benefitType.equalsIgnoreCase("ACP")) {
					acpTitle.setText(getResources().getString(R.string.acp_heading));
					acpDescription.setText(getResources().getString(R.string.acp_description));
				} else if (benefitType.equalsIgnoreCase("ACP_LIFELINE")) {
					acpTitle.setText(getResources().getString(R.string.acp_ll_heading));
					acpDescription.setText(getResources().getString(R.string.acp_ll_description));
				} else if (benefitType.equalsIgnoreCase("LIFELINE")) {
					acpTitle.setText(getResources().getString(R.string.ll_heading));
					acpDescription.setText(getResources().getString(R.string.ll_description));
				}
			}
		}else{
			if (benefitType.equalsIgnoreCase("ACP")) {
				acpTitle.setText(getResources().getString(R.string.acp_heading));
				acpDescription.setText(getResources().getString(R.string.acp_description));
			} else if (benefitType.equalsIgnoreCase("ACP_LIFELINE")) {
				acpTitle.setText(getResources().getString(R.string.acp_ll_heading));
				acpDescription.setText(getResources().getString(R.string.acp_ll_description));
			} else if (benefitType.equalsIgnoreCase("LIFELINE")) {
				acpTitle.setText(getResources().getString(R.string.ll_heading));
				acpDescription.setText(getResources().getString(R.string.ll_description));
			}
		}

		acpReadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acpDescription.setVisibility(View.VISIBLE);
				acpSeeLess.setVisibility(View.VISIBLE);
				acpReadMore.setVisibility(View.GONE);

			}
		});

		acpSeeLess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acpDescription.setVisibility(View.GONE);
				acpSeeLess.setVisibility(View.GONE);
				acpReadMore.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only the chosen group and child positions are saved; the plan data is fetched again
		// through performPlanListRequest in onCreate.
		savedInstanceState.putInt("CHILD", selectedChildPosition);
		savedInstanceState.putInt("GROUP", selectedGroupPosition);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both progress views are stopped before the request code is examined, so no spinner is
		// left over from a request that was running when the other screen opened.
		if (pd1 != null) {
			pd1.stopCustomProgressDialog();
		}
		if (pd2 != null) {
			pd2.stopCustomProgressDialog();
		}
		switch (requestCode) {
			// The login result goes to onActivityResultR02; other request codes are ignored here.
			case ConstantsUILib.LOGIN_REQUEST:
				onActivityResultR02(resultCode, data);
				break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports the plans screen to Airship analytics each time the activity becomes visible.
		UAirship.shared().getAnalytics().trackScreen("Plans_Screen");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Progress views are stopped when the screen leaves the foreground, so a dialog is not
		// left attached while the activity is stopped.
		if (pd1 != null) {
			pd1.stopCustomProgressDialog();
		}
		if (pd2 != null) {
			pd2.stopCustomProgressDialog();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always reports a cancel, never the previous selection.
		setResult(ConstantsUILib.PLAN_LIST_CANCEL, null);
		finish();
	}

	/**
	 * Builds the category headers and the plans under each one from planList. Enroll and manage
	 * flows accept only recurring plans; card, guest and activation flows accept all plans, but
	 * SELNONIA excludes plans that are recurring-only. Within each flow, a group-only purchase
	 * keeps group plans, an add-on-only purchase keeps add-ons, and any other purchase keeps
	 * everything else. isHideAddOn removes add-ons everywhere except in the add-on-only branch.
	 */
	private void loadPlanData() {
		//Load and sort plan groups
		if (purchaseType.equals("PurchaseEnrollReUp")
				|| purchaseType.equals("PurchaseManageReUp")) {
			// Enroll and manage purchases list only recurring plans. planCategoryNames.contains
			// keeps one header per plan type, in the order that type first passes the filter.
			for (int i = 0; i < planList.getPlan().size(); i++) {
				if (!planCategoryNames.contains(planList.getPlan().get(i).getPlanType())
						&& planList.getPlan().get(i).getPlanRecurring()) {
					if (isGroupOnlyPurchase == true) {
						if (planList.getPlan().get(i).isGroupPlan() == true) {
							// An add-on passes only when add-ons are not hidden; a non-add-on plan
							// always passes this check.
							if (isHideAddOn == false || CommonUIUtilities.isAddOnPlan(planList.getPlan().get(i).getPlanGroup(), planList.getPlan().get(i).getPlanType()) == false) {
								planCategoryNames.add(planList.getPlan().get(i).getPlanType());
							}
						}
					} else if (isAddOnOnlyPurchase == false) {
						if (isHideAddOn == false || CommonUIUtilities.isAddOnPlan(planList.getPlan().get(i).getPlanGroup(), planList.getPlan().get(i).getPlanType()) == false) {
							// The brand check uses getBrand(); other brands skip the upsell and
							// group exclusions in this pass.
							if (GlobalLibraryValues.getBrand().equals("SELNONIA")) {
								// SafeLink customers on SELNONIA never see the UNL_CAP_DATA or
								// UNLIMITED_NO_DATA groups. Upsell plans are hidden from all
								// SELNONIA customers.
								if (isSafeLinkCustomer) {
									if (!planList.getPlan().get(i).getPlanGroup().equalsIgnoreCase("UNL_CAP_DATA")
											&&  !planList.getPlan().get(i).getPlanGroup().equalsIgnoreCase("UNLIMITED_NO_DATA")
											&& CommonUIUtilities.isUpsellPlan(planList.getPlan().get(i).getPlanGroup(), planList.getPlan().get(i).getPlanType()) == false) {
										planCategoryNames.add(planList.getPlan().get(i).getPlanType());
									}
								} else {
									if (CommonUIUtilities.isUpsellPlan(planList.getPlan().get(i).getPlanGroup(), planList.getPlan().get(i).getPlanType()) == false) {
										planCategoryNames.add(planList.getPlan().get(i).getPlanType());
									}
								}
							} else {
								planCategoryNames.add(planList.getPlan().get(i).getPlanType());
							}
						}
					} else {
						// Add-on-only purchases list add-ons and nothing else, whatever
						// isHideAddOn holds.
						if (CommonUIUtilities.isAddOnPlan(planList.getPlan().get(i).getPlanGroup(), planList.getPlan().get(i).getPlanType()) == true) {
							planCategoryNames.add(planList.getPlan().get(i).getPlanType());
						}
					}
				}
			}
		} else if (purchaseType.equals("PurchaseReUpCC") || purchaseType.equals("PurchaseReUpGuest") || purchaseType.equals("PurchaseActivation")) {
			// Card, guest and activation purchases take plans whether recurring or not. For the
			// singled-out brand, plans flagged recurring-only are left out as well.
			for (int i = 0; i < planList.getPlan().size(); i++) {
				if (!planCategoryNames.contains(planList.getPlan().get(i).getPlanType())) {
					if (isGroupOnlyPurchase == true) {
						if (planList.getPlan().get(i).isGroupPlan() == true) {
							if (isHideAddOn == false || CommonUIUtilities.isAddOnPlan(planList.getPlan().get(i).getPlanGroup(), planList.getPlan().get(i).getPlanType()) == false) {
								planCategoryNames.add(planList.getPlan().get(i).getPlanType());
							}
						}
					} else if (isAddOnOnlyPurchase == false) {
						if (isHideAddOn == false || CommonUIUtilities.isAddOnPlan(planList.getPlan().get(i).getPlanGroup(), planList.getPlan().get(i).getPlanType()) == false) {
							if (GlobalLibraryValues.getBrand().equals("SELNONIA")) {
								if (isSafeLinkCustomer) {
									if (!planList.getPlan().get(i).getPlanGroup().equalsIgnoreCase("UNL_CAP_DATA")
											&&  !planList.getPlan().get(i).getPlanGroup().equalsIgnoreCase("UNLIMITED_NO_DATA")
											&& CommonUIUtilities.isUpsellPlan(planList.getPlan().get(i).getPlanGroup(), planList.getPlan().get(i).getPlanType()) == false
											&& planList.getPlan().get(i).getIsRecurringPlanOnly() == false) {
										planCategoryNames.add(planList.getPlan().get(i).getPlanType());
									}
								} else {
									if (CommonUIUtilities.isUpsellPlan(planList.getPlan().get(i).getPlanGroup(), planList.getPlan().get(i).getPlanType()) == false
											&& planList.getPlan().get(i).getIsRecurringPlanOnly() == false) {
										planCategoryNames.add(planList.getPlan().get(i).getPlanType());
									}
								}
							} else {
								planCategoryNames.add(planList.getPlan().get(i).getPlanType());
							}
						}
					} else {
						if (CommonUIUtilities.isAddOnPlan(planList.getPlan().get(i).getPlanGroup(), planList.getPlan().get(i).getPlanType()) == true) {
							planCategoryNames.add(planList.getPlan().get(i).getPlanType());
						}
					}
				}
			}
		}
		// Headers follow the order in which plan types first appear in planList. That order is
		// what the deep-link and current-plan moves above rely on. The only resort is a reverse
		// alphabetical sort for SELNONIA unlimited plans, and it overrides those moves.
		planCategoryNames = sortPlanCategory(planCategoryNames);
		//Set group headers
		groupPlanCategoryList.clear();
		// The header's name and friendly name both hold the plan type string.
		for (int i = 0; i < planCategoryNames.size(); i++) {
			PlanCategoryHeader group = new PlanCategoryHeader();
			group.setCategoryFriendlyName(planCategoryNames.get(i));
			group.setCategoryName(planCategoryNames.get(i));
			groupPlanCategoryList.add(group);
		}

		//Set plans underneath each group
		if (purchaseType.equals("PurchaseEnrollReUp") || purchaseType.equals("PurchaseManageReUp")) {
			// The second pass fills each header by matching plan type, with its own filters. For
			// non-group-only, non-add-on purchases it keeps group plans only when their line count
			// reaches the minimum; for example, with a minimum of 3 a 2-line group plan is
			// dropped, even though its header was created, so a header can end up with no plans.
			for (int i = 0; i < planCategoryNames.size(); i++) {
				List<Plan> planItems = new ArrayList<Plan>();
				for (int j = 0; j < planList.getPlan().size(); j++) {
					if (planCategoryNames.get(i).equals(planList.getPlan().get(j).getPlanType()) &&
							planList.getPlan().get(j).getPlanRecurring()) {
						if (isGroupOnlyPurchase == true) {
							if (planList.getPlan().get(j).isGroupPlan() == true) {
								if (isHideAddOn == false || CommonUIUtilities.isAddOnPlan(planList.getPlan().get(j).getPlanGroup(),
										planList.getPlan().get(j).getPlanType()) == false) {
									planItems.add(planList.getPlan().get(j));
								}
							}
						} else if (isAddOnOnlyPurchase == false) {
							if ((isHideAddOn == false || CommonUIUtilities.isAddOnPlan(planList.getPlan().get(j).getPlanGroup(),
									planList.getPlan().get(j).getPlanType()) == false) && (planList.getPlan().get(j).isGroupPlan() == false ||
									(planList.getPlan().get(j).isGroupPlan() == true && planList.getPlan().get(j).getNumberOfLines() >= numberOfLinesMinimum))) {
								planItems.add(planList.getPlan().get(j));
							}
						} else {
							if (CommonUIUtilities.isAddOnPlan(planList.getPlan().get(j).getPlanGroup(),
									planList.getPlan().get(j).getPlanType()) == true) {
								planItems.add(planList.getPlan().get(j));
							}
						}
					}
				}
				// The map is keyed by the header object; PlanCategoryHeader does not override
				// equals or hashCode, so lookups must use the objects in groupPlanCategoryList.
				childPlanLists.put(groupPlanCategoryList.get(i), planItems);
			}
			// The sixth argument is true here and false in the card, guest and activation branch;
			// the same click listener drives both adapters.
			reUpPlanListExpandableAdapter = new ReUpPlanListExpandableAdapter(context, groupPlanCategoryList, childPlanLists,
					planList.getServicePlanCategories(), isDeviceAutoRefillEnrolled, true, deviceGroupStatus, purchaseType,
					isLoyaltyRewardsEnrolled, rewardsTotal, isAugeoDeepLinkAvailable, isEnrollmentEligible, bbFactsItemClickListener);
		} else if (purchaseType.equals("PurchaseReUpCC") || purchaseType.equals("PurchaseReUpGuest") || purchaseType.equals("PurchaseActivation")) {
			for (int i = 0; i < planCategoryNames.size(); i++) {
				List<Plan> planItems = new ArrayList<Plan>();
				for (int j = 0; j < planList.getPlan().size(); j++) {
					if (planCategoryNames.get(i).equals(planList.getPlan().get(j).getPlanType())) {
						if (isGroupOnlyPurchase == true) {
							if (planList.getPlan().get(j).isGroupPlan() == true) {
								if (isHideAddOn == false || CommonUIUtilities.isAddOnPlan(planList.getPlan().get(j).getPlanGroup(),
										planList.getPlan().get(j).getPlanType()) == false) {
									planItems.add(planList.getPlan().get(j));
								}
							}
						} else if (isAddOnOnlyPurchase == false) {
							// Unlike the header pass, this filter does not check upsell or the
							// excluded plan groups. Every plan of an admitted type that passes the
							// add-on, lines and recurring-only checks is listed.
							if ((isHideAddOn == false || CommonUIUtilities.isAddOnPlan(planList.getPlan().get(j).getPlanGroup(),
									planList.getPlan().get(j).getPlanType()) == false) && (planList.getPlan().get(j).isGroupPlan() == false ||
									(planList.getPlan().get(j).isGroupPlan() == true && planList.getPlan().get(j).getNumberOfLines() >= numberOfLinesMinimum)) &&
									(!(GlobalLibraryValues.getBrand().equals("SELNONIA")) ||
											planList.getPlan().get(j).getIsRecurringPlanOnly() == false)) {
								planItems.add(planList.getPlan().get(j));
							}
						} else {
							if (CommonUIUtilities.isAddOnPlan(planList.getPlan().get(j).getPlanGroup(),
									planList.getPlan().get(j).getPlanType()) == true) {
								planItems.add(planList.getPlan().get(j));
							}
						}
					}
				}
				childPlanLists.put(groupPlanCategoryList.get(i), planItems);
			}
			reUpPlanListExpandableAdapter = new ReUpPlanListExpandableAdapter(context, groupPlanCategoryList, childPlanLists,
					planList.getServicePlanCategories(), isDeviceAutoRefillEnrolled, false, deviceGroupStatus, purchaseType,
					isLoyaltyRewardsEnrolled, rewardsTotal, isAugeoDeepLinkAvailable, isEnrollmentEligible, bbFactsItemClickListener);
		}
		// The indicator is cleared after the adapter is set, so the list shows no default expand
		// arrow.
		plansListView.setAdapter(reUpPlanListExpandableAdapter);
		plansListView.setGroupIndicator(null);
		plansListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long id) {
				// Returning true consumes the click, so with one category or none the group cannot
				// be toggled by tapping.
				if (planCategoryNames.size() <= 1) {
					return true;
				}
				// The click has not yet changed the state, so an expanded group announces
				// "collapsed" and a collapsed one announces "expanded".
				if (expandableListView.isGroupExpanded(i)) {
					CommonUIUtilities.fireAccessibilityEvent(context, planCategoryNames.get(i) + " " +
							getResources().getString(R.string.collapsed));
				} else {
					CommonUIUtilities.fireAccessibilityEvent(context, planCategoryNames.get(i) + " " +
							getResources().getString(R.string.expanded));
				}
				return false;
			}
		});

		plansListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Only one group stays open: expanding another group collapses the previous one,
				// which fires onGroupCollapse and resets the selection before the cards are
				// filtered for the new group.
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					plansListView.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
				layout_fcclabel.setVisibility(View.VISIBLE);
				bbFactsListView.setVisibility(View.VISIBLE);
				filterBBfactList(groupPosition);
			}
		});

		plansListView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
			@Override
			public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
				super.onInitializeAccessibilityNodeInfo(v, info);
				// The empty class name replaces the list's class name in the accessibility node,
				// and the collection info is replaced by a new one built with the same row count,
				// column count, hierarchy flag and selection mode.
				info.setClassName("");
				AccessibilityNodeInfo.CollectionInfo originalCollectionInfo = info.getCollectionInfo();
				AccessibilityNodeInfo.CollectionInfo collectionInfo
						= AccessibilityNodeInfo.CollectionInfo.obtain(
						originalCollectionInfo.getRowCount(),
						originalCollectionInfo.getColumnCount(),
						originalCollectionInfo.isHierarchical(),
						originalCollectionInfo.getSelectionMode());
				info.setCollectionInfo(collectionInfo);
			}

			@Override
			public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
				// When the first row gets accessibility focus while it has input focus and
				// accessibility is on, its content description is set to the first category name
				// plus its current expanded or collapsed state.
				if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
					for (int index = 0; index < host.getChildCount(); index++) {
						if (host.getChildAt(index) == child) {
							if (index == 0) {
								if (child.hasFocus()) {
									final AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
									boolean isEnabled = accessibilityManager.isEnabled();
									if (isEnabled) {
										if (plansListView.isGroupExpanded(0)) {
											plansListView.getChildAt(0).setContentDescription(planCategoryNames.get(0) + " " +
													getResources().getString(R.string.expanded));
										} else {
											plansListView.getChildAt(0).setContentDescription(planCategoryNames.get(0) + " " +
													getResources().getString(R.string.collapsed));
										}
									}
								}
								break;
							}
						}
					}
				}
				return super.onRequestSendAccessibilityEvent(host, child, event);
			}
		});

		plansListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				// Collapsing any group clears both saved positions and hides the broadband section
				// until a group expands again.
				selectedChildPosition = -1;
				selectedGroupPosition = -1;
				layout_fcclabel.setVisibility(View.GONE);
				bbFactsListView.setVisibility(View.GONE);
			}
		});
		if (isAugeoDeepLinkAvailable && !(CommonUIGlobalValues.isMultiLine() &&
				deepLink.getPlanType().equals("deep_link_augeo_action_free_account_renewal"))) {
			// Top padding is the larger of the measured description height and the
			// planListTopPadding dimension; for example, 180 px measured against 48 px gives 180.
			// Before measurement it is 0, so the dimension is used.
			int elevation = (int) getResources().getDimension(R.dimen.planListTopPadding);

			// With clipping off, rows can scroll up into the padded area under the rewards
			// description.
			plansListView.setClipToPadding(false);
			plansListView.setPadding(0, Math.max(rewardsDescLayoutHeight, elevation), 0, 0);

			plansListView.setOnScrollListener(new OnScrollObserver() {
				@Override
				public void onScrollUp() {
					planListScrollSubject.onNext(true);
				}

				@Override
				public void onScrollDown() {
					planListScrollSubject.onNext(false);
				}
			});
			// debounce keeps only the last direction after 100 ms without scroll events, and
			// distinctUntilChanged drops repeats, so each fade runs once per change of direction.
			planListScrollSubject.debounce(100, TimeUnit.MILLISECONDS).distinctUntilChanged().
					subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean showUpdates) {
							if (showUpdates) {
								onPlanListScrollUpAction();
							} else {
								onPlanListScrollDownAction();
							}
						}
					});
		} else {
			// Without the rewards description the list has no top padding and clips to its edges.
			plansListView.setClipToPadding(true);
			plansListView.setPadding(0, 0, 0, 0);
		}
	}

	FccCardsItem selectedBBFactsItem;
	BroadBandFactsAdapter.BbFactsItemClickListener bbFactsItemClickListener;
	/**
	 * Clears selectedBBFactsItem, then stores and returns the first card whose part number equals
	 * the selected plan's part number, ignoring case. It returns null when no plan is selected or
	 * none matches.
	 */
	private FccCardsItem getSelectedbbFactsItem() {
		selectedBBFactsItem = null;
		// Find the broadband facts card matching the selected plan's part number
		if(selectedPlan != null)
		for (int i = 0; i < bbFactsList.size(); i++) {
			FccCardsItem bbFact = bbFactsList.get(i);
			if (bbFact.getClfyPartNumber().equalsIgnoreCase(selectedPlan.getPlanPartNumber())) {
				selectedBBFactsItem = bbFact;
				break;
			}
		}
		return selectedBBFactsItem;
	}

	/**
	 * Sorts the list it is given in place and returns that same object; the new list it creates is
	 * never filled. For the singled-out brand with an unlimited service plan the order is reverse
	 * alphabetical, for example A, C, B becomes C, B, A; otherwise order is unchanged.
	 */
	private ArrayList<String> sortPlanCategory(ArrayList<String> planCategoryNames) {
		ArrayList<String> sortedPlanCategoryNames = new ArrayList<String>();
		if (GlobalLibraryValues.getBrand().equals("SELNONIA")) {
			if (CommonUIGlobalValues.isTFUnlimitedServicePlan()) {
				Collections.sort(planCategoryNames);
				Collections.reverse(planCategoryNames);
			}
		}
		return planCategoryNames;
	}

	/**
	 * With a card, the result also carries the card, the fee entry stored under the card's part
	 * number (null if the fee response had none) and the labels. Without a card only the plan is
	 * returned. Any exception is printed and the activity stays open.
	 */
	private void returnPlanResult(Plan selectedItem, FccCardsItem selectedBBFactsItem) {
		try {
			if(selectedBBFactsItem != null) {
				PlanFeesByLocationItem planFees = mapFees.get(selectedBBFactsItem.getClfyPartNumber());
				Intent resultIntent = new Intent();
				resultIntent.putExtra("Selected_Plan", selectedItem);
				resultIntent.putExtra("SelectedBBFCC", selectedBBFactsItem);
				resultIntent.putExtra("PlanFeesByLocation", planFees);
				resultIntent.putExtra("PlanLabelsByLocation", labels);
				setResult(ConstantsUILib.PLAN_LIST_SUCCESS, resultIntent);
				finish();
			} else {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("Selected_Plan", selectedItem);
				setResult(ConstantsUILib.PLAN_LIST_SUCCESS, resultIntent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void performPlanListRequest(String min, String esn) {
		// Each call creates a new pd1 and shows it; the listener stops that instance.
		tfLogger.add(getClass().toString(), "performPlanListRequest", " min: " + min + " esn: " + esn);
		pd1 = new CustomProgressView(ReUpPlansListActivity.this, false);
		pd1.startCustomProgressDialog();
		PlanListRequest planRequest = new PlanListRequest(min, esn,null);
		planRequest.setPriority(50);
		// Priority 50, no retry policy, and the response string is cached under the request's key
		// for PLANS_CACHE_DURATION. The key is passed to the listener so it can drop a bad cached
		// response.
		planRequest.setRetryPolicy(null);
		MyApplication.getInstance().getSpiceManager().execute(planRequest, planRequest.createCacheKey(),
				RestConstants.PLANS_CACHE_DURATION, new AvailablePlansListener(planRequest.createCacheKey()));
	}

	private class AvailablePlansListener implements RequestListener<String> {
		private String cacheKey;

		public AvailablePlansListener(String cacheKey) {
			this.cacheKey = cacheKey;
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
			pd1.stopCustomProgressDialog();
			// Codes of -10 or below show no dialog; -1 is replaced by 90015 before it goes to the
			// error dialog.
			int errorCode = requestFailureExceptionCheck(spiceException);
			if (errorCode > -10) {
				if (errorCode == -1) {
					errorCode = 90015;
				}

				GenericErrorDialogFragment genericErrorDialogFragment =
						new GenericErrorDialogFragment(errorCode, null,
								getResources().getString(R.string.ok), null);
				genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
				genericErrorDialogFragment.setCancelable(false);
				genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
			}
		}

		@Override
		public void onRequestSuccess(String stringResponse) {
			pd1.stopCustomProgressDialog();
			// A null body is removed from the cache, so the next request goes to the network
			// instead of reusing it.
			if (stringResponse == null) {
				MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
				tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" +
						"  Service Response = null");
				GenericErrorDialogFragment genericErrorDialogFragment =
						new GenericErrorDialogFragment(90014, null,
								getResources().getString(R.string.ok), null);
				genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
				genericErrorDialogFragment.setCancelable(false);
				genericErrorDialogCommit(genericErrorDialogFragment, "Response Result null");
				return;
			}
			tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" +
					"  Service Response = " + stringResponse);
			ObjectMapper mapper = new ObjectMapper();
			// Unknown JSON fields are ignored, so new server fields do not fail parsing.
			mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			try {
				ResponsePlanList planListResponse = mapper.readValue(stringResponse, ResponsePlanList.class);

				// Only a SUCCESS response type fills the plan list; every other response type goes
				// to the error switch below.
				if (planListResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
					planListResponse.validatePlanList();
					createAirshipEvent();

					planList = planListResponse.getResponse();
					// For the rewards deep link only plans redeemable for more than zero points
					// are listed. lrpRedeemableList is rebuilt for each successful response.
					if (isAugeoDeepLinkAvailable) {
						lrpRedeemableList = new ArrayList<>();
						for (int i = 0; i < planList.getPlan().size(); i++) {
							if(planList.getPlan().get(i).getIsLrpRedeemable() &&
									planList.getPlan().get(i).getLrpPoints() > 0) {
								lrpRedeemableList.add(planList.getPlan().get(i));
							}
						}
						planList.setPlan(lrpRedeemableList);
					}

					// A deep-link plan id that is not a number becomes -1 and is treated as no id.
					int planIdToBeSelected = -1;
					if (!deepLink.getPlanId().isEmpty()) {
						try {
							planIdToBeSelected = Integer.parseInt(deepLink.getPlanId());
						} catch (Exception e) {
							planIdToBeSelected = -1;
						}
					}
					if (!deepLink.getPlanId().isEmpty() && planIdToBeSelected != -1) {
						int planPosition = -1;
						for (int i = 0; i < planList.getPlan().size(); i++) {
							// A plan matches by its id string or by its recurring plan id; for
							// example, id 123 matches a plan whose getPlanId is "123" or whose
							// getRecurringPlanId is 123.
							if (planList.getPlan().get(i).getPlanId().equals(String.valueOf(planIdToBeSelected)) ||
									planList.getPlan().get(i).getRecurringPlanId() == planIdToBeSelected) {
								planPosition = i;
								break;
							}
						}
						// The groups are still built before the activity finishes.
						// performBBFactsListRequest after this block also still runs in this
						// branch.
						loadPlanData();
						if (planPosition != -1) {
							Intent resultIntent = new Intent();
							resultIntent.putExtra("Selected_Plan", planList.getPlan().get(planPosition));
							setResult(ConstantsUILib.PLAN_LIST_SUCCESS, resultIntent);
							finish();
						} else {
							setResult(ConstantsUILib.PLAN_LIST_FAILURE, null);
							finish();
						}

					} else {
						// Stays true unless a plan is moved to the front, in which case the
						// default group may be expanded.
						boolean isPlanColapseDeepLink = true;
						if (!deepLink.getPlanType().isEmpty()) {
							if (purchaseType.equals("PurchaseEnrollReUp")) {
								// move the first recurring plan of the deep link type to the top
								for (int i = 0; i < planList.getPlan().size(); i++) {
									if (planList.getPlan().get(i).getPlanGroup().equals(String.valueOf(deepLink.getPlanType())) &&
											planList.getPlan().get(i).getPlanRecurring()) {
										Plan plan = planList.getPlan().get(i);
										planList.getPlan().remove(i);
										planList.getPlan().add(0, plan);
										isPlanColapseDeepLink = false;
										break;
									}
								}
							} else {
								// Outside enroll purchases, the first plan in the deep-link plan
								// group moves to the front whether it is recurring or not.
								for (int i = 0; i < planList.getPlan().size(); i++) {
									if (planList.getPlan().get(i).getPlanGroup().equals(String.valueOf(deepLink.getPlanType()))) {
										Plan plan = planList.getPlan().get(i);
										planList.getPlan().remove(i);
										planList.getPlan().add(0, plan);
										isPlanColapseDeepLink = false;
										break;
									}
								}
							}
						} else {
							// Without a deep-link plan type, the current plan moves to the front
							// when its id string equals currentServicePlanId as text, for example
							// 4521 and "4521".
							for (int i = 0; i < planList.getPlan().size(); i++) {
								if (planList.getPlan().get(i).getPlanId().equals(String.valueOf(currentServicePlanId))) {
									Plan plan = planList.getPlan().get(i);
									planList.getPlan().remove(i);
									planList.getPlan().add(0, plan);
									isPlanColapseDeepLink = false;
									break;
								}
							}
						}
						// Moving a plan to the front of planList also moves its plan type to the
						// first header, because headers are created in order of first appearance.
						loadPlanData();

						// A single category, a restored group position or a plan moved to the
						// front marks the default group for expansion, which
						// selectDefaultExpandableView applies later. No categories at all shows an
						// error dialog instead.
						if(planCategoryNames.size() != 0) {
						if( planCategoryNames.size() == 1) {
							isExpandDefaultGroup = true;
						} else if (selectedGroupPosition != -1) {
							isExpandDefaultGroup = true;
						} else if (!isPlanColapseDeepLink) {
							isExpandDefaultGroup = true;

						}}
						else {
							// In rewards deep-link mode, an empty list uses the
							// noEligiblePlansForSelectedDevice listener, whose left button returns
							// to HomeActivity; otherwise the server's description is shown with
							// errorListener.
							if(isAugeoDeepLinkAvailable) {
								GenericErrorDialogFragment genericErrorDialogFragment =
										new GenericErrorDialogFragment(90630, null,
												getResources().getString(R.string.ok), null);
								genericErrorDialogFragment.setCancelable(false);
								genericErrorDialogFragment.setCustomDialogFragmentListener(noEligiblePlansForSelectedDevice);
								genericErrorDialogCommit(genericErrorDialogFragment, "noEligiblePlansForSelectedDevice");
							} else {
								GenericErrorDialogFragment genericErrorDialogFragment =
										new GenericErrorDialogFragment(90130, planListResponse.getCommon().
												getResponseDescription(),
												getResources().getString(R.string.ok), null);
								genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
								genericErrorDialogFragment.setCancelable(false);
								genericErrorDialogCommit(genericErrorDialogFragment, "Plans Not Available");

							}
						}
					}
					// Runs after every SUCCESS response, so the cards load even when the list is
					// empty.
					performBBFactsListRequest();
				} else {
					// A failed response is removed from the cache so the next visit asks the
					// server again.
					MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
					// A response code that is not a number throws here and is handled by the catch
					// below as an invalid response.
					int responseCode = Integer.parseInt(planListResponse.getCommon().getResponseCode());
					switch (responseCode) {
						case 11400:
							GenericErrorDialogFragment genericErrorDialogFragment =
									new GenericErrorDialogFragment(responseCode, planListResponse.getCommon().getResponseDescription(),
											getResources().getString(R.string.ok), null);
							genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
							genericErrorDialogFragment.setCancelable(false);
							genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
							break;
						case 10100:
							GenericErrorDialogFragment genericErrorDialogFragment10100 =
									new GenericErrorDialogFragment(responseCode, planListResponse.getCommon().getResponseDescription(),
											getResources().getString(R.string.ok), null);
							genericErrorDialogFragment10100.setCustomDialogFragmentListener(errorListener);
							genericErrorDialogFragment10100.setCancelable(false);
							genericErrorDialogCommit(genericErrorDialogFragment10100, "Error on Response");
							// For response code 10100 the account cache is marked invalid as well
							// as the dialog being shown.
							CommonUIGlobalValues.isAccountCacheValid(false);
							break;
						default:
							GenericErrorDialogFragment genericErrorDialogFragment2 =
									new GenericErrorDialogFragment(responseCode, planListResponse.getCommon().getResponseDescription(),
											getResources().getString(R.string.ok), null);
							genericErrorDialogFragment2.setCustomDialogFragmentListener(errorListener);
							genericErrorDialogFragment2.setCancelable(false);
							genericErrorDialogCommit(genericErrorDialogFragment2, "Error on Response");
							break;
					}
				}
			} catch (Exception ex) {
				// Any parsing or handling exception removes the cached body, shows the
				// invalid-response dialog and logs the encrypted response to Crashlytics.
				MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
				tfLogger.add(getClass().toString(), "onRequestSuccess", ex.toString());

				GenericErrorDialogFragment genericErrorDialogFragment =
						new GenericErrorDialogFragment(90014, null,
								getResources().getString(R.string.ok), null);
				genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
				genericErrorDialogFragment.setCancelable(false);
				genericErrorDialogCommit(genericErrorDialogFragment, "Invalid Response");
				MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), ex.toString());
				MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(stringResponse));
				MyAccountFirebaseLogs.crashlyticsLogException(ex);
			}
		}
	}

	/**
	 * Shared by the plan and card error dialogs. The left button ends the screen with
	 * PLAN_LIST_FAILURE; the right button only dismisses the dialog.
	 */
	private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
		@Override
		public void onDialogLeftNegativeClick(DialogFragment dialog) {
			setResult(ConstantsUILib.PLAN_LIST_FAILURE, null);
			finish();
		}

		@Override
		public void onDialogRightPositiveClick(DialogFragment dialog) {
			dialog.dismiss();
		}
	};

	private final CustomDialogFragment.CustomDialogFragmentListener noRecordFoundDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
		@Override
		public void onDialogLeftNegativeClick(DialogFragment dialog) {
			dialog.dismiss();
		}

		@Override
		public void onDialogRightPositiveClick(DialogFragment dialog) {
			dialog.dismiss();
		}
	};

	private CustomDialogFragment notEnoughPointsDialog;
	/**
	 * One button continues with the selected plan as if there were enough points; the other
	 * fetches a reward token and opens the page on earning points.
	 */
	private CustomDialogFragment.CustomDialogFragmentListener notEnoughPointsListener = new CustomDialogFragment.CustomDialogFragmentListener() {
		@Override
		public void onDialogLeftNegativeClick(DialogFragment dialog) {
			selectedPlanAction();
		}

		@Override
		public void onDialogRightPositiveClick(DialogFragment dialog) {
			performRewardTokenRetrieval();
		}
	};

	private CustomDialogFragment.CustomDialogFragmentListener noEligiblePlansForSelectedDevice = new CustomDialogFragment.CustomDialogFragmentListener() {
		@Override
		public void onDialogLeftNegativeClick(DialogFragment dialog) {
			// Opens HomeActivity with CLEAR_TOP and NEW_TASK and closes this screen; any exception
			// from the launch is swallowed.
			try {
				Intent intent = new Intent(context, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} catch (Exception ex) {
			}
		}

		@Override
		public void onDialogRightPositiveClick(DialogFragment dialog) {
		}
	};

	private void notEnoughPointsAction() {
		notEnoughPointsDialog = new CustomDialogFragment(getResources().getString(R.string.insufficient_points),
				getResources().getString(R.string.insufficient_points_description),
				null, false, null, null, null,
				null, null, false, null, null, null,
				getResources().getString(R.string.use_credit_card),
				getResources().getString(R.string.earn_more_points),
				null, null, -1);
		notEnoughPointsDialog.setCustomDialogFragmentListener(notEnoughPointsListener);
		// Shown under the tag "DeleteFrag"; the token listener dismisses it on failure.
		notEnoughPointsDialog.show(getSupportFragmentManager(), "DeleteFrag");

	}

	public void selectedPlanAction() {
		// The matching card, or null, is stored in whichever data holders were passed, before the
		// lines check, so the holders carry it even when the purchase is rejected.
		selectedBBFactsItem = getSelectedbbFactsItem();
		if (redemptionRequestDataHolder != null) {
			redemptionRequestDataHolder.setSelectedBBFccCard(selectedBBFactsItem);
		}
		if (activationRequestDataHolder != null) {
			activationRequestDataHolder.setSelectedBBFccCard(selectedBBFactsItem);
		}

		if (selectedPlan.isGroupPlan()) {
			// A group plan with fewer lines than are in use is rejected with a message giving the
			// difference; for example, 4 used lines and a 2-line plan show "2". The activity stays
			// open.
			if (selectedPlan.getNumberOfLines() < numberOfUsedLines) {
				CustomDialogFragment customDialogFragment = new CustomDialogFragment();
				String extraLines = Integer.toString((numberOfUsedLines - selectedPlan.getNumberOfLines()));
				String confirmMessageFull = String.format(getResources().getString(R.string.invalidpurchase), extraLines);
				customDialogFragment.setCustomDialogFields(getResources().getString(R.string.invalidpurchasedialogtitle), confirmMessageFull,
						null, false,
						null, null, null,
						null, null, false,
						null, null, null,
						getResources().getString(R.string.ok), null, null, null);
				customDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
					@Override
					public void onDialogLeftNegativeClick(DialogFragment dialog) {
						dialog.dismiss();
					}

					@Override
					public void onDialogRightPositiveClick(DialogFragment dialog) {
						dialog.dismiss();
					}
				});
				customDialogFragment.show(getSupportFragmentManager(), null);
			} else {
				returnPlanResult(selectedPlan, selectedBBFactsItem);
			}
		} else {
			returnPlanResult(selectedPlan, selectedBBFactsItem);
		}
	}

	public void performRewardTokenRetrieval() {
		// pd2 is a separate progress view from pd1, so the plan-loading spinner and the token
		// spinner are stopped on their own.
		pd2 = new CustomProgressView(ReUpPlansListActivity.this, true);
		pd2.startCustomProgressDialog();
		tfLogger.add(getClass().toString(), "performRewardTokenRetrieval", "");
		RewardTokenRetrievalRequest rewardTokenRetrievalRequest = new RewardTokenRetrievalRequest();
		rewardTokenRetrievalRequest.setPriority(50);
		rewardTokenRetrievalRequest.setRetryPolicy(null);
		// Token responses are cached under the request's key for AUGEO_TOKEN_CACHE_DURATION, and
		// the listener removes the entry when the response is unusable.
		MyApplication.getInstance().getSpiceManager().execute(rewardTokenRetrievalRequest, rewardTokenRetrievalRequest.createCacheKey(),
				RestConstants.AUGEO_TOKEN_CACHE_DURATION, new RewardTokenRetrievalListener(rewardTokenRetrievalRequest.createCacheKey()));
	}

	private class RewardTokenRetrievalListener implements RequestListener<String> {
		private String cacheKey;

		private RewardTokenRetrievalListener(String cacheKey) {
			this.cacheKey = cacheKey;
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			pd2.stopCustomProgressDialog();
			tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
			// On failure only the insufficient-points dialog closes, so the user can pick again.
			notEnoughPointsDialog.dismiss();
		}

		@Override
		public void onRequestSuccess(String stringResponse) {
			pd2.stopCustomProgressDialog();
			if (stringResponse == null) {
				MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
				tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" +
						"  Service Response = null");
				notEnoughPointsDialog.dismiss();
			}
			// the response carries an access token, so only its arrival is logged
			tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" +
					"  Service Response received");
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			try {
				ResponseRewardTokenRetrieval rewardTokenRetrievalResponse = mapper.readValue(stringResponse, ResponseRewardTokenRetrieval.class);
				// On success, the access token and the ways-to-earn path go into the intent built
				// by CommonUIUtilities, and this activity finishes without setting a result.
				if (rewardTokenRetrievalResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
					ResponseRewardTokenRetrieval.RewardTokenRetrievalResponse response = rewardTokenRetrievalResponse.getRewardTokenRetrievalResponse();
					startActivity(CommonUIUtilities.getAugeoIntent(context, response.getAccessToken(), "/earn/ways-to-earn"));
					finish();
				} else {
					MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
					notEnoughPointsDialog.dismiss();
				}
			} catch (Exception ex) {
				MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
				tfLogger.add(getClass().toString(), "onRequestSuccess", ex.toString());
				notEnoughPointsDialog.dismiss();
				// The raw response and exception are passed to writeToCrashlytics after the cache
				// entry is removed.
				writeToCrashlytics(stringResponse, ex);
			}
		}
	}

	/**
	 * A group header for the expandable list. loadPlanData sets both fields to the same plan type,
	 * and the object itself, not its text, is the key into childPlanLists.
	 */
	public class PlanCategoryHeader {
		private String categoryName;
		private String categoryFriendlyName;

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryFriendlyName(String categoryFriendlyName) {
			this.categoryFriendlyName = categoryFriendlyName;
		}

		public String getCategoryFriendlyName() {
			return categoryFriendlyName;
		}

	}

	private void createAirshipEvent() {
		// The Airship event variant reflects the device's auto-refill enrollment;
		// isDeviceAutoRefillEnrolled is unboxed here.
		if (isDeviceAutoRefillEnrolled) {
			AirshipCustomEvents.createCustomEvent("Viewed_Service_Plans", "ITEM_VARIANT", "AutoRefill_Yes");
		} else {
			AirshipCustomEvents.createCustomEvent("Viewed_Service_Plans", "ITEM_VARIANT", "AutoRefill_No");
		}
	}

	private void onPlanListScrollUpAction() {
		// Cancelling first stops a fade-out still in progress; alpha is reset to 0 and the layout
		// made visible before the fade-in starts.
		rewardsDescLayout.animate().cancel();
		rewardsDescLayout.setAlpha(0);
		rewardsDescLayout.setVisibility(View.VISIBLE);
		rewardsDescLayout.animate()
				.alpha(1)
				.setDuration(ANIMATION_DURATION)
				.setListener(null);
	}

	private void onPlanListScrollDownAction() {
		rewardsDescLayout.animate().cancel();
		rewardsDescLayout.setAlpha(1);
		rewardsDescLayout.animate()
				.alpha(0)
				.setDuration(ANIMATION_DURATION)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The layout is removed from layout only after it has fully faded out.
						rewardsDescLayout.setVisibility(View.GONE);
					}
				});
	}


	@Override
	public void onDestroy() {
		// Disposing first cancels pending network callbacks before the views are torn down; the
		// logger closes last, after super.onDestroy.
		mCompositeDisposable.dispose();
		super.onDestroy();
		tfLogger.close();
	}

	private void performBBFactsListRequest() {
		// A card response already cached in global values is parsed locally and no request is
		// made.
		String fccResponse = CommonUIGlobalValues.getFCCReponse();
		if (fccResponse != null && !fccResponse.isEmpty()) {
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			try {
				FccCardResponse response = objectMapper.readValue(fccResponse, FccCardResponse.class);
				bbFactsList = response.getFccCards();
				// With a zip code the location lookup runs next; without one the default group
				// expands straight away.
				if (!zipcode.equalsIgnoreCase("")) {
					performMarketingSegmentRequest();
				} else {
					selectDefaultExpandableView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A cached response that fails to parse still expands the default group, with no
				// cards.
				selectDefaultExpandableView();
				tfLogger.add(getClass().toString(), "performBBFactsListRequest()", e.toString());
				MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
				MyAccountFirebaseLogs.crashlyticsLogException(e);
			}
		} else {
			showPd1ProgressBar();
			FccListRequest fccListRequest = new FccListRequest(null);
			fccListRequest.setPriority(50);
			fccListRequest.setRetryPolicy(null);
			// No cache key is given, so BBFactsListener keeps a null key.
			new CommonBBFactRxRequest(true, fccListRequest,
					mCompositeDisposable, new BBFactsListener());}
	}

	private void showPd1ProgressBar() {
		// Reuses pd1 from the plan request when it exists, so a single pd1 instance is shown and
		// stopped.
		if (pd1 == null) {
			pd1 = new CustomProgressView(this, false);
		}
		pd1.startCustomProgressDialog();
	}

	private void stopPd1ProgressBar() {
		// Stops only a dialog that is showing, so callbacks can call this more than once in a row.
		if (pd1 != null && pd1.isShowing()) {
			pd1.stopCustomProgressDialog();
		}
	}

	private void performMarketingSegmentRequest() {
		tfLogger.add(getClass().toString(), "MarketingSegmentsRequest", "");
		MarketingSegmentRequest request = new MarketingSegmentRequest(zipcode);
		showPd1ProgressBar();
		// Runs the network call on the io scheduler. Any exception becomes an empty result with
		// SOURCE_UNKNOWN, so onError is left for failures outside the call, and onSuccess with an
		// empty result only stops the progress bar.
		Single.fromCallable(() -> {
			String result;
			int sourceType;
			try {
				result = request.loadDataFromNetwork();
				sourceType = ResponseWithSourceType.SOURCE_NETWORK;
			} catch (Exception e) {
				tfLogger.add(getClass().toString(), "MarketingSegments loadData", "  Exception: " + e.toString());
				result = "";
				sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
			}
			return new ResponseWithSourceType(result, sourceType);
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<ResponseWithSourceType>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Added to the shared container so onDestroy cancels a lookup still in
						// progress.
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuccess(ResponseWithSourceType responseWithSourceType) {
						String result = responseWithSourceType.getResult();
						tfLogger.add(getClass().toString(), "MarketingSegmentsResult", "  Result = " + result);
						if (result != null && !result.trim().isEmpty()) {
							ObjectMapper objectMapper = new ObjectMapper();
							objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
							MarketingSegmentResponse response = null;
							try {
								response = objectMapper.readValue(result, MarketingSegmentResponse.class);
								String state = response.getLocation().getState();
								// A state for which isZipCodeExist is true moves on to the fee
								// request, which later stores the zip code and refreshes the
								// cards. Any other state refreshes the cards now and stores the
								// zip code as both the FCC and the purchase zip code.
								if (CommonUIUtilities.isZipCodeExist(state)) {
									performZipCodeFeesRequest(state);
								} else {
									// The card list is rebuilt for the group the user last clicked
									// if it is open; otherwise the default group logic decides,
									// and expanding a group also filters the cards.
									if (plansListView.isGroupExpanded(groupPositionG)) {
										filterBBfactList(groupPositionG);
									} else {
										selectDefaultExpandableView();
									}
									CommonUIGlobalValues.setFCCZipCode(ReUpPlansListActivity.this.zipcode);
									CommonUIGlobalValues.setPurchaseFCCZipCode(ReUpPlansListActivity.this.zipcode);
									stopPd1ProgressBar();
									scrollToSeletedBBFactCard();
								}
							} catch (Exception e) {
								// A response that fails to parse, for example one with no
								// location, still refreshes the cards but does not store the zip
								// code.
								if (plansListView.isGroupExpanded(groupPositionG)) {
									filterBBfactList(groupPositionG);
								} else {
									selectDefaultExpandableView();
								}
								stopPd1ProgressBar();
								tfLogger.add(getClass().toString(), "continuityOptionsResult onRequestSuccess", e.toString());
								MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
								MyAccountFirebaseLogs.crashlyticsLogException(e);
							}
						} else {
							tfLogger.add(getClass().toString(), "continuityOptionsResult onRequestSuccess", "BrainTree-Client " + " = null/empty");
							stopPd1ProgressBar();
						}
					}
					@Override
					public void onError(Throwable e) {
						if (plansListView.isGroupExpanded(groupPositionG)) {
							filterBBfactList(groupPositionG);
						} else {
							selectDefaultExpandableView();
						}
						stopPd1ProgressBar();
						tfLogger.add(getClass().toString(), "continuityOptionsResult onError", e.toString());
						MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
						String message = e.getMessage();
						// The throwable is wrapped in an Exception for the Crashlytics call, and
						// its encrypted message is logged first.
						Exception wrapper = new Exception(e);
						MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(message));
						MyAccountFirebaseLogs.crashlyticsLogException(wrapper);
					}
				});
	}

	/**
	 * Cards for the expanded group in plan order; set only by filterBBfactList and read by
	 * scrollToSeletedBBFactCard.
	 */
	List<FccCardsItem> newFilteredbbFactsList;
	/**
	 * Handles the network card response the same way as a cached one: the cards are stored, then
	 * the location lookup or default expansion follows.
	 */
	private class BBFactsListener implements RequestListener<String> {

		private String cacheKey;

		public BBFactsListener() {
		}

		public BBFactsListener(String cacheKey) {
			this.cacheKey = cacheKey;
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
			stopPd1ProgressBar();
			int errorCode = requestFailureExceptionCheck(spiceException);
			// Codes of -10 or below show no dialog; -1 becomes 90015.
			if (errorCode > -10)
			{
				if (errorCode == -1)
					errorCode = 90015;
				GenericErrorDialogFragment genericErrorDialogFragment =
						new GenericErrorDialogFragment(errorCode, null,
								getResources().getString(R.string.ok), null);
				genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
				genericErrorDialogFragment.setCancelable(false);
				genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
			}
		}

		@Override
		public void onRequestSuccess(String stringResponse) {
			stopPd1ProgressBar();
			if (stringResponse == null) {
				MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
				tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" +
						"  Service Response = null");

				GenericErrorDialogFragment genericErrorDialogFragment =
						new GenericErrorDialogFragment(90014, null,
								getResources().getString(R.string.ok), null);
				genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
				genericErrorDialogFragment.setCancelable(false);
				genericErrorDialogCommit(genericErrorDialogFragment, "Response Result null");
				return;
			}
			tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" +
					"  Service Response = " + stringResponse);
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			try {
				// A parse failure shows no dialog; the plan list stays usable without cards, and
				// the cache entry is removed only when a key was given.
				FccCardResponse response = mapper.readValue(stringResponse, FccCardResponse.class);
				bbFactsList = response.getFccCards();
				if (!zipcode.equalsIgnoreCase("")) {
					performMarketingSegmentRequest();
				} else {
					selectDefaultExpandableView();
				}
			} catch (Exception e) {
				tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
				MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
				MyAccountFirebaseLogs.crashlyticsLogException(e);
				if (cacheKey != null) {
					MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
				}
			}
		}
	}

	/**
	 * A new adapter is built on every call, so changes to mapFees or labels reach the cards only
	 * through this method. The heading shows the count, for example "(3)" for three cards, and is
	 * hidden when the list is empty.
	 */
	private void setBBFactAdapter(List<FccCardsItem> newFilteredbbFactsList) {
		BroadBandFactsAdapter bBFactsListAdapter = new BroadBandFactsAdapter(context,
				newFilteredbbFactsList, bbFactsItemClickListener, lastExpandedPosition, mapFees, labels);
		bbFactsListView.setAdapter(bBFactsListAdapter);

		if (bbFactsListView.getAdapter().getItemCount() == 0) {
			layout_fcclabel.setVisibility(View.GONE);
		} else {
			layout_fcclabel.setVisibility(View.VISIBLE);
			tvAllPlansLabel.setText(getString(R.string.bbfacts_heading) + " (" + bbFactsListView.getAdapter().getItemCount() + ")");
		}
	}

	/**
	 * For each plan of the group in order, every card with the same part number is added, ignoring
	 * case, so cards follow plan order and a part number with two cards adds both. Any exception,
	 * such as a position with no group, is printed and the previous adapter stays.
	 */
	private void filterBBfactList(int groupPosition) {
		try {
			List<Plan> planList = childPlanLists.get(groupPlanCategoryList.get(groupPosition));
			newFilteredbbFactsList = new ArrayList<>();
			for (int j = 0; j < planList.size(); j++) {
				Plan plan = planList.get(j);
				for (int i = 0; i < bbFactsList.size(); i++) {
					FccCardsItem bbFact = bbFactsList.get(i);
					if (bbFact.getClfyPartNumber().equalsIgnoreCase(plan.getPlanPartNumber())) {
						newFilteredbbFactsList.add(bbFact);
					}
				}
			}
			setBBFactAdapter(newFilteredbbFactsList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectDefaultExpandableView() {
		// Nothing expands unless the plan response marked it. One category expands group 0, a
		// restored group expands that group, and planMatchFound expands group 0. Expanding fires
		// onGroupExpand, which filters the cards.
		if (isExpandDefaultGroup && planCategoryNames.size() != 0) {
			if (planCategoryNames.size() == 1) {
				plansListView.expandGroup(0);
			} else if (selectedGroupPosition != -1) {
				plansListView.expandGroup(selectedGroupPosition);
			} else if (planMatchFound) {
				plansListView.expandGroup(0);
			}
		}
		// Always stops pd1 and adds the scroll listener, even when no group expands.
		stopPd1ProgressBar();
		setScrollviewListener();
	}

	public void performZipCodeFeesRequest(String state) {
		showPd1ProgressBar();
		tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", " ");
		ArrayList<PlanDetail> planDetailArray = new ArrayList<PlanDetail>();
		for (int i = 0; i < bbFactsList.size(); i++) {
			FccCardsItem bbFact = bbFactsList.get(i);
			PlanDetail planDetailObj = new PlanDetail();
			// The monthly price is sent without dollar signs, for example "$35.00" becomes
			// "35.00", together with the card's part number.
			planDetailObj.setPrice((bbFact.getPlanDescription().getMonthlyPlanPriceValue().replaceAll("\\$", "")));
			planDetailObj.setPartNumber(bbFact.getClfyPartNumber());
			planDetailArray.add(planDetailObj);
		}

		final ZipCodeFeeRequest request = new ZipCodeFeeRequest().
				setBillingZipCode(zipcode).setState(state).setPlaList(planDetailArray);
		request.setPriority(50);
		request.setRetryPolicy(null);

		// As in the marketing lookup, network exceptions become an empty result, so onSuccess
		// handles failures and onError only stops the progress bar.
		Single.fromCallable(() -> {
			String result;
			int sourceType;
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
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<ResponseWithSourceType>() {
					@Override
					public void onSubscribe(Disposable d) {
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuccess(ResponseWithSourceType responseWithSourceType) {
						stopPd1ProgressBar();
						String result = responseWithSourceType.getResult();
						tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "onSuccess() = " + result);
						if (result != null && !result.trim().isEmpty()) {
							String stringResponse = result;
							if (stringResponse == null) {
								tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" +
										"  Service Response = null");
								return;
							}
							tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" +
									"  Service Response = " + stringResponse);

							ObjectMapper mapper = new ObjectMapper();
							mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
							try {
								ResponseFeeByLocation feeByLocation = mapper.readValue(stringResponse, ResponseFeeByLocation.class);
								// Success is judged by the status message, not the response type.
								// Only then are the zip code stored, the labels replaced and the
								// fee entries added to mapFees by part number.
								if (feeByLocation.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS)) {
									CommonUIGlobalValues.setFCCZipCode(zipcode);
									CommonUIGlobalValues.setPurchaseFCCZipCode(zipcode);
									labels = feeByLocation.getLabels();
									tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()",
											"\n" + "  feeByLocation.getStatus().getResponseMessage() = " +
													feeByLocation.getStatus().getResponseMessage());
									List<PlanFeesByLocationItem> planFeesByLocationItems = feeByLocation.getPlanFeesByLocation();
									if (feeByLocation != null && planFeesByLocationItems.size() > 0) {
										for (int i = 0; i < planFeesByLocationItems.size(); i++) {
											PlanFeesByLocationItem item = planFeesByLocationItems.get(i);
											mapFees.put(item.getPlanDetail().getPartNumber(), item);
										}
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() ->onRequestSuccess", "\n" +
										"  Exception = " + ex);
								stopPd1ProgressBar();
							}
						} else {
							tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() onRequestSuccess", "Client " + " = null/empty");

						}
						// Runs whatever the outcome of the fee response, so cards are refreshed,
						// without fees if none arrived, and the view scrolls to the selected card.
						if (plansListView.isGroupExpanded(groupPositionG)) {
							filterBBfactList(groupPositionG);
						} else {
							selectDefaultExpandableView();
						}
						scrollToSeletedBBFactCard();
						stopPd1ProgressBar();
					}

					@Override
					public void onError(Throwable e) {
						tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());
						stopPd1ProgressBar();
					}
				});
	}
}
