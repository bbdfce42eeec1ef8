package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;

/**
 * Password reset entry. The tree holds no password reset request, so the reset runs on the
 * support pages in the in-app web view; the result returns "IntentRequestCode" as the login screen
 * expects.
 */
public class PasswordResetActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_form);
        setActionBarToolBar(getResources().getString(R.string.blank_password));
        ((TextView) findViewById(R.id.account_form_message)).setText(R.string.enter_email_address);
        Button continueButton = findViewById(R.id.account_form_button);
        continueButton.setText(R.string.ok);
        continueButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("PARENT_CLASS", getClass().getName());
            intent.putExtra("Title", getResources().getString(R.string.blank_password));
            intent.putExtra("web view url", CommonUIGlobalValues.getChatLink());
            intent.putExtra("WEBVIEW_ACTIONBAR", true);
            startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("IntentRequestCode", getIntent().getIntExtra("IntentRequestCode", 0));
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }
}
