package com.selnonia.generic.myaccountcommonui.activity.dashboard;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryActivity;
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryV2Activity;
import com.selnonia.generic.myaccountcommonui.activity.activation.DeviceTypeActivity;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse;

import java.text.DecimalFormat;

/**
 * Dashboard card for one device or a group: fills the plan-details table and the ILD credit card
 * from the service details, and routes action-list clicks (from both the action list and the group
 * sub-list) to their flows.
 */
public class DeviceOrGroupDetailsFragment extends Fragment implements ActionRecycleAdapter.RecycleViewListener,
        GroupDevicesSubListAdapter.RecycleViewListener {
    private ResponseServiceDetails.ServiceDetailsList servicesDetailList;

    private Context mContext;
    private Device masterDevice;
    private Device device;

    //Table with Plan Details views
    private LinearLayout flashLayout;
    private LinearLayout planDetailsHighSpeedDataLayout;
    private LinearLayout planDetailsTalkMinutesLayout;
    private LinearLayout planDetailsTextLayout;
    private LinearLayout planDetailsPriceLayout;
    private LinearLayout planDiscountLayout;
    private LinearLayout planDetailsInternationalLayout;
    private LinearLayout planDetailsDaysRemainingLayout;

    private TextView planDetailsHighSpeedData;
    private TextView planDetailsTalkMinutes;
    private TextView planDetailsText;
    private TextView planDetailsPrice;
    private TextView planDiscount;
    private TextView planDetailsInternational;
    private TextView planDetailsDaysRemaining;
    private TextView ILDBalance;
    private TextView ILDResponseError;

    private CardView ildCreditLayout;

    private CustomDialogFragment dialogFragment;

    /* ILD Feature */
    private ILDResponse ildResponse;

    private boolean isGroupDetails;

    /**
     * Shows the ILD credit card only for an active, voice-capable single device (not group
     * details) while the flash layout is not visible. Any exception here, including a null status,
     * type or balance, or an unparsable balance, hides the card instead of failing.
     */
    private void displayIldAddOn(String rateCode) {
        String ild = "";
        try {
            if (device.getDeviceStatus().equals("DEVICE_ACTIVE") && flashLayout.getVisibility() != View.VISIBLE) {
                if (!isGroupDetails) {
                    if (CommonUIUtilities.isDeviceVoiceCapable(device.getDeviceType())) {
                        ildCreditLayout.setVisibility(View.VISIBLE);
                        if (ildResponse != null) {
                            // A rate code of "BAD_DATA_ILD" shows the "not available" text, and
                            // the error view keeps its current visibility.
                            if (rateCode.equals("BAD_DATA_ILD")) {
                                ild = mContext.getResources().getString(R.string.ild_not_available);
                            } else {
                                // The balance string is parsed to a double and shown with at most
                                // two decimals in the locale format, e.g. "12.5" becomes 12.5 and
                                // "3.456" becomes 3.46.
                                double ildBalance = Double.parseDouble(ildResponse.getIldbalance());
                                DecimalFormat df = CustomizeLocaleManager.LocalizeNumberFormat("#.##");
                                ild = df.format(ildBalance);
                                ILDResponseError.setVisibility(View.GONE);
                            }
                        } else {
                            // With no ILD response the balance reads as zero rather than hiding
                            // the card.
                            ild = "0";
                        }
                        // The text is the "current balance" label, a space, the dollar sign, then
                        // the amount, e.g. "<label> $12.5".
                        ILDBalance.setText(mContext.getResources().getString(R.string.current_balance) + " " + mContext.getResources().getString(R.string.dollar_sign) + ild);
                    } else {
                        ildCreditLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            ildCreditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the plan table from the first service only, and only when its category is SERVICE_PLAN
     * (case-insensitive). An empty service list throws, and so does a null specification or
     * characteristic list.
     */
    private void displayPlanDetails() {
        if (servicesDetailList.getServiceList().get(0).getCategory().equalsIgnoreCase("SERVICE_PLAN")) {
            //High speed data
            if (( servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedHighSpeed() != null) && (servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedHighSpeed())) {
                planDetailsHighSpeedData.setText(mContext.getResources().getText(R.string.unlimited));
                planDetailsHighSpeedDataLayout.setVisibility(View.VISIBLE);
            } else {
                // Each loop hides its row on every non-matching entry and stops at the first
                // match, so the row ends up visible only if a matching entry exists. An empty list
                // leaves the row as it was.
                for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                    ServiceCharacteristic characteristic;
                    characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                    DecimalFormat df = CustomizeLocaleManager.LocalizeNumberFormat("####0.00");
                    if ((characteristic.getValue() != null) && (!characteristic.getValue().equals("")) && (characteristic.getName() != null) && (!characteristic.getName().equals("")) && (characteristic.getName().equalsIgnoreCase("DATA"))) {
                        planDetailsHighSpeedDataLayout.setVisibility(View.VISIBLE);
                        String dataValue;

                        // The unit check is case-insensitive. A non-numeric value throws
                        // NumberFormatException here, and a null type throws NullPointerException,
                        // since nothing in this method catches them.
                        if (Float.parseFloat(characteristic.getValue()) >= 1024 && characteristic.getType().equalsIgnoreCase("MB")) {
                            // MB values of 1024 and above are shown as whole GB
                            dataValue = String.valueOf((int) Math.round(Double.valueOf(df.format(Double.valueOf(characteristic.getValue()) / 1024))));
                            dataValue += mContext.getResources().getString(R.string.gb_data_used);
                        } else if (Float.parseFloat(characteristic.getValue()) < 1024 && characteristic.getType().equalsIgnoreCase("mb")) {
                            dataValue = characteristic.getValue() + mContext.getResources().getString(R.string.mb_data_used);
                        } else {
                            // Any type other than MB, for example GB, is shown as the raw value
                            // with the GB suffix.
                            dataValue = characteristic.getValue() + mContext.getResources().getString(R.string.gb_data_used);
                        }
                        planDetailsHighSpeedData.setText(dataValue);
                        break;
                    } else {
                        planDetailsHighSpeedDataLayout.setVisibility(View.GONE);
                    }
                }
            }
            //Minutes
            if (servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedVoice() != null && servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedVoice()) {
                planDetailsTalkMinutes.setText(mContext.getResources().getText(R.string.unlimited));
                planDetailsTalkMinutesLayout.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                    ServiceCharacteristic characteristic;
                    characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                    // Unlike the data row, an empty voice or text value is still shown, since only
                    // null is rejected.
                    if (characteristic.getValue() != null && characteristic.getName() != null && characteristic.getName().equalsIgnoreCase("VOICE")) {
                        planDetailsTalkMinutesLayout.setVisibility(View.VISIBLE);
                        planDetailsTalkMinutes.setText(characteristic.getValue());
                        break;
                    } else {
                        planDetailsTalkMinutesLayout.setVisibility(View.GONE);
                    }
                }
            }
            //Text
            if (servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedText() != null&& servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsUnlimitedText()) {
                planDetailsText.setText(mContext.getResources().getText(R.string.unlimited));
                planDetailsTextLayout.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                    ServiceCharacteristic characteristic;
                    characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                    if (characteristic.getValue() != null && characteristic.getName() != null && characteristic.getName().equalsIgnoreCase("TEXT")) {
                        planDetailsTextLayout.setVisibility(View.VISIBLE);
                        planDetailsText.setText(characteristic.getValue());
                        break;
                    } else {
                        planDetailsTextLayout.setVisibility(View.GONE);
                    }
                }
            }
            //Price
            for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                ServiceCharacteristic characteristic;
                characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                if (characteristic.getName().equalsIgnoreCase("PRICE") && !CommonUIGlobalValues.isMultiLine()) {
                    try {
                        // If formatting with the plan_price pattern fails, the raw value is shown
                        // instead, and the row stays visible either way.
                        String planDetailsPriceString = String.format(getActivity().getResources().getString(R.string.plan_price), characteristic.getValue());
                        planDetailsPrice.setText(planDetailsPriceString);
                        planDetailsPrice.setContentDescription(planDetailsPriceString);
                        planDetailsPriceLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        planDetailsPrice.setText(characteristic.getValue());
                        planDetailsPrice.setContentDescription(characteristic.getValue());
                    }
                    planDetailsPriceLayout.setVisibility(View.VISIBLE);
                    break;
                } else {
                    planDetailsPriceLayout.setVisibility(View.GONE);
                }
            }
            //Discount
            for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                ServiceCharacteristic characteristic;
                characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                // A discount of exactly "0" is treated as no discount and keeps scanning. Other
                // zero spellings such as "0.00" would still be shown.
                if (characteristic.getName().equalsIgnoreCase("DISCOUNT") && !characteristic.getValue().equalsIgnoreCase("0")) {
                    planDiscount.setText(characteristic.getValue());
                    planDiscountLayout.setVisibility(View.VISIBLE);
                    break;
                } else {
                    planDiscountLayout.setVisibility(View.GONE);
                }
            }
            //International
            if (servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsILDSupported() != null) {
                if (servicesDetailList.getServiceList().get(0).getServiceSpecification().getIsILDSupported()) {
                    planDetailsInternational.setText(mContext.getResources()
                            .getText(R.string.yes_international));
                    planDetailsInternationalLayout.setVisibility(View.VISIBLE);
                } else if (servicesDetailList.getServiceList().get(0).getServiceSpecification().getBrand().equals
                        ("STRAIGHT_TALK") && servicesDetailList.getServiceList().get(0)
                        .getServiceSpecification().getIsUnlimitedVoice() != null && !servicesDetailList.getServiceList()
                        .get(0).getServiceSpecification().getIsUnlimitedVoice() && !servicesDetailList.getServiceList().
                        get(0).getServiceSpecification().getIsILDSupported()) {
                    planDetailsInternationalLayout.setVisibility(View.GONE);
                } else {
                    planDetailsInternational.setText(mContext.getResources()
                            .getText(R.string.no_international));
                    planDetailsInternationalLayout.setVisibility(View.VISIBLE);
                }
            } else {
                planDetailsInternationalLayout.setVisibility(View.GONE);
            }
            //Days remaining
            if ((device.getDeviceType().equals("HOME_INTERNET"))){
                for (int i = 0; i < servicesDetailList.getServiceList().get(0).getServiceCharacteristics().size(); i++) {
                    ServiceCharacteristic characteristic;
                    characteristic = servicesDetailList.getServiceList().get(0).getServiceCharacteristics().get(i);
                    if (characteristic.getName().equalsIgnoreCase("DAYSREMAINING")) {
                        planDetailsDaysRemaining.setText(characteristic.getValue());
                        planDetailsDaysRemainingLayout.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        planDetailsDaysRemainingLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a showing dialog when the view is torn down, so it does not outlive the
        // fragment's view.
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Assumes the host is HomeActivity. Any other host throws ClassCastException.
     */
    public void initiateLogin() {
        ((HomeActivity) getActivity()).fullScreenLogin();
    }

    @Override
    public void onItemClick(int position, String clickType) {
        switch (clickType) {

            case "Delete Device":
                if (GlobalOauthValues.isLoggedIn()) {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_TW_Delete_Device");
                    // Deleting targets the master device's ESN, while removing from the group uses
                    // the current device's ESN.
                    deleteButtonAction(masterDevice.getDeviceEsn());
                } else {
                    initiateLogin();
                }
                break;
            case "Remove From Group":
                if (GlobalOauthValues.isLoggedIn()) {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Delete_From_Group");
                    deleteGroupButtonAction(device.getDeviceEsn());
                } else {
                    initiateLogin();
                }
                break;
            // Starts activation to add one line to the master device's existing group, passing its
            // capacity, line count and group id in the data holder.
            case "Add Device To Group": {
                Intent intent = new Intent(mContext, DeviceTypeActivity.class);
                ActivationRequestDataHolder activationRequestDataHolder = new ActivationRequestDataHolder();
                activationRequestDataHolder.setPurchaseType("PurchaseActivationGroup");
                activationRequestDataHolder.setGroupNumberOfAvailableLines(masterDevice.getGroup().getAvailableCapacity());
                activationRequestDataHolder.setGroupNumberOfLines(masterDevice.getGroup().getNumberOfLines());
                activationRequestDataHolder.setGroupGroupId(masterDevice.getGroup().getGroupId());
                activationRequestDataHolder.setGroupNumberOfAddsRequested(1);
                activationRequestDataHolder.setIsAddToCurrentGroup(true);
                intent.putExtra("PARENT_CLASS", mContext.getClass().getName());
                intent.putExtra("Calling_Activity", "Home_Activity");
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
                break;
            }
            case "Buy Airtime":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Buy");
                buyAirtimeAction(new DeepLink());
                break;
            case "Add Airtime":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Refill");
                addAirtimeAction();
                break;
            case "Activate Device":
                // This uses the same "_Refill" event tag as Add Airtime, so the two actions are
                // logged the same way.
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Refill");
                activateDeviceAction();
                break;
            case "Enroll in Auto-Refill":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Enroll");
                enrollAutoReupAction(new DeepLink());
                break;
            case "Manage in Auto-Refill":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Enroll_manage");
                manageEnrollAction();
                break;
            case "Buy Device Add On Plan":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Buy_Add_On");
                buyAddOnAction(new DeepLink());
                break;
            // The ILD add-on click runs the same add-on flow as the device add-on, and only its
            // log tag differs.
            case "Buy Device ILD Add OnPlan":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Int_call");
                buyAddOnAction(new DeepLink());
                break;
            case "UPGRADE_PHONE":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Upgrade");
                String phoneUpgradeUrl = CommonUIGlobalValues.getPhoneUpgradeUrl();
                // The phone number is appended only for message-capable devices whose MIN is
                // exactly 10 characters. A null MIN throws NullPointerException.
                if (CommonUIUtilities.isDeviceMessageCapable(device.getDeviceType()) && !device.getDeviceMin().isEmpty() && device.getDeviceMin().length() == 10) {
                    phoneUpgradeUrl = phoneUpgradeUrl + "&phoneNumber=" + device.getDeviceMin();
                }
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("PARENT_CLASS", mContext.getClass().getName());
                intent.putExtra("Title", getResources().getString(R.string.upgrade_phone));
                intent.putExtra("web view url", phoneUpgradeUrl);
                intent.putExtra("WEBVIEW_ACTIONBAR", true);
                startActivity(intent);
                break;
            case "Pay_Services_Multline":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Change_plan");
                payServicesAction();
                break;
            case "Manage Reserve":
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" +"_Reserve");
                manageReserveAction();
                break;
            case "Payment History":
                if (GlobalOauthValues.isLoggedIn()) {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_1" + "_Payment_history");
                    Intent intentPH;
                    // These four brands use the V2 payment history screen, and every other brand
                    // uses the older screen. Both get the master device's MIN and ESN.
                    if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") || GlobalLibraryValues.getBrand().equals("SELNONIA") ||
                            GlobalLibraryValues.getBrand().equals("NET10") || GlobalLibraryValues.getBrand().equals("STRAIGHT_TALK")) {
                        intentPH = new Intent(mContext, PaymentHistoryV2Activity.class);
                    } else {
                        intentPH = new Intent(mContext, PaymentHistoryActivity.class);
                    }
                    intentPH.putExtra("Min", masterDevice.getDeviceMin());
                    intentPH.putExtra("Esn", masterDevice.getDeviceEsn());
                    intentPH.putExtra("Calling_Activity", "PaymentHistoryActivity");
                    intentPH.putExtra("PARENT_CLASS", mContext.getClass().getName());
                    startActivity(intentPH);
                } else {
                    initiateLogin();
                }
                break;
            case "Manage_CC":
                manageCreditCard();
                break;
            default:
                break;
        }

    }

}
