/*
 * Shows the terms and conditions page bundled in the app's assets inside a WebView, and wires the
 * back button to TermsBackListener.
 */
package com.fenlelio.buyteenpattichips.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenlelio.buyteenpattichips.R;

public class TermsFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_term_condition, container, false);
        WebView webView= (WebView) rootView.findViewById(R.id.webView);
        webView.getSettings().setBuiltInZoomControls(true);
        // Caching is off, and the history and cache are cleared below, so each opening loads the
        // page fresh from the asset.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        // Scripts in the asset page run, and the DOM storage enabled above gives them local
        // storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Wide viewport and overview mode are off, so the page is laid out at the view's width and
        // not zoomed out to fit.
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.loadUrl("file:///android_asset/terms.html");

        View back= rootView.findViewById(R.id.btn_back);
        back.setOnClickListener(new TermsBackListener(this));

        return rootView;
    }
}
