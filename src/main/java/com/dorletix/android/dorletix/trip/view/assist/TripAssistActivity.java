package com.dorletix.android.dorletix.trip.view.assist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;
import app.auth.session.OauthChecker;
import app.chat.ChatManager;
import app.im.listener.RefreshListener;

/**
 * Screen hosting the assist message list under a toolbar with a badge for unread chat and
 * message-center counts.
 */
public class TripAssistActivity extends ScreenShortBaseActivity implements View.OnClickListener{
    private TextView unreadCountView;
    private RefreshListener refreshListener;

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, TripAssistActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.acitivity_assist);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.iv_bar_im:
                MsgCenterActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        ForceLogoutManager.getInstance().removeListener(refreshListener);
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void initViews() {
        initToolbar();
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.iv_bar_im).setOnClickListener(this);
        unreadCountView = (TextView) findViewById(R.id.tv_bar_unreadnum);

        // Logged-in users count server unread messages; otherwise only locally stored ones are
        // counted.
        if (OauthChecker.getInstance().checkLogin(this)) {
            UiUtils.setBadgeCount(unreadCountView, ChatManager.getMessageCount() + MsgCenterActivity
                    .getUnreadCount());
        }
        else {
            UiUtils.setBadgeCount(unreadCountView, ChatManager.getMessageCount() + MsgCenterActivity
                    .getUnreadCount());
        }

        // The badge is recomputed with the same rule whenever a forced logout fires, since the
        // count source depends on login state. The listener is removed in onDestroy.
        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                if (OauthChecker.getInstance().checkLogin(TripAssistActivity.this)) {
                    UiUtils.setBadgeCount(unreadCountView, ChatManager.getMessageCount() + MsgCenterActivity
                            .getUnreadCount());
                }
                else {
                    UiUtils.setBadgeCount(unreadCountView, ChatManager.getMessageCount() + MsgCenterActivity
                            .getUnreadCount());
                }
            }
        };
        ForceLogoutManager.getInstance().addListener(refreshListener);

        // Added only when the container does not already hold one, e.g. one restored on recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer) == null) {
            MessageAssistFragment messageFragment = MessageAssistFragment
                    .newInstance(MessageAssistFragment.ASSIST_TYPE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flContainer, messageFragment)
                    .commitAllowingStateLoss();
        }
    }
}
