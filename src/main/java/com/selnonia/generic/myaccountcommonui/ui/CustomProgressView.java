/*
 * Shows a full-screen progress overlay inside an activity's content view instead of a real dialog.
 * Construction inflates the overlay, hides it and attaches it to the activity's content
 * FrameLayout straight away, so each instance adds one layer to the view tree.
 * startCustomProgressDialog only makes that layer visible and focused, and
 * stopCustomProgressDialog hides it and notifies the cancel listener. Back presses reach the
 * overlay through a key listener on its focused parent. Depending on which constructor was used, a
 * back press either stops the overlay or is handed to a CustomProgressViewListener.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnonia.generic.myaccountcommonui.R;

public class CustomProgressView {
    /**
     * Set only by the two-argument constructor; when true, a back press hides the overlay.
     */
    private boolean cancelable;
    /**
     * Set only by the three-argument constructor, where cancelable stays false, so the back press
     * goes to the listener instead.
     */
    private boolean navigateToBackSinglePress;
    private FrameLayout mProgressParent;
    private ViewGroup rootView;
    private OnCancelListener onCancelListener;
    private CustomProgressViewListener customProgressViewListener;

    // Default Constructor for cancelable in backlick or have listener on backclick on Dialog
    public CustomProgressView(Activity activity, boolean cancelable) {
        this.cancelable = cancelable;
        initView(activity);
    }

    // Constructor that forwards the back press to the given listener
    public CustomProgressView(Activity activity, boolean navigateToBackSinglePress, CustomProgressViewListener customProgressViewListener) {
        this.navigateToBackSinglePress = navigateToBackSinglePress;
        this.customProgressViewListener = customProgressViewListener;
        initView(activity);
    }

    private void initView(Activity activity) {
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout params used are the ones given to addView below,
        // not the layout root's.
        View mView = mInflater.inflate(R.layout.custom_progress_view, null, false);
        mProgressParent = mView.findViewById(R.id.progressParent);
        // Starts hidden: after construction the overlay is already in the view tree but invisible
        // until startCustomProgressDialog is called.
        mProgressParent.setVisibility(View.GONE);

//        To Make sure when we press backbutton than it works
        mProgressParent.setFocusableInTouchMode(true);
        mProgressParent.requestFocus();

        mProgressParent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up half of a press is handled, so one back press triggers at most
                // one action; the key-down event returns false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (cancelable) {
                                stopCustomProgressDialog();
                                return true;
                            } else if (navigateToBackSinglePress) {
                                if (customProgressViewListener != null) {
                                    customProgressViewListener.OnCustomProgressViewBackPressed();
                                    return true;
                                }
                            }
                    }
                }
                // Other keys, and a back press with neither flag set or with a null listener,
                // return false so the event continues to the activity.
                return false;
            }
        });
        // android.R.id.content is the FrameLayout that holds the activity layout; adding the
        // overlay there with MATCH_PARENT lets it cover the whole screen.
        rootView = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(mView, mLayoutParams);
    }

    public void startCustomProgressDialog() {

        mProgressParent.setVisibility(View.VISIBLE);
        // Focus is requested again because the key listener only receives key events while the
        // overlay holds focus.
        mProgressParent.requestFocus();

    }

    public void stopCustomProgressDialog() {
        mProgressParent.setVisibility(View.GONE);
        rootView.removeView(rootView);

        // Runs on every stop, including dismiss() and a back-press cancel, not only on a user
        // cancel.
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    //    This is method like AlertDialog dismiss method which can be call in your activity
    public void dismiss() {
        stopCustomProgressDialog();
    }

    public boolean isShowing() {
        return mProgressParent.getVisibility() == View.VISIBLE;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
