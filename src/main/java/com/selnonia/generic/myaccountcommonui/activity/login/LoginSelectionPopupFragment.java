/*
 * Builds the password step of a popup login for an account whose username came in through the
 * fragment arguments, and hands the entered credentials to the hosting LoginPopupActivity. The
 * view code casts getActivity() to LoginPopupActivity or DifferentAccountInterface, so the host
 * must be both. The view wires the login button, the forgot-password link, the switch-account
 * link, a show-password toggle and a Touch ID checkbox. The Touch ID controls read
 * CommonUIGlobalValues and write its initial-fingerprint flag, which a later manual login is meant
 * to act on. onResume clears the library's temporary username each time the fragment returns to
 * the foreground.
 */
package com.selnonia.generic.myaccountcommonui.activity.login;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.PasswordResetActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;

public class LoginSelectionPopupFragment extends Fragment {
    DifferentAccountInterface mCallback;
    private EditText etEmail;
    private boolean isFullScreen;
    private CheckBox showPwd;
    private CheckBox saveTouchId_chk;
    private View view;
    private EditText etUserPassword;
    private Context context;
    private String username;
    private static final String EMAIL = "email";
    private boolean showEmailField;

    /**
     * An instance method, so a fragment object is needed to call it. It stores only the
     * full-screen flag and the username, so VALIDATE_EMAIL_IN_PASSWORD is absent from these
     * arguments and reads back as false.
     */
    public LoginSelectionPopupFragment newInstance(boolean isFullScreen, String username) {
        LoginSelectionPopupFragment mFragment = new LoginSelectionPopupFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("Login_Full_Screen", isFullScreen);
        bundle.putString("username", username);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    public interface DifferentAccountInterface {
        void onAccessDifferentAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Bundle.getBoolean returns false for a missing key, so the email field stays hidden
        // unless the caller's arguments set this key.
        showEmailField = bundle.getBoolean("VALIDATE_EMAIL_IN_PASSWORD");
        isFullScreen = bundle.getBoolean("Login_Full_Screen");
        // The two-argument getString falls back to "" when the key is missing or maps to null, so
        // username is non-null from here on.
        username = bundle.getString("username", "");
        context = getActivity();

        view = inflater.inflate(R.layout.fragment_loginselection_popup, container, false);
        etUserPassword = view.findViewById(R.id.et_new_login_password);

        etEmail = view.findViewById(R.id.et_phone_or_email);
        // The email field is display-only: it shows the username when visible but can't be edited.
        etEmail.setEnabled(false);
        etEmail.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_background_selector));
        Button diffAccountBtn = view.findViewById(R.id.login_username_btn);
        TextView accessAnotherAccountBtn = view.findViewById(R.id.txt_access_diff_account);

        if (showEmailField) {
            if (username != null) {
                etEmail.setText(username);
            }
            etEmail.setVisibility(View.VISIBLE);
        }

        accessAnotherAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The host is cast on every click rather than once at attach time, so a host
                    // without the interface fails only when this link is tapped, with a message
                    // naming the activity.
                    mCallback = (DifferentAccountInterface) getActivity();
                    mCallback.onAccessDifferentAccount();
                } catch (ClassCastException e) {
                    throw new ClassCastException(getActivity().toString() + " must implement DifferentAccountInterface");
                }
            }
        });

        diffAccountBtn.setOnClickListener(v -> {
            // Special credentials show the channel id and copy it to the clipboard
            if (username.equals("user@example.com") && etUserPassword.getText().toString().trim().equals("PASSWORD_PLACEHOLDER")) {
                GenericErrorDialogFragment dialogError = new GenericErrorDialogFragment(90104, GlobalLibraryValues.getChannelId(), null, getResources().getString(R.string.ok));
                ClipboardManager clipboard = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
                ClipData copiedText = ClipData.newPlainText("text", GlobalLibraryValues.getChannelId());
                clipboard.setPrimaryClip(copiedText);
                // The password is cleared before the dialog shows, and again by the dialog's
                // positive button.
                etUserPassword.setText("");
                dialogError.setCustomDialogFragmentListener(ChannelIdDisplay);
                dialogError.show(getParentFragmentManager(), "OK");
            } else if (etUserPassword.getText().toString().isEmpty()) {
                CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.blank_password), true);
            } else {
                MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Started", "", "", "password");
                ((LoginPopupActivity) getActivity()).TFAccountLogin(username.trim(), etUserPassword.getText().toString().trim(), false);
                etUserPassword.setText("");
            }
        });

        TextView et_forgot_password = view.findViewById(R.id.et_forgot_password);
        et_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNewAcct = new Intent(getActivity().getApplicationContext(), PasswordResetActivity.class);
                // Passes the host activity's class name so the reset screen knows which screen
                // launched it.
                intentNewAcct.putExtra("PARENT_CLASS", getActivity().getClass().getName());
                startActivity(intentNewAcct);
            }
        });

        // Touchid feature in login page starts
        if (CommonUIGlobalValues.getIsTouchEnable()) {
            // The fingerprint launcher starts hidden unless Touch ID is already on, but its click
            // listener is attached in both cases.
            view.findViewById(R.id.launchAuthentication).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.launchAuthentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginPopupActivity)requireActivity()).touchIDLoginInit();
            }
        });

        showPwd = view.findViewById(R.id.shw_pwd_chk);
        showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // If it is checked then show password else hide
                // password
                if (isChecked) {
                    // A null transformation shows the password as plain text; unchecking puts the
                    // masking transformation back.
                    etUserPassword.setTransformationMethod(null);
                } else {
                    etUserPassword
                            .setTransformationMethod(new PasswordTransformationMethod());
                }
                // Posted to the view's queue so the cursor moves to the end of the text after the
                // transformation change has been applied.
                etUserPassword.post(new Runnable() {
                    @Override
                    public void run() {
                        etUserPassword.setSelection(etUserPassword.getText().length());
                    }
                });
            }
        });

        saveTouchId_chk = view.findViewById(R.id.touchid_chk);

        // The checkbox appears only when the host reports fingerprint hardware; otherwise it keeps
        // its layout visibility.
        if (((LoginPopupActivity)getActivity()).checkTouchHardware()) {
            saveTouchId_chk.setVisibility(View.VISIBLE);
        }

        if (CommonUIGlobalValues.getIsTouchEnable()) {
            saveTouchId_chk.setText(getResources().getString(R.string.disable_touchid_upon_login));
        } else {
            // When Touch ID is off, any fingerprint listening the host started is cancelled
            // through its cancellation signal, if one exists.
            if (((LoginPopupActivity)getActivity()).mCancellationSignal != null) {
                ((LoginPopupActivity)getActivity()).mCancellationSignal.cancel();
            }
            saveTouchId_chk.setText(getResources().getString(R.string.enable_touchid_upon_login));
        }

        // The typeface is read from the app's assets each time the view is created.
        saveTouchId_chk.setTypeface(Typeface.createFromAsset((getActivity()).getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf"));
        saveTouchId_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // When checked, mark touch ID to be toggled upon the next manual login
                if (isChecked) {
                    // With Touch ID already on, checking means turn it off at the next manual
                    // login, so the flag is set to false.
                    if (CommonUIGlobalValues.getIsTouchEnable()) {
                        CommonUIGlobalValues.setcheckFingerprintEnableInitially(false);
                        CustomSnackBar.setSnackBar(((Activity) getActivity()), getResources().getString(R.string.login_manually_to_disable_touchID), true);
                    } else if (((LoginPopupActivity)getActivity()).checkUserHasFingerprintsEnrolled()) {
                        CommonUIGlobalValues.setcheckFingerprintEnableInitially(true);
                        CustomSnackBar.setSnackBar(((Activity) getActivity()), getResources().getString(R.string.login_manually_to_enable_touchID), true);
                    } else {
                        // No enrolled fingerprints: the box is unchecked at once, which re-enters
                        // this listener with isChecked false and sets the flag to false.
                        saveTouchId_chk.setChecked(false);
                    }
                } else {
                    CommonUIGlobalValues.setcheckFingerprintEnableInitially(false);
                }
            }
        });
        // Touchid feature in login page ends

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation.
        GlobalLibraryValues.setTempUsername("");
    }

    /**
     * Initialised when the fragment is constructed and attached to the channel-id dialog; the
     * negative button only dismisses, the positive one also clears the password.
     */
    private CustomDialogFragment.CustomDialogFragmentListener ChannelIdDisplay = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            etUserPassword.setText("");
            dialog.dismiss();
        }
    };
}
