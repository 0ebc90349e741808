package com.fenlelio.buyteenpattichips.activities;

import android.widget.Toast;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;

/**
 * Handles the order request. Price, chip count, user id and order code are fixed when the request
 * starts.
 */
class BuyChipsCallback implements ResultCallback {
    final BuyChips chips;
    final String orderCode;
    final String price;
    final String userId;
    final String noOfChips;

    BuyChipsCallback( BuyChips buyChips,  String price,  String noOfChips,  String userId,  String orderCode) {
        this.chips = buyChips;
        this.price = price;
        this.noOfChips = noOfChips;
        this.userId = userId;
        this.orderCode = orderCode;
    }

    @Override
    public void onSuccess(String s) {
        // An empty response counts as a failure, so showPendingStatus is not called.
        if (s.equals("")) {
            Toast.makeText(this.chips, this.chips.getResources().getString(R.string.somethingWrongText), Toast.LENGTH_SHORT).show();
            return;
        }
        this.chips.showPendingStatus(s, this.price, this.noOfChips, this.userId, this.orderCode);
    }

    @Override
    public void onError(String str) {
        // The error text and the generic message are joined with a space.
        Toast.makeText(this.chips, str + " " + this.chips.getResources().getString(R.string.somethingWrongText), Toast.LENGTH_SHORT).show();
    }
}
