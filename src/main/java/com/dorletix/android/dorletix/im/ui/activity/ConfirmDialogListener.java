/*
 * Confirms the add-to-group dialog for one fellow. It dismisses the dialog, then asks the owning
 * activity to invite that fellow's uid through addMemberByUid.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final FellowClickListener fellowClickListener;

    ConfirmDialogListener(FellowClickListener fellowClickListener) {
        this.fellowClickListener = fellowClickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int i) {
        dialog.dismiss();
        fellowClickListener.activity.addMemberByUid(fellowClickListener.fellow.getUid());
    }
}
