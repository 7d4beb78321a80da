// Stands for com.facebook.SessionState of the Facebook SDK 3.x: the states a Session goes through.
// Here a session goes CREATED, OPENING, then CLOSED_LOGIN_FAILED (see Session); OPENED is never
// reached.
package com.facebook;

/**
 * The SDK also has CREATED_TOKEN_LOADED and OPENED_TOKEN_UPDATED, which this stub lacks.
 */
public enum SessionState {
    CREATED,
    OPENING,
    OPENED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}
