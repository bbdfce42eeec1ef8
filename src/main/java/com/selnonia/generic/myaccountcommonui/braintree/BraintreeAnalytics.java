package com.selnonia.generic.myaccountcommonui.braintree;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The analytics part of the decoded client token; fields are populated by Jackson, with no
 * setters.
 */
public class BraintreeAnalytics {

    @JsonProperty("url")
    private String url;
}
