/*
 * Holds five strings read from JSON and parcels them in a fixed order. getBalanceUpdatedOn is the
 * one accessor that transforms its value: it passes the stored text through cleanUpdatedOnString.
 * toString and writeToParcel use the raw stored text, so a parcelled copy keeps the original and
 * cleans it again on each read.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Every field is a String, so missing JSON keys leave nulls, and readString and writeString carry
 * those nulls through a parcel.
 */
public class Configuration implements Parcelable {

    @JsonProperty("displayConfigId")
    private String displayConfigId;
    @JsonProperty("instruction")
    private String instruction;
    @JsonProperty("disclaimer")
    private String disclaimer;
    @JsonProperty("balanceUpdatedOn")
    private String balanceUpdatedOn;
    @JsonProperty("biConfiguration")
    private String biConfiguration;

    public String getBiConfiguration() {
        return biConfiguration;
    }

    public void setBiConfiguration(String biConfiguration) {
        this.biConfiguration = biConfiguration;
    }

    public String getDisplayConfigId() {
        return displayConfigId;
    }

    public void setDisplayConfigId(String displayConfigId) {
        this.displayConfigId = displayConfigId;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * Cleans the raw value on every call without storing the result, so repeated calls never strip
     * twice. For example "05/01 00:15" always gives "05/01 0:15", never "05/01 :15".
     */
    public String getBalanceUpdatedOn() {
        return cleanUpdatedOnString(balanceUpdatedOn);
    }

    public void setBalanceUpdatedOn(String balanceUpdatedOn) {
        this.balanceUpdatedOn = balanceUpdatedOn;
    }

    @Override
    public String toString() {
        return "Configuration{" +
                "displayConfigId='" + displayConfigId + '\'' +
                ", instruction='" + instruction + '\'' +
                ", disclaimer='" + disclaimer + '\'' +
                ", balanceUpdatedOn='" + balanceUpdatedOn + '\'' +
                ", biConfiguration='" + biConfiguration + '\'' +
                '}';
    }

    public Configuration() {
    }

    /**
     * Reads the five strings in the same order writeToParcel writes them.
     */
    protected Configuration(Parcel in) {
        displayConfigId = in.readString();
        instruction = in.readString();
        disclaimer = in.readString();
        balanceUpdatedOn = in.readString();
        biConfiguration = in.readString();
    }

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel in) {
            return new Configuration(in);
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the stored balanceUpdatedOn, not the cleaned form returned by its getter.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayConfigId);
        dest.writeString(instruction);
        dest.writeString(disclaimer);
        dest.writeString(balanceUpdatedOn);
        dest.writeString(biConfiguration);
    }

    /**
     * Keeps the first token, one space, then the rest with one leading '0' removed, e.g.
     * "12/05 08:30 PM" becomes "12/05 8:30 PM". Input with no space comes back unchanged.
     */
    private static String cleanUpdatedOnString(String inputStr) {

        // Returned as is when there is no space, or when anything inside the try throws.
        String updatedDateStr = inputStr;
        try {
            // Drop a leading zero from the part after the first space
            String[] tempStringArray = updatedDateStr.split(" ", 2);
            // A single element means the input had no space, so the string is left untouched.
            if(tempStringArray.length > 1) {
                StringBuilder stringBuilder = new StringBuilder(tempStringArray[0]);
                stringBuilder.append(" ");
                String giftingTime = tempStringArray[1];

                // An empty rest (a trailing space) throws here; the catch then returns the input as
                // given. A null input also lands in the catch and null is returned.
                if (giftingTime.charAt(0) == '0') {
                    // Only one character is removed, so "00:15" becomes "0:15".
                    stringBuilder.append(giftingTime.substring(1));
                } else {
                    stringBuilder.append(giftingTime);
                }

                updatedDateStr = stringBuilder.toString();
            }
        } catch (Exception e) {
            //Continue
        }


        return updatedDateStr;
    }
}
