/*
 * Receives the sign-up result for SignUpActivity and passes the reply, together with the Firebase
 * key fixed at construction, to handleSignUpResponse. An empty reply counts as a failure. It and
 * any error only show a message in the root view, with the error text placed directly before the
 * message.
 */
package com.fenlelio.buyteenpattichips.activities;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;

/**
 * Handles the sign-up request. The Firebase key given at construction is passed through
 * unchanged.
 */
class SignUpCallback implements ResultCallback {
    final SignUpActivity activity;
    final String firebaseKey;

    SignUpCallback( SignUpActivity signUpActivity,  String firebaseKey) {
        this.activity = signUpActivity;
        this.firebaseKey = firebaseKey;
    }

    @Override
    public void onSuccess(String s) {
        if (s.equals("")) {
            AppDataCleaner.showMessage(this.activity.rootView, this.activity.getResources().getString(R.string.somethingWrongText));
            return;
        }
        this.activity.handleSignUpResponse(s, this.firebaseKey);
    }

    @Override
    public void onError(String str) {
        AppDataCleaner.showMessage(this.activity.rootView, str + this.activity.getResources().getString(R.string.somethingWrongText));
    }
}
