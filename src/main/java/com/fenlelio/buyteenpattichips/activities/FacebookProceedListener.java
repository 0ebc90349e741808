/*
 * Proceed button of the Facebook extra-details dialog. It checks that the phone and address are
 * filled in. It then creates a new Firebase child, writes a placeholder value to it, and sends the
 * sign-up request with the Facebook profile fields, the typed details and that child's key.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.firebase.client.Firebase;

import java.util.HashMap;
import java.util.Map;

class FacebookProceedListener implements View.OnClickListener {
    final Dialog dialog;
    final EditText mobileField;
    final FacebookProfileCallback parent;

    FacebookProceedListener( FacebookProfileCallback facebookProfileCallback,  EditText editText,  Dialog dialog) {
        this.parent = facebookProfileCallback;
        this.mobileField = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view) {
        String phone = this.mobileField.getText().toString();
        String address = this.parent.parent.activity.addressField.getText().toString();
        // Only emptiness is checked. The first empty field gets an error, nothing is sent, and the
        // dialog stays open.
        if (TextUtils.isEmpty(phone)) {
            this.mobileField.setError("Indian User Enter 10 digit mobile no");
        } else if (TextUtils.isEmpty(address)) {
            this.parent.parent.activity.addressField.setError("Enter your address.");
        } else {
            // push() makes a new child with a generated key, and ref.getKey() below returns that
            // key.
            Firebase ref = new Firebase("https://your-app-id.firebaseio.com/").push();
            Map map = new HashMap();
            map.put("msg", "none");
            ref.setValue(map);
            this.parent.parent.activity.sendSignupRequest(this.parent.parent.activity.facebookId, this.parent.parent.activity.facebookName, this.parent.parent.activity.facebookEmail, this.parent.parent.activity.facebookLink, address, phone, ref.getKey());
            this.dialog.dismiss();
        }
    }
}
