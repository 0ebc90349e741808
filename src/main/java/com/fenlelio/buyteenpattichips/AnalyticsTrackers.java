/*
 * Keeps one process-wide holder of analytics trackers. initialize builds it, and getInstance
 * throws until initialize has run. getTracker creates a target's tracker on its first request from
 * the R.xml.app_tracker configuration and caches it in a map, so later calls return the same
 * object. The static methods and getTracker are synchronized, so concurrent first calls cannot
 * build two instances or two trackers.
 */
package com.fenlelio.buyteenpattichips;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

    private final Map<AnalyticsTarget, Tracker> trackers = new HashMap<>();
    private final Context context;
    private static AnalyticsTrackers instance;
    private AnalyticsTrackers(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity
        // passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Throws until initialize has run once.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    public synchronized Tracker getTracker(AnalyticsTarget target) {
        if (!trackers.containsKey(target)) {
            Tracker tracker;
            switch (target) {
                case APP:
                    tracker =
                            GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
                    trackers.put(target, tracker);
                    break;

                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }
        return trackers.get(target);
    }

}
