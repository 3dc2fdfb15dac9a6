/*
 * Shows a dialog at the bottom of the screen with one number wheel, for picking the total
 * travellers, children or elderly. The pick is written into the given TextCounter's text view and
 * position. The three static counts carry the last picks across calls, so each picker's range
 * depends on the others. The total starts at children plus elderly, and children or elderly stop
 * at the total minus the other group. Each picker stores the chosen index in its string array as
 * the count, so entry i stands for a count of i.
 */
package com.dorletix.android.dorletix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.TextCounter;
import com.dorletix.android.dorletixBase.BaseDroidApp;

public class PassengerPickerDialog {

	public static final int TYPE_TOTAL = 0;
	public static final int TYPE_CHILDREN = 1;
	public static final int TYPE_ELDERLY = 2;

	/**
	 * Shared by all dialogs. A totalNum of zero means no total has been picked yet, which lifts
	 * the limit on children and elderly.
	 */
	public static int totalNum;
	public static int childrenNum;
	public static int oldNum;

	public static void showPickerDialog(final Context context, final TextCounter textCounter,
										final int type) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() has to come first, because AlertDialog installs its own content when first shown
		// and would replace a layout set before that.
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.mini_helper_pick_dialog);
		window.setWindowAnimations(R.style.telDialogAnim);

		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams windowlp = window.getAttributes();
		// Anchors the dialog to the bottom of the screen at full width; onWindowAttributesChanged
		// below pushes the changed gravity to the window.
		windowlp.gravity = Gravity.BOTTOM;
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.onWindowAttributesChanged(windowlp);

		final WheelVerticalView firstWheel = (WheelVerticalView) window
				.findViewById(R.id.firstwheel);
		final WheelVerticalView secondWheel = (WheelVerticalView) window
				.findViewById(R.id.secondwheel);
		TextView cancel = (TextView) window.findViewById(R.id.popupcancel);
		TextView title = (TextView) window.findViewById(R.id.popuptitle);
		TextView done = (TextView) window.findViewById(R.id.popupdone);

		Resources resources = context.getResources();
		final String[] totalNums = resources.getStringArray(R.array.mini_helper_total_num);
		final String[] childrenNums = resources.getStringArray(R.array.mini_helper_children_num);
		final String[] oldNums = resources.getStringArray(R.array.mini_helper_old_num);

		switch (type) {
			case TYPE_TOTAL:
				// 出行人数
				int start;
				// Worked example: childrenNum 1 and oldNum 2 give start 3, so a 10-entry array
				// yields 7 items from index 3. If the sum passes the last index, start stays on
				// the last entry and one item remains.
				if (childrenNum <= 0 && oldNum <= 0) {
					start = 0;
				} else if (childrenNum + oldNum > totalNums.length - 1) {
					start = totalNums.length - 1;
				} else {
					// 有儿童或老人，则总人数从儿童+老人人数开始选
					start = childrenNum + oldNum;
				}
				// Copied into a final local so the done listener can add it back to the wheel
				// position.
				final int offset = start;

				int size = totalNums.length - start;
				final String[] items = new String[size];

				for (int i = 0; i < size; i++) {
					items[i] = totalNums[start + i];
				}
				secondWheel.setVisibility(View.GONE);
				title.setText("出行人数");
				// Uses the application context for the adapter, whereas the other two branches
				// pass the given context.
				firstWheel.setViewAdapter(new ArrayWheelAdapter<String>(BaseDroidApp.appContext,
						items));
				firstWheel.setVisibleItems(3);
				firstWheel.setCurrentItem(0);
				firstWheel.setVisibility(View.VISIBLE);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				done.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int pos = firstWheel.getCurrentItem();
							// Picking wheel position 2 with offset 3 stores a total of 5.
							totalNum = offset + pos;
							TextView textView = textCounter.getTextView();
							if (textView != null) {
								textView.setText(items[pos]);
							}
							textCounter.setPosition(pos);
						} catch (Exception e) {

						}
						dialog.dismiss();
					}
				});
				break;

			case TYPE_CHILDREN:
				// 已选总人数时，儿童人数的可选项受总人数和老人人数限制
				int childrenSize = totalNum == 0 ? childrenNums.length : (totalNum - oldNum + 1);
				final String[] childrenItems = new String[childrenSize];
				for (int i = 0; i < childrenSize; i++) {
					childrenItems[i] = childrenNums[i];
				}
				secondWheel.setVisibility(View.GONE);
				title.setText("出行儿童");
				firstWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, childrenItems));
				firstWheel.setVisibleItems(3);
				firstWheel.setCurrentItem(0);
				firstWheel.setVisibility(View.VISIBLE);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				done.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = firstWheel.getCurrentItem();
						childrenNum = pos;
						TextView textView = textCounter.getTextView();
						if (textView != null) {
							textView.setText(childrenItems[pos]);
						}
						textCounter.setPosition(pos);
						dialog.dismiss();
					}
				});
				break;

			case TYPE_ELDERLY:
				// 已选总人数时，老人人数的可选项受总人数和儿童人数限制
				int elderlySize = totalNum == 0 ? oldNums.length : (totalNum - childrenNum + 1);
				final String[] elderlyItems = new String[elderlySize];
				for (int i = 0; i < elderlySize; i++) {
					elderlyItems[i] = oldNums[i];
				}
				secondWheel.setVisibility(View.GONE);
				title.setText("出行老人");
				firstWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, elderlyItems));
				firstWheel.setVisibleItems(3);
				firstWheel.setCurrentItem(0);
				firstWheel.setVisibility(View.VISIBLE);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				done.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = firstWheel.getCurrentItem();
						oldNum = pos;
						TextView textView = textCounter.getTextView();
						if (textView != null) {
							textView.setText(elderlyItems[pos]);
						}
						textCounter.setPosition(pos);
						dialog.dismiss();
					}
				});
				break;
		}
	}
}
