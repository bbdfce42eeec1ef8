/*
 * Runs the app's pre-launch screen. On create it shows a progress dialog and loads a kill-switch
 * JSON config on an IO thread, from cache first and otherwise from the network, then stores the
 * flag for the current brand. After a one-second delay it either opens the terms page or starts
 * the permission flow. The permission flow fills permissionsQue with PermissionData for ungranted
 * permissions that are not marked do-not-display, shows one dialog per entry, and after each
 * answer calls callBackFromPermissionFromPopup, which shows the next entry or calls
 * onRequestPermissionsResultFinal. The runtime_* fields carry the entry on screen between the
 * dialog and the system permission callback, and the flow ends in LaunchUtility.finishLaunch or
 * LaunchActivity.
 */
package com.selnonia.generic.myaccountcommonui.activity.launch;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountcommonui.urban.MyAccountUaTags;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAWS;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.AWSRequest;
import com.urbanairship.UAirship;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.Queue;

public class PreLaunchActivity extends AppCompatActivity {
    private ImageView mIvSplashTop;
    private CustomProgressView pd;
    private LaunchUtility mLaunchUtility;
    private Context context;
    /**
     * Pending permission prompts, taken head-first by startPermissionQueCheck. It is cleared at
     * the start of each checkPermissionsAndInit pass, so a rerun after the settings screen does
     * not duplicate entries. A granted fine-location result can append a background-location entry
     * while the chain is running.
     */
    public Queue<PermissionData> permissionsQue = new LinkedList<PermissionData>();
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int PERMISSIONS_REQUEST = 1;
    /**
     * The runtime_* fields are copies of the PermissionData entry currently on screen.
     * startPermissionQueCheck sets them and the dialog listeners read them when a button is
     * clicked.
     */
    String runtime_heading;
    String runtime_permission;
    String runtime_permissionDisplayStr = "";
    String runtime_denyCheckBox;
    /**
     * showPopUp sets this to its currentStatus argument. The Accept listener reads it at click
     * time: "Continue" requests the permission, and "Continue WithOut Permission" moves to the
     * next entry.
     */
    String runtime_popupCurrentStatus;
    protected SelnoniaLogger tfLogger;

    /**
     * Holds the kill-switch subscription so onDestroy can dispose it, which stops onSuccess or
     * onError, and through them startInit, from running after the activity is gone.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_launch);
        // This logger is closed in onDestroy, after the subscription is disposed.
        tfLogger = new SelnoniaLogger("MyAccount.txt");
        context = this;
        // LaunchUtility gets this activity at construction; setActivity is called again right
        // before each finishLaunch.
        mLaunchUtility = new LaunchUtility(this);
        mIvSplashTop = findViewById(R.id.splash_icon_top);
        // Replaces the splash icon's layout params to give it full width, wrap-content height and
        // vertical centring inside its RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mIvSplashTop.setLayoutParams(layoutParams);

        // Tags the push channel only when install time and last update time match; see
        // isFirstInstall.
        if (isFirstInstall()) {
            MyAccountUaTags.setChannelTagGroup("device_info", "first_install");
        }

        // The kill-switch fetch drives the rest of the launch: both its success path and its error
        // path call startInit. The messaging calls below do not wait for it.
        performAWSImpervaKillSwitch();

        // Only the outcome of the token fetch is logged; the token value itself is not used here.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            tfLogger.add(getClass().toString(),"FCM Subscribe", "failure");
                            return;
                        } else {
                            tfLogger.add(getClass().toString(),"FCM Subscribe", "success");
                        }

                    }
                });

        // Subscribes the device to the "maintenance" messaging topic; the launch does not wait for
        // the subscription to complete.
        FirebaseMessaging.getInstance().subscribeToTopic("maintenance")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        boolean isSuccessful = task.isSuccessful();
                    }
                });
    }

    /**
     * Method make sure user has accept Provider Agreement
     */
    private void startInit() {
        // Runs one second later on the main thread. Without an accepted agreement it goes straight
        // to the terms page. Otherwise it starts the shared spice manager, then runs the
        // permission check, then fetches package info.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!CommonUIGlobalValues.getEndUserAgreementAccepted()) {
                goToTermsPage();
            } else {
                MyApplication.getInstance().startSpiceManager();
                checkPermissionsAndInit();
                mLaunchUtility.fetchPackageInfo();
            }
        }, 1000);
    }

    /**
     * Fetches the kill-switch config and stores the flag for the current brand in
     * GlobalLibraryValues. It continues to startInit whether the fetch, the parse or the pipeline
     * fails. A progress dialog covers the wait, and both observer callbacks stop it before calling
     * startInit.
     */
    public void performAWSImpervaKillSwitch() {
        tfLogger.add(getClass().toString(), "performAWSImpervaKillSwitch", "start");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        AWSRequest request = new AWSRequest(CommonUIGlobalValues.getImpervaKillSwitchsUrl(), "KILL_SWITCH");
        // The callable runs on an IO thread. An exception inside its try block leaves result empty
        // and dataSource at 3, so the failure arrives in onSuccess as an empty result rather than
        // in onError.
        Single.fromCallable(() -> {
            String result = "";
            int dataSource = 2; // 1 = cache, 2 = network, 3 = exception
            try {
                // A cached copy within AWSREQUEST_CACHE_DURATION is used instead of the network.
                // onSuccess writes the body back to the cache only when it parses with status
                // SUCCESS.
                if (MyAccountCacheManager.isDataInCache(request.cacheKey(), RestConstants.AWSREQUEST_CACHE_DURATION)) {
                    //Get the cache results from cache

                    result = MyAccountCacheManager.loadDataFromCache(request.cacheKey(), RestConstants.AWSREQUEST_CACHE_DURATION);
                    tfLogger.add(getClass().toString(), "performAWSImpervaKillSwitch from cache", "result: " + result); //long dataset log
                    dataSource = 1;
                } else {
                    //cache is expired or results aren't cached Get the results from network and then add to cache
                    tfLogger.add(getClass().toString(), "performAWSImpervaKillSwitch form network", "");
                    result = request.loadDataFromNetwork();
                    dataSource = 2;
                }


            } catch (Exception e) {
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                dataSource = 3;
            }

            return new ResponseWithSourceType(result, dataSource);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        // Stopping the dialog first means it closes on every onSuccess outcome: an
                        // empty result, a parse failure or a success.
                        String result = responseWithSourceType.getResult();
                        tfLogger.add(getClass().toString(), "performAWSImpervaKillSwitch",  " ressult: " + result);
                        if (null != pd) {
                            pd.stopCustomProgressDialog();
                        }
                        // An empty result, such as a cache miss followed by a network exception,
                        // skips parsing. The kill switch then keeps whatever value
                        // GlobalLibraryValues already holds.
                        if (null != result && !TextUtils.isEmpty(result)) {
                            ObjectMapper mapper = new ObjectMapper();
                            // Unknown JSON fields are ignored, so extra keys in the config do not
                            // fail the parse.
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {

                                ResponseAWS rootSubObj = mapper.readValue(result, ResponseAWS.class);
                                // If the status or response object is missing, the exception is
                                // thrown here or just below and lands in the catch, which logs it
                                // and falls through to startInit.
                                String serviceResponseCodeTemp = rootSubObj.getStatus().getResponseType();

                                if (serviceResponseCodeTemp.equals(ResponseStatus.SUCCESS)) {
                                    // Only a SUCCESS response is cached and applied; any other
                                    // status leaves both the cache and the flag untouched.
                                    MyAccountCacheManager.saveDataToCache(result, request.cacheKey());
                                    ResponseAWS.Response.ImpervaFeatureEnable impervaFeatureEnable = rootSubObj.getResponse().getImpervaFeatureEnable();
                                    String brand = GlobalLibraryValues.getBrand();
                                    int position;
                                    // Maps the brand string to a slot from 0 to 5, and the second
                                    // switch reads that slot's getter. An unknown brand gets -1,
                                    // matches no case, and leaves the kill switch unchanged. For
                                    // example, brand "WFM" gives position 5, so only the case 5
                                    // getter is read.
                                    switch (brand) {
                                        case "NET10":
                                            position = 0;
                                            break;
                                        case "SELNONIA":
                                            position = 1;
                                            break;
                                        case "STRAIGHT_TALK":
                                            position = 2;
                                            break;
                                        case "TOTAL_WIRELESS":
                                            position = 3;
                                            break;
                                        case "SIMPLE_MOBILE":
                                            position = 4;
                                            break;
                                        case "WFM":
                                            position = 5;
                                            break;
                                        default:
                                            position = -1;
                                            break;
                                    }
                                    switch (position) {
                                        case 0:
                                            // A null value for the brand is skipped, so a config
                                            // that omits the brand keeps the current setting.
                                            if (null != impervaFeatureEnable.getNet10()) {
                                                GlobalLibraryValues.setImpervaKillSwitch(impervaFeatureEnable.getNet10());
                                            }
                                            break;
                                        case 1:
                                            if (null != impervaFeatureEnable.getSelnonia()) {
                                                GlobalLibraryValues.setImpervaKillSwitch(impervaFeatureEnable.getSelnonia());
                                            }
                                            break;
                                        case 2:
                                            if (null != impervaFeatureEnable.getStraightTalk()) {
                                                GlobalLibraryValues.setImpervaKillSwitch(impervaFeatureEnable.getStraightTalk());
                                            }
                                            break;
                                        case 3:
                                            if (null != impervaFeatureEnable.getTotalWireless()) {
                                                GlobalLibraryValues.setImpervaKillSwitch(impervaFeatureEnable.getTotalWireless());
                                            }
                                            break;
                                        case 4:
                                            if (null != impervaFeatureEnable.getSimpleMobile()) {
                                                GlobalLibraryValues.setImpervaKillSwitch(impervaFeatureEnable.getSimpleMobile());
                                            }
                                            break;
                                        case 5:
                                            if (null != impervaFeatureEnable.getWalmartFamily()) {
                                                GlobalLibraryValues.setImpervaKillSwitch(impervaFeatureEnable.getWalmartFamily());
                                            }
                                            break;

                                    }

                                }

                            } catch (Exception e) {
                                if (null != pd) {
                                    pd.stopCustomProgressDialog();
                                }
                                SpiceException spiceException = new SpiceException(e);
                                tfLogger.add(getClass().toString(), " performAWSImpervaKillSwitch onRequestFailure", spiceException.getMessage());
                                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                // The exception text goes through AESHelper.encrypt before it is
                                // passed to crashlyticsLog.
                                String encrypt = AESHelper.encrypt(e.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(encrypt);
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }

                        }

                        // Runs after parsed and unparsed outcomes alike, so the launch continues
                        // even when the config is missing, empty or malformed.
                        startInit();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != pd) {
                            pd.stopCustomProgressDialog();
                        }
                        SpiceException spiceException = new SpiceException(e);
                        tfLogger.add(getClass().toString(), "performAWSImpervaKillSwitch onRequestFailure", spiceException.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        String encrypt = AESHelper.encrypt(e.getMessage());
                        Exception error = new Exception(e);
                        MyAccountFirebaseLogs.crashlyticsLog(encrypt);
                        MyAccountFirebaseLogs.crashlyticsLogException(error);
                        startInit();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any progress dialog LaunchUtility is showing once the activity is no longer
        // visible, for example after finishLaunch or goToTermsPage moves on.
        mLaunchUtility.stopProgressDialog();
    }

    @Override
    public void onDestroy() {
        // Disposing first keeps a pending kill-switch result from reaching the observer, and so
        // startInit and the loggers, after the loggers below are closed.
        mCompositeDisposable.dispose();
        mLaunchUtility.closeTfLogger();
        tfLogger.close();
        super.onDestroy();
    }

    /**
     * This is called to get the result back from the Android settings screen
     * Once he sets the permissions we verify if he gave the permissions
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 345 is the request code setOnActivityResultIntent uses to open the app's settings page.
        // A RESULT_CANCELED return with that code reruns the whole permission check, which
        // rebuilds the queue from the current grants.
        if (resultCode == RESULT_CANCELED && requestCode == 345) {
            checkPermissionsAndInit();
        }
    }

    /**
     * This checks if the permission for phone state is given or not
     * If not we ask the user to give the permissions
     */
    private void checkPermissionsAndInit() {
        // Below API 23 permissions are granted at install time, so the else branch goes straight
        // to the launch hand-off without building a queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clearing first keeps entries from a previous pass from being shown twice when this
            // runs again after the settings screen.
            if (permissionsQue != null) {
                permissionsQue.clear();
            }
            // Logs the current location grant level before the queue is built; it requests
            // nothing.
            locationPermissionEvent();
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                PermissionData deviceData = new PermissionData("PHONE PERMISSIONS", getResources().getString(R.string.permission_required_explanation_phone_state_deny), Manifest.permission.READ_PHONE_STATE, getResources().getString(R.string.permission_required_explanation_phone_state));
                // A permission marked do-not-display, after too many skips or a "don't ask again"
                // denial, is never queued, so the launch continues without prompting for it.
                if (!CommonUIGlobalValues.getDoNotDisplayPermissionsStatus(Manifest.permission.READ_PHONE_STATE)) {
                    permissionsQue.add(deviceData);
                }
            }
            // POST_NOTIFICATIONS exists only from API 33. Below that, and when it is already
            // granted, push notifications are enabled directly instead of being queued.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    PermissionData deviceData = new PermissionData("Notification permission", getResources().getString(R.string.permission_required_explanation_post_notifications_deny), Manifest.permission.POST_NOTIFICATIONS, getResources().getString(R.string.permission_required_explanation_post_notifications));
                    if (!CommonUIGlobalValues.getDoNotDisplayPermissionsStatus(Manifest.permission.POST_NOTIFICATIONS)) {
                        permissionsQue.add(deviceData);
                    }
                } else {
                    UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
                }
            } else {
                UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
            }

            // Any queued entry starts the dialog chain, and the hand-off to the launch then
            // happens in onRequestPermissionsResultFinal instead of here.
            if (permissionsQue.size() > 0) {
                // Popup starting with  device permission and it will ask for rest
                startPermissionQueCheck(permissionsQue);
            } else {
                // Nothing is left to ask, so the phone identifiers are initialised and the launch
                // is handed off right away.
                mLaunchUtility.initMdnIccidEsn();
                // Check if the user has accepted the provider agreement
                if (CommonUIGlobalValues.getEndUserAgreementAccepted()) {
                    mLaunchUtility.setActivity(this);
                    mLaunchUtility.finishLaunch(this);
                } else {
                    goToTermsPage();
                }
            }
        } else {
            // The pre-API-23 path does the same hand-off as the empty-queue branch above.
            mLaunchUtility.initMdnIccidEsn();
            // Check if the user has accepted the provider agreement
            if (CommonUIGlobalValues.getEndUserAgreementAccepted()) {
                mLaunchUtility.setActivity(this);
                mLaunchUtility.finishLaunch(this);
            } else {
                goToTermsPage();
            }
        }
    }


    /**
     * Called once every queued permission has been handled.
     * Applies the granted permissions, then finishes the launch or opens the terms page.
     */
    public void onRequestPermissionsResultFinal() {

        // Identifiers are read only if phone-state access is granted at the end of the chain.
        if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            mLaunchUtility.initMdnIccidEsn();
        }
        // From API 33 the push setting follows the final notification grant and is turned off when
        // the permission was denied or skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
            } else {
                UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
            }
        }

        // Always go back to second screen, If agreement is accepted, if not they go to terms page
        if (CommonUIGlobalValues.getEndUserAgreementAccepted() && permissionsQue.size() <= 0) {
            mLaunchUtility.setActivity(this);
            mLaunchUtility.finishLaunch(this);
        } else {
            goToTermsPage();
        }

    }

    private void goToTermsPage() {
        // CLEAR_TOP with NEW_TASK brings up LaunchActivity, and finishing here keeps Back from
        // returning to the splash screen.
        Intent launchActivityIntent = new Intent(this, LaunchActivity.class);
        launchActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchActivityIntent);
        this.finish();
    }

    public void startPermissionQueCheck(Queue<PermissionData> myPermissionQue) {
        // remove() throws on an empty queue, so callers check size() > 0 first. The head entry is
        // copied into the runtime_* fields and shown with status "Continue" and no settings link.
        PermissionData queElement = myPermissionQue.remove();
        runtime_denyCheckBox = queElement.denyCheckBox;
        runtime_heading = queElement.heading;
        runtime_permission = queElement.permission;
        runtime_permissionDisplayStr = queElement.permissionDisplayString;
        showPopUp("Continue", false);
    }

    /**
     * Builds a two-button dialog for the current runtime_* entry. Accept requests the permission,
     * or moves on when the status is "Continue WithOut Permission". Skip counts a skip and moves
     * on. When permissionDeny is true, the dialog also gets a link to the app settings page.
     */
    public void showPopUp(String currentStatus, boolean permissionDeny) {

        ScrollTextDialog helpCustomDialog = new ScrollTextDialog();
        helpCustomDialog.init();
        helpCustomDialog.setCancelable(false);
        helpCustomDialog.setTwoButtons();
        helpCustomDialog.setRightButtonText("Accept");
        helpCustomDialog.setLeftButtonText("Skip");
        helpCustomDialog.setFields(runtime_heading, runtime_permissionDisplayStr);

        helpCustomDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog dialog) {
                dialog.dismiss();
                // "Continue" requests only this permission, and the answer arrives in
                // onRequestPermissionsResult with PERMISSIONS_REQUEST.
                if (runtime_popupCurrentStatus.equals("Continue")) {
                    ActivityCompat.requestPermissions(PreLaunchActivity.this, new String[]{runtime_permission}, PERMISSIONS_REQUEST);
                } else if (runtime_popupCurrentStatus.equals("Continue WithOut Permission")) {
                    callBackFromPermissionFromPopup();
                    return;
                }
            }
        });

        helpCustomDialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Dialog dialog) {
                dialog.dismiss();
                // Skips are counted per permission. Once the stored count exceeds 2 after the
                // increment, the permission is marked do-not-display and checkPermissionsAndInit
                // stops queuing it. For example, if the count starts at 0, the first two skips
                // still allow later prompts and the third suppresses them.
                CommonUIGlobalValues.incrementSkipCountLocationPermission(runtime_permission);
                if (CommonUIGlobalValues.getSkipCountLocationPermission(runtime_permission) > 2) {
                    CommonUIGlobalValues.setDoNotDisplayPermissionsStatus(runtime_permission);
                }
                callBackFromPermissionFromPopup();
            }
        });

        // Only with permissionDeny true does the dialog offer the settings link;
        // startPermissionQueCheck always passes false.
        if (permissionDeny) {
            helpCustomDialog.setLinktext("Click here to enable access to this functionality.");
            helpCustomDialog.setCustomDialogTextLinkList(new ScrollTextDialog.CustomDialogTextLinkLisetner() {
                @Override
                public void onClickTextLink(Dialog dialog) {
                    dialog.dismiss();
                    // Going to settings does not advance the queue. The return is handled in
                    // onActivityResult, which rebuilds the queue.
                    setOnActivityResultIntent();
                }
            });
        }
        helpCustomDialog.commitDialog(PreLaunchActivity.this, "PreLaunchPermission");
        runtime_popupCurrentStatus = currentStatus;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request carries a single permission, so index 0 of both arrays is the permission
        // that was asked for.
        if (requestCode == PERMISSIONS_REQUEST) {
            // Empty arrays are handled like a skip: nothing is recorded and the chain moves to the
            // next entry.
            if (permissions.length == 0 || grantResults.length == 0) {
                callBackFromPermissionFromPopup();
                return;
            }
            String permission = permissions[0];
            // A denial with no rationale to show marks the permission do-not-display so it is
            // never queued again. A denial that still allows a rationale just moves on, and the
            // permission can be asked again on a later pass.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                // When no rationale should be shown, "Don't ask again" was selected
                switch (permission) {
                    case Manifest.permission.POST_NOTIFICATIONS: {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                                CommonUIGlobalValues.setDoNotDisplayPermissionsStatus(Manifest.permission.POST_NOTIFICATIONS);
                            }
                        }
                    }
                    break;
                    case Manifest.permission.READ_PHONE_STATE: {
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            CommonUIGlobalValues.setDoNotDisplayPermissionsStatus(Manifest.permission.READ_PHONE_STATE);
                        }
                    }
                    break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE: {
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            CommonUIGlobalValues.setDoNotDisplayPermissionsStatus(Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                    }
                    break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            CommonUIGlobalValues.setDoNotDisplayPermissionsStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                    break;
                    case Manifest.permission.READ_MEDIA_IMAGES: {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                                CommonUIGlobalValues.setDoNotDisplayPermissionsStatus(Manifest.permission.READ_MEDIA_IMAGES);
                            }
                        }
                    }
                    break;
                    case Manifest.permission.ACCESS_FINE_LOCATION: {
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            CommonUIGlobalValues.setDoNotDisplayPermissionsStatus(Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    }
                    break;
                    case Manifest.permission.ACCESS_BACKGROUND_LOCATION: {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                                CommonUIGlobalValues.setDoNotDisplayPermissionsStatus(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            }
                        }
                    }
                    break;
                }

                callBackFromPermissionFromPopup();

            } else {
                // A fine-location grant on API 29 or later queues a background-location prompt at
                // the tail, unless background access is already granted or marked do-not-display.
                if ((permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        PermissionData deviceData = new PermissionData("BACKGROUND LOCATION PERMISSION", getResources().getString(R.string.permission_required_explanation_background_location_deny), Manifest.permission.ACCESS_BACKGROUND_LOCATION, getResources().getString(R.string.permission_required_explanation_background_location));
                        if (!CommonUIGlobalValues.getDoNotDisplayPermissionsStatus(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                            permissionsQue.add(deviceData);
                        }
                    }
                }
                callBackFromPermissionFromPopup();
            }

        }
    }

    public void callBackFromPermissionFromPopup() {
        // Advances the chain: it shows the next queued entry or, when none remain, applies the
        // collected results.
        if (permissionsQue.size() > 0) {
            startPermissionQueCheck(permissionsQue);
        } else {
            onRequestPermissionsResultFinal();
        }
    }

    /**
     * One queued prompt. heading and permissionDisplayString fill the dialog, permission is the
     * manifest name that gets requested, and the second constructor argument is stored as
     * denyCheckBox.
     */
    public class PermissionData {
        public String heading;
        public String denyCheckBox;
        public String permission;
        public String permissionDisplayString;

        PermissionData(String heading, String message1, String permission, String permissionDisplayString) {
            this.heading = heading;
            this.denyCheckBox = message1;
            this.permission = permission;
            this.permissionDisplayString = permissionDisplayString;
        }

    }

    /**
     * Opens this app's system details page with request code 345, so onActivityResult can rerun
     * the permission check on return.
     */
    public void setOnActivityResultIntent() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 345);
    }

    /**
     * Returns true when the install time equals the last update time, meaning the package has not
     * been updated since install. A NameNotFoundException for the app's own package is also
     * treated as a first install.
     */
    public boolean isFirstInstall() {
        try {
            long firstInstallTime = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;

            if (firstInstallTime == lastUpdateTime) {
                return true;
            } else
                return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Logs the highest location grant level, checking background first, then fine, otherwise
     * "DENIED". It logs only once the end-user agreement is accepted.
     */
    private void locationPermissionEvent() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (CommonUIGlobalValues.getEndUserAgreementAccepted()) {
                MyAccountFirebaseLogs.setLocationEventLogs("BACKGROUND_LOCATION");
            }
        } else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (CommonUIGlobalValues.getEndUserAgreementAccepted()) {
                MyAccountFirebaseLogs.setLocationEventLogs("FINE_LOCATION");
            }
        } else {
            if (CommonUIGlobalValues.getEndUserAgreementAccepted()) {
                MyAccountFirebaseLogs.setLocationEventLogs("DENIED");
            }
        }
    }
}
