// Stand-in for Google Mobile Ads' AdSize (not served by any registry here): a banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * Ignores both arguments; the SDK computes the banner's height from the given width.
     */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
