package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * List adapter for the payment detail rows of one transaction, built from the parallel title and
 * value lists of PaymentHistoryDetailsFragment.PaymentDetailsHandler.
 */
public class PaymentHistoryDetailsAdapter extends BaseAdapter {

    /**
     * Told which tax row's info icon was tapped.
     */
    public interface ClickListener {
        void onClickInfoIcon(String description, String title, int layPosition);
    }

    private final Context context;
    private final PaymentHistoryDetailsFragment.PaymentDetailsHandler paymentDetailsHandler;

    public PaymentHistoryDetailsAdapter(Context context, PaymentHistoryDetailsFragment.PaymentDetailsHandler paymentDetailsHandler) {
        this.context = context;
        this.paymentDetailsHandler = paymentDetailsHandler;
    }

    @Override
    public int getCount() {
        return paymentDetailsHandler.getValue().size();
    }

    @Override
    public Object getItem(int position) {
        return paymentDetailsHandler.getValue().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_trans_payment_details, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.trans_payment_details_text)).setText(paymentDetailsHandler.getTitle().get(position));
        ((TextView) convertView.findViewById(R.id.trans_payment_details_value_text)).setText(paymentDetailsHandler.getValue().get(position));
        return convertView;
    }
}
