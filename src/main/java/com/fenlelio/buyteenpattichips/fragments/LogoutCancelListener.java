/*
 * Handles the No button of the logout confirmation dialog by only dismissing the dialog, so the
 * session and stored data stay as they were.
 */
package com.fenlelio.buyteenpattichips.fragments;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

    final LogoutClickListener parent;

    LogoutCancelListener(LogoutClickListener parent){
        super();
        this.parent= parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
