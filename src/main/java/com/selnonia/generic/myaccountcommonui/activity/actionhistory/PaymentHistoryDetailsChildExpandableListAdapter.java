/*
 * Backs an expandable list of payment-history transactions in which each group row shows a
 * device's formatted number and a checkbox, and its single child row shows that transaction's
 * subtotal, total, nonzero discounts and tax breakdown. getChildView fills the child in a fixed
 * order: amount rows through displayIfConditionsMet, row colouring through
 * setViewsAlternateColors, the two tax lists built by one of two paths chosen by brand and by
 * whether tax items exist, then expand and collapse handlers. Expanding or collapsing reports the
 * combined tax-list height to the owning PaymentHistoryDetailsFragment through two height fields
 * shared by every child view. Group checkbox changes go to the same fragment, and info-icon taps
 * in the standard tax lists go to the listener given to setListener.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.rpe.TaxListAdapter;
import com.selnonia.generic.myaccountcommonui.activity.rpe.UTETaxListAdapter;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentDetailsHistory;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItemExtensionItem;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItems;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxLineItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentHistoryDetailsChildExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private HashMap<String, String> taxLabelMap;
    /**
     * Receives info-icon taps from the TaxListAdapter lists built in the non-brand path. It stays
     * null until setListener is called, and taps before then are dropped by the null checks in
     * those callbacks.
     */
    private PaymentHistoryDetailsAdapter.ClickListener mClickListener;
    /**
     * Last measured heights in pixels of the mandatory and other tax lists, or 0 while collapsed.
     * Being adapter fields rather than per-view state, they are shared by every child view, and
     * their sum is what goes to updateDeviceBreakdownHeight.
     */
    int mandatoryTaxesHeight = 0, otherTaxesHeight = 0;
    /**
     * Read once when the adapter is built and reused for every child. It is appended to the "based
     * on your zip code" text, and when it is null or empty the non-brand path and the expand
     * handlers hide the zip labels.
     */
    String zipcode = CommonUIUtilities.getDefaultZipcode();
    /**
     * One group per transaction. The list passed to the constructor is held by reference, so
     * swapData clearing and refilling it in place also changes the caller's list.
     */
    private List<ResponsePaymentDetailsHistory.TransactionPaymentDetailsHistory.Transaction> mTransactionList;
    private PaymentHistoryDetailsFragment mFrag;

    /**
     * Holds the fragment so the child and group views can call back into it for height updates and
     * group toggles. The listener for info icons is set separately through setListener.
     */
    public PaymentHistoryDetailsChildExpandableListAdapter(Context context, PaymentHistoryDetailsFragment frag , List<ResponsePaymentDetailsHistory.TransactionPaymentDetailsHistory.Transaction> list, HashMap<String,String> taxLabelMap) {
        this.context = context;
        this.taxLabelMap = taxLabelMap;
        mFrag = frag;
        this.mTransactionList = list;
    }

    /**
     * Replaces the contents in place rather than swapping the reference, and notifies the list
     * view in every case. If the held list is null nothing is copied, but the notification still
     * fires.
     */
    public void swapData(List<ResponsePaymentDetailsHistory.TransactionPaymentDetailsHistory.Transaction> list) {
        if (mTransactionList != null){
            mTransactionList.clear();
            mTransactionList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Ignores childPosition and returns the group's own transaction, because getChildrenCount
     * gives each group exactly one child holding the whole breakdown.
     */
    @Override
    public ResponsePaymentDetailsHistory.TransactionPaymentDetailsHistory.Transaction getChild(int groupPosition, int childPosition) {
        return this.mTransactionList.get(groupPosition);
    }

    /**
     * Since every group has one child, this is always 0, and hasStableIds returns false, so the
     * list view does not rely on these ids across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds the breakdown for the group's transaction into a new or recycled view. Every row that
     * may be hidden is set to visible or gone on each bind, so a recycled view does not carry over
     * rows from another transaction. Amount parsing outside the two try blocks is not caught here.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ResponsePaymentDetailsHistory.TransactionPaymentDetailsHistory.Transaction transactionList = getChild(groupPosition, childPosition);

        View view;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.payment_history_details_device_break_down_child, null);
        } else {
            view = convertView;
        }

        View planDetailsSubtotal = view.findViewById(R.id.pbb_subtotal_row);
        TextViewCustomFont pbbSubtotal = view.findViewById(R.id.pbb_service_value);
        // The transaction total is shown as a positive subtotal and the row is hidden when the
        // value is empty or zero.
        displayIfConditionsMet(transactionList.getTransactionTotal(), planDetailsSubtotal, pbbSubtotal, false);
        LinearLayout layoutMandatoryTaxesFeesSurcharges = view.findViewById(R.id.layout_mandatory_taxes_fees_surcharges);
        LinearLayout layoutOtherTaxesFeesSurcharges = view.findViewById(R.id.layout_other_taxes_fees_surcharges);
        TextView pbbMandatoryTaxesTaxFeesValue = view.findViewById(R.id.pbb_mandatory_taxes_tax_fees_value);
        TextView bbOtherTaxesFeesSurcharge = view.findViewById(R.id.bb_other_taxes_fees_surcharge_total_value);
        ImageView bbMandatoryTaxesFeesExpandCollapse = view.findViewById(R.id.bb_mandatory_taxes_fees_expand_collapse);
        ImageView bbOtherFeesSurchargeExpandCollapse = view.findViewById(R.id.bb_other_fees_surcharge_expand_collapse);
        TextView tvZipMandatory = view.findViewById(R.id.tvBasedonZipcodeMandatory);
        TextView tvZipOther = view.findViewById(R.id.tvBasedonZipcodeOther);
        RecyclerView rvMandatoryTaxes = view.findViewById(R.id.rvMandatoryTaxes);
        // Disabling nested scrolling keeps the inner tax lists from taking scroll gestures, so the
        // outer list scrolls them as part of the child row.
        rvMandatoryTaxes.setNestedScrollingEnabled(false);
        rvMandatoryTaxes.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView rvOtherTaxes = view.findViewById(R.id.rvOtherTaxes);
        rvOtherTaxes.setNestedScrollingEnabled(false);
        rvOtherTaxes.setLayoutManager(new LinearLayoutManager(context));
        // Detaching first also clears the previous transaction's tax rows from a recycled view
        // when this transaction ends up with no matching items.
        rvMandatoryTaxes.setAdapter(null);
        rvOtherTaxes.setAdapter(null);

        if (transactionList.getTaxes() != null) {
            View planDetailsTotal = view.findViewById(R.id.plan_details_total);
            TextViewCustomFont pbbTotalChargesValue = view.findViewById(R.id.pbb_totalcharges_value);
            // The numeric total is turned into a string so it goes through the same empty and zero
            // rule as the other rows; a total of 0 hides the total row.
            displayIfConditionsMet(String.valueOf(transactionList.getTaxes().getTotalAmountWithDiscountAndTax()), planDetailsTotal, pbbTotalChargesValue, false);
        }

        //Discounts
        if (transactionList.getDiscounts() != null) {
            // Every discount is passed with the negative flag set, so for example "5.00" shows as
            // a minus sign followed by the formatted 5.0, while a zero or empty discount hides its
            // row.
            View layoutMultiLineDisc = view.findViewById(R.id.bb_multiline_disc_layout);
            TextViewCustomFont bbMultiLineDiscValue = view.findViewById(R.id.bb_multiline_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getMultiLineDiscount(), layoutMultiLineDisc, bbMultiLineDiscValue, true);
            View layoutEmployeeMultiLineDisc = view.findViewById(R.id.bb_employee_multilinedisc_layout);
            TextViewCustomFont bbEmployeeMultiLineDiscValue = view.findViewById(R.id.bb_employee_multiline_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getEmployeeDiscount(), layoutEmployeeMultiLineDisc, bbEmployeeMultiLineDiscValue, true);
            View bbCashOnActLayout = view.findViewById(R.id.bb_cashonact_layout);
            TextViewCustomFont bbCashOnActDiscValue = view.findViewById(R.id.bb_cashonact_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getCashOnActDiscount(), bbCashOnActLayout, bbCashOnActDiscValue, true);
            View bbLifeLineUsfLayout = view.findViewById(R.id.bb_lifelineusf_layout);
            TextViewCustomFont bbLifeLineUsfDiscValue = view.findViewById(R.id.bb_lifelineusf_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getLifeLineUsfDiscount(), bbLifeLineUsfLayout, bbLifeLineUsfDiscValue, true);
            View bbLifeLineCaLayout = view.findViewById(R.id.bb_lifelineca_layout);
            TextViewCustomFont bbLifeLineCaDiscValue = view.findViewById(R.id.bb_lifelineca_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getLifeLineCADiscount(), bbLifeLineCaLayout, bbLifeLineCaDiscValue, true);
            View bbLifeLineHighDiscountLayout = view.findViewById(R.id.bb_lifeline_highsupport_disc_layout);
            TextViewCustomFont bbLifelineHighSupportDiscValue = view.findViewById(R.id.bb_lifeline_highsupport_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getLifeLineHighSupportDiscount(), bbLifeLineHighDiscountLayout, bbLifelineHighSupportDiscValue, true);
            View bbLifeLineLowDiscountLayout = view.findViewById(R.id.bb_lifeline_lowsupport_disc_layout);
            TextViewCustomFont bbLifelineLowSupportDiscValue = view.findViewById(R.id.bb_lifeline_lowsupport_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getLifeLineLowSupportDiscount(), bbLifeLineLowDiscountLayout, bbLifelineLowSupportDiscValue, true);
            View bbLifeLineTribalCADiscountLayout = view.findViewById(R.id.bb_lifeline_ca_tribal_disc_layout);
            TextViewCustomFont bbLifelineTribalCADiscValue = view.findViewById(R.id.bb_lifeline_ca_tribal_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getLifeLineCATribalDiscount(), bbLifeLineTribalCADiscountLayout, bbLifelineTribalCADiscValue, true);
            View bbLifeLineTribalUSFDiscountLayout = view.findViewById(R.id.bb_lifeline_usf_tribal_disc_layout);
            TextViewCustomFont bbLifelineTribalUSFDiscValue = view.findViewById(R.id.bb_lifeline_usf_tribal_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getLifeLineUsfTribalDiscount(), bbLifeLineTribalUSFDiscountLayout, bbLifelineTribalUSFDiscValue, true);
            View bbAmazonDiscountLayout = view.findViewById(R.id.bb_amazon_disc_disc_layout);
            TextViewCustomFont bbAmazonDiscValue = view.findViewById(R.id.bb_amazon_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getAmazonDiscount(), bbAmazonDiscountLayout, bbAmazonDiscValue, true);
            View bbAutoRefillDiscountLayout = view.findViewById(R.id.bb_autorefill_disc_layout);
            TextViewCustomFont bbAutoRefillDiscValue = view.findViewById(R.id.bb_autorefill_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getAutoRefillDiscount(), bbAutoRefillDiscountLayout, bbAutoRefillDiscValue, true);
            View bbDiscount10DiscountLayout = view.findViewById(R.id.bb_disc_10_layout);
            TextViewCustomFont bbDiscount10DiscValue = view.findViewById(R.id.bb_disc_10_value);
            displayIfConditionsMet(transactionList.getDiscounts().getDiscount10Percent(), bbDiscount10DiscountLayout, bbDiscount10DiscValue, true);
            View bbAcpDiscountLayout = view.findViewById(R.id.bb_acp_disc_layout);
            TextViewCustomFont bbbAcpDiscValue = view.findViewById(R.id.bb_acp_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getAcpDiscount(), bbAcpDiscountLayout, bbbAcpDiscValue, true);
            View bbAcpLfllDiscountLayout = view.findViewById(R.id.bb_acp_ll_disc_layout);
            TextViewCustomFont bbAcpLlDiscValue = view.findViewById(R.id.bb_acp_ll_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getAcpLifelineDiscount(), bbAcpLfllDiscountLayout, bbAcpLlDiscValue, true);
            View bbLLDiscountLayout = view.findViewById(R.id.bb_ll_disc_layout);
            TextViewCustomFont bbLLDiscValue = view.findViewById(R.id.bb_ll_disc_value);
            displayIfConditionsMet(transactionList.getDiscounts().getLifelineDiscount(), bbLLDiscountLayout, bbLLDiscValue, true);
        }
        // Colouring runs after the amount rows have been filled, over the breakdown container that
        // holds the subtotal, discount and total rows.
        LinearLayout layoutTaxFeesSurcharges = view.findViewById(R.id.estimateDetails_layout);
        setViewsAlternateColors(layoutTaxFeesSurcharges);
        // This path is used only for one brand value and only when the transaction has its own tax
        // items; every other case, including that brand with no tax items, goes through the
        // TaxLineItems path below, which reads from getTaxes().
        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE") && transactionList.getTaxItems() != null && !transactionList.getTaxItems().isEmpty()) {
            try {
                // The adapters are cleared earlier in every bind, so this block runs for each
                // transaction, including on a recycled view.
                if(rvMandatoryTaxes.getAdapter() == null && rvMandatoryTaxes.getAdapter() == null) {
                    // Here the totals come from the transaction itself, whereas the other path
                    // reads them from its taxes object.
                    double mandatoryTaxes = transactionList.getTotalMandatoryTaxAmount();
                    final double otherTaxes = transactionList.getTotalOtherTaxAmount();
                    pbbMandatoryTaxesTaxFeesValue.setText(CommonUIUtilities.getFormatedAmount(mandatoryTaxes));
                    bbOtherTaxesFeesSurcharge.setText(CommonUIUtilities.getFormatedAmount(otherTaxes));
                    String zipCode = context.getString(R.string.based_on_your_zip_code) + " " + zipcode;
                    tvZipOther.setText(zipCode);
                    tvZipMandatory.setText(zipCode);
                    ArrayList<TaxItems> taxLineItems = transactionList.getTaxItems();
                    if (taxLineItems != null && !taxLineItems.isEmpty()) {
                        ArrayList<TaxItems> mandatoryTaxLineItems = new ArrayList<TaxItems>();
                        ArrayList<TaxItems> otherTaxLineItems = new ArrayList<TaxItems>();
                        // Each item is sorted by its "taxSurchargeInd" extension: value "T" (any
                        // case) puts it in the mandatory list and "S" in the other list. An item
                        // is added once per matching extension, and items with neither value
                        // appear in no list.
                        for (int index = 0; index < taxLineItems.size(); index++) {
                            TaxItems taxItem = taxLineItems.get(index);
                            List<TaxItemExtensionItem> taxItemExtensions =  taxItem.getTaxItemExtension();
                            for(int itr = 0; itr < taxItemExtensions.size(); itr++){
                                TaxItemExtensionItem extension = taxItemExtensions.get(itr);
                                if(extension.getName().equalsIgnoreCase("taxSurchargeInd")) {
                                    if (extension.getValue().equalsIgnoreCase("T")) {
                                        mandatoryTaxLineItems.add(taxItem);
                                    }
                                    else if (extension.getValue().equalsIgnoreCase("S")) {
                                        otherTaxLineItems.add(taxItem);
                                    }
                                }
                            }
                        }
                        // Only the section headers are shown or hidden in this path; the
                        // visibility of the inner lists and zip labels is left to the click
                        // handlers below.
                        if (!mandatoryTaxLineItems.isEmpty()) {
                            layoutMandatoryTaxesFeesSurcharges.setVisibility(View.VISIBLE);
                            // The info-icon callback here is empty, so taps in these lists reach
                            // neither mClickListener nor the fragment.
                            rvMandatoryTaxes.setAdapter(new UTETaxListAdapter(context, mandatoryTaxLineItems, (title, info, position) -> {}));
                            // The spoken description is built after the amount text is set, so it
                            // reads the formatted total, and it starts in the collapsed wording
                            // until the header is tapped.
                            layoutMandatoryTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + pbbMandatoryTaxesTaxFeesValue.getText().toString() + ", " + context.getResources().getString(R.string.collapsed));
                        } else {
                            layoutMandatoryTaxesFeesSurcharges.setVisibility(View.GONE);
                        }
                        if (!otherTaxLineItems.isEmpty()) {
                            layoutOtherTaxesFeesSurcharges.setVisibility(View.VISIBLE);
                            rvOtherTaxes.setAdapter(new UTETaxListAdapter(context, otherTaxLineItems, (title, info, position) -> {}));
                            layoutOtherTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.other_fees_surcharges_title) + ", " + bbOtherTaxesFeesSurcharge.getText().toString() + ", " + context.getResources().getString(R.string.collapsed));
                        } else {
                            layoutOtherTaxesFeesSurcharges.setVisibility(View.GONE);
                        }
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        } else {
            try {
                // A null taxes object throws here and is caught below, which leaves the tax
                // sections as the recycled view had them.
                ArrayList<TaxLineItems> taxLineItems = transactionList.getTaxes().getTaxLineItems();
                if (taxLineItems != null && !taxLineItems.isEmpty()) {
                    // Both headers are shown first, then each is hidden again below if its own
                    // list turns out empty.
                    layoutMandatoryTaxesFeesSurcharges.setVisibility(View.VISIBLE);
                    layoutOtherTaxesFeesSurcharges.setVisibility(View.VISIBLE);

                    double mandatoryTaxes = transactionList.getTaxes().getTotalMandatoryTaxAmount();
                    double otherTaxes = transactionList.getTaxes().getTotalOtherTaxAmount();
                    pbbMandatoryTaxesTaxFeesValue.setText(CommonUIUtilities.getFormatedAmount(mandatoryTaxes));
                    bbOtherTaxesFeesSurcharge.setText(CommonUIUtilities.getFormatedAmount(otherTaxes));
                    String zipCode = context.getString(R.string.based_on_your_zip_code) + " " + zipcode;
                    tvZipOther.setText(zipCode);
                    tvZipMandatory.setText(zipCode);

                    ArrayList<TaxLineItems> mandatoryTaxLineItems = new ArrayList<TaxLineItems>();
                    ArrayList<TaxLineItems> otherTaxLineItems = new ArrayList<TaxLineItems>();
                    for (int itr = 0; itr < taxLineItems.size(); itr++) {
                        TaxLineItems lineItem = taxLineItems.get(itr);
                        // Comparing from the literal side means a null tax type does not throw;
                        // type "0" goes to mandatory, "1" to other, and any other type appears in
                        // neither list.
                        if ("0".equalsIgnoreCase(lineItem.getTaxType())) {
                            mandatoryTaxLineItems.add(lineItem);
                        } else if ("1".equalsIgnoreCase(lineItem.getTaxType())) {
                            otherTaxLineItems.add(lineItem);
                        }
                    }

                    if(!mandatoryTaxLineItems.isEmpty()){
                        layoutMandatoryTaxesFeesSurcharges.setVisibility(View.VISIBLE);
                        rvMandatoryTaxes.setVisibility(View.VISIBLE);
                        // The zip label is shown only when a default zip code exists, matching the
                        // rule the expand handler applies later.
                        if(CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
                            tvZipMandatory.setVisibility(View.VISIBLE);
                        } else {
                            tvZipMandatory.setVisibility(View.GONE);
                        }
                        // The adapters are cleared earlier in every bind, so a recycled view gets
                        // a new adapter with this transaction's line items.
                        if(rvMandatoryTaxes.getAdapter() == null) {
                            // Taps on an item's info icon are passed on to mClickListener with the
                            // title, info text and position, which lets the host react without
                            // this adapter knowing how.
                            TaxListAdapter mandatoryTaxAdapter = new TaxListAdapter(context, mandatoryTaxLineItems, taxLabelMap, new TaxListAdapter.TaxListListener() {
                                @Override
                                public void onClickInfoIcon(String title, String info, int position) {
                                    if(mClickListener != null) {
                                        mClickListener.onClickInfoIcon(title, info, position);
                                    }
                                }
                            });
                            rvMandatoryTaxes.setAdapter(mandatoryTaxAdapter);
                        }
                    }
                    else {
                        // With no mandatory items the header, list and zip label are all hidden so
                        // no empty section remains.
                        layoutMandatoryTaxesFeesSurcharges.setVisibility(View.GONE);
                        rvMandatoryTaxes.setVisibility(View.GONE);
                        tvZipMandatory.setVisibility(View.GONE);
                    }

                    if(!otherTaxLineItems.isEmpty()){
                        layoutOtherTaxesFeesSurcharges.setVisibility(View.VISIBLE);
                        rvOtherTaxes.setVisibility(View.VISIBLE);
                        if(CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
                            tvZipOther.setVisibility(View.VISIBLE);
                        } else {
                            tvZipOther.setVisibility(View.GONE);
                        }
                        if(rvOtherTaxes.getAdapter() == null) {
                            TaxListAdapter otherTaxAdapter = new TaxListAdapter(context, otherTaxLineItems, taxLabelMap, new TaxListAdapter.TaxListListener() {
                                @Override
                                public void onClickInfoIcon(String title, String info, int position) {
                                    if (mClickListener != null)
                                        mClickListener.onClickInfoIcon(title, info, position);
                                }
                            });
                            rvOtherTaxes.setAdapter(otherTaxAdapter);
                        }

                    }
                    else {
                        layoutOtherTaxesFeesSurcharges.setVisibility(View.GONE);
                        rvOtherTaxes.setVisibility(View.GONE);
                        tvZipOther.setVisibility(View.GONE);
                    }
                } else {
                    // No tax line items at all hides both sections completely.
                    layoutMandatoryTaxesFeesSurcharges.setVisibility(View.GONE);
                    rvMandatoryTaxes.setVisibility(View.GONE);
                    layoutOtherTaxesFeesSurcharges.setVisibility(View.GONE);
                    rvOtherTaxes.setVisibility(View.GONE);
                    tvZipMandatory.setVisibility(View.GONE);
                    tvZipOther.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A new listener is set on each bind, capturing this bind's views, so a recycled header
        // always toggles the lists of the transaction it now shows. The list's current visibility
        // decides whether a tap collapses or expands it.
        layoutMandatoryTaxesFeesSurcharges.setOnClickListener(v -> {
            if (rvMandatoryTaxes.getVisibility() == View.VISIBLE) {
                rvMandatoryTaxes.setVisibility(View.GONE);
                tvZipMandatory.setVisibility(View.GONE);
                bbMandatoryTaxesFeesExpandCollapse.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.collapsed));
                layoutMandatoryTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + pbbMandatoryTaxesTaxFeesValue.getText().toString() + ", " + context.getResources().getString(R.string.collapsed));
                // Collapsing reports the sum at once with this list counted as 0; for example,
                // with the other list at 300 px the fragment gets 300.
                mandatoryTaxesHeight=0;
                mFrag.updateDeviceBreakdownHeight(mandatoryTaxesHeight + otherTaxesHeight);
            } else {
                rvMandatoryTaxes.setVisibility(View.VISIBLE);
                if (CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
                    tvZipMandatory.setVisibility(View.VISIBLE);
                } else {
                    tvZipMandatory.setVisibility(View.GONE);
                }
                bbMandatoryTaxesFeesExpandCollapse.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.expanded));
                layoutMandatoryTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + pbbMandatoryTaxesTaxFeesValue.getText().toString() + ", " + context.getResources().getString(R.string.expanded));
                // The height is read 400 ms after the list is made visible. The measure uses the
                // list's current width exactly and an unbounded height, so the result is the full
                // height of all its rows, say 250 px, and with the other list collapsed the
                // fragment gets 250.
                new Handler().postDelayed(() -> {
                    rvMandatoryTaxes.measure(View.MeasureSpec.makeMeasureSpec(rvMandatoryTaxes.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                    mandatoryTaxesHeight=rvMandatoryTaxes.getMeasuredHeight();
                    mFrag.updateDeviceBreakdownHeight(mandatoryTaxesHeight + otherTaxesHeight);
                },400);
            }
        });

        // Mirrors the mandatory handler for the other-fees section, updating otherTaxesHeight and
        // reporting the same combined sum.
        layoutOtherTaxesFeesSurcharges.setOnClickListener(v -> {
            if (rvOtherTaxes.getVisibility() == View.VISIBLE) {
                rvOtherTaxes.setVisibility(View.GONE);
                tvZipOther.setVisibility(View.GONE);
                bbOtherFeesSurchargeExpandCollapse.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.collapsed));
                layoutOtherTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.other_fees_surcharges_title) + ", " + bbOtherTaxesFeesSurcharge.getText().toString() + ", " + context.getResources().getString(R.string.collapsed));
                otherTaxesHeight = 0;
                mFrag.updateDeviceBreakdownHeight(mandatoryTaxesHeight + otherTaxesHeight);
            } else {
                rvOtherTaxes.setVisibility(View.VISIBLE);
                if (CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
                    tvZipOther.setVisibility(View.VISIBLE);
                } else {
                    tvZipOther.setVisibility(View.GONE);
                }
                bbOtherFeesSurchargeExpandCollapse.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.expanded));
                layoutOtherTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.other_fees_surcharges_title) + ", " + bbOtherTaxesFeesSurcharge.getText().toString() + ", " + context.getResources().getString(R.string.expanded));
                new Handler().postDelayed(() -> {
                    rvOtherTaxes.measure(View.MeasureSpec.makeMeasureSpec(rvOtherTaxes.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                    otherTaxesHeight =rvOtherTaxes.getMeasuredHeight();
                    mFrag.updateDeviceBreakdownHeight(mandatoryTaxesHeight + otherTaxesHeight);
                },400);

            }
        });

        return view;
    }

    /**
     * Each transaction has exactly one child, the full breakdown view.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mTransactionList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.mTransactionList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Binds the device number and the group checkbox, reusing convertView when one is given.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ResponsePaymentDetailsHistory.TransactionPaymentDetailsHistory.Transaction deviceBreakdown = (ResponsePaymentDetailsHistory.TransactionPaymentDetailsHistory.Transaction) getGroup(groupPosition);
        View view;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.payment_history_details_device_break_down_grp, parent, false);
        } else {
            view = convertView;
        }
        TextView group_txt = view.findViewById(R.id.device_break_down_grp_text);
        String min =deviceBreakdown.getDevice().getMin();
        // Only a 10-character value is reformatted, for example "5551234567" becomes
        // "(555)123-4567"; any other length is shown as stored.
        if (min.length() == 10) {
            min = "(" + min.substring(0, 3) + ")" + min.substring(3, 6) + "-" + min.substring(6, min.length());
        }
        if (!min.isEmpty())
            group_txt.setText(min);
        final CheckBox grpBtn = view.findViewById(R.id.device_break_down_grp_btn);
        // The checkbox is checked while the group is collapsed
        grpBtn.setOnCheckedChangeListener(null);
        grpBtn.setChecked(!isExpanded);
        // The fragment receives the group position and the new checked state, where unchecked
        // matches an expanded group under the rule set just above.
        grpBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mFrag != null) {
                mFrag.onGrpBtnClicked(groupPosition, isChecked);
            }
        });
        return view;
    }

    /**
     * Ids are plain positions, which shift when the data changes, so they are reported as not
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Collects the rows to colour from the direct children of the given layout in order, taking
     * only RelativeLayouts and collecting rows whatever their visibility. Rows after the total are
     * left uncoloured, and the discounts block adds its inner rows one by one so each discount
     * gets its own shade.
     */
    private void setViewsAlternateColors(LinearLayout linearLayout) {
        List<View> viewList = new ArrayList<View>();
        for (int itr = 0; itr < linearLayout.getChildCount(); itr++) {
            View view = linearLayout.getChildAt(itr);
            if (view instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) view;
                //break if its past Total
                if (relativeLayout.getId() == R.id.plan_details_total)
                    break;
                //alternate colors for each discount sub view in the Discounts view
                if (relativeLayout.getId() == R.id.payment_history_discounts) {
                    for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                        View v = relativeLayout.getChildAt(i);
                        viewList.add(v);
                    }
                } else {
                    // Any other RelativeLayout row before the total is coloured as a single unit.
                    viewList.add(relativeLayout);
                }
            }
        }
        // The collected rows are passed on in layout order, which is what the alternating pattern
        // follows.
        CommonUIUtilities.setAlternateColors(context, viewList);
    }

    /**
     * Shows the row and its formatted amount only when the text is non-null, non-empty and parses
     * to a nonzero number, and hides the row otherwise. A non-numeric string makes
     * Double.parseDouble throw NumberFormatException, which this method does not catch.
     */
    private void displayIfConditionsMet(String textValue,
                                        View layout, TextView textview,
                                        boolean errorAmount) {

        // check that the string is valid, non empty and non zero
        if (textValue != null && !textValue.isEmpty() && Double.parseDouble(textValue) != 0) {
            layout.setVisibility(View.VISIBLE);
            // The flag marks amounts that must read as negative, as the discount rows do.
            if (errorAmount) {
                // if the value already contains '-', just format it
                if (textValue.contains("-")) {
                    textview.setText(CommonUIUtilities.getFormatedAmount(Double.parseDouble(textValue)));
                } else {
                    // Minus sign needs to be added to the string
                    textview.setText("-" + CommonUIUtilities.getFormatedAmount(Double.parseDouble(textValue)));
                }
            } else {
                textview.setText(CommonUIUtilities.getFormatedAmount(Double.parseDouble(textValue)));
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Used for info-icon taps in the TaxListAdapter lists. Lists built before this call still
     * reach the new listener, because their callbacks read the field when tapped.
     */
    public void setListener(PaymentHistoryDetailsAdapter.ClickListener clickListener) {
        mClickListener = clickListener;
    }
}
