/*
 * Lets the user pick an eSIM or a physical SIM and reports the choice back to its caller as an
 * activity result carrying the caller's request code. The eSIM button answers at once. The
 * physical SIM button answers at once only when the launch extras do not mark the device as dual
 * IMEI capable; otherwise it opens BYOPESimDualIMEIOptionsActivity and relays that screen's answer
 * through the launcher callback. Both screens use the same result codes, so a relayed answer
 * reaches the caller unchanged.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment;

public class BYOPESimOptionsActivity extends BaseUIActivity {

    /**
     * False unless the launch extras set DualIMEICapable; decides whether the physical SIM choice
     * needs the extra dual IMEI step.
     */
    private boolean isDualImeiCapable;
    private Context context;
    private Button btnSelectESim, btnSelectPhysicalSim;
    private int intentRequestCode = 0;
    private TextView tvESimMessage;
    private ImageView helpESimCard;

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

    /**
     * Registered as a field initializer because the launcher has to be created before the activity
     * is started; registering later, for example inside a click handler, throws.
     */
    ActivityResultLauncher<Intent> mStartActivityForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                if (result.getData() != null) {
                    int intentRequestCode = result.getData().getIntExtra("IntentRequestCode", 0);
                    // A returned request code other than SELECT_E_SIM_OPTION, or a result code
                    // other than the two SIM options, is ignored and this screen stays open.
                    if (intentRequestCode == ConstantsUILib.SELECT_E_SIM_OPTION) {
                        if (result.getResultCode() == ConstantsUILib.SELECTED_E_SIM_OPTION) {
                            // Relaying through setResultData writes this screen's own request code
                            // and closes this screen as well, so the caller sees a single answer.
                            setResultData(ConstantsUILib.SELECTED_E_SIM_OPTION);
                        } else if (result.getResultCode() == ConstantsUILib.SELECTED_P_SIM_OPTION) {
                            setResultData(ConstantsUILib.SELECTED_P_SIM_OPTION);
                        }
                    }
                } else if (result.getResultCode() == Activity.RESULT_CANCELED) { // no choice returned from the dual IMEI screen
                    finish();
                }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_byop_esim_options);
        context = this;
        setActionBarToolBar(getResources().getString(R.string.text_e_sim));
        Bundle b = getIntent().getExtras();
        if (b != null) {
            intentRequestCode = b.getInt("IntentRequestCode", 0);
            // Both values fall back when the bundle lacks them: request code 0 and not dual IMEI
            // capable.
            isDualImeiCapable = b.getBoolean("DualIMEICapable", false);
        }
        tvESimMessage = findViewById(R.id.tv_e_sim_message);
        String eSimSupportTtsString = context.getString(R.string.text_e_sim_support_message);
        // The accessibility description joins the eSIM message with the heading title.
        tvESimMessage.setContentDescription(eSimSupportTtsString + ", " + context.getString(R.string.heading_title));

        btnSelectESim = findViewById(R.id.btnSelectESim);
        btnSelectPhysicalSim = (Button) findViewById(R.id.btnSelectPhysicalSim);

        btnSelectESim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultData(ConstantsUILib.SELECTED_E_SIM_OPTION);
            }
        });

        btnSelectPhysicalSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with DualIMEICapable true, a tap opens the dual IMEI question and waits
                // for its result; with false, it returns SELECTED_P_SIM_OPTION immediately.
                if (isDualImeiCapable) {
                    //Navigate to E-SIM Dual IMEI selection
                    navigateToESIMDualIMEIOptionsActivity();
                } else {
                    setResultData(ConstantsUILib.SELECTED_P_SIM_OPTION);
                }
            }
        });

        helpESimCard = findViewById(R.id.help_esim_card);
        helpESimCard.setContentDescription(context.getString(R.string.text_sim_usage_instructions));
        helpESimCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showESimInfoPopUp();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() has already finished the screen, so the caller gets a plain cancel
        // without the request code, and closes itself.
        setResultData(Activity.RESULT_CANCELED);
    }

    /**
     * Every exit goes through here except the cancel handled in the launcher callback, attaching
     * intentRequestCode to the result before finishing.
     */
    private void setResultData(int resultCode) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("IntentRequestCode", intentRequestCode);
        setResult(resultCode, resultIntent);
        finish();
    }

    private void showESimInfoPopUp() {
        // The dialog is built from a string key rather than explicit texts; its listener only
        // dismisses it.
        RedirectDialogFragment redirectDialog = new RedirectDialogFragment("redirect_dialog_e_sim_info_pop_up");
        redirectDialog.setRedirectDialogFragmentListener(redirectErrorListener);
        redirectDialog.show(getSupportFragmentManager(), "redirect");
    }

    private void navigateToESIMDualIMEIOptionsActivity() {
        Intent checkDualImeiIntent = new Intent(context, BYOPESimDualIMEIOptionsActivity.class);
        checkDualImeiIntent.putExtra("Checked", "VISIBLE");
        // Passing the request code lets the dual IMEI screen echo it back, and the callback's
        // SELECT_E_SIM_OPTION check depends on that echoed value.
        checkDualImeiIntent.putExtra("IntentRequestCode", intentRequestCode);
        mStartActivityForResult.launch(checkDualImeiIntent);
    }
}
