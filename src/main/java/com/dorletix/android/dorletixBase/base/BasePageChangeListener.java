/*
 * Implements every ViewPager page-change callback as a no-op, so subclasses override only the ones
 * they need.
 */
package com.dorletix.android.dorletixBase.base;

import android.support.v4.view.ViewPager;

public class BasePageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int state) {
		// nop
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// nop
	}

	@Override
	public void onPageSelected(int position) {
		// nop
	}

}
