/*
 * Receives the Facebook login result for LoginActivity. Cancel and error only show a message in
 * the activity's root layout. Success starts an asynchronous Graph "me" request. Its reply goes to
 * FacebookProfileCallback, which fills the activity's Facebook fields and asks for the remaining
 * sign-up details.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.os.Bundle;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final LoginActivity activity;

    FacebookLoginCallback( LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onCancel() {
        AppDataCleaner.showMessage(this.activity.rootLayout, this.activity.getResources().getString(R.string.login_cancel));
    }

    @Override
    public void onError(FacebookException error) {
        AppDataCleaner.showMessage(this.activity.rootLayout, this.activity.getResources().getString(R.string.somethingWrongText));
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // On success, the result is used to fetch the user's profile.
        requestProfile(loginResult);
    }

    public void requestProfile( LoginResult loginResult) {
        GraphRequest newMeRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileCallback(this));
        Bundle bundle = new Bundle();
        // Names the four fields that FacebookProfileCallback reads with getString; if any of them
        // is missing from the reply, that read fails.
        bundle.putString("fields", "id,name,email,link");
        newMeRequest.setParameters(bundle);
        // Returns at once; the callback runs when the reply arrives.
        newMeRequest.executeAsync();
    }
}
