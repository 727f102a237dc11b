/*
 * Shows the app's settings on the AppCompat bridge, with headers loaded from XML and a two-pane
 * layout on extra-large screens. onCreate picks a theme from the stored "curTheme" number before
 * the framework call, then paints the window in that theme's letter board color and turns on Up in
 * the action bar. The headers open GamePreferenceFragment, whose list preferences share one static
 * listener that keeps each summary showing the chosen entry. Both the activity and the fragment
 * close the screen when the home item is chosen.
 */
package com.qualafen.wordsearch.presentation.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.qualafen.wordsearch.AppRater;
import com.qualafen.wordsearch.R;

import java.util.List;

/**
 * A {@link PreferenceActivity} that presents the application settings,
 * using a two-pane layout on extra-large screens.
 */
public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * Updates a preference's summary to reflect its new value.
     */
    private final static Preference.OnPreferenceChangeListener
            summaryListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue searches entryValues. For example, a value that is third in
                // that array gives index 2 and the summary entries[2]; a value not found gives -1
                // and clears the summary.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            // Returning true accepts the change, so the new value is saved.
            return true;
        }
    };

    private static boolean isXLargeScreen(Context context) {
        // screenLayout packs several fields into one int; the mask keeps only the size bucket, and
        // >= also admits any bucket ranked above extra large.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private void setupActionBar() {
        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can be null when the chosen theme provides no action bar, and then
        // Up and the title are skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.settings);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity opens only fragments this method accepts, so a new preference
        // fragment must be added here or its header will be refused.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GamePreferenceFragment.class.getName().equals(fragmentName);
    }

    /** {@inheritDoc} */
    @Override
    @TargetApi(11)
    public void onBuildHeaders(List<Header> target) {
        // The header list comes entirely from pref_settings_headers; each header names the
        // fragment it opens.
        loadHeadersFromResource(R.xml.pref_settings_headers, target);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be set before super.onCreate so that views inflated later use it. A
        // missing key counts as 1, and values other than 1, 2 or 3 leave the manifest theme in
        // place.
        if (prefs.getInt("curTheme", 1)  == 1) {
            setTheme(R.style.AppTheme);
        } else if (prefs.getInt("curTheme", 1)  == 2) {
            setTheme(R.style.Yellow_AppTheme);
        } else if (prefs.getInt("curTheme", 1)  == 3) {
            setTheme(R.style.Black_AppTheme);
        }
        super.onCreate(savedInstanceState);

        int[] attrs = { R.attr.custom_letterboard_background };

        // Resolved from the theme chosen above. If the theme lacks the attribute, getColor returns
        // the default 0, a fully transparent color.
        TypedArray ta = getTheme().obtainStyledAttributes(attrs);
        int value[] = new int[attrs.length];
        for (int i = 0; i < attrs.length; i++){
            value[i] = ta.getColor(i, 0);
        }
        // A TypedArray must be recycled after use so the framework can reuse it.
        ta.recycle();

        // Use the theme's letter board background as the window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(value[0]));
        setupActionBar();
    }

    @Override
    public boolean onIsMultiPane() {
        // Two panes of headers and content are used only on extra-large screens; smaller screens
        // show one pane at a time.
        return isXLargeScreen(this);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The framework gets the home item first, for example to go back from a header's
            // content; only if it does not handle it does the activity finish.
            if (!super.onMenuItemSelected(featureId, item)) {
                finish();
            }
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Fragment showing the main game preferences.
     */
    @TargetApi(11)
    public static class GamePreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.prefs_main);
            // Each list shows its chosen entry as its summary, now and after every change.
            for (String key : new String[] {"gridSize", "answerMode"}) {
                // Both keys must exist in prefs_main as ListPreferences, or the cast or the
                // listener call below throws.
                ListPreference list = (ListPreference) findPreference(key);
                list.setOnPreferenceChangeListener(summaryListener);
                // Calling the listener once by hand sets each summary from the stored value before
                // any change has happened.
                summaryListener.onPreferenceChange(list, list.getValue());
            }
            findPreference("setting_rateApp").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Returning false leaves the click unconsumed, so the preference's default
                    // click handling still runs.
                    AppRater.rateApp(getActivity().getApplicationContext());
                    return false;
                }
            });
        }
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == android.R.id.home) {
                // Inside the fragment, home closes the whole hosting activity rather than going
                // back to the headers.
                getActivity().finish();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

}
