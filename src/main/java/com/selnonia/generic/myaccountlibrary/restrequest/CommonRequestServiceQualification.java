package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Location;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceInfo;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * Asks whether service can be given to the related resources (SIM, handset, line) in one context:
 * SIM_COMPATIBILITY, ESN_COMPATIBILITY, TECHNOLOGY, STAGE_VALIDATION, ACTIVATION, PORT_COVERAGE,
 * PHONE_UPGRADE, SERVICE_COMPATIBILITY.
 */
public class CommonRequestServiceQualification extends SpiceRequest<String> {

    private String zipCode;
    private String serviceCategory;
    private ArrayList<RelatedResources> relatedResources;
    private Location location;
    private ServiceInfo serviceInfo;

    public CommonRequestServiceQualification() {
        super(String.class);
    }

    public void requestBuilderforServiceQualification(String zipCode, String serviceCategory) {
        this.zipCode = zipCode;
        this.serviceCategory = serviceCategory;
    }

    public void setRelatedResources(ArrayList<RelatedResources> relatedResources) {
        this.relatedResources = relatedResources;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(44, GlobalLibraryValues.getBrand());

        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        ObjectNode request = mapper.createObjectNode();
        request.put("serviceCategory", serviceCategory);
        request.put("zipCode", zipCode);
        request.set("relatedResources", mapper.valueToTree(relatedResources));
        request.set("location", mapper.valueToTree(location));
        request.set("serviceInfo", mapper.valueToTree(serviceInfo));
        RequestCommon common = new RequestCommon();
        common.setAll();
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("common", mapper.valueToTree(common));
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
