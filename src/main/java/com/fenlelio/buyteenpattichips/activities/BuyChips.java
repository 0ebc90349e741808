/*
 * Shows one chip package passed in through intent extras and lets a logged-in user attach a
 * picture from the gallery or camera, then buy through in-app billing. On a successful purchase it
 * posts an order, with the picture as Base64 JSON, to the server. onCreate reads the extras and
 * session user and builds the BillingHelper, whose result handler gets first look at every
 * onActivityResult. The picked picture is kept in the static selectedImage and its path in
 * SessionManager, and the order builders read both back later. A picture should therefore be
 * picked before the purchase finishes, or the order carries an encoding of zero bytes.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.ServerRequester;
import com.fenlelio.buyteenpattichips.billing.ActivityResultHandler;
import com.fenlelio.buyteenpattichips.interfaces.BillingHelper;
import com.fenlelio.buyteenpattichips.interfaces.PurchaseListener;
import com.fenlelio.buyteenpattichips.network.NetworkChecker;
import com.fenlelio.buyteenpattichips.session.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BuyChips extends AppCompatActivity implements PurchaseListener {

	/**
	 * noOfChips and price come from the launching intent, while userId and userName come from the
	 * session in onCreate; transactionStatus is only read, by showPendingStatus.
	 */
	String noOfChips, price, userId, userName, transactionStatus;
	private String emailId, mobileNo, stock;
	/**
	 * uploadEndpoint is appended to the API base URL in savePaymentOrder; imagePath holds the last
	 * picked picture as a file path or uri string.
	 */
	private String uploadEndpoint = "upload", imagePath;
	/**
	 * Built in onCreate as the chip count plus "cr" (extra "5" gives "5cr") and handed to
	 * BillingHelper as the product to buy.
	 */
	static String productKey;
	private SessionManager session;
	private ImageView imageView;
	ActivityResultHandler resultHandler;
	NetworkChecker networkChecker;
	Intent imageIntent = null;
	BillingHelper billingHelper;

	/**
	 * Deletes the app cache directory, including the directory itself, through deleteRecursive;
	 * any exception is swallowed so onDestroy never fails here.
	 */
	public static void clearCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteRecursive(dir);
			}
		} catch (Exception e) {
		}
	}

    /**
     * Parses the server reply, which must hold "status" and "image_status" or the JSONException is
     * printed and nothing opens. "true"/"false" become readable labels and any other value passes
     * through unchanged. PaymentStatusActivity opens only while transactionStatus equals
     * "pending", with order_id sent as cocode.
     */
    final void showPendingStatus(String result, String amount, String product_info, String user_id, String order_id) {
		String status, image_status;
		try {
			JSONObject jObject = new JSONObject(result);
			status = jObject.getString("status");
			image_status = jObject.getString("image_status");
			if (image_status.equals("true")) {
				image_status = "Uploaded";
			} else if (image_status.equals("false")) {
				image_status = "Not Uploaded Kindly Upload";
			}

			if (transactionStatus.equals("pending")) {
				Intent intent = new Intent(BuyChips.this, PaymentStatusActivity.class);
				intent.putExtra("status", "Pending");
				intent.putExtra("amount", "INR " + amount);
				intent.putExtra("transaction_id", "Not Available");
				intent.putExtra("cocode", order_id);
				intent.putExtra("product_info", product_info + " CR Chips");
				intent.putExtra("name", userName);
				intent.putExtra("phone", mobileNo);
				intent.putExtra("email", emailId);
				intent.putExtra("imageStatus", image_status);
				intent.putExtra("uid", user_id);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Builds a deferred-order JSON from the saved picture and the given code and posts it to the
     * order_later endpoint. The payment_method is taken from the status argument. BuyChipsCallback
     * receives price, chip count, uid and code to handle the reply.
     */
    final void sendOrderLater(String result, String no_of_chips, String price, String uid,
                       String cocode, String status) {
		String imagePath, imageName;
		imagePath = session.getImagePath(BuyChips.this);
		// The image name is the last '/' segment: "/sdcard/DCIM/a.jpg" gives "a.jpg", and a uri
		// string ending ".../images/42" gives "42".
		String[] photoSplitBySlash = imagePath.split("/");
		imageName = photoSplitBySlash[photoSplitBySlash.length - 1];
		String photoString = encodeBitmapToBase64(selectedImage);
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("status", result);
			jobj.put("userid", uid);
			jobj.put("product_name", no_of_chips);
			jobj.put("product_price", price);
			jobj.put("payment_method", status);
			jobj.put("image_name", imageName);
			jobj.put("image_encode", photoString);
			jobj.put("code", cocode);
		} catch (JSONException e) {
		}

		ServerRequester serverRequester = new ServerRequester();
		String url = "https://shop.example/api_user_info/api/v1/order_later";
		String progressDialogMessage = getResources().getString(R.string.loading);
		serverRequester.sendRequest(BuyChips.this, progressDialogMessage, Request.Method.POST, url, jobj, new BuyChipsCallback(BuyChips.this, price
				, no_of_chips, uid, cocode));
	}

    /**
     * Same reply parsing as showPendingStatus, but it branches on the server "status". "Success"
     * opens the status screen as "Successful", "Failed" opens it as "Failed", and any other value
     * opens nothing.
     */
    final void showPaymentStatus(String result, String txnid, String amount, String product_info, String name, String email_id, String user_id) {
		String status, image_status;
		try {
			JSONObject jObject = new JSONObject(result);
			status = jObject.getString("status");
			image_status = jObject.getString("image_status");
			if (image_status.equals("true")) {
				image_status = "Uploaded";
			} else if (image_status.equals("false")) {
				image_status = "Not Uploaded Kindly Upload";
			}
			if (status.equals("Success")) {
				Intent intent = new Intent(BuyChips.this, PaymentStatusActivity.class);
				intent.putExtra("status", "Successful");
				intent.putExtra("amount", "INR " + amount);
				intent.putExtra("product_info", product_info + " CR Chips");
				intent.putExtra("name", name);
				intent.putExtra("phone", mobileNo);
				intent.putExtra("email", email_id);
				intent.putExtra("imageStatus", image_status);
				intent.putExtra("uid", user_id);
				startActivity(intent);
			} else if (status.equals("Failed")) {
				Intent intent = new Intent(BuyChips.this, PaymentStatusActivity.class);
				intent.putExtra("status", "Failed");
				intent.putExtra("amount", "INR " + amount);
				intent.putExtra("product_info", product_info + " CR Chips");
				intent.putExtra("name", name);
				intent.putExtra("phone", mobileNo);
				intent.putExtra("email", email_id);
				intent.putExtra("imageStatus", image_status);
				intent.putExtra("uid", user_id);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first delete: children go first so a directory is empty when its own delete runs. The
	 * first child that fails stops the walk and returns false, leaving later siblings in place.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return fileOrDirectory.delete();
	}

    /**
     * Runs after a billing success and sends the full order, with user name, phone, email,
     * transaction id and Base64 picture, to the uploadEndpoint URL. BuyChipsFullCallback gets the
     * transaction id, price, chips, email and uid for the reply.
     */
    private void savePaymentOrder(String result, String no_of_chips, String price, String uid,
                                  String emailid, final String txnid) {
        String imagePath, imageName;
        imagePath = session.getImagePath(BuyChips.this);
        String[] photoSplitBySlash = imagePath.split("/");
        imageName = photoSplitBySlash[photoSplitBySlash.length - 1];
        String photoString = encodeBitmapToBase64(selectedImage);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("status", result);
            jobj.put("userid", uid);
            jobj.put("name", userName);
            jobj.put("phone", mobileNo);
            jobj.put("email", emailid);
            jobj.put("txn_id", txnid);
            jobj.put("product_name", no_of_chips);
            jobj.put("product_price", price);
            // payment_method is a fixed string here, unlike sendOrderLater, which takes it from
            // its status argument.
            jobj.put("payment_method", "payumoney");
            jobj.put("image_name", imageName);
            jobj.put("image_encode", photoString);
        } catch (JSONException e) {
        }

        ServerRequester serverRequester = new ServerRequester();
        String url = "https://shop.example/api_user_info/api/v1/" + uploadEndpoint;
        String progressDialogMessage = getResources().getString(R.string.loading);
        serverRequester.sendRequest(BuyChips.this, progressDialogMessage, Request.Method.POST, url, jobj,
                new BuyChipsFullCallback(BuyChips.this, txnid, price, no_of_chips, emailid, uid));
	}

    /**
     * Draws six digits, each uniformly from 0-9 with SecureRandom, so leading zeros survive (e.g.
     * "042917"). It returns the builder, not a String.
     */
    final StringBuilder generateOrderCode() {
		SecureRandom random = new SecureRandom();
		StringBuilder stringBuilder = new StringBuilder(6);
		String codeChars = "0123456789";
		for (int i = 0; i < 6; i++) {
			int index = random.nextInt(codeChars.length());
			stringBuilder.append(codeChars.charAt(index));
		}
		return stringBuilder;
	}

	/**
	 * Gallery is the positive button and Camera the negative. onActivityResult treats request code
	 * 1 as gallery and 0 as camera.
	 */
	private void showUploadOptionsDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Upload Pictures Option");
		builder.setMessage("How do you want to set your picture?");
		builder.setPositiveButton("Gallery", new PickImageListener(BuyChips.this));
		builder.setNegativeButton("Camera", new CaptureImageListener(BuyChips.this));
		builder.show();
	}

	/**
	 * Compresses at JPEG quality 100, then Base64 DEFAULT, which wraps lines. A null image writes
	 * nothing, so zero bytes are encoded.
	 */
	public static String encodeBitmapToBase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (image != null) {
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		}
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	/**
	 * Static, so every instance of this activity shares the last picked and scaled picture that
	 * the order builders encode.
	 */
	public static Bitmap selectedImage;
	public void showToast(String text) {
		Toast.makeText(BuyChips.this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPurchaseDeferred(String productId) {

	}

	@Override
	public void onPurchaseCanceled(String productId, String throwable) {
		showToast("Purchase Canceled");
	}

	/**
	 * Posts the order with status "Success" through savePaymentOrder, using the intent's chip
	 * count and price and the session user.
	 */
	@Override
	public void onPurchaseSuccessful(String orderId) {
		showToast("Purchase Successful");
		savePaymentOrder("Success", noOfChips, price, userId, emailId,
				"inappbilling");
	}

	@Override
	public void onItemAlreadyPurchased(String error) {
		showToast("Item already Purchased.");
	}

	@Override
	public void onQueryItemsError(String itemsQueryError) {
		showToast("Querying Items Error.");
	}

	@Override
	public void onInitError() {
		showToast("In App initialise Error.");
	}

	@Override
	public void onBillingDisconnected() {

	}

	@Override
	public void onBillingConnected() {

	}

	@SuppressLint("LongLogTag") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing results are offered to the handler first, and super runs only when it does not
		// consume them. The picture handling below runs either way, keyed on request code.
		if (!resultHandler.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

		if (requestCode == 1) { // 1 = Gallery
			if (resultCode == RESULT_OK) {
				if (data != null) {
					final Uri uri = data.getData();
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					// Queries with a null projection and then looks up the DATA column.
					// getColumnIndex returns -1 when the column is absent, so m becomes null and
					// the uri stream path is taken.
					Cursor cursor = getApplication().getContentResolver().query(uri, null, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						try {
							String m = columnIndex < 0 ? null : cursor.getString(columnIndex);
							if (m != null) {
								selectedImage = BitmapFactory.decodeFile(m);
								imagePath = m;
							} else {
								// Without a file path, as newer media stores answer, the image is read through its uri.
								try (InputStream in = getContentResolver().openInputStream(uri)) {
									selectedImage = BitmapFactory.decodeStream(in);
								}
								imagePath = uri.toString();
							}
						} catch (NullPointerException | IOException e) {
						}
						cursor.close();
						int dstWidth = 512;
						int dstHeight = 512;
						// Scales to a fixed 512x512 without keeping the aspect ratio; filter false
						// means nearest-neighbour sampling. A 1024x768 photo is stretched to
						// square.
						selectedImage = Bitmap.createScaledBitmap(selectedImage, dstWidth, dstHeight, false);
						imageView.setImageBitmap(selectedImage);
						SessionManager.saveImagePath(BuyChips.this, imagePath);
					} else {
						// Without a cursor only the view shows the picture; selectedImage and the
						// saved path stay unchanged.
						BitmapDrawable d = new BitmapDrawable(getResources(), data.getData().getPath());
						imageView.setImageDrawable(d);
					}
				} else {
					Toast.makeText(getApplication(), "Cancelled", Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplication(), "Cancelled", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 0) { // 0 = Camera
			if (resultCode == RESULT_OK) {
				// The camera returns its thumbnail bitmap in the "data" extra.
				if (data.hasExtra("data")) {
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inJustDecodeBounds = false;
					selectedImage = (Bitmap) data.getExtras().get("data");
					final String[] imageColumns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
							MediaStore.Images.ImageColumns.ORIENTATION};
					final String imageOrderBy = MediaStore.Images.Media.DATE_ADDED + " ASC";
					// Rows come back oldest first by DATE_ADDED, and the loop overwrites imagePath
					// each time. It therefore ends on the most recently added image.
					Cursor imageCursor = getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, MediaStore.Images.Media.DATE_ADDED,
							null, imageOrderBy);
					if (imageCursor != null && imageCursor.moveToFirst()) {
						do {
							String filePath = imageCursor.getString(imageCursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
							imagePath = Uri.parse(filePath).toString();
						} while (imageCursor.moveToNext());
					}
					if (imageCursor != null) {
						imageCursor.close();
					}
					int dstWidth = 512;
					int dstHeight = 512;
					selectedImage = Bitmap.createScaledBitmap(selectedImage, dstWidth, dstHeight, false);
					imageView.setImageBitmap(selectedImage);
					SessionManager.saveImagePath(BuyChips.this, imagePath);
				} else {
					// Only when there are no extras at all is the uri path shown; extras without
					// "data" do nothing.
					if (data.getExtras() == null){
						Toast.makeText(getApplication(), "No extras to retrieve!", Toast.LENGTH_SHORT).show();
						BitmapDrawable d = new BitmapDrawable(getResources(), data.getData().getPath());
						imageView.setImageDrawable(d);
					}
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplication(), "Cancelled", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_chips);
		// The action bar's home arrow is handled in onOptionsItemSelected, which finishes the
		// activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle("Buy Chips");
		Intent intent = getIntent();
		noOfChips = intent.getStringExtra("no_of_chips");
		price = intent.getStringExtra("price");
		stock = intent.getStringExtra("stock");
		productKey = noOfChips + "cr";
		// The billing helper and its result handler are created before any result can arrive,
		// since onActivityResult calls resultHandler unconditionally.
		billingHelper = new BillingHelper(this,
				this, productKey);
		resultHandler = billingHelper.getResultHandler();
		networkChecker = new NetworkChecker(BuyChips.this);
		CheckBox cb_terms = (CheckBox) findViewById(R.id.cb_terms);
		Button btn_upload = (Button) findViewById(R.id.btn_upload);
		LinearLayout ll_checkbox = (LinearLayout) findViewById(R.id.ll_checkbox);
		TextView tv_text = (TextView) findViewById(R.id.tv_text);
		TextView tv_no_of_chips = (TextView) findViewById(R.id.tv_no_of_chips);
		TextView tv_cost = (TextView) findViewById(R.id.tv_cost);
		imageView = (ImageView) findViewById(R.id.imageView);
		LinearLayout ll_instock = (LinearLayout) findViewById(R.id.btn_in_stock);
		LinearLayout ll_outstock = (LinearLayout) findViewById(R.id.btn_out_stock);

		session = new SessionManager(getApplicationContext());
		HashMap<String, String> user = session.getUserDetails();
		userId = user.get("uId");
		userName = user.get("userName");
		emailId = user.get("emailId");
		mobileNo = user.get("mobileNo");

		// The "stock" extra must be present. "1" wires the terms link and checkout button, and any
		// other value hides the upload and terms controls and shows the out-of-stock block.
		if (stock.equals("1")) {
			findViewById(R.id.tv_terms).setOnClickListener(new TermsOpenListener(BuyChips.this));
			findViewById(R.id.btn_enqery_now).setOnClickListener(new CheckoutClickListener(BuyChips.this, cb_terms));
		} else {
			btn_upload.setVisibility(View.GONE);
			ll_checkbox.setVisibility(View.GONE);
			tv_text.setVisibility(View.GONE);
			ll_instock.setVisibility(View.GONE);
			ll_outstock.setVisibility(View.VISIBLE);
			cb_terms.setVisibility(View.GONE);
		}
		if (tv_no_of_chips != null) {
			tv_no_of_chips.setText(noOfChips + " CRORE");
		}
		if (tv_cost != null) {
			tv_cost.setText("INR " + price + " Only");
		}
	}
	
	@Override
	public void onDestroy() {
		// Empties the cache before the activity is torn down.
		clearCache(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Clears saved preferences through SessionManager.clearPreferences, then offers the
     * gallery/camera choice.
     */
    public void uploadPlayerIdImage(View view) {
		SessionManager.clearPreferences(getApplicationContext());
		showUploadOptionsDialog();
	}


}
