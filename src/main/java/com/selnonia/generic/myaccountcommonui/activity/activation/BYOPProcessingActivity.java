/*
 * Runs the bring-your-own-phone check for one device and routes the user to the next activation
 * screen or to an error dialog, showing a progress view while each network request is in flight.
 * onCreate either hands off at once to a SIM collection screen or sends an eligibility and
 * coverage request. That request's listener reads the returned characteristics, retries or
 * switches carrier on some failure codes, and may go on to register the phone. A successful
 * register leads to a device validation, whose result drives navigateToNext and, for some groups,
 * a staging recovery service. Every step shares activationRequestDataHolder, reading and updating
 * it before passing it on as the DATA_HOLDER extra.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualificationBYOP;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restrequest.ActivationPhoneRegister;
import com.selnonia.generic.myaccountlibrary.restrequest.ServiceQualificationBYOPRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import java.util.List;

/**
 * Results from child screens come back two ways: screens opened with startActivityForResult report
 * to onActivityResult under COLLECT_SIM_REQUEST, LOGIN_REQUEST or CREATE_ACCOUNT_REQUEST, while
 * the eSIM options screen reports through the mStartActivityForResult launcher.
 */
public class BYOPProcessingActivity extends BaseUIActivity {

    /**
     * Set to this activity in onCreate. Every Intent, resource and drawable lookup below goes
     * through it, so nothing may use it before onCreate has run.
     */
    private Context context;
    /**
     * Copied from the Checked extra, false when absent, and forwarded unchanged as Checked to each
     * SIM collection screen this activity opens.
     */
    private boolean termsCondStatus;
    /**
     * Holds only the most recently created progress view: each perform method replaces it, and
     * each listener callback stops whatever it points to at that moment. The flow starts each
     * request from the previous request's callback or from a child result, which keeps this single
     * reference in step with the view on screen.
     */
    private CustomProgressView pd;
    /**
     * Arrives as the DATA_HOLDER parcelable and is changed in place (SIM serial, carrier,
     * validated device, group ids) before being passed to the next screen, so later screens see
     * the values set here.
     */
    ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * Value of the isBYOPEligible characteristic from the latest eligibility response that had
     * one. It stays null until such a response arrives, and the listener treats null as an
     * unusable response and shows the 90014 dialog.
     */
    String characteristicValueISBYOPELIGIBLE = null;
    /**
     * Name of the screen that opened this one, taken from Calling_Activity.
     * BYOPDeviceNotCompatibleActivity makes onCreate skip the eligibility request, and
     * Home_Activity stops the staging recovery prompt from being shown.
     */
    String callingActivity;
    /**
     * True only when the isLTE characteristic equals "Yes" exactly. It chooses between an
     * immediate phone register and a prompt, both in the eligibility listener and in
     * registerHaveSimListener.
     */
    boolean characteristicIsLte;
    /**
     * lifecycleStatus of the service specification from the eligibility response.
     * navigateToNextPart2 compares it with ACTIVE only for the SPT carrier.
     */
    String lifecycleStatus = null;
    /**
     * Device from the latest successful SIM or device validation. It is also stored in the holder
     * as the validated ESN that navigateToNext and later screens read.
     */
    private Device validatedDevice;
    /**
     * Set from the deviceCapability characteristic. Together with the SIMPLE_MOBILE brand, this
     * flag or isDualImeiCapable sends the user to the eSIM options screen instead of the
     * eligibility dialogs.
     */
    private boolean isDeviceESIMCapable;
    private boolean isDualImeiCapable;
    /**
     * Read from byop_fast_track_activation. When true, a VZW activation that already has a SIM
     * serial skips the direct register path and gets the eligibility success dialog instead.
     */
    private boolean fastTracActivationForBYOP = false;
    /**
     * Retry counter for code 10013 while the carrier is VZW; the counter for TMO is kept
     * separately. Each retry adds to the counter once when it is scheduled and once when it fires.
     * Starting from 0, the checks therefore see 0, 2, 4, 6 and 8, which allows five delayed
     * retries. A sixth 10013 fails the <= 8 test and falls through to the generic error dialog.
     */
    private int reTryCountVzw = 0;
    private int retryCountTmo = 0;
    /**
     * Cleared by onCreate when it hands off to a SIM collection screen, so the eligibility request
     * is sent only when no hand-off happened.
     */
    boolean cdmaByopEligibilityServiceCall = true;
    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity is started. Only navigateToESimOptionsActivity launches it.
     */
    ActivityResultLauncher<Intent> mStartActivityForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A result with data is acted on only when it carries IntentRequestCode equal to
                // SELECT_E_SIM_OPTION. With that code, result codes other than the two options
                // leave the screen as it is.
                if (result.getData() != null) {
                    if (result.getData().getIntExtra("IntentRequestCode", 0) == ConstantsUILib.SELECT_E_SIM_OPTION) {
                        if (result.getResultCode() == ConstantsUILib.SELECTED_E_SIM_OPTION) {
                            // The eSIM choice registers the phone with an empty SIM serial. The
                            // register listener then validates the device, and a returned ICCID
                            // starting with "e" fills in the holder's SIM serial.
                            performPhoneRegisterRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(),
                                    "", activationRequestDataHolder.getActivationCarrier(), "33178");
                        } else if (result.getResultCode() == ConstantsUILib.SELECTED_P_SIM_OPTION) {
                            // The physical SIM choice opens SIM collection; the collected SIM
                            // comes back through onActivityResult under COLLECT_SIM_REQUEST.
                            navigateToVerizonSimActivity();
                        }
                    }
                } else {
                    // Without data, only a cancel is handled, and it closes this screen. Any other
                    // result code without data leaves the screen open.
                    if (result.getResultCode() == RESULT_CANCELED) {
                        finish();
                    }
                }
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_byop_processing);
        context = this;

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // The holder must be present. Both hand-off branches and the eligibility request below
            // read it without a null check.
            activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
            fastTracActivationForBYOP = extras.getBoolean("byop_fast_track_activation",
                    false);

            // getString with a default gives an empty string when the key is missing or maps to
            // null, so the equalsIgnoreCase checks below never run on a null callingActivity.
            callingActivity = extras.getString("Calling_Activity", "");

            termsCondStatus = extras.getBoolean("Checked", false);

            // Coming back from the not-compatible screen with carrier VZW opens VZW SIM collection
            // for a result. The collected SIM is then validated in onActivityResult instead of
            // re-running the eligibility check, and this screen stays open to receive it.
            if (callingActivity.equalsIgnoreCase("BYOPDeviceNotCompatibleActivity")
                    && activationRequestDataHolder.getActivationCarrier() != null
                    && activationRequestDataHolder.getActivationCarrier().equalsIgnoreCase("VZW")) {
                Intent intent = new Intent(context, CollectSimVerizonActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                intent.putExtra("Checked", termsCondStatus);
                intent.putExtra("Calling_Activity", callingActivity);
                startActivityForResult(intent, ConstantsUILib.COLLECT_SIM_REQUEST);
                // Clearing the flag prevents the eligibility request at the end of onCreate from
                // running alongside the SIM collection.
                cdmaByopEligibilityServiceCall = false;
            } else  if (callingActivity.equalsIgnoreCase("BYOPDeviceNotCompatibleActivity")
                    && activationRequestDataHolder.getActivationCarrier() != null
                    && !activationRequestDataHolder.getActivationCarrier().equalsIgnoreCase("VZW")) {
                // Any other non-null carrier goes to the general SIM collection screen with that
                // carrier preselected. This screen closes because it expects no result back. With
                // a null carrier, neither branch matches and the eligibility request runs.
                Intent intent = new Intent(context, BYOPSimCollectionActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                intent.putExtra("Calling_Activity", callingActivity);
                intent.putExtra("IS_LAYOUT_REQUIRED", true);
                intent.putExtra("COLLECT_SIM", true);
                intent.putExtra("Checked", termsCondStatus);
                intent.putExtra("SELECTED_CARRIER",
                        activationRequestDataHolder.getActivationCarrier());
                // Cleared before finish because finish does not return from onCreate. Without
                // this, the check below would still send the eligibility request from a closing
                // activity.
                cdmaByopEligibilityServiceCall = false;
                startActivity(intent);
                finish();
            }
        }
        // Runs when there were no extras, when some other screen opened this one, or when the
        // carrier was null. The request itself sends only the ESN, carrier and the fixed zip
        // 33178. The SIM serial is handed to the listener so a later phone register can reuse it.
        if (cdmaByopEligibilityServiceCall)
        performCdmaByopEligibilityCoverageRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(),
                activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationCarrier(), "33178");

    }

    /**
     * Called only from ValidateDeviceListener after it has stored the validated device in the
     * holder, so getValidatedESN is set here. The two TOTAL_WIRELESS checks come first, and all
     * other brands go straight to navigateToNextPart2.
     */
    private void navigateToNext() {
        // Adding a phone to a new group while the phone belongs to a different account: show an error.
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                && activationRequestDataHolder.getFlowScenarioAddToNewGroup()
                && (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals(
                "VALID_ACCOUNT") && !activationRequestDataHolder.getValidatedESN()
                .getValidateDeviceAccountId().equals(activationRequestDataHolder.getGroupAccountId())
                || activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals(
                "DUMMY_ACCOUNT") && activationRequestDataHolder.getValidatedESN().hasSubAccount()
                && !activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals
                (activationRequestDataHolder.getGroupAccountId()))) {

            // Example: a TOTAL_WIRELESS add-to-new-group flow whose device reports VALID_ACCOUNT
            // with account id A, while the holder's group account id is B, matches and gets the
            // 90350 dialog. The same device with account id B does not match. A DUMMY_ACCOUNT
            // device matches only if it also has a sub account and its id differs.
            GenericErrorDialogFragment customDialogFragment =
                    new GenericErrorDialogFragment(90350,
                            null, null, getResources().getString(R.string.ok));
            // errorListener closes this screen when the dialog's positive button is pressed.
            customDialogFragment.setCustomDialogFragmentListener(errorListener);
            genericErrorDialogCommit(customDialogFragment, "Error on Response");
            // The device already has a group: take over its account and group, then check staging recovery.
        } else if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                && activationRequestDataHolder.getValidatedESN().getGroup() != null
                && activationRequestDataHolder.getValidatedESN().getGroup().getGroupId() != null
                && !activationRequestDataHolder.getValidatedESN().getGroup().getGroupId().isEmpty()) {

            // The staging recovery intent reads the group id set on the next line. The account and
            // group ids stay in the holder for any screen opened after the service answers.
            activationRequestDataHolder.setGroupAccountId(activationRequestDataHolder.getValidatedESN()
                    .getValidateDeviceAccountId());
            activationRequestDataHolder.setGroupGroupId(activationRequestDataHolder.getValidatedESN()
                    .getGroup().getGroupId());
            // Navigation now waits for the StagingRecovery answer. A success that does not lead to
            // the staging prompt falls back to navigateToNextPart2.
            executeStagingRecovery();

        } else {
            navigateToNextPart2();
        }
    }

    /***
     * Opens the next activation screen based on carrier, device status and reserved line.
     */
    private void navigateToNextPart2() {

        // Order matters: the SPT-active and VZW checks run before any device-status check, so a
        // VZW activation always gets the disclaimer screen whatever its status or reserved line.
        // The literal comes first in the ACTIVE comparison, so a null lifecycleStatus simply fails
        // the test.
        if (activationRequestDataHolder.getActivationCarrier().equals("SPT") &&
                "ACTIVE".equals(lifecycleStatus)) {
            Intent intent = new Intent(context, BYOPActiveDeviceDisclaimerActivity.class);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
            finish();

        } else if (activationRequestDataHolder.getActivationCarrier().equals("VZW")) {
            Intent intent = new Intent(context, BYOPActiveDeviceDisclaimerActivity.class);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
            finish();

        } else if ((activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_USED") ||
                activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_PASTDUE"))
                && activationRequestDataHolder.getValidatedESN().isReservedLine()) {

            // Used or past-due device on a reserved line: the MIN screen opens with
            // IS_LAYOUT_REQUIRED false, whatever the device type.
            Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
            intent.putExtra("Calling_Activity", "ByopProcessingActivity");
            intent.putExtra("IS_LAYOUT_REQUIRED", false);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
            finish();

        } else if ((activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_NEW") ||
                activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_REFURBISH"))
                && activationRequestDataHolder.getValidatedESN().isReservedLine()) {

            // New or refurbished device on a reserved line: the layout flag follows voice
            // capability, so a device type that isDeviceVoiceCapable rejects gets the same false
            // flag as the branch above.
            Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
            intent.putExtra("Calling_Activity", "ByopProcessingActivity");
            if (CommonUIUtilities.isDeviceVoiceCapable(activationRequestDataHolder.getValidatedESN().getDeviceType())) {
                intent.putExtra("IS_LAYOUT_REQUIRED", true);
            } else {
                intent.putExtra("IS_LAYOUT_REQUIRED", false);
            }
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
            finish();

        } else {
            // Any status on a line that is not reserved, or a reserved line with some other
            // status, lands here. For example, DEVICE_USED without a reserved line on a
            // voice-capable device opens ActivationTypeActivity.
            if (CommonUIUtilities.isDeviceVoiceCapable(activationRequestDataHolder.getValidatedESN().getDeviceType())) {
                Intent intent = new Intent(context, ActivationTypeActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
                finish();
            } else {
                // Devices that are not voice capable skip the activation type choice and go
                // straight to zip collection.
                Intent intent = new Intent(context, CollectZipActivity.class);
                intent.putExtra("Calling_Activity", "ByopProcessingActivity");
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Starts the StagingRecovery service with the ESN, the group id set by navigateToNext and the
     * zip code, then waits for its answer through a ResultReceiver. The progress view created here
     * stays up until the receiver is called.
     */
    private void executeStagingRecovery() {
        pd = new CustomProgressView(BYOPProcessingActivity.this, false);
        pd.startCustomProgressDialog();

        Intent staging = new Intent(context, StagingRecovery.class);

        staging.putExtra("activation_esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
        staging.putExtra("activation_group_id", activationRequestDataHolder.getGroupGroupId());
        staging.putExtra("activation_zip_code", activationRequestDataHolder.getActivationZipCode());

        // new Handler() binds to the looper of the calling thread. This method is reached from a
        // request listener on the main thread, so onReceiveResult runs on the UI thread and may
        // show dialogs and start activities.
        staging.putExtra("MessageHandler", new ResultReceiver(new Handler()) {
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // The view is stopped before anything else, so every outcome, the catch included,
                // removes the progress view.
                pd.stopCustomProgressDialog();

                try {
                    if (resultCode == StagingRecovery.MSG_SUCCESS) {
                        // A staged pin or plan on a non-reserved line of an active group goes to staging
                        // recovery, unless the flow was started from Home.
                        if (((resultData.getString("staging_type").equals("staging_type_with_pin")
                                || resultData.getString("staging_type").equals("staging_type_with_plan")))
                                && !activationRequestDataHolder.getValidatedESN().isReservedLine()
                                && activationRequestDataHolder.getValidatedESN().getGroup().getMasterEsnStatus()
                                .equals("GROUP_ACTIVE")
                                && !callingActivity.equals("Home_Activity")) {
                            navigateToStagingRecover();
                        } else {
                            // Any other staging type, a reserved line, a master status other than
                            // GROUP_ACTIVE, or a Home_Activity caller continues with the normal
                            // carrier and status routing.
                            navigateToNextPart2();
                        }
                    } else if (resultCode == StagingRecovery.MSG_ERROR) {
                        // A service error shows the code and message the service put in the
                        // bundle. Its positive button closes this screen.
                        GenericErrorDialogFragment customDialogFragment =
                                new GenericErrorDialogFragment(resultData.getInt("error_code"),
                                        resultData.getString("error_message"), null,
                                        getResources().getString(R.string.ok));
                        customDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(customDialogFragment, "Error on Response");

                    } else {
                        // A result code that is neither MSG_SUCCESS nor MSG_ERROR gets the 90015
                        // dialog.
                        GenericErrorDialogFragment customDialogFragment =
                                new GenericErrorDialogFragment(90015,
                                        null, null, getResources().getString(R.string.ok));
                        customDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(customDialogFragment, "Error on Response");
                    }

                } catch (Exception e) {
                    // Any exception while reading the bundle or the validated device ends in the
                    // same 90015 dialog instead of escaping the receiver. This covers a missing
                    // staging_type, which makes equals fail, and a device with no group.
                    GenericErrorDialogFragment customDialogFragment =
                            new GenericErrorDialogFragment(90015,
                                    null, null, getResources().getString(R.string.ok));
                    customDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(customDialogFragment, "Error on Response");
                }
            }
        });

        context.startService(staging);
    }

    /**
     * Shared by most error dialogs in this screen: the positive button ends the screen, and the
     * negative button does nothing.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener
            = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment customDialogFragment) {
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment customDialogFragment) {
            finish();
        }
    };

    /**
     * Picks one of three prompts from the validated account status and the login state. Each path
     * leads to HomeActivity with jump_to_esn set to the device ESN, either directly or once login
     * or account creation reports success in onActivityResult.
     */
    private void navigateToStagingRecover() {
        if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals(
                "VALID_ACCOUNT")) {
            if (GlobalOauthValues.isLoggedIn()) {
                // Already logged in with a valid account: continuing jumps straight to that device
                // on HomeActivity and closes this screen.
                GenericErrorDialogFragment customDialogFragment =
                        new GenericErrorDialogFragment(90420,
                                null, null, getResources().getString(R.string.continue_button));
                customDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment customDialogFragment) {
                        customDialogFragment.dismiss();
                    }

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment customDialogFragment) {
                        customDialogFragment.dismiss();
                        Intent intent = new Intent(BYOPProcessingActivity.this, HomeActivity.class);
                        intent.putExtra("jump_to_esn", activationRequestDataHolder
                                .getValidatedESN().getDeviceEsn());
                        startActivity(intent);
                        finish();
                    }
                });
                genericErrorDialogCommit(customDialogFragment, "Error on Response");

            } else {
                // Valid account but not logged in: continuing opens the login popup. Its outcome
                // comes back to onActivityResult under LOGIN_REQUEST.
                GenericErrorDialogFragment customDialogFragment =
                        new GenericErrorDialogFragment(90440,
                                null, null, getResources().getString(R.string.continue_button));
                customDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment customDialogFragment) {
                        customDialogFragment.dismiss();
                    }

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment customDialogFragment) {
                        customDialogFragment.dismiss();
                        Intent intent = new Intent(context, LoginPopupActivity.class);
                        intent.putExtra("Login_Full_Screen", false);
                        intent.putExtra("is_show_login_required_dialog", false);
                        intent.putExtra("Retrun_result", true);
                        startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST);
                    }
                });
                genericErrorDialogCommit(customDialogFragment, "Error on Response");
            }
        } else {
            // Any status other than VALID_ACCOUNT, DUMMY_ACCOUNT included, offers account creation
            // on the negative button and login on the positive button.
            GenericErrorDialogFragment customDialogFragment =
                    new GenericErrorDialogFragment(90460,
                            null, getResources().getString(R.string.create_account_button),
                            getResources().getString(R.string.login_btn_str));
            customDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment customDialogFragment) {
                    customDialogFragment.dismiss();
                    // Builds the short account-creation form from the holder. Its outcome comes
                    // back to onActivityResult under CREATE_ACCOUNT_REQUEST.
                    Intent intent = new Intent(context, CreateNewAccountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("accountID", 0);
                    bundle.putString("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
                    // The SIM serial is added only when the device status is not DEVICE_NEW.
                    if (!activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_NEW")) {
                        bundle.putString("Sim", activationRequestDataHolder.getActivationSimCardSerialNumber());
                    }
                    // An empty or missing zip code is replaced by 33178, the same fixed zip the
                    // requests in this screen send.
                    if (activationRequestDataHolder.getActivationZipCode() != null && !activationRequestDataHolder.getActivationZipCode().isEmpty()) {
                        bundle.putString("Zipcode", activationRequestDataHolder.getActivationZipCode());
                    } else {
                        bundle.putString("Zipcode", "33178");
                    }
                    intent.putExtra("Details Bundle", bundle);

                    intent.putExtra("Retrun_result", true);

                    // HOTSPOT devices additionally ask the form to show the contact number field.
                    if (activationRequestDataHolder.getValidatedESN() != null
                            && activationRequestDataHolder.getValidatedESN().getDeviceType().equals("HOTSPOT")) {
                        intent.putExtra("create_show_contact_number", true);
                    }
                    intent.putExtra("Create_Account_Short_Form", true);
                    startActivityForResult(intent, ConstantsUILib.CREATE_ACCOUNT_REQUEST);

                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment customDialogFragment) {
                    customDialogFragment.dismiss();
                    Intent intent = new Intent(context, LoginPopupActivity.class);
                    intent.putExtra("Login_Full_Screen", false);
                    intent.putExtra("is_show_login_required_dialog", false);
                    intent.putExtra("Retrun_result", true);
                    startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST);
                }
            });
            genericErrorDialogCommit(customDialogFragment, "Error on Response");
        }
    }

    /**
     * Sends the eligibility and coverage query. The request carries only the ESN, zip and carrier;
     * the SIM serial travels inside the listener so a later phone register can use it.
     */
    private void performCdmaByopEligibilityCoverageRequest(String byopESN, String byopSIM, String Carrier,
                                                           String zipCode) {
        pd = new CustomProgressView(BYOPProcessingActivity.this, false);
        pd.startCustomProgressDialog();

        tfLogger.add(getClass().toString(), "performCdmaByopEligibilityCoverageRequest",
                "IMEI/MEID number: " + byopESN
                        + " SIM Number: " + byopSIM + " zipcode: " + zipCode + " carrier: " + Carrier);

        ServiceQualificationBYOPRequest serviceQualificationBYOP =
                new ServiceQualificationBYOPRequest(byopESN, zipCode, Carrier);
        // All requests in this screen use priority 50 and a null retry policy. RoboSpice therefore
        // does not retry on its own, and any failure goes straight to onRequestFailure; the only
        // retries are the delayed ones the listener schedules.
        serviceQualificationBYOP.setPriority(50);
        serviceQualificationBYOP.setRetryPolicy(null);

        // Each call builds a new listener from the arguments given. A retry therefore uses the
        // values read from the holder at retry time, including a carrier that was switched to TMO.
        MyApplication.getInstance().getSpiceManager().execute(serviceQualificationBYOP,
                new CdmaByopEligibitiyCoverageListener(byopESN, byopSIM, Carrier, zipCode));
    }

    /**
     * Registers the device under the brand from GlobalLibraryValues. On success,
     * PhoneRegisterListener starts performValidateDeviceRequest, which is called from nowhere
     * else, so in this screen a device validation always comes after a successful register.
     */
    private void performPhoneRegisterRequest(String byopESN, String byopSIM, String Carrier, String zipCode) {
        pd = new CustomProgressView(BYOPProcessingActivity.this, false);
        pd.startCustomProgressDialog();

        tfLogger.add(getClass().toString(), "performPhoneRegisterRequest",
                "IMEI/MEID number: " + byopESN
                        + " SIM Number: " + byopSIM + " zipcode: " + zipCode + " carrier: " + Carrier);

        ActivationPhoneRegister phoneRegister = new ActivationPhoneRegister(byopESN, byopSIM,
                GlobalLibraryValues.getBrand(), Carrier, zipCode);
        phoneRegister.setPriority(50);
        phoneRegister.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager().execute(phoneRegister,
                new PhoneRegisterListener());
    }

    /**
     * Validates by ESN alone: the two-argument constructor gets null first. The SIM check in
     * performValidateSimCardRequest uses the one-argument form instead.
     */
    private void performValidateDeviceRequest(String byopESN) {
        pd = new CustomProgressView(BYOPProcessingActivity.this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(getClass().toString(), "performValidateDeviceRequest", "IMEI/MEID number: " +
                byopESN);

        ValidateDeviceRequest byopValidate;
        byopValidate = new ValidateDeviceRequest(null, byopESN);

        byopValidate.setPriority(50);
        byopValidate.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager().execute(byopValidate,
                new ValidateDeviceListener());
    }

    /**
     * Handles the three request codes used with startActivityForResult. The checks are independent
     * if statements, so each request code is tested in turn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a success from a SIM screen is acted on, and it needs data to carry Sim_Collected.
        // The collected SIM replaces the holder's serial before validation, so
        // ValidateSIMCardListener and any phone register after it use the new value.
        if (requestCode == ConstantsUILib.COLLECT_SIM_REQUEST &&
                resultCode == ConstantsUILib.COLLECT_SIM_SUCCESS) {
            activationRequestDataHolder.setActivationSimCardSerialNumber(
                    data.getStringExtra("Sim_Collected"));
            performValidateSimCardRequest(activationRequestDataHolder.getActivationSimCardSerialNumber());
        }
        // Successful login jumps to the device on HomeActivity. Failure or cancel closes this
        // screen, and any other result code leaves it open.
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                Intent intent = new Intent(BYOPProcessingActivity.this, HomeActivity.class);
                intent.putExtra("jump_to_esn", activationRequestDataHolder
                        .getValidatedESN().getDeviceEsn());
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
        // Account creation follows the same rule as login: success jumps to the device on
        // HomeActivity, failure or cancel closes this screen.
        if (requestCode == ConstantsUILib.CREATE_ACCOUNT_REQUEST) {
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_SUCCESS) {
                Intent intent = new Intent(BYOPProcessingActivity.this, HomeActivity.class);
                intent.putExtra("jump_to_esn", activationRequestDataHolder
                        .getValidatedESN().getDeviceEsn());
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
     * Validates only the SIM serial collected in onActivityResult. ValidateSIMCardListener handles
     * the answer.
     */
    private void performValidateSimCardRequest(String byopSimCard) {
        pd = new CustomProgressView(BYOPProcessingActivity.this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(getClass().toString(), "performValidateSimCardRequest", "SIM number: " +
                byopSimCard);

        ValidateDeviceRequest validateSimCard;
        validateSimCard = new ValidateDeviceRequest(byopSimCard);

        validateSimCard.setPriority(50);
        validateSimCard.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager().execute(validateSimCard,
                new ValidateSIMCardListener());
    }


    /**
     * Handles SIM validation after a SIM has been collected. Success can chain to a phone
     * register, and server-side errors use simErrorListener so the user can enter another SIM.
     */
    private class ValidateSIMCardListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();

            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());

            // The check's return value decides the dialog: -10 or lower shows nothing here, -1 is
            // shown as 90015, and any other value is shown as returned. For example, -1 gives the
            // 90015 dialog and -12 gives none.
            int error = requestFailureExceptionCheck(spiceException);

            if (error > -10) {
                if (error == -1) {
                    error = 90015;
                }
                GenericErrorDialogFragment customDialogFragment =
                        new GenericErrorDialogFragment(error,
                                null, null, getResources().getString(R.string.ok));
                customDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(customDialogFragment, "Request Failed");
            }
        }


        @Override
        public void onRequestSuccess(String s) {
            pd.stopCustomProgressDialog();

            // A null body counts as a failed call and ends the screen through errorListener.
            if (s == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");
                GenericErrorDialogFragment customDialogFragment =
                        new GenericErrorDialogFragment(90014,
                                null, null, getResources().getString(R.string.ok));
                customDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(customDialogFragment, "Response Result null");

            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = "
                        + s);
                // Unknown JSON fields are ignored, so extra fields from the server do not make
                // readValue throw. A malformed body still throws and lands in the catch.
                ObjectMapper validatedDeviceMapper = new ObjectMapper();
                validatedDeviceMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    final ResponseValidatedDevice response = validatedDeviceMapper.readValue(s,
                            ResponseValidatedDevice.class);

                    // This response type keeps its status under getCommon, while the register
                    // response uses getStatus.
                    if (response.getCommon().getResponseType()
                            .equals(ResponseStatus.SUCCESS)) {
                        response.validateValidatedDevice();
                        validatedDevice = response.getResponse();
                        activationRequestDataHolder.setValidatedESN(validatedDevice);
                        // A SIM reported on VZW goes on to register the phone with the holder's
                        // ESN and the newly collected SIM.
                        if (validatedDevice.getSim() != null && validatedDevice.getSim().getCarrier().equals("VZW")) {
                            performPhoneRegisterRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(),
                                    activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                    activationRequestDataHolder.getActivationCarrier(), "33178");
                        } else if (activationRequestDataHolder.getActivationCarrier().equals("VZW")
                                && validatedDevice.getSim().getCarrier().equals("TMO")) {

                            // A VZW activation with a TMO SIM goes to the not-compatible screen
                            // with SimNotCompatible, and this screen closes.
                            Intent intent = new Intent(context, BYOPDeviceNotCompatibleActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            intent.putExtra("DeviceCompatibilityOption", "SimNotCompatible");
                            startActivity(intent);
                            finish();
                        }
                    } else {

                        // The server code becomes the dialog's error code. A non-numeric code
                        // throws NumberFormatException and lands in the 90014 catch.
                        int errorCode = Integer.parseInt(response.getCommon().getResponseCode());

                        GenericErrorDialogFragment customDialogFragment =
                                new GenericErrorDialogFragment(errorCode,
                                        response.getCommon().getResponseDescription(),
                                        null, getResources().getString(R.string.ok));
                        // simErrorListener's positive button reopens VZW SIM collection instead of
                        // closing the screen.
                        customDialogFragment.setCustomDialogFragmentListener(simErrorListener);
                        genericErrorDialogCommit(customDialogFragment, "Error on Response");
                    }

                } catch (Exception e) {
                    // Any parse or mapping exception shows 90014, and the raw body and exception
                    // are passed to writeToCrashlytics.
                    GenericErrorDialogFragment customDialogFragment =
                            new GenericErrorDialogFragment(90014,
                                    null, null, getResources().getString(R.string.ok));
                    customDialogFragment.setCustomDialogFragmentListener(simErrorListener);
                    genericErrorDialogCommit(customDialogFragment, "Error on Response");
                    writeToCrashlytics(s, e);
                }
            }
        }
    }

    /**
     * Handles the device validation that follows a successful register. Success stores the device
     * and routes through navigateToNext; server-side errors offer a restart from device type
     * selection.
     */
    private class ValidateDeviceListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();

            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());

            // Same mapping as the SIM listener: results of -10 or lower stay silent, and -1 is
            // shown as 90015.
            int error = requestFailureExceptionCheck(spiceException);

            if (error > -10) {
                if (error == -1) {
                    error = 90015;
                }
                GenericErrorDialogFragment customDialogFragment =
                        new GenericErrorDialogFragment(error,
                                null, null, getResources().getString(R.string.ok));
                customDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(customDialogFragment, "Request Failed");
            }
        }


        @Override
        public void onRequestSuccess(String s) {
            pd.stopCustomProgressDialog();

            if (s == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");
                GenericErrorDialogFragment customDialogFragment =
                        new GenericErrorDialogFragment(90014,
                                null, null, getResources().getString(R.string.ok));
                customDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(customDialogFragment, "Response Result null");

            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = "
                        + s);
                ObjectMapper validatedDeviceMapper = new ObjectMapper();
                validatedDeviceMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    final ResponseValidatedDevice response = validatedDeviceMapper.readValue(s,
                            ResponseValidatedDevice.class);

                    if (response.getCommon().getResponseType()
                            .equals(ResponseStatus.SUCCESS)) {
                        response.validateValidatedDevice();
                        validatedDevice = response.getResponse();
                        activationRequestDataHolder.setValidatedESN(validatedDevice);

                        // An ICCID starting with lowercase "e" replaces the holder's SIM serial.
                        // This is how the eSIM path, which registered with an empty serial,
                        // obtains one.
                        if(validatedDevice.getSim() != null &&
                                validatedDevice.getSim().getIccid() != null &&
                                validatedDevice.getSim().getIccid().startsWith("e")){
                            activationRequestDataHolder.setActivationSimCardSerialNumber(validatedDevice.getSim().getIccid());
                        }
                        // navigateToNext reads the validated ESN that was just stored in the
                        // holder.
                        navigateToNext();
                    } else {

                        int errorCode = Integer.parseInt(response.getCommon().getResponseCode());

                        GenericErrorDialogFragment customDialogFragment =
                                new GenericErrorDialogFragment(errorCode,
                                        response.getCommon().getResponseDescription(),
                                        null, getResources().getString(R.string.ok));
                        // errorListenerEndFlow lets the user restart at DeviceTypeActivity or
                        // close the screen.
                        customDialogFragment.setCustomDialogFragmentListener(errorListenerEndFlow);
                        genericErrorDialogCommit(customDialogFragment, "Error on Response");
                    }

                } catch (Exception e) {
                    GenericErrorDialogFragment customDialogFragment =
                            new GenericErrorDialogFragment(90014,
                                    null, null, getResources().getString(R.string.ok));
                    customDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(customDialogFragment, "Error on Response");
                    writeToCrashlytics(s, e);
                }
            }
        }
    }

    /**
     * Handles the phone register result; only a SUCCESS status moves on to device validation.
     */
    private class PhoneRegisterListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();

            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());

            int error = requestFailureExceptionCheck(spiceException);

            if (error > -10) {
                if (error == -1) {
                    error = 90015;
                }
                GenericErrorDialogFragment customDialogFragment =
                        new GenericErrorDialogFragment(error,
                                null, null, getResources().getString(R.string.ok));
                customDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(customDialogFragment, "Request Failed");
            }
        }


        @Override
        public void onRequestSuccess(String s) {
            pd.stopCustomProgressDialog();

            if (s == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");
                // Unlike the validation listeners, a null body here goes to doNothingErrorDialog
                // instead of a dialog that uses errorListener.
                doNothingErrorDialog(90014);

            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = "
                        + s);
                ObjectMapper registerMapper = new ObjectMapper();
                registerMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    // ResponseEmpty keeps its status under getStatus rather than getCommon.
                    final ResponseEmpty response = registerMapper.readValue(s,
                            ResponseEmpty.class);

                    if (response.getStatus().getResponseType()
                            .equals(ResponseStatus.SUCCESS)) {
                        // Validation uses the holder's ESN, not the value that was registered, so
                        // both must refer to the same device.
                        performValidateDeviceRequest(activationRequestDataHolder.getActivationElectronicSerialNumber());
                    } else {

                        int errorCode = Integer.parseInt(response.getStatus().getResponseCode());

                        GenericErrorDialogFragment customDialogFragment =
                                new GenericErrorDialogFragment(errorCode,
                                        response.getStatus().getResponseDescription(),
                                        null, getResources().getString(R.string.ok));
                        customDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(customDialogFragment, "Error on Response");
                    }

                } catch (Exception e) {
                    GenericErrorDialogFragment customDialogFragment =
                            new GenericErrorDialogFragment(90014,
                                    null, null, getResources().getString(R.string.ok));
                    customDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(customDialogFragment, "Error on Response");
                    writeToCrashlytics(s, e);
                }
            }
        }
    }

    /**
     * Shared by the have-SIM prompt and the single-button eligible prompt. The negative callback
     * stacks a SIM-required notice on top; the positive callback registers the phone with the
     * holder's current values.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener registerListener
            = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment customDialogFragment) {
            // The notice's only button is passed in the same position as the prompt's first
            // button. The notice's result is handled by noSimCardAvailableListener.
            CustomDialogFragment customDialogFragment1 = new CustomDialogFragment(getResources()
                    .getString((R.string.sim_card_required_dialog_title)),
                    getResources().getString(R.string.sim_card_required_dialog_body),
                    null, false, null, null,
                    null, null, null, false,
                    null, null, null, getResources().getString(R.string.ok),
                    null, null, null, -1);
            customDialogFragment1.setCustomDialogFragmentListener(noSimCardAvailableListener);
            customDialogFragment1.show(getSupportFragmentManager(), "Success Response");
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment customDialogFragment1) {
            // Registers with the holder's ESN, SIM serial and carrier and the fixed zip 33178. A
            // successful register chains to device validation.
            performPhoneRegisterRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(),
                    activationRequestDataHolder.getActivationSimCardSerialNumber(),
                    activationRequestDataHolder.getActivationCarrier(), "33178");
        }
    };

    /**
     * Attached to the eligibility success dialog. The positive callback only closes this screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener registerHaveSimListener
            = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment customDialogFragment) {
            // When isLTE is not Yes, the phone is registered directly. Otherwise VZW collects a
            // Verizon SIM, SIMPLE_MOBILE and SELNONIA collect a SIM with T-Mobile preselected, and
            // other brands ask whether the user has a SIM.
            if (characteristicIsLte == false) {
                // Registers with whatever SIM serial the holder has at this point.
                performPhoneRegisterRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(),
                        activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationCarrier(),
                        "33178");
            } else if (activationRequestDataHolder.getActivationCarrier().equals("VZW")) {

                // A VZW activation with LTE collects a SIM for a result. The collected SIM is
                // validated in onActivityResult.
                Intent intent = new Intent(context, CollectSimVerizonActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                intent.putExtra("Checked", termsCondStatus);
                startActivityForResult(intent, ConstantsUILib.COLLECT_SIM_REQUEST);
                customDialogFragment.dismiss();
            } else {
                customDialogFragment.dismiss();

                if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")
                        || GlobalLibraryValues.getBrand().equals("SELNONIA")) {
                    Intent intent = new Intent(context, BYOPSimCollectionActivity.class);
                    intent.putExtra("Calling_Activity", "ByopProcessingActivity");
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    intent.putExtra("COLLECT_SIM", true);
                    intent.putExtra("Checked", termsCondStatus);
                    intent.putExtra("SELECTED_CARRIER", getResources().
                            getString(R.string.selected_carrier_TMOBILE));
                    startActivity(intent);
                    finish();

                } else {
                    // Other brands ask whether the user has a SIM. registerListener handles the
                    // answer.
                    CustomDialogFragment customDialogFragment1 = new CustomDialogFragment(getResources().
                            getString((R.string.phone_eligible_have_sim_title)),
                            getResources().getString(R.string.phone_eligible_have_sim_text),
                            null, false, null, null,
                            null, null, null, false,
                            null, null, null,
                            getResources().getString((R.string.no)),
                            getResources().getString((R.string.yes)),
                            null, null, -1);
                    customDialogFragment1.setCustomDialogFragmentListener(registerListener);
                    customDialogFragment1.show(getSupportFragmentManager(), "Success Response");
                }

            }
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment customDialogFragment1) {
            finish();
        }
    };

    /**
     * Used by the not-eligible dialog. The negative button opens the store link in a web view with
     * HomeActivity as parent and keeps this screen open; the positive button restarts at device
     * type selection and closes this screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener gotoActivationStartOrStoreListener
            = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment customDialogFragment) {
            Intent webview = new Intent(BYOPProcessingActivity.this, WebViewActivity.class);
            webview.putExtra("PARENT_CLASS", HomeActivity.class.getName());
            webview.putExtra("Title",
                    getResources().getString(R.string.website_heading));
            webview.putExtra("web view url", CommonUIGlobalValues.getStoreLink());
            webview.putExtra("WEBVIEW_ACTIONBAR", true);
            startActivity(webview);
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment customDialogFragment) {
            Intent intent = new Intent(BYOPProcessingActivity.this, DeviceTypeActivity.class);
            intent.putExtra("Calling_Activity", "ByopProcessingActivity");
            startActivity(intent);
            finish();
        }
    };

    /**
     * Used by the SIM-required notice. The negative button restarts at device type selection, and
     * the positive button just closes this screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener noSimCardAvailableListener
            = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment customDialogFragment) {
            Intent intent = new Intent(BYOPProcessingActivity.this, DeviceTypeActivity.class);
            intent.putExtra("Calling_Activity", "ByopProcessingActivity");
            startActivity(intent);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment customDialogFragment) {
            finish();
        }
    };

    /**
     * Used for device validation errors. Both buttons dismiss the dialog and close this screen;
     * the negative button also restarts at DeviceTypeActivity.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListenerEndFlow
            = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment customDialogFragment) {
            customDialogFragment.dismiss();
            Intent intent = new Intent(BYOPProcessingActivity.this, DeviceTypeActivity.class);
            intent.putExtra("Calling_Activity", "ByopProcessingActivity");
            startActivity(intent);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment customDialogFragment) {
            customDialogFragment.dismiss();
            finish();
        }
    };


    /**
     * Used for SIM validation errors. The positive button reopens VZW SIM collection, so a new SIM
     * comes back through onActivityResult and is validated again. The negative button does
     * nothing.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener simErrorListener
            = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment customDialogFragment) {
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment customDialogFragment) {
            Intent intent = new Intent(context, CollectSimVerizonActivity.class);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            intent.putExtra("Checked", termsCondStatus);
            startActivityForResult(intent, ConstantsUILib.COLLECT_SIM_REQUEST);
            customDialogFragment.dismiss();
        }
    };

    /**
     * Handles the eligibility and coverage answer. It reads the characteristics into activity
     * fields, then chooses the eSIM options, a register, a prompt or an error. Some failure codes
     * lead to a delayed retry or a switch from VZW to TMO.
     */
    private class CdmaByopEligibitiyCoverageListener implements RequestListener<String> {

        /**
         * The inputs of the request this listener belongs to. The direct register path reuses them
         * instead of re-reading the holder.
         */
        private String imeiMeidNumber;
        private String simNumber;
        private String carrier;
        private String zipcode;

        public CdmaByopEligibitiyCoverageListener(String imeiMeidNumber1, String simNumber1,
                                                  String carrier1, String zipcode1) {
            imeiMeidNumber = imeiMeidNumber1;
            simNumber = simNumber1;
            carrier = carrier1;
            zipcode = zipcode1;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();

            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());

            // Results of -10 or lower show nothing; -1 appears as 90015.
            int error = requestFailureExceptionCheck(spiceException);

            if (error > -10) {
                if (error == -1) {
                    error = 90015;
                }
                GenericErrorDialogFragment customDialogFragment =
                        new GenericErrorDialogFragment(error,
                                null, null, getResources().getString(R.string.ok));
                customDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(customDialogFragment, "Request Failed");
            }
        }


        @Override
        public void onRequestSuccess(String s) {
            pd.stopCustomProgressDialog();

            if (s == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");
                doNothingErrorDialog(90014);

            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + s);
                ObjectMapper serviceQualificationMapper = new ObjectMapper();
                serviceQualificationMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    ResponseServiceQualificationBYOP byopQualificationResponse = serviceQualificationMapper.readValue(s, ResponseServiceQualificationBYOP.class);
                    if (byopQualificationResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        if (byopQualificationResponse.getResponse().getServiceSpecification() != null) {
                            // lifecycleStatus stays null when the response has no service
                            // specification. navigateToNextPart2 treats a null status as not active for SPT.
                            lifecycleStatus = byopQualificationResponse.getResponse().getServiceSpecification().getLifecycleStatus();
                        }

                        // A missing characteristics list makes size() throw inside the try, which
                        // ends at the 90014 dialog.
                        List<ServiceCharacteristic> serviceCharacteristics = byopQualificationResponse.getResponse().getServiceCharacteristics();

                        // Later entries with the same name overwrite earlier ones. The flags are
                        // activity fields, so values from an earlier response, such as a first
                        // attempt before a retry, stay in place unless the new response sets them
                        // again.
                        for (int i = 0; i < serviceCharacteristics.size(); i++) {

                            if (serviceCharacteristics.get(i).getName().equals("isBYOPEligible")) {
                                characteristicValueISBYOPELIGIBLE = serviceCharacteristics.get(i).getValue();
                            }
                            if (serviceCharacteristics.get(i).getName().equals("isLTE")) {
                                if (serviceCharacteristics.get(i).getValue().equals("Yes")) {
                                    characteristicIsLte = true;
                                } else {
                                    characteristicIsLte = false;
                                }
                            }

                            // DYNAMIC sets only the eSIM flag and DUAL only the dual flag; any
                            // other value clears both. For example, a DUAL entry followed by a
                            // DYNAMIC entry leaves both flags true.
                            if (serviceCharacteristics.get(i).getName().equals("deviceCapability")) {
                                if (serviceCharacteristics.get(i).getValue().equals("DYNAMIC")) {
                                    isDeviceESIMCapable = true;
                                } else if (serviceCharacteristics.get(i).getValue().equals("DUAL")) {
                                    isDualImeiCapable = true;
                                }else {
                                    isDeviceESIMCapable = false;
                                    isDualImeiCapable = false;
                                }
                            }
                        }
                        // Without an isBYOPEligible value the response cannot be used, and the
                        // user gets the 90014 dialog.
                        if (characteristicValueISBYOPELIGIBLE != null) {
                            // For SIMPLE_MOBILE, either capability sends the user to the eSIM
                            // options whatever the eligibility value, even "No".
                            if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")
                                    && (isDeviceESIMCapable || isDualImeiCapable)) {
                                navigateToESimOptionsActivity(isDualImeiCapable);
                            } else {

                                if (characteristicValueISBYOPELIGIBLE.equals("Yes")) {

                                    // The direct path needs a SIM serial already in the holder,
                                    // fast track off, and carrier VZW. Every other eligible case
                                    // gets the success dialog with registerHaveSimListener.
                                    if (activationRequestDataHolder.getActivationSimCardSerialNumber() != null && fastTracActivationForBYOP == false &&
                                            activationRequestDataHolder.getActivationCarrier().equals("VZW")) {

                                        if (characteristicIsLte == true) {

                                            // LTE devices on this path register at once with the
                                            // listener's captured ESN, SIM, carrier and zip.
                                            performPhoneRegisterRequest(imeiMeidNumber, simNumber, carrier, zipcode);

                                        } else {
                                            // Without LTE the user gets a single-button eligible
                                            // prompt, and registerListener decides what happens
                                            // next.
                                            CustomDialogFragment customDialogFragment = new CustomDialogFragment(getResources().
                                                    getString((R.string.phone_eligible_title)),
                                                    getResources().getString(R.string.phone_eligible_text),
                                                    null, false, null, null,
                                                    null, null, null, false,
                                                    null, null, null, null,
                                                    getResources().getString((R.string.activate_button)),
                                                    null, null, -1);
                                            customDialogFragment.setCustomDialogFragmentListener(registerListener);
                                            customDialogFragment.show(getSupportFragmentManager(), "Success Response");
                                        }
                                    } else {
                                        CustomDialogFragment customDialogFragment = new CustomDialogFragment(getResources().
                                                getString((R.string.phone_eligible_success_title)),
                                                getResources().getString(R.string.phone_eligible_success_text),
                                                null, false, null, null,
                                                null, null, null, false,
                                                null, null, null,
                                                getResources().getString((R.string.continue_button)),
                                                null, null, null, ContextCompat.getDrawable(context, R.drawable.ic_succes_ic_eligibility), null, null, null, -1);
                                        customDialogFragment.setCustomDialogFragmentListener(registerHaveSimListener);
                                        customDialogFragment.show(getSupportFragmentManager(), "Success Response");
                                    }
                                } else {
                                    // Any eligibility value other than "Yes" shows 90220. The
                                    // brand name replaces the #brand# placeholder in the message,
                                    // and the dialog offers a store button.
                                    GenericErrorDialogFragment customDialogFragment =
                                            new GenericErrorDialogFragment(90220,
                                                    getResources().getString(R.string.visit_store_text).replace("#brand#",
                                                            getResources().getString(R.string.brand_name)),
                                                    getResources().getString(R.string.visit_store_button),
                                                    getResources().getString(R.string.ok));
                                    customDialogFragment.setCustomDialogFragmentListener(gotoActivationStartOrStoreListener);
                                    genericErrorDialogCommit(customDialogFragment, "Error on Response");

                                }
                            }
                        } else {
                            GenericErrorDialogFragment customDialogFragment =
                                    new GenericErrorDialogFragment(90014,
                                            null, null, getResources().getString(R.string.ok));
                            customDialogFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(customDialogFragment, "Error on Response");
                        }

                    } else if (byopQualificationResponse.getStatus().getResponseType().equals(ResponseStatus.FAILURE)) {

                        // Code 10013 on VZW is retried after 10 seconds while the VZW counter is
                        // at most 8. Both counters grow by two per retry, which gives five retries
                        // before the generic error.
                        if (byopQualificationResponse.getStatus().getResponseCode().equals(String.valueOf(10013)) && reTryCountVzw <= 8 && activationRequestDataHolder.getActivationCarrier().equals("VZW")) {

                            // Shows the progress view again, since it was stopped at the start of
                            // this callback, so it stays up during the 10 second wait.
                            pd.startCustomProgressDialog();

                            // Handler() binds to the main looper here because RoboSpice calls
                            // listeners on the UI thread. The delayed run therefore also happens
                            // on the UI thread.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // Stopped before the new request, because
                                    // performCdmaByopEligibilityCoverageRequest replaces pd with a
                                    // new view.
                                    pd.stopCustomProgressDialog();

                                    reTryCountVzw++;
                                    performCdmaByopEligibilityCoverageRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                            activationRequestDataHolder.getActivationCarrier(), "33178");
                                }
                            }, 10000);

                            reTryCountVzw++;

                        } else if (activationRequestDataHolder.getActivationCarrier().equals("VZW") && (byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11024)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11022)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11047)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11028)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11049)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11020)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11029))
                        )) {

                            // These codes on VZW switch the holder's carrier to TMO and re-run the
                            // query at once. For example, 11024 on VZW becomes a TMO query, and a
                            // second 11024 on TMO opens the not-compatible screen. The holder
                            // keeps TMO for every later step.
                            activationRequestDataHolder.setActivationCarrier("TMO");
                            performCdmaByopEligibilityCoverageRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                    activationRequestDataHolder.getActivationCarrier(), "33178");

                        } else if (byopQualificationResponse.getStatus().getResponseCode().equals(String.valueOf(10013)) && retryCountTmo <= 8 && activationRequestDataHolder.getActivationCarrier().equals("TMO")) {

                            // Same delayed retry for TMO, using its own counter. A switch from VZW
                            // therefore starts TMO retries from zero.
                            pd.startCustomProgressDialog();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pd.stopCustomProgressDialog();

                                    retryCountTmo++;
                                    performCdmaByopEligibilityCoverageRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                            activationRequestDataHolder.getActivationCarrier(), "33178");
                                }
                            }, 10000);

                            retryCountTmo++;

                        }else if  (activationRequestDataHolder.getActivationCarrier().equals("TMO") && (byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11024)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11022)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11047)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11028)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11049)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11020)) ||
                                byopQualificationResponse.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11029))
                        )){

                            // The same codes on TMO end the check: the not-compatible screen opens
                            // with DeviceNotCompatible, and this screen closes.
                            Intent intent = new Intent(context, BYOPDeviceNotCompatibleActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            intent.putExtra("Checked", termsCondStatus);
                            intent.putExtra("DeviceCompatibilityOption", "DeviceNotCompatible");
                            startActivity(intent);
                            finish();

                        } else {
                            // Any other failure code, including 10013 once its retries are used
                            // up, shows the server code and description.
                            GenericErrorDialogFragment customDialogFragment =
                                    new GenericErrorDialogFragment(Integer.parseInt(byopQualificationResponse.getStatus().getResponseCode()),
                                            byopQualificationResponse.getStatus().getResponseDescription(),
                                            null, getResources().getString(R.string.ok));
                            customDialogFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(customDialogFragment, "Error on Response");
                        }
                    } else {
                        // A response type that is neither SUCCESS nor FAILURE also shows the
                        // server code. A non-numeric code throws, and the user gets the 90014
                        // dialog from the catch.
                        GenericErrorDialogFragment customDialogFragment =
                                new GenericErrorDialogFragment(Integer.parseInt(byopQualificationResponse.getStatus().getResponseCode()),
                                        byopQualificationResponse.getStatus().getResponseDescription(),
                                        null, getResources().getString(R.string.ok));
                        customDialogFragment.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(customDialogFragment, "Error on Response");
                    }

                } catch (Exception e) {
                    // Any exception in parsing or routing shows 90014, and the raw body and
                    // exception are passed to writeToCrashlytics.
                    GenericErrorDialogFragment customDialogFragment =
                            new GenericErrorDialogFragment(90014,
                                    null, null, getResources().getString(R.string.ok));
                    customDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(customDialogFragment, "Error on Response");
                    writeToCrashlytics(s, e);
                }
            }
        }
    }

    /**
     * Opens the eSIM options screen through the activity result launcher. The IntentRequestCode
     * extra uses the same key the launcher callback checks in the returned data, and the dual-IMEI
     * flag tells the screen which options apply.
     */
    private void navigateToESimOptionsActivity(boolean isDualImeiCapable) {
        Intent intent = new Intent(context, BYOPESimOptionsActivity.class);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("DualIMEICapable", isDualImeiCapable);
        intent.putExtra("IntentRequestCode", ConstantsUILib.SELECT_E_SIM_OPTION);
        mStartActivityForResult.launch(intent);
    }

    /**
     * Opens VZW SIM collection for a result. The collected SIM returns to onActivityResult under
     * COLLECT_SIM_REQUEST and is then validated.
     */
    private void navigateToVerizonSimActivity() {
        Intent intent = new Intent(context, CollectSimVerizonActivity.class);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("Checked", "VISIBLE");
        intent.putExtra("Calling_Activity", callingActivity);
        intent.putExtra("Checked", termsCondStatus);
        startActivityForResult(intent, ConstantsUILib.COLLECT_SIM_REQUEST);
    }

}
