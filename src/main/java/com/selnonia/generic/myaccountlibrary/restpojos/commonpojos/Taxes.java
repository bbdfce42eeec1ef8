/*
 * Holds tax and total amounts from a JSON response as text, exposes most of them as doubles, and
 * carries them between Android components as a Parcel. Jackson fills the fields from the keys in
 * @JsonProperty and skips any key the class does not declare. Each double getter parses its stored
 * string on every call and returns 1e-07 when the field is null, so none of them returns null. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Taxes implements Parcelable {
    /**
     * The eleven amount fields down to totalAmountsWithDiscountAndTaxes keep the JSON text as
     * received. Parsing happens only in the getters, so a value that is not a number fails when it
     * is read, not during deserialization.
     */
    @JsonProperty(value = "e911RateAmount")
    private String e911RateAmount;
    @JsonProperty(value = "e911FlatAmount")
    private String e911FlatAmount;
    @JsonProperty(value = "ostFlatAmount")
    private String ostFlatAmount;
    @JsonProperty(value = "ostRateAmount")
    private String ostRateAmount;
    @JsonProperty(value = "rcrfTax")
    private String rcrfTax;
    @JsonProperty(value = "usfTax")
    private String usfTax;
    @JsonProperty(value = "salesTax")
    private String salesTax;
    @JsonProperty(value = "totalTaxes")
    private String totalTaxes;
    @JsonProperty(value = "totalDiscount")
    private String totalDiscount;
    @JsonProperty(value = "totalAmountWithDiscountAndTax")
    private String totalAmountWithDiscountAndTax;
    @JsonProperty(value = "totalAmountsWithDiscountAndTaxes")
    private String totalAmountsWithDiscountAndTaxes;
    /**
     * Nested line items; this stays null when the key is absent. getTaxLineItems returns this same
     * list instance, so a caller's changes to it show up here.
     */
    @JsonProperty(value = "taxLineItems")
    private ArrayList<TaxLineItems> taxLineItems;
    /**
     * Unlike the string amounts, these two are plain doubles. A missing key leaves 0.0, and there
     * is no 1e-07 fallback.
     */
    @JsonProperty(value = "totalMandatoryTaxAmount")
    private double totalMandatoryTaxAmount;
    @JsonProperty(value = "totalOtherTaxAmount")
    private double totalOtherTaxAmount;

    /**
     * Parses on each call. For example, "1.25" gives 1.25 and null gives 1e-07, while text that
     * Double.parseDouble rejects throws NumberFormatException.
     */
    public double getE911RateAmount() {
        if (e911RateAmount != null) {
            return Double.parseDouble(e911RateAmount);
        }
        return 1e-07;
    }

    /**
     * Setters store the raw string without any check, so a bad value only surfaces when the
     * matching getter parses it.
     */
    public void setE911RateAmount(String e911RateAmount) {
        this.e911RateAmount = e911RateAmount;
    }

    public double getE911FlatAmount() {
        if (e911FlatAmount != null) {
            return Double.parseDouble(e911FlatAmount);
        }
        return 1e-07;
    }

    public void setE911FlatAmount(String e911FlatAmount) {
        this.e911FlatAmount = e911FlatAmount;
    }

    public double getOstRateAmount() {
        if (ostRateAmount != null) {
            return Double.parseDouble(ostRateAmount);
        }
        return 1e-07;
    }

    public void setOstRateAmount(String ostRateAmount) {
        this.ostRateAmount = ostRateAmount;
    }

    public double getOstFlatAmount() {
        if (ostFlatAmount != null) {
            return Double.parseDouble(ostFlatAmount);
        }
        return 1e-07;
    }

    public void setOstFlatAmount(String ostFlatAmount) {
        this.ostFlatAmount = ostFlatAmount;
    }

    public double getRcrfTax() {
        if (rcrfTax != null) {
            return Double.parseDouble(rcrfTax);
        }
        return 1e-07;
    }

    public void setRcrfTax(String rcrfTax) {
        this.rcrfTax = rcrfTax;
    }

    public double getUsfTax() {
        if (usfTax != null) {
            return Double.parseDouble(usfTax);
        }
        return 1e-07;
    }

    public void setUsfTax(String usfTax) {
        this.usfTax = usfTax;
    }

    /**
     * Reads the same salesTax field as getSalesTax; this method returns it parsed, while that one
     * returns the raw string.
     */
    public double getSalesTaxTaxes() {
        if (salesTax != null) {
            return Double.parseDouble(salesTax);
        }
        return 1e-07;
    }

    /**
     * Writes the same field as setSalesTax, so the last call to either one wins.
     */
    public void setSalesTaxTaxes(String salesTax) {
        this.salesTax = salesTax;
    }

    /**
     * Shares the totalTaxes field with getTotalTaxes, which returns the unparsed text.
     */
    public double getTotalTax() {
        if (totalTaxes != null) {
            return Double.parseDouble(totalTaxes);
        }
        return 1e-07;
    }

    public void setTotalTax(String totalTaxes) {
        this.totalTaxes = totalTaxes;
    }

    public double getTotalDiscount() {
        if (totalDiscount != null) {
            return Double.parseDouble(totalDiscount);
        }
        return 1e-07;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getTotalAmountWithDiscountAndTax() {
        if (totalAmountWithDiscountAndTax != null) {
            return Double.parseDouble(totalAmountWithDiscountAndTax);
        }
        return 1e-07;
    }

    public void setTotalAmountWithDiscountAndTax(String totalAmountWithDiscountAndTax) {
        this.totalAmountWithDiscountAndTax = totalAmountWithDiscountAndTax;
    }

    /**
     * This is a separate field from the singular totalAmountWithDiscountAndTax. The two map
     * distinct JSON keys, and neither is derived from the other.
     */
    public double getTotalAmountsWithDiscountAndTaxes() {
        if (totalAmountsWithDiscountAndTaxes != null) {
            return Double.parseDouble(totalAmountsWithDiscountAndTaxes);
        }
        return 1e-07;
    }

    public void setTotalAmountsWithDiscountAndTaxes(String totalAmountsWithDiscountAndTaxes) {
        this.totalAmountsWithDiscountAndTaxes = totalAmountsWithDiscountAndTaxes;
    }

    /**
     * Returns the raw string, which may be null; there is no 1e-07 fallback here.
     */
    public String getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }

    public String getTotalTaxes() {
        return totalTaxes;
    }

    public void setTotalTaxes(String totalTaxes) {
        this.totalTaxes = totalTaxes;
    }

    public ArrayList<TaxLineItems> getTaxLineItems() {
        return taxLineItems;
    }

    public void setTaxLineItems(ArrayList<TaxLineItems> taxLineItems) {
        this.taxLineItems = taxLineItems;
    }

    public double getTotalMandatoryTaxAmount() {
        return totalMandatoryTaxAmount;
    }

    public void setTotalMandatoryTaxAmount(double totalMandatoryTaxAmount) {
        this.totalMandatoryTaxAmount = totalMandatoryTaxAmount;
    }

    public double getTotalOtherTaxAmount() {
        return totalOtherTaxAmount;
    }

    public void setTotalOtherTaxAmount(double totalOtherTaxAmount) {
        this.totalOtherTaxAmount = totalOtherTaxAmount;
    }

    /**
     * Rebuilds an instance from a Parcel. Each read must match the type and position of the
     * corresponding write in writeToParcel, otherwise every later field receives a shifted value.
     * Null strings and a null list come back as null.
     */
    protected Taxes(Parcel in) {
        e911RateAmount = in.readString();
        e911FlatAmount = in.readString();
        ostFlatAmount = in.readString();
        ostRateAmount = in.readString();
        rcrfTax = in.readString();
        usfTax = in.readString();
        salesTax = in.readString();
        totalTaxes = in.readString();
        totalDiscount = in.readString();
        totalAmountWithDiscountAndTax = in.readString();
        totalAmountsWithDiscountAndTaxes = in.readString();
        // Pairs with writeTypedList below and needs the TaxLineItems CREATOR to rebuild each
        // element.
        taxLineItems = in.createTypedArrayList(TaxLineItems.CREATOR);
        totalMandatoryTaxAmount = in.readDouble();
        totalOtherTaxAmount = in.readDouble();
    }

    /**
     * Lets Jackson create an empty instance before it sets fields by key.
     */
    public Taxes() {
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them. A new field must be
     * added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(e911RateAmount);
        dest.writeString(e911FlatAmount);
        dest.writeString(ostFlatAmount);
        dest.writeString(ostRateAmount);
        dest.writeString(rcrfTax);
        dest.writeString(usfTax);
        dest.writeString(salesTax);
        dest.writeString(totalTaxes);
        dest.writeString(totalDiscount);
        dest.writeString(totalAmountWithDiscountAndTax);
        dest.writeString(totalAmountsWithDiscountAndTaxes);
        dest.writeTypedList(taxLineItems);
        dest.writeDouble(totalMandatoryTaxAmount);
        dest.writeDouble(totalOtherTaxAmount);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static factory by name to unparcel Taxes; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<Taxes> CREATOR = new Creator<Taxes>() {
        @Override
        public Taxes createFromParcel(Parcel in) {
            return new Taxes(in);
        }

        @Override
        public Taxes[] newArray(int size) {
            return new Taxes[size];
        }
    };
}
