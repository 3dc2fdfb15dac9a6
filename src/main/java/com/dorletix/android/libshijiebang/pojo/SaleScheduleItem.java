/*
 * Describes one cell of a month calendar: a day number, a work value, whether the day belongs to
 * the month being shown, and a today flag, all behind getters and setters.
 */
package com.dorletix.android.libshijiebang.pojo;

public class SaleScheduleItem {

	/**
	 * 月份的天数，不是星期的
	 */
	private int day;

	private int work;

	private boolean isCurrentMonth;

	/**
	 * The constructor does not set this flag. It stays false until setToday is called, so callers
	 * marking today's cell must do so separately.
	 */
	private boolean isToday=false;

	public SaleScheduleItem(int day, int work, boolean isCurrentMonth) {
		super();
		this.day = day;
		this.work = work;
		this.isCurrentMonth = isCurrentMonth;
	}

	public int getDay() {
		return day;
	}

	public int getWork() {
		return work;
	}

	public boolean isCurrentMonth() {
		return isCurrentMonth;
	}

	public boolean isToday() {
		return isToday;
	}

	public void setCurrentMonth(boolean isCurrentMonth) {
		this.isCurrentMonth = isCurrentMonth;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}

	public void setWork(int work) {
		this.work = work;
	}

}
