/*
 * Stand-in for the MoPub ad SDK's banner view, which is not served by a package registry: a plain
 * view that shows no ad and contacts no ad server.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAutorefreshEnabled(boolean autorefreshEnabled) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
