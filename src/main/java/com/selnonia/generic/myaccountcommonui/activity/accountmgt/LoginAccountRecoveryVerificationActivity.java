package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;

/**
 * Account recovery step after the username check: the account's line (in "Min") or its email is
 * shown, and the user goes on to log in with it.
 */
public class LoginAccountRecoveryVerificationActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_form);
        setActionBarToolBar(getResources().getString(R.string.verify_code));
        boolean isMessageCapable = getIntent().getBooleanExtra("accountRecovery_is_message_capable", false);
        String min = getIntent().getStringExtra("Min");
        TextView message = findViewById(R.id.account_form_message);
        if (isMessageCapable && min != null) {
            message.setText(min);
        } else {
            message.setText(R.string.email);
        }
        Button loginButton = findViewById(R.id.account_form_button);
        loginButton.setText(R.string.login_btn);
        loginButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, LoginPopupActivity.class);
            intent.putExtra("Login_Full_Screen", true);
            intent.putExtra("Retrun_result", false);
            startActivity(intent);
            finish();
        });
    }
}
