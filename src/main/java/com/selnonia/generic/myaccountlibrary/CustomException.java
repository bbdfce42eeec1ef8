package com.selnonia.generic.myaccountlibrary;

/**
 * Failure of an OAuth token call. The message names the token type and what failed (for example
 * "RO Token Request Failed"); error and errorDescription carry the server's error fields.
 */
public class CustomException extends Exception {

    private static final long serialVersionUID = 1L;

    private String error;
    private String errorDescription;

    public CustomException(String message, String error, String errorDescription) {
        super(message);
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
