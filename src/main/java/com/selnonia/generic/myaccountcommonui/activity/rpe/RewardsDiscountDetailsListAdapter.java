/*
 * Fills a list of per-line order estimate rows. For each OrderItemsEstimateResponse it shows a
 * device label, a subtotal, a total and any positive rewards discounts, then recolors the rows.
 * getView inflates or reuses a row, caches its child views in a ViewHolder stored as the view's
 * tag, and hands that holder to setPurchaseDetailsValues. That method sets the label, then calls
 * setServicePlanPriceTotal, setDiscounts and setViewsAlternateColors in that fixed order, so the
 * coloring step sees the visibility the discount pass has just chosen. Because rows are recycled,
 * every discount row is hidden before each item's values are applied.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Discounts;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemPrice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemPriceExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RewardsDiscountDetailsListAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to read string resources for the pending label and the amount
     * format.
     */
    private Context context;
    /**
     * Held by reference, not copied, so edits to the caller's list change what getCount and
     * getItem report; each getView reads its item from this list again.
     */
    private List<OrderItemsEstimateResponse> purchaseBillingPlanDetailsList;

    public RewardsDiscountDetailsListAdapter(Context context, List<OrderItemsEstimateResponse> purchaseBillingPlanDetailsList) {
        this.context = context;
        this.purchaseBillingPlanDetailsList = purchaseBillingPlanDetailsList;
    }

    @Override
    public int getCount() {
        return purchaseBillingPlanDetailsList.size();
    }

    @Override
    public Object getItem(int position) {
        return purchaseBillingPlanDetailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and
        // every view is looked up once; attachToRoot is false because the list adds the row
        // itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.rewards_discount_details_item, parent, false);
            holder = new ViewHolder();
            holder.estimateDetailsItemsRootView = convertView.findViewById(R.id.estimateDetails_layout);
            holder.deviceNickname = convertView.findViewById(R.id.rewards_discount_device_nickname);
            holder.servicePlanValue = convertView.findViewById(R.id.rdb_service_value);
            holder.totalAfterDiscount = convertView.findViewById(R.id.rdb_totalcharges_value);
            holder.bbtotalLayout = convertView.findViewById(R.id.plan_details_total);
            holder.bbServiceLayout = convertView.findViewById(R.id.rdb_subtotal_row);
            holder.bbMultilineDiscLayout = convertView.findViewById(R.id.bb_multiline_disc_layout);
            holder.bbMultilineDiscVal = convertView.findViewById(R.id.bb_multiline_disc_value);
            holder.bbEmployeeMultilineDiscLayout = convertView.findViewById(R.id.bb_employee_multilinedisc_layout);
            holder.bbEmployeeMultilineDiscVal = convertView.findViewById(R.id.bb_employee_multiline_disc_value);
            holder.bbCashOnActLayout = convertView.findViewById(R.id.bb_cashonact_layout);
            holder.bbCashOnActVal = convertView.findViewById(R.id.bb_cashonact_disc_value);
            holder.bbLifelineUsfLayout = convertView.findViewById(R.id.bb_lifelineusf_layout);
            holder.bbLifelineUsfVal = convertView.findViewById(R.id.bb_lifelineusf_disc_value);
            holder.bbLifelineCaLayout = convertView.findViewById(R.id.bb_lifelineca_layout);
            holder.bbLifelineCaVal = convertView.findViewById(R.id.bb_lifelineca_disc_value);
            holder.bbLifelineHighSupportLayout = convertView.findViewById(R.id.bb_lifeline_highsupport_disc_layout);
            holder.bbLifelineHighSupportVal = convertView.findViewById(R.id.bb_lifeline_highsupport_disc_value);
            holder.bbLifelineLowSupportLayout = convertView.findViewById(R.id.bb_lifeline_lowsupport_disc_layout);
            holder.bbLifelineLowSupportVal = convertView.findViewById(R.id.bb_lifeline_lowsupport_disc_value);
            holder.bbLifelineCaTribalLayout = convertView.findViewById(R.id.bb_lifeline_ca_tribal_disc_layout);
            holder.bbLifelineCaTribalVal = convertView.findViewById(R.id.bb_lifeline_ca_tribal_disc_value);
            holder.bbLifelineUsfTribalLayout = convertView.findViewById(R.id.bb_lifeline_usf_tribal_disc_layout);
            holder.bbLifelineUsfTribalVal = convertView.findViewById(R.id.bb_lifeline_usf_tribal_disc_value);
            holder.bbAmazonDiscountLayout = convertView.findViewById(R.id.bb_amazon_disc_disc_layout);
            holder.bbAmazonDiscVal = convertView.findViewById(R.id.bb_amazon_disc_value);
            holder.bbAutorefillDiscLayout = convertView.findViewById(R.id.bb_autorefill_disc_layout);
            holder.bbAutorefillDiscVal = convertView.findViewById(R.id.bb_autorefill_disc_value);
            holder.bbDisc10Layout = convertView.findViewById(R.id.bb_disc_10_layout);
            holder.bbDisc10Val = convertView.findViewById(R.id.bb_disc_10_value);

            // Storing the holder as the tag lets the else branch skip every findViewById when a
            // row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so the displayed values come from the item at this
        // position rather than from the row's previous contents.
        setPurchaseDetailsValues(purchaseBillingPlanDetailsList, holder, position);
        return convertView;
    }

    /**
     * Caches a row's child views. Layouts and value views are paired by discount type: the layout
     * is shown or hidden and its TextView receives the amount.
     */
    private static class ViewHolder {
        private LinearLayout estimateDetailsItemsRootView;
        private TextView deviceNickname;
        private TextView servicePlanValue, totalAfterDiscount;
        private LinearLayout bbtotalLayout, bbServiceLayout, bbAutorefillDiscLayout,
                bbMultilineDiscLayout, bbEmployeeMultilineDiscLayout, bbCashOnActLayout, bbLifelineUsfLayout, bbLifelineCaLayout,
                bbLifelineHighSupportLayout, bbLifelineLowSupportLayout, bbLifelineCaTribalLayout, bbLifelineUsfTribalLayout, bbDisc10Layout,
                bbAmazonDiscountLayout;
        private TextView bbMultilineDiscVal, bbEmployeeMultilineDiscVal, bbCashOnActVal, bbLifelineUsfVal, bbLifelineCaVal, bbAmazonDiscVal,
                bbLifelineHighSupportVal, bbLifelineLowSupportVal, bbLifelineCaTribalVal, bbLifelineUsfTribalVal, bbAutorefillDiscVal, bbDisc10Val;
    }

    private void setPurchaseDetailsValues(List<OrderItemsEstimateResponse> purchaseBillingPlanDetailsList, ViewHolder holder, int position) {
        OrderItemPrice orderPrice = purchaseBillingPlanDetailsList.get(position).getOrderPrice();
        /*Phone number may still be pending*/
        String serialNumber = purchaseBillingPlanDetailsList.get(position).getOrderProductInfo().getProductSerialNumber();
        String productCategory = purchaseBillingPlanDetailsList.get(position).getOrderProductInfo().getProductCategory();
        // The serial is replaced by the pending text when it starts with T in either case, or
        // otherwise when it is not exactly 10 characters long. For example, "T000000001" and
        // "12345" become pending, while "0123456789" is kept. charAt(0) requires a non-null,
        // non-empty serial.
        if (String.valueOf(serialNumber.charAt(0)).equalsIgnoreCase("T") || !String.valueOf(serialNumber.charAt(0)).equalsIgnoreCase("T") && serialNumber.length() != 10) {
            serialNumber = context.getResources().getString(R.string.phone_number_pending_txt);
        }
        // The nickname helper receives only the serial (or the pending text) and the category; the
        // other arguments are passed as null or empty.
        holder.deviceNickname.setText(CommonUIUtilities.getDeviceNickName(null, serialNumber, null, "", productCategory));
        setServicePlanPriceTotal(orderPrice.getOrderItemPriceExtensions(), holder);
        setDiscounts(orderPrice.getDiscounts(), holder);
        // Coloring runs last so that it works on the rows as setDiscounts left them.
        setViewsAlternateColors(holder.estimateDetailsItemsRootView);
    }

    private void setServicePlanPriceTotal(ArrayList<OrderItemPriceExtension> priceExtensions, ViewHolder holder) {
        // Only the keys price and totalPriceAfterDiscount are used and all others are ignored. A
        // repeated key leaves its last value shown. When a key is absent, or the list is null, the
        // TextView keeps its earlier text, which on a recycled row belongs to the previous item.
        if(priceExtensions!=null) {
            for (int i = 0; i < priceExtensions.size(); i++) {
                String key = priceExtensions.get(i).getName();
                String value = priceExtensions.get(i).getValue();
                switch (key) {
                    case "price":
                        //Subtotal
                        holder.servicePlanValue.setText(String.format(Locale.US, context.getResources().getString(R.string.rewards_discount_formatter), value));
                        break;
                    case "totalPriceAfterDiscount":
                        //Total Charges
                        holder.totalAfterDiscount.setText(String.format(Locale.US, context.getResources().getString(R.string.rewards_discount_formatter), value));
                        break;
                }
            }
        }
    }

    private void setDiscounts(ArrayList<Discounts> discountsList, ViewHolder holder) {
        // Hiding everything first matters because rows are recycled: a discount shown for an
        // earlier item would otherwise stay visible when this item lacks it. Only matching entries
        // with positive amounts are turned back on.
        hideAllDiscountLayouts(holder);
        if (discountsList!=null) {
            for (int i = 0; i < discountsList.size(); i++) {
                String key = discountsList.get(i).getSpecifications().getName();
                String value = discountsList.get(i).getSpecifications().getValue();
                // Names that match no case have no effect. If a name appears twice, the last entry
                // decides both the row's visibility and its amount.
                switch (key) {
                    case "REWARDS_MULTILINE_DISCOUNT":
                        //Multiline Discount
                        displayDiscountIfConditionsMet(value, holder.bbMultilineDiscLayout, holder.bbMultilineDiscVal);
                        break;
                    case "REWARDS_EMPLOYEE_DISCOUNT":
                        //Employee Multiline Discount
                        displayDiscountIfConditionsMet(value, holder.bbEmployeeMultilineDiscLayout, holder.bbEmployeeMultilineDiscVal);
                        break;
                    case "REWARDS_CASHONACT":
                        //Cash On Activation
                        displayDiscountIfConditionsMet(value, holder.bbCashOnActLayout, holder.bbCashOnActVal);
                        break;
                    case "REWARDS_LIFELINE_USF":
                        //Lifeline USF
                        displayDiscountIfConditionsMet(value, holder.bbLifelineUsfLayout, holder.bbLifelineUsfVal);
                        break;
                    case "REWARDS_LIFELINE_CA":
                        //Lifeline CA
                        displayDiscountIfConditionsMet(value, holder.bbLifelineCaLayout, holder.bbLifelineCaVal);
                        break;
                    case "REWARDS_LIFELINE_HIGH_SUPPORT":
                        //Lifeline HIGH SUPPORT
                        displayDiscountIfConditionsMet(value, holder.bbLifelineHighSupportLayout, holder.bbLifelineHighSupportVal);
                        break;
                    case "REWARDS_LIFELINE_LOW_SUPPORT":
                        //Lifeline LOW SUPPORT
                        displayDiscountIfConditionsMet(value, holder.bbLifelineLowSupportLayout, holder.bbLifelineLowSupportVal);
                        break;
                    case "REWARDS_LIFELINE_CA_TRIBAL":
                        //Lifeline CA TRIBAL
                        displayDiscountIfConditionsMet(value, holder.bbLifelineCaTribalLayout, holder.bbLifelineCaTribalVal);
                        break;
                    case "REWARDS_LIFELINE_USF_TRIBAL":
                        //Lifeline USF TRIBAL
                        displayDiscountIfConditionsMet(value, holder.bbLifelineUsfTribalLayout, holder.bbLifelineUsfTribalVal);
                        break;
                    case "REWARDS_AMAZON_DISCOUNT":
                        //Amazon discount
                        displayDiscountIfConditionsMet(value, holder.bbAmazonDiscountLayout, holder.bbAmazonDiscVal);
                        break;
                    case "REWARDS_AUTOREFILL_DISCOUNT":
                        //Autorefill discount
                        displayDiscountIfConditionsMet(value, holder.bbAutorefillDiscLayout, holder.bbAutorefillDiscVal);
                        break;
                    case "REWARDS_DISC10PER":
                        displayDiscountIfConditionsMet(value, holder.bbDisc10Layout, holder.bbDisc10Val);
                        break;
                }
            }
        }
    }

    /**
     * Covers every discount layout in the holder. A new discount type must be added here as well
     * as in the ViewHolder, getView and setDiscounts, or a recycled row could show a stale value.
     */
    private void hideAllDiscountLayouts(ViewHolder holder) {
        holder.bbMultilineDiscLayout.setVisibility(View.GONE);
        holder.bbEmployeeMultilineDiscLayout.setVisibility(View.GONE);
        holder.bbCashOnActLayout.setVisibility(View.GONE);
        holder.bbLifelineUsfLayout.setVisibility(View.GONE);
        holder.bbLifelineCaLayout.setVisibility(View.GONE);
        holder.bbLifelineHighSupportLayout.setVisibility(View.GONE);
        holder.bbLifelineLowSupportLayout.setVisibility(View.GONE);
        holder.bbLifelineCaTribalLayout.setVisibility(View.GONE);
        holder.bbLifelineUsfTribalLayout.setVisibility(View.GONE);
        holder.bbAmazonDiscountLayout.setVisibility(View.GONE);
        holder.bbAutorefillDiscLayout.setVisibility(View.GONE);
        holder.bbDisc10Layout.setVisibility(View.GONE);
    }

    private void displayDiscountIfConditionsMet(String value, LinearLayout layout, TextView textView) {
        // Shows the row only for a positive number: "4.50" is shown, while null, "  ", "0" and
        // "-1" are hidden. The && short-circuits, so parseDouble never sees null or blank text.
        // Any other non-numeric text makes it throw NumberFormatException, and nothing here
        // catches it. The raw string, not the parsed number, is formatted, so "4.5" stays "4.5".
        if (value != null && (!value.trim().isEmpty() && Double.parseDouble(value) > 0)) {
            layout.setVisibility(View.VISIBLE);
            textView.setText(String.format(Locale.US, context.getResources().getString(R.string.rewards_discount_formatter), value));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an ordered list of row views from the item's root layout and passes it to the shared
     * coloring helper.
     */
    private void setViewsAlternateColors(LinearLayout estimateDetailsItemsRootView) {
        List<View> allViews = new ArrayList<>();
        for (int i = 0; i < estimateDetailsItemsRootView.getChildCount(); i++) {
            View child = estimateDetailsItemsRootView.getChildAt(i);
            // Direct LinearLayout children are taken as rows. The child with id purchase_discounts
            // is instead flattened into its own children, so each discount row joins the sequence
            // in layout order. Other children are skipped. Visibility is not checked, so hidden
            // discount rows are in the list too.
            if (child instanceof LinearLayout || child.getId() == R.id.purchase_discounts) {
                if (child.getId() == R.id.purchase_discounts) {
                    for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                        allViews.add(((ViewGroup) child).getChildAt(j));
                    }
                } else {
                    allViews.add(child);
                }
            }
        }
        // The list keeps layout order: top-level rows and the flattened discount rows are
        // interleaved exactly as they appear in the root layout.
        CommonUIUtilities.setAlternateColors(context, allViews);
    }

}
