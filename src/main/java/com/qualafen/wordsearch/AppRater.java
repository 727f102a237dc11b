/*
 * Counts wins in the default SharedPreferences and shows a three-button dialog every
 * WINS_UNTIL_PROMPT wins. Choosing Rate or No thanks sets a flag that ends all later prompts.
 * rateApp opens the store page, and the dialog's Rate button uses it too. Only the counter and the
 * flag carry state between calls, so showIfNeeded must be called once per win for the count to be
 * right.
 */
package com.qualafen.wordsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Opens the game's store page, and after enough wins asks the player once to rate the game.
 */
public class AppRater {
    static final int WINS_UNTIL_PROMPT = 5;

    /** Opens this package's page in a store app, or on the web where no store app takes it. */
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // resolveActivity returns null when no installed app handles the market: scheme; the same
        // intent is then pointed at the store's web page, which a browser opens.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        }
        // NEW_TASK lets a context that is not an activity start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Called after each win. Every WINS_UNTIL_PROMPT wins it asks whether to rate, until the
     * player rates or says no; "later" waits for as many wins again.
     */
    public static void showIfNeeded(final Activity activity) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs.getBoolean("rater_done", false)) {
            return;
        }
        // The stored count plus this win. For example, after four earlier wins the fifth call
        // reaches 5 and prompts.
        int wins = prefs.getInt("rater_wins", 0) + 1;
        if (wins < WINS_UNTIL_PROMPT) {
            prefs.edit().putInt("rater_wins", wins).apply();
            return;
        }
        // The count is reset before the dialog shows, so Later, a dismissal or leaving the screen
        // all wait another WINS_UNTIL_PROMPT wins.
        prefs.edit().putInt("rater_wins", 0).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both Rate and No thanks set rater_done, which returns early at the first
                        // check on every later call.
                        prefs.edit().putBoolean("rater_done", true).apply();
                        rateApp(activity);
                    }
                })
                .setNeutralButton(R.string.later, null)
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("rater_done", true).apply();
                    }
                })
                .show();
    }
}
