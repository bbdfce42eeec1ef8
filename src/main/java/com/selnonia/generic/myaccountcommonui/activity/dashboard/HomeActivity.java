package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.NavigationDrawer.NavigationDrawerFragment;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.localnotification.LocalNotificationUtil;
import com.selnonia.generic.myaccountcommonui.mapping.MappingStoreMapActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.IldRetryJobIntentService;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList;
import com.selnonia.generic.myaccountlibrary.pega.PegaJobIntentService;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseFetchCapacity;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRenewalEnquiry;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountMultiLine;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Discounts;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.DeleteDeviceRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.EditDeviceNickNameRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.EditGroupNickNameRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.FetchCapacity;
import com.selnonia.generic.myaccountlibrary.restrequest.OtaPendingRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RenewalInquiryRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RewardTokenRetrievalRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ServiceDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The dashboard. It loads the account (or, with nobody logged in, the line of this phone), shows it
 * in AccountDashboardFragment, which opens DeviceOrGroupDetailsFragment for a line, and runs the
 * requests both fragments ask for: usage, ILD, service details, capacity, nickname, delete,
 * rewards token and Pega offers. A DeepLink passed in the "deep_link" extra is handed to the
 * dashboard fragment, which routes it.
 */
public class HomeActivity extends BaseUIActivity {

    private static final String DASHBOARD_TAG = "ACCOUNT_DASHBOARD_TAG";
    private static final int LOGIN_REQUEST = 1;
    private static final int MAPS_PERMISSION_REQUEST = 568;

    /**
     * The lines of the account shown now; screens started from the dashboard read it.
     */
    public static GroupDeviceList groupDeviceList;
    private static ArrayList<Discounts> discount = new ArrayList<>();

    private Context context;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private boolean isLoyaltyRewardsEnrolled;
    private BillingAccountMultiLine billingAccount;
    private DeepLink deepLink = new DeepLink();
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private CustomProgressView pd;
    private CustomProgressView pd2;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private boolean expiryReminderStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_home);
        readIntent(getIntent());
        setUpActionBarWithNavigationDrawer(getResources().getString(R.string.home_activity_title));
        MyApplication.isLoginRefreshRequired(false);
        if (savedInstanceState == null || groupDeviceList == null) {
            loadAccount();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
        MyApplication.isLoginRefreshRequired(false);
        loadAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by log off and by a login with another account while this screen was below.
        if (MyApplication.isLoginRefreshRequired()) {
            MyApplication.isLoginRefreshRequired(false);
            loadAccount();
        }
        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.ActivityHomeScreen_updateMenu(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST) {
            onActivityResultR01(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            setUpActionBarWithNavigationDrawer(getResources().getString(R.string.home_activity_title));
        } else {
            super.onBackPressed();
        }
    }

    private void readIntent(Intent intent) {
        DeepLink link = intent.getParcelableExtra("deep_link");
        deepLink = link == null ? new DeepLink() : link;
        // After an activation the new line is opened directly.
        String jumpToEsn = intent.getStringExtra("jump_to_esn");
        if (jumpToEsn != null && !jumpToEsn.isEmpty() && deepLink.getAction().isEmpty()) {
            deepLink.setAction("deep_link_ua_action_go_to_dashboard");
            deepLink.setDeviceId(jumpToEsn);
        }
    }

    //****************************
    //* Action bar and drawer *
    //****************************

    /**
     * The toolbar and drawer are set up once; later calls, as from the line details screen, only
     * change the title.
     */
    public void setUpActionBarWithNavigationDrawer(String title) {
        if (mNavigationDrawerFragment != null) {
            TextView titleView = findViewById(R.id.toolbar_title);
            titleView.setText(title);
            titleView.setContentDescription(title);
            return;
        }
        setActionBarToolBar(title);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
        }
    }

    //****************************
    //* Login *
    //****************************

    public void fullScreenLogin() {
        Intent intent = new Intent(context, LoginPopupActivity.class);
        intent.putExtra("Login_Full_Screen", true);
        intent.putExtra("Retrun_result", false);
        intent.putExtra("PARENT_CLASS", getClass().getName());
        startActivity(intent);
    }

    private final CustomDialogFragment.CustomDialogFragmentListener loginErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            fullScreenLogin();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
            fullScreenLogin();
        }
    };

    private void showError(int errorCode, String description, CustomDialogFragment.CustomDialogFragmentListener listener, String tag) {
        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode, description, getResources().getString(R.string.ok), null);
        errorDialog.setCustomDialogFragmentListener(listener);
        genericErrorDialogCommit(errorDialog, tag);
    }

    //****************************
    //* Account *
    //****************************

    /**
     * A logged-in account loads its account details; otherwise the default line, or the line of
     * this phone, is validated and shown alone.
     */
    private void loadAccount() {
        if (GlobalOauthValues.isLoggedIn() && GlobalOauthValues.isAccountIdPresent()) {
            performAccountDetailsRequest(GlobalOauthValues.getAccountId());
        } else {
            performValidateDeviceRequest();
        }
    }

    public void performAccountDetailsRequest(String accountId) {
        tfLogger.add(getClass().toString(), "performAccountDetailsRequest", "accountId: " + accountId);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        AccountDetailsRequest request = new AccountDetailsRequest(accountId);
        request.setPriority(0);
        request.setRetryPolicy(null);
        // While the account cache is valid, a cached copy within ACCOUNT_DETAILS_CACHE_DURATION
        // may answer the request. Otherwise a duration of -1 is passed.
        if (CommonUIGlobalValues.isAccountCacheValid()) {
            MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(), RestConstants.ACCOUNT_DETAILS_CACHE_DURATION.intValue(), new AccountDetailListener(request.createCacheKey()));
        } else {
            MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(), -1L, new AccountDetailListener(request.createCacheKey()));
        }
    }

    private class AccountDetailListener implements RequestListener<String> {
        private final String cacheKey;

        AccountDetailListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                showError(errorCode, null, logoffListener, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                showError(90014, null, logoffListener, "Response Result null");
                return;
            }
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseAccountDetails responseAccountDetails = objectMapper.readValue(result, ResponseAccountDetails.class);
                if (responseAccountDetails.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    responseAccountDetails.validateGroupDeviceList();
                    ResponseAccountDetails.AccountDetails accountDetails = responseAccountDetails.getResponse();
                    if (accountDetails.getDevices().size() > 0) {
                        loyaltyRewardsInfo = accountDetails.getLoyaltyRewardsInfo();
                        isLoyaltyRewardsEnrolled = accountDetails.getIsLoyaltyRewardsEnrolled();
                        if (CommonUIGlobalValues.isMultiLine() && accountDetails.getBillingAccountMultiLine() != null) {
                            billingAccount = accountDetails.getBillingAccountMultiLine();
                            CommonUIGlobalValues.setMultiLineBillingAccountId(billingAccount.getId());
                        }
                        groupDeviceList = new GroupDeviceList(accountDetails);
                        // The account's default line is the one the widget and the notification
                        // show when no favorite is set.
                        for (Device device : accountDetails.getDevices()) {
                            if (device.getAccountDetailsDefaultDevice()) {
                                CommonUIGlobalValues.DeviceIds ids = new CommonUIGlobalValues.DeviceIds();
                                ids.clearIds();
                                ids.setDeviceMin(device.getDeviceMin());
                                ids.setDeviceEsn(device.getDeviceEsn());
                                ids.setDeviceNickName(device.getDeviceNickName());
                                CommonUIGlobalValues.setAccountDefaultIds(ids);
                            }
                        }
                        CommonUIGlobalValues.isAccountCacheValid(true);
                        showDashboard();
                    } else {
                        MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                        showError(90620, responseAccountDetails.getCommon().getResponseDescription(), logoffListener, "No Devices");
                    }
                } else {
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    int errorCode = Integer.parseInt(responseAccountDetails.getCommon().getResponseCode());
                    showError(errorCode, responseAccountDetails.getCommon().getResponseDescription(), logoffListener, "Error on Response");
                }
            } catch (Exception e) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                showError(90014, null, logoffListener, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    /**
     * Without a login only one line is shown: the favorite or last validated line, else the line
     * of this phone read at launch. With none known, the login screen opens.
     */
    private void performValidateDeviceRequest() {
        CommonUIGlobalValues.DeviceIds ids = CommonUIGlobalValues.getDefaultDisplayIds();
        String min = ids.getDeviceMin();
        String esn = ids.getDeviceEsn();
        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(esn)) {
            min = CommonUIGlobalValues.getSimMdn();
            esn = CommonUIGlobalValues.getEsnFromDevice();
        }
        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(esn)) {
            fullScreenLogin();
            return;
        }
        tfLogger.add(getClass().toString(), "performValidateDeviceRequest", "min: " + min);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        ValidateDeviceRequest request = new ValidateDeviceRequest(TextUtils.isEmpty(min) ? null : min, TextUtils.isEmpty(esn) ? null : esn);
        request.setPriority(0);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new ValidateDeviceListener());
    }

    private class ValidateDeviceListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                showError(errorCode == -1 ? 90015 : errorCode, null, loginErrorListener, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                showError(90014, null, loginErrorListener, "Response Result null");
                return;
            }
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseValidatedDevice validatedDevice = objectMapper.readValue(result, ResponseValidatedDevice.class);
                if (validatedDevice.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    validatedDevice.validateValidatedDevice();
                    Device device = validatedDevice.getResponse();
                    CommonUIGlobalValues.DeviceIds ids = new CommonUIGlobalValues.DeviceIds();
                    ids.clearIds();
                    ids.setDeviceMin(device.getDeviceMin());
                    ids.setDeviceEsn(device.getDeviceEsn());
                    ids.setDeviceNickName(device.getDeviceNickName());
                    CommonUIGlobalValues.setValidatedIds(ids);
                    loyaltyRewardsInfo = null;
                    isLoyaltyRewardsEnrolled = false;
                    billingAccount = null;
                    groupDeviceList = new GroupDeviceList(device);
                    showDashboard();
                } else {
                    int errorCode = Integer.parseInt(validatedDevice.getCommon().getResponseCode());
                    showError(errorCode, validatedDevice.getCommon().getResponseDescription(), loginErrorListener, "Error on Response");
                }
            } catch (Exception e) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                showError(90014, null, loginErrorListener, "Invalid Response");
                writeToCrashlytics(result, e);
            }
        }
    }

    /**
     * Replaces whatever the container shows with a fresh dashboard for groupDeviceList and hands
     * it the pending deep link, then asks for the usage of the lines.
     */
    private void showDashboard() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        AccountDashboardFragment dashboardFragment = new AccountDashboardFragment();
        Bundle args = new Bundle();
        args.putParcelable("groupordevice", groupDeviceList);
        args.putParcelable("loyaltyRewardsInfo", loyaltyRewardsInfo);
        args.putBoolean("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
        args.putParcelable("billingAccountDetailsMultiline", billingAccount);
        args.putString("PARENT_CLASS", getClass().getName());
        args.putParcelable("deep_link", deepLink);
        dashboardFragment.setArguments(args);
        fragmentManager.beginTransaction().replace(R.id.dash_fragment_container, dashboardFragment, DASHBOARD_TAG).commitAllowingStateLoss();
        deepLink = new DeepLink();
        setUpActionBarWithNavigationDrawer(getResources().getString(R.string.home_activity_title));
        refreshDataUsages(groupDeviceList, CommonUIGlobalValues.isUbiAutoRequestDiable());
        // The default line is known now: the expiry reminder checks its service end and sets the
        // first alarm, once for this screen.
        if (!expiryReminderStarted) {
            expiryReminderStarted = true;
            LocalNotificationUtil.startServiceForExpDate(this);
        }
    }

    private AccountDashboardFragment getDashboardFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(DASHBOARD_TAG);
        return fragment instanceof AccountDashboardFragment ? (AccountDashboardFragment) fragment : null;
    }

    private DeviceOrGroupDetailsFragment getDetailsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.dash_fragment_container);
        if (fragment instanceof DeviceOrGroupDetailsFragment && ((DeviceOrGroupDetailsFragment) fragment).hasOnCreateViewBeenCalled()) {
            return (DeviceOrGroupDetailsFragment) fragment;
        }
        return null;
    }

    /**
     * Redraws the dashboard list and, when one is open, the line details from groupDeviceList.
     */
    public void refreshFragments(boolean refreshDashboard, boolean setLineSelectFlow) {
        AccountDashboardFragment dashboardFragment = getDashboardFragment();
        if (refreshDashboard && dashboardFragment != null && dashboardFragment.hasOnCreateViewBeenCalled()) {
            dashboardFragment.refreshAccountDashboard(groupDeviceList, isLoyaltyRewardsEnrolled, loyaltyRewardsInfo, billingAccount);
        }
        DeviceOrGroupDetailsFragment detailsFragment = getDetailsFragment();
        if (detailsFragment != null) {
            detailsFragment.refreshDeviceDetails(setLineSelectFlow, groupDeviceList, loyaltyRewardsInfo, isLoyaltyRewardsEnrolled);
        }
    }

    public LoyaltyRewardsInfo getLprData() {
        return loyaltyRewardsInfo;
    }

    public boolean isLoyaltyRewardsEnrolled() {
        return isLoyaltyRewardsEnrolled;
    }

    public static ArrayList<Discounts> getDiscount() {
        return discount;
    }

    /**
     * Lines of the account that are active, counted over every group and single line.
     */
    public int getTotalActiveDevices() {
        int count = 0;
        if (groupDeviceList != null) {
            for (GroupDeviceList.GroupOrDevice element : groupDeviceList.getGroupOrDeviceList()) {
                for (Device device : element.getDeviceList()) {
                    if ("DEVICE_ACTIVE".equalsIgnoreCase(device.getDeviceStatus())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    //****************************
    //* Usage (UBI) *
    //****************************

    /**
     * Asks for the usage balance of one line; the answer is kept in MyApplication under the ESN,
     * or the MIN when there is no ESN, where both fragments look it up.
     *
     * @param saveResults    keep the answer in preferences too, as done for the default line
     * @param isCacheRequest only read a cached answer, without a network call
     */
    public void refreshDataUsage(Device device, boolean saveResults, boolean isCacheRequest) {
        String key = (device.getDeviceEsn() != null && device.getDeviceEsn().length() > 0) ? device.getDeviceEsn() : device.getDeviceMin();
        boolean isDefault = device.getDeviceEsn() != null && device.getDeviceEsn().equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn());
        UBIRetryJobIntentService.enqueueWork(this, CommonUIGlobalValues.getUbiCacheDuration(),
                CommonUIGlobalValues.getUbiRetryOneDelay(), CommonUIGlobalValues.getUbiRetryTwoDelay(),
                CommonUIGlobalValues.getUbiRetryThreeDelay(), CommonUIGlobalValues.getUbiRetryFourDelay(),
                CommonUIGlobalValues.getUbiRetryCount(), device.getDeviceMin(), device.getDeviceEsn(), key,
                saveResults || isDefault, isCacheRequest, new UbiResultReceiver());
    }

    /**
     * Usage of every active line that shows usage: single lines, and the master line of a group.
     */
    public void refreshDataUsages(GroupDeviceList devicesList, boolean isCacheRequest) {
        if (devicesList == null) {
            return;
        }
        for (GroupDeviceList.GroupOrDevice element : devicesList.getGroupOrDeviceList()) {
            Device device = element.getMasterDevice();
            if (device != null && "DEVICE_ACTIVE".equals(device.getDeviceStatus())
                    && CommonUIUtilities.deviceTypeAllowedForUbi(device.getDeviceType())) {
                refreshDataUsage(device, false, isCacheRequest);
            }
        }
    }

    /**
     * Makes the chosen default line the one whose usage is kept for the widget.
     */
    public void performMarkDefaultDeviceRequest(CommonUIGlobalValues.DeviceIds deviceIds) {
        tfLogger.add(getClass().toString(), "performMarkDefaultDeviceRequest", "esn: " + deviceIds.getDeviceEsn());
        String key = !TextUtils.isEmpty(deviceIds.getDeviceEsn()) ? deviceIds.getDeviceEsn() : deviceIds.getDeviceMin();
        UBIRetryJobIntentService.enqueueWork(this, CommonUIGlobalValues.getUbiCacheDuration(),
                CommonUIGlobalValues.getUbiRetryOneDelay(), CommonUIGlobalValues.getUbiRetryTwoDelay(),
                CommonUIGlobalValues.getUbiRetryThreeDelay(), CommonUIGlobalValues.getUbiRetryFourDelay(),
                CommonUIGlobalValues.getUbiRetryCount(), deviceIds.getDeviceMin(), deviceIds.getDeviceEsn(), key,
                true, false, new UbiResultReceiver());
    }

    private class UbiResultReceiver extends ResultReceiver {
        UbiResultReceiver() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultData == null || isFinishing() || isDestroyed()) {
                return;
            }
            UBIGlobalResponse response = resultData.getParcelable(UBIRetryJobIntentService.RESPONSE_UBI_DATA);
            if (response != null) {
                MyApplication.getInstance().addUbiGlobalResponses(response);
            }
            AccountDashboardFragment dashboardFragment = getDashboardFragment();
            if (dashboardFragment != null && dashboardFragment.hasOnCreateViewBeenCalled() && dashboardFragment.isVisible()) {
                dashboardFragment.refreshAccountDashboard();
            }
            DeviceOrGroupDetailsFragment detailsFragment = getDetailsFragment();
            if (detailsFragment != null) {
                detailsFragment.setUsageBalanceDisplay(false);
            }
        }
    }

    //****************************
    //* ILD, service details, capacity *
    //****************************

    public void performIldUsageRequest(String min, final String esn) {
        IldRetryJobIntentService.enqueueWork(this, CommonUIGlobalValues.getIldCacheDuration(),
                CommonUIGlobalValues.getIldRetryOneDelay(), CommonUIGlobalValues.getIldRetryTwoDelay(),
                CommonUIGlobalValues.getIldRetryCount(), min, esn, new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        DeviceOrGroupDetailsFragment detailsFragment = getDetailsFragment();
                        if (detailsFragment == null) {
                            return;
                        }
                        if (resultCode == IldRetryJobIntentService.MSG_SUCCESS && resultData != null) {
                            ILDResponse ildResponse = resultData.getParcelable(IldRetryJobIntentService.RESPONSE_ILD_DATA);
                            detailsFragment.refreshIldAddOn(esn, ildResponse, "NONE");
                        } else {
                            detailsFragment.refreshIldAddOn(esn, null, "ERROR");
                        }
                    }
                });
    }

    public void performServiceDetailsRequest(final String esn) {
        tfLogger.add(getClass().toString(), "performServiceDetailsRequest", "esn: " + esn);
        ServiceDetailsRequest request = new ServiceDetailsRequest(GlobalOauthValues.getAccountId(), esn);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new RequestListener<String>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
                DeviceOrGroupDetailsFragment detailsFragment = getDetailsFragment();
                if (detailsFragment != null) {
                    detailsFragment.refreshServiceDetails(esn, null, "ERROR");
                }
            }

            @Override
            public void onRequestSuccess(String result) {
                DeviceOrGroupDetailsFragment detailsFragment = getDetailsFragment();
                if (detailsFragment == null) {
                    return;
                }
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseServiceDetails responseServiceDetails = objectMapper.readValue(result, ResponseServiceDetails.class);
                    if (responseServiceDetails.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        detailsFragment.refreshServiceDetails(esn, responseServiceDetails.getResponse(), "NONE");
                    } else {
                        detailsFragment.refreshServiceDetails(esn, null, "ERROR");
                    }
                } catch (Exception e) {
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    detailsFragment.refreshServiceDetails(esn, null, "ERROR");
                }
            }
        });
    }

    /**
     * Asks the multi-line billing account's next renewal, its amount and date, for the
     * dashboard's renewal card.
     */
    public void performRenewalInquiryRequest(String zipCode) {
        tfLogger.add(getClass().toString(), "performRenewalInquiryRequest", "zipCode: " + zipCode);
        RenewalInquiryRequest request = new RenewalInquiryRequest("BAN", CommonUIGlobalValues.getMultiLineBillingAccountId(), zipCode, false);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new RequestListener<String>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
                AccountDashboardFragment dashboardFragment = getDashboardFragment();
                if (dashboardFragment != null && dashboardFragment.isVisible()) {
                    dashboardFragment.refreshCustomerBillDetails(null, "ERROR");
                }
            }

            @Override
            public void onRequestSuccess(String result) {
                AccountDashboardFragment dashboardFragment = getDashboardFragment();
                if (dashboardFragment == null || !dashboardFragment.isVisible()) {
                    return;
                }
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseRenewalEnquiry renewalEnquiry = objectMapper.readValue(result, ResponseRenewalEnquiry.class);
                    if (renewalEnquiry.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        dashboardFragment.refreshCustomerBillDetails(renewalEnquiry.getResponse().getBillingAccount().getCustomerBill(), "NONE");
                    } else {
                        dashboardFragment.refreshCustomerBillDetails(null, "ERROR");
                    }
                } catch (Exception e) {
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    dashboardFragment.refreshCustomerBillDetails(null, "ERROR");
                }
            }
        });
    }

    public void performFetchCapacityHomeInternet(final String esn) {
        tfLogger.add(getClass().toString(), "performFetchCapacityHomeInternet", "ESN" + esn);
        FetchCapacity fetchCapacityRequest = new FetchCapacity(esn);
        Single.fromCallable(() -> {
            String jsonResponse = "";
            try {
                jsonResponse = fetchCapacityRequest.loadDataFromNetwork();
            } catch (Exception e) {
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
            return new ResponseWithSourceType(jsonResponse, ResponseWithSourceType.SOURCE_NETWORK);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        String response = responseWithSourceType.getResult();
                        if (response == null || TextUtils.isEmpty(response)) {
                            return;
                        }
                        ObjectMapper objectMapper = new ObjectMapper();
                        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                        try {
                            ResponseStatus result = objectMapper.readValue(response, ResponseEmpty.class).getStatus();
                            // Codes "4" and "32004" carry the capacity as a success does.
                            if (result.getResponseType().equals(ResponseStatus.SUCCESS) || result.getResponseCode().equals("4") || result.getResponseCode().equals("32004")) {
                                ResponseFetchCapacity fetchCapacity = objectMapper.readValue(response, ResponseFetchCapacity.class);
                                DeviceOrGroupDetailsFragment detailsFragment = getDetailsFragment();
                                if (detailsFragment != null) {
                                    detailsFragment.updateFetchCapacityDetails(fetchCapacity.getCapacityReserved());
                                }
                            }
                        } catch (Exception e) {
                            tfLogger.add(getClass().toString(), "performFetchCapacity", e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        tfLogger.add(getClass().toString(), "onRequestFailure", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * The carrier update of a line is resent to the server; the account is read again when the
     * server takes it.
     */
    public void performOTAPendingRequest(String min, String esn) {
        tfLogger.add(getClass().toString(), "performOTAPendingRequest", "min: " + min + " esn: " + esn);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        OtaPendingRequest request = new OtaPendingRequest(min, esn);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new AccountChangeListener());
    }

    //****************************
    //* Nickname, delete *
    //****************************

    /**
     * The nickname is sent to the server; when the server takes it, it is kept in the stored ids
     * that carry it and the account is read again.
     */
    public void performEditNickNameRequest(String esn, String min, String newNickname) {
        tfLogger.add(getClass().toString(), "performEditNickNameRequest", "esn: " + esn);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        EditDeviceNickNameRequest request = new EditDeviceNickNameRequest(newNickname, esn, GlobalOauthValues.getAccountId());
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new AccountChangeListener() {
            @Override
            void onChangeTaken() {
                CommonUIGlobalValues.DeviceIds favorite = CommonUIGlobalValues.getFavoriteDevice();
                if (esn != null && esn.equals(favorite.getDeviceEsn())) {
                    favorite.setDeviceNickName(newNickname);
                    CommonUIGlobalValues.setFavoriteDevice(favorite);
                }
            }
        });
    }

    public void performEditGroupNickNameRequest(String newNickname, String groupId) {
        tfLogger.add(getClass().toString(), "performEditGroupNickNameRequest", "groupId: " + groupId);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        EditGroupNickNameRequest request = new EditGroupNickNameRequest(newNickname, groupId, GlobalOauthValues.getAccountId());
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new AccountChangeListener());
    }

    public void performDeleteDeviceRequest(String esn, String accountId, boolean removeFromGroup) {
        tfLogger.add(getClass().toString(), "performDeleteDeviceRequest", "esn: " + esn);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        DeleteDeviceRequest request = new DeleteDeviceRequest(esn, accountId, removeFromGroup);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new AccountChangeListener());
    }

    /**
     * A change to the account is followed by a fresh read of the account.
     */
    private class AccountChangeListener implements RequestListener<String> {
        /** What this side keeps of the change once the server takes it. */
        void onChangeTaken() {
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                doNothingErrorDialog(errorCode == -1 ? 90015 : errorCode);
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseStatus status = objectMapper.readValue(result, ResponseEmpty.class).getStatus();
                if (status.getResponseType().equals(ResponseStatus.SUCCESS)) {
                    onChangeTaken();
                    CommonUIGlobalValues.isAccountCacheValid(false);
                    loadAccount();
                } else {
                    doNothingErrorDialog(Integer.parseInt(status.getResponseCode()), status.getResponseDescription());
                }
            } catch (Exception e) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                doNothingErrorDialog(90014);
            }
        }
    }

    //****************************
    //* Rewards *
    //****************************

    /**
     * Gets a rewards token and opens the rewards site at the given path.
     */
    public void performRewardTokenRetrieval(final String path) {
        pd2 = new CustomProgressView(this, false);
        pd2.startCustomProgressDialog();
        RewardTokenRetrievalRequest request = new RewardTokenRetrievalRequest();
        request.setPriority(50);
        request.setRetryPolicy(null);
        final String cacheKey = request.createCacheKey();
        MyApplication.getInstance().getSpiceManager().execute(request, cacheKey, RestConstants.AUGEO_TOKEN_CACHE_DURATION, new RequestListener<String>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                pd2.stopCustomProgressDialog();
                int errorCode = requestFailureExceptionCheck(spiceException);
                if (errorCode > -10) {
                    doNothingErrorDialog(errorCode == -1 ? 90015 : errorCode);
                }
            }

            @Override
            public void onRequestSuccess(String result) {
                pd2.stopCustomProgressDialog();
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseRewardTokenRetrieval response = objectMapper.readValue(result, ResponseRewardTokenRetrieval.class);
                    if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        startActivity(CommonUIUtilities.getAugeoIntent(context, response.getRewardTokenRetrievalResponse().getAccessToken(), path));
                    } else {
                        MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                        doNothingErrorDialog(Integer.parseInt(response.getStatus().getResponseCode()), response.getStatus().getResponseDescription());
                    }
                } catch (Exception e) {
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    doNothingErrorDialog(90014);
                    writeToCrashlytics(result, e);
                }
            }
        });
    }

    //****************************
    //* Pega offers *
    //****************************

    public void refreshPegaOffer(Device device) {
        performPegaRequest(device, PegaJobIntentService.ACTION_GET_PEGA_OFFER);
    }

    public void rejectPegaOffer(Device device) {
        performPegaRequest(device, PegaJobIntentService.ACTION_REJECT_PEGA_OFFER);
    }

    public void clickPegaOffer(Device device) {
        performPegaRequest(device, PegaJobIntentService.ACTION_CLICK_PEGA_OFFER);
    }

    private void performPegaRequest(Device device, final String action) {
        PegaJobIntentService.enqueueWork(this, device.getDeviceMin(), action, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                DeviceOrGroupDetailsFragment detailsFragment = getDetailsFragment();
                if (resultCode != PegaJobIntentService.MSG_SUCCESS || resultData == null || detailsFragment == null) {
                    return;
                }
                PegaAccountOfferList.PegaOffer pegaOffer = resultData.getParcelable(PegaJobIntentService.RESPONSE_PEGA_OFFER);
                switch (action) {
                    case PegaJobIntentService.ACTION_GET_PEGA_OFFER:
                        detailsFragment.refreshPegaOffer(pegaOffer);
                        break;
                    case PegaJobIntentService.ACTION_REJECT_PEGA_OFFER:
                        detailsFragment.rejectedPegaOffer(pegaOffer);
                        break;
                    case PegaJobIntentService.ACTION_CLICK_PEGA_OFFER:
                        detailsFragment.clickedPegaOffer(pegaOffer);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //****************************
    //* Store locator *
    //****************************

    public void checkPermissionForMaps() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ScrollTextDialog scrollTextDialog = new ScrollTextDialog();
            scrollTextDialog.init();
            scrollTextDialog.setCancelable(false);
            scrollTextDialog.setTwoButtons();
            scrollTextDialog.setRightButtonText(getResources().getString(R.string.ok));
            scrollTextDialog.setLeftButtonText(getResources().getString(R.string.cancel));
            scrollTextDialog.setFields(getResources().getString(R.string.location_permission_required),
                    getResources().getString(R.string.permission_required_explanation_fine_location));
            scrollTextDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
                @Override
                public void onNegativeButtonClick(Dialog dialog) {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MAPS_PERMISSION_REQUEST);
                }
            });
            scrollTextDialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {
                @Override
                public void onPositiveButtonClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            scrollTextDialog.commitDialog(this, "HomeActivityPermission");
        } else {
            openStoreMap();
        }
    }

    private void openStoreMap() {
        Intent intent = new Intent(context, MappingStoreMapActivity.class);
        intent.putExtra("PARENT_CLASS", getClass().getName());
        intent.putExtra("Calling_Activity", "MappingStoreMapActivity");
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MAPS_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GlobalLibraryValues.setLocPermission("FINE_LOCATION");
                openStoreMap();
            } else {
                GlobalLibraryValues.setLocPermission("DENIED");
            }
        }
    }
}
