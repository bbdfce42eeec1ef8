package com.selnonia.generic.myaccountcommonui.braintree;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The analytics part of the decoded client token; fields are populated by Jackson or by the
 * Builder, with no setters.
 */
public class BraintreeAnalytics {

    @JsonProperty("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public static class Builder {

        private String url;

        public BraintreeAnalytics.Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public BraintreeAnalytics build() {
            final BraintreeAnalytics braintreeAnalytics = new BraintreeAnalytics();
            braintreeAnalytics.url = this.url;
            return braintreeAnalytics;
        }
    }
}
