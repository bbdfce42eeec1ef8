package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseTransactionHistory {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private TransactionHistory response;

    public void validateTransactionHistory() throws MyAccountServiceException {
        if (response == null || response.getTransaction() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponseTransactionHistory() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public TransactionHistory getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TransactionHistory implements Parcelable {
        @JsonProperty("transaction")
        private List<Transaction> transaction;

        /**
         * Sorts the list in place; the argument is the field and direction, e.g. "DATE-DEC".
         */
        public void sortedTicket(String sortType) {
            if (transaction == null) return;
            java.util.Comparator<Transaction> comparator;
            if (sortType.startsWith("DATE")) {
                comparator = (a, b) -> dateKey(a.gettTransactionDate()).compareTo(dateKey(b.gettTransactionDate()));
            } else if (sortType.startsWith("TYPE")) {
                comparator = (a, b) -> String.valueOf(a.gettTransactionType()).compareToIgnoreCase(String.valueOf(b.gettTransactionType()));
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

        public TransactionHistory() {
        }

        public List<Transaction> getTransaction() {
            return transaction;
        }

        protected TransactionHistory(Parcel in) {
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

        public static final Creator<TransactionHistory> CREATOR = new Creator<TransactionHistory>() {
            @Override
            public TransactionHistory createFromParcel(Parcel in) {
                return new TransactionHistory(in);
            }

            @Override
            public TransactionHistory[] newArray(int size) {
                return new TransactionHistory[size];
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
            @JsonProperty("tServicePlanDescription")
            private String tServicePlanDescription;
            @JsonProperty("tServicePlanDescription2")
            private String tServicePlanDescription2;
            @JsonProperty("tServicePlanDescription3")
            private String tServicePlanDescription3;
            @JsonProperty("deviceInfo")
            private DeviceInfo deviceInfo;
            @JsonProperty("groupInfo")
            private GroupInfo groupInfo;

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

            public String gettServicePlanDescription() {
                return tServicePlanDescription;
            }

            public String gettServicePlanDescription2() {
                return tServicePlanDescription2;
            }

            public String gettServicePlanDescription3() {
                return tServicePlanDescription3;
            }

            public DeviceInfo getDeviceInfo() {
                return deviceInfo;
            }

            public GroupInfo getGroupInfo() {
                return groupInfo;
            }

            protected Transaction(Parcel in) {
                tTransactionId = in.readString();
                tTransactionDate = in.readString();
                tTransactionType = in.readString();
                tServicePlanDescription = in.readString();
                tServicePlanDescription2 = in.readString();
                tServicePlanDescription3 = in.readString();
                deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
                groupInfo = in.readParcelable(GroupInfo.class.getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(tTransactionId);
                dest.writeString(tTransactionDate);
                dest.writeString(tTransactionType);
                dest.writeString(tServicePlanDescription);
                dest.writeString(tServicePlanDescription2);
                dest.writeString(tServicePlanDescription3);
                dest.writeParcelable(deviceInfo, flags);
                dest.writeParcelable(groupInfo, flags);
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
            public static class DeviceInfo implements Parcelable {
                @JsonProperty("devNickName")
                private String devNickName;
                @JsonProperty("devMin")
                private String devMin;

                public DeviceInfo() {
                }

                public String getDevNickName() {
                    return devNickName;
                }

                public String getDevMin() {
                    return devMin;
                }

                protected DeviceInfo(Parcel in) {
                    devNickName = in.readString();
                    devMin = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(devNickName);
                    dest.writeString(devMin);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
                    @Override
                    public DeviceInfo createFromParcel(Parcel in) {
                        return new DeviceInfo(in);
                    }

                    @Override
                    public DeviceInfo[] newArray(int size) {
                        return new DeviceInfo[size];
                    }
                };
            }

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class GroupInfo implements Parcelable {
                @JsonProperty("groupName")
                private String groupName;

                public GroupInfo() {
                }

                public String getGroupName() {
                    return groupName;
                }

                protected GroupInfo(Parcel in) {
                    groupName = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(groupName);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
                    @Override
                    public GroupInfo createFromParcel(Parcel in) {
                        return new GroupInfo(in);
                    }

                    @Override
                    public GroupInfo[] newArray(int size) {
                        return new GroupInfo[size];
                    }
                };
            }
        }
    }
}
