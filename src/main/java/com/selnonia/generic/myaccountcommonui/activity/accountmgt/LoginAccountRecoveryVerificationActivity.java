package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationCodeDialog;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationModel;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationType;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.AccntRecoveryAccountStatusRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RequestTwoStepVerificationCodeSend;
import com.selnonia.generic.myaccountlibrary.restrequest.RequestTwoStepVerificationValidateCode;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Account recovery after the username check: a one-time code goes to the account's line (in
 * "Min") or, when no line is message capable, to the e-mail entered; the code entered in the code
 * dialog is checked, and the user goes on to the password step of the login.
 */
public class LoginAccountRecoveryVerificationActivity extends BaseUIActivity {

    private TwoStepVerificationModel option;
    private TwoStepVerificationCodeDialog codeDialog;
    private CustomProgressView pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_form);
        setActionBarToolBar(getResources().getString(R.string.verify_code));
        boolean isMessageCapable = getIntent().getBooleanExtra("accountRecovery_is_message_capable", false);
        String min = getIntent().getStringExtra("Min");
        if (isMessageCapable && min != null) {
            option = new TwoStepVerificationModel(min, TwoStepVerificationType.PHONE);
        } else {
            option = new TwoStepVerificationModel(GlobalLibraryValues.getUserName(), TwoStepVerificationType.EMAIL);
        }
        ((TextView) findViewById(R.id.account_form_message)).setText(getString(R.string.recovery_code_destination, option.getOptionTitle()));
        Button sendButton = findViewById(R.id.account_form_button);
        sendButton.setText(R.string.recovery_send_code);
        sendButton.setOnClickListener(v -> sendCode());
    }

    private void sendCode() {
        tfLogger.add(getClass().toString(), "sendCode", "");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        String target = option.getOptionTitle();
        SpiceRequest<String> request = option.getVerificationType() == TwoStepVerificationType.PHONE
                ? new AccntRecoveryAccountStatusRequest(null, null, target, true)
                : new RequestTwoStepVerificationCodeSend(target, null, null, null);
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
                    if (!status.getResponseType().equals(ResponseStatus.SUCCESS)) {
                        doNothingErrorDialog(Integer.parseInt(status.getResponseCode()), status.getResponseDescription());
                    } else if (codeDialog != null) {
                        Toast.makeText(LoginAccountRecoveryVerificationActivity.this, getResources().getString(R.string.new_code_sent), Toast.LENGTH_SHORT).show();
                    } else {
                        showCodeDialog();
                    }
                } catch (Exception e) {
                    doNothingErrorDialog(90014);
                    writeToCrashlytics(result, e);
                }
            }
        });
    }

    private void showCodeDialog() {
        codeDialog = new TwoStepVerificationCodeDialog(option);
        codeDialog.setTwoStepVerificationCodeListener(new TwoStepVerificationCodeDialog.TwoStepVerificationCodeListener() {
            @Override
            public void onNewCodeLinkClicked(TwoStepVerificationCodeDialog dialog, TwoStepVerificationModel resendOption) {
                sendCode();
            }

            @Override
            public void oneNewCodeToEmailClicked(TwoStepVerificationModel resendOption, TwoStepVerificationCodeDialog dialog) {
            }

            @Override
            public void onDialogDismissed() {
                codeDialog = null;
            }

            @Override
            public void onDialogBackPressed() {
                codeDialog.dismiss();
            }

            @Override
            public void onDialogBtnClick(TwoStepVerificationCodeDialog dialog, TwoStepVerificationModel resendOption, String code) {
                pd = new CustomProgressView(LoginAccountRecoveryVerificationActivity.this, false);
                pd.startCustomProgressDialog();
                // The validate request is no SpiceRequest: it runs on the io scheduler as in CommonTwoStepVerification.
                RequestTwoStepVerificationValidateCode request = new RequestTwoStepVerificationValidateCode(code, option.getOptionTitle(), null, null,
                        String.valueOf(option.getVerificationType()));
                Single.fromCallable(request::loadDataFromNetwork)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((result, error) -> {
                            pd.stopCustomProgressDialog();
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                ResponseStatus status = mapper.readValue(result, ResponseEmpty.class).getStatus();
                                if (status.getResponseType().equals(ResponseStatus.SUCCESS)) {
                                    dialog.dismiss();
                                    goToLogin();
                                } else {
                                    dialog.showVerificationError(status.getResponseMessage());
                                }
                            } catch (Exception e) {
                                doNothingErrorDialog(90015);
                                writeToCrashlytics(String.valueOf(result), e);
                            }
                        });
            }
        });
        codeDialog.show(getSupportFragmentManager(), null);
    }

    /** The password step of the login, for the line or e-mail just verified. */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginPopupActivity.class);
        intent.putExtra("VALIDATE_EMAIL_IN_PASSWORD", true);
        intent.putExtra("is_jump_to_password", true);
        intent.putExtra("username", option.getOptionTitle());
        intent.putExtra("IS_DUMMY_ACCOUNT_FLOW", true);
        intent.putExtra("Details Bundle", getIntent().getBundleExtra("Details Bundle"));
        startActivity(intent);
        finish();
    }
}
