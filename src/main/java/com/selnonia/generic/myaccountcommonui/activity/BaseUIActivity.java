/*
 * Base activity that screens extend to share window setup, toolbar and options-menu handling,
 * error dialogs, logging and login-failure handling. onCreate prepares the window, starts the
 * application's spice manager, creates the file logger and caches the analytics instance, and
 * onDestroy closes that logger. Network failures arrive as SpiceException and are turned into
 * integer error codes by the requestFailureExceptionCheck family. Token failures can open
 * LoginPopupActivity for a result under LOGIN_REQUEST, and the onActivityResult helpers then
 * reopen, log off or finish. Up navigation reads PARENT_CLASS from the launching intent to pick
 * its target, falling back to HomeActivity.
 */
package com.selnonia.generic.myaccountcommonui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;

import com.dynatrace.android.callback.Callback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.CreateNewAccountActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.CustomException;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

import java.util.ArrayList;

import roboguice.util.temp.Ln;

public class BaseUIActivity extends AppCompatActivity{

    /**
     * Holds the runtime class name of the concrete subclass, so log entries show which screen
     * wrote them.
     */
    private String TAG = getClass().getName();
    /**
     * Parent class name read from the PARENT_CLASS extra in onOptionsItemSelected and used by
     * onOptionsItemSelectedNavigation. It is private and set nowhere else, so it stays null until
     * an item is selected, and a null value sends up navigation to HomeActivity.
     */
    private String className;
    /**
     * Refreshed from the Calling_Activity extra on every options item selection.
     */
    private String callingActivity;
    protected SelnoniaLogger tfLogger;
    public final String SIMPLETAG = getClass().getSimpleName();
    /**
     * When a subclass sets this, onRestart relaunches the activity from its own intent instead of
     * resuming the existing instance.
     */
    protected boolean forceRestart = false;
    /**
     * Copied into the relaunch intent as the Transaction_In_Progress extra, and reset to false by
     * every onCreate.
     */
    protected boolean transactionInProgress;
    private Context mContext;
    /**
     * Static, so every instance shares it and each onCreate overwrites it. setCurrentScreenName
     * recreates it when it is null.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the window draw the system bar backgrounds, which the status bar colour set below
        // needs in order to show.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Below Android 11 the translucent status flag is cleared first, because a translucent
        // status bar ignores the colour. On newer versions only the colour is set.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }else{
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Started here so that subclasses which call super.onCreate first can issue requests
        // straight afterwards.
        MyApplication.getInstance().startSpiceManager();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Registers the concrete subclass's simple name with the Qualtrics helper, not the name
        // BaseUIActivity.
        QualtricsDataHelper.registerActivityViewToQualtrics(getClass().getSimpleName());
        // Limits RoboGuice Ln output to errors.
        Ln.getConfig().setLoggingLevel(Log.ERROR);
        // File logger closed again in onDestroy; the logging helpers below depend on it.
        tfLogger = new SelnoniaLogger("MyAccount" + ".txt");
        mContext = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Reset on every creation, including the relaunch forced by onRestart, whose intent
        // carries the previous value as an extra.
        transactionInProgress = false;
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    public void onRestart(){
        super.onRestart();
        if(forceRestart){
            // putExtra changes the activity's own intent and returns it. The intent is captured
            // before finish() and started again, so the new instance can read
            // Transaction_In_Progress from its extras.
            final Intent intent = getIntent().putExtra("Transaction_In_Progress", transactionInProgress);
            this.finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looks up a string resource named exactly like the subclass. getIdentifier returns 0 when
        // none exists, and then no screen name is logged. For example, a subclass named
        // HomeActivity with a string resource named HomeActivity logs that string's text as its
        // screen name.
        int resourceId = this.getResources().getIdentifier(this.getClass().getSimpleName(), "string", this.getPackageName());
        if(resourceId != 0){
            String className = getString(resourceId);
            setCurrentScreenName(className);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Closes the logger opened in onCreate before the superclass teardown; the logger-based
        // helpers must not run after this.
        tfLogger.close();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The layout must contain my_toolbar and toolbar_title, so call this after setContentView,
     * otherwise findViewById returns null and setText throws. The title is also set as the spoken
     * description, and the up arrow is replaced by a home icon.
     */
    public void setActionBarToolBar(String ActivityName){
        final Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(ActivityName);
        title.setContentDescription(ActivityName);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_home_31x31);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void onActivityResultR01(int resultCode, Intent data){
        // Result code 11 reopens this screen, or the returned intent when one is given; 12 always
        // logs off; 13 finishes here but logs off in the R02 variant. The checks are independent
        // ifs, not else-ifs.
        if(resultCode==ConstantsUILib.LOGIN_SUCCESS){
            // This screen is not finished here, so the reopened intent is started on top of it and
            // the current instance stays in the back stack.
            if(data==null) {
                startActivity(getIntent());
            }
            else {
                startActivity(data);
            }
        }
        if(resultCode==ConstantsUILib.LOGIN_FAILURE){
            logoff();
        }
        if(resultCode==ConstantsUILib.LOGIN_CANCEL){
            finish();
        }
    }

    /**
     * Both failure and cancel go through logoff, which finishes this screen and brings
     * HomeActivity to the front.
     */
    public void onActivityResultR02(int resultCode, Intent data){
        if(resultCode==ConstantsUILib.LOGIN_SUCCESS){
            if(data==null){
                startActivity(getIntent());
            }
            else {
                startActivity(data);
            }
        }
        if(resultCode==ConstantsUILib.LOGIN_FAILURE){
            logoff();
        }
        if(resultCode==ConstantsUILib.LOGIN_CANCEL){
            logoff();
        }
    }

    /**
     * Its branches are identical to onActivityResultR01: a cancel only finishes this screen.
     */
    public void onActivityResultR01R02Mixed(int resultCode, Intent data){
        if(resultCode==ConstantsUILib.LOGIN_SUCCESS){
            if(data==null){
                startActivity(getIntent());
            }
            else {
                startActivity(data);
            }
        }
        if(resultCode==ConstantsUILib.LOGIN_FAILURE){
            logoff();
        }
        if(resultCode==ConstantsUILib.LOGIN_CANCEL){
            finish();
        }

    }

    /**
     * Finishes this activity and every activity below it in the current task that shares its
     * affinity.
     */
    public void finishActivity() {
        ActivityCompat.finishAffinity(this);
    }


    /**
     * Called to actually inflate the options menu.
     *
     * @param menu
     * @return true to display menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actionbar_common, menu);

        // MenuItem.setContentDescription only exists from Android 8.0, so older versions use the
        // compat helper. Both branches give the chat item the same spoken label.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            MenuItem item = menu.findItem(R.id.chat_actionbar);
            MenuItemCompat.setContentDescription(
                    item, getResources().getString(R.string.chat_opens_browserpage));

        } else {
            menu.findItem(R.id.chat_actionbar).setContentDescription(
                    getResources().getString(R.string.chat_opens_browserpage));
        }

        return true;
    }


    /**
     * Either button only closes the dialog. dismiss() throws IllegalStateException once state has
     * been saved, so the fallback removes the fragment with a commit that allows state loss.
     */
    private CustomDialogFragment.CustomDialogFragmentListener doNothingErrorListener = new CustomDialogFragment.CustomDialogFragmentListener(){
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            try {
                dialog.dismiss();
            } catch (IllegalStateException ex) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(dialog).commitAllowingStateLoss();
            }
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            try {
                dialog.dismiss();
            } catch (IllegalStateException ex) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(dialog).commitAllowingStateLoss();
            }
        }
    };

    /**
     * Shows an error dialog for errorId with a single OK button that only closes it. Nothing is
     * shown while the activity is finishing or destroyed.
     */
    public void doNothingErrorDialog(int errorId){
        GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(errorId, null, getResources().getString(R.string.ok), null);
        genericErrorDialog.setCustomDialogFragmentListener(doNothingErrorListener);
        genericErrorDialogCommit(genericErrorDialog, null);
    }

    /**
     * Same as the single-argument overload, but customErrorMessage is passed to the dialog along
     * with errorId.
     */
    public void doNothingErrorDialog(final int errorId, String customErrorMessage){
        GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(errorId, customErrorMessage, getResources().getString(R.string.ok), null);
        genericErrorDialog.setCustomDialogFragmentListener(doNothingErrorListener);
        genericErrorDialogCommit(genericErrorDialog, null);
    }


    /**
     * Shows the dialog unless the activity is finishing or destroyed.
     *
     * @param genericErrorDialog the dialog
     * @param tag the DialogFragment String tag, null is okay
     */
    public void genericErrorDialogCommit(GenericErrorDialogFragment genericErrorDialog, String tag){
        // commitAllowingStateLoss lets the dialog be added after onSaveInstanceState without
        // throwing, but such a dialog is not restored with the saved state.
        if (!BaseUIActivity.this.isFinishing() && !isDestroyed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(genericErrorDialog, tag).commitAllowingStateLoss();
        }
    }


    /**
     * Records an exception raised while handling a successful request, in the local log and in
     * Crashlytics. The URL passes through AESHelper.encrypt before it is logged.
     * writeFailureToCrashlytics below differs only in its onRequestFailure label.
     */
    public void writeToCrashlytics(String url, Exception ex){
        tfLogger.add(this.getClass().toString(), "onRequestSuccess", ex.toString());
        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), ex.toString());
        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(url));
        MyAccountFirebaseLogs.crashlyticsLogException(ex);
    }

    public void writeFailureToCrashlytics(String url, Exception ex){
        tfLogger.add(this.getClass().toString(), "onRequestFailure", ex.toString());
        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), ex.toString());
        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(url));
        MyAccountFirebaseLogs.crashlyticsLogException(ex);
    }

    /**
     * Records a null response: a blank message under onRequestSuccess-null locally, and the URL as
     * both the keyed value and the log line in Crashlytics.
     */
    public void writeNullResponseToCrashlytics(String url){
        tfLogger.add(this.getClass().toString(), "onRequestSuccess-null", " ");
        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), url);
        MyAccountFirebaseLogs.crashlyticsLog(url);
    }

    /**
     * Logs the response body through AESHelper.encrypt together with the URL; no exception is
     * recorded.
     */
    public void writeResponseToCrashlytics(String url, String json){
        tfLogger.add(this.getClass().toString(), "onRequestSuccess", " ");
        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), url);
        MyAccountFirebaseLogs.crashlyticsLog(url, AESHelper.encrypt(json));
    }

    /**
     * Logs the exception and its cause, then translates them to an error code.
     * Token failures also open the login popup.
     *
     * @param exception SpiceException
     * @return the error code, -1 when nothing matched
     */
    public int requestFailureExceptionCheck(SpiceException exception){
        int errorCode;
        Throwable cause = exception.getCause();
        String causeMessage = exception.toString();
        tfLogger.add(TAG,"requestFailureExceptionCheck","exception string: " + causeMessage);
        tfLogger.add(TAG,"requestFailureExceptionCheck","exception cause: " + cause);

        // The no-network test runs on the SpiceException's own string and takes precedence. Every
        // other test looks only at the cause's string.
        if(causeMessage.contains("NoNetworkException")){

            errorCode = 90013;

        } else {
            errorCode = -1;
            // Without a cause the result stays -1.
            if(cause != null){
                String causeString = cause.toString();
                // The three tests are separate ifs, so when a cause string matches more than one,
                // the last match wins. For example, a cause containing both SSLHandshakeException
                // and No RONS Token Available first sets 90060 and then -10, and it also opens the
                // login popup.
                if(causeString.contains("SSLHandshakeException") || causeString.contains("SSLKeyException")
                        || causeString.contains("SSLPeerUnverifiedException") || causeString.contains("SSLProtocolException")){

                    errorCode = 90060;

                }
                if(causeString.contains("RO Token Request Failed") || causeString.contains("RONS Token Request Failed")
                        || causeString.contains("ROLimited Token Request Failed")){
                    // Opens the login popup directly at the password step. Its result arrives in
                    // this activity's onActivityResult under LOGIN_REQUEST.
                    Intent myIntent = new Intent(this.getApplicationContext(), LoginPopupActivity.class);
                    myIntent.putExtra("is_jump_to_password", true);
                    startActivityForResult(myIntent, ConstantsUILib.LOGIN_REQUEST);
                    errorCode = -5;
                }
                if(causeString.contains("R0 Refresh Token Expired-Failure 5000")
                        || causeString.contains("RONS Refresh Token Expired-Failure 5000")
                        || causeString.contains("ROLimited Refresh Token Expired-Failure 5000")
                        || causeString.contains("RO Refresh Token Expired-Failure ")
                        || causeString.contains("RONS Refresh Token Expired-Failure ")
                        || causeString.contains("ROLimited Refresh Token Expired-Failure ")
                        || causeString.contains("No RO CCP Auth Token") || causeString.contains("No RONS Token Available")
                        || causeString.contains("No RO Limited Token Available") || causeString.contains("No RO Refresh Token Available")
                        || causeString.contains("No RONS Refresh Token Available")
                        || causeString.contains("No RO Limited Refresh Token Available")){
                    Intent myIntent = new Intent(this.getApplicationContext(), LoginPopupActivity.class);
                    myIntent.putExtra("is_jump_to_password", true);
                    startActivityForResult(myIntent, ConstantsUILib.LOGIN_REQUEST);
                    errorCode = -10;
                }
            }
        }
        return errorCode;
    }


    /**
     * Logs the exception and its cause, then translates them to an error code
     * without opening the login popup.
     *
     * @param exception SpiceException
     * @return the error code, -1 when nothing matched
     */
    public int requestFailureExceptionCheckNoPopUp(SpiceException exception){
        // Runs the same tests and returns the same codes as requestFailureExceptionCheck, but for
        // -5 and -10 it only returns the code and starts no activity.
        int errorCode;
        Throwable cause = exception.getCause();
        String causeMessage = exception.toString();
        tfLogger.add(TAG,"requestFailureExceptionCheck","exception string: " + causeMessage);
        tfLogger.add(TAG,"requestFailureExceptionCheck","exception cause: " + cause);

        if(causeMessage.contains("NoNetworkException")){

            errorCode = 90013;

        } else {
            errorCode = -1;
            if(cause != null){
                String causeString = cause.toString();
                if(causeString.contains("SSLHandshakeException") || causeString.contains("SSLKeyException")
                        || causeString.contains("SSLPeerUnverifiedException") || causeString.contains("SSLProtocolException")){

                    errorCode = 90060;

                }
                if(causeString.contains("RO Token Request Failed") || causeString.contains("RONS Token Request Failed")
                        || causeString.contains("ROLimited Token Request Failed")){
                    errorCode = -5;
                }
                if(causeString.contains("R0 Refresh Token Expired-Failure 5000")
                        || causeString.contains("RONS Refresh Token Expired-Failure 5000")
                        || causeString.contains("ROLimited Refresh Token Expired-Failure 5000")
                        || causeString.contains("RO Refresh Token Expired-Failure ")
                        || causeString.contains("RONS Refresh Token Expired-Failure ")
                        || causeString.contains("ROLimited Refresh Token Expired-Failure ")
                        || causeString.contains("No RO CCP Auth Token") || causeString.contains("No RONS Token Available")
                        || causeString.contains("No RO Limited Token Available") || causeString.contains("No RO Refresh Token Available")
                        || causeString.contains("No RONS Refresh Token Available")
                        || causeString.contains("No RO Limited Refresh Token Available")){
                    errorCode = -10;
                }
            }
        }
        return errorCode;
    }

    /**
     * Logs the exception and its cause, then translates them to an error code
     * without opening the login popup.
     *
     * @param exception SpiceException
     * @return a list holding the error code and the custom error message
     */
    public ArrayList<Object> requestFailureExceptionCheckLoginNoPopUp(SpiceException exception){
        // Starts empty, so the second list slot always holds a String even when no description is
        // found.
        String customErrorMessage = "";
        int errorCode;
        Throwable cause = exception.getCause();
        String causeMessage = exception.toString();
        tfLogger.add(TAG,"requestFailureExceptionCheck","exception string: " + causeMessage);
        tfLogger.add(TAG,"requestFailureExceptionCheck","exception cause: " + cause);

        if(causeMessage.contains("NoNetworkException")){

            errorCode = 90013;

        } else {
            errorCode = -1;
            if(cause != null){
                String causeString = cause.toString();
                if(causeString.contains("SSLHandshakeException") || causeString.contains("SSLKeyException")
                        || causeString.contains("SSLPeerUnverifiedException") || causeString.contains("SSLProtocolException")){

                    errorCode = 90060;

                }
                if(causeString.contains("RO Token Request Failed") || causeString.contains("RONS Token Request Failed")
                        || causeString.contains("ROLimited Token Request Failed")){
                    // For a token-request failure the cause is cast to CustomException and its
                    // error field is parsed as an int. Only 10515 replaces -5: the code becomes
                    // 10515 and the error description becomes the message. A cause of another
                    // type, or a null or non-numeric error, throws inside the outer try and leaves
                    // -5. A later expired-token match still overrides the code with -10 but keeps
                    // the message.
                    errorCode = -5;
                    try {
                        CustomException ce = (CustomException) exception.getCause();
                        String errorCodeString = ce.getError();
                        int errorMessageCode = Integer.parseInt(errorCodeString);
                        if(errorMessageCode == 10515){
                            try {
                                customErrorMessage = ce.getErrorDescription();
                            } catch(Exception ex){
                                //keep the empty message
                            }
                            errorCode = errorMessageCode;
                        }
                    }catch(Exception ex){
                        //not a custom error
                    }
                }
                if(causeString.contains("R0 Refresh Token Expired-Failure 5000")
                        || causeString.contains("RONS Refresh Token Expired-Failure 5000")
                        || causeString.contains("ROLimited Refresh Token Expired-Failure 5000")
                        || causeString.contains("RO Refresh Token Expired-Failure ")
                        || causeString.contains("RONS Refresh Token Expired-Failure ")
                        || causeString.contains("ROLimited Refresh Token Expired-Failure ")
                        || causeString.contains("No RO CCP Auth Token") || causeString.contains("No RONS Token Available")
                        || causeString.contains("No RO Limited Token Available") || causeString.contains("No RO Refresh Token Available")
                        || causeString.contains("No RONS Refresh Token Available")
                        || causeString.contains("No RO Limited Refresh Token Available")){
                    errorCode = -10;
                }
            }
        }
        // Index 0 holds the code as an Integer and index 1 the message as a String, so callers
        // must cast each element.
        ArrayList<Object> errorValues = new ArrayList<>();
        errorValues.add(errorCode);
        errorValues.add(customErrorMessage);

        return errorValues;
    }

    /**
     * Method for logging user out
     */
    public void logoff(){
        // Marks the app as needing a login refresh, clears the OAuth values and the multi-line
        // billing account id, then returns to HomeActivity. CLEAR_TOP removes activities above an
        // existing HomeActivity in the task, and finish() also closes this screen if it was not
        // above one.
        MyApplication.isLoginRefreshRequired(true);
        GlobalOauthValues.logoff();
        CommonUIGlobalValues.clearMultiLineBillingAccountId();
        Intent mainIntent = new Intent(this, HomeActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        this.finish();
    }


    /**
     * Used by the leave-flow confirmation: the right positive button runs normal up navigation,
     * and the left negative button only closes the dialog and stays on this screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener upNavigationListener = new CustomDialogFragment.CustomDialogFragmentListener(){

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            onOptionsItemSelectedNavigation();

        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

    };

    /**
     * Starts the parent screen named by className with CLEAR_TOP and NEW_TASK, then finishes this
     * one. For example, PARENT_CLASS set to the LoginPopupActivity class name opens it with
     * Login_Full_Screen set to true. If the class cannot be loaded, the exception is swallowed and
     * this screen just finishes. A null className goes to HomeActivity.
     */
    public boolean onOptionsItemSelectedNavigation() {
        if(className != null){
            try {
                Class cls = Class.forName(className);
                Intent intentJumpDashboard =
                        new Intent(this, cls);
                if(className.equals("com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity")){
                    intentJumpDashboard.putExtra("Login_Full_Screen", true);
                }
                intentJumpDashboard.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentJumpDashboard);
            } catch (ClassNotFoundException e) {
                //unknown parent class, just finish
            }

            this.finish();
        } else {
            Intent intentJumpDashboard =
                    new Intent(this, HomeActivity.class);
            intentJumpDashboard.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentJumpDashboard);
            this.finish();
        }
        return true;
    }

    /**
     * Either button logs off. logoff runs first, so the dialog is dismissed after this activity
     * has already started finishing.
     */
    public CustomDialogFragment.CustomDialogFragmentListener logoffListener = new CustomDialogFragment.CustomDialogFragmentListener(){

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            logoff();
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            logoff();
            dialog.dismiss();
        }

    };

    /**
     * Either button starts a new HomeActivity without flags. The dialog is not dismissed and this
     * screen is not finished, so it stays beneath the new HomeActivity.
     */
    public CustomDialogFragment.CustomDialogFragmentListener goHomeErrorListener = new CustomDialogFragment.CustomDialogFragmentListener(){

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            Intent homeIntent = new Intent(mContext, HomeActivity.class);
            startActivity(homeIntent);
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            Intent homeIntent = new Intent(mContext, HomeActivity.class);
            startActivity(homeIntent);
        }

    };

    /**
     * This handles all actionbar navigation button interactions
     * This is not the navigation view since that does not act like a true action bar.
     * In the case of the chat option, it opens the chat page in a WebViewActivity.
     * @param item the menu item pressed
     * @return true when the item was handled here, otherwise the result of the super method
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The instrumentation enter call pairs with the exit call in the finally block, which runs
        // on every return path.
        Callback.onOptionsItemSelected_enter(item);
        try {
            int id = item.getItemId();
            // Both extras are read again from the launching intent on each selection, so
            // onOptionsItemSelectedNavigation always sees the current PARENT_CLASS.
            className = getIntent().getStringExtra("PARENT_CLASS");
            callingActivity = getIntent().getStringExtra("Calling_Activity");
            CustomDialogFragment dialog;
            if (id == android.R.id.home) {
                String myPackage = String.valueOf(this.getClass().getPackage().getName());
                String myClass = this.getClass().getName();
                // Up on HomeActivity goes to default handling, and WebViewActivity just finishes,
                // returning to whatever screen is beneath it.
                if(myClass.equals(HomeActivity.class.getName())){
                    return super.onOptionsItemSelected(item);
                } else if(myClass.equals(WebViewActivity.class.getName())){
                    this.finish();
                    return true;
                } else if(this.getCallingActivity() == null && myPackage.equalsIgnoreCase("com.selnonia.generic.myaccountcommonui.activity.activation") ||
                        this.getCallingActivity() != null && this.getCallingActivity().getClassName().contains("com.selnonia.generic.myaccountcommonui.activity.activation") ||
                        myClass.equals(CreateNewAccountActivity.class.getName())) {

                    //ask before leaving the activation or account creation flow
                    dialog = new GenericErrorDialogFragment(90410, null, this.getResources()
                            .getString(R.string.cancel), this.getResources()
                            .getString(R.string.ok));
                    dialog.setCustomDialogFragmentListener(upNavigationListener);
                    genericErrorDialogCommit((GenericErrorDialogFragment) dialog, null);
                    return true;
                } else {
                    onOptionsItemSelectedNavigation();
                    return true;
                }

            }else if(id == R.id.chat_actionbar){
                // Opens the chat link with ?flow=dash appended in WebViewActivity, naming this
                // class as its parent. resolveActivity skips the start when no activity can handle
                // the intent, and the item is still passed to the superclass afterwards.
                MyAccountFirebaseLogs.setEventLogs("Viewed_Chat","","","");
                Intent newIntent = new Intent(mContext, WebViewActivity.class);
                newIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
                newIntent.putExtra("Title", getResources().getString(R.string.actionbar_chat) );
                newIntent.putExtra("web view url", CommonUIGlobalValues.getChatLink()+"?flow=dash");
                newIntent.putExtra("WEBVIEW_ACTIONBAR", true);
                if (newIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(newIntent);
                }
                return super.onOptionsItemSelected(item);
            }
            return super.onOptionsItemSelected(item);
        } finally {
            Callback.onOptionsItemSelected_exit();
        }
    }

    public void setCurrentScreenName(String className){

        // The className parameter shadows the field, so the field is left unchanged. The analytics
        // instance is rebuilt if it is null, but the event itself goes through
        // MyAccountFirebaseLogs with the given name and the subclass's simple name.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        }
        MyAccountFirebaseLogs.setCurrentScreenEventLog(className, getClass().getSimpleName());
    }


    /**
     * Sets the spoken content for TalkBack ONLY for Number nicknames
     * @param edt TextView edtNickName
     * @param nickName edtNickName.getText().toString()
     * @param currentStatus value the nickname is compared with
     */
    public void setContentDescriptionForNickName(TextView edt, String nickName, String currentStatus){
        // Acts only when nickName equals currentStatus. \W removes every non-word character, so
        // 555-123 becomes 555123 for the check, while underscores remain. If CommonUIUtilities
        // accepts the result, the spaced form of the full nickname becomes the spoken description.
        if(nickName.equals(currentStatus)) {
            String numberOnlyString = nickName.replaceAll("\\W", "");
            if(CommonUIUtilities.isStringWithNumbers(numberOnlyString)){
                edt.setContentDescription(CommonUIUtilities.getSpacedNumber(nickName));
            }
        }
    }

}
