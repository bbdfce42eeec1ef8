/*
 * Requests service qualification for a serial number and carrier, with an optional zip code, and
 * returns the raw body of a GET sent with the OAUTH_TYPE_CCU connection type. The zip code is
 * turned into an optional path segment before the three values fill the brand's URL template.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestEmpty;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class ServiceQualificationBYOPRequest extends SpiceRequest<String> {

    String zipcode;
    String carrier;
    String serialNumber;


    /**
     * The parameter order (serialNumber, zipcode, carrier) differs from the field order, so
     * callers must pass the serial number first.
     */
    public ServiceQualificationBYOPRequest(String serialNumber,
                                           String zipcode,
                                           String carrier) {
        super(String.class);
        this.serialNumber = serialNumber;
        this.zipcode = zipcode;
        this.carrier = carrier;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(61, GlobalLibraryValues.getBrand());

        // A null or empty zip code becomes "", which drops the segment from the path. A zip of
        // "33101" gives "/zipcode/33101".
        String zipcodeStr = zipcode == null || zipcode.isEmpty() ? "" : "/" + "zipcode" + "/" + zipcode;

        // Placeholders are filled with the serial number, then the zip segment, then the carrier,
        // so the template needs three slots in that order.
        String URL = String.format(url, serialNumber, zipcodeStr, carrier);

        RequestEmpty serviceQualificationRequest = new RequestEmpty();
        RequestCommon common = new RequestCommon();
        common.setAll();
        serviceQualificationRequest.setCommon(common);
        ObjectMapper objectMapper = new ObjectMapper();
        String testJSON = objectMapper.writeValueAsString(serviceQualificationRequest);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, URL, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
