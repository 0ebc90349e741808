/*
 * Cancel button of the Facebook extra-details dialog. It shows a toast, logs out of the Facebook
 * session so the next attempt starts a new login, and dismisses the dialog, which
 * FacebookProfileCallback made non-cancelable.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.facebook.login.LoginManager;

class FacebookCancelListener implements View.OnClickListener {
    final Dialog dialog;
    final FacebookProfileCallback parent;

    FacebookCancelListener( FacebookProfileCallback facebookProfileCallback,  Dialog dialog) {
        this.parent = facebookProfileCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view) {
        Toast.makeText(this.parent.parent.activity, "FaceBook Login Canceled", Toast.LENGTH_LONG).show();
        LoginManager.getInstance().logOut();
        this.dialog.dismiss();
    }
}
