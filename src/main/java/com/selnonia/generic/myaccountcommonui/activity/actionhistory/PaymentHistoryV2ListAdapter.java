/*
 * Feeds a ListView from the orders of a ResponsePaymentHistoryV2, one row per order, each showing
 * the payment date, status and amount read from that order's billing account payment. Rows are
 * recycled through a ViewHolder kept in the view tag. Count and item lookups read the orders list
 * on every call rather than copying it. Status colour is chosen after the text is set, by
 * comparing that text with the localized declined string.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentHistoryV2;

public class PaymentHistoryV2ListAdapter extends BaseAdapter {

    private Context mContext;
    private ResponsePaymentHistoryV2 transactionPaymentList;
    /**
     * Resolved once in the constructor and applied as the arrow tint when a row is first inflated.
     */
    private int detailsArrowColor;

    public PaymentHistoryV2ListAdapter(Context context, ResponsePaymentHistoryV2 transactionPayments) {
        this.mContext = context;
        this.transactionPaymentList = transactionPayments;
        detailsArrowColor = ContextCompat.getColor(context, R.color.actionbarbackgroundcolor);
    }

    @Override
    public int getCount() {
        return transactionPaymentList.getOrders().size();
    }

    @Override
    public Object getItem(int position) {
        return transactionPaymentList.getOrders().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows have no distinct ids.
        return 0;
    }

    static class ViewHolder {
        private TextView paymentAmountText;
        private TextView paymentDateText;
        private TextView paymentStatusText;
        /**
         * Captured right after inflation, before any recolouring, so a recycled row that was red
         * can be set back to the layout's own colours.
         */
        private ColorStateList paymentStatusDefaultColors;
        private ImageView paymentDetailsArrow;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;

        if (convertview == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview = layoutInflater.inflate(R.layout.adapter_transaction_payment_list_item, parent, false);
            holder = new ViewHolder();

            holder.paymentAmountText = convertview.findViewById(R.id.payment_amount_value_text);
            holder.paymentDateText = convertview.findViewById(R.id.payment_amount_date_value_text);
            holder.paymentStatusText = convertview.findViewById(R.id.payment_status_value_text);
            holder.paymentStatusDefaultColors = holder.paymentStatusText.getTextColors();
            holder.paymentDetailsArrow = convertview.findViewById(R.id.transaction_payment_arrow);

            // SRC_ATOP tints the arrow's drawn pixels; this is done only on inflation since a
            // recycled row keeps its filter.
            holder.paymentDetailsArrow.setColorFilter(detailsArrowColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // Even positions (0, 2, 4) get the alternating background and odd ones the plain one; it
        // is set on every call because recycled rows carry the previous colour.
        if (position % 2 == 0) {
            convertview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.device_details_alternating_ling_bg));
        } else {
            convertview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.device_details_bg));
        }

        // Unlike status and amount, this lookup is not inside a try block, so an exception here
        // leaves getView.
        String paymentDate = transactionPaymentList.getOrders().get(position).getBillingAccount().getPayment().getPaymentDate();
        holder.paymentDateText.setText(paymentDate);

        // If reading the status throws, the exception is logged and the text view keeps whatever
        // the recycled row last showed.
        try {
            holder.paymentStatusText.setText(transactionPaymentList.getOrders().get(position).getBillingAccount().getPayment().getStatus());
        }catch (Exception e){
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }


        // Both branches format the amount the same way: a "$" prefix and the pattern 0.00, so 12.5
        // gives two decimals, e.g. "$12.50".
        if (CommonUIGlobalValues.isMultiLine()) {
            try {
                double totalAmount = transactionPaymentList.getOrders().get(position).getBillingAccount().getPayment().getTotalAmount();
                String totalAmountValue = "$" + CustomizeLocaleManager.LocalizeNumberFormat("0.00").format(totalAmount);
                holder.paymentAmountText.setText(totalAmountValue);
            }catch (Exception e){
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        } else {
            try {
                double totalAmount = transactionPaymentList.getOrders().get(position).getBillingAccount().getPayment().getTotalAmount();
                String totalAmountValue = "$" + CustomizeLocaleManager.LocalizeNumberFormat("0.00").format(totalAmount);
                holder.paymentAmountText.setText(totalAmountValue);
            }catch (Exception e){
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }

        }

        // Declined is matched on the displayed text against the localized string; declined rows
        // are red and all others get the layout's original status color back.
        if (holder.paymentStatusText.getText().toString().equals(convertview.getResources().getString(R.string.declined_status))) {
            holder.paymentStatusText.setTextColor(ContextCompat.getColor(mContext, R.color.color_SMRed_STRed_NTRed_TRRed_WFMRed_TWRed_GSRed)); //sm-red
        } else {
            holder.paymentStatusText.setTextColor(holder.paymentStatusDefaultColors);
        }

        return convertview;
    }
}
