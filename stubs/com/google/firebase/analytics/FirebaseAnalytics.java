// Stand-in for Firebase Analytics (not served by any registry here): every call only logs.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    /**
     * Returns a new object on every call, where the SDK returns one shared instance per app.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /**
     * The params are dropped and only the name is logged, where the SDK records the event with its
     * params.
     */
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", name);
    }

    public void setUserProperty(String name, String value) {
        Log.d("FirebaseAnalytics", name + "=" + value);
    }
}
