/*
 * Backs an expandable list of device types for activation. Each group is one entry of dataHeader,
 * which holds a string resource id, and each group has exactly one child holding an input form.
 * The child view reconfigures one layout by group position and by whether the brand is
 * SIMPLE_MOBILE, choosing between an IMEI field and a SIM number field, the description texts and
 * the help icon. The continue button checks that the terms box is ticked and the visible field is
 * filled, then calls one of the DeviceTypeActivity redirect methods, or shows a snackbar. The
 * three lists are all indexed by group position, so listimage and listChildHeaderImage need at
 * least as many entries as dataHeader.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import java.util.List;

/**
 * Each group row carries an icon, a title and an expand arrow, and each child row carries the form
 * for that group.
 */
public class DeviceTypeActivityExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Inflates views and resolves strings and dimensions, and is also cast to Activity for every
     * snackbar, so it has to be an Activity instance.
     */
    private Context context;
    /**
     * Receives every navigation call (the redirects and the terms URL) and supplies the fragment
     * manager that hosts the help dialogs.
     */
    private DeviceTypeActivity activity;
    /**
     * dataHeader holds string resource ids that are compared against R.string constants, listimage
     * holds the group icons and listChildHeaderImage holds the image shown inside each child.
     */
    private List<Integer> dataHeader, listimage, listChildHeaderImage;
    /**
     * Used in the group 0 title, the group 0 description and the SIM card prompt of group 1.
     */
    private String brandName;

    private Boolean groupPos = false;

    /**
     * Stores the caller's list references directly, so later edits by the caller only appear once
     * the list view asks for views again.
     */
    public DeviceTypeActivityExpandableAdapter(Context context, List<Integer> dataHeader, List<Integer> listimage, List<Integer> listChildHeaderImage, DeviceTypeActivity activity, String brand) {
        this.context = context;
        this.dataHeader = dataHeader;
        this.activity = activity;
        this.brandName = brand;
        this.listimage = listimage;
        this.listChildHeaderImage = listChildHeaderImage;
    }

    @Override
    public int getGroupCount() {
        return this.dataHeader.size();
    }

    /**
     * getChildView builds a single combined form per group, so childPosition is never used to pick
     * content.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        //only one child under every header
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.dataHeader.get(groupPosition);
    }

    /**
     * The child has no data of its own and reuses its group's header id.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.dataHeader.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The Integer from dataHeader is a string resource id, used both as text and for
        // device-type comparisons.
        int headerTitle = (int) getGroup(groupPosition);

        // Inflates only when the list offers no recycled row; a recycled row has its arrow, icon
        // and title overwritten below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.device_type_activity_header, null);
        }
        TextView listHeader = convertView.findViewById(R.id.deviceTypeListHeader);
        ImageView imageHeader = convertView.findViewById(R.id.imageHeader);
        ImageView icon = convertView.findViewById(R.id.arrow_deviceType);

        // The arrow points down while the group is open and right while it is closed.
        if (isExpanded) {
            icon.setImageResource(R.drawable.arrow_ic_down);
        } else {
            icon.setImageResource(R.drawable.arrow_ic_right);
        }

        // The final pass sets listimage.get(groupPosition), so group 2 ends up with the third
        // icon, and every index up to groupPosition must exist.
        for (int i = 0; i <= groupPosition; i++) {
            imageHeader.setImageResource(listimage.get(i));
        }
        // Group 0 is titled from the brand, e.g. a brandName of X gives "X Phone"; every other
        // group shows its resource string.
        if (groupPosition == 0) {
            listHeader.setText(brandName+" Phone");
        } else {
            listHeader.setText(headerTitle);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled child row may come from a different group, which is why the branches below
        // set visibilities explicitly.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.device_type_activity_child, null);
        }

        // Final so the click listeners created below can test the device type.
        final int headerTitle = (int) getGroup(groupPosition);

        final TextView text_description = convertView.findViewById(R.id.text_description);
        final TextView getText_description = convertView.findViewById(R.id.deviceTypeListItem);
        final EditText imeiMeid = convertView.findViewById(R.id.imei_meid);
        final EditText enterSimNumber = convertView.findViewById(R.id.enterSim_number);

        final Button continue_btn = convertView.findViewById(R.id.continue_btn_deviceType);
        final Button selectBtn = convertView.findViewById(R.id.select_btn_deviceType);
        final TextView text = convertView.findViewById(R.id.textfor_byopSelectButton);
        final TextView text_description_one = convertView.findViewById(R.id.brandPhone_description_one);
        final TextView terms_conditions_text = convertView.findViewById(R.id.terms_conditions_text);

        final ImageView activationCardImage = convertView.findViewById(R.id.img_deviceType_activationCard);
        final TextView text_description_two = convertView.findViewById(R.id.enter_esn_desc);
        final CheckBox terms_conditions_ckbox = convertView.findViewById(R.id.terms_conditions_ckbox);
        final RelativeLayout layout_Orseparator = convertView.findViewById(R.id.layout_Orseparator);
        final ImageView imageView = convertView.findViewById(R.id.img_deviceType);
        final ImageView helpSimCardImage = convertView.findViewById(R.id.help_sim_card);
        // Default accessibility text; several branches below replace it with the IMEI tips string.
        helpSimCardImage.setContentDescription(context.getString(R.string.help_abt_sim_card));
        // The child image is chosen by group position from listChildHeaderImage.
        imageView.setImageResource(listChildHeaderImage.get(groupPosition));
        helpSimCardImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hotspot, car connection, home alert and home phone form the no-keypad group.
                // Under SIMPLE_MOBILE a hotspot makes the test on the next line false, so it gets
                // the ordinary IMEI help at 164, while the other three get the no-keypad help.
                if (headerTitle == R.string.mobile_HotSpot || headerTitle == R.string.car_Connection || headerTitle == R.string.home_Alert || headerTitle == R.string.home_Phone) {
                    CustomDialogFragment customDialogWarning = null;
                    if (headerTitle != R.string.mobile_HotSpot || !isBrandSimpleMobile()) {
                        String helpFindImei = activity.getResources().getString(R.string.help_find_mied);
                        String helpDeviceType = activity.getResources().getString(R.string.help_deviceTypeNoKeypad);
                        String okNoCaps = activity.getResources().getString(R.string.btn_dialog_exit);
                        Drawable simCard = ContextCompat.getDrawable(context, R.drawable.ic_devicetype_ic_activationcard);
                        // All three help dialogs are built with the same argument layout: a title,
                        // a message, a button label and the activation card drawable, with -1 as
                        // the last argument; only the strings differ.
                        customDialogWarning = new CustomDialogFragment(helpFindImei, null, helpDeviceType, false,
                                null, null, null, null, null,
                                false, null, null, null, null, okNoCaps,
                                null, null, null, simCard, null, null, -1);

                    } else {
                        String helpFindImei = activity.getResources().getString(R.string.help_find_Imei);
                        String helpDeviceType = activity.getResources().getString(R.string.help_deviceType);
                        String okNoCaps = activity.getResources().getString(R.string.btn_dialog_exit);

                        Drawable simCard = ContextCompat.getDrawable(context, R.drawable.ic_devicetype_ic_activationcard);
                        customDialogWarning = new CustomDialogFragment(helpFindImei, null, helpDeviceType, false,
                                null, null, null, null, null,
                                false, null, null, null, null, okNoCaps,
                                null, null, null, simCard, null, null, -1);

                    }
                    // helpBoxListener dismisses the dialog when its positive button is pressed.
                    customDialogWarning.setCustomDialogFragmentListener(helpBoxListener);
                    customDialogWarning.show(activity.getSupportFragmentManager(), null);
                } else {
                    // Device types outside the no-keypad group pick the title, message and button
                    // text by brand.
                    String helpFindImei = isBrandSimpleMobile() ? activity.getResources().getString(R.string.help_find_digital_imei) : activity.getResources().getString(R.string.help_find_Imei);
                    String helpDeviceType = isBrandSimpleMobile() ? activity.getResources().getString(R.string.help_find_description) : activity.getResources().getString(R.string.help_deviceType);
                    String okNoCaps = isBrandSimpleMobile() ? activity.getResources().getString(R.string.okNoCaps) : activity.getResources().getString(R.string.btn_dialog_exit);
                    Drawable simCard = ContextCompat.getDrawable(context, R.drawable.ic_devicetype_ic_activationcard);
                    CustomDialogFragment customDialogWarning = new CustomDialogFragment(helpFindImei,
                            null, helpDeviceType, false, null, null, null, null,
                            null, false, null, null, null, null,
                            okNoCaps, null, null, null, simCard, null, null, -1);

                    customDialogWarning.setCustomDialogFragmentListener(helpBoxListener);
                    customDialogWarning.show(activity.getSupportFragmentManager(), null);
                }
            }
        });
        // Turns part of the terms sentence into a link that opens the terms page through the
        // activity.
        String beaforeTermsNCond = activity.getResources().getString(R.string.terms_conditions_textbox);
        // Start of the link: the first position of "Te" in the resource string.
        int t = beaforeTermsNCond.indexOf("Te");
        // Without LinkMovementMethod the ClickableSpan would be drawn but taps on it would not
        // reach onClick.
        terms_conditions_text.setMovementMethod(LinkMovementMethod.getInstance());
        // SPANNABLE makes getText return a Spannable, which the cast on the next line depends on.
        terms_conditions_text.setText(beaforeTermsNCond, TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable) terms_conditions_text.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.termsandConditionsUrl();
            }
        };
        // Marks the characters from t up to offset 38 as the link; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the span.
        mySpannable.setSpan(myClickableSpan, t, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Group 0 describes the brand phone. With a brandName of X, SIMPLE_MOBILE shows "X " plus
        // the appended text, while other brands show the upper-cased brand, e.g. "X" becomes "X "
        // in capitals followed by the same text.
        if (groupPosition == 0) {
            String desc = "";
            if(isBrandSimpleMobile()) {
                text_description_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.TextSize_H4_16sp));
                desc = brandName+" "+ context.getResources().getString(R.string.brand_phone_desc_append);
                text_description_one.setText(desc);
            }else {
                desc = brandName.toUpperCase() +" "+ context.getResources().getString(R.string.brand_phone_desc_append);
                text_description_one.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.TextSize_H4_16sp));
                text_description_one.setText(desc);
            }
        } else {
            String desc = "";
            // Setting the resource id and then reading the text back resolves the string, so it
            // can be upper-cased before it is shown.
            text_description_one.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.TextSize_H4_16sp));
            text_description_one.setText(headerTitle);
            desc =text_description_one.getText().toString().toUpperCase();
            text_description_one.setText(desc);
        }

        Display display;
        // Context.getDisplay is used from API 30, and the window manager's default display on
        // older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = context.getDisplay();
        } else {
            display = activity.getWindowManager().getDefaultDisplay();
        }
        Point size = new Point();
        display.getSize(size);

        // In group 1, SIMPLE_MOBILE shows only the IMEI field. Other brands show the SIM number
        // field, the "or" separator and the select button that leads to service provider
        // selection.
        if (groupPosition == 1) {
            if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")){
                layout_Orseparator.setVisibility(View.GONE);
                enterSimNumber.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                selectBtn.setVisibility(View.GONE);
                imeiMeid.setVisibility(View.VISIBLE);
                text_description_two.setVisibility(View.VISIBLE);
                text_description_two.setText(R.string.enter_esn_or_serial_hint);
                helpSimCardImage.setContentDescription(context.getString(R.string.tips_to_find_imei));
            } else {
                layout_Orseparator.setVisibility(View.VISIBLE);
                enterSimNumber.setVisibility(View.VISIBLE);
                enterSimNumber.requestFocus();
                text_description_two.setVisibility(View.VISIBLE);
                text_description_two.setText("I already have a " + brandName + " compatible SIM Card ");
                imeiMeid.setVisibility(View.GONE);
                text_description.setVisibility(View.GONE);
                enterSimNumber.setHint(R.string.enter_simCard_Number);
                enterSimNumber.setContentDescription(activity.getString(R.string.enter_simCard_Number));
                selectBtn.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                activationCardImage.setVisibility(View.GONE);
                helpSimCardImage.setVisibility(View.GONE);
                selectBtn.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Every group except 1 hides the separator and select button and shows the activation
            // card image.
            layout_Orseparator.setVisibility(View.GONE);
            selectBtn.setVisibility(View.GONE);
            activationCardImage.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            // SIMPLE_MOBILE groups 0 and 2 both use the IMEI field with the IMEI heading; only
            // group 0 sets the ESN-or-serial hint text here.
            if (isBrandSimpleMobile() && (groupPosition == 0 || groupPosition == 2)) {
                if (groupPosition == 0) {
                    enterSimNumber.setVisibility(View.GONE);
                    imeiMeid.setVisibility(View.VISIBLE);
                    imeiMeid.requestFocus();
                    text_description.setVisibility(View.VISIBLE);
                    text_description.setText(R.string.enter_your_imei_meid);
                    text_description_two.setText(R.string.enter_esn_or_serial_hint);
                    text_description_two.setVisibility(View.VISIBLE);
                    imeiMeid.setHint(R.string.enter_imei_meid_esn);
                } else {
                    enterSimNumber.setVisibility(View.GONE);
                    imeiMeid.setVisibility(View.VISIBLE);
                    imeiMeid.requestFocus();
                    text_description.setVisibility(View.VISIBLE);
                    text_description.setText(R.string.enter_your_imei_meid);
                    text_description_two.setVisibility(View.VISIBLE);
                    imeiMeid.setHint(R.string.enter_imei_meid_esn);
                }
                helpSimCardImage.setVisibility(View.VISIBLE);
                helpSimCardImage.setContentDescription(context.getString(R.string.tips_to_find_imei));
            } else if (isBrandSimpleMobile() && groupPosition == 2) {
                enterSimNumber.setVisibility(View.GONE);
                imeiMeid.setVisibility(View.VISIBLE);
                imeiMeid.requestFocus();
                text_description_two.setVisibility(View.VISIBLE);
                text_description.setVisibility(View.VISIBLE);
                text_description.setText(R.string.enter_your_sim_text_header2);
                imeiMeid.setHint(R.string.enter_imei_meid_esn);
                helpSimCardImage.setVisibility(View.VISIBLE);
                helpSimCardImage.setContentDescription(context.getString(R.string.tips_to_find_imei));
            } else {
                enterSimNumber.setVisibility(View.GONE);
                imeiMeid.setVisibility(View.VISIBLE);
                imeiMeid.requestFocus();
                text_description_two.setVisibility(View.VISIBLE);
                text_description_two.setText(R.string.enter_esn_hint);
                text_description.setVisibility(View.VISIBLE);
                imeiMeid.setHint(R.string.enter_imei_meid_esn);
                helpSimCardImage.setVisibility(View.VISIBLE);
                helpSimCardImage.setContentDescription(context.getString(R.string.tips_to_find_imei));
            }

        }
        // Runs after the branches so the no-keypad hint replaces whatever hint text they set for
        // these four device types.
        if (headerTitle == R.string.mobile_HotSpot || headerTitle == R.string.car_Connection || headerTitle == R.string.home_Alert || headerTitle == R.string.home_Phone)
            text_description_two.setText(R.string.enter_esn_hintNoKeypad);

        // The select button appears only in group 1 for non-SIMPLE_MOBILE brands and opens service
        // provider selection.
        selectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View views) {
                activity.redirecttoBYOPServiceProviderActivity();
            }
        });

        // The checks run in order: the terms box first, then the visible field is non-empty, and
        // only then a redirect; each failure shows its own snackbar.
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (terms_conditions_ckbox.isChecked()) {
                    // Group 1 branches on brand the same way the layout does at 233, so the field
                    // it checks is the one that is visible.
                    if (groupPosition == 1) {
                        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")){
                            if (!imeiMeid.getText().toString().isEmpty()) {
                                // Passes the trimmed IMEI, null, and the checkbox state, which is
                                // true at this point.
                                activity.redirectToBYOPActivateDeviceActivity(imeiMeid.getText().toString().trim(), null, terms_conditions_ckbox.isChecked());
                            } else {
                                String errorMessage = "Please enter your IMEI number";
                                CustomSnackBar.setSnackBar((Activity)context, errorMessage, true);
                            }
                        } else {
                            if (!enterSimNumber.getText().toString().isEmpty()) {
                                // The SIM number is passed exactly as typed, without trimming.
                                activity.redirectToBYOPSimCollection(enterSimNumber.getText().toString());
                            } else {
                                String errorMessage = "Please Enter your sim number";
                                CustomSnackBar.setSnackBar((Activity)context, errorMessage, true);
                            }
                        }
                    } else {
                        // SIMPLE_MOBILE groups 2 and 0 pass the trimmed IMEI, while the final
                        // branch passes the text as typed.
                        if (isBrandSimpleMobile() && groupPosition == 2) {
                            if (!imeiMeid.getText().toString().isEmpty()) {
                                activity.redirectToActivateDeviceActivity(imeiMeid.getText().toString().trim(), null);
                            } else {
                                String errorMessage = "Please enter your IMEI number";
                                CustomSnackBar.setSnackBar((Activity)context, errorMessage, true);
                            }
                        } else if (isBrandSimpleMobile() && groupPosition == 0) {
                            if (!imeiMeid.getText().toString().isEmpty()) {
                                activity.redirectToActivateDeviceActivity(imeiMeid.getText().toString().trim(), null);
                            } else {
                                String errorMessage = "Please enter your IMEI number";
                                CustomSnackBar.setSnackBar((Activity)context, errorMessage, true);
                            }
                        } else {
                            if (!imeiMeid.getText().toString().isEmpty()) {
                                activity.redirectToActivateDeviceActivity(imeiMeid.getText().toString(), null);
                            } else {
                                String errorMessage = "Please enter your IMEI number";
                                CustomSnackBar.setSnackBar((Activity)context, errorMessage, true);
                            }
                        }
                    }
                } else {
                    String errorMessage = "Please Accept the Terms and Conditions";
                    CustomSnackBar.setSnackBar((Activity)context, errorMessage, true);
                }
            }
        });

        return convertView;
    }

    /**
     * Compares the library's global brand with the literal used inline at 234 and 325, so all
     * brand checks agree.
     */
    private boolean isBrandSimpleMobile() {
         return GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE");
    }


    /**
     * Child rows are not selectable, so taps are handled only by the buttons, fields and links
     * inside the form.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * One listener shared by all help dialogs: the positive button dismisses the dialog and the
     * negative button does nothing.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener helpBoxListener
            = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };
}
