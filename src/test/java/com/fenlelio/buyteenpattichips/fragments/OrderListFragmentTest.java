/*
 * Opens My Orders for a new user, then hands OrderListFragment three orders that differ only in
 * txn_date and checks the last line of each row.
 */
package com.fenlelio.buyteenpattichips.fragments;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlelio.buyteenpattichips.AccountTest;
import com.fenlelio.buyteenpattichips.AppTestSupport;
import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest extends AppTestSupport {

    @Test
    public void ordersWithoutFullDatesShowTheDateAsSent() throws Exception {
        // A new user has no orders, which is why the visible empty view is what signals that the
        // fragment has loaded.
        logInNewUser();
        MainActivity home = launch(MainActivity.class, null);
        AccountTest.menu(home).performIdentifierAction(R.id.action_myorder, 0);
        waitUntil(() -> home.findViewById(R.id.empty_view) != null
                && home.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        OrderListFragment orders = (OrderListFragment) home.getFragmentManager().findFragmentByTag("tag2");

        JSONArray result = new JSONArray();
        // A full date and time shows as day-month-year, 16-12-2026, and a bare date shows as sent.
        // An empty date adds no line, so that row ends with the price, shown as INR 849.0.
        for (String date : new String[]{"2026-12-16 10:30:00", "2026-12-16", ""}) {
            result.put(new JSONObject().put("order_no", "1001").put("chips", "10").put("price", "849")
                    .put("status", "Pending").put("payment_method", "payumoney").put("txn_date", date));
        }
        orders.showOrders(new JSONObject().put("result", result).toString());
        RecyclerView list = home.findViewById(R.id.rv_recycler_view);
        // Rows may be laid out after showOrders returns, hence the wait for all three.
        waitUntil(() -> list.getChildCount() == 3);
        assertTrue(texts(list.getChildAt(0)).endsWith("\n16-12-2026\n"));
        assertTrue(texts(list.getChildAt(1)).endsWith("\n2026-12-16\n"));
        assertTrue(texts(list.getChildAt(2)).endsWith("\nINR 849.0\n"));
    }
}
