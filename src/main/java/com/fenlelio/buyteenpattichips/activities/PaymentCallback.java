/*
 * Receives the payment status reply for PaymentStatusActivity. A non-empty reply goes to
 * handlePaymentResponse; otherwise a long snackbar in the given container reports the failure.
 * Both failure paths style the snackbar the same way, dark gray with yellow text, by looking up
 * the library's snackbar_text view.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;

class PaymentCallback implements ResultCallback {
    final PaymentStatusActivity activity;
    /**
     * The view the snackbars attach to; Snackbar.make searches up from it for a suitable parent.
     */
    final ViewGroup container;

    PaymentCallback( PaymentStatusActivity paymentStatusActivity,  ViewGroup viewGroup) {
        this.activity = paymentStatusActivity;
        this.container = viewGroup;
    }

    @Override
    public void onSuccess(String s) {
        if (s.equals("")) {
            String message = this.activity.getResources().getString(R.string.somethingWrongText);
            Snackbar snackbar = Snackbar.make(this.container, message, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.DKGRAY);
            ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.YELLOW);
            snackbar.show();
            return;
        }
        this.activity.handlePaymentResponse(s);
    }

    @Override
    public void onError(String str) {
        // The error text and the message are joined with no space between them.
        Snackbar snackbar = Snackbar.make(this.container, str + this.activity.getResources().getString(R.string.somethingWrongText), Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.DKGRAY);
        ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
