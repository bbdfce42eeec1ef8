/*
 * Holds the PayPal settings nested under the paypal key of a decoded token, with each private
 * field bound by annotation to a JSON key of the same name. With no setters, values arrive either
 * from Jackson writing the fields directly or from the Builder. Its with methods record one value
 * each and return the builder for chaining until build copies them into a new object. No
 * ignoreUnknown annotation is present, so under Jackson's defaults an extra key inside the paypal
 * object fails deserialization of the whole token.
 */
package com.selnonia.generic.myaccountcommonui.braintree;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Paypal {

    /**
     * Boolean flags here are wrappers, so each is null rather than false when its key is missing,
     * and unboxing one without a check throws NullPointerException.
     */
    @JsonProperty("allowHttp")
    private Boolean allowHttp;
    /**
     * Separate from the top-level assetsUrl in BrainTreeTokenDecode; this one is read only from
     * inside the paypal object.
     */
    @JsonProperty("assetsUrl")
    private String assetsUrl;
    @JsonProperty("baseUrl")
    private String baseUrl;
    @JsonProperty("billingAgreementsEnabled")
    private Boolean billingAgreementsEnabled;
    /**
     * Two client ids are kept apart: braintreeClientId comes from key braintreeClientId and
     * clientId from key clientId, so swapping the annotations would swap their values.
     */
    @JsonProperty("braintreeClientId")
    private String braintreeClientId;
    @JsonProperty("clientId")
    private String clientId;
    /**
     * Kept as raw text, with no check that it is a valid ISO currency code.
     */
    @JsonProperty("currencyIsoCode")
    private String currencyIsoCode;
    @JsonProperty("directBaseUrl")
    private String directBaseUrl;
    @JsonProperty("displayName")
    private String displayName;
    /**
     * A plain string, not checked against any fixed set of values.
     */
    @JsonProperty("environment")
    private String environment;
    @JsonProperty("environmentNoNetwork")
    private Boolean environmentNoNetwork;
    @JsonProperty("merchantAccountId")
    private String merchantAccountId;
    @JsonProperty("privacyUrl")
    private String privacyUrl;
    @JsonProperty("unvettedMerchant")
    private Boolean unvettedMerchant;
    @JsonProperty("userAgreementUrl")
    private String userAgreementUrl;

    public Boolean getAllowHttp() {
        return allowHttp;
    }

    public String getAssetsUrl() {
        return assetsUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Boolean getBillingAgreementsEnabled() {
        return billingAgreementsEnabled;
    }

    public String getBraintreeClientId() {
        return braintreeClientId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCurrencyIsoCode() {
        return currencyIsoCode;
    }

    public String getDirectBaseUrl() {
        return directBaseUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEnvironment() {
        return environment;
    }

    public Boolean getEnvironmentNoNetwork() {
        return environmentNoNetwork;
    }

    public String getMerchantAccountId() {
        return merchantAccountId;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public Boolean getUnvettedMerchant() {
        return unvettedMerchant;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    /**
     * Mirrors the outer fields one to one. The with methods return the unqualified Builder type,
     * which resolves to this nested class.
     */
    public static class Builder {
        private Boolean allowHttp;
        private String assetsUrl;
        private String baseUrl;
        private Boolean billingAgreementsEnabled;
        private String braintreeClientId;
        private String clientId;
        private String currencyIsoCode;
        private String directBaseUrl;
        private String displayName;
        private String environment;
        private Boolean environmentNoNetwork;
        private String merchantAccountId;
        private String privacyUrl;
        private Boolean unvettedMerchant;
        private String userAgreementUrl;


        /**
         * Each with method overwrites any earlier value for its field, so the last call wins, e.g.
         * withDisplayName("A").withDisplayName("B") builds with "B".
         */
        public Builder withAllowHttp(Boolean allowHttp) {
            this.allowHttp = allowHttp;
            return this;
        }

        public Builder withAssetsUrl(String assetsUrl) {
            this.assetsUrl = assetsUrl;
            return this;
        }

        public Builder withBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder withBillingAgreementsEnabled(Boolean billingAgreementsEnabled) {
            this.billingAgreementsEnabled = billingAgreementsEnabled;
            return this;
        }

        public Builder withBraintreeClientId(String braintreeClientId) {
            this.braintreeClientId = braintreeClientId;
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withCurrencyIsoCode(String currencyIsoCode) {
            this.currencyIsoCode = currencyIsoCode;
            return this;
        }

        public Builder withDirectBaseUrl(String directBaseUrl) {
            this.directBaseUrl = directBaseUrl;
            return this;
        }

        public Builder withDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder withEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public Builder withEnvironmentNoNetwork(Boolean environmentNoNetwork) {
            this.environmentNoNetwork = environmentNoNetwork;
            return this;
        }

        public Builder withMerchantAccountId(String merchantAccountId) {
            this.merchantAccountId = merchantAccountId;
            return this;
        }

        public Builder withPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        public Builder withUnvettedMerchant(Boolean unvettedMerchant) {
            this.unvettedMerchant = unvettedMerchant;
            return this;
        }

        public Builder withUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
            return this;
        }

        /**
         * Creates a new Paypal on each call and assigns all fifteen fields, so calling build twice
         * gives two distinct objects with equal values, and a field left unset stays null. A new
         * field needs a builder field, a with method and an assignment here.
         */
        public Paypal build() {
            final Paypal paypal = new Paypal();
            paypal.allowHttp= this.allowHttp;
            paypal.assetsUrl= this.assetsUrl;
            paypal.baseUrl= this.baseUrl;
            paypal.billingAgreementsEnabled= this.billingAgreementsEnabled;
            paypal.braintreeClientId= this.braintreeClientId;
            paypal.clientId= this.clientId;
            paypal.currencyIsoCode= this.currencyIsoCode;
            paypal.directBaseUrl= this.directBaseUrl;
            paypal.displayName= this.displayName;
            paypal.environment= this.environment;
            paypal.environmentNoNetwork= this.environmentNoNetwork;
            paypal.merchantAccountId= this.merchantAccountId;
            paypal.privacyUrl= this.privacyUrl;
            paypal.unvettedMerchant= this.unvettedMerchant;
            paypal.userAgreementUrl= this.userAgreementUrl;

            return paypal;
        }
    }
}
