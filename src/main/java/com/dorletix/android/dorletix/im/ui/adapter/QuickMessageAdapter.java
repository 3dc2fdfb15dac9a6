/*
 * Lists quick-reply messages, one text row each, reusing recycled rows through a view holder kept
 * in the view's tag. The list passed in is used directly, so changes made to it appear once the
 * adapter is notified that the data changed.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.SJBQuickMessage;

import java.util.List;

/**
 * @explain 快捷回复的ListView的Adapter
 */
public class QuickMessageAdapter extends BaseAdapter {
	private Context context;
	private List<SJBQuickMessage> quickMessages;
	private LayoutInflater inflater;
	
	public QuickMessageAdapter(Context context,List<SJBQuickMessage> quickMessages) {
		this.context = context;
		this.quickMessages = quickMessages;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return quickMessages.size();
	}

	@Override
	public Object getItem(int i) {
		return quickMessages.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		QuickMessageViewHolder viewHolder=null;
		if(view==null){
			// The holder is created only together with a new view; a recycled view already carries
			// one in its tag.
			view = inflater.inflate(R.layout.item_quick_mesage, null);
			viewHolder=new QuickMessageViewHolder();
			viewHolder.textView=(TextView)view.findViewById(R.id.tv_quick_message_tc);
			view.setTag(viewHolder);
		}else {
			viewHolder=(QuickMessageViewHolder)view.getTag();
		}
		//显示内容
		viewHolder.textView.setText(quickMessages.get(i).getqMessageTC());
		return view;
	}
	
	/**
	 * Caches the single text view so a recycled row skips the lookup.
	 */
	static class QuickMessageViewHolder {
		public TextView textView;
	}
}
