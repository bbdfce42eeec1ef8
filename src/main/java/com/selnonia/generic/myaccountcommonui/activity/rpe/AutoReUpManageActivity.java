/*
 * Shows the device's current automatic refill enrollment and lets the user apply it now, change it
 * or cancel it. onCreate reads the shared RedemptionRequestDataHolder and the device fields from
 * the intent, builds the card with its three action buttons hidden and, when an account id is
 * present, sends a RoboSpice request for the current enrollment plan.
 * CurrentEnrollmentPlanListener parses the JSON reply, fills the card through displayEnrolledData,
 * stores the plan on the holder and only then shows the buttons. Each button passes the same
 * holder on to another activity, and every error path shows a dialog wired to errorHomeListener.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCurrentEnrollmentPlan;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;
import com.selnonia.generic.myaccountlibrary.restrequest.CurrentEnrollmentPlanRequest;

public class AutoReUpManageActivity extends BaseUIActivity {

    private String actionBarTitle;
    private Context context;
    /**
     * Holder passed between the redemption screens. It gets its current enrollment plan only on a
     * successful response, and each button handler checks for that plan.
     */
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    private TextView planDescription1,
            planDescription2,
            planDescription3,
            planDescription4,
            planDays,
            noContract,
            serviceRefillDate;
    private TextView planPrice, visaending;
    private Button applyNowBtn;
    private Button editButton;
    private ImageView deleteButton;
    /**
     * Read from the intent and passed on only to the edit flow.
     */
    private String parentClass;
    /**
     * May be shortened in onCreate, and the shortened form is what the later screens receive.
     */
    private String deviceNickName;
    private String simMdn;
    /**
     * Never null once onCreate has run, because a missing ESN becomes an empty string.
     */
    private String esn;
    /**
     * Created anew for each request and stopped in both listener callbacks, so a request must not
     * start without assigning it.
     */
    private CustomProgressView pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_auto_reup_manage);
        Intent extras = getIntent();
        Bundle extrasBundle = extras.getExtras();
        // On recreation the saved holder is used, so a plan stored on it by the previous instance
        // is kept. A fresh start takes the copy from the intent.
        if (savedInstanceState == null) {
            redemptionRequestDataHolder = extrasBundle.getParcelable("DATA_HOLDER");
        } else {
            redemptionRequestDataHolder = savedInstanceState.getParcelable("DATA_HOLDER");
        }

        // These two extras are always read from the intent, even on recreation, because
        // onSaveInstanceState stores only the holder.
        parentClass = extrasBundle.getString("PARENT_CLASS");
        deviceNickName = extrasBundle.getString("Nickname");
        // A name of 20 or more characters keeps its first 19 characters and gets "..". A
        // 25-character name becomes 21 characters, and a 20-character name becomes 19 plus "..".
        if (deviceNickName.length() >= 20) {
            deviceNickName = deviceNickName.substring(0, 19) + "..";
        }

        // Only the first order item's device is used, so the holder must carry at least one order
        // item.
        Device itemDevice = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();
        simMdn = itemDevice.getDeviceMin();
        esn = itemDevice.getDeviceEsn();
        if (esn == null) {
            esn = "";
        }

        actionBarTitle = getResources().getString(R.string.autoreupmanage_activity_title);
        setActionBarToolBar(actionBarTitle);

        // Without an account id no request is sent, the plan is never set and the action buttons
        // stay hidden. The reply comes back later through the listener, which uses the views
        // assigned below.
        if (GlobalOauthValues.isAccountIdPresent()) {
            performCurrentEnrollmentPlanRequest(simMdn, esn);
        }

        TextView nicknameText = findViewById(R.id.managereup_nickname_text);
        Sim sim = itemDevice.getSim();
        // Stays empty when the device has no SIM object, so the nickname helper always gets a
        // non-null ICCID.
        String simIccId = "";
        if (sim != null) {
            simIccId = sim.getIccid();
        }
        nicknameText.setText(CommonUIUtilities.getDeviceNickName(deviceNickName, simMdn, esn, simIccId, itemDevice.getDeviceType()));

        planPrice = findViewById(R.id.managereup_banner_plan_amount);
        planDescription1 = findViewById(R.id.managereup_description1);
        planDescription2 = findViewById(R.id.managereup_description2);
        planDescription3 = findViewById(R.id.managereup_description3);
        planDescription4 = findViewById(R.id.managereup_description4);
        planDays = findViewById(R.id.managereup_days);
        noContract = findViewById(R.id.managereup_nocontract);
        serviceRefillDate = findViewById(R.id.managereup_service_refilldate);

        editButton = findViewById(R.id.managereup_edit_button);
        deleteButton = findViewById(R.id.managereup_delete_button);

        deleteButton.setContentDescription(getResources().getString(R.string.cancel_auto_refill));

        // For the two brands checked here, the delete icon is tinted black with MULTIPLY blending.
        if (GlobalLibraryValues.getBrand().equals("NET10") || GlobalLibraryValues.getBrand().equals("STRAIGHT_TALK")) {
            deleteButton.setColorFilter(ContextCompat.getColor(context, android.R.color.black), PorterDuff.Mode.MULTIPLY);
        }

        visaending = findViewById(R.id.visaending);
        applyNowBtn = findViewById(R.id.applyNowBtn);

        // The buttons stay hidden until onRequestSuccess has stored a plan, so the user cannot act
        // on an enrollment that has not loaded.
        setActionButtonsVisibility(false);

        applyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler does nothing while the holder has no current plan.
                if (redemptionRequestDataHolder.getCurrentEnrollmentPlan() != null) {
                    Intent newAutoReUpManageActivity = new Intent(context, NewAutoReUpManageApplyNowActivity.class);
                    newAutoReUpManageActivity.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
                    newAutoReUpManageActivity.putExtra("Nickname", deviceNickName);
                    startActivity(newAutoReUpManageActivity);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (redemptionRequestDataHolder.getCurrentEnrollmentPlan() != null) {
                    Intent deenrollReasonIntent = new Intent(context, ManageDeEnrollReasonActivity.class);
                    deenrollReasonIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
                    startActivity(deenrollReasonIntent);
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (redemptionRequestDataHolder.getCurrentEnrollmentPlan() != null) {
                    Intent purchaseFlowIntent = new Intent(context, RedemptionPurchaseFlowControlActivity.class);
                    purchaseFlowIntent.putExtra("PARENT_CLASS", parentClass);
                    purchaseFlowIntent.putExtra("Calling_Activity", "Auto_ReUp_Mangage");
                    purchaseFlowIntent.putExtra("Nickname", deviceNickName);
                    // Both purchase types are set on the shared holder before it is put into the
                    // intent, so the purchase flow receives the manage mode. The change also stays
                    // on this activity's holder.
                    redemptionRequestDataHolder.setPurchaseType("PurchaseManageReUp");
                    redemptionRequestDataHolder.setPurchaseTypeOriginal("PurchaseManageReUp");
                    purchaseFlowIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
                    purchaseFlowIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
                    startActivity(purchaseFlowIntent);
                }
            }
        });

    }

    /**
     * Shows or hides the apply, delete and edit buttons together, with GONE so hidden buttons take
     * no space.
     */
    private void setActionButtonsVisibility(boolean visible) {
        if (!visible) {
            applyNowBtn.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        } else {
            applyNowBtn.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the holder so a plan set on it survives recreation. The plan request still runs
        // again in onCreate when an account id is present.
        savedInstanceState.putParcelable("DATA_HOLDER", redemptionRequestDataHolder);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request code is forwarded. Other results get only the base class
        // handling.
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            this.onActivityResultR01(resultCode, data);
        }
    }

    /**
     * Fills the plan card, with layout rules that depend on the brand. A non-empty promo price is
     * shown instead of the regular price. SIMPLE_MOBILE and the default branch show the
     * description lines and the service days. SELNONIA instead builds a benefits line from the
     * voice, SMS and data unit counts.
     */
    private void displayEnrolledData(String price, String promoPrice, String description1, String description2, String description3, String description4, String serviceDays, String vu, String su, String du) {

        // The first brand branch and the default branch show the same fields. Only this branch
        // removes a leading dash from the second description.
        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {

            // A null or empty promo price falls back to the regular price. Both are shown with a
            // "$" prefix.
            if (promoPrice != null && !promoPrice.isEmpty()) {
                planPrice.setText("$" + promoPrice, TextView.BufferType.SPANNABLE);
                // formatPriceText styles the text that was just set as SPANNABLE, so the plain
                // text has to be set first.
                SpannableStringBuilder ssbPrice = CommonUIUtilities.formatPriceText(planPrice.getText(), false);
                planPrice.setText(ssbPrice);
            } else {
                planPrice.setText("$" + price, TextView.BufferType.SPANNABLE);
                SpannableStringBuilder ssb2 = CommonUIUtilities.formatPriceText(planPrice.getText(), false);
                planPrice.setText(ssb2);
            }

            // Only the first character is removed. For example, "-Unlimited talk" is shown as
            // "Unlimited talk".
            if (description2.startsWith("-")) {
                planDescription2.setText(description2.substring(1));
            } else {
                planDescription2.setText(description2);
            }
            planDescription1.setText(description1);
            planDescription3.setText(CommonUIUtilities.fromHtml(description3));

            // The visibility checks use the raw parameters, so a description of just "-" shows as
            // an empty but visible line.
            if (description2.isEmpty())
                planDescription2.setVisibility(View.GONE);
            else
                planDescription2.setVisibility(View.VISIBLE);

            if (description3.isEmpty())
                planDescription3.setVisibility(View.GONE);
            else
                planDescription3.setVisibility(View.VISIBLE);

            // Only the digits are kept. For example, "30 Days" becomes "30" and is shown as 30
            // plus the days suffix. If no digits remain or they parse to 0, planDays keeps its
            // current visibility and text.
            if (serviceDays.isEmpty() || serviceDays.equals("")) {
                planDays.setVisibility(View.GONE);
            } else {
                String days = serviceDays.replaceAll("[^0-9]", "");
                if (!days.isEmpty() && Integer.parseInt(days) > 0) {
                    planDays.setVisibility(View.VISIBLE);
                    planDays.setText(days + getResources().getString(R.string.days_text));
                }
            }

        } else if (GlobalLibraryValues.getBrand().equals("SELNONIA")) {

            // SELNONIA shows neither the no-contract note, the days nor the third description. The
            // benefits text takes their place.
            noContract.setVisibility(View.GONE);
            planDays.setVisibility(View.GONE);
            planDescription3.setVisibility(View.GONE);

            // Stays empty unless at least one unit count is positive, and an empty result hides
            // planDescription4 below.
            String benefitsText = "";

            // The unit block is entered when any of the three values is not "N/A". After that, all
            // three go through unitCount, which counts "N/A" as zero. A mix of "N/A" and numbers
            // therefore lists only the numeric units.
            if (!vu.equals("N/A") || !su.equals("N/A") || !du.equals("N/A")) {

                // The heading line is added only if at least one count is positive, so all "N/A"
                // or all zero values give no heading.
                if (CommonUIUtilities.planUnitCount(vu) > 0 || CommonUIUtilities.planUnitCount(su) > 0 || CommonUIUtilities.planUnitCount(du) > 0) {
                    benefitsText = getResources().getString(R.string.benefits) + "\n";
                }

                boolean voiceExists = false;
                if (CommonUIUtilities.planUnitCount(vu) > 0) {
                    voiceExists = true;
                    // The label choice uses the total length of all three strings, "N/A" included.
                    // For example, "500", "500" and "2" add up to 7, which gives the long voice
                    // label, while "1000", "1000" and "10" add up to 10, which gives the short
                    // one.
                    if (vu.length() + su.length() + du.length() < 10) {
                        benefitsText += vu + getResources().getString(R.string.voice_minutes);
                    } else {
                        benefitsText += vu + getResources().getString(R.string.voice_mins);
                    }
                }

                boolean smsExists = false;
                if (CommonUIUtilities.planUnitCount(su) > 0) {
                    smsExists = true;
                    // The "- " separator goes in only when an earlier unit was written, so the
                    // first listed unit never starts with a dash.
                    if (voiceExists)
                        benefitsText += "- " + su + getResources().getString(R.string.sms_texts);
                    else
                        benefitsText += su + getResources().getString(R.string.sms_texts);
                }

                if (CommonUIUtilities.planUnitCount(du) > 0) {
                    if (smsExists || voiceExists)
                        benefitsText += "- " + du + getResources().getString(R.string.data_units);
                    else
                        benefitsText += du + getResources().getString(R.string.data_units);
                }
            }


            // Same price choice as the other branches: a non-empty promo price is shown instead of
            // the regular price.
            if (promoPrice != null && !promoPrice.isEmpty()) {
                planPrice.setText("$" + promoPrice, TextView.BufferType.SPANNABLE);
                SpannableStringBuilder ssbPrice = CommonUIUtilities.formatPriceText(planPrice.getText(), false);
                planPrice.setText(ssbPrice);
            } else {
                planPrice.setText("$" + price, TextView.BufferType.SPANNABLE);
                SpannableStringBuilder ssb2 = CommonUIUtilities.formatPriceText(planPrice.getText(), false);
                planPrice.setText(ssb2);
            }

            planDescription1.setText(description1);
            planDescription2.setText(description2);
            planDescription4.setText(benefitsText);
            // Sets the benefits text to 16dp. Only this branch changes the size.
            planDescription4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            // Reads the text back from the view, which gives the same result as checking
            // description2 directly.
            if (planDescription2.getText().toString().isEmpty())
                planDescription2.setVisibility(View.GONE);
            else
                planDescription2.setVisibility(View.VISIBLE);

            // INVISIBLE keeps the line's space in the layout, unlike GONE, which the other
            // description lines use.
            if (benefitsText.isEmpty())
                planDescription4.setVisibility(View.INVISIBLE);
            else
                planDescription4.setVisibility(View.VISIBLE);

        } else {
            // Default branch for any other brand. It works like the first branch, but the second
            // description is shown as given.
            if (promoPrice != null && !promoPrice.isEmpty()) {
                planPrice.setText("$" + promoPrice, TextView.BufferType.SPANNABLE);
                SpannableStringBuilder ssbPrice = CommonUIUtilities.formatPriceText(planPrice.getText(), false);
                planPrice.setText(ssbPrice);
            } else {
                planPrice.setText("$" + price, TextView.BufferType.SPANNABLE);
                SpannableStringBuilder ssb2 = CommonUIUtilities.formatPriceText(planPrice.getText(), false);
                planPrice.setText(ssb2);
            }
            planDescription1.setText(description1);
            planDescription2.setText(description2);
            planDescription3.setText(CommonUIUtilities.fromHtml(description3));

            if (description2.isEmpty())
                planDescription2.setVisibility(View.GONE);
            else
                planDescription2.setVisibility(View.VISIBLE);

            if (description3.isEmpty())
                planDescription3.setVisibility(View.GONE);
            else
                planDescription3.setVisibility(View.VISIBLE);

            // Same digit extraction as the first branch. For example, "60" gives 60 plus the days
            // suffix, while "0 days" leaves planDays as it was.
            if (serviceDays.isEmpty() || serviceDays.equals("")) {
                planDays.setVisibility(View.GONE);
            } else {
                String days = serviceDays.replaceAll("[^0-9]", "");
                if (!days.isEmpty() && Integer.parseInt(days) > 0) {
                    planDays.setVisibility(View.VISIBLE);
                    planDays.setText(days + getResources().getString(R.string.days_text));
                }
            }

        }

    }

    /**
     * Shows a blocking progress view and queues the plan request on the application's
     * SpiceManager. The reply goes to a new CurrentEnrollmentPlanListener.
     */
    private void performCurrentEnrollmentPlanRequest(String pDeviceMin, String pDeviceEsn) {
        tfLogger.add(AutoReUpManageActivity.this.getClass().toString(), "performCurrentEnrollmentPlanRequest", "min: " + pDeviceMin + " esn: " + pDeviceEsn);

        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        CurrentEnrollmentPlanRequest currentEnrollmentPlanRequest = new CurrentEnrollmentPlanRequest(pDeviceMin, pDeviceEsn);
        currentEnrollmentPlanRequest.setPriority(50);
        // A null retry policy means RoboSpice does not retry, so one failure reaches
        // onRequestFailure at once.
        currentEnrollmentPlanRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(currentEnrollmentPlanRequest,
                new CurrentEnrollmentPlanListener());
    }

    /**
     * Shared by every error dialog in this activity. The left action opens HomeActivity with
     * CLEAR_TOP and finishes this screen, and the right action only dismisses the dialog.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorHomeListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            Intent i = new Intent(context, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Handles the plan request on the activity's behalf. It reaches the activity's views, holder
     * and dialog helpers through the outer instance.
     */
    private class CurrentEnrollmentPlanListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The progress view is stopped first so it never stays up behind an error dialog.
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            int errorCode = AutoReUpManageActivity.this.requestFailureExceptionCheck(spiceException);
            // Codes of -10 or lower from requestFailureExceptionCheck show no dialog here. -1 is
            // mapped to 90015, and any other code above -10 is shown as it is.
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(dialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String json) {
            pd.stopCustomProgressDialog();
            // A null body shows error 90014, the same code used for a body that cannot be
            // processed.
            if (json != null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + json);
                ObjectMapper mapper = new ObjectMapper();
                // Fields in the JSON that ResponseCurrentEnrollmentPlan does not declare are
                // ignored, so they cause no parse error.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseCurrentEnrollmentPlan responseCurrentEnrollmentPlan = mapper.readValue(json, ResponseCurrentEnrollmentPlan.class);
                    // Any exception from here on, including parsing, validation, null plan fields
                    // or a non-numeric response code, is caught below and shown as error 90014.
                    if (responseCurrentEnrollmentPlan.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        //Simple pass fail validations
                        responseCurrentEnrollmentPlan.validateCurrentEnrollmentPlan();
                        //Success response - display data
                        ResponseCurrentEnrollmentPlan.CurrentEnrollmentPlan currEnrollPlan = responseCurrentEnrollmentPlan.getResponse();
                        // The next charge date is appended to the localized label exactly as the
                        // service sends it.
                        serviceRefillDate.setText(getResources().getString(R.string.service_refilldate) + currEnrollPlan.getNextChargeDate());

                        String last4ofvisaending = "";
                        // The payment line is set only when the mask is longer than 4 characters.
                        // For example, "XXXXXXXX1234" gives "1234" after the nickname and the
                        // ending-in label. A mask of 4 or fewer characters leaves the view
                        // unchanged.
                        if (currEnrollPlan.getPaymentSource().getPaymentSourceNumberMask() != null && currEnrollPlan.getPaymentSource().getPaymentSourceNumberMask().length() > 4) {
                            last4ofvisaending = currEnrollPlan.getPaymentSource().getPaymentSourceNumberMask();
                            last4ofvisaending = last4ofvisaending.substring(last4ofvisaending.length() - 4);
                            visaending.setText(currEnrollPlan.getPaymentSource().getPaymentSourceNickName()
                                    + getResources().getString(R.string.ending_in) + last4ofvisaending);
                        }

                        String promoPrice = "";
                        // With no promo object the promo price stays empty, and
                        // displayEnrolledData then shows the regular price.
                        if (currEnrollPlan.getPlan().getPromo() != null) {
                            promoPrice = currEnrollPlan.getPlan().getPromo().getPlanPromoPrice();
                        }

                        displayEnrolledData(currEnrollPlan.getPlan().getPlanPrice(),
                                promoPrice,
                                currEnrollPlan.getPlan().getPlanDescription(),
                                currEnrollPlan.getPlan().getPlanDescription2(),
                                currEnrollPlan.getPlan().getPlanDescription3(),
                                currEnrollPlan.getPlan().getPlanDescription4(),
                                currEnrollPlan.getPlan().getPlanServiceDays(),
                                currEnrollPlan.getPlan().getPlanVoiceUnits(),
                                currEnrollPlan.getPlan().getPlanSmsUnits(),
                                currEnrollPlan.getPlan().getPlanDataUnits());

                        // The plan is stored before the buttons are shown, because each click
                        // handler needs the plan to be present.
                        redemptionRequestDataHolder.setCurrentEnrollmentPlan(currEnrollPlan);
                        setActionButtonsVisibility(true);
                    } else {
                        //Error condition
                        int statusCode = Integer.parseInt(responseCurrentEnrollmentPlan.getCommon().getResponseCode());
                        // Each case builds the same dialog from the service's status code and
                        // description, all linked to errorHomeListener.
                        switch (statusCode) {
                            case 10100:
                                GenericErrorDialogFragment dialog3 = new GenericErrorDialogFragment(statusCode, responseCurrentEnrollmentPlan.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                dialog3.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(dialog3, "Failure");
                                break;
                            case 13403:
                                GenericErrorDialogFragment dialog4 = new GenericErrorDialogFragment(statusCode, responseCurrentEnrollmentPlan.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                dialog4.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(dialog4, "Failure");
                                break;
                            default:
                                GenericErrorDialogFragment dialog5 = new GenericErrorDialogFragment(statusCode, responseCurrentEnrollmentPlan.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                dialog5.setCustomDialogFragmentListener(errorHomeListener);
                                genericErrorDialogCommit(dialog5, "Failure");
                        }
                    }
                } catch (Exception e) {
                    // The failure is logged locally, shown as error 90014, and sent to Crashlytics
                    // with the exception and the encrypted response body.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    dialog.setCustomDialogFragmentListener(errorHomeListener);
                    genericErrorDialogCommit(dialog, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(json));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            } else {
                // Logs that the body was null before showing the same 90014 dialog as the parse
                // failure path.
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(dialog, "Response Result null");
            }
        }
    }
}
