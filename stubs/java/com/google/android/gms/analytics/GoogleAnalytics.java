/*
 * Stand-in for Google Analytics, which no registry here serves. It holds only what the app calls:
 * getInstance(Context) and newTracker(int). A tracker records nothing and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /**
     * A new tracker configured by the given XML resource.
     */
    public Tracker newTracker(int configResId) {
        // configResId is ignored here, whereas the real newTracker takes the tracker's settings
        // from that resource.
        return new Tracker();
    }
}
