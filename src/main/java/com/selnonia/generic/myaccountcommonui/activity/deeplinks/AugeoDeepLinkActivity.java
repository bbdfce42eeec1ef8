/*
 * Runs a deep link that opens reward-point redemption: it reads the action and optional plan type
 * from the launching URI, loads the account's devices and groups, and passes a chosen line to
 * HomeActivity. onCreate parses the link into the shared DeepLink object, then openDeepLink either
 * requests account details at once or first sends the user to LoginPopupActivity and resumes in
 * onActivityResult. AccountDetailListener fills two parallel lists, one of spinner labels and one
 * of devices, from the eligibility helpers, then either picks the only device, asks the user to
 * choose, or shows a dialog. goHome sends the DeepLink on, while pressing back instead fetches a
 * reward token and opens an external rewards intent.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RewardTokenRetrievalRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AugeoDeepLinkActivity extends BaseUIActivity {
    /**
     * Filled in steps: the action and plan type in onCreate, the device id once a line is chosen;
     * goHome sends the whole object as an extra.
     */
    private DeepLink deepLink = new DeepLink();
    private Set<String> queryParams;
    public Device mSelectedDevice;
    public Uri link;
    private Context context;
    /**
     * Last spinner position chosen; 0 is the placeholder label, so the continue button treats 0 as
     * no choice.
     */
    private int mPosition;
    /**
     * pd covers the account-details request and pd2 the reward-token request; each is created only
     * when its request starts, which is why onStop null-checks both.
     */
    private CustomProgressView pd;
    private CustomProgressView pd2;
    private final String TAG = getClass().getName();
    ResponseAccountDetails.AccountDetails mAccountDetails;
    public GroupDeviceList mGroupDeviceList;
    /**
     * mListOfAvailableDevices holds spinner labels and mListOfAvailableActiveDevices the matching
     * devices, both appended in the same order. A placeholder goes only into the label list at
     * index 0, so spinner position p maps to device index p - 1.
     */
    List<String> mListOfAvailableDevices = new ArrayList<String>();
    List<Device> mListOfAvailableActiveDevices = new ArrayList<Device>();
    public Spinner mSelectDeviceSpinner;
    private TextView mRewardsDesc;
    private TextView mSelectDevice;
    private RelativeLayout mSpinnerLayout;
    private LoyaltyRewardsInfo mLoyaltyRewardsInfo;
    private View rewardsLayout;
    public TextView mTotalRewardPoints;
    public Button mRedeemRewardsContinueButton;

    private String actionBarTitle;

    private ResponseRewardTokenRetrieval.RewardTokenRetrievalResponse rewardTokenRetrievalResponse;

    private boolean isLoyaltyRewardsEnrolled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_reward);
        actionBarTitle = getResources().getString(R.string.redeem_reward_points);

        setActionBarToolBar(actionBarTitle);

        this.context = this;
        mTotalRewardPoints = findViewById(R.id.id_rewards_total_points);
        mRedeemRewardsContinueButton = findViewById(R.id.redeem_rewards_continue_btn);
        mSelectDeviceSpinner = findViewById(R.id.select_devices_spinner);
        mSelectDevice = findViewById(R.id.select_device);
        mRewardsDesc = findViewById(R.id.rewards_desc_text);
        mSpinnerLayout = findViewById(R.id.spinner_layout);
        rewardsLayout = findViewById(R.id.id_rewards_layout_parent);
        mSpinnerLayout.setVisibility(View.VISIBLE);
        mRedeemRewardsContinueButton.setVisibility(View.VISIBLE);
        mSelectDevice.setVisibility(View.VISIBLE);
        mRewardsDesc.setVisibility(View.VISIBLE);

        // getData() is null when the activity starts without a URI; parts and queryParams then
        // stay null and the null parts sends control to the else branch below.
        link = getIntent().getData();
        List<String> parts = link != null ? link.getPathSegments() : null;
        queryParams = link != null ? link.getQueryParameterNames() : null;

        // The link is also dropped, the same as an empty path, when the global flag blocking
        // redemption is set.
        if ((parts != null) && !parts.isEmpty() && (!CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption())) {
            //The first path segment is the action
            deepLink.setAction(mapDeepLinkAction(parts.get(0)));
            //Add-on links may carry the plan type
            if (deepLink.getAction().equals("deep_link_augeo_action_free_add_on")) {
                // queryParams is non-null here because link is non-null whenever parts is; without
                // the parameter the plan type stays unset.
                if (queryParams.contains("planDetailType")) {

                    try {
                        // The query value is run through URLDecoder with UTF-8; the checked
                        // UnsupportedEncodingException is only logged, leaving the plan type
                        // unset.
                        deepLink.setPlanType(URLDecoder.decode(link.getQueryParameter("planDetailType"), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        writeToCrashlytics(deepLink.getAction(), e);
                    }
                }
            }
        } else {
            tfLogger.add(getClass().toString(), "DeepLink Failure:", "empty url");
            // finish() alone would not stop this method, so the return keeps openDeepLink and the
            // listener setup from running for a rejected link.
            finish();
            return;
        }

        // Starts the account load now; the spinner and button listeners set up below only act once
        // the lists are filled.
        openDeepLink();
        mSelectDeviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every position is stored, including 0, so the button can tell that the
                // placeholder is showing again.
                mPosition = position;
                // position 0 is the "Select ..." placeholder entry
                if (position > 0) {
                    // Example: labels ["Select Device", A, B] and devices [A, B]; picking position
                    // 2 reads device index 1, which is B.
                    Device eSpinnerDevice = mListOfAvailableActiveDevices.get(position - 1);
                    setSelectedDevice(eSpinnerDevice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mRedeemRewardsContinueButton.setOnClickListener(v -> {
            // Going back to position 0 does not clear mSelectedDevice, so the mPosition check
            // keeps an earlier choice from being sent while the placeholder shows.
            if (getSelectedDevice() == null || mPosition <= 0) {
                CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.please_select_device), false);
                return;
            }
            // The device MIN becomes the deep link's device id; for a group entry this is its
            // master device's MIN.
            deepLink.setDeviceId(getSelectedDevice().getDeviceMin());
            goHome();
        });
    }

    private void setSelectedDevice(Device eSpinnerDevice) {
        mSelectedDevice = eSpinnerDevice;
    }

    private Device getSelectedDevice() {
        return mSelectedDevice;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the login launched by openDeepLink is handled; other request codes go
        // to the superclass alone.
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                // The account id is read only after login succeeded, since it is set by the login
                // flow.
                String accountId = GlobalOauthValues.getAccountId();
                performAccountDetailsRequest(accountId);
            }
            if(resultCode==ConstantsUILib.LOGIN_FAILURE){
                // Non-cancelable, so the user must pick a button: the left callback goes home with
                // the deep link, and the right one logs off.
                GenericErrorDialogFragment genericError = new GenericErrorDialogFragment(90100,null,getResources().getString(R.string.retry),getResources().getString(R.string.logoff_dialog_logoff_button));
                genericError.setCustomDialogFragmentListener(errorListenerWithLogoff);
                genericError.setCancelable(false);
                genericErrorDialogCommit(genericError, "Failure");
            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL){
                // A cancelled login still goes home carrying the deep link, with no device id set.
                goHome();
            }
        }
    }

    private void openDeepLink() {

        // Logged-in users load account details at once; others return through onActivityResult
        // with LOGIN_REQUEST.
        if (GlobalOauthValues.isLoggedIn()) {
            String accountId = GlobalOauthValues.getAccountId();
            performAccountDetailsRequest(accountId);

        } else {
            Intent loginIntent = new Intent(getApplicationContext(), LoginPopupActivity.class);
            startActivityForResult(loginIntent, ConstantsUILib.LOGIN_REQUEST);
        }

    }

    /**
     * Turns the first path segment into the action key that the rest of the class switches on;
     * matching is exact and case-sensitive, so "reUpService" maps to "".
     */
    public String mapDeepLinkAction(String action) {
        switch (action) {
            case "redeemRewardsAllPlans":
                return "deep_link_augeo_action_free_plan";
            case "redeemRewardsAddOnPlans":
                return "deep_link_augeo_action_free_add_on";
            case "reupservice":
                return "deep_link_augeo_action_free_account_renewal";
            default:
                return "";
        }
    }


    public void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TOP starts HomeActivity anew or brings an existing instance to the
        // top, clearing activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The deep link, with whatever action, plan type and device id it holds at this moment,
        // travels as the "deep_link" extra.
        intent.putExtra("deep_link", deepLink);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the progress views here keeps a spinner from staying up over a hidden activity
        // when a request is still running.
        if (pd != null) {
            pd.stopCustomProgressDialog();
        }
        if (pd2 != null) {
            pd2.stopCustomProgressDialog();
        }
    }

    public void performAccountDetailsRequest(String accountId) {
        String tag = "performAccountDetailsRequest---";
        String paramsLog = ("accountId: " + accountId);
        tfLogger.add(getClass().toString(), tag, paramsLog);
        // Shown before the request starts; both listener callbacks stop it before doing anything
        // else.
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        AccountDetailsRequest request = new AccountDetailsRequest(accountId);
        // Priority 0 and a null retry policy mean one attempt, with failures going straight to
        // onRequestFailure.
        request.setPriority(0);
        request.setRetryPolicy(null);
        // The same cache key goes to both execute and the listener, so a bad cached response can
        // be evicted and the next call goes to the network instead of reusing it within the cache
        // duration.
        MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(), RestConstants.ACCOUNT_DETAILS_CACHE_DURATION, new AugeoDeepLinkActivity.AccountDetailListener(request.createCacheKey()));
    }

    private class AccountDetailListener implements RequestListener<String> {
        /**
         * Key of the cached account-details response, used to remove it whenever the response is
         * null, unsuccessful or unparseable.
         */
        private String cacheKey;

        public AccountDetailListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(spiceException);
            // Codes of -10 or below show no dialog; -1 is replaced by 90015, so -1 shows 90015
            // while -12 shows nothing.
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment genericError = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                // The dialog's left button leads to HomeActivity through mLoginListener.
                genericError.setCustomDialogFragmentListener(mLoginListener);
                genericErrorDialogCommit(genericError, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                // Evicting the null response keeps a retry from being served the same null from
                // cache.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment genericError = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                genericError.setCustomDialogFragmentListener(mLoginListener);
                genericErrorDialogCommit(genericError, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper objectMapper = new ObjectMapper();
                // Ignoring unknown JSON fields lets the response gain new fields without breaking
                // parsing into ResponseAccountDetails.
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseAccountDetails responseAccountDetails = objectMapper.readValue(result, ResponseAccountDetails.class);
                    if (responseAccountDetails.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        responseAccountDetails.validateGroupDeviceList();
                        // With zero devices nothing further happens: no adapter is set and the
                        // screen stays as built in onCreate.
                        if (responseAccountDetails.getResponse().getDevices().size() > 0) {
                            mLoyaltyRewardsInfo = responseAccountDetails.getResponse().getLoyaltyRewardsInfo();
                            // Loyalty info is optional; when present the rewards section is shown
                            // with the available points formatted by CommonUIUtilities.
                            if (mLoyaltyRewardsInfo != null) {
                                rewardsLayout.setVisibility(View.VISIBLE);
                                String formatedInteger = CommonUIUtilities.getFormatedInteger(mLoyaltyRewardsInfo.getAvailablePoints());
                                mTotalRewardPoints.setText(formatedInteger);
                            }
                            mAccountDetails = responseAccountDetails.getResponse();
                            mGroupDeviceList = new GroupDeviceList(mAccountDetails);
                            // On multi-line accounts a renewal link skips line selection and goes
                            // home with no device id.
                            if(CommonUIGlobalValues.isMultiLine() && deepLink.getAction().equals("deep_link_augeo_action_free_account_renewal")){
                                goHome();
                            }else if (mGroupDeviceList != null) {
                                // Fills the two lists: plan and renewal actions offer groups plus
                                // devices outside any group, while add-on actions offer single
                                // devices.
                                switch (deepLink.getAction()) {
                                    case "deep_link_augeo_action_free_account_renewal":
                                    case "deep_link_augeo_action_free_plan":
                                        getAllEligibleGroups();
                                        getAllEligibleDevicesNotInGroup();
                                        break;
                                    case "deep_link_augeo_action_free_add_on":
                                        // For one brand value, data add-ons are treated like plans
                                        // and offered per group. Any other add-on type lists every
                                        // eligible device, grouped or not.
                                        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && deepLink.getPlanType().equals("ADD_ON_DATA")) {
                                            getAllEligibleGroups();
                                            getAllEligibleDevicesNotInGroup();
                                        } else {
                                            getAllEligibleDevices();
                                        }
                                        break;
                                    default:
                                        // An unknown or empty action opens HomeActivity without
                                        // the deep link; no list was filled here, so the size
                                        // check below then shows the no-eligible dialog.
                                        Intent intent = new Intent(context, HomeActivity.class);
                                        startActivity(intent);
                                        break;
                                }
                                // No eligible line: a placeholder label is added and a
                                // non-cancelable dialog, whose left callback goes home and
                                // finishes, ends the flow.
                                if (mListOfAvailableActiveDevices.size() == 0) {
                                    mListOfAvailableDevices.add(0, "Select Device");
                                    GenericErrorDialogFragment genericError = new GenericErrorDialogFragment(90620, responseAccountDetails.getCommon().getResponseDescription(), getResources().getString(R.string.menu_dashboard), null);
                                    genericError.setCancelable(false);
                                    genericError.setCustomDialogFragmentListener(noEligibleDevicesListener);
                                    genericErrorDialogCommit(genericError, "noEligibleDevicesForAugeo");
                                } else if (mListOfAvailableActiveDevices.size() == 1) {
                                    deepLink.setDeviceId(mListOfAvailableActiveDevices.get(0).getDeviceMin());
                                    mListOfAvailableDevices.add(0, mListOfAvailableActiveDevices.get(0).getDeviceMin());
                                    goHome();
                                } else if (mListOfAvailableActiveDevices.size() > 1) {
                                    // The placeholder reads "Select Group" exactly when groups
                                    // were listed for that brand, that is a plan action or a data
                                    // add-on; otherwise it reads "Select Device".
                                    if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && (deepLink.getAction().equals("deep_link_augeo_action_free_plan") || (deepLink.getAction().equals("deep_link_augeo_action_free_add_on") && deepLink.getPlanType().equals("ADD_ON_DATA")))) {
                                        mListOfAvailableDevices.add(0, "Select Group");
                                        mSelectDevice.setText(R.string.select_group_title);
                                    } else {
                                        mListOfAvailableDevices.add(0, "Select Device");
                                    }
                                }
                                // The adapter is built from the label list, placeholder included,
                                // which is what makes spinner position 0 the placeholder.
                                CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(context,
                                        R.layout.spinner_list, mListOfAvailableDevices);
                                customSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                                customSpinnerAdapter.notifyDataSetChanged();
                                mSelectDeviceSpinner.setAdapter(customSpinnerAdapter);

                            }
                        }
                    } else {
                        MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                        // A non-numeric response code makes parseInt throw, which the catch below
                        // turns into a 90014 dialog.
                        int errorCode = Integer.parseInt(responseAccountDetails.getCommon().getResponseCode());
                        // Code 10200 and every other code get the same non-cancelable dialog
                        // showing the service's own description.
                        if (errorCode == 10200) {
                            GenericErrorDialogFragment genericError = new GenericErrorDialogFragment(errorCode, responseAccountDetails.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            genericError.setCancelable(false);
                            genericError.setCustomDialogFragmentListener(mLoginListener);
                            genericErrorDialogCommit(genericError, "Failure");
                        } else {
                            GenericErrorDialogFragment genericError = new GenericErrorDialogFragment(errorCode, responseAccountDetails.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            genericError.setCustomDialogFragmentListener(mLoginListener);
                            genericError.setCancelable(false);
                            genericErrorDialogCommit(genericError, "Failure");
                        }


                    }
                } catch (Exception e) {
                    // Any parse or null-field error lands here: the cached entry is evicted, a
                    // 90014 dialog is shown, and the exception is logged.
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment genericError = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    genericError.setCustomDialogFragmentListener(mLoginListener);
                    genericErrorDialogCommit(genericError, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    // The raw response is encrypted with AESHelper before it is written to the
                    // crash log.
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a reward token is fetched; its listener either opens
        // the external rewards intent or goes home.
        super.onBackPressed();
        performRewardTokenRetrieval();
    }

    @Override
    public void logoff() {
        MyApplication.isLoginRefreshRequired(true);
        GlobalOauthValues.logoff();
        CommonUIGlobalValues.clearMultiLineBillingAccountId();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void getAllEligibleDevices() {
        // Devices are read in account order, so the spinner labels follow that order too.
        for (int i = 0; i < mAccountDetails.getDevices().size(); i++) {
            Device device = mAccountDetails.getDevices().get(i);

            // A device passes unless the deep link is an add-on for the ADD_ON_ILD plan type, in
            // which case only voice-capable devices pass.
            if ((deepLink == null) || (!deepLink.getAction().contains("deep_link_augeo"))
                    || (!deepLink.getPlanType().equals("ADD_ON_ILD")) || (CommonUIUtilities.isDeviceVoiceCapable(device.getDeviceType()))) {
                // The false flag asks CommonUIUtilities to judge a single device, not a group,
                // from its status, lifecycle, reserved flag and flash message.
                if (CommonUIUtilities.isActionsAllowed(device.getDeviceStatus(), device.getLifecycleStatus(), false, device.isReservedLine(), device.getDeviceFlashMessage())) {
                    // The label comes from the nickname, MIN, ESN, SIM ICCID and type; a device
                    // with no SIM passes an empty ICCID.
                    mListOfAvailableDevices.add(CommonUIUtilities.getDeviceNickName(device.getDeviceNickName(), device.getDeviceMin(), device.getDeviceEsn(), (device.getSim() == null) ? "" : device.getSim().getIccid(), device.getDeviceType()));
                    mListOfAvailableActiveDevices.add(device);
                }
            }
        }
    }

    public void getAllEligibleDevicesNotInGroup() {
        for (int i = 0; i < mAccountDetails.getDevices().size(); i++) {
            Device device = mAccountDetails.getDevices().get(i);
            // Grouped devices are skipped here because getAllEligibleGroups lists them once as
            // their group.
            if (!device.isInGroup()) {
                if ((deepLink == null) || (!deepLink.getAction().contains("deep_link_augeo"))
                        || (!deepLink.getPlanType().equals("ADD_ON_ILD")) || (CommonUIUtilities.isDeviceVoiceCapable(device.getDeviceType()))) {
                    if (CommonUIUtilities.isActionsAllowed(device.getDeviceStatus(), device.getLifecycleStatus(), false, device.isReservedLine(), device.getDeviceFlashMessage())) {
                        mListOfAvailableDevices.add(CommonUIUtilities.getDeviceNickName(device.getDeviceNickName(), device.getDeviceMin(), device.getDeviceEsn(), (device.getSim() == null) ? "" : device.getSim().getIccid(), device.getDeviceType()));
                        mListOfAvailableActiveDevices.add(device);
                    }
                }
            }
        }
    }

    public void getAllEligibleGroups() {

        // Only group entries of the combined group-or-device list are used; plain devices come
        // from getAllEligibleDevicesNotInGroup.
        for (int i = 0; i < mGroupDeviceList.getGroupOrDeviceList().size(); i++) {

            if (mGroupDeviceList.getGroupOrDeviceList().get(i).isGroup()) {
                // A group's status is derived by getVirtualGroupStatus while lifecycle, reserved
                // flag and flash message come from its master device; true marks the check as a
                // group check.
                if (CommonUIUtilities.isActionsAllowed(CommonUIUtilities.getVirtualGroupStatus(mGroupDeviceList.getGroupOrDeviceList().get(i)), mGroupDeviceList.getGroupOrDeviceList().get(i).getMasterDevice().getLifecycleStatus(),true,mGroupDeviceList.getGroupOrDeviceList().get(i).getMasterDevice().isReservedLine(), mGroupDeviceList.getGroupOrDeviceList().get(i).getMasterDevice().getDeviceFlashMessage())) {
                    mListOfAvailableDevices.add(mGroupDeviceList.getGroupOrDeviceList().get(i).getGroup().getGroupName());
                    // The group name is shown but its master device is stored, so choosing a group
                    // sends that device's MIN.
                    mListOfAvailableActiveDevices.add(mGroupDeviceList.getGroupOrDeviceList().get(i).getMasterDevice());
                }
            }
        }
    }

    public void performRewardTokenRetrieval() {
        // pd2 stays on until one of the listener's paths stops it; onStop also stops it.
        pd2 = new CustomProgressView(this,false);
        pd2.startCustomProgressDialog();
        tfLogger.add(getClass().toString(), "performRewardTokenRetrieval", "");
        RewardTokenRetrievalRequest request = new RewardTokenRetrievalRequest();
        // Priority 50, one attempt with no retry, and the response may be reused from cache for
        // the configured duration.
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().
                getSpiceManager().execute(request, request.createCacheKey(),
                RestConstants.AUGEO_TOKEN_CACHE_DURATION, new RewardTokenRetrievalListener(request.createCacheKey()));
    }

    private class RewardTokenRetrievalListener implements RequestListener<String> {
        private String cacheKey;

        private RewardTokenRetrievalListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd2.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            // A failed token request falls back to the normal path home with the deep link.
            goHome();
        }

        @Override
        public void onRequestSuccess(String result) {
            pd2.stopCustomProgressDialog();
            if (result == null) {
                // Evicting the null response makes the next back press query the service again.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                goHome();
                return;
            }
            // The response carries an access token, so its body is not logged
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response received");
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseRewardTokenRetrieval responseRewardTokenRetrieval = objectMapper.readValue(result, ResponseRewardTokenRetrieval.class);
                if (responseRewardTokenRetrieval.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    rewardTokenRetrievalResponse = responseRewardTokenRetrieval.getRewardTokenRetrievalResponse();
                    // The access token from the response goes into the intent built by
                    // CommonUIUtilities, and this activity finishes so back does not return here.
                    startActivity(CommonUIUtilities.getAugeoIntent(context, rewardTokenRetrievalResponse.getAccessToken(), null));
                    finish();
                } else {
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    // A non-success status is evicted from cache and treated like a failure.
                    goHome();
                }
            } catch (Exception e) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                goHome();
                // Crash logging runs after goHome, which has already started HomeActivity and
                // called finish.
                writeToCrashlytics(result, e);
            }
        }

    }

    /**
     * Used by the no-eligible-lines dialog: its left button opens HomeActivity without the deep
     * link and closes this activity; the right button does nothing.
     */
    private CustomDialogFragment.CustomDialogFragmentListener noEligibleDevicesListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            try {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Exceptions from starting HomeActivity or finishing are swallowed, leaving the
                // user on this screen.
                finish();
            } catch (Exception ex) {

            }
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {

        }
    };

    /**
     * Used by most error dialogs: the left button dismisses and opens HomeActivity without the
     * deep link. Unlike noEligibleDevicesListener, it does not call finish().
     */
    private CustomDialogFragment.CustomDialogFragmentListener mLoginListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

            dialog.dismiss();
            try {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } catch (Exception ex) {

            }
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {

        }
    };

    /**
     * Only dismisses the dialog, whichever button is pressed.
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
     * Used by the login-failure dialog: left returns home with the deep link, right logs the user
     * off.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListenerWithLogoff = new CustomDialogFragment.CustomDialogFragmentListener(){
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            goHome();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            // Smart lock is turned off before logoff so it is off when the logoff sequence runs.
            CommonUIGlobalValues.setSmartLockEnable(false);
            logoff();
        }
    };

}
