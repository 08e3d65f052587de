/*
 * Builds the login screen from its layout, keeps its two text fields and makes itself the button's
 * click handler. A click checks the fields, then hands them to SessionApi.login with one
 * LoginListener as both reply and error listener. setupView must have run before any click, since
 * onClick reads the stored fields.
 */
package com.bugtags.library.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bugtags.library.R;
import com.bugtags.library.base.BaseFragment;
import com.bugtags.library.rest.SessionApi;

/**
 * The login screen: email, password and a Log in button.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText email;
    private EditText password;

    @Override
    protected int getLayoutId() {
        return R.layout.btg_fragment_login;
    }

    @Override
    protected void setupView(ViewGroup parentView, Bundle savedInstanceState) {
        email = (EditText) parentView.findViewById(R.id.btg_email);
        password = (EditText) parentView.findViewById(R.id.btg_password);
        parentView.findViewById(R.id.btg_login).setOnClickListener(this);
    }

    /**
     * An empty field gives a message and sends nothing.
     */
    @Override
    public void onClick(View view) {
        // The email is trimmed, so an email of only spaces counts as empty; the password is sent
        // exactly as typed.
        String emailText = email.getText().toString().trim();
        String passwordText = password.getText().toString();
        if (TextUtils.isEmpty(emailText) || TextUtils.isEmpty(passwordText)) {
            Toast.makeText(getActivity(), R.string.btg_login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener is bound to the hosting activity, which it later closes or shows a toast
        // on.
        LoginListener listener = new LoginListener(getActivity());
        SessionApi.login(emailText, passwordText, listener, listener);
    }
}
