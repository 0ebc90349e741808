/*
 * Runs the place lookup for the typed text in performFiltering, which Filter calls off the UI
 * thread, and hands the resulting list to the adapter in publishResults.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Fills the adapter from LoginActivity.fetchPlacePredictions for the typed text.
 */
class LoginSuggestionFilter extends Filter {
    final LoginSuggestionAdapter adapter;

    LoginSuggestionFilter( LoginSuggestionAdapter loginSuggestionAdapter) {
        this.adapter = loginSuggestionAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        // A null constraint leaves values null and count 0, so publishResults keeps the old list
        // and invalidates the view.
        if (charSequence != null) {
            ArrayList suggestions = LoginActivity.fetchPlacePredictions(charSequence.toString());
            filterResults.values = suggestions;
            filterResults.count = suggestions.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The list is replaced here, on the UI thread that reads it, and not while filtering.
        if (filterResults != null && filterResults.values != null) {
            this.adapter.suggestions = (ArrayList) filterResults.values;
        }
        // A count of zero, for example an empty lookup result for the typed text, leads to
        // notifyDataSetInvalidated rather than notifyDataSetChanged.
        if (filterResults == null || filterResults.count <= 0) {
            this.adapter.notifyDataSetInvalidated();
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }
}
