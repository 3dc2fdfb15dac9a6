package com.twilio.voice;

/**
 * Stand-in for Twilio Voice's CallException (the Twilio Voice SDK is not served by any registry).
 */
public class CallException extends Exception {
    /** Twilio's code for an access token that is missing or invalid. */
    public static final int EXCEPTION_INVALID_ACCESS_TOKEN = 20101;

    private final int errorCode;

    public CallException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
