package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseScript {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ScriptList response;

    public static final String BAT_24268_TAX = "BAT_24268";
    public static final String BAT_24269_E911 = "BAT_24269";
    public static final String BAT_24270_FEDERAL_TAX = "BAT_24270";
    public static final String BAT_24271_REGULATORY_TAX = "BAT_24271";

    public ResponseScript() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public ScriptList getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ScriptList {
        @JsonProperty("scripts")
        private List<Scripts> scripts;

        public ScriptList() {
        }

        public List<Scripts> getScripts() {
            return scripts;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Scripts {
        @JsonProperty("scriptId")
        private String scriptId;
        @JsonProperty("scriptContent")
        private String scriptContent;

        public Scripts() {
        }

        public String getScriptId() {
            return scriptId;
        }

        public String getScriptContent() {
            return scriptContent;
        }
    }
}
