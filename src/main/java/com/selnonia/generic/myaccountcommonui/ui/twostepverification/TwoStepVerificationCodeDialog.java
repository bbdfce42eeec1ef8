/*
 * Shows a dialog in which the user types a six-digit verification code into six single-digit
 * fields and submits it, passing each user action to a TwoStepVerificationCodeListener.
 * onCreateDialog builds a Dialog, and setupDialog styles its window before setupDialogView finds
 * the views, wires the clicks and fills in texts from the resend option. The verify button joins
 * the digit fields into the hidden input of the custom edit box and checks its length, then either
 * hands the code to the listener or shows an error. The line-lock flag is read during setup, so it
 * takes effect only if set before the dialog is created.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

@SuppressLint({"ResourceType", "CheckResult"})
public class TwoStepVerificationCodeDialog extends DialogFragment {
    private Typeface Bold;
    private Typeface Medium;
    private Typeface Regular;
    private TextView verifyTitleText;
    private TextView verifyText;
    private ImageView closeButton;

    private VerizonCustomEditBox vdtVerificationCodeEnter_2fa;
    // One field per digit, filled in setupDialogView from ids built from the index.
    private EditText[] vdtVerificationCodeEnter_2fa_digits;
    private Button verifyButton;
    private EditText verificationCode;

    private TextView newCodeLink;
    Dialog dialog;
    private TwoStepVerificationCodeListener listener;
    // The option the code was sent to. It is passed back unchanged in listener calls and picks the
    // subheading text; the no-argument constructor leaves it null, which skips the phone and email
    // subheadings.
    private TwoStepVerificationModel resendOption;
    private TextView lineMin;
    private boolean isFromLineLockFlow = false;
    LinearLayout verifyEmailLayout;
    private TextView newEmailLink;

    public boolean isFromLineLockFlow() {
        return isFromLineLockFlow;
    }

    public void setFromLineLockFlow(boolean fromLineLockFlow) {
        this.isFromLineLockFlow = fromLineLockFlow;
    }

    // Sets the count for the id lookup loop, the join on verify and the red error colouring.
    // validateCodeEntered and setMaxLength use a literal 6 instead.
    int totalDigits = 6;

    public TwoStepVerificationCodeDialog() {
    }

    public TwoStepVerificationCodeDialog(TwoStepVerificationModel resendOption) {
        this.resendOption = resendOption;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        setupDialog(dialog);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }

    // Swaps the background drawable along with the enabled state so that the button's look matches
    // whether it can be tapped.
    public void disableVerifyButton(boolean disabled) {
        if (disabled) {
            verifyButton.setEnabled(false);
            verifyButton.setBackground(getResources().getDrawable(R.drawable.button_round_corners_disabled));
        } else {
            verifyButton.setEnabled(true);
            verifyButton.setBackground(getResources().getDrawable(R.drawable.button_round_corners_save));
        }
    }

    public void setTwoStepVerificationCodeListener(TwoStepVerificationCodeListener listener) {
        this.listener = listener;
    }

    public void setupDialog(Dialog dialog) {
        this.dialog = dialog;
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //must be first statement to remove title bar
        dialog.setContentView(R.layout.verification_code_dialog);
        // On API 30 and up the status bar is hidden through the insets controller; older versions
        // use the full-screen window flag.
        if(Build.VERSION.SDK_INT >= 30){
            WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        }else {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        // Taps outside the dialog do not close it, so it closes only through the close button, the
        // back key or the caller.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.customdialogbackground);
        setupDialogView();
    }

    public void setupDialogView() {
        verifyTitleText = dialog.findViewById(R.id.verify_title_text);
        verifyText = dialog.findViewById(R.id.verify_text);
        newCodeLink = dialog.findViewById(R.id.new_code_link);
        lineMin = dialog.findViewById(R.id.verify_min_email);
        verificationCode = dialog.findViewById(R.id.verification_code_enter_2fa);
        closeButton = dialog.findViewById(R.id.custom_2fa_close_button);
        verifyButton = dialog.findViewById(R.id.custom_2fa_verifyButton);
        verifyEmailLayout = dialog.findViewById((R.id.verify_email_lay));
        newEmailLink = dialog.findViewById((R.id.new_code_email_link));
        // Shows the formatted phone number in the subheading. For email options this is
        // overwritten further down.
        if ((resendOption != null)) {
            if (resendOption.getOptionTitle() != null) {
                lineMin.setText(CommonUIUtilities.fromHtml(getResources().getString(R.string.line_lock_confirm_subheading1, CommonUIUtilities.getFormatttedPhoneNumber(resendOption.getOptionTitle()))));
            }

        }
        // The email-link row stays in its layout default visibility unless this flag was set
        // before setup.
        if(isFromLineLockFlow){
            verifyEmailLayout.setVisibility(View.VISIBLE);
        }
        // Toggles between email and SMS delivery by comparing the link's current text with the
        // receive-link string. While the link shows that string, a tap switches the subheading to
        // the user's email and relabels the link for SMS; otherwise it switches back to the
        // formatted phone number. Both branches call the same listener method with the same
        // arguments, so the listener is not told which way the toggle went.
        newEmailLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(newEmailLink.getText().toString().equalsIgnoreCase(getString(R.string.receive_link))){
                    newEmailLink.setText(R.string.receive_SMS);
                    lineMin.setText(CommonUIUtilities.fromHtml(getResources().getString(R.string.line_lock_confirm_subheadingemail, GlobalLibraryValues.getUserEmail())));
                    listener.oneNewCodeToEmailClicked(resendOption, TwoStepVerificationCodeDialog.this);
                }
                else{
                    newEmailLink.setText(R.string.receive_link);
                    lineMin.setText(CommonUIUtilities.fromHtml(getResources().getString(R.string.line_lock_confirm_subheading1, CommonUIUtilities.getFormatttedPhoneNumber(resendOption.getOptionTitle()))));
                    listener.oneNewCodeToEmailClicked(resendOption, TwoStepVerificationCodeDialog.this);
                }
            }
        });
        // Computed once here, so the spoken description keeps the link's first text after later
        // toggles.
        newEmailLink.setContentDescription(newEmailLink.getText() + " " + getString(R.string.link_text));
        Bold = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Bold.ttf");
        Medium = Typeface
                .createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf");
        Regular = Typeface
                .createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf");
        vdtVerificationCodeEnter_2fa = dialog.findViewById(R.id.vdt_verification_code_enter_2fa);
        // The box is set up for numeric input with a six-character limit and incomplete-code error
        // texts.
        vdtVerificationCodeEnter_2fa.init(getActivity(), "number");

        vdtVerificationCodeEnter_2fa.setLabel("");
        vdtVerificationCodeEnter_2fa.setMaxLength(6);
        vdtVerificationCodeEnter_2fa.setErrorText(getString(R.string.incomplete_code));
        vdtVerificationCodeEnter_2fa.setDefaultErrorText(getString(R.string.incomplete_code));

        // The box's own edit text is hidden; it only holds the joined code for validation and
        // error display.
        vdtVerificationCodeEnter_2fa.getEditext().setVisibility(View.GONE);

        vdtVerificationCodeEnter_2fa_digits = new EditText[totalDigits];

        for ( int i = 0; i < totalDigits; i++ ) {
            // Looks up ids by name at runtime using the suffixes 0 to 5, so the layout must define
            // all six for the watcher to be attached.
            int resourceId = getResources().getIdentifier("vdt_verification_code_enter_2fa_" + i, "id", getContext().getPackageName());
            vdtVerificationCodeEnter_2fa_digits[i] = dialog.findViewById(resourceId);
            vdtVerificationCodeEnter_2fa_digits[i].addTextChangedListener(new VerifyDigitWatcher(vdtVerificationCodeEnter_2fa_digits[i]));
        }

        String titleVerifycode = getResources().getString(R.string.verify_code);

        // checking for resend option to display verify title of EMAIL verification
        if (resendOption != null) {
            // For email options the title gets an email suffix, and the subheading shows the
            // option title or falls back to the stored user email.
            if (resendOption.getVerificationType() == TwoStepVerificationType.EMAIL) {
                titleVerifycode = titleVerifycode + " (" + TwoStepVerificationType.EMAIL.toString() + ")";
                if (resendOption.getOptionTitle() != null) {
                    lineMin.setText(CommonUIUtilities.fromHtml(getResources().getString(R.string.line_lock_confirm_subheadingemail, resendOption.getOptionTitle())));

                }
                else {
                    lineMin.setText(CommonUIUtilities.fromHtml(getResources().getString(R.string.line_lock_confirm_subheadingemail, GlobalLibraryValues.getUserEmail())));
                }
            }
        }

        // Makes screen readers announce the title as a heading and offer no click action on it.
        ViewCompat.setAccessibilityDelegate(verifyTitleText, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                info.setHeading(true);
                host.setClickable(false);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        });

        verifyTitleText.setText(titleVerifycode);
        newCodeLink.setText(R.string.new_code_link);
        newCodeLink.setContentDescription(getResources().getString(R.string.new_code_cd));

        // Handles New code link click
        newCodeLink.setOnClickListener(v -> listener.onNewCodeLinkClicked(TwoStepVerificationCodeDialog.this, resendOption));

        // Notifies the back press before dismissing; dismiss then also leads to onDismiss and
        // onDialogDismissed.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogBackPressed();
                }
                dismiss();
            }
        });

        verifyButton.setText(R.string.verify_button);
        verifyTitleText.setTypeface(Bold);
        verifyButton.setTypeface(Medium);

        // Joins the trimmed text of each digit field in order. Example: the digits 1, 2, 3, empty,
        // 5, 6 join to "12356", which has length 5, so the incomplete-code error shows. If all
        // fields are empty the join gives "" and the empty-code message is shown instead.
        verifyButton.setOnClickListener(v -> {
            StringBuffer buffer = new StringBuffer();
            for ( int i = 0; i < totalDigits; i++ ) {
                EditText editText = vdtVerificationCodeEnter_2fa_digits[i];

                if ( editText != null ) {
                    buffer.append(editText.getText().toString().trim());
                }
            }

            // Verify code
            vdtVerificationCodeEnter_2fa.input.setText(buffer.toString());

            if ( validateCodeEntered(vdtVerificationCodeEnter_2fa.input.getText()) ) {
                if ( listener != null ) {
                    listener.onDialogBtnClick(TwoStepVerificationCodeDialog.this, resendOption, vdtVerificationCodeEnter_2fa.input.getText().toString());
                }
            }
            else {
                if ( TextUtils.isEmpty(vdtVerificationCodeEnter_2fa.input.getText()) ) {
                    vdtVerificationCodeEnter_2fa.setErrorText(getString(R.string.empty_verification_code));
                    vdtVerificationCodeEnter_2fa.showErrorText(true);
                }
                else {
                    vdtVerificationCodeEnter_2fa.showErrorText(true);
                    vdtVerificationCodeEnter_2fa.setErrorText(getString(R.string.incomplete_code));
                }
            }
        });

        // Handles the back key like the close button. Returning true consumes the key so the
        // dialog's default back handling does not run as well.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // If the dialog is displayed and the back button is clicked

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {
                    listener.onDialogBackPressed();
                }
                dismiss();
                return true;
            }
            return false;
        });
    }

    /**
     * Validate verification code entry
     *
     * @param codeEditable Editable instance
     * @return true if a six-digit code is entered, false otherwise
     */
    private boolean validateCodeEntered(Editable codeEditable) {
        // Checks only the length of the joined text, not which characters it holds.
        return (codeEditable != null && !TextUtils.isEmpty(codeEditable) && codeEditable.length() == 6);
    }

    /**
     * Show error on invalid verification code or other errors
     *
     * @param errorText error string
     */
    public void showVerificationError(String errorText) {
        // Also turns each digit field's text red; nothing in this class sets the colour back.
        vdtVerificationCodeEnter_2fa.showErrorText(true);
        vdtVerificationCodeEnter_2fa.setErrorText(errorText);

        for ( int i = 0; i < totalDigits; i++ ) {
            if ( vdtVerificationCodeEnter_2fa_digits[i] != null ) {
                vdtVerificationCodeEnter_2fa_digits[i].setTextColor(Color.RED);
            }
        }
    }

    // Callbacks through which the dialog hands every user action to its owner, which performs the
    // resend and the verification.
    public interface TwoStepVerificationCodeListener {
        void onNewCodeLinkClicked(TwoStepVerificationCodeDialog dialog, TwoStepVerificationModel resendOption);

        void oneNewCodeToEmailClicked(TwoStepVerificationModel resendOption, TwoStepVerificationCodeDialog codeDialog);

        void onDialogDismissed();

        void onDialogBackPressed();

        void onDialogBtnClick(TwoStepVerificationCodeDialog dialog, TwoStepVerificationModel resendOption, String code);
    }

    /**
     * Digit watcher for verify code input fields
     */
    private class VerifyDigitWatcher implements TextWatcher {
        private EditText editText;

        private VerifyDigitWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The tag marks this field's own setText call below, so the watcher ignores that
            // change instead of handling it again.
            if ( editText.getTag() != null ) {
                return;
            }

            String text = s.toString();

            if (text != null && text.length() > 1) {

                if ( editText != null ) {
                    View parentView = editText.focusSearch(View.FOCUS_RIGHT);

                    if ( parentView != null && parentView instanceof EditText ) {
                        EditText nextEditText = (EditText) parentView;

                        if (nextEditText != null && nextEditText.requestFocus()) {
                            editText.setTag("innerUpdate");
                            editText.setText(String.valueOf(text.charAt(0)));
                            editText.getResources().getResourceEntryName(editText.getId());
                            editText.setTag(null);
                            nextEditText.setText(text.substring(1));
                            nextEditText.setSelection(nextEditText.getText().toString().trim().length());
                        }
                    }
                    else {
                        // No field lies to the right, as for the last digit, so only the first
                        // character is kept and the rest is dropped. That shorter text re-enters
                        // this watcher but has a single character, so nothing more happens.
                        editText.setText(String.valueOf(text.charAt(0)));
                        editText.setSelection(editText.getText().toString().trim().length());
                    }
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
