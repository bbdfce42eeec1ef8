package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.EmailVerificationRequest;

/**
 * Verifies the address in the "Email" extra: the server starts its verification, the e-mail code
 * flow checks the code sent to it, and the flow's result (200 verified, 203 failed, with the
 * caller's Email, username and password) goes back to the caller.
 */
public class VerifyEmailActivity extends BaseUIActivity {

    private String email;
    private CustomProgressView pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_form);
        setActionBarToolBar(getResources().getString(R.string.email));
        email = getIntent().getStringExtra("Email");
        ((TextView) findViewById(R.id.account_form_message)).setText(email);
        Button sendButton = findViewById(R.id.account_form_button);
        sendButton.setText(R.string.verify_button);
        sendButton.setOnClickListener(v -> performEmailVerificationRequest());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantsUILib.TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_REQUESTED && (resultCode == ConstantsUILib.TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_RESPONDED || resultCode == ConstantsUILib.TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_CANCELLED)) {
            setResult(resultCode, data);
            finish();
        }
    }

    private void performEmailVerificationRequest() {
        tfLogger.add(getClass().toString(), "performEmailVerificationRequest", "");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        EmailVerificationRequest request = new EmailVerificationRequest(email);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new RequestListener<String>() {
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
                        // The e-mail code flow sends the code, checks it and returns this intent
                        // (Email, username, password) with 200, or with 203 when it failed.
                        Intent intent = new Intent(VerifyEmailActivity.this, CommonTwoStepVerification.class);
                        intent.putExtras(getIntent());
                        intent.putExtra("TwoFactorAuthActivity", ConstantsUILib.TWO_FA_EMAIL_VERIFICATION);
                        intent.putExtra("OnlyVerifyScreen", true);
                        intent.putExtra("addDevicePhoneNumber", email);
                        startActivityForResult(intent, ConstantsUILib.TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_REQUESTED);
                    } else {
                        doNothingErrorDialog(Integer.parseInt(status.getResponseCode()), status.getResponseDescription());
                    }
                } catch (Exception e) {
                    doNothingErrorDialog(90014);
                    writeToCrashlytics(result, e);
                }
            }
        });
    }
}
