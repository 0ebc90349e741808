package com.fenlelio.buyteenpattichips;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;

/**
 * Error handler. It always passes the fixed text "Error " to onError, never the error details.
 */
class ErrorListener implements Response.ErrorListener {
    final ServerRequester owner;
    final AppDataCleaner tracker;
    final String tag;
    final ResultCallback callback;

    ErrorListener(ServerRequester serverRequester_, String tag, AppDataCleaner tracker, ResultCallback callback2) {
        owner = serverRequester_;
        this.tag = tag;
        this.tracker = tracker;
        callback = callback2;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The + "" turns a null message into the text "null".
        Log.d("Error.Response", error.getMessage() + "");
        // About network or server error
        if (!tag.equals("")) tracker.clear();
        owner.response = "Error ";
        callback.onError(owner.response);
    }
}
