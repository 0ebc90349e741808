/*
 * Decides whether an activity result belongs to billing; it claims none, so callers must handle
 * every result themselves.
 */
package com.fenlelio.buyteenpattichips.billing;

import android.content.Intent;

/**
 * Takes the activity results that belong to the billing flow. Part of the billing stand-in: no
 * purchase is ever started, so no result is the billing flow's.
 */
public class ActivityResultHandler {

    /**
     * Returns true when the result was the billing flow's and has been handled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
