/*
 * Spinner adapter for PaymentMethodView items that shows each one as a title with an icon. The
 * closed spinner and its drop-down rows share initView. initView inflates
 * spinner_item_payment_method only when no recycled view is given, then binds the item's title
 * text and image resource. The resource passed to the constructors goes to ArrayAdapter, but rows
 * are always inflated from that fixed layout. Items come from the list given to the first
 * constructor, or from later ArrayAdapter add calls when the second constructor is used.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentMethodView;

import java.util.List;

public class CustomSpinnerAdapterV2 extends ArrayAdapter<PaymentMethodView> {
    private Context context;
    private int resource;
    private boolean smallScreen;
    private List<PaymentMethodView> paymentMethodViews;
    private LayoutInflater layoutInflater;

    public CustomSpinnerAdapterV2(Context context, int resource, List<PaymentMethodView> paymentMethodViews) {
        super(context, resource, paymentMethodViews);
        this.context = context;
        this.resource = resource;
        this.smallScreen = smallScreen;
        this.paymentMethodViews = paymentMethodViews;
        layoutInflater = LayoutInflater.from(context);
    }

    public CustomSpinnerAdapterV2(Context context, int resource, boolean smallScreen) {
        // No list is passed, so the adapter starts empty until items are added through
        // ArrayAdapter.
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.smallScreen = smallScreen;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, so each bound field must be set again below on
        // every call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.spinner_item_payment_method, parent, false);
        }

        TextView spinnerItemTitle = convertView.findViewById(R.id.spinner_payment_method_title);
        ImageView spinnerItemImage = convertView.findViewById(R.id.spinner_payment_method_image);

        PaymentMethodView currentItem = getItem(position);

        // A null item leaves the views showing whatever they held before, whether recycled or
        // freshly inflated.
        if (currentItem != null) {
            spinnerItemTitle.setText(currentItem.getTitleText());
            spinnerItemImage.setImageResource(currentItem.getImageId());
        }

        return convertView;
    }
}
