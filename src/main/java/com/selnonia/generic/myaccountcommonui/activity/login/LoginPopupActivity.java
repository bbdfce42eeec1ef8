/*
 * Runs the sign-in flow, either as a full-screen page with a navigation drawer or as a window
 * sized to most of the display, and uses the intent extras to decide whether to open account
 * creation, a prompt dialog, the password step or the username step. Credentials reach
 * TFAccountLogin from the username fragment, from a saved "username password" string, or from a
 * biometric unlock that reads the password back from KeyStoreStorage. The saved-string and
 * biometric paths first run an account status check on a LoginUsernameValidationFragment, which
 * may be hidden. A full login sends the RONS token request and then the RO token request. The RO
 * success may first send the user to email verification, then saves the credential through the
 * Credential Manager, and postLoginFlow either opens HomeActivity or finishes with a result code
 * for the caller.
 */
package com.selnonia.generic.myaccountcommonui.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePasswordRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dynatrace.android.agent.Dynatrace;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.NavigationDrawer.NavigationDrawerFragment;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.CreateNewAccountActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.PasswordResetActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.VerifyEmailActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity;
import com.selnonia.generic.myaccountcommonui.mapping.MappingStoreMapActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.KeyStoreStorage;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseBiometric;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseOauthRO;
import com.selnonia.generic.myaccountlibrary.restrequest.BiometricStatusRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Implements DifferentAccountInterface so LoginSelectionPopupFragment can call
 * onAccessDifferentAccount. Most state lives in fields that onCreate fills from the intent extras
 * and that later callbacks read back.
 */
public class LoginPopupActivity extends BaseUIActivity implements LoginSelectionPopupFragment.DifferentAccountInterface {
    /**
     * onActivityResult treats a result for this request code as the end of a credential save and
     * goes on to postLoginFlow whatever the result code.
     */
    private static final int RC_SAVE = 1;
    private final String TAG = getClass().getName();
    /**
     * createKey and initCipher share this Android Keystore alias. createKey generates a key under
     * it each time it runs, and initCipher loads whatever key the alias holds.
     */
    private static final String KEY_NAME = "my_key";
    /**
     * Tag for the login selection fragment, used both when it is committed and when the dialog
     * listener looks it up.
     */
    private static final String LOGIN_SELECTION_FRAG_TAG = "LOGIN_SELECTION_FRAG_TAG";
    /**
     * Tag that getLoginUsernameValidationFragment searches for, so every commit of the username
     * fragment must use it, or a second hidden copy gets added.
     */
    private static final String LOGIN_USERNAME_VALID_TAG = "LOGIN_USERNAME_VALID_TAG";
    /**
     * Created once in onCreate. OAuthRONSListener cancels it when biometric login is turned off,
     * and checks isCanceled first so it is cancelled at most once.
     */
    public CancellationSignal mCancellationSignal;
    BiometricPrompt.PromptInfo promptInfo;
    BiometricPrompt myBiometricPrompt;
    /**
     * Read from the "Next_Action_Upon_Login" extra (empty by default) and passed unchanged to
     * HomeActivity in goToHome.
     */
    private String nextActionUponLogin;
    private KeyguardManager mKeyguardManager;
    private Cipher cipher;
    private KeyStore keyStore;
    private BiometricPrompt.CryptoObject mCryptoObject;
    private CustomProgressView pd;
    private DrawerLayout drawerLayout;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Holds the status last reported to the server, copied from CommonUIGlobalValues at the start
     * of checkBiometricStatus.
     */
    private boolean lastSynchronizedBiometricStatus;
    private CredentialManager credentialManager;
    /**
     * Set by checkBiometricStatus and read again by BiometricStatusListener when it stores the
     * synced value, so it must not change between the request and its response.
     */
    private boolean combinedBiometricStatus;
    /**
     * Kept so showLoginScreen and showPasswordScreen add their first fragment only on a fresh
     * start. On recreation the fragment manager restores the container on its own.
     */
    private Bundle thisSavedInstanceState;
    /**
     * Extra "Details Bundle", passed unchanged to the username fragment and to the create-account
     * and password-reset activities.
     */
    private Bundle detbundle = null;
    private Context context;
    /**
     * Progress view shared by the three token requests. Each request with showProgressBar replaces
     * it, the listeners stop whichever one is current, and the lifecycle methods dismiss it.
     */
    private CustomProgressView pDialog;
    private CustomDialogFragment registerAtLeastOneFingerPrintDialog;
    /**
     * Chooses the layout mode, and in postLoginFlow chooses between going to HomeActivity (true)
     * and returning a result to the caller (false).
     */
    private boolean isFullScreen = false;
    private boolean isShowContactNumber = false;
    private boolean isCreateAccountFromActivation = false;
    private boolean isReturnResult = true;
    private boolean isHideCreate = false;
    /**
     * Checked by smartLockLogin. It is set before the password-only screen or the reset flow so
     * that a stored "username password" string is not used to log in on its own.
     */
    private boolean isDisableSmartLock = false;
    private boolean isShowLoginDialog = false;
    private boolean isShowLoginAlternateDialog = false;
    private boolean isJumpToCreate = false;
    private boolean isJumpToPassword = false;
    /**
     * Extra "username". Bundle.getString without a default yields null when the extra is absent,
     * which then replaces this empty default.
     */
    private String etUsername = "";
    public boolean showEmailInPassword = false;
    /**
     * Extra "IntentRequestCode", echoed back in the result intent that postLoginFlow builds for
     * the email-in-password path.
     */
    private int intentRequestCode = 0;
    /**
     * Set by onAccessDifferentAccount. After that, Back calls finishAffinity instead of returning
     * LOGIN_CANCEL.
     */
    private boolean isFromAccessDiffAcc = false;
    public boolean isDummyAccountFlow = false;

    /**
     * Dialog listener whose right button dismisses the dialog and changes the container to the
     * login selection screen. The left button does nothing.
     */
    private CustomDialogFragment.CustomDialogFragmentListener mDialogGoToLoginClickListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            LoginSelectionPopupFragment loginSelectionFragment = (LoginSelectionPopupFragment) getSupportFragmentManager()
                    .findFragmentByTag(LOGIN_SELECTION_FRAG_TAG);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (loginSelectionFragment != null) {
                // When a selection fragment already exists, a fresh instance built from
                // isFullScreen and etUsername replaces it rather than the old one being reused.
                fragmentTransaction.replace(R.id.container,
                        new LoginSelectionPopupFragment().newInstance(isFullScreen, etUsername),
                        LOGIN_SELECTION_FRAG_TAG);
            } else {
                fragmentTransaction.replace(R.id.container, loginSelectionFragment, LOGIN_SELECTION_FRAG_TAG);
            }
            // Adding the change to the back stack lets Back return to the previous fragment
            // instead of closing the activity.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
        }
    };

    /**
     * Listener that only dismisses the dialog on the right button and ignores the left.
     */
    private CustomDialogFragment.CustomDialogFragmentListener mDialogUpdateFragmentClickListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
        }
    };

    /**
     * Right button dismisses the dialog and then finishes the activity, which ends the login flow
     * without setting a result.
     */
    private CustomDialogFragment.CustomDialogFragmentListener exceptionSSLClickListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            finish();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
        }
    };

    /**
     * Attached to the token-failure error dialogs. It only dismisses, so the user stays on the
     * login screen to try again.
     */
    private CustomDialogFragment.CustomDialogFragmentListener loginDialogClickListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
        }
    };

    /**
     * Reads the extras, builds the biometric prompt, then picks exactly one starting path: account
     * creation, the login-or-create dialog, the password-only screen or the normal login screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyAccountFirebaseLogs.setEventLogs("Viewed_Login", "", "", "");
        // Stored for the screen builders called later in this method and from dialog callbacks. A
        // null value means a fresh start.
        thisSavedInstanceState = savedInstanceState;
        context = this;
        // The biometric callbacks run on this single background thread. That is why
        // onAuthenticationSucceeded switches to the UI thread before it touches fragments.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        mCancellationSignal = new CancellationSignal();
        // With no extras, every flag keeps its field default, for example isReturnResult true and
        // all jump flags false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFullScreen = bundle.getBoolean("Login_Full_Screen", false);
            isReturnResult = bundle.getBoolean("Retrun_result", true);
            isHideCreate = bundle.getBoolean("is_hide_dialog_create", false);
            isShowLoginDialog = bundle.getBoolean("is_show_login_required_dialog", false);
            isShowLoginAlternateDialog = bundle.getBoolean("is_show_login_required_alternate_dialog", false);
            isShowContactNumber = bundle.getBoolean("create_show_contact_number", false);
            isCreateAccountFromActivation = bundle.getBoolean("Create_Account_Short_Form", false);
            isJumpToCreate = bundle.getBoolean("is_jump_to_create", false);
            isJumpToPassword = bundle.getBoolean("is_jump_to_password", false);
            nextActionUponLogin = bundle.getString("Next_Action_Upon_Login", "");
            etUsername = bundle.getString("username");
            detbundle = bundle.getBundle("Details Bundle");
            showEmailInPassword = bundle.getBoolean("VALIDATE_EMAIL_IN_PASSWORD", false);
            // Read through getIntent().getIntExtra, which reads the same extras as the bundle. The
            // default is 0 when the extra is absent.
            intentRequestCode = getIntent().getIntExtra("IntentRequestCode", 0);
            isDummyAccountFlow = bundle.getBoolean("IS_DUMMY_ACCOUNT_FLOW", false);
        }
        // The title is login_title_text with #BRAND_NAME# replaced by brand_name. BiometricPrompt
        // requires the negative button text when device credentials are not allowed, and build
        // fails without it.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getResources().getString(R.string.login_title_text).replace("#BRAND_NAME#",
                        getResources().getString(R.string.brand_name)))
                .setSubtitle(getResources().getString(R.string.touch_the_sensor_to_login))
                .setDescription("")
                .setNegativeButtonText(getResources().getString(R.string.cancel))
                .build();

        // Built here but shown only when touchIDLoginInit calls authenticate with a CryptoObject,
        // after createKey has produced a key.
        myBiometricPrompt = new BiometricPrompt(LoginPopupActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Only a press of the cancel button is logged. Every other error code is ignored
                // and no fallback screen is shown.
                if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    tfLogger.add(this.getClass().toString(), "BiometricPrompt", "AuthenticationError");
                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Reads the password that OAuthRONSListener stored with KeyStoreStorage.storeData
                // after an earlier successful login while biometric login was enabled.
                final String password = KeyStoreStorage.retrieveData(LoginPopupActivity.this);
                MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Started", "", "",
                        "touch");

                // Posted to the UI thread because getLoginUsernameValidationFragment runs fragment
                // transactions, which must happen on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginUsernameValidationFragment loginUsernameValidationFragment = getLoginUsernameValidationFragment();
                        if (loginUsernameValidationFragment != null) {
                            // The username comes from GlobalLibraryValues, which the token
                            // listeners set after the last successful login. The account status
                            // check must pass before onValidAccount starts a full, non-limited
                            // login.
                            loginUsernameValidationFragment.performAccountStatusRequest(GlobalLibraryValues.getUserName(), new IAccountRecovery() {
                                @Override
                                public void onValidAccount(String userName) {
                                    TFAccountLogin(userName, password, false);
                                }
                            });
                        }
                    }
                });
                // Logged as soon as the work is posted, before the account status check has
                // finished.
                tfLogger.add(this.getClass().toString(), "BiometricPrompt", "AuthenticationSucceeded");
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                tfLogger.add(this.getClass().toString(), "BiometricPrompt", "AuthenticationFailed");
            }
        });

        /**
         *  check if its jump to create
         *  check if it's show a login dialog before opening login else just go straight to login.
         */
        if (isJumpToCreate) {
            // Account creation takes priority over every other extra. No layout is set, and the
            // result comes back through onActivityResult under CREATE_ACCOUNT_REQUEST.
            navigateToCreate();
        } else if ((isShowLoginDialog || isShowLoginAlternateDialog) && !isHideCreate) {
            String title;
            String msg;
            CustomDialogFragment loginDialog;
            boolean cancelable;
            // If both dialog flags are set, the login-or-create text wins and the dialog cannot be
            // cancelled. The alternate error text can be dismissed with Back.
            if (isShowLoginDialog) {
                title = getResources().getString(R.string.login_or_create_title);
                msg = getResources().getString(R.string.login_or_create_text).replace("#BRAND_NAME#", getResources().getString(R.string.brand_name));
                cancelable = false;
            } else {
                title = getResources().getString(R.string.error_90500_title);
                msg = getResources().getString(R.string.error_90500_body);
                cancelable = true;
            }
            // Only the right-button text ("continue") is supplied; the other constructor arguments
            // are left null, false or -1.
            loginDialog = new CustomDialogFragment(title, msg, null, false, null, null, null,
                    null, null, false, null, null, null,
                    null, getResources().getString(R.string.continue_button),
                    null, null, -1);
            loginDialog.setCancelable(cancelable);
            // Both buttons log off first. Left goes to account creation. Right hides creation,
            // blocks saved-credential login and opens PasswordResetActivity. Neither path sets a
            // content view in this activity.
            loginDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    forceLogoff();
                    dialog.dismiss();
                    navigateToCreate();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    forceLogoff();
                    dialog.dismiss();
                    // These are set before the reset screen opens so that the create dialogs and
                    // the saved-credential login stay off if this activity's screens are built
                    // later.
                    isHideCreate = true;
                    isDisableSmartLock = true;
                    showEmailValidationScreen();
                }
            });
            // The dialog's tag is "Success Response" whatever text it shows.
            loginDialog.show(getSupportFragmentManager(), "Success Response");
        } else if (showEmailInPassword) {
            // Set before showPasswordScreen, whose last step calls smartLockLogin, so the stored
            // credential is never used on this path.
            isDisableSmartLock = true;
            showPasswordScreen();
        } else {
            showLoginScreen();
            // Reaching this with isShowLoginDialog true needs isHideCreate true as well. For
            // example, both extras true give the login screen plus error dialog 90400, and either
            // button logs off.
            if (isShowLoginDialog) {
                GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(90400,
                        null,
                        getResources().getString(R.string.ok), null);
                gedf.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                        forceLogoff();
                    }

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        forceLogoff();
                        dialog.dismiss();
                    }
                });
                // The override below skips the commit when a fragment tagged "loginDialog" already
                // exists, so a recreated activity does not stack a second copy.
                genericErrorDialogCommit(gedf, "loginDialog");
            }
        }
    }

    /**
     * Clears the OAuth session and the stored multi-line billing account id, and flags a refresh
     * so the next login loads fresh data.
     */
    public void forceLogoff() {
        //Force a refresh when they login with their new account
        MyApplication.isLoginRefreshRequired(true);
        GlobalOauthValues.logoff();
        CommonUIGlobalValues.clearMultiLineBillingAccountId();
    }

    /**
     * Sets up the layout for either mode, places the first fragment, then starts biometric login
     * and saved-credential login if they are enabled.
     */
    private void showLoginScreen() {
        setContentView(R.layout.activity_loginpopup);
        // saveCredential uses this instance, so a credential can be saved only after this method
        // or showPasswordScreen has run.
        credentialManager = CredentialManager.create(this);
        drawerLayout = findViewById(R.id.drawer_layout);

        if (isFullScreen) {
            setActionBarToolBar(getResources().getString(R.string.login_activity_title));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(false);
            setDrawerEnabled(true);
            setUpDrawer();
        } else {
            //hide toolbar if not in fullscreen mode
            ((Toolbar) findViewById(R.id.my_toolbar)).setVisibility(View.GONE);

            // In window mode the activity's window is sized from the display. For example, 1080 by
            // 2400 pixels gives 1026 by 1920, that is 95% of the width and 80% of the height,
            // truncated to int.
            DisplayMetrics dm = new DisplayMetrics();
            // API 30 and above read the real metrics from the activity's display. Older versions
            // use the window manager's default display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getDisplay().getRealMetrics(dm);
            } else {
                getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            int dialogWidth = (int) (width * 0.95);
            int dialogHeight = (int) (height * 0.80);
            getWindow().setLayout(dialogWidth, dialogHeight);
            setDrawerEnabled(false);
        }

        // Library code reads this context later. goToHome, for example, gets its SharedPreferences
        // from GlobalLibraryValues.getAppContext.
        GlobalLibraryValues.setAppContext(getApplicationContext());

        if (thisSavedInstanceState == null) {
            // The flow goes straight to the selection fragment with the stored username only when
            // the jump-to-password extra is set, the user is logged in, and the stored username
            // differs from the default check value. Otherwise it starts at username validation.
            if (isJumpToPassword && !GlobalLibraryValues.getUserName().equals(GlobalLibraryValues.getDefaultUserNameCheck())
                    && GlobalOauthValues.isLoggedIn() && !GlobalLibraryValues.getUserName().equals(GlobalLibraryValues.getDefaultUserNameCheck())) {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0).replace(R.id.container, new LoginSelectionPopupFragment().newInstance(isFullScreen, GlobalLibraryValues.getUserName()), LOGIN_SELECTION_FRAG_TAG).commit();
            } else {
                // Marks the upcoming login as a new-user login before the username step appears.
                CommonUIGlobalValues.setNewUserLogin(true);
                getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0).replace(R.id.container,
                        new LoginUsernameValidationFragment()
                                .newInstance(isFullScreen, isCreateAccountFromActivation, isShowContactNumber, detbundle),
                        LOGIN_USERNAME_VALID_TAG).commit();
            }
        }

        // createKey runs synchronously first, so the key under KEY_NAME exists when the delayed
        // touchIDLoginInit calls initCipher.
        if (CommonUIGlobalValues.getIsTouchEnable()) {
            createKey();
            // show the biometric prompt after a one second delay
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> touchIDLoginInit(), 1000);
        }
        // Runs after the fragment commit. smartLockLogin calls getLoginUsernameValidationFragment,
        // which executes pending transactions before it searches for the fragment.
        smartLockLogin();
    }

    /**
     * Window mode locks the drawer closed, while full-screen mode lets it open. drawerLayout must
     * already be found from the current layout.
     */
    public void setDrawerEnabled(boolean enabled) {
        drawerLayout.setDrawerLockMode(enabled ?
                DrawerLayout.LOCK_MODE_UNLOCKED :
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Logs in automatically with the stored "username password" string, unless that was disabled
     * or the smart-lock flag is off.
     */
    private void smartLockLogin() {
        if (!isDisableSmartLock && CommonUIGlobalValues.isSmartLockEnable()) {
            String credentialString = CommonUIGlobalValues.getCredentials();
            // An empty string means nothing is stored. OAuthRONSListener's failure path sets it to
            // empty, so rejected credentials are not tried again.
            if (!credentialString.isEmpty()) {
                // stored as "username password"; the password itself may contain spaces
                String[] arr = credentialString.split(" ", 2);
                // For example, "user1 pa ss" splits into "user1" and "pa ss". Only the first space
                // separates the two, matching the format saveCredential writes.
                GlobalLibraryValues.setUserName(arr[0]);
                MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Started", "", "",
                        "auto");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginUsernameValidationFragment loginUsernameValidationFragment = getLoginUsernameValidationFragment();
                        if (loginUsernameValidationFragment != null) {
                            // This follows the same path as a biometric unlock: the account status
                            // check first, then a full login with the stored password.
                            loginUsernameValidationFragment.performAccountStatusRequest(arr[0], new IAccountRecovery() {
                                @Override
                                public void onValidAccount(String userName) {
                                    TFAccountLogin(userName, arr[1], false);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The progress view is dismissed when the activity leaves the foreground, so its window is not
     * left attached.
     */
    @Override
    public void onPause() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Dismisses unconditionally, even when the view is not showing, before the activity is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Normally returns LOGIN_CANCEL to the caller. After the user chose a different account,
     * finishAffinity also closes the activities below this one in the task.
     */
    @Override
    public void onBackPressed() {
        if (!isFromAccessDiffAcc) {
            setResult(ConstantsUILib.LOGIN_CANCEL, null);
            finish();
        } else {
            finishAffinity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    /**
     * Handles account creation, the unused-result credential save, and the email verification
     * screen. Any other request code only goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three create-account result codes are passed straight to the caller and close the
        // activity. Any other result code leaves it open.
        if (requestCode == ConstantsUILib.CREATE_ACCOUNT_REQUEST) {
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_SUCCESS) {
                setResult(ConstantsUILib.CREATE_ACCOUNT_SUCCESS, null);
                finish();
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_FAILURE) {
                setResult(ConstantsUILib.CREATE_ACCOUNT_FAILURE, null);
                finish();
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_CANCEL) {
                setResult(ConstantsUILib.CREATE_ACCOUNT_CANCEL, null);
                finish();
            }
        } else if(requestCode == RC_SAVE) {
            if(resultCode == Activity.RESULT_OK) {
                tfLogger.add(this.getClass().toString(), TAG, "Credential Save: OK");
            } else {
                tfLogger.add(this.getClass().toString(), TAG, "Credential Save Failed");
            }
            postLoginFlow();
        } else if(requestCode == ConstantsUILib.TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_REQUESTED) {   //response from the email verification screen
            // A completed verification saves the returned credentials, which leads on to
            // postLoginFlow. If the username or password is missing or empty, nothing more runs
            // and the activity stays open.
            if(resultCode == ConstantsUILib.TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_RESPONDED) {
                if(data != null) {
                    String username = data.getStringExtra("username");
                    String password = data.getStringExtra("password");
                    if(username != null && password != null && !username.isEmpty() && !password.isEmpty()) {
                        saveCredential(username, password);
                    }
                }
            } else if(resultCode == ConstantsUILib.TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_CANCELLED) {
                if(data != null) {
                    String email = data.getStringExtra("Email");
                    String username = data.getStringExtra("username");
                    String password = data.getStringExtra("password");
                    if(username != null && password != null && !username.isEmpty() && !password.isEmpty()) {
                        if(email != null)
                            GlobalOauthValues.setAccountVerifiedByEmail(email.trim(), "Y");
                        saveCredential(username, password);
                    }
                }
            }
        }
    }

    /**
     * Asks CreateNewAccountActivity for a result and passes the details bundle and the
     * contact-number flag. The result is handled under CREATE_ACCOUNT_REQUEST in onActivityResult.
     */
    private void navigateToCreate() {
        Intent intent = new Intent(context, CreateNewAccountActivity.class);
        intent.putExtra("Details Bundle", detbundle);
        intent.putExtra("Retrun_result", true);
        intent.putExtra("create_show_contact_number", isShowContactNumber);
        startActivityForResult(intent, ConstantsUILib.CREATE_ACCOUNT_REQUEST);
    }

    //-----------------------------------Start of touch code ----------------------------------------
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void createKey() {

        // Generates an AES key in the Android Keystore under KEY_NAME for CBC with PKCS7 padding.
        // Generating under the same alias again replaces the earlier key. Because user
        // authentication is required, each operation with the key must be authorized, here through
        // the BiometricPrompt CryptoObject.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android Keystore must be loaded with a null parameter before any use.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder(KEY_NAME,
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(
                                    KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | NoSuchProviderException
                | InvalidAlgorithmParameterException | KeyStoreException
                | CertificateException | IOException | IllegalStateException e) {
            // Generating a key that needs user authentication fails, among other reasons, when no
            // secure lock screen is set. Here that failure is logged and a dialog offers the
            // security settings.
            tfLogger.add(this.getClass().toString(), "createKey", e.toString());
            registerAtLeastOneFingerPrintDialog = new CustomDialogFragment(getResources().getString(R.string.register_finger_print),
                    getResources().getString(R.string.at_least_one_finger_print), null, false, null,
                    null, null, null, null, false, null, null,
                    null, getResources().getString(R.string.close_button), getResources().getString(R.string.ok), null,
                    null, null, ContextCompat.getDrawable(context, R.drawable.fingerprint_black_108x108), null, null, -1);
            registerAtLeastOneFingerPrintDialog.setCustomDialogFragmentListener(registerAtLeastOneFingerPrintDialogListener);
            registerAtLeastOneFingerPrintDialog.show(getSupportFragmentManager(), null);
        } catch (Exception ex) {
            tfLogger.add(this.getClass().toString(), "createKey", ex.toString());
        }
    }

    /**
     * Loads the key from createKey and initializes an AES/CBC/PKCS7Padding cipher for encryption.
     * It returns false on any failure, such as a missing key, and touchIDLoginInit then shows no
     * prompt.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean initCipher() {
        try {
            keyStore.load(null);
            // Android Keystore entries take no password, so null is passed.
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            tfLogger.add(this.getClass().toString(), "initCipher", e.toString());
            return false;
        }
    }

    /**
     * Left dismisses. Right opens the system security settings and leaves the dialog in place.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener registerAtLeastOneFingerPrintDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        }
    };

    /**
     * Returns true only when the USE_BIOMETRIC permission is granted, the device runs API 23 or
     * later and reports the fingerprint feature. It returns false on any exception from the check.
     */
    public boolean checkTouchHardware() {
        int check = ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_BIOMETRIC);
        if (check == PackageManager.PERMISSION_GRANTED) {
            PackageManager packageManager = this.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    return packageManager.hasSystemFeature(
                            PackageManager.FEATURE_FINGERPRINT);
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the lock screen is secure and BiometricManager reports success for
     * strong or weak biometrics. It shows a snackbar when there is no secure lock, shows a dialog
     * when nothing is enrolled, and silently returns false for any other result.
     */
    public boolean checkUserHasFingerprintsEnrolled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mKeyguardManager =
                    (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            BiometricManager biometricManager = BiometricManager.from(this);

            if (!mKeyguardManager.isKeyguardSecure()) {
                CustomSnackBar.setSnackBar(this,
                        "Secure lock screen has not been set up. Go to Settings -> Security -> Fingerprint' ", false);
            } else {
                int result = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG
                        | BiometricManager.Authenticators.BIOMETRIC_WEAK);
                if (result == BiometricManager.BIOMETRIC_SUCCESS) {
                    tfLogger.add(this.getClass().toString(), "checkUserHasFingerprintsEnrolled", "FingerPrint  Enrolled");
                    return true;
                } else if (result == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                    tfLogger.add(this.getClass().toString(), "checkUserHasFingerprintsEnrolled", "FingerPrint Not Enrolled");
                    registerAtLeastOneFingerPrintDialog = new CustomDialogFragment(getResources().getString(R.string.register_finger_print),
                            getResources().getString(R.string.at_least_one_finger_print), null, false, null,
                            null, null, null, null, false, null, null,
                            null, getResources().getString(R.string.close_button), getResources().getString(R.string.ok), null,
                            null, null, ContextCompat.getDrawable(context, R.drawable.fingerprint_black_108x108), null, null, -1);
                    registerAtLeastOneFingerPrintDialog.setCustomDialogFragmentListener(registerAtLeastOneFingerPrintDialogListener);
                    registerAtLeastOneFingerPrintDialog.show(getSupportFragmentManager(), null);
                }
            }
        }
        return false;
    }

    /**
     * Stored so touchIDLoginInit can pass the same CryptoObject to authenticate.
     */
    public void setCryptoObject(BiometricPrompt.CryptoObject cryptoObject) {
        this.mCryptoObject = cryptoObject;
    }

    /**
     * The prompt is shown only when the cipher initializes. Exceptions from authenticate are
     * logged and leave the screen as it is.
     */
    public void touchIDLoginInit() {
        try {
            if (initCipher()) {
                setCryptoObject(new BiometricPrompt.CryptoObject(cipher));
                myBiometricPrompt.authenticate(promptInfo, mCryptoObject);
            }
        } catch (Exception e) {
            tfLogger.add(this.getClass().toString(), "touchIDLoginInit", e.toString());
        }
    }
    //-----------------------------------End of touch code ----------------------------------------

    protected void saveCredential(String username, String password) {
        // isSaveCredential is computed before setCredentials overwrites the stored string. So the
        // system save request runs only when nothing was stored before, and a later login goes
        // straight to postLoginFlow.
        String savedCredentialString = CommonUIGlobalValues.getCredentials();
        boolean isSaveCredential = savedCredentialString == null || savedCredentialString.trim().isEmpty();
        final CreatePasswordRequest request = new CreatePasswordRequest(username, password);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Stored as "username password", with a single space, which smartLockLogin splits at the
        // first space.
        CommonUIGlobalValues.setCredentials(username + " " + password);
        if(isSaveCredential) {
            // The activity is passed because the save shows system UI. The callback runs on the
            // executor thread, so both outcomes post to the main thread before touching the
            // activity.
            credentialManager.createCredentialAsync( this,
                    request,
                    null,
                    executor,
                    new CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>() {
                        @Override
                        public void onResult(@NonNull CreateCredentialResponse response) {
                            // Success and error both end in postLoginFlow, so login finishes
                            // whether or not the password manager saved anything.
                            new Handler(Looper.getMainLooper())
                                    .post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    tfLogger.add(this.getClass().toString(), TAG, "Credential saved");
                                                    postLoginFlow();
                                                }
                                            });
                        }

                        @Override
                        public void onError(@NonNull CreateCredentialException e) {
                            new Handler(Looper.getMainLooper())
                                    .post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    tfLogger.add(this.getClass().toString(), TAG, "Attempt to save credential failed " + e.getMessage());
                                                    postLoginFlow();
                                                }
                                            });
                        }
                    });
        } else {
            // A credential string was already stored, so the flow continues without asking the
            // system to save.
            postLoginFlow();
        }
    }

    /**
     * Full-screen mode always opens HomeActivity. Window mode returns a result: RESULT_OK carrying
     * IntentRequestCode and IntentResultCode 11 for the email-in-password flow, HomeActivity for
     * the dummy-account variant of it, and LOGIN_SUCCESS otherwise.
     */
    private void postLoginFlow() {
        if (isFullScreen) {
            goToHome();
        } else {
            AirshipCustomEvents.createCustomEvent("Login_User_Entry_Success");
            if (!isDummyAccountFlow && showEmailInPassword) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("IntentRequestCode", intentRequestCode);
                returnIntent.putExtra("IntentResultCode", 11);
                setResult(RESULT_OK, returnIntent);
            } else if (showEmailInPassword && isDummyAccountFlow) {
                CommonUIGlobalValues.setInDummyAccountFlow(isDummyAccountFlow);
                goToHome();
            } else {
                setResult(ConstantsUILib.LOGIN_SUCCESS, null);
            }
        }
        // Runs on every path. On the goToHome paths, goToHome has already finished the activity.
        finish();
    }

    /**
     * Identifies the user to monitoring by an encrypted username and records the temporary
     * username. It then sends the RO token request, whose listener keeps the credentials for the
     * follow-up steps.
     */
    public void performOauthROLoginRequest(String username, String password, boolean makeRO2Request, boolean showProgressBar) {
        Dynatrace.identifyUser(AESHelper.encrypt(username, "DYNATRACE_KEY_PLACEHOLDER"));
        if (showProgressBar) {
            pDialog = new CustomProgressView(this, false);
            // context is this activity. The progress view is started only while the activity is
            // not finishing, so no dialog is attached to a closing window.
            if (!((Activity) context).isFinishing()) {
                pDialog.startCustomProgressDialog();
            }
        }
        tfLogger.add(TAG, "performR0OAuthLoginRequest", "");

        GlobalLibraryValues.setTempUsername(username);
        OauthTokenRequest request = new OauthTokenRequest(username, password, OauthConstants.RO_TOKEN);
        request.setPriority(50);

        // With no retry policy, a failed request goes straight to onRequestFailure.
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new OAuthLoginROListener(username, password, makeRO2Request));
    }

    /**
     * Same as the RO request but with ROLIMITED_TOKEN, and makeRO2Request is false, so success
     * never chains a RONS request.
     */
    public void performOauthROLimitedLoginRequest(String username, String password, boolean showProgressBar) {
        Dynatrace.identifyUser(AESHelper.encrypt(username, "DYNATRACE_KEY_PLACEHOLDER"));
        if (showProgressBar) {
            pDialog = new CustomProgressView(this, false);
            if (!((Activity) context).isFinishing()) {
                pDialog.startCustomProgressDialog();
            }
        }
        tfLogger.add(TAG, "performR0LimitedAuthLoginRequest", "");

        GlobalLibraryValues.setTempUsername(username);
        OauthTokenRequest request = new OauthTokenRequest(username, password, OauthConstants.ROLIMITED_TOKEN);
        request.setPriority(50);

        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new OAuthLoginROListener(username, password, false));
    }

    /**
     * Any later Back press uses finishAffinity. The password-only flow simply closes; otherwise
     * the username step returns on the back stack.
     */
    @Override
    public void onAccessDifferentAccount() {
        isFromAccessDiffAcc = true;
        if (showEmailInPassword) {
            finish();
        } else {
            goToLoginUsernameValidationFragment();
        }
    }

    //String response listener for the OAuth RO and RO Limited token server calls
    private class OAuthLoginROListener implements RequestListener<String> {
        /**
         * Credentials are kept per request so the success path can chain RONS, start email
         * verification or save the credential with the same values.
         */
        private String tf_username;
        private String tf_password;
        private boolean makeRO2Request;

        public OAuthLoginROListener(String username, String password, boolean makeRO2Request) {
            tf_username = username;
            tf_password = password;
            this.makeRO2Request = makeRO2Request;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(TAG, " performOAuthROLoginRequest: onRequestFailure", spiceException.toString());
            if (pDialog != null) {
                pDialog.stopCustomProgressDialog();
            }
            //Process any unexpected errors
            ArrayList<Object> responseArray = requestFailureExceptionCheckLoginNoPopUp(spiceException);
            // requestFailureExceptionCheckLoginNoPopUp returns the code at index 0 and the
            // description at index 1. Codes -1 and -5 are both shown as 90050.
            int errorCodeInt = (int) responseArray.get(0);
            String errorDescription = (String) responseArray.get(1);

            if (errorCodeInt == -1 || errorCodeInt == -5) {
                errorCodeInt = 90050;
            }

            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCodeInt, errorDescription,
                    null, getResources().getString(R.string.ok));
            errorDialog.setCustomDialogFragmentListener(loginDialogClickListener);
            genericErrorDialogCommit(errorDialog, "RequestLoginError");
            // The key is regenerated and the prompt is shown right away, without the one-second
            // delay used when the screen opens.
            if (CommonUIGlobalValues.getIsTouchEnable()) {
                createKey();
                touchIDLoginInit();
            }
            //Wipe out the password field on login fail.
            updateLoginET();
        }

        @Override
        public void onRequestSuccess(String results) {
            if (pDialog != null) {
                pDialog.stopCustomProgressDialog();
            }
            if (results == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response received");
                // Unknown JSON fields are ignored. A parse error is only printed, and the username
                // is still saved and the flow continues.
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseOauthRO responseOauthRO = objectMapper.readValue(results, ResponseOauthRO.class);
                    GlobalLibraryValues.setUserEmail(responseOauthRO.getEmail());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //save the user name used
                GlobalLibraryValues.setUserName(tf_username);

                // The follow-up passes false for its own chaining flag, so the RO and RONS
                // listeners cannot keep calling each other.
                if (makeRO2Request) {
                    //complete token login request by making RONS token request. Pass flag so service call is not made twice
                    performOauthRONSLoginRequest(tf_username, tf_password, false, false);
                }
                CommonUIGlobalValues.setSmartLockEnable(true);

                // For example, a value of "N" for the OAuth email opens VerifyEmailActivity with
                // the credentials, and its result returns to onActivityResult. Any other value
                // goes straight to saveCredential and then postLoginFlow.
                String verified = GlobalOauthValues.getAccountVerifiedByEmail(GlobalOauthValues.getOauthEmail());
                if(verified.equalsIgnoreCase("N")) {
                    Intent emailPromptIntent = new Intent(context, VerifyEmailActivity.class);
                    emailPromptIntent.putExtra("Email", GlobalOauthValues.getOauthEmail());
                    emailPromptIntent.putExtra("username", tf_username);
                    emailPromptIntent.putExtra("password", tf_password);
                    startActivityForResult(emailPromptIntent, ConstantsUILib.TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_REQUESTED);
                } else {
                    saveCredential(tf_username, tf_password);
                }
            }
        }
    }

    /**
     * Unlike the RO requests, this one neither identifies the user to monitoring nor sets the
     * temporary username.
     */
    public void performOauthRONSLoginRequest(String username, String password, boolean makeRORequest, boolean showProgressBar) {
        if (showProgressBar) {
            pDialog = new CustomProgressView(this, false);
            if (!((Activity) context).isFinishing()) {
                pDialog.startCustomProgressDialog();
            }
        }
        tfLogger.add(TAG, "performOAuthRONSRequest", "");

        OauthTokenRequest request = new OauthTokenRequest(username, password, OauthConstants.RONS_TOKEN);
        request.setPriority(50);

        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new OAuthRONSListener(username, password, makeRORequest));
    }

    //String response listener for the OAuth RONS token server call
    private class OAuthRONSListener implements RequestListener<String> {
        private String tf_username;
        private String tf_password;
        private boolean makeRORequest;

        public OAuthRONSListener(String username, String password, boolean makeRORequest) {
            tf_username = username;
            tf_password = password;
            this.makeRORequest = makeRORequest;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(TAG, " performOAuthRONSRequest: onRequestFailure", spiceException.toString());

            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "fetch_token");

            if (pDialog != null) {
                pDialog.stopCustomProgressDialog();
            }
            //Process any unexpected errors
            ArrayList<Object> responseArray = requestFailureExceptionCheckLoginNoPopUp(spiceException);
            int errorCodeInt = (int) responseArray.get(0);
            String errorDescription = (String) responseArray.get(1);

            if (errorCodeInt == -1 || errorCodeInt == -5) {
                errorCodeInt = 90050;
            }

            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCodeInt, errorDescription,
                    null, getResources().getString(R.string.ok));
            errorDialog.setCustomDialogFragmentListener(loginDialogClickListener);
            genericErrorDialogCommit(errorDialog, "RequestLoginError");
            if (CommonUIGlobalValues.getIsTouchEnable()) {
                createKey();
                touchIDLoginInit();
            }
            //Wipe out the password field on login fail.
            updateLoginET();
            CommonUIGlobalValues.setCredentials("");
        }

        @Override
        public void onRequestSuccess(String results) {
            if (pDialog != null) {
                pDialog.stopCustomProgressDialog();
            }
            if (results == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response received");

                MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Success", "", "", "");
                //Force a refresh when they login with their new account
                MyApplication.isLoginRefreshRequired(true);
                //save the user name used
                GlobalLibraryValues.setUserName(tf_username);

                // Biometric login is switched on only when the user opted in at first. The
                // password is then stored where onAuthenticationSucceeded later reads it back.
                boolean isTouchEnable = CommonUIGlobalValues.getcheckFingerprintEnableInitially();

                if (isTouchEnable) {
                    CommonUIGlobalValues.setIsTouchEnable(true);

                    //store in keyStore
                    KeyStoreStorage.createKeyforStorage(LoginPopupActivity.this);
                    KeyStoreStorage.storeData(LoginPopupActivity.this, tf_password);

                } else {
                    //exit cypto for biometric prompt
                    if (CommonUIGlobalValues.getIsTouchEnable()) {
                        // When biometric login was on and is now being switched off, the
                        // cancellation signal is cancelled once.
                        if (!mCancellationSignal.isCanceled())
                            mCancellationSignal.cancel();
                    }
                    CommonUIGlobalValues.setIsTouchEnable(false);
                }

                // From TFAccountLogin this flag is true, so the chain is RONS then RO. The RO call
                // passes false so the chain stops after it.
                if (makeRORequest) {
                    //complete token login request by making RO token request. Pass flag so service call is not made twice
                    performOauthROLoginRequest(tf_username, tf_password, false, false);
                }
            }
        }
    }

    /**
     * Syncs the biometric status first, then resets the saved position and ESN in "APPWIDEPREFS"
     * to -1 and an empty string, and opens HomeActivity. commit writes synchronously, so
     * HomeActivity reads the reset values.
     */
    public void goToHome() {
        checkBiometricStatus();
        AirshipCustomEvents.createCustomEvent("Login_User_Entry_Success");
        GlobalOauthValues.setNewAccountId(false);        //reset new account id flag
        SharedPreferences savedValues = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor writer = savedValues.edit();
        writer.putInt("SAVED_POSITION", -1);        //reset saved position flag
        writer.putString("SAVE_POSITION_ESN", "");  //reset saved esn
        writer.commit();
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("Next_Action_Upon_Login", nextActionUponLogin);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity in the
        // task instead of stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The combined status is true only when biometric login is enabled and
     * checkUserHasFingerprintsEnrolled passes, and the enrollment check can show its snackbar or
     * dialog as a side effect. For example, a last status of true with no enrolled fingerprint
     * gives false, so a request reporting false is sent.
     */
    private void checkBiometricStatus() {
        lastSynchronizedBiometricStatus = CommonUIGlobalValues.getLastBiometricStatus();
        boolean isTouchEnable = CommonUIGlobalValues.getIsTouchEnable();
        boolean isFingerPrintEnrolled = checkUserHasFingerprintsEnrolled();

        if (isTouchEnable && isFingerPrintEnrolled) {
            combinedBiometricStatus = true;
        } else {
            combinedBiometricStatus = false;
        }

        if (lastSynchronizedBiometricStatus != combinedBiometricStatus)
            performBiometricRequest(GlobalOauthValues.getAccountId());
    }

    /**
     * The parameter receives the OAuth account id and sends it with combinedBiometricStatus.
     */
    private void performBiometricRequest(String msisdn) {

        tfLogger.add(TAG, "performBiometricRequest", " ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        BiometricStatusRequest request = new BiometricStatusRequest(msisdn, combinedBiometricStatus);
        request.setPriority(50);

        request.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager().execute(request, new BiometricStatusListener());
    }

    //String result listener
    private class BiometricStatusListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // On failure, the last synchronized status stays as it was, so the mismatch is
            // detected again at the next goToHome.
            pd.stopCustomProgressDialog();

            tfLogger.add(this.getClass().toString(), "onRequestFail", "\n  Service fail");
        }

        @Override
        public void onRequestSuccess(String results) {
            pd.stopCustomProgressDialog();

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + results);
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseBiometric responseBiometric = objectMapper.readValue(results, ResponseBiometric.class);
                String statusCode = responseBiometric.getStatus().getResponseCode();
                String responseMessage = responseBiometric.getStatus().getResponseMessage();
                if (statusCode.equals("0") && responseMessage.equalsIgnoreCase("Success")) {
                    CommonUIGlobalValues.setLastBiometricStatus(combinedBiometricStatus);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * commitAllowingStateLoss lets the change go through even after the state has been saved, at
     * the cost of losing it if the activity is recreated. The back stack entry lets Back return to
     * the selection screen.
     */
    public void goToLoginUsernameValidationFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        LoginUsernameValidationFragment myFragment = new LoginUsernameValidationFragment()
                .newInstance(isFullScreen, isCreateAccountFromActivation, isShowContactNumber, detbundle);

        fragmentTransaction.replace(R.id.container, myFragment, LOGIN_USERNAME_VALID_TAG);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Pending transactions are run first so a fragment committed just before is found. On the
     * password-only screen no username fragment exists, so a hidden one is added to run the status
     * check without appearing. Must run on the main thread.
     */
    public LoginUsernameValidationFragment getLoginUsernameValidationFragment() {
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        Fragment fragmentWrapper = fm.findFragmentByTag(LOGIN_USERNAME_VALID_TAG);
        if (fragmentWrapper == null) {
            FragmentTransaction ft = fm.beginTransaction();
            LoginUsernameValidationFragment myFragment = new LoginUsernameValidationFragment()
                    .newInstance(isFullScreen, isCreateAccountFromActivation, isShowContactNumber, detbundle);
            ft.add(R.id.container, myFragment, LOGIN_USERNAME_VALID_TAG);
            ft.hide(myFragment);
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
            fragmentWrapper = fm.findFragmentByTag(LOGIN_USERNAME_VALID_TAG);
        }
        if (fragmentWrapper != null) {
            return (LoginUsernameValidationFragment) fragmentWrapper;
        } else
            return null;
    }

    /**
     * Clears whichever password field is in the current layout, and does nothing when the shown
     * fragment has none.
     */
    public void updateLoginET() {
        EditText etPwd = findViewById(R.id.et_new_login_password);
        if (etPwd != null) {
            etPwd.setText("");
        }
    }

    /**
     * Callback given to performAccountStatusRequest. onValidAccount is where the biometric and
     * saved-credential paths start the actual token login.
     */
    public interface IAccountRecovery {
        void onValidAccount(String userName);
    }

    /**
     * Skips a null dialog and any tag already present. For example, RO and RONS failures both use
     * "RequestLoginError", so only one of those dialogs is shown at a time.
     */
    @Override
    public void genericErrorDialogCommit(GenericErrorDialogFragment gedf, String transactionName) {
        FragmentManager fm = getSupportFragmentManager();

        if (gedf != null && fm.findFragmentByTag(transactionName) == null) {
            super.genericErrorDialogCommit(gedf, transactionName);
        }
    }

    /**
     * A full login starts with RONS, with a progress view, and chains RO. A limited login sends
     * only the RO-limited request.
     */
    public void TFAccountLogin(String username, String password, boolean isLimitedLogin) {
        if (!isLimitedLogin) {
            performOauthRONSLoginRequest(username, password, true, true);
        } else {
            performOauthROLimitedLoginRequest(username, password, true);
        }
    }

    /**
     * The drawer fragment comes from the layout by id and is set up against drawerLayout, so it
     * runs only after setContentView and only in full-screen mode.
     */
    private void setUpDrawer() {
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                drawerLayout);

    }

    /**
     * Without fine location, an explanation dialog comes first. Otherwise the store map opens,
     * told which class launched it.
     */
    public void checkPermissionForMaps() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showPermissionPopuup();
        } else {
            Intent intent = new Intent(context, MappingStoreMapActivity.class);
            intent.putExtra("PARENT_CLASS", this.getClass().getName());
            intent.putExtra("Calling_Activity", "MappingStoreMapActivity");
            startActivity(intent);
        }
    }

    /**
     * The "Accept" button requests fine and coarse location with request code 568, which
     * onRequestPermissionsResult matches. "Cancel" only dismisses.
     */
    private void showPermissionPopuup() {
        ScrollTextDialog scrollTextDialog = new ScrollTextDialog();
        scrollTextDialog.init();
        scrollTextDialog.setCancelable(false);
        scrollTextDialog.setTwoButtons();
        scrollTextDialog.setRightButtonText("Accept");
        scrollTextDialog.setLeftButtonText("Cancel");
        String description_text = getResources().getString(R.string.permission_required_explanation_fine_location);
        scrollTextDialog.setFields("LOCATION PERMISSION", description_text);
        scrollTextDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog dialog) {
                dialog.dismiss();
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                ActivityCompat.requestPermissions(LoginPopupActivity.this, permissions, 568);
            }
        });
        scrollTextDialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        scrollTextDialog.commitDialog(this, "PreLaunchPermission");
    }

    /**
     * Code 568 handles the map permission request. Every other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 568:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The fine or coarse check below runs last and overwrites this value. Since
                    // the first result was granted, it leaves "FINE_LOCATION" even when background
                    // location is also granted.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        GlobalLibraryValues.setLocPermission("BACKGROUND_LOCATION");
                    }

                    // check if permission has been granted for fine location
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        GlobalLibraryValues.setLocPermission("FINE_LOCATION");
                    }

                    // After a grant the store map opens straight away, with the same extras as
                    // checkPermissionForMaps.
                    Intent intent2 = new Intent(context, MappingStoreMapActivity.class);
                    intent2.putExtra("PARENT_CLASS", this.getClass().getName());
                    intent2.putExtra("Calling_Activity", "MappingStoreMapActivity");
                    startActivity(intent2);
                } else {
                    /** Check if somethings still can be given for Permission **/
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // "DENIED" is recorded when either fine or coarse location is still
                        // missing, including when the request was cancelled and grantResults is
                        // empty.
                        GlobalLibraryValues.setLocPermission("DENIED");
                    }

                    ScrollTextDialog scrollTextDialog = new ScrollTextDialog();
                    scrollTextDialog.init();
                    scrollTextDialog.setCancelable(false);
                    String title = getResources().getString(R.string.location_permission_required);
                    String body_text = getResources().getString(R.string.permission_settings_explanation);
                    scrollTextDialog.setFields(title, body_text);
                    scrollTextDialog.setTwoButtons();
                    scrollTextDialog.setRightButtonText(getResources().getString(R.string.cancel));

                    scrollTextDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
                        @Override
                        public void onNegativeButtonClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });

                    // The left button sends the user to this app's settings page so the permission
                    // can be granted there. The right button only closes the dialog.
                    scrollTextDialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {

                        @Override
                        public void onPositiveButtonClick(Dialog dialog) {

                            CommonUIUtilities.takeUserToSettingsPage(getApplicationContext());
                            dialog.dismiss();

                        }
                    });
                    scrollTextDialog.commitDialog(this, "LoginPopupActivity");
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens the rewards enrollment page without waiting for a result.
     */
    public void navigateToRewardsEnrollLandingPage() {
        Intent intent = new Intent(context, RewardsEnrollLandingPageActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the same layout and toolbar handling as showLoginScreen, but keeps the window at its
     * default size and never adds the username fragment.
     */
    private void showPasswordScreen() {
        setContentView(R.layout.activity_loginpopup);
        credentialManager = CredentialManager.create(this);
        drawerLayout = findViewById(R.id.drawer_layout);

        if (isFullScreen) {
            setActionBarToolBar(getResources().getString(R.string.login_activity_title));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(false);
            setDrawerEnabled(true);
            setUpDrawer();
        } else {
            //hide toolbar if not in fullscreen mode
            ((Toolbar) findViewById(R.id.my_toolbar)).setVisibility(View.GONE);
            setDrawerEnabled(false);
        }

        GlobalLibraryValues.setAppContext(getApplicationContext());

        if (thisSavedInstanceState == null) {
            // Only the jump-to-password case places a fragment. It gets the email flag and the
            // username through the arguments bundle.
            if (isJumpToPassword) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("VALIDATE_EMAIL_IN_PASSWORD", showEmailInPassword);
                bundle.putString("username", etUsername);
                LoginSelectionPopupFragment frag = new LoginSelectionPopupFragment().newInstance(isFullScreen, etUsername);
                frag.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0).replace(R.id.container, frag, LOGIN_SELECTION_FRAG_TAG).commit();
            }
        }

        // Same key creation and delayed prompt as on the login screen. A successful unlock uses a
        // hidden username fragment for the status check.
        if (CommonUIGlobalValues.getIsTouchEnable()) {
            createKey();
            // show the biometric prompt after a one second delay
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> touchIDLoginInit(), 1000);
        }
        // When reached from onCreate's showEmailInPassword branch this does nothing, because
        // isDisableSmartLock was already set.
        smartLockLogin();
    }

    /**
     * Opens PasswordResetActivity marked with IntentRequestCode 11 and VALIDATE_EMAIL_IN_PASSWORD.
     * Its result comes back through mStartActivityForResult, not onActivityResult.
     */
    private void showEmailValidationScreen() {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        intent.putExtra("Details Bundle", detbundle);
        intent.putExtra("Retrun_result", true);
        intent.putExtra("PARENT_CLASS", this.getClass().getName());
        intent.putExtra("create_show_contact_number", isShowContactNumber);
        intent.putExtra("VALIDATE_EMAIL_IN_PASSWORD", true);
        intent.putExtra("IntentRequestCode", 11);
        mStartActivityForResult.launch(intent);
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * created, before it is started, which registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> mStartActivityForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // With data, only IntentRequestCode 11 together with RESULT_OK is acted on:
                // IntentResultCode 81 becomes CREATE_ACCOUNT_SUCCESS, 11 becomes LOGIN_SUCCESS and
                // 82 becomes CREATE_ACCOUNT_FAILURE. Any other code leaves the activity open.
                if (result.getData() != null) {
                    int intentRequestCode = result.getData().getIntExtra("IntentRequestCode", 0);
                    int intentResultCode = result.getData().getIntExtra("IntentResultCode", 0);

                    if (intentRequestCode == 11) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (intentResultCode == 81) {
                                setResult(ConstantsUILib.CREATE_ACCOUNT_SUCCESS, null);
                                finish();
                            } else if (intentResultCode == 11) {
                                setResult(ConstantsUILib.LOGIN_SUCCESS, null);
                                finish();
                            } else if (intentResultCode == 82) {
                                setResult(ConstantsUILib.CREATE_ACCOUNT_FAILURE, null);
                                finish();
                            }
                        }
                    }
                } else {
                    // A result with no data that was cancelled, such as leaving the reset screen
                    // with Back, is returned as CREATE_ACCOUNT_CANCEL and closes this activity.
                    if (result.getResultCode() == Activity.RESULT_CANCELED) {
                        setResult(ConstantsUILib.CREATE_ACCOUNT_CANCEL, null);
                        finish();
                    }
                }
            }
    );
}
