/*
 * Provides a contact search screen with two ways to open a chat. Each edit of the search field
 * runs ContactsProvider.searchContacts on the full text and fills the list, and tapping a match
 * opens that contact's chat by chat id. Pressing the keyboard's search action, or the button while
 * it shows its search label, instead reads the text as a numeric uid and opens a chat by uid. The
 * button's own label is the state that decides whether a click closes the screen or searches. Any
 * progress dialog is dismissed on cancel and on destroy.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.adapter.SearchAdapter;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.im.pojo.AbsContacts;

import app.im.client.ContactsProvider;

import java.util.ArrayList;

public class IMSearchActivity extends ScreenShortBaseActivity {
    private ArrayList<AbsContacts> searchResults;
    private SearchAdapter searchAdapter;
    private EditText searchEdit;
    private ListView resultListView;
    private TextView cancelView;
    private ImageView clearView;
    private Dialog progressDialog;

    private static final int SEARCH_REQUEST_CODE = 101;
    /**
     * Any message sent here dismisses the progress dialog, if one is set, and shows a top toast
     * about empty results; the message contents are ignored.
     */
    private Handler emptyResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null) progressDialog.dismiss();
            ToastUtils.showTopToast(IMSearchActivity.this, "没有相关数据");
        }
    };

    private void searchByUid() {
        // Whitespace-only input counts as blank and stops here with a resource toast, before any
        // parsing.
        if (StringUtils.isBlank(searchEdit.getText().toString().trim())) {
            ToastHelper.showResToast(R.string.error_no_keywords);
            return;
        }

        String userId = searchEdit.getText().toString();
        // Only text that StringUtils.isInteger accepts is parsed: for example "12345" opens the
        // chat for uid 12345 with a null third argument, while "abc" gets a top toast and no
        // navigation.
        if (StringUtils.isInteger(userId)) {
            IMChatActivity.startByUid(getActivity(), Long.parseLong(userId), null);
        } else {
            ToastUtils.showTopToast(this, "该uid不存在");
        }

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, IMSearchActivity.class));
    }

    /**
     * Has the View-argument signature of a click handler; besides finishing, it dismisses any
     * progress dialog so it does not outlive the screen.
     */
    public void im_cancel(View v) {
        this.finish();
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_im_search);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to the window of a
        // destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        this.cancelView = findView(R.id.tv_cancel);
        resultListView = findView(R.id.lv_search_input);
        searchEdit = findView(R.id.et_searchkey);
        clearView = findView(R.id.iv_close);
        // The adapter starts with an empty list; later searches replace its items through setItems
        // or clear them.
        searchResults = new ArrayList<>();
        searchAdapter = new SearchAdapter(this, true);
        searchAdapter.setItems(searchResults);
        resultListView.setAdapter(searchAdapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the search label and empty text shows the cancel label; the
                // click listener reads this label back to choose its action.
                if (s.length() > 0) cancelView.setText("搜索");
                else cancelView.setText("取消");
                if (s.length() > 0) {
                    // Searches the whole current text on every change; a null or empty result
                    // clears the list, so matches from earlier text do not stay on screen.
                    ArrayList<AbsContacts> result = ContactsProvider.getInstance().searchContacts(s.toString());
                    if (result != null && result.size() > 0)
                        searchAdapter.setItems(result);
                    else searchAdapter.clearItems();
                } else searchAdapter.clearItems();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false and gets the
                // editor's default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        searchByUid();
                        return true;
                    default:
                        return false;
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares against the exact label set when the field is empty, so the click
                // closes the screen only then and searches by uid otherwise.
                if ("取消".equals(cancelView.getText().toString())) {
                    finish();
                } else {
                    searchByUid();
                }

            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds whatever the last search gave it, so position indexes that
                // result list; finishing keeps the search screen out of the back stack.
                IMChatActivity.startByChatId(IMSearchActivity.this, searchAdapter.getItem(position).getChatId());
                finish();
            }
        });

    }
}
