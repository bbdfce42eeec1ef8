/*
 * An EditText whose typeface is set from a customfont XML attribute. Each constructor passes its
 * attributes to init, which reads the name, loads "fonts/<name>" from the app's assets through
 * FontCache and applies it. Views built in code without attributes keep the default typeface.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.selnonia.generic.myaccountcommonui.R;

public class EditTextCustomFont extends EditText {

    public EditTextCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public EditTextCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditTextCustomFont(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if(attrs!=null) {
            // The attribute is read through the TextViewCustomFont styleable, and the array is
            // recycled once the name has been taken.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewCustomFont);
            String fontName = typedArray.getString(R.styleable.TextViewCustomFont_customfont);
            if (fontName != null) {
            // A value of "Title.ttf" resolves to the asset path "fonts/Title.ttf". If loading
            // failed, the cache's null is passed straight to setTypeface.
            Typeface myTypeface = FontCache.get("fonts/" + fontName, getContext());
            setTypeface(myTypeface);
            }
            typedArray.recycle();
        }
    }

}
