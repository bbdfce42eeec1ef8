/*
 * Lets the user choose between activating with a new phone number or keeping the current one, and
 * passes the activation data holder from its intent on to whichever screen comes next. On creation
 * it reads the device and data holder extras and wires the two choice buttons. Depending on the
 * brand and on values in the holder, it may then embed a group summary fragment and show a
 * security PIN dialog that the user must answer. The activity is the summary fragment's listener
 * and passes that fragment's error dialog, crash logging and request failure callbacks to the base
 * activity helpers. A progress view started before leaving for the fast-track activation screen is
 * dismissed on pause and on stop.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.EditTextCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;

/**
 * This activity asks user to choose if he wants to
 * enter a new number or use the existing/retained number
 */
public class ActivationTypeActivity extends BaseUIActivity implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {

    private Button newPhonenumberBtn, keepPhoneNumberBtn;
    private String actionBarTitle;
    private Device device;
    private Context context;
    /**
     * Created only in navigateToActivation, so it stays null until the user leaves through the PIN
     * dialog's left button; the lifecycle methods check for null for that reason.
     */
    private CustomProgressView pd;
    private CustomDialogFragment dialogFragment;
    private FrameLayout groupSummaryFrameLayout;
    /**
     * The activation state shared with every screen and fragment launched from here; the PIN
     * dialog writes the entered PIN into its validated ESN.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    boolean isBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_type);
        context = this;
        actionBarTitle = getResources().getString(R.string.activation_type_title);
        setActionBarToolBar(actionBarTitle);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with both the "VALIDATE_DEVICE" and "DATA_HOLDER" extras or this line throws.
        device = extras.getParcelable("VALIDATE_DEVICE");
        activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
        // The three calls must come after the holder is read, because the group summary check and
        // the PIN dialog both read fields of activationRequestDataHolder.
        initializeVariables();
        displayGroupSummaryIfConditionsMet();
        setWfmSecurityPin();
    }

    /**
     * Initialize views and click listeners
     */
    private void initializeVariables() {
        newPhonenumberBtn = findViewById(R.id.newPhonenumber_btn);
        newPhonenumberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-number path goes to ZIP code collection and carries the same data holder
                // forward.
                Intent collectZipactivity = new Intent(ActivationTypeActivity.this, CollectZipActivity.class);
                collectZipactivity.putExtra("Calling_Activity", "ActivationTypeActivity");
                collectZipactivity.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(collectZipactivity);
            }
        });

        keepPhoneNumberBtn = findViewById(R.id.keepPhonenumber_btn);
        keepPhoneNumberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent collectMinActivity = new Intent(ActivationTypeActivity.this, CollectAndCheckMinActivity.class);
                collectMinActivity.putExtra("Calling_Activity", "ActivationTypeActivity");
                // The keep-number path goes to the MIN check screen and also sets the layout flag
                // for it.
                collectMinActivity.putExtra("IS_LAYOUT_REQUIRED", true);
                collectMinActivity.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(collectMinActivity);
            }
        });
    }

    /**
     * Returns early unless all four checks pass: matching brand, a non-empty group id, at least
     * one pending add, and more than one line. For example, a group with 2 lines and 1 add shows
     * the summary, but a group with 1 line or 0 adds does not.
     */
    public void displayGroupSummaryIfConditionsMet() {
        // Group summary is only shown for Total Wireless groups with pending line adds
        if (!GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") || activationRequestDataHolder.getGroupGroupId().isEmpty()
                || activationRequestDataHolder.getGroupNumberOfAdds() <= 0 || activationRequestDataHolder.getGroupNumberOfLines() <= 1) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA_HOLDER", activationRequestDataHolder);
        GroupSummaryFragment groupSummaryFragment = new GroupSummaryFragment();
        groupSummaryFragment.setArguments(bundle);
        // The container is made visible only on this path, so brands or groups that fail the
        // checks never show it.
        groupSummaryFrameLayout = findViewById(R.id.container);
        groupSummaryFrameLayout.setVisibility(View.VISIBLE);
        // replace swaps out any fragment already in the container. The tag lets the fragment be
        // found again by name.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, groupSummaryFragment, "groupSummaryTAG").
                commit();
    }

    /**
     * This callback and the two below send the fragment's requests to the BaseUIActivity helpers
     * unchanged, so the fragment does not need a reference to the base class.
     */
    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment fragment, String returnCode) {
        genericErrorDialogCommit(fragment, returnCode);
    }

    @Override
    public void handleWriteToCrashLytics(String message, Exception e) {
        writeToCrashlytics(message, e);
    }

    @Override
    public int handleRequestFailureExceptionCheck(SpiceException exception) {
        return requestFailureExceptionCheck(exception);
    }

    /**
     * Handles the mandatory PIN dialog. The left button skips PIN entry and goes straight to
     * fast-track activation. The right button accepts the PIN only if it is valid.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener wfmSecurityPinListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            navigateToActivation();
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            String existingSecurityPin = ((EditTextCustomFont) (dialog.getDialog().findViewById(R.id.custom_dialog_body_et))).getText().toString();
            // Only the length is checked. For example, "1234" is stored and closes the dialog,
            // while "123" keeps the dialog open and shows a snackbar.
            if (existingSecurityPin.length() == 4) {
                activationRequestDataHolder.getValidatedESN().setSecurityPin(existingSecurityPin);
                dialog.dismiss();
            } else {
                CustomSnackBar.setSnackBar((Activity) context, "Please enter 4 digit security pin!", true);
            }
        }
    };

    private void setWfmSecurityPin() {

        // The dialog appears only for the "WFM" brand, and only when the validated ESN reports
        // that no security PIN is available.
        if (GlobalLibraryValues.getBrand().equals("WFM") && !activationRequestDataHolder.getValidatedESN().getIsSecurityPintAvailable()) {
            String bodyMessage = getResources().getString(R.string.wfm_security_pin_dialog_body);
            dialogFragment = new CustomDialogFragment(getResources().getString(R.string.wfm_security_pin_dialog_title),
                    bodyMessage, null, false, "4-digit phone security PIN ", null,
                    null, null, null, false, null, null, null, null, getResources().getString(R.string.continue_button), null, null, -1);
            dialogFragment.setCustomDialogFragmentListener(wfmSecurityPinListener);
            // Making the dialog non-cancelable stops the back button or an outside touch from
            // closing it, so only the two buttons can close it.
            dialogFragment.setCancelable(false);
            dialogFragment.show(getSupportFragmentManager(), "wfmSecurityPin");
        }
    }

    @Override
    public SelnoniaLogger getTfLogger() {
        return tfLogger;
    }

    /**
     * Invoke ActivationFastTrackActivity
     */
    private void navigateToActivation() {
        //show progress
        pd = new CustomProgressView(this, false);
        // The progress view is shown before the next activity starts, and onPause dismisses it
        // once this screen is covered.
        pd.startCustomProgressDialog();
        Intent intent = new Intent(context, ActivationFastTrackActivity.class);
        intent.putExtra("Calling_Activity", "AddDeviceActivity");
        intent.putExtra("Calling_Activity", "AddDeviceActivity");
        // With FLAG_ACTIVITY_CLEAR_TOP, if ActivationFastTrackActivity is already in the task, the
        // activities above it are closed and this intent is delivered to it instead of stacking a
        // new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pd != null)
            pd.dismiss();
    }

    /**
     * Uses the same null-guarded dismissal as onPause, because pd exists only after
     * navigateToActivation has run.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (pd != null)
            pd.dismiss();
    }
}
