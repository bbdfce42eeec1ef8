/*
 * Binds tax line items into rows of the billing summary tax list, each showing a formatted amount,
 * a title and an optional info icon. The title comes from a caller-supplied label map, looked up
 * by a key that getmapKey builds and that depends on the estimate flag. When the map has no label,
 * the title falls back to built-in strings or to the raw tax name. Tapping a visible info icon
 * picks a script key from the tax name and passes it, with the shown title and row position, to
 * the callback given at construction. The estimate flag affects only rows bound after it is set.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseScript;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxLineItems;

import java.util.ArrayList;
import java.util.HashMap;

public class TaxListAdapter extends RecyclerView.Adapter<TaxListAdapter.MyViewHolder> {

    /**
     * The empty initial list is replaced in the constructor by the caller's list reference, which
     * getItemCount and onBindViewHolder read directly.
     */
    ArrayList<TaxLineItems> taxLineItems = new ArrayList<TaxLineItems>();
    private Context mContext;
    private final TaxlistCallback taxlistCallback;
    private HashMap<String, String> taxLabelMap;
    /**
     * Holds the last resource text chosen by updateScriptContent; it starts empty and keeps its
     * value when a later key matches nothing.
     */
    private String scriptContent = "";
    /**
     * When true, getmapKey swaps some label keys from the name-plus-Label form to fixed Text keys;
     * it defaults to false.
     */
    private boolean isFromEstimateTaxList = false;

    public interface TaxlistCallback {
        void onInfoClick(String scriptKey, String scriptTitle, int position);
    }

    /**
     * Implementers supply only onClickInfoIcon, because the default onInfoClick forwards the
     * adapter's call to it with the same arguments.
     */
    public interface IonClickInfoIcon extends TaxlistCallback {
        void onClickInfoIcon(String scriptKey, String scriptTitle, int position);

        default void onInfoClick(String scriptKey, String scriptTitle, int position) {
            onClickInfoIcon(scriptKey, scriptTitle, position);
        }
    }

    /**
     * Adds no methods, so it accepts exactly what IonClickInfoIcon does.
     */
    public interface TaxListListener extends IonClickInfoIcon {
    }

    /**
     * taxLabelMap may be null, and titles then use the fallbacks in onBindViewHolder; the callback
     * must be non-null because the icon's click handler calls it without a check.
     */
    public TaxListAdapter(Context mContext, ArrayList<TaxLineItems> taxitems, HashMap<String, String> taxLabelMap, TaxlistCallback taxlistCallback) {
        this.taxLineItems = taxitems;
        this.mContext = mContext;
        this.taxLabelMap = taxLabelMap;

        this.taxlistCallback = taxlistCallback;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_taxlist_billing_summary, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TaxLineItems taxlineItems = taxLineItems.get(position);
        holder.tvTaxValue.setText(CommonUIUtilities.getFormatedAmount(taxlineItems.getTaxValue()));
        String name = taxlineItems.getTaxName();
        String taxTitle = name;
        // Both arguments are the raw tax name: salesTax gives salesTaxLabel, or salesTaxText when
        // the estimate flag is set.
        String mapKey = getmapKey(name, taxTitle);

        // A mapped label wins only if it is non-empty; otherwise three known names get built-in
        // strings and any other name keeps its raw text.
        if (taxLabelMap != null && CommonUIUtilities.isNotNullAndNonEmpty(taxLabelMap.get(mapKey))) {
            taxTitle = taxLabelMap.get(mapKey);
        } else {
            // An exception here, such as a failed resource lookup, is printed and leaves taxTitle
            // as the raw name.
            try {
                if (name.equalsIgnoreCase("usfTax"))
                    taxTitle = mContext.getResources().getString(R.string.federal_universal_service);
                else if (name.equalsIgnoreCase("e911Tax"))
                    taxTitle = mContext.getResources().getString(R.string.prepaid_wireless_911_rate_tax);
                else if (name.equalsIgnoreCase("rcrfTax"))
                    taxTitle = mContext.getResources().getString(R.string.regulatory_cost_recovery);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.tvTaxTitle.setText(CommonUIUtilities.fromHtml(taxTitle));
        holder.tvTaxValue.setText(CommonUIUtilities.getFormatedAmount(taxlineItems.getTaxValue()));

        // A final copy lets the click lambda capture the title shown now, whether it came from the
        // map, a built-in string or the raw name.
        String finalTaxTitle = taxTitle;
        // The name list that shows the icon is not the same as the list that picks a script key
        // below; the two named surcharges show the icon but reach the callback with an empty key.
        if (name.equalsIgnoreCase("salesTax")
                || name.equalsIgnoreCase("usfTax")
                || name.equalsIgnoreCase("rcrfTax")
                || name.equalsIgnoreCase("e911Tax")
                || name.equalsIgnoreCase("e911FlatTax")
                || name.equalsIgnoreCase("e911RateTax")
                || name.equalsIgnoreCase("ostFlatAmount")
                || name.equalsIgnoreCase("ostRateAmount")
                || name.equalsIgnoreCase("Texas Universal Service Fund Assessment")
                || name.equalsIgnoreCase("Public Purpose Program Surcharge")) {
            // The spoken description is the more-information prefix, a space, then the shown
            // title.
            holder.ivTaxInfo.setContentDescription(mContext.getResources().getString(R.string.more_information_about)+" "+finalTaxTitle);
            holder.ivTaxInfo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's layout space, unlike GONE, so rows with and without the
            // icon keep the same width.
            holder.ivTaxInfo.setVisibility(View.INVISIBLE);
        }
        // Setting the listener on every bind replaces any listener left on a recycled row; it
        // captures this row's name, title and bind-time position.
        holder.ivTaxInfo.setOnClickListener(v -> {
            String scriptKey = "";
            // The three e911 names and ostFlatAmount share the E911 key, ostRateAmount shares the
            // regulatory key, and any other name sends an empty key.
            if (name.equalsIgnoreCase("salesTax")) {
                scriptKey = ResponseScript.BAT_24268_TAX;
            } else if (name.equalsIgnoreCase("e911Tax")
                    || name.equalsIgnoreCase("e911FlatTax")
                    || name.equalsIgnoreCase("e911RateTax")) {
                scriptKey = ResponseScript.BAT_24269_E911;
            } else if (name.equalsIgnoreCase("usfTax")) {
                scriptKey = ResponseScript.BAT_24270_FEDERAL_TAX;
            } else if (name.equalsIgnoreCase("rcrfTax")) {
                scriptKey = ResponseScript.BAT_24271_REGULATORY_TAX;
            } else if (name.equalsIgnoreCase("ostFlatAmount")) {
                scriptKey = ResponseScript.BAT_24269_E911;
            } else if (name.equalsIgnoreCase("ostRateAmount")) {
                scriptKey = ResponseScript.BAT_24271_REGULATORY_TAX;
            }

            taxlistCallback.onInfoClick(scriptKey, finalTaxTitle, position);
        });

    }

    /**
     * The first parameter is overwritten with the Label suffix and becomes the result, unless the
     * estimate flag is set and taxName matches one of six names, which replace it with a fixed
     * Text key; the match ignores case.
     */
    private String getmapKey(String mapKey, String taxName) {
        mapKey = mapKey + "Label";
        if (isFromEstimateTaxList) {
            if (taxName.equalsIgnoreCase("salesTax")) {
                mapKey = "salesTaxText";
            } else if (taxName.equalsIgnoreCase("e911Tax")) {
                mapKey = "e911Text";
            } else if (taxName.equalsIgnoreCase("e911RateTax")) {
                mapKey = "e911RateText";
            } else if (taxName.equalsIgnoreCase("e911FlatTax")) {
                mapKey = "e911FlatText";
            } else if (taxName.equalsIgnoreCase("ostRateTax")) {
                mapKey = "ostRateText";
            } else if (taxName.equalsIgnoreCase("ostFlatTax")) {
                mapKey = "ostFlatText";
            }
        }
        return mapKey;
    }

    /**
     * Checks the key against four script keys in turn, and each match overwrites scriptContent;
     * key must be non-null since equalsIgnoreCase is called on it.
     */
    public void updateScriptContent(String key) {
        if (key.equalsIgnoreCase(ResponseScript.BAT_24268_TAX)) {
            scriptContent = mContext.getResources().getString(R.string.BAT_24271_tax);
        }
        if (key.equalsIgnoreCase(ResponseScript.BAT_24269_E911)) {
            scriptContent = mContext.getResources().getString(R.string.BAT_24269_e911);
        }
        if (key.equalsIgnoreCase(ResponseScript.BAT_24271_REGULATORY_TAX)) {
            scriptContent = mContext.getResources().getString(R.string.BAT_24268_regulatory_tax);
        }
        if (key.equalsIgnoreCase(ResponseScript.BAT_24270_FEDERAL_TAX)) {
            scriptContent = mContext.getResources().getString(R.string.BAT_24270_federal_tax);
        }
    }

    @Override
    public int getItemCount() {
        return taxLineItems.size();
    }

    /**
     * Looks up the row's views once per inflated view, so later binds reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTaxTitle, tvTaxValue;
        private ImageView ivTaxInfo;
        private LinearLayout bb_tax_layout;

        public MyViewHolder(View view) {
            super(view);
            tvTaxTitle = view.findViewById(R.id.bb_tax);
            tvTaxValue = (TextView) view.findViewById(R.id.bb_tax_value);
            ivTaxInfo = view.findViewById(R.id.bb_tax_info);
            bb_tax_layout = view.findViewById(R.id.bb_tax_layout);
        }
    }

    public boolean isFromEstimateTaxList() {
        return isFromEstimateTaxList;
    }

    /**
     * Changing the flag does not refresh rows already bound; their titles update only when they
     * are bound again.
     */
    public void setFromEstimateTaxList(boolean fromEstimateTaxList) {
        isFromEstimateTaxList = fromEstimateTaxList;
    }
}
