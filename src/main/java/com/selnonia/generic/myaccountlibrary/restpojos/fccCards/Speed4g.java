/*
 * Holds the 4G speed-card text for a plan: label and value pairs for latency, download speed and
 * upload speed, plus a subheading. Jackson reads it from JSON, and it moves between Android
 * components in a Parcel. Jackson maps each @JsonProperty key to its field. The Parcel constructor
 * and writeToParcel must visit the fields in the same order, because a Parcel stores values by
 * position, not by name.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing the read, and a missing key leaves its field
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Speed4g implements Parcelable {
    @JsonProperty("typicalLatency4gLabel")
    private String typicalLatency4gLabel;
    @JsonProperty("typicalLatency4gValue")
    private String typicalLatency4gValue;
    @JsonProperty("typicalDownloadSpeed4gLabel")
    private String typicalDownloadSpeed4gLabel;
    @JsonProperty("gLteSubheading")
    private String gLteSubheading;
    @JsonProperty("typicalUploadSpeed4gValue")
    private String typicalUploadSpeed4gValue;
    @JsonProperty("typicalUploadSpeed4gLabel")
    private String typicalUploadSpeed4gLabel;
    @JsonProperty("typicalDownloadSpeed4gValue")
    private String typicalDownloadSpeed4gValue;

    /**
     * Leaves every field null, for a deserializer that creates the object first and fills its
     * fields afterwards.
     */
    protected Speed4g(){

    }

    /**
     * Reads the seven strings in the exact order writeToParcel wrote them. Moving one line without
     * the matching change there would put, say, the latency value into the latency label. A null
     * that was written out comes back as null.
     */
    protected Speed4g(Parcel in) {
        typicalLatency4gLabel = in.readString();
        typicalLatency4gValue = in.readString();
        typicalDownloadSpeed4gLabel = in.readString();
        gLteSubheading = in.readString();
        typicalUploadSpeed4gValue = in.readString();
        typicalUploadSpeed4gLabel = in.readString();
        typicalDownloadSpeed4gValue = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild the object, and it hands the
     * work to the Parcel constructor.
     */
    public static final Creator<Speed4g> CREATOR = new Creator<Speed4g>() {
        @Override
        public Speed4g createFromParcel(Parcel in) {
            return new Speed4g(in);
        }

        @Override
        public Speed4g[] newArray(int size) {
            return new Speed4g[size];
        }
    };

    public void setTypicalLatency4gLabel(String typicalLatency4gLabel) {
        this.typicalLatency4gLabel = typicalLatency4gLabel;
    }

    public String getTypicalLatency4gLabel() {
        return typicalLatency4gLabel;
    }

    public void setTypicalLatency4gValue(String typicalLatency4gValue) {
        this.typicalLatency4gValue = typicalLatency4gValue;
    }

    public String getTypicalLatency4gValue() {
        return typicalLatency4gValue;
    }

    public void setTypicalDownloadSpeed4gLabel(String typicalDownloadSpeed4gLabel) {
        this.typicalDownloadSpeed4gLabel = typicalDownloadSpeed4gLabel;
    }

    public String getTypicalDownloadSpeed4gLabel() {
        return typicalDownloadSpeed4gLabel;
    }

    public void setGLteSubheading(String gLteSubheading) {
        this.gLteSubheading = gLteSubheading;
    }

    public String getGLteSubheading() {
        return gLteSubheading;
    }

    public void setTypicalUploadSpeed4gValue(String typicalUploadSpeed4gValue) {
        this.typicalUploadSpeed4gValue = typicalUploadSpeed4gValue;
    }

    public String getTypicalUploadSpeed4gValue() {
        return typicalUploadSpeed4gValue;
    }

    public void setTypicalUploadSpeed4gLabel(String typicalUploadSpeed4gLabel) {
        this.typicalUploadSpeed4gLabel = typicalUploadSpeed4gLabel;
    }

    public String getTypicalUploadSpeed4gLabel() {
        return typicalUploadSpeed4gLabel;
    }

    public void setTypicalDownloadSpeed4gValue(String typicalDownloadSpeed4gValue) {
        this.typicalDownloadSpeed4gValue = typicalDownloadSpeed4gValue;
    }

    public String getTypicalDownloadSpeed4gValue() {
        return typicalDownloadSpeed4gValue;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written, since every field is a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order sets the parcel layout that the Parcel constructor reads back.
        dest.writeString(typicalLatency4gLabel);
        dest.writeString(typicalLatency4gValue);
        dest.writeString(typicalDownloadSpeed4gLabel);
        dest.writeString(gLteSubheading);
        dest.writeString(typicalUploadSpeed4gValue);
        dest.writeString(typicalUploadSpeed4gLabel);
        dest.writeString(typicalDownloadSpeed4gValue);
    }
}
