/*
 * Models a payment-history response as a tree that Jackson fills from JSON. The top level holds
 * "status" and "response", "response" holds a "transactions" list, and each transaction holds
 * totals, tax and discount objects, tax items, a device and service days. Every level is
 * Parcelable, and each writeToParcel writes its fields in the same order as its Parcel constructor
 * reads them, so the tree can be passed through the top-level CREATOR. Getters and setters wrap
 * each field, and the status and response accessors are named common and response rather than
 * after their fields.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.DiscountsList;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Tax;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItems;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePaymentDetailsHistory implements Parcelable {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private TransactionPaymentDetailsHistory transactionPaymentHistory;

    public ResponsePaymentDetailsHistory(){}
    /**
     * Nested objects are read with their own class loaders so readParcelable can find each
     * CREATOR. The order, status then response, matches writeToParcel.
     */
    protected ResponsePaymentDetailsHistory(Parcel in) {
        status = in.readParcelable(ResponseStatus.class.getClassLoader());
        transactionPaymentHistory = in.readParcelable(TransactionPaymentDetailsHistory.class.getClassLoader());
    }

    public static final Creator<ResponsePaymentDetailsHistory> CREATOR = new Creator<ResponsePaymentDetailsHistory>() {
        @Override
        public ResponsePaymentDetailsHistory createFromParcel(Parcel in) {
            return new ResponsePaymentDetailsHistory(in);
        }

        @Override
        public ResponsePaymentDetailsHistory[] newArray(int size) {
            return new ResponsePaymentDetailsHistory[size];
        }
    };

    public ResponseStatus getCommon() {return status;}

    public void setCommon(ResponseStatus status) { this.status = status; }

    public TransactionPaymentDetailsHistory getResponse() {return transactionPaymentHistory;}

    public void setResponse(TransactionPaymentDetailsHistory transactionPaymentHistory) {this.transactionPaymentHistory = transactionPaymentHistory;}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeParcelable(transactionPaymentHistory, flags);
    }

    /**
     * Wrapper for the JSON "response" object, whose only mapped key is the transactions list.
     */
    public static class TransactionPaymentDetailsHistory implements Parcelable {
        /**
         * Starts with an empty list so callers get a list rather than null when the JSON has no
         * "transactions" key or the object is built by hand.
         */
        public TransactionPaymentDetailsHistory(){
            this.transaction = new ArrayList<>();
        }

        /**
         * readTypedList fills a list it is given, so a list is created first. After unparceling,
         * the field is therefore always a list, empty when no items were written.
         */
        protected TransactionPaymentDetailsHistory(Parcel in) {
            transaction = new ArrayList<>();
            in.readTypedList(transaction, Transaction.CREATOR);
        }

        public static final Creator<TransactionPaymentDetailsHistory> CREATOR = new Creator<TransactionPaymentDetailsHistory>() {
            @Override
            public TransactionPaymentDetailsHistory createFromParcel(Parcel in) {
                return new TransactionPaymentDetailsHistory(in);
            }

            @Override
            public TransactionPaymentDetailsHistory[] newArray(int size) {
                return new TransactionPaymentDetailsHistory[size];
            }
        };

        public List<Transaction> getTransaction() {return transaction;}
        public void setTransaction(List<Transaction> transaction) {this.transaction = transaction;}

        @JsonProperty("transactions")
        private List<Transaction> transaction;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes a count and then each Transaction without class names. The reader relies on
            // Transaction.CREATOR, so only Transaction objects can be read back.
            dest.writeTypedList(transaction);
        }

        public static class Transaction implements Parcelable{
            public Transaction(){}

            /**
             * Reads the fields back in writeToParcel order: the total string, the mandatory and
             * then the other tax doubles, taxes, discounts, service days, tax labels and tax
             * items.
             */
            protected Transaction(Parcel in) {
                transactionTotal = in.readString();
                totalMandatoryTaxAmount = in.readDouble();
                totalOtherTaxAmount = in.readDouble();
                taxes = in.readParcelable(Tax.class.getClassLoader());
                discounts = in.readParcelable(DiscountsList.class.getClassLoader());
                serviceDays = in.readString();
                // taxLabels is typed Object because Jackson may bind any JSON shape to it: a map,
                // list, string, number, boolean or null. writeValue tags the runtime type so that
                // readValue can rebuild it.
                taxLabels = in.readValue(Object.class.getClassLoader());
                // createTypedArrayList returns a new list, or null when writeTypedList was given
                // null. A transaction with no taxItems key therefore keeps taxItems null across
                // the parcel.
                taxItems = in.createTypedArrayList(TaxItems.CREATOR);
            }

            public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
                @Override
                public Transaction createFromParcel(Parcel in) {
                    return new Transaction(in);
                }

                @Override
                public Transaction[] newArray(int size) {
                    return new Transaction[size];
                }
            };

            public ArrayList<TaxItems> getTaxItems() {
                return taxItems;
            }

            public void setTaxItems(ArrayList<TaxItems> taxItems) {
                this.taxItems = taxItems;
            }

            /**
             * Unlike the transactions list, this list has no default, so it stays null unless the
             * JSON provides it or setTaxItems is called.
             */
            @JsonProperty("taxItems")
                private ArrayList<TaxItems> taxItems;
            public double getTotalOtherTaxAmount() {

                    return totalOtherTaxAmount;
                }

                public void setTotalOtherTaxAmount(double totalOtherTaxAmount) {
                    this.totalOtherTaxAmount = totalOtherTaxAmount;
                }

                /**
                 * As a primitive double it stays 0.0 when the key is absent, so a zero amount
                 * cannot be told apart from a missing one.
                 */
                @JsonProperty("totalOtherTaxAmount")
                public double totalOtherTaxAmount;

                public Object getTaxLabels() {
                    return taxLabels;
                }

                public void setTaxLabels(Object taxLabels) {
                    this.taxLabels = taxLabels;
                }

                @JsonProperty("taxLabels")
                private Object taxLabels;

            public String getTransactionTotal() {return transactionTotal;}
            public void setTransactionTotal(String transactionTotal) {this.transactionTotal = transactionTotal;}

            public double getTotalMandatoryTaxAmount() {
                return totalMandatoryTaxAmount;
            }

            public void setTotalMandatoryTaxAmount(double totalMandatoryTaxAmount) {
                this.totalMandatoryTaxAmount = totalMandatoryTaxAmount;
            }

            /**
             * Written to the parcel right after transactionTotal and before totalOtherTaxAmount.
             * The two doubles must keep that order on both sides because a Parcel stores no field
             * names.
             */
            @JsonProperty("totalMandatoryTaxAmount")
                public  double totalMandatoryTaxAmount;

                public Tax getTaxes() {
                    return taxes;
                }
                public void setTaxes(Tax taxes) {
                    this.taxes = taxes;
                }

                @JsonProperty("taxes")
                private Tax taxes;

                public DiscountsList getDiscounts() {
                    return discounts;
                }
                public void setDiscounts(DiscountsList discounts) {
                    this.discounts = discounts;
                }

                @JsonProperty("discounts")
                private DiscountsList discounts;

            /**
             * Kept as a String, so any parsing or formatting of the total is left to callers.
             */
            @JsonProperty("transactionTotal")
            private String transactionTotal;

            public Device getDevice() {return device;}
            public void setDevice(Device device) {this.device = device;}

            @JsonProperty("device")
            private Device device;
            public String getServiceDays() {return serviceDays;}
            public void setServiceDays(String serviceDays) {this.serviceDays = serviceDays;}
            @JsonProperty("serviceDays")
            private String serviceDays;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Each read in the Parcel constructor takes the next value in sequence. A new
                // field must therefore be added at the same position in both methods.
                dest.writeString(transactionTotal);
                dest.writeDouble(totalMandatoryTaxAmount);
                dest.writeDouble(totalOtherTaxAmount);
                dest.writeParcelable( taxes, flags);
                dest.writeParcelable(discounts, flags);
                dest.writeString(serviceDays);
                dest.writeValue(taxLabels);
                dest.writeTypedList(taxItems);
            }

            /**
             * Holds the "min" value of a transaction's device and has its own Parcel round trip
             * for that single string.
             */
            public static class Device implements Parcelable {

                protected Device(Parcel in) {
                    min = in.readString();
                }

                public static final Creator<Device> CREATOR = new Creator<Device>() {
                    @Override
                    public Device createFromParcel(Parcel in) {
                        return new Device(in);
                    }

                    @Override
                    public Device[] newArray(int size) {
                        return new Device[size];
                    }
                };

                public Device(){}

                public void setMin(String min) {
                    this.min = min;
                }
                public String getMin() {return min;}

                @JsonProperty("min")
                private String min;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(min);
                }
            }
        }
    }
}
