/*
 * Shows a contact's card (avatar, name and role badge) and lets the user send that contact's name
 * and UID as a text message to another chat. initComponents reads the contact from the intent and
 * builds the card, which also registers a ChatHandler with the shared ChatUnreadListener;
 * onDestroy removes it again. A contact picked in another screen comes back through
 * onActivityResult, and a confirm dialog sends the text. Two signals then race: the chat callback
 * marks success when the chat's last message carries the send timestamp, and a delayed handler
 * message toasts a failure after 3 seconds if that has not happened.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.global.utils.DialogHelper;
import com.dorletix.im.listeners.listenerManager.ChatUnreadListener;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;

import de.hdodenhof.circleimageview.CircleImageView;

import app.image.ImageLoaderProxy;
import app.im.client.ImRequestSender;
import app.im.listener.ChatHandler;

public class IMPersonCartActivity extends ScreenShortBaseActivity implements
		View.OnClickListener {
	/* INTENT TAGS: */
	public static final String INTENT_CONTACTS = "INTENT_CONTACTS";
	public static final int REQUEST_CODE_SEND_CARD = 105;
	public static final int REQUEST_CODE_SHOW_CARD = 106;
	/** 发送超时检查的消息 **/
	private static final int MSG_SEND_TIMEOUT = 101;
	private CircleImageView avatarView;
	private TextView nameView;
	private TextView companyView;
	private ImageView identityView;
	private TextView identityNameView;

	private SJBContacts contacts;

	private boolean sendSuccess = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * timeout check runs there and reads sendSuccess after any success callback already set it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == IMPersonCartActivity.MSG_SEND_TIMEOUT) {
				if (sendSuccess == false) {
					ToastUtils.showTextToast(IMPersonCartActivity.this, "发送失败！");
				}
			} // end if
		}
	};

	private long chatId;

	private ChatHandler chatHandler;

	private void initContactCard() {

		// Without a contact extra nothing is shown and no chat listener is registered, which is
		// why onDestroy checks chatHandler for null.
		if (contacts == null) {
			return;
		}

		ImageLoaderProxy loader = ImageLoaderProxy.getInstance();
		loader.loadUrlCropped(this, contacts.getIMUser().getHeadImageURL(),
				avatarView);
		// When any of the three bit masks is set in the current UserInfo sign value, the contact's
		// uid follows the name in parentheses, e.g. name(12345).
		int sign = UserInfo.getUserInfo().sign;
		if ((sign & 0x800) > 0
				|| (sign & 0x10) > 0
				|| (sign & 0x4000) > 0) {
			nameView.setText(contacts.getName() + "(" + contacts.getUid() + ")");
		} else {
			nameView.setText(contacts.getName());
		}

		String imageUrl = contacts.getIMUser().getContactsRole().getAvatar();
		identityView.setImageResource(R.color.trans);
		// A role with an avatar URL has that image loaded into the badge and its title shown;
		// otherwise the label falls back to a plain user title.
		if (imageUrl != null) {
			identityView.setVisibility(View.GONE);
			loader.loadUrlTarget(this, imageUrl, identityView);
			identityNameView.setText(contacts.getIMUser().getContactsRole()
					.getTitle());
		} else {
			identityView.setVisibility(View.GONE);
			identityNameView.setText("用户");
		}

		chatHandler = new ChatHandler() {

			@Override
			public void onMessageLoaded(long messageId) {

			}

			@Override
			public void onChatReceived(long chatId, SJBChat chat) {
				// Success needs both the chat id stored at send time and an exact match between
				// the chat's last message timestamp and lastSendTime, the same value passed to
				// sendText.
				if (chatId == IMPersonCartActivity.this.chatId) {
					if (lastSendTime == chat.getLastMsg().getTimeStamp()) {
						sendSuccess = true;
						ToastUtils.showTextToast(IMPersonCartActivity.this,
								"发送成功！");
					}
				}
			}
		};
		ChatUnreadListener.getInstance().addListener(chatHandler);
	}

	/**
	 * context must be an Activity because of the cast needed to start for a result; the contact
	 * travels as a parcelable extra under INTENT_CONTACTS.
	 */
	public static void startForResult(Context context,
			SJBContacts contacts, int requestCode) {
		Intent intent = new Intent(context, IMPersonCartActivity.class);
		intent.putExtra(IMPersonCartActivity.INTENT_CONTACTS, contacts);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	private long lastSendTime;

	public void im_cancel(View view) {
		finish();
	}

	@Override
	protected void initContentView() {

		setContentView(R.layout.activity_im_cart);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case Activity.RESULT_CANCELED:
			break;
		// Only RESULT_FIRST_USER is acted on, and its data must carry the picked contact under
		// IMSelectContactsActivity.SELECT_USER_KEY.
		case Activity.RESULT_FIRST_USER:
			super.onActivityResult(requestCode, resultCode, data);

			final SJBContacts contact = data
					.getParcelableExtra(IMSelectContactsActivity.SELECT_USER_KEY);
			AlertDialog.Builder sendDialog = DialogHelper
					.buildCancelDialog(IMPersonCartActivity.this);
			sendDialog.setMessage("向" + contact.getName() + "发送用户UID："
					+ contacts.getIMUser().getUid());
			sendDialog.setPositiveButton("发送",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// lastSendTime and chatId are stored before sendText, so a chat
							// callback for this send can already match them.
							IMPersonCartActivity.this.lastSendTime = System
									.currentTimeMillis();
							IMPersonCartActivity.this.chatId = contact
									.getChatId();
							ImRequestSender.getInstance().sendText(
									IMPersonCartActivity.this.chatId,
									" 用户名:" + contacts.getName() + "\n UID:"
											+ contacts.getIMUser().getUid(),
									IMPersonCartActivity.this.lastSendTime);
							dialog.dismiss();
							handler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, 3000);
						}
					}).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void initComponents() {
		contacts = getIntent().getParcelableExtra(
				IMPersonCartActivity.INTENT_CONTACTS);
		avatarView = findView(R.id.iv_headpic);
		nameView = findView(R.id.tv_name);
		companyView = findView(R.id.tv_company);
		identityView = findView(R.id.iv_identity);
		identityNameView = findView(R.id.tv_identy_name);
		initContactCard();
	}

	@Override
	protected void onDestroy() {
		// Removing the handler from the shared listener stops chat updates from reaching this
		// activity after it is destroyed.
		if (chatHandler != null) {
			ChatUnreadListener.getInstance().removeListener(chatHandler);
		}
		super.onDestroy();
	}
}
