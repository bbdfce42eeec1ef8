/*
 * Fills a list of saved payment methods, each either a digital wallet or a credit card, using the
 * adapter_creditcard_itemv2 row layout. getView recycles rows, shades them in alternating colors
 * and marks the default entry. It fills the icon and two text lines from whichever payment kind
 * the entry holds. Tapping a row calls back into the owning PaymentMethodListFragment with the row
 * position, and that fragment decides what editing means.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;

import java.util.List;

public class PaymentMethodListAdapter extends BaseAdapter {

    private Context mContext;
    private ImageView paymentMethodImage;
    /**
     * The owning list fragment; getView uses it only for the EditCard callback.
     */
    private PaymentMethodListFragment mActivity;
    PaymentMethod_ListEntry mDigitalWallet;
    private List<PaymentMethod_ListEntry> mResponsePaymentsMethodsList;

    public PaymentMethodListAdapter(Context mContext, List<PaymentMethod_ListEntry> mResponsePaymentsMethodsList, PaymentMethodListFragment mainActivity) {

        this.mContext = mContext;
        this.mActivity = mainActivity;
        this.mResponsePaymentsMethodsList = mResponsePaymentsMethodsList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return mResponsePaymentsMethodsList == null ? 0 : mResponsePaymentsMethodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mResponsePaymentsMethodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row is reused as is, so the views below are looked up and set again on each
        // call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adapter_creditcard_itemv2, parent, false);

        } else {
            view = convertView;
        }

        CardView creditCardView = view.findViewById(R.id.credit_card);
        paymentMethodImage = view.findViewById(R.id.saved_pm_image);
        TextView cardTypeImageText = view.findViewById(R.id.card_type_image);
        ImageView cardFavouriteImage = view.findViewById(R.id.favouite_card_button_default);
        ImageView editIcon = view.findViewById(R.id.edit_card_button);
        TextView cardHolderName = view.findViewById(R.id.card_item_textUp);
        TextView cardPartialNumber = view.findViewById(R.id.card_item_textBottom);

        // Even positions, starting at 0, get the gray background and odd ones white, giving
        // alternating stripes.
        if (position % 2 == 1) {
            creditCardView.setCardBackgroundColor(Color.WHITE);
        } else {
            creditCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_background_gray));
        }
        // The listener captures this call's position, and it is replaced each time the row is
        // bound again.
        creditCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mActivity.EditCard(position);
            }
        });
        editIcon.setImageResource(R.drawable.ic_scr_more_27x27);

        // INVISIBLE rather than GONE keeps the star's space, so rows line up whether or not they
        // are the default.
        if (mResponsePaymentsMethodsList.get(position).isDefault()) {
            cardFavouriteImage.setVisibility(View.VISIBLE);
            cardFavouriteImage.setImageResource(R.drawable.ic_crd_favorite_on_21x21);
        } else {
            cardFavouriteImage.setVisibility(View.INVISIBLE);
            cardFavouriteImage.setImageResource(R.drawable.ic_crd_favorite_on_21x21);
        }
        // A digital wallet entry takes priority: its service name is the top line and picks the
        // icon, and its name is the bottom line.
        if (mResponsePaymentsMethodsList.get(position).getPaymentMethodDW() != null) {
            cardTypeImageText.setText("");
            String service = mResponsePaymentsMethodsList.get(position).getPaymentMethodDW().getService();
            cardHolderName.setText(service);
            int imgId = CommonUIUtilities.getPaymentMethodIcon(mContext, service);
            // A value of -1 means no icon matched, so the image view is left unchanged.
            if (imgId != -1)
                paymentMethodImage.setImageResource(imgId);
            cardPartialNumber.setText(mResponsePaymentsMethodsList.get(position).getPaymentMethodDW().getName());
        } else if (mResponsePaymentsMethodsList.get(position).getPaymentMethodCC() != null) {
            String mType = mResponsePaymentsMethodsList.get(position).getPaymentMethodCC().getType();
            cardTypeImageText.setText("");
            // Without a context neither the label nor the icon can be resolved, so both are
            // skipped, while the two text lines are still filled.
            if(mContext != null) {
                int imgId = CommonUIUtilities.getPaymentMethodIcon(mContext, mType);
                // The type is compared with the string resources ignoring case. Each of the four
                // recognized types maps to its display label, and two of them accept either a
                // short or a full name and show the full name. Any other type leaves the label
                // empty, as cleared above.
                if (mType.equalsIgnoreCase(mContext.getString(R.string.visa_new))) {
                    cardTypeImageText.setText(mContext.getResources().getText(R.string.visa_new));
                } else if (mType.equalsIgnoreCase(mContext.getString(R.string.discover))) {
                    cardTypeImageText.setText(mContext.getResources().getText(R.string.discover_new));
                } else if (mType.equalsIgnoreCase(mContext.getString(R.string.master_card)) || mType.equalsIgnoreCase(mContext.getString(R.string.master_card_full_name))) {
                    cardTypeImageText.setText(mContext.getResources().getText(R.string.master_card_full_name));
                } else if (mType.equalsIgnoreCase(mContext.getString(R.string.amex)) || mType.equalsIgnoreCase(mContext.getString(R.string.amex_full_name))) {
                    cardTypeImageText.setText(mContext.getResources().getText(R.string.amex_full_name));
                }
                if (imgId != -1) {
                    paymentMethodImage.setImageResource(imgId);
                }
            }
            cardHolderName.setText(mResponsePaymentsMethodsList.get(position).getNickName());
            cardPartialNumber.setText(mResponsePaymentsMethodsList.get(position).getPaymentMethodCC().getCardLast4());
        }
        return view;
    }
}
