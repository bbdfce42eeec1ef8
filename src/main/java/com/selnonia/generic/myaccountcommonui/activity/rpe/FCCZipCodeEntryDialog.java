/*
 * Full-screen dialog that asks for a ZIP code, prefilled from the stored purchase ZIP code, else
 * the stored account ZIP code, else left empty. Continue passes the typed text to the listener
 * only when it has at least five characters, and otherwise flags the field. Close reports a back
 * press and then dismisses, and every dismissal reports onDialogDismissed. The two privacy links
 * open their URLs in a browser. Events reach the caller only if a listener was registered before
 * the dialog is shown.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

public class FCCZipCodeEntryDialog extends DialogFragment {

    /*
    Uses interface listener to send events back to calling Activity

     */
    private FCCZipCodeEntryListener listener;
    /**
     * The dialog built in onCreateDialog; setupDialogView looks up every view through it.
     */
    private Dialog dialog;
    private DialogFragment dialogFragment;
    private TextView zipCodeInfo;
    private Button ContinueBtn;
    private Button CloseBtn;
    private TextView privacyPolicyLink;
    private TextView californiaPrivacyLink;
    private EditText collectEdt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that onCreateDialog can reach the host activity through getActivity.
        dialogFragment = this;
    }

    /**
     * A void method named like the class, so it is not a constructor; call it on an instance to
     * register the listener. Until it is called, listener is null and every callback is skipped.
     */
    public void FCCZipCodeEntryDialog(FCCZipCodeEntryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs each time the fragment starts, once the dialog exists, and stretches its window
            // to full width and height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(dialogFragment.getActivity());
        setupDialog(dialog);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null)
            listener.onDialogDismissed();
    }

    public interface FCCZipCodeEntryListener {
        void onDialogDismissed();

        void onDialogBackPressed();

        void onZipCodeChangeSuccess(String zipCodeText);
    }

    /**
     * The order of steps matters: requestFeature must come before setContentView or Android
     * throws, and the views can only be looked up after the layout is set.
     */
    public void setupDialog(Dialog dialog) {
        this.dialog = dialog;
        // Custom Dialog Box
        this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.dialog.setContentView(R.layout.activity_fcc_zipcode_entry);
        this.dialog.getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // On API 30 and later the status bar is hidden through WindowInsetsController; older
        // versions use FLAG_FULLSCREEN instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = this.dialog.getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars());
            }
        } else {
            this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Touches outside the dialog do not dismiss it, so the Close button is the on-screen way
        // out.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.getWindow().setBackgroundDrawableResource(R.color.customdialogbackground);
        setupDialogView();
    }

    private void setupDialogView() {
        zipCodeInfo = dialog.findViewById(R.id.zipCodeInfo);
        ContinueBtn = dialog.findViewById(R.id.ContinueBtn);
        CloseBtn = dialog.findViewById(R.id.CloseBtn);

        privacyPolicyLink = dialog.findViewById(R.id.privacyPolicyLink);
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyLink.setContentDescription(privacyPolicyLink.getText().toString() + " " + getString(R.string.link_text));

        californiaPrivacyLink = dialog.findViewById(R.id.californiaPrivacyLink);
        californiaPrivacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        californiaPrivacyLink.setContentDescription(californiaPrivacyLink.getText().toString() + " " + getString(R.string.link_text));
        // Maps brand codes to display names, and any unlisted brand is shown as its raw code.
        // getBrand must not return null, or equals throws.
        String name = GlobalLibraryValues.getBrand();
        if (name.equals("SIMPLE_MOBILE"))
            name = "Simple Mobile";
        else if (name.equals("NET10"))
            name = "NET10";
        else if (name.equals("SELNONIA"))
            name = "Selnonia";
        zipCodeInfo.setText(name + " " + getString(R.string.zip_code_info_link));

        collectEdt = dialog.findViewById(R.id.enter_zip_code);
        // The non-empty purchase ZIP code takes precedence over the non-empty account ZIP code.
        if (CommonUIGlobalValues.getPurchaseFCCZipCode() != null && !CommonUIGlobalValues.getPurchaseFCCZipCode().equalsIgnoreCase(""))
            collectEdt.setText(CommonUIGlobalValues.getPurchaseFCCZipCode());
        else if (CommonUIGlobalValues.getZipcode() != null && !CommonUIGlobalValues.getZipcode().equalsIgnoreCase("")) {
            collectEdt.setText(CommonUIGlobalValues.getZipcode());
        } else {
            collectEdt.setText("");
        }
        // The description is set once from the prefilled value and is not updated as the user
        // types.
        collectEdt.setContentDescription(CommonUIUtilities.getSpacedNumber(collectEdt.getText().toString()));

        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUIGlobalValues.getPrivacyPolicyUrl()));
                startActivity(browserIntent);
            }
        });

        californiaPrivacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUIGlobalValues.getCAPrivacyPolicyUrl()));
                startActivity(browserIntent);
            }
        });

        CloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDialogBackPressed();
               dismiss();
            }
        });
        ContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue does not dismiss the dialog; the listener receives the text and decides
                // what happens next.
                if (validateFormData()) {
                    String newZipCode = collectEdt.getText().toString();
                    if (listener != null)
                        listener.onZipCodeChangeSuccess(newZipCode);
                }

            }
        });

    }

    /**
     * Checks only the length. For example, 12345 or 123456789 passes, while 1234 or an empty field
     * sets the warning on the field and returns false. Non-digit characters are not rejected.
     */
    private boolean validateFormData() {
        String zc = collectEdt.getText().toString();
        if (zc.isEmpty() || zc.length() < 5)
            collectEdt.setError(getString(R.string.zipcode_warning));
        else
            return true;
        return false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
