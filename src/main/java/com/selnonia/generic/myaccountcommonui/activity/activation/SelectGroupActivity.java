/*
 * Fetches the signed-in account's details and lets the user pick one of its active groups that
 * still has free capacity, shown as horizontally paged cards. onCreate reads the intent extras,
 * seeds a placeholder list and starts the account details request. AccountDetailListener then
 * parses the JSON reply, filters the groups and builds the pager adapter. Every error path shows a
 * GenericErrorDialogFragment wired to errorExitListener. onActivityResult repeats the request
 * after a successful login, or finishes with a failure or cancel result.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.viewpagerindicator.CirclePagerIndicatorDecoration;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.DeviceGroup;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;

import java.util.ArrayList;

public class SelectGroupActivity extends BaseUIActivity {
	private final String TAG = getClass().getName();
	private RecyclerView groupsRecyclerView;
	private GroupDeviceList groupDeviceList;
	private ActivationSelectGroupPagerAdapter activationSelectGroupPagerAdapter;
	private CustomProgressView pd;
	private String actionBarTitle;
	private TextView selectGroupText;
	/**
	 * Read from the "Retrun_result" extra; the group pager is filled only when this is true,
	 * otherwise a successful reply leaves the screen without cards.
	 */
	private boolean isReturnResult = false;
	/**
	 * Parcelable from the "DATA_HOLDER" extra, handed unchanged to the pager adapter so the chosen
	 * group can be tied to the pending activation.
	 */
	private ActivationRequestDataHolder activationRequestDataHolder;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_group);
		actionBarTitle = getResources().getString(R.string.select_group_title);
		setActionBarToolBar(actionBarTitle);
		context = this;
		selectGroupText = findViewById(R.id.select_group_text);
		Bundle bundle = getIntent().getExtras();
		// An absent key yields false.
		isReturnResult = bundle.getBoolean("Retrun_result",false);
		activationRequestDataHolder = bundle.getParcelable("DATA_HOLDER");
		initializeVariables();
		// Seeds a single placeholder entry whose master device has default values, so the list is
		// never empty before the reply arrives; it is replaced only when the reply contains
		// devices.
		groupDeviceList = new GroupDeviceList();
		groupDeviceList.getGroupOrDeviceList().clear();
		groupDeviceList.getGroupOrDeviceList().add(new GroupDeviceList.GroupOrDevice());
		groupDeviceList.getGroupOrDeviceList().get(0).setMasterDevice(new Device());
		groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().setDeviceDefaults();
		performAccountDetailsRequest(GlobalOauthValues.getAccountId());
	}

	private void initializeVariables() {
		groupsRecyclerView = findViewById(R.id.group_pager);
	}

	public void performAccountDetailsRequest(String accountId){
		tfLogger.add(getClass().toString(), "performAccountDetailsRequest", "accountId: " + accountId);
		// A new progress view is created on each call and stored in pd, so the listener callbacks
		// always stop the one started by the latest request.
		pd = new CustomProgressView(this,false);
		pd.startCustomProgressDialog();
		AccountDetailsRequest request = new AccountDetailsRequest(accountId);
		request.setPriority(0);
		request.setRetryPolicy(null);
		// The reply arrives as a raw JSON string in AccountDetailListener, which does all parsing
		// and UI updates.
		MyApplication.getInstance().getSpiceManager().execute(request, new AccountDetailListener());
	}

	private class AccountDetailListener implements RequestListener<String> {
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
			pd.stopCustomProgressDialog();
			// Only codes above -10 produce a dialog, and -1 is remapped to 90015. For example, -1
			// shows a 90015 dialog, 404 shows a 404 dialog, and -12 only stops the progress view.
			int errorCode = requestFailureExceptionCheck(spiceException);
			if(errorCode > -10){
				if(errorCode == -1){
					errorCode = 90015;
				}
				GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
				gedf.setCustomDialogFragmentListener(errorExitListener);
				genericErrorDialogCommit(gedf, "Request Failed");
			}
		}
		@Override
		public void onRequestSuccess(String response) {
			pd.stopCustomProgressDialog();
			// A null body is treated as a failure with code 90014 and nothing is parsed.
			if(response == null){
				tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + null);
				GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
				gedf.setCustomDialogFragmentListener(errorExitListener);
				genericErrorDialogCommit(gedf, "Response Result null");
				return;
			}
			tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
			try{
				ObjectMapper mapper = new ObjectMapper();
				// Unknown JSON fields are ignored, so extra fields in the reply do not make
				// readValue throw.
				mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
				ResponseAccountDetails responseAccountDetails = mapper.readValue(response, ResponseAccountDetails.class);
				// A non-SUCCESS reply marks the cached account data invalid and shows the server's
				// code and description in a dialog that cannot be dismissed by back or outside
				// touch. A non-numeric code makes parseInt throw, which falls to the catch block
				// below.
				if (!responseAccountDetails.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
					CommonUIGlobalValues.isAccountCacheValid(false);
					int responseCode = Integer.parseInt(responseAccountDetails.getCommon().getResponseCode());
					if(responseCode != 10200) {
						GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(responseCode, responseAccountDetails.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
						gedf.setCustomDialogFragmentListener(errorExitListener);
						gedf.setCancelable(false);
						genericErrorDialogCommit(gedf, "Failure");
					}else{
						GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(responseCode, responseAccountDetails.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
						gedf.setCancelable(false);
						gedf.setCustomDialogFragmentListener(errorExitListener);
						genericErrorDialogCommit(gedf, "Failure");
					}
					return;
				}
				responseAccountDetails.validateGroupDeviceList();
				// Group cards are built only when the account has at least one device.
				if(responseAccountDetails.getResponse().getDevices().size() > 0){
					groupDeviceList = new GroupDeviceList(responseAccountDetails.getResponse());
					ArrayList<DeviceGroup> deviceGroups = new ArrayList<>();
					// Collects each distinct group, compared by groupId, that has available
					// capacity above 0 and status "GROUP_ACTIVE". For example, entries A (capacity
					// 2, active), A again, and B (capacity 0) give deviceGroups = [A].
					for (int groupCount = 0; groupCount < groupDeviceList.getGroupOrDeviceList().size(); groupCount++) {
						if (groupDeviceList.getGroupOrDeviceList().get(groupCount).isGroup() && groupDeviceList.getGroupOrDeviceList().get(groupCount).getGroup().getAvailableCapacity() > 0) {
							boolean groupFound = false;
							for(int i=0;i<deviceGroups.size();i++){
								if(groupDeviceList.getGroupOrDeviceList().get(groupCount).getGroup().getGroupId().equals(deviceGroups.get(i).getGroupId())){
									groupFound = true;
									break;
								}
							}
							if(!groupFound && groupDeviceList.getGroupOrDeviceList().get(groupCount).getGroup() != null && groupDeviceList.getGroupOrDeviceList().get(groupCount).getGroup().getGroupStatus().equals("GROUP_ACTIVE")){
								deviceGroups.add(groupDeviceList.getGroupOrDeviceList().get(groupCount).getGroup());
							}
						}
					}
					if (deviceGroups.size() >= 1) {
						if(isReturnResult){
							selectGroupText.setVisibility(View.VISIBLE);
							// The adapter gets the filtered groups plus the full device list from
							// the reply.
							activationSelectGroupPagerAdapter = new ActivationSelectGroupPagerAdapter(SelectGroupActivity.this,deviceGroups,responseAccountDetails.getResponse().getDevices(),activationRequestDataHolder);
							LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
							groupsRecyclerView.setLayoutManager(layoutManager);
							// Attach the SnapHelper to the RecyclerView
							PagerSnapHelper snapHelper = new PagerSnapHelper();
							// attachToRecyclerView throws if the RecyclerView already has an
							// OnFlingListener. This check keeps a repeated request, such as one
							// made after login, from attaching a second snap helper.
							if (groupsRecyclerView.getOnFlingListener() == null) {
								snapHelper.attachToRecyclerView(groupsRecyclerView);
							}
							// Page indicator dots are drawn only when there is more than one card
							// to swipe between.
							if(deviceGroups.size()>1){
								groupsRecyclerView.addItemDecoration(new CirclePagerIndicatorDecoration(getApplicationContext()));
							}
							groupsRecyclerView.setAdapter(activationSelectGroupPagerAdapter);
						}
					} else {
						// No group qualified, so code 90290 is shown instead of an empty pager.
						GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(90290, null, getResources().getString(R.string.ok), null);
						gedf.setCustomDialogFragmentListener(errorExitListener);
						genericErrorDialogCommit(gedf, "Invalid Response");
					}
				}
			}
			catch (Exception e){
				tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
				GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
				gedf.setCustomDialogFragmentListener(errorExitListener);
				genericErrorDialogCommit(gedf, "Invalid Response");
				MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
				MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(response));
				MyAccountFirebaseLogs.crashlyticsLogException(e);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only LOGIN_REQUEST results are handled here. Success fetches the account again, while
		// failure and cancel end this screen with the matching add-device-to-group result.
		if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
			if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
				performAccountDetailsRequest(GlobalOauthValues.getAccountId());
			}
			if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
				setResult(ConstantsUILib.ADD_DEVICE_TO_GROUP_FAILURE);
				finish();
			}
			if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
				setResult(ConstantsUILib.ADD_DEVICE_TO_GROUP_CANCEL);
				finish();
			}
		}
	}

	/**
	 * Shared by every error dialog on this screen. The left or negative button ends the activity
	 * with ADD_DEVICE_TO_GROUP_FAILURE, while the right or positive button only dismisses the
	 * dialog and leaves the activity open.
	 */
	private CustomDialogFragment.CustomDialogFragmentListener errorExitListener = new CustomDialogFragment.CustomDialogFragmentListener() {
		@Override
		public void onDialogLeftNegativeClick(DialogFragment dialog) {
			setResult(ConstantsUILib.ADD_DEVICE_TO_GROUP_FAILURE);
			finish();
		}
		@Override
		public void onDialogRightPositiveClick(DialogFragment dialog) {
			dialog.dismiss();
		}
	};


}
