/*
 * Shows a static PIN top-up screen: onCreate inflates its layout and sets the toolbar title from a
 * string resource, with no further logic or state.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

public class PinTopUpActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_top_up);

        setActionBarToolBar(getResources().getString(R.string.pin_top_up));
    }
}
