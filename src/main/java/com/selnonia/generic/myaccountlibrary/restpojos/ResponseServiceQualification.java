package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseServiceQualification {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ServiceQualificationResponse response;

    public ResponseServiceQualification() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public ServiceQualificationResponse getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ServiceQualificationResponse {
        @JsonProperty("qualificationResult")
        private String qualificationResult;
        @JsonProperty("executionPlan")
        private String executionPlan;
        @JsonProperty("serviceCharacteristics")
        private List<ServiceCharacteristic> serviceCharacteristics;
        private String flowScenario;
        private String allowedCapacityLines;
        private String activationEligible;
        private String currentZipCode;
        private String currentBrand;
        private String currentSIM;
        private String fromPhoneSerialNumber;
        private String isStaged;
        private String isPinAvailable;
        private String servicePlanId;

        public static final String FLOW_SCENARIO_PIN_REQUIRED = "PIN_REQUIRED";
        public static final String FLOW_SCENARIO_PIN_OPTIONAL = "PIN_OPTIONAL";
        public static final String FLOW_SCENARIO_PIN_NOT_REQUIRED = "PIN_NOT_REQUIRED";
        /**
         * Copies the values the screens read out of the characteristic list, where each value is an
         * entry named like the getter's field.
         */
        public void setServiceCharacteristicsValues() {
            if (serviceCharacteristics == null) return;
            for (ServiceCharacteristic characteristic : serviceCharacteristics) {
                String name = characteristic.getName();
                String value = characteristic.getValue();
                if (name == null) continue;
                switch (name) {
                    case "flowScenario": flowScenario = value; break;
                    case "allowedCapacityLines": allowedCapacityLines = value; break;
                    case "activationEligible": activationEligible = value; break;
                    case "currentZipCode": currentZipCode = value; break;
                    case "currentBrand": currentBrand = value; break;
                    case "currentSIM": currentSIM = value; break;
                    case "fromPhoneSerialNumber": fromPhoneSerialNumber = value; break;
                    case "isStaged": isStaged = value; break;
                    case "isPinAvailable": isPinAvailable = value; break;
                    case "servicePlanId": servicePlanId = value; break;
                }
            }
        }

        public ServiceQualificationResponse() {
        }

        public String getQualificationResult() {
            return qualificationResult;
        }

        public String getExecutionPlan() {
            return executionPlan;
        }

        public List<ServiceCharacteristic> getServiceCharacteristics() {
            return serviceCharacteristics;
        }

        public String getFlowScenario() {
            return flowScenario;
        }

        public String getAllowedCapacityLines() {
            return allowedCapacityLines;
        }

        public String getActivationEligible() {
            return activationEligible;
        }

        public String getCurrentZipCode() {
            return currentZipCode;
        }

        public String getCurrentBrand() {
            return currentBrand;
        }

        public String getCurrentSIM() {
            return currentSIM;
        }

        public String getfromPhoneSerialNumber() {
            return fromPhoneSerialNumber;
        }

        public String getIsStaged() {
            return isStaged;
        }

        public String getIsPinAvailable() {
            return isPinAvailable;
        }

        public String getServicePlanId() {
            return servicePlanId;
        }
    }
}
