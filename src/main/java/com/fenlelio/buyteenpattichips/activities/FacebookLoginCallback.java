package com.fenlelio.buyteenpattichips.activities;

import android.os.Bundle;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;
import com.facebook.GraphRequest;
import com.facebook.login.ah;

/**
 * Receives the Facebook login outcome. Cancel and error both show a message on the root view.
 */
class FacebookLoginCallback implements com.facebook.v {
    final LoginActivity activity;

    FacebookLoginCallback( LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void a() {
        AppDataCleaner.showMessage(this.activity.rootView, this.activity.getResources().getString(R.string.login_cancel));
    }

    @Override
    public void a(com.facebook.x error) {
        AppDataCleaner.showMessage(this.activity.rootView, this.activity.getResources().getString(R.string.somethingWrongText));
    }

    @Override
    public void a(Object object) {
        // On success, the result is cast and used to fetch the user's profile.
        requestProfile((ah) object);
    }

    public void requestProfile( ah loginResult) {
        GraphRequest newMeRequest = GraphRequest.a(loginResult.a(), new FacebookProfileCallback(this));
        Bundle bundle = new Bundle();
        // Every key read in FacebookProfileCallback must be listed here. A missing key there
        // throws, and the dialog never appears.
        bundle.putString("fields", "id,name,email,link");
        newMeRequest.a(bundle);
        newMeRequest.j();
    }
}
