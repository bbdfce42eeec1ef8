package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Party;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PartyExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResourceV1;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * Asks which brand a SIM card or handset belongs to before it is activated.
 */
public class ActivationPhoneBrandingRequest extends SpiceRequest<String> {

    private ArrayList<RelatedParties> relatedParties;
    private ResourceV1 resources;

    public ActivationPhoneBrandingRequest() {
        super(String.class);
    }

    public void setResources(ResourceV1 resources) {
        this.resources = resources;
    }

    /**
     * Builds the single related party of the request: the application, with source APP and the
     * current brand.
     */
    public void requestBuilderforRelatedParties() {
        relatedParties = new ArrayList<RelatedParties>();
        RelatedParties relatedParty = new RelatedParties();
        Party party = new Party();
        party.setPartyID(Party.PARTY_ID_TFAPP_BRAND);
        party.setLanguageAbility("ENG");

        ArrayList<PartyExtension> arrExtension = new ArrayList<PartyExtension>();
        PartyExtension objExtension = new PartyExtension();
        objExtension.setName("source");
        objExtension.setValue("APP");
        arrExtension.add(objExtension);
        PartyExtension objBrand = new PartyExtension();
        objBrand.setName("brand");
        objBrand.setValue(GlobalLibraryValues.getBrand());
        arrExtension.add(objBrand);

        party.setPartyExtension(arrExtension);
        relatedParty.setParty(party);
        relatedParty.setRoleType("internal");
        relatedParties.add(relatedParty);
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(38, GlobalLibraryValues.getBrand());

        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("relatedParties", mapper.valueToTree(relatedParties));
        requestBody.set("resource", mapper.valueToTree(resources));
        String jsonInString = mapper.writeValueAsString(requestBody);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
