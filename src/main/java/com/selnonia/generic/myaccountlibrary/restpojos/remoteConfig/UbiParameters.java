/*
 * Holds ten integer settings and one boolean flag taken from a remote JSON configuration, and
 * carries them between Android components as a Parcelable. Jackson fills the fields straight from
 * the snake_case keys named in each @JsonProperty. A key missing from the JSON leaves its field at
 * 0 or false. The Parcel constructor and writeToParcel must handle the values in the same
 * sequence: six ubi ints, the flag as one byte, then four ild ints.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UbiParameters implements Parcelable {

    /**
     * Each annotation maps a snake_case JSON key onto its camelCase field, so renaming a field is
     * safe but changing the key string breaks parsing.
     */
    @JsonProperty("ubi_cache_timeout")
    private int ubiCacheTimeout;
    @JsonProperty("ubi_number_retries")
    private int ubiNumberRetries;
    @JsonProperty("ubi_interval_1")
    private int ubiInterval1;
    @JsonProperty("ubi_interval_2")
    private int ubiInterval2;
    @JsonProperty("ubi_interval_3")
    private int ubiInterval3;
    @JsonProperty("ubi_interval_4")
    private int ubiInterval4;
    /**
     * Not written as a boolean in the parcel; it travels as a single byte, 1 for true and 0 for
     * false.
     */
    @JsonProperty("ubi_auto_request_disable")
    private boolean ubiAutoRequestDisable;

    @JsonProperty("ild_cache_timeout")
    private int ildCacheTimeout;
    @JsonProperty("ild_number_retries")
    private int ildNumberRetries;
    @JsonProperty("ild_interval_1")
    private int ildInterval1;
    @JsonProperty("ild_interval_2")
    private int ildInterval2;


    /**
     * Prints every field in declaration order, which also matches the parcel order.
     */
    @Override
    public String toString() {
        return "UbiParameters{" +
                "ubiCacheTimeout=" + ubiCacheTimeout +
                ", ubiNumberRetries=" + ubiNumberRetries +
                ", ubiInterval1=" + ubiInterval1 +
                ", ubiInterval2=" + ubiInterval2 +
                ", ubiInterval3=" + ubiInterval3 +
                ", ubiInterval4=" + ubiInterval4 +
                ", ubiAutoRequestDisable=" + ubiAutoRequestDisable +
                ", ildCacheTimeout=" + ildCacheTimeout +
                ", ildNumberRetries=" + ildNumberRetries +
                ", ildInterval1=" + ildInterval1 +
                ", ildInterval2=" + ildInterval2 +
                '}';
    }

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the annotated
     * fields.
     */
    public UbiParameters() {}

    /**
     * Reads values back in exactly the order writeToParcel wrote them; a Parcel holds no field
     * names, so adding, removing or reordering a read here without the matching write shifts every
     * later value into the wrong field.
     */
    protected UbiParameters(Parcel in) {
        ubiCacheTimeout = in.readInt();
        ubiNumberRetries = in.readInt();
        ubiInterval1 = in.readInt();
        ubiInterval2 = in.readInt();
        ubiInterval3 = in.readInt();
        ubiInterval4 = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        ubiAutoRequestDisable = in.readByte() != 0;

        ildCacheTimeout = in.readInt();
        ildNumberRetries = in.readInt();
        ildInterval1 = in.readInt();
        ildInterval2 = in.readInt();
    }

    public int getUbiCacheTimeout() {
        return ubiCacheTimeout;
    }

    public void setUbiCacheTimeout(int ubiCacheTimeout) {
        this.ubiCacheTimeout = ubiCacheTimeout;
    }

    public int getUbiNumberRetries() {
        return ubiNumberRetries;
    }

    public void setUbiNumberRetries(int ubiNumberRetries) {
        this.ubiNumberRetries = ubiNumberRetries;
    }

    public int getUbiInterval1() {
        return ubiInterval1;
    }

    public void setUbiInterval1(int ubiInterval1) {
        this.ubiInterval1 = ubiInterval1;
    }

    public int getUbiInterval2() {
        return ubiInterval2;
    }

    public void setUbiInterval2(int ubiInterval2) {
        this.ubiInterval2 = ubiInterval2;
    }

    public int getUbiInterval3() {
        return ubiInterval3;
    }

    public void setUbiInterval3(int ubiInterval3) {
        this.ubiInterval3 = ubiInterval3;
    }

    public int getUbiInterval4() {
        return ubiInterval4;
    }

    public void setUbiInterval4(int ubiInterval4) {
        this.ubiInterval4 = ubiInterval4;
    }

    public boolean getUbiAutoRequestDisable() {
        return ubiAutoRequestDisable;
    }

    public void setUbiAutoRequestDisable(boolean ubiAutoRequestDisable) {
        this.ubiAutoRequestDisable = ubiAutoRequestDisable;
    }

    public int getIldCacheTimeout() {
        return ildCacheTimeout;
    }

    public void setIldCacheTimeout(int ildCacheTimeout) {
        this.ildCacheTimeout = ildCacheTimeout;
    }

    public int getIldNumberRetries() {
        return ildNumberRetries;
    }

    public void setIldNumberRetries(int ildNumberRetries) {
        this.ildNumberRetries = ildNumberRetries;
    }

    public int getIldInterval1() {
        return ildInterval1;
    }

    public void setIldInterval1(int ildInterval1) {
        this.ildInterval1 = ildInterval1;
    }

    public int getIldInterval2() {
        return ildInterval2;
    }

    public void setIldInterval2(int ildInterval2) {
        this.ildInterval2 = ildInterval2;
    }

    /**
     * Must stay in step with the Parcel constructor above. The flags argument goes unused because
     * every value is a primitive.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ubiCacheTimeout);
        dest.writeInt(ubiNumberRetries);
        dest.writeInt(ubiInterval1);
        dest.writeInt(ubiInterval2);
        dest.writeInt(ubiInterval3);
        dest.writeInt(ubiInterval4);
        dest.writeByte((byte) (ubiAutoRequestDisable ? 1 : 0));

        dest.writeInt(ildCacheTimeout);
        dest.writeInt(ildNumberRetries);
        dest.writeInt(ildInterval1);
        dest.writeInt(ildInterval2);
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds an UbiParameters from a
     * parcel; newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<UbiParameters> CREATOR = new Creator<UbiParameters>() {
        @Override
        public UbiParameters createFromParcel(Parcel in) {
            return new UbiParameters(in);
        }

        @Override
        public UbiParameters[] newArray(int size) {
            return new UbiParameters[size];
        }
    };
}
