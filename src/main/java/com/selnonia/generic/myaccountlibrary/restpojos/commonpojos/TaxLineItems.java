/*
 * Holds one named tax line (name, value, type) read from JSON by Jackson and passed between
 * Android components as a Parcel, with the constructor and writeToParcel keeping the same field
 * order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys other than the three mapped below are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxLineItems implements Parcelable {

	@JsonProperty("taxName")
	private  String taxName;
	@JsonProperty("taxValue")
	private  double taxValue;
	@JsonProperty("taxType")
	private  String taxType;

	public TaxLineItems(){

	}

	/**
	 * Must read string, double, string in exactly the order writeToParcel writes them; a null name
	 * or type round-trips as null.
	 */
	protected TaxLineItems(Parcel in) {
		taxName = in.readString();
		taxValue = in.readDouble();
		taxType = in.readString();
	}

	/**
	 * Android finds this static CREATOR by name when unparcelling TaxLineItems or arrays of them.
	 */
	public static final Creator<TaxLineItems> CREATOR = new Creator<TaxLineItems>() {
		@Override
		public TaxLineItems createFromParcel(Parcel in) {
			return new TaxLineItems(in);
		}

		@Override
		public TaxLineItems[] newArray(int size) {
			return new TaxLineItems[size];
		}
	};

	public String getTaxName() {
		return taxName;
	}

	public void setTaxName(String taxName) {
		this.taxName = taxName;
	}

	public String getTaxType() {
		return taxType;
	}

	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

	public double getTaxValue() {
		return taxValue;
	}

	public void setTaxValue(double taxValue) {
		this.taxValue = taxValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the contract for the Parcel constructor above; add new fields at the
	 * same position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(taxName);
		dest.writeDouble(taxValue);
		dest.writeString(taxType);
	}
}
