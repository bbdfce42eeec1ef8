/*
 * Spinner adapter over plain strings that applies Roboto Regular to both the closed spinner and
 * its drop-down rows. The closed view also gets the 14sp paragraph text size. Drop-down rows can
 * wrap onto several lines, and the add-new-card entry is shown in bold italic. The adapter accepts
 * an array or a list; only the array constructors keep a reference that getDropDownView uses to
 * set each row's text.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selnonia.generic.myaccountcommonui.R;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    int resource;
    Typeface font;
    Context context;
    private String[] items;
    private List<String> itemList;
    private boolean smallScreen;

    public CustomSpinnerAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
        this.resource = resource;
        this.items = items;
        this.context = context;
        // The font is loaded once per adapter, not once per row.
        this.font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    public CustomSpinnerAdapter(Context context, int resource, String[] items, boolean smallScreen) {
        super(context, resource, items);
        this.resource = resource;
        this.items = items;
        this.context = context;
        this.smallScreen = smallScreen;
        this.font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    public CustomSpinnerAdapter(Context context, int resource, List<String> itemList) {
        super(context, resource, itemList);
        this.resource = resource;
        this.itemList = itemList;
        this.context = context;
        this.font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getView(position, convertView, parent);

        // getDimension returns a size already converted from sp to pixels, so the unit passed here
        // must be PX to avoid scaling it twice.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TextSize_H5_paragraph_14sp));
        v.setTypeface(font);
        return v;
    }

    @NonNull
    @Override
    public View getDropDownView(final int i, View view, @NonNull final ViewGroup viewGroup) {
        final TextView finalItem = (TextView) super.getDropDownView(i, view, viewGroup);

        // Only the array constructors set items; for a list, the row keeps the text bound by
        // ArrayAdapter.
        if (items != null) {
            finalItem.setText(items[i]);
        }

        // Matched on the exact localized string, so any row whose text equals addnewcard is
        // emphasised, wherever it sits in the list.
        if (finalItem.getText().equals(getContext().getString(R.string.addnewcard))) {
            SpannableString ss = new SpannableString(finalItem.getText());
            ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, ss.length(), 0);
            finalItem.setText(ss);
            finalItem.setTypeface(font);
        } else {
            finalItem.setTypeface(font);
        }

        // Posted, so it runs on the UI thread after the current binding; turning off single-line
        // lets long entries wrap instead of being cut.
        finalItem.post(new Runnable() {
            @Override
            public void run() {
                finalItem.setSingleLine(false);

            }
        });
        return finalItem;
    }
}
