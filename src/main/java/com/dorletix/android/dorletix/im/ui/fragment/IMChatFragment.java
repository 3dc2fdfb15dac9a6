/*
 * Shows ChatManager's chats in a ListView and keeps the list current while the page is visible.
 * newInstance stores whether chat is enabled, and onCreateView reads that flag to show either the
 * list or a closed notice. onCreateView also attaches the adapter and a click handler that opens
 * the chat screen by class name with the chat id. Between onResume and onPause, a sync listener
 * and a chat listener are registered, and both lead into reload.
 */
package com.dorletix.android.dorletix.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.adapter.ChatListAdapter;
import com.dorletix.im.listeners.listenerManager.ChatListManager;
import com.dorletix.im.listeners.listenerManager.ChatUnreadListener;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;
import java.util.Collections;

import app.chat.ChatManager;
import app.im.client.ImNotificationManager;
import app.im.listener.ChatHandler;
import app.im.listener.SyncListener;

/**
 * The chat list page of the message center: the user's chats, newest first, with their last
 * message and unread count. It reloads when the server syncs the chat list or a chat changes, and
 * a tap opens the chat.
 */
public class IMChatFragment extends Fragment {
    private static final String IM_ENABLED_ARG = "imEnabled";
    /**
     * The chat screen is started by its class name as a string, so this fragment needs no
     * compile-time reference to that activity.
     */
    private static final String CHAT_ACTIVITY = "com.dorletix.android.dorletix.im.ui.activity.IMChatActivity";

    private ChatListAdapter adapter;
    private ListView listView;

    public static IMChatFragment newInstance(boolean imEnabled) {
        IMChatFragment fragment = new IMChatFragment();
        Bundle args = new Bundle();
        args.putBoolean(IM_ENABLED_ARG, imEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only a chat-list sync triggers a reload; group and contact syncs are ignored.
     */
    private final SyncListener syncListener = new SyncListener() {
        @Override
        public void onGroupsSynced(ArrayList<SJBGroup> groups) {
        }

        @Override
        public void onContactsSynced(ArrayList<SJBContacts> contactses) {
        }

        @Override
        public void onChatsSynced(ArrayList<SJBChat> chats) {
            reload();
        }
    };

    /**
     * A received chat rebuilds the whole list, so its order and unread counts are refreshed;
     * loaded messages change nothing here.
     */
    private final ChatHandler chatHandler = new ChatHandler() {
        @Override
        public void onMessageLoaded(long messageId) {
        }

        @Override
        public void onChatReceived(long chatId, SJBChat chat) {
            reload();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im_chat, container, false);
        listView = (ListView) view.findViewById(R.id.lv_chat_list);
        TextView closedView = (TextView) view.findViewById(R.id.tv_im_closed);
        // Missing arguments, or a bundle without the key, count as enabled, so the fragment also
        // works when created without newInstance.
        boolean imEnabled = getArguments() == null || getArguments().getBoolean(IM_ENABLED_ARG, true);
        closedView.setVisibility(imEnabled ? View.GONE : View.VISIBLE);
        listView.setVisibility(imEnabled ? View.VISIBLE : View.GONE);
        // The adapter is created even when chat is closed, so reload always finds one once the
        // view exists.
        adapter = new ChatListAdapter(getContext(), false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                SJBChat chat = adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClassName(getContext(), CHAT_ACTIVITY);
                // Passed under ImNotificationManager.CHAT_ID_KEY; the chat screen must read the id
                // under that same key.
                intent.putExtra(ImNotificationManager.CHAT_ID_KEY, chat.getChatId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause means callbacks arrive only while the fragment
        // is resumed. The reload right after catches changes made while it was paused.
        ChatListManager.getInstance().addListener(syncListener);
        ChatUnreadListener.getInstance().addListener(chatHandler);
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatListManager.getInstance().removeListener(syncListener);
        ChatUnreadListener.getInstance().removeListener(chatHandler);
    }

    private void reload() {
        // Returns early when no view has been created yet.
        if (adapter == null) {
            return;
        }
        ArrayList<SJBChat> chats = ChatManager.getInstance().getChats();
        // The list order comes from SJBChat's own compareTo.
        Collections.sort(chats);
        adapter.setItems(chats);
    }
}
