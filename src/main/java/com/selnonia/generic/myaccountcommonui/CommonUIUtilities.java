/*
 * Static helpers for the account screens. They turn device and usage records into labels, icons,
 * coloured balance figures and progress bars, and they format dates, prices and numbers. They also
 * build intents and spoken descriptions, check user input, sort and mask payment methods, fill the
 * broadband facts card, and load Remote Config JSON into global settings. No instance state
 * exists: shared state lives in CommonUIGlobalValues and GlobalLibraryValues, which these methods
 * both read (brand, low-balance thresholds, rewards link, last click time, zip codes) and write
 * (everything setFetchedValues applies, plus the click time and the cached analytics value). Usage
 * rendering follows one pattern: pick values by characteristic name from a RelatedService, convert
 * bytes to MB, then write into views already inflated with the expected ids. Values such as the
 * production URL and rewards link, which getAugeoIntent sends, exist only after setFetchedValues
 * has run.
 */
package com.selnonia.generic.myaccountcommonui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;

import com.dynatrace.android.callback.Callback;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.intentservicejobs.RemoteConfigDataFetchService;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsConstants;
import com.selnonia.generic.myaccountcommonui.ui.CustomMetricAffectingSpan;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.DeviceFlashMessage;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.DigitalWallet;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Discounts;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPriceExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.AdditionalCharges;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.CustomerSupport;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.DataIncluded;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.DiscountAffordable;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.LearnMore;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.NetworkPrivacy;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.OneFeesSubHeading;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.PlanDescription;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.Speed4g;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.Speed5g;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.Speeds;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.Fee;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.Lablels;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanFeesByLocationItem;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.AndroidFeatureEnables;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.AndroidOctopusKeysDict;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.AndroidVersions;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.ApplicationContactNumbers;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.ApplicationsUrls;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.ScriptsParameters;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.SecurityInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.SystemParameters;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceSpecification;
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without instances; callers pass in the views,
 * contexts and data objects to work on, and mutable state lives in the global value holders rather
 * than here.
 */
public class CommonUIUtilities {
    /**
     * Path suffixes that getAugeoIntent appends to CommonUIGlobalValues.getRewardsLink() to build
     * the web view address; AUGEO_DASHBOARD is also the default when no path is passed and is
     * always sent as the redirect_uri post value.
     */
    public static final String AUGEO_DASHBOARD = "/home/dashboard";
    public static final String AUGEO_MY_REWARDS = "/discounts/savings";
    public static final String AUGEO_WAYS_TO_EARN = "/earn/ways-to-earn";
    public static final String AUGEO_REDEEM_POINTS = "/home/redeem";
    public static final String AUGEO_PLAY_SPIN = "/plan/spin";
    public static final String AUGEO_MY_SAVINGS = "/profile/account";
    public static final String AUGEO_FRIEND = "/refer";
    public static final String AUGEO_LOCAL_DISCOUNTS = "/discounts/local";
    /**
     * Keys returned by checkServiceExpiry; an empty string means neither threshold was reached, so
     * callers compare against these exact strings and changing the text changes what they match.
     */
    public static final String VERY_LOW_STATUS = "very low";
    public static final String LOW_STATUS = "low";

    /**
     * Branches are tried in order and the first match wins. First comes a non-empty nickname.
     * Next, for any device type outside the five data-only types, a MIN of exactly 10 characters
     * formatted as a phone number. HOTSPOT and BYOT then get the ICCID, or the ESN when the ICCID
     * is null. Two brands get the ICCID and then the formatted MIN. All others get an ESN shorter
     * than 20 characters and then the formatted MIN. When nothing usable exists the result is an
     * empty string, except in the HOTSPOT and BYOT branch, which can return a null ESN.
     */
    public static String getDeviceNickName(String deviceNickName, String deviceMin,
                                           String deviceEsn, String deviceIccid, String deviceType) {
        if (deviceNickName != null && !deviceNickName.equals("")) {
            return deviceNickName;
        } else if (deviceType != null && !deviceType.equals("") && !deviceType.equals("BYOT") && !deviceType.equals("HOTSPOT")
                && !deviceType.equals("HOME_ALERT") && !deviceType.equals("CAR_CONNECT") && !deviceType.equals("HOME_INTERNET")
                && (deviceMin != null && deviceMin.length() == 10)) {
            // Example: a MIN of 5551234567 becomes (555) 123-4567; the length check of exactly 10
            // is what makes the three fixed substring ranges safe.
            return "(" + deviceMin.substring(0, 3) + ") " + deviceMin.substring(3, 6) + "-" + deviceMin.substring(6);
        } else if (deviceType != null && (deviceType.equals("HOTSPOT") || deviceType.equals("BYOT"))) {
            // An empty ICCID is returned as is here, since only a null ICCID falls back to the
            // ESN.
            return (deviceIccid != null) ? deviceIccid : deviceEsn;
        } else if (GlobalLibraryValues.getBrand().equals("WFM") || GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
            return (deviceIccid != null && !deviceIccid.equals("")) ? deviceIccid :
                    ((deviceMin != null && deviceMin.length() == 10) ?
                            "(" + deviceMin.substring(0, 3) + ") " + deviceMin.substring(3, 6) + "-" + deviceMin.substring(6) : "");
        } else {
            // ESNs of 20 or more characters are passed over in favour of the formatted MIN, and an
            // empty ESN is treated the same as a missing one.
            return (deviceEsn != null && !deviceEsn.equals("") && deviceEsn.length() < 20) ? deviceEsn :
                    ((deviceMin != null && deviceMin.length() == 10) ?
                            "(" + deviceMin.substring(0, 3) + ") " + deviceMin.substring(3, 6) + "-" + deviceMin.substring(6) : "");
        }
    }

    /**
     * Exact, case-sensitive matches on five device types; a null deviceType throws
     * NullPointerException because equals is called on it.
     */
    public static boolean isDeviceVoiceCapable(String deviceType) {
        return (deviceType.equals("SMARTPHONE") || deviceType.equals("BYOP") || deviceType.equals("FEATURE_PHONE")
                || deviceType.equals("HOMEPHONE") || deviceType.equals("HOME_CENTER"));
    }

    /**
     * The three types counted as able to receive messages; getActiveMessagingDevices and
     * IsActiveMessagingDevice both build on this check.
     */
    public static boolean isDeviceMessageCapable(String deviceType) {
        return (deviceType.equals("SMARTPHONE") || deviceType.equals("BYOP") || deviceType.equals("FEATURE_PHONE"));
    }

    /**
     * Walks every group and every device inside it, collecting the MIN of each device that is
     * DEVICE_ACTIVE, has a non-empty MIN and is message-capable. The same MIN appearing in two
     * groups is added twice. Status, MIN and type are read without null checks, so a device
     * missing any of them throws.
     */
    public static List<String> getActiveMessagingDevices(GroupDeviceList groupDeviceListObj) {
        List<String> msgDevices = new ArrayList<>();
        for (int i = 0; i < groupDeviceListObj.getGroupOrDeviceList().size(); i++) {
            for (int j = 0; j < groupDeviceListObj.getGroupOrDeviceList().get(i).getDeviceList().size(); j++) {
                if (groupDeviceListObj.getGroupOrDeviceList().get(i).getDeviceList().get(j).getDeviceStatus().equals("DEVICE_ACTIVE")
                        && !groupDeviceListObj.getGroupOrDeviceList().get(i).getDeviceList().get(j).getDeviceMin().isEmpty()
                        && isDeviceMessageCapable(groupDeviceListObj.getGroupOrDeviceList().get(i).getDeviceList().get(j).getDeviceType())) {
                    msgDevices.add(groupDeviceListObj.getGroupOrDeviceList().get(i).getDeviceList().get(j).getDeviceMin());
                }
            }
        }
        return msgDevices;
    }

    /**
     * Same rule over a flat list; here the type check runs before the MIN emptiness check, and
     * status and MIN must still be non-null.
     */
    public static List<String> getActiveMessagingDevices(List<Device> dList) {
        List<String> msgDevices = new ArrayList<>();
        for (int i = 0; i < dList.size(); i++) {
            if (dList.get(i).getDeviceStatus().equals("DEVICE_ACTIVE")
                    && isDeviceMessageCapable(dList.get(i).getDeviceType()) && !dList.get(i).getDeviceMin().isEmpty()) {
                msgDevices.add(dList.get(i).getDeviceMin());
            }
        }
        return msgDevices;
    }

    /**
     * Null-tolerant check for a single device: a null device or any null field gives false instead
     * of throwing, each field is trimmed first, and the status is compared ignoring case, unlike
     * the list versions above.
     */
    public static boolean IsActiveMessagingDevice(Device device) {
        if (device != null) {
            String min = device.getDeviceMin();
            String status = device.getDeviceStatus();
            String deviceType = device.getDeviceType();

            if (min != null && status != null && deviceType != null) {
                min = min.trim();
                status = status.trim();
                deviceType = deviceType.trim();

                if (min.length() > 0 && status.equalsIgnoreCase("DEVICE_ACTIVE") && isDeviceMessageCapable(deviceType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lists the ten device types the app recognises; getDeviceNickName and getDeviceId treat five
     * of them (BYOT, HOTSPOT, HOME_ALERT, CAR_CONNECT, HOME_INTERNET) as lines whose MIN is not
     * shown.
     */
    public static boolean isDeviceValidType(String deviceType) {
        return (deviceType.equals("SMARTPHONE") || deviceType.equals("BYOP") || deviceType.equals("FEATURE_PHONE")
                || deviceType.equals("HOMEPHONE") || deviceType.equals("HOME_CENTER") || deviceType.equals("HOTSPOT")
                || deviceType.equals("BYOT") || deviceType.equals("HOME_ALERT") || deviceType.equals("CAR_CONNECT") || deviceType.equals("HOME_INTERNET"));
    }

    /**
     * Counts devices across all groups that can still be used. DEVICE_ACTIVE and DEVICE_NEW always
     * count; DEVICE_PASTDUE counts only on a reserved line. Example: a group with one active
     * device, one past-due reserved device and one past-due unreserved device gives 2.
     */
    public static int getUsableDevices(GroupDeviceList groupDeviceListObj) {
        int usableDevices = 0;
        for (int i = 0; i < groupDeviceListObj.getGroupOrDeviceList().size(); i++) {
            for (int j = 0; j < groupDeviceListObj.getGroupOrDeviceList().get(i).getDeviceList().size(); j++) {
                String dStatus = groupDeviceListObj.getGroupOrDeviceList().get(i).getDeviceList().get(j).getDeviceStatus();
                boolean isReserve = groupDeviceListObj.getGroupOrDeviceList().get(i).getDeviceList().get(j).isReservedLine();
                if (dStatus.equals("DEVICE_ACTIVE") || dStatus.equals("DEVICE_NEW") || (dStatus.equals("DEVICE_PASTDUE") && isReserve)) {
                    usableDevices++;
                }
            }
        }
        return usableDevices;
    }

    /**
     * Strings of length 14 or 15 may contain digits and uppercase A to F; any other length must be
     * all digits. Lowercase letters fail. The loop stops at the first rejected character, so the
     * result is false as soon as one appears. An empty string never enters the loop and returns
     * false. Example: a 15-character value containing an A passes, while the same characters in an
     * 11-character value fail at the A.
     */
    public static boolean validateHexCharacters(String validateString) {
        boolean isHex = false;
        if (validateString.length() == 14 || validateString.length() == 15) {
            for (int i = 0; i < validateString.length(); i++) {
                isHex = Character.isDigit(validateString.charAt(i)) || validateString.charAt(i) == 'A' ||
                        validateString.charAt(i) == 'B' || validateString.charAt(i) == 'C' ||
                        validateString.charAt(i) == 'D' || validateString.charAt(i) == 'E' ||
                        validateString.charAt(i) == 'F';
                if (!isHex) {
                    break;
                }
            }
        } else {
            for (int i = 0; i < validateString.length(); i++) {
                isHex = Character.isDigit(validateString.charAt(i));
                if (!isHex) {
                    break;
                }
            }
        }
        return isHex;
    }

    /**
     * deviceStatus and brand must be non-null because equals is called on them; a balance of
     * exactly 0.0 only shows rewards when isRewardsEligibility is true.
     */
    public static boolean showDeviceRewardsParameter(String deviceStatus, String brand,
                                                     boolean isRewardsEligibility, double enrolledRewardsBalance,
                                                     boolean excludedFlag) {
        // Rewards show only for non-SELNONIA brands, for active lines or groups that have a
        // balance or are eligible, and never when excluded.
        return !excludedFlag
                && (!brand.equals("SELNONIA")
                && (enrolledRewardsBalance > 0 || isRewardsEligibility)
                && (deviceStatus.equals("DEVICE_ACTIVE") || deviceStatus.equals("GROUP_ACTIVE")));
    }

    /**
     * Fills one line's data usage card. The plan size comes from the SERVICE_PLAN_DATA
     * specification and usage and balance from the characteristics, with byte values converted to
     * MB. The add-on row is filled first. Unless hideAddOnForNonUsageDevices is set, the method
     * then fills the used and remaining text, the progress bar, the plan title and the expiry
     * line. Number parse errors in the specification or add-on values escape through the declared
     * throws clause, while usage and balance parse errors fall back to 0.
     */
    public static void setDataUsageValues(RelatedService dataPlan, RelatedService addOnData,
                                          Device deviceDetailsInfo, Context context,
                                          TextView planTitle, TextView asOfDate, TextView dataTitle,
                                          TextView usedData, TextView dataRemaining,
                                          TextView dailySpeedValue, RelativeLayout dailySpeedLayout,
                                          TextView dailySpeedTitle, ProgressBar dataUsageProgress,
                                          String productCode,
                                          String asOfUsageDate, boolean hideAddOnForNonUsageDevices, boolean isByot) throws Exception {
        // BYOT lines keep their layout colours; for the one brand checked here every text view on
        // the card switches to the shared colour resource.
        if (!isByot && GlobalLibraryValues.getBrand().equals("NET10")) {
            planTitle.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            asOfDate.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            dataTitle.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            usedData.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            dataRemaining.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            dailySpeedValue.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            dailySpeedTitle.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
        }

        // Stays 0 when no SERVICE_PLAN_DATA entry exists, which later skips the percentage and
        // selects the zero-plan branch of the progress bar.
        float dataBalanceInMB = 0.0f;
        List<ServiceSpecification> serviceSpec = dataPlan.getServiceSpecification();
        for (ServiceSpecification spec : serviceSpec) {
            if ("SERVICE_PLAN_DATA".equalsIgnoreCase(spec.getName())) {
                // Parsed as a long, so a fractional value throws NumberFormatException. When the
                // value type is bytes it is divided by 1024 × 1024, so 2147483648 bytes becomes
                // 2048 MB. If several entries match, the last one wins.
                dataBalanceInMB = Long.parseLong(spec.getValue());
                if (spec.getValueType().equalsIgnoreCase("bytes")) {
                    dataBalanceInMB = dataBalanceInMB / 1.048576E06F;
                }
            }
        }

        String dataUsed = null;
        String dataBalance = null;
        List<ServiceCharacteristic> serviceChar = dataPlan.getServiceCharacteristics();
        // Usage and balance stay as strings here and are parsed later inside try blocks, so
        // non-numeric text becomes 0 rather than an exception; a repeated key keeps the last
        // value.
        for (ServiceCharacteristic spec : serviceChar) {
            if ("SERVICE_PLAN_DATA_USAGE".equalsIgnoreCase(spec.getName())) {
                dataUsed = spec.getValue();
                if (spec.getValueType().equalsIgnoreCase("bytes")) {
                    // The MB value is kept as the full text of a double, for example 1073741824
                    // bytes becomes "1024.0", which Float.parseFloat later reads back.
                    dataUsed = "" + (Double.parseDouble(dataUsed)) / 1.048576E06;
                }
            }
            if ("DATA_BALANCE".equalsIgnoreCase(spec.getName())) {
                dataBalance = spec.getValue();
                if (spec.getValueType().equalsIgnoreCase("bytes")) {
                    dataBalance = "" + (Double.parseDouble(dataBalance)) / 1.048576E06;
                }
            }
        }

        // -1 marks an add-on service that reported no ADDON_DATA_BALANCE; the display below turns
        // any negative value into 0 MB.
        float addOnDataBal = -1;
        String expirationInfo = "";
        if (addOnData != null) {
            List<ServiceCharacteristic> addOnServiceChar = addOnData.getServiceCharacteristics();
            for (ServiceCharacteristic addOnSpec : addOnServiceChar) {
                if ("ADDON_DATA_BALANCE".equalsIgnoreCase(addOnSpec.getName())) {
                    addOnDataBal = Float.parseFloat(addOnSpec.getValue());
                    if (addOnSpec.getValueType().equalsIgnoreCase("bytes")) {
                        addOnDataBal = addOnDataBal / 1.048576E06F;
                    }
                }
                if ("EXPIRATION_INFO".equalsIgnoreCase(addOnSpec.getName())) {
                    expirationInfo = addOnSpec.getValue();
                }
            }
        }

        // Pattern #.## drops trailing zeros, so with a dot-separator locale 1536 MB prints as 1.5
        // GB and 500 MB as 500 MB; the locale comes from CustomizeLocaleManager.
        DecimalFormat formatter = CustomizeLocaleManager.LocalizeNumberFormat("#.##");
        if (addOnData != null) {
            String addOnBalanceStr;
            if (addOnDataBal >= 0) {
                // At 1024 MB or more the add-on balance switches to GB: 2560 MB gives 2.5 GB;
                // below that it stays in MB.
                if (addOnDataBal >= 1024) {
                    addOnBalanceStr = formatter.format(addOnDataBal / 1024) + " GB";
                } else {
                    addOnBalanceStr = formatter.format(addOnDataBal) + " MB";
                }
            } else {
                addOnBalanceStr = formatter.format((double) 0) + " MB";
            }
            dailySpeedValue.setText(addOnBalanceStr.concat(" ").concat(context.getResources().getString(R.string.balance)));
            // The divider is shown only when a real add-on service exists; the placeholder row in
            // the else branch hides it.
            dailySpeedLayout.findViewById(R.id.add_on_divider).setVisibility(View.VISIBLE);
            dailySpeedTitle.setText(context.getResources().getString(R.string.add_on_data) + expirationInfo);
            dailySpeedLayout.setVisibility(View.VISIBLE);
        } else {
            // Devices without usage data still show the add-on row, filled with a 0 MB placeholder
            // and no divider; for other devices with no add-on the whole row is hidden.
            if (hideAddOnForNonUsageDevices) {
                String addOnBalanceStr = formatter.format((double) 0) + " MB";
                dailySpeedValue.setText(addOnBalanceStr.concat(" ").concat(context.getResources().getString(R.string.balance)));
                dailySpeedTitle.setText(context.getResources().getString(R.string.add_on_data) + expirationInfo);
                dailySpeedLayout.findViewById(R.id.add_on_divider).setVisibility(View.GONE);
                dailySpeedLayout.setVisibility(View.VISIBLE);
            } else {
                dailySpeedLayout.setVisibility(View.GONE);
            }
        }


        // For devices without usage data nothing else is filled in, so the used, remaining and
        // progress views keep whatever they held before.
        if (hideAddOnForNonUsageDevices)
            return;

        // Pattern ####0.00 always prints two decimals, so 3 MB prints as 3.00 and 1.5 GB as 1.50.
        DecimalFormat formatter2 = CustomizeLocaleManager.LocalizeNumberFormat("####0.00");

        String titleText = context.getResources().getString(R.string.label_data_summary);
        dataTitle.setText(titleText);
        // Plan end dates arrive as MM-dd-yyyy and are shown as MM/dd/yyyy; ReformatDate returns
        // the input unchanged if it does not parse, and a missing date leaves an empty string.
        SimpleDateFormat date1 =
                new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat date2 =
                new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String expirationDate = "";
        if (deviceDetailsInfo.getCurrentPlanEndDate() != null && deviceDetailsInfo.getCurrentPlanEndDate().length() > 0) {
            expirationDate = ReformatDate(deviceDetailsInfo.getCurrentPlanEndDate(), date1, date2);
        }

        asOfDate.setText(context.getResources().getString(R.string.as_of_text_small).concat(asOfUsageDate));
        float dataUsedInMB = 0;
        // Non-numeric usage text is treated as 0 MB used rather than stopping the whole card from
        // rendering.
        if (dataUsed != null && !dataUsed.isEmpty()) {
            try {
                dataUsedInMB = Float.parseFloat(dataUsed);
            } catch (Exception e) {
                dataUsedInMB = 0;
            }
        }
        float dataBalanceInMbs = 0;
        if (dataBalance != null && !dataBalance.isEmpty()) {
            try {
                dataBalanceInMbs = Float.parseFloat(dataBalance);
            } catch (Exception e) {
                dataBalanceInMbs = 0;
            }
        }

        // Whole percentage of the plan used, truncated: 768 MB used of a 1024 MB plan gives 75.
        // The zero check keeps a zero plan size from producing an infinite ratio.
        int dataProgressBarValue = 0;
        if (dataBalanceInMB != 0) {
            dataProgressBarValue = (int) ((dataUsedInMB * 100) / dataBalanceInMB);
        }

        String usedDataVoiceOver = "";
        // Usage of 1024 MB or more is shown in GB. The value is rounded to two decimals, read back
        // as a double and formatted again, so 1536 MB shows as 1.50. The same number and unit go
        // into the spoken description later put on the progress bar.
        if (dataUsedInMB >= 1024.00) {
            String GbUsedForDisplay = formatter2.format(Double.valueOf(dataUsedInMB) / 1024);
            double usedDataInGB = Double.valueOf(GbUsedForDisplay);
            usedData.setText(String.format(context.getResources().getString(R.string.gb_used), formatter2.format(usedDataInGB)));
            usedDataVoiceOver = String.format(context.getResources().getString(R.string.data_used_content_desc), formatter2.format(usedDataInGB), context.getResources().getString(R.string.gb_data_used));
        } else {
            usedData.setText(String.format(context.getResources().getString(R.string.mb_used), formatter2.format(dataUsedInMB)));
            usedDataVoiceOver = String.format(context.getResources().getString(R.string.data_used_content_desc), formatter2.format(dataUsedInMB), context.getResources().getString(R.string.mb_data_used));
        }

        // Remaining balance uses the same 1024 MB cut-over, with the balance_gb or balance_mb
        // format string; unlimited plans overwrite this text further down.
        if (dataBalanceInMbs >= 1024) {
            String gbBalanceForDispaly = formatter2.format(Double.valueOf(dataBalanceInMbs) / 1024);
            double balanceDataInGB = Double.valueOf(gbBalanceForDispaly);
            dataRemaining.setText(String.format(context.getResources().getString(R.string.balance_gb), formatter2.format(balanceDataInGB)));
        } else {
            dataRemaining.setText(String.format(context.getResources().getString(R.string.balance_mb), formatter2.format(dataBalanceInMbs)));
        }

        // CommonUIGlobalValues keeps the last value sent, so the analytics event fires only when
        // the formatted plan size differs from it. The value compared and sent is dataBalanceInMB,
        // the plan size read from the specification. When the values match and the plan is at or
        // above the UNLIMITED_DATA threshold, UNLIMITED is sent and cached unless it is already
        // cached.
        if (!CommonUIGlobalValues.getAirshipRemainingData().equals(formatter2.format(Double.valueOf(dataBalanceInMB)))) {
            AirshipCustomEvents.createCustomEvent("Current_Plan_Usage", "REMAINING_DATA(MB)", formatter2.format(Double.valueOf(dataBalanceInMB)));
            CommonUIGlobalValues.setAirshipRemainingData(formatter2.format(Double.valueOf(dataBalanceInMB)));
        } else if (dataBalanceInMB >= Float.parseFloat(UBIRetryJobIntentService.UNLIMITED_DATA) && !CommonUIGlobalValues.getAirshipRemainingData().equals("UNLIMITED")) {
            AirshipCustomEvents.createCustomEvent("Current_Plan_Usage", "REMAINING_DATA(MB)", "UNLIMITED");
            CommonUIGlobalValues.setAirshipRemainingData("UNLIMITED");
        }
        dataUsageProgress.setContentDescription(usedDataVoiceOver);
        String dataPlanTitle;
        // Two product codes and one brand get the plan data balance title; every other case gets
        // the high-speed data usage title.
        if ("1014".equals(productCode) || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") || "1012".equals(productCode)) {
            dataPlanTitle = context.getResources().getString(R.string.plan_data_balance);
        } else {
            dataPlanTitle = context.getResources().getString(R.string.plantype_high_speed_data_usage);
        }

        // Plans at or above UNLIMITED_DATA use a nominal 40960 MB scale: 10240 MB used gives 25,
        // and anything above 20480 MB is held at 50. The remaining text set above is replaced with
        // the unlimited label.
        if (dataBalanceInMB >= Float.parseFloat(UBIRetryJobIntentService.UNLIMITED_DATA)) {
            if (dataUsedInMB > 20480) {//50% as 20 out of 40GB used
                dataProgressBarValue = 50;
            } else {
                dataProgressBarValue = (int) ((dataUsedInMB * 100) / 40960);
            }
            dataUsageProgress.setProgressDrawable(ContextCompat
                    .getDrawable(context, R.drawable.progress_custom_style));
            dataUsageProgress.setProgress(dataProgressBarValue);
            dataUsageProgress.setVisibility(View.VISIBLE);
            dataRemaining.setText(context.getResources().getString(R.string.unlimited_data));
        } else if (dataBalanceInMB == 0) {
            dataUsageProgress.setMax(100);
            dataUsageProgress.setProgress(0);
            dataUsageProgress.setVisibility(View.VISIBLE);
        } else {
            // Up to 80 percent uses the normal drawable; 81 and above switches to the red one.
            if (dataProgressBarValue <= 80) {
                dataUsageProgress.setProgressDrawable(ContextCompat
                        .getDrawable(context, R.drawable.progress_custom_style));
            } else {
                dataUsageProgress.setProgressDrawable(ContextCompat
                        .getDrawable(context, R.drawable.progress_custom_style_red));
            }
            dataUsageProgress.setProgress(dataProgressBarValue);
            dataUsageProgress.setVisibility(View.VISIBLE);
        }

        dataUsageProgress.setProgress(dataProgressBarValue);
        dataUsageProgress.setVisibility(View.VISIBLE);

        // set font
        SpannableStringBuilder str = new SpannableStringBuilder();
        // The title is made bold over its full length; the trailing space appended afterwards
        // stays outside the bold span.
        SpannableString original = new SpannableString(dataPlanTitle);
        original.setSpan(new StyleSpan(Typeface.BOLD), 0, dataPlanTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.append(original).append(" ");
        planTitle.setText(str, TextView.BufferType.SPANNABLE);

        // The expiry line is fixed English text and replaces the data summary title set earlier; a
        // missing end date leaves "Expires on " followed by nothing.
        String expText = "Expires on " + expirationDate;
        dataTitle.setText(expText);
    }

    /**
     * Fills the data, text and minute balance views inside usageView from the TOTAL_*
     * characteristics of usageCallData. Each value is coloured by the global low and very-low
     * thresholds, formatted, or replaced with "---" when absent. Everything after extraction runs
     * in one try block, so a non-numeric value stops the fields after it from being updated, and
     * the error is only printed.
     */
    public static void updateDeviceUsages(Context context, View usageView, RelatedService usageCallData, String asOfUsageDate, boolean isReserve) {
        TextView smsSentTxt = usageView.findViewById(R.id.text_usage_text);
        TextView dataUsedTxt = usageView.findViewById(R.id.data_usage_text);
        TextView minuteTxt = usageView.findViewById(R.id.minute_usage_text);
        TextView messageDesTxt = usageView.findViewById(R.id.data_usage_des_text);
        TextView dataTitle = usageView.findViewById(R.id.data_title);
        TextView asOfDate = usageView.findViewById(R.id.as_of_date);

        dataTitle.setText(context.getResources().getString(R.string.label_balance_summary));
        asOfDate.setText(context.getResources().getString(R.string.as_of_text_small).concat(asOfUsageDate));
        // Reserve lines keep their default colours; only non-reserve lines of the brand checked
        // here switch to the shared colour.
        if (!isReserve && GlobalLibraryValues.getBrand().equals("NET10")) {
            dataTitle.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            asOfDate.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));

        }
        String dataBalance = null;
        String smsBalance = null;
        String minuteBalance = null;
        List<ServiceCharacteristic> serviceChar = usageCallData.getServiceCharacteristics();
        for (ServiceCharacteristic spec : serviceChar) {
            if ("TOTAL_DATA_BALANCE".equalsIgnoreCase(spec.getName())) {
                try {
                    dataBalance = spec.getValue();

                    // Bytes are converted to MB so the thresholds and the 1024 MB cut-over below
                    // compare in MB.
                    if (spec.getValueType().equalsIgnoreCase("bytes")) {
                        dataBalance = "" + (Double.parseDouble(dataBalance)) / 1.048576E06;
                    }
                } catch (Exception e) {
                    dataBalance = null;
                }
            }
            if ("TOTAL_VOICE_BALANCE".equalsIgnoreCase(spec.getName())) {
                try {
                    minuteBalance = spec.getValue();
                } catch (Exception e) {
                    minuteBalance = null;
                }
            }
            if ("TOTAL_TEXT_BALANCE".equalsIgnoreCase(spec.getName())) {
                try {
                    smsBalance = spec.getValue();
                } catch (Exception e) {
                    smsBalance = null;
                }
            }


        }

        try {
            // Only values at or below the low threshold are recoloured, and the very-low check
            // inside wins with the error colour. Values above the low threshold keep whatever
            // colour the view already had, which matters when views are reused.
            if (dataBalance != null && !dataBalance.isEmpty() && Double.parseDouble(dataBalance) <= CommonUIGlobalValues.getDataLowThreshold()) {
                if (Double.parseDouble(dataBalance) <= CommonUIGlobalValues.getDataVeryLowThreshold())
                    dataUsedTxt.setTextColor(ContextCompat.getColor(context, R.color.color_Error));
                else
                    dataUsedTxt.setTextColor(ContextCompat.getColor(context, R.color.color_Warning_Yellow));
            }
            if (smsBalance != null && !smsBalance.isEmpty() && Double.parseDouble(smsBalance) <= CommonUIGlobalValues.getSMSLowThreshold()) {
                if (Double.parseDouble(smsBalance) <= CommonUIGlobalValues.getSMSVeryLowThreshold())
                    smsSentTxt.setTextColor(ContextCompat.getColor(context, R.color.color_Error));
                else
                    smsSentTxt.setTextColor(ContextCompat.getColor(context, R.color.color_Warning_Yellow));
            }
            if (minuteBalance != null && !minuteBalance.isEmpty() && Double.parseDouble(minuteBalance) <= CommonUIGlobalValues.getMinutesLowThreshold()) {
                if (Double.parseDouble(minuteBalance) <= CommonUIGlobalValues.getMinutesVeryLowThreshold())
                    minuteTxt.setTextColor(ContextCompat.getColor(context, R.color.color_Error));
                else
                    minuteTxt.setTextColor(ContextCompat.getColor(context, R.color.color_Warning_Yellow));
            }

            if (dataBalance == null) {
                dataUsedTxt.setText("---");
                dataUsedTxt.setVisibility(View.VISIBLE);
            } else {
                dataUsedTxt.setVisibility(View.VISIBLE);
                // Compared as text against the UNLIMITED_DATA constant; an equal string shows the
                // unlimited label instead of a number and leaves the unit description unchanged.
                if (!dataBalance.equals("" + UBIRetryJobIntentService.UNLIMITED_DATA)) {
                    if (dataBalance != null && Float.parseFloat(dataBalance) >= 1024) {
                        // At 1024 MB or more the value is shown in GB through formatDecimalValue:
                        // 2048 MB gives 2 and 1536 MB gives 1.50. The description view switches to
                        // the matching unit string.
                        String GbForDisplay = formatDecimalValue(Double.valueOf(dataBalance) / 1024);
                        dataUsedTxt.setText(GbForDisplay);
                        messageDesTxt.setText(R.string.data_balance_gb);
                    } else if (dataBalance != null && Float.parseFloat(dataBalance) < 1024) {
                        dataUsedTxt.setText(formatDecimalValue(Double.parseDouble(dataBalance)));
                        messageDesTxt.setText(R.string.data_balance_mb);
                    }
                } else {
                    dataUsedTxt.setText(context.getResources().getString(R.string.unlimited));
                }
            }

            if (smsBalance == null) {
                smsSentTxt.setText("---");
                smsSentTxt.setVisibility(View.VISIBLE);
            } else {
                smsSentTxt.setVisibility(View.VISIBLE);
                // The text balance is truncated to a whole number, so 120.7 shows 120; 99999 or
                // more is shown as the unlimited label.
                long formatedBalance = (long) Double.parseDouble(smsBalance);
                if (formatedBalance < Long.parseLong("99999")) {
                    smsSentTxt.setText(String.valueOf(formatedBalance));
                } else {
                    smsSentTxt.setText(context.getResources().getString(R.string.unlimited));
                }
            }

            if (minuteBalance == null) {
                minuteTxt.setText("---");
                minuteTxt.setVisibility(View.VISIBLE);
            } else {
                minuteTxt.setVisibility(View.VISIBLE);
                // Minutes use a lower cut-over: 50000 or more is shown as the unlimited label.
                long formatedBalance = (long) Double.parseDouble(minuteBalance);
                if (formatedBalance < Long.parseLong("50000")) {
                    minuteTxt.setText(String.valueOf(formatedBalance));
                } else {
                    minuteTxt.setText(context.getResources().getString(R.string.unlimited));
                }
            }
            // Title and as-of date are joined into one spoken description so a screen reader
            // announces them together.
            dataTitle.setContentDescription(dataTitle.getText().toString().concat(asOfDate.getText().toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole numbers print without decimals and others with exactly two, always with a dot because
     * of Locale.US: 3.0 gives 3, 1.256 gives 1.26 and 0.5 gives 0.50.
     */
    public static String formatDecimalValue(double valueToFormat) {
        return (valueToFormat % 1 == 0
                ? String.format(Locale.US, "%.0f", valueToFormat) : String.format(Locale.US, "%.2f", valueToFormat));
    }

    /**
     * Chooses the status icon. Groups are judged only by groupStatus. Single devices are judged by
     * type family first, then by status within the family. Both switches are on Strings, so a null
     * value for the one being switched on throws NullPointerException.
     */
    public static void setDeviceTypeIcon(ImageView statusImageView, String deviceType, String deviceStatus, String groupStatus, boolean isGroup) {
        if (isGroup) {
            // Only GROUP_ACTIVE gets the good icon; every other group status, listed or not, gets
            // the inactive one.
            switch (groupStatus) {
                case "GROUP_EXPIRED":
                case "GROUP_NEW":
                case "GROUP_INACTIVE":
                case "GROUP_PASTDUE":
                    statusImageView.setImageResource(R.drawable.scr_icn_status_group_inactive_90x90);
                    break;
                case "GROUP_ACTIVE":
                    statusImageView.setImageResource(R.drawable.scr_icn_status_group_good_90x90);
                    break;
                case "GROUP_CARRIER_PENDING":
                case "GROUP_CASE_PENDING":
                case "GROUP_PAYMENT_PENDING":
                case "GROUP_SIM_PENDING":
                default:
                    statusImageView.setImageResource(R.drawable.scr_icn_status_group_inactive_90x90);
                    break;
            }
        } else {
            switch (deviceType) {
                case "SMARTPHONE":
                case "FEATURE_PHONE":
                case "BYOP":
                    // Each device family maps status the same way: active to good, inactive or
                    // past-due to inactive, the three in-progress statuses to pending, and
                    // anything else to inactive. A null deviceStatus throws.
                    if (deviceStatus.equals("DEVICE_ACTIVE")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_cellphone_good_90x90);
                    } else if (deviceStatus.equals("DEVICE_INACTIVE") || deviceStatus.equals("DEVICE_PASTDUE")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_cellphone_inactive_90x90);
                    } else if (deviceStatus.equals("DEVICE_OTA_PENDING") || deviceStatus.equals("DEVICE_PORT IN PROGRESS") || deviceStatus.equals("DEVICE_ACTIVATION_PROGRESS")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_cellphone_pending_90x90);
                    } else {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_cellphone_inactive_90x90);
                    }
                    break;
                case "HOMEPHONE":
                case "HOME_CENTER":
                case "HOME_ALERT":
                    if (deviceStatus.equals("DEVICE_ACTIVE")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_homephone_good_90x90);
                    } else if (deviceStatus.equals("DEVICE_INACTIVE") || deviceStatus.equals("DEVICE_PASTDUE")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_homephone_inactive_90x90);
                    } else if (deviceStatus.equals("DEVICE_OTA_PENDING") || deviceStatus.equals("DEVICE_PORT IN PROGRESS") || deviceStatus.equals("DEVICE_ACTIVATION_PROGRESS")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_homephone_pending_90x90);
                    } else {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_homephone_inactive_90x90);
                    }
                    break;
                case "BYOT":
                    if (deviceStatus.equals("DEVICE_ACTIVE")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_tablet_good_90x90);
                    } else if (deviceStatus.equals("DEVICE_INACTIVE") || deviceStatus.equals("DEVICE_PASTDUE")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_tablet_inactive_90x90);
                    } else if (deviceStatus.equals("DEVICE_OTA_PENDING") || deviceStatus.equals("DEVICE_PORT IN PROGRESS") || deviceStatus.equals("DEVICE_ACTIVATION_PROGRESS")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_tablet_pending_90x90);
                    } else {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_tablet_inactive_90x90);
                    }
                    break;
                case "CAR_CONNECT":
                    if (deviceStatus.equals("DEVICE_ACTIVE")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_car_good_90x90);
                    } else if (deviceStatus.equals("DEVICE_INACTIVE") || deviceStatus.equals("DEVICE_PASTDUE")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_car_inactive_90x90);
                    } else if (deviceStatus.equals("DEVICE_OTA_PENDING") || deviceStatus.equals("DEVICE_PORT IN PROGRESS") || deviceStatus.equals("DEVICE_ACTIVATION_PROGRESS")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_car_pending_90x90);
                    } else {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_car_inactive_90x90);
                    }
                    break;
                case "HOTSPOT":
                    if (deviceStatus.equals("DEVICE_ACTIVE")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_hotspot_good_90x90);
                    } else if (deviceStatus.equals("DEVICE_INACTIVE") || deviceStatus.equals("DEVICE_PASTDUE")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_hotspot_inactive_90x90);
                    } else if (deviceStatus.equals("DEVICE_OTA_PENDING") || deviceStatus.equals("DEVICE_PORT IN PROGRESS") || deviceStatus.equals("DEVICE_ACTIVATION_PROGRESS")) {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_hotspot_pending_90x90);
                    } else {
                        statusImageView.setImageResource(R.drawable.scr_icn_status_hotspot_inactive_90x90);
                    }
                    break;
                // HOME_INTERNET and any unknown type get the generic unknown-status icon
                // regardless of status.
                case "HOME_INTERNET":
                default:
                    statusImageView.setImageResource(R.drawable.ic_csl_icn_statusunknown_65x65);
                    break;
            }
        }
    }

    /**
     * For a group, returns the group name when it is non-empty; otherwise, and for single devices,
     * falls back to getDeviceNickName with the SIM's ICCID, or an empty string when the device has
     * no SIM. getGroup() and getGroupName() must be non-null for groups.
     */
    public static String getNickname(Device device, boolean isGroup) {
        String nickname = "";
        if (isGroup) {
            if (!device.getGroup().getGroupName().isEmpty()) {
                nickname = device.getGroup().getGroupName();
            } else if (device != null) {
                String simValue = "";
                if (device.getSim() != null) {
                    simValue = device.getSim().getIccid();
                }
                nickname = getDeviceNickName(device.getDeviceNickName(), device.getDeviceMin(), device.getDeviceEsn(), simValue, device.getDeviceType());
            }
        } else {
            String simValue = "";
            if (device.getSim() != null) {
                simValue = device.getSim().getIccid();
            }
            nickname = getDeviceNickName(device.getDeviceNickName(), device.getDeviceMin(), device.getDeviceEsn(), simValue, device.getDeviceType());
        }

        return nickname;
    }

    /**
     * Returns an empty string for groups. For a single device, a 10-digit MIN on a type outside
     * the five data-only types is formatted as (555) 123-4567. Otherwise two brands use the ICCID
     * and the rest use the ESN, and the result is an empty string when neither is available.
     */
    public static String getDeviceId(Device device, boolean isGroup) {
        String identifier = "";
        if (!isGroup) {
            String min = device.getDeviceMin();
            // getDeviceMin() and getDeviceType() must be non-null here; the emptiness test is
            // already implied by the length test.
            if (!min.isEmpty() && min.length() == 10 && !device.getDeviceType().equals("BYOT") && !device.getDeviceType().equals("HOTSPOT")
                    && !device.getDeviceType().equals("HOME_ALERT") && !device.getDeviceType().equals("CAR_CONNECT") && !device.getDeviceType().equals("HOME_INTERNET")) {
                identifier = "(" + min.substring(0, 3) + ") " + min.substring(3, 6) + "-" + min.substring(6);
            } else {
                String sValue = (device.getSim() == null) ? "" : device.getSim().getIccid();
                if (GlobalLibraryValues.getBrand().equals("WFM")
                        || GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                    // For these brands a null ICCID becomes an empty string rather than falling
                    // back to the ESN.
                    identifier = (sValue != null) ? sValue : "";
                } else if (device.getDeviceEsn() != null && device.getDeviceEsn().length() > 0) {
                    identifier = device.getDeviceEsn();
                }
            }
        }
        return identifier;
    }

    /**
     * Reports a group as active only if at least one of its devices is active. When the master
     * device's group says GROUP_ACTIVE but no device is DEVICE_ACTIVE, the result becomes
     * GROUP_PASTDUE if any reserved line is past due, otherwise GROUP_INACTIVE. Any other group
     * status is returned unchanged.
     */
    public static String getVirtualGroupStatus(GroupDeviceList.GroupOrDevice gordevice) {
        String status = gordevice.getMasterDevice().getGroup().getGroupStatus();
        if (gordevice.getMasterDevice().getGroup().getGroupStatus().equals("GROUP_ACTIVE")) {
            boolean isActive = false;
            boolean isPastDueAndReserve = false;
            for (int i = 0; i < gordevice.getDeviceList().size(); i++) {
                if (gordevice.getDeviceList().get(i).getDeviceStatus().equals("DEVICE_ACTIVE")) {
                    isActive = true;
                }
                if (gordevice.getDeviceList().get(i).getDeviceStatus().equals("DEVICE_PASTDUE") && gordevice.getDeviceList().get(i).isReservedLine()) {
                    isPastDueAndReserve = true;
                }
            }
            // Example: one reserved DEVICE_PASTDUE line and one DEVICE_INACTIVE line give
            // GROUP_PASTDUE; adding any DEVICE_ACTIVE line keeps GROUP_ACTIVE.
            if (!isActive) {
                status = isPastDueAndReserve ? "GROUP_PASTDUE" : "GROUP_INACTIVE";
            }
        }

        return status;
    }

    /**
     * Renders a base plan section and, for one brand, a separate hotspot section inside usageView.
     * Base usage, balance, plan size and an optional data-gifting message come from dataPlan. The
     * tethered values also come from dataPlan, while hotSpotDataPlan only supplies the add-on
     * balance and its expiry text. Both sections are drawn through updateUIForDataUsage, and the
     * add-on row appears in whichever section is shown.
     */
    public static void updateDeviceAndHotspotUsage(Context context, Device deviceDetailInfo,
                                                   LinearLayout usageView, RelatedService dataPlan, RelatedService hotSpotDataPlan,
                                                   boolean isByot, String asOfUsageDate) {

        float addOnDataBal = 0f;

        // A non-null hotSpotDataPlan is treated as the add-on service; its ADDON_DATA_BALANCE
        // feeds the add-on row in the hotspot or base section.
        boolean isAddonData = hotSpotDataPlan != null;

        String dataBalance = null;
        String dataUsed = null;
        float dataBalanceInMB = 0.0f;
        String dataUsedDisplay = "";
        List<ServiceSpecification> serviceSpec = dataPlan.getServiceSpecification();
        for (ServiceSpecification spec : serviceSpec) {
            if ("SERVICE_PLAN_DATA".equalsIgnoreCase(spec.getName())) {
                dataBalanceInMB = Long.parseLong(spec.getValue());
                if (spec.getValueType().equalsIgnoreCase("bytes")) {
                    dataBalanceInMB = dataBalanceInMB / 1.048576E06F;
                }
            }
        }

        List<ServiceCharacteristic> serviceChar = dataPlan.getServiceCharacteristics();
        for (ServiceCharacteristic spec : serviceChar) {
            if ("SERVICE_PLAN_DATA_USAGE".equalsIgnoreCase(spec.getName())) {
                dataUsed = spec.getValue();
                if (spec.getValueType().equalsIgnoreCase("bytes")) {
                    dataUsed = "" + (Double.parseDouble(dataUsed)) / 1.048576E06;
                }
            }
            if ("DATA_BALANCE".equalsIgnoreCase(spec.getName())) {
                dataBalance = spec.getValue();
                if (spec.getValueType().equalsIgnoreCase("bytes")) {
                    dataBalance = "" + (Double.parseDouble(dataBalance)) / 1.048576E06;
                }
            }
            // An English data-gifting message, when present, is later shown as HTML in its own
            // section.
            if ("DATA_GIFTING_MSG_ENG".equalsIgnoreCase(spec.getName())) {
                dataUsedDisplay = spec.getValue();
            }
        }

        String addOnExpirationInfo = "";
        if (isAddonData) {
            List<ServiceCharacteristic> hotSpotServiceChar = hotSpotDataPlan.getServiceCharacteristics();
            for (ServiceCharacteristic addOnSpec : hotSpotServiceChar) {
                if ("ADDON_DATA_BALANCE".equalsIgnoreCase(addOnSpec.getName())) {
                    addOnDataBal = Float.parseFloat(addOnSpec.getValue());
                    if (addOnSpec.getValueType().equalsIgnoreCase("bytes")) {
                        addOnDataBal = addOnDataBal / 1.048576E06F;
                    }
                }
                if ("EXPIRATION_INFO".equalsIgnoreCase(addOnSpec.getName())) {
                    addOnExpirationInfo = addOnSpec.getValue();
                }
            }
        }

        LinearLayout basePlanUsage = usageView.findViewById(R.id.base_plan_usage_layout);

        LinearLayout hotSpotPlanUsage = usageView.findViewById(R.id.hotspot_plan_usage_layout);
        LinearLayout dataGiftingLayout = usageView.findViewById(R.id.data_gifting_layout);
        // Hidden up front so the gifting section only appears when a message was found.
        dataGiftingLayout.setVisibility(View.GONE);

        TextView dataTitle = basePlanUsage.findViewById(R.id.as_of_date);

        if (!isByot && GlobalLibraryValues.getBrand().equals("NET10")) {
            dataTitle.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            ((TextView)basePlanUsage.findViewById(R.id.data_title)).setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
        }
        // The empty concatenations add nothing: the result is the as-of label followed directly by
        // the usage date.
        dataTitle.setText(""
                .concat(context.getResources().getString(R.string.as_of_text_small))
                .concat("")
                .concat(asOfUsageDate));

        SimpleDateFormat date1 =
                new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat date2 =
                new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String expirationDate = "";
        if (deviceDetailInfo.getCurrentPlanEndDate() != null && deviceDetailInfo.getCurrentPlanEndDate().length() > 0) {
            expirationDate = ReformatDate(deviceDetailInfo.getCurrentPlanEndDate(), date1, date2);
        }

        if (!dataUsedDisplay.isEmpty()) {
            TextView dataUsedTxt = dataGiftingLayout.findViewById(R.id.data_gift_txt);
            dataGiftingLayout.setVisibility(View.VISIBLE);
            dataUsedTxt.setText(fromHtml(dataUsedDisplay));
        }

        // The base plan is rendered first, with the usage, balance and plan size read above; the
        // same variables are then reused for the hotspot values.
        updateUIForDataUsage(basePlanUsage, context, expirationDate, dataUsed, dataBalance, dataBalanceInMB, false, isByot);

        // The hotspot section's own date and expiry title are hidden, since the base section
        // already shows the as-of date.
        hotSpotPlanUsage.findViewById(R.id.as_of_date).setVisibility(View.GONE);
        ((TextView) hotSpotPlanUsage.findViewById(R.id.data_title)).setVisibility(View.GONE);
        float hotspotData = 0;
        // dataUsed and dataBalance are only overwritten when the tethered keys are present;
        // otherwise they keep the base-plan values read earlier.
        serviceChar = dataPlan.getServiceCharacteristics();
        for (ServiceCharacteristic spec : serviceChar) {
            if ("TETHERED_DATA_USAGE".equalsIgnoreCase(spec.getName())) {
                dataUsed = spec.getValue();
                if (spec.getValueType().equalsIgnoreCase("bytes")) {
                    dataUsed = "" + (Double.parseDouble(dataUsed)) / 1.048576E06;
                }
            }
            if ("TETHERED_DATA_BALANCE".equalsIgnoreCase(spec.getName())) {
                dataBalance = spec.getValue();
                if (spec.getValueType().equalsIgnoreCase("bytes")) {
                    dataBalance = "" + (Double.parseDouble(dataBalance)) / 1.048576E06;
                }
            }
            // The hotspot allowance is parsed as a long like the plan size, so a fractional value
            // throws; bytes are converted to MB.
            if ("TETHERED_DATA".equalsIgnoreCase(spec.getName())) {
                hotspotData = Long.parseLong(spec.getValue());
                if (spec.getValueType().equalsIgnoreCase("bytes")) {
                    hotspotData = hotspotData / 1.048576E06F;
                }
            }
        }

        // The separate hotspot section is used only for one brand with a non-zero allowance. A
        // negative allowance passes the outer test but fails the inner one, so neither section is
        // changed.
        if (hotspotData != 0 && GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
            if (hotspotData > 0) {
                hotSpotPlanUsage.setVisibility(View.VISIBLE);
                // The add-on row moves from the base section to the hotspot section.
                basePlanUsage.findViewById(R.id.data_add_on_layout).setVisibility(View.GONE); // remove from base plan info

                RelativeLayout dataAddOnBalance = hotSpotPlanUsage.findViewById(R.id.data_add_on_layout);
                String addOnBalanceStr = "";
                DecimalFormat formatter = CustomizeLocaleManager.LocalizeNumberFormat("#.##");
                // An add-on balance of exactly 0, or no add-on service, hides the row instead of
                // showing 0 MB.
                if (isAddonData && addOnDataBal != 0) {
                    if (addOnDataBal >= 1024) {
                        addOnBalanceStr = formatter.format(addOnDataBal / 1024) + " GB";
                    } else {
                        addOnBalanceStr = formatter.format(addOnDataBal) + " MB";
                    }
                    dataAddOnBalance.setVisibility(View.VISIBLE);
                    TextView dailySpeedValue = hotSpotPlanUsage.findViewById(R.id.data_add_on_value);
                    TextView addOnValueTitle = hotSpotPlanUsage.findViewById(R.id.data_add_on_txt);
                    if (!isByot && GlobalLibraryValues.getBrand().equals("NET10")) {
                        dailySpeedValue.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
                        addOnValueTitle.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
                    }
                    addOnValueTitle.setText(context.getResources().getString(R.string.add_on_data) + addOnExpirationInfo);
                    dailySpeedValue.setText(addOnBalanceStr.concat(" ").concat(context.getResources().getString(R.string.balance)));
                } else {
                    dataAddOnBalance.setVisibility(View.GONE);
                }

                //set Hotspot data
                expirationDate = (deviceDetailInfo.getCurrentPlanEndDate() != null && deviceDetailInfo.getCurrentPlanEndDate().length() > 0) ?
                        ReformatDate(deviceDetailInfo.getCurrentPlanEndDate(), date1, date2) : "";
                updateUIForDataUsage(hotSpotPlanUsage, context, expirationDate, dataUsed, dataBalance, hotspotData, true, isByot);
            }

        } else {  // hide hotspot layout and show data in base plan itself
            // For other brands, or a zero allowance, the hotspot section is hidden and the add-on
            // row, if any, appears in the base section.
            hotSpotPlanUsage.setVisibility(View.GONE);
            RelativeLayout dataAddOnBalance = basePlanUsage.findViewById(R.id.data_add_on_layout);
            String addOnBalanceStr = "";
            DecimalFormat formatter = CustomizeLocaleManager.LocalizeNumberFormat("#.##");
            if (isAddonData && addOnDataBal != 0) {
                if (addOnDataBal >= 1024) {
                    addOnBalanceStr = formatter.format(addOnDataBal / 1024) + " GB";
                } else {
                    addOnBalanceStr = formatter.format(addOnDataBal) + " MB";
                }
                dataAddOnBalance.setVisibility(View.VISIBLE);
                TextView dailySpeedValue = basePlanUsage.findViewById(R.id.data_add_on_value);
                TextView addOnValueTitle = basePlanUsage.findViewById(R.id.data_add_on_txt);
                if (!isByot && GlobalLibraryValues.getBrand().equals("NET10")) {
                    dailySpeedValue.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
                    addOnValueTitle.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
                }
                addOnValueTitle.setText(context.getResources().getString(R.string.add_on_data) + addOnExpirationInfo);
                dailySpeedValue.setText(addOnBalanceStr.concat(" ").concat(context.getResources().getString(R.string.balance)));
            } else {
                dataAddOnBalance.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders one usage section, base or hotspot, inside the given layout. It works out the used
     * amount when none is reported, then sets used and remaining text in MB or GB, the progress
     * bar and its spoken description, a bold title and an expiry line. dataBalanceInMB here is the
     * plan or hotspot allowance, not the remaining balance. dataBalance and dataUsed are parsed
     * without a try, so non-numeric text throws to the caller.
     */
    private static void updateUIForDataUsage(LinearLayout hotSpotPlanUsage, Context context, String expirationDate,
                                             String dataUsed, String dataBalance, float dataBalanceInMB, boolean isHotSpotData, boolean isByot) {

        // used Layout
        TextView planTitle = hotSpotPlanUsage.findViewById(R.id.plan_title);
        TextView dataTitle = hotSpotPlanUsage.findViewById(R.id.data_title);
        TextView usedData = hotSpotPlanUsage.findViewById(R.id.used_data);
        TextView dataRemaining = hotSpotPlanUsage.findViewById(R.id.data_remaining);
        ProgressBar dataUsageProgress = hotSpotPlanUsage.findViewById(R.id.data_progress);

        String decimalFormatter = "####0.00";
        DecimalFormat formatter = CustomizeLocaleManager.LocalizeNumberFormat(decimalFormatter);
        if (!isByot && GlobalLibraryValues.getBrand().equals("NET10")) {
            planTitle.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            usedData.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            dataRemaining.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
        }

        // A null balance counts as 0 MB remaining.
        float dataRemainInMbs = 0;
        if (dataBalance != null) {
            dataRemainInMbs = Float.parseFloat(dataBalance);
        }
        float dataUsedInMB = 0;
        if (dataUsed != null && !dataUsed.isEmpty()) {
            dataUsedInMB = Float.parseFloat(dataUsed);
        } else {    // for Non-USAGE Lines (calculate used based on Plan-data and balance)
            // Example: a 5120 MB allowance with 2048 MB remaining gives 3072 MB used and a
            // progress value of 60; a balance above the allowance is clamped to 0 used.
            dataUsedInMB = (dataBalanceInMB - dataRemainInMbs);
            if (dataUsedInMB < 0)
                dataUsedInMB = 0;
        }

        int dataProgressBarValue = 0;
        if (dataBalanceInMB != 0) {
            dataProgressBarValue = (int) ((dataUsedInMB * 100) / dataBalanceInMB);
        }

        String usedDataVoiceOver = "";
        if (dataUsedInMB >= 1024.00) {
            String GbUsedForDisplay = formatter.format(Double.valueOf(dataUsedInMB) / 1024.00);
            double usedDataInGB = Double.valueOf(GbUsedForDisplay);
            usedData.setText(String.format(context.getResources().getString(R.string.gb_used), formatter.format(usedDataInGB)));
            usedDataVoiceOver = String.format(context.getResources().getString(R.string.data_used_content_desc), formatter.format(usedDataInGB), context.getResources().getString(R.string.gb_data_used));
        } else {
            usedData.setText(String.format(context.getResources().getString(R.string.mb_used), formatter.format(dataUsedInMB)));
            usedDataVoiceOver = String.format(context.getResources().getString(R.string.data_used_content_desc), formatter.format(dataUsedInMB), context.getResources().getString(R.string.mb_data_used));
        }

        if (dataRemainInMbs >= 1024) {
            String gbBalanceForDispaly = formatter.format(Double.valueOf(dataRemainInMbs) / 1024.00);
            double balanceDataInGB = Double.valueOf(gbBalanceForDispaly);
            dataRemaining.setText(String.format(context.getResources().getString(R.string.balance_gb), formatter.format(balanceDataInGB)));
        } else {
            dataRemaining.setText(String.format(context.getResources().getString(R.string.balance_mb), formatter.format(dataRemainInMbs)));
        }

        dataUsageProgress.setContentDescription(usedDataVoiceOver);

        // Same unlimited scale as setDataUsageValues: a nominal 40960 MB, held at 50 once usage
        // passes 20480 MB, with the unlimited label replacing the remaining text.
        if (dataBalanceInMB >= Float.parseFloat(UBIRetryJobIntentService.UNLIMITED_DATA)) {
            if (dataUsedInMB > 20480) {//50% as 20 out of 40GB used
                dataProgressBarValue = 50;
            } else {
                dataProgressBarValue = (int) ((dataUsedInMB * 100) / 40960);
            }
            dataUsageProgress.setProgressDrawable(ContextCompat
                    .getDrawable(context, R.drawable.progress_custom_style));
            dataUsageProgress.setProgress(dataProgressBarValue);
            dataUsageProgress.setVisibility(View.VISIBLE);
            dataRemaining.setText(context.getResources().getString(R.string.unlimited_data));

        } else if (dataBalanceInMB == 0) {
            // With no allowance the bar shows the initial 0; unlike setDataUsageValues, the
            // maximum is not reset here.
            dataUsageProgress.setProgress(dataProgressBarValue);
            dataUsageProgress.setVisibility(View.VISIBLE);
        } else {
            // Up to 80 percent keeps the normal drawable; above that the red one is used.
            if (dataProgressBarValue <= 80) {
                dataUsageProgress.setProgressDrawable(ContextCompat
                        .getDrawable(context, R.drawable.progress_custom_style));
            } else {
                dataUsageProgress.setProgressDrawable(ContextCompat
                        .getDrawable(context, R.drawable.progress_custom_style_red));
            }
            dataUsageProgress.setProgress(dataProgressBarValue);
            dataUsageProgress.setVisibility(View.VISIBLE);
        }

        // set plan title
        String planTitleStr;
        // isHotSpotData only changes the title string; all other formatting is shared.
        if (isHotSpotData) {
            planTitleStr = context.getResources().getString(R.string.plantype_plan_hotspot_data_usage);
        } else {
            planTitleStr = context.getResources().getString(R.string.plantype_plan_data_usage);
        }

        // set font bold
        SpannableStringBuilder str = new SpannableStringBuilder();
        SpannableString original = new SpannableString(planTitleStr);
        original.setSpan(new StyleSpan(Typeface.BOLD), 0, planTitleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.append(original).append(" ");
        planTitle.setText(str, TextView.BufferType.SPANNABLE);

        // Any non-null date, including an empty one, makes the expiry line visible.
        if (expirationDate != null)
            dataTitle.setVisibility(View.VISIBLE);

        //set data expiry date
        String expText = "Expires on " + expirationDate;
        dataTitle.setText(expText);
    }

    /**
     * Fills only the minute balance and the as-of date from the TOTAL_VOICE_BALANCE
     * characteristic. It applies the same low and very-low colouring and the same 50000-minute
     * unlimited cut-over as updateDeviceUsages. Parse failures inside the try are printed and stop
     * the remaining updates.
     */
    public static void updateMinuteBalance(Context context, LinearLayout usageView, RelatedService usageCallData, String asOfUsageDate, boolean isByot) {
        TextView minuteTxt = usageView.findViewById(R.id.minute_usage_text);
        TextView dataTitle = usageView.findViewById(R.id.as_of_date);

        if (!isByot && GlobalLibraryValues.getBrand().equals("NET10")) {
            ((TextView) usageView.findViewById(R.id.data_title)).setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            dataTitle.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
        }

        String minuteBalance = null;

        List<ServiceCharacteristic> serviceChar = usageCallData.getServiceCharacteristics();
        for (ServiceCharacteristic spec : serviceChar) {
            if ("TOTAL_VOICE_BALANCE".equalsIgnoreCase(spec.getName())) {
                minuteBalance = spec.getValue();
            }
        }
        try {
            // Only balances at or below the low threshold are recoloured; the very-low check
            // inside picks the error colour, and anything higher keeps its current colour.
            if (minuteBalance != null && !minuteBalance.isEmpty() && Double.parseDouble(minuteBalance) <= CommonUIGlobalValues.getMinutesLowThreshold()) {
                if (Double.parseDouble(minuteBalance) <= CommonUIGlobalValues.getMinutesVeryLowThreshold())
                    minuteTxt.setTextColor(ContextCompat.getColor(context, R.color.color_Error));
                else
                    minuteTxt.setTextColor(ContextCompat.getColor(context, R.color.color_Warning_Yellow));
            }
            CustomizeLocaleManager.LocalizeNumberFormat("####0.00");
            // A missing balance shows "---" without changing visibility; present values show the
            // truncated whole number, with 50000 or more shown as unlimited.
            if (minuteBalance == null) {
                minuteTxt.setText("---");
            } else {
                minuteTxt.setVisibility(View.VISIBLE);
                long formatedBalance = (long) Double.parseDouble(minuteBalance);
                if (formatedBalance < Long.parseLong("50000")) {
                    minuteTxt.setText(String.valueOf(formatedBalance));
                } else {
                    minuteTxt.setText(context.getResources().getString(R.string.unlimited));
                }
            }
            // The as-of text uses asOfUsageDate directly when it already matches MM/dd/yy HH:mm a;
            // otherwise it is converted with reformatISO8601Date format 3, which returns the input
            // unchanged when it has no T.
            if (usageCallData == null) {
                dataTitle.setText(context.getResources().getString(R.string.as_of_text_small) + "XX/XX/XXXX");
            } else {
                if (isValid(asOfUsageDate)) {
                    dataTitle.setText(context.getResources().getString(R.string.as_of_text_small) + asOfUsageDate);

                } else {
                    asOfUsageDate = reformatISO8601Date(3, asOfUsageDate);
                    dataTitle.setText(context.getResources().getString(R.string.as_of_text_small) + asOfUsageDate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills two instruction lines by plan code. The default first line is the service-expire
     * message with the plan end date; the second line starts empty and is visible.
     */
    public static void updateBalanceInstructions(Context context, LinearLayout usageView, String plancode, Device deviceDetailsInfo) {
        TextView messageInstruction1Txt = usageView.findViewById(R.id.message_instruction_1);
        TextView messageInstruction2Txt = usageView.findViewById(R.id.message_instruction_2);
        messageInstruction1Txt.setVisibility(View.VISIBLE);
        messageInstruction2Txt.setVisibility(View.VISIBLE);
        // set Data expiration
        SimpleDateFormat date1 =
                new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat date2 =
                new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String expirationDate = "";
        if (deviceDetailsInfo.getCurrentPlanEndDate() != null && deviceDetailsInfo.getCurrentPlanEndDate().length() > 0) {
            expirationDate = ReformatDate(deviceDetailsInfo.getCurrentPlanEndDate(), date1, date2);
        }
        // The plan end date is shown as MM/dd/yyyy, or as an empty string when the device has no
        // end date.
        String instructionMessage1 = String.format(context.getResources().getString(R.string.balance_instructions_service_expire_message), expirationDate);
        SpannedString instructionMessage2 = new SpannedString("");
        // plancode is switched on directly, so null throws. Codes 1008 to 1010 keep the expire
        // message and add an HTML second line. Code 1007 and any unlisted code replace the first
        // line with the usage instructions, and unlisted codes also hide the second line.
        switch (plancode) {
            case "1007":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    instructionMessage1 = context.getResources().getString(R.string.ppe_usage_instructions);
                } else {
                    instructionMessage1 = context.getResources().getString(R.string.ppe_usage_instructions);
                }
                break;
            case "1008":
                instructionMessage2 = new SpannedString(fromHtml(context.getResources().getString(R.string.balance_instructions_1008_2)));
                break;
            case "1009":
                instructionMessage2 = new SpannedString(fromHtml(context.getResources().getString(R.string.balance_instructions_1009_2)));
                break;
            case "1010":
                instructionMessage2 = new SpannedString(fromHtml(context.getResources().getString(R.string.balance_instructions_1010_2)));
                break;
            default:
                instructionMessage1 = context.getResources().getString(R.string.ppe_usage_instructions);
                messageInstruction2Txt.setVisibility(View.GONE);
                break;
        }
        messageInstruction1Txt.setText(instructionMessage1);
        messageInstruction2Txt.setText(instructionMessage2);
    }

    /**
     * Sends a TYPE_ANNOUNCEMENT event so an active screen reader speaks message without moving
     * focus; nothing is sent while accessibility is off. Any failure, including a null context, is
     * swallowed.
     */
    public static void fireAccessibilityEvent(Context context, String message) {
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager)
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager.isEnabled()) {
                AccessibilityEvent event = AccessibilityEvent.obtain();
                event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                event.setClassName("");
                event.getText().add(message);
                accessibilityManager.sendAccessibilityEvent(event);
            }
        } catch (Exception e) {
        }

    }

    /**
     * True only for an active device or group with nothing pending, where null and empty both
     * count as nothing pending; a null status throws.
     */
    public static boolean isEnrollManageActionAllowed(String deviceStatus, String isPending) {
        return ((deviceStatus.equals("DEVICE_ACTIVE") || deviceStatus.equals("GROUP_ACTIVE"))
                && (isPending == null || (isPending != null && isPending.isEmpty())));
    }

    /**
     * Three stages, in order. First, a hot flash message blocks actions unless isFlashMessageAllow
     * is set, the status must be one of five active, past-due or used values, and nothing may be
     * pending. Second, past-due and used statuses also need isEnrollManageAllowed. Third, in
     * multi-line mode a device-level past-due or used status always blocks. Example:
     * DEVICE_PASTDUE with nothing pending, no flash message and enrolment allowed gives true on a
     * single line and false in multi-line mode.
     */
    public static boolean isActionsAllowed(String deviceStatus, String isPending, boolean isFlashMessageAllow, boolean isEnrollManageAllowed, DeviceFlashMessage flashMessage) {
        boolean allowActions = ((isFlashMessageAllow || flashMessage == null || (flashMessage != null && !flashMessage.getFlashHot())) && (deviceStatus.equals("DEVICE_ACTIVE") || deviceStatus.equals("DEVICE_PASTDUE")
                || deviceStatus.equals("DEVICE_USED") || deviceStatus.equals("GROUP_ACTIVE") || deviceStatus.equals("GROUP_PASTDUE"))
                && (isPending == null || (isPending != null && isPending.isEmpty())));

        allowActions = (deviceStatus.equals("DEVICE_PASTDUE") || deviceStatus.equals("DEVICE_USED") || deviceStatus.equals("GROUP_PASTDUE"))
                ? allowActions && isEnrollManageAllowed : allowActions;

        if (CommonUIGlobalValues.isMultiLine() && (deviceStatus.equals("DEVICE_PASTDUE") || deviceStatus.equals("DEVICE_USED")))
            allowActions = false;

        return allowActions;
    }

    /**
     * Same rule as isEnrollManageActionAllowed: an active device or group with nothing pending.
     */
    public static boolean isReserveActionAllowed(String deviceStatus, String isPending) {
        return ((deviceStatus.equals("DEVICE_ACTIVE") || deviceStatus.equals("GROUP_ACTIVE"))
                && (isPending == null || (isPending != null && isPending.isEmpty())));
    }

    /**
     * Group members may delete unless the group has one line and it is active, and never when its
     * only line is reserved. Outside a group, a reserveLines count of 1 always blocks; otherwise
     * one brand allows deletion and the others allow it only outside multi-line mode. For that
     * same brand, three listed plan codes block deletion in every case.
     */
    public static boolean isDeleteActionAllowed(String deviceStatus, String isPending, boolean isEnrollManageAllowed, boolean isGroupMember, boolean isMultiLine, int totalLines, int reserveLines, String plancode) {
        boolean allowActions;
        if (isGroupMember) {
            allowActions = !deviceStatus.equals("DEVICE_ACTIVE") || totalLines != 1;
            if (reserveLines == 1 && totalLines == 1) {
                allowActions = false;
            }
        } else {
            allowActions = GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") ? !deviceStatus.equals("DEVICE_ACTIVE") || reserveLines != 1 : !isMultiLine;
            if (reserveLines == 1) {
                allowActions = false;
            }
        }

        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && plancode != null && !plancode.isEmpty() && (plancode.equals("1001") || plancode.equals("1002") || plancode.equals("1005"))) {
            allowActions = false;
        }

        return allowActions;
    }

    /**
     * Current local time as yyyyMMdd_HHmmss with Locale.US digits, so the result is digits apart
     * from the underscore and sorts by time as text.
     */
    public static String getCurrentDateandTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        return dateFormat.format(new Date());
    }

    /**
     * Whole days from now until midnight at the start of pDate (MM-dd-yyyy, device time zone),
     * truncated toward zero: 36 hours ahead gives 1, 12 hours ahead gives 0, and past dates give
     * negative values. A parse failure returns -1, the same value a date one to two days in the
     * past produces.
     */
    public static int getDaysRemainingCalculate(String pDate) {

        long todays_miliseconds = getCurrentDateInMills();

        int diffindays = 1;

        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        try {
            Date dateTemp = sdf2.parse(pDate);
            long parsed_milliseconds = dateTemp.getTime();

            long diff = parsed_milliseconds - todays_miliseconds;   //positive if pDate > todaysDate
            // Divides by the 86,400,000 milliseconds in a day; the int cast discards the partial
            // day.
            diffindays = (int) (diff / (24 * 60 * 60 * 1000));
        } catch (ParseException pe) {
            pe.printStackTrace();
            diffindays = -1;
        }
        return diffindays;
    }

    public static long getCurrentDateInMills() {
        Date date = new Date();
        long todays_miliseconds = date.getTime();

        return todays_miliseconds;
    }

    /**
     * Groups digits with commas per Locale.US: 1234567 gives 1,234,567.
     */
    public static String getFormatedInteger(int value) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        String intFormatted = nf.format(value);
        return intFormatted;
    }

    /**
     * Always two decimals with a leading dollar sign; the decimal separator follows
     * CustomizeLocaleManager's locale, so 5 gives $5.00 under a dot-separator locale.
     */
    public static String getFormatedAmount(double value) {
        String format = "0.00";
        DecimalFormat df = CustomizeLocaleManager.LocalizeNumberFormat(format);
        return "$" + df.format(value);
    }

    /**
     * Null gives an empty string; otherwise PhoneNumberUtils formats by the device's default
     * country.
     */
    public static String getFormatttedPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        return PhoneNumberUtils
                .formatNumber(phoneNumber, Locale.getDefault().getCountry());
    }

    /**
     * Parsing with a ParsePosition returns null on bad input instead of throwing; formatting that
     * null then throws, and the catch returns rplDate unchanged. With the callers' formats an
     * MM-dd-yyyy value becomes MM/dd/yyyy.
     */
    public static String ReformatDate(String rplDate, SimpleDateFormat ogDate, SimpleDateFormat reformatDate) {
        String formattedDate = rplDate;
        try {
            Date date1 = ogDate.parse(rplDate, new ParsePosition(0));
            formattedDate = reformatDate.format(date1);
        } catch (Exception pe1) {
        }
        return formattedDate;
    }

    /**
     * Keeps only the text before the T and reformats that date part. Without a T, substring(0, -1)
     * throws and the input is returned unchanged. Formats 1 to 5 select month-name, slash,
     * slash-with-time, ISO-date and short-year layouts, and any other number falls back to
     * MM/dd/yyyy. Because only the date is parsed, format 3 always prints a time of 00:00 AM.
     */
    public static String reformatISO8601Date(int dateFormat, String isoResDate) {
        String retVal;
        try {
            retVal = isoResDate.substring(0, isoResDate.indexOf("T"));
        } catch (Exception e2) {
            return isoResDate;
        }
        SimpleDateFormat fDate;
        try {
            SimpleDateFormat date1 =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            switch (dateFormat) {
                case 1:
                    fDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                    break;
                case 2:
                    fDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    break;
                case 3:
                    fDate = new SimpleDateFormat("MM/dd/yy HH:mm a", Locale.US);
                    break;
                case 4:
                    fDate = date1;
                    break;
                case 5:
                    fDate = new SimpleDateFormat("MM/dd/yy", Locale.US);
                    break;
                default:
                    fDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    break;
            }
            Date date = date1.parse(retVal, new ParsePosition(0));
            retVal = fDate.format(date);
        } catch (Exception pe1) {
            // If the date part fails to parse, it contains no T, so this retry throws as well and
            // the original input is returned.
            try {
                retVal = retVal.substring(0, retVal.indexOf("T"));
            } catch (Exception e) {
                retVal = isoResDate;
            }
        }
        return retVal;
    }

    /**
     * Turns the internal brand code into the value used in request bodies. Two codes map to
     * different spellings and the other known codes pass through unchanged. Any unknown code,
     * including an empty one, gives an empty string, while a null brand throws.
     */
    public static String getBrandForPostReq(String brand) {
        String retval = "";

        switch (brand) {
            case "SELNONIA":
                retval = "SELNONIA";
                break;
            case "TOTAL_WIRELESS":
                retval = "TOTAL";
                break;
            case "STRAIGHT_TALK":
                retval = "STRAIGHT_TALK";
                break;
            case "SIMPLE_MOBILE":
                retval = "SIMPLE_MOBILE";
                break;
            case "NET10":
                retval = "NET10";
                break;
            case "WFM":
                retval = "WALMART_FAMILY_MOBILE";
                break;
        }

        return retval;
    }

    /**
     * AUTO-REUP is the result for any brand not listed, including unknown codes; every listed
     * brand gets AUTO-REFILL, and a null brand throws.
     */
    public static String getAutoRefillLabelForBrand(String brand) {
        String retval = "AUTO-REUP";    //SM brand

        switch (brand) {
            case "NET10":
                retval = "AUTO-REFILL";
                break;
            case "STRAIGHT_TALK":
                retval = "AUTO-REFILL";
                break;
            case "SELNONIA":
                retval = "AUTO-REFILL";
                break;
            case "TOTAL_WIRELESS":
                retval = "AUTO-REFILL";
                break;
            case "WFM":
                retval = "AUTO-REFILL";
                break;
        }

        return retval;
    }

    /**
     * On API 24 and later compact mode is used, which separates block elements with single line
     * breaks; older versions use the one-argument form.
     */
    public static Spanned fromHtml(String html) {
        Spanned result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Strict, non-lenient parse of MM/dd/yy HH:mm a, so out-of-range fields such as month 13 fail.
     * parse only needs a matching prefix, so trailing text is accepted; a null argument throws.
     */
    public static boolean isValid(String df) {
        boolean valid = false;
        //For 24 hours format
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yy HH:mm a", Locale.US);
        f.setLenient(false);
        try {
            f.parse(df);
            valid = true;
        } catch (ParseException e) {
            valid = false;
        }
        return valid;
    }

    /**
     * Stripes a list of rows by counting only visible views. The first view is always grey and
     * counts as position 1, and each later visible view is white at even positions and grey at odd
     * ones. Hidden views are skipped without changing their colour. Example: [v0, v1 visible, v2
     * gone, v3 visible] gives v0 grey, v1 white, v2 untouched, v3 grey.
     */
    public static void setAlternateColors(Context context, List<View> summaryViewList) {
        int position = 0;
        for (int i = 0; i < summaryViewList.size(); i++) {
            if (i == 0) {
                position++;
                summaryViewList.get(i).setBackgroundColor(ContextCompat.getColor(context, R.color.color_background_gray));
            } else {
                if (summaryViewList.get(i).getVisibility() == View.VISIBLE) {
                    position++;
                    if (position % 2 == 0) {
                        summaryViewList.get(i).setBackgroundColor(Color.WHITE);
                    } else {
                        summaryViewList.get(i).setBackgroundColor(ContextCompat.getColor(context, R.color.color_background_gray));
                    }
                }
            }
        }
    }

    /**
     * The first character, assumed to be the currency sign, is superscripted at half size. When
     * the text has a dot and addMargin is false, the characters after the dot are shrunk to 40
     * percent and the dot is removed. Example: $20.00 becomes $2000 with a small raised $ and
     * small 00. With addMargin true only the currency sign is styled; empty text throws because
     * the span range 0 to 1 is out of bounds.
     */
    public static SpannableStringBuilder formatPriceText(CharSequence priceText, boolean addMargin) {
        //$20.00 --- $ is superscript, the cents are shrunk and the dot is dropped
        SpannableStringBuilder span = new SpannableStringBuilder(priceText);
        String subStr = span.toString();

        span.setSpan(new SuperscriptSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.50f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (subStr.contains(".")) {
            if (!addMargin) {
                span.setSpan(new CustomMetricAffectingSpan(0.40), subStr.indexOf(".") + 1, subStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(0.40f), subStr.indexOf(".") + 1, subStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // subSequence keeps the spans set above, so joining the part before the dot with
                // the part after it drops only the dot and keeps the styling.
                span = ((SpannableStringBuilder) span.subSequence(0, subStr.indexOf("."))).append(span.subSequence(subStr.indexOf(".") + 1, subStr.length()));
            }
        }
        return span;
    }

    /**
     * Days from now until strDate (MM-dd-yyyy), truncated by TimeUnit. At or below the low
     * threshold the result is LOW_STATUS; at or below the very-low threshold, checked second, it
     * becomes VERY_LOW_STATUS. A parse failure or a date beyond both thresholds gives an empty
     * string.
     */
    public static String checkServiceExpiry(String strDate) {
        String key = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date dateObj;

        try {
            dateObj = sdf.parse(strDate);
            Date currentdate = new Date();
            long diff = (dateObj.getTime() - currentdate.getTime());
            int diffDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (diffDays <= CommonUIGlobalValues.getServiceDaysLowThreshold())
                key = LOW_STATUS;
            if (diffDays <= CommonUIGlobalValues.getServiceDaysVeryLowThreshold()) {
                key = VERY_LOW_STATUS;
            }
        } catch (ParseException e) {
        }
        return key;
    }

    /**
     * Debounces clicks across the app: a click within 5000 ms of the last accepted one returns
     * true and is meant to be skipped. The stored time is updated only for accepted clicks, so
     * repeated rapid taps do not extend the window.
     */
    public static boolean checkToSkipClick() {
        if (SystemClock.elapsedRealtime() - CommonUIGlobalValues.getLastClickTIme() < 5000) {
            return true;
        }
        CommonUIGlobalValues.setLastClickTIme(SystemClock.elapsedRealtime());
        return false;
    }

    /**
     * Uses the platform's EMAIL_ADDRESS pattern; a null argument throws.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Uses the platform's PHONE pattern, which accepts digits with common separators; a null
     * argument throws.
     */
    public static boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Gives an empty string when the device has no SIM; the ICCID returned for a present SIM may
     * still be null.
     */
    public static String getSimNo(Device deviceDetailsInfo) {
        return deviceDetailsInfo.getSim() == null ? "" : deviceDetailsInfo.getSim().getIccid();
    }

    /**
     * Five plan codes are always add-ons; PAY_GO counts only when its category is "Add Ons",
     * ignoring case. plancode must be non-null, and plancategory is only read for PAY_GO.
     */
    public static boolean isAddOnPlan(String plancode, String plancategory) {
        return (plancode.equals("ADD_ON_DATA") || plancode.equals("ADD_ON_ILD") ||
                plancode.equals("ADD_ON_VOICE") || plancode.equals("SMS_ONLY") ||
                plancode.equals("ADD_ON_HS_DATA") || (plancode.equals("PAY_GO") && plancategory.equalsIgnoreCase("Add Ons")));
    }

    /**
     * True when planCategory equals UPSELL, ignoring case; a null category throws.
     */
    public static boolean isUpsellPlan(String planCode, String planCategory) {
        return planCategory.equalsIgnoreCase("UPSELL");
    }

    /**
     * Builds an intent that opens WebViewActivity on the rewards site with a POST login. The
     * address is the rewards link from CommonUIGlobalValues plus requestURL, or AUGEO_DASHBOARD
     * when it is null. The six form fields travel as two string lists under KEY_LIST_FOR_POST_REQ
     * and VAL_LIST_FOR_POST_REQ.
     */
    public static Intent getAugeoIntent(Context context, String token, String requestURL) {
        if (requestURL == null) {
            requestURL = AUGEO_DASHBOARD;
        }

        Intent webViewIntent = new Intent(context, WebViewActivity.class);
        webViewIntent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        webViewIntent.putExtra("Title", context.getResources().getString(R.string.webview_rewards_title));
        webViewIntent.putExtra("web view url", CommonUIGlobalValues.getRewardsLink() + requestURL);
        webViewIntent.putExtra("WEBVIEW_ACTIONBAR", true);
        webViewIntent.putExtra("IS_POST_REQ", true);

        // Keys and values are parallel lists, so a new field must be added to both at the same
        // position or every later pair shifts.
        ArrayList<String> postReqKey = new ArrayList<>();
        ArrayList<String> postReqValue = new ArrayList<>();

        String url = GlobalRestRequestValues.getProductionUrl();
        postReqKey.add("access_token");
        postReqKey.add("endpoint_url");
        postReqKey.add("app_version");
        postReqKey.add("source_system");
        postReqKey.add("brand_name");
        postReqKey.add("redirect_uri");

        postReqValue.add(token);
        postReqValue.add(url);
        // The app_version slot carries 1 when loyalty redemption is blocked and 2 otherwise.
        if (CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption()) {
            postReqValue.add("1");
        } else {
            postReqValue.add("2");
        }
        postReqValue.add("APP");
        postReqValue.add(GlobalLibraryValues.getBrand());
        // redirect_uri is always the dashboard path, whatever requestURL was passed.
        postReqValue.add(AUGEO_DASHBOARD);
        webViewIntent.putStringArrayListExtra("KEY_LIST_FOR_POST_REQ", postReqKey);
        webViewIntent.putStringArrayListExtra("VAL_LIST_FOR_POST_REQ", postReqValue);
        return webViewIntent;
    }

    /** A plan's voice, SMS or data units as a number; "N/A" counts as none. */
    public static int planUnitCount(String units) {
        // Any other non-numeric text, including an empty string, throws NumberFormatException; the
        // N/A check is case-sensitive.
        return units.equals("N/A") ? 0 : Integer.parseInt(units);
    }

    /**
     * Seven types are allowed: those from isDeviceValidType without HOME_ALERT, CAR_CONNECT and
     * HOME_INTERNET. A null type throws.
     */
    public static boolean deviceTypeAllowedForUbi(String deviceType) {
        return deviceType.equals("BYOT") || deviceType.equals("HOME_CENTER")
                || deviceType.equals("HOTSPOT") || deviceType.equals("SMARTPHONE") ||
                deviceType.equals("BYOP") || deviceType.equals("FEATURE_PHONE") ||
                deviceType.equals("HOMEPHONE");
    }

    /**
     * Opens the system app-details settings page for this app's package. FLAG_ACTIVITY_NEW_TASK
     * lets the call work from a non-activity context, and a missing settings activity is ignored.
     */
    public static void takeUserToSettingsPage(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ae) {
        }
    }

    /*Description: Fetches and activates remote config, then applies the fetched values*/
    public static void readFirebaseConfig(final RemoteConfigDataFetchService.FirebaseRemoteConfigOnCompleteListener listener, final String TAG) {
        // fetchAndActivate runs asynchronously, so values are applied and the listener is told
        // later, in the completion callback. The finally block makes sure the listener hears back
        // even if applying values throws. A failed fetch still applies whatever values Remote
        // Config holds, which the log describes as the defaults.
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        SelnoniaLogger tLogger = new SelnoniaLogger("MyAccount.txt");
        try {
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(task -> {
                        try {
                            if (!task.isSuccessful()) {
                                tLogger.add(TAG, "Remoteconfig fetch failure", "Defaults will be used");
                            }
                            setFetchedValues(mFirebaseRemoteConfig, tLogger, TAG);
                        } catch (Exception e2) {
                            tLogger.add(TAG, " failure", e2.getMessage());
                        } finally {
                            if (listener != null)
                                listener.onComplete();
                        }
                    });
        } catch (Exception ex) {
            // If starting the fetch throws, values are applied and the listener is called right
            // away on this thread instead of in a callback.
            tLogger.add(TAG, " failure", "Remote fetch failed , app will use default value set from map.xml");
            setFetchedValues(mFirebaseRemoteConfig, tLogger, TAG);
            if (listener != null)
                listener.onComplete();
        }
        // Runs as this method returns, which can be before the asynchronous completion callback
        // above has run.
        tLogger.close();
    }

    /**
     * Each Remote Config key holds a JSON document that Jackson maps onto a POJO. Every section is
     * applied in its own try block, so a missing or malformed key is logged and the others still
     * apply. Disabling FAIL_ON_UNKNOWN_PROPERTIES lets extra JSON fields be ignored. Results go
     * into the static settings of CommonUIGlobalValues, GlobalLibraryValues,
     * GlobalRestRequestValues and QualtricsConstants that the rest of the app reads.
     */
    private static void setFetchedValues(FirebaseRemoteConfig mFirebaseRemoteConfig, SelnoniaLogger tLogger, final String TAG) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            mFirebaseRemoteConfig.getLong("remote_config_version_number");
        }catch (Exception e2){
            tLogger.add(TAG, " failure", "Remote Config setting feat" + e2);}
        try {
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            // Sets the backend base URLs; getAugeoIntent later sends the production URL as the
            // endpoint_url field.
            SystemParameters systemParameters = mapper.readValue(mFirebaseRemoteConfig.getString("system_parameters"), SystemParameters.class);
            if(systemParameters!=null) {
                GlobalRestRequestValues.setProductionUrl(systemParameters.getBackendUrl());
                GlobalRestRequestValues.setProductionUrlV2(systemParameters.getBackendUrlV2());
            }
        } catch (Exception e2) {
            tLogger.add(TAG, " failure", "Remote Config system parameters" + e2);
        }
        try {
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            // Feature switches and the line limit read by other screens; isMultiLine set here
            // changes isActionsAllowed.
            AndroidFeatureEnables androidFeatureEnables = mapper.readValue(mFirebaseRemoteConfig.getString("android_feature_enables"), AndroidFeatureEnables.class);
            if(androidFeatureEnables!=null) {
                CommonUIGlobalValues.setCrowdX(androidFeatureEnables.isCrowdX());
                CommonUIGlobalValues.setPromoCodes(androidFeatureEnables.isPromoCodes());
                CommonUIGlobalValues.setOtherProducts(androidFeatureEnables.isOtherProducts());
                CommonUIGlobalValues.setMultiLine(androidFeatureEnables.isMultiLine());
                CommonUIGlobalValues.setTotalNumberLines(androidFeatureEnables.getTotalNumberLines());
                CommonUIGlobalValues.setLoyaltyRewards(androidFeatureEnables.getLrpEnable());
                CommonUIGlobalValues.setActivation(androidFeatureEnables.isActivation());
                CommonUIGlobalValues.setQualtrics(androidFeatureEnables.isQualtrics());
                CommonUIGlobalValues.setTFUnlimitedServicePlan(androidFeatureEnables.isTfServicePlan());
                CommonUIGlobalValues.setAddonPriorityType(androidFeatureEnables.getAddonPriorityType());
                CommonUIGlobalValues.setBraintreeVenmo(androidFeatureEnables.isBraintreeVenmo());
                CommonUIGlobalValues.setBraintreePaypal(androidFeatureEnables.isBraintreePaypal());
                GlobalLibraryValues.setImpervaFirebase(androidFeatureEnables.isImperva());
                GlobalLibraryValues.setPegaFireBase(androidFeatureEnables.isPega());
            }
        } catch (Exception e2) {
            tLogger.add(TAG, " failure", "Remote Config setting featureEnables ---" + e2);
        }
        try {
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            AndroidOctopusKeysDict androidOctopusKeysDict = mapper.readValue(mFirebaseRemoteConfig.getString("android_octopus_keys_dict"), AndroidOctopusKeysDict.class);
            if(androidOctopusKeysDict!=null) {
                // getUbiParameters() and getSurveyParameters() are dereferenced without null
                // checks. If either is missing, the exception skips the rest of this block,
                // including all the survey IDs.
                CommonUIGlobalValues.setUbiCacheDuration(androidOctopusKeysDict.getUbiParameters().getUbiCacheTimeout());
                CommonUIGlobalValues.setUbiRetryCount(androidOctopusKeysDict.getUbiParameters().getUbiNumberRetries());
                CommonUIGlobalValues.setUbiRetryOneDelay(androidOctopusKeysDict.getUbiParameters().getUbiInterval1());
                CommonUIGlobalValues.setUbiRetryTwoDelay(androidOctopusKeysDict.getUbiParameters().getUbiInterval2());
                CommonUIGlobalValues.setUbiRetryThreeDelay(androidOctopusKeysDict.getUbiParameters().getUbiInterval3());
                CommonUIGlobalValues.setUbiRetryFourDelay(androidOctopusKeysDict.getUbiParameters().getUbiInterval4());
                CommonUIGlobalValues.setUbiAutoRequestDisable(androidOctopusKeysDict.getUbiParameters().getUbiAutoRequestDisable());
                CommonUIGlobalValues.setIldCacheDuration(androidOctopusKeysDict.getUbiParameters().getIldCacheTimeout());
                CommonUIGlobalValues.setIldRetryCount(androidOctopusKeysDict.getUbiParameters().getIldNumberRetries());
                CommonUIGlobalValues.setIldRetryOneDelay(androidOctopusKeysDict.getUbiParameters().getIldInterval1());
                CommonUIGlobalValues.setIldRetryTwoDelay(androidOctopusKeysDict.getUbiParameters().getIldInterval2());
                CommonUIGlobalValues.setSurveyInterval(androidOctopusKeysDict.getSurveyParameters().getSurveyInterval());
                QualtricsConstants.setFeedbackInterceptId(androidOctopusKeysDict.getSurveyParameters().getFeedbackInterceptId());
                QualtricsConstants.setFeedbackProjectId(androidOctopusKeysDict.getSurveyParameters().getFeedbackProjectId());
                QualtricsConstants.setFeedbackBrandId(androidOctopusKeysDict.getSurveyParameters().getFeedbackBrandId());
                QualtricsConstants.setCheckoutInterceptId(androidOctopusKeysDict.getSurveyParameters().getCheckoutInterceptId());
                QualtricsConstants.setCheckoutProjectId(androidOctopusKeysDict.getSurveyParameters().getCheckoutProjectId());
                QualtricsConstants.setCheckoutBrandId(androidOctopusKeysDict.getSurveyParameters().getCheckoutBrandId());
            }
        } catch (Exception e2) {
            tLogger.add(TAG, " failure", "RemoteConfig setting ubi params ---" + e2);
        }
        try {
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            // This block and the ones after it have no null check, so an empty or absent document
            // fails in readValue or in the first getter and is logged; setters before the failing
            // call keep their new values.
            ApplicationsUrls androidURLs = mapper.readValue(mFirebaseRemoteConfig.getString("application_urls"), ApplicationsUrls.class);
            CommonUIGlobalValues.setFAQLink(androidURLs.getFaq());
            CommonUIGlobalValues.setEndUserAgreementLink(androidURLs.getEula());
            CommonUIGlobalValues.setApplicationsLink(androidURLs.getAndroidMyAccount());
            CommonUIGlobalValues.setProductsLink(androidURLs.getOtherProducts());
            CommonUIGlobalValues.setWebsiteLink(androidURLs.getWebsite());
            CommonUIGlobalValues.setDeviceManualLink(androidURLs.getDeviceManuals());
            CommonUIGlobalValues.setTermsAndConditionsLink(androidURLs.getTermsAndConditions());
            CommonUIGlobalValues.setDialerAppLink(androidURLs.getAndroidInternationalCalling());
            CommonUIGlobalValues.setMyServicePlanLink(androidURLs.getPhoneProtection());
            CommonUIGlobalValues.setPortabilityRequirementsLink(androidURLs.getPortingTerms());
            CommonUIGlobalValues.setStoreLink(androidURLs.getOurStores());
            CommonUIGlobalValues.setChatLink(androidURLs.getChat());
            CommonUIGlobalValues.setFeedbackLinkLink(androidURLs.getFeedback());
            CommonUIGlobalValues.setILDSupportLink(androidURLs.getIldRates());
            CommonUIGlobalValues.setILDCallLink(androidURLs.getildDynamicLink());
            CommonUIGlobalValues.setPrivacyPolicyUrl(androidURLs.getPrivacyPolicy());
            CommonUIGlobalValues.setSimPurchaseLink(androidURLs.getBuyOnline());
            CommonUIGlobalValues.setRewardsLink(androidURLs.getRewards());
            CommonUIGlobalValues.setRewardsTermsAndConditionsLink(androidURLs.getRewardsTerms());
            CommonUIGlobalValues.setRewardsLearnMoreLink(androidURLs.getRewardsLearnMore());
            CommonUIGlobalValues.setMultilineSavingCalculatorUrl(androidURLs.getMultilineCalculator());
            CommonUIGlobalValues.setPhoneUpgradeUrl(androidURLs.getUpgradePhone());
            CommonUIGlobalValues.setExtrasUrl(androidURLs.getExtras());
            CommonUIGlobalValues.setImpervaKillSwitchUrl(androidURLs.getImpervaKillSwitch());
            GlobalLibraryValues.setPegaLink(androidURLs.getPegaUrl());
            CommonUIGlobalValues.setCAPrivacyPolicyUrl(androidURLs.getCaPrivacyPolicy());
            CommonUIGlobalValues.setPrivacyCentralPolicyUrl(androidURLs.getPrivacyCentral());
            CommonUIGlobalValues.setESIMFaqLink(androidURLs.geteSIMFaq());
            CommonUIGlobalValues.setVzSIMKit(androidURLs.getVzSIMKit());
            CommonUIGlobalValues.setTmoSIMKit(androidURLs.getTmoSIMKit());
        } catch (Exception e2) {
            tLogger.add(TAG, " failure", "RemoteConfig setting URLS  ---" + e2);
        }
        try {
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            ApplicationContactNumbers applicationContactNumbers = mapper.readValue(mFirebaseRemoteConfig.getString("application_contact_numbers"), ApplicationContactNumbers.class);
            CommonUIGlobalValues.setPhoneProtectionServicePhoneNumber(applicationContactNumbers.getPhoneProtectionService());
            CommonUIGlobalValues.setCustomerServicePhoneNumber(applicationContactNumbers.getCustomerService());
        } catch (Exception e2) {
            tLogger.add(TAG, " failure", "RemoteConfig get application Contact Numbers  ---" + e2);
        }
        try {
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            AndroidVersions androidVersions = mapper.readValue(mFirebaseRemoteConfig.getString("android_versions"), AndroidVersions.class);
            CommonUIGlobalValues.setAndroidMinimumVersion(androidVersions.getMinimumRequiredVersion());
            // The suggested version and its stored copy only move upward; when a higher version
            // arrives, the do-not-ask flag is cleared so the update prompt can show again. The
            // minimum version is always overwritten.
            if (CommonUIGlobalValues.getAndroidLastSuggestedVersion() < androidVersions.getSuggestedVersion()) {
                CommonUIGlobalValues.setAndroidSuggestedVersion(androidVersions.getSuggestedVersion());
                CommonUIGlobalValues.setAndroidLastSuggestedVersion(androidVersions.getSuggestedVersion());
                CommonUIGlobalValues.setDoNotAskMeAgainCheckBox(false);
            }
        } catch (Exception e2) {
            tLogger.add(TAG, " failure", "RemoteConfig get android versions  ---" + e2);
        }
        try {
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            SecurityInfo securityInfo = mapper.readValue(mFirebaseRemoteConfig.getString("security_info"), SecurityInfo.class);
            CommonUIGlobalValues.setFCMSalt(securityInfo.getFcmSalt());

        } catch (Exception e2) {
            tLogger.add(TAG, " failure", "RemoteConfig get rsaKeyPair  ---" + e2);
        }
        try {
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            ScriptsParameters scriptParams = mapper.readValue(mFirebaseRemoteConfig.getString("scripts"), ScriptsParameters.class);
            CommonUIGlobalValues.setAutoRefillDisclosure(scriptParams.getAutoRefillDisclosure());
        } catch (Exception e2) {
            tLogger.add(TAG, " failure", "RemoteConfig get rsaKeyPair  ---" + e2);
        }
    }

    /**
     * Formats the terms text for planCode from an HTML resource, then underlines and colours from
     * the word "Terms" up to but not including the last character. Text without "Terms" gives a
     * start of -1, and setSpan then throws.
     */
    public static SpannableString getFormattedTextWithLink(Context context, String planCode) {
        String tncLink;
        String planChargesLink;
        planChargesLink = String.format(Locale.US, context.getString(R.string.bb_termsConditions), planCode.toUpperCase(Locale.US));
        tncLink = fromHtml(planChargesLink).toString();
        SpannableString planChargesSpannableText = new SpannableString(tncLink);
        int tncStringStart = tncLink.indexOf("Terms");
        int tncStringEnd = tncLink.length() - 1;
        planChargesSpannableText.setSpan(new UnderlineSpan(), tncStringStart, tncStringEnd, 0);
        planChargesSpannableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimaryDark)), tncStringStart, tncStringEnd, 0);
        return planChargesSpannableText;
    }

    /**
     * Shows the balance card with a current plan and a collapsible reserve plan, both read from
     * the same RelatedService. It sets the title and date, fills both halves, wires the show-more
     * toggle and accessibility expansion, and then builds one spoken description of the whole card
     * from the texts just set.
     */
    public static void setBalanceForUnlAndPayGo(LinearLayout parentUsageLayout, NestedScrollView parentSc, RelatedService currentPlan, Context context, String asOfUsageDate, boolean isMultiLine) {
        parentUsageLayout.setVisibility(View.VISIBLE);
        View reservePlanBal = parentUsageLayout.findViewById(R.id.reserve_plan_details);
        TextView showMore = parentUsageLayout.findViewById(R.id.current_plan_show_more);

        TextView currentDataDesc = parentUsageLayout.findViewById(R.id.current_plan_data_usage_des_text);
        TextView reserveDataDesc = parentUsageLayout.findViewById(R.id.reserve_plan_data_usage_des_text);
        TextView serviceEndDate = parentUsageLayout.findViewById(R.id.current_plan_service_end_date);

        // current plan
        TextView currentDataVal = parentUsageLayout.findViewById(R.id.current_plan_data_usage_text);
        TextView currentTextVal = parentUsageLayout.findViewById(R.id.current_plan_text_usage_text);
        TextView currentMinVal = parentUsageLayout.findViewById(R.id.current_plan_minute_usage_text);

        // reserve plan
        TextView reserveDataVal = parentUsageLayout.findViewById(R.id.reserve_plan_data_usage_text);
        TextView reserveTextVal = parentUsageLayout.findViewById(R.id.reserve_plan_text_usage_text);
        TextView reserveMinVal = parentUsageLayout.findViewById(R.id.reserve_plan_minute_usage_text);

        TextView title = parentUsageLayout.findViewById(R.id.data_title);
        TextView date = parentUsageLayout.findViewById(R.id.as_of_date);
        title.setText(context.getResources().getString(R.string.label_balance_summary));
        date.setText(context.getResources().getString(R.string.as_of_text_small).concat(asOfUsageDate));

        // The current plan reads the UNL_* keys and its expiry from UNL_PLAN_EXPIRATION_DATE; the
        // reserve plan reads DATA_BALANCE, VOICE_BALANCE and TEXT_BALANCE and has no expiry.
        setParamsForPlan(currentPlan, context, currentDataVal, currentTextVal, currentMinVal, currentDataDesc, true, serviceEndDate, "UNL_PLAN_EXPIRATION_DATE");
        setParamsForPlan(currentPlan, context, reserveDataVal, reserveTextVal, reserveMinVal, reserveDataDesc, false, null, null);
        // Both setParamsForPlan calls must run before the description below, which reads back the
        // text and unit strings they set.
        setupAnimation(parentUsageLayout, parentSc, reservePlanBal, showMore, context, isMultiLine);


        try {
            // The spoken order is data, minutes, texts, and each value shown as the short
            // unlimited text is spoken as the full unlimited word.
            final TextView[] currentPlanScFields = {currentDataVal, currentMinVal, currentTextVal};
            int[] currentplanSccDesc = {R.id.current_plan_data_usage_des_text,
                    R.id.current_plan_minute_usage_des_text,
                    R.id.current_plan_text_usage_des_text};
            // now getting the string
            StringBuilder stringBuilder = new StringBuilder();
            String getUnlStrVal = context.getString(R.string.unlimited_small);
            // The spoken unit comes from comparing the description text with the GB string that
            // setParamsForPlan may have set; anything else is spoken as megabytes.
            String val = context.getString(currentDataDesc.getText().toString().equals(context.getString(R.string.data_balance_gb)) ? R.string.data_balance_gigabyte : R.string.data_balance_megabyte);
            stringBuilder.append(title.getText().toString()).append(" ").append(context.getString(R.string.current_plan)).append(" ").append(context.getString(R.string.balance)).append(" ").append(date.getText().toString()).append(" ");
            for (int i = 0; i < currentPlanScFields.length; i++) {
                if (i == 0)
                    stringBuilder.append(currentPlanScFields[i].getText().equals(getUnlStrVal) ? context.getString(R.string.unlimited) : currentPlanScFields[i].getText()).append(val);
                else
                    stringBuilder.append(currentPlanScFields[i].getText().equals(getUnlStrVal) ? context.getString(R.string.unlimited) : currentPlanScFields[i].getText()).append(((TextView) parentUsageLayout.findViewById(currentplanSccDesc[i])).getText());
            }
            stringBuilder.append(context.getString(R.string.current_plan)).append(" ").append(serviceEndDate.getText().toString()).append(" ").append(context.getString(R.string.unl_plan_disclaimer_text)).append(" ");

            stringBuilder.append(context.getString(R.string.label_reserved_plan)).append(context.getString(R.string.balance));
            final TextView[] reservePlanScFields = {reserveDataVal, reserveMinVal, reserveTextVal};
            int[] reservePlanScDesc = {R.id.reserve_plan_data_usage_des_text,
                    R.id.reserve_plan_minute_usage_des_text,
                    R.id.reserve_plan_text_usage_des_text};
            val = context.getString(reserveDataDesc.getText().toString().equals(context.getString(R.string.data_balance_gb))
                    ? R.string.data_balance_gigabyte : R.string.data_balance_megabyte);
            for (int i = 0; i < reservePlanScFields.length; i++) {
                if (i == 0) {
                    stringBuilder.append(reservePlanScFields[i].getText().equals(getUnlStrVal) ? context.getString(R.string.unlimited) : reservePlanScFields[i].getText()).append(" ").append(val);
                } else {
                    stringBuilder.append(" ").append(reservePlanScFields[i].getText().equals(getUnlStrVal) ? context.getString(R.string.unlimited) : reservePlanScFields[i].getText()).append(" ").append(((TextView) parentUsageLayout.findViewById(reservePlanScDesc[i])).getText());
                }
            }
            stringBuilder.append(" ").append(context.getString(R.string.reserve_plan_disclaimer_text));

            // Any failure while building this description is swallowed and leaves the layout's
            // content description unchanged.
            parentUsageLayout.setContentDescription(stringBuilder.toString());
            View currentPlanDateLayout = parentUsageLayout.findViewById(R.id.current_plan_date_layout);
            currentPlanDateLayout.setContentDescription(context.getString(R.string.label_current_plan) + " " + date.getText());
        } catch (Exception e) {
        }
    }

    /**
     * Wires the show-more toggle and the reserve details panel. The toggle's tag records whether
     * the label reads show more or show less, while the panel's own visibility decides whether a
     * click expands or collapses. Accessibility focus on the whole layout expands the panel and
     * losing it collapses it.
     */
    private static void setupAnimation(LinearLayout usageLayout, NestedScrollView parentSc, final View reservePlanDetails, final TextView showMore, final Context context, final boolean isMultiLine) {
        // The tag holds the string resource id of the current label; onAnimationEnd compares it
        // with R.string.show_less to decide which way to flip.
        showMore.setTag(R.string.show_more);
        // On single-line accounts the toggle is hidden from screen readers; the layout's
        // accessibility delegate below still expands and collapses the panel.
        if (!isMultiLine)
            showMore.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        showMore.setContentDescription(context.getResources().getString(R.string.show_more).concat(" ").concat(context.getString(R.string.collapsed)));
        showMore.setOnClickListener(view -> {
            Callback.onClick_enter(view);
            try {
                // The toggle fades out over 200 ms and its label, tag and description flip when
                // that fade ends; it reappears at full opacity only when the 500 ms panel
                // animation ends.
                showMore.animate().alpha(0f).setInterpolator(new AccelerateInterpolator()).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (showMore.getTag().equals(R.string.show_less)) {
                            showMore.setText(R.string.show_more);
                            showMore.setTag(R.string.show_more);
                            showMore.setContentDescription(context.getResources().getString(R.string.show_more).concat(" ").concat(context.getString(R.string.collapsed)));
                        } else {
                            showMore.setText(R.string.show_less);
                            showMore.setTag(R.string.show_less);
                            showMore.setContentDescription(context.getResources().getString(R.string.show_less).concat(" ").concat(context.getString(R.string.expanded)));
                        }
                    }
                });
                // The panel's current visibility, not the tag, decides the direction of this
                // click.
                if (reservePlanDetails.getVisibility() == View.VISIBLE) {
                    reservePlanDetails.setAlpha(1f);
                    usageLayout.findViewById(R.id.reserve_plan_details).animate().alpha(0f).setInterpolator(new AccelerateInterpolator()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            reservePlanDetails.setVisibility(View.GONE);
                            showMore.setAlpha(1f);
                            showMore.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // Alpha is set to 0 before making the panel visible so it fades in from
                    // transparent rather than flashing at full opacity.
                    reservePlanDetails.setAlpha(0f);
                    reservePlanDetails.setVisibility(View.VISIBLE);
                    usageLayout.findViewById(R.id.reserve_plan_details).animate().alpha(1f).setInterpolator(new AccelerateInterpolator()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            reservePlanDetails.setVisibility(View.VISIBLE);
                            showMore.setAlpha(1f);
                            showMore.setVisibility(View.VISIBLE);
                            try {
                                // After expanding, scrolls down by the panel's height so the
                                // revealed content comes into view; without a scroll view nothing
                                // scrolls, and errors are ignored.
                                if (parentSc != null)//reset scroll if user clicks till the end later.
                                    parentSc.scrollBy(0, reservePlanDetails.getHeight());
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            } finally {
                Callback.onClick_exit();
            }

        });

        // Replaces any existing accessibility delegate on the layout. Gaining accessibility focus
        // expands the panel and clearing it collapses it, and both update the toggle's label and
        // tag but not its content description.
        ViewCompat.setAccessibilityDelegate(usageLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                switch (event.getEventType()) {
                    case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED:
                        try {
                            reservePlanDetails.setAlpha(0f);
                            reservePlanDetails.setVisibility(View.VISIBLE);

                            usageLayout.findViewById(R.id.reserve_plan_details).animate().alpha(1f).setInterpolator(new AccelerateInterpolator()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    reservePlanDetails.setVisibility(View.VISIBLE);
                                    showMore.setAlpha(1f);
                                    showMore.setVisibility(View.VISIBLE);
                                    showMore.setText(R.string.show_less);
                                    showMore.setTag(R.string.show_less);
                                    try {
                                        if (parentSc != null)//reset scroll if user clicks till the end later.
                                            parentSc.scrollBy(0, reservePlanDetails.getHeight());
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                        break;
                    case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED:
                        try {
                            reservePlanDetails.setAlpha(1f);
                            usageLayout.findViewById(R.id.reserve_plan_details).animate().alpha(0f).setInterpolator(new AccelerateInterpolator()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    reservePlanDetails.setVisibility(View.GONE);
                                    showMore.setAlpha(1f);
                                    showMore.setVisibility(View.VISIBLE);
                                    showMore.setText(R.string.show_more);
                                    showMore.setTag(R.string.show_more);
                                }
                            });
                        } catch (Exception ex) {
                        }
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Fills up to three value views and one unit description for a plan. isUnl picks the key set:
     * UNL_DATA_BALANCE, UNL_VOICE_BALANCE, UNL_TEXT_BALANCE and the expiry key getKey, or
     * DATA_BALANCE, VOICE_BALANCE and TEXT_BALANCE with no expiry. A null view skips both reading
     * and writing its value, and a repeated key keeps its last value.
     */
    private static void setParamsForPlan(RelatedService currentPlan, Context context, TextView currentDataVal, TextView currentTextVal, TextView currentMinVal, TextView currentDataDesc, boolean isUnl, TextView serviceEndDate, String getKey) {
        String currentPlanDataBal = null, currentPlanMinBal = null, currentPlanTxtBal = null, expirationDate = null;
        List<ServiceCharacteristic> serviceChar = currentPlan.getServiceCharacteristics();
        for (ServiceCharacteristic spec : serviceChar) {
            if (isUnl)
            {
                if (currentDataVal != null) {
                    if ("UNL_DATA_BALANCE".equalsIgnoreCase(spec.getName())) {
                        try {
                            currentPlanDataBal = spec.getValue();
                            if (spec.getValueType().equalsIgnoreCase("bytes")) {
                                currentPlanDataBal = "" + (Double.parseDouble(currentPlanDataBal)) / 1.048576E06;
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
                if (currentMinVal != null)
                    if ("UNL_VOICE_BALANCE".equalsIgnoreCase(spec.getName())) {
                        try {
                            currentPlanMinBal = spec.getValue();
                        } catch (Exception ex) {
                        }
                    }
                if (currentTextVal != null)
                    if ("UNL_TEXT_BALANCE".equalsIgnoreCase(spec.getName())) {
                        try {
                            currentPlanTxtBal = spec.getValue();
                        } catch (Exception ex) {
                        }
                    }
                if (getKey != null)
                    if (getKey.equalsIgnoreCase(spec.getName())) {
                        expirationDate = "";
                        try {
                            expirationDate = spec.getValue();
                        } catch (Exception ex) {
                        }
                    }

            } else {
                if (currentDataVal != null)
                    if ("DATA_BALANCE".equalsIgnoreCase(spec.getName())) {
                        try {
                            currentPlanDataBal = spec.getValue();

                            if (spec.getValueType().equalsIgnoreCase("bytes")) {
                                currentPlanDataBal = "" + (Double.parseDouble(currentPlanDataBal)) / 1.048576E06;
                            }
                        } catch (Exception ex) {
                        }
                    }
                if (currentMinVal != null)
                    if ("VOICE_BALANCE".equalsIgnoreCase(spec.getName())) {
                        try {
                            currentPlanMinBal = spec.getValue();
                        } catch (Exception ex) {
                        }
                    }
                if (currentTextVal != null)
                    if ("TEXT_BALANCE".equalsIgnoreCase(spec.getName())) {
                        try {
                            currentPlanTxtBal = spec.getValue();
                        } catch (Exception ex) {
                        }
                    }
            }
        }

        try {

            if (currentDataVal != null) {
                // A missing value shows 0 rather than the "---" used by updateDeviceUsages.
                if (currentPlanDataBal == null) {
                    currentDataVal.setText("0");
                    currentDataVal.setVisibility(View.VISIBLE);
                } else {
                    currentDataVal.setVisibility(View.VISIBLE);
                    if (!currentPlanDataBal.equals("" + UBIRetryJobIntentService.UNLIMITED_DATA)) {
                        // 1024 MB or more is shown in GB: 3072 MB gives 3 and 1536 MB gives 1.50,
                        // with the description set to the GB string. A value equal to the
                        // UNLIMITED_DATA text shows the short unlimited word instead.
                        if (Float.parseFloat(currentPlanDataBal) >= 1024) {
                            String GbForDisplay = formatDecimalValue(Double.valueOf(currentPlanDataBal) / 1024);
                            double displayvalue = Double.valueOf(GbForDisplay);
                            if (displayvalue % 1 == 0) {
                                currentDataVal.setText(String.valueOf((int) displayvalue));
                            } else {
                                currentDataVal.setText(formatDecimalValue(displayvalue));
                            }
                            currentDataDesc.setText(R.string.data_balance_gb);
                        } else if (Float.parseFloat(currentPlanDataBal) < 1024) {
                            currentDataVal.setText(formatDecimalValue(Double.parseDouble(currentPlanDataBal)));
                            currentDataDesc.setText(R.string.data_balance_mb);
                        }
                    } else {
                        currentDataVal.setText(context.getResources().getString(R.string.unlimited_small));
                    }
                }
            }

            if (currentTextVal != null) {
                if (currentPlanTxtBal == null) {
                    currentTextVal.setText("0");
                    currentTextVal.setVisibility(View.VISIBLE);
                } else {
                    currentTextVal.setVisibility(View.VISIBLE);
                    long formatedBalance = (long) Double.parseDouble(currentPlanTxtBal);
                    // Balances are truncated to whole numbers; texts at or above 99999 and minutes
                    // at or above 50000 show the short unlimited text.
                    if (formatedBalance < Long.parseLong("99999")) {
                        currentTextVal.setText(String.valueOf(formatedBalance));
                    } else {
                        currentTextVal.setText(context.getResources().getString(R.string.unlimited_small));
                    }
                }
            }

            if (currentMinVal != null) {

                if (currentPlanMinBal == null) {
                    currentMinVal.setText("0");
                    currentMinVal.setVisibility(View.VISIBLE);
                } else {
                    currentMinVal.setVisibility(View.VISIBLE);
                    long formatedBalance = (long) Double.parseDouble(currentPlanMinBal);
                    if (formatedBalance < Long.parseLong("50000")) {
                        currentMinVal.setText(String.valueOf(formatedBalance));
                    } else {
                        currentMinVal.setText(context.getResources().getString(R.string.unlimited_small));
                    }
                }
            }


            // The expiry line is only written for the UNL key set and only when both the value and
            // the target view exist; the raw value follows the expiration label unformatted.
            if (isUnl && expirationDate != null && serviceEndDate != null) {
                String expirationLabel = context.getString(R.string.expiration_date);
                expirationLabel = expirationLabel.concat(" ").concat(expirationDate);
                serviceEndDate.setText(expirationLabel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant of setBalanceForUnlAndPayGo for a plan with carried-over data. The current plan
     * shows data, texts and minutes, while the collapsible section shows only the carryover data
     * balance and its expiry. The same toggle and accessibility wiring applies, and the spoken
     * description is built from the texts once both halves are filled.
     */
    public static void setBalanceTfPlanWithDataCarryover(LinearLayout parentUsageLayout, NestedScrollView parentSc, RelatedService currentPlan, Context context, String asOfUsageDate, boolean isMultiLine) {
        parentUsageLayout.setVisibility(View.VISIBLE);
        View reservePlanBal = parentUsageLayout.findViewById(R.id.reserve_plan_details);
        TextView showMore = parentUsageLayout.findViewById(R.id.current_plan_show_more);

        TextView serviceEndDate = parentUsageLayout.findViewById(R.id.current_plan_service_end_date);
        TextView currentDataVal = parentUsageLayout.findViewById(R.id.current_plan_data_usage_text);
        TextView currentTextVal = parentUsageLayout.findViewById(R.id.current_plan_text_usage_text);
        TextView currentMinVal = parentUsageLayout.findViewById(R.id.current_plan_minute_usage_text);
        TextView reserveDataVal = parentUsageLayout.findViewById(R.id.reserve_plan_data_usage_text);
        TextView reserveDataValDesc = parentUsageLayout.findViewById(R.id.reserve_plan_data_usage_des_text);
        TextView currentDataValDesc = parentUsageLayout.findViewById(R.id.current_plan_data_usage_des_text);


        TextView title = parentUsageLayout.findViewById(R.id.data_title);
        TextView date = parentUsageLayout.findViewById(R.id.as_of_date);
        title.setText(context.getResources().getString(R.string.label_balance_summary));
        date.setText(context.getResources().getString(R.string.as_of_text_small).concat(asOfUsageDate));

        // The roles are swapped compared with setBalanceForUnlAndPayGo. The current plan reads the
        // plain keys, and the second call fills only the carryover data value from
        // UNL_DATA_BALANCE, with its expiry from UNL_DATA_EXPIRATION_DATE; text and minutes are
        // passed as null, so those are skipped.
        setParamsForPlan(currentPlan, context, currentDataVal, currentTextVal, currentMinVal, currentDataValDesc, false, null, null);
        setParamsForPlan(currentPlan, context, reserveDataVal, null, null, reserveDataValDesc, true, serviceEndDate, "UNL_DATA_EXPIRATION_DATE");

        setupAnimation(parentUsageLayout, parentSc, reservePlanBal, showMore, context, isMultiLine);

        try {
            final TextView[] currentPlanScFields = {currentDataVal, currentMinVal, currentTextVal};
            int[] currentplanSccDesc = {R.id.current_plan_data_usage_des_text,
                    R.id.current_plan_minute_usage_des_text,
                    R.id.current_plan_text_usage_des_text};
            // now getting the string
            StringBuilder stringBuilder = new StringBuilder();

            String getUnlStrVal = context.getString(R.string.unlimited_small);
            String val = context.getString(currentDataValDesc.getText().toString().equals(context.getString(R.string.data_balance_gb))
                    ? R.string.data_balance_gigabyte : R.string.data_balance_megabyte);
            stringBuilder.append(title.getText().toString()).append(" ").append(context.getString(R.string.current_plan)).append(" ").append(context.getString(R.string.balance)).append(" ").append(date.getText().toString()).append(" ");
            for (int i = 0; i < currentPlanScFields.length; i++) {
                if (i == 0)
                    stringBuilder.append(currentPlanScFields[i].getText().equals(getUnlStrVal) ? context.getString(R.string.unlimited) : currentPlanScFields[i].getText()).append(" ").append(val);
                else
                    stringBuilder.append(" ").append(currentPlanScFields[i].getText().equals(getUnlStrVal) ? context.getString(R.string.unlimited) : currentPlanScFields[i].getText()).append(" ").append(((TextView) parentUsageLayout.findViewById(currentplanSccDesc[i])).getText());
            }

            // The carryover part of the description is the label and balance word, then value,
            // unit, expiry text and the reserve disclaimer.
            stringBuilder.append(context.getString(R.string.label_data_carryover)).append(context.getString(R.string.balance));

            val = context.getString(reserveDataValDesc.getText().toString().equals(context.getString(R.string.data_balance_gb))
                    ? R.string.data_balance_gigabyte : R.string.data_balance_megabyte);
            stringBuilder.append(reserveDataVal.getText().equals(getUnlStrVal) ? context.getString(R.string.unlimited) : reserveDataVal.getText()).append(val).append(" ").append(serviceEndDate.getText().toString()).append(" ").append(context.getString(R.string.reserve_plan_disclaimer_text));

            parentUsageLayout.setContentDescription(stringBuilder.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Simplest balance card: only the current plan from the UNL_* keys, with no reserve section,
     * no expiry line and no toggle. The spoken description lists data, minutes and texts followed
     * by the unlimited-plan disclaimer, and failures while building it are swallowed.
     */
    public static void setBalanceforTfUnlPlan(LinearLayout parentUsageLayout, RelatedService currentPlan, Context context, String asOfUsageDate) {
        parentUsageLayout.setVisibility(View.VISIBLE);


        TextView currentDataVal = parentUsageLayout.findViewById(R.id.current_plan_data_usage_text);
        TextView currentTextVal = parentUsageLayout.findViewById(R.id.current_plan_text_usage_text);
        TextView currentMinVal = parentUsageLayout.findViewById(R.id.current_plan_minute_usage_text);
        TextView currentDataValDesc = parentUsageLayout.findViewById(R.id.current_plan_data_usage_des_text);

        TextView title = parentUsageLayout.findViewById(R.id.data_title);
        TextView date = parentUsageLayout.findViewById(R.id.as_of_date);
        title.setText(context.getResources().getString(R.string.label_balance_summary));
        date.setText(context.getResources().getString(R.string.as_of_text_small).concat(asOfUsageDate));

        setParamsForPlan(currentPlan, context, currentDataVal, currentTextVal, currentMinVal, currentDataValDesc, true, null, null);
        try {
            StringBuilder stringBuilder = new StringBuilder();

            String getUnlStrVal = context.getString(R.string.unlimited_small);
            String val = context.getString(currentDataValDesc.getText().toString().equals(context.getString(R.string.data_balance_gb))
                    ? R.string.data_balance_gigabyte : R.string.data_balance_megabyte);
            stringBuilder.append(title.getText().toString()).append(" ").append(context.getString(R.string.current_plan)).append(" ").append(context.getString(R.string.balance)).append(" ").append(date.getText().toString()).append(" ");

            final TextView[] currentPlanScFields = {currentDataVal, currentMinVal, currentTextVal};
            int[] currentplanSccDesc = {R.id.current_plan_data_usage_des_text,
                    R.id.current_plan_minute_usage_des_text,
                    R.id.current_plan_text_usage_des_text};
            for (int i = 0; i < currentPlanScFields.length; i++) {
                if (i == 0)
                    stringBuilder.append(currentPlanScFields[i].getText().equals(getUnlStrVal) ? context.getString(R.string.unlimited) : currentPlanScFields[i].getText()).append(val);
                else
                    stringBuilder.append(" ").append(currentPlanScFields[i].getText().equals(getUnlStrVal) ? context.getString(R.string.unlimited) : currentPlanScFields[i].getText()).append(" ").append(((TextView) parentUsageLayout.findViewById(currentplanSccDesc[i])).getText());
            }

            parentUsageLayout.setContentDescription(stringBuilder.append(" ").append(context.getResources().getString(R.string.unl_plan_disclaimer_text)).toString());
        } catch (Exception e) {

        }


    }

    /**
     * Returns -1 for a null context or an empty type. Visa, Mastercard and Discover are matched
     * against localised card names and the two wallets by fixed text, all ignoring case. Any
     * unrecognised type falls through to ic_amex_icon.
     */
    public static int getPaymentMethodIcon(Context context, String type) {
        if (context == null || TextUtils.isEmpty(type))
            return -1;

        if (type.equalsIgnoreCase(context.getString(R.string.visa_new)))
            return R.drawable.ic_visa_icon;
        else if (type.equalsIgnoreCase(context.getString(R.string.master_card_full_name)))
            return R.drawable.ic_mastercard_icon;
        else if (type.equalsIgnoreCase(context.getString(R.string.discover)))
            return R.drawable.ic_discover;
        else if (type.equalsIgnoreCase("PayPal"))
            return R.drawable.ic_paypal_card;
        else if (type.equalsIgnoreCase("Venmo"))
            return R.drawable.ic_venmo_icon;
        else
            return R.drawable.ic_amex_icon;
    }

    /**
     * Masks the local part of an email when shouldMask is set. The regex keeps the first two
     * characters and turns each later character before the @ into *, then the first four
     * characters are kept and the @ and domain are added back, so the local part abcdef becomes
     * ab**. Results longer than 20 characters are cut to 20 plus "...". Input without an @ makes
     * substring throw, and the unchanged email is returned.
     */
    public static String getShortEmail(String email, Boolean shouldMask) {
        String maskedEmail = "";
        try {
            int indexAt = email.indexOf("@");
            String atSymbolAndDomain = email.substring(indexAt);
            maskedEmail = shouldMask ? email.replaceAll("(^[^@]{2}|(?!^)\\G)[^@]", "$1*").substring(0, 4) + atSymbolAndDomain : email;
            if (maskedEmail.length() > 20) {
                return maskedEmail.substring(0, 20) + "...";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return email;
        }
        return maskedEmail;
    }

    /**
     * With masking on, every character after the first two becomes *, and the first four
     * characters are kept, so a name like abcdef gives ab**. Names shorter than four characters
     * make substring throw and are returned unmasked; a null shouldMask throws before the try.
     */
    public static String getVenmoShortName(String name, Boolean shouldMask) {
        String maskedEmail = "";
        try {
            maskedEmail = shouldMask ? name.replaceAll("(?<=..).", "*").substring(0, 4) : name;
        } catch (Exception ex) {
            ex.printStackTrace();
            return name;
        }
        return maskedEmail;
    }

    /**
     * Builds a new ordered list: default entries first, then card entries not already added, then
     * digital wallets not already added, with PayPal kept only when isPaypal is set and Venmo only
     * when isVenmo is set. The predicates check sortedAPIData as it is being built, so the order
     * of the three addAll calls is what stops duplicates. Wallets with any other service are
     * dropped.
     */
    public static List<PaymentMethod_ListEntry> sortPaymentMethodList(final boolean isPaypal,
                                                                      final boolean isVenmo,
                                                                      List<PaymentMethod_ListEntry> filteredListOfAPIData) {
        List<PaymentMethod_ListEntry> sortedAPIData = new ArrayList<>();
        CollectionsUtils.Predicate<PaymentMethod_ListEntry> defaultCard = PaymentMethod_ListEntry::isDefault;

        // A default card is already in sortedAPIData when this runs, so it is not added twice.
        CollectionsUtils.Predicate<PaymentMethod_ListEntry> otherCards = type ->
                type.getPaymentMethodCC() != null && !sortedAPIData.contains(type);

        CollectionsUtils.Predicate<PaymentMethod_ListEntry> digitalWallet = type -> {
            boolean showDigitalWallet = false;
            // Only entries without card details but with wallet details qualify; the wallet
            // service is compared ignoring case.
            if (type.getPaymentMethodCC() == null && type.getPaymentMethodDW() != null && !sortedAPIData.contains(type)) {
                if (type.getPaymentMethodDW().getService().equalsIgnoreCase(DigitalWallet.SERVICE_PAYPAL))
                    return isPaypal;
                else if (type.getPaymentMethodDW().getService().equalsIgnoreCase(DigitalWallet.SERVICE_VENMO))
                    return isVenmo;
            }
            return showDigitalWallet;
        };

        sortedAPIData.addAll(CollectionsUtils.filter(filteredListOfAPIData, defaultCard));
        sortedAPIData.addAll(CollectionsUtils.filter(filteredListOfAPIData, otherCards));
        sortedAPIData.addAll(CollectionsUtils.filter(filteredListOfAPIData, digitalWallet));

        return sortedAPIData;
    }

    public static ArrayList retrieveLinksFromString(String pmDisclaimers) {
        ArrayList linArray = new ArrayList();
        Pattern pattern = Pattern.compile("\\(?\\b(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
        Matcher matcher = pattern.matcher(pmDisclaimers);
        while (matcher.find()) {
            String urlFinal = matcher.group();
            char[] characters = urlFinal.toCharArray();
            // The pattern allows an optional opening parenthesis and parentheses inside the match,
            // so a fully wrapped link comes out with both brackets and is trimmed by one character
            // at each end.
            if (urlFinal.startsWith("(") && urlFinal.endsWith(")")) {
                characters = urlFinal.toCharArray();
                char[] finalCharac = new char[characters.length - 2];
                System.arraycopy(characters, 1, finalCharac, 0, characters.length - 2);
                urlFinal = new String(finalCharac);
                System.out.println("Finally Url =" + finalCharac.toString());
            }
            System.out.println("...Url..." + urlFinal);
            linArray.add(urlFinal);
        }


        return linArray;
    }

    // Appends the salt when present and returns the SHA-256 digest as hex.
    public static String hashSHA256(String string, String fcmSalt) {
        // A null salt throws; an empty salt hashes the string alone.
        String saltString = string;
        if (!fcmSalt.isEmpty())
            saltString += fcmSalt;

        String SHAString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The string is encoded as US-ASCII, one byte per character, so the string length
            // passed as the byte count always matches the encoded array.
            md.update(saltString.getBytes(Charset.forName("US-ASCII")), 0, saltString.length());
            byte[] encryptedBytes = md.digest();
            BigInteger bigInt = new BigInteger(1, encryptedBytes);
            // BigInteger drops leading zero bytes, so the width, 64 hex digits for the 32-byte
            // digest, pads them back with zeros; the signum of 1 keeps the number positive.
            int sizeOfBigInt = encryptedBytes.length * 2;
            SHAString = String.format("%0" + sizeOfBigInt + "x", bigInt);
        } catch (NoSuchAlgorithmException ne) {

        }
        return SHAString;
    }

    public static boolean isAccessibilityEnabled(Context context) {

        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // The system service is read without a null check, so a context that cannot supply it
        // throws.
        return am.isEnabled();

    }

    /**
     * Parses jsonDate with the given pattern as GMT-04:00 time. It works out the device's current
     * offset from UTC as +HH:MM or -HH:MM and sets it on the parser. The returned text comes from
     * a new formatter in the default time zone and locale, as MM/dd/yyyy hh:mm aa followed by two
     * spaces. A parse failure is rethrown as RuntimeException.
     */
    public static String getDate(String pattern, String jsonDate) {
        SimpleDateFormat sim = new SimpleDateFormat(pattern);
        sim.setTimeZone(TimeZone.getTimeZone("GMT-04:00"));
        Date settleDate;
        try {
            settleDate = sim.parse(jsonDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar
                .getInstance(tz);
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
        // The offset is split into hours and minutes from milliseconds: -18000000 ms gives 05:00,
        // to which a minus sign is added.
        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        offset = (offsetInMillis >= 0 ? "+" : "-") + offset;

        sim.setTimeZone(TimeZone.getTimeZone("GMT" + offset));
        return new SimpleDateFormat("MM/dd/yyyy hh:mm aa  ")
                .format(settleDate);
    }

    /**
     * Rewrites MM/dd/yyyy hh:mm aa as dd MMMM yyyy hh:mm aa, so the month is spelled out for
     * screen readers. Trailing text such as getDate's two spaces is ignored by parse, and
     * unparseable input gives an empty string.
     */
    public static String getDateForAccessibility(String date) {
        String finalDate;
        SimpleDateFormat sim = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
        DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy hh:mm aa");
        try {
            finalDate = dateFormat.format(sim.parse(date));
        } catch (ParseException pex) {
            finalDate = "";
            pex.printStackTrace();
        }
        return finalDate;
    }

    /**
     * Waits 500 ms on the calling thread's looper before sending a focus event to the view, so the
     * view can finish laying out first. Nothing is sent when accessibility is off or the view is
     * null. Creating the Handler needs a looper, and the catch handles the case where there is
     * none.
     */
    public static void setAccessiblityFocus(Context context, View view) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null == context)
                        return;
                    AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (am.isEnabled() && view != null) {
                        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }
            }, 500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the characters from startIndex up to endIndex open urlToRedirect when tapped, via a
     * ClickableSpan and LinkMovementMethod. While accessibility is enabled, a click on the whole
     * view opens the same URL, so screen-reader users can follow the link without reaching the
     * span. The indices must lie within originalTextValue or setSpan throws.
     */
    public static void setSpannableTextAndClick(TextView textView, Context context, String originalTextValue, String urlToRedirect, int startIndex, int endIndex, String contentDescription) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(originalTextValue, TextView.BufferType.SPANNABLE);

        Spannable mySpannable = (Spannable) textView.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                redirectToSite(urlToRedirect, context);
            }
        };

        mySpannable.setSpan(myClickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setContentDescription(contentDescription);
        // Callback.onClick_enter and onClick_exit bracket the handler, and the finally block makes
        // sure the exit call runs even if opening the URL throws.
        textView.setOnClickListener(v -> {
            Callback.onClick_enter(v);
            try {
                if (isAccessibilityEnabled(context)) {
                    redirectToSite(urlToRedirect, context);
                }
            } finally {
                Callback.onClick_exit();
            }
        });
    }

    /**
     * Opens the URL with ACTION_VIEW in whatever app handles it. There is no catch here, so a
     * missing handler throws ActivityNotFoundException, and a non-activity context needs its own
     * new-task flag.
     */
    public static void redirectToSite(String urlToBeRedirect, Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(urlToBeRedirect));
        context.startActivity(i);
    }

    /**
     * Puts a space after every character so each digit is read separately: "123" becomes "1 2 3 "
     * with a trailing space, and an empty string stays empty.
     */
    public static String getSpacedNumber(String phoneNumber) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int index = 0; index < phoneNumber.length(); index++) {
            stringBuilder.append(phoneNumber.charAt(index)).append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Spaces are removed before checking that every remaining character is a digit. Null, empty
     * and spaces-only input all return true, and any other character returns false at once.
     */
    public static boolean isStringWithNumbers(String val) {
        boolean isStringWithNumbers = true;
        if (val != null) {
            val = val.replaceAll(" ", "");
            for (int i = 0; i < val.length(); i++) {
                if (!Character.isDigit(val.charAt(i))) {
                    isStringWithNumbers = false;
                    break;
                }
            }
        }
        return isStringWithNumbers;
    }

    /**
     * Swaps unit abbreviations for spoken words. Each check starts again from the original value,
     * so a later match replaces an earlier result. Mbps is found anywhere in the text, Ms and GB
     * only at the end. A value with none of these units gives an empty string, for example "25
     * Mbps" gives 25 plus the megabytes text.
     */
    public static String getContentDescForInternetSpeedValue(Context context, String value) {
        String b = "";
        if (value.contains("Mbps")) {
            b = value.replaceAll("Mbps", context.getString(R.string.text_megabytes));
        }
        if (value.endsWith("Ms")) {
            b = value.replaceAll("Ms", context.getString(R.string.text_milliseconds));
        }
        if (value.endsWith("GB")) {
            b = value.replaceAll("GB", context.getString(R.string.text_gigabytes));
        }
        return b;
    }

    /**
     * Loose check: at least one character, an @, at least one character, a dot, and at least one
     * character; a null argument throws.
     */
    public static boolean checkEmailCorrect(String email) {
        Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^.+@.+\\..+$");
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email);
        return matcher.matches();
    }

    /**
     * At least eight characters drawn only from letters, digits and the listed symbols, with at
     * least one lowercase letter, one uppercase letter, one digit and one of those symbols. A
     * password with a space or any other symbol fails.
     */
    public static boolean isValidPassword(String password) {
        String pattern = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[$@$#!%*?&])[A-Za-z\\d$@$#!%*?&]{8,}";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(password);
        return m.matches();
    }

    /**
     * Rejects a number whose characters are all the same, or that has exactly three steps of +1 or
     * exactly three steps of -1 between neighbours. Example: 1234 has three +1 steps and returns
     * false, 1111 returns false, and 1357 returns true. Empty or null input returns true.
     */
    public static boolean checkConsecutiveAndUniqueNumbers(String inputCardNumber) {
        if (!TextUtils.isEmpty(inputCardNumber)) {
            List<Character> listForChar = new ArrayList<>();
            boolean distinct;
            int incrementByOne;
            int decrementByOne;
            for (char character : inputCardNumber.toCharArray()) {
                listForChar.add(character);
            }
            HashSet<Character> uniqueWords = new HashSet<>(listForChar);

            int[] inputInDigits = new int[inputCardNumber.length()];
            for (int index = 0; index < inputCardNumber.length(); index++) {
                // Characters are turned into digit values by subtracting '0'; non-digit characters
                // give other integers, which only affect the step counts.
                inputInDigits[index] = inputCardNumber.charAt(index) - '0';
            }

            //whether complete entered card number has 1 difference with its consecutive next character
            incrementByOne = 0; //12345
            decrementByOne = 0; //86543
            for (int index2 = 0; index2 < inputInDigits.length - 1; index2++) {
                if (inputInDigits[index2 + 1] - inputInDigits[index2] == 1) {
                    incrementByOne++;
                }
                if (inputInDigits[index2] - inputInDigits[index2 + 1] == 1) {
                    decrementByOne++;
                }
            }

            distinct = uniqueWords.size() != 1 &&
                    incrementByOne != 3 && decrementByOne != 3;
            return distinct;
        }
        return true;
    }

    /**
     * True when any of the three listed discounts is present and parses to exactly 0. If a name
     * repeats, the last value wins. A non-numeric value throws NumberFormatException, and each
     * discount's specifications must be non-null.
     */
    public static boolean isACPWithZeroDiscountTotal(ArrayList<Discounts> discounts) {
        boolean returnType = false;
        String ACPDiscount = null;
        String ACPLLDiscount = null;
        String LLDiscount = null;
        for (Discounts discount : discounts) {
            String discountName = discount.getSpecifications().getName();
            String discountValue = discount.getSpecifications().getValue();
            if (discountName.equals("ACP_DISCOUNT")) {
                ACPDiscount = discountValue;
            } else if (discountName.equals("ACP_LIFELINE_DISCOUNT")) {
                ACPLLDiscount = discountValue;
            } else if (discountName.equals("LIFELINE_DISCOUNT")) {
                LLDiscount = discountValue;
            }
        }
        if ((ACPDiscount != null && Double.parseDouble(ACPDiscount) == 0) ||
                (ACPLLDiscount != null && Double.parseDouble(ACPLLDiscount) == 0)||
                (LLDiscount != null && Double.parseDouble(LLDiscount) == 0)) {
            returnType = true;
        }
        return returnType;
    }

    /**
     * Maps three benefit codes, ignoring case, to localised names; any other code gives an empty
     * string, and null throws.
     */
    public static String getBenefitName(Context context, String benefitName) {
        return (benefitName.equalsIgnoreCase("ACP") ? context.getResources().getString(R.string.acp_benefit) :
                (benefitName.equalsIgnoreCase("ACP_LIFELINE") ? context.getResources().getString(R.string.acp_ll_benefit) :
                        benefitName.equalsIgnoreCase("LIFELINE")?context.getResources().getString(R.string.ll_benefit):""));
    }

    /**
     * Picks the zip code in priority order: the account zip code, then the purchase FCC zip code,
     * then the stored FCC zip code while it has not expired, then a fixed fallback. Expiry is
     * worked out before the FCC zip code is read, and isZipCodeExpired may clear stored zip codes
     * first; any expired result routes to the fixed fallback.
     */
    public static String getDefaultZipcode() {
        String zipCodeToUse=CommonUIGlobalValues.getZipcode();
        if(!isNotNullAndNonEmpty(zipCodeToUse)){
            zipCodeToUse=CommonUIGlobalValues.getPurchaseFCCZipCode();
            boolean zipCodeExpired=CommonUIUtilities.isZipCodeExpired();
            String fccZipCode=CommonUIGlobalValues.getFCCZipCode();
            if(!isNotNullAndNonEmpty(zipCodeToUse)){// fall back to the stored FCC zip code, then the default
                if(!zipCodeExpired && isNotNullAndNonEmpty(fccZipCode))
                    zipCodeToUse=fccZipCode;
                else
                    zipCodeToUse= "33178";
            }
        }
        return zipCodeToUse;

    }

    /**
     * Copies every key ending in "Label" with its string value; other keys are skipped. A JSON
     * error is wrapped in RuntimeException, and a null object throws.
     */
    public static HashMap<String,String> getLabelHashmapFromTaxObject(JSONObject taxObject)
    {
        HashMap<String,String> returnHash=new HashMap<>();

        try {
        Iterator<String> keys = taxObject.keys();

        String key;
        while(keys.hasNext()){
            key= keys.next();
            if(key.endsWith("Label")){
                returnHash.put(key,taxObject.getString(key));
            }
        }
        }
        catch (JSONException jsonException) {
            throw new RuntimeException(jsonException);
        }

        return returnHash;
    }

    /**
     * Maps each extension's name to its value; a null list gives an empty map, and a repeated name
     * keeps the last value. Any failure is wrapped in RuntimeException.
     */
    public static HashMap<String,String> getLabelHashmapFromOrderPriceExtension(ArrayList<OrderPriceExtension> orderPriceExtensionList)
    {
        HashMap<String,String> returnHash=new HashMap<>();
        try{
            if(orderPriceExtensionList!=null){
                for(OrderPriceExtension orderPriceExtension:orderPriceExtensionList)
                    returnHash.put(orderPriceExtension.getName(),orderPriceExtension.getValue());
            }
        }catch(Exception e) {
            throw new RuntimeException(e);
        }

        return returnHash;
    }

    /*Description : Fills the broadband facts label from the plan card and the location based fees*/

    public static void setBBFactData( Context context, View broadbandUpdatedFactsScreenView,
                                      FccCardsItem fccCardsItem,
                                       PlanFeesByLocationItem planFeesByLocationItem,
                                      Lablels taxLabels) {
        // Fills the broadband facts card from the plan card, and from the location-based fees and
        // tax labels when those are present. Sections run top to bottom inside one outer try, so a
        // missing section after the charges stops every section below it. Only the charges section
        // has its own try. Link rows open their URLs through redirectToSite.
        try {
            View viewAboveAcpView=broadbandUpdatedFactsScreenView.findViewById(R.id.viewAboveACP1);
            TextView getFccHeading = broadbandUpdatedFactsScreenView.findViewById(R.id.tvFccHeading);
            TextView getBrandHeading = broadbandUpdatedFactsScreenView.findViewById(R.id.tvBrandHeading);
            TextView getPlanHeading = broadbandUpdatedFactsScreenView.findViewById(R.id.tvPlanHeadingimited);
            TextView getMonthlyPlanPriceLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvMonthlyPlanPriceLabel);
            TextView getMonthlyPlanPriceValueStr = broadbandUpdatedFactsScreenView.findViewById(R.id.tvMonthlyPlanPriceValue);
            TextView getPlanDescriptionTxt = broadbandUpdatedFactsScreenView.findViewById(R.id.tvPlanDescription);
            TextView planPriceDescription = broadbandUpdatedFactsScreenView.findViewById(R.id.tvPlanPriceDescription);
            TextView planDescriptionTxt = broadbandUpdatedFactsScreenView.findViewById(R.id.textView9);
            TextView getAdditionalChargesHeading = broadbandUpdatedFactsScreenView.findViewById(R.id.tvAdditionalChargesHeading);
            TextView getProviderMonthlyFeesLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvProviderMonthlyFeesLabel);
            TextView getProviderMonthlyFeesValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvProviderMonthlyFeesValue);
            TextView getOneTimeFeesSubHeading = broadbandUpdatedFactsScreenView.findViewById(R.id.tvOneTimeFeesSubHeading);
            TextView tvFUSFlabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvFusfLabel);
            TextView tvFUSFvalue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvFusfValue);
            TextView tvFRCRlabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvFrcrLabel);
            TextView tvFRCRvalue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvFRCRValue);
            TextView tve911FlatTaxLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvE911FlatTaxLabel);
            TextView tve911FlatTaxValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvE911FlatTaxValue);
            TextView tvSalesTaxLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvSalesTaxLabel);
            TextView tvSalesTaxValue= broadbandUpdatedFactsScreenView.findViewById(R.id.tvSalesTaxValue);
            TextView tvE911TaxLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvE911TaxLabel);
            TextView tvE911TaxValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvE911TaxValue);
            TextView getEarlyTerminationFeeLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvEarlyTermFeeLabel);
            TextView getEarlyTerminationFeeValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvEarlyTermValue);
            TextView getGovernmentTaxesLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvGovTaxesLabel);
            TextView getGovernmentTaxesValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvGovTaxesValue);
            TextView getDiscountHeading = broadbandUpdatedFactsScreenView.findViewById(R.id.tvDiscountHeading);
            TextView getDiscountDescription = broadbandUpdatedFactsScreenView.findViewById(R.id.tvDisountDescription);
            TextView acpHeading = broadbandUpdatedFactsScreenView.findViewById(R.id.tvACPHeading);
            TextView acpDescription = broadbandUpdatedFactsScreenView.findViewById(R.id.tvACPDescription);
            TextView participatesInTheAcpValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvParticipateACPValue);
            TextView participatesInTheAcpLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvParticipateACP);
            TextView getSpeedsProvidedWithPlanHeading = broadbandUpdatedFactsScreenView.findViewById(R.id.tvSpeedProvidedWithPlanHeading);
            TextView getGNationwideNetworkSubheading = broadbandUpdatedFactsScreenView.findViewById(R.id.tv5GNationwideNetworkSubheading);
            TextView getTypicalDownloadSpeedLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalDownloadSpeedLabel);
            TextView getTypicalDownloadSpeedValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalDownloadSpeedValue);
            TextView getTypicalUploadSpeedLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalUploadSpeedLabel);
            TextView getTypicalLatencyLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalLatencyLabel);
            TextView getTypicalLatencyValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalLatencyValue);

            TextView getTypicalUploadSpeedValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalUploadSpeedValue);


            TextView getGLteSubheading = broadbandUpdatedFactsScreenView.findViewById(R.id.tv4GLteSubheading);
            TextView getTypicalDownloadSpeedLabel4g = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalDownloadSpeed4gLabel);
            TextView getTypicalDownloadSpeedValue4g = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalDownloadSpeed4gValue);
            TextView getTypicalUploadSpeedLabel4g = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalUploadSpeed4gLabel);
            TextView getTypicalUploadSpeedValue4g = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalUploadSpeed4gValue);
            TextView getTypicalLatency4gLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalLatency4gLabel);
            TextView getTypicalLatency4gValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvTypicalLatency4gValue);
            TextView getDataIncludedWithMonthlyPriceLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvDataIncludedWithMonthlyPriceLabel);
            TextView getDataIncludedWithMonthlyPriceValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvDataIncludedWithMonthlyPriceValue);
            TextView getChargesForAdditionalDataUsageLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvChargesForAdditionalDataUsageLabel);
            TextView getChargesForAdditionalDataUsageValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvChargesForAdditionalDataUsageValue);
            TextView tvNetworkManagementHeading = broadbandUpdatedFactsScreenView.findViewById(R.id.tvNetworkManagementHeading);
            TextView tvPrivacyHeading = broadbandUpdatedFactsScreenView.findViewById(R.id.tvPrivacyHeading);
            TextView tvNetworkManagementInfoLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvNetworkManagementInfoLabel);
            TextView tvPrivacyInfoLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvPrivacyInfoLabel);
            TextView tvCustomerSupportHeading = broadbandUpdatedFactsScreenView.findViewById(R.id.tvCustomerSupportHeading);
            TextView tvCustomerSupportInfoLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvCustomerSupportInfoLabel);
            TextView tvCustomerSupportInfoValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvCustomerSupportInfoValue);
            TextView tvLearnMoreDescription = broadbandUpdatedFactsScreenView.findViewById(R.id.tvLearnMoreDescription);
            TextView tvLinkToFcc = broadbandUpdatedFactsScreenView.findViewById(R.id.tvLinkToFcc);
            TextView tvUniqueId = broadbandUpdatedFactsScreenView.findViewById(R.id.tvUniqueId);
            TextView tvBackToSummary = broadbandUpdatedFactsScreenView.findViewById(R.id.back_to_summary);
            ConstraintLayout cnstplanCardLayout = broadbandUpdatedFactsScreenView.findViewById(R.id.plan_card_layout);
            Button selectBtn = broadbandUpdatedFactsScreenView.findViewById(R.id.btnBroadbandSelect);
            TextView bbPlanName = broadbandUpdatedFactsScreenView.findViewById(R.id.bbplanName);
            // Get reference of widgets from XML layout
            TextViewCustomFont tvActivationFeesLabel = broadbandUpdatedFactsScreenView.findViewById(R.id.tvActivationFeesLabel);
            TextViewCustomFont tvActivationFeesValue = broadbandUpdatedFactsScreenView.findViewById(R.id.tvActivationFeesValue);

            // Policy links are underlined by adding the underline flag to the paint flags.
            tvNetworkManagementInfoLabel.setPaintFlags(tvNetworkManagementInfoLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvPrivacyInfoLabel.setPaintFlags(tvNetworkManagementInfoLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            String bbPlanNameText = fccCardsItem.getPlanDescription().getPlanHeading();
            bbPlanName.setText(bbPlanNameText);
            // One brand speaks a fixed heading and hides the visible name, two others use black
            // text, and the rest speak the name plus the heading and pick a colour by plan tier.
            if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
                bbPlanName.setContentDescription(context.getResources().getString(R.string.bbfacts_accessibility_heading));
                bbPlanName.setText("");
                bbPlanName.setTextColor(ContextCompat.getColor(context, R.color.Verizon_White));

            } else if ("NET10".equals(GlobalLibraryValues.getBrand()) || "SIMPLE_MOBILE".equals(GlobalLibraryValues.getBrand())) {
                bbPlanName.setTextColor(context.getResources().getColor(R.color.Verizon_Black));
                selectBtn.setTextColor(context.getResources().getColor(R.color.Verizon_Black));
            } else {
                bbPlanName.setContentDescription(bbPlanNameText + " " + context.getResources().getString(R.string.bbfacts_accessibility_heading));
                // Name prefixes decide the colour: Bronze and Platinum get white, Silver and Gold
                // get black, and any other name gets white.
                if (bbPlanNameText.startsWith("Bronze"))
                    bbPlanName.setTextColor(ContextCompat.getColor(context, R.color.Verizon_White));
                else if (bbPlanNameText.startsWith("Silver"))
                    bbPlanName.setTextColor(ContextCompat.getColor(context, R.color.Verizon_Black));
                else if (bbPlanNameText.startsWith("Gold"))
                    bbPlanName.setTextColor(ContextCompat.getColor(context, R.color.Verizon_Black));
                else if (bbPlanNameText.startsWith("Platinum"))
                    bbPlanName.setTextColor(ContextCompat.getColor(context, R.color.Verizon_White));
                else
                    bbPlanName.setTextColor(ContextCompat.getColor(context, R.color.Verizon_White));

            }

            getFccHeading.setText(fccCardsItem.getFccHeading());
            getBrandHeading.setText(fccCardsItem.getBrandHeading());
            getPlanHeading.setText(fccCardsItem.getPlanDescription().getPlanHeading());


            getPlanDescriptionTxt.setText(fromHtml(fccCardsItem.getPlanDescription().getPlanDescription()));

            PlanDescription planData = fccCardsItem.getPlanDescription();
            getMonthlyPlanPriceLabel.setText(planData.getMonthlyPlanPriceLabel());
            getMonthlyPlanPriceValueStr.setText(planData.getMonthlyPlanPriceValue());

            String planPriceDescriptionStr = planData.getPlanPriceDescription();
            // A null price description becomes an empty string before HTML conversion so it clears
            // the view instead of throwing.
            planPriceDescription.setText(fromHtml(planPriceDescriptionStr == null ? "" : planPriceDescriptionStr));

            // Additional and one-time charges
            AdditionalCharges additionalChargesData=null;
            Fee feeDetails=null;
            // A separate try lets the rest of the card render when the charge section is missing.
            // A null additionalChargesData is checked again before the one-time fees below.
            try{
                additionalChargesData= fccCardsItem.getAdditionalCharges();
                getAdditionalChargesHeading.setText(additionalChargesData.getAdditionalChargesHeading());
                getProviderMonthlyFeesLabel.setText(additionalChargesData.getProviderMonthlyFeesLabel());
                getProviderMonthlyFeesValue.setText(additionalChargesData.getProviderMonthlyFeesValue());
                getEarlyTerminationFeeLabel.setText(additionalChargesData.getEarlyTerminationFeeLabel());
                getEarlyTerminationFeeValue.setText(additionalChargesData.getEarlyTerminationFeeValue());
                getGovernmentTaxesLabel.setText(additionalChargesData.getGovernmentTaxesLabel());
                getGovernmentTaxesValue.setText(additionalChargesData.getGovernmentTaxesValue());

                String activationFeeLabel = additionalChargesData.getActivationFeesLabel();
                String activationFeeValue = additionalChargesData.getActivationFeesValue();
                // The activation fee row shows only when both label and value are non-empty;
                // otherwise both views are hidden.
                if (isNotNullAndNonEmpty(activationFeeLabel) && isNotNullAndNonEmpty(activationFeeValue)) {
                    tvActivationFeesLabel.setVisibility(View.VISIBLE);
                    tvActivationFeesValue.setVisibility(View.VISIBLE);
                    tvActivationFeesLabel.setText(activationFeeLabel);
                    tvActivationFeesValue.setText(activationFeeValue);
                } else {
                    tvActivationFeesLabel.setVisibility(View.GONE);
                    tvActivationFeesValue.setVisibility(View.GONE);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }


            if(planFeesByLocationItem!=null)
                feeDetails=planFeesByLocationItem.getFee();
            // A null additionalChargesData, left by a failure in the try above, is checked again
            // here before reading the one-time fees.
            OneFeesSubHeading oneTimeFeesData = additionalChargesData != null ? additionalChargesData.getOneFeesSubHeading() : null;
            if (oneTimeFeesData != null)
                getOneTimeFeesSubHeading.setText(oneTimeFeesData.getOneTimeFeesSubHeading());
            // Location-based taxes are used only when the fee item, its fee and the tax labels are
            // all present. Each of the five tax rows shows only when its label is non-empty, with
            // its value from the fee details.
            if(planFeesByLocationItem!=null&&feeDetails!=null&&taxLabels!=null) {
                String e911FlatTaxLabel=taxLabels.getE911FlatTaxLabel();
                String usfTaxLabel=taxLabels.getUsfTaxLabel();
                String rcrfTaxLabel=taxLabels.getRcrfTaxLabel();
                String salesTaxLabel=taxLabels.getSalesTaxLabel();
                String e911TaxLabel=taxLabels.getE911TaxLabel();

                if(isNotNullAndNonEmpty(usfTaxLabel)){
                    tvFUSFlabel.setText(usfTaxLabel);
                    tvFUSFvalue.setText(feeDetails.getUsfTax());
                    tvFUSFlabel.setVisibility(View.VISIBLE);
                    tvFUSFvalue.setVisibility(View.VISIBLE);
                }else {
                    tvFUSFlabel.setVisibility(View.GONE);
                    tvFUSFvalue.setVisibility(View.GONE);
                }
                if(isNotNullAndNonEmpty(rcrfTaxLabel)) {
                    tvFRCRlabel.setText(rcrfTaxLabel);
                    tvFRCRvalue.setText(feeDetails.getRcrfTax());
                    tvFRCRlabel.setVisibility(View.VISIBLE);
                    tvFRCRvalue.setVisibility(View.VISIBLE);
                }else{
                    tvFRCRlabel.setVisibility(View.GONE);
                    tvFRCRvalue.setVisibility(View.GONE);
                }

                if(isNotNullAndNonEmpty(salesTaxLabel)){
                    tvSalesTaxLabel.setText(salesTaxLabel);
                    tvSalesTaxValue.setText(feeDetails.getSalesTax());
                    tvSalesTaxLabel.setVisibility(View.VISIBLE);
                    tvSalesTaxValue.setVisibility(View.VISIBLE);
                }else {
                    tvSalesTaxLabel.setVisibility(View.GONE);
                    tvSalesTaxValue.setVisibility(View.GONE);
                }
                if(isNotNullAndNonEmpty(e911TaxLabel)) {
                    tvE911TaxLabel.setText(e911TaxLabel);
                    tvE911TaxValue.setText(feeDetails.getE911Tax());
                    tvE911TaxLabel.setVisibility(View.VISIBLE);
                    tvE911TaxValue.setVisibility(View.VISIBLE);
                }else {
                    tvE911TaxLabel.setVisibility(View.GONE);
                    tvE911TaxValue.setVisibility(View.GONE);
                }
                if(isNotNullAndNonEmpty(e911FlatTaxLabel)){
                    tve911FlatTaxLabel.setText(e911FlatTaxLabel);
                    tve911FlatTaxValue.setText(feeDetails.getE911FlatTax());
                    tve911FlatTaxLabel.setVisibility(View.VISIBLE);
                    tve911FlatTaxValue.setVisibility(View.VISIBLE);
                }else {
                    tve911FlatTaxLabel.setVisibility(View.GONE);
                    tve911FlatTaxValue.setVisibility(View.GONE);

                }
            }
            else{
                // Without location fees, the two federal rows take the one-time fees from the card
                // when present and keep their current visibility; the other three tax rows are
                // hidden.
                if (oneTimeFeesData != null) {
                    tvFUSFlabel.setText(oneTimeFeesData.getFusfLabel());
                    tvFUSFvalue.setText(oneTimeFeesData.getFusfValue());
                    tvFRCRlabel.setText(oneTimeFeesData.getFrcrLabel());
                    tvFRCRvalue.setText(oneTimeFeesData.getFrcrValue());
                }
                tvE911TaxLabel.setVisibility(View.GONE);
                tvE911TaxValue.setVisibility(View.GONE);
                tvSalesTaxLabel.setVisibility(View.GONE);
                tvSalesTaxValue.setVisibility(View.GONE);
                tve911FlatTaxLabel.setVisibility(View.GONE);
                tve911FlatTaxValue.setVisibility(View.GONE);
            }


            // Discounts
            DiscountAffordable discountAffordableData = fccCardsItem.getDiscountAffordable();
            // From here on each section is read without a null check, so a missing section ends
            // the method through the outer catch and leaves the sections below unfilled.
            getDiscountHeading.setText(discountAffordableData.getDiscountHeading());
            getDiscountDescription.setMovementMethod(LinkMovementMethod.getInstance());
            getDiscountDescription.setText(fromHtml(discountAffordableData.getDiscountDescription()));

            String acpHeadingValue = discountAffordableData.getAcpHeading();
            String acpDescriptionValue = discountAffordableData.getAcpDescription();
            String participateLabel = discountAffordableData.getParticipatesInTheAcpLabel();
            String participateValue = discountAffordableData.getParticipatesInTheAcpValue();

            // The whole ACP block is hidden unless the participation value is available, meaning
            // non-empty and not N/A. When it is available, the heading, description and
            // participation row each show only if their own text is available.
            if(!isValueAvailable(participateValue)){
                viewAboveAcpView.setVisibility(View.GONE);
                acpHeading.setVisibility(View.GONE);
                acpDescription.setVisibility(View.GONE);
                participatesInTheAcpLabel.setVisibility(View.GONE);
                participatesInTheAcpValue.setVisibility(View.GONE);
            }
            else {
                //If ACP then show All fields of ACP
                viewAboveAcpView.setVisibility(View.VISIBLE);
                if (isValueAvailable(acpHeadingValue)){
                    acpHeading.setText(acpHeadingValue);
                    acpHeading.setVisibility(View.VISIBLE);
                }
                else
                    acpHeading.setVisibility(View.GONE);

                if (isNotNullAndNonEmpty(acpDescriptionValue)) {
                    acpDescription.setText(fromHtml(acpDescriptionValue));
                    acpDescription.setVisibility(View.VISIBLE);
                }else
                    acpDescription.setVisibility(View.GONE);

                if (isValueAvailable(participateLabel) && isValueAvailable(participateValue)) {
                    participatesInTheAcpLabel.setText(participateLabel);
                    participatesInTheAcpLabel.setVisibility(View.VISIBLE);
                    participatesInTheAcpValue.setText(participateValue);
                    participatesInTheAcpValue.setVisibility(View.VISIBLE);
                }
                else{
                    participatesInTheAcpValue.setVisibility(View.GONE);
                    participatesInTheAcpLabel.setVisibility(View.GONE);
                }
            }

            // Speeds
            //5G NewNetwork
            Speeds speedsData = fccCardsItem.getSpeeds();
            getSpeedsProvidedWithPlanHeading.setText(speedsData.getSpeedsProvidedWithPlanHeading());
            Speed5g speed5gData = speedsData.getSpeed5G();
            getGNationwideNetworkSubheading.setText(speed5gData.getGNationwideNetworkSubheading());
            getTypicalDownloadSpeedLabel.setText(speed5gData.getTypicalDownloadSpeedLabel());
            getTypicalDownloadSpeedValue.setText(speed5gData.getTypicalDownloadSpeedValue());
            getTypicalUploadSpeedLabel.setText(speed5gData.getTypicalUploadSpeedLabel());
            getTypicalLatencyLabel.setText(speed5gData.getTypicalLatencyLabel());
            getTypicalLatencyValue.setText(speed5gData.getTypicalLatencyValue());
            getTypicalUploadSpeedValue.setText(speed5gData.getTypicalUploadSpeedValue());


            //4G Network
            Speed4g speed4gData = speedsData.getSpeed4g();
            getGLteSubheading.setText(speed4gData.getGLteSubheading());
            getTypicalDownloadSpeedLabel4g.setText(speed4gData.getTypicalDownloadSpeed4gLabel());
            getTypicalDownloadSpeedValue4g.setText(speed4gData.getTypicalDownloadSpeed4gValue());
            getTypicalUploadSpeedLabel4g.setText(speed4gData.getTypicalUploadSpeed4gLabel());
            getTypicalUploadSpeedValue4g.setText(speed4gData.getTypicalUploadSpeed4gValue());
            getTypicalLatency4gLabel.setText(speed4gData.getTypicalLatency4gLabel());
            getTypicalLatency4gValue.setText(speed4gData.getTypicalLatency4gValue());

            //DataIncluded
            DataIncluded dataIncludedData = fccCardsItem.getDataIncluded();
            getDataIncludedWithMonthlyPriceLabel.setMovementMethod(LinkMovementMethod.getInstance());
            Spanned spannedHtml = fromHtml(dataIncludedData.getDataIncludedWithMonthlyPriceLabel());
            getDataIncludedWithMonthlyPriceLabel.setText(spannedHtml);
            // The spoken text adds the link suffix string so screen readers announce the label as
            // a link.
            getDataIncludedWithMonthlyPriceLabel.setContentDescription(getDataIncludedWithMonthlyPriceLabel.getText().toString() + context.getString(R.string.link_comma_text_for_contentdescription));
            getDataIncludedWithMonthlyPriceValue.setText(dataIncludedData.getDataIncludedWithMonthlyPriceValue());
            getChargesForAdditionalDataUsageLabel.setText(dataIncludedData.getChargesForAdditionalDataUsageLabel());
            getChargesForAdditionalDataUsageValue.setText(dataIncludedData.getChargesForAdditionalDataUsageValue());

            // Accessibility for values
            getTypicalDownloadSpeedValue.setContentDescription(getContentDescForInternetSpeedValue(context, getTypicalDownloadSpeedValue.getText().toString()));
            getTypicalUploadSpeedValue.setContentDescription(getContentDescForInternetSpeedValue(context, getTypicalUploadSpeedValue.getText().toString()));
            getTypicalLatencyValue.setContentDescription(getContentDescForInternetSpeedValue(context, getTypicalLatencyValue.getText().toString()));
            getTypicalDownloadSpeedValue4g.setContentDescription(getContentDescForInternetSpeedValue(context, getTypicalDownloadSpeedValue4g.getText().toString()));
            getTypicalUploadSpeedValue4g.setContentDescription(getContentDescForInternetSpeedValue(context, getTypicalUploadSpeedValue4g.getText().toString()));
            getTypicalLatency4gValue.setContentDescription(getContentDescForInternetSpeedValue(context, getTypicalLatency4gValue.getText().toString()));
            getDataIncludedWithMonthlyPriceValue.setContentDescription(getContentDescForInternetSpeedValue(context, getDataIncludedWithMonthlyPriceValue.getText().toString()));
            getChargesForAdditionalDataUsageValue.setContentDescription(getContentDescForInternetSpeedValue(context, getChargesForAdditionalDataUsageValue.getText().toString()));


            //NetworkPrivacy
            NetworkPrivacy networkPrivacyData = fccCardsItem.getNetworkPrivacy();
            tvNetworkManagementHeading.setText(networkPrivacyData.getNetworkManagementHeading());
            tvNetworkManagementInfoLabel.setText(networkPrivacyData.getNetworkManagementInfoLabel());
            tvPrivacyHeading.setText(networkPrivacyData.getPrivacyHeading());
            tvPrivacyInfoLabel.setText(networkPrivacyData.getPrivacyInfoLabel());
            tvNetworkManagementInfoLabel.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrivacyInfoLabel.setMovementMethod(LinkMovementMethod.getInstance());
            tvNetworkManagementInfoLabel.setContentDescription(context.getString(R.string.broadband_policy1_cd));
            tvPrivacyInfoLabel.setContentDescription(context.getString(R.string.broadband_policy2_cd));
            // Tapping a policy label opens the matching URL from the card data.
            tvPrivacyInfoLabel.setOnClickListener(v -> {
                Callback.onClick_enter(v);
                try {
                    redirectToSite(networkPrivacyData.getPrivacyInfoValue(), context);
                } finally {
                    Callback.onClick_exit();
                }
            });
            tvNetworkManagementInfoLabel.setOnClickListener(v -> {
                Callback.onClick_enter(v);
                try {
                    redirectToSite(networkPrivacyData.getNetworkManagementInfoValue(), context);
                } finally {
                    Callback.onClick_exit();
                }
            });


            //Customer Support
            CustomerSupport customerSupportData = fccCardsItem.getCustomerSupport();
            tvCustomerSupportHeading.setText(customerSupportData.getCustomerSupportHeading());
            tvCustomerSupportInfoLabel.setText(customerSupportData.getCustomerSupportInfoLabel());
            tvCustomerSupportInfoValue.setText(fromHtml(customerSupportData.getCustomerSupportInfoValue()));
            tvCustomerSupportInfoValue.setMovementMethod(LinkMovementMethod.getInstance());
            tvCustomerSupportInfoValue.setContentDescription(tvCustomerSupportInfoValue.getText().toString() + context.getString(R.string.link_comma_text_for_contentdescription));
            tvCustomerSupportInfoValue.setOnClickListener(v -> {
                Callback.onClick_enter(v);
                try {
                    redirectToSite(customerSupportData.getCustomerSupportInfoValue(), context);
                } finally {
                    Callback.onClick_exit();
                }
            });

            //Learn More
            LearnMore learnMoreData = fccCardsItem.getLearnMore();
            tvLearnMoreDescription.setText(learnMoreData.getLearnMoreDescription());
            tvLinkToFcc.setText(learnMoreData.getLinkToFcc());
            tvLinkToFcc.setMovementMethod(LinkMovementMethod.getInstance());
            // The FCC link is underlined using the underline flag on top of the existing paint
            // flags.
            tvLinkToFcc.setPaintFlags(tvNetworkManagementInfoLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvLinkToFcc.setOnClickListener(v -> {
                Callback.onClick_enter(v);
                try {
                    redirectToSite(learnMoreData.getLinkToFcc(), context);
                } finally {
                    Callback.onClick_exit();
                }
            });

            // Unique ID
            tvUniqueId.setText(fccCardsItem.getUniqueId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


   /**
    * Counts characters that are not ASCII letters or digits, including spaces and non-ASCII
    * letters. Null and whitespace-only passwords give 0.
    */
   public static int countspecial(String password){
    int count =0;
        if(password != null){
           try {
               if(password.trim().isEmpty()){
                   return 0;
               }else{
                   for (int i = 0; i < password.length(); i++) {
                       String s = password.substring(i, i + 1);
                       if (s.matches("[^A-Za-z0-9]")) {
                           count++;
                       }
                   }
               }
           }catch (Exception e) {
               e.printStackTrace();
           }

    }
        return count;
   }

    /**
     * The stored FCC zip code time is read as yyyyMMddHHmmss in local time. It counts as expired
     * when it is 24 or more whole hours away from now in either direction, and then clearZipCode
     * is called. An empty stored time is never expired, and a parse error returns false.
     */
    public static boolean isZipCodeExpired () {
        boolean isExpired = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String storedDateTime = CommonUIGlobalValues.getFCCZipCodeExpiry();
            if (!storedDateTime.equalsIgnoreCase("")) {
                String currentDateTime = sdf.format(new Date());
                Date storedDate = sdf.parse(storedDateTime);
                Date currentDate = sdf.parse(currentDateTime);
                // Whole hours between the stored time and now, truncated: stored 30 hours ago
                // gives -30 and counts as expired, while 23.9 hours gives 23 and does not.
                long diffHours = (storedDate.getTime() - currentDate.getTime()) / (60 * 60 * 1000);
                if (Math.abs((int) diffHours) >= 24) {
                    CommonUIGlobalValues.clearZipCode();
                    isExpired = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isExpired;
    }

    /**
     * True only for the four listed state codes, ignoring case; null and any other value give
     * false.
     */
    public static boolean isZipCodeExist (String stateAbbreviation) {
        boolean iszipCode = false;
        String[] stateCode = {"AZ","HI","NM","MA"};
        int codeLength= stateCode.length;
        for (int i=0; i<codeLength; i++) {
            if (stateCode[i].equalsIgnoreCase(stateAbbreviation)) {
                iszipCode = true;
                break;
            }
        }
        return iszipCode;
    }

    /**
     * Serialises obj with default Gson settings, so null fields are left out of the output.
     */
    public static String getStringFromObj(Object obj){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(obj);

    }
    /**
     * Throws JSONException when the Gson output is not a JSON object, such as an array or a bare
     * value.
     */
    public static JSONObject getJsonObjectFromObj(Object obj) throws JSONException {
        Gson gson = new GsonBuilder().create();
        String toJson=gson.toJson(obj);
        return new JSONObject(toJson);

    }
    public static boolean isNotNullAndNonEmpty(String str) {
        return (str!=null&&!str.isEmpty());
    }

    /**
     * Adds to isNotNullAndNonEmpty by rejecting the placeholder N/A, ignoring case.
     */
    public static boolean isValueAvailable(String str) {
        return isNotNullAndNonEmpty(str)&&!str.equalsIgnoreCase("N/A");
    }

    /**
     * Marks the view as a heading for accessibility services. This replaces any accessibility
     * delegate the view already has.
     */
    public static void setHeadingTrueOnView(View view) {
        try {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setHeading(true);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
