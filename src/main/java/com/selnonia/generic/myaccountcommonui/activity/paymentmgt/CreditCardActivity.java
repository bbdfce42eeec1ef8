/*
 * Hosts the credit-card management screens in one container, choosing at launch between a new-card
 * entry fragment and a loaded card list from the "Calling_Activity" extra and an optional deep
 * link. Card list loads run as an RxJava Single that reads a cached response or the network off
 * the main thread. Add, update, delete and profile calls go through the application's spice
 * manager to inner listener classes. Add, update and delete clear the global list-valid flag
 * before sending and reload the list after success. The fields creditCardList, callingActivity,
 * deepLink and progressView are shared by launch routing, response handlers and dialog listeners.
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
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreditCardList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCustomerProfile;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMean;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.AddPaymentSourceRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.DeletePaymentSourceRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ProfileRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.UpdatePaymentSourceRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.PaymentSourcesSyncRequest;
import com.urbanairship.UAirship;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The public perform methods start requests and the goTo methods navigate or finish. Each perform
 * method puts a new dialog in the single progressView field, and the matching response handler
 * stops it, so only one spinner reference is tracked at a time.
 */
public class CreditCardActivity extends BaseUIActivity {
    /**
     * Input fields looked up with findViewById only when an add request is rejected, so the
     * matching form fields can be tinted in the error color; onCreate does not bind them.
     */
    EditText firstName;
    EditText lastName;
    EditText cardNumber;
    EditText cardAddress;
    EditText aptNumber;
    EditText city;
    EditText cardPhoneNumber;
    EditText country;
    EditText expMonth;
    EditText expYear;

    /**
     * Fragment tags are set when the container is replaced and read in onBackPressed to tell which
     * screen is showing.
     */
    public static final String CCListFragmentTAG = "CCListFragment";
    public static final String CCNewFragmentTAG = "CCNewFragment";
    public static final String CCUpdateFragmentTAG = "CCUpdateFragment";
    Bundle extras;
    /**
     * Launch mode from the "Calling_Activity" extra. It selects the first screen, the back
     * behavior and what a finished list load does, and it is rewritten to "Credit CardList" once
     * an update-card deep link has been handled.
     */
    String callingActivity;
    String parentClass; //String used for Parent Class
    /**
     * Payment source id handed unchanged to every list fragment built here; it is "" when the
     * extra is missing.
     */
    String autoRefillPaymentSourceId;
    /**
     * Last successfully parsed list. It is null until the first successful load, and
     * goToDefaultCreditCard and the error-dialog listeners reuse it to rebuild the list screen
     * without a new request.
     */
    private ResponseCreditCardList.CreditCardList creditCardList;
    /**
     * The initializer is overwritten in onCreate by the "deep_link" parcelable, which may be null;
     * after a deep-link action has been acted on, the field is replaced with a fresh instance.
     */
    private DeepLink deepLink = new DeepLink();
    /**
     * Digits taken from the deep link and used by goToDefaultCreditCard to pick which card the
     * list opens on; null when there is no deep link.
     */
    private String last4DigitsCreditCard;
    private CustomProgressView progressView;
    /**
     * Static contact details from the last successful profile response. They are assigned just
     * before the new-card fragment's updateContactInfo is called.
     */
    public static ResponseCustomerProfile.ProfileInformation.ContactInformation contactInfo;
    /**
     * Collects the list-load subscription so onDestroy can dispose it; the spice requests are not
     * tracked here.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarTitle(getResources().getString(R.string.manage_cc));

        // The extras must be non-null and carry "Calling_Activity", because that value is compared
        // with equals below without a null check.
        extras = getIntent().getExtras();
        callingActivity = extras.getString("Calling_Activity");
        parentClass = extras.getString("PARENT_CLASS");
        // A missing id falls back to "" rather than null, so the list fragment never receives null
        // from here.
        autoRefillPaymentSourceId = extras.getString("PAYMENT_SOURCE_ID", "");
        deepLink = extras.getParcelable("deep_link");
        // The digits are read only when a deep link came with the intent.
        if (deepLink != null)
            last4DigitsCreditCard = deepLink.getLast4DigitsCreditCard();
        /*
         * Check to see which method of credit card entry called this activity
         */
        if (callingActivity.equals("New_Card")) {
            /*
             * New card entry whose save or cancel returns a result to the calling activity
             */
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new CreditcardNewGuestFragment(), CCNewFragmentTAG).commit();
        } else if (callingActivity.equals("GuestCheckout") || (deepLink != null && deepLink.getAction().equals("deep_link_add_credit_card"))) {
            /*
             * This is to enter the credit in guest checkout situations
             */
            CreditcardNewGuestFragment newGuestCreditCardFragment = new CreditcardNewGuestFragment();
            // Guest checkout arguments pass through the caller's existing guest card only if one
            // was supplied, plus a "GuestCheckout" flag stored as the string "true".
            Bundle bundle = new Bundle();

            if (extras.containsKey("Guest_CreditCard"))
                bundle.putParcelable("Guest_CreditCard", extras.getParcelable("Guest_CreditCard"));
            bundle.putString("GuestCheckout", "true");

            newGuestCreditCardFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.container, newGuestCreditCardFragment, CCNewFragmentTAG).commit();
        } else if ((callingActivity.equals("Credit CardList")) || (deepLink != null && (deepLink.getAction().equals("deep_link_ua_action_manage_cc") || deepLink.getAction().equals("deep_link_update_credit_card")))) {
            // List mode is also reached from the manage-cards and update-card deep links. The
            // global valid flag decides the cache duration, and isAfterAdd false makes a 10201
            // response open the new-card form. If no branch matches, the container stays empty and
            // back goes home.
            performCreditCardListRequest(CommonUIGlobalValues.getCreditCardListValid(), GlobalOauthValues.getAccountId(), false);
        }

        // The custom analytics event is sent on every create, whichever branch ran.
        AirshipCustomEvents.createCustomEvent("Viewed_Manage_CredidCard");

    }

    @Override
    public void onActivityResult(int requestcode, int resultCode, Intent data) {

        super.onActivityResult(requestcode, resultCode, data);

        // Only request code 1 is handled here, by onActivityResultR01R02Mixed from the base
        // activity; any other code reaches only super.
        if (requestcode == 1) {
            onActivityResultR01R02Mixed(resultCode, data);
        }
    }

    /**
     * Public wrapper over the base class toolbar setter, used in onCreate with the manage-cards
     * title.
     */
    public void setActionBarTitle(String title) {
        setActionBarToolBar(title);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing is saved beyond the base state, so the fields above are rebuilt from the intent
        // in onCreate.
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Back navigation depends on which tagged fragment is visible, checked in the order update,
     * new card, then list.
     */
    @Override
    public void onBackPressed() {

        Fragment listFragment = getSupportFragmentManager().findFragmentByTag(CCListFragmentTAG);
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(CCNewFragmentTAG);
        Fragment updateFragment = getSupportFragmentManager().findFragmentByTag(CCUpdateFragmentTAG);
        if (updateFragment != null && updateFragment.isVisible()) {
            // From the update screen, back pops the fragment back stack and does not leave the
            // activity.
            getSupportFragmentManager().popBackStackImmediate();
        } else if (newFragment != null && newFragment.isVisible()) {
            if (callingActivity.equals("New_Card")) {
                // In New_Card mode the fragment is popped first, then a cancel result is returned
                // and the activity finishes.
                getSupportFragmentManager().popBackStackImmediate();
                goToReturnResultCancel();
            } else if (callingActivity.equals("GuestCheckout")) {
                // Guest checkout returns a cancel result without touching the back stack.
                goToReturnResultCancel();
            } else {
                // In other modes, when there is no list fragment to return to, back goes home;
                // otherwise it pops back to the list. An empty list that opened the form directly
                // is one such case.
                if (listFragment == null) {
                    Intent i = new Intent(this, HomeActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses a HomeActivity already in the task and closes
                    // the activities above it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }

        } else if (listFragment != null && listFragment.isVisible() || (listFragment == null && newFragment == null)) {
            // Because && binds tighter than ||, this runs when the list is visible or when neither
            // the list nor the new-card fragment exists, for example when an unrecognized
            // Calling_Activity left the container empty.
            Intent i = new Intent(this, HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Go to the Credit Card in the list whose number contains the given digits, else to the default one.
     * If neither is found no position (-1) is passed to the list.
     */
    public void goToDefaultCreditCard(String last4Digits) {
        // -1 tells the list fragment that no card is preselected.
        int credCardPosition = -1;

        // creditCardList must be set before this runs; in the shown code it is only called from a
        // successful list load, right after the field is assigned.
        if (creditCardList.getCreditCard().size() > 0) {
            for (int i = 0; i < creditCardList.getCreditCard().size(); i++) {
                // A default card sets the position but the scan goes on, so with several default
                // cards the last one wins unless a digit match comes later.
                if (creditCardList.getCreditCard().get(i).getCcDefaultSource().booleanValue())
                    credCardPosition = i;
                // A digit match ends the scan and overrides any default. For example, with cards
                // [default ending 0005, other ending 1234] and digits "1234", index 0 sets 0, then
                // index 1 matches, sets 1 and breaks. With null or empty digits the result is the
                // last default index, or -1.
                if (last4Digits != null && !last4Digits.isEmpty() && creditCardList.getCreditCard().get(i).getCcPartialNumber().contains(last4Digits)) {
                    credCardPosition = i;
                    break;
                }
            }
        }

        // Replaces whatever is in the container with the list, tagged so onBackPressed can find
        // it.
        CreditcardListFragment newCardFragment = new CreditcardListFragment().newInstance(creditCardList, autoRefillPaymentSourceId, credCardPosition);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, newCardFragment, CCListFragmentTAG).commit();
    }

    /**
     * Returns a success result to the calling activity after a credit card was added.
     */
    public void goToNewCCResultReturn() {
        // Reached after a successful list reload in New_Card mode or for the add-card deep link.
        // The spinner is stopped before the result is set and the activity finishes.
        if (progressView != null)
            progressView.stopCustomProgressDialog();
        setResult(ConstantsUILib.MANAGE_CREDIT_CARD_SUCCESS);
        finish();
    }

    public void goToGuestCCReturnResult(PaymentMean guestCreditCard) {
        Intent returnIntent = new Intent();

        // The card goes back under the same "Guest_CreditCard" key that onCreate copies into the
        // guest fragment arguments.
        returnIntent.putExtra("Guest_CreditCard", guestCreditCard);
        setResult(ConstantsUILib.MANAGE_CREDIT_CARD_SUCCESS, returnIntent);
        finish();
    }

    /**
     * Returns a cancel result to the calling activity.
     */

    public void goToReturnResultCancel() {
        // Used by onBackPressed in New_Card and GuestCheckout modes.
        setResult(ConstantsUILib.MANAGE_CREDIT_CARD_CANCEL);
        finish();
    }

    /**
     * performCreditCardListRequest method is preformed to get credit card list.
     */
    public void performCreditCardListRequest(boolean isCache, String accountId, boolean isAfterAdd) {
        // isAfterAdd changes only how response code 10201 is handled; every other path is the same
        // for both values.
        tfLogger.add(this.getClass().toString(), "performCreditCardListRequest", " accountId: " + accountId);
        // Whatever dialog the field held is replaced by a new one that is started before the load
        // begins.
        if (progressView != null) progressView = null;
        progressView = new CustomProgressView(this, false);
        progressView.startCustomProgressDialog();

        PaymentSourcesSyncRequest paymentSourcesSyncRequest = new PaymentSourcesSyncRequest(accountId);

        // When isCache is true, PAYMENT_SOURCES_CACHE_DURATION is passed to the cache lookup; when
        // false, -1 is passed. False is the case right after an add, update or delete, because
        // those clear the global flag before sending.
        long cacheDuration = (isCache) ? (RestConstants.PAYMENT_SOURCES_CACHE_DURATION) : (-1);

        // The callable runs on an io thread and its result is delivered on the main thread, so the
        // fragment transactions and dialogs in onSuccess happen on the UI thread.
        Single
                .fromCallable(() -> {
                    String result;
                    int sourceType; // 1 = cache, 2 = network

                    // The cache lookup and the save below both use
                    // paymentSourcesSyncRequest.cacheKey(), and both receive the duration computed
                    // above.
                    if (MyAccountCacheManager.isDataInCache(paymentSourcesSyncRequest.cacheKey(), cacheDuration)) {
                        result = MyAccountCacheManager.loadDataFromCache(paymentSourcesSyncRequest.cacheKey(), cacheDuration);
                        sourceType = ResponseWithSourceType.SOURCE_CACHE; // Cache
                    } else {
                        result = paymentSourcesSyncRequest.loadDataFromNetwork();
                        // Only non-blank network bodies are saved, so a null or whitespace-only
                        // response is never written to the cache.
                        if (result != null && !TextUtils.isEmpty(result.trim()))
                            MyAccountCacheManager.saveDataToCache(result, paymentSourcesSyncRequest.cacheKey());
                        sourceType = ResponseWithSourceType.SOURCE_NETWORK; // Network
                    }

                    // The source type travels with the body only so onSuccess can label the log
                    // line.
                    return new ResponseWithSourceType(result, sourceType);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy dispose it, so onSuccess and
                        // onError are not called after the activity is destroyed.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        // The spinner stops before any branch, so each error dialog below appears
                        // without it.
                        if (progressView != null) progressView.stopCustomProgressDialog();
                        String result = responseWithSourceType.getResult();
                        int sourceType = responseWithSourceType.getSourceType();
                        String source = (sourceType == ResponseWithSourceType.SOURCE_CACHE) ? "Cache" : (sourceType == ResponseWithSourceType.SOURCE_NETWORK) ? "Network" : "Unknown";

                        tfLogger.add(this.getClass().toString(), "PaymentSource", "  Result(" + source + ") = " + result);

                        // Null and blank bodies both show the generic 90014 dialog and return
                        // without touching creditCardList or the valid flag.
                        if (result == null) {
                            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + "null");
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorDialog, "Response Result null");
                            return;
                        }

                        if (TextUtils.isEmpty(result.trim())) {
                            tfLogger.add(this.getClass().toString(), "PaymentSource onRequestSuccess", "\n  Service Response = " + "empty");
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorDialog, "Response Result null");
                            return;
                        }

                        ObjectMapper mapper = new ObjectMapper();
                        // Unknown JSON properties are ignored, so extra server fields do not make
                        // parsing fail.
                        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                        try {
                            ResponseCreditCardList responseCreditCardList;
                            GenericErrorDialogFragment errorDialog;
                            responseCreditCardList = mapper.readValue(result, ResponseCreditCardList.class);
                            if (responseCreditCardList.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                                // validateCreditCardList runs before the list is stored; an
                                // exception from it or from parsing is handled by the catch below.
                                responseCreditCardList.validateCreditCardList();
                                creditCardList = responseCreditCardList.getResponse();

                                // Marking the list valid lets later loads called with the flag use
                                // the cache duration instead of -1.
                                CommonUIGlobalValues.setCreditCardListValid(true);

                                // For the update-card deep link, the mode switches to list so back
                                // behaves like the list flow. The deep link is cleared, and the
                                // list opens on the card matching the deep-link digits, or else on
                                // the default card.
                                if (deepLink != null && deepLink.getAction().equals("deep_link_update_credit_card")) {
                                    callingActivity = "Credit CardList";
                                    deepLink = new DeepLink();
                                    goToDefaultCreditCard(last4DigitsCreditCard);
                                } else {
                                    // In New_Card mode, or for the add-card deep link, the
                                    // activity returns success and finishes instead of showing the
                                    // list.
                                    if (callingActivity.equals("New_Card") || (deepLink != null && deepLink.getAction().equals("deep_link_add_credit_card"))) {
                                        deepLink = new DeepLink();
                                        goToNewCCResultReturn();
                                    } else {
                                        // A non-empty list, or any list for the manage-cards deep
                                        // link, is shown with no preselected card. Otherwise an
                                        // empty list opens the new-card form directly.
                                        if (creditCardList.getCreditCard().size() > 0 || (deepLink != null && deepLink.getAction().equals("deep_link_ua_action_manage_cc"))) {
                                            deepLink = new DeepLink();
                                            CreditcardListFragment newCardFragment = new CreditcardListFragment().newInstance(creditCardList, autoRefillPaymentSourceId, -1);
                                            getSupportFragmentManager().beginTransaction().replace(R.id.container, newCardFragment, CCListFragmentTAG).commit();
                                        } else
                                            getSupportFragmentManager().beginTransaction().replace(R.id.container, new CreditcardNewGuestFragment(), CCNewFragmentTAG).commit();
                                    }
                                }
                            } else {
                                // On a non-success response the cached body is removed and the
                                // flag is cleared, so that response is not served again from the
                                // cache.
                                MyAccountCacheManager.removeDataFromCache(paymentSourcesSyncRequest.cacheKey());
                                CommonUIGlobalValues.setCreditCardListValid(false);
                                // A non-numeric response code throws here and is handled by the
                                // catch below as an invalid response.
                                int error = Integer.parseInt(responseCreditCardList.getCommon().getResponseCode());
                                if (error == 10200) {
                                    // offer to log off
                                    errorDialog = new GenericErrorDialogFragment(error, responseCreditCardList.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                                    // errorLogoffListener's positive click turns off smart lock
                                    // and logs off; its negative click only dismisses.
                                    errorDialog.setCustomDialogFragmentListener(errorLogoffListener);
                                    genericErrorDialogCommit(errorDialog, "PaymentSource Error on Response");
                                } else if (error == 10201) {
                                    // After an add, 10201 only shows the server message; on any
                                    // other list load the same code opens the new-card form
                                    // instead.
                                    if (isAfterAdd)
                                        doNothingErrorDialog(error, responseCreditCardList.getCommon().getResponseDescription());
                                    else
                                        getSupportFragmentManager().beginTransaction().replace(R.id.container, new CreditcardNewGuestFragment(), CCNewFragmentTAG).commit();
                                } else {
                                    // Any other code shows the server description with
                                    // errorListener.
                                    errorDialog = new GenericErrorDialogFragment(error, responseCreditCardList.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                    errorDialog.setCustomDialogFragmentListener(errorListener);
                                    genericErrorDialogCommit(errorDialog, "PaymentSource Error on Response");
                                }

                            }
                        } catch (Exception e) {
                            // A parse or validation failure also evicts the cache entry, so the
                            // same body is not reused. The raw body goes to Crashlytics only after
                            // AESHelper.encrypt.
                            MyAccountCacheManager.removeDataFromCache(paymentSourcesSyncRequest.cacheKey());
                            tfLogger.add(this.getClass().toString(), "PaymentSource onRequestSuccess", e.toString());
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                            errorDialog.setCustomDialogFragmentListener(errorListener);

                            genericErrorDialogCommit(errorDialog, "Invalid Response");

                            MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                            MyAccountFirebaseLogs.crashlyticsLogException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressView != null) progressView.stopCustomProgressDialog();

                        // The Throwable is wrapped in SpiceException so the same
                        // requestFailureExceptionCheck used by the spice listeners can map it to
                        // an error code.
                        SpiceException spiceException = new SpiceException(e);
                        tfLogger.add(this.getClass().toString(), "PaymentSource onRequestFailure", spiceException.getMessage());
                        int error = requestFailureExceptionCheck(spiceException);
                        // -1 becomes 90015, and any other value above -10 is shown as is. For
                        // example, -3 shows a -3 dialog and -10 shows none. The Crashlytics
                        // logging below runs whether or not a dialog appeared.
                        if (error > -10) {
                            if (error == -1)
                                error = 90015;
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(error, null, getResources().getString(R.string.ok), null);
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorDialog, "PaymentSource Request Failed");
                        }

                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                    }
                });
    }

    /**
     * Default error listener. The positive click dismisses; the negative click starts HomeActivity
     * without dismissing the dialog or finishing this activity.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            Intent returnIntent = new Intent(CreditCardActivity.this, HomeActivity.class);
            startActivity(returnIntent);
        }
    };

    /**
     * Used for response code 10200 from the list, add and profile calls.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorLogoffListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            // Smart lock is turned off before the base activity's logoff runs.
            CommonUIGlobalValues.setSmartLockEnable(false);
            logoff();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy, so a list load that is still running cannot deliver
        // into the destroyed activity.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * performAddPaymentSource method is performed to add payment source.
     */
    public void performAddPaymentSourceRequest(String accountId, String c_NickName, String c_Type, String paymentSourceType, String c_Number, String c_expirationMonth, String c_expirationYear, String c_firstName, String c_lastName, String c_addressLine1, String c_addressLine2, String c_city, String c_state, String c_zip_Code, String c_country, String c_contact_number, boolean c_isDefault) {

        // Every field is logged except the card number, which is masked to its last four digits.
        // "1234567812345678" logs as "****5678"; a null number or one of four characters or fewer
        // logs as "****".
        tfLogger.add(this.getClass().toString(), "performAddPaymentSourceRequest", " accountId: " + accountId + "c_NickName: " + c_NickName + " c_Type: " + c_Type + " paymentSourceType: " + paymentSourceType + " c_Number: " + (c_Number != null && c_Number.length() > 4 ? "****" + c_Number.substring(c_Number.length() - 4) : "****") + " c_expirationMonth: " + c_expirationMonth + " c_expirationYear: " + c_expirationYear + " c_firstName: " + c_firstName + " c_lastName: " + c_lastName + " c_addressLine1: " + c_addressLine1 + " c_addressLine2: " + c_addressLine2 + " c_city: " + c_city + " c_state: " + c_state + " c_zip_Code: " + c_zip_Code + " c_country: " + c_country + " c_contact_number: " + c_contact_number + " c_isDefault: " + c_isDefault);

        if (progressView != null) progressView = null;
        progressView = new CustomProgressView(this, false);
        progressView.startCustomProgressDialog();

        /*
         * set the credit card list to invalid so the requests list will hit the service to get an updated list
         */
        CommonUIGlobalValues.setCreditCardListValid(false);

        // Arguments pass to the request in the same order as this method's parameters.
        AddPaymentSourceRequest addPaymentSourceRequest = new AddPaymentSourceRequest(accountId, c_NickName, c_Type, paymentSourceType, c_Number, c_expirationMonth, c_expirationYear, c_firstName, c_lastName, c_addressLine1, c_addressLine2, c_city, c_state, c_zip_Code, c_country, c_contact_number, c_isDefault);
        addPaymentSourceRequest.setPriority(50);
        // With a null retry policy RoboSpice does not resend a failed add. Update and delete do
        // the same; the profile request keeps the default policy.
        addPaymentSourceRequest.setRetryPolicy(null);
        // The request runs through the application-wide spice manager and reports to a new
        // AddPaymentSourceListener.
        MyApplication.getInstance().getSpiceManager().execute(addPaymentSourceRequest, new CreditCardActivity.AddPaymentSourceListener());
    }

    /**
     * AddPaymentSourceListener method is performed to add payment listener response.
     */
    private class AddPaymentSourceListener implements RequestListener<String> {
        /**
         * Transport failures are mapped as in the list load's onError: -1 becomes 90015, other
         * values above -10 are shown, and -10 or lower shows nothing.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            progressView.stopCustomProgressDialog();
            int error = requestFailureExceptionCheck(spiceException);
            if (error > -10) {
                if (error == -1)
                    error = 90015;
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(error, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }

        }

        @Override
        public void onRequestSuccess(final String result) {

            // Stops the dialog started by performAddPaymentSourceRequest.
            progressView.stopCustomProgressDialog();
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + "null");
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);

                genericErrorDialogCommit(errorDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseAddPaymentSource responseAddPaySource = new ResponseAddPaymentSource();
                // The empty instance is replaced by the parsed one; unknown properties are ignored
                // as in the list load.
                responseAddPaySource = mapper.readValue(result, ResponseAddPaymentSource.class);

                if (responseAddPaySource.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    responseAddPaySource.validateAddPaymentSource();
                    // An accessibility announcement of the save is fired before the reload starts.
                    CommonUIUtilities.fireAccessibilityEvent(CreditCardActivity.this, getResources().getString(R.string.credit_card_save_success));
                    // The reload passes isAfterAdd true and the global flag, which was cleared
                    // when the add was sent, so the cache duration is -1. In New_Card mode that
                    // reload then returns success to the caller.
                    performCreditCardListRequest(CommonUIGlobalValues.getCreditCardListValid(), GlobalOauthValues.getAccountId(), true);
                } else {
                    // Every error code keeps the list marked invalid.
                    CommonUIGlobalValues.setCreditCardListValid(false);
                    int error = Integer.parseInt(responseAddPaySource.getCommon().getResponseCode());
                    switch (error) {
                        case 10200:
                            // offer to log off
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(error, responseAddPaySource.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(errorLogoffListener);
                            // Unlike the other cases, this dialog is shown with show() rather than
                            // genericErrorDialogCommit.
                            errorDialog.show(getSupportFragmentManager(), "Error on Response");
                            break;
                        case 11100:
                            errorDialog = new GenericErrorDialogFragment(error, responseAddPaySource.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            // errorListListener's negative click rebuilds the list screen from the
                            // last loaded creditCardList without a new request.
                            errorDialog.setCustomDialogFragmentListener(errorListListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                            break;
                        case 11101:
                            // card number rejected
                            doNothingErrorDialog(error, responseAddPaySource.getCommon().getResponseDescription());
                            // After the message, the card number field in the current layout is
                            // tinted in the error color. Any later focus change, gained or lost,
                            // restores the focus color.
                            cardNumber = findViewById(R.id.creditCardNumber);
                            cardNumber.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.color_Error));
                            cardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    cardNumber.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.Focus_Color));
                                }
                            });
                            break;
                        case 11102:
                            errorDialog = new GenericErrorDialogFragment(error, responseAddPaySource.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errorDialog.setCustomDialogFragmentListener(errorListListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                            break;

                        case 11103:
                            // name rejected
                            doNothingErrorDialog(error, responseAddPaySource.getCommon().getResponseDescription());
                            // Both name fields are tinted, and each one resets to the focus color
                            // on its own focus change.
                            firstName = findViewById(R.id.FirstNameInput);
                            lastName = findViewById(R.id.LastNameInput);
                            firstName.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.color_Error));
                            lastName.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.color_Error));
                            firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    firstName.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.Focus_Color));
                                }
                            });
                            lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    lastName.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.Focus_Color));
                                }
                            });
                            break;

                        case 11104:
                            // address rejected
                            doNothingErrorDialog(error, responseAddPaySource.getCommon().getResponseDescription());
                            // The address, apartment and city fields are tinted, and each one
                            // resets on its own focus change.
                            cardAddress = findViewById(R.id.AddressInput);
                            aptNumber = findViewById(R.id.AptRoomInput);
                            city = findViewById(R.id.cityInput);
                            cardAddress.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.color_Error));
                            aptNumber.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.color_Error));
                            city.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.color_Error));
                            cardAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    cardAddress.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.Focus_Color));
                                }
                            });
                            aptNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    aptNumber.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.Focus_Color));
                                }
                            });
                            city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    city.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.Focus_Color));
                                }
                            });
                            break;
                        // 11105 and 11107 only show the server message, like the default case.
                        case 11105:
                            doNothingErrorDialog(error, responseAddPaySource.getCommon().getResponseDescription());

                            break;
                        case 11106:
                            // contact number rejected
                            doNothingErrorDialog(error, responseAddPaySource.getCommon().getResponseDescription());
                            // Only the contact number field is tinted, and it resets on focus
                            // change.
                            cardPhoneNumber = findViewById(R.id.ContactInput);
                            cardPhoneNumber.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.color_Error));
                            cardPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    cardPhoneNumber.setTextColor(ContextCompat.getColor(CreditCardActivity.this, R.color.Focus_Color));
                                }
                            });
                            break;
                        case 11107:
                            doNothingErrorDialog(error, responseAddPaySource.getCommon().getResponseDescription());

                            break;
                        default:
                            doNothingErrorDialog(error, responseAddPaySource.getCommon().getResponseDescription());
                    }

                }
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                // The one-argument overload shows 90014 without a server description, and the
                // encrypted body is logged as in the list load.
                doNothingErrorDialog(90014);

                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    /**
     * performProfileRequest method is performed to get Profile List
     */
    public void performProfileRequest(String accountId) {
        // Unlike add, update and delete, this leaves the list-valid flag alone and keeps the
        // default retry policy.
        tfLogger.add(this.getClass().toString(), "performProfileRequest", "accountId: " + accountId);

        if (progressView != null) progressView = null;
        progressView = new CustomProgressView(this, false);
        progressView.startCustomProgressDialog();


        ProfileRequest profileRequest = new ProfileRequest(accountId);
        profileRequest.setPriority(50);
        MyApplication.getInstance().getSpiceManager().execute(profileRequest, new CreditCardActivity.ProfileRequestListener());
    }

    /**
     * ProfileRequestListener method is performed to get Profile  request response.
     */
    private class ProfileRequestListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            // Failure mapping is the same as for the other spice listeners.
            progressView.stopCustomProgressDialog();
            int error = requestFailureExceptionCheck(spiceException);
            if (error > -10) {
                if (error == -1)
                    error = 90015;
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(error, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }

        }

        @Override
        public void onRequestSuccess(final String result) {
            GenericErrorDialogFragment errorDialog;
            progressView.stopCustomProgressDialog();
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + "null");
                errorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                ResponseCustomerProfile responseCustomerProfile = new ResponseCustomerProfile();
                responseCustomerProfile = mapper.readValue(result, ResponseCustomerProfile.class);
                if (responseCustomerProfile.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    responseCustomerProfile.validateCustomerProfile();
                    // contactInfo is assigned before the fragment is told, so updateContactInfo
                    // can read the new value.
                    contactInfo = responseCustomerProfile.getResponse().getContactInfo();
                    // The container must hold a CreditcardNewGuestFragment. Another fragment type
                    // throws ClassCastException and an empty container a NullPointerException, and
                    // the catch below reports both as an invalid response.
                    CreditcardNewGuestFragment newGuestCreditCardFragment = (CreditcardNewGuestFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                    newGuestCreditCardFragment.updateContactInfo();

                } else {
                    int responseCode = Integer.parseInt(responseCustomerProfile.getCommon().getResponseCode());
                    // 10200 uses the logoff listener; every other code uses errorListener.
                    if (responseCode == 10200) {
                        // offer to log off
                        errorDialog = new GenericErrorDialogFragment(responseCode, responseCustomerProfile.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorLogoffListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    } else {
                        errorDialog = new GenericErrorDialogFragment(responseCode, responseCustomerProfile.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                }
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                errorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);

                genericErrorDialogCommit(errorDialog, "Invalid Response");

                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    /**
     * performUpdatePaymentSourceRequest method is performed to update the payment source.
     */
    public void performUpdatePaymentSourceRequest(String ucPaymentSourceId, String ucExpirationMonth, String ucExpirationYear, String ucPaymentSourceNickName, boolean ucDefaultPaymentSource, String ucAccountId, String ucCreditCardType) {
        // The payment source id is not included in the log line.
        tfLogger.add(this.getClass().toString(), "performUpdatePaymentSourceRequest", "ucExpirationMonth: " + ucExpirationMonth + " ucExpirationYear: " + ucExpirationYear + " ucPaymentSourceNickName: " + ucPaymentSourceNickName + " ucDefaultPaymentSource: " + ucDefaultPaymentSource + " ucAccountId: " + ucAccountId + " ucCreditCardType: " + ucCreditCardType);

        if (progressView != null) progressView = null;
        progressView = new CustomProgressView(this, false);
        progressView.startCustomProgressDialog();

        /*
         * set the credit card list to invalid so the requests list will hit the service to get an updated list
         */
        CommonUIGlobalValues.setCreditCardListValid(false);


        // Arguments pass to the request in the same order as this method's parameters.
        UpdatePaymentSourceRequest updatePaymentSourceRequest = new UpdatePaymentSourceRequest(ucPaymentSourceId, ucExpirationMonth, ucExpirationYear, ucPaymentSourceNickName, ucDefaultPaymentSource, ucAccountId, ucCreditCardType);
        updatePaymentSourceRequest.setPriority(50);
        updatePaymentSourceRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(updatePaymentSourceRequest, new CreditCardActivity.UpdatePaymentSourceListener());
    }

    /**
     * UpdatePaymentSourceListener method is performed to get Update response.
     */
    private class UpdatePaymentSourceListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            progressView.stopCustomProgressDialog();
            int error = requestFailureExceptionCheck(spiceException);
            if (error > -10) {
                if (error == -1)
                    error = 90015;
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(error, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }

        }

        @Override
        public void onRequestSuccess(final String result) {
            progressView.stopCustomProgressDialog();
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + "null");
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);

                genericErrorDialogCommit(errorDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseEmpty responseEmpty = new ResponseEmpty();
                responseEmpty = mapper.readValue(result, ResponseEmpty.class);
                // Update and delete responses are parsed as ResponseEmpty and checked through
                // getStatus() rather than getCommon().
                if (responseEmpty.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    CommonUIUtilities.fireAccessibilityEvent(CreditCardActivity.this, getResources().getString(R.string.credit_card_save_success));
                    // Success reloads with isAfterAdd false; the flag was cleared at send time, so
                    // the reload passes -1 as the cache duration.
                    performCreditCardListRequest(CommonUIGlobalValues.getCreditCardListValid(), GlobalOauthValues.getAccountId(), false);
                } else {
                    CommonUIGlobalValues.setCreditCardListValid(false);
                    int error = Integer.parseInt(responseEmpty.getStatus().getResponseCode());
                    switch (error) {
                        case 11201:
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(error,
                                    responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                            // 11201 uses errorListListener, whose negative click shows the last
                            // loaded list.
                            errorDialog.setCustomDialogFragmentListener(errorListListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                            break;
                        case 11200:
                            errorDialog = new GenericErrorDialogFragment(error,
                                    responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                            // 11200 uses errorSourceIdListener, whose negative click also starts a
                            // fresh list load.
                            errorDialog.setCustomDialogFragmentListener(errorSourceIdListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                            break;
                        default:
                            // Any other code only shows the server message.
                            doNothingErrorDialog(error, responseEmpty.getStatus().getResponseDescription());

                    }
                }
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                doNothingErrorDialog(90014);

                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    /**
     * performDeletePaymentSourceRequest method is performed for delete payment source.
     */
    public void performDeletePaymentSourceRequest(String paymentSourceId, String accountId) {
        tfLogger.add(this.getClass().toString(), "performDeletePaymentSourceRequest", "paymentSourceId: " + paymentSourceId + " accountId: " + accountId);

        // The new dialog replaces the field directly; the other perform methods reach the same
        // result through a null assignment first.
        progressView = new CustomProgressView(this, false);
        progressView.startCustomProgressDialog();
        /*
         * set the credit card list to invalid so the requests list will hit the service to get an updated list
         */
        CommonUIGlobalValues.setCreditCardListValid(false);
        DeletePaymentSourceRequest deletePaymentSourceRequest = new DeletePaymentSourceRequest(paymentSourceId, accountId);
        deletePaymentSourceRequest.setPriority(50);
        deletePaymentSourceRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(deletePaymentSourceRequest, new CreditCardActivity.DeletePaymentSourceListener());
    }

    /**
     * DeletePaymentSourceListener method is performed to get response for deleting payment source.
     */
    private class DeletePaymentSourceListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The spinner is stopped before logging here; otherwise failures are mapped as in the
            // other listeners.
            progressView.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            int error = requestFailureExceptionCheck(spiceException);
            if (error > -10) {
                if (error == -1)
                    error = 90015;
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(error, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }

        }

        @Override
        public void onRequestSuccess(final String result) {
            progressView.stopCustomProgressDialog();
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + "null");
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);

                genericErrorDialogCommit(errorDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseEmpty responseEmpty = new ResponseEmpty();
                responseEmpty = mapper.readValue(result, ResponseEmpty.class);
                if (responseEmpty.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    // Success reloads the list without the accessibility announcement that add and
                    // update fire.
                    performCreditCardListRequest(CommonUIGlobalValues.getCreditCardListValid(), GlobalOauthValues.getAccountId(), false);
                } else {
                    CommonUIGlobalValues.setCreditCardListValid(false);
                    int error = Integer.parseInt(responseEmpty.getStatus().getResponseCode());
                    switch (error) {
                        // 11250 falls through to 11251, so both use errorListListener.
                        case 11250:
                        case 11251:
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(error,
                                    responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errorDialog.setCustomDialogFragmentListener(errorListListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                            break;
                        // 11200 is handled as in the update listener.
                        case 11200:
                            errorDialog = new GenericErrorDialogFragment(error,
                                    responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errorDialog.setCustomDialogFragmentListener(errorSourceIdListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                            break;
                        default:
                            doNothingErrorDialog(error, responseEmpty.getStatus().getResponseDescription());
                    }
                }
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                doNothingErrorDialog(90014);
                
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    /**
     * Shared by the add, update and delete handlers. The negative click rebuilds the list from the
     * stored creditCardList with no preselected card and then dismisses; the positive click only
     * dismisses.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

            CreditcardListFragment newCardFragment = new CreditcardListFragment().newInstance(creditCardList, autoRefillPaymentSourceId, -1);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, newCardFragment, CCListFragmentTAG).commit();
            dialog.dismiss();

        }
    };
    /**
     * Used for code 11200 from update and delete. The negative click shows the last list right
     * away and then requests a fresh one with the current flag, which is false after the failed
     * call, so the screen is replaced again when that load succeeds.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorSourceIdListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            CreditcardListFragment newCardFragment = new CreditcardListFragment().newInstance(creditCardList, autoRefillPaymentSourceId, -1);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, newCardFragment, CCListFragmentTAG).commit();
            performCreditCardListRequest(CommonUIGlobalValues.getCreditCardListValid(), GlobalOauthValues.getAccountId(), false);
            dialog.dismiss();
        }
    };

    /**
     * onStart Ua analytics
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The screen is tracked on every start, including returns from the background, not only on
        // create.
        UAirship.shared().getAnalytics().trackScreen("Manage_Payment_Screen");
    }

    /**
     * onStop super
     */
    @Override
    protected void onStop() {
        // Nothing is added beyond the base onStop.
        super.onStop();
    }

}
