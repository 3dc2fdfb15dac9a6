package com.dorletix.android.dorletix.trip.view.assist;

import android.view.View;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.msgcenter.model.Message;

import app.net.api.ApiClient;

/**
 * Sends the delete request for one row; on success the row's message is removed.
 */
class DeleteClickListener implements View.OnClickListener {

        final AssistMessageAdapter adapter;
        final Message message;

        DeleteClickListener(AssistMessageAdapter a, Message m) {
            adapter = a;
            message = m;
        }

        // Operation 3 deletes the message on the server.
        @Override
        public void onClick(View v) {
            // Code 3 passed to markMessage is the delete operation; the row stays until the server
            // confirms.
            ApiClient.getInstance().markMessage(v.getContext(), message.getMsgType(), message.getId(), 3, 0, new
                    DeleteResultCallback
                            (this));
            Logger.debug("robin  markMSG!");
        }
    }
