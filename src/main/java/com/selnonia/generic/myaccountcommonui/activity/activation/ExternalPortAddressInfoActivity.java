/*
 * Collects a US street address for a number port, checks it against a remote address-validation
 * service, and sends the user on to the next screen based on how the address was verified. On
 * create, the activity reads the activation data holder from its intent, wires up the form, and
 * fills the state spinner. Tapping Continue first validates the fields locally, then sends a
 * request whose JSON reply ValidateAddressListener parses. Depending on the verification level,
 * the listener stores a parsed address on the shared holder and either opens AddressPortActivity
 * for a result or moves on to ActivationFlowControlActivity. onActivityResult handles each outcome
 * from AddressPortActivity, which can mean a second validation by ID that goes through the same
 * listener.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinner;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.LibraryConstanstUiArrays;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidateAddress;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ParsedAddress;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ReferenceAddress;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateAddressRequest;

import java.util.ArrayList;

public class ExternalPortAddressInfoActivity extends BaseUIActivity {

	/**
	 * getClass() gives the runtime class, so a subclass would log under its own fully qualified
	 * name.
	 */
	private final String TAG = getClass().getName();

	private EditText address1_edt, address2_edt, city_edt, zipCode_edt;
	private CustomSpinner stateInputExternalport;
	private Button continue_btn;
	private Context context;
	/**
	 * A new progress view is created for each request; both listener callbacks stop whichever one
	 * was created last.
	 */
	private CustomProgressView pd;

	/**
	 * Starts empty. It is replaced by the server's parsed address on a verified or
	 * interaction-required reply, or filled from the form when the user keeps the address as
	 * entered. navigateToPurchaseOptions copies it onto the holder.
	 */
	private ParsedAddress validatedParsedAddress = new ParsedAddress();
	/**
	 * Snapshot of the trimmed form values, passed to AddressPortActivity so the user can compare
	 * their input with the suggestions.
	 */
	private ParsedAddress userEnteredAddress = new ParsedAddress();
	/**
	 * Parcelled into every activity this screen launches; replaced by the returned copy when the
	 * more-address screen finishes.
	 */
	private ActivationRequestDataHolder activationRequestDataHolder;
	private String actionBarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_externalport_addressinfo);
		actionBarTitle = getResources().getString(R.string.address_info_title);
		setActionBarToolBar(actionBarTitle);

		context = this;
		// The launching intent is expected to carry the holder under "DATA_HOLDER"; later steps
		// read the port provider from it without null checks.
		activationRequestDataHolder = getIntent().getExtras().getParcelable("DATA_HOLDER");
		// Must run after setContentView, because it looks up views in the inflated layout.
		initializeVariables();

	}

	private void initializeVariables() {
		address1_edt = findViewById(R.id.address1_edt);
		address2_edt = (EditText) findViewById(R.id.address2_edt);
		stateInputExternalport = findViewById(R.id.stateInput_externalport);
		// When the spinner opens, an accessibility announcement is sent with the "expanded"
		// string; closing it does nothing.
		stateInputExternalport.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
			@Override
			public void onSpinnerOpened() {
				CommonUIUtilities.fireAccessibilityEvent(ExternalPortAddressInfoActivity.this, getResources().getString(R.string.expanded));
			}

			@Override
			public void onSpinnerClosed() {
			}
		});
		city_edt = (EditText) findViewById(R.id.city_edt);
		zipCode_edt = (EditText) findViewById(R.id.zipcode_edt);
		continue_btn = findViewById(R.id.addressinfo_continue_btn);
		// The adapter must be set before the form can be submitted, since validateFormData treats
		// position 0 as the unselected placeholder.
		loadStateAdapter();

		continue_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateFormData()) {
					performValidateAddressRequest();
				}
			}
		});
	}

	private void loadStateAdapter() {
		// State names are the keys of the states map, in that map's iteration order; the chosen
		// key is later sent as stateOrProvince.
		String[] stateNames = LibraryConstanstUiArrays.ReturnStatesMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturnStatesMap().size()]);
		// First entry is the placeholder prompt, followed by all state names
		String[] stateNamesWithSelectStateOption = new String[LibraryConstanstUiArrays.ReturnStatesMap().size() + 1];
		stateNamesWithSelectStateOption[0] = "Select State*";
		// Shifts each name up by one slot to leave room for the prompt. With 50 map keys the array
		// has 51 entries, and slot 1 holds stateNames[0].
		for (int index = 1; index < stateNamesWithSelectStateOption.length; index++) {
			stateNamesWithSelectStateOption[index] = stateNames[index - 1];
		}
		CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getApplicationContext(), R.layout.spinner_list, stateNamesWithSelectStateOption);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		stateInputExternalport.setAdapter(adapter);
		// Starts on the placeholder, so the user has to choose a state before the form will pass
		// validation.
		stateInputExternalport.setSelection(0);
	}

	private boolean validateFormData() {

		if (address1_edt.getText().toString().isEmpty()) {
			ToastMessage(getResources().getString(R.string.addressinfo_please_enter_address1));
			return false;
		} else if (city_edt.getText().toString().isEmpty()) {
			ToastMessage(getResources().getString(R.string.addressinfo_please_enter_city));
			return false;
		} else if (stateInputExternalport.getSelectedItemPosition() == 0 && stateInputExternalport.getSelectedItem().toString().equals("Select State*")) {
			ToastMessage(getResources().getString(R.string.select_state));
			return false;
		} else if (zipCode_edt.getText().toString().isEmpty()) {
			ToastMessage(getResources().getString(R.string.addressinfo_please_enter_zipcode));
			return false;
		} else if (zipCode_edt.getText().toString().length() < 5) {
			ToastMessage(getResources().getString(R.string.addressinfo_please_enter_5_digit_zipcode));
			return false;
		}
		return true;
	}

	/**
	 * Every text value is trimmed, the state is the spinner's selected name, and the country is
	 * fixed to "USA". The progress dialog starts before execution and is stopped by whichever
	 * listener callback runs.
	 */
	public void performValidateAddressRequest() {
		tfLogger.add(getClass().toString(), "performValidateAddressRequest", " ");
		pd = new CustomProgressView(this, true);
		pd.startCustomProgressDialog();
		ValidateAddressRequest validateAddressRequest = new ValidateAddressRequest().setAddrLine1(getTextFromVIew(address1_edt)).setAddrLine2(getTextFromVIew(address2_edt))
				.setCity(getTextFromVIew(city_edt)).setZipCode(getTextFromVIew(zipCode_edt)).setStateOrProvince(stateInputExternalport.getSelectedItem().toString()).setCountry("USA");

		// Uses the same priority and retry settings as the ID-based request below.
		validateAddressRequest.setPriority(50);
		validateAddressRequest.setRetryPolicy(null);
		MyApplication.getInstance().getSpiceManager().execute(validateAddressRequest, new ValidateAddressListener());
	}

	/**
	 * Second-round validation that sends only the ID of the reference address picked on the
	 * multiple-match screen. Its reply goes through the same listener branches, so it can open
	 * further screens. Any exception while sending is only logged at debug level.
	 */
	public void performValidateAddressIDRequest(String ID) {
		try {
			tfLogger.add(getClass().toString(), "performValidateAddressIDRequest", ID + " ");
			pd = new CustomProgressView(this, true);
			pd.startCustomProgressDialog();
			ValidateAddressRequest validateAddressRequest = new ValidateAddressRequest().setId(ID);
			validateAddressRequest.setPriority(50);
			validateAddressRequest.setRetryPolicy(null);
			MyApplication.getInstance().getSpiceManager().execute(validateAddressRequest, new ValidateAddressListener());
		} catch (Exception e) {
			Log.d(TAG, "performValidateAddressIDRequest: ");
		}
	}

	/**
	 * Receives the service reply as a raw JSON string and turns it into either navigation or an
	 * error dialog.
	 */
	private class ValidateAddressListener implements RequestListener<String> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			pd.stopCustomProgressDialog();
			tfLogger.add(TAG, "onRequestFailure", spiceException.toString());

			final GenericErrorDialogFragment errorFragment;
			// requestFailureExceptionCheck comes from the base activity. A value of -10 or below
			// shows no dialog, -1 is shown as code 90015, and any other value is shown as is. For
			// example, -1 becomes 90015 and -10 shows nothing.
			final int errorCheck = requestFailureExceptionCheck(spiceException);
			if (errorCheck > -10) {
				int errorCode = errorCheck;
				if (errorCheck == -1) {
					errorCode = 90015;
				}
				String button01 = getResources().getString(R.string.ok);
				errorFragment = new GenericErrorDialogFragment(errorCode, null, null, button01);
				errorFragment.setCustomDialogFragmentListener(errorListener);
				genericErrorDialogCommit(errorFragment, "Request Failed");
			}
		}

		@Override
		public void onRequestSuccess(String result) {
			pd.stopCustomProgressDialog();
			// An empty body counts as success from the transport layer, so it is reported here
			// with code 90014.
			if (result == null) {
				tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
				doNothingErrorDialog(90014);
			} else {
				tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
				ObjectMapper mapper = new ObjectMapper();
				// Lets the reply carry fields that ResponseValidateAddress does not declare
				// without failing the parse.
				mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
				try {

					ResponseValidateAddress responseValidateAddress = mapper.readValue(result, ResponseValidateAddress.class);
					// Verification levels are examined only when the common block reports SUCCESS;
					// any other status falls to the response-code dialog.
					if (responseValidateAddress != null && responseValidateAddress.getCommon() != null && responseValidateAddress.getCommon().getResponseType() != null
							&& responseValidateAddress.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
						if (responseValidateAddress.getResponse() != null && responseValidateAddress.getResponse().getVerificationLevel() != null
								&& responseValidateAddress.getResponse().getVerificationLevel().equals(ResponseValidateAddress.ValidateAddress.VERIFICATION_LEVEL_VERIFIED)) {
							validatedParsedAddress = responseValidateAddress.getResponse().getParsedAddress();
							activationRequestDataHolder.setPortValidatedAddress(validatedParsedAddress);
							// These two providers need the extra address-detail screen before
							// purchase; every other provider goes straight on.
							if (activationRequestDataHolder.getPortServiceProvider().equals("AT&T") ||
									activationRequestDataHolder.getPortServiceProvider().equals("SPRINT")) {
								showParseAddressView();
							} else {
								navigateToPurchaseOptions();
							}

						} else if (responseValidateAddress.getResponse() != null && responseValidateAddress.getResponse().getVerificationLevel() != null
								&& responseValidateAddress.getResponse().getVerificationLevel().equals(ResponseValidateAddress.ValidateAddress.VERIFICATION_LEVEL_MULTIPLE)) {
							// A multiple-match reply with an empty or missing reference list shows
							// nothing; the progress view is already stopped and the user stays on
							// the form.
							if (responseValidateAddress.getResponse().getRef() != null && responseValidateAddress.getResponse().getRef().size() > 0) {
								userEnteredAddress.setAddressLine1(getTextFromVIew(address1_edt));
								userEnteredAddress.setAddressLine2(getTextFromVIew(address2_edt));
								userEnteredAddress.setCity(getTextFromVIew(city_edt));
								userEnteredAddress.setZipCode(getTextFromVIew(zipCode_edt));
								userEnteredAddress.setStateOrProvince(stateInputExternalport.getSelectedItem().toString());

								ArrayList<ReferenceAddress> referenceAddresses = responseValidateAddress.getResponse().getRef();
								if (responseValidateAddress.getResponse().getRef() != null && responseValidateAddress.getResponse().getRef().size() > 0) {
									// The list screen returns PORT_ADRESS_MULTIPLE with the chosen
									// ID, which onActivityResult revalidates.
									Intent intent = new Intent(ExternalPortAddressInfoActivity.this, AddressPortActivity.class);
									intent.putExtra("FragmentTag", "AddressListFragment");
									intent.putExtra("userEnteredaddress", userEnteredAddress);
									intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
									intent.putParcelableArrayListExtra("referenceAddress", referenceAddresses);
									startActivityForResult(intent, ConstantsUILib.PORT_ADDRESS_REQUEST);
								}
							}
						} else if (responseValidateAddress.getResponse() != null && responseValidateAddress.getResponse().getVerificationLevel() != null
								&& responseValidateAddress.getResponse().getVerificationLevel().equals(ResponseValidateAddress.ValidateAddress.VERIFICATION_LEVEL_INTERACTION_REQUIRED)) {
							// The user's input and the server's parsed correction are both kept,
							// so the correction screen can offer either one.
							userEnteredAddress.setAddressLine1(getTextFromVIew(address1_edt));
							userEnteredAddress.setAddressLine2(getTextFromVIew(address2_edt));
							userEnteredAddress.setCity(getTextFromVIew(city_edt));
							userEnteredAddress.setZipCode(getTextFromVIew(zipCode_edt));
							userEnteredAddress.setStateOrProvince(stateInputExternalport.getSelectedItem().toString());
							validatedParsedAddress = responseValidateAddress.getResponse().getParsedAddress();
							activationRequestDataHolder.setPortValidatedAddress(validatedParsedAddress);
							showCorrectAddressView();
						} else {
							// Reached for any other verification level, or when the response body
							// is missing.
							String button01 = getResources().getString(R.string.ok);
							final GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(90330, null, null, button01);
							errorFrag.setCustomDialogFragmentListener(errorListener);
							genericErrorDialogCommit(errorFrag, "Error on Response");
						}
					} else {
						// If the code is not numeric, or the common block or reply is null, an
						// exception is thrown and the catch below shows code 90014 instead.
						int errorCode = Integer.parseInt(responseValidateAddress.getCommon().getResponseCode());
						String message = responseValidateAddress.getCommon().getResponseDescription();
						String button01 = getResources().getString(R.string.ok);
						final GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(errorCode, message, null, button01);
						errorFrag.setCustomDialogFragmentListener(errorListener);
						genericErrorDialogCommit(errorFrag, "Error on Response");
					}

				} catch (Exception e) {
					// Any parse or handling exception shows code 90014 and sends the raw reply
					// together with the exception to writeToCrashlytics.
					String button01 = getResources().getString(R.string.ok);
					final GenericErrorDialogFragment errorFrag = new GenericErrorDialogFragment(90014, null, null, button01);
					errorFrag.setCustomDialogFragmentListener(errorListener);
					genericErrorDialogCommit(errorFrag, "Error on Response");
					writeToCrashlytics(result, e);
				}

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three AddressPortActivity launches use this one request code, so the result code
		// alone tells the outcomes apart.
		if (requestCode == ConstantsUILib.PORT_ADDRESS_REQUEST) {
			switch (resultCode) {
				case ConstantsUILib.PORT_ADRESS_MULTIPLE: {
					// Starts a new validation round with the selected reference address's ID.
					String preValidatedId = data.getStringExtra("id_at_multiple_address");
					performValidateAddressIDRequest(preValidatedId);
				}
				break;

				case ConstantsUILib.PORT_ADRESS_MOREADDRESS:
					// Takes the holder returned by the more-address screen, with the details
					// entered there, before continuing.
					activationRequestDataHolder = data.getParcelableExtra("DATA_HOLDER");
					navigateToPurchaseOptions();
					break;

				case ConstantsUILib.USE_ADDRESS_ASENTERED:
					// Overwrites whatever the server parsed with the trimmed form contents, then
					// routes exactly as a verified address would.
					validatedParsedAddress.setAddressLine1(getTextFromVIew(address1_edt));
					validatedParsedAddress.setAddressLine2(getTextFromVIew(address2_edt));
					validatedParsedAddress.setCity(getTextFromVIew(city_edt));
					validatedParsedAddress.setZipCode(getTextFromVIew(zipCode_edt));
					validatedParsedAddress.setStateOrProvince(stateInputExternalport.getSelectedItem().toString());
					activationRequestDataHolder.setPortValidatedAddress(validatedParsedAddress);
					if (activationRequestDataHolder.getPortServiceProvider().equals("AT&T") ||
							activationRequestDataHolder.getPortServiceProvider().equals("SPRINT")) {
						showParseAddressView();
					} else {
						navigateToPurchaseOptions();
					}
					break;

				case ConstantsUILib.INERCTION_REQUIRED_ADDRESS:
					// The server's parsed address was already stored on the holder when the
					// correction screen was opened, so only routing is left.
					if (activationRequestDataHolder.getPortServiceProvider().equals("AT&T") ||
							activationRequestDataHolder.getPortServiceProvider().equals("SPRINT")) {
						showParseAddressView();
					} else {
						navigateToPurchaseOptions();
					}

					break;

				// Any other result code, such as a cancelled screen, leaves the user on the form.
				default:
					break;
			}
		}
	}

	/**
	 * Marks the flow as "PORT" and names this screen as the caller. This activity is not finished,
	 * so pressing back returns to the form.
	 */
	private void navigateToPurchaseOptions() {
		activationRequestDataHolder.setPortValidatedAddress(validatedParsedAddress);
		activationRequestDataHolder.setFlowActionType("PORT");
		Intent intent = new Intent(this, ActivationFlowControlActivity.class);
		intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
		intent.putExtra("Calling_Activity", "ExternalPortAddressInfoActivity");
		startActivity(intent);
	}

	/**
	 * That screen's PORT_ADRESS_MOREADDRESS result carries an updated holder back to
	 * onActivityResult.
	 */
	private void showParseAddressView() {
		Intent intent = new Intent(this, AddressPortActivity.class);
		intent.putExtra("FragmentTag", "MoreAddress");
		intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
		startActivityForResult(intent, ConstantsUILib.PORT_ADDRESS_REQUEST);
	}

	private void showCorrectAddressView() {
		Intent intent = new Intent(this, AddressPortActivity.class);
		intent.putExtra("userEnteredaddress", userEnteredAddress);
		intent.putExtra("FragmentTag", "InteractionRequired");
		intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
		startActivityForResult(intent, ConstantsUILib.PORT_ADDRESS_REQUEST);

	}

	/**
	 * Despite the name, the message is shown as a snackbar through CustomSnackBar.
	 */
	public void ToastMessage(String message) {
		CustomSnackBar.setSnackBar(this, message, true);
	}

	/**
	 * Every error dialog from this screen uses this listener; both buttons only dismiss it,
	 * leaving the form as it was.
	 */
	private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

		@Override
		public void onDialogRightPositiveClick(DialogFragment dialog) {
			dialog.dismiss();
		}

		@Override
		public void onDialogLeftNegativeClick(DialogFragment dialog) {
			dialog.dismiss();
		}
	};

	/**
	 * Trims leading and trailing whitespace; used for every form value that is sent or stored.
	 */
	private String getTextFromVIew(EditText editText) {
		return editText.getText().toString().trim();
	}
}
