/*
 * Builds and sends a biometric-preference update for one account as a RoboSpice request returning
 * the raw response. loadDataFromNetwork fills a Biometric object with two parts: related parties
 * from requestBuilderForRelatedParties and a customer carrying one "security" preference. It
 * serializes the object to JSON with Jackson and PUTs it to a brand-specific URL formatted with
 * the account id.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BioMetricCustomer;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Biometric;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Party;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PartyExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Preference;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

public class BiometricStatusRequest extends SpiceRequest<String> {

    private String accountId;
    private boolean isTouchEnable;

    public BiometricStatusRequest(String accountId, boolean isTouchEnable) {
        super(String.class);
        this.accountId = accountId;
        this.isTouchEnable = isTouchEnable;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {

        String url = RestfulURL.getUrl(119, GlobalLibraryValues.getBrand());
        // The account id fills the URL template's single placeholder; the same id is also set on
        // the customer in the body.
        String urlFormat = String.format(url, accountId);

        Biometric objBiometric = new Biometric();
        ArrayList<RelatedParties> arrRelatedParties = requestBuilderForRelatedParties();
        objBiometric.setRelatedParties(arrRelatedParties);

        BioMetricCustomer objCustomer = new BioMetricCustomer();
        objCustomer.setId(accountId);
        ArrayList<Preference> arrPreference = new ArrayList<>();
        Preference objPreference = new Preference();
        objPreference.setType("security");
        // The boolean is sent as the string "true" or "false" rather than as a JSON boolean.
        objPreference.setBiometrics(isTouchEnable + "");
        arrPreference.add(objPreference);
        objCustomer.setPreferences(arrPreference);
        objBiometric.setCustomer(objCustomer);

        ObjectMapper mapper = new ObjectMapper();
        // Jackson serializes the object graph through its getters, so the JSON field names come
        // from the pojo classes.
        String json = mapper.writeValueAsString(objBiometric);

        // Unlike a plain GET, this call carries the JSON as a PUT body and uses the RONS OAuth
        // type.
        SetupHttpURLConnection sethtcon = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RONS,
                urlFormat, "PUT", json, this.getClass().toString());
        String response = sethtcon.executeRequest();
        return response;
    }

    /**
     * Returns a fresh list holding exactly one related party with role "internal". That party has
     * a fixed party id, language "ENG", and two extensions: source "APP" and the current brand.
     */
    public ArrayList<RelatedParties> requestBuilderForRelatedParties() {

        ArrayList<RelatedParties> arrRelatedParties = new ArrayList<RelatedParties>();
        RelatedParties relatedParties = new RelatedParties();
        Party party = new Party();
        party.setPartyID(Party.PARTY_ID_TFAPP_BRAND);
        party.setLanguageAbility("ENG");


        ArrayList<PartyExtension> arrExtension = new ArrayList<PartyExtension>();
        PartyExtension objExtension = new PartyExtension();
        objExtension.setName("source");
        objExtension.setValue("APP");
        arrExtension.add(objExtension);
        // The brand is read again from GlobalLibraryValues, so it matches the brand used to pick
        // the URL.
        PartyExtension objBrand = new PartyExtension();
        objBrand.setName("brand");
        objBrand.setValue(GlobalLibraryValues.getBrand());
        arrExtension.add(objBrand);

        party.setPartyExtension(arrExtension);
        relatedParties.setParty(party);
        relatedParties.setRoleType("internal");
        arrRelatedParties.add(relatedParties);

        return arrRelatedParties;
    }

}
