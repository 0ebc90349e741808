/*
 * Sets each grid cell's span count from the adapter's view type. Types 0 and 2 take three spans
 * and type 1 takes one, so three type-1 items take the same spans as one type-0 item.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.support.v7.widget.GridLayoutManager;

class MainSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MainActivity activity;

    MainSpanSizeLookup( MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public int getSpanSize(int position) {
        switch (this.activity.adapter.getItemViewType(position)) {
            case 0:
            case 2:
                return 3;
            case 1:
                return 1;
            default:
                return -1;
        }
    }
}
