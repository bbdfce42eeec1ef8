/*
 * Holds the 5G speed-card text: label and value pairs for latency, download speed and upload
 * speed, plus a network subheading. It is read from JSON by Jackson and carried in a Parcel. It
 * has the same shape as the 4G card but uses JSON keys without a 4g suffix and its own field order
 * in the parcel. A Parcel written by one class therefore cannot be read by the other.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing the read, and a key that is absent leaves its
 * field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Speed5g implements Parcelable {
    @JsonProperty("typicalDownloadSpeedLabel")
    private String typicalDownloadSpeedLabel;
    @JsonProperty("typicalLatencyLabel")
    private String typicalLatencyLabel;
    @JsonProperty("typicalLatencyValue")
    private String typicalLatencyValue;
    @JsonProperty("typicalDownloadSpeedValue")
    private String typicalDownloadSpeedValue;
    @JsonProperty("typicalUploadSpeedValue")
    private String typicalUploadSpeedValue;
    /**
     * Maps the key gNationwideNetworkSubheading exactly as written, letter case included.
     */
    @JsonProperty("gNationwideNetworkSubheading")
    private String gNationwideNetworkSubheading;
    @JsonProperty("typicalUploadSpeedLabel")
    private String typicalUploadSpeedLabel;

    /**
     * Leaves every field null, for a deserializer that creates the object first and sets fields
     * afterwards.
     */
    protected Speed5g(){

    }

    /**
     * Reads in writeToParcel's order: download label, latency label, latency value, download
     * value, upload value, subheading, upload label. Reordering either side alone shifts every
     * later string into the wrong field. Null strings round-trip as null.
     */
    protected Speed5g(Parcel in) {
        typicalDownloadSpeedLabel = in.readString();
        typicalLatencyLabel = in.readString();
        typicalLatencyValue = in.readString();
        typicalDownloadSpeedValue = in.readString();
        typicalUploadSpeedValue = in.readString();
        gNationwideNetworkSubheading = in.readString();
        typicalUploadSpeedLabel = in.readString();
    }

    /**
     * The framework finds this public static field by name when unparceling, and createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<Speed5g> CREATOR = new Creator<Speed5g>() {
        @Override
        public Speed5g createFromParcel(Parcel in) {
            return new Speed5g(in);
        }

        @Override
        public Speed5g[] newArray(int size) {
            return new Speed5g[size];
        }
    };

    public void setTypicalDownloadSpeedLabel(String typicalDownloadSpeedLabel) {
        this.typicalDownloadSpeedLabel = typicalDownloadSpeedLabel;
    }

    public String getTypicalDownloadSpeedLabel() {
        return typicalDownloadSpeedLabel;
    }

    public void setTypicalLatencyLabel(String typicalLatencyLabel) {
        this.typicalLatencyLabel = typicalLatencyLabel;
    }

    public String getTypicalLatencyLabel() {
        return typicalLatencyLabel;
    }

    public void setTypicalLatencyValue(String typicalLatencyValue) {
        this.typicalLatencyValue = typicalLatencyValue;
    }

    public String getTypicalLatencyValue() {
        return typicalLatencyValue;
    }

    public void setTypicalDownloadSpeedValue(String typicalDownloadSpeedValue) {
        this.typicalDownloadSpeedValue = typicalDownloadSpeedValue;
    }

    public String getTypicalDownloadSpeedValue() {
        return typicalDownloadSpeedValue;
    }

    public void setTypicalUploadSpeedValue(String typicalUploadSpeedValue) {
        this.typicalUploadSpeedValue = typicalUploadSpeedValue;
    }

    public String getTypicalUploadSpeedValue() {
        return typicalUploadSpeedValue;
    }

    public void setGNationwideNetworkSubheading(String gNationwideNetworkSubheading) {
        this.gNationwideNetworkSubheading = gNationwideNetworkSubheading;
    }

    public String getGNationwideNetworkSubheading() {
        return gNationwideNetworkSubheading;
    }

    public void setTypicalUploadSpeedLabel(String typicalUploadSpeedLabel) {
        this.typicalUploadSpeedLabel = typicalUploadSpeedLabel;
    }

    public String getTypicalUploadSpeedLabel() {
        return typicalUploadSpeedLabel;
    }

    @Override
    public int describeContents() {
        // Zero, since only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, one string per field in the same order.
        dest.writeString(typicalDownloadSpeedLabel);
        dest.writeString(typicalLatencyLabel);
        dest.writeString(typicalLatencyValue);
        dest.writeString(typicalDownloadSpeedValue);
        dest.writeString(typicalUploadSpeedValue);
        dest.writeString(gNationwideNetworkSubheading);
        dest.writeString(typicalUploadSpeedLabel);
    }
}
