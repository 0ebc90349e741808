/*
 * Checks the app's cold start: the splash screen, after its delay, starts the home activity and
 * finishes itself. The home activity, built from that same intent, must then have an action bar, a
 * toolbar and the package list. The test extends AppTestSupport, so the shop server runs before it
 * and static app state is cleared after it.
 */
package com.fenlelio.buyteenpattichips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.fenlelio.buyteenpattichips.activities.MainActivity;
import com.fenlelio.buyteenpattichips.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    @Test
    public void splashLeadsToHomeWithToolbarAndList() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper's clock by three seconds so that work the splash screen posted
        // with a delay runs; without this, no next activity would be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // The home screen is built from the intent the splash screen actually sent, not from a
        // fresh one.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(home.getSupportActionBar());
        assertTrue(home.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(home.findViewById(R.id.recycler_view) instanceof RecyclerView);
    }
}
