package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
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

import java.util.concurrent.Callable;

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
        String target = option.getOptionTitle();
        call(option.getVerificationType() == TwoStepVerificationType.PHONE
                ? new AccntRecoveryAccountStatusRequest(null, null, target, true)::loadDataFromNetwork
                : new RequestTwoStepVerificationCodeSend(target, null, null, null)::loadDataFromNetwork, status -> {
            if (!status.getResponseType().equals(ResponseStatus.SUCCESS)) {
                doNothingErrorDialog(Integer.parseInt(status.getResponseCode()), status.getResponseDescription());
            } else if (codeDialog != null) {
                Toast.makeText(this, getResources().getString(R.string.new_code_sent), Toast.LENGTH_SHORT).show();
            } else {
                showCodeDialog();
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
                call(() -> new RequestTwoStepVerificationValidateCode(code, option.getOptionTitle(), null, null,
                        String.valueOf(option.getVerificationType())).loadDataFromNetwork(), status -> {
                    if (status.getResponseType().equals(ResponseStatus.SUCCESS)) {
                        dialog.dismiss();
                        goToLogin();
                    } else {
                        dialog.showVerificationError(status.getResponseMessage());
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

    private interface StatusHandler {
        void onStatus(ResponseStatus status);
    }

    /** Runs a request off the main thread and hands its answer's status to the handler. */
    private void call(Callable<String> request, StatusHandler handler) {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        Single.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, error) -> {
                    pd.stopCustomProgressDialog();
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                        handler.onStatus(mapper.readValue(result, ResponseEmpty.class).getStatus());
                    } catch (Exception e) {
                        doNothingErrorDialog(90015);
                        writeToCrashlytics(String.valueOf(result), e);
                    }
                });
    }
}
