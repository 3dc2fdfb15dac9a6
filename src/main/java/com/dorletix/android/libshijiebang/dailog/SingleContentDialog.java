package com.dorletix.android.libshijiebang.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows an alert with the given text, a "知道了" button that only closes it, and a "设置" button that
 * runs the listener passed to newInstance. The window behind is dimmed to half. When an anchor
 * view is set, the alert moves to the bottom of the screen, raised by the anchor's height. The
 * listener and anchor live only in fields, not in the arguments bundle.
 */
public class SingleContentDialog extends DialogFragment {
	public static final String PHONE_NUMBER_KEY = "phoneNumber";
	/**
	 * Runs when "设置" is clicked; it is set only through newInstance and may be null.
	 */
	DialogInterface.OnClickListener negativeListener ;
	public static SingleContentDialog newInstance(String phoneNumber, OnClickListener negativeListener) {
		SingleContentDialog f = new SingleContentDialog();
		f.setNegativeListener(negativeListener);
		// Supply phoneNumber input as an argument.
		Bundle args = new Bundle();
		args.putString(PHONE_NUMBER_KEY, phoneNumber);
		f.setArguments(args);

		return f;
	}

	private void setNegativeListener(OnClickListener negativeListener) {
		this.negativeListener = negativeListener ;
	}

	private View anchorView;

	/**
	 * 修改对话框的位置
	 */
	private void adjustWindowPosition() {
		// 调整对话框锚定view的位置
		if (anchorView == null)
			return;
		// The dialog from onCreateDialog exists by the time onCreateView calls this.
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params =  window.getAttributes();

		// Under bottom gravity, y lifts the window above the bottom edge, e.g. a 96 px anchor
		// gives a 96 px gap.
		params.y =anchorView.getHeight() ;
		window.setAttributes(params);

	}

	/**
	 * It must be called before the view is created to have any effect, and it returns this for
	 * chaining.
	 */
	public SingleContentDialog setAnchorView(View anchorView) {
		this.anchorView = anchorView;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// String concatenation below turns a null argument into the text "null".
		String phoneNumber = getArguments().getString(PHONE_NUMBER_KEY);
		Dialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage(""+phoneNumber)
				.setPositiveButton("知道了", null)
				.setNegativeButton("设置", negativeListener)
				.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		Window	window = getDialog().getWindow();
		// 遮罩
		float dim = 0.5f;
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = dim;
		window.setAttributes(lp);
		// Runs after the dim is applied, and returns early when no anchor is set.
		adjustWindowPosition();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
