// Stand-in for Facebook's app events (not served by any registry here): every call only logs.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.GraphRequest;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void updateUserProperties(Bundle params, GraphRequest.Callback callback) {
        Log.d("AppEventsLogger", "user properties " + params);
    }

    /**
     * Only writes to logcat here; the SDK queues the event for upload.
     */
    public void logEvent(String name) {
        Log.d("AppEventsLogger", name);
    }
}
