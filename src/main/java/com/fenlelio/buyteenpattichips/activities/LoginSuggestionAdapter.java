/*
 * Adapter for the address autocomplete field. getCount and getItem both read the suggestions list,
 * which LoginSuggestionFilter replaces after each lookup, rather than ArrayAdapter's own items.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

class LoginSuggestionAdapter extends ArrayAdapter implements Filterable {
    final LoginActivity activity;
    /**
     * Set only by LoginSuggestionFilter.publishResults, on the UI thread.
     */
    ArrayList suggestions;

    public LoginSuggestionAdapter( LoginActivity loginActivity,  Context context, int i) {
        super(context, i);
        this.activity = loginActivity;
    }

    public String getSuggestion(int i) {
        return (String) this.suggestions.get(i);
    }

    @Override
    public int getCount() {
        return this.suggestions.size();
    }

    @Override
    public Filter getFilter() {
        return new LoginSuggestionFilter(this);
    }

    @Override
    public Object getItem( int i) {
        return getSuggestion(i);
    }
}
