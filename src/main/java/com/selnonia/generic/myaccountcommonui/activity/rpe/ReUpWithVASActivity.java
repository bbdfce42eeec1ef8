/*
 * Shows the add-on (value-added service) plans for one device as a horizontal pager that snaps one
 * card at a time, and returns the user's choice to the calling screen through setResult and
 * finish. onCreate reads the device and loyalty extras, builds the pager over the static
 * vasPlansList, and starts a plan-list request. AvailablePlansListener clears that list and
 * refills it with one plan group, rebuilds planPositions, and finishes with VAS_PLAN_SELECTED
 * false when nothing is left to offer. The Add button maps the settled pager page through
 * planPositions to a plan and returns it. Skip sends a counter request whose success ends the
 * screen with false. Failures show a GenericErrorDialogFragment wired to errorListener.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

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
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.viewpagerindicator.CirclePagerIndicatorDecoration;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseVASCounter;
import com.selnonia.generic.myaccountlibrary.restrequest.PlanListRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.VASCounterIncrementRequest;

import java.util.ArrayList;

public class ReUpWithVASActivity extends BaseUIActivity
{
    /**
     * Result extra key. Add stores true. Skip, an empty plan list and a failed reward-points check
     * store false.
     */
    public static final String VAS_PLAN_SELECTED = "vas_plan_selected";
    /**
     * Index into vasPlansList of the plan being added. The Add click sets it by reading the pager
     * position through planPositions. onCreate starts it at 0 or at selectedVASID.
     */
    private int currentVASID;
    /**
     * Static, so every instance of this screen shares it and it outlives the activity. The adapter
     * is given this same list object, so the listener's clear and add calls show up after
     * notifyDataSetChanged. It is saved in onSaveInstanceState.
     */
    public static ArrayList<ResponsePlanList.PlanList.Plan> vasPlansList = new ArrayList<>();
    /**
     * Static string form of a pager position. When it is non-null, onCreate scrolls to it. onPause
     * overwrites it only when it already holds a value.
     */
    private static String selectedVASID;
    /**
     * Static flags that showHideBBFactsLayout derives from the first plan in vasPlansList, on each
     * successful plan-list response.
     */
    public static boolean showBBLink = false;
    public static boolean showReupLink = false;
    /**
     * Plans handed back to the caller. Each Add click appends one plan and then finishes.
     */
    public ArrayList<ResponsePlanList.PlanList.Plan> selectedVasPlansList = new ArrayList<>();
    private Context context;
    /**
     * Device identifiers from the intent. They build the nickname label and go into both service
     * requests.
     */
    private String min, esn, deviceSIM, deviceType;
    /**
     * Chooses which result the Add button produces. It must be present, because it is compared
     * with equals on click.
     */
    private String purchaseType;
    private String deviceGroupStatus;
    private RecyclerView simPlanRecyclerView;
    private SnapHelper mSnapHelper;
    private SimPlanVasSelectAdapter mSimMdnPagerAdapter;
    /**
     * Progress dialog. Each request replaces it with a new one, and the listeners stop whichever
     * one is stored here at the time.
     */
    private CustomProgressView pd;
    /**
     * Pager position to vasPlansList index, stored as strings. Add reads it with the settled
     * position, and onPause reads it too, so it must have an entry for each page shown.
     */
    private ArrayList<String> planPositions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reupcc_vas);
        context = ReUpWithVASActivity.this;
        setActionBarToolBar(getResources().getString(R.string.value_added_service_title));
        // getExtras returns null when the intent carries no extras, and the next line would then
        // throw. The caller must always pass extras.
        extras = getIntent().getExtras();
        purchaseType = extras.getString("PurchaseType");
        deviceGroupStatus = extras.getString("Device_Group_Status");
        extras.getString("PARENT_CLASS");
        String nickname = extras.getString("Nickname");
        min = extras.getString("Min");
        esn = extras.getString("Esn");
        deviceSIM = extras.getString("Sim");
        deviceType = extras.getString("Device_Type");
        isLoyaltyRewardsEnrolled = extras.getBoolean("isLoyaltyRewardsEnrolled");
        rewardPointsSpent = extras.getInt("reward_points_spent");
        // Kept for isVasPlanEligibeForAugeo, which compares its available points with the chosen
        // plan's cost.
        mLoyaltyRewardsInfo = (LoyaltyRewardsInfo) extras.get("loyaltyRewardsInfo");
        deepLink = extras.getParcelable("deep_link");
        // Makes sure deepLink is never null, so the augeo check in the plan-list listener can call
        // getAction on it.
        deepLink = deepLink == null ? new DeepLink() : deepLink;
        TextView tvDeviceName = findViewById(R.id.reupcc_vas_devicename);
        tvDeviceName.setText(CommonUIUtilities.getDeviceNickName(nickname, min, esn, deviceSIM, deviceType));

        rewardsLayout = findViewById(R.id.id_rewards_layout_parent);
        rewardsTotalPoints = findViewById(R.id.id_rewards_total_points);
        // The points banner shows only when redemption is not blocked, loyalty rewards are on and
        // the user is enrolled. Any exception while reading the points, such as missing info,
        // hides it.
        if (!CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption()) {
            try {
                LoyaltyRewardsInfo loyaltyRewardsInfo = extras.getParcelable("loyaltyRewardsInfo");
                if (CommonUIGlobalValues.isLoyaltyRewards() && isLoyaltyRewardsEnrolled) {

                    String totalPoints = CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints());
                    rewardsTotalPoints.setText(totalPoints);
                    rewardsLayout.setVisibility(View.VISIBLE);
                } else {
                    rewardsLayout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                rewardsLayout.setVisibility(View.GONE);
            }
        } else {
            rewardsLayout.setVisibility(View.GONE);
        }

        //Call Plan list request
        performPlanListRequest(min, esn);

        // The plan-list request above finishes later on the UI thread, so the restored list is
        // what the adapter shows first. Without a saved state, the static list may still hold a
        // previous instance's plans.
        if(savedInstanceState!=null){
            vasPlansList = savedInstanceState.getParcelableArrayList("Value_Added_Service_List");
        }

        fccLayout = findViewById(R.id.layout_fcc);
        // Must run before the adapter is created, because it assigns bbFactsItemClickListener,
        // which is passed to the adapter constructor. With the order swapped, the adapter would
        // get null.
        setBBFatcsData();

        mSimMdnPagerAdapter = new SimPlanVasSelectAdapter(context, vasPlansList, isLoyaltyRewardsEnrolled, getSupportFragmentManager(),bbFactsItemClickListener);
        simPlanRecyclerView = findViewById(R.id.reupcc_vas_plan_pager);
        // A horizontal LinearLayoutManager plus the PagerSnapHelper below make the RecyclerView
        // behave as a one-card-per-page pager.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false);
        simPlanRecyclerView.setLayoutManager(mLayoutManager);
        simPlanRecyclerView.setAdapter(mSimMdnPagerAdapter);
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(simPlanRecyclerView);

        simPlanRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is recorded only when scrolling stops. The Add handler compares it
                // with the live first-visible position to tell whether the pager has settled on a
                // page. It stays 0 until the first idle.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mCurrentVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                }
            }
        });

        Button skip = findViewById(R.id.reupcc_vas_skipBtn);
        Button add = findViewById(R.id.reupcc_vas_addBtn);


        // Rebuilds planPositions from the list as it stands now, which may be restored or left
        // over. For example, the groups [ILD_REUP, other, ILD_REUP] give ["0","2"]. A successful
        // plan-list response later clears this and replaces it with 0..size-1.
        if (GlobalOauthValues.isAccountIdPresent()) {
            for (int axis = 0; axis < vasPlansList.size(); axis++) {
                if (vasPlansList.get(axis).getPlanType().equals("ILD_REUP")) {
                    planPositions.add(String.valueOf(axis));
                }
            }

            if (selectedVASID != null) {
                // selectedVASID always comes from planPositions, so it parses as a number.
                currentVASID = Integer.valueOf(selectedVASID);
                simPlanRecyclerView.getLayoutManager().scrollToPosition(currentVASID);
            } else {
                currentVASID = 0;
                simPlanRecyclerView.getLayoutManager().scrollToPosition(currentVASID);
            }

            mSimMdnPagerAdapter.notifyDataSetChanged();
        }

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip does not finish by itself. It sends a counter increment with a fixed event
                // id and step 1, and only VASCounterIncrementListener's success path closes the
                // screen.
                performVASCounterIncrementRequest(min, esn, "ILD_10_WEB_UPSELL_POPUP", step);
            }
        });

        add.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // If the pager is mid-scroll or has moved since it last went idle, the two
                // positions differ and a snackbar asks the user to pick a plan instead.
                if (mCurrentVisibleItemPosition == mLayoutManager.findFirstVisibleItemPosition()) {
                    // Translates the pager position into a list index. For example, with
                    // planPositions ["0","2"] and position 1, currentVASID becomes 2.
                    currentVASID = Integer.valueOf(planPositions.get(mCurrentVisibleItemPosition));
                    // The credit-card and guest purchase flows also report reward points. Any
                    // purchaseType other than the four named makes the click do nothing.
                    if (purchaseType.equals("PurchaseReUpCC") ||
                            purchaseType.equals("PurchaseReUpGuest")) {

                        ResponsePlanList.PlanList.Plan vasSelectedPlan = vasPlansList.get(currentVASID);
                        selectedVasPlansList.add(vasSelectedPlan);

                        Intent output = new Intent();
                        output.putExtra(VAS_PLAN_SELECTED, true);
                        output.putParcelableArrayListExtra("Selected_Value_Added_Service_List", selectedVasPlansList);
                            // Points are added only when the user is an enrolled loyalty member
                            // and the plan is redeemable. For example, 500 points already spent
                            // plus a plan costing 200 returns 700.
                            if (prospectiveLRPPurchase() && servicePlanValidationForLRP(vasPlansList.get(currentVASID).getIsLrpRedeemable())) {
                                output.putExtra("reward_points_spent", rewardPointsSpent + vasPlansList.get(currentVASID).getLrpPoints());
                            }
                        setResult(ConstantsUILib.VAS_SUCCESS, output);
                        finish();
                    } else if (purchaseType.equals("PurchaseEnrollReUp") ||
                            purchaseType.equals("PurchaseManageReUp")) {
                        // The enroll and manage flows return the same plan list but never add
                        // reward points.
                        ResponsePlanList.PlanList.Plan vasSelectedPlan = vasPlansList.get(currentVASID);
                        selectedVasPlansList.add(vasSelectedPlan);

                        Intent output = new Intent();
                        output.putExtra(VAS_PLAN_SELECTED, true);
                        output.putParcelableArrayListExtra("Selected_Value_Added_Service_List", selectedVasPlansList);
                        setResult(ConstantsUILib.VAS_SUCCESS, output);
                        finish();
                    }
                } else {
                    CustomSnackBar.setSnackBar(ReUpWithVASActivity.this, getResources().getString(R.string.please_select_plan), false);
                }
            }
        });

    }

    /**
     * The broadband facts section. It is visible only when the first plan's group is ADD_ON_DATA.
     */
    LinearLayout fccLayout;
    /**
     * Decides everything from the first plan only. An empty or null list returns early and leaves
     * the layout and both static flags as they were.
     */
    private void showHideBBFactsLayout() {
        if (vasPlansList == null || vasPlansList.size() == 0) {
            return;
        }

        String planType = vasPlansList.get(0).getPlanGroup();
        boolean ildSupported = vasPlansList.get(0).isIldSupportedFlag();

        // The group match ignores case. A null or empty group hides the layout and clears
        // showBBLink.
        if (planType != null && !planType.isEmpty() && planType.equalsIgnoreCase("ADD_ON_DATA")) {
            fccLayout.setVisibility(View.VISIBLE);
            showBBLink = true;
        } else {
            fccLayout.setVisibility(View.GONE);
            showBBLink = false;
        }

        if (ildSupported) {
            showReupLink = true;
        } else {
            showReupLink = false;
        }

    }

    /**
     * Fills the broadband facts labels, pushes that section down, and wires three scroll handlers.
     * When accessibility is on, each one defers the scroll with post and then moves accessibility
     * focus. Without accessibility, they only scroll to the bottom or the top.
     */
    private  void setBBFatcsData() {

        ScrollView scrollview = findViewById(R.id.reupcc_vas_scroll);
        TextView tvBackToSummary = findViewById(R.id.back_to_summary);
        TextView tvAllPlansLabel = findViewById(R.id.tvAllPlansLabel);
        TextView tvLabelDescription = findViewById(R.id.tvLabelDescription);
        tvBackToSummary.setText(getString(R.string.bbfacts_selected_plan));
        // OR-ing keeps the view's existing paint flags while adding the underline.
        tvBackToSummary.setPaintFlags(tvBackToSummary.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvBackToSummary.setContentDescription(getString(R.string.bbfacts_selected_plan_cd));
        tvAllPlansLabel.setText(getString(R.string.bbfacts_selected_plan_title));
        tvLabelDescription.setText(getString(R.string.bbfacts_subheading_1));
        TextView bbplanName = findViewById(R.id.bbplanName);
        View fccLabelLayout = findViewById(R.id.layout_fcclabel);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 40% of the screen height, truncated to an int. A 2000 px tall display gives an 800 px
        // top margin for the label layout.
        int height = (int) (displayMetrics.heightPixels * .40);
        LinearLayout.LayoutParams param = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, height, 0, 0);
        fccLabelLayout.setLayoutParams(param);
        Button btnviewdetails = findViewById(R.id.btnBroadbandSelect);
        btnviewdetails.setVisibility(View.GONE);
        // Appends a heading phrase to the plan name's current text, so screen readers announce it
        // as a heading.
        bbplanName.setContentDescription(bbplanName.getText() + " " + context.getResources().getString(R.string.bbfacts_accessibility_heading));
        bbplanName.setOnClickListener(v -> {
            if (CommonUIUtilities.isAccessibilityEnabled(context)) {
                // post defers the scroll until the queued layout work on the UI thread has run, so
                // child positions are current.
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        float y1 = simPlanRecyclerView.getChildAt(0).getY();
                        float i1 = simPlanRecyclerView.getChildAt(0).getY();
                        // Both values read the same Y, so the target is twice the first card's Y.
                        // A card at 120 px scrolls to 240 px.
                        float finalY = i1 + y1;
                        scrollview.smoothScrollTo(0, (int) finalY);
                        CommonUIUtilities.setAccessiblityFocus(context, simPlanRecyclerView.getLayoutManager().getChildAt(0).findViewById(R.id.reupcc_description1));
                    }
                });
            }
        });

        // Passed to the adapter, which invokes it from a card's facts link. It scrolls down to the
        // facts section, and with accessibility on it also scrolls to twice bbplanName's Y and
        // moves focus to it.
        bbFactsItemClickListener = () -> {
            if (CommonUIUtilities.isAccessibilityEnabled(context)) {
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                        float y1 = bbplanName.getY();
                        float finalY = y1 + y1;
                        scrollview.smoothScrollTo(0, (int) finalY);
                        bbplanName.getParent().requestChildFocus(bbplanName, bbplanName);
                        CommonUIUtilities.setAccessiblityFocus(context, bbplanName);
                    }
                });
            } else {
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        };

        // The reverse of the facts link. It scrolls back to the top, and with accessibility on it
        // also scrolls to the first card and focuses its description.
        tvBackToSummary.setOnClickListener(v -> {
            if (CommonUIUtilities.isAccessibilityEnabled(context)) {
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        View recycleViewChild1 = simPlanRecyclerView.getLayoutManager().getChildAt(0);
                        View descriptionView = recycleViewChild1.findViewById(R.id.reupcc_description1);
                        scrollview.fullScroll(ScrollView.FOCUS_UP);
                        float y1 = simPlanRecyclerView.getChildAt(0).getY();
                        scrollview.smoothScrollTo(0, (int) y1);
                        descriptionView.getParent().requestChildFocus(descriptionView, descriptionView);
                        CommonUIUtilities.setAccessiblityFocus(context, descriptionView);
                    }
                });
            } else {
                scrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Assigned in setBBFatcsData, so it is null until that method has run.
     */
    SimPlanVasSelectAdapter.viewBBFactsClickListner bbFactsItemClickListener;

    /**
     * The last first-visible pager position seen when scrolling went idle. The Add handler and
     * onPause read it.
     */
    private int mCurrentVisibleItemPosition;

    @Override
    public void onBackPressed() {
        // Back returns VAS_CANCEL with no intent, distinct from the success and failure codes used
        // elsewhere.
        setResult(ConstantsUILib.VAS_CANCEL, null);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only login results are forwarded. Any other request code is left to the superclass call
        // above.
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            onActivityResultR02(resultCode, data);
        }
    }

    /**
     * Increment amount sent with the skip counter request.
     */
    private final int step = 1;
    private Bundle extras;
    private TextView rewardsTotalPoints;
    private int rewardPointsSpent;
    private View rewardsLayout;
    private boolean isLoyaltyRewardsEnrolled;
    private LoyaltyRewardsInfo mLoyaltyRewardsInfo;
    /**
     * Non-null default, replaced in onCreate by the intent's deep link or a fresh DeepLink.
     */
    private DeepLink deepLink = new DeepLink();
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Used after a successful skip. It reports success with no plan chosen, so the caller goes on
     * without an add-on.
     */
    private void navigateToNextScreen()
    {
        Intent output = new Intent();
        output.putExtra(VAS_PLAN_SELECTED, false);
        setResult(ConstantsUILib.VAS_SUCCESS, output);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putParcelableArrayList("Value_Added_Service_List",vasPlansList);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Records the settled page so the next onCreate can scroll back to it. It only runs once
        // selectedVASID already holds a value.
        if(selectedVASID!=null){
            selectedVASID = planPositions.get(mCurrentVisibleItemPosition);
        }

    }

    /**
     * Shows a progress dialog and runs the plan-list request through the shared spice manager with
     * no retry policy. The response is cached under the request's key for PLANS_CACHE_DURATION,
     * and the listener gets the key so it can evict bad responses.
     */
    private void performPlanListRequest(String min, String esn)
    {
        tfLogger.add(getClass().toString(), "performPlanListRequest", " min: " + min + " esn: " + esn);

        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        PlanListRequest request = new PlanListRequest(min, esn, null);
        request.setPriority(50);
        request.setRetryPolicy(null);
        // Within the cache duration, a cached response can be delivered instead of a network call.
        // This is why every failure branch in the listener removes the entry.
        MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(), RestConstants.PLANS_CACHE_DURATION, new AvailablePlansListener(request.createCacheKey()));
    }

    /**
     * Same pattern as the plan-list request, but not cached, so its listener has nothing to evict.
     */
    private void performVASCounterIncrementRequest(String min, String esn, String eventId, int step)
    {
        tfLogger.add(getClass().toString(), "performVASCounterIncrementRequest", "min: " + min + " esn: " + esn + " eventId: " + eventId + " step: " + step);

        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        VASCounterIncrementRequest request = new VASCounterIncrementRequest(min, esn, eventId, step);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new VASCounterIncrementListener());
    }

    /**
     * True only when the loyalty program is on and the user is enrolled.
     */
    public boolean prospectiveLRPPurchase()
    {
        if (CommonUIGlobalValues.isLoyaltyRewards() && isLoyaltyRewardsEnrolled)
            return true;
        else
            return false;
    }

    public boolean servicePlanValidationForLRP(boolean isLrpRedeemable) {
        return isLrpRedeemable;
    }

    /**
     * False when there is no loyalty info. Otherwise it checks whether the remaining points cover
     * the plan at currentVASID. For example, 1000 available minus 700 spent leaves 300, which
     * covers a 300-point plan. The plan-list listener calls it with currentVASID as onCreate left
     * it.
     */
    public boolean isVasPlanEligibeForAugeo() {
        return (mLoyaltyRewardsInfo != null && mLoyaltyRewardsInfo.getAvailablePoints() - rewardPointsSpent >= vasPlansList.get(currentVASID).getLrpPoints());
    }

    /**
     * Handles the plan-list response. It fills the shared list, updates the pager, and either ends
     * the screen or shows an error dialog.
     */
    private class AvailablePlansListener implements RequestListener<String>
    {
        private String cacheKey;

        public AvailablePlansListener(String cacheKey)
        {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException e)
        {
            tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());

            pd.stopCustomProgressDialog();

            // The base-class check turns the exception into a code. Codes of -10 or below show no
            // dialog, and -1 is replaced by 90015 before the dialog is shown.
            int errorCode = requestFailureExceptionCheck(e);
            if (errorCode > -10) {
                if (errorCode == -1)
                {
                    errorCode = 90015;
                }

                GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                fragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(fragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result)
        {
            pd.stopCustomProgressDialog();

            // A null body is evicted from the cache so it is not served again, then it is reported
            // with code 90014.
            if (result == null)
            {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                fragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(fragment, "Response Result null");
            }
            else
            {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON fields are ignored rather than failing the parse.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try
                {
                    ResponsePlanList response = mapper.readValue(result, ResponsePlanList.class);
                    if (response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS))
                    {
                        response.validatePlanList();
                        final ResponsePlanList.PlanList planList = response.getResponse();
                        // The static list may hold plans from an earlier response or instance, so
                        // it is emptied before filtering.
                        if(vasPlansList.size() != 0){
                            vasPlansList.clear();
                        }

                        // For the SELNONIA brand only one plan group is kept, tried in order: the
                        // configured addon priority type, then ADD_ON_DATA, then ADD_ON_VOICE,
                        // then ADD_ON_ILD, then SMS_ONLY. Each later loop runs only while the list
                        // is still empty. For example, a response with two ADD_ON_VOICE plans and
                        // one SMS_ONLY plan, and no plans of the priority type, yields the two
                        // voice plans. Other brands keep only ADD_ON_ILD plans.
                        if(GlobalLibraryValues.getBrand().equals("SELNONIA")) {
                            for (ResponsePlanList.PlanList.Plan plans : planList.getPlan()) {
                                if (plans.getPlanGroup().equals(CommonUIGlobalValues.getAddonPriorityType())) {
                                    vasPlansList.add(plans);
                                }
                            }

                            if (vasPlansList.size() == 0) {
                                for (ResponsePlanList.PlanList.Plan plans : planList.getPlan()) {
                                    if (plans.getPlanGroup().equals("ADD_ON_DATA")) {
                                        vasPlansList.add(plans);
                                    }
                                }
                            }
                            if (vasPlansList.size() == 0) {
                                for (ResponsePlanList.PlanList.Plan plans : planList.getPlan()) {
                                    if (plans.getPlanGroup().equals("ADD_ON_VOICE")) {
                                        vasPlansList.add(plans);
                                    }
                                }
                            }
                            if (vasPlansList.size() == 0) {
                                for (ResponsePlanList.PlanList.Plan plans : planList.getPlan()) {
                                    if (plans.getPlanGroup().equals("ADD_ON_ILD")) {
                                        vasPlansList.add(plans);
                                    }
                                }
                            }
                            if (vasPlansList.size() == 0) {
                                for (ResponsePlanList.PlanList.Plan plans : planList.getPlan()) {
                                    if (plans.getPlanGroup().equals("SMS_ONLY")) {
                                        vasPlansList.add(plans);
                                    }
                                }
                            }
                        } else {
                            for (ResponsePlanList.PlanList.Plan plans : planList.getPlan()) {
                            if (plans.getPlanGroup().equals("ADD_ON_ILD")) {
                                vasPlansList.add(plans);
                            }
                        }
                        }

                        // The adapter shares this list object, so this refresh shows the filtered
                        // plans before they are validated below.
                        mSimMdnPagerAdapter.notifyDataSetChanged();

                        for (ResponsePlanList.PlanList.Plan plan : vasPlansList)
                        {
                            plan.validateVasPlanList();
                        }

                        // The dot indicator is added only when there is more than one page to move
                        // between.
                        if(vasPlansList.size() > 1) {
                            simPlanRecyclerView.addItemDecoration(new CirclePagerIndicatorDecoration(getApplicationContext()));
                        }


                        // Ends the screen with no plan when filtering left nothing, or when an
                        // augeo deep link's points check fails. For example, 100 points available
                        // with nothing spent and a 300-point plan finishes here. finish does not
                        // return early, so showHideBBFactsLayout below still runs.
                        if(vasPlansList.size() == 0 || vasPlansList.isEmpty() || (deepLink != null && deepLink.getAction().contains("deep_link_augeo") && !isVasPlanEligibeForAugeo())) {
                            Intent output = new Intent();
                            output.putExtra(VAS_PLAN_SELECTED, false);
                            setResult(ConstantsUILib.VAS_SUCCESS, output);
                            finish();

                        } else if (vasPlansList.size() > 0) {

                            // planPositions maps a pager position to an index in vasPlansList as a
                            // string. Here it is the identity, 0..size-1. It is cleared first, so
                            // earlier entries do not precede this run of indices.
                            planPositions.clear();
                            for (int axis = 0; axis < vasPlansList.size(); axis++) {
                                planPositions.add(String.valueOf(axis));
                            }

                            // Hands the same filtered list to the adapter after planPositions is
                            // ready, so an Add click can map every page.
                            mSimMdnPagerAdapter.updateVasPlanList(vasPlansList);
                        }
                        // Runs after the branch above, so the facts section and static flags
                        // always follow the first filtered plan.
                        showHideBBFactsLayout();
                    }
                    else
                    {
                        // An error response is evicted as well. A response code that does not
                        // parse as an int throws, and the catch block below handles it as an
                        // invalid response.
                        MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                        int responseCode = Integer.parseInt(response.getCommon().getResponseCode());
                        // All three branches show the same dialog with the server's code and
                        // description.
                        switch (responseCode)
                        {
                            case 10100:
                                GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(responseCode, response.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                fragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(fragment, "Error on Response");
                                break;
                            case 11400:
                                fragment = new GenericErrorDialogFragment(responseCode, response.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                fragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(fragment, "Error on Response");
                                break;
                            default:
                                fragment = new GenericErrorDialogFragment(responseCode, response.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                fragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(fragment, "Error on Response");
                                break;
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any exception in parsing or handling, including one thrown by the validate
                    // calls, lands here. It evicts the cache entry, shows 90014, and sends the
                    // exception plus the response passed through AESHelper.encrypt to crash
                    // reporting.
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());

                    GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    fragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(fragment, "Invalid Response");

                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    /**
     * Handles the skip counter response. It mirrors the plan-list listener but does no cache
     * eviction, and only its success path closes the screen.
     */
    private class VASCounterIncrementListener implements RequestListener<String>
    {
        @Override
        public void onRequestFailure(SpiceException e)
        {
            tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());

            pd.stopCustomProgressDialog();

            int errorCode = requestFailureExceptionCheck(e);
            if (errorCode > -10) {
                if (errorCode == -1)
                {
                    errorCode = 90015;
                }

                GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                fragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(fragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result)
        {
            pd.stopCustomProgressDialog();

            if (result == null)
            {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                fragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(fragment, "Response Result null");
            }
            else
            {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try
                {
                    ResponseVASCounter response = mapper.readValue(result, ResponseVASCounter.class);
                    if (response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS))
                    {
                        // After validation, success ends the screen through navigateToNextScreen
                        // with VAS_PLAN_SELECTED false.
                        response.validateVasCounter();
                        response.getResponse();
                        //Go to next screen
                        navigateToNextScreen();
                    }
                    else
                    {
                        int responseCode = Integer.parseInt(response.getCommon().getResponseCode());
                        switch (responseCode)
                        {
                            case 10100:
                                GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(responseCode, response.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                fragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(fragment, "Error on Response");
                                break;

                            case 13300:
                                // Unlike every other dialog in this class, the OK label goes in
                                // the fourth constructor argument instead of the third.
                                fragment = new GenericErrorDialogFragment(responseCode, response.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                                fragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(fragment, "Error on Response");
                                break;

                            default:
                                fragment = new GenericErrorDialogFragment(responseCode, response.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                fragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(fragment, "Error on Response");
                                break;
                        }
                    }
                }
                catch (Exception e)
                {
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());

                    GenericErrorDialogFragment fragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    fragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(fragment, "Invalid Response");

                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    /**
     * Shared by every error dialog here. The left/negative click reports VAS_FAILURE and closes
     * the screen, while the right/positive click only dismisses the dialog and leaves the user on
     * the screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener()
    {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog)
        {
            // The result is set before finish so the caller receives VAS_FAILURE, not a default
            // result.
            setResult(ConstantsUILib.VAS_FAILURE, null);
            dialog.dismiss();
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog)
        {
            dialog.dismiss();
        }
    };

}
