/*
 * Adapter for the sign-up address autocomplete. getCount and getItem read the suggestions list
 * that SignUpSuggestionFilter installs after each lookup, not ArrayAdapter's own item storage.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

class SignUpSuggestionAdapter extends ArrayAdapter implements Filterable {
    final SignUpActivity activity;
    /**
     * Replaced as a whole by SignUpSuggestionFilter.publishResults on the UI thread; it is never
     * changed in place here.
     */
    ArrayList suggestions;

    public SignUpSuggestionAdapter( SignUpActivity signUpActivity,  Context context, int i) {
        super(context, i);
        this.activity = signUpActivity;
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
        return new SignUpSuggestionFilter(this);
    }

    @Override
    public Object getItem( int i) {
        return getSuggestion(i);
    }
}
