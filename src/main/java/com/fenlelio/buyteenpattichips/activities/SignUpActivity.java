/*
 * Checks the sign-up form in a fixed order, then creates a new Firebase child whose generated key
 * becomes the user's notification key. It posts the form together with that key to the sign-up
 * endpoint. SignUpCallback receives this activity and the same key. handleSignUpResponse takes the
 * answer text and that key, saves the login and starts NotificationListener. When a package came
 * in with the extras, it also opens BuyChips before closing.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.ServerRequester;
import com.fenlelio.buyteenpattichips.interfaces.NotificationListener;
import com.fenlelio.buyteenpattichips.network.NetworkChecker;
import com.fenlelio.buyteenpattichips.session.SessionManager;
import com.fenlelio.buyteenpattichips.session.UserKeys;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;
import com.firebase.client.Firebase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-up form reached from the login screen. It keeps the chosen package and goes on to
 * BuyChips after signing up, as the login does.
 */
public class SignUpActivity extends AppCompatActivity {
    /**
     * The package extras from the login screen, used only to pass on to BuyChips; stock may be
     * null even when the other two are set.
     */
    String noOfChips, price, stock;
    /**
     * Anchor for the no-network Snackbar.
     */
    CoordinatorLayout rootView;
    private EditText nameInput, emailInput, passwordInput, phoneInput;
    private AutoCompleteTextView addressInput;
    private SessionManager sessionStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        sessionStore = new SessionManager(this);
        Intent intent = getIntent();
        noOfChips = intent.getStringExtra("no_of_chips");
        price = intent.getStringExtra("price");
        stock = intent.getStringExtra("stock");
        rootView = (CoordinatorLayout) findViewById(R.id.layout);
        nameInput = (EditText) findViewById(R.id.tv_user_name);
        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        phoneInput = (EditText) findViewById(R.id.tv_phone);
        addressInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        // With a threshold of 2, suggestions are fetched only once two or more characters are
        // typed.
        addressInput.setAdapter(new SignUpSuggestionAdapter(this, this, R.layout.location_list));
        addressInput.setThreshold(2);
        addressInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Sets the chosen string, read from the adapter view passed in, as the address
                // text.
                addressInput.setText((String) adapterView.getItemAtPosition(i));
            }
        });
        findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSignUp();
            }
        });
    }

    /**
     * Checks the form in order, marks the first field in error and sends nothing then.
     */
    final void attemptSignUp() {
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        EditText invalid = null;
        // Default message for the empty-field cases; only the email format and password branches
        // replace it.
        int error = R.string.error_field_required;
        if (TextUtils.isEmpty(nameInput.getText())) {
            invalid = nameInput;
        } else if (TextUtils.isEmpty(email)) {
            invalid = emailInput;
        } else if (!LoginActivity.isValidEmail(email)) {
            invalid = emailInput;
            error = R.string.error_invalid_email;
        } else if (TextUtils.isEmpty(password)) {
            invalid = passwordInput;
            error = R.string.error_empty_password;
        } else if (password.length() <= 4) {
            invalid = passwordInput;
            error = R.string.error_invalid_password;
        } else if (TextUtils.isEmpty(phoneInput.getText())) {
            invalid = phoneInput;
        } else if (TextUtils.isEmpty(addressInput.getText())) {
            invalid = addressInput;
        }
        // Only the first failing field gets an error; the fields after it are not checked until it
        // is corrected.
        if (invalid != null) {
            invalid.setError(getString(error));
            invalid.requestFocus();
        } else if (new NetworkChecker(this).isConnected()) {
            // push() makes a new child with a generated key. Writing msg none first means
            // NotificationListener, which skips none, posts nothing until a real message arrives.
            // The key is known locally at once, so the request does not wait for the write.
            Firebase pushRef = new Firebase(NotificationListener.FIREBASE_URL).push();
            Map<String, String> updatedId = new HashMap<>();
            updatedId.put("msg", "none");
            pushRef.setValue(updatedId);
            sendSignUpRequest(email, password, pushRef.getKey());
        } else {
            AppDataCleaner.showNoNetwork(rootView, this);
        }
    }

    private void sendSignUpRequest(String email, String password, String firebaseKey) {
        // The body nests every field one level down, under UserKeys.customerKey.
        Map data = new ArrayMap();
        Map bundle = new ArrayMap();
        bundle.put(UserKeys.nameKey, nameInput.getText().toString());
        bundle.put(UserKeys.emailKey, email);
        bundle.put(UserKeys.passwordKey, password);
        bundle.put(UserKeys.phoneKey, phoneInput.getText().toString());
        bundle.put(UserKeys.addressKey, addressInput.getText().toString());
        bundle.put(UserKeys.firebaseIdKey, firebaseKey);
        data.put(UserKeys.customerKey, bundle);
        new ServerRequester().sendRequest(this, getResources().getString(R.string.loading), Request.Method.POST,
                "https://shop.example/api_user_info/api/v1/signup", new JSONObject(data),
                new SignUpCallback(this, firebaseKey));
    }

    /**
     * Saves the new user's login as LoginActivity does; an answer without a uid only shows its
     * message.
     */
    final void handleSignUpResponse(String response, String firebaseKey) {
        try {
            JSONObject jObject = new JSONObject(response);
            // Shown before the uid is read. A refusal that carries a message but no uid still
            // shows its message, then throws, which leaves the user logged out and the screen
            // open.
            Toast.makeText(this, jObject.getString("message"), Toast.LENGTH_SHORT).show();
            sessionStore.saveLogin(jObject.getString("uid"), jObject.getString("email"), jObject.getString("phone"),
                    jObject.getString("name"), jObject.getString("address"), firebaseKey);
            startService(new Intent(getBaseContext(), NotificationListener.class));
            // Opens BuyChips only when a package came with the extras; signing up without one just
            // closes.
            if (noOfChips != null && price != null) {
                Intent buy = new Intent(this, BuyChips.class);
                buy.putExtra("no_of_chips", noOfChips);
                buy.putExtra("price", price);
                buy.putExtra("stock", stock);
                startActivity(buy);
            }
            finish();
            // Runs after finish(), which only marks the activity to close, so the flag is still
            // set.
            sessionStore.setCheckR();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
