/*
 * Holds the GraphQL part of a decoded token: a date string, a feature list and a URL, bound to
 * JSON keys of the same names, with a Builder as the other way to fill it.
 */
package com.selnonia.generic.myaccountcommonui.braintree;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GraphQL {

    @JsonProperty("date")
    private String date;
    @JsonProperty("features")
    private List<String> features;
    @JsonProperty("url")
    private String url;

    public String getDate() {
        return date;
    }

    public List<String> getFeatures() {
        return features;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {

        private String date;
        private List<String> features;
        private String url;


        public GraphQL.Builder withDate(String date) {
            this.date = date;
            return this;
        }

        public GraphQL.Builder withFeatures(List<String> features) {
            this.features = features;
            return this;
        }

        public GraphQL.Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Copies the three values into a new object. The features list is passed by reference, not
         * copied, and unset values stay null.
         */
        public GraphQL build() {
            final GraphQL graphQL = new GraphQL();

            graphQL.date = this.date;
            graphQL.features = this.features;
            graphQL.url = this.url;

            return graphQL;
        }
    }
}
