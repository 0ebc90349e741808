/*
 * Handles taps on a home card's image or buy button by sending the card's chips, price and stock.
 * They go to BuyChips when the session is logged in and isCheckR holds. Otherwise they go to
 * LoginActivity, started for a result with request code 2 and carrying the same extras.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlelio.buyteenpattichips.activities.BuyChips;
import com.fenlelio.buyteenpattichips.activities.LoginActivity;
import com.fenlelio.buyteenpattichips.models.OfferItem;

class HomeCardClickListener implements View.OnClickListener {
    final HomeAdapter adapter;

    HomeCardClickListener(HomeAdapter homeAdapter) {
        adapter = homeAdapter;
    }

    @Override
    public void onClick(View view) {
        int position = ((RecyclerView.ViewHolder) view.getTag()).getAdapterPosition();
        // Minus one because the header occupies adapter position 0.
        OfferItem offer = adapter.cards.get(position - 1);
        String no_of_chips = offer.getChips();
        String price = offer.getPrice();
        String stock = offer.getStock();
        Intent buy = new Intent(adapter.context, BuyChips.class),
                login = new Intent(adapter.context, LoginActivity.class);
        // Both session checks must pass; failing either one routes to login.
        if (adapter.session.isLoggedIn() && adapter.session.isCheckR()) {
            buy.putExtra("no_of_chips", no_of_chips);
            buy.putExtra("price", price);
            buy.putExtra("stock", stock);
            adapter.context.startActivity(buy);
        } else {
            login.putExtra("no_of_chips", no_of_chips);
            login.putExtra("price", price);
            login.putExtra("stock", stock);

            ((Activity) adapter.context).startActivityForResult(login, 2);
        }
    }
}
