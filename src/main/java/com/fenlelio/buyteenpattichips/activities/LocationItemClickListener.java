/*
 * When a place suggestion is tapped, stores the chosen text as LoginActivity.selectedAddress and
 * writes it into the address field, which FacebookProceedListener later reads.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final FacebookProfileCallback parent;

    LocationItemClickListener( FacebookProfileCallback facebookProfileCallback) {
        this.parent = facebookProfileCallback;
    }

    @Override
    public void onItemClick( AdapterView adapterView, View view, int i, long j) {
        // getItemAtPosition goes through the adapter's getItem, which returns a suggestion string.
        this.parent.parent.activity.selectedAddress = (String) adapterView.getItemAtPosition(i);
        this.parent.parent.activity.addressField.setText(this.parent.parent.activity.selectedAddress);
    }
}
