// Stands for com.facebook.widget.LikeView of the Facebook SDK 3.x, under the obfuscated name k_2
// that SocialShare uses: the Like button of a Facebook object (a page). A like needs a signed-in
// Facebook user and no one can sign in here (see Session), so toggling changes nothing: the object
// stays not liked.
package com.facebook.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.Session;

public class k_2 extends FrameLayout {
    private String objectId;
    private int foregroundColor;
    private boolean liked;

    public k_2(Context context) {
        super(context);
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setForegroundColor(int color) {
        this.foregroundColor = color;
    }

    // Likes the object, or takes the like back, for the signed-in user.
    public void toggleLike() {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            liked = !liked;
        }
    }
}
