package com.fenlelio.buyteenpattichips.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Camera choice in the image dialog.
 */
class CaptureImageListener implements DialogInterface.OnClickListener {
    final BuyChips chips;

    CaptureImageListener( BuyChips buyChips) {
        this.chips = buyChips;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i) {
        this.chips.imageIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Request code 0 marks a camera result. Picking from the gallery uses 1.
        this.chips.startActivityForResult(this.chips.imageIntent, 0);
    }
}
