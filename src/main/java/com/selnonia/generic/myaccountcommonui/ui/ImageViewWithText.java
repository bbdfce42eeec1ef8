/*
 * A RelativeLayout that fills itself from unread_count_layout and shows a given text in that
 * layout's unread_notification_icon TextView.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;

public class ImageViewWithText extends RelativeLayout {
    private String mText;

    public ImageViewWithText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageViewWithText(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with true attaches the inflated views as children, which lets setText find
        // its TextView by id.
        inflater.inflate(R.layout.unread_count_layout, this, true);
    }

    /**
     * The text is stored and copied to the inflated TextView, which is looked up again on each
     * call.
     */
    public void setText(String text) {
        mText = text;
        TextView youTextView = findViewById(R.id.unread_notification_icon);
        youTextView.setText(mText);
    }
}
