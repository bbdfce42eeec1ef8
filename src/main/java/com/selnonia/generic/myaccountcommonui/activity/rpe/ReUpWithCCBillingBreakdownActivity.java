/*
 * Shows a purchase's billing breakdown before the user confirms it: plan rows, subtotal,
 * discounts, taxes split into mandatory and other groups, the total, and the chosen payment
 * method. onCreate reads the purchase type and a request holder from the intent, fills the plan
 * fields for that type, builds the plan rows, then either requests an order estimate or sends the
 * user to login first. The estimate response drives updateTaxCharges, setDiscounts and the two tax
 * lists. Turning the auto refill toggle on or off switches purchaseType between its enrol and
 * non-enrol forms and repeats the init, plan-row and estimate steps. The screen closes with a
 * success, cancel or failure result, and the success and cancel results carry the final
 * purchaseType.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.VenmoAccountNonce;
import com.dynatrace.android.callback.Callback;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.BillingPlansModel;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ScriptContentUtility;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCurrentEnrollmentPlan;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseScript;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Discounts;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMean;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Price;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Tax;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItemExtensionItem;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItems;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxLineItems;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick serves every clickable view wired at the end of onCreate and chooses its branch by
 * view id.
 */
public class ReUpWithCCBillingBreakdownActivity extends BaseUIActivity implements View.OnClickListener{


    /**
     * Every switch in this class keys on this value. The toggle methods swap it between
     * PurchaseReUpCC and PurchaseEnrollReUp, and between PurchaseActivation and
     * PurchaseActivationEnroll. Its current value goes back to the caller in both the success
     * result and the back-press result.
     */
    private String purchaseType;
    private String nickName;
    private String simMdn;
    private String simNo;
    private String esn;
    private String deviceType;
    /**
     * For the five redemption types onCreate fills this holder and sets
     * activationRequestDataHolder to null. For the two activation types it does the reverse. A
     * type listed in neither group leaves both null.
     */
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * The init methods replace this default instance with the Selected_Plan extra, so it becomes
     * null when that extra is absent.
     */
    private ResponsePlanList.PlanList.Plan selectedPlan = new ResponsePlanList.PlanList.Plan();
    /**
     * When non-null, navigateToNext runs the estimate without a logged-in account, and onCreate
     * takes the guest-card branch to fill the payment row.
     */
    private PaymentMean guestCreditCard = null;
    private String enteredPromoCode;
    private String parentClass;
    private ArrayList<ResponsePlanList.PlanList.Plan> selectedVasPlansList = new ArrayList<ResponsePlanList.PlanList.Plan>();
    private ArrayList<ResponsePlanList.PlanList.Plan> selectedUpSellsPlansList = new ArrayList<ResponsePlanList.PlanList.Plan>();
    /**
     * When false, the total label is switched to the due-date wording.
     */
    private boolean isEnrollNow;
    private ResponseCurrentEnrollmentPlan.CurrentEnrollmentPlan currentEnrollmentPlan = new ResponseCurrentEnrollmentPlan.CurrentEnrollmentPlan();
    private Bundle extras;
    /**
     * onCreate hands this same list instance to the adapter. processData clears and refills it
     * instead of replacing it, so the adapter keeps pointing at the current rows.
     */
    private List<BillingPlansModel> billingPlans = new ArrayList<BillingPlansModel>();
    private Button confirmPurchaseBtn;
    private boolean isMultilinePurchase;
    private boolean isAutoRefillEnrolled;
    /**
     * Holds the toggle state. onClick reads it to choose between turning auto refill off and
     * showing the disclosure dialog, and setCreditCardACPDisclaimer reads it to pick its text.
     */
    private boolean isAutoPaySelected = false;
    /**
     * When true, updateConfirmButtonText changes the button wording but leaves the auto refill
     * row's visibility alone.
     */
    private boolean isEnrollInAutoRefillAction = false;
    private String callingActivity;
    private PaymentMethodNonce paymentMethodNonce;
    private PaymentMethod_ListEntry paymentMethod;
    private Context context;
    private CustomProgressView pd;
    /**
     * onCreate starts this at false, and only validateInformationForTransaction sets it to true.
     * While it is true, the confirm button shows an error dialog instead of returning success.
     */
    private boolean isMissingValuesForTransaction;
    /**
     * Stays empty unless an estimate succeeds for a multi-line purchase on a multi-line account.
     * It is passed as it stands to the details screen.
     */
    private ArrayList<OrderItemsEstimateResponse> orderItemsEstimate;
    private ImageView autoReupBtn;
    private LinearLayout autoReupLayout;
    private TextView sim_nickname_text;
    private ListView billingPlansList;
    private TextView bb_subtotal_value;
    private TextView bb_discountamount, bb_discountamount_value;
    private TextView bb_totalcharges;
    private TextView bb_link_termsConditions;
    private TextView bb_totalcharges_value;
    private TextView bb_totalcharges_details;
    private LinearLayout bb_discountamount_layout;
    private ImageView paymentMethodImage;
    private TextView paymentMethodText;
    private LinearLayout paymentMethodLayout;
    private LinearLayout bb_multiline_disc_layout;
    private TextView bb_multiline_disc_val;
    private LinearLayout bb_employee_multiline_disc_layout;
    private TextView bb_employee_multiline_disc_val;
    private LinearLayout bb_lifeline_usf_layout;
    TextView bb_lifeline_usf_val;
    private LinearLayout bb_lifeline_ca_layout;
    TextView bb_lifeline_ca_val;
    private LinearLayout bb_disc_10_layout;
    private TextView bb_disc_10_val;
    private LinearLayout bb_cash_on_act_layout;
    private TextView bb_cash_on_act_val;
    private LinearLayout bb_autorefill_disc_layout;
    private TextView bb_autorefill_disc_val;
    private LinearLayout bb_amazon_discount_layout;
    private TextView bb_amazon_disc_val;
    private LinearLayout bb_lifeline_low_support_layout;
    private TextView bb_lifeline_low_support_val;
    private LinearLayout bb_lifeline_high_support_layout;
    private TextView bb_lifeline_high_support_val;
    private LinearLayout bb_lifeline_ca_tribal_layout;
    private TextView bb_lifeline_ca_tribal_val;
    private LinearLayout bb_lifeline_usf_tribal_layout;
    private TextView bb_lifeline_usf_tribal_val;
    private LinearLayout acp_credit_disclaimer_lay;
    private TextView acp_credit_disclaimer;
    private LinearLayout bb_acp_disc_layout;
    private TextView bb_acp_disc_value;
    private LinearLayout bb_acp_lifeline_disc_layout;
    private TextView bb_acp_lifeline_disc_value;
    private LinearLayout bb_lifeline_disc_layout;
    private TextView bb_lifeline_disc_value;
    private ScriptContentUtility scriptContentUtility = new ScriptContentUtility();
    private String scriptContent;
    /**
     * When false, the auto refill row is hidden at the end of onCreate. Multi-line purchases take
     * this value from the redemption holder instead of from the extra.
     */
    private boolean isEnrollmentEligible = true;
    /*new UI for tax*/
    private LinearLayout layout_mandatory_taxes_fees_surcharges, layout_other_taxes_fees_surcharges;
    private RecyclerView rvMandatoryTaxes, rvOtherTaxes;
    private ImageView bb_mandatory_taxes_fees_image, bb_other_taxes_surcharge_image, taxTextInfo;
    private TextViewCustomFont bb_mandatory_taxes_fees_total, bb_other_fees_surcharge_total, bb_plan_adjustment_val, tvBasedonZipcodeMandatory, tvBasedonZipcodeOther;
    /**
     * Set from each successful estimate. The tax list methods read it, and it is turned into JSON
     * for the details screen.
     */
    private OrderPrice orderPrice;
    /**
     * setSplitTaxes replaces this map with labels built from the price extensions. The tax
     * adapters and the details screen both receive it.
     */
    private HashMap<String, String> taxLabelMap = new HashMap<>();
    private LinearLayout mEstimateItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reupwithcc_billingbreakdown);
        // context must be set before initViews, because initViews reads a string through it to
        // build the zip code labels.
        context = this;
        setActionBarToolBar(getResources().getString(R.string.billingbreakdown_activity_title));
        // Views are bound before any extras are read, because the init methods called below write
        // to them.
        initViews();
        bb_link_termsConditions.setText(CommonUIUtilities.getFormattedTextWithLink(getApplicationContext(), getString(R.string.confirmpurchase)));
        isMissingValuesForTransaction = false;
        orderItemsEstimate = new ArrayList<>();
        // getExtras is assumed to be non-null here, and every later read in onCreate depends on
        // it.
        extras = getIntent().getExtras();
        purchaseType = extras.getString("PurchaseType");
        nickName = extras.getString("Nickname");
        parentClass = extras.getString("PARENT_CLASS");
        simMdn = extras.getString("Min");
        esn = extras.getString("Esn");
        simNo = extras.getString("Sim");
        deviceType = extras.getString("Device_Type");
        isAutoRefillEnrolled = extras.getBoolean("Is_Device_Auto_Refill_Enrolled");
        isEnrollInAutoRefillAction = extras.getBoolean("Is_Enroll_In_Auto_Refill_Action");
        // Defaults to an empty string, so the equals checks in the init methods always have a
        // value to compare against.
        callingActivity = extras.getString("Calling_Activity", "");
        isAutoPaySelected = extras.getBoolean("auto_refill_selection_state", false);
        paymentMethodNonce = extras.getParcelable("PAYMENT_NONCE");
        paymentMethod = extras.getParcelable("Selected_Payment_Method");
        isMultilinePurchase = extras.getBoolean("IS_MULTILINE_PURCHASE", false);
        isEnrollmentEligible =extras.getBoolean("ENROLLMENT_ELIGIBILITY",true);
        // purchaseType must be present, since a switch on a null string throws.
        switch (purchaseType) {
            case "PurchaseEnrollReUp":
            case "PurchaseReUpCC":
            case "PurchaseReUpGuest":
            case "PurchaseManageReUpApplyNow":
            case "PurchaseManageReUp":
                activationRequestDataHolder = null;
                redemptionRequestDataHolder = extras.getParcelable("DATA_HOLDER");
                break;
            case "PurchaseActivation":
            case "PurchaseActivationEnroll":
                activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
                redemptionRequestDataHolder = null;
                break;
        }

        // A multi-line purchase hides the single-device name and takes its eligibility from the
        // redemption holder, so this path needs redemptionRequestDataHolder to be set.
        if (isMultilinePurchase) {
            sim_nickname_text.setVisibility(View.GONE);
            isEnrollmentEligible = redemptionRequestDataHolder.isEnrollmentEligible(); }
        else
            sim_nickname_text.setText(CommonUIUtilities.getDeviceNickName(nickName, simMdn, esn, simNo, deviceType));

        // The order matters. initValuesForPurchaseType fills selectedPlan, the VAS list and
        // currentEnrollmentPlan from the extras, and processDataAndFormatBBDesc then builds the
        // plan rows from those fields.
        initValuesForPurchaseType();
        processDataAndFormatBBDesc();

        // The adapter receives the billingPlans list itself, so later processData calls change
        // what it holds.
        ReUpBillingPlansListAdapter adapter = new ReUpBillingPlansListAdapter(context, billingPlans);
        billingPlansList.setAdapter(adapter);

        // Starts the estimate request, or the login screen, right away. The response arrives later
        // through EstimateOrderListener, while the rest of onCreate sets up the payment row.
        navigateToNext();

        // The payment row is shown for a wallet nonce or a saved payment method. A guest card
        // shows it only when one of the two wallet flags in CommonUIGlobalValues is on.
        if (paymentMethodNonce != null || paymentMethod != null) {
            paymentMethodLayout.setVisibility(View.VISIBLE);
        } else if (guestCreditCard != null) {
            if (CommonUIGlobalValues.isBraintreeVenmo() || CommonUIGlobalValues.isBraintreePaypal()) {
                paymentMethodLayout.setVisibility(View.VISIBLE);
            }
        }
         // A saved card's type is matched, ignoring case, against three resource strings. Any
         // other type falls through to the amex label. An icon value of -1 means no icon, so the
         // current image is left unchanged.
         if (paymentMethod != null) {
             if ( paymentMethod.getPaymentMethodCC() != null ) {
                 String ccType = paymentMethod.getPaymentMethodCC().getType();
                 int drawable = CommonUIUtilities.getPaymentMethodIcon(this, ccType);
                 String cardType = "";
                 if (ccType.equalsIgnoreCase(getString(R.string.visa_new))) {
                     cardType = getString(R.string.visa_new);
                 } else if (ccType.equalsIgnoreCase(getString(R.string.master_card_full_name))) {
                     cardType = getString(R.string.master_card);
                 } else if (ccType.equalsIgnoreCase(getString(R.string.discover))) {
                     cardType = getString(R.string.discover_new);
                 } else {
                     cardType = getString(R.string.amex);
                 }
                 if (drawable != -1) {
                     paymentMethodImage.setImageResource(drawable);
                 }
                 paymentMethodText.setText(cardType + " " + paymentMethod.getPaymentMethodCC().getCardLast4());
             }
             // The digital wallet check runs after the card check, so when both are set the
             // wallet's service name and icon replace the card's.
             if ( paymentMethod.getPaymentMethodDW() != null) {
                 String dwService = paymentMethod.getPaymentMethodDW().getService();
                 int drawable = CommonUIUtilities.getPaymentMethodIcon(this, dwService);
                 if (drawable != -1) {
                     paymentMethodImage.setImageResource(drawable);
                 }
                 paymentMethodText.setText(dwService);
             }
        } else if (guestCreditCard != null) {
             // The guest card uses the same type-to-label mapping as a saved card. Its last four
             // digits are cut from the full account number, because no separate last-four field is
             // read here.
             if ( guestCreditCard.getCreditCard() != null) {
                 String ccType = guestCreditCard.getCreditCard().getType();
                 int drawable = CommonUIUtilities.getPaymentMethodIcon(this, ccType);
                 String cardType = "";
                 if (ccType.equalsIgnoreCase(getString(R.string.visa_new))) {
                     cardType = getString(R.string.visa_new);
                 } else if (ccType.equalsIgnoreCase(getString(R.string.master_card_full_name))) {
                     cardType = getString(R.string.master_card);
                 } else if (ccType.equalsIgnoreCase(getString(R.string.discover))) {
                     cardType = getString(R.string.discover_new);
                 } else {
                     cardType = getString(R.string.amex);
                 }
                 if (drawable != -1) {
                     paymentMethodImage.setImageResource(drawable);
                 }

                 // Only an account number longer than four characters yields a suffix:
                 // 123456789012 gives 9012. A number of four characters or fewer leaves the suffix
                 // empty, and so does a null number, whose exception is caught and ignored.
                 String last4 = "";
                 try {
                     if (guestCreditCard.getCreditCard().getAccountNumber().length() > 4) {
                         last4 = guestCreditCard.getCreditCard().getAccountNumber().substring(guestCreditCard.getCreditCard().getAccountNumber().length() - 4);
                     }
                 } catch (Exception e) {
                 }
                 paymentMethodText.setText(cardType + " " + last4);
             }
        }
        // The wallet nonce check runs last, so its icon and text replace whatever the saved method
        // or guest card set above.
        if (paymentMethodNonce != null) {
            if (paymentMethodNonce instanceof PayPalAccountNonce) {
                paymentMethodImage.setImageResource(R.drawable.ic_paypal_card);
                paymentMethodText.setText("PayPal");
            } else if (paymentMethodNonce instanceof VenmoAccountNonce) {
                paymentMethodImage.setImageResource(R.drawable.ic_venmo_icon);
                paymentMethodText.setText("Venmo");
            }
        }

        // Nonce payments and digital wallet payments hide the auto refill row, even if an init
        // method showed it.
        if (paymentMethodNonce != null) {
            autoReupLayout.setVisibility(View.GONE);
            paymentMethodLayout.setVisibility(View.VISIBLE);
        }else if(paymentMethod != null && paymentMethod.getType().equals("DIGITAL_WALLET")){
            autoReupLayout.setVisibility(View.GONE);
            paymentMethodLayout.setVisibility(View.VISIBLE);
        }
        // The toggle's starting state depends on the purchase type only when the row is visible.
        // Enrol types start on and the others start off, and isAutoPaySelected is set to match the
        // image.
        if (autoReupLayout.getVisibility() == View.VISIBLE) {
            if (purchaseType.equals("PurchaseEnrollReUp") ||
                    purchaseType.equals("PurchaseActivationEnroll")) {
                autoReupBtn.setImageResource(R.drawable.ic_scr_toggle_yes_56x30);
                isAutoPaySelected = true;
            } else {
                autoReupBtn.setImageResource(R.drawable.ic_scr_toggle_no_56x30);
                isAutoPaySelected = false;
            }

        }

        // Runs after every other visibility change, so an ineligible enrolment always ends with
        // the row hidden.
        if (!isEnrollmentEligible) autoReupLayout.setVisibility(View.GONE);

        // Listeners are attached last, after the views hold their starting state.
        autoReupBtn.setOnClickListener(this);
        confirmPurchaseBtn.setOnClickListener(this);
        bb_link_termsConditions.setOnClickListener(this);
        bb_totalcharges_details.setOnClickListener(this);
        layout_mandatory_taxes_fees_surcharges.setOnClickListener(this);
        layout_other_taxes_fees_surcharges.setOnClickListener(this);
    }

    /**
     * Shows the disclosure text with the decline label on the left button and the accept label on
     * the right. Only accepting calls enableAutoRefill, so declining leaves the toggle off and
     * purchaseType unchanged.
     */
    private void showAutoRefillDisclosureDialog()
    {
        ScrollTextDialog scrollTextDialog = new ScrollTextDialog();
        scrollTextDialog.init();
        scrollTextDialog.setTwoButtons();
        scrollTextDialog.setMaxLinesForBodyText();
        scrollTextDialog.setFields(getResources().getString(R.string.auto_refill_disclosure_heading),
                CommonUIGlobalValues.getAutoRefillDisclosure());
        scrollTextDialog.commitDialog(this, "Account Dashboard");

        scrollTextDialog.setRightButtonText(getResources().getString(R.string.auto_refill_disclosure_accept));
        scrollTextDialog.setLeftButtonText(getResources().getString(R.string.auto_refill_disclosure_decline));
        // The left button, labelled decline, only closes the dialog.
        scrollTextDialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        // The right button, labelled accept, turns auto refill on before closing the dialog.
        scrollTextDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog dialog) {
                enableAutoRefill();
                dialog.dismiss();
            }
        });
    }

    /**
     * Switches to the enrol form of the type: PurchaseReUpCC becomes PurchaseEnrollReUp, and
     * PurchaseActivation becomes PurchaseActivationEnroll. Any other type, such as
     * PurchaseReUpGuest, keeps its value but still goes through re-init and a new estimate.
     */
    private void enableAutoRefill() {

        autoReupBtn.setImageResource(R.drawable.ic_scr_toggle_yes_56x30);
        if (purchaseType.equals("PurchaseReUpCC"))
            purchaseType = "PurchaseEnrollReUp";
        if (purchaseType.equals("PurchaseActivation"))
            purchaseType = "PurchaseActivationEnroll";
        isAutoPaySelected = true;
        // Reads the extras again for the new type, which can change the confirm button wording and
        // the auto refill row.
        initValuesForPurchaseType();
        // processData rebuilds billingPlans, so a toggle shows each plan row once.
        processDataAndFormatBBDesc();
        // Each toggle sends a fresh estimate, because the request's enrolment flag follows
        // purchaseType and the discounts and totals can change with it.
        navigateToNext();
    }

    @Override
    public void onClick(View v) {
        // The Callback enter and exit calls bracket the handler, and the finally block makes sure
        // exit runs even if a branch throws.
        Callback.onClick_enter(v);
        try {
            int id = v.getId();
            // A toggle that is on goes straight to off. A toggle that is off must have the
            // disclosure dialog accepted first.
            if (id == R.id.bb_autoenroll_btn) {
                if (isAutoPaySelected)
                    disableAutoRefill();
                else {
                   showAutoRefillDisclosureDialog();
                }

            } else if (id == R.id.confirmpurchaseBtn) {
                // Confirm returns success only if the multi-line serial check found no problem.
                // Otherwise error 30011 is shown with a listener whose buttons only dismiss, so
                // the user stays on this screen.
                if (!isMissingValuesForTransaction) {
                    returnBillingBreakDownResult();
                } else {
                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(30011, null, null, getResources().getString(R.string.ok));
                    genericErrorDialogFragment.setCustomDialogFragmentListener(errorInvalidInfoForTransaction);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                }
            } else if (id == R.id.bb_link_termsConditions) {
                // The terms link opens a web view titled like this screen, and passes on the
                // parent class and the configured terms URL.
                Intent mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("PARENT_CLASS", parentClass);
                mIntent.putExtra("Title", getResources().getString(R.string.billingbreakdown_activity_title));
                mIntent.putExtra("web view url", CommonUIGlobalValues.getTermsAndConditionsLink());
                mIntent.putExtra("WEBVIEW_ACTIONBAR", true);
                startActivity(mIntent);
            } else if (id == R.id.bb_totalcharges_details) {
                // The details screen receives the multi-line order items, orderPrice as a JSON
                // string, the tax label map and the zip code. Before the first estimate arrives,
                // orderPrice is still null.
                Intent billingDetails = new Intent(this,PurchaseBillingBreakdownDetailsActivity.class);
                billingDetails.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsEstimate);
                String json = CommonUIUtilities.getStringFromObj(orderPrice);
                billingDetails.putExtra("ORDER_PRICE",json);
                billingDetails.putExtra("TAX_LABELS_MAP",taxLabelMap);
                billingDetails.putExtra("Zipcode", zipcode);
                startActivity(billingDetails);
            } else if (id == R.id.layout_mandatory_taxes_fees_surcharges) {
                // The mandatory section toggles on its list's visibility. Collapsing hides the zip
                // code note, and expanding shows it only when zipcode is non-empty. The chevron
                // image, a spoken accessibility event and the row's content description all follow
                // the new state.
                if(rvMandatoryTaxes.getVisibility() == View.VISIBLE){
                    rvMandatoryTaxes.setVisibility(View.GONE);
                    tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                    bb_mandatory_taxes_fees_image.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                    CommonUIUtilities.fireAccessibilityEvent(context,getResources().getString(R.string.collapsed));
                    layout_mandatory_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.mandatory_taxes_fees_title)+", "+bb_mandatory_taxes_fees_total.getText().toString()+", "+getResources().getString(R.string.collapsed));
                } else {
                    rvMandatoryTaxes.setVisibility(View.VISIBLE);
                    if(CommonUIUtilities.isNotNullAndNonEmpty(zipcode)){
                        tvBasedonZipcodeMandatory.setVisibility(View.VISIBLE);
                    } else {
                        tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                    }
                    bb_mandatory_taxes_fees_image.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                    CommonUIUtilities.fireAccessibilityEvent(context,getResources().getString(R.string.expanded));
                    layout_mandatory_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.mandatory_taxes_fees_title)+", "+bb_mandatory_taxes_fees_total.getText().toString()+", "+getResources().getString(R.string.expanded));
                }
            } else if (id == R.id.layout_other_taxes_fees_surcharges) {
                // The same expand and collapse logic for the other-fees section, using its own
                // list, note, chevron and total.
                if(rvOtherTaxes.getVisibility() == View.VISIBLE){
                    rvOtherTaxes.setVisibility(View.GONE);
                    tvBasedonZipcodeOther.setVisibility(View.GONE);
                    bb_other_taxes_surcharge_image.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                    CommonUIUtilities.fireAccessibilityEvent(context,getResources().getString(R.string.collapsed));
                    layout_other_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.other_fees_surcharges_title)+", "+bb_other_fees_surcharge_total.getText().toString()+", "+getResources().getString(R.string.collapsed));
                } else {
                    rvOtherTaxes.setVisibility(View.VISIBLE);
                    if(CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
                        tvBasedonZipcodeOther.setVisibility(View.VISIBLE);
                    } else {
                        tvBasedonZipcodeOther.setVisibility(View.GONE);
                    }
                    bb_other_taxes_surcharge_image.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                    CommonUIUtilities.fireAccessibilityEvent(context,getResources().getString(R.string.expanded));
                    layout_other_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.other_fees_surcharges_title)+", "+bb_other_fees_surcharge_total.getText().toString()+", "+getResources().getString(R.string.expanded));
                }
            }
        }
        finally {
            Callback.onClick_exit();
        }
    }

    /**
     * Reverses enableAutoRefill: PurchaseEnrollReUp goes back to PurchaseReUpCC, and
     * PurchaseActivationEnroll goes back to PurchaseActivation. Other types keep their value. The
     * init, plan-row and estimate steps then run again for the new type.
     */
    private void disableAutoRefill() {
        autoReupBtn.setImageResource(R.drawable.ic_scr_toggle_no_56x30);
        if (purchaseType.equals("PurchaseEnrollReUp"))
            purchaseType = "PurchaseReUpCC";
        if (purchaseType.equals("PurchaseActivationEnroll"))
            purchaseType = "PurchaseActivation";
        isAutoPaySelected = false;
        initValuesForPurchaseType();
        processDataAndFormatBBDesc();
        navigateToNext();
    }

    /**
     * Sorts the seven known types into three init paths. A type outside these cases runs none of
     * them.
     */
    private void initValuesForPurchaseType() {

        switch (purchaseType) {
            case "PurchaseReUpGuest":
            case "PurchaseActivation":
            case "PurchaseReUpCC": {
                initForActivationGuestOrCCPurch();
                break;
            }
            case "PurchaseActivationEnroll":
            case "PurchaseManageReUp":
            case "PurchaseEnrollReUp": {
                initForEnrollManageOrActivationEnroll();
                break;
            }
            case "PurchaseManageReUpApplyNow": {
                initForManageApplyNow();
                break;
            }
        }
        // The details link is shown for a multi-line redemption purchase. Nothing in this class
        // hides it again.
        if (redemptionRequestDataHolder != null && redemptionRequestDataHolder.isMultilinePurchase()) {
            bb_totalcharges_details.setVisibility(View.VISIBLE);
        }
    }

    private void initForActivationGuestOrCCPurch() {
        // These fields are read fresh from the extras on every call, so a toggle reloads them from
        // the intent rather than keeping earlier values.
        selectedPlan = extras.getParcelable("Selected_Plan");
        guestCreditCard = extras.getParcelable("Guest_CreditCard");
        enteredPromoCode = extras.getString("Promo Code");
        selectedVasPlansList = extras.getParcelableArrayList("Selected_Value_Added_Service_List");
        // Upsells are copied into the redemption holder, so the estimate request built from that
        // holder includes them.
        if (getIntent().hasExtra("Selected_UpSells_Service_List")) {
            selectedUpSellsPlansList = extras.getParcelableArrayList("Selected_UpSells_Service_List");
            redemptionRequestDataHolder.setSelectedUpSellsPlansList(selectedUpSellsPlansList);
        }
        // Auto refill is offered for a non-enrolled PurchaseReUpCC coming from either redemption
        // flow, but only when no VAS list extra was supplied and the plan is recurring or absent.
        // A non-enrolled activation from the activation flow on a multi-line setup also gets the
        // row. Both cases set the confirm wording on the button and the terms text.
        if ((callingActivity.equals("RedemptionPurchaseFlowControlActivity") || callingActivity.equals("MulitlineRedemptionFlowControlActivity"))
                && !isAutoRefillEnrolled && purchaseType.equals("PurchaseReUpCC")
                && (isPlanPresentAndPlanRecurring() || selectedPlan == null) && selectedVasPlansList == null) {
            autoReupLayout.setVisibility(View.VISIBLE);
            confirmPurchaseBtn.setText(getResources().getString(R.string.confirmpurchase));
            bb_link_termsConditions.setText(CommonUIUtilities.getFormattedTextWithLink(getApplicationContext(), getString(R.string.confirmpurchase)));
        } else if (callingActivity.equals("ActivationFlowControlActivity") && CommonUIGlobalValues.isMultiLine() && !isAutoRefillEnrolled) {
            autoReupLayout.setVisibility(View.VISIBLE);
            confirmPurchaseBtn.setText(getResources().getString(R.string.confirmpurchase));
            bb_link_termsConditions.setText(CommonUIUtilities.getFormattedTextWithLink(getApplicationContext(), getString(R.string.confirmpurchase)));
        }
    }

    /**
     * A null plan counts as not recurring here, and the caller tests for null separately.
     */
    private boolean isPlanPresentAndPlanRecurring() {
        return selectedPlan != null && selectedPlan.getPlanRecurring();
    }

    private void initForEnrollManageOrActivationEnroll() {
        // Same extras as the non-enrol path, plus the immediate-enrolment flag that decides the
        // total label.
        selectedPlan = extras.getParcelable("Selected_Plan");
        guestCreditCard = extras.getParcelable("Guest_CreditCard");
        isEnrollNow = extras.getBoolean("Enrollment_ServiceType");
        enteredPromoCode = extras.getString("Promo Code");
        selectedVasPlansList = extras.getParcelableArrayList("Selected_Value_Added_Service_List");
        if (getIntent().hasExtra("Selected_UpSells_Service_List")) {
            selectedUpSellsPlansList = extras.getParcelableArrayList("Selected_UpSells_Service_List");
            redemptionRequestDataHolder.setSelectedUpSellsPlansList(selectedUpSellsPlansList);
        }
        // An enrol purchase from a redemption flow, with no VAS plans and no existing auto refill
        // enrolment, gets the enrol wording and the toggle row.
        if ((callingActivity.equals("RedemptionPurchaseFlowControlActivity") || callingActivity.equals("MulitlineRedemptionFlowControlActivity"))
                && !isAutoRefillEnrolled && purchaseType.equals("PurchaseEnrollReUp")) {
            if (selectedVasPlansList == null || selectedVasPlansList.isEmpty()) {
                updateConfirmButtonText();
            }
        }
        // A row that is already visible with an enrol type also gets the enrol wording. This
        // covers the re-init after enableAutoRefill, when the row was shown earlier.
        if (autoReupLayout.getVisibility() == View.VISIBLE && (purchaseType.equals("PurchaseEnrollReUp") || purchaseType.equals("PurchaseActivationEnroll"))) {
            updateConfirmButtonText();
        }
        if (!isEnrollNow) {
            bb_totalcharges.setText(getResources().getString(R.string.bb_totalchargesonduedate));
        }
    }

    /**
     * Sets the enrol wording on both the button and the linked terms text. The row is shown unless
     * the screen was opened for the enrol action itself.
     */
    private void updateConfirmButtonText() {
        confirmPurchaseBtn.setText(getResources().getString(R.string.confirmEnroll));
        bb_link_termsConditions.setText(CommonUIUtilities.getFormattedTextWithLink(getApplicationContext(), getString(R.string.confirmEnroll)));
        if (!isEnrollInAutoRefillAction)
            autoReupLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the current enrolment plan is read. processData builds its single row from this plan,
     * not from selectedPlan.
     */
    private void initForManageApplyNow() {
        currentEnrollmentPlan = extras.getParcelable("Current Enrollment Plan");
        isEnrollNow = extras.getBoolean("Enrollment_ServiceType");
        enteredPromoCode = extras.getString("Promo Code");
        if (!isEnrollNow) {
            bb_totalcharges.setText(getResources().getString(R.string.bb_totalchargesonduedate));
        }
    }

    /**
     * Plan rows are built only for a single-line redemption purchase, and the divider view is
     * shown with them. Activation types have no redemption holder and multi-line purchases skip
     * this step, so billingPlans keeps whatever it held before.
     */
    private void processDataAndFormatBBDesc() {
        if (redemptionRequestDataHolder != null && !redemptionRequestDataHolder.isMultilinePurchase()) {
            findViewById(R.id.view1).setVisibility(View.VISIBLE);
            processData();
        }
    }

    /**
     * An account id or a guest card lets the estimate run now. Otherwise login opens for a result,
     * and onActivityResult carries on from there.
     */
    private void navigateToNext() {
        if (GlobalOauthValues.isAccountIdPresent() || guestCreditCard != null) {
             performTaxCalculation();
        } else {
            Intent mIntent = new Intent(context, LoginPopupActivity.class);
            mIntent.putExtra("Login_Full_Screen", false);
            mIntent.putExtra("Retrun_result", true);
            startActivityForResult(mIntent, ConstantsUILib.LOGIN_REQUEST);
        }
    }

    /**
     * Both activation types use the activation holder. Every other type, including
     * PurchaseManageReUpApplyNow, goes through the redemption request.
     */
    private void performTaxCalculation() {
        switch (purchaseType) {
            case "PurchaseActivationEnroll":
            case "PurchaseActivation":
                performEstimateOrderActivationRequest();
                break;
            default:
                performEstimateOrderRedemptionRequest();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                performTaxCalculation();
            }
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                setResult(ConstantsUILib.LOGIN_FAILURE, null);
                finish();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                setResult(ConstantsUILib.LOGIN_CANCEL, null);
                finish();
            }
        }
    }

    /**
     * Clears the rows, then rebuilds them: the base plan row comes first, followed by one row per
     * VAS plan. The brand check picks the second description field for one brand and the first
     * field for all others. For example, a plan with two VAS plans gives three rows.
     */
    private void processData() {
        billingPlans.clear();
        switch (purchaseType) {
            case "PurchaseActivation":
            case "PurchaseReUpCC":
                // Declared once in the first case; the later cases reuse it because the whole
                // switch body is one scope.
                BillingPlansModel basePlanData;
                if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                    basePlanData = new BillingPlansModel(selectedPlan.getPlanDescription2(), selectedPlan.getPlanPrice());
                } else {
                    basePlanData = new BillingPlansModel(selectedPlan.getPlanDescription(), selectedPlan.getPlanPrice());
                }
                billingPlans.add(basePlanData);
                if (selectedVasPlansList != null) {
                    for (int i = 0; i < selectedVasPlansList.size(); i++) {
                        BillingPlansModel vasPlan;
                        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                            vasPlan = new BillingPlansModel(selectedVasPlansList.get(i).getPlanDescription2(), selectedVasPlansList.get(i).getPlanPrice());
                        } else
                            vasPlan = new BillingPlansModel(selectedVasPlansList.get(i).getPlanDescription(), selectedVasPlansList.get(i).getPlanPrice());
                        billingPlans.add(vasPlan);
                    }
                }
                break;
            // The guest path builds its rows the same way as the card and activation path.
            case "PurchaseReUpGuest":
                if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                    basePlanData = new BillingPlansModel(selectedPlan.getPlanDescription2(), selectedPlan.getPlanPrice());
                } else {
                    basePlanData = new BillingPlansModel(selectedPlan.getPlanDescription(), selectedPlan.getPlanPrice());
                }

                billingPlans.add(basePlanData);
                if (selectedVasPlansList != null) {
                    for (int i = 0; i < selectedVasPlansList.size(); i++) {
                        BillingPlansModel vasPlan;
                        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                            vasPlan = new BillingPlansModel(selectedVasPlansList.get(i).getPlanDescription2(), selectedVasPlansList.get(i).getPlanPrice());
                        } else
                            vasPlan = new BillingPlansModel(selectedVasPlansList.get(i).getPlanDescription(), selectedVasPlansList.get(i).getPlanPrice());
                        billingPlans.add(vasPlan);
                    }
                }
                break;
            case "PurchaseActivationEnroll":
            case "PurchaseEnrollReUp":
            case "PurchaseManageReUp":
                // Enrol types show the plan's regular price on the base row.
                String basePlanPrice = selectedPlan.getPlanPrice();
                if (selectedPlan.getEnrollmentPromotion() != null) {
                    selectedPlan.getEnrollmentPromotion().getPlanPromoPrice();
                }
                if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                    basePlanData = new BillingPlansModel(selectedPlan.getPlanDescription2(), basePlanPrice);
                } else {
                    basePlanData = new BillingPlansModel(selectedPlan.getPlanDescription(), basePlanPrice);
                }
                billingPlans.add(basePlanData);
                if (selectedVasPlansList != null) {
                    for (int i = 0; i < selectedVasPlansList.size(); i++) {
                        BillingPlansModel vasPlan;
                        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                            vasPlan = new BillingPlansModel(selectedVasPlansList.get(i).getPlanDescription2(), selectedVasPlansList.get(i).getPlanPrice());
                        } else
                            vasPlan = new BillingPlansModel(selectedVasPlansList.get(i).getPlanDescription(), selectedVasPlansList.get(i).getPlanPrice());
                        billingPlans.add(vasPlan);
                    }
                }
                break;
            case "PurchaseManageReUpApplyNow":
                // Apply-now shows only the current enrolment plan's row, with no VAS rows.
                String currentEnrollmentPlanPrice = currentEnrollmentPlan.getPlan().getPlanPrice();
                if (currentEnrollmentPlan.getPlan().getPromo() != null) {
                    currentEnrollmentPlan.getPlan().getPromo().getPlanPromoPrice();
                }
                if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                    basePlanData = new BillingPlansModel(currentEnrollmentPlan.getPlan().getPlanDescription2(), currentEnrollmentPlanPrice);
                } else {
                    basePlanData = new BillingPlansModel(currentEnrollmentPlan.getPlan().getPlanDescription(), currentEnrollmentPlanPrice);
                }
                billingPlans.add(basePlanData);
                break;
        }

    }

    /**
     * Writes the totals from the estimate. The discount row appears only when the discount is
     * nonzero and the account is not multi-line, and it shows the absolute value, so -5.0 is
     * displayed as the formatted 5.0. A total of exactly 0 shows the free text and the payment
     * disclaimer; any other total shows the formatted amount and hides the disclaimer.
     */
    private void updateTaxCharges(Double subtotal, Double totalDiscount, Double totalCharge, ArrayList<Discounts> discounts) {
        bb_subtotal_value.setText(CommonUIUtilities.getFormatedAmount(subtotal));
        if (totalDiscount != 0 && !CommonUIGlobalValues.isMultiLine()) {
            bb_discountamount_layout.setVisibility(View.VISIBLE);
            bb_discountamount_value.setText(CommonUIUtilities.getFormatedAmount(Math.abs(totalDiscount)));
        } else {
            bb_discountamount_layout.setVisibility(View.GONE);
        }
        if (totalCharge == 0) {
            bb_totalcharges_value.setText(getResources().getString(R.string.free_txt));
            acp_credit_disclaimer_lay.setVisibility(View.VISIBLE);
            setCreditCardACPDisclaimer();
        }
        else
        {
            bb_totalcharges_value.setText(CommonUIUtilities.getFormatedAmount(totalCharge));
            acp_credit_disclaimer_lay.setVisibility(View.GONE);
        }
        // The per-discount rows are refreshed on every estimate.
        setDiscounts(discounts);
    }

    /**
     * Sets text only when the total label reads as free. The auto refill wording is chosen from
     * isAutoPaySelected at the moment the estimate returns, so the new estimate sent after each
     * toggle refreshes it.
     */
    private void setCreditCardACPDisclaimer () {

        if (bb_totalcharges_value.getText().toString().equalsIgnoreCase(getResources().getString(R.string.free_txt))) {

            if (isAutoPaySelected) {
                acp_credit_disclaimer.setText(getResources().getString(R.string.credit_card_disclaimer_acp_refill));
            } else {
                acp_credit_disclaimer.setText(getResources().getString(R.string.credit_card_disclaimer_acp));
            }
        }
    }

    /**
     * Each discount's specification name selects its row. Names not listed here are ignored, and a
     * row whose name is missing from this response keeps its previous visibility. Alternate
     * colours are applied again even when discounts is null.
     */
    private void setDiscounts(ArrayList<Discounts> discounts) {
        if (discounts != null) {
            String discValue;
            for (int j = 0; j < discounts.size(); j++) {
                String discName = discounts.get(j).getSpecifications().getName();
                discValue = discounts.get(j).getSpecifications().getValue();

                switch (discName) {
                    case "MULTILINE_DISCOUNT":
                        displayDiscountIfConditionsMet(discValue, bb_multiline_disc_layout, bb_multiline_disc_val);
                        break;

                    case "EMPLOYEE_DISCOUNT":
                        displayDiscountIfConditionsMet(discValue, bb_employee_multiline_disc_layout, bb_employee_multiline_disc_val);
                        break;

                    case "LIFELINE_USF":
                        displayDiscountIfConditionsMet(discValue, bb_lifeline_usf_layout, bb_lifeline_usf_val);
                        break;

                    case "LIFELINE_CA":
                        displayDiscountIfConditionsMet(discValue, bb_lifeline_ca_layout, bb_lifeline_ca_val);
                        break;

                    case "LIFELINE_HIGH_SUPPORT":
                        displayDiscountIfConditionsMet(discValue, bb_lifeline_high_support_layout, bb_lifeline_high_support_val);
                        break;

                    case "LIFELINE_LOW_SUPPORT":
                        displayDiscountIfConditionsMet(discValue, bb_lifeline_low_support_layout, bb_lifeline_low_support_val);
                        break;

                    case "LIFELINE_CA_TRIBAL":
                        displayDiscountIfConditionsMet(discValue, bb_lifeline_ca_tribal_layout, bb_lifeline_ca_tribal_val);
                        break;

                    case "LIFELINE_USF_TRIBAL":
                        displayDiscountIfConditionsMet(discValue, bb_lifeline_usf_tribal_layout, bb_lifeline_usf_tribal_val);
                        break;

                    case "AMAZON_DISCOUNT":
                        displayDiscountIfConditionsMet(discValue, bb_amazon_discount_layout, bb_amazon_disc_val);
                        break;

                    case "AUTOREFILL_DISCOUNT":
                        displayDiscountIfConditionsMet(discValue, bb_autorefill_disc_layout, bb_autorefill_disc_val);
                        break;

                    case "DISC10PER":
                        displayDiscountIfConditionsMet(discValue, bb_disc_10_layout, bb_disc_10_val);
                        break;

                    case "CASHONACT":
                        displayDiscountIfConditionsMet(discValue, bb_cash_on_act_layout, bb_cash_on_act_val);
                        break;

                    case "ACP_DISCOUNT":
                        displayDiscountIfConditionsMet(discValue, bb_acp_disc_layout, bb_acp_disc_value);
                        break;


                    case "ACP_LIFELINE_DISCOUNT":
                        displayDiscountIfConditionsMet(discValue, bb_acp_lifeline_disc_layout, bb_acp_lifeline_disc_value);
                        break;


                    case "LIFELINE_DISCOUNT":
                        displayDiscountIfConditionsMet(discValue, bb_lifeline_disc_layout, bb_lifeline_disc_value);
                        break;


                }
            }
        }
        setViewsAlternateColors();
    }

    /**
     * Empty values and values of zero or less hide the row: 2.50 shows, while 0 and -3 hide. A
     * non-numeric value throws, and the estimate listener's catch turns that into an
     * invalid-response dialog.
     */
    private void displayDiscountIfConditionsMet(String discValue, LinearLayout discountLayout, TextView discountValueTextview) {
        if (!discValue.isEmpty() && Double.parseDouble(discValue) > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            discountValueTextview.setText(CommonUIUtilities.getFormatedAmount(Double.parseDouble(discValue)));
        } else {
            discountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the rows of the estimate layout in display order, up to the total charges row.
     * LinearLayout children are added directly, and the discounts container adds its own children
     * instead of itself. For example, [subtotal, discounts{a, b}, total, ...] gives [subtotal, a,
     * b]. Visibility is not checked while collecting.
     */
    private void setViewsAlternateColors() {
        mEstimateItems = findViewById(R.id.estimate_items_layout);
        List<View> listOfViews = new ArrayList<View>();
        outerloop:
        for (int index1 = 0; index1 < mEstimateItems.getChildCount(); index1++) {
            final View child1 = mEstimateItems.getChildAt(index1);
            if (child1 instanceof LinearLayout || child1.getId() == R.id.purchase_discounts) {
                if (child1.getId() == R.id.bb_totalcharges_layout) {
                    // Stops at the total row, so the total and everything after it are left out of
                    // the colouring.
                    break;
                }
                if (child1.getId() == R.id.purchase_discounts) {
                    for (int index2 = 0; index2 < ((ViewGroup) child1).getChildCount(); index2++) {
                        final View childView = ((ViewGroup) child1).getChildAt(index2);
                        listOfViews.add(childView);
                    }
                    continue outerloop;
                }
                listOfViews.add(child1);
            }

        }

        CommonUIUtilities.setAlternateColors(context, listOfViews);
    }

    //================================================ END: FORMAT BILLING BREAKDOWN LIST VIEW =====================================================

    String zipcode = CommonUIUtilities.getDefaultZipcode();

    /**
     * zipcode starts as the default zip code and is replaced here by the holder's estimate zip,
     * which the tax labels and the details screen then use. For a multi-line account the type is
     * set to REDEEM_BAN for a multi-line purchase and ACTIVATE_LINE otherwise. Other accounts keep
     * the type the builder set.
     */
    private void performEstimateOrderRedemptionRequest() {
        tfLogger.add(getClass().toString(), "performEstimateOrderRedemptionRequest", "  ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        // Only PurchaseEnrollReUp and PurchaseManageReUp count as enrolment. Apply-now and the
        // non-enrol types do not.
        boolean isEnrollmentPurchase = (purchaseType.equals("PurchaseEnrollReUp") || purchaseType.equals("PurchaseManageReUp"));
        CommonProductOrderEstimateRequest productOrderEstimateRequest = new CommonProductOrderEstimateRequest("ESTIMATE", isEnrollmentPurchase);
        productOrderEstimateRequest.requestBuilderforProductOrderEstimate(redemptionRequestDataHolder);
        if (redemptionRequestDataHolder.isMultilinePurchase()) {
            productOrderEstimateRequest.setOrderItems(productOrderEstimateRequest.buildOrderItemsMultiLineEstimate(redemptionRequestDataHolder));
        } else {
            productOrderEstimateRequest.setOrderItems(productOrderEstimateRequest.buildOrderItemsEstimate(redemptionRequestDataHolder));
        }
        productOrderEstimateRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        if(redemptionRequestDataHolder.isMultiLineAccount()){
            if(redemptionRequestDataHolder.isMultilinePurchase()){
                productOrderEstimateRequest.setType("REDEEM_BAN");
            } else {
                productOrderEstimateRequest.setType("ACTIVATE_LINE");
            }
        }

        zipcode = redemptionRequestDataHolder.getProductOrderEstmateZipCode();

        // Both estimate paths send the request with priority 50 and a null retry policy, and both
        // deliver the result to a new EstimateOrderListener.
        productOrderEstimateRequest.setPriority(50);
        productOrderEstimateRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(productOrderEstimateRequest, new EstimateOrderListener());
    }

    /**
     * Activation version of the estimate. For a multi-line account the type is ACTIVATE_LINE when
     * the billing account id is non-empty, and ACTIVATE_BAN when it is null or empty.
     */
    private void performEstimateOrderActivationRequest() {
        tfLogger.add(getClass().toString(), "performEstimateOrderActivationRequest", "  ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        boolean isEnrollmentPurchase = purchaseType.equals("PurchaseActivationEnroll");
        CommonProductOrderEstimateRequest productOrderEstimateRequest = new CommonProductOrderEstimateRequest("ESTIMATE", isEnrollmentPurchase);
        productOrderEstimateRequest.requestBuilderforProductOrderEstimate(activationRequestDataHolder);
        productOrderEstimateRequest.setOrderItems(productOrderEstimateRequest.buildOrderItemsEstimate(activationRequestDataHolder));
        productOrderEstimateRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());

        if(activationRequestDataHolder.isMultiLineAccount()){
            if(activationRequestDataHolder.getBillingAccountId() != null && !activationRequestDataHolder.getBillingAccountId().isEmpty()){
                productOrderEstimateRequest.setType("ACTIVATE_LINE");
            } else {
                productOrderEstimateRequest.setType("ACTIVATE_BAN");
            }
        }

        zipcode = activationRequestDataHolder.getProductOrderEstmateZipCode();

        productOrderEstimateRequest.setPriority(50);
        productOrderEstimateRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(productOrderEstimateRequest, new EstimateOrderListener());

    }

    /**
     * Receives the raw JSON from either estimate request. Each callback first stops the progress
     * view that the request method started.
     */
    private class EstimateOrderListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            // Codes of -10 or below show no dialog. A code of -1 is replaced by 90015, and any
            // other code above -10 is shown as it is.
            int exceptionError = requestFailureExceptionCheck(spiceException);
            if (exceptionError > -10) {
                GenericErrorDialogFragment genericErrorDialogFragment;
                if (exceptionError == -1) {
                    exceptionError = 90015;
                }
                genericErrorDialogFragment = new GenericErrorDialogFragment(exceptionError, null, getResources().getString(R.string.ok), null);
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogFragment.setCancelable(false);
                genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            ResponseEstimateOrder responseEstimateOrder;
            pd.stopCustomProgressDialog();
            // A null body gets error 90014 and stops, before any parsing.
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogFragment.setCancelable(false);
                genericErrorDialogCommit(genericErrorDialogFragment, "Response Result null");
                return; // EXIT POINT: return
            }

            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

            // Unknown JSON properties are ignored, so extra server fields do not make parsing
            // fail.
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                responseEstimateOrder = mapper.readValue(result, ResponseEstimateOrder.class);

                if (responseEstimateOrder.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {

                    //check tax and display
                    responseEstimateOrder.getEstimateOrderResponse().getOrderPrice().getTax().validatePurchaseTax();
                    Tax tax = responseEstimateOrder.getEstimateOrderResponse().getOrderPrice().getTax();
                    Price price = responseEstimateOrder.getEstimateOrderResponse().getOrderPrice().getPrice();
                    ArrayList<Discounts> discounts = responseEstimateOrder.getEstimateOrderResponse().getOrderPrice().getDiscounts();
                    // The subtotal is the price amount, and the total is the tax object's amount
                    // with discount and tax applied.
                    updateTaxCharges(price.getAmount(), tax.getTotalDiscount(), tax.getTotalAmountWithDiscountAndTax(), discounts);

                    // Order items are kept, and their serials checked, only when both the account
                    // and this purchase are multi-line.
                    if (CommonUIGlobalValues.isMultiLine() && isMultilinePurchase) {
                        orderItemsEstimate = responseEstimateOrder.getEstimateOrderResponse().getOrderItems();
                        validateInformationForTransaction();
                    }

                    // orderPrice must be set before setMandatoryAndOtherTaxes runs, because the
                    // tax list methods read it.
                    orderPrice = responseEstimateOrder.getEstimateOrderResponse().getOrderPrice();
                    setMandatoryAndOtherTaxes();

                    if (orderPrice != null) {
                        // The plan rows are rebuilt after every successful estimate.
                        processDataAndFormatBBDesc();
                    }
                } else {

                    // The response code is parsed as an int. Every branch shows the server's
                    // description in an OK dialog tied to errorListener. A non-numeric code throws
                    // into the catch below.
                    int responseCode = Integer.parseInt(responseEstimateOrder.getStatus().getResponseCode());
                    GenericErrorDialogFragment genericErrorDialogFragment;
                    switch (responseCode) {

                        case 10100:
                            genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, responseEstimateOrder.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                            genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogFragment.setCancelable(false);
                            genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                            break;
                        case 11800:
                            genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, responseEstimateOrder.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                            genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogFragment.setCancelable(false);
                            genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                            break;
                        default:

                            genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, responseEstimateOrder.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                            genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogFragment.setCancelable(false);
                            genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                            break;
                    }

                }

            } catch (Exception e) {
                // Any exception during parsing or display, including a missing nested object, is
                // logged with the raw result and shown as error 90014.
                writeToCrashlytics(result, e);
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null,getResources().getString(R.string.ok), null);
                genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogFragment.setCancelable(false);
                genericErrorDialogCommit(genericErrorDialogFragment, "Invalid Response");
            }

        }
    }

    /**
     * For one brand, a non-empty taxItems list selects the item-based display. An empty or null
     * list, and every other brand, use the line-item display.
     */
    private void setMandatoryAndOtherTaxes() {
        if(GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")){
            ArrayList<TaxItems> taxItems = orderPrice.getTaxItems();
            if(taxItems != null && !taxItems.isEmpty())
                setUTETaxes();
            else
                setSplitTaxes();
        } else {
            setSplitTaxes();
        }
    }

    /**
     * Totals come from orderPrice. Each tax item is sorted by its extension named taxSurchargeInd:
     * the value T goes to mandatory, S goes to other, and any other value goes to neither. A
     * section with no items is hidden. Both adapters get empty info callbacks, so tapping info
     * here opens nothing. Any exception is rethrown wrapped in a RuntimeException.
     */
    private void setUTETaxes(){
        try {
            double mandatoryTaxes = orderPrice.getTotalMandatoryTaxAmount();
            double otherTaxes = orderPrice.getTotalOtherTaxAmount();
            bb_mandatory_taxes_fees_total.setText(CommonUIUtilities.getFormatedAmount(mandatoryTaxes));
            bb_other_fees_surcharge_total.setText(CommonUIUtilities.getFormatedAmount(otherTaxes));
            String formatedZipCode = context.getString(R.string.based_on_your_zip_code) + " " + zipcode;
            tvBasedonZipcodeOther.setText(formatedZipCode);
            tvBasedonZipcodeMandatory.setText(formatedZipCode);

            ArrayList<TaxItems> taxItems = orderPrice.getTaxItems();
            if(taxItems != null && !taxItems.isEmpty()){
                ArrayList<TaxItems> mandatoryTaxes1 = new ArrayList<>();
                ArrayList<TaxItems> surcharges = new ArrayList<>();
                for (int i = 0; i < taxItems.size(); i++) {
                    TaxItems taxItem = taxItems.get(i);
                    ArrayList<TaxItemExtensionItem> taxItemExtension = taxItem.getTaxItemExtension();

                    for (int j = 0; j < taxItemExtension.size(); j++) {
                        TaxItemExtensionItem taxItemExtensionItem = taxItemExtension.get(j);
                        if (taxItemExtensionItem.getName().equalsIgnoreCase("taxSurchargeInd")){
                            if(taxItemExtensionItem.getValue().equalsIgnoreCase("T"))
                                mandatoryTaxes1.add(taxItem);
                            else if(taxItemExtensionItem.getValue().equalsIgnoreCase("S"))
                                surcharges.add(taxItem);
                        }

                    }
                }

                if(!mandatoryTaxes1.isEmpty()) {
                    layout_mandatory_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                    UTETaxListAdapter taxListAdapter = new UTETaxListAdapter(context, mandatoryTaxes1, (description, description2, taxType) -> {

                    });
                    rvMandatoryTaxes.setAdapter(taxListAdapter);
                    layout_mandatory_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.mandatory_taxes_fees_title)+", "+bb_mandatory_taxes_fees_total.getText().toString()+", "+getResources().getString(R.string.collapsed));
                } else {
                    layout_mandatory_taxes_fees_surcharges.setVisibility(View.GONE);
                }
                if(!surcharges.isEmpty()){
                    layout_other_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                    UTETaxListAdapter tax = new UTETaxListAdapter(context, surcharges, (description, description2, taxType) -> {

                    });
                    rvOtherTaxes.setAdapter(tax);
                    layout_other_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.other_fees_surcharges_title)+", "+bb_other_fees_surcharge_total.getText().toString()+", "+getResources().getString(R.string.collapsed));
                } else {
                    layout_other_taxes_fees_surcharges.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Line items with taxType 0 are mandatory and those with 1 are other; any other type is
     * dropped. Each section's adapter uses the label map and opens infoIconPopup on an info tap.
     * Exceptions are printed and swallowed, so views updated before a failure keep their new
     * values.
     */
    private void setSplitTaxes() {
        try {
            // taxLabelMap is replaced here, and the new map is also what the details screen
            // receives.
            taxLabelMap = CommonUIUtilities.getLabelHashmapFromOrderPriceExtension(orderPrice.getOrderPriceExtensions());

            Tax tax = orderPrice.getTax();
            double mandatoryTaxes = tax.getTotalMandatoryTaxAmount();
            double otherTaxes = tax.getTotalOtherTaxAmount();
            bb_mandatory_taxes_fees_total.setText(CommonUIUtilities.getFormatedAmount(mandatoryTaxes));
            bb_other_fees_surcharge_total.setText(CommonUIUtilities.getFormatedAmount(otherTaxes));
            String formatedZipCode = context.getString(R.string.based_on_your_zip_code) + " " + zipcode;
            tvBasedonZipcodeOther.setText(formatedZipCode);
            tvBasedonZipcodeMandatory.setText(formatedZipCode);

            ArrayList<TaxLineItems> mandatoryTaxes1 = new ArrayList<>();
            ArrayList<TaxLineItems> surcharges = new ArrayList<>();
            ArrayList<TaxLineItems> taxLineItems = tax.getTaxLineItems();

            if (taxLineItems != null) {
                for (int i = 0; i < taxLineItems.size(); i++) {
                    TaxLineItems taxLineItem = taxLineItems.get(i);
                    if ("0".equalsIgnoreCase(taxLineItem.getTaxType()))
                        mandatoryTaxes1.add(taxLineItem);
                    else if ("1".equalsIgnoreCase(taxLineItem.getTaxType()))
                        surcharges.add(taxLineItem);
                }
            }
            if(!mandatoryTaxes1.isEmpty()) {
                layout_mandatory_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                TaxListAdapter taxListAdapter = new TaxListAdapter(context, mandatoryTaxes1, taxLabelMap, (description, description2, taxType) -> {
                    infoIconPopup(description, description2, taxType);
                });
                taxListAdapter.setFromEstimateTaxList(true);
                rvMandatoryTaxes.setAdapter(taxListAdapter);
                layout_mandatory_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.mandatory_taxes_fees_title)+", "+bb_mandatory_taxes_fees_total.getText().toString()+", "+getResources().getString(R.string.collapsed));
            }
            else
                layout_mandatory_taxes_fees_surcharges.setVisibility(View.GONE);
            if(!surcharges.isEmpty()){
                layout_other_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                TaxListAdapter otherTaxListAdapter = new TaxListAdapter(context, surcharges, taxLabelMap,(description, description2, taxType) -> {
                    infoIconPopup(description, description2, taxType);
                });
                otherTaxListAdapter.setFromEstimateTaxList(true);
                rvOtherTaxes.setAdapter(otherTaxListAdapter);
                layout_other_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.other_fees_surcharges_title)+", "+bb_other_fees_surcharge_total.getText().toString()+", "+getResources().getString(R.string.collapsed));
            } else {
                layout_other_taxes_fees_surcharges.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The right button only dismisses the dialog. The left button ends the screen with
     * BILLING_BREAKDOWN_FAILURE.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            setResult(ConstantsUILib.BILLING_BREAKDOWN_FAILURE, null);
            finish();
        }
    };

    /**
     * Both buttons only dismiss the dialog, so the user stays on the breakdown.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorInvalidInfoForTransaction = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Flags the transaction when any order item's serial starts with T, in either case, or
     * otherwise is not exactly 10 characters long; the second test reduces to a length check. For
     * example, T123 and a 19-character serial are flagged, while a 10-character serial starting
     * with 8 passes. The loop stops at the first flagged item.
     */
    private void validateInformationForTransaction() {
        for (OrderItemsEstimateResponse orderItemsEstimateResponse : orderItemsEstimate) {
            String iccId = orderItemsEstimateResponse.getOrderProductInfo().getProductSerialNumber();

            if (String.valueOf(iccId.charAt(0)).equalsIgnoreCase("T") || ((!String.valueOf(iccId.charAt(0)).equalsIgnoreCase("T")) && iccId.length() != 10)) {
                isMissingValuesForTransaction = true;
                break;
            }
        }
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
     * Back returns a cancel result with the current purchaseType, so a toggle change still reaches
     * the caller.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PurchaseType", purchaseType);
        setResult(ConstantsUILib.BILLING_BREAKDOWN_CANCEL, intent);
        finish();
    }

    /**
     * The success result carries purchaseType, which reflects the final toggle state.
     */
    private void returnBillingBreakDownResult(){
        Intent intent = new Intent();
        intent.putExtra("PurchaseType", purchaseType);
        setResult(ConstantsUILib.BILLING_BREAKDOWN_SUCCESS, intent);
        finish();
    }

    /**
     * Binds the views once and must run after context is set. The zip labels use zipcode's default
     * value until an estimate replaces it.
     */
    private void initViews() {
        taxTextInfo = (ImageView) findViewById(R.id.bb_tax_info);
        autoReupBtn = findViewById(R.id.bb_autoenroll_btn);
        bb_totalcharges = findViewById(R.id.bb_totalcharges);
        confirmPurchaseBtn = findViewById(R.id.confirmpurchaseBtn);
        sim_nickname_text = findViewById(R.id.sim_nickname_text);
        billingPlansList = findViewById(R.id.billingPlansList);
        bb_discountamount = findViewById(R.id.bb_discountamount);
        bb_totalcharges_details = findViewById(R.id.bb_totalcharges_details);
        bb_link_termsConditions = findViewById(R.id.bb_link_termsConditions);
        bb_cash_on_act_val = findViewById(R.id.bb_cashonact_disc_value);
        bb_lifeline_usf_val = findViewById(R.id.bb_lifelineusf_disc_value);
        bb_lifeline_ca_val = findViewById(R.id.bb_lifelineca_disc_value);
        bb_multiline_disc_val = findViewById(R.id.bb_multiline_disc_value);
        bb_totalcharges_value = findViewById(R.id.bb_totalcharges_value);
        bb_subtotal_value = findViewById(R.id.bb_subtotal_value);
        bb_discountamount_value = (TextView) findViewById(R.id.bb_discountamount_value);
        bb_lifeline_high_support_val = findViewById(R.id.bb_lifeline_highsupport_disc_value);
        bb_lifeline_low_support_val = findViewById(R.id.bb_lifeline_lowsupport_disc_value);
        bb_lifeline_ca_tribal_val = findViewById(R.id.bb_lifeline_ca_tribal_disc_value);
        bb_lifeline_usf_tribal_val = findViewById(R.id.bb_lifeline_usf_tribal_disc_value);
        bb_amazon_disc_val = findViewById(R.id.bb_amazon_disc_value);
        bb_autorefill_disc_val = findViewById(R.id.bb_autorefill_disc_value);
        bb_disc_10_val = findViewById(R.id.bb_disc_10_value);
        bb_employee_multiline_disc_val = findViewById(R.id.bb_employee_multiline_disc_value);
        bb_acp_disc_value = findViewById(R.id.bb_acp_disc_value);
        bb_acp_disc_layout = findViewById(R.id.bb_acp_disc_layout);
        bb_acp_lifeline_disc_value = findViewById(R.id.bb_acp_lifeline_disc_value);
        bb_acp_lifeline_disc_layout = findViewById(R.id.bb_acp_lifeline_disc_layout);
        bb_lifeline_disc_value = findViewById(R.id.bb_lifeline_disc_value);
        bb_lifeline_disc_layout = findViewById(R.id.bb_lifeline_disc_layout);
        autoReupLayout = findViewById(R.id.bb_autopayLayout);
        paymentMethodLayout = findViewById(R.id.payment_method_layout);
        paymentMethodImage = findViewById(R.id.payment_method_image);
        paymentMethodText = findViewById(R.id.payment_method_text);
        bb_multiline_disc_layout = findViewById(R.id.bb_multiline_disc_layout);
        bb_employee_multiline_disc_layout = findViewById(R.id.bb_employee_multilinedisc_layout);
        bb_lifeline_usf_layout = findViewById(R.id.bb_lifelineusf_layout);
        bb_lifeline_ca_layout = findViewById(R.id.bb_lifelineca_layout);
        bb_lifeline_high_support_layout = findViewById(R.id.bb_lifeline_highsupport_disc_layout);
        bb_lifeline_low_support_layout = findViewById(R.id.bb_lifeline_lowsupport_disc_layout);
        bb_lifeline_ca_tribal_layout = findViewById(R.id.bb_lifeline_ca_tribal_disc_layout);
        bb_lifeline_usf_tribal_layout = findViewById(R.id.bb_lifeline_usf_tribal_disc_layout);
        bb_amazon_discount_layout = findViewById(R.id.bb_amazon_disc_disc_layout);
        bb_autorefill_disc_layout = findViewById(R.id.bb_autorefill_disc_layout);
        bb_disc_10_layout = findViewById(R.id.bb_disc_10_layout);
        bb_cash_on_act_layout = findViewById(R.id.bb_cashonact_layout);
        bb_discountamount_layout = findViewById(R.id.bb_discountamount_layout);
        acp_credit_disclaimer_lay = findViewById(R.id.acp_credit_disclaimer_lay);
        acp_credit_disclaimer = findViewById(R.id.acp_credit_disclaimer);
        // Removes the plan list's dividers.
        billingPlansList.setDivider(null);
        billingPlansList.setDividerHeight(0);
        layout_mandatory_taxes_fees_surcharges = findViewById(R.id.layout_mandatory_taxes_fees_surcharges);
        layout_other_taxes_fees_surcharges = findViewById(R.id.layout_other_taxes_fees_surcharges);
        rvMandatoryTaxes = findViewById(R.id.rvMandatoryTaxes);
        // Nested scrolling is turned off for both tax lists, and each gets a vertical
        // LinearLayoutManager, which a RecyclerView needs before it can show items.
        rvMandatoryTaxes.setNestedScrollingEnabled(false);
        rvMandatoryTaxes.setLayoutManager(new LinearLayoutManager(this));
        rvOtherTaxes = findViewById(R.id.rvOtherTaxes);
        rvOtherTaxes.setNestedScrollingEnabled(false);
        rvOtherTaxes.setLayoutManager(new LinearLayoutManager(this));
        tvBasedonZipcodeMandatory = findViewById(R.id.tvBasedonZipcodeMandatory);
        tvBasedonZipcodeOther = findViewById(R.id.tvBasedonZipcodeOther);
        String formatedZipCode = context.getString(R.string.based_on_your_zip_code) + " " + zipcode;
        tvBasedonZipcodeOther.setText(formatedZipCode);
        tvBasedonZipcodeMandatory.setText(formatedZipCode);
        bb_mandatory_taxes_fees_image = findViewById(R.id.bb_mandatory_taxes_fees_expand_collapse);
        bb_other_taxes_surcharge_image = findViewById(R.id.bb_other_fees_surcharge_expand_collapse);
        bb_mandatory_taxes_fees_total = findViewById(R.id.pbb_mandatory_taxes_tax_fees_value);
        bb_other_fees_surcharge_total = findViewById(R.id.bb_other_taxes_fees_surcharge_total_value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The script fetch for the tax description ids runs on every resume, and infoIconPopup
        // reads whatever it has loaded.
        scriptContentUtility.performGetScriptDetails(Arrays.asList(getResources().getStringArray(R.array.tax_description_scripts)), ReUpWithCCBillingBreakdownActivity.class.getName());
    }
    /**
     * Looks up the script whose id equals description, and a later match overwrites an earlier
     * one. If the list is null or empty, or reading it throws, updateScriptContent supplies local
     * resource strings instead. scriptContent is a field, so a lookup with no match keeps its
     * previous value.
     */
    public void infoIconPopup(String description, String description2, int taxType) {
        ScrollTextDialog scrollTextDialog = new ScrollTextDialog();
        scrollTextDialog.init();
        try {
            List<ResponseScript.Scripts> scriptList = scriptContentUtility.getScriptValues();
            if (scriptList != null && scriptList.size() > 0) {
                for (int i = 0; i < scriptList.size(); i++) {
                    String scriptId = scriptList.get(i).getScriptId();
                    String value = scriptList.get(i).getScriptContent();
                    if (description.equals(scriptId)) {
                        scriptContent = value;
                        continue;
                    }
                }
            } else {
                updateScriptContent(description);
            }
        } catch (Exception e) {
            MyAccountFirebaseLogs.crashlyticsLogException(e);
            updateScriptContent(description);
        }
        // description2 becomes the dialog title and scriptContent the body, and a single OK button
        // closes it.
        scrollTextDialog.setFields(description2, scriptContent);
        scrollTextDialog.commitDialog(this, "PaymentHistoryDetailsFragment");
        scrollTextDialog.setRightButtonText(getResources().getString(R.string.ok));
        scrollTextDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Each check runs separately. A description equal to one of the four constants, ignoring case,
     * sets that constant's resource string. Any other description leaves scriptContent unchanged.
     */
    public void updateScriptContent(String description) {
        if (description.equalsIgnoreCase(ResponseScript.BAT_24268_TAX)) {
            scriptContent = getResources().getString(R.string.BAT_24271_tax);
        }
        if (description.equalsIgnoreCase(ResponseScript.BAT_24269_E911)) {
            scriptContent = getResources().getString(R.string.BAT_24269_e911);
        }
        if (description.equalsIgnoreCase(ResponseScript.BAT_24271_REGULATORY_TAX)) {
            scriptContent = getResources().getString(R.string.BAT_24268_regulatory_tax);
        }
        if (description.equalsIgnoreCase(ResponseScript.BAT_24270_FEDERAL_TAX)) {
            scriptContent = getResources().getString(R.string.BAT_24270_federal_tax);
        }
    }

}
