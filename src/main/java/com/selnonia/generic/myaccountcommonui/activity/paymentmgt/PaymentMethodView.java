package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.view.View;

/**
 * One payment option row: an image, a title, an optional subtitle and the action run on a tap.
 */
public class PaymentMethodView {

    private int imageId;
    private String titleText;
    private String subTitleText;
    private View.OnClickListener onItemClickListener;

    public PaymentMethodView(int imageId, String titleText, String subTitleText, View.OnClickListener onItemClickListener) {
        this.imageId = imageId;
        this.titleText = titleText;
        this.subTitleText = subTitleText;
        this.onItemClickListener = onItemClickListener;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public View.OnClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
