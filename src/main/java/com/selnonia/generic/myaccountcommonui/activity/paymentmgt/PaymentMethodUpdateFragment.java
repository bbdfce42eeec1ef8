/*
 * Shows one payment method passed in the arguments and lets the user change a card's expiry,
 * nickname and default flag, or delete the method, passing each request to
 * ManagePaymentMethodActivity. onCreateView branches on the entry's type. A credit card gets the
 * edit layout, month and year spinners and the default checkbox. A digital wallet shows its
 * service and name, and the save button, card number layout and checkbox are hidden. Save checks
 * the spinners and nickname before calling performUpdatePaymentSourceRequest. Delete first checks
 * the auto-refill rule, then asks for confirmation. Cancel pops the back stack, and spinner open
 * events are announced for accessibility.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinner;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountcommonui.ui.LibraryConstanstUiArrays;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;

import java.util.Calendar;

/**
 * Shows a single payment method and lets the user update, or delete it.
 */
public class PaymentMethodUpdateFragment extends Fragment implements CustomSpinner.OnSpinnerEventsListener{
    Typeface font;
    Button save, cancel;
    ImageView delete;
    CheckBox defaultCheckbox_update;
    CustomSpinner ExpMonth, expYear;
    PaymentMethod_ListEntry paymentMethodListEntry;
    LinearLayout ccEditLayout;
    ImageView cardIconImageView;
    /**
     * Id of the payment source used for auto-refill; deleteFunction compares the entry's id
     * against it.
     */
    String autoRefillPaymentSourceId;
    EditText cardName;
    TextView cardTitleTextView;
    TextView paymentMethodInfo;

    /**
     * The keys written here are the ones onCreateView reads, and the list fragment uses the same
     * auto-refill key.
     */
    public static PaymentMethodUpdateFragment newInstance( PaymentMethod_ListEntry paymentMethodListEntry, String autoRefillPaymentSourceId) {

        PaymentMethodUpdateFragment ccdf = new PaymentMethodUpdateFragment();

        Bundle args = new Bundle();
        args.putParcelable("paymentmethod", paymentMethodListEntry);
        args.putString("autorefillpaymentsoucreid", autoRefillPaymentSourceId);
        ccdf.setArguments(args);
        return ccdf;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_payment_methods, container, false);
        ((ManagePaymentMethodActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.update_pm_title));
        // The tag on the shared container identifies this screen as the one currently shown.
        container.setTag("PaymentMethodUpdate");

        Bundle bundle = this.getArguments();

        // The arguments must be present; a missing bundle makes these reads throw.
        paymentMethodListEntry = bundle.getParcelable("paymentmethod");
        autoRefillPaymentSourceId = bundle.getString("autorefillpaymentsoucreid");

        cardIconImageView = view.findViewById(R.id.card_icon);
        save = view.findViewById(R.id.saveButtonUpdate);
        cancel = view.findViewById(R.id.cancelButtonUpdate);
        delete = view.findViewById(R.id.deleteCardButton);
        paymentMethodInfo = view.findViewById(R.id.card_name);
        ccEditLayout = view.findViewById(R.id.cc_edit_layout);
        cardName = view.findViewById(R.id.creditCardNickName_update);
        cardTitleTextView = view.findViewById(R.id.credit_card_title);
        defaultCheckbox_update = view.findViewById(R.id.defaultCheckbox_update);

        // -1 means no icon was chosen; setImageResource is only called when one of the branches
        // sets a resource.
        int imageRes = -1;
        if (paymentMethodListEntry.getPaymentMethodCC() != null) {
            cardTitleTextView.setText(R.string.credit_card);
            String type = paymentMethodListEntry.getPaymentMethodCC().getType();
            // Maps the card type to a display name: a visa match gives visa_new, the full master
            // card name gives master_card, discover gives discover_new, and every other type,
            // including unknown ones, falls through to amex.
            String billType = (type.equalsIgnoreCase(getString(R.string.visa_new)) ? getString(R.string.visa_new) :
                    (type.equalsIgnoreCase(getString(R.string.master_card_full_name)) ? getString(R.string.master_card) :
                            (type.equalsIgnoreCase(getString(R.string.discover)) ? getString(R.string.discover_new) : getString(R.string.amex))));

            String cardLast5 = paymentMethodListEntry.getPaymentMethodCC().getCardLast5();
            imageRes = CommonUIUtilities.getPaymentMethodIcon(requireActivity(), type);
            ccEditLayout.setVisibility(View.VISIBLE);
            defaultCheckbox_update.setVisibility(View.VISIBLE);
            cardName.setText(paymentMethodListEntry.getNickName());
            // The card line shows the display name and the value from getCardLast5, separated by a
            // space.
            paymentMethodInfo.setText(billType + " " + cardLast5);
            CustomSpinnerAdapter exp_month_spinner_adapter;
            String[] ExpM_spinnerValuesNew = null;
            ExpMonth = view.findViewById(R.id.cardExpMonthInput_update);
            ExpMonth.setSpinnerEventsListener(this);

            // The array holds the map's keys in the map's own key-set iteration order, and the
            // spinner shows the months in that order.
            ExpM_spinnerValuesNew = LibraryConstanstUiArrays.ReturnMonthsMap().keySet().toArray(
                    new String[LibraryConstanstUiArrays.ReturnMonthsMap().size()]);

            //Month Spinner
            String[] Custom_spinnerValuesExpM = new String[13];
            // Position 0 is a prompt, so month key k sits at position k+1; the map must supply at
            // least 12 keys or the copy runs past the array.
            for (int i = 0; i < Custom_spinnerValuesExpM.length; i++) {
                if (i == 0) {
                    Custom_spinnerValuesExpM[i] = "Exp. Month";
                } else {
                    Custom_spinnerValuesExpM[i] = ExpM_spinnerValuesNew[i - 1];
                }
            }

            exp_month_spinner_adapter = new CustomSpinnerAdapter(getActivity()
                    .getApplicationContext(),
                    R.layout.spinner_list_v2,
                    Custom_spinnerValuesExpM);
            exp_month_spinner_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            ExpMonth.setAdapter(exp_month_spinner_adapter);

            //Year Spinner
            CustomSpinnerAdapter exp_year_spinner_adapter;
            expYear = view.findViewById(R.id.cardExpYearInput_update);
            expYear.setSpinnerEventsListener(this);

            String[] Custom_spinnerValuesExpY;
            // 21 slots: one prompt plus 20 years.
            Custom_spinnerValuesExpY = new String[21];

            Calendar c = Calendar.getInstance();

            for (int i = 0; i < 21; i++) {
                if (i == 0) {
                    Custom_spinnerValuesExpY[i] = "Exp. Year";
                } else {
                    // If Calendar reports year Y, position 1 is Y and position 20 is Y+19; no past
                    // years are offered.
                    Custom_spinnerValuesExpY[i] = String.valueOf((c.get(Calendar.YEAR)) + i - 1);
                }
            }

            exp_year_spinner_adapter = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list_v2, Custom_spinnerValuesExpY);
            exp_year_spinner_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            // Neither spinner is preset from the entry, so both start on their prompt and the user
            // must pick both again before saving.
            expYear.setAdapter(exp_year_spinner_adapter);

            defaultCheckbox_update = view.findViewById(R.id.defaultCheckbox_update);
            // The checkbox is only ever checked here, never cleared, so a non-default entry keeps
            // the state from the layout.
            if (paymentMethodListEntry.isDefault()) {
                defaultCheckbox_update.setChecked(true);
            }
        } else if (paymentMethodListEntry.getPaymentMethodDW() != null) {
            String id = paymentMethodListEntry.getPaymentMethodDW().getName();
            String type = paymentMethodListEntry.getPaymentMethodDW().getService();
            imageRes = CommonUIUtilities.getPaymentMethodIcon(requireActivity(), type);
            paymentMethodInfo.setText(type + ": " + id);
            cardTitleTextView.setText(type);
            // With save hidden, its handler cannot be triggered; that handler reads spinners that
            // exist only in the card branch.
            save.setVisibility(View.GONE);
            view.findViewById(R.id.cc_card_number_input_layout).setVisibility(View.GONE);
            defaultCheckbox_update.setVisibility(View.GONE);
        }
        if (imageRes!=-1) {
            cardIconImageView.setImageResource(imageRes);
        }


        // Checks run in order: month, then year, then nickname, and the first failure shows a
        // snackbar and stops; only when all pass is the update sent.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checking if month and year are selected
                if (ExpMonth.getSelectedItemPosition() == 0) {
                    CustomSnackBar.setSnackBar(getActivity(),"Please select a Month",true);
                } else if (expYear.getSelectedItemPosition() == 0) {
                    CustomSnackBar.setSnackBar(getActivity(),"Please select a Year",true);
                } else if (!GlobalLibraryValues.isNickNameValid(cardName.getText().toString())) {
                    CustomSnackBar.setSnackBar(getActivity(),getResources().getString(R.string.invalid_cc_nickname),true);
                } else {
                    ((ManagePaymentMethodActivity) getActivity()).performUpdatePaymentSourceRequest(paymentMethodListEntry.getId(),
                            LibraryConstanstUiArrays.ReturnMonthsMap().get(ExpMonth.getSelectedItem().toString()),
                            expYear.getSelectedItem().toString(),
                            cardName.getText().toString(),
                            defaultCheckbox_update.isChecked(), GlobalOauthValues.getAccountId(), paymentMethodListEntry.getPaymentMethodCC().getType());
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous screen on the back stack, normally the list.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFunction();
            }
        });
        return view;
    }

    public void deleteFunction() {
        // In multi-line mode, the method used for auto-refill cannot be deleted: the activity
        // shows error dialog 90590 and no confirmation appears.
        if (CommonUIGlobalValues.isMultiLine() && paymentMethodListEntry.getId().equals(autoRefillPaymentSourceId)) {
            final ManagePaymentMethodActivity manageCreditCardActivity =  (ManagePaymentMethodActivity)getActivity();
            manageCreditCardActivity.doNothingErrorDialog(90590);
            return;
        }
        final CustomDialogFragment alertbox=new CustomDialogFragment();
        final String dialogTitle= getResources().getString(R.string.deletepm);


        String dialogMessage= getResources().getString(R.string.pm_alertBodyContactHeading);
        // Only the title, message and the two button labels are filled; the left button is Cancel
        // and the right button is Delete.
        alertbox.setCustomDialogFields(dialogTitle, dialogMessage,
                null, false,
                null, null,
                null, null,
                null, false,
                null, null,
                null,   getResources().getString(R.string.cancel), getResources().getString(R.string.delete),
                null,null);

        alertbox.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                alertbox.dismiss();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                ((ManagePaymentMethodActivity)getActivity()).performDeletePaymentMethods(GlobalOauthValues.getAccountId(), paymentMethodListEntry.getId());
                alertbox.dismiss();
            }
        });

        // The child fragment manager ties the dialog to this fragment's lifecycle.
        alertbox.show(getChildFragmentManager(), null);
    }

    @Override
    public void onSpinnerOpened() {
        // Announces through accessibility that the spinner list has expanded.
        CommonUIUtilities.fireAccessibilityEvent(getActivity(), getResources().getString(R.string.expanded));
    }

    @Override
    public void onSpinnerClosed() {

    }
}
