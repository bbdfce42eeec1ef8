/*
 * Binds a list of plan records into RecyclerView rows: price, up to four description lines,
 * optional rates and dialer-app links, a rewards-points line with a help dialog, and optional
 * facts and re-up links. The adapter keeps the plan list plus a list of index strings that the
 * view holder constructor fills, and every bind maps the adapter position through that list to a
 * plan. The brand from GlobalLibraryValues and static flags on ReUpWithVASActivity decide which
 * text and links appear. Clicks start the web view activity, open a store page, call back through
 * viewBBFactsClickListner, or show a CustomDialogFragment on the supplied FragmentManager.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;

import java.util.ArrayList;

public class SimPlanVasSelectAdapter extends RecyclerView.Adapter<SimPlanVasSelectAdapter.FragmentViewHolder> {
    /**
     * Plans shown by the rows, indexed through planPositions; getItemCount reads its size on each
     * call.
     */
    private ArrayList<ResponsePlanList.PlanList.Plan> vasPlansList;
    /**
     * Index strings parsed back with Integer.valueOf at bind time, so entry N must be a valid
     * index into vasPlansList for row N.
     */
    private ArrayList<String> planPositions = new ArrayList<>();
    private Context context;
    /**
     * Combined with the global loyalty flag in prospectiveLRPPurchase to decide whether the
     * rewards-points line is shown.
     */
    private boolean isLoyaltyRewardsEnrolled;
    /**
     * Used only to show the rewards help dialog.
     */
    private FragmentManager fragmentManager;
    /**
     * Receives clicks on the facts link; no row position is passed to it.
     */
    viewBBFactsClickListner bbFactsItemClickListener;

    /**
     * Stores the given references as they are; the list is assigned, not copied, so later changes
     * to it by the caller show up here.
     */
    public SimPlanVasSelectAdapter(Context context, ArrayList<ResponsePlanList.PlanList.Plan> vasPlansList, boolean isLoyaltyRewardsEnrolled,
                                   FragmentManager fragmentManager, viewBBFactsClickListner listener) {

        this.context = context;
        this.vasPlansList = vasPlansList;
        this.isLoyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled;
        this.fragmentManager = fragmentManager;
        bbFactsItemClickListener = listener;

    }

    /**
     * Replaces the list reference that counting and binding read; planPositions keeps the entries
     * it already has.
     */
    public void updateVasPlanList(ArrayList<ResponsePlanList.PlanList.Plan> plans) {
        vasPlansList = plans;
    }

    @Override
    public FragmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // so the item's layout params are resolved.
        View view = layoutInflater.inflate(R.layout.fragment_reup_plan_item, parent, false);
        return new FragmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, final int position) {
// Check value for ILD plan ildRates link

        String ildPlanRates = vasPlansList.get(Integer.valueOf(planPositions.get(position))).getIldRatesLink();
        // Both links are shown only when the plan has a non-empty rates URL; the else branch hides
        // both, so a recycled row never keeps links from an earlier plan.
        if (ildPlanRates != null && !TextUtils.isEmpty(ildPlanRates)) {
            holder.htmlLink_Check.setVisibility(View.VISIBLE);
            holder.htmlLink_Check.setPaintFlags(holder.htmlLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.htmlLink_Check.setText(CommonUIUtilities.fromHtml(context.getResources().getString(R.string.ratesLink)));
            // The click reads the rates URL again through the captured position, so it uses
            // whatever plan sits at that index when tapped.
            holder.htmlLink_Check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, WebViewActivity.class);
                    // The extras are keyed by these exact strings, so changing a key changes what
                    // the opened activity receives.
                    intent.putExtra("PARENT_CLASS",
                            context.getClass().getName());
                    intent.putExtra("Title", context.getResources().getString(R.string.ratesLink));
                    intent.putExtra("web view url", vasPlansList.get(Integer.valueOf(planPositions.get(position))).getIldRatesLink());
                    intent.putExtra("WEBVIEW_ACTIONBAR", true);
                    context.startActivity(intent);
                }
            });

            holder.htmlLink.setVisibility(View.VISIBLE);
            holder.htmlLink.setPaintFlags(holder.htmlLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.htmlLink.setText(CommonUIUtilities.fromHtml(context.getResources().getString(R.string.dialerAppLink)));
            holder.htmlLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goToMarket = new Intent();
                    goToMarket.setAction("android.intent.action.VIEW");
                    // Builds a store details URI from the dialer app id held in
                    // CommonUIGlobalValues.
                    goToMarket.setData(Uri.parse("market://details?id=" + CommonUIGlobalValues.getDialerAppLink()));
                    // NEW_TASK lets startActivity work even when context is not an Activity.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goToMarket);
                }
            });
        } else {
            holder.htmlLink_Check.setVisibility(View.GONE);
            holder.htmlLink.setVisibility(View.GONE);
        }

        // When the static flag is off, the facts link is hidden for every row whatever the plan.
        if (ReUpWithVASActivity.showBBLink) {
            // Add-on plans and the UNLIMITED_NO_DATA group hide the facts link; the click listener
            // is still set but cannot fire while the view is GONE.
            if (CommonUIUtilities.isAddOnPlan(vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanGroup(), vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanType())
                    || vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanGroup().equals("UNLIMITED_NO_DATA")) {
                holder.tvViewBbFacts.setVisibility(View.GONE);
            } else {
                holder.tvViewBbFacts.setVisibility(View.VISIBLE);
                holder.tvViewBbFacts.setPaintFlags(holder.tvViewBbFacts.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            holder.tvViewBbFacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bbFactsItemClickListener.onViewBBFactsClick();
                }
            });
        } else {
            holder.tvViewBbFacts.setVisibility(View.GONE);

        }

        // Like showBBLink, this static flag is read at each bind, so rows bound before and after a
        // change can differ.
        if (ReUpWithVASActivity.showReupLink) {
            holder.reupCCLink.setVisibility(View.VISIBLE);

        } else {
            holder.reupCCLink.setVisibility(View.GONE);
        }
        // Fills the price, rewards and description views for the same position.
        displayPlanBanner(holder, context, position);
    }


    @Override
    public int getItemCount() {
        // Counts one per list entry, so the result equals vasPlansList.size(); an empty list gives
        // zero rows.
        int i = 0;
        for (int k = 0; k < vasPlansList.size(); k++) {
            i++;
        }
        return i;
    }

    /**
     * Resets the days text and the continue button first, then fills rewards, price and
     * descriptions, and sets description visibility last, because the fourth line's visibility
     * depends on displayString built in between.
     */
    private void displayPlanBanner(FragmentViewHolder holder, Context context, final int position) {
        holder.simPlnDays.setVisibility(View.GONE);
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        holder.reupContinue.setVisibility(View.INVISIBLE);
        String displayString = "";
        int num = Integer.valueOf(planPositions.get(position));
        ResponsePlanList.PlanList.Plan plan = vasPlansList.get(num);

        // The points line appears only when the loyalty program is on globally, the customer is
        // enrolled, and the plan is redeemable; no branch here hides the layout again.
        if (prospectiveLRPPurchase() && servicePlanValidationForLRP(plan.getIsLrpRedeemable())) {
            holder.reupccRewardsLayout.setVisibility(View.VISIBLE);
            holder.simPlnRewardPts.setText("(Or " + CommonUIUtilities.getFormatedInteger(vasPlansList.get(Integer.valueOf(planPositions.get(position))).getLrpPoints()) + " rewards points)");
        }
        // The listener is attached whether or not the rewards layout is shown.
        holder.rewardsHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lrpAccrualPurchase = CommonUIUtilities.getFormatedInteger(vasPlansList.get(Integer.valueOf(planPositions.get(position))).getLrpAccrualPurchase());
                String lrpAccrualAutoRefill = CommonUIUtilities.getFormatedInteger(vasPlansList.get(Integer.valueOf(planPositions.get(position))).getLrpAccrualAutoRefill());
                String lrpPoints = CommonUIUtilities.getFormatedInteger(vasPlansList.get(Integer.valueOf(planPositions.get(position))).getLrpPoints());
                // The placeholders XXX, YYY and ZZZ in the localized message are replaced by the
                // formatted points, purchase accrual and auto-refill accrual, and the words "Auto
                // Refill" by the localized auto_refill string.
                String rewardHelpText = context.getResources().getString(R.string.rewards_enroll_help_dialog_msg)
                        .replace("XXX", lrpPoints)
                        .replace("YYY", lrpAccrualPurchase)
                        .replace("ZZZ", lrpAccrualAutoRefill)
                        .replace("Auto Refill", context.getResources().getString(R.string.auto_refill));

                // The deletes below work on the builder, so the second block sees the text already
                // shortened by the first.
                StringBuilder strBuilder = new StringBuilder(rewardHelpText);
                // When purchase accrual is zero, a span is cut out at positions found by searching
                // the message for "product" and for the formatted value, with fixed offsets; those
                // offsets only hold for the exact message wording.
                if (vasPlansList.get(Integer.valueOf(planPositions.get(position))).getLrpAccrualPurchase() == 0 || lrpAccrualPurchase == null) {
                    int removeChars = strBuilder.indexOf("product");
                    int removeStart = strBuilder.indexOf(lrpAccrualPurchase) - 19;
                    strBuilder.delete(removeStart, removeChars + 9); //drops the purchase accrual text
                    rewardHelpText = strBuilder.toString();
                }

                // Auto-refill accrual of zero cuts a span located from "ct." and "Refill" in the
                // same way, so rewording the message string shifts what gets removed.
                if (vasPlansList.get(Integer.valueOf(planPositions.get(position))).getLrpAccrualAutoRefill() == 0 || lrpAccrualAutoRefill == null) {
                    int removeChars = strBuilder.indexOf("Refill");
                    int removeStart = strBuilder.indexOf("ct.") + 4;
                    strBuilder.delete(removeStart, removeChars + 33); //drops the auto refill accrual text
                    rewardHelpText = strBuilder.toString();
                }

                // Builds a dialog with only the close label as a button, which the listener below
                // maps to dismiss.
                CustomDialogFragment dialog = new CustomDialogFragment(context.getResources().getString(R.string.rewards_enroll_help_dialog_title),
                        rewardHelpText, null, false, null, null, null, null, null, false,
                        null, null, null, null,
                        context.getResources().getString(R.string.close_button),
                        null, null, -1);
                // Not cancelable, so the close button is the only way out.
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
                dialog.show(fragmentManager, "Success Response");

            }
        });

        String price = vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanPrice();
        holder.simPlnPrice.setText("$" + price, TextView.BufferType.SPANNABLE);

        price = "$" + price;
        holder.simPlnPrice.setText(price);
        // For the SIMPLE_MOBILE brand the first two descriptions swap views.
        if ("SIMPLE_MOBILE".equals(GlobalLibraryValues.getBrand())) {
            holder.simPlnDesc2.setText(vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanDescription());
            holder.simPlnDesc1.setText(vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanDescription2());
        } else {
            holder.simPlnDesc1.setText(vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanDescription());
            holder.simPlnDesc2.setText(vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanDescription2());
        }

        holder.simPlnDesc3.setText(CommonUIUtilities.fromHtml(vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanDescription3()));
        // Stays true until a unit is appended, so only the second and third units get a "- "
        // separator.
        boolean multiBrand = true;
        displayString = "";
        // Outside the SELNONIA brand the fourth line is the server text. For SELNONIA it is built
        // from the unit counts instead; if the plan has no units or is in an unlimited group, it
        // keeps whatever text the recycled holder had.
        if (!"SELNONIA".equals(GlobalLibraryValues.getBrand()))
            holder.simPlnDesc4.setText(vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanDescription4());
        else {
            String voiceUnits = vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanVoiceUnits();
            String dataUnits = vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanDataUnits();
            String smsUnits = vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanSmsUnits();
            // The unit line is built only if at least one unit differs from "N/A" and the group is
            // neither UNL_CAP_DATA nor UNLIMITED_NO_DATA, compared without case.
            if ((!voiceUnits.equals("N/A") || !smsUnits.equals("N/A") || !dataUnits.equals("N/A"))
                    && ((!vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanGroup().equalsIgnoreCase("UNL_CAP_DATA"))
                    && !vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanGroup().equalsIgnoreCase("UNLIMITED_NO_DATA"))) {

                try {
                    // Integer.valueOf throws on "N/A" or any non-number, which the catch below
                    // turns into empty text; with voice "N/A" and data "2", the first parse throws
                    // and nothing is shown.
                    if (Integer.valueOf(voiceUnits) > 0 || Integer.valueOf(smsUnits) > 0
                            || Integer.valueOf(dataUnits) > 0) {
                        displayString = context.getResources().getString(R.string.benefits) + "\n";
                    }

                    if (Integer.valueOf(voiceUnits) > 0) {
                        // Chooses the long or short voice label by total digit count; voice "500",
                        // sms "0", data "2" gives 3+1+1=5, under 10, so voice_minutes is used and
                        // data is appended after "- ".
                        if (voiceUnits.length() + smsUnits.length() + dataUnits.length() < 10)
                            displayString = displayString + voiceUnits + context.getResources().getString(R.string.voice_minutes);
                        else
                            displayString = displayString + voiceUnits + context.getResources().getString(R.string.voice_mins);
                        multiBrand = false;
                    }
                    if (Integer.valueOf(smsUnits) > 0) {
                        if (multiBrand)
                            displayString += smsUnits + context.getResources().getString(R.string.sms_texts);
                        else
                            displayString += "- " + smsUnits + context.getResources().getString(R.string.sms_texts);
                        multiBrand = false;
                    }
                    if (Integer.valueOf(dataUnits) > 0) {
                        if (multiBrand)
                            displayString += dataUnits + context.getResources().getString(R.string.data_units);
                        else displayString += "- " + dataUnits + context.getResources().getString(R.string.data_units);
                    }
                    holder.simPlnDesc4.setText(displayString);
                    holder.simPlnDesc4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                } catch (Exception e) {
                    holder.simPlnDesc4.setText("");
                }
            }
        }
        // Hides the second description when the server text is empty, otherwise shows it again,
        // since rows are reused.
        if (vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanDescription2().isEmpty()) {
            holder.simPlnDesc2.setVisibility(View.GONE);
        } else {
            holder.simPlnDesc2.setVisibility(View.VISIBLE);
        }
        // SELNONIA always hides the third description, even when it has text.
        if (vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanDescription3().isEmpty() || "SELNONIA".equals(GlobalLibraryValues.getBrand()) ){
            holder.simPlnDesc3.setVisibility(View.GONE);
        } else {
            holder.simPlnDesc3.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the row height stable; outside SELNONIA displayString
        // stays empty, so only the server text decides.
        if (vasPlansList.get(Integer.valueOf(planPositions.get(position))).getPlanDescription4().isEmpty() && displayString.isEmpty()) {
            holder.simPlnDesc4.setVisibility(View.INVISIBLE);
        } else {
            holder.simPlnDesc4.setVisibility(View.VISIBLE);
        }

    }

    /**
     * True only when the global loyalty flag and this adapter's enrollment flag are both set.
     */
    public boolean prospectiveLRPPurchase() {
        return CommonUIGlobalValues.isLoyaltyRewards() && isLoyaltyRewardsEnrolled;
    }

    /**
     * Returns its argument unchanged; the plan's redeemable flag decides.
     */
    public boolean servicePlanValidationForLRP(boolean isLrpRedeemable) {
        return isLrpRedeemable;
    }

    /**
     * Implemented by the host to react to a facts link tap.
     */
    public interface viewBBFactsClickListner {
        void onViewBBFactsClick();
    }

    /**
     * Holds the row's views, looked up once per inflated layout so binding only sets text,
     * visibility and listeners.
     */
    class FragmentViewHolder extends RecyclerView.ViewHolder {
        TextView simPlnPrice;
        TextView simPlnRewardPts;
        TextView simPlnDesc1;
        TextView simPlnDesc2;
        TextView simPlnDesc3;
        TextView simPlnDesc4;
        TextView simPlnDays;
        TextView htmlLink;
        TextView htmlLink_Check;
        Button reupContinue;
        RelativeLayout reupccRewardsLayout;
        Context context;
        ImageView rewardsHelpBtn;
        TextView tvViewBbFacts;
        LinearLayout reupCCLink;

        public FragmentViewHolder(View view) {
            super(view);

            // Each holder built appends the indices 0 to size-1 as strings, reading the list size
            // at that moment.
            for (int k = 0; k < vasPlansList.size(); k++) {
                planPositions.add(String.valueOf(k));
            }
            simPlnPrice = view.findViewById(R.id.reupcc_simplanprice);
            simPlnRewardPts = view.findViewById(R.id.reupcc_rewards);
            reupccRewardsLayout = view.findViewById(R.id.reupcc_rewards_layout);
            simPlnDesc1 = view.findViewById(R.id.reupcc_description1);
            simPlnDesc2 = view.findViewById(R.id.reupcc_description2);
            simPlnDesc3 = view.findViewById(R.id.reupcc_description3);
            simPlnDesc4 = view.findViewById(R.id.reupcc_description4);
            simPlnDays = view.findViewById(R.id.reupcc_days);
            htmlLink = view.findViewById(R.id.reupcc_htmlLink);
            htmlLink_Check = view.findViewById(R.id.reupcc_htmlLink_check);
            rewardsHelpBtn = view.findViewById(R.id.reupcc_rewards_help);
            tvViewBbFacts = view.findViewById(R.id.reupp_view_bb_facts);
            reupCCLink = view.findViewById(R.id.reup_cc_link);
            reupContinue = view.findViewById(R.id.reupcc_continue_btn);
        }
    }


}
