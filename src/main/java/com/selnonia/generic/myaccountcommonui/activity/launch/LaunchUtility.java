/*
 * Runs the start-up checks for a launch screen and then routes the user onward. The context given
 * to the constructor is cast to Activity and AppCompatActivity throughout, so it must be one.
 * finishLaunch checks Google Play services, then connectivity, then shows a progress view and
 * reads the Firebase config. Its callback versionCompatibility stops that view and opens
 * MaintenanceActivity for a required update, shows a suggested-update dialog, or opens
 * HomeActivity. fetchPackageInfo and initMdnIccidEsn log the app version and copy phone
 * identifiers into CommonUIGlobalValues, while the dialog listeners open Play, open settings or
 * finish the activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.launch;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.ui.CheckBoxDialog;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.utils.ConnectionUtil;
import com.urbanairship.UAirship;

import java.util.List;

/**
 * Implements ProviderInstallListener so checkPlayServices can pass itself to the background
 * security provider install.
 */
public class LaunchUtility implements ProviderInstaller.ProviderInstallListener {

    private Context context;
    /**
     * Created lazily by getTfLogger, so read it through that method rather than directly.
     */
    protected SelnoniaLogger tfLogger = null;
    /**
     * Set by finishLaunch only after the network check passes; stopProgressDialog allows it to be
     * null.
     */
    private CustomProgressView pd;
    /**
     * Request code sent with Google's error dialog when a provider install fails.
     */
    private static final int ERROR_DIALOG_REQUEST_CODE = 1;
    private List<String> versions;
    /**
     * The suggested-update dialog is built on this activity, so set it with setActivity before
     * finishLaunch runs.
     */
    private AppCompatActivity mActivity;

    public LaunchUtility(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected SelnoniaLogger getTfLogger() {
        if (tfLogger == null) {
            tfLogger = new SelnoniaLogger("MyAccount.txt");
        }
        return tfLogger;
    }

    protected void fetchPackageInfo() {
        String methodNormalFlow = " Version Name:";
        String versionName;
        int versionCode;
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
            // The long version code is cast to int, keeping only its low 32 bits.
            versionCode = (int) PackageInfoCompat.getLongVersionCode(packageInfo);
            methodNormalFlow = methodNormalFlow + versionName + " Version Code:" + versionCode;
            // The version is logged only on success; a failed lookup is swallowed by the catch
            // below and nothing is written.
            getTfLogger().add(getClass().toString(), "Launched !!!!!!", methodNormalFlow);
        }
        catch (Exception ex) {
        }
    }

    /**
     * Nothing is read unless READ_PHONE_STATE is granted. Any exception from the telephony calls
     * is swallowed, leaving the remaining globals unset.
     */
    protected void initMdnIccidEsn() {
        try {
            TelephonyManager tMgr = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            int check = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
            if (check == PackageManager.PERMISSION_GRANTED) {
                if (tMgr.getLine1Number() != null) {
                    String simMdn = String.valueOf(tMgr.getLine1Number());
                    // Numbers shorter than 10 characters are not stored. Longer ones keep their
                    // last 10, so a 12-character "+1" followed by ten digits stores just the ten
                    // digits.
                    if (simMdn.length() >= 10) {
                        if (simMdn.length() > 10) {
                            simMdn = simMdn.substring(simMdn.length() - 10);
                        }
                        CommonUIGlobalValues.setSimMdn(simMdn);
                    }
                }
                // If this call throws, the ESN step below is skipped too, because both share the
                // one try block.
                String simSerialNumber = tMgr.getSimSerialNumber();
                if (simSerialNumber != null) {
                    CommonUIGlobalValues.setSimSerialNumber(simSerialNumber);
                }
                String esn = getDeviceId();
                // Empty identifiers are treated like null and are not stored.
                if(esn != null && !esn.isEmpty()){
                    CommonUIGlobalValues.setEsnFromDevice(esn);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the IMEI for GSM or the MEID for CDMA on API 26 and above, and null for any other
     * phone type. Below API 26 it uses the legacy getDeviceId. It also returns null when the
     * permission is missing.
     */
    private String getDeviceId() {
        String deviceId = null;
        int check = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
        if (check == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int phoneType = telephonyManager.getPhoneType();
                if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                    deviceId = telephonyManager.getImei();/*GSM*/
                }
                if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                    deviceId = telephonyManager.getMeid();/*CDMA*/
                }
            } else {
                deviceId = telephonyManager.getDeviceId();
            }
        }
        return deviceId;
    }

    /**
     * Starts the launch sequence. Only the path through readFirebaseConfig reaches
     * versionCompatibility; the Play-services and network failures each end in a dialog.
     */
    protected void finishLaunch(Activity activity) {
        if (!checkPlayServices()) {
            showPlayErrorDialog();
        } else {
            if(isNetworkAvailable(activity)){
                pd = new CustomProgressView(activity, false);
                pd.startCustomProgressDialog();
                // The callback is versionCompatibility, which stops the progress view started
                // above.
                CommonUIUtilities.readFirebaseConfig(this::versionCompatibility, getClass().getName());
            }else {
                showErrorInternetDialog();
            }
        }
    }

    /**
     * Check the device to make sure it has Google Play Services available. If
     * it does not, returns false and finishes the activity when the error
     * cannot be resolved by the user.
     */
    protected boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            // When the user cannot fix the problem, the activity is finished at once. The false
            // return still makes finishLaunch try the Play dialog, which genericErrorDialogCommit
            // then skips because the activity is finishing.
            if(!googleAPI.isUserResolvableError(result)) {
                ((Activity)getContext()).finish();
            }
            return false;
        }
        // The provider install runs in the background and reports back to this object; true is
        // returned without waiting for it.
        ProviderInstaller.installIfNeededAsync(context, this);
        return true;
    }

    /**
     * Empty, so both failure routes in onProviderInstallFailed end without further action.
     */
    private void onProviderInstallerNotAvailable() {
    }

    @Override
    public void onProviderInstalled() {
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // A resolvable error shows Google's own dialog. Cancelling that dialog, or an error the
        // user cannot resolve, both lead to onProviderInstallerNotAvailable.
        if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorDialogFragment(
                    (Activity)getContext(),
                    errorCode,
                    ERROR_DIALOG_REQUEST_CODE,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            onProviderInstallerNotAvailable();
                        }
                    });
        } else {
            onProviderInstallerNotAvailable();
        }

    }

    private boolean isNetworkAvailable(Activity activity) {
        ConnectionUtil connectionOb = new ConnectionUtil(activity);
        // The listener is empty; the answer comes only from isOnline.
        connectionOb.onInternetStateListener(value -> {
        });
        return connectionOb.isOnline();
    }

    private void showPlayErrorDialog() {
        // Passes code 90095 and null with the two Play-service button labels. The listener set
        // below maps the right button to openGooglePlay and the left one to finishing the
        // activity.
        GenericErrorDialogFragment dialogFragment = new GenericErrorDialogFragment(
                90095, null,
                this.getContext().getResources().getString(R.string.google_play_service_left_button),
                this.getContext().getResources().getString(R.string.google_play_service_right_button));
        dialogFragment.setCustomDialogFragmentListener(googlePlayDialogListener);
        // Not cancelable, so the user has to pick one of the two buttons.
        dialogFragment.setCancelable(false);
        genericErrorDialogCommit(dialogFragment, "FailurePlay");
    }

    public void genericErrorDialogCommit(GenericErrorDialogFragment dialogFragment, String error) {
        // Nothing is shown once the activity is finishing or destroyed. commitAllowingStateLoss
        // lets the add go through, instead of throwing, after the activity state was saved.
        if (!((AppCompatActivity)getContext()).isFinishing() && !((Activity)getContext()).isDestroyed()) {
            ((AppCompatActivity)getContext()).getSupportFragmentManager().beginTransaction().add(dialogFragment, error).commitAllowingStateLoss();
        }

    }

    private CustomDialogFragment.CustomDialogFragmentListener googlePlayDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            // install Play Services
            openGooglePlay();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            //Exit app
            ((Activity)getContext()).finish();
        }
    };

    /**
     * Handles the no-internet dialog: the right button opens system settings and finishes the
     * launch screen, and the left one does nothing.
     */
    private CustomDialogFragment.CustomDialogFragmentListener mDialogClickListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            // open device settings
            LaunchUtility.this.getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
            ((Activity)getContext()).finish();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            //Do nothing
        }
    };

    /**
     * Tries the Play web page first, then the market: scheme if no activity handles it, then the
     * web page once more. Each attempt returns on success.
     */
    private void openGooglePlay() {
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms");
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            getContext().startActivity(intent);
            return;
        }
        catch (android.content.ActivityNotFoundException anfe) {
            try {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.parse("market://details?" + "id=com.google.android.gms");
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                getContext().startActivity(intent);
                return;

            }
            catch (android.content.ActivityNotFoundException anfe2) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms");
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Does nothing when no progress view was created, which is the case before finishLaunch or
     * after it took a failure path.
     */
    public void stopProgressDialog(){
        if(pd != null) {
            pd.stopCustomProgressDialog();
        }
    }

    /**
     * Callback for readFirebaseConfig. With minimum 3.0 and client 2.9 it opens
     * MaintenanceActivity. With minimum 3.0, suggested 3.2 and client 3.1 it shows the suggestion
     * dialog unless do-not-ask was saved. Otherwise it goes home.
     */
    private void versionCompatibility() {
        stopProgressDialog();
        if (minimumVersionCompatibility() == false) {
           Intent maintenanceIntent = new Intent(context, MaintenanceActivity.class);
            // PARENT_CLASS names the launching activity's class, and action 99999 selects the
            // update-required screen in MaintenanceActivity.
            maintenanceIntent.putExtra("PARENT_CLASS", getContext().getClass().getName());
            maintenanceIntent.putExtra("action", 99999);
            getContext().startActivity(maintenanceIntent);
        }
        else {
            if (shouldShowUpdateSuggestionDialog() == true) {
                if (hasUserDeclinedSuggestion()) {
                    goHome();
                }
                else {
                    popUpAndroidSuggestedVersion(mActivity);
                }
            }
            else {
                goHome();
            }
        }
    }

    private void goHome() {
        // The push channel ID is logged and stored globally only when present; the home screen
        // starts either way.
        String channelID = UAirship.shared().getChannel().getId();
        if((channelID != null) && (!channelID.isEmpty())) {
            SelnoniaLogger tfLog = new SelnoniaLogger("MyAccount.txt");
            tfLog.add(getClass().toString(), "Pre Dashboard", "Channel Id:" + channelID);
            tfLog.close();
            GlobalLibraryValues.setChannelId(channelID);
        }
        Intent homeIntent = new Intent(context, HomeActivity.class);
        // NEW_TASK with CLEAR_TOP starts home fresh, and finishing the context takes the launch
        // screen off the back stack.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); //start a fresh home activity
        getContext().startActivity(homeIntent);
        ((Activity)getContext()).finish();
    }

    private void showErrorInternetDialog() {
        // Passes 90013, two nulls and the OK string, and sends the dialog's clicks to
        // mDialogClickListener.
        GenericErrorDialogFragment dialogFragment = new GenericErrorDialogFragment(
                90013, null, null,
                this.getContext().getResources().getString(R.string.ok));
        dialogFragment.setCustomDialogFragmentListener(mDialogClickListener);
        genericErrorDialogCommit(dialogFragment, "FailureInternet");
    }

    protected void closeTfLogger(){
        getTfLogger().close();
    }

    private boolean minimumVersionCompatibility() {
        // The client version string must parse as a double, or parseDouble throws
        // NumberFormatException out of the callback. A version equal to the minimum counts as
        // compatible.
        Double currentVersion = Double.parseDouble(GlobalLibraryValues.getClientAppVersion());
        if(CommonUIGlobalValues.getAndroidMinimumVersion() <= currentVersion) {
            return true;
        }
        return false;
    }

    private boolean shouldShowUpdateSuggestionDialog() {
        Double currentVersion = Double.parseDouble(GlobalLibraryValues.getClientAppVersion());
        // An update is suggested only when the suggested version is above both the minimum and the
        // client version. For example, minimum 3.0, suggested 3.2 and client 3.2 gives false.
        if(CommonUIGlobalValues.getAndroidSuggestedVersion() > CommonUIGlobalValues.getAndroidMinimumVersion() &&  CommonUIGlobalValues.getAndroidSuggestedVersion() > currentVersion) {
            return true;
        }
        return false;
    }

    private boolean hasUserDeclinedSuggestion() {
        // Reads the flag saved by the dialog's negative button.
        if(CommonUIGlobalValues.getDoNotAskMeCheckBox()) {
            return true;
        }
        return false;
    }

    public void popUpAndroidSuggestedVersion(AppCompatActivity mActivity) {
        final CheckBoxDialog checkBoxDialog = CheckBoxDialog.init(mActivity);
        checkBoxDialog.setCustomDialogNegativeButtonListener(new CheckBoxDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog dialog) {
                dialog.dismiss();
                // Saves the checkbox state, so a ticked box makes later launches skip the dialog
                // through hasUserDeclinedSuggestion.
                CommonUIGlobalValues.setDoNotAskMeAgainCheckBox(checkBoxDialog.getSkipCheckBx().isChecked());
                goHome();
            }
        });
        checkBoxDialog.setCustomDialogPositiveButtonClickListener(new CheckBoxDialog.CustomDialogPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Dialog dialog) {
                // Choosing update clears do-not-ask and opens the store page for the package name
                // reported by UAirship. The dialog stays open and the home screen is not started.
                CommonUIGlobalValues.setDoNotAskMeAgainCheckBox(false);
                String appPackageName = UAirship.getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        checkBoxDialog.commitDialog(mActivity, "Technical support");
    }

    public void setActivity(AppCompatActivity activity) {
        this.mActivity = activity;
    }
}
