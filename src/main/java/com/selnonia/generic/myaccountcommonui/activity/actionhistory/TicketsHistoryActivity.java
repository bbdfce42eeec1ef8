/*
 * Requests the ticket history for a line, using the MIN and ESN from the intent extras, through
 * the application's RoboSpice manager while a progress view is shown. A response with a SUCCESS
 * status is parsed with Jackson, stored in the static ticketsHistory and shown by
 * TicketsHistoryActivityFragment, which gets the Min and Nickname. A null response, a network
 * failure, a non-success status or a parsing error shows a GenericErrorDialogFragment. Every such
 * dialog shares errorListener: its left button opens HomeActivity and its right button dismisses
 * the dialog.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseTicketsHistory;
import com.selnonia.generic.myaccountlibrary.restrequest.TicketsHistoryRequest;

import java.util.List;

/**
 * Activity that requests the tickets history and hosts the fragment showing it
 * 
 *
 */
public class TicketsHistoryActivity extends BaseUIActivity {

	/**
	 * Static, so hosted fragments can read the latest result without it being passed to them. It
	 * is overwritten on each successful response.
	 */
	public static ResponseTicketsHistory.TicketsHistory ticketsHistory;
	public static List<String> ticketList;
	private String min;
	private String esn;
	private String deviceNickName;
	private CustomProgressView pd;
	private Context context;
	/**
	 * Shared by every error dialog here. The negative button starts HomeActivity without finishing
	 * this activity, and the positive button only dismisses the dialog.
	 */
	private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            Intent intent = new Intent(context, HomeActivity.class);
            startActivity(intent);
        }
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Kept so that errorListener can build its Intent from inside the anonymous class.
		context = this;
		setContentView(R.layout.activity_empty_toolbar);
		setActionBarTitle(getResources().getString(R.string.tickets_history));

		Intent intent = getIntent();
		min = intent.getStringExtra("Min");
		esn = intent.getStringExtra("Esn");
		deviceNickName = intent.getStringExtra("Nickname");
		// The request runs in every onCreate, including when the activity is recreated.
		performTicketsListRequest(min, esn);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only login request results are passed on to onActivityResultR02.
		if(requestCode == ConstantsUILib.LOGIN_REQUEST)
			onActivityResultR02(resultCode,data);
	}

	/**
	 * Public so that hosted fragments such as TicketDetailsFragment can set the toolbar title.
	 */
	public void setActionBarTitle(String title) {
		setActionBarToolBar(title);
	}

	/**
	 * Shows the progress dialog and performs the request for the Tickets List
	 * 
	 * @param msisdn the line's MIN
	 * @param devkey the device's ESN
	 */
	public void performTicketsListRequest(String msisdn, String devkey) {
		tfLogger.add(getClass().toString(), "performTicketsListRequest",
				" Min: " + msisdn + " Esn: " + devkey);
		// A new progress view is created on each call. The listener stops whichever one pd holds
		// when the response arrives.
		pd = new CustomProgressView(TicketsHistoryActivity.this,false);
		pd.startCustomProgressDialog();

		TicketsHistoryRequest req = new TicketsHistoryRequest(msisdn, devkey);
		req.setPriority(50);
		// Clears the retry policy on this request.
		req.setRetryPolicy(null);
		MyApplication.getInstance().getSpiceManager().execute(req, new TicketsListListener());
	}

	/**
	 * Handles retrieval of Tickets List Response from Server
	 * 
	 *
	 */
	private class TicketsListListener implements RequestListener<String> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			tfLogger.add(getClass().toString(), "onRequestFailure",
					spiceException.toString());
			pd.stopCustomProgressDialog();
			// Codes of -10 or lower show no dialog. A code of -1 becomes the generic failure code
			// 90015, and any other code above -10 is shown as it is. For example, -1 shows dialog
			// 90015, and -10 shows nothing.
			int errorCode = requestFailureExceptionCheck(spiceException);
			if (errorCode > -10) {
				if (errorCode == -1) {
					errorCode = 90015;
				}
				String DIALOG_TAG = "Request Failed";
				GenericErrorDialogFragment genericDialog = new GenericErrorDialogFragment(
						errorCode,
						null,
						getResources().getString(R.string.ok), null);
				genericDialog.setCustomDialogFragmentListener(errorListener);
				genericErrorDialogCommit(genericDialog, DIALOG_TAG);
			}
		}

		@Override
		public void onRequestSuccess(String result) {
			pd.stopCustomProgressDialog();

			// A null response body is treated as an invalid response and shows error 90014.
			if (result == null) {
				tfLogger.add(getClass().toString(), "onRequestSuccess",
						"\n  Service Response = null");
				String DIALOG_TAG = "Response Result null";
				GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(
						90014,null,getResources().getString(R.string.ok), null);
				genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
				genericErrorDialogCommit(genericErrorDialogFragment, DIALOG_TAG);

			} else {
				tfLogger.add(getClass().toString(), "onRequestSuccess",
						"\n  Service Response = " + result);

				ObjectMapper objectmapper = new ObjectMapper();
				// Fields in the JSON that ResponseTicketsHistory does not declare are ignored
				// instead of failing the parse.
				objectmapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

				try {
					ResponseTicketsHistory response = new ResponseTicketsHistory();
					response = objectmapper.readValue(result, ResponseTicketsHistory.class);

					// If common or its response type is null, this throws, and the catch below
					// shows error 90014. The same happens if validateTicketsHistory throws.
					if(response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
						response.validateTicketsHistory();
						// Set before the fragment is committed, so TicketsHistoryActivityFragment
						// can read it from the static field.
						ticketsHistory = response.getResponse();
						FragmentManager fm = getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						TicketsHistoryActivityFragment successfragment = new TicketsHistoryActivityFragment();
						Bundle bundle = new Bundle();
						bundle.putString("Min", min);
						bundle.putString("Nickname", deviceNickName);
						successfragment.setArguments(bundle);
						// Replaces the container without adding to the back stack.
						ft.replace(R.id.container, successfragment).commit();
					}else {
						// A response code that is not numeric throws NumberFormatException, which
						// the catch handles as error 90014. All three switch branches build the
						// same dialog with the server's description.
						int ResponseCode = Integer.parseInt(response.getCommon().getResponseCode());
						GenericErrorDialogFragment dlg;
						switch (ResponseCode) {
							case 10100:
								dlg = new GenericErrorDialogFragment(ResponseCode,
										response.getCommon().getResponseDescription(),
										getResources().getString(R.string.ok), null);
								dlg.setCustomDialogFragmentListener(errorListener);
								genericErrorDialogCommit(dlg, "Error on Response");
								break;
							case 13000:
								dlg = new GenericErrorDialogFragment(ResponseCode,
										response.getCommon().getResponseDescription(),
										getResources().getString(R.string.ok), null);
								dlg.setCustomDialogFragmentListener(errorListener);
								genericErrorDialogCommit(dlg, "Error on Response");
								break;
							default:
								dlg = new GenericErrorDialogFragment(ResponseCode,
										response.getCommon().getResponseDescription(),
										getResources().getString(R.string.ok), null);
								dlg.setCustomDialogFragmentListener(errorListener);
								genericErrorDialogCommit(dlg, "Error on Response");
						}
					}
				} catch (Exception e) {
					// Catches parsing errors, missing fields, bad response codes and validation
					// failures. It logs the error, shows dialog 90014 and sends the details to
					// Crashlytics.
					tfLogger.add(getClass().toString(), "onRequestSuccess",
							e.toString());
					String DIALOG_TAG = "Invalid Response";
					GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(
							90014, null, getResources().getString(R.string.ok), null);
					genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
					genericErrorDialogCommit(genericErrorDialogFragment, DIALOG_TAG);
					MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(),e.toString());
					// The raw response body is passed through AESHelper.encrypt before it is
					// logged.
					MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
					MyAccountFirebaseLogs.crashlyticsLogException(e);
				}
			}
		}
	}
}
