/*
 * Shows the splash layout and, after SPLASH_DELAY, runs SplashNavigator on the main thread.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fenlelio.buyteenpattichips.R;

/**
 * The launcher: shows the splash screen, then SplashNavigator opens the home screen.
 */
public class SplashActivity extends Activity {
    /**
     * In milliseconds, so 2000 is two seconds.
     */
    static final long SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(new SplashNavigator(this), SPLASH_DELAY);
    }
}
