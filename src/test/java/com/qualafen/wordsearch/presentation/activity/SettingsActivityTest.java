/*
 * Exercises the settings screen with Robolectric. One test opens it from the game's toolbar menu
 * and changes preferences. The game is paused and stopped while settings are up, and the test
 * checks that it applies the changes on resume without requesting another interstitial ad. Another
 * test starts settings with no intent and opens its single header. The last counts wins until the
 * rating prompt appears. The tests share no state and each builds its own activities.
 */
package com.qualafen.wordsearch.presentation.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListAdapter;

import com.qualafen.wordsearch.AppRater;
import com.qualafen.wordsearch.R;
import com.qualafen.wordsearch.StartGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The settings screen as the game opens it, and the store page and rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Idling the main looper runs pending fragment transactions first; without it the fragment
     * list can still be empty and get(0) throws. Taking the first fragment assumes the preferences
     * fragment is the only one shown.
     */
    private static PreferenceFragment shownFragment(Activity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
    }

    /** Clicks a preference in its screen's list, as a tap does. */
    private static void click(PreferenceFragment fragment, String key) {
        // The preference's position is found by identity against the adapter's items. onItemClick
        // with that position then runs the same click handling as a tap, such as toggling a
        // checkbox. A key with no match clicks nothing silently, so only the assertions that
        // follow catch it.
        PreferenceScreen screen = fragment.getPreferenceScreen();
        ListAdapter items = screen.getRootAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i) == fragment.findPreference(key)) {
                screen.onItemClick(null, null, i, 0);
            }
        }
    }

    @Test
    public void settingsItemOpensThePreferencesWhoseChangesTheGameFollows() throws Exception {
        ActivityController<GamePlayActivity> controller = StartGame.launch();
        GamePlayActivity game = controller.get();
        game.toolBar.getMenu().performIdentifierAction(R.id.menuSetting, 0);
        // The started activity is only recorded, not run, so the settings activity is built by
        // hand from this intent below.
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Pausing and stopping the game mirrors what Android does when settings cover it, so the
        // resume below replays the game's return.
        controller.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        PreferenceFragment prefs = shownFragment(settings);
        assertEquals("8 x 8", prefs.findPreference("gridSize").getSummary());
        Preference size = prefs.findPreference("gridSize");
        // Calls the listener as the framework would on a change; it rewrites the summary from the
        // new value, so "12" becomes "12 x 12".
        size.getOnPreferenceChangeListener().onPreferenceChange(size, "12");
        assertEquals("12 x 12", size.getSummary());

        click(prefs, "gridLine");
        // The game's settings object sees the new value at once, before the game is resumed.
        assertFalse(game.settings.showGridLine());
        click(prefs, "setting_rateApp");
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.qualafen.wordsearch"));

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        // The interstitial stub writes one log line per requested ad, so an equal count before and
        // after resuming shows that returning from settings requests no new interstitial.
        int adRequests = ShadowLog.getLogsForTag("InterstitialAd").size();
        controller.start().resume();
        // Grid lines were switched off above, and the resumed game hides their background.
        assertEquals(View.INVISIBLE, game.mLetterBoard.getGridLineBackground().getVisibility());
        assertEquals(adRequests, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void startedBareTheSettingsShowTheHeaderThatOpensThePreferences() {
        // Built with no intent, the screen shows its header list, which holds one entry; clicking
        // that entry shows the game's preference fragment.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(1, settings.getListAdapter().getCount());
        shadowOf(settings.getListView()).performItemClick(0);
        assertTrue(shownFragment(settings) instanceof SettingsActivity.GamePreferenceFragment);
    }

    @Test
    public void ratingPromptComesOnceEnoughWinsHavePassed() throws Exception {
        Activity game = StartGame.launch().get();
        // Four calls, one per win, show no dialog; the fifth call shows the prompt.
        for (int win = 1; win < 5; win++) {
            AppRater.showIfNeeded(game);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        AppRater.showIfNeeded(game);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the button's click run before the started store intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString()
                .endsWith("id=com.qualafen.wordsearch"));
        // Clearing the recorded dialogs means the null below can only come from a dialog shown
        // after the prompt was accepted, and ten further calls show none.
        ShadowAlertDialog.reset();
        for (int win = 0; win < 10; win++) {
            AppRater.showIfNeeded(game);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
