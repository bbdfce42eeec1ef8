/*
 * Runs a rewards enrollment landing screen: a looping carousel of benefit pages, tappable links to
 * the terms of use and a learn-more page, and an enroll button that only acts once the agreement
 * checkbox is ticked. Enrolling walks a chain of service calls. A signed-out user is sent to the
 * login popup for a result, and a successful login fetches account details. From there an
 * already-enrolled account retrieves a reward token, while a not-enrolled one runs an eligibility
 * qualification and, if qualified, submits an enrollment order. Both the token path and a
 * successful enrollment end in navigateToLRPRewardsSite, which opens the rewards site with an
 * access token and finishes this activity. The shared field pd is replaced by each request step
 * and stopped by that step's callbacks, and isOnlyLoginRequest decides whether account details may
 * continue on to qualification.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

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
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList;
import com.selnonia.generic.myaccountlibrary.pega.PegaJobIntentService;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseLRPRewardsEnroll;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccount;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Individual;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.LoyaltyAccount;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Party;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PartyExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMean;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentPlan;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCategory;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceSpecification;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.LRPRewardsEnrollServiceOrderRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.LrpServiceQualificationRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RewardTokenRetrievalRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Each network step reports back through one of the listener inner classes or an Rx observer.
 * Every error dialog routes its buttons to one of three dialog listeners: errorListener finishes
 * the activity, while the other two only dismiss the dialog.
 */
public class RewardsEnrollLandingPageActivity extends BaseUIActivity {
    /**
     * Holds this same activity, set in onCreate, so that anonymous listeners and inner classes can
     * pass a Context or cast it to Activity for snackbars.
     */
    private Context context;
    private Button enrollBtn;
    private AppCompatCheckBox rewardsEnrollAgreementChkbox;
    private TextView learnMoreInfo, rewardsTermsAndConditions, rewardsNotLoggedInText, disclaimerText;
    /**
     * Taken from the launching intent's PARENT_CLASS extra; it stays null when the intent carries
     * no extras at all.
     */
    private String parentClass;
    /**
     * Progress dialog of the request currently in flight. Each perform method assigns a new one,
     * and the matching success or failure callback stops it, so a callback always stops the most
     * recently created dialog.
     */
    private CustomProgressView pd;
    /**
     * Set to true only when the user taps the signed-out login link, never by the enroll button,
     * and never reset in this class. When true, an account that is not yet enrolled stops after
     * the account details step instead of going on to qualification.
     */
    private boolean isOnlyLoginRequest;
    private AccessibilityManager accessibilityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lrp_landing_page);
        setActionBarToolBar(getResources().getString(R.string.lrp_rewards_joinnow_btn));
        // The accessibility state is read only once here. If a screen reader is switched on after
        // creation, the extra click listeners near the end of onCreate are not added.
        accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean isAccessibilityEnabled = accessibilityManager.isEnabled();
        context = this;
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, parentClass keeps its default null.
        if (bundle != null) {
            parentClass = bundle.getString("PARENT_CLASS");
        }
        enrollBtn = findViewById(R.id.rewardsenroll_btn);
        learnMoreInfo = findViewById(R.id.learn_more_info);
        rewardsTermsAndConditions = findViewById(R.id.rewardsenroll_chkbox_text);
        rewardsNotLoggedInText = findViewById(R.id.rewardsenroll_not_loggedin);
        rewardsEnrollAgreementChkbox = findViewById(R.id.rewardsenroll_chkbox);
        final ViewPager mViewPager = findViewById(R.id.enroll_rewards_viewPager);
        final RadioGroup radioGroup = findViewById(R.id.view_pager_dots);
        // Hides the dot indicator and its radio buttons from accessibility services. The pager's
        // own content description, updated on every scroll, announces the current page instead.
        radioGroup.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ImageView mLeftNav = findViewById(R.id.left_nav);
        ImageView mRightNav = findViewById(R.id.right_nav);
        disclaimerText = findViewById(R.id.disclaimer_text);
        String termsAndConditionsText = getResources().getString(R.string.lrp_rewardsenroll_termsofuse);
        // The link begins at the first "Te" in the localized string. The resource must contain it,
        // because indexOf would return -1 and setSpan would then throw for a negative start.
        int termsAndConditionsStartingIndex = termsAndConditionsText.indexOf("Te");
        // LinkMovementMethod is what passes taps on the text through to a ClickableSpan. Without
        // it the span would be set but would never react.
        rewardsTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE makes getText() return a Spannable, which is what the cast on the
        // next statement relies on.
        rewardsTermsAndConditions.setText(termsAndConditionsText, TextView.BufferType.SPANNABLE);
        ((Spannable) rewardsTermsAndConditions.getText()).setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                redirectToTermsAndConditions();
            }
        }, termsAndConditionsStartingIndex, termsAndConditionsStartingIndex + 11 + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String learnMoreString = getResources().getString(R.string.lrp_rewardsenroll_learnmore);
        // The same pattern applies here with a 10-character span. For example, "Le" found at index
        // 0 links characters 0 through 9.
        int learnMoreIndex = learnMoreString.indexOf("Le");
        learnMoreInfo.setMovementMethod(LinkMovementMethod.getInstance());
        learnMoreInfo.setText(learnMoreString, TextView.BufferType.SPANNABLE);
        ((Spannable) learnMoreInfo.getText()).setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                redirectToRewardLearnMore();
            }
        }, learnMoreIndex, learnMoreIndex + 10,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The disclaimer is only ever made visible here; otherwise it keeps whatever visibility
        // the layout gives it.
        if (CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption()) {
            disclaimerText.setVisibility(View.VISIBLE);
        }
        // The listener below treats positions 0 and getRealCount() + 1 as edge pages that jump
        // back into the real range, which makes the carousel loop in both directions.
        final EnrollRewardsPagerAdapter enrollRewardsPagerAdapter = new EnrollRewardsPagerAdapter(RewardsEnrollLandingPageActivity.this);
        mViewPager.setAdapter(enrollRewardsPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the pending loop target, or -1 when no jump is queued. It is set when an edge
            // page is selected and applied once scrolling comes to rest.
            private int jumpPosition = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, not just on page changes, so the dot and description
                // follow the leftmost visible position while dragging. Positions 0 and 4 both
                // select the first dot and the same description. Any position above 4 leaves the
                // dot and description unchanged.
                mViewPager.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.radio_button1);
                        mViewPager.setContentDescription(getResources().getString(R.string.save_money));
                        break;
                    case 1:
                        radioGroup.check(R.id.radio_button2);
                        mViewPager.setContentDescription(getResources().getString(R.string.get_free_stuff));
                        break;
                    case 2:
                        radioGroup.check(R.id.radio_button3);
                        mViewPager.setContentDescription(getResources().getString(R.string.easy_and_fun));
                        break;
                    case 3:
                        radioGroup.check(R.id.radio_button4);
                        mViewPager.setContentDescription(getResources().getString(R.string.refer_a_friend_image));
                        break;
                    case 4:
                        radioGroup.check(R.id.radio_button1);
                        mViewPager.setContentDescription(getResources().getString(R.string.save_money));
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Example: if getRealCount() is 4, selecting position 0 queues a jump to 4,
                // selecting position 5 queues a jump to 1, and positions 1 through 4 queue
                // nothing.
                if (position == 0) {
                    jumpPosition = enrollRewardsPagerAdapter.getRealCount();
                } else if (position == enrollRewardsPagerAdapter.getRealCount() + 1) {
                    jumpPosition = 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump waits for SCROLL_STATE_IDLE so that the swipe animation finishes first.
                // It then moves without animation, and jumpPosition is cleared so the jump runs
                // exactly once per edge visit.
                if (state == ViewPager.SCROLL_STATE_IDLE && jumpPosition >= 0) {
                    mViewPager.setCurrentItem(jumpPosition, false);
                    jumpPosition = -1;
                }
            }
        });

        mLeftNav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int viewPagerPosition = mViewPager.getCurrentItem();
                // Moving back to position 0 selects the leading edge page, which makes the
                // listener above jump to getRealCount(). At 0 itself, the call re-sets the current
                // item, so the page stays where it is.
                if (viewPagerPosition > 0) {
                    mViewPager.setCurrentItem(viewPagerPosition - 1);
                } else if (viewPagerPosition == 0) {
                    mViewPager.setCurrentItem(viewPagerPosition);
                }
            }
        });
        mRightNav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stepping forward onto getRealCount() + 1 selects the trailing edge page, which
                // makes the listener above jump back to position 1.
                int viewPagerPosition = mViewPager.getCurrentItem();
                mViewPager.setCurrentItem(viewPagerPosition + 1);
            }
        });
        // Signed-out users get a login prompt whose link covers five characters from the first
        // "Lo". For example, a match at 10 gives a span from 10 to 15, exclusive. The string must
        // contain "Lo" for the same reason given for the terms link.
        if (!GlobalOauthValues.isLoggedIn()) {
            rewardsNotLoggedInText.setVisibility(View.VISIBLE);
            String loginText = getResources().getString(R.string.lrp_rewards_not_loggedin);
            int loginClickStartingIndex = loginText.indexOf("Lo");
            int loginClickEndingIndex = loginClickStartingIndex + 5;
            rewardsNotLoggedInText.setMovementMethod(LinkMovementMethod.getInstance());
            rewardsNotLoggedInText.setText(loginText, TextView.BufferType.SPANNABLE);
            ((Spannable) rewardsNotLoggedInText.getText()).setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Marks this login as coming from the prompt rather than from enroll, so that
                    // after a successful login the account details step does not start
                    // qualification on its own.
                    isOnlyLoginRequest = true;
                    initiateLogin();
                }
            }, loginClickStartingIndex, loginClickEndingIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Signed-in users never see the prompt, and no span is attached in that case.
            rewardsNotLoggedInText.setVisibility(View.GONE);
        }

        rewardsEnrollAgreementChkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // Enrollment only starts when the agreement checkbox is ticked. Otherwise a snackbar asks
        // the user to accept the terms, and nothing else happens.
        enrollBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardsEnrollAgreementChkbox.isChecked()) {
                    proceedToEnroll();
                } else {
                    CustomSnackBar.setSnackBar((Activity) context, context.getResources().getString(R.string.rewards_terms_of_use_chkbox_alert), true);
                }
            }
        });
        // When accessibility is on, a tap on the whole TextView also triggers the same action as
        // its span. The prompt's listener is attached even for signed-in users, whose prompt is
        // hidden with GONE.
        if (isAccessibilityEnabled) {
            rewardsTermsAndConditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirectToTermsAndConditions();
                }
            });
            rewardsNotLoggedInText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isOnlyLoginRequest = true;
                    initiateLogin();
                }
            });
        }
    }

    /**
     * Starts a WebViewActivity showing the terms of use page. It sends the title, the URL from
     * CommonUIGlobalValues, an action bar flag, and HomeActivity, rather than this class, as the
     * parent.
     */
    public void redirectToTermsAndConditions() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("Title", getResources().getString(R.string.terms_of_use));
        intent.putExtra("web view url", CommonUIGlobalValues.getRewardsTermsAndConditionsLink());
        intent.putExtra("WEBVIEW_ACTIONBAR", true);
        startActivity(intent);
    }

    /**
     * Uses the same extras as redirectToTermsAndConditions, differing only in the title string and
     * the URL taken from CommonUIGlobalValues.
     */
    public void redirectToRewardLearnMore() {
        // Show this web page
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("Title", getResources().getString(R.string.lrp_rewardsenroll_learnmore));
        intent.putExtra("web view url", CommonUIGlobalValues.getRewardsLearnMoreLink());
        intent.putExtra("WEBVIEW_ACTIONBAR", true);
        startActivity(intent);
    }

    /**
     * Signed-in users go straight to qualification and skip the account details step. Signed-out
     * users are sent to login, and onActivityResult continues with account details once the login
     * succeeds.
     */
    private void proceedToEnroll() {
        if (GlobalOauthValues.isLoggedIn())
            performServiceQualificationforLRP();
        else
            initiateLogin();
    }

    /**
     * The result comes back in onActivityResult under LOGIN_REQUEST, where success, failure and
     * other outcomes are told apart.
     */
    public void initiateLogin() {
        Intent loginIntent = new Intent(context, LoginPopupActivity.class);
        startActivityForResult(loginIntent, ConstantsUILib.LOGIN_REQUEST);
    }

    /**
     * Fetches account details through the application's RoboSpice SpiceManager. It shows a
     * progress dialog that AccountDetailListener stops, and that listener decides the next step
     * from the enrollment flag.
     */
    public void performAccountDetailsRequest(String accountID) {
        pd = new CustomProgressView(this, false);
        tfLogger.add(getClass().toString(), "performAccountDetailsRequest", "accountId: " + accountID);
        pd.startCustomProgressDialog();
        AccountDetailsRequest accountDetailRequest = new AccountDetailsRequest(
                accountID);
        // Priority 0 and a null retry policy, so a failure goes straight to onRequestFailure
        // without RoboSpice retrying.
        accountDetailRequest.setPriority(0);
        accountDetailRequest.setRetryPolicy(null);
        // While the account cache is marked valid, a cached response within
        // ACCOUNT_DETAILS_CACHE_DURATION can be returned. Otherwise -1, RoboSpice's always-expired
        // duration, forces a network load under the same cache key.
        if (CommonUIGlobalValues.isAccountCacheValid()) {
            MyApplication.getInstance().getSpiceManager().execute(accountDetailRequest, accountDetailRequest.createCacheKey(), RestConstants.ACCOUNT_DETAILS_CACHE_DURATION.intValue(), new AccountDetailListener(accountDetailRequest.createCacheKey()));
        } else {
            MyApplication.getInstance().getSpiceManager().execute(accountDetailRequest, accountDetailRequest.createCacheKey(), -1L, new AccountDetailListener(accountDetailRequest.createCacheKey()));
        }
    }

    /**
     * Keeps the cache key of its request so that a null, failed or unparsable response can be
     * evicted and is not served again from cache.
     */
    private class AccountDetailListener implements RequestListener<String> {
        private String cacheKey;

        public AccountDetailListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Failure codes come from requestFailureExceptionCheck in the base activity. Codes at
            // or below -10 show no dialog here, and -1 is replaced with 90015. Any other code is
            // shown as it is, through errorListener, which finishes the activity when the dialog
            // is closed.
            tfLogger.add(getClass().toString(), "onRequestFailure",
                    spiceException.toString());
            pd.stopCustomProgressDialog();
            int exceptionCode = requestFailureExceptionCheck(spiceException);
            if (exceptionCode <= -10) {
                // no dialog for these codes
            } else {
                if (exceptionCode == -1) {
                    exceptionCode = 90015;
                }
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(exceptionCode, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(newFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            // A null body counts as a failure. The cache entry is removed, code 90014 is shown,
            // and closing the dialog finishes the activity.
            if (result == null) {//Request succeeded but no response from service
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(newFragment, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);// to prevent exception when extra fields in Json (ie. new fields not yet added to the pojo)
                try {
                    ResponseAccountDetails responseAccountDetails = mapper.readValue(result, ResponseAccountDetails.class);
                    // On success, validateGroupDeviceList runs on the parsed response before the
                    // account cache is marked valid. The flow then branches on whether the account
                    // is already enrolled in rewards.
                    if (responseAccountDetails.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        responseAccountDetails.validateGroupDeviceList();
                        CommonUIGlobalValues.isAccountCacheValid(true);
                        // An enrolled account goes to token retrieval even when isOnlyLoginRequest
                        // is set. A not-enrolled account continues to qualification only when the
                        // enroll button, not the login link, started the login; otherwise the
                        // screen simply stays open.
                        if (responseAccountDetails.getResponse().getIsLoyaltyRewardsEnrolled()) {
                            performRewardTokenRetrieval();
                        } else {
                            if (!isOnlyLoginRequest)
                                performServiceQualificationforLRP();
                        }
                    } else {
                        // A non-success response evicts the cached copy and marks the account
                        // cache invalid, so the next request goes to the network. Integer.parseInt
                        // throws on a non-numeric code, which lands in the catch below. The
                        // dialogs are non-cancelable, so only their button closes them, and
                        // errorListener then finishes.
                        MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                        CommonUIGlobalValues.isAccountCacheValid(false);
                        int respCode = Integer.parseInt(responseAccountDetails.getCommon().getResponseCode());
                        if (respCode == 10200) {
                            GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(respCode, responseAccountDetails.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            newFragment.setCancelable(false);
                            newFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(newFragment, "Failure");
                        } else {
                            GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(respCode, responseAccountDetails.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            newFragment.setCancelable(false);
                            newFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(newFragment, "Failure");
                        }
                    }
                } catch (Exception e) {
                    // Any parse error, or a NullPointerException from missing common or response
                    // objects, is reported as 90014. The raw body is written to Crashlytics only
                    // after AESHelper.encrypt.
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey); //so next time will not retrieve from cache
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    newFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(newFragment, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    /**
     * Runs the qualification request with RxJava instead of the SpiceManager. loadDataFromNetwork
     * runs on the io scheduler and the result is handled on the main thread, so pd and the dialogs
     * are touched from the UI thread.
     */
    private void performServiceQualificationforLRP() {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        final LrpServiceQualificationRequest request = prepareServiceQualificationRequest();
        tfLogger.add(getClass().toString(), "performServiceQualificationforLRP ", "  Request = " + request.toString());
        // Exceptions from the network call are caught inside the callable, so the Single still
        // succeeds, carrying an empty result and SOURCE_UNKNOWN. The onSuccess branch then treats
        // that empty string as an empty response and shows 90014.
        Single<ResponseWithSourceType> observable = Single.fromCallable(() -> {
            String result = "";
            int sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
            try {
                result = request.loadDataFromNetwork();
                sourceType = ResponseWithSourceType.SOURCE_NETWORK;
            } catch (Exception e) {
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
            return new ResponseWithSourceType(result, sourceType);
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {

                    @Override
                    public void onError(Throwable spiceThrowableException) {
                        // The Throwable is wrapped in a SpiceException so that the same
                        // requestFailureExceptionCheck mapping used by the RoboSpice listeners
                        // applies here.
                        SpiceException spiceException = new SpiceException(spiceThrowableException);
                        tfLogger.add(getClass().toString(), "performServiceQualificationforLRP onRequestFailure", spiceException.getMessage());
                        pd.stopCustomProgressDialog();
                        int exceptionCode = requestFailureExceptionCheck(spiceException);
                        if (exceptionCode <= -10) {
                            // no dialog for these codes
                        } else {
                            if (exceptionCode == -1) {
                                exceptionCode = 90015;
                            }
                            GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(exceptionCode, null, getResources().getString(R.string.ok), null);
                            newFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(newFragment, "Request Failed");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        pd.stopCustomProgressDialog();
                        String result = responseWithSourceType.getResult();
                        int sourceType = responseWithSourceType.getSourceType();
                        // This label only feeds the log lines. The callable above produces only
                        // SOURCE_NETWORK or SOURCE_UNKNOWN, so "Cache" is not reached from this
                        // request.
                        String sourceTypeText = "Unknown";
                        if (sourceType == ResponseWithSourceType.SOURCE_CACHE) {
                            sourceTypeText = "Cache";
                        } else if (sourceType == ResponseWithSourceType.SOURCE_NETWORK) {
                            sourceTypeText = "Network";
                        }
                        try {
                            // The check only catches a blank string. A null result skips it and
                            // fails inside readValue, which reaches the catch and shows the same
                            // 90014 code.
                            if (result != null && TextUtils.isEmpty(result.trim())) {
                                tfLogger.add(getClass().toString(), "performServiceQualificationforLRP onSuccess", "  Result(" + sourceTypeText + ") = " + result);
                                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                                newFragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(newFragment, "Response Result empty");
                            } else {
                                tfLogger.add(getClass().toString(), "performServiceQualificationforLRP onSuccess", "  Result(" + sourceTypeText + ") = " + result);
                                ObjectMapper mapper = new ObjectMapper();
                                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);// to prevent exception when extra fields in Json (ie. new fields not yet added to the pojo)
                                ResponseServiceQualification responseServiceQualification = mapper.readValue(result, ResponseServiceQualification.class);
                                // Only the exact string "qualified" leads to the enrollment order.
                                // Any other result shows 90640, and errorListener finishes the
                                // activity once the dialog is closed.
                                if (responseServiceQualification.getStatus().getResponseType().equalsIgnoreCase(ResponseStatus.SUCCESS)) {
                                    if (responseServiceQualification.getResponse().getQualificationResult().equals("qualified")) {
                                        performRewardsEnrollRequest();
                                    } else {
                                        GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90640, null, null, getResources().getString(R.string.ok));
                                        newFragment.setCustomDialogFragmentListener(errorListener);
                                        genericErrorDialogCommit(newFragment, "Error on Response");
                                    }
                                } else {
                                    // A non-numeric response code makes parseInt throw, which
                                    // falls into the catch below and shows 90014 instead of the
                                    // server's description.
                                    int respCode = Integer.parseInt(responseServiceQualification.getStatus().getResponseCode());
                                    GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(respCode, responseServiceQualification.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                    newFragment.setCustomDialogFragmentListener(errorListener);
                                    newFragment.setCancelable(false);
                                    genericErrorDialogCommit(newFragment, "Failure");
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures and missing nested objects end here. The raw result
                            // goes to Crashlytics only after AESHelper.encrypt.
                            e.printStackTrace();
                            GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                            newFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(newFragment, "Response Result empty");
                            MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                            MyAccountFirebaseLogs.crashlyticsLogException(e);
                        }
                    }

                });
    }

    /**
     * Builds the eligibility request body from two related parties: the customer, identified by
     * the signed-in account id, and the application, carrying transaction id and source system
     * extensions. It adds an LRP_ELIGIBILITY context category and the brand. Every value except
     * the account id and the brand is a fixed literal.
     */
    private LrpServiceQualificationRequest prepareServiceQualificationRequest() {
        final LrpServiceQualificationRequest request = new LrpServiceQualificationRequest();
        request.setServiceCategoryValue("LRP_ELIGIBILITY");
        ArrayList<RelatedParties> relatedPartiesArrayList = new ArrayList<>();
        RelatedParties relatedParties = new RelatedParties();
        ArrayList<PartyExtension> partyExtensionArrayList = new ArrayList<>();
        PartyExtension partyExtension = new PartyExtension();
        partyExtension.setName("partyTransactionID");
        partyExtension.setValue("1231234234424");
        partyExtensionArrayList.add(partyExtension);
        PartyExtension partyExtension1 = new PartyExtension();
        partyExtension1.setName("sourceSystem");
        partyExtension1.setValue("APP");
        partyExtensionArrayList.add(partyExtension1);
        Party party = new Party();
        party.setPartyID("CUST_HASH");
        Individual individual = new Individual();
        individual.setId(GlobalOauthValues.getAccountId());
        party.setIndividual(individual);
        relatedParties.setParty(party);
        relatedParties.setRoleType("customer");
        relatedPartiesArrayList.add(relatedParties);
        RelatedParties relatedParties2 = new RelatedParties();
        Party party2 = new Party();
        party2.setPartyID(Party.PARTY_ID_TFAPP_BRAND);
        party2.setLanguageAbility("ENG");
        // The extension list built above is attached only to the application party, not to the
        // customer party.
        party2.setPartyExtension(partyExtensionArrayList);
        relatedParties2.setParty(party2);
        relatedParties2.setRoleType("application");
        relatedPartiesArrayList.add(relatedParties2);
        request.setRelatedParties(relatedPartiesArrayList);
        ArrayList<ServiceCategory> serviceCategoryList = new ArrayList<>();
        ServiceCategory serviceCategory = new ServiceCategory();
        serviceCategory.setType("context");
        serviceCategory.setValue("LRP_ELIGIBILITY");
        serviceCategoryList.add(serviceCategory);
        request.setServiceCategory(serviceCategoryList);
        ServiceSpecification serviceSpecification = new ServiceSpecification();
        serviceSpecification.setBrand(GlobalLibraryValues.getBrand());
        request.setServiceSpecification(serviceSpecification);
        // An empty list is set rather than leaving the related resources unset.
        request.setRelatedResources(new ArrayList<>());
        return request;
    }

    /**
     * Used for enrollment order errors. Either button only dismisses the dialog, so the user stays
     * on this screen and can press enroll again.
     */
    private CustomDialogFragment.CustomDialogFragmentListener doNothingErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Used for account details and qualification errors. Either button dismisses the dialog and
     * finishes the activity, which ends the flow.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            finish();
        }
    };

    /**
     * Handles the enrollment order result. Every error here uses doNothingErrorListener, so a
     * failed enrollment leaves the landing screen open.
     */
    private class RewardsEnrollRequestListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The same code mapping as the account details failure applies: no dialog at or below
            // -10, and 90015 in place of -1.
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            int exceptionCode = requestFailureExceptionCheck(spiceException);
            if (exceptionCode <= -10) {
                // no dialog for these codes
            } else {
                if (exceptionCode == -1) {
                    exceptionCode = 90015;
                }
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(exceptionCode, null, null, getResources().getString(R.string.ok));
                newFragment.setCustomDialogFragmentListener(doNothingErrorListener);
                genericErrorDialogCommit(newFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String s) {
            pd.stopCustomProgressDialog();
            if (s == null) {//Request succeeded but no response from service
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                newFragment.setCustomDialogFragmentListener(doNothingErrorListener);
                genericErrorDialogCommit(newFragment, "Response Result null");
            } else {
                // the response carries an access token, so its body is not logged
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response received");
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);// to prevent exception when extra fields in Json (ie. new fields not yet added to the pojo)
                try {
                    ResponseLRPRewardsEnroll responseLRPRewardsEnroll = mapper.readValue(s, ResponseLRPRewardsEnroll.class);
                    if (responseLRPRewardsEnroll.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // On success, background work for the accepted offer is queued first. The
                        // Handler is created on the current thread, so onReceiveResult runs on
                        // that thread, and the parcelable it reads is not passed on.
                        PegaJobIntentService.enqueueWork(context, "Enrollment", "Rewards", "Action_Accept_Pega_Offer_Action", new ResultReceiver(new Handler()) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                if (resultData != null) {
                                    PegaAccountOfferList.PegaOffer pegaOffer = (PegaAccountOfferList.PegaOffer) resultData.getParcelable("ResponsePegaOffer");//not used
                                }
                            }
                        });
                        // The token is captured before the dialog is shown. The dialog is
                        // non-cancelable, and its positive button calls navigateToLRPRewardsSite,
                        // which leaves this screen. The negative callback does nothing and does
                        // not dismiss.
                        String rewardsEnrollTokenAccess = responseLRPRewardsEnroll.getResponse().getAccessToken();
                        CustomDialogFragment customDialogFragment = new CustomDialogFragment(getResources().getString(R.string.lrp_rewards_enroll_success_msg_title), getResources().getString(R.string.lrp_rewards_enroll_success_msg), null, false, null, null, null, null, null, false, null, null, null, null, getResources().getString(R.string.ok), null, null, -1);
                        customDialogFragment.setCancelable(false);
                        customDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                            @Override
                            public void onDialogRightPositiveClick(DialogFragment dialog) {
                                navigateToLRPRewardsSite(rewardsEnrollTokenAccess);
                            }

                            @Override
                            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                            }
                        });
                        customDialogFragment.show(getSupportFragmentManager(), "Success Response");
                    } else {
                        // A non-numeric response code makes parseInt throw into the catch below,
                        // which shows 90014 instead of the server's description.
                        int responseCode = Integer.parseInt(responseLRPRewardsEnroll.getCommon().getResponseCode());
                        GenericErrorDialogFragment customDialogFragment = new GenericErrorDialogFragment(responseCode, responseLRPRewardsEnroll.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                        customDialogFragment.setCustomDialogFragmentListener(doNothingErrorListener);
                        genericErrorDialogCommit(customDialogFragment, "Error on Response");
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    newFragment.setCustomDialogFragmentListener(doNothingErrorListener);
                    genericErrorDialogCommit(newFragment, "Error on Response");
                    // writeToCrashlytics is inherited from the base activity and receives both the
                    // raw body and the exception.
                    writeToCrashlytics(s, e);
                }
            }
        }
    }

    /**
     * Builds a service order of type ENROLLMENT. requestBuilderforServiceOrder runs before
     * buildOrderItems is attached. The order also gets a fixed external id, the current date and
     * time, and a billing account whose payment mean is loyalty points.
     * RewardsEnrollRequestListener receives the result.
     */
    private void performRewardsEnrollRequest() {
        tfLogger.add(getClass().toString(), "performRewardsEnrollRequest", " ");
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();
        LRPRewardsEnrollServiceOrderRequest rewardsEnrollServiceOrderRequest = new LRPRewardsEnrollServiceOrderRequest("ENROLLMENT");
        rewardsEnrollServiceOrderRequest.requestBuilderforServiceOrder();
        rewardsEnrollServiceOrderRequest.setOrderItems(rewardsEnrollServiceOrderRequest.buildOrderItems());
        rewardsEnrollServiceOrderRequest.setExternalID("12345667890");
        rewardsEnrollServiceOrderRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        BillingAccount billingAccount = new BillingAccount();
        PaymentPlan paymentPlan = new PaymentPlan();
        PaymentMean paymentMean = new PaymentMean();
        paymentMean.setPaymentType("ALTERNATE");
        paymentMean.setCategory("LOYALTY_PTS");
        LoyaltyAccount loyaltyAccount = new LoyaltyAccount();
        loyaltyAccount.setType("TF_POINTS_PYMT_TYPE");
        paymentMean.setLoyaltyAccount(loyaltyAccount);
        paymentPlan.setPaymentMean(paymentMean);
        billingAccount.setPaymentPlan(paymentPlan);
        rewardsEnrollServiceOrderRequest.setBillingAccount(billingAccount);
        // Priority 50 with a null retry policy, so a failed order is not retried by RoboSpice. No
        // cache key is passed, so the order is sent without a cache lookup.
        rewardsEnrollServiceOrderRequest.setPriority(50);
        rewardsEnrollServiceOrderRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(rewardsEnrollServiceOrderRequest, new RewardsEnrollRequestListener());
    }

    /**
     * Used for accounts that are already enrolled. It fetches a reward access token without a
     * cache key, and RewardTokenRetrievalListener stops the progress dialog.
     */
    public void performRewardTokenRetrieval() {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(getClass().toString(), "performRewardTokenRetrieval", "");
        RewardTokenRetrievalRequest tokenRetrievalRequest = new RewardTokenRetrievalRequest();
        tokenRetrievalRequest.setPriority(50);
        tokenRetrievalRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(tokenRetrievalRequest, new RewardTokenRetrievalListener());
    }

    /**
     * Handles the token result. This response is read through getStatus and
     * getRewardTokenRetrievalResponse rather than getCommon and getResponse. Every error uses
     * accessTokenErrorListener, which keeps the screen open.
     */
    private class RewardTokenRetrievalListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The same code mapping as the other listeners applies: no dialog at or below -10, and
            // 90015 in place of -1.
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            int exceptionCode = requestFailureExceptionCheck(spiceException);
            if (exceptionCode <= -10) {
                // no dialog for these codes
            } else {
                if (exceptionCode == -1) {
                    exceptionCode = 90015;
                }
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(exceptionCode, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(accessTokenErrorListener);
                genericErrorDialogCommit(newFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String s) {
            pd.stopCustomProgressDialog();
            if (s == null) {//Request succeeded but no response from service
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                newFragment.setCustomDialogFragmentListener(accessTokenErrorListener);
                genericErrorDialogCommit(newFragment, "Response Result null");
            } else {
                // the response carries an access token, so its body is not logged
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response received");
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);// to prevent exception when extra fields in Json (ie. new fields not yet added to the pojo)
                try {
                    ResponseRewardTokenRetrieval responseRewardTokenRetrieval = mapper.readValue(s, ResponseRewardTokenRetrieval.class);
                    if (responseRewardTokenRetrieval.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // A successful status passes the token straight to
                        // navigateToLRPRewardsSite, with no dialog in between.
                        navigateToLRPRewardsSite(responseRewardTokenRetrieval.getRewardTokenRetrievalResponse().getAccessToken());
                    } else {
                        // A non-numeric response code throws into the catch below, which shows
                        // 90014.
                        int responseCode = Integer.parseInt(responseRewardTokenRetrieval.getStatus().getResponseCode());
                        GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(responseCode, responseRewardTokenRetrieval.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        newFragment.setCustomDialogFragmentListener(accessTokenErrorListener);
                        genericErrorDialogCommit(newFragment, "Error on Response");
                    }
                } catch (Exception e) {
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment newFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    newFragment.setCustomDialogFragmentListener(accessTokenErrorListener);
                    genericErrorDialogCommit(newFragment, "Error on Response");
                    writeToCrashlytics(s, e);
                }
            }
        }
    }

    /**
     * Behaves the same as doNothingErrorListener. Both buttons only dismiss, so a failed token
     * retrieval leaves the user on the landing screen.
     */
    private CustomDialogFragment.CustomDialogFragmentListener accessTokenErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Marks the account cache invalid, so the next performAccountDetailsRequest bypasses the
     * cache, and sets MyApplication's login refresh flag. It then starts the rewards site intent
     * that CommonUIUtilities builds from the token, and finishes this activity so that back does
     * not return here.
     */
    private void navigateToLRPRewardsSite(String rewardTokenRetrievalAccess) {
        CommonUIGlobalValues.isAccountCacheValid(false);
        MyApplication.isLoginRefreshRequired(true);
        startActivity(CommonUIUtilities.getAugeoIntent(this, rewardTokenRetrievalAccess, null));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                rewardsNotLoggedInText.setVisibility(View.GONE);
                CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.lrp_rewards_success_login_msg), false);
                performAccountDetailsRequest(GlobalOauthValues.getAccountId());
            } else if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                finish();//close activity
            }
        }
    }
}
