/*
 * Shows an account's auto-renewal enrollment and lets the user cancel it or change its payment
 * method. On creation it reads the renewal amount, renewal date, order items, price and enrolled
 * payment source id from the launching intent. It then loads the account's payment sources, from
 * the cache when present and otherwise from the network, on an IO thread, and handles the result
 * on the main thread. A successful load fills in the renewal details and the enrolled card's last
 * four digits. Blank responses, parse errors and most failure codes show an error dialog instead.
 * Each exit reports back to the caller through setResult, and the single subscription is kept in a
 * CompositeDisposable that onDestroy disposes.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreditCardList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.PaymentSourcesSyncRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class EnrollmentManagementActivity extends BaseUIActivity implements View.OnClickListener {
    private Context context;
    private TextView enrollmentMgmtHeader;
    /**
     * Payment source id of the enrolled card, from the PAYMENT_SOURCE_ID extra, or an empty string
     * when the extra is absent. Each loaded card's id is compared with it to choose which card's
     * digits to show.
     */
    private String accPaymentSourceId;

    //Layout widgets
    private TextView banAccountRenewalAmt;
    private TextView banAccountRenewalDateTxt;
    private TextView banAccountRenewalDateValue;
    private TextView banAccountReUpInfoTxt;
    private TextView banAccountReUpInfoValue;
    /**
     * Shown as passed in, with no formatting; it is null if the BAN_ACCOUNT_RENEWAL_AMOUNT extra
     * is missing.
     */
    private String banAccRenewalAmount;
    private String banAccRenewalDate;
    private ImageView autoReUpEnrollImg;
    private View banAccountRenewalDetails;
    private Button cancelAutoPayEnrollment;
    private Button changePaymentMethod;
    private Button payAccountBtn;

    /**
     * Order items and price come from the launching intent and are only forwarded to the billing
     * breakdown screen when the renewal details row is tapped.
     */
    private ArrayList<OrderItemsEstimateResponse> purchaseBillingDetailsList;
    private OrderPrice orderPrice;
    /**
     * Starts as an empty list so the field is never null, and is replaced by the parsed response
     * only on a SUCCESS status.
     */
    private ResponseCreditCardList.CreditCardList creditCardList = new ResponseCreditCardList.CreditCardList();

    // popup spinnerView
    private CustomProgressView progressView;

    /**
     * Holds the payment-source subscription so that disposing it in onDestroy stops a late result
     * from reaching this activity.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_enrollment_mgmt);

        setActionBarToolBar(getResources().getString(R.string.enroll_management_activity_title));
        Bundle extras = getIntent().getExtras();
        // Precondition: the activity must be started with extras, because getExtras() is
        // dereferenced directly. Only the payment source id has a default for a missing key.
        accPaymentSourceId = extras.getString("PAYMENT_SOURCE_ID", "");
        banAccRenewalAmount = extras.getString("BAN_ACCOUNT_RENEWAL_AMOUNT");
        banAccRenewalDate = extras.getString("BAN_ACCOUNT_RENEWAL_DATE");
        purchaseBillingDetailsList = extras.getParcelableArrayList("ORDER_ITEMS_ARRAY_LIST");
        // Read with the untyped get and cast. When the details row is tapped it is forwarded as a
        // string built by CommonUIUtilities.getStringFromObj, not as the object.
        orderPrice = (OrderPrice) extras.get("ORDER_PRICE");

        enrollmentMgmtHeader = findViewById(R.id.service_renewal_text);
        banAccountRenewalAmt = findViewById(R.id.account_renewal_amount);
        banAccountRenewalDetails = findViewById(R.id.account_renewal_details);
        banAccountRenewalDateTxt = findViewById(R.id.account_renewal_date_text);
        banAccountRenewalDateValue = findViewById(R.id.account_renewal_date);
        banAccountReUpInfoTxt = findViewById(R.id.account_auto_pay_text);
        banAccountReUpInfoValue = findViewById(R.id.auto_refill_info);
        autoReUpEnrollImg = findViewById(R.id.auto_refill_enroll);
        autoReUpEnrollImg.setContentDescription(getResources().getString(R.string.autoRefill));
        cancelAutoPayEnrollment = findViewById(R.id.cancel_enrollment_btn);
        changePaymentMethod = findViewById(R.id.edit_payment_btn);
        payAccountBtn = findViewById(R.id.ban_pay_btn);

        // Only the details row is clickable at this point. The cancel and change-payment listeners
        // are attached in setAutorefillEnrollInfo after a successful load, so those buttons do
        // nothing while loading or after a failure.
        banAccountRenewalDetails.setOnClickListener(EnrollmentManagementActivity.this);
        //Load the payment sources of the account
        performPaymentSourcesRequest(GlobalOauthValues.getAccountId());
    }

    private void setUpAlternateColors() {
    }

    /**
     * Dispatches on view id. Both enrollment buttons return MANAGE_ENROLLMENT_SUCCESS and close
     * the screen, and the caller tells them apart by the ENROLLMENT_MGMT_ACTION extra:
     * AUTO_ENROLLMENT_CANCEL or AUTO_ENROLLMENT_EDIT. The details row opens the breakdown screen
     * and leaves this one open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_enrollment_btn) {
            Intent data = new Intent();
            data.putExtra("ENROLLMENT_MGMT_ACTION", "AUTO_ENROLLMENT_CANCEL");
            setResult(ConstantsUILib.MANAGE_ENROLLMENT_SUCCESS, data);
            finish();
        } else if (v.getId() == R.id.edit_payment_btn) {
            Intent data = new Intent();
            data.putExtra("ENROLLMENT_MGMT_ACTION", "AUTO_ENROLLMENT_EDIT");
            setResult(ConstantsUILib.MANAGE_ENROLLMENT_SUCCESS, data);
            finish();
        } else if (v.getId() == R.id.account_renewal_details) {
            Intent intent = new Intent(this, PurchaseBillingBreakdownDetailsActivity.class);
            intent.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", purchaseBillingDetailsList);
            intent.putExtra("ORDER_PRICE", CommonUIUtilities.getStringFromObj(orderPrice));
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        //return to the main flow if back button pressed
        setResult(ConstantsUILib.MANAGE_ENROLLMENT_CANCEL, null);
        // super is not called; finish() alone closes the screen, and the caller receives
        // MANAGE_ENROLLMENT_CANCEL with no data intent.
        finish();
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy so a request still in flight no longer delivers
        // onSuccess or onError to this destroyed activity.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * get payment sources and credit cards saved for an account number.
     *
     * @param accountId used to get credit cards saved for this accountId
     */
    private void performPaymentSourcesRequest(String accountId) {
        tfLogger.add(this.getClass().toString(), "performPaymentSourcesRequest", " accountId: " + accountId);

        // A new progress view is created on each call, including the reload from onActivityResult.
        // Both onSuccess and onError stop it before doing anything else.
        progressView = new CustomProgressView(this, false);
        progressView.startCustomProgressDialog();

        // This request object supplies both the cache key and the network call, so every cache
        // read, write and removal below uses the same key.
        PaymentSourcesSyncRequest paymentSourceRequest = new PaymentSourcesSyncRequest(accountId);

        // The callable runs on the IO scheduler and the observer runs on the main thread, so all
        // view and dialog work below is on the UI thread. An exception thrown inside the callable,
        // for example by the network load, is delivered to onError rather than onSuccess.
        Single.fromCallable((Callable<ResponseWithSourceType>) () -> {
                    String result;
                    int sourceType; // 1 -> cache 2 -> network

                    // On a cache hit the stored string is returned with no network call. A failed
                    // response is not replayed on the next load only because onSuccess removes it
                    // from the cache.
                    if (MyAccountCacheManager.isDataInCache(paymentSourceRequest.cacheKey(), -1)) { // check if payment source at cached
                        result = MyAccountCacheManager.loadDataFromCache(paymentSourceRequest.cacheKey(), -1); // load the cached result
                        sourceType = ResponseWithSourceType.SOURCE_CACHE; // payment source comes from cache
                    } else {
                        result = paymentSourceRequest.loadDataFromNetwork(); // load the network result
                        // Only non-blank responses are cached. A null or whitespace-only result is
                        // still returned so that onSuccess can show the error dialog.
                        if (result != null && !TextUtils.isEmpty(result.trim())) // a response was returned
                            MyAccountCacheManager.saveDataToCache(result, paymentSourceRequest.cacheKey()); // save the result in the cache
                        sourceType = ResponseWithSourceType.SOURCE_NETWORK; // payment source comes from network
                    }

                    return new ResponseWithSourceType(result, sourceType);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType resultObject) {
                        if (progressView != null)
                            progressView.stopCustomProgressDialog();

                        String result = resultObject.getResult();
                        int sourceType = resultObject.getSourceType();
                        // Used only for the log line. For example, SOURCE_NETWORK yields
                        // "Network", and any other value yields "Unknown".
                        String resultString = (sourceType == ResponseWithSourceType.SOURCE_CACHE) ? "Cache" : (sourceType == ResponseWithSourceType.SOURCE_NETWORK) ? "Network" : "Unknown";

                        tfLogger.add(this.getClass().toString(), "PaymentSource", "  Result" + "(" + resultString + ") = " + result);

                        // Null and blank results are handled alike: the card list is marked
                        // invalid and error 90014 is shown, with the shared listener that can
                        // close the screen.
                        if (result == null) { // Response returned is null.
                            tfLogger.add(this.getClass().toString(), "PaymentSource onRequestSuccess", "\n  Service Response = null");
                            CommonUIGlobalValues.setCreditCardListValid(false);
                            GenericErrorDialogFragment dialog1 =
                                    new GenericErrorDialogFragment(90014,
                                            null, getResources().getString(R.string.ok), null);

                            dialog1.setCustomDialogFragmentListener(errorGobackToFlow);
                            genericErrorDialogCommit(dialog1, "Response Result null");
                            return;
                        } else if (TextUtils.isEmpty(result.trim())) {// Empty response.
                            tfLogger.add(this.getClass().toString(), "PaymentSource onRequestSuccess", "\n  Service Response = empty");
                            CommonUIGlobalValues.setCreditCardListValid(false);
                            GenericErrorDialogFragment dialog1 =
                                    new GenericErrorDialogFragment(90014,
                                            null, getResources().getString(R.string.ok), null);

                            dialog1.setCustomDialogFragmentListener(errorGobackToFlow);
                            genericErrorDialogCommit(dialog1, "Response Result null");
                            return;
                        }

                        ObjectMapper mapper = new ObjectMapper();
                        // Unknown JSON fields are ignored, so extra server fields do not throw and
                        // fall into the catch block.
                        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                        try {
                            ResponseCreditCardList response = mapper.readValue(result, ResponseCreditCardList.class);

                            // A status other than SUCCESS evicts the cached result so the next
                            // load goes to the network. A missing common block, a null response
                            // type or a non-numeric response code throws here and is handled by
                            // the catch block.
                            if (response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                                response.validateCreditCardList();
                                creditCardList = response.getResponse();
                                setAutorefillEnrollInfo(creditCardList);
                            } else {
                                // remove the failed result from cache
                                MyAccountCacheManager.removeDataFromCache(paymentSourceRequest.cacheKey());
                                int responseCode = Integer.parseInt(response.getCommon().getResponseCode());
                                switch (responseCode) {
                                    // 10201 closes the screen with MANAGE_ENROLLMENT_CANCEL
                                    // without any dialog.
                                    case 10201:
                                        setResult(ConstantsUILib.MANAGE_ENROLLMENT_CANCEL, null);
                                        finish();
                                        break;
                                    // 10200 shows the server's description like the default case,
                                    // and also calls
                                    // CommonUIGlobalValues.isAccountCacheValid(false).
                                    case 10200: {
                                        GenericErrorDialogFragment dialog =
                                                new GenericErrorDialogFragment(responseCode,
                                                        response.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                        dialog.setCustomDialogFragmentListener(errorGobackToFlow);
                                        genericErrorDialogCommit(dialog, "Error on Response");
                                        CommonUIGlobalValues.isAccountCacheValid(false);
                                        break;
                                    }
                                    default: {
                                        GenericErrorDialogFragment dialog =
                                                new GenericErrorDialogFragment(responseCode,
                                                        response.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                        dialog.setCustomDialogFragmentListener(errorGobackToFlow);
                                        genericErrorDialogCommit(dialog, "Error on Response");
                                        break;
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            // remove the failed result from cache
                            MyAccountCacheManager.removeDataFromCache(paymentSourceRequest.cacheKey());
                            // Any exception while parsing or handling the response evicts the
                            // cached result, marks the card list invalid and shows 90014. The raw
                            // response is sent to the crash log only after AESHelper.encrypt.
                            CommonUIGlobalValues.setCreditCardListValid(false);
                            tfLogger.add(this.getClass().toString(), "PaymentSource onRequestSuccess", exception.toString());
                            GenericErrorDialogFragment dialog =
                                    new GenericErrorDialogFragment(90014,
                                            null, getResources().getString(R.string.ok), null);
                            dialog.setCustomDialogFragmentListener(errorGobackToFlow);
                            genericErrorDialogCommit(dialog, "Invalid Response");
                            MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), exception.toString());
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                            MyAccountFirebaseLogs.crashlyticsLogException(exception);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (progressView != null)
                            progressView.stopCustomProgressDialog();

                        // The error is wrapped so requestFailureExceptionCheck can classify it,
                        // and its return value chooses the dialog. A return of -1 becomes 90015,
                        // any other value above -10 is shown as the code itself, and -10 or below
                        // shows no dialog. Crash logging below runs in every case.
                        SpiceException exception = new SpiceException(t); // convert to SpiceException

                        tfLogger.add(this.getClass().toString(), "PaymentSource onRequestFailure", exception.getMessage());
                        int isEntryFail = requestFailureExceptionCheck(exception);
                        if (isEntryFail > -10) {
                            if (isEntryFail == -1)
                                isEntryFail = 90015;
                            GenericErrorDialogFragment dialog =
                                    new GenericErrorDialogFragment(isEntryFail, null,
                                            getResources().getString(R.string.ok), null);

                            dialog.setCustomDialogFragmentListener(errorGobackToFlow);
                            genericErrorDialogCommit(dialog, "Request Failed");
                        }
                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), t.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(t.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(t));
                    }
                });
    }
    /**
     * Fills the renewal section from the intent extras, then shows the last four characters of the
     * first card whose payment source id equals accPaymentSourceId. For example, a partial number
     * of XXXX1234 gives 1234 in the formatted text. If no card matches, the auto-pay rows keep
     * their layout visibility and text. A matching partial number shorter than four characters
     * makes substring throw.
     */
    private void setAutorefillEnrollInfo(ResponseCreditCardList.CreditCardList creditCardList) {
        //Add BAN RE-UP specific information
        banAccountRenewalAmt.setText(banAccRenewalAmount);
        banAccountRenewalDetails.setVisibility(View.VISIBLE);
        banAccountRenewalDateTxt.setText(getResources().getString(R.string.next_renewal_date_txt));
        banAccountRenewalDateValue.setText(banAccRenewalDate);
        autoReUpEnrollImg.setVisibility(View.GONE);
        payAccountBtn.setVisibility(View.GONE);
        enrollmentMgmtHeader.setText(getResources().getString(R.string.enroll_management_header));

        String ccPartialNumber;
        for (ResponseCreditCardList.CreditCardList.CreditCard creditCard : creditCardList.getCreditCard()) {
            //Display enrolled credit card enrolled for re-up
            if (creditCard.getCcPaymentSourceId().equals(accPaymentSourceId)) {
                banAccountReUpInfoValue.setVisibility(View.VISIBLE);
                banAccountReUpInfoTxt.setVisibility(View.VISIBLE);
                ccPartialNumber = creditCard.getCcPartialNumber();
                String ccLastFourDigits = String.format(getResources().getString(R.string.autopay_enroll_cc_last_four),
                        ccPartialNumber.substring((ccPartialNumber.length() - 4)));
                banAccountReUpInfoValue.setText(ccLastFourDigits);
                break;
            }
        }
        cancelAutoPayEnrollment.setOnClickListener(EnrollmentManagementActivity.this);
        changePaymentMethod.setOnClickListener(EnrollmentManagementActivity.this);
    }
    /**
     * Only LOGIN_REQUEST is handled. LOGIN_SUCCESS reloads the payment sources for the current
     * account id, LOGIN_FAILURE and LOGIN_CANCEL both close with MANAGE_ENROLLMENT_CANCEL, and any
     * other result code leaves the screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                performPaymentSourcesRequest(GlobalOauthValues.getAccountId()); // reload to refresh the screen
            } else if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                setResult(ConstantsUILib.MANAGE_ENROLLMENT_CANCEL, null);
                finish();
            }
            else if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                setResult(ConstantsUILib.MANAGE_ENROLLMENT_CANCEL, null);
                finish();
            }
        }
    }

    /**
     * One listener shared by every error dialog here. The left/negative action closes the screen
     * with MANAGE_ENROLLMENT_CANCEL, while the right/positive action only dismisses the dialog and
     * leaves this screen showing.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorGobackToFlow = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            setResult(ConstantsUILib.MANAGE_ENROLLMENT_CANCEL, null);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

    };
}
