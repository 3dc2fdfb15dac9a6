/*
 * Click handler for the bind-email dialog's commit button: it checks the typed text with
 * EmailUtils and, for a valid address, sends it through ApiClient with a BindEmailCallback, then
 * closes the dialog.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.ToastUtils;

import app.net.api.ApiClient;

class BindEmailListener implements View.OnClickListener {

    final TimelineActivity activity;
    final EditText         emailInput;
    final int              bindCount;
    final Dialog           dialog;

    BindEmailListener(TimelineActivity activity, EditText emailInput, int bindCount, Dialog dialog) {
        this.activity = activity;
        this.emailInput = emailInput;
        this.bindCount = bindCount;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String email = emailInput.getText().toString();
        boolean isValid = EmailUtils.isEmail(email);
        if (isValid) {
            // The callback gets this listener so it can read activity and bindCount when the
            // response arrives.
            ApiClient.getInstance().setEmail(activity, email,  new BindEmailCallback(BindEmailListener.this));
            // The dialog closes as soon as the request is sent, before any response; feedback on
            // the result comes from BindEmailCallback.
            dialog.dismiss();
            Logger.debug("morgan  bind mail.......");
        } else {
            // Invalid input only shows a toast and leaves the dialog open so the address can be
            // corrected.
            ToastUtils.showAppTextToast("非法邮箱格式");
        }
    }
}
