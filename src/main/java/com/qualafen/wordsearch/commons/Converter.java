/*
 * Scales dp by the system display density and rounds to the nearest pixel: at density 2.0, 36dp
 * gives 72 pixels.
 */
package com.qualafen.wordsearch.commons;

import android.content.res.Resources;

/** Converts density-independent pixels to screen pixels. */
public class Converter {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
