/*
 * Shows the signed-in user's stored profile on the account screen. onCreateView inflates the
 * layout, binds the four text fields and the logout view, and fills the fields from
 * SessionManager. It then wires the back button to AccountBackListener and the logout view to
 * LogoutClickListener.
 */
package com.fenlelio.buyteenpattichips.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlelio.buyteenpattichips.R;
import com.fenlelio.buyteenpattichips.session.SessionManager;

import java.util.HashMap;

public class MyAccountFragment extends Fragment {

    private EditText nameInput, phoneInput, emailInput, addressInput;
    private TextView logoutView;

    /**
     * Copies the name, phone, email and address from SessionManager.getUserDetails into the bound
     * fields. A key that saveLogin never wrote comes back as null.
     */
    private void loadUserData() {
        SessionManager sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        String userName = user.get("userName");
        String emailId = user.get("emailId");
        String mobileNo = user.get("mobileNo");
        // The address is stored under the short key add, which matches saveLogin.
        String address = user.get("add");
        nameInput.setText(userName);
        phoneInput.setText(mobileNo);
        emailInput.setText(emailId);
        addressInput.setText(address);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_myaccount, container, false);
        nameInput = (EditText) rootView.findViewById(R.id.tv_user_name);
        emailInput = (EditText) rootView.findViewById(R.id.tv_email);
        phoneInput = (EditText) rootView.findViewById(R.id.tv_phone);
        addressInput = (EditText) rootView.findViewById(R.id.tv_add);
        logoutView = (TextView) rootView.findViewById(R.id.tv_logout);
        // Must follow the findViewById calls above, because loadUserData writes straight into
        // those fields.
        loadUserData();
        Button back = (Button) rootView.findViewById(R.id.btn_back);
        back.setOnClickListener(new AccountBackListener(this));
        logoutView.setOnClickListener(new LogoutClickListener(this));
        return rootView;
    }
}
