/*
 * Stand-in for the Google Analytics v3 SDK, which is not served by a package registry: one tracker
 * for the app that logs each hit with the fields set on it, and each activity start and stop.
 * Nothing leaves the app.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker implements Tracker {

    private static final String TAG = "EasyTracker";
    private static EasyTracker instance;

    private final Map<String, String> fields = new HashMap<String, String>();

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    @Override
    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    @Override
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(fields);
        sent.putAll(hit);
        Log.i(TAG, "hit " + sent);
    }

    public void activityStart(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getName());
    }
}
