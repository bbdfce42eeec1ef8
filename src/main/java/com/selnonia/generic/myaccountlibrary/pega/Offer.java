/*
 * Holds one offer as a flat set of String fields plus an integer rank. Jackson fills it from the
 * JSON keys named in each @JsonProperty, and it moves between Android components as a Parcelable.
 * writeToParcel writes it out, and the Parcel constructor, reached through CREATOR, reads it back.
 * Both walk the same fixed field order, so the Parcel carries no field names and any change to one
 * sequence must also be made to the other. The setters and getters only store and return values,
 * with no checks.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Domain object representing a Pega offer.
 */

public class Offer implements Parcelable {

    public static final String OFFER_ACTION_ENGAGEMENT = "Engagement";
    public static final String OFFER_ACTION_ENROLLMENT = "Enrollment";
    public static final String OFFER_ACTION_REDEMPTION = "Redemption";
    public static final String OFFER_ACTION_REGISTRATION = "Registration";
    public static final String OFFER_ACTION_REACTIVATION = "Reactivation";
    public static final String OFFER_ACTION_UPDATE = "Update";

    public static final String OFFER_SUBACTION_AUTOREFILL = "AutoRefill";
    public static final String OFFER_SUBACTION_CLOUD = "Cloud";
    public static final String OFFER_SUBACTION_LRP = "LRP";
    public static final String OFFER_SUBACTION_PAYMENTMETHOD = "PaymentMethod";
    public static final String OFFER_SUBACTION_PLANREFILL = "PlanRefill";
    public static final String OFFER_SUBACTION_POINTS = "Points";
    public static final String OFFER_SUBACTION_REWARDS = "Rewards";

    public static final String TYPE_OF_TREATMENT_TEXT_ONLY = "TextOnly";
    public static final String TYPE_OF_TREATMENT_IMAGE = "Image";

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Issue")
    private String issue;

    @JsonProperty("Group")
    private String group;

    @JsonProperty("InteractionID")
    private String interactionId;

    /**
     * Defaults to "APP" for objects made by the no-argument constructor, which Jackson can use, so
     * it stays "APP" when the JSON has no Channel key. The Parcel constructor always overwrites it
     * with whatever was written, including null.
     */
    @JsonProperty("Channel")
    private String channel = "APP";

    /**
     * A primitive, so it stays 0 when the JSON omits Rank, and it is the only field written with
     * writeInt rather than writeString.
     */
    @JsonProperty("Rank")
    private int rank;

    @JsonProperty("Treatment")
    private String treatment;

    @JsonProperty("CampaignID")
    private String campaignId;

    @JsonProperty("Action")
    private String action;

    @JsonProperty("SubAction")
    private String subAction;

    @JsonProperty("TypeOfTreatment")
    private String typeOfTreatment;

    @JsonProperty("APPImage")
    private String appImage;

    @JsonProperty("APPTitle")
    private String appTitle;

    @JsonProperty("APPText")
    private String appText;

    @JsonProperty("APPDisclaimer")
    private String appDisclaimer;


    /**
     * Gives Jackson a way to create an instance before setting fields; every field except channel
     * starts as null or 0.
     */
    public Offer() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, which is not declaration order:
     * typeOfTreatment comes after appText here, not before appImage. Reading one value out of step
     * shifts every later field, and reading the int rank at the wrong position would mix string
     * and int data.
     */
    protected Offer(Parcel in) {
        name = in.readString();
        issue = in.readString();
        group = in.readString();
        interactionId = in.readString();
        channel = in.readString();
        rank = in.readInt();
        treatment = in.readString();
        campaignId = in.readString();
        action = in.readString();
        subAction = in.readString();
        appImage = in.readString();
        appTitle = in.readString();
        appText = in.readString();
        typeOfTreatment = in.readString();
        appDisclaimer = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild Offer objects from a Parcel;
     * newArray supplies typed arrays when a Parcel reads an array of offers.
     */
    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public void setIssue(String issue) {
        this.issue = issue;
    }
    public String getIssue() {
        return issue;
    }
    public void setGroup(String group) {
        this.group = group;
    }
    public String getGroup() {
        return group;
    }
    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }
    public String getInteractionId() {
        return interactionId;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getChannel() {
        return channel;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }
    public int getRank() {
        return rank;
    }
    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }
    public String getTreatment() {
        return treatment;
    }
    public void setCampaignID(String campaignId) {
        this.campaignId = campaignId;
    }
    public String getCampaignID() {
        return campaignId;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public String getAction() {
        return action;
    }
    public void setSubAction(String subAction) {
        this.subAction = subAction;
    }
    public String getSubAction() {
        return subAction;
    }
    public void setTypeOfTreatment(String typeOfTreatment) {
        this.typeOfTreatment = typeOfTreatment;
    }
    public String getTypeOfTreatment() {
        return typeOfTreatment;
    }
    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
    public String getAppImage() {
        return appImage;
    }
    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }
    public String getAppTitle() {
        return appTitle;
    }
    public void setAppText(String appText) {
        this.appText = appText;
    }
    public String getAppText() {
        return appText;
    }
    public void setAppDisclaimer(String appDisclaimer) {
        this.appDisclaimer = appDisclaimer;
    }
    public String getAppDisclaimer() {
        return appDisclaimer;
    }

    /**
     * Zero says the Parcel holds no file descriptors, which fits because only strings and one int
     * are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used, since no field here is itself a Parcelable. This sequence is
     * the contract the Parcel constructor follows: a new field must be written here and read in
     * the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(issue);
        dest.writeString(group);
        dest.writeString(interactionId);
        dest.writeString(channel);
        dest.writeInt(rank);
        dest.writeString(treatment);
        dest.writeString(campaignId);
        dest.writeString(action);
        dest.writeString(subAction);
        dest.writeString(appImage);
        dest.writeString(appTitle);
        dest.writeString(appText);
        dest.writeString(typeOfTreatment);
        dest.writeString(appDisclaimer);
    }
}
