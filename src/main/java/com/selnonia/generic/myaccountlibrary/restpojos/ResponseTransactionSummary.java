package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseTransactionSummary {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private TransactionSummary response;

    public void validateTransactionSummaryRedemption() throws MyAccountServiceException {
        if (response == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponseTransactionSummary() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public TransactionSummary getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TransactionSummary implements Parcelable {
        public TransactionSummary() {
        }

        protected TransactionSummary(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TransactionSummary> CREATOR = new Creator<TransactionSummary>() {
            @Override
            public TransactionSummary createFromParcel(Parcel in) {
                return new TransactionSummary(in);
            }

            @Override
            public TransactionSummary[] newArray(int size) {
                return new TransactionSummary[size];
            }
        };
    }
}
