/*
 * Models the decoded contents of a client token: URLs, merchant ids, feature flags, and nested
 * analytics, GraphQL and PayPal sections. Each field is bound by annotation to a JSON key of the
 * same name. With no setters, an instance is filled either by Jackson writing the annotated
 * private fields directly or by the nested Builder, which gathers values and copies them into a
 * fresh object in build(). Unlike the response classes it carries no ignoreUnknown annotation, so
 * under Jackson's default settings an unexpected key makes deserialization fail.
 */
package com.selnonia.generic.myaccountcommonui.braintree;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class BrainTreeTokenDecode {

    @JsonProperty("analytics")
    private BraintreeAnalytics analytics;
    @JsonProperty("assetsUrl")
    private String assetsUrl;
    @JsonProperty("authUrl")
    private String authUrl;
    @JsonProperty("authorizationFingerprint")
    private String authorizationFingerprint;
    /**
     * Elements are left untyped, so Jackson fills them with whatever it maps each JSON value to,
     * such as maps, lists or strings.
     */
    @JsonProperty("challenges")
    private List<Object> challenges;
    @JsonProperty("clientApiUrl")
    private String clientApiUrl;
    @JsonProperty("configUrl")
    private String configUrl;
    @JsonProperty("environment")
    private String environment;
    @JsonProperty("graphQL")
    private GraphQL graphQL;
    @JsonProperty("merchantAccountId")
    private String merchantAccountId;
    @JsonProperty("merchantId")
    private String merchantId;
    /**
     * The nested PayPal section has its own assetsUrl, environment and merchantAccountId, read
     * from inside the paypal object, so they can differ from the top-level fields of the same
     * names.
     */
    @JsonProperty("paypal")
    private Paypal paypal;
    /**
     * Wrapper Booleans stay null when the key is absent, so callers that unbox them need a null
     * check first.
     */
    @JsonProperty("paypalEnabled")
    private Boolean paypalEnabled;
    @JsonProperty("threeDSecureEnabled")
    private Boolean threeDSecureEnabled;
    @JsonProperty("venmo")
    private String venmo;
    /**
     * Long rather than long, so a missing version reads as null instead of 0.
     */
    @JsonProperty("version")
    private Long version;

    public BraintreeAnalytics getAnalytics() {
        return analytics;
    }

    public String getAssetsUrl() {
        return assetsUrl;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getAuthorizationFingerprint() {
        return authorizationFingerprint;
    }

    public List<Object> getChallenges() {
        return challenges;
    }

    public String getClientApiUrl() {
        return clientApiUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getEnvironment() {
        return environment;
    }

    public GraphQL getGraphQL() {
        return graphQL;
    }

    public String getMerchantAccountId() {
        return merchantAccountId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public Paypal getPaypal() {
        return paypal;
    }

    public Boolean getPaypalEnabled() {
        return paypalEnabled;
    }

    public Boolean getThreeDSecureEnabled() {
        return threeDSecureEnabled;
    }

    public String getVenmo() {
        return venmo;
    }

    public Long getVersion() {
        return version;
    }

    /**
     * Strings are wrapped in quotes, and a null one prints as 'null', e.g. assetsUrl='null'.
     * Objects print through their own toString; GraphQL and Paypal define none, so they show as
     * class name plus hash code. The output includes the authorizationFingerprint value.
     */
    @Override
    public String toString() {
        return "BrainTreeTokenDecode{" +
                "analytics=" + analytics +
                ", assetsUrl='" + assetsUrl + '\'' +
                ", authUrl='" + authUrl + '\'' +
                ", authorizationFingerprint='" + authorizationFingerprint + '\'' +
                ", challenges=" + challenges +
                ", clientApiUrl='" + clientApiUrl + '\'' +
                ", configUrl='" + configUrl + '\'' +
                ", environment='" + environment + '\'' +
                ", graphQL=" + graphQL +
                ", merchantAccountId='" + merchantAccountId + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", paypal=" + paypal +
                ", paypalEnabled=" + paypalEnabled +
                ", threeDSecureEnabled=" + threeDSecureEnabled +
                ", venmo='" + venmo + '\'' +
                ", version=" + version +
                '}';
    }

    /**
     * Each with method stores one value and returns the same builder so calls chain, e.g. new
     * Builder().withMerchantId(id).withVersion(2L).build(). Any value never set stays null in the
     * built object.
     */
    public static class Builder {

        private BraintreeAnalytics analytics;
        private String assetsUrl;
        private String authUrl;
        private String authorizationFingerprint;
        private List<Object> challenges;
        private String clientApiUrl;
        private String configUrl;
        private String environment;
        private GraphQL graphQL;
        private String merchantAccountId;
        private String merchantId;
        private Paypal paypal;
        private Boolean paypalEnabled;
        private Boolean threeDSecureEnabled;
        private String venmo;
        private Long version;


        public BrainTreeTokenDecode.Builder withAnalytics(BraintreeAnalytics analytics) {
            this.analytics = analytics;
            return this;
        }

        public BrainTreeTokenDecode.Builder withAssetsUrl(String assetsUrl) {
            this.assetsUrl = assetsUrl;
            return this;
        }

        public BrainTreeTokenDecode.Builder withAuthUrl(String authUrl) {
            this.authUrl = authUrl;
            return this;
        }

        public BrainTreeTokenDecode.Builder withAuthorizationFingerprint(String authorizationFingerprint) {
            this.authorizationFingerprint = authorizationFingerprint;
            return this;
        }

        /**
         * Keeps the caller's list reference, and build passes the same reference on, so later
         * changes to that list show in every object built from it.
         */
        public BrainTreeTokenDecode.Builder withChallenges(List<Object> challenges) {
            this.challenges = challenges;
            return this;
        }

        public BrainTreeTokenDecode.Builder withClientApiUrl(String clientApiUrl) {
            this.clientApiUrl = clientApiUrl;
            return this;
        }

        public BrainTreeTokenDecode.Builder withConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public BrainTreeTokenDecode.Builder withEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public BrainTreeTokenDecode.Builder withGraphQL(GraphQL graphQL) {
            this.graphQL = graphQL;
            return this;
        }

        public BrainTreeTokenDecode.Builder withMerchantAccountId(String merchantAccountId) {
            this.merchantAccountId = merchantAccountId;
            return this;
        }

        public BrainTreeTokenDecode.Builder withMerchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public BrainTreeTokenDecode.Builder withPaypal(Paypal paypal) {
            this.paypal = paypal;
            return this;
        }

        public BrainTreeTokenDecode.Builder withPaypalEnabled(Boolean paypalEnabled) {
            this.paypalEnabled = paypalEnabled;
            return this;
        }

        public BrainTreeTokenDecode.Builder withThreeDSecureEnabled(Boolean threeDSecureEnabled) {
            this.threeDSecureEnabled = threeDSecureEnabled;
            return this;
        }

        public BrainTreeTokenDecode.Builder withVenmo(String venmo) {
            this.venmo = venmo;
            return this;
        }

        public BrainTreeTokenDecode.Builder withVersion(Long version) {
            this.version = version;
            return this;
        }

        /**
         * Creates a new object on each call and copies all sixteen fields across by reference, so
         * one builder can produce several instances that share the same nested objects and list. A
         * field added to the outer class must also be added to the builder and assigned here, or
         * built objects will leave it null.
         */
        public BrainTreeTokenDecode build() {
            final BrainTreeTokenDecode brainTreeTokenDecode = new BrainTreeTokenDecode();

            brainTreeTokenDecode.analytics = this.analytics;
            brainTreeTokenDecode.assetsUrl = this.assetsUrl;
            brainTreeTokenDecode.authUrl = this.authUrl;
            brainTreeTokenDecode.authorizationFingerprint = this.authorizationFingerprint;
            brainTreeTokenDecode.challenges = this.challenges;
            brainTreeTokenDecode.clientApiUrl = this.clientApiUrl;
            brainTreeTokenDecode.configUrl = this.configUrl;
            brainTreeTokenDecode.environment = this.environment;
            brainTreeTokenDecode.graphQL = this.graphQL;
            brainTreeTokenDecode.merchantAccountId = this.merchantAccountId;
            brainTreeTokenDecode.merchantId = this.merchantId;
            brainTreeTokenDecode.paypal = this.paypal;
            brainTreeTokenDecode.paypalEnabled = this.paypalEnabled;
            brainTreeTokenDecode.threeDSecureEnabled = this.threeDSecureEnabled;
            brainTreeTokenDecode.venmo = this.venmo;
            brainTreeTokenDecode.version = this.version;

            return brainTreeTokenDecode;
        }
    }
}
