/*
 * Holder for the footer row of HomeAdapter; it binds no data and only keeps the adapter.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {
    final HomeAdapter adapter;

    public FooterViewHolder(HomeAdapter homeAdapter, View view) {
        super(view);
        adapter = homeAdapter;
    }
}
