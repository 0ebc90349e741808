/*
 * Handles the checkout button. It goes on only if the terms box is ticked and the network checker
 * reports a connection. It then marks the order pending and sends it through
 * BuyChips.sendOrderLater with a newly generated order code. Otherwise it tells the user why: a
 * toast asking them to accept the terms, or a styled snackbar when offline.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelio.buyteenpattichips.R;

class CheckoutClickListener implements View.OnClickListener {
    final BuyChips chips;
    final CheckBox checkBox;

    CheckoutClickListener( BuyChips buyChips,  CheckBox checkBox) {
        this.chips = buyChips;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick( View view) {
        // If the check box is null, the click does nothing.
        if (this.checkBox != null) {
            if (this.checkBox.isChecked()) {
                if (this.chips.networkChecker.isConnected()) {
                    // Set before the call because showPendingStatus reads the status from this field.
                    this.chips.transactionStatus = "pending";
                    StringBuilder orderCode = this.chips.generateOrderCode();
                    // The order code is built before the send and passed as a string; the key
                    // comes from the app's string resources.
                    this.chips.sendOrderLater(this.chips.transactionStatus, this.chips.noOfChips, this.chips.price, this.chips.userId, String.valueOf(orderCode), this.chips.getResources().getString(R.string.key));
                    return;
                }

                Snackbar snackbar = Snackbar.make(view, R.string.somethingWrongText, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(Color.DKGRAY);
                ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.YELLOW);
                snackbar.show();
                return;
            }
            Toast.makeText(this.chips, R.string.acion_terms, Toast.LENGTH_LONG).show();
        }
    }
}
