// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads 19.x, an ad service not
// available here): no ad ever loads, so show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad service is reachable: the request is dropped. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Shows nothing, as the real API does while no ad has loaded. */
    public void show() {
    }
}
