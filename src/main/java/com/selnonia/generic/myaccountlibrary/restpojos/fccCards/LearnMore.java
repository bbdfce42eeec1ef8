/*
 * Holds the link string and the description string of a card's learn-more section. Jackson fills
 * them, and they pass through a Parcel as two strings written and read in the same order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LearnMore implements Parcelable {

	@JsonProperty("linkToFcc")
	private String linkToFcc;

	@JsonProperty("learnMoreDescription")
	private String learnMoreDescription;

	/**
	 * The no-argument constructor gives Jackson an instance to fill.
	 */
	protected LearnMore() {
	}

	/**
	 * Reads the link first and the description second, matching writeToParcel; a null string
	 * written comes back as null.
	 */
	protected LearnMore(Parcel in) {
		linkToFcc = in.readString();
		learnMoreDescription = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(linkToFcc);
		dest.writeString(learnMoreDescription);
	}

	/**
	 * Android looks this field up by name when it rebuilds a LearnMore, including when
	 * FccCardsItem reads its learnMore section.
	 */
	public static final Creator<LearnMore> CREATOR = new Creator<LearnMore>() {
		@Override
		public LearnMore createFromParcel(Parcel in) {
			return new LearnMore(in);
		}

		@Override
		public LearnMore[] newArray(int size) {
			return new LearnMore[size];
		}
	};

	public void setLinkToFcc(String linkToFcc){
		this.linkToFcc = linkToFcc;
	}

	public String getLinkToFcc(){
		return linkToFcc;
	}

	public void setLearnMoreDescription(String learnMoreDescription){
		this.learnMoreDescription = learnMoreDescription;
	}

	public String getLearnMoreDescription(){
		return learnMoreDescription;
	}
}
