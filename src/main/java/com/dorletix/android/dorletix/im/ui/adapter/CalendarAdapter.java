/*
 * Fills a seven-column calendar grid from a list of schedule items, one cell per item in list
 * order. Each cell shows its day number, in grey when the item is outside the current month. A
 * work item also shows the work note on a pink background, and today's item shows an amber "今天"
 * label that overrides both. The cell size is fixed once, at construction, from the screen width.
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

import com.dorletix.android.libshijiebang.pojo.SaleScheduleItem;
import com.dorletix.android.dorletix.R;

import com.dorletix.android.common.utils.DisplayUtils;

import java.util.List;

/**
 * 描述：日历的适配器
 */

public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private List<SaleScheduleItem> scheduleItems;
	private int itemWidth;// 日历格子宽度

	public CalendarAdapter(Context context,
			List<SaleScheduleItem> scheduleItems) {
		this.context = context;
		this.scheduleItems = scheduleItems;
        // Computed once here, so every cell keeps this width for the adapter's lifetime even if
        // the screen width later changes.
        itemWidth =calcItemWidth();
	}
	
	/**
	 * @explain 计算日期item的宽度
	 * 
	 * @return 日期item的宽度
	 */
	private int calcItemWidth() {
        // Subtracts 50 px from the screen width and splits the rest into seven columns using
        // integer division; on a 1080 px screen, (1080 - 50) / 7 = 147.
        return (DisplayUtils.getScreenWidthPx(context) - 50) / 7;
    }

	@Override
	public int getCount() {
		return scheduleItems.size();
	}

	@Override
	public Object getItem(int i) {
		return scheduleItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A new row is inflated on every call and the recycled view is ignored, so no colour, text
		// or visibility from another day needs clearing before binding.
		View inflate = LayoutInflater.from(context).inflate(
				R.layout.item_sale_schedule, null);
		TextView workNote = (TextView) inflate
				.findViewById(R.id.tv_work_note);
		TextView workDayContent = (TextView) inflate
				.findViewById(R.id.tv_work_day_content);
		RelativeLayout contentLayout = (RelativeLayout) inflate.findViewById(R.id.rl_center_table_item);
		SaleScheduleItem scheduleItem = scheduleItems.get(position);
		if (scheduleItem.isCurrentMonth())// 判断是否是当前月
			workDayContent.setTextColor(Color.BLACK); // 黑色
		else
			workDayContent.setTextColor(Color.rgb(0x99, 0x99, 0x99)); // 灰色
		workDayContent.setText(scheduleItem.getDay() + "");
		if (scheduleItem.getWork() == 1) {// 设置工作文字显示
			workNote.setVisibility(View.VISIBLE);
            contentLayout.setBackgroundColor(Color.rgb(255,236,234));
		} else {
			workNote.setVisibility(View.GONE);
		}
		// Checked after the work branch so the today colours replace both the work background and
		// the black or grey text colour.
		if (scheduleItem.isToday()){
            contentLayout.setBackgroundColor(Color.rgb(255,187,0));
            workDayContent.setTextColor(Color.WHITE);
            workDayContent.setText("今天");
        }
		
		// Each cell is its computed width wide and 10 px shorter than that; a width of 147 gives a
		// height of 137.
		inflate.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemWidth-10));
		
		return inflate;
	}
}
