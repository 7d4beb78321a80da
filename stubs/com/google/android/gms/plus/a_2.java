// Stands for com.google.android.gms.plus.PlusOneButton of Google Play services (no registry here
// serves Play services), under the obfuscated name a_2 that GPlusActivity uses: the Google +1
// button for a URL. A plain view: a frame holding the button's face (a plain child view), which
// keeps the URL and the request code it was set up with; pressing it does nothing here.
package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class a_2 extends FrameLayout {
    private String url;
    private int activityRequestCode;

    public a_2(Context context) {
        super(context);
        addView(new View(context));
    }

    public void initialize(String url, int activityRequestCode) {
        this.url = url;
        this.activityRequestCode = activityRequestCode;
    }
}
