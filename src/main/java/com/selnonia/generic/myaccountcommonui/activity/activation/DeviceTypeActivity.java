/*
 * Shows the device types a user can activate for the current brand as an expandable list, and
 * passes the activation data on to the next activation screen. onCreate reads the caller name, an
 * expansion flag and an ActivationRequestDataHolder from the intent extras, making a fresh holder
 * if none came. It may then show a group summary fragment, fills three parallel lists from the
 * brand's arrays, binds them to the adapter and may open one group. The public redirect methods
 * write serial numbers and carrier into that one shared holder and start the next screen with it
 * as the "DATA_HOLDER" extra. The GroupSummaryNetworkHandlingListener methods forward the
 * fragment's error, logging and failure calls to the base activity's helpers.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeActivity extends BaseUIActivity implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {

    ExpandableListView expListView;
    /**
     * Parallel lists filled together in onCreate, so index i in ListHeader, ListImage and
     * ListChildHeaderImage describes the same device type; their order is the group order in the
     * list.
     */
    List<Integer> ListHeader = new ArrayList<Integer>();
    List<Integer> ListImage = new ArrayList<Integer>();
    List<Integer> ListChildHeaderImage = new ArrayList<Integer>();

    /**
     * Arrays sharing a suffix must keep equal lengths and the same order, because onCreate indexes
     * all three with the loop bound of the deviceTypeArray one. The six-entry set here is used for
     * STRAIGHT_TALK.
     */
    int deviceTypeArray_ST[] = {R.string.brand_Phone, R.string.bring_your_own_device, R.string.home_Phone,
            R.string.mobile_HotSpot, R.string.car_Connection, R.string.home_Alert};

    int deviceimageArray_ST[] = {R.drawable.devicetype_btn_brandname, R.drawable.devicetype_btn_byod,
            R.drawable.devicetype_btn_homephone, R.drawable.devicetype_btn_mobilehotspot, R.drawable.devicetype_btn_carconnection,
            R.drawable.devicetype_btn_homealert};

    int deviceListChildHeaderImage_ST[] = {R.drawable.ic_devicetype_btn_brandname, R.drawable.ic_devicetype_btn_byod,
            R.drawable.ic_devicetype_btn_homephone, R.drawable.ic_devicetype_btn_mobilehotspot,
            R.drawable.ic_devicetype_btn_carconnection, R.drawable.ic_devicetype_btn_homealert};

    /**
     * Two-entry set used for the SELNONIA brand: branded phone and bring-your-own-device.
     */
    int deviceTypeArray_TF[] = {R.string.brand_Phone, R.string.bring_your_own_device};

    int deviceimageArray_TF[] = {R.drawable.devicetype_btn_brandname, R.drawable.devicetype_btn_byod
    };

    int deviceListChildHeaderImage_TF[] = {R.drawable.ic_devicetype_btn_brandname_tap, R.drawable.ic_devicetype_btn_byod_tap
    };

    /**
     * Four-entry set shared by the WFM and NET10 brands.
     */
    int deviceTypeArray_NT[] = {R.string.brand_Phone, R.string.bring_your_own_device, R.string.home_Phone,
            R.string.mobile_HotSpot};

    int deviceimageArray_NT[] = {R.drawable.devicetype_btn_brandname, R.drawable.devicetype_btn_byod,
            R.drawable.devicetype_btn_homephone, R.drawable.devicetype_btn_mobilehotspot,};

    int deviceListChildHeaderImage_NT[] = {R.drawable.ic_devicetype_btn_brandname, R.drawable.ic_devicetype_btn_byod,
            R.drawable.ic_devicetype_btn_homephone, R.drawable.ic_devicetype_btn_mobilehotspot,};

    /**
     * Three-entry set used for TELCEL, ending with home phone.
     */
    int deviceTypeArray_TC[] = {R.string.brand_Phone, R.string.bring_your_own_device, R.string.home_Phone};

    int deviceimageArray_TC[] = {R.drawable.devicetype_btn_brandname, R.drawable.devicetype_btn_byod,
            R.drawable.devicetype_btn_homephone,};

    int deviceListChildHeaderImage_TC[] = {R.drawable.ic_devicetype_btn_brandname_tap, R.drawable.ic_devicetype_btn_byod_tap,
            R.drawable.ic_devicetype_btn_homephone_tap,};


    /**
     * Three-entry set used for SIMPLE_MOBILE, ending with mobile hotspot.
     */
    int deviceTypeArray_SM[] = {R.string.brand_Phone, R.string.bring_your_own_device, R.string.mobile_HotSpot};

    int deviceimageArray_SM[] = {R.drawable.devicetype_btn_brandname, R.drawable.devicetype_btn_byod,
            R.drawable.devicetype_btn_mobilehotspot,};

    int deviceListChildHeaderImage_SM[] = {R.drawable.ic_devicetype_btn_brandname_tap, R.drawable.ic_devicetype_btn_byod_tap,
            R.drawable.ic_devicetype_btn_mobilehotspot_tap,};

    /**
     * Three-entry set used for TOTAL_WIRELESS.
     */
    int deviceTypeArray_TW[] = {R.string.brand_Phone, R.string.bring_your_own_device, R.string.mobile_HotSpot};

    int deviceimageArray_TW[] = {R.drawable.devicetype_btn_brandname, R.drawable.devicetype_btn_byod,
            R.drawable.devicetype_btn_mobilehotspot,};

    int deviceListChildHeaderImage_TW[] = {R.drawable.ic_devicetype_btn_brandname, R.drawable.ic_devicetype_btn_byod,
            R.drawable.devicetype_btn_mobilehotspot,};

    private String callingActivity;
    private EditText imeiMeidEntry;
    private final String TAG = getClass().getName();
    private boolean isExpanded = false;
    /**
     * One holder is reused by every redirect method, so values set by one call stay in it unless a
     * later call overwrites or nulls them.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    private FrameLayout groupSummaryFrameLayout;
    private String actionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_type_activity);
        actionBarTitle = getResources().getString(R.string.device_type);
        setActionBarToolBar(actionBarTitle);
        // Logged on every onCreate run, so the event is sent again when the activity is recreated.
        MyAccountFirebaseLogs.setEventLogs("Activation_User_Initiated","","","");
        final TextView textActivetDevice = findViewById(R.id.text_activetDevice);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            callingActivity = bundle.getString("Calling_Activity");
            // getBoolean returns false when the extra is absent, so auto-expansion below is off by
            // default.
            isExpanded = bundle.getBoolean("IS_EXPANDED");
            activationRequestDataHolder = bundle.getParcelable("DATA_HOLDER");
        }
        // A missing bundle or extra leaves the holder null, so this must run before
        // displayGroupSummaryIfConditionsMet, which reads group values from it.
        if (activationRequestDataHolder == null) {
            activationRequestDataHolder = new ActivationRequestDataHolder();
        }
        displayGroupSummaryIfConditionsMet();
        imeiMeidEntry = findViewById(R.id.imei_meid);

        /* Expandable listview for Device Type */
        expListView = findViewById(R.id.expandableListView_deviceType);
        // Passing null removes the default expand arrow from each group row.
        expListView.setGroupIndicator(null);
        // Any brand not named here leaves all three lists empty, so the adapter gets no groups and
        // the expand calls below have nothing to open.
        switch (GlobalLibraryValues.getBrand()) {
            case "SELNONIA":
                for (int attributes = 0; attributes < deviceTypeArray_TF.length; attributes++) {
                    ListHeader.add(deviceTypeArray_TF[attributes]);
                    ListImage.add(deviceimageArray_TF[attributes]);
                    ListChildHeaderImage.add(deviceListChildHeaderImage_TF[attributes]);
                }
                break;
            case "STRAIGHT_TALK":
                for (int attributes = 0; attributes < deviceTypeArray_ST.length; attributes++) {
                    ListHeader.add(deviceTypeArray_ST[attributes]);
                    ListImage.add(deviceimageArray_ST[attributes]);
                    ListChildHeaderImage.add(deviceListChildHeaderImage_ST[attributes]);
                }
                break;
            case "WFM":
                for (int attributes = 0; attributes < deviceTypeArray_NT.length; attributes++) {
                    ListHeader.add(deviceTypeArray_NT[attributes]);
                    ListImage.add(deviceimageArray_NT[attributes]);
                    ListChildHeaderImage.add(deviceListChildHeaderImage_NT[attributes]);
                }
                break;
            // NET10 uses the same NT arrays as WFM, so both brands show the same four device
            // types.
            case "NET10":
                for (int attributes = 0; attributes < deviceTypeArray_NT.length; attributes++) {
                    ListHeader.add(deviceTypeArray_NT[attributes]);
                    ListImage.add(deviceimageArray_NT[attributes]);
                    ListChildHeaderImage.add(deviceListChildHeaderImage_NT[attributes]);
                }
                break;
            case "TELCEL":
                for (int attributes = 0; attributes < deviceTypeArray_TC.length; attributes++) {
                    ListHeader.add(deviceTypeArray_TC[attributes]);
                    ListImage.add(deviceimageArray_TC[attributes]);
                    ListChildHeaderImage.add(deviceListChildHeaderImage_TC[attributes]);
                }
                break;
            case "SIMPLE_MOBILE":
                for (int attributes = 0; attributes < deviceTypeArray_SM.length; attributes++) {
                    ListHeader.add(deviceTypeArray_SM[attributes]);
                    ListImage.add(deviceimageArray_SM[attributes]);
                    ListChildHeaderImage.add(deviceListChildHeaderImage_SM[attributes]);
                }
                break;
            case "TOTAL_WIRELESS":
                for (int attributes = 0; attributes < deviceTypeArray_TW.length; attributes++) {
                    ListHeader.add(deviceTypeArray_TW[attributes]);
                    ListImage.add(deviceimageArray_TW[attributes]);
                    ListChildHeaderImage.add(deviceListChildHeaderImage_TW[attributes]);
                }
                break;
        }

        // The adapter gets the three lists, the activity twice and the brand name string; the
        // expand listener below reads its group count to collapse the other groups.
        final DeviceTypeActivityExpandableAdapter deviceTypeActivityExpandableAdapter = new
                DeviceTypeActivityExpandableAdapter(
                this, ListHeader, ListImage, ListChildHeaderImage, this, getResources().getString(R.string.brand_name));
        expListView.setAdapter(deviceTypeActivityExpandableAdapter);

        // Group 1 opens only when the caller is BringOwnDeviceActivity or
        // ActivationFastTrackActivity and IS_EXPANDED is true. Otherwise group 0 opens only for
        // ActivateDeviceActivity. For example, BringOwnDeviceActivity with IS_EXPANDED false falls
        // into the first branch and opens nothing. In both opening cases the "activate device"
        // text is hidden.
        if (!("BringOwnDeviceActivity".equals(callingActivity) || "ActivationFastTrackActivity".equals(callingActivity)) || !isExpanded) {
            if ("ActivateDeviceActivity".equals(callingActivity)) {
                expListView.expandGroup(0);
                textActivetDevice.setVisibility(View.GONE);
            }
        } else {
            expListView.expandGroup(1);
            textActivetDevice.setVisibility(View.GONE);
        }

        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

                // Shows the text again whenever a group closes, including the closes done by the
                // expand listener below.
                textActivetDevice.setVisibility(View.VISIBLE);
            }
        });

        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Group 0 is announced as the brand name plus "Phone" instead of its header
                // string; every other group is announced with its header string from ListHeader.
                if (groupPosition == 0) {
                    CommonUIUtilities.fireAccessibilityEvent(getApplicationContext(), getResources().getString(R.string.brand_name) +
                            "Phone" + DeviceTypeActivity.this.getResources().getString(R.string.expanded));

                } else {
                    CommonUIUtilities.fireAccessibilityEvent(getApplicationContext(),
                            DeviceTypeActivity.this.getString(ListHeader.get(groupPosition)) + DeviceTypeActivity.this.getResources().getString(R.string.expanded));

                }
                // Keep only the newly expanded group open
                int count = deviceTypeActivityExpandableAdapter.getGroupCount();
                for (int position = 0; position < count; position++) {
                    if (position != groupPosition) {
                        expListView.collapseGroup(position);
                        // A group just collapsed reports not expanded, so the text hidden here
                        // overrides the VISIBLE set by the collapse listener while a group stays
                        // open.
                        if (!expListView.isGroupExpanded(position)) {

                            textActivetDevice.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Name: termsandConditionsUrl
     * Description: loads webView activity for Terms and Conditions
     *
     */
    public void termsandConditionsUrl() {
        // Opens the terms page in WebViewActivity, passing HomeActivity as its parent class, a
        // title, the link from CommonUIGlobalValues, and a flag under the WEBVIEW_ACTIONBAR key.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("Title", getResources().getString(R.string.terms_conditions));
        intent.putExtra("web view url", CommonUIGlobalValues.getTermsAndConditionsLink());
        intent.putExtra("WEBVIEW_ACTIONBAR", true);
        startActivity(intent);
    }

    /**
     * Name : redirectToActivateDeviceActivity
     * Description: Redirects Activate Device Activity
     *
     * @param electronicSerialNumber String
     * @param simCardNumber          String
     */
    public void redirectToActivateDeviceActivity(String electronicSerialNumber, String simCardNumber) {
        // Stores both serial numbers and sets the carrier to "VZW" before the holder goes into the
        // intent. IS_LAYOUT_REQUIRED false and the caller name are passed to
        // ActivateDeviceActivity as extras.
        activationRequestDataHolder.setActivationElectronicSerialNumber(electronicSerialNumber);
        activationRequestDataHolder.setActivationSimCardSerialNumber(simCardNumber);

        Intent intent = new Intent(this, ActivateDeviceActivity.class);
        intent.putExtra("Calling_Activity", "DeviceTypeActivity");
        activationRequestDataHolder.setActivationSimCardSerialNumber(simCardNumber);
        activationRequestDataHolder.setActivationElectronicSerialNumber(electronicSerialNumber);
        activationRequestDataHolder.setActivationCarrier("VZW");

        intent.putExtra("IS_LAYOUT_REQUIRED", false);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(intent);
    }


    /**
     * Name : redirectToBYOPActivateDeviceActivity
     * Description: Redirects Activate Device Activity
     *
     * @param electronicSerialNumber String
     * @param simCardNumber          String
     * @param isChecked              boolean
     */
    public void redirectToBYOPActivateDeviceActivity(String electronicSerialNumber, String simCardNumber, boolean isChecked) {
        // Same route as redirectToActivateDeviceActivity, but also passes isChecked under the
        // "Checked" extra for ActivateDeviceActivity.
        activationRequestDataHolder.setActivationElectronicSerialNumber(electronicSerialNumber);
        activationRequestDataHolder.setActivationSimCardSerialNumber(simCardNumber);

        Intent intent = new Intent(this, ActivateDeviceActivity.class);
        intent.putExtra("Calling_Activity", "DeviceTypeActivity");
        activationRequestDataHolder.setActivationSimCardSerialNumber(simCardNumber);
        activationRequestDataHolder.setActivationElectronicSerialNumber(electronicSerialNumber);
        activationRequestDataHolder.setActivationCarrier("VZW");

        intent.putExtra("Checked", isChecked);
        intent.putExtra("IS_LAYOUT_REQUIRED", false);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(intent);
    }

    /**
     * Name : redirectToBYOPSimCollection
     * Description: Redirects SimCollection Activity
     *
     * @param simCardNumber String
     */
    public void redirectToBYOPSimCollection(String simCardNumber) {

        // Stores the SIM number and clears the device serial number, so a value from an earlier
        // redirect does not reach BYOPSimCollectionActivity. Unlike the other redirects it sets no
        // carrier and no Calling_Activity extra.
        activationRequestDataHolder.setActivationSimCardSerialNumber(simCardNumber);
        activationRequestDataHolder.setActivationElectronicSerialNumber(null);

        Intent intent = new Intent(this, BYOPSimCollectionActivity.class);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("IS_LAYOUT_REQUIRED", false);

        startActivity(intent);
    }

    /**
     * Name : redirecttoBYOPServiceProviderActivity
     * Description: Redirects IMEI/MEID Entry Activity
     */
    public void redirecttoBYOPServiceProviderActivity() {
        // Clears both serial numbers so the IMEI/MEID entry screen starts from none, then sets the
        // carrier to "VZW" and names this activity as the caller.
        activationRequestDataHolder.setActivationSimCardSerialNumber(null);
        activationRequestDataHolder.setActivationElectronicSerialNumber(null);
        Intent intent = new Intent(this, BYOPImeiMeidEntryActivity.class);
        activationRequestDataHolder.setActivationCarrier("VZW");
        intent.putExtra("Calling_Activity", "DeviceTypeActivity");
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(intent);
    }

    /** displayGroupSummaryIfConditionsMet
     * Description: Calls the Group Summary if the conditions match
     */
    public void displayGroupSummaryIfConditionsMet() {

        // Brand TW Check
        if ((GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS"))
                // Check to see if the GroupDataHolder is populated by checking the GroupId , ADDs and Lines Values
                && (!activationRequestDataHolder.getGroupGroupId().isEmpty()) && (activationRequestDataHolder.getGroupNumberOfAdds() > 0)
                && (activationRequestDataHolder.getGroupNumberOfLines() > 1)) {

            Bundle bundle = new Bundle();
            bundle.putParcelable("DATA_HOLDER", activationRequestDataHolder);

            final GroupSummaryFragment groupSummaryFragment = new GroupSummaryFragment();
            groupSummaryFragment.setArguments(bundle);
            groupSummaryFrameLayout = findViewById(R.id.container);
            // The container is made visible before the fragment is placed in it, and replace swaps
            // out any fragment already there under the "groupSummaryTAG" tag.
            groupSummaryFrameLayout.setVisibility(View.VISIBLE);
            // Inflate the fragment with the fragment manager.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, groupSummaryFragment, "groupSummaryTAG").commit();
        }

    }

    //***************** Overridden methods from GroupSummaryNetworkHandlingListener - Start ************************//
    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment genericErrorDialogFragment, String message) {
        // Lets the summary fragment show a GenericErrorDialogFragment through the activity's own
        // commit helper instead of managing the dialog itself.
        genericErrorDialogCommit(genericErrorDialogFragment, message);
    }

    @Override
    public void handleWriteToCrashLytics(String sourceTag, Exception currentException) {
        // Forwards the fragment's exception to the activity's crash reporting helper with the
        // fragment's source tag.
        writeToCrashlytics(sourceTag, currentException);
    }

    @Override
    public int handleRequestFailureExceptionCheck(SpiceException e) {
        // Returns whatever code the base activity's failure check derives from the SpiceException,
        // so the fragment handles request failures the same way as the activity.
        return requestFailureExceptionCheck(e);
    }

    @Override
    public SelnoniaLogger getTfLogger() {
        // Hands the fragment the activity's tfLogger instance so both write through the same
        // logger.
        return tfLogger;
    }
    //***************** Overridden methods from GroupSummaryNetworkHandlingListener - End ************************//

}
