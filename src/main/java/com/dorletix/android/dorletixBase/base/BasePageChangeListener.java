package com.dorletix.android.dorletixBase.base;

import android.support.v4.view.ViewPager;

/**
 * No-op implementation so subclasses override only the callbacks they need.
 */
public class BasePageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// nop
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// nop
	}

	@Override
	public void onPageSelected(int arg0) {
		// nop
	}

}
