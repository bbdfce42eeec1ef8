package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * Button that applies a font file from assets, named by the customfont attribute of the
 * TextViewCustomFont styleable.
 */
public class ButtonCustomFont extends Button {

    public ButtonCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ButtonCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ButtonCustomFont(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewCustomFont);
            String fontName = typedArray.getString(R.styleable.TextViewCustomFont_customfont);
            if (fontName != null) {
                Typeface myTypeface = FontCache.get("fonts/" + fontName, getContext());
                setTypeface(myTypeface);
            }
            typedArray.recycle();
        }
    }
}
