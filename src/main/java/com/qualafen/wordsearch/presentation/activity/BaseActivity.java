/*
 * Adds to AppCompatActivity an injectable GameSettings field and a flag that is set when this
 * activity starts another screen and cleared each time this activity starts again. Read during
 * onStop, true means a screen opened from here is in front; false means the app went to the
 * background or the activity was left some other way.
 */
package com.qualafen.wordsearch.presentation.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qualafen.wordsearch.data.GameSettings;

import javax.inject.Inject;

/**
 * The app's AppCompat activity: holds the injected settings and tells whether it was stopped
 * by another screen of this app or by the app going to the background.
 */
public class BaseActivity extends AppCompatActivity {
    @Inject
    GameSettings appSettings;
    boolean sessionStarted;
    private boolean ownScreenInFront;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The flag is set before the other screen starts; plain startActivity calls in Activity
        // also go through this overload.
        ownScreenInFront = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared whenever this activity becomes visible again, so the flag only describes the
        // most recent time it was covered.
        ownScreenInFront = false;
    }

    /** True while a screen that this activity started stands in front of it. */
    protected boolean isSessionActive() {
        return ownScreenInFront;
    }
}
