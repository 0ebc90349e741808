/*
 * Shows the store's chip packages in a three-column grid and hosts the menu that opens offers,
 * login, share, the order enquiry page and four toggled fragments. onCreate builds the views,
 * creates the session and network checker, then calls refreshContent, which either posts to the
 * packages endpoint or reveals a retry view. A parsed response becomes two OfferItem lists handed
 * together to HomeAdapter. The session decides whether the notification service starts, which
 * account title shows, and whether account and order screens open. Login is requested with code 2,
 * which onActivityResult matches to relabel the account item; onDestroy stops the service and
 * wipes the cache directory.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.ServerRequester;
import com.fenlelio.buyteenpattichips.adapters.HomeAdapter;
import com.fenlelio.buyteenpattichips.session.SessionManager;
import com.fenlelio.buyteenpattichips.fragments.MyAccountFragment;
import com.fenlelio.buyteenpattichips.fragments.OrderListFragment;
import com.fenlelio.buyteenpattichips.fragments.TermsFragment;
import com.fenlelio.buyteenpattichips.fragments.TestimonialFragment;
import com.fenlelio.buyteenpattichips.models.OfferItem;
import com.fenlelio.buyteenpattichips.network.NetworkChecker;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;
import com.fenlelio.buyteenpattichips.interfaces.NotificationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity {

    /**
     * Epoch milliseconds of the previous back press; zero until the first one, so the first press
     * never exits.
     */
    private long lastBackPressTime;
    /**
     * Created in onCreate and read by the menu, result and item handlers, so none of them may run
     * before onCreate.
     */
    private SessionManager session;

    /**
     * Swapped onto the account menu item by login state in onPrepareOptionsMenu and
     * onActivityResult.
     */
    private String loginTitle = "Login";
    private String accountTitle = "My Account";

    private CoordinatorLayout coordinatorLayout;
    /**
     * Set each time onPrepareOptionsMenu inflates the menu; null until then, which
     * onActivityResult checks before touching it.
     */
    private MenuItem accountMenuItem;

    private String uploadTag = "upload";

    // Recyclerview
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    /**
     * Built in code in onCreate and added to the main layout, hidden unless refreshContent finds
     * no connection.
     */
    TextView retryView;
    NetworkChecker networkChecker;

    // Packages
    private List<OfferItem> resultList;
    /**
     * Both lists are replaced with new instances on each parse and passed together to HomeAdapter:
     * offerPackages from "offer_packages", resultList from "result".
     */
    private List<OfferItem> offerPackages;

    /**
     * Deletes the app cache directory and everything in it; called from onDestroy. Any exception,
     * including one from deleteRecursive, is swallowed here.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();

            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        } catch (Exception e) {
            // Cache cleanup is best effort.
        }
    }

    /**
     * Parses the packages response and shows the packages in the list.
     */
    void loadPackages(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);

            for (int i = 0; i < jsonObject.length(); i++) {

                // Both arrays are required: getJSONArray throws JSONException if either key is
                // missing, and the catch below then shows the error message without touching the
                // current adapter.
                JSONArray offerArray = jsonObject.getJSONArray("offer_packages");
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                resultList = new ArrayList<OfferItem>();
                offerPackages = new ArrayList<OfferItem>();

                for (int j = 0; j < offerArray.length(); j++) {

                    JSONObject jsonObjects = offerArray.getJSONObject(j);

                    // Offer rows use the offer-specific setters. price, chips, stock and
                    // discount_price are read with optString, which does not throw on a missing
                    // key, but discount and the two offer times use getString, so one entry
                    // lacking any of them aborts the whole parse.
                    OfferItem rowItem = new OfferItem();
                    rowItem.setOfferPrice(jsonObjects.optString("price"));
                    rowItem.setOfferChips(jsonObjects.optString("chips"));
                    rowItem.setOfferStock(jsonObjects.optString("stock"));
                    rowItem.setDiscountPrice(jsonObjects.optString("discount_price"));
                    rowItem.setDiscount(jsonObjects.getString("discount"));
                    rowItem.setStartOfferTime(jsonObjects.getString("start_offer_time"));
                    rowItem.setStopOfferTime(jsonObjects.getString("stop_offer_time"));
                    offerPackages.add(rowItem);

                }

                // Regular packages fill only the plain price, chips and stock setters, each via
                // optString, so a partial entry still produces a row.
                for (int j = 0; j < jsonArray.length(); j++) {

                    OfferItem rowItem = new OfferItem();
                    JSONObject jsonObjects = jsonArray.getJSONObject(j);
                    rowItem.setPrice(jsonObjects.optString("price"));
                    rowItem.setChips(jsonObjects.optString("chips"));
                    rowItem.setStock(jsonObjects.optString("stock"));
                    resultList.add(rowItem);

                }
                // A fresh adapter replaces the old one after both lists are built, so the grid
                // shows only this response's data.
                adapter = new HomeAdapter(MainActivity.this, resultList, offerPackages);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
         } catch (JSONException e) {
            e.printStackTrace();
            AppDataCleaner.showMessage(coordinatorLayout, getResources().getString(R.string.somethingWrongText));
        }
    }

    /**
     * Deletes a file or a directory with all its content.
     *
     * @param fileOrDirectory path to directory.
     * @return true if successfully deleted otherwise false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        // Depth-first: children are deleted before their parent because File.delete fails on a
        // non-empty directory. For a dir holding a.txt and sub/b.txt the order is a.txt, b.txt,
        // sub, dir; if b.txt fails, false is returned at once and sub and dir stay in place.
        boolean isDeleted = false;

        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();

            for (int i = 0; i < children.length; i++) {
                isDeleted = deleteRecursive(new File(fileOrDirectory, children[i]));

                if (!isDeleted) return isDeleted;
            }
        }

        // Reached for plain files, and for directories once every child is gone; this delete's
        // result is what the caller sees.
        isDeleted = fileOrDirectory.delete();
        return isDeleted;
    }

    /**
     * Show or remove the my account Fragment in the same activity.
     */
    private void showAccountFragment(Fragment fragment) {
        // Tag "tag1" identifies the account fragment, so a second menu tap finds it and removes it
        // instead of adding another. replace drops any other fragment in the coordinate_layout
        // container, so only one of the four tagged screens is shown at a time.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment myAccountFragment = manager.findFragmentByTag("tag1");

        if (myAccountFragment == null) {
            transaction.replace(R.id.coordinate_layout, new MyAccountFragment(), "tag1");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } else {
            transaction.remove(myAccountFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }
        transaction.commit();
    }

    /**
     * Show or remove the terms & Conditions Fragment in the same activity.
     */
    private void showTermsFragment(Fragment fragment) {
        // Same toggle as the account screen, keyed by "tag3".
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment termsFragment = manager.findFragmentByTag("tag3");

        if (termsFragment == null) {
            transaction.replace(R.id.coordinate_layout, new TermsFragment(), "tag3");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } else {
            transaction.remove(termsFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }
        transaction.commit();
    }

    /**
     * Show or remove the testimonial Fragment in the same activity.
     */
    private void showTestimonialFragment(Fragment fragment) {
        // Same toggle as the account screen, keyed by "tag4".
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment testimonialFragment = manager.findFragmentByTag("tag4");

        if (testimonialFragment == null) {
            transaction.replace(R.id.coordinate_layout, new TestimonialFragment(), "tag4");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } else {
            transaction.remove(testimonialFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }
        transaction.commit();
    }

    /**
     * Fetch Chips Packages.
     */
    private void fetchPackages() {
        // The request body is an empty JSON object; a loading text goes to ServerRequester, and
        // the response is handed to MainCallback, which holds this activity.
        HashMap<String, String> params = new HashMap<String, String>();
        ServerRequester requester = new ServerRequester();
        requester.sendRequest(this, getResources().getString(R.string.loading), Request.Method.POST,
                "http://store.example/api_user_info/api/v1/packages", new JSONObject(params),
                new MainCallback(MainActivity.this));
    }

    /**
     * Open Offer Packages .
     */
    private void openOffers() {
        // Offers open in their own activity rather than a fragment in this layout.
        Intent offerIntent = new Intent(this, OfferNotificationActivity.class);
        startActivity(offerIntent);
    }

    /**
     * Show or remove the Order Fragment.
     *
     * @param fragment not used; a new order Fragment is shown.
     */
    public void showOrderFragment(Fragment fragment) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Keyed by "tag2"; a tap while the order list is showing removes it.
        Fragment orderFragment = manager.findFragmentByTag("tag2");

        if (orderFragment == null) {
            transaction.replace(R.id.coordinate_layout, new OrderListFragment(), "tag2");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } else {
            transaction.remove(orderFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }

        transaction.commit();
    }

    /**
     * Refresh RecyclerView content.
     */
    public void refreshContent() {

        // Each call re-checks connectivity: when online the retry view is hidden before the
        // request; when offline the no-network message shows and the retry view is revealed with a
        // MainClickListener bound to this activity.
        if (networkChecker.isConnected()) {
            retryView.setVisibility(View.GONE);
            fetchPackages();
        } else {
            AppDataCleaner.showNoNetwork(coordinatorLayout, this);
            retryView.setVisibility(View.VISIBLE);
            retryView.setOnClickListener(new MainClickListener(this));
        }
    }

    /**
     * Opens Order enquiry link by user.
     */
    public void openOrderCodePage() {
        // Hands the order code page URL to whichever app handles ACTION_VIEW for it.
        Intent codeIntent = new Intent(Intent.ACTION_VIEW);
        codeIntent.setData(Uri.parse("http://www.store.example/order_code.php"));
        startActivity(codeIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a logged-in session relabels the item, and only for request code 2, the code used
        // when the account item launches LoginActivity; other results leave the menu unchanged.
        if (session.isLoggedIn()) {

            if (requestCode == 2 && accountMenuItem != null) {
                accountMenuItem.setTitle(accountTitle);
                accountMenuItem.setIcon(R.drawable.ic_account);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Exit needs two presses within 2000 ms. Example: a press at 10000 shows the hint and
        // stores 10000; a press at 11500 passes since 12000 > 11500, while one at 12500 shows the
        // hint again. The time is stored after either branch.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            moveTaskToBack(true);
        } else {
            AppDataCleaner.showMessage(coordinatorLayout, getResources().getString(R.string.press_back));
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar, main layout and grid below are looked up in this layout, so it must be set
        // first.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        networkChecker = new NetworkChecker(this);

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
        // Added to the CoordinatorLayout centred and then hidden, so refreshContent only toggles
        // its visibility.
        coordinatorLayout.addView(retryView);
        retryView.setVisibility(View.GONE);

        session = new SessionManager(getApplicationContext());

        // The notification service starts only for a logged-in user; onDestroy stops it either
        // way.
        if (session.isLoggedIn()) {
            startService(new Intent(MainActivity.this, NotificationListener.class));
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Three spans per row, with per-position span sizes supplied by MainSpanSizeLookup.
        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new MainSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        // Called last because it needs networkChecker, retryView and the RecyclerView set above.
        refreshContent();
    }

    @Override
    public void onDestroy() {
        // Stops the service started in onCreate and deletes the cache directory before the
        // superclass teardown.
        MainActivity.this.stopService(new Intent(MainActivity.this, NotificationListener.class));
        clearCache(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_offers:
                openOffers();
                return true;

            // Logged-in users toggle the account fragment; others get LoginActivity with request
            // code 2, which onActivityResult matches.
            case R.id.action_myaccount:
                MyAccountFragment accountFragment = new MyAccountFragment();

                if (session.isLoggedIn()) {
                    showAccountFragment(accountFragment);
                } else {
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivityForResult(loginIntent, 2);
                }
                return true;

            // Orders need a session; without one only a login-required message is shown.
            case R.id.action_myorder:
                OrderListFragment orderListFragment = new OrderListFragment();

                if (session.isLoggedIn()) {
                    showOrderFragment(orderListFragment);
                } else {
                    AppDataCleaner.showLoginRequired(coordinatorLayout);
                }
                return true;

            // Sends plain text with ACTION_SEND to an app that accepts text/plain.
            case R.id.action_share:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.fenlelio.buyteenpattichips");
                share.setType("text/plain");
                startActivity(share);
                return true;

            case R.id.action_enquiry:
                openOrderCodePage();
                return true;

            // Terms and testimonials open regardless of login state.
            case R.id.action_term_condition:
                TermsFragment termsFragment = new TermsFragment();
                showTermsFragment(termsFragment);
                return true;

            case R.id.action_testimonial:
                TestimonialFragment testimonialFragment = new TestimonialFragment();
                showTestimonialFragment(testimonialFragment);
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating keeps repeated calls from stacking duplicate items, and the
        // lookup refreshes accountMenuItem each time.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        accountMenuItem = menu.findItem(R.id.action_myaccount);

        if (session.isLoggedIn()) {
            accountMenuItem.setTitle(accountTitle);
            accountMenuItem.setIcon(R.drawable.ic_account);
        } else {
            accountMenuItem.setTitle(loginTitle);
            accountMenuItem.setIcon(R.drawable.ic_login);
        }
        return true;
    }
}
