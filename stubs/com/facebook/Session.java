// Stands for com.facebook.Session of the Facebook SDK 3.x (the SDK itself needs support-v4 and
// resources of its own, which cannot be had here). The sign-in service behind it lets no account
// pass: a session that is asked to open ends CLOSED_LOGIN_FAILED, and its StatusCallback is called
// once, on the main looper, with that state and an exception; where the login screen may show, the
// user sees the refusal there (a toast here). No session ever opens, so no access token is ever
// handed out.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public static Session getActiveSession() {
        return activeSession;
    }

    // Opens a new active session through the sign-in service (allowLoginUI: the login screen may
    // be shown) and returns it; the callback hears how the sign-in ended.
    public static Session openActiveSession(final Activity activity, final boolean allowLoginUI, final StatusCallback callback) {
        final Session session = new Session();
        activeSession = session;
        session.state = SessionState.OPENING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session.state = SessionState.CLOSED_LOGIN_FAILED;
                if (allowLoginUI) {
                    android.widget.Toast.makeText(activity, "Facebook: log in failed, no account can sign in here.", android.widget.Toast.LENGTH_LONG).show();
                }
                callback.call(session, session.state, new Exception("Log in attempt failed: no Facebook account can sign in here"));
            }
        });
        return session;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    // The token of an open session; null while the session is not open.
    public String getAccessToken() {
        return accessToken;
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        state = SessionState.CLOSED;
    }
}
