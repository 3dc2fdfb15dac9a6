/*
 * Collects a satisfaction rating after a call. Checking a radio button records option 0, 1 or 2
 * and enables the commit button. Commit sends the tracking code for that option and closes the
 * screen. Back closes it without tracking.
 */
package com.dorletix.twilio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.ui.template.base.BaseActivity;

public class ExamineActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;

	private TextView commitButton;

	// 当前选择评价的选项(0,1,2 -> 非常满意，一般，不太满意)
	private int selectedOption = 0;

	/**
	 * Any check change enables and restyles the commit button. A checked id other than the three
	 * known buttons keeps the previously stored option.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		commitButton.setEnabled(true);
		commitButton.setBackgroundResource(R.drawable.shape_rect_orange);
		commitButton.setTextColor(getResources().getColor(R.color.white));
		if (checkedId == R.id.rbGoodExamine) {
			selectedOption = 0;
		} else if (checkedId == R.id.rbNormalExamine) {
			selectedOption = 1;
		} else if (checkedId == R.id.rbBadExamine) {
			selectedOption = 2;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivBackExamine) {
			finish();
		} else if (id == R.id.tvCommitExamine) {
			// Maps the options 0, 1 and 2 to tracking codes 1043, 1044 and 1045. For example,
			// choosing the normal button stores 1, so commit sends 1044.
			if (selectedOption == 0) {
				AnalysisTracker.track(1043);
			} else if (selectedOption == 1) {
				AnalysisTracker.track(1044);
			} else if (selectedOption == 2) {
				AnalysisTracker.track(1045);
			}
			finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examine);
		initContentView();
		// Forces the window to fill the screen after the content view and base initialisation are
		// set up.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		radioGroup = (RadioGroup) findViewById(R.id.rgExamine);
		radioGroup.setOnCheckedChangeListener(this);

		findViewById(R.id.ivBackExamine).setOnClickListener(this);
		commitButton = (TextView) findViewById(R.id.tvCommitExamine);
		commitButton.setOnClickListener(this);
	}
}
