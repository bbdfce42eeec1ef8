/*
 * Runs a two-step verification screen as a chain of dialogs: choose where to send a code, send it,
 * check the code the user types, then report back to the caller with setResult or by starting
 * AddDeviceActivity. The targets come from the passed group device list, from the account's
 * MFA-qualified lines fetched over the network, or, in verify-only mode, from a single device or
 * phone number passed in. The calling screen's name, passed as an extra, decides whether selection
 * is skipped and what happens on success or failure. Send and verify run on an RxJava io thread
 * and report on the main thread. isVerifyCodeDialogShowing links them, so a send that succeeds
 * while the code dialog is open only shows a "new code sent" toast.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.AddDeviceActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseMFAQualifiedLines;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.MFAQualifiedLinesRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RequestTwoStepVerificationCodeSend;
import com.selnonia.generic.myaccountlibrary.restrequest.RequestTwoStepVerificationValidateCode;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CommonTwoStepVerification extends BaseUIActivity {
    /**
     * Group read from the "groupordevice" extra. It supplies the phone options in the normal flow;
     * when it is null and qualified-line filtering is off, the help dialog is shown instead.
     */
    private GroupDeviceList groupDeviceList;
    /**
     * Device from the "DevicePhone" extra. It is the verify-only target when it is an active
     * messaging device, and it is handed back on success in the add-device and delete-device
     * flows.
     */
    private Device currentDevice;
    /**
     * Trimmed "addDevicePhoneNumber" extra. It is the verify-only target only when currentDevice
     * is not an active messaging device.
     */
    private String phoneNumberToSendCode;
    /**
     * Name of the calling screen, compared as a string. It chooses the send shortcut in
     * show2faVerificationDialog(List, String), the title in getTitleForDialog and the outcome in
     * redirectOnSuccess and redirectOnFailure; null leaves all of them at their default branch.
     */
    private String twoFAActivityName;
    /**
     * "TWO_FA_FLOW" extra, set on every send request as it is, including when null.
     */
    private String flow;
    /**
     * Each progress view is created when its request starts and is stopped in that request's
     * callback; the field holds the most recently started one.
     */
    CustomProgressView verifyCodeProgress;
    CustomProgressView sendCodeProgress;
    CustomProgressView qualifiedLinesProgress;
    /**
     * True from the moment the code dialog is opened until it is dismissed or its verify button is
     * clicked.
     */
    private boolean isVerifyCodeDialogShowing = false;
    private final String TAG = getClass().getName();
    /**
     * Passed on to AddDeviceActivity on success, together with isLoyaltyRewardsEnrolled, only when
     * it is non-null.
     */
    LoyaltyRewardsInfo lrpData = null;
    boolean isLoyaltyRewardsEnrolled = false;
    boolean showOnlyVerifyScreen = false; // to bypass select a phone screen, and skip "are you sure" phone/email verification screen
    /**
     * Copied back unchanged under the same key in the delete-device success result.
     */
    private int intentRequestCode = 0;
    /**
     * When true, the options come from the qualified-lines request instead of groupDeviceList, and
     * onActivityResult acts on results; when false, onActivityResult does nothing beyond the base
     * call.
     */
    private boolean isFilteredByQualifiedLines = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every extra is optional. A missing extra leaves its field null, false or 0, which later
        // branches treat as no target or as the default flow.
        if(getIntent() != null) {
            if(getIntent().hasExtra("groupordevice")) {
                groupDeviceList = getIntent().getParcelableExtra("groupordevice");
            }
            twoFAActivityName = getIntent().getStringExtra("TwoFactorAuthActivity");
            lrpData = getIntent().getParcelableExtra("loyaltyRewardsInfo");
            isLoyaltyRewardsEnrolled = getIntent().getBooleanExtra("isLoyaltyRewardsEnrolled",false);
            showOnlyVerifyScreen = getIntent().getBooleanExtra("OnlyVerifyScreen",false);
            intentRequestCode = getIntent().getIntExtra("IntentRequestCode",0);
            currentDevice = getIntent().getParcelableExtra("DevicePhone");
            phoneNumberToSendCode = getIntent().getStringExtra("addDevicePhoneNumber");
            // Trimming makes a blank number empty, so the length check below rejects it; for
            // example, "  " becomes "" and verify-only mode goes to the help dialog.
            if(phoneNumberToSendCode != null) {
                phoneNumberToSendCode = phoneNumberToSendCode.trim();
            }
            this.isFilteredByQualifiedLines = getIntent().getBooleanExtra("IsFilteredByQualifiedLines",false);
            this.flow = getIntent().getStringExtra("TWO_FA_FLOW");
        }

        // Verify-only mode builds a list of at most one entry and skips selection. An active
        // messaging device contributes its MIN if it isn't blank; there is no fallback to the
        // passed number in that case, so an active device with a blank MIN gives an empty list.
        if(showOnlyVerifyScreen) {
            List<String> accountMinOnlyList = new ArrayList<>(); // fill in the value so that we can set device in API call
            if(CommonUIUtilities.IsActiveMessagingDevice(currentDevice)) {
                String deviceMin = currentDevice.getDeviceMin();
                if(deviceMin != null && !deviceMin.trim().isEmpty()) {
                    accountMinOnlyList.add(deviceMin);
                }
            } else {
                if(phoneNumberToSendCode != null && phoneNumberToSendCode.length() > 0) {
                    accountMinOnlyList.add(phoneNumberToSendCode);
                }
            }

            // An empty list means there is no target. The help dialog finishes the activity when
            // it is closed.
            if(accountMinOnlyList.size() <= 0) {
                this.show2FAHelpDialog();//show the Help dialog to navigate back
            } else {
                show2faVerificationDialog(accountMinOnlyList);//show the Select one option verify code dialog
            }

        } else {
            show2faVerificationDialog();//show the normal 2fa verification flow(select an option,are you sure verify code dialog)
        }
    }

    /**
     * Fetches the account's MFA-qualified lines through the application's spice manager.
     * QualifiedMFAListener stops the progress view, then either shows an error dialog or passes
     * the filtered numbers to show2faVerificationDialog(List).
     */
    private void performQualifiedLinesForMFA() {
        tfLogger.add(this.getClass().toString(), "performQualifiedLinesForMFA", null);
        qualifiedLinesProgress = new CustomProgressView(this, false);
        qualifiedLinesProgress.startCustomProgressDialog();
        MFAQualifiedLinesRequest request = new MFAQualifiedLinesRequest(GlobalOauthValues.getAccountId());
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new QualifiedMFAListener());
    }

    /**
     * Adds the signed-in account's OAuth email as the dialog's email option.
     */
    private void show2faVerificationDialog(List<String> verificationOptions) {
        show2faVerificationDialog(verificationOptions, GlobalOauthValues.getOauthEmail());
    }

    /**
     * With a non-empty list, the delete-device caller sends straight to the first entry as PHONE
     * and the email-verification caller sends to the first entry as EMAIL, both without showing
     * any dialog. Any other caller gets the selection dialog. For example, three numbers from
     * DeleteDeviceActivity mean only the first one gets a code. A null or empty list opens help.
     */
    private void show2faVerificationDialog(List<String> verificationOptions, String oauthEmailId) {
        if (verificationOptions != null && verificationOptions.size() > 0 ) {
            if (twoFAActivityName != null && twoFAActivityName.trim().equalsIgnoreCase("DeleteDeviceActivity")) {
                TwoStepVerificationModel option = new TwoStepVerificationModel(verificationOptions.get(0), TwoStepVerificationType.PHONE);
                performTwoStepVerificationSend(option);
            } else if (twoFAActivityName != null && twoFAActivityName.trim().equalsIgnoreCase("EmailVerificationActivity")) {
                TwoStepVerificationModel option = new TwoStepVerificationModel(verificationOptions.get(0), TwoStepVerificationType.EMAIL);
                performTwoStepVerificationSend(option);
            } else {//external cases
                TwoStepVerificationDialog twoStepVerificationDialog = new TwoStepVerificationDialog(verificationOptions, oauthEmailId);
                // Only the AddDeviceActivity caller gets title arguments; other callers keep the
                // dialog's own title.
                getTitleForDialog(twoStepVerificationDialog);
                twoStepVerificationDialog.setTwoStepVerificationDialogListener(new TwoStepVerificationDialog.TwoStepVerificationDialogListener() {
                    @Override
                    public void onDialogBackPressed() {
                        finish();
                    }

                    @Override
                    public void onContinueButtonClick(TwoStepVerificationModel twoStepVerificationModelData) {
                        // A null selection does nothing, so the activity stays on its current
                        // state.
                        if (twoStepVerificationModelData != null) {
                            // Choosing OTHER means none of the listed targets is usable, so help
                            // is shown and no code is sent.
                            if (twoStepVerificationModelData.getVerificationType() == TwoStepVerificationType.OTHER) {
                                show2FAHelpDialog();
                            } else { //perform service call to send and show dialog to verify code
                                performTwoStepVerificationSend(twoStepVerificationModelData);
                            }
                        }
                    }
                });
                twoStepVerificationDialog.show(getSupportFragmentManager(), null);
            }
        } else {
           show2FAHelpDialog();
        }
    }

    /**
     * Entry point of the normal flow. When qualified-line filtering is on, it takes precedence,
     * and groupDeviceList is not consulted at all.
     */
    public void show2faVerificationDialog() {
        if(this.isFilteredByQualifiedLines) {
            performQualifiedLinesForMFA();
        } else {
            if(groupDeviceList != null) {
                List<String> verificationOptions = CommonUIUtilities.getActiveMessagingDevices(groupDeviceList);//Active devices phone numbers
                show2faVerificationDialog(verificationOptions);
            } else {
               show2FAHelpDialog();
            }
        }
    }

    /**
     * Only the caller name "AddDeviceActivity" sets arguments: a bundle whose key and value are
     * the same resource string. The null check comes first because a switch on a null String
     * throws NullPointerException.
     */
    private void getTitleForDialog(TwoStepVerificationDialog twoStepVerificationDialog) {
        if (twoFAActivityName == null) {
            return;
        }
        switch (twoFAActivityName) {
            case "AddDeviceActivity": {
                //show title for create new account
                Bundle arguments = new Bundle();
                arguments.putString(getString(R.string.two_factor_account_title),getString(R.string.two_factor_account_title));
                twoStepVerificationDialog.setArguments(arguments);
            }
        }
    }

    public void show2faVerifyCodeDialog(TwoStepVerificationModel twoStepVerificationModel) {
        // Set before the dialog is shown so that a resend issued from inside it takes the toast
        // branch in performTwoStepVerificationSend.
        isVerifyCodeDialogShowing = true;

        TwoStepVerificationCodeDialog twoStepVerificationCodeDialog = new TwoStepVerificationCodeDialog(twoStepVerificationModel);
        twoStepVerificationCodeDialog.setTwoStepVerificationCodeListener(new TwoStepVerificationCodeDialog.TwoStepVerificationCodeListener() {

            @Override
            public void onDialogBackPressed() {
                finish();
            }

            @Override
            public void onDialogDismissed() {
                isVerifyCodeDialogShowing = false;
            }

            @Override
            public void onDialogBtnClick(TwoStepVerificationCodeDialog dialogFragment, TwoStepVerificationModel twoStepVerificationModelData, String verificationCode) {
                // Cleared before verifying. A later successful send in that state opens a new code
                // dialog instead of showing the toast.
                isVerifyCodeDialogShowing = false;
                performTwoStepVerificationCodeVerify(dialogFragment, twoStepVerificationModelData, verificationCode);
            }

            // Resends with the model captured when this dialog was built, not clickedModel. While
            // the flag is still true, the successful send only shows the "new code sent" toast.
            @Override
            public void onNewCodeLinkClicked(TwoStepVerificationCodeDialog codeDialog, TwoStepVerificationModel clickedModel) {
                //send request to resend the code
                performTwoStepVerificationSend(twoStepVerificationModel);
            }

            // An email resend request from the code dialog triggers nothing here.
            @Override
            public void oneNewCodeToEmailClicked(TwoStepVerificationModel clickedModel, TwoStepVerificationCodeDialog codeDialog) {

            }

        });
        twoStepVerificationCodeDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Both back and dismissal finish the activity, so the help dialog always ends the screen.
     */
    public void show2FAHelpDialog() {
        TwoStepVerificationHelpDialog twoStepVerificationHelpDialog = new TwoStepVerificationHelpDialog();
        twoStepVerificationHelpDialog.setTwoFAHelpDialogListener(new TwoStepVerificationHelpDialog.TwoFAHelpDialogListener() {
            @Override
            public void onDialogBackPressed() {
                finish();
            }

            @Override
            public void onDialogDismissed() {
                finish();
            }
        });
        twoStepVerificationHelpDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only in qualified-lines mode. The login request result is passed to
        // onActivityResultR02, and any other request code finishes the activity.
        if(isFilteredByQualifiedLines) {
            if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
                onActivityResultR02(resultCode, data);
            } else {
                finish();
            }
        }
    }

    /**
     * Sends a code to the chosen target, then opens the code dialog or, if it is already open,
     * shows a "new code sent" toast. Failures go to redirectOnFailure without a dialog, which
     * shows the generic error dialog for every caller except the email-verification one.
     */
    public void performTwoStepVerificationSend(final TwoStepVerificationModel twoStepVerificationModel) {
        tfLogger.add(TAG, "RequestTwoStepVerificationCodeSend", "\n  ");

        sendCodeProgress = new CustomProgressView(this, false);
        sendCodeProgress.startCustomProgressDialog();

        // Only one of the first two arguments is filled. An EMAIL model passes its title as the
        // email and null as the phone, a PHONE model does the reverse, and any other type passes
        // null for both. The account's default device MIN and ESN are always sent.
        final RequestTwoStepVerificationCodeSend request = new RequestTwoStepVerificationCodeSend(
                twoStepVerificationModel.getVerificationType() == TwoStepVerificationType.EMAIL ? twoStepVerificationModel.getOptionTitle() : null,
                twoStepVerificationModel.getVerificationType() == TwoStepVerificationType.PHONE ? twoStepVerificationModel.getOptionTitle() : null,
                CommonUIGlobalValues.getAccountDefaultIds().getDeviceMin(), CommonUIGlobalValues.getAccountDefaultIds().getDeviceEsn());
        request.setFlow(flow);
        // Network exceptions are caught inside the callable and become an empty result marked
        // unknown. That result reaches onSuccess, not onError, where the JSON parse of the empty
        // text ends in the catch branch.
        Single.fromCallable(() -> {
            int sourceType;
            String result;
            try {
                result = request.loadDataFromNetwork();
                sourceType = ResponseWithSourceType.SOURCE_NETWORK;
            } catch (Exception e) {
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(""));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
                result = "";
            }
            return new ResponseWithSourceType(result, sourceType);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        // The progress view is stopped before the result is examined, so it closes
                        // on every path through onSuccess.
                        sendCodeProgress.stopCustomProgressDialog();
                        String r = responseWithSourceType.getResult();
                        int sourceType = responseWithSourceType.getSourceType();
                        String source = "Unknown";
                        // This callable yields only network or unknown sources, so the logged
                        // label is "Network" or "Unknown".
                        if (sourceType == ResponseWithSourceType.SOURCE_CACHE)
                            source = "Cache";
                        else if (sourceType == ResponseWithSourceType.SOURCE_NETWORK)
                            source = "Network";
                        if (r != null) {
                            tfLogger.add(TAG, "RequestTwoStepVerificationCodeSend onSuccess", "  Result(" + source + ") = " + r);
                            ObjectMapper objectMapper = new ObjectMapper();
                            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                ResponseEmpty response = objectMapper.readValue(r, ResponseEmpty.class);
                                // A response code of "0" means the code was sent. Any other code
                                // is parsed as an int for the error dialog, and a non-numeric code
                                // throws into the catch below.
                                if (response.getStatus().getResponseCode().equals("0")) {
                                    //show verification code dialog
                                    if (!isVerifyCodeDialogShowing) {
                                        show2faVerifyCodeDialog(twoStepVerificationModel);
                                    } else {
                                        Toast.makeText(CommonTwoStepVerification.this, getResources().getString(R.string.new_code_sent), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    int errorCode = Integer.parseInt(response.getStatus().getResponseCode());
                                    GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(errorCode, response.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                    errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                                    genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                                }
                            } catch (Exception e) {
                                // Parse failures, including the empty result from a network
                                // exception, are logged with the encrypted raw response and then
                                // routed through redirectOnFailure with no dialog.
                                SpiceException error = new SpiceException(e);
                                tfLogger.add(TAG, "onRequestFailure", error.getMessage());
                                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(r));
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                              redirectOnFailure(null,twoFAActivityName);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SpiceException error = new SpiceException(e);
                        tfLogger.add(TAG, "onRequestFailure", error.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                        redirectOnFailure(null,twoFAActivityName);
                    }
                });
    }


    /**
     * Checks the typed code against the target in the model. On success the code dialog is
     * dismissed and redirectOnSuccess runs; a rejected code shows the service's message inside the
     * dialog.
     */
    public void performTwoStepVerificationCodeVerify(final TwoStepVerificationCodeDialog dialogFragment, final TwoStepVerificationModel twoStepVerificationModel, String verificationCode) {
        verifyCodeProgress = new CustomProgressView(this, false);
        verifyCodeProgress.startCustomProgressDialog();

        // The verification type is sent in its string form, next to the code, the target title and
        // the default device MIN and ESN.
        RequestTwoStepVerificationValidateCode request =
                    new RequestTwoStepVerificationValidateCode(verificationCode, twoStepVerificationModel.getOptionTitle(),
                    CommonUIGlobalValues.getAccountDefaultIds().getDeviceMin(), CommonUIGlobalValues.getAccountDefaultIds().getDeviceEsn(),String.valueOf(twoStepVerificationModel.getVerificationType()));

        tfLogger.add(TAG, "requestTwoStepVerificationValidateCode", "\n  ");
        Single.fromCallable(() -> {
                    int sourceType;
                    String result;
                    try {
                        result = request.loadDataFromNetwork();
                        sourceType = ResponseWithSourceType.SOURCE_NETWORK;
                    } catch (Exception e) {
                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(""));
                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                        sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
                        result = "";
                    }
                    return new ResponseWithSourceType(result, sourceType);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        verifyCodeProgress.stopCustomProgressDialog();
                        String r = responseWithSourceType.getResult();
                        int sourceType = responseWithSourceType.getSourceType();
                        String source = "Unknown";
                        if (sourceType == ResponseWithSourceType.SOURCE_CACHE)
                            source = "Cache";
                        else if (sourceType == ResponseWithSourceType.SOURCE_NETWORK)
                            source = "Network";
                        if (r != null) {
                            tfLogger.add(TAG, "requestTwoStepVerificationValidateCode onSuccess", "  Result(" + source + ") = " + r);
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        try {
                ResponseEmpty response = objectMapper.readValue(r, ResponseEmpty.class);
                // As with sending, a response code of "0" means success.
                if (response.getStatus().getResponseCode().equals("0")) {
                Toast.makeText(CommonTwoStepVerification.this, getString(R.string.two_factor_verification_Success), Toast.LENGTH_SHORT).show();
                //redirect to the page where user intended to go
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogFragment.dismiss();
                        redirectOnSuccess(twoFAActivityName);
                    }
                }, 1500);
                } else {
                // The dialog stays open with the message so the user can enter the code again; the
                // showing flag was already cleared by the button click.
                dialogFragment.showVerificationError(response.getStatus().getResponseMessage());
                }
                } catch (Exception e) {
                // Parse failures are passed to redirectOnFailure with the code dialog; for callers
                // other than email verification, that path shows no error dialog.
                SpiceException error = new SpiceException(e);
                tfLogger.add(TAG, "onRequestFailure", error.getMessage());
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(r));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                redirectOnFailure(dialogFragment,twoFAActivityName);
                }
                }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SpiceException error = new SpiceException(e);
                        tfLogger.add(TAG, "onRequestFailure", error.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                        // Handled the same way as a parse failure, without stopping
                        // verifyCodeProgress.
                        redirectOnFailure(dialogFragment,twoFAActivityName);
                    }
                });
    }


    /**
     * The email verification flow closes any open code dialog with dismissAllowingStateLoss, which
     * does not require the state to be unsaved, and returns result 203 with the original intent.
     * Every other flow shows an error for a failed send (no code dialog passed), whose OK closes
     * the screen, and leaves the code dialog open after a failed verify.
     */
    private void redirectOnFailure(TwoStepVerificationCodeDialog dialogFragment, String twoFAActivityName) {
        if (twoFAActivityName != null && (twoFAActivityName.equalsIgnoreCase("EmailVerificationActivity"))) {
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
            setResult(ConstantsUILib.TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_CANCELLED,getIntent());
            finish();
        } else if (dialogFragment == null) {
            GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90015, null, getResources().getString(R.string.ok), null);
            errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
            genericErrorDialogCommit(errorDialogFragment, "Request Failed");
        }
    }

    /**
     * Ends the flow for the caller named in twoFAActivityName. A null name, or one not listed
     * below, returns without finishing, so the activity stays open with the code dialog already
     * dismissed.
     */
    private void redirectOnSuccess(String twoFAActivityName) {
        if (twoFAActivityName == null) {
            return;
        }
        switch (twoFAActivityName) {
            case "ContactInfoProfileActivity":
                // The contact-info, upgrade and internal-port callers get only a result code, with
                // no data intent.
                setResult(ConstantsUILib.TWO_STEP_VERIFICATION_CONTACT_INFO_PROFILE_RESPONDED);
                finish();
                break;
            case "AddDeviceActivity":
                // Add-device success starts AddDeviceActivity itself instead of returning a
                // result, and then finishes this screen.
                Intent intent = new Intent(this, AddDeviceActivity.class);
                intent.putExtra("Calling_Activity","AddDeviceActivity");
                intent.putExtra("PARENT_CLASS", this.getClass().getName());
                if(lrpData != null) {
                    intent.putExtra("loyaltyRewardsInfo", lrpData);
                    intent.putExtra("isLoyaltyRewardsEnrolled",isLoyaltyRewardsEnrolled);
                }
                // In verify-only mode it also passes a marker value of 1 and the verified device.
                if(showOnlyVerifyScreen) {
                    intent.putExtra("commonTwoStepVerificationCode",1);
                    intent.putExtra("DevicePhone", currentDevice);
                }
                startActivity(intent);
                finish();
                break;
            case "UpgradeActivity":
                setResult(ConstantsUILib.TWO_STEP_VERIFICATION_UPGRADE_ACTIVITY_RESPONDED);
                finish();
                break;
            case "InternalPortActivity":
                setResult(ConstantsUILib.TWO_STEP_VERIFICATION_INTERNAL_PORT_RESPONDED);
                finish();
                break;
            case "EmailVerificationActivity":
                // Email verification returns the launching intent unchanged as its data.
                setResult(ConstantsUILib.TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_RESPONDED,getIntent());
                finish();
                break;
            case "DeleteDeviceActivity":
                // Delete-device success returns RESULT_OK with the device and the original request
                // code, then finishes.
                Intent delintent = new Intent();
                delintent.putExtra("DevicePhone", currentDevice);
                delintent.putExtra("IntentRequestCode", intentRequestCode);
                setResult(Activity.RESULT_OK, delintent);
                finish();
            default:
                break;
        }
    }
    /**
     * Shared by every error dialog here. The negative action finishes the activity, and the
     * positive action only dismisses the dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorProfileEditListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }
    };

    /**
     * Handles the qualified-lines request. A failure shows an error dialog unless the failure
     * check returns a code of -10 or less; a success filters the response into phone options for
     * show2faVerificationDialog(List).
     */
    private class QualifiedMFAListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(final SpiceException spiceException) {
            qualifiedLinesProgress.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            // The check result decides the dialog. For example, -1 is replaced by 90015 and shown;
            // -5 is shown as -5; -10 or -12 shows nothing, and after the progress view is stopped
            // the screen is left without a dialog.
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment ehdf = new GenericErrorDialogFragment(errorCode,
                        null, getResources().getString(R.string.ok), null);
                ehdf.setCustomDialogFragmentListener(errorProfileEditListener);
                genericErrorDialogCommit(ehdf, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            qualifiedLinesProgress.stopCustomProgressDialog();
            // A null body is treated like an unreadable response and shows an error dialog with
            // code 90014.
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment ehdf = new GenericErrorDialogFragment(90014,
                        null, getResources().getString(R.string.ok), null);
                ehdf.setCustomDialogFragmentListener(errorProfileEditListener);
                genericErrorDialogCommit(ehdf, "Response Result null");
            }else{
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    List<String> verificationOptions = new ArrayList<>();
                    ResponseMFAQualifiedLines response = objectMapper.readValue(result, ResponseMFAQualifiedLines.class);
                    // Only a response message equal to SUCCESS (ignoring case) is parsed. Any
                    // other message leaves the list empty, so show2faVerificationDialog opens
                    // help.
                    if (response.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS)) {
                        //parse the response
                        if(response.customer != null) {
                            List<ResponseMFAQualifiedLines.Product> products = response.customer.products;
                            if(products != null && products.size() > 0) {
                                for (int i = 0; i < products.size(); i++) {
                                    String productCategory = products.get(i).productCategory;
                                    // Keeps only products whose category is "Line" (ignoring case)
                                    // and whose serial number is non-null. For example, a Line
                                    // with a serial, a Plan, and a line with a null serial give
                                    // one option.
                                    if (productCategory != null && productCategory.equalsIgnoreCase("Line")) {
                                        //get only qualified line
                                        String productSerialNumber = products.get(i).productSerialNumber;
                                        if(productSerialNumber != null) {
                                            verificationOptions.add(productSerialNumber);//possible options to send code
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //show available options to verify the code
                    show2faVerificationDialog(verificationOptions);
                } catch (Exception e) {
                    // Covers JSON errors and a missing status or message. The same 90014 dialog is
                    // shown, then the failure is logged with the encrypted raw result.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment ehdf = new GenericErrorDialogFragment(90014,
                            null, getResources().getString(R.string.ok), null);
                    ehdf.setCustomDialogFragmentListener(errorProfileEditListener);
                    genericErrorDialogCommit(ehdf, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }
}
