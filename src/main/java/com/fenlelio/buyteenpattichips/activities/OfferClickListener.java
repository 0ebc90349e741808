/*
 * Click handler that reloads the offers screen through OfferNotificationActivity.refreshContent;
 * it holds nothing but the activity.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.view.View;

class OfferClickListener implements View.OnClickListener {
    final OfferNotificationActivity activity;

    OfferClickListener( OfferNotificationActivity offerNotificationActivity) {
        this.activity = offerNotificationActivity;
    }

    @Override
    public void onClick( View view) {
        this.activity.refreshContent();
    }
}
