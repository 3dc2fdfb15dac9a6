package com.dorletix.android.dorletix.trip.view.mapline;

import android.view.View;

import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * Desc: 整个MapLine中所有fragment的父类
 */

public abstract class MapLineBaseFragment extends BaseFragment {
    /**
     * 获取自定义显示滚动view,用于slidinguppanel的setScrollableView方法
     */
    public abstract View getScrollableView();

}
