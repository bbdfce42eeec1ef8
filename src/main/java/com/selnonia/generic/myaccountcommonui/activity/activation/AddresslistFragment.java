/*
 * Shows the address the user typed next to a list of reference addresses, and lets the user either
 * keep the typed address or pick a listed one. Its arguments must include the "referenceAddress"
 * list and the "userEnteredaddress" object. The "use as entered" button finishes the host activity
 * with result code USE_ADDRESS_ASENTERED and no extras. Each row's select button, handled in
 * AddressPortListAdapter, finishes the host with the chosen id instead. Either way, the outcome
 * reaches the screen that started the host activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ParsedAddress;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ReferenceAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * This Fragment shows the address entered by the user and a list of reference addresses.
 * refferenceAddressList holds the Address PickList entries.
 */


public class AddresslistFragment extends Fragment {
    /**
     * Holds new objects copied from addresses; this list, not addresses, is what the adapter
     * shows.
     */
    private List<ReferenceAddress> refferenceAddressList;
    private List<ReferenceAddress> addresses;
    private ParsedAddress userEnteredaddress;
    AddressPortListAdapter addressPortListAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_addresslist, container, false);
        ListView listView = view.findViewById(R.id.addressport_listView);
        Button usingAddress=view.findViewById(R.id.use_AdressAs_entered);
        TextView addressLine1 = view.findViewById(R.id.addressLine1_AL);
        TextView addressLine2 = view.findViewById(R.id.addressLine2_AL);
        TextView stateOrProvince = view.findViewById(R.id.stateOrProvince_AL);


        usingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent();
                // Sets the result on the host activity, so the caller sees this code rather than a
                // fragment result.
                getActivity().setResult(ConstantsUILib.USE_ADDRESS_ASENTERED,intent);
                getActivity().finish();

            }
        });

           Bundle bundle = this.getArguments();
            // Both arguments are required. Without a bundle both fields stay null and the reads
            // below throw.
            if (bundle != null) {
                addresses = (ArrayList<ReferenceAddress>) bundle.getSerializable("referenceAddress");
                userEnteredaddress = bundle.getParcelable("userEnteredaddress");
            }

          if(userEnteredaddress.getAddressLine1()!=null) {
           addressLine1.setText(userEnteredaddress.getAddressLine1());
        }
        // The second address line is hidden when absent, so an empty row takes no space.
        if (userEnteredaddress.getAddressLine2() != null) {
            addressLine2.setVisibility(View.VISIBLE);
            addressLine2.setText(userEnteredaddress.getAddressLine2());
        } else {
            addressLine2.setVisibility(View.GONE);
        }
            // Joins city, state and ZIP with commas. For example, "Springfield", "IL" and "62701"
            // display as "Springfield, IL, 62701"; a null part prints as "null".
            stateOrProvince.setText(userEnteredaddress.getCity() + ", " + userEnteredaddress.getStateOrProvince() + ", " + userEnteredaddress.getZipCode());


        // Each copy takes only the id, pick-list text and multiple flag from its source entry.
        refferenceAddressList=new ArrayList<ReferenceAddress>();
            for (int i = 0; i < addresses.size(); i++) {
                ReferenceAddress referenceAddress = new ReferenceAddress();
                referenceAddress.setId(addresses.get(i).getId());
                referenceAddress.setPickList(addresses.get(i).getPickList());
                referenceAddress.setMultiple(addresses.get(i).isMultiple());
                refferenceAddressList.add(referenceAddress);
            }

            // The application context is used for inflating rows, while the activity is passed
            // separately so the adapter can set its result and finish it.
            addressPortListAdapter = new AddressPortListAdapter(getActivity().getApplicationContext(), refferenceAddressList, getActivity());
            listView.setAdapter(addressPortListAdapter);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    ReferenceAddress item=(ReferenceAddress) addressPortListAdapter.getItem(position);

                }
            });


        return view;
    }


}
