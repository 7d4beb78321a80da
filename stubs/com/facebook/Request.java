// Stands for com.facebook.Request of the Facebook SDK 3.x: a Graph API request (graph path,
// parameters, method) made under a Session. No Graph API can be reached here and no session ever
// opens, so every request answers, on the main looper, with a Response that carries an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    // session and parameters would go to the Graph API with the request; none is reached here.
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /**
     * Returns nothing here, unlike the SDK's RequestAsyncTask, and always answers error 190.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FacebookRequestError error = new FacebookRequestError(190, "OAuthException",
                        "An active access token must be used to " + httpMethod + " /" + graphPath + ".");
                callback.onCompleted(new Response(error));
            }
        });
    }
}
