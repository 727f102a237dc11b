/*
 * Declares the injection entry point that DaggerAppComponent implements for GamePlayActivity.
 */
package com.qualafen.wordsearch;

import com.qualafen.wordsearch.presentation.activity.GamePlayActivity;

/**
 * Fills the injected fields of the app's activities.
 */
public interface AppComponent {
    void inject(GamePlayActivity activity);
}
