/*
 * Handles the Graph "me" reply. It copies id, name, link and email into LoginActivity, then shows
 * a non-cancelable dialog asking for a phone number and address. It also sets
 * LoginActivity.addressField to the dialog's autocomplete field. The location, cancel and proceed
 * listeners all reach that field through this callback, so they work only after this method has
 * run.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.app.Dialog;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.fenlelio.buyteenpattichips.R;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginCallback parent;

    FacebookProfileCallback( FacebookLoginCallback facebookLoginCallback) {
        this.parent = facebookLoginCallback;
    }

    @Override
    public void onCompleted(JSONObject json,  GraphResponse graphResponse) {
        // getString throws on any missing field. A reply without, for example, email stops here:
        // the fields read before it stay set, the stack trace is printed and no dialog appears.
        try {
            this.parent.activity.facebookId = json.getString("id");
            this.parent.activity.facebookName = json.getString("name");
            this.parent.activity.facebookLink = json.getString("link");
            this.parent.activity.facebookEmail = json.getString("email");
            Dialog dialog = new Dialog(this.parent.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.facebook_extra_detail);
            dialog.show();
            dialog.setCancelable(false);
            EditText editText = (EditText) dialog.findViewById(R.id.tv_phone);
            this.parent.activity.addressField = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteTextView);
            this.parent.activity.addressField.setAdapter(new LoginSuggestionAdapter(this.parent.activity, this.parent.activity, R.layout.location_list));
            // Suggestions are requested once two characters have been typed.
            this.parent.activity.addressField.setThreshold(2);
            this.parent.activity.addressField.setOnItemClickListener(new LocationItemClickListener(this));
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new FacebookCancelListener(this, dialog));
            dialog.findViewById(R.id.btn_proceed).setOnClickListener(new FacebookProceedListener(this, editText, dialog));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
