/*
 * Shows tax items as rows with a formatted tax amount and a title taken from the item's
 * taxDescription extension entry. It uses the same row layout as the billing summary tax list. The
 * info icon is always hidden. The callback interfaces follow the same forwarding pattern as
 * TaxListAdapter.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItemExtensionItem;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItems;

import java.util.ArrayList;
import java.util.List;

public class UTETaxListAdapter extends RecyclerView.Adapter<UTETaxListAdapter.MyViewHolder> {

    private final ArrayList<TaxItems> taxItemsArrayList;
    private final Context mContext;
    private final UTETaxListAdapter.TaxlistCallback taxlistCallback;

    public interface TaxlistCallback {
        void onInfoClick(String scriptKey, String scriptTitle, int position);
    }

    /**
     * Implementers write only onClickInfoIcon; the default onInfoClick forwards to it unchanged.
     */
    public interface IonClickInfoIcon extends TaxlistCallback {
        void onClickInfoIcon(String scriptKey, String scriptTitle, int position);

        default void onInfoClick(String scriptKey, String scriptTitle, int position) {
            onClickInfoIcon(scriptKey, scriptTitle, position);
        }
    }

    /**
     * Keeps the caller's list reference; each item's extension list must be non-null because
     * binding calls size on it.
     */
    public UTETaxListAdapter(Context mContext, ArrayList<TaxItems> taxItems, TaxlistCallback taxlistCallback) {
        this.taxItemsArrayList = taxItems;
        this.mContext = mContext;
        this.taxlistCallback = taxlistCallback;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_taxlist_billing_summary, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        TaxItems taxItems = taxItemsArrayList.get(position);
        List<TaxItemExtensionItem> taxItemExtension = taxItems.getTaxItemExtension();


        holder.tvTaxValue.setText(CommonUIUtilities.getFormatedAmount(taxItems.getTaxAmount()));
        // Stays empty when no entry is named taxDescription, so the title is cleared instead of
        // keeping a recycled row's text.
        String taxAmountName = "";
        // Names are compared ignoring case; if taxDescription appears more than once, the last
        // value wins.
        for (int i = 0; i < taxItemExtension.size(); i++) {
            TaxItemExtensionItem taxItemExtensionItem = taxItemExtension.get(i);

            if (taxItemExtensionItem.getName().equalsIgnoreCase("taxDescription")) {
                taxAmountName = taxItemExtensionItem.getValue();
            } else if (taxItemExtensionItem.getName().equalsIgnoreCase("taxTypeCategory")) {
                String taxTypeCategory = taxItemExtensionItem.getName();
            }

        }
        // The title is set as plain text here, unlike TaxListAdapter, which passes titles through
        // fromHtml.
        holder.tvTaxTitle.setText(taxAmountName);
        // Hidden on every bind; INVISIBLE keeps the icon's layout space in the shared row layout.
        holder.ivTaxInfo.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return taxItemsArrayList.size();
    }

    /**
     * Views are looked up once per inflated row and held in final fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTaxTitle;
        private final TextView tvTaxValue;
        private final ImageView ivTaxInfo;
        private final LinearLayout bb_tax_layout;

        public MyViewHolder(View view) {
            super(view);
            tvTaxTitle = view.findViewById(R.id.bb_tax);
            tvTaxValue = view.findViewById(R.id.bb_tax_value);
            ivTaxInfo = view.findViewById(R.id.bb_tax_info);
            bb_tax_layout = view.findViewById(R.id.bb_tax_layout);
        }
    }
}
