/*
 * Checked exception for local-notification errors, with a shared message constant for failed date
 * parsing.
 */
package com.selnonia.generic.myaccountcommonui.localnotification;

public class LocalNotifException extends Exception {

    public static final String EXCEPTION_DATE_PARSING = "Date parsing exception";

    private static final long serialVersionUID = 62342342L;

    public LocalNotifException() {
    }

    public LocalNotifException(String s) {
        super(s);
    }
}
