/*
 * Shows the device's current auto-refill plan and lets the user pay for it now with a stored card,
 * a CVV and an optional promo code. onCreate reads a RedemptionRequestDataHolder from the saved
 * state or the intent, fills the plan banner through displayEnrolledData, and starts an RxJava
 * load of payment methods. That result is parsed, reordered and turned into spinner rows, and the
 * spinner position is later used as an index into the reordered list, so reOrderPaymentMethods
 * must run before loadPaymentMethods. Promo codes are checked through a RoboSpice request. On
 * Continue the card, CVV, promo code and plan are written into the holder and passed to
 * RedemptionPurchaseFlowControlActivity.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CollectionsUtils;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentMethodView;
import com.selnonia.generic.myaccountcommonui.braintree.BrainTreeTokenDecode;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapterV2;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreditCardList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCurrentEnrollmentPlan;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.DigitalWallet;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponsePaymentsMethodsList;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidatePromotionsRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.RetrievePaymentMethodsRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Working state lives in fields: the holder and plan from onCreate, the parsed payment list, the
 * spinner rows built from it, the selected row and the CVV length rule. The listeners set up in
 * onCreate read and write these fields from main-thread callbacks.
 */
public class NewAutoReUpManageApplyNowActivity extends BaseUIActivity {
    /**
     * Holds this activity; the listeners use it as the Context for intents and cast it back to
     * Activity for CustomSnackBar.
     */
    private Context context;
    private String actionBarTitle;
    private TextView noContract;
    private TextView planDays;
    private TextView planDescription4;
    private TextView planDescription3;
    private TextView planDescription2;
    private TextView planDescription1;
    private TextView planPrice;
    /**
     * Comes from the saved-state bundle when there is one, else from the intent extras. Continue
     * sets the purchase type, payment method, CVV, promo code and plan on it before sending it on,
     * and onSaveInstanceState stores it again.
     */
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    private String deviceGroupStatus;
    /**
     * Each instance of this activity keeps its own plan. It is read from the data holder in
     * onCreate and written back to the holder on Continue.
     */
    private ResponseCurrentEnrollmentPlan.CurrentEnrollmentPlan currentEnrollmentPlan;

    private String deviceNickName;
    private String simMdn;
    /**
     * Set by the promo dialog's submit handler before the validation request starts;
     * PromotionCodeValidationListener reads it after a successful response to copy the accepted
     * code into promoCode.
     */
    private EditText dialogPromoCode;
    private EditText cardPin;
    private Spinner creditCardListSpinner;
    private TextView helphint;
    private ResponseCreditCardList.CreditCardList creditCardList = new ResponseCreditCardList.CreditCardList();
    /**
     * Each request start creates a new progress view and stores it here; the completion callbacks
     * stop whichever view is stored when they run.
     */
    private CustomProgressView pd;
    /**
     * One dialog instance is reused for every tap on the promo field. Its fields and listener are
     * set again on each tap before it is shown, and a successful validation dismisses it.
     */
    private CustomDialogFragment enterPromoCode = new CustomDialogFragment();
    private EditText promoCode;
    /**
     * Continue requires the CVV to be exactly this long. The CVV watcher sets it to 4 for AMEX
     * cards and to 3 for other cards before each edit; it starts at 3.
     */
    private int pinMaxLength = 3;
    private String esn;
    /**
     * Spinner row last chosen, or -1 until the spinner reports a selection. Continue and the CVV
     * watcher both use it as an index into the payment list, so they rely on the card rows
     * following the order of the reordered list.
     */
    private int creditCardSelectedPosition = -1;
    private String parentClass;
    /**
     * Starts as an empty response object. A successful parse replaces it, and
     * reOrderPaymentMethods then sets a new, reordered entry list on it.
     */
    private ResponsePaymentsMethodsList paymentMethodsList = new ResponsePaymentsMethodsList();
    private int cc_entry_count = 0;
    /**
     * Rows shown in the card spinner, rebuilt by loadPaymentMethods; it is null until the first
     * payment load finishes.
     */
    List<PaymentMethodView> spinnerEntries;
    /**
     * Collects the subscription of each payment-method load.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Moves the spinner back to the first row each time the screen resumes, so after returning
     * from CreditCardActivity the add-card row is no longer selected. Re-selecting the row that is
     * already chosen does not clear the CVV, because the spinner listener ignores an unchanged
     * position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        creditCardListSpinner.setSelection(0);
    }

    /**
     * Needs intent extras holding DATA_HOLDER (unless restoring), PARENT_CLASS and Nickname, and a
     * holder whose first order item has a device and whose plan is set. The listeners are attached
     * after the payment load starts. The load's result is delivered on the main thread, so it
     * cannot arrive before onCreate returns and the listeners are in place.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.new_activity_auto_reup_manage_apply_now);

        // The extras are read in both cases because PARENT_CLASS and Nickname always come from the
        // intent. Only the holder comes from the saved state when one exists, so any changes made
        // to it before a recreation are kept.
        Bundle bData = getIntent().getExtras();
        if (savedInstanceState != null) {
            redemptionRequestDataHolder = savedInstanceState.getParcelable("DATA_HOLDER");
        } else {
            redemptionRequestDataHolder = bData.getParcelable("DATA_HOLDER");
        }
        parentClass = bData.getString("PARENT_CLASS");
        deviceNickName = bData.getString("Nickname");
        currentEnrollmentPlan = redemptionRequestDataHolder.getCurrentEnrollmentPlan();
        // Only the first order item's device supplies the MDN, ESN, SIM and group status used on
        // this screen.
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        simMdn = device.getDeviceMin();
        esn = device.getDeviceEsn();
        // A missing ESN becomes an empty string, so the nickname helper and the promo request get
        // "" instead of null.
        if (esn == null) {
            esn = "";
        }
        // For a device in a group, the group's status is kept instead of the device's own status.
        if (device.isInGroup()) {
            deviceGroupStatus = device.getGroup().getGroupStatus();
        } else {
            deviceGroupStatus = device.getDeviceStatus();
        }
        actionBarTitle = getResources().getString(R.string.autoreupmanage_activity_title);
        setActionBarToolBar(actionBarTitle);
        TextView deviceNickname = findViewById(R.id.managereup_nickname_text);
        String deviceIccid = "";
        Sim sim = device.getSim();
        if (sim != null) {
            deviceIccid = sim.getIccid();
        }
        // The helper gets the nickname plus MDN, ESN, ICCID and device type; the ICCID stays ""
        // when the device has no SIM.
        deviceNickname.setText(CommonUIUtilities.getDeviceNickName(deviceNickName, simMdn, esn, deviceIccid, device.getDeviceType()));
        planPrice = findViewById(R.id.managereup_banner_plan_amount);
        planDescription1 = findViewById(R.id.managereup_description1);
        planDescription2 = findViewById(R.id.managereup_description2);
        planDescription3 = findViewById(R.id.managereup_description3);
        planDescription4 = findViewById(R.id.managereup_description4);
        planDays = findViewById(R.id.managereup_days);
        noContract = findViewById(R.id.managereup_nocontract);

        final Button continueButton = findViewById(R.id.reupcc_continue);
        Button cvvHelpButton = findViewById(R.id.reupcc_cvvhelp);
        creditCardListSpinner = findViewById(R.id.reupcc_ccpayment_spinner);
        cardPin = findViewById(R.id.reupcc_cvv);
        promoCode = findViewById(R.id.reupcc_promocode);
        TextView promoCodeLabel = findViewById(R.id.reupcc_promocode_label);

        helphint = findViewById(R.id.reupcc_hinttext);

        // Cached payment methods are reused only when the global list-valid flag is set. The
        // parser sets that flag after a successful parse, and the failure paths of the RxJava
        // callbacks clear it.
        performRetrievePaymentMethods(CommonUIGlobalValues.isPaymentMethodListValid(), GlobalOauthValues.getAccountId());

        // The promo price stays "" when the plan has no promo, which makes displayEnrolledData
        // show the regular price.
        String planPromoPrice = "";
        if (null !=currentEnrollmentPlan.getPlan() )
        {
            if (null != currentEnrollmentPlan.getPlan().getPromo()) {
                planPromoPrice = currentEnrollmentPlan.getPlan().getPromo().getPlanPromoPrice();
            }
        }
        // All ten plan values are passed as strings. The promo price wins whenever it is
        // non-empty, e.g. price "40" with promo "35" shows "$35".
        displayEnrolledData(currentEnrollmentPlan.getPlan().getPlanPrice(), planPromoPrice,
                currentEnrollmentPlan.getPlan().getPlanDescription(), currentEnrollmentPlan.getPlan().getPlanDescription2(),
                currentEnrollmentPlan.getPlan().getPlanDescription3(), currentEnrollmentPlan.getPlan().getPlanDescription4(), currentEnrollmentPlan.getPlan().getPlanServiceDays(),
                currentEnrollmentPlan.getPlan().getPlanVoiceUnits(), currentEnrollmentPlan.getPlan().getPlanSmsUnits(), currentEnrollmentPlan.getPlan().getPlanDataUnits());

        // Button to Continue next view
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty payment list means there are no card rows, so a snackbar asks the user
                // to add a card instead of continuing.
                if (paymentMethodsList.getResponsePaymentMethodsList().size() > 0) {
                    // The add-card row is appended after the card rows, so its position equals the
                    // list size when every entry is a card. For example, with two cards, rows 0
                    // and 1 are cards and row 2 adds a card, so with row 2 selected Continue does
                    // nothing.
                    if ((!(creditCardSelectedPosition == paymentMethodsList.getResponsePaymentMethodsList().size()))) {
                        // The CVV must be exactly pinMaxLength characters: 3 for most cards and 4
                        // for AMEX, as set by the CVV watcher.
                        if (cardPin.getText().length() == pinMaxLength) {
                            Intent intent = new Intent(context, RedemptionPurchaseFlowControlActivity.class);
                            intent.putExtra("PARENT_CLASS", parentClass);
                            intent.putExtra("Calling_Activity", "Auto_ReUp_Manage_Apply");
                            intent.putExtra("Nickname", deviceNickName);
                            // Both purchase-type fields get the same value. The payment method is
                            // taken from the reordered list at the selected spinner position, so
                            // that list and the spinner rows must stay in step.
                            redemptionRequestDataHolder.setPurchaseType("PurchaseManageReUpApplyNow");
                            redemptionRequestDataHolder.setPurchaseTypeOriginal("PurchaseManageReUpApplyNow");
                            redemptionRequestDataHolder.setPaymentMethod(paymentMethodsList.getResponsePaymentMethodsList().get(creditCardSelectedPosition));
                            redemptionRequestDataHolder.setStoredCreditCardCVV(cardPin.getText().toString());
                            redemptionRequestDataHolder.setPromoCode(promoCode.getText().toString());
                            redemptionRequestDataHolder.setCurrentEnrollmentPlan(currentEnrollmentPlan);
                            // Besides the holder, the flow activity gets the parent class, the
                            // nickname, a calling-activity tag and entry point 4.
                            intent.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
                            intent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 4);
                            startActivity(intent);
                        } else {
                            // A CVV of the wrong length, including an empty one, shows this
                            // snackbar and the screen stays open.
                            CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.msg_enter_CVV), true);
                        }
                    }
                } else {
                    CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.msg_add_creditcard), true);
                }
            }
        });

        // Button - Where displays help hint on CVV Number
        cvvHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the hint between VISIBLE and GONE, and sends its text as an
                // accessibility event when it becomes visible. A hint in any other visibility
                // state is left as it is.
                if (helphint.getVisibility() == View.VISIBLE) {
                    helphint.setVisibility(View.GONE);
                } else if (helphint.getVisibility() == View.GONE) {
                    helphint.setVisibility(View.VISIBLE);
                    CommonUIUtilities.fireAccessibilityEvent(context, helphint.getText().toString());
                }
            }
        });

        // Selected Credit Card from the dropdown
        creditCardListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rows are told apart by their title text. The add-card row opens
                // CreditCardActivity for a result, and the CVV field is cleared and disabled
                // because no stored card is chosen.
                if (spinnerEntries.get(position).getTitleText().equals(getResources().getString(R.string.add_newcard))) {
                    creditCardSelectedPosition = position;
                    cardPin.setText("");
                    cardPin.setEnabled(false);
                    Intent intent = new Intent(context, CreditCardActivity.class);
                    intent.putExtra("PARENT_CLASS", parentClass);
                    intent.putExtra("Calling_Activity", "New_Card");
                    startActivityForResult(intent, ConstantsUILib.MANAGE_CREDIT_CARD_REQEST);
                } else if (position != creditCardSelectedPosition) {
                    if (creditCardListSpinner.getSelectedItem().equals(getResources().getString(R.string.no_cards))){
                        creditCardSelectedPosition = position;
                        cardPin.setText("");
                        cardPin.setEnabled(false);
                    } else {
                        // A card row enables the CVV field. Typing then triggers the watcher,
                        // which sets the length limit for that card's type.
                        creditCardSelectedPosition = position;
                        cardPin.setText("");
                        cardPin.setEnabled(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action required
            }
        });

        // Set Custom Pin Number Length Format
        cardPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs before every edit, so the length filter is set before the new text is
                // applied. It does nothing when no card is selected or the add-card row is
                // selected.
                List<PaymentMethod_ListEntry> methods = paymentMethodsList.getResponsePaymentMethodsList();
                if (methods != null && creditCardSelectedPosition >= 0 && creditCardSelectedPosition < methods.size()
                        && methods.get(creditCardSelectedPosition).getPaymentMethodCC() != null) {
                    String cardType = methods.get(creditCardSelectedPosition).getPaymentMethodCC().getType();
                    String ccAMEX = getResources().getString(R.string.ccAMEX);
                    String ccLongAMEX = getResources().getString(R.string.ccLongAMEX);
                    // Both the short and the long AMEX names from resources match, ignoring case.
                    // The new LengthFilter replaces any filters already on the field.
                    if (cardType.equalsIgnoreCase(ccAMEX)
                            || cardType.equalsIgnoreCase(ccLongAMEX)) {
                        pinMaxLength = 4;
                        InputFilter[] filterArray = new InputFilter[1];
                        filterArray[0] = new InputFilter.LengthFilter(pinMaxLength);
                        cardPin.setFilters(filterArray);
                    } else {
                        pinMaxLength = 3;
                        InputFilter[] filterArray = new InputFilter[1];
                        filterArray[0] = new InputFilter.LengthFilter(pinMaxLength);
                        cardPin.setFilters(filterArray);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // showing promo code edit text
        if (CommonUIGlobalValues.isPromoCodes()) {
            // The promo label and field are shown only when the global promo-code flag is on;
            // otherwise they keep the layout's visibility and get no click handler.
            promoCodeLabel.setVisibility(View.VISIBLE);
            promoCode.setVisibility(View.VISIBLE);
            promoCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog gets a title, a message, a hint for its second input of type
                    // "ALPHA_NUMBER", and Cancel and Submit labels; the remaining slots are null
                    // or false.
                    enterPromoCode.setCustomDialogFields(
                            getResources().getString(R.string.alertTitlePromotionCode), // title
                            getResources().getString(R.string.enterPromoCode), // mssg
                            null, // editText1 hint
                            false, // editText1 enable
                            getResources().getString(R.string.promoCodeHint), // editText2 hint
                            null, //editText2 mask hint
                            "ALPHA_NUMBER", // inputFieldType
                            null, // checkbox text
                            null, // Right Text Title
                            false, // Right Drawable Clickable
                            null, // list spinner object
                            null, // attached objection
                            null,
                            getResources().getString(R.string.cancel), //left button text
                            getResources().getString(R.string.alertSubmit),//positive button text
                            null,
                            null);
                    enterPromoCode.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                        @Override
                        public void onDialogLeftNegativeClick(DialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDialogRightPositiveClick(DialogFragment dialog) {
                            // The code is read from the dialog's own view tree, so this must run
                            // while the dialog is showing. The EditText is kept in a field because
                            // the response listener reads it later.
                            dialogPromoCode = enterPromoCode.getDialog().findViewById(R.id.custom_dialog_body_et);
                            // A non-empty code is checked against the plan's part number and
                            // regular price, not the promo price. Submitting an empty code closes
                            // the dialog and clears the promo field.
                            if (!dialogPromoCode.getText().toString().isEmpty()) {
                                RequestValidatePromotions.ValidatePromotionRequest.Cart cart = new RequestValidatePromotions.ValidatePromotionRequest.Cart();
                                cart.setPartNumber(currentEnrollmentPlan.getPlan().getPlanPartNumber());
                                String promotionValidationType = RequestValidatePromotions.PROMOTION_VALIDATION_TYPE_PURCHASE;
                                String transactionAmount = currentEnrollmentPlan.getPlan().getPlanPrice();
                                performPromotionCodeValidationRequest(esn, simMdn,
                                        dialogPromoCode.getText().toString(), promotionValidationType, transactionAmount, cart);
                            } else {
                                dialog.dismiss();
                                promoCode.setText("");
                            }
                        }
                    });
                    enterPromoCode.show(getSupportFragmentManager(), null);
                }
            });
        }

    }

    /**
     * Saves the holder so that onCreate can restore it instead of reading the first one again from
     * the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("DATA_HOLDER", redemptionRequestDataHolder);
    }

    /**
     * A card-management result with the success code reloads the payment methods, which rebuilds
     * the spinner so the new card appears; other result codes leave the list as it was. Login
     * results go to onActivityResultR01R02Mixed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            onActivityResultR01R02Mixed(resultCode, data);
        }
        if (requestCode == ConstantsUILib.MANAGE_CREDIT_CARD_REQEST) {
            if (resultCode == ConstantsUILib.MANAGE_CREDIT_CARD_SUCCESS) {
                // Get New Credit Card
                performRetrievePaymentMethods(CommonUIGlobalValues.isPaymentMethodListValid(), GlobalOauthValues.getAccountId());
            }
        }
    }

    /**
     * Fills the plan banner for the current brand. Each price gets a small raised "$". For
     * SIMPLE_MOBILE the first two descriptions are swapped between views. For SELNONIA the fourth
     * line is replaced by a benefits summary built from the units. Empty descriptions hide their
     * views.
     */
    @SuppressLint("SetTextI18n")
    private void displayEnrolledData(String planPrice, String planPromoPrice,
                                     String planDescription1, String planDescription2, String planDescription3,
                                     String planDescription4, String planServiceDays,
                                     String planVoiceUnits, String planSmsUnits, String planDataUnits) {

        String fullDescription = "";
        // The branch depends only on the brand string: SIMPLE_MOBILE, SELNONIA, or any other
        // value, which uses the plain layout.
        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
            if ((planPromoPrice != null) && (!planPromoPrice.isEmpty())) {
                // The first character is the "$", so spans over the range 0 to 1 raise the
                // currency sign and shrink it to half size; "$35" shows a small raised "$" before
                // "35". BufferType.SPANNABLE makes getText return a Spannable, which the cast
                // needs.
                this.planPrice.setText("$" + planPromoPrice, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) this.planPrice.getText();
                spannable.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan((float) 0.5), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.planPrice.setText(spannable);

            } else {
                this.planPrice.setText("$" + planPrice, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) this.planPrice.getText();
                spannable.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan((float) 0.5), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.planPrice.setText(spannable);
            }
            // This brand swaps the first two descriptions. The first goes into the second view
            // without one leading "-", so "-Unlimited talk" shows as "Unlimited talk"; the second
            // goes into the first view.
            if (planDescription1.startsWith("-")) {
                this.planDescription2.setText(planDescription1.substring(1));
            } else {
                this.planDescription2.setText(planDescription1);
            }
            this.planDescription1.setText(planDescription2);
            this.planDescription3.setText(CommonUIUtilities.fromHtml(planDescription3));
            this.planDescription4.setText(planDescription4);
            // Visibility follows the raw first description, because that is the text the second
            // view shows here; the first view is never hidden in this branch.
            if (planDescription1.isEmpty()) {
                this.planDescription2.setVisibility(View.GONE);
            } else {
                this.planDescription2.setVisibility(View.VISIBLE);
            }
            if (planDescription3.isEmpty()) {
                this.planDescription3.setVisibility(View.GONE);
            } else {
                this.planDescription3.setVisibility(View.VISIBLE);
            }
            if (planDescription4.isEmpty()) {
                // An empty fourth description uses INVISIBLE rather than GONE, so the view keeps
                // its space in the layout.
                this.planDescription4.setVisibility(View.INVISIBLE);
            } else {
                this.planDescription4.setVisibility(View.VISIBLE);
            }
            if (planServiceDays.isEmpty() || planServiceDays.equals("")) {
                this.planDays.setVisibility(View.GONE);
            } else {
                // Only the digits of the service-days text are kept: "30 Days" becomes "30" and
                // shows as "30" followed by the days suffix. If no digits remain or the number is
                // zero, the days view keeps whatever visibility it already had.
                String s_days = planServiceDays.replaceAll("[^0-9]", "");
                if (!((s_days.isEmpty()) || ((Integer.parseInt(s_days) <= 0)))) {
                    this.planDays.setVisibility(View.VISIBLE);
                    this.planDays.setText(s_days + getResources().getString(R.string.days_text));
                }
            }
        } else if (GlobalLibraryValues.getBrand().equals("SELNONIA")) {
            // SELNONIA hides the contract, days and HTML description views and shows a unit
            // summary instead.
            noContract.setVisibility(View.GONE);
            planDays.setVisibility(View.GONE);
            this.planDescription3.setVisibility(View.GONE);

            // The summary is built only when at least one unit value is not "N/A". A value of
            // "N/A" counts as zero below; the others are parsed as integers.
            if (!planVoiceUnits.equals("N/A") || !planSmsUnits.equals("N/A") || !planDataUnits.equals("N/A")) {
                // The three parts start empty, so a unit with a zero count adds nothing to the
                // summary.
                String minuteText = "";
                String mmsText = "";
                String dataText = "";
                String seperator = "";
                boolean hasMoreThanOneDescription = false;
                // The benefits heading and a line break are added only when at least one unit
                // count is above zero. When all three counts are zero, the summary stays empty and
                // the fourth view becomes invisible below.
                if ((CommonUIUtilities.planUnitCount(planVoiceUnits) > 0) || (CommonUIUtilities.planUnitCount(planSmsUnits) > 0) || (CommonUIUtilities.planUnitCount(planDataUnits) > 0)) {
                    fullDescription = getResources().getString(R.string.benefits) + "\n";
                }

                if (CommonUIUtilities.planUnitCount(planVoiceUnits) > 0) {
                    hasMoreThanOneDescription = true;
                    // The label depends on the combined length of the three unit strings: under 10
                    // characters uses voice_minutes, otherwise voice_mins. "500", "1000" and "5"
                    // total 8 and use voice_minutes; "1500", "1000" and "10" total 10 and use
                    // voice_mins.
                    if ((planVoiceUnits.length() + planSmsUnits.length() + planDataUnits.length()) < 10) {
                        minuteText = planVoiceUnits + getResources().getString(R.string.voice_minutes);
                    } else {
                        minuteText = planVoiceUnits + getResources().getString(R.string.voice_mins);
                    }
                }
                if (CommonUIUtilities.planUnitCount(planSmsUnits) > 0) {
                    // A "- " separator goes before a part only when an earlier part was added.
                    // With zero voice, SMS "100" and data "2", the SMS part has no separator and
                    // the data part starts with "- ".
                    if (hasMoreThanOneDescription) {
                        seperator = "- ";
                    }
                    hasMoreThanOneDescription = true;
                    mmsText = seperator + planSmsUnits + getResources().getString(R.string.sms_texts);
                }
                if (CommonUIUtilities.planUnitCount(planDataUnits) > 0) {
                    if (hasMoreThanOneDescription) {
                        seperator = "- ";
                    }
                    hasMoreThanOneDescription = true;
                    dataText = seperator + planDataUnits + getResources().getString(R.string.data_units);
                }
                // The parts are joined directly, so any spacing comes from the separators and the
                // resource texts.
                fullDescription = fullDescription + minuteText + mmsText + dataText;
            }

            if ((planPromoPrice != null) && (!planPromoPrice.isEmpty())) {
                this.planPrice.setText("$" + planPromoPrice, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) this.planPrice.getText();
                spannable.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan((float) 0.5), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.planPrice.setText(spannable);

            } else {
                this.planPrice.setText("$" + planPrice, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) this.planPrice.getText();
                spannable.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan((float) 0.5), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.planPrice.setText(spannable);
            }
            this.planDescription1.setText(planDescription1);
            this.planDescription2.setText(planDescription2);
            // The fourth view shows the built summary in place of planDescription4, at a fixed
            // 16dp size; this brand does not use the raw fourth description.
            this.planDescription4.setText(fullDescription);
            this.planDescription4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            if (this.planDescription2.getText().toString().isEmpty()) {
                this.planDescription2.setVisibility(View.GONE);
            } else {
                this.planDescription2.setVisibility(View.VISIBLE);
            }
            if (fullDescription.isEmpty()) {
                this.planDescription4.setVisibility(View.INVISIBLE);
            } else {
                this.planDescription4.setVisibility(View.VISIBLE);
            }

        } else {
            // Other brands show each description in its own view, render the third from HTML, and
            // hide empty ones the same way as the SIMPLE_MOBILE branch.
            if ((planPromoPrice != null) && (!planPromoPrice.isEmpty())) {
                this.planPrice.setText("$" + planPromoPrice, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) this.planPrice.getText();
                spannable.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan((float) 0.5), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.planPrice.setText(spannable);

            } else {
                this.planPrice.setText("$" + planPrice, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) this.planPrice.getText();
                spannable.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan((float) 0.5), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.planPrice.setText(spannable);
            }
            this.planDescription1.setText(planDescription1);
            this.planDescription2.setText(planDescription2);
            this.planDescription3.setText(CommonUIUtilities.fromHtml(planDescription3));
            this.planDescription4.setText(planDescription4);
            if (planDescription2.isEmpty()) {
                this.planDescription2.setVisibility(View.GONE);
            } else {
                this.planDescription2.setVisibility(View.VISIBLE);
            }
            if (planDescription3.isEmpty()) {
                this.planDescription3.setVisibility(View.GONE);
            } else {
                this.planDescription3.setVisibility(View.VISIBLE);
            }
            if (planDescription4.isEmpty()) {
                this.planDescription4.setVisibility(View.INVISIBLE);
            } else {
                this.planDescription4.setVisibility(View.VISIBLE);
            }
            // Days are handled as in the first branch: only digits are kept, and zero leaves the
            // view's visibility unchanged.
            if (planServiceDays.isEmpty() || planServiceDays.equals("")) {
                this.planDays.setVisibility(View.GONE);
            } else {
                String s_days = planServiceDays.replaceAll("[^0-9]", "");
                if (!((s_days.isEmpty()) || ((Integer.parseInt(s_days) <= 0)))) {
                    this.planDays.setVisibility(View.VISIBLE);
                    this.planDays.setText(s_days + getResources().getString(R.string.days_text));
                }
            }
        }
    }

    /**
     * Activity.onTouchEvent gets only touches that no view handled, so taps on empty screen space
     * close the hint; returning true marks each such touch as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {  // Hide the CVV hint when the user taps the screen
        if (helphint.getVisibility() == View.VISIBLE) {
            helphint.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Loads the account's payment methods off the main thread and passes the text to
     * paymentMethodResultParser on the main thread. A progress dialog stays up until onSuccess or
     * onError runs.
     */
    private void performRetrievePaymentMethods(boolean cacheValid, String accountId) {
        tfLogger.add(getClass().toString(), "performRetrievePaymentSource", (" accountId: " + accountId));
        // Instantiate a CustomProgressView before initiating the request
        pd = new CustomProgressView(this, false); //Declared CustomProgressView pd; globally
        pd.startCustomProgressDialog(); //Displays a Progress Dialog
        RetrievePaymentMethodsRequest request = new RetrievePaymentMethodsRequest(accountId);

        // When cacheValid is false, the cache lookup gets -1 instead of the configured
        // payment-sources duration.
        long cacheDuration = -1;
        if (cacheValid) {
            cacheDuration = RestConstants.PAYMENT_SOURCES_CACHE_DURATION;
        }
        long finalCacheDuration = cacheDuration;

        // Runs on an io scheduler thread. Cached data is used when present for the duration;
        // otherwise the request goes to the network, and the source type records which of the two
        // produced the text.
        Single.fromCallable(() -> {
            String result = null;
            int sourceType;
            try {
                if (MyAccountCacheManager.isDataInCache(request.cacheKey(), finalCacheDuration)) {
                    //load data from cache
                    result = com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager.loadDataFromCache(request.cacheKey(), finalCacheDuration);
                    sourceType = ResponseWithSourceType.SOURCE_CACHE;
                } else {
                    //load data from network
                    result = request.loadDataFromNetwork();
                    sourceType = ResponseWithSourceType.SOURCE_NETWORK;
                }
            } catch (Exception e) {
                // Any exception while loading is logged and turned into an empty result with
                // SOURCE_UNKNOWN. onSuccess, not onError, then reports it through its empty-result
                // branch.
                tfLogger.add(getClass().toString(), " performRetrievePaymentMethods loadData", "  Exception: " + e.toString());
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), (e.toString()));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                result = "";
                sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
            }
            return new ResponseWithSourceType(result, sourceType);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Each subscription is collected here so the subscriptions can be disposed
                        // together.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType response) {
                        String result = response.getResult();
                        tfLogger.add(getClass().toString(), "performRetrievePaymentSource", " response: " + result);

                        // The progress dialog is stopped first, before any parsing or error
                        // dialog.
                        if(pd != null) {
                            pd.stopCustomProgressDialog();
                        }
                        // A null or empty result, which includes a caught load exception, clears
                        // the valid flag and shows the failure dialog.
                        if(result != null && !(TextUtils.isEmpty(result))) {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                            try {
                                // The parser uses the source type to decide whether to write the
                                // text back to the cache.
                                paymentMethodResultParser(result,request.cacheKey(),response.getSourceType());
                            } catch (Exception e) {
                                if(pd != null) {
                                    pd.stopCustomProgressDialog();
                                }
                                SpiceException convertedException = new SpiceException(e);
                                showRetrievingPaymentSourceFailed("Invalid Response");
                                tfLogger.add(getClass().toString(), "onRequestFailure", convertedException.getMessage());
                                CommonUIGlobalValues.setPaymentMethodListValid(false);
                                com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.toString()));
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }
                        } else {
                            CommonUIGlobalValues.setPaymentMethodListValid(false);
                            showRetrievingPaymentSourceFailed("Invalid Response");
                        }
                    }

                    // Errors not caught inside the callable end here: the valid flag is cleared,
                    // the failure dialog is shown, and the message is passed through
                    // AESHelper.encrypt before crash logging.
                    @Override
                    public void onError(Throwable e) {
                        if(pd!=null) {
                            pd.stopCustomProgressDialog();
                        }
                        SpiceException convertedException = new SpiceException(e);
                        tfLogger.add(getClass().toString(), "onRequestFailure", convertedException.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(),(e.toString()));
                        CommonUIGlobalValues.setPaymentMethodListValid(false);
                        showRetrievingPaymentSourceFailed("Invalid Response");
                        String message = e.getMessage();
                        String encryptedMsg = AESHelper.encrypt(message);
                        Exception exception  = new Exception(e);
                        MyAccountFirebaseLogs.crashlyticsLog(encryptedMsg);
                        MyAccountFirebaseLogs.crashlyticsLogException(exception);
                    }
                });
    }

    /**
     * Parses the JSON into ResponsePaymentsMethodsList, ignoring unknown fields. A response passes
     * only with code "0" and a SUCCESS or INFO type, and then it replaces the list. Any other
     * status leaves the current list and spinner unchanged. A parse or status-access exception is
     * logged and shows the failure dialog.
     */
    private void paymentMethodResultParser(String result, String cachekey, int sourceType) {
        if (result == null) {
            tfLogger.add(getClass().toString(), "PaymentSourcesParser", "\n  Service Response = null");
            showRetrievingPaymentSourceFailed("Response Result null");
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        try {
            ResponsePaymentsMethodsList paymentSources = mapper.readValue(result, ResponsePaymentsMethodsList.class);

            tfLogger.add(getClass().toString(), "PaymentMethod", "  Result(" + result + ")");
            if (paymentSources.getStatus().getResponseCode().equals("0") && (paymentSources.getStatus().getResponseType().equals(ResponseStatus.SUCCESS) || paymentSources.getStatus().getResponseType().equals(ResponseStatus.INFO))) {
                // Only network results are written to the cache, so data just read from the cache
                // is not saved again under the same key.
                if (sourceType == ResponseWithSourceType.SOURCE_NETWORK) {
                    MyAccountCacheManager.saveDataToCache(result, cachekey);
                }
                // The new list must be reordered before the spinner is built, because spinner
                // positions are later used as indexes into this list.
                paymentMethodsList =  paymentSources;
                reOrderPaymentMethods();
                loadPaymentMethods();
                // The valid flag is set only after the spinner is rebuilt, so later loads may use
                // the cached copy.
                CommonUIGlobalValues.setPaymentMethodListValid(true);
            } else {
                if (paymentMethodsList.getResponsePaymentMethodsList() != null) {
                    for (int i = 0; i < paymentMethodsList.getResponsePaymentMethodsList().size(); i++) {
                        PaymentMethod_ListEntry listEntry = paymentMethodsList.getResponsePaymentMethodsList().get(i);
                        listEntry.getPaymentMethodCC();
                    }
                }
            }

        } catch (Exception e) {
            tfLogger.add(getClass().toString(), "onRequestSuccess exception: ", e.toString());
            showRetrievingPaymentSourceFailed("Invalid Response");
            MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), (e.toString()));
            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }
    }

    /**
     * Builds one spinner row for each entry that has card data, then an add-card row; entries
     * without card data, such as wallets, get no row.
     */
    private void loadPaymentMethods() {
        // The counter and row list are reset so that each reload replaces the previous rows.
        cc_entry_count = 0;
        spinnerEntries = new ArrayList<>();
        if (paymentMethodsList != null && paymentMethodsList.getResponsePaymentMethodsList() != null) {
            if (paymentMethodsList.getResponsePaymentMethodsList().size() > 0) { // TYPE_CC
                cc_entry_count += paymentMethodsList.getResponsePaymentMethodsList().size();
                for (int i = 0; i < paymentMethodsList.getResponsePaymentMethodsList().size(); i++) {
                    PaymentMethod_ListEntry paymentMethodEntry = paymentMethodsList.getResponsePaymentMethodsList().get(i);
                    String ccType = "";
                    String ccTypeImage = "";
                    int ccTypeImageId;
                    // Card types other than Visa, MasterCard and Discover (compared ignoring case)
                    // all get the AMEX label and icon. The row title is the type name, two spaces
                    // and the last four digits, e.g. name X with last four 1234 gives "X  1234".
                    if (paymentMethodEntry.getPaymentMethodCC() != null) {
                        ccType = paymentMethodsList.getResponsePaymentMethodsList().get(i).getPaymentMethodCC().getType();
                        if (ccType.equalsIgnoreCase(getString(R.string.visa_new))) {
                            ccTypeImage = getString(R.string.visa_new);
                            ccTypeImageId = R.drawable.ic_visa_icon;
                        } else if (ccType.equalsIgnoreCase(getString(R.string.master_card_full_name))) {
                            ccTypeImage = getString(R.string.master_card_full_name);
                            ccTypeImageId = R.drawable.ic_mastercard_icon;
                        } else if (ccType.equalsIgnoreCase(getString(R.string.discover_new))) {
                            ccTypeImage = getString(R.string.discover_new);
                            ccTypeImageId = R.drawable.ic_discover;
                        } else {
                            ccTypeImage = getString(R.string.amex_full_name);
                            ccTypeImageId = R.drawable.ic_amex_icon;
                        }
                        ccTypeImage = ccTypeImage + "  " +paymentMethodsList.getResponsePaymentMethodsList().get(i).getPaymentMethodCC().getCardLast4();
                        spinnerEntries.add(new PaymentMethodView(ccTypeImageId, ccTypeImage, null, null));
                    }
                    // If the first entry has no card data, the list is still empty after it, so a
                    // no-cards row with icon 0 is added. The check runs after every entry, so at
                    // most one such row appears, and only before any card row.
                    if (spinnerEntries.isEmpty()) {
                        spinnerEntries.add(new PaymentMethodView(0, getResources().getString(R.string.no_cards), null, null));
                    }

                }
                // The add-card row is appended only when the payment list is non-empty. With an
                // empty list the spinner gets no rows at all, and Continue shows the add-card
                // snackbar.
                spinnerEntries.add(new PaymentMethodView(R.drawable.ic_addcard_icon, getResources().getString(R.string.add_newcard), null, null));
            }

        }

        CustomSpinnerAdapterV2 spinnerArrayAdapter;
        // Both switch branches build the adapter with the same item layout.
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenLayout) {

            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                spinnerArrayAdapter = new CustomSpinnerAdapterV2(this, R.layout.spinner_item_payment_method, spinnerEntries);
                break;
            default:
                spinnerArrayAdapter = new CustomSpinnerAdapterV2(this, R.layout.spinner_item_payment_method, spinnerEntries);
                break;
        }
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerArrayAdapter.notifyDataSetChanged();
        creditCardListSpinner.setAdapter(spinnerArrayAdapter);


    }

    /**
     * Failure path for each payment-load error. It clears the credit-card list flag, which is
     * separate from the payment-method list flag, and shows a dialog that can only be closed
     * through its buttons.
     */
    private void showRetrievingPaymentSourceFailed(String message) {
        CommonUIGlobalValues.setCreditCardListValid(false);

        GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
        genericErrorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
        genericErrorDialogFragment.setCancelable(false);
        genericErrorDialogCommit(genericErrorDialogFragment, message);
    }

    /**
     * Shared by the payment-load and promo error dialogs. The left button returns to HomeActivity,
     * and FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing HomeActivity in the
     * task; the right button only closes the dialog.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorHomeListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * The left button only closes the dialog; the right button calls setSmartLockEnable(false)
     * before logging off.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorLogoffListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            CommonUIGlobalValues.setSmartLockEnable(false);
            logoff();
        }
    };

    /**
     * Rebuilds the payment list as defaults first, then cards, then enabled PayPal and Venmo
     * wallets. Each later filter skips entries already added, so a default card appears once, and
     * entries that match no filter are dropped. For example, [card A, PayPal default, card B]
     * becomes [PayPal default, card A, card B].
     */
    private void reOrderPaymentMethods() {
        if (paymentMethodsList != null && paymentMethodsList.getResponsePaymentMethodsList() != null) {
            Collection<PaymentMethod_ListEntry> reorderedPaymentMethods = new ArrayList<>();
            // A copy of the current entries is filtered, and the reordered result is then set on
            // the response.
            List<PaymentMethod_ListEntry> paymentMethods = new ArrayList<>(paymentMethodsList.getResponsePaymentMethodsList());

            String brainTreeClientToken = CommonUIGlobalValues.getBrainTreeClientToken();
            boolean paypalEnabled = false;
            boolean braintreePaypal = CommonUIGlobalValues.isBraintreePaypal();
            // PayPal stays off unless the Braintree PayPal flag is set. With the flag set, a
            // missing token or one that cannot be decoded and parsed turns PayPal on; otherwise
            // the token's own PayPal setting decides.
            if (braintreePaypal) {
                if (brainTreeClientToken != null) {
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                    try {
                        // The client token is decoded as Base64 (default flags) into JSON and read
                        // into BrainTreeTokenDecode, ignoring unknown fields.
                        BrainTreeTokenDecode tokenDecode = mapper.readValue(new String(Base64.decode(brainTreeClientToken.getBytes(), 0)), BrainTreeTokenDecode.class);
                        tfLogger.add("TAG", "Braintree Token Values ", "paypal: " + tokenDecode.getPaypalEnabled() + "  venmo : " + tokenDecode.getVenmo());
                        if (tokenDecode != null) {
                            paypalEnabled = tokenDecode.getPaypalEnabled();
                        } else {
                            paypalEnabled = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        paypalEnabled = true;
                    }
                } else {
                    paypalEnabled = true;
                }
            }

            // Venmo wallets depend only on the global Venmo flag, without looking at the token.
            boolean venmoEnabled = CommonUIGlobalValues.isBraintreeVenmo();

            CollectionsUtils.Predicate<PaymentMethod_ListEntry> isDefault = PaymentMethod_ListEntry::isDefault;
            // These predicates read reorderedPaymentMethods while the filters run, so the three
            // addAll calls must stay in this order for the duplicate checks to see the earlier
            // groups.
            CollectionsUtils.Predicate<PaymentMethod_ListEntry> isCreditCard = paymentMethod_listEntry -> (paymentMethod_listEntry.getPaymentMethodCC() != null) && !reorderedPaymentMethods.contains(paymentMethod_listEntry);
            boolean finalPaypalEnabled = paypalEnabled;
            // A wallet entry is kept only when it has no card data, has not been added yet, and
            // its service is PayPal or Venmo with that service enabled; service names are compared
            // ignoring case.
            CollectionsUtils.Predicate<PaymentMethod_ListEntry> isPayPalAccount = paymentMethod_listEntry -> {
                if (paymentMethod_listEntry.getPaymentMethodCC() == null && paymentMethod_listEntry.getPaymentMethodDW() != null && !reorderedPaymentMethods.contains(paymentMethod_listEntry)) {
                    if (paymentMethod_listEntry.getPaymentMethodDW().getService().equalsIgnoreCase(DigitalWallet.SERVICE_PAYPAL)) {
                        return finalPaypalEnabled;
                    } else if (paymentMethod_listEntry.getPaymentMethodDW().getService().equalsIgnoreCase(DigitalWallet.SERVICE_VENMO)) {
                        return venmoEnabled;
                    }

                }
                return false;
            };

            reorderedPaymentMethods.addAll(CollectionsUtils.filter(paymentMethods, isDefault));
            reorderedPaymentMethods.addAll(CollectionsUtils.filter(paymentMethods, isCreditCard));
            reorderedPaymentMethods.addAll(CollectionsUtils.filter(paymentMethods, isPayPalAccount));

            // The response now holds a new list in this order, and both loadPaymentMethods and
            // Continue index into it.
            paymentMethodsList.setResponsePaymentMethodList(new ArrayList<>(reorderedPaymentMethods));
        }
    }

    /**
     * Shows a progress dialog and sends the promo check through the application's SpiceManager;
     * PromotionCodeValidationListener receives the outcome.
     */
    private void performPromotionCodeValidationRequest(String esn, String mdn, String promotionCode, String promotionValidationType, String transactionAmount, RequestValidatePromotions.ValidatePromotionRequest.Cart cart) {
        tfLogger.add(getClass().toString(), "performPromotionCodeValidationRequest",
                "min: " + mdn +
                        " esn: " + esn +
                        " promotionCode: " + promotionCode +
                        " transactionType: " + promotionValidationType +
                        " transactionAmount: " + transactionAmount +
                        " cart: " + cart.toString());
        // Instantiate a CustomProgressView before initiating the request
        pd = new CustomProgressView(this, false); //Declared CustomProgressView pd; globally
        pd.startCustomProgressDialog(); //Displays a Progress Dialog

        ValidatePromotionsRequest validatePromotionsRequest = new ValidatePromotionsRequest(esn, mdn, promotionCode, promotionValidationType, transactionAmount, cart);
        validatePromotionsRequest.setPriority(50);
        validatePromotionsRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(validatePromotionsRequest, new PromotionCodeValidationListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Listener to after making a Discount Code Service Call
     */
    private class PromotionCodeValidationListener implements RequestListener<String> {

        /**
         * Stops the progress dialog and maps the exception to a code. Codes of -10 or lower show
         * nothing, -1 becomes 90015, and other codes are shown as they are; so -1 shows a 90015
         * dialog and -12 shows none.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());

            pd.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
            }
        }

        /**
         * A null result or one that fails to parse shows a generic 90014 dialog. On SUCCESS the
         * code is accepted: validatePromo runs on the response, the promo dialog closes, and its
         * text is copied into the promo field that Continue reads.
         */
        @Override
        public void onRequestSuccess(final String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Response Result null");
                return;
            }
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseValidatePromotions responseValidatePromotions = mapper.readValue(result, ResponseValidatePromotions.class);
                // Only the common block's response type decides success; any other type goes to
                // the error-code handling below.
                if (responseValidatePromotions.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    responseValidatePromotions.validatePromo();
                    enterPromoCode.dismiss();
                    promoCode.setText(dialogPromoCode.getText().toString());

                } else {
                    String statusCode = responseValidatePromotions.getCommon().getResponseCode();
                    // A non-numeric response code throws here and lands in the catch, which shows
                    // the generic dialog.
                    int errorCode = Integer.parseInt(statusCode);
                    switch (errorCode) {
                        // Codes 12500 and 12501 pass the OK label in the last button slot; every
                        // other code, including the listed 10100, passes it in the third slot.
                        // Both cases use the response description as the message.
                        case 12500:
                        case 12501:
                            GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(errorCode,
                                    responseValidatePromotions.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                            genericErrorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                            genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                            break;
                        case 10100:
                        default:
                            GenericErrorDialogFragment genericErrorDialogFragmentTwoButtons = new GenericErrorDialogFragment(errorCode,
                                    responseValidatePromotions.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            genericErrorDialogFragmentTwoButtons.setCustomDialogFragmentListener(errorHomeListener);
                            genericErrorDialogCommit(genericErrorDialogFragmentTwoButtons, "Error on Response");
                            break;
                    }
                }
            } catch (Exception e) {
                // JSON errors, missing response blocks and non-numeric codes all end here, and the
                // raw result is used as the key for crash logging.
                tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(result, e.toString());
            }
        }
    }

}
