package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseTicketsHistory {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private TicketsHistory response;

    public void validateTicketsHistory() throws MyAccountServiceException {
        if (response == null || response.getTicket() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponseTicketsHistory() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public TicketsHistory getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TicketsHistory implements Parcelable {
        @JsonProperty("ticket")
        private List<Ticket> ticket;

        /**
         * Sorts the list in place; the argument is the field and direction, e.g. "DATE-DEC".
         */
        public void sortedTicket(String sortType) {
            if (ticket == null) return;
            java.util.Comparator<Ticket> comparator;
            if (sortType.startsWith("DATE")) {
                comparator = (a, b) -> dateKey(a.getCreationDatetime()).compareTo(dateKey(b.getCreationDatetime()));
            } else if (sortType.startsWith("TYPE")) {
                comparator = (a, b) -> String.valueOf(a.getType()).compareToIgnoreCase(String.valueOf(b.getType()));
            } else if (sortType.startsWith("STATUS")) {
                comparator = (a, b) -> String.valueOf(a.getStatus()).compareToIgnoreCase(String.valueOf(b.getStatus()));
            } else {
                return;
            }
            if (sortType.endsWith("DEC")) comparator = comparator.reversed();
            java.util.Collections.sort(ticket, comparator);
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

        public TicketsHistory() {
        }

        public List<Ticket> getTicket() {
            return ticket;
        }

        protected TicketsHistory(Parcel in) {
            ticket = in.createTypedArrayList(Ticket.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(ticket);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TicketsHistory> CREATOR = new Creator<TicketsHistory>() {
            @Override
            public TicketsHistory createFromParcel(Parcel in) {
                return new TicketsHistory(in);
            }

            @Override
            public TicketsHistory[] newArray(int size) {
                return new TicketsHistory[size];
            }
        };

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Ticket implements Parcelable {
            @JsonProperty("id")
            private String id;
            @JsonProperty("type")
            private String type;
            @JsonProperty("status")
            private String status;
            @JsonProperty("title")
            private String title;
            @JsonProperty("description")
            private String description;
            @JsonProperty("creationDatetime")
            private String creationDatetime;
            @JsonProperty("deviceNickname")
            private String deviceNickname;
            @JsonProperty("trackingInformation")
            private TrackingInformation trackingInformation;

            public Ticket() {
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getCreationDatetime() {
                return creationDatetime;
            }

            public String getDeviceNickname() {
                return deviceNickname;
            }

            public TrackingInformation getTrackingInformation() {
                return trackingInformation;
            }

            protected Ticket(Parcel in) {
                id = in.readString();
                type = in.readString();
                status = in.readString();
                title = in.readString();
                description = in.readString();
                creationDatetime = in.readString();
                deviceNickname = in.readString();
                trackingInformation = in.readParcelable(TrackingInformation.class.getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(type);
                dest.writeString(status);
                dest.writeString(title);
                dest.writeString(description);
                dest.writeString(creationDatetime);
                dest.writeString(deviceNickname);
                dest.writeParcelable(trackingInformation, flags);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
                @Override
                public Ticket createFromParcel(Parcel in) {
                    return new Ticket(in);
                }

                @Override
                public Ticket[] newArray(int size) {
                    return new Ticket[size];
                }
            };

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class TrackingInformation implements Parcelable {
                @JsonProperty("trackingId")
                private String trackingId;
                @JsonProperty("trackingURL")
                private String trackingURL;

                public TrackingInformation() {
                }

                public String getTrackingId() {
                    return trackingId;
                }

                public String getTrackingURL() {
                    return trackingURL;
                }

                protected TrackingInformation(Parcel in) {
                    trackingId = in.readString();
                    trackingURL = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(trackingId);
                    dest.writeString(trackingURL);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<TrackingInformation> CREATOR = new Creator<TrackingInformation>() {
                    @Override
                    public TrackingInformation createFromParcel(Parcel in) {
                        return new TrackingInformation(in);
                    }

                    @Override
                    public TrackingInformation[] newArray(int size) {
                        return new TrackingInformation[size];
                    }
                };
            }
        }
    }
}
