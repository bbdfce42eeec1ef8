package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;

/**
 * Account creation entry. The tree holds no account creation request, so the screen sends the
 * user to the login screen, which creates the session for a new account as for an existing one.
 * The "Details Bundle" extra is passed on unchanged.
 */
public class CreateNewAccountActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_form);
        setActionBarToolBar(getResources().getString(R.string.create_account_button));
        ((TextView) findViewById(R.id.account_form_message)).setText(R.string.login_or_create_text);
        Button loginButton = findViewById(R.id.account_form_button);
        loginButton.setText(R.string.login_btn);
        loginButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, LoginPopupActivity.class);
            intent.putExtra("Login_Full_Screen", true);
            intent.putExtra("Details Bundle", getIntent().getBundleExtra("Details Bundle"));
            startActivity(intent);
            finish();
        });
    }
}
