/*
 * Stores itself in a static field and builds the AppComponent once in onCreate, so other code can
 * reach the shared component through getInstance().getComponent().
 */
package com.qualafen.wordsearch;

import android.app.Application;

/**
 * The application: keeps the running instance and the component made when it starts.
 */
public class AppApplication extends Application {
    private static AppApplication instance;
    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        component = DaggerAppComponent.create(this);
    }

    public static AppApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    public AppComponent getComponent() {
        return component;
    }
}
