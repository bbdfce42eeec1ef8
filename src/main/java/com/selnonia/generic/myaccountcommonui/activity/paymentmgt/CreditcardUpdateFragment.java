/*
 * Shows an edit form for one saved credit card and hands the edited values to the hosting
 * CreditCardActivity. newInstance packs the card and the auto-refill payment source id into the
 * arguments bundle. onCreateView reads them back, fills the read-only type and number fields and
 * the nickname, builds both expiry spinners, and wires the save, cancel and delete buttons. Save
 * checks the form locally and then calls the activity's update request. Delete goes through
 * deleteFunction, which either reports an error or asks for confirmation before calling the
 * activity's delete request. The host must be a CreditCardActivity, because each action casts
 * getActivity() to it.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreditCardList;

import java.util.Calendar;

public class CreditcardUpdateFragment extends Fragment implements CustomSpinner.OnSpinnerEventsListener{
    CustomSpinner ExpMonth;
    CustomSpinner expYear;
    EditText cardName;
    TextView cardType, cardNumber;
    ImageView delete;
    Button save, cancel;
    CheckBox defaultCheckbox_update;
    /**
     * Card being edited, read from the arguments in onCreateView; its payment source id keys both
     * the update and the delete requests.
     */
    ResponseCreditCardList.CreditCardList.CreditCard creditCard;
    /**
     * Payment source id of the card used for auto-refill; deleteFunction compares it with the
     * edited card's id.
     */
    String autoRefillPaymentSourceId;

    Typeface font;

    /**
     * The two argument keys written here must match the ones read in onCreateView, with their
     * exact spelling; arguments survive re-creation of the fragment, unlike values held in fields.
     */
    public static CreditcardUpdateFragment newInstance(ResponseCreditCardList.CreditCardList.CreditCard creditCard, String autoRefillPaymentSourceId) {
        CreditcardUpdateFragment creditCardUpdateFragment = new CreditcardUpdateFragment();
        Bundle args = new Bundle();
        args.putParcelable("creditcard", creditCard);
        args.putString("autorefillpaymentsoucreid", autoRefillPaymentSourceId);
        creditCardUpdateFragment.setArguments(args);
        return creditCardUpdateFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creditcardupdate, container, false);
        ((CreditCardActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.edit_credit_card_title));
        container.setTag("CreditUpdate");
        Bundle args = getArguments();
        creditCard = args.getParcelable("creditcard");
        autoRefillPaymentSourceId = args.getString("autorefillpaymentsoucreid");

        cardName = view.findViewById(R.id.creditCardNickName_update);
        cardName.setText(creditCard.getCcNickName());

        cardType = view.findViewById(R.id.creditCardType_update);
        cardType.setText(creditCard.getCcType());

        cardNumber = view.findViewById(R.id.creditCardNumber_update);
        cardNumber.setText(creditCard.getCcPartialNumber());

        ExpMonth = view.findViewById(R.id.cardExpMonthInput_update);

        ExpMonth.setSpinnerEventsListener(this);

        // Keys of the months map become the visible month labels; the save handler later turns the
        // chosen label back into that map's value for the request.
        String[] month = LibraryConstanstUiArrays.ReturnMonthsMap().keySet().toArray(new String[LibraryConstanstUiArrays.ReturnMonthsMap().size()]);
        // Slot 0 holds the prompt, so slots 1 to 12 take the first twelve keys shifted by one; the
        // save handler treats position 0 as no month chosen.
        String[] monthPickArray = new String[13];
        for (int i=0; i<=monthPickArray.length-1; i++) {
            if(i == 0) {
                monthPickArray[i] = "Exp. Month";
            }else{
                monthPickArray[i] = month[i-1];
            }
        }
        CustomSpinnerAdapter monthAdapter = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, monthPickArray);
        monthAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        ExpMonth.setAdapter(monthAdapter);
        expYear = view.findViewById(R.id.cardExpYearInput_update);

        expYear.setSpinnerEventsListener(this);

        Calendar calendar = Calendar.getInstance();

        // Slot 0 is the prompt and slot i holds the current year plus i minus 1, so in year Y the
        // list runs from Y to Y+19.
        String[] years = new String[21];
        for(int i=0; i<=years.length-1; i++){
            if (i==0){
                years[i] = "Exp. Year";
            }
            else{
                int _year = calendar.get(Calendar.YEAR) + i-1;
                years[i] = String.valueOf(_year);
            }
        }
        CustomSpinnerAdapter YearAdapter = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_list, years);
        YearAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        expYear.setAdapter(YearAdapter);

        defaultCheckbox_update = view.findViewById(R.id.defaultCheckbox_update);
        // The flag arrives as a string, so the box is checked only for exactly "true"; any other
        // value leaves the layout's default state.
        if (creditCard.getCcDefaultSourceCheck().equals("true")){
            defaultCheckbox_update.setChecked(true);
        }
        save = view.findViewById(R.id.saveButtonUpdate);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order month, year, nickname, and only the first failure is
                // shown. When all three pass, the request gets the month's map value rather than
                // its label, the year text, the nickname, the default flag, the account id and the
                // card type.
                if(ExpMonth.getSelectedItemPosition() == 0){
                    CustomSnackBar.setSnackBar(getActivity(), "Please select a Month", true);
                }else if(expYear.getSelectedItemPosition() == 0) {
                    CustomSnackBar.setSnackBar(getActivity(), "Please select a Year", true);
                }
                else if(!GlobalLibraryValues.isNickNameValid(cardName.getText().toString())){
                    CustomSnackBar.setSnackBar(getActivity(), getResources().getString(R.string.invalid_cc_nickname), true);
                }
                else{
                    ((CreditCardActivity) getActivity()).performUpdatePaymentSourceRequest(creditCard.getCcPaymentSourceId().toString(), LibraryConstanstUiArrays.ReturnMonthsMap().get(ExpMonth.getSelectedItem().toString()), expYear.getSelectedItem().toString(),
                            cardName.getText().toString(), defaultCheckbox_update.isChecked(), GlobalOauthValues.getAccountId(), cardType.getText().toString());
                }
            }
        });

        cancel = view.findViewById(R.id.cancelButtonUpdate);
        // Cancel pops the back stack at once, returning to the previous screen without sending
        // anything.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppCompatActivity) getActivity()).getSupportFragmentManager().popBackStackImmediate();
            }
        });
        delete = view.findViewById(R.id.deleteCardButton);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFunction();
            }
        });
        return view;
    }

    /**
     * Either shows the activity's error dialog for a blocked card or opens a two-button
     * confirmation; nothing is sent until the right-hand button is pressed.
     */
    public void deleteFunction(){

        // The auto-refill card of a multi-line account cannot be deleted
        if(CommonUIGlobalValues.isMultiLine() && (creditCard.getCcPaymentSourceId().equals(autoRefillPaymentSourceId))){
            ((CreditCardActivity) getActivity()).doNothingErrorDialog(90590);
        }else {
            CustomDialogFragment alertbox = new CustomDialogFragment();
            // The left button is labeled cancel and the right button delete; the other arguments
            // are passed as null or false.
            alertbox.setCustomDialogFields(
                    getResources().getString(R.string.deleteCard),
                    getResources().getString(R.string.cc_alertBodyContactHeading),
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.delete),
                    null,
                    null
            );
            alertbox.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    alertbox.dismiss();
                }

                // Sends the delete request with the card's payment source id and the account id,
                // then closes the dialog.
                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    ((CreditCardActivity) getActivity()).performDeletePaymentSourceRequest(creditCard.getCcPaymentSourceId().toString(), GlobalOauthValues.getAccountId());
                    alertbox.dismiss();
                }
            });

            // The dialog is attached to this fragment's child fragment manager, with no tag.
            alertbox.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Announces the expanded state through an accessibility event when either spinner opens, since
     * both register this fragment as their listener.
     */
    @Override
    public void onSpinnerOpened() {
        CommonUIUtilities.fireAccessibilityEvent(getActivity(), getResources().getString(R.string.expanded));
    }

    /**
     * Nothing happens when a spinner closes.
     */
    @Override
    public void onSpinnerClosed() {

    }
}
