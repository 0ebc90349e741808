package com.fenlelio.buyteenpattichips;

import com.android.volley.Response;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;

import org.json.JSONObject;

/**
 * Success handler that stores the response on the owner and passes it on.
 */
class SuccessListener implements Response.Listener {
    final ServerRequester owner;
    final AppDataCleaner tracker;
    final String tag;
    final ResultCallback callback;

    SuccessListener(ServerRequester serverRequester_, String tag, AppDataCleaner tracker, ResultCallback callback2) {
        owner = serverRequester_;
        this.tag = tag;
        this.tracker = tracker;
        callback = callback2;
    }

    // called when response comes
    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    /**
     * An empty tag skips clear(). String.valueOf turns a null response into "null". The field is
     * written before the callback runs, so the callback sees the same text.
     */
    public void handleResponse(JSONObject response) {
        if (!tag.equals("")) tracker.clear();
        owner.response = String.valueOf(response);
        callback.onSuccess(owner.response);
    }
}
