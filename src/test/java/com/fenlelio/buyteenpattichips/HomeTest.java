/*
 * Checks the home and offer lists, which load their packages from the shop server after launch.
 * Covered are item counts, texts, the grid's span sizes, the header countdown, the no-network
 * retry, and which screen a chosen package opens. loadedList waits for the asynchronous load, and
 * itemView reads one laid-out row. findText locates a view by its exact text so it can be clicked.
 * Whether a user is logged in decides between the login screen and the buy screen.
 */
package com.fenlelio.buyteenpattichips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.activities.BuyChips;
import com.fenlelio.buyteenpattichips.activities.LoginActivity;
import com.fenlelio.buyteenpattichips.activities.MainActivity;
import com.fenlelio.buyteenpattichips.activities.OfferNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    static RecyclerView loadedList(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is only set once the reply has arrived, and more than one child means rows
        // beyond the first are laid out.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        return list;
    }

    static View itemView(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // positions on screen can be passed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeListShowsOfferHeaderCardsAndFooterWithCountdown() {
        MainActivity home = launch(MainActivity.class, null);
        RecyclerView list = loadedList(home);
        // Eight items, with the offer header first and a full-width item last.
        assertEquals(8, list.getAdapter().getItemCount());
        String header = texts(itemView(list, 0));
        assertTrue(header, header.contains("25 CR. Chips\n of INR 1,499\n"));
        String card = texts(itemView(list, 1));
        assertTrue(card, card.contains("1 CR.\nRs. 99\n"));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // With three columns, the header and the last item each take a whole row, while a card
        // takes one column, so cards sit three to a row.
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(3, spans.getSpanSize(7));

        TextView timer = itemView(list, 0).findViewById(R.id.tv_timer);
        // Two seconds of looper time let the countdown tick at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String running = timer.getText().toString();
        // The hours must read 21 at this point; minutes and seconds may be anything.
        assertTrue(running, running.matches("21:\\d\\d:\\d\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // A minute later the text must have changed, so the timer keeps rescheduling itself.
        assertNotEquals(running, timer.getText().toString());
        // Twenty-five hours is past any time left when the hours read 21, so the timer must show
        // its expired text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25));
        assertEquals("Offer Expired!", timer.getText().toString());
    }

    @Test
    public void offlineShowsRetryThatLoadsOnceBackOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline part.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, both screens must show the no-network message and a RETRY text,
        // and must never set an adapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        android.app.Activity[] screens = new android.app.Activity[2];
        for (int i = 0; i < 2; i++) {
            Class<? extends android.app.Activity> type = i == 0 ? MainActivity.class : OfferNotificationActivity.class;
            android.app.Activity screen = launch(type, null);
            String noNetwork = screen.getString(R.string.no_network);
            // The message is searched among the visible texts of the whole window, wherever the
            // screen puts it.
            waitUntil(() -> texts(screen.getWindow().getDecorView()).contains(noNetwork));
            assertTrue(texts(screen.getWindow().getDecorView()).contains("RETRY"));
            assertNull(((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter());
            screens[i] = screen;
        }

        // Back online; RETRY is clicked on each screen kept from the first loop.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        for (android.app.Activity screen : screens) {
            TextView retry = findText(screen.findViewById(R.id.coordinate_layout), "RETRY");
            retry.performClick();
            loadedList(screen);
            // Once the list has loaded, the retry text is GONE.
            assertEquals(View.GONE, retry.getVisibility());
        }
    }

    static TextView findText(View root, String text) {
        // Depth first, the first exact match wins; unlike texts, it also searches hidden views,
        // and it gives null if nothing matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void offersOpenFromMenuAndHeaderAndListDiscounts() {
        MainActivity home = launch(MainActivity.class, null);
        RecyclerView homeList = loadedList(home);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_offers));
        assertEquals(OfferNotificationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The header's buy button opens the offers screen as well, not a purchase.
        itemView(homeList, 0).findViewById(R.id.btn_buy).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(OfferNotificationActivity.class.getName(), opened.getComponent().getClassName());

        OfferNotificationActivity offers = launch(OfferNotificationActivity.class, opened);
        RecyclerView list = loadedList(offers);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = itemView(list, 0);
        assertTrue(texts(first), texts(first).contains("25% Off\n25 CR.\nRs. 1999\nRs. 1499\n"));
        TextView price = first.findViewById(R.id.tv_price);
        // The old price is struck through by the paint flag, next to the discounted price.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        offers.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(offers.isFinishing());
    }

    @Test
    public void choosingPackageGoesToBuyWhenLoggedInElseToLogin() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        RecyclerView list = loadedList(home);
        // No user is logged in here, so choosing the package at position 2 asks for login first.
        itemView(list, 2).findViewById(R.id.btn_buy).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login is started for a result with request code 2, and the chosen package's extras
        // travel with it.
        assertEquals(2, login.requestCode);
        assertEquals("5", login.intent.getStringExtra("no_of_chips"));
        assertEquals("449", login.intent.getStringExtra("price"));
        assertEquals("1", login.intent.getStringExtra("stock"));

        logInNewUser();
        OfferNotificationActivity offers = launch(OfferNotificationActivity.class, null);
        RecyclerView offerList = loadedList(offers);
        // Now logged in, an offer's thumbnail goes straight to BuyChips; the second offer is out
        // of stock, so its stock extra is "0".
        itemView(offerList, 1).findViewById(R.id.img_thumbnail).performClick();
        Intent buy = shadowOf(offers).getNextStartedActivity();
        assertEquals(BuyChips.class.getName(), buy.getComponent().getClassName());
        assertEquals("50", buy.getStringExtra("no_of_chips"));
        assertEquals("3199", buy.getStringExtra("price"));
        assertEquals("0", buy.getStringExtra("stock"));
    }
}
