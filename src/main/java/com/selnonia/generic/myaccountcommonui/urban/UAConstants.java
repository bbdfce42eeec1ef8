/*
 * Shared string names for extras read from message center messages and for reported properties,
 * plus "Yes", the value a receipt request must carry, compared ignoring case, before status is
 * sent.
 */
package com.selnonia.generic.myaccountcommonui.urban;

public class UAConstants {
	public static final String RECEIPTREQUEST = "RECEIPT_REQUEST";
	public static final String RECEIPTRESPONSE = "Yes";
	public static final String RESPONSE_DATE = "RESPONSE_DATE";
	public static final String DEVICEID = "DEVICE_ID";
	public static final String APP_VERSION = "APP_VERSION";
	public static final String PULSE_APP_CHANNEL_ID = "PULSE_APP_CHANNEL_ID";
	public static final String NO_ACCOUNT = "NO_ACCOUNT";
	public static final String ACCOUNT_CREATED = "ACCOUNT_CREATED";
	public static final String MULTI_DEVICE = "MULTI_DEVICE";
}
