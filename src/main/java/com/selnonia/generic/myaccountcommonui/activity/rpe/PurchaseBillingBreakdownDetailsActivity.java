package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ScriptContentUtility;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseScript;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Billing breakdown of an estimated order: the ORDER_ITEMS_ARRAY_LIST extra listed per item, as
 * the rewards breakdown screen does, then the taxes and the total with taxes of ORDER_PRICE (the
 * order's price as JSON) and, when the caller gives one, the zip code the taxes are based on.
 */
public class PurchaseBillingBreakdownDetailsActivity extends RewardsDiscountBreakdownDetailsActivity {
    private final ScriptContentUtility scriptContentUtility = new ScriptContentUtility();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getIntent().getExtras();
        OrderPrice orderPrice = new Gson().fromJson(extra.getString("ORDER_PRICE"), OrderPrice.class);
        // The billing screen's link can be tapped before its estimate came back: no price yet.
        if (orderPrice == null)
            return;
        // The dashboard and the plans screen send no label map: the order's own labels, as the
        // billing screen reads them.
        HashMap<String, String> taxLabelMap = (HashMap<String, String>) extra.getSerializable("TAX_LABELS_MAP");
        if (taxLabelMap == null)
            taxLabelMap = CommonUIUtilities.getLabelHashmapFromOrderPriceExtension(orderPrice.getOrderPriceExtensions());
        RecyclerView taxes = findViewById(R.id.billing_details_taxes);
        taxes.setLayoutManager(new LinearLayoutManager(this));
        scriptContentUtility.performGetScriptDetails(Arrays.asList(getResources().getStringArray(R.array.tax_description_scripts)), getClass().getName());
        TaxListAdapter taxListAdapter = new TaxListAdapter(this, orderPrice.getTax().getTaxLineItems(), taxLabelMap, (description, description2, taxType) -> {
            // The tax's script as the billing screen shows it: the server's text, else the built-in one.
            String scriptContent = description.equals(ResponseScript.BAT_24268_TAX) ? getString(R.string.BAT_24271_tax)
                    : description.equals(ResponseScript.BAT_24269_E911) ? getString(R.string.BAT_24269_e911)
                    : description.equals(ResponseScript.BAT_24270_FEDERAL_TAX) ? getString(R.string.BAT_24270_federal_tax)
                    : description.equals(ResponseScript.BAT_24271_REGULATORY_TAX) ? getString(R.string.BAT_24268_regulatory_tax) : "";
            for (ResponseScript.Scripts script : scriptContentUtility.getScriptValues())
                if (description.equals(script.getScriptId()))
                    scriptContent = script.getScriptContent();
            ScrollTextDialog scrollTextDialog = new ScrollTextDialog();
            scrollTextDialog.setFields(description2, scriptContent);
            scrollTextDialog.commitDialog(this, "PurchaseBillingBreakdownDetails");
        });
        taxListAdapter.setFromEstimateTaxList(true);
        taxes.setAdapter(taxListAdapter);
        ((TextView) findViewById(R.id.billing_details_total)).setText(R.string.transaction_total_charges_label);
        ((TextView) findViewById(R.id.billing_details_total_value)).setText(CommonUIUtilities.getFormatedAmount(orderPrice.getTax().getTotalAmountWithDiscountAndTax()));
        String zipcode = extra.getString("Zipcode");
        if (CommonUIUtilities.isNotNullAndNonEmpty(zipcode))
            ((TextView) findViewById(R.id.billing_details_zipcode)).setText(getString(R.string.based_on_your_zip_code) + " " + zipcode);
    }
}
