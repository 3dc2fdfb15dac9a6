/*
 * Step three of the advisor questionnaire: the user picks total travelers, children and elderly
 * through PassengerPickerDialog, with one TextCounter bound to each row's text. On next, the total
 * row is checked against its placeholder and the adult count is derived as total minus elderly
 * minus children. The counts are then stored in AdvisorParams and tracked, and
 * ChoiceConfirmActivity is opened. The toolbar badge shows unread counts that depend on login
 * state.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.android.dorletix.minihelper.model.AdvisorParams;
import com.dorletix.android.dorletix.minihelper.model.AdvisorTracker;
import com.dorletix.android.dorletix.minihelper.model.TextCounter;
import com.dorletix.android.dorletix.utils.PassengerPickerDialog;
import com.dorletix.android.dorletix.utils.dialog.MiniHelperDialogs;

import app.auth.session.OauthChecker;
import app.chat.ChatManager;
import app.im.listener.RefreshListener;

import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题三 选择旅行人数
 */
public class ChoicePersonActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    private TextView totalPersonsText;
    private TextView childrenText;
    private TextView oldText;

    private String[] totalNumOptions;
    private String[] childrenNumOptions;
    private String[] oldNumOptions;
    private TextView errorText;
    private RefreshListener forceLogoutListener;

    /**
     * Each counter is bound to its row's TextView in initViews and handed to the picker dialog for
     * that row.
     */
    private TextCounter totalPersonsCounter = new TextCounter();
    private TextCounter oldCounter = new TextCounter();
    private TextCounter childrenCounter = new TextCounter();

    public static void launch(Context context) {
        Intent it = new Intent();
        it.setClass(context, ChoicePersonActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.fragment_minihelper_stepthree);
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
            case R.id.rlTotalPersons:
                PassengerPickerDialog
                        .showPickerDialog(ChoicePersonActivity.this, totalPersonsCounter, PassengerPickerDialog.TYPE_TOTAL);
                break;
            case R.id.rlChildren:
                PassengerPickerDialog.showPickerDialog(ChoicePersonActivity.this, childrenCounter, PassengerPickerDialog.TYPE_CHILDREN);
                break;
            case R.id.rlOld:
                PassengerPickerDialog.showPickerDialog(ChoicePersonActivity.this, oldCounter, PassengerPickerDialog.TYPE_ELDERLY);
                break;
            case R.id.next:
                // A total row that still contains the placeholder totalNumOptions[0], set in
                // initViews, counts as not chosen.
                if (totalPersonsText.getText().toString().contains(totalNumOptions[0])) {
                    //提示用户选择出行人数
                    errorText.setText("您需要选择出行人数");
                } else {
                    errorText.setText("");
                    JSONObject object = new JSONObject();
                    try {
                        // Counts are read from PassengerPickerDialog's static fields, not the
                        // counters; e.g. total 5, elderly 1, children 2 gives adult "2", since the
                        // subtractions run before the string concatenation.
                        object.put("total", PassengerPickerDialog.totalNum);
                        object.put("adult", PassengerPickerDialog.totalNum
                                - PassengerPickerDialog.oldNum
                                - (PassengerPickerDialog.childrenNum) + "");
                    } catch (JSONException e) {
                        // On JSONException the object may be only partly filled; the flow
                        // continues and still tracks it.
                        e.printStackTrace();
                    }
                    // ChoiceConfirmActivity reads its person summary from AdvisorParams, so the
                    // counts are stored before it is launched.
                    AdvisorParams.putPersons(PassengerPickerDialog.totalNum,
                            PassengerPickerDialog.oldNum, PassengerPickerDialog.childrenNum);
                    AdvisorTracker.sendAction(this, "app_sy_advisor_step4", object.toString());
                    //跳转至确认页
                    ChoiceConfirmActivity.launch(this);
                }
                break;
            case R.id.knownmore:
                MiniHelperDialogs.showPromoteDialog(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.iv_bar_im).setOnClickListener(this);
        final TextView unreadView = (TextView) findViewById(R.id.tv_bar_unreadnum);
        // The badge is the chat message count plus either the login or the guest message-center
        // unread count, chosen by login state.
        if (OauthChecker.getInstance().checkLogin(this)) {
            UiUtils.setBadgeCount(unreadView,
                    ChatManager.getMessageCount() + MsgCenterActivity.getLoginUnreadCount());
        } else {
            UiUtils.setBadgeCount(unreadView,
                    ChatManager.getMessageCount() + MsgCenterActivity.getGuestUnreadCount());
        }
        // The listener recomputes the badge when the manager fires; it is removed in onDestroy.
        forceLogoutListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                if (OauthChecker.getInstance().checkLogin(ChoicePersonActivity.this)) {
                    UiUtils.setBadgeCount(unreadView,
                            ChatManager.getMessageCount() + MsgCenterActivity.getLoginUnreadCount());
                } else {
                    UiUtils.setBadgeCount(unreadView,
                            ChatManager.getMessageCount() + MsgCenterActivity.getGuestUnreadCount());
                }
            }
        };
        ForceLogoutManager.getInstance().addListener(forceLogoutListener);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the manager stops calling back into this finished
        // activity.
        ForceLogoutManager.getInstance().removeListener(forceLogoutListener);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        totalNumOptions = getResources().getStringArray(R.array.mini_helper_total_num);
        childrenNumOptions = getResources().getStringArray(R.array.mini_helper_children_num);
        oldNumOptions = getResources().getStringArray(R.array.mini_helper_old_num);

        totalPersonsText = findView(R.id.tvTotalPersons);
        // Index 0 of each array is the initial text; for the total row it also marks the
        // unselected state checked on next.
        totalPersonsText.setText(totalNumOptions[0]);
        totalPersonsCounter.setTextView(totalPersonsText);

        childrenText = findView(R.id.tvChildren);
        childrenText.setText(childrenNumOptions[0]);
        childrenCounter.setTextView(childrenText);

        oldText = findView(R.id.tvOld);
        oldText.setText(oldNumOptions[0]);
        oldCounter.setTextView(oldText);

        findView(R.id.rlTotalPersons).setOnClickListener(this);
        findView(R.id.rlChildren).setOnClickListener(this);
        findView(R.id.rlOld).setOnClickListener(this);
        findView(R.id.next).setOnClickListener(this);
        findView(R.id.knownmore).setOnClickListener(this);
        errorText = findView(R.id.errortxt);
    }
}
