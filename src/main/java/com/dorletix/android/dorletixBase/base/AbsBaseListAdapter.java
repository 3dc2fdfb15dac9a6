/*
 * Base list adapter that holds any Collection of items, inflates and reuses rows through
 * ViewHolder, and leaves filling each row to bindView in subclasses. It registers itself as the
 * list's scroll listener, tracks whether the list is flinging, and passes that flag into bindView.
 * Scroll events are forwarded to an optional listener set with setScrollListener.
 */
package com.dorletix.android.dorletixBase.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * ListView的Adapter的基类，包括了ViewCache的使用，定义抽象方法强制类型安全
 */
public abstract class AbsBaseListAdapter<T> extends BaseAdapter implements
		AbsListView.OnScrollListener {
	protected Collection<T> items; // 数据集合
	public Context context; // Context对象
	protected int layoutId; // 布局id
	
	private int scrollState;
	private AbsListView.OnScrollListener scrollListener; // 具体列表的响应事件

	/**
	 * 构造方法，初始化
	 * @param listView 与Adapter相关联的View
	 * @param items 数据集合
	 * @param layoutId 布局文件的资源id
	 */
	public AbsBaseListAdapter(PullToRefreshListView listView, Collection<T> items,
			int layoutId) {
		// A null collection becomes an empty list, so getCount can call size without a check.
		if(null == items){
			items = new ArrayList<T>(0);
		}
		this.context = listView.getContext();
		this.items = items;
		this.layoutId = layoutId;
		// listView must not be null. This replaces any scroll listener already on the list;
		// setScrollListener still delivers events to another listener.
		listView.setOnScrollListener(this);
	}

	//为适配器设置数据集合
	public void setItems(Collection<T> items) {
		// As in the constructor, a null collection becomes an empty list.
		if(null == items){
			items = new ArrayList<T>(0);
		}
		this.items = items;
		this.notifyDataSetChanged();
	}
	/**
	 * 设置ListView的滚动响应事件
	 * @param onScrollListener ListView的滚动相应事件
	 */
	public void setScrollListener(AbsListView.OnScrollListener onScrollListener) {
		this.scrollListener = onScrollListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		// Lists are indexed directly. A Set is copied into a new ArrayList on each call, so
		// positions follow the set's iteration order. Other Collection types give null.
		Object ret = null;
		if (items instanceof List)
			ret = ((List<T>) items).get(position);
		else if (items instanceof Set)
			ret = new ArrayList<T>(items).get(position);
		return (T) ret;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the holder tagged on convertView, or inflates layoutId when there is none.
		ViewHolder viewHolder = ViewHolder.get(convertView, parent, layoutId);
		bindView(viewHolder, position, scrolling);
		return viewHolder.getRootView();
	}

	/**
	 * True only while the list flings; idle and touch scrolling both clear it, so subclasses can
	 * skip costly binding during a fling.
	 */
	protected boolean scrolling;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(scrollListener!=null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		}
		if(scrollListener!=null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	/**
	 * 抽象方法，强制实现类绑定holder对象
	 * @param holder holder对象
	 * @param position 选中项position
	 * @param scrolling 滚动
	 */
	public abstract void bindView(ViewHolder holder, int position,
			boolean scrolling);
}
