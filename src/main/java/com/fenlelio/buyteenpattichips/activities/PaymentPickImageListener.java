/*
 * Gallery choice in the payment image dialog: it builds an ACTION_PICK intent limited to image
 * types, keeps it in PaymentStatusActivity.imageIntent and starts it with request code 1, while
 * the camera choice uses 0.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.content.DialogInterface;
import android.content.Intent;

class PaymentPickImageListener implements DialogInterface.OnClickListener {
    final PaymentStatusActivity activity;

    PaymentPickImageListener( PaymentStatusActivity paymentStatusActivity) {
        this.activity = paymentStatusActivity;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i) {
        this.activity.imageIntent = new Intent(Intent.ACTION_PICK, null);
        this.activity.imageIntent.setType("image/*");
        this.activity.imageIntent.putExtra("return-data", true);
        this.activity.startActivityForResult(this.activity.imageIntent, 1);
    }
}
