// Stands for com.google.android.gms.ads.InterstitialAd of Google Play services ads: a full-screen
// ad that is loaded, then shown. No ad network is reached here, so loading loads nothing, the ad is
// never loaded and showing shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * Unlike the SDK, this never throws when the ad unit id is unset.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
