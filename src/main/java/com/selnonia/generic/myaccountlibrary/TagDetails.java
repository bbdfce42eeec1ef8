package com.selnonia.generic.myaccountlibrary;

/**
 * Notification preference of one device, as stored in the NOTIFICATION_LIST preferences.
 */
public class TagDetails {

    private String min;
    private String esn;
    private String nickName;
    private boolean preference;

    public String getMin() {
        return min;
    }

    public String getEsn() {
        return esn;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean getPreference() {
        return preference;
    }
}
