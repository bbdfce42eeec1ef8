package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxItemExtensionItem implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;

    public TaxItemExtensionItem() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    protected TaxItemExtensionItem(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaxItemExtensionItem> CREATOR = new Creator<TaxItemExtensionItem>() {
        @Override
        public TaxItemExtensionItem createFromParcel(Parcel in) {
            return new TaxItemExtensionItem(in);
        }

        @Override
        public TaxItemExtensionItem[] newArray(int size) {
            return new TaxItemExtensionItem[size];
        }
    };
}
