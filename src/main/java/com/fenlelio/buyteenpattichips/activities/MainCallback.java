/*
 * Receives the package list for MainActivity. A non-empty reply goes to loadPackages. An empty
 * reply or an error only shows a short toast; the error toast starts with the error text.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.widget.Toast;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;

class MainCallback implements ResultCallback {
    final MainActivity activity;

    MainCallback( MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onSuccess(String s) {
        // Empty text is treated as a failed request.
        if (s.equals("")) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.somethingWrongText), Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.loadPackages(s);
    }

    @Override
    public void onError(String str) {
        Toast.makeText(this.activity, str + " " + this.activity.getResources().getString(R.string.somethingWrongText), Toast.LENGTH_SHORT).show();
    }
}
