/*
 * Shows a short snackbar over an activity's content view after closing the soft keyboard.
 * setSnackBar styles the snackbar's background and its text: size 20, at most five lines, bold
 * Roboto Medium. It then picks the text colour: the warning colour when isWarning is set,
 * otherwise white for the SELNONIA brand and a resource colour for other brands. hideKeyboard can
 * also be called on its own, and it logs failures instead of throwing.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;

public class CustomSnackBar {
    public static void setSnackBar(Activity activity, String message, boolean isWarning) {
        Context context = activity.getWindow().getContext();
        // The keyboard is hidden first so it does not cover the snackbar.
        hideKeyboard(activity);
        Snackbar snackbar = Snackbar.make(activity.getWindow().findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);


        snackbar.getView()
                .setBackgroundColor(ContextCompat.getColor(context, R.color.color_SMGreen_STGreen_NTBlue_TRBlue_WFMRed_TWGreen_GSBlue));

        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        // One of the branches below sets the final text colour, which replaces this one.
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_Error));
        textView.setTextSize(20);
        textView.setMaxLines(5);
        textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf"), Typeface.BOLD);
        if (isWarning) {
            textView.setTextColor(ContextCompat.getColor(activity, R.color.customtoastwarningtext));
        } else {
            // Brand is compared as a constant string; brands other than SELNONIA use the resource
            // color.
            if(GlobalLibraryValues.getBrand().equals("SELNONIA")) {
                textView.setTextColor(Color.WHITE);
            }
            else {
                textView.setTextColor(ContextCompat.getColor(activity, R.color.customtoastmessagetext));
            }
        }
        snackbar.show();
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(activity);
            }
            if (imm != null) {
                // Flag 0 places no condition on the hide, so the keyboard is hidden however it was
                // shown.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            // Failures are logged and reported to the crash log, so setSnackBar still goes on to
            // show the snackbar.
            Log.e("CustomSnackBar", "snackbar-keyboard-error: " + e.toString());
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }

    }

}
