/*
 * Holds a JSON reply made of a status and a list of FccCardsItem entries, which Jackson fills
 * through the @JsonProperty names and which Android can carry between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the two fields in the same order: status
 * first, then the list.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FccCardResponse implements Parcelable {

	/**
	 * Android finds this field by its exact name, CREATOR, when it unparcels the object;
	 * createFromParcel hands off to the Parcel constructor.
	 */
	public static final Creator<FccCardResponse> CREATOR = new Creator<FccCardResponse>() {
		@Override
		public FccCardResponse createFromParcel(Parcel in) {
			return new FccCardResponse(in);
		}

		@Override
		public FccCardResponse[] newArray(int size) {
			return new FccCardResponse[size];
		}
	};

	@JsonProperty("status")
	private ResponseStatus status;

	@JsonProperty("fccCards")
	private List<FccCardsItem> fccCards;

	public FccCardResponse() {
	}

	protected FccCardResponse(Parcel in) {
		// writeParcelable stores the class name, so a class loader is needed to resolve
		// ResponseStatus on read; a null status comes back as null.
		status = in.readParcelable(ResponseStatus.class.getClassLoader());
		// writeTypedList stores no class names, so every element is rebuilt with
		// FccCardsItem.CREATOR; a null list written is read back as null.
		fccCards = in.createTypedArrayList(FccCardsItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(status, flags);
		dest.writeTypedList(fccCards);
	}

	public void setFccCards(List<FccCardsItem> fccCards){
		this.fccCards = fccCards;
	}

	public List<FccCardsItem> getFccCards(){
		return fccCards;
	}

	public ResponseStatus getStatus() {
		return status;
	}

	public void setStatus(ResponseStatus status) {
		this.status = status;
	}
}
