/*
 * Shows the contacts in a ListView backed by MineContactAdapter, with the empty view taking the
 * list's place while the adapter has no rows. onResume fetches the whole list each time and gives
 * it to the adapter. The add link opens MineContactActivity with no contact.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.pojo.MineContact;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.adapter.MineContactAdapter;

import java.util.ArrayList;

import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.callback.ContactListHandler;

/**
 * 旅客信息: the user's travellers (contacts) from /py/tmall/api2/contact/get, each with edit,
 * passport upload and delete (MineContactAdapter), and a button to add one. The list is loaded
 * again whenever the screen comes back, so an added or edited contact shows at once.
 */
public class MineContactListActivity extends SecondaryPageActivity implements View.OnClickListener {

    private MineContactAdapter adapter;
    /**
     * Shown by the ListView in place of the list while the adapter has no items, including before
     * the first reply.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_contact_list, R.id.iv_contact_list_back);
        findViewById(R.id.tv_contact_list_add).setOnClickListener(this);
        emptyView = findViewById(R.id.tv_contact_list_empty);
        adapter = new MineContactAdapter(this);
        ListView listView = (ListView) findViewById(R.id.lv_contact_list);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first show, so onCreate itself does not load.
        loadContacts();
    }

    private void loadContacts() {
        ApiClient.getInstance().get(this, ApiPaths.CONTACT_GET_PATH, ApiClient.getInstance().createParams(),
                ApiClient.getInstance().getHeaders(), new ContactListHandler() {
                    @Override
                    public void onContactsLoaded(ArrayList<MineContact> list) {
                        adapter.setItems(list);
                    }

                    @Override
                    public void onFailure(Throwable throwable, String msg) {
                        super.onFailure(throwable, msg);
                        // The throwable's own message is preferred; the fixed text is used only
                        // when it has none.
                        ToastUtils.showAppTextToast(throwable.getMessage() != null ? throwable.getMessage()
                                : getString(R.string.contact_load_failed));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_contact_list_add) {
            // Passing null opens the form in adding mode.
            MineContactActivity.start(this, null);
        }
    }
}
