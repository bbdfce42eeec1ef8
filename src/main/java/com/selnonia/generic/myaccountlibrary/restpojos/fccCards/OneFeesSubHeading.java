/*
 * Holds five strings, forming two label/value pairs named frcr and fusf plus a sub-heading, mapped
 * from JSON keys and carried through a Parcel. The Parcel order is the declaration order, so the
 * sub-heading sits between fusfLabel and fusfValue rather than at one end. Jackson fills the
 * fields by key, so the order in the JSON text does not matter; only the Parcel order does.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ignoreUnknown drops JSON keys that have no field here instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OneFeesSubHeading implements Parcelable {

	@JsonProperty("frcrLabel")
	private String frcrLabel;

	@JsonProperty("frcrValue")
	private String frcrValue;

	@JsonProperty("fusfLabel")
	private String fusfLabel;

	@JsonProperty("oneTimeFeesSubHeading")
	private String oneTimeFeesSubHeading;

	@JsonProperty("fusfValue")
	private String fusfValue;

	/**
	 * The no-argument constructor gives Jackson an instance to fill.
	 */
	protected OneFeesSubHeading() {
	}

	/**
	 * Mirrors writeToParcel. oneTimeFeesSubHeading is read fourth, so reordering only one side
	 * would swap it with fusfLabel or fusfValue, and no error would be raised.
	 */
	protected OneFeesSubHeading(Parcel in) {
		frcrLabel = in.readString();
		frcrValue = in.readString();
		fusfLabel = in.readString();
		oneTimeFeesSubHeading = in.readString();
		fusfValue = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags are not needed because every write is a string.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(frcrLabel);
		dest.writeString(frcrValue);
		dest.writeString(fusfLabel);
		dest.writeString(oneTimeFeesSubHeading);
		dest.writeString(fusfValue);
	}

	/**
	 * Android finds this CREATOR by its exact name when it unparcels the object; newArray only
	 * allocates a null-filled array.
	 */
	public static final Creator<OneFeesSubHeading> CREATOR = new Creator<OneFeesSubHeading>() {
		@Override
		public OneFeesSubHeading createFromParcel(Parcel in) {
			return new OneFeesSubHeading(in);
		}

		@Override
		public OneFeesSubHeading[] newArray(int size) {
			return new OneFeesSubHeading[size];
		}
	};

	public void setFrcrLabel(String frcrLabel){
		this.frcrLabel = frcrLabel;
	}

	public String getFrcrLabel(){
		return frcrLabel;
	}

	public void setFrcrValue(String frcrValue){
		this.frcrValue = frcrValue;
	}

	public String getFrcrValue(){
		return frcrValue;
	}

	public void setFusfLabel(String fusfLabel){
		this.fusfLabel = fusfLabel;
	}

	public String getFusfLabel(){
		return fusfLabel;
	}

	public void setOneTimeFeesSubHeading(String oneTimeFeesSubHeading){
		this.oneTimeFeesSubHeading = oneTimeFeesSubHeading;
	}

	public String getOneTimeFeesSubHeading(){
		return oneTimeFeesSubHeading;
	}

	public void setFusfValue(String fusfValue){
		this.fusfValue = fusfValue;
	}

	public String getFusfValue(){
		return fusfValue;
	}
}
