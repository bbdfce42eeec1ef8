/*
 * Asks the user a dual IMEI question and returns the answer to the screen that launched it as an
 * activity result, then closes. The request code received in the launch extras is echoed in the
 * result intent so the caller can tell which flow the answer belongs to. The No button returns
 * SELECTED_E_SIM_OPTION and the Yes button returns SELECTED_P_SIM_OPTION. A help icon opens a
 * dialog that only explains the question and changes no state.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.ButtonCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;

public class BYOPESimDualIMEIOptionsActivity extends BaseUIActivity {

    private RedirectDialogFragment redirectDialog;
    /**
     * Stays 0 when the launch intent carries no extras or no IntentRequestCode; whatever it holds
     * is copied into every result.
     */
    private int intentRequestCode = 0;
    private Context context;
    private TextViewCustomFont tvDualImeiMessage;
    private ImageView imageHelpDualImei;
    private ButtonCustomFont btnDualImeiNo, btnDualImeiYes;

    /**
     * Both dialog buttons only dismiss the help dialog, so it never affects the result returned by
     * this screen.
     */
    private final RedirectDialogFragment.RedirectDialogFragmentListener redirectErrorListener = new RedirectDialogFragment.RedirectDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_byop_esim_dual_imei_options);
        setActionBarToolBar(context.getResources().getString(R.string.text_e_sim));

        Bundle b = getIntent().getExtras();
        if (b != null) {
            intentRequestCode = b.getInt("IntentRequestCode", 0);
        }

        tvDualImeiMessage = findViewById(R.id.tv_dual_imei_message);
        String dualImeiSupportTtsString = getResources().getString(R.string.text_dual_imei_support_message);
        // Screen readers announce the message followed by the heading title instead of the visible
        // text alone.
        tvDualImeiMessage.setContentDescription(dualImeiSupportTtsString + ", " + getResources().getString(R.string.heading_title));

        imageHelpDualImei = findViewById(R.id.image_help_dual_imei);
        imageHelpDualImei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap from the dual IMEI question and answer
                // strings with a close label; the other arguments are left null.
                redirectDialog = new RedirectDialogFragment(null, getResources().getString(R.string.dual_imei_query), getResources().getString(R.string.dual_imei_query_answer), null, null, null, null, null, getResources().getString(R.string.close_str));
                redirectDialog.setRedirectDialogFragmentListener(redirectErrorListener);
                redirectDialog.show(getSupportFragmentManager(), "redirect");
            }
        });

        btnDualImeiNo = findViewById(R.id.btnDualImeiNo);
        btnDualImeiNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultData(ConstantsUILib.SELECTED_E_SIM_OPTION);
            }
        });

        btnDualImeiYes = findViewById(R.id.btnDualImeiYes);
        btnDualImeiYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultData(ConstantsUILib.SELECTED_P_SIM_OPTION);
            }
        });
    }

    /**
     * Sets the result and finishes in one step, so each button tap closes the screen; for example,
     * a launch with IntentRequestCode 5 followed by Yes returns result code SELECTED_P_SIM_OPTION
     * with IntentRequestCode 5 in the data.
     */
    private void setResultData(int resultCode) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("IntentRequestCode", intentRequestCode);
        setResult(resultCode, resultIntent);
        finish();
    }
}
