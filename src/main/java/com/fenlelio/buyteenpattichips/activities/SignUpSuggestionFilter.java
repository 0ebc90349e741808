package com.fenlelio.buyteenpattichips.activities;

import android.widget.Filter;

/**
 * Fills the adapter from LoginActivity.fetchPlacePredictions for the typed text.
 */
class SignUpSuggestionFilter extends Filter {
    final SignUpSuggestionAdapter adapter;

    SignUpSuggestionFilter( SignUpSuggestionAdapter signUpSuggestionAdapter) {
        this.adapter = signUpSuggestionAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        // With null text the results stay empty (count 0) and the adapter keeps its previous list.
        if (charSequence != null) {
            this.adapter.suggestions = LoginActivity.fetchPlacePredictions(charSequence.toString());
            results.values = this.adapter.suggestions;
            results.count = this.adapter.suggestions.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // No results invalidate the list, which hides the dropdown; otherwise it refreshes.
        if (filterResults == null || filterResults.count <= 0) {
            this.adapter.notifyDataSetInvalidated();
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }
}
