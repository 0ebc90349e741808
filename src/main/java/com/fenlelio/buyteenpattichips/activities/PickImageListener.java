package com.fenlelio.buyteenpattichips.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Gallery choice in the image dialog.
 */
class PickImageListener implements DialogInterface.OnClickListener {
    final BuyChips chips;

    PickImageListener( BuyChips buyChips) {
        this.chips = buyChips;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i) {
        this.chips.imageIntent = new Intent(Intent.ACTION_PICK, null);
        this.chips.imageIntent.setType("image/*");
        this.chips.imageIntent.putExtra("return-data", true);
        // Request code 1 lets the result handler tell a picked image from a camera capture (0).
        this.chips.startActivityForResult(this.chips.imageIntent, 1);
    }
}
