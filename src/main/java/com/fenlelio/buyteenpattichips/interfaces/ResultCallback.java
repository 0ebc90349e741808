/*
 * Receives either the result text or the error text of one request.
 */
package com.fenlelio.buyteenpattichips.interfaces;

/**
 * Outcome of a request sent through ServerRequester.
 */
public interface ResultCallback {
    void onSuccess(String result);

    void onError(String error);
}
