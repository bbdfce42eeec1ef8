/*
 * Runs one step of the BYOP activation flow: it asks whether the phone is currently active and
 * then starts the next activation screen. onCreate reads the ActivationRequestDataHolder from the
 * "DATA_HOLDER" extra and may show a group summary fragment. It then shows either the yes/no
 * question (carrier "VZW") or the phone-number entry. The No button picks the next screen from the
 * validated ESN's device status, reserved-line flag and voice capability. Continue checks the
 * masked number, strips it to digits, stores it in the holder and opens
 * CollectAndCheckMinActivity; the last four methods pass GroupSummaryFragment callbacks to
 * inherited helpers.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Current Active Device Disclaimer when user selects IMEI/Esn on BYOP Activation Pages
 */
public class BYOPActiveDeviceDisclaimerActivity extends BaseUIActivity implements
        GroupSummaryFragment.GroupSummaryNetworkHandlingListener {
    /**
     * Kept so the anonymous click listeners can build Intents, since inside them "this" is the
     * listener and not the activity.
     */
    private Context context;
    /**
     * The same holder object is put into every outgoing Intent under "DATA_HOLDER", and the
     * Continue handler writes the entered number into it first.
     */
    ActivationRequestDataHolder activationRequestDataHolder;
    private Button continueButton;
    private LinearLayout currentActiveLayout;
    private LinearLayout minEntryLayout;
    private EditText minEntry;
    private TextView aboutYourPhoneHeader;
    private FrameLayout groupSummaryFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_byop_active_device_disclaimer);
        setActionBarToolBar(getResources().getString(R.string.about_your_phone_title));
        context = this;
        aboutYourPhoneHeader = findViewById(R.id.aboutyourphone_header);
        // Swaps the "#Brand_Name#" placeholder in the header text for the brand_name string
        // resource.
        aboutYourPhoneHeader.setText(getResources().getString(R.string.currently_active_text)
                .replace("#Brand_Name#", getResources()
                        .getString(R.string.brand_name)));
        Bundle b = getIntent().getExtras();
        if (b != null) {
            activationRequestDataHolder = b.getParcelable("DATA_HOLDER");
        }
        // This must run after the holder is read, because the group checks read the holder's group
        // fields.
        displayGroupSummaryIfConditionsMet();

        currentActiveLayout = findViewById(R.id.current_active_layout);
        minEntryLayout = findViewById(R.id.min_entry_layout);
        // Only one of the two layouts is made visible here. For "VZW" the user answers yes or no
        // first; any other carrier goes straight to the number entry.
        if (activationRequestDataHolder.getActivationCarrier().equals("VZW")) {
            currentActiveLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            minEntryLayout.setVisibility(LinearLayout.VISIBLE);
        }
        minEntry = findViewById(R.id.min_entry);
        // Formats the entered number as (XXX)XXX-XXXX while typing
        minEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Thirteen characters is the full "(XXX)XXX-XXXX" mask: ten digits plus "(", ")"
                // and "-".
                minEntry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                String masterTempString = minEntry.getText().toString();
                int length = minEntry.getText().length();
                // Calling setText here fires onTextChanged again. That call sees a longer string
                // and matches no branch, so the recursion stops. Typing "5" gives length 1, and
                // the text becomes "(5".
                if (length == 1 && masterTempString.charAt(0) != '(') {
                    masterTempString = "(" + masterTempString;
                    minEntry.setText(masterTempString);
                    // Each rewrite moves the cursor back to the end so typing carries on after the
                    // inserted mark.
                    minEntry.setSelection(minEntry.getText().length());
                }
                // Only the exact lengths 1, 5 and 9 are checked, so a mark is added as typing
                // reaches that length. For example, "(5551" has length 5 with '1' at index 4, and
                // it becomes "(555)1".
                if (length == 5 && masterTempString.charAt(4) != ')') {
                    masterTempString =
                            masterTempString.substring(0, 4) + ")" + masterTempString.substring(4);
                    minEntry.setText(masterTempString);
                    minEntry.setSelection(minEntry.getText().length());
                }

                // "(555)1234" has length 9 with '4' at index 8, and it becomes "(555)123-4".
                if (length == 9 && masterTempString.charAt(8) != '-') {
                    masterTempString =
                            masterTempString.substring(0, 8) + "-" + masterTempString.substring(8);
                    minEntry.setText(masterTempString);
                    minEntry.setSelection(minEntry.getText().length());
                }
            }
        });
        Button noButton = findViewById(R.id.active_no_button);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A used or past-due device with a reserved line goes to number collection without
                // the extra layout.
                if (((activationRequestDataHolder.getValidatedESN().getDeviceStatus()
                        .equals("DEVICE_USED"))
                        || ((activationRequestDataHolder.getValidatedESN().getDeviceStatus()
                        .equals("DEVICE_PASTDUE")))) && (
                        activationRequestDataHolder.getValidatedESN().isReservedLine())) {
                    Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                    intent.putExtra("Calling_Activity",
                            "ByopActiveDeviceDisclaimerActivity");
                    intent.putExtra("IS_LAYOUT_REQUIRED", false);
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    startActivity(intent);
                } else if (((activationRequestDataHolder.getValidatedESN().getDeviceStatus()
                        .equals("DEVICE_NEW")) || (
                        activationRequestDataHolder.getValidatedESN().getDeviceStatus()
                                .equals("DEVICE_REFURBISH"))) && (
                        activationRequestDataHolder.getValidatedESN().isReservedLine())) {
                    // A new or refurbished device with a reserved line also goes to number
                    // collection, and IS_LAYOUT_REQUIRED is true only when the device type is
                    // voice capable.
                    Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                    intent.putExtra("Calling_Activity",
                            "ByopActiveDeviceDisclaimerActivity");
                    if ((CommonUIUtilities.isDeviceVoiceCapable(
                            activationRequestDataHolder.getValidatedESN().getDeviceType()))) {
                        intent.putExtra("IS_LAYOUT_REQUIRED", true);
                    } else {
                        intent.putExtra("IS_LAYOUT_REQUIRED", false);
                    }
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    startActivity(intent);
                } else {
                    // Every other case, meaning no reserved line or another status, is split by
                    // voice capability. Voice-capable devices go to ActivationTypeActivity; the
                    // rest go to CollectZipActivity.
                    if (CommonUIUtilities.isDeviceVoiceCapable(
                            activationRequestDataHolder.getValidatedESN().getDeviceType())) {
                        Intent intent = new Intent(context, ActivationTypeActivity.class);
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CollectZipActivity.class);
                        intent.putExtra("Calling_Activity",
                                "ByopActiveDeviceDisclaimerActivity");
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        startActivity(intent);
                    }
                }
            }
        });
        Button yesButton = findViewById(R.id.active_yes_button);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes only reveals the number entry; the yes/no layout stays on screen.
                minEntryLayout.setVisibility(LinearLayout.VISIBLE);
            }
        });
        continueButton = findViewById(R.id.min_entry_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkForm only tests that the text is 13 characters long, so the digits
                // themselves are not checked here.
                if (checkForm()) {
                    // The text is split into one-character strings, and each "(", ")" or "-" is
                    // replaced with an empty string. Joining them then gives "(555)123-4567" →
                    // "5551234567"; any other character is kept.
                    List<String> tempMinList = new ArrayList<>();
                    for (int i = 0; i < minEntry.getText().toString().length(); i++) {
                        tempMinList.add(String.valueOf(minEntry.getText().toString().charAt(i)));
                    }
                    for (int i = 0; i < tempMinList.size(); i++) {
                        if (tempMinList.get(i).equals("(")) {
                            tempMinList.set(i, tempMinList.get(i).replace("(", ""));
                        }
                        if (tempMinList.get(i).equals(")")) {
                            tempMinList.set(i, tempMinList.get(i).replace(")", ""));
                        }
                        if (tempMinList.get(i).equals("-")) {
                            tempMinList.set(i, tempMinList.get(i).replace("-", ""));
                        }
                    }
                    String[] min = tempMinList.toArray(new String[tempMinList.size()]);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < min.length; i++) {
                        sb.append(min[i]);
                    }
                    String minString = sb.toString();
                    // The digit string goes into the holder before the holder is added to the
                    // Intent, so the next screen receives it.
                    activationRequestDataHolder.setActivationCurrentMinNumber(minString);

                    Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                    intent.putExtra("Calling_Activity", "ByopActiveDeviceDisclaimerActivity");
                    intent.putExtra("IS_LAYOUT_REQUIRED", false);
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Method to check MIN length validation
     */
    public boolean checkForm() {
        // The length must equal the full mask length of 13. On any other length a snackbar shows
        // the valid-phone message and false stops the Continue handler.
        if (minEntry.getText().toString().length() != 13) {
            CustomSnackBar.setSnackBar(BYOPActiveDeviceDisclaimerActivity.this, getResources()
                    .getString(R.string.apnSettingsMsg_ValidPhone), false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Method to detect whether group Sim conditions has been met,
     * if yes, display group summary.
     */
    public void displayGroupSummaryIfConditionsMet() {
        // All four conditions must hold: the brand is TOTAL_WIRELESS, the group id is non-empty,
        // there is at least one add, and there is more than one line. For example, 2 lines with 1
        // add shows the summary.
        if (GlobalLibraryValues.getBrand()
                .equals("TOTAL_WIRELESS") && !activationRequestDataHolder.getGroupGroupId()
                .isEmpty() && activationRequestDataHolder.getGroupNumberOfAdds() > 0
                && activationRequestDataHolder.getGroupNumberOfLines() > 1) {
            Bundle bundle = new Bundle();
            // The fragment gets the holder through its arguments under the same "DATA_HOLDER" key
            // that the activity uses.
            bundle.putParcelable("DATA_HOLDER", activationRequestDataHolder);
            GroupSummaryFragment groupSummaryFragment = new GroupSummaryFragment();
            groupSummaryFragment.setArguments(bundle);
            groupSummaryFrameLayout = findViewById(R.id.container);
            // The container is made visible before the fragment is committed into it. The replace
            // call swaps out any fragment already in the container.
            groupSummaryFrameLayout.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, groupSummaryFragment,
                    "groupSummaryTAG").commit();
        }
    }

    /**
     * Listener for the error dialog
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {

                }

                // A positive click closes this screen; a negative click does nothing.
                @Override
                public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                    finish();
                }
            };

    /**
     * Method to handle the exception and display Error dialog
     */
    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment genericErrorDialogFragment,
                                               String taskId) {
        // Hands the dialog to the inherited genericErrorDialogCommit so it is shown through this
        // activity.
        genericErrorDialogCommit(genericErrorDialogFragment, taskId);
    }

    /**
     * Writes the message and exception to Crashlytics
     */
    @Override
    public void handleWriteToCrashLytics(String message, Exception e) {
        // Passes the message and exception on to the inherited writeToCrashlytics.
        writeToCrashlytics(message, e);
    }

    /**
     * Method to check exceptions and display error dialogs
     */
    @Override
    public int handleRequestFailureExceptionCheck(SpiceException spiceException) {
        // Returns whatever code the inherited check produces; this class adds no handling of its
        // own.
        return requestFailureExceptionCheck(spiceException);
    }

    /**
     * Returns the Tf Logger obj
     */
    @Override
    public SelnoniaLogger getTfLogger() {
        // tfLogger is an inherited field; here it is only exposed to the fragment.
        return tfLogger;
    }

}
