// Stands for com.facebook.Response of the Facebook SDK 3.x: the answer to a Request. Here every
// answer carries an error (see Request).
package com.facebook;

public class Response {
    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        // responseCode is derived only from whether an error is present.
        return "{Response:  responseCode: " + (error == null ? 200 : 400) + ", graphObject: null, error: " + error + "}";
    }
}
