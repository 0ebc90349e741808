/*
 * Handles taps on an offer card by taking the offer at the holder's current position, with no
 * header offset. It sends the offer's chips, discounted price and stock to BuyChips when the
 * session is logged in and isCheckR holds. Otherwise it sends them to LoginActivity, started for a
 * result with request code 2.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlelio.buyteenpattichips.activities.BuyChips;
import com.fenlelio.buyteenpattichips.activities.LoginActivity;
import com.fenlelio.buyteenpattichips.models.OfferItem;

class OfferClickListener implements View.OnClickListener {
    final OfferAdapter adapter;

    OfferClickListener(OfferAdapter offerAdapter) {
        adapter = offerAdapter;
    }

    @Override
    public void onClick(View view) {
        int position = ((RecyclerView.ViewHolder) view.getTag()).getAdapterPosition();
        OfferItem offer = adapter.offers.get(position);
        String no_of_chips = offer.getChips();
        // The discounted price, not the original one, is passed on under the price key.
        String price = offer.getDiscountPrice();
        String stock = offer.getStock();
        Intent buy = new Intent(adapter.context, BuyChips.class),
                login = new Intent(adapter.context, LoginActivity.class);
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
