// Stand-in for the Dynatrace agent: keeps the user tag the app identifies; nothing is reported anywhere.
package com.dynatrace.android.agent;

public class Dynatrace {

    private static volatile String userTag;

    public static void identifyUser(String user) {
        userTag = user;
    }

    public static String getUserTag() {
        return userTag;
    }
}
