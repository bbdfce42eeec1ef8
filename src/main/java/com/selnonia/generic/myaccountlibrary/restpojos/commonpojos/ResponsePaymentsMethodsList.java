package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePaymentsMethodsList implements Parcelable {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("responseError")
    private ResponseError responseError;
    @JsonProperty("responsePaymentMethodsList")
    private List<PaymentMethod_ListEntry> responsePaymentMethodsList;

    public ResponsePaymentsMethodsList() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public ResponseError getResponseError() {
        return responseError;
    }

    public List<PaymentMethod_ListEntry> getResponsePaymentMethodsList() {
        return responsePaymentMethodsList;
    }

    public void setResponsePaymentMethodList(List<PaymentMethod_ListEntry> responsePaymentMethodsList) {
        this.responsePaymentMethodsList = responsePaymentMethodsList;
    }

    protected ResponsePaymentsMethodsList(Parcel in) {
        status = in.readParcelable(ResponseStatus.class.getClassLoader());
        responseError = in.readParcelable(ResponseError.class.getClassLoader());
        responsePaymentMethodsList = in.createTypedArrayList(PaymentMethod_ListEntry.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeParcelable(responseError, flags);
        dest.writeTypedList(responsePaymentMethodsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponsePaymentsMethodsList> CREATOR = new Creator<ResponsePaymentsMethodsList>() {
        @Override
        public ResponsePaymentsMethodsList createFromParcel(Parcel in) {
            return new ResponsePaymentsMethodsList(in);
        }

        @Override
        public ResponsePaymentsMethodsList[] newArray(int size) {
            return new ResponsePaymentsMethodsList[size];
        }
    };

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResponseError implements Parcelable {
        @JsonProperty("error")
        private List<Error> error;

        public ResponseError() {
        }

        public List<Error> getError() {
            return error;
        }

        protected ResponseError(Parcel in) {
            error = in.createTypedArrayList(Error.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ResponseError> CREATOR = new Creator<ResponseError>() {
            @Override
            public ResponseError createFromParcel(Parcel in) {
                return new ResponseError(in);
            }

            @Override
            public ResponseError[] newArray(int size) {
                return new ResponseError[size];
            }
        };

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Error implements Parcelable {
            @JsonProperty("code")
            private String code;
            @JsonProperty("message")
            private String message;

            public Error() {
            }

            public String getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }

            protected Error(Parcel in) {
                code = in.readString();
                message = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(code);
                dest.writeString(message);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<Error> CREATOR = new Creator<Error>() {
                @Override
                public Error createFromParcel(Parcel in) {
                    return new Error(in);
                }

                @Override
                public Error[] newArray(int size) {
                    return new Error[size];
                }
            };
        }
    }
}
