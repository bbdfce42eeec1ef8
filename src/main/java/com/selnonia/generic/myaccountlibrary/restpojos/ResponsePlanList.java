package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePlanList {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private PlanList response;

    public void validatePlanList() throws MyAccountServiceException {
        if (response == null || response.getPlan() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponsePlanList() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public PlanList getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PlanList implements Parcelable {
        @JsonProperty("plan")
        private List<Plan> plan;
        @JsonProperty("servicePlanCategories")
        private List<ServicePlanCategories> servicePlanCategories;

        public PlanList() {
        }

        public List<Plan> getPlan() {
            return plan;
        }

        public void setPlan(List<Plan> plan) {
            this.plan = plan;
        }

        public List<ServicePlanCategories> getServicePlanCategories() {
            return servicePlanCategories;
        }

        protected PlanList(Parcel in) {
            plan = in.createTypedArrayList(Plan.CREATOR);
            servicePlanCategories = in.createTypedArrayList(ServicePlanCategories.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(plan);
            dest.writeTypedList(servicePlanCategories);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PlanList> CREATOR = new Creator<PlanList>() {
            @Override
            public PlanList createFromParcel(Parcel in) {
                return new PlanList(in);
            }

            @Override
            public PlanList[] newArray(int size) {
                return new PlanList[size];
            }
        };

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Plan implements Parcelable {
            @JsonProperty("planId")
            private String planId;
            @JsonProperty("planName")
            private String planName;
            @JsonProperty("planPartNumber")
            private String planPartNumber;
            @JsonProperty("planPartClassNumber")
            private String planPartClassNumber;
            @JsonProperty("planType")
            private String planType;
            @JsonProperty("planGroup")
            private String planGroup;
            @JsonProperty("planPrice")
            private String planPrice;
            @JsonProperty("planDescription")
            private String planDescription;
            @JsonProperty("planDescription2")
            private String planDescription2;
            @JsonProperty("planDescription3")
            private String planDescription3;
            @JsonProperty("planDescription4")
            private String planDescription4;
            @JsonProperty("planServiceDays")
            private String planServiceDays;
            @JsonProperty("planDataUnits")
            private String planDataUnits;
            @JsonProperty("planSmsUnits")
            private String planSmsUnits;
            @JsonProperty("planVoiceUnits")
            private String planVoiceUnits;
            @JsonProperty("ildRatesLink")
            private String ildRatesLink;
            @JsonProperty("enrollmentARScriptMessage")
            private String enrollmentARScriptMessage;
            @JsonProperty("planRecurring")
            private boolean planRecurring;
            @JsonProperty("isRecurringPlanOnly")
            private boolean isRecurringPlanOnly;
            @JsonProperty("recurringPlanId")
            private int recurringPlanId;
            @JsonProperty("planProgramId")
            private String planProgramId;
            @JsonProperty("grandFatherBenefits")
            private boolean grandFatherBenefits;
            @JsonProperty("grandFatherScriptDescription")
            private String grandFatherScriptDescription;
            @JsonProperty("groupPlan")
            private boolean groupPlan;
            @JsonProperty("ildSupportedFlag")
            private boolean ildSupportedFlag;
            @JsonProperty("ildVasFlag")
            private boolean ildVasFlag;
            @JsonProperty("isLrpRedeemable")
            private boolean isLrpRedeemable;
            @JsonProperty("lrpPoints")
            private int lrpPoints;
            @JsonProperty("lrpAccrualPurchase")
            private int lrpAccrualPurchase;
            @JsonProperty("lrpAccrualAutoRefill")
            private int lrpAccrualAutoRefill;
            @JsonProperty("numberOfLines")
            private int numberOfLines;
            @JsonProperty("promoSavings")
            private Double promoSavings;
            @JsonProperty("enrollmentPromotion")
            private EnrollmentPromotion enrollmentPromotion;
            @JsonProperty("promo")
            private EnrollmentPromotion promo;

            /**
             * An add-on (VAS) plan must name its part number and price to be offered.
             */
            public void validateVasPlanList() throws MyAccountServiceException {
                if (planPartNumber == null || planPrice == null) {
                    throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
                }
            }

            public Plan() {
            }

            public String getPlanId() {
                return planId;
            }

            public void setPlanId(String planId) {
                this.planId = planId;
            }

            public String getPlanName() {
                return planName;
            }

            public void setPlanName(String planName) {
                this.planName = planName;
            }

            public String getPlanPartNumber() {
                return planPartNumber;
            }

            public String getPlanPartClassNumber() {
                return planPartClassNumber;
            }

            public String getPlanType() {
                return planType;
            }

            public String getPlanGroup() {
                return planGroup;
            }

            public String getPlanPrice() {
                return planPrice;
            }

            public String getPlanDescription() {
                return planDescription;
            }

            public String getPlanDescription2() {
                return planDescription2;
            }

            public String getPlanDescription3() {
                return planDescription3;
            }

            public String getPlanDescription4() {
                return planDescription4;
            }

            public String getPlanServiceDays() {
                return planServiceDays;
            }

            public String getPlanDataUnits() {
                return planDataUnits;
            }

            public String getPlanSmsUnits() {
                return planSmsUnits;
            }

            public String getPlanVoiceUnits() {
                return planVoiceUnits;
            }

            public String getIldRatesLink() {
                return ildRatesLink;
            }

            public String getEnrollmentARScriptMessage() {
                return enrollmentARScriptMessage;
            }

            public boolean getPlanRecurring() {
                return planRecurring;
            }

            public boolean getIsRecurringPlanOnly() {
                return isRecurringPlanOnly;
            }

            public int getRecurringPlanId() {
                return recurringPlanId;
            }

            public String getPlanProgramId() {
                return planProgramId;
            }

            public boolean isGrandFatherBenefits() {
                return grandFatherBenefits;
            }

            public String getGrandFatherScriptDescription() {
                return grandFatherScriptDescription;
            }

            public boolean isGroupPlan() {
                return groupPlan;
            }

            public boolean isIldSupportedFlag() {
                return ildSupportedFlag;
            }

            public boolean isIldVasFlag() {
                return ildVasFlag;
            }

            public boolean getIsLrpRedeemable() {
                return isLrpRedeemable;
            }

            public int getLrpPoints() {
                return lrpPoints;
            }

            public int getLrpAccrualPurchase() {
                return lrpAccrualPurchase;
            }

            public int getLrpAccrualAutoRefill() {
                return lrpAccrualAutoRefill;
            }

            public int getNumberOfLines() {
                return numberOfLines;
            }

            public Double getPromoSavings() {
                return promoSavings;
            }

            public EnrollmentPromotion getEnrollmentPromotion() {
                return enrollmentPromotion;
            }

            public EnrollmentPromotion getPromo() {
                return promo;
            }

            protected Plan(Parcel in) {
                planId = in.readString();
                planName = in.readString();
                planPartNumber = in.readString();
                planPartClassNumber = in.readString();
                planType = in.readString();
                planGroup = in.readString();
                planPrice = in.readString();
                planDescription = in.readString();
                planDescription2 = in.readString();
                planDescription3 = in.readString();
                planDescription4 = in.readString();
                planServiceDays = in.readString();
                planDataUnits = in.readString();
                planSmsUnits = in.readString();
                planVoiceUnits = in.readString();
                ildRatesLink = in.readString();
                enrollmentARScriptMessage = in.readString();
                planRecurring = in.readByte() != 0;
                isRecurringPlanOnly = in.readByte() != 0;
                recurringPlanId = in.readInt();
                planProgramId = in.readString();
                grandFatherBenefits = in.readByte() != 0;
                grandFatherScriptDescription = in.readString();
                groupPlan = in.readByte() != 0;
                ildSupportedFlag = in.readByte() != 0;
                ildVasFlag = in.readByte() != 0;
                isLrpRedeemable = in.readByte() != 0;
                lrpPoints = in.readInt();
                lrpAccrualPurchase = in.readInt();
                lrpAccrualAutoRefill = in.readInt();
                numberOfLines = in.readInt();
                promoSavings = (Double) in.readValue(Double.class.getClassLoader());
                enrollmentPromotion = in.readParcelable(EnrollmentPromotion.class.getClassLoader());
                promo = in.readParcelable(EnrollmentPromotion.class.getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(planId);
                dest.writeString(planName);
                dest.writeString(planPartNumber);
                dest.writeString(planPartClassNumber);
                dest.writeString(planType);
                dest.writeString(planGroup);
                dest.writeString(planPrice);
                dest.writeString(planDescription);
                dest.writeString(planDescription2);
                dest.writeString(planDescription3);
                dest.writeString(planDescription4);
                dest.writeString(planServiceDays);
                dest.writeString(planDataUnits);
                dest.writeString(planSmsUnits);
                dest.writeString(planVoiceUnits);
                dest.writeString(ildRatesLink);
                dest.writeString(enrollmentARScriptMessage);
                dest.writeByte((byte) (planRecurring ? 1 : 0));
                dest.writeByte((byte) (isRecurringPlanOnly ? 1 : 0));
                dest.writeInt(recurringPlanId);
                dest.writeString(planProgramId);
                dest.writeByte((byte) (grandFatherBenefits ? 1 : 0));
                dest.writeString(grandFatherScriptDescription);
                dest.writeByte((byte) (groupPlan ? 1 : 0));
                dest.writeByte((byte) (ildSupportedFlag ? 1 : 0));
                dest.writeByte((byte) (ildVasFlag ? 1 : 0));
                dest.writeByte((byte) (isLrpRedeemable ? 1 : 0));
                dest.writeInt(lrpPoints);
                dest.writeInt(lrpAccrualPurchase);
                dest.writeInt(lrpAccrualAutoRefill);
                dest.writeInt(numberOfLines);
                dest.writeValue(promoSavings);
                dest.writeParcelable(enrollmentPromotion, flags);
                dest.writeParcelable(promo, flags);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<Plan> CREATOR = new Creator<Plan>() {
                @Override
                public Plan createFromParcel(Parcel in) {
                    return new Plan(in);
                }

                @Override
                public Plan[] newArray(int size) {
                    return new Plan[size];
                }
            };

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class EnrollmentPromotion implements Parcelable {
                @JsonProperty("planPromoPrice")
                private String planPromoPrice;

                public EnrollmentPromotion() {
                }

                public String getPlanPromoPrice() {
                    return planPromoPrice;
                }

                protected EnrollmentPromotion(Parcel in) {
                    planPromoPrice = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(planPromoPrice);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<EnrollmentPromotion> CREATOR = new Creator<EnrollmentPromotion>() {
                    @Override
                    public EnrollmentPromotion createFromParcel(Parcel in) {
                        return new EnrollmentPromotion(in);
                    }

                    @Override
                    public EnrollmentPromotion[] newArray(int size) {
                        return new EnrollmentPromotion[size];
                    }
                };
            }
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ServicePlanCategories implements Parcelable {
            @JsonProperty("name")
            private String name;
            @JsonProperty("descriptions")
            private List<String> descriptions;

            public ServicePlanCategories() {
            }

            public String getName() {
                return name;
            }

            public List<String> getDescriptions() {
                return descriptions;
            }

            protected ServicePlanCategories(Parcel in) {
                name = in.readString();
                descriptions = in.createStringArrayList();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeStringList(descriptions);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ServicePlanCategories> CREATOR = new Creator<ServicePlanCategories>() {
                @Override
                public ServicePlanCategories createFromParcel(Parcel in) {
                    return new ServicePlanCategories(in);
                }

                @Override
                public ServicePlanCategories[] newArray(int size) {
                    return new ServicePlanCategories[size];
                }
            };
        }
    }
}
