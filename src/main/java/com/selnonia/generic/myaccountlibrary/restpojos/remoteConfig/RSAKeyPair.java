/*
 * Holds one string that Jackson fills from the JSON field "chatPublicKey" and that Android can
 * pass between components as a Parcelable, writing and reading that single string.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RSAKeyPair implements Parcelable
{

    /**
     * Chat public key.
     */
    @JsonProperty("chatPublicKey")
    private String chatPublicKey;

    /**
     * Reads fields in the order writeToParcel writes them, so any added field must be added to
     * both in the same position.
     */
    protected RSAKeyPair(Parcel in) {
        chatPublicKey = in.readString();
    }

    public static final Creator<RSAKeyPair> CREATOR = new Creator<RSAKeyPair>() {
        @Override
        public RSAKeyPair createFromParcel(Parcel in) {
            return new RSAKeyPair(in);
        }

        @Override
        public RSAKeyPair[] newArray(int size) {
            return new RSAKeyPair[size];
        }
    };

    /**
     * Jackson needs this no-argument constructor to create the object before setting the field.
     */
    public RSAKeyPair(){
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatPublicKey);
    }

    public String getChatPublicKey() {
        return chatPublicKey;
    }

    public void setChatPublicKey(String chatPublicKey) {
        this.chatPublicKey = chatPublicKey;
    }

    @Override
    public String toString() {
        return "RSAKeyPair{" +
                "chatPublicKey=" + chatPublicKey +
                '}';
    }
}
