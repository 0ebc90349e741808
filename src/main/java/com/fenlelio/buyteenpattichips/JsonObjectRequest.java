package com.fenlelio.buyteenpattichips;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request subclass that only adds fixed headers.
 */
class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {
    final ServerRequester owner;

    JsonObjectRequest(ServerRequester serverRequester_, int requestMethod, String url, JSONObject txnJsonReq, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(requestMethod, url, txnJsonReq, successListener, errorListener);
        owner = serverRequester_;
    }

    // request headers
    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Content-Type", "application/json; charset=utf-8");
        // System.getProperty returns null when http.agent is unset, and the map then holds a null
        // value.
        headers.put("User-agent", System.getProperty("http.agent"));
        return headers;
    }
}
