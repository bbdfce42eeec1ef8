/*
 * Shows two versions of an address side by side: the port-validated address held by the
 * ActivationRequestDataHolder and the address the user typed, both passed in as fragment
 * arguments. Each version has its own confirm button. Each button ends the host activity with a
 * different result code and an empty intent, so the caller learns the user's choice from the code
 * alone. Both arguments must be present when the view is created, since every field is filled from
 * them without a null check.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ParsedAddress;

public class InteractionRequiredFragment extends Fragment {
    /**
     * The IR fields hold the validated address and the AE fields hold the address as entered;
     * confirmAddressIE belongs to the IR side.
     */
    private TextView addressLine1IR, stateCityZipIR, addressLine1AE, stateCityZipAE, addressLine2AE, addressLine2IR;
    private Button confirmAddressIE, confirmAddressAE;
    private ParsedAddress userEnteredAddress;
    private ActivationRequestDataHolder activationRequestDataHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_interactionrequired, container, false);
        addressLine1IR = v.findViewById(R.id.addressLine1_IR);
        stateCityZipIR = v.findViewById(R.id.stateOrProvince_IR);
        confirmAddressIE = v.findViewById(R.id.confirmAddress_IR);
        addressLine1AE = v.findViewById(R.id.addressLine1_AE);
        stateCityZipAE = v.findViewById(R.id.stateOrProvince_AE);
        confirmAddressAE = v.findViewById(R.id.confirmAddress_AE);
        addressLine2AE = v.findViewById(R.id.addressLine2_AE);
        addressLine2IR = v.findViewById(R.id.addressLine2_IR);

        // The keys must match the ones the caller puts in the arguments; a missing key leaves the
        // field null and the text lookups below throw.
        Bundle bundle = getArguments();
        if (bundle != null) {
            activationRequestDataHolder = bundle.getParcelable("DATA_HOLDER");
            userEnteredAddress = bundle.getParcelable("userEnteredaddress");
        }

        addressLine1IR.setText(activationRequestDataHolder.getPortValidatedAddress().getAddressLine1());

        // Only a null second line hides the row; an empty string still shows it as a blank line.
        if (activationRequestDataHolder.getPortValidatedAddress().getAddressLine2() != null) {
            addressLine2IR.setVisibility(View.VISIBLE);
            addressLine2IR.setText(activationRequestDataHolder.getPortValidatedAddress().getAddressLine2());
        } else {
            addressLine2IR.setVisibility(View.GONE);
        }

        // Joined as city, state and zip, for example "Springfield, IL, 62704"; a null part is
        // printed as "null" by string concatenation.
        stateCityZipIR.setText(activationRequestDataHolder.getPortValidatedAddress().getCity() + ", " + activationRequestDataHolder.getPortValidatedAddress().getStateOrProvince() + ", " + activationRequestDataHolder.getPortValidatedAddress().getZipCode());

        addressLine1AE.setText(userEnteredAddress.getAddressLine1());
        if (userEnteredAddress.getAddressLine2() != null) {
            addressLine2AE.setVisibility(View.VISIBLE);
            addressLine2AE.setText(userEnteredAddress.getAddressLine2());
        } else {
            addressLine2AE.setVisibility(View.GONE);
        }
        stateCityZipAE.setText(userEnteredAddress.getCity() + ", " + userEnteredAddress.getStateOrProvince() + ", " + userEnteredAddress.getZipCode());

        confirmAddressIE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent port_intent = new Intent();
                // Result code for choosing the validated address; the returned intent carries no
                // extras.
                getActivity().setResult(ConstantsUILib.INERCTION_REQUIRED_ADDRESS, port_intent);
                getActivity().finish();
            }
        });

        confirmAddressAE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Result code for keeping the address as the user entered it.
                getActivity().setResult(ConstantsUILib.USE_ADDRESS_ASENTERED, intent);
                getActivity().finish();
            }
        });
        return v;
    }
}
