/*
 * Binds an expandable list where each group is a plan category and each child is a plan card.
 * Group rows come from pListHeaders, and each header's plans come from pListItems. A group row
 * shows the category name, a plus/minus indicator and a collapsible panel of HTML descriptions,
 * matched by name from allPlanCategoryDescriptions. Every child bind runs initializePlanListView,
 * which first resets the state a recycled card may carry. It then fills the reward-points line,
 * the promotional price line, the price with smaller cents and a service-days suffix, and
 * brand-specific descriptions. Select and broadband-facts taps go to bbFactsItemClickListener, and
 * the rewards help icon opens a dialog.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.Utils;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomMetricAffectingSpan;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;

import java.util.HashMap;
import java.util.List;

import static com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption;
import static com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues.isLoyaltyRewards;
import static com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues.isMultiLine;
import static com.selnonia.generic.myaccountcommonui.CommonUIUtilities.fromHtml;
import static com.selnonia.generic.myaccountcommonui.CommonUIUtilities.getFormatedInteger;
import static com.selnonia.generic.myaccountcommonui.CommonUIUtilities.isAddOnPlan;

/**
 * Group positions index pListHeaders, and child lists are looked up in pListItems by that header.
 * Every header in the list therefore needs an entry in the map: a missing key makes HashMap.get
 * return null, and getChild or getChildrenCount then throw NullPointerException.
 */
public class ReUpPlanListExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ReUpPlansListActivity.PlanCategoryHeader> pListHeaders;
    /**
     * Plans per category, looked up with the same header objects that pListHeaders holds, so both
     * collections must be built together.
     */
    private HashMap<ReUpPlansListActivity.PlanCategoryHeader, List<ResponsePlanList.PlanList.Plan>> pListItems;
    /**
     * Category descriptions are found by comparing each entry's name with the header's friendly
     * name; null or empty disables the description panel entirely.
     */
    private List<ResponsePlanList.PlanList.ServicePlanCategories> allPlanCategoryDescriptions;
    /**
     * isAutoReUpEnrollment decides whether the main price is the promo price and which wording the
     * promo line uses.
     */
    private boolean isAutoReUpEnrollment, isDeviceAutoRefillEnrolled;
    private String deviceStatus;
    private String purchaseType;
    private boolean isLoyaltyRewardsEnrolled;
    /**
     * rewardsTotal may contain thousands separators; commas are stripped before parsing, e.g.
     * "1,250" becomes 1250. The three lrp fields are written only when the help icon is tapped.
     */
    private String rewardsTotal, lrpPoints, lrpAccuralPoints, lrpAccuralAutorefillPoints;
    private boolean isAugeoDeepLinkAvailable;
    /**
     * Shared across binds and overwritten by every child bind.
     */
    private int numberOfLines;
    private boolean isEnrollmentEligible;
    /**
     * Receives the select-plan and view-facts taps along with group and child positions.
     */
    BroadBandFactsAdapter.BbFactsItemClickListener bbFactsItemClickListener;

    /**
     * Stores the given lists, map and listener as references; each later bind reads them at that
     * moment, so changes the caller makes show up on the next bind.
     */
    public ReUpPlanListExpandableAdapter(Context context, List<ReUpPlansListActivity.PlanCategoryHeader> listHeaders,
                                         HashMap<ReUpPlansListActivity.PlanCategoryHeader, List<ResponsePlanList.PlanList.Plan>> listChildren,
                                         List<ResponsePlanList.PlanList.ServicePlanCategories> allPlanCategoryDescriptions,
                                         boolean isDeviceAutoRefillEnrolled, boolean isAutoReUpEnrollment,
                                         String deviceStatus, String purchaseType, boolean isLoyaltyRewardsEnrolled, String rewardsTotal,
                                         boolean isAugeoDeepLinkAvailable,boolean isEnrollmentEligible,
                                         BroadBandFactsAdapter.BbFactsItemClickListener bbFactsItemClickListener) {
        this.context = context;
        this.pListHeaders = listHeaders;
        this.pListItems = listChildren;
        this.allPlanCategoryDescriptions = allPlanCategoryDescriptions;
        this.isDeviceAutoRefillEnrolled = isDeviceAutoRefillEnrolled;
        this.isAutoReUpEnrollment = isAutoReUpEnrollment;
        this.deviceStatus = deviceStatus;
        this.purchaseType = purchaseType;
        this.isLoyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled;
        this.rewardsTotal = rewardsTotal;
        this.isAugeoDeepLinkAvailable = isAugeoDeepLinkAvailable;
        this.isEnrollmentEligible = isEnrollmentEligible;
        this.bbFactsItemClickListener = bbFactsItemClickListener;

    }


    @Override
    public ResponsePlanList.PlanList.Plan getChild(int parentPosition, int childPosition) {
        // Two-step lookup: group index to header, then header to its plan list, then child index
        // into that list.
        return this.pListItems.get(this.pListHeaders.get(parentPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int parentPosition, int childPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int parentPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        // convertView may be a card previously bound to a different plan, so
        // initializePlanListView must overwrite or reset every view state it ever changes.
        ResponsePlanList.PlanList.Plan childItem = this.getChild(parentPosition, childPosition);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_reup_planlist_item, null);
        }
        initializePlanListView(convertView, childItem, isAutoReUpEnrollment, childPosition, parentPosition, parent);
        return convertView;
    }

    @Override
    public int getChildrenCount(int parentPosition) {
        return this.pListItems.get(this.pListHeaders.get(parentPosition)).size();
    }

    @Override
    public Object getGroup(int parentPosition) {
        return this.pListHeaders.get(parentPosition);
    }

    @Override
    public int getGroupCount() {
        return this.pListHeaders.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int parentPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Header views are recycled too, so the description panel is rebuilt and every visibility
        // is set on each call.
        ReUpPlansListActivity.PlanCategoryHeader headerTitle = (ReUpPlansListActivity.PlanCategoryHeader) getGroup(parentPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_reup_planlist_header, parent, false);
        }
        TextView lblListHeader = convertView.findViewById(R.id.reupListItemTextView);
        ImageView categoryIndicatorView = convertView.findViewById(R.id.plan_categ_indicator);
        RelativeLayout categInfoHeaderLayout = convertView.findViewById(R.id.categ_info_header_layout);
        ImageView categInfoHeaderIndicatorView = convertView.findViewById(R.id.categ_info_header_indicator);
        LinearLayout categoryInfolayout = convertView.findViewById(R.id.category_info_layout);
        final LinearLayout categInfoHeaderContent = convertView.findViewById(R.id.categ_info_header_content_desc_lo);
        // Clears description views left by the category this view last showed; without it the
        // texts would pile up on every bind.
        categInfoHeaderContent.removeAllViews();
        lblListHeader.setText(headerTitle.getCategoryFriendlyName());

        // Without any description data, only the plus/minus state matters and categoryInfolayout
        // follows isExpanded.
        if (allPlanCategoryDescriptions == null || allPlanCategoryDescriptions.isEmpty()) {
            categInfoHeaderContent.setVisibility(View.GONE);
            if (isExpanded) {
                categoryIndicatorView.setImageResource(R.drawable.ic_expandable_minus);
                categoryInfolayout.setVisibility(View.VISIBLE);
            } else {
                categoryIndicatorView.setImageResource(R.drawable.ic_collapsible_plus);
                categoryInfolayout.setVisibility(View.GONE);
            }
        } else {
            // Null when no entry's name matches this header, which sends the code to the
            // collapsed-looking branch below.
            final List<String> categoryDescriptions = getCategoryDescriptions(headerTitle.getCategoryFriendlyName(), allPlanCategoryDescriptions);

            // An expanded group with descriptions starts with its panel open and the up arrow
            // shown.
            if (isExpanded == true && categoryDescriptions != null) {
                categoryIndicatorView.setImageResource(R.drawable.ic_expandable_minus);
                categInfoHeaderIndicatorView.setImageResource(R.drawable.ic_scr_arrow_up2_18x18);
                categoryInfolayout.setVisibility(View.VISIBLE);
                categInfoHeaderContent.setVisibility(View.VISIBLE);
            } else {
                categoryIndicatorView.setImageResource(R.drawable.ic_collapsible_plus);
                categoryInfolayout.setVisibility(View.GONE);
                categInfoHeaderContent.setVisibility(View.GONE);
            }

            // Keeps a reference to the most recent separator so the trailing one can be removed
            // after the loop.
            View horzntlLine = null;

            if (categoryDescriptions != null) {


                // Full-width separator one pixel high; setMargins takes pixel values, not dp.
                LinearLayout.LayoutParams horzntlLineParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1
                );
                horzntlLineParams.setMargins(10, 11, 10, 11);
                for (String categoryDesc : categoryDescriptions) {
                    // Null or empty entries add neither text nor a separator. For ["A", "", "B"]
                    // the loop adds A, line, B, line, and the removal below leaves A, line, B.
                    if (categoryDesc != null && !categoryDesc.equals("")) {
                        TextView categoryDescTextView = createCustomTextView(categInfoHeaderContent.getLayoutParams());
                        horzntlLine = new View(context);
                        horzntlLine.setLayoutParams(horzntlLineParams);
                        horzntlLine.setBackgroundColor(ContextCompat.getColor(context, R.color.color_SMGreen_STGreen_NTLightGray_TRBlue_WFMLightGray_TWLightGray_GSLightGray));
                        categoryDescTextView.setText(fromHtml(categoryDesc));
                        categInfoHeaderContent.addView(categoryDescTextView);
                        categInfoHeaderContent.addView(horzntlLine);
                    }
                }
                // The last separator line is not needed
                categInfoHeaderContent.removeView(horzntlLine);
                // The toggle state lives only in the panel's visibility, so the next bind resets
                // it from isExpanded rather than remembering the user's tap.
                categInfoHeaderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (categInfoHeaderContent.getVisibility() == View.GONE) {
                            categInfoHeaderIndicatorView.setImageResource(R.drawable.ic_scr_arrow_up2_18x18);
                            categInfoHeaderContent.setVisibility(View.VISIBLE);
                        } else {
                            categInfoHeaderIndicatorView.setImageResource(R.drawable.ic_scr_arrow_down2_18x18);
                            categInfoHeaderContent.setVisibility(View.GONE);

                        }
                    }
                });
            }
        }

        // The icon ends up driven by isExpanded alone. For an expanded group whose descriptions
        // are null, the branch above hides categoryInfolayout and sets plus, and this step then
        // switches the icon to minus.
        if (isExpanded) {
            categoryIndicatorView.setImageResource(R.drawable.ic_expandable_minus);
        } else {
            categoryIndicatorView.setImageResource(R.drawable.ic_collapsible_plus);
        }
        return convertView;

    }

    /**
     * Every description view gets the panel's own LayoutParams instance, so they all share one
     * params object.
     */
    private TextView createCustomTextView(ViewGroup.LayoutParams layoutParams) {
        TextView categoryDescTextView = new TextView(context);
        categoryDescTextView.setLayoutParams(layoutParams);
        categoryDescTextView.setGravity(Gravity.CENTER);
        categoryDescTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.plan_category_Desc_background_color));
        categoryDescTextView.setTextColor(ContextCompat.getColor(context, R.color.color_SMWhite_STWhite_NTWhite_TRBlack_WFWBlue_TWWhite_GSBlack));
        return categoryDescTextView;

    }


    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift whenever the lists change, so they cannot be declared
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Steps run in a fixed order: find views, reset recycled styling, rewards line, help dialog
     * listener, promo line, price, then brand texts. Later steps may overwrite tvPrice text set
     * earlier.
     */
    private void initializePlanListView(final View planCardView, final ResponsePlanList.PlanList.Plan plan, final boolean isAutoReUpEnrollment, final int childPosition, final int parentPosition, final ViewGroup parent) {
        TextView tvPrice = planCardView.findViewById(R.id.reupcc_simplanprice);
        TextView tvDescription1 = planCardView.findViewById(R.id.reupcc_description1);
        TextView tvDescription2 = planCardView.findViewById(R.id.reupcc_description2);
        TextView tvDescription3 = planCardView.findViewById(R.id.reupcc_description3);
        TextView tvDescription4 = planCardView.findViewById(R.id.reupcc_description4);
        TextView tvDisclaimer = planCardView.findViewById(R.id.reupcc_disclaimer);
        // Hidden by default; only the second brand branch shows it, for unlimited plan groups with
        // a non-empty fourth description.
        tvDisclaimer.setVisibility(View.GONE);
        TextView tvDays = planCardView.findViewById(R.id.reupcc_days);
        TextView tvRewardsUpSell = planCardView.findViewById(R.id.reupcc_rewards);
        RelativeLayout rlRewardsUpSellInfo = planCardView.findViewById(R.id.reupcc_rewards_layout);
        ImageView ivRewardsHelp = planCardView.findViewById(R.id.reupcc_rewards_help);
        LinearLayout planCard_layout = planCardView.findViewById(R.id.plan_card_layout);
        // Scale for the digits after the decimal point; the float goes to RelativeSizeSpan and the
        // double to CustomMetricAffectingSpan.
        final float smallTextSize = 0.4f;
        final double smallTextstyle = 0.4;
        // Resets the outer card, because the rewards path may have turned it gray on an earlier
        // bind.
        planCardView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        TextView tvViewBBFacts = planCardView.findViewById(R.id.reupp_view_bb_facts);
        tvViewBBFacts.setPaintFlags(tvViewBBFacts.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Button btnSelectPlan = planCardView.findViewById(R.id.btnSelectPlan);
        // Hides the facts link for add-on plans and the UNLIMITED_NO_DATA group; getPlanGroup must
        // be non-null or equals throws.
        if(isAddOnPlan(plan.getPlanGroup(), plan.getPlanType())||plan.getPlanGroup().equals("UNLIMITED_NO_DATA")){
            tvViewBBFacts.setVisibility(View.GONE);
        }else {
            tvViewBBFacts.setVisibility(View.VISIBLE);
        }

        // Passes positions only, so the listener resolves the plan itself, for example through
        // getChild.
        btnSelectPlan.setOnClickListener(view -> {
            bbFactsItemClickListener.onSelectPlanClick(parentPosition, childPosition);
        });
        tvViewBBFacts.setOnClickListener(view -> {
            bbFactsItemClickListener.childClicked(planCardView, plan, isAutoReUpEnrollment, childPosition, parentPosition, parent);
        });

        // Resets before any highlight. setPlanCardBackground(false) restores the plain card, and
        // each restoreDefaultTextColor call records the layout's colors on a view's first bind and
        // reapplies them on later binds.
        setPlanCardBackground(planCard_layout, false);
        restoreDefaultTextColor(tvPrice);
        restoreDefaultTextColor(tvRewardsUpSell);
        restoreDefaultTextColor(tvDescription1);
        restoreDefaultTextColor(tvDescription2);
        restoreDefaultTextColor(tvDescription3);
        restoreDefaultTextColor(tvDescription4);


        // The rewards line shows only when redemption is not blocked, the loyalty program is on,
        // the user is enrolled and the plan is redeemable.
        if (!isBlockLoyaltyRewardsRedemption()) {
            if (!prospectiveLRPPurchase() || !servicePlanValidationForLRP(plan.getIsLrpRedeemable())) {
                rlRewardsUpSellInfo.setVisibility(View.GONE);
            } else {
                rlRewardsUpSellInfo.setVisibility(View.VISIBLE);
                tvRewardsUpSell.setText("(Or " + getFormatedInteger(plan.getLrpPoints()) + " rewards points)");
                tvRewardsUpSell.setContentDescription("(Or " + getFormatedInteger(plan.getLrpPoints()) + " rewards points)");

                if (isAugeoDeepLinkAvailable) {
                    // The outer card turns gray whenever the rewards line shows and the deep link
                    // is available, whether or not the balance covers the plan.
                    planCardView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_SMLTGray_STGray_NTLTGray_TRLTGray_WFMLTGray_TWLTGrey_GSLTGrey));
                    // rewardsTotal must be a digit string, commas allowed, whenever this runs, or
                    // parseInt throws. With "2,000" and a plan needing 1500 points, 1500 <= 2000,
                    // so the card is highlighted and its texts recolored.
                    if (plan.getLrpPoints() <= Integer.parseInt(rewardsTotal.replace(",", ""))) {
                        setPlanCardBackground(planCard_layout, isAugeoDeepLinkAvailable);
                        ivRewardsHelp.setImageResource(R.drawable.reward_help_btn_popup);
                        tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));
                        tvRewardsUpSell.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));
                        tvDescription1.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));
                        tvDescription2.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));
                        tvDescription3.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));
                        tvDescription4.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));
                    } else {
                        // When the balance is too low, the inner card and the price color are
                        // reset. The other text colors keep the layout defaults restored above.
                        planCard_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_SMGreen_STBlack_NTBlue_TRBlue_WFMWhite_TWGreen_GSBlack));
                    }
                }
            }
        } else {
            rlRewardsUpSellInfo.setVisibility(View.GONE);
        }
        // Attached on every bind, even when the rewards row is hidden, so it always acts on this
        // bind's plan.
        ivRewardsHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String showDialogMessage;
                // Point values are formatted at tap time from the plan captured by this bind, and
                // the results are written into the shared fields.
                lrpAccuralPoints = getFormatedInteger(plan.getLrpAccrualPurchase());
                lrpAccuralAutorefillPoints = getFormatedInteger(plan.getLrpAccrualAutoRefill());
                lrpPoints = getFormatedInteger(plan.getLrpPoints());
                // The brand named here fills only the XXX placeholder. Other brands also fill YYY
                // and ZZZ and swap the literal "Auto Refill" for the localized string.
                if (GlobalLibraryValues.getBrand().equals("NET10")) {
                    showDialogMessage = context.getResources().getString(R.string.rewards_enroll_help_dialog_msg).replace("XXX", lrpPoints);
                } else {
                    showDialogMessage = context.getResources().getString(R.string.rewards_enroll_help_dialog_msg)
                            .replace("XXX", lrpPoints)
                            .replace("YYY", lrpAccuralPoints)
                            .replace("ZZZ", lrpAccuralAutorefillPoints)
                            .replace("Auto Refill", context.getResources().getString(R.string.auto_refill));
                }

                StringBuilder sb = new StringBuilder(showDialogMessage);

                // When the purchase accrual is zero, text is cut from sb. The cut starts 19
                // characters before the first occurrence of the formatted accrual value and ends 9
                // characters past the start of the first "product".
                String updatedMsg2 = (plan.getLrpAccrualPurchase() == 0 || lrpAccuralPoints == null) ?
                        String.valueOf(sb.delete(sb.indexOf(lrpAccuralPoints) - 19, sb.indexOf("product") + 9)) :
                        showDialogMessage;

                // Works on the same sb, so when both accruals are zero this second cut applies to
                // text already shortened by the first. When the auto-refill accrual is nonzero,
                // the message from the previous step is kept.
                String updatedMsg3 = ((plan.getLrpAccrualAutoRefill() == 0 || lrpAccuralAutorefillPoints == null)) ?
                        String.valueOf(sb.delete(sb.indexOf("ct.") + 4, sb.indexOf("Refill") + 33)) :
                        updatedMsg2;
                // Only a title, message and close label are set. The cast requires the adapter's
                // context to be a ReUpPlansListActivity, otherwise showing the dialog throws
                // ClassCastException.
                CustomDialogFragment customDialogFragment = new CustomDialogFragment(context.getResources().getString(R.string.rewards_enroll_help_dialog_title), updatedMsg3, null, false, null,
                        null, null, null, null, false, null, null, null, null, context.getResources().getString(R.string.close_button), null, null, -1);
                // With cancel disabled, back and outside taps do nothing, and the close button's
                // positive callback below is the only dismissal path.
                customDialogFragment.setCancelable(false);
                customDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {

                    }
                });
                customDialogFragment.setRewardsPopup(true);
                customDialogFragment.show(((ReUpPlansListActivity) context).getSupportFragmentManager(), "Success Response");

            }
        });


        tvDays.setVisibility(View.GONE);
        TextViewCustomFont tvPromoPrice = planCardView.findViewById(R.id.reupcc_simpromoprice);
        LinearLayout ll_down = planCardView.findViewById(R.id.reupcc_linearLayout_down);

        // Clamps the line count. Values 5 to 9998 become 4, and 0 or 9999 become 0, e.g. 6 becomes
        // 4. The icon loop runs only for 2 to 4, and any exception from the plan getter is
        // swallowed.
        try {
            numberOfLines = plan.getNumberOfLines();

            if (numberOfLines > 4 && numberOfLines < 9999) {
                numberOfLines = 4;
            }
            if (numberOfLines == 0 || numberOfLines == 9999) {
                numberOfLines = 0;
            }

            if (numberOfLines > 1 && numberOfLines <= 4) {
                for (int i = 0; i < numberOfLines; i++) {
                    // Each icon is a 32dp square converted to pixels with the multiline drawable.
                    ImageView iv = new ImageView(context);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(
                            (int) Utils.convertDpToPixel(32, context),
                            (int) Utils.convertDpToPixel(32, context)
                    ));
                    iv.requestLayout();
                    iv.setImageResource(R.drawable.ic_multiline_weeble_22x31);
                }

            }
        } catch (Exception ignored) {
        }


        // The promo line needs a recurring plan, positive promo savings and a purchase type other
        // than "PurchaseReUpGuest"; purchaseType must be non-null.
        if (plan.getPlanRecurring() && plan.getPromoSavings() > 0 && !purchaseType.equals("PurchaseReUpGuest")) {
            ll_down.setVisibility(View.VISIBLE);
            // Enrolled users see the regular price flagged with addStrike alongside the
            // without-auto-refill wording, since their main price is the promo one.
            if (isAutoReUpEnrollment) {
                String planPrice = plan.getPlanPrice();
                tvPromoPrice.setText("$" + planPrice, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) tvPromoPrice.getText();
                spannable.setSpan(new SuperscriptSpan(), 0, 1, 33);
                spannable.setSpan(new RelativeSizeSpan(0.5f), 0, 1, 33);
                tvPromoPrice.setText("$" + planPrice + " " + context.getResources().getString(R.string.without_auto_refill));
                tvPromoPrice.addStrike = true;
                tvPromoPrice.invalidate();
            } else {
                // Non-enrolled users see the promo price with the with-auto-refill wording;
                // getEnrollmentPromotion must be non-null on this path.
                String planPromoPrice = plan.getEnrollmentPromotion().getPlanPromoPrice();
                tvPromoPrice.setText("$" + planPromoPrice, TextView.BufferType.SPANNABLE);
                tvPromoPrice.setText("$" + planPromoPrice + " " + context.getResources().getString(R.string.with_auto_refill));
                // A plan that carries an enrollment script message hides the promo price view
                // itself, while ll_down stays visible.
                if (plan.getEnrollmentARScriptMessage() != null && !TextUtils.isEmpty(plan.getEnrollmentARScriptMessage())) {
                    tvPromoPrice.setText("");
                    tvPromoPrice.setVisibility(View.GONE);
                }

            }
        } else {
            ll_down.setVisibility(View.GONE);

        }

        // Ineligibility overrides everything above and hides the promo line.
        if (!isEnrollmentEligible) {
            ll_down.setVisibility(View.GONE);
        }

        // The main price is the promo price only when enrolled and a promotion exists; otherwise
        // it is the plan's own price.
        String planPrice = plan.getPlanPrice();
        if (isAutoReUpEnrollment && plan.getEnrollmentPromotion() != null) {
            planPrice = plan.getEnrollmentPromotion().getPlanPromoPrice();
        }

        // If the dollar_sign string is "$" and the price is "25.00", the text is "$25.00". The dot
        // is at index 3, so both spans cover indices 4 to 6, which makes "00" smaller.
        tvPrice.setText(context.getString(R.string.dollar_sign) + planPrice, TextView.BufferType.SPANNABLE);
        SpannableStringBuilder str = new SpannableStringBuilder(tvPrice.getText());
        String plantoString = str.toString();
        if (plantoString.contains(".")) {

            str.setSpan(new CustomMetricAffectingSpan(smallTextstyle),
                    plantoString.indexOf(".") + 1,
                    plantoString.length(),
                    33);
            str.setSpan(new RelativeSizeSpan(smallTextSize),
                    plantoString.indexOf(".") + 1,
                    plantoString.length(),
                    33);

            // Rebuilding from two subSequence halves keeps the spans, since
            // SpannableStringBuilder.subSequence returns a spanned copy; the visible text is
            // unchanged.
            str = ((SpannableStringBuilder) str.subSequence(0, plantoString.indexOf(".")))
                    .append(str.subSequence(plantoString.indexOf("."), plantoString.length()));
        }
        tvPrice.setText(str);
        // Screen readers get the plain price string without span styling.
        tvPrice.setContentDescription(plantoString);

        // First brand-specific branch; the button color and all four descriptions are set here.
        if ("SIMPLE_MOBILE".equals(GlobalLibraryValues.getBrand())) {
            btnSelectPlan.setTextColor(context.getResources().getColor(R.color.Verizon_Black));
            tvDescription1.setText(plan.getPlanDescription());
            String description2 = plan.getPlanDescription2();
            if (description2 == null || TextUtils.isEmpty(description2.trim())) {
                tvDescription2.setVisibility(View.GONE);
            } else {
                tvDescription2.setVisibility(View.VISIBLE);
                tvDescription2.setText(description2);
            }
            // getPlanDescription and getPlanDescription3 must be non-null in this branch because
            // isEmpty is called on them directly.
            tvDescription3.setText(fromHtml(plan.getPlanDescription3()));

            if (plan.getPlanDescription().isEmpty()) {
                tvDescription1.setVisibility(View.GONE);
            } else {
                tvDescription1.setVisibility(View.VISIBLE);
            }
            if (plan.getPlanDescription3().isEmpty()) {
                tvDescription3.setVisibility(View.GONE);
            } else {
                tvDescription3.setVisibility(View.VISIBLE);
            }
            if (plan.getPlanDescription4() == null || plan.getPlanDescription4().isEmpty()) {
                tvDescription4.setVisibility(View.GONE);
            } else {
                tvDescription4.setText(plan.getPlanDescription4());
                tvDescription4.setVisibility(View.VISIBLE);
            }
            String days = plan.getPlanServiceDays();
            if (!plan.getPlanServiceDays().isEmpty()) {
                // Keeps only digits, e.g. "30 Days" becomes "30". Empty or zero results leave the
                // price without a suffix.
                days = plan.getPlanServiceDays().replaceAll("[^0-9]", "");
                if (!days.isEmpty() && Integer.parseInt(days) > 0) {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvDays.setVisibility(View.GONE);
                    days = days + context.getResources().getString(R.string.days_text);
                    String servicePlanDays = plan.getPlanServiceDays();
                    if (!servicePlanDays.equals("N/A")) {
                        if (servicePlanDays.equals(context.getResources().getString(R.string.zero_days))) {
                            str = SpannableStringBuilder.valueOf(str);
                        } else {
                            // String concatenation goes through toString, so the suffixed price,
                            // e.g. "$25.00/30" plus days_text, is plain text without the smaller
                            // cents. Values equal to "N/A" or the zero_days string keep the styled
                            // price.
                            str = SpannableStringBuilder.valueOf(str + "/" + days);
                        }
                    }
                    tvPrice.setText(str);
                    tvPrice.setContentDescription(str);
                }
            } else {
                tvDays.setVisibility(View.GONE);
            }

        } else if ("SELNONIA".equals(GlobalLibraryValues.getBrand())) {

            // Second brand-specific branch: builds a benefits summary from the voice, SMS and data
            // units and shows the unlimited groups' disclaimer.
            tvDays.setVisibility(View.GONE);
            String planVoiceUnits = plan.getPlanVoiceUnits();
            String planDataUnits = plan.getPlanDataUnits();
            String planSmsUnits = plan.getPlanSmsUnits();
            String servicePlanDays = plan.getPlanServiceDays();
            String benefits = "";
            // All three units at "N/A" leave benefits empty; each unit string must be non-null.
            if (planVoiceUnits.equals("N/A") && planSmsUnits.equals("N/A") && planDataUnits.equals("N/A")) {
                // No unit values to list
            } else if (plan.getPlanGroup().equalsIgnoreCase("UNL_CAP_DATA") || plan.getPlanGroup().
                    equalsIgnoreCase("UNLIMITED_NO_DATA")) {
                String planDescription4 = plan.getPlanDescription4();
                if ((planDescription4 != null) && !plan.getPlanDescription4().isEmpty()) {
                    tvDisclaimer.setVisibility(View.VISIBLE);
                    tvDisclaimer.setText(plan.getPlanDescription4());
                }

            } else {
                try {
                    int count = 0;
                    if (Integer.valueOf(planVoiceUnits) > 0 || Integer.valueOf(planSmsUnits) > 0 || Integer.valueOf
                            (planDataUnits) > 0) {
                        benefits = benefits + context.getResources().getString(R.string.benefits) + "\n";
                    }
                    if (Integer.valueOf(planVoiceUnits) > 0) {
                        // The combined length of the three unit strings picks the label. "500",
                        // "1000" and "5" total 8 characters, under 10, so the longer voice_minutes
                        // label is used.
                        if (planVoiceUnits.length() + planSmsUnits.length() + planDataUnits.length() < 10) {
                            benefits = benefits + planVoiceUnits + context.getResources().getString(R.string.voice_minutes);
                        } else {
                            benefits = benefits + planVoiceUnits + context.getResources().getString(R.string.voice_mins);
                        }
                        count++;
                    }

                    if (Integer.valueOf(planSmsUnits) > 0) {
                        // Every unit after the first is preceded by "- " so the items read as one
                        // joined line.
                        if (count != 0) {
                            benefits = benefits + "- " + planSmsUnits + context.getResources().getString(R.string.sms_texts);
                        } else {
                            benefits = benefits + planSmsUnits + context.getResources().getString(R.string.sms_texts);
                        }
                        count++;
                    }

                    if (Integer.valueOf(planDataUnits) > 0) {
                        if (count != 0) {
                            benefits = benefits + "- " + planDataUnits + context.getResources().getString(R.string.data_units);
                        } else {
                            benefits = benefits + planDataUnits + context.getResources().getString(R.string.data_units);
                        }
                    }

                } catch (Exception ignored) {
                    // Keep whatever benefits text was built so far
                }
            }
            String description1 = plan.getPlanDescription();
            // The price text is a fallback that only lasts if description1 is empty; otherwise it
            // is replaced below, and visibility finally follows description1.
            tvDescription1.setText("$" + planPrice, TextView.BufferType.SPANNABLE);
            if (planPrice != null && !TextUtils.isEmpty(planPrice.trim())) {
                tvDescription1.setVisibility(View.VISIBLE);
            } else {
                tvDescription1.setVisibility(View.GONE);
            }
            // In this branch tvDescription4's visibility is not set, so it stays as the layout or
            // an earlier bind left it.
            tvDescription4.setText(benefits);
            if (description1 == null || TextUtils.isEmpty(description1.trim())) {
                tvDescription1.setVisibility(View.GONE);
            } else {
                tvDescription1.setVisibility(View.VISIBLE);
                tvDescription1.setText(description1);
            }
            tvDescription2.setText(plan.getPlanDescription2());
            tvDescription3.setText(fromHtml(plan.getPlanDescription3()));

            // Both descriptions must be non-null here because isEmpty is called on them directly.
            if (plan.getPlanDescription2().isEmpty()) {
                tvDescription2.setVisibility(View.GONE);
            } else {
                tvDescription2.setVisibility(View.VISIBLE);
            }
            if (plan.getPlanDescription3().isEmpty()) {
                tvDescription3.setVisibility(View.GONE);
            } else {
                tvDescription3.setVisibility(View.VISIBLE);
            }
            final String description3Content = plan.getPlanDescription3();
            // Builds speech text: line breaks become " , ", hyphens become spaces and " ILD " is
            // spelled as letters. "Talk<br />10 ILD mins-more" becomes "Talk , 10 I L D mins
            // more".
            String ttsPlanDescription3 = (description3Content.contains("<br />")) ? description3Content.replaceAll("<br />", " , ") : description3Content;
            ttsPlanDescription3 = (ttsPlanDescription3.contains("-")) ? ttsPlanDescription3.replaceAll("-", " ") : ttsPlanDescription3;
            ttsPlanDescription3 = ttsPlanDescription3.contains(" ILD ") ? ttsPlanDescription3.replaceAll(" ILD ", " I L D ") : ttsPlanDescription3;
            tvDescription3.setContentDescription(ttsPlanDescription3);

            // Final visibility depends on the rendered HTML, so markup that renders to nothing
            // hides the view.
            if (tvDescription3 == null || tvDescription3.getText() == null || TextUtils.isEmpty(tvDescription3.getText().toString().trim())) {
                tvDescription3.setVisibility(View.GONE);
            } else {
                tvDescription3.setVisibility(View.VISIBLE);
            }
            if (plan.getPlanServiceDays().isEmpty()) {
                tvDays.setVisibility(View.GONE);
                String servicePlanDays2 = plan.getPlanServiceDays();

                if (!servicePlanDays2.equals("N/A")) {
                    if (servicePlanDays2.equals(context.getResources().getString(R.string.zero_days))) {
                        str = SpannableStringBuilder.valueOf(str);
                    } else {
                        str = SpannableStringBuilder.valueOf(str + "/" + servicePlanDays2);
                    }
                }

                tvPrice.setText(str);
                tvPrice.setContentDescription(str);
            } else {
                // Same digit extraction as in the first brand branch; the suffix is added only for
                // a positive count and a value other than "N/A".
                String days = plan.getPlanServiceDays().replaceAll("[^0-9]", "");
                if (!days.isEmpty() && Integer.parseInt(days) > 0) {
                    days = days + context.getResources().getString(R.string.days_text);

                    if (!servicePlanDays.equals("N/A")) {
                        tvDays.setVisibility(View.GONE);
                        if (servicePlanDays.equals(context.getResources().getString(R.string.zero_days))) {
                            str = SpannableStringBuilder.valueOf(str);
                        } else {
                            str = SpannableStringBuilder.valueOf(str + "/" + days);
                        }
                    }

                    tvPrice.setText(str);
                    tvPrice.setContentDescription(str);
                }

            }
        } else {
            // Every brand not matched above takes this branch.
            String description1 = plan.getPlanDescription();
            if (description1 == null || TextUtils.isEmpty(description1.trim())) {
                tvDescription1.setVisibility(View.GONE);
            } else {
                tvDescription1.setVisibility(View.VISIBLE);
                tvDescription1.setText(description1);
            }
            tvDescription2.setText(plan.getPlanDescription2());
            tvDescription3.setText(fromHtml(plan.getPlanDescription3()));

            if (plan.getPlanDescription2().isEmpty()) {
                tvDescription2.setVisibility(View.GONE);
            } else {
                tvDescription2.setVisibility(View.VISIBLE);
            }
            if (plan.getPlanDescription3().isEmpty()) {
                tvDescription3.setVisibility(View.GONE);
            } else {
                tvDescription3.setVisibility(View.VISIBLE);
            }
            // The fourth description shows only in multi-line mode and only when it has text.
            if (isMultiLine() && plan.getPlanDescription4() != null && !plan.getPlanDescription4().isEmpty()) {
                tvDescription4.setText(plan.getPlanDescription4());
                tvDescription4.setVisibility(View.VISIBLE);
            } else {
                tvDescription4.setVisibility(View.GONE);
            }

            String servicePlanDays = plan.getPlanServiceDays();
            // For the brand named here, days are not reduced to digits. The else path appends the
            // raw value, e.g. "30 Days" gives "$25.00/30 Days".
            if (!plan.getPlanServiceDays().isEmpty() && !"NET10".equals(GlobalLibraryValues.getBrand())) {
                String days = plan.getPlanServiceDays().replaceAll("[^0-9]", "");
                if (!days.isEmpty() && Integer.parseInt(days) > 0) {
                    tvPrice.setVisibility(View.VISIBLE);
                    days = days + context.getResources().getString(R.string.days_text);

                    if (!servicePlanDays.equals("N/A")) {
                        tvDays.setVisibility(View.GONE);
                        if (servicePlanDays.equals(context.getResources().getString(R.string.zero_days))) {
                            str = SpannableStringBuilder.valueOf(str);
                        } else {
                            str = SpannableStringBuilder.valueOf(str + "/" + days);
                        }
                    }

                    tvPrice.setText(str);
                    tvPrice.setContentDescription(str);
                }
            } else {
                tvDays.setVisibility(View.GONE);
                if (!servicePlanDays.equals("N/A")) {
                    String servicePlanDays2 = plan.getPlanServiceDays();
                    if (servicePlanDays2.equals(context.getResources().getString(R.string.zero_days))) {
                        str = SpannableStringBuilder.valueOf(str);
                    } else {
                        str = SpannableStringBuilder.valueOf(str + "/" + servicePlanDays2);
                    }
                }
                tvPrice.setText(str);
                tvPrice.setContentDescription(str);
            }
        }
    }

    /**
     * A true flag selects the highlighted border used when the reward balance covers the plan;
     * false restores the default card drawable.
     */
    private void setPlanCardBackground(LinearLayout planCardLayout, boolean isAugeoDeepLinkAvailable) {
        if (isAugeoDeepLinkAvailable) {
            planCardLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.border_highlighted_plan_card));

        } else {
            planCardLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.plan_card_background));
        }
    }

    /**
     * The view's original ColorStateList is cached under the R.id.plan_card_layout tag key. It
     * must be recorded before any recoloring, which the reset step before the rewards logic
     * ensures on the first bind.
     */
    private void restoreDefaultTextColor(TextView textView) {
        Object defaultColors = textView.getTag(R.id.plan_card_layout);
        if (defaultColors == null) {
            textView.setTag(R.id.plan_card_layout, textView.getTextColors());
        } else {
            textView.setTextColor((ColorStateList) defaultColors);
        }
    }

    /**
     * Needs both the global loyalty switch and this account's enrollment.
     */
    private boolean prospectiveLRPPurchase() {
        return isLoyaltyRewards() && isLoyaltyRewardsEnrolled;
    }

    /**
     * Linear scan where a later matching entry overrides an earlier one; entries with null names
     * are skipped. Returns null for an empty list or no match.
     */
    private List<String> getCategoryDescriptions(String catKey, List<ResponsePlanList.PlanList.ServicePlanCategories> allPlanCategoryDescList) {
        List<String> categoryDescList = null;
        for (int i = 0; i < allPlanCategoryDescList.size(); i++) {
            if (allPlanCategoryDescList.get(i).getName() != null && allPlanCategoryDescList.get(i).getName().equals(catKey)) {
                categoryDescList = allPlanCategoryDescList.get(i).getDescriptions();

            }
        }
        return categoryDescList;
    }

    /**
     * Returns whether the plan can be redeemed with loyalty reward points.
     *
     * @param isLrpRedeemable whether the plan is redeemable with reward points
     * @return the given redeemable flag
     */
    private boolean servicePlanValidationForLRP(boolean isLrpRedeemable) {
        return isLrpRedeemable;
    }
}
