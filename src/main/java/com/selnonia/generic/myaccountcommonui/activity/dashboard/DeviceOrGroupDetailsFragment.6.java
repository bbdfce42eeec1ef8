package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.rpe.AutoReUpManageActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPurchaseFlowControlActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.pega.Offer;
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList;
import com.selnonia.generic.myaccountlibrary.pega.PegaUtilities;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse;
import java.util.ArrayList;

/**
 * Dashboard detail view for either one line or a group. isGroupDetails chooses the matching rules
 * in refreshDeviceDetails, and HomeActivity performs the network requests.
 */
public class DeviceOrGroupDetailsFragment extends Fragment

        implements ActionRecycleAdapter.RecycleViewListener, GroupDevicesSubListAdapter.RecycleViewListener {


    private boolean isGroupDetails;

    private Device device;
    private Device masterDevice;
    private GroupDeviceList groupDeviceList;


    private ILDResponse ildResponse;
    private ResponseServiceDetails.ServiceDetailsList servicesDetailList;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;


    private LinearLayout planDescriptionLayout;
    private View planDescriptionLayoutDiv;


    private boolean initializeFlash = true;
    private boolean isCapacityReserved;
    private boolean isLoyaltyRewardsEnrolled;

    private ImageView autoRefillExpandCollapse;
    private TextView autoRefillHelperText;


    private View view;
    private Context mContext;


    private CardView pegaCardView;
    private TextView pegaTitleText;
    private TextView pegaDescriptionText;
    private TextView pegaDisclaimerText;
    private Button pegaAcceptBtn;
    private ImageView pegaCloseButton;
    private ImageView pegaImageWithText;

    protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");

    private final CustomDialogFragment.CustomDialogFragmentListener capacityReservedListener;


    /**
     * Opens auto-refill management for the master device. The order holds a single item, and the
     * plan choice is limited to group plans when the master device is in a group.
     */
    private void manageInEnrollAutoRefill() {
        MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_Enroll_Manage");

        Intent intent = new Intent(getActivity().getApplicationContext(), AutoReUpManageActivity.class);
        intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());
        intent.putExtra("Calling_Activity", "Home_Activity");
        intent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));


        RedemptionRequestDataHolder requestDataHolder = new RedemptionRequestDataHolder();
        requestDataHolder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        requestDataHolder.setPurchaseType("PurchaseManageReUp");
        requestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);

        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem requestOrderItem = new RedemptionRequestOrderItem();
        requestOrderItem.setDevice(masterDevice);
        orderItems.add(requestOrderItem);

        requestDataHolder.setOrderItems(orderItems);
        requestDataHolder.setGroupPlanOnly(masterDevice.isInGroup());
        requestDataHolder.setAddOnPlansOnly(false);

        intent.putExtra("DATA_HOLDER", requestDataHolder);

        startActivity(intent);
    }

    /**
     * The left button (decline) only closes the dialog. The right button (accept) starts
     * enrollment and then closes it. The button texts are set after commitDialog, on the committed
     * dialog.
     */
    private void showAutoRefillDisclosureDialog(){
        ScrollTextDialog dialog =  new ScrollTextDialog();
        dialog.init();
        dialog.setTwoButtons();
        dialog.setMaxLinesForBodyText();
        dialog.setFields(
                getResources().getString(R.string.auto_refill_disclosure_heading),
                CommonUIGlobalValues.getAutoRefillDisclosure()
                );
        dialog.commitDialog((AppCompatActivity) getActivity(), "Account Dashboard");

        dialog.setRightButtonText(getResources().getString(R.string.auto_refill_disclosure_accept));
        dialog.setLeftButtonText(getResources().getString(R.string.auto_refill_disclosure_decline));

        dialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

        dialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog dialog) {
                enrollAutoRefill();
                dialog.dismiss();
            }
        });

    }

    /**
     * Same data holder as the manage flow, but with the enroll purchase type also saved as the
     * original type. Entry point 1 marks the dashboard as the origin of the redemption flow.
     */
    private void enrollAutoRefill() {
        Intent intent = new Intent(getActivity().getApplicationContext(), RedemptionPurchaseFlowControlActivity.class);
        intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());
        intent.putExtra("Calling_Activity", "Home_Activity");
        intent.putExtra("Title", getResources().getString(R.string.autoreupenroll_activity_title));
        intent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));

        RedemptionRequestDataHolder requestDataHolder = new RedemptionRequestDataHolder();
        requestDataHolder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        requestDataHolder.setPurchaseType("PurchaseEnrollReUp");
        requestDataHolder.setPurchaseTypeOriginal("PurchaseEnrollReUp");
        requestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);

        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem requestOrderItem = new RedemptionRequestOrderItem();
        requestOrderItem.setDevice(masterDevice);
        orderItems.add(requestOrderItem);

        requestDataHolder.setOrderItems(orderItems);
        requestDataHolder.setGroupPlanOnly(masterDevice.isInGroup());
        requestDataHolder.setAddOnPlansOnly(false);

        intent.putExtra("DATA_HOLDER", requestDataHolder);
        intent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);

        startActivity(intent);
    }

    private void doFetchCapacity() {
        // With no ESN on the master device, no capacity request is made and no callback follows.
        if (masterDevice.getDeviceEsn() != null) {
            HomeActivity activity = (HomeActivity) requireActivity();
            activity.performFetchCapacityHomeInternet(masterDevice.getDeviceEsn());
        }
    }

    /**
     * The tag "expand" or "collapse" records the current state on the arrow view itself, alongside
     * the icon and helper text visibility.
     */
    private void doAutoRefillLayoutExpandCollapse(boolean isExpand){
        if(isExpand){
            autoRefillExpandCollapse.setImageResource(R.drawable.ic_scr_arrow_up2_18x18);
            autoRefillExpandCollapse.setTag("expand");
            autoRefillHelperText.setVisibility(View.VISIBLE);

        } else {
            autoRefillExpandCollapse.setImageResource(R.drawable.ic_scr_arrow_down2_18x18);
            autoRefillExpandCollapse.setTag("collapse");
            autoRefillHelperText.setVisibility(View.GONE);
        }
    }

    public void refreshIldAddOn(String esn, ILDResponse response, String requestType) {
        // Only the "NONE" request type stores and displays the response. Any other type leaves the
        // stored ILD data unchanged.
        if (requestType.equals("NONE")) {
            this.ildResponse = response;

            // Responses can arrive for a line other than the one shown. The response is stored
            // either way, but it is drawn only when the ESN matches, ignoring case.
            if (device.getDeviceEsn().equalsIgnoreCase(esn)) {
                displayIldAddOn(requestType);
            }
        }
    }


    /**
     * The card options are redrawn right away so that they reflect the new reservation state.
     */
    public void updateFetchCapacityDetails(boolean isCapacityReserved) {
        this.isCapacityReserved = isCapacityReserved;
        displayCardOptions();
    }

    public void refreshServiceDetails(String esn, ResponseServiceDetails.ServiceDetailsList servicesDetailList, String requestType) {

        // Only "NONE" stores and may display the new details. Any other request type hides the
        // plan description and its divider.
        if (requestType.equals("NONE")) {
            this.servicesDetailList = servicesDetailList;

            // Details are stored even when the ESN differs. refreshDeviceDetails later redraws
            // them if they are not null.
            if (device.getDeviceEsn().equalsIgnoreCase(esn)) {
                displayPlanDetails();
            }
        } else {
            planDescriptionLayout.setVisibility(View.GONE);
            planDescriptionLayoutDiv.setVisibility(View.GONE);
        }
    }


    /**
     * Returns with no change when the offer, its content or its status is null. Otherwise the card
     * is shown before the status is checked, so a status outside the four handled values leaves it
     * visible with its previous content.
     */
    public void refreshPegaOffer(PegaAccountOfferList.PegaOffer pegaOffer) {
        if(pegaOffer == null || pegaOffer.getOffer() == null) {
            return;
        }
        if(pegaOffer.getOfferStatus() == null) { return; }
        pegaCardView.setVisibility(View.VISIBLE);


        // "NEW" and "Clicked" are compared ignoring case and both render the offer. "Rejected" and
        // "Accepted" hide the card.
        if(pegaOffer.getOfferStatus().equalsIgnoreCase("NEW") || pegaOffer.getOfferStatus().equalsIgnoreCase("Clicked")){

            Offer offer = pegaOffer.getOffer();

            // close button click handling
            pegaCloseButton.setOnClickListener(view -> ((HomeActivity)getActivity()).rejectPegaOffer(device));

            // ACCEPT button click handling
            pegaAcceptBtn.setOnClickListener(view -> ((HomeActivity)getActivity()).clickPegaOffer(device));

            // card Click handling
            pegaCardView.setOnClickListener(view -> ((HomeActivity)getActivity()).clickPegaOffer(device));

            // With no disclaimer text, the disclaimer view is hidden. Nothing here makes it
            // visible again on a later offer that has one.
            if (!TextUtils.isEmpty(offer.getAppDisclaimer())) {
                pegaDisclaimerText.setText(CommonUIUtilities.fromHtml(offer.getAppDisclaimer()));
                pegaDisclaimerText.setContentDescription(offer.getAppDisclaimer());
            } else {
                pegaDisclaimerText.setVisibility(View.GONE);
            }

            // A treatment of exactly "TextOnly" (case-sensitive) shows the title, description and
            // accept button. Every other treatment is drawn as an image with only the close button
            // and card click.
            if (offer.getTypeOfTreatment().equals("TextOnly")) {
                pegaImageWithText.setVisibility(View.GONE);
                pegaTitleText.setVisibility(View.VISIBLE);
                pegaDescriptionText.setVisibility(View.VISIBLE);

                pegaCardView.setBackground(ContextCompat.getDrawable(mContext, R.color.color_SMBlack_STGreen_NTBlue_TRBlue_WFMWhite_TWGreen_GSGreen));
                pegaTitleText.setText(CommonUIUtilities.fromHtml(offer.getAppTitle()));
                pegaTitleText.setContentDescription(offer.getAppTitle());
                pegaDescriptionText.setText(CommonUIUtilities.fromHtml(offer.getAppText()));
                pegaDescriptionText.setContentDescription(offer.getAppText());
                pegaAcceptBtn.setVisibility(View.VISIBLE);

            }
            else {
                pegaTitleText.setVisibility(View.GONE);
                pegaDescriptionText.setVisibility(View.GONE);
                pegaAcceptBtn.setVisibility(View.GONE);
                pegaImageWithText.setVisibility(View.VISIBLE);
                pegaCardView.setBackground(ContextCompat.getDrawable(mContext, R.color.color_grey_light_cardview));
                String imageUrl = pegaOffer.getOffer().getAppImage();
                Glide.with(mContext)
                        .load(imageUrl)
                        .error(R.drawable.ic_pega_error_image)
                        .listener(new RequestListener<Drawable>() {
                            // Returning false lets Glide go on to show the error drawable. The
                            // failure is only logged, with no URL recorded.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                // Log the image load failure
                                tfLogger.add(getClass().toString(), "imageLoadFailure", "");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                // Returning false lets Glide set the loaded drawable into the view
                                // as usual.
                                return false;
                            }
                        })
                        .into(pegaImageWithText);
                pegaImageWithText.setContentDescription(offer.getAppImage());
            }
        }
        else if(pegaOffer.getOfferStatus().equalsIgnoreCase("Rejected") || pegaOffer.getOfferStatus().equalsIgnoreCase("Accepted")){
            pegaCardView.setVisibility(View.GONE);
        }
    }

    /**
     * An info-only dialog with a single OK button. Its result goes to capacityReservedListener.
     */
    private void openInactiveDialogForFetchCapacity() {
        CustomDialogFragment cdFragment = new CustomDialogFragment(
                getResources().getString(R.string.we_are_sry),
                getResources().getString(R.string.activation_not_available),
                "",
                false,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                getResources().getString(R.string.ok),
                null,
                null,
                null,
                -1
        );
        cdFragment.setDialogType(true);

        cdFragment.setCustomDialogFragmentListener(capacityReservedListener);
        cdFragment.show(getActivity().getSupportFragmentManager(), "Success Response");
    }

    /**
     * A null offer leaves the card as it is.
     */
    public void rejectedPegaOffer(PegaAccountOfferList.PegaOffer pegaOffer) {
        if(pegaOffer == null) {
            return;
        }
        pegaCardView.setVisibility(View.GONE);
    }

    /**
     * Opens the accept deeplink only when the action, sub-action and MIN are all present. A null
     * intent from PegaUtilities starts nothing.
     */
    public void clickedPegaOffer(PegaAccountOfferList.PegaOffer pegaOffer) {
        if(pegaOffer == null) {
            return;
        }
        Offer offer = pegaOffer.getOffer();
        if(offer == null || offer.getAction() == null || offer.getSubAction() == null || pegaOffer.getMin() == null) {
            return;
        }
        Intent intent = PegaUtilities.getPegaAcceptDeeplink(pegaOffer.getMin(), offer.getAction(), offer.getSubAction());
        if(intent != null) {
            startActivity(intent);
        }
    }

    public void refreshDeviceDetails(boolean setLineSelectFlow, GroupDeviceList devicesList, LoyaltyRewardsInfo loyaltyRewardsInfo, boolean isLoyaltyRewardsEnrolled) {
        this.groupDeviceList = devicesList;
        this.loyaltyRewardsInfo = loyaltyRewardsInfo;
        this.isLoyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled;

        if (!isGroupDetails) {
            boolean deviceFound = false;

            for (int i = 0; i < devicesList.getGroupOrDeviceList().size(); i++) {
                for (int d = 0; d < devicesList.getGroupOrDeviceList().get(i).getDeviceList().size(); d++) {

                    // Lines are matched by exact ESN. On a match, both the displayed device and
                    // the master device are replaced with the fresh objects from the new list.
                    // Later calls read these updated objects, not the ones the fragment was
                    // created with.
                    if (device.getDeviceEsn().equals(devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d).getDeviceEsn())) {
                        device = devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d);
                        // The master device is always the first entry of the matching group's
                        // device list. Auto-refill enrollment, capacity fetch and service details
                        // all act on it rather than on the selected line.
                        masterDevice = devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(0);
                        deviceFound = true;
                    }

                    if (deviceFound) {
                        break;
                    }
                }

                if (deviceFound) {
                    break;
                }
            }

            if (!deviceFound) {
                DeviceOrGroupDetailsFragment fragment = (DeviceOrGroupDetailsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("DEVICE_DETAIL_VIEW_TAG");
                if (fragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(fragment);
                }
            }
        }else {
            boolean deviceFound = false;

            for (int i = 0; i < devicesList.getGroupOrDeviceList().size(); i++) {
                for (int d = 0; d < devicesList.getGroupOrDeviceList().get(i).getDeviceList().size(); d++) {

                    // Entries with no group, or with a null group id, are skipped so that the id
                    // comparison below never dereferences null on the list side. The current
                    // device's own group and id are read without a check.
                    if(devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d).getGroup() != null &&
                            devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d).getGroup().getGroupId() != null) {

                        // In group view, matching is by group id, so any member of the group
                        // counts as found. The device becomes that member and the master becomes
                        // the group's first entry.
                        if (device.getGroup().getGroupId().equals(devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d).getGroup().getGroupId())) {
                            device = devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(d);
                            masterDevice = devicesList.getGroupOrDeviceList().get(i).getDeviceList().get(0);
                            deviceFound = true;
                            break;
                        }
                    }
                }
            }

            if (!deviceFound) {
                DeviceOrGroupDetailsFragment fragment = (DeviceOrGroupDetailsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("GROUP_DETAIL_VIEW_TAG");
                if (fragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(fragment);

                }

                DeviceOrGroupDetailsFragment deviceOrGroupDetailsFragment = (DeviceOrGroupDetailsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("DEVICE_DETAIL_VIEW_TAG");
                if (deviceOrGroupDetailsFragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(deviceOrGroupDetailsFragment);

                }
            }

        }

        // Runs after the device and master have been re-resolved from the new list, so the
        // sub-list and layouts are built from the refreshed objects.
        performBBFactsListRequestWithoutFilter();
        updateGroupSubList();
        initializeLayoutsAndViews(initializeFlash, false);


        // The service details from an earlier response are redrawn at once against the refreshed
        // device, so the plan section is not left empty while a new request is pending.
        if (servicesDetailList != null) {//refresh returned data
            displayPlanDetails();
        }


        // Service details are requested for a group view, or for a single line that is not in a
        // group, has an inquiry type other than "BALANCE" and is not "DEVICE_INACTIVE". In the
        // line-select flow no request is made. The request always uses the master device's ESN, so
        // a grouped line gets its group's details.
        if ((isGroupDetails
                || (!device.isInGroup() && device.getInquiryType() != null && !device.getInquiryType().equals("BALANCE") && !device.getDeviceStatus().equals("DEVICE_INACTIVE")))
                && !setLineSelectFlow) {

            HomeActivity activity = (HomeActivity) getActivity();
            activity.performServiceDetailsRequest(masterDevice.getDeviceEsn());
        }

        // ILD usage is only requested for a single line in "DEVICE_ACTIVE" status, and it is keyed
        // by that line's MIN and ESN rather than the master's.
        if (!isGroupDetails && device.getDeviceStatus().equals("DEVICE_ACTIVE") && !setLineSelectFlow) {

            HomeActivity activity = (HomeActivity) getActivity();
            activity.performIldUsageRequest(device.getDeviceMin(), device.getDeviceEsn());
        }
    }
}
