package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.PasswordResetRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RequestTwoStepVerificationCodeSend;

/**
 * Password reset: the user enters the account's e-mail, the server sends a code to it, and the
 * code with a new password sets the password. Opened from the password step it then closes; opened
 * with VALIDATE_EMAIL_IN_PASSWORD it goes on to the password step of the login and returns that
 * screen's result ("IntentRequestCode", "IntentResultCode") to its launcher.
 */
public class PasswordResetActivity extends BaseUIActivity {

    private EditText email;
    private EditText code;
    private EditText newPassword;
    private CustomProgressView pd;

    private final ActivityResultLauncher<Intent> login = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                setResult(result.getResultCode(), result.getData());
                finish();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        setActionBarToolBar(getResources().getString(R.string.password_reset_title));
        ((TextView) findViewById(R.id.password_reset_message)).setText(R.string.enter_email_address);
        email = findViewById(R.id.password_reset_email);
        code = findViewById(R.id.password_reset_code);
        newPassword = findViewById(R.id.password_reset_new_password);
        Button continueButton = findViewById(R.id.password_reset_button);
        continueButton.setText(R.string.continue_button);
        continueButton.setOnClickListener(v -> {
            String address = email.getText().toString().trim();
            if (address.isEmpty()) {
                CustomSnackBar.setSnackBar(this, getResources().getString(R.string.create_account_email_required), true);
            } else if (code.getVisibility() != View.VISIBLE) {
                performCodeSendRequest(address);
            } else {
                performPasswordResetRequest(address);
            }
        });
    }

    private void performCodeSendRequest(String address) {
        tfLogger.add(getClass().toString(), "performCodeSendRequest", "");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        RequestTwoStepVerificationCodeSend request = new RequestTwoStepVerificationCodeSend(address, null, null, null);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new PasswordResetListener(() -> {
            ((TextView) findViewById(R.id.password_reset_message)).setText(getString(R.string.password_reset_code_sent, address));
            email.setEnabled(false);
            code.setVisibility(View.VISIBLE);
            newPassword.setVisibility(View.VISIBLE);
        }));
    }

    private void performPasswordResetRequest(String address) {
        tfLogger.add(getClass().toString(), "performPasswordResetRequest", "");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        PasswordResetRequest request = new PasswordResetRequest(address, code.getText().toString().trim(), newPassword.getText().toString());
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new PasswordResetListener(() -> onPasswordReset(address)));
    }

    private void onPasswordReset(String address) {
        if (getIntent().getBooleanExtra("VALIDATE_EMAIL_IN_PASSWORD", false)) {
            Intent intent = new Intent(this, LoginPopupActivity.class);
            intent.putExtra("VALIDATE_EMAIL_IN_PASSWORD", true);
            intent.putExtra("is_jump_to_password", true);
            intent.putExtra("username", address);
            intent.putExtra("IntentRequestCode", getIntent().getIntExtra("IntentRequestCode", 0));
            login.launch(intent);
        } else {
            finish();
        }
    }

    /** A SUCCESS answer runs the step's next action; any other answer or a failure shows its error. */
    private class PasswordResetListener implements RequestListener<String> {
        private final Runnable onSuccess;

        PasswordResetListener(Runnable onSuccess) {
            this.onSuccess = onSuccess;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                doNothingErrorDialog(errorCode == -1 ? 90015 : errorCode);
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseStatus status = mapper.readValue(result, ResponseEmpty.class).getStatus();
                if (status.getResponseType().equals(ResponseStatus.SUCCESS)) {
                    onSuccess.run();
                } else {
                    doNothingErrorDialog(Integer.parseInt(status.getResponseCode()), status.getResponseDescription());
                }
            } catch (Exception e) {
                doNothingErrorDialog(90014);
                writeToCrashlytics(result, e);
            }
        }
    }
}
