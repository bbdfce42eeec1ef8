package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingAccountMultiLine implements Parcelable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("billingAccountExtension")
    private BillingAccountExtension billingAccountExtension;

    public BillingAccountMultiLine() {
    }

    public String getId() {
        return id;
    }

    public BillingAccountExtension getBillingAccountExtension() {
        return billingAccountExtension;
    }

    protected BillingAccountMultiLine(Parcel in) {
        id = in.readString();
        billingAccountExtension = in.readParcelable(BillingAccountExtension.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(billingAccountExtension, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BillingAccountMultiLine> CREATOR = new Creator<BillingAccountMultiLine>() {
        @Override
        public BillingAccountMultiLine createFromParcel(Parcel in) {
            return new BillingAccountMultiLine(in);
        }

        @Override
        public BillingAccountMultiLine[] newArray(int size) {
            return new BillingAccountMultiLine[size];
        }
    };

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BillingAccountExtension implements Parcelable {
        @JsonProperty("activeLines")
        private String activeLines;

        public BillingAccountExtension() {
        }

        public String getActiveLines() {
            return activeLines;
        }

        protected BillingAccountExtension(Parcel in) {
            activeLines = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(activeLines);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BillingAccountExtension> CREATOR = new Creator<BillingAccountExtension>() {
            @Override
            public BillingAccountExtension createFromParcel(Parcel in) {
                return new BillingAccountExtension(in);
            }

            @Override
            public BillingAccountExtension[] newArray(int size) {
                return new BillingAccountExtension[size];
            }
        };
    }
}
