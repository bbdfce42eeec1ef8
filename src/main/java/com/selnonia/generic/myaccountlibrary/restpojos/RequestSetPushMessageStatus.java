package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestSetPushMessageStatus {
    @JsonProperty("common")
    private RequestCommon common;
    @JsonProperty("request")
    private SetPushMessageStatus request;

    public RequestSetPushMessageStatus() {
    }

    public void setCommon(RequestCommon common) {
        this.common = common;
    }

    public void setRequest(SetPushMessageStatus request) {
        this.request = request;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SetPushMessageStatus {
        @JsonProperty("messagePropertiesList")
        private ArrayList<MessageProperties> messagePropertiesList;

        public SetPushMessageStatus() {
        }

        public void setMessagePropertiesList(ArrayList<MessageProperties> messagePropertiesList) {
            this.messagePropertiesList = messagePropertiesList;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class MessageProperties implements Parcelable {
            @JsonProperty("name")
            private String name;
            @JsonProperty("value")
            private String value;

            public MessageProperties() {
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }

            protected MessageProperties(Parcel in) {
                name = in.readString();
                value = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(value);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<MessageProperties> CREATOR = new Creator<MessageProperties>() {
                @Override
                public MessageProperties createFromParcel(Parcel in) {
                    return new MessageProperties(in);
                }

                @Override
                public MessageProperties[] newArray(int size) {
                    return new MessageProperties[size];
                }
            };
        }
    }
}
