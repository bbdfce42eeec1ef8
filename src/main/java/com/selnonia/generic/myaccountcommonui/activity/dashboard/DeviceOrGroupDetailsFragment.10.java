package com.selnonia.generic.myaccountcommonui.activity.dashboard;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.FCCZipCodeEntryDialog;
import com.selnonia.generic.myaccountcommonui.ui.ButtonCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.apicall.CommonBBFactRxRequest;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;
import com.selnonia.generic.myaccountlibrary.restrequest.FccListRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.PlanListRequest;
import io.reactivex.disposables.CompositeDisposable;

public class DeviceOrGroupDetailsFragment extends Fragment implements ActionRecycleAdapter.RecycleViewListener,
        GroupDevicesSubListAdapter.RecycleViewListener {

    protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
    private HomeActivity mActivity;
    private CustomProgressView pDialog;
    private ButtonCustomFont updateUbiButton;
    private CardView usageDetailsLayoutCard;
    private LinearLayout usageDetailsLayout;
    private LinearLayout deviceUsageLayout;
    private LinearLayout usageDetailsMissingLayout;
    private RelativeLayout tryAgain;
    private RelativeLayout requestingData;
    private CustomDialogFragment otaSentFragment;
    private CustomDialogFragment dialogFragment;
    private CustomDialogFragment.CustomDialogFragmentListener doNothingListener;
    private CompositeDisposable mCompositeDisposable;

    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private boolean isLoyaltyRewardsEnrolled;
    private GroupDeviceList groupDeviceList;
    private Device masterDevice;
    private UBIGlobalResponse ubiGlobalResponse;
    private Device fccDevice;
    private Device device;
    private View view;

    private void displayError(int messageId, int instructionsId) {
        tfLogger.add(getClass().toString(), "displayError()", "UI update");
        hideAllLayouts();
        updateUbiButton.setVisibility(View.GONE);
        usageDetailsLayoutCard.setVisibility(View.VISIBLE);
        requestingData.setVisibility(View.GONE);
        usageDetailsMissingLayout.setVisibility(View.VISIBLE);

        // Devices without voice get no instructions text
        if (!CommonUIUtilities.isDeviceVoiceCapable(device.getDeviceType())) {
            // -1 is the marker for "no instructions". The branch below only tests for it and never
            // resolves it as a resource id.
            instructionsId = -1;
        }

        TextView failedMessage = usageDetailsMissingLayout.findViewById(R.id.enquiry_failed_message);
        TextView errorInstructions = usageDetailsMissingLayout.findViewById(R.id.error_instructions);
        // On this path the instructions view is cleared explicitly so that text from an earlier
        // error does not stay on screen.
        if (instructionsId == -1) {
            failedMessage.setText(getString(messageId));
            errorInstructions.setText("");
        } else {
            failedMessage.setText(getString(messageId));
            String instructions = getString(instructionsId);
            SpannableStringBuilder builder = new SpannableStringBuilder(instructions);
            // The bold span runs from the first double quote up to the first "to" in the
            // instructions string. Both must be present with the quote first, or setSpan throws
            // for an index of -1 or a start after the end.
            builder.setSpan(new StyleSpan(Typeface.BOLD), instructions.indexOf("\""), instructions.indexOf("to"),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            errorInstructions.setText(builder);
        }

        tryAgain.setVisibility(View.VISIBLE);
        // Try Again hides every result layout and shows only the requesting-data state.
        // HomeActivity then refreshes usage for this fragment's device.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountFirebaseLogs.setEventLogs("Usage_Request_Dashboard", "DEVICE DASHBOARD", "", "");
                usageDetailsMissingLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                deviceUsageLayout.setVisibility(View.GONE);
                requestingData.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).refreshDataUsage(device, true, false);
            }
        });
    }

    @Override
    public void onClickSingleOtaResolveButton(Device device) {
        ((HomeActivity) getActivity()).performOTAPendingRequest(device.getDeviceMin(), device.getDeviceEsn());

        otaSentFragment = new CustomDialogFragment();
        otaSentFragment.setCustomDialogFields(getResources().getString(R.string.ota_pending_sent_title),
                getResources().getString(R.string.ota_pending_sent_1),
                getResources().getString(R.string.ota_pending_sent_2), true,
                null, null, null, null, null, false, null,
                null,null, getResources().getString(R.string.ok), null,null, null);
        otaSentFragment.setCustomDialogFragmentListener(doNothingListener);
        otaSentFragment.show(getParentFragmentManager(), null);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
    }

    @Override
    public void onDeviceMoreMenuClick(int position, final Device device) {
        final String nickname = CommonUIUtilities.getNickname(device, false);

        dialogFragment = new CustomDialogFragment(getResources().getString(R.string.device_selected_dialog_title, nickname),
                null,null,false,
                null, null, null, null,
                null, false, null, null, null,
                getResources().getString(R.string.device_selected_view),
                getResources().getString(R.string.remove_from_group), null, null, -1);

        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                // The dialog closes before navigating, so it does not stay above the new detail
                // fragment.
                dialog.dismiss();
                loadDeviceDetailsFragment(position, device, null);
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                deleteGroupButtonAction(device.getDeviceEsn());
                dialog.dismiss();
                // After the ESN removal is requested, this detail screen is popped off the back
                // stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        dialogFragment.show(getParentFragmentManager(), "DeleteFrag");
    }

    @Override
    public void onSingleDeviceClick(int position, Device device) {
        loadDeviceDetailsFragment(position, device, null);
    }

    private CustomDialogFragment favoriteDialogFragment;
    private Device requestedFavoriteDevice;
    private CustomDialogFragment.CustomDialogFragmentListener favoriteDialogListener;

    /**
     * This opens a fresh detail fragment for the tapped device. It carries over the master device,
     * group list, loyalty data and usage response, so the new screen does not have to fetch them
     * again. Because of addToBackStack, Back returns to this screen.
     */
    private void loadDeviceDetailsFragment(int position, Device device, DeepLink deepLink){
        DeviceOrGroupDetailsFragment deviceOrGroupDetailsFragment = new DeviceOrGroupDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", device);
        bundle.putParcelable("deep_link", deepLink);
        bundle.putParcelable("masterDevice", masterDevice);
        bundle.putParcelable("groupordevice", groupDeviceList);
        bundle.putParcelable("loyaltyRewardsInfo", loyaltyRewardsInfo);
        bundle.putBoolean("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
        bundle.putParcelable("usageBalanceStore", ubiGlobalResponse);
        // The new screen is always built with deviceInGroup false, even when the device came from
        // a group list.
        bundle.putBoolean("deviceInGroup", false);

        deviceOrGroupDetailsFragment.setArguments(bundle);

        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dash_fragment_container, deviceOrGroupDetailsFragment, "DEVICE_DETAIL_VIEW_TAG");
        fragmentTransaction.addToBackStack("DEVICE_DETAIL_VIEW_TAG");
        fragmentTransaction.commit();
    }

    public void addAirtimeDeepLink() {
        addAirtimeAction();
    }

    public void purchaseDeepLink(DeepLink deepLink){
        buyAirtimeAction(deepLink);
    }

    public void purchaseAddOnDeepLink(DeepLink deepLink){
        buyAddOnAction(deepLink);
    }

    public void enrollDeepLink(DeepLink deepLink){
        enrollAutoReupAction(deepLink);
    }

    private void favoriteButtonAction(Device device, String displayName){

        CommonUIGlobalValues.DeviceIds selectedFavoriteDevice = CommonUIGlobalValues.getFavoriteDevice();
        // This is kept so favoriteDialogListener knows which device the confirmation applies to.
        requestedFavoriteDevice = device;

        // Tapping the device that is already the favorite shows the disable wording. Any other
        // device gets the enable wording. Group and single devices use different message texts.
        if(selectedFavoriteDevice.getDeviceEsn().equals(device.getDeviceEsn())){
            favoriteDialogFragment = new CustomDialogFragment( getResources().getString(R.string.favorite_dialog_title),
                    (device.isInGroup())? String.format(getResources().getString(R.string.favorite_dialog_disable_group_message), displayName) :
                            String.format(getResources().getString(R.string.favorite_dialog_disable_device_message), displayName), null,
                    false, null,
                    null, null, null, null, false, null,
                    null, null, getResources().getString(R.string.cancel), getResources().getString(R.string.favorite_dialog_set_button), null, null, -1);
        }else{
            favoriteDialogFragment = new CustomDialogFragment( getResources().getString(R.string.favorite_dialog_title),
                    (device.isInGroup())? String.format(getResources().getString(R.string.favorite_dialog_enable_group_message), displayName) :
                            String.format(getResources().getString(R.string.favorite_dialog_enable_device_message), displayName), null,
                    false, null,
                    null, null, null, null, false, null,
                    null, null, getResources().getString(R.string.cancel), getResources().getString(R.string.favorite_dialog_set_button), null,null, -1);
        }

        favoriteDialogFragment.setCustomDialogFragmentListener(favoriteDialogListener);

        favoriteDialogFragment.show(getParentFragmentManager(), "FavoriteMdnFrag");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void manageCreditCard(){
        // When not logged in, the login flow starts instead and no payment screen opens.
        if(GlobalOauthValues.isLoggedIn()) {
            Intent intent;
            // Braintree PayPal or Venmo accounts use the payment method manager. All others use
            // the credit card list.
            if(CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo()){
                intent = new Intent(getActivity(), ManagePaymentMethodActivity.class);
            }else {
                intent = new Intent(getActivity(), CreditCardActivity.class);
            }
            intent.putExtra("Calling_Activity","Credit CardList");
            intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());

            if (CommonUIGlobalValues.isMultiLine()) {
                try {
                    // This reads the first device of the first group in the static HomeActivity
                    // list. A missing list, empty group or null auto-refill flag lands in the
                    // empty catch, and the payment source id is then not passed.
                    if (HomeActivity.groupDeviceList.getGroupOrDeviceList().get(0).getDeviceList().get(0).getAutoRefill()) {
                        intent.putExtra("PAYMENT_SOURCE_ID", HomeActivity.groupDeviceList.getGroupOrDeviceList().get(0).getDeviceList().get(0).getAccountDetailsDevicePaymentSourceId());
                    }
                } catch (Exception ignored){
                }
            }
            getActivity().startActivity(intent);
        }else{
            initiateLogin();
        }
    }

    private void showZipCodeDialog(){

        FCCZipCodeEntryDialog fccZipCodeEntryDialog = new FCCZipCodeEntryDialog();
        fccZipCodeEntryDialog.FCCZipCodeEntryDialog(new FCCZipCodeEntryDialog.FCCZipCodeEntryListener() {
            @Override
            public void onZipCodeChangeSuccess(String zipCode) {
                fccZipCodeEntryDialog.dismiss();
                // The zip is only used when a device was stored before the dialog opened. With no
                // device, the entered zip is dropped.
                if(fccDevice != null) {
                    performBBFactsListRequest(fccDevice, zipCode);
                }
            }

            @Override
            public void onDialogBackPressed() {
            }

            @Override
            public void onDialogDismissed() {
            }
        });
        // The dialog is shown with the child fragment manager, so it is tied to this fragment's
        // lifecycle.
        fccZipCodeEntryDialog.show(getChildFragmentManager(), null);
    }

    /**
     * When a cached FCC card matches the plan part number, no request is made. A non-empty zip
     * leads to the marketing segment request; otherwise it goes straight to broadband facts.
     * Without a cached card, devices that have a part number query FCC facts directly, and the
     * rest load the plan list first. A null zipCode throws at equalsIgnoreCase.
     */
    private void performBBFactsListRequest(Device device, String zipCode) {

        FccCardsItem fccCardsItem = CommonUIGlobalValues.getSelectedFccCardByPlanPartNumber(device.getPlanPartNumber());
        if(fccCardsItem != null) {
            if(!zipCode.equalsIgnoreCase("")){
                performMarketingSegmentRequest(device, fccCardsItem, zipCode);
            } else {
                redirectToBroadbandFacts(device, fccCardsItem);
            }
        } else {
            // The progress dialog is started here and again inside perforBBFactByZipDevice, so
            // that path starts it twice.
            pDialog.startCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "performPlanListRequest", "");
            String partNumber = device.getPlanPartNumber();
            if(partNumber != null && !partNumber.isEmpty()){
                perforBBFactByZipDevice(device, zipCode);
            } else {
                performPlanListRequest(device, zipCode);
            }
        }

    }

    private void perforBBFactByZipDevice(Device device, String zipCode) {
        pDialog.startCustomProgressDialog();
        tfLogger.add(this.getClass().toString(), "performPlanListRequest", "");
        String partNumber = device.getPlanPartNumber();
        FccListRequest request = new FccListRequest(partNumber);
        request.setPriority(50);
        // A null retry policy is passed, so no retry policy is set on this request.
        request.setRetryPolicy(null);
        new CommonBBFactRxRequest(true, request, mCompositeDisposable, new BBFactsListener(device, zipCode));
    }

    private void performPlanListRequest(Device device, String zipCode){

        String deviceMin = device.getDeviceMin();
        String deviceEsn = device.getDeviceEsn();

        tfLogger.add(this.getClass().toString(), "performPlanListRequest", " min: " + deviceMin + " esn: " + deviceEsn);

        showProgressDialog();

        PlanListRequest request = new PlanListRequest(deviceMin, deviceEsn,null);

        request.setPriority(50);
        request.setRetryPolicy(null);

        // The plan list goes through the spice manager, with a cache key and the plans cache
        // duration. A repeat request within that window can be served from cache.
        MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(), RestConstants.PLANS_CACHE_DURATION.intValue(), new AvailablePlansListener(device, zipCode));
    }

    /**
     * The HomeActivity cast is done lazily once and cached. It throws if the host is not a
     * HomeActivity.
     */
    public HomeActivity getHomeActivity() {
        if(mActivity == null){
            mActivity = (HomeActivity) getActivity();
        }
        return mActivity;
    }

}
