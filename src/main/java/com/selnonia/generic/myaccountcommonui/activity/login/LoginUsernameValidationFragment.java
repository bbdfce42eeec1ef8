/*
 * Collects a login username, decides from its text whether it is an email address, a ten-digit
 * mobile number or a longer all-digit number, and sends an account status request for it through
 * the application's request manager. The nested listener parses the JSON reply and acts on the
 * account status. A missing account may lead into device activation, a dummy account leads to the
 * recovery verification screen, and a valid account swaps in the login selection fragment or calls
 * a caller-supplied recovery callback. Service error codes become dialogs that are shown through
 * the host activity, which the code casts to LoginPopupActivity, so that must be the host. The
 * click handler and the listener share state through fields: the details bundle, loginUserName and
 * the progress view.
 */
package com.selnonia.generic.myaccountcommonui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dynatrace.android.agent.Dynatrace;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.LoginAccountRecoveryVerificationActivity;
import com.selnonia.generic.myaccountcommonui.activity.activation.ActivationFastTrackActivity;
import com.selnonia.generic.myaccountcommonui.activity.activation.DeviceTypeActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.EditTextCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationHelpDialog;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccRecoveryAccountStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Devices;
import com.selnonia.generic.myaccountlibrary.restrequest.AccntRecoveryAccountStatusRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Login step that validates the entered username (email, phone number or serial number).
 */
public class LoginUsernameValidationFragment extends Fragment {
    // UI references.
    private Button loginUsernameBtn;
    /**
     * The single input field. Its hint follows the selected radio button, but validation at submit
     * ignores the radio selection and classifies the typed text by itself.
     */
    private EditText etUsername;
    /**
     * Set only when the positive button of the 10200 dialog is pressed, by looking up the body
     * field of that dialog.
     */
    private EditTextCustomFont phoneNumber;
    private View view;
    /**
     * A new progress view is created for every request in performAccountStatusRequest, and the
     * listener stops it when the reply arrives.
     */
    private CustomProgressView pDialog;
    /**
     * Opened in onCreateView and closed in onDestroy; the request listener writes service
     * responses and errors to it.
     */
    private SelnoniaLogger tfLogger;
    private Context context;
    private TextView loginTextView;
    private String parentClass;
    private RadioButton radioEmail, radioPhone, radioSimNumber;
    private View.OnClickListener radioOnClickListener;
    private boolean isFullScreen = false;
    private boolean isShowContactNumber = false;
    private boolean isCreateAccountFromActivation = false;
    /**
     * One dialog instance shared by blockDeviceActivation and the 10200 error case; each use sets
     * its fields and listener again before showing it.
     */
    CustomDialogFragment alertbox = new CustomDialogFragment();
    /**
     * Collects the submitted identifier under a key that names its kind (Email, Min, Sim or Esn)
     * and is forwarded to the recovery verification activity.
     */
    private Bundle detsBundle;
    private boolean isVerifyCodeDialogShowing = false;
    /**
     * Null until the first submit. Set to the typed text for email or mobile input and to an empty
     * string for long numeric input, where an empty value tells the VALID_ACCOUNT branch to take
     * the name from the service's recovery value.
     */
    private String loginUserName;

    private static final String EMAIL = "email";
    /**
     * Tag under which the login selection fragment replaces this one in R.id.container.
     */
    private static final String LOGIN_SELECTION_FRAG_TAG = "LOGIN_SELECTION_FRAG_TAG";

    /**
     * Builds a separate fragment, so it has to be called on an existing instance. The argument
     * keys must match the ones onCreateView reads back exactly, or the flags fall back to false
     * and the details bundle to an empty one.
     */
    public LoginUsernameValidationFragment newInstance(boolean pIsCreateAcctFullScreen, boolean pIsCreateAcctShortFormFromActivation, boolean pIsShowContactNumber, Bundle pDetailsBundle) {
        LoginUsernameValidationFragment fragment = new LoginUsernameValidationFragment();
        Bundle args = new Bundle();
        args.putBoolean("Login_Full_Screen", pIsCreateAcctFullScreen);
        args.putBoolean("Create_Account_Short_Form", pIsCreateAcctShortFormFromActivation);
        args.putBoolean("create_show_contact_number", pIsShowContactNumber);
        args.putBundle("Details Bundle", pDetailsBundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host activity is kept as context; it is later cast to Activity for snackbars and
        // used to build intents.
        context = getActivity();

        view = inflater.inflate(R.layout.layout_login_username_validation, container, false);

        tfLogger = new SelnoniaLogger("MyAccount.txt");


        // Requires arguments set through newInstance; reading the flags from a null arguments
        // bundle would throw.
        Bundle bundle = getArguments();
        // A missing details bundle is replaced by an empty one so the putString calls in
        // performAccountStatusRequest always have a target.
        if (bundle.getBundle("Details Bundle") != null)
            detsBundle = bundle.getBundle("Details Bundle");
        else
            detsBundle = new Bundle();

        isFullScreen = bundle.getBoolean("Login_Full_Screen");
        isShowContactNumber = bundle.getBoolean("create_show_contact_number");
        isCreateAccountFromActivation = bundle.getBoolean("Create_Account_Short_Form");

        loginTextView = view.findViewById(R.id.login_text);
        etUsername = view.findViewById(R.id.phone_or_email);

        radioEmail = view.findViewById(R.id.radio_email);
        radioPhone = view.findViewById(R.id.radio_phone);
        radioSimNumber = view.findViewById(R.id.radio_serialNumber);

        //defaulting the input hint to email
        etUsername.setHint(R.string.enter_email_address);

        // The touch login button is only made visible when touch is enabled, but its click
        // listener is attached in every case and casts the host to LoginPopupActivity.
        if (CommonUIGlobalValues.getIsTouchEnable()) {
            View touch = view.findViewById(R.id.launchAuthentication);
            touch.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.launchAuthentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginPopupActivity) requireActivity()).touchIDLoginInit();
            }
        });


        CommonUIGlobalValues.getUserSelectedLoginMethod();

        TextViewCustomFont activateDevice = view.findViewById(R.id.active_device_login_screen);
        activateDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the brand check, so both the blocked path and the
                // activation path record it.
                MyAccountFirebaseLogs.setEventLogs("Activation_User_Initiated", "NAVIGATION DRAWER ACTION", "", "");
                // For the brand compared here, tapping the link shows a blocking dialog instead of
                // starting the fast-track activation activity.
                if(GlobalLibraryValues.getBrand().equals("NET10")){
                    //Block NET10 device activation
                    blockDeviceActivation();
                } else {
                    Intent activitationIntent = new Intent(getActivity(), ActivationFastTrackActivity.class);
                    activitationIntent.putExtra("Calling_Activity", "AddDeviceActivity");
                    startActivity(activitationIntent);
                }
            }
        });
        // Prefills the field with the stored username only when it differs from the default
        // placeholder value. The caret move is posted so it runs after setText has been processed,
        // which places it at the end of the restored text.
        if(!GlobalLibraryValues.getUserName().equals(GlobalLibraryValues.getDefaultUserNameCheck())) {
            etUsername.setText(GlobalLibraryValues.getUserName());
            etUsername.post(new Runnable() {
                @Override
                public void run() {
                    etUsername.setSelection(etUsername.getText().length());
                }
            });
        }

        loginUsernameBtn = view.findViewById(R.id.continue_login);
        loginUsernameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Started", "", "", "username");
                // The order of the checks decides the path. The exact literal checked first skips
                // the request and opens login selection in full-screen mode. Email is tested
                // before mobile, and mobile also needs exactly 10 characters. Digit-only strings
                // longer than 10 characters come last, split by whether they start with "89".
                String inputEnteredByUser = etUsername.getText().toString().trim();
                final boolean isValidEmail = CommonUIUtilities.isValidEmail(inputEnteredByUser);
                final boolean isValidMobile = CommonUIUtilities.isValidMobile(inputEnteredByUser);

                if (inputEnteredByUser.equals("login.tester@sample.example")) {
                    LoginSelectionPopupFragment parentFragment = new LoginSelectionPopupFragment();
                    getParentFragmentManager().beginTransaction()
                            .replace(R.id.container,
                                    parentFragment.newInstance(true, inputEnteredByUser), LOGIN_SELECTION_FRAG_TAG)
                            .commit();
                }else if (isValidEmail && !inputEnteredByUser.isEmpty()) {
                    // The typed name is kept so the VALID_ACCOUNT branch can pass it on to login
                    // selection.
                    loginUserName = inputEnteredByUser;
                    performAccountStatusRequest(inputEnteredByUser);

                } else if (isValidMobile && !inputEnteredByUser.isEmpty() && inputEnteredByUser.length() == 10) {
                    loginUserName = inputEnteredByUser;
                    performAccountStatusRequest(inputEnteredByUser);

                } else if (inputEnteredByUser.startsWith("89") && inputEnteredByUser.length() > 10 && inputEnteredByUser.matches("[0-9]+") && !inputEnteredByUser.isEmpty()) {
                    // An empty name marks that the login name must come from the recovery value in
                    // the service reply.
                    loginUserName = "";
                    performAccountStatusRequest(inputEnteredByUser);

                } else if (!inputEnteredByUser.startsWith("89") && inputEnteredByUser.length() > 10 && inputEnteredByUser.matches("[0-9]+") && !inputEnteredByUser.isEmpty()) {
                    loginUserName = "";
                    performAccountStatusRequest(inputEnteredByUser);

                } else {
                    // Input that matches no branch is rejected with a snackbar and no request is
                    // sent. For example, a 9-digit string fails both the ==10 and the >10 length
                    // tests.
                    CustomSnackBar.setSnackBar((Activity) context, "Please enter a valid Username", true);
                }

            }
        });

        // The separator and the activation link are shown only in full-screen mode, and never for
        // the brand compared here.
        if (!GlobalLibraryValues.getBrand().equals("NET10")) {
            if (isFullScreen) {
                view.findViewById(R.id.or_separator).setVisibility(View.VISIBLE);
                activateDevice.setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.or_separator).setVisibility(View.GONE);
                activateDevice.setVisibility(View.GONE);
            }
        }else{
            view.findViewById(R.id.or_separator).setVisibility(View.GONE);
            activateDevice.setVisibility(View.GONE);
        }

        return view;
    }


    @Override
    public void onResume() {

        // Restores the radio selection from the globally stored login method; an empty value,
        // meaning nothing has been chosen yet, selects email. Only the checked state is restored
        // here, because the hint changes only when a radio button is clicked.
        String userSelectedType = CommonUIGlobalValues.getUserSelectedLoginMethod();
        if (userSelectedType.equals(getString(R.string.email)) || userSelectedType.isEmpty()) {
            radioEmail.setChecked(true);
        } else if (userSelectedType.equals(getString(R.string.phone))) {
            radioPhone.setChecked(true);
        } else if (userSelectedType.equals(getString(R.string.serial_number_login))) {
            radioSimNumber.setChecked(true);
        }

        // One listener serves all three radio buttons. It unchecks the other two itself so that
        // exactly one stays checked, and it stores the choice globally so the next onResume
        // restores it.
        radioOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean checked = ((RadioButton) v).isChecked();

                int id = v.getId();
                if (id == R.id.radio_email) {
                    if (checked) {
                        radioPhone.setChecked(false);
                        radioSimNumber.setChecked(false);
                        etUsername.setHint(R.string.enter_email_address);
                        CommonUIGlobalValues.setUserSelectedLoginMethod(getString(R.string.email));

                    }
                } else if (id == R.id.radio_phone) {
                    if (checked) {
                        radioEmail.setChecked(false);
                        radioSimNumber.setChecked(false);
                        etUsername.setHint(R.string.enter_phone);
                        CommonUIGlobalValues.setUserSelectedLoginMethod(getString(R.string.phone));

                    }
                } else if (id == R.id.radio_serialNumber) {
                    if (checked) {
                        radioEmail.setChecked(false);
                        radioPhone.setChecked(false);
                        etUsername.setHint(R.string.enter_serial_number_login);
                        CommonUIGlobalValues.setUserSelectedLoginMethod(getString(R.string.serial_number_login));

                    }
                }

            }

        };

        radioEmail.setOnClickListener(radioOnClickListener);
        radioPhone.setOnClickListener(radioOnClickListener);
        radioSimNumber.setOnClickListener(radioOnClickListener);
        // The superclass call comes after the radio listeners are attached.
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the logger opened in onCreateView.
        tfLogger.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent returnedData) {
        // Only delegates to the superclass; this fragment handles no activity results.
        super.onActivityResult(requestCode, resultCode, returnedData);
    }

    /**
     * Starts device type selection with a fresh activation data holder. For one brand value the
     * holder asks for a group of one added device. The extras tell the next screen that login
     * started the flow.
     */
    private void activateDeviceAction(){
        MyAccountFirebaseLogs.setEventLogs("Activation_From_Login_Screen", "", "", "");
        Intent nextIntent = new Intent(context, DeviceTypeActivity.class);
        ActivationRequestDataHolder activationRequestDataHolder = new ActivationRequestDataHolder();

        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
            activationRequestDataHolder.setGroupNumberOfAddsRequested(1);
        }
        nextIntent.putExtra("Calling_Activity", "Login_Activity");
        nextIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(nextIntent);
    }
    /**
     * Overload with no recovery callback, so a VALID_ACCOUNT reply opens the login selection
     * fragment instead of calling back.
     */
    public void performAccountStatusRequest(String inputEnteredByUser) {
        performAccountStatusRequest(inputEnteredByUser, null);
    }

    /**
     * Initiates the Account Status Request after user finishes entering information required and taps
     * on sign in button
     */
    public void performAccountStatusRequest(String inputEnteredByUser, LoginPopupActivity.IAccountRecovery accountRecovery) {

        // The user is identified to Dynatrace by an encrypted form of the identifier, not the raw
        // text.
        Dynatrace.identifyUser(AESHelper.encrypt(inputEnteredByUser, "tf_dynatrace"));
        pDialog = new CustomProgressView(getActivity(), false);
        pDialog.startCustomProgressDialog();
        // Guards against calls that arrive before onCreateView has set the bundle.
        if (detsBundle == null)
            detsBundle = new Bundle();
        // The classification is repeated because this public method is also called directly, for
        // example from the phone-number dialog of the 10200 case, without passing through the
        // click handler.
        final boolean isValidEmail = CommonUIUtilities.isValidEmail(inputEnteredByUser);
        final boolean isValidMobile = CommonUIUtilities.isValidMobile(inputEnteredByUser);
        // An email goes in as the second constructor argument; every numeric identifier goes in as
        // the first. Each branch uses priority 50 and a null retry policy.
        if (isValidEmail) {
            AccntRecoveryAccountStatusRequest accntRecoveryAccountStatusRequest = new AccntRecoveryAccountStatusRequest(null, inputEnteredByUser, null);
            accntRecoveryAccountStatusRequest.setPriority(50);
            detsBundle.putString("Email", inputEnteredByUser);
            accntRecoveryAccountStatusRequest.setRetryPolicy(null);
            MyApplication.getInstance().getSpiceManager().execute(accntRecoveryAccountStatusRequest, new CheckNumberListener(inputEnteredByUser, accountRecovery));
        } else if (isValidMobile && inputEnteredByUser.length() == 10) {
            AccntRecoveryAccountStatusRequest accntRecoveryAccountStatusRequest = new AccntRecoveryAccountStatusRequest(inputEnteredByUser, null, null);
            accntRecoveryAccountStatusRequest.setPriority(50);
            detsBundle.putString("Min", inputEnteredByUser);
            accntRecoveryAccountStatusRequest.setRetryPolicy(null);
            MyApplication.getInstance().getSpiceManager().execute(accntRecoveryAccountStatusRequest, new CheckNumberListener(inputEnteredByUser, accountRecovery));

        } else if (inputEnteredByUser.startsWith("89") && inputEnteredByUser.length() > 10 && inputEnteredByUser.matches("[0-9]+")) {
            AccntRecoveryAccountStatusRequest accntRecoveryAccountStatusRequest = new AccntRecoveryAccountStatusRequest(inputEnteredByUser, null, null);
            accntRecoveryAccountStatusRequest.setPriority(50);
            detsBundle.putString("Sim", inputEnteredByUser);
            accntRecoveryAccountStatusRequest.setRetryPolicy(null);
            MyApplication.getInstance().getSpiceManager().execute(accntRecoveryAccountStatusRequest, new CheckNumberListener(inputEnteredByUser, accountRecovery));

        } else if (!inputEnteredByUser.startsWith("89") && inputEnteredByUser.length() > 10 && inputEnteredByUser.matches("[0-9]+")) {
            AccntRecoveryAccountStatusRequest accntRecoveryAccountStatusRequest = new AccntRecoveryAccountStatusRequest(inputEnteredByUser, null, null);
            accntRecoveryAccountStatusRequest.setPriority(50);
            detsBundle.putString("Esn", inputEnteredByUser);
            accntRecoveryAccountStatusRequest.setRetryPolicy(null);
            MyApplication.getInstance().getSpiceManager().execute(accntRecoveryAccountStatusRequest, new CheckNumberListener(inputEnteredByUser, accountRecovery));

        } else {
            CustomSnackBar.setSnackBar((Activity) context, "Please enter a valid Username", true);
        }

    }

    /**
     * Add a filter on an EditText that disallow white spaces
     *
     * @param editText to be constrained
     */
    public void restrictWhiteSpace(EditText editText) {
        InputFilter blockSpaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // When the source is a SpannableStringBuilder, whitespace is deleted in place. The
                // loop walks backward so that deleting one character does not shift the indices
                // still to be visited; for example "a b" loses index 1 and becomes "ab".
                if (source instanceof SpannableStringBuilder) {
                    SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder) source;
                    for (int i = end - 1; i >= start; i--) {
                        char currentChar = source.charAt(i);
                        if (Character.isWhitespace(currentChar)) {
                            sourceAsSpannableBuilder.delete(i, i + 1);
                        }
                    }
                    return sourceAsSpannableBuilder.toString();
                } else {
                    // For any other source, a single plain space rejects the whole insertion by
                    // returning "". Returning null keeps the input unchanged. Only ' ' is tested
                    // here, unlike the Character.isWhitespace test above.
                    for (int i = start; i < end; i++) {
                        char currentChar = source.charAt(i);
                        if (currentChar == ' ') {
                            return "";
                        }
                    }
                    return null;
                }
            }
        };
        // setFilters replaces the field's whole filter array, so any filter set earlier, such as a
        // length limit, is dropped.
        editText.setFilters(new InputFilter[]{blockSpaceFilter});
    }

    /**
     * One listener is created per request. It carries the submitted identifier and an optional
     * recovery callback that takes over the VALID_ACCOUNT outcome.
     */
    private class CheckNumberListener implements RequestListener<String> {

        private String username;
        private LoginPopupActivity.IAccountRecovery accountRecovery;

        CheckNumberListener(String username) {
            this.username = username;
        }

        CheckNumberListener(String username, LoginPopupActivity.IAccountRecovery accountRecovery) {
            this.username = username;
            this.accountRecovery = accountRecovery;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Returns early when the fragment is detached, because the dialogs and resources below
            // need the activity.
            if (getActivity()==null)
                return;
            pDialog.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
            // The host activity maps the exception to a result code; -1 means it had no mapping,
            // so the code falls back to 90015.
            int resultCode = ((LoginPopupActivity) getActivity()).requestFailureExceptionCheck(spiceException);
            if(resultCode==-1)
                resultCode=90015;

            GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(resultCode,
                    null, getResources().getString(R.string.ok), null);
            newFragment.setCustomDialogFragmentListener(errorListener);
            safeGenericErrorDialogCommit(newFragment, "Request Failed");
        }

        private void safeGenericErrorDialogCommit(GenericErrorDialogFragment newFragment,
                                                  String errorMsgCode) {
            // Error dialogs are shown only through a LoginPopupActivity host; with any other host,
            // or none, the dialog is dropped.
            if (getActivity()==null)
                return;
            if (getActivity() instanceof LoginPopupActivity) {
                ((LoginPopupActivity) getActivity())
                .genericErrorDialogCommit(newFragment, errorMsgCode);
            }
        }

        @Override
        public void onRequestSuccess(String responseString) {
            // The progress view is stopped before the detach check, so the spinner is dismissed
            // even when the method returns early.
            if(pDialog!=null)
                pDialog.stopCustomProgressDialog();
            if (getActivity()==null)
                return;
            // A null body counts as a failure and shows the same 90014 dialog used for unparsable
            // replies.
            if (responseString == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = "
                        + null);
                MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(
                        90014, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(errorListener);
                safeGenericErrorDialogCommit(newFragment, "Response Result null");
                return;
            }
            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = "
                    + responseString);
            ObjectMapper objectMapper = new ObjectMapper();
            // Unknown JSON properties are ignored so that extra fields in the reply do not fail
            // the parse.
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseAccRecoveryAccountStatus responseBody = new ResponseAccRecoveryAccountStatus();
                responseBody = objectMapper.readValue(responseString, ResponseAccRecoveryAccountStatus.class);
                // A null in any of the nested getters throws and lands in the catch block below,
                // which shows the 90014 dialog.
                if (responseBody.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    String responseEmail=responseBody.getAccRecoveryStatusResponse().getEmail();
                    // The verified flag is stored per returned email address.
                    if(GlobalOauthValues.getAccountVerifiedByEmail(responseEmail).equalsIgnoreCase("Y")
                            && !responseBody.getAccRecoveryStatusResponse().getIsAccountVerified().equalsIgnoreCase("Y"))
                        GlobalOauthValues.setAccountVerifiedByEmail(responseEmail,responseBody.getAccRecoveryStatusResponse().getIsAccountVerified());
                    else
                        GlobalOauthValues.setAccountVerifiedByEmail(responseEmail,responseBody.getAccRecoveryStatusResponse().getIsAccountVerified());
                    // The submitted name is saved globally on success, so onCreateView prefills it
                    // next time because it no longer equals the default placeholder value.
                    if (username != null) {
                        GlobalLibraryValues.setUserName(username);
                    }

                    if (responseBody.getAccRecoveryStatusResponse().getAccountStatus().equals("NO_ACCOUNT")) {
                        MyAccountFirebaseLogs.setEventLogs("Login DummyOrNoAcct", "No Account", "", "");
                        tfLogger.add(getClass().toString(), "onRequestSuccess", "No Account Status inactive");
                        if(responseBody.getAccRecoveryStatusResponse().getStatus().equals("NEW")) {
                            if ((this.username.startsWith("89") && this.username.length() > 10)
                                    || (!this.username.startsWith("89") && this.username.length() > 10)) {
                                activateDeviceAction();
                            } else {
                                ((LoginPopupActivity) getActivity()).doNothingErrorDialog(90011);
                            }
                        }else{
                            ((LoginPopupActivity) getActivity()).doNothingErrorDialog(90011);
                        }
                    }else if (responseBody.getAccRecoveryStatusResponse().getAccountStatus().equals("DUMMY_ACCOUNT")) {
                        MyAccountFirebaseLogs.setEventLogs("Login DummyOrNoAcct", "Dummy Account", "", "");
                        // A dummy account with no devices gets the two-step help dialog. Otherwise
                        // the recovery verification screen opens, using text messages when a
                        // matching device exists and email when none does.
                        if (responseBody.getAccRecoveryStatusResponse().getDeviceSummary().isEmpty() || responseBody.getAccRecoveryStatusResponse().getDeviceSummary().size() == 0) {
                            tfLogger.add(this.getClass().toString(), "onRequestSuccess",
                                    "No good checkpoints");

                            // Both dialog callbacks only dismiss it, through the local variable
                            // captured by the anonymous listener.
                            TwoStepVerificationHelpDialog twoStepVerificationHelpDialog =
                                    new TwoStepVerificationHelpDialog();
                            twoStepVerificationHelpDialog.setTwoFAHelpDialogListener(new TwoStepVerificationHelpDialog.TwoFAHelpDialogListener() {
                                @Override
                                public void onDialogDismissed() {
                                    twoStepVerificationHelpDialog.dismiss();
                                }

                                @Override
                                public void onDialogBackPressed() {
                                    twoStepVerificationHelpDialog.dismiss();
                                }
                            });
                            twoStepVerificationHelpDialog.show(getChildFragmentManager(), null);

                        } else {
                            // The last four characters of the trimmed recovery value are compared
                            // with each device's last four MIN digits, and every active,
                            // message-capable match is collected. For example, " 5551234567 "
                            // gives "4567", so an ACTIVE message-capable device ending in 4567 is
                            // added. A value shorter than four characters skips the loop, and
                            // email is used.
                            List<Devices> goodDevices = new ArrayList<Devices>();
                            // stays true unless an active, message capable device matches the recovery number
                            boolean usingEmailVerification = true;
                            ResponseAccRecoveryAccountStatus.RecoveredAccountStatus.RecoveryInfo recoveryInfo = responseBody.getAccRecoveryStatusResponse().getRecoveryInfo();
                            if (recoveryInfo != null) {
                                String lastFourMain = recoveryInfo.getValue();
                                if (lastFourMain != null) {
                                    String lastFourDigitsMain = lastFourMain.trim();
                                    if (lastFourDigitsMain.length() >= 4) {
                                        String recoveryValue = lastFourDigitsMain.substring(lastFourDigitsMain.length() - 4);
                                        for (int j = 0; j < responseBody.getAccRecoveryStatusResponse().getDeviceSummary().size(); j++) {
                                            Devices devices = responseBody.getAccRecoveryStatusResponse().getDeviceSummary().get(j);
                                            if (CommonUIUtilities.isDeviceMessageCapable(devices.getDeviceType()) &&
                                                    devices.getStatus().equals("ACTIVE") &&
                                                    devices.getLast4digitsofMin().equals(recoveryValue)) {
                                                goodDevices.add(devices);
                                                usingEmailVerification = false;
                                            }
                                        }
                                    }
                                }
                            }
                            Intent intent;
                            intent = new Intent(context, LoginAccountRecoveryVerificationActivity.class);
                            intent.putExtra("PARENT_CLASS", parentClass);
                            // NEW_TASK together with CLEAR_TOP starts the verification screen,
                            // clearing any activities above an existing instance of it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (usingEmailVerification) {
                                intent.putExtra("accountRecovery_is_message_capable", false);
                            } else {
                                intent.putExtra("accountRecovery_is_message_capable", true);
                                // The matching devices are copied into an ArrayList extra, and the
                                // full recovery value, not only its last four digits, is sent as
                                // Min.
                                intent.putParcelableArrayListExtra("device", new ArrayList(goodDevices));

                                if (responseBody.getAccRecoveryStatusResponse().getRecoveryInfo() != null) {
                                    if (responseBody.getAccRecoveryStatusResponse().getRecoveryInfo().getValue() != null) {
                                        intent.putExtra("Min", responseBody.getAccRecoveryStatusResponse().getRecoveryInfo().getValue());
                                    }
                                }
                            }
                            // The details bundle carries the submitted identifier under its kind
                            // key into the verification screen.
                            intent.putExtra("Details Bundle", detsBundle);
                            startActivity(intent);

                        }


                    } else if (responseBody.getAccRecoveryStatusResponse().getAccountStatus().equals("VALID_ACCOUNT")) {
                        // Three cases depend on loginUserName. An empty value, set for long
                        // numeric input, is replaced by the recovery value and always opens login
                        // selection, ignoring any callback; without a recovery value the user gets
                        // 90510. A non-empty value goes to the callback or to login selection with
                        // the submitted name.
                        if (loginUserName!=null) {
                            if(loginUserName.isEmpty()) {
                                if (responseBody.getAccRecoveryStatusResponse().getRecoveryInfo() != null
                                        && responseBody.getAccRecoveryStatusResponse().getRecoveryInfo().getValue() != null) {
                                    loginUserName = responseBody.getAccRecoveryStatusResponse().getRecoveryInfo().getValue();
                                    LoginSelectionPopupFragment parentFragment = new LoginSelectionPopupFragment();
                                    getParentFragmentManager().beginTransaction()
                                            .replace(R.id.container,
                                                    parentFragment.newInstance(isFullScreen, loginUserName), LOGIN_SELECTION_FRAG_TAG)
                                            .commit();
                                } else {
                                    tfLogger.add(getClass().toString(), "onRequestSuccess", "Unrecognised Account Status");
                                    MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                                    ((LoginPopupActivity) getActivity()).doNothingErrorDialog(90510);
                                }
                            } else {
                                if (accountRecovery != null) {
                                    accountRecovery.onValidAccount(username);
                                } else {
                                    LoginSelectionPopupFragment parentFragment = new LoginSelectionPopupFragment();
                                    getParentFragmentManager().beginTransaction()
                                            .replace(R.id.container,
                                                    parentFragment.newInstance(isFullScreen, username), LOGIN_SELECTION_FRAG_TAG)
                                            .commit();
                                }
                            }
                        }else{
                            // loginUserName is null here, for example when a request started from
                            // the 10200 dialog before any submit. The callback still gets the
                            // submitted name, but the selection fragment gets loginUserName as it
                            // is.
                            if (accountRecovery != null) {
                                accountRecovery.onValidAccount(username);
                            } else {
                                LoginSelectionPopupFragment parentFragment = new LoginSelectionPopupFragment();
                                getParentFragmentManager().beginTransaction()
                                        .replace(R.id.container,
                                                parentFragment.newInstance(isFullScreen, loginUserName), LOGIN_SELECTION_FRAG_TAG)
                                        .commit();
                            }
                        }
                    } else {
                        // Any account status other than the three handled above is logged and
                        // shown as 90014.
                        tfLogger.add(getClass().toString(), "onRequestSuccess", "Unrecognised Account Status");
                        MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                        ((LoginPopupActivity) getActivity()).doNothingErrorDialog(90014);
                    }

                } else {

                    // The response code must be numeric. A non-numeric code makes parseInt throw,
                    // and the catch block shows 90014.
                    int resultCode = Integer.parseInt(responseBody.getCommon().getResponseCode());
                    switch (resultCode) {
                        // The email was not found, so the user is asked for a phone number. The
                        // positive button starts a new request only for a valid 10-character
                        // mobile number; otherwise a snackbar appears and the dialog stays open.
                        case 10200:
                            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Validation", "", "", "username_recovery");
                            alertbox.setCustomDialogFields(
                                    getResources().getString(R.string.device_phone_number),
                                    getResources().getString(R.string.email_not_associated),
                                    null,
                                    false,
                                    getResources().getString(
                                            R.string.alertPhoneNumberEditTextHint), null, null, null,null,
                                    false,
                                    null, null, null,
                                    getResources().getString(R.string.alertCancel), getResources().getString(R.string.ok), null, null);

                            alertbox.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                                @Override
                                public void onDialogRightPositiveClick(DialogFragment dialog) {
                                    phoneNumber = alertbox.getDialog().findViewById(R.id.custom_dialog_body_et);
                                    if (!phoneNumber.getText().toString().trim().isEmpty() && phoneNumber.getText().toString().length() == 10
                                            && CommonUIUtilities.isValidMobile(phoneNumber.getText().toString().trim())) {
                                        performAccountStatusRequest(phoneNumber.getText().toString().trim());
                                    } else {
                                        CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_ValidPhone), true);
                                    }
                                }

                                @Override
                                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                                    alertbox.dismiss();
                                }
                            });
                            // The dialog is shown under its code as tag, and only when no fragment
                            // with that tag exists, so repeated replies do not stack duplicate
                            // dialogs.
                            String tag = String.valueOf(10200);
                            FragmentManager manager = getChildFragmentManager();
                            if (manager.findFragmentByTag(tag) == null) {
                                alertbox.show(manager, tag);
                            }
                            break;

                        // The 10100 case and the default case use errorListener, which only
                        // dismisses. The 12400 case uses errorGoLoginListener, whose negative
                        // button opens HomeActivity.
                        case 10100:
                            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Validation", "", "", "username_recovery");
                            GenericErrorDialogFragment newFragment2 = new GenericErrorDialogFragment(resultCode,
                                    responseBody.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            newFragment2.setCustomDialogFragmentListener(errorListener);
                            safeGenericErrorDialogCommit(newFragment2, String.valueOf(10100));
                            break;

                        case 12400:
                            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                            GenericErrorDialogFragment newFragment3 = new GenericErrorDialogFragment(resultCode,
                                    responseBody.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            newFragment3.setCustomDialogFragmentListener(errorGoLoginListener);
                            safeGenericErrorDialogCommit(newFragment3, String.valueOf(12400));
                            break;
                        default:
                            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                            GenericErrorDialogFragment newFragment4 = new GenericErrorDialogFragment(resultCode,
                                    responseBody.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            newFragment4.setCustomDialogFragmentListener(errorListener);
                            safeGenericErrorDialogCommit(newFragment4, "Failure");
                            break;
                    }

                }
            } catch (Exception e) {
                // Any parse, null or numeric-format failure ends here. The dialog is shown only
                // while the fragment is added, and the crash log gets the response in encrypted
                // form.
                tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                if (isAdded()) {
                    GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(
                            90014, null, getResources().getString(R.string.ok), null);
                    newFragment.setCustomDialogFragmentListener(errorListener);
                    safeGenericErrorDialogCommit(newFragment, "Invalid Response");
                }
                // Firebase crash logging
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(responseString));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }

    }

    /**
     * Both buttons only dismiss the error dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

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
     * The negative button opens HomeActivity before dismissing; the positive button only
     * dismisses.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorGoLoginListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            Intent intent = new Intent(context, HomeActivity.class);
            startActivity(intent);
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * To show a dialog box to user to notify him that NET10 doesn't support
     * online activation.
     */
    private void blockDeviceActivation() {
        // Only a close button label is set, and both callbacks dismiss the shared dialog. It is
        // shown with a null tag, so unlike the 10200 case nothing stops a second copy from being
        // shown.
        alertbox.setCustomDialogFields(
                getResources().getString(R.string.text_we_are_sorry),
                getResources().getString(R.string.text_device_activation),
                null, false, null, null, null, null, null,false, null, null, null,
                getResources().getString(R.string.close_str), null, null, null);
        alertbox.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                alertbox.dismiss();
            }

            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                alertbox.dismiss();
            }
        });
        alertbox.show(getChildFragmentManager(), null);
    }

}
