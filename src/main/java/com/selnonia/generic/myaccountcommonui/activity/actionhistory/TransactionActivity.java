/*
 * Shows a transaction history screen for the device whose "Esn" extra launched it. When an account
 * id is present, onCreate starts a transaction-history request and shows a progress view until
 * TransactionHistoryListener answers. A reply with a success status is parsed with Jackson and
 * stored in transactionHistory, and a TransactionHistoryListFragment is swapped into the
 * container. Fragments read the stored data back through getTransactionList and getPaymentList. A
 * failure, a null body, unparseable text or a non-success code ends in an error dialog whose
 * listener either goes home or logs off. The stored history is saved in the instance-state bundle
 * and read back in onCreate.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentHistory;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseTransactionHistory;
import com.selnonia.generic.myaccountlibrary.restrequest.TransactionHistoryRequest;

public class TransactionActivity extends BaseUIActivity {


	private ViewPager viewPager;

	private TabLayout tabLayout;

	/**
	 * The two details tags are static, so other classes can read them without an activity
	 * instance; the two list tags are per-instance constants.
	 */
	public static final String TransactionSummaryFragmentTAG = "TransactionHistoryDetailsFragment";
	public final String TransactionListFragmentTAG = "TransactionHistoryListFragment";
	public static final String PaymentHistoryDetailsFragmentTAG = "PaymentHistoryDetailsFragment";
	public final String PaymentHistoryFragmentTAG = "PaymentHistoryListFragment";
	private final String TAG = getClass().getName();

	private CustomProgressView transactionProgressView;
	private CustomProgressView paymentProgressView;

	private Context context;
	/**
	 * Failure flags for the two calls; the transaction failure handler checks isPaymentFailureFLAG
	 * and clears it when it shows the shared dialog.
	 */
	private boolean isTransFailureFLAG = false;
	private boolean isPaymentFailureFLAG  = false;

	private boolean isTransNoListFLAG  = false;
	private boolean isPaymentNoListFLAG   = false;

	/**
	 * Set on response code 11900 ("no transaction found") and checked against
	 * ispaymentNoHistoryFLAG in the same way as the failure flags.
	 */
	private boolean isTransNoHistoryFLAG = false;
	private boolean ispaymentNoHistoryFLAG  = false;

	/**
	 * Last parsed history; it is null until a success reply or a restore from saved state, and it
	 * is what getTransactionList hands to fragments.
	 */
	private ResponseTransactionHistory.TransactionHistory transactionHistory;

	private ResponsePaymentHistory.TransactionPaymentHistory paymentHistory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty_toolbar);
		context = this;
		Intent launchIntent = getIntent();
		String minStr = launchIntent.getStringExtra("Min");
		String esnStr = launchIntent.getStringExtra("Esn");
		// Restoring comes before the request is started, and the request answers asynchronously,
		// so the restored history stays readable until a new reply replaces it.
		if (savedInstanceState != null) {
			transactionHistory = savedInstanceState.getParcelable("TRANSACTIONHISTORY");
		}

		//Transaction Details
		if(GlobalOauthValues.isAccountIdPresent()) {
			performTransactionHistoryRequest(esnStr);
		}

		// Sets the toolbar title and announces the same title to accessibility services.
		setActionBarToolBar(getResources().getString(R.string.transaction_history_title));
		CommonUIUtilities.fireAccessibilityEvent(context, getString(R.string.transaction_history_title));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login request code is forwarded to onActivityResultR02; any other code only
		// reaches the superclass.
		if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
			onActivityResultR02(resultCode, data);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null history is saved as well, and onCreate then restores null.
		outState.putParcelable("TRANSACTIONHISTORY", transactionHistory);
	}

	public ResponseTransactionHistory.TransactionHistory getTransactionList(){
		return transactionHistory;
	}

	public ResponsePaymentHistory.TransactionPaymentHistory getPaymentList(){
		return paymentHistory;
	}

	/**
	 * Each call creates its own progress view, which the listener stops in both its failure and
	 * its success path. The request gets priority 0 and a null retry policy before it is handed to
	 * the application's shared SpiceManager.
	 */
	private void performTransactionHistoryRequest(String esnStr) {
		tfLogger.add(getClass().toString(), "performTransactionHistoryRequest", "esn : " + esnStr);
		transactionProgressView = new CustomProgressView(this, false);
		transactionProgressView.startCustomProgressDialog();
		TransactionHistoryRequest transactionHistoryRequest = new TransactionHistoryRequest (esnStr);
		transactionHistoryRequest.setPriority(0);
		transactionHistoryRequest.setRetryPolicy(null);
		MyApplication.getInstance().getSpiceManager().execute(transactionHistoryRequest, new TransactionHistoryListener());
	}

	/**
	 * Receives the raw JSON body as a String and does all parsing and dispatch itself.
	 */
	private class TransactionHistoryListener implements RequestListener<String> {
		@Override
		public void onRequestFailure(SpiceException exception) {
			transactionProgressView.stopCustomProgressDialog();
			isTransFailureFLAG = true;
			tfLogger.add(getClass().toString(), "onRequestFailure", exception.toString());
			// The base class maps the exception to a code, and only results above -10 lead to a
			// dialog. For example, -1 is shown as 90015, while -12 only sets isTransFailureFLAG.
			int errorResult = requestFailureExceptionCheck(exception);
			if (errorResult > -10) {
				if(errorResult == -1){//-1 is reported as error 90015
					errorResult = 90015;
				}
				// If a payment call was started and has not failed, no dialog is shown yet; only
				// isTransFailureFLAG is set for the payment side to see.
				if (isPaymentFailureFLAG || paymentProgressView == null) {
					isPaymentFailureFLAG = false;
					GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(errorResult,
							null, getResources().getString(R.string.ok), null);
					// Failure dialogs log the user off, unlike the go-home listener used for
					// response errors.
					genericErrorDialogFragment.setCustomDialogFragmentListener(logoffListener);
					genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
				}
			}
		}

		@Override
		public void onRequestSuccess(String stringResult) {
			GenericErrorDialogFragment genericErrorDialogFragment;
			transactionProgressView.stopCustomProgressDialog();
			// A null body counts as an invalid response: it shows code 90014 and goes home.
			if (stringResult == null) {
				tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
				genericErrorDialogFragment = new GenericErrorDialogFragment(90014,null, getResources().getString(R.string.ok),null);
				genericErrorDialogFragment.setCustomDialogFragmentListener(goHomeErrorListener);
				genericErrorDialogCommit(genericErrorDialogFragment, "Response Result null");
			}
			else {
				tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + stringResult);
				// Unknown JSON properties are ignored, so extra fields in the reply do not make
				// parsing fail.
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
				ResponseTransactionHistory responseTransactionHistory;
				try {
					responseTransactionHistory = mapper.readValue(stringResult, ResponseTransactionHistory.class);
					// A null common block or response type throws here and is handled by the catch
					// below as an invalid response.
					if (responseTransactionHistory.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
						// Validation runs before the history is stored, so a throw from it leaves
						// the previous history in place.
						responseTransactionHistory.validateTransactionHistory();
						transactionHistory = responseTransactionHistory.getResponse();
						FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
						TransactionHistoryListFragment fragment = new TransactionHistoryListFragment();
						fragmentTransaction.replace(R.id.container, fragment).commit();
					}
					else {
						// A non-numeric response code makes parseInt throw NumberFormatException,
						// which also ends in the 90014 "Invalid Response" dialog.
						int errorReturnCode = Integer.parseInt(responseTransactionHistory.getCommon().getResponseCode());
						switch (errorReturnCode) {
							// As with failures, when a payment call was started, "no history" shows
							// a dialog only when the payment side has already reported none; the
							// first one to arrive only sets its flag.
							case 11900: //No Transaction found
								isTransNoHistoryFLAG = true;
								if(ispaymentNoHistoryFLAG || paymentProgressView == null) {
									ispaymentNoHistoryFLAG = false;
									genericErrorDialogFragment = new GenericErrorDialogFragment(errorReturnCode,
											responseTransactionHistory.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
									genericErrorDialogFragment.setCustomDialogFragmentListener(goHomeErrorListener);
									genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
								}
								break;
							// Marks the account cache invalid and passes the OK text as the fourth
							// constructor argument instead of the third, then goes home.
							case 10100:
								CommonUIGlobalValues.isAccountCacheValid(false);
								genericErrorDialogFragment = new GenericErrorDialogFragment(errorReturnCode,
										responseTransactionHistory.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
								genericErrorDialogFragment.setCustomDialogFragmentListener(goHomeErrorListener);
								genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
								break;
							// An authentication failure logs off instead of going home.
							case 10200://  AUTHENTICATION FAILURE
								genericErrorDialogFragment = new GenericErrorDialogFragment(errorReturnCode,
										responseTransactionHistory.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
								genericErrorDialogFragment.setCustomDialogFragmentListener(logoffListener);
								genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
								break;
							// Any other code shows the server's own description and goes home.
							default:
								genericErrorDialogFragment = new GenericErrorDialogFragment(errorReturnCode,
										responseTransactionHistory.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
								genericErrorDialogFragment.setCustomDialogFragmentListener(goHomeErrorListener);
								genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
								break;
						}
					}
				}
				catch (Exception et) {
					tfLogger.add(getClass().toString(), "onRequestSuccess", et.toString());
					genericErrorDialogFragment = new GenericErrorDialogFragment(90014,null, getResources().getString(R.string.ok),null);
					genericErrorDialogFragment.setCustomDialogFragmentListener(goHomeErrorListener);
					genericErrorDialogCommit(genericErrorDialogFragment, "Invalid Response");
					MyAccountFirebaseLogs.crashlyticsSetString(stringResult, et.toString());
				}
			}
		}
	}

}
