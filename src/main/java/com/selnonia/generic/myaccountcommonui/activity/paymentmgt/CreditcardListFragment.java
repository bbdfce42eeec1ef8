/*
 * Hosts the saved-card list with an add-card button and switches to update or add screens by
 * replacing the fragment in R.id.container. It must be built with newInstance, because
 * onCreateView reads the card list, auto-refill source id and position from its arguments. It must
 * also be hosted by a CreditCardActivity. A position of zero or more opens that card's update
 * screen once on first display. The adapter calls EditCard on row taps.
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
import androidx.fragment.app.FragmentTransaction;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreditCardList;

public class CreditcardListFragment extends Fragment {
	private final String SIMPLETAG = this.getClass().getSimpleName();
	ResponseCreditCardList.CreditCardList creditCardList;
	String autoRefillPaymentSourceId;
	CreditCardListAdapter creditAdapter;
	ListView creditCardListView;
	Button addCreditCardButton;
	int mCreditCardPosition;
	/**
	 * Keeps the auto-open to a single time per fragment instance. Coming back from the back stack
	 * recreates the view and would otherwise reopen the update screen.
	 */
	boolean updateCreditCard = false;

	public CreditcardListFragment newInstance(ResponseCreditCardList.CreditCardList creditCardList, String autoRefillPaymentSourceId, int creditCardPosition) {
		CreditcardListFragment creditcardListFragment = new CreditcardListFragment();

		// Create a bundle to pass the arguments
		Bundle passBundle = new Bundle();
		passBundle.putParcelable("creditcards", creditCardList);
		// These keys, including their spelling, must match the ones read in onCreateView.
		passBundle.putString("autorefillpaymentsoucreid", autoRefillPaymentSourceId);
		passBundle.putInt("creditCardPosition", creditCardPosition);
		creditcardListFragment.setArguments(passBundle);

		return creditcardListFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle bundle = this.getArguments();

		creditCardList = bundle.getParcelable("creditcards");
		autoRefillPaymentSourceId = bundle.getString("autorefillpaymentsoucreid") ;
		mCreditCardPosition = bundle.getInt("creditCardPosition");

		View view = inflater.inflate(R.layout.fragment_creditcardlist, container, false);

		((CreditCardActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.manage_cc));
		// container must be non-null here, so this fragment has to be added into a view container.
		container.setTag("CreditList");
					
		creditCardListView = view.findViewById(R.id.CreditCardList);
		creditAdapter = new CreditCardListAdapter(getActivity().getApplicationContext(), creditCardList, this);

		LayoutInflater inflaterFooter = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflaterFooter.inflate(R.layout.layout_credit_card_footer, creditCardListView, false);
		// The footer is added before setAdapter, which older ListView versions require so that the
		// footer is wrapped with the adapter.
		creditCardListView .addFooterView(footerView);
		creditCardListView.setAdapter(creditAdapter);
	
		// Get button controls
		addCreditCardButton = view.findViewById(R.id.add_credit_card_button);
		creditCardListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		addCreditCardButton.requestFocus(0);

		// Passing -1 or any negative position skips the auto-open.
		if (mCreditCardPosition > -1 && !updateCreditCard) {
			updateCreditCard = true;
			EditCard(mCreditCardPosition);
		}

		addCreditCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentTransaction fragmentTransaction = CreditcardListFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
				Fragment fragment = new CreditcardNewGuestFragment();
				fragmentTransaction.replace(R.id.container, fragment, "CCNewFragment");
				// Adding to the back stack lets Back return to this list. The list view is then
				// recreated through onCreateView.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				}
			});
		return view;
	}

	public void EditCard(int position){

		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		// The position indexes creditCardList, which is the same list the adapter shows, so the
		// tapped row and the edited card match. The auto-refill source id is passed along with the
		// card.
		Fragment fragment = CreditcardUpdateFragment.newInstance(creditCardList.getCreditCard().get(position), autoRefillPaymentSourceId);
		
		fragmentTransaction.replace(R.id.container, fragment, "CCUpdateFragment");	
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
}
