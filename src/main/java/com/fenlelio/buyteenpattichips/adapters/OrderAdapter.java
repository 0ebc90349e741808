/*
 * Shows orders, one row per OfferItem: order number, status, credit text, a currency-tagged price
 * rounded to two places, and the date text before the first comma. The no-argument constructor
 * leaves the list null, which makes the adapter empty.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.fragments.OrderListFragment;
import com.fenlelio.buyteenpattichips.models.OfferItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {

    private List<OfferItem> orders;
    private OrderListFragment screen;
    private Intent intent=null;

    public OrderAdapter() {
    }

    public OrderAdapter(OrderListFragment screen, List<OfferItem> orders) {
        this.orders = orders;
        this.screen = screen;
    }

    public static float roundFloat(float f, int places) {
        // Going through Float.toString rounds the float's shortest decimal form rather than its
        // binary value, e.g. 2.345f becomes "2.345" and rounds HALF_UP to 2.35.
        return new BigDecimal(Float.toString(f)).setScale(places, RoundingMode.HALF_UP).floatValue();
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OrderViewHolder) holder, position);
    }

    public void bindViewHolder(OrderViewHolder holder, int i) {
        OfferItem item = orders.get(i);
        String paymentMethod = item.getPaymentMethod();
        // Only the literal Manual is shown as is; any other value gets a CR. suffix, e.g. 500
        // becomes 500 CR.
        String credit = !item.getChips().equals("Manual") ? item.getChips() + " CR." : item.getChips();
        String bearerPrice = String.valueOf(roundFloat(Float.parseFloat(item.getPrice()), 2));
        String price = null;

        // Any payment method other than these two leaves price null, which the TextView shows as
        // empty text.
        if (paymentMethod.equals("payumoney")) price = "INR " + bearerPrice;
        else if (paymentMethod.equals("paypal")) price = "USD " + bearerPrice;

        holder.orderNumber.setText(item.getOrderNo());
        holder.txnStatus.setText(item.getStatus());
        // Keeps the text before the first comma; a value without a comma is shown whole.
        String[] date = String.valueOf(item.getDate()).split(",");
        holder.productName.setText(credit);
        holder.productPrice.setText(price);
        holder.orderTime.setText(date[0]);
    }

    public OrderViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_order_adapter, viewGroup, false);
        return new OrderViewHolder(this, view);
    }
}
