/*
 * Builds and sends a POST that submits a two-step verification code, with one of two JSON bodies
 * chosen by verification type. The constructor works out, from the type and the line numbers
 * given, which serial number, resource category and checkpoint type the request carries.
 * loadDataFromNetwork then builds either the email body with Gson (URL key 125) or the line body
 * from Jackson-serialized POJOs (URL key 117). Both bodies go through SetupHttpURLConnection with
 * the CCU OAuth type, and the server response is returned as a string. Instance state is set in
 * the constructor and only read afterwards.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CheckPointValue;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CheckPointsResources;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Party;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PartyExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Resource;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TwoStepVerificationValidateCodeObj;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.VerificationCodeRequest;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

public class RequestTwoStepVerificationValidateCode {

    ArrayList<CheckPointsResources> checkPointsResources;
    String verificationCode;
    String defaultEsn;
    String defaultMin;

    String selectedMin;

    String verificationType;

    String checkPointType;
    String resourceCategory;
    String serialNumber ;

    String verificationCodeRequestType;

    public static final String BRAND = "brand";

    public static final String VERIFICATION_REQUEST_TYPE_VALIDATE = "validate";

    public static final String RESOURCE_CATEGORY_LINE = "LINE";
    public static final String HANDSET = "HANDSET";

    public static final String SMS = "SMS";
    public static final String EMAIL = "EMAIL";

    /**
     * verificationType must be non-null, since equals is called on it, and it is matched
     * case-sensitively. For "EMAIL", the contact is the selected line when selectedMin has text,
     * and otherwise the default handset ESN. For "PHONE", the contact is selectedMin with an SMS
     * checkpoint. Any other value leaves serialNumber, resourceCategory and checkPointType null.
     * Example: ("123456", "", "M1", "ESN1", "EMAIL") gives serialNumber "ESN1", category HANDSET
     * and checkpoint type EMAIL.
     */
    public RequestTwoStepVerificationValidateCode(String verificationCode, String selectedMin, String defMin, String defEsn, String verificationType) {
        this.verificationCode = verificationCode;
        this.selectedMin = selectedMin;
        this.defaultMin = defMin;
        this.defaultEsn = defEsn;
        this.verificationType = verificationType;

        if(verificationType.equals("EMAIL")){
            checkPointType = EMAIL;

            /*
            When there is a selectedMin then we use the line as the contact, otherwise we use the handset
             */
            if(selectedMin == null || selectedMin.isEmpty()){
                this.serialNumber = this.defaultEsn;
                this.resourceCategory = HANDSET;
            }else{
                this.serialNumber = selectedMin;
                this.resourceCategory = RESOURCE_CATEGORY_LINE;
            }
        }else if(verificationType.equals("PHONE")){
            this.serialNumber = selectedMin;
            this.resourceCategory = RESOURCE_CATEGORY_LINE;
            checkPointType = SMS;
        }
    }

    /**
     * Assembles a VerificationCodeRequest with one internal related party and one resource holding
     * the code, serializes it with Jackson and posts it to the URL from RestfulURL.getUrl(117,
     * brand). The resource's category, serial number and checkpoint type all come from the
     * constructor.
     */
    public String loadDataFromNetwork_Line(String URL) throws Exception {
        String URLToUse = RestfulURL.getUrl(117, GlobalLibraryValues.getBrand());

        TwoStepVerificationValidateCodeObj requestObj = new TwoStepVerificationValidateCodeObj();
        VerificationCodeRequest verificationCodeRequest = new VerificationCodeRequest();

        /*
        Creating related parties list
         */
        ArrayList<RelatedParties> relatedPartiesList = new ArrayList<>();
        RelatedParties relatedParties = new RelatedParties();
        ArrayList<Resource> resourceArrayList = new ArrayList<>();

        /*
        Create party extension list
         */
        ArrayList<PartyExtension> partyExtensionList = new ArrayList<>();
        PartyExtension partyExtension = new PartyExtension();
        partyExtension.setName("sourceSystem");
        partyExtension.setValue("APP");

        PartyExtension partyTransactionId = new PartyExtension();
        partyTransactionId.setName("partyTransactionID");
        // The value is seconds since the epoch, appended directly to the device id to form the
        // transaction id. For example, device id "abc" and 12,345,678 ms give "abc12345". Two
        // calls from one device within the same second therefore produce the same id.
        Long unixTime = System.currentTimeMillis() / 1000L;
        partyTransactionId.setValue(GlobalLibraryValues.getDeviceId() + unixTime.toString());

        PartyExtension brandExtension = new PartyExtension();
        brandExtension.setName(RequestTwoStepVerificationValidateCode.BRAND);
        brandExtension.setValue(GlobalLibraryValues.getBrand());

        partyExtensionList.add(partyExtension);
        partyExtensionList.add(partyTransactionId);
        partyExtensionList.add(brandExtension);

        Party party = new Party();
        party.setPartyID(Party.PARTY_ID_TFAPP_BRAND);
        party.setLanguageAbility("ENG");
        party.setPartyExtension(partyExtensionList);

        relatedParties.setParty(party);
        relatedParties.setRoleType("internal");
        relatedPartiesList.add(relatedParties);

        verificationCodeRequest.setRelatedParties(relatedPartiesList);

        Resource resource = new Resource();
        resource.setResourceCategory(resourceCategory);
        resource.setSerialNumber(serialNumber);

        CheckPointValue checkPointValue = new CheckPointValue();
        checkPointValue.setVerificationCode(verificationCode);
        checkPointValue.setCheckPointType(checkPointType);

        resource.setCheckPointValue(checkPointValue);
        resourceArrayList.add(resource);

        verificationCodeRequest.setResource(resourceArrayList);

        RequestCommon common = new RequestCommon();
        common.setAll();
        requestObj.setCommon(common);

        ObjectMapper mapper = new ObjectMapper();
        // NON_NULL leaves properties whose value is null out of the JSON. A resource whose
        // category or serial number the constructor never set is therefore sent without those keys
        // rather than with null values.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        String propertiesString = mapper.writeValueAsString(verificationCodeRequest);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU,
                URLToUse, "POST", propertiesString, this.getClass().toString());

        return connection.executeRequest();
    }

    /**
     * Builds the body by hand with Gson. It holds a related party whose extensions carry the brand
     * name and source system from RequestCommon, a customer identified by serialNumber as username
     * with an email contact medium, and the checkpoint code. The body is posted to the URL passed
     * in.
     */
    private String loadDataFromNetwork_Email(String URL) throws Exception{
        RequestCommon reqCommon = new RequestCommon();
        reqCommon.setAll();
        JsonObject partyExtension = new JsonObject();
        partyExtension.addProperty("name", RequestTwoStepVerificationValidateCode.BRAND);
        partyExtension.addProperty("value", reqCommon.getBrandName());
        JsonObject partyExtension2 = new JsonObject();
        partyExtension2.addProperty("name", "source");
        partyExtension2.addProperty("value", reqCommon.getSourceSystem());
        JsonArray partyExtensionArr = new JsonArray();
        partyExtensionArr.add(partyExtension);
        partyExtensionArr.add(partyExtension2);
        JsonObject party = new JsonObject();
        party.addProperty("partyID", reqCommon.getSourceSystem());
        party.addProperty("languageAbility", "ENG");
        party.add("partyExtension", partyExtensionArr);
        JsonObject relatedParties = new JsonObject();
        relatedParties.add("party", party);
        relatedParties.addProperty("roleType", "internal");
        JsonArray relatedPartiesArr = new JsonArray();
        relatedPartiesArr.add(relatedParties);
        JsonObject json = new JsonObject();
        json.add("relatedParties", relatedPartiesArr);
        JsonObject customer = new JsonObject();
        JsonArray contactMedium = new JsonArray();
        JsonObject contactMedium2 = new JsonObject();
        contactMedium2.addProperty("mediumType", "email");
        contactMedium.add(contactMedium2);
        JsonObject individualIdentification = new JsonObject();
        individualIdentification.addProperty("username", this.serialNumber);
        customer.add("individualIdentification", individualIdentification);
        customer.add("contactMedium", contactMedium);
        json.add("customer", customer);

        // A null code is sent as an empty string, and surrounding whitespace is trimmed, so "
        // 123456 " is sent as "123456".
        String NV_validationCode = (verificationCode == null) ? "" : verificationCode;
        NV_validationCode = NV_validationCode.trim();
        JsonObject checkPointValue = new JsonObject();
        checkPointValue.addProperty("verificationCode", NV_validationCode);
        json.add("checkPointValue", checkPointValue);


        String propertiesString = json.toString();

        SetupHttpURLConnection connection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU,
                URL, "POST", propertiesString, this.getClass().toString());

        return connection.executeRequest();
    }

    /**
     * This type check trims and ignores case, so " email " takes the email path. Every other
     * value, including null, takes the line path. Each branch resolves its URL from the current
     * brand.
     */
    public String loadDataFromNetwork() throws Exception {
        String URLToUse = RestfulURL.getUrl(117, GlobalLibraryValues.getBrand());

        if(this.verificationType != null && verificationType.trim().equalsIgnoreCase("EMAIL")){
            URLToUse = RestfulURL.getUrl(125, GlobalLibraryValues.getBrand());
            return loadDataFromNetwork_Email(URLToUse);
        }else{
            return loadDataFromNetwork_Line(URLToUse);
        }
    }
}
