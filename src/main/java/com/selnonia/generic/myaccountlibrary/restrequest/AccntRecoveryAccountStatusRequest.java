/*
 * Calls the CCU layer in one of two modes chosen by which constructor was used, and returns the
 * raw response body as the String result. The four-argument constructor with
 * isSendVerificationCode true makes loadDataFromNetwork POST a two-step verification code request
 * built around recoveryIdentifier. The three-argument constructor leaves that flag false, so the
 * call becomes a GET that looks up the account by one identifier placed in the URL path. Both
 * paths authenticate with the CCU OAuth type through SetupHttpURLConnection.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CheckPointValue;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Party;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PartyExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Resource;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TwoStepVerificationRequestCodeObj;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for performing the check account status request to the CCU layer.
 */
public class AccntRecoveryAccountStatusRequest extends SpiceRequest<String> {

    private String last4digitsMin = null;
    private String last4digitsEsn = null;
    private String recoveryIdentifier = null;
    /**
     * Selects the verification-code path in loadDataFromNetwork; it stays false when the
     * three-argument constructor is used.
     */
    private boolean isSendVerificationCode = false;
    /**
     * The account lookup checks these fields in order: the first non-empty one of minOrEsnOrIccid
     * and email decides the path segment, and accountId is used otherwise.
     */
    private String minOrEsnOrIccid = null;
    private String email = null;
    private String accountId = null;

    public AccntRecoveryAccountStatusRequest(String last4digitsMin, String last4digitsEsn,
                                             String recoveryIdentifier, boolean isSendVerificationCode) {
        super(String.class);
        this.last4digitsMin = last4digitsMin;
        this.last4digitsEsn = last4digitsEsn;
        this.recoveryIdentifier = recoveryIdentifier;
        this.isSendVerificationCode = isSendVerificationCode;
    }

    public AccntRecoveryAccountStatusRequest(String minOrEsnOrIccid, String email, String accountId) {
        super(String.class);
        this.minOrEsnOrIccid = minOrEsnOrIccid;
        this.email = email;
        this.accountId = accountId;
    }

    /**
     * Builds a body with one related party whose single party extension is named
     * "productSerialNumber", and one resource that carries recoveryIdentifier as its serial
     * number, category "LINE" and a single "SMS" checkpoint. Each list is filled before it is
     * attached, so every nested object is complete when serialised.
     */
    private String loadDataForOTCFromNetwork() throws Exception {
        String urlCall = RestfulURL.getUrl(116, GlobalLibraryValues.getBrand());

        TwoStepVerificationRequestCodeObj accRecObj = new TwoStepVerificationRequestCodeObj();
        TwoStepVerificationRequestCodeObj.TwoStepVerificationCodeRequest accnRecoveryRequest = null;

        List<RelatedParties> relatedPartiesList = new ArrayList<>();
        List<PartyExtension> partyExtensionList = new ArrayList<>();
        List<CheckPointValue> checkPointsList = new ArrayList<>();
        List<Resource> resourceList = new ArrayList<>();

        PartyExtension partyExtension = new PartyExtension();
        partyExtension.setName("productSerialNumber");
        partyExtensionList.add(partyExtension);

        Party party = new Party();
        party.setPartyExtension(partyExtensionList);

        RelatedParties relatedParties = new RelatedParties();
        relatedParties.setParty(party);
        relatedPartiesList.add(relatedParties);

        Resource resource = new Resource();
        resource.setSerialNumber(recoveryIdentifier);
        resource.setResourceCategory("LINE");

        CheckPointValue checkPointValue = new CheckPointValue();
        checkPointValue.setCheckPointType("SMS");
        checkPointsList.add(checkPointValue);

        resource.setCheckPoint(checkPointsList);
        resourceList.add(resource);

        accnRecoveryRequest = new TwoStepVerificationRequestCodeObj.TwoStepVerificationCodeRequest();
        accnRecoveryRequest.setRelatedParties(relatedPartiesList);
        accnRecoveryRequest.setResource(resourceList);
        accRecObj.setTwoStepVerificationCodeRequest(accnRecoveryRequest);

        RequestCommon common = new RequestCommon();
        common.setAll();
        accRecObj.setCommon(common);

        // NON_NULL omits any field that is still null, so the JSON carries only values that are
        // set.
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String jsonInString = mapper.writeValueAsString(accRecObj);
        SetupHttpURLConnection restfulHttpURLConnection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, urlCall, "POST", jsonInString, getClass().toString());
        return restfulHttpURLConnection.executeRequest();
    }

    private String loadDataForAccountRecoveryFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(30, GlobalLibraryValues.getBrand());
        String urlValue = "";

        // For example, a null minOrEsnOrIccid with email "x" gives "/email/x?", which
        // String.format then places into the template's placeholder.
        if (minOrEsnOrIccid != null && !minOrEsnOrIccid.isEmpty()) {
            urlValue = "/" + minOrEsnOrIccid + "?";
        } else if (email != null && !email.isEmpty()) {
            urlValue = "/email/" + email + "?";
        } else {
            urlValue = "/accountId/" + accountId + "?";
        }

        url = String.format(url, urlValue);

        SetupHttpURLConnection restfulHttpURLConnection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "GET", null, getClass().toString());

        return restfulHttpURLConnection.executeRequest();
    }

    @Override
    public String loadDataFromNetwork() throws Exception {

        // Exactly one path runs per call, and each builds its own URL and connection, so nothing
        // is shared between them.
        if (isSendVerificationCode) {
            return loadDataForOTCFromNetwork();
        }
        return loadDataForAccountRecoveryFromNetwork();
    }
}
