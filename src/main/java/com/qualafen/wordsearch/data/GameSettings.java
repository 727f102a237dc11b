/*
 * Reads each setting straight from the default SharedPreferences on every call, with the default
 * built into each getter, so a change from the settings screen shows on the next read. List-style
 * values (grid size, answer mode) are stored as strings and parsed. Mystery mode, dictionary and
 * best times are also written here with apply(), which updates memory at once and disk later.
 */
package com.qualafen.wordsearch.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.qualafen.wordsearch.R;

/**
 * The player's settings, kept in the default SharedPreferences under the keys that
 * res/xml/prefs_main.xml writes.
 */
public class GameSettings {
    /** getAnswerMode(): a word reads from its start only. */
    public static final int ANSWER_FORWARD = 0;
    /** getAnswerMode(): a word reads from either end. */
    public static final int ANSWER_BOTH = 1;

    private final SharedPreferences prefs;
    private final String defaultDictionary;

    public GameSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The first game_dict_val value is the default dictionary; DataLoader loads word lists
        // from the same array.
        defaultDictionary = context.getResources().getStringArray(R.array.game_dict_val)[0];
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("sound", true);
    }

    public boolean showGridLine() {
        return prefs.getBoolean("gridLine", true);
    }

    public boolean snapToGrid() {
        return prefs.getBoolean("snapToGrid", true);
    }

    public boolean isGrayAnsweredWords() {
        return prefs.getBoolean("grayAnswered", false);
    }

    public boolean isAutoScaleGrid() {
        return prefs.getBoolean("autoScale", true);
    }

    public boolean shouldRecordWin() {
        return prefs.getBoolean("recordWin", true);
    }

    public int getDefaultGridSize() {
        // Stored as a string, so "8" gives 8; a stored value that is not a number makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(prefs.getString("gridSize", "8"));
    }

    public int getAnswerMode() {
        // The default is ANSWER_BOTH written as the string "1", so it parses the same way a stored
        // value does.
        return Integer.parseInt(prefs.getString("answerMode", String.valueOf(ANSWER_BOTH)));
    }

    public boolean isMysteryMode() {
        return prefs.getBoolean("mysteryMode", false);
    }

    public void setMysteryMode(boolean mystery) {
        prefs.edit().putBoolean("mysteryMode", mystery).apply();
    }

    public String getDictionary() {
        return prefs.getString("dictionary", defaultDictionary);
    }

    public void setDictionary(String dictionary) {
        prefs.edit().putString("dictionary", dictionary).apply();
    }

    /** The best time in seconds for a size x size grid; 0 means no record yet. */
    public int getBestTime(int size) {
        // Each size has its own key; for example, size 10 reads "bestTime_10".
        return prefs.getInt("bestTime_" + size, 0);
    }

    public void setBestTime(int size, int seconds) {
        prefs.edit().putInt("bestTime_" + size, seconds).apply();
    }
}
