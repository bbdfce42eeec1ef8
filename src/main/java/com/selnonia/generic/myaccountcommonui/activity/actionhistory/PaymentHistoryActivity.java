package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentHistory;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.PaymentHistoryMultiLineRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Payment history of the account for the last year, listed by PaymentHistoryListFragment, which
 * reads it through getPaymentList().
 */
public class PaymentHistoryActivity extends BaseUIActivity {

    private ResponsePaymentHistory.TransactionPaymentHistory paymentHistory;
    private CustomProgressView pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getResources().getString(R.string.payment_history_title));
        if (GlobalOauthValues.isAccountIdPresent()) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            Calendar cal = Calendar.getInstance();
            String endDate = sdf.format(cal.getTime());
            cal.add(Calendar.YEAR, -1);
            String startDate = sdf.format(cal.getTime());
            performPaymentHistoryRequest(GlobalOauthValues.getAccountId(), startDate, endDate);
        } else {
            Intent loginIntent = new Intent(this, LoginPopupActivity.class);
            startActivityForResult(loginIntent, ConstantsUILib.LOGIN_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            onActivityResultR01(resultCode, data);
        }
    }

    public ResponsePaymentHistory.TransactionPaymentHistory getPaymentList() {
        return paymentHistory;
    }

    private void performPaymentHistoryRequest(String accountId, String startDate, String endDate) {
        tfLogger.add(getClass().toString(), "performPaymentHistoryRequest", "startDate : " + startDate + " endDate : " + endDate);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        PaymentHistoryMultiLineRequest request = new PaymentHistoryMultiLineRequest(accountId, startDate, endDate);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new RequestListener<String>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                pd.stopCustomProgressDialog();
                int errorCode = requestFailureExceptionCheck(spiceException);
                if (errorCode > -10) {
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(errorCode == -1 ? 90015 : errorCode, null, getResources().getString(R.string.ok), null);
                    dialog.setCustomDialogFragmentListener(goHomeErrorListener);
                    genericErrorDialogCommit(dialog, "Request Failed");
                }
            }

            @Override
            public void onRequestSuccess(String result) {
                pd.stopCustomProgressDialog();
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponsePaymentHistory response = mapper.readValue(result, ResponsePaymentHistory.class);
                    if (response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        response.validateTransactionHistory();
                        paymentHistory = response.getResponse();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, new PaymentHistoryListFragment(), "PaymentHistoryListFragment")
                                .commitAllowingStateLoss();
                    } else {
                        int rc = Integer.parseInt(response.getCommon().getResponseCode());
                        GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(rc, response.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                        dialog.setCustomDialogFragmentListener(rc == 10200 ? logoffListener : goHomeErrorListener);
                        genericErrorDialogCommit(dialog, "Error on Response");
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    dialog.setCustomDialogFragmentListener(goHomeErrorListener);
                    genericErrorDialogCommit(dialog, "Invalid Response");
                    writeToCrashlytics(result, e);
                }
            }
        });
    }
}
