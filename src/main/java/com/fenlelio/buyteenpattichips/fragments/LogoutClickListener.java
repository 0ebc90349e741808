/*
 * Reacts to a tap on the logout text of the account screen. A fresh SessionManager decides the
 * path. A logged-in user gets a Yes/No dialog whose buttons hand off to LogoutConfirmListener and
 * LogoutCancelListener. Anyone else sees a long dark-grey snackbar with yellow text.
 */
package com.fenlelio.buyteenpattichips.fragments;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.session.SessionManager;

class LogoutClickListener implements View.OnClickListener {

    final MyAccountFragment fragment;

    LogoutClickListener(MyAccountFragment fragment){
        super();
        this.fragment= fragment;
    }

    @Override
    public void onClick(View logoutView) {
        SessionManager sm = new SessionManager(fragment.getActivity());
        // Login state comes from the IsLoggedIn flag, which SessionManager.saveLogin sets and
        // logout clears.
        if (sm.isLoggedIn()) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getActivity());
            alertDialog.setMessage(R.string.snackbar_logout);
            alertDialog.setPositiveButton("Yes", new LogoutConfirmListener(this,sm));
            alertDialog.setNegativeButton("No", new LogoutCancelListener(this));
            alertDialog.show();
        } else {

            Snackbar snackbar= Snackbar
                    .make(logoutView, R.string.login_alert, Snackbar.LENGTH_LONG);
            View snackBarView= snackbar.getView();
            snackBarView.setBackgroundColor(Color.DKGRAY);
            // Recolours the snackbar's own message view, which is found through the support
            // library's snackbar_text id.
            TextView textView= (TextView) snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }
}
