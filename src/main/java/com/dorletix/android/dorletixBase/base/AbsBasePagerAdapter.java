/*
 * Builds each page once through createView and keeps it in a SparseArray keyed by position. A page
 * removed by destroyItem is added back as the same View when the pager asks for that position
 * again.
 */
package com.dorletix.android.dorletixBase.base;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter的基类，指定了泛型的PagerAdapter，包括初始化，抽象创建view等
 *
 */
public abstract class AbsBasePagerAdapter<T> extends PagerAdapter {
	/** 数据集合 */
	public List<T> items;
	/**View缓存的集合*/
	private SparseArray<View> viewCache;

	/**
	 * 构造方法，通过数据集合传入初始化PagerAdapter
	 * @param items 数据集合
	 */
	public AbsBasePagerAdapter(List<T> items) {
		this.items = items;
		// items must not be null; its size only sets the initial capacity of the cache.
		this.viewCache = new SparseArray<View>(items.size());
	}

	/** 获得当前position项 */
	public T getItem(int position) {
		return items.get(position);
	}

	// 销毁View
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the cached view for the position and keeps the cache entry, so the View is
		// reused later.
		container.removeView(viewCache.get(position));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewCache.get(position);
		if (view == null) {
			view = createView(position);
			viewCache.put(position, view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page View itself as the
		// key object.
		return view == object;
	}

	/** 抽象方法，强制创建View，创建后缓存 */
	public abstract View createView(int position);
}
