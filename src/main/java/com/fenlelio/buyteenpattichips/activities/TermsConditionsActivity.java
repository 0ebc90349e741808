/*
 * Shows the terms page from the app's bundled assets in a WebView, with an up button that closes
 * the screen. Caching is turned off and the cache and history are cleared before the load, so each
 * opening reads the asset again.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenlelio.buyteenpattichips.R;

public class TermsConditionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_terms_conditions);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        WebView webView = (WebView) this.findViewById(R.id.webView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.loadUrl("file:///android_asset/terms.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up closes the activity; the item still goes to super, and its result is returned.
        if(menuItem.getItemId()==android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
