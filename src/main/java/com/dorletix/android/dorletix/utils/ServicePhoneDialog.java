/*
 * Builds a list dialog of service phone numbers and dials the one the user taps. The constructor
 * reads the number from SwitchConfig under "international_phone", falling back to a string
 * resource when it is empty. It puts the number in the item list and stores that list in the
 * dialog fragment's arguments. showDialog then shows the dialog through the context's support
 * fragment manager, so the context must be a FragmentActivity.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorletix.android.bean.DialogItemBean;
import com.dorletix.android.common.utils.CallUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dialog.FullDialogV2Impl;
import com.dorletix.android.dorletix.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc:服务电话 dialog
 *
 */
public class ServicePhoneDialog {

    private List<DialogItemBean> items;
    private Context context;
    /**
     * Package-private; created once in the constructor and reused by every showDialog call.
     */
    FullDialogV2Impl dialog;

    public ServicePhoneDialog(Context context) {
        items = new ArrayList<>();
        this.context = context;
        initItems();
        initDialog();
    }

    private void initItems() {
        String internationalPhone = SwitchConfig.getConfigString(context, "international_phone");
        String nativePhone = SwitchConfig.getConfigString(context, "native_phone");

        String internationalString = TextUtils.isEmpty(internationalPhone) ? context.getString(R.string.service_number_china) : internationalPhone;

        String nativeString = TextUtils.isEmpty(nativePhone) ? context.getString(R.string.service_number_intl) : nativePhone;
        // Only this one entry is added, at position 0.
        items.add(new DialogItemBean().setTitle("预定咨询:").setDesc(internationalString).setImageResourceId(R.drawable.icon_tel_in_china));
    }

    private void initDialog() {
        dialog = new FullDialogV2Impl();
        Bundle fullDialogArguments = new Bundle();
        // The cast works because items is an ArrayList, which is Serializable.
        fullDialogArguments.putSerializable(FullDialogV2Impl.TAG_LIST, (Serializable) items);
        fullDialogArguments.putString(FullDialogV2Impl.TAG_TITLE, "致电行程大师");
        dialog.setArguments(fullDialogArguments);

        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Each case records its own tracking event id, then dials the number
                        // stored as that item's description.
                        AnalysisTracker.track(1040);
                        CallUtils.dial(context, items.get(position).getDesc());
                        dialog.dismiss();
                        break;
                    case 1:
                        AnalysisTracker.track(1041);
                        CallUtils.dial(context, items.get(position).getDesc());
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    public void showDialog() {
        // Throws ClassCastException if the context passed to the constructor is not a
        // FragmentActivity.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "TelPhoneDialog");
    }
}
