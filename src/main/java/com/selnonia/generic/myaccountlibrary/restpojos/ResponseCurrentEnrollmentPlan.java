package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCurrentEnrollmentPlan {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private CurrentEnrollmentPlan response;

    public void validateCurrentEnrollmentPlan() throws MyAccountServiceException {
        if (response == null || response.getPlan() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponseCurrentEnrollmentPlan() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public CurrentEnrollmentPlan getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CurrentEnrollmentPlan implements Parcelable {
        @JsonProperty("nextChargeDate")
        private String nextChargeDate;
        @JsonProperty("paymentSource")
        private PaymentSource paymentSource;
        @JsonProperty("plan")
        private ResponsePlanList.PlanList.Plan plan;

        public CurrentEnrollmentPlan() {
        }

        public String getNextChargeDate() {
            return nextChargeDate;
        }

        public PaymentSource getPaymentSource() {
            return paymentSource;
        }

        public ResponsePlanList.PlanList.Plan getPlan() {
            return plan;
        }

        protected CurrentEnrollmentPlan(Parcel in) {
            nextChargeDate = in.readString();
            paymentSource = in.readParcelable(PaymentSource.class.getClassLoader());
            plan = in.readParcelable(ResponsePlanList.PlanList.Plan.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nextChargeDate);
            dest.writeParcelable(paymentSource, flags);
            dest.writeParcelable(plan, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CurrentEnrollmentPlan> CREATOR = new Creator<CurrentEnrollmentPlan>() {
            @Override
            public CurrentEnrollmentPlan createFromParcel(Parcel in) {
                return new CurrentEnrollmentPlan(in);
            }

            @Override
            public CurrentEnrollmentPlan[] newArray(int size) {
                return new CurrentEnrollmentPlan[size];
            }
        };

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PaymentSource implements Parcelable {
            @JsonProperty("paymentSourceNumberMask")
            private String paymentSourceNumberMask;
            @JsonProperty("paymentSourceNickName")
            private String paymentSourceNickName;

            public PaymentSource() {
            }

            public String getPaymentSourceNumberMask() {
                return paymentSourceNumberMask;
            }

            public String getPaymentSourceNickName() {
                return paymentSourceNickName;
            }

            protected PaymentSource(Parcel in) {
                paymentSourceNumberMask = in.readString();
                paymentSourceNickName = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(paymentSourceNumberMask);
                dest.writeString(paymentSourceNickName);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<PaymentSource> CREATOR = new Creator<PaymentSource>() {
                @Override
                public PaymentSource createFromParcel(Parcel in) {
                    return new PaymentSource(in);
                }

                @Override
                public PaymentSource[] newArray(int size) {
                    return new PaymentSource[size];
                }
            };
        }
    }
}
