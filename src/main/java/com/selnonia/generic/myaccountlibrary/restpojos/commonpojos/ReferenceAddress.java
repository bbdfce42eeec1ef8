package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReferenceAddress implements Parcelable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("pickList")
    private String pickList;
    @JsonProperty("multiple")
    private boolean multiple;

    public ReferenceAddress() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPickList() {
        return pickList;
    }

    public void setPickList(String pickList) {
        this.pickList = pickList;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    protected ReferenceAddress(Parcel in) {
        id = in.readString();
        pickList = in.readString();
        multiple = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pickList);
        dest.writeByte((byte) (multiple ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReferenceAddress> CREATOR = new Creator<ReferenceAddress>() {
        @Override
        public ReferenceAddress createFromParcel(Parcel in) {
            return new ReferenceAddress(in);
        }

        @Override
        public ReferenceAddress[] newArray(int size) {
            return new ReferenceAddress[size];
        }
    };
}
