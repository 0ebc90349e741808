/*
 * Click handler that reloads MainActivity's content through refreshContent and keeps no state of
 * its own.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener( MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick( View view) {
        this.activity.refreshContent();
    }
}
