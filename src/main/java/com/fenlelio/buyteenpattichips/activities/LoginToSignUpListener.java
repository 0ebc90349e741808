/*
 * Switches from login to sign-up and keeps the selected package. Chip count, price and stock are
 * copied into the intent extras, and finish() removes the login screen so back does not return to
 * it.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.content.Intent;
import android.view.View;

class LoginToSignUpListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginToSignUpListener( LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick( View view) {
        Intent intent = new Intent(this.activity, SignUpActivity.class);
        intent.putExtra("no_of_chips", this.activity.noOfChips);
        intent.putExtra("price", this.activity.price);
        intent.putExtra("stock", this.activity.stock);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
