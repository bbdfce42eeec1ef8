package com.selnonia.generic.myaccountlibrary.restpojos;

import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;

public class PaymentSourceResourceManagementZippedResponse {
    private ResponseWithSourceType paymentSource;
    private ResponseWithSourceType resourceManagement;

    public PaymentSourceResourceManagementZippedResponse(ResponseWithSourceType paymentSource, ResponseWithSourceType resourceManagement) {
        this.paymentSource = paymentSource;
        this.resourceManagement = resourceManagement;
    }

    public ResponseWithSourceType getPaymentSource() {
        return paymentSource;
    }

    public ResponseWithSourceType getResourceManagement() {
        return resourceManagement;
    }
}
