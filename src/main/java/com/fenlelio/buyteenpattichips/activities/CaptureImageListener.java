/*
 * Camera choice in the BuyChips image dialog: it stores the capture intent in BuyChips.imageIntent
 * and starts it with request code 0, while the gallery choice uses code 1, so the two results come
 * back with different codes.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class CaptureImageListener implements DialogInterface.OnClickListener {
    final BuyChips chips;

    CaptureImageListener( BuyChips buyChips) {
        this.chips = buyChips;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i) {
        this.chips.imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.chips.startActivityForResult(this.chips.imageIntent, 0);
    }
}
