/*
 * Lets a user add or buy airtime for a device given by either a phone number or a serial number.
 * Only one of the two may be filled in, and the entry is checked on the device before a validation
 * request goes out through the application's shared request manager. The two buttons only pick
 * which of two flags is set before that request starts. The flag is read later, once the
 * asynchronous reply arrives, to choose which redemption screen to open. The parsed reply's device
 * status, or its group master's status, decides between moving on, a flash-message dialog and an
 * error dialog. Error dialogs either close this screen or relaunch it with the same intent.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import java.util.ArrayList;

public class ReUpGuestActivity extends BaseUIActivity {

    private EditText enterPhoneNumber;
    private EditText enterSerialNumber;
    /**
     * Created anew for each validation request and stopped by whichever listener callback ends
     * that request.
     */
    private CustomProgressView pd;
    /**
     * Kept with its brackets and dash already stripped, so it holds bare digits such as
     * 5551234567.
     */
    private String phoneNumber;
    private String serialNumber;
    /**
     * At most one of these two flags is true after a button press, and navigateOnNext reads them
     * only after the request comes back.
     */
    private boolean addAirtime = false;
    private boolean buyAirtime = false;
    /**
     * Set only when a reply succeeds, and read afterwards by navigateOnNext and by the
     * flash-message listener.
     */
    private Device validatedDevice;
    private String parentClass;
    private String callingActivity;
    private DeepLink deepLink = new DeepLink();
    private Context context;
    private String deviceNickName;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private boolean isLoyaltyRewardsEnrolled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reup_guest);

        context = this;
        setActionBarToolBar(getResources().getString(R.string.add_airtime_for_guest));

        Bundle extras = getIntent().getExtras();

        callingActivity = extras.getString("Calling_Activity");
        parentClass = extras.getString("PARENT_CLASS");
        deviceNickName = extras.getString("Nickname");
        // A missing deep link is replaced with an empty one so the checks below can call its
        // getters.
        deepLink = extras.getParcelable("deep_link");
        if (deepLink == null) {
            deepLink = new DeepLink();
        }
        loyaltyRewardsInfo = extras.getParcelable("loyaltyRewardsInfo");
        isLoyaltyRewardsEnrolled = extras.getBoolean("isLoyaltyRewardsEnrolled");

        enterPhoneNumber = findViewById(R.id.et_reup_phone_number);
        enterSerialNumber = findViewById(R.id.et_reup_serial_number);
        Button buyAirtimeButton = findViewById(R.id.buy_airtime_button);
        Button addAirtimeButton = findViewById(R.id.add_airtime_button);

        // A deep-link device id of exactly 10 characters is taken as a phone number, and any other
        // non-empty id goes into the serial field.
        if (deepLink.getAction().equals("deep_link_ua_action_add_airtime") && !deepLink.getDeviceId().isEmpty()) {
            if (deepLink.getDeviceId().length() == 10) {
                String minString = deepLink.getDeviceId();
                // Reshapes 5551234567 into (555)123-4567, the same layout the phone watcher builds
                // while typing.
                deepLink.setDeviceId("(" +
                        minString.substring(0, 3) +
                        ")" +
                        minString.substring(3, 6) +
                        "-" +
                        minString.substring(6));

                // This runs before the watchers below are attached, so filling a field here does
                // not disable the other field.
                enterPhoneNumber.setText(deepLink.getDeviceId());
            } else {
                enterSerialNumber.setText(deepLink.getDeviceId());
            }
        }

        enterPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The threshold is 2 because the first digit typed becomes "(5". A lone "("
                // therefore still counts as empty and leaves the serial field usable.
                if (enterPhoneNumber.getText().length() >= 2) {
                    enterSerialNumber.setFocusable(false);
                    enterSerialNumber.setFocusableInTouchMode(false);
                    enterSerialNumber.setEnabled(false);
                } else {
                    enterSerialNumber.setFocusable(true);
                    enterSerialNumber.setFocusableInTouchMode(true);
                    enterSerialNumber.setEnabled(true);
                }
                InputFilter[] fArray = new InputFilter[1];
                // 13 is the length of a full entry such as (555)123-4567.
                fArray[0] = new InputFilter.LengthFilter(13);
                enterPhoneNumber.setFilters(fArray);
                String phoneText = enterPhoneNumber.getText().toString();
                int phoneLength = enterPhoneNumber.getText().length();
                // Each insertion calls setText, which runs this watcher again. By then the length
                // is 2, 6 or 10, so no check matches and the recursion stops after one level.
                if ((phoneLength == 1) && (phoneText.charAt(0) != '(')) {
                    // Typing 5 into an empty field gives "(5".
                    phoneText = "(" + phoneText;
                    enterPhoneNumber.setText(phoneText);
                    enterPhoneNumber.setSelection(enterPhoneNumber.getText().length());
                }
                if ((phoneLength == 5) && (phoneText.charAt(4) != ')')) {
                    // At length 5, for example "(5551", a ")" goes in at index 4, giving "(555)1".
                    phoneText = phoneText.substring(0, 4) + ")" + phoneText.substring(4);
                    enterPhoneNumber.setText(phoneText);
                    enterPhoneNumber.setSelection(enterPhoneNumber.getText().length());
                }
                if ((phoneLength == 9) && (phoneText.charAt(8) != '-')) {
                    // At length 9, for example "(555)1234", a "-" goes in at index 8, giving
                    // "(555)123-4".
                    phoneText = phoneText.substring(0, 8) + "-" + phoneText.substring(8);
                    enterPhoneNumber.setText(phoneText);
                    enterPhoneNumber.setSelection(enterPhoneNumber.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        enterSerialNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any serial character locks the phone field, which mirrors the phone watcher's
                // lock on the serial field.
                if (enterSerialNumber.getText().length() >= 1) {
                    enterPhoneNumber.setFocusable(false);
                    enterPhoneNumber.setFocusableInTouchMode(false);
                    enterPhoneNumber.setEnabled(false);
                } else {
                    enterPhoneNumber.setFocusable(true);
                    enterPhoneNumber.setFocusableInTouchMode(true);
                    enterPhoneNumber.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Serial numbers accept only digits and upper-case hex letters
        InputFilter filter = new InputFilter() {
            // Returning "" drops the whole inserted chunk if any character in it is not 0-9 or
            // A-F, so pasting 12G4 adds nothing. Returning null keeps the input as typed.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 20)
                    return source;

                for (int i = start; i < end; i++) {
                    if (Character.isDigit(source.charAt(i)) || source.charAt(i) == 'A' || source.charAt(i) == 'B' || source.charAt(i) == 'C' || source.charAt(i) == 'D' || source.charAt(i) == 'E' || source.charAt(i) == 'F') {
                        // Do nothing.
                    } else {
                        return "";
                    }
                }
                return null;
            }
        };
        // The length cap comes first in the array, so this filter sees text already trimmed to the
        // maximum.
        enterSerialNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ConstantsUILib.SERIAL_NUM_MAXIMUM_LENGTH), filter});
        // Upper-case keyboard input lets letters pass the filter, which rejects lower-case a to f.
        enterSerialNumber.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        addAirtimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyAirtime = false;
                addAirtime = true;
                validateDevice();
            }
        });

        buyAirtimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAirtime = false;
                buyAirtime = true;
                validateDevice();
            }
        });
    }

    /**
     * Reads both fields, shows the first rule broken as a snackbar, and sends the request only
     * when every check passes.
     */
    private void validateDevice() {
        phoneNumber = enterPhoneNumber.getText().toString();
        // Removing the formatting turns (555)123-4567 into ten digits, which the length rule below
        // needs.
        phoneNumber = phoneNumber.replace("(", "").replace(")", "").replace("-", "");
        serialNumber = enterSerialNumber.getText().toString();
        // Both empty and both filled get the same message, because exactly one identifier is
        // needed.
        if (phoneNumber.isEmpty() && serialNumber.isEmpty()) {
            CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_PhoneOrSerial), true);
        } else if (!phoneNumber.isEmpty() && !serialNumber.isEmpty()) {
            CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_PhoneOrSerial), true);
        } else if (!phoneNumber.isEmpty() && phoneNumber.length() != 10) {
            CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_ValidPhone), true);
        } else if (!serialNumber.isEmpty() && serialNumber.length() > 20) {
            CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_ValidSerial), true);
        } else if (!serialNumber.isEmpty() && !CommonUIUtilities.validateHexCharacters(serialNumber)) {
            CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.apnSettingsMsg_ValidSerial), true);
        } else {
            // One of the two arguments is always an empty string here, since exactly one field
            // passed the checks.
            performValidateDeviceRequest(phoneNumber, serialNumber);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds a one-item order around validatedDevice and opens the screen that matches the pressed
     * button. If neither flag is set, nothing opens.
     */
    private void navigateOnNext() {
        if (addAirtime) {
            Intent redemptionDestinationIntent = new Intent(context, RedemptionPinFlowControlActivity.class);
            redemptionDestinationIntent.putExtra("PARENT_CLASS", parentClass);
            redemptionDestinationIntent.putExtra("Calling_Activity", callingActivity);
            // Both branches pass 1 as the entry point, telling the next screen the flow started
            // from this activity.
            redemptionDestinationIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
            RedemptionRequestDataHolder redemptionRequestDataHolder = new RedemptionRequestDataHolder();
            ArrayList<RedemptionRequestOrderItem> orderItems;
            orderItems = new ArrayList<>();
            RedemptionRequestOrderItem orderItem = new RedemptionRequestOrderItem();
            orderItem.setDevice(validatedDevice);
            orderItems.add(orderItem);
            redemptionRequestDataHolder.setOrderItems(orderItems);
            redemptionRequestDataHolder.setPurchaseType("PurchasePinCard");
            redemptionDestinationIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder);

            // Records which identifier the user typed. validateDevice leaves exactly one of the
            // two fields non-empty, so one of these branches always runs here.
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                redemptionDestinationIntent.putExtra("Entered MIN or ESN", "Min");
            } else if (serialNumber != null && !serialNumber.isEmpty()) {
                redemptionDestinationIntent.putExtra("Entered MIN or ESN", "Esn");
            }

            startActivity(redemptionDestinationIntent);
        } else if (buyAirtime) {
            Intent intent = new Intent(context, RedemptionPurchaseFlowControlActivity.class);
            intent.putExtra("PARENT_CLASS", parentClass);
            // Unlike the add-airtime branch, the caller is fixed to Home_Activity rather than
            // forwarded from this screen's extras.
            intent.putExtra("Calling_Activity", "Home_Activity");
            intent.putExtra("Nickname", getResources().getString(R.string.reup_guest_name));

            RedemptionRequestDataHolder redemptionRequestDataHolder = new RedemptionRequestDataHolder();
            ArrayList<RedemptionRequestOrderItem> orderItems;
            redemptionRequestDataHolder.setPurchaseType("PurchaseReUpGuest");
            redemptionRequestDataHolder.setPurchaseTypeOriginal("PurchaseReUpGuest");
            orderItems = new ArrayList<>();
            RedemptionRequestOrderItem orderItem = new RedemptionRequestOrderItem();
            orderItem.setDevice(validatedDevice);
            orderItems.add(orderItem);
            redemptionRequestDataHolder.setOrderItems(orderItems);
            // A grouped device limits the purchase to group plans, and add-on-only plans are
            // always turned off.
            redemptionRequestDataHolder.setGroupPlanOnly(validatedDevice.isInGroup());
            redemptionRequestDataHolder.setAddOnPlansOnly(false);
            // The loyalty details from the launching intent are passed on unchanged.
            redemptionRequestDataHolder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
            redemptionRequestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);

            intent.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
            intent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
            startActivity(intent);
        }
    }

    private void performValidateDeviceRequest(String min, String esn) {
        // A progress dialog is shown before sending, and each listener callback stops it first.
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(this.getClass().toString(), "performValidateDeviceRequest", "min: " + min + " esn: " + esn);
        ValidateDeviceRequest request = new ValidateDeviceRequest(min, esn);
        request.setPriority(50);
        request.setRetryPolicy(null);
        // The reply arrives later on ValidateDeviceListener, and only one of its two callbacks
        // runs for a request.
        MyApplication.getInstance().getSpiceManager().execute(request, new ValidateDeviceListener());
    }

    /**
     * The raw reply comes back as a JSON string, which onRequestSuccess parses itself.
     */
    private class ValidateDeviceListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());

            // requestFailureExceptionCheck comes from the base activity. Codes of -10 or lower
            // show no dialog here at all.
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                // -1 is turned into the dialog code 90015, and other codes above -10 are shown as
                // they are.
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment alertDialogFragment = new GenericErrorDialogFragment(
                        errorCode, null, null, getResources().getString(R.string.ok));
                alertDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(alertDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();

            // A success callback with no body is shown as error 90014, the same code used when
            // parsing fails below.
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment alertDialogFragment = new GenericErrorDialogFragment(
                        90014, null, null, getResources().getString(R.string.ok));
                alertDialogFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(alertDialogFragment, "Response Result null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                // Fields in the reply that ResponseValidatedDevice does not declare are ignored
                // instead of failing the parse.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseValidatedDevice response = mapper.readValue(result, ResponseValidatedDevice.class);
                    if (response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        response.validateValidatedDevice();
                        validatedDevice = response.getResponse();
                        // For a grouped device the group master's status decides. Otherwise the
                        // device's own status does.
                        if (validatedDevice.isInGroup()) {
                            // Proceeding needs an active status, or a past-due status on a
                            // reserved line. Any other status shows error 90081.
                            if (validatedDevice.getGroup().getMasterEsnStatus().equals("DEVICE_ACTIVE") ||
                                    (validatedDevice.isReservedLine() && validatedDevice.getGroup().getMasterEsnStatus().equals("DEVICE_PASTDUE"))) {
                                navigateOnNext();
                            } else {
                                GenericErrorDialogFragment alertDialogFragment = new GenericErrorDialogFragment(
                                        90081, response.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                alertDialogFragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(alertDialogFragment, "Error on Response");
                            }
                        } else {
                            // Same rule as the group case, but on the device itself, and failures
                            // show 90080.
                            if (validatedDevice.getDeviceStatus().equals("DEVICE_ACTIVE") ||
                                    (validatedDevice.isReservedLine() && validatedDevice.getDeviceStatus().equals("DEVICE_PASTDUE"))) {
                                if (validatedDevice.getDeviceFlashMessage() != null) {
                                    // The button text matches what
                                    // validateDeviceFlashMessageListener does on its left click:
                                    // Close finishes the screen when the message is hot, and
                                    // Continue goes on to navigateOnNext otherwise.
                                    String buttonText = (validatedDevice.getDeviceFlashMessage().getFlashHot()) ?
                                            getResources().getString(R.string.close_button) : getResources().getString(R.string.cc_continue);
                                    GenericErrorDialogFragment alertDialogFragment = new GenericErrorDialogFragment(
                                            90035, validatedDevice.getDeviceFlashMessage().getFlashText(), buttonText, null);
                                    alertDialogFragment.setCustomDialogFragmentListener(validateDeviceFlashMessageListener);
                                    genericErrorDialogCommit(alertDialogFragment, "Guest - Validate Device - Flash Message");
                                } else {
                                    navigateOnNext();
                                }
                            } else {
                                GenericErrorDialogFragment alertDialogFragment = new GenericErrorDialogFragment(
                                        90080, response.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                                alertDialogFragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(alertDialogFragment, "Error on Response");
                            }
                        }
                    } else {
                        tfLogger.add(this.getClass().toString(),
                                " performValidateDeviceRequest: onRequestSuccess", "Response Type: " + response.getCommon().getResponseType());
                        // A non-numeric response code throws NumberFormatException here. The catch
                        // below then shows error 90014.
                        int inputErrorCode = Integer.parseInt(response.getCommon().getResponseCode());
                        if (inputErrorCode == 10100) {
                            GenericErrorDialogFragment alertDialogFragment = new GenericErrorDialogFragment(
                                    inputErrorCode, response.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                            alertDialogFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(alertDialogFragment, "Error on Response");
                        } else {
                            GenericErrorDialogFragment alertDialogFragment = new GenericErrorDialogFragment(
                                    inputErrorCode, response.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                            alertDialogFragment.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(alertDialogFragment, "Error on Response");
                        }
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment alertDialogFragment = new GenericErrorDialogFragment(
                            90014, null, null, getResources().getString(R.string.ok));
                    alertDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(alertDialogFragment, "Error on Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    // The raw reply is encrypted with AESHelper before it goes to the crash log.
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }

            }
        }

        /**
         * Each ValidateDeviceListener instance holds its own copy of these two listeners.
         */
        private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                // Finishing and then starting getIntent() reopens this screen with the same extras
                // and empty fields.
                finish();
                startActivity(getIntent());
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                finish();
            }
        };

        /**
         * Used only for the flash-message dialog, whose Close or Continue click reaches the left
         * handler.
         */
        private final CustomDialogFragment.CustomDialogFragmentListener validateDeviceFlashMessageListener = new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                // The message is read again from validatedDevice, which still holds the device
                // from the reply that showed this dialog.
                if (validatedDevice.getDeviceFlashMessage().getFlashHot()) {
                    finish();
                } else {
                    navigateOnNext();
                }
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                // Only closes the dialog and leaves the user on this screen with the entered
                // values.
                dialogFragment.dismiss();
            }
        };
    }
}
