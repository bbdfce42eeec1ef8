/*
 * Holds a set of link strings read from remote configuration JSON and lets them be passed between
 * Android components inside a Parcel. Jackson builds an instance with the public no-argument
 * constructor and binds the private fields through their @JsonProperty annotations. To move the
 * object, writeToParcel writes the thirty-two strings in one fixed order, and CREATOR passes the
 * Parcel to the protected constructor, which reads them back in that same order. Any field can be
 * null, either because its key was missing from the JSON or because a setter was given null.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Every JSON key here is spelled the same as its field, but the annotation alone decides the key,
 * so a field can be renamed and still bind to the same JSON key as long as its annotation stays.
 */
public class ApplicationsUrls implements Parcelable
{
    /**
     * Each field below is a String bound to the key named in its annotation. A key missing from
     * the JSON leaves its field null, and a key with no matching annotation has no field here to
     * fill.
     */
    @JsonProperty("website")
    private String website;
    @JsonProperty("ildRates")
    private String ildRates;
    @JsonProperty("iosInternationalCalling")
    private String iosInternationalCalling;
    @JsonProperty("androidInternationalCalling")
    private String androidInternationalCalling;
    @JsonProperty("termsAndConditions")
    private String termsAndConditions;
    @JsonProperty("iosMyAccount")
    private String iosMyAccount;
    @JsonProperty("androidMyAccount")
    private String androidMyAccount;
    @JsonProperty("faq")
    private String faq;
    @JsonProperty("chat")
    private String chat;
    @JsonProperty("eula")
    private String eula;
    @JsonProperty("otherProducts")
    private String otherProducts;
    @JsonProperty("feedback")
    private String feedback;
    @JsonProperty("privacyPolicy")
    private String privacyPolicy;
    @JsonProperty("portingTerms")
    private String portingTerms;
    @JsonProperty("ourStores")
    private String ourStores;
    @JsonProperty("buyOnline")
    private String buyOnline;
    @JsonProperty("rewards")
    private String rewards;
    @JsonProperty("rewardsTerms")
    private String rewardsTerms;
    @JsonProperty("rewardsLearnMore")
    private String rewardsLearnMore;
    @JsonProperty("deviceManuals")
    private String deviceManuals;
    @JsonProperty("phoneProtection")
    private String phoneProtection;
    @JsonProperty("multilineCalculator")
    private String multilineCalculator;
    @JsonProperty("upgradePhone")
    private String upgradePhone;
    @JsonProperty("extras")
    private String extras;
    @JsonProperty("impervaKillSwitch")
    private String impervaKillSwitch;
    @JsonProperty("pegaUrl")
    private String pegaUrl;
    @JsonProperty("ildDynamicLink")
    private String ildDynamicLink;
    @JsonProperty("caPrivacyPolicy")
    private String caPrivacyPolicy;
    @JsonProperty("privacyCentral")
    private String privacyCentral;
    @JsonProperty("eSIMFaq")
    private String eSIMFaq;
    @JsonProperty("tmoSIMKit")
    private String tmoSIMKit;
    @JsonProperty("vzSIMKit")
    private String vzSIMKit;


    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a Parcel, so the name, modifiers and type must stay as they are.
     */
    public static final Creator<ApplicationsUrls> CREATOR = new Creator<ApplicationsUrls>() {
        @Override
        public ApplicationsUrls createFromParcel(Parcel parcel) {
            // Hands the whole Parcel to the protected constructor, which does all the field reads.
            return new ApplicationsUrls(parcel);
        }

        @Override
        public ApplicationsUrls[] newArray(int size) {
            // The returned array has the requested length with every slot null, and the caller
            // fills it.
            return new ApplicationsUrls[size];
        }
    };

    /**
     * Jackson needs this constructor: it creates an empty instance, then assigns each annotated
     * field that appears in the JSON, so fields whose keys are absent stay null.
     */
    public ApplicationsUrls(){}
    /**
     * Reads the strings in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so one dropped or moved read shifts every later value into the wrong field. For
     * example, dropping the ildRates read would put the value written for iosInternationalCalling
     * into ildRates.
     */
    protected ApplicationsUrls(Parcel in) {
        // A null written with writeString comes back as null from readString, so unset links stay
        // null after the round trip.
        website = in.readString();
        ildRates = in.readString();
        iosInternationalCalling = in.readString();
        androidInternationalCalling = in.readString();
        termsAndConditions = in.readString();
        iosMyAccount = in.readString();
        androidMyAccount = in.readString();
        faq = in.readString();
        chat = in.readString();
        eula = in.readString();
        otherProducts = in.readString();
        feedback = in.readString();
        privacyPolicy = in.readString();
        portingTerms = in.readString();
        ourStores = in.readString();
        buyOnline = in.readString();
        rewards = in.readString();
        rewardsTerms = in.readString();
        rewardsLearnMore = in.readString();
        deviceManuals = in.readString();
        phoneProtection = in.readString();
        multilineCalculator = in.readString();
        upgradePhone = in.readString();
        extras = in.readString();
        impervaKillSwitch = in.readString();
        pegaUrl = in.readString();
        ildDynamicLink = in.readString();
        caPrivacyPolicy = in.readString();
        privacyCentral = in.readString();
        eSIMFaq = in.readString();
        tmoSIMKit = in.readString();
        // A new field needs a read here and a write in writeToParcel at the same position. Adding
        // both at the end keeps every earlier position unchanged.
        vzSIMKit = in.readString();
    }

    /**
     * Each getter returns the stored reference with no default or check, so callers must handle
     * null for any link the configuration did not include.
     */
    public String getWebsite() {
        return website;
    }

    public String getIldRates() {
        return ildRates;
    }

    public String getIosInternationalCalling() {
        return iosInternationalCalling;
    }

    public String getAndroidInternationalCalling() {
        return androidInternationalCalling;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getIosMyAccount() {
        return iosMyAccount;
    }

    public String getAndroidMyAccount(){
        return androidMyAccount;
    }

    public String getFaq() {
        return faq;
    }

    public String getChat() {
        return chat;
    }

    public String getEula() {
        return eula;
    }

    public String getOtherProducts() {
        return otherProducts;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getPortingTerms() {
        return portingTerms;
    }

    public String getOurStores() {
        return ourStores;
    }

    public String getBuyOnline() {
        return buyOnline;
    }

    public String getRewards() {
        return rewards;
    }

    public String getRewardsTerms() {
        return rewardsTerms;
    }

    public String getRewardsLearnMore() {
        return rewardsLearnMore;
    }

    public String getDeviceManuals() {
        return deviceManuals;
    }

    public String getPhoneProtection() {
        return phoneProtection;
    }

    public String getMultilineCalculator() {
        return multilineCalculator;
    }

    public String getUpgradePhone() {
        return upgradePhone;
    }

    public String getExtras() {
        return extras;
    }


    public String getImpervaKillSwitch() {
        return impervaKillSwitch;
    }

    public String getPegaUrl() {
        return pegaUrl;
    }

    public String getildDynamicLink(){
        return ildDynamicLink;
    }

    /**
     * Setters only assign and do no checks, so null or empty strings are stored as given and later
     * written to the Parcel unchanged.
     */
    public void setWebsite(String website) {
        this.website = website;
    }

    public void setIldRates(String ildRates) {
        this.ildRates = ildRates;
    }

    public void setIosInternationalCalling(String iosInternationalCalling) {
        this.iosInternationalCalling = iosInternationalCalling;
    }

    public void setAndroidInternationalCalling(String androidInternationalCalling) {
        this.androidInternationalCalling = androidInternationalCalling;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setIosMyAccount(String iosMyAccount) {
        this.iosMyAccount = iosMyAccount;
    }

    public void setAndroidMyAccount(String androidMyAccount) { this.androidMyAccount = androidMyAccount; }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public void setEula(String eula) {
        this.eula = eula;
    }

    public void setOtherProducts(String otherProducts) {
        this.otherProducts = otherProducts;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setPortingTerms(String portingTerms) {
        this.portingTerms = portingTerms;
    }

    public void setOurStores(String ourStores) {
        this.ourStores = ourStores;
    }

    public void setBuyOnline(String buyOnline) {
        this.buyOnline = buyOnline;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public void setRewardsTerms(String rewardsTerms) {
        this.rewardsTerms = rewardsTerms;
    }

    public void setRewardsLearnMore(String rewardsLearnMore) {
        this.rewardsLearnMore = rewardsLearnMore;
    }

    public void setDeviceManuals(String deviceManuals) {
        this.deviceManuals = deviceManuals;
    }

    public void setPhoneProtection(String phoneProtection) {
        this.phoneProtection = phoneProtection;
    }

    public void setMultilineCalculator(String multilineCalculator) {
        this.multilineCalculator = multilineCalculator;
    }

    public void setUpgradePhone(String upgradePhone) {
        this.upgradePhone = upgradePhone;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }


    public void getImpervaKillSwitch(String impervaKillSwitch) {
        this.impervaKillSwitch = impervaKillSwitch;
    }

    public void setPegaUrl(String pegaUrl) {
        this.pegaUrl = pegaUrl;
    }

    public void setIldDynamicLink(String ildDynamicLink){
        this.ildDynamicLink = ildDynamicLink;
    }

    /**
     * These accessors sit apart from the others but work the same way, each reading or writing a
     * single field with no extra logic.
     */
    public String getCaPrivacyPolicy() {
        return caPrivacyPolicy;
    }

    public String getPrivacyCentral() {
        return privacyCentral;
    }

    public void setPrivacyCentral(String privacyCentral) {
        this.privacyCentral = privacyCentral;
    }

    public void setCaPrivacyPolicy(String caPrivacyPolicy) {
        this.caPrivacyPolicy = caPrivacyPolicy;
    }

    public String geteSIMFaq() {
        return eSIMFaq;
    }

    public void seteSIMFaq(String eSIMFaq) {
        this.eSIMFaq = eSIMFaq;
    }

    public String getTmoSIMKit() {
        return tmoSIMKit;
    }

    public void setTmoSIMKit(String tmoSIMKit) {
        this.tmoSIMKit = tmoSIMKit;
    }

    public String getVzSIMKit() {
        return vzSIMKit;
    }

    public void setVzSIMKit(String vzSIMKit) {
        this.vzSIMKit = vzSIMKit;
    }

    /**
     * The flags argument is ignored. The order of the writes below is the contract the Parcel
     * constructor reads against: one string per field, thirty-two in all.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order matters from here on: it must match the reads in the protected constructor one for
        // one.
        parcel.writeString(website);
        parcel.writeString(ildRates);
        parcel.writeString(iosInternationalCalling);
        parcel.writeString(androidInternationalCalling);
        parcel.writeString(termsAndConditions);
        parcel.writeString(iosMyAccount);
        parcel.writeString(androidMyAccount);
        parcel.writeString(faq);
        parcel.writeString(chat);
        parcel.writeString(eula);
        parcel.writeString(otherProducts);
        parcel.writeString(feedback);
        parcel.writeString(privacyPolicy);
        parcel.writeString(portingTerms);
        parcel.writeString(ourStores);
        parcel.writeString(buyOnline);
        parcel.writeString(rewards);
        parcel.writeString(rewardsTerms);
        parcel.writeString(rewardsLearnMore);
        parcel.writeString(deviceManuals);
        parcel.writeString(phoneProtection);
        parcel.writeString(multilineCalculator);
        parcel.writeString(upgradePhone);
        parcel.writeString(extras);
        parcel.writeString(impervaKillSwitch);
        parcel.writeString(pegaUrl);
        parcel.writeString(ildDynamicLink);
        parcel.writeString(caPrivacyPolicy);
        parcel.writeString(privacyCentral);
        parcel.writeString(eSIMFaq);
        parcel.writeString(tmoSIMKit);
        // This is the last write, so a field added later should be written after it and read after
        // vzSIMKit in the constructor.
        parcel.writeString(vzSIMKit);
    }

    /**
     * Returns 0 because only strings are written and no file descriptors, which is what this
     * Parcelable bitmask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Lists every field with its value in single quotes, so a null field prints as, for
        // example, website='null'. The labels follow this method's own order rather than the
        // Parcel order, and changing one does not affect the other.
        return "ApplicationsUrls{" +
                "website='" + website + '\'' +
                ", ildRates='" + ildRates + '\'' +
                ", iosInternationalCalling='" + iosInternationalCalling + '\'' +
                ", androidInternationalCalling='" + androidInternationalCalling + '\'' +
                ", termsAndConditions='" + termsAndConditions + '\'' +
                ", iosMyAccount='" + iosMyAccount + '\'' +
                ", androidMyAccount='" + androidMyAccount + '\'' +
                ", faq='" + faq + '\'' +
                ", chat='" + chat + '\'' +
                ", eula='" + eula + '\'' +
                ", otherProducts='" + otherProducts + '\'' +
                ", feedback='" + feedback + '\'' +
                ", privacyPolicy='" + privacyPolicy + '\'' +
                ", caprivacyPolicy='" + caPrivacyPolicy + '\'' +
                ", portingTerms='" + portingTerms + '\'' +
                ", ourStores='" + ourStores + '\'' +
                ", buyOnline='" + buyOnline + '\'' +
                ", rewards='" + rewards + '\'' +
                ", rewardsTerms='" + rewardsTerms + '\'' +
                ", rewardsLearnMore='" + rewardsLearnMore + '\'' +
                ", deviceManuals='" + deviceManuals + '\'' +
                ", phoneProtection='" + phoneProtection + '\'' +
                ", multilineCalculator='" + multilineCalculator + '\'' +
                ", upgradePhone='" + upgradePhone + '\'' +
                ", extra='" + extras + '\'' +
                ", impervaKillSwitch='" + impervaKillSwitch + '\'' +
                ", pegaUrl='" + pegaUrl + '\'' +
                ", ildDynamicLink='" + ildDynamicLink + '\'' +
                ", privacyCentral='" + privacyCentral + '\'' +
                ", eSIMFaq='" + eSIMFaq + '\'' +
                ", tmoSIMKit='" + tmoSIMKit + '\'' +
                ", vzSIMKit='" + vzSIMKit + '\'' +
                '}';
    }
}
