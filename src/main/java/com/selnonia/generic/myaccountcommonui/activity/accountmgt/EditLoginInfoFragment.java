package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * Edit form for the login information. SaveFunction sends it through ContactInfoProfileActivity,
 * which asks to verify a changed sign-in email.
 */
public class EditLoginInfoFragment extends Fragment {

    private EditText email;
    private EditText newPassword;
    private EditText currentPassword;
    private EditText securityQuestion;
    private EditText securityAnswer;
    private EditText pin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_login_info, container, false);
        email = view.findViewById(R.id.edit_login_email);
        newPassword = view.findViewById(R.id.edit_login_new_password);
        currentPassword = view.findViewById(R.id.edit_login_current_password);
        securityQuestion = view.findViewById(R.id.edit_login_security_question);
        securityAnswer = view.findViewById(R.id.edit_login_security_answer);
        pin = view.findViewById(R.id.edit_login_pin);
        view.findViewById(R.id.edit_login_save_button).setOnClickListener(v -> SaveFunction());
        return view;
    }

    public void SaveFunction() {
        ((ContactInfoProfileActivity) requireActivity()).performEditLoginInformationRequest(text(email), text(newPassword),
                text(currentPassword), text(securityQuestion), text(securityAnswer), text(pin), true);
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
