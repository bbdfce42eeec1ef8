/*
 * Describes one card entry from the JSON reply: plain strings, two string lists and eight nested
 * Parcelable sections, each filled by Jackson under its @JsonProperty key while unknown keys are
 * skipped. The same fields travel through a Parcel. writeToParcel emits them in a fixed sequence,
 * and the Parcel constructor reads them back in exactly that sequence, because a Parcel carries no
 * field names. Adding, removing or moving a field means changing both methods at the same
 * position, or every later value lands in the wrong field.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * With ignoreUnknown, keys in the JSON that have no matching field are dropped instead of making
 * Jackson fail on this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FccCardsItem implements Parcelable {

	@JsonProperty("error")
	private String error;

	@JsonProperty("customerSupport")
	private CustomerSupport customerSupport;

	@JsonProperty("discountAffordable")
	private DiscountAffordable discountAffordable;

	@JsonProperty("networkPrivacy")
	private NetworkPrivacy networkPrivacy;

	@JsonProperty("brandHeading")
	private String brandHeading;

	@JsonProperty("fccHeading")
	private String fccHeading;

	@JsonProperty("additionalCharges")
	private AdditionalCharges additionalCharges;

	@JsonProperty("learnMore")
	private LearnMore learnMore;

	@JsonProperty("planDescription")
	private PlanDescription planDescription;

	@JsonProperty("speeds")
	private Speeds speeds;

	@JsonProperty("dataIncluded")
	private DataIncluded dataIncluded;

	@JsonProperty("clfyPartNumber")
	private String clfyPartNumber;

	@JsonProperty("uniqueId")
	private String uniqueId;

	@JsonProperty("planPagePath")
	private String planPagePath;

	@JsonProperty("clfyPartClass")
	private String clfyPartClass;

	@JsonProperty("commercePartNumber")
	private String commercePartNumber;

	/**
	 * channels and planId are JSON string arrays. After a Parcel round trip a null list is still
	 * null and an empty list is still empty.
	 */
	@JsonProperty("channels")
	private List<String> channels;

	@JsonProperty("planId")
	private List<String> planId;

	@JsonProperty("productId")
	private String productId;

	/**
	 * Jackson needs this public no-argument constructor to create the instance before it fills the
	 * annotated fields.
	 */
	public FccCardsItem() {
	}

	public void setError(String error){
		this.error = error;
	}

	public String getError(){
		return error;
	}

	public void setCustomerSupport(CustomerSupport customerSupport){
		this.customerSupport = customerSupport;
	}

	public CustomerSupport getCustomerSupport(){
		return customerSupport;
	}

	public void setDiscountAffordable(DiscountAffordable discountAffordable){
		this.discountAffordable = discountAffordable;
	}

	public DiscountAffordable getDiscountAffordable(){
		return discountAffordable;
	}

	public void setNetworkPrivacy(NetworkPrivacy networkPrivacy){
		this.networkPrivacy = networkPrivacy;
	}

	public NetworkPrivacy getNetworkPrivacy(){
		return networkPrivacy;
	}

	public void setBrandHeading(String brandHeading){
		this.brandHeading = brandHeading;
	}

	public String getBrandHeading(){
		return brandHeading;
	}

	public void setFccHeading(String fccHeading){
		this.fccHeading = fccHeading;
	}

	public String getFccHeading(){
		return fccHeading;
	}

	public void setAdditionalCharges(AdditionalCharges additionalCharges){
		this.additionalCharges = additionalCharges;
	}

	public AdditionalCharges getAdditionalCharges(){
		return additionalCharges;
	}

	public void setLearnMore(LearnMore learnMore){
		this.learnMore = learnMore;
	}

	public LearnMore getLearnMore(){
		return learnMore;
	}

	public void setPlanDescription(PlanDescription planDescription){
		this.planDescription = planDescription;
	}

	public PlanDescription getPlanDescription(){
		return planDescription;
	}

	public void setSpeeds(Speeds speeds){
		this.speeds = speeds;
	}

	public Speeds getSpeeds(){
		return speeds;
	}

	public void setDataIncluded(DataIncluded dataIncluded){
		this.dataIncluded = dataIncluded;
	}

	public DataIncluded getDataIncluded(){
		return dataIncluded;
	}

	public void setClfyPartNumber(String clfyPartNumber){
		this.clfyPartNumber = clfyPartNumber;
	}

	public String getClfyPartNumber(){
		return clfyPartNumber;
	}

	public void setUniqueId(String uniqueId){
		this.uniqueId = uniqueId;
	}

	public String getUniqueId(){
		return uniqueId;
	}

	public void setPlanPagePath(String planPagePath){
		this.planPagePath = planPagePath;
	}

	public String getPlanPagePath(){
		return planPagePath;
	}

	public void setClfyPartClass(String clfyPartClass){
		this.clfyPartClass = clfyPartClass;
	}

	public String getClfyPartClass(){
		return clfyPartClass;
	}

	public void setCommercePartNumber(String commercePartNumber){
		this.commercePartNumber = commercePartNumber;
	}

	public String getCommercePartNumber(){
		return commercePartNumber;
	}

	public void setChannels(List<String> channels){
		this.channels = channels;
	}

	public List<String> getChannels(){
		return channels;
	}

	public void setPlanId(List<String> planId){
		this.planId = planId;
	}

	public List<String> getPlanId(){
		return planId;
	}

	public void setProductId(String productId){
		this.productId = productId;
	}

	public String getProductId(){
		return productId;
	}

	/**
	 * The reads mirror writeToParcel step by step. For example, the fifth value written is
	 * brandHeading, so the fifth value read is assigned to brandHeading. If two writeString lines
	 * were swapped on one side only, the two strings would silently trade fields. If a string were
	 * swapped with a section, the stream would be misread.
	 */
	protected FccCardsItem(Parcel in) {
		error = in.readString();
		// Each readParcelable call gets the loader of its declared class, so the class name
		// written by writeParcelable can be resolved to that class's CREATOR. A section written as
		// null comes back as null.
		customerSupport = in.readParcelable(CustomerSupport.class.getClassLoader());
		discountAffordable = in.readParcelable(DiscountAffordable.class.getClassLoader());
		networkPrivacy = in.readParcelable(NetworkPrivacy.class.getClassLoader());
		brandHeading = in.readString();
		fccHeading = in.readString();
		additionalCharges = in.readParcelable(AdditionalCharges.class.getClassLoader());
		learnMore = in.readParcelable(LearnMore.class.getClassLoader());
		planDescription = in.readParcelable(PlanDescription.class.getClassLoader());
		speeds = in.readParcelable(Speeds.class.getClassLoader());
		dataIncluded = in.readParcelable(DataIncluded.class.getClassLoader());
		clfyPartNumber = in.readString();
		uniqueId = in.readString();
		planPagePath = in.readString();
		clfyPartClass = in.readString();
		commercePartNumber = in.readString();
		// createStringArrayList pairs with writeStringList, reading the stored size and then that
		// many strings, in the same order as the two writeStringList calls.
		channels = in.createStringArrayList();
		planId = in.createStringArrayList();
		productId = in.readString();
	}

	/**
	 * Android looks this field up by its exact name when it unparcels the object. newArray only
	 * allocates an array filled with nulls.
	 */
	public static final Creator<FccCardsItem> CREATOR = new Creator<FccCardsItem>() {
		@Override
		public FccCardsItem createFromParcel(Parcel in) {
			return new FccCardsItem(in);
		}

		@Override
		public FccCardsItem[] newArray(int size) {
			return new FccCardsItem[size];
		}
	};

	/**
	 * Zero declares that no file descriptors are written among the contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the contract that the Parcel constructor reads against. writeString and
		// writeParcelable both accept null and record it, so fields that are missing from the JSON
		// survive the round trip as null.
		dest.writeString(error);
		// flags are passed on so that each nested section is written under the same write context
		// as the card itself.
		dest.writeParcelable(customerSupport, flags);
		dest.writeParcelable(discountAffordable, flags);
		dest.writeParcelable(networkPrivacy, flags);
		dest.writeString(brandHeading);
		dest.writeString(fccHeading);
		dest.writeParcelable(additionalCharges, flags);
		dest.writeParcelable(learnMore, flags);
		dest.writeParcelable(planDescription, flags);
		dest.writeParcelable(speeds, flags);
		dest.writeParcelable(dataIncluded, flags);
		dest.writeString(clfyPartNumber);
		dest.writeString(uniqueId);
		dest.writeString(planPagePath);
		dest.writeString(clfyPartClass);
		dest.writeString(commercePartNumber);
		// writeStringList records the list size before the strings, which is how
		// createStringArrayList knows how many to read back.
		dest.writeStringList(channels);
		dest.writeStringList(planId);
		dest.writeString(productId);
	}
}
