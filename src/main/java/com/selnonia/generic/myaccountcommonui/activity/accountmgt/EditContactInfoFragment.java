package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCustomerProfile;

/**
 * Edit form for the contact information, filled from the loaded profile. SaveFunction sends the
 * form through ContactInfoProfileActivity; the activity also calls it to resend after a password
 * error.
 */
public class EditContactInfoFragment extends Fragment {

    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText phone;
    private EditText altPhone;
    private EditText street;
    private EditText city;
    private EditText state;
    private EditText zip;
    private EditText pin;
    private EditText password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_contact_info, container, false);
        firstName = view.findViewById(R.id.edit_contact_first_name);
        lastName = view.findViewById(R.id.edit_contact_last_name);
        email = view.findViewById(R.id.edit_contact_email);
        phone = view.findViewById(R.id.edit_contact_phone);
        altPhone = view.findViewById(R.id.edit_contact_alt_phone);
        street = view.findViewById(R.id.edit_contact_street);
        city = view.findViewById(R.id.edit_contact_city);
        state = view.findViewById(R.id.edit_contact_state);
        zip = view.findViewById(R.id.edit_contact_zip);
        pin = view.findViewById(R.id.edit_contact_pin);
        password = view.findViewById(R.id.edit_contact_password);
        ContactInfoProfileActivity activity = (ContactInfoProfileActivity) requireActivity();
        if (savedInstanceState == null && activity.profileInfo != null && activity.profileInfo.getContactInfo() != null) {
            ResponseCustomerProfile.ProfileInformation.ContactInformation contactInfo = activity.profileInfo.getContactInfo();
            firstName.setText(contactInfo.getFirstName());
            lastName.setText(contactInfo.getLastName());
            phone.setText(contactInfo.getContactPhoneNumber());
            street.setText(contactInfo.getAddress1());
            city.setText(contactInfo.getCity());
            state.setText(contactInfo.getState());
            zip.setText(contactInfo.getZipcode());
        }
        view.findViewById(R.id.edit_contact_save_button).setOnClickListener(v -> SaveFunction());
        return view;
    }

    public void SaveFunction() {
        String legalName = (text(firstName) + " " + text(lastName)).trim();
        ((ContactInfoProfileActivity) requireActivity()).performEditContactInformationRequest(text(zip), text(password),
                text(phone), text(altPhone), text(email), text(street), text(city), text(state), text(pin), legalName);
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
