/*
 * Pairs a progress dialog, held per instance so it can be shown and later dismissed around one
 * request, with static Snackbar helpers and a static wipe of the app's data directory. All the
 * Snackbar helpers go through showMessage, so every message shares its colours.
 */
package com.fenlelio.buyteenpattichips.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.activities.MainActivity;

import java.io.File;

/**
 * The progress dialog shown while a request runs, the app's Snackbar messages, and the clean-up of
 * the app's stored data on logout.
 */
public class AppDataCleaner {
    /**
     * Only the last dialog shown; set by showProgress and read by dismissProgress.
     */
    private ProgressDialog progressDialog;

    /**
     * Shows a progress dialog with the message; an empty message shows nothing.
     */
    public void showProgress(Context context, String message) {
        if (message == null || message.isEmpty()) return;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgress() {
        // Does nothing when no dialog was shown, as after an empty message, or when it is already
        // gone.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public static void showMessage(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.DKGRAY);
        ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.YELLOW);
        snackbar.show();
    }

    public static void showNoNetwork(View view, Context context) {
        showMessage(view, context.getResources().getString(R.string.no_network));
    }

    public static void showLoginRequired(View view) {
        showMessage(view, view.getResources().getString(R.string.login_alert));
    }

    /**
     * Deletes the app's stored data: its files, databases, preferences and cache.
     */
    public static void clearData(Context context) {
        // The parent of the files directory is the app's own data directory, which holds files,
        // databases, shared preferences and cache side by side.
        File appDir = context.getFilesDir().getParentFile();
        String[] children = appDir == null ? null : appDir.list();
        // list() returns null when the directory cannot be read; then nothing is deleted.
        if (children == null) return;
        for (String child : children) {
            // Every entry except lib is deleted along with everything below it.
            if (!child.equals("lib")) MainActivity.deleteRecursive(new File(appDir, child));
        }
    }
}
