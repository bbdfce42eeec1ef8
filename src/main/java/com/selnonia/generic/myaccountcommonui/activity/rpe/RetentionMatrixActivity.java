/*
 * Shows a retention decision screen during a plan purchase and returns the user's choice to the
 * calling activity. onCreate reads the purchase details from the intent extras and picks a plan id
 * or a PIN by purchase type. It then sends one retention matrix request through the application's
 * spice manager, and RetentionMatrixListener parses the JSON reply on completion. Depending on the
 * warning flag and the number of plan actions, the listener either shows the warning HTML with two
 * action buttons or finishes at once with an action chosen for the user. The chosen action goes
 * back under "RETENTIONCONTEXT" with RETENTION_SUCCESS; back press returns RETENTION_CANCEL, and
 * the error dialogs' left button returns RETENTION_FAILURE.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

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
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCurrentEnrollmentPlan;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseReservePinCardList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRetentionMatrix;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.RetentionMatrixRequest;

public class RetentionMatrixActivity extends BaseUIActivity
{

	/**
	 * Parcelable purchase inputs from the extras; the purchase type decides which of the three the
	 * switch in onCreate dereferences, so only that one has to be present.
	 */
	private ResponseReservePinCardList.ReservePinCardList.ReservePinCard reservePinCard;
	private ResponsePlanList.PlanList.Plan selectedPlan;
	private ResponseCurrentEnrollmentPlan.CurrentEnrollmentPlan currentEnrollmentPlan;
	/**
	 * Read only when the service answers with code 10600, to choose the benefit-specific reserve
	 * card message.
	 */
	Device device;

	private Bundle extras;
	private CustomProgressView pd;
	private String simMdn;
	private String esn;
	private String nickName;
	private String pinCard;
	private String enteredPromoCode;
	private String servicePlanId;
	private String purchaseType;
	private String parentClass;
	/**
	 * Action codes returned by the left and right buttons; set by the response handler and carried
	 * across instance state saving, because the button listeners read them only at tap time.
	 */
	private String retentionPlanActionLeft;
	private String retentionPlanActionRight;
	private Button retentionLeftBtn;
	private Button retentionRightBtn;
	/**
	 * Renders the service's warning text as HTML when the response asks for a warning.
	 */
	private WebView warningMessage;
	/**
	 * Kept so the listener's inner code can pass an activity Context to getBenefitName.
	 */
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_retention_matrix);
		warningMessage = findViewById(R.id.warningWebView);
		TextView simText = findViewById(R.id.sim_nickname_text);
		retentionLeftBtn = findViewById(R.id.retentionLeftBtn);
		retentionRightBtn = findViewById(R.id.retentionRightBtn);

		// Both buttons stay disabled until a successful response has been handled, so a tap cannot
		// return an action before the response arrives.
		retentionLeftBtn.setEnabled(false);
		retentionRightBtn.setEnabled(false);

		// The launching intent must carry extras: getExtras returns null otherwise, and every read
		// below would throw.
		extras = getIntent().getExtras();
		parentClass = extras.getString("PARENT_CLASS");
		String title = extras.getString("Title");
		purchaseType = extras.getString("PurchaseType");
		selectedPlan = extras.getParcelable("Selected_Plan");
		currentEnrollmentPlan = extras.getParcelable("Current Enrollment Plan");
		reservePinCard = extras.getParcelable("Reserve Pin Card");
		device = extras.getParcelable("device");
		nickName = extras.getString("Nickname");
		simMdn = extras.getString("Min");
		esn = extras.getString("Esn");
		String sim = extras.getString("Sim");
		String deviceType = extras.getString("Device_Type");
		String retentionContext = extras.getString("RETENTIONCONTEXT");

		setActionBarToolBar(title);

		// A null PurchaseType throws on this string switch. An unlisted value sends no request,
		// which leaves the screen with disabled buttons.
		switch(purchaseType)
		{
			case "PurchaseManageReUp":
			case "PurchaseEnrollReUp":
			case "PurchaseReUpCC":
			case "PurchaseReUpGuest":
				// Plan-based purchases send the selected plan id with no PIN; the PIN-based
				// branches below send a PIN with a null plan id.
				servicePlanId = selectedPlan.getPlanId();
				performRetentionMatrixRequest(simMdn, esn, retentionContext, servicePlanId, null);
				break;
			case "PurchaseManageReUpApplyNow":
				servicePlanId = currentEnrollmentPlan.getPlan().getPlanId();
				performRetentionMatrixRequest(simMdn, esn, retentionContext, servicePlanId, null);
				break;
			case "PurchaseReserve":
				// For a reserved card the request is keyed by the card's PIN; the plan id is only
				// kept in the field.
				servicePlanId = String.valueOf(reservePinCard.getRpServicePlanId());
				performRetentionMatrixRequest(simMdn, esn, retentionContext, null, reservePinCard.getRpPinCard());
				break;
			case "PurchasePinCard":
				// The PIN and promo code come from the extras only for a PIN card purchase.
				pinCard = extras.getString("Pin");
				enteredPromoCode = extras.getString("Promo Code");
				performRetentionMatrixRequest(simMdn, esn, retentionContext, null, pinCard);
				break;
		}

		simText.setText(CommonUIUtilities.getDeviceNickName(nickName, simMdn, esn, sim, deviceType));

		// Each button returns its stored action code under the same extra key and result code, so
		// the caller tells them apart only by the code's value.
		retentionRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("RETENTIONCONTEXT", retentionPlanActionRight);
				setResult(ConstantsUILib.RETENTION_SUCCESS, resultIntent);
				finish();
			}
		});

		retentionLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("RETENTIONCONTEXT", retentionPlanActionLeft);
				setResult(ConstantsUILib.RETENTION_SUCCESS, resultIntent);
				finish();
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle state)
	{
		super.onRestoreInstanceState(state);
		// Restores the two action codes saved in onSaveInstanceState, so a recreated activity's
		// buttons still return what the response chose.
		retentionPlanActionLeft = state.getString("RETENTION_PLAN_ACTION_LEFT");
		retentionPlanActionRight = state.getString("RETENTION_PLAN_ACTION_RIGHT");
	}

	@Override
	protected void onSaveInstanceState(Bundle outstate)
	{
		outstate.putString("RETENTION_PLAN_ACTION_LEFT", retentionPlanActionLeft);
		outstate.putString("RETENTION_PLAN_ACTION_RIGHT", retentionPlanActionRight);
		super.onSaveInstanceState(outstate);
	}

	@Override
	public void onBackPressed()
	{
		// Cancelling by back press returns no data, so the caller sees RETENTION_CANCEL with a
		// null Intent.
		setResult(ConstantsUILib.RETENTION_CANCEL, null);
		finish();
	}

	/**
	 * Maps a service action code to its display string by equality checks. For example,
	 * RETENTION_ACTION_ENROLL_NOW yields retentionActionEnrollNowDesc, and an unknown code yields
	 * an empty label. A null planAction throws.
	 */
	private String replaceAppropriateNameForAction(String planAction) {
		if(planAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ADD_NOW))
			return getResources().getString(R.string.retentionActionAddNowDesc);
		if(planAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ADD_TO_RESERVE))
			return getResources().getString(R.string.retentionActionAddToReserveDesc);
		if(planAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ENROLL_NOW))
			return getResources().getString(R.string.retentionActionEnrollNowDesc);
		if(planAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ENROLL_ON_DUE_DATE))
			return getResources().getString(R.string.retentionActionEnrollOnDueDateDesc);
		if(planAction.equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_APPLY_NOW))
			return getResources().getString(R.string.retentionActionApplyNowDesc);

		return "";
	}

	private void performRetentionMatrixRequest(String min, String esn, String retentionContext, String servicePlanId, String purchasePinCard)
	{
		// the PIN is redeemable value, so only its presence is logged
		tfLogger.add(getClass().toString(), "performRetentionMatrixRequest", "esn: " + esn + " min: " + min + " retentionContext: " + retentionContext  + " servicePlanId "+ servicePlanId + " Pin " + (purchasePinCard == null ? null : "****"));
		// Each call replaces pd, and the listener stops whichever dialog pd holds when the reply
		// arrives.
		pd = new CustomProgressView(this, false);
		pd.startCustomProgressDialog();
		RetentionMatrixRequest request = new RetentionMatrixRequest(min, esn, retentionContext, servicePlanId, purchasePinCard);
		request.setPriority(50);
		request.setRetryPolicy(null);
		// The listener is an inner class, so its callbacks read and write this activity's fields
		// and dialogs directly.
		MyApplication.getInstance().getSpiceManager().execute(request, new RetentionMatrixActivity.RetentionMatrixListener());
	}

	private class RetentionMatrixListener implements RequestListener<String> {

		@Override
		public void onRequestFailure(SpiceException e) {

			tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());
			pd.stopCustomProgressDialog();
			// The inherited check turns the exception into an error code. Codes above -10 show a
			// dialog, with -1 shown as 90015; codes of -10 or lower close the progress dialog and
			// show nothing.
			int errorCode = requestFailureExceptionCheck(e);
			if (errorCode > -10) {
				if(errorCode == -1)
					errorCode = 90015;

				GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(errorCode, null,
						getResources().getString(R.string.ok), null);
				dialog.setCustomDialogFragmentListener(errorListener);
				genericErrorDialogCommit(dialog, "Request Failed");
			}
		}

		@Override
		public void onRequestSuccess(String result) {

			// The progress dialog is stopped first, before any branch, so it never outlives the
			// request.
			pd.stopCustomProgressDialog();
			Intent resultIntent = new Intent();
			if (result == null) {
				tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
				GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(90014, null,
						getResources().getString(R.string.ok), null);
				dialog.setCustomDialogFragmentListener(errorListener);
				genericErrorDialogCommit(dialog, "Response Result null");

			} else {

				// The raw response goes to the service log only in encrypted form.
				tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + AESHelper.encrypt(result));

				ObjectMapper mapper = new ObjectMapper();
				// Unknown JSON properties are ignored, so extra response fields do not make
				// parsing fail.
				mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
				try {

					// Any exception from parsing or from the handling below, including a missing
					// nested object, lands in the catch and shows error 90014.
					ResponseRetentionMatrix matrix = mapper.readValue(result, ResponseRetentionMatrix.class);

					if (matrix.getCommon().getResponseType().equals(ResponseStatus.SUCCESS))
					{
						matrix.validateRetentionMatrix();
						// parseBoolean returns false for null or any text other than "true" (any
						// case), and false takes the no-warning path.
						boolean isDisplyWarningMsg = Boolean.parseBoolean(matrix.getResponse().getPlanActions().getPlanDisplayWarning());
						int numberOfPlanActions =  matrix.getResponse().getPlanActions().getPlanActionAction().size();

						if(isDisplyWarningMsg)
						{
							String retentionMatrixMessage = matrix.getResponse().getPlanActions().getPlanActionWarning();
							warningMessage.loadDataWithBaseURL(null, retentionMatrixMessage, "text/html", "utf-8", null);
							// Buttons are filled only when the response names a plan id other than
							// 0 or a non-empty PIN card.
							if(matrix.getResponse().getPlanActions().getPlanActionPlanID() != 0 || !matrix.getResponse().getPlanActions().getPlanActionPinCard().isEmpty())
							{
								// With fewer than two actions, the right button takes the first
								// action and the left one is a fixed cancel; its label is the raw
								// constant, not a mapped string. With zero actions, get(0) throws
								// and the catch shows error 90014.
								if (numberOfPlanActions < 2)
								{
									retentionPlanActionRight = matrix.getResponse().getPlanActions().getPlanActionAction().get(0);
									retentionRightBtn.setText(replaceAppropriateNameForAction(retentionPlanActionRight));
									retentionLeftBtn.setVisibility(View.VISIBLE);
									retentionRightBtn.setVisibility(View.VISIBLE);
									retentionPlanActionLeft = ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_CANCEL;
									retentionLeftBtn.setText(retentionPlanActionLeft);
								}
								else if (numberOfPlanActions == 2)
								{
									retentionPlanActionRight = matrix.getResponse().getPlanActions().getPlanActionAction().get(0);
									retentionRightBtn.setText(replaceAppropriateNameForAction(retentionPlanActionRight));
									retentionLeftBtn.setVisibility(View.VISIBLE);
									retentionRightBtn.setVisibility(View.VISIBLE);
									retentionPlanActionLeft = matrix.getResponse().getPlanActions().getPlanActionAction().get(1);
									retentionLeftBtn.setText(replaceAppropriateNameForAction(retentionPlanActionLeft));
								}
							}
						}
						else if (numberOfPlanActions < 2) {
							resultIntent.putExtra("RETENTIONCONTEXT", matrix.getResponse().getPlanActions().getPlanActionAction().get(0));
							setResult(ConstantsUILib.RETENTION_SUCCESS, resultIntent);
							finish();
						}else if (numberOfPlanActions == 2)
						{
							resultIntent.putExtra("RETENTIONCONTEXT", ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_SKIP);
							setResult(ConstantsUILib.RETENTION_SUCCESS, resultIntent);
							finish();
						}
						// Reached after every success branch, including those that already called
						// finish.
						retentionLeftBtn.setEnabled(true);
						retentionRightBtn.setEnabled(true);

					} else {

						// A non-numeric response code throws NumberFormatException, which the
						// catch turns into error 90014.
						int intErrorCode = Integer.parseInt(matrix.getCommon().getResponseCode());

						// Codes 10100, 12700, 10602 and the default show the same generic dialog
						// with the service's description; only 10600 can differ.
						switch (intErrorCode) {
							case 10100:
								GenericErrorDialogFragment commErrorDialog = new GenericErrorDialogFragment(intErrorCode,
										matrix.getCommon().getResponseDescription(),
										getResources().getString(R.string.ok), null);
								commErrorDialog.setCustomDialogFragmentListener(errorListener);
								genericErrorDialogCommit(commErrorDialog, "Error on Response");
								break;
							case 12700:
								GenericErrorDialogFragment systemErrorDialog = new GenericErrorDialogFragment(intErrorCode,
										matrix.getCommon().getResponseDescription(),
										getResources().getString(R.string.ok), null);
								systemErrorDialog.setCustomDialogFragmentListener(errorListener);
								genericErrorDialogCommit(systemErrorDialog, "Error on Response");
								break;
							case 10602:
								GenericErrorDialogFragment invalidPlanDialog = new GenericErrorDialogFragment(intErrorCode,
										matrix.getCommon().getResponseDescription(),
										getResources().getString(R.string.ok), null);
								invalidPlanDialog.setCustomDialogFragmentListener(errorListener);
								genericErrorDialogCommit(invalidPlanDialog, "Error on Response");
								break;
							case 10600:
								// ACP-enrolled device with a known benefit type gets a benefit-specific reserve card message
								if (device != null && device.isACPEnrolled() && device.getGovtBenefitType() != null) {
									String beneftName = CommonUIUtilities.getBenefitName(context, device.getGovtBenefitType());
									// The body format string receives the benefit name twice, once
									// for each of two placeholders.
									CustomDialogFragment customDialogFragment = new CustomDialogFragment(
											getResources().getString(R.string.acp_cardreserve_title),
											String.format(getResources().getString(R.string.acp_cardreserve_body), beneftName, beneftName),
											getResources().getString(R.string.ok));
									customDialogFragment.setCustomDialogFragmentListener(errorListener);
									// This dialog is shown directly on the fragment manager
									// instead of through genericErrorDialogCommit.
									customDialogFragment.show(getSupportFragmentManager(), "ACP_CARD_RESERVE_ERROR");
								} else {
									GenericErrorDialogFragment dialogFragment = new GenericErrorDialogFragment(intErrorCode,
											matrix.getCommon().getResponseDescription(),
											getResources().getString(R.string.ok), null);
									dialogFragment.setCustomDialogFragmentListener(errorListener);
									genericErrorDialogCommit(dialogFragment, "Error on Response");
								}
								break;
							default:
								GenericErrorDialogFragment defaultErrorDialog = new GenericErrorDialogFragment(intErrorCode,
										matrix.getCommon().getResponseDescription(),
										getResources().getString(R.string.ok), null);
								defaultErrorDialog.setCustomDialogFragmentListener(errorListener);
								genericErrorDialogCommit(defaultErrorDialog, "Error on Response");
								break;
						}

					}
				} catch (Exception e) {
					tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
					GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(90014, null,
							getResources().getString(R.string.ok), null);
					dialog.setCustomDialogFragmentListener(errorListener);
					genericErrorDialogCommit(dialog, "Invalid Response");
					// The exception text, the encrypted response and the exception itself are all
					// sent to the crash log, alongside the user-facing dialog.
					MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
					// The raw response is encrypted before it is sent to the crash log, as it is
					// for the service log above.
					MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
					MyAccountFirebaseLogs.crashlyticsLogException(e);
				}
			}
		}
	}
	/**
	 * One listener serves every error dialog on this screen: the left button returns
	 * RETENTION_FAILURE with no data, and the right button finishes without setting a result.
	 */
	private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener()
	{

		@Override
		public void onDialogLeftNegativeClick(DialogFragment dialog)
		{
			setResult(ConstantsUILib.RETENTION_FAILURE, null);
			dialog.dismiss();
			finish();

		}

		@Override
		public void onDialogRightPositiveClick(DialogFragment dialog)
		{
			finish();

		}
	};

}
