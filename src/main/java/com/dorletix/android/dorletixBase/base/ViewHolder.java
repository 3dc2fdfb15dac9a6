/*
 * Caches a list row. The holder inflates the row layout once, stores itself in the root view's
 * tag, and keeps child views found by id in a SparseArray, so a recycled row reuses both its
 * holder and its lookups.
 */
package com.dorletix.android.dorletixBase.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewCache的扩展用类，将ViewCache的管理放入类内部管理，直接根据资源id获得View
 */
public class ViewHolder {
	/** 根控件对象 */
	private View rootView;
	/** view的缓存集合 */
	private SparseArray<View> viewCache = new SparseArray<View>();

	/**
	 * ViewHolder的构造方法，将根控件对象填充完成
	 * @param parent 根布局对象
	 * @param id 根布局的资源id
	 */
	private ViewHolder(ViewGroup parent, int id) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// attachToRoot false uses the parent's layout params but leaves adding the row to the
		// list.
		rootView = inflater.inflate(id, parent, false);
		rootView.setTag(this);
	}

	/** 
	 * static方法，通过旧的convertView获得ViewHolder对象，同时提供一整套参数
	 * @param convertView 旧的convertView的对象（如果没有将会新建）
	 * @param parent 父布局的ViewGroup对象
	 * @param id convertView的资源id
	 */
	public static ViewHolder get(View convertView, ViewGroup parent, int id) {
		// A convertView without a tag gets a fresh holder. One whose tag holds another type fails
		// the cast.
		return convertView == null || convertView.getTag() == null ? new ViewHolder(
				parent, id) : (ViewHolder) convertView.getTag();
	}

	/** 获得viewCache对象 */
	public SparseArray<View> getViews() {
		return this.viewCache;
	}

	/** 获得根布局对象 */
	public View getRootView() {
		return this.rootView;
	}

	/**
	 * 通过viewCache获得控件对象，提供泛型，免去强转
	 * @param id View的资源id
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		View childView = viewCache.get(id);
		// A null lookup result is stored too, but SparseArray.get returns null either way, so
		// missing ids are searched again on each call. If T is the wrong type, the unchecked cast
		// fails at the caller.
		if (childView == null) {
			childView = rootView.findViewById(id);
			viewCache.put(id, childView);
		}
		return (T) childView;
	}
}
