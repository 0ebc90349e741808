/*
 * Stand-in for Google Analytics' tracker (see GoogleAnalytics.java): it records and sends nothing.
 */
package com.google.android.gms.analytics;

/**
 * Empty, unlike the real Tracker, which has set and send methods.
 */
public class Tracker {
}
