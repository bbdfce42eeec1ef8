package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCategory;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceSpecification;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * Asks whether the signed-in customer may enroll in the loyalty rewards program. Called directly,
 * not through a spice manager.
 */
public class LrpServiceQualificationRequest {

    private String serviceCategoryValue;
    private ArrayList<RelatedParties> relatedParties;
    private ArrayList<RelatedResources> relatedResources;
    private ArrayList<ServiceCategory> serviceCategory;
    private ServiceSpecification serviceSpecification;

    public void setServiceCategoryValue(String serviceCategoryValue) {
        this.serviceCategoryValue = serviceCategoryValue;
    }

    public void setRelatedParties(ArrayList<RelatedParties> relatedParties) {
        this.relatedParties = relatedParties;
    }

    public void setRelatedResources(ArrayList<RelatedResources> relatedResources) {
        this.relatedResources = relatedResources;
    }

    public void setServiceCategory(ArrayList<ServiceCategory> serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public void setServiceSpecification(ServiceSpecification serviceSpecification) {
        this.serviceSpecification = serviceSpecification;
    }

    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(44, GlobalLibraryValues.getBrand());

        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        ObjectNode request = mapper.createObjectNode();
        request.put("serviceCategory", serviceCategoryValue);
        request.set("serviceCategories", mapper.valueToTree(serviceCategory));
        request.set("relatedParties", mapper.valueToTree(relatedParties));
        request.set("relatedResources", mapper.valueToTree(relatedResources));
        request.set("serviceSpecification", mapper.valueToTree(serviceSpecification));
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RONS, url, "POST", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
