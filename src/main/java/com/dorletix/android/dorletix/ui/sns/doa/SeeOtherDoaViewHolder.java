/*
 * Row holder whose share button starts HelperH5Activity with ApiPaths.SHARED_HOT_LIST_URL. It uses
 * the context captured at construction.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.view.View;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import app.net.api.ApiPaths;

public class SeeOtherDoaViewHolder extends DoaViewHolder {
	/**
	 * The context is final so the click listener can still reach it when the tap happens.
	 */
	public SeeOtherDoaViewHolder(final Context context,View itemView) {
		super(itemView);
		View shareBtn = ViewUtils.findChildView(itemView, R.id.iv_btn_see_other_share);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelperH5Activity.startWithUrl(context, ApiPaths.SHARED_HOT_LIST_URL);
			}
		});
	}
}
