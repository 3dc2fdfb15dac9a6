/*
 * Dialog fragment whose content is chosen by an integer business type stored in its arguments and
 * built by CommonDialogViewFactory.
 */
package com.dorletix.android.dorletix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class CommonDialogFragment extends DialogFragment {

    public static final String businessTypeKey="businesstype";
    /**
     * The type goes into the arguments so it survives fragment recreation.
     */
    public static DialogFragment newInstance(int businessType){
        DialogFragment dialogFragment=new CommonDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(businessTypeKey,businessType);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must run before the content view is attached, since window features cannot be
        // requested afterwards.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // An unknown type makes the factory return null, which leaves the dialog without content.
        int businessType=getArguments().getInt(businessTypeKey);
        return CommonDialogViewFactory.createView(getContext(),this,businessType,inflater,container);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits while allowing state loss, so showing the dialog after the host saved its state
        // does not throw IllegalStateException.
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.add(this,tag);
        transaction.commitAllowingStateLoss();
    }
}
