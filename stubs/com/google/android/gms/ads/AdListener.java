// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads): the callbacks the app overrides.
// The stand-in ad views never load an ad, so none of them is called.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdImpression() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
