/*
 * Builds the content view for CommonDialogFragment from a business type. Types 0, 1 and 3 inflate
 * layouts whose close buttons dismiss the fragment, and type 2 builds a QuickLoginView. Action
 * buttons either post a PanelEvent and finish the host or open the login screen. Any other type
 * yields null.
 */
package com.dorletix.android.dorletix.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.PanelEvent;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;

import de.greenrobot.event.EventBus;

public class CommonDialogViewFactory {

    /**
     * For type 3, context must be an Activity, because the detail button casts it in order to
     * finish the page.
     */
    public static View createView(final Context context, final CommonDialogFragment fragment, int businessType, LayoutInflater inflater, ViewGroup viewGroup) {
        View dialogView = null;
        switch (businessType) {
            case 3: {
                // Inflated without a parent, unlike types 0 and 1, which pass the container.
                dialogView = inflater.inflate(R.layout.fragment_commit_trip_wish_from_mine, null);
                dialogView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismiss();
                    }
                });
                dialogView.findViewById(R.id.btnSeeDetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then posts PanelEvent, then finishes the host activity.
                        fragment.dismiss();
                        //关闭当前页面
                        EventBus.getDefault().post(new PanelEvent());
                        ((Activity)context).finish();
                    }
                });
                break;
            }
            case 0://未登录
                dialogView = inflater.inflate(R.layout.fragment_commit_wish_country_unlogin, viewGroup);
                dialogView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismissAllowingStateLoss();
                    }
                });
                dialogView.findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then starts LoginActivity with the same context.
                        fragment.dismissAllowingStateLoss();
                        //跳转登录页面
                        LoginActivity.start(context);
                    }
                });
                break;
            case 1://已登录
                dialogView = inflater.inflate(R.layout.fragment_commit_wish_country_login, viewGroup);
                dialogView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismissAllowingStateLoss();
                    }
                });
                break;
            case 2:
                // The view gets the fragment so that its own close button and a successful login
                // can dismiss the dialog.
                QuickLoginView quickLoginView = new QuickLoginView(context);
                dialogView = quickLoginView;
                quickLoginView.setDialogFragment(fragment);
                break;
            default:
                dialogView = null;
                break;
        }

        return dialogView;
    }
}
