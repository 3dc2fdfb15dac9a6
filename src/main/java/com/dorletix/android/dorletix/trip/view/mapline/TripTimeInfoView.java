/*
 * Fills a day's summary views (departure and finish time, scenic count, self-drive cost) and
 * animates their text size between 16sp and 28sp converted to pixels. setup must run first: it
 * computes the two sizes, looks up the views and then binds the day. shrinkText and growText share
 * one ValueAnimator and do nothing while it runs or when the trip-time text is already at the
 * target size.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.model.TripDetail;

/**
 * show the day start and day finish time, self drive time cost of the trip
 */
public class TripTimeInfoView {

    private TextView tripTimeView, poaSizeView, selfDriveCostView, finishTimeView;
    private LinearLayout selfDriveLayout;
    /**
     * Used as the divisor of 60 both in formatMinutes and for the self-drive cost.
     */
    public static final int SECONDS_PER_MINUTE = 60;
    public int smallTextSize;
    public int largeTextSize;
    /**
     * A single animator shared by every size change, so its isRunning state stops a second change
     * from overlapping the first.
     */
    ValueAnimator textAnimator = new ValueAnimator();

    public void bindData(TripDetail.DoaData day) {
        if (day == null)
            return;
        tripTimeView.setText(formatMinutes(day.depart_time));
        finishTimeView.setText(formatMinutes(day.finish_time));
        // A zero cost hides the row; the cost text below is still set either way.
        if (day.self_drive_cost == 0)
            selfDriveLayout.setVisibility(View.GONE);
        else
            selfDriveLayout.setVisibility(View.VISIBLE);
        // Example: a cost of 90 shows "1.50". The decimal separator follows the default locale.
        selfDriveCostView.setText(String.format("%.2f", day.self_drive_cost / (float) SECONDS_PER_MINUTE));
        poaSizeView.setText(day.scenic_num + "");
    }

    public void bindViews(View rootView) {
        tripTimeView = (TextView) rootView.findViewById(R.id.tvTripTime);
        poaSizeView = (TextView) rootView.findViewById(R.id.tvPoaSize);
        selfDriveLayout = (LinearLayout) rootView.findViewById(R.id.llSelfDriveCost);
        selfDriveCostView = (TextView) rootView.findViewById(R.id.tvSelfDriveCost);
        finishTimeView = (TextView) rootView.findViewById(R.id.tvFinishTime);
        Typeface typeFont = Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/time_subfont.ttf");
        tripTimeView.setTypeface(typeFont);
        poaSizeView.setTypeface(typeFont);
        selfDriveCostView.setTypeface(typeFont);
        finishTimeView.setTypeface(typeFont);
    }

    /**
     * Formats minutes as h:mm, e.g. 0:35
     */
    private static String formatMinutes(int minutes) {
        // Example: 95 gives "1:35" and 5 gives "0:05"; %02d pads the minutes to two digits.
        return minutes / SECONDS_PER_MINUTE + ":" + String.format("%02d", (minutes % SECONDS_PER_MINUTE));
    }

    public void setup(View rootView, TripDetail.DoaData day) {
        // Pixel sizes are stored so they can be compared with TextView.getTextSize, which returns
        // pixels.
        smallTextSize = DisplayUtils.spToPx(rootView.getContext(), 16);
        largeTextSize = DisplayUtils.spToPx(rootView.getContext(), 28);
        bindViews(rootView);
        bindData(day);
    }

    /**
     * Each call adds another update listener to the shared animator. Earlier ones stay registered
     * and set the same four views to the same value on every frame. The change lasts 100 ms.
     */
    public void animateTextSize(int fromsize, int tosize) {
        textAnimator.setFloatValues(fromsize, tosize);
        textAnimator.setDuration(100);
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                tripTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                finishTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                selfDriveCostView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                poaSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
            }
        });
        textAnimator.start();
    }

    public void shrinkText() {
        if (textAnimator.isRunning())
            return;
        // Only tripTimeView is checked, since all four views are always sized together. The float
        // pixel size must equal the int exactly for the check to skip.
        if (tripTimeView.getTextSize() == smallTextSize)
            return;
        // Always animates from the large size to the small one.
        animateTextSize(largeTextSize, smallTextSize);
    }

    public void growText() {
        if (textAnimator.isRunning())
            return;
        if (tripTimeView.getTextSize() == largeTextSize)
            return;
        animateTextSize(smallTextSize, largeTextSize);
    }
}
