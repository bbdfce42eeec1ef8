/*
 * Hosts the profile screens. On creation it either sends the user to two-step verification or, if
 * a verification passed under nine minutes ago, fetches the customer profile, keeps it in
 * profileInfo and shows ProfileFragment in R.id.container. The public edit methods send contact or
 * login updates through the application's shared spice manager, and on success each listener
 * requests the profile again, so the container gets a fresh ProfileFragment. Each request type has
 * its own progress view field, which its listener stops on both success and failure. Failures and
 * error responses open a GenericErrorDialogFragment wired to one of four listeners that go home,
 * finish, retry the save or log off.
 */
package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCustomerProfile;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.ContactInformationRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.LoginInformationRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ProfileRequest;
import com.urbanairship.UAirship;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;

/**
 * Profile, Contact Info, and Login Info Activity <br>
 * <b>{@link ProfileFragment}</b> - Contact Information *ProfileInfo - Entry point <br>
 * <b>{@link EditContactInfoFragment}</b> - Edit Contact Information *ProfileInfo <br>
 * <b>{@link EditLoginInfoFragment}</b> - Login info *Account <br>
 * Launching from the footer starts {@link ProfileFragment}.
 */

public class ContactInfoProfileActivity extends BaseUIActivity implements ExpandableListView.OnChildClickListener {

    /**
     * Fragment tags that onBackPressed and the retry listener use to find fragments, so any code
     * adding these fragments must use the same strings for those lookups to work.
     */
    public static final String ProfileFragmentTAG = "ProfileFragment";
    public static final String EditContactInfoFragmentTAG = "EditContactInfoFragment";
    public static final String EditLoginInfoFragmentTAG = "EditLoginInfoFragment";
    /**
     * Intent extra key; when true, back on the profile screen finishes this activity instead of
     * opening HomeActivity.
     */
    public static final String IS_LAUNCHED_FORM_FOOTER = "is_launched_form_footer";

    /**
     * Each progress field is assigned a new view by its request method just before execute, and
     * the matching listener stops whatever instance the field holds when the callback arrives.
     */
    CustomProgressView profileProgress;
    CustomProgressView contactInfoProgress;
    CustomProgressView loginInfoProgress;
    CustomProgressView extraProgressView4;
    CustomProgressView extraProgressView5;
    /**
     * Set only from a successful profile response, and carried across recreation under the
     * "savedProfile" key in onSaveInstanceState and onCreate.
     */
    public ResponseCustomerProfile.ProfileInformation profileInfo;
    private final String TAG = this.getClass().getName();
    private Context context;
    /**
     * Stays false unless the launching intent carries IS_LAUNCHED_FORM_FOOTER.
     */
    private boolean isLaunchedFormFooter = false;
    private boolean isVerifyCodeDialogShowing = false;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Read from the "groupordevice" extra and forwarded to the verification screen; it stays null
     * when the extra is absent.
     */
    private GroupDeviceList groupDeviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the listener inner classes can build intents.
        context = this;

        // Only profileInfo is restored here; onCreate still goes on to verification or a new
        // profile request, so a restored value is replaced once that request succeeds.
        if (savedInstanceState != null) {
            profileInfo = savedInstanceState.getParcelable("savedProfile");
        }

        if (getIntent().hasExtra(IS_LAUNCHED_FORM_FOOTER)) {
            isLaunchedFormFooter = getIntent().getBooleanExtra(IS_LAUNCHED_FORM_FOOTER, false);
        }

        // Without this extra the field stays null, and show2faVerificationDialog puts that null
        // into its intent.
        if (getIntent().hasExtra("groupordevice")) {
            groupDeviceList = getIntent().getParcelableExtra("groupordevice");
        }

        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getResources().getString(R.string.profile));
        // Two-step verification is required again after nine minutes
        if (CommonUIGlobalValues.get2FATimeStamp() == null || Calendar.getInstance().getTime().getTime() - CommonUIGlobalValues.get2FATimeStamp().getTime() > 9L * 60L * 1000L) {
            // Example: a stamp set ten minutes ago gives a difference of 600000 ms, above 540000
            // ms (9 × 60 × 1000), so verification is shown. A null stamp also lands here, because
            // the null test short-circuits before getTime is called.
            show2faVerificationDialog();
        } else {
            // Inside the window the profile loads at once. The stamp is not refreshed here, so the
            // nine minutes always count from the last passed verification.
            performProfileRequest(GlobalOauthValues.getAccountId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets FragmentActivity route results for requests that its fragments
        // started.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ConstantsUILib.LOGIN_REQUEST)
            onActivityResultR02(resultCode, data);
        else if (requestCode == ConstantsUILib.TWO_STEP_VERIFICATION_CONTACT_INFO_PROFILE_REQUESTED) {
            // Only this result code counts as a passed verification. Any other code, a cancel
            // included, finishes the activity, so the profile is never requested without one.
            if (resultCode == ConstantsUILib.TWO_STEP_VERIFICATION_CONTACT_INFO_PROFILE_RESPONDED) {
                performProfileRequest(GlobalOauthValues.getAccountId());
                // This stamp opens the nine-minute window that onCreate checks the next time the
                // screen is created.
                CommonUIGlobalValues.set2FATimeStamp(Calendar.getInstance().getTime());
            } else {
                finish();
            }
        }
    }

    /**
     * A function called by fragments to update the action title in this container Activity
     *
     * @param title String representative of the title to be set to the action bar
     */
    public void setActionBarTitle(String title) {
        setActionBarToolBar(title);
    }

    @Override
    public void onBackPressed() {

        Fragment profileFragment = getSupportFragmentManager().findFragmentByTag(ProfileFragmentTAG);
        Fragment editProfileFragment = getSupportFragmentManager().findFragmentByTag(EditContactInfoFragmentTAG);
        Fragment editLoginInfoFragment = getSupportFragmentManager().findFragmentByTag(EditLoginInfoFragmentTAG);

        // The edit screens are checked before the footer flag, so back from an edit screen always
        // pops to the profile, even for a footer launch. If no branch matches, nothing happens,
        // because super.onBackPressed is never called.
        if (editProfileFragment != null && editProfileFragment.isVisible()) {
            // Remove from back stack and return to profile fragment
            getSupportFragmentManager().popBackStackImmediate();
        } else if (editLoginInfoFragment != null && editLoginInfoFragment.isVisible()) {
            // Remove from back stack and return to profile fragment
            getSupportFragmentManager().popBackStackImmediate();
        } else if (isLaunchedFormFooter) {
            // return to the above activity
            finish();
        } else if (profileFragment != null && profileFragment.isVisible()) {
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity in the task and finishes the
            // activities above it, this one included.
            Intent i = new Intent(context, HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // profileInfo may still be null here, for example before the first response; the bundle
        // then holds null and onCreate restores null.
        savedInstanceState.putParcelable("savedProfile", profileInfo);
    }

    //****************************
    //*Profile Request*
    //****************************

    private void performProfileRequest(String accountId) {
        tfLogger.add(this.getClass().toString(), TAG, "accountId: " + accountId);
        // A new view replaces any earlier one in profileProgress, and ProfileRequestListener stops
        // the view the field holds when it answers.
        profileProgress = new CustomProgressView(this, false);
        profileProgress.startCustomProgressDialog();
        ProfileRequest request = new ProfileRequest(accountId);
        // Every request in this class uses priority 50 and a null retry policy, so a failed call
        // goes to onRequestFailure without automatic retries.
        request.setPriority(50);
        request.setRetryPolicy(null);
        // The listener instance carries no request data; its results act on this activity's fields
        // and fragment manager.
        MyApplication.getInstance().getSpiceManager().execute(request, new ProfileRequestListener());
    }

    /**
     * Handles the profile fetch: on success it stores profileInfo and shows ProfileFragment, and
     * in every other case it shows an error dialog whose left button leads home, except code
     * 10200, whose dialog leads to logoff.
     */
    private class ProfileRequestListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            profileProgress.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());

            // Codes at or below -10 end here with no dialog. A code of -1 is shown as 90015, and
            // any other code above -10 is shown as is; for example -1 gives 90015, 5 gives 5, and
            // -10 gives nothing.
            int exceptionErrCode = requestFailureExceptionCheck(spiceException);

            if (exceptionErrCode > -10) {
                if (exceptionErrCode == -1) {
                    exceptionErrCode = 90015;
                }
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(exceptionErrCode, null, getResources().getString(R.string.ok), null);

                // With errorHomeListener, the left button opens HomeActivity and the right one
                // only dismisses the dialog.
                errorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            profileProgress.stopCustomProgressDialog();

            // A null body counts as an invalid response and gets the same 90014 dialog as a parse
            // failure.
            if (response == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");

                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorDialogFragment, "Response Result null");

            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

                // Unknown JSON properties are ignored, so extra server fields do not fail the
                // parse; missing ones are left at their defaults.
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    ResponseCustomerProfile responseCustomerProfile = mapper.readValue(response, ResponseCustomerProfile.class);
                    // A missing common block or response type throws here and lands in the catch
                    // below, which shows code 90014.
                    if (responseCustomerProfile.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // Runs before profileInfo is assigned, so if it throws, the old profile
                        // stays and the catch handles the error.
                        responseCustomerProfile.validateCustomerProfile();
                        profileInfo = responseCustomerProfile.getResponse();

                        // replace removes whatever is in the container, an edit fragment included,
                        // and adds nothing to the back stack. commitAllowingStateLoss lets a
                        // response that arrives after onSaveInstanceState commit without
                        // IllegalStateException, at the risk of losing the change if state is
                        // restored.
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, new ProfileFragment(), ProfileFragmentTAG).commitAllowingStateLoss();

                    } else {
                        // A response code that is not numeric throws NumberFormatException, which
                        // the catch turns into the 90014 dialog.
                        int errorCode = Integer.parseInt(responseCustomerProfile.getCommon().getResponseCode());

                        // Code 10200 gets the logoff listener and is shown with show() directly;
                        // every other code goes through genericErrorDialogCommit with the home
                        // listener.
                        if (errorCode == 10200) {
                            GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(errorCode, responseCustomerProfile.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errorDialogFragment.setCustomDialogFragmentListener(errorLogoffListener);
                            errorDialogFragment.show(getSupportFragmentManager(), "Error on Response");
                        } else {
                            GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(errorCode, responseCustomerProfile.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                            genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                        }
                    }
                } catch (Exception e) {
                    // The catch covers parse errors, missing fields and failures in
                    // validateCustomerProfile, and all of them show the same 90014 dialog.
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    errorDialogFragment.setCustomDialogFragmentListener(errorHomeListener);
                    genericErrorDialogCommit(errorDialogFragment, "Invalid Response");

                    //FIREBASE LOG
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    // The raw response goes to the crash log only after AESHelper.encrypt has been
                    // applied to it.
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(response));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    //****************************
    //*Edit Contact Information Request*
    //****************************

    public void performEditContactInformationRequest(String zipCode, String securePassword,
                                                     String contactInfoPhoneNumber, String contactInfoAlternativePhoneNumber,
                                                     String contactInfoEmailAddress, String contactInfoStreetAddress,
                                                     String contactInfoCityName, String contactInfoStateName,
                                                     String pinPassword, String legalName) {
        tfLogger.add(this.getClass().toString(), "performEditContactInformationRequest", null);
        contactInfoProgress = new CustomProgressView(this, false);
        contactInfoProgress.startCustomProgressDialog();
        // The account id comes from GlobalOauthValues, not from the caller; the parameters are
        // passed on in the order the request constructor takes them.
        ContactInformationRequest request = new ContactInformationRequest(GlobalOauthValues.getAccountId(), zipCode,
                securePassword, contactInfoPhoneNumber, contactInfoAlternativePhoneNumber, contactInfoEmailAddress,
                contactInfoStreetAddress, contactInfoCityName, contactInfoStateName, pinPassword, legalName);
        request.setPriority(50);
        request.setRetryPolicy(null);
        // Each call builds its own listener, which keeps the password it was given.
        MyApplication.getInstance().getSpiceManager().execute(request, new EditContactInformationListener(securePassword));

    }

    /**
     * On success it reloads the profile. Failures use errorProfileEditListener, whose left button
     * finishes the activity, while codes 10200 and 11001 get their own listeners.
     */
    private class EditContactInformationListener implements RequestListener<String> {
        private String password;

        public EditContactInformationListener(String password) {
            this.password = password;
        }


        @Override
        public void onRequestFailure(SpiceException spiceException) {
            contactInfoProgress.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());

            int exceptionErrCode = requestFailureExceptionCheck(spiceException);

            // Same code mapping as the profile listener: -1 becomes 90015, and codes at or below
            // -10 show no dialog.
            if (exceptionErrCode > -10) {
                if (exceptionErrCode == -1) {
                    exceptionErrCode = 90015;
                }
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(exceptionErrCode, null, getResources().getString(R.string.ok), null);
                errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                genericErrorDialogCommit(errorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            contactInfoProgress.stopCustomProgressDialog();

            if (response == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");

                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                genericErrorDialogCommit(errorDialogFragment, "Response Result null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    ResponseEmpty responseEmpty = mapper.readValue(response, ResponseEmpty.class);

                    if (responseEmpty.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // The reload starts a new progress view and, on success, puts a new
                        // ProfileFragment in place of the edit screen.
                        performProfileRequest(GlobalOauthValues.getAccountId());
                    } else {
                        int errorCode = Integer.parseInt(responseEmpty.getStatus().getResponseCode());
                        // 10200 leads to logoff. 11001 adds a retry button handled by
                        // errorPasswordInvalidListener. 11000 and every other code behave the
                        // same, with the left button finishing the activity.
                        switch (errorCode) {
                            case 10200:
                                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(errorCode, responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                errorDialogFragment.setCustomDialogFragmentListener(errorLogoffListener);
                                genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                                break;
                            case 11000:
                                errorDialogFragment = new GenericErrorDialogFragment(errorCode, responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                                genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                                break;
                            case 11001:
                                // Only this case passes a second button label; the retry button
                                // calls onDialogRightPositiveClick.
                                errorDialogFragment = new GenericErrorDialogFragment(errorCode, responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), getResources().getString(R.string.retry));
                                errorDialogFragment.setCustomDialogFragmentListener(errorPasswordInvalidListener);
                                genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                                break;
                            default:
                                errorDialogFragment = new GenericErrorDialogFragment(errorCode, responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                                genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                                break;
                        }

                    }
                } catch (Exception e) {
                    // Parse failures and missing status fields end here and are reported like the
                    // profile listener's, but with the finishing listener.
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                    genericErrorDialogCommit(errorDialogFragment, "Invalid Response");

                    //FIREBASE LOG
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(response));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    //****************************
    //*Edit Login Information Request*
    //****************************

    /**
     * Change the login information of the customer.
     *
     * @param signinEmail        The primary email sign in
     * @param password           The secure password
     * @param currentPassword    The current account password
     * @param securityQuestionId The ID of the security question
     * @param securityAnswer     The security answer
     * @param pin                The PIN password
     */
    public void performEditLoginInformationRequest(String signinEmail, String password, String currentPassword,
                                                   String securityQuestionId, String securityAnswer, String pin) {
        // Passes false, so this overload never starts the email verification screen after a
        // successful save.
        performEditLoginInformationRequest(signinEmail, password, currentPassword, securityQuestionId, securityAnswer, pin, false);

    }

    /**
     * With shouldAskEmailVerification set, a successful save may also open VerifyEmailActivity for
     * signinEmail; see the listener's success branch.
     */
    public void performEditLoginInformationRequest(String signinEmail, String password, String currentPassword,
                                                   String securityQuestionId, String securityAnswer, String pin,
                                                   boolean shouldAskEmailVerification) {
        tfLogger.add(this.getClass().toString(), "performEditLoginInformationRequest", null);
        loginInfoProgress = new CustomProgressView(this, false);
        loginInfoProgress.startCustomProgressDialog();
        LoginInformationRequest request = new LoginInformationRequest(GlobalOauthValues.getAccountId(),
                signinEmail, password, currentPassword, securityQuestionId, securityAnswer, pin);
        request.setPriority(50);
        request.setRetryPolicy(null);
        // signinEmail and the flag go to the listener, which checks them only after the server
        // reports success.
        MyApplication.getInstance().getSpiceManager().execute(request, new EditLoginInformationListener(password, signinEmail, shouldAskEmailVerification));
    }

    /**
     * Handles a login update. The two shorter constructors set email to null, so with them the
     * email verification branch can never start, whatever the flag says.
     */
    private class EditLoginInformationListener implements RequestListener<String> {
        private String password;
        private String email;
        private boolean shouldAskEmailVerification;

        public EditLoginInformationListener(String password) {
            this(password, null, false);
        }

        public EditLoginInformationListener(String password, boolean shouldAskEmailVerification) {
            this(password, null, shouldAskEmailVerification);
        }

        public EditLoginInformationListener(String password, String email, boolean shouldAskEmailVerification) {
            this.password = password;
            this.email = email;
            this.shouldAskEmailVerification = shouldAskEmailVerification;
        }


        @Override
        public void onRequestFailure(SpiceException spiceException) {
            loginInfoProgress.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());

            int exceptionErrCode = requestFailureExceptionCheck(spiceException);

            // Same mapping as the other listeners: -1 becomes 90015, and codes at or below -10 are
            // dropped.
            if (exceptionErrCode > -10) {
                if (exceptionErrCode == -1) {
                    exceptionErrCode = 90015;
                }
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(exceptionErrCode, null, getResources().getString(R.string.ok), null);
                errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                genericErrorDialogCommit(errorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            loginInfoProgress.stopCustomProgressDialog();

            if (response == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");

                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                genericErrorDialogCommit(errorDialogFragment, "Response Result null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    ResponseEmpty responseEmpty = mapper.readValue(response, ResponseEmpty.class);

                    if (responseEmpty.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // The profile reload starts first, and the verification screen, if needed,
                        // is launched right after it, so both run at once.
                        performProfileRequest(GlobalOauthValues.getAccountId());
                        if (shouldAskEmailVerification) {
                            // The screen opens only for a non-blank email that, trimmed and with
                            // case ignored, differs from the trimmed sign-in email; for example "
                            // Ab " against "ab" counts as unchanged and nothing opens.
                            if (email != null && !email.trim().isEmpty() && !email.trim().equalsIgnoreCase(GlobalOauthValues.getOauthEmail().trim())) {
                                Intent intent = new Intent(context, VerifyEmailActivity.class);
                                // The trimmed address is sent, along with three boolean extras
                                // read by VerifyEmailActivity.
                                intent.putExtra("Email", email.trim());
                                intent.putExtra("BYPASS2FA", true);
                                intent.putExtra("CANCELABLE", true);
                                intent.putExtra("BYPASSEMAILUPDATESCREEN", true);
                                startActivityForResult(intent, ConstantsUILib.TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_REQUESTED);
                            }
                        }


                    } else {
                        // Same code routing as in the contact listener: 10200 logs off, 11001
                        // offers retry, and the rest finish on the left button.
                        int errorCode = Integer.parseInt(responseEmpty.getStatus().getResponseCode());
                        switch (errorCode) {
                            case 10200:
                                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(errorCode, responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                errorDialogFragment.setCustomDialogFragmentListener(errorLogoffListener);
                                genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                                break;
                            case 11000:
                                errorDialogFragment = new GenericErrorDialogFragment(errorCode, responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                                genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                                break;
                            case 11001:
                                errorDialogFragment = new GenericErrorDialogFragment(errorCode, responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), getResources().getString(R.string.retry));
                                errorDialogFragment.setCustomDialogFragmentListener(errorPasswordInvalidListener);
                                genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                                break;
                            default:
                                errorDialogFragment = new GenericErrorDialogFragment(errorCode, responseEmpty.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                                genericErrorDialogCommit(errorDialogFragment, "Error on Response");
                                break;
                        }

                    }
                } catch (Exception e) {
                    // Parse and missing-field errors are handled like the other listeners', with
                    // the response passed through AESHelper.encrypt before it is logged.
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                    genericErrorDialogCommit(errorDialogFragment, "Invalid Response");

                    //FIREBASE LOG
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(response));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the click unconsumed; this activity does nothing with child
        // clicks.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        //Analytics
        UAirship.shared().getAnalytics().trackScreen("Profile_Screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The disposable is cleared before super.onDestroy.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Error Listeners
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorHomeListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            // Left button: return to an existing HomeActivity and finish the activities above it.
            // Right button: only dismiss, leaving the user on this screen.
            Intent i = new Intent(context, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    private CustomDialogFragment.CustomDialogFragmentListener errorProfileEditListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            // Finishing drops the user out of the profile flow, for example after a failed edit.
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    private CustomDialogFragment.CustomDialogFragmentListener errorPasswordInvalidListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

            // Start this activity again to reload the profile screens
            Intent i = new Intent(context, ContactInfoProfileActivity.class);
            // A new instance is started on top without finishing this one. The new onCreate
            // applies the nine-minute check again, so verification comes back only if the window
            // has run out.
            startActivity(i);
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            // Whatever sits in the container is treated as EditLoginInfoFragment unless its tag
            // matches the contact tag, and SaveFunction is called on it before the dialog is
            // dismissed.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment.getTag().equals(EditContactInfoFragmentTAG)) {
                ((EditContactInfoFragment) fragment).SaveFunction();
            } else {
                ((EditLoginInfoFragment) fragment).SaveFunction();
            }
            dialog.dismiss();
        }
    };

    private CustomDialogFragment.CustomDialogFragmentListener errorLogoffListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            // Smart lock is turned off before logoff() runs.
            CommonUIGlobalValues.setSmartLockEnable(false);
            logoff();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    public void show2faVerificationDialog() {
        // The result returns to onActivityResult under
        // TWO_STEP_VERIFICATION_CONTACT_INFO_PROFILE_REQUESTED, which starts the profile request
        // and sets the stamp. groupDeviceList is forwarded as is and may be null.
        Intent intent = new Intent(context, CommonTwoStepVerification.class);
        intent.putExtra("IsFilteredByQualifiedLines", true);
        intent.putExtra("TwoFactorAuthActivity", "ContactInfoProfileActivity");
        intent.putExtra("groupordevice", groupDeviceList);
        startActivityForResult(intent, ConstantsUILib.TWO_STEP_VERIFICATION_CONTACT_INFO_PROFILE_REQUESTED);
    }
}
