/*
 * Posts a billing zip code, state, plan details and airtime prices to a brand-specific fee
 * endpoint as a RoboSpice request, and returns the raw response body as a string. Callers fill the
 * fields through chained setters, each returning this, before the request runs.
 * loadDataFromNetwork then copies the fields into a RequestZipCodeFees body and adds the current
 * language, the brand and a fixed source system. It serializes that body to JSON and sends it over
 * a CCU-level OAuth connection.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestZipCodeFees;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ZipCodeFeeRequest extends SpiceRequest<String> {

    private ArrayList<PlanDetail> plaList;

    String billingZipCode;

    String state;

    private ArrayList<String> airtimePriceList;

    /**
     * Tells SpiceRequest that the result type is String, which matches the raw body that
     * loadDataFromNetwork returns.
     */
    public ZipCodeFeeRequest() {
        super(String.class);
    }

    public ArrayList<PlanDetail> getPlaList() {
        return plaList;
    }

    public ZipCodeFeeRequest setPlaList(ArrayList<PlanDetail> plaList) {
        this.plaList = plaList;
        return this;
    }

    public String getBillingZipCode() {
        return billingZipCode;
    }

    public ZipCodeFeeRequest setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
        return this;
    }

    public String getState() {
        return state;
    }

    public ZipCodeFeeRequest setState(String state) {
        this.state = state;
        return this;
    }

    public ArrayList<String> getAirtimePriceList() {
        return airtimePriceList;
    }

    public ZipCodeFeeRequest setAirtimePriceList(ArrayList<String> airtimePriceList) {
        this.airtimePriceList = airtimePriceList;
        return this;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {

        // No format arguments are supplied, so the template passes through unchanged, and any
        // format placeholder in it would make format throw.
        String url = String.format(RestfulURL.getUrl(123, GlobalLibraryValues.getBrand()));

        RequestZipCodeFees requestZipCodeFees = new RequestZipCodeFees();
        requestZipCodeFees.setBillingZipCode(billingZipCode);
        requestZipCodeFees.setAirtimePriceList(airtimePriceList);
        requestZipCodeFees.setPlanDetailsList(plaList);
        requestZipCodeFees.setState(state);
        requestZipCodeFees.setLanguage(GlobalLibraryValues.getLanguage());
        requestZipCodeFees.setBrand(GlobalLibraryValues.getBrand());
        requestZipCodeFees.setSourceSystem("APP");

            //convert post to json string
        ObjectMapper objMap = new ObjectMapper();
        // NON_DEFAULT leaves out fields that were never set, such as a null state or plan list, so
        // they are absent from the JSON body rather than sent as null.
        objMap.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
        String jsonString = objMap.writeValueAsString(requestZipCodeFees);

        // executeRequest returns the body as a String, so this call blocks until the server
        // answers and a failure propagates as an exception.
        SetupHttpURLConnection setupHttpURLConnection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", jsonString, getClass().toString());
        String result = setupHttpURLConnection.executeRequest();

        // Logging happens only after the request returns, so a request that throws leaves no log
        // of the body that was sent.
        Log.d(getClass().toString(), "ZipCodeFeeRequest() jsonString -> " + jsonString);
        Log.d(getClass().toString(), "ZipCodeFeeRequest() jsonString -> " + jsonString);
        return result;
    }



}
