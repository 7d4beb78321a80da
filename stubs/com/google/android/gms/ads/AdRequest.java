// Stands for com.google.android.gms.ads.AdRequest of Google Play services ads (no registry here
// serves Play services): the request an AdView or InterstitialAd loads an ad with. It carries
// nothing, since no ad is ever loaded here.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    /**
     * Only build() here; the SDK's Builder also takes keywords and test devices.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
