/*
 * Lists quick-reply messages handed in through the qMessageList extra and returns the tapped one
 * to the caller with result code 1002 under the quickMessageContent extra. The cancel icon just
 * closes the screen.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.adapter.QuickMessageAdapter;
import com.dorletix.im.pojo.SJBQuickMessage;

import java.util.ArrayList;
import java.util.List;

public class IMQuickReplyActivity extends ScreenShortBaseActivity implements
		View.OnClickListener {

	private Context context;
	private ListView listView;
	private List<SJBQuickMessage> quickMessages;
	private ImageView cancelButton;

	private void loadQuickMessages() {
		// A missing extra becomes an empty list, so the adapter and the click handler always have
		// a list to read.
		quickMessages = (List<SJBQuickMessage>) getIntent()
				.getSerializableExtra("qMessageList");
		if (quickMessages == null) {
			quickMessages = new ArrayList<SJBQuickMessage>();
		}
		listView.setAdapter(new QuickMessageAdapter(context, quickMessages));
	}

	private void initListViews() {
		listView = (ListView) findViewById(R.id.lv_quick_reply);
		cancelButton = (ImageView) findViewById(R.id.iv_quick_reply_cancle);
		cancelButton.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SJBQuickMessage item = quickMessages
						.get(position);
				String messageContent = item.getqMessageContent();
				// A null or empty content falls back to getqMessageTC for the text sent back.
				if (messageContent == null || messageContent.equals("")) {
					messageContent = item.getqMessageTC();
				}

				Intent intent = new Intent(context, IMChatActivity.class);
				intent.putExtra("quickMessageContent", messageContent);
				setResult(1002, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_quick_reply_cancle:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_reply);
		context = this;
		// initListViews must run first because loadQuickMessages sets the adapter on the listView
		// it looks up.
		initListViews();
		loadQuickMessages();
	}
}
