/*
 * Collects an IMEI/MEID for a BYOP activation, checks it on the device, then runs a chain of
 * asynchronous service requests whose replies decide which screen comes next. The Continue handler
 * sends either the device-validation request or, for the "TMO" carrier without a "qualified"
 * result, the eligibility request. Inner listener classes parse each JSON reply with Jackson and
 * branch to flash-message dialogs, further requests or other activities. The parcelable
 * ActivationRequestDataHolder received under "DATA_HOLDER" is the shared state: listeners and
 * goToActivationFlow write carrier, ESN, SIM, zip and group data into it and forward it in each
 * onward intent. The validatedDevice field must be set by a validation or eligibility reply before
 * goToActivationFlow, navigateToNextPart2 or the flash-dialog listeners read it.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualificationBYOP;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restrequest.ActivationPhoneRegister;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;
import com.selnonia.generic.myaccountlibrary.restrequest.ServiceQualificationBYOPRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import java.util.ArrayList;

/**
 * Also serves as the GroupSummaryFragment network-handling listener, so the embedded group summary
 * can reuse this activity's error dialog, failure check and logger through the delegating methods
 * at the end of the class.
 */
public class BYOPImeiMeidEntryActivity extends BaseUIActivity implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {

    /**
     * Parcelable activation state read from "DATA_HOLDER" in onCreate. The listeners and
     * goToActivationFlow change it, and it is passed on under the same key to each following
     * screen, so whatever is set on it before startActivity is what the next screen receives.
     */
    ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * The retry and carrier-fallback requests in ByopESNQualificationListener read this field's
     * current text again, rather than the number captured when the first request was sent.
     */
    EditText imeiMeidEntry;
    /**
     * Set to this activity in onCreate; used to build intents, to start the staging service and,
     * cast to Activity, to show snackbars.
     */
    Context context;
    /**
     * Value of the "Calling_Activity" extra, empty when the extra is missing from a non-null
     * Bundle. It decides whether the terms block is shown, whether a validated device goes to the
     * SIM compatibility check, whether the fast-track flag is forwarded and whether a
     * staging-recovery success may switch to the account dialogs.
     */
    String callingActivity;
    /**
     * One dialog instance that is refilled with brand-dependent text and shown again on every tap
     * of the help icon.
     */
    private CustomDialogFragment helpBox = new CustomDialogFragment();
    /**
     * Every perform method creates a new progress view here, and each listener stops whichever
     * instance is current when its reply arrives.
     */
    private CustomProgressView pd;
    private TextView terms_conditions_text;
    /**
     * Stays null unless onCreate shows the terms block; the Continue handler and the
     * BYOPProcessingActivity intents test it for null to tell which mode the screen is in.
     */
    private CheckBox terms_conditions_ckbox;
    /**
     * Holds the "Checked" extra, false when the extra is missing.
     */
    private boolean termsCondStatus;
    /**
     * The device from the latest validation reply, or the holder's validated device once an
     * eligibility request succeeds; the flash dialogs, goToActivationFlow and navigateToNextPart2
     * read it.
     */
    private Device validatedDevice;
    /**
     * Counters for the delayed retries on response code 10013. They belong to the activity and are
     * never reset, so retries already used on one Continue tap count against later taps.
     */
    private int reTryCount = 0, reTryCountVzw = 0, retryCountTmo = 0;
    /**
     * Only the exact string "qualified" lets a "TMO" number skip the eligibility request and go
     * straight to device validation; null or any other value sends it to eligibility first.
     */
    private String qualificationResult;
    private String serviceCharacteristicsValue;
    /**
     * Found and made visible only when displayGroupSummaryIfConditionsMet decides to show the
     * group summary.
     */
    private FrameLayout groupSummaryFrameLayout;
    /**
     * Shared by most error dialogs. The right/positive callback only dismisses, which leaves the
     * user here to correct the number; the left/negative callback closes this screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            finish();
        }
    };
    /**
     * Attached to the 90260 error that device validation raises when the ESN is empty or the
     * device status is not one of the four accepted values. Left/negative opens DeviceTypeActivity
     * while this screen stays on the back stack; right/positive finishes.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener gotoActivationStartListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {

                    Intent intent = new Intent(context, DeviceTypeActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    finish();
                }
            };

    /**
     * Attached to the 90240 error raised when the SIM/ESN compatibility check does not return
     * "qualified". Left/negative finishes; right/positive restarts SIM collection.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener gotoByopStartListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {

                    finish();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {

                    Intent intent = new Intent(context, BYOPSimCollectionActivity.class);
                    // NEW_TASK with CLEAR_TOP clears the activities above an existing
                    // BYOPSimCollectionActivity in the task, so the user goes back to that step
                    // rather than piling another copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Device data is cleared so the SIM collection screen receives the holder
                    // without the rejected device.
                    activationRequestDataHolder.clearDeviceData();
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    startActivity(intent);
                }
            };


    /**
     * Used for hot flash messages from the device. Left/negative goes to DeviceTypeActivity tagged
     * with this screen as caller, and this screen is not finished; right/positive only dismisses,
     * so the user can enter another number.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener hotFlashListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    Intent intent = new Intent(context, DeviceTypeActivity.class);
                    intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
                    startActivity(intent);
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    dialog.dismiss();
                }
            };

    /**
     * Used for cold flash messages after a qualified SIM/ESN compatibility check: left/negative
     * continues straight into goToActivationFlow, while right/positive dismisses and stays here.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener coldFlashListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    goToActivationFlow();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    dialog.dismiss();
                }
            };

    /**
     * Used for cold flash messages after device validation or phone registration, where the device
     * may still need a SIM.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener coldFlashNoSimListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {

                    // The condition comes down to this: the device requires a SIM and either has
                    // no SIM object, or has one whose ICCID is null or empty. Example:
                    // isSimRequired true with ICCID "" opens CollectSimcardActivity; with an ICCID
                    // present, goToActivationFlow runs. The SIM branch fills the holder itself and
                    // does not run the group checks in goToActivationFlow.
                    if ((validatedDevice.isSimRequired() && validatedDevice.getSim() != null && (validatedDevice.getSim().getIccid() == null || validatedDevice.getSim().getIccid().isEmpty())) ||
                            (validatedDevice.isSimRequired() && validatedDevice.getSim() == null)) {
                        Intent intent = new Intent(context, CollectSimcardActivity.class);
                        if (validatedDevice.getSim() != null) {
                            // The SIM's carrier replaces the holder's carrier only when a SIM
                            // object exists; otherwise the carrier chosen earlier is kept.
                            activationRequestDataHolder.setActivationCarrier(validatedDevice.getSim().getCarrier());
                        }
                        activationRequestDataHolder.setActivationElectronicSerialNumber(validatedDevice.getDeviceEsn());
                        activationRequestDataHolder.setValidatedESN(validatedDevice);
                        intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        startActivity(intent);
                    } else {
                        goToActivationFlow();
                    }
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    dialog.dismiss();
                }
            };

    /**
     * Shown after eligibility succeeds on "VZW" while the device's SIM reports "TMO".
     * Left/negative continues to BYOPProcessingActivity with the caller tag
     * "BYOPDeviceNotCompatibleActivity", and forwards the checkbox state only when the terms block
     * is visible; right/positive finishes.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener registerHaveSimListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    Intent intent = new Intent(BYOPImeiMeidEntryActivity.this, BYOPProcessingActivity.class);
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    if (terms_conditions_ckbox != null && terms_conditions_ckbox.getVisibility() == View.VISIBLE) {
                        intent.putExtra("Checked", terms_conditions_ckbox.isChecked());
                    }
                    intent.putExtra("Calling_Activity", "BYOPDeviceNotCompatibleActivity");
                    startActivity(intent);
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    finish();
                }
            };

    /**
     * Left/negative shows a SIM-required notice, handled by noSimCardAvailableListener.
     * Right/positive sends the phone-register request built from the holder's ESN, SIM and
     * carrier, with the fixed string "33178" in the zip-code position.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener registerListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    CustomDialogFragment doNotHaveSimCardFragment =
                            new CustomDialogFragment(getResources().getString(R.string.sim_card_required_dialog_title),
                                    getResources().getString(R.string.sim_card_required_dialog_body),
                                    null, false, null, null, null, null, null, false, null, null, null,
                                    getResources().getString(R.string.ok), null, null, null, -1);
                    doNotHaveSimCardFragment.setCustomDialogFragmentListener(noSimCardAvailableListener);
                    doNotHaveSimCardFragment.show(getSupportFragmentManager(), "Success Response");
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    performPhoneRegisterRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(),
                            activationRequestDataHolder.getActivationSimCardSerialNumber(),
                            activationRequestDataHolder.getActivationCarrier(),
                            "33178");
                }
            };

    /**
     * Both callbacks finish this screen. Left/negative first opens DeviceTypeActivity with the
     * caller tag "ByopProcessingActivity".
     */
    private final CustomDialogFragment.CustomDialogFragmentListener noSimCardAvailableListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    Intent intent = new Intent(BYOPImeiMeidEntryActivity.this, DeviceTypeActivity.class);
                    intent.putExtra("Calling_Activity", "ByopProcessingActivity");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    finish();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_byop_imei_entry);
        context = this;
        // All of the screen's state comes from these extras, so the intent is expected to carry a
        // Bundle with at least "DATA_HOLDER"; the later steps read the holder and callingActivity
        // without checking them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
            callingActivity = extras.getString("Calling_Activity", "");
            serviceCharacteristicsValue = extras.getString("serviceCharacteristicsValue");
            qualificationResult = extras.getString("qualificationResult");
            termsCondStatus = extras.getBoolean("Checked", false);
        }
        setActionBarToolBar(getResources().getString(R.string.BYOP_Imei_Meid_Enter_Title));
        // Runs before the views below are looked up. It only needs the holder read above, the
        // container view and the fragment manager.
        displayGroupSummaryIfConditionsMet();
        // The terms block is shown only for these six callers. For any other caller the checkbox
        // field stays null, and Continue skips the acceptance check.
        if (callingActivity.equals("ActivationFastTrackActivity") || callingActivity.equals("ByopSelectServiceProviderActivity")
                || callingActivity.equals("ByopUnknownCarrierActivity") || callingActivity.equals("ByopSelectDeviceTypeActivity")
                || callingActivity.equals("DeviceTypeActivity") || callingActivity.equals("BYOPDeviceNotCompatibleActivity")) {

            terms_conditions_text = findViewById(R.id.terms_conditions_text);
            terms_conditions_ckbox = findViewById(R.id.terms_conditions_ckbox);
            terms_conditions_ckbox.setVisibility(View.VISIBLE);
            terms_conditions_text.setVisibility(View.VISIBLE);
            String strTAC = this.getResources().getString(R.string.terms_conditions_textbox);
            int startColor = strTAC.indexOf("Te");
            terms_conditions_text.setMovementMethod(LinkMovementMethod.getInstance());
            // SPANNABLE makes getText return a Spannable, which the cast below depends on;
            // LinkMovementMethod is what passes taps on to the ClickableSpan.
            terms_conditions_text.setText(strTAC, TextView.BufferType.SPANNABLE);
            Spannable spannableTerms = (Spannable) terms_conditions_text.getText();
            ClickableSpan termsCondClick = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    termsandConditionsUrl();
                }
            };
            // The link runs from the first "Te" in the resource string up to, but not including,
            // index 38. Both offsets must be kept in step with the text of
            // terms_conditions_textbox.
            spannableTerms.setSpan(termsCondClick, startColor, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        imeiMeidEntry = findViewById(R.id.imei_meid_entry);
        Button continueButton = findViewById(R.id.imei_meid_entry_continue);
        ImageView btnwhereIsIMEI = findViewById(R.id.byop_imei_entry_help_button);
        btnwhereIsIMEI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and body depend on isBrandSimpleMobile; only the exit button has text, and
                // its callback dismisses the shared dialog.
                helpBox.setCustomDialogFields(isBrandSimpleMobile() ? getResources().getString(R.string.help_find_digital_imei)
                                : getResources().getString(R.string.imei_meid_find_help_dialog_title),
                        null,
                        (isBrandSimpleMobile() ? getResources().getString(R.string.help_find_description)
                                : getResources().getString(R.string.imei_meid_find_help_dialog_body)),
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        getResources().getString(R.string.btn_dialog_exit),
                        null,
                        null);
                helpBox.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    // The left/negative callback does nothing, because this dialog sets no left
                    // button text.
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {

                    }

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        helpBox.dismiss();
                    }
                });
                helpBox.show(getSupportFragmentManager(), null);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms views exist only in the mode that onCreate turned on. In that mode the
                // box must be ticked before any checks run, and the holder's own zip code is sent;
                // the other mode applies the same checks but sends the fixed string "33178" as the
                // zip.
                if (terms_conditions_ckbox != null && terms_conditions_text != null) {
                    if (terms_conditions_ckbox.isChecked()) {
                        String number = imeiMeidEntry.getText().toString();
                        // Empty input, input over 20 characters and input that fails
                        // validateHexCharacters all show the same snackbar. Example: a 15-digit
                        // IMEI passes the length test (15 ≤ 20) and then goes on to the hex check.
                        if (number.isEmpty()) {
                            CustomSnackBar.setSnackBar(((Activity) context), getResources().getString(R.string.enter_valid_imei_meid_number), true);
                        } else if (number.length() > 20) {
                            CustomSnackBar.setSnackBar(((Activity) context), getResources().getString(R.string.enter_valid_imei_meid_number), true);
                        } else {
                            boolean validEsnNumber = CommonUIUtilities.validateHexCharacters(number);
                            if (!validEsnNumber) {
                                CustomSnackBar.setSnackBar(((Activity) context), getResources().getString(R.string.enter_valid_imei_meid_number), true);
                            } else if (activationRequestDataHolder.getActivationCarrier().equals("TMO") && (qualificationResult == null || !qualificationResult.equals("qualified"))) {
                                performByopEligibilityCoverageRequest(imeiMeidEntry.getText().toString(),
                                        activationRequestDataHolder.getActivationSimCardSerialNumber().toString(),
                                        activationRequestDataHolder.getActivationCarrier().toString(),
                                        activationRequestDataHolder.getActivationZipCode());
                            } else {
                                performValidateDeviceRequest(number);
                            }
                        }
                    } else {
                        CustomSnackBar.setSnackBar(((Activity) context), "Please Accept the Terms and Conditions", true);
                    }
                } else {
                    String number = imeiMeidEntry.getText().toString();
                    if (number.isEmpty()) {
                        CustomSnackBar.setSnackBar(((Activity) context), getResources().getString(R.string.enter_valid_imei_meid_number), true);
                    } else if (number.length() > 20) {
                        CustomSnackBar.setSnackBar(((Activity) context), getResources().getString(R.string.enter_valid_imei_meid_number), true);
                    } else {
                        boolean validEsnNumber = CommonUIUtilities.validateHexCharacters(number);
                        if (!validEsnNumber) {
                            CustomSnackBar.setSnackBar(((Activity) context), getResources().getString(R.string.enter_valid_imei_meid_number), true);
                        } else if (activationRequestDataHolder.getActivationCarrier().equals("TMO") && (qualificationResult == null || !qualificationResult.equals("qualified")) ||
                                activationRequestDataHolder.getActivationCarrier().equals("TMO") && callingActivity.equals("BYOPDeviceNotCompatibleActivity")) {
                            performByopEligibilityCoverageRequest(imeiMeidEntry.getText().toString(),
                                    activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                    activationRequestDataHolder.getActivationCarrier(),
                                    "33178");
                        } else {
                            performValidateDeviceRequest(number);
                        }
                    }
                }
            }
        });

        // Returns null to accept a change, or "" to drop the whole inserted chunk when any
        // character in it is outside 0–9 and uppercase A–F. Example: typing "a" is dropped while
        // "A" is kept. A chunk longer than 20 characters is returned unchanged, so only the length
        // filter limits it.
        InputFilter filterNumberLetter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if(source.length() > 20) {
                    return source;
                }else{
                    for (int i = start; i < end; i++) {
                        if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != 'A' && source.charAt(i) != 'B' && source.charAt(i) != 'C' && source.charAt(i) != 'D' && source.charAt(i) != 'E' && source.charAt(i) != 'F') {
                            return "";
                        }
                    }
                }
                return null;
            }
        };
        // Filters run in array order, so the LengthFilter cuts the text at
        // IMEI_MEID_NUM_MAXIMUM_LENGTH before the character filter sees it.
        imeiMeidEntry.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(ConstantsUILib.IMEI_MEID_NUM_MAXIMUM_LENGTH), filterNumberLetter});
        // These flags ask for uppercase input without suggestions; the character filter above
        // still decides which characters are kept.
        imeiMeidEntry.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * Sends the eligibility request built from the number, zip and carrier. The SIM number is only
     * logged and handed to the listener, because the request itself does not include it.
     */
    private void performByopEligibilityCoverageRequest(String imeiMeidNumber, String simNumber, String activationCarrier, String activationZipCode) {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(getClass().toString(), "performByopEligibilityCoverageRequest",
                "IMEI/MEID number: " + imeiMeidNumber + " SIM Number: " + simNumber + " zipcode: " + activationZipCode + " carrier: " + activationCarrier);

        ServiceQualificationBYOPRequest serviceQualificationBYOPRequest = new ServiceQualificationBYOPRequest(imeiMeidNumber,
                activationZipCode, activationCarrier);
        // Every request in this class uses priority 50 and a null retry policy, so the library
        // does not retry on its own; the only retries are the delayed ones scheduled in
        // ByopESNQualificationListener.
        serviceQualificationBYOPRequest.setPriority(50);
        serviceQualificationBYOPRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(serviceQualificationBYOPRequest, new ByopESNQualificationListener(imeiMeidNumber, simNumber, activationCarrier, activationZipCode));
    }

    /**
     * Registers the number and SIM under the current brand and carrier. PhoneRegisterListener then
     * goes on to the flash dialogs or to goToActivationFlow.
     */
    private void performPhoneRegisterRequest(String imeiMeidNumber, String simNumber, String activationCarrier, String activationZipCode) {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(getClass().toString(), "performPhoneRegisterRequest",
                "IMEI/MEID number: " + imeiMeidNumber + " SIM Number: " + simNumber + " zipcode: " + activationZipCode + " carrier: " + activationCarrier);

        ActivationPhoneRegister activationPhoneRegister = new ActivationPhoneRegister(imeiMeidNumber, simNumber, GlobalLibraryValues.getBrand(),
                activationCarrier, activationZipCode);
        activationPhoneRegister.setPriority(50);
        activationPhoneRegister.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(activationPhoneRegister, new PhoneRegisterListener());
    }

    /**
     * Validates the number on its own, with null as the first constructor argument. The listener
     * keeps the number so that a 10100 or 10999 reply can store it as the holder's ESN.
     */
    private void performValidateDeviceRequest(String imeiMeidNumber) {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(getClass().toString(), "performValidateDeviceRequest", "IMEI/MEID number: " + imeiMeidNumber);
        ValidateDeviceRequest validateDeviceRequest = new ValidateDeviceRequest(null, imeiMeidNumber);
        validateDeviceRequest.setPriority(50);
        validateDeviceRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(validateDeviceRequest,
                new ValidateDeviceListener(imeiMeidNumber));
    }


    /**
     * Builds a "SIM_COMPATIBILITY" qualification with two related resources: the SIM number typed
     * "SIM_CARD" under the name "serialNumber", and the device number typed "HANDSET" under the
     * name "productSerialNumber". It is reached only from ValidateDeviceListener for the caller
     * "ByopSimCollectionActivity", after validatedDevice has been set.
     */
    private void performSimEsnCompatibilityNapRequest(String serialNumber, String simNumber) {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(getClass().toString(), "performSimEsnCompatibilityNapRequest", "serial number: " + serialNumber + " sim number: " + simNumber);
        CommonRequestServiceQualification serviceQualification = new CommonRequestServiceQualification();
        serviceQualification.requestBuilderforServiceQualification(null, "SIM_COMPATIBILITY");
        ArrayList<RelatedResources> relatedResources = new ArrayList<>();
        RelatedResources relatedMin = new RelatedResources();
        relatedMin.setSerialNumber(simNumber);
        relatedMin.setName("serialNumber");
        relatedMin.setType("SIM_CARD");
        relatedResources.add(relatedMin);

        RelatedResources relatedPin = new RelatedResources();
        relatedPin.setSerialNumber(serialNumber);
        relatedPin.setName("productSerialNumber");
        relatedPin.setType("HANDSET");
        relatedResources.add(relatedPin);

        serviceQualification.setRelatedResources(relatedResources);
        serviceQualification.setPriority(50);
        serviceQualification.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(serviceQualification, new SimEsnCompatibilityNapListener());
    }

    /**
     * Copies the validated device into the holder, then picks one of three outcomes: a 90350 error
     * for a device tied to another account, staging recovery for a device already in a group, or
     * the routing in navigateToNextPart2.
     */
    private void goToActivationFlow() {

        if (validatedDevice.getSim() != null) {
            activationRequestDataHolder.setActivationCarrier(validatedDevice.getSim().getCarrier());
        }
        activationRequestDataHolder.setActivationElectronicSerialNumber(validatedDevice.getDeviceEsn());
        // The ICCID overwrites the holder's SIM number only when the device needs a SIM and
        // reports a non-empty ICCID; otherwise any SIM number collected earlier is kept.
        if (validatedDevice.isSimRequired() && validatedDevice.getSim() != null && validatedDevice.getSim().getIccid() != null && !validatedDevice.getSim().getIccid().isEmpty()) {
            activationRequestDataHolder.setActivationSimCardSerialNumber(validatedDevice.getSim().getIccid());
        }
        activationRequestDataHolder.setValidatedESN(validatedDevice);
        // Only for TOTAL_WIRELESS while adding to a new group: the device is refused when it is a
        // "VALID_ACCOUNT" or a "DUMMY_ACCOUNT" with a sub-account, and its account id differs from
        // the group's. Example: status "VALID_ACCOUNT", device account "A1", group account "B2"
        // shows the error dialog.
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && activationRequestDataHolder.getFlowScenarioAddToNewGroup() && (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT") && !activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals(activationRequestDataHolder.getGroupAccountId()) ||
                activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("DUMMY_ACCOUNT") && activationRequestDataHolder.getValidatedESN().hasSubAccount() && !activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals(activationRequestDataHolder.getGroupAccountId()))) {
            GenericErrorDialogFragment errorDialog =
                    new GenericErrorDialogFragment(90350, null, null, getResources().getString(R.string.ok));
            errorDialog.setCustomDialogFragmentListener(errorListener);
            genericErrorDialogCommit(errorDialog, "Error on Response");
        } else if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && (activationRequestDataHolder.getValidatedESN().getGroup() != null && activationRequestDataHolder.getValidatedESN().getGroup().getGroupId() != null && !activationRequestDataHolder.getValidatedESN().getGroup().getGroupId().isEmpty())) {
            activationRequestDataHolder.setGroupAccountId(activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId());
            activationRequestDataHolder.setGroupGroupId(activationRequestDataHolder.getValidatedESN().getGroup().getGroupId());
            executeStagingRecovery();
        }else{
            navigateToNextPart2();
        }
    }

    /**
     * Chooses the next screen from SIM needs, device status, reserved line and voice capability,
     * and always forwards the holder.
     */
    private void navigateToNextPart2(){
        // SIM collection wins only when the device needs a SIM, has no usable ICCID, and the
        // holder also has no SIM number. Example: isSimRequired true, no SIM object and an empty
        // holder SIM opens CollectSimcardActivity; if the holder already has a SIM number, routing
        // goes on to the status checks.
        if (((validatedDevice.isSimRequired() && validatedDevice.getSim() != null && (validatedDevice.getSim().getIccid() == null || validatedDevice.getSim().getIccid().isEmpty())) ||
                (validatedDevice.isSimRequired() && validatedDevice.getSim() == null)) && (activationRequestDataHolder.getActivationSimCardSerialNumber() == null || activationRequestDataHolder.getActivationSimCardSerialNumber().isEmpty())) {
            Intent intent = new Intent(context, CollectSimcardActivity.class);
            intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
        } else {
         // Checked in order. A reserved line with status "DEVICE_USED" or "DEVICE_PASTDUE" goes to
         // number collection with IS_LAYOUT_REQUIRED false; a reserved line with any other status,
         // or no reserved line, falls through to the tests below.
         if ((validatedDevice.getDeviceStatus().equals("DEVICE_USED") || validatedDevice.getDeviceStatus().equals("DEVICE_PASTDUE")) && validatedDevice.isReservedLine()) {
                Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
                intent.putExtra("IS_LAYOUT_REQUIRED", false);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
            } else if ((validatedDevice.getDeviceStatus().equals("DEVICE_NEW") || validatedDevice.getDeviceStatus().equals("DEVICE_REFURBISH")) && validatedDevice.isReservedLine()) {
                Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
                if (CommonUIUtilities.isDeviceVoiceCapable(validatedDevice.getDeviceType())) {
                    intent.putExtra("IS_LAYOUT_REQUIRED", true);
                } else {
                    intent.putExtra("IS_LAYOUT_REQUIRED", false);
                }
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
            } else if (CommonUIUtilities.isDeviceVoiceCapable(validatedDevice.getDeviceType())) {
                Intent intent = new Intent(context, ActivationTypeActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
            } else {
                // Data only devices
                Intent intent = new Intent(context, CollectZipActivity.class);
                intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
            }
        }
    }
    /**
     * Starts the StagingRecovery service with the ESN, group id and zip. The ResultReceiver is
     * bound to the main looper, so onReceiveResult runs on the UI thread, where it can stop the
     * progress view, show dialogs and start activities.
     */
    private void executeStagingRecovery(){

        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        Intent intent = new Intent(context, StagingRecovery.class);
        intent.putExtra("activation_esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
        intent.putExtra("activation_group_id", activationRequestDataHolder.getGroupGroupId());
        intent.putExtra("activation_zip_code", activationRequestDataHolder.getActivationZipCode());
        intent.putExtra("MessageHandler", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                pd.stopCustomProgressDialog();
                try {
                    if (resultCode == StagingRecovery.MSG_SUCCESS) {
                        // The account dialogs are used only when all of these hold: the staging
                        // type is "staging_type_with_pin" or "staging_type_with_plan", the line is
                        // not reserved, the group's master ESN status is "GROUP_ACTIVE", and the
                        // caller is not "Home_Activity". In any other case the normal routing in
                        // navigateToNextPart2 runs.
                        if ((resultData.getString("staging_type").equals("staging_type_with_pin") || resultData.getString("staging_type").equals("staging_type_with_plan")) &&
                                !activationRequestDataHolder.getValidatedESN().isReservedLine() && activationRequestDataHolder.getValidatedESN().getGroup().getMasterEsnStatus().equals("GROUP_ACTIVE") &&!callingActivity.equals("Home_Activity")) {
                            navigateToStagingRecover();
                        } else {
                            navigateToNextPart2();
                        }
                    }else if(resultCode == StagingRecovery.MSG_ERROR){
                        GenericErrorDialogFragment errorDialog =
                                new GenericErrorDialogFragment(resultData.getInt("error_code"), resultData.getString("error_message"), null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    } else {
                        GenericErrorDialogFragment errorDialog =
                                new GenericErrorDialogFragment(90015, null, null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment errorDialog =
                            new GenericErrorDialogFragment(90015, null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                }
            }
        });
        context.startService(intent);
    }

    /**
     * Decides how to continue once staging recovery has found a pin or plan: the user goes to the
     * home screen, logs in, or creates an account. The outcome depends on the account status and
     * on whether the user is logged in.
     */
    private void navigateToStagingRecover() {
        if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT")) {
            // A "VALID_ACCOUNT" owner who is already logged in is sent straight to HomeActivity,
            // focused on this ESN; one who is not logged in is asked to log in first.
            if (GlobalOauthValues.isLoggedIn()) {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90420,
                        null, null,
                        getResources().getString(R.string.continue_button));
                errorDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {

                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(BYOPImeiMeidEntryActivity.this, HomeActivity.class);
                        intent.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                        startActivity(intent);
                        finish();
                    }
                });
                genericErrorDialogCommit(errorDialog, "Error on Response");
            } else {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90440,
                        null, null,
                        getResources().getString(R.string.continue_button));
                errorDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {

                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, LoginPopupActivity.class);
                        intent.putExtra("Login_Full_Screen", false);
                        intent.putExtra("is_show_login_required_dialog", false);
                        intent.putExtra("Retrun_result", true);
                        // The login result comes back to onActivityResult under LOGIN_REQUEST,
                        // which then opens the home screen or finishes this one.
                        startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST);
                    }
                });

                genericErrorDialogCommit(errorDialog, "Error on Response");
            }

        } else {
            // Any account status other than "VALID_ACCOUNT" gets a two-button dialog:
            // left/negative creates a new account and right/positive logs in, and both return
            // their result to onActivityResult.
            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90460,
                    null,
                    getResources().getString(R.string.create_account_button),
                    getResources().getString(R.string.login_btn_str));
            errorDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {

                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, CreateNewAccountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("accountID", 0);
                    bundle.putString("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
                    // The SIM number is sent to account creation only when the device status is
                    // not "DEVICE_NEW".
                    if (!activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_NEW")) {
                        bundle.putString("Sim", activationRequestDataHolder.getActivationSimCardSerialNumber());
                    }
                    // When the holder has no zip code, or an empty one, the fixed string "33178"
                    // is sent in its place.
                    if(activationRequestDataHolder.getActivationZipCode() == null || activationRequestDataHolder.getActivationZipCode().isEmpty()) {
                        bundle.putString("Zipcode", "33178");
                    }else {
                        bundle.putString("Zipcode", activationRequestDataHolder.getActivationZipCode());
                    }
                    intent.putExtra("Details Bundle", bundle);
                    intent.putExtra("Retrun_result", true);
                    // Only a "HOTSPOT" device asks the account screen to show the contact-number
                    // field.
                    if (activationRequestDataHolder.getValidatedESN() != null && activationRequestDataHolder.getValidatedESN().getDeviceType().equals("HOTSPOT")) {
                        intent.putExtra("create_show_contact_number", true);
                    }

                    startActivityForResult(intent, ConstantsUILib.CREATE_ACCOUNT_REQUEST);
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, LoginPopupActivity.class);
                    intent.putExtra("Login_Full_Screen", false);
                    intent.putExtra("is_show_login_required_dialog", false);
                    intent.putExtra("Retrun_result", true);
                    startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST);
                }
            });
            genericErrorDialogCommit(errorDialog, "Error on Response");
        }
    }

    /**
     * Success of either login or account creation opens HomeActivity with "jump_to_esn" set to the
     * validated ESN and finishes this screen. Failure or cancel only finishes; any other request
     * or result code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                startActivity(intent);
                finish();
            }
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                finish();
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                finish();
            }
        }
        if (requestCode == ConstantsUILib.CREATE_ACCOUNT_REQUEST) {
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_SUCCESS) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                startActivity(intent);
                finish();
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_FAILURE) {
                finish();
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_CANCEL) {
                finish();
            }
        }
    }

    /**
     * Handles the device-validation reply. It stores the device in the field and sends it on to
     * the SIM compatibility check, a flash dialog or goToActivationFlow; the two listed error
     * codes send the number to BYOPProcessingActivity.
     */
    private class ValidateDeviceListener implements RequestListener<String> {
        private String imeiMeidNumber;

        public ValidateDeviceListener(String imeiMeidNumber) {
            this.imeiMeidNumber = imeiMeidNumber;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure",
                    e.toString());
            // requestFailureExceptionCheck supplies the code. A value of -10 or lower shows no
            // dialog here, -1 becomes 90015, and any other value above -10 is shown as it is.
            // Example: -1 shows 90015, while -12 shows nothing after the progress view stops.
            int errorCode = requestFailureExceptionCheck(e);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment errorDialog =
                        new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }

        }

        @Override
        public void onRequestSuccess(String serviceResponse) {
            pd.stopCustomProgressDialog();
            if (serviceResponse == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");
                GenericErrorDialogFragment errorDialog =
                        new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = " + serviceResponse);
                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so extra fields in the reply do not make
                // parsing fail.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    // This local variable hides the validatedDevice field, so the code below
                    // writes and reads the field through BYOPImeiMeidEntryActivity.this.
                    ResponseValidatedDevice validatedDevice = mapper.readValue(serviceResponse, ResponseValidatedDevice.class);
                    if (validatedDevice.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        validatedDevice.validateValidatedDevice();
                        // The zip code returned for the device replaces the holder's zip before
                        // any routing, so later steps and account creation use it.
                        activationRequestDataHolder.setActivationZipCode(validatedDevice.getResponse().getZipcode());
                        BYOPImeiMeidEntryActivity.this.validatedDevice = validatedDevice.getResponse();
                        // Routing continues only for a non-empty ESN with one of four statuses:
                        // "DEVICE_NEW", "DEVICE_USED", "DEVICE_REFURBISH" or "DEVICE_PASTDUE". Any
                        // other status, or an empty ESN, gets the 90260 dialog.
                        if (!BYOPImeiMeidEntryActivity.this.validatedDevice.getDeviceEsn().isEmpty() && (BYOPImeiMeidEntryActivity.this.validatedDevice.getDeviceStatus().equals("DEVICE_NEW") || BYOPImeiMeidEntryActivity.this.validatedDevice.getDeviceStatus().equals("DEVICE_USED") ||
                                BYOPImeiMeidEntryActivity.this.validatedDevice.getDeviceStatus().equals("DEVICE_REFURBISH") || BYOPImeiMeidEntryActivity.this.validatedDevice.getDeviceStatus().equals("DEVICE_PASTDUE"))) {
                            // When this screen was opened from SIM collection, the SIM/ESN pair
                            // must first pass the compatibility check; the flash message is then
                            // handled in SimEsnCompatibilityNapListener.
                            if (callingActivity.equals("ByopSimCollectionActivity")) {
                                performSimEsnCompatibilityNapRequest(imeiMeidNumber, activationRequestDataHolder.getActivationSimCardSerialNumber());
                            } else {
                                if (BYOPImeiMeidEntryActivity.this.validatedDevice.getDeviceFlashMessage() != null) {
                                    CustomDialogFragment flashMsgDialog;
                                    // A hot flash uses the finish button and hotFlashListener,
                                    // which leaves the activation; a cold flash uses continue and
                                    // coldFlashNoSimListener, which may still collect a SIM.
                                    if (BYOPImeiMeidEntryActivity.this.validatedDevice.getDeviceFlashMessage().getFlashHot()) {
                                        flashMsgDialog = new CustomDialogFragment(getResources().getString(R.string.important_information),
                                                BYOPImeiMeidEntryActivity.this.validatedDevice.getDeviceFlashMessage().getFlashText(), null,
                                                false, null, null,
                                                null,
                                                null, null, false, null, null, null, getResources().getString(R.string.finish_button), null,
                                                null, null, -1);
                                        flashMsgDialog.setCustomDialogFragmentListener(hotFlashListener);
                                        flashMsgDialog.show(getSupportFragmentManager(), "Success Response");
                                    } else {
                                        flashMsgDialog = new CustomDialogFragment(getResources().getString(R.string.important_information),
                                                BYOPImeiMeidEntryActivity.this.validatedDevice.getDeviceFlashMessage().getFlashText(), null,
                                                false, null, null,
                                                null,
                                                null, null, false, null, null, null, getResources().getString(R.string.continue_button), null,
                                                null, null, -1);
                                        flashMsgDialog.setCustomDialogFragmentListener(coldFlashNoSimListener);
                                        flashMsgDialog.show(getSupportFragmentManager(), "Success Response");
                                    }
                                } else {
                                    goToActivationFlow();
                                }
                            }
                        } else {
                            GenericErrorDialogFragment errorDialog =
                                    new GenericErrorDialogFragment(90260, validatedDevice.getCommon().getResponseDescription(),
                                            null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(gotoActivationStartListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                        }
                    } else {
                        tfLogger.add(getClass().toString(), " performValidateDeviceRequest: onRequestSuccess",
                                "Response Type: " + validatedDevice.getCommon().getResponseType());
                        // A response code that is not numeric throws here and falls into the catch
                        // block, which shows 90014.
                        int errorCodeValue = Integer.parseInt(validatedDevice.getCommon().getResponseCode());
                        // Codes 10100 and 10999 do not end the flow. The typed number is saved as
                        // the ESN and BYOPProcessingActivity takes over, with the checkbox state
                        // when the terms block is visible and the fast-track flag for the
                        // "ActivationFastTrackActivity" caller.
                        if ((errorCodeValue == 10100)
                                || (errorCodeValue == 10999)) {
                            activationRequestDataHolder.setActivationElectronicSerialNumber(imeiMeidNumber);
                            Intent intent = new Intent(context, BYOPProcessingActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            if (terms_conditions_ckbox != null && terms_conditions_ckbox.getVisibility() == View.VISIBLE) {
                                intent.putExtra("Checked", terms_conditions_ckbox.isChecked());
                            }
                            if (callingActivity.equals("ActivationFastTrackActivity")) {
                                intent.putExtra("byop_fast_track_activation", true);
                            }
                            startActivity(intent);
                        } else {
                            GenericErrorDialogFragment errorDialog =
                                    new GenericErrorDialogFragment(errorCodeValue, validatedDevice.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                        }
                    }
                } catch ( Exception e) {
                    GenericErrorDialogFragment errorDialog =
                            new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    writeToCrashlytics(serviceResponse, e);
                }
            }
        }
    }

    /**
     * Handles the phone-register reply. On success it shows the device's flash message or
     * continues into goToActivationFlow, as the validation path does.
     */
    private class PhoneRegisterListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException e) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure",
                    e.toString());
            int errorCode = requestFailureExceptionCheck(e);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment errorDialog =
                        new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String serviceResponse) {
            pd.stopCustomProgressDialog();
            if (serviceResponse == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");
                doNothingErrorDialog(90014);
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = " + serviceResponse);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseEmpty response = mapper.readValue(serviceResponse, ResponseEmpty.class);
                    if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // The presence test reads the holder's validated device while the dialog
                        // text comes from the validatedDevice field. ByopESNQualificationListener
                        // sets the field from the holder just before sending this request, so on
                        // that path both name the same device.
                        if (activationRequestDataHolder.getValidatedESN().getDeviceFlashMessage() != null) {
                            CustomDialogFragment flashMsgDialog;
                            if (validatedDevice.getDeviceFlashMessage().getFlashHot()) {
                                flashMsgDialog = new CustomDialogFragment(getResources().getString(R.string.important_information),
                                        validatedDevice.getDeviceFlashMessage().getFlashText(), null,
                                        false, null, null,
                                        null,
                                        null, null, false, null, null, null, getResources().getString(R.string.finish_button), null,
                                        null, null, -1);
                                flashMsgDialog.setCustomDialogFragmentListener(hotFlashListener);
                                flashMsgDialog.show(getSupportFragmentManager(), "Success Response");
                            } else {
                                flashMsgDialog = new CustomDialogFragment(getResources().getString(R.string.important_information),
                                        validatedDevice.getDeviceFlashMessage().getFlashText(), null,
                                        false, null, null,
                                        null,
                                        null, null, false, null, null, null, getResources().getString(R.string.continue_button), null,
                                        null, null, -1);
                                flashMsgDialog.setCustomDialogFragmentListener(coldFlashNoSimListener);
                                flashMsgDialog.show(getSupportFragmentManager(), "Success Response");
                            }
                        } else {
                            goToActivationFlow();
                        }
                    } else {
                        // Any non-success status shows its own numeric code and description; a
                        // non-numeric code goes to the catch block instead.
                        GenericErrorDialogFragment errorDialog =
                                new GenericErrorDialogFragment(Integer.parseInt(response.getStatus().getResponseCode()), response.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } catch ( Exception e) {
                    GenericErrorDialogFragment errorDialog =
                            new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    writeToCrashlytics(serviceResponse, e);
                }
            }
        }
    }

    /**
     * Handles the SIM/ESN compatibility reply for the SIM-collection caller. A "qualified" result
     * either goes to the disclaimer screen for new "VZW" devices or takes the usual flash or
     * activation route; any other result offers a restart of SIM collection.
     */
    private class SimEsnCompatibilityNapListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException e) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure",
                    e.toString());
            int errorCode = requestFailureExceptionCheck(e);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment errorDialog =
                        new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String serviceResponse) {
            pd.stopCustomProgressDialog();
            if (serviceResponse == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");
                doNothingErrorDialog(90014);
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = " + serviceResponse);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseServiceQualification serviceQualification = mapper.readValue(serviceResponse,
                            ResponseServiceQualification.class);

                    if (serviceQualification.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        if (serviceQualification.getResponse().getQualificationResult().equals("qualified")) {
                            // Only a "DEVICE_NEW" device that needs a SIM and carries a "VZW" SIM
                            // goes to the disclaimer screen; validatedDevice must already be set
                            // by the validation reply.
                            if (validatedDevice.getDeviceStatus().equals("DEVICE_NEW") && validatedDevice.isSimRequired() && validatedDevice.getSim() != null && validatedDevice.getSim().getCarrier().equals("VZW")) {
                                Intent ActiveLicenseNoticeIntent = new Intent(context, BYOPActiveDeviceDisclaimerActivity.class);
                                activationRequestDataHolder.setValidatedESN(validatedDevice);
                                // For TOTAL_WIRELESS while adding to a new group, the device is
                                // refused with 90350 when its account id differs from the group's
                                // and it is either a "VALID_ACCOUNT" or a "DUMMY_ACCOUNT" without
                                // a sub-account.
                                if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && activationRequestDataHolder.getFlowScenarioAddToNewGroup() && (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT") && !activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals(activationRequestDataHolder.getGroupAccountId()) ||
                                        activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("DUMMY_ACCOUNT") && !activationRequestDataHolder.getValidatedESN().hasSubAccount() && !activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals(activationRequestDataHolder.getGroupAccountId()))) {
                                    GenericErrorDialogFragment errorDialog =
                                            new GenericErrorDialogFragment(90350, null, null, getResources().getString(R.string.ok));
                                    errorDialog.setCustomDialogFragmentListener(errorListener);
                                    genericErrorDialogCommit(errorDialog, "Error on Response");
                                } else {
                                    // The disclaimer screen gets the SIM carrier, the device's
                                    // line number under "Min" and the updated holder.
                                    ActiveLicenseNoticeIntent.putExtra("Sim_Carrier", "VZW");
                                    ActiveLicenseNoticeIntent.putExtra("Min", validatedDevice.getDeviceMin());
                                    ActiveLicenseNoticeIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                    startActivity(ActiveLicenseNoticeIntent);
                                }
                            } else {
                                if (validatedDevice.getDeviceFlashMessage() != null) {
                                    CustomDialogFragment flashMsgDialog;
                                    if (validatedDevice.getDeviceFlashMessage().getFlashHot()) {
                                        flashMsgDialog = new CustomDialogFragment(getResources().getString(R.string.important_information),
                                                validatedDevice.getDeviceFlashMessage().getFlashText(), null,
                                                false, null, null,
                                                null,
                                                null, null, false, null, null, null, getResources().getString(R.string.finish_button), null,
                                                null, null, -1);
                                        flashMsgDialog.setCustomDialogFragmentListener(hotFlashListener);
                                        flashMsgDialog.show(getSupportFragmentManager(), "Success Response");
                                    } else {
                                        flashMsgDialog = new CustomDialogFragment(getResources().getString(R.string.important_information),
                                                validatedDevice.getDeviceFlashMessage().getFlashText(), null,
                                                false, null, null,
                                                null,
                                                null, null, false, null, null, null, getResources().getString(R.string.continue_button), null,
                                                null, null, -1);
                                        // Here the cold flash continues through coldFlashListener
                                        // straight into goToActivationFlow, because the SIM was
                                        // already collected before this screen.
                                        flashMsgDialog.setCustomDialogFragmentListener(coldFlashListener);
                                        flashMsgDialog.show(getSupportFragmentManager(), "Success Response");
                                    }
                                } else {
                                    goToActivationFlow();
                                }
                            }
                        } else {
                            // A result other than "qualified" shows 90240, whose right/positive
                            // button goes back to SIM collection with the device data cleared.
                            GenericErrorDialogFragment errorDialog =
                                    new GenericErrorDialogFragment(90240, null, null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(gotoByopStartListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                        }
                    } else {
                        GenericErrorDialogFragment errorDialog =
                                new GenericErrorDialogFragment(Integer.parseInt(serviceQualification.getStatus().getResponseCode()), serviceQualification.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } catch ( Exception e) {
                    GenericErrorDialogFragment errorDialog =
                            new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    writeToCrashlytics(serviceResponse, e);
                }
            }
        }
    }

    /**
     * Opens the terms page in WebViewActivity with the link from CommonUIGlobalValues, the terms
     * title, an action bar and HomeActivity given as parent class.
     */
    public void termsandConditionsUrl() {
        Intent webviewintent = new Intent(this, WebViewActivity.class);
        webviewintent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        webviewintent.putExtra("Title", getResources().getString(R.string.terms_conditions));
        webviewintent.putExtra("web view url", CommonUIGlobalValues.getTermsAndConditionsLink());
        webviewintent.putExtra("WEBVIEW_ACTIONBAR", true);
        startActivity(webviewintent);
    }

    /**
     * Handles the eligibility reply. On failure it retries, switches from "TMO" to "VZW", or
     * routes to the not-compatible screen; on success it asks for registration or registers the
     * phone directly. The constructor values are kept on the listener, while the follow-up
     * requests read the entry field and the holder.
     */
    private class ByopESNQualificationListener implements RequestListener<String> {
        private String imeiMeidNumber;
        private String simNumber;
        private String activationCarrier;
        private String activationZipCode;

        public ByopESNQualificationListener(String imeiMeidNumber, String simNumber, String activationCarrier, String activationZipCode) {
            this.imeiMeidNumber = imeiMeidNumber;
            this.simNumber = simNumber;
            this.activationCarrier = activationCarrier;
            this.activationZipCode = activationZipCode;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure",
                    e.toString());
            int errorCode = requestFailureExceptionCheck(e);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment errorDialog =
                        new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String serviceResponse) {
            pd.stopCustomProgressDialog();
            if (serviceResponse == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");
                doNothingErrorDialog(90014);
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = " + serviceResponse);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseServiceQualificationBYOP response = mapper.readValue(serviceResponse, ResponseServiceQualificationBYOP.class);
                    // Failure codes are tested in order: delayed retry for "TMO", fallback from
                    // "TMO" to "VZW", delayed retry for "VZW", the not-compatible screen for
                    // "VZW", and otherwise a plain error dialog.
                    if (response.getStatus().getResponseType().equals(ResponseStatus.FAILURE)) {
                        // Code 10013 on "TMO" schedules another request after 10000 ms. The
                        // counter goes up once when scheduling and once when the runnable runs, so
                        // with the ≤ 8 test retries are scheduled at counts 0, 2, 4, 6 and 8, five
                        // in all; at 10 the code falls through to the later branches.
                        if ((response.getStatus().getResponseCode().equals(Integer.toString(10013)) && (retryCountTmo <= 8) && activationRequestDataHolder.getActivationCarrier().equals("TMO"))) {
                            pd.startCustomProgressDialog();
                            new Handler().postDelayed((new Runnable() {
                                @Override
                                public void run() {
                                    pd.stopCustomProgressDialog();
                                    retryCountTmo++;
                                    performByopEligibilityCoverageRequest(imeiMeidEntry.getText().toString(),
                                            activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                            activationRequestDataHolder.getActivationCarrier(),
                                            "33178");

                                }
                            }), 10000);
                            retryCountTmo++;
                        } else if ((activationRequestDataHolder.getActivationCarrier().equals("TMO") && ((response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11022))) || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11024))) || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11022))) || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11047))) || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11028)))
                                || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11049))) || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11020)))
                                || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11029)))))) {

                            // For "TMO" and any listed code, the carrier is switched to "VZW" and
                            // the request is sent again at once. A later "VZW" failure with one of
                            // the same codes then leads to the not-compatible screen.
                            activationRequestDataHolder.setActivationCarrier("VZW");
                            performByopEligibilityCoverageRequest(imeiMeidEntry.getText().toString(),
                                    activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                    activationRequestDataHolder.getActivationCarrier(),
                                    "33178");
                        } else if (((response.getStatus().getResponseCode().equals(Integer.toString(10013))) && (reTryCountVzw <= 8) && activationRequestDataHolder.getActivationCarrier().equals("VZW"))) {
                            activationRequestDataHolder.setActivationCarrier("VZW");
                            pd.startCustomProgressDialog();
                            new Handler().postDelayed((new Runnable() {
                                @Override
                                public void run() {
                                    pd.stopCustomProgressDialog();
                                    reTryCountVzw++;
                                    performByopEligibilityCoverageRequest(imeiMeidEntry.getText().toString(),
                                            activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                            activationRequestDataHolder.getActivationCarrier(),
                                            "33178");

                                }
                            }), 10000);
                            reTryCountVzw++;
                        } else if ((activationRequestDataHolder.getActivationCarrier().equals("VZW") && ((response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11022))) || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11024))) || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11022))) ||
                                (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11047))) || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11028)))
                                || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11049))) || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11029)))
                                || (response.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11020)))))) {
                            // Every listed code on "VZW" goes to BYOPDeviceNotCompatibleActivity
                            // with the option "DeviceNotCompatible" and the holder, so the carrier
                            // switch made above travels with it.
                            Intent intent = new Intent(context, BYOPDeviceNotCompatibleActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            intent.putExtra("DeviceCompatibilityOption", "DeviceNotCompatible");
                            startActivity(intent);

                        } else {
                            // Any other failure code is shown with its own description; a
                            // non-numeric code lands in the catch block and shows 90014.
                            GenericErrorDialogFragment errorDialog =
                                    new GenericErrorDialogFragment(Integer.parseInt(response.getStatus().getResponseCode()), response.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                        }
                    } else if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // The device is taken from the holder, not from the reply, so the
                        // validation step must have stored it there through setValidatedESN.
                        validatedDevice = activationRequestDataHolder.getValidatedESN();
                        // A device whose SIM reports "TMO" but that passed eligibility on "VZW"
                        // after the fallback gets a success dialog that hands off to processing,
                        // instead of registering here.
                        if (validatedDevice.getSim() != null && validatedDevice.getSim().getCarrier().equals("TMO") && activationRequestDataHolder.getActivationCarrier().equals("VZW")) {
                            CustomDialogFragment registerDialog =
                                    new CustomDialogFragment(getResources().getString(R.string.phone_eligible_success_title),
                                            getResources().getString(R.string.phone_eligible_success_text),
                                            null, false, null, null, null, null, null,
                                            false, null, null, null, getResources().getString(R.string.continue_button), null,
                                            null, null, ContextCompat.getDrawable(context, R.drawable.ic_succes_ic_eligibility), null, null, null, -1);
                            registerDialog.setCustomDialogFragmentListener(registerHaveSimListener);
                            registerDialog.show(getSupportFragmentManager(), "Success Response");

                        } else if (validatedDevice.getSim() != null && validatedDevice.getSim().getCarrier() != null) {
                            performPhoneRegisterRequest(imeiMeidEntry.getText().toString(),
                                    activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                    activationRequestDataHolder.getActivationCarrier(),
                                    "33178");
                        }
                    }
                } catch ( Exception e) {
                    GenericErrorDialogFragment errorDialog =
                            new GenericErrorDialogFragment(90014,
                                    null, getResources().getString(R.string.ok), null);
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    writeToCrashlytics(serviceResponse, e);
                }
            }
        }
    }

    /**
     * Shows the group summary only for TOTAL_WIRELESS with a non-empty group id, at least one add
     * and more than one line. Example: 2 lines with 1 add shows it, while 1 line does not. The
     * fragment receives the holder and replaces anything already in the container.
     */
    public void displayGroupSummaryIfConditionsMet(){
        if(GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && !activationRequestDataHolder.getGroupGroupId().isEmpty() && activationRequestDataHolder.getGroupNumberOfAdds() > 0 && activationRequestDataHolder.getGroupNumberOfLines() > 1) {
            Bundle args = new Bundle();
            args.putParcelable("DATA_HOLDER", activationRequestDataHolder);
            GroupSummaryFragment summaryFragment = new GroupSummaryFragment();
            summaryFragment.setArguments(args);
            groupSummaryFrameLayout = findViewById(R.id.container);
            groupSummaryFrameLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, summaryFragment, "groupSummaryTAG").commit();
        }
    }

    /**
     * The four methods below carry out the GroupSummaryFragment listener contract by handing each
     * call to the matching base-activity helper, so the fragment's errors look and log the same as
     * this screen's.
     */
    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment genericErrorDialog, String text) {
        genericErrorDialogCommit(genericErrorDialog, text);
    }

    @Override
    public void handleWriteToCrashLytics(String additionalData, Exception exception) {
        writeToCrashlytics(additionalData, exception);
    }

    /**
     * Returns the same code that this activity's own listeners check against -10 and -1.
     */
    @Override
    public int handleRequestFailureExceptionCheck(SpiceException spiceException) {
        return requestFailureExceptionCheck(spiceException);
    }

    @Override
    public SelnoniaLogger getTfLogger() {
        return tfLogger;
    }

    /**
     * Used only to choose the title and body text of the help dialog.
     */
    private boolean isBrandSimpleMobile() {
        return GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE");
    }
}
