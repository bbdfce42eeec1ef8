/*
 * Fills a list of payment detail rows from two parallel lists held by the fragment's handler: one
 * of titles and one of values, both read by the same position. Rows alternate background shades,
 * and in a list of more than one row the last row is drawn dark with white text. A row whose title
 * contains one of the tax or fee labels gets an info icon at the end of its title. Tapping that
 * icon picks a script ID from the title and passes it to the registered ClickListener. The four
 * label setters must run before rows are drawn, because getView matches each title against those
 * labels with String.contains, which throws on a null argument.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.Utils;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseScript;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxLineItems;

import java.util.ArrayList;

public class PaymentHistoryDetailsV2Adapter extends BaseAdapter {
    /**
     * Shared by the click handlers of every row; each tap resets it to null and then fills it from
     * the tapped row's title alone.
     */
    private String scriptID = null;
    /**
     * Label texts matched against row titles. Each setter stores String.valueOf of its argument,
     * which resolves to the Object overload, so a null argument is kept as the text null rather
     * than as null itself.
     */
    private String e911RateText;
    private String e911FlatText;
    private String ostRateText;
    private String ostFlatText;

    /**
     * Supplies both the title and the value lists; getCount follows the value list, so the title
     * list needs at least as many entries or the title lookups in getView go out of range.
     */
    private PaymentHistoryDetailsV2Fragment.PaymentDetailsHandler paymentDetailsHandler;
    private Context context;

    /**
     * Receives info-icon taps; while it is null, taps on the icon do nothing.
     */
    private ClickListener mClickListener;
    ArrayList<TaxLineItems> mandatoryTaxLineItems = new ArrayList<>();
    ArrayList<TaxLineItems> otherTaxLineItems = new ArrayList<>();
    ArrayList<TaxLineItems> taxLineItemsArrayList = new ArrayList<>();
    SpannableString spanString;
    String textString;

    public PaymentHistoryDetailsV2Adapter(Context context, PaymentHistoryDetailsV2Fragment.PaymentDetailsHandler paymentDetailsHandler) {
        this.paymentDetailsHandler = paymentDetailsHandler;
        this.context = context;
    }

    public void setE911RateText(String e911RateText) {
        this.e911RateText = String.valueOf(e911RateText);
    }

    public void setE911FlatText(String e911FlatText) {
        this.e911FlatText = String.valueOf(e911FlatText);
    }

    public void setOstRateText(String ostRateText) {
        this.ostRateText = String.valueOf(ostRateText);
    }

    public void setOstFlatText(String ostFlatText) {
        this.ostFlatText = String.valueOf(ostFlatText);
    }

    public void setListener(ClickListener iconListener) {
        this.mClickListener = iconListener;

    }

    /**
     * Called with the script ID chosen for the tapped row, that row's full title as prefix, and
     * the row position.
     */
    public interface ClickListener {
        void onClickInfoIcon(String scriptId, String prefix, int position);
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
        // Every row reports ID 0; BaseAdapter's default hasStableIds is false, so nothing relies
        // on these IDs.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New views are inflated and their three child views cached in a ViewHolder kept on the
        // tag; recycled views reuse that holder, which is why colours and divider visibility below
        // are set on both branches of each condition.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_trans_payment_details, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.trans_payment_details_text);
            holder.titleValue = convertView.findViewById(R.id.trans_payment_details_value_text);
            holder.line = convertView.findViewById(R.id.line_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Even positions get the alternating shade and odd ones the plain background; the last-row
        // check below may override either.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.device_details_alternating_ling_bg));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.device_details_bg));
        }

        // With four rows, for example, position 3 gets the dark background and white text
        // regardless of its stripe; a list of one row keeps its stripe and dark text.
        if (getCount() > 1 && position == getCount() - 1) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTDarkGray_TRBlack_WFMBlack_TWBlack_GSBlack));
            holder.title.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            holder.titleValue.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
            holder.titleValue.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
        }

        // A trailing space is added to the title; setting plain text here also drops any icon span
        // a recycled view carried from its previous row.
        holder.title.setText(paymentDetailsHandler.getTitle().get(position) + " " );
        holder.titleValue.setText(paymentDetailsHandler.getValue().get(position));

        // The divider is hidden only for the row whose title equals the total-charges label; this
        // is an exact match, unlike the contains checks below.
        if (paymentDetailsHandler.getTitle().get(position).equals(context.getString(R.string.transaction_total_charges_label))) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // The image is created for every row but attached only when the title contains any of the
        // tax, E911, OST, regulatory, wireless or federal labels.
        ImageSpan image = new ImageSpan(context, R.drawable.ic_outline_info_24px, 0);
        if (paymentDetailsHandler.getTitle().get(position).contains(context.getResources().getString(R.string.tax_title)) || paymentDetailsHandler.getTitle().get(position).contains(e911RateText) || paymentDetailsHandler.getTitle().get(position).contains(e911FlatText)
         || paymentDetailsHandler.getTitle().get(position).contains(ostRateText) || paymentDetailsHandler.getTitle().get(position).contains(ostFlatText) || paymentDetailsHandler.getTitle().get(position).contains(context.getResources().getString(R.string.regulatory_title)) ||  paymentDetailsHandler.getTitle().get(position).contains(context.getResources().getString(R.string.wireless)) || paymentDetailsHandler.getTitle().get(position).contains(context.getResources().getString(R.string.federal_title))) {

            //Infoicon
            spanString = new SpannableString(CommonUIUtilities.fromHtml(holder.title.getText() + " "));
            // The ImageSpan covers only the last character of the built text, so the icon is drawn
            // in place of that trailing space rather than after it.
            spanString.setSpan(image, spanString.length() - 1, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // The script ID is resolved at tap time, and later checks overwrite earlier
                    // ones, so a title matching several labels gets the last match (federal wins
                    // over regulatory, which wins over the OST and E911 texts). If none match, the
                    // listener is not called.
                    if (mClickListener != null) {
                        scriptID = null;
                        if (paymentDetailsHandler.getTitle().get(position).contains(context.getResources().getString(R.string.tax_title))) {
                            scriptID = ResponseScript.BAT_24268_TAX;
                        }
                        if (paymentDetailsHandler.getTitle().get(position).contains(e911RateText)) {
                            scriptID = ResponseScript.BAT_24269_E911;
                        }
                        if (paymentDetailsHandler.getTitle().get(position).contains(e911FlatText)) {
                            scriptID = ResponseScript.BAT_24269_E911;
                        }
                        if (paymentDetailsHandler.getTitle().get(position).contains(ostRateText)) {
                            scriptID = ResponseScript.BAT_24271_REGULATORY_TAX;
                        }
                        if (paymentDetailsHandler.getTitle().get(position).contains(ostFlatText)) {
                            scriptID = ResponseScript.BAT_24269_E911;
                        }
                        if (paymentDetailsHandler.getTitle().get(position).contains(context.getResources().getString(R.string.regulatory_title))) {
                            scriptID = ResponseScript.BAT_24271_REGULATORY_TAX;
                        }
                        if (paymentDetailsHandler.getTitle().get(position).contains(context.getResources().getString(R.string.federal_title))) {
                            scriptID = ResponseScript.BAT_24270_FEDERAL_TAX;
                        }

                        if (scriptID != null) {
                            mClickListener.onClickInfoIcon(scriptID, paymentDetailsHandler.getTitle().get(position), position);
                        }
                    }
                }
            };
            // The clickable span covers the same single character as the icon, so only the icon
            // reacts to taps, not the rest of the title.
            spanString.setSpan(clickableSpan, spanString.length() - 1, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title.setText(spanString);
            holder.title.setMovementMethod(LinkMovementMethod.getInstance()); // without LinkMovementMethod, link can not click
            holder.title.setHighlightColor(Color.TRANSPARENT); // prevent TextView changing background when clicked
        }
        // The description joins title and value with no separator between them, so a screen reader
        // hears them as one string.
        Utils.setContentDescriptionWithoutType(convertView, paymentDetailsHandler.getTitle().get(position)+paymentDetailsHandler.getValue().get(position));
        return convertView;
    }


    /**
     * Holds the child views found at inflation; getView fills and reads only title, titleValue and
     * line.
     */
    static class ViewHolder {
        private TextView bb_taxes_fees_surcharge_title;
        private TextView bb_taxes_fees_surcharge_total_value;
        private TextView bb_other_taxes_fees_surcharge_title;
        private TextView bb_other_taxes_fees_surcharge_total_value;

        private RecyclerView rvMandatoryTaxes, rvOtherTaxes;

        private LinearLayout layout_mandatory_taxes_fees_surcharges, layout_other_taxes_fees_surcharges;

        private ImageView bb_mandatory_taxes_fees_expand_collapse, bb_other_fees_surcharge_expand_collapse;

        private TextView title;
        private TextView titleValue;
        private View line;
    }
}
