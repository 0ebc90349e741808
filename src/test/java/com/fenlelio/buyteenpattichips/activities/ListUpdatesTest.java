/*
 * Checks that lists keep their old contents until new data is ready. The sign-up and login address
 * adapters change their items only when their filter publishes. The home and offer screens keep
 * their adapters when a load gets an error answer.
 */
package com.fenlelio.buyteenpattichips.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.fenlelio.buyteenpattichips.AppTestSupport;
import com.fenlelio.buyteenpattichips.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListUpdatesTest extends AppTestSupport {

    static final String KANPUR = "Kanpur, Uttar Pradesh, India";
    static final String PUNE = "Pune, Maharashtra, India";

    /**
     * Filtering runs on a worker thread while the dropdown reads the list: the new suggestions
     * take its place only when they are published.
     */
    @Test
    public void addressSuggestionsChangeOnlyWhenPublished() {
        Application app = RuntimeEnvironment.getApplication();
        // Both adapters are built on the application context with a null first argument, so no
        // activity is launched for the filter checks.
        SignUpSuggestionAdapter signUp = new SignUpSuggestionAdapter(null, app, R.layout.location_list);
        // Starting from Kanpur alone makes any change to item 0 visible.
        signUp.suggestions = new ArrayList(Arrays.asList(KANPUR));
        SignUpSuggestionFilter signUpFilter = (SignUpSuggestionFilter) signUp.getFilter();
        var signUpResults = signUpFilter.performFiltering("pu");
        // Filtering has produced results, yet the adapter still serves its old list.
        assertEquals(KANPUR, signUp.getItem(0));
        signUpFilter.publishResults("pu", signUpResults);
        assertEquals(PUNE, signUp.getItem(0));

        LoginSuggestionAdapter login = new LoginSuggestionAdapter(null, app, R.layout.location_list);
        login.suggestions = new ArrayList(Arrays.asList(KANPUR));
        LoginSuggestionFilter loginFilter = (LoginSuggestionFilter) login.getFilter();
        var loginResults = loginFilter.performFiltering("pu");
        assertEquals(KANPUR, login.getItem(0));
        loginFilter.publishResults("pu", loginResults);
        assertEquals(PUNE, login.getItem(0));
    }

    @Test
    public void errorReplyKeepsPackagesAndOffersShown() {
        MainActivity home = launch(MainActivity.class, null);
        OfferNotificationActivity offers = launch(OfferNotificationActivity.class, null);
        RecyclerView homeList = home.findViewById(R.id.recycler_view);
        RecyclerView offerList = offers.findViewById(R.id.recycler_view);
        // Adapters are captured only once both first loads have set them, so the check below
        // compares against what the screens really show.
        waitUntil(() -> homeList.getAdapter() != null && offerList.getAdapter() != null);
        RecyclerView.Adapter shownPackages = homeList.getAdapter();
        RecyclerView.Adapter shownOffers = offerList.getAdapter();

        // This is the same body the shop server sends for an unknown path. assertSame then proves
        // that neither screen swapped in a new adapter.
        home.loadPackages("{\"message\":\"Not found\"}");
        offers.loadOffers("{\"message\":\"Not found\"}");
        assertSame(shownPackages, homeList.getAdapter());
        assertSame(shownOffers, offerList.getAdapter());
    }
}
