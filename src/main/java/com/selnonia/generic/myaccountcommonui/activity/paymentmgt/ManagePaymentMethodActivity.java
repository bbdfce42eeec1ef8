/*
 * Runs the screen that lists, adds, updates and deletes the account's saved cards, swapping a list
 * fragment, a new-card form and an update fragment into R.id.container under the three tag
 * constants. onCreate picks the first fragment from the Calling_Activity extra or a deep link
 * action. List flows first fetch the cards on an RxJava io thread, from cache or network, then
 * parse them on the main thread to choose between showing the list, showing the new-card form or
 * returning a result to the caller. Add, update and profile calls go through the application's
 * RoboSpice SpiceManager and report to inner listener classes, while delete uses RxJava; a
 * successful add, update or delete starts a new fetch. The shared valid flag in
 * CommonUIGlobalValues is cleared before each add, update and delete and on failed fetches, and
 * set after a good parse; its value picks the cache duration of the next fetch.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAddPaymentSource;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCustomerProfile;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMean;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponsePaymentsMethodsList;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.AddPaymentSourceRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ProfileRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.UpdatePaymentSourceRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.DeletePaymentMethodRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.RetrievePaymentMethodsRequest;
import com.urbanairship.UAirship;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Activity for listing, adding, updating and deleting the account's payment methods (credit cards).
 * 
 */

public class ManagePaymentMethodActivity extends BaseUIActivity {
    /**
     * Set from a successful profile response just before the container fragment's
     * updateContactInfo is called. Being static, the value is shared by every instance and stays
     * after this activity is destroyed.
     */
    public static ResponseCustomerProfile.ProfileInformation.ContactInformation contactInfo;
    /**
     * Intent extras read once in onCreate. onCreate requires them to be present and to carry
     * Calling_Activity, because both are dereferenced without a null check.
     */
    Bundle extras;
    /**
     * Decides the start fragment, back navigation and what a successful fetch does. The values
     * compared are "New_Card", "GuestCheckout" and "Credit CardList", and the update-card deep
     * link rewrites it to "Credit CardList".
     */
    String callingActivity;
    String parentClass;
    /**
     * Passed unchanged to every PaymentMethodListFragment this activity creates; it is an empty
     * string when the PAYMENT_SOURCE_ID extra is absent.
     */
    String autoRefillPaymentSourceId;
    /**
     * These view fields start empty and are filled by findViewById only when an add request comes
     * back with a field-specific error code, so they point at whatever form views are on screen at
     * that moment.
     */
    EditText aptNumber;
    EditText cardAddress;
    EditText cardNumber;
    EditText cardPhoneNumber;
    EditText city;
    EditText country;
    EditText expMonth;
    EditText expYear;
    EditText firstName;
    EditText lastName;
    /**
     * Replaced in onCreate by the deep_link parcelable, which may be null. After a fetch acts on a
     * deep link, it is swapped for a fresh DeepLink object so the handled link is dropped.
     */
    private DeepLink deepLink = new DeepLink();
    /**
     * Card digits carried by the deep link. goToDefaultCreditCard matches them with
     * String.contains, so a partial value also matches.
     */
    private String last4DigitsCreditCard;
    /**
     * Starts as an empty response object and is replaced only by a successfully parsed fetch. The
     * error listeners rebuild the list fragment from whatever it holds at that time.
     */
    private ResponsePaymentsMethodsList paymentMethodsList = new ResponsePaymentsMethodsList();
    /**
     * Holds the RxJava subscriptions of the fetch and delete calls. Disposing it in onDestroy
     * stops their main-thread callbacks from running against a finished activity.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * onBackPressed uses these tags to find which of the three fragments is in the container.
     */
    public static final String CCListFragmentTAG = "CCListFragment";
    public static final String CCNewFragmentTAG = "CCNewFragment";
    public static final String CCUpdateFragmentTAG = "CCUpdateFragment";

    /**
     * Used by showRetrievingPaymentSourceFailed. The right button only closes the dialog; the left
     * one reports PAYMENT_SELECTION_FAILURE to the caller and finishes the activity.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorHomeListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
    	        @Override
    	        public void onDialogRightPositiveClick(DialogFragment dialog) {
    	            dialog.dismiss();
    	        }

    	        @Override
    	        public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    setResult(ConstantsUILib.PAYMENT_SELECTION_FAILURE, null);
                    finish();
                }
            };

    /**
     * Used for null or empty responses and generic error codes. The left button starts
     * HomeActivity without finishing this activity, and the right button closes the dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
    	        @Override
    	        public void onDialogRightPositiveClick(DialogFragment dialog) {
    	            dialog.dismiss();
    	        }

    	        @Override
    	        public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    Intent homeIntent = new Intent(ManagePaymentMethodActivity.this, HomeActivity.class);
                    startActivity(homeIntent);
                }

            };

    /**
     * Used for error code 10200. The right button clears the smart-lock flag before calling the
     * inherited logoff; the left button just closes the dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorLogoffListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            CommonUIGlobalValues.setSmartLockEnable(false);
            logoff();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };
    /**
     * The left button redraws the list fragment from the current paymentMethodsList with index -1,
     * without fetching again, so it shows the last good list.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    FragmentManager fm = getSupportFragmentManager();
                    fm.beginTransaction().replace(R.id.container, new PaymentMethodListFragment().newInstance(paymentMethodsList,autoRefillPaymentSourceId,-1), CCListFragmentTAG).commit();
                    dialog.dismiss();
                }

            };

    /**
     * Unlike errorListListener, the left button both redraws the held list and starts a new fetch,
     * whose parsed result then replaces that list.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorSourceIdListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    FragmentManager fm = getSupportFragmentManager();
                    fm.beginTransaction().replace(R.id.container, new PaymentMethodListFragment().newInstance(paymentMethodsList,autoRefillPaymentSourceId,-1), CCListFragmentTAG).commit();
                    performRetrievePaymentMethods(CommonUIGlobalValues.isPaymentMethodListValid(),
                            GlobalOauthValues.getAccountId(),false);
                    dialog.dismiss();
                }

            };
    /**
     * Progress view for the RoboSpice calls (add, profile, update). Each call replaces it, and the
     * listeners stop it on both success and failure.
     */
    private CustomProgressView pd;
    /**
     * Progress view for the RxJava fetch and delete calls. A fetch started by a successful delete
     * reassigns it only after the delete's view has already been stopped.
     */
    private CustomProgressView pd2;

    /**
     * Picks the starting fragment from the calling screen or the deep link.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty_toolbar);

        setActionBarTitle(this.getResources().getString(
                R.string.manage_cc));

        // Extras are read on every onCreate, including after recreation, so the fields derived
        // from them are restored from the intent rather than from savedInstanceState.
        extras = getIntent().getExtras();
        callingActivity = extras.getString("Calling_Activity");
        parentClass = extras.getString("PARENT_CLASS");
        autoRefillPaymentSourceId = extras.getString("PAYMENT_SOURCE_ID","");
        // A missing deep_link extra leaves deepLink null, and each later action check guards
        // against that null.
        deepLink = extras.getParcelable("deep_link");
        if(deepLink != null){
            last4DigitsCreditCard = deepLink.getLast4DigitsCreditCard();
        }

        // New_Card opens an empty new-card form with no arguments and no fetch. The fetch comes
        // only after the add succeeds, and its result then ends the activity with
        // MANAGE_CREDIT_CARD_SUCCESS.
        if(callingActivity.equals("New_Card")) {
            PaymentMethodNewCreditCardGuestFragment paymentMethodNewCreditCardGuestFragment = new PaymentMethodNewCreditCardGuestFragment();
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.container, paymentMethodNewCreditCardGuestFragment, CCNewFragmentTAG).commit();
        }else if(callingActivity.equals("GuestCheckout")||
                (deepLink != null && deepLink.getAction().equals("deep_link_add_credit_card"))){
            // Guest checkout and the add-card deep link open the same form flagged with
            // GuestCheckout "true", and pass along any Guest_CreditCard the caller supplied.
            PaymentMethodNewCreditCardGuestFragment paymentMethodNewCreditCardGuestFragment = new PaymentMethodNewCreditCardGuestFragment();
            Bundle args = new Bundle();
            if(extras.containsKey("Guest_CreditCard")) {
                args.putParcelable("Guest_CreditCard", extras.getParcelable("Guest_CreditCard"));
            }
            args.putString("GuestCheckout","true");
            paymentMethodNewCreditCardGuestFragment.setArguments(args);
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.container, paymentMethodNewCreditCardGuestFragment, CCNewFragmentTAG).commit();
        }
        else if((callingActivity.equals("Credit CardList")) ||
                ( deepLink != null && deepLink.getAction().equals("deep_link_ua_action_manage_cc") ||
                        (deepLink != null && deepLink.getAction().equals("deep_link_update_credit_card"))) ) {
            // List flows need a token before fetching. Without one, the login popup opens and its
            // result comes back through onActivityResult. If Calling_Activity matches none of the
            // three branches and no deep link applies, no fragment is added and the container
            // stays empty.
            if(GlobalOauthValues.isTokenROorCCPPresent()){
                performRetrievePaymentMethods(CommonUIGlobalValues.isPaymentMethodListValid(),
                        GlobalOauthValues.getAccountId(),false);
            }
            else{
                navigateToLoginScreen();
            }
        }

        // Sent on each onCreate, so a recreated activity reports the view again.
        AirshipCustomEvents.createCustomEvent("Viewed_Manage_CredidCard");

    }

    /**
     * Opens the login popup in non-full-screen mode and waits for the LOGIN_REQUEST result.
     */
    private void navigateToLoginScreen() {
        Intent paymentIntent = new Intent(this, LoginPopupActivity.class);
        paymentIntent.putExtra("Login_Full_Screen", false);
        startActivityForResult(paymentIntent, ConstantsUILib.LOGIN_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login result is handled here: it goes to the inherited
        // onActivityResultR01R02Mixed, and other request codes are ignored.
        switch (requestCode) {
            case ConstantsUILib.LOGIN_REQUEST: /* result of the login screen */
                onActivityResultR01R02Mixed(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the title through the inherited setActionBarToolBar; onCreate calls it right after
     * setContentView.
     */
    public void setActionBarTitle(String mTitle) {
        // Enable ToolBar and display current Title

        setActionBarToolBar(mTitle);

    }
    /**
     * Adds nothing to the saved state. After recreation, onCreate rebuilds the fields from the
     * intent, and paymentMethodsList returns to an empty object until a fetch refills it.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save Activity Saved Instance State

        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void onBackPressed() {
        // Fragments are found by tag and checked for visibility in this order: update, then
        // new-card, then list. If none of the conditions below match, the press does nothing,
        // because super.onBackPressed is never called.
        Fragment listFragment = getSupportFragmentManager().findFragmentByTag(CCListFragmentTAG);
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(CCNewFragmentTAG);
        Fragment updateFragment = getSupportFragmentManager().findFragmentByTag(CCUpdateFragmentTAG);
        if (updateFragment != null && updateFragment.isVisible()) {
            // Leaving the update fragment pops the fragment back stack.
            getSupportFragmentManager().popBackStackImmediate();
        }
        else if (newFragment != null && newFragment.isVisible()) {
            // From New_Card or GuestCheckout, the caller gets MANAGE_CREDIT_CARD_CANCEL and the
            // activity finishes.
            if (callingActivity.equals("New_Card")) {
                getSupportFragmentManager().popBackStackImmediate();
                goToReturnResultCancel();
            }else if (callingActivity.equals("GuestCheckout")){
                goToReturnResultCancel();
            } else{
                // In list flows, a new-card form with no list fragment behind it, as shown when
                // the account has no cards, leads to HomeActivity; otherwise the back stack is
                // popped.
                if(listFragment== null){
                    Intent i = new Intent(this, HomeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }else {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
        }
        else if ((listFragment != null && listFragment.isVisible()) || (listFragment == null && newFragment==null) ) {
            Intent i = new Intent(this, HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Shows the list with one card preselected by passing its index to the fragment, or -1 when
     * nothing is picked. The scan remembers the last default card seen, but a card whose last four
     * digits contain requestoldCCDigits wins and stops the scan. Example with cards ending 1111
     * (default), 2222 and 1234, and digits "34": index 0 is kept as the default, index 1 fails and
     * index 2 matches, so 2 is used. With digits "99" nothing matches, and the default, 0, is
     * used.
     */
    public void goToDefaultCreditCard(String requestoldCCDigits){
        int oldCCIndex = -1;
        // An empty list skips the loop and passes -1.
        if (paymentMethodsList.getResponsePaymentMethodsList().size() > 0) {
            for (int x = 0; x < paymentMethodsList.getResponsePaymentMethodsList().size(); x++) {
                if (paymentMethodsList.getResponsePaymentMethodsList().get(x).isDefault()) {
                    oldCCIndex = x;
                }
                // && binds tighter than ||. So with exactly one card, that card is picked even
                // when no digits were given.
                if(requestoldCCDigits != null && !requestoldCCDigits.isEmpty() || paymentMethodsList.getResponsePaymentMethodsList().size()==1) {
                    // With exactly one card, a null or empty digits value still selects it: null
                    // passes the first test, and contains("") is true. With two or more cards,
                    // null or empty digits skip matching, so only the default card can be picked.
                    if (requestoldCCDigits == null || paymentMethodsList.getResponsePaymentMethodsList().get(x).getPaymentMethodCC().getCardLast4().contains(requestoldCCDigits)) {
                        oldCCIndex = x;
                        break;
                    }
                }
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        // Replaces the container without adding this transaction to the back stack.
        fm.beginTransaction().replace(R.id.container, new PaymentMethodListFragment().newInstance(paymentMethodsList,autoRefillPaymentSourceId,oldCCIndex), CCListFragmentTAG).commit();
    }

    /**
     * Called when the fetch that follows a New_Card or add-card deep-link save succeeds. It stops
     * pd if one exists, reports MANAGE_CREDIT_CARD_SUCCESS and finishes.
     */
    public void goToNewCCResultReturn(){
        if(pd != null) {
            pd.stopCustomProgressDialog();
        }
        setResult(ConstantsUILib.MANAGE_CREDIT_CARD_SUCCESS);
        finish();
    }
    /**
     * Returns the card under the same Guest_CreditCard key that onCreate reads from its own
     * extras, with MANAGE_CREDIT_CARD_SUCCESS as the result code.
     */
    public void goToGuestCCReturnResult(PaymentMean creditCard){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("Guest_CreditCard",creditCard);
        setResult(ConstantsUILib.MANAGE_CREDIT_CARD_SUCCESS,returnIntent);
        finish();
    }
    /**
     * Shared by both cancel paths of onBackPressed.
     */
    public void goToReturnResultCancel(){
        setResult(ConstantsUILib.MANAGE_CREDIT_CARD_CANCEL);
        finish();
    }

    // **************************RETRIEVE PAYMENT SERVICE **************************************************
    private void performRetrievePaymentMethods(boolean isValid, String accountId, boolean doNotTakeActionFailure) {
        // isValid picks the cache window, accountId names the account, and doNotTakeActionFailure
        // only changes how error 10201 is handled in paymentMethodResultParser. Callers pass
        // isPaymentMethodListValid(), which add, update and delete clear first, so each fetch that
        // follows a change uses a duration of -1.
        tfLogger.add(getClass().toString(), "performRetrievePaymentMethods", " accountId: " + accountId);
        // A new progress view is made for each call and is stopped in each observer callback.
        pd2 = new CustomProgressView(this, false);
        pd2.startCustomProgressDialog();
        RetrievePaymentMethodsRequest paymentMethodRequest = new RetrievePaymentMethodsRequest(accountId);
        // Example: with a valid list, the duration is PAYMENT_SOURCES_CACHE_DURATION narrowed to
        // int and widened back to long; with an invalid list it is -1. Both cache calls receive
        // this value.
        long cacheDuration = isValid ? RestConstants.PAYMENT_SOURCES_CACHE_DURATION.intValue() : -1L;

        // source type: 1 = cache, 2 = network, 3 = error
        Single.fromCallable(() -> {
            int responseSource;
            String responseResult = "";
            // Load failures are caught here, so they reach onSuccess as an empty result with
            // source 3 instead of reaching onError.
            try {
                // The cache is checked under the same key that paymentMethodResultParser later
                // uses to save network results.
                if (MyAccountCacheManager.isDataInCache(paymentMethodRequest.cacheKey(), cacheDuration)) {
                    responseSource = 1;
                    responseResult = MyAccountCacheManager.loadDataFromCache(paymentMethodRequest.cacheKey(), cacheDuration);
                } else {
                    responseSource = 2;
                    responseResult = paymentMethodRequest.loadDataFromNetwork();
                }
            } catch (Exception e) {
                tfLogger.add(getClass().toString(), " performRetrievePaymentMethods loadData", "  Exception: " + e.toString());
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                responseResult = "";
                responseSource = 3;
            }
            // The callable runs on the io scheduler and the observer runs on the main thread, so
            // fragment transactions and dialogs in the callbacks happen on the UI thread.
            return new ResponseWithSourceType(responseResult, responseSource); })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the subscription lets onDestroy cancel a fetch still in
                        // flight.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        String result = responseWithSourceType.getResult();
                        tfLogger.add(getClass().toString(), "performRetrievePaymentSource", " response: " + result);
                        if (pd2 != null) {
                            pd2.stopCustomProgressDialog();
                        }
                        // Non-empty text goes to the parser. An empty result, including the one
                        // produced by a caught load failure, falls to the else branch, which shows
                        // a 90014 dialog wired to errorListener.
                        if (result != null && !TextUtils.isEmpty(result)) {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                // The source type lets the parser cache only network data, and the
                                // cache key makes it write the same entry that was checked.
                                paymentMethodResultParser(result,doNotTakeActionFailure,paymentMethodRequest.cacheKey(),responseWithSourceType.getSourceType());
                            } catch (Exception e1) {
                                // Anything the parser lets escape ends here, in the non-cancelable
                                // dialog of showRetrievingPaymentSourceFailed.
                                if (pd2 != null) {
                                    pd2.stopCustomProgressDialog();
                                }
                                SpiceException spiceException = new SpiceException(e1);
                                showRetrievingPaymentSourceFailed("Invalid Response");
                                CommonUIGlobalValues.setPaymentMethodListValid(false);
                                tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.getMessage());
                                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e1.toString());
                                // The exception text goes to crashlyticsLog only in encrypted
                                // form; the exception object is also passed to
                                // crashlyticsLogException.
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e1.toString()));
                                MyAccountFirebaseLogs.crashlyticsLogException(e1);
                            }
                        }else {
                            CommonUIGlobalValues.setPaymentMethodListValid(false);
                            if (result == null) {
                                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + "null");
                                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                                genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(genericErrorDialog, "Response Result null");
                            } else if (TextUtils.isEmpty(result.trim())) {
                                tfLogger.add(this.getClass().toString(), "PaymentSource" + " onRequestSuccess", "\n  Service Response = " + "empty");
                                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                                genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(genericErrorDialog, "Response Result null");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (pd2 != null) {
                            pd2.stopCustomProgressDialog();
                        }
                        SpiceException spiceException = new SpiceException(throwable);
                        tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.getMessage());
                        CommonUIGlobalValues.setPaymentMethodListValid(false);
                        showRetrievingPaymentSourceFailed("Invalid Response");
                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), throwable.toString());
                        String encryptedMessage = AESHelper.encrypt(throwable.getMessage());
                        Exception exception = new Exception(throwable);
                        MyAccountFirebaseLogs.crashlyticsLog(encryptedMessage);
                        MyAccountFirebaseLogs.crashlyticsLogException(exception);
                    }
                });
    }

    /**
     * Turns fetched JSON into navigation. A success status stores the list and routes by deep link
     * or Calling_Activity; an error status opens a dialog chosen by the first error code; any
     * exception (bad JSON, missing status, non-numeric code) shows the failure dialog through the
     * catch.
     */
    private void paymentMethodResultParser(String result, boolean doNotTakeActionFailure,String cacheKey, int responseSource){
        if (result == null) {
            tfLogger.add(getClass().toString(), "PaymentSourcesParser", "\n  Service Response = " + "null");
            showRetrievingPaymentSourceFailed("Response Result null");
        } else {
            ObjectMapper mapper = new ObjectMapper();
            // With FAIL_ON_UNKNOWN_PROPERTIES disabled, extra JSON fields from the server do not
            // fail the parse.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponsePaymentsMethodsList responsePaymentsMethodsList = mapper.readValue(result, ResponsePaymentsMethodsList.class);
                tfLogger.add(getClass().toString(), "PaymentMethod", "  Result" + "(" + result + ")");

                // Success needs response code "0" and a type of SUCCESS or INFO. For example, INFO
                // with code "0" passes, while SUCCESS with code "5" goes to the error branch.
                if (responsePaymentsMethodsList.getStatus().getResponseCode().equals("0") &&
                        (responsePaymentsMethodsList.getStatus().getResponseType().equals(ResponseStatus.SUCCESS) ||
                                responsePaymentsMethodsList.getStatus().getResponseType().equals(ResponseStatus.INFO)) ) {
                    //Cache the results if it came from the network
                    if(responseSource == 2){
                        // Data read from the cache (source 1) is not written back, so the entry
                        // keeps its original save.
                        MyAccountCacheManager.saveDataToCache(result, cacheKey);
                    }
                    paymentMethodsList = responsePaymentsMethodsList;
                    // Setting the flag lets the next fetch that passes isPaymentMethodListValid()
                    // use the cache window instead of -1.
                    CommonUIGlobalValues.setPaymentMethodListValid(true);
                    // The update-card deep link is handled once. Calling_Activity becomes "Credit
                    // CardList", so later back presses and fetches behave like the list flow; the
                    // deep link is dropped; and the card matching its digits is preselected.
                    if (deepLink != null && deepLink.getAction().equals("deep_link_update_credit_card") ) {
                        callingActivity = "Credit CardList";
                        deepLink = new DeepLink();
                        goToDefaultCreditCard(last4DigitsCreditCard);
                    }else if (callingActivity.equals("New_Card") || (deepLink != null && deepLink.getAction().equals("deep_link_add_credit_card"))){
                        deepLink = new DeepLink();
                        goToNewCCResultReturn();
                    }else {
                        // With no cards on file, the new-card form is shown, unless the manage
                        // deep link asked for the list, in which case an empty list is shown. The
                        // early return leaves deepLink unchanged on this path.
                        if (paymentMethodsList.getResponsePaymentMethodsList().size() <= 0 && (deepLink == null || !deepLink.getAction().equals("deep_link_ua_action_manage_cc")) ){ //if 0 CC is on file
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, new PaymentMethodNewCreditCardGuestFragment(), CCNewFragmentTAG)
                                    .commit();
                            return;
                        }
                        // The manage deep link, if any, is dropped before the list is shown with
                        // no card preselected.
                        deepLink = new DeepLink();
                        FragmentManager fm = getSupportFragmentManager();
                        fm.beginTransaction()
                                .replace(R.id.container, new PaymentMethodListFragment().newInstance(paymentMethodsList,autoRefillPaymentSourceId,-1), CCListFragmentTAG)
                                .commit();
                    }
                }else {
                    // Only the first error entry is read. A response without an error list throws
                    // and reaches the catch below.
                    int errorCode = Integer.parseInt(responsePaymentsMethodsList.getResponseError().getError().get(0).getCode());
                    switch (errorCode) {
                        case 10200:
                            // For 10200, the OK label is passed as the last label argument instead
                            // of the third, and errorLogoffListener handles the buttons.
                            GenericErrorDialogFragment genericErrorDialog2 = new GenericErrorDialogFragment(errorCode, responsePaymentsMethodsList.getResponseError().getError().get(0).getMessage(), null, getResources().getString(R.string.ok));
                            genericErrorDialog2.setCustomDialogFragmentListener(errorLogoffListener);
                            genericErrorDialogCommit(genericErrorDialog2, "PaymentSource Error on Response");
                            break;
                        case 10201:
                            // Fetches started by a successful add pass true, so a 10201 answer
                            // then shows only a dialog and leaves the form as it is. Other callers
                            // pass false and get the new-card form.
                            if (doNotTakeActionFailure) {
                                doNothingErrorDialog(errorCode, responsePaymentsMethodsList.getResponseError().getError().get(0).getMessage());
                            } else {
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.container, new PaymentMethodNewCreditCardGuestFragment(), CCNewFragmentTAG)
                                        .commit();
                            }
                            break;
                        default:
                            // Any other code shows the server message with errorListener.
                            GenericErrorDialogFragment genericErrorDialog3 = new GenericErrorDialogFragment(errorCode, responsePaymentsMethodsList.getResponseError().getError().get(0).getMessage(), getResources().getString(R.string.ok), null);
                            genericErrorDialog3.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(genericErrorDialog3, "PaymentSource Error on Response");
                            break;
                    }
                }
            } catch (Exception e) {
                tfLogger.add(getClass().toString(), "onRequestSuccess exception: ", e.toString());
                showRetrievingPaymentSourceFailed("Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy cancels the io work and drops pending main-thread
        // callbacks of the fetch and delete calls. RoboSpice requests are not held in this
        // container.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Marks the list invalid and shows a dialog that back presses and outside touches cannot
     * dismiss, leaving the user the two errorHomeListener buttons.
     */
    private void showRetrievingPaymentSourceFailed(String tag){
        CommonUIGlobalValues.setPaymentMethodListValid(false);
        GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
        genericErrorDialog.setCustomDialogFragmentListener(errorHomeListener);
        genericErrorDialog.setCancelable(false);
        genericErrorDialogCommit(genericErrorDialog, tag);
    }

    // **************************ADD PAYMENT SOURCE SERVICE **************************************************
    public void performAddPaymentSourceRequest(String aa_accountId,
                                               String aa_c_nickName ,
                                               String aa_c_type,
                                               String aa_paymentSourceType,
                                               String aa_c_number,
                                               String aa_c_expMonth,
                                               String aa_c_expYear,
                                               String aa_c_firstName,
                                               String aa_c_lastName,
                                               String aa_c_streetNumber,
                                               String aa_c_streetName,
                                               String aa_c_city,
                                               String aa_c_state,
                                               String aa_c_zip_code,
                                               String aa_c_country,
                                               String aa_c_contact_number,
                                               boolean aa_c_is_default
                                               ) {

        // In this log line, the card number is replaced by "****".
        tfLogger.add(getClass().toString(), "performAddPaymentSourceRequest", " accountId: "  + aa_accountId + "c_NickName: " + aa_c_nickName
                + " c_Type: " + aa_c_type + " paymentSourceType: " +  aa_paymentSourceType
                + " c_Number: " + "****" + " c_expirationMonth: " + aa_c_expMonth
                + " c_expirationYear: " + aa_c_expYear + " c_firstName: " + aa_c_firstName
                + " c_lastName: " + aa_c_lastName + " c_addressLine1: " + aa_c_streetNumber
                + " c_addressLine2: " + aa_c_streetName + " c_city: " + aa_c_city
                + " c_state: " + aa_c_state + " c_zip_Code: " +  aa_c_zip_code
                + " c_country: " + aa_c_country + " c_contact_number: " + aa_c_contact_number
                + " c_isDefault: " + aa_c_is_default);

        if (pd != null) {
            pd = null;
        }
        //PDialog with no callback cancellation listener
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        // Clearing the flag before sending means the fetch started by AddPaymentSourceListener
        // passes -1 as the cache duration.
        CommonUIGlobalValues.setPaymentMethodListValid(false);

        AddPaymentSourceRequest addPayment = new AddPaymentSourceRequest(
                aa_accountId,
                aa_c_nickName,
                aa_c_type,
                aa_paymentSourceType,
                aa_c_number,
                aa_c_expMonth,
                aa_c_expYear,
                aa_c_firstName,
                aa_c_lastName,
                aa_c_streetNumber,
                aa_c_streetName,
                aa_c_city,
                aa_c_state,
                aa_c_zip_code,
                aa_c_country,
                aa_c_contact_number,
                aa_c_is_default);

        // With a null retry policy, RoboSpice does not re-send a failed add.
        addPayment.setPriority(50);
        addPayment.setRetryPolicy(null);

        AddPaymentSourceListener addPaymentSourceListener = new AddPaymentSourceListener();
        // The result arrives on AddPaymentSourceListener, which stops pd.
        MyApplication.getInstance().getSpiceManager().execute(addPayment, addPaymentSourceListener);
    }
    // **************************PROFILE SERVICE *********************************************************
    public void performProfileRequest(String accountId) {
        // Fetches the customer profile for the new-card form. ProfileRequestListener expects a
        // PaymentMethodNewCreditCardGuestFragment in the container when the answer arrives.
        tfLogger.add(getClass().toString(), "performProfileRequest", "accountId: " + accountId);
        if (pd != null) {
            pd = null;
        }
        //PDialog with no callback cancellation listener
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        ProfileRequest profileRequest = new ProfileRequest(accountId);
        // Unlike add and update, the retry policy is left at the request's default.
        profileRequest.setPriority(50);
        ManagePaymentMethodActivity.ProfileRequestListener profileRequestListener = new ManagePaymentMethodActivity.ProfileRequestListener();
        MyApplication.getInstance().getSpiceManager().execute(profileRequest, profileRequestListener);
    }
    // **************************UpdatePaymentSource SERVICE *********************************************************
    public void performUpdatePaymentSourceRequest(String ucPaymentSourceId,
                                                  String ucExpirationMonth,
                                                  String ucExpirationYear,
                                                  String ucPaymentSourceNickName,
                                                  boolean ucDefaultPaymentSource,
                                                  String ucAccountId,
                                                  String ucCreditCardType
                                                 ) {
        // An update carries the source id, expiry, nickname, default flag, account and card type,
        // but no card number.
        tfLogger.add(getClass().toString(), "performUpdatePaymentSourceRequest",
                "ucExpirationMonth: " + ucExpirationMonth + " ucExpirationYear: " + ucExpirationYear + " ucPaymentSourceNickName: " + ucPaymentSourceNickName
                        + " ucDefaultPaymentSource: " + ucDefaultPaymentSource + " ucAccountId: " + ucAccountId + " ucCreditCardType: " + ucCreditCardType);
        if (pd != null) {
            pd = null;
        }
        //PDialog with no callback cancellation listener
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        // As with add, clearing the flag makes the fetch that follows a successful update use -1
        // as the cache duration.
        CommonUIGlobalValues.setPaymentMethodListValid(false);
        UpdatePaymentSourceRequest updateRequest = new UpdatePaymentSourceRequest(
                ucPaymentSourceId,
                ucExpirationMonth,
                ucExpirationYear,
                ucPaymentSourceNickName,
                ucDefaultPaymentSource,
                ucAccountId,
                ucCreditCardType);
        updateRequest.setPriority(50);
        updateRequest.setRetryPolicy(null);
        UpdatePaymentSourceListener updatePaymentSourceListener = new UpdatePaymentSourceListener();
        MyApplication.getInstance().getSpiceManager().execute(updateRequest, updatePaymentSourceListener);
    }

    // **************************DELETE PAYMENT METHOD SERVICE *********************************************************
    public void performDeletePaymentMethods(String dm_accountId, String paymentMethodsID) {
        // Deletion runs on RxJava rather than RoboSpice and, when accepted, starts a new fetch
        // that redraws the list.
        tfLogger.add(getClass().toString(), "performDeletePaymentMethods", "accountId"  + dm_accountId + " paymentMethodID: " + paymentMethodsID);

        pd2 = new CustomProgressView(this, false);
        pd2.startCustomProgressDialog();
        // Clearing the flag first makes the follow-up fetch use -1 as the cache duration.
        CommonUIGlobalValues.setPaymentMethodListValid(false);
        DeletePaymentMethodRequest deleteRequest =
                new DeletePaymentMethodRequest(dm_accountId, paymentMethodsID);

        Single.fromCallable(() -> {
                    String responseResult = "";
                    try {
                        // On failure, a 90015 dialog is requested from inside the callable and an
                        // empty result is returned, so onSuccess then only logs and stops the
                        // progress view.
                        responseResult = deleteRequest.loadDataFromNetwork();
                    } catch (Exception e) {
                        doNothingErrorDialog(90015);
                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                        responseResult = "";
                    }
                    // The source type is set to network because no cache is read.
                    return new ResponseWithSourceType(responseResult, ResponseWithSourceType.SOURCE_NETWORK); })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        String result = responseWithSourceType.getResult();
                        tfLogger.add(getClass().toString(), "performDeletePaymentMethods", " response: " + result);
                        if (pd2 != null) {
                            pd2.stopCustomProgressDialog();
                        }
                        // An empty result skips all response handling below.
                        if (result != null && !TextUtils.isEmpty(result)) {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            ResponseStatus resStatus;
                            try {
                                ResponseEmpty responseReadValue = mapper.readValue(result, ResponseEmpty.class);
                                resStatus = responseReadValue.getStatus();
                                // Acceptance here differs from the fetch parser: SUCCESS passes
                                // with any code, and INFO needs code 0. Example: SUCCESS with code
                                // "3" starts a new fetch here, while the same status on a fetch
                                // goes to that parser's error branch.
                                if (resStatus.getResponseType().equals(ResponseStatus.SUCCESS)  ||
                                        ( resStatus.getResponseType().equals(ResponseStatus.INFO) && Integer.parseInt(resStatus.getResponseCode()) == 0) ) {
                                    tfLogger.add(getClass().toString(), "performDeletePaymentMethods", "  Result" + resStatus);
                                    performRetrievePaymentMethods(CommonUIGlobalValues.isPaymentMethodListValid(),
                                            GlobalOauthValues.getAccountId(),false);
                                } else {
                                    CommonUIGlobalValues.setPaymentMethodListValid(false);
                                    // A non-numeric code throws NumberFormatException, which the
                                    // catch below turns into the failure dialog.
                                    int catchErrorCode = Integer.parseInt(resStatus.getResponseCode());
                                    switch(catchErrorCode) {
                                        // 26221, 11250 and 11251 redraw the last list without
                                        // fetching (errorListListener); 11200 redraws and fetches
                                        // (errorSourceIdListener); other codes only show the
                                        // message.
                                        case 26221:
                                            GenericErrorDialogFragment genericErrorDialog =
                                                    new GenericErrorDialogFragment(catchErrorCode,
                                                            resStatus.getResponseMessage(),
                                                            getResources().getString(R.string.ok),
                                                            null);
                                            genericErrorDialog.setCustomDialogFragmentListener(errorListListener);
                                            genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                                            break;
                                        case 11250:
                                        case 11251:
                                            GenericErrorDialogFragment genericErrorDialog2 =
                                                    new GenericErrorDialogFragment(catchErrorCode,
                                                            resStatus.getResponseMessage(),
                                                            getResources().getString(R.string.ok),
                                                            null);
                                            genericErrorDialog2.setCustomDialogFragmentListener(errorListListener);
                                            genericErrorDialogCommit(genericErrorDialog2, "Error on Response");
                                            break;
                                        case 11200:
                                            GenericErrorDialogFragment genericErrorDialog3 =
                                                    new GenericErrorDialogFragment(catchErrorCode,
                                                            resStatus.getResponseMessage(),
                                                            getResources().getString(R.string.ok), null);
                                            genericErrorDialog3.setCustomDialogFragmentListener
                                                    (errorSourceIdListener);
                                            genericErrorDialogCommit(genericErrorDialog3, "Error on Response");
                                            break;
                                        default:
                                            doNothingErrorDialog(catchErrorCode, resStatus.getResponseMessage());
                                            break;
                                    }
                                }

                            } catch (Exception e1) {
                                if (pd2 != null) {
                                    pd2.stopCustomProgressDialog();
                                }
                                SpiceException spiceException = new SpiceException(e1);
                                // A parse failure marks the list invalid through
                                // showRetrievingPaymentSourceFailed and shows its non-cancelable
                                // dialog.
                                showRetrievingPaymentSourceFailed("Invalid Response");
                                tfLogger.add(getClass().toString(), " performDeletePaymentMethods onRequestFailure", spiceException.getMessage());
                                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e1.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e1.toString()));
                                MyAccountFirebaseLogs.crashlyticsLogException(e1);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors that escape the callable stop the progress view and are logged;
                        // the flag stays as it was cleared before the request.
                        if (pd2 != null) {
                            pd2.stopCustomProgressDialog();
                        }
                        SpiceException spiceException = new SpiceException(throwable);
                        tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), throwable.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(throwable.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(throwable));
                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen to Airship analytics each time the activity becomes visible.
        UAirship.shared().getAnalytics().trackScreen("Manage_Payment_Screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles the update result. pd, set by performUpdatePaymentSourceRequest, must be non-null
     * here, because both callbacks stop it without a check.
     */
    private class UpdatePaymentSourceListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            // requestFailureExceptionCheck maps the exception to a code. A value of -1 becomes
            // 90015, any value above -10 shows a dialog, and -10 or lower shows nothing here.
            // Example: -1 gives a 90015 dialog; -12 gives no dialog.
            int expCode = requestFailureExceptionCheck(spiceException);
            if(expCode > -10) {
                if (expCode == -1) {
                    expCode = 90015;
                }
                GenericErrorDialogFragment genericErrorDialog =
                        new GenericErrorDialogFragment(expCode, null, getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            // A null body shows a 90014 dialog with errorListener.
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + "null");
                GenericErrorDialogFragment genericErrorDialog =
                        new GenericErrorDialogFragment(90014, null,
                                getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialog, "Response Result null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseEmpty updatePaySourceNoErrorResponse = new ResponseEmpty();
                    updatePaySourceNoErrorResponse = mapper.readValue(result, ResponseEmpty.class);

                    // Only SUCCESS counts here; INFO goes to the error switch, unlike the delete
                    // and fetch checks.
                    if (updatePaySourceNoErrorResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        CommonUIUtilities.fireAccessibilityEvent( ManagePaymentMethodActivity.this, ManagePaymentMethodActivity.this.getResources().getString(R.string.credit_card_save_success));
                        performRetrievePaymentMethods(CommonUIGlobalValues.isPaymentMethodListValid(),
                                GlobalOauthValues.getAccountId(),false);
                    } else {
                        CommonUIGlobalValues.setPaymentMethodListValid(false);
                        // The code is read from the status, and the dialog text comes from
                        // getResponseDescription rather than getResponseMessage.
                        int catchErrorCode = Integer.parseInt(updatePaySourceNoErrorResponse.getStatus().getResponseCode());
                        switch(catchErrorCode) {
                            // 11201 redraws the last list, and 11200 redraws and fetches again.
                            case 11201:
                                GenericErrorDialogFragment genericErrorDialog2 =
                                        new GenericErrorDialogFragment(catchErrorCode,
                                                updatePaySourceNoErrorResponse.getStatus().getResponseDescription(),
                                                getResources().getString(R.string.ok),
                                                null);
                                genericErrorDialog2.setCustomDialogFragmentListener(errorListListener);
                                genericErrorDialogCommit(genericErrorDialog2, "Error on Response");
                                break;
                            case 11200:
                                GenericErrorDialogFragment genericErrorDialog3 =
                                        new GenericErrorDialogFragment(catchErrorCode,
                                                updatePaySourceNoErrorResponse.getStatus().getResponseDescription(),
                                                getResources().getString(R.string.ok), null);
                                genericErrorDialog3.setCustomDialogFragmentListener(errorSourceIdListener);
                                genericErrorDialogCommit(genericErrorDialog3, "Error on Response");
                                break;
                            default:
                                doNothingErrorDialog(catchErrorCode, updatePaySourceNoErrorResponse.getStatus().getResponseDescription());
                                break;
                        }
                    }
                } catch (Exception e) {
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                    // A parse failure shows a plain 90014 dialog, and the raw result goes to
                    // crashlyticsLog encrypted.
                    doNothingErrorDialog(90014);
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }
    /**
     * Handles the profile answer, with the same failure-code mapping as the update listener.
     */
    private class ProfileRequestListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int expCode = requestFailureExceptionCheck(spiceException);
            if(expCode > -10) {
                if (expCode == -1) {
                    expCode = 90015;
                }
                GenericErrorDialogFragment genericErrorDialog =
                        new GenericErrorDialogFragment(expCode, null,
                                getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + "null");
                GenericErrorDialogFragment genericErrorDialog =
                        new GenericErrorDialogFragment(90014,
                                null, getResources().getString(R.string.ok),  null);
                genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialog, "Response Result null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseCustomerProfile responseCustomerProfile = new ResponseCustomerProfile();
                    responseCustomerProfile = mapper.readValue(result, ResponseCustomerProfile.class);
                    // validateCustomerProfile runs before contactInfo is read. If it, or the cast
                    // below, throws, the catch shows a 90014 dialog.
                    if (responseCustomerProfile.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        responseCustomerProfile.validateCustomerProfile();
                        contactInfo = responseCustomerProfile.getResponse().getContactInfo();
                        // The container must hold the new-card form at this moment. Any other
                        // fragment makes the cast throw ClassCastException, and an empty container
                        // makes the next call throw NullPointerException; both end in the catch.
                        PaymentMethodNewCreditCardGuestFragment fragment = (PaymentMethodNewCreditCardGuestFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                        fragment.updateContactInfo();
                    } else {
                        int catchErrorCode =Integer.parseInt(responseCustomerProfile.getCommon().getResponseCode());
                        switch(catchErrorCode) {
                            // 10200 is paired with errorLogoffListener, with the OK label in the
                            // last slot, as in the fetch parser.
                            case 10200:
                                GenericErrorDialogFragment genericErrorDialog2 =
                                        new GenericErrorDialogFragment(catchErrorCode,
                                                responseCustomerProfile.getCommon().getResponseDescription(),
                                                null, getResources().getString(R.string.ok));
                                genericErrorDialog2.setCustomDialogFragmentListener(errorLogoffListener);
                                genericErrorDialogCommit(genericErrorDialog2, "Error on Response");
                                break;
                            default:
                                GenericErrorDialogFragment genericErrorDialog3 =
                                        new GenericErrorDialogFragment(catchErrorCode,
                                                responseCustomerProfile.getCommon().getResponseDescription(),
                                                getResources().getString(R.string.ok), null);
                                genericErrorDialog3.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(genericErrorDialog3, "Error on Response");
                                break;
                        }
                    }
                } catch (Exception e) {
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment genericErrorDialog2 = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    genericErrorDialog2.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(genericErrorDialog2, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }

    }
    /**
     * Handles the add result. Besides showing dialogs, several error codes paint form fields in
     * the error colour.
     */
    private class AddPaymentSourceListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int expCode = requestFailureExceptionCheck(spiceException);
            if(expCode > -10) {
                if (expCode == -1) {
                    expCode = 90015;
                }
                GenericErrorDialogFragment genericErrorDialog =
                        new GenericErrorDialogFragment(expCode, null,
                                getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + "null");
                GenericErrorDialogFragment genericErrorDialog =
                        new GenericErrorDialogFragment(90014, null,
                                getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialog, "Response Result null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseAddPaymentSource addPaySourceNoErrorResponse = new ResponseAddPaymentSource();
                    addPaySourceNoErrorResponse = mapper.readValue(result, ResponseAddPaymentSource.class);

                    if (addPaySourceNoErrorResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // validateAddPaymentSource runs before the success announcement. If it
                        // throws, the catch shows 90014 and no fetch starts.
                        addPaySourceNoErrorResponse.validateAddPaymentSource();
                        CommonUIUtilities.fireAccessibilityEvent( ManagePaymentMethodActivity.this, ManagePaymentMethodActivity.this.getResources().getString(R.string.credit_card_save_success));
                        // Passing true keeps the form on screen if the follow-up fetch answers
                        // 10201.
                        performRetrievePaymentMethods(CommonUIGlobalValues.isPaymentMethodListValid(),
                                GlobalOauthValues.getAccountId(),true);
                    } else {
                        CommonUIGlobalValues.setPaymentMethodListValid(false);
                        int catchErrorCode = Integer.parseInt(addPaySourceNoErrorResponse.getCommon().getResponseCode());
                        switch(catchErrorCode) {
                            // Field errors show the message and then look up form views in the
                            // activity's window, so the new-card form must be displayed. If a view
                            // is missing, findViewById returns null, and the catch adds a 90014
                            // dialog.
                            case 11101:
                                doNothingErrorDialog(catchErrorCode, addPaySourceNoErrorResponse.getCommon().getResponseDescription());
                                cardNumber= findViewById(R.id.creditCardNumber);
                                cardNumber.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.color_Error));
                                // The field stays red until its focus first changes in either
                                // direction, then takes Focus_Color. setOnFocusChangeListener
                                // replaces any listener already set on that view.
                                cardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View view, boolean b) {
                                        cardNumber.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.Focus_Color));
                                    }
                                });
                                break;
                            // 11103 marks both the FirstNameInput and LastNameInput views the same
                            // way.
                            case 11103:
                                doNothingErrorDialog(catchErrorCode, addPaySourceNoErrorResponse.getCommon().getResponseDescription());
                                firstName = findViewById(R.id.FirstNameInput);
                                lastName = findViewById(R.id.LastNameInput);
                                firstName.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.color_Error));
                                lastName.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.color_Error));
                                firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View view, boolean b) {
                                        firstName.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.Focus_Color));
                                    }
                                });
                                lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View view, boolean b) {
                                        lastName.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.Focus_Color));
                                    }
                                });
                                break;
                            // 11104 marks the AddressInput, AptRoomInput and cityInput views.
                            case 11104:
                                doNothingErrorDialog(catchErrorCode, addPaySourceNoErrorResponse.getCommon().getResponseDescription());
                                cardAddress = findViewById(R.id.AddressInput);
                                aptNumber = findViewById(R.id.AptRoomInput);
                                city = findViewById(R.id.cityInput);
                                cardAddress.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.color_Error));
                                aptNumber.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.color_Error));
                                city.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.color_Error));
                                cardAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View view, boolean b) {
                                        cardAddress.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.Focus_Color));
                                    }
                                });
                                aptNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View view, boolean b) {
                                        aptNumber.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.Focus_Color));
                                    }
                                });
                                city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View view, boolean b) {
                                        city.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.Focus_Color));
                                    }
                                });
                                break;
                            // 11105 only shows the message; no field is marked.
                            case 11105:
                                doNothingErrorDialog(catchErrorCode, addPaySourceNoErrorResponse.getCommon().getResponseDescription());
                                break;
                            // For 11100 and 11102, pressing the left button redraws the last list
                            // with errorListListener, replacing the form.
                            case 11100:
                            case 11102:
                                GenericErrorDialogFragment genericErrorDialog3 =
                                        new GenericErrorDialogFragment(catchErrorCode,
                                                addPaySourceNoErrorResponse.getCommon().getResponseDescription(),
                                                getResources().getString(R.string.ok),
                                                null);
                                genericErrorDialog3.setCustomDialogFragmentListener(errorListListener);
                                genericErrorDialogCommit(genericErrorDialog3, "Error on Response");
                                break;
                            // 11106 marks the ContactInput view.
                            case 11106:
                                doNothingErrorDialog(catchErrorCode, addPaySourceNoErrorResponse.getCommon().getResponseDescription());
                                cardPhoneNumber = findViewById(R.id.ContactInput);
                                cardPhoneNumber.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.color_Error));
                                cardPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View view, boolean b) {
                                        cardPhoneNumber.setTextColor(ContextCompat.getColor(ManagePaymentMethodActivity.this, R.color.Focus_Color));
                                    }
                                });
                                break;
                            case 10200:
                                GenericErrorDialogFragment genericErrorDialog2 =
                                        new GenericErrorDialogFragment(catchErrorCode,
                                                addPaySourceNoErrorResponse.getCommon().getResponseDescription(),
                                                null, getResources().getString(R.string.ok));
                                genericErrorDialog2.setCustomDialogFragmentListener(errorLogoffListener);
                                // This dialog is shown with DialogFragment.show directly instead
                                // of through genericErrorDialogCommit.
                                genericErrorDialog2.show(getSupportFragmentManager(), "Error on Response");
                                break;
                            default:
                                doNothingErrorDialog(catchErrorCode, addPaySourceNoErrorResponse.getCommon().getResponseDescription());
                                break;
                        }
                    }
                } catch (Exception e) {
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                    // A parse failure shows a plain 90014 dialog, and the raw result goes to
                    // crashlyticsLog encrypted.
                    doNothingErrorDialog(90014);
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }
}
