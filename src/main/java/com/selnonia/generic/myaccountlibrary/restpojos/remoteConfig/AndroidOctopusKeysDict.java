/*
 * Groups two nested remote-config objects, UbiParameters and SurveyParameters, read from the
 * ubi_parameters and survey_parameters JSON keys, and passes them between Android components as a
 * Parcelable. Jackson builds it through the empty constructor. writeToParcel and the Parcel
 * constructor hand each child to its own parceling in the same order, ubi first and survey second.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AndroidOctopusKeysDict implements Parcelable {

    /**
     * readParcelable needs each child's class loader to find its CREATOR from the class name
     * written ahead of it. A child written as null comes back as null.
     */
    protected AndroidOctopusKeysDict(Parcel in) {
        ubiParameters = in.readParcelable(UbiParameters.class.getClassLoader());
        surveyParameters = in.readParcelable(SurveyParameters.class.getClassLoader());
    }

    public AndroidOctopusKeysDict() {

    }

    @JsonProperty("ubi_parameters")
    private UbiParameters ubiParameters;

    @JsonProperty("survey_parameters")
    private SurveyParameters surveyParameters;

    public UbiParameters getUbiParameters() {
        return ubiParameters;
    }

    public void setUbiParameters(UbiParameters ubiParameters) {
        this.ubiParameters = ubiParameters;
    }

    public SurveyParameters getSurveyParameters() {
        return surveyParameters;
    }

    public void setSurveyParameters(SurveyParameters surveyParameters) {
        this.surveyParameters = surveyParameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the child's own data, so the matching
        // reads in the constructor must stay in this order.
        dest.writeParcelable(ubiParameters, flags);
        dest.writeParcelable(surveyParameters, flags);
    }

    public static final Creator<AndroidOctopusKeysDict> CREATOR = new Creator<AndroidOctopusKeysDict>() {
        @Override
        public AndroidOctopusKeysDict createFromParcel(Parcel in) {
            return new AndroidOctopusKeysDict(in);
        }

        @Override
        public AndroidOctopusKeysDict[] newArray(int size) {
            return new AndroidOctopusKeysDict[size];
        }
    };

    @Override
    public String toString() {
        return "AndroidOctopusKeysDict{" +
                "ubiParameters=" + ubiParameters +
                ", surveyParameters=" + surveyParameters +
                '}';
    }
}
