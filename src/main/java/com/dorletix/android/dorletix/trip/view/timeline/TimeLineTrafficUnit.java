/*
 * Renders a traffic segment of the trip timeline from the inherited poalist of poa entries.
 * getView inflates one layout, caches its children in a TrafficViewHolder and, unless the unit is
 * marked blank, fills it: a summary icon chosen from the entries' sub types, an estimated
 * duration, a horizontal list of per-entry transport icons, a vertical list of fixed arrival
 * times, and the start and end text. A tap posts either a TripItemBuilder describing this unit or,
 * without detail privilege, a UrlEvent on the EventBus. Parceling writes the superclass state,
 * then isBlank, startPoi and endPoi.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.os.Parcel;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.TripItemBuilder;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.libshijiebang.events.UrlEvent;
import com.dorletix.googlemap.model.TripDetail;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TimeLineTrafficUnit extends AbsTimeLinePoaUnit {

	/**
	 * Minutes in one day, 24 × 60, used to split a duration into days.
	 */
	private final static int MIN_OF_DAY = 1440;

	/**
	 * When true, getView makes the row INVISIBLE, so it keeps its space but is neither filled nor
	 * given a click listener.
	 */
	boolean isBlank = false;
	private String startPoi;//交通的起点，比如“北京-上海”
	private String endPoi;//交通的终点，比如“北京-上海”

	private static class TrafficViewHolder {
		ImageView subTypeIcon;
		LinearLayout container;
		RecyclerView subTypeList;
		TextView arrivalTipText;
		RecyclerView arrivalTimeList;
		TextView startText; // 执行交通的两个景点：比如"北京->黄山"
		TextView durationText; // 大致的交通时间
	}

	public TimeLineTrafficUnit(Context context, String tid, TripDetail.PoaData poaData, boolean isDemo) {
		super(context, tid, poaData, isDemo);
		isTraffic = true;
	}

	/**
	 * Rebuilds both lists from scratch on each bind, so nothing from a recycled view's previous
	 * unit remains.
	 */
	private void fillViewHolder(TrafficViewHolder holder, int position) {

		final int subType = this.poaData.sub_type;

		int trafficIconRes = getTrafficIconRes();
		holder.subTypeIcon.setImageResource(trafficIconRes);
		// Sub type 7 shows no duration; any other shows "预计" plus the inherited duration, e.g. 90
		// minutes gives "预计1小时30分钟".
		if (subType != 7) {
			holder.durationText.setText("预计".concat(getPeriodFromMin(duration)));
		} else {
			holder.durationText.setText("");
		}

		//subType
		LinearLayoutManager subTypeLayoutManager = new LinearLayoutManager(context);
		subTypeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		holder.subTypeList.setLayoutManager(subTypeLayoutManager);

		//arrival
		LinearLayoutManager arrivalTimeLayoutManager = new LinearLayoutManager(context);
		arrivalTimeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		holder.arrivalTimeList.setLayoutManager(arrivalTimeLayoutManager);
		// A new adapter per bind keeps arrival entries of a previous unit out of this row.
		ArrivalTimeAdapter arrivalTimeAdapter = new ArrivalTimeAdapter();
		holder.arrivalTimeList.setAdapter(arrivalTimeAdapter);

		//填充“交通时间”模块
		List<ArrivalTimeAdapter.ArrivalTime> arrivalTimeArray = new ArrayList<>();

		// 带有时间的，要添加到交通时间的项中，比如“1小时30分抵达”
		// 填充到列表：
		for (TimelinePoaModel model : poalist) {
			// This local hides the field poaData and refers to each grouped entry in turn.
			TripDetail.PoaData poaData = model.poaData;
			// Only fixed entries add an arrival item, taking the name of their first poi, so each
			// fixed entry needs at least one poi.
			if (poaData.isFixed()) {
				arrivalTimeArray.add(new ArrivalTimeAdapter.ArrivalTime(poaData.start_time, poaData.pois.get(0).poi_cname));
			}
		}
		// The arrival list and its tip label are shown or hidden together, hidden when no entry is
		// fixed.
		if (arrivalTimeArray.size() > 0) {
			holder.arrivalTimeList.setVisibility(View.VISIBLE);
			holder.arrivalTipText.setVisibility(View.VISIBLE);
			arrivalTimeAdapter.setArrivalTimes(arrivalTimeArray);
		} else {
			holder.arrivalTimeList.setVisibility(View.GONE);
			holder.arrivalTipText.setVisibility(View.GONE);
		}


		//填充交通图标模块
		TrafficSubTypeAdapter subTypeAdapter = new TrafficSubTypeAdapter(getTimeLineTrafficIconRes());
		holder.subTypeList.setAdapter(subTypeAdapter);

		// 交通的起点和终点，需要显示出来
		holder.startText.setText(getStartPoi() + "\n" + getEndPoi());
	}

	/**
	 * Splits minutes into days, hours and minutes and drops each zero part: 1530 gives day 1, hour
	 * 25 % 24 = 1, minute 30, so "1天1小时30分钟"; 120 gives "2小时"; 0 gives an empty string.
	 */
	public static String getPeriodFromMin(int min) {
		int day = min / MIN_OF_DAY;
		// Taken modulo 24 because whole days are already counted in day.
		int hour = (min / 60) % 24;
		int minute = min % 60;
		return ((day == 0) ? "" : (day + "天")) + ((hour == 0) ? "" : (hour + "小时")) + ((minute == 0) ? "" : (minute + "分钟"));
	}

	@NonNull
	private List<Integer> getTimeLineTrafficIconRes() {
		// One icon per poalist entry, in the same order, for the horizontal sub type list.
		int size = poalist.size();
		List<Integer> list_icon = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			TripDetail.PoaData poaData = poalist.get(i).poaData;
			list_icon.add(TripUtils.getPoaDetailTrafficIcon(poaData.sub_type));
		}
		return list_icon;
	}

	@DrawableRes
	private int getTrafficIconRes() {

		// Expects poalist to be non-empty, since the first entry is read before the loop.
		int size = poalist.size();

		@DrawableRes int result;
		result = TripUtils.getTimelineTrafficIcon(poalist.get(0).poaData.sub_type);
		// The first entry that is not walking (15) decides the icon and stops the scan; walking
		// keeps scanning, so sub types [15, 7] give the plane icon and [15, 15] give the walking
		// icon.
		for (int i = 0; i < size; i++) {
			int subType = poalist.get(i).poaData.sub_type;
			if (subType == 7 || subType == 17) { // 飞机
				result = R.drawable.icon_timeline_traffic_plane;
				break;
			} else if (subType == 11 || subType == 10 || subType == 12 || subType == 16 || subType == 18 || subType == 19 || subType == 20 || subType == 21 || subType == 22) { // 出租车
				result = R.drawable.icon_timeline_traffic_taxi;
				break;
			} else if (subType == 8 || subType == 9) { // 轮渡
				result = R.drawable.icon_timeline_traffic_ship;
				break;
			} else if (subType == 15) { // 步行
				result = R.drawable.icon_timeline_traffic_walking;
			} else { // 其他
				result = R.drawable.icon_timeline_traffic_common;
				break;
			}
		}
		return result;
	}

	/**
	 * 用于区分视图类型的标识
	 */
	@Override
	public String getTypeSign() {
		// getClass is used so each subclass, such as TimeLinePlaneUnit, gets a sign of its own and
		// is not handed a view with a TrafficViewHolder tag.
		return getClass().toString() + "direction";
	}

	@Override
	public View getView(View convertView, LayoutInflater inflater, int position) {
		TrafficViewHolder holder;
		if (convertView == null) {
			holder = new TrafficViewHolder();
			convertView = inflater.inflate(R.layout.poa_traffic_timeline, null);
			holder.container = (LinearLayout) ViewUtils.findChildView(convertView, R.id.llConvertView);
			// The background is set once when the view is inflated and stays on reuse.
			holder.container.setBackgroundResource(R.drawable.bg_traffic_white_circle_ronner);
			holder.subTypeList = (RecyclerView) ViewUtils.findChildView(convertView, R.id.rvSubType);
			holder.arrivalTimeList = (RecyclerView) ViewUtils.findChildView(convertView, R.id.rvArrivalTime);
			holder.arrivalTipText = (TextView) ViewUtils.findChildView(convertView, R.id.tvTipArrivalTime);
			holder.subTypeIcon = (ImageView) ViewUtils.findChildView(convertView, R.id.ivSubType);
			holder.startText = (TextView) ViewUtils.findChildView(convertView, R.id.tvTrafficStart);
			holder.durationText = (TextView) ViewUtils.findChildView(convertView, R.id.tvTrafficDuration);

			convertView.setTag(holder);
		} else {
			holder = (TrafficViewHolder) convertView.getTag();
		}
		// 填充交通View rvSubType：几种交通方式 rvArrivalTime：几种交通时间
		if (!isBlank) {
			fillViewHolder(holder, position);
			convertView.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(mTrafficClick);
		} else {
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public void goToTrafficPOADetail() {
		// The builder object itself is posted as the event, carrying the poa title, this unit and
		// mUrlCover.
		EventBus.getDefault().post(new TripItemBuilder().withName(poaData.title).withUnit(this).withDescription(poaData.mUrlCover));
	}

	/**
	 * One listener per unit, attached in getView whenever the row is not blank.
	 */
	private View.OnClickListener mTrafficClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TripDetail.PoaData poaData = TimeLineTrafficUnit.this.poaData;
			// A unit without poaData ignores the tap.
			if (poaData != null) {
				if (poaData.privileges.canDetail()) {
					v.getContext();
					goToTrafficPOADetail();
				} else {
					sendPrivileg(poaData.privileges.info);
				}
			}
		}
	};

	private void sendPrivileg(String info) {
		EventBus.getDefault().post(new UrlEvent(info));
	}

	public boolean isBlank() {
		return isBlank;
	}

	public void setBlank(boolean blank) {
		isBlank = blank;
	}

	/****
	 * Parcelable
	 ****/

	public static final Creator<TimeLineTrafficUnit> CREATOR = new Creator<TimeLineTrafficUnit>() {
		public TimeLineTrafficUnit createFromParcel(Parcel source) {
			return new TimeLineTrafficUnit(source);
		}

		public TimeLineTrafficUnit[] newArray(int size) {
			return new TimeLineTrafficUnit[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Order must match the Parcel constructor: superclass state, isBlank as a byte, startPoi,
		// endPoi.
		dest.writeByte(this.isBlank ? (byte) 1 : (byte) 0);
		dest.writeString(this.startPoi);
		dest.writeString(this.endPoi);
	}

	protected TimeLineTrafficUnit(Parcel in) {
		super(in);
		// Any non-zero byte restores isBlank as true.
		this.isBlank = in.readByte() != 0;
		this.startPoi = in.readString();
		this.endPoi = in.readString();
	}
}
