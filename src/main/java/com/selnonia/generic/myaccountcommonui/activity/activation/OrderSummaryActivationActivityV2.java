/*
 * Builds a read-only summary screen for a completed activation order from the intent extras: a
 * list of order items, an optional billing account, loyalty and points-currency flags, a device
 * nickname, and an optional transaction type and device. onCreate copies the extras into fields.
 * initializeVariables then reads the first item's related services and extension name/value pairs,
 * every item's serial number and phone or ticket values, and the billing account. For each match
 * it reveals a row and writes a labelled section into emailMsgMap. setViewsAlternateColors shades
 * the rows, and the email menu action turns emailMsgMap into a message body. onStop copies account
 * and device details into global survey metadata before starting the surveys.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsMetaData;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CreditCardV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedServicesV1;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceExtension;
import com.urbanairship.UAirship;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Most fields are set during onCreate and initializeVariables and read again later by sendEmail
 * and setQualtricsSurvey, so the screen's state is held here rather than in locals.
 */
public class OrderSummaryActivationActivityV2 extends BaseUIActivity {

    /**
     * Must hold at least one item. The first element supplies the related services, the plan and
     * payment extensions and the service messages, while every element contributes a serial number
     * and a phone or ticket line.
     */
    private ArrayList<OrderItemsResponse>  orderItemsArrayList;
    /**
     * Taken from the first order item in initializeVariables; the service extension pass later
     * reaches the same object again through that item.
     */
    private RelatedServicesV1 relatedServices;
    /**
     * Reassigned as the code moves between items: it holds each item's list in turn in the
     * multi-item phone loop, then is reset to the first item's list for the plan and payment pass.
     */
    private ArrayList<OrderItemExtension> orderItemExtensionArrayList;
    private ArrayList<ServiceExtension> serviceExtensionArrayList;

    private BillingAccountResponseV2 billingAccount;
    /**
     * These carry values between iterations of the extension loop so a later entry can build on an
     * earlier one; for example, planDescription2 appends to description. They start null, so the
     * order of extensions in the list matters.
     */
    private String typeOfcard, plandesc2, plandesc3,description,vasPlandesc2,vasPlandesc3,vasDescription;
    private LinearLayout mTransanctionSummaryParentLayout;
    private Context mContext;
    /**
     * A LinkedHashMap keeps insertion order, so email sections appear in the order of the key list
     * prefilled in initializeVariables. Putting an existing key replaces its value without moving
     * it, while keys outside that list, such as the payment method or spent-points labels, are
     * appended after all prefilled ones.
     */
    private LinkedHashMap<String, String> emailMsgMap;
    private boolean isLrpEnrolled;
    private boolean isCurrencyTypePoints;
    /**
     * Defaults to an empty string so the survey transaction type is blank when the extra is
     * absent.
     */
    private String qualtricsTransactionType = "";
    private String nickName;
    private String actionBarTitle;

    //paypal
    private LinearLayout layoutPaymentMethod;
    /**
     * Kept as a field, unlike the other text views, together with its container
     * layoutPaymentMethod.
     */
    private TextView txtPaymentMethod;
    private QualtricsDataHelper qualtricsDataHelper;
    /**
     * Stays null when the device extra is missing; setQualtricsSurvey then catches the resulting
     * exceptions and stores empty strings.
     */
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initializeVariables and setViewsAlternateColors look
        // up their views.
        setContentView(R.layout.transaction_summary_activation);

        actionBarTitle = getResources().getString(R.string.transaction_summary_title);
        setActionBarToolBar(actionBarTitle);

        // The activity must be started with extras. The order items list in particular must be
        // present and non-empty, since initializeVariables reads its first element
        // unconditionally.
        Bundle transSumDetails = getIntent().getExtras();

        // Kept for setViewsAlternateColors, which passes it to the shared color helper.
        mContext = this;
        orderItemsArrayList = transSumDetails.getParcelableArrayList("ORDER_ITEMS_ARRAY_LIST");
        billingAccount = transSumDetails.getParcelable("BILLING_ACCOUNT_DETAILS");
        // Gates whether the bill's accrued points are shown later.
        isLrpEnrolled = transSumDetails.getBoolean("isLoyaltyRewardsEnrolled");

        // When true, the billing total is shown as a whole number of points under the spent-points
        // label instead of as a formatted amount.
        isCurrencyTypePoints = transSumDetails.getBoolean("IS_CURRENCY_CODE_POINTS");

        nickName = transSumDetails.getString("Nickname");
        if(getIntent().hasExtra("QUALTRICS_TRANSACTION_TYPE")) {
            qualtricsTransactionType = transSumDetails.getString("QUALTRICS_TRANSACTION_TYPE");
        }
        if(getIntent().hasExtra("qualtrics_device")) {
            device =transSumDetails.getParcelable("qualtrics_device");
        }
        // Runs after every extra has been copied into fields, because the row logic reads
        // billingAccount, isLrpEnrolled and isCurrencyTypePoints. The colors are applied
        // afterwards to the rows that now exist.
        initializeVariables();
        setViewsAlternateColors();
    }

    private void initializeVariables() {
        // Initializing Layouts
        LinearLayout layoutServiceEndDate = findViewById(R.id.layoutServiceEndDate);
        LinearLayout layoutMinutes = findViewById(R.id.layoutMinutes);
        LinearLayout layoutGroupName = findViewById(R.id.layoutGroupName);
        LinearLayout layoutPlan = findViewById(R.id.layoutPlan);
        LinearLayout layoutVasPlan = findViewById(R.id.layoutVasPlan);
        LinearLayout layoutSms = findViewById(R.id.layoutSms);
        LinearLayout layoutData = findViewById(R.id.layoutData);
        LinearLayout layoutAccessNumber = findViewById(R.id.layoutAccessNumber);
        LinearLayout layoutDevice = findViewById(R.id.layoutDevice);
        LinearLayout layoutPhNumber = findViewById(R.id.layoutPhNumber);
        //paypal
        layoutPaymentMethod = findViewById(R.id.paymentMethod);
        LinearLayout layoutTicketNumber = findViewById(R.id.layoutTicketNumber);
        LinearLayout layoutDeviceNumber = findViewById(R.id.layoutDeviceNumber);
        LinearLayout layoutAutoRefill = findViewById(R.id.layoutAutoRefill);
        LinearLayout layoutNextRefillDate = findViewById(R.id.layoutNextRefillDate);
        LinearLayout layoutPaymentType = findViewById(R.id.paymentType);
        LinearLayout layoutServiceDays = findViewById(R.id.serviceDays);
        LinearLayout layoutPaymentInfo = findViewById(R.id.paymentType);
        LinearLayout layoutTransactionTotal = findViewById(R.id.tranactionTotal);
        LinearLayout layoutTransactionId = findViewById(R.id.tranactionID);
        LinearLayout layoutLrpAccruedPoints = findViewById(R.id.layoutLrpAccruedPoints);
        Button doneButton = findViewById(R.id.doneButton);

        //Initializing Views
        TextView txtPhNumberLabel = findViewById(R.id.txtPhNumberLabel);
        TextView txtServiceEndDate = findViewById(R.id.txtServiceEndDate);
        TextView txtMinutes = findViewById(R.id.txtMinutes);
        TextView txtSms = findViewById(R.id.txtSms);
        TextView txtPlanName = findViewById(R.id.txtPlanName);
        TextView txtVasPlanName = findViewById(R.id.txtVasPlanName);
        TextView txtGroupName = findViewById(R.id.txtGroupName);
        TextView txtData = findViewById(R.id.txtData);
        TextView txtAccessNumber = findViewById(R.id.txtAccessNumber);
        TextView txtDeviceNumber = findViewById(R.id.txtDeviceNumber);
        TextView txtPhNumber = findViewById(R.id.txtPhNumber);
        TextView txtTicketNumber = findViewById(R.id.txtTicketNumber);
        TextView txtNextRefillDate = findViewById(R.id.txtNextRefillDate);
        TextView txtAutoRefill = findViewById(R.id.txtAutoRefill);
        TextView txtCcNickName = findViewById(R.id.ccNickName);
        TextView txtServiceDays = findViewById(R.id.serviceDaysET);
        txtPaymentMethod = findViewById(R.id.paymentMethodTv);
        TextView txtPaymentInfo = findViewById(R.id.paymentInfo);
        TextView txtTransactionTotal = findViewById(R.id.tranactionTotalTv);
        TextView txtTransactionId = findViewById(R.id.tranactionIDTv);
        TextView txtThanksMessage = findViewById(R.id.thanksMessage_tv);
        TextView txtTransactionMessage = findViewById(R.id.transactionMessage_tv);
        TextView txtAccruedRewardPoints = findViewById(R.id.accruedRewardPoints);
        TextView txtTransactionTotalLabel = findViewById(R.id.tranactionTotalTv_label);

        TextView txtDeviceNickName = findViewById(R.id.device_nick_name);
        // The nickname text is set whenever it is non-null, but the view is made visible only for
        // a non-empty value. An empty nickname leaves the view's visibility as the layout defines
        // it.
        if (nickName != null) {
            if (!nickName.isEmpty()){
                txtDeviceNickName.setVisibility(View.VISIBLE);
            }
            txtDeviceNickName.setText(nickName);
        }

        // Every section label is inserted up front with an empty value to fix the order of the
        // email body. A section that never receives data adds nothing, because its value stays
        // empty.
        emailMsgMap = new LinkedHashMap<String, String>();
        List<String> keyList = Arrays.asList(getResources().getString(R.string.last_date_service), getResources().getString(R.string.next_refill_date),
                getResources().getString(R.string.plan_name), getResources().getString(R.string.vas_plan_name),
                getResources().getString(R.string.device), getResources().getString(R.string.ph_number),
                getResources().getString(R.string.group_name), getResources().getString(R.string.autoRefill),
                getResources().getString(R.string.minutes), getResources().getString(R.string.sms),
                getResources().getString(R.string.data), getResources().getString(R.string.trans_summary_earned_points),
                getResources().getString(R.string.serviceDays), getResources().getString(R.string.total),
                getResources().getString(R.string.transactionID), getResources().getString(R.string.paymentInfo),
                getResources().getString(R.string.ticket_number)
                );
        for (String key : keyList) {
            emailMsgMap.put(key, "");
        }

        // Only the first order item's related services feed the end date, service days, minutes,
        // SMS and data rows.
        relatedServices = orderItemsArrayList.get(0).getProduct().getRelatedServices();

        // RelatedServices
        if (relatedServices.getValidFor() != null) {
            // An end date is shown only when present and non-empty. Values of at least ten
            // characters are cut to the first ten, so a value shaped like yyyy-MM-ddTHH:mm:ss
            // shows only its yyyy-MM-dd part; shorter values are shown whole.
            if (relatedServices.getValidFor().getEndDatetime() != null && !relatedServices.getValidFor().getEndDatetime().isEmpty()) {
                layoutServiceEndDate.setVisibility(View.VISIBLE);
                if (relatedServices.getValidFor().getEndDatetime().length() >= 10) {
                    txtServiceEndDate.setText(relatedServices.getValidFor().getEndDatetime().substring(0,
                            10));
                } else {
                    txtServiceEndDate.setText(relatedServices.getValidFor().getEndDatetime());
                }
                // Each email section has the form newline, label, newline, value, newline. The
                // value is read back from the view so the email matches what is on screen.
                emailMsgMap.put(getResources().getString(R.string.last_date_service), "\n" + getResources().getString(R.string.last_date_service)+ "\n" + txtServiceEndDate.getText() + "\n");
            }
        }

        if (relatedServices.getServiceSpecification() != null) {
            // Each specification is tested against every condition independently, so one entry can
            // fill several rows, and a later matching entry overwrites an earlier one's text. The
            // try block is per entry: a null name, value or value type, or a non-numeric MB value,
            // ends that entry, is logged through writeToCrashlytics with the entry's value, and
            // the loop continues.
            for (int index = 0; index < relatedServices.getServiceSpecification().size(); index++) {
                try {
                    // Service days are matched by name ignoring case, unlike the value-type checks
                    // below, which are case-sensitive.
                    if (relatedServices.getServiceSpecification().get(index).getName().equalsIgnoreCase("serviceDays")) {
                        layoutServiceDays.setVisibility(View.VISIBLE);
                        txtServiceDays.setText(relatedServices.getServiceSpecification().get(index).getValue());
                        emailMsgMap.put(getResources().getString(R.string.serviceDays), "\n" + getResources().getString(R.string.serviceDays)+ "\n" + txtServiceDays.getText() + "\n");
                    }
                    if (relatedServices.getServiceSpecification().get(index).getValueType()
                            .equals("MINUTES")) {
                        layoutMinutes.setVisibility(View.VISIBLE);
                        txtMinutes.setText(relatedServices.getServiceSpecification().get(index).getValue());
                        emailMsgMap.put(getResources().getString(R.string.minutes), "\n" + getResources().getString(R.string.minutes)+ "\n" + txtMinutes.getText() + "\n");
                    }
                    if (relatedServices.getServiceSpecification().get(index).getValueType()
                            .equals("UNITS")) {
                        layoutSms.setVisibility(View.VISIBLE);
                        txtSms.setText(relatedServices.getServiceSpecification().get(index).getValue());
                        emailMsgMap.put(getResources().getString(R.string.sms), "\n" + getResources().getString(R.string.sms)+ "\n" + txtSms.getText() + "\n");
                    }
                    // The unlimited case is matched on the value, not the value type, and is shown
                    // as the raw value without a unit.
                    if (relatedServices.getServiceSpecification().get(index).getValue()
                            .equalsIgnoreCase("VALUE_UNLIMITED")) {
                        layoutData.setVisibility(View.VISIBLE);
                        txtData.setText(relatedServices.getServiceSpecification().get(index).getValue());
                    } else {
                        if(relatedServices.getServiceSpecification().get(index).getValueType().equals("MB")) {
                            layoutData.setVisibility(View.VISIBLE);
                            // MB amounts below 1024 are shown as whole megabytes; larger ones are
                            // converted to gigabytes with two decimals using the locale's number
                            // format. For example, 512 becomes 512 MB, 1536 / 1024 = 1.5 is shown
                            // as 1.50 GB, and 2048 becomes 2.00 GB.
                            Double sizeDouble = Double.valueOf(relatedServices.getServiceSpecification()
                                    .get(index).getValue());
                            if(sizeDouble < 1024) {
								txtData.setText(CustomizeLocaleManager.LocalizeNumberFormat("0").format(sizeDouble) + " MB");
                            } else {
                                sizeDouble = sizeDouble / 1024;
								txtData.setText(CustomizeLocaleManager.LocalizeNumberFormat("0.00").format(sizeDouble) + " GB");
                            }
                        }
                        // GB values are displayed as given, with a unit suffix and no
                        // reformatting.
                        if(relatedServices.getServiceSpecification().get(index).getValueType().equals("GB")) {
                            layoutData.setVisibility(View.VISIBLE);
                            txtData.setText(relatedServices.getServiceSpecification().get(index).getValue() + " GB");
                        }
                    }
                } catch (Exception e) {
                    writeToCrashlytics(relatedServices.getServiceSpecification().get(index).getValue(), e);
                }
            }
            // The data section is added once, after the loop, so it reflects the last matching
            // entry; an empty text or the "--" placeholder adds no section.
            if (txtData!= null && !txtData.getText().toString().isEmpty() && !txtData.getText().equals("--")) {
                emailMsgMap.put(getResources().getString(R.string.data), "\n" + getResources().getString(R.string.data)+ "\n" + txtData.getText() + "\n");
            }
        }

        // Product
        String serialNumber = "";
        // Builds one line per order item, joined by newlines, so line positions follow item
        // positions. A serial number that is null or longer than 20 characters contributes an
        // empty line: items with A1, a null serial and B2 give A1, an empty line, then B2. The
        // device number row becomes visible if any item has a usable serial.
        for (int i = 0; i < orderItemsArrayList.size(); i++) {
            String productSerialNumber = "";
            if (orderItemsArrayList.get(i).getProduct().getProductSerialNumber()!=null&&
                    orderItemsArrayList.get(i).getProduct().getProductSerialNumber().length() <= 20) {
                layoutDeviceNumber.setVisibility(View.VISIBLE);
                productSerialNumber = orderItemsArrayList.get(i).getProduct().getProductSerialNumber();
            }
            if (i == 0) {
                serialNumber = productSerialNumber;
            } else {
                serialNumber = serialNumber + "\n" + productSerialNumber;
            }
        }
        txtDeviceNumber.setText(serialNumber);

        if (txtDeviceNumber!= null && !txtDeviceNumber.getText().toString().isEmpty() && !txtDeviceNumber.getText().equals("--")) {
            emailMsgMap.put(getResources().getString(R.string.device), "\n" + getResources().getString(R.string.device) + "\n" + txtDeviceNumber.getText() + "\n");
        }

        // OrderItemExtensions
        if (orderItemsArrayList.get(0).getOrderItemExtension()!=null) {
            if (orderItemsArrayList.size() == 1) {
                orderItemExtensionArrayList = orderItemsArrayList.get(0).getOrderItemExtension();
                for (int i = 0; i < orderItemExtensionArrayList.size(); i++) {
                    try {
                        // A null extension name throws here and is caught per entry, so the
                        // remaining extensions are still read.
                        if (orderItemExtensionArrayList.get(i).getName().equals("currentMIN")) {
                            layoutPhNumber.setVisibility(View.VISIBLE);
                            txtPhNumber.setText(orderItemExtensionArrayList.get(i).getValue());
                        }
                        if (orderItemExtensionArrayList.get(i).getName().equals("ticket")) {
                            layoutTicketNumber.setVisibility(View.VISIBLE);
                            txtTicketNumber.setText(orderItemExtensionArrayList.get(i).getValue());

                            // Only the single-item path writes a separate ticket section; in the
                            // multi-item path, tickets reach the email inside the phone section.
                            emailMsgMap.put(getResources().getString(R.string.ticket_number), "\n" + getResources().getString(R.string.ticket_number)+ "\n" + txtTicketNumber.getText() + "\n");
                        }
                    } catch (Exception e) {
                        writeToCrashlytics(orderItemExtensionArrayList.get(i).getName(), e);
                    }
                }
            } else {
                String phNumber = "";
                String minDetails = "";
                String ticketDetails = "";
                String minticketDetails = "";
                // This loop has no try block and reads each item's extension list, so every item,
                // not only the first, must carry a non-null list with non-null names.
                for (int i = 0; i < orderItemsArrayList.size(); i++) {
                    // The per-item values are cleared at the start of each item so one item's
                    // number or ticket cannot carry into the next line.
                    ticketDetails = "";
                    minDetails = "";
                    minticketDetails = "";
                    orderItemExtensionArrayList = orderItemsArrayList.get(i).getOrderItemExtension();
                    for (int j = 0; j < orderItemExtensionArrayList.size(); j++) {
                        if (orderItemExtensionArrayList.get(j).getName().equals("currentMIN")) {
                            layoutPhNumber.setVisibility(View.VISIBLE);
                            minDetails = orderItemExtensionArrayList.get(j).getValue();
                        }
                        if (orderItemExtensionArrayList.get(j).getName().equals("ticket")) {
                            // Once any item carries a ticket, the row label switches to the
                            // phone-and-ticket label, which then covers all lines.
                            txtPhNumberLabel.setText(getResources().getString(R.string.ph_number_ticket));
                            layoutPhNumber.setVisibility(View.VISIBLE);
                            ticketDetails = orderItemExtensionArrayList.get(j).getValue();
                        }
                    }
                    // Combines the two values for one item. A number MIN1 and ticket T9 give "MIN1
                    // - T9", a number alone gives just the number, a ticket alone gives a run of
                    // spaces followed by " - T9", and neither gives an empty line.
                    if(ticketDetails.isEmpty()) {
                        if(minDetails.isEmpty()) {
                            minticketDetails = "";
                        } else {
                            minticketDetails = minDetails;
                        }
                    } else {
                        if(minDetails.isEmpty()) {
                            minticketDetails = "           - " + ticketDetails;
                        } else {
                            minticketDetails = minDetails + " - " + ticketDetails;
                        }
                    }
                    if (i == 0) {
                        phNumber = minticketDetails;
                    } else {
                        phNumber = phNumber + "\n" + minticketDetails;
                    }
                }
                txtPhNumber.setText(phNumber);
            }
            // The phone section is added only when some extension made the row visible, which
            // covers both paths.
            if (layoutPhNumber.getVisibility() == View.VISIBLE) {
                emailMsgMap.put(getResources().getString(R.string.ph_number), "\n" + getResources().getString(R.string.ph_number)+ "\n" + txtPhNumber.getText() + "\n");
            }
        }

        // A second pass over the first item's extensions fills the plan, payment, refill, total,
        // transaction id and points rows; it runs whatever the number of items.
        if (orderItemsArrayList.get(0).getOrderItemExtension()!=null) {
            orderItemExtensionArrayList = orderItemsArrayList.get(0).getOrderItemExtension();
            for (int i = 0; i < orderItemExtensionArrayList.size(); i++) {
                try {
                    if (orderItemExtensionArrayList.get(i).getName().equals("groupName")) {
                        layoutGroupName.setVisibility(View.VISIBLE);
                        txtGroupName.setText(orderItemExtensionArrayList.get(i).getValue());
                        emailMsgMap.put(getResources().getString(R.string.group_name), "\n" + getResources().getString(R.string.group_name)+ "\n" + txtGroupName.getText() + "\n");
                    }
                    // A next refill date replaces the service end date row on screen, but any
                    // end-date email section added earlier stays in the map.
                    if (orderItemExtensionArrayList.get(i).getName().equals("nextRefillDate")) {
                        layoutNextRefillDate.setVisibility(View.VISIBLE);
                        layoutServiceEndDate.setVisibility(View.GONE);
                        txtNextRefillDate.setText(orderItemExtensionArrayList.get(i).getValue());
                        emailMsgMap.put(getResources().getString(R.string.next_refill_date), "\n" + getResources().getString(R.string.next_refill_date)+ "\n" + txtNextRefillDate.getText() + "\n");
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equals("transactionTotal")) {
                        layoutTransactionTotal.setVisibility(View.VISIBLE);
                        txtTransactionTotal.setText(orderItemExtensionArrayList.get(i).getValue());
                        emailMsgMap.put(getResources().getString(R.string.total), "\n" + getResources().getString(R.string.total)+ "\n" + txtTransactionTotal.getText() + "\n");
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equalsIgnoreCase("transactionId")) {
                        layoutTransactionId.setVisibility(View.VISIBLE);
                        txtTransactionId.setText(orderItemExtensionArrayList.get(i).getValue());
                        emailMsgMap.put(getResources().getString(R.string.transactionID), "\n" + getResources().getString(R.string.transactionID)+ "\n" + txtTransactionId.getText() + "\n");
                    }
                    // paymentSourceType must come before paymentSourceNumberMask in the list. The
                    // mask branch reads typeOfcard; while it is still null the call throws, the
                    // catch logs it, and no payment section is added for that entry. With VISA and
                    // ****1234 the row reads "VISA   ****1234", with three spaces.
                    if (orderItemExtensionArrayList.get(i).getName().equals("paymentSourceType")) {
                        layoutPaymentInfo.setVisibility(View.VISIBLE);
                        typeOfcard = orderItemExtensionArrayList.get(i).getValue();
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equals("paymentSourceNumberMask")) {
                        if (!typeOfcard.isEmpty()) {
                            txtPaymentInfo.setText(typeOfcard + "   " + orderItemExtensionArrayList.get(i).getValue());
                        }
                        // The payment section is added whenever the mask entry is processed, even
                        // when the card type was empty and the view kept its previous text.
                        emailMsgMap.put(getResources().getString(R.string.paymentInfo), "\n" + getResources().getString(R.string.paymentInfo)+ "\n" + txtPaymentInfo.getText() + "\n");
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equals("planDescription")) {
                        layoutPlan.setVisibility(View.VISIBLE);
                        txtPlanName.setText(orderItemExtensionArrayList.get(i).getValue());
                        description = orderItemExtensionArrayList.get(i).getValue();
                    }
                    // The plan descriptions chain in list order: the second is appended to the
                    // first on a new line, and the third to that result. If description or
                    // plandesc2 is still null when a later part arrives, the emptiness check
                    // throws and the catch skips it. An empty earlier part makes the later part
                    // replace the text instead.
                    if (orderItemExtensionArrayList.get(i).getName().equals("planDescription2")) {
                        layoutPlan.setVisibility(View.VISIBLE);
                        if(!description.isEmpty()) {
                            plandesc2 = description +"\n"+orderItemExtensionArrayList.get(i).getValue();
                            txtPlanName.setText(plandesc2);
                        } else {
                        txtPlanName.setText(orderItemExtensionArrayList.get(i).getValue());
                        }
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equals("planDescription3")) {
                        layoutPlan.setVisibility(View.VISIBLE);
                        if(!plandesc2.isEmpty()) {
                            plandesc3 = plandesc2 +"\n"+orderItemExtensionArrayList.get(i).getValue();
                            // Because the result goes through fromHtml, each newline is first
                            // turned into a <br> tag so the three parts stay on separate lines.
                            String formattedText = plandesc3.replaceAll("\\n", "<br>");
                            txtPlanName.setText(CommonUIUtilities.fromHtml(formattedText));
                        } else {
                        txtPlanName.setText(orderItemExtensionArrayList.get(i).getValue());
                        }
                    }//vas plan descriptions
                    // The VAS chain mirrors the plan chain but checks for null, so an out-of-order
                    // part just shows its own value; its third part is set as plain text rather
                    // than HTML.
                    if (orderItemExtensionArrayList.get(i).getName().equals("vasPlanDescription")) {
                        layoutVasPlan.setVisibility(View.VISIBLE);
                        txtVasPlanName.setText(orderItemExtensionArrayList.get(i).getValue());
                        vasDescription = orderItemExtensionArrayList.get(i).getValue();
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equals("vasPlanDescription2")) {
                        layoutVasPlan.setVisibility(View.VISIBLE);
                        if(vasDescription != null && !vasDescription.isEmpty()) {
                            vasPlandesc2 = vasDescription +"\n"+orderItemExtensionArrayList.get(i).getValue();
                            txtVasPlanName.setText(vasPlandesc2);
                        } else {
                            txtVasPlanName.setText(orderItemExtensionArrayList.get(i).getValue());
                        }
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equals("vasPlanDescription3")) {
                        layoutVasPlan.setVisibility(View.VISIBLE);
                        if(vasPlandesc2 != null && !vasPlandesc2.isEmpty()) {
                            vasPlandesc3 = vasPlandesc2 +"\n"+orderItemExtensionArrayList.get(i).getValue();
                            txtVasPlanName.setText(vasPlandesc3);
                        } else {
                            txtVasPlanName.setText(orderItemExtensionArrayList.get(i).getValue());
                        }
                    }
                    // Only the value true, in any case, shows YES and adds an email section. False
                    // hides the row, and any other value leaves the row visible with the layout's
                    // text and no section.
                    if (orderItemExtensionArrayList.get(i).getName().equals("isEnrolled")) {
                        layoutAutoRefill.setVisibility(View.VISIBLE);
                        if(orderItemExtensionArrayList.get(i).getValue().equalsIgnoreCase("true")){
                            txtAutoRefill.setText("YES");
                            emailMsgMap.put(getResources().getString(R.string.autoRefill), "\n" + getResources().getString(R.string.autoRefill)+ "\n" + txtAutoRefill.getText() + "\n");
                        } else if(orderItemExtensionArrayList.get(i).getValue().equalsIgnoreCase("false")){
                            layoutAutoRefill.setVisibility(View.GONE);
                        }
                    }
                    // Points from the extension may later be replaced by the billing account's
                    // figure below.
                    if (orderItemExtensionArrayList.get(i).getName().equals("pointsAccrued")){
                        layoutLrpAccruedPoints.setVisibility(View.VISIBLE);
                        txtAccruedRewardPoints.setText(orderItemExtensionArrayList.get(i).getValue());
                        emailMsgMap.put(getResources().getString(R.string.trans_summary_earned_points), "\n" + getResources().getString(R.string.trans_summary_earned_points)+ "\n" + txtAccruedRewardPoints.getText() + "\n");
                    }
                } catch (Exception e) {
                    writeToCrashlytics(orderItemExtensionArrayList.get(i).getName(), e);
                }
            }
            // The plan and VAS sections are added after the loop so they capture the fully
            // assembled text; an empty text or "--" adds nothing.
            if (txtPlanName!= null && !txtPlanName.getText().toString().isEmpty() && !txtPlanName.getText().equals("--")) {
                emailMsgMap.put(getResources().getString(R.string.plan_name), "\n" + getResources().getString(R.string.plan_name)+ "\n" + txtPlanName.getText() + "\n");
            }
            if (txtVasPlanName != null && !txtVasPlanName.getText().toString().isEmpty() && !txtVasPlanName.getText().equals("--")) {
                emailMsgMap.put(getResources().getString(R.string.vas_plan_name), "\n" + getResources().getString(R.string.vas_plan_name)+ "\n" + txtVasPlanName.getText() + "\n");
            }
        }

        // ServiceExtensions
        if (orderItemsArrayList.get(0).getProduct().getRelatedServices().getServiceExtension()!=null) {
            serviceExtensionArrayList = orderItemsArrayList.get(0).getProduct().getRelatedServices().getServiceExtension();
            for (int i = 0; i < serviceExtensionArrayList.size(); i++) {
                try {
                    if (serviceExtensionArrayList.get(i).getName().equals("confirmationMsg")) {
                        txtThanksMessage.setText(CommonUIUtilities.fromHtml(serviceExtensionArrayList.get(i).getValue()));
                    }
                    if (serviceExtensionArrayList.get(i).getName().equals("transactionMsg")) {
                        txtTransactionMessage.setText(CommonUIUtilities.fromHtml(serviceExtensionArrayList.get(i).getValue()));
                    }
                } catch (Exception e) {
                    writeToCrashlytics(serviceExtensionArrayList.get(i).getName(), e);
                }
            }
        }

        // Done Button event
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home screen; this activity is not finished here.
                Intent pay = new Intent(OrderSummaryActivationActivityV2.this, HomeActivity.class);
                startActivity(pay);
            }
        });

        // The billing account is applied last, so its bill number, points and total overwrite the
        // same rows and email keys set from the extensions.
        if(billingAccount!=null) {
            if(billingAccount.getCustomerBill()!=null){
                CustomerBill cb = billingAccount.getCustomerBill();
                if ((cb.getBillNo() != null) && !cb.getBillNo().isEmpty()) {
                    layoutTransactionId.setVisibility(View.VISIBLE);
                    txtTransactionId.setText(cb.getBillNo());
                    emailMsgMap.put(getResources().getString(R.string.transactionID), "\n" + getResources().getString(R.string.transactionID)+ "\n" + txtTransactionId.getText() + "\n");
                    //paypal
                    if(CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo()) {
                        // The wallet row sits under a non-empty bill number and is shown only when
                        // one of the two wallet flags in CommonUIGlobalValues is set, the payment
                        // type is DIGITAL_WALLET and a wallet object is present. Its text is the
                        // wallet service and name joined by " : ". In the other cases inside this
                        // block, the row is hidden and its text cleared.
                        if(billingAccount.getPayment() != null && billingAccount.getPayment().getPaymentMethod() != null ) {
                            String digitalWallet = "";
                            if(billingAccount.getPayment().getPaymentMethod().getPaymentType().equalsIgnoreCase("DIGITAL_WALLET")) {
                                if(billingAccount.getPayment().getPaymentMethod().getDigitalWallet() != null) {
                                    digitalWallet = (billingAccount.getPayment().getPaymentMethod().getDigitalWallet().getService()
                                            + " : " + billingAccount.getPayment().getPaymentMethod().getDigitalWallet().getName());
                                    layoutPaymentMethod.setVisibility(View.VISIBLE);
                                    emailMsgMap.put(getResources().getString(R.string.payment_method), "\n" + getResources().getString(R.string.payment_method)+ "\n" + txtPaymentMethod.getText() + "\n" + billingAccount.getPayment().getPaymentMethod().getDigitalWallet().getName());
                                } else {
                                    digitalWallet = "";
                                    layoutPaymentMethod.setVisibility(View.GONE);
                                }
                            } else {
                                digitalWallet = "";
                                layoutPaymentMethod.setVisibility(View.GONE);
                            }
                            txtPaymentMethod.setText(digitalWallet);
                        }
                    }
                }

                // Bill points override the extension value only when positive and the customer is
                // enrolled in the loyalty program; they are formatted by the shared integer
                // formatter.
                if (cb.getPointsAccrued() > 0 && isLrpEnrolled){
                    layoutLrpAccruedPoints.setVisibility(View.VISIBLE);
                    txtAccruedRewardPoints.setText(CommonUIUtilities.getFormatedInteger(cb.getPointsAccrued()));
                    emailMsgMap.put(getResources().getString(R.string.trans_summary_earned_points), "\n" + getResources().getString(R.string.trans_summary_earned_points)+ "\n" + txtAccruedRewardPoints.getText() + "\n");
                }
                if(cb.getTax() != null){
                    layoutTransactionTotal.setVisibility(View.VISIBLE);
                    if(isCurrencyTypePoints){
                        // The cast drops any fraction, so a total of 250.0 shows 250 and 99.9
                        // shows 99.
                        int transactionPointsAmount = (int) billingAccount.getCustomerBill().getTax().getTotalAmountWithDiscountAndTax();
                        txtTransactionTotalLabel.setText(R.string.trans_summary_spent_reward_points);
                        txtTransactionTotal.setText("" + transactionPointsAmount);
                        // The spent-points label is not among the prefilled keys, so this section
                        // is appended after all of them. The currency branch below replaces the
                        // value of the existing total key instead.
                        emailMsgMap.put(getResources().getString(R.string.trans_summary_spent_reward_points), "\n" + getResources().getString(R.string.trans_summary_spent_reward_points)+ "\n" + txtTransactionTotal.getText() + "\n");
                    }else{
                        txtTransactionTotalLabel.setText(R.string.total);
                        txtTransactionTotal.setText(CommonUIUtilities.getFormatedAmount(billingAccount.getCustomerBill().getTax().getTotalAmountWithDiscountAndTax()));
                        emailMsgMap.put(getResources().getString(R.string.total), "\n" + getResources().getString(R.string.total)+ "\n" + txtTransactionTotal.getText() + "\n");
                    }
                }
            }
            // A credit card on the customer payment shows the payment row and, when non-empty, the
            // card nickname. It then shows the card type, the ending-in text and the last four
            // characters of the account number, so a VISA number ending 1234 reads VISA, that
            // text, then 1234. The account number needs at least four characters for the
            // substring, and this replaces any payment text set from the extensions.
            if (billingAccount.getCustomerPayment() != null) {
                if (billingAccount.getCustomerPayment().getPaymentMeanV2() !=  null) {
                    if (billingAccount.getCustomerPayment().getPaymentMeanV2().getCreditCardV2() !=  null) {
                        layoutPaymentType.setVisibility(View.VISIBLE);
                        CreditCardV2 cc = billingAccount.getCustomerPayment().getPaymentMeanV2().getCreditCardV2();
                        if ((cc.getNickname() != null) && !cc.getNickname().isEmpty()) {
                            txtCcNickName.setVisibility(View.VISIBLE);
                            txtCcNickName.setText(cc.getNickname());
                        }
                        String ccType = "";
                        if (cc.getType() != null) {
                            ccType = cc.getType();
                        }
                        String pynNumber = cc.getAccountNumber();
                        if(pynNumber != null) {
                            pynNumber = pynNumber.substring(pynNumber.length() - 4);
                            txtPaymentInfo.setText(ccType + getResources().getString(R.string.ending_in) + pynNumber);
                            emailMsgMap.put(getResources().getString(R.string.paymentInfo), "\n" + getResources().getString(R.string.paymentInfo)+ "\n" + txtPaymentInfo.getText() + "\n");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Fires each time the screen becomes visible, including on return from the email app, so a
        // single visit can record several screen views.
        super.onStart();
        // Send a screen view.
        UAirship.shared().getAnalytics().trackScreen("Transaction_Summary_Screen");
    }

    /**
     * Relies on the menu built by the base class containing actionbar_email, since findItem
     * returns null for an id that is not present. Returning true keeps the menu displayed.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.actionbar_email).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The email action is consumed here; every other item falls through to the base class.
        if (item.getItemId() == R.id.actionbar_email) {
            item.getActionView();
            sendEmail();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Collects the LinearLayout children of first_layout in layout order, stopping after the
     * ticket number row, so rows placed after it get no shading and other view types are skipped.
     * Hidden rows are included in the list.
     */
    @SuppressWarnings("deprecation")
    private void setViewsAlternateColors() {
        mTransanctionSummaryParentLayout = findViewById(R.id.first_layout);
        List<View> underlayLayouts = new ArrayList<View>();

        for (int i = 0; i < mTransanctionSummaryParentLayout.getChildCount(); i++) {
            View vTransactionChild = mTransanctionSummaryParentLayout.getChildAt(i);
            if (vTransactionChild instanceof LinearLayout) {
                if (vTransactionChild.getId() == R.id.layoutTicketNumber) {
                    underlayLayouts.add(vTransactionChild);
                    break;
                } else {
                    underlayLayouts.add(vTransactionChild);
                }
            }
        }
        CommonUIUtilities.setAlternateColors(mContext, underlayLayouts);
    }

    /**
     * The subject date uses a fixed pattern and the US locale, so it reads MM-dd-yyyy regardless
     * of device language. ACTION_SENDTO with a URI built from the emailTo resource reaches only
     * apps that handle that scheme, and the recipient is the stored temporary username.
     */
    public void sendEmail() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy",
                Locale.US);
        String date = sdf.format(cal.getTime());
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(getResources().getString(R.string.emailTo), "", null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{GlobalLibraryValues.getTempUsername()});
        intent.putExtra(Intent.EXTRA_SUBJECT, GlobalLibraryValues.getBrand()+" Transaction Summary Details on "+date);
        String emailMsg = "";
        // Concatenates the section values in map order. Prefilled sections without data add empty
        // strings, so only filled sections appear in the body.
        Iterator myVeryOwnIterator = emailMsgMap.entrySet().iterator();
        while(myVeryOwnIterator.hasNext()) {
            Map.Entry<String, String> entry=(Map.Entry)myVeryOwnIterator.next();
            emailMsg = emailMsg + entry.getValue();
        }
        intent.putExtra(Intent.EXTRA_TEXT, emailMsg);
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException
        // and the tap does nothing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles the email scheme, so there is nothing to open.
        }
    }

    @Override
    protected void onStop() {
        // Survey data is refreshed every time the activity stops, including when the email app or
        // the home screen takes over.
        super.onStop();
        setQualtricsSurvey();
    }

    /**
     * Each value is set in its own try block, so a null billing account, an empty item list or a
     * null device blanks only that one value instead of aborting the rest. The survey helper is
     * then initialized with whatever was stored.
     */
    private void setQualtricsSurvey(){
        qualtricsDataHelper=new QualtricsDataHelper(this);
        try{
            // Auto-refill status comes from the customer payment's recurring flag and falls back
            // to false when the account or payment is missing.
            CommonUIGlobalValues.setAutoRefillStatus(billingAccount.getCustomerPayment().getIsRecurring());
        }catch (Exception e){
            CommonUIGlobalValues.setAutoRefillStatus(false);
        }
        try{
            // The selected service plan is set to the first item's product serial number.
            CommonUIGlobalValues.setSelectedServicePlan(orderItemsArrayList.get(0).getProduct().getProductSerialNumber());
        }catch (Exception e){
            CommonUIGlobalValues.setSelectedServicePlan("");
        }
        try{
            CommonUIGlobalValues.setTransactionType(qualtricsTransactionType);
        }catch (Exception e){
            CommonUIGlobalValues.setTransactionType("");
        }
        try {
            // A device whose SIM is null stores an empty SIM value; otherwise the SIM's ICCID is
            // stored.
            QualtricsMetaData.setSim(device.getSim()==null?"":device.getSim().getIccid());
        }catch (Exception e){
            QualtricsMetaData.setSim("");
        }
        try {
            QualtricsMetaData.setEsn(device.getDeviceEsn());
        }catch (Exception e){
            QualtricsMetaData.setEsn("");
        }
        try {
            QualtricsMetaData.setCellNum(device.getDeviceMin());
        }catch (Exception e){
            QualtricsMetaData.setCellNum("");
        }
        qualtricsDataHelper.initQualtricsSurveys();
    }
}
