/*
 * Provides the rows of the transaction list, one per entry in the history's transaction list. Each
 * row shows the transaction type and its date converted from dashes to slashes, on alternating
 * backgrounds, with a right arrow tinted in the action bar color. The list is read through the
 * history object on every call, so the adapter always reflects that object's current list.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseTransactionHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransactionHistoryListAdapter extends BaseAdapter {

    private ResponseTransactionHistory.TransactionHistory transactionHistory;

    private Context mContext;
    private int detailsArrowColor;

    public TransactionHistoryListAdapter(Context mContext, ResponseTransactionHistory.TransactionHistory transactionHistory){
        this.mContext = mContext;
        this.transactionHistory = transactionHistory;
        // The arrow color is resolved once here and reused for every row.
        detailsArrowColor = ContextCompat.getColor(mContext, R.color.actionbarbackgroundcolor);
    }

    @Override
    public int getCount() {
        // The transaction list must be non-null, or getCount throws NullPointerException.
        return transactionHistory.getTransaction().size();
    }

    @Override
    public Object getItem(int i) {
        return transactionHistory.getTransaction().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the list has no stable ids.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated only when there is none to recycle; everything below is set again
        // on every bind.
        if(view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.adapter_transaction_history_list_item, viewGroup, false);
        }
        ResponseTransactionHistory.TransactionHistory.Transaction transaction = (ResponseTransactionHistory.TransactionHistory.Transaction) getItem(i);
        TextView transactionTypeTextView = view.findViewById(R.id.transcation_type_text);
        TextView transactionDateTextView = view.findViewById(R.id.transaction_date_value_text);
        ImageView imageViewRightArrow = view.findViewById(R.id.transaction_arrow);
        // Even positions use the alternating color and odd positions the plain background,
        // matching the details list.
        if (i % 2 == 0){
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.device_details_alternating_ling_bg));
        }else{
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.device_details_bg));
        }

        // New formatters are created for each row. A date that does not match MM-dd-yyyy is shown
        // unchanged.
        SimpleDateFormat input = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date parsed = null;
        try {
            parsed = input.parse(transaction.gettTransactionDate());
            transactionDateTextView.setText(output.format(parsed));

        } catch (ParseException e) {
            transactionDateTextView.setText(transaction.gettTransactionDate());
        }
        transactionTypeTextView.setText(transaction.gettTransactionType());
        // SRC_ATOP paints the color over the arrow's opaque pixels only, so its shape is kept.
        imageViewRightArrow.setColorFilter(detailsArrowColor, PorterDuff.Mode.SRC_ATOP);

        return view;
    }

}
