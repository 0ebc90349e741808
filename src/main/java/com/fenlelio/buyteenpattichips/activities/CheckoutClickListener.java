package com.fenlelio.buyteenpattichips.activities;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelio.buyteenpattichips.R;

/**
 * Checkout button. The terms box must be ticked and a connection present before an order is
 * placed.
 */
class CheckoutClickListener implements View.OnClickListener {
    final BuyChips chips;
    final CheckBox checkBox;

    CheckoutClickListener( BuyChips buyChips,  CheckBox checkBox) {
        this.chips = buyChips;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick( View view) {
        // Without a checkbox the click does nothing.
        if (this.checkBox != null) {
            if (this.checkBox.isChecked()) {
                if (this.chips.connectionDetector.isConnectingToInternet()) {
                    // Set before the call because placeOrder reads the status from this field.
                    this.chips.paymentStatus = "pending";
                    StringBuilder details = this.chips.buildOrderDetails();
                    this.chips.placeOrder(this.chips.paymentStatus, this.chips.price, this.chips.type, this.chips.stock, String.valueOf(details), this.chips.getResources().getString(R.string.key));
                    return;
                }

                // No connection. The colours below match those used in PaymentCallback.
                Snackbar snackbar = Snackbar.a(view, R.string.somethingWrongText, 0);
                View snackbarView = snackbar.a();
                snackbarView.setBackgroundColor(-12303292);
                ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(-256);
                snackbar.b();
                return;
            }
            // The box is not ticked, so a reminder about the terms is shown instead of ordering.
            Toast.makeText(this.chips, R.string.acion_terms, Toast.LENGTH_LONG).show();
        }
    }
}
