package com.fenlelio.buyteenpattichips;

import com.android.volley.Response;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;

import org.json.JSONObject;

/**
 * Success handler that stores the response on the owner and passes it on.
 */
class SuccessListener implements Response.Listener<JSONObject> {
    final ServerRequester owner;
    final AppDataCleaner progress;
    final String progressMessage;
    final ResultCallback callback;

    SuccessListener(ServerRequester owner, String progressMessage, AppDataCleaner progress, ResultCallback callback) {
        this.owner = owner;
        this.progressMessage = progressMessage;
        this.progress = progress;
        this.callback = callback;
    }

    // called when response comes
    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    /**
     * An empty progressMessage skips dismissProgress(). String.valueOf turns a null response into
     * "null". The field is written before the callback runs, so the callback sees the same text.
     */
    public void handleResponse(JSONObject response) {
        if (!progressMessage.equals("")) progress.dismissProgress();
        owner.response = String.valueOf(response);
        callback.onSuccess(owner.response);
    }
}
