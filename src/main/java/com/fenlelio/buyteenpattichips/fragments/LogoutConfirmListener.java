/*
 * Carries out logout when Yes is pressed in the confirmation dialog. It uses the SessionManager
 * the dialog was built with, and reaches the activity through the parent listener's fragment.
 */
package com.fenlelio.buyteenpattichips.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.fenlelio.buyteenpattichips.interfaces.NotificationListener;
import com.fenlelio.buyteenpattichips.session.SessionManager;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final LogoutClickListener parent;
    final SessionManager sm;

    LogoutConfirmListener(LogoutClickListener parent,SessionManager sm){
        super();
        this.parent= parent;
        this.sm= sm;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Runs first: it wipes the session preferences and starts MainActivity. Only after that
        // are the notification service stopped, the app data cleared and a toast shown.
        sm.logout();
        parent.fragment.getActivity().stopService(new Intent(parent.fragment.getActivity(), NotificationListener.class));
        AppDataCleaner.clearData(parent.fragment.getActivity());
        Toast.makeText(parent.fragment.getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
    }
}
