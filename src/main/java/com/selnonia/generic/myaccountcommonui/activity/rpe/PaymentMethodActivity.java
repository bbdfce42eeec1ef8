package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.BraintreeRequestCodes;
import com.braintreepayments.api.BrowserSwitchResult;
import com.braintreepayments.api.PayPalClient;
import com.braintreepayments.api.PayPalVaultRequest;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.VenmoClient;
import com.braintreepayments.api.VenmoPaymentMethodUsage;
import com.braintreepayments.api.VenmoRequest;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.SelectPaymentMethodFragment;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;

/**
 * Payment choice for the Braintree configurations: SelectPaymentMethodFragment lists the options
 * and calls back here. The choice goes back to the purchase flow with result 31 as
 * ReUpPaymentMethodActivity returns it: saved methods run through that screen, a guest card comes
 * back as "Guest_CreditCard", reward points as "isRewardPointsPayment", and PayPal or Venmo as the
 * "PAYMENT_NONCE" of the Braintree client. Back returns 32.
 */
public class PaymentMethodActivity extends BaseUIActivity {

    private static final int SAVED_METHODS_REQUEST = 31;
    private static final int NEW_CARD_REQUEST = 13;
    private static final int GUEST_CARD_REQUEST = 14;
    private static final int LOGIN_REQUEST = 1;

    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private boolean isLoyaltyRewardsEnrolled;
    private boolean isAutoRefill;
    private boolean isAcpEnrolled;
    private boolean rewardPointsPaymentSelected;
    private int rewardPointsSpent;
    private BraintreeClient braintreeClient;
    private PayPalClient payPalClient;
    private VenmoClient venmoClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getResources().getString(R.string.payment_method));
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        loyaltyRewardsInfo = extras.getParcelable("loyaltyRewardsInfo");
        isLoyaltyRewardsEnrolled = extras.getBoolean("isLoyaltyRewardsEnrolled", false);
        isAcpEnrolled = extras.getBoolean("ACP_STATUS", false);
        rewardPointsSpent = extras.getInt("reward_points_spent");
        String purchaseType = extras.getString("PurchaseType", "");
        isAutoRefill = purchaseType.contains("Enroll");

        String clientToken = CommonUIGlobalValues.getBrainTreeClientToken();
        if (clientToken != null && !clientToken.isEmpty()) {
            braintreeClient = new BraintreeClient(this, clientToken);
            payPalClient = new PayPalClient(braintreeClient);
            venmoClient = new VenmoClient(braintreeClient);
        }

        if (savedInstanceState == null) {
            SelectPaymentMethodFragment fragment = SelectPaymentMethodFragment.newInstance(isAutoRefill);
            Bundle args = new Bundle();
            args.putParcelable("loyaltyRewardsInfo", loyaltyRewardsInfo);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The PayPal flow returns through a browser switch.
        if (braintreeClient != null) {
            BrowserSwitchResult browserSwitchResult = braintreeClient.deliverBrowserSwitchResult(this);
            if (browserSwitchResult != null) {
                payPalClient.onBrowserSwitchResult(browserSwitchResult, (payPalAccountNonce, error) -> {
                    if (payPalAccountNonce != null) {
                        returnNonce(payPalAccountNonce);
                    } else if (error != null) {
                        tfLogger.add(getClass().toString(), "PayPal", error.toString());
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(ConstantsUILib.PAYMENT_SELECTION_FAILURE, null);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BraintreeRequestCodes.VENMO && venmoClient != null) {
            venmoClient.onActivityResult(this, resultCode, data, (venmoAccountNonce, error) -> {
                if (venmoAccountNonce != null) {
                    returnNonce(venmoAccountNonce);
                } else if (error != null) {
                    tfLogger.add(getClass().toString(), "Venmo", error.toString());
                }
            });
        } else if (requestCode == SAVED_METHODS_REQUEST) {
            // The saved-method screen already answers in the purchase flow's terms.
            if (resultCode == ConstantsUILib.PAYMENT_SELECTION_SUCCESS || resultCode == ConstantsUILib.PAYMENT_SELECTION_FAILURE || resultCode == ConstantsUILib.PAYMENT_SELECTION_CANCEL) {
                setResult(resultCode, data);
                finish();
            }
        } else if (requestCode == NEW_CARD_REQUEST) {
            if (resultCode == ConstantsUILib.MANAGE_CREDIT_CARD_SUCCESS) {
                useSavePaymentMethodClicked();
            }
        } else if (requestCode == GUEST_CARD_REQUEST) {
            if (resultCode == ConstantsUILib.MANAGE_CREDIT_CARD_SUCCESS && data != null) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Guest_CreditCard", (Parcelable) data.getParcelableExtra("Guest_CreditCard"));
                setResult(ConstantsUILib.PAYMENT_SELECTION_SUCCESS, returnIntent);
                finish();
            }
        } else if (requestCode == LOGIN_REQUEST) {
            onActivityResultR01(resultCode, data);
        }
    }

    public void useSavePaymentMethodClicked() {
        if (GlobalOauthValues.isLoggedIn() && GlobalOauthValues.isTokenROorCCPPresent()) {
            Intent intent = new Intent(getIntent());
            intent.setClass(this, ReUpPaymentMethodActivity.class);
            startActivityForResult(intent, SAVED_METHODS_REQUEST);
        } else {
            navigateToLogin();
        }
    }

    public void addCreditCardOrDebitCard() {
        if (GlobalOauthValues.isLoggedIn() && GlobalOauthValues.isTokenROorCCPPresent()) {
            Intent intent = new Intent(this, ManagePaymentMethodActivity.class);
            intent.putExtra("PARENT_CLASS", getIntent().getStringExtra("PARENT_CLASS"));
            intent.putExtra("Calling_Activity", "New_Card");
            startActivityForResult(intent, NEW_CARD_REQUEST);
        } else {
            navigateToLogin();
        }
    }

    public void guestCheckoutClicked() {
        Intent intent = new Intent(this, ManagePaymentMethodActivity.class);
        intent.putExtra("PARENT_CLASS", getIntent().getStringExtra("PARENT_CLASS"));
        intent.putExtra("Calling_Activity", "GuestCheckout");
        if (getIntent().hasExtra("Guest_CreditCard")) {
            intent.putExtra("Guest_CreditCard", (Parcelable) getIntent().getParcelableExtra("Guest_CreditCard"));
        }
        startActivityForResult(intent, GUEST_CARD_REQUEST);
    }

    public void isRewardsPaymentSelected() {
        rewardPointsPaymentSelected = true;
    }

    public void returnResultRewardsResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isRewardPointsPayment", rewardPointsPaymentSelected);
        returnIntent.putExtra("loyaltyRewardsInfo", loyaltyRewardsInfo);
        returnIntent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
        setResult(ConstantsUILib.PAYMENT_SELECTION_SUCCESS, returnIntent);
        finish();
    }

    /**
     * Same rule as ReUpPaymentMethodActivity: redemption allowed, an enrolled member with enough
     * points, outside auto refill.
     */
    public boolean showRewardPaymentOption() {
        return !CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption()
                && loyaltyRewardsInfo != null
                && CommonUIGlobalValues.isLoyaltyRewards()
                && isLoyaltyRewardsEnrolled
                && loyaltyRewardsInfo.getAvailablePoints() >= rewardPointsSpent
                && !isAutoRefill;
    }

    public boolean isACPEnrolled() {
        return isAcpEnrolled;
    }

    public void usePayPalClicked() {
        if (payPalClient == null) {
            doNothingErrorDialog(90015);
            return;
        }
        payPalClient.tokenizePayPalAccount(this, new PayPalVaultRequest(), error -> {
            if (error != null) {
                tfLogger.add(getClass().toString(), "PayPal", error.toString());
                doNothingErrorDialog(90015);
            }
        });
    }

    public void useVenmoClicked() {
        if (venmoClient == null) {
            doNothingErrorDialog(90015);
            return;
        }
        VenmoRequest venmoRequest = new VenmoRequest(VenmoPaymentMethodUsage.MULTI_USE);
        venmoRequest.setShouldVault(true);
        venmoClient.tokenizeVenmoAccount(this, venmoRequest, error -> {
            if (error != null) {
                tfLogger.add(getClass().toString(), "Venmo", error.toString());
                doNothingErrorDialog(90015);
            }
        });
    }

    private void returnNonce(PaymentMethodNonce nonce) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("PAYMENT_NONCE", nonce);
        setResult(ConstantsUILib.PAYMENT_SELECTION_SUCCESS, returnIntent);
        finish();
    }

    private void navigateToLogin() {
        Intent loginIntent = new Intent(this, LoginPopupActivity.class);
        startActivityForResult(loginIntent, LOGIN_REQUEST);
    }
}
