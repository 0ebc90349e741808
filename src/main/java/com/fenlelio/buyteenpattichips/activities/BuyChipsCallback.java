package com.fenlelio.buyteenpattichips.activities;

import android.widget.Toast;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;

/**
 * Handles the order request. Price, type, stock and pn are fixed when the request starts.
 */
class BuyChipsCallback implements ResultCallback {
    final BuyChips chips;
    final String pn;
    final String price;
    final String stock;
    final String type;

    BuyChipsCallback( BuyChips buyChips,  String price,  String type,  String stock,  String pn) {
        this.chips = buyChips;
        this.price = price;
        this.type = type;
        this.stock = stock;
        this.pn = pn;
    }

    @Override
    public void onSuccess(String s) {
        // An empty response counts as a failure, so showPendingStatus is not called.
        if (s.equals("")) {
            Toast.makeText(this.chips, this.chips.getResources().getString(R.string.somethingWrongText), Toast.LENGTH_SHORT).show();
            return;
        }
        this.chips.showPendingStatus(s, this.price, this.type, this.stock, this.pn);
    }

    @Override
    public void onError(String str) {
        // The error text and the generic message are joined with a space.
        Toast.makeText(this.chips, str + " " + this.chips.getResources().getString(R.string.somethingWrongText), Toast.LENGTH_SHORT).show();
    }
}
