package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.DiscountsList;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItems;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxLineItems;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePaymentHistory {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private TransactionPaymentHistory response;

    public void validateTransactionHistory() throws MyAccountServiceException {
        if (response == null || response.getTransaction() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponsePaymentHistory() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public TransactionPaymentHistory getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TransactionPaymentHistory implements Parcelable {
        @JsonProperty("transaction")
        private List<Transaction> transaction;

        /**
         * Sorts the list in place; the argument is the field and direction, e.g. "DATE-DEC".
         */
        public void sortedTicket(String sortType, boolean isMultiLine) {
            if (transaction == null) return;
            java.util.Comparator<Transaction> comparator;
            if (sortType.startsWith("DATE")) {
                comparator = (a, b) -> dateKey(a.gettTransactionDate()).compareTo(dateKey(b.gettTransactionDate()));
            } else if (sortType.startsWith("AMOUNT")) {
                comparator = (a, b) -> Double.compare(parseAmount(a.gettTransactionTotal()), parseAmount(b.gettTransactionTotal()));
            } else {
                return;
            }
            if (sortType.endsWith("DEC")) comparator = comparator.reversed();
            java.util.Collections.sort(transaction, comparator);
        }

        /**
         * Dates come as MM-dd-yyyy or as ISO 8601 timestamps; both are turned into a key that sorts
         * in time order.
         */
        private static String dateKey(String date) {
            if (date == null) return "";
            if (date.length() == 10 && date.charAt(2) == '-' && date.charAt(5) == '-') {
                return date.substring(6) + "-" + date.substring(0, 5);
            }
            return date;
        }

        private static double parseAmount(String amount) {
            try {
                return Double.parseDouble(amount.replaceAll("[^0-9.\\-]", ""));
            } catch (Exception e) {
                return 0;
            }
        }

        public TransactionPaymentHistory() {
        }

        public List<Transaction> getTransaction() {
            return transaction;
        }

        protected TransactionPaymentHistory(Parcel in) {
            transaction = in.createTypedArrayList(Transaction.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(transaction);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TransactionPaymentHistory> CREATOR = new Creator<TransactionPaymentHistory>() {
            @Override
            public TransactionPaymentHistory createFromParcel(Parcel in) {
                return new TransactionPaymentHistory(in);
            }

            @Override
            public TransactionPaymentHistory[] newArray(int size) {
                return new TransactionPaymentHistory[size];
            }
        };

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Transaction implements Parcelable {
            @JsonProperty("tTransactionId")
            private String tTransactionId;
            @JsonProperty("tTransactionDate")
            private String tTransactionDate;
            @JsonProperty("tTransactionType")
            private String tTransactionType;
            @JsonProperty("tTransactionTotal")
            private String tTransactionTotal;
            @JsonProperty("tTransactionStatus")
            private String tTransactionStatus;
            @JsonProperty("taxLabelsObject")
            private Object taxLabelsObject;
            @JsonProperty("tDiscountTotal")
            private String tDiscountTotal;
            @JsonProperty("totalMandatoryTaxAmount")
            private double totalMandatoryTaxAmount;
            @JsonProperty("totalOtherTaxAmount")
            private double totalOtherTaxAmount;
            @JsonProperty("pPaymentSource")
            private PaymentSource pPaymentSource;
            @JsonProperty("discounts")
            private DiscountsList discounts;
            @JsonProperty("taxItems")
            private ArrayList<TaxItems> taxItems;
            @JsonProperty("taxes")
            private Taxes taxes;

            public Transaction() {
            }

            public String gettTransactionId() {
                return tTransactionId;
            }

            public String gettTransactionDate() {
                return tTransactionDate;
            }

            public String gettTransactionType() {
                return tTransactionType;
            }

            public String gettTransactionTotal() {
                return tTransactionTotal;
            }

            public String gettTransactionStatus() {
                return tTransactionStatus;
            }

            public Object getTaxLabelsObject() {
                return taxLabelsObject;
            }

            public String gettDiscountTotal() {
                return tDiscountTotal;
            }

            public double getTotalMandatoryTaxAmount() {
                return totalMandatoryTaxAmount;
            }

            public double getTotalOtherTaxAmount() {
                return totalOtherTaxAmount;
            }

            public PaymentSource getpPaymentSource() {
                return pPaymentSource;
            }

            public DiscountsList getDiscounts() {
                return discounts;
            }

            public ArrayList<TaxItems> getTaxItems() {
                return taxItems;
            }

            public Taxes getTaxes() {
                return taxes;
            }

            protected Transaction(Parcel in) {
                tTransactionId = in.readString();
                tTransactionDate = in.readString();
                tTransactionType = in.readString();
                tTransactionTotal = in.readString();
                tTransactionStatus = in.readString();
                taxLabelsObject = in.readValue(Object.class.getClassLoader());
                tDiscountTotal = in.readString();
                totalMandatoryTaxAmount = in.readDouble();
                totalOtherTaxAmount = in.readDouble();
                pPaymentSource = in.readParcelable(PaymentSource.class.getClassLoader());
                discounts = in.readParcelable(DiscountsList.class.getClassLoader());
                taxItems = in.createTypedArrayList(TaxItems.CREATOR);
                taxes = in.readParcelable(Taxes.class.getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(tTransactionId);
                dest.writeString(tTransactionDate);
                dest.writeString(tTransactionType);
                dest.writeString(tTransactionTotal);
                dest.writeString(tTransactionStatus);
                dest.writeValue(taxLabelsObject);
                dest.writeString(tDiscountTotal);
                dest.writeDouble(totalMandatoryTaxAmount);
                dest.writeDouble(totalOtherTaxAmount);
                dest.writeParcelable(pPaymentSource, flags);
                dest.writeParcelable(discounts, flags);
                dest.writeTypedList(taxItems);
                dest.writeParcelable(taxes, flags);
            }

            @Override
            public int describeContents() {
                return 0;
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

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class PaymentSource implements Parcelable {
                @JsonProperty("pPaymentSourceNumberMask")
                private String pPaymentSourceNumberMask;
                @JsonProperty("pPaymentSourceNickName")
                private String pPaymentSourceNickName;
                @JsonProperty("pPaymentSourceType")
                private String pPaymentSourceType;

                public PaymentSource() {
                }

                public String getpPaymentSourceNumberMask() {
                    return pPaymentSourceNumberMask;
                }

                public String getpPaymentSourceNickName() {
                    return pPaymentSourceNickName;
                }

                public String getpPaymentSourceType() {
                    return pPaymentSourceType;
                }

                protected PaymentSource(Parcel in) {
                    pPaymentSourceNumberMask = in.readString();
                    pPaymentSourceNickName = in.readString();
                    pPaymentSourceType = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(pPaymentSourceNumberMask);
                    dest.writeString(pPaymentSourceNickName);
                    dest.writeString(pPaymentSourceType);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<PaymentSource> CREATOR = new Creator<PaymentSource>() {
                    @Override
                    public PaymentSource createFromParcel(Parcel in) {
                        return new PaymentSource(in);
                    }

                    @Override
                    public PaymentSource[] newArray(int size) {
                        return new PaymentSource[size];
                    }
                };
            }

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class Taxes implements Parcelable {
                @JsonProperty("totalAmountWithDiscountAndTax")
                private String totalAmountWithDiscountAndTax;
                @JsonProperty("taxLineItems")
                private ArrayList<TaxLineItems> taxLineItems;
                @JsonProperty("totalMandatoryTaxAmount")
                private double totalMandatoryTaxAmount;
                @JsonProperty("totalOtherTaxAmount")
                private double totalOtherTaxAmount;

                public Taxes() {
                }

                public String getTotalAmountWithDiscountAndTax() {
                    return totalAmountWithDiscountAndTax;
                }

                public ArrayList<TaxLineItems> getTaxLineItems() {
                    return taxLineItems;
                }

                public double getTotalMandatoryTaxAmount() {
                    return totalMandatoryTaxAmount;
                }

                public double getTotalOtherTaxAmount() {
                    return totalOtherTaxAmount;
                }

                protected Taxes(Parcel in) {
                    totalAmountWithDiscountAndTax = in.readString();
                    taxLineItems = in.createTypedArrayList(TaxLineItems.CREATOR);
                    totalMandatoryTaxAmount = in.readDouble();
                    totalOtherTaxAmount = in.readDouble();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(totalAmountWithDiscountAndTax);
                    dest.writeTypedList(taxLineItems);
                    dest.writeDouble(totalMandatoryTaxAmount);
                    dest.writeDouble(totalOtherTaxAmount);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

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
        }
    }
}
