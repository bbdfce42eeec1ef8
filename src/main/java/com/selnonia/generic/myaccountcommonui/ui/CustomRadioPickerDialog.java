/*
 * Presents a single-choice radio list in a DialogFragment, with a title and one action button.
 * newInstance stores the title, items and button text in the arguments bundle. onCreateDialog
 * reads them back and builds a plain Dialog, then setupDialog, setDialogView and
 * fillRadioGroupItems fill in the layout in that order. User actions go out through
 * CustomRadioPickerDialogListener: the button passes the fragment, a checked radio reports its
 * position, and a cancel reports a back press. The listener is either set directly or recovered in
 * onCreate from the parent fragment or the activity.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;

import java.util.ArrayList;

public class CustomRadioPickerDialog extends DialogFragment {

    public RadioGroup radioGroup;
    /**
     * The Dialog built in onCreateDialog; setDialogView and onDestroyView work on this instance.
     */
    Dialog dialog;
    private TextView dialogTitle;
    private Button continueBtn;
    private String title;
    private String btnName;
    private ArrayList<String> radioGroupItems;
    private Typeface Bold, Medium, Regular;
    /**
     * Holds this fragment so the anonymous click listener can pass it to the host.
     */
    private DialogFragment dialogFragment;
    private CustomRadioPickerDialogListener listener;

    /**
     * The values go into the arguments bundle rather than into fields, so they survive fragment
     * recreation; onCreateDialog reads them back under the same keys.
     */
    public static CustomRadioPickerDialog newInstance(String title, ArrayList<String> radioGroupItems, String btnName) {

        CustomRadioPickerDialog frag = new CustomRadioPickerDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("radioGroupItems", radioGroupItems);
        args.putString("btnName", btnName);
        frag.setArguments(args);
        return frag;
    }

    //Listener used to interact with fragment and activity
    public void setCustomRadioPickerDialogListener(CustomRadioPickerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dialogFragment = this;
        // After the framework recreates the fragment, take the listener back from the host.
        if (listener == null && getParentFragment() instanceof CustomRadioPickerDialogListener) {
            // The parent fragment is checked before the activity, so a nested host wins when both
            // implement the interface.
            listener = (CustomRadioPickerDialogListener) getParentFragment();
        } else if (listener == null && getActivity() instanceof CustomRadioPickerDialogListener) {
            listener = (CustomRadioPickerDialogListener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Reads the values stored by newInstance; if the fragment is created another way,
        // getArguments returns null and this line throws.
        title = getArguments().getString("title");
        radioGroupItems = getArguments().getStringArrayList("radioGroupItems");
        btnName = getArguments().getString("btnName");
        dialog = new Dialog(getActivity());
        setupDialog(dialog);
        return dialog;
    }

    /**
     * setupDialog: Set the dialog component
     *
     * @param dialog: the dialog to set up
     */
    public void setupDialog(Dialog dialog) {
        this.dialog = dialog;
        // The no-title feature has to be requested before setContentView, because the window
        // rejects feature requests once content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radiopicker_dialog);

        // On API 30 and above the status bar is hidden through the window insets controller;
        // earlier versions fall back to the FLAG_FULLSCREEN window flag.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = dialog.getWindow()
                    .getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }

        }else{
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        // Tapping outside does not close the dialog; the back key still cancels it, and that
        // cancel reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.customdialogbackground);
        setDialogView();
    }

    public void setDialogView() {
        radioGroup = dialog.findViewById(R.id.radio_group);
        dialogTitle = dialog.findViewById(R.id.custom_dialog_title);
        continueBtn = dialog.findViewById(R.id.custom_dialog_body_btn);

        // Typefaces are loaded from the app assets; createFromAsset throws if a font file is
        // missing.
        Bold = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Bold.ttf");
        Medium = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf");
        Regular = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf");
        dialogTitle.setText(title);
        continueBtn.setText(btnName);

        dialogTitle.setTypeface(Bold);
        continueBtn.setTypeface(Medium);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing; the dialog stays open unless the
                // listener dismisses it.
                if (listener != null) {
                    listener.onDialogBtnClick(dialogFragment);
                }
            }
        });

        fillRadioGroupItems();
    }

    public void fillRadioGroupItems() {
        // A minus sign on a state attribute means that state is absent, so the first row matches
        // disabled buttons and the second matches enabled ones, and both get the same colour.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_enabled}, // enabled
        };
        int[] colors = new int[]{
                ContextCompat.getColor(getActivity(), R.color.color_SMGreen_STBlack_NTRed_TROrange_WFMBlue_TWOrange_GSBlue),
                ContextCompat.getColor(getActivity(), R.color.color_SMGreen_STBlack_NTRed_TROrange_WFMBlue_TWOrange_GSBlue)
        };
        ColorStateList myColorList = new ColorStateList(states, colors);
        // Adds one radio button per item, in list order.
        for (int i = 0; i < radioGroupItems.size(); i++) {
            //Radio buttons are created in code so they pick up the app theme color.
            AppCompatRadioButton tempRadioButton = new AppCompatRadioButton(getActivity());

            tempRadioButton.setText(radioGroupItems.get(i));
            tempRadioButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.customdialogtextcolor));
            //Paint the radio button with app theme color.
            tempRadioButton.setSupportButtonTintList(myColorList);
            radioGroup.addView(tempRadioButton);

            // The listener is set on the group itself, so each pass of the loop replaces the
            // previous listener with an equivalent one.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    final View radioButton = radioGroup.findViewById(checkedId);
                    // Turns the checked id into a child position. With items ["A","B","C"] as the
                    // group's only children, checking B reports 1 to onRadioBtnChecked.
                    int index = radioGroup.indexOfChild(radioButton);
                    if (listener != null) {
                        listener.onRadioBtnChecked(index);
                    }
                }
            });
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // DialogFragment calls onCancel for the back key and for cancel(), but not for dismiss(),
        // so dismissing from onDialogBtnClick does not report a back press.
        if (listener != null) {
            listener.onDialogBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        //Dismiss the dialog so its window is not leaked
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Implemented by the host; onCreate picks it up automatically when the parent fragment or the
     * activity implements it.
     */
    public interface CustomRadioPickerDialogListener {
        void onDialogBtnClick(DialogFragment dialog);

        void onDialogBackPressed();

        void onRadioBtnChecked(int position);
    }
}
