/*
 * Shows a list of PaymentMethodView items in a RecyclerView, one row per item, using the
 * item_payment_method layout. The whole list is swapped in through setPaymentMethodViewList, which
 * triggers a full refresh. Each row's holder copies the item's image, title, subtitle and click
 * listener into its views.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.R;

import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder> {

    private List<PaymentMethodView> paymentMethodViewList;

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_method, parent, false);
        return new PaymentMethodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentMethodViewHolder holder, int position) {
        holder.bind(paymentMethodViewList.get(position));
    }

    @Override
    public int getItemCount() {
        // A list that was never set, or an empty one, yields no rows, so onBindViewHolder is never
        // reached with a null list.
        return paymentMethodViewList != null && !paymentMethodViewList.isEmpty() ? paymentMethodViewList.size() : 0;
    }

    /**
     * The list is kept by reference, so later changes to it show only after another notify call.
     */
    public void setPaymentMethodViewList(List<PaymentMethodView> paymentMethodViewList) {
        this.paymentMethodViewList = paymentMethodViewList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four views once per row view, so bind only sets values.
     */
    static class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

        private TextView itemTitle;
        private ImageView itemImageView;
        private TextView itemSubTitle;
        private LinearLayout container;

        public PaymentMethodViewHolder(View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.payment_method_title);
            itemImageView = itemView.findViewById(R.id.payment_method_image);
            itemSubTitle = itemView.findViewById(R.id.payment_method_subtitle);
            container = itemView.findViewById(R.id.item_payment_method_container);
        }

        public void bind(PaymentMethodView paymentMethodView) {
            // The image and title are set only when the item supplies a non-zero id or non-empty
            // text.
            if (paymentMethodView.getImageId() != 0)
                itemImageView.setImageResource(paymentMethodView.getImageId());
            if (paymentMethodView.getTitleText() != null && !TextUtils.isEmpty(paymentMethodView.getTitleText()))
                itemTitle.setText(paymentMethodView.getTitleText());
            // The subtitle is hidden with GONE when there is no text, so it takes no space, and is
            // made visible again for items that have one.
            if (paymentMethodView.getSubTitleText() != null && !TextUtils.isEmpty(paymentMethodView.getSubTitleText())) {
                itemSubTitle.setVisibility(View.VISIBLE);
                itemSubTitle.setText(paymentMethodView.getSubTitleText());
            } else itemSubTitle.setVisibility(View.GONE);
            // A listener is set only when one is given. Otherwise any earlier item's listener is
            // cleared.
            if (paymentMethodView.getOnItemClickListener() != null) {
                container.setOnClickListener(view -> paymentMethodView.getOnItemClickListener().onClick(view));
            } else {
                container.setOnClickListener(null);
            }
        }
    }
}
