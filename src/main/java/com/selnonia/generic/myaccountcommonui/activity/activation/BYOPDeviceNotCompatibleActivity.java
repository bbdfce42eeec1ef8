/*
 * Shows why a BYOP device or SIM failed the compatibility check and offers two ways forward.
 * onCreate reads the holder, a "DeviceCompatibilityOption" string and a "Checked" flag from the
 * extras, then fills the texts for "DeviceNotCompatible" or "SimNotCompatible", matched without
 * regard to case. "Try another phone" restarts IMEI entry with a fresh holder and closes this
 * screen. The buy link opens the configured SIM purchase URL through an ACTION_VIEW Intent.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.Utils;
import com.selnonia.generic.myaccountcommonui.ui.ButtonCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;

/**
 * Activity class for displaying Device Or Sim Not Compatible Message
 */
public class BYOPDeviceNotCompatibleActivity extends BaseUIActivity {
    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * Chooses both the messages shown and the link that opens. Any value other than the two known
     * options leaves the texts as the layout sets them.
     */
    private String deviceCompatibilityOption;
    private TextViewCustomFont deviceOrSimText;
    private TextViewCustomFont deviceOrSimCompatibleText;
    private TextViewCustomFont deviceOrSimCoverText;
    private TextViewCustomFont buyNewSimOrDeviceText;
    private TextViewCustomFont deviceHeadingText;
    private LinearLayout linearSimNotCompatible;
    private boolean termsCondStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_compatibility);
        setActionBarToolBar(getResources().getString(R.string.device_compatibility));
        Bundle b = getIntent().getExtras();
        if (b != null) {
            activationRequestDataHolder = b.getParcelable("DATA_HOLDER");
            // Defaults to "" when the extra is absent, so the later comparisons see no match
            // instead of null.
            deviceCompatibilityOption = b.getString("DeviceCompatibilityOption", "");
            // Defaults to false when the extra is absent.
            termsCondStatus = b.getBoolean("Checked", false);
        }
        linearSimNotCompatible = findViewById(R.id.linear_Sim_Not_Compatible);
        deviceOrSimText = findViewById(R.id.device_Or_Sim_Text);
        deviceHeadingText = findViewById(R.id.device_Heading_Text);
        deviceOrSimCompatibleText = findViewById(R.id.device_Or_Sim_Compatible_Text);
        deviceOrSimCoverText = findViewById(R.id.device_Or_Sim_Cover_Text);
        ButtonCustomFont tryAnotherPhoneButton = findViewById(R.id.try_Another_Phone_Button);
        tryAnotherPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToBYOPImeiEntryActivity();
            }
        });

        buyNewSimOrDeviceText = findViewById(R.id.buy_New_Sim_Or_Device_Text);

        buyNewSimOrDeviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToBuyNewPhoneOrSimWebView();
            }
        });
        // This must run after every view is looked up, because it writes into them.
        setDeviceOrSimCompatibilityText();
    }

    /**
     * Method to set Device Or Sim Not Compatible messages based on options
     */
    private void setDeviceOrSimCompatibilityText() {
        // message1 keeps its initial value when neither option matches, and it is still used to
        // build the pre-Android-P content description below.
        String message1 = "";
        String deviceNotCompatibleMsg = null;
        String simNotCompatibleMsg = null;
        if ((deviceCompatibilityOption != null) && (deviceCompatibilityOption.equalsIgnoreCase(
                "DeviceNotCompatible"))) {
            deviceOrSimText.setVisibility(View.GONE);
            deviceHeadingText.setVisibility(View.VISIBLE);
            message1 = getString(R.string.device_compatibility_part_1);
            deviceHeadingText.setText(message1);
            deviceOrSimCompatibleText.setText(getString(R.string.device_compatibility_part_2));
            // For the SIMPLE_MOBILE and SELNONIA brands, part 2 is appended to the heading after a
            // space. A heading "A" with part 2 " B " becomes "A B", and the part-2 view keeps its
            // own text as well.
            if (GlobalLibraryValues.getBrand()
                    .equals("SIMPLE_MOBILE") || GlobalLibraryValues.getBrand()
                    .equals("SELNONIA")) {
                deviceHeadingText.setText(message1 + " " + deviceOrSimCompatibleText.getText().toString().trim());
            }
            // String.format fills the format specifier in the cover string with the app name.
            deviceNotCompatibleMsg = String.format(getResources()
                    .getString(R.string.device_compatibility_cover_part_2), getResources()
                    .getString(R.string.my_app_name));
            deviceOrSimCoverText.setText(deviceNotCompatibleMsg);
            buyNewSimOrDeviceText.setText(getString(R.string.buy_new_phone_text));
            // Gives the link a spoken description from the buy_new_phone_link string.
            Utils.setContentDescriptionWithoutType(buyNewSimOrDeviceText, getString(
                    R.string.buy_new_phone_link));
        } else if ((deviceCompatibilityOption != null) && (deviceCompatibilityOption.equalsIgnoreCase(
                "SimNotCompatible"))) {
            // This branch mirrors the device branch but uses deviceOrSimText and the sim_*
            // strings, and it hides the device heading instead.
            deviceHeadingText.setVisibility(View.GONE);
            deviceOrSimText.setVisibility(View.VISIBLE);
            message1 = getString(R.string.sim_compatibility_part_1);
            deviceOrSimText.setText(message1);
            deviceOrSimCompatibleText.setText(getString(R.string.sim_compatibility_part_2));
            if (GlobalLibraryValues.getBrand()
                    .equals("SIMPLE_MOBILE") || GlobalLibraryValues.getBrand()
                    .equals("SELNONIA")) {
                deviceOrSimText.setText(message1 + " " + deviceOrSimCompatibleText.getText().toString().trim());
            }
            simNotCompatibleMsg = String.format(getResources()
                    .getString(R.string.sim_compatibility_cover_part_2), getResources()
                    .getString(R.string.my_app_name));
            deviceOrSimCoverText.setText(simNotCompatibleMsg);
            buyNewSimOrDeviceText.setText(getString(R.string.buy_new_sim_card_text));
            Utils.setContentDescriptionWithoutType(buyNewSimOrDeviceText, getString(
                    R.string.buy_new_sim_card_link));
        }
        // On Android P (API 28) and later the container is marked as an accessibility heading.
        // Older versions instead get a content description joining message1, the part-2 text and
        // the heading_title suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            linearSimNotCompatible.setAccessibilityHeading(true);
        } else {
            String contentDesc = message1 + " " + deviceOrSimCompatibleText.getText()
                    .toString() + ", " + getString(R.string.heading_title);
            Utils.setContentDescriptionWithoutType(linearSimNotCompatible, contentDesc);
        }
    }

    /**
     * Method to redirect to ImeiMeidEntry screen
     */
    private void redirectToBYOPImeiEntryActivity() {
        // A new holder drops all data from the earlier attempt. Its carrier is set to "VZW", its
        // ESN is cleared, and "Checked" is sent as false.
        activationRequestDataHolder = new ActivationRequestDataHolder();
        activationRequestDataHolder.setActivationCarrier("VZW");
        Intent intent = new Intent(BYOPDeviceNotCompatibleActivity.this,
                BYOPImeiMeidEntryActivity.class);
        activationRequestDataHolder.setActivationElectronicSerialNumber(null);
        intent.putExtra("Calling_Activity",
                "BYOPDeviceNotCompatibleActivity");
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("Checked", false);
        startActivity(intent);
        // Closing this screen means Back from the IMEI entry does not return here.
        finish();
    }

    /**
     * Method to open sim purchase link
     */
    private void redirectToBuyNewPhoneOrSimWebView() {
        String activationCardLinkUrl = "";
        //Device not Compatible
        if ((deviceCompatibilityOption != null) && (deviceCompatibilityOption.equalsIgnoreCase(
                "DeviceNotCompatible"))) {
            activationCardLinkUrl = CommonUIGlobalValues.getSimPurchaseLink();
            //Sim not Compatible
        } else if ((deviceCompatibilityOption != null) && (deviceCompatibilityOption.equalsIgnoreCase(
                "SimNotCompatible"))) {
            // For SIM incompatibility the carrier is compared with "VZW", and both outcomes read
            // the SIM purchase link from CommonUIGlobalValues.
            if ((activationRequestDataHolder.getActivationCarrier() != null) && (
                    activationRequestDataHolder.getActivationCarrier()
                            .equals("VZW"))) {
                activationCardLinkUrl = CommonUIGlobalValues.getSimPurchaseLink();
            } else {
                activationCardLinkUrl = CommonUIGlobalValues.getSimPurchaseLink();
            }
        }
        //Parse the URL and open it with a view intent
        Uri uri = Uri.parse(activationCardLinkUrl);
        // ACTION_VIEW leaves it to the system to pick an app that can open the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

}
