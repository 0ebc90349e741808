/*
 * Camera choice in the payment image dialog: the capture intent is kept in
 * PaymentStatusActivity.imageIntent and started with request code 0, while
 * PaymentPickImageListener uses code 1, so the two results come back with different codes.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class PaymentCaptureImageListener implements DialogInterface.OnClickListener {
    final PaymentStatusActivity activity;

    PaymentCaptureImageListener( PaymentStatusActivity paymentStatusActivity) {
        this.activity = paymentStatusActivity;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i) {
        this.activity.imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.activity.startActivityForResult(this.activity.imageIntent, 0);
    }
}
