package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCustomerProfile;

/**
 * Shows the contact information loaded by ContactInfoProfileActivity and opens the two edit
 * screens in its container, on the back stack.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ContactInfoProfileActivity activity = (ContactInfoProfileActivity) requireActivity();
        activity.setActionBarTitle(getResources().getString(R.string.profile));
        if (activity.profileInfo != null && activity.profileInfo.getContactInfo() != null) {
            ResponseCustomerProfile.ProfileInformation.ContactInformation contactInfo = activity.profileInfo.getContactInfo();
            ((TextView) view.findViewById(R.id.profile_name)).setText(join(" ", contactInfo.getFirstName(), contactInfo.getLastName()));
            ((TextView) view.findViewById(R.id.profile_address)).setText(join(", ", contactInfo.getAddress1(), contactInfo.getAddress2(),
                    contactInfo.getCity(), contactInfo.getState(), contactInfo.getZipcode()));
            ((TextView) view.findViewById(R.id.profile_phone)).setText(contactInfo.getContactPhoneNumber());
        }
        view.findViewById(R.id.profile_edit_contact_button).setOnClickListener(v -> open(new EditContactInfoFragment(), ContactInfoProfileActivity.EditContactInfoFragmentTAG));
        view.findViewById(R.id.profile_edit_login_button).setOnClickListener(v -> open(new EditLoginInfoFragment(), ContactInfoProfileActivity.EditLoginInfoFragmentTAG));
        return view;
    }

    private void open(Fragment fragment, String tag) {
        getParentFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }

    private static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
