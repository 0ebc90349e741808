/*
 * Keeps nothing from its activity, listener or product key, and holds a single
 * ActivityResultHandler that getResultHandler returns every time.
 */
package com.fenlelio.buyteenpattichips.interfaces;

import android.app.Activity;

import com.fenlelio.buyteenpattichips.billing.ActivityResultHandler;

/**
 * Stand-in for the store's in-app billing service, which can't be had here. It answers unpaid:
 * it starts no purchase and never reports one to its listener.
 */
public class BillingHelper {
    /**
     * Created with the helper and never replaced.
     */
    private final ActivityResultHandler resultHandler = new ActivityResultHandler();

    public BillingHelper(Activity activity, PurchaseListener listener, String productKey) {
    }

    public ActivityResultHandler getResultHandler() {
        return resultHandler;
    }
}
