package com.fenlelio.buyteenpattichips.activities;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;

/**
 * Handles the login access request. The Firebase key given at construction is passed through
 * unchanged.
 */
class LoginAccessCallback implements ResultCallback {
    final LoginActivity activity;
    final String firebaseKey;

    LoginAccessCallback( LoginActivity loginActivity,  String firebaseKey) {
        this.activity = loginActivity;
        this.firebaseKey = firebaseKey;
    }

    @Override
    public void onSuccess(String s) {
        // An empty response counts as a failure, so handleLoginResponse only gets non-empty text.
        if (s.equals("")) {
            AppDataCleaner.showMessage(this.activity.rootLayout, this.activity.getResources().getString(R.string.somethingWrongText));
            return;
        }
        this.activity.handleLoginResponse(s, this.firebaseKey);
    }

    @Override
    public void onError(String str) {
        // The error text is joined to the generic message with no separator.
        AppDataCleaner.showMessage(this.activity.rootLayout, str + this.activity.getResources().getString(R.string.somethingWrongText));
    }
}
