/*
 * Holds the views of one card in the home grid, looked up once from the grid_adapter_card layout
 * when the holder is created, plus the owning HomeAdapter.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.R;

class CardViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView price;
    TextView chips;
    View buyButton;
    final HomeAdapter home;

    public CardViewHolder(HomeAdapter homeAdapter, View view) {
        super(view);
        home = homeAdapter;
        image = (ImageView) view.findViewById(R.id.img_thumbnail);
        price = (TextView) view.findViewById(R.id.tv_price);
        chips = (TextView) view.findViewById(R.id.tv_chips);
        buyButton = view.findViewById(R.id.btn_buy);
    }
}
