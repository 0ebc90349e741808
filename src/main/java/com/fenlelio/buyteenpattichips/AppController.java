/*
 * Application subclass that, at process start, sets up Firebase, publishes itself through
 * getInstance and initializes analytics. It then serves one lazily created Volley request queue to
 * the rest of the app. getInstance returns null until onCreate has assigned it.
 */
package com.fenlelio.buyteenpattichips;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.firebase.client.Firebase;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    private RequestQueue requestQueue;
    private static AppController instance;
    public static synchronized AppController getInstance() {
        return instance;
    }

    public void addToRequestQueue(Request request) {
        // Tagging every queued request with TAG lets them be cancelled together through
        // RequestQueue.cancelAll(TAG).
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // Initializing Firebase.
        Firebase.setAndroidContext(this.getApplicationContext());

        instance = this;
        AnalyticsTrackers.initialize(this);
        // initialize must run first, since getInstance throws otherwise. Asking for the APP
        // tracker here builds it at startup instead of on first use.
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTarget.APP);

    }
}
