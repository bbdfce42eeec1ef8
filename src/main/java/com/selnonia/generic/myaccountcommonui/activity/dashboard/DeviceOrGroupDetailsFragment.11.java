package com.selnonia.generic.myaccountcommonui.activity.dashboard;
import android.content.Intent;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ViewBroadBandFactsActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.apicall.CommonBBFactRxRequest;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.MarketingSegmentResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.ResponseFeeByLocation;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.FccListRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.MarketingSegmentRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ZipCodeFeeRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;

public class DeviceOrGroupDetailsFragment extends Fragment
		implements ActionRecycleAdapter.RecycleViewListener, GroupDevicesSubListAdapter.RecycleViewListener {

	private CompositeDisposable mCompositeDisposable;

	private Device fccDevice;
	private CustomProgressView pDialog;



	public interface CallToAddon {
		void callBuyAddon();
	}

	protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");



	private void performMarketingSegmentRequest(Device selectedDevice, FccCardsItem selectedFccCard, String zipCode) {
		tfLogger.add(getClass().toString(), "MarketingSegmentsRequest", "");
		MarketingSegmentRequest request = new MarketingSegmentRequest(zipCode);
		showProgressDialog();

		// The callable never throws on a network failure: it folds the exception into an empty
		// result with source type 3, so a failed call reaches onSuccess, not onError, and takes
		// the empty-result branch below.
		Single.fromCallable(() -> {
					int sourceType;
					String result;
					try {
						result = request.loadDataFromNetwork();
						sourceType = 2;
					} catch (Exception e) {
						tfLogger.add(getClass().toString(), "MarketingSegments loadData", "  Exception: " + e.toString());
						result = "";
						sourceType = 3;
					}
					return new ResponseWithSourceType(result, sourceType);
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<ResponseWithSourceType>() {
					@Override
					public void onSubscribe(Disposable d) {
						mCompositeDisposable.add(d);
					}

					@Override
					public void onError(Throwable e) {
						hideProgressDialog();
						tfLogger.add(getClass().toString(), "continuityOptionsResult onError", e.toString());
						MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
						final String exception = AESHelper.encrypt(e.getMessage());
						Exception ex = new Exception(e);
						MyAccountFirebaseLogs.crashlyticsLog(exception);
						MyAccountFirebaseLogs.crashlyticsLogException(ex);
						// The fallback passes the fccDevice field rather than the selectedDevice
						// argument, so the two can differ.
						redirectToBroadbandFacts(fccDevice, selectedFccCard);
					}

					@Override
					public void onSuccess(ResponseWithSourceType result) {
						String responseResult = result.getResult();
						tfLogger.add(getClass().toString(), "MarketingSegmentsResult", "  Result = " + responseResult);
						if (responseResult != null && !responseResult.trim().isEmpty()) {
							try {
								ObjectMapper mapper = new ObjectMapper();
								mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
								MarketingSegmentResponse MarketingSegmentsReslt = mapper.readValue(responseResult, MarketingSegmentResponse.class);
								// A response without a location object throws here and lands in
								// the catch, which hides the spinner but opens no screen.
								String stateCode = MarketingSegmentsReslt.getLocation().getState();
								// Only a state for which isZipCodeExist returns true goes on to
								// the fee lookup, which keeps the spinner up until that call
								// returns; any other state stores the zip and opens the facts
								// screen without fees.
								if(CommonUIUtilities.isZipCodeExist(stateCode)) {
									performZipCodeFeesRequest(selectedDevice, selectedFccCard, zipCode, stateCode);
								} else {
									CommonUIGlobalValues.setFCCZipCode(zipCode);
									CommonUIGlobalValues.setPurchaseFCCZipCode(zipCode);
									hideProgressDialog();
									redirectToBroadbandFacts(selectedDevice, selectedFccCard);
								}
							} catch (Exception ex) {
								hideProgressDialog();
								tfLogger.add(getClass().toString(), "continuityOptionsResult onRequestSuccess", ex.toString());
								MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(responseResult));
								MyAccountFirebaseLogs.crashlyticsLogException(ex);
							}
						}
						else {
							tfLogger.add(getClass().toString(), "MarketingSegmentsResult onRequestSuccess", "BrainTree-Client  = null/empty");
							// This path leaves the progress dialog showing, since
							// hideProgressDialog is not called before the redirect.
							redirectToBroadbandFacts(fccDevice, selectedFccCard);
						}
					}
				});
	}

	/**
	 * Second step of the fee flow: asks for location fees on the selected card's plan for the
	 * given zip and state, and on any failure falls back to the facts screen without fees.
	 */
	public void performZipCodeFeesRequest(Device selectedDevice,
										  FccCardsItem selectedFccCard,
										  String zipCode, String stateCode) {
		tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", " ");

		// The monthly price is sent with every dollar sign removed, so "$25.00" becomes "25.00"; a
		// card with no plan description or price throws here before any request is made.
		String MonthlyPlanPriceValue = selectedFccCard.getPlanDescription().getMonthlyPlanPriceValue();
		MonthlyPlanPriceValue = MonthlyPlanPriceValue.replaceAll("\\$", "");

		PlanDetail mPlanDetail = new PlanDetail();
		mPlanDetail.setPrice(MonthlyPlanPriceValue);
		mPlanDetail.setPartNumber(selectedFccCard.getClfyPartNumber());
		ArrayList<PlanDetail> planList = new ArrayList<>();
		// The fee request always carries exactly one plan, so at most the first returned fee entry
		// is used below.
		planList.add(mPlanDetail);

		ZipCodeFeeRequest request = new ZipCodeFeeRequest()
				.setBillingZipCode(zipCode)
				.setState(stateCode)
				.setPlaList(planList);

		request.setPriority(50);
		// A null retry policy is set before the request is loaded directly on the io thread.
		request.setRetryPolicy(null);


		// As in the marketing lookup, network exceptions are logged and turned into an empty
		// result with source type 3, so they reach onSuccess and redirect without fees.
		Single.fromCallable(() -> {
					int sourceType;
					String result;
					try {
						result = request.loadDataFromNetwork();
						sourceType = 2;
					} catch (Exception e) {
						tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "  Exception: " + e);
						MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
						MyAccountFirebaseLogs.crashlyticsLogException(e);
						result = "";
						sourceType = 3;
					}
					return new ResponseWithSourceType(result, sourceType);
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<ResponseWithSourceType>() {
					@Override
					public void onSubscribe(Disposable d) {
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuccess(ResponseWithSourceType responseWithSourceType) {
						String result = responseWithSourceType.getResult();
						// The spinner is hidden first so every branch below, including the
						// redirects, leaves it closed.
						hideProgressDialog();
						tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "onSuccess() = "+result);

						if (result != null && !result.trim().isEmpty() ){
							if (result == null) {
								redirectToBroadbandFacts(fccDevice, selectedFccCard);
								tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
								return;
							}
							tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

							ObjectMapper mapper = new ObjectMapper();
							mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
							try {
								ResponseFeeByLocation feeByLocation = mapper.readValue(result, ResponseFeeByLocation.class);
								// A status or message that is null throws and is caught below,
								// which redirects without fees.
								if (feeByLocation.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS)) {
									CommonUIGlobalValues.setFCCZipCode(zipCode);
									CommonUIGlobalValues.setPurchaseFCCZipCode(zipCode);
									tfLogger.add(getClass().toString(), "performZipCodeFeesRequest()", "\n  feeByLocation.getStatus().getResponseMessage() = " + feeByLocation.getStatus().getResponseMessage());
									// On success with a null or empty fee list the zip is stored
									// but no screen is opened.
									if (feeByLocation.getPlanFeesByLocation() != null) {
										boolean isNotEmpty = feeByLocation.getPlanFeesByLocation().size() > 0;
										if (isNotEmpty) {
											Intent intent = new Intent(getActivity(), ViewBroadBandFactsActivity.class);
											intent.putExtra("ViewFccFactsDevice", selectedDevice);
											intent.putExtra("SelectedBBFCC", selectedFccCard);
											intent.putExtra("ScreenHeading", getResources().getString(com.selnonia.generic.myaccountcommonui.R.string.home_activity_title));
											// Only the first fee entry is passed on, cast to
											// Parcelable; a type that is not Parcelable throws and
											// is handled by the catch.
											intent.putExtra("PlanFeesByLocation", (Parcelable) feeByLocation.getPlanFeesByLocation().get(0));
											intent.putExtra("PlanLabelsByLocation", feeByLocation.getLabels());
											startActivity(intent);
										}
									}

								} else{
									redirectToBroadbandFacts(fccDevice, selectedFccCard);
								}

							} catch(Exception ex){
								ex.printStackTrace();
								tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() ->onRequestSuccess", "\n  Exception = " + ex);
								hideProgressDialog();
								redirectToBroadbandFacts(fccDevice, selectedFccCard);
							}
						} else{
							redirectToBroadbandFacts(fccDevice, selectedFccCard);
							tfLogger.add(getClass().toString(), "performZipCodeFeesRequest() onRequestSuccess", "Client  = null/empty");
						}
					}

					@Override
					public void onError(Throwable e) {
						tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());
						hideProgressDialog();
						redirectToBroadbandFacts(fccDevice, selectedFccCard);
					}
				});
	}

	/**
	 * Opens the broadband facts screen without location fees; it is the common fallback when the
	 * marketing or fee lookup fails.
	 */
	private void redirectToBroadbandFacts(Device device, FccCardsItem selectedFccCard) {
		Intent intent = new Intent(getActivity(), ViewBroadBandFactsActivity.class);
		intent.putExtra("ViewFccFactsDevice", device);
		intent.putExtra("SelectedBBFCC", selectedFccCard);
		intent.putExtra("ScreenHeading", getResources().getString(com.selnonia.generic.myaccountcommonui.R.string.home_activity_title));
		startActivity(intent);
	}


	/**
	 * Reuses a single progress view per fragment and only starts it when not already visible, so
	 * repeated calls do not stack dialogs.
	 */
	private void showProgressDialog() {
		if(pDialog == null) {
			pDialog = new CustomProgressView(getActivity(), false);
		}
		if (!pDialog.isShowing()) {
			pDialog.startCustomProgressDialog();
		}
	}

	/**
	 * Safe to call before any dialog exists or after it is closed; both cases do nothing.
	 */
	private void hideProgressDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	/**
	 * Loads the unfiltered broadband facts list only when no cached response is held in
	 * CommonUIGlobalValues; a non-empty cache skips the request entirely.
	 */
	private void performBBFactsListRequestWithoutFilter() {
		if(CommonUIGlobalValues.getFCCReponse() == null || CommonUIGlobalValues.getFCCReponse().isEmpty()) {
			tfLogger.add(getClass().toString(), "performBBFactsListRequestWithoutFilter()", "CommonUIGlobalValues.getFCCReponse()= " + CommonUIGlobalValues.getFCCReponse());
			FccListRequest request = new FccListRequest(null);
			request.setPriority(50);
			showProgressDialog();
			request.setRetryPolicy(null);
			new CommonBBFactRxRequest(true, request, mCompositeDisposable,
					new RequestListener<String>() {
						@Override
						public void onRequestFailure(SpiceException spiceException) {
							hideProgressDialog();
							tfLogger.add(getClass().toString(), "performBBFactsListRequestWithoutFilter() continuityOptionsResult onError", spiceException.toString());
							MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), spiceException.toString());
							final String exception = AESHelper.encrypt(spiceException.getMessage());
							// On failure the cache stays empty, so the next call requests the list
							// again.
							new Exception(spiceException);
							MyAccountFirebaseLogs.crashlyticsLog(exception);
						}

						@Override
						public void onRequestSuccess(String bbFactListResponse) {
							hideProgressDialog();
							// A successful response, even an empty string, is cached globally; an
							// empty string still counts as missing and is fetched again next time.
							CommonUIGlobalValues.setFCCResponse(bbFactListResponse);
						}
					});
		}
	}

}
