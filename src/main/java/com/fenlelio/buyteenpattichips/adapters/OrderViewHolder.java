/*
 * Holds the five text views of one order row, looked up once from my_order_adapter when the holder
 * is created, and keeps the owning OrderAdapter, whose bindViewHolder fills them for each order.
 */
package com.fenlelio.buyteenpattichips.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.R;

class OrderViewHolder extends RecyclerView.ViewHolder {
    public TextView orderNumber;
    public TextView txnStatus;
    public TextView productName, productPrice;
    public TextView orderTime;
    final OrderAdapter adapter;

    public OrderViewHolder(OrderAdapter orderAdapter, View view) {
        super(view);
        adapter = orderAdapter;
        orderNumber = (TextView) view.findViewById(R.id.tv_order_no);
        txnStatus = (TextView) view.findViewById(R.id.tv_txn_status);
        productName = (TextView) view.findViewById(R.id.tv_pname);
        productPrice = (TextView) view.findViewById(R.id.tv_pprice);
        orderTime = (TextView) view.findViewById(R.id.tv_order_time);
    }
}
