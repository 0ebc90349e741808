/*
 * Keeps the login session in the private AppPreference preferences, and an image path in the
 * default shared preferences. saveLogin writes the user fields and the IsLoggedIn flag, and
 * isLoggedIn and getUserDetails read them back. logout wipes them, signs out of Facebook and
 * restarts at MainActivity. Each instance opens its own editor, and every write method commits at
 * once.
 */
package com.fenlelio.buyteenpattichips.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlelio.buyteenpattichips.activities.MainActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.HashMap;

public class SessionManager {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;

    private int mode = Context.MODE_PRIVATE;



    public SessionManager(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("AppPreference", mode);
        editor = prefs.edit();
    }

    /**
     * Clears only the default preferences, which hold the image path; the AppPreference session is
     * left in place.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public static void saveImagePath(Context context, String image) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("imagePath", image);
        editor.commit();
    }

    public void setCheckR() {
        editor.putBoolean("CheckR", true);
        editor.commit();
    }

    /**
     * Sets IsLoggedIn and all six user fields, then writes them in one commit.
     */
    public void saveLogin(String uId,String emailId, String mobileNo, String userName, String address,String uniqueid) {
        editor.putBoolean("IsLoggedIn", true);
        editor.putString("uId", uId);
        editor.putString("emailId", emailId);
        editor.putString("mobileNo", mobileNo);
        editor.putString("userName", userName);
        editor.putString("add", address);
        editor.putString("uniqueid", uniqueid);
        editor.commit();
    }

    /**
     * Reads the default preferences through the context passed in, not through this instance's
     * store. An empty default comes back when no path has been saved.
     */
    public String getImagePath(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("imagePath", "");
    }

    /**
     * Always returns all six keys; a key that was never saved maps to null.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put("uId", prefs.getString("uId", null));
        user.put("emailId", prefs.getString("emailId", null));
        user.put("mobileNo", prefs.getString("mobileNo", null));
        user.put("userName", prefs.getString("userName", null));
        user.put("add", prefs.getString("add", null));
        user.put("uniqueid", prefs.getString("uniqueid", null));
        return user;
    }

    public void logout() {
        // Clearing AppPreference also drops IsLoggedIn and CheckR, so both checks return false
        // afterwards.
        editor.clear();
        editor.commit();
        // After logout redirect user to MainActivity
        FacebookSdk.sdkInitialize(context);
        LoginManager.getInstance().logOut();
        Intent i = new Intent(context, MainActivity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Closing all the Activities
        // NEW_TASK lets startActivity work when the context is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Add new Flag to start new Activity
        context.startActivity(i);

    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("IsLoggedIn", false);
    }

    public boolean isCheckR() {
        return prefs.getBoolean("CheckR", false);
    }
}
