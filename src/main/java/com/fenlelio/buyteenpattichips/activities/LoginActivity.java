/*
 * Logs a user in, either by email and password checked locally or through the Facebook login
 * button, and posts the request to the login endpoint. Each email login first pushes a new
 * Firebase node and sends that node's generated key along as the device's Firebase id. A success
 * reply is stored through SessionManager.saveLogin and starts NotificationListener. The activity
 * then forwards to BuyChips with the chip, price and stock extras it was launched with, or simply
 * finishes when those are absent. A static helper also fetches city suggestions from the Google
 * Places autocomplete service, using the key that onCreate loads into a static field.
 */
package com.fenlelio.buyteenpattichips.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.ServerRequester;
import com.fenlelio.buyteenpattichips.interfaces.NotificationListener;
import com.fenlelio.buyteenpattichips.network.NetworkChecker;
import com.fenlelio.buyteenpattichips.session.SessionManager;
import com.fenlelio.buyteenpattichips.session.UserKeys;
import com.fenlelio.buyteenpattichips.utils.AppDataCleaner;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;
import com.firebase.client.Firebase;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via email/password.
 */
@SuppressLint("NewApi")
public class LoginActivity extends AppCompatActivity {
    /**
     * noOfChips, price and stock are copied from the launching intent and forwarded to BuyChips
     * after login; if noOfChips or price is null, a successful login just finishes.
     */
    String noOfChips, price, userId, stock, sessionToken, loginToken, mobileNo, emailId;
    /**
     * Static and set only in onCreate from resources, so fetchPlacePredictions needs an onCreate
     * to have run first.
     */
    static private String googleApiKey;

    CoordinatorLayout rootLayout;
    AutoCompleteTextView addressField;
    String selectedAddress, facebookId, facebookName, facebookEmail, facebookLink;
    private AutoCompleteTextView emailInput;
    private EditText passwordInput;
    private LoginButton facebookLoginButton;
    private CallbackManager callbackManager;
    private SessionManager sessionStore;

    /**
     * Makes a blocking HTTP GET on the calling thread with the key, types=(cities) and the
     * URL-encoded input ("New Yo" becomes "New+Yo"). The whole body is read in 1024-char chunks.
     * It returns null on URL, I/O or top-level JSON failure. A bad prediction entry ends the loop
     * but keeps the descriptions already added.
     */
    public static ArrayList fetchPlacePredictions(String input) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            String apiKey = "?key=" + googleApiKey;
            String parameters = apiKey + "&types=(cities)" + "&input=" + URLEncoder.encode(input, "utf8");
            URL url = new URL("https://maps.googleapis.com/maps/api/place/autocomplete/json" + parameters);

            conn = (HttpURLConnection) url.openConnection();

            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
            // Extract the Place descriptions from the results
            ArrayList resultList = new ArrayList(predsJsonArray.length());
            try {
                for (int i = 0; i < predsJsonArray.length(); i++) {
                    resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
                }
            } catch (JSONException e) {
            }
            return resultList;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Deletes the whole cache directory via deleteRecursive and swallows any exception;
     * attemptLogin calls it before each network login.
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
     * callbackManager must already exist, which initFacebookSdk guarantees by running first in
     * onCreate.
     */
    private void registerFacebookCallback(LoginButton btn) {
        btn.registerCallback(callbackManager, new FacebookLoginCallback(LoginActivity.this));
    }

    /**
     * Every key read here must be present, or the JSONException is printed and nothing is saved.
     * The message toast may already have shown by then. finish() does not end the method, so
     * setCheckR still runs after forwarding or finishing.
     */
    void handleLoginResponse(String response, String firebaseKey) {
        String status, message, email, phone, name, address, uid;
        try {
            JSONObject jObject = new JSONObject(response);
            status = jObject.getString("status");
            message = jObject.getString("message");
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            uid = jObject.getString("uid");
            name = jObject.getString("name");
            email = jObject.getString("email");
            phone = jObject.getString("phone");
            address = jObject.getString("address");
            sessionStore.saveLogin(uid, email, phone, name, address, firebaseKey);
            startService(new Intent(getBaseContext(), NotificationListener.class));
            if (noOfChips != null && price != null) {
                Intent intent1 = new Intent(LoginActivity.this, BuyChips.class);
                intent1.putExtra("no_of_chips", noOfChips);
                intent1.putExtra("price", price);
                intent1.putExtra("stock", stock);
                startActivity(intent1);
                finish();
            } else {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            }
            sessionStore.setCheckR();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nests the credentials under customerKey, e.g. {customerKey: {email, password, firebase id}}.
     * The reply goes to LoginAccessCallback, built with the same firebaseKey.
     */
    private void sendLoginRequest(String emailValue, String passwordValue, String firebaseKey) {
        Map data = new ArrayMap();
        Map bundle = new ArrayMap();
        bundle.put(UserKeys.emailKey, emailValue);
        bundle.put(UserKeys.passwordKey, passwordValue);
        bundle.put(UserKeys.firebaseIdKey, firebaseKey);
        data.put(UserKeys.customerKey, bundle);
        String url = "https://shop.example/api_user_info/api/v1/login";
        String progressDialogMessage = getResources().getString(R.string.loading);
        new ServerRequester()
                .sendRequest(LoginActivity.this,
                        progressDialogMessage,
                        Request.Method.POST,
                        url,
                        new JSONObject(data),
                        new LoginAccessCallback(LoginActivity.this, firebaseKey));
    }

    /**
     * Sends the Facebook profile fields plus "type":"App" to the same login URL. The reply goes to
     * LoginResultCallback with the firebaseKey.
     */
    final void sendSignupRequest(String id, String name, String email,
                                 String link, String location, String mobile, String firebaseKey) {

        Map data = new ArrayMap();
        Map bundle = new ArrayMap();
        bundle.put(UserKeys.fbIdKey, id);
        bundle.put(UserKeys.fbNameKey, name);
        bundle.put(UserKeys.fbEmailKey, email);
        bundle.put(UserKeys.fbLinkKey, link);
        bundle.put(UserKeys.fbLocationKey, location);
        bundle.put(UserKeys.fbMobileKey, mobile);
        bundle.put("type", "App");
        bundle.put(UserKeys.firebaseIdKey, firebaseKey);
        data.put(UserKeys.customerKey, bundle);
        String url = "https://shop.example/api_user_info/api/v1/login";
        String progressDialogMessage = getResources().getString(R.string.loading);
        new ServerRequester()
                .sendRequest(LoginActivity.this,
                        progressDialogMessage,
                        Request.Method.POST,
                        url,
                        new JSONObject(data),
                        new LoginResultCallback(LoginActivity.this, firebaseKey));
    }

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
     * Like handleLoginResponse, but it needs no "status" key and reads the phone from "mobile"
     * instead of "phone".
     */
    final void handleRegisterResponse(String response, String firebaseKey) {
        String message, email, phone, name, address, uid;
        try {
            JSONObject jObject = new JSONObject(response);
            message = jObject.getString("message");
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            uid = jObject.getString("uid");
            name = jObject.getString("name");
            email = jObject.getString("email");
            address = jObject.getString("address");
            phone = jObject.getString("mobile");
            sessionStore.saveLogin(uid, email, phone, name, address, firebaseKey);
            startService(new Intent(getBaseContext(), NotificationListener.class));
            if (noOfChips != null && price != null) {
                Intent intent1 = new Intent(LoginActivity.this, BuyChips.class);
                intent1.putExtra("no_of_chips", noOfChips);
                intent1.putExtra("price", price);
                intent1.putExtra("stock", stock);
                startActivity(intent1);
                finish();
            } else {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            }
            sessionStore.setCheckR();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isValidPassword(String password) {
        // Five characters minimum: "abcd" fails and "abcde" passes.
        return password.length() > 4;
    }

    private void initFacebookSdk() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Password checks run before email checks, so when both fail the email field gets focus. An
     * empty password gets the empty-password error rather than the invalid one. The request is
     * sent only when all checks pass and the network is up.
     */
    final void attemptLogin() {
        // Reset errors.
        emailInput.setError(null);
        passwordInput.setError(null);
        // Store values at the time of the login attempt.
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isValidPassword(password)) {
            passwordInput.setError(getString(R.string.error_invalid_password));
            focusView = passwordInput;
            cancel = true;
        }
        // Check that a password was entered.
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.error_empty_password));
            focusView = passwordInput;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.error_field_required));
            focusView = emailInput;
            cancel = true;
        } else if (!isValidEmail(email)) {
            emailInput.setError(getString(R.string.error_invalid_email));
            focusView = emailInput;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else if (new NetworkChecker(LoginActivity.this).isConnected()) {
            clearCache(LoginActivity.this);
            // The pushed node stores {"msg":"none"}; only its generated key is used, as the
            // Firebase id sent with the login.
            Firebase myFirebase = new Firebase("https://sample-project.example/");
            Firebase pushRef = myFirebase.push();// Generate a reference to a new location and add some data using push()
            Map<String, String> updatedId = new HashMap<>();
            updatedId.put("msg", "none");
            pushRef.setValue(updatedId);  // Now we can write to the new generated path
            String key = pushRef.getKey();
            // Get the unique ID generated by a push()
            sendLoginRequest(email, password, key);
        } else {
            AppDataCleaner.showNoNetwork(rootLayout, LoginActivity.this);
        }
    }

    public static boolean isValidEmail(String email) {
        return Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])" +
                "|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$").matcher(email).matches();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook callback manager so the login button's result
        // reaches FacebookLoginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and before registerFacebookCallback, which both need the SDK
        // and callbackManager ready.
        initFacebookSdk();
        setContentView(R.layout.activity_login);
        googleApiKey = getResources().getString(R.string.google_api);
        sessionStore = new SessionManager(LoginActivity.this);
        // An already logged-in user only has the notification service restarted; the login screen
        // still shows.
        if (sessionStore.isLoggedIn()) {
            startService(new Intent(LoginActivity.this, NotificationListener.class));
        }
        facebookLoginButton = (LoginButton) findViewById(R.id.login_button);
        // Asks Facebook for the public profile and email.
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        registerFacebookCallback(facebookLoginButton);
        Intent intent = getIntent();
        noOfChips = intent.getStringExtra("no_of_chips");
        price = intent.getStringExtra("price");
        stock = intent.getStringExtra("stock");
        rootLayout = (CoordinatorLayout) findViewById(R.id.layout);
        emailInput = (AutoCompleteTextView) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        Button loginButton = (Button) findViewById(R.id.email_sign_in_button);
        if (loginButton != null) {
            loginButton.setOnClickListener(new LoginClickListener(LoginActivity.this));
        }
        TextView signupTextView = (TextView) findViewById(R.id.tv_signup);
        if (signupTextView != null) {
            signupTextView.setOnClickListener(new LoginToSignUpListener(LoginActivity.this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume so Facebook app events see the screen's active span.
        AppEventsLogger.deactivateApp(LoginActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(LoginActivity.this);
        Profile.getCurrentProfile();
    }

}
