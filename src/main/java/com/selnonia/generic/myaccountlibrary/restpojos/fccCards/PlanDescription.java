/*
 * Holds six strings describing a card's plan: a heading, a description, a broadband type, a price
 * description and a monthly price label/value pair. Jackson maps them from JSON, and they are
 * carried through a Parcel in declaration order. Prices are kept as the strings received, and
 * nothing here parses or formats them. This class's own planDescription field uses the same JSON
 * key that FccCardsItem uses for the whole object, so that key appears at two levels of nesting.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored, so only the six mapped keys are taken from this object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanDescription implements Parcelable {

	@JsonProperty("planHeading")
	private String planHeading;

	/**
	 * The price is kept as text, so a value such as "30.00" or an empty string passes through
	 * unchanged and is never checked as a number.
	 */
	@JsonProperty("monthlyPlanPriceValue")
	private String monthlyPlanPriceValue;

	@JsonProperty("planDescription")
	private String planDescription;

	@JsonProperty("planPriceDescription")
	private String planPriceDescription;

	@JsonProperty("broadbandType")
	private String broadbandType;

	@JsonProperty("monthlyPlanPriceLabel")
	private String monthlyPlanPriceLabel;

	/**
	 * The no-argument constructor lets Jackson create the object before it sets the fields.
	 */
	protected PlanDescription() {
	}

	/**
	 * Reads in the same order that writeToParcel writes. For example, the second string read is
	 * monthlyPlanPriceValue, and the label comes last, so the price label and value are not next
	 * to each other in the Parcel.
	 */
	protected PlanDescription(Parcel in) {
		planHeading = in.readString();
		monthlyPlanPriceValue = in.readString();
		planDescription = in.readString();
		planPriceDescription = in.readString();
		broadbandType = in.readString();
		monthlyPlanPriceLabel = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(planHeading);
		dest.writeString(monthlyPlanPriceValue);
		dest.writeString(planDescription);
		dest.writeString(planPriceDescription);
		dest.writeString(broadbandType);
		dest.writeString(monthlyPlanPriceLabel);
	}

	/**
	 * Android looks this field up by name, including when FccCardsItem reads its planDescription
	 * section through readParcelable.
	 */
	public static final Creator<PlanDescription> CREATOR = new Creator<PlanDescription>() {
		@Override
		public PlanDescription createFromParcel(Parcel in) {
			return new PlanDescription(in);
		}

		@Override
		public PlanDescription[] newArray(int size) {
			return new PlanDescription[size];
		}
	};

	public void setPlanHeading(String planHeading){
		this.planHeading = planHeading;
	}

	public String getPlanHeading(){
		return planHeading;
	}

	public void setMonthlyPlanPriceValue(String monthlyPlanPriceValue){
		this.monthlyPlanPriceValue = monthlyPlanPriceValue;
	}

	public String getMonthlyPlanPriceValue(){
		return monthlyPlanPriceValue;
	}

	public void setPlanDescription(String planDescription){
		this.planDescription = planDescription;
	}

	public String getPlanDescription(){
		return planDescription;
	}

	public void setPlanPriceDescription(String planPriceDescription){
		this.planPriceDescription = planPriceDescription;
	}

	public String getPlanPriceDescription(){
		return planPriceDescription;
	}

	public void setBroadbandType(String broadbandType){
		this.broadbandType = broadbandType;
	}

	public String getBroadbandType(){
		return broadbandType;
	}

	public void setMonthlyPlanPriceLabel(String monthlyPlanPriceLabel){
		this.monthlyPlanPriceLabel = monthlyPlanPriceLabel;
	}

	public String getMonthlyPlanPriceLabel(){
		return monthlyPlanPriceLabel;
	}
}
