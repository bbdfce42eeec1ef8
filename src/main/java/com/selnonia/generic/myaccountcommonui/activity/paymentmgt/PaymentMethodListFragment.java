/*
 * Shows the account's saved payment methods in a sorted list with a footer and an add-card button,
 * inside the container of ManagePaymentMethodActivity. onCreateView reads the response, the
 * auto-refill source id and a position from the arguments. It then sorts the response's list in
 * place and builds the adapter from it. If the position is non-negative, it opens the update
 * screen for that entry right away. Both the add button and EditCard replace this fragment in
 * R.id.container and add the change to the back stack, so Back returns to this list. The adapter
 * is given a reference to this fragment.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponsePaymentsMethodsList;

import java.util.List;

/**
 * Lists the saved payment methods and lets the user add a new card or edit an existing one.
 */
public class PaymentMethodListFragment extends Fragment {
    ListView creditCardListView;
    Button addCreditCardButton;
    ResponsePaymentsMethodsList responsePaymentsMethodsList;
    String autoRefillPaymentSourceId;
    PaymentMethodListAdapter creditAdapter;
    private final String SIMPLETAG = this.getClass().getSimpleName();
    /**
     * Set once the position from the arguments has been used, so that a later onCreateView on the
     * same instance (for example after returning from the back stack) does not open the update
     * screen again.
     */
    boolean updateCreditCard = false;

    /**
     * Index into the list after sorting, because EditCard reads from the list that
     * setupPaymentMethodList stored back; any value below zero means no entry is opened
     * automatically.
     */
    int mCreditCardPosition;

    /**
     * This is an instance method, not a static one, and it returns a new fragment; the argument
     * keys must match those read in onCreateView.
     */
    public PaymentMethodListFragment newInstance(ResponsePaymentsMethodsList responsePaymentsMethodsList, String autoRefillPaymentSourceId, int creditCardPosition) {
        PaymentMethodListFragment paymentMethodListFragment = new PaymentMethodListFragment();
        Bundle args = new Bundle();
        args.putParcelable("responsePaymentsMethodsList", responsePaymentsMethodsList);
        args.putString("autorefillpaymentsoucreid", autoRefillPaymentSourceId);
        args.putInt("creditCardPosition", creditCardPosition);
        paymentMethodListFragment.setArguments(args);
        return paymentMethodListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments, the response stays null and the position stays 0.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            responsePaymentsMethodsList = bundle.getParcelable("responsePaymentsMethodsList");
            autoRefillPaymentSourceId = bundle.getString("autorefillpaymentsoucreid");
            mCreditCardPosition = bundle.getInt("creditCardPosition");
        }
        View myView = inflater.inflate(R.layout.fragment_creditcardlist, container, false);
        ((ManagePaymentMethodActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.manage_pm_title));
        // The tag on the shared container identifies which screen currently fills it.
        container.setTag("CreditList");
        creditCardListView = myView.findViewById(R.id.CreditCardList);

        // Must run before setAdapter because it creates creditAdapter; if there is no activity,
        // the adapter stays null.
        setupPaymentMethodList();

        LayoutInflater inflaterDT = (LayoutInflater) getActivity().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflaterDT.inflate(R.layout.layout_credit_card_footer, creditCardListView, false);
        // The footer is attached before setAdapter, so it is in place when the list first takes
        // the adapter.
        creditCardListView.addFooterView(footerView);
        creditCardListView.setAdapter(creditAdapter);

        addCreditCardButton = myView.findViewById(R.id.add_credit_card_button);
        // The list itself is hidden from accessibility services, and focus goes to the add button.
        creditCardListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        addCreditCardButton.requestFocus(0);

        // Opens the entry given by the arguments only on the first view creation; for example,
        // position 2 opens the third entry of the sorted list.
        if (mCreditCardPosition > -1 && !updateCreditCard) {
            updateCreditCard = true;
            EditCard(mCreditCardPosition);
        }
        addCreditCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragTransaction = fragManager.beginTransaction();
                PaymentMethodNewCreditCardGuestFragment paymentMethodNewCreditCardGuestFragment = new PaymentMethodNewCreditCardGuestFragment();
                // The new-card screen takes the same container; addToBackStack keeps this list
                // instance, so Back restores it.
                fragTransaction.replace(R.id.container, paymentMethodNewCreditCardGuestFragment, "CCNewFragment");
                fragTransaction.addToBackStack(null);
                fragTransaction.commit();
            }
        });


        return myView;
    }

    private void setupPaymentMethodList() {
        if (getActivity() != null) {
            // Sort the list and store the ordered list back in the response
            List<PaymentMethod_ListEntry> orderedList = CommonUIUtilities.sortPaymentMethodList(true, true, responsePaymentsMethodsList.getResponsePaymentMethodsList());
            // Writing the sorted list back keeps the positions used by EditCard in the same order
            // as the rows the adapter shows.
            responsePaymentsMethodsList.setResponsePaymentMethodList(orderedList);
            creditAdapter = new PaymentMethodListAdapter(getActivity(), orderedList, this);
        }
    }

    /**
     * Any position outside the list's size makes List.get throw before a transaction starts.
     */
    public void EditCard(int position) { //Method to manage credit cards
        FragmentManager fragManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragManager.beginTransaction();
        PaymentMethodUpdateFragment paymentMethodUpdateFragment = PaymentMethodUpdateFragment.newInstance(responsePaymentsMethodsList.getResponsePaymentMethodsList().get(position), autoRefillPaymentSourceId);
        fragTransaction.replace(R.id.container, paymentMethodUpdateFragment, "CCUpdateFragment");
        fragTransaction.addToBackStack(null);
        fragTransaction.commit();
    }
}
