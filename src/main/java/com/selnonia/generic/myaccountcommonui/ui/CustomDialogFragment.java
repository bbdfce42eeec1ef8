/*
 * Builds a configurable popup dialog: callers supply optional title, body texts, images, up to two
 * input fields, two buttons, two bottom links and a text link, and the dialog shows only the parts
 * whose values are non-null. The values are stored in fields by constructors or setters before the
 * fragment is shown, and they are read once when the framework calls onCreateDialog. That call
 * runs setupDialog, which configures the window, then setDialogView, which finds the views, wires
 * click handlers and sets fonts, then setCustomDialog, which hides every part and re-shows the
 * filled ones. Clicks are passed back through the listener interfaces with this fragment as the
 * argument.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.DeviceOrGroupDetailsFragment;

public class CustomDialogFragment extends DialogFragment {

    /**
     * Receives the two main button clicks; it is dereferenced only when a button is tapped, so it
     * can be set any time before then.
     */
    private CustomDialogFragmentListener listener;
    /**
     * Receives the two underlined bottom-link clicks, using the same interface as the buttons: the
     * left link maps to the negative callback and the right link to the positive one.
     */
    private CustomDialogFragmentListener linkListener;
    /**
     * Receives clicks on the separate underlined text link, which is shown only when setLinktext
     * gave a non-null value.
     */
    private CustomDialogTextLinkLisetner textLinkLisetner;
    private TextViewCustomFont dialogTitle;
    private TextViewCustomFont dialogBodyTop;
    private TextViewCustomFont dialogBodyMiddle;
    private TextViewCustomFont dialogBodyTitle2;
    private TextViewCustomFont dialogBodyBottom;
    private TextViewCustomFont linkBody, linkBodyBottom;
    private LinearLayout linkBottomLayout;
    private ImageView dialogImgTop;
    private ImageView dialogImgBottom;
    private TextViewCustomFont dialogImgTopTitle;
    private TextViewCustomFont dialogImgBottomTitle;
    private EditTextCustomFont dialogEditText;
    private EditTextCustomFont dialogEditText2;
    private ButtonCustomFont dialogLeftButton;
    private ButtonCustomFont dialogRightButton;
    private TextViewCustomFont dialogBottomLinkLeft;
    private TextViewCustomFont dialogBottomLinkRight;
    private TextViewCustomFont dialog_custom_text_link;
    private TextViewCustomFont dialogTextViewMaxLengthWarning;
    private String title;
    private String bodyTop;
    private String bodyMiddle;
    private String bodyTitle2;
    private String bodyBottom;
    private String imgTopTitle;
    private String imgBottomTitle;
    private String editTextHint;
    private String editTextInitial;
    private String editTextType;
    private String editText2Hint;
    private String editText2Initial;
    private String editText2Type;
    private String leftNegativeButton;
    private String rightPositiveButton;
    private String bodyBottomLinkLeft;
    private String bodyBottomLinkRight;
    private String textLink;
    private boolean password;
    private boolean password2;
    private boolean isRewardsPopUpText;
    private Drawable imgTop;
    private Drawable imgBottom;
    /**
     * Content description for the top body text, applied only when isSetAccessibility is true and
     * bodyTop is non-null.
     */
    private String cd;

    /**
     * Values of zero or below leave the first input field unlimited; only a positive value adds a
     * length filter and the warning line.
     */
    private int maxInputLength = INPUT_LENGTH_NO_LIMIT;
    private boolean isSetAccessibility = false;

    /**
     * Set to this in onCreate so the anonymous click handlers can pass the fragment itself to the
     * listeners.
     */
    private DialogFragment dialogFragment;
    private Context mContext;

    /**
     * When true and bodyBottom is non-null, the plain bottom text is swapped for the activation
     * layout with the customer-service lines.
     */
    private boolean isActivationError;

    private Typeface Bold;
    private Typeface Medium;
    private Typeface Regular;
    private Typeface Normal;

    public final String TAG = "com.selnonia.generic.myaccountlibrary.CustomDialog";
    private final String SIMPLETAG = getClass().getSimpleName();

    /**
     * Keys compared with equals against editTextType and editText2Type in setCustomDialog;
     * matching uses the string value, so callers should pass these constants rather than retyping
     * the text.
     */
    public final static String ALPHA_NUMBER = "ALPHA_NUMBER";
    public final static String NUMBER_4_DIG = "NUMBER_4_DIG";
    public final static String NUMBER_5_DIG = "NUMBER_5DIG";
    public final static String PHONE_NUMBER = "PHONE_NUMBER";
    /**
     * Sentinel default for maxInputLength; any value that is not positive behaves the same.
     */
    public final static int INPUT_LENGTH_NO_LIMIT = -1;
    /**
     * Assigned in onCreateDialog and again in setupDialog; setDialogView looks up every view in
     * it, and onDestroyView dismisses it.
     */
    Dialog dialog;

    /**
     * Short form for a message with a title, a body and a single left button; all other parts stay
     * null and remain hidden.
     */
    public CustomDialogFragment(String title, String bodyTop, String leftNegativeButton) {
        this.title = title;
        this.bodyTop = bodyTop;
        this.leftNegativeButton = leftNegativeButton;
    }

    /**
     * No-argument form used by the fragment framework when it re-creates the fragment. Constructor
     * values are kept only in fields and not in the fragment's arguments, so a re-created instance
     * starts with all of them null.
     */
    public CustomDialogFragment(){

    }

    /**
     * Full form without images; maxInputLength limits the first input field only when it is
     * positive.
     */
    public CustomDialogFragment(String title, String bodyTop, String bodyBottom, boolean password,
                                String editTextHint, String editTextInitial, String editTextType, String bodyMiddle, String bodyTitle2,
                                boolean password2, String editText2Hint, String editText2Initial, String editText2Type,
                                String leftNegativeButton, String rightPositiveButton, String bodyBottomLinkLeft, String bodyBottomLinkRight,
                                int maxInputLength) {
        this.title = title;
        this.bodyTop = bodyTop;
        this.bodyBottom = bodyBottom;
        this.editTextHint = editTextHint;
        this.editTextInitial = editTextInitial;
        this.editTextType = editTextType;
        this.bodyMiddle = bodyMiddle;
        this.bodyTitle2=bodyTitle2;
        this.editText2Hint = editText2Hint;
        this.editText2Initial = editText2Initial;
        this.editText2Type = editText2Type;
        this.leftNegativeButton = leftNegativeButton;
        this.rightPositiveButton = rightPositiveButton;
        this.bodyBottomLinkLeft = bodyBottomLinkLeft;
        this.bodyBottomLinkRight = bodyBottomLinkRight;
        this.password=password;
        this.password2=password2;
        this.maxInputLength = maxInputLength;
    }

    /**
     * Full form that also takes the top and bottom images and their captions; a null drawable or
     * caption keeps that view hidden.
     */
    public CustomDialogFragment(String title, String bodyTop, String bodyBottom, boolean password,
                                String editTextHint, String editTextInitial, String editTextType,String bodyMiddle,String bodyTitle2,
                                boolean password2, String editText2Hint, String editText2Initial, String editText2Type,
                                String leftNegativeButton, String rightPositiveButton, String bodyBottomLinkLeft, String bodyBottomLinkRight,
                                Drawable imgTop, Drawable imgBottom, String imgTopTitle, String imgBottomTitle, int maxInputLength) {
        this.title = title;
        this.bodyTop = bodyTop;
        this.bodyBottom = bodyBottom;
        this.editTextHint = editTextHint;
        this.editTextInitial = editTextInitial;
        this.editTextType = editTextType;
        this.bodyMiddle=bodyMiddle;
        this.bodyTitle2=bodyTitle2;
        this.editText2Hint = editText2Hint;
        this.editText2Initial = editText2Initial;
        this.editText2Type = editText2Type;
        this.leftNegativeButton = leftNegativeButton;
        this.rightPositiveButton = rightPositiveButton;
        this.bodyBottomLinkLeft = bodyBottomLinkLeft;
        this.bodyBottomLinkRight = bodyBottomLinkRight;
        this.password=password;
        this.password2=password2;
        this.imgTop = imgTop;
        this.imgBottom = imgBottom;
        this.imgTopTitle=imgTopTitle;
        this.imgBottomTitle=imgBottomTitle;
        this.maxInputLength = maxInputLength;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * When true, the top body text is left-aligned and set in the regular font instead of being
     * centred.
     */
    public void setRewardsPopup(boolean bool){
        isRewardsPopUpText = bool;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the accessibility lookup in setupDialog and the setup of the title view, both
        // of which run after attach.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogFragment = this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The framework calls this after onAttach and onCreate, so mContext and dialogFragment are
        // already set when the views are wired.
        dialog = new Dialog(getActivity());
        setupDialog(dialog);
        return dialog;
    }

    /**
     * Replaces the same values the full constructor sets, except images, captions and
     * maxInputLength. It has an effect only before the dialog is created, because setCustomDialog
     * reads the fields only at that point.
     */
    public void setCustomDialogFields(String title, String bodyTop, String bodyBottom, boolean password,
                                      String editTextHint, String editTextInitial, String editTextType,String bodyMiddle,String bodyTitle2,
                                      boolean password2, String editText2Hint, String editText2Initial, String editText2Type,
                                      String leftNegativeButton, String rightPositiveButton, String bodyBottomLinkLeft, String bodyBottomLinkRight) {
        this.title = title;
        this.bodyTop = bodyTop;
        this.bodyBottom = bodyBottom;
        this.editTextHint = editTextHint;
        this.editTextInitial = editTextInitial;
        this.editTextType = editTextType;
        this.bodyMiddle=bodyMiddle;
        this.bodyTitle2=bodyTitle2;
        this.editText2Hint = editText2Hint;
        this.editText2Initial = editText2Initial;
        this.editText2Type = editText2Type;
        this.leftNegativeButton = leftNegativeButton;
        this.rightPositiveButton = rightPositiveButton;
        this.bodyBottomLinkLeft = bodyBottomLinkLeft;
        this.bodyBottomLinkRight = bodyBottomLinkRight;
        this.password=password;
        this.password2=password2;
    }

    public void setupDialog(Dialog dialog) {
        this.dialog = dialog;
        // The title feature has to be requested before setContentView adds the content, or the
        // window rejects the request.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);

        // From API 30 the status bar is hidden through the insets controller; older versions use
        // the fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // When any accessibility service is on, an announcement with the popup string is sent so
        // screen-reader users hear that a popup opened. Any failure while doing so is ignored and
        // the setup continues.
        try {
            AccessibilityManager am = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
            boolean isAccVoiceOVerEnabled = (am.isEnabled());
            if (isAccVoiceOVerEnabled) {
                AccessibilityEvent event = AccessibilityEvent.obtain();
                event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                event.setClassName("");
                event.getText().add(mContext.getString(R.string.popup));
                event.setSource(dialogTitle);
                am.sendAccessibilityEvent(event);
            }
        } catch (Exception e) {
        }
        dialog.setCanceledOnTouchOutside(false); // dialog will not dismiss when outside of dialog is clicked
        dialog.getWindow().setBackgroundDrawableResource(R.color.customdialogbackground);

        // Order matters: setCustomDialog uses the view fields that setDialogView fills.
        setDialogView();
        setCustomDialog();
    }

    /**
     * Returns the left bottom-link view, or null if called before the dialog has been created.
     */
    public TextViewCustomFont return_ForgotPassword() {
        return dialogBottomLinkLeft;
    }

    /**
     * Finds each view in the dialog layout, underlines the two bottom links, attaches click
     * handlers that forward to the listeners, and sets the fonts from the app's assets.
     */
    public void setDialogView(){
        dialogTitle= dialog.findViewById(R.id.custom_dialog_title);
        CommonUIUtilities.setAccessiblityFocus(mContext,dialogTitle);
        dialogBodyTop=dialog.findViewById(R.id.custom_dialog_body_top);
        dialogBodyBottom=dialog.findViewById(R.id.custom_dialog_body_bottom);
        linkBody=dialog.findViewById(R.id.custom_link_body);
        linkBodyBottom=dialog.findViewById(R.id.custom_link_body_bottom);
        linkBottomLayout=dialog.findViewById(R.id.link_body_bottom_layout);
        dialogImgTop=dialog.findViewById(R.id.custom_dialog_imgTop);
        dialogImgBottom=dialog.findViewById(R.id.custom_dialog_imgBottom);
        dialogImgTopTitle=dialog.findViewById(R.id.custom_dialog_imgTop_title);
        dialogImgBottomTitle=dialog.findViewById(R.id.custom_dialog_imgBottom_title);
        dialogBodyTitle2=dialog.findViewById(R.id.custom_dialog_body_et2title);
        dialogBodyMiddle=dialog.findViewById(R.id.custom_dialog_body_middle);
        dialogEditText=dialog.findViewById(R.id.custom_dialog_body_et);
        dialogTextViewMaxLengthWarning =dialog.findViewById(R.id.custom_dialog_body_tv_limit_warning);
        dialogEditText2=dialog.findViewById(R.id.custom_dialog_body_et2);
        dialogLeftButton=dialog.findViewById(R.id.custom_dialog_body_btn_left);
        dialogRightButton=dialog.findViewById(R.id.custom_dialog_body_btn_right);
        dialogBottomLinkLeft=dialog.findViewById(R.id.custom_dialog_body_bottom_link_left);
        dialogBottomLinkLeft.setPaintFlags(dialogBottomLinkLeft.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        dialogBottomLinkRight=dialog.findViewById(R.id.custom_dialog_body_bottom_link_right);
        dialogBottomLinkRight.setPaintFlags(dialogBottomLinkRight.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // This only sets a flag with no class; the type helpers called later from setCustomDialog
        // replace it with a number or text class.
        dialogEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        dialogEditText2.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        dialogLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogLeftNegativeClick(dialogFragment);
            }
        });

        dialogRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogRightPositiveClick(dialogFragment);
            }
        });
        dialogBottomLinkLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkListener.onDialogLeftNegativeClick(dialogFragment);
            }
        });

        dialogBottomLinkRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkListener.onDialogRightPositiveClick(dialogFragment);
            }
        });

        dialog_custom_text_link=dialog.findViewById(R.id.custom_text_link);
        dialog_custom_text_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textLinkLisetner.onClickTextLink(dialogFragment);
            }
        });
        // Typefaces are loaded from assets each time the dialog is set up; getActivity must be
        // non-null here, which holds while onCreateDialog runs.
        Bold = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),"fonts/Roboto-Bold.ttf");
        Medium = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),"fonts/Roboto-Medium.ttf");
        Regular = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),"fonts/Roboto-Medium.ttf");
        dialogTitle.setTypeface(Bold);
        dialogBodyTop.setTypeface(Medium);
        dialogBodyMiddle.setTypeface(Medium);
        dialogBodyTitle2 .setTypeface(Medium);
        dialogBodyBottom.setTypeface(Medium);
        dialogImgTopTitle.setTypeface(Medium);
        dialogImgBottomTitle.setTypeface(Medium);
        dialogEditText.setTypeface(Medium);
        dialogEditText2.setTypeface(Medium);
        dialogLeftButton.setTypeface(Regular);
        dialogRightButton.setTypeface(Regular);
        dialogBottomLinkLeft.setTypeface(Medium);
        dialogBottomLinkRight.setTypeface(Medium);
    }


    //<editor-fold desc="Help Methods">
    public void commitDialog(AppCompatActivity activity, String TAG) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.getSupportFragmentManager().beginTransaction().add(this, TAG).commitAllowingStateLoss();
        }
    }
    //</editor-fold>

    @Override
    public void onDestroyView() {
        // Dismisses a dialog that is still showing before the base class tears down the view, so
        // the window does not stay attached to a fragment whose view is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }
    //<editor-fold desc="Dialog Fragments Setups">
    public void setCustomDialog() {


        // Every part starts hidden, so only those with non-null values below become visible.
        dialogTitle.setVisibility(View.GONE);
        dialogBodyTop.setVisibility(View.GONE);
        dialogBodyMiddle.setVisibility(View.GONE);
        dialogBodyTitle2.setVisibility(View.GONE);
        dialogBodyBottom.setVisibility(View.GONE);
        dialogImgTopTitle.setVisibility(View.GONE);
        dialogImgBottomTitle.setVisibility(View.GONE);
        dialogEditText.setVisibility(View.GONE);
        dialogEditText2.setVisibility(View.GONE);
        dialogLeftButton.setVisibility(View.GONE);
        dialogRightButton.setVisibility(View.GONE);
        dialogBottomLinkLeft.setVisibility(View.GONE);
        dialogBottomLinkRight.setVisibility(View.GONE);
        dialogImgTop.setVisibility(View.GONE);
        dialogImgBottom.setVisibility(View.GONE);

        // A non-null link text is wrapped in u tags to be drawn underlined; for example "Learn
        // more" becomes "<u>Learn more</u>" before HTML parsing.
        if(getLinktext()==null){
            dialog_custom_text_link.setVisibility(View.GONE);
        }else {
            dialog_custom_text_link.setVisibility(View.VISIBLE);
            String strUnderline = "<u>"+getLinktext()+"</u>";
            dialog_custom_text_link.setText(CommonUIUtilities.fromHtml(strUnderline));
        }

        if (title != null) {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
            // The spoken description adds the heading string after a comma, so a screen reader
            // reads the title followed by that word.
            dialogTitle.setContentDescription(title + ", " + this.getString(R.string.heading_title));
        }

        // Takes the click action off the title node and marks the view not clickable, so
        // accessibility services do not offer it as a button.
        ViewCompat.setAccessibilityDelegate(dialogTitle, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                host.setClickable(false);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        });


        // The top body is parsed as HTML: the flag-taking overload from API 24 on, and the
        // single-argument form on older versions.
        if (bodyTop != null) {
            dialogBodyTop.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dialogBodyTop.setText(Html.fromHtml(bodyTop, Html.FROM_HTML_MODE_LEGACY));
            } else {
                dialogBodyTop.setText(Html.fromHtml(bodyTop));
            }
            if(isRewardsPopUpText) {
                dialogBodyTop.setGravity(Gravity.START );
                Normal = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),"fonts/Roboto-Regular.ttf");
                dialogBodyTop.setTypeface(Normal);
            }else{
                dialogBodyTop.setGravity(Gravity.CENTER);
            }

            if (isSetAccessibility){
                dialogBodyTop.setContentDescription(cd);
            }
        }
        // For the dialog added with this tag, the body is re-set as plain spannable text, which
        // replaces the HTML-rendered text set above. The text must be at least 5 characters, so
        // the span range below cannot go negative.
        if (getTag()!=null && getTag().equalsIgnoreCase("ACP_CARD_RESERVE_ERROR")
                && bodyTop != null && bodyTop.length() >= 5) {
            dialogBodyTop.setText(bodyTop, TextView.BufferType.SPANNABLE);
            dialogBodyTop.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable str = ((Spannable) dialogBodyTop.getText());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The target is read from a static field at click time; if nothing has
                    // registered it, the tap does nothing.
                    DeviceOrGroupDetailsFragment.CallToAddon calltoAddon=DeviceOrGroupDetailsFragment.calltoAddonClickListerner;
                    if(calltoAddon!=null) {
                        calltoAddon.callBuyAddon();
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setColor(Color.BLACK); // specific color for this link

                }

            };

            // the last five characters of the body act as the link
            int length = bodyTop.length();
            // For example, a body of 40 characters gets the span over offsets 35 to 40; exclusive
            // ends mean text inserted at either edge is not added to the link.
            str.setSpan(clickableSpan,length-5,length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }

        if (bodyMiddle != null) {
            dialogBodyMiddle.setVisibility(View.VISIBLE);
            dialogBodyMiddle.setText(bodyMiddle);
        }
        if (bodyTitle2 != null) {
            dialogBodyTitle2.setVisibility(View.VISIBLE);
            dialogBodyTitle2.setText(bodyTitle2);
        }
        if (imgTop != null) {
            dialogImgTop.setVisibility(View.VISIBLE);
            dialogImgTop.setImageDrawable(imgTop);
        }
        if (imgBottom != null) {
            dialogImgBottom.setVisibility(View.VISIBLE);
            dialogImgBottom.setImageDrawable(imgBottom);
        }
        if (bodyBottom != null) {
            // In the normal case the bottom text is rendered as HTML and the activation layout is
            // hidden; in the activation case the layout is shown and filled instead.
            if(!isActivationError) {
                dialogBodyBottom.setVisibility(View.VISIBLE);
                linkBottomLayout.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dialogBodyBottom.setText(Html.fromHtml(bodyBottom, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    dialogBodyBottom.setText(Html.fromHtml(bodyBottom));
                }
            }else{
                dialogBodyBottom.setVisibility(View.GONE);
                linkBottomLayout.setVisibility(View.VISIBLE);
                showActivationPopup();
            }
        }
        if (imgTopTitle != null) {
            dialogImgTopTitle.setVisibility(View.VISIBLE);
            dialogImgTopTitle.setText(imgTopTitle);
        }
        if (imgBottomTitle != null) {
            dialogImgBottomTitle.setVisibility(View.VISIBLE);
            dialogImgBottomTitle.setText(imgBottomTitle);
        }
        // The first input field appears only when it has a hint; an initial value without a hint
        // is never shown.
        if (editTextHint != null) {
            dialogEditText.setVisibility(View.VISIBLE);
            dialogEditText.setHint(editTextHint);
            if (editTextInitial != null) {
                dialogEditText.setText(editTextInitial);
                // Moves the cursor to the end of the prefilled text; for example, after "1234" it
                // sits at offset 4.
                dialogEditText.setSelection(editTextInitial.length());
            }
            if (password) {
                dialogEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        if (editText2Hint != null) {
            dialogEditText2.setVisibility(View.VISIBLE);
            dialogEditText2.setHint(editText2Hint);
            if (editText2Initial != null) {
                dialogEditText2.setText(editText2Initial);
            }
            if (password2) {
                dialogEditText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

        // setFilters replaces the whole filter array, so a NUMBER or ALPHA type applied later in
        // this method replaces this limit for the first field.
        if (maxInputLength > 0) {
            dialogEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
            dialogTextViewMaxLengthWarning.setVisibility(View.VISIBLE);
            // The warning text is a format resource that gets the limit as its argument; for
            // example, 20 fills in the number 20.
            dialogTextViewMaxLengthWarning.setText(getContext().getResources().getString(
                    R.string.custom_dialog_body_tv_limit_warning_text, maxInputLength));
        } else
            dialogTextViewMaxLengthWarning.setVisibility(View.GONE);


        // A single button is centred. When both buttons exist, a right label longer than 15
        // characters shrinks the right button text to 12sp; for example, a 16-character label is
        // shrunk.
        if (leftNegativeButton != null) {
            if (rightPositiveButton == null) {
                dialogLeftButton.setVisibility(View.VISIBLE);
                dialogLeftButton.setText(leftNegativeButton);
                dialogLeftButton.setGravity(Gravity.CENTER);
            } else {
                dialogLeftButton.setVisibility(View.VISIBLE);
                dialogLeftButton.setText(leftNegativeButton);
                if(rightPositiveButton.length() > 15) {
                    dialogRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }

            }
        }

        // The bottom links and the input-type setup below are reached only when a right button
        // label exists; without one, both links stay hidden and the fields keep only the
        // no-suggestion flag.
        if (rightPositiveButton != null) {
            if (leftNegativeButton == null) {
                dialogRightButton.setVisibility(View.VISIBLE);
                dialogRightButton.setText(rightPositiveButton);
                dialogRightButton.setGravity(Gravity.CENTER);
            } else {
                dialogRightButton.setVisibility(View.VISIBLE);
                dialogRightButton.setText(rightPositiveButton);
                if(rightPositiveButton.length() > 15) {
                    dialogRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            }

            // A lone link is aligned to the start edge; when both links are present, the layout's
            // own alignment is kept.
            if (bodyBottomLinkLeft != null) {
                if (bodyBottomLinkRight == null) {
                    dialogBottomLinkLeft.setVisibility(View.VISIBLE);
                    dialogBottomLinkLeft.setText(bodyBottomLinkLeft);
                    dialogBottomLinkLeft.setGravity(Gravity.START);
                } else {
                    dialogBottomLinkLeft.setVisibility(View.VISIBLE);
                    dialogBottomLinkLeft.setText(bodyBottomLinkLeft);
                }
            }

            if (bodyBottomLinkRight != null) {
                if (bodyBottomLinkLeft == null) {
                    dialogBottomLinkRight.setVisibility(View.VISIBLE);
                    dialogBottomLinkRight.setText(bodyBottomLinkRight);
                    dialogBottomLinkRight.setGravity(Gravity.START);
                } else {
                    dialogBottomLinkRight.setVisibility(View.VISIBLE);
                    dialogBottomLinkRight.setText(bodyBottomLinkRight);
                }
            }

            // Each field gets at most one type, because the four constants are different strings;
            // a null or unknown type leaves the field as set up earlier.
            if (editTextType != null && editTextType.equals(PHONE_NUMBER)) {
                setPhoneNumberType(dialogEditText);
            }
            if (editTextType != null && editTextType.equals(NUMBER_4_DIG)) {
                setNumber4Type(dialogEditText);
            }
            if (editTextType != null && editTextType.equals(NUMBER_5_DIG)) {
                setNumber5Type(dialogEditText);
            }
            if (editTextType != null && editTextType.equals(ALPHA_NUMBER)) {
                setAlphaNumberType(dialogEditText);
            }
            if (editText2Type != null && editText2Type.equals(PHONE_NUMBER)) {
                setPhoneNumberType(dialogEditText2);
            }
            if (editText2Type != null && editText2Type.equals(NUMBER_4_DIG)) {
                setNumber4Type(dialogEditText2);
            }
            if (editText2Type != null && editText2Type.equals(NUMBER_5_DIG)) {
                setNumber5Type(dialogEditText2);
            }
            if (editText2Type != null && editText2Type.equals(ALPHA_NUMBER)) {
                setAlphaNumberType(dialogEditText2);
            }
        }

    }

    /**
     * Fills the activation layout: the first line is HTML with tappable links, and the second line
     * is a fixed string followed by the customer-service number.
     */
    protected void showActivationPopup(){

        linkBody.setText(Html.fromHtml(getActivity().getResources().getString(R.string.activation_line1)));
        linkBody.setMovementMethod(LinkMovementMethod.getInstance());
        String activationLine2 = getActivity().getResources().getString(R.string.activation_line2)+CommonUIGlobalValues.getCustomerServicePhoneNumber();
        // The spoken description is the same text with every hyphen replaced by a space.
        linkBodyBottom.setContentDescription(activationLine2.replaceAll("-"," "));
        linkBodyBottom.setText(activationLine2);
        AccessibilityManager am = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The tap-to-call handler is added only when an accessibility service is on; otherwise the
        // auto-linked number in the text is the way to reach the dialer.
        if(am.isEnabled()){
            linkBodyBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent callIntent = new Intent(Intent.ACTION_VIEW);
                    // The number gets a +1 prefix in the tel URI, and ACTION_VIEW lets the system
                    // pick a dialer to open.
                    callIntent.setData(Uri.parse("tel: +1"+CommonUIGlobalValues.getCustomerServicePhoneNumber()));
                    try {
                        startActivity(callIntent);
                    } catch (ActivityNotFoundException e) {
                        // No app on this device handles phone links; the number stays shown on screen.
                    }
                }
            });
        }
        // Linkify marks phone numbers found in the text so they can be tapped to dial.
        linkBodyBottom.setAutoLinkMask(Linkify.PHONE_NUMBERS);

    }

    /**
     * Sets the field to digits with a Done key and attaches a watcher that inserts the punctuation
     * itself.
     */
    protected void setPhoneNumberType(final EditText et_min) {
        et_min.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_min.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_min.addTextChangedListener(new TextWatcher() {

            // formats the input as (xxx)xxx-xxxx while typing
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The 13-character limit fits "(555)123-4567". Typing 5 gives "(5"; typing 1 at
                // "(555" gives "(5551", which becomes "(555)1"; typing 4 at "(555)123" gives
                // "(555)1234", which becomes "(555)123-4". Each setText fires this method again,
                // but the new length no longer matches 1, 5 or 9, so it does not loop.
                et_min.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                int length = et_min.getText().length();
                String text = et_min.getText().toString();

                // At each length the expected punctuation is checked first, so text that already
                // has it is left unchanged.
                if (length == 1 && text.charAt(0) != '(') {
                    text = "(" + text;
                    et_min.setText(text);
                    // The cursor is moved back to the end, because setText would otherwise reset
                    // it.
                    et_min.setSelection(et_min.getText().length());
                }

                if (length == 5 && text.charAt(4) != ')') {
                    String sub1 = text.substring(0, 4);
                    String sub2 = text.substring(4);
                    text = sub1 + ")" + sub2;
                    et_min.setText(text);
                    et_min.setSelection(et_min.getText().length());
                }

                if (length == 9 && text.charAt(8) != '-') {
                    String sub1 = text.substring(0, 8);
                    String sub2 = text.substring(8);
                    text = sub1 + "-" + sub2;
                    et_min.setText(text);
                    et_min.setSelection(et_min.getText().length());
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * Digits only, with a Done key and at most 4 characters; this replaces any filter set before.
     */
    private void setNumber4Type(final EditText et_min) {
        et_min.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_min.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_min.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }

    /**
     * Same as the 4-digit setup, but with a limit of 5 characters.
     */
    private void setNumber5Type(final EditText et_min) {
        et_min.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_min.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_min.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
    }

    /**
     * Plain text with a Done key and at most 15 characters.
     */
    private void setAlphaNumberType(final EditText et_min) {
        et_min.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_min.setInputType(InputType.TYPE_CLASS_TEXT);
        et_min.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    }
    /**
     * Takes effect only if called before the dialog is created, and only when bodyTop is non-null.
     */
    public void setAccessbilityForBodyTop(String cd, boolean isSetAccessibility) {
        this.cd = cd;
        this.isSetAccessibility= isSetAccessibility;

    }
    //</editor-fold>


    //<editor-fold desc="Interfaces">
    public interface CustomDialogFragmentListener {
        /**
         * Called with this fragment when the left button or the left bottom link is tapped,
         * depending on which listener was registered.
         */
        void onDialogLeftNegativeClick(DialogFragment dialog);

        /**
         * Called with this fragment when the right button or the right bottom link is tapped.
         */
        void onDialogRightPositiveClick(DialogFragment dialog);


    }
    //</editor-fold>

    public interface CustomDialogTextLinkLisetner{
        /**
         * Called with this fragment when the underlined text link is tapped.
         */
        void onClickTextLink(DialogFragment dialog);
    }

    public void setCustomDialogFragmentListener(CustomDialogFragmentListener listener) {
        this.listener = listener;
    }

    public void setCustomDialogFragmentBottomLinkListener(CustomDialogFragmentListener linkListener) {
        this.linkListener = linkListener;
    }

    /**
     * Must be called before the dialog is created; true switches the bottom text area to the
     * activation layout.
     */
    public void setDialogType(boolean isActivationError){
        this.isActivationError=isActivationError;
    }

    public void setCustomDialogTextLinkList(CustomDialogTextLinkLisetner textLinkLisetner){
        this.textLinkLisetner = textLinkLisetner;
    }

    public String getLinktext() {
        return textLink;
    }

    /**
     * A null value keeps the text link hidden; any other value is shown underlined when the dialog
     * is created.
     */
    public void setLinktext(String linktext) {
        this.textLink = linktext;

    }
}
