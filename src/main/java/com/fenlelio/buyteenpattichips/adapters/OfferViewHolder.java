/*
 * Holds the views of one offer card from grid_adapter_offer and starts a blinking effect on the
 * discount label as soon as the holder is created.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.R;

class OfferViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView price;
    public TextView chips, discountPrice, offPercent;
    public View buyButton;
    final OfferAdapter adapter;

    public OfferViewHolder(OfferAdapter offerAdapter, View view) {
        super(view);
        adapter = offerAdapter;
        image = (ImageView) view.findViewById(R.id.img_thumbnail);
        price = (TextView) view.findViewById(R.id.tv_price);
        chips = (TextView) view.findViewById(R.id.tv_chips);
        discountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
        offPercent = (TextView) view.findViewById(R.id.tv_off);
        buyButton = view.findViewById(R.id.btn_buy);
        // Alpha runs from 0 to 1 over 1000 ms after a 50 ms offset, then reverses and repeats
        // forever, so the label keeps fading in and out. It starts once per holder, not once per
        // bind.
        Animation blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(1000);
        blinkAnimation.setStartOffset(50);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        offPercent.startAnimation(blinkAnimation);
    }
}
