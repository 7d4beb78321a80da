// Stands for com.facebook.FacebookRequestError of the Facebook SDK 3.x: the error a Response
// carries (Graph API error code, type and message).
package com.facebook;

public class FacebookRequestError {
    private final int errorCode;
    private final String errorType;
    private final String errorMessage;

    FacebookRequestError(int errorCode, String errorType, String errorMessage) {
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // HttpStatus is fixed at 400 here. The SDK's error reports the HTTP status actually
        // received.
        return "{HttpStatus: 400, errorCode: " + errorCode + ", errorType: " + errorType + ", errorMessage: " + errorMessage + "}";
    }
}
