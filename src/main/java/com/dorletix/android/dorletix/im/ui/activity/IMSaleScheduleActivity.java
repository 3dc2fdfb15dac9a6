/*
 * Shows a group doyen's working hours and a day-by-day sale schedule for the group's consultant.
 * onCreate takes the group from the intent, picks the first member of each role and asks ApiClient
 * for the schedule by their uids while a load-state fragment covers the page. A failure shows a
 * network error, and retry repeats the request. On success showSchedule fills the two header rows
 * and builds a ViewPager of one or two 42-cell month grids from buildMonthItems. bindListeners
 * keeps the arrow buttons and the month title in step with the page shown.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.pojo.SaleScheduleItem;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.adapter.CalendarAdapter;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.im.pojo.DoyenSchedule;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.SaleScheduleModel;

import de.hdodenhof.circleimageview.CircleImageView;

import app.image.ImageLoaderProxy;
import app.net.api.ApiClient;
import app.core.chat.callback.SaleScheduleCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IMSaleScheduleActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback
{
    private ViewPager  viewPager;
    private TextView   monthText;
    private ImageView  prevMonthButton;
    private ImageView  nextMonthButton;
    private SaleScheduleModel scheduleModel;
    /**
     * Entry 0 is the state for currentDate and each later entry the following day; buildMonthItems
     * indexes it by days since today.
     */
    private List<Integer>     saleScheduleDays;
    private Calendar currentCalendar;
    private Calendar weekStartCalendar;
    private Calendar monthEndCalendar;
    private Calendar monthFirstCalendar;
    /**
     * Cells of the first page, six weeks of seven when currentDate lies in the device clock's
     * month; nextMonthItems is only built when the schedule runs past that page.
     */
    private List<SaleScheduleItem> thisMonthItems;
    private List<SaleScheduleItem> nextMonthItems;
	private IMUser doyenUser;
	private IMUser consultantUser;

    private static final String EXTRA_GROUP = "INTENT_GROUP";
    private SJBGroup group;
    private TextView doyenScheduleText;
    private TextView doyenNoteText;
    private TextView saleNoteText;
    private CircleImageView doyenHeadImage;
    private CircleImageView saleHeadImage;
    private LoadStateView loadStateHelper = null;

    @Override
    protected void initContentView()
    {
        super.initContentView();
        setContentView(R.layout.activity_sale_schedule);
    }

    protected void initLoadState()
    {
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.fl_container);
    }

    @Override
    public boolean isRetryEnabled()
    {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setPageTitle(getString(R.string.schedule_title));
        loadGroupFromIntent();
        initLoadState();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        doyenScheduleText = findView(R.id.tv_doyen_schedule);
        doyenNoteText     = findView(R.id.tv_doyen_schedule_note);
        saleNoteText      = findView(R.id.tv_sale_schedule_note );
        doyenHeadImage    = findView(R.id.iv_doyen_head_img);
        saleHeadImage     = findView(R.id.iv_sale_head_img);
        viewPager         = findView(R.id.flipper);
        monthText         = findView(R.id.tv_month_note);
        prevMonthButton   = findView(R.id.iv_month_pre);
        nextMonthButton   = findView(R.id.iv_month_next);
        bindListeners();
    }

    /**
     * Needs doyenUser and consultantUser from loadSchedule. Either may be null when the group has
     * no member in that role.
     */
    private void showSchedule(SaleScheduleModel schedule) {
        //显示请求信息
        scheduleModel = schedule;
		//显示团长信息
        doyenNoteText.setText(getString(R.string.schedule_doyen_note) + (doyenUser != null ? doyenUser.getName() : "") + getString(R.string.schedule_work_time));
        // Doyen entries are joined in list order as start-end pairs, each followed by a space,
        // after the weekday prefix.
        List<DoyenSchedule> doyenSchedules = scheduleModel.doyenSchedule;
        if(doyenSchedules != null && doyenSchedules.size() > 0)
        {
            String scheduleStr = "";
            for (DoyenSchedule doyenSchedule : scheduleModel.doyenSchedule)
            {
                scheduleStr = scheduleStr + doyenSchedule.workStart + "-" + doyenSchedule.workEnd + " ";
            }
            doyenScheduleText.setText(getString(R.string.schedule_monday_to_friday) + scheduleStr);
        } else {
            doyenScheduleText.setText(getString(R.string.schedule_get_doyen_failed));
        }
		if (doyenUser != null) ImageLoaderProxy.getInstance().loadUrlCropped(this, doyenUser.getHeadImageURL(),doyenHeadImage);
		//显示销售信息
        saleNoteText.setText(getString(R.string.schedule_sale_note) + (consultantUser != null ? consultantUser.getName() : "") + getString(R.string.schedule_work_time));
        if (consultantUser != null) ImageLoaderProxy.getInstance().loadUrlCropped(this, consultantUser.getHeadImageURL(), saleHeadImage);
		//日历控件
		monthText.setText(Calendar.getInstance().get(Calendar.YEAR) + "年" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
		// The calendar is only built when the schedule has at least one day; otherwise a single
		// page shows the failure text and both arrows are hidden.
		List<Integer> saleScheduleList = scheduleModel.saleSchedule;
		if(saleScheduleList != null && saleScheduleList.size() > 0)
		{
			buildMonthItems();
			List<View> pages = new ArrayList<View>();
			LayoutInflater inflater = LayoutInflater.from(getActivityContext());
			View page = inflater.inflate(R.layout.layout_sale_schedule, null);
			GridView grid = (GridView)page.findViewById(R.id.gv_sale_work_table);
			CalendarAdapter adapter = new CalendarAdapter(getActivityContext(), thisMonthItems);
			grid.setAdapter(adapter);
			pages.add(page);
			// A second page exists only when buildMonthItems filled nextMonthItems because the
			// schedule ran past the first page's last cell; with one page the arrows are hidden.
			if(nextMonthItems != null && nextMonthItems.size() > 0)
			{
				page = inflater.inflate(R.layout.layout_sale_schedule, null);
				grid = (GridView)page.findViewById(R.id.gv_sale_work_table);
				adapter = new CalendarAdapter(getActivityContext(), nextMonthItems);
				grid.setAdapter(adapter);
				pages.add(page);
			} else {
				prevMonthButton.setVisibility(View.GONE);
				nextMonthButton.setVisibility(View.GONE);
			}
			viewPager.setAdapter(new PageListAdapter(pages));
		} else {
			prevMonthButton.setVisibility(View.GONE);
			nextMonthButton.setVisibility(View.GONE);
			// One fixed page, created on demand, showing the sale-schedule failure text centered.
			viewPager.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return 1;
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					TextView textView = new TextView(getActivityContext());
					textView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(16);
					textView.setText(getString(R.string.schedule_get_sale_failed));
					container.addView(textView);
					return textView;
				}
			});
		}
    }

    @Override
    public void onRetry()
    {
        // Retries with the group taken from the intent and repeats the member lookup.
        loadSchedule(group);
    }

    private void loadGroupFromIntent()
    {
        Intent intent = getIntent();
        group = intent.getParcelableExtra(EXTRA_GROUP);
        loadSchedule(group);
    }

    private void loadSchedule(SJBGroup group)
    {
        long doyenUid      = 0;
        long consultantUid = 0;
        // Only the first member of each role is used; a uid of 0 means none found yet, and 0 is
        // what the API receives for a role with no member.
        for (IMUser contact : group.getContactses())
        {
            int contactType = contact.getContactsRole().getType();
            if(contactType == IMUser.SJBContactsRole.DOYEN.getType())
            {
                if(doyenUid == 0)
                {
                    doyenUid = contact.getUid();
					doyenUser = contact;
                }
            } else if(contactType == IMUser.SJBContactsRole.CONSULTANT.getType()) {
                if(consultantUid == 0)
                {
                    consultantUid = contact.getUid();
					consultantUser = contact;
                }
            }
        }

        // On success the load-state overlay is dismissed before the page is filled; on failure it
        // switches to its network-error view.
        ApiClient.getInstance().getSalesSchedule(getActivityContext(), consultantUid, doyenUid, new SaleScheduleCallback()
        {
            @Override
            public void onScheduleLoaded(SaleScheduleModel schedule)
            {
                super.onScheduleLoaded(schedule);
                loadStateHelper.dismiss(IMSaleScheduleActivity.this);
                showSchedule(schedule);
            }

            @Override
            public void onFailure(Throwable throwable, String error)
            {
                super.onFailure(throwable, error);
                loadStateHelper.showNetworkError();
            }
        });
    }

    /**
     * Only the group extra is needed, and any Context works because a plain startActivity is used.
     */
    public static void startActivity(final Context context, SJBGroup group)
    {
        Intent intent = new Intent(context, IMSaleScheduleActivity.class);
        intent.putExtra(EXTRA_GROUP, group);
        context.startActivity(intent);
    }

    /**
     * Fills the first page as Sunday-first weeks: previous-month days, days before today with
     * state 0, today onward with schedule states until they run out, then next-month days up to 42
     * cells. Example: today the 15th of a 30-day month whose 1st is a Wednesday (DAY_OF_WEEK 4),
     * with 10 entries, gives 3 leading cells, 14 past days, days 15 to 24 with entries 0 to 9,
     * days 25 to 30 with 0 and 9 trailing cells, 42 in all, and the early return leaves no second
     * page.
     */
    private void buildMonthItems()
    {
        thisMonthItems = new ArrayList<SaleScheduleItem>();
        int scheduleLength = scheduleModel.saleSchedule.size();
        saleScheduleDays   = scheduleModel.saleSchedule;
        currentCalendar = DateUtils.parseDayToCalendar(scheduleModel.currentDate);
        monthEndCalendar= DateUtils.copyDate(currentCalendar);
        monthFirstCalendar = Calendar.getInstance();
        monthFirstCalendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), 1);
        int today = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int monthFirstDayOfWeek = monthFirstCalendar.get(Calendar.DAY_OF_WEEK); //本月第一天是星期几,周日为1
        weekStartCalendar = DateUtils.copyDate(monthFirstCalendar);
        weekStartCalendar.add(Calendar.DAY_OF_YEAR,  -1 * (monthFirstDayOfWeek - 1));  //一周的第一天,为周日
        // Counting i down places the previous month's last days in date order, e.g. the last three
        // for a Wednesday 1st, with the third argument false as for every cell outside the shown
        // month.
        for (int i = monthFirstDayOfWeek - 1; i > 0; i--)
        {
            Calendar calendar = DateUtils.copyDate(monthFirstCalendar);
            calendar.add(Calendar.DAY_OF_YEAR,  -1 * i);
            thisMonthItems.add(new SaleScheduleItem(calendar.get(Calendar.DAY_OF_MONTH), 0, false));
        } //end for
        //本月今天之前的日期
        for (int i = 1; i < today; i++)
        {
            thisMonthItems.add(new SaleScheduleItem(i, 0, true));
        } //end for
        // The month length comes from the device clock's current month, not from currentDate: day
        // 1, plus one month, minus one day lands on the last day, e.g. 30 for April.
        Calendar saleMaxCalendar = Calendar.getInstance();
        saleMaxCalendar.set(Calendar.DAY_OF_MONTH, 1);
        saleMaxCalendar.add(Calendar.MONTH, 1);
        saleMaxCalendar.add(Calendar.DATE, -1);
        monthEndCalendar = saleMaxCalendar;
        int monthMaxDays = monthEndCalendar.get(Calendar.DAY_OF_MONTH);
        // isRestDays turns true at the first day past the schedule's end and stays true, so no
        // later cell takes a state, and it also decides whether a second page is built.
        boolean isRestDays = false;
        //当前年月日填充
        for (int i = today; i <= monthMaxDays; i++)
        {
            if(isRestDays == false && (i - today) < scheduleLength)
            {
                SaleScheduleItem scheduleItem = new SaleScheduleItem(i, saleScheduleDays.get(i - today), true);
                if(i == today)
                {
                    scheduleItem.setToday(true);
                }
                thisMonthItems.add(scheduleItem);
            } else {
                thisMonthItems.add(new SaleScheduleItem(i, 0, true));
                isRestDays = true;
            } // end else
        } //end for
        //本月结束后,填充下月日期直到满6周
        int thisMonthEndOffset = 42 - monthMaxDays - (monthFirstDayOfWeek - 1);
        for (int i = 1; i <= thisMonthEndOffset; i++)
        {
            // Day i of next month is schedule index monthMaxDays - today + i, e.g. 30 - 15 + 1 =
            // 16 for the 1st.
            if(isRestDays == false && (i + monthMaxDays - today) < scheduleLength)
            {
                thisMonthItems.add(new SaleScheduleItem(i, saleScheduleDays.get(monthMaxDays - today + i), false));
            } else {
                thisMonthItems.add(new SaleScheduleItem(i, 0, false));
                isRestDays = true;
            }
        } //end for
        // A schedule that ended on this page needs no second page, so nextMonthItems is left as it
        // was.
        if(isRestDays)
        {
            return;
        }
        //处理下月显示
        nextMonthItems = new ArrayList<SaleScheduleItem>();
        Calendar nextMonthFirstDay = Calendar.getInstance();
        nextMonthFirstDay.set(Calendar.DAY_OF_MONTH, 1);
        nextMonthFirstDay.add(Calendar.MONTH, 1);
        // DAY_OF_WEEK - 1 is directly the number of leading cells, 0 when next month starts on a
        // Sunday.
        int nextMonthFirstDayOfWeek = nextMonthFirstDay.get(Calendar.DAY_OF_WEEK) - 1;
        //填充下月从一周第一天开始到第一天结束的位置天数
        for (int i = nextMonthFirstDayOfWeek; i > 0; i--)
        {
            Calendar calendar = DateUtils.copyDate(nextMonthFirstDay);
            calendar.add(Calendar.DAY_OF_YEAR,  -1 * i);
            // These leading cells are days of the current month, so day minus today indexes the
            // schedule; index 0 and anything beyond the schedule get state 0.
            int scheduleDay = calendar.get(Calendar.DAY_OF_MONTH) - today;
            if(scheduleDay > 0 && scheduleDay < scheduleLength)
            {
                nextMonthItems.add(new SaleScheduleItem(calendar.get(Calendar.DAY_OF_MONTH), saleScheduleDays.get(scheduleDay), false));
            } else {
                nextMonthItems.add(new SaleScheduleItem(calendar.get(Calendar.DAY_OF_MONTH), 0, false));
            }
        }
        //填充下月到结束的位置天数
        Calendar nextMonthLastDay = Calendar.getInstance();
        nextMonthLastDay.set(Calendar.DAY_OF_MONTH, 1);
        nextMonthLastDay.add(Calendar.MONTH, 2);
        nextMonthLastDay.add(Calendar.DATE, -1);
        int nextNextMonthDayCount = nextMonthLastDay.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= nextNextMonthDayCount; i++)
        {
            int scheduleDay = monthMaxDays - today + i;
            if(scheduleDay > 0 && scheduleDay < scheduleLength)
            {
                nextMonthItems.add(new SaleScheduleItem(i, saleScheduleDays.get(scheduleDay), true));
            } else {
                nextMonthItems.add(new SaleScheduleItem(i, 0, true));
            }
        } //end for
        //填充下月结束后的剩余格子
        int nextNexMonthEndOffset = 42 - nextNextMonthDayCount - nextMonthFirstDayOfWeek;
        for (int i = 1; i <= nextNexMonthEndOffset; i++)
        {
            nextMonthItems.add(new SaleScheduleItem(i, 0, false));
        } //end for
    }

    /**
     * Holds prebuilt page views: instantiateItem attaches the stored view and destroyItem detaches
     * it, so the pager can attach a page again when it comes back.
     */
    private class PageListAdapter extends PagerAdapter
    {
        private List<View> pages;

        public PageListAdapter(List<View> pages)
        {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View)object);
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }

    /**
     * The arrows jump straight to page 0 or 1 because there are at most two pages; onPageSelected
     * then shows only the arrow leading to the other page and updates the title.
     */
    private void bindListeners()
    {
        prevMonthButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                viewPager.setCurrentItem(0, true);
            }
        });
        nextMonthButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                viewPager.setCurrentItem(1, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                if(position == 0)
                {
                    prevMonthButton.setVisibility(View.GONE);
                    nextMonthButton.setVisibility(View.VISIBLE);
                    monthText.setText(Calendar.getInstance().get(Calendar.YEAR) + "年" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
                } else {
                    prevMonthButton.setVisibility(View.VISIBLE);
                    nextMonthButton.setVisibility(View.GONE);
                    // 下个月可能跨年
                    Calendar nextMonth = Calendar.getInstance();
                    nextMonth.set(Calendar.DAY_OF_MONTH, 1);
                    nextMonth.add(Calendar.MONTH, 1);
                    monthText.setText(nextMonth.get(Calendar.YEAR) + "年" + (nextMonth.get(Calendar.MONTH) + 1) + "月");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }
}
