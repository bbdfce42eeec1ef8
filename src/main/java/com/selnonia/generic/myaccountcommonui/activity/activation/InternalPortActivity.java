/*
 * Starts the two-step verification for the line being ported as soon as the screen is first
 * created. On success it moves on to ActivationFlowControlActivity, carrying the same
 * ActivationRequestDataHolder. The holder arrives as the "DATA_HOLDER" extra and supplies the
 * current MIN, which is both shown on screen and sent to the verification screen. Results come
 * back through onActivityResult: a login request is passed to onActivityResultR02, a successful
 * verification starts the next step, and any other verification result closes this activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;

public class InternalPortActivity extends BaseUIActivity {
    private String phoneNum, checkPointType, actionBarTitle, verificationType;
    private TextView phoneNumber, codeVerificationHeader;
    private EditText codeVerification;
    private Button continue_btn;
    private Context context;
    /**
     * True when the activity is recreated with saved state. It stops the verification screen from
     * being launched a second time, for example after a rotation.
     */
    private boolean isVerifyCodeDialogShowing = false;
    private ActivationRequestDataHolder activationRequestDataHolder;
    private CustomProgressView progressView, progressView2, verifyCodeProgress;
    private final String TAG = this.getClass().getName();
    private int checkPointTypeIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_port);
        actionBarTitle = getResources().getString(R.string.upgrade_title);
        setActionBarToolBar(actionBarTitle);
        context = this;
        // Requires the extras and the "DATA_HOLDER" key; the MIN is read from the holder right
        // after.
        activationRequestDataHolder = getIntent().getExtras().getParcelable("DATA_HOLDER");
        // Any saved state counts as a previous launch, whatever it contains.
        isVerifyCodeDialogShowing = savedInstanceState != null;
        initializeVariables();
    }

    private void initializeVariables() {
        phoneNumber = findViewById(R.id.phoneNumber);
        codeVerification = findViewById(R.id.code_verification_et);
        codeVerificationHeader = findViewById(R.id.code_verification_tv);
        continue_btn = findViewById(R.id.continue_btn);
        phoneNum = activationRequestDataHolder.getActivationCurrentMinNumber();
        StringBuilder newPhoneNumberFormat = new StringBuilder();
        // Only a ten-digit MIN is formatted, so "2125550123" becomes "(212) 555-0123"; any other
        // length leaves the text empty.
        if (phoneNum.length() == 10) {
            newPhoneNumberFormat.append("(").append(phoneNum.substring(0, 3)).append(") ").append(phoneNum.substring(3, 6)).append("-").append(phoneNum.substring(6));
        }
        phoneNumber.setText(newPhoneNumberFormat.toString());
        // Verification starts as soon as the screen is first set up, with no user action needed.
        if (!isVerifyCodeDialogShowing) {
            show2faVerificationDialog();
        }
    }

    /**
     * Hands the same data holder to CollectAndCheckMinActivity and names this activity as the
     * caller.
     */
    private void navigateToCollectMin() {
        Intent intent = new Intent(InternalPortActivity.this, CollectAndCheckMinActivity.class);
        intent.putExtra("Calling_Activity", "InternalPortActivity");
        intent.putExtra("IS_LAYOUT_REQUIRED", true);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(intent);
    }

    /**
     * Shows the message as a snackbar on this activity.
     */
    public void ToastMessage(String message) {
        CustomSnackBar.setSnackBar(InternalPortActivity.this, message, true);
    }

    public void show2faVerificationDialog() {
        // Opens the verification screen in verify-only mode for the current MIN. The request code
        // lets onActivityResult tell this reply apart from a login result.
        Intent intent = new Intent(InternalPortActivity.this, CommonTwoStepVerification.class);
        intent.putExtra("OnlyVerifyScreen", true);
        intent.putExtra("TwoFactorAuthActivity", "InternalPortActivity");
        intent.putExtra("addDevicePhoneNumber", activationRequestDataHolder.getActivationCurrentMinNumber());
        intent.putExtra("TWO_FA_FLOW", "InternalPort");
        startActivityForResult(intent, ConstantsUILib.TWO_STEP_VERIFICATION_INTERNAL_PORT_REQUESTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            onActivityResultR02(resultCode, data);
        } else if (requestCode == ConstantsUILib.TWO_STEP_VERIFICATION_INTERNAL_PORT_REQUESTED) {
            // Only this exact result code counts as success. Since this activity is not finished,
            // it stays on the back stack underneath the next step.
            if (resultCode == ConstantsUILib.TWO_STEP_VERIFICATION_INTERNAL_PORT_RESPONDED) {
                Intent currintent = new Intent(this, ActivationFlowControlActivity.class);
                currintent.putExtra("Calling_Activity", "InternalPortActivity");
                currintent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(currintent);
            } else {
                // Any other result code ends the port flow here.
                finish();
            }
        }
    }

}
