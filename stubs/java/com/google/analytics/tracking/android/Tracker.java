/*
 * Stand-in for the Google Analytics v3 SDK, which is not served by a package registry: a tracker
 * keeps fields set on it and logs each hit it is sent. Nothing leaves the app.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

public interface Tracker {

    void set(String key, String value);

    void send(Map<String, String> hit);
}
