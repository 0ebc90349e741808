/*
 * Runnable that leaves the splash screen: it starts MainActivity and finishes the splash, so back
 * from the main screen does not return to it.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.content.Intent;

class SplashNavigator implements Runnable {
    final SplashActivity activity;

    SplashNavigator( SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
