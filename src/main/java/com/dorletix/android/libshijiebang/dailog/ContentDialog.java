/*
 * Shows an alert whose message is the given string with two leading spaces, plus one "知道了" button
 * whose listener does nothing, so clicking it only closes the alert. In onCreateView the window
 * behind is dimmed to half. If an anchor view was set, the window is also moved to the bottom of
 * the screen, raised by the anchor's height.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ContentDialog  extends DialogFragment {
	/**
	 * Bundle key under which newInstance stores the text that onCreateDialog shows.
	 */
	public static final String PHONE_NUMBER_KEY = "phoneNumber";

	public static ContentDialog newInstance(String phoneNumber) {
		ContentDialog f = new ContentDialog();

		// Supply phoneNumber input as an argument.
		Bundle args = new Bundle();
		args.putString(PHONE_NUMBER_KEY, phoneNumber);
		f.setArguments(args);

		return f;
	}
	private View anchorView;

	/**
	 * 修改对话框的位置
	 */
	private void adjustWindowPosition() {
		// 调整对话框锚定view的位置
		if (anchorView == null)
			return;
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params =  window.getAttributes();

		// With bottom gravity, y is an offset up from the bottom edge, so an anchor 120 px tall
		// lifts the dialog 120 px.
		params.y =anchorView.getHeight() ;
		window.setAttributes(params);

	}

	/**
	 * The anchor lives only in this field and not in the arguments, so it must be set before the
	 * view is created. It returns this so it can be chained after newInstance.
	 */
	public ContentDialog setAnchorView(View anchorView) {
		this.anchorView = anchorView;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String phoneNumber = getArguments().getString(PHONE_NUMBER_KEY);
		Dialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage("  "+phoneNumber)
				.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();
		// Touching outside the alert does not close it; only the button or the back key does.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The dialog from onCreateDialog already exists when onCreateView runs, so its window can
		// be changed here.
		Window	window = getDialog().getWindow();
		// 遮罩
		float dim = 0.5f;
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = dim;
		window.setAttributes(lp);
		adjustWindowPosition();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
