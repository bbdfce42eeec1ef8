package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePaymentHistoryV2 {
    @JsonProperty("status")
    private ResponseStatus status;

    @JsonProperty("orders")
    public List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * Sorts the list in place; the argument is the field and direction, e.g. "DATE-DEC".
     */
    public void sortedTicket(String sortType) {
      if (orders == null) return;
      java.util.Comparator<Order> comparator;
      if (sortType.startsWith("DATE")) {
          comparator = (a, b) -> dateKey(a.getBillingAccount().getPayment().getPaymentDate()).compareTo(dateKey(b.getBillingAccount().getPayment().getPaymentDate()));
      } else if (sortType.startsWith("AMOUNT")) {
          comparator = (a, b) -> Double.compare(a.getBillingAccount().getPayment().getTotalAmount(), b.getBillingAccount().getPayment().getTotalAmount());
      } else {
          return;
      }
      if (sortType.endsWith("DEC")) comparator = comparator.reversed();
      java.util.Collections.sort(orders, comparator);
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

    public ResponsePaymentHistoryV2() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Order implements Parcelable {
        @JsonProperty("billingAccount")
        private BillingAccountResponseV2 billingAccount;

        public Order() {
        }

        public BillingAccountResponseV2 getBillingAccount() {
            return billingAccount;
        }

        protected Order(Parcel in) {
            billingAccount = in.readParcelable(BillingAccountResponseV2.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(billingAccount, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Order> CREATOR = new Creator<Order>() {
            @Override
            public Order createFromParcel(Parcel in) {
                return new Order(in);
            }

            @Override
            public Order[] newArray(int size) {
                return new Order[size];
            }
        };
    }
}
