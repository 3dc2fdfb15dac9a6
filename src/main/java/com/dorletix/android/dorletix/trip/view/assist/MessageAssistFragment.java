/*
 * Shows the assist messages of one message type in a pull-to-refresh list, loaded from the server
 * page by page. onLoadPage requests a page. On success it parses the "messages" array, tags each
 * message with msgType and saves the page through MsgDao on a background serial executor. If the
 * first page fails, the stored messages for that type are used instead. handleLoadedData then
 * shows the page: page 1 replaces the list, later pages are appended, and a short page turns off
 * pulling from the end. A TextHolder event naming this type marks all shown messages read and
 * saves them.
 */
package com.dorletix.android.dorletix.trip.view.assist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.db.MsgDao;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.msgcenter.model.TextHolder;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;
import app.common.adapter.BaseListAdapter;
import app.renlebex.callback.BaseJsonHandler;
import app.net.api.ApiClient;
import app.support.GsonProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAssistFragment extends BasePullToRefreshListFragment<Message> {

    /**
     * Set once through newInstance; compared as a string against incoming events and used as the
     * key for stored messages.
     */
    private int msgType;

    private ArrayList<Message> messages;

    public static final int ASSIST_TYPE = 2;

    public static MessageAssistFragment newInstance(int type) {
        MessageAssistFragment fragment = new MessageAssistFragment();
        fragment.setMsgType(type);
        return fragment;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int type) {
        this.msgType = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assist_message;
    }

    @Override
    protected void initView(View view) {
        listView = (PullToRefreshListView) ViewUtils.findChildView(view, R.id.lvContent);
        // A null divider removes the lines between rows.
        listView.getRefreshableView().setDivider(null);
        listView.setDispatchitemViewEvent(true);
        listView.setOnRefreshListener(this);
        // The adapter field must be set here, since handleLoadedData, onEvent and loadFirstPage
        // all use it.
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void handleLoadedData(ArrayList<Message> loadedData) {
        // Replies that arrive after the fragment is destroyed are dropped, and refreshing stays as
        // it was.
        if (!destroyed.get()) {
            if (pageNumber.get() == 1) {
                // Page 1 turns both directions back on, since an earlier short page may have
                // switched off pulling from the end.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                loadFirstPage(loadedData);
            } else {
                adapter.appendAll(loadedData);
            }

            listView.onRefreshComplete();
            // 20 is taken as the page size: for example, a page of 12 messages means there are no
            // more pages, so pulling from the end is switched off.
            if (loadedData != null && getItemCount(loadedData) < 20) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // remove end.
                onLoadEmpty();
            }

            refreshing.set(false);
        }
    }

    @Override
    public int getItemCount(ArrayList<Message> loadedData) {
        return loadedData.size();
    }

    @Override
    public BaseListAdapter<Message> createAdapter() {
        return new AssistMessageAdapter(getActivity(), this);
    }

    @Override
    protected void onNoMoreData() {
        super.onNoMoreData();
        // After the base handling, shows the no-reminders message with the trip_no_data image.
        showErrorWithCode(ResourceHelper.getString(R.string.error_no_remind), R.drawable.trip_no_data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Marks every loaded message as read when the event targets this message type.
    public void onEvent(TextHolder textHolder) {
        // Example: with msgType 2, only an event whose text is "2" matches.
        if (textHolder.text.equals(String.valueOf(msgType))) {
            // Every item currently shown by the adapter is marked, across all loaded pages.
            final ArrayList<Message> items = new ArrayList<Message>();
            for (int i = 0; i < adapter.getCount(); i++) {
                items.add(adapter.getItem(i));
            }
            for (Message message : items) {
                message.setHasRead("2");
            }

            // The same Message objects are set back, so the read state shows after
            // notifyDataSetChanged.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

            // The save runs off the UI thread, and the serial executor runs it in order with the
            // page saves queued from onLoadPage.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    MsgDao.getInstance(getActivity()).saveMessages(items);
                }
            });
        }
    }

    @Override
    protected void loadFirstPage(ArrayList<Message> loadedData) {
        super.loadFirstPage(loadedData);
        ((AssistMessageAdapter) adapter).setLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadEmpty() {
        Logger.debug("robin    onnoload more data");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadPage(final int page) {
        Logger.debug("page " + pageNumber.get());
        // Set true while the request is in flight; handleLoadedData clears it.
        refreshing.set(true);
        // The page number is sent as a string, for example "3".
        ApiClient.getInstance().getMessageAssist(getActivity(), page + "", new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                showLoadError();
                Logger.debug("robin  list mess onFailure!" + s);

                // Fall back to the locally stored messages for the first page.
                if (page == 1) {
                    ArrayList<Message> mssages = MsgDao.getInstance(getActivity()).queryByType(String.valueOf(msgType));
                    handleLoadedData(mssages);
                }
            }

            @Override
            protected void onJsonSuccess(JSONObject object) throws JSONException {
                super.onJsonSuccess(object);
                Logger.debug("robin  list mess Success!" + object.toString());
                com.google.gson.reflect.TypeToken<List<Message>> typeToken = new
                        com.google.gson.reflect.TypeToken<List<Message>>() {
                        };
                Type type = typeToken.getType();
                // Replaces the field with this page.
                messages = GsonProvider.getInstance().getGson()
                        .fromJson(object.get("messages").toString(), type);
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Each message gets msgType so that queryByType can find it again when a
                        // later first-page request fails.
                        for (Message message : messages) {
                            message.setMsgType(String.valueOf(msgType));
                        }

                        MsgDao.getInstance(getActivity()).saveMessages(messages);
                    }
                });
                handleLoadedData(messages);
                Logger.debug("robin  list size Success!" + messages.size());
            }
        });
        Logger.debug("robin  listMessage!");
    }

    @Override
    public boolean shouldLoadOnStart() {
        return true;
    }
}
