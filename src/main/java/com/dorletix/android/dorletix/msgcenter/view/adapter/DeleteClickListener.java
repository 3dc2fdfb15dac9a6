/*
 * Handles a tap on a row's delete area. It calls ApiClient.markMessage with the message's type,
 * its id and the values 3 and 0. Only after a success with no data does it remove that message
 * from the adapter it was built with. A failure leaves the list unchanged and shows a short toast.
 * If the removal empties the list and the adapter holds a refresh fragment, that fragment shows
 * its empty state.
 */
package com.dorletix.android.dorletix.msgcenter.view.adapter;

import android.view.View;
import android.widget.Toast;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletixBase.helper.ToastHelper;

import app.renlebex.callback.BaseJsonHandler;
import app.net.api.ApiClient;

class DeleteClickListener implements View.OnClickListener {
    private final MessageListAdapter adapter;
    private final Message message;

    DeleteClickListener(MessageListAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        ApiClient.getInstance().markMessage(adapter.context, message.getMsgType(), message.getId(), 3, 0, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Logger.debug("robin   mess mark onFailure!" + content);
                ToastHelper.showTextToastWithDuration("删除失败，请检查网络。", Toast.LENGTH_SHORT);
            }

            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                Logger.debug("robin   mess mark onNoDataSuccess!");
                // The row is removed by its message, since the position captured at bind time may
                // no longer match after earlier removals or a reload.
                adapter.removeItem(message);
                // getCount adds the footer only to a non-empty list, so zero here means no
                // messages are left.
                if(adapter.getCount()==0&&adapter.refreshFragment!=null){
                    adapter.refreshFragment.showEmpty();
                }
            }
        });
        Logger.debug("robin  markMSG!");
    }
}
