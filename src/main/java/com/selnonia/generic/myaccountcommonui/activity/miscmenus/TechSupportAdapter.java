/*
 * Binds a list of tech-support option labels to RecyclerView rows. onCreateViewHolder inflates a
 * row whose views the holder looks up once, and onBindViewHolder sets the label, then picks an
 * icon and accessibility text by comparing the label against string resources in turn. Options
 * that open in a browser get an extra phrase appended to their content description, and the
 * website option shows the site link under its label.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;

import java.util.ArrayList;

public class TechSupportAdapter extends RecyclerView.Adapter<TechSupportAdapter.TechSupportViewHolder> {
    /**
     * Labels in display order; adapter positions index this list directly.
     */
    private ArrayList<String> values;
    private ArrayList<String> itemsToRemove;
    private Context context;

    public TechSupportAdapter(Context context, ArrayList<String> values) {
        this.values = values;
        this.context = context;
    }

    /**
     * Returns the label at a position; an out-of-range position throws from ArrayList.get.
     */
    public String getItemAt(int position) {
        return values.get(position);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public TechSupportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.adapter_techsupport, parent, false);
        return new TechSupportViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(TechSupportViewHolder holder, int position) {
        String techSupportOption = values.get(position);
        holder.textView.setText(techSupportOption);
        String webLink = CommonUIGlobalValues.getWebsiteLink().replace("https://", "");
        // The label is the default content description; the branches below append to it or replace
        // it.
        holder.textView.setContentDescription(techSupportOption);
        // The first matching resource string wins; a label matching none gets no icon set in this
        // bind and keeps what the row already showed.
        if (techSupportOption.equals(context.getResources().getString(R.string.faq_heading))) {
            holder.imageView.setImageResource(R.drawable.ic_nav_faq_32x32);

        } else if (techSupportOption.equals(context.getResources().getString(R.string.chat_heading))) {
            holder.imageView.setImageResource(R.drawable.ic_nav_chat_32x32);
            // Appends a space and the opens-browser phrase, so a label such as Chat becomes Chat
            // followed by a space and that phrase.
            holder.textView.setContentDescription(holder.textView.getContentDescription() + " ".concat(context.getResources().getString(R.string.opens_browserpage)));

        } else if (techSupportOption.equals(context.getResources().getString(R.string.apn_settings_heading))) {
            holder.imageView.setImageResource(R.drawable.ic_nav_apn_32x32);
            // Replaces the default description instead of appending to it, using a separate APN
            // label string.
            holder.textView.setContentDescription(context.getResources().getString(R.string.label_apn_settings));

        } else if (techSupportOption.equals(context.getResources().getString(R.string.international_heading))) {
            holder.imageView.setImageResource(R.drawable.ic_nav_ild_32x32);

        } else if (techSupportOption.equals(context.getResources().getString(R.string.other_apps_heading))) {
            holder.imageView.setImageResource(R.drawable.ic_nav_otherapps_32x32);

        } else if (techSupportOption.equals(context.getResources().getString(R.string.other_products_heading))) {
            holder.imageView.setImageResource(R.drawable.ic_nav_otherproducts_32x32);

        } else if (techSupportOption.equals(context.getResources().getString(R.string.feedback_heading))) {
            holder.imageView.setImageResource(R.drawable.ic_nav_feedback_32x32);

        } else if (techSupportOption.equals(context.getResources().getString(R.string.website_heading))) {
            // The website row shows two lines: the label, then the link without its scheme.
            String webtext = techSupportOption + "\n" + webLink;
            holder.textView.setText(webtext);
            holder.imageView.setImageResource(R.drawable.ic_nav_website_32x32);

        } else if (techSupportOption.equals(context.getResources().getString(R.string.license_heading))) {
            holder.imageView.setImageResource(R.drawable.ic_nav_eul_32x32);
            holder.textView.setContentDescription(holder.textView.getContentDescription() + " ".concat(context.getResources().getString(R.string.opens_browserpage)));

        } else if (techSupportOption.equals(context.getResources().getString(R.string.privacy_policy))) {
            holder.imageView.setImageResource(R.drawable.ic_nav_privacy_32x32);
            holder.textView.setContentDescription(holder.textView.getContentDescription() + " ".concat(context.getResources().getString(R.string.opens_browserpage)));

        }else if (techSupportOption.equals(context.getResources().getString(R.string.privacy_central))) {
            holder.imageView.setImageResource(R.drawable.ic_privacy_central);
            holder.textView.setContentDescription(holder.textView.getContentDescription() + " ".concat(context.getResources().getString(R.string.opens_browserpage)));

        }
    }

    @Override
    public long getItemId(int position) {
        //Always 0, no stable IDs are provided
        return 0;
    }


    /**
     * Caches the row's text and image views so that binding does not search the layout again.
     */
    static class TechSupportViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        private TechSupportViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tollfree_Label);
            imageView = itemView.findViewById(R.id.faq_image);
        }
    }
}
