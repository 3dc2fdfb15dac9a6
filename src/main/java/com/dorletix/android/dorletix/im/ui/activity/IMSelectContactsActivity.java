/*
 * Shows the contacts from ContactStore and returns the one the user taps to the activity that
 * started this screen for a result. A tap puts the chosen contact, as a Parcelable, into the
 * result Intent under SELECT_USER_KEY with RESULT_FIRST_USER and finishes. The cancel handler
 * returns RESULT_CANCELED with no data.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.adapter.ContactsAdapter;
import com.dorletix.im.pojo.SJBContacts;

import app.im.db.ContactStore;

import java.util.ArrayList;

public class IMSelectContactsActivity extends ScreenShortBaseActivity {

    private ListView contactsListView;
    private ContactsAdapter contactsAdapter;
    private ArrayList<SJBContacts> contacts;
    /**
     * Extra key under which callers read the selected contact from the result Intent.
     */
    public static final String SELECT_USER_KEY = "SELECT_USER";

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, IMSelectContactsActivity.class) , requestCode );
    }

    public void im_cancel(View v) {
        this.setResult(Activity.RESULT_CANCELED);
        this.finish();
    }
    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_im_select_contact);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        contactsListView = findView(R.id.lv_contact);
        contactsAdapter = new ContactsAdapter(this, true);
        contacts = ContactStore.getInstance().getContacts();
        // The adapter gets items only when the list is non-empty; otherwise the list view shows an
        // empty adapter.
        if (ListUtils.isNotEmpty(contacts)) {
            contactsAdapter.setItems(contacts);
        }
        contactsListView.setAdapter(contactsAdapter);


        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent resultData = new Intent();
                // Reads from the same list handed to the adapter, so the tapped position indexes
                // it directly; the cast needs SJBContacts to implement Parcelable, or it throws
                // ClassCastException.
                resultData.putExtra(SELECT_USER_KEY, (Parcelable)contacts.get(position));
                // Uses RESULT_FIRST_USER, not RESULT_OK, so the caller has to check for this code
                // to accept the selection.
                setResult(Activity.RESULT_FIRST_USER, resultData);
                finish();
            }
        });
    }

}
