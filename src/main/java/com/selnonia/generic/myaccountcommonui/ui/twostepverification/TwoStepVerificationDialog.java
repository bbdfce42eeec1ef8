/*
 * Shows a full-screen picker of two-step verification delivery options and reports the user's
 * choice to a listener. onCreateDialog builds a Dialog, setupDialog styles its window and sets the
 * layout, then setupDialogView wires the buttons and fills the RecyclerView from
 * buildVerificationOptions. The shared adapter calls back onOptionSelected, which stores the
 * tapped row in selectedOption, and the Continue button reads that field. Close, back and Continue
 * each notify the listener first and then dismiss.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;

import java.util.ArrayList;
import java.util.List;

public class TwoStepVerificationDialog extends DialogFragment implements TwoStepVerificationAdapter.TwoStepVerificationAdapterListener {

    /**
     * Created with this fragment as its callback, so row taps come back through onOptionSelected.
     */
    private final TwoStepVerificationAdapter adapter = new TwoStepVerificationAdapter(this);

    private RecyclerView recyclerView;
    private String title = null;
    private List<String> deviceList;
    private String email;
    /**
     * Stays null until a row is tapped; Continue will not proceed while it is null.
     */
    private TwoStepVerificationModel selectedOption;

    private Dialog dialog;
    public interface TwoStepVerificationDialogListener{
        void onContinueButtonClick(TwoStepVerificationModel option);
        void onDialogBackPressed();
    }

    private TwoStepVerificationDialogListener listener;

    public TwoStepVerificationDialog() {
    }

    /**
     * Each string in deviceList becomes one phone row when the option list is built.
     */
    public TwoStepVerificationDialog(List<String> deviceList, String email) {
        this.deviceList = deviceList;
        this.email = email;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        if(this.deviceList == null && this.email == null ) {
            this.dismiss();
        }
        if (getArguments() != null) {
            // The argument key is the text of the two_factor_account_title resource, and later
            // only whether a value was found matters, not what it says.
            title = getArguments().getString(getString(R.string.two_factor_account_title));
        }
        setupDialog(dialog);
        return dialog;
    }

    @Override
    public void onOptionSelected(TwoStepVerificationModel option) {
        // Keeps the choice for the Continue button and has the adapter redraw the selection state
        // of its rows.
        selectedOption = option;
        adapter.updateSelection(selectedOption);
    }

    public void setTwoStepVerificationDialogListener(TwoStepVerificationDialogListener listener){
        this.listener = listener;
    }

    public void setupDialog(Dialog dialog){
        this.dialog = dialog;
        // Android requires requestFeature before setContentView and throws otherwise; the view
        // lookups in setupDialogView also depend on the layout being set first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.verification_2fa_picker_dialog);
        // API 30 and later hide the status bar through the insets controller; older versions use
        // the fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = dialog.getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Outside taps do not close the dialog, so the only exits are close, back and Continue,
        // each of which notifies the listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.customdialogbackground);
        setupDialogView();
    }

    public void setupDialogView(){
        ImageView closeDialog = dialog.findViewById(R.id.close_button);
        TextView headerText = dialog.findViewById(R.id.header_label);
        TextView subHeaderText = dialog.findViewById(R.id.sub_header_label);
        recyclerView = dialog.findViewById(R.id.options_list);
        Button continueButton = dialog.findViewById(R.id.two_fa_continue_button);
        // Any non-null title, even an empty one, picks the account header; the title's own text is
        // never shown.
        if (title != null){
            headerText.setText(R.string.two_factor_account_title);
        } else {
           headerText.setText(R.string.two_factor_title);
        }
        subHeaderText.setText(CommonUIUtilities.fromHtml("Tell us how to send you<br> the code"));
        setupVerificationOptions();
        closeDialog.setOnClickListener(v -> {
            if(listener != null){
                listener.onDialogBackPressed();
            }
            dismiss();
        });

        continueButton.setOnClickListener(v -> {
            // With nothing selected a toast is shown and the dialog stays open.
            if(selectedOption != null){
                if(listener != null){
                    listener.onContinueButtonClick(selectedOption);
                }
                dismiss();
            } else {
                Toast.makeText(getActivity(), "Please select a verification option!", Toast.LENGTH_LONG).show();
            }
        });
        // Returns true for every key, so all key events stop here; only back has an action, which
        // notifies the listener and dismisses.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {
                    TwoStepVerificationDialog.this.listener.onDialogBackPressed();
                }
                TwoStepVerificationDialog.this.dismiss();
            }
            return true;
        });
    }

    private void setupVerificationOptions(){
        adapter.setOptions(buildVerificationOptions());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Called after setOptions so the list draws the rows just built.
        adapter.notifyDataSetChanged();
    }

    /**
     * With a deviceList of two numbers the result is six rows: the send-text title, two PHONE
     * rows, an UNDERLINE separator, the Other title and the OTHER option. For a null or empty list
     * only the last two rows are built.
     */
    private List<TwoStepVerificationModel> buildVerificationOptions(){
        List<TwoStepVerificationModel> options = new ArrayList<>();

        if(this.deviceList != null && !this.deviceList.isEmpty()){
            options.add(new TwoStepVerificationModel(getString(R.string.send_text_to_phone), TwoStepVerificationType.TITLE));
            for(String phone : this.deviceList){
                options.add(new TwoStepVerificationModel(phone, TwoStepVerificationType.PHONE));
            }
        }
        if(this.deviceList != null && !this.deviceList.isEmpty()){
            options.add(new TwoStepVerificationModel("", TwoStepVerificationType.UNDERLINE));
        }

        options.add(new TwoStepVerificationModel(getString(R.string.other), TwoStepVerificationType.TITLE));
        options.add(new TwoStepVerificationModel(getString(R.string.other_option), TwoStepVerificationType.OTHER));

        return options;
    }
}
