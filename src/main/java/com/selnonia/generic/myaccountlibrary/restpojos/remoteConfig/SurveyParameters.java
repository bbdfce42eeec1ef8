/*
 * Holds survey settings from configuration JSON: an int interval and six identifier strings, split
 * into a feedback group and a checkout group. Jackson binds them through the field annotations
 * after the no-argument constructor runs. In a Parcel, writeToParcel writes the int first and the
 * six strings after it, and the protected constructor reads them back in that order. Nothing here
 * checks or interprets the values.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SurveyParameters implements Parcelable {
    /**
     * Because this is a primitive int, a JSON document without survey_interval leaves it at 0, and
     * callers cannot tell an absent key from an explicit 0. No range is enforced, so a negative
     * number is stored as given.
     */
    @JsonProperty("survey_interval")
    private int surveyInterval;
    @JsonProperty("feedbackInterceptId")
    private String feedbackInterceptId;
    /**
     * The JSON key contains Zone while the field and its accessors do not. The annotation is what
     * keeps the key feedbackZoneProjectId bound to this field.
     */
    @JsonProperty("feedbackZoneProjectId")
    private String feedbackProjectId;
    @JsonProperty("feedbackBrandId")
    private String feedbackBrandId;
    @JsonProperty("checkoutInterceptId")
    private String checkoutInterceptId;
    /**
     * As with the feedback group, the key checkoutZoneProjectId maps to a field without Zone in
     * its name.
     */
    @JsonProperty("checkoutZoneProjectId")
    private String checkoutProjectId;
    @JsonProperty("checkoutBrandId")
    private String checkoutBrandId;

    public static final Creator<SurveyParameters> CREATOR = new Creator<SurveyParameters>() {

        @Override
        public SurveyParameters createFromParcel(Parcel parcel) {
            return new SurveyParameters(parcel);
        }

        @Override
        public SurveyParameters[] newArray(int i) {
            return new SurveyParameters[i];
        }
    };

    public SurveyParameters(){}

    /**
     * The int must be read before the strings because writeToParcel writes it first. Reading a
     * string first would take the int's slot and misalign all six strings that follow.
     */
    protected SurveyParameters(Parcel in) {
        surveyInterval = in.readInt();
        feedbackInterceptId = in.readString();
        feedbackProjectId = in.readString();
        feedbackBrandId = in.readString();
        checkoutInterceptId = in.readString();
        checkoutProjectId = in.readString();
        checkoutBrandId = in.readString();
    }


    /**
     * Returns 0 both when the key was absent and when the JSON gave 0.
     */
    public int getSurveyInterval(){
        return surveyInterval;
    }

    public void setSurveyInterval(int surveyInterval) {
        this.surveyInterval = surveyInterval;
    }

    public String getFeedbackInterceptId() {
        return feedbackInterceptId;
    }

    public void setFeedbackInterceptId(String feedbackInterceptId) {
        this.feedbackInterceptId = feedbackInterceptId;
    }

    public String getFeedbackProjectId() {
        return feedbackProjectId;
    }

    public void setFeedbackProjectId(String feedbackProjectId) {
        this.feedbackProjectId = feedbackProjectId;
    }

    public String getFeedbackBrandId() {
        return feedbackBrandId;
    }

    public void setFeedbackBrandId(String feedbackBrandId) {
        this.feedbackBrandId = feedbackBrandId;
    }

    public String getCheckoutInterceptId() {
        return checkoutInterceptId;
    }

    public void setCheckoutInterceptId(String checkoutInterceptId) {
        this.checkoutInterceptId = checkoutInterceptId;
    }

    public String getCheckoutProjectId() {
        return checkoutProjectId;
    }

    public void setCheckoutProjectId(String checkoutProjectId) {
        this.checkoutProjectId = checkoutProjectId;
    }

    public String getCheckoutBrandId() {
        return checkoutBrandId;
    }

    public void setCheckoutBrandId(String checkoutBrandId) {
        this.checkoutBrandId = checkoutBrandId;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The int goes first, then the feedback intercept, project and brand, then the same three
        // for checkout, matching the reads in the protected constructor.
        parcel.writeInt(surveyInterval);
        parcel.writeString(feedbackInterceptId);
        parcel.writeString(feedbackProjectId);
        parcel.writeString(feedbackBrandId);
        parcel.writeString(checkoutInterceptId);
        parcel.writeString(checkoutProjectId);
        parcel.writeString(checkoutBrandId);
    }

    @Override
    public String toString() {
        // The int is printed without quotes and the strings with them, so a fresh instance starts
        // as SurveyParameters{surveyInterval=0, feedbackInterceptId='null'.
        return "SurveyParameters{" +
                "surveyInterval=" + surveyInterval +
                ", feedbackInterceptId='" + feedbackInterceptId + '\'' +
                ", feedbackProjectId='" + feedbackProjectId + '\'' +
                ", feedbackBrandId='" + feedbackBrandId + '\'' +
                ", checkoutInterceptId='" + checkoutInterceptId + '\'' +
                ", checkoutProjectId='" + checkoutProjectId + '\'' +
                ", checkoutBrandId='" + checkoutBrandId + '\'' +
                '}';
    }

    /**
     * Returns 0 because only an int and strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
