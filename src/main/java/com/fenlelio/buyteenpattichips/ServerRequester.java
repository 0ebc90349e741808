/*
 * Builds a JSON request whose success and error listeners share one progress object and the
 * caller's callback. It sets a retry policy and hands the request to the application's Volley
 * queue, and the caller gets the result through the callback.
 */
package com.fenlelio.buyteenpattichips;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;

import org.json.JSONObject;

public class ServerRequester {
    String response;

    public String sendRequest(Context context, String progressMessage, int requestMethod, String url, JSONObject jsonRequest, ResultCallback callback) {
        AppDataCleaner progress = new AppDataCleaner();

        // Runs before the request is queued. The listeners call dismissProgress() on this same object
        // when progressMessage is non-empty.
        progress.showProgress(context, progressMessage);

        JsonObjectRequest jor = new JsonObjectRequest(this, requestMethod, url, jsonRequest, new SuccessListener(this, progressMessage, progress, callback), new ErrorListener(this, progressMessage, progress, callback));

        jor.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jor);

        // The listeners write response only when Volley delivers a result, so the value returned
        // here may be null or left from an earlier call.
        return response;
    }
}
