// Stand-in for Google Mobile Ads' AdListener (not served by any registry here): the callbacks the
// game overrides; the stand-in ads never call them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
