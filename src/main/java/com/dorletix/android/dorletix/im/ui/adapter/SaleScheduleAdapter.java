/*
 * Builds a Sunday-first calendar grid for a GridView from a schedule model and keeps two parallel
 * lists: dayStates, where 1 marks a work day, and dayLabels, the day-of-month number of each cell.
 * The constructor pads the schedule's state list at both ends so positions line up with grid
 * cells. It also records todayIndex and lastMonthIndex, which getView uses to pick each cell's
 * colors and to label today's cell.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.SaleScheduleModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SaleScheduleAdapter extends BaseAdapter {
	private int cellWidth;
	private Calendar currentDate;
	private List<Integer> dayLabels;
	private List<Integer> dayStates;

	private Calendar lastDay;
	private int lastMonthIndex;
	private Calendar monthFirstDay;
	private Calendar gridStartDate;
	private int totalCells = 0;
	private int todayIndex;
	private Context context;

	public SaleScheduleAdapter(Context context, SaleScheduleModel schedule) {
		super();
		this.context = context;
		// dayStates is the model's own list object, so the ten appended 1 entries and all the
		// padding below change schedule.saleSchedule itself.
		dayStates = schedule.saleSchedule;
		currentDate = DateUtils.parseDayToCalendar(schedule.currentDate);
		cellWidth = getCellWidth();

		for (int i = 0; i < 10; i++) {
			dayStates.add(1);
		} // end for

		totalCells = dayStates.size();

		lastDay = DateUtils.copyDate(currentDate);

		monthFirstDay = Calendar.getInstance();
		monthFirstDay.set(currentDate.get(Calendar.YEAR),
				currentDate.get(Calendar.MONTH), 1);
		int today = currentDate.get(Calendar.DAY_OF_MONTH);

		int firstDayOfWeek = monthFirstDay.get(Calendar.DAY_OF_WEEK);
		// Zeros inserted at index 0 push the schedule right: one per weekday before the 1st, then
		// one per day from the 1st through today.
		for (int i = 0; i < firstDayOfWeek - 1; i++) {
			dayStates.add(0, 0);
		} // end for

		for (int i = 0; i < today; i++) {
			dayStates.add(0, 0);
		} // end for

		// Taken before the tail is added, so lastMonthIndex is the last cell backed by schedule
		// data; e.g. a Wednesday 1st and today the 15th give todayIndex 3 + 14 = 17, the 0-based
		// cell of the 15th.
		lastMonthIndex = dayStates.size() - 1;
		todayIndex = firstDayOfWeek - 1 + today - 1;

		Calendar ldc = Calendar.getInstance();
		ldc.set(Calendar.DAY_OF_MONTH, 1);
		ldc.add(Calendar.MONTH, 1);
		ldc.add(Calendar.DATE, -1);
		lastDay = ldc;

		int lastDayOfweek = lastDay.get(Calendar.DAY_OF_WEEK);

		// Cells needed to finish the last week: 0 when the month ends on a Saturday (7), 6 when it
		// ends on a Sunday (1).
		int tailCount = 7 - lastDayOfweek;

		for (int i = 0; i < tailCount; i++) {
			dayStates.add(0);
		} // end for

		// set up dayLabels
		gridStartDate = DateUtils.copyDate(monthFirstDay);
		gridStartDate.add(Calendar.DAY_OF_YEAR, -1 * (firstDayOfWeek - 1));

		dayLabels = new ArrayList<>();

		// Counts the label cells as the days from the grid's Sunday start through the last day
		// plus the tail. It uses DAY_OF_YEAR, adding the start year's length when the grid
		// starts in the previous year.
		int dlen = lastDay.get(Calendar.DAY_OF_YEAR) + tailCount
				- gridStartDate.get(Calendar.DAY_OF_YEAR) + 1;
		if (gridStartDate.get(Calendar.YEAR) < lastDay.get(Calendar.YEAR)) {
			dlen += gridStartDate.getActualMaximum(Calendar.DAY_OF_YEAR);
		} // end if
		for (int i = 0; i < dlen; i++) {
			Calendar c = DateUtils.copyDate(gridStartDate);
			c.add(Calendar.DAY_OF_YEAR, i);
			dayLabels.add(c.get(Calendar.DAY_OF_MONTH));
		} // end for

	}

	private int getCellWidth() {
		// Screen width less 50 px split into 7 columns, e.g. 1080 px gives 1030 / 7 = 147 px, and
		// getView makes each cell that size and square.
		int availWidth = DisplayUtils.getScreenWidthPx(context) - 50;
		return availWidth / 7;
	}

	@Override
	public int getCount() {
		return dayLabels.size();
	}

	@Override
	public Object getItem(int position) {
		return dayLabels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater lif = LayoutInflater.from(context);
		View dayCell = lif.inflate(R.layout.item_sale_schedule, null);
		TextView workNote = (TextView) dayCell
				.findViewById(R.id.tv_work_note);
		TextView workDayContent = (TextView) dayCell
				.findViewById(R.id.tv_work_day_content);
		RelativeLayout center = (RelativeLayout) dayCell
				.findViewById(R.id.rl_center_table_item);

		// Only state 1 counts as a work day; other cells have black text from todayIndex through
		// lastMonthIndex and grey text outside that range.
		if (dayStates.get(position) == 1) {
			// 工作日
			center.setBackgroundColor(Color.rgb(0xFF, 0xEC, 0xEA));
			workNote.setVisibility(View.VISIBLE);
			workDayContent.setTextColor(Color.BLACK);
			workDayContent.setText(String.valueOf(dayLabels.get(position)));
		} else {
			// 非工作日
			if (position >= todayIndex && position <= lastMonthIndex) {
				workDayContent.setTextColor(Color.BLACK);
			} else {
				workDayContent.setTextColor(Color.rgb(153, 153, 153));
			}
			center.setBackgroundColor(Color.WHITE);
			workNote.setVisibility(View.GONE);
			workDayContent.setText(String.valueOf(dayLabels.get(position)));
		} // end else

		// Today's cell overrides the above with an orange background and white text reading 今天 in
		// place of its number.
		if (position == todayIndex) {
			center.setBackgroundColor(Color.rgb(255, 187, 0));
			workDayContent.setTextColor(Color.WHITE);
			workDayContent.setText("今天");
		} // end if

		dayCell.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth));

		return dayCell;
	}

}
