/*
 * Splits seconds into zero-padded minutes and seconds, so 125 gives "02:05"; minutes are not
 * capped, so 3725 gives "62:05".
 */
package com.qualafen.wordsearch.commons;

import java.util.Locale;

/** Formats a time in seconds as "mm:ss". */
public class TimeFormatter {

    public static String format(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
