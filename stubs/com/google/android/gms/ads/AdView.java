// Stands for com.google.android.gms.ads.AdView of Google Play services ads: the banner view. No ad
// network is reached here, so loading loads nothing and the banner stays an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Unlike the SDK, this never throws when the ad size or ad unit id is unset.
     */
    public void loadAd(AdRequest request) {
    }
}
