package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCardV2 implements Parcelable {
    @JsonProperty("accountNumber")
    private String accountNumber;
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("type")
    private String type;

    public CreditCardV2() {
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String getType() {
        return type;
    }

    protected CreditCardV2(Parcel in) {
        accountNumber = in.readString();
        nickname = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(nickname);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreditCardV2> CREATOR = new Creator<CreditCardV2>() {
        @Override
        public CreditCardV2 createFromParcel(Parcel in) {
            return new CreditCardV2(in);
        }

        @Override
        public CreditCardV2[] newArray(int size) {
            return new CreditCardV2[size];
        }
    };
}
