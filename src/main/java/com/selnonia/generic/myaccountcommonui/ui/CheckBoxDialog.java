package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * Update suggestion dialog with a "do not ask again" check box: the positive button opens the
 * update, the negative one goes on without it. The caller reads the check box in its negative
 * listener.
 */
public class CheckBoxDialog extends DialogFragment {

    public interface CustomDialogPositiveButtonClickListener {
        void onPositiveButtonClick(Dialog dialog);
    }

    public interface CustomDialogNegativeButtonClickListener {
        void onNegativeButtonClick(Dialog dialog);
    }

    private CustomDialogPositiveButtonClickListener positiveListener;
    private CustomDialogNegativeButtonClickListener negativeListener;
    private CheckBox skipCheckBx;

    public CheckBoxDialog() {
    }

    public static CheckBoxDialog init(AppCompatActivity activity) {
        CheckBoxDialog checkBoxDialog = new CheckBoxDialog();
        checkBoxDialog.setCancelable(false);
        return checkBoxDialog;
    }

    public void setCustomDialogPositiveButtonClickListener(CustomDialogPositiveButtonClickListener listener) {
        this.positiveListener = listener;
    }

    public void setCustomDialogNegativeButtonListener(CustomDialogNegativeButtonClickListener listener) {
        this.negativeListener = listener;
    }

    public CheckBox getSkipCheckBx() {
        return skipCheckBx;
    }

    public void commitDialog(AppCompatActivity activity, String tag) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_check_box);
        skipCheckBx = dialog.findViewById(R.id.check_box_dialog_skip);
        Button positiveButton = dialog.findViewById(R.id.check_box_dialog_positive_button);
        Button negativeButton = dialog.findViewById(R.id.check_box_dialog_negative_button);
        positiveButton.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onPositiveButtonClick(dialog);
            }
        });
        negativeButton.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onNegativeButtonClick(dialog);
            } else {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
