/*
 * Fills a ListView with saved credit cards, one row per card. Each row shows a network label, a
 * masked nickname, a masked number ending in the last four digits, and a marker for the default
 * card. Tapping a row calls back into CreditcardListFragment.EditCard with the row position, so
 * positions must index the same list the fragment holds. Rows are recycled through convertView, so
 * every bind resets each field it sets.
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

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreditCardList;

public class CreditCardListAdapter extends BaseAdapter {
	private ResponseCreditCardList.CreditCardList creditCardList;

	private Context mContext;

    private CreditcardListFragment mActivity;


	public CreditCardListAdapter(Context context, ResponseCreditCardList.CreditCardList creditCardList, CreditcardListFragment theActivity) {
		super();
		mContext = context;
        mActivity = theActivity;
		this.creditCardList = creditCardList;
	}

	@Override
	public int getCount() {
        // A null card list yields an empty list, but getItem and getView assume it is non-null.
        if(creditCardList == null) return 0;
		return creditCardList.getCreditCard().size();
	}

	@Override
	public Object getItem(int position) {
		return creditCardList.getCreditCard().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			convertView = inflater.inflate(R.layout.adapter_creditcard_item, parent, false);
		}


        CardView track_item = convertView.findViewById(R.id.credit_card);
		TextView cardTypeTextView = convertView.findViewById(R.id.card_type_image);
	
		ImageView favImage = convertView.findViewById(R.id.favouite_card_button_default);
		ImageView favImageClick = convertView.findViewById(R.id.edit_card_button);
		TextView titleTextView = convertView.findViewById(R.id.card_item_textUp);
		TextView subtitleTextView = convertView.findViewById(R.id.card_item_textBottom);

        // Alternates row colours starting from gray: position 0 is gray, position 1 is white,
        // position 2 is gray again.
        if(position % 2 == 1){
            track_item.setCardBackgroundColor(Color.WHITE);
        }else{
            track_item.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_background_gray));
        }

        // The listener is set again on every bind so a recycled view edits the card at its current
        // position, not the one it first showed.
        track_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.EditCard(position);
            }
        });


		favImageClick.setImageResource(R.drawable.ic_scr_more_27x27);

		// The default payment source shows the favourite icon. Other cards use INVISIBLE rather
		// than GONE, so the icon keeps its space and the text columns stay aligned.
		if(creditCardList.getCreditCard().get(position).getCcDefaultSource()){
			favImage.setVisibility(View.VISIBLE);

			favImage.setImageResource(R.drawable.ic_crd_favorite_on_21x21);
		}
		else{
			favImage.setVisibility(View.INVISIBLE);
			favImage.setImageResource(R.drawable.ic_crd_favorite_on_21x21);
		}


		String cardType = creditCardList.getCreditCard().get(position).getCcType();

		// Clearing first matters for recycled rows: an unrecognised type would otherwise keep the
		// previous card's label.
		cardTypeTextView.setText("");
		// VISA, DISCOVER and AMEX must match exactly, while any type containing MASTER in any case
		// matches, for example "MasterCard" or "MASTERCARD".
		if(cardType.equals("VISA")){
			cardTypeTextView.setText(mContext.getResources().getText(R.string.visa));
		}else if(cardType.equals("DISCOVER")){
			cardTypeTextView.setText(mContext.getResources().getText(R.string.discover));
		}else if(cardType.equals("AMEX")){
			cardTypeTextView.setText(mContext.getResources().getText(R.string.amex));
		}else if(cardType.toUpperCase().contains("MASTER")){
			cardTypeTextView.setText(mContext.getResources().getText(R.string.master_card));
		}

		titleTextView.setText(GlobalLibraryValues.maskCCNickName(creditCardList.getCreditCard().get(position).getCcNickName()));

		// Masked digits shown before the last four: "xxxx xxxxxx x" for AMEX, "xxxx xxxx xxxx " otherwise
		StringBuilder ccMiddle = new StringBuilder();
		if(cardType.equals("AMEX")){
			ccMiddle = new StringBuilder();

			for (int ctr = 0; ctr < 1; ctr++) {
				ccMiddle.append("xxxx");
                ccMiddle.append(" ");
			}

			for (int ctr = 0; ctr < 1; ctr++) {
				ccMiddle.append("xxxxxx");
                ccMiddle.append(" ");
			}
			ccMiddle.append("x");
		}else{
			ccMiddle = new StringBuilder();

			for (int ctr = 0; ctr < 3; ctr++) {
				ccMiddle.append("xxxx");
                ccMiddle.append(" ");
			}
		}

		try{
			// Appends the last four characters of the partial number. For example, "4321" gives
			// "xxxx xxxx xxxx 4321", or "xxxx xxxxxx x4321" for AMEX, which is 15 digits in all.
			subtitleTextView.setText(ccMiddle.toString() +
					creditCardList.getCreditCard().get(position).getCcPartialNumber().substring(creditCardList.getCreditCard().get(position).getCcPartialNumber().length() - 4));
			}
		catch(Exception ex)
		{
			// Reached when the partial number is null or shorter than four characters, because
			// substring then throws. In that case the last group is masked as well.
			subtitleTextView.setText(ccMiddle.toString() + "xxxx");
		}

		// Return the view
		return convertView;
	}

}
