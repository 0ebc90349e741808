/*
 * Shows the special-offer packages in a two-column grid on a screen with an up button. onCreate
 * reuses the main layout, adds a hidden retry view, sets up the grid and calls refreshContent,
 * which posts to the offer packages endpoint when connected or reveals the retry view otherwise.
 * The response goes to OfferCallback, and loadOffers turns its "result" array into OfferItem rows
 * for a new OfferAdapter.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.ServerRequester;
import com.fenlelio.buyteenpattichips.adapters.OfferAdapter;
import com.fenlelio.buyteenpattichips.models.OfferItem;
import com.fenlelio.buyteenpattichips.network.NetworkChecker;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class OfferNotificationActivity extends AppCompatActivity {

    // Recyclerview
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    private CoordinatorLayout coordinatorLayout;
    /**
     * Rebuilt by loadOffers on each parse before being handed to OfferAdapter.
     */
    private List<OfferItem> offers;
    TextView retryView;

    /**
     * Builds the offer list from "result". A missing "result" or "discount" throws JSONException,
     * which ends the parse and keeps the previous adapter. The optString fields never throw.
     */
    void loadOffers(String response) {

        try {

            JSONObject object = new JSONObject(response);
            JSONArray jsonArray = object.getJSONArray("result");
            offers = new ArrayList<OfferItem>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject offerObject = jsonArray.getJSONObject(i);
                OfferItem rowItem = new OfferItem();
                // Unlike the main screen, offer rows here use the plain price, chips and stock
                // setters plus the discount fields, and no offer times are read.
                rowItem.setPrice(offerObject.optString("price"));
                rowItem.setChips(offerObject.optString("chips"));
                rowItem.setStock(offerObject.optString("stock"));
                rowItem.setDiscountPrice(offerObject.optString("discount_price"));
                rowItem.setDiscount(offerObject.getString("discount"));
                offers.add(rowItem);
            }

            adapter = new OfferAdapter(this, offers);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            AppDataCleaner.showMessage(coordinatorLayout, getResources().getString(R.string.somethingWrongText));
        }
    }

    /**
     * Refresh RecyclerView content.
     */
    final void refreshContent() {
        // A new checker is created on each call. When online the retry view is hidden before
        // fetching; when offline the no-network message shows and the retry view gets an
        // OfferClickListener.
        NetworkChecker networkChecker = new NetworkChecker(this);

        if (networkChecker.isConnected()) {
            retryView.setVisibility(View.GONE);
            fetchOffers();
        } else {
            AppDataCleaner.showNoNetwork(coordinatorLayout, this);
            retryView.setVisibility(View.VISIBLE);
            retryView.setOnClickListener(new OfferClickListener(this));
        }
    }


    /**
     * Fetch Offer Packages.
     */
    private void fetchOffers() {
        // Posts an empty JSON object with a loading text; OfferCallback, which holds this
        // activity, receives the response.
        HashMap<String, String> params = new HashMap<String, String>();
        ServerRequester requester = new ServerRequester();
        requester.sendRequest(this, getResources().getString(R.string.loading), Request.Method.POST,
                "http://store.example/api_user_info/api/v1/offer_packages", new JSONObject(params),
                new OfferCallback(OfferNotificationActivity.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares activity_main with the main screen, so the same toolbar, coordinate_layout and
        // recycler_view ids are found below.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle("Special Offers");
        setSupportActionBar(toolbar);
        // Enables the up arrow whose android.R.id.home click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Main Layout.
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinate_layout);

        // Retry Text View.
        retryView = new TextView(this);
        retryView.setTextSize(20f);
        retryView.setPadding(10, 5, 10, 5);
        retryView.setText("RETRY");
        retryView.setBackground(getResources().getDrawable(R.drawable.edit_card_white));
        retryView.setTextColor(getResources().getColor(R.color.colorBlack));
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        retryView.setLayoutParams(params);
        // Centred in the CoordinatorLayout and hidden until refreshContent needs it.
        coordinatorLayout.addView(retryView);
        retryView.setVisibility(View.GONE);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two columns with no custom span lookup, so every offer takes one cell.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Runs after the views above exist because it toggles retryView and fills recyclerView.
        refreshContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // finish closes the screen; the call still falls through to super afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
