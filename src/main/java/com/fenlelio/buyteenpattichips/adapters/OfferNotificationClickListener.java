/*
 * Opens OfferNotificationActivity from the home adapter's context when the header's buy button is
 * tapped; the tapped view and its tag are not read.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.content.Intent;
import android.view.View;

import com.fenlelio.buyteenpattichips.activities.OfferNotificationActivity;

class OfferNotificationClickListener implements View.OnClickListener {
    final HomeAdapter adapter;

    OfferNotificationClickListener(HomeAdapter homeAdapter) {
        adapter = homeAdapter;
    }

    @Override
    public void onClick(View view) {
        Intent offerNotify = new Intent(adapter.context, OfferNotificationActivity.class);
        adapter.context.startActivity(offerNotify);
    }
}
