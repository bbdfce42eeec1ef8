/*
 * Shows one row per transaction of a payment history response, with its amount, date and status
 * beside a tinted arrow. Rows alternate background shades. A date is reformatted either from a
 * full timestamp or from a month-day-year string with dashes. The amount comes from a tax total on
 * multi-line accounts and from the transaction total otherwise, and declined rows show their
 * status in red. Failures while reading status or amount are logged through Crashlytics instead of
 * ending the row.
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
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentHistory;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs.crashlyticsLogException;

public class PaymentHistoryListAdapter extends BaseAdapter {

    private ResponsePaymentHistory.TransactionPaymentHistory transactionPaymentList;
    private Context mContext;
    private int detailsArrowColor;

    public PaymentHistoryListAdapter(Context context, ResponsePaymentHistory.TransactionPaymentHistory transactionPaymentList) {
        this.mContext = context;
        this.transactionPaymentList = transactionPaymentList;
        // The arrow colour is resolved once here and applied as a tint each time a row view is
        // inflated.
        detailsArrowColor = ContextCompat.getColor(mContext, R.color.actionbarbackgroundcolor);

    }

    @Override
    public int getCount() {
        return transactionPaymentList.getTransaction().size();
    }

    @Override
    public Object getItem(int position) {
        return transactionPaymentList.getTransaction().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0; BaseAdapter's default hasStableIds is false, so nothing relies
        // on these IDs.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_transaction_payment_list_item, parent, false);
            holder = new ViewHolder();
            holder.paymentAmountText = convertView.findViewById(R.id.payment_amount_value_text);
            holder.paymentDateText = convertView.findViewById(R.id.payment_amount_date_value_text);
            holder.paymentStatusText = convertView.findViewById(R.id.payment_status_value_text);
            // The status colours are captured right after inflation, before any red is applied, so
            // later rows using this view can restore the layout's own colours.
            holder.defaultStatusTextColors = holder.paymentStatusText.getTextColors();
            holder.paymentDetailsArrow = convertView.findViewById(R.id.transaction_payment_arrow);
            // SRC_ATOP keeps the arrow's shape and replaces its colour; this is done only on
            // inflation because the colour is fixed for the adapter's lifetime.
            holder.paymentDetailsArrow.setColorFilter(detailsArrowColor, PorterDuff.Mode.SRC_ATOP);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.device_details_alternating_ling_bg));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.device_details_bg));
        }

        // Dates longer than 10 characters are full ISO 8601 timestamps
        final String transactionDate = transactionPaymentList.getTransaction().get(position).gettTransactionDate();
        if (transactionDate.length() > 10) {
            holder.paymentDateText.setText(CommonUIUtilities.reformatISO8601Date(2, transactionDate));
        } else {
            // Shorter dates are parsed with dashes and written with slashes in the same
            // month-day-year order, both formats using the US locale so parsing does not depend on
            // the device locale.
            holder.paymentDateText.setText(CommonUIUtilities.ReformatDate(transactionDate, new SimpleDateFormat("MM-dd-yyyy", Locale.US), new SimpleDateFormat("MM/dd/yyyy", Locale.US)));
        }
        // If reading or setting the status throws, the exception is logged and the view keeps
        // whatever status text it already held, which the declined check below then compares.
        try {
            holder.paymentStatusText.setText(transactionPaymentList.getTransaction().get(position).gettTransactionStatus());
        } catch (Exception e) {
            crashlyticsLogException(e);
        }

        // Multi-line accounts show the tax object's total with discount and tax; other accounts
        // show the transaction total. Either way the text is parsed as a double and formatted with
        // the 0.00 pattern after a dollar sign, e.g. 12.5 becomes $12.50.
        if (CommonUIGlobalValues.isMultiLine()) {
            try {
                double paymentAmountValue =
                        Double.parseDouble(transactionPaymentList.getTransaction().get(position).getTaxes().getTotalAmountWithDiscountAndTax());
                String paymentAmountTotalValue = "$" + CustomizeLocaleManager.LocalizeNumberFormat("0.00").format(paymentAmountValue);
                holder.paymentAmountText.setText(paymentAmountTotalValue);
            } catch (Exception e) {
                crashlyticsLogException(e);
            }
        } else {
            try {
                double paymentAmountValue = Double.parseDouble(transactionPaymentList.getTransaction().get(position).gettTransactionTotal());
                String paymentAmountTotalValue = "$" + CustomizeLocaleManager.LocalizeNumberFormat("0.00").format(paymentAmountValue);
                holder.paymentAmountText.setText(paymentAmountTotalValue);
            } catch (Exception e) {
                crashlyticsLogException(e);
            }
        }

        // The red colour is applied only to declined rows; other statuses get the layout's
        // original text colour back, so recycled views do not keep red text.
        if (holder.paymentStatusText.getText().toString().equals(convertView.getResources().getString(R.string.declined_status))) {
            holder.paymentStatusText.setTextColor(ContextCompat.getColor(mContext, R.color.color_SMRed_STRed_NTRed_TRRed_WFMRed_TWRed_GSRed));//red
        } else {
            holder.paymentStatusText.setTextColor(holder.defaultStatusTextColors);
        }
        return convertView;
    }

    /**
     * Cached child views plus the status text's original colours, stored on the row view's tag so
     * recycled rows skip lookups.
     */
    static class ViewHolder {
        private TextView paymentAmountText;
        private TextView paymentDateText;
        private TextView paymentStatusText;
        private ImageView paymentDetailsArrow;
        private ColorStateList defaultStatusTextColors;
    }
}
