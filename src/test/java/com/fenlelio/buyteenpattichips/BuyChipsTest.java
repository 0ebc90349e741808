/*
 * Drives the chip-buying screen against the shop server. Covered are: showing a chosen package,
 * refusing checkout until the terms box is ticked, the out-of-stock layout, picking a payment
 * image from the gallery or camera, and the payment status screen, which rereads the order and
 * uploads an image for it. Each test logs in a new user and launches BuyChips with the package
 * extras from buyIntent. It then checks both the started activity's extras and the orders the
 * server lists for that user through ordersOf. Dialog results are fed in by choose, and two
 * content providers answer image queries: one with a file path, one with only a name.
 */
package com.fenlelio.buyteenpattichips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.activities.BuyChips;
import com.fenlelio.buyteenpattichips.activities.PaymentStatusActivity;
import com.fenlelio.buyteenpattichips.activities.TermsConditionsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BuyChipsTest extends AppTestSupport {

    /**
     * All three extras are strings; stock "0" gives the out-of-stock layout and "1" the order
     * controls, as the tests below show.
     */
    static Intent buyIntent(String chips, String price, String stock) {
        return new Intent().putExtra("no_of_chips", chips).putExtra("price", price).putExtra("stock", stock);
    }

    static JSONArray ordersOf(JSONObject user) throws Exception {
        // Returns the result array of the server's users_order reply for that uid; tests read
        // index 0 only after a single order was placed.
        return post("users_order", new JSONObject().put("uid", user.getString("uid"))).getJSONArray("result");
    }

    /**
     * Clicks the dialog's button and hands the activity the result of what that button started.
     */
    static void choose(Activity activity, int button, int resultCode, Intent data) {
        // Needs an open AlertDialog; the activity the button starts for a result is only recorded
        // once the main looper is idled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Sends the result back to the activity with the request code it used, as if the gallery
        // or camera had returned resultCode and data.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    static Intent checkout(BuyChips buy) {
        ((CheckBox) buy.findViewById(R.id.cb_terms)).setChecked(true);
        // Drains every intent started so far, such as the terms page, so that the one read after
        // the click belongs to the checkout.
        while (shadowOf(buy).getNextStartedActivity() != null) {
            // what was started before the checkout is not looked at
        }
        buy.findViewById(R.id.btn_enqery_now).performClick();
        // Checkout goes through the server, so the test waits up to fifteen seconds for a started
        // activity; peek leaves it in the queue for the read below.
        waitUntil(() -> shadowOf(buy).peekNextStartedActivity() != null);
        return shadowOf(buy).getNextStartedActivity();
    }

    @Test
    public void checkoutNeedsTermsThenPlacesPendingOrder() throws Exception {
        JSONObject user = logInNewUser();
        BuyChips buy = launch(BuyChips.class, buyIntent("10", "849", "1"));
        // The screen turns the extra "10" into "10 CRORE" and "849" into "INR 849 Only".
        assertEquals("10 CRORE", ((TextView) buy.findViewById(R.id.tv_no_of_chips)).getText().toString());
        assertEquals("INR 849 Only", ((TextView) buy.findViewById(R.id.tv_cost)).getText().toString());
        buy.findViewById(R.id.tv_terms).performClick();
        assertEquals(TermsConditionsActivity.class.getName(),
                shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

        // The terms box is still unticked here, so the click must only show the terms toast.
        buy.findViewById(R.id.btn_enqery_now).performClick();
        assertEquals(buy.getString(R.string.acion_terms), ShadowToast.getTextOfLatestToast());
        // The pause plus one looper round lets any work the click posted run, so the null and the
        // zero orders below show that nothing was started or saved.
        Thread.sleep(200);
        waitUntil(() -> true);
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertEquals(0, ordersOf(user).length());

        Intent status = checkout(buy);
        assertEquals(PaymentStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("Pending", status.getStringExtra("status"));
        // The order code must be exactly six digits.
        assertTrue(status.getStringExtra("cocode").matches("\\d{6}"));
        assertEquals("INR 849", status.getStringExtra("amount"));
        assertEquals("10 CR Chips", status.getStringExtra("product_info"));
        assertEquals("Asha", status.getStringExtra("name"));
        assertEquals("9876543210", status.getStringExtra("phone"));
        assertEquals(user.getString("email"), status.getStringExtra("email"));
        // No image was picked in this test, so the status says the image is missing.
        assertEquals("Not Uploaded Kindly Upload", status.getStringExtra("imageStatus"));
        // The server now holds exactly this one pending order, storing chips and price as the
        // plain numbers from the intent rather than the display texts.
        JSONObject order = ordersOf(user).getJSONObject(0);
        assertEquals("10", order.getString("chips"));
        assertEquals("849", order.getString("price"));
        assertEquals("Pending", order.getString("status"));
    }

    @Test
    public void outOfStockShowsBoxAndHidesOrderControls() throws Exception {
        logInNewUser();
        BuyChips buy = launch(BuyChips.class, buyIntent("50", "3799", "0"));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.btn_out_stock).getVisibility());
        // Every order control, the upload button and terms box included, must be GONE rather than
        // merely invisible, so none of them takes space.
        for (int id : new int[]{R.id.btn_in_stock, R.id.btn_upload, R.id.ll_checkbox, R.id.cb_terms, R.id.tv_text}) {
            assertEquals(View.GONE, buy.findViewById(id).getVisibility());
        }
    }

    /**
     * Serves one picked image as the media store would.
     */
    public static class PickedImages extends ContentProvider {
        /**
         * Shared by both providers; it must be set before any query, since query reads its path or
         * name.
         */
        static File image;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection and selection: any query gets one row whose DATA column
            // holds the file's absolute path, so the app can open the file directly.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{image.getAbsolutePath()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Answers as newer media stores do: no file path; the image is had only through its uri.
     */
    public static class UriOnlyImages extends PickedImages {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only a DISPLAY_NAME column exists, so the app can read the image only through the
            // content resolver stream that the test registers.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME});
            cursor.addRow(new Object[]{image.getName()});
            return cursor;
        }
    }

    @Test
    public void pickedImageShowsAndGoesWithOrderAndCancelSaysSo() throws Exception {
        JSONObject user = logInNewUser();
        BuyChips buy = launch(BuyChips.class, buyIntent("5", "449", "1"));
        buy.findViewById(R.id.btn_upload).performClick();
        // Positive is the gallery button; a cancelled pick must only show a toast and keep no
        // image.
        choose(buy, DialogInterface.BUTTON_POSITIVE, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());

        // Written under the app's own data directory so the path handed out by PickedImages can be
        // opened.
        PickedImages.image = new File(buy.getCacheDir().getParentFile(), "payment.png");
        try (FileOutputStream out = new FileOutputStream(PickedImages.image)) {
            // A blank 40 by 40 PNG is enough; only its size and presence are checked.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildContentProvider(UriOnlyImages.class).create("uri.images");
        // Registers the file's bytes for the exact uri the app will open, since UriOnlyImages
        // offers no path.
        shadowOf(buy.getContentResolver()).registerInputStream(Uri.parse("content://uri.images/2"),
                new FileInputStream(PickedImages.image));
        buy.findViewById(R.id.btn_upload).performClick();
        choose(buy, DialogInterface.BUTTON_POSITIVE, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://uri.images/2")));
        // The 40-pixel image comes back 512 pixels wide, so the app resizes what it reads to that
        // width.
        assertEquals(512, BuyChips.selectedImage.getWidth());
        // A second authority gives the path-based answer for the next pick.
        Robolectric.buildContentProvider(PickedImages.class).create("picked.images");
        buy.findViewById(R.id.btn_upload).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Gallery", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Camera", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        choose(buy, DialogInterface.BUTTON_POSITIVE, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.images/1")));
        assertNotNull(((ImageView) buy.findViewById(R.id.imageView)).getDrawable());

        // With an image picked, the checkout reports it as uploaded and the server's order is
        // marked as having a screen shot.
        assertEquals("Uploaded", checkout(buy).getStringExtra("imageStatus"));
        assertEquals("true", ordersOf(user).getJSONObject(0).getString("screen_shot"));
    }

    @Test
    public void paymentStatusRefreshesAndUploadsImageOfOrder() throws Exception {
        JSONObject user = logInNewUser();
        // Creates a pending order with no image directly on the server, using the same six-digit
        // code the status screen is opened with.
        post("order_later", new JSONObject().put("status", "pending").put("userid", user.getString("uid"))
                .put("product_name", "10").put("product_price", "849").put("payment_method", "payumoney")
                .put("image_name", "").put("image_encode", "").put("code", "424242"));
        // These extras claim the image was already uploaded, which the server's record
        // contradicts.
        Intent sent = new Intent().putExtra("status", "Pending").putExtra("amount", "INR 849")
                .putExtra("transaction_id", "Not Available").putExtra("cocode", "424242")
                .putExtra("product_info", "10 CR Chips").putExtra("name", "Asha").putExtra("phone", "9876543210")
                .putExtra("email", user.getString("email")).putExtra("imageStatus", "Uploaded")
                .putExtra("uid", user.getString("uid"));
        PaymentStatusActivity status = launch(PaymentStatusActivity.class, sent);
        String shown = texts(status.findViewById(R.id.layout));
        // texts reads visible views in layout order, so the screen must show status, code,
        // product, amount, transaction id, name and phone in this order.
        assertTrue(shown, shown.startsWith("Pending\n424242\n10 CR Chips\nINR 849\nNot Available\nAsha\n9876543210\n"));
        TextView imageStatus = status.findViewById(R.id.tv_image_status);
        // The screen rereads the order and replaces the passed image status with the server's,
        // which has no image.
        waitUntil(() -> imageStatus.getText().toString().equals("Not Uploaded Kindly Upload"));

        status.findViewById(R.id.btn_action).performClick();
        // Negative is the camera button; a camera result carries its small picture as the data
        // extra, not as a uri.
        choose(status, DialogInterface.BUTTON_NEGATIVE, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> imageStatus.getText().toString().equals("Uploaded"));
        assertEquals("true", ordersOf(user).getJSONObject(0).getString("screen_shot"));
        // After the upload, the same button finishes the screen instead of offering another
        // upload.
        status.findViewById(R.id.btn_action).performClick();
        assertTrue(status.isFinishing());
    }
}
