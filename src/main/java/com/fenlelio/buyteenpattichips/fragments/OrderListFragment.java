/*
 * Shows the user's past orders in a RecyclerView. Every onResume posts the stored user id to the
 * users_order endpoint through ServerRequester. OrderResultHandler passes any non-empty reply to
 * showOrders, which parses the JSON, maps each entry to an OfferItem and installs a new
 * OrderAdapter. When the reply has no entries, showOrders shows the empty view instead. The views
 * showOrders touches are bound in onCreateView.
 */
package com.fenlelio.buyteenpattichips.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.ServerRequester;
import com.fenlelio.buyteenpattichips.adapters.OrderAdapter;
import com.fenlelio.buyteenpattichips.models.OfferItem;
import com.fenlelio.buyteenpattichips.session.SessionManager;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint's newer-API warnings for the whole class, including the warning for the
 * android.util.ArrayMap built in onResume.
 */
@SuppressLint("NewApi")
public class OrderListFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Appended to the base API URL in onResume to form the request address.
     */
    private String endpoint = "users_order";
    /**
     * Column header above the list. It is hidden only when the reply holds no orders, and this
     * class never shows it again.
     */
    private View header;

    final void showOrders(String result){
        try {
            JSONObject jObj = new JSONObject(result);
            // optJSONArray yields null when result is missing or is not an array, so that case is
            // handled like an empty list.
            JSONArray jArray = jObj.optJSONArray("result");
            if (jArray != null && jArray.length()>0) {

                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                List<OfferItem> itemArrayList = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    OfferItem item = new OfferItem();
                    // The flag arrives as text: true becomes Uploaded and false becomes Not
                    // Uploaded. Any other value, including the empty string optString gives for a
                    // missing key, is kept as it is.
                    String screenShot = obj.optString("screen_shot");
                    if (screenShot.equals("true")) {
                        screenShot = "Uploaded";
                    }
                    if (screenShot.equals("false")) {
                        screenShot = "Not Uploaded";
                    }
                    item.setScreenShot(screenShot);
                    item.setOrderNo(obj.optString("order_no"));
                    item.setChips(obj.optString("chips"));
                    item.setPrice(obj.optString("price"));
                    item.setStatus(obj.optString("status"));
                    item.setEmail(obj.optString("email"));
                    String transactionDate = obj.optString("txn_date");
                    // Reorders YYYY-MM-DD hh:mm:ss into DD-MM-YYYY, hh:mm:ss. Splitting on hyphens
                    // gives the year, the month and a day-plus-time piece, and that piece is then
                    // split on the space.
                    String[] dateParts = transactionDate.split("-");
                    // The length check stops a date with fewer than three hyphen parts from
                    // indexing past the array. Anything after a second space is dropped.
                    String[] dateTime = dateParts.length > 2 ? dateParts[2].split(" ") : new String[0];
                    // A date without its year, month, day and time parts is shown as sent.
                    if (dateTime.length > 1) {
                        String year = dateParts[0];
                        String month = dateParts[1];
                        String day = dateTime[0];
                        String time = dateTime[1];
                        transactionDate = day + "-" + month + "-" + year + ", " + time;
                    }
                    item.setDate(transactionDate);
                    item.setTxnId(obj.optString("txn_id"));
                    item.setPaymentMethod(obj.optString("payment_method"));

                    itemArrayList.add(item);
                }

                // Each reply builds a fresh adapter, so a resumed fragment replaces its list
                // rather than adding to it.
                OrderAdapter adapter = new OrderAdapter(this, itemArrayList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                header.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e1) {
            // Malformed JSON, or an array element that is not an object, ends up here and shows
            // the generic error message anchored on the list.
            e1.printStackTrace();
            AppDataCleaner.showMessage(recyclerView, getResources().getString(R.string.somethingWrongText));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_order, container, false);
        header = rootView.findViewById(R.id.header);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Button back = (Button) rootView.findViewById(R.id.btn_back);
        back.setOnClickListener(new OrderBackListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionManager sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        // uId is null when no login was saved; the value goes into the request body unchanged.
        String uId = user.get("uId");
        Map<String, String> params = new ArrayMap<>();
        params.put("uid", uId);
        JSONObject jObj = new JSONObject(params);
        // The first child of the activity's content view, which OrderResultHandler uses as the
        // snackbar anchor.
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        new ServerRequester().sendRequest(getActivity(), getResources().getString(R.string.loading), Request.Method.POST, "https://api.example/api_user_info/api/v1/" + endpoint, jObj, new OrderResultHandler(this,viewGroup));
    }
}
