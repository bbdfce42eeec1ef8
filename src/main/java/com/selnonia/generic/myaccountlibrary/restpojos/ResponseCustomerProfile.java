package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCustomerProfile {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ProfileInformation response;

    public void validateCustomerProfile() throws MyAccountServiceException {
        if (response == null || response.getContactInfo() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponseCustomerProfile() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public ProfileInformation getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProfileInformation implements Parcelable {
        @JsonProperty("contactInfo")
        private ContactInformation contactInfo;

        public ProfileInformation() {
        }

        public ContactInformation getContactInfo() {
            return contactInfo;
        }

        protected ProfileInformation(Parcel in) {
            contactInfo = in.readParcelable(ContactInformation.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(contactInfo, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ProfileInformation> CREATOR = new Creator<ProfileInformation>() {
            @Override
            public ProfileInformation createFromParcel(Parcel in) {
                return new ProfileInformation(in);
            }

            @Override
            public ProfileInformation[] newArray(int size) {
                return new ProfileInformation[size];
            }
        };

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ContactInformation implements Parcelable {
            @JsonProperty("firstName")
            private String firstName;
            @JsonProperty("lastName")
            private String lastName;
            @JsonProperty("address1")
            private String address1;
            @JsonProperty("address2")
            private String address2;
            @JsonProperty("city")
            private String city;
            @JsonProperty("state")
            private String state;
            @JsonProperty("zipcode")
            private String zipcode;
            @JsonProperty("contactPhoneNumber")
            private String contactPhoneNumber;

            public ContactInformation() {
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getAddress1() {
                return address1;
            }

            public String getAddress2() {
                return address2;
            }

            public String getCity() {
                return city;
            }

            public String getState() {
                return state;
            }

            public String getZipcode() {
                return zipcode;
            }

            public String getContactPhoneNumber() {
                return contactPhoneNumber;
            }

            protected ContactInformation(Parcel in) {
                firstName = in.readString();
                lastName = in.readString();
                address1 = in.readString();
                address2 = in.readString();
                city = in.readString();
                state = in.readString();
                zipcode = in.readString();
                contactPhoneNumber = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(firstName);
                dest.writeString(lastName);
                dest.writeString(address1);
                dest.writeString(address2);
                dest.writeString(city);
                dest.writeString(state);
                dest.writeString(zipcode);
                dest.writeString(contactPhoneNumber);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ContactInformation> CREATOR = new Creator<ContactInformation>() {
                @Override
                public ContactInformation createFromParcel(Parcel in) {
                    return new ContactInformation(in);
                }

                @Override
                public ContactInformation[] newArray(int size) {
                    return new ContactInformation[size];
                }
            };
        }
    }
}
