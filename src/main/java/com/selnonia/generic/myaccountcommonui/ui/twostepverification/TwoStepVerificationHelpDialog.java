/*
 * Shows a full-screen help dialog with a customer service number that the user can tap to open the
 * phone dialer. onCreate keeps a reference to the fragment, onCreateDialog builds the Dialog from
 * its activity, setupDialog styles the window and sets the layout, and setupDialogView fills the
 * texts and wires the controls. Close and back report onDialogBackPressed and then dismiss; the
 * dismissal then reaches onDismiss, which reports onDialogDismissed, so on those paths the
 * listener hears both calls in that order.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;

public class TwoStepVerificationHelpDialog extends DialogFragment {

    private ImageView closeButton;
    private TextView titleText, subTitleText, callNumberText;
    /**
     * May be null; each callback checks it before use.
     */
    private TwoFAHelpDialogListener listener;
    private Typeface Bold, Medium, Regular;
    private DialogFragment dialogFragment;
    Dialog dialog;

    public interface TwoFAHelpDialogListener{
        void onDialogBackPressed();
        void onDialogDismissed();
    }

    public void setTwoFAHelpDialogListener(TwoFAHelpDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored for onCreateDialog, which takes the activity from this reference.
        dialogFragment = this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(dialogFragment.getActivity());
        setupDialog(dialog);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if(listener != null){
            listener.onDialogDismissed();
        }
    }

    public void setupDialog(Dialog dialog) {
        this.dialog = dialog;
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.verification_help_dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Outside taps are ignored, leaving close and back as the user's ways out.
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawableResource(R.color.customdialogbackground);
        setupDialogView();

    }

    private void setupDialogView() {
        titleText = dialog.findViewById(R.id.help_title_text);
        subTitleText = dialog.findViewById(R.id.help_subtitle_text);
        callNumberText = dialog.findViewById(R.id.help_number_text);
        closeButton = dialog.findViewById(R.id.verification_help_close_button);

        titleText.setText(getString(R.string.agent_help_title));
        subTitleText.setText(String.format(getResources().getString(R.string.agent_call_message)));
        // The number is read separately for the label, for accessibility, and again at click time
        // for the tel URI, so a change in CommonUIGlobalValues after setup reaches the dial link
        // but not the label.
        callNumberText.setText(CommonUIGlobalValues.getCustomerServicePhoneNumber());
        callNumberText.setContentDescription(CommonUIGlobalValues.getCustomerServicePhoneNumber());
        callNumberText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_VIEW with a tel URI opens the dialer with the number filled in rather
                // than placing the call.
                Intent dialPhone = new Intent(Intent.ACTION_VIEW);
                dialPhone.setData(Uri.parse("tel:" + CommonUIGlobalValues.getCustomerServicePhoneNumber()));
                try {
                    startActivity(dialPhone);
                } catch (ActivityNotFoundException e) {
                    // No app on this device handles phone links; the number stays shown on screen.
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              if (listener != null){
                  listener.onDialogBackPressed();
              }
                dismiss();
            }
        });
        // Consumes every key event by returning true; only back notifies the listener and
        // dismisses.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener != null){
                    listener.onDialogBackPressed();
                }
                TwoStepVerificationHelpDialog.this.dismiss();
            }
            return true;
        });
    }
}
