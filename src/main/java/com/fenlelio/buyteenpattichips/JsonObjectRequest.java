/*
 * Volley JSON object request that sends the same headers with every call: a UTF-8 JSON content
 * type, and the system http.agent property as the user agent.
 */
package com.fenlelio.buyteenpattichips;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {
    final ServerRequester owner;

    JsonObjectRequest(ServerRequester owner, int requestMethod, String url, JSONObject jsonRequest, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        super(requestMethod, url, jsonRequest, successListener, errorListener);
        this.owner = owner;
    }

    // request headers
    @Override
    public Map<String, String> getHeaders() {
        // A fresh map replaces whatever headers the superclass would supply.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("User-agent", System.getProperty("http.agent"));
        return headers;
    }
}
