/*
 * Click handler with no logic of its own; every click calls PaymentStatusActivity.onActionClick.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.view.View;

class PaymentClickListener implements View.OnClickListener {
    final PaymentStatusActivity activity;

    PaymentClickListener( PaymentStatusActivity paymentStatusActivity) {
        this.activity = paymentStatusActivity;
    }

    @Override
    public void onClick( View view) {
        this.activity.onActionClick();
    }
}
