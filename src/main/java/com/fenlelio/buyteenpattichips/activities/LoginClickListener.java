/*
 * All checks and the request itself happen in attemptLogin; the listener holds no state other than
 * the activity.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.view.View;

/**
 * Login button. It only forwards to LoginActivity.attemptLogin.
 */
class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener( LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick( View view) {
        this.activity.attemptLogin();
    }
}
