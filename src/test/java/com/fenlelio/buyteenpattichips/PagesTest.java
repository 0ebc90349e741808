/*
 * Checks the home screen's menu pages and actions. These are the terms and testimonial pages shown
 * in a WebView over the home layout, the share and enquiry intents, the double-back exit, and the
 * analytics tracker singleton set up at application start. select fires a menu item through the
 * home menu and then idles the main looper, so the item's work is applied before assertions read
 * the screen.
 */
package com.fenlelio.buyteenpattichips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;

import com.fenlelio.buyteenpattichips.activities.MainActivity;
import com.fenlelio.buyteenpattichips.activities.TermsConditionsActivity;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppTestSupport {

    static String pageShown(MainActivity home) {
        WebView page = home.findViewById(R.id.webView);
        // A missing WebView means no page is open, which the tests read as null.
        return page == null ? null : shadowOf(page).getLastLoadedUrl();
    }

    static void select(MainActivity home, int item) {
        // performIdentifierAction runs the item as if it were tapped, with no flags.
        AccountTest.menu(home).performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void termsShowOverHomeAndCloseByBackOrMenu() {
        MainActivity home = launch(MainActivity.class, null);
        select(home, R.id.action_term_condition);
        assertEquals("file:///android_asset/terms.html", pageShown(home));
        // The page's own back button removes it, and idling applies that removal.
        home.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pageShown(home));
        select(home, R.id.action_term_condition);
        assertNotNull(pageShown(home));
        // Choosing terms while the page is open closes it, so the menu item toggles the page.
        select(home, R.id.action_term_condition);
        assertNull(pageShown(home));

        TermsConditionsActivity terms = launch(TermsConditionsActivity.class, null);
        WebView page = terms.findViewById(R.id.webView);
        // The separate terms activity loads the same asset as the page shown over home.
        assertEquals("file:///android_asset/terms.html", shadowOf(page).getLastLoadedUrl());
        terms.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(terms.isFinishing());
    }

    @Test
    public void testimonialsShowAndCloseByBack() {
        MainActivity home = launch(MainActivity.class, null);
        select(home, R.id.action_testimonial);
        assertEquals("file:///android_asset/testimonial.html", pageShown(home));
        home.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pageShown(home));
    }

    @Test
    public void shareAndEnquirySendTheirIntents() {
        MainActivity home = launch(MainActivity.class, null);
        select(home, R.id.action_share);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends in a store page for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.fenlelio.buyteenpattichips"));
        select(home, R.id.action_enquiry);
        Intent enquiry = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, enquiry.getAction());
        assertEquals("http://www.store.example/order_code.php", enquiry.getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        String hint = home.getString(R.string.press_back);
        home.onBackPressed();
        waitUntil(() -> texts(home.getWindow().getDecorView()).contains(hint));
        // 2.1 seconds outlasts the two-second window, so the next press counts as a first press
        // again and only shows the hint.
        Thread.sleep(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // This press follows the previous one at once, inside the window, so the activity
        // finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void startCreatesAppTrackerOnceAndRefusesSecondInitialize() {
        // No initialize is called in this test: the instance already exists from the application's
        // start.
        AnalyticsTrackers trackers = AnalyticsTrackers.getInstance();
        Tracker tracker = trackers.getTracker(AnalyticsTarget.APP);
        assertNotNull(tracker);
        // The APP tracker is made once and cached, so both calls return the same object.
        assertSame(tracker, trackers.getTracker(AnalyticsTarget.APP));
        try {
            // A second initialize must throw IllegalStateException and leave the instance as it
            // was; this is why AppTestSupport clears the field after each test.
            AnalyticsTrackers.initialize(RuntimeEnvironment.getApplication());
            throw new AssertionError("second initialize accepted");
        } catch (IllegalStateException expected) {
            assertSame(trackers, AnalyticsTrackers.getInstance());
        }
    }
}
