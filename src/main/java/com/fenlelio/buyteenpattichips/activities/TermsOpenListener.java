/*
 * Click handler that opens TermsConditionsActivity on top of BuyChips, which keeps running so back
 * returns to it.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.content.Intent;
import android.view.View;

class TermsOpenListener implements View.OnClickListener {
    final BuyChips chips;

    TermsOpenListener( BuyChips buyChips) {
        this.chips = buyChips;
    }

    @Override
    public void onClick(View view) {
        this.chips.startActivity(new Intent(this.chips, TermsConditionsActivity.class));
    }
}
