package com.fenlelio.buyteenpattichips;

//Used to track Google Analytics.
public enum AnalyticsTarget {
    /**
     * The only target getTracker accepts; adding a value also needs a case there.
     */
    APP
}
