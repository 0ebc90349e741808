/*
 * Receives the outcome of the order request and decides what the user sees. Errors and empty
 * replies show a long dark-grey snackbar with yellow text on the view group passed in. Any other
 * reply goes to OrderListFragment.showOrders for parsing.
 */
package com.fenlelio.buyteenpattichips.fragments;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.interfaces.ResultCallback;

class OrderResultHandler implements ResultCallback {
    final OrderListFragment orderFragment;
    final ViewGroup rootView;

    OrderResultHandler(OrderListFragment orderFragment,ViewGroup rootView){
        super();
        this.orderFragment= orderFragment;
        this.rootView= rootView;
    }

    @Override
    public void onError(String result) {
        // The server's error text is joined directly to the generic message, with nothing between
        // them.
        String message = result + orderFragment.getResources().getString(R.string.somethingWrongText);
        Snackbar snackbar = Snackbar
                .make(rootView, message, Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        snackView.setBackgroundColor(Color.DKGRAY);
        TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public void onSuccess(String result) {
        // An empty body counts as a failure, because showOrders could not parse it as a JSON
        // object.
        if (result.equals("")) {
            String msg = orderFragment.getResources().getString(R.string.somethingWrongText);
            Snackbar snackbar = Snackbar
                    .make(rootView, msg, Snackbar.LENGTH_LONG);
            View snackBar = snackbar.getView();
            snackBar.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) snackBar.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {
            orderFragment.showOrders(result);
        }
    }
}
