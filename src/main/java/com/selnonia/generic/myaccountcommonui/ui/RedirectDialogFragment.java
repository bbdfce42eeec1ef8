/*
 * A full-screen dialog fragment that shows a title, subtitle, list header, up to four body texts
 * and two buttons, using either redirect_dialog_layout or a layout given by name. Callers
 * construct it with texts or a layout name, set a RedirectDialogFragmentListener and add it with
 * commitDialog. onCreateDialog builds the Dialog, and setupDialog sets the content and window
 * flags, then posts a delayed task. That task binds the views in setDialogView and then fills them
 * in setCustomDialog. Button clicks go to the listener, and texts left null keep whatever the
 * layout itself shows.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;

/**
 * RedirectDialogFragment to display dialog popup
 */
public class RedirectDialogFragment extends DialogFragment {
    public final String TAG = this.getClass().getName();
    private RedirectDialogFragmentListener listener;
    private RedirectDialogFragmentListener linkListener;
    /**
     * These fields are bound by setDialogView and stay null until the delayed task runs, so
     * setCustomDialog must run after it.
     */
    private TextViewCustomFont dialogTitle, dialogBodyText1, dialogBodyText2, dialogListHeader, dialogBodyText3, dialogSubTitle,dialogBodyText4, dialogOpenedHeading;
    private ButtonCustomFont dialogLeftButton, dialogRightButton;
    private Context mContext;
    private String title, subTitle, bodyListHeader, bodyText1, bodyText2, bodyText3, bodyText4, leftNegativeButton, rightPositiveButton;
    /**
     * Refers to this instance so that the anonymous button listeners can hand the fragment to the
     * callbacks.
     */
    private DialogFragment dialogFragment;
    AccessibilityManager accessibilityManager;
    /**
     * Created in onCreateDialog. setDialogView looks views up in it, and onDestroyView dismisses
     * it if it is still showing.
     */
    Dialog dialog;
    public static final String URL_LINK = "URL_LINK";
    public static final String PHONE_LINK = "PHONE_LINK";

    /**
     * An empty value selects redirect_dialog_layout in setupDialog. Any other value is looked up
     * as a layout name at runtime.
     */
    private String resourceIdLayout = "";

    /**
     * Leaves every text null and the layout name empty.
     */
    public RedirectDialogFragment() {
        // constructor should be default
    }

    /**
     * Every text stays null, so only the layout's own content shows and setCustomDialog takes the
     * branch for a missing first body text. For example, "redirect_dialog_e_sim_info_pop_up" turns
     * body text 3 into a link.
     */
    public RedirectDialogFragment(String resourceIdLayout){
        this.resourceIdLayout = resourceIdLayout;
    }

    /**
     * Any argument may be null to leave that view as the layout defines it. The two button labels
     * also decide centering and text size in setCustomDialog.
     */
    public RedirectDialogFragment(String title, String subTitle, String bodyListHeader, String bodyText1, String bodyText2, String bodyText3, String bodyText4, String leftNegativeButton, String rightPositiveButton) {
        this.title = title;
        this.subTitle = subTitle;
        this.bodyListHeader = bodyListHeader;
        this.bodyText1 = bodyText1;
        this.bodyText2 = bodyText2;
        this.bodyText3 = bodyText3;
        this.bodyText4 = bodyText4;
        this.leftNegativeButton = leftNegativeButton;
        this.rightPositiveButton = rightPositiveButton;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for system services, strings and the call-permission check. onAttach runs before
        // onCreateDialog, so the context is set when the dialog is built.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogFragment = this;
        // Recreated by the system (e.g. on rotation), it has lost its texts, layout and listener,
        // so it closes instead of showing blank.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        accessibilityManager = (AccessibilityManager)mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        setupDialog(dialog);
        return dialog;
    }

    public void setupDialog(Dialog dialog) {
        this.dialog = dialog;
        // requestFeature must come before setContentView, because the window rejects feature
        // requests once content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if(resourceIdLayout.isEmpty()) {
            dialog.setContentView(R.layout.redirect_dialog_layout);
        }else{
            // getIdentifier resolves the name against the app's package, so the name must match a
            // layout resource there.
            dialog.setContentView(getResources().getIdentifier(resourceIdLayout, "layout", getActivity().getPackageName()));
        }
        Window window = dialog.getWindow();
        // MATCH_PARENT in both directions makes the dialog fill the screen. The status bar is then
        // hidden, through the insets controller from API 30 and through the fullscreen flag below
        // that.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            //noinspection deprecation
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        try {
            AccessibilityManager mAccessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // When accessibility is on, an announcement with the popup string tells screen-reader
            // users that a popup opened. Any exception here is caught and ignored, so the dialog
            // still shows.
            if (mAccessibilityManager.isEnabled()) {
                AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
                accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                accessibilityEvent.setClassName("");
                accessibilityEvent.getText().add(mContext.getString(R.string.popup));
                accessibilityEvent.setSource(dialogTitle);
                mAccessibilityManager.sendAccessibilityEvent(accessibilityEvent);
            }
        }catch (Exception e){
        }
        // Touches outside the window do not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        // Views are bound after a short delay, once the content view is in place
        Handler handler = new Handler();
        // The no-argument Handler posts to the looper of the calling thread, which is the main
        // thread during onCreateDialog. setDialogView must run before setCustomDialog, because the
        // latter uses the fields the former sets.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setDialogView();
                setCustomDialog();
            }
        }, 500);


    }

    /**
     * Looks every view up by id in the dialog. The four body texts and both buttons are
     * dereferenced here, so any custom layout needs them, while dialog_opened_heading may be
     * absent.
     */
    public void setDialogView() {
        dialogTitle = dialog.findViewById(R.id.dialog_title);
        CommonUIUtilities.setHeadingTrueOnView(dialogTitle);
        dialogSubTitle = dialog.findViewById(R.id.dialog_sub_title);
        dialogListHeader = dialog.findViewById(R.id.dialog_list_header);
        dialogBodyText1 = dialog.findViewById(R.id.dialog_body_text_1);
        // LinkMovementMethod makes link spans clickable, which the HTML set on body text 1 depends
        // on.
        dialogBodyText1.setMovementMethod(LinkMovementMethod.getInstance());
        dialogBodyText2 = dialog.findViewById(R.id.dialog_body_text_2);
        dialogBodyText2.setMovementMethod(LinkMovementMethod.getInstance());
        dialogBodyText3 = dialog.findViewById(R.id.dialog_body_text_3);
        dialogBodyText3.setMovementMethod(LinkMovementMethod.getInstance());
        dialogBodyText4 = dialog.findViewById(R.id.dialog_body_text_4);
        dialogBodyText4.setMovementMethod(LinkMovementMethod.getInstance());
        dialogLeftButton = dialog.findViewById(R.id.dialog_body_btn_left);
        dialogRightButton = dialog.findViewById(R.id.dialog_body_btn_right);
        dialogOpenedHeading = dialog.findViewById(R.id.dialog_opened_heading);
        if(dialogOpenedHeading != null) {
            // INVISIBLE hides the heading but keeps its space in the layout.
            dialogOpenedHeading.setVisibility(View.INVISIBLE);
        }
        // Both clicks read the listener given to setRedirectDialogFragmentListener at click time.
        // Nothing here dismisses the dialog, so the listener decides whether to close it.
        dialogLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDialogLeftNegativeClick(dialogFragment);
            }
        });
        dialogRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDialogRightPositiveClick(dialogFragment);
            }
        });
    }

    /**
     * Adding the fragment with a tag is enough for DialogFragment to show its dialog.
     * commitAllowingStateLoss lets this run after state was saved, and a finishing or destroyed
     * activity gets no transaction.
     */
    public void commitDialog(AppCompatActivity appCompatActivity, String tag) {
        if (!appCompatActivity.isFinishing() && !appCompatActivity.isDestroyed()) {
            appCompatActivity.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes, so its window does not outlive the
        // fragment's view.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Each view whose text is not null is shown and filled. Everything sits in one try, so an
     * exception stops the remaining steps and is only printed.
     */
    public void setCustomDialog() {
        try {
            if (title != null) {
                dialogTitle.setVisibility(View.VISIBLE);
                dialogTitle.setText(title);
                CommonUIUtilities.setHeadingTrueOnView(dialogTitle);
            }
            if (subTitle != null) {
                dialogSubTitle.setVisibility(View.VISIBLE);
                dialogSubTitle.setText(subTitle);
                // With no title, a non-empty subtitle is read as the heading. For example, "Plan
                // details" gets the description "Plan details, " followed by the heading_title
                // string.
                if(title == null && !subTitle.isEmpty()){
                    dialogSubTitle.setContentDescription(subTitle+ ", " + getResources().getString(R.string.heading_title));
                }
            }
            if (bodyListHeader != null) {
                dialogListHeader.setVisibility(View.VISIBLE);
                dialogListHeader.setText(bodyListHeader);
            }
            if (bodyText1 != null) {
                dialogBodyText1.setVisibility(View.VISIBLE);
                setDialogBodyText1Value(bodyText1);
            } else {
                // With no first body text, the e-SIM layout keeps its own texts. In that layout,
                // body text 3 becomes a link that closes the dialog and opens the FAQ address.
                try {
                    if(resourceIdLayout.equalsIgnoreCase("redirect_dialog_e_sim_info_pop_up")) {
                        dialogBodyText3.setContentDescription(getResources().getString(R.string.text_e_sim_more_info) + "," + getResources().getString(R.string.link_text));
                        // The address is read once here and captured by the click lambda, so later
                        // changes to the global value do not reach this dialog.
                        String mAddOn = CommonUIGlobalValues.getESIMFaqLink();
                        dialogBodyText3.setOnClickListener(view -> {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            redirectToWebPage(mAddOn);
                        });
                    }
                    CommonUIUtilities.setHeadingTrueOnView(dialogTitle);
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if (bodyText2 != null) {
                dialogBodyText2.setVisibility(View.VISIBLE);
                dialogBodyText2.setText(bodyText2);
            }
            if (bodyText3 != null) {
                dialogBodyText3.setVisibility(View.VISIBLE);
                dialogBodyText3.setText(bodyText3);
            }
            if (bodyText4 != null) {
                dialogBodyText4.setVisibility(View.VISIBLE);
                dialogBodyText4.setText(bodyText4);
            }
            // A lone button is centered. With both buttons present, a right label longer than 15
            // characters shrinks the right button to 12 sp; a 16-character label gives 16 > 15, so
            // 12 sp.
            if (leftNegativeButton != null) {
                if (rightPositiveButton == null) {
                    dialogLeftButton.setVisibility(View.VISIBLE);
                    dialogLeftButton.setText(leftNegativeButton);
                    dialogLeftButton.setGravity(Gravity.CENTER);
                } else {
                    dialogLeftButton.setVisibility(View.VISIBLE);
                    dialogLeftButton.setText(leftNegativeButton);
                    if(rightPositiveButton.length() > 15) {
                        dialogRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                    }
                }
            }
            // This mirrors the left-button logic, centering a lone right button and applying the
            // same 12 sp rule when both labels are set.
            if (rightPositiveButton != null) {
                if (leftNegativeButton == null) {
                    dialogRightButton.setVisibility(View.VISIBLE);
                    dialogRightButton.setText(rightPositiveButton);
                    dialogRightButton.setGravity(Gravity.CENTER);
                } else {
                    dialogRightButton.setVisibility(View.VISIBLE);
                    dialogRightButton.setText(rightPositiveButton);
                    if(rightPositiveButton.length() > 15) {
                        dialogRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the link with ACTION_VIEW, for RedirectClickListener and the e-SIM link. startActivity
     * throws if the fragment is not attached or no app handles the URI.
     */
    public void redirectToWebPage(String linkName) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(linkName));
        startActivity(webIntent);
    }
    /**
     * Returns true when CALL_PHONE is held or the device is below API 23. Otherwise it requests
     * the permission with request code 1 and returns false, so the caller has to retry after the
     * result. mContext must be an Activity for that request.
     */
    public boolean isPermissionGrantedForCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * This listener receives both button clicks and is read on each click.
     */
    public void setRedirectDialogFragmentListener(RedirectDialogFragmentListener listener) {
        this.listener = listener;
    }

    public void setRedirectDialogFragmentBottomLinkListener(RedirectDialogFragmentListener listener) {
        this.linkListener = listener;
    }

    /**
     * Parses the text as HTML, in compact mode from API 24, so anchor tags become clickable spans.
     * The description then appends ", Link", so "See terms" becomes "See terms, Link".
     */
    private void setDialogBodyText1Value(String bodyText1) {
        Spanned spannedText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedText = Html.fromHtml(bodyText1, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spannedText = Html.fromHtml(bodyText1);
        }
        dialogBodyText1.setText(spannedText);
        dialogBodyText1.setContentDescription(dialogBodyText1.getText().toString() + ", " + "Link");
    }

    /**
     * Callbacks for the two dialog buttons. Each receives this fragment so the implementer can
     * dismiss it.
     */
    public interface RedirectDialogFragmentListener {
        void onDialogLeftNegativeClick(DialogFragment dialog);

        void onDialogRightPositiveClick(DialogFragment dialog);
    }
}
