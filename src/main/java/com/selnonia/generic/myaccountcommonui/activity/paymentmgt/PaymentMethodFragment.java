/*
 * Fragment with no arguments and no behavior of its own: newInstance builds it with the default
 * constructor, and both view callbacks only defer to the base Fragment class.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class PaymentMethodFragment extends Fragment {

    public static PaymentMethodFragment newInstance() {
        return new PaymentMethodFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
