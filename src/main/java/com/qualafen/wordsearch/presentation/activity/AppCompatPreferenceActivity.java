/*
 * Connects a framework PreferenceActivity to AppCompat by sending its action bar, menu inflation,
 * content views and lifecycle events through one AppCompatDelegate, created on first use.
 * Subclasses get a support action bar while still extending PreferenceActivity. The delegate has
 * to follow the activity's lifecycle in step: onCreate sets it up before the framework call, and
 * the later callbacks forward to it after the framework has run.
 */
package com.qualafen.wordsearch.presentation.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public class AppCompatPreferenceActivity extends PreferenceActivity {

    /**
     * Created once by getDelegate and reused for the activity's lifetime; reading it only through
     * getDelegate means creation always happens first.
     */
    private AppCompatDelegate delegate;

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    public AppCompatDelegate getDelegate() {
        if (delegate == null)
            delegate = AppCompatDelegate.create(this, null);
        return delegate;
    }


    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getDelegate().onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory must be installed before super.onCreate and before any layout is
        // inflated, so AppCompat can swap in its own widgets during inflation.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Copies framework title changes into the delegate so the support action bar shows the
        // same title.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Layouts go through the delegate so they are placed inside its decor, which holds the
        // support action bar.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

}
