package com.fenlelio.buyteenpattichips.activities;

import android.widget.Toast;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;

/**
 * Handles the order request that also sends the payment image and pass details.
 */
class BuyChipsFullCallback implements ResultCallback {
    final BuyChips chips;
    final String passFull;
    final String passTime;
    final String price;
    final String stock;
    final String type;

    BuyChipsFullCallback( BuyChips buyChips,  String price,  String type,  String stock,  String passFull,  String passTime) {
        this.chips = buyChips;
        this.price = price;
        this.type = type;
        this.stock = stock;
        this.passFull = passFull;
        this.passTime = passTime;
    }

    @Override
    public void onSuccess(String s) {
        // An empty response counts as a failure, so nothing is submitted.
        if (s.equals("")) {
            Toast.makeText(this.chips, this.chips.getResources().getString(R.string.somethingWrongText), Toast.LENGTH_SHORT).show();
            return;
        }
        // userName is read now, not at construction.
        this.chips.showPaymentStatus(s, this.price, this.type, this.stock, this.chips.userName, this.passFull, this.passTime);
    }

    @Override
    public void onError(String str) {
        Toast.makeText(this.chips, str + " " + this.chips.getResources().getString(R.string.somethingWrongText), Toast.LENGTH_SHORT).show();
    }
}
