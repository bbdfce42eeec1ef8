/*
 * Runs a device activation as a chain of child screens started with startActivityForResult:
 * onActivityResult records in backStep the screen just finished, merges returned extras into the
 * shared ActivationRequestDataHolder and opens the next screen. Login state, multi-line mode and
 * the validated device's account status choose between plan purchase, PIN redemption, unlinking
 * the device from another account and sending the user to login. The flow ends in a RoboSpice
 * order request whose listener opens DeviceConfigurationActivity and finishes, or shows an error
 * dialog, most of which replay navigateToBackStep. backStep, the holder and two flags survive
 * recreation through the saved-instance bundle.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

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
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.CreateNewAccountActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.PaymentMethodActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpPaymentMethodActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpPlansListActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpWithCCBillingBreakdownActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpWithSelectedPlanActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RewardPointsOrderSummaryActivity;
import com.selnonia.generic.myaccountcommonui.braintree.BrainTreeClientTokenResponse;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountcommonui.urban.UrbanNotificationUtilities;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseDeviceAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseProductOrderV2;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceOrder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderRequestV2;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonServiceOrderRequestV2;
import com.selnonia.generic.myaccountlibrary.restrequest.DeleteDeviceActivationRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.DeviceAccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.BrainTreeClientTokenRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Members such as tfLogger, genericErrorDialogCommit, requestFailureExceptionCheck,
 * doNothingErrorDialog and the write...ToCrashlytics helpers are used here without being declared,
 * so they are inherited from BaseUIActivity or its ancestors and behave as defined there. The
 * activity itself only sets the empty navigation-drawer layout and routes between the screens it
 * launches.
 */
public class ActivationFlowControlActivity extends BaseUIActivity {

    /**
     * Fully qualified activity class name. The inner listeners log with TAG in some failure
     * handlers but with getClass().toString() elsewhere, which inside an inner class yields that
     * listener's class, so log lines from one listener can carry two different tags.
     */
    private final String TAG = getClass().getName();

    /**
     * Set to this at the start of onCreate. Intents built inside the anonymous dialog listeners
     * use it, because there the keyword this names the listener rather than the activity.
     */
    private Context context;

    /**
     * Values for backStep, each naming the last flow screen that returned successfully;
     * navigateToBackStep reopens the screen matching the current value. They are only compared in
     * that switch, never by size, so only their distinctness matters; the current value is also
     * written to the saved-instance bundle.
     */
    private final static int BACK_STEP_INITIAL_ENTRY = 0;
    private final static int BACK_STEP_PURCHASE_OPTION_SELECTION = 10;
    /**
     * The PIN step shares its back target with the purchase-option step: both reopen
     * PurchaseOptionActivity.
     */
    private final static int BACK_STEP_ENTER_PIN = 21;
    private final static int BACK_STEP_SELECT_PLAN = 23;
    private final static int BACK_STEP_PLAN_DETAILS = 24;
    private final static int BACK_STEP_SELECT_PAYMENT = 30;
    private final static int BACK_STEP_BILLING_BREAKDOWN = 40;
    private final static int BACK_STEP_ORDER_SUMMARY = 70;

    private String actionBarTitle;
    /**
     * Starts at the initial entry, so a failure or cancel on the very first screen makes
     * navigateToBackStep clear the holder's sensitive and transaction data and finish. After
     * recreation onRestoreInstanceState reads it with a default of -1, which matches no case, so a
     * back step then does nothing.
     */
    private int backStep = BACK_STEP_INITIAL_ENTRY;
    /**
     * Replaced by every perform method except performBTClientTokenRequest and stopped by the
     * matching listener through this field. Listeners stop whichever view the field holds when
     * they run, so only one such request should be in flight at a time.
     */
    private CustomProgressView pd;
    /**
     * Single state object for the whole flow. It comes from the launching intent's "DATA_HOLDER"
     * extra, is replaced wholesale by the results of the purchase-option and PIN screens, is
     * otherwise updated field by field from other results, and is passed as "DATA_HOLDER" to each
     * flow screen except the login and account-creation screens.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * Read from the launching intent's "Calling_Activity" extra, defaulting to an empty string,
     * and carried through save and restore.
     */
    private String callingActivity;
    /**
     * True only when the holder's flow action type is exactly "ACTIVATION"; forwarded to the
     * payment selection screen as "IS_ACTIVATION_FLOW".
     */
    private boolean isFromActivation;
    /**
     * Keys for the saved-instance bundle; backStep and the holder are stored under literal keys
     * instead.
     */
    private static final String CALLING_ACTIVITY = "CALLING_ACTIVITY";
    private static final String IS_FROM_ACTIVATION = "IS_FROM_ACTIVATION";
    private final static String IS_ACTIVATION_RECOVERY = "IS_ACTIVATION_RECOVERY";
    private static final String IS_GROUP_ACTIVATION_EXIT = "IS_GROUP_ACTIVATION_EXIT";

    /**
     * Holds the client-token subscription; disposing it in onDestroy stops RxJava from delivering
     * onSuccess or onError to an activity that is already destroyed.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Default listener for request and response error dialogs. The negative button only dismisses;
     * the positive one dismisses and calls navigateToBackStep, so the user lands on the screen
     * that backStep names, or the activity finishes when backStep is still the initial entry.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            fragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            fragment.dismiss();
            navigateToBackStep();
        }
    };

    /**
     * Used for the second group of purchase-order error codes. The positive button leaves the
     * flow: it opens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes activities stacked
     * above an existing HomeActivity in the task, and then finishes this activity.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorHomeListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            fragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            fragment.dismiss();
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Used for error 90370, shown when a logged-in user activates a device whose validated account
     * status is VALID_ACCOUNT under a different account id. The positive button signs the user out
     * before opening login.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener loginListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment fragment) {
            fragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment fragment) {
            fragment.dismiss();
            // Logging off and clearing the stored multi-line billing account id come before the
            // login screen opens, so a later LOGIN_SUCCESS result loads account details for
            // whichever account signs in; hideDialogCreate is passed as true here.
            GlobalOauthValues.logoff();
            CommonUIGlobalValues.clearMultiLineBillingAccountId();
            navigateToLogin(true, false, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_navigation_drawer);
        actionBarTitle = "";
        setActionBarToolBar(actionBarTitle);

        // The launching intent must carry extras with a "DATA_HOLDER" parcelable whose flow action
        // type is non-null, since the bundle, the holder and the type are all dereferenced
        // directly.
        Bundle bundle = getIntent().getExtras();
        // On recreation the holder is read from the intent again here; onRestoreInstanceState,
        // which Android calls after onStart, then overwrites it with the saved copy holding the
        // progress made so far.
        activationRequestDataHolder = bundle.getParcelable("DATA_HOLDER");
        callingActivity = bundle.getString("Calling_Activity", "");

        if (activationRequestDataHolder.getFlowActionType().equals("ACTIVATION")) {
            isFromActivation = true;
        }

        // The flow is started only on a fresh launch. After recreation the child screen that was
        // open is still on top, and its result comes back through onActivityResult to continue
        // from the restored backStep and holder.
        if (savedInstanceState == null) {
            // Multi-line mode is copied into the holder once;
            // performProcessTransactionPurchaseOrderRequest reads it later to choose between the
            // "ACTIVATE_LINE" and "ACTIVATE_BAN" order types.
            if (CommonUIGlobalValues.isMultiLine()) {
                activationRequestDataHolder.setIsMultiLineAccount(true);
            }
            // "PHONE_UPGRADE" skips the login and purchase-option steps and goes straight to
            // navigateToCheckOut, which branches on the purchase type already in the holder; every
            // other action type goes through startFullFlow.
            if (activationRequestDataHolder.getFlowActionType().equals("PHONE_UPGRADE")) {
                navigateToCheckOut();
            } else {
                startFullFlow();
            }
        }

        // The client token is requested on every onCreate, recreation included, when either
        // payment flag is set; nothing waits for it, and a successful result is only stored
        // through CommonUIGlobalValues.
        if (CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo()) {
            performBTClientTokenRequest();
        }

    }

    @Override
    public void onDestroy(){
        // Disposed before super.onDestroy so a pending token result is dropped rather than handled
        // during teardown.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Values read here replace those onCreate took from the intent. A missing backStep becomes
        // -1, which matches no case in navigateToBackStep, and a missing flag becomes false.
        super.onRestoreInstanceState(savedInstanceState);
        backStep = savedInstanceState.getInt("backStep", -1);
        activationRequestDataHolder = savedInstanceState.getParcelable("activationRequestDataHolder");
        callingActivity = savedInstanceState.getString(CALLING_ACTIVITY);
        isFromActivation = savedInstanceState.getBoolean(IS_FROM_ACTIVATION);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the four values onRestoreInstanceState reads back; the keys on both sides must
        // stay identical.
        outState.putInt("backStep", backStep);
        outState.putParcelable("activationRequestDataHolder", activationRequestDataHolder);
        outState.putString(CALLING_ACTIVITY, callingActivity);
        outState.putBoolean(IS_FROM_ACTIVATION, isFromActivation);
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles the result of whichever flow screen was launched. For each request code, success
     * records the step just finished in backStep, copies returned extras into the holder and opens
     * the next screen; failure or cancel sets backStep to the preceding step and calls
     * navigateToBackStep to reopen it. For example, a PLAN_LIST_CANCEL result sets
     * BACK_STEP_PURCHASE_OPTION_SELECTION, so PurchaseOptionActivity is shown again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of navigateToLogin without the alternate dialog. Login success loads account
        // details, whose listener then chooses the next screen. Login or creation failure and
        // cancel leave backStep unchanged, so at the initial entry the activity finishes.
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                performAccountDetailsRequest(GlobalOauthValues.getAccountId());
            }
            // After account creation the login state is checked. Multi-line accounts query device
            // account details by account id with mode "accountID"; single-line accounts go to
            // checkout preparation when no PIN is required and to purchase options otherwise.
            // Without a login, the login screen is opened again.
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_SUCCESS) {
                if (GlobalOauthValues.isLoggedIn()) {
                    if (CommonUIGlobalValues.isMultiLine()) {
                        performDeviceAccountDetailsRequest(GlobalOauthValues.getAccountId(), "accountID");
                    } else {
                        if (activationRequestDataHolder.getFlowScenarioPinRequired().equals(ResponseServiceQualification.ServiceQualificationResponse.FLOW_SCENARIO_PIN_NOT_REQUIRED)) {
                            checkoutPrepFlow();
                        } else {
                            navigateToPurchaseOptionScreen();
                        }
                    }
                } else {
                    navigateToLogin(false, false, false);
                }
            }
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_FAILURE) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_CANCEL) {
                navigateToBackStep();
            }
        }
        // Same handling as LOGIN_REQUEST; navigateToLogin uses this request code when asked to
        // show the alternate login-required dialog, as the line-limit checks in the account-detail
        // listeners do.
        if (requestCode == ConstantsUILib.LOGIN_REQUEST_ALTERNATE) {
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                performAccountDetailsRequest(GlobalOauthValues.getAccountId());
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_SUCCESS) {
                if (GlobalOauthValues.isLoggedIn()) {
                    if (CommonUIGlobalValues.isMultiLine()) {
                        performDeviceAccountDetailsRequest(GlobalOauthValues.getAccountId(), "accountID");
                    } else {
                        if (activationRequestDataHolder.getFlowScenarioPinRequired().equals(ResponseServiceQualification.ServiceQualificationResponse.FLOW_SCENARIO_PIN_NOT_REQUIRED)) {
                            checkoutPrepFlow();
                        } else {
                            navigateToPurchaseOptionScreen();
                        }
                    }
                } else {
                    navigateToLogin(false, false, false);
                }
            }
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_FAILURE) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_CANCEL) {
                navigateToBackStep();
            }
        }
        // Result of navigateToLoginToHome: on success the home screen opens with the validated
        // device's ESN as "jump_to_esn" and this flow finishes.
        if (requestCode == ConstantsUILib.LOGIN_TO_HOME_REQUEST) {
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                startActivity(intent);
                finish();
            }
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                navigateToBackStep();
            }
        }
        // Result of navigateToCreateAccountToHome, handled the same way as the login-to-home
        // result.
        if (requestCode == ConstantsUILib.CREATE_ACCOUNT_TO_HOME_REQUEST) {
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_SUCCESS) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                startActivity(intent);
                finish();
            }

            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_FAILURE) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_CANCEL) {
                navigateToBackStep();
            }
        }
        // The purchase-option screen returns a whole new holder, which replaces the current one,
        // so that screen must send back a complete holder. Its purchase type picks the next step:
        // "PurchaseActivationPinCard" opens PIN entry, "PurchaseActivation" opens the plan list
        // and "PurchaseActivationSkip" goes to the PIN-skip checkout preparation; any other value
        // opens no screen.
        if (requestCode == ConstantsUILib.PURCHASE_OPTION_REQUEST) {
            if (resultCode == ConstantsUILib.PURCHASE_OPTION_SUCCESS) {
                backStep = BACK_STEP_PURCHASE_OPTION_SELECTION;
                activationRequestDataHolder = data.getParcelableExtra("DATA_HOLDER");
                if (activationRequestDataHolder.getPurchaseType().equals("PurchaseActivationPinCard")) {
                    navigateToPinEntryScreen();
                } else if (activationRequestDataHolder.getPurchaseType().equals("PurchaseActivation")) {
                    navigateToPlanSelectionScreen();
                } else if (activationRequestDataHolder.getPurchaseType().equals("PurchaseActivationSkip")) {
                    // The device's group id is copied only when the validated ESN has a group;
                    // both order requests later send the flow action "PROCESS" whenever this id is
                    // non-empty.
                    if (activationRequestDataHolder.getValidatedESN().getGroup() != null) {
                        activationRequestDataHolder.setGroupGroupId(activationRequestDataHolder.getValidatedESN().getGroup().getGroupId());
                    }
                    checkoutPinSkipPrepFlow();
                }
            }
            // Failure or cancel on the first choice screen ends the flow: backStep is forced to
            // the initial entry, so navigateToBackStep clears the holder's sensitive data and
            // finishes.
            if (resultCode == ConstantsUILib.PURCHASE_OPTION_FAILURE) {
                backStep = BACK_STEP_INITIAL_ENTRY;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.PURCHASE_OPTION_CANCEL) {
                backStep = BACK_STEP_INITIAL_ENTRY;
                navigateToBackStep();
            }
        }
        // The PIN screen also returns a replacement holder, on which the PIN-skip checkout
        // preparation then runs; backing out of PIN entry reopens purchase options.
        if (requestCode == ConstantsUILib.COLLECT_PIN_REQUEST) {
            if (resultCode == ConstantsUILib.COLLECT_PIN_SUCCESS) {
                backStep = BACK_STEP_ENTER_PIN;
                activationRequestDataHolder = data.getParcelableExtra("DATA_HOLDER");
                checkoutPinSkipPrepFlow();
            }
            if (resultCode == ConstantsUILib.COLLECT_PIN_FAILURE) {
                backStep = BACK_STEP_PURCHASE_OPTION_SELECTION;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.COLLECT_PIN_CANCEL) {
                backStep = BACK_STEP_PURCHASE_OPTION_SELECTION;
                navigateToBackStep();
            }
        }
        // Unlike the earlier screens, the plan list returns only its selections: the four
        // parcelables are copied into the existing holder, and any missing extra is stored as
        // null.
        if (requestCode == ConstantsUILib.PLAN_LIST_REQUEST) {
            if (resultCode == ConstantsUILib.PLAN_LIST_SUCCESS) {
                backStep = BACK_STEP_SELECT_PLAN;
                activationRequestDataHolder.setSelectedPlan(data.getParcelableExtra("Selected_Plan"));
                activationRequestDataHolder.setSelectedBBFccCard(data.getParcelableExtra("SelectedBBFCC"));
                activationRequestDataHolder.setPlanFeesByLocationItem(data.getParcelableExtra("PlanFeesByLocation"));
                activationRequestDataHolder.setLabels(data.getParcelableExtra("PlanLabelsByLocation"));
                checkoutPrepFlow();
            }
            if (resultCode == ConstantsUILib.PLAN_LIST_FAILURE) {
                backStep = BACK_STEP_PURCHASE_OPTION_SELECTION;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.PLAN_LIST_CANCEL) {
                backStep = BACK_STEP_PURCHASE_OPTION_SELECTION;
                navigateToBackStep();
            }
        }
        // A billing account id that is present but blank is replaced by the multi-line billing id
        // held in CommonUIGlobalValues, while a null id is left as is. The current purchase type
        // is saved as the original before the screen's returned type overwrites it, so a
        // payment-selection failure or cancel can restore it.
        if (requestCode == ConstantsUILib.PLAN_DETAILS_REQUEST) {
            if (resultCode == ConstantsUILib.PLAN_DETAILS_SUCCESS) {
                backStep = BACK_STEP_PLAN_DETAILS;
                if (activationRequestDataHolder != null && activationRequestDataHolder.getBillingAccountId() != null && activationRequestDataHolder.getBillingAccountId().trim().isEmpty()) {
                    activationRequestDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
                }
                // Example: original "PurchaseActivation", details return
                // "PurchaseActivationEnroll"; if payment selection is then cancelled, the holder
                // goes back to "PurchaseActivation".
                activationRequestDataHolder.setPurchaseTypeOriginal(activationRequestDataHolder.getPurchaseType());
                activationRequestDataHolder.setPurchaseType(data.getStringExtra("PurchaseType"));
                navigateToPaymentMethodSelection();
            }
            if (resultCode == ConstantsUILib.PLAN_DETAILS_FAILURE) {
                backStep = BACK_STEP_SELECT_PLAN;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.PLAN_DETAILS_CANCEL) {
                backStep = BACK_STEP_SELECT_PLAN;
                navigateToBackStep();
            }
        }
        // Payment selection returns up to eight values that are copied into the holder; absent
        // extras become null, and the reward-points flag defaults to false. Paying with reward
        // points skips the billing breakdown and opens the reward-points order summary instead.
        if (requestCode == ConstantsUILib.PAYMENT_SELECTION_REQUEST) {
            if (resultCode == ConstantsUILib.PAYMENT_SELECTION_SUCCESS) {
                backStep = BACK_STEP_SELECT_PAYMENT;
                activationRequestDataHolder.setStoredCreditCardCVV(data.getStringExtra("CC_CVVNUMBER"));
                activationRequestDataHolder.setPromoCode(data.getStringExtra("Promo Code"));
                activationRequestDataHolder.setPaymentMethod(data.getParcelableExtra("Selected_Payment_Method"));
                activationRequestDataHolder.setPaymentNonce(data.getParcelableExtra("PAYMENT_NONCE"));
                activationRequestDataHolder.setPaypalDeviceData(data.getStringExtra("PAYPAL_DEVICE_DATA"));
                activationRequestDataHolder.setStoredCreditCard(data.getParcelableExtra("Selected_CreditCard"));
                activationRequestDataHolder.setGuestCreditCard(data.getParcelableExtra("Guest_CreditCard"));
                activationRequestDataHolder.setIsRewardPointsPayment(data.getBooleanExtra("isRewardPointsPayment", false));
                if (activationRequestDataHolder.getIsRewardPointsPayment()) {
                    navigateToOrderSummary();
                } else {
                    navigateToBillingBreakDownActivity();
                }
            }
            // Backing out of payment selection undoes the purchase type the details screen set,
            // then reopens the plan purchase screen through BACK_STEP_PLAN_DETAILS, whose case
            // also moves backStep to BACK_STEP_SELECT_PLAN.
            if (resultCode == ConstantsUILib.PAYMENT_SELECTION_FAILURE) {
                if (!activationRequestDataHolder.getPurchaseTypeOriginal().equals(activationRequestDataHolder.getPurchaseType())) {
                    activationRequestDataHolder.setPurchaseType(activationRequestDataHolder.getPurchaseTypeOriginal());
                }
                backStep = BACK_STEP_PLAN_DETAILS;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.PAYMENT_SELECTION_CANCEL) {
                if (!activationRequestDataHolder.getPurchaseTypeOriginal().equals(activationRequestDataHolder.getPurchaseType())) {
                    activationRequestDataHolder.setPurchaseType(activationRequestDataHolder.getPurchaseTypeOriginal());
                }
                backStep = BACK_STEP_PLAN_DETAILS;
                navigateToBackStep();
            }
            // Login failure or cancel from the payment screen keeps backStep as it stands, which
            // is BACK_STEP_PLAN_DETAILS whenever this class opened the payment screen, so the plan
            // purchase screen reopens.
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                navigateToBackStep();
            }
        }
        // The breakdown screen may change the purchase type, and the returned type decides which
        // order request navigateToNextAfterRewardsOrderSummaryOrBillingBreakDown sends. Its
        // failure, cancel and login results all step back to payment selection.
        if (requestCode == ConstantsUILib.BILLING_BREAKDOWN_REQUEST) {
            if (resultCode == ConstantsUILib.BILLING_BREAKDOWN_SUCCESS) {
                backStep = BACK_STEP_BILLING_BREAKDOWN;
                activationRequestDataHolder.setPurchaseType(data.getStringExtra("PurchaseType"));
                navigateToNextAfterRewardsOrderSummaryOrBillingBreakDown();
            }
            if (resultCode == ConstantsUILib.BILLING_BREAKDOWN_FAILURE) {
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.BILLING_BREAKDOWN_CANCEL) {
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
        }
        // The order summary keeps the purchase type it was given; failure or cancel steps back to
        // payment selection, which clears the chosen payment data before reopening.
        if (requestCode == ConstantsUILib.ORDER_SUMMARY_REQUEST) {
            if (resultCode == ConstantsUILib.ORDER_SUMMARY_SUCCESS) {
                backStep = BACK_STEP_ORDER_SUMMARY;
                navigateToNextAfterRewardsOrderSummaryOrBillingBreakDown();
            }
            if (resultCode == ConstantsUILib.ORDER_SUMMARY_FAILURE) {
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
            if (resultCode == ConstantsUILib.ORDER_SUMMARY_CANCEL) {
                backStep = BACK_STEP_SELECT_PAYMENT;
                navigateToBackStep();
            }
        }

    }

    /**
     * Sends the final order for the current purchase type: "PurchaseActivation" and
     * "PurchaseActivationEnroll" send a product order; "PurchaseActivationPinCard" sends a service
     * order, first taking the multi-line billing id from CommonUIGlobalValues when a user is
     * logged in and that id is non-empty. Any other type sends nothing.
     */
    private void navigateToNextAfterRewardsOrderSummaryOrBillingBreakDown() {
        if (activationRequestDataHolder.getPurchaseType().equals("PurchaseActivation") ||
                activationRequestDataHolder.getPurchaseType().equals("PurchaseActivationEnroll")) {
            performProcessTransactionPurchaseOrderRequest();
        } else if (activationRequestDataHolder.getPurchaseType().equals("PurchaseActivationPinCard")) {
            if (GlobalOauthValues.isLoggedIn()) {
                if (CommonUIGlobalValues.getMultiLineBillingAccountId() != null && !CommonUIGlobalValues.getMultiLineBillingAccountId().isEmpty()) {
                    activationRequestDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
                }
            }
            performProcessTransactionServiceOrderRequest();
        }
    }

    /**
     * Loads the logged-in account's details; AccountDetailListener then sets the loyalty flag and,
     * in multi-line mode, the billing id before picking the next screen. Both branches use the
     * same cache key, which the listener also uses to evict a null response.
     */
    public void performAccountDetailsRequest(String AccountId) {
        tfLogger.add(getClass().toString(), "performAccountDetailsRequest", "accountId: " + AccountId);
        pd = new CustomProgressView(this, true);
        if (pd.isShowing()) {
            pd.dismiss();
        }
        pd.startCustomProgressDialog();
        AccountDetailsRequest accountDetailsRequest = new AccountDetailsRequest(AccountId);
        // Priority 0 puts this ahead of the other requests here, which use 50, since RoboSpice
        // runs lower values first; a null retry policy makes a failure reach the listener without
        // retries.
        accountDetailsRequest.setPriority(0);
        accountDetailsRequest.setRetryPolicy(null);
        // With a valid account cache, a copy younger than ACCOUNT_DETAILS_CACHE_DURATION may be
        // returned; otherwise -1 makes RoboSpice treat any cached copy as expired and go to the
        // network. Both order request methods call isAccountCacheValid(false) before sending.
        if (CommonUIGlobalValues.isAccountCacheValid()) {
            MyApplication.getInstance().getSpiceManager().execute(accountDetailsRequest, accountDetailsRequest.createCacheKey(), RestConstants.ACCOUNT_DETAILS_CACHE_DURATION.intValue(), new AccountDetailListener(accountDetailsRequest.createCacheKey()));
        } else {
            MyApplication.getInstance().getSpiceManager().execute(accountDetailsRequest, accountDetailsRequest.createCacheKey(), -1L, new AccountDetailListener(accountDetailsRequest.createCacheKey()));
        }
    }

    /**
     * Opens the reward-points order summary with the holder and loyalty values; navigateToBackStep
     * also reopens it for BACK_STEP_ORDER_SUMMARY. The SIM extra falls back to an empty string
     * when the holder has none.
     */
    private void navigateToOrderSummary() {
        Intent intent = new Intent(context, RewardPointsOrderSummaryActivity.class);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("isLoyaltyRewardsEnrolled", activationRequestDataHolder.isLoyaltyRewardsEnrolled());
        intent.putExtra("loyaltyRewardsInfo", activationRequestDataHolder.getLoyaltyRewardsInfo());
        intent.putExtra("reward_points_spent", activationRequestDataHolder.getRewardPointsSpent());
        intent.putExtra("Nickname", "");
        intent.putExtra("Min", activationRequestDataHolder.getActivationCurrentMinNumber());
        intent.putExtra("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
        intent.putExtra("Sim", activationRequestDataHolder.getActivationSimCardSerialNumber() != null ? activationRequestDataHolder.getActivationSimCardSerialNumber() : "");
        intent.putExtra("Device_Type", activationRequestDataHolder.getValidatedESN().getDeviceType());
        startActivityForResult(intent, ConstantsUILib.ORDER_SUMMARY_REQUEST);
    }


    /**
     * First step for every launch except "PHONE_UPGRADE". A logged-out user goes to login with
     * isRedirectToPurchaseScreen set. A logged-in multi-line user whose device has no account, a
     * dummy account or the same account id loads account details; a device under another
     * VALID_ACCOUNT shows error 90370 with loginListener; other statuses show nothing. A logged-in
     * single-line user goes straight to purchase options.
     */
    private void startFullFlow() {
        if (!GlobalOauthValues.isLoggedIn()) {
            navigateToLogin(false, false, true);
        } else {
            if (CommonUIGlobalValues.isMultiLine()) {
                // The account-id comparison is evaluated only when the status is neither
                // "NO_ACCOUNT" nor "DUMMY_ACCOUNT", and then needs a non-null id.
                if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("NO_ACCOUNT") || activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("DUMMY_ACCOUNT")
                        || activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals(GlobalOauthValues.getAccountId())) {
                    performAccountDetailsRequest(GlobalOauthValues.getAccountId());
                } else {
                    if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT")) {
                        // Not cancelable, so the user must pick a button; the positive one logs
                        // off and reopens login.
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90370, null, null, getResources().getString(R.string.continue_button));
                        errorDialog.setCancelable(false);
                        errorDialog.setCustomDialogFragmentListener(loginListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                }
            } else {
                navigateToPurchaseOptionScreen();
            }
        }
    }


    /**
     * Decides whether checkout can start for the validated device. Logged in: no account or the
     * user's own account goes to checkout, another VALID_ACCOUNT gets error 90370, and any other
     * status first unlinks the device unless it has a sub-account. Logged out: VALID_ACCOUNT goes
     * to checkout, DUMMY_ACCOUNT follows the same unlink rule, anything else opens login. Statuses
     * compare case-sensitively when logged in and ignoring case when logged out.
     */
    private void checkoutPrepFlow() {
        if (GlobalOauthValues.isLoggedIn()) {
            if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("NO_ACCOUNT") || activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals(GlobalOauthValues.getAccountId())) {
                navigateToCheckOut();
            } else {
                if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT")) {
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90370, null, null, getResources().getString(R.string.continue_button));
                    errorDialog.setCancelable(false);
                    errorDialog.setCustomDialogFragmentListener(loginListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                } else {
                    if (!activationRequestDataHolder.getValidatedESN().hasSubAccount()) {
                        // After the unlink, DeleteDeviceListener with isServiceOrder false
                        // continues to checkout if a user is logged in, or to login otherwise.
                        performDeleteDeviceActivationRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId(), false);
                    } else {
                        navigateToCheckOut();
                    }
                }
            }
        } else {
            if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equalsIgnoreCase("VALID_ACCOUNT")) {
                navigateToCheckOut();
            } else if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equalsIgnoreCase("DUMMY_ACCOUNT")) {
                if (!activationRequestDataHolder.getValidatedESN().hasSubAccount()) {
                    performDeleteDeviceActivationRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId(), false);
                } else {
                    navigateToCheckOut();
                }

            } else {
                navigateToLogin(false, false, false);
            }

        }
    }

    /**
     * Same checks as checkoutPrepFlow for a logged-in user. For a logged-out user the PIN path
     * differs: a VALID_ACCOUNT device goes directly to the service order through
     * navigateToPinSkipLoop, and an unlink for a DUMMY_ACCOUNT device passes isServiceOrder true,
     * so its listener also sends the service order instead of opening checkout or login.
     */
    private void checkoutPinSkipPrepFlow() {
        if (GlobalOauthValues.isLoggedIn()) {
            if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("NO_ACCOUNT") || activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals(GlobalOauthValues.getAccountId())) {
                navigateToCheckOut();
            } else {
                if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT")) {
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90370, null, null, getResources().getString(R.string.continue_button));
                    errorDialog.setCancelable(false);
                    errorDialog.setCustomDialogFragmentListener(loginListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                } else {
                    if (!activationRequestDataHolder.getValidatedESN().hasSubAccount()) {
                        performDeleteDeviceActivationRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId(), false);
                    } else {
                        navigateToCheckOut();
                    }
                }
            }
        } else {
            if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equalsIgnoreCase("VALID_ACCOUNT")) {
                navigateToPinSkipLoop();
            } else if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equalsIgnoreCase("DUMMY_ACCOUNT")) {
                if (!activationRequestDataHolder.getValidatedESN().hasSubAccount()) {
                    performDeleteDeviceActivationRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId(), true);
                } else {
                    navigateToPinSkipLoop();
                }
            } else {
                navigateToLogin(false, false, false);
            }

        }
    }

    /**
     * Sends the service order used by the PIN and PIN-skip paths. The account cache flag is
     * cleared first so the next account-details load skips the cache. The holder's group id must
     * not be null, because its emptiness picks the flow action.
     */
    private void performProcessTransactionServiceOrderRequest() {
        tfLogger.add(getClass().toString(),"performProcessTransactionServiceOrderRequest", " ");
        CommonUIGlobalValues.isAccountCacheValid(false);
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();
        // Example: with flow type "ACTIVATION" and group id "", the action is "ACTIVATION"; with
        // any non-empty group id it is "PROCESS".
        String flowAction = activationRequestDataHolder.getGroupGroupId().isEmpty() ? activationRequestDataHolder.getFlowActionType() : "PROCESS";
        CommonServiceOrderRequestV2 request = new CommonServiceOrderRequestV2(flowAction);
        request.requestBuilderforServiceOrder(activationRequestDataHolder);
        // Order items come from the holder; the enrollment flag is true only for
        // "PurchaseActivationEnroll".
        if (activationRequestDataHolder.getGroupGroupId().isEmpty()) {
            request.setOrderItems(request.buildOrderItems(activationRequestDataHolder, activationRequestDataHolder.getPurchaseType().equals("PurchaseActivationEnroll")));
        } else {
            request.setOrderItems(request.buildOrderItems(activationRequestDataHolder, activationRequestDataHolder.getPurchaseType().equals("PurchaseActivationEnroll")));
        }
        // Every order this class sends carries the same fixed external ID literal; the order date
        // is taken at the time of sending.
        request.setExternalID("12345667890");
        request.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new ProcessTransactionServiceOrderListener());
    }


    /**
     * Sends the product order for plan purchases. Besides clearing the account cache flag, it
     * marks the client token invalid, so the next performBTClientTokenRequest does not accept a
     * cached token. The payment flags are read into isBraintreePayment and passed to the request.
     */
    private void performProcessTransactionPurchaseOrderRequest() {
        tfLogger.add(getClass().toString(),"performProcessTransactionPurchaseOrderRequest", " ");
        CommonUIGlobalValues.isAccountCacheValid(false);
        boolean isBraintreePayment = (CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo());
        CommonUIGlobalValues.setIsBrainTreeTokenValid(false);
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();
        // Same flow-action rule as the service order: an empty group id keeps the holder's flow
        // action type, any other value gives "PROCESS".
        String flowAction = activationRequestDataHolder.getGroupGroupId().isEmpty() ? activationRequestDataHolder.getFlowActionType() : "PROCESS";
        CommonProductOrderRequestV2 request = new CommonProductOrderRequestV2(flowAction, isBraintreePayment);
        boolean isEnrollment = activationRequestDataHolder.getPurchaseType().equals("PurchaseActivationEnroll");
        request.requestBuilderforProductOrderActivation(activationRequestDataHolder, isEnrollment);
        if (activationRequestDataHolder.getGroupGroupId().isEmpty()) {
            request.setOrderItems(request.buildOrderItemsActivation(activationRequestDataHolder, isEnrollment));
        } else {
            request.setOrderItems(request.buildOrderItemsActivation(activationRequestDataHolder, isEnrollment));
        }
        request.setExternalID("12345667890");
        request.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        // The order type is set only for multi-line accounts: a non-empty billing account id gives
        // "ACTIVATE_LINE", a null or empty one "ACTIVATE_BAN"; single-line orders leave the type
        // unset.
        if (activationRequestDataHolder.isMultiLineAccount()) {
            if (activationRequestDataHolder.getBillingAccountId() != null && !activationRequestDataHolder.getBillingAccountId().isEmpty()) {
                request.setType("ACTIVATE_LINE");
            } else {
                request.setType("ACTIVATE_BAN");
            }
        }
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new ProcessTransactionPurchaseOrderListener());
    }

    /**
     * Removes the device's link to the given account; DeleteDeviceListener keeps isServiceOrder to
     * choose between the service order and the checkout or login path once the removal succeeds.
     */
    public void performDeleteDeviceActivationRequest(String esn, String accountId, boolean isServiceOrder) {
        tfLogger.add(getClass().toString(),"performDeleteDeviceActivationRequest", "esn: " + esn + " account id: " + accountId);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        DeleteDeviceActivationRequest request = new DeleteDeviceActivationRequest(esn, accountId);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new DeleteDeviceListener(isServiceOrder));
    }

    /**
     * Queries device account details by an id and a parameter mode; this class calls it only with
     * the logged-in account id and mode "accountID", after an account is created in multi-line
     * mode. The listener checks the line limit before continuing.
     */
    private void performDeviceAccountDetailsRequest(String idParameter, String parameterMode) {
        tfLogger.add(getClass().toString(),"performDeviceAccountDetailsRequest", "Esn: " + idParameter + " Type: " + parameterMode);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        DeviceAccountDetailsRequest accountDetailsRequest = new DeviceAccountDetailsRequest(idParameter, parameterMode);
        accountDetailsRequest.setPriority(50);
        accountDetailsRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(accountDetailsRequest, new DeviceAccountDetailsListener());
    }


    /**
     * Fetches the payment client token off the main thread and stores it in CommonUIGlobalValues.
     * When the token is marked valid, the cache manager is asked with
     * BRAINTREE_TOKEN_CACHE_DURATION; otherwise -1 is passed as the duration. A network result is
     * written to the cache only when it is non-blank.
     */
    public void performBTClientTokenRequest() {
        tfLogger.add(getClass().toString(),"performBTClientTokenRequest", "");
        BrainTreeClientTokenRequest request = new BrainTreeClientTokenRequest();
        long cacheDuration = CommonUIGlobalValues.isBrainTreeTokenValid() ? RestConstants.BRAINTREE_TOKEN_CACHE_DURATION.intValue() : -1L;
        // The callable runs on the io scheduler and its result is observed on the main thread, so
        // onSuccess and onError may touch dialogs.
        Single.fromCallable(
                () -> {
                    String result = "";
                    // source type: 1 = cache, 2 = network, 3 = unknown
                    int sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
                    // Exceptions from the cache or network are caught inside the callable, so such
                    // a failure still reaches onSuccess with whatever result and source type were
                    // set before the exception, rather than onError.
                    try {
                        if (MyAccountCacheManager.isDataInCache(request.cacheKey(), cacheDuration)) {
                            result = MyAccountCacheManager.loadDataFromCache(request.cacheKey(), cacheDuration);
                            sourceType = ResponseWithSourceType.SOURCE_CACHE;
                        } else {
                            result = request.loadDataFromNetwork();
                            sourceType = ResponseWithSourceType.SOURCE_NETWORK;
                            if (result != null && !TextUtils.isEmpty(result.trim())) {
                                MyAccountCacheManager.saveDataToCache(result, request.cacheKey());
                            }
                        }
                    } catch (Exception e) {
                        // Inside the lambda getClass() is the activity's class, whereas inside the
                        // SingleObserver below it is the anonymous observer's class.
                        tfLogger.add(getClass().toString(),"BrainTree-ClientToken loadData", "  Exception: " + e.toString());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLogException(e);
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

                    // A null or blank result only logs and evicts the cache entry. A parsed
                    // SUCCESS stores the trimmed token and marks it valid; any other status evicts
                    // the entry so the next call goes to the network. Unknown JSON properties are
                    // ignored during parsing.
                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        String result = responseWithSourceType.getResult();
                        int sourceType = responseWithSourceType.getSourceType();
                        String sourceName = sourceType == ResponseWithSourceType.SOURCE_CACHE ? "Cache" : sourceType == ResponseWithSourceType.SOURCE_NETWORK ? "Network" : "Unknown";
                        tfLogger.add(getClass().toString(), "BrainTree-ClientToken", "  Result(" + sourceName + ")");
                        if (result != null && !result.trim().isEmpty()) {
                            ObjectMapper objectMapper = new ObjectMapper();
                            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                BrainTreeClientTokenResponse clientTokenResponse = objectMapper.readValue(result, BrainTreeClientTokenResponse.class);
                                if (clientTokenResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                                    CommonUIGlobalValues.setBrainTreeClientToken(clientTokenResponse.getToken().trim());
                                    CommonUIGlobalValues.setIsBrainTreeTokenValid(true);
                                } else {
                                    MyAccountCacheManager.removeDataFromCache(request.cacheKey());
                                    // The response code is parsed only for the log line; a
                                    // non-numeric code throws into the catch below, which evicts
                                    // the entry and shows error 90014.
                                    int responseCode = Integer.parseInt(clientTokenResponse.getStatus().getResponseCode());
                                    tfLogger.add(getClass().toString(), "BrainTree-ClientToken onRequestSuccess", "Service Response Failure Code = " + responseCode);
                                }
                            } catch (Exception e) {
                                MyAccountCacheManager.removeDataFromCache(request.cacheKey());
                                tfLogger.add(getClass().toString(), "BrainTree-ClientToken onRequestSuccess", e.toString());
                                doNothingErrorDialog(90014);
                                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                // The raw result is encrypted with AESHelper before it is written
                                // to the crash log.
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }
                        } else {
                            tfLogger.add(getClass().toString(), "BrainTree-ClientToken onRequestSuccess", "BrainTree-Client  = null/empty");
                            MyAccountCacheManager.removeDataFromCache(request.cacheKey());
                        }
                    }

                    // Wraps the Throwable in a SpiceException so the shared
                    // requestFailureExceptionCheck can classify it; the code it returns is not
                    // used here. The message is encrypted before logging.
                    @Override
                    public void onError(Throwable e) {
                        tfLogger.add(getClass().toString(), "BrainTree-ClientToken onError", e.toString());
                        SpiceException spiceException = new SpiceException(e);
                        requestFailureExceptionCheck(spiceException);
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        String msg2 = AESHelper.encrypt(e.getMessage());
                        Exception exception = new Exception(e);
                        MyAccountFirebaseLogs.crashlyticsLog(msg2);
                        MyAccountFirebaseLogs.crashlyticsLogException(exception);
                    }
                });
    }

    /**
     * Handles the service-order response. RoboSpice calls these methods on the main thread, and
     * each begins by stopping the progress view that performProcessTransactionServiceOrderRequest
     * stored in pd.
     */
    private class ProcessTransactionServiceOrderListener implements RequestListener<String> {

        @Override

        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            GenericErrorDialogFragment errorDialog;
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            // requestFailureExceptionCheck turns the failure into a code. Only codes above -10
            // lead to a dialog from this listener, and -1 becomes 90015: for example -1 shows
            // 90015, -5 shows -5, and -10 shows nothing here.
            int errorCode = requestFailureExceptionCheck(spiceException);
            String msg3 = "Request Failed:ResponseCode: " + String.valueOf(errorCode);
            writeFailureToCrashlytics(msg3,spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                errorDialog = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String activationResultMessageResponse) {
            pd.stopCustomProgressDialog();
            if (null == activationResultMessageResponse) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                String msg5 = "performProcessTransactionServiceOrderRequest: nullResponse";
                writeNullResponseToCrashlytics(msg5);
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                return;
            } else{
                String msg6 = "performProcessTransactionServiceOrderRequest:NOT-Null";
                writeResponseToCrashlytics(msg6, activationResultMessageResponse);
            }
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + activationResultMessageResponse);
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseServiceOrder serviceOrder = objectMapper.readValue(activationResultMessageResponse, ResponseServiceOrder.class);
                if (serviceOrder.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    if (serviceOrder.getResponse().getOrderItems() != null) {
                        // Points accrued from a PIN redemption replace the server's billing
                        // response with one holding only those points; -1 and 0 both count as
                        // none. Example: 150 points sends a CustomerBill with pointsAccrued 150,
                        // while 0 sends the server's BillingAccountResponseV2 unchanged.
                        if (activationRequestDataHolder.getPointsAccruedPinRedemption() != -1 && activationRequestDataHolder.getPointsAccruedPinRedemption() != 0) {
                            BillingAccountResponseV2 billingAccountResponseV2 = new BillingAccountResponseV2();
                            CustomerBill customerBill = new CustomerBill();
                            customerBill.setPointsAccrued(activationRequestDataHolder.getPointsAccruedPinRedemption());
                            billingAccountResponseV2.setCustomerBill(customerBill);
                            // Analytics failures are swallowed so they cannot stop navigation to
                            // device configuration.
                            try{
                            MyAccountFirebaseLogs.setEventLogs("Redemption_Pin", "", "", "Activation_Pin");
                            MyAccountFirebaseLogs.setEventLogs("Activation_Successful_v2", "", "", "Pin");
                            AirshipCustomEvents.createCustomEvent("Redemption_Pin","ITEM_VARIANT","Activation_Pin");
                            }catch (Exception e){
                                //Nothing, do nothing code
                            }
                            // "ACTIVATION_PIN" is sent as the transaction type; the product-order
                            // path sends "ACTIVATION_PURCHASE" instead.
                            navigateToDeviceConfigurationScreen(serviceOrder.getResponse().getOrderItems(), billingAccountResponseV2, false, "ACTIVATION_PIN");
                        } else {
                            try {
                                MyAccountFirebaseLogs.setEventLogs("Redemption_Pin", "", "", "Activation_Pin");
                                MyAccountFirebaseLogs.setEventLogs("Activation_Successful_v2", "", "", "Pin");
                                AirshipCustomEvents.createCustomEvent("Redemption_Pin","ITEM_VARIANT","Activation_Pin");
                            }catch (Exception e){
                                //Nothing, do nothing code
                            }
                            navigateToDeviceConfigurationScreen(serviceOrder.getResponse().getOrderItems(), serviceOrder.getResponse().getBillingAccountResponseV2(), false, "ACTIVATION_PIN");
                        }
                    } else {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } else {
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(Integer.parseInt(serviceOrder.getStatus().getResponseCode()), serviceOrder.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                }
            } catch (Exception ex) {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                writeToCrashlytics(activationResultMessageResponse,ex);
            }
        }

    }

    /**
     * Handles the product-order response; its failure handling matches the service-order listener.
     */
    private class ProcessTransactionPurchaseOrderListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            GenericErrorDialogFragment errorDialog;
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            int errorCode = requestFailureExceptionCheck(spiceException);
            String msg3 = "Request Failed:ResponseCode: " + String.valueOf(errorCode);
            writeFailureToCrashlytics(msg3,spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                errorDialog = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        /**
         * On SUCCESS the payment method's billing zip code, when present and non-empty, is stored
         * in CommonUIGlobalValues, where navigateToBillingBreakDownActivity later copies it into
         * the holder. Device configuration opens only when the response has both order items and a
         * billing account.
         */
        @Override
        public void onRequestSuccess(String activationResultMessageResponse) {
            pd.stopCustomProgressDialog();
            if (null == activationResultMessageResponse) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                String msg5 = "performProcessTransactionPurchaseOrderRequest: nullResponse";
                writeNullResponseToCrashlytics(msg5);
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                return;
            }else{
                String msg6 = "performProcessTransactionPurchaseOrderRequest:NOT-Null";
                writeResponseToCrashlytics(msg6, activationResultMessageResponse);
            }
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + activationResultMessageResponse);
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseProductOrderV2 productOrderV2 = objectMapper.readValue(activationResultMessageResponse, ResponseProductOrderV2.class);
                if (productOrderV2.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    if(activationRequestDataHolder != null &&
                            activationRequestDataHolder.getPaymentMethod() != null &&
                            activationRequestDataHolder.getPaymentMethod().getBillingAddress() != null &&
                            activationRequestDataHolder.getPaymentMethod().getBillingAddress().getzipcode() != null &&
                            !activationRequestDataHolder.getPaymentMethod().getBillingAddress().getzipcode().isEmpty()
                    ) {
                        CommonUIGlobalValues.setPurchaseFCCZipCode(activationRequestDataHolder.getPaymentMethod().getBillingAddress().getzipcode());
                    }
                    if (productOrderV2.getResponse().getOrderItems() != null &&
                            productOrderV2.getResponse().getBillingAccountResponseV2() != null) {
                        boolean isRewardPointsPayment = false;
                        try {
                            // The payment counts as reward points when the first order item's
                            // price currency code is "POINTS" in any letter case. If any part of
                            // that chain is missing, the exception is logged and the flag stays
                            // false.
                            isRewardPointsPayment = productOrderV2.getResponse().getOrderItems().get(0).getOrderItemPrice().getPrice().getCurrencyCode().equalsIgnoreCase("POINTS");
                        } catch (Exception ex) {
                            writeToCrashlytics(activationResultMessageResponse,ex);
                        }
                        // setCrashlyticsEventForProductPurchase catches all of its own exceptions,
                        // so logging cannot block the navigation that follows.
                        setCrashlyticsEventForProductPurchase(productOrderV2);
                        MyAccountFirebaseLogs.setEventLogs("Activation_Successful_v2", "", "", "Purchase");
                        navigateToDeviceConfigurationScreen(productOrderV2.getResponse().getOrderItems(), productOrderV2.getResponse().getBillingAccountResponseV2(), isRewardPointsPayment, "ACTIVATION_PURCHASE");
                    }
                } else {
                    // The status code picks the dialog listener: codes in the first group return
                    // to the previous step through errorListener, codes in the second group send
                    // the user home through errorHomeListener, and all others behave like the
                    // first group. A non-numeric code throws to the catch below and shows 90014.
                    int errorCodeResponse = Integer.parseInt(productOrderV2.getStatus().getResponseCode());
                    GenericErrorDialogFragment errorDialog;
                    switch (errorCodeResponse) {
                        case 10200:
                        case 10201:
                        case 26005:
                        case 26202:
                        case 26204:
                        case 26219:
                        case 26314:
                        case 26424:
                        case 25013:
                        case 25014:
                        case 26020:
                        case 26021:
                        case 26208:
                        case 26209:
                        case 25315:
                        case 25316:
                        case 25317:
                            errorDialog = new GenericErrorDialogFragment(errorCodeResponse, productOrderV2.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                            break;
                        case 10909:
                        case 26124:
                        case 26200:
                        case 26227:
                        case 26228:
                        case 26229:
                            errorDialog = new GenericErrorDialogFragment(errorCodeResponse, productOrderV2.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(errorHomeListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                            break;
                        default:
                            {
                                errorDialog = new GenericErrorDialogFragment(Integer.parseInt(productOrderV2.getStatus().getResponseCode()), productOrderV2.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                                errorDialog.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(errorDialog, "Error on Response");
                            }
                    }
                }
            } catch (Exception ex) {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                writeToCrashlytics(activationResultMessageResponse,ex);
            }
        }

    }

    /**
     * Logs the purchase to analytics. transactionAmount is the bill's total with discount and tax,
     * or -1 when there is no tax object or the value does not parse. The whole body sits in one
     * catch, so a failure such as a null CustomerBill skips every remaining event without
     * affecting the caller.
     */
    private void setCrashlyticsEventForProductPurchase(ResponseProductOrderV2 activationResultMessageResponse) {
        try {
            double transactionAmount = -1;
            BillingAccountResponseV2 billingAccountResponseV2 = activationResultMessageResponse.getResponse().getBillingAccountResponseV2();
            if (billingAccountResponseV2 != null) {
                CustomerBill customerBill = billingAccountResponseV2.getCustomerBill();
                if (customerBill.getTax() != null) {
                    try {
                        transactionAmount = Double.valueOf(customerBill.getTax().getTotalAmountWithDiscountAndTax());
                    } catch (Exception ex) {
                        transactionAmount = -1;
                    }
                }
            }

            String purchaseItemName = "";
            String planId = "";
            // With no selected plan the name and id stay empty, and the price lookup below throws,
            // leaving planPrice at -1.
            if (activationRequestDataHolder.getSelectedPlan() != null) {
                purchaseItemName = activationRequestDataHolder.getSelectedPlan().getPlanName();
                planId = activationRequestDataHolder.getSelectedPlan().getPlanId();
            }
            double planPrice = -1;
            try{
                planPrice = Double.valueOf(activationRequestDataHolder.getSelectedPlan().getPlanPrice());
                // Rounds to two decimals: "19.999" gives 1999.9 after scaling, Math.round gives
                // 2000, and dividing gives 20.0.
                planPrice = Math.round(planPrice * 100.0)/100.0;
            }catch (Exception ex){
                ;
            }

            MyAccountFirebaseLogs.setPurchaseEventLogs(transactionAmount, purchaseItemName, "Activation_Purchase",planId,planPrice, this);
            AirshipCustomEvents.createCustomEvent("Purchase","ITEM_VARIANT","Activation_Purchase");
            // An auto-refill enrollment event is logged only when the response's customer payment
            // is recurring.
            if (activationResultMessageResponse.getResponse().getBillingAccountResponseV2().getCustomerPayment() != null) {
                if (activationResultMessageResponse.getResponse().getBillingAccountResponseV2().getCustomerPayment().getIsRecurring()) {
                    MyAccountFirebaseLogs.setEventLogs("AutoRefill_Enrollment", "", "", "");
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Handles device account details after account creation in multi-line mode. For a
     * VALID_ACCOUNT it stores the billing id, or "" when none is returned, and the enrollment
     * flag, then checks the line limit.
     */
    private class DeviceAccountDetailsListener implements RequestListener<String> {

        /**
         * This dialog is not cancelable and passes the OK label as the third argument rather than
         * the fourth; as elsewhere, -1 becomes 90015 and codes of -10 or lower show nothing.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                GenericErrorDialogFragment errorDialog;
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                errorDialog = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);
                errorDialog.setCancelable(false);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }

        }

        @Override
        public void onRequestSuccess(String responseResult) {
            pd.stopCustomProgressDialog();
            if (responseResult == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment errorDialog;
                errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                errorDialog.setCancelable(false);
                genericErrorDialogCommit(errorDialog, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + responseResult);
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseDeviceAccountDetails paymentMethodList = objectMapper.readValue(responseResult, com.selnonia.generic.myaccountlibrary.restpojos.ResponseDeviceAccountDetails.class);
                    if (paymentMethodList.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        ResponseDeviceAccountDetails.DeviceAccountDetails deviceAccountDetails = paymentMethodList.getDeviceAccountDetails();
                        if (deviceAccountDetails.getAccountStatus().equals("VALID_ACCOUNT")) {
                            if (deviceAccountDetails.getBillingAccount() != null && deviceAccountDetails.getBillingAccount().getId() != null && !deviceAccountDetails.getBillingAccount().getId().isEmpty()) {
                                activationRequestDataHolder.setBillingAccountId(paymentMethodList.getDeviceAccountDetails().getBillingAccount().getId());
                            } else {
                                activationRequestDataHolder.setBillingAccountId("");
                            }
                            activationRequestDataHolder.setIsMultiLineEnrolled(deviceAccountDetails.getIsEnrolled());
                            // Room remains while active lines are below the total allowed: with a
                            // total of 5, 3 active lines continue to the service order or purchase
                            // options, while 5 open login with the alternate dialog.
                            if (deviceAccountDetails.getTotalActiveLines() < CommonUIGlobalValues.getTotalNumberLines()) {
                                if (activationRequestDataHolder.getFlowScenarioPinRequired().equals(ResponseServiceQualification.ServiceQualificationResponse.FLOW_SCENARIO_PIN_NOT_REQUIRED)) {
                                    performProcessTransactionServiceOrderRequest();
                                } else {
                                    navigateToPurchaseOptionScreen();
                                }
                            } else {
                                navigateToLogin(false, true, false);
                            }
                        } else {
                            // A status other than VALID_ACCOUNT opens login with the alternate
                            // dialog and then commits error 90200 on this activity, in that order.
                            navigateToLogin(false, true, false);
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90200, paymentMethodList.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            errorDialog.setCancelable(false);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                        }
                    } else {
                        int responseCode = Integer.parseInt(paymentMethodList.getStatus().getResponseCode());
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(responseCode, paymentMethodList.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        errorDialog.setCancelable(false);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } catch (Exception ex) {
                    writeToCrashlytics(responseResult,ex);
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    errorDialog.setCancelable(false);
                    genericErrorDialogCommit(errorDialog, "Invalid Response");
                }
            }
        }
    }

    /**
     * Handles the unlink response. Each failure path sets backStep to the initial entry before
     * showing its dialog, so the dialog's positive button clears the holder and ends the flow.
     */
    private class DeleteDeviceListener implements RequestListener<String> {

        boolean isServiceOrder;

        public DeleteDeviceListener(boolean isServiceOrder) {
            this.isServiceOrder = isServiceOrder;
        }

        @Override

        public void onRequestFailure(SpiceException spiceException) {
            backStep = BACK_STEP_INITIAL_ENTRY;
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String responseResult) {
            pd.stopCustomProgressDialog();
            if (responseResult == null) {
                backStep = BACK_STEP_INITIAL_ENTRY;
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + responseResult);
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseEmpty paymentMethodList = objectMapper.readValue(responseResult, com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty.class);

                    if (paymentMethodList.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // isServiceOrder true sends the service order whatever the login state;
                        // otherwise a logged-in user goes to checkout and a logged-out user to
                        // login.
                        if (isServiceOrder) {
                            navigateToPinSkipLoop();
                        } else if (GlobalOauthValues.isLoggedIn()) {
                            navigateToCheckOut();
                        } else {
                            navigateToLogin(false, false, false);
                        }
                    } else {
                        backStep = BACK_STEP_INITIAL_ENTRY;
                        int responseCode = Integer.parseInt(paymentMethodList.getStatus().getResponseCode());
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(responseCode, paymentMethodList.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Failure");
                    }
                } catch (Exception ex) {
                    backStep = BACK_STEP_INITIAL_ENTRY;
                    tfLogger.add(getClass().toString(), "onRequestSuccess", ex.toString());
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    writeToCrashlytics(responseResult,ex);
                }
            }
        }

    }

    /**
     * Handles account details for the logged-in user. cacheKey is kept so a null response can
     * evict the cached entry.
     */
    private class AccountDetailListener implements RequestListener<String> {
        private String cacheKey;

        public AccountDetailListener(String key) {
            this.cacheKey = key;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The progress dialog is stopped before checkout is started, so a progress view that
            // checkout opens stays shown.
            pd.stopCustomProgressDialog();
            navigateToCheckOut();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            activationRequestDataHolder.setIsloyaltyRewardsEnrolled(false);
        }

        /**
         * A null response evicts the cached entry and clears the loyalty flag. Otherwise the
         * loyalty flag comes from the response when it lists at least one device and is cleared in
         * every other case; multi-line mode then takes the billing id and enrollment from the
         * response and checks the line limit, while single-line goes to purchase options. Any
         * exception resets backStep to the initial entry and shows 90014.
         */
        @Override
        public void onRequestSuccess(String responseResult) {
            pd.stopCustomProgressDialog();
            if (responseResult == null) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                activationRequestDataHolder.setIsloyaltyRewardsEnrolled(false);
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + responseResult);
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseAccountDetails accountDetails = objectMapper.readValue(responseResult, com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails.class);
                    if (accountDetails.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        accountDetails.validateGroupDeviceList();
                        // Notifications are deleted once when the library flag asks for it, and
                        // the flag is then reset so later loads skip this step.
                        if (GlobalLibraryValues.isResetNotifications()) {
                            UrbanNotificationUtilities.deleteNotifications();
                            GlobalLibraryValues.setResetNotifications(false);
                        }
                        if (accountDetails.getResponse().getDevices().size() > 0) {
                            accountDetails.getResponse().getLoyaltyRewardsInfo();
                            boolean isLoyaltyRewardsEnrolled = accountDetails.getResponse().getIsLoyaltyRewardsEnrolled();
                            activationRequestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
                        } else {
                            activationRequestDataHolder.setIsloyaltyRewardsEnrolled(false);
                        }
                    } else {
                        activationRequestDataHolder.setIsloyaltyRewardsEnrolled(false);
                    }
                    // The multi-line step runs whatever the common status was, reading the billing
                    // account straight from the parsed response.
                    if (CommonUIGlobalValues.isMultiLine()) {
                        activationRequestDataHolder.setBillingAccountId(accountDetails.getResponse().getBillingAccountMultiLine().getId());
                        List<Device> devices = accountDetails.getResponse().getDevices();
                        if (devices != null && devices.size() > 0){
                            // Enrollment comes from the first device's auto-refill flag; with no
                            // devices it is false.
                            activationRequestDataHolder.setIsMultiLineEnrolled(devices.get(0).getAutoRefill());
                        } else {
                            activationRequestDataHolder.setIsMultiLineEnrolled(false);
                        }

                        // The limit counts as reached only when the billing id is non-empty and
                        // the active-line count, parsed from a string, is at least the total
                        // allowed: with a total of 4, "4" opens login with the alternate dialog
                        // and "3" continues. A non-numeric count throws into the catch and shows
                        // 90014.
                        if (!accountDetails.getResponse().getBillingAccountMultiLine().getId().isEmpty() && Integer.parseInt(accountDetails.getResponse().getBillingAccountMultiLine().getBillingAccountExtension().getActiveLines()) >= CommonUIGlobalValues.getTotalNumberLines()) {
                            navigateToLogin(false, true, false);
                        } else {
                            if (activationRequestDataHolder.getFlowScenarioPinRequired().equals(ResponseServiceQualification.ServiceQualificationResponse.FLOW_SCENARIO_PIN_NOT_REQUIRED)) {
                                performProcessTransactionServiceOrderRequest();
                            } else {
                                navigateToPurchaseOptionScreen();
                            }
                        }
                    } else {
                        navigateToPurchaseOptionScreen();
                    }
                } catch (Exception ex) {
                    backStep = BACK_STEP_INITIAL_ENTRY;
                    tfLogger.add(getClass().toString(), "onRequestSuccess", ex.toString());
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    writeToCrashlytics(responseResult,ex);
                }
            }
        }

    }

    /**
     * Reopens the screen that backStep names, or ends the flow. Two cases move backStep before
     * reopening: plan details falls back to BACK_STEP_SELECT_PLAN and payment falls back to
     * BACK_STEP_PLAN_DETAILS, so a further back goes one screen earlier. A value matching no case,
     * such as the -1 restore default, does nothing.
     */
    private void navigateToBackStep() {
        switch (backStep) {
            case BACK_STEP_INITIAL_ENTRY: {
                // The holder's own method clears its sensitive and transaction data before finish;
                // no result is set for the caller.
                activationRequestDataHolder.clearSensitiveAndTransactionData();
                finish();
                break;
            }
            case BACK_STEP_PURCHASE_OPTION_SELECTION:
            case BACK_STEP_ENTER_PIN: {
                navigateToPurchaseOptionScreen();
                break;
            }
            case BACK_STEP_BILLING_BREAKDOWN: {
                navigateToBillingBreakDownActivity();
                break;
            }
            case BACK_STEP_ORDER_SUMMARY: {
                navigateToOrderSummary();
                break;
            }
            case BACK_STEP_SELECT_PLAN: {
                navigateToPlanSelectionScreen();
                break;
            }
            case BACK_STEP_PLAN_DETAILS: {
                backStep = BACK_STEP_SELECT_PLAN;
                navigateToPlanPurchaseScreen();
                break;
            }
            // Before payment selection reopens, the holder's payment info and guest card data are
            // cleared by its own methods, and backStep becomes BACK_STEP_PLAN_DETAILS.
            case BACK_STEP_SELECT_PAYMENT: {
                backStep = BACK_STEP_PLAN_DETAILS;
                activationRequestDataHolder.clearPaymentInfo();
                activationRequestDataHolder.clearSesitiveGuestCCData();
                navigateToPaymentMethodSelection();
                break;
            }
        }
    }

    /**
     * Opens PIN entry with the holder; its result comes back as COLLECT_PIN_REQUEST and carries a
     * replacement holder.
     */
    private void navigateToPinEntryScreen() {
        Intent intent = new Intent(this, CollectPinActivity.class);
        intent.putExtra("Calling_Activity", "PurchaseOptionsActivty");
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("Retrun_result", true);
        startActivityForResult(intent, ConstantsUILib.COLLECT_PIN_REQUEST);
    }

    /**
     * Opens the plan list for a single active device: current plan id -1, no group lines used and
     * a minimum of one. Loyalty extras are added only when the holder says the user is enrolled.
     */
    private void navigateToPlanSelectionScreen() {
        Intent intent = new Intent(this, ReUpPlansListActivity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("Nickname", "");
        intent.putExtra("Calling_Activity", "PurchaseOptionsActivty");
        intent.putExtra("Device_Group_Status", "DEVICE_ACTIVE");
        intent.putExtra("PurchaseType", activationRequestDataHolder.getPurchaseType());
        intent.putExtra("Service_Plan_ID", -1);
        intent.putExtra("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
        intent.putExtra("Is_Device_Auto_Refill_Enrolled", false);
        intent.putExtra("IS_GROUP_PLAN_ONLY_PURCHASE", false);
        intent.putExtra("IS_ADD_ON_PLAN_ONLY_PURCHASE", false);

        if (activationRequestDataHolder.isLoyaltyRewardsEnrolled()) {
            intent.putExtra("isLoyaltyRewardsEnrolled", true);
            intent.putExtra("loyaltyRewardsInfo", activationRequestDataHolder.getLoyaltyRewardsInfo());
        }
        intent.putExtra("NUMBER_OF_GROUP_LINES_USED", 0);
        intent.putExtra("NUMBER_OF_GROUP_LINES_MINIMUM", 1);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("Retrun_result", true);
        startActivityForResult(intent, ConstantsUILib.PLAN_LIST_REQUEST);
    }

    /**
     * Opens the device type screen with startActivity, so no result returns to this activity.
     */
    private void navigateToDeviceTypeActivity() {
        Intent intent = new Intent(this, DeviceTypeActivity.class);
        intent.putExtra("Calling_Activity", "PurchaseOptionsActivty");
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(intent);
    }

    /**
     * Purchase options receive the whole holder and return a replacement for it as
     * PURCHASE_OPTION_REQUEST.
     */
    private void navigateToPurchaseOptionScreen() {
        Intent intent = new Intent(this, PurchaseOptionActivity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivityForResult(intent, ConstantsUILib.PURCHASE_OPTION_REQUEST);
    }

    /**
     * Picks the checkout step from the purchase type: "PurchaseActivation" and
     * "PurchaseActivationEnroll" open the plan purchase screen; "PurchaseActivationPinCard" takes
     * the multi-line billing id when logged in and sends the service order; any other type, such
     * as "PurchaseActivationSkip", sends the service order without that billing-id step.
     */
    private void navigateToCheckOut() {
        if (activationRequestDataHolder.getPurchaseType().equals("PurchaseActivation") || activationRequestDataHolder.getPurchaseType().equals("PurchaseActivationEnroll")) {
            navigateToPlanPurchaseScreen();
        } else if (activationRequestDataHolder.getPurchaseType().equals("PurchaseActivationPinCard")) {
            if (GlobalOauthValues.isLoggedIn()) {
                if (CommonUIGlobalValues.getMultiLineBillingAccountId() != null && !CommonUIGlobalValues.getMultiLineBillingAccountId().isEmpty()) {
                    activationRequestDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
                }
            }
            performProcessTransactionServiceOrderRequest();
        } else {
            performProcessTransactionServiceOrderRequest();
        }
    }

    /**
     * Same as the PIN-card branch of navigateToCheckOut, but without checking the purchase type.
     */
    private void navigateToPinSkipLoop() {
        if (GlobalOauthValues.isLoggedIn()) {
            if (CommonUIGlobalValues.getMultiLineBillingAccountId() != null && !CommonUIGlobalValues.getMultiLineBillingAccountId().isEmpty()) {
                activationRequestDataHolder.setBillingAccountId(CommonUIGlobalValues.getMultiLineBillingAccountId());
            }
        }
        performProcessTransactionServiceOrderRequest();
    }

    /**
     * Opens the login popup for a result. The details bundle carries account id 0, the ESN, the
     * SIM unless the device status is "DEVICE_NEW", and the zip code, with a fixed fallback when
     * the holder has none. login_required_alternate_dialog chooses which login-required dialog
     * flag is set and whether the result arrives as LOGIN_REQUEST_ALTERNATE or LOGIN_REQUEST.
     */
    private void navigateToLogin(boolean hideDialogCreate, boolean login_required_alternate_dialog, boolean isRedirectToPurchaseScreen) {
        Intent intent = new Intent(context, LoginPopupActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("accountID", 0);
        bundle.putString("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
        if (!activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_NEW")) {
            bundle.putString("Sim", activationRequestDataHolder.getActivationSimCardSerialNumber());
        }
        if (activationRequestDataHolder.getActivationZipCode() != null && !activationRequestDataHolder.getActivationZipCode().isEmpty()) {
            bundle.putString("Zipcode", activationRequestDataHolder.getActivationZipCode());
        } else {
            bundle.putString("Zipcode", "33178");
        }
        intent.putExtra("Details Bundle", bundle);

        intent.putExtra("Login_Full_Screen", false);
        if(activationRequestDataHolder.getValidatedESN() != null && activationRequestDataHolder.getValidatedESN().getDeviceType().equals("HOTSPOT")) {
            intent.putExtra("create_show_contact_number", true);
        }
        intent.putExtra("Create_Account_Short_Form", true);

        // Account creation is opened directly when the holder's device status for account creation
        // is "DEVICE_NEW".
        if (activationRequestDataHolder.getDeviceStatusForAccountCreation().equals("DEVICE_NEW")) {
            intent.putExtra("is_jump_to_create", true);
        }
        if (login_required_alternate_dialog) {
            intent.putExtra("is_show_login_required_alternate_dialog", true);
            intent.putExtra("is_show_login_required_dialog", false);
        } else {
            intent.putExtra("is_show_login_required_dialog", true);
            intent.putExtra("is_show_login_required_alternate_dialog", false);
        }
        // For a VALID_ACCOUNT device with isRedirectToPurchaseScreen set, all three dialog flags
        // are forced off, overriding the pair set above. Example: startFullFlow for a logged-out
        // user passes (false, false, true), so such a device gets is_hide_dialog_create true and
        // both login-required dialogs false under LOGIN_REQUEST.
        if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT") && isRedirectToPurchaseScreen) {
            intent.putExtra("is_hide_dialog_create", true);
            intent.putExtra("is_show_login_required_dialog", false);
            intent.putExtra("is_show_login_required_alternate_dialog", false);

        } else {
            intent.putExtra("is_hide_dialog_create", hideDialogCreate);
        }
        intent.putExtra("Retrun_result", true);
        if (login_required_alternate_dialog) {
            startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST_ALTERNATE);
        } else {
            startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST);
        }
    }

    /**
     * Login leading to the home screen; no device details are sent, and the result comes back as
     * LOGIN_TO_HOME_REQUEST.
     */
    private void navigateToLoginToHome() {
        Intent intent = new Intent(context, LoginPopupActivity.class);
        intent.putExtra("Login_Full_Screen", false);
        intent.putExtra("is_show_login_required_dialog", false);
        intent.putExtra("Retrun_result", true);
        startActivityForResult(intent, ConstantsUILib.LOGIN_TO_HOME_REQUEST);
    }

    /**
     * Account creation leading to the home screen; the details bundle is built the same way as in
     * navigateToLogin, and the result comes back as CREATE_ACCOUNT_TO_HOME_REQUEST.
     */
    private void navigateToCreateAccountToHome() {
        Intent intent = new Intent(context, CreateNewAccountActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("accountID", 0);
        bundle.putString("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
        if (!activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_NEW")) {
            bundle.putString("Sim", activationRequestDataHolder.getActivationSimCardSerialNumber());
        }
        if (activationRequestDataHolder.getActivationZipCode() != null && !activationRequestDataHolder.getActivationZipCode().isEmpty()) {
            bundle.putString("Zipcode", activationRequestDataHolder.getActivationZipCode());
        } else {
            bundle.putString("Zipcode", "33178");
        }
        intent.putExtra("Details Bundle", bundle);

        intent.putExtra("Retrun_result", true);
        if(activationRequestDataHolder.getValidatedESN() != null && activationRequestDataHolder.getValidatedESN().getDeviceType().equals("HOTSPOT")) {
            intent.putExtra("create_show_contact_number", true);
        }
        startActivityForResult(intent, ConstantsUILib.CREATE_ACCOUNT_TO_HOME_REQUEST);
    }

    /**
     * Opens the billing breakdown with the payment choices stored in the holder. Auto-refill
     * enrollment is taken from the holder only in multi-line mode and sent as false otherwise.
     */
    private void navigateToBillingBreakDownActivity() {
        Intent intent = new Intent(this, ReUpWithCCBillingBreakdownActivity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("Nickname", "");
        intent.putExtra("Min", "");
        intent.putExtra("Sim", "");
        intent.putExtra("Device_Type", "");
        intent.putExtra("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
        if (CommonUIGlobalValues.isMultiLine()) {
            intent.putExtra("Is_Device_Auto_Refill_Enrolled", activationRequestDataHolder.isMultiLineEnrolled());
        } else {
            intent.putExtra("Is_Device_Auto_Refill_Enrolled", false);
        }
        intent.putExtra("CC_CVVNUMBER", activationRequestDataHolder.getStoredCreditCardCVV());
        intent.putExtra("Promo Code", activationRequestDataHolder.getPromoCode());
        intent.putExtra("Selected_CreditCard", activationRequestDataHolder.getStoredCreditCard());
        intent.putExtra("Guest_CreditCard", activationRequestDataHolder.getGuestCreditCard());
        intent.putExtra("PurchaseType", activationRequestDataHolder.getPurchaseType());
        intent.putExtra("Enrollment_ServiceType", true);
        intent.putExtra("Selected_Plan", activationRequestDataHolder.getSelectedPlan());
        // The zip code stored by a successful product order is copied into the holder before the
        // holder is attached as DATA_HOLDER.
        activationRequestDataHolder.setProductOrderEstmateZipCode(CommonUIGlobalValues.getPurchaseFCCZipCode());
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("PurchaseType", activationRequestDataHolder.getPurchaseType());
        intent.putExtra("Calling_Activity", "ActivationFlowControlActivity");
        intent.putExtra("Selected_Payment_Method", activationRequestDataHolder.getPaymentMethod());
        intent.putExtra("PAYMENT_NONCE", activationRequestDataHolder.getPaymentNonce());
        intent.putExtra("PAYPAL_DEVICE_DATA", activationRequestDataHolder.getPaypalDeviceData());
        startActivityForResult(intent, ConstantsUILib.BILLING_BREAKDOWN_REQUEST);
    }

    /**
     * Last step of a successful order: opens device configuration with the order items, billing
     * details, points flag and transaction type, then finishes, so no result returns here.
     */
    private void navigateToDeviceConfigurationScreen(ArrayList<OrderItemsResponse> orderItemsResponse, BillingAccountResponseV2 billingAccountResponseV2, boolean isRewardPointsPayment, String flowTransactionType) {
        Intent intent = new Intent(this, DeviceConfigurationActivity.class);
        intent.putExtra("Calling_Activity", "PurchaseOptionsActivty");
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsResponse);
        intent.putExtra("BILLING_ACCOUNT_DETAILS", billingAccountResponseV2);
        intent.putExtra("IS_CURRENCY_CODE_POINTS", isRewardPointsPayment);
        intent.putExtra("QUALTRICS_TRANSACTION_TYPE", flowTransactionType);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the selected plan's purchase screen; its result arrives as PLAN_DETAILS_REQUEST and
     * may change the purchase type.
     */
    private void navigateToPlanPurchaseScreen() {
        Intent intent = new Intent(this, ReUpWithSelectedPlanActivity.class);
        intent.putExtra("Calling_Activity", "PurchaseOptionsActivty");
        intent.putExtra("Nickname", "");
        intent.putExtra("Min", "");
        intent.putExtra("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
        intent.putExtra("Is_Device_Auto_Refill_Enrolled", false);
        intent.putExtra("Selected_Plan", activationRequestDataHolder.getSelectedPlan());
        intent.putExtra("PurchaseType", activationRequestDataHolder.getPurchaseType());
        intent.putExtra("Device_Group_Status", "DEVICE_ACTIVE");
        intent.putExtra("IS_GROUP_PLAN_ONLY_PURCHASE", false);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        if (activationRequestDataHolder.isLoyaltyRewardsEnrolled()) {
            intent.putExtra("isLoyaltyRewardsEnrolled", true);
        }

        intent.putExtra("Retrun_result", true);
        startActivityForResult(intent, ConstantsUILib.PLAN_DETAILS_REQUEST);

    }

    /**
     * Opens payment selection, choosing PaymentMethodActivity when either payment flag in
     * CommonUIGlobalValues is set and ReUpPaymentMethodActivity otherwise; the result arrives as
     * PAYMENT_SELECTION_REQUEST.
     */
    private void navigateToPaymentMethodSelection() {
        Intent intent;
        if (CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo()) {
            intent = new Intent(this, PaymentMethodActivity.class);
        } else {
            intent = new Intent(this, ReUpPaymentMethodActivity.class);
        }
        intent.putExtra("Calling_Activity", "PurchaseOptionsActivty");
        intent.putExtra("Nickname", "");
        intent.putExtra("Min", "");
        intent.putExtra("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
        intent.putExtra("Selected_Plan", activationRequestDataHolder.getSelectedPlan());
        intent.putExtra("PurchaseType", activationRequestDataHolder.getPurchaseType());
        intent.putExtra("Device_Group_Status", "DEVICE_ACTIVE");
        intent.putExtra("IS_GROUP_PLAN_ONLY_PURCHASE", false);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("Create_Account_Short_Form", true);
        intent.putExtra("IS_ACTIVATION_FLOW", isFromActivation);
        // A guest card object is passed back, but the holder's sensitive guest data is cleared
        // first.
        if (activationRequestDataHolder.getGuestCreditCard() != null) {
            activationRequestDataHolder.clearSesitiveGuestCCData();
            intent.putExtra("Guest_CreditCard", activationRequestDataHolder.getGuestCreditCard());
        }
        // For loyalty members the selected plan's LRP points are both sent as reward_points_spent
        // and stored in the holder, so a selected plan must exist in that case.
        if (activationRequestDataHolder.isLoyaltyRewardsEnrolled()) {
            intent.putExtra("isLoyaltyRewardsEnrolled", true);
            intent.putExtra("loyaltyRewardsInfo", activationRequestDataHolder.getLoyaltyRewardsInfo());
            intent.putExtra("reward_points_spent", activationRequestDataHolder.getSelectedPlan().getLrpPoints());
            activationRequestDataHolder.setRewardPointsSpent(activationRequestDataHolder.getSelectedPlan().getLrpPoints());
        }
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("Retrun_result", true);
        startActivityForResult(intent, ConstantsUILib.PAYMENT_SELECTION_REQUEST);

    }

}
