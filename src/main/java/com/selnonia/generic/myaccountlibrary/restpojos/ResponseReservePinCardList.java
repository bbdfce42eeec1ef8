package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseReservePinCardList {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ReservePinCardList response;

    public void validateReservePinCardList() throws MyAccountServiceException {
        if (response == null || response.getReservePinCard() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponseReservePinCardList() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public ReservePinCardList getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReservePinCardList implements Parcelable {
        @JsonProperty("reservePinCard")
        private List<ReservePinCard> reservePinCard = new ArrayList<>();

        public ReservePinCardList() {
        }

        public List<ReservePinCard> getReservePinCard() {
            return reservePinCard;
        }

        protected ReservePinCardList(Parcel in) {
            reservePinCard = in.createTypedArrayList(ReservePinCard.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(reservePinCard);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ReservePinCardList> CREATOR = new Creator<ReservePinCardList>() {
            @Override
            public ReservePinCardList createFromParcel(Parcel in) {
                return new ReservePinCardList(in);
            }

            @Override
            public ReservePinCardList[] newArray(int size) {
                return new ReservePinCardList[size];
            }
        };

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ReservePinCard implements Parcelable {
            @JsonProperty("rpPinCard")
            private String rpPinCard;
            @JsonProperty("rpServicePlanId")
            private String rpServicePlanId;
            @JsonProperty("rpServicePlanDesc")
            private String rpServicePlanDesc;
            @JsonProperty("rpServicePlanDesc2")
            private String rpServicePlanDesc2;
            @JsonProperty("rpServicePlanDesc3")
            private String rpServicePlanDesc3;
            @JsonProperty("rpServicePlanDesc4")
            private String rpServicePlanDesc4;
            @JsonProperty("rpServiceDays")
            private String rpServiceDays;
            @JsonProperty("rpPrice")
            private double rpPrice;

            public ReservePinCard() {
            }

            public String getRpPinCard() {
                return rpPinCard;
            }

            public String getRpServicePlanId() {
                return rpServicePlanId;
            }

            public String getRpServicePlanDesc() {
                return rpServicePlanDesc;
            }

            public String getRpServicePlanDesc2() {
                return rpServicePlanDesc2;
            }

            public String getRpServicePlanDesc3() {
                return rpServicePlanDesc3;
            }

            public String getRpServicePlanDesc4() {
                return rpServicePlanDesc4;
            }

            public String getRpServiceDays() {
                return rpServiceDays;
            }

            public double getRpPrice() {
                return rpPrice;
            }

            protected ReservePinCard(Parcel in) {
                rpPinCard = in.readString();
                rpServicePlanId = in.readString();
                rpServicePlanDesc = in.readString();
                rpServicePlanDesc2 = in.readString();
                rpServicePlanDesc3 = in.readString();
                rpServicePlanDesc4 = in.readString();
                rpServiceDays = in.readString();
                rpPrice = in.readDouble();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(rpPinCard);
                dest.writeString(rpServicePlanId);
                dest.writeString(rpServicePlanDesc);
                dest.writeString(rpServicePlanDesc2);
                dest.writeString(rpServicePlanDesc3);
                dest.writeString(rpServicePlanDesc4);
                dest.writeString(rpServiceDays);
                dest.writeDouble(rpPrice);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ReservePinCard> CREATOR = new Creator<ReservePinCard>() {
                @Override
                public ReservePinCard createFromParcel(Parcel in) {
                    return new ReservePinCard(in);
                }

                @Override
                public ReservePinCard[] newArray(int size) {
                    return new ReservePinCard[size];
                }
            };
        }
    }
}
