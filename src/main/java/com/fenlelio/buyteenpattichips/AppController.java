package com.fenlelio.buyteenpattichips;

import android.app.Application;

import com.a.b.a.q;
import com.a.b.p;
import com.a.b.s;
import com.firebase.client.Firebase;

/**
 * Application subclass holding the process-wide request queue and the static instance used by the
 * network code.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    private s requestQueue;
    private static AppController instance;
    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public void addToRequestQueue(p request) {
        request.a((Object) TAG);
        getRequestQueue().a(request);
    }

    /**
     * Created lazily on first use with the application context, so the queue is not tied to any
     * Activity.
     */
    public s getRequestQueue() {
        if (requestQueue == null)
            requestQueue = q.a(getApplicationContext());
        return requestQueue;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // Initializing Firebase.
        Firebase.setAndroidContext(this.getApplicationContext());

        // Set before analytics setup so code reached from here can already call getInstance().
        instance = this;
        AnalyticsTrackers.initialize2(this);
        // Creates and caches the APP tracker at startup; later calls return the same object.
        AnalyticsTrackers.getInstance2().getTracker(AnalyticsTarget.APP);

    }
}
