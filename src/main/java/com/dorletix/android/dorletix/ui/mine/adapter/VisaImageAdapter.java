/*
 * Adapts a list of described images for an AbsListView, with an extra first cell that inflates an
 * add-visa layout, so list index i appears at position i+1. Each picture loads from its url with
 * the session cookie, or from its local fileUri when the url is empty. Every cell, and the picture
 * inside it, is sized from the single itemWidth passed in.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.renlebex.client.CookieHelper;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.dorletix.R;

import app.image.ImageLoaderProxy;

import java.util.ArrayList;

public class VisaImageAdapter extends BaseAdapter{

	private ArrayList<ImageDesInfo> imageList;
	private Context context;
	/**
	 * The width from which each cell's width and height are computed; heights use integer
	 * division.
	 */
	private int itemWidth;
	
	public VisaImageAdapter(Context context, ArrayList<ImageDesInfo> imageList, int itemWidth) {
		super();
		this.context = context;
		this.itemWidth = itemWidth;
		setImageList(imageList);
	}

	public void setImageList(ArrayList<ImageDesInfo> imageList) {
		// Only swaps the reference; the view shows the new items once the adapter is told to
		// refresh.
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		// One more than the number of images, to make room for the add cell, so an empty list
		// still yields 1.
		return imageList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Position p maps to image p-1; position 0 is the add cell and has no image.
		return imageList.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position-1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call inflates new views.
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_visa, null);
		ImageView iv_share_poa_pic = (ImageView) itemView.findViewById(R.id.iv_share_poa_pic);
		TextView tv_visa_country_note = (TextView) itemView.findViewById(R.id.tv_visa_country_note);
		if(position == 0){
			itemView = LayoutInflater.from(context).inflate(R.layout.layout_add_visa, null);
			RelativeLayout rl_add_visa = (RelativeLayout) itemView.findViewById(R.id.rl_add_visa);
			// The add area is two thirds as tall as it is wide; a width of 300 gives 300 by 200.
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth*2/3);//根据宽度设置视图高度
			rl_add_visa.setLayoutParams(viewParams);
		} else {
			ImageDesInfo imageDesInfo = imageList.get(position-1);
			// A non-empty url wins over fileUri and is loaded with the cookie from CookieHelper.
			if (!TextUtils.isEmpty(imageDesInfo.url)) {
				ImageLoaderProxy.getInstance().loadUrlWithCookie(context, imageDesInfo.url, iv_share_poa_pic, CookieHelper.getCookie());
			} else {
				ImageLoaderProxy.getInstance().loadUrlTarget(context, imageDesInfo.fileUri, iv_share_poa_pic);
			}
			if (!TextUtils.isEmpty(imageDesInfo.summary)) {
				// Appends the word for visa to the summary; an empty summary leaves the layout's
				// own text.
				tv_visa_country_note.setText(imageDesInfo.summary+"签证");
			}
		}
		
		// With a width of 300, the cell is 300 by 270 and the picture 300 by 200.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth*9/10);//根据宽度设置视图高度
		itemView.setLayoutParams(params);
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth*2/3);//根据宽度设置视图高度
		iv_share_poa_pic.setLayoutParams(viewParams);
		
		return itemView;
	}

}
