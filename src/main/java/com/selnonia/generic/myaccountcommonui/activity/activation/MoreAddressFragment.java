/*
 * Collects the optional extra address parts of a port activation (unit, house number, street name,
 * direction and type) and hands them back to the host activity. newInstance stores the data holder
 * in the arguments, and onCreateView reads it back, fills both spinners and wires the continue
 * button. When a click passes validateAdditionalFormData, the entered values go into a
 * MoreAddress, which is set on the holder. The holder is then returned as the activity result with
 * ConstantsUILib.PORT_ADRESS_MOREADDRESS, and the activity finishes. The placeholder and "None"
 * spinner entries are stored as empty strings.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.MoreAddress;

public class MoreAddressFragment  extends Fragment {

    private EditText unitNumberEdt;
    private EditText houseNumberEdt;
    private EditText streetNameEdt;
    private Spinner streetDirectionSpinner;
    private Spinner streetTypeSpinner;
    private Button addressInfoContinueBtn1;

    /**
     * Created only when null in onCreateView, so the same instance is reused if the view is
     * rebuilt, and each valid continue overwrites its fields.
     */
    private MoreAddress moreAddress;
    private ActivationRequestDataHolder activationRequestDataHolder;

    // REQUIRED empty constructor
    public MoreAddressFragment() {
    }

    /**
     * Puts the holder in the arguments bundle under "DATA_HOLDER", the key onCreateView reads, so
     * the holder is still there when the framework recreates the fragment through the empty
     * constructor.
     */
    public static MoreAddressFragment newInstance(ActivationRequestDataHolder activationRequestDataHolder) {
        MoreAddressFragment fragment = new MoreAddressFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_HOLDER", activationRequestDataHolder);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Not null-checked: a fragment built without newInstance has no arguments, and this line
        // then throws.
        activationRequestDataHolder = bundle.getParcelable("DATA_HOLDER");

        View rootView = inflater.inflate(R.layout.fragment_moreaddressinfo, container, false);
        unitNumberEdt = rootView.findViewById(R.id.unitNumber_edt);
        houseNumberEdt = rootView.findViewById(R.id.houseNumber_edt);
        streetNameEdt = rootView.findViewById(R.id.streetName_edt);
        streetDirectionSpinner = rootView.findViewById(R.id.streetDirection_spinner);
        streetTypeSpinner = rootView.findViewById(R.id.streetType_spinner);

        addressInfoContinueBtn1 = rootView.findViewById(R.id.addressinfo_continue_btn_1);

        // The adapters must be set here, because the click handler and the validation both call
        // getSelectedItem on these spinners.
        loadStreetDirectionSpinnerData();
        loadStreetTypeSpinnerData();
        if(moreAddress == null){
            moreAddress =  new MoreAddress();
        }
        addressInfoContinueBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validateAdditionalFormData()){
                    moreAddress.setUnitNumber(unitNumberEdt.getText().toString());
                    moreAddress.setHouseNumber(houseNumberEdt.getText().toString());
                    moreAddress.setStreetName(streetNameEdt.getText().toString());

                    //Set the spinner data
                    moreAddress.setStreetDirection(streetDirectionSpinner.getSelectedItem().toString());
                    if (streetDirectionSpinner.getSelectedItem().equals("Select Direction") || streetDirectionSpinner.getSelectedItem().equals("None")) {
                        moreAddress.setStreetDirection("");
                    }
                    moreAddress.setStreetType(streetTypeSpinner.getSelectedItem().toString());
                    // "Street Type*" cannot reach this point because validation rejects it, so in
                    // practice only "None" is cleared to "".
                    if (streetTypeSpinner.getSelectedItem().equals("Street Type*") || streetTypeSpinner.getSelectedItem().equals("None")) {
                        moreAddress.setStreetType("");
                    }

                    // The whole holder, now carrying the address, is returned under "DATA_HOLDER";
                    // the caller tells this result apart by the PORT_ADRESS_MOREADDRESS code.
                    activationRequestDataHolder.setPortValidateMoreAddress(moreAddress);
                    Intent output = new Intent();
                    output.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    getActivity().setResult(ConstantsUILib.PORT_ADRESS_MOREADDRESS, output);
                    getActivity().finish();


                }
            }
        });

        return rootView;
    }

    private void loadStreetDirectionSpinnerData() {
        // Masks out the screen-size bits of screenLayout; only small screens use the adapter
        // constructor that takes the extra true flag.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Index 0 is the spinner's initial selection, so the placeholder shows until the user
        // picks; the first two entries must match the strings the click handler turns into "".
        String[] streetDirectionList = { "Select Direction", "None","N","S", "E", "W", "NE", "NW", "SE", "SW" };
        CustomSpinnerAdapter customSpinnerAdapter;
        if (size == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            customSpinnerAdapter = new CustomSpinnerAdapter(getActivity(),
                    R.layout.spinner_list, streetDirectionList, true);
        } else {
            customSpinnerAdapter = new CustomSpinnerAdapter(getActivity(),
                    R.layout.spinner_list, streetDirectionList);
        }
        customSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        customSpinnerAdapter.notifyDataSetChanged();
        streetDirectionSpinner.setAdapter(customSpinnerAdapter);

    }

    private void loadStreetTypeSpinnerData() {
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // "Street Type*" must match, letter for letter, the string checked in
        // validateAdditionalFormData and in the click handler; otherwise the placeholder is no
        // longer rejected and is stored as a real type.
        String[] streetTypeList = {"Street Type*", "None", "AVE", "AVE CIR", "AVE CT", "AVE DR", "AVE PL", "AVE RD", "BLVD", "BES", "CT", "CIR", "CIR CT",
                "CIR DR",  "CIR LN", "CIRPL", "CIR PL", "CIR TER", "CONC", "CSWY", "CT BLVD", "CT CIR", "CT RD", "DR", "DR CIR", "HWY", "HC", "IS", "IS RD", "LN", "LN CIR",
                "LN DR", "LN RD", "MILE", "PASS", "PATH", "PKWY", "PL", "PL CIR", "PL CT", "PL RD", "PL WAY",
                "PLZ", "PRADO", "PSGE", "PT", "PT DR", "RR", "RD", "RD DR", "RD PL", "ST", "ST CIR", "ST CSWY", "ST CT", "ST DR", "ST PL", "ST RD", "SQ",
                "TER", "TER CIR", "TER DR", "TER RD", "TER WAY", "TRL", "WAY" };
        CustomSpinnerAdapter customSpinnerAdapter;
        if (size == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            customSpinnerAdapter = new CustomSpinnerAdapter(getActivity(),
                    R.layout.spinner_list, streetTypeList, true);
        } else {
            customSpinnerAdapter = new CustomSpinnerAdapter(getActivity(),
                    R.layout.spinner_list, streetTypeList);
        }
        customSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        customSpinnerAdapter.notifyDataSetChanged();
        streetTypeSpinner.setAdapter(customSpinnerAdapter);

    }
    /**
     * Shows the message as a snackbar through CustomSnackBar, not as a toast.
     */
    public void ToastMessage(String message) {
        CustomSnackBar.setSnackBar(getActivity(),message,true);
    }

    /**
     * Stops at the first failing check, so only one message appears; for example, with both house
     * number and street name empty, only the house number message shows. Unit number and direction
     * are optional, and isEmpty lets a single space pass.
     */
    private boolean validateAdditionalFormData(){

        if (houseNumberEdt.getText().toString().isEmpty()) {
            ToastMessage(getResources().getString(R.string.addressinfo_please_enter_housenumber));
            return false;
        }

        if (streetNameEdt.getText().toString().isEmpty()) {
            ToastMessage(getResources().getString(R.string.addressinfo_please_enter_streetname));

            return false;
        }

        if (streetTypeSpinner.getSelectedItem().equals("Street Type*")) {
            ToastMessage(getResources().getString(R.string.addressinfo_please_select_streetType));
            return false;
        }
        return true;
    }

}
