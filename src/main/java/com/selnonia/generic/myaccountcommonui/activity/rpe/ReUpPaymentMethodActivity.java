/*
 * Lets the user pick how to pay for a selected plan and hands that choice back to the caller as an
 * activity result. The choices are a stored card, a guest card entered on the card-entry screen,
 * or loyalty reward points. onCreate reads the launch extras, builds the screen and wires the
 * listeners. Stored cards arrive asynchronously through RxJava Singles that read the
 * payment-sources response from cache or network, and each parser then calls loadCreditCardData to
 * rebuild the spinner. Because the spinner mixes several kinds of entry, the CVV watcher and
 * returnResult turn a spinner position into a card by removing the offset of a leading guest or
 * reward entry and then looking it up in cardListIndexes. Continue checks the selection and the
 * CVV length, can validate a promo code through a RoboSpice request, and finishes through
 * returnResult; login and card entry run as sub-activities whose results come back through
 * onActivityResult.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.selnonia.generic.myaccountcommonui.activity.activation.GroupSummaryFragment;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.PaymentSourceResourceManagementZippedResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreditCardList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseResourceManagementV1;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMean;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidatePromotionsRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.PaymentSourcesSyncRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.ResourceManagementSyncRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReUpPaymentMethodActivity extends BaseUIActivity implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {
    private String deviceNickName;
    private String actionBarTitle;
    private TextView helphint;
    private EditText cardPin;
    private View cvvLayout;
    private EditText promoCode;
    private Spinner creditCardListSpinner;
    private TextView paymentMethod;
    private TextView rewardsTotalPoints;
    private View rewardsLayout;
    private String purchaseType;
    private FrameLayout groupSummaryFrameLayout;
    private Context context;
    private CustomProgressView progressDialog;
    private String parentClass;
    private String simMdn;
    private String esn;
    /**
     * The plan being paid for. The default instance is replaced by the launch extra in onCreate,
     * and by the saved copy after recreation. Its part number and price are what promo validation
     * sends.
     */
    private ResponsePlanList.PlanList.Plan selectedPlan = new ResponsePlanList.PlanList.Plan();
    /**
     * Starts empty so that loadCreditCardData can run before any payment-sources response has
     * arrived. paymentSourcesResultParser replaces it with the response list on success.
     */
    private ResponseCreditCardList.CreditCardList creditCardList = new ResponseCreditCardList.CreditCardList();
    /**
     * Holds, in spinner order, the index in creditCardList of each stored card the spinner shows.
     * Expired cards get no entry, so for cards [expired, A, B] this holds [1, 2].
     */
    private List<Integer> cardListIndexes = new ArrayList<>();
    /**
     * Set only in returnResult, either to the stored card the selection maps to, or to null for a
     * guest-card or reward-point payment.
     */
    private ResponseCreditCardList.CreditCardList.CreditCard selectedCreditCard;
    /**
     * The guest card passed in at launch or returned by the card-entry screen. While guestCCAdded
     * is true it is the first spinner entry, and on continue it receives the entered CVV.
     */
    private PaymentMean guestCreditCard = null;
    /**
     * One dialog instance is reused for every promo-code entry. A successful dialog-started
     * validation dismisses it.
     */
    private CustomDialogFragment enterPromoCode = new CustomDialogFragment();
    /**
     * The edit text inside the promo dialog, looked up again on each submit. The validation
     * listener copies its text into the promo field.
     */
    private EditText dialogPromoCode;
    /**
     * True only while guestCreditCard holds a card that can be listed. loadCreditCardData tests
     * it, together with a non-null guestCreditCard, to put the guest entry first.
     */
    private boolean guestCCAdded = false;
    /**
     * True when the first spinner entry is selected and that entry is the guest card. It makes the
     * CVV watcher, continue and returnResult use guestCreditCard instead of the stored list.
     */
    private boolean guestCCSelected = false;
    private boolean isCreateAccountFromActivation = false;
    /**
     * The enroll and manage purchase types clear this, so the guest-checkout entry is never
     * appended for them.
     */
    private boolean showGuestCheckout = true;
    /**
     * Set by the enroll and manage purchase types. A true value keeps reward points out of the
     * spinner through showRewardPaymentOption and makes isRedeemWithLrp false.
     */
    private boolean isAutoRefill = false;
    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * Guest checkout is appended only while this is false and showGuestCheckout is true. It
     * becomes true for a logged-in user and after a successful login.
     */
    private Boolean isHideGuestCheckout = false;
    /**
     * The raw spinner position of the chosen card entry, or -1 until one is picked. Continue
     * refuses to go on while it is negative, and returnResult removes the leading-entry offset
     * from it before the lookup.
     */
    private int creditCardSelectedPosition = -1;
    /**
     * True when continue started the promo check, so that a successful check finishes the screen.
     * False when the check came from the promo dialog, so that a success only fills the field.
     */
    private boolean performNextFlag = false;
    /**
     * The number of guest and stored cards counted by the last loadCreditCardData run. Zero makes
     * continue ask for a card, and it also stops the CVV watcher from mapping positions.
     */
    private int cc_entry_count = 0;
    /**
     * The required CVV length. The CVV watcher sets it to 4 for the two AMEX type labels and to 3
     * for any other type, and continue accepts only an entry of exactly this length.
     */
    private int pinMaxLength;
    /**
     * True while the reward-points entry is selected. Continue then skips the CVV checks, and
     * returnResult sends no card.
     */
    private boolean rewardPointsPaymentSelected = false;
    private String mCallingActivity;
    /**
     * The points already committed, passed in at launch. showRewardPaymentOption and
     * enoughPointsToRedeemSelectedPlan both compare the available points against it.
     */
    private int rewardPointsSpent;
    private boolean isLoyaltyRewardsEnrolled;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private boolean isMultilinePurchase;
    /**
     * Holds the subscription of the combined payment-sources and rewards load so that onDestroy
     * can dispose it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * True when the deep link action contains the reward-redemption marker, more points are
     * available than rewardPointsSpent, and the flow is not auto refill. loadCreditCardData then
     * puts the reward entry first.
     */
    public boolean isRedeemWithLrp;
    /**
     * Set once rewardsResultParser has stored a successful rewards response. Only then does
     * returnResult send the loyalty info back to the caller.
     */
    private boolean isLoyaltyRewardsInfoUpdated;
    /**
     * Overwritten only when the launch intent carries the flag. While it is true the reward-points
     * option is never offered.
     */
    private boolean isFromActivationFlow;

    /**
     * Builds the screen in a fixed order. The launch extras come first, because the title, the
     * redemption flag, the group summary and the spinner all read them. Then come the views, the
     * card-list request, the first spinner build and the listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // The activity must be launched with extras, because the bundle is used without a null
        // check; a bare intent fails here.
        Bundle bundle = this.getIntent().getExtras();
        parentClass = bundle.getString("PARENT_CLASS");

        deviceNickName = bundle.getString("Nickname");
        isCreateAccountFromActivation = bundle.getBoolean("Create_Account_Short_Form", false);
        isHideGuestCheckout = bundle.getBoolean("is_hide_guest_checkout", false);
        simMdn = bundle.getString("Min");
        esn = bundle.getString("Esn");
        String simSerial = bundle.getString("Sim");
        String deviceType = bundle.getString("Device_Type");
        loyaltyRewardsInfo = bundle.getParcelable("loyaltyRewardsInfo");
        isLoyaltyRewardsEnrolled = bundle.getBoolean("isLoyaltyRewardsEnrolled");
        rewardPointsSpent = bundle.getInt("reward_points_spent");
        activationRequestDataHolder = bundle.getParcelable("DATA_HOLDER");
        this.mCallingActivity = bundle.getString("Calling_Activity", "");
        this.isMultilinePurchase = bundle.getBoolean("IS_MULTILINE_PURCHASE", false);
        // Testing for the key keeps the false default when the caller leaves the flag out.
        if (getIntent().hasExtra("IS_ACTIVATION_FLOW")) {
            isFromActivationFlow = bundle.getBoolean("IS_ACTIVATION_FLOW");
        }

        // A missing deep link becomes an empty DeepLink so that the redemption check further down
        // has an object to query.
        DeepLink deepLink = bundle.getParcelable("deep_link");
        if (deepLink == null) {
            deepLink = new DeepLink();
        }
        // A guest card counts as added only when both the parcel and its inner credit card are
        // present.
        if (bundle.containsKey("Guest_CreditCard")) {
            guestCreditCard = bundle.getParcelable("Guest_CreditCard");
            guestCCAdded = true;
            if (guestCreditCard == null || guestCreditCard.getCreditCard() == null) {
                guestCCAdded = false;
            }
        }
        // Being logged in overrides the launch extra, so guest checkout is hidden for every
        // logged-in user.
        if (GlobalOauthValues.isLoggedIn()) {
            isHideGuestCheckout = true;
        }

        // The ESN is passed on to the card-entry screen and to promo validation, so a null value
        // is turned into an empty string first.
        if (esn == null) {
            esn = "";
        }

        // The empty-string default lets the switch and the later equals checks run without a null
        // test. A value that matches no case leaves the title null and sets none of the flags.
        purchaseType = bundle.getString("PurchaseType", "");

        selectedPlan = bundle.getParcelable("Selected_Plan");

        setContentView(R.layout.activity_reup_payment_method);

        // Only the three enroll and manage cases change behaviour besides the title: they drop
        // guest checkout and mark auto refill, and auto refill in turn hides the reward-points
        // option.
        switch (purchaseType) {
            case "PurchaseReUpGuest":
                actionBarTitle = getResources().getString(R.string.reupwithcc_guest_title);
                break;
            case "PurchaseActivation":
                actionBarTitle = getResources().getString(R.string.checkout_title);
                break;
            case "PurchaseActivationEnroll":
                showGuestCheckout = false;
                isAutoRefill = true;
                actionBarTitle = getResources().getString(R.string.checkout_title);
                break;
            case "PurchaseReUpCC":
                actionBarTitle = getResources().getString(R.string.reupwithcc_activity_title);
                break;
            case "PurchaseManageReUp":
                showGuestCheckout = false;
                isAutoRefill = true;
                actionBarTitle = getResources().getString(R.string.autoreupmanage_activity_title);
                break;
            case "PurchaseEnrollReUp":
                showGuestCheckout = false;
                isAutoRefill = true;
                actionBarTitle = getResources().getString(R.string.autoreupenroll_activity_title);
                break;
        }

        // Uses the title the switch chose, which is null when the purchase type matched no case.
        setActionBarToolBar(actionBarTitle);

        //### LRP ###
        isRedeemWithLrp = (deepLink.getAction().contains("deep_link_augeo") && (enoughPointsToRedeemSelectedPlan() && !isAutoRefill));

        // Must run after purchaseType and activationRequestDataHolder are read, since both feed
        // its conditions. The redemption flag set just above depends on loyaltyRewardsInfo and
        // rewardPointsSpent, which also come from the extras.
        displayGroupSummaryIfConditionsMet();

        rewardsLayout = findViewById(R.id.id_rewards_layout_parent);
        rewardsTotalPoints = findViewById(R.id.id_rewards_total_points);
        // ### LRP ###
        if (!CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption()) {
            // The catch also covers an enrolled user whose rewards info is null; the header is
            // then hidden and the screen does not fail.
            try {
                if (CommonUIGlobalValues.isLoyaltyRewards() && isLoyaltyRewardsEnrolled) {
                    String formattedPoints = CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints());
                    rewardsTotalPoints.setText(formattedPoints);
                    rewardsLayout.setVisibility(View.VISIBLE);
                } else {
                    rewardsLayout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                rewardsLayout.setVisibility(View.GONE);
            }
        } else {
            rewardsLayout.setVisibility(View.GONE);
        }
        // After recreation the saved plan replaces the one from the launch extras.
        // onSaveInstanceState writes it under the same key.
        if(savedInstanceState!= null) {
            selectedPlan = savedInstanceState.getParcelable("Selected_Plan");
        }
        paymentMethod = findViewById(R.id.reupcc_ccpayment_label);
        cardPin = findViewById(R.id.reupcc_cvv);
        cvvLayout = findViewById(R.id.cvvLayout);
        // The CVV field stays disabled until the spinner listener or a guest-card build enables it
        // for a card entry.
        cardPin.setEnabled(false);
        creditCardListSpinner = findViewById(R.id.reupcc_ccpayment_spinner);
        Button continueButton = findViewById(R.id.reupcc_continue);
        TextView deviceName = findViewById(R.id.reupcc_devicename);

        // ### LRP ###
        if (isMultilinePurchase) {
            // Multiline purchases hide the device line. This test comes before the purchase-type
            // tests, so it wins for every type.
            deviceName.setVisibility(View.GONE);
        } else if (purchaseType.equals("PurchaseReUpCC")) {
            // A single-device ReUp shows a device label built from the nickname, MDN, ESN, SIM
            // serial and device type.
            continueButton.setText(getResources().getString(R.string.cc_continue));
            String input = CommonUIUtilities.getDeviceNickName(deviceNickName, simMdn, esn, simSerial, deviceType);
            deviceName.setText(input);
        } else if (purchaseType.equals("PurchaseEnrollReUp") || purchaseType.equals("PurchaseManageReUp")) {
            String input = CommonUIUtilities.getDeviceNickName(deviceNickName, simMdn, esn, simSerial, deviceType);
            deviceName.setText(input);
            continueButton.setText(getResources().getString(R.string.confirmEnroll));
        } else if ((purchaseType.equals("PurchaseActivation") || purchaseType.equals("PurchaseActivationEnroll"))) {
            deviceName.setVisibility(View.GONE);
        }
        Button cvvHelpButton = findViewById(R.id.reupcc_cvvhelp);
        promoCode = findViewById(R.id.reupcc_promocode);
        TextView promoCodeText = findViewById(R.id.reupcc_promocode_label);
        helphint = findViewById(R.id.reupcc_hinttext);

        // Without an account id no request is made, and the spinner is built only from the empty
        // list and the fixed entries.
        if (GlobalOauthValues.isAccountIdPresent()) {
            performPaymentSourcesRequest(CommonUIGlobalValues.getCreditCardListValid(), GlobalOauthValues.getAccountId());
        }
        // The request above is asynchronous, so this first build uses the current list, which is
        // empty on a fresh start. Each parsed response rebuilds the spinner later.
        loadCreditCardData();
        // Continue tests, in this order: placeholder selected, reward points selected, any card
        // counted, a card position chosen, CVV length, and an optional promo check. Only the
        // reward path, the promo success and the final branch reach returnResult.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //don't let click proceed to next screen if payment method isn't selected
                if (creditCardListSpinner.getSelectedItem().toString().contains(getResources().getString(R.string.select_option))) {
                    CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.no_payment_method_selected), true);
                } else if (rewardPointsPaymentSelected) {
                    //no need for pin code for loyalty rewards code
                    //### LRP ###
                    returnResult();
                } else if (cc_entry_count > 0) {
                    if (creditCardSelectedPosition >= 0) {
                        // The CVV must be exactly pinMaxLength long. For example, with an AMEX
                        // entry selected pinMaxLength is 4, so an entry of three digits stops
                        // here.
                        if (cardPin.getText().length() != pinMaxLength) {
                            CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.msg_enter_CVV), true);
                        } else if (promoCode.getVisibility() == View.VISIBLE && !promoCode.getText().toString().isEmpty() && CommonUIGlobalValues.isPromoCodes()) {
                            // The outcome comes back through PromotionCodeValidationListener. On
                            // success it calls returnResult because the flag is set; on failure an
                            // error dialog shows and the screen stays.
                            validatePromo(promoCode.getText().toString());
                            performNextFlag = true;
                        } else {
                            //Save the cvv number entered by guestCheckout
                            if (guestCCSelected)
                                guestCreditCard.getCreditCard().setCvv(cardPin.getText().toString());

                            //###LRP###
                            returnResult();
                        }
                    } else {
                        CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.no_creditcard_selected), true);
                    }
                } else {
                    CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.msg_add_creditcard), true);
                }
            }
        });

        Button creditcardButton = findViewById(R.id.reupcc_add_new_payment);
        // Opens card entry for a logged-in user who has a token; anyone else gets the login
        // screen. The spinner listener repeats the same card-entry launch when its add-card or
        // guest-checkout entry is picked.
        creditcardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalOauthValues.isLoggedIn() && GlobalOauthValues.isTokenROorCCPPresent()) {
                    Intent creditCardIntent = new Intent(context, CreditCardActivity.class);
                    creditCardIntent.putExtra("PARENT_CLASS", parentClass);
                    creditCardIntent.putExtra("Nickname", deviceNickName);
                    creditCardIntent.putExtra("Min", simMdn);
                    creditCardIntent.putExtra("Esn", esn);
                    creditCardIntent.putExtra("Selected_Plan", selectedPlan);
                    // When the spinner currently shows guest checkout, card entry opens in guest
                    // mode and gets any existing guest card. Either way the result returns under
                    // MANAGE_CREDIT_CARD_REQEST.
                    if (creditCardListSpinner.getSelectedItem().equals(getResources().getString(R.string.guest_checkout))) {
                        creditCardIntent.putExtra("Calling_Activity", "GuestCheckout");
                        if (guestCreditCard != null) {
                            creditCardIntent.putExtra("Guest_CreditCard", guestCreditCard);
                        }
                        startActivityForResult(creditCardIntent, ConstantsUILib.MANAGE_CREDIT_CARD_REQEST);
                    } else {
                        //***CC Functionality Check Valid UI Function:  New Card Add
                        creditCardIntent.putExtra("Calling_Activity", "New_Card");
                        startActivityForResult(creditCardIntent, ConstantsUILib.MANAGE_CREDIT_CARD_REQEST);
                    }
                } else {
                    // Going back to the first entry keeps a card entry from staying selected while
                    // the login screen is open.
                    cardPin.setEnabled(false);
                    navigateToLoginScreen();
                    creditCardListSpinner.setSelection(0);
                }
            }
        });

        cvvHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the hint. Before showing it, the hint takes focus and its text is
                // announced for accessibility; a touch on the activity hides it again through
                // onTouchEvent.
                if (helphint.getVisibility() == View.VISIBLE) {
                    helphint.setVisibility(View.GONE);
                } else {
                    helphint.requestFocus();
                    helphint.setVisibility(View.VISIBLE);
                    CommonUIUtilities.fireAccessibilityEvent(context, helphint.getText().toString());
                }
            }
        });

        //set listeners for spinner selection
        creditCardListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reward points and the placeholder go to the else branch. Every other entry is
                // matched by its exact text, and only the last two branches treat the entry as a
                // card position.
                if (!creditCardListSpinner.getSelectedItem().toString().contains(getResources().getString(R.string.payment_method_rewardpoints))
                        && !creditCardListSpinner.getSelectedItem().toString().contains(getResources().getString(R.string.select_option))) {
                    if (creditCardListSpinner.getSelectedItem().equals(getResources().getString(R.string.add_newcard)) ||
                            creditCardListSpinner.getSelectedItem().equals(getResources().getString(R.string.guest_checkout))) {
                        //***CC Functionality Check Valid UI Function:  New Card Add or Guest Checkout
                        Intent creditCardIntent = new Intent(context, CreditCardActivity.class);
                        // Uses the same extras as the add-payment button. Whether card entry opens
                        // in guest mode or new-card mode depends on the selected text.
                        creditCardIntent.putExtra("PARENT_CLASS", parentClass);
                        creditCardIntent.putExtra("Nickname", deviceNickName);
                        creditCardIntent.putExtra("Min", simMdn);
                        creditCardIntent.putExtra("Esn", esn);
                        creditCardIntent.putExtra("Selected_Plan", selectedPlan);
                        if (creditCardListSpinner.getSelectedItem().equals(getResources().getString(R.string.guest_checkout))) {
                            creditCardIntent.putExtra("Calling_Activity", "GuestCheckout");
                            if (guestCreditCard != null) {
                                creditCardIntent.putExtra("Guest_CreditCard", guestCreditCard);
                            }
                            startActivityForResult(creditCardIntent, ConstantsUILib.MANAGE_CREDIT_CARD_REQEST);
                        } else {
                            creditCardIntent.putExtra("Calling_Activity", "New_Card");
                            startActivityForResult(creditCardIntent, ConstantsUILib.MANAGE_CREDIT_CARD_REQEST);
                        }
                    } else if (creditCardListSpinner.getSelectedItem().equals(getResources().getString(R.string.login_notice))) {
                        // Picking the login notice opens login and puts the spinner back on its
                        // first entry, so the notice does not stay selected.
                        cardPin.setEnabled(false);
                        navigateToLoginScreen();
                        creditCardListSpinner.setSelection(0);
                    } else if (creditCardListSpinner.getSelectedItem().equals(getResources().getString(R.string.no_cards))) {
                        cardPin.setText("");
                        cardPin.setEnabled(false);
                    } else if (creditCardListSpinner.getSelectedItemPosition() == 0 && guestCCAdded) {
                        // ### LRP ###
                        rewardPointsPaymentSelected = false;
                        // loadCreditCardData always lists the guest card first, so position 0 with
                        // guestCCAdded set is the guest card.
                        creditCardSelectedPosition = position;
                        guestCCSelected = true;
                        cardPin.setText("");
                        cvvLayout.setVisibility(View.VISIBLE);
                        cardPin.setEnabled(true);
                    } else {
                        //guest checkout not selected
                        // ### LRP ###
                        rewardPointsPaymentSelected = false;
                        guestCCSelected = false;
                        // The raw spinner position is stored here. returnResult and the CVV
                        // watcher later remove the leading-entry offset and map the result through
                        // cardListIndexes.
                        creditCardSelectedPosition = position;
                        cardPin.setText("");
                        cvvLayout.setVisibility(View.VISIBLE);
                        cardPin.setEnabled(true);
                    }

                } else {
                    // ### LRP ###
                    //reward points or select option chosen
                    guestCCSelected = false;
                    // Both reward points and the placeholder hide the CVV field. Only the reward
                    // text sets rewardPointsPaymentSelected; the card branches above are where it
                    // is cleared.
                    if (creditCardListSpinner.getSelectedItem().toString().contains(getResources().getString(R.string.payment_method_rewardpoints))) {
                        rewardPointsPaymentSelected = true;
                    }
                    cardPin.setText("");
                    cvvLayout.setVisibility(View.GONE);
                    cardPin.setEnabled(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Set listeners for cvv input
        cardPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Runs before every edit, so the length filter follows whatever entry is selected
                // when typing starts. It is skipped while no card is counted or while reward
                // points are selected.
                if (cc_entry_count > 0 && !rewardPointsPaymentSelected) {


                    String ccType;
                    int spinnerPosition = creditCardListSpinner.getSelectedItemPosition();
                    // For the guest card, the type is read from the guest parcel rather than from
                    // the stored list.
                    if (creditCardListSpinner.getSelectedItemPosition() == 0 && guestCCSelected) {
                        ccType = guestCreditCard.getCreditCard().getType();
                    } else {
                        if (guestCCAdded || isRedeemWithLrp) {
                            //the first spinner entry is the guest card or reward points.  Subtract 1 to get creditcard position.
                            spinnerPosition = spinnerPosition - 1;
                        }
                        // The spinner position maps to creditCardList only after removing a
                        // leading non-card entry; with a guest card or reward points at index 0,
                        // spinner position 2 selects card entry 1, mapped through cardListIndexes.
                        ccType = creditCardList.getCreditCard().get(cardListIndexes.get(spinnerPosition)).getCcType();
                    }

                    String ccTypeAMEX = getResources().getString(R.string.ccAMEX);
                    String ccTypeAMEXLong = getResources().getString(R.string.ccLongAMEX);

                    // A card without a type shows an error and locks the CVV field.
                    if (ccType == null) {
                        CustomSnackBar.setSnackBar((Activity) context, "Something went wrong", true);//show error message
                        cardPin.setEnabled(false);

                    } else if (ccType.equalsIgnoreCase(ccTypeAMEX) || ccType.equalsIgnoreCase(ccTypeAMEXLong)) {
                        //AMEX cards require 4 digit PIN
                        pinMaxLength = 4;
                        // setFilters replaces any earlier filter, so moving from an AMEX card to
                        // another card lowers the limit from 4 to 3.
                        InputFilter[] filterArray = new InputFilter[1];
                        filterArray[0] = new InputFilter.LengthFilter(pinMaxLength);
                        cardPin.setFilters(filterArray);

                    } else {
                        //All other card brands require 3 digit PIN
                        pinMaxLength = 3;
                        InputFilter[] filterArray = new InputFilter[1];
                        filterArray[0] = new InputFilter.LengthFilter(pinMaxLength);
                        cardPin.setFilters(filterArray);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Promo entry appears only when the promo feature is on and a purchase type was given.
        // Tapping the field opens the dialog instead of editing the field in place.
        if (CommonUIGlobalValues.isPromoCodes() && !purchaseType.isEmpty()) {
            promoCodeText.setVisibility(View.VISIBLE);
            promoCode.setVisibility(View.VISIBLE);
            promoCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets up the reused dialog before each show: title, message, hint,
                    // alphanumeric input, and cancel and submit labels.
                    enterPromoCode.setCustomDialogFields(getResources().getString(R.string.alertTitlePromotionCode), getResources().getString(R.string.enterPromoCode),
                            null, false, getResources().getString(R.string.promoCodeHint), null, "ALPHA_NUMBER", null, null,
                            false, null, null, null, getResources().getString(R.string.cancel),
                            getResources().getString(R.string.alertSubmit), null, null);

                    enterPromoCode.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                        @Override
                        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                            // The body edit text is looked up on the showing dialog when the
                            // button is clicked. An empty code dismisses the dialog and clears the
                            // field; a non-empty one is validated, and the dialog stays open until
                            // the response arrives.
                            dialogPromoCode = enterPromoCode.getDialog().findViewById(R.id.custom_dialog_body_et);
                            if (!dialogPromoCode.getText().toString().isEmpty()) {
                                validatePromo(dialogPromoCode.getText().toString());
                            } else {
                                dialogFragment.dismiss();
                                promoCode.setText("");
                            }
                            // Marks the check as started from the dialog, so a successful response
                            // copies the code into the field instead of finishing the screen.
                            performNextFlag = false;
                        }

                        @Override
                        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                        }
                    });
                    enterPromoCode.show(getSupportFragmentManager(), null);
                }
            });
        }
    }

    /**
     * Opens login for a result that onActivityResult handles under LOGIN_REQUEST. The short-form
     * create-account path also passes the activation's device details in a nested bundle.
     */
    private void navigateToLoginScreen() {
        Intent loginIntent = new Intent(context, LoginPopupActivity.class);

        // Only this path reads activationRequestDataHolder, so it needs the holder from the launch
        // extras.
        if (isCreateAccountFromActivation) {
            Bundle bundleExisting = new Bundle();
            bundleExisting.putInt("accountID", 0);
            bundleExisting.putString("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
            // The SIM serial is added only when the validated device status is anything other than
            // DEVICE_NEW.
            if (!activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_NEW")) {
                bundleExisting.putString("Sim", activationRequestDataHolder.getActivationSimCardSerialNumber());
            }
            // A missing or empty activation zip code is replaced by a fixed fallback value.
            if (activationRequestDataHolder.getActivationZipCode() != null && !activationRequestDataHolder.getActivationZipCode().isEmpty()) {
                bundleExisting.putString("Zipcode", activationRequestDataHolder.getActivationZipCode());
            } else {
                bundleExisting.putString("Zipcode", "33178");
            }
            loginIntent.putExtra("Details Bundle", bundleExisting);
            loginIntent.putExtra("Create_Account_Short_Form", true);
            loginIntent.putExtra("Login_Full_Screen", false);
        } else {
            loginIntent.putExtra("Create_Account_Short_Form", false);
            loginIntent.putExtra("Login_Full_Screen", false);
        }

        startActivityForResult(loginIntent, ConstantsUILib.LOGIN_REQUEST);
    }

    /**
     * Builds a one-item cart holding the plan's part number and sends the plan price as the
     * amount. Enroll and manage flows validate as an enrollment; every other purchase type
     * validates as a purchase.
     */
    private void validatePromo(String promoCode) {

        RequestValidatePromotions.ValidatePromotionRequest.Cart cart = new RequestValidatePromotions.ValidatePromotionRequest.Cart();
        cart.setPartNumber(selectedPlan.getPlanPartNumber());

        String promoValidationType;
        if (purchaseType.equals("PurchaseEnrollReUp") || purchaseType.equals("PurchaseManageReUp")) {
            promoValidationType = RequestValidatePromotions.PROMOTION_VALIDATION_TYPE_PROMO_ENROLLMENT;
        } else {
            promoValidationType = RequestValidatePromotions.PROMOTION_VALIDATION_TYPE_PURCHASE;
        }
        performPromotionCodeValidationRequest(esn, simMdn, promoCode, promoValidationType, selectedPlan.getPlanPrice(), cart);
    }

    /**
     * Always returns the promo field text, the CVV text and both card extras, with at most one
     * card non-null. A reward payment nulls both cards, a guest selection nulls the stored card,
     * and a stored-card selection nulls the guest card.
     */
    private void returnResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("Promo Code", promoCode.getText().toString());

        // ### LRP ###
        if (rewardPointsPaymentSelected) {
            //no need to pass in creditcard
            selectedCreditCard = null;
            guestCreditCard = null;
            // Only the reward path adds isRewardPointsPayment, so the result has no such extra for
            // a card payment.
            returnIntent.putExtra("isRewardPointsPayment", rewardPointsPaymentSelected);
        } else if (creditCardListSpinner.getSelectedItemPosition() == 0 && guestCCSelected) {
            selectedCreditCard = null;
        } else {
            // Worked example: a guest card is first and the stored cards map through
            // cardListIndexes [1, 2]. Spinner position 2 becomes 1, and cardListIndexes.get(1)
            // selects list entry 2.
            if (guestCCAdded || isRedeemWithLrp) {
                //subtract 1 to get creditcard position, reward points or the guest card is the first entry
                creditCardSelectedPosition -= 1;
            }
            // creditCardSelectedPosition is a spinner position; expired cards are skipped when the
            // spinner is built, so cardListIndexes maps each card entry to its list index.
            selectedCreditCard = creditCardList.getCreditCard().get(cardListIndexes.get(creditCardSelectedPosition));
            guestCreditCard = null;
        }
        returnIntent.putExtra("Selected_CreditCard", selectedCreditCard);
        returnIntent.putExtra("CC_CVVNUMBER", cardPin.getText().toString());
        returnIntent.putExtra("Guest_CreditCard", guestCreditCard);

        //## LRP ##
        if (isLoyaltyRewardsInfoUpdated) {
            // The rewards data and enrollment flag are sent back only when rewardsResultParser
            // refreshed them during this visit.
            returnIntent.putExtra("loyaltyRewardsInfo", loyaltyRewardsInfo);
            returnIntent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
        }
        // Returns success together with the intent built above, then closes the screen.
        setResult(ConstantsUILib.PAYMENT_SELECTION_SUCCESS, returnIntent);
        finish();
    }

    /**
     * Only the plan is saved. Everything else is rebuilt from the launch extras when onCreate runs
     * again.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("Selected_Plan", selectedPlan);
    }

    //Process result when returning from sub activities (Login, CC Add, Guest Checkout)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any progress view left over from an earlier request is stopped before results are
        // handled.
        if (progressDialog != null)
            progressDialog.stopCustomProgressDialog();

        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            //processed return result of login
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                //login succeeded: hide guest checkout and reload the payment sources
                isHideGuestCheckout = true;

                // After login, the combined rewards and card request runs only when rewards are
                // enabled and not blocked and no rewards info was passed in; otherwise only the
                // card list is reloaded. Any exception here is swallowed, so the rest of the login
                // handling still runs.
                try {
                    if (((!CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption()) && CommonUIGlobalValues.isLoyaltyRewards()) && (loyaltyRewardsInfo == null)) {
                        performPaymentSourcesAndResourceManagementRequest(CommonUIGlobalValues.getCreditCardListValid(), GlobalOauthValues.getAccountId());
                    } else {
                        performPaymentSourcesRequest(CommonUIGlobalValues.getCreditCardListValid(), GlobalOauthValues.getAccountId());
                    }
                } catch (Exception e) {
                    //Do Nothing
                }

                //This handles the scenario where a user created an account while the GroupSummaryFragment
                //was visible and returning to this screen. This scenario applies only to Total:
                //An account is present but now we need to refresh the list of devices and perform a refresh of
                //the GroupSummary Fragment which also determine if the account is already a
                //Group.
                if (getSupportFragmentManager().findFragmentByTag("groupSummaryTAG") != null){
                    // The fragment was added under this tag by displayGroupSummaryIfConditionsMet.
                    // It receives the same login result so it can refresh its own data.
                    Fragment groupSummaryFragment = getSupportFragmentManager().findFragmentByTag("groupSummaryTAG");
                    groupSummaryFragment.onActivityResult(requestCode, resultCode, data);
                }
            }

            // A newly created account still has to log in, so the login screen opens again and its
            // result comes back here.
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_SUCCESS) {
                //show the login screen again
                navigateToLoginScreen();
            }
            // A failed or cancelled login ends this screen with the matching payment-selection
            // code and no data.
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                setResult(ConstantsUILib.PAYMENT_SELECTION_FAILURE, null);
                finish();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                setResult(ConstantsUILib.PAYMENT_SELECTION_CANCEL, null);
                finish();
            }
        }

        //Process result of CreditCard Activity (Guest Checkout or Add new card)
        if (requestCode == ConstantsUILib.MANAGE_CREDIT_CARD_REQEST) {
            Bundle creditCardBundle = null;
            if (data != null)
                creditCardBundle = data.getExtras();
            //process return code from credit card add or creditcard guest checkout
            if (resultCode == ConstantsUILib.MANAGE_CREDIT_CARD_SUCCESS) {
                //Use the returned guest payment method or reload the credit card list (so new card shows)
                if (creditCardBundle != null && creditCardBundle.containsKey("Guest_CreditCard")) {
                    // A guest card returned by card entry is listed locally with no request. Any
                    // other success marks the cached list invalid, so the refetch skips the cache
                    // and shows the new card.
                    guestCreditCard = creditCardBundle.getParcelable("Guest_CreditCard");
                    guestCCAdded = true;
                    loadCreditCardData();
                } else {
                    CommonUIGlobalValues.setCreditCardListValid(false);
                    //need to refetch credit card list
                    performPaymentSourcesRequest(CommonUIGlobalValues.getCreditCardListValid(), GlobalOauthValues.getAccountId());

                }
            }
            if (resultCode == ConstantsUILib.MANAGE_CREDIT_CARD_CANCEL) {
                // On cancel the spinner goes back to its first entry, so the add-card or
                // guest-checkout entry does not stay selected.
                creditCardListSpinner.setSelection(0);
            }
        }
    }

    //Capture back button to return a result to the calling screen
    @Override
    public void onBackPressed() {
        // Back always reports PAYMENT_SELECTION_CANCEL with no data, even when a card was already
        // selected.
        setResult(ConstantsUILib.PAYMENT_SELECTION_CANCEL, null);
        finish();
    }

    //Hide the CVV hint on a touch outside the views
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the activity itself.
        if (helphint.getVisibility() == View.VISIBLE) {
            helphint.setVisibility(View.GONE);
        }
        return true;
    }

    //Load Credit Card Data to UI Fields
    private void loadCreditCardData() {
        // Selection with Credit Cards on File
        cc_entry_count = 0;
        // Rebuilds the spinner from scratch in this order: guest card, stored cards that have not
        // expired, then the placeholder, login notice or no-cards text, then reward points (moved
        // to the front when redeeming), and guest checkout last. The position offsets in the CVV
        // watcher and returnResult depend on this order.
        cardListIndexes.clear();
        List<String> items = new ArrayList<>();

        //First, is there a guestCard?
        if (guestCCAdded && guestCreditCard != null) {
            //***CC Functionality Check Valid UI Function A: CC Account Number Valid
            items.add(guestCreditCard.getCreditCard().getType() + getResources().getString(R.string.ending_in) +
                    guestCreditCard.getCreditCard().getAccountNumber().substring(guestCreditCard.getCreditCard().getAccountNumber().length() - 4) + "(GUEST)");
            // The guest label shows the last four characters of the account number, so that number
            // must be at least four characters long. The CVV field is enabled as soon as a guest
            // card is listed.
            cardPin.setEnabled(true);
            cc_entry_count++;
        }
        //Populate Spinner if user is logged in
        if (GlobalOauthValues.isLoggedIn()) {
            if (creditCardList.getCreditCard().size() > 0) {
                // The count includes expired cards that are skipped below, so it can be positive
                // even when no stored card is listed.
                cc_entry_count += creditCardList.getCreditCard().size();
                for (int i = 0; i < creditCardList.getCreditCard().size(); i++) {  //populate spinner w/ credit cards
                    // Each card is compared with the current year and the Calendar.MONTH value. A
                    // card is skipped when its year is earlier, or when its year is the current
                    // one and its month number is lower.
                    Calendar calendar = Calendar.getInstance();
                    //get Current year & month and check against credit card list response year & month
                    int currentYear = calendar.get(Calendar.YEAR);
                    int currentMonth = calendar.get(Calendar.MONTH);
                    // Year and month are parsed as integers, and a non-numeric value throws. When
                    // this runs from paymentSourcesResultParser, the catch there shows the
                    // retrieval error.
                    int destinationYear = Integer.parseInt(creditCardList.getCreditCard().get(i).getCcExpirationDate().getExpirationYear());
                    int destinationMonth = Integer.parseInt(creditCardList.getCreditCard().get(i).getCcExpirationDate().getExpirationMonth());
                    //***CC Functionality Check Valid UI Function B: CC Expiration Date Valid
                    if (destinationYear < currentYear || (destinationYear == currentYear && destinationMonth < currentMonth)) {
                        continue; //don't include expired credit cards in list
                    }
                    // Recorded before the label is added, so cardListIndexes and the stored-card
                    // entries stay in the same order.
                    cardListIndexes.add(i);
                    if (creditCardList.getCreditCard().get(i).getCcDefaultSource()) {
                        // The default card gets an extra suffix. Both labels show the last four
                        // characters of the partial number.
                        items.add(creditCardList.getCreditCard().get(i).getCcType() + getResources().getString(R.string.ending_in) + creditCardList.getCreditCard().get(i).getCcPartialNumber().substring(creditCardList.getCreditCard().get(i).getCcPartialNumber().length() - 4) + getResources().getString(R.string.ccDefault));
                    } else {
                        items.add(creditCardList.getCreditCard().get(i).getCcType() + getResources().getString(R.string.ending_in) + creditCardList.getCreditCard().get(i).getCcPartialNumber().substring(creditCardList.getCreditCard().get(i).getCcPartialNumber().length() - 4));
                    }
                }
                // With no guest card and every stored card expired, the list holds only the
                // no-cards text at this point.
                if (items.isEmpty()) {
                    items.add(getResources().getString(R.string.no_cards));
                }
            } else {
                //creditCardList has no items
                if (!GlobalOauthValues.isTokenValidROorCCP()) {
                    if (!guestCCAdded) {
                        items.add(getResources().getString(R.string.select_option));
                    }
                    items.add(getResources().getString(R.string.login_notice));  //add 'tap here to log in to select card' to list
                } else {
                    items.add(getResources().getString(R.string.no_cards));
                }
            }

            // ### LRP ###BEGIN
            if (showRewardPaymentOption()) {
                // The label includes the formatted available points, and the header above the
                // spinner switches to the payment-method text.
                items.add(getResources().getString(R.string.payment_method_rewardpoints) + " - " + CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints()));
                paymentMethod.setText(getResources().getString(R.string.payment_method_header));
            }
            // Redemption is being made, pre selected reward points
            if (isRedeemWithLrp) {
                //first, find and remove loyalty rewards option
                items.remove(getResources().getString(R.string.payment_method_rewardpoints) + " - " + CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints()));
                // Removal matches the exact string, so the reward label must be built the same way
                // as above. The placeholder is dropped as well. The reward entry is then put at
                // index 0 even if it was not added above.
                items.remove(getResources().getString(R.string.select_option));
                //then, add it back as the first item
                items.add(0, getResources().getString(R.string.payment_method_rewardpoints) + " - " + CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints()));
            }
        } else {
            // A logged-out user gets the placeholder unless a guest card leads the list, and then
            // always the login notice.
            if (!guestCCAdded) {
                items.add(getResources().getString(R.string.select_option));
            }
            items.add(getResources().getString(R.string.login_notice));  // add 'tap here to log in to select card
        }
        // ### LRP ###END
        //Handle GuestCheckout
        if (showGuestCheckout && !isHideGuestCheckout) {
            // Guest checkout is always appended last, so it never shifts the positions of the
            // entries before it.
            items.add(getResources().getString(R.string.guest_checkout));
        }

        //convert items list to array and add to spinner adapter
        String[] itemsArray = new String[items.size()];
        items.toArray(itemsArray);

        CustomSpinnerAdapter adapter;
        // Small screens get the adapter built with the extra flag. Both variants use the same item
        // and dropdown layouts.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            adapter = new CustomSpinnerAdapter(this.context, R.layout.spinner_list, itemsArray, true);
        } else {
            adapter = new CustomSpinnerAdapter(this.context, R.layout.spinner_list, itemsArray);
        }
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        adapter.notifyDataSetChanged();
        // The new adapter replaces all of the previous entries.
        creditCardListSpinner.setAdapter(adapter);
    }

    /**
     * Every condition must hold: redemption not blocked, rewards info present, rewards on and the
     * user enrolled, available points at least rewardPointsSpent, not auto refill, and not the
     * activation flow. A multiline purchase skips the plan's own redeemable flag. For example,
     * 3000 available with 3000 spent passes the points check.
     */
    public boolean showRewardPaymentOption() {
        return ((!CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption())
                && (loyaltyRewardsInfo != null)
                && (CommonUIGlobalValues.isLoyaltyRewards()
                && isLoyaltyRewardsEnrolled)
                && (loyaltyRewardsInfo.getAvailablePoints() >= rewardPointsSpent)
                && (isAutoRefill == false)
                && !isFromActivationFlow
                && (
                //If multiline   or  If Single line and selected plan is redeemable then
                //allow use of loyalty rewards
                (isMultilinePurchase)
                        ? true
                        : selectedPlan.getIsLrpRedeemable()));

    }

    /**
     * Loads payment sources and rewards together on the io scheduler and handles both on the main
     * thread once both have finished. The disposable goes into mCompositeDisposable so onDestroy
     * can dispose it.
     */
    private void performPaymentSourcesAndResourceManagementRequest(boolean creditCardListValid, String accountId) {

        tfLogger.add(this.getClass().toString(), "performPaymentSourcesAndResourceManagementRequest", "creditCardListValid: " + creditCardListValid + " accountId: " + accountId);

        progressDialog = new CustomProgressView(this, false);
        progressDialog.startCustomProgressDialog();

        Single<ResponseWithSourceType> zobjResponsePaymentSourceSingle = createPaymentSourceSingle(accountId, creditCardListValid);

        ResourceManagementSyncRequest syncRequest = new ResourceManagementSyncRequest("", "", accountId, "");

        // The rewards load asks the cache with a duration of -1, which is the value
        // createPaymentSourceSingle uses when caching is off. Any non-blank network result is
        // saved to the cache.
        Single<ResponseWithSourceType> zobjResponseResourceManagementSingle = Single.fromCallable(() -> {
            String result = "";
            int sourceType = ResponseWithSourceType.SOURCE_UNKNOWN; // unknown
            long cacheDuration = -1;

            try {
                if (MyAccountCacheManager.isDataInCache(syncRequest.createCacheKey(), cacheDuration)) {
                    result = MyAccountCacheManager.loadDataFromCache(syncRequest.createCacheKey(), cacheDuration);
                    sourceType = ResponseWithSourceType.SOURCE_CACHE; // cache
                } else {
                    result = syncRequest.loadDataFromNetwork();
                    sourceType = ResponseWithSourceType.SOURCE_NETWORK; // network
                    if (result != null && !TextUtils.isEmpty(result.trim()))
                        MyAccountCacheManager.saveDataToCache(result, syncRequest.createCacheKey());
                }
            } catch (Exception exception) {
                // Errors are caught inside the callable, so this side still emits. It sends
                // whatever result and source type were set before the failure, starting from an
                // empty result and SOURCE_UNKNOWN, and the zip does not fail because of it.
                tfLogger.add(this.getClass().toString(), "RewardsSingleCreationFailure", exception.toString());
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.stopCustomProgressDialog();
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), exception.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                MyAccountFirebaseLogs.crashlyticsLogException(exception);
            }
            return new ResponseWithSourceType(result, sourceType);
        });


        // The zip waits for both Singles. An error from the payment-sources side goes to the error
        // consumer below instead of the success handler.
        Disposable disposable = Single.zip(
                zobjResponsePaymentSourceSingle,
                zobjResponseResourceManagementSingle,
                (paymentSourceResponse, resourceManagementResponse) -> new PaymentSourceResourceManagementZippedResponse(paymentSourceResponse, resourceManagementResponse))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paymentSourceResourceManagementZippedResponse -> {

                    if (progressDialog != null)
                        progressDialog.stopCustomProgressDialog();

                    String result = paymentSourceResourceManagementZippedResponse.getPaymentSource().getResult();
                    int sourceType = paymentSourceResourceManagementZippedResponse.getPaymentSource().getSourceType();
                    String sourceName = "Unknown";
                    if (sourceType == ResponseWithSourceType.SOURCE_CACHE) sourceName = "Cache";
                    else if (sourceType == ResponseWithSourceType.SOURCE_NETWORK)
                        sourceName = "Network";
                    tfLogger.add(this.getClass().toString(), "PaymentSource", "  Result(" + sourceName + ") = " + result);

                    String rewardsResult = paymentSourceResourceManagementZippedResponse.getResourceManagement().getResult();
                    sourceType = paymentSourceResourceManagementZippedResponse.getResourceManagement().getSourceType();
                    sourceName = "Unknown";
                    if (sourceType == ResponseWithSourceType.SOURCE_CACHE) sourceName = "Cache";
                    else if (sourceType == ResponseWithSourceType.SOURCE_NETWORK)
                        sourceName = "Network";
                    tfLogger.add(this.getClass().toString(), "RewardsPayment", "  Result(" + sourceName + ") = " + rewardsResult);

                    // If both results are null, the retrieval error shows. A blank card result
                    // shows the error and skips the rewards as well. Otherwise rewards are parsed
                    // before cards, and a null card result reaches paymentSourcesResultParser,
                    // which shows the error.
                    if (result == null && rewardsResult == null) {
                        showRetrievingPaymentSourceFailed("Response Result null");
                    } else {
                        if (result != null) {
                            if (TextUtils.isEmpty(result.trim())) {
                                showRetrievingPaymentSourceFailed("Response Result null");
                                return;
                            }
                        }
                        // The order matters: rewardsResultParser may rebuild the spinner with new
                        // reward data, and paymentSourcesResultParser then rebuilds it again with
                        // the card list.
                        rewardsResultParser(rewardsResult);
                        paymentSourcesResultParser(result);
                    }

                }, throwable -> {
                    if (progressDialog != null)
                        progressDialog.stopCustomProgressDialog();
                    tfLogger.add(this.getClass().toString(), "PaymentSourcesAndResourceManagementRequestFailure", throwable.toString());
                    int requestFailureCheckNoPopUp = requestFailureExceptionCheckNoPopUp(new SpiceException(throwable));
                    // Check values of -10 or below show no dialog. A value of -1 is replaced by
                    // 90015 as the shown code. The dialog cannot be cancelled, so it ends through
                    // errorHomeListener.
                    if (requestFailureCheckNoPopUp > -10) {
                        if (requestFailureCheckNoPopUp == -1)
                            requestFailureCheckNoPopUp = 90015;
                        //***CC Functionality Check Invalid UI Function C: Credit Card Service Error

                        //show Generic Error screen
                        GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(requestFailureCheckNoPopUp, null, getResources().getString(R.string.ok), null);
                        genericErrorDialog.setCustomDialogFragmentListener(errorHomeListener);
                        genericErrorDialog.setCancelable(false);
                        genericErrorDialogCommit(genericErrorDialog, "Request Failed");
                    }

                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), throwable.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(throwable.getMessage()));
                    MyAccountFirebaseLogs.crashlyticsLogException(new Exception(throwable));
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Parses the rewards response while ignoring unknown JSON fields. Only a SUCCESS status
     * changes any state, and a parse or lookup failure is only logged to Crashlytics, with no
     * dialog.
     */
    private void rewardsResultParser(String result) {

        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        try {
            ResponseResourceManagementV1 responseResourceManagement = objectMapper.readValue(result, ResponseResourceManagementV1.class);
            if (responseResourceManagement.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {

                //get Customer Account Details from Service Response
                int totalPoints = responseResourceManagement.getResponse().getCustomerAccountDetails().getLoyalty().getTotalPoints();
                int availablePoints = responseResourceManagement.getResponse().getCustomerAccountDetails().getLoyalty().getAvailablePoints();
                int pendingPoints = responseResourceManagement.getResponse().getCustomerAccountDetails().getLoyalty().getPendingPoints();
                String enrolledOn = responseResourceManagement.getResponse().getCustomerAccountDetails().getLoyalty().getEnrolledOn();

                //update with latest response from backend for anything reward related including pre-selecting rewards points payment method
                // ### LRP ###
                loyaltyRewardsInfo = new LoyaltyRewardsInfo(totalPoints, pendingPoints, availablePoints, enrolledOn);
                isLoyaltyRewardsEnrolled = responseResourceManagement.getResponse().getCustomerAccountDetails().getLoyalty().getIsEnrolled();
                if (CommonUIGlobalValues.isLoyaltyRewards() && isLoyaltyRewardsEnrolled) {
                    // This path shows the raw number, while onCreate formats it with
                    // getFormatedInteger. This path can show the layout but never hides it.
                    rewardsTotalPoints.setText("" + availablePoints);
                    rewardsLayout.setVisibility(View.VISIBLE);
                }

                isLoyaltyRewardsInfoUpdated = true;
                // Rebuilds the spinner so that the reward option uses the new points and
                // enrollment.
                loadCreditCardData();
            }
        } catch (Exception e) {
            tfLogger.add(this.getClass().toString(), "onRequestSuccess exception: ", e.toString());
            MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.toString()));
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }
    }

    /**
     * A null result shows the retrieval error. Otherwise the JSON is parsed with unknown fields
     * ignored, and a success replaces the card list and rebuilds the spinner. Non-success codes
     * either rebuild quietly or show a non-cancellable error dialog, and any exception shows the
     * retrieval error.
     */
    private void paymentSourcesResultParser(String result) {

        if (result == null) {
            tfLogger.add(this.getClass().toString(), "PaymentSourcesParser", "\n  Service Response = null");
            showRetrievingPaymentSourceFailed("Response Result null");
        } else {
            // valid server response
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseCreditCardList responseCreditCardList = objectMapper.readValue(result, ResponseCreditCardList.class);
                if (responseCreditCardList.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    //good response
                    // set creditCardList
                    responseCreditCardList.validateCreditCardList();
                    // The list is stored before loadCreditCardData runs, and the cache is marked
                    // valid only after the rebuild finishes. An exception during the rebuild goes
                    // to the catch, and the error path marks the cache invalid again.
                    creditCardList = responseCreditCardList.getResponse();
                    loadCreditCardData();
                    CommonUIGlobalValues.setCreditCardListValid(true);
                } else {
                    //bad response
                    //extract error code and load proper data from resource
                    CommonUIGlobalValues.setCreditCardListValid(false);

                    // A non-numeric response code throws into the catch, which shows the retrieval
                    // error.
                    int responseCodeInt = Integer.parseInt(responseCreditCardList.getCommon().getResponseCode());
                    switch (responseCodeInt) {
                        // Code 10201 shows no dialog; the spinner is rebuilt from whatever list is
                        // currently held.
                        case 10201:
                            loadCreditCardData();
                            break;
                        default:
                            // For 10200 the OK text is passed as the fourth argument and the
                            // log-off listener is attached. Any other code passes the OK text as
                            // the third argument and uses errorHomeListener.
                            GenericErrorDialogFragment genericErrorDialog;
                            //***CC Functionality Check Invalid UI Function C: Credit Card Service Error
                            if (responseCodeInt == 10200) {
                                //need fresh access token used for any further service calls
                                genericErrorDialog = new GenericErrorDialogFragment(responseCodeInt, responseCreditCardList.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                                genericErrorDialog.setCustomDialogFragmentListener(errorLogoffListener);
                            } else {
                                //all other error codes
                                genericErrorDialog = new GenericErrorDialogFragment(responseCodeInt, responseCreditCardList.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                genericErrorDialog.setCustomDialogFragmentListener(errorHomeListener);
                            }
                            // Error dialogs on this path cannot be cancelled.
                            genericErrorDialog.setCancelable(false);
                            genericErrorDialogCommit(genericErrorDialog, "Error on Response");

                            break;
                    }
                }

            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess exception: ", e.toString());
                showRetrievingPaymentSourceFailed("Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    /**
     * Marks the cached card list invalid so that the next load skips the cache, then shows a
     * non-cancellable error dialog with code 90014 that uses errorHomeListener. displayText goes
     * only to genericErrorDialogCommit.
     */
    private void showRetrievingPaymentSourceFailed(String displayText) {
        CommonUIGlobalValues.setCreditCardListValid(false);

        GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
        genericErrorDialog.setCustomDialogFragmentListener(errorHomeListener);
        genericErrorDialog.setCancelable(false);
        genericErrorDialogCommit(genericErrorDialog, displayText);
    }

    //Send Payment Sources Request
    private void performPaymentSourcesRequest(boolean creditCardListValid, String accountId) {

        // Loads only the card list, with the same cache rules as the combined load, and parses it
        // on the main thread.
        tfLogger.add(this.getClass().toString(), "performPaymentSourcesRequest", "creditCardListValid: " + creditCardListValid + " accountId: " + accountId);

        // Each request creates a new progress view. onActivityResult, onStop and both callbacks
        // stop whichever view is current.
        progressDialog = new CustomProgressView(this, false);
        progressDialog.startCustomProgressDialog();

        Single<ResponseWithSourceType> zobjResponsePaymentSourceSingle = createPaymentSourceSingle(accountId, creditCardListValid);

        zobjResponsePaymentSourceSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        if (progressDialog != null)
                            progressDialog.stopCustomProgressDialog();

                        String result = responseWithSourceType.getResult();
                        int sourceType = responseWithSourceType.getSourceType();
                        String sourceName = "Unknown";
                        if (sourceType == ResponseWithSourceType.SOURCE_CACHE) sourceName = "Cache";
                        else if (sourceType == ResponseWithSourceType.SOURCE_NETWORK) sourceName = "Network";
                        tfLogger.add(this.getClass().toString(), "PaymentSource", "  Result(" + sourceName + ") = " + result);

                        // A null result and a blank result both show the retrieval error and skip
                        // parsing.
                        if (result == null) {
                            showRetrievingPaymentSourceFailed("Response Result null");
                            return;
                        }

                        if (result != null) {
                            if (TextUtils.isEmpty(result.trim())) {
                                showRetrievingPaymentSourceFailed("Response Result null");
                                return;
                            }
                        }

                        paymentSourcesResultParser(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (progressDialog != null)
                            progressDialog.stopCustomProgressDialog();

                        SpiceException spiceException = new SpiceException(throwable);

                        tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.getMessage());

                        // Values of -10 or below show no dialog. A value of -1 is shown as 90015.
                        int requestFailureCheckNoPopUp = requestFailureExceptionCheckNoPopUp(spiceException);
                        if (requestFailureCheckNoPopUp > -10) {
                            if (requestFailureCheckNoPopUp == -1)
                                requestFailureCheckNoPopUp = 90015;
                            //***CC Functionality Check Invalid UI Function C: Credit Card Service Error

                            //show Generic Error screen
                            GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(requestFailureCheckNoPopUp, null, getResources().getString(R.string.ok), null);
                            genericErrorDialog.setCustomDialogFragmentListener(errorHomeListener);
                            genericErrorDialog.setCancelable(false);
                            genericErrorDialogCommit(genericErrorDialog, "Request Failed");
                        }
                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), throwable.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(throwable.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(throwable));
                    }
                });
    }

    /**
     * Returns a lazy Single, so nothing is read until it is subscribed, which here happens on the
     * io scheduler. creditCardListValid is captured when the Single is built: true reads the cache
     * with PAYMENT_SOURCES_CACHE_DURATION, and false passes -1. A non-blank network result is
     * always saved under the request's cache key.
     */
    private Single<ResponseWithSourceType> createPaymentSourceSingle(String accountId, boolean creditCardListValid) {
        PaymentSourcesSyncRequest syncRequest = new PaymentSourcesSyncRequest(accountId);

        return Single.fromCallable(() -> {
            String result;
            int sourceType;
            long cacheDuration;
            if (creditCardListValid) {
                cacheDuration = RestConstants.PAYMENT_SOURCES_CACHE_DURATION.intValue(); //Enable Caching
            } else {
                cacheDuration = -1; //Disable Caching
            }

            if (MyAccountCacheManager.isDataInCache(syncRequest.cacheKey(), cacheDuration)) {
                result = MyAccountCacheManager.loadDataFromCache(syncRequest.cacheKey(), cacheDuration);
                sourceType = ResponseWithSourceType.SOURCE_CACHE; // cache
            } else {
                result = syncRequest.loadDataFromNetwork();
                sourceType = ResponseWithSourceType.SOURCE_NETWORK; // network
                if (result != null && !TextUtils.isEmpty(result.trim())) {
                    MyAccountCacheManager.saveDataToCache(result, syncRequest.cacheKey());
                }
            }

            return new ResponseWithSourceType(result, sourceType);
        });
    }

    //Send Promotion Code Validation Request
    private void performPromotionCodeValidationRequest(String esn, String sim, String promotionCode, String type, String amount, RequestValidatePromotions.ValidatePromotionRequest.Cart cart) {

        // Shows a progress view, then runs the validation through the application's RoboSpice
        // manager with priority 50 and a null retry policy. PromotionCodeValidationListener
        // receives the outcome.
        tfLogger.add(this.getClass().toString(), "performPromotionCodeValidationRequest",
                " esn: " + esn + " min: " + sim + " promotionCode: " + promotionCode +
                        " transactionType: " + type + " transactionAmount: " + amount + " cart: " + cart.toString());

        progressDialog = new CustomProgressView(this, false);
        progressDialog.startCustomProgressDialog();

        ValidatePromotionsRequest promoCodeCall = new ValidatePromotionsRequest(esn, sim, promotionCode, type, amount, cart);
        promoCodeCall.setPriority(50);
        promoCodeCall.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(promoCodeCall, new PromotionCodeValidationListener());

    }

    //Handle Promotion Code Validation Request Response
    private class PromotionCodeValidationListener implements RequestListener<String> {
        /**
         * Handles the validation outcome, and both callbacks stop the progress view first. A
         * failure checked at -10 or below shows nothing; any other failure shows a dialog with
         * errorHomeListener, with -1 shown as 90015.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            progressDialog.stopCustomProgressDialog();
            int responseCode = requestFailureExceptionCheck(spiceException);
            if (responseCode > -10) {
                if (responseCode == -1)
                    responseCode = 90015;
                // Generic Error screen

                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(responseCode, null, getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(genericErrorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {

            progressDialog.stopCustomProgressDialog();
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                //show Generic Error screen
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(genericErrorDialog, "Response Result null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                //Parse the response
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseValidatePromotions responseValidatePromotions = objectMapper.readValue(result, ResponseValidatePromotions.class);
                    if (responseValidatePromotions.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        //good response
                        responseValidatePromotions.validatePromo();
                        // Only a check started from the dialog fills the field from the dialog
                        // view. A check started by continue validated the field's own code.
                        if (!performNextFlag) {
                            enterPromoCode.dismiss();
                            promoCode.setText(dialogPromoCode.getText().toString());
                        }
                        // A check started by continue finishes the screen with the code already in
                        // the promo field.
                        if (performNextFlag)
                            returnResult();
                    } else {
                        //extract error code and load proper data from resource
                        int responseCodeInt = Integer.parseInt(responseValidatePromotions.getCommon().getResponseCode());
                        // Code 10100 and unknown codes share one dialog setup. Codes 12500 and
                        // 12501 pass the OK text in the other button argument. These dialogs are
                        // not made non-cancellable.
                        switch (responseCodeInt) {
                            case 10100:
                            default:
                                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(responseCodeInt, responseValidatePromotions.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                genericErrorDialog.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                                break;
                            case 12500:
                            case 12501:
                                genericErrorDialog = new GenericErrorDialogFragment(responseCodeInt, responseValidatePromotions.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                                genericErrorDialog.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(genericErrorDialog, "Error on Response");

                                break;
                        }
                    }

                } catch (Exception e) {
                    // A parse failure shows code 90014 and logs the raw response to Crashlytics in
                    // encrypted form.
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                    //show Generic Error screen
                    GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    genericErrorDialog.setCustomDialogFragmentListener(errorHomeListener);
                    genericErrorDialogCommit(genericErrorDialog, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }

        }
    }

    /**
     * Attached only for card-list code 10200. The right button turns off smart lock and then calls
     * logoff; the left button only dismisses the dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorLogoffListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            // ###SmartLock###
            CommonUIGlobalValues.setSmartLockEnable(false);
            logoff();
        }
    };

    //Error Dialog Listener
    private CustomDialogFragment.CustomDialogFragmentListener errorHomeListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        // The left button ends this screen with PAYMENT_SELECTION_FAILURE. The right button only
        // dismisses the dialog and leaves the user on this screen.
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            //Return from ReUp Payment Method Screen to the calling screen.
            setResult(ConstantsUILib.PAYMENT_SELECTION_FAILURE, null);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            //Remain on ReUpPayment Activity
            dialog.dismiss();
        }
    };

    //If group data has been found, Adding group summary details
    public void displayGroupSummaryIfConditionsMet() {
        // Check to see if a new Group was just created
        if ((purchaseType.equals("PurchaseActivation") || purchaseType.equals("PurchaseActivationEnroll"))
                && (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) && !(activationRequestDataHolder.getGroupGroupId().isEmpty()) &&
                (activationRequestDataHolder.getGroupNumberOfAdds() > 0) && (activationRequestDataHolder.getGroupNumberOfLines() > 1)) {
            // Add the Activation data into the bundle so the Fragment has access to the data
            Bundle bundle1 = new Bundle();
            // Reached only for an activation purchase type that also passes the brand check and
            // has a non-empty group id, at least one add and more than one line. For example, 1
            // add with 2 lines shows the summary, but 1 line does not. Once the purchase-type and
            // brand checks pass, the activation holder must be non-null.
            bundle1.putParcelable("DATA_HOLDER", activationRequestDataHolder);
            Fragment groupSummaryFragment = new GroupSummaryFragment();
            groupSummaryFragment.setArguments(bundle1);
            groupSummaryFrameLayout = findViewById(R.id.container);
            groupSummaryFrameLayout.setVisibility(View.VISIBLE);
            // onActivityResult finds the fragment by this tag after a login.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, groupSummaryFragment, "groupSummaryTAG")
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // ### LRP ###
    // dismiss the progress dialog when the activity stops
    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog != null) {
            progressDialog.stopCustomProgressDialog();
        }
    }

    private boolean isCallingActivityEnrollMgmt() {
        // Compares with a fixed activity name. mCallingActivity defaults to an empty string, so
        // this comparison cannot throw on a missing extra.
        return mCallingActivity.equals("EnrollmentManagementActivity");
    }

    /**
     * This and the next three overrides serve GroupSummaryFragment's network handling. They
     * delegate to the base activity's error-dialog, Crashlytics, failure-check and logger helpers.
     */
    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment genericErrorDialogFragment, String failureOption) {
        genericErrorDialogCommit(genericErrorDialogFragment, failureOption);
    }

    @Override
    public void handleWriteToCrashLytics(String screenName, Exception e) {
        writeToCrashlytics(screenName, e);
    }

    @Override
    public int handleRequestFailureExceptionCheck(SpiceException spiceException) {
        return requestFailureExceptionCheck(spiceException);
    }

    @Override
    public SelnoniaLogger getTfLogger() {
        return tfLogger;
    }

    //### LRP ###
    public boolean enoughPointsToRedeemSelectedPlan() {
        // Requires strictly more points than rewardPointsSpent. For example, 3000 available with
        // 3000 spent gives false here, while showRewardPaymentOption accepts that case. Missing
        // rewards info also gives false.
        return (loyaltyRewardsInfo != null) ? (loyaltyRewardsInfo.getAvailablePoints() > rewardPointsSpent) : false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the combined load, so its callbacks no longer reach the views after the
        // activity is gone.
        mCompositeDisposable.clear();
    }

}
