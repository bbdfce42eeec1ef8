package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.CreateAccountRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Account creation: an e-mail, a password and, with "create_show_contact_number", a contact
 * number. The server creates the account holding the device of the "Details Bundle" (Esn, Sim,
 * Zipcode), the new user is signed in as the login screen does (RONS and RO tokens), and the
 * result is 81; back returns 83.
 */
public class CreateNewAccountActivity extends BaseUIActivity {

    private CustomProgressView pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        setActionBarToolBar(getResources().getString(R.string.create_account_button));
        ((TextView) findViewById(R.id.create_account_message)).setText(getResources().getString(R.string.create_account_message)
                .replace("#BRAND_NAME#", getResources().getString(R.string.brand_name)));
        EditText contactNumber = findViewById(R.id.create_account_contact_number);
        if (getIntent().getBooleanExtra("create_show_contact_number", false)) {
            contactNumber.setVisibility(View.VISIBLE);
        }
        Button createButton = findViewById(R.id.create_account_button);
        createButton.setText(R.string.create_account_button);
        createButton.setOnClickListener(v -> {
            String email = ((EditText) findViewById(R.id.create_account_email)).getText().toString().trim();
            String password = ((EditText) findViewById(R.id.create_account_password)).getText().toString();
            String contact = contactNumber.getText().toString().trim();
            if (email.isEmpty()) {
                CustomSnackBar.setSnackBar(this, getResources().getString(R.string.create_account_email_required), true);
            } else if (password.isEmpty()) {
                CustomSnackBar.setSnackBar(this, getResources().getString(R.string.create_account_password_required), true);
            } else if (contactNumber.getVisibility() == View.VISIBLE && contact.isEmpty()) {
                CustomSnackBar.setSnackBar(this, getResources().getString(R.string.contactno_toast), true);
            } else {
                performCreateAccountRequest(email, password, contact.isEmpty() ? null : contact);
            }
        });
    }

    private void performCreateAccountRequest(String email, String password, String contactNumber) {
        tfLogger.add(getClass().toString(), "performCreateAccountRequest", "");
        Bundle details = getIntent().getBundleExtra("Details Bundle");
        if (details == null) {
            details = new Bundle();
        }
        CreateAccountRequest request = new CreateAccountRequest(email, password, contactNumber,
                details.getString("Esn"), details.getString("Sim"), details.getString("Zipcode"));
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        Single.fromCallable(() -> {
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                    ResponseStatus status = mapper.readValue(request.loadDataFromNetwork(), ResponseEmpty.class).getStatus();
                    if (status.getResponseType().equals(ResponseStatus.SUCCESS)) {
                        new OauthTokenRequest(email, password, OauthConstants.RONS_TOKEN).loadDataFromNetwork();
                        new OauthTokenRequest(email, password, OauthConstants.RO_TOKEN).loadDataFromNetwork();
                    }
                    return status;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((status, error) -> {
                    pd.stopCustomProgressDialog();
                    if (error != null) {
                        doNothingErrorDialog(90015);
                    } else if (status.getResponseType().equals(ResponseStatus.SUCCESS)) {
                        GlobalLibraryValues.setUserName(email);
                        MyApplication.isLoginRefreshRequired(true);
                        setResult(ConstantsUILib.CREATE_ACCOUNT_SUCCESS);
                        finish();
                    } else {
                        doNothingErrorDialog(Integer.parseInt(status.getResponseCode()), status.getResponseDescription());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        setResult(ConstantsUILib.CREATE_ACCOUNT_CANCEL);
        super.onBackPressed();
    }
}
