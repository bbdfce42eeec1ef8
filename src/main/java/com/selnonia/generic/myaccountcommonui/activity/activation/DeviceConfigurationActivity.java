/*
 * Shows device configuration instructions taken from the order items after an activation, lets the
 * user email them, and continues to OrderSummaryActivationActivityV2. onCreate reads the extras,
 * chooses the device, shortens its nickname and builds a display name with CommonUIUtilities. It
 * then builds emailMessage once in setItemsForEmail, and only after that does initializeVariables
 * bind the instruction list and the continue button. sendEmail later reads emailMessage, and the
 * order items, billing details, currency flag, nickname and device are forwarded to the summary
 * screen. Pressing back also opens HomeActivity.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.DeviceInstructionsAdapter;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceExtension;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DeviceConfigurationActivity extends BaseUIActivity {
    private String actionBarTitle;
    private ActivationRequestDataHolder activationRequestDataHolder;
    private String callingActivity;
    private ListView deviceInstructions_lv;
    private Button continue_btn;
    private BillingAccountResponseV2 billingAccountResponseV2;
    private ArrayList<OrderItemsResponse> orderItemsArrayList;
    /**
     * Built up with += in setItemsForEmail; if no item has matching instructions, it stays empty
     * and the email body is empty.
     */
    private String emailMessage = "";
    private boolean isCurrencyTypePoints;
    private Device device;
    private String nickName;
    private String displayNickName;
    /**
     * Falls back to an empty string when the extra is absent, so the summary screen still gets a
     * value.
     */
    private String qualtricsTransactionType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_configuration);

        //setup the toolbar
        actionBarTitle = getResources().getString(R.string.device_configuration_title);
        setActionBarToolBar(actionBarTitle);

        Bundle extras = getIntent().getExtras();
        callingActivity = extras.getString("Calling_Activity");
        activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
        orderItemsArrayList = extras.getParcelableArrayList("ORDER_ITEMS_ARRAY_LIST");
        billingAccountResponseV2 = extras.getParcelable("BILLING_ACCOUNT_DETAILS");
        isCurrencyTypePoints = extras.getBoolean("IS_CURRENCY_CODE_POINTS");
        if (getIntent().hasExtra("QUALTRICS_TRANSACTION_TYPE")) {
            qualtricsTransactionType = extras.getString("QUALTRICS_TRANSACTION_TYPE");
        }
        // Uses the device validated by ESN when there is one, and falls back to the device
        // validated from the MIN only when that result is null.
        device = activationRequestDataHolder.getValidatedESN() == null ? activationRequestDataHolder.getValidatedFromMin() : activationRequestDataHolder.getValidatedESN();
        // Stays empty when the device has no SIM.
        String iccid = "";
        if (device.getSim() != null) {
            iccid = device.getSim().getIccid();
        }
        displayNickName = device.getDeviceNickName();
        // Names of 20 or more characters are cut to their first 19 plus "..", e.g. a 25-character
        // name becomes 21 characters; a 19-character name is left unchanged.
        if (displayNickName.length() >= 20) {
            displayNickName = displayNickName.substring(0, 19) + "..";
        }

        // The shortened name, not the raw one, goes into this label, which is later sent as the
        // "Nickname" extra.
        nickName = CommonUIUtilities.getDeviceNickName(displayNickName, device.getDeviceMin(), device.getDeviceEsn(), iccid, device.getDeviceType());

        // The email text is computed once here, so sendEmail sends the instructions as they were
        // when the screen was created.
        setItemsForEmail();

        initializeVariables();
    }

    /**
     * For each order item with a non-null extension list, a serial number line is added only if
     * the item has more than one extension and a non-null serial of at most 20 characters. After
     * that, every extension named generalInstruction, productInstruction or serviceInstruction
     * adds its HTML-converted value between newlines, and other names are skipped. For example,
     * two extensions with serial "ABC123", one of them generalInstruction, add "\nSerial Number
     * ABC123\n" followed by the converted general text.
     */
    private void setItemsForEmail() {
        for (int i = 0; i < orderItemsArrayList.size(); i++) {
            ArrayList<ServiceExtension> serviceExtension = orderItemsArrayList.get(i).getProduct().getRelatedServices().getServiceExtension();
            if (serviceExtension != null) {
                if (serviceExtension.size() > 1) {
                    if (orderItemsArrayList.get(i).getProduct().getProductSerialNumber() != null
                            && orderItemsArrayList.get(i).getProduct().getProductSerialNumber().length() <= 20) {
                        emailMessage += "\nSerial Number   " + orderItemsArrayList.get(i).getProduct().getProductSerialNumber() + "\n";
                    }
                }
                for (int j = 0; j < serviceExtension.size(); j++) {
                    if (serviceExtension.get(j).getName().equals("generalInstruction")) {
                        emailMessage += "\n" + CommonUIUtilities.fromHtml(serviceExtension.get(j).getValue()) + "\n";
                    } else if (serviceExtension.get(j).getName().equals("productInstruction")) {
                        emailMessage += "\n" + CommonUIUtilities.fromHtml(serviceExtension.get(j).getValue()) + "\n";
                    } else if (serviceExtension.get(j).getName().equals("serviceInstruction")) {
                        emailMessage += "\n" + CommonUIUtilities.fromHtml(serviceExtension.get(j).getValue()) + "\n";
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //Allows our custom actionbar menu item.
        super.onCreateOptionsMenu(menu);

        //Shows the email action item.
        menu.findItem(R.id.actionbar_email).setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This returns right away so the email tap is not passed on to the final super call.
        if (id == R.id.actionbar_email) {
            View menuItemView = item.getActionView();
            sendEmail();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initializeVariables() {
        continue_btn = findViewById(R.id.continue_instructions_btn);
        deviceInstructions_lv = findViewById(R.id.deviceInstructions_lv);
        // The adapter shows the same order items that feed the email text.
        DeviceInstructionsAdapter deviceInstructionsAdapter = new DeviceInstructionsAdapter(this, orderItemsArrayList);
        deviceInstructions_lv.setAdapter(deviceInstructionsAdapter);
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToTransactionSummaryScreen();
            }
        });
    }

    private void navigateToTransactionSummaryScreen() {
        Intent intent;
        intent = new Intent(DeviceConfigurationActivity.this, OrderSummaryActivationActivityV2.class);
        // The loyalty flag comes from the data holder, while the other extras pass on values read
        // in onCreate.
        intent.putExtra("isLoyaltyRewardsEnrolled", activationRequestDataHolder.isLoyaltyRewardsEnrolled());
        intent.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsArrayList);
        intent.putExtra("BILLING_ACCOUNT_DETAILS", billingAccountResponseV2);
        intent.putExtra("IS_CURRENCY_CODE_POINTS", isCurrencyTypePoints);
        intent.putExtra("Nickname", nickName);
        intent.putExtra("qualtrics_device", device);
        intent.putExtra("QUALTRICS_TRANSACTION_TYPE", qualtricsTransactionType);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this screen, HomeActivity is started as well,
        // rather than simply going back to the previous activity.
        super.onBackPressed();
        startActivity(new Intent(DeviceConfigurationActivity.this, HomeActivity.class));
    }

    public void sendEmail() {
        Calendar c = Calendar.getInstance();
        // The date in the subject is month-day-year with zero-padded fields, formatted in the US
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "MM-dd-yyyy", Locale.US);
        String DateMessage = simpleDateFormat.format(c.getTime());
        // ACTION_SENDTO with a URI built from the emailTo resource as its scheme and an empty
        // part, so only apps that handle that scheme are offered; the recipient is the stored
        // username placed in EXTRA_EMAIL.
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                getResources().getString(R.string.emailTo), "", null));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{GlobalLibraryValues.getTempUsername()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, GlobalLibraryValues.getBrand() + " Device Configuration Details on " + DateMessage);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailMessage);
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles the email scheme, so there is nothing to open.
        }
    }
}
