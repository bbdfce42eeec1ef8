package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCreditCardList {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private CreditCardList response;

    public void validateCreditCardList() throws MyAccountServiceException {
        if (response == null || response.getCreditCard() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponseCreditCardList() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public CreditCardList getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CreditCardList implements Parcelable {
        @JsonProperty("creditCard")
        private List<CreditCard> creditCard = new ArrayList<>();

        public CreditCardList() {
        }

        public List<CreditCard> getCreditCard() {
            return creditCard;
        }

        protected CreditCardList(Parcel in) {
            creditCard = in.createTypedArrayList(CreditCard.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(creditCard);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CreditCardList> CREATOR = new Creator<CreditCardList>() {
            @Override
            public CreditCardList createFromParcel(Parcel in) {
                return new CreditCardList(in);
            }

            @Override
            public CreditCardList[] newArray(int size) {
                return new CreditCardList[size];
            }
        };

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class CreditCard implements Parcelable {
            @JsonProperty("ccPaymentSourceId")
            private String ccPaymentSourceId;
            @JsonProperty("ccType")
            private String ccType;
            @JsonProperty("ccNickName")
            private String ccNickName;
            @JsonProperty("ccPartialNumber")
            private String ccPartialNumber;
            @JsonProperty("ccDefaultSource")
            private Boolean ccDefaultSource;
            @JsonProperty("ccExpirationDate")
            private CcExpirationDate ccExpirationDate;

            /**
             * The default-source flag as the text "true" or "false".
             */
            public String getCcDefaultSourceCheck() {
                return String.valueOf(ccDefaultSource);
            }

            public CreditCard() {
            }

            public String getCcPaymentSourceId() {
                return ccPaymentSourceId;
            }

            public String getCcType() {
                return ccType;
            }

            public String getCcNickName() {
                return ccNickName;
            }

            public String getCcPartialNumber() {
                return ccPartialNumber;
            }

            public Boolean getCcDefaultSource() {
                return ccDefaultSource;
            }

            public CcExpirationDate getCcExpirationDate() {
                return ccExpirationDate;
            }

            protected CreditCard(Parcel in) {
                ccPaymentSourceId = in.readString();
                ccType = in.readString();
                ccNickName = in.readString();
                ccPartialNumber = in.readString();
                ccDefaultSource = (Boolean) in.readValue(Boolean.class.getClassLoader());
                ccExpirationDate = in.readParcelable(CcExpirationDate.class.getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(ccPaymentSourceId);
                dest.writeString(ccType);
                dest.writeString(ccNickName);
                dest.writeString(ccPartialNumber);
                dest.writeValue(ccDefaultSource);
                dest.writeParcelable(ccExpirationDate, flags);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
                @Override
                public CreditCard createFromParcel(Parcel in) {
                    return new CreditCard(in);
                }

                @Override
                public CreditCard[] newArray(int size) {
                    return new CreditCard[size];
                }
            };

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class CcExpirationDate implements Parcelable {
                @JsonProperty("expirationMonth")
                private String expirationMonth;
                @JsonProperty("expirationYear")
                private String expirationYear;

                public CcExpirationDate() {
                }

                public String getExpirationMonth() {
                    return expirationMonth;
                }

                public String getExpirationYear() {
                    return expirationYear;
                }

                protected CcExpirationDate(Parcel in) {
                    expirationMonth = in.readString();
                    expirationYear = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(expirationMonth);
                    dest.writeString(expirationYear);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<CcExpirationDate> CREATOR = new Creator<CcExpirationDate>() {
                    @Override
                    public CcExpirationDate createFromParcel(Parcel in) {
                        return new CcExpirationDate(in);
                    }

                    @Override
                    public CcExpirationDate[] newArray(int size) {
                        return new CcExpirationDate[size];
                    }
                };
            }
        }
    }
}
