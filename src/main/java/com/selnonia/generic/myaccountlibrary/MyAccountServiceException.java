/*
 * A checked exception for service failures, with constructors for no detail, a message, or a
 * message plus a cause. The constant holds message text for responses that fail validation.
 */
package com.selnonia.generic.myaccountlibrary;

public class MyAccountServiceException extends Exception{
	
	private static final long serialVersionUID = 344584573;

	public static final String EXCEPTION_SERVER_RESPONSE_FAILED_VALIDATION = "My Account Exception: SERVER RESPONSE FAILED VALIDATION";

	//////////////Constructors
	
	public MyAccountServiceException() {
		super();
	}
	
	public MyAccountServiceException(String message) {
		super(message);
	}
	
	public MyAccountServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
