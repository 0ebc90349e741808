/*
 * Lists discounted offers, one grid card per item with no header or footer, so adapter positions
 * equal list indexes. Each bind shows the original price struck through, plus the chip count,
 * discount percentage and discounted price. It wires the image and buy button to an
 * OfferClickListener, which reads the holder's position from the view tag.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.activities.OfferNotificationActivity;
import com.fenlelio.buyteenpattichips.models.OfferItem;
import com.fenlelio.buyteenpattichips.session.SessionManager;

import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter {

    public Context context;
    final SessionManager session;
    List<OfferItem> offers;

    public OfferAdapter(OfferNotificationActivity offerNotificationActivity, List<OfferItem> offers) {
        this.offers = offers;
        this.context = offerNotificationActivity;
        session = new SessionManager(context);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return offers != null ? offers.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder creates every holder of this adapter as an
        // OfferViewHolder.
        bindViewHolder((OfferViewHolder) holder, position);
    }

    public void bindViewHolder(OfferViewHolder holder, int i) {
        if (holder instanceof OfferViewHolder) {
            OfferItem offer = offers.get(i);
            holder.price.setText("Rs. " + offer.getPrice());
            // strike through the original price
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.chips.setText(offer.getChips() + " CR.");
            holder.offPercent.setText(offer.getDiscount() + "% Off");
            holder.discountPrice.setText("Rs. " + offer.getDiscountPrice());
            // A new listener is made for each bind; it keeps only the adapter, so both views can
            // share it.
            OfferClickListener offerClickListener = new OfferClickListener(this);
            holder.image.setOnClickListener(offerClickListener);
            holder.image.setTag(holder);
            holder.buyButton.setOnClickListener(offerClickListener);
            holder.buyButton.setTag(holder);
        }
    }

    public OfferViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_adapter_offer, viewGroup, false);
        return new OfferViewHolder(this, view);
    }
}
