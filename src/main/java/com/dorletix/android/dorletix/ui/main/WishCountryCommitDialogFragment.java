/*
 * Shows a dialog without a title whose layout depends on whether the user is logged in when the
 * view is created. Logged-in users get a layout with only a close button, and others also get a
 * login button. Every button routes to this fragment's onClick, which dismisses the dialog and,
 * for the login button, opens the login screen.
 */
package com.dorletix.android.dorletix.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import app.auth.session.OauthChecker;

public class WishCountryCommitDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        // A window feature has to be requested before the dialog's content is set, which is why
        // this runs before any layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The login state is checked only when the view is created, so logging in while the dialog
        // is open does not swap the layout.
        if (OauthChecker.getInstance().checkLogin(getActivity())) {
            contentView = inflater.inflate(R.layout.fragment_commit_wish_country_login, container);
            contentView.findViewById(R.id.ivClose).setOnClickListener(this);
        } else {
            contentView = inflater.inflate(R.layout.fragment_commit_wish_country_unlogin, container);
            contentView.findViewById(R.id.ivClose).setOnClickListener(this);
            contentView.findViewById(R.id.tvLogin).setOnClickListener(this);
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id match no case and do nothing.
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvLogin:
                // The dialog is dismissed before the login screen starts, so it is no longer shown
                // when the user comes back.
                dismiss();
                LoginActivity.start(getActivity());
                break;
        }
    }
}
