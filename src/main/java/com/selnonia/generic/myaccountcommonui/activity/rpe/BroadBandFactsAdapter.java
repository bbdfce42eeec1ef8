/*
 * Shows one broadband facts card per FccCardsItem in a RecyclerView. onCreateViewHolder inflates
 * the card layout and ViewHolder looks up its views. onBindViewHolder then sets brand-specific
 * text colours and wires the card's click targets to BbFactsItemClickListener. It fills the card
 * through CommonUIUtilities.setBBFactData, passing the fee entry found for the item's part number.
 * The groupPosition given at construction never changes and goes out with every select-plan click,
 * so the listener can tell which group the card belongs to. Of the four listener callbacks, this
 * adapter calls only onSummaryClick and onBBFactSelectPlanClick.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.Lablels;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanFeesByLocationItem;

import java.util.HashMap;
import java.util.List;

public class BroadBandFactsAdapter extends RecyclerView.Adapter<BroadBandFactsAdapter.ViewHolder> {
    private Context context;
    /**
     * Stored as the caller's list reference. onBindViewHolder reads it by position and
     * getItemCount uses its size, so the two must see the same contents.
     */
    private List<FccCardsItem> fccCardsItemList;
    int groupPosition;
    /**
     * Keyed by the card's clfy part number. A card whose part number has no entry gets a null fee
     * item in onBindViewHolder.
     */
    private HashMap<String, PlanFeesByLocationItem> mapFees;
    /**
     * Handed unchanged to setBBFactData for every card.
     */
    Lablels labels;
    /**
     * Receives every click from the cards. It is called without a null check, so it must be
     * non-null before a click arrives.
     */
    BbFactsItemClickListener bbFactsItemClickListener;
    public BroadBandFactsAdapter(Context context, List<FccCardsItem> fccCardsItemList, BbFactsItemClickListener bbFactsItemClickListener, int groupPosition, HashMap<String, PlanFeesByLocationItem> mapFees, Lablels labels) {
        this.context=context;
        this.fccCardsItemList=fccCardsItemList;
        this.bbFactsItemClickListener = bbFactsItemClickListener;
        this.groupPosition = groupPosition;
        this.mapFees = mapFees;
        this.labels = labels;
    }
    @Override
    public BroadBandFactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same layout. attachToRoot is false because RecyclerView adds the
        // view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brodband_facts, parent, false);
        return new BroadBandFactsAdapter.ViewHolder(view);
    }


    /**
     * Both this override and getItemId only call super, so every item shares the default view type
     * and has no stable ID.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click lambdas below capture this position and item as they are at bind time. Each
        // bind replaces the holder's listeners, so a recycled holder reports its newest position.
        FccCardsItem fccCardsItem = fccCardsItemList.get(position);
        // Only these two brand values switch the plan name and select button to black; for any
        // other brand the layout's own colours stay.
        if ("NET10".equals(GlobalLibraryValues.getBrand()) || "SIMPLE_MOBILE".equals(GlobalLibraryValues.getBrand())) {
            holder.bbPlanName.setTextColor(context.getResources().getColor(R.color.Verizon_Black));
            holder.selectPlan.setTextColor(context.getResources().getColor(R.color.Verizon_Black));
        }
        // Tapping the plan name does something only while accessibility is enabled; otherwise the
        // click is ignored.
        holder.bbPlanName.setOnClickListener(view -> {
            if(CommonUIUtilities.isAccessibilityEnabled(context)) {
                bbFactsItemClickListener.onSummaryClick(position, true);
            }
        });
        // The back-to-summary link always reports the card position with bFromBBCards set to true.
        holder.backToSummary.setOnClickListener(view -> {
            bbFactsItemClickListener.onSummaryClick(position, true);
        });
        // Sends the fixed group position, this card's position and its item, so the listener knows
        // which plan was chosen.
        holder.selectPlan.setOnClickListener(view -> {
            bbFactsItemClickListener.onBBFactSelectPlanClick(groupPosition, position, fccCardsItem);
        });
        // HashMap.get returns null for an absent key. For example, an item whose part number is
        // missing from mapFees passes planFees as null to setBBFactData.
        PlanFeesByLocationItem planFees = mapFees.get(fccCardsItem.getClfyPartNumber());
        // All card text is filled from the item, its fees and the labels, working on the whole
        // item view rather than the holder's fields.
        CommonUIUtilities.setBBFactData(context, holder.itemView, fccCardsItem, planFees, labels);
    }
    @Override
    public int getItemCount() {
        // An empty list shows no cards.
        return fccCardsItemList.size();
    }
    /**
     * Looks up the card's child views once, when the view is inflated, so later binds don't search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFccHeading;
        public TextView tvBrandHeading;
        public TextView tvPlanHeadingimited;
        TextView tvMonthlyPlanPriceLabel;
        TextView tvMonthlyPlanPriceValue;
        public TextView tvPlanDescription;
        public TextView tvPlanPriceDescription;
        public TextView textView9;
        public TextView tvAdditionalChargesHeading;
        public TextView tvProviderMonthlyFeesLabel;
        public TextView tvProviderMonthlyFeesValue;
        public TextView tvOneTimeFeesSubHeading;
        public TextView tvFusfLabel;
        public TextView tvFusfValue;
        public TextView tvFrcrLabel;
        public TextView tvFRCRValue;
        public TextView tvMassachusetts911Label;
        public TextView tvMassachusetts911Value;
        public TextView tvNewMexicoLabel;
        public TextView tvNewMexicoValue;
        public TextView tvRelatedFeesLabel;
        public TextView tvRelatedFeesValue;
        public TextView tvEarlyTermFeeLabel;
        public TextView tvEarlyTermValue;
        public TextView tvGovTaxesLabel;
        public TextView tvGovTaxesValue;

        TextView tvDiscountHeading;
        TextView  tvDisountDescription;
        TextView tvACPHeading;
        TextView tvACPDescription;
        TextView tvParticipateACPValue;
        TextView tvParticipateACP;
        TextView tvSpeedProvidedWithPlanHeading;

        TextView tv5GNationwideNetworkSubheading;
        TextView tvTypicalDownloadSpeedLabel;
        TextView tvTypicalDownloadSpeedValue;
        TextView tvTypicalUploadSpeedLabel;
        TextView tvTypicalLatencyLabel;
        TextView tvTypicalLatencyValue;
        TextView tvTypicalUploadSpeedValue;

        TextView tv4GLteSubheading;
        TextView tvTypicalDownloadSpeed4gLabel;
        TextView tvTypicalDownloadSpeed4gValue;
        TextView tvTypicalUploadSpeed4gLabel;
        TextView tvTypicalUploadSpeed4gValue;
        TextView tvTypicalLatency4gLabel;
        TextView tvTypicalLatency4gValue;

        TextView tvDataIncludedWithMonthlyPriceLabel;
        TextView tvDataIncludedWithMonthlyPriceValue;
        TextView tvChargesForAdditionalDataUsageLabel;

        TextView tvChargesForAdditionalDataUsageValue;
        TextView tvNetworkManagementHeading;

        TextView tvPrivacyHeading;
        public TextView tvNetworkManagementInfoLabel;

        TextView tvPrivacyInfoLabel;

        TextView tvCustomerSupportHeading;
        TextView tvCustomerSupportInfoLabel;
        TextView tvCustomerSupportInfoValue;

        TextView tvLearnMoreDescription;

        TextView tvLinkToFcc;

        TextView tvUniqueId;
        public TextView backToSummary;
        public ConstraintLayout plan_card_layout;
        public Button selectPlan;
        public LinearLayout planLayout;
        public TextView bbPlanName;
        public ViewHolder(View itemView) {
            super(itemView);
            tvFccHeading = itemView.findViewById(R.id.tvFccHeading);
            tvBrandHeading = itemView.findViewById(R.id.tvBrandHeading);
            tvPlanHeadingimited = itemView.findViewById(R.id.tvPlanHeadingimited);
            tvMonthlyPlanPriceLabel = itemView.findViewById(R.id.tvMonthlyPlanPriceLabel);
            tvMonthlyPlanPriceValue = itemView.findViewById(R.id.tvMonthlyPlanPriceValue);
            tvPlanDescription = itemView.findViewById(R.id.tvPlanDescription);
            tvPlanPriceDescription = itemView.findViewById(R.id.tvPlanPriceDescription);

            textView9 = itemView.findViewById(R.id.textView9);
            tvAdditionalChargesHeading = itemView.findViewById(R.id.tvAdditionalChargesHeading);
            tvProviderMonthlyFeesLabel = itemView.findViewById(R.id.tvProviderMonthlyFeesLabel);
            tvProviderMonthlyFeesValue = itemView.findViewById(R.id.tvProviderMonthlyFeesValue);
            tvOneTimeFeesSubHeading = itemView.findViewById(R.id.tvOneTimeFeesSubHeading);

            tvFusfLabel = itemView.findViewById(R.id.tvFusfLabel);
            tvFusfValue =  itemView.findViewById(R.id.tvFusfValue);
            tvFrcrLabel = itemView.findViewById(R.id.tvFrcrLabel);
            tvFRCRValue = itemView.findViewById(R.id.tvFRCRValue);
            // These three label/value pairs are read from the ids tvE911FlatTax, tvSalesTax and
            // tvE911Tax. The field names don't match the ids, so check the id when changing the
            // layout.
            tvMassachusetts911Label = itemView.findViewById(R.id.tvE911FlatTaxLabel);
            tvMassachusetts911Value = itemView.findViewById(R.id.tvE911FlatTaxValue);
            tvNewMexicoLabel = itemView.findViewById(R.id.tvSalesTaxLabel);
            tvNewMexicoValue = itemView.findViewById(R.id.tvSalesTaxValue);
            tvRelatedFeesLabel = itemView.findViewById(R.id.tvE911TaxLabel);
            tvRelatedFeesValue = itemView.findViewById(R.id.tvE911TaxValue);
            tvEarlyTermFeeLabel = itemView.findViewById(R.id.tvEarlyTermFeeLabel);
            tvEarlyTermValue = itemView.findViewById(R.id.tvEarlyTermValue);
            tvGovTaxesLabel = itemView.findViewById(R.id.tvGovTaxesLabel);
            tvGovTaxesValue = itemView.findViewById(R.id.tvGovTaxesValue);
            tvDiscountHeading = itemView.findViewById(R.id.tvDiscountHeading);
            tvDisountDescription = itemView.findViewById(R.id.tvDisountDescription);
            tvACPHeading = itemView.findViewById(R.id.tvACPHeading);
            tvACPDescription = itemView.findViewById(R.id.tvACPDescription);
            tvParticipateACPValue = itemView.findViewById(R.id.tvParticipateACPValue);
            tvParticipateACP = itemView.findViewById(R.id.tvParticipateACP);
            tvSpeedProvidedWithPlanHeading = itemView.findViewById(R.id.tvSpeedProvidedWithPlanHeading);

            tv5GNationwideNetworkSubheading = itemView.findViewById(R.id.tv5GNationwideNetworkSubheading);
            tvTypicalDownloadSpeedLabel = itemView.findViewById(R.id.tvTypicalDownloadSpeedLabel);
            tvTypicalDownloadSpeedValue = itemView.findViewById(R.id.tvTypicalDownloadSpeedValue);
            tvTypicalUploadSpeedLabel = itemView.findViewById(R.id.tvTypicalUploadSpeedLabel);
            tvTypicalLatencyLabel = itemView.findViewById(R.id.tvTypicalLatencyLabel);
            tvTypicalLatencyValue = itemView.findViewById(R.id.tvTypicalLatencyValue);
            tvTypicalUploadSpeedValue = itemView.findViewById(R.id.tvTypicalUploadSpeedValue);

            tv4GLteSubheading = itemView.findViewById(R.id.tv4GLteSubheading);
            tvTypicalDownloadSpeed4gLabel = itemView.findViewById(R.id.tvTypicalDownloadSpeed4gLabel);
            tvTypicalDownloadSpeed4gValue = itemView.findViewById(R.id.tvTypicalDownloadSpeed4gValue);
            tvTypicalUploadSpeed4gLabel = itemView.findViewById(R.id.tvTypicalUploadSpeed4gLabel);
            tvTypicalUploadSpeed4gValue = itemView.findViewById(R.id.tvTypicalUploadSpeed4gValue);
            tvTypicalLatency4gLabel = itemView.findViewById(R.id.tvTypicalLatency4gLabel);
            tvTypicalLatency4gValue = itemView.findViewById(R.id.tvTypicalLatency4gValue);

            tvDataIncludedWithMonthlyPriceLabel = itemView.findViewById(R.id.tvDataIncludedWithMonthlyPriceLabel);
            tvDataIncludedWithMonthlyPriceValue = itemView.findViewById(R.id.tvDataIncludedWithMonthlyPriceValue);
            tvChargesForAdditionalDataUsageLabel = itemView.findViewById(R.id.tvChargesForAdditionalDataUsageLabel);
            tvChargesForAdditionalDataUsageValue = itemView.findViewById(R.id.tvChargesForAdditionalDataUsageValue);

            tvNetworkManagementHeading = itemView.findViewById(R.id.tvNetworkManagementHeading);
            tvPrivacyHeading = itemView.findViewById(R.id.tvPrivacyHeading);
            tvNetworkManagementInfoLabel = itemView.findViewById(R.id.tvNetworkManagementInfoLabel);
            tvPrivacyInfoLabel = itemView.findViewById(R.id.tvPrivacyInfoLabel);

            tvCustomerSupportHeading = itemView.findViewById(R.id.tvCustomerSupportHeading);
            tvCustomerSupportInfoLabel = itemView.findViewById(R.id.tvCustomerSupportInfoLabel);

            tvCustomerSupportInfoValue = itemView.findViewById(R.id.tvCustomerSupportInfoValue);

            tvLearnMoreDescription = itemView.findViewById(R.id.tvLearnMoreDescription);
            tvLinkToFcc = itemView.findViewById(R.id.tvLinkToFcc);
            tvUniqueId = itemView.findViewById(R.id.tvUniqueId);

            // These five views come from ids named differently from the fields. backToSummary,
            // selectPlan and bbPlanName are the ones onBindViewHolder gives click listeners.
            backToSummary = itemView.findViewById(R.id.back_to_summary);
            plan_card_layout =  itemView.findViewById(R.id.plan_card_layout);
            selectPlan = itemView.findViewById(R.id.btnBroadbandSelect);
            planLayout = itemView.findViewById(R.id.bbPlanLay);
            bbPlanName = itemView.findViewById(R.id.bbplanName);
            // The two info labels are drawn underlined. UNDERLINE_TEXT_FLAG is OR-ed into the
            // paint flags, which keeps any flags already set. This runs once per holder, not on
            // every bind.
            tvNetworkManagementInfoLabel.setPaintFlags(tvNetworkManagementInfoLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvPrivacyInfoLabel.setPaintFlags(tvNetworkManagementInfoLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }
    }

    /**
     * Callbacks raised by the cards. onSummaryClick gets the card position and true.
     * onBBFactSelectPlanClick gets the group position, the card position and the item.
     * childClicked and onSelectPlanClick are declared here but not called by this adapter.
     */
    public interface BbFactsItemClickListener{
        void onSummaryClick(int position, boolean bFromBBCards);
        void onBBFactSelectPlanClick(int position, int childPosition, FccCardsItem fccCardsItem);
        void childClicked( View bsReadMoreButton,  ResponsePlanList.PlanList.Plan plan,  boolean buyingAddOn,  int groupPosition,  int childPosition,  ViewGroup parent);
        void onSelectPlanClick(int groupPosition, int childPosition);
    }

}
