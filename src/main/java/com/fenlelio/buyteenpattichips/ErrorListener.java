/*
 * Volley error handler for a ServerRequester call. It logs the error and calls dismissProgress on
 * the shared progress object when the message is non-empty. It then stores "Error " as the
 * requester's response and passes that text to the callback's onError.
 */
package com.fenlelio.buyteenpattichips;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;

class ErrorListener implements Response.ErrorListener {
    final ServerRequester owner;
    final AppDataCleaner progress;
    final String progressMessage;
    final ResultCallback callback;

    ErrorListener(ServerRequester owner, String progressMessage, AppDataCleaner progress, ResultCallback callback) {
        this.owner = owner;
        this.progressMessage = progressMessage;
        this.progress = progress;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Appending "" turns a null message into the text "null" for the log.
        Log.d("Error.Response", error.getMessage() + "");
        // About network or server error
        if (!progressMessage.equals("")) progress.dismissProgress();
        owner.response = "Error ";
        callback.onError(owner.response);
    }
}
