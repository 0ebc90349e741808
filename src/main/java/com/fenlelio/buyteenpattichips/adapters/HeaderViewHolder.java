/*
 * Holds the views of the home list's header row from header_item: the buy button, timer text, chip
 * count and discounted price. HomeAdapter fills them, and OfferCountDownTimer rewrites the timer
 * text.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.R;

class HeaderViewHolder extends RecyclerView.ViewHolder {

    final HomeAdapter home;
    View buyButton;
    TextView timerText;
    TextView chips;
    TextView discountPrice;

    public HeaderViewHolder(HomeAdapter homeAdapter, View view) {
        super(view);
        home = homeAdapter;
        buyButton = view.findViewById(R.id.btn_buy);
        timerText = (TextView) view.findViewById(R.id.tv_timer);
        chips = (TextView) view.findViewById(R.id.tv_chips);
        discountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
    }
}
