/*
 * Handles the server's reply to a delete request (operation 3) sent by DeleteClickListener. A
 * failure only shows a short toast and leaves the row in place. A success removes the message from
 * the adapter, posts AssistRemoveEvent with its id, and shows the fragment's empty state once
 * nothing is left.
 */
package com.dorletix.android.dorletix.trip.view.assist;

import android.widget.Toast;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.event.AssistRemoveEvent;
import com.dorletix.android.dorletixBase.helper.ToastHelper;

import app.renlebex.callback.BaseJsonHandler;
import de.greenrobot.event.EventBus;

class DeleteResultCallback extends BaseJsonHandler {

        final DeleteClickListener listener;

        DeleteResultCallback(DeleteClickListener onClickListener) {
            super();
            listener = onClickListener;
        }

        @Override
        public void onFailure(Throwable throwable, String s) {
            super.onFailure(throwable, s);
            Logger.debug("robin   mess mark onFailure!" + s);
            ToastHelper.showTextToastWithDuration("删除失败，请检查网络。",Toast.LENGTH_SHORT);
        }

        @Override
        protected void onNoDataSuccess() {
            super.onNoDataSuccess();
            Logger.debug("robin   mess mark onNoDataSuccess!");
            // The row is removed by its message, since the position captured at bind time may
            // no longer match after earlier removals or a reload.
            listener.adapter.removeItem(listener.message);
            EventBus.getDefault().post(new AssistRemoveEvent(listener.message.getId()));
            // getCount returns 0 here even with the footer enabled, because the footer is only
            // counted while messages remain.
            if(listener.adapter.getCount()==0 && listener.adapter.fragment!=null){
                listener.adapter.fragment.showEmpty();
            }
        }

    }
