/*
 * Response handler for the bind-email request sent by BindEmailListener: onFailure shows the
 * exception text in a long toast, and onNoDataSuccess stores a bind-email count two above the
 * value the dialog was opened with.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.widget.Toast;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.ToastUtils;

import app.renlebex.callback.BaseJsonHandler;
import app.prefs.VisitorPrefs;

class BindEmailCallback extends BaseJsonHandler {
    final BindEmailListener listener;

    BindEmailCallback(BindEmailListener listener){
        super();
        this.listener = listener;
    }

    @Override
    public void onFailure(Throwable e, String error) {
        super.onFailure(e, error);
        ToastUtils.showAppTextToastWithDuration(e.toString(), Toast.LENGTH_LONG);
        Logger.debug("morgan   bind mail onFailure" + e.toString());
    }

    @Override
    protected void onNoDataSuccess() {
        super.onNoDataSuccess();
        Logger.debug("morgan   bind mail sucess");
        // TimelineActivity offers the dialog only while the stored count is below 2, so adding 2
        // stops further prompts; e.g. a dialog opened at 1 stores 3.
        VisitorPrefs.setBindEmailCount(listener.activity,listener.bindCount+2);
    }
}
