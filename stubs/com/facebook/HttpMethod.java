// Stands for com.facebook.HttpMethod of the Facebook SDK 3.x: the HTTP method of a Graph API
// Request.
package com.facebook;

public enum HttpMethod {
    GET,
    /**
     * The SDK also has DELETE, which this stub lacks.
     */
    POST
}
