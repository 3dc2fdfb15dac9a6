/*
 * Supplies the type-specific loading for a paged pull-to-refresh list. onArgumentsReceived reads
 * the type. onLoadPage requests that page from ApiClient, parses the reply's "messages" array with
 * Gson and hands the list to handleLoadedData, or calls showLoadError on failure. The refreshing
 * flag is set when a request starts and cleared in both callbacks.
 */
package com.dorletix.android.dorletix.msgcenter.view;

import android.os.Bundle;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.msgcenter.view.adapter.MessageListAdapter;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;

import app.common.adapter.BaseListAdapter;
import app.renlebex.callback.BaseJsonHandler;
import app.net.api.ApiClient;
import app.support.GsonProvider;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Paged list of the message center's messages of one type (1 system, 2 trip assistant, 3
 * activities); a tap opens the message's link and marks it read, the delete button removes it.
 */
public class MessageFragment extends BasePullToRefreshListFragment<Message> {
    private static final String ARG_TYPE = "type";

    private int msgType;

    public static MessageFragment newInstance(int type) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public int getMsgType() {
        return msgType;
    }

    @Override
    protected void onArgumentsReceived() {
        // getInt yields 0 when the key is absent; newInstance always sets it.
        msgType = getArguments().getInt(ARG_TYPE);
    }

    @Override
    public BaseListAdapter<Message> createAdapter() {
        // The adapter receives this fragment as well as the activity.
        return new MessageListAdapter(getActivity(), this);
    }

    @Override
    public void onLoadEmpty() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onNoMoreData() {
        super.onNoMoreData();
        adapter.clearItems();
    }

    @Override
    protected void onLoadPage(final int page) {
        // Set before the request; both onFailure and onJsonSuccess clear it.
        refreshing.set(true);
        ApiClient.getInstance().getMessageList(getActivity(), msgType, page, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                refreshing.set(false);
                Logger.debug("message list onFailure " + s);
                showLoadError();
            }

            @Override
            protected void onJsonSuccess(JSONObject object) throws JSONException {
                super.onJsonSuccess(object);
                refreshing.set(false);
                // If "messages" is missing, get throws JSONException, onJsonSuccess stops before
                // handleLoadedData, and refreshing is already cleared.
                ArrayList<Message> messages = GsonProvider.getInstance().getGson()
                        .fromJson(object.get("messages").toString(), new TypeToken<ArrayList<Message>>() {
                        }.getType());
                handleLoadedData(messages);
            }
        });
    }
}
