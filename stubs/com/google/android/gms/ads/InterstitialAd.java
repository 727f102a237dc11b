// Stand-in for Google Mobile Ads' InterstitialAd (not served by any registry here): as when
// offline, a requested ad never arrives and isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped here, so onAdLoaded and onAdClosed never fire as they do in the SDK.
     */
    public void setAdListener(AdListener listener) {
    }

    /**
     * Only logs one line per call, where the SDK fetches an ad.
     */
    public void loadAd(AdRequest request) {
        Log.d("InterstitialAd", "ad requested; none arrives");
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing here; the SDK displays a loaded ad full screen.
     */
    public void show() {
    }
}
