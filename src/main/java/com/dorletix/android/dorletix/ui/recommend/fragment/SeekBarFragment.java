/*
 * Shows a titled price range slider whose bounds and title come from the fragment arguments, with
 * a price label under each thumb. newInstance stores the bounds and title in a Bundle, and
 * onCreate reads them back into fields. initView looks up the views and builds the RangeSeekBar
 * into its container, and a listener keeps both labels in step while the thumbs move. Callers read
 * the chosen range back from the label text, or push a range in with setMinPrice, setMaxPrice and
 * resetRange. Of these, only resetRange checks whether the views exist yet.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.dorletixBase.widget.RangeSeekBar;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 带SeekBar的Fragment
 */
public class SeekBarFragment extends BaseFragment {

    private static final String KEY_MIN = "min";

    private static final String KEY_MAX = "max";

    private static final String KEY_TITLE = "title";


    private String title;

    private int minValue;

    private int maxValue;

    private TextView titleView;

    private TextView priceLeftView;

    private TextView priceRightView;

    private LinearLayout rangeSeekBarContainer;

    RangeSeekBar<Integer> rangeSeekBar;


    /**
     * Puts the title and range bounds into the arguments Bundle, so onCreate can read them back
     * even after the framework recreates the fragment.
     */
    public static SeekBarFragment newInstance(String title, int min, int max) {
        SeekBarFragment fragment = new SeekBarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MIN, min);
        bundle.putInt(KEY_MAX, max);
        bundle.putString(KEY_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SeekBarFragment() {

    }

    @Override
    protected void initView(View view) {
        titleView = (TextView) findView(view, R.id.tvTitle);
        rangeSeekBarContainer = (LinearLayout) findView(view, R.id.llRangeSeekBar);
        priceLeftView = (TextView) findView(view, R.id.tvPriceLeft);
        priceRightView = (TextView) findView(view, R.id.tvPriceRight);

        initSeekBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // These bounds serve as the slider limits, as the clamping limits in setMinPrice and
        // setMaxPrice, and as the reference for the "+" suffix in formatMaxPrice.
        minValue = bundle.getInt(KEY_MIN);
        maxValue = bundle.getInt(KEY_MAX);
        title = bundle.getString(KEY_TITLE);
    }

    private void initSeekBar() {
        titleView.setText(title);
        priceLeftView.setText(formatPrice(minValue));
        priceRightView.setText(formatMaxPrice(maxValue));

        /** 设置SeekBar */
        rangeSeekBar = new RangeSeekBar<>(minValue, maxValue, getActivity());
        rangeSeekBar.setSelectedSeekBarColor(ResourceHelper.getColor(R.color.common_orange));
        rangeSeekBar.setDefaultSeekBarColor(ResourceHelper.getColor(R.color.common_gray));
        rangeSeekBarContainer.addView(rangeSeekBar);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar slider, Object minValue, Object maxValue) {
                priceLeftView.setText(formatPrice((int) minValue));
                priceRightView.setText(formatMaxPrice((int) maxValue));
            }
        });
    }


    /**
     * Drops the first character, which is the currency sign added by formatPrice, so "￥50" yields
     * "50".
     */
    public String getMinPriceText() {
        String text = priceLeftView.getText().toString();
        return text.substring(1, text.length());
    }

    /**
     * Strips the currency sign and, when present, the trailing "+" that marks the upper bound.
     * With maxValue 5000, "￥5000+" yields "5000".
     */
    public String getMaxPriceText() {
        String text = priceRightView.getText().toString();
        String max = text.substring(1, text.length());
        if(max.endsWith("+") )
            max = max.substring(0, max.length()-1);
        return max;
    }


    public void resetRange() {
        // Before initView has run there are no views, so the call does nothing. Otherwise both
        // labels and both thumbs go back to the bounds.
        if(priceLeftView == null) return;
        priceLeftView.setText(formatPrice(minValue));
        priceRightView.setText(formatMaxPrice(maxValue));

        rangeSeekBar.setSelectedMinValue(minValue);
        rangeSeekBar.setSelectedMaxValue(maxValue);
    }

    public void setMinPrice(int priceCent) {
        // Raises a value below the lower bound to that bound. With minValue 100, an input of 40
        // becomes 100 and the label reads "￥100".
        priceCent = priceCent < minValue ? minValue : priceCent;
        priceLeftView.setText(formatPrice(priceCent));
        rangeSeekBar.setSelectedMinValue(priceCent);
    }

    public void setMaxPrice(int priceCent) {
        // Lowers a value above the upper bound to that bound, which then shows with "+". With
        // maxValue 5000, an input of 8000 becomes 5000 and the label reads "￥5000+".
        priceCent = priceCent > maxValue ? maxValue : priceCent;
        priceRightView.setText(formatMaxPrice(priceCent));
        rangeSeekBar.setSelectedMaxValue(priceCent);
    }

    private String formatPrice(int price) {
        return "￥" + price;
    }

    private String formatMaxPrice(int maxPrice) {
        // Equality with the field maxValue decides the "+" for the open-ended top of the range.
        // With maxValue 5000, 5000 gives "￥5000+" and 4999 gives "￥4999".
        return maxPrice == this.maxValue ? formatPrice(maxPrice) + "+" : formatPrice(maxPrice);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_seek_bar;
    }

}
