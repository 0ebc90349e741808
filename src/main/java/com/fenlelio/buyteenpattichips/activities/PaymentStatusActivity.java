/*
 * Fills the screen from the order extras and shows the status from those extras at once, then
 * posts PaymentStatusRunnable to the main looper. Status checks and image uploads both go through
 * sendStatusRequest. It adds the order code and user id to whatever JSON object it is given and
 * posts it, and the answer goes to PaymentCallback. The image label is the only upload state:
 * showStatus writes it along with the button text, and isImageUploaded reads it back. So the
 * button offers Close exactly when the label reads Uploaded.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.ServerRequester;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an order's payment status as BuyChips sends it, refreshes it from the shop server, and
 * lets the user upload the payment image of an order that has none.
 */
public class PaymentStatusActivity extends AppCompatActivity {
    Intent imageIntent = null;
    /**
     * Read once from the cocode and uid extras; every request sends them as code and uid.
     */
    private String orderCode, userId;
    private TextView statusView, imageStatusView;
    private Button actionButton;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Payment Status");
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("cocode");
        userId = intent.getStringExtra("uid");
        statusView = (TextView) findViewById(R.id.tv_txn_status);
        imageStatusView = (TextView) findViewById(R.id.tv_image_status);
        imageView = (ImageView) findViewById(R.id.imageView);
        ((TextView) findViewById(R.id.tv_cost)).setText(intent.getStringExtra("amount"));
        ((TextView) findViewById(R.id.tv_txn_id)).setText(intent.getStringExtra("transaction_id"));
        ((TextView) findViewById(R.id.tv_order_no)).setText(orderCode);
        ((TextView) findViewById(R.id.tv_pname)).setText(intent.getStringExtra("product_info"));
        ((TextView) findViewById(R.id.tv_user_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_phone)).setText(intent.getStringExtra("phone"));
        ((TextView) findViewById(R.id.tv_email)).setText(intent.getStringExtra("email"));
        actionButton = (Button) findViewById(R.id.btn_action);
        actionButton.setOnClickListener(new PaymentClickListener(this));
        showStatus(intent.getStringExtra("status"), intent.getStringExtra("imageStatus"));
        // Posting rather than calling defers the runnable until onCreate and the start-up work
        // already queued have run, so every view set above exists when it runs.
        new Handler(Looper.getMainLooper()).post(new PaymentStatusRunnable(this));
    }

    private void showStatus(String status, String imageStatus) {
        statusView.setText(status);
        imageStatusView.setText(imageStatus);
        // Must come after the label is written, since isImageUploaded reads the label just set.
        actionButton.setText(isImageUploaded() ? "Close" : "Upload Image");
    }

    private boolean isImageUploaded() {
        // Compares the shown text exactly, so the imageStatus extra must be the literal Uploaded
        // for the screen to open with Close; any other text, empty included, means not uploaded.
        return "Uploaded".equals(imageStatusView.getText().toString());
    }

    /**
     * Offers the Gallery or Camera choice while the order has no image, else closes the screen.
     */
    final void onActionClick() {
        if (isImageUploaded()) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Upload Pictures Option");
        builder.setMessage("How do you want to set your picture?");
        builder.setPositiveButton("Gallery", new PaymentPickImageListener(this));
        builder.setNegativeButton("Camera", new PaymentCaptureImageListener(this));
        builder.show();
    }

    /**
     * Asks the shop server for the order's status.
     */
    final void refreshStatus() {
        // A fresh object, so a plain status check carries only code and uid; onActivityResult
        // instead passes an object that already holds the image fields.
        sendStatusRequest(new JSONObject());
    }

    private void sendStatusRequest(JSONObject request) {
        try {
            // Added to the caller's object in place, so an upload request is the image fields plus
            // these two keys; if a put throws, nothing is sent.
            request.put("code", orderCode);
            request.put("uid", userId);
        } catch (JSONException e) {
            return;
        }
        // Handed to PaymentCallback together with this activity; it is looked up again on each
        // request.
        ViewGroup container = (ViewGroup) findViewById(R.id.layout);
        new ServerRequester().sendRequest(this, "", Request.Method.POST, "https://shop.example/api_user_info/api/v1/order_status",
                request, new PaymentCallback(this, container));
    }

    final void handlePaymentResponse(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            // Throws when the key is absent, which skips the update below and leaves the labels as
            // they were.
            String imageStatus = answer.getString("image_status");
            // Only the exact string true maps to Uploaded. For example, status Paid with
            // image_status true shows Paid, Uploaded and a Close button, while false or any other
            // value shows the upload prompt and keeps Upload Image.
            showStatus(answer.getString("status"), imageStatus.equals("true") ? "Uploaded" : "Not Uploaded Kindly Upload");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera, or a result without data, ends here with a toast and sends
        // nothing.
        if (resultCode != RESULT_OK || data == null) {
            Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap image = null;
        // Kept for camera results; a gallery result replaces it with the URI's last path segment.
        String imageName = "camera.jpg";
        if (requestCode == 1 && data.getData() != null) { // 1 = Gallery
            Uri uri = data.getData();
            imageName = uri.getLastPathSegment();
            // try-with-resources closes the stream even when decoding fails; decodeStream returns
            // null for data that is not an image, which the check below treats like a cancel.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                image = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                image = null;
            }
        } else if (requestCode == 0 && data.getExtras() != null) { // 0 = Camera
            image = (Bitmap) data.getExtras().get("data");
        }
        // Also null when the request code is neither value or the expected data part is missing.
        if (image == null) {
            Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
            return;
        }
        imageView.setImageBitmap(image);
        JSONObject request = new JSONObject();
        try {
            request.put("image_name", imageName);
            request.put("image_encode", BuyChips.encodeBitmapToBase64(image));
        } catch (JSONException e) {
            return;
        }
        // The upload goes to the same endpoint and callback as a status check.
        sendStatusRequest(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
