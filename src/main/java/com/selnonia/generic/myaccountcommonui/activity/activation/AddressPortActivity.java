/*
 * Hosts one of three address fragments in a single container, chosen by the "FragmentTag" extra,
 * and sets a toolbar title to match. It reads the data holder and the user-entered address from
 * the intent and gives each fragment only the values it uses. The list fragment also gets the
 * reference address list. The list fragment and its adapter finish this activity with a result
 * code, so the screen that started it receives the choice as an activity result.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentTransaction;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ParsedAddress;

import java.util.ArrayList;

/**
 * This activity loads AddresslistFragment, InteractionRequiredFragment or MoreAddressFragment based on the value
 * passed in FragmentTag.
 */


public class AddressPortActivity  extends BaseUIActivity {
    private String FragmentTag;
    private ParsedAddress userEnteredAddress;
    private ActivationRequestDataHolder activationRequestDataHolder;
    ArrayList<Parcelable> parsedAddress;
    Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        // This default title is replaced in every recognized branch. An unrecognized tag keeps
        // this title and leaves the container empty.
        setActionBarTitle(getResources().getString(R.string.portability_requirements_title));
        extras = getIntent().getExtras();
        FragmentTag = extras.getString("FragmentTag");
        activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
        userEnteredAddress = extras.getParcelable("userEnteredaddress");

        // FragmentTag must be present: without the extra it is null and this equals call throws.
        if(FragmentTag.equals("AddressListFragment")) {
            setActionBarTitle(getResources().getString(R.string.verify_address_header));
            parsedAddress = extras.getParcelableArrayList("referenceAddress");
            AddresslistFragment addresslistFragment = new AddresslistFragment();

            Bundle bundle = new Bundle();
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            bundle.putParcelable("userEnteredaddress", userEnteredAddress);
            // AddresslistFragment reads this key with getSerializable, so both sides must keep
            // using the serializable accessor for the list.
            bundle.putSerializable("referenceAddress",parsedAddress);
            addresslistFragment.setArguments(bundle);
            mFragmentTransaction.replace(R.id.container, addresslistFragment);
            mFragmentTransaction.commit();
        }else if(FragmentTag.equals("MoreAddress")) {
            setActionBarTitle(getResources().getString(R.string.more_details_header));
            Bundle bundle = new Bundle();
            MoreAddressFragment moreaddressfragment = new MoreAddressFragment();
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The more-details fragment receives only the data holder and not the user-entered
            // address.
            bundle.putParcelable("DATA_HOLDER", activationRequestDataHolder);
            moreaddressfragment.setArguments(bundle);
            mFragmentTransaction.replace(R.id.container, moreaddressfragment);
            mFragmentTransaction.commit();

        }else if(FragmentTag.equals("InteractionRequired")) {
            setActionBarTitle(getResources().getString(R.string.verify_address_header));
            Bundle bundle = new Bundle();
            InteractionRequiredFragment interactionRequiredFragment = new InteractionRequiredFragment();
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The interaction fragment receives both the data holder and the user-entered address.
            bundle.putParcelable("DATA_HOLDER", activationRequestDataHolder);
            bundle.putParcelable("userEnteredaddress", userEnteredAddress);
            interactionRequiredFragment.setArguments(bundle);
            mFragmentTransaction.replace(R.id.container, interactionRequiredFragment);
            mFragmentTransaction.commit();
        }

    }

    /**
     * This public wrapper lets hosted fragments change the toolbar title through the activity.
     */
    public void setActionBarTitle(String title) {
        setActionBarToolBar(title);
    }

    }
