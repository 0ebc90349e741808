/*
 * Receives the result of the order request that carries the payment image. A non-empty reply goes
 * to BuyChips.showPaymentStatus together with the transaction id, price, chip count, email and
 * user id. An empty reply or an error only shows a short toast, so the payment status screen is
 * not opened.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.widget.Toast;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;

/**
 * Handles the order request that also sends the payment image and transaction details.
 */
class BuyChipsFullCallback implements ResultCallback {
    /**
     * The activity whose fields and methods this callback uses; it is also the context for the
     * toasts.
     */
    final BuyChips chips;
    final String email;
    final String userId;
    final String txnId;
    final String noOfChips;
    final String price;

    BuyChipsFullCallback( BuyChips buyChips,  String txnId,  String price,  String noOfChips,  String email,  String userId) {
        this.chips = buyChips;
        this.txnId = txnId;
        this.price = price;
        this.noOfChips = noOfChips;
        this.email = email;
        this.userId = userId;
    }

    @Override
    public void onSuccess(String s) {
        if (s.equals("")) {
            Toast.makeText(this.chips, this.chips.getResources().getString(R.string.somethingWrongText), Toast.LENGTH_SHORT).show();
            return;
        }
        // userName is read now, not at construction.
        this.chips.showPaymentStatus(s, this.txnId, this.price, this.noOfChips, this.chips.userName, this.email, this.userId);
    }

    @Override
    public void onError(String str) {
        Toast.makeText(this.chips, str + " " + this.chips.getResources().getString(R.string.somethingWrongText), Toast.LENGTH_SHORT).show();
    }
}
