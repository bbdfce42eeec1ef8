/*
 * Shows the account's lines with their port and SIM freeze switches, loading them with a GET and
 * saving a change with a PUT through the application's spice manager. onCreate builds the views
 * and then fires the GET. LinelockStatusListener parses the JSON reply into a ResponseLineLock and
 * gives it, with this activity, to a new LineLockRecycleAdapter. updateLineLockStatus sends only
 * the changed product, and updateLineLockStatusListener puts the returned product into the held
 * list and rebuilds the adapter. Both listeners share the progress view field pd and
 * errorListener, and the Learn more link gets its click handler only after a successful reply.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseLineLock;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Customer;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Product;
import com.selnonia.generic.myaccountlibrary.restrequest.LineLockRequest;

import java.util.ArrayList;

/**
 * Acts as the click handler for the Learn more link and is passed to each adapter it builds, as
 * the LineLockListener whose updateLineLockStatus sends the PUT.
 */
public class LineLockDashboardActivity extends BaseUIActivity implements View.OnClickListener, LineLockListener {

    /**
     * Holds this activity, set in onCreate; the later casts to FragmentActivity and to
     * LineLockDashboardActivity depend on that.
     */
    private Context context;
    /**
     * Runtime class name, set in the constructor and used as the tfLogger tag for the two request
     * methods.
     */
    private String TAG;
    private RecyclerView lineLocRecycler;
    /**
     * Replaced with a new progress view by each request; a listener stops whichever view this
     * field holds when its reply arrives.
     */
    private CustomProgressView pd;
    private TextView linkLearnMore;

    public LineLockDashboardActivity() {
        TAG = this.getClass().getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be set before setViews looks up the recycler and the link by id.
        setContentView(R.layout.activity_dashboard_line_lock);
        setActionBarToolBar(getResources().getString(R.string.my_account_summary));
        setViews();
        // Fired only after setViews, because the reply handler writes to lineLocRecycler and
        // linkLearnMore.
        performLineLockDeviceStatusList();
    }

    private void performLineLockDeviceStatusList() {
        tfLogger.add(TAG, "performLineLockDeviceStatusList", " ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        // GET for the account id taken from GlobalOauthValues, with no body.
        LineLockRequest asyncRequest = new LineLockRequest(GlobalOauthValues.getAccountId(), "GET", null);
        asyncRequest.setPriority(50);
        // With a null retry policy a failed request is not retried and goes straight to
        // onRequestFailure.
        asyncRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(asyncRequest, new LinelockStatusListener());
    }

    /////////// Method to update the status for the line lock  /////////
    @Override
    public void updateLineLockStatus(ResponseLineLock response, int positionToUpdate, boolean isSwitchOn, boolean isFromVerify) {
        // Builds a PUT body holding only the customer id and the one product at positionToUpdate;
        // the response's product list must have that index and the product at least one
        // preference, or get throws before any request is sent, leaving the progress view just
        // started here showing.
        tfLogger.add(TAG, "performLineLockDeviceStatusList", " ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        // A fresh Customer rather than the fetched one, so the body carries just the id and the
        // single changed line.
        Customer customer = new Customer();
        customer.setId(response.getCustomer().getId());

        Product product = response.getCustomer().getProducts().get(positionToUpdate);
        ArrayList<Product> newProducts = new ArrayList<>();
        Product newProduct = new Product();
        newProduct.setProductSerialNumber(product.getProductSerialNumber());
        newProduct.setProductCategory(product.getProductCategory());
        newProduct.setRelatedResources(product.getRelatedResources());

        ArrayList<Product.Preference> preferences = new ArrayList<>();
        Product.Preference preference = new Product.Preference();
        // Only the type of the first existing preference is kept; both flags follow the switch, so
        // turning it on sends portFreeze true and simFreeze true, and turning it off sends both
        // false.
        Product.Preference previousPreference = product.getPreferences().get(0);
        preference.setType(previousPreference.getType());
        preference.setPortFreeze(isSwitchOn);
        preference.setSimFreeze(isSwitchOn);
        preferences.add(preference);

        newProduct.setPreferences(preferences);
        newProducts.add(newProduct);

        customer.setProducts(newProducts);

        // Same endpoint as the load, but PUT with the trimmed customer as body.
        LineLockRequest asyncRequest = new LineLockRequest(GlobalOauthValues.getAccountId(), "PUT", customer);
        asyncRequest.setPriority(50);
        asyncRequest.setRetryPolicy(null);
        // The listener keeps the position, the full fetched response and the verify flag so it can
        // update that one entry in place.
        MyApplication.getInstance().getSpiceManager().execute(asyncRequest, new updateLineLockStatusListener(positionToUpdate, response, isFromVerify));
    }

    private void setViews() {

        linkLearnMore = findViewById(R.id.linkLearnMore);

        lineLocRecycler = findViewById(R.id.lineList);
        // A LinearLayoutManager gives a plain vertical list; the adapter is set only when a reply
        // arrives.
        lineLocRecycler.setLayoutManager(new LinearLayoutManager(context));

        // Enabled from the start, so the system back action is always taken over; it opens
        // HomeActivity and does not call finish itself.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(LineLockDashboardActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        };
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public void onClick(View view) {
        // Only the Learn more link is routed here, and only after a SUCCESS reply has set this
        // activity as its listener.
        if (view.getId() == R.id.linkLearnMore) {
            CustomDialogFragment helpBox = new CustomDialogFragment();
            String message = context.getResources().getString(R.string.line_lock_desc_popup);
            // Fills the title, the popup text and the got_it button label; every other slot is
            // null or false.
            helpBox.setCustomDialogFields(context.getResources().getString(R.string.line_lock_title), message, null, false, null, null, null, null,
                    null, false, null, null, null, null, context.getResources().getString(R.string.got_it), null, null);
            helpBox.setRewardsPopup(true);
            helpBox.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    // The positive button closes the box; the negative callback does nothing.
                    helpBox.dismiss();
                }

                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                }
            });
            helpBox.show(((FragmentActivity) context).getSupportFragmentManager(), "");
        }
    }

    ///////////// Listener for the simfreeze/portfreeze status list  /////////////////
    private class LinelockStatusListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Every path in both listeners stops the progress view first, so it closes on failure,
            // on a null body, on an error status and on success.
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFail", "\n  Service fail");
            showRequestFailure(spiceException);
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();

            // A null body is shown as error 90014 with the OK label in the fourth argument, and
            // errorListener then closes the screen.
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment error = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                error.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(error, "Response Result null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so extra fields from the server do not make
                // the parse throw.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseLineLock lineLockDevicesList = mapper.readValue(result, ResponseLineLock.class);
                    // Compared with ResponseStatus.SUCCESS ignoring case; a missing status or
                    // message throws here and lands in the catch below.
                    if (lineLockDevicesList.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS)) {

                        // A null or empty product list gives the no device dialog instead of a
                        // list.
                        if (lineLockDevicesList != null && lineLockDevicesList.getCustomer().getProducts() != null &&
                                lineLockDevicesList.getCustomer().getProducts().size() > 0) {

                            LineLockRecycleAdapter adapter = new LineLockRecycleAdapter(context, lineLockDevicesList, LineLockDashboardActivity.this);
                            lineLocRecycler.setAdapter(adapter);

                        } else {

                            showNoDeviceDialog();
                        }
                        // Set on any SUCCESS reply, whether the list was shown or the no device
                        // dialog was.
                        linkLearnMore.setOnClickListener(LineLockDashboardActivity.this);
                    } else {
                        // The response code must be numeric; a value such as "E12" throws
                        // NumberFormatException and is shown as the generic 90014 error by the
                        // catch.
                        int errorCode = Integer.parseInt(lineLockDevicesList.getStatus().getResponseCode());
                        // Shows the server's description, with the OK label in the third argument.
                        GenericErrorDialogFragment error = new GenericErrorDialogFragment(errorCode, lineLockDevicesList.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        error.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(error, "Failure");
                    }

                } catch (Exception e) {
                    // Any exception while parsing or building the list is shown as error 90014 and
                    // also sent to Crashlytics as a string and as a logged exception.
                    tfLogger.add(this.getClass().toString(), "onRequestFailure", e.toString());
                    GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialogFragment, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }

    }

    /**
     * Handles the PUT reply, carrying the state that updateLineLockStatus hands over to it.
     */
    private class updateLineLockStatusListener implements RequestListener<String> {
        int positiontoUpdate;
        /**
         * The same ResponseLineLock the adapter was built from; it is changed in place on success.
         */
        ResponseLineLock lineLockDevicesList;
        boolean fromVerify;

        public updateLineLockStatusListener(int positionToUpdate, ResponseLineLock result, boolean isFromVerify) {
            this.positiontoUpdate = positionToUpdate;
            this.lineLockDevicesList = result;
            this.fromVerify = isFromVerify;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFail", "\n  Service fail");
            showRequestFailure(spiceException);
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();

            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment error = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                error.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(error, "Response Result null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseLineLock connectionListGetLine = mapper.readValue(result, ResponseLineLock.class);
                    if (connectionListGetLine.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS)) {

                        // The first product in the reply is taken as the updated line, matching
                        // the single product the PUT sent; an empty list throws into the catch.
                        Product products = connectionListGetLine.getCustomer().getProducts().get(0);

                        if (fromVerify) {

                            String serialNumber;
                            String productFeatureStatus;

                            // Each value falls back to null when its list is null or empty; only
                            // the first related resource and first characteristic are read.
                            serialNumber = products.getRelatedResources() != null && !products.getRelatedResources().isEmpty() ?
                                    products.getRelatedResources().get(0).getSerialNumber() : null;
                            productFeatureStatus = products.getCharacteristics() != null && !products.getCharacteristics().isEmpty() ?
                                    products.getCharacteristics().get(0).getValue() : null;

                            // Shown before the list is rebuilt; the characteristic value is passed
                            // on as the date input.
                            showConfirmDialog(serialNumber, productFeatureStatus);
                        }

                        // Puts the reply's product at the original index, so toggling the line at
                        // position 2 replaces entry 2 and leaves the others as fetched, then the
                        // adapter is rebuilt from the updated list.
                        lineLockDevicesList.getCustomer().getProducts().set(positiontoUpdate, products);

                        if (lineLockDevicesList != null && lineLockDevicesList.getCustomer().getProducts() != null &&
                                lineLockDevicesList.getCustomer().getProducts().size() > 0) {

                            LineLockRecycleAdapter adapter = new LineLockRecycleAdapter(context, lineLockDevicesList, LineLockDashboardActivity.this);
                            lineLocRecycler.setAdapter(adapter);

                        } else {

                            showNoDeviceDialog();
                        }
                        linkLearnMore.setOnClickListener(LineLockDashboardActivity.this);

                    } else {
                        int errorCode = Integer.parseInt(connectionListGetLine.getStatus().getResponseCode());
                        GenericErrorDialogFragment error = new GenericErrorDialogFragment(errorCode, connectionListGetLine.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        error.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(error, "Failure");
                    }

                } catch (Exception e) {
                    tfLogger.add(this.getClass().toString(), "onRequestFailure", e.toString());
                    GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    errorDialogFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialogFragment, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    private void showConfirmDialog(String serialNumber, String productFeatureStatus) {

        String lastFourDigits;
        String updatedDate;

        // Takes the characters at indexes 6 to 9, so "ABCDEF1234" gives "1234"; serialNumber must
        // be non-null and at least 10 characters long or substring throws.
        lastFourDigits = serialNumber.substring(6, 10);
        // The status value is reformatted by CommonUIUtilities.getDate with the pattern
        // "yyyy-MM-dd HH:mm".
        updatedDate = CommonUIUtilities.getDate("yyyy-MM-dd HH:mm", productFeatureStatus);

        // The body fills its format string with the four characters, the formatted date and the
        // brand name; the only button is the close label.
        CustomDialogFragment confirmationBox = new CustomDialogFragment(
                getResources().getString(R.string.line_lock_progress_heading),
                getResources().getString(R.string.line_lock_progress_body, lastFourDigits, updatedDate, getResources().getString(R.string.brand_name)),
                null, false, null, null,
                null, null, null,
                false, null, null,
                null, null, getResources().getString(R.string.close_button),
                null, null, null, null, null, null, -1);
        confirmationBox.setRewardsPopup(true);
        // Not cancelable, so only the button closes the box.
        confirmationBox.setCancelable(false);
        // Screen readers get a separate text built from the spaced out digits and an accessibility
        // form of the same date.
        confirmationBox.setAccessbilityForBodyTop(getResources().getString(R.string.line_lock_progress_cd,
                CommonUIUtilities.getSpacedNumber(lastFourDigits), CommonUIUtilities.getDateForAccessibility(updatedDate), getResources().getString(R.string.brand_name)), true);
        confirmationBox.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        });

        confirmationBox.show(((FragmentActivity) context).getSupportFragmentManager(), "Success Response");
    }

    /**
     * The error of a request that failed (-1 shows as 90015); codes of -10 and below show none.
     */
    private void showRequestFailure(SpiceException spiceException) {
        // requestFailureExceptionCheck turns the exception into a code, which then picks whether
        // and how a dialog is shown.
        int errorCode = requestFailureExceptionCheck(spiceException);
        // A code of -3 shows as -3, -1 shows as 90015, and -10 or any lower code shows no dialog,
        // so the screen stays open.
        if (errorCode > -10) {
            if (errorCode == -1) {
                errorCode = 90015;
            }
            GenericErrorDialogFragment error = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
            error.setCustomDialogFragmentListener(errorListener);
            genericErrorDialogCommit(error, "Request Failed");
        }
    }

    /**
     * Shared by every error dialog here; either button finishes the activity, so any shown error
     * closes the screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            finish();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            finish();
        }
    };

    /**
     * Used when a SUCCESS reply has no products; it is not cancelable and its OK button finishes
     * the activity.
     */
    private void showNoDeviceDialog() {
        CustomDialogFragment confirmationBox = new CustomDialogFragment(getResources().getString(R.string.Important),
                getResources().getString(R.string.no_device),
                null, false, null, null, null, null,
                null, false, null, null, null, null,
                getResources().getString(R.string.ok), null, null, null, null, null, null, -1);
        confirmationBox.setRewardsPopup(true);
        confirmationBox.setCancelable(false);
        confirmationBox.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                // context always holds this activity, so the cast holds.
                LineLockDashboardActivity act = (LineLockDashboardActivity) context;
                act.finish();
            }

            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {

            }
        });

        confirmationBox.show(((FragmentActivity) context).getSupportFragmentManager(), "Success Response");
    }
}
