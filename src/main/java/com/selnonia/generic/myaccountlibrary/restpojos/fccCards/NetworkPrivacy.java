/*
 * Holds six strings from a card's network-management and privacy section, read from JSON by
 * Jackson and carried through a Parcel. The strings form a heading, label and value for each of
 * the two topics. The class only stores them and does not pair, check or format them.
 * writeToParcel and the Parcel constructor use the same fixed order, which is the order the fields
 * are declared in.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the JSON that are not mapped here are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkPrivacy implements Parcelable {

	@JsonProperty("networkManagementInfoLabel")
	private String networkManagementInfoLabel;

	@JsonProperty("networkManagementInfoValue")
	private String networkManagementInfoValue;

	@JsonProperty("privacyInfoValue")
	private String privacyInfoValue;

	@JsonProperty("networkManagementHeading")
	private String networkManagementHeading;

	@JsonProperty("privacyHeading")
	private String privacyHeading;

	@JsonProperty("privacyInfoLabel")
	private String privacyInfoLabel;

	/**
	 * The no-argument constructor lets Jackson create the object before it sets the six fields.
	 */
	protected NetworkPrivacy() {
	}

	/**
	 * Reads the six strings in declaration order, matching writeToParcel. For example, the third
	 * string read is privacyInfoValue, not a label. Because of this, a new field must be added at
	 * the same position in both methods.
	 */
	protected NetworkPrivacy(Parcel in) {
		networkManagementInfoLabel = in.readString();
		networkManagementInfoValue = in.readString();
		privacyInfoValue = in.readString();
		networkManagementHeading = in.readString();
		privacyHeading = in.readString();
		privacyInfoLabel = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags go unused here because every field is a plain string, and writeString needs no write
	 * context.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(networkManagementInfoLabel);
		dest.writeString(networkManagementInfoValue);
		dest.writeString(privacyInfoValue);
		dest.writeString(networkManagementHeading);
		dest.writeString(privacyHeading);
		dest.writeString(privacyInfoLabel);
	}

	/**
	 * FccCardsItem's readParcelable resolves to this CREATOR by way of the class name written
	 * before the fields.
	 */
	public static final Creator<NetworkPrivacy> CREATOR = new Creator<NetworkPrivacy>() {
		@Override
		public NetworkPrivacy createFromParcel(Parcel in) {
			return new NetworkPrivacy(in);
		}

		@Override
		public NetworkPrivacy[] newArray(int size) {
			return new NetworkPrivacy[size];
		}
	};

	public void setNetworkManagementInfoLabel(String networkManagementInfoLabel){
		this.networkManagementInfoLabel = networkManagementInfoLabel;
	}

	public String getNetworkManagementInfoLabel(){
		return networkManagementInfoLabel;
	}

	public void setNetworkManagementInfoValue(String networkManagementInfoValue){
		this.networkManagementInfoValue = networkManagementInfoValue;
	}

	public String getNetworkManagementInfoValue(){
		return networkManagementInfoValue;
	}

	public void setPrivacyInfoValue(String privacyInfoValue){
		this.privacyInfoValue = privacyInfoValue;
	}

	public String getPrivacyInfoValue(){
		return privacyInfoValue;
	}

	public void setNetworkManagementHeading(String networkManagementHeading){
		this.networkManagementHeading = networkManagementHeading;
	}

	public String getNetworkManagementHeading(){
		return networkManagementHeading;
	}

	public void setPrivacyHeading(String privacyHeading){
		this.privacyHeading = privacyHeading;
	}

	public String getPrivacyHeading(){
		return privacyHeading;
	}

	public void setPrivacyInfoLabel(String privacyInfoLabel){
		this.privacyInfoLabel = privacyInfoLabel;
	}

	public String getPrivacyInfoLabel(){
		return privacyInfoLabel;
	}
}
