/*
 * Loads and shows the signed-in account's payment history, and can send it as an email. If an
 * account id is present, onCreate requests one year of history. Multi-line accounts use a
 * RoboSpice request answered by TransactionPaymentListener. Other accounts use an RxJava Single
 * that loads on an io thread and is observed on the main thread. An accepted response is stored in
 * paymentHistory or mResponsePaymentHistoryV2, exposed through the two getters, and a list
 * fragment replaces the container. On the V2 path initEmailMessageMap also builds the lines that
 * sendEmail joins into the body. Without an account id, a successful login triggers a two-year V2
 * request.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentHistory;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentHistoryV2;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.PaymentHistoryMultiLineRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.PaymentHistoryRequestV2;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PaymentHistoryV2Activity extends BaseUIActivity {
    //internal variables
    private boolean isPaymentFailureFLAG = false;
    /**
     * Assigned to this in onCreate before any request or login navigation, because
     * navigateToLoginScreen builds its intent from it.
     */
    private Context context;
    /**
     * Orders of the last V2 response the parser accepted; assigned together with
     * mResponsePaymentHistoryV2.
     */
    private List<ResponsePaymentHistoryV2.Order> Orders;
    /**
     * Tag used by TransactionPaymentListener for its failure log entry.
     */
    private final String TAG = getClass().getName();
    /**
     * Per-order keys end in the order index t, so lines of different orders never overwrite each
     * other. The fixed key "Message line" is put again for every order, and a LinkedHashMap keeps
     * a re-put key in its first position, so the heading appears once, at the top of the body.
     */
    private LinkedHashMap<String, String> emailMsgMap;
    /**
     * Spinner for the multi-line request, created in performPaymentHistoryRequestMultiLine and
     * stopped by TransactionPaymentListener.
     */
    private CustomProgressView pd1;
    /**
     * Spinner for the V2 request; the observer and onActivityResult stop it only after a null
     * check, since it exists only once a V2 request has started.
     */
    private CustomProgressView pd2;
    /**
     * Set from the multi-line response, or restored from the saved-state bundle under
     * "PAYMENTHISTORY" when the activity is recreated.
     */
    private ResponsePaymentHistory.TransactionPaymentHistory paymentHistory;

    /**
     * Starts true and is cleared by the first failure dialog, so TransactionPaymentListener shows
     * at most one failure dialog per activity instance.
     */
    private boolean isTransFailureFLAG = true;
    /**
     * Holds the V2 subscription; onDestroy clears it so a late response is not delivered to this
     * destroyed activity.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Starts as an empty response so getPaymentHistoryV2 returns an object before any call
     * finishes; only the parser replaces it, and only with an accepted response.
     */
    private ResponsePaymentHistoryV2 mResponsePaymentHistoryV2 = new ResponsePaymentHistoryV2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        getIntent();
        context = this;
        // Restored before the requests start, so getPaymentList can return the earlier data while
        // the new request is in flight.
        if(savedInstanceState != null){
            paymentHistory = savedInstanceState.getParcelable("PAYMENTHISTORY");
        }
        if(GlobalOauthValues.isAccountIdPresent()) {
            if(CommonUIGlobalValues.isMultiLine()){
                // The multi-line request takes month-day-year dates, while the V2 request below
                // takes year-month-day. Both ranges end today and start on the same day one year
                // earlier.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US); //MM-dd-yyyy
                Calendar cal = Calendar.getInstance();
                String endDate = sdf.format(cal.getTime());
                // Calendar.add clamps the day when needed, so a leap day becomes the last day of
                // February in the previous year.
                cal.add(Calendar.YEAR, -1);
                String startDate = sdf.format(cal.getTime());
                performPaymentHistoryRequestMultiLine(GlobalOauthValues.getAccountId(), startDate, endDate);
            }else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar cal = Calendar.getInstance();
                String endDate = sdf.format(cal.getTime());
                cal.add(Calendar.YEAR, -1);
                String startDate = sdf.format(cal.getTime());

               performRetrievePaymentHistoryV2(GlobalOauthValues.getAccountId(), startDate, endDate);
            }
        } else {
            // No account id means no request can be built, so the user logs in first and
            // onActivityResult starts the request afterwards.
            navigateToLoginScreen();
        }
        // The title is set on every path, including when login is still pending.
        setActionBarToolBar(getResources().getString(R.string.payment_history_title));
    }

    /**
     * Returns null until a multi-line response is accepted or the value is restored from saved
     * state.
     */
    public ResponsePaymentHistory.TransactionPaymentHistory getPaymentList() {
        return paymentHistory;
    }

    /**
     * Never null; before an accepted response it is the empty object created in the field
     * initializer.
     */
    public ResponsePaymentHistoryV2 getPaymentHistoryV2() {
        return  mResponsePaymentHistoryV2;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.actionbar_email);
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionbar_email:
                item.getActionView();

                sendEmail();
                return true;

            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds an ACTION_SENDTO intent whose URI scheme comes from a string resource. The intent is
     * addressed to the stored temporary username, and the subject is the brand display name
     * followed by " Payment History".
     */
    public void sendEmail() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        sdf.format(cal.getTime());
        String uriText =  getResources().getString(R.string.emailTo);

        // fromParts with an empty scheme-specific part and no fragment yields a URI made of the
        // scheme alone; the recipient is carried by EXTRA_EMAIL instead.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(uriText , "", null));
        // EXTRA_EMAIL expects a String array, even for one address.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {GlobalLibraryValues.getTempUsername()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, CommonUIGlobalValues.getCorrectBrandName(GlobalLibraryValues.getBrand())+ " Payment History");
        String body = "";
        // Bodies are joined in insertion order, which the LinkedHashMap keeps, so the order of
        // puts in initEmailMessageMap is the order of lines in the email. emailMsgMap stays null
        // until a V2 response has been parsed, so until then the body stays empty.
        if (emailMsgMap != null) {
            for(final Map.Entry<String, String> set: emailMsgMap.entrySet()) {
                final String value = set.getValue();
                body+=value;

            }
        }

        emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles the email scheme, so there is nothing to open.
        }
    }

    /**
     * Shows spinner pd1 and runs the request through the application's shared SpiceManager at
     * priority 50 with no retry policy. The result, or the failure, arrives in
     * TransactionPaymentListener.
     */
    private void performPaymentHistoryRequestMultiLine(String accountID, String startDate, String endDate){
        tfLogger.add(this.getClass().toString(), "performPaymentHistoryRequest", "startDate : " + startDate + " endDate : " + endDate + " accountID : " + accountID);
        pd1 = new CustomProgressView(this, false);
        pd1.startCustomProgressDialog();
        final PaymentHistoryMultiLineRequest request = new PaymentHistoryMultiLineRequest(accountID, startDate, endDate);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new TransactionPaymentListener());
    }

    /**
     * Shows spinner pd2, then fetches the V2 history off the main thread. On success the response
     * is parsed and the email map is built.
     */
    private void performRetrievePaymentHistoryV2(String accountID, String startDate, String endDate){
        tfLogger.add(this.getClass().toString(), "performRetrievePaymentHistoryV2", " accountId: " + accountID);
        pd2 = new CustomProgressView(this, false);
        pd2.startCustomProgressDialog();
        final PaymentHistoryRequestV2 request = new PaymentHistoryRequestV2(accountID, startDate, endDate);


        // Load errors are caught inside the callable, which then still returns a result with an
        // empty string. Such failures therefore reach onSuccess and end at its empty-response
        // check, not in onError.
        Single<ResponseWithSourceType> single = Single.fromCallable(() -> {
            String responseValue = "";
            try{
                responseValue=   request.loadDataFromNetwork();
            } catch (Exception retrofitError) {
                // Asks for error dialog 90015 so the user sees that the load failed, since the
                // empty result shows nothing further.
                doNothingErrorDialog(90015);
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), retrofitError.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(retrofitError);
            }
            return new ResponseWithSourceType(responseValue,ResponseWithSourceType.SOURCE_NETWORK);
        });

        // The work runs on an io thread and the result is observed on the main thread, where
        // fragment transactions and dialogs must run.
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    // Adding the disposable lets onDestroy cancel delivery of this result.
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    // The spinner stops before the empty check, so an empty result leaves the
                    // screen without a spinner and without a list.
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        String response = responseWithSourceType.getResult();
                        tfLogger.add(this.getClass().toString(), "performRetrievePaymentHistoryV2", " response: " +response  );
                        if (pd2 != null) {

                            pd2.stopCustomProgressDialog();

                        }
                        if (response == null || TextUtils.isEmpty(response)) {


                            return;
                        }
                        try {
                            // The order of calls matters: initEmailMessageMap reads
                            // mResponsePaymentHistoryV2, which the parser sets only when it
                            // accepts the response.
                            paymentHistoryV2ResponseParser(response);
                            initEmailMessageMap();
                        }catch (Exception ex){
                            if (pd2 != null) {

                                pd2.stopCustomProgressDialog();

                            }
                            SpiceException spiceException = new SpiceException(ex);
                            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.getMessage());
                            MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), ex.toString());
                            // The exception message is encrypted with AESHelper before it goes to
                            // the Crashlytics log.
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(ex.getMessage()));
                            MyAccountFirebaseLogs.crashlyticsLogException(ex);
                        }
                    }

                    // Reached only if the Single itself fails outside the callable's own catch.
                    // The spinner stops and the error is logged, with no dialog shown.
                    public void onError(Throwable throwable) {
                        if (pd2 != null) {

                            pd2.stopCustomProgressDialog();

                        }
                        SpiceException spiceException = new SpiceException(throwable);
                        tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), throwable.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(throwable.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(throwable));
                    }
                });


    }

    /**
     * Accepts a response only when its code is "0" and its type is SUCCESS or INFO. It then stores
     * the response and its orders and shows the V2 list fragment. Any other status shows error
     * 90014 with the go-home listener. A parse error, or a null status field, is logged only.
     */
    private void paymentHistoryV2ResponseParser(String result) {


        if (result == null) {
            tfLogger.add(getClass().toString(), "PaymentSourcesParser", "\n  Service Response = null");
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        // Extra JSON fields the POJO does not declare are ignored instead of failing the whole
        // parse.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        try {
            ResponsePaymentHistoryV2 responsePostPaidPayment = mapper.readValue(result, ResponsePaymentHistoryV2.class);
            tfLogger.add(getClass().toString(), "Payment history", "  Result" + responsePostPaidPayment);
            if(responsePostPaidPayment.getStatus().getResponseCode().equals("0") && (responsePostPaidPayment.getStatus().getResponseType().equals(ResponseStatus.SUCCESS) || responsePostPaidPayment.getStatus().getResponseType().equals(ResponseStatus.INFO))){
                mResponsePaymentHistoryV2 = responsePostPaidPayment;
                Orders = responsePostPaidPayment.getOrders();
                // commit() is asynchronous, so the fragment is attached after this method returns;
                // the fields above are already set by then.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                PaymentHistoryV2ListFragment fragment = new PaymentHistoryV2ListFragment();
                ft.replace(R.id.container, fragment).commit();
            }else{
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(goHomeErrorListener);
                genericErrorDialogCommit(newFragment, "Response Result null");
            }

        } catch (Exception  ex){
            tfLogger.add(getClass().toString(), "onRequestSuccess exception: ", ex.toString());
            MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), ex.toString());
            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(ex.getMessage()));
            MyAccountFirebaseLogs.crashlyticsLogException(ex);
        }
    }
    /**
     * For each order it adds, in this order: the heading and a date/amount/status table, then
     * optional nickname and method lines, status, type, id, date and service plan. Then come
     * discount, optional tax lines and the total. For order 0 the keys run "Message line", "Head0"
     * and so on, ending with the total label plus 0. Any missing nested object throws, and the
     * caller catches it.
     */
    private void initEmailMessageMap() {
        if(mResponsePaymentHistoryV2 != null) {
            emailMsgMap = new LinkedHashMap<>();
            
            for (int t = 0; t < mResponsePaymentHistoryV2.orders.size(); t++) {

                    // Left-justifies the heading text in a 20-character field.
                    String value = String.format("%-20s", getString(R.string.firstline_pay_hist_email)) ;
                    String value1 = "\n" + value + " :\n";
                    emailMsgMap.put("Message line", value1 );
                    ResponsePaymentHistoryV2.Order paymentHistory = mResponsePaymentHistoryV2.orders.get(t);


                    String transactionStatus =  paymentHistory.getBillingAccount().getPayment().getStatus();

                    String transactionDate = paymentHistory.getBillingAccount().getPayment().getPaymentDate();


                    String amount = formatAmount(paymentHistory.getBillingAccount().getPayment().getTotalAmount());

                    // The table uses a left-aligned 20-column date and a right-aligned 15-column
                    // amount and 20-column status. An amount of $12.50 is printed as nine spaces
                    // followed by the six characters of the amount.
                    value = String.format("\n%-20s %15s %20s", "DATE", "AMOUNT", "STATUS");
                        value = "\n" + value + String.format("\n%-20s %15s %20s", transactionDate, amount, transactionStatus) + "\n";
                        emailMsgMap.put("Head" + t, value);

                    String paymentNickName = getString(R.string.payment_nickname);
                    String paymentMethod = null;
                    String paymentNickNameValue = null;
                    // For loyalty points both paymentMethod and paymentNickNameValue stay null, so
                    // neither the method line nor the nickname line is written.
                    if(paymentHistory.getBillingAccount().getPayment().getPaymentMethod().getType().equals("LOYALTY_PTS"))
                    {
                        paymentMethod = null;
                        paymentNickName = getString(R.string.loyalty_points);
                        paymentNickNameValue = null;
                    } else if(paymentHistory.getBillingAccount().getPayment().getPaymentMethod().getCreditCard() != null)
                    {
                        String cardValue = paymentHistory.getBillingAccount().getPayment().getPaymentMethod().getCreditCard().getAccountNumber();
                        // Keeps the last four characters; for a 16-character number that is index
                        // 12 to the end. A value shorter than four characters makes substring
                        // throw, which ends the whole map build.
                        String lastFour = cardValue.substring(cardValue.length() - 4);

                        // A card with no nickname gets no nickname line, because
                        // paymentNickNameValue stays null.
                        if(paymentHistory.getBillingAccount().getPayment().getPaymentMethod().getCreditCard().getNickName() == null){
                            paymentNickName = "";
                            paymentNickNameValue = null;
                        }else{
                            paymentNickNameValue = paymentHistory.getBillingAccount().getPayment().getPaymentMethod().getCreditCard().getNickName();
                        }
                        // The method reads as the card type, an asterisk and the last four digits.
                        paymentMethod = paymentHistory.getBillingAccount().getPayment().getPaymentMethod().getCreditCard().getType() + "*" + lastFour;
                   }  else if(paymentHistory.getBillingAccount().getPayment().getPaymentMethod().getDigitalWallet() != null){
                        String payValue = paymentHistory.getBillingAccount().getPayment().getPaymentMethod().getDigitalWallet().getName();
                        paymentMethod = paymentHistory.getBillingAccount().getPayment().getPaymentMethod().getDigitalWallet().getService() + " - " + payValue;
                       paymentNickName = "";
                    }else{
                       paymentMethod = null;
                       paymentNickNameValue = null;
                   }
                    String transactionType = (paymentHistory.getBillingAccount().getPayment().getType());
                    String transactionID = (paymentHistory.getBillingAccount().getPayment().getId());
                    // amount is reused here for the base amount, which is printed as the "Service
                    // Plan" line.
                    amount = formatAmount(paymentHistory.getBillingAccount().getPayment().getBaseAmount());

                    String paymentNickNameMsg = "";
                    if(paymentNickNameValue != null) {
                        paymentNickNameMsg = String.format("\n%-20s %20s", paymentNickName, paymentNickNameValue  );
                    }

                    String paymentMethodMsg = "";
                    if(paymentMethod != null) {
                        paymentMethodMsg = String.format("\n%-20s %20s", getString(R.string.payment_method), paymentMethod );
                    }
                    String transactionStatusMsg = String.format("\n%-20s %20s", "Transaction Status", transactionStatus  );
                    String transactionTypeMsg =  String.format("\n%-20s %20s", "Transaction Type", transactionType );
                    String transactionidMsg =  String.format("\n%-20s %20s", "Transaction ID", transactionID );
                    String dateMsg =   String.format("\n%-20s %20s", "Date", transactionDate );
                    String servicePlanMsg =  String.format("\n%-20s %20s", "Service Plan", amount  );

                    // Each formatted line starts with "\n", so it is never empty. Only the
                    // nickname and method lines, left as "", are really filtered by these checks.
                    if(!paymentNickNameMsg.isEmpty())
                        emailMsgMap.put(getString(R.string.payment_nickname) + t,paymentNickNameMsg);
                     if(!paymentMethodMsg.isEmpty())
                        emailMsgMap.put(getString(R.string.payment_method) + t,paymentMethodMsg);
                    if(!transactionStatusMsg.isEmpty())
                        emailMsgMap.put("Transaction Status" + t,transactionStatusMsg);
                    if(!transactionTypeMsg.isEmpty())
                        emailMsgMap.put("Transaction Type" + t,transactionTypeMsg);
                    if(!transactionidMsg.isEmpty())
                        emailMsgMap.put("Transaction ID" + t,transactionidMsg);
                    if(!dateMsg.isEmpty())
                        emailMsgMap.put("Date" + t,dateMsg);
                    if(!servicePlanMsg.isEmpty())
                        emailMsgMap.put("Service Plan" + t,servicePlanMsg);


                    String discount = getString(R.string.discount_total);
                    // The discount line is written for every order, even when the discount is
                    // zero.
                    amount = formatAmount(paymentHistory.getBillingAccount().getPayment().getDiscountAmount());

                    String discountTotal = String.format("\n%-20s %20s", discount, amount  );
                    emailMsgMap.put(discount + t,discountTotal);

                    String totalLabel = getString(R.string.transaction_total_charges_label);
                    // All tax lines depend on a taxes object; without one, the order goes from
                    // discount straight to the total line.
                    if (paymentHistory.getBillingAccount().getPayment().getTaxes() != null) {
                        String amount2 = formatAmount(paymentHistory.getBillingAccount().getPayment().getTaxes().getSalesTax());


                        String salesTax = String.format("\n%-20s %20s", "Tax", amount2  );
                        emailMsgMap.put("Tax" + t,salesTax);
                        String amount3 = null;
                        String e911RateLabel = null;
                        // An E911 line is written only when its label is non-empty, and the label
                        // also forms that line's key.
                        if(!TextUtils.isEmpty(paymentHistory.getBillingAccount().getPayment().getTaxes().getE911RateLabel())) {
                           e911RateLabel = paymentHistory.getBillingAccount().getPayment().getTaxes().getE911RateLabel();
                           amount3 = formatAmount(paymentHistory.getBillingAccount().getPayment().getTaxes().getE911RateTax());
                        }
                        if(e911RateLabel != null) {
                            String e911RateFee = String.format("\n%-20s %20s", e911RateLabel, amount3  );
                            emailMsgMap.put(e911RateLabel + t,e911RateFee);

                        }
                        String amount4 = null;
                        String e911FlatLabel = null;
                        if(!TextUtils.isEmpty(paymentHistory.getBillingAccount().getPayment().getTaxes().getE911FlatLabel())) {
                            e911FlatLabel = paymentHistory.getBillingAccount().getPayment().getTaxes().getE911FlatLabel();
                            amount4 = formatAmount(paymentHistory.getBillingAccount().getPayment().getTaxes().getE911FlatTax());
                        }
                        if(e911FlatLabel != null){
                            String e911FlatFee = String.format("\n%-20s %20s", e911FlatLabel, amount4  );
                            emailMsgMap.put(e911FlatLabel + t,e911FlatFee);
                        }

                        // When taxes exist, the federal universal service and regulatory cost
                        // recovery lines are always written, even for zero amounts.
                        String usfTax = String.format("\n%-20s %20s", "Federal Universal Service", formatAmount(paymentHistory.getBillingAccount().getPayment().getTaxes().getUsfTax())  );
                        emailMsgMap.put("Federal Universal Service" + t,usfTax);
                        String rcrfTax = String.format("\n%-20s %20s", "Regulatory Cost Recovery", formatAmount(paymentHistory.getBillingAccount().getPayment().getTaxes().getRcrfTax())  );
                        emailMsgMap.put("Regulatory Cost Recovery" + t,rcrfTax);
                    }

                    // amount is recomputed from the total amount, since the lines above reassigned
                    // it.
                    amount = formatAmount(paymentHistory.getBillingAccount().getPayment().getTotalAmount());

                    String totalcharges = String.format("\n%-20s %20s", totalLabel, amount  );
                    emailMsgMap.put(totalLabel + t,totalcharges);

            }
        }
    }

    // Formats an amount as a localized dollar value, or an empty string if formatting fails
    private String formatAmount(double value) {
        String formatted;
        try {
            // The "0.00" pattern forces two decimal places, so 12.5 becomes $12.50 where the
            // locale uses a dot as its decimal separator.
            formatted = "$" + CustomizeLocaleManager.LocalizeNumberFormat("0.00").format(value);
        } catch (Exception ex) {
            MyAccountFirebaseLogs.crashlyticsLogException(ex);
            formatted = "";
        }
        return formatted;
    }

    /**
     * Opens the login popup in non-full-screen mode; the outcome comes back to onActivityResult
     * under LOGIN_REQUEST.
     */
    private void navigateToLoginScreen(){
        Intent intent = new Intent(context, LoginPopupActivity.class);
        intent.putExtra("Login_Full_Screen", false);
        startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST);
    }

    /**
     * pd2 is stopped first whatever the request code. A successful login then starts the V2
     * request, whichever path isMultiLine would choose.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(pd2 != null) {
            pd2.stopCustomProgressDialog();
        }
        if(requestCode == ConstantsUILib.LOGIN_REQUEST){
            if(resultCode == ConstantsUILib.LOGIN_SUCCESS){
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Calendar cal = Calendar.getInstance();
                    String endDate = sdf.format(cal.getTime());
                    // After login the range covers two years, unlike the one-year range in
                    // onCreate.
                    cal.add(Calendar.YEAR, -2);
                    String startDate = sdf.format(cal.getTime());
                    performRetrievePaymentHistoryV2(GlobalOauthValues.getAccountId(), startDate, endDate);
                }catch (Exception e){

                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes the held subscription and leaves the container usable.
        mCompositeDisposable.clear();
    }

    /**
     * RoboSpice delivers these callbacks on the main thread, so they can stop pd1 and commit
     * dialogs directly.
     */
    private class TransactionPaymentListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
                pd1.stopCustomProgressDialog();
            isPaymentFailureFLAG = true;
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());

            // A result of -10 or lower returns without a dialog. A result of 1 is shown as 90015,
            // and any other value is passed to the dialog as it is.
            int errorCode = requestFailureExceptionCheck(spiceException);
            if(errorCode <= -10) {
                return;
            } else if(errorCode == 1){ //found code 1 in error response, displaying code 90015
                errorCode = 90015;
            }
            if(isTransFailureFLAG) {
                isTransFailureFLAG = false;
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                // A request failure uses logoffListener, while the null-result and
                // invalid-response dialogs below use goHomeErrorListener.
                newFragment.setCustomDialogFragmentListener(logoffListener);
                genericErrorDialogCommit(newFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd1.stopCustomProgressDialog();
            // A null body is handled like an invalid response: dialog 90014 with the go-home
            // listener.
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(goHomeErrorListener);
                genericErrorDialogCommit(newFragment, "Response Result null");

                return;
            }

            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponsePaymentHistory responsePostPaidPayment = mapper.readValue(result, ResponsePaymentHistory.class);
                // On success the response is checked by validateTransactionHistory before it is
                // stored in paymentHistory, and the multi-line list fragment reads the stored value
                // through getPaymentList().
                if (responsePostPaidPayment.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    responsePostPaidPayment.validateTransactionHistory();
                    paymentHistory = responsePostPaidPayment.getResponse();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    PaymentHistoryListFragment fragment = new PaymentHistoryListFragment();
                    ft.replace(R.id.container, fragment).commit();
                } else {  //error response returned
                    // A non-numeric response code makes parseInt throw, which the catch below
                    // shows as 90014 "Invalid Response".
                    int rc = Integer.parseInt(responsePostPaidPayment.getCommon().getResponseCode());
                    // Code 10200 pairs its dialog with logoffListener, while 10100 and 11901 use
                    // goHomeErrorListener. These three put the OK label in the constructor's
                    // fourth argument; the default case and the 90014 dialogs put it in the third.
                    switch (rc) {
                        case 10200:
                            GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(rc, responsePostPaidPayment.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                            newFragment.setCustomDialogFragmentListener(logoffListener);
                            genericErrorDialogCommit(newFragment, "Error on Response");
                            break;
                        case 10100:
                            GenericErrorDialogFragment newFragment2 = new GenericErrorDialogFragment(rc, responsePostPaidPayment.getCommon().getResponseDescription(),null, getResources().getString(R.string.ok));
                            newFragment2.setCustomDialogFragmentListener(goHomeErrorListener);
                            genericErrorDialogCommit(newFragment2, "Error on Response");
                            break;
                        case 11901:
                            GenericErrorDialogFragment newFragment3 = new GenericErrorDialogFragment(rc, responsePostPaidPayment.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                            newFragment3.setCustomDialogFragmentListener(goHomeErrorListener);
                            genericErrorDialogCommit(newFragment3, "Error on Response");
                            break;
                        default:
                            GenericErrorDialogFragment newFragment4 = new GenericErrorDialogFragment(rc, responsePostPaidPayment.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            newFragment4.setCustomDialogFragmentListener(goHomeErrorListener);
                            genericErrorDialogCommit(newFragment4, "Error on Response");
                            break;
                    }
                }
            } catch (Exception e) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(goHomeErrorListener);
                genericErrorDialogCommit(newFragment, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                // The whole raw response is encrypted with AESHelper before it goes to the
                // Crashlytics log, next to the exception itself.
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }

        }

    }
}
