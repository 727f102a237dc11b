// Stand-in for Google Mobile Ads' banner view (not served by any registry here): an empty view
// that never shows an ad, as when offline.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size and unit id are dropped here; the SDK requires both to be set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped, so no callback ever fires, unlike the SDK, which reports load, open
     * and close through it.
     */
    public void setAdListener(AdListener listener) {
    }

    /** Nothing loads: no ad ever arrives. */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
