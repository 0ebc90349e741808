/*
 * Exercises what follows once Facebook hands over a profile. detailsFor feeds a profile through a
 * FacebookProfileCallback wrapped around a FacebookLoginCallback, which opens a dialog asking for
 * phone and address. One test walks the dialog's checks and expects the user saved in
 * SessionManager and BuyChips started. The other covers the dialog's cancel button and the login
 * callback's cancel and error messages.
 */
package com.fenlelio.buyteenpattichips.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.facebook.FacebookException;
import com.fenlelio.buyteenpattichips.AppTestSupport;
import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.session.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Facebook's own sign-in round trip is not rebuilt: these start from the profile answer that the
 * SDK hands the app.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest extends AppTestSupport {

    /**
     * The email and link are built from the id so each profile is distinct. The returned dialog is
     * simply the last one Robolectric saw shown.
     */
    static Dialog detailsFor(LoginActivity login, String id) throws Exception {
        JSONObject profile = new JSONObject().put("id", id).put("name", "Meera").put("email", id + "@mail.example")
                .put("link", "https://facebook.example/" + id);
        new FacebookProfileCallback(new FacebookLoginCallback(login)).onCompleted(profile, null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileDetailsDialogChecksFieldsThenRegistersUser() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("no_of_chips", "10").putExtra("price", "849").putExtra("stock", "1"));
        // A fresh id on every run keeps this profile from matching a user registered earlier in
        // the same JVM.
        String id = "fb" + System.nanoTime();
        Dialog details = detailsFor(login, id);
        assertTrue(details.isShowing());
        EditText phone = details.findViewById(R.id.tv_phone);
        AutoCompleteTextView address = details.findViewById(R.id.autoCompleteTextView);
        // The phone is checked before the address, so filling the fields one at a time shows each
        // message in turn.
        details.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Indian User Enter 10 digit mobile no", String.valueOf(phone.getError()));
        phone.setText("9000000001");
        details.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Enter your address.", String.valueOf(address.getError()));
        address.setText("Jaipur, Rajasthan, India");
        details.findViewById(R.id.btn_proceed).performClick();
        assertFalse(details.isShowing());

        // Registration completes asynchronously and ends with the activity finishing, so the
        // session is read only after that.
        waitUntil(login::isFinishing);
        Map<?, ?> saved = new SessionManager(login).getUserDetails();
        assertEquals("Meera", saved.get("userName"));
        assertEquals(id + "@mail.example", saved.get("emailId"));
        assertEquals("9000000001", saved.get("mobileNo"));
        assertEquals("Jaipur, Rajasthan, India", saved.get("add"));
        assertEquals(BuyChips.class.getName(),
                org.robolectric.Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelAndErrorsSaySo() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        Dialog details = detailsFor(login, "fb-cancel");
        // Cancelling the dialog must leave nobody logged in.
        details.findViewById(R.id.btn_cancel).performClick();
        assertEquals("FaceBook Login Canceled", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isShowing());
        assertFalse(new SessionManager(login).isLoggedIn());

        FacebookLoginCallback callback = new FacebookLoginCallback(login);
        callback.onCancel();
        // These messages appear as text inside rootLayout rather than as a toast, and possibly
        // after the callback returns, hence the waits.
        waitUntil(() -> texts(login.rootLayout).contains(login.getString(R.string.login_cancel)));
        callback.onError(new FacebookException("no network"));
        waitUntil(() -> texts(login.rootLayout).contains(login.getString(R.string.somethingWrongText)));
    }
}
