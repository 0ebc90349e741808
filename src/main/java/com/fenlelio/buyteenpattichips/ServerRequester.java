package com.fenlelio.buyteenpattichips;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;

import org.json.JSONObject;

public class ServerRequester {
    String response;

    /**
     * Sends the JSON request and reports the outcome through callback. The returned string is
     * whatever response held when this returns; the listeners overwrite it later.
     */
    public String sendRequest(Context context, String api_key, int requestMethod, String url, JSONObject txnJsonReq, ResultCallback callback) {
        AppDataCleaner tracker = new AppDataCleaner();

        // Runs before the request is queued. The listeners call clear() on this same object when
        // api_key is non-empty.
        tracker.clean(context, api_key);

        com.android.volley.toolbox.JsonObjectRequest jor = new JsonObjectRequest(this, requestMethod, url, txnJsonReq, new SuccessListener(this, api_key, tracker, callback), new ErrorListener(this, api_key, tracker, callback));

        jor.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(jor);

        return response;
    }
}
