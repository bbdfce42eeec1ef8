/*
 * Lists one transaction's details as title/value rows taken from a TransactionDetailsHandler. The
 * row count and the items come from the value list, and each title is looked up at the same index.
 * Rows get alternating backgrounds, a blank placeholder stands in for missing values, and each
 * row's content description joins its title and value for screen readers.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.Utils;

public class TransactionHistoryDetailsAdapter extends BaseAdapter {

    private TransactionHistoryDetailsFragment.TransactionDetailsHandler transactionSummaryHandler;
    private Context context;

    public TransactionHistoryDetailsAdapter(Context context, TransactionHistoryDetailsFragment.TransactionDetailsHandler transactionSummaryHandler){
        this.transactionSummaryHandler = transactionSummaryHandler;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counting by values means the title list must be at least as long, or getView throws
        // IndexOutOfBoundsException.
        return transactionSummaryHandler.getValue().size();
    }

    @Override
    public Object getItem(int i) {
        return transactionSummaryHandler.getValue().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the list has no stable ids.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled views keep their old colors and text, which is why both the background and the
        // texts are set on every call.
        if(view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.adapter_trans_summary, viewGroup, false);
        }
        // Even positions (0, 2, 4…) use the alternating color and odd ones use the plain
        // background.
        if (i % 2 == 0){
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.device_details_alternating_ling_bg));
        }else{
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.device_details_bg));
        }
//change for text read out
        TextView title = view.findViewById(R.id.trans_summary_text);
        TextView value = view.findViewById((R.id.trans_summary_value_text));

        // Both null and empty values show the placeholder string instead of a blank cell.
        if (transactionSummaryHandler.getValue().get((i)) == null || transactionSummaryHandler.getValue().get((i)).equals("")) {

            title.setText(transactionSummaryHandler.getTitle().get((i)));
            value.setText(R.string.service_plan_blank);

        } else {

            title.setText(transactionSummaryHandler.getTitle().get((i)));
            value.setText(transactionSummaryHandler.getValue().get((i)));
        }

        // Each time position 0 is bound, that row requests focus and announces itself.
        if (i == 0) {
            view.requestFocus();
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        // Title and value are joined with no separator, so "Phone Number" plus "(555) 123-4567" is
        // read as "Phone Number(555) 123-4567".
        String list_item_content_description = title.getText().toString().concat(value.getText().toString());
        Utils.setContentDescriptionWithoutType(view,list_item_content_description);
//end - for text read out
        return view;
    }
}
