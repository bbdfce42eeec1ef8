/*
 * Builds the list of payment-method rows that the hosting PaymentMethodActivity shows, and hands
 * each row's tap back to that activity. onCreateView reads the optional loyaltyRewardsInfo
 * argument and sets the wallet flags from the Braintree client token. getPaymentMethodViews then
 * adds rows in a fixed order, each gated on login state, token presence, the auto-refill flag and
 * queries on the activity. The listeners and filters cast getActivity() to PaymentMethodActivity,
 * so the fragment must be hosted by that activity. The logger opened in onCreate is used by
 * checkDigitalWalletFlags and closed in onDestroy, so flag checks rely on onCreate having run
 * first.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.rpe.PaymentMethodActivity;
import com.selnonia.generic.myaccountcommonui.braintree.BrainTreeTokenDecode;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.urbanairship.UAirship;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectPaymentMethodFragment extends Fragment {
    public static final String TAG = "SelectPaymentMethodFragment";
    /**
     * When true, the "PayPal / PayPal Credit" and "Venmo" rows are left out of the list.
     */
    private boolean isAutoRefill;
    /**
     * Stays null unless the arguments carry it, and while null the rewards-points row is not
     * offered.
     */
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private SelnoniaLogger tfLogger;
    /**
     * Written only in checkDigitalWalletFlags from the decoded token; if decoding fails it keeps
     * its earlier value.
     */
    boolean payPalEnabled = false;
    /**
     * Only ever set to true, from CommonUIGlobalValues.isBraintreeVenmo().
     */
    boolean venmoEnabled = false;

    /**
     * isAutoRefill is set on the instance, not in the arguments Bundle, and is carried across
     * recreation through the saved instance state.
     */
    public static SelectPaymentMethodFragment newInstance(boolean isAutoRefill) {
        SelectPaymentMethodFragment selectPaymentMethodFragment = new SelectPaymentMethodFragment();
        selectPaymentMethodFragment.isAutoRefill = isAutoRefill;
        return selectPaymentMethodFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field value is the default, so a bundle without the key keeps the value
            // given to newInstance.
            isAutoRefill = savedInstanceState.getBoolean("isAutoRefill", isAutoRefill);
        }
        // The logger must exist before onCreateView, because checkDigitalWalletFlags writes to it
        // while the list is built.
        tfLogger = new SelnoniaLogger("MyAccount.txt");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // isAutoRefill is not in the arguments Bundle, so without this a recreated fragment would
        // fall back to false and show the wallet rows again.
        outState.putBoolean("isAutoRefill", isAutoRefill);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tfLogger.close();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_payment_method, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.payment_methods_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter();
        // Arguments are optional; with none, loyaltyRewardsInfo stays null.
        if (getArguments() != null) {
            loyaltyRewardsInfo = getArguments().getParcelable("loyaltyRewardsInfo");
        }
        checkDigitalWalletFlags();
        recyclerView.setAdapter(paymentMethodAdapter);
        // The adapter is attached first and receives its rows afterwards, so the list is filled in
        // a single call.
        paymentMethodAdapter.setPaymentMethodViewList(getPaymentMethodViews());
        return view;
    }

    private View.OnClickListener getSavedMethodsOnClickListener() {
        return view -> {
            // A click can arrive after the fragment is detached, when getActivity() returns null,
            // so the tap is dropped.
            if (getActivity() != null) {
                ((PaymentMethodActivity) getActivity()).useSavePaymentMethodClicked();
            }
        };
    }

    private View.OnClickListener getPayPalClickListener() {
        return view -> {
            if (getActivity() != null) {
                ((PaymentMethodActivity) getActivity()).usePayPalClicked();
            }
        };
    }

    private View.OnClickListener getRewardsClickListener() {
        return view -> {
            // The rewards selection is recorded on the activity before the result is returned, in
            // that order.
            if (getActivity() != null) {
                ((PaymentMethodActivity) getActivity()).isRewardsPaymentSelected();
                ((PaymentMethodActivity) getActivity()).returnResultRewardsResult();
            }
        };
    }

    private View.OnClickListener getAddCreditOrDebitCardListener() {
        return view -> {
            if (getActivity() != null) {
                ((PaymentMethodActivity) getActivity()).addCreditCardOrDebitCard();
            }
        };
    }

    private View.OnClickListener getGuestCreditCheckoutListener() {
        return view -> {
            ((PaymentMethodActivity) getActivity()).guestCheckoutClicked();
        };
    }

    private View.OnClickListener getVenmoClickListener() {
        return view -> {
            ((PaymentMethodActivity) getActivity()).useVenmoClicked();
        };
    }

    /**
     * Row order is: saved methods, guest checkout (logged out only), add card, rewards, PayPal,
     * Venmo. For example, a logged-out user with a non-empty token, PayPal enabled in the token,
     * no auto-refill, no ACP enrolment and the Venmo flag set with the app installed gets five
     * rows; rewards is skipped because it needs a login.
     */
    private List<PaymentMethodView> getPaymentMethodViews() {
        List<PaymentMethodView> paymentMethodViews = new ArrayList<>();
        //Checking again if Pay pal and Venmo option are enabled coming from backend
        checkDigitalWalletFlags();
        paymentMethodViews.add(new PaymentMethodView(R.drawable.ic_mysavedmethods_icon,
                "Use my saved methods", null, getSavedMethodsOnClickListener()));

        //Adding Guest checkout option
        if (!GlobalOauthValues.isLoggedIn()) {
            paymentMethodViews.add(new PaymentMethodView(R.drawable.ic_guestcheckout_icon,
                    "Guest Checkout", null, getGuestCreditCheckoutListener()));
        }

        paymentMethodViews.add(new PaymentMethodView(R.drawable.ic_addcard_icon,
                "Add Credit or Debit Card", null, getAddCreditOrDebitCardListener()));

        // Rewards needs a login, an RO or CCP token, the activity's permission and loyalty data;
        // its label appends the formatted available points, so 12500 points would show after the
        // rewards string and " - ".
        if (GlobalOauthValues.isLoggedIn() && GlobalOauthValues.isTokenROorCCPPresent() && getActivity() != null && ((PaymentMethodActivity) getActivity()).showRewardPaymentOption() && loyaltyRewardsInfo != null) {
            paymentMethodViews.add(new PaymentMethodView(R.drawable.ic_twrewards_color_icon, getResources().getString(R.string.payment_method_rewardpoints) + " - " + CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints()), null, getRewardsClickListener()));
        }
        // PayPal needs a non-null, non-empty token, payPalEnabled from that token, no auto-refill,
        // and a host activity that reports no ACP enrolment.
        if (CommonUIGlobalValues.getBrainTreeClientToken() != null && payPalEnabled && !TextUtils.isEmpty(CommonUIGlobalValues.getBrainTreeClientToken()) && !isAutoRefill && !((PaymentMethodActivity) getActivity()).isACPEnrolled()) {
            paymentMethodViews.add(new PaymentMethodView(R.drawable.ic_paypal_card,
                    "PayPal / PayPal Credit", null, getPayPalClickListener()));
        }
        // Venmo is offered only when the app is on the device and the Venmo flag is set.
        boolean isVenmoAppInstalled = isVenmoInstalled() && venmoEnabled;

        if (CommonUIGlobalValues.getBrainTreeClientToken() != null && isVenmoAppInstalled && !TextUtils.isEmpty(CommonUIGlobalValues.getBrainTreeClientToken()) && !isAutoRefill) {
            paymentMethodViews.add(new PaymentMethodView(R.drawable.ic_venmo_icon,
                    "Venmo", null, getVenmoClickListener()));
        }

        return paymentMethodViews;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so the catch is the
     * "not installed" path.
     */
    private boolean isVenmoInstalled() {
        PackageManager packageManager = UAirship.getPackageManager();
        try {
            packageManager.getPackageInfo("com.venmo", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The token is Base64-decoded and parsed as JSON into BrainTreeTokenDecode, which sets
     * payPalEnabled only when PayPal is turned on in CommonUIGlobalValues. venmoEnabled depends on
     * its own flag and not on the token.
     */
    private void checkDigitalWalletFlags() {
        String brainTreeToken = CommonUIGlobalValues.getBrainTreeClientToken();
        if (CommonUIGlobalValues.isBraintreePaypal()) {
            if (brainTreeToken != null) {
                ObjectMapper mapper = new ObjectMapper();
                // Token JSON may carry fields BrainTreeTokenDecode lacks, and without this
                // readValue would throw on them.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    // The decoded bytes become a String with the platform default charset before
                    // Jackson parses them.
                    BrainTreeTokenDecode brainTreeDto = mapper.readValue(
                            new String(Base64.decode(brainTreeToken.getBytes(), Base64.DEFAULT)), BrainTreeTokenDecode.class);
                    tfLogger.add(SelectPaymentMethodFragment.TAG, "Braintree Token Values ", "paypal: " + brainTreeDto.getPaypalEnabled() + "  venmo : " + brainTreeDto.getVenmo());

                    if (brainTreeDto != null) {
                        payPalEnabled = brainTreeDto.getPaypalEnabled();
                    }

                } catch (IOException e) {
                    // Malformed JSON lands here; the failure is only logged and the flags keep
                    // their earlier values.
                    tfLogger.add(this.getClass().getSimpleName(), "Braintree Token Exception", e.toString());
                }
            } else {
                tfLogger.add(this.getClass().getSimpleName(), "Braintree Token null", "");
            }
        }
        if (CommonUIGlobalValues.isBraintreeVenmo()) {
            venmoEnabled = true;
        }
    }
}
