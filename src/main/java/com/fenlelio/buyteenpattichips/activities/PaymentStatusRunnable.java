/*
 * Runnable whose only job is to call PaymentStatusActivity.refreshStatus, so the refresh can be
 * posted or scheduled.
 */
package com.fenlelio.buyteenpattichips.activities;

class PaymentStatusRunnable implements Runnable {
    final PaymentStatusActivity activity;

    PaymentStatusRunnable(PaymentStatusActivity paymentStatusActivity) {
        this.activity = paymentStatusActivity;
    }

    @Override
    public void run() {
        this.activity.refreshStatus();
    }
}
